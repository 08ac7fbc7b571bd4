/*
 * Routes HTTP POST calls under the "user" path to static methods of UserProcess with matching
 * names. Each POST method receives the raw body as a string, declared as JSON, and forwards it
 * unparsed together with the injected servlet request. The string UserProcess returns is sent back
 * unchanged as the JSON response. The class keeps no state of its own, so login, menu and class
 * operations can be called in any order as far as this layer is concerned.
 */
package com.pellario.myphi;

import com.pellario.myphi.process.UserProcess;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * REST Web Service
 */
@Path("user")
public class UserResource {

    @Context
    private HttpServletRequest request;

    /**
     * Creates a new instance of UserResource
     */
    public UserResource() {
    }

    /**
     * Retrieves representation of an instance of com.pellario.myphi.UserResource
     *
     * @return an instance of java.lang.String
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String getJson() {
        throw new UnsupportedOperationException();
    }

    /**
     * PUT method for updating or creating an instance of UserResource
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public void putJson(String content) {
    }

    @Path("getUserMenu")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserMenu(String json) {
        return UserProcess.getUserMenu(json, request);
    }

    @Path("getMenuEternal")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getMenuEternal(String json) {
        return UserProcess.getMenuEternal(json, request);
    }

    /**
     * loginUser and loginEternal are distinct routes with identical signatures. Which UserProcess
     * method handles a login depends only on the URL the client posts to, not on anything in the
     * body.
     */
    @Path("loginUser")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String loginUser(String json) {
        return UserProcess.loginUser(json, request);
    }

    @Path("loginEternal")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String loginEternal(String json) {
        return UserProcess.loginEternal(json, request);
    }

    @Path("ResetUser")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String ResetUser(String json) {
        return UserProcess.ResetUser(json, request);
    }

    /**
     * The getUserClass, getUserClassMenu, delUSERmenu and insertUSERmenu routes each come as a
     * plain, CFS and Eternal variant. Each variant is bound to its own UserProcess method rather
     * than chosen by a field in the body.
     */
    @Path("getUserClass")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserClass(String json) {
        return UserProcess.getUserClass(json, request);
    }
    
    @Path("getUserClassCFS")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserClassCFS(String json) {
        return UserProcess.getUserClassCFS(json, request);
    }

    @Path("getUserClassEternal")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserClassEternal(String json) {
        return UserProcess.getUserClassEternal(json, request);
    }

    @Path("getUserClassMenu")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserClassMenu(String json) {
        return UserProcess.getUserClassMenu(json, request);
    }
    
    @Path("getUserClassMenuCFS")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserClassMenuCFS(String json) {
        return UserProcess.getUserClassMenuCFS(json, request);
    }

    @Path("getUserClassMenuEternal")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String getUserClassMenuEternal(String json) {
        return UserProcess.getUserClassMenuEternal(json, request);
    }

    /**
     * The del and insert menu routes are POST endpoints, not DELETE or PUT, so clients must use
     * POST for both.
     */
    @Path("delUSERmenu")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String delUSERmenu(String json) {
        return UserProcess.delUSERmenu(json, request);
    }
    
    @Path("delUSERmenuCFS")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String delUSERmenuCFS(String json) {
        return UserProcess.delUSERmenuCFS(json, request);
    }

    @Path("delUSERmenuEternal")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String delUSERmenuEternal(String json) {
        return UserProcess.delUSERmenuEternal(json, request);
    }

    @Path("insertUSERmenu")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String insertUSERmenu(String json) {
        return UserProcess.insertUSERmenu(json, request);
    }
    
    @Path("insertUSERmenuCFS")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String insertUSERmenuCFS(String json) {
        return UserProcess.insertUSERmenuCFS(json, request);
    }

    @Path("insertUSERmenuEternal")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String insertUSERmenuEternal(String json) {
        return UserProcess.insertUSERmenuEternal(json, request);
    }

    /**
     * addUserClass and deleteUserClass have no CFS or Eternal variants. They forward the body and
     * request like every other route in this class.
     */
    @Path("addUserClass")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String addUserClass(String json) {
        return UserProcess.addUserClass(json, request);
    }

    @Path("deleteUserClass")
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public String deleteUserClass(String json) {
        return UserProcess.deleteUserClass(json, request);
    }
}
