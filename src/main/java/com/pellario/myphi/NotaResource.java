/*
 * Maps JSON POST endpoints under the nota path onto static methods of NotaProcess, passing the raw
 * request body through and returning the produced string as the response. The endpoints fall into
 * name families: Dashboard3Nota variants, grafik and card endpoints, list endpoints, and Service*
 * endpoints. Five Update* endpoints each share a stem with a Service* or list endpoint. The class
 * itself links none of them: it holds no state between requests and enforces no call order.
 * ServiceAudit is the only method that also hands over the injected HTTP request.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.NotaProcess;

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
 * Root segment for every endpoint below, so each URL has the form nota/<segment> under the
 * application's base path; changing it moves them all.
 */
@Path("nota")
public class NotaResource {

    /**
     * Injected by the JAX-RS runtime for the request being served. With the default per-request
     * resource instance, the object ServiceAudit passes on always belongs to the current call.
     */
    @Context
    private HttpServletRequest request;
    private UriInfo context;

    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        //TODO return proper representation object
        throw new UnsupportedOperationException();
    }

    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }

    @Path("Dashboard3Nota")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3Nota(String content) {
        // The string is written as the response body as it is, and a null return becomes 204 No
        // Content. Exceptions from NotaProcess are not caught here and reach the runtime.
        return NotaProcess.Dashboard3Nota(content);
    }

    /**
     * Vessel, Yard and Cargo each get their own segment and process method, so adding another
     * split means adding both an endpoint here and a method in NotaProcess.
     */
    @Path("Dashboard3NotaVessel")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaVessel(String content) {
        return NotaProcess.Dashboard3NotaVessel(content);
    }

    @Path("Dashboard3NotaYard")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaYard(String content) {
        return NotaProcess.Dashboard3NotaYard(content);
    }
    
    @Path("Dashboard3NotaCargo")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaCargo(String content) {
        return NotaProcess.Dashboard3NotaCargo(content);
    }

    /**
     * Paid and Unpaid have their own endpoints, and each is split further below by the same
     * Vessel, Yard and Cargo axes.
     */
    @Path("Dashboard3NotaPaid")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaid(String content) {
        return NotaProcess.Dashboard3NotaPaid(content);
    }

    @Path("Dashboard3NotaUnpaid")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaid(String content) {
        return NotaProcess.Dashboard3NotaUnpaid(content);
    }

    /**
     * The combinations are enumerated by hand: Paid or Unpaid (2) times Vessel, Yard or Cargo (3)
     * times Cash or Auto (2) gives the twelve endpoints from here through
     * Dashboard3NotaUnpaidCargoAuto. Adding a new axis value multiplies that count.
     */
    @Path("Dashboard3NotaPaidVesselCash")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaidVesselCash(String content) {
        return NotaProcess.Dashboard3NotaPaidVesselCash(content);
    }

    @Path("Dashboard3NotaPaidVesselAuto")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaidVesselAuto(String content) {
        return NotaProcess.Dashboard3NotaPaidVesselAuto(content);
    }

    @Path("Dashboard3NotaPaidYardCash")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaidYardCash(String content) {
        return NotaProcess.Dashboard3NotaPaidYardCash(content);
    }

    @Path("Dashboard3NotaPaidYardAuto")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaidYardAuto(String content) {
        return NotaProcess.Dashboard3NotaPaidYardAuto(content);
    }
    
    @Path("Dashboard3NotaPaidCargoCash")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaidCargoCash(String content) {
        return NotaProcess.Dashboard3NotaPaidCargoCash(content);
    }

    @Path("Dashboard3NotaPaidCargoAuto")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaPaidCargoAuto(String content) {
        return NotaProcess.Dashboard3NotaPaidCargoAuto(content);
    }

    @Path("Dashboard3NotaUnpaidVesselCash")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaidVesselCash(String content) {
        return NotaProcess.Dashboard3NotaUnpaidVesselCash(content);
    }

    @Path("Dashboard3NotaUnpaidVesselAuto")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaidVesselAuto(String content) {
        return NotaProcess.Dashboard3NotaUnpaidVesselAuto(content);
    }

    @Path("Dashboard3NotaUnpaidYardCash")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaidYardCash(String content) {
        return NotaProcess.Dashboard3NotaUnpaidYardCash(content);
    }

    @Path("Dashboard3NotaUnpaidYardAuto")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaidYardAuto(String content) {
        return NotaProcess.Dashboard3NotaUnpaidYardAuto(content);
    }
    
    @Path("Dashboard3NotaUnpaidCargoCash")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaidCargoCash(String content) {
        return NotaProcess.Dashboard3NotaUnpaidCargoCash(content);
    }

    @Path("Dashboard3NotaUnpaidCargoAuto")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaUnpaidCargoAuto(String content) {
        return NotaProcess.Dashboard3NotaUnpaidCargoAuto(content);
    }

    /**
     * Fail, Outstanding and Void each have a separate _Modal endpoint. The two reach different
     * process methods, so this class does not derive one response from the other.
     */
    @Path("Dashboard3NotaFail")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaFail(String content) {
        return NotaProcess.Dashboard3NotaFail(content);
    }

    @Path("Dashboard3NotaFail_Modal")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaFail_Modal(String content) {
        return NotaProcess.Dashboard3NotaFail_Modal(content);
    }
    
    @Path("Dashboard3NotaOutstanding")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaOutstanding(String content) {
        return NotaProcess.Dashboard3NotaOutstanding(content);
    }
    
    @Path("Dashboard3NotaOutstanding_Modal")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaOutstanding_Modal(String content) {
        return NotaProcess.Dashboard3NotaOutstanding_Modal(content);
    }
    
    @Path("Dashboard3NotaVoid")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaVoid(String content) {
        return NotaProcess.Dashboard3NotaVoid(content);
    }
    
    @Path("Dashboard3NotaVoid_Modal")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String Dashboard3NotaVoid_Modal(String content) {
        return NotaProcess.Dashboard3NotaVoid_Modal(content);
    }

    /**
     * Matching is case sensitive. grafikNota2 and cardNota2 start in lower case while the
     * Dashboard3 endpoints start in upper case, so clients must send each segment exactly as
     * written.
     */
    @Path("grafikNota2")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String grafikNota2(String content) {
        return NotaProcess.grafikNota2(content);
    }

    @Path("cardNota2")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String cardNota2(String content) {
        return NotaProcess.cardNota2(content);
    }

    /**
     * listNotaSap has _Cargo and _Vessel variants further down. They are separate routes, so a
     * client wanting all three results makes three requests.
     */
    @Path("listNotaSap")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String listNotaSap(String content) {
        return NotaProcess.listNotaSap(content);
    }
    
    @Path("ServiceKDBayar")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String ServiceKDBayar(String content) {
        return NotaProcess.ServiceKDBayar(content);
    }
    
    /**
     * Like the lookups, the Update* endpoints are POSTs that only forward the body. Nothing here
     * requires a Service* call before its Update* counterpart, so any such ordering is up to the
     * client and NotaProcess.
     */
    @Path("UpdateServiceKDBayar")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String UpdateServiceKDBayar(String content) {
        return NotaProcess.UpdateServiceKDBayar(content);
    }
    
    @Path("ServiceLocking")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String ServiceLocking(String content) {
        return NotaProcess.ServiceLocking(content);
    }
    
    @Path("ServiceException")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String ServiceException(String content) {
        return NotaProcess.ServiceException(content);
    }
    
    @Path("ServiceWebaccess")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String ServiceWebaccess(String content) {
        return NotaProcess.ServiceWebaccess(content);
    }
    
    @Path("UpdateLocking")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String UpdateLocking(String content) {
        return NotaProcess.UpdateLocking(content);
    }
    
    @Path("UpdateWebaccess")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String UpdateWebaccess(String content) {
        return NotaProcess.UpdateWebaccess(content);
    }
    
    /**
     * This is the only endpoint that passes request along with the body. NotaProcess.ServiceAudit
     * therefore receives the HTTP request object itself, with its headers, session and remote
     * address. Changing that process method's signature means changing this call.
     */
    @Path("ServiceAudit")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String ServiceAudit(String content) {
        return NotaProcess.ServiceAudit(content,request);
    }
    
    @Path("UpdateException")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String UpdateException(String content) {
        return NotaProcess.UpdateException(content);
    }
    
    @Path("listHold")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String listHold(String content) {
        return NotaProcess.listHold(content);
    }
    
    /**
     * Its counterpart is listHold rather than a Service* endpoint, unlike the other Update*
     * endpoints.
     */
    @Path("UpdateHold")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String UpdateHold(String content) {
        return NotaProcess.UpdateHold(content);
    }
    
    @Path("listNotaSap_Cargo")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String listNotaSap_Cargo(String content) {
        return NotaProcess.listNotaSap_Cargo(content);
    }
    
    @Path("listNotaSap_Vessel")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String listNotaSap_Vessel(String content) {
        return NotaProcess.listNotaSap_Vessel(content);
    }
    
    @Path("OutstandingVessels")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String OutstandingVessels(String content) {
        return NotaProcess.OutstandingVessels(content);
    }

    /**
     * Each list, grafik and card endpoint is a distinct route even where the names differ only by
     * a suffix. A near-match such as listNotaErrors is not routed here.
     */
    @Path("listNotaError")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String listNotaError(String content) {
        return NotaProcess.listNotaError(content);
    }

    /**
     * grafikNotaSuccess and grafikNotaPending, like cardNotaSuccess and cardNotaPending below,
     * come in Success and Pending pairs. Each reaches its own process method.
     */
    @Path("grafikNotaSuccess")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String grafikNotaSuccess(String content) {
        return NotaProcess.grafikNotaSuccess(content);
    }

    @Path("grafikNotaPending")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String grafikNotaPending(String content) {
        return NotaProcess.grafikNotaPending(content);
    }

    @Path("grafikNota3")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String grafikNota3(String content) {
        return NotaProcess.grafikNota3(content);
    }

    @Path("cardNotaSuccess")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String cardNotaSuccess(String content) {
        return NotaProcess.cardNotaSuccess(content);
    }

    /**
     * Last endpoint of the class. It forwards unchanged like the rest, so its behaviour lives
     * entirely in NotaProcess.cardNotaPending.
     */
    @Path("cardNotaPending")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String cardNotaPending(String content) {
        return NotaProcess.cardNotaPending(content);
    }
}
