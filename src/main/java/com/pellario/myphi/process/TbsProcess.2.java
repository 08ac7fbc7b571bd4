package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Handlers for the TBS summary screens: selecting summary time slots, reading
 * the summary colour and replacing the stored colour. Each handler parses a
 * JSON request, runs its SQL, writes an audit row to the log table and
 * returns a JSON response.
 */
public class TbsProcess {

	/**
	 * Returns slot rows (TIME_ID, START_TIME, UNTIL_TIME) for ctvbs_time rows with oi 'I' and FEL
	 * 'FCL', ordered by TIME_ID, as the "data" array. The optional TGL1 selects the date-aware
	 * query.
	 */
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsSummarySelect(String content){
		JSONObject obj		= new JSONObject();
		Database db			= null;
		String cd			= "00";
		String msg			= "";
		String SQL			= "";
		String whereSQL		= "";
		
		String procName	= "TbsSummarySelect";
		// Opened outside the try, so a failure to connect reaches the caller instead of becoming
		// an E9999 response.
		db					= Main.createAndConnectDB();
		PS ps				= new PS(db, true);
		ps.setShowSQL(true);
	
		try{
			PSMap pmap		= new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject myJSON = (JSONObject) parser.parse(content);
			
			String addr				= Main.trim(myJSON.get("ADDR"));
			String username			= Main.trim(myJSON.get("USERNAME"));
			String tgl1				= Main.trim(myJSON.get("TGL1"));
			
			System.out.println("=============================================");
			System.out.println("=========== Tbs Summary Select ===========");
			System.out.println("Tanggal = " + tgl1);
			System.out.println("=============================================");
			
			
			int imap		= 7;
			// TGL1 counts as given when it is non-blank after trimming. Only then are the two
			// placeholders bound.
			boolean byDate	= !tgl1.trim().equalsIgnoreCase("");
		
			if (!byDate) {
				msg = "SELECT TIME_ID,\n"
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
			} else {
				// TGL1 is read as DD/MM/YYYY. For today's date the UNTIL_TIME filter applies; for
				// any other date every slot is returned.
				msg = "SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
						+"FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
						+"FROM ctvbs_time a\n"
						+"WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+"WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"
						+"AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+"TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+"OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n"
						+"ORDER BY TIME_ID";
			}
			SQL				= msg;
			pmap			= new PSMap();
			if (byDate) {
				// Both placeholders take the same TGL1 value.
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl1);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
	
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap	= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Summary");
			pmap.putVChar(3, addr);
			
			// The audit row is written only after the data has been read. On failure, sts_code
			// becomes A0001 but the fetched data stays in the response.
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
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}  
	
	/**
	 * Returns the DESCR of the TBS/SUMMARY code row as the stored summary colour.
	 */
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsSummaryColor(String content){
		JSONObject obj		= new JSONObject();
		Database db			= null;
		String cd			= "00";
		String msg			= "";
		String SQL			= "";
		String whereSQL		= "";
		
		String procName		= "TbsSummaryColor";
		db					= Main.createAndConnectDB();
		PS ps				= new PS(db, true);
		ps.setShowSQL(true);
	
		try{
			PSMap pmap		= new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject myJSON = (JSONObject) parser.parse(content);
			
			String addr				= Main.trim(myJSON.get("ADDR"));
			String username			= Main.trim(myJSON.get("USERNAME"));
			
			System.out.println("=============================================");
			System.out.println("============ Tbs Summary Color ============");
			System.out.println("=============================================");

			msg = "select descr from SYS_CODES_LOCAL \n"
					+ "where code_tp='TBS' and code_ref='SUMMARY'";
		
			SQL				= msg;
			pmap			= new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
	
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap	= new PSMap();
			pmap.putVChar(1, username);
			// All three handlers log the same program name, so log rows do not show which screen
			// was used.
			pmap.putVChar(2, "TBS - Summary");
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
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}  
	
	/**
	 * Replaces the TBS/SUMMARY colour with COLOR by deleting the existing row and then inserting a
	 * new one. This leaves a single row for TbsSummaryColor to read.
	 */
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsSummaryColorEdit(String content){
		JSONObject obj		= new JSONObject();
		Database db			= null;
		String cd			= "00";
		String msg			= "";
		String SQL			= "";
		String whereSQL		= "";
		
		String procName		= "TbsSummaryColorEdit";
		db					= Main.createAndConnectDB();
		PS ps				= new PS(db, true);
		ps.setShowSQL(true);
	
		try{
			PSMap pmap		= new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject myJSON = (JSONObject) parser.parse(content);
			
			String addr				= Main.trim(myJSON.get("ADDR"));
			String username			= Main.trim(myJSON.get("USERNAME"));
			
			System.out.println("=============================================");
			System.out.println("========== Tbs Summary Color Edit ==========");
			System.out.println("=============================================");
			
			String color		= Main.trim(myJSON.get("COLOR"));
			System.out.println("COLOR Update = " + color);
			System.out.println("Proses Delete =========");
			msg = "DELETE from SYS_CODES_LOCAL \n"
					+ "where code_tp='TBS' and code_ref='SUMMARY'";
		
			SQL				= msg;
			pmap			= new PSMap();
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when Update [TBS - Summary]");
				
				return obj.toJSONString();
			}
			// The delete is committed before the insert runs. If the insert fails, no TBS/SUMMARY
			// row remains.
			ps.commit();
			
			System.out.println("Delete berhasil =========");
			System.out.println("Proses Insert  =========");
			msg = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
					+ "VALUES ('TBS', 'SUMMARY', ?, Sysdate, 'ADMIN')";
			pmap	= new PSMap();
			pmap.putVChar(1, color);
		
			if (!ps.processDML(msg, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [TBS - Summary]");
				
				return obj.toJSONString();
			}
			System.out.println("Insert berhasil =========");
			System.out.println("==========================");
			
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap	= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Summary");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				
				return obj.toJSONString();
			}
			// The new colour row is committed here together with the log row, and only if both
			// inserts succeeded.
			ps.commit();
	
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
