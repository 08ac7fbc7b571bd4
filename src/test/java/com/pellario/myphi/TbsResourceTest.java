/*
 * Checks the truck booking routes under tbs and tbs2 against one day of bookings seeded once per
 * class, dated from SYSDATE so they fall on the day the tests run. Most checks go through data,
 * which fails unless the reply's sts_code is 00. by keys the returned rows by one column, so a
 * slot or vessel can be picked out. Settings updates are checked by reading back through the
 * matching list route and the audit route. Exception saves are checked in CTVBS_JOB and
 * CTVBS_EXCEPTION with value. All changes stay in the shared database for the remaining tests.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Truck booking. Today a receiving (export) container is booked in slot 2 (12:00-23:59) and a
 * delivery (import) container in slot 2 too; slot 1 (00:00-12:00) is empty. Slot 2 ends at 23:59,
 * as TbsException reads each slot's end as a time of day.
 */
public class TbsResourceTest extends ServiceTestBase {

    /**
     * Today's date in the dd/MM/yyyy form the routes read, matching rows seeded at TRUNC(SYSDATE).
     */
    static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    /**
     * Body for a one-day window of today, used by most list and audit routes.
     */
    static final String DAY = "{\"TGL1\":\"" + TODAY + "\",\"TGL2\":\"" + TODAY + "\",\"USERNAME\":\"ops\",\"ADDR\":\"a\"}";
    /**
     * Remark and user fields appended inside each settings update body.
     */
    static final String NOTE = "\"CATATAN\":\"Slot capacity raised for the peak season\",\"USERNAME\":\"ops\"";

    /**
     * Seeds customer TC1 and vessel TV1 (berthed yesterday, departing in two days), and master
     * slots 1 (00:00-12:00, FCL 20 and MTY 5 trucks) and 2 (12:00-23:59, FCL 20). It adds today's
     * daily slot 2 with 40 and slot 3 for empty deliveries with 10, and tomorrow's slot 1 with 30.
     * The bookings are TKR export and TKD import in today's slot 2, and TKG empty delivery and TKT
     * export in tomorrow's slot 2. Further rows cover the load forecast, bayplan, monthly customer
     * capacity, an earlier exception for TKR, and the scheduler and service settings.
     */
    @BeforeClass
    public static void bookings() throws Exception {
        sql("INSERT INTO CUSTOMER (CUSTOMER, FULL_NAME, MAX_TBS, CUST_TYPE) VALUES ('TC1', 'PT TRUK', 10, '1')",
                "INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME, IN_VOYAGE, OUT_VOYAGE, VES_CODE, ACT_BERTH_TS, ACT_DEP_TS, EST_DEP_TS, AGENT) VALUES ('TV1', 'MV TBS', '01I', '01E', 'TBSV', SYSDATE - 1, TO_DATE('01/01/1900','DD/MM/YYYY'), SYSDATE + 2, 'AG1')",
                "INSERT INTO VESSELS (VES_CODE) VALUES ('TBSV')",
                "INSERT INTO CTVBS_TIME (TIME_ID, OI, FEL, START_TIME, UNTIL_TIME, MAX_TRUCK) VALUES ('1', 'I', 'FCL', '00:00', '12:00', 20)",
                "INSERT INTO CTVBS_TIME (TIME_ID, OI, FEL, START_TIME, UNTIL_TIME, MAX_TRUCK) VALUES ('1', 'I', 'MTY', '00:00', '12:00', 5)",
                "INSERT INTO CTVBS_TIME (TIME_ID, OI, FEL, START_TIME, UNTIL_TIME, MAX_TRUCK) VALUES ('2', 'I', 'FCL', '12:00', '23:59', 20)",
                "INSERT INTO CTVBS_TIME_DAILY (DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL) VALUES (TRUNC(SYSDATE) + 1, '1', '00:00', '12:00', 'E', 'I', 'FCL', 30)",
                "INSERT INTO CTVBS_TIME_DAILY (DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL) VALUES (TRUNC(SYSDATE), '2', '12:00', '24:00', 'I', 'I', 'FCL', 40)",
                "INSERT INTO CTVBS_TIME_DAILY_MASTER (TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL) VALUES ('1', '00:00', '12:00', 'E', 'I', 'FCL', 30)",
                "INSERT INTO CTVBS_TIME_SERVICE (SERVICE, SERVICE_DESC, STATUS) VALUES ('TBS', 'Truck booking', '1')",
                "INSERT INTO WEB_EMAIL_BLAST_SERVICE (AGENT, SERVICE, BLAST_TIME, LAST_SEND_TIME, STATUS) VALUES ('TPKS', 'SCHEDULER_TBS', 7, SYSDATE, '1')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, ORDER_SERVICE_CODE, CUSTOMER, FULLNAME, CREATED_DATE, OCEAN_INTERISLAND, VESSEL_ID) VALUES ('TR1', 'ITR1', 'REC', 'TC1', 'Pengurus', SYSDATE, 'I', 'TV1')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, ORDER_SERVICE_CODE, CUSTOMER, FULLNAME, CREATED_DATE, OCEAN_INTERISLAND, VESSEL_ID) VALUES ('TD1', 'ITD1', 'DLV', 'TC1', 'Pengurus', SYSDATE, 'I', 'TV1')",
                "INSERT INTO ANNE_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_SIZE, CTR_TYPE, CTR_STATUS, VES_ID, VES_NAME, DISCH_PORT, OI, HIST_YN, USERID) VALUES ('TKR', 'TR1', 'RECU1000001', '20', 'GP', 'FCL', 'TV1', 'MV TBS', 'SGSIN', 'I', 'N', 'U1')",
                "INSERT INTO ANNI_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_SIZE, CTR_TYPE, CTR_STATUS, VES_ID, VES_NAME, OI, HIST_YN) VALUES ('TKD', 'TD1', 'DLVU1000001', '40', 'GP', 'FCL', 'TV1', 'MV TBS', 'I', 'N')",
                "INSERT INTO ITEM (ITEM_KEY, ITEM_NO, LENGTH, CTR_STS, CTR_TYPE, HIST_FLG) VALUES ('TKD', 'DLVU1000001', '40', 'FCL', 'GP', 'N')",
                "INSERT INTO ITEM_LOCATION (ITEM_KEY, STACK, X, Y, Z, STK_PCH, STK_CLASS) VALUES ('TKD', '1A', '01', '02', '1', 'C', 'Y')",
                "INSERT INTO CTVBS_JOB (CONTAINER_KEY, ORDER_NO, OI, IE, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME, HIST_FLG, CONTAINER_NO, VES_ID) VALUES ('TKR', 'TR1', 'I', 'E', TRUNC(SYSDATE), '2', '12:00', '24:00', 'N', 'RECU1000001', 'TV1')",
                "INSERT INTO CTVBS_JOB (CONTAINER_KEY, ORDER_NO, OI, IE, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME, HIST_FLG, CONTAINER_NO, VES_ID) VALUES ('TKD', 'TD1', 'I', 'I', TRUNC(SYSDATE), '2', '12:00', '20:00', 'N', 'DLVU1000001', 'TV1')",
                "INSERT INTO F_TBS_LOADING_FORECAST (VES_ID, VES_NAME, ACT_BERTH_TS, STACK, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \"20_FCL\", \"40_FCL\", \"45_FCL\", \"20_MTY\", \"40_MTY\", \"45_MTY\", TOTAL, POSISI) VALUES ('TV1', 'MV TBS', SYSDATE, '1A', 'SGSIN', 'I', 'GP', 2, 1, 0, 0, 0, 0, 3, 'YARD')",
                "INSERT INTO F_BOOK_YARD_CONTAINER (VES_ID, VES_NAME) VALUES ('TV1', 'MV TBS')",
                "INSERT INTO ITEM_BAYPLAN (VES_CODE, DISCH_PORT, CTR_TYPE, CTR_SIZE, CTR_STATUS) VALUES ('TBSV', 'IDJKT', 'GP', '20', 'FCL')",
                "INSERT INTO CUSTOMER_TBS (CUSTOMER, PERIODE, VARIABEL, MIN_TBS, MAX_TBS, CAPACITY_TBS, CRT_TS, CRT_BY, FLG) VALUES ('TC1', '202612', 'BOX', 1, 10, 8, SYSDATE, 'ops', 'N')",
                "INSERT INTO CTVBS_EXCEPTION (CONTAINER_KEY, ORDER_NO, ITEM_FLD, OLD_VAL, NEW_VAL, UPD_BY, REMARKS, UPD_TS) VALUES ('TKR', 'TR1', 'TIME_ID', '1', '2', 'ops', 'moved', SYSDATE)",
                "INSERT INTO YOR_REALTIME (BLOCK_NAME, YOR_EACH_BLOCK) VALUES ('1A', 42.5)",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, ORDER_SERVICE_CODE, CUSTOMER, CREATED_DATE) VALUES ('TG1', 'ITG1', 'DLV', 'TC1', SYSDATE)",
                "INSERT INTO ANNI_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_STATUS, HIST_YN) VALUES ('TKG', 'TG1', 'GATU1000001', 'MTY', 'N')",
                "INSERT INTO CTVBS_JOB (CONTAINER_KEY, ORDER_NO, OI, IE, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME, HIST_FLG) VALUES ('TKG', 'TG1', 'D', 'I', TRUNC(SYSDATE) + 1, '2', '12:00', '24:00', 'N')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, ORDER_SERVICE_CODE, CUSTOMER, CREATED_DATE) VALUES ('TT1', 'ITT1', 'REC', 'TC1', SYSDATE)",
                "INSERT INTO ANNE_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_STATUS, HIST_YN) VALUES ('TKT', 'TT1', 'TIMU1000001', 'FCL', 'N')",
                "INSERT INTO CTVBS_JOB (CONTAINER_KEY, ORDER_NO, OI, IE, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME, HIST_FLG) VALUES ('TKT', 'TT1', 'I', 'E', TRUNC(SYSDATE) + 1, '2', '12:00', '24:00', 'N')",
                "INSERT INTO CTVBS_TIME_DAILY (DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL) VALUES (TRUNC(SYSDATE), '3', '00:00', '24:00', 'I', 'D', 'MTY', 10)");
    }

    /**
     * Posts the body and fails with the route and the whole reply unless sts_code is 00, then
     * returns the data array.
     */
    static JSONArray data(String route, String body) throws Exception {
        JSONObject reply = post(route, body);
        assertEquals(route + " " + reply, "00", reply.get("sts_code"));
        return (JSONArray) reply.get("data");
    }

    /**
     * First row of a successful reply; an empty list throws IndexOutOfBoundsException.
     */
    static JSONObject first(String route, String body) throws Exception {
        return (JSONObject) data(route, body).get(0);
    }

    /**
     * Indexes rows by one column's value. When two rows share a value the later one wins, and a
     * row without the column is keyed under null.
     */
    static Map<Object, JSONObject> by(String column, JSONArray rows) {
        Map<Object, JSONObject> found = new HashMap<>();
        for (Object row : rows) {
            found.put(((JSONObject) row).get(column), (JSONObject) row);
        }
        return found;
    }

    /**
     * Reads a numeric column as int, truncating decimals; a missing or null column throws
     * NullPointerException.
     */
    static int number(JSONObject row, String column) {
        return ((Number) row.get(column)).intValue();
    }

    @Test
    public void activityViewsCountTheBookingsOfEachSlot() throws Exception {
        Map<Object, JSONObject> summary = by("SLOT", data("tbs/TbsSummary", DAY));
        // The TOTAL row counts TKD as the one full delivery and TKR as the one full receiving of
        // today.
        assertEquals(1, number(summary.get("TOTAL"), "INT_DEV_FULL"));
        assertEquals(1, number(summary.get("TOTAL"), "INT_REC_FULL"));
        // 19 is one less than slot 2's 20 FCL trucks, and the 25 for slot 1 is its FCL 20 plus MTY
        // 5.
        assertEquals(19, number(summary.get("12:00-23:59"), "SISA_SLOT"));
        assertEquals(25, number(summary.get("00:00-12:00"), "KAPASITAS_SLOT"));
        // Naming a SLOT narrows the summary to that one row.
        assertEquals(1, data("tbs/TbsSummary", "{\"TGL1\":\"" + TODAY + "\",\"SLOT\":\"00:00-12:00\"}").size());
        assertEquals(1, number(by("SLOT", data("tbs/TbsReceiving", DAY)).get("TOTAL"), "INT_FULL"));
        // Detail receiving is keyed by the booking's own hours, 12:00-24:00, not by the slot's
        // 23:59 end.
        JSONObject receiving = by("SLOT_JAM", data("tbs/TbsDetailReceiving", DAY)).get("12:00-24:00");
        assertEquals("SGSIN", receiving.get("DISCH_PORT"));
        assertEquals(1, number(receiving, "FCL_20"));
        assertEquals(1, number(by("SLOT", data("tbs/TbsDelivery", DAY)).get("12:00-23:59"), "TOTAL"));
        JSONObject delivery = first("tbs/TbsDetailDelivery", DAY);
        // Delivery detail likewise shows TKD's booked 12:00-20:00 and counts it under FCL40, its
        // 40-foot size.
        assertEquals("12:00-20:00", delivery.get("SLOT_JAM"));
        assertEquals(1, number(delivery, "FCL40"));
        // A1 equals the forecast's 3 boxes, and the detail's Total row carries its 20-foot FCL
        // count of 2.
        assertEquals(3, number(first("tbs/TbsLoad", "{}"), "A1"));
        assertEquals(2, number(by("VES_ID", data("tbs/TbsDetailLoad", "{}")).get("Total"), "FCL_20"));
        // IDJKT comes from the ITEM_BAYPLAN row of vessel code TBSV.
        assertEquals("IDJKT", first("tbs/TbsDischarge", DAY).get("DISCH_PORT"));
        // for today they list the slots whose end hour is not yet past: slot 1 until noon, then slot 2
        int hour = LocalTime.now().getHour();
        for (String select : new String[] {"TbsSummarySelect", "TbsReceivingSelect", "TbsDetailReceivingSelect", "TbsDeliverySelect",
            "TbsDetailDeliverySelect"}) {
            JSONArray slots = data("tbs/" + select, DAY);
            assertEquals(select, hour < 12 ? "1" : hour < 23 ? "2" : null, slots.isEmpty() ? null : ((JSONObject) slots.get(0)).get("TIME_ID"));
        }
    }

    @Test
    public void eachViewKeepsItsColour() throws Exception {
        // Default colour of each view; the second loop changes them in place, so the defaults hold
        // only before this test has run.
        String[][] views = {{"TbsSummary", "#1f77b4"}, {"TbsReceiving", "#2ca02c"}, {"TbsDetailReceiving", "#2ca02c"},
            {"TbsDelivery", "#ff7f0e"}, {"TbsDetailDelivery", "#ff7f0e"}, {"TbsLoad", "#9467bd"}, {"TbsDetailLoad", "#9467bd"},
            {"TbsDischarge", "#8c564b"}};
        for (String[] view : views) {
            assertEquals(view[0], view[1], first("tbs/" + view[0] + "Color", "{}").get("DESCR"));
        }
        for (String[] view : views) {
            // Each new colour is # followed by the length of the view name, for example #10 for
            // TbsSummary, read back right after its edit.
            post("tbs/" + view[0] + "ColorEdit", "{\"COLOR\":\"#" + view[0].length() + "\"}");
            assertEquals(view[0], "#" + view[0].length(), first("tbs/" + view[0] + "Color", "{}").get("DESCR"));
        }
    }

    @Test
    public void slotSettingsChangeWithAnAuditRow() throws Exception {
        // INTEFCL is master slot 1's export FCL limit of 30. RIFULL is the new value and RIFULL2
        // the old one, which the audit keeps as the texts 30 and 35.
        assertEquals(30, number(first("tbs/TbsMaster", "{}"), "INTEFCL"));
        assertEquals("00", post("tbs/UpdateTbsMaster", "{\"TIMEID\":\"1\",\"RIFULL\":\"35\",\"RIFULL2\":\"30\"," + NOTE + "}").get("sts_code"));
        assertEquals(35, number(first("tbs/TbsMaster", "{}"), "INTEFCL"));
        JSONObject master = first("tbs2/TbsMasterAudit", DAY);
        assertEquals("30", master.get("OLD_MAX_FEL"));
        assertEquals("35", master.get("NEW_MAX_FEL"));

        // INTIFCL is slot 2's import FCL limit for today, 40. The update for today raises it to
        // 45, and TbsDailyFind returns the new value.
        assertEquals(40, number(by("TIME_ID", data("tbs/TbsDaily", "{}")).get("2"), "INTIFCL"));
        post("tbs/UpdateTbsDaily", "{\"TIMEID\":\"2\",\"PERIODE\":\"" + TODAY + "\",\"DIFULL\":\"45\",\"DIFULL2\":\"40\"," + NOTE + "}");
        assertEquals(45, number(by("TIME_ID", data("tbs/TbsDailyFind", DAY)).get("2"), "INTIFCL"));
        // ACTIVITY is CHAR: written as 'DAILY', read back blank-padded, and listed without dates too
        assertEquals("DAILY", first("tbs2/TbsDailyAudit", DAY).get("ACTIVITY").toString().trim());
        assertEquals("DAILY", first("tbs2/TbsDailyAudit", "{}").get("ACTIVITY").toString().trim());

        // The scheduler row with STATUS 1 reads as On Service; DAYTBS 9 becomes its BLAST_TIME,
        // read back through the tbs2 route.
        assertEquals("On Service", first("tbs/SchedulerTbsMaster", "{}").get("DESC_STATUS"));
        post("tbs/UpdateSchedulerTbs", "{\"DAYTBS\":\"9\"," + NOTE + "}");
        assertEquals(9, number(first("tbs2/SchedulerTbsMaster", "{}"), "BLAST_TIME"));
        assertEquals("TBS", first("tbs/ServiceTbsMaster", "{}").get("SERVICE"));
        // SERVICE 0 takes TBS out of the service list, which then comes back empty.
        assertEquals("00", post("tbs/UpdateServiceTbs", "{\"SERVICE\":\"0\"," + NOTE + "}").get("sts_code"));
        assertEquals(0, data("tbs/ServiceTbsMaster", "{}").size());
    }

    @Test
    public void recapsAndExceptions() throws Exception {
        // The recap rows carry DATE_TBS in the same dd/MM/yyyy form as TODAY.
        assertEquals(TODAY, first("tbs/TbsRecapitulation", "{}").get("DATE_TBS"));
        assertEquals(TODAY, first("tbs/TbsRecapitulationFind", DAY).get("DATE_TBS"));
        // December 2026 only needs to answer 00; a month in 2020 returns no rows.
        data("tbs/TbsMonthly", "{\"PERIODE\":\"12/2026\"}");
        assertEquals(0, data("tbs/TbsMonthly", "{\"PERIODE\":\"01/2020\"}").size());
        JSONObject exception = first("tbs/TbsException", "{\"CONTAINER\":\"RECU1000001\"}");
        // RECU1000001 belongs to the export booking TKR and is labelled EXPORT; its exception list
        // shows the seeded remark.
        assertEquals("EXPORT", exception.get("KETERANGAN"));
        assertEquals("moved", first("tbs/TbsExceptionList", "{\"CONTAINER\":\"RECU1000001\"}").get("REMARKS"));
        // its query is empty in the first commit
        assertEquals("E9999", post("tbs/TbsExtraMove", DAY).get("sts_code"));
        // the gate exceptions age each truck by subtracting dates, which the stand-in cannot do
        assertEquals("E9999", post("tbs2/TbsExceptionGate", "{}").get("sts_code"));

        // TKG, an empty delivery booked for tomorrow's slot 2, reaches the gate today at 13:00,
        // with SELISIH 60.
        String gate = "{\"CONTAINERKEY\":\"TKG\",\"TIMEID\":\"2\",\"ORDERNO\":\"TG1\",\"OI\":\"D\",\"STATUS\":\"MTY\",\"EXP_IMP\":\"I\","
                + "\"NOTES\":\"truck came late to the gate\",\"TIME_GATE\":\"" + TODAY + " 13:00\",\"SELISIH\":\"60\",\"USERNAME\":\"ops\"}";
        assertEquals("00", post("tbs2/TbsExceptionGateSave", gate).get("sts_code"));
        // The job moves to slot 3, the one daily slot seeded for today with OI D and MTY, and the
        // notes become the exception remark.
        assertEquals("3", value("SELECT TIME_ID FROM CTVBS_JOB WHERE CONTAINER_KEY = 'TKG'"));
        assertEquals("truck came late to the gate", value("SELECT REMARKS FROM CTVBS_EXCEPTION WHERE CONTAINER_KEY = 'TKG'"));
        // Changed to FCL with OI X, the same save answers the message Eror TBS, spelled as the
        // route sends it.
        assertEquals("Eror TBS", post("tbs2/TbsExceptionGateSave", gate.replace("\"MTY\"", "\"FCL\"").replace("\"D\"", "\"X\"")).get("sts_message"));

        String time = "{\"CONTAINER\":\"TKT\",\"ORDERNO\":\"TT1\",\"CUSTOMER\":\"TC1\",\"REMARKS\":\"moved by the customer\",\"TIME_ID\":\"1\","
                + "\"EST_DATE\":\"" + TODAY + "\",\"MOLD_TIMEID\":\"2\",\"USERNAME\":\"ops\"}";
        // a saved request answers 01 with the message Success, as the code writes it
        assertEquals("Success", post("tbs2/TbsExceptionTimeSave", time).get("sts_message"));
        // TKT moves from slot 2 tomorrow to slot 1 today, and each audit lists that one change for
        // today.
        assertEquals("1", value("SELECT TIME_ID FROM CTVBS_JOB WHERE CONTAINER_KEY = 'TKT'"));
        assertEquals(1, data("tbs2/TbsTimeAudit", DAY).size());
        assertEquals(1, data("tbs2/TbsRequestAudit", DAY).size());
    }

    @Test
    public void customerCapacities() throws Exception {
        // CAPACITY_TBS 8 comes from TC1's December 2026 row in CUSTOMER_TBS.
        JSONObject capacity = first("tbs2/TbsCapacityMon", "{}");
        assertEquals("TC1", capacity.get("CUSTOMER_INDUK"));
        assertEquals(8, number(capacity, "CAPACITY_TBS"));
        // Raising TC1's MAX_TBS from TBSOLD 10 to TBSREVISI 12 shows in the monitor and in the
        // audit, where NEW_VAL is text.
        assertEquals("00", post("tbs2/TbsCapacityCustomer", "{\"CUSTOMER\":\"TC1\",\"TBSREVISI\":\"12\",\"TBSOLD\":\"10\"," + NOTE + "}").get("sts_code"));
        assertEquals(12, number(first("tbs2/TbsCapacityMon", "{}"), "MAX_TBS"));
        assertEquals("12", first("tbs2/TbsCapacityAuditFind", DAY).get("NEW_VAL"));
        // both read the month with TRUNC(date, 'MM'), which the stand-in cannot run
        assertEquals("E9999", post("tbs2/TbsCapacity", "{}").get("sts_code"));
        assertEquals("E9999", post("tbs2/TbsCapacityProcess", "{\"VARIABEL\":\"BOX\",\"CUSTOMER\":\"TC1\",\"PERIODE\":\"12/2026\"}").get("sts_code"));
        // No unpaid bookings exist for today.
        assertEquals(0, data("tbs2/TbsUnpaid", DAY).size());
    }

    @Test
    public void monitoringAndLookUps() throws Exception {
        assertEquals(TODAY, first("tbs2/TBSMonitoring", "{}").get("DATE_TBS"));
        // Customer capacity and yard monitoring return empty lists for these rows, while the
        // terminal view answers E9999.
        assertEquals(0, data("tbs2/TBSCustomerCapacity", DAY).size());
        assertEquals(0, data("tbs2/TBSMonitoringTerminalYard", "{}").size());
        assertEquals("E9999", post("tbs2/TBSMonitoringTerminal", "{}").get("sts_code"));
        // Slot 3, present only in today's daily rows, appears among the active times.
        assertEquals(true, by("TIME_ID", data("tbs2/SelectActiveTimeTBS", "{}")).containsKey("3"));
        // Each look-up only needs to contain the seeded value somewhere in its rows.
        assertEquals(true, data("tbs/SelectVessel", "{}").toString().contains("MV TBS"));
        assertEquals(true, data("tbs/SelectVessel30", "{}").toString().contains("TV1"));
        assertEquals(true, data("tbs/SelectVesName", "{}").toString().contains("MV TBS"));
        assertEquals(true, data("tbs/SelectDischPort", "{}").toString().contains("SGSIN"));
        assertEquals(true, data("tbs/SelectType", "{}").toString().contains("GP"));
        // The quotes around TV1 require it as a whole JSON string value, not as part of a longer
        // one.
        assertEquals(true, data("tbs/SelectVesselRealtime", "{}").toString().contains("\"TV1\""));
        assertEquals(true, data("tbs/SelectVesselTBS", "{}").toString().contains("MV TBS"));
    }
}
