package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public class TbsProcess {
	public static String UpdateTbsMaster(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;

		String cd = "00";
		String SQL = "";

		String whereSQL = "";
		String procName = "UpdateTbsMaster";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			// READ REQUEST DATA
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			Object object = parser.parse(content);
			JSONObject input = (JSONObject) object;

			String addr = Main.trim(input.get("ADDR"));

			String username = Main.trim(input.get("USERNAME"));
			String timeid = Main.trim(input.get("TIMEID"));
			String rifull = Main.trim(input.get("RIFULL"));
			String rifull2 = Main.trim(input.get("RIFULL2"));
			String riempty = Main.trim(input.get("RIEMPTY"));
			String riempty2 = Main.trim(input.get("RIEMPTY2"));
			String difull = Main.trim(input.get("DIFULL"));
			String difull2 = Main.trim(input.get("DIFULL2"));
			String diempty = Main.trim(input.get("DIEMPTY"));
			String diempty2 = Main.trim(input.get("DIEMPTY2"));
			String rdfull = Main.trim(input.get("RDFULL"));
			String rdfull2 = Main.trim(input.get("RDFULL2"));
			String rdempty = Main.trim(input.get("RDEMPTY"));
			String rdempty2 = Main.trim(input.get("RDEMPTY2"));
			String ddfull = Main.trim(input.get("DDFULL"));
			String ddfull2 = Main.trim(input.get("DDFULL2"));
			String ddempty = Main.trim(input.get("DDEMPTY"));
			String ddempty2 = Main.trim(input.get("DDEMPTY2"));
			String catatan = Main.trim(input.get("CATATAN"));

			System.out.println("timeid:" + timeid);

			// ADA Perubahan di RIFULL ****************************************************
			if (!rifull.trim().equalsIgnoreCase(rifull2.trim())) {
				System.out.println("berubah rifull 1");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' AND OI='I' AND FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, rifull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' and OI='I' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, rifull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di RIFULL ****************************************************

			// ADA Perubahan di RIEMPTY ****************************************************
			if (!riempty.trim().equalsIgnoreCase(riempty2.trim())) {
				System.out.println("berubah riempty 2");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' AND OI='I' AND FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, riempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' and OI='I' and FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, riempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di RIEMPTY ****************************************************

			// ADA Perubahan di DIFULL ****************************************************
			if (!difull.trim().equalsIgnoreCase(difull2.trim())) {
				System.out.println("berubah difull 3");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' AND OI='I' AND FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, difull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=?  " +
						"AND IE='I' and OI='I' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, difull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();

			}
			// END ADA Perubahan di DIFULL ****************************************************

			// ADA Perubahan di DIEMPTY ****************************************************
			if (!diempty.trim().equalsIgnoreCase(diempty2.trim())) {
				System.out.println("berubah diempty 4");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' AND OI='I' AND FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, diempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='I' AND OI='I' AND FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, diempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();

			}
			// END ADA Perubahan di DIEMPTY ****************************************************

			// ADA Perubahan di RDFULL ****************************************************
			if (!rdfull.trim().equalsIgnoreCase(rdfull2.trim())) {
				System.out.println("berubah rdfull 5");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' AND OI='D' and FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, rdfull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' AND OI='D' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, rdfull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di RDFULL ****************************************************

			// ADA Perubahan di RDEMPTY ****************************************************
			if (!rdempty.trim().equalsIgnoreCase(rdempty2.trim())) {
				System.out.println("berubah rdempty 6");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' and OI='D' and FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, rdempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' and OI='D' and FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, rdempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();

			}
			// END ADA Perubahan di RDEMPTY ****************************************************

			// ADA Perubahan di DDFULL ****************************************************
			if (!ddfull.trim().equalsIgnoreCase(ddfull2.trim())) {
				System.out.println("berubah ddfull 7");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, ddfull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=?  " +
						"AND IE='I' and OI='D' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, ddfull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di DDFULL ****************************************************

			// ADA Perubahan di DDEMPTY ****************************************************
			if (!ddempty.trim().equalsIgnoreCase(ddempty2.trim())) {
				System.out.println("berubah ddempty 8");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, ddempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='I' and OI='D' and FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, ddempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di DDEMPTY ****************************************************

			obj.put("sts_code", cd);
			obj.put("sts_message", "Success Update TBS Master");

			// LOG
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Update Master - TBS");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}

			ps.commit();
			// End Log

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			return obj.toJSONString();
		}
	}
}
