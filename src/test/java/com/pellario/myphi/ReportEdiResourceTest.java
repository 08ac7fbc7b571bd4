/*
 * Covers report and EDI routes over rows seeded once per class: CFS production for a month, truck
 * bookings against gate arrivals, EDI file monitoring, look-ups of containers, agents and vessels,
 * and the EDI send routes with their updates. Each check posts JSON with ServiceTestBase.post and
 * reads the data array of the reply or a column of its first row. Updates are confirmed by reading
 * back through a route or directly from the table. Routes that the H2 database cannot run are
 * expected to answer E9999.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportEdiResourceTest extends ServiceTestBase {

    /**
     * Seeds two November invoice headers, RH1 live and RH2 with TGL_BATAL set, each with a J01
     * line mapped to GL01, and a 5000 charge on document D1. It also seeds two container orders
     * for today, two EDI files either side of 1 December, recipient emails for agents MSK and ONE,
     * an unsent EDI log for R7, and vessels that departed 2 and 20 days ago.
     */
    @BeforeClass
    public static void rows() throws Exception {
        sql("INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, DOC_NUMBER, POSTNG_DATE, JENIS, NAMA_KAPAL, AGENT_NAME, AGENT_CODE) VALUES ('RH1', 'INV1', 'D1', '20261105', 'CARGO_INV', 'MV SATU', 'MAERSK', 'MSK')",
                "INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, DOC_NUMBER, POSTNG_DATE, JENIS, TGL_BATAL) VALUES ('RH2', 'INV2', 'D2', '20261106', 'CARGO_INV', SYSDATE)",
                "INSERT INTO ITGR_DETAIL_ITEMS (HEADER_ID, KODE_JASA, ITEM_TEXT, COA_PROD, SATUAN_PRODUKSI, JUMLAH_PRODUKSI) VALUES ('RH1', 'J01', 'DEB', 'COA1', 'TON', 12)",
                "INSERT INTO ITGR_DETAIL_ITEMS (HEADER_ID, KODE_JASA, ITEM_TEXT, COA_PROD, SATUAN_PRODUKSI, JUMLAH_PRODUKSI) VALUES ('RH2', 'J01', 'DEB', 'COA1', 'TON', 3)",
                "INSERT INTO F_MAPPING_KODEJASA_SAP (KODE_JASA, GL_ACC) VALUES ('J01', 'GL01')",
                "INSERT INTO SILAPOR_BARANG (ACTIVITY, SAP_DOC_NUMBER, TAGIHAN) VALUES ('DEB', 'D1', 5000)",
                "INSERT INTO CUSTOMER (CUSTOMER, FULL_NAME) VALUES ('RC9', 'PT SEMBILAN')",
                // R7 has arrived through the gate today; R8 is booked for today and has not
                "INSERT INTO ITEM (ITEM_KEY, ITEM_NO, ARR_TS, ARR_CAR, AGENT, SHIPPER, ARR_BY) VALUES ('R7', 'MSKU7777777', SYSDATE, 'B77', 'MSK', 'MSK', 'gate')",
                "INSERT INTO ANNE_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_STATUS, VES_NAME) VALUES ('R7', 'RO7', 'MSKU7777777', 'FCL', 'MV SATU')",
                "INSERT INTO ANNE_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_STATUS, VES_NAME) VALUES ('R8', 'RO8', 'MSKU8888888', 'MTY', 'MV SATU')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, ORDER_SERVICE_CODE, CUSTOMER, FULLNAME, CREATED_DATE) VALUES ('RO7', 'REC', 'RC9', 'Pengurus', SYSDATE)",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, ORDER_SERVICE_CODE, CUSTOMER, FULLNAME, CREATED_DATE) VALUES ('RO8', 'REC', 'RC9', 'Pengurus', SYSDATE)",
                "INSERT INTO CTVBS_JOB_HIST (CONTAINER_KEY, ORDER_NO, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME) VALUES ('R7', 'RO7', TRUNC(SYSDATE), 'T1', '00:00', '24:00')",
                "INSERT INTO CTVBS_JOB (CONTAINER_KEY, ORDER_NO, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME) VALUES ('R8', 'RO8', TRUNC(SYSDATE), 'T1', '00:00', '24:00')",
                "INSERT INTO CTVBS_JOB_PLAN (CONTAINER_KEY, ORDER_NO, EST_TRUCK_ARRIVE_DATE, EST_START_TIME, EST_UNTIL_TIME) VALUES ('R7', 'RO7', TRUNC(SYSDATE), '00:00', '24:00')",
                "INSERT INTO CTVBS_JOB_PLAN (CONTAINER_KEY, ORDER_NO, EST_TRUCK_ARRIVE_DATE, EST_START_TIME, EST_UNTIL_TIME) VALUES ('R8', 'RO8', TRUNC(SYSDATE), '00:00', '24:00')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('VESOTHERS', '30', 'days')",
                "INSERT INTO D_REPORT_EDI_FILE (ITEM_NO, PERIODE, VES_ID, AGENT, FILE_NAME, SEND_TS) VALUES ('MSKU7777777', '20261201', 'V1', 'MSK', 'a.edi', SYSDATE)",
                "INSERT INTO D_REPORT_EDI_FILE (ITEM_NO, PERIODE, VES_ID, AGENT, FILE_NAME, SEND_TS) VALUES ('MSKU7777777', '20261130', 'V1', 'MSK', 'b.edi', SYSDATE)",
                "INSERT INTO WEB_EMAIL_BLAST_D_LOP_MLO (AGENT, EMAIL) VALUES ('MSK', 'lop@msk.id')",
                "INSERT INTO WEB_EMAIL_BLAST_D_LOP_MLO (AGENT, EMAIL) VALUES ('ONE', 'lop@one.id')",
                "INSERT INTO LOG_EDI_DETIL (ITEM_KEY, ITEM_NO, FLG_EDI, CRT_TS) VALUES ('R7', 'MSKU7777777', 'N', SYSDATE)",
                "INSERT INTO WEB_EMAIL_BLAST_SERVICE (AGENT, SERVICE, EMAIL) VALUES ('MSK', 'CODECO', 'svc@msk.id')",
                "INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME, ACT_DEP_TS) VALUES ('RV7', 'MV TUJUH', SYSDATE - 2)",
                "INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME, ACT_DEP_TS) VALUES ('RV8', 'MV DELAPAN', SYSDATE - 20)");
    }

    /**
     * Returns the data array of a reply, or null if the reply has none.
     */
    static JSONArray data(JSONObject reply) {
        return (JSONArray) reply.get("data");
    }

    /**
     * Reads one column of the first data row; an empty array throws IndexOutOfBoundsException
     * rather than returning null.
     */
    static Object first(JSONObject reply, String column) {
        return ((JSONObject) data(reply).get(0)).get(column);
    }

    @Test
    public void produksiCfsReportsTheMonthAsked() throws Exception {
        JSONObject november = post("report/ProduksiCfs", "{\"TGL\":\"11/2026\",\"USERNAME\":\"u\",\"ADDR\":\"a\"}");
        // One row comes back for the two November headers, of which RH2 has TGL_BATAL set; its
        // tariff is the 5000 from SILAPOR_BARANG for document D1.
        assertEquals(1, data(november).size());
        assertEquals("GL01", first(november, "GL_ACC"));
        assertEquals(5000, ((Number) first(november, "TAGIHAN")).intValue());
        // Without TGL the list is empty, while a TGL in yyyy-MM form answers E9999.
        assertEquals(0, data(post("report/ProduksiCfs", "{\"USERNAME\":\"u\"}")).size());
        assertEquals("E9999", post("report/ProduksiCfs", "{\"TGL\":\"2026-11\"}").get("sts_code"));
        // The two log rows for user u come from the two calls above that sent USERNAME u; the last
        // call sent none.
        assertEquals(2L, value("SELECT COUNT(*) FROM ET_LOG WHERE PROGRAM LIKE '%Produksi%' AND USER_ID = 'u'"));
    }

    @Test
    public void tbsReportsTheArrivalsAgainstTheirBooking() throws Exception {
        // Rows were seeded with SYSDATE, so the window is today in the dd/MM/yyyy form the route
        // takes.
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        JSONObject arrived = post("report/Tbs", "{\"TGL1\":\"" + today + "\",\"TGL2\":\"" + today + "\"}");
        assertEquals("MSKU7777777", first(arrived, "CONTAINER_NO"));
        // R7 arrived by truck B77 and was booked for today, and the report pairs the two as Match.
        assertEquals("Match", first(arrived, "KETERANGAN"));
        assertEquals("B77", first(arrived, "TRUCK_ID"));
        // A window in 2020 has no arrivals.
        assertEquals(0, data(post("report/Tbs", "{\"TGL1\":\"01/01/2020\",\"TGL2\":\"02/01/2020\"}")).size());
        JSONObject waiting = post("report/TbsAktif", "{}");
        // Given no dates, TbsAktif lists only R8, booked for today but not yet through the gate.
        assertEquals(1, data(waiting).size());
        assertEquals("MSKU8888888", first(waiting, "CONTAINER_NO"));
    }

    @Test
    public void reportsTheStandInCannotRun() throws Exception {
        // KursInter calls the database function GETCOASAP; DwellingTime subtracts dates
        assertEquals("E9999", post("report/KursInter", "{\"TGL1\":\"11/2026\"}").get("sts_code"));
        assertEquals("E9999", post("report/DwellingTime", "{\"inter_dom\":\"I\"}").get("sts_code"));
    }

    @Test
    public void ediMonitoringAndLookUps() throws Exception {
        // Only a.edi, dated 20261201, falls in the December window; b.edi is dated 20261130.
        assertEquals(1, data(post("edi/EdiMonitoring", "{\"tgl1\":\"01/12/2026\",\"tgl2\":\"31/12/2026\"}")).size());
        // with a container, the window is SYSDATE less a text code: the stand-in cannot subtract it
        assertEquals("E9999", post("edi/EdiMonitoring", "{\"container\":\"MSKU7777777\"}").get("sts_code"));
        assertEquals(true, data(post("edi/SelectContainer", "{}")).toString().contains("MSKU7777777"));
        assertEquals("MSK", first(post("edi/SelectAgent", "{}"), "AGENT"));
        // MV TUJUH left 2 days ago and is listed; MV DELAPAN left 20 days ago and is not.
        assertEquals(true, data(post("edi/SelectVessel", "{}")).toString().contains("MV TUJUH"));
        assertEquals(false, data(post("edi/SelectVessel", "{}")).toString().contains("MV DELAPAN"));
    }

    @Test
    public void ediSendsAndTheirUpdates() throws Exception {
        assertEquals("R7", first(post("edi/Edi_Send_Agent", "{\"container\":\"MSKU7777777\"}"), "ITEM_KEY"));
        // ves_id is compared with the arrival truck: B77, R7's ARR_CAR, returns R7, and X1 returns
        // nothing.
        JSONObject arrived = post("edi/Edi_Send2_Agent", "{\"container\":\"MSKU7777777\",\"ves_id\":\"B77\"}");
        assertEquals("00", arrived.get("sts_code"));
        assertEquals("R7", first(arrived, "ITEM_KEY"));
        assertEquals(0, data(post("edi/Edi_Send2_Agent", "{\"container\":\"MSKU7777777\",\"ves_id\":\"X1\"}")).size());
        // Sets R7's shipper from MSK to ONE; the row stays changed in the shared database.
        assertEquals("00", post("edi/Edi_Send_Agent_Update", "{\"shipper\":\"ONE\",\"item_key\":\"R7\"}").get("sts_code"));
        assertEquals("ONE", value("SELECT SHIPPER FROM ITEM WHERE ITEM_KEY = 'R7'"));

        assertEquals("lop@one.id", first(post("edi/Edi_Send_Lop", "{\"lop\":\"ONE\"}"), "EMAIL"));
        // Without lop, the recipients of both agents are listed.
        assertEquals(2, data(post("edi/Edi_Send_Lop", "{}")).size());

        assertEquals("N", first(post("edi/Edi_Send_Log", "{\"container\":\"MSKU7777777\"}"), "FLG_EDI"));
        // Turning FLG_EDI to Y is seen on the next read of the same log.
        assertEquals("00", post("edi/Edi_Send_Log_Update", "{\"flg_edi\":\"Y\",\"item_key\":\"R7\"}").get("sts_code"));
        assertEquals("Y", first(post("edi/Edi_Send_Log", "{\"container\":\"MSKU7777777\"}"), "FLG_EDI"));

        assertEquals("svc@msk.id", first(post("edi/Edi_Send_Service", "{\"agent\":\"MSK\"}"), "EMAIL"));
        // The send time goes in as text with a fraction. Only the first 19 characters of what
        // comes back are compared, so the fraction and its format don't matter.
        assertEquals("00", post("edi/Edi_Send_Service_Update", "{\"service_email\":\"CODECO\",\"agent_email\":\"MSK\",\"last_send_time_email\":\"2026-12-17 10:00:00.0\"}").get("sts_code"));
        assertEquals("2026-12-17 10:00:00", String.valueOf(first(post("edi/Edi_Send_Service", "{\"agent\":\"MSK\"}"), "LAST_SEND_TIME")).substring(0, 19));
    }
}
