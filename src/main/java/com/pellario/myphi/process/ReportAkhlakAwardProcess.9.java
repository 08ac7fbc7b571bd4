package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ReportAkhlakAwardProcess{

	public static String Akhlak_award_cc(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "",
			   whereSQL = "";
		
		String procName = "Akhlak_award_cc";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();

		    JSONParser parser = new JSONParser();

		    JSONObject jSONObject = (JSONObject) parser.parse(content);
		    
		    String addr =Main.trim(jSONObject.get("ADDR"));		    
			String username=Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("============= Akhlak Award CC ============");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			int imap = 7;
			String query = "";
			// An empty TGL1 selects only the current month, and TGL2 is then ignored.
			if (!tgl1.trim().equalsIgnoreCase("")){
				// TGL1 and TGL2 are MM/yyyy; the "01/" prefix makes a full date, so "03/2024"
				// parses to 2024-03-01 and formats as "202403". A bad or empty TGL2 throws and
				// ends as E9999.
				LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				
				
				// print out the formatted date
				String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
				String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
				System.out.println(tanggal1);
				System.out.println(tanggal2);
								
				// Fixed-width yyyyMM text compares in month order, and BETWEEN includes both end
				// months.
				query = "SELECT * FROM AKHLAK_AWARD_CC \n" +
						"WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
			}else{
					
				LocalDate today = LocalDate.now();

				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");

				String tanggal = today.format(formatter);

				System.out.println(tanggal);
				query = "SELECT * FROM AKHLAK_AWARD_CC \n" +
						"WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";

			}
			
			SQL = query;
			
			pmap = new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
        	obj.put("sts_message", "Suceess Add Data!");
        	SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - CC");
			pmap.putVChar(3, addr);
			// If the log insert fails, the data stays in the reply but the code becomes A0001 and
			// nothing is committed.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [Eternal_LOG]");
				return obj.toJSONString();
			}
        	ps.commit();

		}catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
			
		}finally {
			if (db != null) {
				db.close();
			}
			// Runs on every path, including the early return, so the connection is always closed.
			return obj.toJSONString();
		}
	}	

}
