package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each handler opens its own connection, answers with a JSON string holding sts_code and
 * sts_message, and closes the connection before returning. "00" is set only on the success path,
 * E9999 for any caught exception, and A0001 when the CFS_LOG insert fails.
 */
public class MonitoringProcess {
	
	@SuppressWarnings("unchecked")
	public static String RTG_EXT_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_EXT_Data"; 
		
		// The connection and PS are created before the try, so a failure here reaches the caller
		// as an exception instead of an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			// content must parse to a JSON object. A parse error or any other JSON value ends in
			// the E9999 response.
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG EXT");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				// STACK is trimmed before comparing so that padded stored values still match. The
				// six RTG handlers differ only in this stack code.
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'EXT'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static String RTG_LR1_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LR1_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LR1");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LR1'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static String RTG_LR2_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LR2_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LR2");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LR2'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static String RTG_LRJ_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LRJ_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LRJ");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LRJ'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
		
	@SuppressWarnings("unchecked")
	public static String RTG_LRK_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LRK_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LRK");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LRK'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static String RTG_LNF_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LNF_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LNF");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LNF'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static String findContainerStartStripping(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="findContainerStartStripping"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		
			PSMap pmap = new PSMap();
			
			//	Get data here
			JSONParser parser = new JSONParser();
			// The CONTAINER and BILL_OF values are upper-cased before binding, so the lookup
			// matches upper-case stored values regardless of the case typed.
			JSONObject objContent = (JSONObject) parser.parse(content);
			// both values are passed to the query as bind parameters
			String container = Main.trim(objContent.get("CONTAINER")).toUpperCase();
			String bill_of = Main.trim(objContent.get("BILL_OF")).toUpperCase();
			String addr	= Main.trim(objContent.get("ADDR"));
			String username	= Main.trim(objContent.get("USERNAME"));
						
			body:{
				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				String data="";
				pmap= new PSMap();
				// The branches are checked in order. When both are given, both must match exactly.
				// When only the container is given, it is used alone. Whenever the container is
				// blank, the bill of lading alone is used, whatever it holds.
				if(!container.trim().equalsIgnoreCase("") && !(bill_of.trim().equalsIgnoreCase(""))) {
					data ="A.ITEM_NO = ? AND BILL_OF_LADING=?";
					// The bind indices follow the order of the placeholders in data. data is
					// appended last and holds the only placeholders in the query, so the indices
					// start at 1.
					pmap.putVChar(1,container);
					pmap.putVChar(2,bill_of);
				} else if(!container.trim().equalsIgnoreCase("") && bill_of.trim().equalsIgnoreCase("")) {
					data ="A.ITEM_NO = ? ";
					pmap.putVChar(1,container);
				} else {
					data ="A.BILL_OF_LADING = ? ";
					pmap.putVChar(1,bill_of);
				}
				// UNITS_REMAIN is the booked units minus the units already in PICKUP rows with
				// CHARGE_FLG 'N' or 'P', with NVL turning "no pickups" into 0. For example, 10
				// booked and 4 picked gives 6 remaining and PESENTASE ROUND(4/10*100) = 40. The
				// outer filter drops fully picked cargo. The FLG_STRIPPING CASE takes the first
				// match: 'A' if CFS_FLG is 'N', then 'B' if BC_FLG is 'N', then 'C' if there is an
				// uncleared ITEM_STOPS row, then 'Y' when both flags are 'Y', and otherwise 'D'.
				// VOLUME gets a leading '0' below 1 because Oracle's TO_CHAR writes 0.5 as '.5'.
				SQL = 
					"SELECT "
					+ " TO_CHAR(SYSDATE,'yyyymmddhh24miss')STRIPPING_TIME,ROUND((UNITS_PICK/ A.UNITS_BKG)* 100) PESENTASE , A.* FROM ( "
					+ "SELECT CASE WHEN CFS_FLG='N' THEN 'A'"
					+ "WHEN BC_FLG='N' THEN 'B' "
					+ "WHEN H.ITEM_KEY IS NOT NULL THEN 'C' "
					+ "WHEN CFS_FLG='Y' AND BC_FLG='Y' THEN 'Y' "
					+ "ELSE 'D' END FLG_STRIPPING,CPLT_STR,PLAN,A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST,  "
					+ "FULL_NAME,  A.BILL_OF_LADING, A.BKG_WEIGHT, " 
					+ " CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME, VAK, "
					+ "BLOCK,  UNITS_BKG, UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I "
					+ "WHERE I.CARGO_KEY =A.CARGO_KEY "
					+ "AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN('N','P')) ,0) UNITS_REMAIN, "
					+ "NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I "
					+ "WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN('N','P')) ,0) UNITS_PICK, "
					+ "A.ITEM_NO, C.LENGTH,C.CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE, "
					+ "(SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE,"
					+ "B.VES_ID, B.VES_NAME, C.AGENT, C.SHIPPER, "
					+ "  TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK "
					+ " FROM CARGO A LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID " 
					+ " LEFT JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY "
					+ " LEFT JOIN CARGO_EQUIPMENT_PLAN E ON A.ITEM_KEY = E.ITEM_KEY AND E.SERVICE_EQP IS NULL "
					+ " LEFT JOIN EQP_PLAN_TEMP E ON A.ITEM_KEY = E.ITEM_KEY AND A.CARGO_KEY = E.CARGO_KEY "
					+ " LEFT JOIN CUSTOMER F ON A.CONSIGNEE = F.CUSTOMER"
					+ " JOIN CARGO_ATTACH_HEADER G ON A.ITEM_KEY = G.ITEM_KEY "
					+ "LEFT JOIN ITEM_STOPS H ON A.ITEM_KEY = H.ITEM_KEY AND TRIM(CLR_BY) IS NULL "
					+ " JOIN ANNI_CONTAINER AC ON G.ITEM_KEY = AC.CONTAINER_KEY AND G.ORDER_NO = AC.BAT_NO "
					+ "WHERE TRIM(A.CPLT_STR) IS NULL "
					+ " AND CPL_MANIFEST='Y' AND "
					+data
					+ ") A WHERE UNITS_REMAIN > 0 ORDER BY CARGO_MARK ";
				obj.put("data", ps.getJSONArray(SQL,pmap));
				
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");
                // The audit row is written only after the search query has succeeded; a query that
                // throws leaves no log entry.
                SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)"
	            		+ "VALUES (?,?,?) " ;

				pmap = new PSMap();
				pmap.putVChar(1,username);
				pmap.putVChar(2,"Stripping - Search Pick UP");
				pmap.putVChar(3,addr);
				// The rows are already in obj, so a failed log insert still returns them, only
				// with status A0001. The commit is reached only when the insert succeeds.
				if(!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
	                obj.put("sts_message", "Error when insert [CFS_LOG]");
	                return obj.toJSONString();
				}else{
					ps.commit();
				}

			} // body: {


		} catch (Exception e) {
			// If the log insert or the commit throws, the rows already placed in "data" stay in
			// the response while the status becomes E9999.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	public static String FindMoveBlock(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="FindMoveBlock"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		
			PSMap pmap = new PSMap();
			
			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			String addr	= Main.trim(objContent.get("ADDR"));
			String username	= Main.trim(objContent.get("USERNAME"));
			// both values are passed to the query as bind parameters
			String container = Main.trim(objContent.get("CONTAINER")).toUpperCase();
			String bill_of = Main.trim(objContent.get("BILL_OF")).toUpperCase();
						
			body:{
				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				String data="";
				pmap= new PSMap();
				// The same branch order as the stripping search applies: a blank container always
				// falls through to a bill-of-lading search.
				if(!container.trim().equalsIgnoreCase("") && !(bill_of.trim().equalsIgnoreCase(""))) {
					// The bill of lading is matched as a substring here. "ABC" finds any bill
					// containing it, where findContainerStartStripping requires an exact match.
					data ="A.ITEM_NO = ? AND BILL_OF_LADING LIKE '%'||?||'%'";
					pmap.putVChar(1,container);
					pmap.putVChar(2,bill_of);
				} else if(!container.trim().equalsIgnoreCase("") && bill_of.trim().equalsIgnoreCase("")) {
					data ="A.ITEM_NO = ? ";
					pmap.putVChar(1,container);
				} else {
					data ="A.BILL_OF_LADING LIKE '%'||?||'%' ";
					pmap.putVChar(1,bill_of);
				}
				
				// Unlike the stripping search, UNITS_REMAIN here counts only PICKUPDEL rows with
				// CHARGE_FLG 'N', and it is not filtered, so cargo with nothing left is still
				// listed. F.CARGO_KEY IS NULL keeps only cargo with no ITEM_TRANSACT_CARGO row.
				// NVL lets a null SERVICE_CARGO pass the '3' check.
				SQL = "SELECT TRIM(A.CARGO_STATUS) STATUS, REPLACE(TRIM(A.REMARKS),'-','')REMARKS,  "
						+ "A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST,  "
						+ "A.BILL_OF_LADING, A.BKG_WEIGHT,  "
						+ "CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME, "
						+ "E.STACK VAK, X BLOCK,  UNITS_BKG,  UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I "
						+ "WHERE I.CARGO_KEY =A.CARGO_KEY "
						+ "AND ACTIVITY='PICKUPDEL'  AND CHARGE_FLG='N') ,0) UNITS_REMAIN, "
						+ " A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE, "
						+ "(SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, "
						+ "B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER, "
						+ " TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK  "
						+ " FROM CARGO A "
						+ " JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID "
						+ "JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY "
						+ " LEFT JOIN CARGO_LOCATION E ON A.CARGO_KEY = E.CARGO_KEY AND STK_PCH='C' "
						+ " LEFT JOIN ITEM_TRANSACT_CARGO F ON A.CARGO_KEY = F.CARGO_KEY "
						+ " WHERE  F.CARGO_KEY IS NULL AND NVL(SERVICE_CARGO,1) <>'3' AND "
						+data
						;
				obj.put("data", ps.getJSONArray(SQL,pmap));
	
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");
                
                SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)"
	            		+ "VALUES (?,?,?) " ;

				pmap = new PSMap();
				pmap.putVChar(1,username);
				pmap.putVChar(2,"Shifting - Move Cargo");
				pmap.putVChar(3,addr);
				if(!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
	                obj.put("sts_message", "Error when insert [CFS_LOG]");
	                return obj.toJSONString();
				}else{
					ps.commit();
				}

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
}
