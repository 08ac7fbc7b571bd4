/*
 * Checks the gate, STID card, equipment performance, truck tracking and cargo look-up routes under
 * the monitoring path. A class-wide fixture seeds a customer, two delivery plans for today, one
 * STID card, a berthed vessel with its call sign, and forklift equipment and an operator. Each
 * test posts JSON bodies and asserts either a "00" reply with given rows or the error code a route
 * is pinned to. Some tests insert their own rows first, so the routes have data to rank or total.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Gates, STID, performance, truck tracking and cargo look-ups. findStidData, findNLEData and
 * findDOData build their days with CONNECT BY and format months with an NLS argument, which the
 * stand-in cannot run: they answer E9999 there, as do the monitors that subtract dates.
 */
public class GateStidTruckTest extends ServiceTestBase {

    /**
     * Runs once before all tests. Plan GJ1 has a time window covering the whole day. Plan GJ2 has
     * a TIME_ID instead of start and end times. The vessel joins VESSELS by VES_CODE, and its
     * berth time is a day back.
     */
    @BeforeClass
    public static void plans() throws Exception {
        sql("INSERT INTO CUSTOMER (CUSTOMER, FULL_NAME) VALUES ('GC1', 'PT GATE')",
                "INSERT INTO CARGO_DELIVERY_PLAN (JOB_ORDER_TRUCK, CARGO_KEY, CUSTOMER, HIST_FLG, JOB_ORDER_NO, TRUCK_ID, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME) "
                        + "VALUES ('GJ1', 'GC', 'GC1', 'N', 'GO1', 'B 1 G', TRUNC(SYSDATE), '00:00', '24:00')",
                "INSERT INTO CARGO_DELIVERY_PLAN (JOB_ORDER_TRUCK, CARGO_KEY, CUSTOMER, HIST_FLG, JOB_ORDER_NO, TRUCK_ID, EST_GATE_IN, TIME_ID) "
                        + "VALUES ('GJ2', 'GC', 'GC1', 'N', 'GO1', 'B 2 G', TRUNC(SYSDATE), '1')",
                "INSERT INTO STID_MASTER (KEYUID, TID, TAG_NUMBER, PLAT_NO, COMPANY_NAME, STATUS_CARD) VALUES ('U1', 'TID01', 'TAG01', 'B1234XY', 'PT ANGKUT', 'A')",
                "INSERT INTO VESSELS (VES_CODE, VES_LEN, CALL_SIGN) VALUES ('GVC', 120, 'PKAB')",
                "INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME, VES_CODE, ACT_BERTH_TS, ACT_DEP_TS, BERTH_FR_METRE, AGENT) VALUES ('GV1', 'MV GATE', 'GVC', SYSDATE - 1, TO_DATE('01/01/1900', 'DD/MM/YYYY'), 10, 'AG')",
                "INSERT INTO CHE_MASTER (CHE_ID, KODE_ALAT, CHE_TYPE) VALUES ('FLK1', 'FORKLIFT', 'FLK')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('CHETYPE', 'FLK', 'Forklift')",
                "INSERT INTO OPERATOR_CFS (ID_OPR, OPERATOR_NAME, ACTIVE) VALUES ('OF1', 'Operator FLK', 'Y')");
    }

    /**
     * Same helper as in the cargo monitoring tests: asserts "00", naming the route and reply on
     * failure, then returns the data array.
     */
    static JSONArray data(String route, String body) throws Exception {
        JSONObject reply = post("monitoring/" + route, body);
        assertEquals(route + " " + reply, "00", reply.get("sts_code"));
        return (JSONArray) reply.get("data");
    }

    @Test
    public void trucksPassTheGateAndAreLogged() throws Exception {
        String truck = "{\"CUSTOMER\":\"GC1\",\"JOBORDER\":\"GJ1\",\"REMARKS\":\"ok\",\"TRUCKID\":\"B 1 G\",\"USERNAME\":\"ops\",\"NAMEUSER\":\"Ops\"}";
        // Gate-in of the planned truck answers with the truck id and sets GATE_IN to Y on its
        // CTPRE_CARGO row.
        assertEquals("Suceess GATE IN B 1 G", post("monitoring/gateinSave", truck).get("sts_message"));
        assertEquals("Y", value("SELECT GATE_IN FROM CTPRE_CARGO WHERE JOB_ORDER_TRUCK = 'GJ1'"));
        // Gate-out removes the CTPRE_CARGO row and leaves one copy in the history table.
        assertEquals("Suceess GATE OUT B 1 G", post("monitoring/gateoutSave", truck).get("sts_message"));
        assertEquals(null, value("SELECT 1 FROM CTPRE_CARGO WHERE JOB_ORDER_TRUCK = 'GJ1'"));
        assertEquals(1L, value("SELECT COUNT(*) FROM CTPRE_CARGO_HIST WHERE JOB_ORDER_TRUCK = 'GJ1'"));
        // A gate exception stores its remarks against the job order truck.
        post("monitoring/exceptionSave", "{\"CUSTOMER\":\"GC1\",\"JOBORDER\":\"GJ1\",\"REMARKS\":\"manual\",\"USERNAME\":\"ops\"}");
        assertEquals("manual", value("SELECT REMARKS FROM CTPRE_CARGO_EXCEPTION WHERE JOB_ORDER_TRUCK = 'GJ1'"));
        post("monitoring/SaveImageGate", "{\"FILENAME\":\"g.jpg\",\"NEWFILE\":\"ng.jpg\",\"USERNAME\":\"ops\",\"JOBORDER\":\"GJ1\",\"CUSTOMER\":\"GC1\",\"STATUS\":\"IN\"}");
        // Second photo for the same job, customer and IN status, with only the new name changed.
        post("monitoring/SaveImageGate", "{\"FILENAME\":\"g.jpg\",\"NEWFILE\":\"retaken.jpg\",\"USERNAME\":\"ops\",\"JOBORDER\":\"GJ1\",\"CUSTOMER\":\"GC1\",\"STATUS\":\"IN\"}");
        // a retaken photo replaces the first
        assertEquals("retaken.jpg", value("SELECT LISTAGG(FILE_SAVE) FROM ITEM_IMG_GATE WHERE JOB_ORDER_TRUCK = 'GJ1'"));
        // Opening a container answers with its number appended to the message.
        assertEquals("Suceess save CONTAINER C9", post("monitoring/openContainerSave", "{\"ITEMNO\":\"C9\",\"ITEMKEY\":\"K9\",\"USERNAME\":\"ops\"}").get("sts_message"));
        // Each gate list must answer "00" with an empty search.
        for (String list : new String[] {"findGateInList", "findGateOutList", "findContainerList", "findExceptionList"}) {
            data(list, "{\"SEARCH_BY\":\"\",\"PARAM\":\"\"}");
        }
    }

    @Test
    public void stidCardsAreFoundAndReported() throws Exception {
        // A search by card TID returns the card's tag number.
        assertEquals("TAG01", ((JSONObject) data("STIDSearching", "{\"STID\":\"TID01\",\"PLATNO\":\"\"}").get(0)).get("TAG_NUMBER"));
        // An unknown TID gives an empty list with "00", not an error code.
        assertEquals(0, data("STIDSearching", "{\"STID\":\"NONE\",\"PLATNO\":\"\"}").size());
        data("ListSTIDMaster", "{\"SEARCH_BY\":\"\",\"PARAM\":\"\",\"NOSTID\":\"TID01\"}");
        data("ListSTIDContainer", "{\"SEARCH_BY\":\"\",\"PARAM\":\"\",\"CONTAINER\":\"C\"}");
        // Reporting a card against a container writes a STID_REPORT row keyed by container,
        // holding the TID.
        assertEquals("00", post("monitoring/AddReportSTID", "{\"STID\":\"TID01\",\"ITEM\":\"K9\",\"USERNAME\":\"ops\"}").get("sts_code"));
        assertEquals("TID01", value("SELECT TID FROM STID_REPORT WHERE CONTAINER_KEY = 'K9'"));
        data("listReportSTID", "{}");
        data("findStidMaster", "{}");
        // This route is pinned to E9999 for a date range.
        assertEquals("E9999", post("monitoring/findStidData", "{\"TGL1\":\"01/12/2026\",\"TGL2\":\"31/12/2026\"}").get("sts_code"));
    }

    @Test
    public void performanceAndVessels() throws Exception {
        // The vessel row is joined to VESSELS, which supplies CALL_SIGN.
        JSONObject vessel = (JSONObject) data("findImageVessels", "{}").get(0);
        assertEquals("MV GATE", vessel.get("VES_NAME"));
        assertEquals("PKAB", vessel.get("CALL_SIGN"));
        data("findKinerjaVessels", "{}");
        data("findKinerjaTruck", "{}");
        // Two trucks on crane CC1 with IDLE_JOB 45 and 120, and two KPI rows with MOVE 45 and 120.
        sql("INSERT INTO DASHBOARD_TRUCK_REALTIME_LIST (TRUCK, CC, IDLE_JOB) VALUES ('101', 'CC1', 45)",
                "INSERT INTO DASHBOARD_TRUCK_REALTIME_LIST (TRUCK, CC, IDLE_JOB) VALUES ('102', 'CC1', 120)",
                "INSERT INTO SJK_MON_KPI_ET (MOVE, EX_MOVE, STATUS_CONFIRM, LOC_CY) VALUES (45, 0, 'T', 'BLOK NON LR')",
                "INSERT INTO SJK_MON_KPI_ET (MOVE, EX_MOVE, STATUS_CONFIRM, LOC_CY) VALUES (120, 0, 'T', 'BLOK NON LR')");
        // the busiest truck and the largest move come first
        assertEquals("102", ((JSONObject) data("findKinerjaTruckList", "{\"NOCC\":\"CC1\",\"VESSELS\":\"GV1\"}").get(0)).get("TRUCK"));
        // MOVE 120 precedes 45 in the same way.
        assertEquals(120, ((Number) ((JSONObject) data("BehandleMove", "{}").get(0)).get("MOVE")).intValue());
        data("findKinerjaCCKPIList", "{\"NOCC\":\"CC1\",\"VESSELS\":\"GV1\"}");
        // one move, and hatch moves with and without equipment: 1 + 3 * 5 + 2 * 2
        sql("INSERT INTO ITEM (ITEM_KEY, ITEM_NO, ARR_CAR) VALUES ('GK9', 'GTMU1000009', 'GV1')",
                "INSERT INTO ITEM_LOCATION (ITEM_KEY, CHE_ID, ACTIVITY, CHARGE_FLG) VALUES ('GK9', 'CC1', 'DISC', 'Y')",
                "INSERT INTO HATCH_MOVES (EQP_USED, VES_ID, CC_NO, QTY) VALUES ('Y', 'GV1', 'CC1', 3)",
                "INSERT INTO HATCH_MOVES (EQP_USED, VES_ID, CC_NO, QTY) VALUES (NULL, 'GV1', 'CC1', 2)");
        // The total lands in BOX_KON: 1 for the charged DISC row on CC1, 3 * 5 = 15 for the hatch
        // rows with equipment and 2 * 2 = 4 for those without, giving 20.
        assertEquals(20, ((Number) ((JSONObject) data("findKinerjaCCBoxList", "{\"NOCC\":\"CC1\",\"VESSELS\":\"GV1\"}").get(0)).get("BOX_KON")).intValue());
        // With an empty body this detail route answers E9999.
        assertEquals("E9999", post("monitoring/findImageVesselsDtl", "{}").get("sts_code"));
    }

    @Test
    public void trucksAreTrackedAndCargoLookedUp() throws Exception {
        // Each tracking route must answer "00" for an empty STATUS.
        for (String route : new String[] {"findTruckWaiting", "findTruckProcess", "findTruckPlanning", "findTruckPlanningTo", "findTruckFinish",
            "findTruckHistory", "findCargoStop", "findContainerDetails", "findDamage", "findContainerTBS", "BehandleMove", "BehandleMoveEx"}) {
            data(route, "{\"STATUS\":\"\"}");
        }
        // The planning summary reports 1 in its PLANING1 column for the fixture plans.
        assertEquals(1, ((Number) ((JSONObject) data("findTruckPlanning", "{}").get(0)).get("PLANING1")).intValue());
        // Equipment and operator lists are matched on the ids seeded in the fixture.
        assertEquals(true, data("findEquipmentFLK", "{}").toString().contains("FLK1"));
        assertEquals(true, data("findOperatorFLK", "{}").toString().contains("OF1"));
        sql("INSERT INTO CARGO_TEMP (CARGO_KEY, ITEM_NO, BILL_OF_LADING, CARGO_MARK, HIST_FLG) VALUES ('GT1', 'GTMU1000001', 'BLG1', 'MARK G', 'N')");
        // A cargo key found only in CARGO_TEMP is enough for the barcode look-up to answer "00".
        JSONObject barcode = post("monitoring/informationBarcodeFind", "{\"CARGO_KEY\":\"GT1\",\"NO_BL\":\"\"}");
        assertEquals(barcode.toString(), "00", barcode.get("sts_code"));
        sql("INSERT INTO ITEM (ITEM_KEY, ITEM_NO, SEAL_NO) VALUES ('GK2', 'GTMU1000002', 'SEAL2')",
                "INSERT INTO CARGO (CARGO_KEY, ITEM_KEY, ITEM_NO, BILL_OF_LADING, CUSTOMER, CRT_TS, IS_DANGEROUS) VALUES ('GT2', 'GK2', 'GTMU1000002', 'BLG2', 'GC1', SYSDATE, 2)");
        // With an empty cargo key, the look-up goes by bill of lading and finds the CARGO row. It
        // joins ITEM for the seal number and CUSTOMER for the full name.
        JSONObject stripped = (JSONObject) ((JSONArray) post("monitoring/informationBarcodeFind", "{\"CARGO_KEY\":\"\",\"NO_BL\":\"BLG2\"}").get("data")).get(0);
        assertEquals("GT2", stripped.get("CARGO_KEY"));
        assertEquals("SEAL2", stripped.get("SEAL_NO"));
        assertEquals("PT GATE", stripped.get("FULL_CUSTOMER"));
        // Both of these routes are pinned to E9999 for a date range.
        assertEquals("E9999", post("monitoring/findNLEData", "{\"TGL1\":\"01/12/2026\",\"TGL2\":\"31/12/2026\"}").get("sts_code"));
        assertEquals("E9999", post("monitoring/findDOData", "{\"TGL1\":\"01/12/2026\",\"TGL2\":\"31/12/2026\"}").get("sts_code"));
    }
}
