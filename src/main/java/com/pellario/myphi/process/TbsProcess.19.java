package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess{

	// Builds the TBS loading-forecast query (for one vessel or for all vessels with a
	// total row), runs it, and writes an audit log row for the request.
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsLoad(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsLoad";
		
		// The connection and PS are created outside the try. A failure here propagates to the
		// caller instead of producing an E9999 response, and no close is attempted.
		db = Main.createAndConnectDB();
		
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		PSMap pmap;
		try {	
			pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Content that is not valid JSON, or not a JSON object, throws here and ends in the
			// E9999 response.
			JSONObject  req = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(req.get("ADDR"));
			String USER = Main.trim(req.get("USERNAME"));
			String vesld=Main.trim(req.get("vesld"));
			
			System.out.println("=============================================");
			System.out.println("================== Tbs Load =================");
			System.out.println("vesld = "+vesld);
			System.out.println("=============================================");
			int imap = 7;		
			
			String query="";
			// A blank vesld selects the all-vessels query plus a TOTAL row. Only the single-vessel
			// query has a "?" placeholder, so the binding below must use this same test.
			if(!vesld.trim().equalsIgnoreCase("")){
				query = 
					"SELECT '1'SEQ, VES_ID, VES_NAME, act_berth_ts,\n"
				+ "    (\n"
				+ "        COALESCE(A1, 0) + COALESCE(B1, 0) + COALESCE(C1, 0) + COALESCE(D1, 0) +\n"
				+ "        COALESCE(E1, 0) + COALESCE(F1, 0) + COALESCE(G1, 0) + COALESCE(A2, 0) +\n"
				+ "        COALESCE(B2, 0) + COALESCE(C2, 0) + COALESCE(A3, 0) + COALESCE(B3, 0) +\n"
				+ "        COALESCE(C3, 0) + COALESCE(A4, 0) + COALESCE(B4, 0) + COALESCE(C4, 0) +\n"
				+ "        COALESCE(Z4, 0) + COALESCE(A5, 0) + COALESCE(B5, 0) + COALESCE(C5, 0) +\n"
				+ "        COALESCE(D5, 0) + COALESCE(E5, 0) + COALESCE(F5, 0) + COALESCE(G5, 0) +\n"
				+ "        COALESCE(A6, 0) + COALESCE(B6, 0) + COALESCE(C6, 0) + COALESCE(Z6, 0) +\n"
				+ "        COALESCE(A7_DOM, 0) + COALESCE(B7_DOM, 0) + COALESCE(D1_DOM, 0)\n"
				+ "    ) AS TOTAL,\n"
				+ "    A1,B1,C1,D1,E1,F1,G1,A2,B2,C2,A3,B3,C3,A4,B4,C4,D4,Z4,A5,B5,C5,D5,E5,F5,G5,A6,B6,C6,Z6,A7_DOM,B7_DOM,D1_DOM\n"
				+ "FROM (\n"
				+ "SELECT '1'SEQ,\n"
				+ "  VES_ID, VES_NAME, act_berth_ts,\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1A' THEN TOTAL ELSE 0 END) AS \"A1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1B' THEN TOTAL ELSE 0 END) AS \"B1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1C' THEN TOTAL ELSE 0 END) AS \"C1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1D' THEN TOTAL ELSE 0 END) AS \"D1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1E' THEN TOTAL ELSE 0 END) AS \"E1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1F' THEN TOTAL ELSE 0 END) AS \"F1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1G' THEN TOTAL ELSE 0 END) AS \"G1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2A' THEN TOTAL ELSE 0 END) AS \"A2\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2B' THEN TOTAL ELSE 0 END) AS \"B2\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2C' THEN TOTAL ELSE 0 END) AS \"C2\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3A' THEN TOTAL ELSE 0 END) AS \"A3\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3B' THEN TOTAL ELSE 0 END) AS \"B3\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3C' THEN TOTAL ELSE 0 END) AS \"C3\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4A' THEN TOTAL ELSE 0 END) AS \"A4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4B' THEN TOTAL ELSE 0 END) AS \"B4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4C' THEN TOTAL ELSE 0 END) AS \"C4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4D' THEN TOTAL ELSE 0 END) AS \"D4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4Z' THEN TOTAL ELSE 0 END) AS \"Z4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5A' THEN TOTAL ELSE 0 END) AS \"A5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5B' THEN TOTAL ELSE 0 END) AS \"B5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5C' THEN TOTAL ELSE 0 END) AS \"C5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5D' THEN TOTAL ELSE 0 END) AS \"D5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5E' THEN TOTAL ELSE 0 END) AS \"E5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5F' THEN TOTAL ELSE 0 END) AS \"F5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5G' THEN TOTAL ELSE 0 END) AS \"G5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6A' THEN TOTAL ELSE 0 END) AS \"A6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6B' THEN TOTAL ELSE 0 END) AS \"B6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6C' THEN TOTAL ELSE 0 END) AS \"C6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6Z' THEN TOTAL ELSE 0 END) AS \"Z6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7A' THEN TOTAL ELSE 0 END) AS \"A7_DOM\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7B' THEN TOTAL ELSE 0 END) AS \"B7_DOM\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = 'D1' THEN TOTAL ELSE 0 END) AS \"D1_DOM\"\n"
				+ "FROM F_TBS_LOADING_FORECAST \n"
				+ "WHERE VES_ID=? \n"
				+ "GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
				+ ") ORDER BY SEQ, VES_ID, VES_NAME, act_berth_ts";
			}else{
				query = 
					 "SELECT '1'SEQ, VES_ID, VES_NAME, act_berth_ts,\n"
					+ "    (\n"
					+ "        COALESCE(A1, 0) + COALESCE(B1, 0) + COALESCE(C1, 0) + COALESCE(D1, 0) +\n"
					+ "        COALESCE(E1, 0) + COALESCE(F1, 0) + COALESCE(G1, 0) + COALESCE(A2, 0) +\n"
					+ "        COALESCE(B2, 0) + COALESCE(C2, 0) + COALESCE(A3, 0) + COALESCE(B3, 0) +\n"
					+ "        COALESCE(C3, 0) + COALESCE(A4, 0) + COALESCE(B4, 0) + COALESCE(C4, 0) +\n"
					+ "        COALESCE(Z4, 0) + COALESCE(A5, 0) + COALESCE(B5, 0) + COALESCE(C5, 0) +\n"
					+ "        COALESCE(D5, 0) + COALESCE(E5, 0) + COALESCE(F5, 0) + COALESCE(G5, 0) +\n"
					+ "        COALESCE(A6, 0) + COALESCE(B6, 0) + COALESCE(C6, 0) + COALESCE(Z6, 0) +\n"
					+ "        COALESCE(A7_DOM, 0) + COALESCE(B7_DOM, 0) + COALESCE(D1_DOM, 0)\n"
					+ "    ) AS TOTAL,\n"
					+ "    A1,B1,C1,D1,E1,F1,G1,A2,B2,C2,A3,B3,C3,A4,B4,C4,D4,Z4,A5,B5,C5,D5,E5,F5,G5,A6,B6,C6,Z6,A7_DOM,B7_DOM,D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT '1'SEQ,\n"
					+ "  VES_ID, VES_NAME, act_berth_ts,\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1A' THEN TOTAL ELSE 0 END) AS \"A1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1B' THEN TOTAL ELSE 0 END) AS \"B1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1C' THEN TOTAL ELSE 0 END) AS \"C1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1D' THEN TOTAL ELSE 0 END) AS \"D1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1E' THEN TOTAL ELSE 0 END) AS \"E1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1F' THEN TOTAL ELSE 0 END) AS \"F1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1G' THEN TOTAL ELSE 0 END) AS \"G1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2A' THEN TOTAL ELSE 0 END) AS \"A2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2B' THEN TOTAL ELSE 0 END) AS \"B2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2C' THEN TOTAL ELSE 0 END) AS \"C2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3A' THEN TOTAL ELSE 0 END) AS \"A3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3B' THEN TOTAL ELSE 0 END) AS \"B3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3C' THEN TOTAL ELSE 0 END) AS \"C3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4A' THEN TOTAL ELSE 0 END) AS \"A4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4B' THEN TOTAL ELSE 0 END) AS \"B4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4C' THEN TOTAL ELSE 0 END) AS \"C4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4D' THEN TOTAL ELSE 0 END) AS \"D4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4Z' THEN TOTAL ELSE 0 END) AS \"Z4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5A' THEN TOTAL ELSE 0 END) AS \"A5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5B' THEN TOTAL ELSE 0 END) AS \"B5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5C' THEN TOTAL ELSE 0 END) AS \"C5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5D' THEN TOTAL ELSE 0 END) AS \"D5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5E' THEN TOTAL ELSE 0 END) AS \"E5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5F' THEN TOTAL ELSE 0 END) AS \"F5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5G' THEN TOTAL ELSE 0 END) AS \"G5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6A' THEN TOTAL ELSE 0 END) AS \"A6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6B' THEN TOTAL ELSE 0 END) AS \"B6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6C' THEN TOTAL ELSE 0 END) AS \"C6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6Z' THEN TOTAL ELSE 0 END) AS \"Z6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7A' THEN TOTAL ELSE 0 END) AS \"A7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7B' THEN TOTAL ELSE 0 END) AS \"B7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = 'D1' THEN TOTAL ELSE 0 END) AS \"D1_DOM\"\n"
					+ "FROM F_TBS_LOADING_FORECAST \n"
					+ "GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") --ORDER BY SEQ, VES_ID, VES_NAME, act_berth_ts\n"
					+ "UNION ALL\n"
					+ "SELECT '1'SEQ, VES_ID, VES_NAME, act_berth_ts,\n"
					+ "    (\n"
					+ "        COALESCE(A1, 0) + COALESCE(B1, 0) + COALESCE(C1, 0) + COALESCE(D1, 0) +\n"
					+ "        COALESCE(E1, 0) + COALESCE(F1, 0) + COALESCE(G1, 0) + COALESCE(A2, 0) +\n"
					+ "        COALESCE(B2, 0) + COALESCE(C2, 0) + COALESCE(A3, 0) + COALESCE(B3, 0) +\n"
					+ "        COALESCE(C3, 0) + COALESCE(A4, 0) + COALESCE(B4, 0) + COALESCE(C4, 0) +\n"
					+ "        COALESCE(Z4, 0) + COALESCE(A5, 0) + COALESCE(B5, 0) + COALESCE(C5, 0) +\n"
					+ "        COALESCE(D5, 0) + COALESCE(E5, 0) + COALESCE(F5, 0) + COALESCE(G5, 0) +\n"
					+ "        COALESCE(A6, 0) + COALESCE(B6, 0) + COALESCE(C6, 0) + COALESCE(Z6, 0) +\n"
					+ "        COALESCE(A7_DOM, 0) + COALESCE(B7_DOM, 0) + COALESCE(D1_DOM, 0)\n"
					+ "    ) AS TOTAL,\n"
					+ "    A1,B1,C1,D1,E1,F1,G1,A2,B2,C2,A3,B3,C3,A4,B4,C4,D4,Z4,A5,B5,C5,D5,E5,F5,G5,A6,B6,C6,Z6,A7_DOM,B7_DOM,D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, NULL ACT_BERTH_TS, \n"
					+ "  SUM(A1) A1, SUM(B1) B1, SUM(C1) C1, SUM(D1) D1, SUM(E1) E1, SUM(F1) F1, SUM(G1) G1, \n"
					+ "  SUM(A2) A2, SUM(B2) B2, SUM(C2) C2, SUM(A3) A3, SUM(B3) B3, SUM(C3) C3, \n"
					+ "  SUM(A4) A4, SUM(B4) B4, SUM(C4) C4, SUM(D4) D4, SUM(Z4) Z4, \n"
					+ "  SUM(A5) A5, SUM(B5) B5, SUM(C5) C5, SUM(D5) D5, SUM(E5) E5, SUM(F5) F5, SUM(G5) G5, \n"
					+ "  SUM(A6) A6, SUM(B6) B6, SUM(C6) C6, SUM(Z6) Z6, \n"
					+ "  SUM(A7_DOM) A7_DOM, SUM(B7_DOM) B7_DOM, SUM(D1_DOM) D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, \n"
					+ "  SUM(A1) A1, SUM(B1) B1, SUM(C1) C1, SUM(D1) D1, SUM(E1) E1, SUM(F1) F1, SUM(G1) G1, \n"
					+ "  SUM(A2) A2, SUM(B2) B2, SUM(C2) C2, SUM(A3) A3, SUM(B3) B3, SUM(C3) C3, \n"
					+ "  SUM(A4) A4, SUM(B4) B4, SUM(C4) C4, SUM(D4) D4, SUM(Z4) Z4, \n"
					+ "  SUM(A5) A5, SUM(B5) B5, SUM(C5) C5, SUM(D5) D5, SUM(E5) E5, SUM(F5) F5, SUM(G5) G5, \n"
					+ "  SUM(A6) A6, SUM(B6) B6, SUM(C6) C6, SUM(Z6) Z6, \n"
					+ "  SUM(A7_DOM) A7_DOM, SUM(B7_DOM) B7_DOM, SUM(D1_DOM) D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT ''VES_ID, ''VES_NAME, null act_berth_ts,\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1A' THEN TOTAL ELSE 0 END) AS \"A1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1B' THEN TOTAL ELSE 0 END) AS \"B1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1C' THEN TOTAL ELSE 0 END) AS \"C1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1D' THEN TOTAL ELSE 0 END) AS \"D1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1E' THEN TOTAL ELSE 0 END) AS \"E1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1F' THEN TOTAL ELSE 0 END) AS \"F1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1G' THEN TOTAL ELSE 0 END) AS \"G1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2A' THEN TOTAL ELSE 0 END) AS \"A2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2B' THEN TOTAL ELSE 0 END) AS \"B2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2C' THEN TOTAL ELSE 0 END) AS \"C2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3A' THEN TOTAL ELSE 0 END) AS \"A3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3B' THEN TOTAL ELSE 0 END) AS \"B3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3C' THEN TOTAL ELSE 0 END) AS \"C3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4A' THEN TOTAL ELSE 0 END) AS \"A4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4B' THEN TOTAL ELSE 0 END) AS \"B4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4C' THEN TOTAL ELSE 0 END) AS \"C4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4D' THEN TOTAL ELSE 0 END) AS \"D4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4Z' THEN TOTAL ELSE 0 END) AS \"Z4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5A' THEN TOTAL ELSE 0 END) AS \"A5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5B' THEN TOTAL ELSE 0 END) AS \"B5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5C' THEN TOTAL ELSE 0 END) AS \"C5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5D' THEN TOTAL ELSE 0 END) AS \"D5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5E' THEN TOTAL ELSE 0 END) AS \"E5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5F' THEN TOTAL ELSE 0 END) AS \"F5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5G' THEN TOTAL ELSE 0 END) AS \"G5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6A' THEN TOTAL ELSE 0 END) AS \"A6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6B' THEN TOTAL ELSE 0 END) AS \"B6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6C' THEN TOTAL ELSE 0 END) AS \"C6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6Z' THEN TOTAL ELSE 0 END) AS \"Z6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7A' THEN TOTAL ELSE 0 END) AS \"A7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7B' THEN TOTAL ELSE 0 END) AS \"B7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = 'D1' THEN TOTAL ELSE 0 END) AS \"D1_DOM\"\n"
					+ "FROM F_TBS_LOADING_FORECAST \n"
					+ "GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") ORDER BY SEQ, VES_ID, VES_NAME, act_berth_ts";
				}
	
			
			SQL = query;
			
			
			pmap = new PSMap();
			// the vessel filter is bound as a parameter
			if(!vesld.trim().equalsIgnoreCase("")){
				pmap.putVChar(1, vesld);
			}
			// The data is stored before the log insert. If that insert fails or throws, the
			// response still carries "data", alongside an error status.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message","Suceess Add Data!");
			
			// One audit row is written per successful load, tagged "TBS - Load", with the caller's
			// user name and address taken from the request.
			SQL =
					"INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			
			pmap = new PSMap();
			pmap.putVChar(1, USER);
			pmap.putVChar(2, "TBS - Load");
			pmap.putVChar(3, addr);	
				
			
			// On a failed log insert the method returns before commit, so nothing is committed.
			// The finally block still closes the connection.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message","Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
                                    
			// The commit runs only after both the query and the audit insert have succeeded.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The close runs on every path, including the early return after a failed insert.
			if (db != null)
				db.close();
			// Because this return sits in finally, it replaces the early return above and swallows
			// any exception or Error thrown in the try or catch. The caller therefore always gets
			// a JSON string built from whatever obj holds at that point. The "finally" warning
			// suppression on the method hides this.
			return obj.toJSONString();
		}
	}

}
