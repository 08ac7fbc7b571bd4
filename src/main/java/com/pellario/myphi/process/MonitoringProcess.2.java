package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each handler parses a JSON request carrying ADDR and USERNAME, runs one fixed monitoring query
 * and writes one ET_LOG row. It answers with JSON whose sts_code is "00" on success, "A0001" when
 * the log insert fails and "E9999" on any exception.
 */
public class MonitoringProcess {

	/**
	 * Returns today's DZ_TRUCK_OUTSTANDING_IN rows for the current three-hour slot and every later
	 * slot of the day.
	 */
	public static String OutstandingIN_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "OutstandingIN_Data";

		// An exception thrown while connecting happens before the try, so it reaches the caller
		// instead of becoming an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Outstanding In");
			System.out.println("_____________________________________________");

			/* tanggal */
			LocalDate today = LocalDate.now();
			// TBS_DATE is matched against this dd/MM/yyyy text, so the pattern has to agree with
			// the column's format.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
			String tanggal= today.format(formatter);
			/* jam */
			LocalTime time = LocalTime.now();
			DateTimeFormatter formatterJam = DateTimeFormatter.ofPattern("HH:mm:ss");
			String waktu = time.format(formatterJam);
			System.out.println(tanggal);
			System.out.println(waktu);
			System.out.println("_____________________________________________");

			LocalTime waktu00 = LocalTime.of(00, 00);
			LocalTime waktu03 = LocalTime.of(03, 00);
			LocalTime waktu06 = LocalTime.of(06, 00);
			LocalTime waktu09 = LocalTime.of(9, 00);
			LocalTime waktu12 = LocalTime.of(12, 00);
			LocalTime waktu15 = LocalTime.of(15, 00);
			LocalTime waktu18 = LocalTime.of(18, 00);
			LocalTime waktu21 = LocalTime.of(21, 00);
			String time_tbs = "";

			// time slots from the current one up to the end of the day
			if( time.isAfter(waktu00) && time.isBefore(waktu03) ) {
				// Slot labels go into the IN list as quoted literals, so each one must equal the
				// stored TBS_TIME text exactly, including the last slot written as 21:00-23:59.
				time_tbs = "'00:00-03:00','03:00-06:00','06:00-09:00'"
						  + ",'09:00-12:00','12:00-15:00','15:00-18:00'"
						  + ",'18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu03) && time.isBefore(waktu06) ) {
				time_tbs = "'03:00-06:00','06:00-09:00','09:00-12:00'"
						  + ",'12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu06) && time.isBefore(waktu09) ) {
				time_tbs = "'06:00-09:00','09:00-12:00','12:00-15:00'"
						  + ",'15:00-18:00','18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu09) && time.isBefore(waktu12) ) {
				time_tbs = "'09:00-12:00','12:00-15:00','15:00-18:00'"
						  +",'18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu12) && time.isBefore(waktu15) ) {
				time_tbs = "'12:00-15:00','15:00-18:00','18:00-21:00'"
						  +",'21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu15) && time.isBefore(waktu18) ) {
				time_tbs = "'15:00-18:00','18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu18) && time.isBefore(waktu21) ) {
				time_tbs = "'18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu21) ) {
				time_tbs = "'21:00-23:59'";
				System.out.println(time_tbs);
			}

			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_OUTSTANDING_IN\n"
					+ "WHERE TBS_DATE = '"+tanggal+"' AND TBS_TIME IN ("+time_tbs+") \n"
					+ "ORDER BY TBS_DATE, TBS_TIME";

			SQL = query;
			pmap = new PSMap();
			// The data is stored before the log insert, so an A0001 response still carries the
			// query rows.
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			// All four handlers log under the same PROGRAM label, so ET_LOG does not tell them
			// apart.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			// The commit only covers the ET_LOG insert; the SELECT needs none.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
				// The finally block still closes db, and its return sends this same JSON.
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
			// always answers with the response, even when an error escapes
			return obj.toJSONString();
		}
	}

	/**
	 * Lists gate failures from today that have not reached the in-gate tables.
	 */
	public static String ExceptionArea_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ExceptionArea_Data";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Exception Area");
			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			// Keeps failures created on today's date whose container key is neither in
			// CTPRE_IN_GATE nor in CTPRE_IN_GATE_HIST with a gate-in during the last 24 hours.
			query = "-- TRUK GATE IN ERROR (CTPRE_GATE_FAIL & CTPRE_GATE_FAIL_DET belum ada di CTPRE_IN_GATE & CTPRE_IN_GATE_HIST)\n" +
					"SELECT * \n" +
					"FROM CTPRE_GATE_FAIL cgf \n" +
					"JOIN CTPRE_GATE_FAIL_DET cgfd ON cgf.CONTAINER_KEY = cgfd.CONTAINER_KEY \n" +
					"WHERE TO_CHAR(cgf.CRT_TS, 'YYYYMMDD') = TO_CHAR(SYSDATE, 'YYYYMMDD')\n" +
					"AND cgf.CONTAINER_KEY NOT IN (\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE cig \n" +
					"\tUNION ALL\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE_HIST cigh \n" +
					"\tWHERE cigh.GATE_IN_TIME BETWEEN SYSDATE - 1 AND SYSDATE \n" +
					")";

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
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
	 * Lists trucks currently in CTPRE_IN_GATE with their yard location, followed by today's
	 * unresolved gate failures.
	 */
	public static String GateIn_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "GateIn_Data";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Gate In");
			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			// Date subtraction gives days, so times 24*60 gives minutes, and MOD 60 keeps only the
			// minutes within the hour. For example, 1 h 30 min between GATE_IN_TIME and
			// STACK_ON_YARD yields TRT 30. TRT is null while the stack time is still null. Any
			// JOB_TYPE other than KE counts as Delivery and measures against STACK_ON_TRK. The
			// inner join drops containers without a matching ITEM_LOCATION row. UNION ALL pairs
			// columns by position, so the failure branch must keep the same 18 columns in the same
			// order.
			query = "-- TRUK GATE IN (CTPRE_IN_GATE)\n" +
					"SELECT\n" +
					"\tCASE \n" +
					"        WHEN TRIM(cig.JOB_TYPE) = 'KE' \n" +
					"        THEN FLOOR(MOD(((cig.STACK_ON_YARD - cig.GATE_IN_TIME) * 24 * 60), 60)) \n" +
					"        ELSE FLOOR(MOD(((cig.STACK_ON_TRK - cig.GATE_IN_TIME) * 24 * 60), 60)) \n" +
					"    END AS TRT,\n" +
					"\tDECODE (TRIM(cig.JOB_TYPE),'KE','Receiving','Delivery') ACTIVITY,\n" +
					"\tDECODE (TRIM(cig.OI),'D','Domestik','International') OI,\n" +
					"\tcig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,\n" +
					"\t--decode (TRIM(cig.CREATE_BY),'OCR','OTOMATIS','MANUAL') GATE,\n" +
					"\tcig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS, \n" +
					"\tcig.SERVICE_CD, cig.ORDER_NO,\n" +
					"\tcig.STACK_ON_TRK, cig.STACK_ON_YARD,\n" +
					"\tCASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t\n" +
					"\til.X, il.Y, il.Z\n" +
					"FROM CTPRE_IN_GATE cig\n" +
					"JOIN ITEM_LOCATION il ON il.ITEM_KEY = cig.CONTAINER_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y','T')\n" +
					"WHERE HIST_FLG != 'Y'\n" +
					"--ORDER BY CREATE_DATE\n" +
					"UNION ALL\n" +
					"-- TRUK GATE IN ERROR (CTPRE_GATE_FAIL & CTPRE_GATE_FAIL_DET belum ada di CTPRE_IN_GATE & CTPRE_IN_GATE_HIST)\n" +
					"SELECT null TRT, null ACTIVITY, ''OI, cgf.CONTAINER_NO, cgf.TRUCK_ID, null GATE_IN_TIME, ''GATE_NO, \n" +
					"null CTR_SIZE, null CTR_TYPE, null CTR_STATUS, null SERVICE_CD, null ORDER_NO,\n" +
					"null STACK_ON_TRK, null STACK_ON_YARD, null STACK, null X, null Y, null Z\n" +
					"FROM CTPRE_GATE_FAIL cgf \n" +
					"JOIN CTPRE_GATE_FAIL_DET cgfd ON cgf.CONTAINER_KEY = cgfd.CONTAINER_KEY \n" +
					"WHERE TO_CHAR(cgf.CRT_TS, 'YYYYMMDD') = TO_CHAR(SYSDATE, 'YYYYMMDD')\n" +
					"AND cgf.CONTAINER_KEY NOT IN (\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE cig \n" +
					"\tUNION ALL\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE_HIST cigh \n" +
					"\tWHERE cigh.GATE_IN_TIME BETWEEN SYSDATE - 1 AND SYSDATE \n" +
					")";

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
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
	 * Lists trucks waiting in the parking area: parked but not yet in the buffer or a block.
	 */
	public static String ParkingArea_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ParkingArea_Data";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Parking Area");
			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			// idle_waiting uses the same minutes-within-the-hour arithmetic; 75 minutes since
			// IN_PARK_TS yields 15. The WHERE tests on cb columns drop gate rows without a
			// CTPRE_BUFFER match despite the LEFT JOIN. ITEM_LOCATION stays optional, so STACK, X,
			// Y and Z may be null. Only KE jobs still waiting for STACK_ON_YARD and SP2 jobs still
			// waiting for STACK_ON_TRK qualify.
			query = "--PARKING AREA\n" +
					"--(CTPRE_BUFFER, IN_PARK_TS = IS NOT NULL)\n" +
					"SELECT --COUNT(*) count_parking_area\n" +
					"    FLOOR (MOD (((SYSDATE - IN_PARK_TS) * 24 * 60), 60)) idle_waiting,\n" +
					"    DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,\n" +
					"    DECODE (TRIM(cig.OI),'D','Domestik','International') OI,\n" +
					"    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,\n" +
					"    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,\n" +
					"    cig.SERVICE_CD, cig.ORDER_NO,\n" +
					"    CASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t\n" +
					"    il.X, il.Y, il.Z,\n" +
					"    cig.STACK_ON_TRK, cig.STACK_ON_YARD,\n" +
					"    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,\n" +
					"    'parking_area' LOCATION \n" +
					"FROM CTPRE_IN_GATE cig \n" +
					"LEFT JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY \n" +
					"LEFT JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')\n" +
					"WHERE cig.HIST_FLG != 'Y'\n" +
					"    AND cb.IN_PARK_TS IS NOT NULL \n" +
					"    AND cb.IN_BUFFER_TS IS NULL \n" +
					"    AND cb.ENTRY_BLOCK_TS IS NULL \n" +
					"    AND cb.OUT_BUFFER_TS IS NULL \n" +
					"    AND ((TRIM(cig.JOB_TYPE) = 'KE' AND cig.STACK_ON_YARD IS NULL) OR (TRIM(cig.JOB_TYPE) = 'SP2' AND cig.STACK_ON_TRK IS NULL))\n" +
					"ORDER BY cig.GATE_IN_TIME";

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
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
