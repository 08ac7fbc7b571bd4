package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
 * This file is part of a larger class that handles TBS process requests.
 * This excerpt holds the TBS discharge report query and the handlers for
 * the discharge colour lookup and colour edit.
 */
public class TbsProcess {

	// ============================== TBS ==============================
	
		// Tbs Discharge
		public static String TbsDischarge (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDischarge";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {			
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser(); 
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr 			= Main.trim(jSONObject.get("ADDR"));
				String username			= Main.trim(jSONObject.get("USERNAME"));
				String tgl1 			= Main.trim(jSONObject.get("TGL1"));
				String vessel 			= Main.trim(jSONObject.get("VESSEL"));
				String pod 				= Main.trim(jSONObject.get("POD"));
				String type 			= Main.trim(jSONObject.get("TYPE"));
				String i_d 				= Main.trim(jSONObject.get("I_D"));
				System.out.println("=============================================");
				System.out.println("=============== Tbs Discharge ===============");
				System.out.println("tgl1 = " + tgl1);
				System.out.println("vessel = " + vessel);
				System.out.println("pod = " + pod);
				System.out.println("type = " + type);
				System.out.println("i_d = " + i_d);
				System.out.println("=============================================");
				
				String getVessel 		= "";
				String getPOD 			= "";
				String getType 			= "";
				String getI_d 			= "";
				
				// Filter values are quoted into the SQL text, so single quotes are doubled
				//======== Get vessel ========
				if(!vessel.trim().equalsIgnoreCase("")) {
					getVessel 	= "AND a.VES_NAME='" + vessel.replace("'", "''") + "' ";
				}else {
					getVessel 	= "";
				}
				System.out.println("vessel = " + getVessel);
				//======== Get POD ========
				if(!pod.trim().equalsIgnoreCase("")) {
					getPOD 		= "AND c.DISCH_PORT='" + pod.replace("'", "''") + "' ";
				}else {
					getPOD 		= "";
				}
				System.out.println("pod = " + getPOD);
				//======== Get Type ========
				if(!type.trim().equalsIgnoreCase("")) {
					getType 		= "AND c.CTR_TYPE='" + type.replace("'", "''") + "' ";
				}else {
					getType 		= "";
				}
				System.out.println("type = " + getType);
				//======== Get i_d ========
				if(!i_d.trim().equalsIgnoreCase("")) {
					getI_d 		= "AND a.OCEAN_INTERISLAND='" + i_d.replace("'", "''") + "' ";
				}else {
					getI_d 		= "";
				}
				System.out.println("i_d = " + getI_d);
				
				int imap = 7;
				String query = "";
				if(getVessel.trim().equalsIgnoreCase("") && getPOD.trim().equalsIgnoreCase("") && getType.trim().equalsIgnoreCase("") && getI_d.trim().equalsIgnoreCase("")) {
					query = "SELECT '1'SEQ, VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '1'SEQ, a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ "GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "UNION ALL\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ "GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "ORDER BY SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type";
				}else {
					query = "SELECT '1'SEQ, VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '1'SEQ, a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ getVessel + getPOD + getType + getI_d
							+"GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "UNION ALL\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ getVessel + getPOD + getType + getI_d
							+"GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "ORDER BY SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type";
				}
				
				SQL = query;
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
		
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Discharge");
				pmap.putVChar(3, addr);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}finally {
				if(db != null){
					db.close();
				}
				return obj.toJSONString();
			}
		} // Tbs Discharge
		
		// Tbs Discharge Color
		public static String TbsDischargeColor (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDischargeColor";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {			
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser(); 
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr 			= Main.trim(jSONObject.get("ADDR"));
				String username			= Main.trim(jSONObject.get("USERNAME"));

				System.out.println("=============================================");
				System.out.println("============ Tbs Discharge Color ============");
				System.out.println("=============================================");

				SQL = "select descr from SYS_CODES_LOCAL \n"
						+ "where code_tp='TBS' and code_ref='DISCH'";
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
		
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Delivery");
				pmap.putVChar(3, addr);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}finally {
				if(db != null){
					db.close();
				}
				return obj.toJSONString();
			}
		} // Tbs Discharge Color
		
		// Tbs Discharge Color Edit
		public static String TbsDischargeColorEdit (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDischargeColorEdit";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {			
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser(); 
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr 			= Main.trim(jSONObject.get("ADDR"));
				String username			= Main.trim(jSONObject.get("USERNAME"));

				System.out.println("=============================================");
				System.out.println("========= Tbs Discharge Color Edit =========");
				System.out.println("=============================================");

				String color 			= Main.trim(jSONObject.get("COLOR"));
				
				System.out.println("COLOR Update = " + color);
				
				System.out.println("Proses Delete =========");
				SQL="DELETE from SYS_CODES_LOCAL \n"
						+ "where code_tp='TBS' and code_ref='DISCH'";
				pmap = new PSMap();				
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when Update [TBS - Discharge]");
					return obj.toJSONString();
				}
				ps.commit();
				System.out.println("Delete berhasil =========");
				
				System.out.println("Proses Insert  =========");
				SQL="INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
						+ "VALUES ('TBS', 'DISCH', ?, Sysdate, 'ADMIN')";
				pmap = new PSMap();
				pmap.putVChar(1, color);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [TBS - Discharge]");
					return obj.toJSONString();
				}
				System.out.println("Insert berhasil =========");
				System.out.println("==========================");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Discharge");
				pmap.putVChar(3, addr);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}finally {
				if(db != null){
					db.close();
				}
				return obj.toJSONString();
			}
		} // Tbs Discharge Color Edit
		
}
