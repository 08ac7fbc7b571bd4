/*
 * Exposes a JAX-RS resource rooted at the relative path tosp, whose sub-resource methods are thin
 * pass-throughs. Each method hands the raw request body, as one String, to the static TosPProcess
 * method of the same name and returns that method's String unchanged as the response entity.
 * Nothing here parses, validates or stores the body, so data goes from the HTTP request straight
 * into TosPProcess and back. The only shared state is the injected HttpServletRequest, which
 * getEmployeeShift, getRoasterEmployee and getParamApprove pass on. Two methods on the root path
 * handle XML: the GET handler always throws, and the PUT handler discards its body.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.TosPProcess;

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

@Path("tosp")
public class TosPResource {

    /**
     * The JAX-RS runtime fills this field before a resource method runs. Under the default
     * per-request lifecycle, each call gets a new resource instance holding its own servlet
     * request. It is read only by the three methods that forward it to TosPProcess.
     */
    @Context
    private HttpServletRequest request;

    private UriInfo context;


    /**
     * XML representation of this resource; not supported.
     * @throws UnsupportedOperationException always
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        // GET on tosp is declared only as an XML producer. A GET asking solely for JSON is
        // therefore refused by JAX-RS with 406 before it reaches this line.
        throw new UnsupportedOperationException();
    }

    /**
     * PUT handler for XML content; ignores the content.
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }

    /**
     * POST tosp/Bor is accepted only with a JSON Content-Type (otherwise JAX-RS answers 415) and
     * an Accept header that allows JSON (otherwise 406). The whole body is read into content
     * unparsed, and the String that TosPProcess.Bor returns becomes the response body as is. Every
     * POST route below follows this same pattern.
     */
    @Path("Bor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Bor(String content) {
        
        // Nothing here checks content for null or emptiness, and nothing catches exceptions. Input
        // handling and failures rest with TosPProcess.Bor, and any exception it throws propagates
        // to the JAX-RS runtime.
        return TosPProcess.Bor(content);
    }
    
    /**
     * Path matching is case-sensitive, so this lower-camel route answers only at
     * tosp/kerjaKapalPerDermaga, not at tosp/KerjaKapalPerDermaga.
     */
    @Path("kerjaKapalPerDermaga")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String kerjaKapalPerDermaga(String content) {
        
        // The String from TosPProcess is returned as is. Under JAX-RS, a null return here would
        // produce an empty 204 response rather than a JSON body.
        return TosPProcess.kerjaKapalPerDermaga(content);
    }

    @Path("ReportRecapVesselBchCd")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ReportRecapVesselBchCd(String content) {
        
        return TosPProcess.ReportRecapVesselBchCd(content);
    }

    /**
     * Like kerjaKapalPerDermaga, this path starts in lower case: tosp/rekapImpExp matches,
     * tosp/RekapImpExp does not.
     */
    @Path("rekapImpExp")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String rekapImpExp(String content) {
        
        return TosPProcess.rekapImpExp(content);
    }

    /**
     * The response is sent as application/json whatever String TosPProcess.rekapErrArtg returns,
     * because this method does not inspect or re-encode it.
     */
    @Path("rekapErrArtg")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String rekapErrArtg(String content) {
        
        return TosPProcess.rekapErrArtg(content);
    }

    /**
     * Underscores are literal in the path template, so this route is exactly tosp/LKK_Agent. Only
     * the raw body reaches TosPProcess.LKK_Agent.
     */
    @Path("LKK_Agent")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_Agent(String content) {
        
        return TosPProcess.LKK_Agent(content);
    } 

    /**
     * POST tosp/LKK_Activity forwards content unchanged to TosPProcess.LKK_Activity and returns
     * its result.
     */
    @Path("LKK_Activity")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_Activity(String content) {
        
        return TosPProcess.LKK_Activity(content);
    } 

    /**
     * Matches tosp/LKK_Crane_Allocation only. The body is not examined before
     * TosPProcess.LKK_Crane_Allocation receives it.
     */
    @Path("LKK_Crane_Allocation")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_Crane_Allocation(String content) {
        
        return TosPProcess.LKK_Crane_Allocation(content);
    } 

    /**
     * Templates are matched against the whole remaining path. So tosp/LKK_Performance here and
     * tosp/LKK_History_Performance below stay separate routes, each with its own TosPProcess
     * target.
     */
    @Path("LKK_Performance")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_Performance(String content) {
        
        return TosPProcess.LKK_Performance(content);
    } 

    /**
     * A route of its own at tosp/LKK_History_Performance. It shares no state with LKK_Performance
     * in this class.
     */
    @Path("LKK_History_Performance")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_History_Performance(String content) {
        
        return TosPProcess.LKK_History_Performance(content);
    } 

    /**
     * First of a Start/End pair of routes. Nothing in this class links the two calls or enforces
     * an order between them.
     */
    @Path("LKK_Not_Prep_Start")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_Not_Prep_Start(String content) {
        
        return TosPProcess.LKK_Not_Prep_Start(content);
    } 

    /**
     * The End half of the pair, forwarding its body to TosPProcess.LKK_Not_Prep_End independently
     * of the Start route.
     */
    @Path("LKK_Not_Prep_End")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_Not_Prep_End(String content) {
        
        return TosPProcess.LKK_Not_Prep_End(content);
    } 

    /**
     * The numeric suffix is part of the literal path, so tosp/LKK_ObstacleRemarks005 reaches only
     * this method.
     */
    @Path("LKK_ObstacleRemarks005")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_ObstacleRemarks005(String content) {
        
        return TosPProcess.LKK_ObstacleRemarks005(content);
    } 

    /**
     * Independent of 005 and 007: tosp/LKK_ObstacleRemarks006 goes only to
     * TosPProcess.LKK_ObstacleRemarks006.
     */
    @Path("LKK_ObstacleRemarks006")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_ObstacleRemarks006(String content) {
        
        return TosPProcess.LKK_ObstacleRemarks006(content);
    } 

    /**
     * The last of the three numbered routes. Its body goes unchanged to
     * TosPProcess.LKK_ObstacleRemarks007.
     */
    @Path("LKK_ObstacleRemarks007")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LKK_ObstacleRemarks007(String content) {
        
        return TosPProcess.LKK_ObstacleRemarks007(content);
    } 

    @Path("getEmployeeShift")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String getEmployeeShift() {
        
        // Instead of a body, the injected servlet request of the current call is what
        // TosPProcess.getEmployeeShift receives.
        return TosPProcess.getEmployeeShift(request);
    } 

    /**
     * Unlike most routes, this one hands TosPProcess.getRoasterEmployee the injected servlet
     * request as a second argument, after the raw JSON body. The path keeps the spelling
     * getRoasterEmployee exactly.
     */
    @Path("getRoasterEmployee")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String getRoasterEmployee(String content) {
        
        // The argument order is body first, then request. Reordering it would not compile only if
        // TosPProcess offered a matching overload.
        return TosPProcess.getRoasterEmployee(content, request);
    }

    /**
     * Uses the same two-argument hand-off as getRoasterEmployee: content, then the request field
     * for this call.
     */
    @Path("getParamApprove")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String getParamApprove(String content) {
        
        return TosPProcess.getParamApprove(content, request);
    }

    /**
     * Takes only the body. Unlike the two routes above, it does not forward the servlet request.
     */
    @Path("findMonitoringAbsenApproval")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findMonitoringAbsenApproval(String content) {
        
        return TosPProcess.findMonitoringAbsenApproval(content);
    }

    /**
     * This route is distinct from tosp/findVes below, because a literal template must match the
     * whole remaining path rather than a prefix.
     */
    @Path("findVesMonthly")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findVesMonthly(String content) {
        
        return TosPProcess.findVesMonthly(content);
    }

    /**
     * POST tosp/findVes never reaches findVesMonthly, and the reverse is also true.
     */
    @Path("findVes")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findVes(String content) {
        
        return TosPProcess.findVes(content);
    }

    /**
     * The segment is written ClustersItnot, with a lower-case n, while findItNot below uses an
     * upper-case N. Each must be requested exactly as written.
     */
    @Path("ClustersItnot")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ClustersItnot(String content) {
        
        return TosPProcess.ClustersItnot(content);
    }

    /**
     * Forwards the body to TosPProcess.findItNot. The route is case-sensitive, like every path
     * here.
     */
    @Path("findItNot")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findItNot(String content) {
        
        return TosPProcess.findItNot(content);
    }

    /**
     * Kinerja1 through Kinerja9 are nine separate routes, each forwarding to the TosPProcess
     * method with the same digit. A request to tosp/Kinerja10 matches none of them.
     */
    @Path("Kinerja1")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja1(String content) {
        
        return TosPProcess.Kinerja1(content);
    }

    /**
     * POST tosp/Kinerja2 goes to TosPProcess.Kinerja2 with the unparsed body.
     */
    @Path("Kinerja2")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja2(String content) {
        
        return TosPProcess.Kinerja2(content);
    }

    /**
     * POST tosp/Kinerja3 goes to TosPProcess.Kinerja3. No state carries over from the other
     * numbered routes.
     */
    @Path("Kinerja3")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja3(String content) {
        
        return TosPProcess.Kinerja3(content);
    }

    /**
     * POST tosp/Kinerja4 goes to TosPProcess.Kinerja4 with the body unchanged.
     */
    @Path("Kinerja4")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja4(String content) {
        
        return TosPProcess.Kinerja4(content);
    }

    /**
     * POST tosp/Kinerja5 goes to TosPProcess.Kinerja5.
     */
    @Path("Kinerja5")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja5(String content) {
        
        return TosPProcess.Kinerja5(content);
    }

    /**
     * POST tosp/Kinerja6 goes to TosPProcess.Kinerja6.
     */
    @Path("Kinerja6")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja6(String content) {
        
        return TosPProcess.Kinerja6(content);
    }

    /**
     * POST tosp/Kinerja7 goes to TosPProcess.Kinerja7.
     */
    @Path("Kinerja7")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja7(String content) {
        
        return TosPProcess.Kinerja7(content);
    }

    /**
     * POST tosp/Kinerja8 goes to TosPProcess.Kinerja8.
     */
    @Path("Kinerja8")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja8(String content) {
        
        return TosPProcess.Kinerja8(content);
    }

    /**
     * POST tosp/Kinerja9, the last numbered route, goes to TosPProcess.Kinerja9.
     */
    @Path("Kinerja9")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Kinerja9(String content) {
        
        return TosPProcess.Kinerja9(content);
    }

    /**
     * A literal path, so tosp/KinerjaCreate does not collide with the numbered Kinerja routes
     * above.
     */
    @Path("KinerjaCreate")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaCreate(String content) {
        
        return TosPProcess.KinerjaCreate(content);
    }

    /**
     * Forwards to TosPProcess.KinerjaAlat and returns its String unchanged.
     */
    @Path("KinerjaAlat")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaAlat(String content) {
        
        return TosPProcess.KinerjaAlat(content);
    }

    /**
     * tosp/KinerjaShift and tosp/KinerjaShiftPeriode below are separate whole-path matches with
     * separate targets.
     */
    @Path("KinerjaShift")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaShift(String content) {
        
        return TosPProcess.KinerjaShift(content);
    }

    /**
     * Reached only by the full segment KinerjaShiftPeriode. Its body goes unchanged to
     * TosPProcess.KinerjaShiftPeriode.
     */
    @Path("KinerjaShiftPeriode")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaShiftPeriode(String content) {
        
        return TosPProcess.KinerjaShiftPeriode(content);
    }

    /**
     * POST tosp/WrongDoor delegates the raw body to TosPProcess.WrongDoor.
     */
    @Path("WrongDoor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String WrongDoor(String content) {
        
        return TosPProcess.WrongDoor(content);
    }

    /**
     * POST tosp/YardShiftingVesselLoading delegates to the TosPProcess method of the same name.
     */
    @Path("YardShiftingVesselLoading")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String YardShiftingVesselLoading(String content) {
        
        return TosPProcess.YardShiftingVesselLoading(content);
    }

    /**
     * The upper-case CC is part of the path, so tosp/ProduksiCCPerjam must keep that case.
     */
    @Path("ProduksiCCPerjam")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ProduksiCCPerjam(String content) {
        
        return TosPProcess.ProduksiCCPerjam(content);
    }

    /**
     * POST tosp/LongHatch delegates to TosPProcess.LongHatch.
     */
    @Path("LongHatch")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String LongHatch(String content) {
        
        return TosPProcess.LongHatch(content);
    }

    /**
     * tosp/MonitoringRealtime, with no digit, reaches this method. MonitoringRealtime2 through
     * MonitoringRealtime6 below are each their own route.
     */
    @Path("MonitoringRealtime")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringRealtime(String content) {
        
        return TosPProcess.MonitoringRealtime(content);
    }

    /**
     * The digit 2 makes this a separate literal path, handled by TosPProcess.MonitoringRealtime2.
     */
    @Path("MonitoringRealtime2")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringRealtime2(String content) {
        
        return TosPProcess.MonitoringRealtime2(content);
    }

    /**
     * Handled by TosPProcess.MonitoringRealtime3 on its own path.
     */
    @Path("MonitoringRealtime3")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringRealtime3(String content) {
        
        return TosPProcess.MonitoringRealtime3(content);
    }

    /**
     * Handled by TosPProcess.MonitoringRealtime4 on its own path.
     */
    @Path("MonitoringRealtime4")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringRealtime4(String content) {
        
        return TosPProcess.MonitoringRealtime4(content);
    }

    /**
     * Handled by TosPProcess.MonitoringRealtime5 on its own path.
     */
    @Path("MonitoringRealtime5")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringRealtime5(String content) {
        
        return TosPProcess.MonitoringRealtime5(content);
    }

    /**
     * The last numbered MonitoringRealtime route, handled by TosPProcess.MonitoringRealtime6.
     */
    @Path("MonitoringRealtime6")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitoringRealtime6(String content) {
        
        return TosPProcess.MonitoringRealtime6(content);
    }

    /**
     * POST tosp/RaportsKinerjaKapal forwards the body to TosPProcess.RaportsKinerjaKapal.
     */
    @Path("RaportsKinerjaKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsKinerjaKapal(String content) {
        
        return TosPProcess.RaportsKinerjaKapal(content);
    }

    /**
     * This route is distinct from tosp/RekapTallyJasaCreate further down, because the whole
     * segment must match.
     */
    @Path("RekapTallyJasa")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapTallyJasa(String content) {
        
        return TosPProcess.RekapTallyJasa(content);
    }

    /**
     * POST tosp/RekapTallyBongkarMuatKapal delegates to the TosPProcess method of the same name.
     */
    @Path("RekapTallyBongkarMuatKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapTallyBongkarMuatKapal(String content) {
        
        return TosPProcess.RekapTallyBongkarMuatKapal(content);
    }

    /**
     * Differs from the previous path only in its last word. Each ending maps to its own
     * TosPProcess method.
     */
    @Path("RekapTallyBongkarMuatLapangan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapTallyBongkarMuatLapangan(String content) {
        
        return TosPProcess.RekapTallyBongkarMuatLapangan(content);
    }

    /**
     * POST tosp/RekapReceivingDelivery delegates the raw body to TosPProcess.
     */
    @Path("RekapReceivingDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapReceivingDelivery(String content) {
        
        return TosPProcess.RekapReceivingDelivery(content);
    }

    /**
     * POST tosp/RekapGateInGateOut delegates the raw body to TosPProcess.
     */
    @Path("RekapGateInGateOut")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapGateInGateOut(String content) {
        
        return TosPProcess.RekapGateInGateOut(content);
    }

    /**
     * POST tosp/RekapRelokasi delegates the raw body to TosPProcess.RekapRelokasi.
     */
    @Path("RekapRelokasi")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapRelokasi(String content) {
        
        return TosPProcess.RekapRelokasi(content);
    }

    /**
     * tosp/Stripping and the Stripping_ routes below (20, 40, 45, Total, Weight, Volume, Units and
     * BL_NO) are independent endpoints. None of them calls another in this class.
     */
    @Path("Stripping")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping(String content) {
        
        return TosPProcess.Stripping(content);
    }

    /**
     * The suffix _20 is matched literally, and this route forwards to TosPProcess.Stripping_20.
     */
    @Path("Stripping_20")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_20(String content) {
        
        return TosPProcess.Stripping_20(content);
    }

    /**
     * The suffix _40 is matched literally, and this route forwards to TosPProcess.Stripping_40.
     */
    @Path("Stripping_40")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_40(String content) {
        
        return TosPProcess.Stripping_40(content);
    }

    /**
     * The suffix _45 is matched literally, and this route forwards to TosPProcess.Stripping_45.
     */
    @Path("Stripping_45")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_45(String content) {
        
        return TosPProcess.Stripping_45(content);
    }

    /**
     * POST tosp/Stripping_Total forwards to TosPProcess.Stripping_Total.
     */
    @Path("Stripping_Total")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_Total(String content) {
        
        return TosPProcess.Stripping_Total(content);
    }

    /**
     * POST tosp/Stripping_Weight forwards to TosPProcess.Stripping_Weight.
     */
    @Path("Stripping_Weight")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_Weight(String content) {
        
        return TosPProcess.Stripping_Weight(content);
    }

    /**
     * POST tosp/Stripping_Volume forwards to TosPProcess.Stripping_Volume.
     */
    @Path("Stripping_Volume")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_Volume(String content) {
        
        return TosPProcess.Stripping_Volume(content);
    }

    /**
     * POST tosp/Stripping_Units forwards to TosPProcess.Stripping_Units.
     */
    @Path("Stripping_Units")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_Units(String content) {
        
        return TosPProcess.Stripping_Units(content);
    }

    /**
     * The path includes two underscores, as in tosp/Stripping_BL_NO, and each must be present.
     */
    @Path("Stripping_BL_NO")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Stripping_BL_NO(String content) {
        
        return TosPProcess.Stripping_BL_NO(content);
    }

    /**
     * Like Stripping, the bare tosp/Cargo route sits alongside its own Cargo_ variants, each
     * delegating separately.
     */
    @Path("Cargo")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Cargo(String content) {
        
        return TosPProcess.Cargo(content);
    }

    /**
     * POST tosp/Cargo_Total forwards to TosPProcess.Cargo_Total.
     */
    @Path("Cargo_Total")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Cargo_Total(String content) {
        
        return TosPProcess.Cargo_Total(content);
    }

    /**
     * POST tosp/Cargo_Units forwards to TosPProcess.Cargo_Units.
     */
    @Path("Cargo_Units")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Cargo_Units(String content) {
        
        return TosPProcess.Cargo_Units(content);
    }

    /**
     * POST tosp/Cargo_Volume forwards to TosPProcess.Cargo_Volume.
     */
    @Path("Cargo_Volume")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Cargo_Volume(String content) {
        
        return TosPProcess.Cargo_Volume(content);
    }

    /**
     * POST tosp/Cargo_Weight forwards to TosPProcess.Cargo_Weight.
     */
    @Path("Cargo_Weight")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Cargo_Weight(String content) {
        
        return TosPProcess.Cargo_Weight(content);
    }

    /**
     * The Create suffix makes this a separate literal path from tosp/RekapTallyJasa above.
     */
    @Path("RekapTallyJasaCreate")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapTallyJasaCreate(String content) {
        
        return TosPProcess.RekapTallyJasaCreate(content);
    }

    /**
     * POST tosp/RaportsCreate delegates the body to TosPProcess.RaportsCreate.
     */
    @Path("RaportsCreate")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsCreate(String content) {
        
        return TosPProcess.RaportsCreate(content);
    }

    /**
     * Paired with RaportsVesselDetail below, but the two share nothing here. Each reads only its
     * own request body.
     */
    @Path("RaportsVessel")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsVessel(String content) {
        
        return TosPProcess.RaportsVessel(content);
    }

    /**
     * The word order matters. RaportsVesselDetail here and DetailRaportsVessel further down are
     * different paths with different TosPProcess targets.
     */
    @Path("RaportsVesselDetail")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsVesselDetail(String content) {
        
        return TosPProcess.RaportsVesselDetail(content);
    }

    /**
     * POST tosp/RaportsYard delegates to TosPProcess.RaportsYard.
     */
    @Path("RaportsYard")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsYard(String content) {
        
        return TosPProcess.RaportsYard(content);
    }

    /**
     * Not the same route as tosp/DetailRaportsYard below, despite the matching words.
     */
    @Path("RaportsYardDetail")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsYardDetail(String content) {
        
        return TosPProcess.RaportsYardDetail(content);
    }

    /**
     * POST tosp/RaportsCargo delegates to TosPProcess.RaportsCargo.
     */
    @Path("RaportsCargo")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsCargo(String content) {
        
        return TosPProcess.RaportsCargo(content);
    }

    /**
     * Not the same route as tosp/DetailRaportsCargo below.
     */
    @Path("RaportsCargoDetail")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsCargoDetail(String content) {
        
        return TosPProcess.RaportsCargoDetail(content);
    }

    /**
     * POST tosp/RaportsOther delegates to TosPProcess.RaportsOther.
     */
    @Path("RaportsOther")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RaportsOther(String content) {
        
        return TosPProcess.RaportsOther(content);
    }

    /**
     * POST tosp/KekuatanAlat delegates the raw body to TosPProcess.KekuatanAlat.
     */
    @Path("KekuatanAlat")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KekuatanAlat(String content) {
        
        return TosPProcess.KekuatanAlat(content);
    }

    /**
     * ArusBarang1 and ArusBarang2 are separate literal routes, and neither matches
     * tosp/ArusBarang.
     */
    @Path("ArusBarang1")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ArusBarang1(String content) {
        
        return TosPProcess.ArusBarang1(content);
    }

    /**
     * POST tosp/ArusBarang2 delegates to TosPProcess.ArusBarang2.
     */
    @Path("ArusBarang2")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ArusBarang2(String content) {
        
        return TosPProcess.ArusBarang2(content);
    }

    /**
     * POST tosp/ProduksiTerminalPetikemas delegates to the TosPProcess method of the same name.
     */
    @Path("ProduksiTerminalPetikemas")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ProduksiTerminalPetikemas(String content) {
        
        return TosPProcess.ProduksiTerminalPetikemas(content);
    }

    /**
     * These KinerjaPelayanan routes each match a full segment, so tosp/KinerjaPelayanan alone
     * reaches neither this one nor the next.
     */
    @Path("KinerjaPelayananKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaPelayananKapal(String content) {
        
        return TosPProcess.KinerjaPelayananKapal(content);
    }

    /**
     * POST tosp/KinerjaPelayananBongkarMuat delegates to TosPProcess.
     */
    @Path("KinerjaPelayananBongkarMuat")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaPelayananBongkarMuat(String content) {
        
        return TosPProcess.KinerjaPelayananBongkarMuat(content);
    }

    /**
     * POST tosp/KinerjaFasilitasPelabuhan delegates to TosPProcess.
     */
    @Path("KinerjaFasilitasPelabuhan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaFasilitasPelabuhan(String content) {
        
        return TosPProcess.KinerjaFasilitasPelabuhan(content);
    }

    /**
     * The Detail prefix routes to TosPProcess.DetailRaportsVessel, which is not the
     * RaportsVesselDetail method used by the route above.
     */
    @Path("DetailRaportsVessel")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DetailRaportsVessel(String content) {
        
        return TosPProcess.DetailRaportsVessel(content);
    }

    /**
     * Reaches TosPProcess.DetailRaportsYard, not RaportsYardDetail.
     */
    @Path("DetailRaportsYard")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DetailRaportsYard(String content) {
        
        return TosPProcess.DetailRaportsYard(content);
    }

    /**
     * Reaches TosPProcess.DetailRaportsCargo, not RaportsCargoDetail.
     */
    @Path("DetailRaportsCargo")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DetailRaportsCargo(String content) {
        
        return TosPProcess.DetailRaportsCargo(content);
    }

    /**
     * POST tosp/DetailRaportsOther delegates to TosPProcess.DetailRaportsOther.
     */
    @Path("DetailRaportsOther")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DetailRaportsOther(String content) {
        
        return TosPProcess.DetailRaportsOther(content);
    }

    /**
     * Only the bare segment Raports matches here. The longer Raports paths above never fall
     * through to this method.
     */
    @Path("Raports")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Raports(String content) {
        
        return TosPProcess.Raports(content);
    }

    /**
     * POST tosp/TdrSilapor delegates the body to TosPProcess.TdrSilapor.
     */
    @Path("TdrSilapor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TdrSilapor(String content) {
        
        return TosPProcess.TdrSilapor(content);
    }

    /**
     * POST tosp/ReceivingExport delegates the body to TosPProcess.ReceivingExport.
     */
    @Path("ReceivingExport")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ReceivingExport(String content) {
        
        return TosPProcess.ReceivingExport(content);
    }

    /**
     * POST tosp/YardAllocation delegates the body to TosPProcess.YardAllocation.
     */
    @Path("YardAllocation")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String YardAllocation(String content) {
        
        return TosPProcess.YardAllocation(content);
    }

    /**
     * The three OccupancyRatio routes differ only in their upper-case suffix (SOR, YOR, YORSUM),
     * and each maps to its own method.
     */
    @Path("OccupancyRatioSOR")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OccupancyRatioSOR(String content) {
        
        return TosPProcess.OccupancyRatioSOR(content);
    }

    /**
     * tosp/OccupancyRatioYOR does not also serve OccupancyRatioYORSUM, because the whole segment
     * must match.
     */
    @Path("OccupancyRatioYOR")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OccupancyRatioYOR(String content) {
        
        return TosPProcess.OccupancyRatioYOR(content);
    }

    /**
     * POST tosp/OccupancyRatioYORSUM forwards to TosPProcess.OccupancyRatioYORSUM.
     */
    @Path("OccupancyRatioYORSUM")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OccupancyRatioYORSUM(String content) {
        
        return TosPProcess.OccupancyRatioYORSUM(content);
    }
    
    /**
     * The bare tosp/GateOtomasi route is separate from its GateIn, GateOut and GateRekap variants
     * below.
     */
    @Path("GateOtomasi")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String GateOtomasi(String content) {
        
        return TosPProcess.GateOtomasi(content);
    }

    /**
     * POST tosp/GateOtomasiGateIn forwards to TosPProcess.GateOtomasiGateIn.
     */
    @Path("GateOtomasiGateIn")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String GateOtomasiGateIn(String content) {
        
        return TosPProcess.GateOtomasiGateIn(content);
    }

    /**
     * POST tosp/GateOtomasiGateOut forwards to TosPProcess.GateOtomasiGateOut.
     */
    @Path("GateOtomasiGateOut")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String GateOtomasiGateOut(String content) {
        
        return TosPProcess.GateOtomasiGateOut(content);
    }

    /**
     * POST tosp/GateOtomasiGateRekap forwards to TosPProcess.GateOtomasiGateRekap.
     */
    @Path("GateOtomasiGateRekap")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String GateOtomasiGateRekap(String content) {
        
        return TosPProcess.GateOtomasiGateRekap(content);
    }

    /**
     * This and the next three KonsesiPendapatan routes differ only in their last word, and each
     * delegates on its own.
     */
    @Path("KonsesiPendapatanDermagaKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KonsesiPendapatanDermagaKapal(String content) {
        
        return TosPProcess.KonsesiPendapatanDermagaKapal(content);
    }

    /**
     * POST tosp/KonsesiPendapatanDermagaCFS forwards to TosPProcess with the unparsed body.
     */
    @Path("KonsesiPendapatanDermagaCFS")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KonsesiPendapatanDermagaCFS(String content) {
        
        return TosPProcess.KonsesiPendapatanDermagaCFS(content);
    }

    /**
     * POST tosp/KonsesiPendapatanDermagaOther forwards to TosPProcess with the unparsed body.
     */
    @Path("KonsesiPendapatanDermagaOther")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KonsesiPendapatanDermagaOther(String content) {
        
        return TosPProcess.KonsesiPendapatanDermagaOther(content);
    }

    /**
     * POST tosp/KonsesiPendapatanReportKonsesi forwards to TosPProcess with the unparsed body.
     */
    @Path("KonsesiPendapatanReportKonsesi")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KonsesiPendapatanReportKonsesi(String content) {
        
        return TosPProcess.KonsesiPendapatanReportKonsesi(content);
    }

    /**
     * POST tosp/VgmBki delegates to TosPProcess.VgmBki.
     */
    @Path("VgmBki")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String VgmBki(String content) {
        
        return TosPProcess.VgmBki(content);
    }

    /**
     * This path has no underscore, unlike the Trt_ routes below, and must be requested as
     * tosp/TrtInternal.
     */
    @Path("TrtInternal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TrtInternal(String content) {
        
        return TosPProcess.TrtInternal(content);
    }

    /**
     * POST tosp/TrtExternal delegates to TosPProcess.TrtExternal.
     */
    @Path("TrtExternal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TrtExternal(String content) {
        
        return TosPProcess.TrtExternal(content);
    }

    /**
     * The underscore is required: tosp/Trt_Receiving matches, while tosp/TrtReceiving matches no
     * route here.
     */
    @Path("Trt_Receiving")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Trt_Receiving(String content) {
        
        return TosPProcess.Trt_Receiving(content);
    }

    /**
     * POST tosp/Trt_Delivery delegates to TosPProcess.Trt_Delivery.
     */
    @Path("Trt_Delivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Trt_Delivery(String content) {
        
        return TosPProcess.Trt_Delivery(content);
    }

    /**
     * POST tosp/Trt_Loading delegates to TosPProcess.Trt_Loading.
     */
    @Path("Trt_Loading")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Trt_Loading(String content) {
        
        return TosPProcess.Trt_Loading(content);
    }

    /**
     * POST tosp/Trt_Discharge delegates to TosPProcess.Trt_Discharge.
     */
    @Path("Trt_Discharge")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Trt_Discharge(String content) {
        
        return TosPProcess.Trt_Discharge(content);
    }

    /**
     * The Monitor prefix here is a different literal from MonitoringRealtime above, so the two
     * families never overlap.
     */
    @Path("MonitorBongkarKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitorBongkarKapal(String content) {
        
        return TosPProcess.MonitorBongkarKapal(content);
    }

    /**
     * This route is distinct from tosp/RekapMonitorMuatanKapal further down, which has its own
     * TosPProcess target.
     */
    @Path("MonitorMuatanKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitorMuatanKapal(String content) {
        
        return TosPProcess.MonitorMuatanKapal(content);
    }

    /**
     * POST tosp/MonitorDayPlan delegates to TosPProcess.MonitorDayPlan.
     */
    @Path("MonitorDayPlan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String MonitorDayPlan(String content) {
        
        return TosPProcess.MonitorDayPlan(content);
    }

    /**
     * POST tosp/OpenPortal delegates the raw body to TosPProcess.OpenPortal.
     */
    @Path("OpenPortal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OpenPortal(String content) {
        
        return TosPProcess.OpenPortal(content);
    }

    /**
     * OprArtg and OprRtg below differ by one letter, and each is routed to its own method.
     */
    @Path("OprArtg")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OprArtg(String content) {
        
        return TosPProcess.OprArtg(content);
    }

    /**
     * POST tosp/OprRtg delegates to TosPProcess.OprRtg.
     */
    @Path("OprRtg")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OprRtg(String content) {
        
        return TosPProcess.OprRtg(content);
    }

    /**
     * POST tosp/OprCC delegates to TosPProcess.OprCC. The upper-case CC must be kept in the path.
     */
    @Path("OprCC")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String OprCC(String content) {
        
        return TosPProcess.OprCC(content);
    }

    /**
     * POST tosp/ProduksiPeriode delegates to TosPProcess.ProduksiPeriode.
     */
    @Path("ProduksiPeriode")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ProduksiPeriode(String content) {
        
        return TosPProcess.ProduksiPeriode(content);
    }

    /**
     * POST tosp/ProduksiAlat delegates to TosPProcess.ProduksiAlat.
     */
    @Path("ProduksiAlat")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ProduksiAlat(String content) {
        
        return TosPProcess.ProduksiAlat(content);
    }

    /**
     * POST tosp/KinerjaIdleVesselTalker delegates to the TosPProcess method of the same name.
     */
    @Path("KinerjaIdleVesselTalker")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KinerjaIdleVesselTalker(String content) {
        
        return TosPProcess.KinerjaIdleVesselTalker(content);
    }

    /**
     * Here ItNot uses an upper-case N, matching findItNot rather than ClustersItnot.
     */
    @Path("RekapDataItNot")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapDataItNot(String content) {
        
        return TosPProcess.RekapDataItNot(content);
    }

    /**
     * POST tosp/RekapDataTrtExternal forwards to TosPProcess.RekapDataTrtExternal.
     */
    @Path("RekapDataTrtExternal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapDataTrtExternal(String content) {
        
        return TosPProcess.RekapDataTrtExternal(content);
    }

    /**
     * POST tosp/RekapDataTrtInternal forwards to TosPProcess.RekapDataTrtInternal.
     */
    @Path("RekapDataTrtInternal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapDataTrtInternal(String content) {
        
        return TosPProcess.RekapDataTrtInternal(content);
    }

    /**
     * A separate route from tosp/MonitorMuatanKapal, with its own TosPProcess method.
     */
    @Path("RekapMonitorMuatanKapal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapMonitorMuatanKapal(String content) {
        
        return TosPProcess.RekapMonitorMuatanKapal(content);
    }

    /**
     * POST tosp/RekapTranshipment forwards to TosPProcess.RekapTranshipment.
     */
    @Path("RekapTranshipment")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapTranshipment(String content) {
        
        return TosPProcess.RekapTranshipment(content);
    }

    /**
     * POST tosp/RekapNotaGagalJurnal forwards to TosPProcess.RekapNotaGagalJurnal.
     */
    @Path("RekapNotaGagalJurnal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String RekapNotaGagalJurnal(String content) {
        
        return TosPProcess.RekapNotaGagalJurnal(content);
    }

    /**
     * This route is distinct from tosp/AddDataPelanggan below, and the two share no state in this
     * class.
     */
    @Path("DataPelanggan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DataPelanggan(String content) {
        
        return TosPProcess.DataPelanggan(content);
    }

    /**
     * POST tosp/TransaksiStid delegates to TosPProcess.TransaksiStid.
     */
    @Path("TransaksiStid")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TransaksiStid(String content) {
        
        return TosPProcess.TransaksiStid(content);
    }

    /**
     * The bare tosp/SelectVessel route is separate from SelectVesselKinerja, SelectVessel30,
     * SelectVesselRealtime and SelectVesselTBS below.
     */
    @Path("SelectVessel")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVessel(String content) {
        
        return TosPProcess.SelectVessel(content);
    }

    /**
     * POST tosp/AddDataPelanggan passes its body to TosPProcess.AddDataPelanggan, and whatever
     * String comes back is the response.
     */
    @Path("AddDataPelanggan")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String AddDataPelanggan(String content) {
        
        return TosPProcess.AddDataPelanggan(content);
    }

    /**
     * POST tosp/SelectVesselKinerja delegates to TosPProcess.SelectVesselKinerja.
     */
    @Path("SelectVesselKinerja")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesselKinerja(String content) {
        
        return TosPProcess.SelectVesselKinerja(content);
    }

    /**
     * The digits 30 are part of the literal path tosp/SelectVessel30.
     */
    @Path("SelectVessel30")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVessel30(String content) {
        
        return TosPProcess.SelectVessel30(content);
    }

    /**
     * SelectVesName is spelled without the full word Vessel and must be requested exactly so.
     */
    @Path("SelectVesName")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesName(String content) {
        
        return TosPProcess.SelectVesName(content);
    }

    /**
     * POST tosp/SelectDischPort delegates to TosPProcess.SelectDischPort.
     */
    @Path("SelectDischPort")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectDischPort(String content) {
        
        return TosPProcess.SelectDischPort(content);
    }

    /**
     * POST tosp/SelectType delegates to TosPProcess.SelectType.
     */
    @Path("SelectType")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectType(String content) {
        
        return TosPProcess.SelectType(content);
    }

    /**
     * POST tosp/SelectVesselRealtime delegates to TosPProcess.SelectVesselRealtime.
     */
    @Path("SelectVesselRealtime")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesselRealtime(String content) {
        
        return TosPProcess.SelectVesselRealtime(content);
    }

    /**
     * POST tosp/SelectVesselTBS, the last route, delegates like the others. The body is sent in
     * unchanged and the result is returned unchanged.
     */
    @Path("SelectVesselTBS")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesselTBS(String content) {
        
        return TosPProcess.SelectVesselTBS(content);
    }
}
