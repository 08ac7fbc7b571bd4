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
 * Each method parses a JSON body carrying ADDR and USERNAME and runs one read query. It writes an
 * ET_LOG row and returns JSON with data, sts_code and sts_message.
 */
public class TbsProcess {

	public static String TbsMonitoringTerminal(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject ();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName ="TbsMonitoringTerminal";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			String query = "";
			
			// The query returns one row from DUAL, and each column is a separate scalar count.
			// SYSDATE-21 means 21 days and SYSDATE-2/24 means 2 hours. A vessel counts as working
			// when its start-work year is not 1900 and its departure year is 1900.
			query = "   SELECT ( SELECT COUNT(*) FROM VESSEL_DETAILS A WHERE TO_CHAR(A.ACT_START_WORK_TS ,'yyyy')<>'1900' AND TO_CHAR(A.ACT_DEP_TS ,'yyyy')='1900' AND A.VISIT_CANCELLED_TS IS NULL AND A.EST_DEP_TS > SYSDATE-21) VESSEL,\n"
					+ "             (SELECT COUNT( DISTINCT  CHE_ID) FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY   \n"
					+ "LEFT JOIN VESSEL_DETAILS A ON I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID  WHERE TO_CHAR(A.ACT_START_WORK_TS ,'yyyy')<>'1900' AND TO_CHAR(A.ACT_DEP_TS ,'yyyy')='1900' \n"
					+ " AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID LIKE '0%' AND J.CRT_TS > SYSDATE- 2/24) CC,\n"
					+ " (SELECT COUNT(*) FROM F_ONLINE_RTG WHERE STATUS ='ON' AND TIPE_CHE='TRN') RTG,\n"
					+ "  (SELECT COUNT(*) FROM F_ONLINE_RTG WHERE STATUS ='ON' AND TIPE_CHE NOT IN ('TRN')) RS_SL,\n"
					+ "  (SELECT COUNT(*)  FROM CTPRE_IN_GATE A WHERE GATE_NO NOT IN ('90','12','11') AND ( (JOB_TYPE ='SP2'  AND A.STACK_ON_TRK  IS  NULL) OR ( JOB_TYPE ='KE'  AND STACK_ON_YARD IS  NULL))) GATE_IN,\n"
					+ "  (SELECT COUNT(*)  FROM CTPRE_IN_GATE A WHERE GATE_NO NOT IN ('90','12','11') AND ( (JOB_TYPE ='SP2'  AND A.STACK_ON_TRK  IS NOT  NULL) OR ( JOB_TYPE ='KE'  AND STACK_ON_YARD IS NOT  NULL))) OUT_GATE,\n"
					+ "  (SELECT COUNT(*) FROM (  SELECT B.TIME_ID,'I' EXP_IMP, TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO, TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY')EST_TRUCK_ARRIVE_DATE,  B.EST_START_TIME, B.EST_UNTIL_TIME,\n"
					+ " ABS(ROUND (CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n"
					+ " ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n"
					+ " ((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n"
					+ " END)) SELISIH_MENIT,  D.CONTAINER_KEY,  D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n"
					+ " TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,'' RECV_CTR_CUTOFF_TS\n"
					+ " FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n"
					+ " JOIN ANNI_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n"
					+ " JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n"
					+ " LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n"
					+ " JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY \n"
					+ " WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE)  AND B.HIST_FLG='N' AND C.CONTAINER_KEY IS NULL\n"
					+ " AND F.HIST_FLG='N'  \n"
					+ " UNION ALL  SELECT B.TIME_ID,'E' EXP_IMP,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO, TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') EST_TRUCK_ARRIVE_DATE, B.EST_START_TIME, B.EST_UNTIL_TIME,\n"
					+ " ABS(ROUND(CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n"
					+ " ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n "
					+ "((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n"
					+ " END )) SELISIH_MENIT,\n"
					+ " D.CONTAINER_KEY,\n"
					+ " D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, H.VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n "
					+ " TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,\n"
					+ " TO_CHAR(H.RECV_CTR_CUTOFF_TS ,'DD/MM/YYYY HH24:MI') RECV_CTR_CUTOFF_TS\n"
					+ " FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n"
					+ " JOIN ANNE_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n"
					+ " JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n"
					+ " JOIN VESSEL_DETAILS H ON G.VESSEL_ID = H.VES_ID\n"
					+ " LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n"
					+ " LEFT JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY\n"
					+ " WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE) AND B.HIST_FLG='N' \n"
					+ " AND C.CONTAINER_KEY IS NULL AND F.ITEM_KEY IS NULL\n"
					+ " ) where gate_no in ('01','02','03','04','05','06')  ) INTERCHANGE,"
					+ "   TO_CHAR(SYSDATE,'dd/mm/yyyy hh24:mi:ss') LAST_UPDATED "
					+ " FROM DUAL";
			
			SQL = query;
				pmap = new PSMap();
				
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				// With imap at 7, the values imap-6, imap-5 and imap-4 are the bind positions 1, 2
				// and 3 for the three placeholders.
				pmap.putVChar(imap-6, username); //USER
				pmap.putVChar(imap-5, "TBS - Monitoring Terminal International");
				pmap.putVChar(imap-4, addr);
				// When the log insert fails, the data already fetched stays in the response and
				// the status becomes A0001. Nothing is committed.
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				// Commit runs only after the log insert succeeds, so the log row is stored only on
				// the success path.
				ps.commit();
			}catch(Exception e){
			// Parse and SQL errors both end here. The status becomes E9999 even when data was
			// already put into obj.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally{
			if (db != null) {db.close();}
			// Returning from finally means every path, including the early return after a failed
			// log insert, ends here after the connection is closed. Any exception left over from
			// the catch block is dropped.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Lists per-block import and export counts of trucks still waiting at the gate, excluding
	 * gates 90, 12 and 11.
	 */
	public static String TBSMonitoringTerminalYard(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject ();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName ="TBSMonitoringTerminalYard";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			String query = "";
			
			// CY must come from at most one ITEM_LOCATION row with STK_PCH='C', or Oracle rejects
			// the scalar subquery. SP2 rows count as IMP and KE rows as EXP. Rows with no CY are
			// dropped, YOR falls back to 0, and blocks are ordered by TOTAL descending.
			query = " SELECT CY, SUM(IMP)IMP,SUM(EXP)EXP, SUM(IMP)+ SUM(EXP) TOTAL,\n"
					+ "                   ROUND (NVL( (SELECT YOR_EACH_BLOCK FROM YOR_REALTIME I  WHERE I.BLOCK_NAME=CY),0),2) YOR\n"
					+ "                      FROM (\n"
					+ "                    SELECT \n"
					+ "                    CY,\n"
					+ "                    CASE WHEN JOB_TYPE ='SP2' THEN JUMLAH ELSE 0 END IMP,\n"
					+ "                    CASE WHEN JOB_TYPE ='KE' THEN JUMLAH ELSE 0 END EXP\n"
					+ "                     FROM (\n"
					+ "                     SELECT CY,JOB_TYPE, COUNT(*) JUMLAH FROM (\n"
					+ "                     SELECT \n"
					+ "                     (  SELECT STACK FROM ITEM_LOCATION I WHERE I.ITEM_KEY =A.CONTAINER_KEY AND STK_PCH='C') CY,\n"
					+ "                     JOB_TYPE FROM CTPRE_IN_GATE A WHERE GATE_NO NOT IN ('90','12','11')\n"
					+ "                     AND ( (JOB_TYPE ='SP2'  AND A.STACK_ON_TRK  IS  NULL) OR ( JOB_TYPE ='KE'  AND STACK_ON_YARD IS  NULL))\n"
					+ "                     ) GROUP BY CY,JOB_TYPE \n"
					+ "                     )\n"
					+ "                     ) A WHERE TRIM(CY) IS NOT NULL  GROUP BY CY ORDER BY TOTAL DESC ";
			
			SQL = query;
				pmap = new PSMap();
				
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(imap-6, username); //USER
				pmap.putVChar(imap-5, "TBS - Monitoring Terminal International");
				pmap.putVChar(imap-4, addr);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				ps.commit();
			}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally{
			if (db != null) {db.close();}
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Lists today's TBS time slots that have not yet ended by hour.
	 */
	public static String SelectActiveTimeTBS(String content) {
		JSONObject obj = new JSONObject ();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName ="SelectActiveTimeTBS";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String data = "";
			// SUBSTR from position 0 acts like position 1 in Oracle, so it yields the hour of an
			// HH:MM slot. At 14:30 the slot 13:00-15:00 is kept because 15 > 14, and 12:00-14:00
			// is dropped.
			SQL= "SELECT TIME_ID, START_TIME, UNTIL_TIME, START_TIME||'-'||UNTIL_TIME JAM_TBS  FROM CTVBS_TIME_DAILY  WHERE TRUNC(DATE_TBS) = TRUNC(SYSDATE) AND  (  TO_NUMBER(SUBSTR(START_TIME,0,2)) >= TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))  OR TO_NUMBER(SUBSTR(UNTIL_TIME,0,2))> TO_NUMBER(TO_CHAR(SYSDATE, 'hh24')) ) GROUP BY  TIME_ID, START_TIME, UNTIL_TIME ORDER BY TIME_ID";
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				String addr = Main.trim(jSONObject.get("ADDR"));
				String username = Main.trim(jSONObject.get("USERNAME"));
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username); //USER
				pmap.putVChar(2, "TBS - Exception Request");
				pmap.putVChar(3, addr);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				ps.commit();
			}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally{
			if (db != null) {db.close();}
			return obj.toJSONString();
		}
	}


}
