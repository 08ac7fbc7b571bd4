/*
 * Seeds six gate trucks that combine job type KE or SP2, zone 1A, 2B or D1, and an optional buffer
 * or stack time. It then checks which container numbers each monitoringParkingBlock waiting-area
 * route returns. Receiving routes list only KE trucks and delivery routes list only SP2 trucks,
 * each limited to its own zone. A truck that already has a buffer or stack time drops out.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class WaitingAreaResourceTest extends ServiceTestBase {

    /** A truck at the gate with its container's stack and its parking and buffer times. */
    static void truck(String key, String jobType, String zone, String buffered, String stacked) throws Exception {
        // The key serves as container key, container number and truck-id suffix. buffered and
        // stacked are raw SQL literals such as NULL or SYSDATE, and stacked fills both stack
        // columns.
        sql("INSERT INTO CTPRE_IN_GATE (CONTAINER_KEY, ORDER_NO, CONTAINER_NO, TRUCK_ID, GATE_IN_TIME, JOB_TYPE, HIST_FLG, STACK_ON_YARD, STACK_ON_TRK) "
                        + "VALUES ('" + key + "', 'WO', '" + key + "', 'B-" + key + "', SYSDATE, '" + jobType + "', 'N', " + stacked + ", " + stacked + ")",
                "INSERT INTO CTPRE_BUFFER (CONTAINER_KEY, IN_PARK_TS, IN_BUFFER_TS) VALUES ('" + key + "', SYSDATE - 0.0520833, " + buffered + ")",
                "INSERT INTO ITEM_LOCATION (ITEM_KEY, STACK, STK_PCH, STK_CLASS) VALUES ('" + key + "', '" + zone + "', 'C', 'Y')");
    }

    @BeforeClass
    public static void trucks() throws Exception {
        truck("WKE1A", "KE", "1A", "NULL", "NULL");
        // This truck has a buffer time, so 1A receiving must leave it out.
        truck("WKE1AB", "KE", "1A", "SYSDATE", "NULL");
        truck("WKE2B", "KE", "2B", "NULL", "NULL");
        truck("WSP1A", "SP2", "1A", "NULL", "NULL");
        // This truck has a stack time, so 1A delivery must leave it out.
        truck("WSP1AS", "SP2", "1A", "NULL", "SYSDATE");
        truck("WSPD1", "SP2", "D1", "NULL", "NULL");
    }

    /**
     * Asserts success and returns CONTAINER_NO values in reply order.
     */
    static List<Object> containers(String route) throws Exception {
        List<Object> found = new ArrayList<>();
        JSONObject reply = post("monitoringParkingBlock/" + route, "{\"USERNAME\":\"ops\",\"ADDR\":\"10.0.0.9\"}");
        assertEquals("00", reply.get("sts_code"));
        for (Object row : (JSONArray) reply.get("data")) {
            found.add(((JSONObject) row).get("CONTAINER_NO"));
        }
        return found;
    }

    @Test
    public void receivingZoneListsItsOwnWaitingTrucks() throws Exception {
        assertEquals(List.of("WKE1A"), containers("WaitingArea_Rec_1A"));
        assertEquals(List.of("WKE2B"), containers("WaitingArea_Rec_2B"));
        assertEquals(List.of(), containers("WaitingArea_Rec_D1"));
        // Only this test calls the 2B receiving route, so exactly one log row is expected for it.
        assertEquals(1L, value("SELECT COUNT(*) FROM ET_LOG WHERE PROGRAM = 'Monitoring - Waiting Area Receiving 2B'"));
    }

    @Test
    public void deliveryZoneListsItsOwnWaitingTrucks() throws Exception {
        assertEquals(List.of("WSP1A"), containers("WaitingArea_Del_1A"));
        // No KE truck is in D1, so receiving D1 is empty while delivery D1 finds WSPD1.
        assertEquals(List.of("WSPD1"), containers("WaitingArea_Del_D1"));
        assertEquals(List.of(), containers("WaitingArea_Del_2B"));
    }
}
