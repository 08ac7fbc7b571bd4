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
	/**
	 * Builds the Akhlak award RTG report: reads the request parameters, queries the
	 * award table for the chosen period, logs the request, and returns the result as JSON.
	 */
	@SuppressWarnings("unchecked")
	public static String Akhlak_award_rtg 	(String content) {
		JSONObject obj 		=	new JSONObject();
		Database db			=	null;
		String cd			=	"00";
		String SQL			=	"";
		String whereSQL		=	"";
		String procName		=	"Akhlak_award_rtg";

		db	=	Main.createAndConnectDB();
		PS ps 	=	new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap			= new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);

			String addr	= Main.trim(jSONObject.get("ADDR"));
			String username	= Main.trim(jSONObject.get("USERNAME"));
			String tgl1	= Main.trim(jSONObject.get("TGL1"));
			String tgl2	= Main.trim(jSONObject.get("TGL2"));
			
			System.out.println(tgl1);
		    System.out.println(tgl2);
			
			System.out.println("==========================================");
			System.out.println("============ Akhlak Award RTG ===========");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");

			String tanggal 	= "";
			String tanggal1 = "";
			String tanggal2 = "";
			int imap				=7;
			String query 	= "";

			if (!tgl1.trim().equalsIgnoreCase("")) {
				// TGL1 and TGL2 are read as "MM/yyyy"; the "01/" prefix supplies the day LocalDate
				// needs, so "03/2024" becomes 202403. Any other shape throws and ends as E9999.
				LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				tanggal1 		= date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
				tanggal2 		= date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
				System.out.println(tanggal1);
				System.out.println(tanggal2);

				// PERIODE is compared as fixed-width yyyyMM text, so string order matches month
				// order; BETWEEN includes both end months.
				query =	"SELECT * FROM AKHLAK_AWARD_RTG\n"+
						"WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
			} else {
				// With a blank TGL1 only the current month is returned and TGL2 is ignored.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				tanggal = today.format(formatter);
				System.out.println(tanggal);
				
				query =	"SELECT * FROM AKHLAK_AWARD_RTG\n"+
						"WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
			}
			SQL		= query;
			pmap		= new PSMap();
			obj.put("data",			ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", 	cd);
			obj.put("sts_message",	"Suceess Add Data!");
			
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap		= new PSMap();
			pmap.putVChar(1,	username);
			pmap.putVChar(2,	"Report - Akhlak Award - RTG");
			pmap.putVChar(3,	addr);
			// A failed log insert returns A0001 but keeps the data already fetched.
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code",	"A0001");
				obj.put("sts_message",	"Error when insert [Eternal_LOG]");
				return obj.toJSONString();
			}
			// The commit runs only after the log row was written.
			ps.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code",		"E9999");
			obj.put("sts_message",	Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null ) db.close();
			// Returning here means every path, errors included, yields a JSON string with sts_code
			// set.
			return obj.toJSONString();
		}
	}

}
