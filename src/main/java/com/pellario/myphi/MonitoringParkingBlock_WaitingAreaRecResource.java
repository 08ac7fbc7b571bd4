/*
 * Exposes JSON POST endpoints under the monitoringParkingBlock path. Each endpoint hands the raw
 * request body to the matching static method of MonitoringParkingBlock_WaitingAreaRecProcess and
 * returns that method's string as the response body. Nothing here parses, validates or keeps data
 * between calls, so the endpoints are independent and may be called in any order. Each URL is the
 * class path joined to the method's own segment, such as monitoringParkingBlock/WaitingArea_Rec_2C
 * under the application's base path, so what any one endpoint does depends wholly on the process
 * method it calls.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.MonitoringParkingBlock_WaitingAreaRecProcess;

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
 * Root segment shared by every endpoint in this class; changing it moves all of their URLs at
 * once.
 */
@Path("monitoringParkingBlock")
public class MonitoringParkingBlock_WaitingAreaRecResource {

    /**
     * The JAX-RS runtime fills this in from the current request. By default it creates a resource
     * instance per request, so the value is not shared between calls.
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

    @Path("WaitingArea_Rec_1A")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1A(String content) {
        // The returned string is written as it is, and JAX-RS answers 204 No Content if it is
        // null. Any exception thrown by the process method is not caught here and passes to the
        // runtime to be turned into a response.
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1A(content);
    }

    @Path("WaitingArea_Rec_1B")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1B(String content) {
        // The Java method name, the path segment and the process method all use the same
        // identifier. Renaming the segment alone changes the URL clients must call, and renaming
        // the process method alone stops this call from compiling.
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1B(content);
    }

    @Path("WaitingArea_Rec_1C")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1C(content);
    }

    /**
     * Path matching is literal and case sensitive, so a client that sends a lower-case or
     * misspelled segment gets 404 instead of reaching this handler.
     */
    @Path("WaitingArea_Rec_1Z")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1Z(content);
    }

    /**
     * This segment puts the letter before the digit, unlike its neighbours; it is still matched
     * exactly as written here.
     */
    @Path("WaitingArea_Rec_D1")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_D1(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_D1(content);
    }

    @Path("WaitingArea_Rec_E1")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_E1(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_E1(content);
    }


    /**
     * Declaration order does not affect routing. This endpoint sits after D1 and E1 yet is matched
     * purely on its path, so methods can be reordered freely.
     */
    @Path("WaitingArea_Rec_1D")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1D(content);
    }

    @Path("WaitingArea_Rec_1E")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1E(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1E(content);
    }

    @Path("WaitingArea_Rec_1F")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1F(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1F(content);
    }
    
    @Path("WaitingArea_Rec_1G")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_1G(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_1G(content);
    }

    /**
     * content is passed on unchanged, so whatever fields or format the process method needs in its
     * JSON must come from the client.
     */
    @Path("WaitingArea_Rec_2A")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_2A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_2A(content);
    }

    @Path("WaitingArea_Rec_2B")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_2B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_2B(content);
    }

    @Path("WaitingArea_Rec_2C")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_2C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_2C(content);
    }

    @Path("WaitingArea_Rec_2D")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_2D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_2D(content);
    }
    
    /**
     * A new endpoint repeats this four-annotation block with a new segment and a matching static
     * process method. Reusing an existing segment with the same HTTP method and media types would
     * make matching ambiguous.
     */
    @Path("WaitingArea_Rec_2Z")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_2Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_2Z(content);
    }

    @Path("WaitingArea_Rec_3A")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_3A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_3A(content);
    }

    @Path("WaitingArea_Rec_3B")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_3B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_3B(content);
    }

    @Path("WaitingArea_Rec_3C")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_3C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_3C(content);
    }

    @Path("WaitingArea_Rec_3D")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_3D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_3D(content);
    }

    @Path("WaitingArea_Rec_3Z")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_3Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_3Z(content);
    }

    /**
     * Groups 1, 2, 3 and 6 each have a Z segment, but group four stops at D, so a request for
     * WaitingArea_Rec_4Z is not routed to this class.
     */
    @Path("WaitingArea_Rec_4A")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_4A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_4A(content);
    }

    @Path("WaitingArea_Rec_4B")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_4B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_4B(content);
    }

    @Path("WaitingArea_Rec_4C")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_4C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_4C(content);
    }

    @Path("WaitingArea_Rec_4D")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_4D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_4D(content);
    }

    /**
     * Group five runs from A to G with no Z segment. Like every endpoint here it holds no state,
     * so concurrent requests to it share nothing in this class.
     */
    @Path("WaitingArea_Rec_5A")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5A(content);
    }

    @Path("WaitingArea_Rec_5B")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5B(content);
    }

    @Path("WaitingArea_Rec_5C")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5C(content);
    }

    @Path("WaitingArea_Rec_5D")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5D(content);
    }
    
    @Path("WaitingArea_Rec_5E")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5E(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5E(content);
    }
    
    @Path("WaitingArea_Rec_5F")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5F(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5F(content);
    }
    
    @Path("WaitingArea_Rec_5G")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_5G(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_5G(content);
    }

    /**
     * Group six follows the same A to D then Z pattern as groups two and three, each segment
     * mapping one-to-one onto a process method.
     */
    @Path("WaitingArea_Rec_6A")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_6A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_6A(content);
    }

    @Path("WaitingArea_Rec_6B")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_6B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_6B(content);
    }

    @Path("WaitingArea_Rec_6C")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_6C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_6C(content);
    }

    @Path("WaitingArea_Rec_6D")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_6D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_6D(content);
    }
    
    /**
     * As with the rest, the JSON media type is only declared. The string the process method
     * returns is sent with that type without being checked as JSON here.
     */
    @Path("WaitingArea_Rec_6Z")
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public String WaitingArea_Rec_6Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.WaitingArea_Rec_6Z(content);
    }
}
