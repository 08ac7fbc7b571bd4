package com.pellario.myphi;

import java.io.FileReader;
import java.io.Reader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.servlet.ServletContainer;
import org.h2.tools.RunScript;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Starts, once for all tests, the database stand-in (H2 in Oracle mode, with the stand-in's
 * functions, the schema and the rows that ship with the service) and the service itself: the
 * application class under Jersey's servlet in Jetty. Tests post JSON to it over HTTP.
 */
public abstract class ServiceTestBase {

    static final String URL = "jdbc:h2:mem:myphi-test;DB_CLOSE_DELAY=-1;MODE=Oracle";
    static String base;
    static Connection db;

    static {
        try {
            System.setProperty("db.url", URL);
            System.setProperty("db.user", "myphi");
            System.setProperty("db.password", "myphi");
            db = DriverManager.getConnection(URL, "myphi", "myphi");
            for (String script : new String[] {"stubs/h2/functions.sql", "src/main/resources/db/schema.sql", "stubs/h2/rowid.sql",
                    "src/main/resources/db/data.sql"}) {
                try (Reader reader = new FileReader(script)) {
                    RunScript.execute(db, reader);
                }
            }
            Server server = new Server(0);
            ServletContextHandler context = new ServletContextHandler();
            ServletHolder jersey = new ServletHolder(new ServletContainer());
            jersey.setInitParameter("javax.ws.rs.Application", ApplicationConfig.class.getName());
            context.addServlet(jersey, "/webresources/*");
            server.setHandler(context);
            server.start();
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/webresources/";
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Posts the JSON body to the route and reads the JSON reply. */
    static JSONObject post(String route, String json) throws Exception {
        return post(route, json, null);
    }

    static JSONObject post(String route, String json, String username) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + route))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json));
        if (username != null) {
            request.header("USERNAME", username);
        }
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new AssertionError(route + " answered " + response.statusCode() + ": " + response.body());
        }
        return (JSONObject) new JSONParser().parse(response.body());
    }

    /** Runs setup statements on the stand-in. */
    static void sql(String... statements) throws Exception {
        try (Statement statement = db.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** The first column of the first row, or null. */
    static Object value(String query) throws Exception {
        try (Statement statement = db.createStatement(); ResultSet rs = statement.executeQuery(query)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
