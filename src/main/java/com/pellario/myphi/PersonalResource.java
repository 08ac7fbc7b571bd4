/*
 * Exposes HTTP endpoints under the "personal" path. Each one accepts a JSON POST body and hands
 * it, unparsed, to a same-named static method of PersonalProcess, together with the current
 * servlet request. The string that method returns is sent back as the JSON response. No parsing,
 * validation or state lives in these handlers, so changes to shift schedule, absence or monthly
 * calculation behavior belong in PersonalProcess. The injected request field is the only shared
 * state, and each handler reads it during its own call.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.PersonalProcess;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("personal")
public class PersonalResource {

    @Context
    private HttpServletRequest request;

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
     * The method-level path joins the class path, so this handler answers POST
     * personal/saveShiftSchedule. Because it consumes and produces application/json, JAX-RS
     * refuses requests whose Content-Type or Accept headers don't match before this code runs.
     */
    @Path("saveShiftSchedule")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String saveShiftSchedule(String content) {
        // The raw body string goes through as-is, so an empty or malformed body reaches
        // PersonalProcess unchanged.
        return PersonalProcess.saveShiftSchedule(content, request);
    }

    @Path("findAbsentApproval")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findAbsentApproval(String content) {

        return PersonalProcess.findAbsentApproval(content, request);

    }

    @Path("findShiftSchedule")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String findShiftSchedule(String content) {
        return PersonalProcess.findShiftSchedule(content, request);
    }

    @Path("deleteAbsent")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String deleteAbsent(String content) {
        return PersonalProcess.deleteAbsent(content, request);
    }
    
    @Path("addAbsentSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String addAbsentSave(String content) {
        return PersonalProcess.addAbsentSave(content, request);
    }
    
    @Path("approveAbsentSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String approveAbsentSave(String content) {
        return PersonalProcess.approveAbsentSave(content, request);
    }
    
    @Path("getStatusAbsentBecomeApprove")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String getStatusAbsentBecomeApprove(String content) {
        return PersonalProcess.getStatusAbsentBecomeApprove(content, request);
    }
    
    @Path("approveAbsentAllSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String approveAbsentAllSave(String content) {
        return PersonalProcess.approveAbsentAllSave(content, request);
    }
    
    @Path("calculateAbsen")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String calculateAbsen(String content) {
        return PersonalProcess.calculateAbsen(content, request);
    }
    
    @Path("updAbsentSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String updAbsentSave(String content) {
        return PersonalProcess.updAbsentSave(content, request);
    }
    
    /**
     * Path matching is case-sensitive, so clients must send UpdRoasterSave with the capital U
     * exactly as written here.
     */
    @Path("UpdRoasterSave")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String UpdRoasterSave(String content) {
        return PersonalProcess.UpdRoasterSave(content, request);
    }
    
     @Path("processGenerateCalculateMonthly")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String processGenerateCalculateMonthly(String content) {
        // Like the other handlers, this returns whatever string the process method builds; the
        // declared JSON type only sets the response content type.
        return PersonalProcess.processGenerateCalculateMonthly(content, request);
    }
    
}
