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
	
	/**
	 * Records the start of a delivery's stuffing and updates the related cargo tables.
	 * The response is always a JSON object with sts_code and sts_message.
	 */
	@SuppressWarnings("unchecked")
    public static String SaveStartDelivery(String content,HttpServletRequest request) {
		JSONObject obj = new JSONObject(); 
		Database db = null;
		String cd = "00";
		String SQL="";
		String procName ="SaveStartDelivery";
		// The connection is opened before the try block so that the finally block can close it on
		// every path.
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();					
			JSONParser parser = new JSONParser();		
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String cargo = Main.trim(jSONObject.get("CARGO"));
			String item = Main.trim(jSONObject.get("ITEM"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String billOf = Main.trim(jSONObject.get("BILLOF"));
			String cheid = Main.trim(jSONObject.get("CHEID"));
			String operator = Main.trim(jSONObject.get("OPERATOR"));
			String status = Main.trim(jSONObject.get("STATUS"));
			String units = Main.trim(jSONObject.get("UNITS"));
			String strippingUnits = Main.trim(jSONObject.get("STRIPPINGUNITS"));
			String pallete  = Main.trim(jSONObject.get("PALLETE")); 
			String restUnits = Main.trim(jSONObject.get("RESTUNITS"));
			String remarks = Main.trim(jSONObject.get("REMARKS"));
			String JobTruck  = Main.trim(jSONObject.get("JOBTRUCK")); 
			String namaUser  = Main.trim(jSONObject.get("NAMEUSER"));
			String cfsKey  = Main.trim(jSONObject.get("KEYVALUE"));
			String deliveryTime = Main.trim(jSONObject.get("DELIVERYTIME"));
			String VAK = Main.trim(jSONObject.get("VAK"));
			String BLOCK = Main.trim(jSONObject.get("BLOCK"));
			String VARCHECK = "N"; 
			boolean checkflg =  true ;
			
			
			// Blank VAK and BLOCK are stored as a single space, never as an empty value, in STACK,
			// X and Y.
			if(VAK.trim().isEmpty()) {
				VAK=" ";
			}
			
			if(BLOCK.trim().isEmpty()) {
				BLOCK=" ";
			}
			
			// A non-numeric pallet count returns code "00" with a message and writes nothing, so
			// callers must check sts_message as well as the code.
			if (!isNumeric(pallete)) {
				System.out.println("Input is not a number. Please enter a valid number.");
				checkflg = false;
				obj.put("sts_code","00");
				obj.put("sts_message","Inputan Pallet harus angka");				
				String jo = obj.toJSONString(); 
				return jo;
			} else {
				System.out.println("Input is a number: " + pallete);
			}
			
			if(checkflg) {
			// Returns a row only if the units already on PICKUPDEL rows plus this request fit the
			// booking. For example, UNITS_BKG 10, prior 6 and STRIPPINGUNITS 3 gives 9 ≤ 10, so
			// the delivery goes ahead. No row, including when the cargo key is unknown, leaves
			// VARCHECK at "N".
			SQL = "SELECT 'Y' FROM ( SELECT UNITS_BKG,NVL((SELECT SUM(UNITS)FROM CARGO_LOCATION  WHERE ACTIVITY='PICKUPDEL' AND CARGO_KEY ='"+sqlText(cargo)+"'),0)+'"+sqlText(strippingUnits)+"' "
					+ "STRIPPING FROM CARGO WHERE CARGO_KEY ='"+sqlText(cargo)+"' ) WHERE STRIPPING <= UNITS_BKG ";
			ArrayList<HashMap> kosong = ps.getArrMapNoClear(SQL);			
			if(!kosong.isEmpty()) {
				VARCHECK = "Y";
				
				// Equality means this delivery exactly completes the booking. For example, 6 prior
				// plus 4 requested equals 10, so the cargo is marked stuffed.
				SQL = "SELECT 'Y' FROM ( SELECT UNITS_BKG,NVL((SELECT SUM(UNITS)FROM CARGO_LOCATION  WHERE ACTIVITY='PICKUPDEL' AND CARGO_KEY ='"+sqlText(cargo)+"'),0)+'"+sqlText(strippingUnits)+"' "
						+ "STRIPPING FROM CARGO WHERE CARGO_KEY ='"+sqlText(cargo)+"' ) WHERE STRIPPING = UNITS_BKG ";
				ArrayList<HashMap> pengecekan = ps.getArrMapNoClear(SQL);
				if(!pengecekan.isEmpty()) {
					// STUFFED_TS is set only while it is blank, so the first completion time is
					// kept on repeated calls.
					SQL = "SELECT 'Y' FROM CARGO WHERE CARGO_KEY ='"+sqlText(cargo)+"' AND TRIM(STUFFED_TS) IS NULL ";
					ArrayList<HashMap> cargo_update = ps.getArrMapNoClear(SQL);
					if(!cargo_update.isEmpty()) {
						SQL = "UPDATE CARGO A SET PLAN='N', STUFFED_TS=SYSDATE WHERE CARGO_KEY =? AND TRIM(STUFFED_TS) IS NULL  ";
						pmap = new PSMap();
						pmap.putVChar(1, cargo);
						boolean a = ps.processDML(SQL, pmap);
						if (!a) {
							obj.put("sts_code","A0001");
							obj.put("sts_message","Error when update data [CARGO]");				
							String jo = obj.toJSONString(); 
							return jo;
						}
						// Each step commits on its own, so a failure in a later step leaves the
						// earlier committed changes in place.
						ps.commit();
					}
				}		
				
				SQL="SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY ='"+sqlText(cargo)+"' AND ACTIVITY='PICKPLACE' AND KEYVALUE='"+sqlText(cfsKey)+"' AND CHARGE_FLG <>'H'  ";
				ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL);
				if(!cargo_log.isEmpty()) {
					SQL="UPDATE CARGO_LOCATION A SET STK_PCH='H',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND KEYVALUE=? AND ACTIVITY=? ";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, cfsKey);
					pmap.putVChar(3, "PICKPLACE");
					boolean a = ps.processDML(SQL, pmap);
					if (!a) {
						obj.put("sts_code","A0003");
						obj.put("sts_message","Error when update data [CARGO_LOCATION]");				
						String jo = obj.toJSONString(); 
						return jo;
					}
					ps.commit();	
				}
				
				SQL="SELECT 'Y' FROM CARGO_LOCATION_DETAILS WHERE CARGO_KEY ='"+sqlText(cargo)+"' AND ACTIVITY='PICKPLACE' AND KEYVALUE='"+sqlText(cfsKey)+"' ";
				ArrayList<HashMap> cargo_details = ps.getArrMapNoClear(SQL);
				if(!cargo_details.isEmpty()) {
					SQL="UPDATE CARGO_LOCATION_DETAILS A SET FLG='Y' WHERE CARGO_KEY =? AND KEYVALUE=? AND ACTIVITY =?  ";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, cfsKey);
					pmap.putVChar(3, "PICKPLACE");
					boolean a = ps.processDML(SQL, pmap);
					if (!a) {
						obj.put("sts_code","A0003");
						obj.put("sts_message","Error when update data [CARGO_LOCATION_DETAILS]");				
						String jo = obj.toJSONString(); 
						return jo;
					}
					ps.commit();	
				}
								
				// The PICKUPDEL row and its detail are inserted only once per cargo and key, so a
				// repeated call does not record the units a second time.
				SQL="SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY ='"+sqlText(cargo)+"' AND ACTIVITY='PICKUPDEL' AND KEYVALUE='"+sqlText(cfsKey)+"'  ";
				ArrayList<HashMap> detail_empty = ps.getArrMapNoClear(SQL);
				if(detail_empty.isEmpty()) {		
					SQL="INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, "
							+ "UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS,ACTIVITY, PALLETS, TALLY)"
							+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, SYSDATE, ?, SYSDATE,?,?,?)";
					pmap = new PSMap();
					pmap.putVChar(1, cargo);
					pmap.putVChar(2, "C");
					pmap.putVChar(3, "FLK");
					pmap.putVChar(4,"F");
					pmap.putVChar(5, VAK);
					pmap.putVChar(6, BLOCK);
					pmap.putVChar(7, BLOCK);
					pmap.putVChar(8, " ");
					pmap.putVChar(9, cfsKey);
					pmap.putVChar(10, "Y");
					pmap.putVChar(11, strippingUnits);
					pmap.putVChar(12, cheid);
					pmap.putVChar(13, operator);
					pmap.putVChar(14, "P");
					pmap.putVChar(15, "PICKUPDEL");
					pmap.putVChar(16, pallete);
					pmap.putVChar(17, namaUser);				
					boolean a = ps.processDML(SQL, pmap);
					if (!a) {
						obj.put("sts_code","A0004");
						obj.put("sts_message","Error when insert data [CARGO_LOCATION]");				
						String jo = obj.toJSONString(); 
						return jo;
					}
					ps.commit();
					
					SQL="SELECT 'Y' FROM CARGO_LOCATION_DETAILS WHERE CARGO_KEY ='"+sqlText(cargo)+"' AND ACTIVITY='PICKUPDEL' AND KEYVALUE='"+sqlText(cfsKey)+"'  ";
					ArrayList<HashMap> cargo_dtl = ps.getArrMapNoClear(SQL);
					if(cargo_dtl.isEmpty()) {
						SQL = new StringBuilder()
								.append("INSERT INTO CARGO_LOCATION_DETAILS (CARGO_KEY, KEYVALUE, ACTIVITY, STATUS, REMARKS,IMG_PATH, FLG)")
								.append("VALUES (?,?,?,?,?, ")
								.append(" (select IMG_PATH from cfs_upload_file where cfs_key = ? and cargo_key =?" ) 
								.append(" and activity= 'PICKUPDEL' and create_by =? and rownum=1 ), ? ) ").toString();
						pmap = new PSMap();
						pmap.putVChar(1, cargo);
						pmap.putVChar(2, cfsKey);
						pmap.putVChar(3, "PICKUPDEL");
						pmap.putVChar(4, status);
						pmap.putVChar(5,remarks.toUpperCase());
						pmap.putVChar(6, deliveryTime);
						pmap.putVChar(7, cargo);
						pmap.putVChar(8, username);
						pmap.putVChar(9, "N");
						boolean ql = ps.processDML(SQL,pmap);
						if(!ql) {
							obj.put("sts_code","A0001");
							obj.put("sts_message","Error when insert [CARGO_LOCATION_DETAILS]");
							String herlow = obj.toJSONString();
							return herlow;
						}
						ps.commit();
					}
				}
				
				// One ITEM_STUFFING row is kept per job truck, so START_STUFFING holds the time of
				// the first call.
				SQL="SELECT 'Y' FROM ITEM_STUFFING WHERE JOB_ORDER_TRUCK ='"+sqlText(JobTruck)+"'" ;
				ArrayList<HashMap> array_data = ps.getArrMapNoClear(SQL);			
				if(array_data==null||array_data.isEmpty()) {
					SQL="INSERT INTO ITEM_STUFFING (JOB_ORDER_TRUCK, START_STUFFING)"
							+ "VALUES (?,SYSDATE) ";
					pmap = new PSMap();
					pmap.putVChar(1, JobTruck);
					boolean a = ps.processDML(SQL, pmap);
					if (!a) {
						obj.put("sts_code","A0002");
						obj.put("sts_message","Error when insert data [ITEM_STUFFING]");				
						String jo = obj.toJSONString(); 
						return jo;
					}
					ps.commit();
				}		
			}				
		}	
		
			// Both outcomes use code "00"; only sts_message tells success from over capacity.
			if (VARCHECK.trim().equalsIgnoreCase("Y")) {
				obj.put("sts_code","00");
				obj.put("sts_message","Suceess");	
			} else if (VARCHECK.trim().equalsIgnoreCase("N")) {
				obj.put("sts_code","00");
				obj.put("sts_message","Over Capacity");	
			}		
		} catch(Exception e) {
			e.printStackTrace();			
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			// Every early return in the try block still passes through here, and this return
			// replaces it; the output matches because obj already holds the same fields. It also
			// discards any exception thrown in the try or catch blocks.
			if (db != null)
				db.close();
			// any failure still ends with the current status object
			return obj.toJSONString();
		}
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal. A null value becomes
	 * an empty string.
	 */
	private static String sqlText(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

}
