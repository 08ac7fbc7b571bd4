/*
 * Tells the JAX-RS runtime which resource classes to serve under the webresources path; getClasses
 * builds and returns a new set of them on each call.
 */
package com.pellario.myphi;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/** The start of the service: the servlet container loads it and serves these resources. */
@ApplicationPath("webresources")
public class ApplicationConfig extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        // A HashSet keeps no order, so the runtime receives these classes in no fixed sequence,
        // and a class added twice is kept once.
        Set<Class<?>> resources = new HashSet<>();
        resources.add(UserResource.class);
        resources.add(MasterResource.class);
        resources.add(PersonalResource.class);
        resources.add(ReportResource.class);
        resources.add(EdiResource.class);
        resources.add(MonitoringResource.class);
        resources.add(TbsResource.class);
        resources.add(Tbs2Resource.class);
        resources.add(NotaResource.class);
        resources.add(ReportAkhlakAwardResource.class);
        resources.add(MonitoringParkingBlock_WaitingAreaRecResource.class);
        resources.add(MonitoringParkingBlock_WaitingAreaDelResource.class);
        return resources;
    }
}
