package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MonitoringProcess {

    /**
     * Lists cargo under an active, unreleased stop and logs the access for USERNAME and ADDR taken
     * from the JSON content.
     */
    public static String findCargoStop(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String addr, cd = "00", SQL = "", whereSQL = "";
        String procName = "findCargoStop";
        // The connection is opened before the try so that finally can close it on every path.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String data = "";
            int imap = 7;
            SQL += "SELECT A.CARGO_KEY,CARGO_MARK, A.ITEM_KEY, BILL_OF_LADING, BKG_WEIGHT, VOLUME,UNITS_BKG,PKG_TYPE, ";
            // The package description is looked up by the first four characters of CODE_REF,
            // limited to the PKGTYPE codes.
            SQL += " (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE,";
            SQL += " TO_CHAR(STRIPPED_TS,'dd/mm/yyyy') STRIPPED_TS, ";
            SQL += " ITEM_NO, ";
            // ROWNUM=1 returns a single location even when the cargo has several 'C' rows, so
            // which one is shown is not fixed.
            SQL += " (SELECT STACK||X||Y FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND STK_PCH='C' AND ROWNUM=1) LOKASI," ;
            SQL += " COMMODITY_NAME,";
            SQL += " TO_CHAR(STOP_TS,'dd/mm/yyyy hh24:mi')STOP_TIME,";
            SQL += " STOP_BY, ";
            SQL += " UPPER(TRIM(STOP_DESC)) STOP_DESC,";
            SQL += " TO_CHAR(RELEASE_TS,'dd/mm/yyyy hh24:mi')RELEASE_TIME,";
            SQL += " RELEASE_BY,";
            SQL += " TRIM(RELEASE_DESC) RELEASE_DESC, ";
            SQL += " TRIM(FILE_SAVE) FILE_SAVE, FLG ";

            SQL += " FROM CARGO A ";
            SQL += " JOIN CARGO_STOP B ON A.CARGO_KEY = B.CARGO_KEY ";
            SQL += " LEFT JOIN ITEM_TRANSACT_CARGO C ON A.CARGO_KEY = C.CARGO_KEY ";
            SQL += " WHERE " ;
            // The LEFT JOIN with C.CARGO_KEY IS NULL keeps only cargo that has no
            // ITEM_TRANSACT_CARGO row, and RELEASE_TS IS NULL keeps stops not yet released.
            // Sorting on the yyyymmddhh24mi string puts the newest stop first; the dd/mm formatted
            // STOP_TIME would not sort chronologically.
            SQL += " C.CARGO_KEY IS NULL AND B.RELEASE_TS IS NULL ORDER BY " ;
            SQL += " TO_CHAR(STOP_TS,'yyyymmddhh24mi') DESC" ;




            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // The access log is written only after the query succeeds. If the insert fails, the
            // data already placed in obj is still returned, but with status A0001 and no commit.
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - STOP Cargo");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            // Returning from finally means every call answers with JSON: success "00", A0001 or
            // E9999, and no exception reaches the caller.
            return obj.toJSONString();
        }
    }

    public static String findStidMaster(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String  cd = "00", SQL = "", whereSQL = "";
        String procName = "findStidMaster";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String data = "";
            int imap = 7;
            // This query writes no CFS_LOG entry, but content must still parse to a JSON object or
            // the call ends with E9999.
            SQL = "SELECT SUM(TOTAL) TOTAL_TRUCK, SUM(STID_MASTER) STID,SUM(TOTAL)- SUM(STID_MASTER) NON_STID ";
            SQL += " FROM ( ";
            SQL += "SELECT 1 TOTAL, CASE WHEN C.PLAT_NO IS NOT NULL THEN 1 ELSE 0 END STID_MASTER FROM TRUCK_MASTER2 A";
            SQL += " LEFT JOIN CHE_MASTER B ON A.POLICE_NO = B.CHE_ID";
            // Plates are compared with all spaces removed, so "AB 12 C" in one table matches
            // "AB12C" in the other.
            SQL += " LEFT JOIN STID_MASTER C ON REPLACE(TRIM(A.POLICE_NO),' ','') = REPLACE(TRIM(C.PLAT_NO),' ','')";
            // Trucks whose POLICE_NO appears in CHE_MASTER are left out entirely. Every remaining
            // truck adds 1 to TOTAL and 1 to STID when it has an STID_MASTER match, so NON_STID is
            // their difference; with no rows left, the sums come back as a single row of nulls.
            SQL += " WHERE B.CHE_ID IS NULL)  ";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Returns one row per day in the chosen period with its STID send count, then logs the access.
     */
    public static String findStidData(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String addr, cd = "00", SQL = "", whereSQL = "";
        String procName = "findStidData";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String flg = Main.trim(jSONObject.get("FLG"));
            String  data = "";
            addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;

            // With FLG "Y" the range comes from TGL1 and TGL2 as dd/mm/yyyy bind parameters 1 and
            // 2. Any other value, including empty, gives the last seven days plus today, eight
            // rows, and binds nothing.
            if (flg.trim().equalsIgnoreCase("Y")) {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TO_DATE(?,'DD/MM/YYYY') "
                        + " AND TO_DATE(?,'DD/MM/YYYY') ";
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            } else {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TRUNC(sysdate-7) "
                        + " AND TRUNC(sysdate)";
            }

            SQL = "SELECT A.*,";
            // TANGGAL is the day without a leading zero, the Indonesian short month name and a
            // two-digit year; day 05 renders as "5" followed by the month and year.
            SQL += " TO_NUMBER(TO_CHAR(PERIODE_DATE,'dd'))||' '||(SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) ||' '|| TO_CHAR(PERIODE_DATE,'yy') TANGGAL , ";
            SQL += " REPLACE(TO_CHAR(PERIODE_DATE,'dd'),'0','') TGL , ";
            SQL += " (SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) BLN ,";
            SQL += " (SELECT COUNT(*) FROM CTPRE_IN_GATE_HIST I JOIN STID_LOG_SEND J ON I.CONTAINER_KEY = J.CONTAINER_KEY ";
            // JUMLAH counts joined gate-history and send-log rows for the day with ACT_TYPE 'I'
            // and RES_STS_CODE '01'.
            SQL += " WHERE TRUNC(J.SEND_TS) =TRUNC(PERIODE_DATE) AND ACT_TYPE ='I' AND RES_STS_CODE='01') JUMLAH ";
            SQL += " FROM ( ";
            SQL += " SELECT TO_CHAR(SYSDATE - ROWNUM,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE - ROWNUM) PERIODE_DATE,TO_CHAR(SYSDATE - ROWNUM,'yyyy') TAHUN,TO_CHAR(SYSDATE - ROWNUM,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyymmdd') DM   FROM DUAL";
            // The row generator yields one row per day from yesterday back to 500 days ago, and
            // the UNION ALL adds today, so only dates from today back 500 days can ever appear; a
            // TGL1/TGL2 range outside that window returns fewer rows or none.
            SQL += " CONNECT BY ROWNUM <= 500 ";
            SQL += " UNION ALL ";
            SQL += " SELECT TO_CHAR(SYSDATE ,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE) PERIODE_DATE,TO_CHAR( SYSDATE,'yyyy') TAHUN, ";
            SQL += " TO_CHAR(SYSDATE,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE ,'yyyymmdd') DM ";
            SQL += " FROM DUAL ";
            SQL += " ) A ";
            // Only one of the two fixed predicates above is spliced in here; the caller's dates
            // reach the query only through bind parameters.
            SQL += " WHERE  " + flg + "ORDER BY DM";

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - STID Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
    /**
     * Returns one row per day in the chosen period with the number of successful NLE sends, then
     * logs the access.
     */
    public static String findNLEData(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00", SQL = "", whereSQL = "";
        String procName = "findNLEData";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String flg = Main.trim(jSONObject.get("FLG"));
            String  data = "";
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;

            if (flg.trim().equalsIgnoreCase("Y")) {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TO_DATE(?,'DD/MM/YYYY') "
                        + " AND TO_DATE(?,'DD/MM/YYYY') ";
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            } else {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TRUNC(SYSDATE-7) "
                        + " AND TRUNC(SYSDATE)";
            }

            SQL = "SELECT  PERIODE,";
            SQL += " TO_NUMBER(TO_CHAR(PERIODE_DATE,'dd'))||' '||(SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) ||' '|| TO_CHAR(PERIODE_DATE,'yy') TANGGAL , ";
            SQL += " PERIODE_DATE,TAHUN, BULAN,DM,";
            // Sends are matched to the day by comparing the yyyymmdd text of WAKTU_KIRIM with DM,
            // and only STATUS_KIRIM 'S' is counted.
            SQL += " (SELECT COUNT(*) FROM LOG_KIRIM_NLE I WHERE TO_CHAR(I.WAKTU_KIRIM,'yyyymmdd') =DM AND STATUS_KIRIM='S') BERHASIL";
            SQL += " FROM (  ";
            SQL += " SELECT TO_CHAR(SYSDATE - ROWNUM,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE - ROWNUM) PERIODE_DATE,";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyy') TAHUN,TO_CHAR(SYSDATE - ROWNUM,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyymmdd') DM ";
            SQL += " FROM DUAL CONNECT BY ROWNUM <= 500 ";
            SQL += " UNION ALL  SELECT TO_CHAR(SYSDATE ,'dd/mm/yyyy') PERIODE, ";
            SQL += " TRUNC(SYSDATE) PERIODE_DATE, ";
            SQL += " TO_CHAR( SYSDATE,'yyyy') TAHUN,TO_CHAR(SYSDATE,'mm') BULAN,  TO_CHAR(SYSDATE ,'yyyymmdd') DM ";
            SQL += " FROM DUAL ";
            SQL += " ) A ";
            SQL += " WHERE " + flg + " ORDER BY DM";

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - NLE Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
    
    
    /**
     * Returns one row per day in the chosen period with the number of DO_ONLINE containers whose
     * FILE_LOC contains LNSW, then logs the access.
     */
    public static String findDOData(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00", SQL = "", whereSQL = "";
        String procName = "findDOData";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String flg = Main.trim(jSONObject.get("FLG"));
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String  data = "";
            int imap = 7;

            if (flg.trim().equalsIgnoreCase("Y")) {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TO_DATE(?,'DD/MM/YYYY') "
                        + " AND TO_DATE(?,'DD/MM/YYYY') ";
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            } else {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TRUNC(SYSDATE-7) "
                        + " AND TRUNC(SYSDATE)";
            }

            SQL = "SELECT  PERIODE,";
            SQL += " TO_NUMBER(TO_CHAR(PERIODE_DATE,'dd'))||' '||(SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) ||' '|| TO_CHAR(PERIODE_DATE,'yy') TANGGAL , ";
            SQL += " PERIODE_DATE,TAHUN, BULAN,DM, ";
            // Distinct containers are counted in DO_ONLINE and DO_ONLINE_HIST separately and then
            // added, so a key present in both tables contributes 2.
            SQL += " (SELECT COUNT(DISTINCT CONTAINER_KEY) FROM DO_ONLINE WHERE FILE_LOC LIKE '%LNSW%' AND  TRUNC(CREATE_TIME) =PERIODE_DATE )+ ";
            SQL += " (SELECT COUNT(DISTINCT CONTAINER_KEY) FROM DO_ONLINE_HIST WHERE FILE_LOC LIKE '%LNSW%' AND  TRUNC(CREATE_TIME) =PERIODE_DATE ) ";
            SQL += "  BERHASIL FROM (  ";
            SQL += " SELECT TO_CHAR(SYSDATE - ROWNUM,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE - ROWNUM) PERIODE_DATE,";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyy') TAHUN,TO_CHAR(SYSDATE - ROWNUM,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyymmdd') DM ";
            SQL += " FROM DUAL CONNECT BY ROWNUM <= 500 ";
            SQL += " UNION ALL  SELECT TO_CHAR(SYSDATE ,'dd/mm/yyyy') PERIODE, ";
            SQL += " TRUNC(SYSDATE) PERIODE_DATE, ";
            SQL += " TO_CHAR( SYSDATE,'yyyy') TAHUN,TO_CHAR(SYSDATE,'mm') BULAN,  TO_CHAR(SYSDATE ,'yyyymmdd') DM ";
            SQL += " FROM DUAL ";
            SQL += " ) A ";
            SQL += " WHERE " + flg + " ORDER BY DM";

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - DO Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
}
