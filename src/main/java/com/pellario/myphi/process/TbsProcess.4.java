package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Request handlers for the daily slot capacity and capacity audit screens. Each takes a JSON body
 * and returns a JSON string whose sts_code is "00" on success, "A0001" when the ET_LOG write
 * fails, or "E9999" on any exception.
 */
public class TbsProcess {
	
	/**
	 * Returns every time slot of CTVBS_TIME_DAILY dated today or later, one row per date and
	 * TIME_ID. The query takes no bind parameters, so the PSMap stays empty.
	 */
	public static String TbsDaily(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db		= null;
		String username		= "";
		String addr		= "";
		String cd			= "00";
		
		String SQL						= "";
		String whereSQL					= "";
		
		String procName = "TbsDaily";		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr    = Main.trim(jSONObject.get("ADDR"));
			username= Main.trim(jSONObject.get("USERNAME"));
			

			
			int imap = 7;
			String query = "";
			query = query + "SELECT TIME_ID,TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, PERIODE,  START_TIME||'-'||UNTIL_TIME WAKTU, ";
			// INFO ends up 'TIDAK' only for today's slots whose UNTIL_TIME has passed. The first
			// two WHEN branches together cover every time up to UNTIL_TIME. Example: a slot from
			// 08:00 to 12:00 gives 'OK' at 09:30 and 'TIDAK' at 12:30.
			query = query + " CASE  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') >  TO_CHAR(SYSDATE,'yyyymmdd') ";
			query = query + " then 'OK'   WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') <= TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') BETWEEN ";
			// '24:00' cannot be parsed as HH24, so it is compared as 23:59:00. A slot ending at
			// midnight therefore turns 'TIDAK' after 23:59:00.
			query = query + " TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') AND TO_DATE(TO_CHAR(DECODE(UNTIL_TIME,'24:00','23:59',UNTIL_TIME)||':00'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  ELSE 'TIDAK' END INFO, ";
			query = query + " START_TIME,UNTIL_TIME, SUM(INTEFCL) INTEFCL,SUM(INTEEMPTY) INTEEMPTY, ";
			query = query + "SUM(INTIFCL) INTIFCL,SUM(INTIEMPTY) INTIEMPTY, SUM(DOMEFCL) DOMEFCL,SUM(DOMEEMPTY) DOMEEMPTY, ";
			query = query + "SUM(DOMIFCL) DOMIFCL,SUM(DOMIEMPTY) DOMIEMPTY ";
			query = query + " FROM ( ";
			query = query + "SELECT TIME_ID,OI_DESC,OI,START_TIME,UNTIL_TIME, ";
			// Pivot: a row adds MAX_FEL to exactly one of these eight columns, chosen by IE, OI
			// and FEL. Rows with any other FEL value, or an IE or OI outside I/E or I/D, add to
			// none. Example: rows (E,I,FCL,10) and (I,D,MTY,5) in one slot give INTEFCL=10,
			// DOMIEMPTY=5 and 0 elsewhere.
			query = query + "CASE WHEN IE ='E' AND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTIEMPTY, ";
			query = query + "CASE WHEN IE ='E' AND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMIEMPTY,DATE_TBS,PERIODE ";
			query = query + "FROM ( ";			
			query = query + " SELECT DATE_TBS, TO_CHAR(DATE_TBS,'yyyymmdd') PERIODE, TIME_ID, TRIM(START_TIME)START_TIME, TRIM(UNTIL_TIME)UNTIL_TIME, IE, ";
			query = query + " DECODE(IE,'I','Import','Export') IE_DESC,OI, DECODE(OI,'I','International','Domestic') OI_DESC, FEL, DECODE(FEL,'FCL','Full','Empty') FEL_DESC, ";
			query = query + " MAX_FEL ";
			query = query + " FROM CTVBS_TIME_DAILY ";
			query = query + " WHERE TRUNC(DATE_TBS) >= TRUNC(SYSDATE) ";			
			query = query + " ORDER BY DATE_TBS, ";
			query = query + " IE, OI, FEL, TIME_ID ";
			query = query + ")) ";
			// Row order comes from this outer ORDER BY, by date and then TIME_ID.
			query = query + " GROUP BY PERIODE,TO_CHAR(DATE_TBS,'DD/MM/YYYY'),DATE_TBS,TIME_ID,START_TIME,UNTIL_TIME ORDER BY PERIODE , TIME_ID ";			


			SQL = query;
			pmap = new PSMap();
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
			
			// The access log is written after the data is already in obj. If this write fails, the
			// data is still returned, but with status A0001.
			SQL =  "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Master Daily");
			pmap.putVChar(3, addr);		
			
			// Returning here still runs the finally block, so the connection is closed. commit()
			// is skipped on this path.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [ET_LOG]");
				return obj.toJSONString();
			} 
			// Only the ET_LOG insert needs committing, because the rest is a read.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			// Any "data" put before the exception stays in the response next to the E9999 status.
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)
				db.close();
		}

		
		return obj.toJSONString();
	}	
	
	/**
	 * Same slot query as TbsDaily, limited to an inclusive date range from TGL1 to TGL2. Both
	 * dates must be dd/mm/yyyy text. They are bound as strings and converted by TO_DATE.
	 */
	public static String TbsDailyFind(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db		= null;
		String username		= "";
		String addr		= "";
		String cd			= "00";
		
		String SQL						= "";
		String whereSQL					= "";
		
		String procName = "TbsDailyFind";		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr    = Main.trim(jSONObject.get("ADDR"));
			username= Main.trim(jSONObject.get("USERNAME"));
			String tgl1	= (Main.trim(jSONObject.get("TGL1")));
			String tgl2	= (Main.trim(jSONObject.get("TGL2")));
			
			System.out.println("tgl1:"+tgl1);
			System.out.println("tgl2:"+tgl2);	
			
			int imap = 7;
			String query = "";
			query = query + "SELECT TIME_ID,TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, PERIODE,  START_TIME||'-'||UNTIL_TIME WAKTU, ";
			query = query + " CASE  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') >  TO_CHAR(SYSDATE,'yyyymmdd') ";
			query = query + " then 'OK'   WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') <= TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') BETWEEN ";
			query = query + " TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') AND TO_DATE(TO_CHAR(DECODE(UNTIL_TIME,'24:00','23:59',UNTIL_TIME)||':00'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  ELSE 'TIDAK' END INFO, ";
			query = query + " START_TIME,UNTIL_TIME, SUM(INTEFCL) INTEFCL,SUM(INTEEMPTY) INTEEMPTY, ";
			query = query + "SUM(INTIFCL) INTIFCL,SUM(INTIEMPTY) INTIEMPTY, SUM(DOMEFCL) DOMEFCL,SUM(DOMEEMPTY) DOMEEMPTY, ";
			query = query + "SUM(DOMIFCL) DOMIFCL,SUM(DOMIEMPTY) DOMIEMPTY ";
			query = query + " FROM ( ";
			query = query + "SELECT TIME_ID,OI_DESC,OI,START_TIME,UNTIL_TIME, ";
			query = query + "CASE WHEN IE ='E' AND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTIEMPTY, ";
			query = query + "CASE WHEN IE ='E' AND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMIEMPTY,DATE_TBS,PERIODE ";
			query = query + "FROM ( ";			
			query = query + " SELECT DATE_TBS, TO_CHAR(DATE_TBS,'yyyymmdd') PERIODE, TIME_ID, TRIM(START_TIME)START_TIME, TRIM(UNTIL_TIME)UNTIL_TIME, IE, ";
			query = query + " DECODE(IE,'I','Import','Export') IE_DESC,OI, DECODE(OI,'I','International','Domestic') OI_DESC, FEL, DECODE(FEL,'FCL','Full','Empty') FEL_DESC, ";
			query = query + " MAX_FEL ";
			query = query + " FROM CTVBS_TIME_DAILY ";
			// TRUNC drops the time of day, so every slot on the TGL2 date is included.
			query = query + " WHERE TRUNC(DATE_TBS)BETWEEN TO_DATE(?,'dd/mm/yyyy') ";
			query = query + " AND TO_DATE(?,'dd/mm/yyyy') ";			
			query = query + " ORDER BY DATE_TBS, ";
			query = query + " IE, OI, FEL, TIME_ID ";
			query = query + ")) ";
			query = query + " GROUP BY PERIODE,TO_CHAR(DATE_TBS,'DD/MM/YYYY'),DATE_TBS,TIME_ID,START_TIME,UNTIL_TIME ORDER BY PERIODE , TIME_ID ";			

		
			
			SQL = query;
			pmap = new PSMap();
			pmap.putVChar(1, tgl1);
			pmap.putVChar(2, tgl2);
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
			
			SQL =  "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Master - Customer");
			pmap.putVChar(3, addr);		
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [ET_LOG]");
				return obj.toJSONString();
			} 
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)
				db.close();
		}

		
		return obj.toJSONString();
	}		
	
	/**
	 * Returns capacity audit entries, newest first. With an empty TGL1, only today's entries are
	 * returned. Otherwise the inclusive TGL1 to TGL2 range is used, with both dates in dd/mm/yyyy.
	 */
	public static String TbsCapacityAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db		= null;
		String username		= "";
		String addr		= "";
		String cd			= "00";
		
		String SQL						= "";
		String whereSQL					= "";
		
		String procName = "TbsCapacityAudit";		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr    = Main.trim(jSONObject.get("ADDR"));
			username= Main.trim(jSONObject.get("USERNAME"));
			String tgl1	= (Main.trim(jSONObject.get("TGL1")));
			String tgl2	= (Main.trim(jSONObject.get("TGL2")));
			
			System.out.println("tgl1:"+tgl1);
			System.out.println("tgl2:"+tgl2);	
			
			int imap = 7;
			String query = "";		
			if (tgl1.isEmpty()){
				query = query + "SELECT ACTIVITY, A.CUSTOMER, FULL_NAME, A.VARIABEL , OLD_VAL, NEW_VAL, REMARK, ";
				query = query + "TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, CRT_BY  FROM CTVBS_CAPACITY_AUDIT A  ";
				// The LEFT JOIN keeps audit rows that have no matching CUSTOMER. FULL_NAME is then
				// null.
				query = query + " LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER ";
				query = query + " WHERE TRUNC(CRT_TS) = TRUNC(SYSDATE) ";		
				query = query + " ORDER BY CRT_TS DESC";
			}else{
				query = query + "SELECT ACTIVITY, A.CUSTOMER, FULL_NAME, A.VARIABEL , OLD_VAL, NEW_VAL, REMARK, ";
				query = query + "TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, CRT_BY  ";
				query = query + " FROM CTVBS_CAPACITY_AUDIT A ";
				query = query + " LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER ";
				query = query + " WHERE TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy') ";
				query = query + " AND TO_DATE(?,'dd/mm/yyyy')";		
				query = query + " ORDER BY CRT_TS DESC";				
			}		

		
			
			SQL = query;
			pmap = new PSMap();
			// Parameters are bound only for the range query. The today-only query has no
			// placeholders, so binding here would not match it.
			if (!tgl1.isEmpty()) {
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
			}
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
			
			SQL =  "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Master - Customer");
			pmap.putVChar(3, addr);		
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [ET_LOG]");
				return obj.toJSONString();
			} 
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)
				db.close();
		}

		
		return obj.toJSONString();
	}		
	
	
}
