/*
 * Routes JSON POST requests under "reportAkhlakAward" to same-named static methods of
 * ReportAkhlakAwardProcess. Only the raw request body is passed, and the resulting string is
 * returned as the JSON response. Endpoints come in pairs, a base name and the same name with a
 * _create suffix, and each one is wired to its own process method. None of these handlers forward
 * the servlet request, so anything the process layer needs must arrive in the body.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.ReportAkhlakAwardProcess;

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

@Path("reportAkhlakAward")
public class ReportAkhlakAwardResource {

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
     * Paths keep their underscores and case, so a client must call POST
     * reportAkhlakAward/Akhlak_award_artg exactly. A mismatched Content-Type or Accept header is
     * refused by JAX-RS before the method runs.
     */
    @Path("Akhlak_award_artg")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_artg(String content) {
        // The body is not parsed here; an empty or malformed string goes straight to the process
        // method.
        return ReportAkhlakAwardProcess.Akhlak_award_artg(content);
    }

    @Path("Akhlak_award_artg_create")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_artg_create(String content) {
        // Paired with Akhlak_award_artg above but dispatched to a separate process method; the
        // resource layer shares nothing between the two calls.
        return ReportAkhlakAwardProcess.Akhlak_award_artg_create(content);
    }

    @Path("Akhlak_award_rtg")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_rtg(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_rtg(content);
    }

    @Path("Akhlak_award_rtg_create")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_rtg_create(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_rtg_create(content);
    }

    @Path("Akhlak_award_rs")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_rs(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_rs(content);
    }

    @Path("Akhlak_award_rs_create")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_rs_create(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_rs_create(content);
    }

    @Path("Akhlak_award_ht")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_ht(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_ht(content);
    }

    @Path("Akhlak_award_ht_create")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_ht_create(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_ht_create(content);
    }

    @Path("Akhlak_award_cc")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_cc(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_cc(content);
    }

    @Path("Akhlak_award_cc_create")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_cc_create(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_cc_create(content);
    }

    /**
     * Adding another report means copying this annotation block and pointing it at a new process
     * method. The path string and the Java method name are independent, so renaming one does not
     * move the other.
     */
    @Path("Akhlak_award_non_operator")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_non_operator(String content) {
        return ReportAkhlakAwardProcess.Akhlak_award_non_operator(content);
    }

    @Path("Akhlak_award_non_operator_create")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Akhlak_award_non_operator_create(String content) {
        // This is the last of the pairs. Its result string is returned unchanged, so the response
        // format is set entirely by the process layer.
        return ReportAkhlakAwardProcess.Akhlak_award_non_operator_create(content);
    }

}
