package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class NotaProcess {

	public static String UpdateLocking(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "UpdateLocking";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String service = Main.trim(jSONObject.get("SERVICE"));
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			String alert = "";
			String data = "";
			int imap = 7;
			String query = "";
			
			int length = catatan.length();
			
			if(length<imap){
						
				alert = "Notes harus jelas";
				
				obj.put("sts_code", "00");
				obj.put("sts_message", alert);
				
				return obj.toJSONString();
			}else{
			
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
						+ "VALUES (?,?,?,?,?,SYSDATE,?,?) ";		
					
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, "LOCKING");
				pmap.putVChar(2, "LOCKING");
				pmap.putVChar(3, service_old);
				pmap.putVChar(4, service);
				pmap.putVChar(5, username);
				pmap.putVChar(6, addr);
				pmap.putVChar(7, catatan);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [NOTA_AUDIT]");
					
					return obj.toJSONString();
				}
				
				SQL = "UPDATE sys_codes_local SET DESCR=? WHERE code_tp ='LOCKING' AND CODE_REF='FLG' ";
			
				pmap = new PSMap();
				pmap.putVChar(1, service);
				
				// Execute DML Statement
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[SYS_CODES_LOCAL]");
					
					return obj.toJSONString();
				}
				
				// Commit to Oracle Database
				ps.commit();
							
				obj.put("sts_code", cd);
				obj.put("sts_message", "Success Update Service");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Locking - Nota");
				pmap.putVChar(3, addr);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			return obj.toJSONString();
		}	
	}
	
	public static String UpdateWebaccess(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "UpdateWebaccess";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String service = Main.trim(jSONObject.get("SERVICE"));
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			String alert = "";
			String service_old_descr = "";
			String data = "";
			int imap = 7;
			String query = "";
			
			int length = catatan.length();
			
			if(length<imap){
						
				alert = "Notes harus jelas";
				
				obj.put("sts_code", "00");
				obj.put("sts_message", alert);
				
				return obj.toJSONString();
			}else{
				
				if (service_old.trim().equalsIgnoreCase("N")) {
		        	service_old_descr = "ON";
				} else {
		        	service_old_descr = "OFF";
				}
				
				String service_descr = "";
				
				if (service.trim().equalsIgnoreCase("N")) {
		        	service_descr = "ON";
				} else {
		        	service_descr = "OFF";
				}
				
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
						+ "VALUES (?,?,?,?,?,SYSDATE,?,?) ";		
					
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, "WEBACCESS");
				pmap.putVChar(2, "WEBACCESS");
				pmap.putVChar(3, service_old_descr);
				pmap.putVChar(4, service_descr);
				pmap.putVChar(5, username);
				pmap.putVChar(6, addr);
				pmap.putVChar(7, catatan);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [NOTA_AUDIT]");
					
					return obj.toJSONString();
				}
				
			SQL = "UPDATE sys_codes_local SET CODE_REF=? WHERE code_tp ='WEBACESS1'  ";
				
				pmap = new PSMap();
				pmap.putVChar(1, service);
				
				// Execute DML Statement
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[SYS_CODES_LOCAL]");
					
					return obj.toJSONString();
				}
				
				// Commit to Oracle Database
				ps.commit();
		
				obj.put("sts_code", cd);
				obj.put("sts_message", "Success Update Service");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Webaccess - Nota");
				pmap.putVChar(3, addr);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			return obj.toJSONString();
		}	
	}
	
	public static String ServiceAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ServiceAudit";
	
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			
			System.out.println("tgl1:"+tgl1);
			System.out.println("tgl2:"+tgl2);
           
			int imap = 7;
			String query = "";
			
				if (tgl1.isEmpty()) {
		        	query = "SELECT ACTIVITY, OLD_VAL, NEW_VAL,TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY  "
							+ "FROM NOTA_AUDIT WHERE TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY CRT_TS DESC ";
				} else {
		        	query = "SELECT ACTIVITY, OLD_VAL, NEW_VAL,TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY  "
							+ "FROM NOTA_AUDIT WHERE TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy')  "
							+ "ORDER BY CRT_TS DESC ";
				}
				
				SQL = query;	
				
				pmap = new PSMap();
				if (!tgl1.isEmpty()) {
					pmap.putVChar(1, tgl1);
					pmap.putVChar(2, tgl2);
				}
				obj.put("data", ps.getJSONArray(SQL, pmap));
				
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
			
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Nota - Service Audit");
				pmap.putVChar(3, addr);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			return obj.toJSONString();
		}	
	}
	
	public static String UpdateException(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "UpdateLocking";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String service = Main.trim(jSONObject.get("SERVICE"));
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			String alert = "";
			String data = "";
			int imap = 7;
			String query = "";
			
			int length = catatan.length();
			
			if(length<imap){
						
				alert = "Notes harus jelas";
				
				obj.put("sts_code", "00");
				obj.put("sts_message", alert);
				
				return obj.toJSONString();
			}else{
				
				// 0	"OFF"
				// 1	"AUTO COLLECTION"
				// 2	"CASH PAYMENT"
				// 3	"AUTO COLLECTION AND CASH PAYMENT"
				
				String service_old_descr = "";
				
				if (service_old.trim().equalsIgnoreCase("0")) {
		        	service_old_descr = "OFF";
				} else if (service_old.trim().equalsIgnoreCase("1")) {
		        	service_old_descr = "AUTO COLLECTION";
				} else if (service_old.trim().equalsIgnoreCase("2")) {
		        	service_old_descr = "CASH PAYMENT";
				} else if (service_old.trim().equalsIgnoreCase("3")) {
		        	service_old_descr = "AUTO COLLECTION AND CASH PAYMENT";
				}
				
				// 0	"OFF"
				// 1	"AUTO COLLECTION"
				// 2	"CASH PAYMENT"
				// 3	"AUTO COLLECTION AND CASH PAYMENT"
				
				String service_descr = "";
				
				if (service.trim().equalsIgnoreCase("0")) {
		        	service_descr = "OFF";
				} else if (service.trim().equalsIgnoreCase("1")) {
		        	service_descr = "AUTO COLLECTION";
				} else if (service.trim().equalsIgnoreCase("2")) {
		        	service_descr = "CASH PAYMENT";
				} else if (service.trim().equalsIgnoreCase("3")) {
		        	service_descr = "AUTO COLLECTION AND CASH PAYMENT";
				}
				
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
						+ "VALUES (?,?,?,?,?,SYSDATE,?,?) ";		
					
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, "EXCEPTION");
				pmap.putVChar(2, "EXCEPTION");
				pmap.putVChar(3, service_old_descr);
				pmap.putVChar(4, service_descr);
				pmap.putVChar(5, username);
				pmap.putVChar(6, addr);
				pmap.putVChar(7, catatan);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [NOTA_AUDIT]");
					
					return obj.toJSONString();
				}
				
				//BARCODE_EXCEPTION
				SQL = "UPDATE WEB_EMAIL_BLAST_SERVICE SET TYPEZ=? WHERE SERVICE='BARCODE_EXCEPTION' ";
				
				pmap = new PSMap();
				pmap.putVChar(1, service);
				
				// Execute DML Statement
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[WEB_EMAIL_BLAST_SERVICE]");
					
					return obj.toJSONString();
				}
				
				// Commit to Oracle Database
				ps.commit();
				
				
				obj.put("sts_code", cd);
				obj.put("sts_message", "Success Update Service");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Exception - Nota");
				pmap.putVChar(3, addr);
				
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			return obj.toJSONString();
		}	
	}
	
	public static String listHold(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "listHold";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
           
			String data = "";
			int imap = 7;
			
					
			SQL = " SELECT A.NOMORTAGIHAN, A.KETERANGAN, TO_CHAR(A.TANGGALHOLD,'DD/MM/YYYY HH24:MI:SS')TANGGALHOLD, TO_CHAR(A.TANGGALHOLD,'YYYMMDDHH24MISS') PERIODE, "
					+ " A.REFERENCENUMBER,  TO_CHAR(A.NOMINAL,'FM9G999G999G999G990') NOMINAL,  TO_CHAR(A.CREATE_DATE,'DD/MM/YYYY HH24:MI:SS') CREATE_DATE,"
					+ " D.JENIS_PEMBAYARAN, D.INVOICE_NO, D.INVOICE_TYPE,  CASE WHEN INVOICE_NO='?' then 'R' "
					+ " when D.JENIS_PEMBAYARAN='C' AND INVOICE_NO NOT IN ('?','NONE') then 'R' else 'H' END STATUS, "
					+ " FULL_NAME, B.BANK_CD,BANK_NAME FROM INVOICE_HOLD_REAL A JOIN V_MDM_SAFM_PELANGGAN B ON TRIM(A.KODEPELANGGAN) = TRIM(B.MPLG_KODE) "
					+ " JOIN INVOICE_HEADER D ON A.NOMORTAGIHAN = D.ORDER_NO "
					+ " LEFT JOIN BANK C ON B.BANK_CD = C.BANK_CD "
					+ " WHERE A.STATUSRELEASE=0 "
					+ " UNION ALL "
					+ " SELECT A.NOMORTAGIHAN, A.KETERANGAN, TO_CHAR(A.TANGGALHOLD,'DD/MM/YYYY HH24:MI:SS')TANGGALHOLD, TO_CHAR(A.TANGGALHOLD,'YYYMMDDHH24MISS') PERIODE, "
					+ " A.REFERENCENUMBER,  TO_CHAR(A.NOMINAL,'FM9G999G999G999G990') NOMINAL,  TO_CHAR(A.CREATE_DATE,'DD/MM/YYYY HH24:MI:SS') CREATE_DATE,"
					+ " D.PEM_BAY, D.INVOICE_NO, 'Y'INVOICE_TYPE,  CASE WHEN INVOICE_NO='?' then 'R' "
					+ " when D.PEM_BAY ='C' AND INVOICE_NO NOT IN ('?','NONE') then 'R' else 'H' END STATUS, "
					+ " D.FULL_NAME, B.BANK_CD,C.BANK_NAME FROM INVOICE_HOLD_REAL A JOIN V_MDM_SAFM_PELANGGAN B ON TRIM(A.KODEPELANGGAN) = TRIM(B.MPLG_KODE) "
					+ " JOIN CARGO_INVOICE_HEADER D ON RTRIM(A.NOMORTAGIHAN) = RTRIM(D.JOB_ORDER_NO) "
		            + " LEFT JOIN BANK C ON B.BANK_CD = C.BANK_CD "
		            + " WHERE A.STATUSRELEASE=0 ORDER BY PERIODE ";
		
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
					
			// Oracle Parameter Binding
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring Hold");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				
				return obj.toJSONString();
			}
			// Commit to Oracle Database
			ps.commit();
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			return obj.toJSONString();
		}	
	}
}
