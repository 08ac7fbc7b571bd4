package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("rawtypes")
public class TbsProcess {

	public static String UpdateTbsDaily(String param, HttpServletRequest req) {
		JSONObject result = new JSONObject();
		Database db 		= null;
		String cd			= "00";
		String SQL 			= "";
		String whereSQL 	= "";
		String procName 	= "UpdateTbsMaster";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser 	  = new JSONParser();
			JSONObject 	obj 	  = (JSONObject)	parser.parse(param);
			String ADDR 	    	= Main.trim(obj.get("ADDR"));
			String USERNAME			= Main.trim(obj.get("USERNAME"));
			String TIMEID			= Main.trim(obj.get("TIMEID"));
			String RIFULL			= Main.trim(obj.get("RIFULL"));
			String RIFULL2			= Main.trim(obj.get("RIFULL2"));
			String RIEMPTY			= Main.trim(obj.get("RIEMPTY"));
			String RIEMPTY2			= Main.trim(obj.get("RIEMPTY2"));
			String DIFULL			= Main.trim(obj.get("DIFULL"));
			String DIFULL2			= Main.trim(obj.get("DIFULL2"));
			String DIEMPTY			= Main.trim(obj.get("DIEMPTY"));
			String DIEMPTY2			= Main.trim(obj.get("DIEMPTY2"));
			String RDFULL			= Main.trim(obj.get("RDFULL"));
			String RDFULL2			= Main.trim(obj.get("RDFULL2"));
			String RDEMPTY			= Main.trim(obj.get("RDEMPTY"));
			String RDEMPTY2			= Main.trim(obj.get("RDEMPTY2"));
			String DDFULL			= Main.trim(obj.get("DDFULL"));
			String DDFULL2			= Main.trim(obj.get("DDFULL2"));
			String DDEMPTY			= Main.trim(obj.get("DDEMPTY"));
			String DDEMPTY2			= Main.trim(obj.get("DDEMPTY2"));
			String PERIODE			= Main.trim(obj.get("PERIODE"));
			String ADJREMARK		= Main.trim(obj.get("CATATAN"));
			
			System.out.println("timeid:"+TIMEID);
			/* UPDATE RIFULL PERBEDAAN */
			if (!RIFULL.trim().equalsIgnoreCase(RIFULL2.trim())) {
				System.out.println("berubah rifull 1 ");
				System.out.println("new :"+RIFULL );
				System.out.println("old :"+RIFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RIFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						" AND IE='E' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? ";
				
				pmap = new PSMap();
				pmap.putVChar(1, RIFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			/* UPDATE RIEMPTY PERBEDAAN */
			if (!RIEMPTY.trim().equalsIgnoreCase(RIEMPTY2.trim())) {
				System.out.println("berubah riempty 2");
				System.out.println("new :"+RIEMPTY );
				System.out.println("old :"+RIEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RIEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='E' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, RIEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			/* UPDATE DIFULL PERBEDAAN */
			if (!DIFULL.trim().equalsIgnoreCase(DIFULL2.trim())) {
				System.out.println("berubah difull 3");
				System.out.println("new :"+DIFULL );
				System.out.println("old :"+DIFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DIFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=?  " +
						"AND IE='I' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DIFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			//* UPDATE DIEMPTY PERBEDAAN */
			if (!DIEMPTY.trim().equalsIgnoreCase(DIEMPTY2.trim())) {
				System.out.println("berubah diempty 4");
				System.out.println("new :"+DIEMPTY );
				System.out.println("old :"+DIEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DIEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='I' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DIEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			//* UPDATE RDFULL PERBEDAAN */
			if (!RDFULL.trim().equalsIgnoreCase(RDFULL2.trim())) {
				System.out.println("berubah rdfull 5");
				System.out.println("new :"+RDFULL );
				System.out.println("old :"+RDFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1  "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RDFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='E' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, RDFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			//* UPDATE RDEMPTY PERBEDAAN */
			if (!RDEMPTY.trim().equalsIgnoreCase(RDEMPTY2.trim())) {
				System.out.println("berubah rdempty 6");
				System.out.println("new :"+RDEMPTY );
				System.out.println("old :"+RDEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RDEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='E' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, RDEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			//* UPDATE DDFULL PERBEDAAN */
			if (!DDFULL.trim().equalsIgnoreCase(DDFULL2.trim())) {
				System.out.println("berubah ddfull 7");
				System.out.println("new :"+DDFULL );
				System.out.println("old :"+DDFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1  "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DDFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=?  " +
						"AND IE='I' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DDFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			//* UPDATE DDEMPTY PERBEDAAN */
			if (!DDEMPTY.trim().equalsIgnoreCase(DDEMPTY2.trim())) {
				System.out.println("berubah ddempty 8");
				System.out.println("new :"+DDEMPTY );
				System.out.println("old :"+DDEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1  "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DDEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='I' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DDEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			result.put("sts_code", cd);
			result.put("sts_message", "Success Update TBS Daily");
			
			
			/* INSERT LOG */
			SQL = "INSERT INTO ET_LOG (" +
					"USER_ID,PROGRAM,IP_ADDR" +
					")VALUES (?,?,?) ";
			
			pmap = new PSMap();
			pmap.putVChar(1, USERNAME);
			pmap.putVChar(2, "Update TBS - Daily");
			pmap.putVChar(3, ADDR );
			
			if (!ps.processDML(SQL, pmap)) {
				result.put("sts_code", "A0001");
				result.put("sts_message", "Error when insert [ET_LOG]");
				return result.toJSONString();
			}
			ps.commit();
			
			
		} catch(Exception e) {
			e.printStackTrace();
			result.put("sts_code", "E9999");
			result.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// always answer with the status JSON, even when something else was thrown
			return result.toJSONString();
		}
	}

}
