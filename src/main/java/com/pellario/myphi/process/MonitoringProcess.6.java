package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static methods that each query the truck block data for one RTG stack and
 * return the result as a JSON string.
 */
public class MonitoringProcess {

/**
 * Answers with every DZ_TRUCK_BLOCK_RTG row whose trimmed STACK is '4A', under "data", with
 * sts_code "00". Any exception inside the try block gives sts_code "E9999" and no "data" key. The
 * other methods in this class follow the same steps and differ only in the stack code.
 */
public static String RTG_4A_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4A_Data";
    
    // The connection is opened before the try, so a failure here reaches the caller as an
    // exception instead of an E9999 answer.
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		// Content that is not JSON, or is JSON but not an object (for example an array), throws
		// here and is answered with E9999.
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4A");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// TRIM lets stored values padded with spaces still match. The stack code is written into
		// the SQL, so nothing is bound and the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4A'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		// The rows are stored before the status is set, so if the query throws, the answer carries
		// E9999 and no "data" key.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		// This is reached only after "data" was stored, so a "00" answer always has the rows with
		// it.
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		// This covers parse, cast and query failures alike. The message is looked up through the
		// same PS that was used for the query.
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		// The connection is closed on the success path and on the failure path.
		if(db != null){
			db.close();
		} 
		// always answers with the JSON built so far, even when something was thrown
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4B'.
 */
public static String RTG_4B_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4B_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4B");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4B'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		// If the query throws, "data" is never set and the answer carries E9999.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4C'.
 */
public static String RTG_4C_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4C_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4C");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4C'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4D'.
 */
public static String RTG_4D_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4D_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4D");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4D'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4E'.
 */
public static String RTG_4E_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4E_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4E");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4E'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4Z'.
 */
public static String RTG_4Z_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4Z_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4Z");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4Z'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '5A'.
 */
public static String RTG_5A_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_5A_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 5A");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '5A'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6A'.
 */
public static String RTG_6A_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6A_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6A");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6A'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6B'.
 */
public static String RTG_6B_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6B_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6B");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6B'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6C'.
 */
public static String RTG_6C_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6C_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6C");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6C'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6D'.
 */
public static String RTG_6D_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6D_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6D");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6D'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6Z'.
 */
public static String RTG_6Z_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6Z_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6Z");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6Z'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is 'CFS'. This code has three characters where
 * the others have two; TRIM still removes any padding around it.
 */
public static String RTG_CFS_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_CFS_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG CFS");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = 'CFS'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		// If the query throws, "data" is never set and the answer carries E9999.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

}
