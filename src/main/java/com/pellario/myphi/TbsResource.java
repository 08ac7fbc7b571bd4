/*
 * Routes HTTP POST calls under the "tbs" path to static methods of TbsProcess that bear the same
 * name as the endpoint. Each POST method takes the raw request body, declared as JSON, and passes
 * it on as an unparsed string. Whatever string TbsProcess returns is sent back unchanged as the
 * JSON response. The summary, receiving, delivery, master, daily, recapitulation, scheduler and
 * service endpoints also pass the injected servlet request. The load, discharge, color, select and
 * lookup endpoints pass only the body. The class keeps no state of its own between calls, and the
 * endpoints need no order among themselves.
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

/**
 * REST Web Service
 */
@Path("tbs")
public class TbsResource {

    @Context
    private HttpServletRequest request;
    private UriInfo context;

    /**
     * Creates a new instance of TbsResource
     */
    public TbsResource() {
    }

    /**
     * Retrieves representation of an instance of
     * com.pellario.myphi.TbsResource
     *
     * @return an instance of java.lang.String
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of TbsResource
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }
    
    @Path("TbsSummary")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsSummary(String content) {
        return TbsProcess.TbsSummary(content, request);
    }

    /**
     * Unlike TbsSummary, this variant passes only the body, so its result can depend on nothing
     * but the posted string, not on the caller's HTTP request.
     */
    @Path("TbsSummarySelect")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsSummarySelect(String content) {
        return TbsProcess.TbsSummarySelect(content);
    }

    /**
     * The Color and ColorEdit pair repeats for summary, receiving, detail receiving, delivery,
     * detail delivery, load, detail load and discharge. In every case the pair takes the body
     * alone, so both halves of a pair can be called with the same kind of payload.
     */
    @Path("TbsSummaryColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsSummaryColor(String content) {
        return TbsProcess.TbsSummaryColor(content);
    }
    
    @Path("TbsSummaryColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsSummaryColorEdit(String content) {
        return TbsProcess.TbsSummaryColorEdit(content);
    }

    /**
     * Receiving follows the summary pattern: the base endpoint forwards the servlet request, while
     * its Select, Color and ColorEdit companions further down do not.
     */
    @Path("TbsReceiving")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsReceiving(String content) {
        return TbsProcess.TbsReceiving(content, request);
    }
    
    /**
     * Master, and every Scheduler, Service and Update endpoint below it, forwards the servlet
     * request alongside the body.
     */
    @Path("TbsMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsMaster(String content) {
        return TbsProcess.TbsMaster(content, request);
    }

    /**
     * Daily and DailyFind are separate routes, but both forward the same pair of arguments, the
     * body and the request, to their TbsProcess counterparts.
     */
    @Path("TbsDaily")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDaily(String content) {
        return TbsProcess.TbsDaily(content, request);
    }
    
    
    @Path("TbsDailyFind")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDailyFind(String content) {
        return TbsProcess.TbsDailyFind(content, request);
    }
    
    /**
     * Recapitulation and RecapitulationFind mirror the Daily pair: two routes, both forwarding the
     * body and the servlet request.
     */
    @Path("TbsRecapitulation")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsRecapitulation(String content) {
        return TbsProcess.TbsRecapitulation(content, request);
    }
    
    @Path("TbsRecapitulationFind")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsRecapitulationFind(String content) {
        return TbsProcess.TbsRecapitulationFind(content, request);
    }
    
    /**
     * The SchedulerTbsMaster and ServiceTbsMaster routes differ from TbsMaster only in the
     * TbsProcess method they reach; all three share the same signature and forward the request.
     */
    @Path("SchedulerTbsMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SchedulerTbsMaster(String content) {
        return TbsProcess.SchedulerTbsMaster(content, request);
    }

    @Path("ServiceTbsMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ServiceTbsMaster(String content) {
        return TbsProcess.ServiceTbsMaster(content, request);
    }
    
    /**
     * The four Update routes are POST endpoints like the rest, not PUT, so clients must send POST
     * with a JSON content type. If the body's declared type is not JSON, the runtime rejects the
     * call before it reaches this method.
     */
    @Path("UpdateTbsMaster")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String UpdateTbsMaster(String content) {
        return TbsProcess.UpdateTbsMaster(content, request);
    }
    
    @Path("UpdateTbsDaily")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String UpdateTbsDaily(String content) {
        return TbsProcess.UpdateTbsDaily(content, request);
    }
    
    @Path("UpdateSchedulerTbs")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String UpdateSchedulerTbs(String content) {
        return TbsProcess.UpdateSchedulerTbs(content, request);
    }
    
    @Path("UpdateServiceTbs")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String UpdateServiceTbs(String content) {
        return TbsProcess.UpdateServiceTbs(content, request);
    }
    
    /**
     * The request field is not used here, so a change in TbsProcess that needs the caller's HTTP
     * request would also require changing this signature.
     */
    @Path("TbsReceivingSelect")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsReceivingSelect(String content) {
        return TbsProcess.TbsReceivingSelect(content);
    }

    @Path("TbsReceivingColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsReceivingColor(String content) {
        return TbsProcess.TbsReceivingColor(content);
    }
    
    @Path("TbsReceivingColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsReceivingColorEdit(String content) {
        return TbsProcess.TbsReceivingColorEdit(content);
    }
    
    /**
     * Detail receiving repeats the receiving layout: the base route forwards the request, while
     * the Select, Color and ColorEdit routes pass only the body.
     */
    @Path("TbsDetailReceiving")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailReceiving(String content) {
        return TbsProcess.TbsDetailReceiving(content, request);
    }
    
    @Path("TbsDetailReceivingSelect")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailReceivingSelect(String content) {
        return TbsProcess.TbsDetailReceivingSelect(content);
    }
    
    @Path("TbsDetailReceivingColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailReceivingColor(String content) {
        return TbsProcess.TbsDetailReceivingColor(content);
    }
    
    @Path("TbsDetailReceivingColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailReceivingColorEdit(String content) {
        return TbsProcess.TbsDetailReceivingColorEdit(content);
    }

    /**
     * Delivery keeps the same split, with the request forwarded only by the base route.
     */
    @Path("TbsDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDelivery(String content) {
        return TbsProcess.TbsDelivery(content, request);
    }
    
    @Path("TbsDeliverySelect")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDeliverySelect(String content) {
        return TbsProcess.TbsDeliverySelect(content);
    }

    @Path("TbsDeliveryColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDeliveryColor(String content) {
        return TbsProcess.TbsDeliveryColor(content);
    }
    
    @Path("TbsDeliveryColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDeliveryColorEdit(String content) {
        return TbsProcess.TbsDeliveryColorEdit(content);
    }
    
    /**
     * Detail delivery follows the same split as delivery.
     */
    @Path("TbsDetailDelivery")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailDelivery(String content) {
        return TbsProcess.TbsDetailDelivery(content, request);
    }
    
    @Path("TbsDetailDeliverySelect")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailDeliverySelect(String content) {
        return TbsProcess.TbsDetailDeliverySelect(content);
    }
    
    @Path("TbsDetailDeliveryColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailDeliveryColor(String content) {
        return TbsProcess.TbsDetailDeliveryColor(content);
    }
    
    @Path("TbsDetailDeliveryColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailDeliveryColorEdit(String content) {
        return TbsProcess.TbsDetailDeliveryColorEdit(content);
    }

    /**
     * Load is the first family whose base route does not forward the request. Load, DetailLoad and
     * all their Color and ColorEdit routes receive only the body.
     */
    @Path("TbsLoad")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsLoad(String content) {
        return TbsProcess.TbsLoad(content);
    }

    @Path("TbsLoadColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsLoadColor(String content) {
        return TbsProcess.TbsLoadColor(content);
    }
    
    @Path("TbsLoadColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsLoadColorEdit(String content) {
        return TbsProcess.TbsLoadColorEdit(content);
    }
    
    @Path("TbsDetailLoad")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailLoad(String content) {
        return TbsProcess.TbsDetailLoad(content);
    }
    
    @Path("TbsDetailLoadColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailLoadColor(String content) {
        return TbsProcess.TbsDetailLoadColor(content);
    }
    
    @Path("TbsDetailLoadColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDetailLoadColorEdit(String content) {
        return TbsProcess.TbsDetailLoadColorEdit(content);
    }

    /**
     * Discharge and its Color and ColorEdit routes also take only the body, and discharge has no
     * Select route here.
     */
    @Path("TbsDischarge")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDischarge(String content) {
        return TbsProcess.TbsDischarge(content);
    }
    
    @Path("TbsDischargeColor")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDischargeColor(String content) {
        return TbsProcess.TbsDischargeColor(content);
    }
    
    @Path("TbsDischargeColorEdit")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsDischargeColorEdit(String content) {
        return TbsProcess.TbsDischargeColorEdit(content);
    }
    
    /**
     * ExtraMove, Monthly, Exception and ExceptionList are single routes without Color or Select
     * companions, and each forwards only the body.
     */
    @Path("TbsExtraMove")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsExtraMove(String content) {
        return TbsProcess.TbsExtraMove(content);
    }
    
    @Path("TbsMonthly")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsMonthly(String content) {
        return TbsProcess.TbsMonthly(content);
    }
    
    @Path("TbsException")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsException(String content) {
        return TbsProcess.TbsException(content);
    }
    
    @Path("TbsExceptionList")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsExceptionList(String content) {
        return TbsProcess.TbsExceptionList(content);
    }
    
    /**
     * The Select lookup routes from here to the end of the class take only the body, so their
     * results cannot vary with the HTTP request itself.
     */
    @Path("SelectVessel")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVessel(String content) {
        return TbsProcess.SelectVessel(content);
    }
    
    @Path("SelectVessel30")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVessel30(String content) {
        return TbsProcess.SelectVessel30(content);
    }
    
    @Path("SelectVesName")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesName(String content) {
        return TbsProcess.SelectVesName(content);
    }
    
    @Path("SelectDischPort")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectDischPort(String content) {
        return TbsProcess.SelectDischPort(content);
    }
    
    @Path("SelectType")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectType(String content) {
        return TbsProcess.SelectType(content);
    }
    
    /**
     * SelectVesselRealtime and SelectVesselTBS are separate routes from SelectVessel and
     * SelectVessel30, and each is bound to its own TbsProcess method.
     */
    @Path("SelectVesselRealtime")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesselRealtime(String content) {
        return TbsProcess.SelectVesselRealtime(content);
    }

    @Path("SelectVesselTBS")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String SelectVesselTBS(String content) {
        return TbsProcess.SelectVesselTBS(content);
    }
    
}
