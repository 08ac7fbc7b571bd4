package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each method opens its own connection, returns a JSON string with "sts_code" and "sts_message",
 * and closes the connection in finally. "00" means success, "E9999" any exception.
 */
public class MonitoringProcess {
	
	@SuppressWarnings("unchecked")
	public static String findTruckPlanning(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckPlanning";
		
		// The connection and PS are created outside the try. A failure here propagates to the
		// caller instead of producing an E9999 response.
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// A0001	Error when insert CFS_LOG
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			// The content must parse to a JSON object. Malformed text or a JSON array ends in the
			// catch with E9999.
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// Read fields
			String addr			= Main.trim(jSONObject.get("ADDR"));
			// Realisation maps the gate-in time to a slot by hour. With START_TIME "0800" and
			// UNTIL_TIME "1200", a gate-in at 11:45 gives "1145", which is inside the slot, and
			// 12:30 gives "1230", which is outside. A gate-in at exactly 12:00 fits both adjacent
			// slots, and ROWNUM=1 takes one of them. A time outside every slot gets a NULL TIME_ID
			// and lands in no column.
			String username		= Main.trim(jSONObject.get("USERNAME"));

			// UNION in realisation merges the same truck seen in both CTPRE_CARGO and
			// CTPRE_CARGO_HIST. UNION ALL between planning and realisation keeps rows whose counts
			// happen to be equal.
			String data			= "";
			
			// Process
			SQL=" SELECT A.*, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME WHERE OI='C' AND TIME_ID=1) "
					+ " MAX_TRUCK1, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME WHERE OI='C' AND TIME_ID=2) "
					+ " MAX_TRUCK2, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME WHERE OI='C' AND TIME_ID=3) "
					+ " MAX_TRUCK3 "
					+ " FROM ( "
					+ " SELECT  SUM(PLANING1) PLANING1,SUM(REALISASI1) REALISASI1, "
					+ " SUM(PLANING2) PLANING2,SUM(REALISASI2) REALISASI2, "
					+ " SUM(PLANING3) PLANING3,SUM(REALISASI3) REALISASI3, "
					+ " PERIODE "
					+ " FROM ( "
					+ " SELECT "
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='1' THEN JUMLAH ELSE 0 END PLANING1, "
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='1' THEN JUMLAH ELSE 0 END REALISASI1,"
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='2' THEN JUMLAH ELSE 0 END PLANING2, "
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='2' THEN JUMLAH ELSE 0 END REALISASI2, "
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='3' THEN JUMLAH ELSE 0 END PLANING3, "
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='3' THEN JUMLAH ELSE 0 END REALISASI3, "
					+ " PERIODE "
					+ " FROM ( "
					+ " SELECT 'PLANING' KETERANGAN, PERIODE, TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT JOB_ORDER_TRUCK, "
					+ " TO_CHAR(EST_GATE_IN,'dd/mm/yyyy') PERIODE, "
					+ " TIME_ID, EST_START_TIME, EST_UNTIL_TIME,COUNT(*) JUMLAH FROM CARGO_DELIVERY_PLAN WHERE TRUNC(EST_GATE_IN) =TRUNC(SYSDATE) "
					+ " AND JOB_ORDER_TRUCK NOT IN ( "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO_HIST WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) AND GATE_OUT_TIME IS NOT NULL "
					+ " UNION "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " ) "
					+ " GROUP BY JOB_ORDER_TRUCK,TIME_ID, EST_START_TIME, EST_UNTIL_TIME,EST_GATE_IN) GROUP BY TIME_ID,PERIODE "
					+ " UNION ALL "
					+ " SELECT 'REALISASI' KETERANGAN,PERIODE, TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT A.JOB_ORDER_TRUCK,  TO_CHAR(GATE_IN_TIME,'dd/mm/yyyy') PERIODE, "
					+ " (SELECT TIME_ID "
					+ " FROM CTVBS_TIME I WHERE "
					+ " OI='C' AND TO_CHAR(GATE_IN_TIME,'hh24mi') BETWEEN SUBSTR(START_TIME,0,2)||'00' AND  SUBSTR(UNTIL_TIME,0,2)||'00' AND ROWNUM=1 "
					+ " ) TIME_ID "
					+ " FROM CARGO_DELIVERY A JOIN CTPRE_CARGO_HIST B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK "
					+ " WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " UNION "
					+ " SELECT A.JOB_ORDER_TRUCK,  TO_CHAR(GATE_IN_TIME,'dd/mm/yyyy') PERIODE, "
					+ " (SELECT TIME_ID "
					+ " FROM CTVBS_TIME I WHERE "
					+ " OI='C' AND TO_CHAR(GATE_IN_TIME,'hh24mi') BETWEEN SUBSTR(START_TIME,0,2)||'00' AND  SUBSTR(UNTIL_TIME,0,2)||'00' AND ROWNUM=1 "
					+ " ) TIME_ID "
					+ " FROM CARGO_DELIVERY A JOIN CTPRE_CARGO B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK "
					+ " WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " ) GROUP BY "
					+ " TIME_ID,PERIODE "
					+ " ) "
					+ ") GROUP BY PERIODE) A";
			pmap	= new PSMap();
			
			// The query yields one row per PERIODE, which is today only, so "data" is an empty
			// array when there are no planned or realised trucks.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Log
			SQL="INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Planning Delivery");
			pmap.putVChar(3, addr);
			
			// "data" is already in obj, so a failed log insert still returns the rows, with code
			// A0001. Commit runs only after the log row is written.
			if (!ps.processDML(SQL, pmap))	{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				
				return obj.toJSONString();
			}
			else
				ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// Because this return is in finally, it replaces the early return above and discards
			// any exception thrown inside the catch block. The caller always gets obj as it stands
			// at that point.
			return obj.toJSONString();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static String findTruckPlanningTo(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckPlanning";
		
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			// Planning rows here are for tomorrow (SYSDATE+1), but the exclusion still uses
			// today's gate-ins. Only PLANING rows are produced, so every REALISASI column sums to
			// 0.
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// Read fields
			String addr			= Main.trim(jSONObject.get("ADDR"));
			String username		= Main.trim(jSONObject.get("USERNAME"));
			
			String data			= "";
			
			// Process
			SQL=" SELECT A.*, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME  WHERE  OI='C' AND TIME_ID=1) "
					+ " MAX_TRUCK1, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME  WHERE  OI='C' AND TIME_ID=2) "
					+ " MAX_TRUCK2, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME  WHERE  OI='C' AND TIME_ID=3) "
					+ " MAX_TRUCK3 "
					+ " FROM ( "
					+ " SELECT  SUM(PLANING1) PLANING1,SUM(REALISASI1) REALISASI1, "
					+ " SUM(PLANING2) PLANING2,SUM(REALISASI2) REALISASI2, "
					+ " SUM(PLANING3) PLANING3,SUM(REALISASI3) REALISASI3, "
					+ " PERIODE "
					+ " FROM ( "
					+ " SELECT "
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='1' THEN JUMLAH ELSE 0 END PLANING1,"
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='1' THEN JUMLAH ELSE 0 END REALISASI1,"
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='2' THEN JUMLAH ELSE 0 END PLANING2,"
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='2' THEN JUMLAH ELSE 0 END REALISASI2,"
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='3' THEN JUMLAH ELSE 0 END PLANING3,"
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='3' THEN JUMLAH ELSE 0 END REALISASI3,"
					+ " PERIODE "
					+ " FROM ("
					+ " SELECT 'PLANING' KETERANGAN, PERIODE, TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT JOB_ORDER_TRUCK, "
					+ " TO_CHAR(EST_GATE_IN,'dd/mm/yyyy') PERIODE, "
					+ " TIME_ID, EST_START_TIME, EST_UNTIL_TIME,COUNT(*) JUMLAH FROM CARGO_DELIVERY_PLAN WHERE TRUNC(EST_GATE_IN) =TRUNC(SYSDATE+1) "
					+ " AND JOB_ORDER_TRUCK NOT IN ( "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO_HIST WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) AND GATE_OUT_TIME IS NOT NULL "
					+ " UNION "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " ) "
					+ " GROUP BY JOB_ORDER_TRUCK,TIME_ID, EST_START_TIME, EST_UNTIL_TIME,EST_GATE_IN) GROUP BY TIME_ID,PERIODE "
					+ " ) "
					+ " ) GROUP BY PERIODE) A";
			pmap	= new PSMap();
			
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
	
	@SuppressWarnings("unchecked")
	public static String findTruckFinish(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckFinish";
		
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			// The request body is parsed but no field from it is read. It only has to be a valid
			// JSON object.
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// TRUCK_ID is matched to PLAT_NOMOR ignoring spaces, hyphens and case, so "b 1234-xy"
			// matches "B1234XY". TOTAL_UNITS treats a missing plan or delivery sum as 0: plan 5
			// and no delivery gives 5. There is no date filter, and the ordering is chronological
			// because 'YYYYMMDDHH24MI' is fixed width.
			String data			= "";
			
			// Process
			SQL="SELECT TRIM(TRUCK_ID)TRUCK_ID,  "
					+ " (SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='PICKUPDEL') PICKUP, "
					+ " ( SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') STACKTRUCK, "
					+ " (SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER, "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+ "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS, "
					+ " A.JOB_ORDER_TRUCK, TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING_TIME, TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME "
					+ "  FROM CTPRE_CARGO A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER "
					+ " LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK "
					+ " WHERE END_STUFFING IS NOT NULL ORDER BY TO_CHAR(END_STUFFING,'YYYYMMDDHH24MI') ";
			
			pmap	= new PSMap();
			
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
	
	@SuppressWarnings("unchecked")
	public static String findTruckHistory(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckHistory";
		
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// This counts trucks that gated in and out today, per slot. The outer SUM/MAX without
			// GROUP BY returns exactly one row, with NULL values when no truck qualifies. MAX is
			// used because MAX_n is the same on every row.
			String data			= "";
			
			// Process
			SQL=" SELECT  SUM(TIME_1) TIME_1,  MAX(MAX_1) MAX_1,  SUM(TIME_2) TIME_2,  MAX(MAX_2) MAX_2,  SUM(TIME_3) TIME_3,  MAX(MAX_3) MAX_3  FROM"
					+ " ( SELECT  CASE WHEN TIME_ID=1 THEN SUM(JUMLAH) ELSE 0 END TIME_1, "
					+ " (select MAX_TRUCK from CTVBS_TIME where oi='C' AND TIME_ID=1) MAX_1, "
					+ " CASE WHEN TIME_ID=2 THEN SUM(JUMLAH) ELSE 0 END TIME_2, "
					+ " (select MAX_TRUCK from CTVBS_TIME where oi='C' AND TIME_ID=2) MAX_2, "
					+ " CASE WHEN TIME_ID=3 THEN SUM(JUMLAH) ELSE 0 END TIME_3, "
					+ " (select MAX_TRUCK from CTVBS_TIME where oi='C' AND TIME_ID=3) MAX_3 "
					+ " FROM ( SELECT TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT TRIM(TRUCK_ID)TRUCK_ID,  "
					+ " (SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='PICKUPDEL') PICKUP, "
					+ " ( SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') STACKTRUCK, "
					+ " (SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER,"
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+ "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS, "
					+ " A.JOB_ORDER_TRUCK, "
					+ " TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, "
					+ " (SELECT TIME_ID "
					+ " FROM CTVBS_TIME I WHERE "
					+ " OI='C' AND TO_CHAR(GATE_IN_TIME,'hh24mi') BETWEEN SUBSTR(START_TIME,0,2)||'00' AND  SUBSTR(UNTIL_TIME,0,2)||'00' AND ROWNUM=1 "
					+ " ) TIME_ID, "
					+ " FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING_TIME, TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME "
					+ " FROM CTPRE_CARGO_HIST A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER "
					+ " LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK "
					+ " WHERE "
					+ " TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) AND "
					+ " TRUNC(GATE_OUT_TIME) =TRUNC(SYSDATE) "
					+ " ORDER BY TO_CHAR(END_STUFFING,'YYYYMMDDHH24MI') "
					+ " ) GROUP BY TIME_ID "
					+ " ) A GROUP BY TIME_ID)";
			
			pmap	= new PSMap();
			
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
}
