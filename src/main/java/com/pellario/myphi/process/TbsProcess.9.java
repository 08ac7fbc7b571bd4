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
	 * Returns the scheduler service rows and records the access in ET_LOG; sts_code "00" means
	 * success.
	 */
	public static String SchedulerTbsMaster(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Customer";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			
			String query = "";

			// STATUS 1 maps to 'On Service'. Any other value, including null, maps to 'Off
			// Service'.
			query = " SELECT " + "BLAST_TIME, " + "TO_CHAR(LAST_SEND_TIME,'dd/mm/yyyy hh24:mi')LAST_SEND_TIME, "
					+ "DECODE(STATUS,1,'On Service','Off Service') DESC_STATUS,"
					+ "STATUS  FROM WEB_EMAIL_BLAST_SERVICE WHERE AGENT='TPKS' AND SERVICE ='SCHEDULER_TBS'";

			SQL = query;
			pmap = new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			/* Insert Log Begin */
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Scheduler - TBS");
			pmap.putVChar(3, addr);

			// A failed log insert returns early, but the finally block still closes the
			// connection, and the fetched rows stay in the reply alongside A0001.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			// The commit runs only after the log row is inserted.
			ps.commit();
			/* Insert Log End */
		} catch (Exception e) {
			e.printStackTrace();
			// A parse or query failure leaves "data" unset. Content that is not a JSON object also
			// ends here, as a ClassCastException.
			obj.put("sts_code", "E9999");			
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Returns the active TBS services and records the access in ET_LOG; sts_code "00" means
	 * success.
	 */
	public static String ServiceTbsMaster(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Customer";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			
			String query = "";

			// The filter keeps only STATUS=1 rows, so STATUS_DESC is always 'On' here.
			query = "SELECT "+
					  "SERVICE, "+
					  "SERVICE_DESC, "+
					  "STATUS, "+
					  "DECODE(STATUS,0,'Off','On') STATUS_DESC " +		  
					  "FROM CTVBS_TIME_SERVICE  " +
					  "WHERE  STATUS=1";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			/* Insert Log Begin */
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Service - TBS");
			pmap.putVChar(3, addr);

			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			ps.commit();
			/* Insert Log End */
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");			
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

}
