package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each method parses a JSON request, opens its own connection, and returns JSON with "data",
 * "sts_code" and "sts_message". The code is "00" on success and "E9999" on any exception.
 */
public class MonitoringProcess {
	
	public static String findKinerjaCCKPIList(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findKinerjaCCKPIList";
		// The connection is opened outside the try, so a failure here is not reported as E9999.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	        
			// Both keys are upper-cased before binding, so lower-case input still matches.
			String nocc = Main.trim(jSONObject.get("NOCC")).toUpperCase();
			String vessels = Main.trim(jSONObject.get("VESSELS")).toUpperCase();
			
			String data = "";
			
		
			// ROWNUM=1 keeps each operator subquery to one row, limited to moves whose CRT_TS
			// falls inside that KPI row's FROM_TS..TO_TS window. The REPLACE calls turn a
			// BCH_GROSS such as '25.0' into '25'.
			SQL = "SELECT BSHNET, BSH_NET, BCH, REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') BCH_GROSS, BCH_NET,"
					+ "BOX, TEUS,SHIFT,TO_CHAR(FROM_TS,'dd/mm/yyyy hh24:mi') FROM_TIME, TO_CHAR(TO_TS,'dd/mm/yyyy hh24:mi') TO_TIME,WORK_TS, "
					+ " (SELECT (SELECT FULL_NAME FROM CHE_USER I  WHERE TRIM (I.CHE_OPERATOR) = TRIM (I.CHE_OPER)) OPERATOR_CC "
					+ " FROM ITEM_LOCATION I JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY "
					+ " WHERE  ACTIVITY IN ('DISC','LOAD') AND  CHARGE_FLG <> 'N' AND (ARR_CAR= ? OR DEP_CAR= ?)  AND  CHE_ID=? "
					+ "aND I.CHE_OPER IS NOT NULL AND I.CRT_TS BETWEEN FROM_TS AND TO_TS AND ROWNUM=1 "
					+ ")OPERATOR_CC, "
					+ "( "
					+ " SELECT (SELECT FULL_NAME  FROM CHE_USER I  WHERE TRIM (I.CHE_OPERATOR) = TRIM (I.MDT_OPER)) OPERATOR_CC "
					+ " FROM ITEM_LOCATION I JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY "
					+ " WHERE  ACTIVITY IN ('DISC','LOAD') AND  CHARGE_FLG <> 'N' AND (ARR_CAR=? OR DEP_CAR= ?)  AND  CHE_ID=? AND I.MDT_OPER IS NOT NULL AND I.CRT_TS BETWEEN FROM_TS AND TO_TS AND ROWNUM=1 "
					+ ") TALLY "
					+ "  FROM KPI_VESSEL_PERFORMANCE WHERE VES_ID =? AND CHE_ID =? ORDER BY WORK_TS DESC";
			// The binds follow the order of the placeholders. 1-3 and 4-6 are the carrier pair and
			// CHE_ID of the two operator subqueries, and 7-8 are VES_ID and CHE_ID of the outer
			// query. Moving any "?" in the SQL means renumbering these.
			pmap = new PSMap();
			pmap.putVChar(1, vessels);
			pmap.putVChar(2, vessels);
			pmap.putVChar(3, nocc);
			pmap.putVChar(4, vessels);
			pmap.putVChar(5, vessels);
			pmap.putVChar(6, nocc);
			pmap.putVChar(7, vessels);
			pmap.putVChar(8, nocc);
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// A return inside finally overrides every other return and discards any exception
			// still in flight, so the caller always gets a JSON string once the try has started.
			return obj.toJSONString();
		}
	}
	
	public static String findKinerjaCCBoxList(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findKinerjaCCBoxList";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	        
			String nocc = Main.trim(jSONObject.get("NOCC")).toUpperCase();
			String vessels = Main.trim(jSONObject.get("VESSELS")).toUpperCase();
			
			String data = "";
			
		
			// BOX_KON adds to the move count twice the gearbox rows, plus hatch QTY times 5 when
			// EQP_USED is 'Y', times 2 when it is null, and 0 otherwise. For example, 30 moves, 2
			// gearbox rows and a hatch QTY of 3 with 'Y' give 30 + 4 + 15 = 49.
			SQL = "SELECT COUNT(*) BOX, "
					+ " COUNT(*) +NVL((SELECT COUNT(*)*2 FROM ITEM_GEARBOX WHERE VES_ID=? AND CHE_ID =?),0) + "
					+ " NVL((SELECT CASE "
					+ " WHEN EQP_USED = 'Y'   THEN   (SUM (QTY)) * 5 "
					+ " WHEN EQP_USED IS NULL  THEN   (SUM (QTY)) * 2  ELSE  0   END  HATCH_KONV "
					+ " FROM HATCH_MOVES I  WHERE I.VES_ID =? AND CC_NO=? GROUP BY EQP_USED),0) BOX_KON, "
					+ " CHE_ID "
					+ " FROM ITEM_LOCATION I JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY WHERE  ACTIVITY IN ('DISC','LOAD') AND  CHARGE_FLG <> 'N' "
					+ "AND (ARR_CAR=? OR DEP_CAR=?) AND CHE_ID=? GROUP BY CHE_ID";
			// The bind order is the gearbox VES_ID and CHE_ID, then the hatch VES_ID and CC_NO,
			// then ARR_CAR, DEP_CAR and CHE_ID of the outer query.
			pmap = new PSMap();
			pmap.putVChar(1, vessels);
			pmap.putVChar(2, nocc);
			pmap.putVChar(3, vessels);
			pmap.putVChar(4, nocc);
			pmap.putVChar(5, vessels);
			pmap.putVChar(6, vessels);
			pmap.putVChar(7, nocc);
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			return obj.toJSONString();
		}
	}
	
	public static String findTruckWaiting(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findTruckWaiting";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	               
			
			String data = "";
			
		
			// Trucks that have not started stuffing. The sticker lookup ignores spaces, hyphens
			// and case in the plate number. FLG_DO is 'N' when any linked DO still has FLG='N',
			// and 'Y' otherwise. NVL keeps TOTAL_UNITS numeric when one side has no rows.
			SQL = " SELECT TRIM(TRUCK_ID)TRUCK_ID,   "
					+ "(SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER,"
					+ "  A.JOB_ORDER_TRUCK, "
					+ " TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING_TIME, " 
					+ " TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME, "
					+ " NVL((SELECT 'N' FROM CARGO_DELIVERY_PLAN I JOIN DO_CFS_FILE  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK AND I.JOB_ORDER_NO = J.JOB_ORDER_NO AND FLG='N' AND ROWNUM=1),'Y') FLG_DO, "
					+ "(SELECT TO_CHAR(max(confirm_ts),'DD/MM/YYYY HH24:MI') FROM CARGO_DELIVERY_PLAN I JOIN DO_CFS_FILE  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK AND I.JOB_ORDER_NO = J.JOB_ORDER_NO AND FLG='Y' ) APPROVE_DO,"
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+ "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS " 
					+ " FROM CTPRE_CARGO A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER  LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK " 
					+ "  WHERE START_STUFFING IS NULL ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MI')";
			// There are no binds. The request body is parsed only so that input which is not JSON
			// yields E9999.
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			return obj.toJSONString();
		}
	}
	
	
	public static String findTruckProcess(String content) {
		System.out.println("findTruckProcess");
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findTruckProcess";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	        
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			String data = "";
			
		
			// Trucks that have started stuffing but not yet ended it, listed in start order at
			// minute precision.
			SQL = "SELECT TRIM(TRUCK_ID)TRUCK_ID,  (SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK"
					+ "  AND ACTIVITY='PICKUPDEL') PICKUP,  "
					+ "( SELECT SUM(UNITS) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK  AND ACTIVITY='PICKUPDEL') UNITS_PICKUP, "
					+ " ( SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') STACKTRUCK, "
					+ " ( SELECT SUM(UNITS) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') UNITS_STACKTRUCK,  "
					+ "(SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER,  "
					+ "NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+  "
					+ "NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS, "
					+ " A.JOB_ORDER_TRUCK, TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') "
					+ "START_STUFFING_TIME, TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME  "
					+ " FROM CTPRE_CARGO A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER  "
					+ " LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK  "
					+ "WHERE  START_STUFFING IS NOT NULL AND END_STUFFING IS NULL ORDER BY TO_CHAR(START_STUFFING,'YYYYMMDDHH24MI') ";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// The access log is written after the data is fetched. A failed insert replaces the
			// status with A0001 while "data" stays in the response.
			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Truck CFS");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				// This skips the commit, but finally still closes the connection and returns the
				// same string.
				return obj.toJSONString();
					
			}
			// This commit covers only the CFS_LOG insert.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			return obj.toJSONString();
		}
	}
}
