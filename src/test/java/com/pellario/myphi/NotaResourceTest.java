/*
 * Seeds a customer, yard, vessel and cargo invoices, their ITGR_HEADER posting rows, an API error
 * log, local code settings and an unreleased hold, then checks the nota dashboard, chart, card,
 * SAP list and setting routes against them. The month key in NOVEMBER matches the POSTNG_DATE of
 * headers NH1 to NH4, while NH5 is posted and created today. The invoices method runs once for the
 * class, so all tests share its rows. The settings test changes code rows and the hold test
 * releases the only hold, and no other test reads those rows. The helpers data and by post to
 * nota/ routes, assert a 00 status and index rows by a column.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Invoices of November 2026: a yard nota paid in cash, a vessel nota unpaid by auto collection, a
 * cargo nota unpaid in cash, a voided yard nota, and a vessel nota not yet sent to SAP.
 */
public class NotaResourceTest extends ServiceTestBase {

    @BeforeClass
    public static void invoices() throws Exception {
        // Headers link by REF_DOC_NO to an order or invoice number: NH1 to yard NY1, paid 1000 in
        // cash; NH2 to vessel INB1, 2000 with no payment; NH3 to cargo NJ1, 300; NH4 to yard NY2,
        // 50, cancelled by TGL_BATAL. NH5 points at NX5, which has no invoice.
        sql("INSERT INTO CUSTOMER (CUSTOMER, FULL_NAME, PAYMENT_TYPE) VALUES ('NC1', 'PT NOTA', 'A')",
                "INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME) VALUES ('NV1', 'MV NOTA')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, CUSTOMER, ORDER_SERVICE_CODE, INVOICE_AMOUNT, JENIS_PEMBAYARAN, VESSEL_ID, PAYMENT_TIME) "
                        + "VALUES ('NY1', 'INY1', 'NC1', 'DLV', 1000, 'C', 'NV1', SYSDATE)",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, CUSTOMER, ORDER_SERVICE_CODE, INVOICE_AMOUNT, JENIS_PEMBAYARAN) VALUES ('NY2', 'INY2', 'NC1', 'DLV', 50, 'C')",
                "INSERT INTO BM_INVOICE_HEADER (ORDER_NO, INVOICE_NO, CUSTOMER, VESSEL_ID, INVOICE_AMOUNT, CREATED_DATE, UPDATE_TIME) VALUES ('NB1', 'INB1', 'NC1', 'NV1', 2000, SYSDATE, SYSDATE)",
                "INSERT INTO CARGO_INVOICE_HEADER (JOB_ORDER_NO, INVOICE_NO, CUSTOMER, FULL_NAME, INVOICE_AMOUNT1, PEM_BAY, GL_CODE, PAYMENT_TS) VALUES ('NJ1', 'INJ1', 'NC1', 'PT KARGO', 300, 'C', 'Y', SYSDATE)",
                "INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, BKTXT, POSTNG_DATE, JENIS, NO_FAKTUR, TGL_LUNAS, CREATION_DATE, DOC_NUMBER_CENTRA) "
                        + "VALUES ('NH1', 'NY1', 'NY1', '20261110', 'YARD_INV', 'F1', SYSDATE, SYSDATE - 1, 'C1')",
                "INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, BKTXT, POSTNG_DATE, JENIS, NO_FAKTUR, CREATION_DATE) VALUES ('NH2', 'INB1', 'INB1', '20261111', 'VES_INV', 'F2', SYSDATE - 1)",
                "INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, BKTXT, POSTNG_DATE, JENIS, NO_FAKTUR, CREATION_DATE) VALUES ('NH3', 'NJ1', 'NJ1', '20261112', 'CARGO_INV', 'F3', SYSDATE - 1)",
                "INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, POSTNG_DATE, JENIS, NO_FAKTUR, TGL_BATAL, CREATION_DATE) VALUES ('NH4', 'NY2', '20261113', 'YARD_INV', 'F4', SYSDATE, SYSDATE - 1)",
                "INSERT INTO JOB_ORDERS_CARGO (JOB_ORDER_NO, CRT_TS) VALUES ('NJ1', SYSDATE - 1)",
                "INSERT INTO ITGR_HEADER (HEADER_ID, REF_DOC_NO, POSTNG_DATE, JENIS, NO_FAKTUR, CREATION_DATE) VALUES ('NH5', 'NX5', TO_CHAR(SYSDATE, 'YYYYMMDD'), 'YARD_INV', 'F5', SYSDATE)",
                "INSERT INTO PRM_LOG_API (PROCESS_ID, URL, RESPONSE_STATUS, RESPONSE_MESSAGE, RESPONSE, CREATED_DATE) VALUES ('NH2', 'api/FEInboundCreateNota', '01', 'Customer unknown', 'E', SYSDATE)",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('KD_BAYAR1', 'N', 'kode bayar')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('LOCKING', 'FLG', 'N')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('WEBACESS1', 'N', 'web access')",
                "INSERT INTO WEB_EMAIL_BLAST_SERVICE (AGENT, SERVICE, TYPEZ) VALUES ('PORT', 'BARCODE_EXCEPTION', '1')",
                "INSERT INTO V_MDM_SAFM_PELANGGAN (MPLG_KODE, BANK_CD, FULL_NAME) VALUES ('NC1', 'B1', 'PT NOTA')",
                "INSERT INTO BANK (BANK_CD, BANK_NAME) VALUES ('B1', 'BANK SATU')",
                "INSERT INTO INVOICE_HOLD_REAL (NOMORTAGIHAN, REFERENCENUMBER, KETERANGAN, TANGGALHOLD, NOMINAL, CREATE_DATE, KODEPELANGGAN, STATUSRELEASE) "
                        + "VALUES ('NY2', 'REF1', 'hold', SYSDATE, 50, SYSDATE, 'NC1', '0')");
    }

    /**
     * Posts to the route under nota/ and fails the test, with the route and the whole reply as the
     * message, unless sts_code is 00; the array may be empty.
     */
    static JSONArray data(String route, String body) throws Exception {
        JSONObject reply = post("nota/" + route, body);
        assertEquals(route + " " + reply, "00", reply.get("sts_code"));
        return (JSONArray) reply.get("data");
    }

    /**
     * Indexes rows by one column's value; when two rows share a value the later row replaces the
     * earlier, so the map can be smaller than the array, and rows lacking the column land under a
     * null key.
     */
    static Map<Object, JSONObject> by(String column, JSONArray rows) {
        Map<Object, JSONObject> found = new HashMap<>();
        for (Object row : rows) {
            found.put(((JSONObject) row).get(column), (JSONObject) row);
        }
        return found;
    }

    /**
     * BULAN matches the year-month prefix of POSTNG_DATE in NH1 to NH4, and USERNAME and ADDR are
     * sent along with it.
     */
    static final String NOVEMBER = "{\"BULAN\":\"202611\",\"USERNAME\":\"fin\",\"ADDR\":\"a\"}";

    @Test
    public void dashboardSumsTheMonthByKindAndPayment() throws Exception {
        // Three kinds appear, one per JENIS_NOTA; the yard PAID_IDR is 1000 because NY1 is paid
        // and NY2's 50 is not counted as paid, and the vessel kind's 2000 is all unpaid.
        Map<Object, JSONObject> kinds = by("JENIS_NOTA", data("Dashboard3Nota", NOVEMBER));
        assertEquals(3, kinds.size());
        assertEquals(1000, ((Number) kinds.get("YARD_INV").get("PAID_IDR")).intValue());
        assertEquals("AUTO", kinds.get("VES_INV").get("JENIS_PEMBAYARAN"));
        assertEquals(2000, ((Number) kinds.get("VES_INV").get("UNPAID_IDR")).intValue());
        assertEquals(300, ((Number) kinds.get("CARGO_INV").get("TOTAL_NOTA_IDR")).intValue());
        // Each kind's detail route lists only its own notas: NB1 for vessel, and a single yard row
        // even though NY1 and NY2 are both yard notas of the month.
        assertEquals("NB1", ((JSONObject) data("Dashboard3NotaVessel", NOVEMBER).get(0)).get("ORDER_NO"));
        assertEquals(1, data("Dashboard3NotaYard", NOVEMBER).size());
        assertEquals(1, data("Dashboard3NotaCargo", NOVEMBER).size());
        // A month key with no posting rows gives an empty array with status 00, not an error.
        assertEquals(0, data("Dashboard3Nota", "{\"BULAN\":\"202610\"}").size());
    }

    @Test
    public void paidAndUnpaidCardsListTheirNotas() throws Exception {
        // Cards split the notas by paid or unpaid, by kind, and by cash or auto payment; only
        // three cards hold a nota: yard paid in cash, vessel unpaid by auto, and cargo unpaid in
        // cash.
        assertEquals("NY1", ((JSONObject) data("Dashboard3NotaPaidYardCash", NOVEMBER).get(0)).get("ORDER_NO"));
        assertEquals(0, data("Dashboard3NotaPaidYardAuto", NOVEMBER).size());
        assertEquals("NB1", ((JSONObject) data("Dashboard3NotaUnpaidVesselAuto", NOVEMBER).get(0)).get("ORDER_NO"));
        JSONObject cargo = (JSONObject) data("Dashboard3NotaUnpaidCargoCash", NOVEMBER).get(0);
        assertEquals("PT KARGO", cargo.get("FULL_NAME"));
        // Every other card combination must return an empty array.
        for (String card : new String[] {"PaidVesselCash", "PaidVesselAuto", "PaidCargoCash", "PaidCargoAuto", "UnpaidVesselCash",
            "UnpaidYardCash", "UnpaidYardAuto", "UnpaidCargoAuto"}) {
            assertEquals(card, 0, data("Dashboard3Nota" + card, NOVEMBER).size());
        }
        // The totals agree with the cards: one paid nota, and two unpaid ones from the vessel and
        // cargo cards.
        assertEquals(1, data("Dashboard3NotaPaid", NOVEMBER).size());
        assertEquals(2, data("Dashboard3NotaUnpaid", NOVEMBER).size());
    }

    @Test
    public void voidFailedAndOutstandingNotas() throws Exception {
        // Only NH4 carries TGL_BATAL, so the void list holds one row, whose amount is NY2's 50.
        JSONArray voided = data("Dashboard3NotaVoid", NOVEMBER);
        assertEquals(1, voided.size());
        assertEquals(50, ((Number) ((JSONObject) voided.get(0)).get("INVOICE_AMOUNT")).intValue());
        assertEquals(1, data("Dashboard3NotaVoid_Modal", NOVEMBER).size());
        // no nota has its tax number back from SAP; the vessel one has an error logged
        JSONArray failed = data("Dashboard3NotaFail_Modal", NOVEMBER);
        assertEquals(1, failed.size());
        assertEquals("Customer unknown", ((JSONObject) failed.get(0)).get("RESPONSE_MESSAGE"));
        // The expected 3300 is the sum 1000 + 2000 + 300 of NY1, INB1 and NJ1, which leaves out
        // the voided 50, even though the modal lists only the vessel nota.
        assertEquals(3300, ((Number) ((JSONObject) data("Dashboard3NotaFail", NOVEMBER).get(0)).get("INVOICE_AMOUNT")).intValue());
        JSONObject outstanding = (JSONObject) data("Dashboard3NotaOutstanding", "{}").get(0);
        // the vessel, yard and cargo notas not yet sent to SAP
        assertEquals(3L, outstanding.get("JUMLAH_NOTA"));
        // KATEGORI selects one kind, and an empty body lists all three.
        assertEquals(1, data("Dashboard3NotaOutstanding_Modal", "{\"KATEGORI\":\"Vessel\"}").size());
        assertEquals(1, data("Dashboard3NotaOutstanding_Modal", "{\"KATEGORI\":\"Yard\"}").size());
        assertEquals("NJ1", ((JSONObject) data("Dashboard3NotaOutstanding_Modal", "{\"KATEGORI\":\"Cargo\"}").get(0)).get("ORDER_NO"));
        assertEquals(3, data("Dashboard3NotaOutstanding_Modal", "{}").size());
    }

    @Test
    public void chartsAndCardsCountTheNotas() throws Exception {
        // Rows are keyed by PERIODE; for the month key LUNAS is 1, NH1 being the only header with
        // TGL_LUNAS, and JUMLAH_NOTA is 3 of the four headers posted that month.
        JSONObject november = by("PERIODE", data("grafikNota2", "{}")).get("202611");
        assertEquals("202611", november.get("PERIODE"));
        assertEquals(1L, november.get("LUNAS"));
        assertEquals(3L, november.get("JUMLAH_NOTA"));
        // the notas were created yesterday, so a range in an earlier month holds none
        assertEquals(0, data("grafikNota2", "{\"TGL1\":\"01/10/2026\",\"TGL2\":\"31/10/2026\"}").size());
        // The current month key is built from today as yyyyMM, matching NH5, which was posted
        // today as a yard nota with no payment date and counts as one BELUM_LUNAS.
        JSONObject month = (JSONObject) data("cardNota2", "{\"BULAN\":\"" + java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM")) + "\"}").get(0);
        assertEquals("YARD_INV", month.get("JENIS"));
        assertEquals(1L, month.get("BELUM_LUNAS"));
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String yesterday = java.time.LocalDate.now().minusDays(1).format(day);
        // The range from yesterday to today covers the creation dates of NH1 to NH4; of these only
        // NH1 has DOC_NUMBER_CENTRA and TGL_LUNAS, and one YARD row is expected.
        Map<Object, JSONObject> sent = by("JENIS", data("grafikNotaSuccess", "{\"TGL1\":\"" + yesterday + "\",\"TGL2\":\"" + java.time.LocalDate.now().format(day) + "\"}"));
        assertEquals(1, ((Number) sent.get("YARD").get("JUMLAH")).intValue());
        Map<Object, JSONObject> pending = by("JENIS", data("grafikNotaPending", "{}"));
        // One pending VESSEL row is expected, matching NH2, the vessel header with an error in
        // PRM_LOG_API.
        assertEquals(1, ((Number) pending.get("VESSEL").get("JUMLAH")).intValue());
        assertEquals(3, data("grafikNota3", "{}").size());
        assertEquals(3, data("cardNotaSuccess", "{}").size());
        assertEquals(3, data("cardNotaPending", "{}").size());
    }

    @Test
    public void sapListsAndErrors() throws Exception {
        // With only USERNAME the SAP list returns one row; the cargo list shows the FULL_NAME
        // stored on the cargo header, not the customer's name, and the vessel list shows NB1.
        assertEquals(1, data("listNotaSap", "{\"USERNAME\":\"fin\"}").size());
        assertEquals("PT KARGO", ((JSONObject) data("listNotaSap_Cargo", "{}").get(0)).get("FULL_NAME"));
        assertEquals("NB1", ((JSONObject) data("listNotaSap_Vessel", "{}").get(0)).get("ORDER_NO"));
        // NH2 is the PROCESS_ID of the only PRM_LOG_API row, so filtering by HEADERID finds its
        // message.
        assertEquals("Customer unknown", ((JSONObject) data("listNotaError", "{\"HEADERID\":\"NH2\"}").get(0)).get("RESPONSE_MESSAGE"));
        // the age of each vessel nota is a date difference, which the stand-in cannot compute
        assertEquals("E9999", post("nota/OutstandingVessels", "{}").get("sts_code"));
    }

    @Test
    public void serviceSettingsChangeWithAnAuditRow() throws Exception {
        // Shared fields for the change calls: USERNAME, ADDR and a CATATAN note long enough to be
        // accepted.
        String change = "\"USERNAME\":\"fin\",\"ADDR\":\"10.2.2.2\",\"CATATAN\":\"month end closing\"";
        // Each setting route answers a label for its stored code; the KD_BAYAR1 row starts as N
        // and reads back with a different KODE_LOCAL after being set to Y.
        assertEquals("PELINDO PAY", ((JSONObject) data("ServiceKDBayar", "{}").get(0)).get("KODE_LOCAL"));
        assertEquals("00", post("nota/UpdateServiceKDBayar", "{" + change + ",\"SERVICE\":\"Y\",\"SERVICE_OLD\":\"N\"}").get("sts_code"));
        assertEquals("KODE BAYAR LOCAL", ((JSONObject) data("ServiceKDBayar", "{}").get(0)).get("KODE_LOCAL"));
        // A note as short as ok, sent without USERNAME, is refused with a message in sts_message;
        // the test reads only the message, not the code.
        assertEquals("Notes harus jelas", post("nota/UpdateLocking", "{\"CATATAN\":\"ok\",\"SERVICE\":\"Y\"}").get("sts_message"));
        // The accepted locking change turns the LOCKING row's DESCR from N to Y.
        post("nota/UpdateLocking", "{" + change + ",\"SERVICE\":\"Y\",\"SERVICE_OLD\":\"N\"}");
        assertEquals("Y", ((JSONObject) data("ServiceLocking", "{}").get(0)).get("DESCR"));
        // Exception value 2 reads back as CASH PAYMENT, and web access set to Y reads back as OFF,
        // so these labels come from the route and not from the raw value.
        post("nota/UpdateException", "{" + change + ",\"SERVICE\":\"2\",\"SERVICE_OLD\":\"1\"}");
        assertEquals("CASH PAYMENT", ((JSONObject) data("ServiceException", "{}").get(0)).get("DESCR"));
        post("nota/UpdateWebaccess", "{" + change + ",\"SERVICE\":\"Y\",\"SERVICE_OLD\":\"N\"}");
        assertEquals("OFF", ((JSONObject) data("ServiceWebaccess", "{}").get(0)).get("KODE_LOCAL"));
        // Four audit rows match the four accepted changes, so the refused locking call leaves no
        // row.
        assertEquals(4, data("ServiceAudit", "{}").size());
    }

    @Test
    public void holdsAreListedAndReleased() throws Exception {
        // The hold reaches BANK_NAME through customer NC1's BANK_CD in V_MDM_SAFM_PELANGGAN and
        // then the BANK table.
        JSONObject hold = (JSONObject) data("listHold", "{}").get(0);
        assertEquals("REF1", hold.get("REFERENCENUMBER"));
        assertEquals("BANK SATU", hold.get("BANK_NAME"));
        // UpdateHold takes the reference number under the key REFERANCE; after REF1 is released
        // the list is empty, so it shows only unreleased holds.
        assertEquals("00", post("nota/UpdateHold", "{\"REFERANCE\":\"REF1\"}").get("sts_code"));
        assertEquals(0, data("listHold", "{}").size());
    }
}
