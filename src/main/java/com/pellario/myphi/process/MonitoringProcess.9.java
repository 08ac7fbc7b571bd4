package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
 * Static service methods that run a query for a monitoring or report screen,
 * log the request to ET_LOG, and return the result as a JSON string.
 */
public class MonitoringProcess {
    
    /**
     * Lists the SAP nota blast services with their next send time and ON/OFF status. content
     * supplies ADDR and USERNAME, which are only written to ET_LOG. sts_code is "00" on success,
     * A0001 when logging fails and E9999 on any exception.
     */
    public static String MonitoringSendNota(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringSendNota";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    // content must parse to a JSON object. Otherwise the parse or the cast throws and the
	    // answer is E9999.
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
                SQL =""
                    + "SELECT SERVICE, SERVICE_DESC,  BLAST_TIME,  "
                    + "TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, "
                    + "TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, "
                    + "STATUS STATUS_CD, " 
                    + " CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN, "
                    + " CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI') "
                    + " ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') "
                    + " END NEXT_LAST_SEND_TIME,  "
                    + " CASE WHEN  STATUS='0' THEN 'OFF' "
                    + " WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) < SYSDATE-(2*(BLAST_TIME*4)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) "
                    + " ELSE  LAST_SEND_TIME+((BLAST_TIME*4)/1440) "
                    + " END > SYSDATE THEN 'ON' "
                    + " ELSE 'OFF'  END STATUS "
                    + " FROM WEB_EMAIL_BLAST_SERVICE WHERE SERVICE "
                    + "  IN ('SAP_NOTA_CFS','SAP_NOTA_VESSELS','SAP_NOTA_YARD') "
                    + " ORDER BY SERVICE ";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            // The log row is written after the query, and commit runs only when that insert
            // succeeds. On failure A0001 is returned with "data" already filled, and the finally
            // block still closes the connection.
            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists bank account monitoring rows with minutes since their last update, ordered by bank.
     * Same request, logging and status codes as MonitoringSendNota.
     */
    public static String MonitoringBank(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringBank";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
           // LAST_UPDATE is the age of UPDATE_TS in minutes: a 0.5-hour gap is 0.0208 days, times
           // 1440 gives 30. The inner join drops monitoring rows whose BANK_CD has no BANK row.
           SQL = " SELECT RTRIM(M.BANK_CD) BANK_CD, BANK_NAME, BANK, ACCOUNT_NO, RTRIM(CUSTOMER) CUSTOMER, "
                    + "\n                        RTRIM(CUSTOMER_MDM) CUSTOMER_MDM, "
                    + "\n                        STATUS, TO_CHAR(UPDATE_TS, 'DD/MM/YYYY HH24:MI:SS') UPDATE_TS, "
                    + "\n                        ROUND((SYSDATE-UPDATE_TS) * 1440) LAST_UPDATE, TRIM(REASON) REASON,EXCEPTION_HOLD,TO_CHAR(B.UPD_TS, 'DD/MM/YYYY HH24:MI:SS') UPD_TS "
                    + "\n                        FROM MONITORING_P3_AC_SERVICE M, BANK B "
                    + "\n                        WHERE M.BANK_CD = B.BANK_CD"
		    + "\n                        order by bank ";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists the internal blast services with next send time and ON/OFF status. Same request,
     * logging and status codes as MonitoringSendNota.
     */
    public static String MonitoringInternal(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringInternal";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
                // Same status, next-send and ON/OFF rules as MonitoringSendNota, for the internal
                // service list.
                SQL ="  SELECT "
                    + "\n                        SERVICE, SERVICE_DESC,  BLAST_TIME, "
                    + "\n                        TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, "
                    + "\n                        TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, "
                    + "\n                        STATUS STATUS_CD, "
                    + "\n                         CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN,"
                    + "\n                                 CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI')"
                    + "\n                ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') "
                    + "\n                 END NEXT_LAST_SEND_TIME,"
                    + "\n                 CASE WHEN  STATUS='0' THEN 'OFF'"
                    + "\n                  WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) < SYSDATE-(2*(BLAST_TIME*4)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) "
                    + "\n                ELSE  LAST_SEND_TIME+((BLAST_TIME*4)/1440)  "
                    + "\n                 END > SYSDATE THEN 'ON'"
                    + "\n                 ELSE 'OFF'  END STATUS"
                    + "\n                         FROM WEB_EMAIL_BLAST_SERVICE WHERE  SERVICE   IN ('KURS','INSW_DT','TPK','SP2_PELINDO_HUB','SP2_DRAGON','YOR_DRAGON','INSW_GETCONTAINERPERIKSA')"
                    + "\n                         ORDER BY SERVICE";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists KPI1 and the ESA COARRIDI service with next send time and ON/OFF status. Same request,
     * logging and status codes as MonitoringSendNota.
     */
    public static String MonitoringExternal(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringExternal";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
                // The OR ties AGENT only to COARRIDI, so KPI1 rows are listed for every agent.
                SQL =" SELECT "
                    + "\n                        SERVICE, UPPER(SERVICE_DESC)SERVICE_DESC,  BLAST_TIME, "
                    + "\n                        TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, "
                    + "\n                        TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, "
                    + "\n                        STATUS STATUS_CD, "
                    + "\n                         CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN,"
                    + "\n                                 CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI')"
                    + "\n                ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') "
                    + "\n                 END NEXT_LAST_SEND_TIME,"
                    + "\n                 CASE WHEN  STATUS='0' THEN 'OFF'"
                    + "\n                  WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) < SYSDATE-(2*(BLAST_TIME*4)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) "
                    + "\n                ELSE  LAST_SEND_TIME+((BLAST_TIME*4)/1440)  "
                    + "\n                 END > SYSDATE THEN 'ON'"
                    + "\n                 ELSE 'OFF'  END STATUS"
                    + "\n                         FROM WEB_EMAIL_BLAST_SERVICE WHERE  SERVICE   IN ('KPI1') OR (SERVICE='COARRIDI' AND AGENT='ESA')"
                    + "\n                         ORDER BY SERVICE";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists MTY containers from gate-in history whose UNDO_OPER is null, with gamma ray and
     * stacking times. The period is TGL1 to TGL2 in DD/MM/YYYY, or today when either is blank.
     * Logged under its own program label.
     */
    public static String ReportXray(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="ReportXray";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";
	    
	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));
	    String tgl1 = Main.trim(jSONObject.get("TGL1"));
	    String tgl2 = Main.trim(jSONObject.get("TGL2"));

            int imap = 7;
            String ket = "";
            // Without both dates, only today's gate-ins are listed
            boolean byPeriod = !(tgl1.trim().equalsIgnoreCase("") ||   tgl2.trim().equalsIgnoreCase(""));
            if(!byPeriod){
                // The YYYYMMDDHH24MISS string sorts like the time itself, so rows come newest
                // first.
                ket="AND TRUNC(A.GATE_IN_TIME) = TRUNC(sysdate) ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MISS') DESC ";
            }else{
                // TRUNC on both sides makes the range whole days with both ends included. TGL1
                // equal to TGL2 lists that single day.
                ket="AND TRUNC(A.GATE_IN_TIME) BETWEEN TO_DATE(?,'DD/MM/YYYY')  AND TO_DATE(?,'DD/MM/YYYY') ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MISS') DESC ";
            }
            
           
                // IMG_FILE is 'IMG' when any image path of the container contains camxr, else
                // 'NO'. ROWNUM = 1 keeps this subquery and the lokasi subquery to one row each.
                // KESESUAIAN for an SP2 job is SESUAI when the gamma log time is after
                // STACK_ON_TRK, or when a gamma log exists and STACK_ON_YARD is null. Other jobs
                // are SESUAI when the gamma log comes before STACK_ON_YARD. A container with no
                // LOG_GAMMA_RAY row keeps its row through the LEFT JOIN, but its null CRT_TS falls
                // to TIDAK SESUAI. A container with several gamma log rows is listed once per row.
                SQL ="SELECT  NVL ( "
                    + "(SELECT 'IMG'  FROM ITEM_IMG I   WHERE I.ITEM_KEY = A.CONTAINER_KEY  AND IMG_PATH LIKE '%camxr%'  AND ROWNUM = 1),'NO')  IMG_FILE, A.CONTAINER_KEY, A.TRUCK_ID,  A.CONTAINER_NO,  A.CTR_TYPE,  A.CTR_SIZE,  A.CTR_STATUS,   "
                    + "DECODE (A.JOB_TYPE, 'SP2', 'Import', 'Export') I_E,  TO_CHAR ( A.GATE_IN_TIME, 'DD/MM/YYYY HH24:MI')  GATI_TIME,   TO_CHAR (B.CRT_TS, 'DD/MM/YYYY HH24:MI') GAMMA_TIME,  "
                    + " TO_CHAR (A.GATE_OUT_TIME, 'DD/MM/YYYY HH24:MI') GATO_TIME,  "
                    + " TO_CHAR(NVL(STACK_ON_YARD, STACK_ON_TRK),'DD/MM/YYYY HH24:MI') STACK_ON,  "
                    + "NVL(A.JENIS_DOC,'DOMESTIK') AS DOC_TYPE, DECODE (A.JOB_TYPE, 'SP2', A.PIB_IMP_NO ,A.PEB_EXP_NO ) NO_DOC,  OI,   A.ID_RFID, C.ORDER_NO, FULL_NAME, "
                    +" CASE "
                    +" WHEN A.JOB_TYPE ='SP2' AND B.CRT_TS > STACK_ON_TRK "
                    +"THEN 'SESUAI' "
                    +" WHEN A.JOB_TYPE ='SP2' AND B.CRT_TS IS NOT NULL AND STACK_ON_YARD IS NULL "
                    +"THEN 'SESUAI' "
                    +" WHEN A.JOB_TYPE <>'SP2' AND B.CRT_TS < STACK_ON_YARD "
                    +"THEN 'SESUAI' "
                    +" ELSE 'TIDAK SESUAI' END KESESUAIAN, "
                 +"(SELECT stack "
                 +" FROM ITEM_LOCATION_PLAN i  "
                 +" WHERE i.item_key = a.CONTAINER_KEY "
                 +"AND ROWNUM = 1) lokasi "
                    +"  FROM CTPRE_IN_GATE_HIST A JOIN   INVOICE_HEADER C ON A.ORDER_NO = C.ORDER_NO   JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER  "
                    +"LEFT JOIN  "
                    +"LOG_GAMMA_RAY B ON A.CONTAINER_KEY = B.CONTAINER_KEY  "
                 +"WHERE A.CTR_STATUS='MTY' AND A.UNDO_OPER IS NULL "+ket;
                
                pmap = new PSMap();
                // ket holds the two placeholders only in the period branch, so both dates are
                // bound or neither is.
                if(byPeriod){
                    pmap.putVChar(1, tgl1);
                    pmap.putVChar(2, tgl2);
                }
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            // This label, not the monitoring one, identifies the report in ET_LOG.
            pmap.putVChar(2, "Beacukai - Repot Gamma Ray");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
}
