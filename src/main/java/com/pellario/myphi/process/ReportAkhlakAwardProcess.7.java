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

public class ReportAkhlakAwardProcess {

	@SuppressWarnings({ "unchecked", "finally" })
	public static String Akhlak_award_ht(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;

		String cd = "00";

		String SQL = "";
		String whereSQL = "";
		String procName = "Akhlak_award_ht";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content); // Parsing content to JSONObject


			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));

			int imap =7;

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("============= Akhlak Award HT ============");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");

			String query ="";

			if(tgl1.trim().equalsIgnoreCase("") == false) {

				// TGL1 and TGL2 arrive as month/year; "01/" is prefixed so they parse as full
				// dates, e.g. "03/2024" becomes 2024-03-01 and then "202403". A non-empty TGL1
				// with an empty or malformed TGL2 throws here and ends in E9999.
				LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

				String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
				String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

				System.out.println(tanggal1);
				System.out.println(tanggal2);


				// PERIODE is compared as six-digit yyyyMM text, so string order matches month
				// order; BETWEEN includes both end months.
				query = "SELECT * FROM AKHLAK_AWARD_HT \n"
						+ "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";

			}else{

				// With no TGL1, only the current month is reported and TGL2 is ignored.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String tanggal = today.format(formatter);

				System.out.println(tanggal);

				query = "SELECT * FROM AKHLAK_AWARD_HT \n"
						+ "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";

			}

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - ARTG");
			pmap.putVChar(3, addr);

			// On a failed log insert the fetched rows stay in the reply, but the code becomes
			// A0001 and nothing is committed.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			// Any "data" already fetched stays in the reply alongside this error code.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// Always answers with the JSON built so far, even when something was thrown
			return obj.toJSONString();
		}
	}
	
}
