/*
 * Exposes the monitoring operations as a JAX-RS resource rooted at the path monitoring. Nearly
 * every endpoint is a POST that takes the JSON request body as one raw String and hands it to the
 * static MonitoringProcess method of the same name, returning that method's String as the JSON
 * response. The one exception to the naming is AnvraghSelesaiSave, which calls EndAnvragh.
 * Parsing, validation, response shape and error handling are all left to MonitoringProcess, since
 * nothing here inspects the body or catches exceptions. Some endpoints, mostly the Save, SaveImage
 * and list ones, also pass the injected HttpServletRequest so the process layer can read more than
 * the body, and the resource itself keeps no other per-call state.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.MonitoringProcess;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

/**
 * Each method-level path below is appended to this root, so Count_Data is served at
 * monitoring/Count_Data under the application's base path. Only getXml and putXml, which carry no
 * path of their own, answer on the root itself.
 */
@Path("monitoring")
public class MonitoringResource {

    @Context
    private HttpServletRequest request;
    private UriInfo context;

    /**
     * Not supported; always throws.
     */
    @GET
    @Produces("application/xml")
    public String getXml() {
        // The exception propagates to the JAX-RS runtime, which turns it into an error response,
        // so a GET on the root never returns an XML body.
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts the content and ignores it.
     * @param content representation for the resource
     */
    @PUT
    @Consumes("application/xml")
    public void putXml(String content) {
    }

    /**
     * Unlike its sibling MonTrukHicoscan, this endpoint forwards the servlet request along with
     * the raw JSON body, so MonitoringProcess receives both for this call.
     */
    @Path("MonTrukHicoscan_ListImage")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonTrukHicoscan_ListImage(String content) {
        // The returned String becomes the response entity unchanged under the JSON media type.
        // Whether it is well-formed JSON therefore depends entirely on MonitoringProcess, and any
        // exception it throws reaches the runtime uncaught.
        return MonitoringProcess.MonTrukHicoscan_ListImage(content,request);
    }
    
    /**
     * JAX-RS matches the whole literal segment, so this path and MonTrukHicoscan_ListImage never
     * collide. This variant passes only the body.
     */
    @Path("MonTrukHicoscan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonTrukHicoscan(String content) {
        return MonitoringProcess.MonTrukHicoscan(content);
    }

    /**
     * The String parameter has no annotation, so JAX-RS binds the request entity to it as text. No
     * JSON parsing happens before MonitoringProcess sees it.
     */
    @Path("MonMros")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonMros(String content) {
        return MonitoringProcess.MonMros(content);
    }
    
    @Path("Count_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Count_Data(String content) {
        return MonitoringProcess.Count_Data(content);
    }
    
    /**
     * Pairs by name with OutstandingOUT_Data further down. Each goes to its own MonitoringProcess
     * method and they share nothing in this class.
     */
    @Path("OutstandingIN_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OutstandingIN_Data(String content) {
        return MonitoringProcess.OutstandingIN_Data(content);
    }
    
    /**
     * Distinct from findExceptionList and exceptionSave, which both also receive the servlet
     * request; this one hands over only the body.
     */
    @Path("ExceptionArea_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ExceptionArea_Data(String content) {
        return MonitoringProcess.ExceptionArea_Data(content);
    }
    
    /**
     * Gets only the body, whereas findGateInList and gateinSave further down also forward the
     * servlet request.
     */
    @Path("GateIn_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String GateIn_Data(String content) {
        return MonitoringProcess.GateIn_Data(content);
    }
    
    /**
     * Separate path and separate MonitoringProcess method from ParkingArea further down, so
     * renaming either one changes only its own route.
     */
    @Path("ParkingArea_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ParkingArea_Data(String content) {
        return MonitoringProcess.ParkingArea_Data(content);
    }
    
    /**
     * Path segment, Java method and MonitoringProcess method share one name here, as in most
     * endpoints, so a route can be traced by searching for that name.
     */
    @Path("BufferIn_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BufferIn_Data(String content) {
        return MonitoringProcess.BufferIn_Data(content);
    }
    
    /**
     * Routed independently of the per-code ARTG_ endpoints below; nothing in this class combines
     * their results.
     */
    @Path("BlockARTG_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BlockARTG_Data(String content) {
        return MonitoringProcess.BlockARTG_Data(content);
    }
    
    /**
     * Counterpart by name of BlockARTG_Data, with the same body-only delegation.
     */
    @Path("BlockRTG_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BlockRTG_Data(String content) {
        return MonitoringProcess.BlockRTG_Data(content);
    }
    
    /**
     * Body-only delegation, like OutstandingIN_Data.
     */
    @Path("OutstandingOUT_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OutstandingOUT_Data(String content) {
        return MonitoringProcess.OutstandingOUT_Data(content);
    }
    
    /**
     * Gets only the body, whereas findGateOutList and gateoutSave also forward the servlet
     * request.
     */
    @Path("GateOut_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String GateOut_Data(String content) {
        return MonitoringProcess.GateOut_Data(content);
    }
    
    /**
     * Opens the ARTG_<code>_Data group, which runs through ARTG_5G_Data. Each code is fixed in
     * both the path and the MonitoringProcess method name, so supporting a new code means adding
     * an endpoint here and a matching static method there rather than sending the code in the
     * body.
     */
    @Path("ARTG_1D_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_1D_Data(String content) {
        return MonitoringProcess.ARTG_1D_Data(content);
    }
    
    @Path("ARTG_1E_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_1E_Data(String content) {
        return MonitoringProcess.ARTG_1E_Data(content);
    }
    
    @Path("ARTG_1F_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_1F_Data(String content) {
        return MonitoringProcess.ARTG_1F_Data(content);
    }
    
    @Path("ARTG_1G_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_1G_Data(String content) {
        return MonitoringProcess.ARTG_1G_Data(content);
    }
    
    /**
     * Codes jump from the 1 series to the 5 series. The set is fixed at compile time, so a code
     * path not declared here gets 404 from the runtime.
     */
    @Path("ARTG_5B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_5B_Data(String content) {
        return MonitoringProcess.ARTG_5B_Data(content);
    }
    
    @Path("ARTG_5C_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_5C_Data(String content) {
        return MonitoringProcess.ARTG_5C_Data(content);
    }
    
    @Path("ARTG_5D_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_5D_Data(String content) {
        return MonitoringProcess.ARTG_5D_Data(content);
    }
    
    @Path("ARTG_5E_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_5E_Data(String content) {
        return MonitoringProcess.ARTG_5E_Data(content);
    }
    
    @Path("ARTG_5F_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_5F_Data(String content) {
        return MonitoringProcess.ARTG_5F_Data(content);
    }
    
    @Path("ARTG_5G_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ARTG_5G_Data(String content) {
        return MonitoringProcess.ARTG_5G_Data(content);
    }
    
    /**
     * Opens the RTG_<code>_Data group, built the same way as the ARTG group. Codes are not in
     * sorted order in this file, so search by name when looking for one.
     */
    @Path("RTG_7A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_7A_Data(String content) {
        return MonitoringProcess.RTG_7A_Data(content);
    }
    
    @Path("RTG_7B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_7B_Data(String content) {
        return MonitoringProcess.RTG_7B_Data(content);
    }
    
    @Path("RTG_1A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_1A_Data(String content) {
        return MonitoringProcess.RTG_1A_Data(content);
    }
    
    @Path("RTG_1B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_1B_Data(String content) {
        return MonitoringProcess.RTG_1B_Data(content);
    }
    
    @Path("RTG_1C_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_1C_Data(String content) {
        return MonitoringProcess.RTG_1C_Data(content);
    }
    
    /**
     * D1 and E1 put the letter first, unlike 1A or 2B. Clients must send the segment exactly as
     * spelled here.
     */
    @Path("RTG_D1_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_D1_Data(String content) {
        return MonitoringProcess.RTG_D1_Data(content);
    }
    
    @Path("RTG_E1_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_E1_Data(String content) {
        return MonitoringProcess.RTG_E1_Data(content);
    }
    
    /**
     * The Z-suffixed codes (1Z, 2Z, 3Z, 4Z, 6Z) are ordinary entries with their own
     * MonitoringProcess methods. Nothing here relates them to the lettered codes of the same
     * number.
     */
    @Path("RTG_1Z_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_1Z_Data(String content) {
        return MonitoringProcess.RTG_1Z_Data(content);
    }
    
    @Path("RTG_2A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_2A_Data(String content) {
        return MonitoringProcess.RTG_2A_Data(content);
    }
    
    @Path("RTG_2B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_2B_Data(String content) {
        return MonitoringProcess.RTG_2B_Data(content);
    }
    
    @Path("RTG_2C_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_2C_Data(String content) {
        return MonitoringProcess.RTG_2C_Data(content);
    }
    
    @Path("RTG_2Z_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_2Z_Data(String content) {
        return MonitoringProcess.RTG_2Z_Data(content);
    }
    
    @Path("RTG_3A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_3A_Data(String content) {
        return MonitoringProcess.RTG_3A_Data(content);
    }
    
    @Path("RTG_3B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_3B_Data(String content) {
        return MonitoringProcess.RTG_3B_Data(content);
    }
    
    @Path("RTG_3C_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_3C_Data(String content) {
        return MonitoringProcess.RTG_3C_Data(content);
    }
    
    @Path("RTG_3D_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_3D_Data(String content) {
        return MonitoringProcess.RTG_3D_Data(content);
    }
    
    @Path("RTG_3Z_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_3Z_Data(String content) {
        return MonitoringProcess.RTG_3Z_Data(content);
    }
    
    @Path("RTG_4A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_4A_Data(String content) {
        return MonitoringProcess.RTG_4A_Data(content);
    }
    
    @Path("RTG_4B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_4B_Data(String content) {
        return MonitoringProcess.RTG_4B_Data(content);
    }
    
    @Path("RTG_4C_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_4C_Data(String content) {
        return MonitoringProcess.RTG_4C_Data(content);
    }
    
    @Path("RTG_4D_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_4D_Data(String content) {
        return MonitoringProcess.RTG_4D_Data(content);
    }
    
    @Path("RTG_4E_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_4E_Data(String content) {
        return MonitoringProcess.RTG_4E_Data(content);
    }
    
    @Path("RTG_4Z_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_4Z_Data(String content) {
        return MonitoringProcess.RTG_4Z_Data(content);
    }
    
    /**
     * Unlike the neighbouring numbers, the 5 series has a single RTG code here.
     */
    @Path("RTG_5A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_5A_Data(String content) {
        return MonitoringProcess.RTG_5A_Data(content);
    }
    
    @Path("RTG_6A_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_6A_Data(String content) {
        return MonitoringProcess.RTG_6A_Data(content);
    }
    
    @Path("RTG_6B_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_6B_Data(String content) {
        return MonitoringProcess.RTG_6B_Data(content);
    }
    
    @Path("RTG_6C_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_6C_Data(String content) {
        return MonitoringProcess.RTG_6C_Data(content);
    }
    
    @Path("RTG_6D_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_6D_Data(String content) {
        return MonitoringProcess.RTG_6D_Data(content);
    }
    
    @Path("RTG_6Z_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_6Z_Data(String content) {
        return MonitoringProcess.RTG_6Z_Data(content);
    }
    
    /**
     * The named codes CFS, EXT, LR1, LR2, LRJ, LRK and LNF follow the numbered ones and use the
     * same one-line delegation.
     */
    @Path("RTG_CFS_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_CFS_Data(String content) {
        return MonitoringProcess.RTG_CFS_Data(content);
    }
    
    @Path("RTG_EXT_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_EXT_Data(String content) {
        return MonitoringProcess.RTG_EXT_Data(content);
    }
    
    @Path("RTG_LR1_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_LR1_Data(String content) {
        return MonitoringProcess.RTG_LR1_Data(content);
    }
    
    @Path("RTG_LR2_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_LR2_Data(String content) {
        return MonitoringProcess.RTG_LR2_Data(content);
    }
    
    @Path("RTG_LRJ_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_LRJ_Data(String content) {
        return MonitoringProcess.RTG_LRJ_Data(content);
    }
    
    @Path("RTG_LRK_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_LRK_Data(String content) {
        return MonitoringProcess.RTG_LRK_Data(content);
    }
    
    @Path("RTG_LNF_Data")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RTG_LNF_Data(String content) {
        return MonitoringProcess.RTG_LNF_Data(content);
    }

    /**
     * This class does not require this lookup to run before SaveStartStripping. Any ordering
     * between find and save calls would have to be kept by the client or by MonitoringProcess.
     */
    @Path("findContainerStartStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerStartStripping(String content) {
        return MonitoringProcess.findContainerStartStripping(content);
    }

    /**
     * Body-only, while the matching SaveMoveBlock forwards the servlet request too.
     */
    @Path("FindMoveBlock")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String FindMoveBlock(String content) {
        return MonitoringProcess.FindMoveBlock(content);
    }
    
    /**
     * Lookup side of the same pattern as stripping, with SaveStartDelivery as the
     * request-forwarding write.
     */
    @Path("findContainerStartDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerStartDelivery(String content) {
        return MonitoringProcess.findContainerStartDelivery(content);
    }
    
    /**
     * Separate from PickTruckDeliveryList; each calls its own MonitoringProcess method and neither
     * calls the other.
     */
    @Path("PickTruckDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String PickTruckDelivery(String content) {
        return MonitoringProcess.PickTruckDelivery(content);
    }
    
    @Path("PickTruckDeliveryList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String PickTruckDeliveryList(String content) {
        return MonitoringProcess.PickTruckDeliveryList(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findContainerTBS")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerTBS(String content) {
        return MonitoringProcess.findContainerTBS(content);
    }
    
    /**
     * BehandleMove and BehandleMoveEx are independent routes with independent process methods.
     */
    @Path("BehandleMove")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BehandleMove(String content) {
        return MonitoringProcess.BehandleMove(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("SLAStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SLAStripping(String content) {
        return MonitoringProcess.SLAStripping(content);
    }
    
    @Path("BehandleMoveEx")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BehandleMoveEx(String content) {
        return MonitoringProcess.BehandleMoveEx(content);
    }

    /**
     * Body-only delegation.
     */
    @Path("findCargoStop")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findCargoStop(String content) {
        return MonitoringProcess.findCargoStop(content);
    }
    
    /**
     * Spelled with lowercase Stid, unlike ListSTIDMaster, which is a different path, calls a
     * different process method and also forwards the request.
     */
    @Path("findStidMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findStidMaster(String content) {
        return MonitoringProcess.findStidMaster(content);
    }
    
    /**
     * Body-only delegation; compare ListSTIDContainer, which forwards the request.
     */
    @Path("findStidData")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findStidData(String content) {
        return MonitoringProcess.findStidData(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findNLEData")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findNLEData(String content) {
        return MonitoringProcess.findNLEData(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findDOData")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findDOData(String content) {
        return MonitoringProcess.findDOData(content);
    }
    
    /**
     * Three routes touch end stripping: this lookup, ContainerEndStripping and SaveEndStripping.
     * Only the last forwards the servlet request.
     */
    @Path("findContainerEndStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerEndStripping(String content) {
        return MonitoringProcess.findContainerEndStripping(content);
    }
        
    /**
     * Body-only delegation.
     */
    @Path("MonContainerStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonContainerStripping(String content) {
        return MonitoringProcess.MonContainerStripping(content);
    }
    
    /**
     * Independent of ReportXray further down; each calls its own process method.
     */
    @Path("MonitoringXray")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringXray(String content) {
        return MonitoringProcess.MonitoringXray(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("MonitoringFR")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringFR(String content) {
        return MonitoringProcess.MonitoringFR(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("MonAutocollection")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonAutocollection(String content) {
        return MonitoringProcess.MonAutocollection(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("MonitoringSendNota")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringSendNota(String content) {
        return MonitoringProcess.MonitoringSendNota(content);
    } 
    
    /**
     * Body-only delegation.
     */
    @Path("MonitoringBank")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringBank(String content) {
        return MonitoringProcess.MonitoringBank(content);
    } 
    
    /**
     * Shares nothing with MonitoringExternal beyond the delegation pattern.
     */
    @Path("MonitoringInternal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringInternal(String content) {
        return MonitoringProcess.MonitoringInternal(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("MonitoringExternal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringExternal(String content) {
        return MonitoringProcess.MonitoringExternal(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("ReportXray")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ReportXray(String content) {
        return MonitoringProcess.ReportXray(content);
    }
    
    /**
     * Uses a Find suffix rather than the find prefix most lookups here use, so searches by prefix
     * miss it.
     */
    @Path("RecalculasiLHKFind")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RecalculasiLHKFind(String content) {
        return MonitoringProcess.RecalculasiLHKFind(content);
    } 
    
    /**
     * MonAnvragh and MonAnvraghAnggota are separate routes with separate process methods.
     */
    @Path("MonAnvragh")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonAnvragh(String content) {
        return MonitoringProcess.MonAnvragh(content);
    }
    
    @Path("MonAnvraghAnggota")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonAnvraghAnggota(String content) {
        return MonitoringProcess.MonAnvraghAnggota(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("AnvraghReport")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String AnvraghReport(String content) {
        return MonitoringProcess.AnvraghReport(content);
    }
    
    /**
     * Lowercase list prefix, distinct from ListSTIDMaster and ListSTIDContainer.
     */
    @Path("listReportSTID")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String listReportSTID(String content) {
        return MonitoringProcess.listReportSTID(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("STIDSearching")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String STIDSearching(String content) {
        return MonitoringProcess.STIDSearching(content);
    }
    /**
     * Receives only the body, unlike the Save endpoints further down, which also get the servlet
     * request.
     */
    @Path("AddReportSTID")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String AddReportSTID(String content) {
        return MonitoringProcess.AddReportSTID(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("ConfirmKetuaAnvragh")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ConfirmKetuaAnvragh(String content) {
        return MonitoringProcess.ConfirmKetuaAnvragh(content);
    }
    /**
     * Body-only delegation.
     */
    @Path("AddAnvraghList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String AddAnvraghList(String content) {
        return MonitoringProcess.AddAnvraghList(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("ConfirmAnggotaAnvragh")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ConfirmAnggotaAnvragh(String content) {
        return MonitoringProcess.ConfirmAnggotaAnvragh(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("DeletedAnggotaAnvragh")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DeletedAnggotaAnvragh(String content) {
        return MonitoringProcess.DeletedAnggotaAnvragh(content);
    }
    
    /**
     * The path name and the process method name match here. The matching finish route,
     * AnvraghSelesaiSave, calls EndAnvragh instead.
     */
    @Path("StartAnvragh")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String StartAnvragh(String content) {
        return MonitoringProcess.StartAnvragh(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("BatalAnvragh")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BatalAnvragh(String content) {
        return MonitoringProcess.BatalAnvragh(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("ParkingException")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ParkingException(String content) {
        return MonitoringProcess.ParkingException(content);
    }
    
    /**
     * ParkingAksi and BlockAksi are separate routes with separate process methods.
     */
    @Path("ParkingAksi")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ParkingAksi(String content) {
        return MonitoringProcess.ParkingAksi(content);
    }
    
    @Path("BlockAksi")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BlockAksi(String content) {
        return MonitoringProcess.BlockAksi(content);
    }
    
    /**
     * ListAnggota, ListAddAnggota and ListReqAnggota are three independent routes.
     */
    @Path("ListAnggota")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListAnggota(String content) {
        return MonitoringProcess.ListAnggota(content);
    }
    
    @Path("ListAddAnggota")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListAddAnggota(String content) {
        return MonitoringProcess.ListAddAnggota(content);
    } 
    
    @Path("ListReqAnggota")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListReqAnggota(String content) {
        return MonitoringProcess.ListReqAnggota(content);
    } 
    
    /**
     * Body-only delegation.
     */
    @Path("ListKetua")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListKetua(String content) {
        return MonitoringProcess.ListKetua(content);
    }
    
    /**
     * Path starts lowercase, so it must be requested as menuSpecial and not MenuSpecial.
     */
    @Path("menuSpecial")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String menuSpecial(String content) {
        return MonitoringProcess.menuSpecial(content);
    }  
    
    /**
     * Body-only delegation.
     */
    @Path("ListService")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListService(String content) {
        return MonitoringProcess.ListService(content);
    } 
    
    /**
     * Body-only delegation.
     */
    @Path("listKegiatan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String listKegiatan(String content) {
        return MonitoringProcess.listKegiatan(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("listPemeriksaan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String listPemeriksaan(String content) {
        return MonitoringProcess.listPemeriksaan(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("MonContainerStuffing")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonContainerStuffing(String content) {
        return MonitoringProcess.MonContainerStuffing(content);
    } 
    
    /**
     * Body-only delegation.
     */
    @Path("MonContainerParking")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonContainerParking(String content) {
        return MonitoringProcess.MonContainerParking(content);
    }
    
    /**
     * Differs from ParkingArea_Data above only by the suffix, yet it is a separate route and
     * process method.
     */
    @Path("ParkingArea")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ParkingArea(String content) {
        return MonitoringProcess.ParkingArea(content);
    }
    
    /**
     * The matching BlockAreaSave also passes only the body, unlike SaveMoveBlock.
     */
    @Path("BlockArea")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BlockArea(String content) {
        return MonitoringProcess.BlockArea(content);
    } 
    
    /**
     * Body-only delegation.
     */
    @Path("MonGateLog")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonGateLog(String content) {
        return MonitoringProcess.MonGateLog(content);
    } 
    
    /**
     * Has no find or Save prefix, yet it is distinct from both findContainerEndStripping and
     * SaveEndStripping.
     */
    @Path("ContainerEndStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ContainerEndStripping(String content) {
        return MonitoringProcess.ContainerEndStripping(content);
    } 
    
    /**
     * Delivery-end lookup; BaContainerEndDelivery and SaveBADelivery are its siblings, and only
     * SaveBADelivery forwards the request.
     */
    @Path("findContainerEndDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerEndDelivery(String content) {
        return MonitoringProcess.findContainerEndDelivery(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("BaContainerEndDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BaContainerEndDelivery(String content) {
        return MonitoringProcess.BaContainerEndDelivery(content);
    }
    
    /**
     * findEquipmentFLK and findOperatorFLK are separate routes.
     */
    @Path("findEquipmentFLK")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findEquipmentFLK(String content) {
        return MonitoringProcess.findEquipmentFLK(content);
    }
    
    @Path("findOperatorFLK")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findOperatorFLK(String content) {
        return MonitoringProcess.findOperatorFLK(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findDamage")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findDamage(String content) {
        return MonitoringProcess.findDamage(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findContainerDetails")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerDetails(String content) {
        return MonitoringProcess.findContainerDetails(content);
    } 
    
    /**
     * findImageVessels and findImageVesselsDtl call distinct process methods.
     */
    @Path("findImageVessels")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findImageVessels(String content) {
        return MonitoringProcess.findImageVessels(content);
    } 
    
    @Path("findImageVesselsDtl")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findImageVesselsDtl(String content) {
        return MonitoringProcess.findImageVesselsDtl(content);
    }  
    
    /**
     * Body-only delegation.
     */
    @Path("findKinerjaVessels")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findKinerjaVessels(String content) {
        return MonitoringProcess.findKinerjaVessels(content);
    } 
    
    /**
     * Singular route; findKinerjaTruckList below is a separate path and process method.
     */
    @Path("findKinerjaTruck")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findKinerjaTruck(String content) {
        return MonitoringProcess.findKinerjaTruck(content);
    } 
    
    /**
     * Follows the Find-suffix naming of RecalculasiLHKFind rather than the find prefix.
     */
    @Path("informationBarcodeFind")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String informationBarcodeFind(String content) {
        return MonitoringProcess.informationBarcodeFind(content);
    } 
    
    /**
     * Body-only delegation.
     */
    @Path("findKinerjaTruckList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findKinerjaTruckList(String content) {
        return MonitoringProcess.findKinerjaTruckList(content);
    } 
    
    /**
     * findKinerjaCCKPIList and findKinerjaCCBoxList are separate routes.
     */
    @Path("findKinerjaCCKPIList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findKinerjaCCKPIList(String content) {
        return MonitoringProcess.findKinerjaCCKPIList(content);
    }
    
    @Path("findKinerjaCCBoxList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findKinerjaCCBoxList(String content) {
        return MonitoringProcess.findKinerjaCCBoxList(content);
    }
    
    /**
     * The findTruck routes (Waiting, Process, Planning, PlanningTo, Finish, History) each map
     * one-to-one to a MonitoringProcess method of the same name.
     */
    @Path("findTruckWaiting")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findTruckWaiting(String content) {
        return MonitoringProcess.findTruckWaiting(content);
    }
    
    @Path("findTruckProcess")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findTruckProcess(String content) {
        return MonitoringProcess.findTruckProcess(content);
    }
    
    /**
     * Distinct from findTruckPlanningTo; JAX-RS matches the whole segment, so neither path shadows
     * the other.
     */
    @Path("findTruckPlanning")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findTruckPlanning(String content) {
        return MonitoringProcess.findTruckPlanning(content);
    }
    
    @Path("findTruckPlanningTo")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findTruckPlanningTo(String content) {
        return MonitoringProcess.findTruckPlanningTo(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findTruckFinish")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findTruckFinish(String content) {
        return MonitoringProcess.findTruckFinish(content);
    }
    
    /**
     * Body-only delegation.
     */
    @Path("findTruckHistory")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findTruckHistory(String content) {
        return MonitoringProcess.findTruckHistory(content);
    }
    
    /**
     * Write route that forwards the servlet request with the body, as do most of the Save routes
     * below.
     */
    @Path("SaveStartStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveStartStripping(String content) {
        return MonitoringProcess.SaveStartStripping(content,request);
    }
    
    /**
     * The only endpoint whose process method has a different name: it calls EndAnvragh, so a
     * search for AnvraghSelesaiSave in MonitoringProcess finds nothing.
     */
    @Path("AnvraghSelesaiSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String AnvraghSelesaiSave(String content) {
        // Only the body goes on here; no servlet request is passed.
        return MonitoringProcess.EndAnvragh(content);
    } 
    
    /**
     * Body-only, unlike most Save routes, which also pass the servlet request.
     */
    @Path("BlockAreaSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String BlockAreaSave(String content) {
        return MonitoringProcess.BlockAreaSave(content);
    }
    
    /**
     * Forwards the servlet request; its lookup counterpart FindMoveBlock does not.
     */
    @Path("SaveMoveBlock")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveMoveBlock(String content) {
        return MonitoringProcess.SaveMoveBlock(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("openContainerSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String openContainerSave(String content) {
        return MonitoringProcess.openContainerSave(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("exceptionSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String exceptionSave(String content) {
        return MonitoringProcess.exceptionSave(content,request);
    }
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("gateinSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String gateinSave(String content) {
        return MonitoringProcess.gateinSave(content,request);
    }
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("gateoutSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String gateoutSave(String content) {
        return MonitoringProcess.gateoutSave(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("SaveStartDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveStartDelivery(String content) {
        return MonitoringProcess.SaveStartDelivery(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("SaveEndStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveEndStripping(String content) {
        return MonitoringProcess.SaveEndStripping(content,request);
    }
    
    /**
     * Read-style routes from here to findGateOutList also forward the servlet request, unlike the
     * earlier find routes.
     */
    @Path("findContainerList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findContainerList(String content) {
        return MonitoringProcess.findContainerList(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("findExceptionList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findExceptionList(String content) {
        return MonitoringProcess.findExceptionList(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("ListSTIDMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListSTIDMaster(String content) {
        return MonitoringProcess.ListSTIDMaster(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("ListSTIDContainer")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ListSTIDContainer(String content) {
        return MonitoringProcess.ListSTIDContainer(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("findGateInList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findGateInList(String content) {
        return MonitoringProcess.findGateInList(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("findGateOutList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findGateOutList(String content) {
        return MonitoringProcess.findGateOutList(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("SaveEndDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveEndDelivery(String content) {
        return MonitoringProcess.SaveEndDelivery(content,request);
    }
    
    /**
     * Forwards the servlet request along with the body.
     */
    @Path("SaveBADelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveBADelivery(String content) {
        return MonitoringProcess.SaveBADelivery(content,request);
    }
    
    /**
     * Like every SaveImage route it accepts only application/json, so whatever the client uploads
     * must travel inside that JSON text. The whole body is read into one String before
     * MonitoringProcess sees it.
     */
    @Path("SaveImageStripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveImageStripping(String content) {
        return MonitoringProcess.SaveImageStripping(content,request);
    }
    
    /**
     * Same shape as SaveImageStripping, with its own process method.
     */
    @Path("SaveImageTKBM")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveImageTKBM(String content) {
        return MonitoringProcess.SaveImageTKBM(content,request);
    }
    
    /**
     * Same shape as SaveImageStripping, with its own process method.
     */
    @Path("SaveImagePetikemas")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveImagePetikemas(String content) {
        return MonitoringProcess.SaveImagePetikemas(content,request);
    }
    
    /**
     * Same shape as SaveImageStripping, with its own process method.
     */
    @Path("SaveImageGate")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SaveImageGate(String content) {
        return MonitoringProcess.SaveImageGate(content,request);
    }
}
