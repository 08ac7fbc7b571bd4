package com.pellario.myphi.process;

import com.pellario.myphi.Commons;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Read-only monitoring queries for the delivery screens. Each call opens its own database
 * connection, writes one CFS_LOG row per request and closes the connection before returning.
 */
public class MonitoringProcess {

	/**
	 * Lists cargo that is planned for delivery (active plan rows with HIST_FLG='N') and not yet
	 * departed or stuffed. The rows with the longest dwell come first.
	 */
	public static String findContainerStartDelivery(String content){
    	JSONObject obj = new JSONObject();
		DB.Database db = null;
	    String SQL="",cd = "00",whereSQL="";
	    String procName = "findContainerStartDelivery";
	    System.out.println(procName);
	    // The connection is opened outside the try block, so the finally block closes it on every
	    // path, including the early return when the log insert fails.
	    db = controller.Main.createAndConnectDB();    
	    PS ps = new PS(db, true); 
	    ps.setShowSQL(true);
	    try{
			 
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			 
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME")); 
			String data = "";
			 
			int imap =7;
			// DWELINGTIME counts whole minutes from the later of gate-in and confirm, compared at
			// minute precision. Gate 08:00 with confirm 09:30 counts from 09:30, so 0.125 day
			// after confirm gives TRUNC(0.125*24*60) = 180. VOLUME gets a leading '0' below 1
			// because Oracle's TO_CHAR(0.5) yields '.5'. UNITS_REMAIN is booked units minus
			// PICKUPDEL units with CHARGE_FLG='N', so 10 booked and 4 picked gives 6.
			SQL = "SELECT  NVL((SELECT I.JOB_ORDER_NO FROM CARGO_EQUIPMENT_DETAILS I JOIN CARGO_INVOICE_HEADER J ON I.JOB_ORDER_NO = J.JOB_ORDER_NO  JOIN JOB_ORDERS_CARGO K ON I.JOB_ORDER_NO = K.JOB_ORDER_NO  WHERE I.EQUIPMENT_KEY =A.CARGO_KEY AND J.INVOICE_NO <>'?' AND ( J.CUSTOMER =F.CUSTOMER OR J.CUSTOMER_PENGURUS = F.CUSTOMER   ) AND ROWNUM=1 ),'-') EQUIPMENT,  "
					+ "CASE WHEN G.CARGO_KEY IS NOT NULL THEN 'STOP' ELSE 'DELIVERY' END STOPS,UPPER(STOP_DESC) STOP_DESC,TO_CHAR(STOP_TS,'dd/mm/yyyy hh24:mi') STOP_TS, "
					+ "G.JOB_ORDER_TRUCK,  CASE WHEN TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MI') >= TO_CHAR(CONFIRM_TS,'YYYYMMDDHH24MI')  THEN   TRUNC (( (SYSDATE-GATE_IN_TIME)*24)*60)  ELSE TRUNC (( (SYSDATE-CONFIRM_TS)*24)*60) END DWELINGTIME,  " 
					+ "TRIM(A.CARGO_STATUS) STATUS, TRIM(A.REMARKS)REMARKS, CPLT_STR,PLAN,G.TRUCK_ID,  TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_TIME,  "
					+ "TO_CHAR(CONFIRM_TS,'DD/MM/YYYY HH24:MI') CONFIRM_TIME,  A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST,  FULL_NAME,  "
					+ "A.BILL_OF_LADING, A.BKG_WEIGHT,  CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME, UNITS_BKG, "
					+ "  UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUPDEL' "
					+ " AND CHARGE_FLG='N') ,0) UNITS_REMAIN,  A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, "
					+ "PKG_TYPE, (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, "
					+ "B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER,  TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK   "
					+ "FROM CARGO A "
					+ " JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY  "
					+ " JOIN CARGO_DELIVERY_PLAN F ON A.CARGO_KEY = F.CARGO_KEY AND F.HIST_FLG='N' "
					+ " JOIN CTPRE_CARGO G ON F.JOB_ORDER_TRUCK = G.JOB_ORDER_TRUCK "
					+ " JOIN DO_CFS_FILE J ON J.FLG='Y' AND J.ITEM_KEY =A.ITEM_KEY AND J.CARGO_KEY = A.CARGO_KEY " 
					+ " LEFT JOIN CUSTOMER F ON A.CONSIGNEE = F.CUSTOMER  "
					+ " LEFT JOIN CARGO_STOP G ON A.CARGO_KEY = G.CARGO_KEY AND RELEASE_TS IS NULL "
					+ " WHERE TRIM(A.DEP_CAR) IS NULL AND TRIM(STUFFED_TS) IS NULL "
					+ "ORDER BY DWELINGTIME DESC";
			
			pmap = new PSMap();
			 
			// The result set goes into the response before the log insert. If logging then fails,
			// "data" stays in the reply while the status changes to A0001.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Each request writes one log row, tagged by screen name, with the caller's user and
			// address.
			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) "; 
			
		    pmap = new PSMap(); 
		    pmap.putVChar(1, username) ;
		    pmap.putVChar(2, "Delivery - Pick Up") ;
		    pmap.putVChar(3, addr) ;
		    
			// The commit runs only after the log row is inserted. A failed insert returns A0001
			// without committing.
			if (!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();					
			}else					    
				ps.commit();	 
		}catch(Exception ex){
			ex.printStackTrace();
			obj.put("sts_code", "E9999");
			// Any parse, query or insert exception is reported as E9999. The message text comes
			// from Commons using the same statement holder.
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if (db != null) db.close();
			// any failure still answers with the current status object
			return obj.toJSONString();
		}
    }
	
    /**
     * Returns one row per truck job order. The row sums weight, units and pallets over that
     * truck's planned, unstuffed cargo. The trucks with the longest dwell come first.
     */
    public static String PickTruckDelivery(String content){
    	System.out.println("PickTruckDelivery");
    	
    	JSONObject obj = new JSONObject();
    	DB.Database db = null;
	    String SQL="",cd = "00",whereSQL="";
	    String procName = "PickTruckDelivery";
	    db = controller.Main.createAndConnectDB();    
	    PS ps = new PS(db, true); 
	    ps.setShowSQL(true);
	    try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			 
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String job_order_truck = controller.Main.trim(jSONObject.get("JOB_ORDER_TRUCK")).toUpperCase();
			 
			int imap =7;
			String data = "";
			
			// Here dwell is measured from gate-in only. JM_BL counts the grouped cargo rows.
			// BL_ALL counts every plan row plus every delivery row for the truck, with no HIST_FLG
			// filter, so it can exceed JM_BL. The sticker lookup strips spaces and hyphens from
			// the plate but only spaces from TRUCK_ID, and takes the first match. SELESAI is 'Y'
			// only when both start and end of stuffing are set. The approvedo flag is 'Y' when any
			// grouped row has a confirm time.
			SQL = "SELECT  TO_CHAR(SYSDATE,'yyyymmddhh24miss') STUFFING_TIME,JOB_ORDER_TRUCK,DWELINGTIME,TRUCK_ID,  "
					+ "(SELECT STIKER FROM TRUCK_CFS I  WHERE REPLACE(REPLACE(UPPER(I.PLAT_NOMOR),' ',''),'-','') = REPLACE(A.TRUCK_ID,' ','') AND ROWNUM=1) STIKER, "     
					+ "FULL_NAME,SUM(BKG_WEIGHT) PLANT,GATE_TIME,START_STUFFING, END_STUFFING,  SELESAI,  SUM(UNITS_DEL) UNITS_DEL,  SUM(UNITS_PLACE) UNITS_PLACE, COUNT(*) JM_BL, "
					+ "(SELECT COUNT(*) FROM CARGO_DELIVERY_PLAN I WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK)+( SELECT COUNT(*) FROM CARGO_DELIVERY I WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK) BL_ALL,  "
					+ "case when MAX(TO_CHAR(APPROVE_DO,'DD/MM/YYYY HH24:MI') ) is not null then 'Y' else 'N' end approvedo,  "
					+ "CASE WHEN START_STUFFING IS NOT NULL  THEN 'Y' ELSE 'N' END STUFFING,  "
					+ "MAX(TO_CHAR(APPROVE_DO,'DD/MM/YYYY HH24:MI') ) APPROVE_DO,  "
					+ "SUM(PALLETS_DEL) PALLETS,SUM(PALLETS_PLACE) PALLETS_PLACE   "
					+ "FROM ( "
					+ "SELECT CONFIRM_TS APPROVE_DO, G.JOB_ORDER_TRUCK,  TRUNC (( (SYSDATE-GATE_IN_TIME)*24)*60) DWELINGTIME,  "
					+ "G.TRUCK_ID, TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_TIME,  "
					+ "TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING,TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING,  "
					+ "CASE WHEN START_STUFFING IS NOT NULL AND END_STUFFING IS NOT NULL THEN 'Y' ELSE 'T' END SELESAI,  A.CARGO_KEY, A.ITEM_KEY, "
					+ "CARGO_MARK,NO_MANIFEST,  FULL_NAME, A.BILL_OF_LADING, A.BKG_WEIGHT,  CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME,  "
					+ " UNITS_BKG,  "
					+ "NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUPDEL') ,0) UNITS_DEL,  "
					+ "NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKPLACE') ,0) UNITS_PLACE,  "
					+ "A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE, (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE,  "
					+ "B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER,  TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK , "
					+ " NVL((SELECT SUM(PALLETS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUPDEL') ,0)  PALLETS_DEL,  "
					+ "NVL((SELECT SUM(PALLETS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKPLACE') ,0)  PALLETS_PLACE  "
					+ "FROM CARGO A JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY  "
					+ "JOIN CARGO_DELIVERY_PLAN F ON A.CARGO_KEY = F.CARGO_KEY AND F.HIST_FLG='N' "
					+ "JOIN CTPRE_CARGO G ON F.JOB_ORDER_TRUCK = G.JOB_ORDER_TRUCK  "
					+ "JOIN DO_CFS_FILE J ON J.FLG='Y'  "
					+ "AND J.ITEM_KEY =A.ITEM_KEY AND J.CARGO_KEY = A.CARGO_KEY  "
					+ "LEFT JOIN CUSTOMER F ON A.CONSIGNEE = F.CUSTOMER  "
					+ "LEFT JOIN ITEM_STUFFING H ON G.JOB_ORDER_TRUCK = H.JOB_ORDER_TRUCK  "
					+ " WHERE TRIM(A.DEP_CAR) IS NULL AND TRIM(STUFFED_TS) IS NULL  "
					+ ") A  "
					+ "GROUP BY JOB_ORDER_TRUCK,DWELINGTIME,TRUCK_ID, FULL_NAME ,GATE_TIME,START_STUFFING, END_STUFFING,SELESAI  "
					+ "ORDER BY DWELINGTIME DESC ";
			
			pmap = new PSMap();
			 
			// As in the listing above, the rows are placed before logging, so a logging failure
			// still returns them under A0001.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) "; 
			
			pmap = new PSMap(); 
			pmap.putVChar(1, username) ;
			pmap.putVChar(2, "Delivery - Pick Up Truck") ;
			pmap.putVChar(3, addr) ;
			
			if (!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();					
			}else					    
				ps.commit();	 
		}catch(Exception ex){
			ex.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if (db != null) db.close();
			// any failure still answers with the current status object
			return obj.toJSONString();
		}
	}
    
    /**
     * Returns the cargo lines of a single truck job order. It includes only PICKPLACE location
     * entries whose detail rows have FLG='N', ordered by bill of lading.
     */
    public static String PickTruckDeliveryList(String content){
    	System.out.println("PickTruckDeliveryList");
    	
    	JSONObject obj = new JSONObject();
    	DB.Database db = null;
	    String SQL="",cd = "00",whereSQL="";
	    String procName = "PickTruckDeliveryList";
	    db = controller.Main.createAndConnectDB();    
	    PS ps = new PS(db, true); 
	    ps.setShowSQL(true);
	    try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			 
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			// The job order is upper-cased before binding, so the comparison with
			// F.JOB_ORDER_TRUCK assumes stored values are upper case.
			String order_no = controller.Main.trim(jSONObject.get("JOB_ORDER_TRUCK")).toUpperCase();
			 
			int imap =7;
			String data = "";
			// Each PICKPLACE location and detail pair yields its own row. A cargo placed in
			// several locations therefore appears once per location, with UNIT_DTL and PALLET_DTL
			// holding that location's share.
			SQL = "SELECT TO_CHAR(SYSDATE,'yyyymmddhh24miss') STUFFING_TIME,  E.KEYVALUE,E.ACTIVITY, "
					+ "NVL((SELECT I.JOB_ORDER_NO FROM CARGO_EQUIPMENT_DETAILS I JOIN CARGO_INVOICE_HEADER J ON I.JOB_ORDER_NO = J.JOB_ORDER_NO  JOIN JOB_ORDERS_CARGO K ON I.JOB_ORDER_NO = K.JOB_ORDER_NO  WHERE I.EQUIPMENT_KEY =A.CARGO_KEY AND J.INVOICE_NO <>'null'  AND ( J.CUSTOMER =F.CUSTOMER OR J.CUSTOMER_PENGURUS = F.CUSTOMER   ) AND ROWNUM=1 ),'-') EQUIPMENT,  "
					+ "CASE WHEN G.CARGO_KEY IS NOT NULL THEN 'STOP' ELSE 'DELIVERY' END STOPS,UPPER(STOP_DESC) STOP_DESC,TO_CHAR(STOP_TS,'dd/mm/yyyy hh24:mi') STOP_TS,  "
					+ "G.JOB_ORDER_TRUCK,  "
					+ "CASE WHEN TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MI') >= TO_CHAR(CONFIRM_TS,'YYYYMMDDHH24MI')  THEN   TRUNC (( (SYSDATE-GATE_IN_TIME)*24)*60)  "
					+ "ELSE TRUNC (( (SYSDATE-CONFIRM_TS)*24)*60) END DWELINGTIME,   TRIM(A.CARGO_STATUS) STATUS, TRIM(A.REMARKS)REMARKS, CPLT_STR,PLAN,G.TRUCK_ID,  "
					+ "TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_TIME,  TO_CHAR(CONFIRM_TS,'DD/MM/YYYY HH24:MI') CONFIRM_TIME,  A.CARGO_KEY,  "
					+ "A.ITEM_KEY,CARGO_MARK,NO_MANIFEST,A.BILL_OF_LADING, A.BKG_WEIGHT,   CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME, "
					+ "E.STACK VAK, X BLOCK,  UNITS_BKG,  UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUPDEL'  AND CHARGE_FLG='N') ,0) UNITS_REMAIN,  "
					+ "A.ITEM_NO, C.LENGTH,CTR_TYPE,  A.COMMODITY_NAME, "
					+ "PKG_TYPE, (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER, "
					+ "TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK , "
					+ " E.UNITS UNIT_DTL, E.PALLETS PALLET_DTL,TRIM(I.STATUS) STATUS_DTL,  "
					+ "I.REMARKS REMARK_DTL,G.FILE_NAME,G.FILE_SAVE, IMG_PATH,A.UNITS_ACT  "
					+ "FROM CARGO A "
					+ " JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID  "
					+ "JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY  "
					+ " JOIN CARGO_DELIVERY_PLAN F ON A.CARGO_KEY = F.CARGO_KEY AND F.HIST_FLG='N' "
					+ "JOIN CTPRE_CARGO G ON F.JOB_ORDER_TRUCK = G.JOB_ORDER_TRUCK  " 
					+ " JOIN DO_CFS_FILE J ON J.FLG='Y' AND J.ITEM_KEY =A.ITEM_KEY AND J.CARGO_KEY = A.CARGO_KEY "
					+ " JOIN CARGO_LOCATION E ON A.CARGO_KEY = E.CARGO_KEY AND E.ACTIVITY='PICKPLACE'   "
					+ "JOIN CARGO_LOCATION_DETAILS I ON E.CARGO_KEY = I.CARGO_KEY AND E.KEYVALUE = I.KEYVALUE AND E.ACTIVITY = I.ACTIVITY "
					+ " LEFT JOIN CARGO_STOP G ON A.CARGO_KEY = G.CARGO_KEY  "
					+ "AND G.RELEASE_TS IS NULL "
					+ " WHERE I.FLG='N' AND F.JOB_ORDER_TRUCK =? and TRIM(A.DEP_CAR) IS NULL AND TRIM(STUFFED_TS) IS NULL  "
					+ "ORDER BY BILL_OF_LADING";
			
			pmap = new PSMap();
			// This is the only bind parameter in the query, and it fills the F.JOB_ORDER_TRUCK
			// placeholder.
			pmap.putVChar(1, order_no) ;
			 
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) "; 
			
			pmap = new PSMap(); 
			pmap.putVChar(1, username) ;
			pmap.putVChar(2, "Delivery - Cargo List") ;
			pmap.putVChar(3, addr) ;
			
			if (!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();					
			}else					    
				ps.commit();	 
		}catch(Exception ex){
			ex.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if (db != null) db.close();
			// any failure still answers with the current status object
			return obj.toJSONString();
		}
	}  
}
