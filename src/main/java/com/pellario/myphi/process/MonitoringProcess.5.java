package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
 * Static endpoints that each query the DZ_TRUCK_BLOCK_RTG table for one RTG
 * stack code and return the rows as a JSON string.
 */
public class MonitoringProcess {
	/**
	 * Returns the DZ_TRUCK_BLOCK_RTG rows whose trimmed STACK is '1C', as {"data", "sts_code",
	 * "sts_message"}. content must be a JSON object. The other methods repeat this flow with a
	 * different stack code.
	 */
	public static String RTG_1C_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_1C_Data";
		// The connection and PS are created before the try, so a failure here reaches the caller
		// as an exception rather than an E9999 response, and the finally block does not run.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Input that is not a JSON object, such as a JSON array or malformed text, fails here
			// and ends in the E9999 branch.
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1C");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			// TRIM lets blank-padded STACK values match, so a stored '1C ' (with a trailing space)
			// is still selected by '1C'.
			query+= "\nWHERE TRIM(STACK) = '1C'";
		
			SQL = query;
			
			// The stack code is a literal in the SQL with no placeholders, so the bind map stays
			// empty.
			pmap = new PSMap();
			// data is written before sts_code, so if getJSONArray throws, the error response
			// carries only sts_code and sts_message and has no data key.
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			// "00" is the success code. Callers should tell success from failure by sts_code,
			// since sts_message differs between the two paths.
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception caught from parsing or from the query gets this one code. The exact
			// cause appears only in the printed stack trace.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			// Each call opens its own connection, and it is released here on both the success and
			// the error path.
			if (db != null) 	
				db.close();
			// Returning from finally means the caller always gets a JSON string once the try is
			// entered. Any throwable still pending from the catch block or from db.close() is
			// dropped in favour of this return.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is 'D1'.
	 */
	public static String RTG_D1_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_D1_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG D1");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = 'D1'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is 'E1'.
	 */
	public static String RTG_E1_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_E1_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG E1");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = 'E1'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '1Z'.
	 */
	public static String RTG_1Z_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_1Z_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1Z");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '1Z'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2A'.
	 */
	public static String RTG_2A_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2A_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2A");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2A'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2B'.
	 */
	public static String RTG_2B_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2B_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2B");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2B'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2C'.
	 */
	public static String RTG_2C_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2C_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2C");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2C'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2Z'.
	 */
	public static String RTG_2Z_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2Z_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2Z");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2Z'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3A'.
	 */
	public static String RTG_3A_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3A_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3A");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3A'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3B'.
	 */
	public static String RTG_3B_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3B_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3B");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3B'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3C'.
	 */
	public static String RTG_3C_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3C_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3C");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3C'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3D'.
	 */
	public static String RTG_3D_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3D_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3D");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3D'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3Z'.
	 */
	public static String RTG_3Z_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3Z_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3Z");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3Z'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
}
