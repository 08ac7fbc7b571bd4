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

/**
 * Akhlak award report for non-operator staff: builds a JSON response
 * from a period range and logs the request.
 */
public class ReportAkhlakAwardProcess {
	
	@SuppressWarnings({"unchecked", "finally"})
	public static String Akhlak_award_non_operator(String content) {
 		JSONObject obj=new JSONObject();
	 	Database db = null;
	 	String cd="00"; 
	 	String SQL = "";
	 	String whereSQL="";
	 	final String procName="Akhlak_award_non_operator";
		//section : check Database
		 db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		  try{
			  //section : inisialitation variable
			  PSMap pmap = new PSMap();
			  JSONParser parser = new JSONParser();
			  JSONObject jSONObject = (JSONObject) parser.parse(content);
			  String addr					= Main.trim(jSONObject.get("ADDR"));
			  String username				= Main.trim(jSONObject.get("USERNAME"));
			  String tgl1					= Main.trim(jSONObject.get("TGL1"));
			  String tgl2					= Main.trim(jSONObject.get("TGL2"));
			
			  System.out.println(tgl1);
		      System.out.println(tgl2);
		      
			  /////////////////////////////
			  System.out.println("==========================================");
			  System.out.println("======= Akhlak Award Non Operator ========");
			  System.out.println("==========================================");
			  System.out.println(tgl1);
		      System.out.println(tgl2);
			  System.out.println("==========================================");
			  ///////////////////////////// 
			  int imap=7;
			  String query="";
			  
			  if(!tgl1.trim().equalsIgnoreCase("")) {
		    	  
		    	    // TGL1 and TGL2 are expected as "MM/yyyy". Prefixing "01/" makes a full date,
		    	    // so "03/2024" becomes 2024-03-01 and then "202403". TGL2 is read only when
		    	    // TGL1 is set, and a blank or malformed value throws here, ending in E9999.
		    	    LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		    	    LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		    	    
		    	    String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
		    	    String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
		    	    
		    	    System.out.println(tanggal1);
				    System.out.println(tanggal2);
				    
				    // The six-digit yyyyMM strings sort the same as the months they stand for, so
				    // BETWEEN on PERIODE covers whole months, both bounds included.
				    query = "SELECT * FROM AKHLAK_AWARD_NON_OPERATOR \n" + 
		    	  		  "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
				    
		      }else {
		    	  
		    	    LocalDate today = LocalDate.now();
		    	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");

		    	    // Format the date according to the pattern
		    	    String tanggal = today.format(formatter);
				    System.out.println(tanggal);
		    	  
		    	    // With no range given, the current month is both bounds, so only that month's
		    	    // rows return.
		    	    query = "SELECT * FROM AKHLAK_AWARD_NON_OPERATOR \n" + 
		    	  		  "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
		      }  
			  
			  
		      SQL = query;
			  pmap = new PSMap();
		      obj.put("data",ps.getJSONArray(SQL,pmap));
			  obj.put("sts_code",cd); //NoError
			  obj.put("sts_message","Suceess Add Data!" );
			  
			  SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
					"VALUES (?,?,?) ";
		      pmap = new PSMap();
				pmap.putVChar(1,username);
				pmap.putVChar(2,"Report - Akhlak Award - CC");
				pmap.putVChar(3,addr);
				// The log insert runs after the data is already in obj. A failed insert keeps that
				// data but sets A0001, and nothing is committed.
				if(!ps.processDML(SQL,pmap)){
					obj.put("sts_code","A0001");
					obj.put("sts_message","Error when insert [Eternal_LOG]");
					  return obj.toJSONString();
				}else{ ps.commit(); }	    
		  }catch(final Exception e){
			  e.printStackTrace();
			  obj.put("sts_code","E9999");
			  obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		  }finally{
			  // This return runs on every path, so its JSON is always the result and any exception
			  // is suppressed.
			  if (db != null) db.close();
			  return obj.toJSONString();
		  }
		
	}
}
