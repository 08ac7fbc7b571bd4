package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Request handlers that take a JSON body and always answer with a JSON string, never throwing to
 * the caller.
 */
public class TbsProcess {

    /**
     * Reads ADDR, USERNAME, TGL1 and TGL2 from the JSON body and returns the audit rows. The
     * response holds data, sts_code and sts_message. An ET_LOG row is then written and committed.
     */
    public static String TbsDailyAudit(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;

        //Start Check Connection to Database
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDailyAudit";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        //End Check Connection to Database
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Input that cannot be parsed, or that is not a JSON object, throws and is reported as
            // E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println("tgl1:" + tgl1);
            System.out.println("tgl2:" + tgl2);
            int imap = 7;

            String query = "";
            // An empty TGL1 selects today's rows by creation day, and TGL2 is ignored. Otherwise
            // both dates are matched against the dd/mm/yyyy mask.
            if (tgl1.isEmpty()) {
                query = "SELECT TO_CHAR(DATE_TBS,'dd/mm/yyyy')DATE_TBS, ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY";
                query += " FROM CTVBS_TIME_DAILY_AUDIT WHERE ACTIVITY IN ('DAILY ')  AND TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY CRT_TS DESC  ";
            } else {
                // the date range is passed as bind parameters 1 and 2
                query = "SELECT TO_CHAR(DATE_TBS,'dd/mm/yyyy')DATE_TBS,ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY";
                // BETWEEN on truncated days includes both ends, so TGL1 equal to TGL2 returns that
                // single day.
                query += " FROM CTVBS_TIME_DAILY_AUDIT  WHERE ACTIVITY IN ('DAILY')  AND TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') ";
                query += "ORDER BY CRT_TS DESC  ";
            }

            SQL = query;
            pmap = new PSMap();
            // Positions 1 and 2 match the two placeholders. Today's query has none, so the map
            // stays empty.
            if (!tgl1.isEmpty()) {
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            }
            // The status is set to success before logging, so a failed ET_LOG insert overwrites
            // only the status and the data stays in the reply.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // Logging happens only after the read succeeded. An exception in the read skips the
            // log row.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Daily Audit");
            pmap.putVChar(3, addr);
            // The early return still runs the finally block, so the connection is closed. Commit
            // is reached only when the insert succeeded.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                String returnString = obj.toJSONString();
                return returnString;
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
        }

        return obj.toJSONString();
    }

    /**
     * Takes no dates from the request and always reports today by SYSDATE. The access is logged
     * under "TBS - Monitoring".
     */
    public static String TbsRecapitulation(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;

        //Start Check Connection to Database
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsRecapitulation";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        //End Check Connection to Database
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;

            String query = "";

            // Each branch of the innermost UNION ALL yields one row per container, with BOOKING 1
            // or REALISASI 1. Grouping by OI, arrival date, TIME_ID, CTR_STS and
            // EXPORT_IMPORT_TRANS turns these into counts. The outer CASE columns then spread the
            // counts over INT_ (OI='I') and DOM_ (OI='D') columns, split E/I and FCL/MTY. P
            // columns carry MAX_FEL, B columns BOOKING and R columns REALISASI.
            query = "SELECT \n"
                    + "                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n"
                    + "                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n"
                    + "                    MAX(INT_PEFCL) INT_PEFCL, MAX(INT_PEEMPTY) INT_PEEMPTY, MAX(INT_PIFCL)INT_PIFCL, MAX(INT_PIEMPTY)INT_PIEMPTY, \n"
                    + "                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n"
                    + "                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n"
                    + "                    ---------------------DOMESTIK \n"
                    + "                    MAX(DOM_PEFCL) DOM_PEFCL, MAX(DOM_PEEMPTY) DOM_PEEMPTY, MAX(DOM_PIFCL)DOM_PIFCL, MAX(DOM_PIEMPTY)DOM_PIEMPTY, \n"
                    + "                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n"
                    + "                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY \n"
                    + "                     FROM ( \n"
                    + "                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n"
                    + "                     ---\\n\n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n"
                    + "                     ---\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n"
                    + "                     ----\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n"
                    + "                      -----------------------DOMESTIK\\n\n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n"
                    + "                     ------\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n"
                    + "                      ----\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n"
                    + "                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n"
                    + "                     ( \n"
                    + "                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI FROM (  \n"
                    + "                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                    + "                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n"
                    + "                     UNION ALL \n"
                    + "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     UNION ALL\n"
                    + "                     SELECT \n"
                    + " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'I'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'I'EXPORT_IMPORT_TRANS \n"
                    + " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_IMP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + " UNION ALL\n"
                    + " SELECT \n"
                    + " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'E'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'E'EXPORT_IMPORT_TRANS \n"
                    + " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_EXP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE)= TRUNC(SYSDATE) \n"
                    + "                     UNION ALL \n"
                    + "                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                    + "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                    + "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY                       WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                    + "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     UNION  ALL\n"
                    + "                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                    + "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                    + "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY                       WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                    + "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     UNION  ALL\n"
                    + "                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                    + "                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n"
                    + "                     UNION  ALL\n"
                    + "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS \n"
                    + "                     ) B \n"
                    + "                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n"
                    + "                     WHERE  TRUNC(DATE_TBS)= TRUNC(SYSDATE) \n"
                    + "                     ) GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME \n"
                    + "                     ORDER BY DATE_TBS, TIME_ID"
                    + "";
            SQL = query;
            // The recap query has no placeholders, so an empty map is passed.
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Monitoring");
            pmap.putVChar(3, addr);
            // This mirrors the daily audit: A0001 keeps the fetched data, and commit runs only
            // after a successful insert.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                String returnString = obj.toJSONString();
                return returnString;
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
        }

        return obj.toJSONString();
    }
}
