/*
 * Serves attendance requests. Each public method takes a JSON request string and opens its own
 * Database connection through Main.createAndConnectDB. It runs Oracle SQL through a PS wrapper
 * with positional PSMap bindings and returns a JSON string with sts_code, sts_message and, for
 * most methods, a data array. Roster and daily-attendance edits commit, then re-read the period
 * through AbsenList (shift employees) or AbsenListNonShift (the others), so the caller receives
 * the refreshed list. calculateAbsen walks those same listings to price each day and store a
 * period total, and processGenerateCalculateMonthly repeats that for many employees.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds only static methods and no fields, so nothing is shared between calls; each call's
 * connection, PS and response object live in local variables and end with the call.
 */
public class PersonalProcess {
  /**
   * Replaces roster rows day by day for one shift employee. The request carries KODE_PEGAWAI,
   * USERNAME and JADWAL_SHIFT, whose "data" array holds one object per day with TANGGAL in a 'YYYY
   * MM DD' form plus MASUK, PULANG and SITE. Nothing is committed until every day has been
   * written, so a failure on any day returns before the commit.
   */
  public static String saveShiftSchedule(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="saveShiftSchedule";   
    // The connection is opened before the try block, so the finally clause that closes it covers
    // every path inside the try, including the early returns on failed statements.
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      // content must be the text of a JSON object; anything else throws a parse or cast exception,
      // which the catch block turns into an E9999 reply.
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI")); 
      // JADWAL_SHIFT arrives as a string rather than a nested object, so it is parsed a second
      // time with the same parser; a value that is not JSON object text also ends in E9999.
      JSONObject jadwalShift = ((JSONObject)parser.parse(Main.trim(jSONObject.get("JADWAL_SHIFT"))));
      String username = Main.trim(jSONObject.get("USERNAME"));     
      JSONArray jArray = new JSONArray();
      String namaPegawai = "";
      
		// Only employees flagged SHIFT_YN = 'Y' return a name. The name is fetched once here
		// because every roster insert in the loop below reuses it.
		SQL = " SELECT NAMA_PEGAWAI FROM MASTER_PEGAWAI WHERE SHIFT_YN = 'Y' AND KODE_PEGAWAI = ? ";
		pmap = new PSMap();
		pmap.putVChar(1, kodePegawai);
		namaPegawai = Main.trim(ps.getString(SQL,pmap));
		
		// A blank name means no matching shift employee, so the request stops with A0002 before
		// any roster row is touched.
		if (namaPegawai.equalsIgnoreCase("") || namaPegawai.isEmpty()){
			obj.put("sts_code","A0002");
			obj.put("sts_message","Employee Not Found, Only for Shift Employee!, Please Check Again!.");
			return obj.toJSONString();
		}
		
		// A JADWAL_SHIFT object without a "data" key gives a null array here, and the size call in
		// the loop then throws, ending in E9999.
		jArray = (JSONArray) jadwalShift.get("data");
	      	 
	  	    for (int i = 0; i < jArray.size();i++){
	  	   	 JSONObject jsonShiftData = new JSONObject();
	         jsonShiftData = (JSONObject) jArray.get(i);
			
	         // Comparing both sides as 'YYYYMMDD' text ignores any time part of TANGGAL, so a
	         // stored row for the same calendar day is found even if it carries hours.
	         SQL = " SELECT 'Y' FROM MASTER_ROASTER WHERE KODE_PEGAWAI = ? AND TO_CHAR(TANGGAL,'YYYYMMDD') = TO_CHAR(TO_DATE(?,'YYYY MM DD'),'YYYYMMDD')" ;
			 pmap = new PSMap();
			 pmap.putVChar(1, kodePegawai);
			 pmap.putVChar(2, Main.trim(jsonShiftData.get("TANGGAL")));
			 
			 // An existing row for the day is deleted and then re-inserted below, so posting the
			 // same day twice leaves one row holding the latest values instead of a duplicate.
			 if (ps.checkingSQL(SQL,pmap)){
				 SQL = " DELETE MASTER_ROASTER WHERE KODE_PEGAWAI = ? AND TO_CHAR(TANGGAL,'YYYYMMDD') = TO_CHAR(TO_DATE(?,'YYYY MM DD'),'YYYYMMDD')" ;
				 pmap = new PSMap();
				 pmap.putVChar(1, kodePegawai);
				 pmap.putVChar(2, Main.trim(jsonShiftData.get("TANGGAL")));
				 
				 if (!ps.processDML(SQL,pmap)){
						obj.put("sts_code","A0004");
						obj.put("sts_message","Error when delete data!");
						return obj.toJSONString();
					}
			 } 
			 
			 // The TO_DATE, TO_CHAR, TO_DATE chain turns the 'YYYY MM DD' text into a date with no
			 // time part, on the same calendar day as the input. CREATED_DATE takes the database
			 // clock, not a client value.
			 SQL = " INSERT INTO MASTER_ROASTER (KODE_PEGAWAI, NAMA_PEGAWAI, TANGGAL, JAM_MASUK, JAM_PULANG, SITE_ID, CREATED_DATE, CREATED_BY) "
					+"VALUES (?, ?, TO_DATE(TO_CHAR(TO_DATE(?,'YYYY MM DD'),'DD/MM/YYYY'),'DD/MM/YYYY'), ?, ?, ?, SYSDATE, ?)";
			pmap = new PSMap();
			pmap.putVChar(1, kodePegawai);
			pmap.putVChar(2, namaPegawai);
			pmap.putVChar(3, Main.trim(jsonShiftData.get("TANGGAL")));
			pmap.putVChar(4, Main.trim(jsonShiftData.get("MASUK")));
			pmap.putVChar(5, Main.trim(jsonShiftData.get("PULANG")));
			pmap.putVChar(6, Main.trim(jsonShiftData.get("SITE")));
			pmap.putVChar(7, username);
			
			// A failed insert returns A0003, leaving this request's earlier deletes and inserts
			// uncommitted.
			if (ps.processDML(SQL,pmap)){
				
			}else{
				obj.put("sts_code","A0003");
				obj.put("sts_message","Error when insert data!");
				return obj.toJSONString();
			}
		}
  	    
    // A single commit covers the whole schedule, reached only after every day was deleted where
    // present and then inserted.
    ps.commit();
    
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Success Add Data!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      // Any parse, cast or SQL exception lands here and is reported as E9999, with the text built
      // by Commons.getErrorMessage from the same PS.
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      // Because the return sits in finally, this value is what the caller receives on every path;
      // it also discards any exception thrown inside the catch block.
      return obj.toJSONString();   
    }
  }
  
  /**
   * Read-only listing of one employee's days. It chooses the shift or non-shift listing from
   * SHIFT_YN in MASTER_PEGAWAI and returns the rows for PERIODE_FROM to PERIODE_TO as "data";
   * nothing is written or committed.
   */
  public static String findAbsentApproval(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="findAbsentApproval";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      
      SQL = "SELECT 'Y' FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? AND SHIFT_YN = 'Y' ";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      
      // The two listings take their bind values in different orders. AbsenList wants the period
      // end twice, the period start, then the employee twice. AbsenListNonShift first wants the
      // employee twice for its working-time subqueries, then the same five values.
      if(ps.checkingSQL(SQL,pmap)){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      }else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      
      obj.put("data", ps.getJSONArray(SQL,pmap));
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Add Data!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Returns the raw MASTER_ROASTER rows of one employee between two 'DD/MM/YYYY' dates, with
   * TANGGAL rendered back to 'DD/MM/YYYY' for the caller.
   */
  public static String findShiftSchedule(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="findShiftSchedule";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      
      // TO_DATE on each bound gives midnight of that day, and both comparisons are inclusive, so
      // roster rows stored without a time part on either end day are returned.
      SQL = "SELECT TO_CHAR(TANGGAL,'DD/MM/YYYY') TANGGAL, JAM_MASUK, JAM_PULANG, SITE_ID FROM MASTER_ROASTER WHERE KODE_PEGAWAI = ? "
      		+ " AND TANGGAL >= TO_DATE(?,'DD/MM/YYYY') AND TANGGAL <= TO_DATE(?,'DD/MM/YYYY')";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      pmap.putVChar(2, periodeFrom);
      pmap.putVChar(3, periodeTo);
      obj.put("data", ps.getJSONArray(SQL,pmap));
     
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Add Data!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Removes one attendance row that has not been generated yet. It refuses when APPROVED_ID is
   * set, archives the row into ATTENDANCE_DAILY_DEL, deletes it, commits, and returns the
   * refreshed period listing.
   */
  public static String deleteAbsent(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="deleteAbsent";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String absenId = Main.trim(jSONObject.get("ABSEN_ID"));
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String username = Main.trim(jSONObject.get("USERNAME"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      
      SQL = " SELECT APPROVED_ID FROM ATTENDANCE_DAILY WHERE ABSEN_ID = ? AND KODE_PEGAWAI = ? ";
      
      pmap = new PSMap();
      pmap.putVChar(1, absenId);
      pmap.putVChar(2, kodePegawai);
      
      // A non-blank APPROVED_ID means the absence was already generated, so the request stops with
      // A0002 and nothing is changed.
      if(!Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("")){
    	  obj.put("sts_code","A0002");
          obj.put("sts_message", "Absent has been Generated!");
          return obj.toJSONString();
      }
      
      // Archiving has to precede the delete. The INSERT copies every column of the row (A.*)
      // followed by the deletion time and the requesting user, so ATTENDANCE_DAILY_DEL must have
      // those two columns in that order after the ATTENDANCE_DAILY ones.
      SQL = "INSERT INTO ATTENDANCE_DAILY_DEL (SELECT A.*, SYSDATE, ? FROM ATTENDANCE_DAILY A WHERE ABSEN_ID = ? AND KODE_PEGAWAI = ? AND APPROVED_ID IS NULL)";
      pmap = new PSMap();
      pmap.putVChar(1, username);
      pmap.putVChar(2, absenId);
      pmap.putVChar(3, kodePegawai);
      
      if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0004");
			obj.put("sts_message", "Error when Insert data!");
			return obj.toJSONString();
		}
      
      // The APPROVED_ID IS NULL filter repeats the archiving filter, so only rows that were just
      // copied are deleted.
      SQL = "DELETE ATTENDANCE_DAILY WHERE ABSEN_ID = ? AND KODE_PEGAWAI = ? AND APPROVED_ID IS NULL";
      pmap = new PSMap();
      pmap.putVChar(1, absenId);
      pmap.putVChar(2, kodePegawai);
      
      if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0003");
			obj.put("sts_message", "Error when Delete data!");
			return obj.toJSONString();
		}
      
      // The archive copy and the delete are committed together here; the SHIFT_YN read and the
      // listing that follow only read.
      ps.commit();
      SQL = "SELECT SHIFT_YN FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      
      // SHIFT_YN is read from MASTER_PEGAWAI, not from the request, so the refreshed listing
      // matches the employee's stored type.
      if(Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("Y")){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      }else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      
      obj.put("data", ps.getJSONArray(SQL,pmap));
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Delete Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Creates a manual attendance row from request fields. It resolves city and location names for
   * each side, sets the approval flag from the roster rule, commits, and returns the refreshed
   * listing.
   */
  public static String addAbsentSave(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="addAbsentSave";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String tariff = Main.trim(jSONObject.get("TARIFF")); 
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String username = Main.trim(jSONObject.get("USERNAME"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String checkIn = Main.trim(jSONObject.get("CHECK_IN"));
      String checkInTs = Main.trim(jSONObject.get("CHECK_IN_TS"));
      String checkInSite = Main.trim(jSONObject.get("CHECK_IN_SITE"));
      String checkInReason = Main.trim(jSONObject.get("CHECK_IN_REASON"));      
      String checkOut = Main.trim(jSONObject.get("CHECK_OUT"));
      String checkOutTs = Main.trim(jSONObject.get("CHECK_OUT_TS"));
      String checkOutSite = Main.trim(jSONObject.get("CHECK_OUT_SITE"));
      String checkOutReason = Main.trim(jSONObject.get("CHECK_OUT_REASON"));
      String shiftYn = Main.trim(jSONObject.get("SHIFT_YN"));
      String locNameIn = "";
      String cityIn = "";
      String locNameOut = "";
      String cityOut = "";
      String roasterYn = "N";
      String vUsername = "";
      String remarks = "Manual Absent";
      
      // A four-character time gets a leading zero, so '9:30' becomes '09:30'; every other length
      // passes through unchanged.
      if(checkInTs.length() == 4){
    	  checkInTs = "0"+ checkInTs;
      }
      
      if(checkOutTs.length() == 4){
    	  checkOutTs = "0"+ checkOutTs;
      }
      
      // For site code OTHR the location table is skipped, and both city and location name take the
      // employee's KOTA_PEGAWAI. Any other code reads LOC_NAME and CITY_ALIAS stored for that
      // code.
      if(!checkInSite.equalsIgnoreCase("OTHR")){
		  SQL = "SELECT LOC_NAME, CITY_ALIAS FROM LOCATION_LANGLAT WHERE LOC_CODE = ?";
		  pmap = new PSMap();
		  pmap.putVChar(1, checkInSite);
		  HashMap hmap01 = ps.getHashMap(SQL, pmap);
		  locNameIn = Main.trim(hmap01.get("LOC_NAME"));
		  cityIn = Main.trim(hmap01.get("CITY_ALIAS"));
	  }else{
		  SQL = " SELECT KOTA_PEGAWAI FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? ";
		  pmap = new PSMap();
		  pmap.putVChar(1, kodePegawai);
		  cityIn = ps.getString(SQL, pmap);
		  locNameIn = cityIn;
	  }
      
      // The check-out side applies the same rule on its own, so check-in and check-out can resolve
      // to different cities.
      if(!checkOutSite.equalsIgnoreCase("OTHR")){
		  SQL = "SELECT LOC_NAME, CITY_ALIAS FROM LOCATION_LANGLAT WHERE LOC_CODE = ?";
		  pmap = new PSMap();
		  pmap.putVChar(1, checkOutSite);
		  HashMap hmap01 = ps.getHashMap(SQL, pmap);
		  locNameOut = Main.trim(hmap01.get("LOC_NAME"));
		  cityOut = Main.trim(hmap01.get("CITY_ALIAS"));
	  }else{
		  SQL = " SELECT KOTA_PEGAWAI FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? ";
		  pmap = new PSMap();
		  pmap.putVChar(1, kodePegawai);
		  cityOut = ps.getString(SQL, pmap);
		  locNameOut = cityOut;
	  }
      
      // SHIFT_YN here comes from the request. For a shift employee APPROVE_YN becomes 'Y' only
      // when a roster row exists for the CHECK_IN date, otherwise an empty string, which Oracle
      // stores as NULL. Non-shift employees always get 'Y', and APPROVE_BY is the requester in
      // every case.
      if(shiftYn.equalsIgnoreCase("Y")){
    	  //------- Cek Roaster Shift
          SQL = "SELECT 'Y' FROM MASTER_ROASTER WHERE TO_CHAR(TANGGAL,'DD/MM/YYYY') = ? AND KODE_PEGAWAI = ? ";
          pmap = new PSMap();
          pmap.putVChar(1, checkIn);
          pmap.putVChar(2, kodePegawai);
          
          if(ps.checkingSQL(SQL,pmap)){
        	  roasterYn = "Y";
        	  vUsername = username;
          } else{
        	  roasterYn = "";
        	  vUsername = username;
          }
	  }else{
		  roasterYn = "Y";
		  vUsername = username;
	  }
      
      // ABSEN_ID is drawn from ABSEN_SEQ and rendered with 'FM0000000000', so sequence value 42
      // becomes '0000000042'. Coordinates and distances are stored as 0, and STATUS,
      // NOMOR_APPROVE, SHIFT_ID and APPROVED_ID as '', which Oracle treats as NULL.
      SQL = "INSERT INTO ATTENDANCE_DAILY (KODE_PEGAWAI, ATTENDANCE_DATE, CHECK_IN, SITE_IN, CHECK_OUT, SITE_OUT, CREATED_TS, CREATED_BY, UPDATE_TS, "
      		+ "UPDATE_BY, LATITUDE_IN, LONGITUDE_IN, LATITUDE_OUT, LONGITUDE_OUT, DISTANCE_IN, DISTANCE_OUT, REMARK_CHECKIN, REMARK_CHECKOUT, CURRENT_CITY_IN, "
      		+ "CURRENT_LOCATION_NAME_IN, CURRENT_CITY_OUT, CURRENT_LOCATION_NAME_OUT, REASON_CHECKIN, REASON_CHECKOUT, CHECK_IN_DATE, CHECK_OUT_DATE, STATUS, "
      		+ "NOMOR_APPROVE, SHIFT_ID, ABSEN_ID, APPROVE_YN, APPROVE_BY, JENIS_TARIFF, APPROVED_ID) "
      		+ "VALUES (?, TO_DATE(?,'DD/MM/YYYY'), ?, ?, ?, ?, SYSDATE, ?, SYSDATE, ?, 0, 0, 0, 0, 0, 0, ?, ?, ?, ?, ?, ?, ?, ?, TO_DATE(?,'DD/MM/YYYY'), TO_DATE(?,'DD/MM/YYYY'), '', '', '',  TO_CHAR(ABSEN_SEQ.NEXTVAL,'FM0000000000') , ?, ?, ?, '')";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai); // Kode Pegawai
      pmap.putVChar(2, checkIn); // Attendance Date
      pmap.putVChar(3, checkInTs); // Check In
      pmap.putVChar(4, checkInSite); // Check In Site
      pmap.putVChar(5, checkOutTs); // Check Out
      pmap.putVChar(6, checkOutSite); // Check Out Site
      pmap.putVChar(7, username); // Created By
      pmap.putVChar(8, username); // Update By
      // Each remark wraps the reason in brackets ahead of the fixed text, so reason 'Sick' gives
      // '[Sick] - Manual Absent'.
      pmap.putVChar(9, "[" + checkInReason + "] - " + remarks); // Check in Remark
      pmap.putVChar(10, "[" + checkOutReason + "] - " + remarks); // Check Out Remark
      pmap.putVChar(11, cityIn); // Check In City
      pmap.putVChar(12, locNameIn); // Check In Location Name
      pmap.putVChar(13, cityOut); // Check Out City
      pmap.putVChar(14, locNameOut); // Check Out Location Name
      pmap.putVChar(15, checkInReason); // Check in Reason
      pmap.putVChar(16, checkOutReason); // Check Out Reason
      pmap.putVChar(17, checkIn); // Check in Date
      pmap.putVChar(18, checkOut); // Check Out Date
      pmap.putVChar(19, roasterYn); // Approve YN
      pmap.putVChar(20, vUsername); // Approve By
      pmap.putVChar(21, tariff); // Jenis Tariff
      
      if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0004");
			obj.put("sts_message", "Error when Insert data!");
			return obj.toJSONString();
		}
      
      // The commit comes before the listing so the new row, with its sequence-drawn ABSEN_ID,
      // already appears in the returned data.
      ps.commit();
      SQL = "SELECT SHIFT_YN FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      
      if(Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("Y")){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      } else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      obj.put("data", ps.getJSONArray(SQL,pmap));
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Add Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Records an approval decision on one attendance row and returns the refreshed listing. STATUS
   * 'A' in any case maps to APPROVE_YN 'Y'; every other value, including a missing one, maps to
   * 'N'.
   */
  public static String approveAbsentSave(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="approveAbsentSave";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String tariff = Main.trim(jSONObject.get("TARIFF"));
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String username = Main.trim(jSONObject.get("USERNAME"));
      String tanggal = Main.trim(jSONObject.get("TANGGAL"));
      String status = Main.trim(jSONObject.get("STATUS"));
      String remarks = Main.trim(jSONObject.get("REMARKS"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String absenId = Main.trim(jSONObject.get("ABSEN_ID"));
      String roasterYn = "N";
      String vUsername = "";
      
      
      if(status.equalsIgnoreCase("A")){
    	  status = "Y";
      } else{
    	  status = "N";
      }
      
      // The row is matched by employee, the 'DD/MM/YYYY' text of ATTENDANCE_DATE and ABSEN_ID
      // together, so a TANGGAL that differs from the row's date updates no row.
      SQL = "UPDATE ATTENDANCE_DAILY SET APPROVE_YN = ?, APPROVE_BY = ?, REMARKS = ?, JENIS_TARIFF = ? WHERE KODE_PEGAWAI = ? AND TO_CHAR(ATTENDANCE_DATE, 'DD/MM/YYYY') = ? AND ABSEN_ID = ? ";
      pmap = new PSMap();
      pmap.putVChar(1, status);
      pmap.putVChar(2, username);
      pmap.putVChar(3, remarks);
      pmap.putVChar(4, tariff);
      pmap.putVChar(5, kodePegawai);
      pmap.putVChar(6, tanggal);
      pmap.putVChar(7, absenId);
      
      if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0004");
			obj.put("sts_message", "Error when Update data!");
			return obj.toJSONString();
		}
      
      ps.commit();
      SQL = "SELECT SHIFT_YN FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      
      if(Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("Y")){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      } else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      obj.put("data", ps.getJSONArray(SQL,pmap));
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Approved/Rejected Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Reports which pending states exist in the period. The data array holds at most two rows, one
   * per distinct KETERANGAN among 'Need Approval' and 'No Roaster', and is empty when neither
   * occurs. It always wraps the shift listing AbsenList, whatever the employee's SHIFT_YN.
   */
  public static String getStatusAbsentBecomeApprove(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="getStatusAbsentBecomeApprove";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      
      SQL = "SELECT DISTINCT KETERANGAN FROM (" + AbsenList() + ") WHERE KETERANGAN IN ('Need Approval', 'No Roaster')";
      pmap = new PSMap();
      pmap.putVChar(1, periodeTo);
	  pmap.putVChar(2, periodeTo);
	  pmap.putVChar(3, periodeFrom);
	  pmap.putVChar(4, kodePegawai);
	  pmap.putVChar(5, kodePegawai);
      
	 obj.put("data", ps.getJSONArray(SQL,pmap));
	         
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Delete Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Applies one decision to every day of the period still awaiting approval. It collects their
   * TANGGAL values from the listing that matches the employee's stored SHIFT_YN, updates each
   * date, commits once, and returns the refreshed listing.
   */
  public static String approveAbsentAllSave(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="approveAbsentAllSave";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String tariff = Main.trim(jSONObject.get("TARIFF"));
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String username = Main.trim(jSONObject.get("USERNAME"));
      String status = Main.trim(jSONObject.get("STATUS"));
      String remarks = Main.trim(jSONObject.get("REMARKS"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String shiftYn = "";
      String roasterYn = "N";
      String vUsername = "";
      String tanggal = "";
      
      if(status.equalsIgnoreCase("A")){
    	  status = "Y";
      } else{
    	  status = "N";
      }
      
      SQL = "SELECT SHIFT_YN FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      shiftYn = Main.trim(ps.getString(SQL,pmap));
      
      if(shiftYn.equalsIgnoreCase("Y")){
    	  // The filter keeps rows with no decision yet and KETERANGAN 'Need Approval'; RTRIM
    	  // guards the comparison against trailing blanks on the CASE result.
    	  SQL = "SELECT TANGGAL FROM (" + AbsenList() + ") WHERE APPROVE_YN IS NULL AND RTRIM(KETERANGAN) = 'Need Approval' ";
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      }else{
    	  SQL = "SELECT TANGGAL FROM (" + AbsenListNonShift() + ") WHERE APPROVE_YN IS NULL AND RTRIM(KETERANGAN) = 'Need Approval' ";
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      
      // All pending dates are loaded before any update runs, so the updates cannot change which
      // dates the loop visits.
      ArrayList<HashMap> ArrMap = ps.getArrMap(SQL,pmap);
      for (int i=0; i < ArrMap.size(); i++){
    	  HashMap hm01_ = ArrMap.get(i);
    	  
    	  // Unlike approveAbsentSave, this matches by employee and date only, so every
    	  // ATTENDANCE_DAILY row of that employee on that day receives the decision. TANGGAL
    	  // leaves the listing as 'DD/MM/YYYY', the same mask used in the comparison.
    	  SQL = "UPDATE ATTENDANCE_DAILY SET APPROVE_YN = ?, APPROVE_BY = ?, REMARKS = ?, JENIS_TARIFF = ? WHERE KODE_PEGAWAI = ? AND TO_CHAR(ATTENDANCE_DATE, 'DD/MM/YYYY') = ? ";
          pmap = new PSMap();
          pmap.putVChar(1, status);
          pmap.putVChar(2, username);
          pmap.putVChar(3, remarks);
          pmap.putVChar(4, tariff);
          pmap.putVChar(5, kodePegawai);
          pmap.putVChar(6, Main.trim(hm01_.get("TANGGAL")));
          
          // A failure on any date returns A0004 before the commit, leaving the dates already
          // updated in this request uncommitted.
          if (ps.processDML(SQL,pmap)){
    			
    		}else{
    			obj.put("sts_code","A0004");
    			obj.put("sts_message", "Error when Update data!");
    			return obj.toJSONString();
    		}
      }
      
      ps.commit();
      if(shiftYn.equalsIgnoreCase("Y")){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      } else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      obj.put("data", ps.getJSONArray(SQL,pmap));
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Approved/Rejected Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Prices each processable day of one employee's period and stores a period total. SHIFT_YN in
   * the request selects the AbsenList or AbsenListNonShift path. Each row with PROCESS = 'Y' gets
   * meal (tariffUM), transport, allowance and overtime (tariffLembur) amounts, a rewritten
   * ATTENDANCE_CALCULATION row, and updated WFH_YN/OUTSIDE flags in ATTENDANCE_DAILY. Afterwards
   * it decides the attendance bonus, rounds the meal total up to a thousand, and replaces the
   * ATTENDANCE_CALCULATION_FINAL row. Only the initial reset and the final write are committed.
   */
  public static String calculateAbsen(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="calculateAbsen";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
    ps.setShowSQL(true);
    
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> ArrMapAbsenList;
      HashMap hmAbsenData;
      //------------ Mandatory
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String username = Main.trim(jSONObject.get("USERNAME"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String shiftYn = Main.trim(jSONObject.get("SHIFT_YN"));
      
      ArrayList<HashMap> ArrMap;
      String nilaitTariff = "";
      String tariffBonus = "";
      String lateYn = "";
      String gantiHariRoaster = "";
      String holidayYn = "N";
      String workingMinutes = "";
      String periode = "";
      String absenId = "";
      String outsideTown = "N";
      String serabutanYn = "N";
      double totalTariff = 0;
      double tariffLembur = 0;
      double WorkingTimeHours = 0;
      double totalMealAllowance = 0;
      double totalPay = 0;
      
      // attendanceBonus is overwritten with each row's TARIFF_BONUS, so the value used at the end
      // is that of the last processed row, or 0 when the period has no processable rows.
      Integer tariffAllowance = 0;
      Integer tariffTransport = 0;
      Integer tariffUM = 0;
      Integer workingTime = 0;
      Integer attendanceBonus = 0;
      // calculateLateYn and calculateOutside are only ever set to true inside the loop, so one
      // late, absent, rejected or outside-town day anywhere in the period is enough to cancel the
      // bonus. calculateWFH can also be cleared again by a later non-shift day with a mixed WFH
      // site.
      boolean calculateLateYn = false;
      boolean calculateWFH = false;
      boolean calculateOutside = false;
      
      // Zeroing TOTAL_PAY for the whole range and committing at once means days no longer
      // processable keep a zero total; this reset persists even if a later step fails.
      SQL = "UPDATE ATTENDANCE_CALCULATION SET TOTAL_PAY = 0 WHERE ATTENDANCE_DATE BETWEEN TO_DATE(?,'DD/MM/YYYY') AND TO_DATE(?,'DD/MM/YYYY') AND KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, periodeFrom);
      pmap.putVChar(2, periodeTo);
      pmap.putVChar(3, kodePegawai);
      ps.processDML(SQL,pmap);
      ps.commit();
      if(shiftYn.equalsIgnoreCase("Y")){
    	  // Only rows with PROCESS = 'Y' are priced, in date order. ATTENDANCE_DATE_F supplies the
    	  // 'DD/MM/YYYY' date used when inserting the calculation row.
    	  SQL = "SELECT A.*, TO_CHAR(ATTENDANCE_DATE,'DD/MM/YYYY') ATTENDANCE_DATE_F FROM (" + AbsenList() + ") A WHERE PROCESS = 'Y' ORDER BY V_TANGGAL ASC";
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
	      pmap.putVChar(2, periodeTo);
		  pmap.putVChar(3, periodeFrom);
		  pmap.putVChar(4, kodePegawai);
		  pmap.putVChar(5, kodePegawai);
		  
    	  ArrMapAbsenList = ps.getArrMap(SQL,pmap);
    	         
         for (int i=0; i < ArrMapAbsenList.size(); i++){
        	hmAbsenData = ArrMapAbsenList.get(i);
        	lateYn = Main.trim(hmAbsenData.get("LATE_YN"));
        	holidayYn = Main.trim(hmAbsenData.get("HOLIDAY_YN"));
        	absenId = Main.trim(hmAbsenData.get("ABSEN_ID"));
        	// WORKING_TIME is the NORMAL_WORKTIME value from SYS_CODES, the same on every row, and
        	// multiplies TARIFF_NORMAL and TARIFF_OVERTIME below. WORKING_MINUTES is the minute
        	// gap between the check-in and check-out timestamps.
        	workingTime = Main.toInt(Main.trim(hmAbsenData.get("WORKING_TIME")));
        	workingMinutes = Main.trim(hmAbsenData.get("WORKING_MINUTES"));
        	attendanceBonus = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_BONUS")));
        	periode = Main.trim(hmAbsenData.get("PERIODE"));
        	outsideTown = "N";
        	totalTariff = 0;
        	
        	System.out.println("CALCULATE |" + periode + "|" + kodePegawai + " | " +  "Late : " + lateYn  );
        	
        	// Absent days (LATE_YN 'A') are not priced at all; they only set the late flag and
        	// receive their WFH_YN/OUTSIDE update further down.
        	if(!lateYn.equalsIgnoreCase("A")){
         		// A day whose check-in or check-out city differs from the employee's base city is
         		// paid the flat outside-town allowance only. This test comes before JENIS_TARIFF
         		// and lateness, so it takes priority over both.
         		if(cekOutsideCity(hmAbsenData, pmap, ps)) { 
	        		tariffAllowance = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_ALLOWANCE")));
					tariffTransport = 0;
					tariffUM = 0;
					tariffLembur = 0;
					totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
					outsideTown = "Y";
					calculateOutside = true;
	        	} else{ 
	        		// A JENIS_TARIFF other than blank or NORMAL selects a fixed formula from the
	        		// chain below; a value matching none of them leaves totalTariff at the 0 set
	        		// for the row.
	        		if(!Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("") && !Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("NORMAL")){
	        			if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("LEMBUR")){
	    					tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = 0;
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_OVERTIME"))) * workingTime;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
	        			}else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("LEMJAM")){
	        				tariffAllowance = 0;
							tariffTransport = 0;
							tariffUM = 0;
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("WORKING_MINUTES"))) * (Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")))) ;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							lateYn = "N";
	        			}else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("LEMTRS")){
	        				tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime;
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS"))) ;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							lateYn = "N";
	        			}else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("ALLOWANCE")){
	        				tariffAllowance = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_ALLOWANCE")));
							tariffTransport = 0;
							tariffUM = 0;
							tariffLembur = 0;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							lateYn = "N";
	        			}else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("ALLOWANCEDK")){
	        				tariffAllowance = 0;
							tariffTransport = 0;
							tariffUM = 0;
							tariffLembur = Main.toDouble(Main.trim(hmAbsenData.get("TARIFF_ALLOWANCE")));
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							lateYn = "N";
	        			}
	        			
	        		}
	        		else if(lateYn.equalsIgnoreCase("Y") && holidayYn.equalsIgnoreCase("N")){
						tariffAllowance = 0;
						tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
						tariffUM = (Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime) / 2;
						tariffLembur = 0;
						totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
						lateYn = "Y";
	        		} else if(holidayYn.equalsIgnoreCase("Y")){ 
	        			tariffAllowance = 0;
						tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
						tariffUM = 0;
						tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_OVERTIME"))) * workingTime;
						totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
	        		} else if(lateYn.equalsIgnoreCase("N") && holidayYn.equalsIgnoreCase("N")){
						tariffAllowance = 0;
						tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
						tariffUM = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime;
						tariffLembur = 0;
						totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
					}
	        		
	        		// Both sides marked WFH sets the WFH flag, which only affects the bonus
	        		// decision; the amounts computed above are kept.
	        		if(Main.trim(hmAbsenData.get("SITE_IN")).equalsIgnoreCase("WFH") && Main.trim(hmAbsenData.get("SITE_OUT")).equalsIgnoreCase("WFH")){
						calculateWFH = true;
					}
	        	}
	        	
	        	// A rejected day (APPROVE_YN 'N') overrides every branch above with zero pay and
	        	// counts against the bonus.
	        	if(Main.trim(hmAbsenData.get("APPROVE_YN")).equalsIgnoreCase("N")){
	        		tariffAllowance = 0;
					tariffTransport = 0;
					tariffUM = 0;
					tariffLembur = 0;
					totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
					calculateLateYn = true;
	        	}
         	}
    		
    		if(lateYn.equalsIgnoreCase("Y") || lateYn.equalsIgnoreCase("A")){
        		calculateLateYn = true;
        	} 
        	
        	if(!lateYn.equalsIgnoreCase("A")){
        		totalMealAllowance = totalMealAllowance + totalTariff;
        		// Deleting by ABSEN_ID before inserting keeps one calculation row per attendance
        		// record, so recalculating a period replaces rows instead of duplicating them.
        		SQL = "DELETE ATTENDANCE_CALCULATION WHERE ABSEN_ID = ? ";
				pmap = new PSMap();
				pmap.putVChar(1, absenId);
				ps.processDML(SQL,pmap);
        		
				// OVERTIME_PAY and TOTAL_PAY are bound as doubles and rounded by Oracle's ROUND;
				// meal and transport amounts are already integers.
				SQL = "INSERT INTO ATTENDANCE_CALCULATION (KODE_PEGAWAI, ATTENDANCE_DATE, WORKING_TIME, MEAL_ALLOWANCE, OVERTIME_PAY, LATE_YN, HOLIDAY_YN, "
						+ "CREATED_TS, CREATED_BY, UPDATE_TS, UPDATE_BY, TRANSPORT_ALLOWANCE, TOTAL_PAY, OUTSIDE_TOWN_YN, ALL_WORKING_TIME_MIN, ALL_OVERTIME_WORK_MIN, TOTAL_SHIFT, ABSEN_ID) "
						+ "VALUES (?, TO_DATE(?,'DD/MM/YYYY'), ?, ?, ROUND(?), ?, ?, SYSDATE, ?, SYSDATE, ?, ?, ROUND(?), ?, ?, 0, 0, ?)";
				pmap = new PSMap();
				pmap.putVChar(1, kodePegawai);
				pmap.putVChar(2, Main.trim(hmAbsenData.get("ATTENDANCE_DATE_F")));
				pmap.putInt(3, workingTime);
				pmap.putInt(4, tariffUM);
				pmap.putDouble(5, tariffLembur);
				pmap.putVChar(6, Main.trim(lateYn));
				pmap.putVChar(7, Main.trim(holidayYn));
				pmap.putVChar(8, Main.trim(username));
				pmap.putVChar(9, Main.trim(username));
				pmap.putInt(10, tariffTransport);
				pmap.putDouble(11, totalTariff);
				pmap.putVChar(12, Main.trim(outsideTown));
				pmap.putVChar(13, workingMinutes);
				pmap.putVChar(14, Main.trim(absenId));
				// A failed insert stops the calculation with A0004. The per-day work of this call
				// stays uncommitted; only the initial TOTAL_PAY reset was committed.
				if (!ps.processDML(SQL,pmap)){
					obj.put("sts_code","A0004");
					obj.put("sts_message", "Error when Insert data!");
					return obj.toJSONString();
				}
        	}
        	
        	
        	String wfhYN = "N";
    		String outside = outsideTown;
    		// For JENIS_TARIFF ALLOWANCE the daily row is flagged OUTSIDE 'Y' even when the city
    		// check said otherwise, and the outside flag then blocks the bonus.
    		if (Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("ALLOWANCE")){
    			wfhYN = "N";
    			outside = "Y";
    			calculateOutside = true;
    		}
    		
        	// In the shift path WFH_YN is always written as 'N'. OUTSIDE carries this row's
        	// outside-town result, which was reset to 'N' at the top of the row, so absent days
        	// get 'N' unless the tariff is ALLOWANCE.
        	SQL = "UPDATE ATTENDANCE_DAILY SET WFH_YN = ?, OUTSIDE = ? " 
        			+ "WHERE KODE_PEGAWAI = ? AND ABSEN_ID = ?";
        	pmap = new PSMap();
        	pmap.putVChar(1, wfhYN);
        	pmap.putVChar(2, outside);
        	pmap.putVChar(3, kodePegawai);
        	pmap.putVChar(4, absenId);
  		
    		ps.processDML(SQL,pmap);
         }
      }else{
    	  
    	  // Per-employee exceptions are read once for the whole non-shift run. NVL turns missing
    	  // flags into '-', so they match none of the 'N' or 'F' tests below.
    	  SQL = "SELECT KODE_PEGAWAI, NVL(OUTSIDE_YN,'-') OUTSIDE_YN, NVL(LEMBUR_YN,'-') LEMBUR_YN, NVL(HOLIDAY_YN,'-') HOLIDAY_YN FROM EXCEPTION_ABSENT WHERE KODE_PEGAWAI = ? AND ACTIVE_YN = 'Y' ";
          pmap = new PSMap();
          pmap.putVChar(1, Main.trim(kodePegawai));
          HashMap hmap01Serabutan = ps.getHashMap(SQL, pmap);
          
          if(Main.trim(hmap01Serabutan.get("OUTSIDE_YN")).equalsIgnoreCase("N")){
        	  outsideTown = "N";
          }else{
        	  outsideTown = Main.trim(hmap01Serabutan.get("OUTSIDE_TOWN_YN"));
          }
    	  
    	  // ATTENDANCE_DATE_YYYYMMDD is selected here because cekWFH matches ATTENDANCE_DAILY on
    	  // that form; the shift query does not select it, and the shift path does not call
    	  // cekWFH.
    	  SQL = "SELECT A.*, TO_CHAR(ATTENDANCE_DATE,'DD/MM/YYYY') ATTENDANCE_DATE_F, TO_CHAR(ATTENDANCE_DATE,'YYYYMMDD') ATTENDANCE_DATE_YYYYMMDD FROM (" + AbsenListNonShift() + ") A WHERE PROCESS = 'Y' ORDER BY V_TANGGAL ASC";
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
	      pmap.putVChar(4, periodeTo);
		  pmap.putVChar(5, periodeFrom);
		  pmap.putVChar(6, kodePegawai);
		  
    	  ArrMapAbsenList = ps.getArrMap(SQL,pmap);
    	  for (int i=0; i < ArrMapAbsenList.size(); i++){
          	hmAbsenData = ArrMapAbsenList.get(i);
          	lateYn = Main.trim(hmAbsenData.get("LATE_YN"));
          	holidayYn = Main.trim(hmAbsenData.get("HOLIDAY_YN"));
          	absenId = Main.trim(hmAbsenData.get("ABSEN_ID"));
          	workingTime = Main.toInt(Main.trim(hmAbsenData.get("WORKING_TIME")));
          	workingMinutes = Main.trim(hmAbsenData.get("WORKING_MINUTES"));
          	attendanceBonus = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_BONUS")));
          	periode = Main.trim(hmAbsenData.get("PERIODE"));
          	// Outside-town per day: an exception row with OUTSIDE_YN 'N' forces 'N', otherwise the
          	// listing's OUTSIDE column is used. That column is already 'N' for PROJECT_YN
          	// employees.
          	outsideTown = Main.trim(hmap01Serabutan.get("OUTSIDE_YN")).equalsIgnoreCase("N") ? "N" : Main.trim(hmAbsenData.get("OUTSIDE"));
          	// The listing rows carry no KODE_PEGAWAI column, so it is put into the row map for
          	// cekWFH to read.
          	hmAbsenData.put("KODE_PEGAWAI", kodePegawai);
          	totalTariff = 0;
          	
          	if(!lateYn.equalsIgnoreCase("A")){
          		// cekWFH looks for 'WFH' or 'wfh' in the stored remarks and reasons of that day,
          		// independent of the SITE_IN/SITE_OUT values in the listing row.
          		boolean wfhYn = cekWFH(hmAbsenData, ps);
          		System.out.println("["+ absenId + " - " + periode + "] - WFH: " + wfhYn);
          		// Order of tests: rejection first, then outside town (skipped for WFH days), then
          		// the JENIS_TARIFF rules, and finally the late/holiday rules when no special
          		// tariff applies.
          		if(Main.trim(hmAbsenData.get("APPROVE_YN")).equalsIgnoreCase("N")){
	        		tariffAllowance = 0;
					tariffTransport = 0;
					tariffUM = 0;
					tariffLembur = 0;
					totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
					outsideTown = "N";
					wfhYn = false;
	        	} else if(outsideTown.equalsIgnoreCase("Y") && !wfhYn){
	        		tariffAllowance = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_ALLOWANCE")));
					tariffTransport = 0;
					tariffUM = 0;
					tariffLembur = 0;
					totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
					outsideTown = "Y";
					calculateOutside = true;
	        	} else{ 
	        		if(!Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("") && !Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("NORMAL")){
	        			// JENIS_TARIFF WFH computes the late or on-time amounts and then drops
	        			// transport and overtime, leaving only the meal amount. On time with
	        			// TARIFF_NORMAL 10000 and WORKING_TIME 8, the day totals 80000. The day is
	        			// flagged WFH and not outside.
	        			if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("WFH")){
	        				
	        				if(lateYn.equalsIgnoreCase("Y")){
	        					lateYn = "Y";
	        					tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * (Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")))) ;
								tariffAllowance = 0;
								tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
								tariffUM = (Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime) / 2 ;
								totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
	        				} else if(lateYn.equalsIgnoreCase("N")){
	        					tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * (Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")))) ;
								tariffAllowance = 0;
								tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
								tariffUM = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime;
										
								if(serabutanYn.equalsIgnoreCase("Y")){
									tariffLembur = 0;
								}
								
								totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
								
		        			}
	        				
	        				wfhYn = true;
	        				outsideTown = "N";
	        				tariffTransport = 0;
	        				tariffLembur = 0;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							calculateWFH = true;
							
						} else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("NOLEM")){
							
							// Exception HOLIDAY_YN 'F' turns a holiday into 'F', which in this
							// NOLEM branch pays transport only.
							if(Main.trim(hmap01Serabutan.get("HOLIDAY_YN")).equalsIgnoreCase("F") && holidayYn.equalsIgnoreCase("Y")){
			            		  holidayYn = "F";
			            	  }
							
							// Exception LEMBUR_YN 'N' on a working day sets serabutanYn, which
							// removes overtime from on-time days. The flag is declared outside the
							// loop, so it stays set for the following rows of this run.
							if(Main.trim(hmap01Serabutan.get("LEMBUR_YN")).equalsIgnoreCase("N") && holidayYn.equalsIgnoreCase("N")){
			            		  serabutanYn = "Y";
			            	  }
							
		        			if(lateYn.equalsIgnoreCase("Y")){
		        				lateYn = "Y";
		        				tariffLembur = 0;
								tariffAllowance = 0;
								tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
								tariffUM = (Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime) / 2;
								totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
								
		        			} else if(lateYn.equalsIgnoreCase("N")){
		        				tariffLembur = 0;
								tariffAllowance = 0;
								tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
								tariffUM = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime;
										
								if(serabutanYn.equalsIgnoreCase("Y")){
									tariffLembur = 0;
								}
								
								totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
			        			
							} else if(holidayYn.equalsIgnoreCase("F")){ 
								tariffAllowance = 0;
								tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
								tariffUM = 0;
								tariffLembur = 0;
								totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							}
		        			
		        			// Here either side being WFH sets the WFH flag, whereas the shift path
		        			// needs both sides.
		        			if(Main.trim(hmAbsenData.get("SITE_IN")).equalsIgnoreCase("WFH") || Main.trim(hmAbsenData.get("SITE_OUT")).equalsIgnoreCase("WFH")){
								calculateWFH = true;
							}
		        			
	        			} else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("LEMBUR")){ 
	        				tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = 0;
							tariffLembur = Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS"))) * Main.toInt(Main.trim(hmAbsenData.get("WORKING_MINUTES"))) ;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
	        			} else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("LEMTRS")){
	        				tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime;
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * (Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")))) ;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							lateYn = "N";
	        			} else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("LEMJAM")){
	        				tariffAllowance = 0;
							tariffTransport = 0;
							tariffUM = 0;
							tariffLembur = Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")))  * Main.toInt(Main.trim(hmAbsenData.get("WORKING_MINUTES")));
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
	        			} else if(Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("ALLOWANCE")){
	        				tariffAllowance = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_ALLOWANCE")));
							tariffTransport = 0;
							tariffUM = 0;
							tariffLembur = 0;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
	        			} 
	        		} else{
	        			
	        			// Without a special tariff the same exception rules apply first: 'F' turns
	        			// a holiday into an exception holiday, and LEMBUR_YN 'N' on a working day
	        			// marks overtime as not payable.
	        			if(Main.trim(hmap01Serabutan.get("HOLIDAY_YN")).equalsIgnoreCase("F") && holidayYn.equalsIgnoreCase("Y")){
	            		  holidayYn = "F";
	            	  	}
	        			
	        			if(Main.trim(hmap01Serabutan.get("LEMBUR_YN")).equalsIgnoreCase("N") && holidayYn.equalsIgnoreCase("N")){
	            		  serabutanYn = "Y";
	            	  	}
	        			
	        			// Exactly one side WFH counts as neither WFH nor on time: the day is
	        			// marked late and both WFH flags are cleared.
	        			if( (Main.trim(hmAbsenData.get("SITE_IN")).equalsIgnoreCase("WFH") && !Main.trim(hmAbsenData.get("SITE_OUT")).equalsIgnoreCase("WFH")) || (!Main.trim(hmAbsenData.get("SITE_IN")).equalsIgnoreCase("WFH") && Main.trim(hmAbsenData.get("SITE_OUT")).equalsIgnoreCase("WFH")) )  {
	        				calculateWFH = false;
	        				wfhYn = false;
	        				lateYn = "Y";
	        			}
	        			
	        			// A late working day, or any late WFH day, pays transport, half the meal
	        			// amount, and overtime from the LEMBUR column times OVERTIME_PAY_MINS; a
	        			// LEMBUR value of 60 at 100.00 adds 6000.
	        			if(lateYn.equalsIgnoreCase("Y") && (holidayYn.equalsIgnoreCase("N") || wfhYn) ){
	        				lateYn = "Y";
	        				tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * (Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")))) ;
							tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = (Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime) / 2 ;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
						} else if(holidayYn.equalsIgnoreCase("Y") && !wfhYn){ 
		        			tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = 0;
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS")));
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
		        		} else if(lateYn.equalsIgnoreCase("N") && (holidayYn.equalsIgnoreCase("N") || wfhYn) ){
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("LEMBUR"))) * Main.toDouble(Main.trim(hmAbsenData.get("OVERTIME_PAY_MINS"))) ;
							tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_NORMAL"))) * workingTime;
									
							if(serabutanYn.equalsIgnoreCase("Y")){
								tariffLembur = 0;
							}
							
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							
						} else if(holidayYn.equalsIgnoreCase("F")){ 
							tariffAllowance = 0;
							tariffTransport = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_TRANSPORT")));
							tariffUM = 0;
							tariffLembur = Main.toInt(Main.trim(hmAbsenData.get("TARIFF_OVERTIME"))) * workingTime;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
						}
		        		
		        		// WFH days keep only the meal and allowance parts: transport and overtime
		        		// are zeroed after whichever branch ran.
		        		if(wfhYn){
		        			tariffTransport = 0;
							tariffLembur = 0;
							totalTariff = tariffAllowance + tariffTransport + tariffUM + tariffLembur;
							calculateWFH = true;
		        		}
	        		
		        		System.out.println("[" + absenId + " - " + periode + "] - WFH: " + wfhYn +" TOTAL:" + totalTariff);
	        		}
	        	}

	        	// WFH_YN 'Y' forces OUTSIDE 'N', and JENIS_TARIFF ALLOWANCE then overrides both to
	        	// WFH_YN 'N' and OUTSIDE 'Y'.
	        	String wfhYN = "N";
	    		String outside = outsideTown;
	    		
	    		if (wfhYn){
	    			wfhYN = "Y";
	    			outside = "N";
	    		}
	    		
	    		if (Main.trim(hmAbsenData.get("JENIS_TARIFF")).equalsIgnoreCase("ALLOWANCE")){
	    			wfhYN = "N";
	    			outside = "Y";
	    		}
	    		
	        	SQL = "UPDATE ATTENDANCE_DAILY SET WFH_YN = ?, OUTSIDE = ? " 
	        			+ "WHERE KODE_PEGAWAI = ? AND ABSEN_ID = ?";
	        	pmap = new PSMap();
	        	pmap.putVChar(1, wfhYN);
	        	pmap.putVChar(2, outside);
	        	pmap.putVChar(3, kodePegawai);
	        	pmap.putVChar(4, absenId);
	  		
	    		ps.processDML(SQL,pmap);
          	}
        		
    		// In the non-shift path an outside-town day also counts as late for the bonus; the
    		// value checked is the one left after this row's pricing.
    		if(lateYn.equalsIgnoreCase("Y") || lateYn.equalsIgnoreCase("A") || outsideTown.equalsIgnoreCase("Y")){
        		calculateLateYn = true;
        	} 
        	
        	if(!lateYn.equalsIgnoreCase("A")){
        		totalMealAllowance = totalMealAllowance + totalTariff;
        		SQL = "DELETE ATTENDANCE_CALCULATION WHERE ABSEN_ID = ? ";
				pmap = new PSMap();
				pmap.putVChar(1, absenId);
				ps.processDML(SQL,pmap);
				
				SQL = "INSERT INTO ATTENDANCE_CALCULATION (KODE_PEGAWAI, ATTENDANCE_DATE, WORKING_TIME, MEAL_ALLOWANCE, OVERTIME_PAY, LATE_YN, HOLIDAY_YN, "
						+ "CREATED_TS, CREATED_BY, UPDATE_TS, UPDATE_BY, TRANSPORT_ALLOWANCE, TOTAL_PAY, OUTSIDE_TOWN_YN, ALL_WORKING_TIME_MIN, ALL_OVERTIME_WORK_MIN, TOTAL_SHIFT, ABSEN_ID) "
						+ "VALUES (?, TO_DATE(?,'DD/MM/YYYY'), ?, ?, ROUND(?), ?, ?, SYSDATE, ?, SYSDATE, ?, ?, ROUND(?), ?, ?, 0, 0, ?)";
					pmap = new PSMap();
					pmap.putVChar(1, kodePegawai);
					pmap.putVChar(2, Main.trim(hmAbsenData.get("ATTENDANCE_DATE_F")));
					pmap.putInt(3, workingTime);
					pmap.putInt(4, tariffUM);
					pmap.putDouble(5, tariffLembur);
					pmap.putVChar(6, Main.trim(lateYn));
					pmap.putVChar(7, Main.trim(holidayYn));
					pmap.putVChar(8, Main.trim(username));
					pmap.putVChar(9, Main.trim(username));
					pmap.putInt(10, tariffTransport);
					pmap.putDouble(11, totalTariff);
					pmap.putVChar(12, outsideTown);
					pmap.putVChar(13, workingMinutes);
					pmap.putVChar(14, Main.trim(absenId));
					if (ps.processDML(SQL,pmap)){
						
					}else{
						obj.put("sts_code","A0004");
						obj.put("sts_message", "Error when Insert data!");
						return obj.toJSONString();
					}
        	}
    	  }
    	  
      }
      System.out.println("CALCULATE : " + kodePegawai + "|" + calculateLateYn);
      // Any late, outside or WFH flag zeroes the bonus. With none set, a shift employee still
      // loses it when a roster day in the range has JAM_MASUK set and not 'LIBUR', is not outside
      // town, has a normal tariff, and has LATE_YN 'Y' or 'A' or no calculation row at all (NVL to
      // 'Y'). A non-shift employee loses it when cekBonusFail finds a missed or late working day.
      if( (!calculateLateYn && !calculateOutside && !calculateWFH)){
  		if(shiftYn.equalsIgnoreCase("Y")&& !calculateLateYn && !calculateOutside && !calculateWFH){
  			SQL = "SELECT 'Y' FROM MASTER_ROASTER MR " +
  					"LEFT JOIN ATTENDANCE_CALCULATION AC ON (AC.ATTENDANCE_DATE = MR.TANGGAL AND AC.KODE_PEGAWAI = MR.KODE_PEGAWAI) " +
  					"LEFT JOIN ATTENDANCE_DAILY AD  ON (AD.ATTENDANCE_DATE = MR.TANGGAL AND AD.KODE_PEGAWAI = AC.KODE_PEGAWAI) " +
					"WHERE MR.KODE_PEGAWAI = ? AND JAM_MASUK IS NOT NULL AND JAM_MASUK != 'LIBUR' AND ((NVL(LATE_YN,'Y') = 'Y') OR (NVL(LATE_YN,'Y') = 'A')) " + 
  					"AND NVL(OUTSIDE_TOWN_YN,'N') != 'Y' AND NVL(JENIS_TARIFF,'NORMAL') = 'NORMAL' " +
  					"AND MR.TANGGAL >= TO_DATE(?,'DD/MM/YYYY') AND MR.TANGGAL <= TO_DATE(?,'DD/MM/YYYY')";
  			pmap = new PSMap();
  			pmap.putVChar(1, kodePegawai);
  			pmap.putVChar(2, periodeFrom);
  			pmap.putVChar(3, periodeTo);
  			if(ps.checkingSQL(SQL,pmap)){
  				attendanceBonus = 0;
	  		} 
  		}
  		else if (!shiftYn.equalsIgnoreCase("Y") && !calculateLateYn && !calculateOutside && cekBonusFail(ps, pmap, kodePegawai, periodeTo, periodeFrom) ){
	  		attendanceBonus = 0;
	  	}
  	}else{
  		attendanceBonus = 0;
  	}
    
      // round the meal allowance up to the next thousand
      if(totalMealAllowance > 0 && totalMealAllowance % 1000 > 0 ){
    	  // Rounding example: 23450 leaves remainder 450 and becomes 24000, while exact thousands
    	  // and zero stay as they are. The result is a whole number, so the int casts below lose
    	  // no fraction.
    	  totalMealAllowance = totalMealAllowance - totalMealAllowance % 1000 + 1000;
      }
      
	  // Period pay is the rounded meal total plus the bonus; the phone credit column is written as
	  // 0.
	  totalPay = totalMealAllowance + attendanceBonus;
	  
	  // Deletes every final row whose FROM_DT..TO_DT overlaps the requested range, not only an
	  // identical one. A stored range that starts on or before PERIODE_TO and ends on or after
	  // PERIODE_FROM is removed.
	  SQL = "DELETE ATTENDANCE_CALCULATION_FINAL WHERE KODE_PEGAWAI = ? AND FROM_DT <= TO_DATE(?,'DD/MM/YYYY') AND TO_DT >= TO_DATE(?,'DD/MM/YYYY') ";
		pmap = new PSMap();
		pmap.putVChar(1, kodePegawai);
		pmap.putVChar(2, periodeTo);
		pmap.putVChar(3, periodeFrom);
		ps.processDML(SQL,pmap);
      
		SQL = "INSERT INTO ATTENDANCE_CALCULATION_FINAL (KODE_PEGAWAI, PERIODE, FROM_DT, TO_DT, TOTAL_MEAL_ALLOWANCE, ATTENDANCE_BONUS, PHONE_CREDIT_ALLOWANCE, "
				+ "TOTAL_PAY_MONTH, APPROVE_BY, APPROVE_TS, CANCEL_YN) "
				+ "VALUES (?, ?, TO_DATE(?,'DD/MM/YYYY'), TO_DATE(?,'DD/MM/YYYY'), ?, ?, ?, ?, ?, SYSDATE, 'N')";
		pmap = new PSMap();
		pmap.putVChar(1, kodePegawai);
		// periode is the PERIODE ('YYYY/MM') of the last processed row, or an empty string when no
		// row was processed.
		pmap.putVChar(2, periode);
		pmap.putVChar(3, periodeFrom);
		pmap.putVChar(4, periodeTo);
		pmap.putInt(5, (int) totalMealAllowance);
		pmap.putInt(6, attendanceBonus);
		pmap.putInt(7, 0);
		pmap.putInt(8, (int) totalPay);
		pmap.putVChar(9, username);
		
		if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0008");
			obj.put("sts_message", "Error when Insert data!");
			return obj.toJSONString();
		}
		
      // This commit covers all per-day deletes, inserts and ATTENDANCE_DAILY updates of the run,
      // together with the final row.
      ps.commit();
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Calculate Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
  /**
   * Rewrites an existing attendance row with new times, sites, reasons and date. It resolves
   * cities as addAbsentSave does, refuses rows already generated (APPROVED_ID set), archives the
   * current version into ATTENDANCE_DAILY_DEL, updates the row, commits, and returns the refreshed
   * listing.
   */
  public static String updAbsentSave(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="updAbsentSave";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String tariff = Main.trim(jSONObject.get("TARIFF")); 
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
      String username = Main.trim(jSONObject.get("USERNAME"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String checkIn = Main.trim(jSONObject.get("CHECK_IN"));
      String checkInTs = Main.trim(jSONObject.get("CHECK_IN_TS"));
      String checkInSite = Main.trim(jSONObject.get("CHECK_IN_SITE"));
      String checkInReason = Main.trim(jSONObject.get("CHECK_IN_REASON"));      
      String checkOut = Main.trim(jSONObject.get("CHECK_OUT"));
      String checkOutTs = Main.trim(jSONObject.get("CHECK_OUT_TS"));
      String checkOutSite = Main.trim(jSONObject.get("CHECK_OUT_SITE"));
      String checkOutReason = Main.trim(jSONObject.get("CHECK_OUT_REASON"));
      String attendanceDate = Main.trim(jSONObject.get("ATTENDANCE_DATE"));
      String absenId = Main.trim(jSONObject.get("ABSEN_ID"));
      String shiftYn = Main.trim(jSONObject.get("SHIFT_YN"));
      String locNameIn = "";
      String cityIn = "";
      String locNameOut = "";
      String cityOut = "";
      String roasterYn = "N";
      String vUsername = "";
      String remarks = "Update Absent";
      
      // Same four-character padding as in addAbsentSave: '8:15' becomes '08:15'.
      if(checkInTs.length() == 4){
    	  checkInTs = "0"+ checkInTs;
      }
      
      if(checkOutTs.length() == 4){
    	  checkOutTs = "0"+ checkOutTs;
      }
      
      // Site resolution mirrors addAbsentSave: OTHR takes KOTA_PEGAWAI for both city and location
      // name, and other codes read LOCATION_LANGLAT.
      if(!checkInSite.equalsIgnoreCase("OTHR")){
		  SQL = "SELECT LOC_NAME, CITY_ALIAS FROM LOCATION_LANGLAT WHERE LOC_CODE = ?";
		  pmap = new PSMap();
		  pmap.putVChar(1, checkInSite);
		  HashMap hmap01 = ps.getHashMap(SQL, pmap);
		  locNameIn = Main.trim(hmap01.get("LOC_NAME"));
		  cityIn = Main.trim(hmap01.get("CITY_ALIAS"));
	  }else{
		  SQL = " SELECT KOTA_PEGAWAI FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? ";
		  pmap = new PSMap();
		  pmap.putVChar(1, kodePegawai);
		  cityIn = ps.getString(SQL, pmap);
		  locNameIn = cityIn;
	  }
      
      if(!checkOutSite.equalsIgnoreCase("OTHR")){
		  SQL = "SELECT LOC_NAME, CITY_ALIAS FROM LOCATION_LANGLAT WHERE LOC_CODE = ?";
		  pmap = new PSMap();
		  pmap.putVChar(1, checkOutSite);
		  HashMap hmap01 = ps.getHashMap(SQL, pmap);
		  locNameOut = Main.trim(hmap01.get("LOC_NAME"));
		  cityOut = Main.trim(hmap01.get("CITY_ALIAS"));
	  }else{
		  SQL = " SELECT KOTA_PEGAWAI FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? ";
		  pmap = new PSMap();
		  pmap.putVChar(1, kodePegawai);
		  cityOut = ps.getString(SQL, pmap);
		  locNameOut = cityOut;
	  }
      
      // Approval fields are recomputed by the same roster rule as addAbsentSave, using the
      // request's SHIFT_YN and CHECK_IN date.
      if(shiftYn.equalsIgnoreCase("Y")){
    	  //------- Cek Roaster Shift
          SQL = "SELECT 'Y' FROM MASTER_ROASTER WHERE TO_CHAR(TANGGAL,'DD/MM/YYYY') = ? AND KODE_PEGAWAI = ? ";
          pmap = new PSMap();
          pmap.putVChar(1, checkIn);
          pmap.putVChar(2, kodePegawai);
          
          if(ps.checkingSQL(SQL,pmap)){
        	  roasterYn = "Y";
        	  vUsername = username;
          } else{
        	  roasterYn = "";
        	  vUsername = username;
          }
	  }else{
		  roasterYn = "Y";
		  vUsername = username;
	  }
      
      // The generated check runs after the lookups but before any write, so a refused request
      // changes nothing.
      SQL = " SELECT APPROVED_ID FROM ATTENDANCE_DAILY WHERE ABSEN_ID = ? AND KODE_PEGAWAI = ? ";
      pmap = new PSMap();
      pmap.putVChar(1, absenId);
      pmap.putVChar(2, kodePegawai);
      
      if(!Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("")){
    	  obj.put("sts_code","A0002");
          obj.put("sts_message", "Absent has been Generated!");
          return obj.toJSONString();
      }
      
      // The pre-update copy goes to the same archive table deleteAbsent uses, so an edited row
      // leaves its old values behind there.
      SQL = "INSERT INTO ATTENDANCE_DAILY_DEL (SELECT A.*, SYSDATE, ? FROM ATTENDANCE_DAILY A WHERE ABSEN_ID = ? AND KODE_PEGAWAI = ? AND APPROVED_ID IS NULL)";
	  pmap = new PSMap();
      pmap.putVChar(1, username);
      pmap.putVChar(2, absenId);
      pmap.putVChar(3, kodePegawai);
      
      if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0004");
			obj.put("sts_message", "Error when Insert data!");
			return obj.toJSONString();
		}
            
      // ATTENDANCE_DATE itself can change here, while ABSEN_ID and KODE_PEGAWAI identify the row.
      // APPROVE_YN is reset from the roster rule, replacing any earlier decision.
      SQL = "UPDATE ATTENDANCE_DAILY SET CHECK_IN = ?, SITE_IN = ?, CHECK_OUT = ?, SITE_OUT = ?, UPDATE_TS = SYSDATE, "
      		+ "UPDATE_BY = ?, REMARK_CHECKIN = ?, REMARK_CHECKOUT = ?, CURRENT_CITY_IN = ?, CURRENT_LOCATION_NAME_IN = ?, "
      		+ "CURRENT_CITY_OUT = ?, CURRENT_LOCATION_NAME_OUT = ?, REASON_CHECKIN = ?, REASON_CHECKOUT = ?, CHECK_IN_DATE = TO_DATE(?,'DD/MM/YYYY'), "
      		+ "CHECK_OUT_DATE = TO_DATE(?,'DD/MM/YYYY'), APPROVE_YN = ?, APPROVE_BY = ?, JENIS_TARIFF = ?, ATTENDANCE_DATE = TO_DATE(?,'DD/MM/YYYY') "
      		+ "WHERE ABSEN_ID = ? AND KODE_PEGAWAI = ? ";
      pmap = new PSMap();
      pmap.putVChar(1,checkInTs); // Check In
      pmap.putVChar(2,checkInSite); // Check In Site
      pmap.putVChar(3,checkOutTs); // Check Out
      pmap.putVChar(4,checkOutSite); // Check Out Site
      pmap.putVChar(5,username); // Updated By
      pmap.putVChar(6, "[" + checkInReason + "] - " + remarks); // Check in Remark
      pmap.putVChar(7, "[" + checkOutReason + "] - " + remarks); // Check Out Remark
      pmap.putVChar(8, cityIn); // Check In City
      pmap.putVChar(9, locNameIn); // Check In Location Name
      pmap.putVChar(10, cityOut); // Check Out City
      pmap.putVChar(11, locNameOut); // Check Out Location Name
      pmap.putVChar(12, checkInReason); // Check in Reason
      pmap.putVChar(13, checkOutReason); // Check Out Reason
      pmap.putVChar(14, checkIn); // Check in Date
      pmap.putVChar(15, checkOut); // Check Out Date
      pmap.putVChar(16, roasterYn); // Approve YN
      pmap.putVChar(17, vUsername); // Approve By
      pmap.putVChar(18, tariff); // Jenis Tariff
      pmap.putVChar(19, attendanceDate); // Attendance Date
      pmap.putVChar(20, absenId); // Absen Id
      pmap.putVChar(21, kodePegawai); // Kode Pegawai
      
      if (ps.processDML(SQL,pmap)){
			
		}else{
			obj.put("sts_code","A0004");
			obj.put("sts_message", "Error when Update data!");
			return obj.toJSONString();
		}
      
      ps.commit();
      SQL = "SELECT SHIFT_YN FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      
      if(Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("Y")){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      } else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      obj.put("data", ps.getJSONArray(SQL,pmap));
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Update Absent!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }
  
/**
 * Sets the roster times of one employee for one 'DD/MM/YYYY' day. An existing row is first copied
 * into MASTER_ROASTER_TEMP with the editor and time, then updated; otherwise a new row is built
 * from MASTER_PEGAWAI. After the commit the refreshed listing is returned.
 */
public static String UpdRoasterSave(String content, HttpServletRequest request){
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL="";
    String procName="UpdRoasterSave";   
    db = Main.createAndConnectDB();
	PS ps = new PS(db);
	ps.setShowSQL(true);
    try{
          
      PSMap pmap = new PSMap();
      JSONParser parser = new JSONParser();
      JSONObject jSONObject = ((JSONObject)parser.parse(content));
      ArrayList<HashMap> hm01;
      //------------ Mandatory
      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI")); 
      String username = Main.trim(jSONObject.get("USERNAME"));
      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
      String tanggal = Main.trim(jSONObject.get("TANGGAL"));
      String jamMasuk = Main.trim(jSONObject.get("JAM_MASUK"));
      String jamKeluar = Main.trim(jSONObject.get("JAM_KELUAR"));
      
      // Four-character start and end times get a leading zero, so '7:00' becomes '07:00'.
      if(jamMasuk.length() == 4){
    	  jamMasuk = "0"+ jamMasuk;
      }
      
      if(jamKeluar.length() == 4){
    	  jamKeluar = "0"+ jamKeluar;
      }
      
      // The equality with TO_DATE(...) matches only roster rows whose TANGGAL has no time part on
      // that day.
      SQL = "SELECT 'Y' FROM MASTER_ROASTER WHERE KODE_PEGAWAI = ? "
      		+ "AND TANGGAL = TO_DATE(?,'DD/MM/YYYY') ";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      pmap.putVChar(2, tanggal);
      
      if(ps.checkingSQL(SQL,pmap)){
    	  SQL = "INSERT INTO MASTER_ROASTER_TEMP (KODE_PEGAWAI, NAMA_PEGAWAI, TANGGAL, JAM_MASUK, JAM_PULANG, "
    	      		+ "SITE_ID, CREATED_DATE, CREATED_BY, UPDATE_BY, UPDATE_DATE) " 
    	      		+ "(SELECT KODE_PEGAWAI, NAMA_PEGAWAI, TANGGAL, JAM_MASUK, "
    	      		+ "JAM_PULANG, SITE_ID, CREATED_DATE, CREATED_BY, ?, SYSDATE "
    	      		+ "FROM MASTER_ROASTER WHERE KODE_PEGAWAI = ? "
    	      		+ "AND TANGGAL = TO_DATE(?,'DD/MM/YYYY') )";
    	  pmap = new PSMap();
    	  pmap.putVChar(1, username);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, tanggal);
    	  
    	  if (ps.processDML(SQL,pmap)){
    			
    		}else{
    			obj.put("sts_code","A0005");
    			obj.put("sts_message", "Error when Insert data!");
    			return obj.toJSONString();
    		}
    	  
    	  // The update writes the editor into CREATED_BY and CREATED_DATE, so the previous creator
    	  // survives only in the MASTER_ROASTER_TEMP copy made just before.
    	  SQL = "UPDATE MASTER_ROASTER SET JAM_MASUK = ?, JAM_PULANG = ?, CREATED_DATE = SYSDATE, CREATED_BY = ? "
         		+ "WHERE KODE_PEGAWAI = ? AND TANGGAL = TO_DATE(?,'DD/MM/YYYY')";
	      pmap = new PSMap();
	      pmap.putVChar(1, jamMasuk); 
	      pmap.putVChar(2, jamKeluar); 
	      pmap.putVChar(3, username); 
	      pmap.putVChar(4, kodePegawai); 
	      pmap.putVChar(5, tanggal);
	
	      if (ps.processDML(SQL,pmap)){
				
			}else{
				
				obj.put("sts_code","A0006");
				obj.put("sts_message", "Error when Update data!");
				return obj.toJSONString();
			}
      }else{
    	  // The insert selects from MASTER_PEGAWAI, so an unknown employee code inserts no row;
    	  // SITE_ID is written as '' (NULL).
    	  SQL = "INSERT INTO MASTER_ROASTER (KODE_PEGAWAI, NAMA_PEGAWAI, TANGGAL, JAM_MASUK, JAM_PULANG, "
    	      		+ "SITE_ID, CREATED_DATE, CREATED_BY) " 
    	      		+ "(SELECT KODE_PEGAWAI , NAMA_PEGAWAI, TO_DATE(?,'DD/MM/YYYY'), ?, ?, '', SYSDATE, ? "
    	      		+ "FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? )";
    	  pmap = new PSMap();
    	  pmap.putVChar(1, tanggal);
    	  pmap.putVChar(2, jamMasuk);
    	  pmap.putVChar(3, jamKeluar);
    	  pmap.putVChar(4, username);
    	  pmap.putVChar(5, kodePegawai);
    	  
    	  if (ps.processDML(SQL,pmap)){
    			
    		}else{
    			obj.put("sts_code","A0007");
    			obj.put("sts_message", "Error when Insert data!");
    			return obj.toJSONString();
    		}
    	  
      }
      
      ps.commit();
      SQL = "SELECT SHIFT_YN FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = ?";
      pmap = new PSMap();
      pmap.putVChar(1, kodePegawai);
      
      if(Main.trim(ps.getString(SQL,pmap)).equalsIgnoreCase("Y")){
    	  SQL = AbsenList();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, periodeTo);
    	  pmap.putVChar(2, periodeTo);
    	  pmap.putVChar(3, periodeFrom);
    	  pmap.putVChar(4, kodePegawai);
    	  pmap.putVChar(5, kodePegawai);
      } else{
    	  SQL = AbsenListNonShift();
    	  pmap = new PSMap();
    	  pmap.putVChar(1, kodePegawai);
    	  pmap.putVChar(2, kodePegawai);
    	  pmap.putVChar(3, periodeTo);
    	  pmap.putVChar(4, periodeTo);
    	  pmap.putVChar(5, periodeFrom);
    	  pmap.putVChar(6, kodePegawai);
      }
      obj.put("data", ps.getJSONArray(SQL,pmap));
      
      //======== SUMMARY
      obj.put("sts_code", "00");
      obj.put("sts_message", "Suceess Update Roaster!");
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      obj.put("sts_code","E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
    } finally {
      if(db != null){
          db.close();
      }
      return obj.toJSONString();   
    }
  }  
  
  /**
   * Runs calculateAbsen for every employee of the requested SHIFT_YN who has attendance rows with
   * both check-in and check-out in the range, optionally narrowed by employee, division and city.
   * It stops at the first employee whose calculation does not return '00' and passes that status
   * back.
   */
  public static String processGenerateCalculateMonthly(String content, HttpServletRequest request){ 
	    JSONObject obj = new JSONObject();
	    Database db = null;
	    String cd = "00";
	    String SQL="";
	    String procName="processGenerateCalculateMonthly"; 
	    boolean HaveData=false;
	    db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);
	    
	    try{
	          
	      PSMap pmap = new PSMap();
	      JSONParser parser = new JSONParser();
	      JSONObject jSONObject = ((JSONObject)parser.parse(content));
	      //------------ Mandatory
	      String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
	      String username = Main.trim(jSONObject.get("USERNAME"));
	      String periodeFrom = Main.trim(jSONObject.get("PERIODE_FROM"));
	      String periodeTo  = Main.trim(jSONObject.get("PERIODE_TO"));
	      String shiftYn = Main.trim(jSONObject.get("SHIFT_YN"));
	      String division = Main.trim(jSONObject.get("DIVISION"));
	      String city = Main.trim(jSONObject.get("CITY"));
	      ArrayList<HashMap> arrMap;
	      System.out.println("shiftYn = "+shiftYn);
	      HashMap hmData;
	      
	      String lateYn = "";
	      String holidayYn = "N";
	      String workingMinutes = "";
	      String periode = "";
	      String absenId = "";
	      String outsideTown = "N";
	      double totalTariff = 0;
	      double tariffLembur = 0;
	      double WorkingTimeHours = 0;
	      double totalMealAllowance = 0;
	      double totalPay = 0;
	      
	      Integer tariffAllowance = 0;
	      Integer tariffTransport = 0;
	      Integer tariffUM = 0;
	      Integer workingTime = 0;
	      Integer attendanceBonus = 0;
	      Integer j = 0;
	      boolean calculateLateYn = false;
	      boolean calculateWFH = false;
	      boolean calculateOutside = false;
	      
	      // The first three bind positions are fixed, and j counts them so each optional filter
	      // appended below takes the next position. Example: no employee code, DIVISION 'D1' and
	      // CITY 'ALL' give four bindings, with 'D1' at position 4.
	      SQL = "SELECT DISTINCT AD.KODE_PEGAWAI FROM ATTENDANCE_DAILY AD LEFT JOIN MASTER_PEGAWAI MP ON (AD.KODE_PEGAWAI = MP.KODE_PEGAWAI) " +
			 "WHERE ATTENDANCE_DATE BETWEEN TO_DATE(?,'DD/MM/YYYY') AND TO_DATE(?,'DD/MM/YYYY') " +
	    	 "AND CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND MP.SHIFT_YN = ? ";   
	  	  pmap = new PSMap();
	  	  pmap.putVChar(1, periodeFrom); 
		  pmap.putVChar(2, periodeTo); 
		  pmap.putVChar(3, shiftYn); 
	  	  j=3;
	  	  // The employee filter is appended only when KODE_PEGAWAI is non-empty; DIVISION and CITY
	  	  // filters are skipped when they equal 'ALL' in any case.
	  	  if(!kodePegawai.isEmpty() || !kodePegawai.equalsIgnoreCase("")){
	  		  SQL = SQL + "AND AD.KODE_PEGAWAI = ? ";
	  		  j++;
	  		  pmap.putVChar(j, kodePegawai); 
	  	  }
	  	  
	  	  if(!division.equalsIgnoreCase("ALL")){
	  		  SQL = SQL + "AND MP.DIVISI = ? ";
	  		  j++;
	  		  pmap.putVChar(j, division); 
	  	  }
	  	  
	  	  if(!city.equalsIgnoreCase("ALL")){
	  		  SQL = SQL + "AND MP.KOTA_PEGAWAI = ? ";
	  		  j++;
	  		  pmap.putVChar(j, city); 
	  	  }
	      
	      arrMap = ps.getArrMap(SQL,pmap);
	      
	      while(!arrMap.isEmpty()){
		          hmData = arrMap.get(0);
		          
		          // reuse the request parameters, only the employee code changes
		          jSONObject.put("KODE_PEGAWAI", Main.trim(hmData.get("KODE_PEGAWAI")));
		          // The request object is reused with only KODE_PEGAWAI replaced, so
		          // calculateAbsen sees the same period, user and SHIFT_YN. calculateAbsen opens
		          // and commits on its own connection, so employees finished before a failure keep
		          // their results.
		          JSONObject calcResult = (JSONObject) parser.parse(calculateAbsen(jSONObject.toJSONString(),request));
		          if(!Main.trim(calcResult.get("sts_code")).equalsIgnoreCase("00")){
		        	  obj.put("sts_code", Main.trim(calcResult.get("sts_code")));
		        	  obj.put("sts_message", Main.trim(calcResult.get("sts_message")));
		        	  return obj.toJSONString();
		          }
		          ps.commit();
		          // Rows are consumed from the front until the list is empty, one calculation per
		          // distinct employee.
		          arrMap.remove(0);
	      }
	      
	      ps.commit();
	      
	      //======== SUMMARY
	      obj.put("sts_code", "00");
	      obj.put("sts_message", "Suceess Calculate Absent!");
	    }
	    catch (Exception ex)
	    {
	      // This rollback, like the commits above, acts on this method's own connection, which has
	      // only read the employee list.
	      ps.rollback();
	      ex.printStackTrace();
	      obj.put("sts_code","E9999");
	      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	    } finally {
	      if(db != null){
	          db.close();
	      }
	      System.out.println("obj = " + obj );
	      return obj.toJSONString();   
	    }
	  }
  
  /**
   * Computes overtime minutes for one attendance row. First it adds 60 minutes to JAM_PULANG
   * (Oracle adds 60/(24*60) of a day). It then returns the check-in to check-out span in minutes
   * less 600, but only when check-out is later than that shifted end on the check-in date.
   * Example: JAM_PULANG 17:00 gives 18:00; check-in 08:00 and check-out 20:00 on one day give 720
   * - 600 = 120. A negative value or any exception yields 0.
   */
  private static Integer genLembur(PSMap pmap, HashMap hmAbsenData, PS ps){
	  Integer lemburMinutes = 0;
	  String jamLembur = "";
	  String SQL = "";
	  
	  SQL = "SELECT TO_CHAR(TO_DATE(?,'HH24:MI') + (60/(24*60)),'HH24:MI') FROM DUAL";
	  pmap = new PSMap();
	  pmap.putVChar(1, Main.trim(hmAbsenData.get("JAM_PULANG")));
	  jamLembur = ps.getString(SQL, pmap);
	  
	  SQL = "SELECT ((TO_DATE(TO_CHAR(CHECK_OUT_DATE,'DD/MM/YYYY')||' '||CHECK_OUT,'DD/MM/YYYY HH24:MI') - TO_DATE(TO_CHAR(CHECK_IN_DATE,'DD/MM/YYYY')||' '||CHECK_IN,'DD/MM/YYYY HH24:MI'))*24*60) - (600) "
	  		+ "FROM ATTENDANCE_DAILY "
      		+ "WHERE ABSEN_ID = ? AND TO_DATE(TO_CHAR(CHECK_OUT_DATE,'DD/MM/YYYY')||' '||CHECK_OUT,'DD/MM/YYYY HH24:MI') > TO_DATE(TO_CHAR(CHECK_IN_DATE,'DD/MM/YYYY')||' '||?,'DD/MM/YYYY HH24:MI') ";
	  pmap = new PSMap();
	  pmap.putVChar(1, Main.trim(hmAbsenData.get("ABSEN_ID")));
	  pmap.putVChar(2, Main.trim(jamLembur));
	  
	  try {
		  lemburMinutes = Main.toInt(ps.getString(SQL, pmap));
		  
		  if (lemburMinutes < 0 ){
			  lemburMinutes = 0;
		  }
		  
	  } catch (Exception e) {
		  lemburMinutes = 0;
	  }
	  
	  
	  System.out.println("lemburMinutes = " + lemburMinutes);
	  return lemburMinutes;
  }
  
  /**
   * Returns true when check-in is later than JAM_MASUK on CHECK_IN_DATE. Otherwise it tests for
   * leaving before JAM_PULANG. The date placed in front of JAM_PULANG depends on whether the
   * check-out clock time precedes the check-in clock time.
   */
  private static boolean isLate(PSMap pmap, HashMap hmAbsenData, PS ps){
	  boolean isLate = false;
	  String gantiHariRoaster = "N";
	  String SQL = "";
	  
	  SQL = "SELECT 'Y' FROM DUAL WHERE TO_DATE(? || ?,'DD/MM/YYYY HH24:MI') >  TO_DATE(? || ?,'DD/MM/YYYY HH24:MI')";
	  pmap = new PSMap();
	  pmap.putVChar(1, Main.trim(hmAbsenData.get("CHECK_IN_DATE")));
	  pmap.putVChar(2, Main.trim(hmAbsenData.get("CHECK_IN")));
	  pmap.putVChar(3, Main.trim(hmAbsenData.get("CHECK_IN_DATE")));
	  pmap.putVChar(4, Main.trim(hmAbsenData.get("JAM_MASUK")));

	  // A late check-in settles the answer; the check-out tests run only for an on-time arrival.
	  if(ps.checkingSQL(SQL,pmap)){
		isLate = true;
	  }else{
		  SQL = "SELECT 'Y' FROM DUAL WHERE TO_DATE(?,'HH24:MI') <  TO_DATE(?,'HH24:MI')";
		  pmap.putVChar(1, Main.trim(hmAbsenData.get("CHECK_OUT")));
		  pmap.putVChar(2, Main.trim(hmAbsenData.get("CHECK_IN")));
		  if(ps.checkingSQL(SQL,pmap)){
			  gantiHariRoaster = "Y";
		  } 
		  SQL = "SELECT 'Y' FROM DUAL WHERE TO_DATE(? || ?,'DD/MM/YYYY HH24:MI') <  TO_DATE(? || ?,'DD/MM/YYYY HH24:MI')";
		  pmap = new PSMap();
		  pmap.putVChar(1, Main.trim(hmAbsenData.get("CHECK_OUT_DATE")));
		  pmap.putVChar(2, Main.trim(hmAbsenData.get("CHECK_OUT")));
		  if (!gantiHariRoaster.equalsIgnoreCase("Y")){
			  pmap.putVChar(3, Main.trim(hmAbsenData.get("CHECK_OUT_DATE")));
		  } else{
			  pmap.putVChar(3, Main.trim(hmAbsenData.get("CHECK_IN_DATE")));
		  }
		  pmap.putVChar(4, Main.trim(hmAbsenData.get("JAM_PULANG")));
		  if(ps.checkingSQL(SQL,pmap)){
			  isLate = true;
		  }
	  }	
	  
	  System.out.println("isLate = " + isLate);
	  return isLate;
  }
  
  /**
   * True when ATTENDANCE_DAILY holds a row for the employee on the 'YYYYMMDD' date whose check-in
   * or check-out remark or reason contains 'WFH' or 'wfh'. Mixed-case forms such as 'Wfh' do not
   * match. The map must hold ATTENDANCE_DATE_YYYYMMDD and KODE_PEGAWAI.
   */
  private static boolean cekWFH(HashMap hmPegawai, PS ps) {
	  PSMap map = new PSMap();
	  String SQL = "";
	  
	  SQL = "SELECT 'Y' FROM ATTENDANCE_DAILY WHERE to_char(attendance_date,'YYYYMMDD') = ? AND KODE_PEGAWAI = ? " 
      		+ "AND (REMARK_CHECKIN LIKE '%WFH%' OR REMARK_CHECKIN LIKE '%wfh%' OR REASON_CHECKIN LIKE '%WFH%' OR REASON_CHECKIN LIKE '%wfh%'"
      		+ "OR REMARK_CHECKOUT LIKE '%WFH%' OR REMARK_CHECKOUT LIKE '%wfh%'OR REASON_CHECKOUT LIKE '%WFH%' OR REASON_CHECKOUT LIKE '%wfh%')";
	  map = new PSMap();
      map.putVChar(1, Main.trim(hmPegawai.get("ATTENDANCE_DATE_YYYYMMDD")));
      map.putVChar(2, Main.trim(hmPegawai.get("KODE_PEGAWAI")));
	  return ps.checkingSQL(SQL, map);
  }
  
  /**
   * True when any non-holiday day of the non-shift listing lacks a check-in or check-out, or has
   * LATE_YN 'Y'; weekends count as holidays in that listing. Bindings follow the AbsenListNonShift
   * order, with the end date before the start date.
   */
  private static boolean cekBonusFail(PS ps, PSMap pmap, String kodePegawai, String periodeTo, String periodeFrom){
	  String SQL = "";
	  SQL = "SELECT 'Y' FROM (" + AbsenListNonShift() + ") WHERE HOLIDAY_YN != 'Y' AND ((CHECK_IN IS NULL OR CHECK_OUT IS NULL) OR LATE_YN = 'Y')";   
	  pmap = new PSMap();
	  pmap.putVChar(1, kodePegawai);
	  pmap.putVChar(2, kodePegawai);
	  pmap.putVChar(3, periodeTo);
      pmap.putVChar(4, periodeTo);
	  pmap.putVChar(5, periodeFrom);
	  pmap.putVChar(6, kodePegawai);
	  
	  return ps.checkingSQL(SQL,pmap);
  }
  
  /**
   * Decides outside-town by city name. The check-in city is normalised, mapped through SYS_CODES
   * from DESCR to CODE_REF, and compared case-insensitively with KOTA_PEGAWAI. A name with no
   * SYS_CODES match differs from a non-empty KOTA_PEGAWAI, so it counts as outside.
   */
  private static boolean cekOutsideCity(HashMap hmPegawai, PSMap pmap, PS ps){
	  boolean vReturn = false;
	  String SQL = "";
	  String absentCity = Main.trim(hmPegawai.get("CURRENT_CITY_IN"));
	  String basicCity = Main.trim(hmPegawai.get("KOTA_PEGAWAI"));
	  
	  // Normalising lower-cases the name, strips the listed region and prefix words and dots, then
	  // trims and upper-cases, so 'Kota Bandung' becomes 'BANDUNG'. The patterns have no word
	  // boundaries, so the same letters are also removed inside longer words.
	  absentCity = absentCity.toLowerCase()
              .replaceAll("(?i)kota", "")
              .replaceAll("(?i)city", "")
              .replaceAll("(?i)of", "")
              .replaceAll("(?i)kabupaten", "")
              .replaceAll("(?i)kab", "")
              .replaceAll("(?i)utara", "")
              .replaceAll("(?i)timur", "")
              .replaceAll("(?i)selatan", "")
              .replaceAll("(?i)barat", "")
              .replaceAll("(?i)north", "")
              .replaceAll("(?i)east", "")
              .replaceAll("(?i)regency", "")
              .replaceAll("(?i)daerah", "")
              .replaceAll("(?i)khusus", "")
              .replaceAll("(?i)ibu", "")
              .replaceAll("(?i)ibukota", "")
              .replaceAll("(?i)pusat", "")
              .replaceAll("(?i)south", "")
              .replaceAll("(?i)west", "")
              .replaceAll("\\.", "")
              .trim().toUpperCase();
	  
	  // DESCR is trimmed but compared exactly, so the upper-case normalised name must match the
	  // stored text including case.
	  SQL = "SELECT RTRIM(CODE_REF) FROM SYS_CODES WHERE TRIM(DESCR) = ? ";
	  pmap = new PSMap();
	  pmap.putVChar(1, absentCity);
	  absentCity = ps.getString(SQL,pmap);
	  
	 
	  // The check-out city is examined only when the check-in city matches, so one mismatching
	  // side is enough for true.
	  if(!basicCity.equalsIgnoreCase(absentCity)){
		  vReturn = true;
	  } else{
		  absentCity = Main.trim(hmPegawai.get("CURRENT_CITY_OUT"));
		  absentCity = absentCity.toLowerCase()
	              .replaceAll("(?i)kota", "")
	              .replaceAll("(?i)city", "")
	              .replaceAll("(?i)of", "")
	              .replaceAll("(?i)kabupaten", "")
	              .replaceAll("(?i)kab", "")
	              .replaceAll("(?i)utara", "")
	              .replaceAll("(?i)timur", "")
	              .replaceAll("(?i)selatan", "")
	              .replaceAll("(?i)barat", "")
	              .replaceAll("(?i)north", "")
	              .replaceAll("(?i)east", "")
	              .replaceAll("(?i)regency", "")
	              .replaceAll("(?i)daerah", "")
	              .replaceAll("(?i)khusus", "")
	              .replaceAll("(?i)ibu", "")
	              .replaceAll("(?i)ibukota", "")
	              .replaceAll("(?i)pusat", "")
	              .replaceAll("(?i)south", "")
	              .replaceAll("(?i)west", "")
	              .replaceAll("\\.", "")
	              .trim().toUpperCase();
		  
		  SQL = "SELECT RTRIM(CODE_REF) FROM SYS_CODES WHERE TRIM(DESCR) = ? ";
		  pmap = new PSMap();
		  pmap.putVChar(1, absentCity);
		  absentCity = ps.getString(SQL,pmap);
		  
		  if(!basicCity.equalsIgnoreCase(absentCity)){
			  vReturn = true; 
		  }
	  }
	  
	  return vReturn;
  }
  
  /**
   * Builds the shift-employee listing: one row per calendar day of the period, joined to that
   * day's ATTENDANCE_DAILY, ATTENDANCE_CALCULATION, MASTER_ROASTER, MASTER_HOLIDAY, MASTER_PEGAWAI
   * and the MASTER_TARIFF valid on the attendance date. Binds: 1 and 2 are the period end and 3
   * the period start (all 'DD/MM/YYYY'), 4 the employee for attendance, 5 the employee for the
   * roster. The outer query adds LATE_YN, RANGE_I_YN, RANGE_O_YN and LEMBUR from database
   * functions.
   */
  public static String AbsenList(){
	  // Day rows come from CONNECT BY counting back from the end date. A three-day range gives
	  // LEVEL 1 to 3 and the dates end, end minus one and end minus two, which the inner ORDER BY
	  // puts back in ascending order.
	  String SQL="";
	  
	  //----------- SHIFT
      
      SQL = "SELECT A.*, CASE "
      		+ "WHEN CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND JAM_MASUK NOT IN ('LIBUR','CUTI') AND JAM_MASUK IS NOT NULL AND JAM_PULANG NOT IN ('LIBUR','CUTI') AND JAM_PULANG IS NOT NULL THEN CEK_LATE(ABSEN_ID, HOLIDAY_YN, SHIFT_YN) "
      		+ "WHEN (CHECK_IN IS NULL OR CHECK_OUT IS NULL) AND ((JAM_MASUK NOT IN ('LIBUR','CUTI') AND JAM_MASUK IS NOT NULL AND JAM_PULANG NOT IN ('LIBUR','CUTI') AND JAM_PULANG IS NOT NULL) OR (JAM_MASUK IS NULL AND JAM_PULANG IS NULL)) THEN 'A' "
      		+ "WHEN CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND JAM_MASUK IN ('LIBUR','CUTI') AND JAM_MASUK IS NOT NULL AND JAM_PULANG IN ('LIBUR','CUTI') AND JAM_PULANG IS NOT NULL THEN 'N' "
      		+ "ELSE '' "
      		+ "END LATE_YN,"
      		+ "CASE "
      		+ "WHEN CHECK_IN IS NOT NULL AND JAM_MASUK NOT IN ('LIBUR','CUTI') AND JAM_MASUK IS NOT NULL THEN CEK_RANGE_ABSEN(CHECK_IN, JAM_MASUK, TO_CHAR (V_TANGGAL, 'DD/MM/YYYY'), 'I') "
      		+ "ELSE '' "
      		+ "END RANGE_I_YN,"
      		+ "CASE "
      		+ "WHEN CHECK_OUT IS NOT NULL AND JAM_PULANG NOT IN ('LIBUR','CUTI') AND JAM_PULANG IS NOT NULL THEN CEK_RANGE_ABSEN(CHECK_OUT, JAM_PULANG, TO_CHAR (V_TANGGAL, 'DD/MM/YYYY'), 'O') "
      		+ "ELSE '' "
      		+ "END RANGE_O_YN, "
      		+ "CASE WHEN CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND JAM_MASUK NOT IN ('LIBUR','CUTI') AND JAM_MASUK IS NOT NULL AND JAM_PULANG NOT IN ('LIBUR','CUTI') AND JAM_PULANG IS NOT NULL THEN CEK_LEMBUR_SHIFT(ABSEN_ID, JAM_MASUK, JAM_PULANG) ELSE 0 END LEMBUR  "
      		+ "FROM ( "
      		+ "SELECT A.TANGGAL V_TANGGAL, TO_CHAR(A.TANGGAL,'DD/MM/YYYY') TANGGAL, TO_CHAR (A.TANGGAL, 'Day') DAYS, AD.STATUS, LATITUDE_IN, LONGITUDE_IN, LATITUDE_OUT, LONGITUDE_OUT, AD.CURRENT_LOCATION_NAME_IN, AD.CURRENT_LOCATION_NAME_OUT, "
      		+ "AD.ATTENDANCE_DATE, TO_CHAR(AD.ATTENDANCE_DATE,'DD/MM/YYYY') ATTENDANCE_DATE_F, CHECK_IN, CHECK_OUT, MR.TANGGAL TANGGAL_JADWAL, "
      		+ "MR.JAM_MASUK, MR.JAM_PULANG, AD.ABSEN_ID, AD.APPROVE_YN, AD.APPROVE_BY, AD.JENIS_TARIFF, "
      		+ "CASE WHEN (REMARK_CHECKIN LIKE '%WFH%' OR REMARK_CHECKOUT LIKE '%WFH%') THEN 'WFH' ELSE AD.SITE_IN END SITE_IN , "
      		+ "CASE WHEN (REMARK_CHECKIN LIKE '%WFH%' OR REMARK_CHECKOUT LIKE '%WFH%') THEN 'WFH' ELSE AD.SITE_OUT END SITE_OUT , "
      		+ "CASE  "
      		+ "WHEN APPROVE_YN = 'Y' THEN 'Approved' "
      		+ "WHEN APPROVE_YN = 'N' THEN 'Rejected' "
      		+ "WHEN NVL(AD.ATTENDANCE_DATE,TO_DATE('01/01/1900','DD/MM/YYYY')) = TO_DATE('01/01/1900','DD/MM/YYYY') THEN 'No Absent' "
      		+ "WHEN CHECK_IN IS NULL OR CHECK_OUT IS NULL THEN 'No Absent' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NULL THEN 'No Roaster' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') IN ('LIBUR','CUTI') THEN 'Need Approval' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') NOT IN ('LIBUR','CUTI') AND (AD.SITE_IN = 'OTHR' OR AD.SITE_OUT = 'OTHR') "
      		+ "THEN 'Need Approval' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') NOT IN ('LIBUR','CUTI') AND ((CEK_RANGE_ABSEN(CHECK_IN, MR.JAM_MASUK, TO_CHAR (A.TANGGAL, 'DD/MM/YYYY'), 'I') != 'Y' OR CEK_RANGE_ABSEN(CHECK_OUT, MR.JAM_PULANG, TO_CHAR (A.TANGGAL, 'DD/MM/YYYY'), 'O') != 'Y')) THEN 'Need Approval' "
      		+ "ELSE '' "
      		+ "END KETERANGAN, "
      		+ "CEK_OUTSIDE(AD.ABSEN_ID,KOTA_PEGAWAI) OUTSIDE, "
      		+ "CASE  "
      		+ "WHEN APPROVE_YN = 'Y' THEN 'Y' "
      		+ "WHEN APPROVE_YN = 'N' THEN 'Y' "
      		+ "WHEN NVL(AD.ATTENDANCE_DATE,TO_DATE('01/01/1900','DD/MM/YYYY')) =TO_DATE('01/01/1900','DD/MM/YYYY') THEN 'N' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NULL THEN 'N' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') IN ('LIBUR','CUTI') THEN 'N' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') IN ('LIBUR','CUTI') THEN 'N' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') NOT IN ('LIBUR','CUTI') AND (AD.SITE_IN = 'OTHR' OR AD.SITE_OUT = 'OTHR') "
      		+ "THEN 'N' "
      		+ "WHEN AD.ATTENDANCE_DATE IS NOT NULL AND CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND MR.TANGGAL IS NOT NULL AND NVL(MR.JAM_MASUK,'NA') NOT IN ('LIBUR','CUTI') AND ((CEK_RANGE_ABSEN(CHECK_IN, MR.JAM_MASUK, TO_CHAR (A.TANGGAL, 'DD/MM/YYYY'), 'I') != 'Y' OR CEK_RANGE_ABSEN(CHECK_OUT, MR.JAM_PULANG, TO_CHAR (A.TANGGAL, 'DD/MM/YYYY'),'O') != 'Y')) THEN 'N' "
      		+ "ELSE 'Y' "
      		+ "END PROCESS, "
      		+ "TO_CHAR(CHECK_IN_DATE,'DD/MM/YYYY') CHECK_IN_DATE, TO_CHAR(CHECK_OUT_DATE,'DD/MM/YYYY') CHECK_OUT_DATE, "
      		+ "DECODE(NVL(MH.HOLIDAY_NAME,'X'),'X','N','Y') HOLIDAY_YN,MP.SHIFT_YN, MP.KOTA_PEGAWAI, MP.TARIFF_CODE, MT.TARIFF_OVERTIME, TO_CHAR(MT.TARIFF_OVERTIME / 60,'FM999.99') OVERTIME_PAY_MINS, MT.TARIFF_NORMAL, MT.TARIFF_HOLIDAY, MT.TARIFF_TRANSPORT, MT.TARIFF_BONUS, "
      		+ "TO_CHAR(MEAL_ALLOWANCE,'FM999,999,999') MEAL_ALLOWANCE, TO_CHAR(TRANSPORT_ALLOWANCE,'FM999,999,999') TRANSPORT_ALLOWANCE,"
      		+ " TO_CHAR(OVERTIME_PAY,'FM999,999,999') OVERTIME_PAY, TO_CHAR(TOTAL_PAY,'FM999,999,999') TOTAL_PAY, "
      		+ "(SELECT TRIM (CODE_REF) FROM SYS_CODES WHERE CODE_TP = 'TARIFF' AND DESCR = 'OUTSIDE_TOWN') TARIFF_ALLOWANCE,"
      		+ "(SELECT TRIM (CODE_REF) FROM SYS_CODES WHERE CODE_TP = 'WORK_TIME' AND DESCR = 'NORMAL_WORKTIME') WORKING_TIME, "
      		+ "CASE "
      		+ "WHEN CHECK_IN_DATE IS NOT NULL AND CHECK_OUT_DATE IS NOT NULL THEN ((TO_DATE(TO_CHAR(CHECK_OUT_DATE,'DD/MM/YYYY')||' '||CHECK_OUT,'DD/MM/YYYY HH24:MI') - TO_DATE(TO_CHAR(CHECK_IN_DATE,'DD/MM/YYYY')||' '||CHECK_IN,'DD/MM/YYYY HH24:MI'))*24*60) "
      		+ "ELSE 0 "
      		+ "END WORKING_MINUTES, "
      		+ "CURRENT_CITY_IN, CURRENT_CITY_OUT, TO_CHAR(A.TANGGAL,'YYYY/MM') PERIODE, AD.REASON_CHECKIN, AD.REASON_CHECKOUT "
      		+ "FROM (SELECT (TO_DATE(?,'DD/MM/YYYY') - LEVEL + 1) AS TANGGAL FROM DUAL "
      		+ "CONNECT BY LEVEL <= (TO_DATE(?,'DD/MM/YYYY') - TO_DATE(?,'DD/MM/YYYY') + 1)) A "
      		+ "LEFT JOIN ATTENDANCE_DAILY AD ON (TO_CHAR(AD.ATTENDANCE_DATE,'YYYYMMDD') =  TO_CHAR(A.TANGGAL,'YYYYMMDD') AND AD.KODE_PEGAWAI = ?) "
          	+ "LEFT JOIN ATTENDANCE_CALCULATION AC ON (AC.ABSEN_ID = AD.ABSEN_ID) "
          	+ "LEFT JOIN MASTER_ROASTER MR ON (TO_CHAR(MR.TANGGAL,'YYYYMMDD') =  TO_CHAR(A.TANGGAL,'YYYYMMDD') AND MR.KODE_PEGAWAI = ?) "
          	+ "LEFT JOIN MASTER_HOLIDAY MH ON (TO_CHAR(MH.HOLIDAY_DATE,'YYYYMMDD') =  TO_CHAR(A.TANGGAL,'YYYYMMDD')) "
          	+ "LEFT JOIN MASTER_PEGAWAI MP ON (MP.KODE_PEGAWAI = AD.KODE_PEGAWAI) "
          	+ "LEFT JOIN MASTER_TARIFF MT ON (MT.TARIFF_CODE = MP.TARIFF_CODE AND TO_CHAR(AD.ATTENDANCE_DATE,'YYYYMMDD') >= TO_CHAR(MT.START_DATE,'YYYYMMDD') AND TO_CHAR(AD.ATTENDANCE_DATE,'YYYYMMDD') <= TO_CHAR(MT.END_DATE,'YYYYMMDD'))"
          	+ "ORDER BY A.TANGGAL ASC "
          	+ ") A";
      
    // KETERANGAN and PROCESS are CASE chains evaluated top to bottom. An approved or rejected day
    // is processable whatever else holds. A roster day off (LIBUR/CUTI), an OTHR site or a check
    // time out of range needs approval and is not processed. A day with no attendance row reads
    // 'No Absent'. Tariff columns join on the attendance date, so such days carry no tariff
    // values.
    return SQL;
    
      
  }
  
  /**
   * Builds the non-shift listing over the same generated days, with JAM_MASUK and JAM_PULANG taken
   * from MASTER_WORKING_TIME for the employee's KOTA_PEGAWAI instead of a roster. Binds: 1 and 2
   * are the employee for those two subqueries, 3 and 4 the period end, 5 the period start, 6 the
   * employee for attendance. Saturdays, Sundays and MASTER_HOLIDAY dates give HOLIDAY_YN 'Y'. The
   * day names must come out in English for the session's date language, and TRIM removes the
   * padding of the 'Day' format.
   */
  public static String AbsenListNonShift(){
	  // PROCESS is 'Y' for decided days and for working days with no attendance row, which LATE_YN
	  // then marks 'A', so an absent working day reaches calculateAbsen only to block the bonus.
	  // Days with a missing check, an OTHR site where CEK_OUTSIDE gives 'N', or STATUS 'TBA'
	  // without a decision are left out. SITE_IN and SITE_OUT read 'WFH' when the matching remark
	  // or reason mentions it.
	  String SQL="";
      /** NON SHIFT Start **/
      SQL = "SELECT A.*, CASE "
	      		+ "WHEN CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND JAM_MASUK != 'LIBUR' AND JAM_MASUK IS NOT NULL AND JAM_PULANG != 'LIBUR' AND JAM_PULANG IS NOT NULL THEN CEK_LATE(ABSEN_ID, HOLIDAY_YN, SHIFT_YN) "
	      		+ "WHEN TRIM(DAYS) NOT IN ('Saturday','Sunday') AND KETERANGAN = 'No Absent' THEN 'A' "
	      		+ "WHEN SITE_IN = 'WFH' OR SITE_OUT = 'WFH' THEN 'A' "
	      		+ "ELSE '' "
	      		+ "END LATE_YN, "
	      		+ " CASE WHEN CHECK_IN IS NOT NULL AND CHECK_OUT IS NOT NULL AND JAM_MASUK != 'LIBUR' AND JAM_MASUK IS NOT NULL AND JAM_PULANG != 'LIBUR' AND JAM_PULANG IS NOT NULL THEN CEK_LEMBUR(ABSEN_ID, JAM_PULANG, HOLIDAY_YN) ELSE 0 END LEMBUR, "
	      		+ "CASE "
	      		+ "WHEN APPROVE_YN = 'Y' OR APPROVE_YN = 'N' THEN 'Y' "
	      		+ "WHEN NVL(ATTENDANCE_DATE,TO_DATE('01/01/1900','DD/MM/YYYY')) = TO_DATE('01/01/1900','DD/MM/YYYY') AND HOLIDAY_YN = 'N' THEN 'Y' "
	      		+ "WHEN NVL(ATTENDANCE_DATE,TO_DATE('01/01/1900','DD/MM/YYYY')) = TO_DATE('01/01/1900','DD/MM/YYYY') AND HOLIDAY_YN = 'Y' THEN 'N' "
	      		+ "WHEN (CHECK_IN IS NULL OR CHECK_OUT IS NULL) AND  HOLIDAY_YN = 'N' THEN 'N' "
	      		+ "WHEN (CHECK_IN IS NULL OR CHECK_OUT IS NULL) AND  HOLIDAY_YN = 'Y' THEN 'N' "
	      		+ "WHEN CEK_OUTSIDE(ABSEN_ID,KOTA_PEGAWAI) = 'N' AND ATTENDANCE_DATE IS NOT NULL AND (SITE_IN = 'OTHR' OR SITE_OUT = 'OTHR') THEN 'N' "
	      		+ "WHEN STATUS = 'TBA' AND APPROVE_YN IS NULL THEN 'N' "
	      		+ "ELSE 'Y' "
	      		+ "END PROCESS "
	  		+ "FROM ( "
			+ "SELECT "
				+ " A.TANGGAL V_TANGGAL, TO_CHAR(A.TANGGAL,'DD/MM/YYYY') TANGGAL, TO_CHAR (A.TANGGAL, 'Day') DAYS, AD.STATUS, LATITUDE_IN, LONGITUDE_IN, LATITUDE_OUT, LONGITUDE_OUT, AD.CURRENT_LOCATION_NAME_IN, AD.CURRENT_LOCATION_NAME_OUT, "
				+ "AD.ATTENDANCE_DATE, TO_CHAR(AD.ATTENDANCE_DATE,'DD/MM/YYYY') ATTENDANCE_DATE_F, CHECK_IN, CHECK_OUT, "
				+ "(SELECT TIME FROM MASTER_WORKING_TIME LEFT JOIN MASTER_PEGAWAI ON (KOTA_PEGAWAI = WORKTIME_CODE) WHERE KODE_PEGAWAI = ? AND WORKTIME_NAME = 'CHECK_IN') JAM_MASUK, "
				+ "(SELECT TIME FROM MASTER_WORKING_TIME LEFT JOIN MASTER_PEGAWAI ON (KOTA_PEGAWAI = WORKTIME_CODE) WHERE KODE_PEGAWAI = ? AND WORKTIME_NAME = 'CHECK_OUT') JAM_PULANG, "
				+ "AD.ABSEN_ID, AD.APPROVE_YN, AD.APPROVE_BY, AD.JENIS_TARIFF,"
				+ "CASE WHEN (REMARK_CHECKIN LIKE '%WFH%' OR REASON_CHECKIN LIKE '%WFH%') THEN 'WFH' ELSE AD.SITE_IN END SITE_IN , "
				+ "CASE WHEN (REMARK_CHECKOUT LIKE '%WFH%' OR REASON_CHECKOUT LIKE '%WFH%') THEN 'WFH' ELSE AD.SITE_OUT END SITE_OUT , "
				+ "CASE  "
					+ "WHEN APPROVE_YN = 'Y' THEN 'Approved' "
					+ "WHEN APPROVE_YN = 'N' THEN 'Rejected' "
					+ "WHEN NVL(AD.ATTENDANCE_DATE,TO_DATE('01/01/1900','DD/MM/YYYY')) = TO_DATE('01/01/1900','DD/MM/YYYY') THEN 'No Absent' "
					+ "WHEN CHECK_IN IS NULL OR CHECK_OUT IS NULL THEN 'No Absent' "
					+ "WHEN CEK_OUTSIDE(AD.ABSEN_ID,KOTA_PEGAWAI) = 'N' AND AD.ATTENDANCE_DATE IS NOT NULL AND ((CASE WHEN (REMARK_CHECKIN LIKE '%WFH%' OR REMARK_CHECKOUT LIKE '%WFH%') OR (REASON_CHECKIN LIKE '%WFH%' OR REASON_CHECKOUT LIKE '%WFH%') THEN 'WFH' ELSE AD.SITE_IN END) = 'OTHR' "
					+ "OR (CASE WHEN (REMARK_CHECKIN LIKE '%WFH%' OR REMARK_CHECKOUT LIKE '%WFH%') OR (REASON_CHECKIN LIKE '%WFH%' OR REASON_CHECKOUT LIKE '%WFH%') THEN 'WFH' ELSE AD.SITE_OUT END) = 'OTHR') "
					+ "THEN 'Need Approval' "
					+ "WHEN  AD.STATUS = 'TBA'  THEN  'Need Approval' "
					+ "ELSE '' END KETERANGAN, "
				+ "CASE WHEN NVL(MP.PROJECT_YN,'N') = 'Y' THEN 'N' "
				+ "ELSE CEK_OUTSIDE(AD.ABSEN_ID,KOTA_PEGAWAI) "
				+ "END OUTSIDE, "
				+ "TO_CHAR(CHECK_IN_DATE,'DD/MM/YYYY') CHECK_IN_DATE, TO_CHAR(CHECK_OUT_DATE,'DD/MM/YYYY') CHECK_OUT_DATE, "
				+ "CASE WHEN TRIM(TO_CHAR(A.TANGGAL, 'Day')) IN ('Saturday','Sunday') THEN 'Y' WHEN NVL(MH.HOLIDAY_NAME,'X') != 'X' THEN 'Y' ELSE 'N' END HOLIDAY_YN, MP.SHIFT_YN, KOTA_PEGAWAI, MP.TARIFF_CODE, MT.TARIFF_OVERTIME, TO_CHAR(MT.TARIFF_OVERTIME / 60,'FM999.99') OVERTIME_PAY_MINS, MT.TARIFF_NORMAL, MT.TARIFF_HOLIDAY, MT.TARIFF_TRANSPORT, MT.TARIFF_BONUS, TO_CHAR(MEAL_ALLOWANCE,'FM999,999,999') MEAL_ALLOWANCE, "
				+ "TO_CHAR(TRANSPORT_ALLOWANCE,'FM999,999,999') TRANSPORT_ALLOWANCE, TO_CHAR(OVERTIME_PAY,'FM999,999,999') OVERTIME_PAY, "
				+ "TO_CHAR(TOTAL_PAY,'FM999,999,999') TOTAL_PAY, (SELECT TRIM (CODE_REF) FROM SYS_CODES WHERE CODE_TP = 'TARIFF' AND DESCR = 'OUTSIDE_TOWN') TARIFF_ALLOWANCE,"
				+ "(SELECT TRIM (CODE_REF) FROM SYS_CODES WHERE CODE_TP = 'WORK_TIME' AND DESCR = 'NORMAL_WORKTIME') WORKING_TIME, CASE WHEN CHECK_IN_DATE IS NOT NULL AND CHECK_OUT_DATE IS NOT NULL THEN "
				+ "((TO_DATE(TO_CHAR(CHECK_OUT_DATE,'DD/MM/YYYY')||' '||CHECK_OUT,'DD/MM/YYYY HH24:MI') - TO_DATE(TO_CHAR(CHECK_IN_DATE,'DD/MM/YYYY')||' '||CHECK_IN,'DD/MM/YYYY HH24:MI'))*24*60) "
				+ "ELSE 0 "
				+ "END WORKING_MINUTES, CURRENT_CITY_IN, CURRENT_CITY_OUT, TO_CHAR(A.TANGGAL,'YYYY/MM') PERIODE, AD.REASON_CHECKIN, AD.REASON_CHECKOUT "
			+ "FROM (SELECT (TO_DATE(?,'DD/MM/YYYY') - LEVEL + 1) AS TANGGAL FROM DUAL "
				+ "CONNECT BY LEVEL <= (TO_DATE(?,'DD/MM/YYYY') - TO_DATE(?,'DD/MM/YYYY') + 1)) A "
			+ "LEFT JOIN ATTENDANCE_DAILY AD ON (TO_CHAR(AD.ATTENDANCE_DATE,'YYYYMMDD') =  TO_CHAR(A.TANGGAL,'YYYYMMDD') AND AD.KODE_PEGAWAI = ?) "
			+ "LEFT JOIN ATTENDANCE_CALCULATION AC ON (AC.ABSEN_ID = AD.ABSEN_ID) "
			+ "LEFT JOIN MASTER_HOLIDAY MH ON (TO_CHAR(MH.HOLIDAY_DATE,'YYYYMMDD') =  TO_CHAR(A.TANGGAL,'YYYYMMDD')) "
			+ "LEFT JOIN MASTER_PEGAWAI MP ON (MP.KODE_PEGAWAI = AD.KODE_PEGAWAI) "
			+ "LEFT JOIN MASTER_TARIFF MT ON (MT.TARIFF_CODE = MP.TARIFF_CODE AND TO_CHAR(AD.ATTENDANCE_DATE,'YYYYMMDD') >= TO_CHAR(MT.START_DATE,'YYYYMMDD') AND TO_CHAR(AD.ATTENDANCE_DATE,'YYYYMMDD') <= TO_CHAR(MT.END_DATE,'YYYYMMDD')) "
			+ "ORDER BY A.TANGGAL ASC "
		+ ") A";
      
      /** NON SHIFT End **/
    return SQL;
  }

}
