/*
 * Handles one API call: parses the JSON content for address, user name, date and slot, runs a
 * query whose rows become the reply's "data" array, writes an ET_LOG row for the call, and returns
 * a JSON status string. Each call opens its own database connection and closes it in the finally
 * block.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class BaProcess
{
	public static String BaJobShare(String content, HttpServletRequest request)
	{
		JSONObject obj = new JSONObject();
		Database db = null;
		// "00" is the reply code unless the log insert fails (A0001) or anything throws (E9999).
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "BaJobShare";
				
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
	
		try
		{
			PSMap pmap = new PSMap();
			// Get Parameter Content
			JSONParser parser = new JSONParser();
			
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl = Main.trim(jSONObject.get("TGL1"));
			String slot = Main.trim(jSONObject.get("SLOT"));
			

			System.out.println("========= API =========");			
			System.out.println("tgl = "+tgl);
			System.out.println("slot = "+slot);
			System.out.println("==========================");		

			int imap=7;
			SQL = 
					"";
			// A non-blank slot selects the first query; a blank slot selects the second.
			if(!slot.trim().equalsIgnoreCase(""))
			{
				SQL = 
						"";
			}
			else
			{
				SQL = 
						"";
			}
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			// The status is set before logging so that a failed insert can overwrite it.
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "BA - BA Job Share");
			pmap.putVChar(3, addr);
			// On a failed insert the fetched "data" still goes out, with code A0001.
			if (!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			// The commit runs only after the log row was written.
			ps.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally
		{
			if (db != null) db.close();
			// Always answer with the current JSON, whatever was thrown
			return obj.toJSONString();
		}
	}
}
