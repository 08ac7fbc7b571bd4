package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {

  /**
   * Returns one row per time slot and invoice status with container counts by trade, direction and
   * status, plus a status code and message. The reply is always a JSON string and this method
   * never throws once the try is entered.
   */
  public static String TbsUnpaid(String content, HttpServletRequest request) {
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL = "", whereSQL = "";
    System.out.println("TbsUnpaid");
    String procName = "TbsUnpaid";
    // Connection and statement setup run before the try, so a failure here reaches the caller
    // instead of producing an E9999 reply.
    db = Main.createAndConnectDB();
    PS ps = new PS(db, true);
    ps.setShowSQL(true);
    PSMap pmap = null;

    
    try {
         pmap = new PSMap();
         JSONParser parser = new JSONParser();
          JSONObject jSONObject = (JSONObject) parser.parse(content);
          String addr = Main.trim(jSONObject.get("ADDR"));
          String username = Main.trim(jSONObject.get("USERNAME"));
          String invoice     = Main.trim(jSONObject.get("INVOICE"));
          String tgl1     = Main.trim(jSONObject.get("TGL1"));
          String tgl2     = Main.trim(jSONObject.get("TGL2"));
          
          String tanggal = "";
                     // With no TGL1, only today's slots are listed; otherwise TGL1 and TGL2 bound
                     // an inclusive dd/mm/yyyy range on DATE_TBS.
                     if(tgl1.trim().isEmpty()){
                        tanggal = " TRUNC(DATE_TBS)= TRUNC(SYSDATE) ";
                     } else {
                         tanggal = " TRUNC(DATE_TBS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') ";
                     }
                     
         int imap = 7;
         String query = "" ;
            

          // The only bind markers are the two in the date range and the one in INVOICE=?. The '?'
          // in d.invoice_no='?' sits inside quotes, so it is a literal compared against the
          // column, not a parameter. Job counts are always limited to today's estimated truck
          // arrival; the date range only filters the slot rows. A slot is AKTIF when the current
          // hour is at or after the first two characters of START_TIME and before those of
          // UNTIL_TIME. For example, with values starting '08' and '10', hour 9 gives AKTIF and
          // hour 10 gives NON. Booking counts come from jobs with no pre-in-gate row and from ANNE
          // containers missing from ITEM. Realisation counts come from history jobs and from jobs
          // that have a pre-in-gate row. Slots with no matching job row get invoice NULL from the
          // left join, which NVL turns into 'PAID'. Such slots therefore appear only when INVOICE
          // is PAID. Invoice is part of the outer grouping, and the INVOICE filter keeps one
          // status, so each slot yields at most one row.
          query = "SELECT \n" +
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
"                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY ,\n" +
"                     invoice\n" +
"                     FROM ( \n" +
"                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, NVL(invoice,'PAID') invoice,\n" +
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
"                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI,invoice FROM (  \n" +
"                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS,\n" +
"                      case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice \n" +
"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
"                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n" +
"                     UNION ALL \n" +
"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS ,\n" +
"                      case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice\n" +
"                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     UNION ALL\n" +
"                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS,\n" +
"                      case when C.invoice_no='?' then 'UNPAID' else 'PAID' end invoice \n" +
"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY" +
"                      WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     UNION ALL SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS ,\n" +
"                      case when C.invoice_no='?' then 'UNPAID' else 'PAID' end invoice\n" +
"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY" +
"                      WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     UNION  ALL\n" +
"                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS ,\n" +
"                       case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice\n" +
"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
"                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n" +
"                     UNION  ALL\n" +
"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS,\n" +
"                      case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice \n" +
"                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS,invoice \n" +
"                     ) B \n" +
"                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n" +
"                     WHERE "+tanggal+"" +
"                     ) WHERE INVOICE=? GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME ,invoice\n" +
"                     ORDER BY DATE_TBS, TIME_ID"; 

                SQL = query;
                pmap = new PSMap();
                // bind the date range (when given) and the invoice status in query order
                int idx = 1;
                // Indices must follow the order of the markers in the query text. Without TGL1,
                // INVOICE is bound at 1. With TGL1, TGL1 is at 1, TGL2 at 2 and INVOICE at 3.
                if (!tgl1.trim().isEmpty()) {
                    pmap.putVChar(idx++, tgl1);
                    pmap.putVChar(idx++, tgl2);
                }
                pmap.putVChar(idx, invoice);
                obj.put("data", ps.getJSONArray(SQL, pmap));
                // "00" marks success; "A0001" and "E9999" below mark a log-insert failure and an
                // exception.
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            // The access log is written only after the select has succeeded. The commit happens
            // only when this insert succeeds.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Master - Customer");
            pmap.putVChar(3, addr);
            if (ps.processDML(SQL, pmap))
              ps.commit();
            else {            
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                // The finally block returns the same JSON, so this early return and the one there
                // give identical output.
                return obj.toJSONString();
            }       
           
    } catch (Exception e) {
      // Any failure, including malformed JSON in content, replaces the status with E9999. Any
      // "data" already put is kept.
      e.printStackTrace();
      obj.put("sts_code", "E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
    } finally {
      if (db != null) db.close();
      // Returning from finally runs on every path, so exceptions from the try never leave this
      // method.
      return obj.toJSONString();
    }
  }

}
