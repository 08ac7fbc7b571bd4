package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {

	/**
	 * Lists the I/FCL time slots for TGL1, or for today when it is empty, and logs the call.
	 * Returns JSON with data, sts_code and sts_message.
	 */
	public static String TbsDetailReceivingSelect(String content) {
		JSONObject obj = new JSONObject();
		Database db 	= null;
		String cd 		= "00";
		String SQL		= "";
		String whereSQL			    = "";
		String procName 			= "TbsDetailReceivingSelect";
		db = Main.createAndConnectDB();
		PS ps  = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr 		= Main.trim(jSONObject.get("ADDR"));
			String username 	= Main.trim(jSONObject.get("USERNAME"));
			String tgl1		 	= Main.trim(jSONObject.get("TGL1"));
			
			System.out.println("=============================================");
			System.out.println("======== Tbs Detail Receiving Select ========");
			System.out.println("Tanggal = " + tgl1);
			System.out.println("=============================================");
	
			
			int imap  = 7;
			String query = "";
			// An empty TGL1 picks the query with no placeholders, so the bind count below must
			// follow the same flag.
			boolean hasDate = !tgl1.trim().equalsIgnoreCase("");
			if(hasDate){
				// Both placeholders take TGL1 as DD/MM/YYYY. If that date is today, only slots
				// whose until_time passes the current hh24mi test are kept. Any other date returns
				// every I/FCL slot.
				query = 	"SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
					 + "FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
					 + "FROM ctvbs_time a\n"
					 + "WHERE oi = 'I' AND FEL = 'FCL') a\n"
					 + "WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"
					 + "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
					 + "TO_CHAR (SYSDATE, 'hh24mi'))\n"
					 + "OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n" 
					 + "ORDER BY TIME_ID";
			}else{
				// SYSDATE is compared with itself, so only the today branch can match and the time
				// filter always applies.
				query	= "SELECT TIME_ID,\n"
						+ "START_TIME,\n"
						+ "UNTIL_TIME\n"
						+ "FROM (SELECT \n"
						+ "TIME_ID,\n"
						+ "START_TIME,\n"
						+ "UNTIL_TIME\n"
						+ "FROM ctvbs_time a\n"
						+ "WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+ "WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"
						+ "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+ "TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+ "OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"
						+ "ORDER BY TIME_ID";
			}
				SQL = query;
				pmap = new PSMap();
				// Binds are added only for the dated query. The undated one has no "?" to fill.
				if (hasDate) {
					pmap.putVChar(1, tgl1);
					pmap.putVChar(2, tgl1);
				}
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Receiving");
			pmap.putVChar(3, addr);
			// If the log insert fails, the reply drops the "00" status but still carries the
			// already fetched data, and nothing is committed.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
			    obj.put("sts_message", "Error when insert [CFS_LOG]");
			    return obj.toJSONString();
			};
			// This commit covers only the ET_LOG row.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));		
		} finally {
		    // Runs on every path, including the early returns above.
		    if (db !=null) db.close();
		}
		return obj.toJSONString();
	}
	
	/**
	 * Reads the receiving colour stored under TBS/RCV, which TbsDetailReceivingColorEdit writes,
	 * and logs the call.
	 */
	public static String TbsDetailReceivingColor(String content) {
		JSONObject obj = new JSONObject();
		Database db 	= null;
		String cd 		= "00";
		String SQL		= "";
		String whereSQL			    = "";
		String procName 			= "TbsDetailReceivingColor";
		db = Main.createAndConnectDB();
		PS ps  = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr 		= Main.trim(jSONObject.get("ADDR"));
			String username 	= Main.trim(jSONObject.get("USERNAME"));
		
			System.out.println("=============================================");
			System.out.println("==== Tbs Detail Receiving Color ====");
			System.out.println("=============================================");
	
			SQL = 	"select descr from SYS_CODES_LOCAL \n"
				+ "where code_tp='TBS' and code_ref='RCV'";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));				
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Receiving");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
			    obj.put("sts_message", "Error when insert [CFS_LOG]");
			    return obj.toJSONString();
			};
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));		
		} finally {
		    if (db !=null) db.close();
		}
		return obj.toJSONString();
	}
	
	/**
	 * Replaces the TBS/RCV row with COLOR by deleting every such row, then inserting one.
	 */
	public static String TbsDetailReceivingColorEdit(String content) {
		JSONObject obj = new JSONObject();
		Database db 	= null;
		String cd 		= "00";
		String SQL		= "";
		String whereSQL			    = "";
		String procName 			= "TbsDetailReceivingColorEdit";
		db = Main.createAndConnectDB();
		PS ps  = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr 		= Main.trim(jSONObject.get("ADDR"));
			String username 	= Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("=============================================");
			System.out.println("====== Tbs Detail Receiving Color Edit ======");
			System.out.println("=============================================");
	
			String color	 	= Main.trim(jSONObject.get("COLOR"));
			
			System.out.println("COLOR Update = " + color);

			System.out.println("Proses Delete =========");
			SQL = "DELETE from SYS_CODES_LOCAL \n"
				+ "where code_tp='TBS' and code_ref='RCV'";
			pmap = new PSMap();

			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when Update [TBS - Receiving]");
				return obj.toJSONString();
			};
			// The delete is committed here on its own, before the insert runs.
			ps.commit();
			System.out.println("Delete berhasil =========");
			
			System.out.println("Proses Insert  =========");
			SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
				+ "VALUES ('TBS', 'RCV', ?, Sysdate, 'ADMIN')";
			pmap = new PSMap();
			pmap.putVChar(1, color);
						
			// The new row is committed only by the final commit, together with the log row.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [TBS - Receiving]");
				return obj.toJSONString();
			};
			System.out.println("Insert berhasil =========");
			System.out.println("==========================");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Receiving");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
			    obj.put("sts_message", "Error when insert [CFS_LOG]");
			    return obj.toJSONString();
			};
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));		
		} finally {
		    if (db !=null) db.close();
		}
		return obj.toJSONString();
	}

}
