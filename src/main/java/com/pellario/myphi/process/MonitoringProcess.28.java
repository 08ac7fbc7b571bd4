package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MonitoringProcess {
	
	
	
	public static String findGateInList(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "findGateInList";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true); 
	
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	
			ArrayList<HashMap> array_data = new ArrayList<HashMap>();
			String searchBy =  Main.trim(jSONObject.get("SEARCH_BY"));
			String param = Main.trim(jSONObject.get("PARAM"));	
			
			
			
			SQL ="SELECT TRUCK_ID,CUSTOMER,(SELECT TRIM(FULL_NAME) FROM CUSTOMER I WHERE I.CUSTOMER = A.CUSTOMER) FULL_NAME,  JOB_ORDER_TRUCK, SUM(BKG_WEIGHT) BKG_WEIGHT, SUM(BKG_VOLUME) BKG_VOLUME, SUM(UNITS_BKG)UNITS_BKG,  EST_GATE_IN||' ' ||EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK, EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK_TIME, TIME_ID,EST_GATE_IN,EST_GATE_POP  FROM ( SELECT TO_CHAR(EST_GATE_IN,'mm/dd/yyyy') EST_GATE_POP,EST_GATE_IN GATE_IN_TIME,  TIME_ID, E.EST_START_TIME, E.EST_UNTIL_TIME,A.CARGO_KEY, A.CARGO_MARK, A.JOB_ORDER_NO, A.BILL_OF_LADING, A.BKG_WEIGHT, A.BKG_VOLUME, A.UNITS_BKG, PKG_TYPE, A.ITEM_NO,A.ITEM_KEY,   A.COMMODITY_NAME, SERVICE_CARGO, A.DESCR, TO_CHAR(A.STRIPPED_TS,'dd/mm/yyyy')STRIPPED_TS, TO_CHAR(EST_GATE_IN,'DD/MM/YYYY')EST_GATE_IN,  E.TRUCK_ID,  NVL(TO_CHAR(E.JOB_ORDER_TRUCK),'N') JOB_ORDER_TRUCK, E.CUSTOMER  FROM CARGO A JOIN  JOB_ORDERS_CARGO B ON A.CARGO_KEY = B.CARGO_KEY AND A.JOB_ORDER_NO = B.JOB_ORDER_NO   JOIN CARGO_INVOICE_HEADER C ON C.JOB_ORDER_NO = A.JOB_ORDER_NO   JOIN CARGO_DELIVERY_PLAN E ON A.CARGO_KEY = E.CARGO_KEY  LEFT JOIN CTPRE_CARGO D ON E.JOB_ORDER_TRUCK = D.JOB_ORDER_TRUCK  WHERE E.CARGO_KEY IS NOT NULL AND D.JOB_ORDER_TRUCK IS NULL AND D.JOB_ORDER_TRUCK IS NULL  ) A GROUP BY EST_GATE_POP,CUSTOMER, GATE_IN_TIME,JOB_ORDER_TRUCK, EST_GATE_IN,TRUCK_ID,TIME_ID, EST_START_TIME, EST_UNTIL_TIME  ORDER BY EST_GATE_TRUCK DESC,TIME_ID";
			

			array_data = ps.getArrMapNoClear(SQL, pmap);
			
			JSONArray array = new JSONArray();
			for(HashMap data : array_data){
				jSONObject = new JSONObject();

					Set set = data.keySet();
					Iterator it = set.iterator();
					while(it.hasNext()){
						String key = Main.trim(it.next());
						jSONObject.put(key, Main.trim(data.get(key)));
					}

					array.add(jSONObject);
			}

			obj.put("data", array);	
			obj.put("sts_code", cd);
			obj.put("sts_message",Commons.getErrorMessage(ps, cd));


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return obj.toJSONString();
	}
	public static String findGateOutList(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "findGateOutList";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true); 
	
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	
			ArrayList<HashMap> array_data = new ArrayList<HashMap>();
			String searchBy =  Main.trim(jSONObject.get("SEARCH_BY"));
			String param = Main.trim(jSONObject.get("PARAM"));	
			
			
			
			SQL ="SELECT TRUCK_ID,CUSTOMER,(SELECT TRIM(FULL_NAME) FROM CUSTOMER I WHERE I.CUSTOMER = A.CUSTOMER) FULL_NAME,  JOB_ORDER_TRUCK, SUM(BKG_WEIGHT) BKG_WEIGHT, SUM(BKG_VOLUME) BKG_VOLUME, SUM(UNITS_BKG)UNITS_BKG,  EST_GATE_IN||' ' ||EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK, EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK_TIME, TIME_ID,EST_GATE_IN,EST_GATE_POP  FROM ( SELECT TO_CHAR(EST_GATE_IN,'mm/dd/yyyy') EST_GATE_POP,EST_GATE_IN GATE_IN_TIME,  TIME_ID, E.EST_START_TIME, E.EST_UNTIL_TIME,A.CARGO_KEY, A.CARGO_MARK, A.JOB_ORDER_NO, A.BILL_OF_LADING, A.BKG_WEIGHT, A.BKG_VOLUME, A.UNITS_BKG, PKG_TYPE, A.ITEM_NO,A.ITEM_KEY,   A.COMMODITY_NAME, SERVICE_CARGO, A.DESCR, TO_CHAR(A.STRIPPED_TS,'dd/mm/yyyy')STRIPPED_TS, TO_CHAR(EST_GATE_IN,'DD/MM/YYYY')EST_GATE_IN,  E.TRUCK_ID,  NVL(TO_CHAR(E.JOB_ORDER_TRUCK),'N') JOB_ORDER_TRUCK, E.CUSTOMER  FROM CARGO A JOIN  JOB_ORDERS_CARGO B ON A.CARGO_KEY = B.CARGO_KEY AND A.JOB_ORDER_NO = B.JOB_ORDER_NO   JOIN CARGO_INVOICE_HEADER C ON C.JOB_ORDER_NO = A.JOB_ORDER_NO   JOIN CARGO_DELIVERY E ON A.CARGO_KEY = E.CARGO_KEY  JOIN CTPRE_CARGO D ON E.JOB_ORDER_TRUCK = D.JOB_ORDER_TRUCK  WHERE E.CARGO_KEY IS NOT NULL AND D.JOB_ORDER_TRUCK IS NOT NULL  ) A GROUP BY EST_GATE_POP,CUSTOMER, GATE_IN_TIME,JOB_ORDER_TRUCK, EST_GATE_IN,TRUCK_ID,TIME_ID, EST_START_TIME, EST_UNTIL_TIME  ORDER BY EST_GATE_TRUCK DESC,TIME_ID";
			

			array_data = ps.getArrMapNoClear(SQL, pmap);
			
			JSONArray array = new JSONArray();
			for(HashMap data : array_data){
				jSONObject = new JSONObject();

					Set set = data.keySet();
					Iterator it = set.iterator();
					while(it.hasNext()){
						String key = Main.trim(it.next());
						jSONObject.put(key, Main.trim(data.get(key)));
					}

					array.add(jSONObject);
			}

			obj.put("data", array);	
			obj.put("sts_code", cd);
			obj.put("sts_message",Commons.getErrorMessage(ps, cd));


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return obj.toJSONString();
	}
	
	public static String SaveImageStripping(String content, HttpServletRequest request) {

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "SaveImageStripping";
		System.out.println("SaveImageStripping");
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true); 
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);


			String filename =  Main.trim(jSONObject.get("FILENAME"));
			String newfile =  Main.trim(jSONObject.get("NEWFILE"));
			String username =  Main.trim(jSONObject.get("USERNAME"));
			String keterangan =  Main.trim(jSONObject.get("KETERANGAN"));
			String cargo =  Main.trim(jSONObject.get("CARGO_KEY"));
			String item =  Main.trim(jSONObject.get("ITEMKEY"));			
			String stripping =  Main.trim(jSONObject.get("STRIPPING"));
			String patch =  Main.trim(jSONObject.get("PATCH"));
			String kosong = "0";
			
			
	
			SQL = " SELECT 'Y' FROM CFS_UPLOAD_FILE WHERE CFS_KEY =? AND CFS_KEY=? AND ITEM_KEY =? AND FLG='N' AND CREATE_BY=? and ACTIVITY =?";
			pmap = new PSMap();
			pmap.putVChar(1, stripping);
			pmap.putVChar(2, cargo);
			pmap.putVChar(3, item);
			pmap.putVChar(4, username);
			pmap.putVChar(5, keterangan);
			ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL, pmap);
			if(!cargo_log.isEmpty()){
				SQL = "DELETE CFS_UPLOAD_FILE WHERE CFS_KEY =? AND CFS_KEY=? AND ITEM_KEY =? AND FLG='N' AND CREATE_BY=? and ACTIVITY =?";
				pmap = new PSMap();
				pmap.putVChar(1, stripping);
				pmap.putVChar(2, cargo);
				pmap.putVChar(3, item);
				pmap.putVChar(4, username);
				pmap.putVChar(5, keterangan);
				if (!ps.processDML(SQL, pmap)) {  
					obj.put("sts_code", "A0003");
					obj.put("sts_message", "Error when Delete data [CFS_UPLOAD_FILE]");
					return obj.toJSONString();
				}
				ps.commit();
			}
			SQL= "INSERT INTO CFS_UPLOAD_FILE  (CFS_KEY,ITEM_KEY, CARGO_KEY, ACTIVITY, CREATE_TS, CREATE_BY, FILE_NAME, FILE_SAVE, FLG,IMG_PATH) VALUES (?, ?, ?, ?, SYSDATE, ?, ?, ?, ?, ?)";
			pmap = new PSMap();
			pmap.putVChar(1, stripping);
			pmap.putVChar(2, item);
			pmap.putVChar(3,cargo);
			pmap.putVChar(4, keterangan);
			pmap.putVChar(5, username);			
			pmap.putVChar(6, filename);
			pmap.putVChar(7, newfile);
			pmap.putVChar(8, "N");
			pmap.putVChar(9,patch);			
			
			if (!ps.processDML(SQL, pmap)) {  
				obj.put("sts_code", "A0004");
				obj.put("sts_message", "Error when insert data [CFS_UPLOAD_FILE]");
				return obj.toJSONString();
			}
			ps.commit();	
		}catch (Exception e) {
			e.printStackTrace();
			return obj.toJSONString();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return obj.toJSONString();
	}
	
	public static String SaveImageTKBM(String content, HttpServletRequest request) {

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "SaveImageTKBM";
		System.out.println("SaveImageTKBM");
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true); 
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String filename =  Main.trim(jSONObject.get("FILENAME"));
			String newfile =  Main.trim(jSONObject.get("NEWFILE"));
			String username =  Main.trim(jSONObject.get("USERNAME"));
			String item =  Main.trim(jSONObject.get("ITEMKEY"));			
			String orderno =  Main.trim(jSONObject.get("ORDER_NO"));			
			String containerno =  Main.trim(jSONObject.get("CONTAINER_NO"));
			String patch =  Main.trim(jSONObject.get("PATCH"));
			String kosong = "0";
			
			
	
			SQL = " SELECT 'Y' FROM ET_TKBM_CONTAINER_FILE WHERE CONTAINER_KEY =? AND ORDER_NO=? AND FLG='N' AND CREATE_BY=? ";
			pmap = new PSMap();
			pmap.putVChar(1, item);
			pmap.putVChar(2, orderno);
			pmap.putVChar(3, username);
			ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL, pmap);
			if(!cargo_log.isEmpty()){
				SQL = "DELETE ET_TKBM_CONTAINER_FILE WHERE CONTAINER_KEY =? AND ORDER_NO=? AND FLG='N' ";
				pmap = new PSMap();
				pmap.putVChar(1, item);
				pmap.putVChar(2, orderno);
				if (!ps.processDML(SQL, pmap)) {  
					obj.put("sts_code", "A0003");
					obj.put("sts_message", "Error when Delete data [ET_TKBM_CONTAINER_FILE]");
					return obj.toJSONString();
				}
				ps.commit();
			}
			SQL= "INSERT INTO ET_TKBM_CONTAINER_FILE  (CONTAINER_KEY, ORDER_NO, CREATE_TS, CREATE_BY, FILE_NAME, FILE_SAVE, FLG,IMG_PATH) VALUES (?, ?,SYSDATE, ?, ?, ?, ?,?)";
			pmap = new PSMap();
			pmap.putVChar(1, item);
			pmap.putVChar(2, orderno);
			pmap.putVChar(3, username);			
			pmap.putVChar(4, filename);
			pmap.putVChar(5,newfile);
			pmap.putVChar(6,"N");
			pmap.putVChar(7,patch);			
			
			if (!ps.processDML(SQL, pmap)) {  
				obj.put("sts_code", "A0004");
				obj.put("sts_message", "Error when insert data [ET_TKBM_CONTAINER_FILE]");
				return obj.toJSONString();
			}
			ps.commit();	
		}catch (Exception e) {
			e.printStackTrace();
			return obj.toJSONString();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return obj.toJSONString();
	}
	
	public static String SaveImagePetikemas(String content, HttpServletRequest request) {

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName = "SaveImagePetikemas";
		System.out.println("SaveImagePetikemas");
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true); 
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			String filename =  Main.trim(jSONObject.get("FILENAME"));
			String newfile =  Main.trim(jSONObject.get("NEWFILE"));
			String username =  Main.trim(jSONObject.get("USERNAME"));
			String itemno =  Main.trim(jSONObject.get("ITEMNO"));
			String item =  Main.trim(jSONObject.get("ITEMKEY"));			
			
			String kosong = "0";
			
			SQL= "INSERT INTO  UPLOAD_FILE (FILE_NAME, FILE_NAME_TEMP,PROGRAM_NAME,CREATED_BY) VALUES (?, ?, ?, ?)";
			pmap = new PSMap();
			
			pmap.putVChar(1, newfile);
			pmap.putVChar(2, filename);
			pmap.putVChar(3,"JPT-CFS-" + itemno);
			pmap.putVChar(4,username);
			if (!ps.processDML(SQL, pmap)) {  
				obj.put("sts_code", "A0004");
				obj.put("sts_message", "Error when insert data [UPLOAD_FILE]");
				return obj.toJSONString();
			}
			ps.commit();	
			
			SQL = " SELECT 'Y' FROM CARGO_ATTACH WHERE ITEM_KEY =? AND SOURCE_DESCR=? AND ATTACH_KEY =? AND FLG='N' AND SOURCE='FOTOBL'";
			pmap = new PSMap();
			pmap.putVChar(1, item);
			pmap.putVChar(2, itemno);
			pmap.putVChar(3, item);
			ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL, pmap);
			if(!cargo_log.isEmpty()){
				SQL = "DELETE FROM CARGO_ATTACH WHERE ITEM_KEY =? AND SOURCE_DESCR=? AND ATTACH_KEY =? AND FLG='N' AND SOURCE='FOTOBL' ";
				pmap = new PSMap();
				pmap.putVChar(1, item);
				pmap.putVChar(2, itemno);
				pmap.putVChar(3, item);
				if (!ps.processDML(SQL, pmap)) {  
					obj.put("sts_code", "A0003");
					obj.put("sts_message", "Error when Delete data [CARGO_ATTACH]");
					return obj.toJSONString();
				}
				ps.commit();
			}
			 
			SQL= "INSERT INTO CARGO_ATTACH  (ITEM_KEY, SOURCE, SOURCE_DESCR, ATTACH_KEY, CREATE_TS, CREATE_BY, FLG, FILE_NAME, FILE_SAVE) VALUES (?, ?, ?, ?, SYSDATE, ?, ?, ?, ?)";
			pmap = new PSMap();
			pmap.putVChar(1, item);
			pmap.putVChar(2, "PETIKEMAS");
			pmap.putVChar(3, itemno);
			pmap.putVChar(4, item);
			pmap.putVChar(5,username);
			pmap.putVChar(6,"N");
			pmap.putVChar(7,filename);
			pmap.putVChar(8,newfile);			
			
			if (!ps.processDML(SQL, pmap)) {  
				obj.put("sts_code", "A0004");
				obj.put("sts_message", "Error when insert data [CARGO_ATTACH]");
				return obj.toJSONString();
			}
			ps.commit();	
		}catch (Exception e) {
			e.printStackTrace();
			return obj.toJSONString();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return obj.toJSONString();
	}
	
	
}
