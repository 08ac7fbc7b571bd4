package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static service methods that parse a JSON request, run queries or updates through PS,
 * and return a JSON result.
 */
public class NotaProcess {

	
	
	/**
	 * Sets STATUSRELEASE to '1' on every INVOICE_HOLD_REAL row whose trimmed REFERENCENUMBER
	 * equals the trimmed reference. Status codes are 00 for success, A0001 when the update fails
	 * and E9999 on an exception.
	 */
	public static String UpdateHold(String content){
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL	 = "";
		String procName="UpdateHold";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			
			JSONParser parser = new JSONParser();			
			JSONObject json = (JSONObject) parser.parse(content);
			String addr = (String)Main.trim(json.get("ADDR"));
			String username = (String)Main.trim(json.get("USERNAME"));
			// The request key is spelled REFERANCE, and requests must send it exactly that way.
			String reference = (String)Main.trim(json.get("REFERANCE"));
			
			String data = "";
			int imap=7;
			SQL = "UPDATE INVOICE_HOLD_REAL SET STATUSRELEASE='1' WHERE    TRIM(REFERENCENUMBER)=TRIM(?)";
			pmap = new PSMap();
			pmap.putVChar(1, reference);
			// On failure this returns before commit, so the update is not committed here.
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");obj.put("sts_message","Error when update data.[INVOICE_HOLD_REAL]");obj.toJSONString();
				return obj.toJSONString(); 
			}
			
			
			
			
			ps.commit();
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			// Because this return sits in finally, it replaces any earlier return. It also
			// replaces any exception thrown above, including one from db.close(), so callers
			// always receive obj as it stands here.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Lists cargo notas that are not cancelled and have no DOC_NUMBER or DOC_NUMBER_TEMP, newest
	 * first, then logs the access to ET_LOG. The request fields TGL1, TGL2 and FLG are read but do
	 * not affect the query.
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
			JSONObject json = (JSONObject) parser.parse(content);
			String tgl1 = (String)Main.trim(json.get("TGL1"));
			String tgl2 = (String)Main.trim(json.get("TGL2"));
			String flg = (String)Main.trim(json.get("FLG"));
			String addr = (String)Main.trim(json.get("ADDR"));
			String username = (String)Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			
			
			System.out.println("________________________");
			System.out.println("list Cargo");
			System.out.println("________________________");
			// Day arithmetic on sysdate: sysdate-99 is 99 days back and 30/60/24 is 30 minutes, so
			// only headers created between 99 days and 30 minutes ago are listed. The PRM_LOG_API
			// join uses 60/60/24, one hour, and E.PROCESS_ID IS NULL keeps only headers with no
			// FEInboundCreateNota log with status 00 in that hour. The NOTA CASE takes the first
			// matching branch, and its fixed-width yyyymmdd strings compare correctly as text. A
			// row in the CENTRA range without DOC_NUMBER_CENTRA falls through to BERSATU. PPH is
			// 2% truncated, for example 1234567 * 0.02 = 24691.34, giving 24691. The 999G999G999
			// mask holds nine digits, and Oracle prints '#' characters for larger amounts.
			// SUBSTR(...,0,3) is read by Oracle as starting at 1, so it yields the first three
			// characters.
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
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap)); 
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			// The access log is written after the query. If the insert fails, the response keeps
			// the fetched data but sts_code becomes A0001, and commit is skipped.
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username); pmap.putVChar(2, "Monitoring Nota Failed - Cargo"); pmap.putVChar(3, addr);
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
			return obj.toJSONString();
		}
	}
	
	

	/**
	 * Lists vessel notas that are not cancelled and have no DOC_NUMBER or DOC_NUMBER_TEMP, newest
	 * first, then logs the access to ET_LOG.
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
			String tgl1 = (String)Main.trim(json.get("TGL1"));
			String tgl2 = (String)Main.trim(json.get("TGL2"));
			String flg = (String)Main.trim(json.get("FLG"));
			String addr = (String)Main.trim(json.get("ADDR"));
			String username = (String)Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			
			
			System.out.println("________________________");
			System.out.println("list Vessel");
			System.out.println("________________________");
			// The same 99-day and 30-minute creation window as the cargo list applies. An
			// INVOICE_NO of '?' is shown as a single space. SEQUENCE is 'TPKS' followed by a
			// 14-digit creation timestamp.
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
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap)); 
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username); pmap.putVChar(2, "Monitoring Nota Failed - Vessel"); pmap.putVChar(3, addr);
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
			return obj.toJSONString();
		}
	}
	
	/**
	 * Lists vessels that departed in the last 99 days, were not cancelled and have no matching
	 * ITGR_HEADER row, oldest departure first.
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
			String addr = (String)Main.trim(json.get("ADDR"));
			String username = (String)Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			
			
			
				// Date differences are in days, so * 24 gives hours. For example, 1.5 days becomes
				// 36.00 under the FM...990D00 mask, where the decimal sign follows the session NLS
				// settings. JAM_TDR is '0' while CREATE_RBM_DATE is null. C.REF_DOC_NO IS NULL
				// keeps vessels whose invoice has no ITGR_HEADER row. The inner join to
				// REALBM_FLOW drops vessels that have no invoice.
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
			
			
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL,pmap)); 
			obj.put("sts_code", cd);obj.put("sts_message","Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG "
					+ "(USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) ";
			pmap = new PSMap();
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
			return obj.toJSONString();
		}
	}
	
	/**
	 * Returns the FEInboundCreateNota API log rows for one HEADERID, newest first. This query
	 * matches the URL 'api/FEInboundCreateNota', while the cargo list matches
	 * 'FEInboundCreateNota'.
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
			String headerid = (String)Main.trim(json.get("HEADERID"));
			String addr = (String)Main.trim(json.get("ADDR"));
			String username = (String)Main.trim(json.get("USERNAME"));
			
			String data = "";
			int imap=7;
			System.out.println("listNotaError");
			
			SQL = "select trim(response_status)response_status, trim(to_char(response_message)) response_message, to_char(created_date,'dd/mm/yyyy hh24:mi')created_date , to_char(response) response\n" + 
					"from prm_log_api pla where process_id =? and url = 'api/FEInboundCreateNota' order by created_date desc ";
			pmap = new PSMap();
			pmap.putVChar(1, headerid);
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
			
			
			
			
			ps.commit();
			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999"); obj.put("sts_message",  Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// always close the connection and answer with the current status
			if(db != null)db.close();
			return obj.toJSONString();
		}
	}
	
	
	
	
}
