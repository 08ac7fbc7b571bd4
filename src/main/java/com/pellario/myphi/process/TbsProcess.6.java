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
 * Static request handlers. Each one parses a JSON body, runs one read query, writes one ET_LOG row
 * and returns a JSON string holding data, sts_code and sts_message.
 */
@SuppressWarnings("unchecked")
public class TbsProcess {

	@SuppressWarnings({ "unchecked", "finally" })
	public static String TbsRequestAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PS ps;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsRequestAudit";

		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			int imap = 7;
			String query = "";

			if (tgl1.isEmpty()) {
				// DECODE shows REFISI as REVISI, so both spellings appear as one value. TRUNC on
				// both sides compares whole days, so the time of day does not matter.
				query = "SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD) ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME "
						+ "FROM CTVBS_EXCEPTION A  "
						+ "JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO  "
						+ "JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER  "
						+ "WHERE  TRUNC(A.UPD_TS) = TRUNC(SYSDATE)  AND ITEM_FLD in ('REFISI','REVISI','REQUEST') "
						+ "UNION ALL  "
						+ "SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD) ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME  "
						+ "FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) = TRUNC(SYSDATE) AND ITEM_FLD in ('REFISI','REVISI','REQUEST')  ORDER BY UPD_TS";

			} else {
				// BETWEEN on TRUNC(UPD_TS) includes both end days in full. The final ORDER BY
				// sorts the combined UNION ALL result, not just the second SELECT.
				query = "SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD)  ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME \n"
						+ " FROM CTVBS_EXCEPTION A  JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE  TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy')  " + " AND ITEM_FLD in ('REFISI','REQUEST','REVISI') " + " UNION ALL "
						+ " SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD) ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME "
						+ " FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy') " + " AND ITEM_FLD in ('REFISI','REVISI','REQUEST') " + " ORDER BY UPD_TS";

			}

			SQL = query;
			pmap = new PSMap();
			// The query is chosen by TGL1 alone, so a set TGL1 with an empty TGL2 still binds all
			// four values. The today query has no placeholders, so the map stays empty for it.
			if (!tgl1.isEmpty()) {
				// date range is bound once for each side of the UNION
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
				pmap.putVChar(3, tgl1);
				pmap.putVChar(4, tgl2);
			}
			// The data and success status are set before logging. A failed log insert overwrites
			// only the status, so the rows are still returned.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Exception Request");
			pmap.putVChar(3, addr);
			// The log row is written only after the select has succeeded. If the insert fails,
			// commit is never called.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				// This return still passes through finally, which closes the connection and
				// returns the same obj.
				return obj.toJSONString();
			} else {
				ps.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			// Any parse failure, failed cast to JSONObject or query exception ends up here with
			// code E9999.
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The connection is closed on every path. Because finally returns, its string is the
			// method's result, and anything thrown inside the catch block is dropped.
			if (db != null)
				db.close();
			return obj.toJSONString();
		}
	}

	@SuppressWarnings({ "unchecked", "finally" })
	public static String TbsTimeAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PS ps;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsTimeAudit";
		System.out.println("TbsTimeAudit");

		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			int imap = 7;
			String query = "";

			if (tgl1.isEmpty()) {
				// Each side of the UNION ALL must keep the same column list and order, or the
				// union fails.
				query = "SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, "
						+ "A.ORDER_NO, TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME, "
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME FROM CTVBS_EXCEPTION A  JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER  " + "WHERE  "
						+ "TRUNC(A.UPD_TS) = TRUNC(SYSDATE)  AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%' "
						+ "UNION ALL  "
						+ "SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME  FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY "
						+ "AND A.ORDER_NO = B.BAT_NO\n JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n "
						+ "JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) = TRUNC(SYSDATE) AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%'  "
						+ "ORDER BY UPD_TS";

			} else {
				query = "SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, "
						+ "A.ORDER_NO, TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME  FROM CTVBS_EXCEPTION A  JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY "
						+ "AND A.ORDER_NO = B.BAT_NO\n JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n "
						+ "JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE  TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy')  " + " AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%' "
						+ " UNION ALL "
						+ " SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ " C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME "
						+ " FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy') " + " AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%' "
						+ " ORDER BY UPD_TS";

			}

			SQL = query;
			pmap = new PSMap();
			// Four values for four placeholders, in the order tgl1, tgl2, tgl1, tgl2.
			if (!tgl1.isEmpty()) {
				// date range is bound once for each side of the UNION
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
				pmap.putVChar(3, tgl1);
				pmap.putVChar(4, tgl2);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Exception Time");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}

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

	@SuppressWarnings({ "unchecked", "finally" })
	public static String TbsMasterAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PS ps;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsMasterAudit";

		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			System.out.println("tgl1:" + tgl1);
			System.out.println("tgl2:" + tgl2);
			int imap = 7;
			String query = "";

			if (tgl1.isEmpty()) {
				query = "SELECT ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, "
						+ "NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY "
						+ "FROM CTVBS_TIME_DAILY_AUDIT WHERE ACTIVITY IN ('MASTER','SCHEDULER','SERVICE') "
						+ " AND TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY CRT_TS DESC  ";

			} else {
				// There is one SELECT with no UNION, so only two placeholders. Results are newest
				// first, unlike the other two handlers.
				query = "SELECT ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, "
						+ "NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY "
						+ "FROM CTVBS_TIME_DAILY_AUDIT  " + "WHERE ACTIVITY IN ('MASTER','SCHEDULER','SERVICE') "
						+ " AND TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy') " + "ORDER BY CRT_TS DESC  ";

			}

			SQL = query;
			pmap = new PSMap();
			// The index must match placeholder order: 1 is the start day and 2 is the end day.
			if (!tgl1.isEmpty()) {
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			// This PROGRAM label tells the three handlers' rows apart in ET_LOG.
			pmap.putVChar(2, "TBS - Master Audit");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}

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
