package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Monitoring queries. The methods here each query one stack location of the ARTG
 * or RTG truck block table and return the rows as a JSON string.
 */
public class MonitoringProcess {
	
	
	/**
	 * Returns the rows of DZ_TRUCK_BLOCK_ARTG whose trimmed STACK is 1F, as a JSON string with
	 * "data", "sts_code" and "sts_message". content must be a JSON object. Any exception inside
	 * the try becomes sts_code E9999.
	 */
	public static String ARTG_1F_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_1F_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			// A body that is not valid JSON, or is JSON but not an object, throws here and so ends
			// in the E9999 reply with no "data" key.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			// ADDR and USERNAME are read from the request but play no part in the query below.
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 1F" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			// The stack code is a literal in the SQL, so no value from content reaches the query.
			// TRIM on the column lets a stored code padded with spaces still match '1F'.
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '1F'";
			
			SQL = query;
			// The query has no placeholders, so an empty map is passed and nothing is bound.
			pmap = new PSMap();
			
			// getJSONArray runs before put, so if the query throws, the reply carries no "data"
			// key and the catch sets sts_code to E9999. Callers should check sts_code before
			// reading data.
			obj.put("data",ps.getJSONArray(SQL, pmap));
			// "00" is the success code. It is written only after the rows were fetched.
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			// The message is looked up through ps, so the connection must still be open here. db
			// is closed only in finally, after this line.
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			// Closing in finally releases the connection on both the success path and the E9999
			// path.
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 1G. A change to the reply shape or the error
	 * handling has to be made in every method of this class.
	 */
	public static String ARTG_1G_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_1G_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 1G" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '1G'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5B.
	 */
	public static String ARTG_5B_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5B_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5B" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5B'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5C.
	 */
	public static String ARTG_5C_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5C_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5C" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5C'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5D.
	 */
	public static String ARTG_5D_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5D_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5D" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5D'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5E.
	 */
	public static String ARTG_5E_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5E_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5E" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5E'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5F.
	 */
	public static String ARTG_5F_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5F_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5F" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5F'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5G.
	 */
	public static String ARTG_5G_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5G_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5G" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5G'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, but reads DZ_TRUCK_BLOCK_RTG for stack 7A. The reply has the
	 * same keys as the ARTG methods.
	 */
	public static String RTG_7A_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_7A_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 7A" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			// This table is DZ_TRUCK_BLOCK_RTG, not the ARTG table used above. A shared stack code
			// such as 1A or 1B refers to a different table depending on the method.
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '7A'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as RTG_7A_Data, for RTG stack 7B.
	 */
	public static String RTG_7B_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_7B_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 7B" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '7B'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as RTG_7A_Data, for RTG stack 1A.
	 */
	public static String RTG_1A_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_1A_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1A" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '1A'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as RTG_7A_Data, for RTG stack 1B.
	 */
	public static String RTG_1B_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_1B_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1B" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '1B'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
}
