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

    //Customer Capasity
    public static String TBSCustomerCapacity(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        // "00" is the success code. It is overwritten with A0001 or E9999 on the failure paths
        // below.
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TBSCustomerCapacity";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        // DEBUG TO CONSOLE
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // TGL2 is only consulted when TGL1 is non-empty. If it is blank in that case, the
            // BETWEEN upper bound is null in Oracle and no slot row can match.
            String tgl1=Main.trim(jSONObject.get("TGL1"));
            String tgl2=Main.trim(jSONObject.get("TGL2"));
            System.out.println("tgl1:"+tgl1);
            System.out.println("tgl2:"+tgl2);
            String periode="";
            // An empty TGL1 restricts the slots to today. Otherwise both TGL1 and TGL2 must be
            // day/month/four-digit-year strings matching the TO_DATE mask.
            if(tgl1.trim().equalsIgnoreCase(""))
            {
                 periode=" TRUNC(DATE_TBS)= TRUNC(SYSDATE) ";
            }else
            {
                 // dates are bound as parameters 1 and 2
                 periode=" TRUNC(DATE_TBS)BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') ";
            }
            int imap=7;
            String query="";
            // The query is built in layers. The innermost UNION ALL branches each emit one row per
            // distinct container. Booked rows carry BOOKING 1, REALISASI 0, and realized rows
            // carry the reverse. These are grouped per OI, status, direction, time slot and
            // customer, then left-joined onto CTVBS_TIME_DAILY slots.
            query=" SELECT DATE_TBS, FULL_NAME,MAX_TBS,\n"
                 +"                     SUM(SATU_BOOKING) SATU_BOOKING,\n"
                 +"                     SUM(SATU_REALISASI) SATU_REALISASI,\n"
                 +"                     SUM(DUA_BOOKING) DUA_BOOKING,\n"
                 +"                     SUM(DUA_REALISASI) DUA_REALISASI,\n"
                 +"                     SUM(TIGA_BOOKING) TIGA_BOOKING,\n"
                 +"                     SUM(TIGA_REALISASI) TIGA_REALISASI,\n"
                 +"                     SUM(EMPAT_BOOKING) EMPAT_BOOKING,\n"
                 +"                     SUM(EMPAT_REALISASI) EMPAT_REALISASI,\n"
                 +"                     SUM(LIMA_BOOKING) LIMA_BOOKING,\n"
                 +"                     SUM(LIMA_REALISASI) LIMA_REALISASI,\n"
                 +"                     SUM(ENAM_BOOKING) ENAM_BOOKING,\n"
                 +"                     SUM(ENAM_REALISASI) ENAM_REALISASI,\n"
                 +"                     SUM(TUJUH_BOOKING) TUJUH_BOOKING,\n"
                 +"                     SUM(TUJUH_REALISASI) TUJUH_REALISASI,\n"
                 +"                     SUM(DELAPAN_BOOKING) DELAPAN_BOOKING,\n"
                 +"                     SUM(DELAPAN_REALISASI) DELAPAN_REALISASI\n"
                 +"                      FROM (\n"
                 +"                     select DATE_TBS, FULL_NAME,\n"
                 +"                     TIME_ID, MAX_TBS,\n"
                 +"                     CASE WHEN TIME_ID='1' THEN TOT_BOOKING ELSE 0 END SATU_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='1' THEN TOT_REALISASI ELSE 0 END SATU_REALISASI,\n"
                 +"                     ----\n"
                 +"                     CASE WHEN TIME_ID='2' THEN TOT_BOOKING ELSE 0 END DUA_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='2' THEN TOT_REALISASI ELSE 0 END DUA_REALISASI,\n"
                 +"                     -----\n"
                 +"                     CASE WHEN TIME_ID='3' THEN TOT_BOOKING ELSE 0 END TIGA_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='3' THEN TOT_REALISASI ELSE 0 END TIGA_REALISASI,\n"
                 +"                     -------\n"
                 +"                     CASE WHEN TIME_ID='4' THEN TOT_BOOKING ELSE 0 END EMPAT_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='4' THEN TOT_REALISASI ELSE 0 END EMPAT_REALISASI,\n"
                 +"                     -----------\n"
                 +"                     CASE WHEN TIME_ID='5' THEN TOT_BOOKING ELSE 0 END LIMA_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='5' THEN TOT_REALISASI ELSE 0 END LIMA_REALISASI,\n"
                 +"                     ------------\n"
                 +"                     CASE WHEN TIME_ID='6' THEN TOT_BOOKING ELSE 0 END ENAM_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='6' THEN TOT_REALISASI ELSE 0 END ENAM_REALISASI,\n"
                 +"                     ----------\n"
                 +"                     CASE WHEN TIME_ID='7' THEN TOT_BOOKING ELSE 0 END TUJUH_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='7' THEN TOT_REALISASI ELSE 0 END TUJUH_REALISASI,\n"
                 +"                     --------\n"
                 +"                     CASE WHEN TIME_ID='8' THEN TOT_BOOKING ELSE 0 END DELAPAN_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='8' THEN TOT_REALISASI ELSE 0 END DELAPAN_REALISASI,\n"
                 +"                     TOT_BOOKING, TOT_REALISASI\n"
                 +"                      from (\n"
                 +"                      SELECT \n"
                 +"                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n"
                 +"                    FULL_NAME,MAX_TBS,\n"
                 +"                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n"
                 +"                   -- SUM(INT_PEFCL) INT_PEFCL, SUM(INT_PEEMPTY) INT_PEEMPTY, SUM(INT_PIFCL)INT_PIFCL, SUM(INT_PIEMPTY)INT_PIEMPTY, \n"
                 +"                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n"
                 +"                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n"
                 +"                    ---------------------DOMESTIK \n"
                 +"                    --SUM(DOM_PEFCL) DOM_PEFCL, SUM(DOM_PEEMPTY) DOM_PEEMPTY, SUM(DOM_PIFCL)DOM_PIFCL, SUM(DOM_PIEMPTY)DOM_PIEMPTY, \n"
                 +"                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n"
                 +"                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY ,\n"
                 +"                   (SUM(INT_BEFCL) + SUM(INT_BEEMPTY) + SUM(INT_BIFCL)+ SUM(INT_BIEMPTY)) +  (SUM(DOM_BEFCL) + SUM(DOM_BEEMPTY) + SUM(DOM_BIFCL)+ SUM(DOM_BIEMPTY))\n"
                 +"                    TOT_BOOKING,\n"
                 +"                   (SUM(INT_REFCL) + SUM(INT_REEMPTY) + SUM(INT_RIFCL)+ SUM(INT_RIEMPTY))+ (SUM(DOM_REFCL) + SUM(DOM_REEMPTY) + SUM(DOM_RIFCL)+ SUM(DOM_RIEMPTY)) TOT_REALISASI\n"
                 +"                     FROM ( \n"
                 +"                     SELECT \n"
                 +"                     FULL_NAME,MAX_TBS,\n"
                 +"                     DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n"
                 +"                     ---\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n"
                 +"                     ----\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n"
                 +"                      -----------------------DOMESTIK\\n\n"
                 +"                     ------\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n"
                 +"                      ----\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n"
                 +"                     FROM CTVBS_TIME_DAILY A  left JOIN \n"
                 +"                     ( \n"
                 +"                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI, FULL_NAME,MAX_TBS FROM (  \n"
                 +"                     ---\n"
                 +"                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS, F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                     JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, d.customer) = F.CUSTOMER\n"
                 +"                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                 +"                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') \n"
                 +"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n"
                 +"                     UNION ALL \n"
                 +"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS , F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                      JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, d.customer) = F.CUSTOMER\n"
                 +"                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"                     UNION ALL \n"
                 +"                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                 +"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS ,\n"
                 +"                     F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                 +"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  \n"
                 +"                     JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY \n"
                 +"                      JOIN CUSTOMER F ON nvl(C.CUSTOMER_PENGURUS, C.customer) = F.CUSTOMER\n"
                 +"                      WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                 +"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"                     UNION ALL \n"
                 +"                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                 +"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS ,F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                 +"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  \n"
                 +"                     JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY   \n"
                 +"                     JOIN CUSTOMER F ON nvl(C.CUSTOMER_PENGURUS, C.customer) = F.CUSTOMER\n"
                 +"                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                 +"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"                     UNION  ALL\n"
                 +"                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS ,F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                 +"                     JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, D.customer) = F.CUSTOMER\n"
                 +"                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  \n"
                 +"                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n"
                 +"                     UNION  ALL\n"
                 +"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS,\n"
                 +"                     F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                      JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, D.customer) = F.CUSTOMER\n"
                 +"                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') \n"
                 +"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"   ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS ,FULL_NAME,MAX_TBS\n"
                 +"                     ) B \n"
                 +"                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n"
                 +"                     WHERE "+periode
                 +"                     ) "   
                 +"                     GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME ,FULL_NAME,MAX_TBS\n"
                 +"                     ORDER BY DATE_TBS, TIME_ID, FULL_NAME\n"
                 +"                     )\n"
                 +"                     )  WHERE  FULL_NAME IS NOT NULL GROUP BY DATE_TBS, FULL_NAME,MAX_TBS\n"
                 +"                     ORDER BY DATE_TBS,FULL_NAME ";
            SQL = query;
            pmap = new PSMap();
            // This test must stay identical to the one at line 46. The two placeholders exist only
            // in the BETWEEN form of periode, so binding parameters for the SYSDATE form, or
            // skipping them for the BETWEEN form, leaves the bound values out of step with the
            // placeholders.
            if(!tgl1.trim().equalsIgnoreCase(""))
            {
                 pmap.putVChar(1, tgl1);
                 pmap.putVChar(2, tgl2);
            }

            //////////////// PROCESS AND CREATE OBJECT JSON /////////////
             obj.put("data", ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // Each call writes one audit row in ET_LOG under a fixed program label. The username
            // and ADDR are taken from the request body.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            // A fresh map is needed because the report parameters at positions 1 and 2 must not
            // carry over into the three-parameter insert.
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Monitoring Customer TBS");
            pmap.putVChar(3, addr);

            // The commit happens only after a successful log insert. On failure, nothing is
            // committed here.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the try, including unparsable content or a query error, reports
            // E9999. A data key is present only if the report query itself completed.
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The connection is opened before the try, so it is closed here on both the success
            // and the exception paths.
            if (db != null) {
                db.close();
            }
            // Returning from finally means the method always yields a JSON string. Any exception
            // escaping the catch block is discarded, and the response then holds whatever status
            // was last put into obj.
            return obj.toJSONString();
        }
    }

}
