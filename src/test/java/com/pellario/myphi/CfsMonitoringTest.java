/*
 * Exercises the cargo freight station monitoring routes by posting JSON bodies and checking reply
 * codes, messages and the rows left in the database. A class-wide fixture seeds one container
 * holding ten booked units of one cargo, a truck job for that cargo, a parking buffer row, a yard
 * block, code tables and a small crew of leaders and members. The main test takes that cargo
 * through pick-up, placement, a block move, truck loading and a signed delivery report, checking
 * how many units each activity holds after each step. Other tests add their own cargo, containers
 * or crew rows. They also share the fixture rows, and JUnit fixes no order among tests.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CFS jobs: cargo CS1 (10 units) stripped from container KS1, then delivered by truck JT1; TKBM
 * team work on container KB1. Jobs that age trucks or cargo by subtracting dates answer E9999 on
 * the stand-in.
 */
public class CfsMonitoringTest extends ServiceTestBase {

    /**
     * Runs once before any test. Every statement below is passed to one sql call, so later tests
     * can rely on all of these rows together.
     */
    @BeforeClass
    public static void cargo() throws Exception {
        // Container KS1 is tied to cargo CS1 by ITEM_KEY, and to order OS1 by both
        // CARGO_ATTACH_HEADER and ANNI_CONTAINER. Truck job JT1 is planned for CS1. Leader KT1
        // heads member AN1, while AN2 belongs to another leader, KT9. KT1 already leads the team
        // on container KB1, order OB1.
        sql("INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME, ACT_START_WORK_TS) VALUES ('CV1', 'MV CFS', SYSDATE - 1)",
                "INSERT INTO ITEM (ITEM_KEY, ITEM_NO, LENGTH, CTR_TYPE, CTR_STS, AGENT, SHIPPER, HIST_FLG) VALUES ('KS1', 'CFSU1000001', '40', 'GP', 'FCL', 'AG', 'SH', 'N')",
                "INSERT INTO CARGO (CARGO_KEY, ITEM_KEY, ITEM_NO, CARGO_MARK, NO_MANIFEST, UNITS_BKG, ARR_CAR, BILL_OF_LADING, PKG_TYPE, CPL_MANIFEST, COMMODITY_NAME, VOLUME) "
                        + "VALUES ('CS1', 'KS1', 'CFSU1000001', 'MARK 1', 'M001', 10, 'CV1', 'BL1', 'PK', 'Y', 'TILES', 2)",
                "INSERT INTO CARGO_ATTACH_HEADER (ITEM_KEY, ORDER_NO) VALUES ('KS1', 'OS1')",
                "INSERT INTO ANNI_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO) VALUES ('KS1', 'OS1', 'CFSU1000001')",
                "INSERT INTO CHE_MASTER (CHE_ID, KODE_ALAT) VALUES ('F01', 'FORKLIFT 1')",
                "INSERT INTO OPERATOR_CFS (ID_OPR, OPERATOR_NAME) VALUES ('OP1', 'Budi Forklift')",
                "INSERT INTO CTPRE_CARGO (JOB_ORDER_TRUCK, TRUCK_ID, GATE_IN_TIME, CUSTOMER) VALUES ('JT1', 'B 7 CFS', SYSDATE, 'CC1')",
                "INSERT INTO CARGO_DELIVERY_PLAN (JOB_ORDER_TRUCK, CARGO_KEY, CUSTOMER, HIST_FLG, JOB_ORDER_NO) VALUES ('JT1', 'CS1', 'CC1', 'N', 'JO7')",
                "INSERT INTO CTPRE_BUFFER (CONTAINER_KEY, ID_RFID, IS_PRIORITY, IS_ACTIVE) VALUES ('KP1', 'RF9', 'N', 'N')",
                "INSERT INTO TPKS_MAPPING_LAYOUT (NEW_BLOCK, GROUP_CY, CLOSE_YN) VALUES ('1A', 'CY1', 'N')",
                "INSERT INTO D_MONITORING_PARKING_REKAP (GROUP_CY, NEW_BLOCK) VALUES ('CY1', '1A')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('TALLY', 'T1', 'TALLY SATU')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('CONFIRMBHL', 'BK', 'BONGKAR')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('KAGIATAN', 'P1', 'PERIKSA FISIK')",
                "INSERT INTO ET_TKBM_MASTER (TKBM_ID, FULL_NAME, POSITION, STATUS, GROUP_ID) VALUES ('KT1', 'KETUA SATU', 'KETUA REGU', '1', 'G1')",
                "INSERT INTO ET_TKBM_MASTER (TKBM_ID, FULL_NAME, POSITION, STATUS, PARENT_ID, GROUP_ID) VALUES ('AN1', 'ANGGOTA SATU', 'ANGGOTA', '1', 'KT1', 'G1')",
                "INSERT INTO ET_TKBM_MASTER (TKBM_ID, FULL_NAME, POSITION, STATUS, PARENT_ID, GROUP_ID) VALUES ('AN2', 'ANGGOTA DUA', 'ANGGOTA', '1', 'KT9', 'G9')",
                "INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, CREATE_BY, CREATE_DATE) VALUES ('KB1', 'OB1', 'KT1', 'KETUA SATU', 'ops', SYSDATE)");
    }

    /**
     * Shared body fragment without braces: callers wrap it in braces and append the keys their
     * route needs. strip() rewrites the CS1, KS1 and UNITS values in it by plain text replacement,
     * so those substrings must appear only in the places they are meant to change.
     */
    static final String STRIP = "\"CARGO\":\"CS1\",\"ITEM\":\"KS1\",\"USERNAME\":\"ops\",\"NAMEUSER\":\"Ops\",\"BILLOF\":\"BL1\",\"CHEID\":\"F01\","
            + "\"OPERATOR\":\"OP1\",\"CHEOPER\":\"OP1\",\"STATUS\":\"\",\"UNITS\":\"10\",\"PALLETE\":\"1\",\"PALLETS\":\"1\",\"REMARKS\":\"\",\"REMAKS\":\"\","
            + "\"ADDR\":\"a\",\"STRIPPING_TIME\":\"20261217080000\",\"KEYVALUE\":\"1\",\"KETERANGAN\":\"\",\"KODE\":\"\",\"HARI\":\"\",\"NO_BA\":\"\",\"BA_NO\":\"\"";

    /**
     * Posts to a monitoring route and fails the test, naming the route and the whole reply, unless
     * sts_code is "00". It then returns the reply's data array, which callers index or count.
     */
    static JSONArray data(String route, String body) throws Exception {
        JSONObject reply = post("monitoring/" + route, body);
        assertEquals(route + " " + reply, "00", reply.get("sts_code"));
        return (JSONArray) reply.get("data");
    }

    /**
     * Sums the UNITS of cargo CS1 held under one activity. The activity is pasted into the SQL
     * text, so only literal activity names are passed. With no matching rows SUM yields null, and
     * a caller's intValue would then fail.
     */
    static Object units(String activity) throws Exception {
        return value("SELECT SUM(UNITS) FROM CARGO_LOCATION WHERE CARGO_KEY = 'CS1' AND ACTIVITY = '" + activity + "'");
    }

    @Test
    public void cargoIsStrippedPlacedMovedAndDelivered() throws Exception {
        // The cargo is looked up by container number alone. Before any pick, UNITS_REMAIN equals
        // the ten booked units.
        JSONObject toStrip = (JSONObject) data("findContainerStartStripping", "{\"CONTAINER\":\"CFSU1000001\",\"BILL_OF\":\"\",\"USERNAME\":\"ops\"}").get(0);
        assertEquals("M001", toStrip.get("NO_MANIFEST"));
        assertEquals(10, ((Number) toStrip.get("UNITS_REMAIN")).intValue());
        // Picks 4 of the 10 units to vak V1, block B1. The reply joins vak and block as V1B1 and
        // appends the count.
        assertEquals("Suceess Pick to V1B1 Units : 4", post("monitoring/SaveStartStripping", "{" + STRIP + ",\"VAK\":\"V1\",\"BLOCK\":\"B1\",\"STRIPPINGUNITS\":\"4\"}").get("sts_message"));
        // A further 7 would make 4 + 7 = 11, more than the 10 booked, so this pick is refused and
        // nothing is added.
        assertEquals("Over Capacity PICK UP", post("monitoring/SaveStartStripping", "{" + STRIP + ",\"VAK\":\"V1\",\"BLOCK\":\"B1\",\"STRIPPINGUNITS\":\"7\"}").get("sts_message"));
        assertEquals(4, ((Number) units("PICKUP")).intValue());
        // The block of a location row is stored in column X.
        assertEquals("B1", value("SELECT X FROM CARGO_LOCATION WHERE CARGO_KEY = 'CS1' AND ACTIVITY = 'PICKUP'"));
        // Two pick posts, one accepted and one refused, leave a single stripping row for the
        // container.
        assertEquals(1L, value("SELECT COUNT(*) FROM ITEM_STRIPPING WHERE ITEM_KEY = 'KS1'"));
        // The equipment id F01 sent in STRIP comes back resolved to its KODE_ALAT from CHE_MASTER.
        assertEquals("FORKLIFT 1", ((JSONObject) data("findContainerEndStripping", "{}").get(0)).get("CHE_ID_DESC"));
        assertEquals(1, data("ContainerEndStripping", "{}").size());

        // End of stripping places the 4 picked units at V2/B2. Here the vak travels as VAL, not
        // VAK, and RESTUNITS is 10 - 4 = 6.
        post("monitoring/SaveEndStripping", "{" + STRIP + ",\"VAL\":\"V2\",\"BLOCK\":\"B2\",\"STRIPPINGUNITS\":\"4\",\"RESTUNITS\":\"6\"}");
        assertEquals(4, ((Number) units("PICKPLACE")).intValue());
        // The move search now reports the placement vak V2 that end stripping wrote.
        assertEquals("V2", ((JSONObject) data("FindMoveBlock", "{\"CONTAINER\":\"CFSU1000001\"}").get(0)).get("VAK"));
        // Source and target are both V2/B2, so the move is refused.
        assertEquals("Cannot Move in the same place", post("monitoring/SaveMoveBlock", "{" + STRIP + ",\"VAK\":\"V2\",\"BLOCK\":\"B2\",\"VAKMOVE\":\"V2\",\"BLOCKMOVE\":\"B2\",\"STRIPPINGUNITS\":\"4\"}").get("sts_message"));
        post("monitoring/SaveMoveBlock", "{" + STRIP + ",\"VAK\":\"V2\",\"BLOCK\":\"B2\",\"VAKMOVE\":\"V3\",\"BLOCKMOVE\":\"B3\",\"STRIPPINGUNITS\":\"4\"}");
        // The vak of a location row is stored in column STACK, so a successful move to V3 shows
        // there.
        assertEquals("V3", value("SELECT STACK FROM CARGO_LOCATION WHERE CARGO_KEY = 'CS1' AND ACTIVITY = 'MOVE'"));

        // Delivery body for truck job JT1, taking the cargo from V3/B3, where the move left it.
        String delivery = STRIP + ",\"JOBTRUCK\":\"JT1\",\"JOBORDER\":\"JT1\",\"TRUCK\":\"B 7 CFS\",\"DELIVERYTIME\":\"20261217090000\",\"VAK\":\"V3\",\"BLOCK\":\"B3\"";
        // 30 units is more than any count the cargo has (4 moved, 10 booked), so loading is
        // refused.
        assertEquals("Over Capacity", post("monitoring/SaveStartDelivery", "{" + delivery + ",\"STRIPPINGUNITS\":\"30\"}").get("sts_message"));
        // Loading 3 of the 4 units at V3/B3 succeeds and is recorded as PICKUPDEL.
        assertEquals("Suceess", post("monitoring/SaveStartDelivery", "{" + delivery + ",\"STRIPPINGUNITS\":\"3\"}").get("sts_message"));
        assertEquals(3, ((Number) units("PICKUPDEL")).intValue());
        // Ending the delivery stacks those 3 units onto the truck, and the reply message appends
        // the truck id.
        assertEquals("Suceess STACK TRUCK B 7 CFS", post("monitoring/SaveEndDelivery", "{" + delivery + ",\"STRIPPINGUNITS\":\"3\"}").get("sts_message"));
        assertEquals(3, ((Number) units("STACKTRUCK")).intValue());
        // A delivery report signer is recorded by position, given in STATUS, against the truck
        // job.
        post("monitoring/SaveBADelivery", "{\"STATUS\":\"DRIVER\",\"FULLNAME\":\"Pak Supir\",\"USERNAME\":\"ops\",\"NAMEUSER\":\"Ops\",\"JOBORDER\":\"JT1\"}");
        // The signer's name is stored upper-cased.
        assertEquals("PAK SUPIR", value("SELECT FULL_NAME FROM BA_CFS_STUFFING_APPROVAL WHERE JOB_ORDER_TRUCK = 'JT1' AND POSITION = 'DRIVER'"));
        // These monitors are only required to answer "00".
        data("MonContainerStripping", "{}");
        data("MonContainerStuffing", "{}");
    }

    /**
     * Builds a whole body for another cargo and container that picks, places and ends with nothing
     * left. Example: strip("CS7", "KS7", "5") yields CARGO CS7, ITEM KS7, UNITS 5 and
     * STRIPPINGUNITS 5, picked at V1/B1, placed at V2, with RESTUNITS 0.
     */
    static String strip(String cargo, String item, String units) {
        return "{" + STRIP.replace("CS1", cargo).replace("KS1", item).replace("\"UNITS\":\"10\"", "\"UNITS\":\"" + units + "\"")
                + ",\"VAK\":\"V1\",\"BLOCK\":\"B1\",\"VAL\":\"V2\",\"STRIPPINGUNITS\":\"" + units + "\",\"RESTUNITS\":\"0\"}";
    }

    @Test
    public void allUnitsPickedAtOnceCloseTheCargoAndAMoveTakesEveryRow() throws Exception {
        // CS7 books 5 units in container KS7. CS8, in the same container, already has 10 units
        // placed at V5/B5 as two rows of 4 and 6, with KEYVALUE 1 and 2.
        sql("INSERT INTO ITEM (ITEM_KEY, ITEM_NO, HIST_FLG) VALUES ('KS7', 'CFSU7000007', 'N')",
                "INSERT INTO CARGO (CARGO_KEY, ITEM_KEY, ITEM_NO, UNITS_BKG) VALUES ('CS7', 'KS7', 'CFSU7000007', 5)",
                "INSERT INTO CARGO (CARGO_KEY, ITEM_KEY, ITEM_NO, UNITS_BKG) VALUES ('CS8', 'KS7', 'CFSU7000007', 10)",
                "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STACK, X, UNITS, KEYVALUE, ACTIVITY) VALUES ('CS8', 'C', 'V5', 'B5', 4, '1', 'PICKPLACE')",
                "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STACK, X, UNITS, KEYVALUE, ACTIVITY) VALUES ('CS8', 'C', 'V5', 'B5', 6, '2', 'PICKPLACE')");
        // Picking all 5 booked units in one call marks the cargo complete in CPLT_STR.
        post("monitoring/SaveStartStripping", strip("CS7", "KS7", "5"));
        assertEquals("Y", value("SELECT CPLT_STR FROM CARGO WHERE CARGO_KEY = 'CS7'"));
        // This move carries no STRIPPINGUNITS, and STRIP sends KEYVALUE 1.
        post("monitoring/SaveMoveBlock", "{" + STRIP.replace("CS1", "CS8") + ",\"VAK\":\"V5\",\"BLOCK\":\"B5\",\"VAKMOVE\":\"V6\",\"BLOCKMOVE\":\"B6\"}");
        // The sum at V6 is 4 + 6 = 10, so both rows were moved, not only the one with KEYVALUE 1.
        assertEquals(10, ((Number) value("SELECT SUM(UNITS) FROM CARGO_LOCATION WHERE CARGO_KEY = 'CS8' AND STK_PCH = 'C' AND STACK = 'V6'")).intValue());
    }

    @Test
    public void theLastCargoStrippedAndTheLastStackDeliveredWriteTheirReports() throws Exception {
        // CS9 books 2 units under job order JO9, which has an invoice. Truck job JT9 is planned
        // for those 2 units, with gate-in today and a creator recorded. A loading activity row
        // gives the tally name that findTruckFinish reports.
        sql("INSERT INTO ITEM (ITEM_KEY, ITEM_NO, HIST_FLG) VALUES ('KS9', 'CFSU9000009', 'N')",
                "INSERT INTO CARGO (CARGO_KEY, ITEM_KEY, ITEM_NO, UNITS_BKG, JOB_ORDER_NO) VALUES ('CS9', 'KS9', 'CFSU9000009', 2, 'JO9')",
                "INSERT INTO JOB_ORDERS_CARGO (JOB_ORDER_NO, CARGO_KEY) VALUES ('JO9', 'CS9')",
                "INSERT INTO CARGO_INVOICE_HEADER (JOB_ORDER_NO, INVOICE_NO) VALUES ('JO9', 'INV9')",
                "INSERT INTO CTPRE_CARGO (JOB_ORDER_TRUCK, TRUCK_ID, GATE_IN_TIME, CUSTOMER) VALUES ('JT9', 'B 9 CFS', SYSDATE, 'CC1')",
                "INSERT INTO CARGO_DELIVERY_PLAN (JOB_ORDER_TRUCK, CARGO_KEY, ITEM_KEY, CUSTOMER, HIST_FLG, JOB_ORDER_NO, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME, CREATE_BY, UNITS) "
                        + "VALUES ('JT9', 'CS9', 'KS9', 'CC1', 'N', 'JO9', TRUNC(SYSDATE), '08:00', '10:00', 'planner', 2)",
                "INSERT INTO MON_ACTIVITY_CARGO (JOB_ORDER_TRUCK, ACTIVITY, UNITS, TALLY) VALUES ('JT9', 'PICKUPDEL', 2, 'TALLY DUA')");
        // Picks both units, so the end of stripping below covers the whole cargo.
        post("monitoring/SaveStartStripping", strip("CS9", "KS9", "2"));
        // Ending stripping of 2 of 2 units completes the cargo and writes a stripping report whose
        // number starts with "CFS/".
        assertEquals("Suceess COMPLETE STRIPPING", post("monitoring/SaveEndStripping", strip("CS9", "KS9", "2")).get("sts_message"));
        assertEquals(true, value("SELECT NO_BA FROM BA_CFS_STRIPPING WHERE ITEM_KEY = 'KS9'").toString().startsWith("CFS/"));

        // The strip body has one closing brace, at its end, so this replace appends the truck
        // keys. It also adds a second VAK naming V2, where end stripping placed the cargo.
        String delivery = strip("CS9", "KS9", "2").replace("}", ",\"JOBTRUCK\":\"JT9\",\"JOBORDER\":\"JT9\",\"TRUCK\":\"B 9 CFS\",\"DELIVERYTIME\":\"20261217090000\",\"VAK\":\"V2\"}");
        post("monitoring/SaveStartDelivery", delivery);
        assertEquals("Suceess STACK TRUCK B 9 CFS", post("monitoring/SaveEndDelivery", delivery).get("sts_message"));
        // Delivering the last stack writes a CARGO_DELIVERY row whose CREATE_BY is copied from the
        // delivery plan, not from the posting user.
        assertEquals("planner", value("SELECT CREATE_BY FROM CARGO_DELIVERY WHERE JOB_ORDER_TRUCK = 'JT9'"));
        // The plan's EST_GATE_IN is TRUNC(SYSDATE), and the gate-out list formats it as
        // dd/MM/yyyy, so it must equal today formatted the same way on the client.
        assertEquals(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((JSONObject) data("findGateOutList", "{}").stream().filter(t -> "JT9".equals(((JSONObject) t).get("JOB_ORDER_TRUCK"))).findFirst().get()).get("EST_GATE_IN"));
        // The PICKUP column of the finished truck shows the tally name from its loading activity
        // row.
        assertEquals("TALLY DUA", ((JSONObject) data("findTruckFinish", "{}").stream().filter(t -> "JT9".equals(((JSONObject) t).get("JOB_ORDER_TRUCK"))).findFirst().get()).get("PICKUP"));
        // The stuffing report exists after delivery but is flagged N before anyone signs.
        assertEquals("N", value("SELECT FLG FROM BA_CFS_STUFFING WHERE JOB_ORDER_TRUCK = 'JT9'"));
        // The driver and then the forwarder sign. After both, the flag reads Y.
        for (String who : new String[] {"DRIVER", "FORWARDER"}) {
            post("monitoring/SaveBADelivery", "{\"STATUS\":\"" + who + "\",\"FULLNAME\":\"Pak " + who + "\",\"USERNAME\":\"ops\",\"NAMEUSER\":\"Ops\",\"JOBORDER\":\"JT9\"}");
        }
        assertEquals("Y", value("SELECT FLG FROM BA_CFS_STUFFING WHERE JOB_ORDER_TRUCK = 'JT9'"));
    }

    @Test
    public void aMemberWhoseTeamFinishedIsFreeThoughTheContainerHasAnotherOrderOpen() throws Exception {
        // Member AN5 belongs to leader KT5. On container KB5, KT5's order OA has ended (END_DATE
        // set) while KT6's order OB is still open, and AN5 is listed on order OA.
        sql("INSERT INTO ITEM (ITEM_KEY, ITEM_NO, HIST_FLG) VALUES ('KB5', 'BHDU5000005', 'N')",
                "INSERT INTO ET_TKBM_MASTER (TKBM_ID, FULL_NAME, STATUS, PARENT_ID) VALUES ('AN5', 'ANGGOTA LIMA', '1', 'KT5')",
                "INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, CREATE_DATE, END_DATE) VALUES ('KB5', 'OA', 'KT5', SYSDATE, SYSDATE)",
                "INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, CREATE_DATE) VALUES ('KB5', 'OB', 'KT6', SYSDATE)",
                "INSERT INTO ET_TKBM_CONTAINER_LIST (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME) VALUES ('KB5', 'OA', 'AN5', 'ANGGOTA LIMA')");
        // AN5 is offered to its own leader for another container, KB6, so being listed on an ended
        // order does not hold a member.
        assertEquals(true, data("ListAnggota", "{\"ID_TKBM\":\"KT5\",\"ITEM_KEY\":\"KB6\",\"ORDER_NO\":\"OC\"}").toString().contains("AN5"));
        // The same member is also offered when leader KT6 requests members from other teams.
        assertEquals(true, data("ListReqAnggota", "{\"ID_TKBM\":\"KT6\",\"ITEM_KEY\":\"KB6\",\"ORDER_NO\":\"OC\"}").toString().contains("AN5"));
    }

    @Test
    public void monitorsTheStandInCannotRun() throws Exception {
        // Each of these routes is expected to answer the error code E9999 for this date-range
        // body.
        for (String route : new String[] {"SLAStripping", "findContainerStartDelivery", "PickTruckDelivery",
            "PickTruckDeliveryList", "findContainerEndDelivery", "BaContainerEndDelivery", "AnvraghReport"}) {
            assertEquals(route, "E9999", post("monitoring/" + route, "{\"USERNAME\":\"ops\",\"TGL1\":\"01/12/2026\",\"TGL2\":\"31/12/2026\"}").get("sts_code"));
        }
    }

    @Test
    public void imagesAreRecorded() throws Exception {
        // The new file name, not the uploaded one, is stored in FILE_SAVE.
        assertEquals("00", post("monitoring/SaveImageStripping", "{\"FILENAME\":\"a.jpg\",\"NEWFILE\":\"n1.jpg\",\"USERNAME\":\"ops\",\"KETERANGAN\":\"PICKUP\",\"CARGO_KEY\":\"CS1\",\"ITEMKEY\":\"KS1\",\"STRIPPING\":\"S1\",\"PATCH\":\"/img\"}").get("sts_code"));
        assertEquals("n1.jpg", value("SELECT FILE_SAVE FROM CFS_UPLOAD_FILE WHERE CARGO_KEY = 'CS1'"));
        // Same cargo, activity and stripping id as before, with only the file name changed.
        post("monitoring/SaveImageStripping", "{\"FILENAME\":\"a.jpg\",\"NEWFILE\":\"retaken.jpg\",\"USERNAME\":\"ops\",\"KETERANGAN\":\"PICKUP\",\"CARGO_KEY\":\"CS1\",\"ITEMKEY\":\"KS1\",\"STRIPPING\":\"S1\",\"PATCH\":\"/img\"}");
        // a retaken photo replaces the first
        assertEquals("retaken.jpg", value("SELECT LISTAGG(FILE_SAVE) FROM CFS_UPLOAD_FILE WHERE CARGO_KEY = 'CS1'"));
        // TKBM photos are keyed by container and order.
        post("monitoring/SaveImageTKBM", "{\"FILENAME\":\"b.jpg\",\"NEWFILE\":\"n2.jpg\",\"USERNAME\":\"ops\",\"ITEMKEY\":\"KB1\",\"ORDER_NO\":\"OB1\",\"CONTAINER_NO\":\"BHDU1\",\"PATCH\":\"/img\"}");
        assertEquals("n2.jpg", value("SELECT FILE_SAVE FROM ET_TKBM_CONTAINER_FILE WHERE CONTAINER_KEY = 'KB1'"));
        // Container photos are stored in CARGO_ATTACH by item key.
        post("monitoring/SaveImagePetikemas", "{\"FILENAME\":\"c.jpg\",\"NEWFILE\":\"n3.jpg\",\"USERNAME\":\"ops\",\"ITEMNO\":\"CFSU1000001\",\"ITEMKEY\":\"KS1\"}");
        assertEquals("n3.jpg", value("SELECT FILE_SAVE FROM CARGO_ATTACH WHERE ITEM_KEY = 'KS1'"));
        // A body that is not JSON makes each image route answer E9999.
        for (String route : new String[] {"SaveImageStripping", "SaveImageTKBM", "SaveImagePetikemas"}) {
            assertEquals(route, "E9999", post("monitoring/" + route, "not json").get("sts_code"));
        }
    }

    @Test
    public void parkingAndBlocksAreSwitched() throws Exception {
        // Marking the RFID as a parking exception sets IS_PRIORITY to Y on its buffer row.
        assertEquals("00", post("monitoring/ParkingException", "{\"RFID\":\"RF9\",\"USERNAME\":\"ops\"}").get("sts_code"));
        assertEquals("Y", value("SELECT IS_PRIORITY FROM CTPRE_BUFFER WHERE ID_RFID = 'RF9'"));
        // FLG is written to IS_ACTIVE of the buffer row found by RFID.
        post("monitoring/ParkingAksi", "{\"RFID\":\"RF9\",\"FLG\":\"N\",\"USERNAME\":\"ops\"}");
        assertEquals("N", value("SELECT IS_ACTIVE FROM CTPRE_BUFFER WHERE ID_RFID = 'RF9'"));
        // FLG N on a block leaves CLOSE_YN at Y, so this flag and the closed marker are inverse.
        post("monitoring/BlockAksi", "{\"BLOCK\":\"1A\",\"FLG\":\"N\",\"USERNAME\":\"ops\"}");
        assertEquals("Y", value("SELECT CLOSE_YN FROM TPKS_MAPPING_LAYOUT WHERE NEW_BLOCK = '1A'"));
        // The area save reopens the block: CLOSE N sets CLOSE_YN back to N.
        post("monitoring/BlockAreaSave", "{\"BLOCK\":\"1A\",\"FLG\":\"Y\",\"CLOSE\":\"N\",\"CY\":\"\",\"STATUS\":\"BLOCK\",\"REMARKS\":\"open again\",\"USERNAME\":\"ops\"}");
        assertEquals("N", value("SELECT CLOSE_YN FROM TPKS_MAPPING_LAYOUT WHERE NEW_BLOCK = '1A'"));
        assertEquals("1A", ((JSONObject) data("BlockArea", "{}").get(0)).get("NEW_BLOCK"));
        // Both parking monitors return no rows with this fixture.
        assertEquals(0, data("MonContainerParking", "{}").size());
        assertEquals(0, data("ParkingArea", "{}").size());
    }

    @Test
    public void tkbmTeamsWorkAContainer() throws Exception {
        // Fixture container KB1, order OB1, led by KT1, with KT1's member AN1.
        String team = "{\"ITEMKEY\":\"KB1\",\"ORDERNO\":\"OB1\",\"ANGGOTA\":\"AN1\",\"KETUA\":\"KT1\",\"USERNAME\":\"ops\"}";
        post("monitoring/ConfirmAnggotaAnvragh", team);
        // Confirming a member adds a container list row, with the full name taken from the crew
        // master.
        assertEquals("ANGGOTA SATU", value("SELECT FULL_NAME FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = 'KB1'"));
        // members of other leaders who are free may be requested
        assertEquals("AN2", ((JSONObject) data("ListReqAnggota", "{\"ID_TKBM\":\"KT1\",\"ITEM_KEY\":\"KB1\",\"ORDER_NO\":\"OB1\"}").get(0)).get("TKBM_ID"));
        // The same team body deletes the member's list row again.
        post("monitoring/DeletedAnggotaAnvragh", team);
        assertEquals(null, value("SELECT 1 FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = 'KB1'"));
        // With AN1 free again, KT1's member list has one row, the only member the fixture gives
        // KT1.
        assertEquals(1, data("ListAnggota", "{\"ID_TKBM\":\"KT1\",\"ITEM_KEY\":\"KB1\",\"ORDER_NO\":\"OB1\"}").size());
        data("ListAddAnggota", "{\"ID_TKBM\":\"KT1\",\"ITEM_KEY\":\"KB1\",\"ORDER_NO\":\"OB1\"}");
        post("monitoring/StartAnvragh", team);
        // Starting the work sets START_DATE on the container's team row.
        assertEquals(true, value("SELECT START_DATE FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY = 'KB1'") != null);
        // Finishing records the activity and inspection codes from the fixture code tables, and
        // the activity code is stored as sent.
        post("monitoring/AnvraghSelesaiSave", "{\"ITEMKEY\":\"KB1\",\"ORDERNO\":\"OB1\",\"KEGIATAN\":\"BK\",\"PEMERIKSAAN\":\"P1\",\"REMARKS\":\"done\",\"USERNAME\":\"ops\"}");
        assertEquals("BK", value("SELECT ACTIVITY FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY = 'KB1'"));
        // Two log rows for KB1 exist after the steps above.
        assertEquals(2L, value("SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LOG WHERE CONTAINER_KEY = 'KB1'"));
        // KB2 is a fresh, unstarted team row, so cancelling can be checked without touching KB1.
        sql("INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, CREATE_DATE) VALUES ('KB2', 'OB2', 'KT1', SYSDATE)");
        post("monitoring/BatalAnvragh", "{\"ITEMKEY\":\"KB2\",\"ORDERNO\":\"OB2\",\"USERNAME\":\"ops\"}");
        assertEquals(null, value("SELECT 1 FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY = 'KB2'"));
        // the approval list is a JSON array in text; anything else is refused
        assertEquals("E9999", post("monitoring/ConfirmKetuaAnvragh", "{\"APPROVAL\":\"not a list\"}").get("sts_code"));
        assertEquals("E9999", post("monitoring/AddAnvraghList", "{\"APPROVAL\":\"not a list\"}").get("sts_code"));
        // APPROVAL is a string holding JSON. The Java \\\" becomes \" in the body, which decodes
        // to a quote, so the route receives the text [{"itemkey":"AN1"}]. STATUS carries the
        // leader id, and callers prepend an opening brace with ADDR and ITEMKEY.
        String approval = "\"USERNAME\":\"ops\",\"STATUS\":\"KT1\",\"ORDERNO\":\"OB3\",\"APPROVAL\":\"[{\\\"itemkey\\\":\\\"AN1\\\"}]\"}";
        // Adding from the list inserts AN1 on container KB3 under order OB3. The member's name is
        // looked up from the crew master.
        assertEquals("00", post("monitoring/AddAnvraghList", "{\"ADDR\":\"10.0.0.7\",\"ITEMKEY\":\"KB3\"," + approval).get("sts_code"));
        assertEquals("ANGGOTA SATU", value("SELECT FULL_NAME FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = 'KB3'"));
        // a container key too long for the list is refused, and nothing is logged as approved
        assertEquals("A0001", post("monitoring/AddAnvraghList", "{\"ADDR\":\"10.0.0.8\",\"ITEMKEY\":\"KB3456789012345678901\"," + approval).get("sts_code"));
        // The address sent with the refused call appears in no ET_LOG row.
        assertEquals(null, value("SELECT 1 FROM ET_LOG WHERE IP_ADDR = '10.0.0.8'"));
    }

    @Test
    public void tkbmLookUps() throws Exception {
        // The only leader in the fixture heads the list.
        assertEquals("KETUA SATU", ((JSONObject) data("ListKetua", "{}").get(0)).get("FULL_NAME"));
        // The stored description is all upper case, but the route returns it in initial capitals.
        assertEquals("Tally Satu", ((JSONObject) data("ListService", "{}").get(0)).get("DESCR"));
        // Activity and inspection lists read the fixture code types KAGIATAN's sibling CONFIRMBHL
        // and KAGIATAN, each returning its code reference.
        assertEquals("BK", ((JSONObject) data("listKegiatan", "{}").get(0)).get("CODE_REF"));
        assertEquals("P1", ((JSONObject) data("listPemeriksaan", "{}").get(0)).get("CODE_REF"));
        // A user with no menu rights gets CLOSE for the menu.
        assertEquals("CLOSE", ((JSONObject) data("menuSpecial", "{\"USERNAME\":\"nobody\",\"MENU_ID\":\"M1\"}").get(0)).get("SPECIAL"));
        data("MonAnvragh", "{}");
        data("MonAnvraghAnggota", "{\"USERNAME\":\"ops\",\"MENU_ID\":\"M1\"}");
        // No recalculation rows fall in this range.
        assertEquals(0, data("RecalculasiLHKFind", "{\"TGL1\":\"01/12/2026\",\"TGL2\":\"31/12/2026\"}").size());
    }
}
