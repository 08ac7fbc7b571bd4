package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {
	
	public static String TbsExceptionGate(String content) {
		System.out.println("TbsExceptionGate");
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsExceptionGate";
		// The connection and PS are created before the try, so a failure here escapes the method
		// with no JSON reply.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{

			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			// content must parse as a JSON object; anything else is caught and answered with E9999
			// and no data.
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
		
		// SELISIH_MENIT is the distance in minutes from the gate error to the booked slot. Before
		// the start it is start minus error time; otherwise it is error time minus the until time,
		// made positive by ABS. With slot 08:00-10:00, an error at 07:40 gives 20 and
		// TIME_EXCEPTION 'Y'. An error at 10:45 gives 45 and 'N'. An error at 09:00 falls in the
		// ELSE branch and gives 60. The first comparison is on text, so it orders correctly only
		// while EST_START_TIME is zero-padded HH:MI. Rows count only if the error was logged in
		// the last 24 hours on the slot's arrival day, has no in-gate row and has no GATE
		// exception. The import branch needs a current ITEM row; the export branch needs no ITEM
		// row. Gates 88 and 89 are dropped.
		SQL = "SELECT DISTINCT A.*,CASE WHEN SELISIH_MENIT >0 AND SELISIH_MENIT <=30 THEN 'Y' ELSE 'N' END TIME_EXCEPTION FROM (" + 
				"SELECT B.TIME_ID,'I' EXP_IMP, TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO, " + 
				"TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY')EST_TRUCK_ARRIVE_DATE,  B.EST_START_TIME, B.EST_UNTIL_TIME,\n" + 
				" ABS(ROUND (CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n" + 
				" ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n" + 
				" ((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n" + 
				" END)) SELISIH_MENIT,  D.CONTAINER_KEY,  D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n" + 
				" TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,'' RECV_CTR_CUTOFF_TS\n" + 
				" FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n" + 
				" JOIN ANNI_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n" + 
				" JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n" + 
				" LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n" + 
				" LEFT JOIN CTVBS_EXCEPTION E ON A.CONTAINER_KEY = E.CONTAINER_KEY  AND E.ITEM_FLD='GATE'\n" + 
				" JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY \n" + 
				" WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE)  AND B.HIST_FLG='N' AND C.CONTAINER_KEY IS NULL\n" + 
				" AND F.HIST_FLG='N'  AND E.CONTAINER_KEY IS NULL \n" + 
				" UNION ALL  SELECT B.TIME_ID,'E' EXP_IMP,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO," + 
				" TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') EST_TRUCK_ARRIVE_DATE, B.EST_START_TIME, B.EST_UNTIL_TIME,\n" + 
				" ABS(ROUND(CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n" + 
				" ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n" + 
				" ((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n" + 
				" END )) SELISIH_MENIT,\n" + 
				" D.CONTAINER_KEY,\n" + 
				" D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, H.VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n" + 
				"  TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,\n" + 
				" TO_CHAR(H.RECV_CTR_CUTOFF_TS ,'DD/MM/YYYY HH24:MI') RECV_CTR_CUTOFF_TS\n" + 
				" FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n" + 
				" JOIN ANNE_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n" + 
				" JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n" + 
				" JOIN VESSEL_dETAILS H ON G.VESSEL_ID = H.VES_ID\n" + 
				" LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n" + 
				" LEFT JOIN CTVBS_EXCEPTION E ON A.CONTAINER_KEY = E.CONTAINER_KEY  AND E.ITEM_FLD='GATE'\n" + 
				" LEFT JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY\n" + 
				" WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE) AND B.HIST_FLG='N' \n" + 
				" AND C.CONTAINER_KEY IS NULL AND F.ITEM_KEY IS NULL\n" + 
				" AND E.CONTAINER_KEY IS NULL  ) A  WHERE GATE_NO NOT IN ('89','88') ORDER BY SELISIH_MENIT ";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			String addr = Main.trim(obj2.get("ADDR"));
			String username = Main.trim(obj2.get("USERNAME"));
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
    		pmap = new PSMap();
    		pmap.putVChar(1, username);
    		pmap.putVChar(2, "TBS - Exception Time");
    		pmap.putVChar(3, addr);
    		
			// A failed log insert still returns the queried data, but with A0001. Nothing is
			// committed then.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				obj.toJSONString();
			}else {
				ps.commit();
			}

		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			// Returning from finally means a JSON string always comes back once the try is
			// entered. Even an Error thrown inside is discarded.
			return obj.toJSONString();
		}
	}
	
	public static String TbsCapacity(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsCapacity";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			// content is never read, yet it must still be a JSON object, or the reply is E9999.
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
		
		pmap = new PSMap();			
			// CAPACITY_TBS is a customer's busiest slot-day in the previous calendar month. Export
			// and import counts are summed per customer, slot and day, then the maximum is taken.
			// Slot T1 on one day with 3 export and 2 import scores 5, beating a day with 4. The
			// customer is CUSTOMER_PENGURUS when set, else CUSTOMER. The LEFT JOIN keeps customers
			// with no gate-ins, sorted as 0. Type 9 is left out. The trailing spaces in 'CTYPE
			// ' are part of the matched code. Each "--" inside the SQL text ends at its \n, so the
			// lines after it still run.
			SQL = " SELECT A.CUSTOMER CUSTOMER_INDUK, 0 MIN_TBS, 0 VARIABEL, TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI') CREATE_DATE ,\n" + 
					"CUST_TYPE,\n" + 
					" (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE I.CODE_TP='CTYPE     ' AND I.CODE_REF=A.CUST_TYPE) DESCR,\n" + 
					" FULL_NAME,MAX_TBS, B.* FROM CUSTOMER A LEFT JOIN (SELECT  TAHUN, BULAN,\n" + 
					" CUSTOMER,MAX(JUMLAH_KEMAMPUAN) CAPACITY_TBS  ,periode   FROM (\n" + 
					" SELECT CUST_TYPE,CUSTOMER, TAHUN, BULAN, FULL_NAME,TIME_ID, GATE_IN_TIME, SUM(JUMLAH) JUMLAH_KEMAMPUAN,periode FROM (\n" + 
					" SELECT \n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYYMM') periode,\n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n" +
					" D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME, COUNT(*) JUMLAH\n" + 
					" FROM CTVBS_JOB_HIST A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY  AND A.ORDER_NO= B.BAT_NO  \n" + 
					" JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER) = D.CUSTOMER  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY\n" + 
					" LEFT JOIN CTPRE_IN_GATE_HIST F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND B.BAT_NO= F.ORDER_NO AND F.UNDO_TIME IS NULL AND A.ORDER_NO = F.ORDER_NO  \n" + 
					" WHERE \n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYYMM')=  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n" + 
					"  AND A.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RSD')  \n" + 
					"  GROUP BY D.CUSTOMER,A.TIME_ID,TRUNC(F.GATE_IN_TIME),FULL_NAME, TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n" + 
					"   UNION ALL   \n" + 
					"  SELECT\n" + 
					"  TO_CHAR(GATE_IN_TIME,'YYYYMM') periode,\n" + 
					"  TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n" + 
					"  D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME,COUNT(*) JUMLAH\n" + 
					" FROM CTVBS_JOB_HIST A JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO \n" + 
					" AND A.HIST_FLG ='N' JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  \n" + 
					" JOIN CTPRE_IN_GATE_HIST F  ON E.ITEM_KEY = F.CONTAINER_KEY  AND F.ORDER_NO = B.BAT_NO  \n" + 
					" LEFT JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER)  = D.CUSTOMER  WHERE  --gate_in_time  between  to_date('01/08/2024 00:00:00','dd/mm/yyyy hh24:mi:ss') and to_date('31/08/2024 23:59:59','dd/mm/yyyy hh24:mi:ss') \n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYYMM')=  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n" +
					" AND ORDER_SERVICE_CODE NOT IN ('RDS','RDST')   \n" + 
					" GROUP BY D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) ,TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n" + 
					"  ) GROUP BY CUSTOMER, FULL_NAME,TIME_ID, GATE_IN_TIME,TAHUN, BULAN,CUST_TYPE,periode\n" + 
					"  ) A GROUP BY CUSTOMER, FULL_NAME,TAHUN, BULAN,CUST_TYPE,periode ) B ON A.CUSTOMER = B.CUSTOMER WHERE TRIM(A.CUST_TYPE) <>9\n" + 
					"  ORDER BY NVL(CAPACITY_TBS,0) DESC, DESCR, FULL_NAME";
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}
	
	public static String TbsCapacityMon(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsCapacityMon";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";

			// Only CUSTOMER_TBS rows with FLG='N' are read. PERIODE and CAPACITY_TBS are maxed per
			// group, so rows differing in MIN_TBS, VARIABEL, CREATE_DATE or CRT_BY still come back
			// as separate lines. The "--" stops at the \n, so the GROUP BY and ORDER BY still
			// apply.
			SQL = "   SELECT CUSTOMER_INDUK, CUST_TYPE,DESCR,  TRIM(FULL_NAME)FULL_NAME,MAX_TBS, MIN_TBS, VARIABEL, CREATE_DATE,CRT_BY, MAX(PERIODE)PERIODE, MAX(CAPACITY_TBS)CAPACITY_TBS   FROM (\n" +
					"  SELECT A.CUSTOMER CUSTOMER_INDUK, CUST_TYPE,  \n" +
					"  (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE I.CODE_TP='CTYPE     ' AND I.CODE_REF=A.CUST_TYPE) DESCR,  FULL_NAME,\n" +
					"  A.MAX_TBS,B.MIN_TBS, B.CAPACITY_TBS, B.VARIABEL, B.PERIODE,  \n" +
					"  TO_CHAR(B.CRT_TS,'DD/MM/YYYY HH24:MI') CREATE_DATE, CRT_BY FROM CUSTOMER A LEFT \n" + 
					"  JOIN CUSTOMER_TBS B ON A.CUSTOMER = B.CUSTOMER AND B.FLG='N' WHERE TRIM(A.CUST_TYPE) <>9 --  and a.customer='16087 '-- ORDER BY NVL(MAX_TBS,0) DESC, NVL(CAPACITY_TBS,0) DESC\n" + 
					"  ) GROUP BY CUSTOMER_INDUK , CUST_TYPE,DESCR,  FULL_NAME,MAX_TBS, MIN_TBS, VARIABEL, CREATE_DATE,CRT_BY\n" + 
					"  ORDER BY NVL(MAX_TBS,0) DESC, NVL(CAPACITY_TBS,0) DESC ";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// ADDR and USERNAME are read only after the query, so the data is already in the reply
			// if logging fails.
			String addr = Main.trim(obj2.get("ADDR"));
			String username = Main.trim(obj2.get("USERNAME"));
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
    		pmap = new PSMap();
    		pmap.putVChar(1, username);
    		pmap.putVChar(2, "TBS - Capacity");
    		pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				obj.toJSONString();
			}else {
				ps.commit();
			}	
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}
	
	public static String SelectDischPort(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectDischPort";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			System.out.println("=============================================");
			System.out.println("============= Select DischPort ==============");
			System.out.println("=============================================");
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
			// Null ports are excluded, so each row holds one non-null port.
			SQL = "SELECT DISTINCT(DISCH_PORT) FROM anne_container WHERE DISCH_PORT IS NOT NULL";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}
	
	public static String SelectType(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectType";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			System.out.println("=============================================");
			System.out.println("=============== Select Type =================");
			System.out.println("=============================================");
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
			// GROUP BY yields one row per distinct type, and a null type would form its own row.
			SQL = "SELECT CTR_TYPE FROM ITEM GROUP BY CTR_TYPE";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}

}
