/*
 * Exposes EDI operations as JSON-over-POST endpoints under the edi path. Each handler hands the
 * request body, as an unparsed string, to the static method of the same name in EdiProcess and
 * returns that method's string as the response. The class holds no state of its own beyond the
 * injected servlet request, which only the three *_Update handlers pass along. The GET and PUT
 * handlers on the base path delegate to nothing.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.EdiProcess;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

/**
 * Each method-level path below is appended to this segment, so the monitoring handler answers POST
 * edi/EdiMonitoring.
 */
@Path("edi")
public class EdiResource {

    /**
     * Filled in by the JAX-RS runtime for the call being served, not by the empty constructor.
     */
    @Context
    private HttpServletRequest request;
    private UriInfo context;

    /**
     * Creates a new instance of EdiResource
     */
    public EdiResource() {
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

    @Path("EdiMonitoring")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String EdiMonitoring(String content) {
        // Because of @Consumes, a request with a Content-Type other than application/json is
        // refused with 415 before this runs. The JSON itself is not parsed or checked here.
        return EdiProcess.EdiMonitoring(content);
    }
    
    @Path("Edi_Send2_Agent")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send2_Agent(String content) {
        return EdiProcess.Edi_Send2_Agent(content);
    }
    
    @Path("Edi_Send_Agent")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Agent(String content) {
        return EdiProcess.Edi_Send_Agent(content);
    }
    
    @Path("Edi_Send_Agent_Update")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Agent_Update(String content){
        // Unlike Edi_Send_Agent, this variant also hands over the servlet request, so EdiProcess
        // receives request data beyond the body.
        return EdiProcess.Edi_Send_Agent_Update(content, request);
    }
    
    @Path("Edi_Send_Lop")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Lop(String content){
        return EdiProcess.Edi_Send_Lop(content);
    }
    
    
    @Path("Edi_Send_Log")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Log(String content){
        return EdiProcess.Edi_Send_Log(content);
    }
    
    
    @Path("Edi_Send_Log_Update")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Log_Update(String content){
        return EdiProcess.Edi_Send_Log_Update(content, request);
    }
    
    
    @Path("Edi_Send_Service")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Service(String content){
        return EdiProcess.Edi_Send_Service(content);
    }
    
    
    @Path("Edi_Send_Service_Update")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String Edi_Send_Service_Update(String content){
        return EdiProcess.Edi_Send_Service_Update(content, request);
    }
    
    @Path("SelectContainer")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String SelectContainer(String content){
        return EdiProcess.SelectContainer(content);
    }
    
    @Path("SelectAgent")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String SelectAgent(String content){
       // If EdiProcess returns null, JAX-RS answers with 204 No Content instead of a JSON body.
       return EdiProcess.SelectAgent(content);
        
    }
	
	
    @Path("SelectVessel")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String SelectVessel(String content){
       return EdiProcess.SelectVessel(content);
        
    }

}
