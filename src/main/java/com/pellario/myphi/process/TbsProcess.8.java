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
 * Holds the TBS recapitulation request handler; each call opens its own database connection and
 * closes it before returning.
 */
public class TbsProcess {
    /**
     * Builds the TBS recapitulation between TGL1 and TGL2 (dd/mm/yyyy) from the request content,
     * returns it under "data" and writes a row to ET_LOG.
     */
    public static String TbsRecapitulationFind(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;

        // "00" is the success code; the error paths overwrite sts_code with A0001 or E9999.
        String cd = "00";
        String SQL =  "";
        String whereSQL = "";
        String procName = "TbsRecapitulationFind";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // TGL1 and TGL2 must be dd/mm/yyyy, since every TO_DATE uses that mask; any other
            // format makes the query throw and the reply becomes E9999. Both ends are inclusive,
            // because each date is truncated before the BETWEEN.
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println("tgl1:"+tgl1);
            System.out.println("tgl2:"+tgl2);
            int imap = 7;
            // The outer LEFT JOIN from CTVBS_TIME_DAILY keeps every time slot in the range even
            // when no job matches it. In that case the CASE conditions compare against NULL and
            // give 0. MAX_FEL comes from the slot row and repeats on every joined job group, so
            // the P columns take MAX to keep a single value, while the B and R counts are summed.
            String query = "";
            // Each inner branch emits one row per container, with BOOKING=1, REALISASI=0 or the
            // reverse, so the sums count containers per slot. An ANNI_CONTAINER job counts as
            // booked while no CTPRE_IN_GATE row matches it and as realised once one does. An
            // ANNE_CONTAINER job counts as booked while ITEM has no row for it and as realised
            // once it has one. Rows from CTVBS_JOB_HIST always count as realised.
            query="SELECT \n" +
                    "                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n" +
                    "                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n" +
                    "                    MAX(INT_PEFCL) INT_PEFCL, MAX(INT_PEEMPTY) INT_PEEMPTY, MAX(INT_PIFCL)INT_PIFCL, MAX(INT_PIEMPTY)INT_PIEMPTY, \n" +
                    "                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n" +
                    "                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n" +
                    "                    MAX(DOM_PEFCL) DOM_PEFCL, MAX(DOM_PEEMPTY) DOM_PEEMPTY, MAX(DOM_PIFCL)DOM_PIFCL, MAX(DOM_PIEMPTY)DOM_PIEMPTY, \n" +
                    "                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n" +
                    "                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY \n" +
                    "                     FROM ( \n" +
                    "                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n" +
                    "                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n" +
                    "                     ( \n" +
                    "                     SELECT EST_TRUCK_ARRIVE_DATE,OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI FROM (  \n" +
                    "                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                    "                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') AND E.CONTAINER_KEY IS  NULL\n" +
                    "                     UNION ALL \n" +
                    "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') " +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION ALL\n" +
                    "                     SELECT \n" +
                    " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'I'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'I'EXPORT_IMPORT_TRANS \n" +
                    " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_IMP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' " +
                    " AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    " UNION ALL\n" +
                    " SELECT \n" +
                    " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'E'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'E'EXPORT_IMPORT_TRANS \n" +
                    " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_EXP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' " +
                    " AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION ALL \n" +
                    "                     SELECT DISTINCT ITEM_KEY,B.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                    "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                    "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  " +
                    " JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                    "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                    "                     TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    " UNION ALL " +
                    "                   SELECT DISTINCT ITEM_KEY,B.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                    "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                    "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  " +
                    " JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                    "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                    "                     TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION  ALL\n" +
                    "                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                    "                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') " +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION  ALL\n" +
                    "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') " +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS \n" +
                    "                     ) B " +
                    "                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB AND TRUNC(B.EST_TRUCK_ARRIVE_DATE) = TRUNC(A.DATE_TBS) " +
                    "                     WHERE  TRUNC(DATE_TBS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     ) GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME \n" +
                    "                     ORDER BY DATE_TBS, TIME_ID";
            // The two CTVBS_JOB_TEMP branches take only FCL rows created within the last 29
            // minutes: 29 / 60 / 24 is 29 minutes as a fraction of a day, about 0.0201. They fix
            // IE and EXPORT_IMPORT_TRANS to 'I' for WEB_JO_IMP_DE and to 'E' for WEB_JO_EXP_DE.
            SQL = query;
            pmap = new PSMap();
            // The query holds nine date ranges, each bound as (tgl1, tgl2)
            for (int i = 1; i <= 18; i += 2) {
                // Placeholders are bound strictly by position. i runs 1, 3, ..., 17, so tgl1 lands
                // on 1, 3, ..., 17 and tgl2 on 2, 4, ..., 18. Adding or removing a date range in
                // the query means changing the bound 18 to twice the new number of ranges.
                pmap.putVChar(i, tgl1);
                pmap.putVChar(i + 1, tgl2);
            }
            // The rows are added before the log insert, so a failed insert still returns them,
            // only with status A0001.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Master - Customer");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            // The ET_LOG row is committed only here; the A0001 path returns before reaching this
            // line.
            ps.commit();
            /*Write log [END]*/
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Returning from finally makes this the result on every path, including the early
            // A0001 return and any exception, and the connection is closed before it.
            return obj.toJSONString();
        }
    }
}
