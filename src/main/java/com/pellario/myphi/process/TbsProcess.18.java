package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Handles the TBS delivery requests: selecting delivery times, reading delivery colors,
 * and updating the delivery color setting, with logging of each action.
 */
public class TbsProcess {
	
	//detail deliv time
	public static String TbsDetailDeliverySelect (String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		
		//default value 00= no err
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsDetailDeliverySelect";
		
		// The connection is opened before the try, so a failure here reaches the caller instead of
		// producing an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Content that is malformed or is not a JSON object throws here and ends as E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			//params untuk log
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			//params yg akan dsubmit interface
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			
			System.out.println("=============================================");
			System.out.println("========= Tbs Detail Delivery Select ========");
			System.out.println("Tanggal = "+tgl1);
			System.out.println("=============================================");
			
			int imap = 7;
			String query = "";
			// A dated request keeps only the slots still ahead of the current time when TGL1 is
			// today, and every slot for any other date. An empty TGL1 takes the else query, whose
			// second test compares SYSDATE with itself and is always false, so only the same-day
			// filter applies.
			if(!tgl1.trim().equalsIgnoreCase("")) {
				query = "SELECT  TIME_ID, START_TIME, UNTIL_TIME\n" + 
						"FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n" + 
						"FROM ctvbs_time a\n" + 
						"WHERE oi = 'I' AND FEL = 'FCL') a\n" + 
						"WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n" + 
						"AND SUBSTR (TRIM (until_time), 0, 2) >=\n" + 
						"TO_CHAR (SYSDATE, 'hh24mi'))\n" + 
						"OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n" + 
						"ORDER BY TIME_ID";
			}else {
				query = "SELECT TIME_ID,\n" + 
						"START_TIME,\n" + 
						"UNTIL_TIME\n" + 
						"FROM (SELECT \n" + 
						"TIME_ID,\n" + 
						"START_TIME,\n" + 
						"UNTIL_TIME\n" + 
						"FROM ctvbs_time a\n" + 
						"WHERE oi = 'I' AND FEL = 'FCL') a\n" + 
						"WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n" + 
						"AND SUBSTR (TRIM (until_time), 0, 2) >=\n" + 
						"TO_CHAR (SYSDATE, 'hh24mi'))\n" + 
						"OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n" + 
						"ORDER BY TIME_ID";
			}
			
			SQL = query;
			pmap = new PSMap();
			// the date is bound to both placeholders of the dated query
			if(!tgl1.trim().equalsIgnoreCase("")) {
				// The same date fills both placeholders: the first for the "is today" test and the
				// second for the "is not today" test.
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl1);
			}
			// The data is stored before the log insert, so an A0001 response from a failed log
			// still carries the rows.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			//insert ET_LOG
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Delivery");
			pmap.putVChar(3, addr);
			
			// On failure this returns before commit, and the finally block closes the connection
			// with the log row uncommitted.
			if( !ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
			
			ps.commit();
		}catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			
		}finally {
			if (db != null) {
				db.close(); // Menutup koneksi ke database
			}
			// A return in finally replaces any pending return and discards any exception thrown
			// inside the catch block, so the caller always receives a JSON string.
			return obj.toJSONString();
		}
	}
	
	//detail deliv color select
		public static String TbsDetailDeliveryColor (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			
			//default value 00= no err
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDetailDeliveryColor";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				//params untuk log
				String addr = Main.trim(jSONObject.get("ADDR"));
				String username = Main.trim(jSONObject.get("USERNAME"));
				
				System.out.println("=============================================");
				System.out.println("========= Tbs Detail Delivery Color =========");
				System.out.println("=============================================");
				
				SQL = "select descr from SYS_CODES_LOCAL \n" + 
						"where code_tp='TBS' and code_ref='DLV'";
				
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				//insert ET_LOG
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Delivery");
				pmap.putVChar(3, addr);
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
			}finally {
				if (db != null) {
					db.close(); // Menutup koneksi ke database
				}
				return obj.toJSONString();
			}
		}
		
		//detail deliv color update
		public static String TbsDetailDeliveryColorEdit (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			
			//default value 00= no err
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDetailDeliveryColorEdit";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				//params untuk log
				String addr = Main.trim(jSONObject.get("ADDR"));
				String username = Main.trim(jSONObject.get("USERNAME"));
				
				//params yg akan dsubmit interface
				System.out.println("=============================================");
				System.out.println("======= Tbs Detail Delivery Color Edit ======");
				System.out.println("=============================================");
				String color = Main.trim(jSONObject.get("COLOR"));
				System.out.println("COLOR Update = "+color);
				
				//proses delete dantable
				System.out.println("Proses Delete =========");
				// This delete and the insert below keep the TBS/DLV setting to a single row, which
				// is the one the color select returns.
				SQL = "DELETE from SYS_CODES_LOCAL \n" + 
						"where code_tp='TBS' and code_ref='DLV'";
				
				pmap = new PSMap();
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when Update [TBS - Delivery]");
					return obj.toJSONString();
				}
				// The delete is committed on its own, so it stays in effect even when the insert
				// below fails and returns A0001.
				ps.commit();
				System.out.println("Delete berhasil =========");
				
				//proses insert ke table
				System.out.println("Proses Insert  =========");
				
				SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" + 
						"VALUES ('TBS', 'DLV', ?, Sysdate, 'ADMIN')";
				// This reuses the parameterless map from the delete, so COLOR is its only bound
				// value.
				pmap.putVChar(1, color);
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [TBS - Delivery]");
					return obj.toJSONString();
				}
				System.out.println("Insert berhasil =========");
				System.out.println("==========================");
				
				//insert ET_LOG
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Delivery");
				pmap.putVChar(3, addr);
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
			}finally {
				if (db != null) {
					db.close(); // Menutup koneksi ke database
				}
				return obj.toJSONString();
			}
		}
  }
