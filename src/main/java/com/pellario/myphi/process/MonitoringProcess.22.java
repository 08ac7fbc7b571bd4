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

public class MonitoringProcess {

	public static String SaveStartStripping(String content, HttpServletRequest request) {

		JSONObject obj = new JSONObject();

		Database db = null;

		String cd = "00";
		String SQL = "";

		String procName = "SaveStartStripping";
		db = Main.createAndConnectDB();
		PS ps = new PS(db);

		ps.setShowSQL(true);
		try {

			PSMap pmap = new PSMap();

			JSONParser parser = new JSONParser();
			JSONObject json_data = (JSONObject) parser.parse(content);
			String cargo = Main.trim(json_data.get("CARGO"));
			String item = Main.trim(json_data.get("ITEM"));
			String username = Main.trim(json_data.get("USERNAME"));
			String billof = Main.trim(json_data.get("BILLOF"));
			String cheid = Main.trim(json_data.get("CHEID"));
			String operator = Main.trim(json_data.get("OPERATOR"));
			String status = Main.trim(json_data.get("STATUS"));
			String units = Main.trim(json_data.get("UNITS"));
			String strippingunits = Main.trim(json_data.get("STRIPPINGUNITS"));
			String pallete = Main.trim(json_data.get("PALLETE"));
			String restunits = Main.trim(json_data.get("RESTUNITS"));
			String remarks = Main.trim(json_data.get("REMARKS"));
			String vak = Main.trim(json_data.get("VAK"));
			String block = Main.trim(json_data.get("BLOCK"));
			String name = Main.trim(json_data.get("NAMEUSER"));
			String addr = Main.trim(json_data.get("ADDR"));
            String stripping_time = Main.trim(json_data.get("STRIPPING_TIME"));
            

			String clossing = "N";
			String overcapacity = "N";
			String keyvalue = "";

			boolean isTrue = true;
			if (vak.trim().isEmpty()) {
				vak = " ";
			}
			if (block.trim().isEmpty()) {
				block = " ";
			}
			
            if (! isNumeric(pallete)) {
                System.out.println("Input is not a number. Please enter a valid number.");
                 isTrue = false;
                  obj.put("sts_code", "00");
                  obj.put("sts_message", "Inputan Pallet harus angka");
                  String jList = obj.toJSONString();
                  return jList; 
            }
            else {
                System.out.println("Input is a number: " + pallete);
            }
			
			if (isTrue) {
				SQL = "SELECT 'Y' FROM ( "
						+ "SELECT UNITS_BKG,NVL((SELECT SUM(UNITS)FROM CARGO_LOCATION  WHERE ACTIVITY='PICKUP' AND CARGO_KEY =?"
						+ "),0)+? STRIPPING FROM CARGO WHERE CARGO_KEY =? "
						+ ") WHERE STRIPPING <= UNITS_BKG ";
				pmap = new PSMap();
				pmap.putVChar(1, cargo);
				pmap.putVChar(2, strippingunits);
				pmap.putVChar(3, cargo);
				ArrayList<HashMap> pengecekan = ps.getArrMap(SQL, pmap);
				if (!pengecekan.isEmpty()) {
					overcapacity = "Y";
					SQL = "SELECT 'Y' FROM ( SELECT UNITS_BKG,(SELECT SUM(UNITS)FROM CARGO_LOCATION  WHERE ACTIVITY='PICKUP' AND CARGO_KEY =?"
							+ ")+? STRIPPING FROM CARGO WHERE CARGO_KEY =? "
							+ ") WHERE UNITS_BKG = STRIPPING";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, strippingunits);
					pmap.putVChar(3, cargo);
					ArrayList<HashMap> cargo_update = ps.getArrMap(SQL, pmap);
					if (!cargo_update.isEmpty()) {
						clossing = "Y";
						SQL = "UPDATE CARGO A SET PLAN='N',CPLT_STR='Y' WHERE CARGO_KEY =? ";
						pmap = new PSMap();
						pmap.putVChar(1, cargo);
						if (!(ps.processDML(SQL, pmap))) {
							obj.put("sts_code", "A0001");
							obj.put("sts_message", "Error when update data [CARGO] 1");
							String jList = obj.toJSONString();
							return jList;
						}
						ps.commit();

					}
					if (!remarks.trim().equalsIgnoreCase("")) {
						SQL = "UPDATE CARGO A SET REMARKS=? WHERE CARGO_KEY =? ";
						pmap = new PSMap();
						pmap.putVChar(1, remarks.toUpperCase());
						pmap.putVChar(2, cargo);
						if (!(ps.processDML(SQL, pmap))) {
							obj.put("sts_code", "A0002");
							obj.put("sts_message", "Error when update data [CARGO] 2");
							String jList = obj.toJSONString();
							return jList;
						}
						ps.commit();
					}
					if (!status.trim().equalsIgnoreCase("")) {
						SQL = "UPDATE CARGO A SET CARGO_STATUS=? WHERE CARGO_KEY =? ";
						pmap = new PSMap();
						pmap.putVChar(1, status);
						pmap.putVChar(2, cargo);
						if (!(ps.processDML(SQL, pmap))) {
							obj.put("sts_code", "A0002");
							obj.put("sts_message", "Error when update data [CARGO] 3");
							String jList = obj.toJSONString();
							return jList;
						}
						ps.commit();
					}
					SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND STK_PCH='H'";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					ArrayList<HashMap> cargo_log = ps.getArrMap(SQL, pmap);
					if (!cargo_log.isEmpty()) {
						SQL = "UPDATE CARGO_LOCATION A SET STK_PCH='H',UPD_TS=SYSDATE WHERE CARGO_KEY =? ";
						pmap = new PSMap();
						pmap.putVChar(1, cargo);
						if (!(ps.processDML(SQL, pmap))) {
							obj.put("sts_code", "A0003");
							obj.put("sts_message", "Error when update data [CARGO_LOCATION] 4");
							String jList = obj.toJSONString();
							return jList;
						}
						ps.commit();

					}
					
					/// Insert Cargo_location
					
					SQL = "SELECT COUNT(*)+1 KEYVALUE FROM " + "CARGO_LOCATION WHERE  CARGO_KEY =? AND ACTIVITY='PICKUP'";  
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
					while(!ArrMap.isEmpty()) {
						HashMap hmData=ArrMap.get(0);
						keyvalue=Main.trim(hmData.get("KEYVALUE"));
						ArrMap.remove(0);
					}
					System.out.println("keyvalue :"+keyvalue);
					SQL = "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS,ACTIVITY,PALLETS,TALLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?,  "+ keyvalue+", ?, ?, ?, ?, SYSDATE, ?, SYSDATE,?,?,?)";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, "C");
					pmap.putVChar(3, "FLK");
					pmap.putVChar(4, "F");
					pmap.putVChar(5, vak);
					pmap.putVChar(6, block);
					pmap.putVChar(7, block);
					pmap.putVChar(8," ");
					pmap.putVChar(9, "Y");
					pmap.putVChar(10, strippingunits);
					pmap.putVChar(11, cheid);
					pmap.putVChar(12, operator);
					pmap.putVChar(13, "P");
					pmap.putVChar(14, "PICKUP");
					pmap.putVChar(15, pallete);
					pmap.putVChar(16, name);
					if (!(ps.processDML(SQL, pmap))) {
						obj.put("sts_code", "A0004");
						obj.put("sts_message", "Error when insert data [CARGO_LOCATION] 5");
						String jList = obj.toJSONString();
						return jList;
					}
					ps.commit();

					/// Insert Cargo_location_details
					
					SQL = "INSERT INTO CARGO_LOCATION_DETAILS (CARGO_KEY, KEYVALUE, ACTIVITY, STATUS, REMARKS, IMG_PATH, FLG)"
							+ "VALUES (?,"+keyvalue+",?,?,?, "
							+ "(select (IMG_PATH) from cfs_upload_file where cfs_key =? and cargo_key =? and activity= 'PICKUP' and create_by =? and rownum=1 ),  "
							+ "? ) ";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, "PICKUP");
					pmap.putVChar(3, status);
					pmap.putVChar(4, remarks.toUpperCase());
					pmap.putVChar(5, stripping_time);
					pmap.putVChar(6, cargo);
					pmap.putVChar(7, username);
					pmap.putVChar(8, "N");
					if    (!(ps.processDML(SQL, pmap))) {
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when insert [CARGO_LOCATION_DETAILS]");

						String jList = obj.toJSONString();
						return jList;
					}
					ps.commit(); 
					
					SQL = "SELECT 'Y' FROM ITEM_STRIPPING WHERE ITEM_KEY =?";
					pmap = new PSMap();
					pmap.putVChar(1, item);
					ArrayList<HashMap> array_data = ps.getArrMap(SQL, pmap);
					if (array_data == null || array_data.isEmpty()) {
						SQL = "INSERT INTO ITEM_STRIPPING (ITEM_KEY, ITEM_NO, START_STRIPPING)"
								+ "VALUES (?,(SELECT ITEM_NO FROM ITEM WHERE ITEM_KEY =?),SYSDATE) ";
						pmap = new PSMap();
						pmap.putVChar(1, item);
						pmap.putVChar(2, item);
						if (!(ps.processDML(SQL, pmap))) {
							obj.put("sts_code", "A0002");
							obj.put("sts_message", "Error when insert data [ITEM_STRIPPING] 6");
							String jList = obj.toJSONString();
							return jList;
						}
						ps.commit();
					}
				}
			}
			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)" + "VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Stripping - Save Pick UP");
			pmap.putVChar(3, addr);
			if (!(ps.processDML(SQL, pmap))) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				String jList = obj.toJSONString();
				return jList;
			}
			ps.commit();
			if (overcapacity.trim().equalsIgnoreCase("Y")) {
				obj.put("sts_code", "00");
				obj.put("sts_message", "Suceess Pick to " + vak + block + " Units : " + strippingunits);
			} else if (overcapacity.trim().equalsIgnoreCase("N")) {
				obj.put("sts_code", "00");
				obj.put("sts_message", "Over Capacity PICK UP");
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return obj.toJSONString();
	}
	
	public static boolean isNumeric(String str) {
	    if (str == null || str.isEmpty()) {
	        return false;
	    }
	    try {
	        Double.parseDouble(str);  // Attempt to parse the string to a double
	        return true;
	    } catch (NumberFormatException e) {
	        return false;
	    }
	}
	
	public static String SaveMoveBlock(String content, HttpServletRequest request) {

		JSONObject obj = new JSONObject();

		Database db = null;

		String cd = "00";
		String SQL = "";

		String procName = "SaveMoveBlock";
		db = Main.createAndConnectDB();
		PS ps = new PS(db);

		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();

			JSONParser parser = new JSONParser();
			JSONObject json_data = (JSONObject) parser.parse(content);
			String cargo = Main.trim(json_data.get("CARGO"));
			String item = Main.trim(json_data.get("ITEM"));
			String username = Main.trim(json_data.get("USERNAME"));
			String billof = Main.trim(json_data.get("BILLOF"));
			String cheid = Main.trim(json_data.get("CHEID"));
			String operator = Main.trim(json_data.get("OPERATOR"));
			String status = Main.trim(json_data.get("STATUS"));
			String units = Main.trim(json_data.get("UNITS"));
			String strippingunits = Main.trim(json_data.get("STRIPPINGUNITS"));
			String pallete = Main.trim(json_data.get("PALLETE"));
			String restunits = Main.trim(json_data.get("RESTUNITS"));
			String remarks = Main.trim(json_data.get("REMARKS"));
			String vak = Main.trim(json_data.get("VAK"));
			String block = Main.trim(json_data.get("BLOCK"));
			String vakmove = Main.trim(json_data.get("VAKMOVE")).toUpperCase();
			String blockmove = Main.trim(json_data.get("BLOCKMOVE")).toUpperCase();
			String name = Main.trim(json_data.get("NAMEUSER")).toUpperCase();

			String clossing = "N";
			String overcapacity = "N";

			boolean isTrue = true;
			if (vak.trim().isEmpty()) {
				vak = " ";
			}
			if (block.trim().isEmpty()) {
				block = " ";
			}
			
			System.out.println("vak :"+vak);
			System.out.println("block :"+block);
			System.out.println("vakmove :"+vakmove);
			System.out.println("blockmove :"+blockmove);
			
			if (vak.trim().equalsIgnoreCase(vakmove.trim()) && block.trim().equalsIgnoreCase(blockmove.trim())) {
				obj.put("sts_code", "00");
				obj.put("sts_message", "Cannot Move in the same place");
			}
			else {
				SQL="SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND STK_PCH ='C' AND STACK =? AND UPPER(X)=UPPER(?)";
				pmap = new PSMap();
				pmap.putVChar(1, cargo);
				pmap.putVChar(2, vak);
				pmap.putVChar(3, block);
				ArrayList<HashMap> pengecekan = ps.getArrMap(SQL, pmap);
				if (!pengecekan.isEmpty()) {
					SQL = "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS, KEY_DIR, ACTIVITY, PALLETS,TALLY)\n"
							+ " SELECT  CARGO_KEY,'C' STK_PCH,'CFS' STK_REF, 'Y'STK_CLASS,? STACK,? X,? Y, Z, KEYVALUE, KEY_IND, UNITS,? CHE_ID,"
							+ "? CHE_OPER, SYSDATE, " + " CHARGE_FLG, SYSDATE, KEY_DIR,'MOVE' ACTIVITY, PALLETS, ? TALLY "
							+ " FROM CARGO_LOCATION WHERE CARGO_KEY =? AND STK_PCH ='C' AND STACK =? AND UPPER(X)=UPPER(?) AND ROWNUM=1 ";
					pmap = new PSMap();
					pmap.putVChar(1, vakmove);
					pmap.putVChar(2, blockmove);
					pmap.putVChar(3, blockmove);
					pmap.putVChar(4, cheid);
					pmap.putVChar(5, operator);
					pmap.putVChar(6, name);
					pmap.putVChar(7, cargo);
					pmap.putVChar(8, vak);
					pmap.putVChar(9, block);
					if (!(ps.processDML(SQL, pmap))) {
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
						String jList = obj.toJSONString();
						return jList;
					}
					ps.commit();
					SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND STK_PCH ='C' AND STACK =? AND UPPER(X)=UPPER(?)";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, vak);
					pmap.putVChar(3, block);
					ArrayList<HashMap> cargo_log = ps.getArrMap(SQL, pmap);
					if (!cargo_log.isEmpty()) {
						SQL = "UPDATE CARGO_LOCATION A SET STK_PCH='H',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND STK_PCH ='C' AND STACK =? AND UPPER(X)=UPPER(?)";
						pmap = new PSMap();
						pmap.putVChar(1, cargo);
						pmap.putVChar(2, vak);
						pmap.putVChar(3, block);
						if (!(ps.processDML(SQL, pmap))) {
							obj.put("sts_code", "A0003");
							obj.put("sts_message", "Error when update data [CARGO_LOCATION] 4");
							String jList = obj.toJSONString();
							return jList;
						}
						ps.commit();

					}
				}

				obj.put("sts_code", "00");
				obj.put("sts_message", "Suceess MOVE " + vakmove);
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return obj.toJSONString();
	}
}
