/*
 * Maps JSON POST endpoints under "tbs2" onto static methods of TbsProcess. Each handler forwards
 * the raw body string and returns the process method's string as the JSON response. Some handlers
 * also pass the injected servlet request, which is the only per-request state the class holds.
 * Handler names and process method names do not always match, so the path a client calls and the
 * method it reaches must be read off each handler rather than assumed.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.TbsProcess;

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

@Path("tbs2")
public class Tbs2Resource {

    @Context
    private HttpServletRequest request;
    private UriInfo context;

    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }
    
    /**
     * Paths and media types combine the same way in every handler here: this one is POST
     * tbs2/SchedulerTbsMaster with JSON in and out. Requests with a non-matching Content-Type or
     * Accept header are refused by JAX-RS before this method runs.
     */
    @Path("SchedulerTbsMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SchedulerTbsMaster(String content) {
        return TbsProcess.SchedulerTbsMaster(content, request);
    }
    
    @Path("SelectActiveTimeTBS")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectActiveTimeTBS(String content) {
        // Only the body is forwarded here, so this process method cannot see headers or other
        // request data.
        return TbsProcess.SelectActiveTimeTBS(content);
    }
    
    @Path("TBSMonitoring")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TBSMonitoring(String content) {
        // The path uses TBSMonitoring but the call goes to TbsMonitoring, so renaming either side
        // must keep this mapping in step.
        return TbsProcess.TbsMonitoring(content, request);
    }
    
    @Path("TBSCustomerCapacity")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TBSCustomerCapacity(String content) {
        return TbsProcess.TBSCustomerCapacity(content, request);
    }
    
    @Path("TBSMonitoringTerminal")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TBSMonitoringTerminal(String content) {
        // Same casing difference as above: the path is TBSMonitoringTerminal and the process
        // method is TbsMonitoringTerminal.
        return TbsProcess.TbsMonitoringTerminal(content, request);
    }
    
    @Path("TBSMonitoringTerminalYard")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TBSMonitoringTerminalYard(String content) {
        return TbsProcess.TBSMonitoringTerminalYard(content, request);
    }
    
    @Path("TbsExceptionGate")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsExceptionGate(String content) {
        return TbsProcess.TbsExceptionGate(content);
    }
    
    @Path("TbsCapacity")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsCapacity(String content) {
        return TbsProcess.TbsCapacity(content);
    }
    
    @Path("TbsCapacityMon")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsCapacityMon(String content) {
        return TbsProcess.TbsCapacityMon(content);
    }
    
    @Path("TbsExceptionTimeSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsExceptionTimeSave(String content) {
        return TbsProcess.TbsExceptionTimeSave(content);
    }
    
    @Path("TbsCapacityProcess")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsCapacityProcess(String content) {
        return TbsProcess.TbsCapacityProcess(content);
    }
    
    @Path("TbsCapacityCustomer")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsCapacityCustomer(String content) {
        return TbsProcess.TbsCapacityCustomer(content);
    }
    
    @Path("TbsCapacityAuditFind")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsCapacityAuditFind(String content) {
        // The path ends in Find while the process method is TbsCapacityAudit. Like the other audit
        // handlers below, it also receives the servlet request.
        return TbsProcess.TbsCapacityAudit(content, request);
    }
    
    
    @Path("TbsUnpaid")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsUnpaid(String content) {
        return TbsProcess.TbsUnpaid(content, request);
    }
    
     @Path("TbsRequestAudit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsRequestAudit(String content) {
        return TbsProcess.TbsRequestAudit(content, request);
    }
    
    
     @Path("TbsTimeAudit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsTimeAudit(String content) {
        return TbsProcess.TbsTimeAudit(content, request);
    }
    
    @Path("TbsMasterAudit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsMasterAudit(String content) {
        return TbsProcess.TbsMasterAudit(content, request);
    }
    
    @Path("TbsDailyAudit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDailyAudit(String content) {
        return TbsProcess.TbsDailyAudit(content, request);
    }
    
    @Path("TbsExceptionGateSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsExceptionGateSave(String content) {
        // Only the body is forwarded, as in TbsExceptionGate, and the returned string is sent back
        // unchanged as the response.
        return TbsProcess.TbsExceptionGateSave(content);
    }
   
    
    
    
}
