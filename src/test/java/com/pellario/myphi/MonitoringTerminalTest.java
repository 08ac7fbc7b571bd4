/*
 * Seeds truck, block, gate, scanner and e-mail service rows once, then posts JSON bodies to
 * monitoring routes and checks each reply's sts_code and data array against those rows. The rows
 * method runs once before all tests, and no test changes those rows directly, so the four tests
 * can run in any order. The data helper asserts a 00 status and returns the data array, and first
 * narrows that to one column of the first row. Routes expected to fail are posted directly so
 * their E9999 code can be read instead of tripping the 00 assertion in data.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Terminal and service monitors. The monitors that count minutes by subtracting dates (gate in,
 * parking area, buffer, outstanding out, operators logged in, face recognition, bank accounts)
 * cannot run on the stand-in and answer E9999 there.
 */
public class MonitoringTerminalTest extends ServiceTestBase {

    /**
     * Shared request body with an ADDR and USERNAME pair, sent to every route that takes no filter
     * of its own.
     */
    static final String BODY = "{\"ADDR\":\"10.1.1.1\",\"USERNAME\":\"ops\"}";

    @BeforeClass
    public static void rows() throws Exception {
        // Formatted as dd/MM/yyyy to match the text form in which TBS_DATE is stored, so the first
        // outstanding-in row falls on today and the second one, with a fixed old date, does not;
        // Count_Data and OutstandingIN_Data each expect only the first.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        sql("INSERT INTO DZ_TRUCK_OUTSTANDING_IN (TBS_DATE, TBS_TIME, CONTAINER_NO, TRUCK_ID) VALUES ('" + today + "', '21:00-23:59', 'OUTU1000001', 'B 1 IN')",
                "INSERT INTO DZ_TRUCK_OUTSTANDING_IN (TBS_DATE, TBS_TIME, CONTAINER_NO, TRUCK_ID) VALUES ('01/01/2020', '21:00-23:59', 'OUTU1000002', 'B 2 IN')",
                "INSERT INTO DZ_TRUCK_SUMMARY_COUNT (COUNT_TRUCK) VALUES (7)",
                "INSERT INTO DZ_TRUCK_BLOCK_ARTG_COUNT (COUNT_BLOCK_ARTG) VALUES (2)",
                "INSERT INTO DZ_TRUCK_BLOCK_RTG_COUNT (COUNT_BLOCK_RTG) VALUES (3)",
                "INSERT INTO DZ_TRUCK_PER_BLOCK_COUNT (COUNT_PER_BLOCK) VALUES (4)",
                "INSERT INTO DZ_CONTAINER_BLOCK_COUNT (COUNT_CONTAINER_BLOCK) VALUES (50)",
                "INSERT INTO DZ_CONTAINER_BLOCK_KAPASITAS (KAPASITAS) VALUES (100)",
                "INSERT INTO DZ_CONTAINER_BLOCK_2_RFR (COUNT_RFR) VALUES (5)",
                "INSERT INTO DZ_TRUCK_BLOCK_ARTG (STACK, CONTAINER_NO, TRUCK_ID) VALUES ('1D ', 'ARTG1D00001', 'B 1D')",
                "INSERT INTO DZ_TRUCK_BLOCK_ARTG (STACK, CONTAINER_NO, TRUCK_ID) VALUES ('5B', 'ARTG5B00001', 'B 5B')",
                "INSERT INTO DZ_TRUCK_BLOCK_RTG (STACK, CONTAINER_NO, TRUCK_ID) VALUES ('1A', 'RTG1A000001', 'B 1A')",
                "INSERT INTO DZ_TRUCK_BLOCK_RTG (STACK, CONTAINER_NO, TRUCK_ID) VALUES ('2B', 'RTG2B000001', 'B 2B')",
                "INSERT INTO CTPRE_GATE_FAIL (CONTAINER_KEY, CONTAINER_NO, TRUCK_ID, CRT_TS) VALUES ('MF1', 'FAIL1000001', 'B 9 F', SYSDATE)",
                "INSERT INTO CTPRE_GATE_FAIL_DET (CONTAINER_KEY) VALUES ('MF1')",
                "INSERT INTO CUSTOMER (CUSTOMER, FULL_NAME) VALUES ('MC1', 'PT MONITOR')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, CUSTOMER) VALUES ('MO1', 'MC1')",
                "INSERT INTO CTPRE_IN_GATE_HIST (CONTAINER_KEY, ORDER_NO, CONTAINER_NO, TRUCK_ID, JOB_TYPE, CTR_STATUS, GATE_IN_TIME, GATE_OUT_TIME, CREATE_DATE, ID_RFID) "
                        + "VALUES ('MK1', 'MO1', 'GOUT1000001', 'B 1 OUT', 'SP2', 'MTY', SYSDATE - 0.1, SYSDATE, SYSDATE, 'RF1')",
                "INSERT INTO CTPRE_TRUCK_RFID_HIST (ID_RFID, GATE_NO, CRT_TS) VALUES ('RF1', 'GR3', SYSDATE - 0.05)",
                "INSERT INTO LOG_GAMMA_RAY (CONTAINER_KEY, CRT_TS) VALUES ('MK1', SYSDATE - 0.05)",
                "INSERT INTO ITEM_IMG (ITEM_KEY, IMG_PATH) VALUES ('MK1', 'D:\\camxr\\MK1_gamma1.jpg')",
                "INSERT INTO MON_GAMMA_XRAY (CONTAINER_NO, CTR_STATUS, JOB_TYPE) VALUES ('XRAY1000001', 'FCL', 'KE')",
                "INSERT INTO MON_GAMMA_XRAY (CONTAINER_NO, CTR_STATUS, JOB_TYPE) VALUES ('XRAY1000002', 'MTY', 'SP2')",
                "INSERT INTO CARGO_DELIVERY_PLAN (JOB_ORDER_TRUCK, CUSTOMER, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME, TRUCK_ID) VALUES ('JO1', 'MC1', TRUNC(SYSDATE), '08:00', '10:00', 'B 3 C')",
                "INSERT INTO CTPRE_CARGO_LOG (JOB_ORDER, ERRCD, ERRMSG, CRT_TS) VALUES ('JO1', 'ERC-0002', 'Truck not booked', SYSDATE)",
                "INSERT INTO CTPRE_CARGO_LOG (JOB_ORDER, ERRCD, ERRMSG, CRT_TS) VALUES ('JO1', 'ERC-0011', 'Passed', SYSDATE)");
        // One service row per name, all with the same agent and timing; four names are each
        // matched by one service monitor below, and OTHER is a row no test asks for.
        for (String service : new String[] {"AUTOCOLLECTION", "SAP_NOTA_CFS", "KURS", "KPI1", "OTHER"}) {
            sql("INSERT INTO WEB_EMAIL_BLAST_SERVICE (AGENT, SERVICE, SERVICE_DESC, BLAST_TIME, BLAST_START, LAST_SEND_TIME, STATUS, TYPEZ) "
                    + "VALUES ('PORT', '" + service + "', 'service " + service + "', 10, SYSDATE - 1, SYSDATE, '1', '0')");
        }
    }

    /**
     * Posts the body to the route under monitoring/ and fails the test unless sts_code is 00,
     * using the route and the whole reply as the message; the returned array may still be empty.
     */
    static JSONArray data(String route, String body) throws Exception {
        JSONObject reply = post("monitoring/" + route, body);
        assertEquals(route + " " + reply, "00", reply.get("sts_code"));
        return (JSONArray) reply.get("data");
    }

    /**
     * An empty data array makes get(0) throw IndexOutOfBoundsException, since JSONArray is an
     * ArrayList, so a missing row errors the test rather than failing an assertion.
     */
    static Object first(String route, String body, String column) throws Exception {
        return ((JSONObject) data(route, body).get(0)).get(column);
    }

    @Test
    public void terminalMonitorCountsAndLists() throws Exception {
        // Count_Data answers one summary row: OUTSTANDING_IN_NEW is 1 because only the today-dated
        // outstanding-in row counts, and COUNT_TRUCK 7 and KAPASITAS 100 echo the single seeded
        // rows of their tables.
        JSONObject counts = (JSONObject) data("Count_Data", BODY).get(0);
        assertEquals(1L, counts.get("OUTSTANDING_IN_NEW"));
        assertEquals(7, ((Number) counts.get("COUNT_TRUCK")).intValue());
        assertEquals(100, ((Number) counts.get("KAPASITAS")).intValue());
        JSONArray outstanding = data("OutstandingIN_Data", BODY);
        assertEquals(1, outstanding.size());
        assertEquals("OUTU1000001", ((JSONObject) outstanding.get(0)).get("CONTAINER_NO"));
        assertEquals("FAIL1000001", first("ExceptionArea_Data", BODY, "CONTAINER_NO"));
        assertEquals("GOUT1000001", first("GateOut_Data", BODY, "CONTAINER_NO"));
        // Each block table holds two seeded rows, and each list returns both.
        assertEquals(2, data("BlockARTG_Data", BODY).size());
        assertEquals(2, data("BlockRTG_Data", BODY).size());
        // These routes are posted without the data helper so their non-00 status does not fail
        // there; each must answer E9999.
        for (String minutes : new String[] {"GateIn_Data", "ParkingArea_Data", "BufferIn_Data", "OutstandingOUT_Data"}) {
            assertEquals(minutes, "E9999", post("monitoring/" + minutes, BODY).get("sts_code"));
        }
    }

    @Test
    public void blockRoutesListTheirOwnBlock() throws Exception {
        // The 1D row was stored with stack '1D ' including a trailing space and is still expected
        // here, while the 5C route finds nothing because the only other ARTG row is in 5B.
        assertEquals("ARTG1D00001", first("ARTG_1D_Data", BODY, "CONTAINER_NO"));
        assertEquals(0, data("ARTG_5C_Data", BODY).size());
        // RTG_1A returns just one of the two RTG rows, so the block routes filter by block rather
        // than list the whole table.
        JSONArray block = data("RTG_1A_Data", BODY);
        assertEquals(1, block.size());
        assertEquals("RTG1A000001", ((JSONObject) block.get(0)).get("CONTAINER_NO"));
        assertEquals("RTG2B000001", first("RTG_2B_Data", BODY, "CONTAINER_NO"));
    }

    @Test
    public void scannersAndGates() throws Exception {
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // A one-day period from today to today; MK1's gate-in and gate-out times lie within the
        // last few hours, so the hicoscan list finds GOUT1000001.
        String period = "{\"TGL1\":\"" + today + "\",\"TGL2\":\"" + today + "\"}";
        assertEquals("GOUT1000001", first("MonTrukHicoscan", period, "CONTAINER_NO"));
        // MK1's only image path ends in MK1_gamma1.jpg, and the route is expected to answer only
        // the part after the item key; item MK9 has no image row and must answer A0001 instead of
        // 00.
        assertEquals("_gamma1.jpg", first("MonTrukHicoscan_ListImage", "{\"ITEM\":\"MK1\"}", "IMAGE"));
        assertEquals("A0001", post("monitoring/MonTrukHicoscan_ListImage", "{\"ITEM\":\"MK9\"}").get("sts_code"));
        // An empty body lists both scanner rows; the STATUS and EXPIMP filter of MTY with SP2
        // keeps only the second.
        assertEquals(2, data("MonitoringXray", "{}").size());
        assertEquals("XRAY1000002", first("MonitoringXray", "{\"STATUS\":\"MTY\",\"EXPIMP\":\"SP2\"}", "CONTAINER_NO"));
        // ReportXray joins MK1's gate history to its invoice MO1 and customer MC1 for FULL_NAME,
        // and MK1 has both a gamma-ray log row and an image row behind the IMG_FILE and KESESUAIAN
        // values checked.
        JSONObject xray = (JSONObject) data("ReportXray", period).get(0);
        assertEquals("IMG", xray.get("IMG_FILE"));
        assertEquals("SESUAI", xray.get("KESESUAIAN"));
        assertEquals("PT MONITOR", xray.get("FULL_NAME"));
        // JO1 has two cargo log rows, ERC-0002 and ERC-0011, and the gate log is expected to hold
        // only the first.
        JSONArray gateLog = data("MonGateLog", BODY);
        assertEquals(1, gateLog.size());
        assertEquals("ERC-0002", ((JSONObject) gateLog.get(0)).get("ERRCD"));
        for (String minutes : new String[] {"MonMros", "MonitoringFR"}) {
            assertEquals(minutes, "E9999", post("monitoring/" + minutes, BODY).get("sts_code"));
        }
    }

    @Test
    public void serviceMonitorsListTheirServices() throws Exception {
        // Each service monitor's first row names a different seeded service, so the routes select
        // by service name.
        assertEquals("AUTOCOLLECTION", first("MonAutocollection", BODY, "SERVICE"));
        assertEquals("SAP_NOTA_CFS", first("MonitoringSendNota", BODY, "SERVICE"));
        assertEquals("KURS", first("MonitoringInternal", BODY, "SERVICE"));
        // KPI1 was seeded with STATUS '1', BLAST_TIME 10 and LAST_SEND_TIME set to now, and the
        // route is expected to report it as ON.
        JSONObject kpi = (JSONObject) data("MonitoringExternal", BODY).get(0);
        assertEquals("KPI1", kpi.get("SERVICE"));
        assertEquals("ON", kpi.get("STATUS"));
        assertEquals("E9999", post("monitoring/MonitoringBank", BODY).get("sts_code"));
    }
}
