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
 * This class holds the handler for the TBS monitoring screen.
 */
public class TbsProcess {

    // Builds the TBS monitoring report from a JSON request, runs the summary query,
    // writes a log row for the user and returns the result as a JSON string.
    public static String TbsMonitoring(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        // "00" is the success code, and A0001 or E9999 replace it on failure.
        String cdCode = "00";

        String SQL = "";
        String whereSQL = "";
        String procedureName = "TbsRecapitulation";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject input = (JSONObject) parser.parse(content);
            String vsrc = Main.trim(input.get("ADDR"));
            String vuser = Main.trim(input.get("USERNAME"));
            int nbCol = 7;
            String monitoringTBS = "";
            
           
            
           monitoringTBS = "SELECT \n" +
                "                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n" +
                "                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n" +
                "                     CASE WHEN TO_NUMBER(TO_CHAR(SYSDATE, 'hh24')) >=  TO_NUMBER(SUBSTR(START_TIME,0,2))   and TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))   < TO_NUMBER(SUBSTR(UNTIL_TIME,0,2)) THEN 'AKTIF' ELSE 'NON' END KETERANGAN,\n" +
                "                     case when   TO_NUMBER(SUBSTR(START_TIME,0,2)) >= TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))  OR TO_NUMBER(SUBSTR(UNTIL_TIME,0,2))> TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))   then 'Y' else 'N' end TO_BE,\n" +
                "                    SUM(INT_PEFCL) INT_PEFCL, SUM(INT_PEEMPTY) INT_PEEMPTY, SUM(INT_PIFCL)INT_PIFCL, SUM(INT_PIEMPTY)INT_PIEMPTY, \n" +
                "                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n" +
                "                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n" +
                "                    ---------------------DOMESTIK \n" +
                "                    SUM(DOM_PEFCL) DOM_PEFCL, SUM(DOM_PEEMPTY) DOM_PEEMPTY, SUM(DOM_PIFCL)DOM_PIFCL, SUM(DOM_PIEMPTY)DOM_PIEMPTY, \n" +
                "                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n" +
                "                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY \n" +
                "                     FROM ( \n" +
                "                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n" +
                "                     ---\\n\n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n" +
                "                     ---\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n" +
                "                     ----\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n" +
                "                      -----------------------DOMESTIK\\n\n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n" +
                "                     ------\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n" +
                "                      ----\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n" +
                "                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n" +
                "                     ( \n" +
                "                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI FROM (  \n" +
                "                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                "                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n" +
                "                     UNION ALL \n" +
                "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     UNION ALL\n" +
                "                     SELECT \n" +
                "                    DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'I'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'I'EXPORT_IMPORT_TRANS \n" +
                "                    FROM CTVBS_JOB_TEMP I JOIN WEB_JO_IMP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                    UNION ALL\n" +
                "                   SELECT \n" +
                "                DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'E'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'E'EXPORT_IMPORT_TRANS \n" +
                "               FROM CTVBS_JOB_TEMP I JOIN WEB_JO_EXP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE)= TRUNC(SYSDATE) \n" +
                "                     UNION ALL \n" +
                "                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     UNION ALL SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     UNION  ALL\n" +
                "                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                "                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n" +
                "                     UNION  ALL\n" +
                "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS \n" +
                "                     ) B \n" +
                "                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n" +
                "                     WHERE  TRUNC(DATE_TBS)= TRUNC(SYSDATE) \n" +
                "                     ) GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME \n" +
                "                     ORDER BY DATE_TBS, TIME_ID";
                SQL = monitoringTBS;

                pmap = new PSMap();

                // No bind values are needed because the query filters only on SYSDATE, so the
                // report follows the database server's clock and not the caller's.
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cdCode);
                obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, vuser);
            pmap.putVChar(2, "TBS - Monitoring");
            pmap.putVChar(3, vsrc);
            // If the log insert fails, the response keeps the report under "data" but carries code
            // A0001. In that case no commit is issued before the connection is closed.
            if (false == ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            // The commit happens only once the log row is written, because the report query itself
            // changes nothing.
            ps.commit();
        } catch (Exception ex) {
            ex.printStackTrace();

            // This catches any failure, including content that does not parse or is not a JSON
            // object. If the query already ran, "data" may still be present next to E9999.
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // Closing here covers the normal path, the early A0001 return and the exception path.
            if (db != null) {
                db.close();
            }
            // A return in finally decides the result on every path, including the early return on
            // a failed log insert. It also discards any exception still pending from the try or
            // catch.
            return obj.toJSONString();
        }
    }
}
