/*
 * Exposes report endpoints under "report". Each is a JSON POST that passes only the raw body to a
 * same-named static method of ReportProcess and returns that method's string unchanged. The
 * handlers hold no logic or state, so changes to report behavior belong in ReportProcess.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.ReportProcess;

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

@Path("report")
public class ReportResource {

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
     * The path keeps its mixed case, and JAX-RS matching is case-sensitive, so clients must post
     * to report/ContainerTYpe exactly.
     */
    @Path("ContainerTYpe")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ContainerTYpe( String content){
    	// No servlet request is passed, so a report can depend only on the JSON body.
    	return ReportProcess.ContainerTYpe(content); 
    }
    
    @Path("ProduksiCfs")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String ProduksiCfs( String content){
    	return ReportProcess.ProduksiCfs(content); 
    }
    
    @Path("Tbs")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String Tbs( String content){
    	return ReportProcess.Tbs(content); 
    }
    
    @Path("TbsAktif")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String TbsAktif( String content){
    	return ReportProcess.TbsAktif(content); 
    }
    
    @Path("KursInter")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String KursInter( String content){
    	return ReportProcess.KursInter(content); 
    }
    
    @Path("DwellingTime")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    public String DwellingTime( String content){
    	// As with the other reports, an empty or malformed body reaches ReportProcess unchanged,
    	// and its returned string becomes the response.
    	return ReportProcess.DwellingTime(content); 
    }
    
}
