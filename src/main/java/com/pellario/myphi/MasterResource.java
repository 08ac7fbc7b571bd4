/*
 * Routes master-data calls under the master path. Each POST handler takes the JSON request body as
 * a raw string and returns, unchanged, the string produced by the same-named static method of
 * MasterProcess. All handlers except Npwp and Customer also pass the injected servlet request, so
 * those two see only the body. getBasicCity is the one sub-path reached by GET, and it takes no
 * body at all. The class keeps no state between calls apart from that request field, and it never
 * parses or checks the JSON itself.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.MasterProcess;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

/**
 * Sub-paths are matched literally and case-sensitively after this segment, so master/saveCustomer
 * reaches its handler but master/SaveCustomer does not.
 */
@Path("master")
public class MasterResource {

    /**
     * Injected by the JAX-RS runtime for the current call and forwarded as the second argument of
     * most delegations below.
     */
    @Context
    private HttpServletRequest request;

    /**
     * Creates a new instance of MasterResource
     */
    public MasterResource() {
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     *
     * @return never returns normally
     */
    @GET
    @Produces("application/xml")
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * PUT handler that accepts XML content and ignores it.
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes("application/xml")
    public void putXml(String content) {
    }

    @Path("Npwp")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Npwp(String content){
        // Takes no request argument, unlike updateNpwp below, so MasterProcess.Npwp receives
        // nothing but the JSON body.
        return MasterProcess.Npwp(content);
    }
    
    @Path("updateNpwp")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String updateNpwp(String content){
        // Delegates with the servlet request as well, so the update has the HTTP request available
        // alongside the body.
        return MasterProcess.updateNpwp(content, request);
    }
    
    @Path("Customer")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Customer(String content){
        // Like Npwp, forwards the body alone. The saveCustomer, listCustomer, updateCustomer and
        // deleteCustomer handlers that follow all pass the request too.
        return MasterProcess.Customer(content);
    }
    
    @Path("saveCustomer")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String saveCustomer(String content){
        return MasterProcess.saveCustomer(content, request);
    }
    
    @Path("listCustomer")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String listCustomer(String content){
        // Although it is a read, only POST is declared for this sub-path, so a GET to
        // master/listCustomer gets 405 Method Not Allowed.
        return MasterProcess.listCustomer(content, request);
    }
    
    @Path("updateCustomer")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String updateCustomer(String content){
        return MasterProcess.updateCustomer(content, request);
    }
    
    @Path("deleteCustomer")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String deleteCustomer(String content){
        // A null return from MasterProcess becomes a 204 No Content response rather than a JSON
        // body.
        return MasterProcess.deleteCustomer(content, request);
    }

    @Path("getEmployeeList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getEmployeeList(String content){
        // A caller whose Accept header excludes application/json gets 406 before this method runs.
        return MasterProcess.getEmployeeList(content, request);
    }
	
	@Path("getTkbmList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getTkbmList(String content){
        return MasterProcess.getTkbmList(content, request);
    }
	
	/**
	 * The Ketua and Anggota lists each have a Tkbm-prefixed route and an unprefixed one
	 * (getKetuaList, getAnggotaList below). These are separate paths calling separate
	 * MasterProcess methods.
	 */
	@Path("getTkbmKetuaList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getTkbmKetuaList(String content){
        return MasterProcess.getTkbmKetuaList(content, request);
    }
	
	@Path("getTkbmAnggotaList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getTkbmAnggotaList(String content){
        return MasterProcess.getTkbmAnggotaList(content, request);
    }
	
	@Path("getTBSList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getTBSList(String content){
        return MasterProcess.getTBSList(content, request);
    }
	
	/**
	 * The path segment starts with a capital A, so clients must send AddAnggota exactly;
	 * addAnggota would not match.
	 */
	@Path("AddAnggota")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String AddAnggota(String content) {
        return MasterProcess.AddAnggota(content, request);
    }
    
    @Path("getKetuaList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getKetuaList(String content){
        return MasterProcess.getKetuaList(content, request);
    }
	
	@Path("getAnggotaList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getAnggotaList(String content){
        return MasterProcess.getAnggotaList(content, request);
    }

    /**
     * The four getListImage routes and getImageTkbm differ only in path and target method. Each
     * forwards body and request unchanged.
     */
    @Path("getListImage")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getListImage(String content){
        return MasterProcess.getListImage(content, request);
    }
    
    @Path("getListImagefr")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getListImagefr(String content){
        return MasterProcess.getListImagefr(content, request);
    }
    
    
    @Path("getListImageDriver")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getListImageDriver(String content){
        return MasterProcess.getListImageDriver(content, request);
    }
    
    @Path("getListImageTruck")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getListImageTruck(String content){
        return MasterProcess.getListImageTruck(content, request);
    }
    
    @Path("getImageTkbm")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getImageTkbm(String content){
        return MasterProcess.getImageTkbm(content, request);
    }
   
    @Path("getBasicCity")
    @GET
    @Produces("application/json")
    public String getBasicCity() {
        return MasterProcess.getBasicCity(request);
    }
    
    @Path("getBasicSite")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getBasicSite(String content) {
        // Unlike getBasicCity this is reached by POST, so the site lookup receives a JSON body in
        // addition to the request.
        return MasterProcess.getBasicSite( content, request);
    }
    
    @Path("getSysCodes")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getSysCodes(String content) {
        return MasterProcess.getSysCodes(content, request);
    }
    
    @Path("getMenuMaster")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getMenuMaster(String content) {
        return MasterProcess.getMenuMaster(content, request);
    }    
    
    @Path("getTariffCode")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getTariffCode(String content){
        return MasterProcess.getTariffCode(content, request);
    }

    /**
     * Employee, Tkbm, shift and holiday records each have separate save, update and delete routes.
     * Every one of these forwards body and request, so MasterProcess receives the same inputs for
     * all three operations.
     */
    @Path("saveMasterEmployee")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String saveMasterEmployee(String content){
        return MasterProcess.saveMasterEmployee(content, request);
    }
	
	    @Path("saveMasterTkbm")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String saveMasterTkbm(String content){
        return MasterProcess.saveMasterTkbm(content, request);
    }
	
    @Path("updateMasterEmployee")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String updateMasterEmployee(String content){
        return MasterProcess.updateMasterEmployee(content, request);
    }
	
	@Path("updateMasterTkbm")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String updateMasterTkbm(String content){
        return MasterProcess.updateMasterTkbm(content, request);
    }
    
    @Path("deleteMasterEmployee")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String deleteMasterEmployee(String content){
        return MasterProcess.deleteMasterEmployee(content, request);
    }
	
	@Path("deleteMasterTkbm")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String deleteMasterTkbm(String content){
        return MasterProcess.deleteMasterTkbm(content, request);
    }
    
     /**
      * The shift list is read through POST like the other lists, with the same request forwarding
      * as saveMasterShift, updateMasterShift and deleteMasterShift below.
      */
     @Path("getShiftList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getShiftList(String content){
        return MasterProcess.getShiftList(content, request);
    }
    
     @Path("saveMasterShift")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String saveMasterShift(String content){
        return MasterProcess.saveMasterShift(content, request);
    }
    
    
     @Path("updateMasterShift")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String updateMasterShift(String content){
        return MasterProcess.updateMasterShift(content, request);
    }
    
    
    
     @Path("deleteMasterShift")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String deleteMasterShift(String content){
        return MasterProcess.deleteMasterShift(content, request);
    }
    
     @Path("getHolidayList")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String getHolidayList(String content){
        return MasterProcess.getHolidayList(content, request);
    }
    
    
     @Path("saveHoliday")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String saveHoliday(String content){
        return MasterProcess.saveHoliday(content, request);
    }
    
    
     @Path("deleteHoliday")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String deleteHoliday(String content){
        return MasterProcess.deleteHoliday(content, request);
    }
    
    
     /**
      * The holiday routes are declared in the order save, delete, update. Declaration order has no
      * effect on matching, which goes by the exact path.
      */
     @Path("updateHoliday")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String updateHoliday(String content){
        return MasterProcess.updateHoliday(content, request);
    }
       
    
    
}
