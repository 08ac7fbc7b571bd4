package com.pellario.myphi.process;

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


	public static String listNotaSap(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "listNotaSap";

	    db = Main.createAndConnectDB() ;
	    PS ps = new PS(db,true) ;
	    ps.setShowSQL(true) ;
	    try {

	        PSMap pmap = new PSMap() ;
	        JSONParser parser = new JSONParser();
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
		    
				
				pmap = new PSMap();
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Monitoring Nota Failed - "+"Yard") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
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

	        return contentReturn;
	    }
	}


	public static String ServiceKDBayar(String content){
	    // content: JSON string ;
	    String contentReturn = "" ;
	    JSONObject obj = new JSONObject() ;
	    Database db = null ;
	    String cd = "00";
	    String SQL = "" ;
	    String whereSQL = "";
	    String procName = "ServiceKDBayar";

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
			
				SQL = "SELECT  CASE WHEN TRIM(CODE_REF)='N' THEN 'PELINDO PAY' ELSE 'KODE BAYAR LOCAL' end kode_local, CODE_REF,code_tp  from sys_codes_local where code_tp ='KD_BAYAR1'";
				pmap = new PSMap();
				
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Service Kode Bayar - Nota") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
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

	        return contentReturn;
	    }
	}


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
			int length = catatan.length();
			if(length < 7){
				alert ="Notes harus jelas";
				obj.put("sts_code", "00");
				obj.put("sts_message",alert);
				contentReturn = obj.toJSONString();
				return contentReturn;
			}
	
	       
	        String service_old_descr ="";
	        if(service_old.trim().equalsIgnoreCase("N")){
			    service_old_descr ="PELINDO PAY";
		    }else{
		  	 service_old_descr ="KODE BAYAR LOCAL";
		    } 


			String service_descr ="";
	        if(service.trim().equalsIgnoreCase("N")){
			    service_descr ="PELINDO PAY";
		    }else{
		  	 service_descr ="KODE BAYAR LOCAL";
		    } 
			 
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
				
				if (ps.processDML(SQL, pmap) == false) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message",
							"Error when insert [NOTA_AUDIT]");

					contentReturn = obj.toJSONString();
					return contentReturn;
				} else {
				SQL = "UPDATE sys_codes_local SET CODE_REF=? WHERE code_tp ='KD_BAYAR1' ";
				         
				         
							pmap = new PSMap();
							pmap.putVChar(1,service);
							if (ps.processDML(SQL, pmap) == false) {
								obj.put("sts_code", "A0001");
								obj.put("sts_message","Error when update data.[WEB_EMAIL_BLAST_SERVICE]");
				     	
								contentReturn = obj.toJSONString();
								return contentReturn;
							} else {

								ps.commit();
								
								obj.put("sts_code",cd);
								obj.put("sts_message","Success Update Service");
							}
					}

	       
		    SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
			          "VALUES (?,?,?) ";

			pmap = new PSMap() ;
			pmap.putVChar(1,username) ;
			pmap.putVChar(2,"Update Kode Bayar - Nota") ;
			pmap.putVChar(3,addr) ;

			if (ps.processDML(SQL, pmap) == false) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				contentReturn = obj.toJSONString();
				return contentReturn;
			} else {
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

	        return contentReturn;
	    }
	}

	public static String ServiceLocking(String content){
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
	        System.out.println("list "+"ServiceLocking");
	        System.out.println("________________________");
			
				SQL = "SELECT TRIM(DESCR)DESCR FROM  SYS_CODES_LOCAL a where code_tp ='LOCKING' AND CODE_REF='FLG'";
				pmap = new PSMap();
				
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Service Kode Bayar - Nota") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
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

	        return contentReturn;
	    }
	}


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
			
				SQL = "SELECT CASE WHEN TYPEZ =0 THEN 'OFF' WHEN TYPEZ =1 THEN 'AUTO COLLECTION' WHEN TYPEZ =2 THEN 'CASH PAYMENT' WHEN TYPEZ =3 THEN 'AUTO COLLECTION AND CASH PAYMENT' END DESCR,SERVICE,TYPEZ  FROM WEB_EMAIL_BLAST_SERVICE WHERE SERVICE='BARCODE_EXCEPTION'";
				pmap = new PSMap();
				
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Service Exception - Nota") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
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

	        return contentReturn;
	    }
	}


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
			
				SQL = "SELECT  CASE WHEN TRIM(CODE_REF)='N' THEN 'ON' ELSE 'OFF' end kode_local, CODE_REF,code_tp  FROM  SYS_CODES_LOCAL a where code_tp ='WEBACESS1' ";
				pmap = new PSMap();
				
				obj.put("data",ps.getJSONArrayNoClear(SQL,pmap));
				obj.put("sts_code",cd);
				obj.put("sts_message", "Suceess Add Data!");


	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
	                  "VALUES (?,?,?) ";

	        pmap = new PSMap() ;
	        pmap.putVChar(1,username) ;
	        pmap.putVChar(2,"Service Webaccess - Nota") ;
	        pmap.putVChar(3,addr) ;

	        if (ps.processDML(SQL, pmap) == false) {
	            obj.put("sts_code", "A0001");
	            obj.put("sts_message", "Error when insert [ET_LOG]");
	            contentReturn = obj.toJSONString();
	            return contentReturn;
	        } else {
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

	        return contentReturn;
	    }
	}
}
