/*
 * Drives the attendance routes of the personal resource end to end. Each test posts JSON through
 * ServiceTestBase.post, then checks the sts_code of the reply or the rows the route left in the
 * shared in-memory database, read with value. Employees and one location are seeded once per class
 * and stay for every later test, since the database lives as long as the JVM. The tests cover a
 * shift roster (save, find, per-day update), one absence through add, update, approve and delete,
 * and the monthly pay batch. Where a route ends in E9999, the assertions after it read the tables
 * it wrote before answering.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every attendance job that lists the days afterwards does so through PersonalProcess.AbsenList()
 * or AbsenListNonShift(), whose CONNECT BY and stored functions the stand-in cannot run: there
 * the job answers E9999 after its writes, which the tests read from the tables.
 */
public class PersonalResourceTest extends ServiceTestBase {

    /**
     * Expected sts_code for routes that write first and then fail while listing the days, so the
     * checks after it look at the tables instead of the reply data.
     */
    static final String STAND_IN_CANNOT_LIST = "E9999";

    /**
     * Seeds PS1 as the only shift employee (SHIFT_YN Y), PN1 and PN3 as non-shift employees in
     * Surabaya, and site PS in Jakarta with city alias JKT, which the absence test later finds as
     * the check-in city.
     */
    @BeforeClass
    public static void employees() throws Exception {
        sql("INSERT INTO MASTER_PEGAWAI (KODE_PEGAWAI, NAMA_PEGAWAI, SHIFT_YN, KOTA_PEGAWAI, DIVISI) VALUES ('PS1', 'Andi', 'Y', 'JAKARTA', 'OPS')",
                "INSERT INTO MASTER_PEGAWAI (KODE_PEGAWAI, NAMA_PEGAWAI, SHIFT_YN, KOTA_PEGAWAI, DIVISI) VALUES ('PN1', 'Rina', 'N', 'SURABAYA', 'ADM')",
                "INSERT INTO MASTER_PEGAWAI (KODE_PEGAWAI, NAMA_PEGAWAI, SHIFT_YN, KOTA_PEGAWAI, DIVISI) VALUES ('PN3', 'Dewi', 'N', 'SURABAYA', 'ADM')",
                "INSERT INTO LOCATION_LANGLAT (LOC_CODE, LOC_NAME, LATITUDE, LONGITUDE, CITY, RADIUS, CITY_ALIAS) VALUES ('PS', 'Pos Selatan', -6.1, 106.8, 'JAKARTA', 100, 'JKT')");
    }

    /**
     * Builds an absence body for December 2026 with check-in at site PS and check-out at OTHR at
     * 17:00. The brace is left open, so a caller can append ABSEN_ID before closing it, or close
     * it at once for a new absence.
     */
    static String absent(String employee, String day, String in) {
        return "{\"TARIFF\":\"NORMAL\",\"KODE_PEGAWAI\":\"" + employee + "\",\"USERNAME\":\"hr\",\"PERIODE_FROM\":\"01/12/2026\",\"PERIODE_TO\":\"31/12/2026\","
                + "\"CHECK_IN\":\"" + day + "\",\"CHECK_IN_TS\":\"" + in + "\",\"CHECK_IN_SITE\":\"PS\",\"CHECK_IN_REASON\":\"lupa\","
                + "\"CHECK_OUT\":\"" + day + "\",\"CHECK_OUT_TS\":\"17:00\",\"CHECK_OUT_SITE\":\"OTHR\",\"CHECK_OUT_REASON\":\"lupa\",\"SHIFT_YN\":\"N\","
                + "\"ATTENDANCE_DATE\":\"" + day + "\"";
    }

    @Test
    public void shiftScheduleIsSavedFoundAndChanged() throws Exception {
        // The roster is a JSON string inside the JSON body, so its quotes are escaped twice: 2026
        // 12 01 is worked 07:00-15:00 and 2026 12 02 is LIBUR.
        String days = "{\\\"data\\\":[{\\\"TANGGAL\\\":\\\"2026 12 01\\\",\\\"MASUK\\\":\\\"07:00\\\",\\\"PULANG\\\":\\\"15:00\\\",\\\"SITE\\\":\\\"PS\\\"},"
                + "{\\\"TANGGAL\\\":\\\"2026 12 02\\\",\\\"MASUK\\\":\\\"LIBUR\\\",\\\"PULANG\\\":\\\"LIBUR\\\",\\\"SITE\\\":\\\"PS\\\"}]}";
        assertEquals("00", post("personal/saveShiftSchedule", "{\"KODE_PEGAWAI\":\"PS1\",\"USERNAME\":\"hr\",\"JADWAL_SHIFT\":\"" + days + "\"}").get("sts_code"));
        // The same roster for PN1, whose SHIFT_YN is N, is refused with A0002.
        assertEquals("A0002", post("personal/saveShiftSchedule", "{\"KODE_PEGAWAI\":\"PN1\",\"USERNAME\":\"hr\",\"JADWAL_SHIFT\":\"" + days + "\"}").get("sts_code"));
        String period = "\"KODE_PEGAWAI\":\"PS1\",\"PERIODE_FROM\":\"01/12/2026\",\"PERIODE_TO\":\"31/12/2026\"";
        JSONArray schedule = (JSONArray) post("personal/findShiftSchedule", "{" + period + "}").get("data");
        assertEquals(2, schedule.size());

        // Changing 1 December answers E9999 after its write. The 3 December call that follows adds
        // a day, giving three rows; the first now shows 08:00 while MASTER_ROASTER_TEMP still
        // holds the 07:00 first saved.
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/UpdRoasterSave", "{" + period + ",\"TANGGAL\":\"01/12/2026\",\"JAM_MASUK\":\"08:00\",\"JAM_KELUAR\":\"16:00\"}").get("sts_code"));
        post("personal/UpdRoasterSave", "{" + period + ",\"TANGGAL\":\"03/12/2026\",\"JAM_MASUK\":\"09:00\",\"JAM_KELUAR\":\"17:00\"}");
        schedule = (JSONArray) post("personal/findShiftSchedule", "{" + period + "}").get("data");
        assertEquals(3, schedule.size());
        assertEquals("08:00", ((JSONObject) schedule.get(0)).get("JAM_MASUK"));
        assertEquals("07:00", value("SELECT JAM_MASUK FROM MASTER_ROASTER_TEMP WHERE KODE_PEGAWAI = 'PS1'"));
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/findAbsentApproval", "{" + period + "}").get("sts_code"));
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/getStatusAbsentBecomeApprove", "{" + period + "}").get("sts_code"));
    }

    @Test
    public void absencesAreAddedChangedApprovedAndDeleted() throws Exception {
        // 8:00 is sent without a leading zero and is expected back as 08:00 below.
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/addAbsentSave", absent("PN1", "07/12/2026", "8:00") + "}").get("sts_code"));
        String id = (String) value("SELECT ABSEN_ID FROM ATTENDANCE_DAILY WHERE KODE_PEGAWAI = 'PN1'");
        assertEquals("08:00", value("SELECT CHECK_IN FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));
        // JKT is the alias of site PS; SURABAYA matches PN1's own city, while site OTHR has no
        // location row.
        assertEquals("JKT", value("SELECT CURRENT_CITY_IN FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));
        assertEquals("SURABAYA", value("SELECT CURRENT_CITY_OUT FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));

        // The update keeps the old row in ATTENDANCE_DAILY_DEL, where its 08:00 check-in is read
        // back.
        post("personal/updAbsentSave", absent("PN1", "07/12/2026", "9:30") + ",\"ABSEN_ID\":\"" + id + "\"}");
        assertEquals("09:30", value("SELECT CHECK_IN FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));
        assertEquals("08:00", value("SELECT CHECK_IN FROM ATTENDANCE_DAILY_DEL WHERE ABSEN_ID = '" + id + "'"));
        // an absence already generated is kept as it is, as on delete
        sql("INSERT INTO ATTENDANCE_DAILY (ABSEN_ID, KODE_PEGAWAI, ATTENDANCE_DATE, CHECK_IN, CHECK_OUT, APPROVED_ID) VALUES ('G1', 'PN3', DATE '2026-12-08', '08:00', '17:00', 'GEN1')");
        assertEquals("A0002", post("personal/updAbsentSave", absent("PN3", "08/12/2026", "9:30") + ",\"ABSEN_ID\":\"G1\"}").get("sts_code"));
        assertEquals("08:00", value("SELECT CHECK_IN FROM ATTENDANCE_DAILY WHERE ABSEN_ID = 'G1'"));

        // STATUS A approves the one absence, setting APPROVE_YN to Y and its tariff to LEMBUR.
        post("personal/approveAbsentSave", "{\"TARIFF\":\"LEMBUR\",\"KODE_PEGAWAI\":\"PN1\",\"USERNAME\":\"hr\",\"TANGGAL\":\"07/12/2026\",\"STATUS\":\"A\",\"REMARKS\":\"ok\",\"ABSEN_ID\":\"" + id + "\"}");
        assertEquals("Y", value("SELECT APPROVE_YN FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));
        assertEquals("LEMBUR", value("SELECT JENIS_TARIFF FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/approveAbsentAllSave", "{\"TARIFF\":\"NORMAL\",\"KODE_PEGAWAI\":\"PN1\",\"USERNAME\":\"hr\",\"STATUS\":\"R\",\"PERIODE_FROM\":\"01/12/2026\",\"PERIODE_TO\":\"31/12/2026\"}").get("sts_code"));

        // Delete removes the row and adds a second copy to ATTENDANCE_DAILY_DEL, after the one
        // written by the update, hence the count of 2.
        post("personal/deleteAbsent", "{\"KODE_PEGAWAI\":\"PN1\",\"USERNAME\":\"hr\",\"ABSEN_ID\":\"" + id + "\"}");
        assertEquals(null, value("SELECT 1 FROM ATTENDANCE_DAILY WHERE ABSEN_ID = '" + id + "'"));
        assertEquals(2L, value("SELECT COUNT(*) FROM ATTENDANCE_DAILY_DEL WHERE ABSEN_ID = '" + id + "'"));
    }

    @Test
    public void payIsCalculatedOverTheEmployeesOfAPeriod() throws Exception {
        String month = "\"USERNAME\":\"hr\",\"SHIFT_YN\":\"N\",\"DIVISION\":\"ALL\",\"CITY\":\"ALL\"";
        // With no attendance in November yet, the batch completes with 00.
        assertEquals("00", post("personal/processGenerateCalculateMonthly", "{" + month + ",\"PERIODE_FROM\":\"01/11/2026\",\"PERIODE_TO\":\"30/11/2026\"}").get("sts_code"));
        sql("INSERT INTO ATTENDANCE_CALCULATION (KODE_PEGAWAI, ATTENDANCE_DATE, TOTAL_PAY, ABSEN_ID) VALUES ('PN1', DATE '2026-11-03', 50000, 'X1')");
        // After this call the 50000 seeded for PN1 on 3 November reads back as 0, though the route
        // answers E9999.
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/calculateAbsen", "{\"KODE_PEGAWAI\":\"PN1\",\"USERNAME\":\"hr\",\"PERIODE_FROM\":\"01/11/2026\",\"PERIODE_TO\":\"30/11/2026\",\"SHIFT_YN\":\"N\"}").get("sts_code"));
        assertEquals(0, ((Number) value("SELECT TOTAL_PAY FROM ATTENDANCE_CALCULATION WHERE ABSEN_ID = 'X1'")).intValue());
        // the batch answers with the failed calculation of its employee
        sql("INSERT INTO ATTENDANCE_DAILY (ABSEN_ID, KODE_PEGAWAI, ATTENDANCE_DATE, CHECK_IN, CHECK_OUT) VALUES ('X2', 'PN3', DATE '2026-11-04', '08:00', '17:00')");
        // X2 gives PN3 a November day, so this second run over the same period no longer
        // completes.
        assertEquals(STAND_IN_CANNOT_LIST, post("personal/processGenerateCalculateMonthly", "{" + month + ",\"PERIODE_FROM\":\"01/11/2026\",\"PERIODE_TO\":\"30/11/2026\"}").get("sts_code"));
    }
}
