/*
 * Answers nota monitoring, settings and dashboard requests: each static method takes a JSON
 * request string and returns a JSON string holding data, sts_code and sts_message. Each call opens
 * its own connection with Main.createAndConnectDB, wraps it in a PS and closes it in its finally
 * block, so calls share no connection or state. Read methods put query rows under data, then
 * insert one ET_LOG row with the caller's USERNAME and ADDR and commit. The settings updaters
 * write a NOTA_AUDIT row with old value, new value and the caller's note before changing the
 * setting. Status 00 marks success, A0001 a processDML call that returned false, and E9999 a
 * caught exception.
 */
package com.pellario.myphi.process;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import javax.servlet.http.HttpServletRequest;
import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static request handlers that read a JSON request, run queries or DML statements against the
 * database, write an audit or log row, and return a JSON response string.
 */
public class NotaProcess {


	/**
	 * Lists yard notas from INVOICE_HEADER that have a live ITGR_HEADER row but no DOC_NUMBER yet,
	 * and no successful create-nota call logged in the past hour, then records the request in
	 * ET_LOG. Expects a JSON object with USERNAME and ADDR. Responds with data and sts_code 00 on
	 * success, A0001 when the ET_LOG insert returns false, and E9999 when anything inside the try
	 * throws.
	 */
	public static String listNotaSap(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "listNotaSap";

	    // The connection and PS are created before the try, so an exception thrown here or by the
	    // PS constructor reaches the caller directly and no JSON is produced; the finally block
	    // only runs once the try has been entered.
	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
	        // Text that is not valid JSON throws ParseException, and a valid JSON array or bare
	        // value fails this cast with ClassCastException; both end in the catch below and come
	        // back as E9999.
	        JSONObject jSONObject = (JSONObject) parser.parse(content);//MAPPING TO OBJECT
	        String TGL1 = Main.trim(jSONObject.get("TGL1")) ;		
			String TGL2 = Main.trim(jSONObject.get("TGL2")) ;
			String FLG = Main.trim(jSONObject.get("FLG")) ;
	        String addr = Main.trim(jSONObject.get("ADDR")) ; 
			String username = Main.trim(jSONObject.get("USERNAME")) ; 
	        String data = "" ; 
	        int imap = 7;
	
	        System.out.println("________________________");
	        System.out.println("list "+"Yard");
	        System.out.println("________________________");
			
				// Keeps ITGR_HEADER rows that are not cancelled (TGL_BATAL null), joined on
				// ORDER_NO = BKTXT and created between 99 days and 30 minutes ago; Oracle date
				// arithmetic counts in days, so 30/60/24 is 30 minutes. The left join to
				// PRM_LOG_API plus E.process_id IS NULL keeps only headers with no
				// FEInboundCreateNota row of status 00 created within the last 60/60/24 day, which
				// is one hour. NOT IN also drops rows with a null INVOICE_NO, because that
				// comparison is unknown rather than true.
				SQL = " "
				+ " SELECT HEADER_ID,C.JENIS,FULL_NAME, TRIM(A.ORDER_SERVICE_CODE) SERVICE_CD, A.INVOICE_NO, A.ORDER_NO, "
				+ " TO_CHAR(NVL(A.INVOICE_AMOUNT,0),'999G999G999') TOTAL_AMOUNT, CASE WHEN GL_CODE2 ='4' THEN 'Process' ELSE A.NO_EPB END NO_EPB, "
				+ "	DECODE(TRIM(A.NO_EPB_SAP),NULL,A.NO_EPB,A.NO_EPB_SAP) NO_EPB_SAP , "
				+ "	TO_CHAR(C.CREATION_DATE,'dd/mm/yyyy') TGL_FAKTUR, "
				+ "	A.CURRENCY, A.NO_FAKTUR NO_FAKTUR , TO_CHAR (NVL(TRUNC (TOTAL_AMOUNT * 0.02), 0),'999G999G999') PPH_AMOUNT, A.BANK_CD, "
				+ "	CASE WHEN INVOICE_TYPE IN ('Y','N','SD') THEN TO_CHAR(TGL_LUNAS,'dd/mm/yyyy') ELSE "
				+ "	TO_CHAR(C.CREATION_DATE,'dd/mm/yyyy') END SEND_TO_BANK, "
				+ " INVOICE_AMOUNT,TRUNC (TOTAL_AMOUNT * 0.02) PPH_23,  "
				+ "	TRIM(A.CUSTOMER) CUSTOMER, (SELECT TRIM(DESCR) FROM SYS_CODES_LOCAL I WHERE I.CODE_TP ='PAYMENTCD' AND TRIM(I.CODE_REF) = "
				+ "	TRIM(A.JENIS_PEMBAYARAN)) JENIS_PEMBAYARAN,'TPKS'||TO_CHAR(A.CREATED_DATE,'yyyymmddhh24miss')||TRIM(INVOICE_NO) SEQUENCES,"
				+ "	CASE WHEN A.MATERAI_AMOUNT =0 THEN 'TIDAK' ELSE 'IYA' END METERAI "
				+ " ,TO_CHAR(CREATION_DATE,'dd/mm/yyyy hh24:mi')  CREATE_NOTA "
				+ "	FROM INVOICE_HEADER A JOIN ITGR_HEADER C ON A.ORDER_NO = C.BKTXT AND C.TGL_BATAL IS NULL "
				+ "	JOIN CUSTOMER D ON A.CUSTOMER = D.CUSTOMER "
				+ "	LEFT JOIN PRM_LOG_API E ON C.HEADER_ID = E.process_id AND URL='FEInboundCreateNota' AND E.CREATED_DATE >  sysdate - 60/60/24  "
				+ " AND RESPONSE_STATUS='00' "
				+ " WHERE NVL(TRIM(INVOICE_TYPE),'Y') NOT IN ('N','R','X','D') "
				+ " AND E.process_id IS NULL "
				+ " AND INVOICE_NO NOT IN ('null','NONE','?') "
				+ " AND ORDER_SERVICE_CODE NOT IN ('OTHERS') "
				+ " AND C.creation_date between  sysdate-99  and sysdate - 30/60/24 "
				+ "  AND DOC_NUMBER IS NULL "
				+ " ORDER BY C.CREATION_DATE  DESC ";
		    
				
				// In the columns above, INVOICE_TYPE goes through NVL(...,'Y') in the WHERE but is
				// tested raw in SEND_TO_BANK, so a null type passes the filter yet takes the
				// creation-date branch. PPH_AMOUNT is 2 percent of TOTAL_AMOUNT truncated:
				// 1,250,999 gives 25,019.98, shown as 25,019 with the session's group separator.
				// The 999G999G999 masks hold nine digits, so Oracle prints # signs for larger
				// values. METERAI is TIDAK only for a zero MATERAI_AMOUNT; a null amount reaches
				// the ELSE and reads IYA.
				pmap = new PSMap();
				// JENIS_PEMBAYARAN comes from a scalar subquery on SYS_CODES_LOCAL, and a code
				// that matches more than one PAYMENTCD row makes Oracle reject the whole
				// statement. SEQUENCES joins a fixed prefix, A.CREATED_DATE as fourteen digits and
				// the trimmed INVOICE_NO. The map passed here is fresh and empty because the
				// statement has no placeholders.
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				// sts_code is set to 00 before the log insert; the A0001 branch below overwrites
				// both status keys but leaves data in place, so a failed log insert still returns
				// the rows.
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        // Every call writes one ET_LOG row: the caller's USERNAME, a fixed PROGRAM text naming
	        // this listing, and ADDR, bound in that order to the three placeholders.
	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Monitoring Nota Failed - "+"Yard") ;
	        pmap.putVChar(3,addr) ;

	        // On false the method returns without calling commit; the finally block still closes
	        // the connection and supplies the value the caller actually receives.
	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
	            // The ET_LOG insert is the only write in this method, so this commit covers just
	            // that row.
	            ps.commit();
	        }



	    } catch (Exception err) {
	        err.printStackTrace();

	        // Commons.getErrorMessage receives ps, which always exists here because it was built
	        // before the try; data stays in obj when the exception came after the query.
	        obj.put("sts_code",  "E9999");
	        obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));

	    } finally {
	        // Runs on every path that entered the try, including the early A0001 return, so the
	        // connection is closed once per call.
	        if (db != null)

	            db.close();

	        contentReturn = obj.toJSONString();

	        // A return inside finally decides the method's result: it replaces the early return's
	        // value, which is the same text because obj is not changed in between, and it also
	        // discards any Throwable that the catch did not handle.
	        return contentReturn;
	    }
	}


	/**
	 * Reads the KD_BAYAR1 setting rows from SYS_CODES_LOCAL and adds a label to each: trimmed
	 * CODE_REF 'N' gets the named payment label, anything else, null included, gets KODE BAYAR
	 * LOCAL. Logs the call to ET_LOG and commits. Expects USERNAME and ADDR and responds with data
	 * and sts_code 00, or A0001 or E9999.
	 */
	public static String ServiceKDBayar(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "ServiceKDBayar";

	    // As in every method here, the connection is opened outside the try, so a failure to
	    // connect propagates instead of becoming an E9999 response.
	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
	        JSONObject jSONObject = (JSONObject) parser.parse(content);//MAPPING TO OBJECT
	        String addr = Main.trim(jSONObject.get("ADDR")) ; 
			String username = Main.trim(jSONObject.get("USERNAME")) ; 
	        String data = "" ; 
	        int imap = 7;
	
	        System.out.println("________________________");
	        System.out.println("list "+"ServiceKDBayar");
	        System.out.println("________________________");
			
				// The CASE compares the trimmed CODE_REF with an uppercase 'N' only, so a stored
				// lowercase n is labelled KODE BAYAR LOCAL here, while UpdateServiceKDBayar labels
				// n like N in its audit row. Every row with code_tp KD_BAYAR1 is returned, and
				// UpdateServiceKDBayar changes all of them at once.
				SQL = "SELECT  CASE WHEN TRIM(CODE_REF)='N' THEN 'PELINDO PAY' ELSE 'KODE BAYAR LOCAL' end kode_local, CODE_REF,code_tp  from sys_codes_local where code_tp ='KD_BAYAR1'";
				pmap = new PSMap();
				
				// The query has no placeholders, so the empty map created just above is passed
				// unchanged.
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        // Same three-column ET_LOG insert as the other read methods, with this method's own
	        // PROGRAM text.
	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Service Kode Bayar - Nota") ;
	        pmap.putVChar(3,addr) ;

	        // A false return answers A0001 with no commit; the rows already put under data remain
	        // in the response.
	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
	            // Commit covers only the ET_LOG row, since the select wrote nothing.
	            ps.commit();
	        }



	    } catch (Exception err) {
	        err.printStackTrace();

	        obj.put("sts_code",  "E9999");
	        // The message text comes from Commons for code E9999; the stack trace printed above is
	        // the only record of the actual exception.
	        obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));

	    } finally {
	        if (db != null)

	            db.close();

	        contentReturn = obj.toJSONString();

	        // The finally return is the single exit value for every path through the try, the
	        // A0001 return included.
	        return contentReturn;
	    }
	}


	/**
	 * Changes the KD_BAYAR1 setting to the SERVICE value from the request after recording the
	 * change in NOTA_AUDIT. The CATATAN note must be at least 7 characters; shorter notes end the
	 * call at once with a message and nothing is written. The audit insert and the update are
	 * committed together, then an ET_LOG row is inserted and committed on its own. Expects ADDR,
	 * USERNAME, SERVICE, SERVICE_OLD and CATATAN.
	 */
	public static String UpdateServiceKDBayar(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "UpdateServiceKDBayar";

	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
	        JSONObject jSONObject = (JSONObject) parser.parse(content);//MAPPING TO OBJECT
	        String addr = Main.trim(jSONObject.get("ADDR")) ; 
			String username = Main.trim(jSONObject.get("USERNAME")) ; 
	        String service = Main.trim(jSONObject.get("SERVICE")) ; 
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD")) ; 
			String catatan = Main.trim(jSONObject.get("CATATAN")) ; 
			String alert ="";
	        String data = "" ; 
	        int imap = 7;
			String query = "";
			// Length is taken after Main.trim, so a 7-character note passes and a 2-character note
			// such as ok is rejected; the check runs before any DML, so a rejected call writes
			// nothing.
			int length = catatan.length();
			if(length < 7){
				alert ="Notes harus jelas";
				// This rejection carries sts_code 00, the same code as success; only sts_message
				// tells the two apart, and no data key is set.
				obj.put("sts_code", "00");
				obj.put("sts_message",alert);
				// Returning here still runs the finally block, which closes the connection and
				// returns the same text.
				contentReturn = obj.toJSONString();
				return contentReturn;
			}
	
	       
	        String service_old_descr ="";
	        // SERVICE_OLD only becomes a label for the audit row; it is not compared with the
	        // stored CODE_REF, so the recorded old value is whatever the caller sent. N in either
	        // case maps to the named label, every other value to KODE BAYAR LOCAL.
	        if(service_old.trim().equalsIgnoreCase("N")){
			    service_old_descr ="PELINDO PAY";
		    }else{
		  	 service_old_descr ="KODE BAYAR LOCAL";
		    } 


			String service_descr ="";
	        // Same mapping for the new value: the label goes to NOTA_AUDIT, while the raw SERVICE
	        // text is what the UPDATE stores.
	        if(service.trim().equalsIgnoreCase("N")){
			    service_descr ="PELINDO PAY";
		    }else{
		  	 service_descr ="KODE BAYAR LOCAL";
		    } 
			 
				// NOTA_AUDIT takes seven bound values plus SYSDATE for CRT_TS: activity, item
				// field, old label, new label, user, address and the note as REMARK; the putVChar
				// indexes below must follow this placeholder order.
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
				    + "VALUES (?,?,?,?,?,SYSDATE,?,?) ";

				// FIELD VARCHAR DATA
				pmap = new PSMap();
				pmap.putVChar(1,"KDBAYAR");
				pmap.putVChar(2,"KODE BAYAR");
				pmap.putVChar(3,service_old_descr);
				pmap.putVChar(4,service_descr);
				pmap.putVChar(5,username);
			    pmap.putVChar(6,addr);
			    pmap.putVChar(7,catatan);
				
				// If the audit insert returns false, the update is not attempted and this method
				// has committed nothing.
				if (ps.processDML(SQL, pmap) == false) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message",
							"Error when insert [NOTA_AUDIT]");

					contentReturn = obj.toJSONString();
					return contentReturn;
				} else {
				// The WHERE names only code_tp, so every KD_BAYAR1 row receives the new CODE_REF.
				SQL = "UPDATE sys_codes_local SET CODE_REF=? WHERE code_tp ='KD_BAYAR1' ";
				         
				         
							pmap = new PSMap();
							pmap.putVChar(1,service);
							// On false the audit row inserted above is left uncommitted by this
							// method and the call answers A0001.
							if (ps.processDML(SQL, pmap) == false) {
								obj.put("sts_code", "A0001");
								obj.put("sts_message","Error when update data.[WEB_EMAIL_BLAST_SERVICE]");
				     	
								contentReturn = obj.toJSONString();
								return contentReturn;
							} else {

								// This commit covers both the audit insert and the update, which
								// ran through the same PS, so the audit record and the new setting
								// are committed together.
								ps.commit();
								
								// Success is recorded before the log insert; a failing ET_LOG
								// insert below replaces it with A0001 even though the setting
								// change has already been committed.
								obj.put("sts_code",cd);
								obj.put("sts_message","Success Update Service");
							}
					}

	       
		    // The ET_LOG row is written only after the setting change succeeded; every earlier
		    // exit skips it.
		    SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
			          "VALUES (?,?,?) ";

			pmap = new PSMap() ;
			pmap.putVChar(1,username) ;
			pmap.putVChar(2,"Update Kode Bayar - Nota") ;
			pmap.putVChar(3,addr) ;

			// This is the only place where a committed change can still be answered with A0001.
			if (ps.processDML(SQL, pmap) == false) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				contentReturn = obj.toJSONString();
				return contentReturn;
			} else {
				// Second commit, covering only the ET_LOG row.
				ps.commit();
			}
	       

	    } catch (Exception err) {
	        err.printStackTrace();

	        obj.put("sts_code",  "E9999");
	        // An exception after the first commit, such as one from the ET_LOG insert, leaves the
	        // setting changed while the response says E9999.
	        obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));

	    } finally {
	        if (db != null)

	            db.close();

	        contentReturn = obj.toJSONString();

	        // The response text is taken from obj here on every path, including the note-length
	        // rejection and each A0001 exit.
	        return contentReturn;
	    }
	}

	/**
	 * Returns the trimmed DESCR of the SYS_CODES_LOCAL row keyed LOCKING and FLG, the value
	 * UpdateLocking writes, then logs the call in ET_LOG. Expects USERNAME and ADDR; responds with
	 * data and sts_code 00, or A0001 or E9999.
	 */
	public static String ServiceLocking(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "ServiceLocking";

	    // Connection setup sits outside the try, as in the other handlers.
	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
	        JSONObject jSONObject = (JSONObject) parser.parse(content);//MAPPING TO OBJECT
	        String addr = Main.trim(jSONObject.get("ADDR")) ; 
			String username = Main.trim(jSONObject.get("USERNAME")) ; 
	        String data = "" ; 
	        int imap = 7;
	
	        System.out.println("________________________");
	        System.out.println("list "+"ServiceLocking");
	        System.out.println("________________________");
			
				// Selects by both code_tp and CODE_REF, the same key UpdateLocking uses in its
				// UPDATE, so reader and writer address the same row.
				SQL = "SELECT TRIM(DESCR)DESCR FROM  SYS_CODES_LOCAL a where code_tp ='LOCKING' AND CODE_REF='FLG'";
				pmap = new PSMap();
				
				// The statement has no placeholders, so the empty map goes through unchanged.
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        // The PROGRAM text written here is the same one ServiceKDBayar writes.
	        pmap.putVChar(2,"Service Kode Bayar - Nota") ;
	        pmap.putVChar(3,addr) ;

	        // A false return answers A0001 without a commit and keeps the rows under data.
	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
	            // Commit covers only the ET_LOG row.
	            ps.commit();
	        }



	    } catch (Exception err) {
	        err.printStackTrace();

	        obj.put("sts_code",  "E9999");
	        obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));

	    } finally {
	        if (db != null)

	            db.close();

	        contentReturn = obj.toJSONString();

	        // Result of every path through the try, produced after the connection is closed.
	        return contentReturn;
	    }
	}


	/**
	 * Reads the BARCODE_EXCEPTION row of WEB_EMAIL_BLAST_SERVICE and labels its TYPEZ value: 0
	 * OFF, 1 AUTO COLLECTION, 2 CASH PAYMENT, 3 both. UpdateException writes the same column. Logs
	 * the call in ET_LOG and commits.
	 */
	public static String ServiceException(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "ServiceLocking";

	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
	        JSONObject jSONObject = (JSONObject) parser.parse(content);//MAPPING TO OBJECT
	        String addr = Main.trim(jSONObject.get("ADDR")) ; 
			String username = Main.trim(jSONObject.get("USERNAME")) ; 
	        String data = "" ; 
	        int imap = 7;
	
	        System.out.println("________________________");
	        System.out.println("list "+"ServiceException");
	        System.out.println("________________________");
			
				// The CASE has no ELSE, so a TYPEZ outside 0 to 3, or null, gives a null DESCR
				// while SERVICE and TYPEZ are still returned raw; the labels here match the ones
				// UpdateException writes into its audit row.
				SQL = "SELECT CASE WHEN TYPEZ =0 THEN 'OFF' WHEN TYPEZ =1 THEN 'AUTO COLLECTION' WHEN TYPEZ =2 THEN 'CASH PAYMENT' WHEN TYPEZ =3 THEN 'AUTO COLLECTION AND CASH PAYMENT' END DESCR,SERVICE,TYPEZ  FROM WEB_EMAIL_BLAST_SERVICE WHERE SERVICE='BARCODE_EXCEPTION'";
				pmap = new PSMap();
				
				// No placeholders, so the empty map is passed as is.
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        // Logged under its own PROGRAM text, distinct from ServiceLocking although that name
	        // is held in procName.
	        pmap.putVChar(2,"Service Exception - Nota") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
	            // Commit covers only the ET_LOG row.
	            ps.commit();
	        }



	    } catch (Exception err) {
	        err.printStackTrace();

	        obj.put("sts_code",  "E9999");
	        obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));

	    } finally {
	        if (db != null)

	            db.close();

	        contentReturn = obj.toJSONString();

	        // The finally return is the only value the caller sees, whatever path the try took.
	        return contentReturn;
	    }
	}


	/**
	 * Reads the WEBACESS1 rows of SYS_CODES_LOCAL and labels them ON when the trimmed CODE_REF is
	 * 'N' and OFF otherwise, null included. Logs the call in ET_LOG and commits.
	 */
	public static String ServiceWebaccess(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "ServiceWebaccess";

	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
	        JSONObject jSONObject = (JSONObject) parser.parse(content);//MAPPING TO OBJECT
	        String addr = Main.trim(jSONObject.get("ADDR")) ; 
			String username = Main.trim(jSONObject.get("USERNAME")) ; 
	        String data = "" ; 
	        int imap = 7;
	
	        System.out.println("________________________");
	        System.out.println("list "+"ServiceWebaccess");
	        System.out.println("________________________");
			
				// code_tp is spelled WEBACESS1 both here and in UpdateWebaccess; changing the
				// spelling in only one of the two would leave the reader and the writer on
				// different rows.
				SQL = "SELECT  CASE WHEN TRIM(CODE_REF)='N' THEN 'ON' ELSE 'OFF' end kode_local, CODE_REF,code_tp  FROM  SYS_CODES_LOCAL a where code_tp ='WEBACESS1' ";
				pmap = new PSMap();
				
				// The empty map matches a statement with no placeholders.
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        // Each read handler logs a distinct PROGRAM text, which is how ET_LOG rows can be
	        // traced back to the handler here.
	        pmap.putVChar(2,"Service Webaccess - Nota") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
	            // Commit covers only the ET_LOG row.
	            ps.commit();
	        }



	    } catch (Exception err) {
	        err.printStackTrace();

	        obj.put("sts_code",  "E9999");
	        obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));

	    } finally {
	        if (db != null)

	            db.close();

	        contentReturn = obj.toJSONString();

	        // The text returned here is built after the connection is closed.
	        return contentReturn;
	    }
	}


	/**
	 * Writes the LOCKING/FLG setting after a NOTA_AUDIT record, with one commit at the end
	 * covering the audit row, the update and the ET_LOG row. Unlike UpdateServiceKDBayar it stores
	 * SERVICE and SERVICE_OLD unlabelled in the audit row and writes SERVICE into DESCR rather
	 * than CODE_REF. Notes shorter than 7 characters end the call with sts_code 00 and a message
	 * before any DML.
	 */
	public static String UpdateLocking(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "UpdateLocking";
		
		// Connection setup sits outside the try, so a connect failure propagates to the caller.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String service = Main.trim(jSONObject.get("SERVICE"));
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			String alert = "";
			String data = "";
			int imap = 7;
			String query = "";
			
			// imap holds the minimum note length, 7; a 6-character note such as cek ok fails the
			// test below and nothing is written.
			int length = catatan.length();
			
			// The test runs before any DML, so the reject path needs no cleanup besides closing
			// the connection in finally.
			if(length<imap){
						
				alert = "Notes harus jelas";
				
				// The reject path answers sts_code 00 with the message text; callers tell it from
				// success by sts_message alone.
				obj.put("sts_code", "00");
				obj.put("sts_message", alert);
				
				// Returning here still runs the finally block, which closes the connection.
				return obj.toJSONString();
			}else{
			
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
						+ "VALUES (?,?,?,?,?,SYSDATE,?,?) ";		
					
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, "LOCKING");
				pmap.putVChar(2, "LOCKING");
				// Old and new values go in raw, so the audit row shows exactly the text the caller
				// sent, not a label.
				pmap.putVChar(3, service_old);
				pmap.putVChar(4, service);
				pmap.putVChar(5, username);
				pmap.putVChar(6, addr);
				pmap.putVChar(7, catatan);
				
				// Each early return below skips the single commit at the end, so on those paths
				// none of this method's writes are committed by it.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [NOTA_AUDIT]");
					
					return obj.toJSONString();
				}
				
				// Updates DESCR, the column ServiceLocking reads, on the row keyed by both code_tp
				// and CODE_REF.
				SQL = "UPDATE sys_codes_local SET DESCR=? WHERE code_tp ='LOCKING' AND CODE_REF='FLG' ";
			
				pmap = new PSMap();
				// The raw SERVICE text is stored as DESCR; no mapping is applied.
				pmap.putVChar(1, service);
				
				// Execute DML Statement
				if (!ps.processDML(SQL, pmap)) {
					// A0001 here leaves the audit insert uncommitted by this method.
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[SYS_CODES_LOCAL]");
					
					return obj.toJSONString();
				}
				
				// Set before the ET_LOG insert, whose failure replaces it with A0001.
				obj.put("sts_code", cd);
				obj.put("sts_message", "Success Update Service");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				// The ET_LOG row is part of the same uncommitted work as the audit row and the
				// update until the commit below.
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Locking - Nota");
				pmap.putVChar(3, addr);
				
				// On false none of the three writes is committed, so the setting keeps its old
				// value as far as this method is concerned.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			}
			
		}catch(Exception e){
			// An exception at any step also skips the commit.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			// Closes the connection on every path, including the reject and A0001 returns.
			if (db !=null){
				db.close();
			}
			// This return decides the method's result for all paths through the try.
			return obj.toJSONString();
		}	
	}
	
	/**
	 * Changes the WEBACESS1 CODE_REF setting that ServiceWebaccess reads, after writing a
	 * NOTA_AUDIT row with ON/OFF labels for the old and new values. Notes under 7 characters end
	 * the call with sts_code 00 before any write. The audit row and the update are committed
	 * before the ET_LOG insert, which gets its own commit.
	 */
	public static String UpdateWebaccess(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "UpdateWebaccess";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			// A body that does not parse, or that is not a JSON object, ends in the catch as E9999
			// before any write.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String service = Main.trim(jSONObject.get("SERVICE"));
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			String alert = "";
			String service_old_descr = "";
			String data = "";
			int imap = 7;
			String query = "";
			
			// Same 7-character minimum as the other settings updaters, measured on the trimmed
			// note.
			int length = catatan.length();
			
			// A 6-character note is rejected with sts_code 00 and a message, and no DML runs.
			if(length<imap){
						
				alert = "Notes harus jelas";
				
				obj.put("sts_code", "00");
				obj.put("sts_message", alert);
				
				return obj.toJSONString();
			}else{
				
				// N in either case is labelled ON and everything else OFF, mirroring the CASE in
				// ServiceWebaccess; the labels only feed the audit row.
				if (service_old.trim().equalsIgnoreCase("N")) {
		        	service_old_descr = "ON";
				} else {
		        	service_old_descr = "OFF";
				}
				
				String service_descr = "";
				
				// Same mapping for the new value; SERVICE N records NEW_VAL ON while the update
				// stores the text N.
				if (service.trim().equalsIgnoreCase("N")) {
		        	service_descr = "ON";
				} else {
		        	service_descr = "OFF";
				}
				
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
						+ "VALUES (?,?,?,?,?,SYSDATE,?,?) ";		
					
				// Oracle Parameter Binding
				pmap = new PSMap();
				// Seven binds in placeholder order: activity, item field, old label, new label,
				// user, address and note.
				pmap.putVChar(1, "WEBACCESS");
				pmap.putVChar(2, "WEBACCESS");
				pmap.putVChar(3, service_old_descr);
				pmap.putVChar(4, service_descr);
				pmap.putVChar(5, username);
				pmap.putVChar(6, addr);
				pmap.putVChar(7, catatan);
				
				// If the audit insert returns false, the setting is not touched and nothing is
				// committed by this method.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [NOTA_AUDIT]");
					
					return obj.toJSONString();
				}
				
			// No CODE_REF filter, so all WEBACESS1 rows receive the raw SERVICE value.
			SQL = "UPDATE sys_codes_local SET CODE_REF=? WHERE code_tp ='WEBACESS1'  ";
				
				pmap = new PSMap();
				// The bound value is the raw request text, not the ON/OFF label.
				pmap.putVChar(1, service);
				
				// Execute DML Statement
				if (!ps.processDML(SQL, pmap)) {
					// A0001 here leaves the audit row uncommitted by this method.
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[SYS_CODES_LOCAL]");
					
					return obj.toJSONString();
				}
				
				// Commit to Oracle Database
				ps.commit();
		
				// Status is set to success after the first commit; a failing ET_LOG insert below
				// turns the answer into A0001 although the setting change is already committed.
				obj.put("sts_code", cd);
				obj.put("sts_message", "Success Update Service");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				// The ET_LOG row needs its own commit, issued only when the insert returns true.
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Webaccess - Nota");
				pmap.putVChar(3, addr);
				
				// On false the method returns A0001 and the ET_LOG row is not committed.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			// The finally return delivers obj for every path, whatever the try returned or threw.
			return obj.toJSONString();
		}	
	}
	
	/**
	 * Returns NOTA_AUDIT rows newest first, either for today or for an inclusive day range from
	 * TGL1 to TGL2 given as dd/mm/yyyy, then logs the call in ET_LOG. These are the rows written
	 * by the settings updaters in this class.
	 */
	public static String ServiceAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ServiceAudit";
	
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			// Parse or cast failures end as E9999 before any query runs.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			
			System.out.println("tgl1:"+tgl1);
			System.out.println("tgl2:"+tgl2);
           
			int imap = 7;
			String query = "";
			
				// Only TGL1 decides the branch: an empty TGL1 selects the today query, which has
				// no placeholders; otherwise both TGL1 and TGL2 are bound, in that order.
				if (tgl1.isEmpty()) {
		        	query = "SELECT ACTIVITY, OLD_VAL, NEW_VAL,TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY  "
							+ "FROM NOTA_AUDIT WHERE TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY CRT_TS DESC ";
				} else {
		        	// TRUNC(CRT_TS) drops the time of day, so BETWEEN covers both end days in
		        	// full; TGL1 and TGL2 naming the same day return every row of that day. Oracle
		        	// rejects text that TO_DATE cannot read with the dd/mm/yyyy mask.
		        	query = "SELECT ACTIVITY, OLD_VAL, NEW_VAL,TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY  "
							+ "FROM NOTA_AUDIT WHERE TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy')  "
							+ "ORDER BY CRT_TS DESC ";
				}
				
				SQL = query;	
				
				pmap = new PSMap();
				// The binds follow the same test as the branch above, so the number of bound
				// values always matches the placeholders of the chosen query.
				if (!tgl1.isEmpty()) {
					pmap.putVChar(1, tgl1);
					pmap.putVChar(2, tgl2);
				}
				// The same pmap carries the two date binds, or none in the today case.
				obj.put("data", ps.getJSONArray(SQL, pmap));
				
				// Success is set once the rows are in obj; the ET_LOG step below may still replace
				// it.
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
			
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Nota - Service Audit");
				pmap.putVChar(3, addr);
				
				// On false the call answers A0001 without a commit, and the audit rows stay in
				// data.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			// The finally return is the result on every path through the try.
			return obj.toJSONString();
		}	
	}
	
	/**
	 * Sets the TYPEZ mode of the BARCODE_EXCEPTION row in WEB_EMAIL_BLAST_SERVICE, the value
	 * ServiceException reads, after writing a NOTA_AUDIT row whose old and new values use the same
	 * labels ServiceException shows. Notes under 7 characters end the call with sts_code 00 before
	 * any write. The audit row and the update share one commit, and the ET_LOG row gets a second.
	 */
	public static String UpdateException(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "UpdateLocking";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object ends as E9999 before the note is checked.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String service = Main.trim(jSONObject.get("SERVICE"));
			String service_old = Main.trim(jSONObject.get("SERVICE_OLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			String alert = "";
			String data = "";
			int imap = 7;
			String query = "";
			
			// The note length is taken after Main.trim, as in the other settings updaters.
			int length = catatan.length();
			
			// Below 7 characters the method answers with sts_code 00 and a message and performs no
			// DML.
			if(length<imap){
						
				alert = "Notes harus jelas";
				
				obj.put("sts_code", "00");
				obj.put("sts_message", alert);
				
				return obj.toJSONString();
			}else{
				
				// 0	"OFF"
				// 1	"AUTO COLLECTION"
				// 2	"CASH PAYMENT"
				// 3	"AUTO COLLECTION AND CASH PAYMENT"
				
				String service_old_descr = "";
				
				// A SERVICE_OLD outside '0' to '3' matches no branch and leaves the label empty,
				// so the audit row records an empty old value; the test uses trimmed text, so ' 2
				// ' counts as 2.
				if (service_old.trim().equalsIgnoreCase("0")) {
		        	service_old_descr = "OFF";
				} else if (service_old.trim().equalsIgnoreCase("1")) {
		        	service_old_descr = "AUTO COLLECTION";
				} else if (service_old.trim().equalsIgnoreCase("2")) {
		        	service_old_descr = "CASH PAYMENT";
				} else if (service_old.trim().equalsIgnoreCase("3")) {
		        	service_old_descr = "AUTO COLLECTION AND CASH PAYMENT";
				}
				
				// 0	"OFF"
				// 1	"AUTO COLLECTION"
				// 2	"CASH PAYMENT"
				// 3	"AUTO COLLECTION AND CASH PAYMENT"
				
				String service_descr = "";
				
				// Same mapping for the new value; SERVICE 1 records AUTO COLLECTION as NEW_VAL
				// while the update stores the text 1.
				if (service.trim().equalsIgnoreCase("0")) {
		        	service_descr = "OFF";
				} else if (service.trim().equalsIgnoreCase("1")) {
		        	service_descr = "AUTO COLLECTION";
				} else if (service.trim().equalsIgnoreCase("2")) {
		        	service_descr = "CASH PAYMENT";
				} else if (service.trim().equalsIgnoreCase("3")) {
		        	service_descr = "AUTO COLLECTION AND CASH PAYMENT";
				}
				
				SQL = "INSERT INTO NOTA_AUDIT (ACTIVITY, ITEM_FLD, OLD_VAL, NEW_VAL, CRT_BY, CRT_TS, IP_ADDRESS, REMARK)"
						+ "VALUES (?,?,?,?,?,SYSDATE,?,?) ";		
					
				// Oracle Parameter Binding
				pmap = new PSMap();
				// Seven binds in placeholder order, with EXCEPTION as both activity and item
				// field.
				pmap.putVChar(1, "EXCEPTION");
				pmap.putVChar(2, "EXCEPTION");
				pmap.putVChar(3, service_old_descr);
				pmap.putVChar(4, service_descr);
				pmap.putVChar(5, username);
				pmap.putVChar(6, addr);
				pmap.putVChar(7, catatan);
				
				// If the audit insert returns false, TYPEZ is not touched and nothing has been
				// committed by this method.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [NOTA_AUDIT]");
					
					return obj.toJSONString();
				}
				
				//BARCODE_EXCEPTION
				SQL = "UPDATE WEB_EMAIL_BLAST_SERVICE SET TYPEZ=? WHERE SERVICE='BARCODE_EXCEPTION' ";
				
				// TYPEZ is bound as text with putVChar and receives the raw SERVICE string, not
				// the label; the WHERE targets only the BARCODE_EXCEPTION row.
				pmap = new PSMap();
				pmap.putVChar(1, service);
				
				// Execute DML Statement
				if (!ps.processDML(SQL, pmap)) {
					// A0001 here leaves the audit row uncommitted by this method.
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[WEB_EMAIL_BLAST_SERVICE]");
					
					return obj.toJSONString();
				}
				
				// Commit to Oracle Database
				ps.commit();
				
				
				// Success is recorded after the commit of the audit row and the update; an ET_LOG
				// failure below replaces it with A0001.
				obj.put("sts_code", cd);
				obj.put("sts_message", "Success Update Service");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
						
				// Oracle Parameter Binding
				pmap = new PSMap();
				// The ET_LOG row uses this method's own PROGRAM text.
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Exception - Nota");
				pmap.putVChar(3, addr);
				
				// A false return here leaves the committed TYPEZ change in place while the answer
				// says A0001.
				if (!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					
					return obj.toJSONString();
				}
				// Commit to Oracle Database
				ps.commit();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			// Returned for every path, after the connection is closed.
			return obj.toJSONString();
		}	
	}
	
	/**
	 * Lists hold records from INVOICE_HOLD_REAL that are not released yet (STATUSRELEASE 0),
	 * matched once to yard invoices and once to cargo invoices, with customer and bank names, then
	 * logs the call in ET_LOG. UpdateHold releases a record by setting STATUSRELEASE to 1, which
	 * drops it from this list.
	 */
	public static String listHold(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "listHold";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		 
		ps.setShowSQL(true);
		
		try {
			// Execution Statement
			PSMap pmap = new PSMap(); 
			
			//JsonObject "{}" - JsonObject
			//JsonArray "[]"  - JsonArray
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object ends as E9999 before the query.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
           
			String data = "";
			int imap = 7;
			
					
			// Both halves join the hold row to V_MDM_SAFM_PELANGGAN on trimmed customer codes and
			// left join BANK, so a hold without a bank still appears with null bank columns, while
			// one without a matching customer or invoice does not. STATUS is R when INVOICE_NO is
			// '?', or when the payment type is C and INVOICE_NO is neither '?' nor NONE;
			// everything else, a null payment type included, is H.
			SQL = " SELECT A.NOMORTAGIHAN, A.KETERANGAN, TO_CHAR(A.TANGGALHOLD,'DD/MM/YYYY HH24:MI:SS')TANGGALHOLD, TO_CHAR(A.TANGGALHOLD,'YYYMMDDHH24MISS') PERIODE, "
					+ " A.REFERENCENUMBER,  TO_CHAR(A.NOMINAL,'FM9G999G999G999G990') NOMINAL,  TO_CHAR(A.CREATE_DATE,'DD/MM/YYYY HH24:MI:SS') CREATE_DATE,"
					+ " D.JENIS_PEMBAYARAN, D.INVOICE_NO, D.INVOICE_TYPE,  CASE WHEN INVOICE_NO='?' then 'R' "
					+ " when D.JENIS_PEMBAYARAN='C' AND INVOICE_NO NOT IN ('?','NONE') then 'R' else 'H' END STATUS, "
					+ " FULL_NAME, B.BANK_CD,BANK_NAME FROM INVOICE_HOLD_REAL A JOIN V_MDM_SAFM_PELANGGAN B ON TRIM(A.KODEPELANGGAN) = TRIM(B.MPLG_KODE) "
					+ " JOIN INVOICE_HEADER D ON A.NOMORTAGIHAN = D.ORDER_NO "
					+ " LEFT JOIN BANK C ON B.BANK_CD = C.BANK_CD "
					+ " WHERE A.STATUSRELEASE=0 "
					+ " UNION ALL "
					+ " SELECT A.NOMORTAGIHAN, A.KETERANGAN, TO_CHAR(A.TANGGALHOLD,'DD/MM/YYYY HH24:MI:SS')TANGGALHOLD, TO_CHAR(A.TANGGALHOLD,'YYYMMDDHH24MISS') PERIODE, "
					+ " A.REFERENCENUMBER,  TO_CHAR(A.NOMINAL,'FM9G999G999G999G990') NOMINAL,  TO_CHAR(A.CREATE_DATE,'DD/MM/YYYY HH24:MI:SS') CREATE_DATE,"
					+ " D.PEM_BAY, D.INVOICE_NO, 'Y'INVOICE_TYPE,  CASE WHEN INVOICE_NO='?' then 'R' "
					+ " when D.PEM_BAY ='C' AND INVOICE_NO NOT IN ('?','NONE') then 'R' else 'H' END STATUS, "
					+ " D.FULL_NAME, B.BANK_CD,C.BANK_NAME FROM INVOICE_HOLD_REAL A JOIN V_MDM_SAFM_PELANGGAN B ON TRIM(A.KODEPELANGGAN) = TRIM(B.MPLG_KODE) "
					+ " JOIN CARGO_INVOICE_HEADER D ON RTRIM(A.NOMORTAGIHAN) = RTRIM(D.JOB_ORDER_NO) "
		            + " LEFT JOIN BANK C ON B.BANK_CD = C.BANK_CD "
		            + " WHERE A.STATUSRELEASE=0 ORDER BY PERIODE ";
		
			// PERIODE uses YYY, the last three digits of the year, then month, day and time,
			// giving 13 characters; the trailing ORDER BY PERIODE sorts the whole UNION ALL by
			// that text. The cargo half fixes INVOICE_TYPE to 'Y' and takes its payment type from
			// PEM_BAY so both halves line up. NOMINAL uses FM, which removes padding, and ends in
			// 990, so zero prints as 0.
			pmap = new PSMap();
			// The UNION ALL has no placeholders, so the empty map is passed.
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Logs the call under PROGRAM Monitoring Hold.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
					
			// Oracle Parameter Binding
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring Hold");
			pmap.putVChar(3, addr);
			
			// On false the answer becomes A0001 without a commit; the listed holds stay in data.
			if (!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				
				return obj.toJSONString();
			}
			// Commit to Oracle Database
			ps.commit();
			
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
		}finally{
			if (db !=null){
				db.close();
			}
			// The finally return is the caller's result on every path.
			return obj.toJSONString();
		}	
	}

    /**
     * Static service methods that parse a JSON request, run queries or updates through PS,
     * and return a JSON result.
     */


	
	
	public static String UpdateHold(String content){
		// Releases a hold: sets STATUSRELEASE to '1' on every INVOICE_HOLD_REAL row whose trimmed
		// REFERENCENUMBER equals the trimmed REFERANCE value, then commits. The request key must
		// be spelled REFERANCE exactly as read here. Writes no ET_LOG row. Responds 00, A0001 when
		// the update returns false, or E9999.
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL	 = "";
		String procName="UpdateHold";
		
		// The connection is opened outside the try, so a connect failure propagates instead of
		// becoming E9999.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			
			JSONParser parser = new JSONParser();			
			JSONObject json = (JSONObject) parser.parse(content);
			String addr = Main.trim(json.get("ADDR"));
			String username = Main.trim(json.get("USERNAME"));
			// The key name is read exactly as REFERANCE; a request using another spelling reaches
			// the UPDATE with whatever Main.trim returns for a missing key.
			String reference = Main.trim(json.get("REFERANCE"));
			
			String data = "";
			int imap=7;
			// Both sides are trimmed, so padding in either the column or the request does not
			// prevent a match, and several rows sharing the reference are all released together.
			SQL = "UPDATE INVOICE_HOLD_REAL SET STATUSRELEASE='1' WHERE    TRIM(REFERENCENUMBER)=TRIM(?)";
			pmap = new PSMap();
			pmap.putVChar(1, reference);
			// On false nothing has been committed, so the hold stays visible in listHold.
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");obj.put("sts_message","Error when update data.[INVOICE_HOLD_REAL]");obj.toJSONString();
				return obj.toJSONString(); 
			}
			
			
			
			
			// Commit is reached only after the update returned true.
			ps.commit();
			// Success is set after the commit, so a 00 answer always follows a committed update.
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			return obj.toJSONString();
		} catch (Exception e) {
			// Any exception, including a parse failure, answers E9999 and skips the commit.
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			// The finally return supersedes the returns in try and catch; obj is not changed in
			// between, so the text is the same.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Lists cargo notas from CARGO_INVOICE_HEADER whose ITGR_HEADER row is not cancelled and has
	 * neither DOC_NUMBER nor DOC_NUMBER_TEMP, created between 99 days and 30 minutes ago, with no
	 * successful FEInboundCreateNota log in the last hour. Adds labels for service kind, proforma
	 * state and nota generation, then logs the call in ET_LOG as Monitoring Nota Failed - Cargo.
	 */
	public static String listNotaSap_Cargo(String content){
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL	 = "";
		String procName="listNotaSap_Cargo";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();			
			// Parse or cast failures end as E9999 before the query runs.
			JSONObject json = (JSONObject) parser.parse(content);
			String tgl1 = Main.trim(json.get("TGL1"));
			String tgl2 = Main.trim(json.get("TGL2"));
			String flg = Main.trim(json.get("FLG"));
			String addr = Main.trim(json.get("ADDR"));
			String username = Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			
			
			System.out.println("________________________");
			System.out.println("list Cargo");
			System.out.println("________________________");
			// SUBSTR(JOB_SERVICE_CD,0,3) takes the first three characters because Oracle treats a
			// start of 0 as 1; KET is DELIVERY CARGO for DIC and EQUIPMENT for any other prefix,
			// null included. The _XLS columns are the unformatted numbers behind TOTAL_AMOUNT and
			// PPH_AMOUNT: TOTAL_AMOUNT1 500,000 gives PPH_AMOUNT_XLS 10000 and a grouped
			// PPH_AMOUNT. GL_CODE <> 'N' also excludes rows with a null GL_CODE.
			SQL="SELECT NVL(TRIM(DESCR),'N') DESCR,  HEADER_ID,D.JENIS,  FULL_NAME, "
					+ "DECODE(SUBSTR(JOB_SERVICE_CD,0,3),'DIC','DELIVERY CARGO','EQUIPMENT') KET, A.INVOICE_NO,  TRIM(A.JOB_ORDER_NO) ORDER_NO,  "
					+ "TO_CHAR(NVL(A.TOTAL_AMOUNT1,0),'999G999G999') TOTAL_AMOUNT, NVL(A.TOTAL_AMOUNT1,0) TOTAL_AMOUNT_XLS,  "
					+ " A.EPB_NO NO_EPB, DECODE(TRIM(EPB_NO_SAP),NULL,A.EPB_NO,A.EPB_NO_SAP) NO_EPB_SAP,  TO_CHAR(A.PAYMENT_TS,'dd/mm/yyyy') TGL_FAKTUR , "
					+ " TRIM(A.CUSTOMER) CUSTOMER, A.CURRENCY1 CURRENCY,  TRIM(D.NO_FAKTUR) NO_FAKTUR , "
					+ " TO_CHAR (NVL(TRUNC (TOTAL_AMOUNT1 * 0.02), 0),'999G999G999') PPH_AMOUNT, "
					+ "NVL(TRUNC (TOTAL_AMOUNT1 * 0.02), 0)PPH_AMOUNT_XLS,   A.BANK_CD,  "
					
					+ "CASE  "
					
					 	+ "WHEN DR_DT >= TO_DATE('01/04/2020 00:00:00','dd/mm/yyyy hh24:mi:ss') AND SUBSTR(JOB_SERVICE_CD,0,3) ='DIC' THEN 'Y'  "
					 	+ "WHEN DR_DT >= TO_DATE('01/04/2020 00:00:00','dd/mm/yyyy hh24:mi:ss') AND SUBSTR(JOB_SERVICE_CD,0,3) ='EQP' THEN 'E'  "
					 	+ "ELSE 'N' END PROFORMA,INVOICE_AMOUNT1,  "
					 	+ "CASE  "
					 		+ " WHEN TO_CHAR(D.CREATION_DATE,'yyyymmdd') >='20230801' THEN 'EMATERAI' "
					 	    + " WHEN TO_CHAR(D.CREATION_DATE,'yyyymmdd') >='20220201' AND DOC_NUMBER_CENTRA IS NOT NULL THEN 'CENTRA' "
					 	    + " WHEN TO_CHAR(D.CREATION_DATE,'yyyymmdd') >='20211001' THEN 'BERSATU' "
					 	    + " WHEN TO_CHAR(D.CREATION_DATE,'yyyymmdd') >='20190702' AND TO_CHAR(D.CREATION_DATE,'yyyymmdd') <='20210930' THEN 'BARU'  "
					 		+ "ELSE 'LAMA'  "
					 	+ "END NOTA,  "
					 	+ "'TPKS'||TO_CHAR(A.DR_DT,'yyyymmddhh24miss')||TRIM(A.INVOICE_NO) SEQUENCES,  "
					 	+ "TO_CHAR(TGL_LUNAS,'dd/mm/yyyy') TGL_LUNAS, TO_CHAR(A.PAYMENT_TS,'yyyymmdd') PAYMENT_TIME, "
					 	+ " CASE WHEN A.MATERIAL_AMOUNT1 =0 THEN 'TIDAK' ELSE 'IYA' END METERAI , "
					 	+ " TO_CHAR(CREATION_DATE,'dd/mm/yyyy hh24:mi')  CREATE_NOTA "
					 + " FROM CARGO_INVOICE_HEADER A LEFT JOIN BANK D ON(TRIM(A.BANK_CD)=TRIM(D.BANK_CD)) " 
					 + " LEFT JOIN JOB_ORDERS_CARGO C ON A.JOB_ORDER_NO = C.JOB_ORDER_NO " 
					 + " JOIN ITGR_HEADER D ON TRIM(A.JOB_ORDER_NO) = TRIM(D.BKTXT) AND TGL_BATAL IS NULL "
					 + " LEFT JOIN PRM_LOG_API E ON D.HEADER_ID = E.process_id AND URL='FEInboundCreateNota' AND E.CREATED_DATE >  sysdate - 60/60/24  AND RESPONSE_STATUS='00' " 
					 + " WHERE A.INVOICE_NO NOT IN ('null','NONE') AND GL_CODE <>'N' AND E.PROCESS_ID IS NULL  "
					 + " AND  D.creation_date between  sysdate-99  and sysdate - 30/60/24 AND DOC_NUMBER IS NULL "
					 + " AND DOC_NUMBER_TEMP IS NULL "
					 + " ORDER BY D.CREATION_DATE  DESC ";
			// PROFORMA is Y for DIC and E for EQP only when DR_DT is on or after a fixed cutoff,
			// otherwise N. NOTA compares CREATION_DATE as yyyymmdd text with fixed cutoffs, which
			// works because that format sorts like the dates; the WHENs run from the latest cutoff
			// down and the first match wins, so a row past the latest cutoff is EMATERAI whatever
			// its DOC_NUMBER_CENTRA, and CENTRA needs that column filled.
			pmap = new PSMap();
			// The query has no placeholders, so the empty map is passed.
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap)); 
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			// Logs the call as Monitoring Nota Failed - Cargo.
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username); pmap.putVChar(2, "Monitoring Nota Failed - Cargo"); pmap.putVChar(3, addr);
			// On false the answer becomes A0001 without a commit, keeping the rows in data.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			
			
			// Commit covers only the ET_LOG row.
			ps.commit();
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			// This finally return replaces the try's return with identical text and decides the
			// result on every path.
			return obj.toJSONString();
		}
	}
	
	

	/**
	 * Lists vessel notas from BM_INVOICE_HEADER linked to ITGR_HEADER through INVOICE_NO = BKTXT,
	 * where the yard list links by ORDER_NO, not cancelled, created between 99 days and 30 minutes
	 * ago, with neither DOC_NUMBER nor DOC_NUMBER_TEMP. Unlike the yard and cargo lists it does
	 * not exclude headers with a recent FEInboundCreateNota log. Logs the call in ET_LOG.
	 */
	public static String listNotaSap_Vessel(String content){
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL	 = "";
		String procName="listNotaSap_Vessel";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();			
			JSONObject json = (JSONObject) parser.parse(content);
			String tgl1 = Main.trim(json.get("TGL1"));
			String tgl2 = Main.trim(json.get("TGL2"));
			String flg = Main.trim(json.get("FLG"));
			String addr = Main.trim(json.get("ADDR"));
			String username = Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			
			
			System.out.println("________________________");
			System.out.println("list Vessel");
			System.out.println("________________________");
			// VESSEL_SCHEDULE_MONTHLY is left joined on the vessel id alone, so a vessel with
			// several schedule rows repeats each nota once per schedule row with that row's
			// BOOKING_ID, and one with none gets a null. An INVOICE_NO of '?' is shown as a single
			// space. SEQUENCE puts the fixed prefix before CREATED_DATE as fourteen digits. A
			// missing VESSEL_DETAILS or CUSTOMER row drops the nota, as those are inner joins.
			SQL = "SELECT  B.HEADER_ID,"
					+ "B.JENIS,"
					+ "E.FULL_NAME,  "
					+ "TRIM(ORDER_NO) RBM_ID,"
					+ "C.VES_ID, 'TPKS'||TO_CHAR (CREATED_DATE, 'yyyymmddhh24miss')  SEQUENCE,"
					+ "C.AGENT,   ORDER_NO,B.NO_FAKTUR NO_FAKTUR ,"
					+ "DECODE(TRIM(INVOICE_NO),'?',' ',INVOICE_NO) INVOICE_NO,B.KD_BAYAR,  "
					+ "VESSEL_ID,RTRIM(A.IN_VOY) IN_VOY,RTRIM(A.OUT_VOY) OUT_VOY,VESSEL_NAME, "
					+ "TO_CHAR(DEPARTURE_TIME,'dd/mm/yyyy') DEPARTURE_TIME, "
					+ "TO_CHAR(NVL(A.INVOICE_AMOUNT,0),'999G999G999G999') INVOICE_AMOUNT,TO_CHAR(NVL(A.KURS,0),'999G999G999') KURS, " 
					+ " TO_CHAR(KURS_DT,'dd/mm/yyyy') KURS_DT, PAYMENT_YN,PAYMENT_TIME,A.CUSTOMER, " 
					+ " TO_CHAR(B.CREATION_DATE,'dd/mm/yyyy')  INVOICE_DATE, "
					+ " D.BOOKING_ID BOOKING_ID_F, "
					+ " CASE WHEN A.MATERAI_AMOUNT =0 THEN 'TIDAK' ELSE 'IYA' END METERAI, "
					+ " TO_CHAR(CREATION_DATE,'dd/mm/yyyy hh24:mi')  CREATE_NOTA "
					+ " FROM BM_INVOICE_HEADER A  JOIN ITGR_HEADER B ON A.INVOICE_NO = B.BKTXT  "
					+ " JOIN VESSEL_DETAILS C ON(A.VESSEL_ID=C.VES_ID) "
					+ " LEFT JOIN VESSEL_SCHEDULE_MONTHLY D ON(D.VES_ID=A.VESSEL_ID) "
					+ " JOIN CUSTOMER E ON A.CUSTOMER = E.CUSTOMER "
					+ " WHERE B.TGL_BATAL IS NULL AND B.creation_date between  sysdate-99  and sysdate - 30/60/24 AND DOC_NUMBER IS NULL "
					
					+ " AND DOC_NUMBER_TEMP IS NULL  "
					
					+ " ORDER BY B.CREATION_DATE  DESC ";
			// No placeholders in the query, so the map stays empty.
			pmap = new PSMap();
			// Success is set before the ET_LOG step, which may replace it with A0001.
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap)); 
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username); pmap.putVChar(2, "Monitoring Nota Failed - Vessel"); pmap.putVChar(3, addr);
			// On false the answer becomes A0001 without a commit.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			
			
			ps.commit();
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Lists vessels that departed within the last 99 days, were not cancelled, and have an invoice
	 * with a REALBM_FLOW row but no ITGR_HEADER row referencing the invoice number, ordered by
	 * departure time, then logs the call in ET_LOG. The hour columns measure the gaps between
	 * departure, RBM creation and sending to the agent.
	 */
	public static String OutstandingVessels(String content){
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL	 = "";
		String procName="OutstandingVessels";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			
			JSONParser parser = new JSONParser();			
			JSONObject json = (JSONObject) parser.parse(content);
			String addr = Main.trim(json.get("ADDR"));
			String username = Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			
			
			
				// REALBM_FLOW is an inner join after the left joins, so vessels without a
				// BM_INVOICE_HEADER row drop out despite the first LEFT JOIN. C.REF_DOC_NO IS NULL
				// keeps invoices that no ITGR_HEADER row references by trimmed REF_DOC_NO. JAM_TDR
				// is (CREATE_RBM_DATE - ACT_DEP_TS) * 24 rounded to two places, so a gap of 1.5
				// days gives 36.00, and a missing RBM date gives 0. JAM_SEND is null when either
				// date is null. JENIS is NORMAL only for CONT_OWNER ALL; null gives SPLIT.
				SQL = "SELECT A.VES_ID, A.VES_NAME, A.OCEAN_INTERISLAND OI,\n" + 
						" CASE WHEN D.CONT_OWNER = 'ALL' THEN 'NORMAL' ELSE 'SPLIT' END JENIS,\n" + 
						" D.CONT_OWNER,FULL_NAME, B.ORDER_NO,\n" + 
						"  CASE WHEN D.CREATE_RBM_DATE IS NULL THEN '0' ELSE  TO_CHAR(ROUND((D.CREATE_RBM_DATE - A.ACT_DEP_TS) * 24,2),'FM9G999G999G999G990D00') END JAM_TDR,\n" + 
						" TO_CHAR(ROUND((D.CORR_INV_DATE - D.CREATE_RBM_DATE) * 24,2),'FM9G999G999G999G990D00') JAM_SEND, TO_CHAR(A.ACT_DEP_TS,'DD/MM/YYYY HH24:MI') ACT_DEPARTURE,\n" + 
						" TO_CHAR(D.CREATE_RBM_DATE,'DD/MM/YYYY HH24:MI')  CREATE_RBM_DATE,  \n" + 
						" TO_CHAR(D.CORR_INV_DATE,'DD/MM/YYYY HH24:MI')   SEND_TO_AGENT, D.CONFIRM_CUST_DATE,   to_char(nvl(b.INVOICE_AMOUNT,0),'FM9G999G999G999G990') INVOICE_AMOUNT , D.CREATE_RBM_OPER, D.CORR_INV_USERID\n" + 
						" FROM VESSEL_DETAILS A LEFT JOIN BM_INVOICE_HEADER B ON A.VES_ID = B.VESSEL_ID\n" + 
						" LEFT  JOIN ITGR_HEADER C ON B.INVOICE_NO = TRIM(C.REF_DOC_NO)\n" + 
						"   JOIN REALBM_FLOW D ON B.VESSEL_ID = D.VES_ID AND TRIM(B.ORDER_NO) = TRIM(D.RBM_ID)\n" + 
						" LEFT JOIN CUSTOMER E ON B.CUSTOMER = E.CUSTOMER\n" + 
						" WHERE A.ACT_DEP_TS > SYSDATE-99 AND A.VISIT_CANCELLED_TS IS NULL AND C.REF_DOC_NO IS NULL\n" + 
						" ORDER BY ACT_DEP_TS ";
			
			
			
			// The query has no placeholders.
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap)); 
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			// Logs the call as Outstanding - Vessel.
			pmap.putVChar(1, username); pmap.putVChar(2, "Outstanding - Vessel"); pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			
			
			ps.commit();
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			// Result for every path, produced after the connection is closed.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Returns the create-nota API log rows for one ITGR_HEADER, given as HEADERID, newest first,
	 * then logs the call in ET_LOG as List Error Yard.
	 */
	public static String listNotaError(String content){
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL	 = "";
		String procName="listNotaError";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();			
			JSONObject json = (JSONObject) parser.parse(content);
			// HEADERID is the value matched against PRM_LOG_API.process_id, the same column the
			// list queries join to HEADER_ID.
			String headerid = Main.trim(json.get("HEADERID"));
			String addr = Main.trim(json.get("ADDR"));
			String username = Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			System.out.println("listNotaError");
			
			// The URL filter is the exact text api/FEInboundCreateNota, while listNotaSap and
			// listNotaSap_Cargo compare against FEInboundCreateNota without that prefix; the two
			// conditions match different stored values. Every status is returned here, not only
			// failures.
			SQL = "select trim(response_status)response_status, trim(to_char(response_message)) response_message, to_char(created_date,'dd/mm/yyyy hh24:mi')created_date , to_char(response) response\n" + 
					"from prm_log_api pla where process_id =? and url = 'api/FEInboundCreateNota' order by created_date desc ";
			pmap = new PSMap();
			// HEADERID is bound as text against process_id.
			pmap.putVChar(1, headerid);
			// The single bind fills the only placeholder in the query.
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap));
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username); pmap.putVChar(2, "List Error Yard"); pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			
			
			
			
			// Commit covers only the ET_LOG row.
			ps.commit();
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			// The finally return replaces the try's return with the same text.
			return obj.toJSONString();
		}
	}


	/**
	 * Counts ITGR_HEADER rows that have a DOC_NUMBER_CENTRA, per category YARD, CARGO and VESSEL,
	 * for an inclusive day range from TGL1 to TGL2 given as dd/MM/yyyy, or for today when either
	 * is blank. Every category appears in the result, with 0 when it has no rows. Logs the call in
	 * ET_LOG as Nota - Dashboard.
	 */
	public static String grafikNotaSuccess(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = ""; 
		String procName = "grafikNotaSuccess";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object ends as E9999 before any date handling.
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			System.out.println("________________________");
			System.out.println("Grafik Nota Lapangan");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("________________________");
			
			String query = "";
			
			 // Cek apakah tgl1 dan tgl2 tidak kosong
		    if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
		        // Format input tanggal
		        DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		        // Format output tanggal
		        DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

		        // Parsing tanggal input ke objek LocalDate
		        LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
		        // Text not matching dd/MM/yyyy makes LocalDate.parse throw DateTimeParseException,
		        // which the catch turns into E9999 before any SQL runs; a day 31 in a shorter
		        // month is moved to that month's last day rather than rejected, because ofPattern
		        // resolves in SMART mode by default.
		        LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

		        // Format tanggal output sesuai pola yyyyMMdd
		        String tanggal1 = date1.format(formatterOutput);
		        // Only these formatter-built eight-digit strings enter the SQL text below, never
		        // the raw request values, and they compare in date order because the year comes
		        // first.
		        String tanggal2 = date2.format(formatterOutput);

		        System.out.println(tanggal1);
		        System.out.println(tanggal2);

		        // The inner select counts per raw jenis and DECODE renames YARD_INV, CARGO_INV and
		        // VES_INV; any other jenis becomes null and forms its own group. The three DUAL
		        // rows add a zero per category and the outer SUM folds them in: 4 YARD_INV rows
		        // give (YARD,4) and (YARD,0), summed to 4, while no CARGO rows leave (CARGO,0).
		        // The --where text is an SQL comment that ends at its newline.
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal1 
		        		+ "' AND '" + tanggal2 + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    } else {
		        // Jika tgl1 atau tgl2 kosong, gunakan tanggal hari ini
		        LocalDate today = LocalDate.now();
		        // Format tanggal output sesuai pola yyyyMMdd
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		        // Both bounds take today's date, so the range covers the current day only.
		        String tanggal = today.format(formatter);
		        System.out.println(tanggal);
		        
		        // Identical to the range query except that both bounds are today's yyyyMMdd
		        // string.
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal 
		        		+ "' AND '" + tanggal + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    }
		    
			// The built query has no placeholders, so a fresh empty map is passed.
			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard");
			pmap.putVChar(3, addr);
			// On false the answer becomes A0001 without a commit; the counts stay in data.
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			// Commit covers only the ET_LOG row.
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
	}

	/**
	 * Counts ITGR_HEADER rows created in the last three days that still have no DOC_NUMBER_CENTRA,
	 * per category YARD, CARGO and VESSEL, with zero rows filled in through DUAL as in
	 * grafikNotaSuccess. Takes no date input. Logs the call in ET_LOG as Monitoring - DO Data.
	 */
	public static String grafikNotaPending(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "grafikNotaPending";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("________________________");
			System.out.println("Grafik Nota Pending");
			System.out.println("________________________");
			
			// SYSDATE-3 is a rolling 72 hours: a row created 71 hours ago is counted and one
			// created 73 hours ago is not. GROUP BY jenis in lower case names the same column as
			// the alias JENIS because unquoted Oracle identifiers ignore case.
			SQL = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
	        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
	        		+ "count(*)jumlah from itgr_header where creation_date > sysdate-3 AND DOC_NUMBER_CENTRA IS NULL group by jenis\n"
	        		+ "UNION \n"
	        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ ") GROUP BY jenis";
			
			// No placeholders, so the empty map is passed.
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// ET_LOG row with this method's PROGRAM text; failure answers A0001 without a commit.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - DO Data");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
	}

	/**
	 * Runs the same pending-count query as grafikNotaPending and cardNotaPending and logs the same
	 * PROGRAM text, so the three give the same data at the same moment.
	 */
	public static String grafikNota3(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "grafikNota3";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("________________________");
			System.out.println("Grafik Nota");
			System.out.println("________________________");
			
			// Same three-day window and DUAL zero rows as grafikNotaPending.
			SQL = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
	        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
	        		+ "count(*)jumlah from itgr_header where creation_date > sysdate-3 AND DOC_NUMBER_CENTRA IS NULL group by jenis\n"
	        		+ "UNION \n"
	        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ ") GROUP BY jenis";
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - DO Data");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
	}

	/**
	 * Gives the same per-category counts of ITGR_HEADER rows with a DOC_NUMBER_CENTRA as
	 * grafikNotaSuccess, with the same TGL1/TGL2 handling and the same ET_LOG text; the two differ
	 * only in the console header they print.
	 */
	public static String cardNotaSuccess(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = ""; 
		String procName = "cardNotaSuccess";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			System.out.println("________________________");
			System.out.println("Card Nota Lapangan");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("________________________");
			
			String query = "";
			
			 // Cek apakah tgl1 dan tgl2 tidak kosong
		    if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
		        // Format input tanggal
		        DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		        // Format output tanggal
		        DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

		        // Parsing tanggal input ke objek LocalDate
		        LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
		        // A value that does not fit dd/MM/yyyy throws here and ends as E9999 before the
		        // query is built.
		        LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

		        // Format tanggal output sesuai pola yyyyMMdd
		        String tanggal1 = date1.format(formatterOutput);
		        // The yyyyMMdd strings built here are the only request-derived text placed into
		        // the SQL.
		        String tanggal2 = date2.format(formatterOutput);

		        System.out.println(tanggal1);
		        System.out.println(tanggal2);

		        // When TGL2 is earlier than TGL1, BETWEEN matches nothing and every category comes
		        // back as 0 through the DUAL rows.
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal1 
		        		+ "' AND '" + tanggal2 + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    } else {
		        // Jika tgl1 atau tgl2 kosong, gunakan tanggal hari ini
		        LocalDate today = LocalDate.now();
		        // Format tanggal output sesuai pola yyyyMMdd
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		        // Today's date is used as both bounds when either input is blank.
		        String tanggal = today.format(formatter);
		        System.out.println(tanggal);
		        
		        // Same query with today as both bounds.
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal 
		        		+ "' AND '" + tanggal + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    }
		    
			// The query carries its dates inline, so no binds are needed.
			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
	}

	/**
	 * Same three-day pending count as grafikNotaPending, with the same ET_LOG PROGRAM text.
	 */
	public static String cardNotaPending(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = ""; 
		String procName = "cardNotaPending";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("________________________");
			System.out.println("Card Nota Lapangan");
			System.out.println("________________________");
			
			// Rows with a DOC_NUMBER_CENTRA are excluded here; cardNotaSuccess counts exactly
			// those.
			SQL = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
	        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
	        		+ "count(*)jumlah from itgr_header where creation_date > sysdate-3 AND DOC_NUMBER_CENTRA IS NULL group by jenis\n"
	        		+ "UNION \n"
	        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ ") GROUP BY jenis";
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - DO Data");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
	}

    /**
     * Returns per-month paid and unpaid nota counts and percentages for notas created from 202406
     * onward, or from TGL1 to TGL2 when both are given, excluding cancelled ones and those without
     * no_faktur, then logs the call to ET_LOG.
     * Success sets sts_code 00.
     */
    public static String grafikNota2(String content){
        // The result holds one row per posting month, keyed periode.
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "grafikNota2";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // TGL1 and TGL2 are day values in dd/MM/yyyy; the range branch runs only when both are
            // non-blank.
            String tgl1  = Main.trim(jSONObject.get("TGL1")); // 01/06/2024
            String tgl2  = Main.trim(jSONObject.get("TGL2")); // 30/06/2024
            System.out.println("________________________");
            System.out.println("Grafik Nota 2");            
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("________________________");
            String query = "";
            // A blank TGL1 or TGL2 selects the open-ended query, which has no placeholders, so
            // pmap stays empty.
            if(tgl1.trim().equalsIgnoreCase("") || tgl2.trim().equalsIgnoreCase(""))
            {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
                String tanggal = today.format(formatter);
                System.out.println(tanggal);
                // periode is the first six characters of postng_date, so rows are filtered by
                // creation date but grouped by posting month. Each row adds 1 to nota and 1 to
                // flg_lunas when tgl_lunas is set: 7 paid of 8 give lunas 7, belum_lunas 1,
                // persentase_lunas 87.5 and persentase_blm_lunas 12.5. A group always has at least
                // one row, so sum(nota) is never 0.
                query = "select \n"+
                "periode, sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+
                "round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas\n"+
                "from (\n"+
                "	select substr(postng_date,0,6) periode,\n"+
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota\n"+
                "	from itgr_header where to_char(creation_date,'yyyymm') >= '202406' \n"+
                "	and tgl_batal is  null and no_faktur is not null\n"+
                ") GROUP BY periode"; 
            }else
            {
                // Input and output formats differ, so the text is parsed into LocalDate and
                // reformatted before binding.
                DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");
                // Parse dates
                LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
                // A value not fitting dd/MM/yyyy throws here and ends as E9999.
                LocalDate date2 = LocalDate.parse(tgl2, formatterInput);
                // Format dates
                String tanggal1 = date1.format(formatterOutput);
                String tanggal2 = date2.format(formatterOutput);
                System.out.println(tanggal1);
                System.out.println(tanggal2);

                // The parsed dates are bound as yyyyMMdd text, which sorts as the dates do.
                query = "select \n"+
                "periode, sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+
                "round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas\n"+
                "from (\n"+
                "	select substr(postng_date,0,6) periode,\n"+
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota\n"+
                "	from itgr_header where to_char(creation_date,'yyyymmdd') BETWEEN ? AND ? \n"+
                "	and tgl_batal is  null and no_faktur is not null\n"+
                ") GROUP BY periode";
                // These binds go into the pmap created at the top of the try, which the blank
                // branch leaves empty; the same map is then passed to getJSONArray.
                pmap.putVChar(1, tanggal1);
                pmap.putVChar(2, tanggal2);
            }

            SQL = query;

            // The query result lands under data before the ET_LOG step.
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard");	
            pmap.putVChar 	(3,	addr);
        
            // resExe keeps the insert result for the test below.
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                // Assigning content only changes the local parameter; the response comes from obj
                // in the finally block, which already carries A0001.
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			// The finally return is the result on every path, including A0001.
			return obj.toJSONString();
		}
    }

    /**
     * Returns paid and unpaid nota counts and percentages per jenis for one month, BULAN as yyyyMM
     * or the current month when blank, taking notas created and posted in that same month that are
     * not cancelled and have a no_faktur. Logs the call in ET_LOG as Nota - Dashboard 2.
     */
    public static String cardNota2(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "cardNota2";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // BULAN is expected as yyyyMM; any other text is bound as given and matches no rows.
            String bulan  = Main.trim(jSONObject.get("BULAN")); // yyyyMM
            
            System.out.println("________________________");
            System.out.println("Card Nota 2");            
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            String periode = "";
            // Both branches build the same query; they differ only in where periode comes from.
            if(!bulan.trim().equalsIgnoreCase(""))
            {
                periode = bulan;
                // The inner WHERE matches creation month and the outer WHERE posting month, so a
                // nota created in one month and posted in the next appears in neither month.
                // Example: 3 paid of 4 for one jenis give lunas 3, belum_lunas 1, 75 and 25.
                query = "SELECT periode,\n"+ 
                "	sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+ 
                "	round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "    round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas, \n"+ 
                "    jenis\n"+
                "from (\n"+	
                "	select substr(postng_date,0,6) periode,\n"+ 
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota,jenis\n"+
                " 	from itgr_header where to_char(creation_date,'yyyymm') = ? \n"+
                " 	and tgl_batal is  null and no_faktur is not null\n"+
                " ) WHERE periode=? \n"+
                " group by periode, jenis ORDER BY periode, jenis";
            }else
            {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                // The current month comes from the server clock in yyyyMM form.
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                periode = bulan_ini;
                query = "SELECT periode,\n"+ 
                "	sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+ 
                "	round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "    round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas, \n"+ 
                "    jenis\n"+
                "from (\n"+	
                "	select substr(postng_date,0,6) periode,\n"+ 
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota,jenis\n"+
                " 	from itgr_header where to_char(creation_date,'yyyymm') = ? \n"+
                " 	and tgl_batal is  null and no_faktur is not null\n"+
                " ) WHERE periode=? \n"+
                " group by periode, jenis ORDER BY periode, jenis";
            }

            SQL = query;

            pmap = new PSMap();
            // The first bind fills the creation-month test, the second the posting-month test.
            pmap.putVChar(1, periode);
            pmap.putVChar(2, periode);
            // The rows are sorted by periode and jenis, and periode is the same in every row.
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard 2");	
            pmap.putVChar 	(3,	addr);
        
            // Result of the ET_LOG insert decides between commit and A0001.
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                // Changing content does not alter the response; obj already carries the A0001
                // status.
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
    }

    /**
     * Summarises one posting month, BULAN as yyyyMM or the current month, per nota type and
     * AUTO/CASH payment: count, total amount, and the paid and unpaid split of both. Yard, cargo
     * and vessel figures come from three grouped selects joined by UNION ALL, each with its own
     * invoice table and payment-type column. Logs the call in ET_LOG.
     */
    public static String Dashboard3Nota(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "Dashboard3Nota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // BULAN is expected as yyyyMM and compared with the first six characters of
            // postng_date.
            String bulan  = Main.trim(jSONObject.get("BULAN")); // yyyyMM
            String periode  ="";
            System.out.println("________________________");
            System.out.println("Card Nota");            
            System.out.println(bulan);
            System.out.println("________________________");            
            // A non-blank BULAN is taken as given; blank falls back to the current month.
            if(!bulan.trim().equalsIgnoreCase(""))
            {
                periode = bulan;
            }else
            {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                // The fallback month comes from the server clock.
                periode = today.format(formatter);
            }
            String query = "";
            // Per group, three notes of 100, 200 and 50 with the first two paid give
            // total_nota_INV 3, total_nota_IDR 350, paid_INV 2, unpaid_INV 1, paid_IDR 300,
            // unpaid_IDR 50. Payment type is AUTO only for 'A' and CASH for anything else, null
            // included; yard reads jenis_pembayaran, cargo pem_bay, vessel the customer's
            // payment_type. Cargo matches ref_doc_no and job_order_no after RTRIM; the others
            // compare raw.
            query = "select jenis jenis_nota,\n"+
            "sum(total) total_nota_INV, sum(invoice_amount) total_nota_IDR,  \n"+
            "jenis_pembayaran,\n"+
            "sum(jumlah_lunas) paid_INV, sum(total) - sum(jumlah_lunas) unpaid_INV,\n"+
            "sum(invoice_paid) paid_IDR, sum(invoice_unpaid) unpaid_IDR\n"+
            "from (\n"+
            "	select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"+
            "	case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"+
            "	case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"+
            "	case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"+
            "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"+
            "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"+
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n"+
            ") group by jenis, jenis_pembayaran\n"+
            "union ALL\n"+
            "select jenis jenis_nota,\n"+
            "sum(total) total_nota_INV, sum(invoice_amount) total_nota_IDR,  \n"+
            "jenis_pembayaran,\n"+
            "sum(jumlah_lunas) paid_INV, sum(total) - sum(jumlah_lunas) unpaid_INV,\n"+
            "sum(invoice_paid) paid_IDR, sum(invoice_unpaid) unpaid_IDR\n"+
            "from (\n"+
            "	select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n"+
            "	case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"+
            "	case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n"+
            "	case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n"+
            "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a "+
			" join cargo_invoice_header b on rtrim(a.ref_doc_no) = rtrim(b.job_order_no)\n"+
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n"+
            ") group by jenis, jenis_pembayaran\n"+
            "union all\n"+
            "select jenis jenis_nota,\n"+
            "sum(total) total_nota_INV, sum(invoice_amount) total_nota_IDR,  \n"+
            "jenis_pembayaran,\n"+
            "sum(jumlah_lunas) paid_INV, sum(total) - sum(jumlah_lunas) unpaid_INV,\n"+
            "sum(invoice_paid) paid_IDR, sum(invoice_unpaid) unpaid_IDR\n"+
            "from (\n"+
            "	select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"+
            "	case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"+
            "	case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"+
            "	case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"+
            "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"+
            "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"+
            "	join customer c on b.customer = c.customer\n"+
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n"+
            ") group by jenis,jenis_pembayaran ";

            SQL = query;
            pmap = new PSMap();
            // One bind per UNION ALL branch, in branch order yard, cargo, vessel, all with the
            // same periode.
            pmap.putVChar(1, periode);
            pmap.putVChar(2, periode);
            pmap.putVChar(3, periode);
            // A month with no notas gives no rows, since each branch groups by jenis and payment
            // type.
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard 2");	
            pmap.putVChar 	(3,	addr);
        
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
    }

    /**
     * Lists individual vessel notas posted in one month, BULAN as yyyyMM or the current month,
     * that are not cancelled and have a no_faktur, with the fixed service code Vessel, then logs
     * the call. A nota whose customer has no CUSTOMER row is left out by the inner join.
     */
    public static String Dashboard3NotaVessel(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "Dashboard3NotaVessel";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String bulan  = Main.trim(jSONObject.get("BULAN")); // yyyyMM
            
            System.out.println("________________________");
            System.out.println("Card Nota Vessel");            
            System.out.println(bulan);
            System.out.println("________________________");

            String query = "";
            String periode = "";
            // Both branches use the same bound query; the fallback branch only supplies periode
            // from the clock.
            if(!bulan.trim().equalsIgnoreCase(""))
            {
                periode = bulan;
                // The join key is invoice_no, so ref_doc_no on itgr_header must hold the vessel
                // invoice number.
                query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"+
                "a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n"+
                "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"+
                "join customer c on b.customer = c.customer\n"+
                "where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL";
            }else
            {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                periode = bulan_ini;
                query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"+
                "a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n"+
                "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"+
                "join customer c on b.customer = c.customer\n"+
                "where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL";
            }

            SQL = query;

            pmap = new PSMap();
            // The single bind fills the posting-month placeholder.
            pmap.putVChar(1, periode);
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard 2");	
            pmap.putVChar 	(3,	addr);
        
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
    }



/**
 * Lists yard notas from invoice_header posted in one month that are not cancelled and have a
 * no_faktur, with customer and amount, then logs the call in ET_LOG. A given BULAN is bound;
 * otherwise the current month from the clock is written into the SQL text.
 */
public static String Dashboard3NotaYard(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		
		String cd = "00";
		String SQL ="";
		String whereSQL ="";
		String procName = "Dashboard3NotaYard";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			// BULAN is expected as yyyyMM.
			String bulan = Main.trim(jSONObject.get("BULAN"));
			
			
			
			System.out.println("________________________");
			System.out.println("Card Nota Yard");
			System.out.println(bulan);
			System.out.println("________________________");
			String query = "";					
				
			// The branches differ in shape: the first query has one placeholder and the fallback
			// none, so the bind below is made under the same test.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// Joins invoice_header by order_no and requires a CUSTOMER row.
				query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
						"from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null";
			}else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);
				
				// bulan_ini comes from the yyyyMM formatter, so only six digits are written into
				// this SQL text.
				query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
						"from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not null";
			}
				
				
				SQL = query;
				pmap = new PSMap();
				// the requested month is bound as a parameter
				if (!bulan.trim().equalsIgnoreCase("")) {
					pmap.putVChar(1, bulan);
				}
				// The map holds one value or none, matching the query chosen above.
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Nota - Dashboard 3");
				pmap.putVChar(3, addr);
				// On false the answer becomes A0001 without a commit.
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
			obj.toJSONString();
						return obj.toJSONString();
					}
				
				
				ps.commit();
				
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
		} finally {
			if (db != null) db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}
		
	}

/**
 * Lists cargo notas posted in one month from cargo_invoice_header, reporting job_order_no as
 * ORDER_NO and invoice_amount1 as invoice_amount, not cancelled and with a no_faktur, then logs
 * the call. A given BULAN is bound; otherwise the current month is written into the SQL text.
 */
public static String Dashboard3NotaCargo(String content) {
	JSONObject obj = new JSONObject();
	Database db = null;
	
	String cd = "00";
	String SQL ="";
	String whereSQL ="";
	String procName = "Dashboard3NotaCargo";
	
	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try {
		
		PSMap pmap = new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONObject = (JSONObject) parser.parse(content);
		String addr = Main.trim(jSONObject.get("ADDR"));
		String username = Main.trim(jSONObject.get("USERNAME"));
		String bulan = Main.trim(jSONObject.get("BULAN"));
		
		System.out.println("________________________");
		System.out.println("Card Nota Cargo");
		System.out.println(bulan);
		System.out.println("________________________");
		String query = "";					
			
		// The two branches differ in placeholder count, so the bind below repeats this test.
		if (!bulan.trim().equalsIgnoreCase("")) {
			// The join trims both ref_doc_no and job_order_no, so padding on either side still
			// matches, and no CUSTOMER join is made.
			query = "SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL";
	}else{
			LocalDate today = LocalDate.now();
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			
			String bulan_ini = today.format(formatter);
			System.out.println(bulan_ini);
			
			// Only the six-digit month from the formatter enters this SQL text.
			query = "SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL";
		}
		
					
		SQL = query;
		pmap = new PSMap();
		// the requested month is bound as a parameter
		if (!bulan.trim().equalsIgnoreCase("")) {
			pmap.putVChar(1, bulan);
		}
		// The rows are put under data before the ET_LOG step.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		obj.put("sts_code", cd);
		obj.put("sts_message", "Suceess Add Data!");
		
		SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
		pmap = new PSMap();
		pmap.putVChar(1, username);
		pmap.putVChar(2, "Nota - Dashboard 2");
		pmap.putVChar(3, addr);
		if (!ps.processDML(SQL, pmap)) {
			obj.put("sts_code", "A0001");
			obj.put("sts_message", "Error when insert [CFS_LOG]");
	obj.toJSONString();
				return obj.toJSONString();
			}
		
		
		ps.commit();
		
} catch (Exception e) {
	e.printStackTrace();
	obj.put("sts_code", "E9999");
	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
} finally {
	if (db != null) db.close();
	// The finally return is the result on every path.
	return obj.toJSONString();
}
}

/**
 * Lists all notas of a posting month from the yard, vessel and cargo tables together and keeps
 * those with a tgl_lunas. Column names of the combined rows come from the yard branch; vessel and
 * cargo supply fixed ORDER_SERVICE_CODE text, and cargo reports job_order_no as ORDER_NO and
 * invoice_amount1 as invoice_amount. Logs the call in ET_LOG.
 */
public static String Dashboard3NotaPaid(String content) {
	JSONObject obj = new JSONObject();
	Database db = null;
	
	String cd = "00";
	String SQL ="";
	String whereSQL ="";
	String procName = "Dashboard3NotaPaid";
	
	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try {
		
		PSMap pmap = new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONObject = (JSONObject) parser.parse(content);
		String addr = Main.trim(jSONObject.get("ADDR"));
		String username = Main.trim(jSONObject.get("USERNAME"));
		String bulan = Main.trim(jSONObject.get("BULAN"));
		
		System.out.println("________________________");
		System.out.println("Card Nota Paid");
		System.out.println(bulan);
		System.out.println("________________________");
		String query = "";					
			
		if (!bulan.trim().equalsIgnoreCase("")) {
			// The outer WHERE filters after the UNION ALL, so each branch first returns paid and
			// unpaid rows of the month. The -- lines are SQL comments that end at their newline,
			// leaving only UNION ALL between the branches.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL";
	}else{
			LocalDate today = LocalDate.now();
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			
			String bulan_ini = today.format(formatter);
			System.out.println(bulan_ini);
			
			// Fallback with the current month written into each of the three branches.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL";
		}
		
				
		SQL = query;
		pmap = new PSMap();
		// the requested month is bound once per union branch
		if (!bulan.trim().equalsIgnoreCase("")) {
			// One value per branch in order yard, vessel, cargo.
			pmap.putVChar(1, bulan);
			pmap.putVChar(2, bulan);
			pmap.putVChar(3, bulan);
		}
		// Rows come back in no stated order, as the query has no ORDER BY.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		obj.put("sts_code", cd);
		obj.put("sts_message", "Suceess Add Data!");
		
		SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
		pmap = new PSMap();
		pmap.putVChar(1, username);
		pmap.putVChar(2, "Nota - Dashboard 2");
		pmap.putVChar(3, addr);
		if (!ps.processDML(SQL, pmap)) {
			obj.put("sts_code", "A0001");
			obj.put("sts_message", "Error when insert [CFS_LOG]");
	obj.toJSONString();
				return obj.toJSONString();
			}
		
		
		ps.commit();
		
} catch (Exception e) {
	e.printStackTrace();
	obj.put("sts_code", "E9999");
	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
} finally {
	if (db != null) db.close();
	// The finally return is the result on every path.
	return obj.toJSONString();
}
}

/**
 * Lists notas of a posting month from yard, vessel and cargo with no tgl_lunas, each with its due
 * date JT_TEMPO, earliest due first, then logs the call in ET_LOG.
 */
public static String Dashboard3NotaUnpaid(String content) {
	JSONObject obj = new JSONObject();
	Database db = null;
	
	String cd = "00";
	String SQL ="";
	String whereSQL ="";
	String procName = "Dashboard3NotaUnpaid";
	
	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try {
		
		PSMap pmap = new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONObject = (JSONObject) parser.parse(content);
		String addr = Main.trim(jSONObject.get("ADDR"));
		String username = Main.trim(jSONObject.get("USERNAME"));
		String bulan = Main.trim(jSONObject.get("BULAN"));
		
		System.out.println("________________________");
		System.out.println("Card Nota Unpaid");
		System.out.println(bulan);
		System.out.println("________________________");
		String query = "";					
			
		if (!bulan.trim().equalsIgnoreCase("")) {
			// JT_TEMPO is YYYY-MM-DD text, which sorts like dates, so ORDER BY JT_TEMPO lists the
			// earliest due date first; rows with a null JT_TEMPO come last, Oracle's default for
			// ascending order.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NULL ORDER BY JT_TEMPO ";
	}else{
			LocalDate today = LocalDate.now();
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			
			String bulan_ini = today.format(formatter);
			System.out.println(bulan_ini);
			
			// Same query with the current month written into each branch.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NULL ORDER BY JT_TEMPO ";
		}
		
				
		SQL = query;
		pmap = new PSMap();
		// the requested month is bound once per union branch
		if (!bulan.trim().equalsIgnoreCase("")) {
			pmap.putVChar(1, bulan);
			pmap.putVChar(2, bulan);
			pmap.putVChar(3, bulan);
		}
		// The map holds three values when BULAN was given and none otherwise.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		obj.put("sts_code", cd);
		obj.put("sts_message", "Suceess Add Data!");
		
		SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
		pmap = new PSMap();
		pmap.putVChar(1, username);
		pmap.putVChar(2, "Nota - Dashboard 2");
		pmap.putVChar(3, addr);
		if (!ps.processDML(SQL, pmap)) {
			obj.put("sts_code", "A0001");
			obj.put("sts_message", "Error when insert [CFS_LOG]");
	obj.toJSONString();
				return obj.toJSONString();
			}
		
		
		ps.commit();
		
} catch (Exception e) {
	e.printStackTrace();
	obj.put("sts_code", "E9999");
	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
} finally {
	if (db != null) db.close();
	// The finally return is the result on every path.
	return obj.toJSONString();
}
}

	/**
	 * Lists paid notas of a posting month whose itgr_header jenis is VES_INV and whose payment
	 * type is CASH, taken from the three-branch union. Unlike most methods here the finally block
	 * has no return, so a Throwable other than Exception reaches the caller, and the success
	 * response is returned after the try.
	 */
	public static String Dashboard3NotaPaidVesselCash(String content) {
		JSONObject obj= new JSONObject();
		Database db= null;
		String cd= "00";
		String SQL= "";
		String whereSQL= "";
		String procName = "Dashboard3NotaPaidVesselCash";

		db= Main.createAndConnectDB();
		PS ps= new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap= new PSMap();
			JSONParser parser= new JSONParser();
			JSONObject jSONObject=(JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
		    String username = Main.trim(jSONObject.get("USERNAME"));
		    String bulan = Main.trim(jSONObject.get("BULAN"));
		    System.out.println("________________________");
		    System.out.println("Card Nota Paid Vessel Cash");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			if (!bulan.trim().equalsIgnoreCase("")) {
			   // jenis_pembayaran is derived per branch, yard from invoice_header, vessel from the
			   // customer's payment_type, cargo from pem_bay, and is AUTO only for 'A'. The outer
			   // filter reads the jenis column, not the branch a row came from, so any branch row
			   // with jenis VES_INV qualifies.
			   query = "select *\n"
			   		+ "from (\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
			   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
			   		+ "	join customer c on b.customer = c.customer\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
			   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH'";
			}else {
				LocalDate today = LocalDate.now();
		    	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		    	String bulan_ini = today.format(formatter);
		    	System.out.println(bulan_ini);
			   // Fallback query with the current month in all three branches.
			   query = "select *\n"
				   		+ "from (\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
				   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
				   		+ "	join customer c on b.customer = c.customer\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
				   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH'";
			}
			
			SQL= query;
			pmap= new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			// Three binds when BULAN was given, matching the three placeholders.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			// On false the method returns A0001 directly; the finally block closes the connection
			// and keeps that value.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			// The catch returns directly; since finally has no return, this value stands.
			return obj.toJSONString();
		} finally {
			if (db!= null)
				db.close();
		}

		// Reached only after a successful commit.
		return obj.toJSONString();
	}

	/**
	 * Lists paid vessel notas of a posting month whose payment type is exactly 'A', from the same
	 * three-branch union, filtered on jenis VES_INV. As in the cash variant, finally does not
	 * return, so the success response comes after the try.
	 */
	public static String Dashboard3NotaPaidVesselAuto(String content) {
		JSONObject obj= new JSONObject();
		Database db= null;
		String cd= "00";
		String SQL= "";
		String whereSQL= "";
		String procName = "Dashboard3NotaPaidVesselAuto";

		db= Main.createAndConnectDB();
		PS ps= new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap= new PSMap();
			JSONParser parser= new JSONParser();
			JSONObject jSONObject=(JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
		    String username = Main.trim(jSONObject.get("USERNAME"));
		    String bulan = Main.trim(jSONObject.get("BULAN"));
		    System.out.println("________________________");
		    System.out.println("Card Nota Paid Vessel Auto");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			if (!bulan.trim().equalsIgnoreCase("")) {
			   // Only an 'A' payment type counts as AUTO; null and every other value are CASH and
			   // excluded here.
			   query = "select *\n"
			   		+ "from (\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
			   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
			   		+ "	join customer c on b.customer = c.customer\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
			   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO'";
			}else {
				LocalDate today = LocalDate.now();
		    	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		    	String bulan_ini = today.format(formatter);
		    	System.out.println(bulan_ini);
			   // Fallback query with the current month written in.
			   query = "select *\n"
				   		+ "from (\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
				   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
				   		+ "	join customer c on b.customer = c.customer\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
				   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO'";
			}
			
			SQL= query;
			pmap= new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			// Rows under data before the log step.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			// This return stands because finally has no return.
			return obj.toJSONString();
		} finally {
			if (db!= null)
				db.close();
		}

		// Reached only after the ET_LOG commit succeeded.
		return obj.toJSONString();
	}


	/**
	 * Lists paid yard notas of a posting month whose payment type is not 'A', from the
	 * three-branch union filtered on jenis YARD_INV. It names controller.Main in full, the same
	 * class imported as Main. The finally block has no return, so the response is returned after
	 * the try.
	 */
	public static String Dashboard3NotaPaidYardCash( String content){

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidYardCash";
		
		// The connection is opened before the try, so a connect failure reaches the caller
		// directly.
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			
			// Declared empty so the values exist before parsing; the parsed values replace them
			// below.
			String addr = "";
			String username = "";	
			String bulan = "";			
			
			// PARSING JSON
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr = controller.Main.trim(jSONObject.get("ADDR"));	
			username = controller.Main.trim(jSONObject.get("USERNAME"));
			bulan = controller.Main.trim(jSONObject.get("BULAN"));
			
			System.out.println("________________________");
			System.out.println("Card Nota Paid Yard Cash");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			
			if (!bulan.trim().equalsIgnoreCase("")) {
				// The outer filter keeps jenis YARD_INV with a CASH derivation, which for yard
				// rows means invoice_header.jenis_pembayaran is not 'A'.
				query = 
						"select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH'";
			}
			else {
//				============
//				bulan ini
//				============
				
				LocalDate today = LocalDate.now();
				
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				// Current month from the clock in yyyyMM form.
				String bulan_ini = today.format(formatter);
				
				System.out.println(bulan_ini);
				
				// Fallback query with that month written into each branch.
				query = 
						"select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH'";
			}
							
			SQL = query;
			
			pmap = new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			// Three binds or none, matching the chosen query.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Insert Ke Log
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			// Only a true result reaches the commit in the else branch.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			// Returned directly because finally has no return.
			return obj.toJSONString();
		} finally {
			if (db != null)
				db.close();
		}
		
		// Reached after the commit.
		return obj.toJSONString();

	}
	
	/**
	 * Lists paid yard notas of a posting month whose invoice_header.jenis_pembayaran is 'A', from
	 * the three-branch union filtered on jenis YARD_INV. The response is returned after the try,
	 * as finally has no return.
	 */
	public static String Dashboard3NotaPaidYardAuto( String content){

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidYardAuto";
		
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			
			String addr = "";
			String username = "";
			String bulan = "";
			
			
			// PARSING JSON
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr = controller.Main.trim(jSONObject.get("ADDR"));	
			username = controller.Main.trim(jSONObject.get("USERNAME"));
			bulan = controller.Main.trim(jSONObject.get("BULAN"));
			
			System.out.println("________________________");
			System.out.println("Card Nota Paid Yard Auto");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			
			if (!bulan.trim().equalsIgnoreCase("")) {
				// Same union as the cash variant, differing only in the final jenis_pembayaran
				// test.
				query = 
					"select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
					"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO'";
			}
			else {
//				============
//				bulan ini
//				============
				
				LocalDate today = LocalDate.now();
				
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				
				System.out.println(bulan_ini);
				
				// Fallback query with the current month written in.
				query = 
					"select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
					"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO'";
			}
							
			SQL = query;
			
			pmap = new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Insert Ke Log
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			// False returns A0001 without a commit; true commits in the else.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}

		} catch (Exception e) {
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			if (db != null)
				db.close();
		}
		
		// Reached after a successful commit.
		return obj.toJSONString();

	}



	/**
	 * Lists paid cargo notas of a posting month whose pem_bay is not 'A', from the three-branch
	 * union filtered on jenis CARGO_INV. Try, catch and finally all return obj text; the finally
	 * value is the one delivered.
	 */
	public static String Dashboard3NotaPaidCargoCash(String content) {

		Database db = null;
		JSONObject obj = new JSONObject();
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidCargoCash";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Paid Cargo Cash");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";
			if (!bulan.trim().equalsIgnoreCase("")) {
				// The cargo branch joins trimmed ref_doc_no and job_order_no and has no CUSTOMER
				// join, while the yard and vessel branches need a matching CUSTOMER row.
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH'";
			} else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);

				System.out.println(bulan_ini);

				// Fallback query with the current month written in.
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = '"
						+ bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH'";

			}
			SQL = query;

			pmap = new PSMap();
			// Binds are added only when the query has placeholders.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			ps.commit();

			// This return is replaced by the finally return, which produces the same text.
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			if (db != null)
				db.close();
			// The finally return also discards any Throwable left after the catch.
			return obj.toJSONString();
		}

	}

	/**
	 * Lists paid cargo notas of a posting month whose pem_bay is 'A', from the three-branch union
	 * filtered on jenis CARGO_INV. The finally return decides the delivered text.
	 */
	public static String Dashboard3NotaPaidCargoAuto(String content) {

		Database db = null;
		JSONObject obj = new JSONObject();
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidCargoAuto";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Paid Cargo Auto");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";
			if (!bulan.trim().equalsIgnoreCase("")) {
				// Same union as the cash variant with AUTO in the final test.
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO'";
			} else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);

				System.out.println(bulan_ini);

				// Fallback query with the current month written in.
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = '"
						+ bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO'";

			}
			SQL = query;

			pmap = new PSMap();
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			ps.commit();

			// Replaced by the finally return with identical text.
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			if (db != null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}

	}



	/**
	 * Lists unpaid notas of a posting month whose jenis is VES_INV and whose payment type is CASH,
	 * with JT_TEMPO, earliest due first, then logs the call in ET_LOG.
	 */
	public static String Dashboard3NotaUnpaidVesselCash(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaUnpaidVesselCash";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {			
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME")) ;
			String bulan = Main.trim(jSONObject.get("BULAN"));
		
			
			System.out.println("________________________");
			System.out.println("Card Nota Unpaid Vessel Cash");
			System.out.println(bulan);
			System.out.println("________________________");
			
			
			String query = "";
			
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// The ORDER BY applies to the filtered union; JT_TEMPO is YYYY-MM-DD text, so its
				// string order equals date order.
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
			}
			else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);
				// Fallback query with the current month written in.
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
			}
			
			
			SQL = query;
			pmap = new PSMap();
			// Three binds only for the bound query.
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			
			// False answers A0001 without a commit.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return  obj.toJSONString();
			}
			
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			// Closes the connection even after the A0001 return.
			if (db != null)	db.close();
			// the current status is always answered, whatever was thrown
			return  obj.toJSONString();
		}
	} 
	
	/**
	 * Lists unpaid vessel notas of a posting month whose customer payment_type is 'A', earliest
	 * JT_TEMPO first, then logs the call.
	 */
	public static String Dashboard3NotaUnpaidVesselAuto(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaUnpaidVesselAuto";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {			
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME")) ;
			String bulan = Main.trim(jSONObject.get("BULAN"));
	
			
			System.out.println("________________________");
			System.out.println("Card Nota Unpaid Vessel Auto");
			System.out.println(bulan);
			System.out.println("________________________");
			
			
			String query = "";
			
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// A null payment_type yields CASH and is left out here.
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
			}
			else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);
				// Fallback query with the current month written in.
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
			}
			
			
			SQL = query;
			pmap = new PSMap();
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			
			// False answers A0001 without a commit.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return  obj.toJSONString();
			}
			
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			// Closes the connection before the finally return.
			if (db != null)	db.close();
			// the current status is always answered, whatever was thrown
			return  obj.toJSONString();
		}
	}


    /**
     * Lists unpaid yard notas of a posting month whose jenis_pembayaran is not 'A', earliest
     * JT_TEMPO first, then logs the call. This variant keeps the status in cd and msg before
     * copying them into obj.
     */
    public static String Dashboard3NotaUnpaidYardCash(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        // msg is used only on the A0001 path; the success path writes its own message text
        // directly.
        String msg = "Success";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidYardCash";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String bulan = Main.trim(jSONObject.get("BULAN"));

            System.out.println("________________________");
            System.out.println("Card Nota Unpaid Yard Cash");
            System.out.println(bulan);
            System.out.println("________________________");

            String query ="";

            // The bound query has three placeholders; the fallback below has none.
            if(!bulan.trim().equalsIgnoreCase("")){
                query = "select *\n" +
            "from (\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
            "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
            "	join customer c on b.customer = c.customer\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
            "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
                        
            }else{
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);

                System.out.println(bulan_ini);

                // Fallback query with the current month written into every branch.
                query = "select *\n" +
                "from (\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
                "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
                "	join customer c on b.customer = c.customer\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
                "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
            }
            SQL = query;

            pmap = new PSMap();

            // the requested month is bound once per union branch
            if(!bulan.trim().equalsIgnoreCase("")){
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }

            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();

            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);

            // Here true leads straight to the commit, and false fills cd and msg and returns.
            if (ps.processDML(SQL, pmap)) {
                ps.commit();

            } else {
                cd = "A0001";
                msg = "Error when insert [CFS_LOG]";

                obj.put("sts_code", cd);
                obj.put("sts_message", msg);

                return obj.toJSONString();
            }

        } catch (Exception e) {
            // cd changes here, but the response is built from obj in finally, so the value put
            // into obj is what the caller sees.
            cd = "E9999";
            e.printStackTrace();
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {

            if (db != null) {
                db.close();
            }

            // The finally return is the result on every path.
            return obj.toJSONString();
        }
    }

    /**
     * Lists unpaid yard notas of a posting month whose jenis_pembayaran is 'A', earliest JT_TEMPO
     * first, then logs the call.
     */
    public static String Dashboard3NotaUnpaidYardAuto(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String msg = "Success";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidYardAuto";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String bulan = Main.trim(jSONObject.get("BULAN"));

            System.out.println("________________________");
            System.out.println("Card Nota Unpaid Yard Auto");
            System.out.println(bulan);
            System.out.println("________________________");

            String query ="";

            // Three placeholders when BULAN is given, none otherwise.
            if(!bulan.trim().equalsIgnoreCase("")){
                query = "select *\n" +
            "from (\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
            "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
            "	join customer c on b.customer = c.customer\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
            "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
                        
            }else{
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);

                System.out.println(bulan_ini);

                // Fallback query with the current month written in.
                query = "select *\n" +
                "from (\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
                "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
                "	join customer c on b.customer = c.customer\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
                "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
            }
            SQL = query;

            pmap = new PSMap();

            // the requested month is bound once per union branch
            if(!bulan.trim().equalsIgnoreCase("")){
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }

            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();

            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);

            // True commits; false answers A0001 through cd and msg.
            if (ps.processDML(SQL, pmap)) {
                ps.commit();

            } else {
                cd = "A0001";
                msg = "Error when insert [CFS_LOG]";

                obj.put("sts_code", cd);
                obj.put("sts_message", msg);

                return obj.toJSONString();
            }

        } catch (Exception e) {
            // The response is taken from obj in finally.
            cd = "E9999";
            e.printStackTrace();
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }
    }


    /**
     * Lists unpaid cargo notas of a posting month whose pem_bay is not 'A', earliest JT_TEMPO
     * first, then logs the call in ET_LOG.
     */
    public static String Dashboard3NotaUnpaidCargoCash(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidCargoCash";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String bulan = Main.trim(jSONObject.get("BULAN"));
            System.out.println("________________________");
            System.out.println("Card Nota Unpaid Cargo Cash");
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            if (!bulan.trim().equalsIgnoreCase("")) {
                // The whole union is one literal using \n and \t escapes; it has the same three
                // branches as the other monthly lists, filtered on CARGO_INV, CASH and a null
                // tgl_lunas.
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
            } else {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                // Fallback with the current month concatenated into each branch.
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
            }
            SQL = query;
            pmap = new PSMap();
            if (!bulan.trim().equalsIgnoreCase("")) {
                // the requested month is bound once for each union branch
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);
            // False answers A0001 without a commit.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            // Commit covers only the ET_LOG row.
            ps.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally {
            if (db != null) {
                db.close();
            }
            // answers with obj whatever was thrown above
            return obj.toJSONString();
        }
    }

    /**
     * Lists unpaid cargo notas of a posting month whose pem_bay is 'A', earliest JT_TEMPO first,
     * then logs the call.
     */
    public static String Dashboard3NotaUnpaidCargoAuto(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidCargoAuto";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String bulan = Main.trim(jSONObject.get("BULAN"));
            System.out.println("________________________");
            System.out.println("Card Nota Unpaid Cargo Auto");
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            if (!bulan.trim().equalsIgnoreCase("")) {
                // One literal with three placeholders, one per branch.
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
            } else {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                // Fallback with the current month concatenated into each branch.
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
            }
            SQL = query;
            pmap = new PSMap();
            if (!bulan.trim().equalsIgnoreCase("")) {
                // the requested month is bound once for each union branch
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);
            // False answers A0001 without a commit.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally {
            if (db != null) {
                db.close();
            }
            // answers with obj whatever was thrown above
            return obj.toJSONString();
        }
    }

    /**
     * Totals the notas created between 99 days and 30 minutes ago that are not cancelled and whose
     * invoice row has no no_faktur, across yard, cargo and vessel: one row holding the count
     * total_fail and the summed amount. With no matching notas both sums are null, since an
     * aggregate without GROUP BY still yields one row. The window is relative to SYSDATE and the
     * query takes no parameters.
     */
    public static String Dashboard3NotaFail(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaFail";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // BULAN is printed below; the query text contains no placeholder for it.
            String bulan = Main.trim(jSONObject.get("BULAN"));
            System.out.println("________________________");
            System.out.println("Card Nota Fail");
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            // Here no_faktur is read from the invoice table b, while the monthly queries test
            // a.no_faktur on itgr_header. Cargo joins after RTRIM on both sides and vessel also
            // needs a CUSTOMER row; each row contributes 1 to total.
            query = "select sum(total)total_fail, sum(invoice_amount)invoice_amount from (\n select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n  from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n where creation_date between  sysdate-99  and sysdate - 30/60/24 and b.no_faktur is  null and tgl_batal is null \n union all\n   select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n  case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n  case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a join cargo_invoice_header b on rtrim(a.ref_doc_no) = rtrim(b.job_order_no)\n where creation_date between  sysdate-99  and sysdate - 30/60/24 and b.no_faktur is  null and tgl_batal is null \n union all\n  select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n  from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n  join customer c on b.customer = c.customer\n where creation_date between  sysdate-99  and sysdate - 30/60/24 and b.no_faktur is  null and tgl_batal is null \n )";
            SQL = query;
            pmap = new PSMap();
            // The empty map matches a query without placeholders.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            // Commit covers only the ET_LOG row.
            ps.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally {
            // Closes the connection before the finally return.
            if (db != null) {
                db.close();
            }
            // answers with obj whatever was thrown above
            return obj.toJSONString();
        }
    }




			/**
			 * Lists notas in the same window as Dashboard3NotaFail that have at least one
			 * prm_log_api row, each with its latest logged response, newest log first. ROW_NUMBER
			 * restarts per order number within each branch, and rn = 1 keeps the row with the
			 * latest CREATED_DATE.
			 */
			public static String Dashboard3NotaFail_Modal(String content) {

				JSONObject obj = new JSONObject();

				Database db = null;
				String cd = "00";
				String SQL = "";
				String whereSQL = "";
				String procName = "Dashboard3NotaFail_Modal";

				db = Main.createAndConnectDB();
				PS ps = new PS(db, true);
				ps.setShowSQL(true);
				try {
					PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject jSONObject = (JSONObject) parser.parse(content);

					String addr = Main.trim(jSONObject.get("ADDR"));
					String username = Main.trim(jSONObject.get("USERNAME"));
					String bulan = Main.trim(jSONObject.get("BULAN"));

					System.out.println("________________________");
					System.out.println("Card Nota Fail (Modal)");
					System.out.println(bulan);
					System.out.println("________________________");

					String query = "";
					// The inner join to prm_log_api on PROCESS_ID = HEADER_ID drops notas with no
					// log row, so this list can be shorter than the Dashboard3NotaFail count. No
					// URL or status filter is applied, so the latest row may come from any logged
					// call. The cargo branch reports invoice_amount2. When two log rows share the
					// latest CREATED_DATE, which one gets rn 1 is not determined.
					query = "SELECT order_no, full_name, order_service_code, creation_date, invoice_amount, response_status, response_message, CREATED_DATE\n"
							+ "FROM (\n"
							+ "    SELECT \n"
							+ "        b.order_no, \n"
							+ "        fullname AS full_name, \n"
							+ "        order_service_code, \n"
							+ "        TO_CHAR(a.creation_date, 'dd/mm/yyyy hh24:mi') AS creation_date, \n"
							+ "        b.invoice_amount AS invoice_amount,\n"
							+ "        TRIM(c.response_status) AS response_status, \n"
							+ "        TRIM(TO_CHAR(c.response_message)) AS response_message, \n"
							+ "        c.CREATED_DATE,\n"
							+ "        ROW_NUMBER() OVER (PARTITION BY b.order_no ORDER BY c.CREATED_DATE DESC) AS rn\n"
							+ "    FROM itgr_header a \n"
							+ "    JOIN invoice_header b ON a.ref_doc_no = b.order_no\n"
							+ "    JOIN prm_log_api c ON c.PROCESS_ID = a.HEADER_ID \n"
							+ "    WHERE a.creation_date BETWEEN SYSDATE - 99 AND SYSDATE - 30 / 60 / 24 \n"
							+ "      AND b.no_faktur IS NULL \n"
							+ "      AND tgl_batal IS NULL\n"
							+ "    UNION ALL\n"
							+ "    SELECT \n"
							+ "        b.job_order_no AS order_no, \n"
							+ "        full_name, \n"
							+ "        'cargo' AS order_service_code, \n"
							+ "        TO_CHAR(a.creation_date, 'dd/mm/yyyy hh24:mi') AS creation_date, \n"
							+ "        b.invoice_amount2 AS invoice_amount,\n"
							+ "        TRIM(c.response_status) AS response_status, \n"
							+ "        TRIM(TO_CHAR(c.response_message)) AS response_message, \n"
							+ "        c.CREATED_DATE,\n"
							+ "        ROW_NUMBER() OVER (PARTITION BY b.job_order_no ORDER BY c.CREATED_DATE DESC) AS rn\n"
							+ "    FROM itgr_header a \n"
							+ "    JOIN cargo_invoice_header b ON RTRIM(a.ref_doc_no) = RTRIM(b.job_order_no)\n"
							+ "    JOIN prm_log_api c ON c.PROCESS_ID = a.HEADER_ID \n"
							+ "    WHERE a.creation_date BETWEEN SYSDATE - 99 AND SYSDATE - 30 / 60 / 24 \n"
							+ "      AND b.no_faktur IS NULL \n"
							+ "      AND tgl_batal IS NULL\n"
							+ "    UNION ALL\n"
							+ "    SELECT \n"
							+ "        b.order_no, \n"
							+ "        full_name, \n"
							+ "        'vessel' AS order_service_code, \n"
							+ "        TO_CHAR(a.creation_date, 'dd/mm/yyyy hh24:mi') AS creation_date, \n"
							+ "        b.invoice_amount AS invoice_amount,\n"
							+ "        TRIM(d.response_status) AS response_status, \n"
							+ "        TRIM(TO_CHAR(d.response_message)) AS response_message, \n"
							+ "        d.CREATED_DATE,\n"
							+ "        ROW_NUMBER() OVER (PARTITION BY b.order_no ORDER BY d.CREATED_DATE DESC) AS rn\n"
							+ "    FROM itgr_header a \n"
							+ "    JOIN bm_invoice_header b ON a.ref_doc_no = b.invoice_no\n"
							+ "    JOIN customer c ON b.customer = c.customer\n"
							+ "    JOIN prm_log_api d ON d.PROCESS_ID = a.HEADER_ID \n"
							+ "    WHERE a.creation_date BETWEEN SYSDATE - 99 AND SYSDATE - 30 / 60 / 24 \n"
							+ "      AND b.no_faktur IS NULL \n"
							+ "      AND tgl_batal IS NULL\n"
							+ ")\n"
							+ "WHERE rn = 1\n"
							+ "ORDER BY CREATED_DATE DESC";

					SQL = query;
					pmap = new PSMap();
					// No placeholders in the query.
					obj.put("data", ps.getJSONArray(SQL, pmap));

					obj.put("sts_code", cd);
					obj.put("sts_message", "Suceess Add Data!");

					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "Nota - Dashboard 2");
					pmap.putVChar(3, addr);

					if (!ps.processDML(SQL, pmap)) {
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when insert [CFS_LOG]");
						return obj.toJSONString();
					}
					ps.commit();

				} catch (Exception e) {
					e.printStackTrace();
					obj.put("sts_code", "E9999");
					obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				} finally {
					if (db != null)
						db.close();
					// The finally return is the result on every path.
					return obj.toJSONString();
				}
			}

			/**
			 * Returns one row with the combined amount and count of vessel, yard and cargo
			 * invoices from the last 99 days that have no sap_send row of their type, V, Y or C.
			 * Each branch wraps its sum in NVL(...,0) and count(*) gives 0 for no rows, so the
			 * totals are never null, unlike Dashboard3NotaFail.
			 */
			public static String Dashboard3NotaOutstanding(String content) {

				JSONObject obj = new JSONObject();

				Database db = null;
				String cd = "00";
				String SQL = "";
				String whereSQL = "";
				String procName = "Dashboard3NotaOutstanding";

				db = Main.createAndConnectDB();
				PS ps = new PS(db, true);
				ps.setShowSQL(true);
				try {
					PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject jSONObject = (JSONObject) parser.parse(content);

					String addr = Main.trim(jSONObject.get("ADDR"));
					String username = Main.trim(jSONObject.get("USERNAME"));

					System.out.println("________________________");
					System.out.println("Card Nota Outstanding");
					System.out.println("________________________");

					String query = "";
					// The left join to sap_send with b.order_no IS NULL keeps invoices without a
					// send row. Yard rows also need invoice_type defaulting to Y within Y, SD or
					// PI, a blank ctps_yn (Oracle turns an all-space trim into null) and a
					// vessel_details row. Cargo rows need no cancel_date, sts_receive_bank
					// defaulting to Y, and gl_code not N. NOT IN drops null invoice numbers too.
					query = "select sum(invoice_amount) invoice_amount, sum(jumlah_nota)jumlah_nota \n"
							+ "from (\n"
							+ "\tselect 'VESSEL' jenis,nvl(sum(a.invoice_amount),0) invoice_amount, count(*) jumlah_nota\n"
							+ "\tfrom bm_invoice_header a \n"
							+ "\tjoin vessel_details c on a.vessel_id = c.ves_id \n"
							+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='V' \n"
							+ "\tJOIN CUSTOMER d ON d.CUSTOMER = a.CUSTOMER\n"
							+ "\twhere b.order_no is null and invoice_no not in ('null','NONE') \n"
							+ "\tand a.update_time between sysdate-99 and sysdate \n"
							+ "\t--\n" + "\tunion ALL\n" + "\t--\n" + "\tselect 'YARD', nvl(sum(invoice_amount),0) invoice_amount, count(*) jumlah_nota \n"
							+ "\tfrom (\n" + "\t\tselect payment_time, a.order_no,order_service_code,jenis_pembayaran, a.invoice_amount \n"
							+ "\t\tfrom invoice_header a \n" + "\t\tjoin vessel_details d on a.vessel_id = d.ves_id  \n"
							+ "\t\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='Y' \n"
							+ "\t\twhere a.payment_time between sysdate-99 and sysdate and  invoice_no not in ('null','NONE','null') \n"
							+ "\t\tand nvl(rtrim(a.invoice_type),'Y') in ('Y','SD','PI') and trim(ctps_yn) is null and b.order_no is null \n"
							+ "\t) \n" + "\t--\n" + "\tunion  ALL\n" + "\t--\n"
							+ "\tselect 'CARGO' jenis, nvl(sum(invoice_amount),0) invoice_amount, count(*) jumlah_nota \n"
							+ "\tfrom ( \n" + "\t\tselect a.invoice_amount1 invoice_amount\n"
							+ "\t\tfrom cargo_invoice_header a \n" + "\t\tjoin job_orders_cargo f on a.job_order_no = f.job_order_no \n"
							+ "\t\tleft join sap_send b on a.job_order_no=b.order_no and order_typ='C' \n"
							+ "\t\tWHERE a.payment_ts > sysdate - 99 and b.order_no is null and  cancel_date is null \n"
							+ "\t\tAND a.invoice_no not in ('null','NONE') and nvl(a.sts_receive_bank,'Y') ='Y'  \n"
							+ "\t\tand nvl(trim(gl_code),'Y') <>'N'  and nvl(trim(gl_code),'Y') <>'N' \n"
							+ "\t) \n" + ")";

					SQL = query;
					pmap = new PSMap();
					// The empty map matches a query without placeholders.
					obj.put("data", ps.getJSONArray(SQL, pmap));

					obj.put("sts_code", cd);
					obj.put("sts_message", "Suceess Add Data!");

					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "Nota - Dashboard 2");
					pmap.putVChar(3, addr);

					if (!ps.processDML(SQL, pmap)) {
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when insert [CFS_LOG]");
						return obj.toJSONString();
					}
					ps.commit();

				} catch (Exception e) {
					e.printStackTrace();
					obj.put("sts_code", "E9999");
					obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

				} finally {
					if (db != null)
						db.close();
					// The finally return is the result on every path.
					return obj.toJSONString();
				}
			}

			/**
			 * Lists the rows behind Dashboard3NotaOutstanding for one category chosen by KATEGORI,
			 * Yard, Vessel or Cargo in any case after trimming; any other value, blank included,
			 * returns all three categories in one union. Logs the call in ET_LOG.
			 */
			public static String Dashboard3NotaOutstanding_Modal(String content) {

				JSONObject obj = new JSONObject();

				Database db = null;
				String cd = "00";
				String SQL = "";
				String whereSQL = "";
				String procName = "Dashboard3NotaOutstanding_Modal";

				db = Main.createAndConnectDB();
				PS ps = new PS(db, true);
				ps.setShowSQL(true);
				try {
					PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject jSONObject = (JSONObject) parser.parse(content);

					String addr = Main.trim(jSONObject.get("ADDR"));
					String username = Main.trim(jSONObject.get("USERNAME"));
					// KATEGORI only selects the query text; it is never bound into SQL.
					String kategori = Main.trim(jSONObject.get("KATEGORI"));

					System.out.println("________________________");
					System.out.println("Card Nota Outstanding (Modal)");
					System.out.println(kategori);
					System.out.println("________________________");

					String query = "";

					// Each single-category query repeats the filters of the matching branch in
					// Dashboard3NotaOutstanding, so at the same moment its row count equals that
					// branch's jumlah_nota.
					if (kategori.trim().equalsIgnoreCase("Yard")) {
						query = "select \n"
								+ "\ta.order_no, a.fullname full_name, order_service_code, \n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom invoice_header a \n"
								+ "\tjoin vessel_details d on a.vessel_id = d.ves_id  \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='Y' \n"
								+ "\twhere a.payment_time between sysdate-99 and sysdate and  invoice_no not in ('null','NONE','null') \n"
								+ "\tand nvl(rtrim(a.invoice_type),'Y') in ('Y','SD','PI') and trim(ctps_yn) is null and b.order_no is null";
					} else if (kategori.trim().equalsIgnoreCase("Vessel")) {
						// The vessel query requires both a vessel_details row and a CUSTOMER row.
						query = "select \n"
								+ "\ta.order_no, d.full_name, 'Vessel' order_service_code,\n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom bm_invoice_header a \n"
								+ "\tjoin vessel_details c on a.vessel_id = c.ves_id \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='V' \n"
								+ "\tJOIN CUSTOMER d ON d.CUSTOMER = a.CUSTOMER \n"
								+ "\twhere b.order_no is null and invoice_no not in ('null','NONE') \n"
								+ "\tand a.update_time between sysdate-99 and sysdate";
					} else if (kategori.trim().equalsIgnoreCase("Cargo")) {
						// The cargo creation time comes from job_orders_cargo.crt_ts, not from the
						// invoice.
						query = "select \n"
								+ "\ta.job_order_no order_no, a.full_name, 'Cargo' order_service_code,\n"
								+ "\tto_char(f.crt_ts,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount1 invoice_amount\n"
								+ "\tfrom cargo_invoice_header a \n"
								+ "\tjoin job_orders_cargo f on a.job_order_no = f.job_order_no \n"
								+ "\tleft join sap_send b on a.job_order_no=b.order_no and order_typ='C' \n"
								+ "\twhere a.payment_ts > sysdate - 99 and b.order_no is null and  cancel_date is null \n"
								+ "\tand a.invoice_no not in ('null','NONE') and nvl(a.sts_receive_bank,'Y') ='Y'  \n"
								+ "\tand nvl(trim(gl_code),'Y') <>'N'  and nvl(trim(gl_code),'Y') <>'N' ";
					} else {
						// In the combined query the vessel branch comes first, so its column names
						// apply to all rows, and its service code is written VESSEL in upper case
						// while the single-category query writes Vessel.
						query = "\tselect \n"
								+ "\ta.order_no, d.full_name, 'VESSEL' order_service_code,\n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom bm_invoice_header a \n"
								+ "\tjoin vessel_details c on a.vessel_id = c.ves_id \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='V' \n"
								+ "\tJOIN CUSTOMER d ON d.CUSTOMER = a.CUSTOMER \n"
								+ "\twhere b.order_no is null and invoice_no not in ('null','NONE') \n"
								+ "\tand a.update_time between sysdate-99 and sysdate \n"
								+ "\t--\n" + "\tunion ALL\n" + "\t--\n"
								+ "\tselect \n"
								+ "\ta.order_no, a.fullname full_name, order_service_code, \n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom invoice_header a \n"
								+ "\tjoin vessel_details d on a.vessel_id = d.ves_id  \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='Y' \n"
								+ "\twhere a.payment_time between sysdate-99 and sysdate and  invoice_no not in ('null','NONE','null') \n"
								+ "\tand nvl(rtrim(a.invoice_type),'Y') in ('Y','SD','PI') and trim(ctps_yn) is null and b.order_no is null \n"
								+ "\t--\n" + "\tunion  ALL\n" + "\t--\n"
								+ "\tselect \n"
								+ "\ta.job_order_no order_no, a.full_name, 'Cargo' order_service_code,\n"
								+ "\tto_char(f.crt_ts,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount1 invoice_amount\n"
								+ "\tfrom cargo_invoice_header a \n"
								+ "\tjoin job_orders_cargo f on a.job_order_no = f.job_order_no \n"
								+ "\tleft join sap_send b on a.job_order_no=b.order_no and order_typ='C' \n"
								+ "\twhere a.payment_ts > sysdate - 99 and b.order_no is null and  cancel_date is null \n"
								+ "\tand a.invoice_no not in ('null','NONE') and nvl(a.sts_receive_bank,'Y') ='Y'  \n"
								+ "\tand nvl(trim(gl_code),'Y') <>'N'  and nvl(trim(gl_code),'Y') <>'N' ";
					}

					SQL = query;
					pmap = new PSMap();
					obj.put("data", ps.getJSONArray(SQL, pmap));

					obj.put("sts_code", cd);
					obj.put("sts_message", "Suceess Add Data!");

					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "Nota - Dashboard 2");
					pmap.putVChar(3, addr);

					if (!ps.processDML(SQL, pmap)) {
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when insert [CFS_LOG]");
						return obj.toJSONString();
					}
					ps.commit();

				} catch (Exception e) {
					e.printStackTrace();
					obj.put("sts_code", "E9999");
					obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

				} finally {
					if (db != null)
						db.close();
					// The finally return is the result on every path.
					return obj.toJSONString();
				}
			}



	/**
	 * Summarises voided notas (tgl_batal set) that had a no_faktur, for one posting month, per
	 * jenis and AUTO/CASH payment type: amount, count, paid and unpaid counts, and paid and unpaid
	 * amounts, from yard, cargo and vessel invoices. Logs the call in ET_LOG.
	 */
	public static String Dashboard3NotaVoid(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaVoid";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			org.json.simple.JSONObject jSONObject = (org.json.simple.JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Void");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";

			if (!bulan.trim().equalsIgnoreCase("")) {
				// The cargo branch's first column has no alias, which does not matter because a
				// union takes its column names from the first branch, here invoice_amount.
				// total_blm_lunas is total minus jumlah_lunas: 5 voided notes with 2 paid give 3.
				// Cargo joins on trimmed numbers; vessel also needs a CUSTOMER row.
				query = "select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ " where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null \n"
						+ " ) group by jenis,jenis_pembayaran\n" + " union all\n"
						+ "  select sum(invoice_amount), jenis, sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ "  select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ "  case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n"
						+ " case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ " where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "  ) group by jenis,jenis_pembayaran\n" + "  union all\n"
						+ "  select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n" + " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "  join customer c on b.customer = c.customer\n"
						+ " where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not null \n"
						+ " ) group by jenis,jenis_pembayaran";

			} else {

				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);

				// Fallback query with the current month written into each branch.
				query = "select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ " where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null \n"
						+ " ) group by jenis,jenis_pembayaran\n" + " union all\n"
						+ "  select sum(invoice_amount), jenis, sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ "  select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ "  case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n"
						+ " case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ " where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "  ) group by jenis,jenis_pembayaran\n" + "  union all\n"
						+ "  select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n" + " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "  join customer c on b.customer = c.customer\n"
						+ " where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not null \n"
						+ " ) group by jenis,jenis_pembayaran";

			}

			SQL = query;

			pmap = new PSMap();
			// Binds are made only for the query that has placeholders.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each part of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}

			// A month without voided notas returns no rows, since every branch groups.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}

			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}

	}
	
	/**
	 * Lists individual voided notas with a no_faktur for one posting month from yard, cargo and
	 * vessel invoices, each with its cancel time and the creation time of a non-voided itgr_header
	 * row for the same ref_doc_no, then logs the call in ET_LOG.
	 */
	public static String Dashboard3NotaVoid_Modal(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaVoid_Modal";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			org.json.simple.JSONObject jSONObject = (org.json.simple.JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Void (Modal) x ");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";

			// BULAN, when given, is bound three times; when blank the current month is written
			// into the text.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// periode is tgl_batal as yyyymmddhh24miss text. tgl_kirim_nota_baru is the
				// creation time of the non-voided itgr_header row with the same ref_doc_no. It is
				// null when there is none, and Oracle raises an error, ending in E9999, when there
				// is more than one. The ORDER BY applies to the whole union and turns the
				// dd/mm/yyyy text back into a date, so rows order chronologically. The trailing
				// "--" part must stay last because it comments out the rest of the line.
				query = "select * from (\n" + "select \n" + "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n" + "a.jenis, b.order_no, fullname full_name, order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi') tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null\n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select \n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ "a.jenis, b.job_order_no order_no, full_name, 'Cargo' order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount1) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi') creation_date  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select\n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ " a.jenis, b.order_no, full_name, 'Vessel' order_service_code, \n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')   from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "join customer c on b.customer = c.customer\n"
						+ "where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not null\n" + ") order by to_date(tgl_kirim_nota_baru,'dd/mm/yyyy hh24:mi') "
						+ "-- periode DESC"
						;

			} else {

				// Current month from the server clock in yyyyMM form.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);

				// Same query with the current month written into the text; the ORDER BY and
				// trailing comment behave as in the bound branch.
				query = "select * from (\n" + "select \n" + "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n" + "a.jenis, b.order_no, fullname full_name, order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi') tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null\n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select \n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ "a.jenis, b.job_order_no order_no, full_name, 'Cargo' order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount1) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi') creation_date  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select\n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ " a.jenis, b.order_no, full_name, 'Vessel' order_service_code, \n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')   from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "join customer c on b.customer = c.customer\n"
						+ "where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not null\n" + ") order by to_date(tgl_kirim_nota_baru,'dd/mm/yyyy hh24:mi') "
						+ "-- periode DESC"
						;
			}

			SQL = query;

			pmap = new PSMap();
			// No values are bound when the fallback query was built.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each part of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}

			// Unlike the other monthly dashboards, this one calls getJSONArrayNoClear with the
			// bound map.
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}

			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// The finally return is the result on every path.
			return obj.toJSONString();
		}

	}
}
