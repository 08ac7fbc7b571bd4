/*
 * Exposes a set of POST routes under monitoringParkingBlock, each named WaitingArea_Del_ with a
 * two-character suffix. Each passes the JSON request body as a raw string to the same-named static
 * method of MonitoringParkingBlock_WaitingAreaDelProcess and returns that method's string
 * unchanged. Every handler passes only the body and never the servlet request. The getXml and
 * putXml methods carry no HTTP method annotation, so the runtime routes no call to them. The class
 * keeps no state and does not parse or check the JSON.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.MonitoringParkingBlock_WaitingAreaDelProcess;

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
 * Sub-paths below are appended to this segment, for example POST
 * monitoringParkingBlock/WaitingArea_Del_1A; the Java class name is not part of the URL.
 */
@Path("monitoringParkingBlock")
public class MonitoringParkingBlock_WaitingAreaDelResource {

    @Context
    private HttpServletRequest request;
    private UriInfo context;

    /**
     * Creates a new instance of MonitoringParkingBlock_WaitingAreaDelResource
     */
    public MonitoringParkingBlock_WaitingAreaDelResource() {
    }

    /**
     * Not a route: the Rec resource on the same path serves GET, and two would be ambiguous.
     *
     * @return never returns normally
     */
    @Produces("application/xml")
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * Not a route: the Rec resource on the same path serves PUT, and two would be ambiguous.
     *
     * @param content representation for the resource
     */
    @Consumes("application/xml")
    public void putXml(String content) {
    }

    @Path("WaitingArea_Del_1A")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1A(String content) {
        // A request must declare Content-Type application/json, or it is refused with 415 before
        // reaching this method. The body text then passes through unexamined.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1A(content);
    }
    
    @Path("WaitingArea_Del_1B")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1B(String content) {
        // Each handler maps one path to one process method of the same name, so adding a suffix
        // means adding both a route here and the matching static method.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1B(content);
    }
    
    @Path("WaitingArea_Del_1C")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1C(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1C(content);
    }
    
    /**
     * Z suffixes appear after 1, 2, 3 and 6. They are ordinary separate routes, and nothing here
     * treats them specially.
     */
    @Path("WaitingArea_Del_1Z")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1Z(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1Z(content);
    }
    
    /**
     * WaitingArea_Del_D1 and WaitingArea_Del_1D are distinct paths calling distinct process
     * methods, so the letter-digit order in the suffix must match exactly.
     */
    @Path("WaitingArea_Del_D1")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_D1(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_D1(content);
    }
    
    /**
     * Likewise, E1 is not an alias of 1E below. Matching is literal and case-sensitive, so e1 or
     * 1e would reach neither.
     */
    @Path("WaitingArea_Del_E1")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_E1(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_E1(content);
    }
    
    /**
     * Declared after D1 and E1; declaration order does not affect which handler a path reaches.
     */
    @Path("WaitingArea_Del_1D")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1D(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1D(content);
    }
    
    @Path("WaitingArea_Del_1E")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1E(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1E(content);
    }
    
    @Path("WaitingArea_Del_1F")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1F(String content) {
        // If the process method returns null, the client receives 204 No Content instead of a JSON
        // string.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1F(content);
    }
    
    @Path("WaitingArea_Del_1G")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_1G(String content) {
        // A caller whose Accept header rules out application/json gets 406 before this handler
        // runs.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_1G(content);
    }
    
    @Path("WaitingArea_Del_2A")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_2A(String content) {
        // Exceptions from the process call are not caught here and go to the JAX-RS runtime and
        // any registered exception mappers.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_2A(content);
    }
    
    @Path("WaitingArea_Del_2B")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_2B(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_2B(content);
    }
    
    @Path("WaitingArea_Del_2C")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_2C(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_2C(content);
    }
    
    @Path("WaitingArea_Del_2D")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_2D(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_2D(content);
    }
    
    @Path("WaitingArea_Del_2Z")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_2Z(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_2Z(content);
    }
    
    /**
     * Only POST is declared for each of these sub-paths, so a GET to one of them yields 405 Method
     * Not Allowed.
     */
    @Path("WaitingArea_Del_3A")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_3A(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_3A(content);
    }
    
    @Path("WaitingArea_Del_3B")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_3B(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_3B(content);
    }
    
    @Path("WaitingArea_Del_3C")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_3C(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_3C(content);
    }
    
    @Path("WaitingArea_Del_3D")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_3D(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_3D(content);
    }
    
    @Path("WaitingArea_Del_3Z")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_3Z(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_3Z(content);
    }
    
    /**
     * The 4 group has suffixes A to D, each keeping the one-line delegation with the body as the
     * only argument.
     */
    @Path("WaitingArea_Del_4A")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_4A(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_4A(content);
    }
    
    @Path("WaitingArea_Del_4B")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_4B(String content) {
        // The returned string is written as the response entity with media type application/json,
        // whatever its content.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_4B(content);
    }
    
    @Path("WaitingArea_Del_4C")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_4C(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_4C(content);
    }
    
    @Path("WaitingArea_Del_4D")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_4D(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_4D(content);
    }
    
    /**
     * The 5 group runs from 5A to 5G, and each letter is its own route and its own process method.
     */
    @Path("WaitingArea_Del_5A")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5A(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5A(content);
    }
    
    @Path("WaitingArea_Del_5B")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5B(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5B(content);
    }
    
    @Path("WaitingArea_Del_5C")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5C(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5C(content);
    }
    
    @Path("WaitingArea_Del_5D")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5D(String content) {
        // The body arrives as one String, so the whole request is read into memory before the
        // process method sees it.
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5D(content);
    }
    
    @Path("WaitingArea_Del_5E")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5E(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5E(content);
    }
    
    @Path("WaitingArea_Del_5F")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5F(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5F(content);
    }
    
    @Path("WaitingArea_Del_5G")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_5G(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_5G(content);
    }
    
    /**
     * The 6 group, 6A to 6D plus 6Z, closes the class, and each of its routes forwards the body
     * alone like the routes above.
     */
    @Path("WaitingArea_Del_6A")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_6A(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_6A(content);
    }
    
    @Path("WaitingArea_Del_6B")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_6B(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_6B(content);
    }
    
    @Path("WaitingArea_Del_6C")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_6C(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_6C(content);
    }
    
    @Path("WaitingArea_Del_6D")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_6D(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_6D(content);
    }
    
    @Path("WaitingArea_Del_6Z")
    @POST
    @Produces("application/json")
    @Consumes("application/json")
    public String WaitingArea_Del_6Z(String content) {
        return MonitoringParkingBlock_WaitingAreaDelProcess.WaitingArea_Del_6Z(content);
    }
}
