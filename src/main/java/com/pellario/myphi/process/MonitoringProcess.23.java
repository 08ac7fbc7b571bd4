package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static request handlers that parse a JSON payload, run a few guarded queries
 * and DML statements against the database, and return a JSON status string for
 * container, exception, gate-in and gate-out saves.
 */
public class MonitoringProcess {

	public static String openContainerSave(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "openContainerSave";

		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);

		try{
			PSMap pmap = new PSMap();

			//----payload
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);

			//DATA HEADER
			String itemno = Main.trim(jSONObject.get("ITEMNO"));
			String itemkey = Main.trim(jSONObject.get("ITEMKEY"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String addr = Main.trim(jSONObject.get("ADDR"));

			// quotes are doubled so the value stays inside the SQL literal
			SQL = " SELECT 'Y' FROM CARGO_ATTACH WHERE ITEM_KEY ='"+String.valueOf(itemkey).replace("'", "''")+"' AND SOURCE='PETIKEMAS' AND FLG='N'";
			ArrayList<HashMap> cargo_update = ps.getArrMapNoClear(SQL);
			if(!cargo_update.isEmpty()){
				SQL = "UPDATE CARGO_ATTACH A SET FLG='Y' WHERE ITEM_KEY =? AND SOURCE='PETIKEMAS' AND FLG='N'";
				pmap = new PSMap();
				pmap.putVChar(1, itemkey);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data [CARGO]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			obj.put("sts_code", "00");
			obj.put("sts_message", "Suceess save CONTAINER "+itemno);

			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Stripping - Open Container");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
			ps.commit();

		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if(db!=null)db.close();
			return obj.toJSONString();
		}
	}

	public static String exceptionSave(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "exceptionSave";

		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);

		try{
			PSMap pmap = new PSMap();

			//----payload
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);

			//DATA HEADER
			String customer = Main.trim(jSONObject.get("CUSTOMER"));
			String joborder = Main.trim(jSONObject.get("JOBORDER"));
			String remarks = Main.trim(jSONObject.get("REMARKS"));
			String username = Main.trim(jSONObject.get("USERNAME"));

			// quotes are doubled so the value stays inside the SQL literal
			SQL = "SELECT 'Y' FROM CTPRE_CARGO_EXCEPTION WHERE JOB_ORDER_TRUCK ='"+String.valueOf(joborder).replace("'", "''")+"'";
			ArrayList<HashMap> cargo_update = ps.getArrMapNoClear(SQL);
			if(cargo_update.isEmpty()){
				SQL = "INSERT INTO CTPRE_CARGO_EXCEPTION (JOB_ORDER_TRUCK, CREATE_BY, REMARKS, CUSTOMER)VALUES (?,?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, joborder);
				pmap.putVChar(2, username);
				pmap.putVChar(3, remarks);
				pmap.putVChar(4, customer);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [EXCEPTION]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			obj.put("sts_code", "00");
			obj.put("sts_message", "Suceess EXCEPTION "+joborder);

		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if(db!=null)db.close();
			return obj.toJSONString();
		}
	}

	public static String gateinSave(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "gateinSave";

		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);

		try{
			PSMap pmap = new PSMap();

			//----payload
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);

			//DATA HEADER
			String customer = Main.trim(jSONObject.get("CUSTOMER"));
			String joborder = Main.trim(jSONObject.get("JOBORDER"));
			String remarks = Main.trim(jSONObject.get("REMARKS"));
			String truckid = Main.trim(jSONObject.get("TRUCKID"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String namauser = Main.trim(jSONObject.get("NAMEUSER"));

			// quotes are doubled so the value stays inside the SQL literal
			SQL = "SELECT 'Y' FROM CTPRE_CARGO WHERE JOB_ORDER_TRUCK ='"+String.valueOf(joborder).replace("'", "''")+"'";
			ArrayList<HashMap> cargo_update = ps.getArrMapNoClear(SQL);
			if(cargo_update.isEmpty()){
				SQL = "INSERT INTO CTPRE_CARGO (TRUCK_ID, JOB_ORDER_TRUCK, GATE_IN, GATE_IN_NO, GATE_IN_TIME, GATE_IN_OPER, REMARKS, CREATE_DATE, CREATE_BY, CUSTOMER)VALUES (?,?,?,?,SYSDATE,?,?,SYSDATE,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, truckid);
				pmap.putVChar(2, joborder);
				pmap.putVChar(3, "Y");
				pmap.putVChar(4, "00");
				pmap.putVChar(5, namauser.toUpperCase());
				pmap.putVChar(6, remarks.toUpperCase());
				pmap.putVChar(7, namauser.toUpperCase());
				pmap.putVChar(8, customer);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [GATE IN]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			obj.put("sts_code", "00");
			obj.put("sts_message", "Suceess GATE IN "+truckid);

		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if(db!=null)db.close();
			return obj.toJSONString();
		}
	}

	public static String gateoutSave(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "gateoutSave";

		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);

		try{
			PSMap pmap = new PSMap();

			//----payload
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);

			//DATA HEADER
			String customer = Main.trim(jSONObject.get("CUSTOMER"));
			String joborder = Main.trim(jSONObject.get("JOBORDER"));
			String remarks = Main.trim(jSONObject.get("REMARKS"));
			String truckid = Main.trim(jSONObject.get("TRUCKID"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String namauser = Main.trim(jSONObject.get("NAMEUSER"));

			// quotes are doubled so the value stays inside the SQL literal
			SQL = "SELECT 'Y' FROM CTPRE_CARGO WHERE JOB_ORDER_TRUCK ='"+String.valueOf(joborder).replace("'", "''")+"'";
			ArrayList<HashMap> cargo_update = ps.getArrMapNoClear(SQL);
			if(!cargo_update.isEmpty()){
				SQL = "UPDATE CTPRE_CARGO SET GATE_OUT_NO='00', GATE_OUT_TIME=SYSDATE, GATE_OUT_OPER=? "
				+ "WHERE JOB_ORDER_TRUCK =?";
				pmap = new PSMap();
				pmap.putVChar(1, namauser.toUpperCase());
				pmap.putVChar(2, joborder);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update gate out [GATE OUT]");
					return obj.toJSONString();
				}
				ps.commit();

				SQL = "INSERT INTO CTPRE_CARGO_HIST (TRUCK_ID, DRIVER_ID, JOB_ORDER_TRUCK, GATE_IN, GATE_IN_NO, GATE_IN_TIME, GATE_IN_OPER, GATE_OUT, GATE_OUT_NO, GATE_OUT_TIME, GATE_OUT_OPER, REMARKS, CREATE_DATE, CREATE_BY, UNDO_TIME, UNDO_BY, STACK_ON_TRK, HIST_FLG, ID_RFID, CUSTOMER) "
				+ " SELECT TRUCK_ID, DRIVER_ID, JOB_ORDER_TRUCK, GATE_IN, GATE_IN_NO, GATE_IN_TIME, GATE_IN_OPER, GATE_OUT, GATE_OUT_NO, GATE_OUT_TIME, GATE_OUT_OPER, REMARKS, CREATE_DATE, CREATE_BY, UNDO_TIME, UNDO_BY, STACK_ON_TRK, HIST_FLG, ID_RFID, CUSTOMER FROM CTPRE_CARGO "
				+ " WHERE  JOB_ORDER_TRUCK =?";
				pmap = new PSMap();
				pmap.putVChar(1, joborder);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update gate out [GATE OUT HIST]");
					return obj.toJSONString();
				}
				ps.commit();

				SQL = "DELETE CTPRE_CARGO WHERE  JOB_ORDER_TRUCK =?";
				pmap = new PSMap();
				pmap.putVChar(1, joborder);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update delete [GATE OUT]");
					return obj.toJSONString();
				}
				ps.commit();
			}
			obj.put("sts_code", "00");
			obj.put("sts_message", "Suceess GATE OUT "+truckid);

		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if(db!=null)db.close();
			return obj.toJSONString();
		}
	}

}
