package com.pellario.myphi.process;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;
import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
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

/**
 * Static handlers for the monitoring screens. Each one opens its own connection, answers with a
 * JSON string carrying sts_code and sts_message, and closes the connection in finally.
 */
@SuppressWarnings("unchecked")
public class MonitoringProcess {


	/**
	 * Lists the X-ray image rows stored for the item key given in ITEM. The answer is A0001 when
	 * no row matches and E9999 when parsing or the query throws.
	 */
	public  static String MonTrukHicoscan_ListImage(String content,HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00", SQL="", procName="MonTrukHicoscan_ListImage";

		/* create DB CONNECTION */
		db = Main.createAndConnectDB(); PS ps = new PS(db); ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap(); JSONParser parser = new JSONParser(); 
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			

			String ITEM = Main.trim(jSONObject.get("ITEM"));
			String ORDERNO = Main.trim(jSONObject.get("ORDERNO"));

			ArrayList<HashMap> array_data = new ArrayList<HashMap>();

			// Daftar gambar X-ray untuk item; kunci item dikirim sebagai parameter
		    SQL = " SELECT REPLACE(IMG_PATH,'\\','\\\\') IMG_PATH_URL,TRIM(IMG_PATH)IMG_PATH,SUBSTR(IMG_PATH, -11, 11) IMAGE,ITEM_KEY FROM ITEM_IMG " +
					" WHERE ITEM_KEY = ? AND IMG_PATH LIKE '%camxr%' ";
		    pmap.putVChar(1, String.valueOf(ITEM));
		    
			// An early return inside the try still reaches the finally block, so the connection is
			// closed on every path.
			array_data = ps.getArrMapNoClear(SQL, pmap);
			if( array_data == null || array_data.isEmpty() ) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", Commons.getErrorMessage(ps,cd));
				return obj.toJSONString();
			}
			
			JSONArray array = new JSONArray();
			// Copies each row into its own JSON object, trimming both the key and the value.
			for( HashMap data : array_data ) {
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
			obj.put("sts_message", Commons.getErrorMessage(ps,cd));

		} catch (Exception e) {
			e.printStackTrace();


			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if( db != null ) db.close();
		}
		return obj.toJSONString();
	}
	
	

	/**
	 * Lists RFID reads at gate GR3 that fall inside a truck's gate visit, for the day range TGL1
	 * to TGL2. It then writes one ET_LOG row for the caller.
	 */
	public static String MonTrukHicoscan(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00", SQL="", whereSQL="", procName="MonTrukHicoscan";

		/* create DB CONNECTION */
		db = Main.createAndConnectDB(); PS ps = new PS(db,true); ps.setShowSQL(true);

		/* Process */
		try {
			PSMap pmap = new PSMap(); JSONParser parser = new JSONParser(); JSONObject jSONObject = (JSONObject) parser.parse(content);
			String    addr     = Main.trim(jSONObject.get("ADDR"));
			String    username = Main.trim(jSONObject.get("USERNAME"));
			String    TGL1     = Main.trim(jSONObject.get("TGL1"));
			String    TGL2     = Main.trim(jSONObject.get("TGL2"));
			
			

			System.out.println("=========================================");
			System.out.println("========= Monitoring Truk Hicoscan ========");
			System.out.println("=========================================");
			System.out.println(TGL1);
			System.out.println(TGL2);
			System.out.println("=========================================");

			int imap = 0;
			SQL = "";
			whereSQL = "";
			imap = 7;
			String cmd = "";
			 // Definisikan format input dan output
		   
			if (!TGL1.trim().equalsIgnoreCase("")) {
				  DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		        DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

		        // Parsing input dan memformat output
		        LocalDate date1 = LocalDate.parse(TGL1, formatterInput);
		        LocalDate date2 = LocalDate.parse(TGL2, formatterInput);

		        // Re-formatting day/month/year as yyyyMMdd makes text order match date order. That
		        // is why BETWEEN on TO_CHAR(crt_ts) selects whole days, both ends included.
		        String tanggal1 = date1.format(formatterOutput);
		        String tanggal2 = date2.format(formatterOutput);
		        System.out.println(tanggal1);
				System.out.println(tanggal2);
		        
		        
		        // The live tables may hold visits with no gate_out_time yet, so the first branch
		        // accepts a NULL exit. The history branch requires a read before gate_out_time.
		        // GROUP BY lists every selected source column, so identical reads collapse into
		        // one row.
		        cmd = "SELECT a.gate_no, 'Gamma HICOSCAN' AS description, a.crt_ts AS waktu_aktivitas, b.truck_id, a.id_rfid, b.container_no, b.container_key, b.ctr_size, b.ctr_type, b.ctr_status, \n"
		        		+ "    DECODE(b.oi, 'I', 'Internasional', 'D', 'Domestik') AS InterDom, b.service_cd AS job_service, DECODE(b.job_type, 'KE', 'Ekspor', 'SP2', 'Impor') AS tipe_job\n"
		        		+ "FROM ctpre_truck_rfid a\n"
		        		+ "JOIN ctpre_in_gate b ON a.id_rfid = b.id_rfid\n"
		        		+ "    AND a.crt_ts > b.gate_in_time  -- Hanya mengambil data setelah gate_in_time\n"
		        		+ "    AND (a.crt_ts < b.gate_out_time OR b.gate_out_time IS NULL)  -- Sebelum gate_out_time atau jika gate_out_time masih NULL\n"
		        		+ "WHERE a.gate_no = 'GR3' AND TO_CHAR(a.crt_ts, 'YYYYMMDD') BETWEEN '"+tanggal1+"' AND '"+tanggal2+"'\n"
		        		+ "GROUP BY a.gate_no, a.crt_ts, b.truck_id, a.id_rfid, b.container_no, b.container_key, b.ctr_size, b.ctr_type, b.ctr_status, b.oi, b.service_cd, b.job_type\n"
		        		+ "UNION ALL\n"
		        		+ "SELECT a.gate_no, 'Gamma HICOSCAN' AS description, a.crt_ts AS waktu_aktivitas, b.truck_id, a.id_rfid, b.container_no, b.container_key, b.ctr_size, b.ctr_type, b.ctr_status, \n"
		        		+ "    DECODE(b.oi, 'I', 'Internasional', 'D', 'Domestik') AS InterDom, b.service_cd AS job_service, DECODE(b.job_type, 'KE', 'Ekspor', 'SP2', 'Impor') AS tipe_job\n"
		        		+ "FROM ctpre_truck_rfid_hist a\n"
		        		+ "JOIN ctpre_in_gate_hist b ON a.id_rfid = b.id_rfid\n"
		        		+ "    AND a.crt_ts > b.gate_in_time  -- Hanya mengambil data setelah gate_in_time\n"
		        		+ "    AND (a.crt_ts < b.gate_out_time)  -- Sebelum gate_out_time atau jika gate_out_time masih NULL\n"
		        		+ "WHERE a.gate_no = 'GR3' AND TO_CHAR(a.crt_ts, 'YYYYMMDD') BETWEEN '"+tanggal1+"' AND '"+tanggal2+"'\n"
		        		+ "GROUP BY a.gate_no, a.crt_ts, b.truck_id, a.id_rfid, b.container_no, b.container_key, b.ctr_size, b.ctr_type, b.ctr_status, b.oi, b.service_cd, b.job_type\n"
		        		+ "order by waktu_aktivitas asc";
		} else {
				// Without TGL1 the query text stays empty, and tanggal is only printed.
				LocalDate today = LocalDate.now();
				
				  // Format tanggal sesuai kebutuhan (yyyyMMdd)
				  DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd"); 

				  String tanggal = today.format(formatter);
				   
				  System.out.println(tanggal);
				  
				  
				  cmd = "";
		}   
			
			SQL = ""+cmd;

			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
	        obj.put("sts_code", cd); 
	        obj.put("sts_message", "Suceess Add Data!");
		     
		     // The log insert runs after the data is already in obj. If it fails, the method
		     // returns A0001 before commit, and the data key is still present in the answer.
		     SQL="INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) "; pmap = new PSMap();
		     pmap.putVChar(1, username); pmap.putVChar(2,"Monitoring - Truk HICOSCAN Impor" ); pmap.putVChar(3, addr);
	        if( !ps.processDML(SQL, pmap) ) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				return obj.toJSONString();
	        }
	        ps.commit();

		} catch (Exception e) {
			e.printStackTrace();

			obj.put("sts_code", "E9999"); obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if( db != null ) db.close();
		}
		return obj.toJSONString();
	}



	/**
	 * Lists every ROS_LOGIN session, with the time elapsed since login and a per-operator
	 * production count.
	 */
	public static String MonMros(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00", SQL="", whereSQL="", procName="MonMros";

		/* create DB CONNECTION */
		db = Main.createAndConnectDB(); PS ps = new PS(db,true); ps.setShowSQL(true);

		/* Process */
		try {
			PSMap pmap = new PSMap(); JSONParser parser = new JSONParser(); JSONObject jSONObject = (JSONObject) parser.parse(content);
			String    addr     = Main.trim(jSONObject.get("ADDR"));
			String    username = Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Monitoring MROS");
			System.out.println("_____________________________________________");

			int imap = 0;
			SQL = "";
			whereSQL = "";
			imap = 7;
			String cmd = "";
		
			
			// SYSDATE minus LOGIN_TS is in days. Times 24 gives hours and times 1440 gives
			// minutes, so half a day gives JAM 12,00 and MENIT 720. JAM fixes the comma as the
			// decimal mark, while MENIT takes its separators from the session settings. PRODUKSI
			// counts ITEM_LOCATION rows for equipment A01 to A20 since login, matched to the
			// operator with trailing blanks removed. The LEFT JOIN keeps sessions that have no
			// CHE_USER row.
			cmd = "SELECT * FROM (\n"+
			" SELECT SYSDATE LOG_OUT, TO_CHAR(LOGIN_TS,'DD/MM/YYYY HH24:MI')LOGIN_TS, FULL_NAME, GROUP_ID, A.CHE_OPERATOR,\n"+
			" TO_CHAR(ROUND((SYSDATE - LOGIN_TS) * 24 * 60,2) ,'FM9G999G999G999G999D00')MENIT,\n"+
			" TO_CHAR(ROUND((SYSDATE - LOGIN_TS) * 24, 2), '0D00', 'NLS_NUMERIC_CHARACTERS = '',.''') AS JAM,\n"+
			" SHIFT, TRIM(ROS_TABLE_ID_IN) ROS_TABLE_ID_IN,\n"+
			" (\n"+
			" SELECT COUNT (B.ITEM_KEY) BOX \n"+
			" FROM ITEM A\n"+
			" JOIN ITEM_LOCATION B ON A.ITEM_KEY = B.ITEM_KEY\n"+
			" JOIN VESSEL_DETAILS C ON (A.DEP_BY = 'V' AND A.DEP_CAR = C.VES_ID AND ITEM_CLASS IN  ('Q', 'R', 'S', 'E', 'T'))\n"+
			" OR (A.ARR_BY = 'V' AND A.ARR_CAR = C.VES_ID AND ITEM_CLASS IN ('T', 'I') AND DEP_BY != 'V')\n"+
			" WHERE CHARGE_FLG <> 'N' AND CHE_ID IN ('A01',  'A02',  'A03', 'A04', 'A05', 'A06',  'A07',  'A08', 'A09',  'A10',  'A11',  'A12',  'A13',  'A14',  'A15',  'A16',  'A17', 'A18', 'A19', 'A20')\n"+
			" AND CRT_TS BETWEEN LOGIN_TS AND SYSDATE AND CHE_USER_CLASS != 'C' AND RTRIM (B.CHE_OPER)  = RTRIM (CU.CHE_OPERATOR)   ) PRODUKSI\n"+
			" FROM ROS_LOGIN A \n"+
			" LEFT JOIN  CHE_USER CU ON RTRIM (A.CHE_OPERATOR) = RTRIM (CU.CHE_OPERATOR)) ORDER BY ROS_TABLE_ID_IN ";
				
			SQL = ""+cmd;

			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
	        obj.put("sts_code", cd); 
	        obj.put("sts_message", "Suceess Add Data!");
		    

		} catch (Exception e) {
			e.printStackTrace();

			obj.put("sts_code", "E9999"); obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if( db != null ) db.close();
		}
		return obj.toJSONString();
	}
	
	
	
	
	/**
	 * Returns the yard and truck count tables in one row set, together with the outstanding-in
	 * truck count for today's remaining three-hour slots.
	 */
	public static String Count_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00", SQL="", whereSQL="", procName="Count_Data";

		/* create DB CONNECTION */
		db = Main.createAndConnectDB(); PS ps = new PS(db,true); ps.setShowSQL(true);

		/* Process */
		try {
			PSMap pmap = new PSMap(); JSONParser parser = new JSONParser(); JSONObject jSONObject = (JSONObject) parser.parse(content);
			String    addr     = Main.trim(jSONObject.get("ADDR"));
			String    username = Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("MONITORING TERMINAL");
			System.out.println("Count UNIT dan YOR");
			System.out.println("_____________________________________________");

			int imap = 0;
			SQL = "";
			whereSQL = "";
			imap = 7;
			String cmd = "";
			
			 // Dapetin tanggal saat ini
            LocalDate today = LocalDate.now();
            
            // Format Tanggalnya 
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            // TBS_DATE is compared as text, so the date must use the same dd/MM/yyyy form.
            String tanggal = today.format(formatter);
            
             // Dapetin Waktu saat ini
            LocalTime time = LocalTime.now();

            // Format waktu sesuai kebutuhan (contoh: HH:mm:ss)
            DateTimeFormatter formatterJam = DateTimeFormatter.ofPattern("HH:mm:ss"); 
             
            String waktu = time.format(formatterJam);
             
           System.out.println(tanggal);
           System.out.println(waktu);
           System.out.println("_____________________________________________");
    		
    		// Definisikan jam 00.00, 03.00, 06.00, 09.00, 12.00, 15.00, 18.00, dan 21.00
            LocalTime waktu00 = LocalTime.of(0, 0);
            LocalTime waktu03 = LocalTime.of(3, 0);
            LocalTime waktu06 = LocalTime.of(6, 0);
            LocalTime waktu09 = LocalTime.of(9, 0);
            LocalTime waktu12 = LocalTime.of(12, 0);
            LocalTime waktu15 = LocalTime.of(15, 0);
            LocalTime waktu18 = LocalTime.of(18, 0);
            LocalTime waktu21 = LocalTime.of(21, 0);
            
            String time_tbs="";

            // The list begins with the slot that holds the current time and runs to the last slot
            // of the day. At 13:40 it is '12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'.
            // Both bounds are strict, so a time exactly on a listed hour matches no branch and
            // time_tbs stays empty.
            if (time.isAfter(waktu00) && time.isBefore(waktu03)) {
                // "Waktu berada di antara 00.00 dan 03.00"
            	time_tbs = "'00:00-03:00','03:00-06:00','06:00-09:00','09:00-12:00','12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
            	System.out.println(time_tbs);
            } else if (time.isAfter(waktu03) && time.isBefore(waktu06)) {
                // "Waktu berada di antara 03.00 dan 06.00"
            	time_tbs = "'03:00-06:00','06:00-09:00','09:00-12:00','12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
                System.out.println(time_tbs);
            } else if (time.isAfter(waktu06) && time.isBefore(waktu09)) {
                // "Waktu berada di antara 06.00 dan 09.00"
            	time_tbs = "'06:00-09:00','09:00-12:00','12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
                System.out.println(time_tbs);
            } else if (time.isAfter(waktu09) && time.isBefore(waktu12)) {
                // "Waktu berada di antara 09.00 dan 12.00"
            	time_tbs = "'09:00-12:00','12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
                System.out.println(time_tbs);
            } else if (time.isAfter(waktu12) && time.isBefore(waktu15)) {
                // "Waktu berada di antara 12.00 dan 15.00"
            	time_tbs = "'12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
                System.out.println(time_tbs);
            } else if (time.isAfter(waktu15) && time.isBefore(waktu18)) {
                // "Waktu berada di antara 15.00 dan 18.00"
            	time_tbs = "'15:00-18:00','18:00-21:00','21:00-23:59'";
                System.out.println(time_tbs);
            } else if (time.isAfter(waktu18) && time.isBefore(waktu21)) {
                // "Waktu berada di antara 18.00 dan 21.00"
            	time_tbs = "'18:00-21:00','21:00-23:59'";
                System.out.println(time_tbs);
            } else if (time.isAfter(waktu21)) {
                // "Waktu berada di antara 21.00 dan 00.00"
            	time_tbs = "'21:00-23:59'";
                System.out.println(time_tbs);
            }
         
            System.out.println("_____________________________________________");
       
			
			// Subquery z always gives exactly one row. The cross joins therefore add
			// outstanding_in_new to every combined row without changing how many rows come back.
			// That count is the product of the row counts of tables a to g.
			cmd = "SELECT \n"
					+ "    z.outstanding_in_new,\n"
					+ "    a.*, b.*, c.*, d.*, e.*, f.*, g.*\n"
					+ "FROM (\n"
					+ "    SELECT COUNT(*) AS outstanding_in_new \n"
					+ "    FROM DZ_TRUCK_OUTSTANDING_IN\n"
					+ "    WHERE TBS_DATE = '"+tanggal+"' AND TBS_TIME IN ("+time_tbs+")\n"
					+ ") z\n"
					+ "CROSS JOIN DZ_TRUCK_SUMMARY_COUNT a\n"
					+ "CROSS JOIN DZ_TRUCK_BLOCK_ARTG_COUNT b\n"
					+ "CROSS JOIN DZ_TRUCK_BLOCK_RTG_COUNT c\n"
					+ "CROSS JOIN DZ_TRUCK_PER_BLOCK_COUNT d\n"
					+ "CROSS JOIN DZ_CONTAINER_BLOCK_COUNT e\n"
					+ "CROSS JOIN DZ_CONTAINER_BLOCK_KAPASITAS f\n"
					+ "CROSS JOIN DZ_CONTAINER_BLOCK_2_RFR g";
				
			SQL = ""+cmd;

			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
	        obj.put("sts_code", cd); 
	        obj.put("sts_message", "Suceess Add Data!");
		    

		} catch (Exception e) {
			e.printStackTrace();

			obj.put("sts_code", "E9999"); obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if( db != null ) db.close();
		}
		return obj.toJSONString();
	}

    /**
     * Each handler parses a JSON request carrying ADDR and USERNAME, runs one fixed monitoring query
     * and writes one ET_LOG row. It answers with JSON whose sts_code is "00" on success, "A0001" when
     * the log insert fails and "E9999" on any exception.
     */


	/**
	 * Returns today's DZ_TRUCK_OUTSTANDING_IN rows for the current three-hour slot and every later
	 * slot of the day.
	 */
	public static String OutstandingIN_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "OutstandingIN_Data";

		// An exception thrown while connecting happens before the try, so it reaches the caller
		// instead of becoming an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Outstanding In");
			System.out.println("_____________________________________________");

			/* tanggal */
			LocalDate today = LocalDate.now();
			// TBS_DATE is matched against this dd/MM/yyyy text, so the pattern has to agree with
			// the column's format.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
			String tanggal= today.format(formatter);
			/* jam */
			LocalTime time = LocalTime.now();
			DateTimeFormatter formatterJam = DateTimeFormatter.ofPattern("HH:mm:ss");
			String waktu = time.format(formatterJam);
			System.out.println(tanggal);
			System.out.println(waktu);
			System.out.println("_____________________________________________");

			LocalTime waktu00 = LocalTime.of(00, 00);
			LocalTime waktu03 = LocalTime.of(03, 00);
			LocalTime waktu06 = LocalTime.of(06, 00);
			LocalTime waktu09 = LocalTime.of(9, 00);
			LocalTime waktu12 = LocalTime.of(12, 00);
			LocalTime waktu15 = LocalTime.of(15, 00);
			LocalTime waktu18 = LocalTime.of(18, 00);
			LocalTime waktu21 = LocalTime.of(21, 00);
			String time_tbs = "";

			// time slots from the current one up to the end of the day
			if( time.isAfter(waktu00) && time.isBefore(waktu03) ) {
				// Slot labels go into the IN list as quoted literals, so each one must equal the
				// stored TBS_TIME text exactly, including the last slot written as 21:00-23:59.
				time_tbs = "'00:00-03:00','03:00-06:00','06:00-09:00'"
						  + ",'09:00-12:00','12:00-15:00','15:00-18:00'"
						  + ",'18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu03) && time.isBefore(waktu06) ) {
				time_tbs = "'03:00-06:00','06:00-09:00','09:00-12:00'"
						  + ",'12:00-15:00','15:00-18:00','18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu06) && time.isBefore(waktu09) ) {
				time_tbs = "'06:00-09:00','09:00-12:00','12:00-15:00'"
						  + ",'15:00-18:00','18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu09) && time.isBefore(waktu12) ) {
				time_tbs = "'09:00-12:00','12:00-15:00','15:00-18:00'"
						  +",'18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu12) && time.isBefore(waktu15) ) {
				time_tbs = "'12:00-15:00','15:00-18:00','18:00-21:00'"
						  +",'21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu15) && time.isBefore(waktu18) ) {
				time_tbs = "'15:00-18:00','18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu18) && time.isBefore(waktu21) ) {
				time_tbs = "'18:00-21:00','21:00-23:59'";
				System.out.println(time_tbs);
			}else if( time.isAfter(waktu21) ) {
				time_tbs = "'21:00-23:59'";
				System.out.println(time_tbs);
			}

			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_OUTSTANDING_IN\n"
					+ "WHERE TBS_DATE = '"+tanggal+"' AND TBS_TIME IN ("+time_tbs+") \n"
					+ "ORDER BY TBS_DATE, TBS_TIME";

			SQL = query;
			pmap = new PSMap();
			// The data is stored before the log insert, so an A0001 response still carries the
			// query rows.
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			// All four handlers log under the same PROGRAM label, so ET_LOG does not tell them
			// apart.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			// The commit only covers the ET_LOG insert; the SELECT needs none.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
				// The finally block still closes db, and its return sends this same JSON.
				return obj.toJSONString();
			} else {
				ps.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// always answers with the response, even when an error escapes
			return obj.toJSONString();
		}
	}

	/**
	 * Lists gate failures from today that have not reached the in-gate tables.
	 */
	public static String ExceptionArea_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ExceptionArea_Data";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Exception Area");
			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			// Keeps failures created on today's date whose container key is neither in
			// CTPRE_IN_GATE nor in CTPRE_IN_GATE_HIST with a gate-in during the last 24 hours.
			query = "-- TRUK GATE IN ERROR (CTPRE_GATE_FAIL & CTPRE_GATE_FAIL_DET belum ada di CTPRE_IN_GATE & CTPRE_IN_GATE_HIST)\n" +
					"SELECT * \n" +
					"FROM CTPRE_GATE_FAIL cgf \n" +
					"JOIN CTPRE_GATE_FAIL_DET cgfd ON cgf.CONTAINER_KEY = cgfd.CONTAINER_KEY \n" +
					"WHERE TO_CHAR(cgf.CRT_TS, 'YYYYMMDD') = TO_CHAR(SYSDATE, 'YYYYMMDD')\n" +
					"AND cgf.CONTAINER_KEY NOT IN (\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE cig \n" +
					"\tUNION ALL\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE_HIST cigh \n" +
					"\tWHERE cigh.GATE_IN_TIME BETWEEN SYSDATE - 1 AND SYSDATE \n" +
					")";

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}

	/**
	 * Lists trucks currently in CTPRE_IN_GATE with their yard location, followed by today's
	 * unresolved gate failures.
	 */
	public static String GateIn_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "GateIn_Data";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Gate In");
			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			// Date subtraction gives days, so times 24*60 gives minutes, and MOD 60 keeps only the
			// minutes within the hour. For example, 1 h 30 min between GATE_IN_TIME and
			// STACK_ON_YARD yields TRT 30. TRT is null while the stack time is still null. Any
			// JOB_TYPE other than KE counts as Delivery and measures against STACK_ON_TRK. The
			// inner join drops containers without a matching ITEM_LOCATION row. UNION ALL pairs
			// columns by position, so the failure branch must keep the same 18 columns in the same
			// order.
			query = "-- TRUK GATE IN (CTPRE_IN_GATE)\n" +
					"SELECT\n" +
					"\tCASE \n" +
					"        WHEN TRIM(cig.JOB_TYPE) = 'KE' \n" +
					"        THEN FLOOR(MOD(((cig.STACK_ON_YARD - cig.GATE_IN_TIME) * 24 * 60), 60)) \n" +
					"        ELSE FLOOR(MOD(((cig.STACK_ON_TRK - cig.GATE_IN_TIME) * 24 * 60), 60)) \n" +
					"    END AS TRT,\n" +
					"\tDECODE (TRIM(cig.JOB_TYPE),'KE','Receiving','Delivery') ACTIVITY,\n" +
					"\tDECODE (TRIM(cig.OI),'D','Domestik','International') OI,\n" +
					"\tcig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,\n" +
					"\t--decode (TRIM(cig.CREATE_BY),'OCR','OTOMATIS','MANUAL') GATE,\n" +
					"\tcig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS, \n" +
					"\tcig.SERVICE_CD, cig.ORDER_NO,\n" +
					"\tcig.STACK_ON_TRK, cig.STACK_ON_YARD,\n" +
					"\tCASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t\n" +
					"\til.X, il.Y, il.Z\n" +
					"FROM CTPRE_IN_GATE cig\n" +
					"JOIN ITEM_LOCATION il ON il.ITEM_KEY = cig.CONTAINER_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y','T')\n" +
					"WHERE HIST_FLG != 'Y'\n" +
					"--ORDER BY CREATE_DATE\n" +
					"UNION ALL\n" +
					"-- TRUK GATE IN ERROR (CTPRE_GATE_FAIL & CTPRE_GATE_FAIL_DET belum ada di CTPRE_IN_GATE & CTPRE_IN_GATE_HIST)\n" +
					"SELECT null TRT, null ACTIVITY, ''OI, cgf.CONTAINER_NO, cgf.TRUCK_ID, null GATE_IN_TIME, ''GATE_NO, \n" +
					"null CTR_SIZE, null CTR_TYPE, null CTR_STATUS, null SERVICE_CD, null ORDER_NO,\n" +
					"null STACK_ON_TRK, null STACK_ON_YARD, null STACK, null X, null Y, null Z\n" +
					"FROM CTPRE_GATE_FAIL cgf \n" +
					"JOIN CTPRE_GATE_FAIL_DET cgfd ON cgf.CONTAINER_KEY = cgfd.CONTAINER_KEY \n" +
					"WHERE TO_CHAR(cgf.CRT_TS, 'YYYYMMDD') = TO_CHAR(SYSDATE, 'YYYYMMDD')\n" +
					"AND cgf.CONTAINER_KEY NOT IN (\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE cig \n" +
					"\tUNION ALL\n" +
					"\tSELECT CONTAINER_KEY FROM CTPRE_IN_GATE_HIST cigh \n" +
					"\tWHERE cigh.GATE_IN_TIME BETWEEN SYSDATE - 1 AND SYSDATE \n" +
					")";

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}

	/**
	 * Lists trucks waiting in the parking area: parked but not yet in the buffer or a block.
	 */
	public static String ParkingArea_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ParkingArea_Data";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parse = new JSONParser();
			JSONObject JsonObj = (JSONObject) parse.parse(content);
			String addr = Main.trim(JsonObj.get("ADDR"));
			String username = Main.trim(JsonObj.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data Parking Area");
			System.out.println("_____________________________________________");

			int imap = 7;
			String query = "";

			// idle_waiting uses the same minutes-within-the-hour arithmetic; 75 minutes since
			// IN_PARK_TS yields 15. The WHERE tests on cb columns drop gate rows without a
			// CTPRE_BUFFER match despite the LEFT JOIN. ITEM_LOCATION stays optional, so STACK, X,
			// Y and Z may be null. Only KE jobs still waiting for STACK_ON_YARD and SP2 jobs still
			// waiting for STACK_ON_TRK qualify.
			query = "--PARKING AREA\n" +
					"--(CTPRE_BUFFER, IN_PARK_TS = IS NOT NULL)\n" +
					"SELECT --COUNT(*) count_parking_area\n" +
					"    FLOOR (MOD (((SYSDATE - IN_PARK_TS) * 24 * 60), 60)) idle_waiting,\n" +
					"    DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,\n" +
					"    DECODE (TRIM(cig.OI),'D','Domestik','International') OI,\n" +
					"    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,\n" +
					"    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,\n" +
					"    cig.SERVICE_CD, cig.ORDER_NO,\n" +
					"    CASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t\n" +
					"    il.X, il.Y, il.Z,\n" +
					"    cig.STACK_ON_TRK, cig.STACK_ON_YARD,\n" +
					"    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,\n" +
					"    'parking_area' LOCATION \n" +
					"FROM CTPRE_IN_GATE cig \n" +
					"LEFT JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY \n" +
					"LEFT JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')\n" +
					"WHERE cig.HIST_FLG != 'Y'\n" +
					"    AND cb.IN_PARK_TS IS NOT NULL \n" +
					"    AND cb.IN_BUFFER_TS IS NULL \n" +
					"    AND cb.ENTRY_BLOCK_TS IS NULL \n" +
					"    AND cb.OUT_BUFFER_TS IS NULL \n" +
					"    AND ((TRIM(cig.JOB_TYPE) = 'KE' AND cig.STACK_ON_YARD IS NULL) OR (TRIM(cig.JOB_TYPE) = 'SP2' AND cig.STACK_ON_TRK IS NULL))\n" +
					"ORDER BY cig.GATE_IN_TIME";

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			System.out.println("_____________________________________________");

			System.out.println("_____________________________________________");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Monitoring Terminal");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Monitoring Terminal]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}

	
	 /**
	  * Lists containers that have entered the buffer but have not reached the block, left the
	  * buffer or been stacked for their job type. It also writes an ET_LOG row.
	  */
	 public static String BufferIn_Data(String content){
					JSONObject obj = new JSONObject();        
					Database db = null;
					String cd = "00";
					String SQL = "";
					String whereSQL = "";
					String procName = "BufferIn_Data";
			
					// The connection and PS are created outside the try, so a failed connect
					// propagates to the caller instead of becoming an E9999 response.
					db = Main.createAndConnectDB();
					PS ps = new PS(db, true);
					ps.setShowSQL(true);
					
					try {
						
						PSMap pmap = new PSMap();
						
						JSONParser parser = new JSONParser();
						// A body that fails to parse, or whose top level is not a JSON object,
						// throws here and ends in the E9999 response.
						JSONObject jSONObject = (JSONObject) parser.parse(content); 
						
						String addr = Main.trim(jSONObject.get("ADDR"));
						String username = Main.trim(jSONObject.get("USERNAME"));
				
						System.out.println("_____________________________________________");
						System.out.println("Data Buffer In");
						System.out.println("_____________________________________________");
						int imap = 7;
						
						// SYSDATE minus a DATE gives days, so *24*60 gives minutes, and MOD 60
						// keeps only the minutes past the last whole hour. A container 95 minutes
						// in the buffer shows idle_waiting 35. The LEFT JOIN to CTPRE_BUFFER acts
						// as an inner join, because the WHERE clause needs IN_BUFFER_TS not null.
						// HIST_FLG != 'Y' also drops rows whose HIST_FLG is null. Only KE and SP2
						// jobs pass, yet ACTIVITY labels anything not KE as Delivery, and OI
						// labels anything not D, null included, as International. The
						// ITEM_LOCATION conditions sit in the ON clause, so a container with no
						// location still appears with null STACK and X, Y, Z. Stack '9' is shown
						// as TRUCK. More than one matching location row repeats the container.
						String query = "";
				    	
				    	//BufferIn                                    
				    	query ="--BUFFER IN"
				    			 +"\n--(CTPRE_BUFFER, IN_BUFFER_TS = IS NOT NULL)"
				               +"\nSELECT --COUNT(*) count_buffer_in "
				               +"\n    FLOOR (MOD (((SYSDATE - IN_BUFFER_TS) * 24 * 60), 60)) idle_waiting,"
				               +"\n\t DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,"
				               +"\n\t DECODE (TRIM(cig.OI),'D','Domestik','International') OI,"
				               +"\n    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,"
				               +"\n    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,"
				               +"\n    cig.SERVICE_CD, cig.ORDER_NO,"
				               +"\n    CASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t"
				               +"\n    il.X, il.Y, il.Z,"
				               +"\n    cig.STACK_ON_TRK, cig.STACK_ON_YARD,"
				               +"\n    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,"
				               +"\n    'buffer' LOCATION "
				               +"\nFROM CTPRE_IN_GATE cig "
				               +"\nLEFT JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY "
				               +"\nLEFT JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')"
				               +"\nWHERE cig.HIST_FLG != 'Y'"
				               +"\n    --AND cb.IN_PARK_TS IS NOT NULL "
				               +"\n    AND cb.IN_BUFFER_TS IS NOT NULL "
				               +"\n    AND cb.ENTRY_BLOCK_TS IS NULL "
				               +"\n    AND cb.OUT_BUFFER_TS IS NULL "
				               +"\n    AND ((TRIM(cig.JOB_TYPE) = 'KE' AND cig.STACK_ON_YARD IS NULL) OR (TRIM(cig.JOB_TYPE) = 'SP2' AND cig.STACK_ON_TRK IS NULL))"
				               +"\nORDER BY cig.GATE_IN_TIME";	
				                    	        		    				            
						SQL = query;
						
						
						pmap = new PSMap();
						// The PSMap is empty because this query has no bind parameters.
						obj.put("data", ps.getJSONArray(SQL, pmap));		
						
						// The success status is set before the log insert, and a failed insert
						// below overwrites it.
						obj.put("sts_code", cd);
						obj.put("sts_message", "Suceess Add Data!");
						
						System.out.println("_____________________________________________");
						System.out.println("_____________________________________________");
						
						
						//INSERT ke et_log
						SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
							+ "VALUES (?,?,?) ";

						pmap = new PSMap();
						pmap.putVChar(1, username);
						pmap.putVChar(2, "Monitoring - Monitoring Terminal");
						pmap.putVChar(3, addr);

						// On a failed log insert the response still holds the rows in "data" but
						// carries A0001, and the commit is skipped.
						if (!ps.processDML( SQL, pmap)) {
							obj.put("sts_code", "A0001");
							obj.put("sts_message", "Error when insert [Monitoring Terminal]");
							return obj.toJSONString();
						}

						// The commit is reached only after both the query and the ET_LOG insert
						// succeed.
						ps.commit();
					

					} catch (Exception e) {
			            e.printStackTrace();		     		            
			            obj.put("sts_code","E9999");
			            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
					} finally {
			            if (db != null)
			            	db.close();
			            // This return in finally replaces the one in the try; both render the same
			            // obj. It also discards any exception thrown inside the catch block, such
			            // as one from getErrorMessage, so once connected the caller always gets a
			            // string.
			            return obj.toJSONString();
			        }
					
		} 
	 
	 /**
	  * Returns every row of DZ_TRUCK_BLOCK_ARTG unfiltered, then writes the same ET_LOG row as the
	  * other monitoring calls.
	  */
	 public static String BlockARTG_Data(String content){
						JSONObject obj = new JSONObject();        
						Database db = null;
						String cd = "00";
						String SQL = "";
						String whereSQL = "";
						String procName = "BlockARTG_Data";
				
						db = Main.createAndConnectDB();
						PS ps = new PS(db, true);
						ps.setShowSQL(true);
						
						try {
							
							PSMap pmap = new PSMap();
							
							JSONParser parser = new JSONParser();
							JSONObject jSONObject = (JSONObject) parser.parse(content); 
							
							String addr = Main.trim(jSONObject.get("ADDR"));
							String username = Main.trim(jSONObject.get("USERNAME"));
					
							System.out.println("_____________________________________________");
							System.out.println("Data Block ARTG");
							System.out.println("_____________________________________________");
							int imap = 7;
							
							String query = "";
					    	
					    	query ="--BLOCK ARTG"
					    			 +"\nSELECT * "
					    			 +"\nFROM DZ_TRUCK_BLOCK_ARTG";	
					    				            
							SQL = query;
							
							
							pmap = new PSMap();
							
							obj.put("data", ps.getJSONArray(SQL, pmap));		
							
							obj.put("sts_code", cd);
							obj.put("sts_message", "Suceess Add Data!");
							
							System.out.println("_____________________________________________");
							System.out.println("_____________________________________________");
							
							
							//INSERT ke et_log
							SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
								+ "VALUES (?,?,?) ";

							pmap = new PSMap();
							pmap.putVChar(1, username);
							pmap.putVChar(2, "Monitoring - Monitoring Terminal");
							pmap.putVChar(3, addr);

							if (!ps.processDML( SQL, pmap)) {
								obj.put("sts_code", "A0001");
								obj.put("sts_message", "Error when insert [Monitoring Terminal]");
								return obj.toJSONString();
							}

							ps.commit();
						

						} catch (Exception e) {
				            e.printStackTrace();		     		            
				            obj.put("sts_code","E9999");
				            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
						} finally {
				            if (db != null)
				            	db.close();
				            return obj.toJSONString();
				        }
						
			} 
		 
	/**
	 * Returns every row of DZ_TRUCK_BLOCK_RTG unfiltered, then writes the same ET_LOG row as the
	 * other monitoring calls.
	 */
	public static String BlockRTG_Data(String content){
							JSONObject obj = new JSONObject();        
							Database db = null;
							String cd = "00";
							String SQL = "";
							String whereSQL = "";
							String procName = "BlockRTG_Data";
					
							db = Main.createAndConnectDB();
							PS ps = new PS(db, true);
							ps.setShowSQL(true);
							
							try {
								
								PSMap pmap = new PSMap();
								
								JSONParser parser = new JSONParser();
								JSONObject jSONObject = (JSONObject) parser.parse(content); 
								
								String addr = Main.trim(jSONObject.get("ADDR"));
								String username = Main.trim(jSONObject.get("USERNAME"));
						
								System.out.println("_____________________________________________");
								System.out.println("Data Block RTG");
								System.out.println("_____________________________________________");
								int imap = 7;
								
								String query = "";
						    	
						    	query ="--BLOCK RTG"
						    			 +"\nSELECT * "
						    			 +"\nFROM DZ_TRUCK_BLOCK_RTG";	
						    				            
								SQL = query;
								
								
								pmap = new PSMap();
								
								obj.put("data", ps.getJSONArray(SQL, pmap));		
								
								obj.put("sts_code", cd);
								obj.put("sts_message", "Suceess Add Data!");
								
								System.out.println("_____________________________________________");
								System.out.println("_____________________________________________");
								
								
								//INSERT ke et_log
								SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
									+ "VALUES (?,?,?) ";

								pmap = new PSMap();
								pmap.putVChar(1, username);
								pmap.putVChar(2, "Monitoring - Monitoring Terminal");
								pmap.putVChar(3, addr);

								if (!ps.processDML( SQL, pmap)) {
									obj.put("sts_code", "A0001");
									obj.put("sts_message", "Error when insert [Monitoring Terminal]");
									return obj.toJSONString();
								}

								ps.commit();
							

							} catch (Exception e) {
					            e.printStackTrace();		     		            
					            obj.put("sts_code","E9999");
					            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
							} finally {
					            if (db != null)
					            	db.close();
					            return obj.toJSONString();
					        }
							
						} 
		 
		 /**
		  * Lists containers already stacked for their job type that are still at the terminal, the
		  * complement of BufferIn_Data on the stack timestamps.
		  */
		 public static String OutstandingOUT_Data(String content){
							JSONObject obj = new JSONObject();        
							Database db = null;
							String cd = "00";
							String SQL = "";
							String whereSQL = "";
							String procName = "OutstandingOUT_Data";
					
							db = Main.createAndConnectDB();
							PS ps = new PS(db, true);
							ps.setShowSQL(true);
							
							try {
								
								PSMap pmap = new PSMap();
								
								JSONParser parser = new JSONParser();
								JSONObject jSONObject = (JSONObject) parser.parse(content); 
								
								String addr = Main.trim(jSONObject.get("ADDR"));
								String username = Main.trim(jSONObject.get("USERNAME"));
						
								System.out.println("_____________________________________________");
								System.out.println("Data Outstanding Out");
								System.out.println("_____________________________________________");
								int imap = 7;
								
								// idle_waiting counts from STACK_ON_YARD for KE and from
								// STACK_ON_TRK for every other type. It keeps only the minutes
								// past the whole hour, so 130 minutes shows 10. There is no
								// CTPRE_BUFFER condition here, so containers without a buffer row
								// are kept with null cb columns. The null-HIST_FLG and
								// location-join rules match BufferIn_Data.
								String query = "";
						    	
						    	//OutStanding OUT  
						    	query ="--OUTSTANDING OUT"
						    			 +"\n--STACK_ON_YARD OR STACK_ON_TRK IS NOT NULL"
						    			 +"\nSELECT --COUNT(*) count_outstanding_out"
						    			 +"\n\tCASE "
						    			 +"\n        WHEN TRIM(cig.JOB_TYPE) = 'KE' "
						    			 +"\n        THEN FLOOR(MOD(((SYSDATE - cig.STACK_ON_YARD) * 24 * 60), 60)) "
						    			 +"\n        ELSE FLOOR(MOD(((SYSDATE - cig.STACK_ON_TRK) * 24 * 60), 60)) "
						    			 +"\n    END AS idle_waiting,"
						    			 +"\n    DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,"
						    			 +"\n    DECODE (TRIM(cig.OI),'D','Domestik','International') OI,"
				                		 +"\n    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,"
				                		 +"\n    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,"
				                		 +"\n    cig.SERVICE_CD, cig.ORDER_NO,"
				                		 +"\n    CASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t"
				                		 +"\n    il.X, il.Y, il.Z,"
				                		 +"\n    cig.STACK_ON_TRK, cig.STACK_ON_YARD,"
				                		 +"\n    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,"
				                		 +"\n    'outstanding_out' LOCATION "
				                		 +"\nFROM CTPRE_IN_GATE cig "
				                		 +"\nLEFT JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY "
				                		 +"\nLEFT JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')"
				                		 +"\nWHERE CIG.HIST_FLG != 'Y'"
				                		 +"\n    AND ((TRIM(cig.JOB_TYPE) = 'KE' AND cig.STACK_ON_YARD IS NOT NULL) OR (TRIM(cig.JOB_TYPE) = 'SP2' AND cig.STACK_ON_TRK IS NOT NULL))"
				                		 +"\nORDER BY cig.GATE_IN_TIME";	
						    				            
								SQL = query;
								
								
								pmap = new PSMap();
								
								obj.put("data", ps.getJSONArray(SQL, pmap));		
								
								obj.put("sts_code", cd);
								obj.put("sts_message", "Suceess Add Data!");
								
								System.out.println("_____________________________________________");
								System.out.println("_____________________________________________");
								
								
								//INSERT ke et_log
								SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
									+ "VALUES (?,?,?) ";

								pmap = new PSMap();
								pmap.putVChar(1, username);
								pmap.putVChar(2, "Monitoring - Monitoring Terminal");
								pmap.putVChar(3, addr);

								if (!ps.processDML( SQL, pmap)) {
									obj.put("sts_code", "A0001");
									obj.put("sts_message", "Error when insert [Monitoring Terminal]");
									return obj.toJSONString();
								}

								ps.commit();
							

							} catch (Exception e) {
					            e.printStackTrace();		     		            
					            obj.put("sts_code","E9999");
					            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
							} finally {
					            if (db != null)
					            	db.close();
					            return obj.toJSONString();
					        }
							
						} 
		 
		 /**
		  * Lists trucks from the history table whose gate-in fell on the current calendar day of
		  * the database server.
		  */
		 public static String GateOut_Data(String content){
							JSONObject obj = new JSONObject();        
							Database db = null;
							String cd = "00";
							String SQL = "";
							String whereSQL = "";
							String procName = "GateOut_Data";
					
							db = Main.createAndConnectDB();
							PS ps = new PS(db, true);
							ps.setShowSQL(true);
							
							try {
								
								PSMap pmap = new PSMap();
								
								JSONParser parser = new JSONParser();
								JSONObject jSONObject = (JSONObject) parser.parse(content); 
								
								String addr = Main.trim(jSONObject.get("ADDR"));
								String username = Main.trim(jSONObject.get("USERNAME"));
						
								System.out.println("_____________________________________________");
								System.out.println("Data Gate Out");
								System.out.println("_____________________________________________");
								int imap = 7;
								
								// TRUNC on both sides compares whole days, so a truck gated in
								// before midnight drops out after midnight even if it gated out
								// later. Rows with any REMARKS value are excluded. The order is by
								// CREATE_DATE, not gate-in time. ACTIVITY labels every type other
								// than KE as Delivery.
								String query = "";
						    	
						    	query ="--TRUK SUDAH GATE OUT (CTPRE_IN_GATE_HIST) (REMARKS is null = pengecualian undo gate / tidak jadi kegiatan di tpks)"
						    			 +"\nSELECT decode (TRIM(cigh.JOB_TYPE),'KE','Receiving','Delivery') ACTIVITY,"
						    			 +"\n    cigh.CONTAINER_NO, cigh.TRUCK_ID, "
						    			 +"\n    cigh.GATE_IN_TIME, cigh.GATE_NO, cigh.GATE_OUT_TIME, cigh.GATE_OUT_NO,"
						    			 +"\n    --decode (TRIM(cigh.CREATE_BY),'OCR','OTOMATIS','MANUAL') GATE,"
						    			 +"\n    cigh.CTR_SIZE, cigh.CTR_TYPE, cigh.CTR_STATUS, cigh.OI,"
						    			 +"\n    cigh.SERVICE_CD, cigh.ORDER_NO,"
						    			 +"\n    cigh.STACK_ON_TRK, cigh.STACK_ON_YARD"
						    			 +"\nFROM CTPRE_IN_GATE_HIST cigh "
						    			 +"\nWHERE TRUNC(cigh.GATE_IN_TIME) = TRUNC(SYSDATE)"
						    			 +"\nAND cigh.REMARKS IS NULL "
						    			 +"\nORDER BY cigh.CREATE_DATE";	
						    				            
								SQL = query;
								
								
								pmap = new PSMap();
								
								obj.put("data", ps.getJSONArray(SQL, pmap));		
								
								obj.put("sts_code", cd);
								obj.put("sts_message", "Suceess Add Data!");
								
								System.out.println("_____________________________________________");
								System.out.println("_____________________________________________");
								
								
								//INSERT ke et_log
								SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
									+ "VALUES (?,?,?) ";

								pmap = new PSMap();
								pmap.putVChar(1, username);
								pmap.putVChar(2, "Monitoring - Monitoring Terminal");
								pmap.putVChar(3, addr);

								if (!ps.processDML( SQL, pmap)) {
									obj.put("sts_code", "A0001");
									obj.put("sts_message", "Error when insert [Monitoring Terminal]");
									return obj.toJSONString();
								}

								ps.commit();
							

							} catch (Exception e) {
					            e.printStackTrace();		     		            
					            obj.put("sts_code","E9999");
					            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
							} finally {
					            if (db != null)
					            	db.close();
					            return obj.toJSONString();
					        }
							
						} 
		 
		 /**
		  * Returns the DZ_TRUCK_BLOCK_ARTG rows for stack 1D. Unlike the methods above, it writes
		  * no ET_LOG row and never commits.
		  */
		 public static String ARTG_1D_Data(String content){
								JSONObject obj = new JSONObject();        
								Database db = null;
								String cd = "00";
								String SQL = "";
								String whereSQL = "";
								String procName = "ARTG_1D_Data";
						
								db = Main.createAndConnectDB();
								PS ps = new PS(db, true);
								ps.setShowSQL(true);
								
								try {
									
									PSMap pmap = new PSMap();
									
									JSONParser parser = new JSONParser();
									JSONObject jSONObject = (JSONObject) parser.parse(content); 
									
									String addr = Main.trim(jSONObject.get("ADDR"));
									String username = Main.trim(jSONObject.get("USERNAME"));
							
									System.out.println("_____________________________________________");
									System.out.println("Data ARTG 1D");
									System.out.println("_____________________________________________");
									int imap = 7;
									
									String query = "";
							    	
							    	// TRIM lets space-padded STACK values still match '1D'.
							    	query ="SELECT * "
							    			 +"\nFROM DZ_TRUCK_BLOCK_ARTG"
							    			 +"\nWHERE TRIM(STACK) = '1D'";	
							    				            
									SQL = query;
									
									
									pmap = new PSMap();
									
									obj.put("data", ps.getJSONArray(SQL, pmap));		
									
									obj.put("sts_code", cd);
									obj.put("sts_message", "Suceess Add Data!");
							
								} catch (Exception e) {
						            e.printStackTrace();		     		            
						            obj.put("sts_code","E9999");
						            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
								} finally {
						            if (db != null)
						            	db.close();
						            return obj.toJSONString();
						        }
								
							} 
			 
			 /**
			  * Returns the DZ_TRUCK_BLOCK_ARTG rows for stack 1E. Like ARTG_1D_Data, it writes no
			  * ET_LOG row and never commits.
			  */
			 public static String ARTG_1E_Data(String content){
									JSONObject obj = new JSONObject();        
									Database db = null;
									String cd = "00";
									String SQL = "";
									String whereSQL = "";
									String procName = "ARTG_1E_Data";
							
									db = Main.createAndConnectDB();
									PS ps = new PS(db, true);
									ps.setShowSQL(true);
									
									try {
										
										PSMap pmap = new PSMap();
										
										JSONParser parser = new JSONParser();
										JSONObject jSONObject = (JSONObject) parser.parse(content); 
										
										String addr = Main.trim(jSONObject.get("ADDR"));
										String username = Main.trim(jSONObject.get("USERNAME"));
								
										System.out.println("_____________________________________________");
										System.out.println("Data ARTG 1E");
										System.out.println("_____________________________________________");
										int imap = 7;
										
										String query = "";
								    	
								    	// TRIM lets space-padded STACK values still match '1E'.
								    	query ="SELECT * "
								    			 +"\nFROM DZ_TRUCK_BLOCK_ARTG"
								    			 +"\nWHERE TRIM(STACK) = '1E'";	
								    				            
										SQL = query;
										
										
										pmap = new PSMap();
										
										obj.put("data", ps.getJSONArray(SQL, pmap));		
										
										obj.put("sts_code", cd);
										obj.put("sts_message", "Suceess Add Data!");
								
									} catch (Exception e) {
							            e.printStackTrace();		     		            
							            obj.put("sts_code","E9999");
							            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
									} finally {
							            if (db != null)
							            	db.close();
							            return obj.toJSONString();
							        }
									
								}

    /**
     * Monitoring queries. The methods here each query one stack location of the ARTG
     * or RTG truck block table and return the rows as a JSON string.
     */

	
	
	/**
	 * Returns the rows of DZ_TRUCK_BLOCK_ARTG whose trimmed STACK is 1F, as a JSON string with
	 * "data", "sts_code" and "sts_message". content must be a JSON object. Any exception inside
	 * the try becomes sts_code E9999.
	 */
	public static String ARTG_1F_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_1F_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			// A body that is not valid JSON, or is JSON but not an object, throws here and so ends
			// in the E9999 reply with no "data" key.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			// ADDR and USERNAME are read from the request but play no part in the query below.
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 1F" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			// The stack code is a literal in the SQL, so no value from content reaches the query.
			// TRIM on the column lets a stored code padded with spaces still match '1F'.
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '1F'";
			
			SQL = query;
			// The query has no placeholders, so an empty map is passed and nothing is bound.
			pmap = new PSMap();
			
			// getJSONArray runs before put, so if the query throws, the reply carries no "data"
			// key and the catch sets sts_code to E9999. Callers should check sts_code before
			// reading data.
			obj.put("data",ps.getJSONArray(SQL, pmap));
			// "00" is the success code. It is written only after the rows were fetched.
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			// The message is looked up through ps, so the connection must still be open here. db
			// is closed only in finally, after this line.
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			// Closing in finally releases the connection on both the success path and the E9999
			// path.
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 1G. A change to the reply shape or the error
	 * handling has to be made in every method of this class.
	 */
	public static String ARTG_1G_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_1G_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 1G" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '1G'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5B.
	 */
	public static String ARTG_5B_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5B_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5B" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5B'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5C.
	 */
	public static String ARTG_5C_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5C_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5C" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5C'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5D.
	 */
	public static String ARTG_5D_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5D_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5D" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5D'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5E.
	 */
	public static String ARTG_5E_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5E_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5E" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5E'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5F.
	 */
	public static String ARTG_5F_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5F_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5F" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5F'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, for ARTG stack 5G.
	 */
	public static String ARTG_5G_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "ARTG_5G_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data ARTG 5G" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_ARTG\n"
					+ "WHERE TRIM(STACK) = '5G'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as ARTG_1F_Data, but reads DZ_TRUCK_BLOCK_RTG for stack 7A. The reply has the
	 * same keys as the ARTG methods.
	 */
	public static String RTG_7A_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_7A_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 7A" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			// This table is DZ_TRUCK_BLOCK_RTG, not the ARTG table used above. A shared stack code
			// such as 1A or 1B refers to a different table depending on the method.
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '7A'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as RTG_7A_Data, for RTG stack 7B.
	 */
	public static String RTG_7B_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_7B_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 7B" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '7B'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as RTG_7A_Data, for RTG stack 1A.
	 */
	public static String RTG_1A_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_1A_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1A" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '1A'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Same steps as RTG_7A_Data, for RTG stack 1B.
	 */
	public static String RTG_1B_Data(String content){
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd="00";
	    String SQL="";
	    String whereSQL="";
	    
		String procName = "RTG_1B_Data";
		// Create Object DB & Connect
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		int imap;
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1B" );
			System.out.println("_____________________________________________");
			
			imap = 7;
			
			String query ="";
			query = "SELECT * \n"
					+ "FROM DZ_TRUCK_BLOCK_RTG\n"
					+ "WHERE TRIM(STACK) = '1B'";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

		} finally {
			if (db!= null)
				db.close();
			// Returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

	/**
	 * Returns the DZ_TRUCK_BLOCK_RTG rows whose trimmed STACK is '1C', as {"data", "sts_code",
	 * "sts_message"}. content must be a JSON object. The other methods repeat this flow with a
	 * different stack code.
	 */
	public static String RTG_1C_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_1C_Data";
		// The connection and PS are created before the try, so a failure here reaches the caller
		// as an exception rather than an E9999 response, and the finally block does not run.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Input that is not a JSON object, such as a JSON array or malformed text, fails here
			// and ends in the E9999 branch.
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1C");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			// TRIM lets blank-padded STACK values match, so a stored '1C ' (with a trailing space)
			// is still selected by '1C'.
			query+= "\nWHERE TRIM(STACK) = '1C'";
		
			SQL = query;
			
			// The stack code is a literal in the SQL with no placeholders, so the bind map stays
			// empty.
			pmap = new PSMap();
			// data is written before sts_code, so if getJSONArray throws, the error response
			// carries only sts_code and sts_message and has no data key.
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			// "00" is the success code. Callers should tell success from failure by sts_code,
			// since sts_message differs between the two paths.
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception caught from parsing or from the query gets this one code. The exact
			// cause appears only in the printed stack trace.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			// Each call opens its own connection, and it is released here on both the success and
			// the error path.
			if (db != null) 	
				db.close();
			// Returning from finally means the caller always gets a JSON string once the try is
			// entered. Any throwable still pending from the catch block or from db.close() is
			// dropped in favour of this return.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is 'D1'.
	 */
	public static String RTG_D1_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_D1_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG D1");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = 'D1'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is 'E1'.
	 */
	public static String RTG_E1_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_E1_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG E1");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = 'E1'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '1Z'.
	 */
	public static String RTG_1Z_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_1Z_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 1Z");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '1Z'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2A'.
	 */
	public static String RTG_2A_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2A_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2A");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2A'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2B'.
	 */
	public static String RTG_2B_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2B_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2B");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2B'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2C'.
	 */
	public static String RTG_2C_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2C_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2C");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2C'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '2Z'.
	 */
	public static String RTG_2Z_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_2Z_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 2Z");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '2Z'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3A'.
	 */
	public static String RTG_3A_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3A_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3A");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3A'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3B'.
	 */
	public static String RTG_3B_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3B_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3B");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3B'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3C'.
	 */
	public static String RTG_3C_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3C_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3C");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3C'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3D'.
	 */
	public static String RTG_3D_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3D_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3D");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3D'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}
	
	/**
	 * Same flow as RTG_1C_Data, returning rows whose trimmed STACK is '3Z'.
	 */
	public static String RTG_3Z_Data(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		
		String SQL = "";
		String whereSQL = "";
		String procName = "RTG_3Z_Data";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			Main.trim(jSONObject.get("ADDR"));
			Main.trim(jSONObject.get("USERNAME"));

			System.out.println("_____________________________________________");
			System.out.println("Data RTG 3Z");
			System.out.println("_____________________________________________"); 
			
			int imap = 7;
			String query = "";
			
			query = "SELECT * ";
			query+= "\nFROM DZ_TRUCK_BLOCK_RTG";
			query+= "\nWHERE TRIM(STACK) = '3Z'";
		
			SQL = query;
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
		
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null) 	
				db.close();
			return obj.toJSONString();
		}
	}

    /**
     * Static methods that each query the truck block data for one RTG stack and
     * return the result as a JSON string.
     */


/**
 * Answers with every DZ_TRUCK_BLOCK_RTG row whose trimmed STACK is '4A', under "data", with
 * sts_code "00". Any exception inside the try block gives sts_code "E9999" and no "data" key. The
 * other methods in this class follow the same steps and differ only in the stack code.
 */
public static String RTG_4A_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4A_Data";
    
    // The connection is opened before the try, so a failure here reaches the caller as an
    // exception instead of an E9999 answer.
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		// Content that is not JSON, or is JSON but not an object (for example an array), throws
		// here and is answered with E9999.
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4A");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// TRIM lets stored values padded with spaces still match. The stack code is written into
		// the SQL, so nothing is bound and the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4A'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		// The rows are stored before the status is set, so if the query throws, the answer carries
		// E9999 and no "data" key.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		// This is reached only after "data" was stored, so a "00" answer always has the rows with
		// it.
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		// This covers parse, cast and query failures alike. The message is looked up through the
		// same PS that was used for the query.
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		// The connection is closed on the success path and on the failure path.
		if(db != null){
			db.close();
		} 
		// always answers with the JSON built so far, even when something was thrown
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4B'.
 */
public static String RTG_4B_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4B_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4B");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4B'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		// If the query throws, "data" is never set and the answer carries E9999.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4C'.
 */
public static String RTG_4C_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4C_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4C");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4C'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4D'.
 */
public static String RTG_4D_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4D_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4D");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4D'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4E'.
 */
public static String RTG_4E_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4E_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4E");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4E'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '4Z'.
 */
public static String RTG_4Z_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_4Z_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 4Z");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '4Z'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '5A'.
 */
public static String RTG_5A_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_5A_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 5A");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '5A'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6A'.
 */
public static String RTG_6A_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6A_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6A");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6A'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6B'.
 */
public static String RTG_6B_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6B_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6B");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6B'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6C'.
 */
public static String RTG_6C_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6C_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6C");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6C'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6D'.
 */
public static String RTG_6D_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6D_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6D");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6D'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is '6Z'.
 */
public static String RTG_6Z_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_6Z_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG 6Z");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = '6Z'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

/**
 * Same as RTG_4A_Data, for rows whose trimmed STACK is 'CFS'. This code has three characters where
 * the others have two; TRIM still removes any padding around it.
 */
public static String RTG_CFS_Data(String content) {	
	JSONObject obj = new JSONObject();
	Database db = null;
	
    String cd = "00";
    String SQL = "";
    String whereSQL = "";
    
    String procName = "RTG_CFS_Data";
    
    db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
	ps.setShowSQL(true);
	
	try{ 
		
		PSMap pmap = new PSMap();
		JSONParser parser       = new JSONParser();		
		JSONObject  jRequest    = (JSONObject) parser.parse(content); 
				   
		String addr       = Main.trim(jRequest.get("ADDR"));				
		String userName   = Main.trim(jRequest.get("USERNAME"));	
	   
		System.out.println("_____________________________________________");
		System.out.println("Data RTG CFS");
		System.out.println("_____________________________________________");  
		
		int imap = 7;
		
		String query = "";
		query  = "SELECT * \n";
		query += "FROM DZ_TRUCK_BLOCK_RTG\n";
		// The stack code is a literal, so the parameter map stays empty.
		query += "WHERE TRIM(STACK) = 'CFS'";

		SQL  	 = query;		
		pmap 	 = new PSMap(); 
		
		// If the query throws, "data" is never set and the answer carries E9999.
		obj.put("data", ps.getJSONArray(SQL, pmap));
		   
		obj.put("sts_code", cd);
		obj.put("sts_message",  "Suceess Add Data!");
	
	} catch (Exception e) {		
		e.printStackTrace();	
		
		obj.put("sts_code", "E9999");
    	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
	}
	finally{       
		if(db != null){
			db.close();
		} 
		return obj.toJSONString();
	}
}

    /**
     * Each handler opens its own connection, answers with a JSON string holding sts_code and
     * sts_message, and closes the connection before returning. "00" is set only on the success path,
     * E9999 for any caught exception, and A0001 when the CFS_LOG insert fails.
     */

	
	@SuppressWarnings("unchecked")
	public static String RTG_EXT_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_EXT_Data"; 
		
		// The connection and PS are created before the try, so a failure here reaches the caller
		// as an exception instead of an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			// content must parse to a JSON object. A parse error or any other JSON value ends in
			// the E9999 response.
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG EXT");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				// STACK is trimmed before comparing so that padded stored values still match. The
				// six RTG handlers differ only in this stack code.
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'EXT'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static String RTG_LR1_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LR1_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LR1");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LR1'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static String RTG_LR2_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LR2_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LR2");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LR2'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}	
	
	@SuppressWarnings("unchecked")
	public static String RTG_LRJ_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LRJ_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LRJ");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LRJ'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
		
	@SuppressWarnings("unchecked")
	public static String RTG_LRK_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LRK_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LRK");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LRK'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static String RTG_LNF_Data(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="RTG_LNF_Data"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		

			PSMap pmap = new PSMap();

			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			Main.trim(objContent.get("ADDR"));
			Main.trim(objContent.get("USERNAME"));
			
			System.out.println("_____________________________________________");
			System.out.println("Data RTG LNF");
			System.out.println("_____________________________________________");
		
			body:{

				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				SQL = "SELECT * \n" +
						"FROM DZ_TRUCK_BLOCK_RTG\n" +
						"WHERE TRIM(STACK) = 'LNF'";

				pmap= new PSMap();
				obj.put("data", ps.getJSONArray(SQL,pmap));
									
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	public static String findContainerStartStripping(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="findContainerStartStripping"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		
			PSMap pmap = new PSMap();
			
			//	Get data here
			JSONParser parser = new JSONParser();
			// The CONTAINER and BILL_OF values are upper-cased before binding, so the lookup
			// matches upper-case stored values regardless of the case typed.
			JSONObject objContent = (JSONObject) parser.parse(content);
			// both values are passed to the query as bind parameters
			String container = Main.trim(objContent.get("CONTAINER")).toUpperCase();
			String bill_of = Main.trim(objContent.get("BILL_OF")).toUpperCase();
			String addr	= Main.trim(objContent.get("ADDR"));
			String username	= Main.trim(objContent.get("USERNAME"));
						
			body:{
				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				String data="";
				pmap= new PSMap();
				// The branches are checked in order. When both are given, both must match exactly.
				// When only the container is given, it is used alone. Whenever the container is
				// blank, the bill of lading alone is used, whatever it holds.
				if(!container.trim().equalsIgnoreCase("") && !(bill_of.trim().equalsIgnoreCase(""))) {
					data ="A.ITEM_NO = ? AND BILL_OF_LADING=?";
					// The bind indices follow the order of the placeholders in data. data is
					// appended last and holds the only placeholders in the query, so the indices
					// start at 1.
					pmap.putVChar(1,container);
					pmap.putVChar(2,bill_of);
				} else if(!container.trim().equalsIgnoreCase("") && bill_of.trim().equalsIgnoreCase("")) {
					data ="A.ITEM_NO = ? ";
					pmap.putVChar(1,container);
				} else {
					data ="A.BILL_OF_LADING = ? ";
					pmap.putVChar(1,bill_of);
				}
				// UNITS_REMAIN is the booked units minus the units already in PICKUP rows with
				// CHARGE_FLG 'N' or 'P', with NVL turning "no pickups" into 0. For example, 10
				// booked and 4 picked gives 6 remaining and PESENTASE ROUND(4/10*100) = 40. The
				// outer filter drops fully picked cargo. The FLG_STRIPPING CASE takes the first
				// match: 'A' if CFS_FLG is 'N', then 'B' if BC_FLG is 'N', then 'C' if there is an
				// uncleared ITEM_STOPS row, then 'Y' when both flags are 'Y', and otherwise 'D'.
				// VOLUME gets a leading '0' below 1 because Oracle's TO_CHAR writes 0.5 as '.5'.
				SQL = 
					"SELECT "
					+ " TO_CHAR(SYSDATE,'yyyymmddhh24miss')STRIPPING_TIME,ROUND((UNITS_PICK/ A.UNITS_BKG)* 100) PESENTASE , A.* FROM ( "
					+ "SELECT CASE WHEN CFS_FLG='N' THEN 'A'"
					+ "WHEN BC_FLG='N' THEN 'B' "
					+ "WHEN H.ITEM_KEY IS NOT NULL THEN 'C' "
					+ "WHEN CFS_FLG='Y' AND BC_FLG='Y' THEN 'Y' "
					+ "ELSE 'D' END FLG_STRIPPING,CPLT_STR,PLAN,A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST,  "
					+ "FULL_NAME,  A.BILL_OF_LADING, A.BKG_WEIGHT, " 
					+ " CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME, VAK, "
					+ "BLOCK,  UNITS_BKG, UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I "
					+ "WHERE I.CARGO_KEY =A.CARGO_KEY "
					+ "AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN('N','P')) ,0) UNITS_REMAIN, "
					+ "NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I "
					+ "WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN('N','P')) ,0) UNITS_PICK, "
					+ "A.ITEM_NO, C.LENGTH,C.CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE, "
					+ "(SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE,"
					+ "B.VES_ID, B.VES_NAME, C.AGENT, C.SHIPPER, "
					+ "  TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK "
					+ " FROM CARGO A LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID " 
					+ " LEFT JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY "
					+ " LEFT JOIN CARGO_EQUIPMENT_PLAN E ON A.ITEM_KEY = E.ITEM_KEY AND E.SERVICE_EQP IS NULL "
					+ " LEFT JOIN EQP_PLAN_TEMP EP ON A.ITEM_KEY = EP.ITEM_KEY AND A.CARGO_KEY = EP.CARGO_KEY "
					+ " LEFT JOIN CUSTOMER F ON A.CONSIGNEE = F.CUSTOMER"
					+ " JOIN CARGO_ATTACH_HEADER G ON A.ITEM_KEY = G.ITEM_KEY "
					+ "LEFT JOIN ITEM_STOPS H ON A.ITEM_KEY = H.ITEM_KEY AND TRIM(CLR_BY) IS NULL "
					+ " JOIN ANNI_CONTAINER AC ON G.ITEM_KEY = AC.CONTAINER_KEY AND G.ORDER_NO = AC.BAT_NO "
					+ "WHERE TRIM(A.CPLT_STR) IS NULL "
					+ " AND CPL_MANIFEST='Y' AND "
					+data
					+ ") A WHERE UNITS_REMAIN > 0 ORDER BY CARGO_MARK ";
				obj.put("data", ps.getJSONArray(SQL,pmap));
				
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");
                // The audit row is written only after the search query has succeeded; a query that
                // throws leaves no log entry.
                SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)"
	            		+ "VALUES (?,?,?) " ;

				pmap = new PSMap();
				pmap.putVChar(1,username);
				pmap.putVChar(2,"Stripping - Search Pick UP");
				pmap.putVChar(3,addr);
				// The rows are already in obj, so a failed log insert still returns them, only
				// with status A0001. The commit is reached only when the insert succeeds.
				if(!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
	                obj.put("sts_message", "Error when insert [CFS_LOG]");
	                return obj.toJSONString();
				}else{
					ps.commit();
				}

			} // body: {


		} catch (Exception e) {
			// If the log insert or the commit throws, the rows already placed in "data" stay in
			// the response while the status becomes E9999.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	public static String FindMoveBlock(String content){
		JSONObject obj= new JSONObject();
		Database db = null;
		
		String cd = "00";
		
		String SQL = "";
		String whereSQL ="";
		String procName ="FindMoveBlock"; 
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
				
		try {		
			PSMap pmap = new PSMap();
			
			//	Get data here
			JSONParser parser = new JSONParser();
			JSONObject objContent = (JSONObject) parser.parse(content);
			String addr	= Main.trim(objContent.get("ADDR"));
			String username	= Main.trim(objContent.get("USERNAME"));
			// both values are passed to the query as bind parameters
			String container = Main.trim(objContent.get("CONTAINER")).toUpperCase();
			String bill_of = Main.trim(objContent.get("BILL_OF")).toUpperCase();
						
			body:{
				int i=7;
				//initialize data
				SQL=""; whereSQL="";
				String data="";
				pmap= new PSMap();
				// The same branch order as the stripping search applies: a blank container always
				// falls through to a bill-of-lading search.
				if(!container.trim().equalsIgnoreCase("") && !(bill_of.trim().equalsIgnoreCase(""))) {
					// The bill of lading is matched as a substring here. "ABC" finds any bill
					// containing it, where findContainerStartStripping requires an exact match.
					data ="A.ITEM_NO = ? AND BILL_OF_LADING LIKE '%'||?||'%'";
					pmap.putVChar(1,container);
					pmap.putVChar(2,bill_of);
				} else if(!container.trim().equalsIgnoreCase("") && bill_of.trim().equalsIgnoreCase("")) {
					data ="A.ITEM_NO = ? ";
					pmap.putVChar(1,container);
				} else {
					data ="A.BILL_OF_LADING LIKE '%'||?||'%' ";
					pmap.putVChar(1,bill_of);
				}
				
				// Unlike the stripping search, UNITS_REMAIN here counts only PICKUPDEL rows with
				// CHARGE_FLG 'N', and it is not filtered, so cargo with nothing left is still
				// listed. F.CARGO_KEY IS NULL keeps only cargo with no ITEM_TRANSACT_CARGO row.
				// NVL lets a null SERVICE_CARGO pass the '3' check.
				SQL = "SELECT TRIM(A.CARGO_STATUS) STATUS, REPLACE(TRIM(A.REMARKS),'-','')REMARKS,  "
						+ "A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST,  "
						+ "A.BILL_OF_LADING, A.BKG_WEIGHT,  "
						+ "CASE WHEN A.VOLUME < 1 THEN '0'||TO_CHAR(A.VOLUME) ELSE TO_CHAR(A.VOLUME) END VOLUME, "
						+ "E.STACK VAK, X BLOCK,  UNITS_BKG,  UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I "
						+ "WHERE I.CARGO_KEY =A.CARGO_KEY "
						+ "AND ACTIVITY='PICKUPDEL'  AND CHARGE_FLG='N') ,0) UNITS_REMAIN, "
						+ " A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE, "
						+ "(SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, "
						+ "B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER, "
						+ " TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK  "
						+ " FROM CARGO A "
						+ " JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID "
						+ "JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY "
						+ " LEFT JOIN CARGO_LOCATION E ON A.CARGO_KEY = E.CARGO_KEY AND STK_PCH='C' "
						+ " LEFT JOIN ITEM_TRANSACT_CARGO F ON A.CARGO_KEY = F.CARGO_KEY "
						+ " WHERE  F.CARGO_KEY IS NULL AND NVL(SERVICE_CARGO,1) <>'3' AND "
						+data
						;
				obj.put("data", ps.getJSONArray(SQL,pmap));
	
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");
                
                SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)"
	            		+ "VALUES (?,?,?) " ;

				pmap = new PSMap();
				pmap.putVChar(1,username);
				pmap.putVChar(2,"Shifting - Move Cargo");
				pmap.putVChar(3,addr);
				if(!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
	                obj.put("sts_message", "Error when insert [CFS_LOG]");
	                return obj.toJSONString();
				}else{
					ps.commit();
				}

			} // body: {


		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// the response is returned even when an error escapes the handler
			return obj.toJSONString();
		}
	}

    /**
     * Each method takes a JSON request string and returns a JSON string with "data", "sts_code" and
     * "sts_message". Success is "00" and any exception gives "E9999".
     */


    public static String findContainerEndStripping (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerEndStripping";

        // The connection is opened before the try, so a failure here propagates to the caller as
        // an exception instead of an E9999 response.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            int imap = 7;
            // REST_UNITS is booked units minus units already picked up with CHARGE_FLG N or P. NVL
            // keeps it at UNITS_BKG when nothing was picked up, e.g. 10 booked with pickups of 3
            // and 4 gives 3. The inner join on CARGO_LOCATION drops cargo with no location row.
            // The left joins keep cargo with no vessel or item.
            SQL = 
                "SELECT "  +
                "TO_CHAR(SYSDATE,'yyyymmddhh24miss')STRIPPING_TIME," +
                "A.CARGO_KEY, A.ITEM_KEY,"  +
                "CARGO_MARK," +
                "NO_MANIFEST, " +
                "A.BILL_OF_LADING,"  +
                "A.REMARKS, "  +
                "UNITS_BKG, " +
                " UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN ('N','P')) ,0) REST_UNITS, "+
                " UNITS UNITS_STRIPING, "+
                "D.KEYVALUE, " + 
                " CHE_ID, (SELECT KODE_ALAT " + 
                " FROM CHE_MASTER I WHERE I.CHE_ID =D.CHE_ID) CHE_ID_DESC, " +
                "CHE_OPER," +

                "A.CARGO_STATUS STATUS, "  +
                "PALLETS, "  +
                " (SELECT OPERATOR_NAME " +
                " FROM OPERATOR_CFS I WHERE I.ID_OPR =D.CHE_OPER) OPERATOR_NAME, " +

                "TO_CHAR(D.CRT_TS,'DD/MM/YYYY HH24:MI') STACK_TIME,STACK,X,Y,Z, "+

                "A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, " +
                "PKG_TYPE, "  +
                " (SELECT DESCR FROM SYS_CODES_LOCAL I" +
                " WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, " +
                "B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER, " +
                " TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK " +
                " FROM CARGO A LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID " +
                " LEFT JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY " +
                " JOIN CARGO_LOCATION D ON A.CARGO_KEY = D.CARGO_KEY WHERE ACTIVITY='PICKUP' AND CHARGE_FLG='P' " +
                " ORDER BY TO_CHAR(D.CRT_TS,'YYYYMMDDHHHH24MISS') ";

            // The query has no placeholders, so an empty parameter map is passed.
            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            // The error text is looked up through ps, which is still open here because close runs
            // later in finally.
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            // The connection is closed on success and on failure alike.
            if (db != null) db.close();
            // Returning from finally means every path, the catch included, hands back a JSON
            // string, and any exception still in flight at that point is discarded.
            return obj.toJSONString();
        }
    }

    public static String MonContainerStripping (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonContainerStripping";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Content must parse as a JSON object. A parse error or a non-object top level lands
            // in the catch as E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            // One row per stripping item that is not historical (HIST_FLG 'N') and has service RSL
            // or RSLV. The SUM subqueries come back NULL, not 0, for an item with no matching
            // cargo or location rows, while the COUNT ones give 0.
            SQL = 
                " SELECT " +
                "A.ITEM_KEY," +
                "TO_CHAR(START_STRIPPING,'DD/MM/YYYY HH24:MI') START_STRIPPING, " +
                "TO_CHAR(END_STRIPPING,'DD/MM/YYYY HH24:MI') END_STRIPPING, " +
                "CONTAINER_NO, CTR_SIZE, VES_NAME, CONSIGNE , " +
                " (SELECT COUNT(*) FROM CARGO I " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY) JML_BL, " +
                " (SELECT SUM(UNITS_BKG) FROM CARGO I WHERE I.ITEM_KEY =A.ITEM_KEY) UNITS_BKG, " +
                " (SELECT SUM(UNITS) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKUP') UNITS_PICK_UP, " +
                " (SELECT " +
                " COUNT(DISTINCT TALLY) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKUP') TALLY_PICK_UP, "+
                " (SELECT SUM(NVL(PALLETS,0)) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKUP') PALLETS, " +
                " (SELECT SUM(UNITS) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKPLACE') UNITS_PICK_PLACE, " +
                " (SELECT " +
                " COUNT(DISTINCT TALLY) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKPLACE') TALLY_PICK_PLACE " +
                " FROM ITEM_STRIPPING A JOIN ANNI_CONTAINER B ON A.ITEM_KEY = B.CONTAINER_KEY " +
                " JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY " +
                " WHERE C.HIST_FLG='N' " +
                " AND B.SERVICE_CD IN ('RSL','RSLV') " +
                " ORDER BY START_STRIPPING ";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO CFS_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - Stripping");
            pmap.putVChar(3, addr);
            // When the log insert fails, the query data already put in obj is still returned, only
            // with status A0001. Nothing is committed in that case.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                // The log row is kept only after this commit.
                ps.commit();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }


    public static String MonitoringXray (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonitoringXray";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String status     = Main.trim(jSONObject.get("STATUS"));
            String expimp     = Main.trim(jSONObject.get("EXPIMP"));
            System.out.println("status :" + status);
            System.out.println("expimp :" + expimp);

            int imap = 7;
            String ket = "";
            // filter values are bound as parameters
            pmap = new PSMap();
            // Placeholders are numbered in the order they appear in ket, so a lone filter always
            // binds at index 1. A whitespace-only STATUS or EXPIMP counts as absent, and with both
            // absent there is no WHERE and every row is returned.
            if(!status.trim().equalsIgnoreCase("") && !expimp.trim().equalsIgnoreCase("")){
                ket = " WHERE CTR_STATUS=? AND JOB_TYPE =?";
                pmap.putVChar(1, status);
                pmap.putVChar(2, expimp);
            }else if(!status.trim().equalsIgnoreCase("")  &&  expimp.trim().equalsIgnoreCase("")){
                ket = " WHERE CTR_STATUS=? ";
                pmap.putVChar(1, status);
            }else if(status.trim().equalsIgnoreCase("")  &&  !expimp.trim().equalsIgnoreCase("")){
                ket = " WHERE JOB_TYPE =?";
                pmap.putVChar(1, expimp);
            }

            SQL = "SELECT * FROM MON_GAMMA_XRAY"+ket;
           
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO ET_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Gamma Ray");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    public static String MonitoringFR (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonitoringXray";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            String ket = "";
            // Face-recognition hits are grouped per driver, certificate and hour of CRT_TS. Only
            // groups whose first and last hit are at most 30 minutes apart are kept; a date
            // difference in days times 24*60 gives minutes, so 0.02 days is 28.8 minutes. A
            // gate-in row matches when GATE_IN_TIME lies from 9 seconds before to 1 minute after
            // the first hit, e.g. first hit 08:00:00 gives 07:59:51 to 08:01:00. Only gate '01'
            // rows from the last 10 days are returned, newest first, because PERIODE is a sortable
            // yyyymmddhh24miss string.
            SQL = "SELECT * FROM ("+
            "\n SELECT  TRUCK_ID, "+
            "\n (SELECT TID FROM TRUCK_MASTER2 I "+
            " WHERE TRIM(I.POLICE_NO)= TRIM(A.TRUCK_ID) ) TID,"+

            "\n CONTAINER_KEY,TO_CHAR(A.GATE_IN_TIME,'YYYYMMDDHH24MISS') PERIODE,"+
            "\n A.CONTAINER_NO, A.CTR_SIZE, CTR_TYPE, CTR_STATUS, ISO, GATE_NO, GATE_OUT_NO,OI, JOB_TYPE, OCR_KEY,SERVICE_CD,ORDER_NO,"+
            "\n CASE WHEN TRIM(OCR_KEY) IS NULL THEN 'NO' ELSE 'YES' END FLG_IMG,"+
            "\n TO_CHAR(A.GATE_IN_TIME,'dd/mm/yyyy hh24:mi:ss') GATE_IN_TIME, " +
            " TO_CHAR(A.GATE_OUT_TIME,'dd/mm/yyyy hh24:mi:ss') GATE_OUT_TIME, " +
            " \n FIRST_TIME,END_TIME,FIRST_TIME5,B.DRIVER_ID,DRIVER_NAME, TO_CHAR(FIRST_TIME,'yyyymmddhh24miss') RECOGNITION_TIME,\n CERTIFICATE_NUMBER"+
            "\n FROM CTPRE_IN_GATE_HIST A   JOIN ("+
            "\n SELECT  "+
            "\n MIN(A.RECOGNITION_TIME)  FIRST_TIME,  "+
            "\n    MIN(A.RECOGNITION_TIME) -INTERVAL '9' SECOND AS FIRST_TIME9,  "+
            "\n    MIN(A.RECOGNITION_TIME) + INTERVAL '1' MINUTE FIRST_TIME5,\n    MAX(A.RECOGNITION_TIME) AS END_TIME,   DRIVER_ID,  "+
            "\n UPPER(DRIVER_NAME) AS DRIVER_NAME,  "+
            "\n TO_CHAR(CRT_TS, 'dd/mm/yyyy hh24') AS TANGGAL,  "+
            "\n TRUNC(CRT_TS) CRT_TS,\n (MAX(A.RECOGNITION_TIME) - MIN(A.RECOGNITION_TIME)) * 24 * 60 AS SELISIH_MENIT, CERTIFICATE_NUMBER  "+
            "\n FROM CTPRE_FACE_RECOGNITION_HIST A  "+
            "\n GROUP BY DRIVER_ID, DRIVER_NAME, TO_CHAR(CRT_TS, 'dd/mm/yyyy hh24')  , TRUNC(CRT_TS),CERTIFICATE_NUMBER\n HAVING (MAX(A.RECOGNITION_TIME) - MIN(A.RECOGNITION_TIME)) * 24 * 60 <= 30\n"+
             ") B ON  A.GATE_IN_TIME BETWEEN FIRST_TIME9 AND FIRST_TIME5\n"+
            " WHERE  GATE_IN_TIME > SYSDATE-10 AND GATE_NO ='01'"+
            "\n ) ORDER BY PERIODE DESC ";
            
            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO ET_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Face Recognition");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }

            
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    // MON_AUTOCOLLECTION

    public static String MonAutocollection (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonAutocollection";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            // Dividing BLAST_TIME by 1440 turns it into the day fraction Oracle date arithmetic
            // uses, so BLAST_TIME 60 puts NEXT_LAST_SEND_TIME one hour after LAST_SEND_TIME. For
            // TYPEZ '1' whose last send plus at least a day is older than twice the interval, the
            // next time shows last send plus at least a day. STATUS is 'ON' only when STATUS isn't
            // '0' and last send plus double the interval is still in the future; BLAST_TIME 30
            // with last send 10:00 stays ON until 11:00.
            SQL = "SELECT SERVICE, SERVICE_DESC,  BLAST_TIME, \n" +
                "                        TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, \n" +
                "                        TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, \n" +
                "                        STATUS STATUS_CD, \n" +
                "                         CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN,\n" +
                "                                 CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI')\n" +
                "                ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') \n" +
                "                 END NEXT_LAST_SEND_TIME,\n" +
                "                 CASE WHEN  STATUS='0' THEN 'OFF'\n" +
                "                  WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*2))/1440) < SYSDATE-(2*(BLAST_TIME*2)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*2))/1440) \n" +
                "                ELSE  LAST_SEND_TIME+((BLAST_TIME*2)/1440)  \n" +
                "                 END > SYSDATE THEN 'ON'\n" +
                "                 ELSE 'OFF'  END STATUS\n" +
                "                        FROM WEB_EMAIL_BLAST_SERVICE WHERE SERVICE   IN ('AUTOCOLLECTION_NOTA','AUTOCOLLECTION')\n" +
                "                        ORDER BY SERVICE ";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO ET_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }

            
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    
    /**
     * Lists the SAP nota blast services with their next send time and ON/OFF status. content
     * supplies ADDR and USERNAME, which are only written to ET_LOG. sts_code is "00" on success,
     * A0001 when logging fails and E9999 on any exception.
     */
    public static String MonitoringSendNota(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringSendNota";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    // content must parse to a JSON object. Otherwise the parse or the cast throws and the
	    // answer is E9999.
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
                SQL =""
                    + "SELECT SERVICE, SERVICE_DESC,  BLAST_TIME,  "
                    + "TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, "
                    + "TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, "
                    + "STATUS STATUS_CD, " 
                    + " CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN, "
                    + " CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI') "
                    + " ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') "
                    + " END NEXT_LAST_SEND_TIME,  "
                    + " CASE WHEN  STATUS='0' THEN 'OFF' "
                    + " WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) < SYSDATE-(2*(BLAST_TIME*4)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) "
                    + " ELSE  LAST_SEND_TIME+((BLAST_TIME*4)/1440) "
                    + " END > SYSDATE THEN 'ON' "
                    + " ELSE 'OFF'  END STATUS "
                    + " FROM WEB_EMAIL_BLAST_SERVICE WHERE SERVICE "
                    + "  IN ('SAP_NOTA_CFS','SAP_NOTA_VESSELS','SAP_NOTA_YARD') "
                    + " ORDER BY SERVICE ";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            // The log row is written after the query, and commit runs only when that insert
            // succeeds. On failure A0001 is returned with "data" already filled, and the finally
            // block still closes the connection.
            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists bank account monitoring rows with minutes since their last update, ordered by bank.
     * Same request, logging and status codes as MonitoringSendNota.
     */
    public static String MonitoringBank(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringBank";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
           // LAST_UPDATE is the age of UPDATE_TS in minutes: a 0.5-hour gap is 0.0208 days, times
           // 1440 gives 30. The inner join drops monitoring rows whose BANK_CD has no BANK row.
           SQL = " SELECT RTRIM(M.BANK_CD) BANK_CD, BANK_NAME, BANK, ACCOUNT_NO, RTRIM(CUSTOMER) CUSTOMER, "
                    + "\n                        RTRIM(CUSTOMER_MDM) CUSTOMER_MDM, "
                    + "\n                        STATUS, TO_CHAR(UPDATE_TS, 'DD/MM/YYYY HH24:MI:SS') UPDATE_TS, "
                    + "\n                        ROUND((SYSDATE-UPDATE_TS) * 1440) LAST_UPDATE, TRIM(REASON) REASON,EXCEPTION_HOLD,TO_CHAR(B.UPD_TS, 'DD/MM/YYYY HH24:MI:SS') UPD_TS "
                    + "\n                        FROM MONITORING_P3_AC_SERVICE M, BANK B "
                    + "\n                        WHERE M.BANK_CD = B.BANK_CD"
		    + "\n                        order by bank ";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists the internal blast services with next send time and ON/OFF status. Same request,
     * logging and status codes as MonitoringSendNota.
     */
    public static String MonitoringInternal(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringInternal";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
                // Same status, next-send and ON/OFF rules as MonitoringSendNota, for the internal
                // service list.
                SQL ="  SELECT "
                    + "\n                        SERVICE, SERVICE_DESC,  BLAST_TIME, "
                    + "\n                        TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, "
                    + "\n                        TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, "
                    + "\n                        STATUS STATUS_CD, "
                    + "\n                         CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN,"
                    + "\n                                 CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI')"
                    + "\n                ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') "
                    + "\n                 END NEXT_LAST_SEND_TIME,"
                    + "\n                 CASE WHEN  STATUS='0' THEN 'OFF'"
                    + "\n                  WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) < SYSDATE-(2*(BLAST_TIME*4)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) "
                    + "\n                ELSE  LAST_SEND_TIME+((BLAST_TIME*4)/1440)  "
                    + "\n                 END > SYSDATE THEN 'ON'"
                    + "\n                 ELSE 'OFF'  END STATUS"
                    + "\n                         FROM WEB_EMAIL_BLAST_SERVICE WHERE  SERVICE   IN ('KURS','INSW_DT','TPK','SP2_PELINDO_HUB','SP2_DRAGON','YOR_DRAGON','INSW_GETCONTAINERPERIKSA')"
                    + "\n                         ORDER BY SERVICE";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists KPI1 and the ESA COARRIDI service with next send time and ON/OFF status. Same request,
     * logging and status codes as MonitoringSendNota.
     */
    public static String MonitoringExternal(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="MonitoringExternal";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";

	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            
                // The OR ties AGENT only to COARRIDI, so KPI1 rows are listed for every agent.
                SQL =" SELECT "
                    + "\n                        SERVICE, UPPER(SERVICE_DESC)SERVICE_DESC,  BLAST_TIME, "
                    + "\n                        TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, "
                    + "\n                        TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, "
                    + "\n                        STATUS STATUS_CD, "
                    + "\n                         CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN,"
                    + "\n                                 CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI')"
                    + "\n                ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') "
                    + "\n                 END NEXT_LAST_SEND_TIME,"
                    + "\n                 CASE WHEN  STATUS='0' THEN 'OFF'"
                    + "\n                  WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) < SYSDATE-(2*(BLAST_TIME*4)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*4))/1440) "
                    + "\n                ELSE  LAST_SEND_TIME+((BLAST_TIME*4)/1440)  "
                    + "\n                 END > SYSDATE THEN 'ON'"
                    + "\n                 ELSE 'OFF'  END STATUS"
                    + "\n                         FROM WEB_EMAIL_BLAST_SERVICE WHERE  SERVICE   IN ('KPI1') OR (SERVICE='COARRIDI' AND AGENT='ESA')"
                    + "\n                         ORDER BY SERVICE";


                pmap = new PSMap();
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }
    
    /**
     * Lists MTY containers from gate-in history whose UNDO_OPER is null, with gamma ray and
     * stacking times. The period is TGL1 to TGL2 in DD/MM/YYYY, or today when either is blank.
     * Logged under its own program label.
     */
    public static String ReportXray(
	    String content  
            ) {
	Database db = null;
	String cd = "00";
	String SQL = "", whereSQL = "";
	JSONObject obj = new JSONObject();
	String procName="ReportXray";

	db = Main.createAndConnectDB();
	PS ps = new PS(db, true);
        ps.setShowSQL(true);
	try {
	    PSMap pmap = new PSMap();
	    String addr = "",username = "";
	    
	    //Parse Request
	    JSONParser parser = new JSONParser();
	    JSONObject jSONObject = (JSONObject)parser.parse(content);
	    addr = Main.trim(jSONObject.get("ADDR"));
	    username = Main.trim(jSONObject.get("USERNAME"));
	    String tgl1 = Main.trim(jSONObject.get("TGL1"));
	    String tgl2 = Main.trim(jSONObject.get("TGL2"));

            int imap = 7;
            String ket = "";
            // Without both dates, only today's gate-ins are listed
            boolean byPeriod = !(tgl1.trim().equalsIgnoreCase("") ||   tgl2.trim().equalsIgnoreCase(""));
            if(!byPeriod){
                // The YYYYMMDDHH24MISS string sorts like the time itself, so rows come newest
                // first.
                ket="AND TRUNC(A.GATE_IN_TIME) = TRUNC(sysdate) ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MISS') DESC ";
            }else{
                // TRUNC on both sides makes the range whole days with both ends included. TGL1
                // equal to TGL2 lists that single day.
                ket="AND TRUNC(A.GATE_IN_TIME) BETWEEN TO_DATE(?,'DD/MM/YYYY')  AND TO_DATE(?,'DD/MM/YYYY') ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MISS') DESC ";
            }
            
           
                // IMG_FILE is 'IMG' when any image path of the container contains camxr, else
                // 'NO'. ROWNUM = 1 keeps this subquery and the lokasi subquery to one row each.
                // KESESUAIAN for an SP2 job is SESUAI when the gamma log time is after
                // STACK_ON_TRK, or when a gamma log exists and STACK_ON_YARD is null. Other jobs
                // are SESUAI when the gamma log comes before STACK_ON_YARD. A container with no
                // LOG_GAMMA_RAY row keeps its row through the LEFT JOIN, but its null CRT_TS falls
                // to TIDAK SESUAI. A container with several gamma log rows is listed once per row.
                SQL ="SELECT  NVL ( "
                    + "(SELECT 'IMG'  FROM ITEM_IMG I   WHERE I.ITEM_KEY = A.CONTAINER_KEY  AND IMG_PATH LIKE '%camxr%'  AND ROWNUM = 1),'NO')  IMG_FILE, A.CONTAINER_KEY, A.TRUCK_ID,  A.CONTAINER_NO,  A.CTR_TYPE,  A.CTR_SIZE,  A.CTR_STATUS,   "
                    + "DECODE (A.JOB_TYPE, 'SP2', 'Import', 'Export') I_E,  TO_CHAR ( A.GATE_IN_TIME, 'DD/MM/YYYY HH24:MI')  GATI_TIME,   TO_CHAR (B.CRT_TS, 'DD/MM/YYYY HH24:MI') GAMMA_TIME,  "
                    + " TO_CHAR (A.GATE_OUT_TIME, 'DD/MM/YYYY HH24:MI') GATO_TIME,  "
                    + " TO_CHAR(NVL(STACK_ON_YARD, STACK_ON_TRK),'DD/MM/YYYY HH24:MI') STACK_ON,  "
                    + "NVL(A.JENIS_DOC,'DOMESTIK') AS DOC_TYPE, DECODE (A.JOB_TYPE, 'SP2', A.PIB_IMP_NO ,A.PEB_EXP_NO ) NO_DOC,  OI,   A.ID_RFID, C.ORDER_NO, FULL_NAME, "
                    +" CASE "
                    +" WHEN A.JOB_TYPE ='SP2' AND B.CRT_TS > STACK_ON_TRK "
                    +"THEN 'SESUAI' "
                    +" WHEN A.JOB_TYPE ='SP2' AND B.CRT_TS IS NOT NULL AND STACK_ON_YARD IS NULL "
                    +"THEN 'SESUAI' "
                    +" WHEN A.JOB_TYPE <>'SP2' AND B.CRT_TS < STACK_ON_YARD "
                    +"THEN 'SESUAI' "
                    +" ELSE 'TIDAK SESUAI' END KESESUAIAN, "
                 +"(SELECT stack "
                 +" FROM ITEM_LOCATION_PLAN i  "
                 +" WHERE i.item_key = a.CONTAINER_KEY "
                 +"AND ROWNUM = 1) lokasi "
                    +"  FROM CTPRE_IN_GATE_HIST A JOIN   INVOICE_HEADER C ON A.ORDER_NO = C.ORDER_NO   JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER  "
                    +"LEFT JOIN  "
                    +"LOG_GAMMA_RAY B ON A.CONTAINER_KEY = B.CONTAINER_KEY  "
                 +"WHERE A.CTR_STATUS='MTY' AND A.UNDO_OPER IS NULL "+ket;
                
                pmap = new PSMap();
                // ket holds the two placeholders only in the period branch, so both dates are
                // bound or neither is.
                if(byPeriod){
                    pmap.putVChar(1, tgl1);
                    pmap.putVChar(2, tgl2);
                }
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            //LOG
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            // This label, not the monitoring one, identifies the report in ET_LOG.
            pmap.putVChar(2, "Beacukai - Repot Gamma Ray");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [CFS_LOG]");
                    return obj.toJSONString();
            }
             
	    ps.commit();	    
	} catch (Exception e) {
	    e.printStackTrace();
	    obj.put("sts_code", "E9999");
	    obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
	} finally {
	    if (db != null) db.close();
	}

	return obj.toJSONString();
    }

    /**
     * Static report routines that build SQL from request content, run queries, and
     * write an audit entry to the log table.
     */

    public static String RecalculasiLHKFind(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "RecalculasiLHKFind";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String pengurus = Main.trim(jSONObject.get("PENGURUS"));
            String anggota = Main.trim(jSONObject.get("ANGGOTA"));

            System.out.println("tgl1 :"+tgl1);
            System.out.println("tgl2 :"+tgl2);
            System.out.println("pengurus :"+pengurus);
            System.out.println("anggota :"+anggota);

            int imap = 7;
            String ket = "";
            // quotes are doubled so request values stay inside the SQL literals
            SQL = "SELECT * FROM D_REPORT_CONFIRM_TKBM WHERE CONFIRM_DT BETWEEN TO_DATE('"+tgl1.replace("'", "''")+" 00:00:00','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+tgl2.replace("'", "''")+" 23:59:59','dd/mm/yyyy hh24:mi:ss') ORDER BY CONFIRM_DT DESC";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Confirm LHK");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    public static String MonAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonAnvragh";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;
            SQL = "SELECT CONFIRM_DT, D.INVOICE_NO,  B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO,  TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD)SERVICECD ,  TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE, A.REMARKS,  CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE,  STK_REF, STACK,X,Y,Z, E.FULL_NAME   FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY   JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C'  JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS,D.CUSTOMER) = E.CUSTOMER   LEFT JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND A.BAT_NO = F.ORDER_NO   LEFT JOIN ITEM_BHD_CONFIRM G ON A.CONTAINER_KEY = G.CONTAINER_KEY AND A.BAT_NO = G.JOB_ORDER_NO  WHERE D.INVOICE_NO NOT IN ('?') AND ( (NVL (EXTENDED, 'null') = 'C' AND TO_CHAR(CONFIRM_DT,'YYYYMM')>='202311'   ) OR NVL (EXTENDED, 'null') != 'C'  )  AND B.HIST_FLG = 'N'  AND SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND  F.CONTAINER_KEY IS NULL  ORDER BY TO_CHAR(D.CREATED_DATE,'yyyymmddhh24miss')";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Anvragh KRK");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    public static String MonAnvraghAnggota(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonAnvraghAnggota";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String special = "CLOSE";
            String customer_name = "";
            String menuid = Main.trim(jSONObject.get("MENU_ID"));
            // quotes are doubled so request values stay inside the SQL literals
            SQL =  "SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( "
                +"SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"')  AND RTRIM(MENU_ID) = TRIM('"+menuid.replace("'", "''")+"')  "
                +"UNION  "
                +"SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"') AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF')  "
                +")";

            pmap = new PSMap();
            ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
            while (!ArrMap.isEmpty()) {
                HashMap hmData = ArrMap.get(0);
                special = Main.trim(hmData.get("SPECIAL"));
                ArrMap.remove(0);
            }
            if(special.trim().equalsIgnoreCase("CLOSE")){
                customer_name = " AND (trim(G.EMAIL)= trim('"+username.replace("'", "''")+"') or  f.create_by ='"+username.replace("'", "''")+"') ";
            }

            int imap = 7;
            SQL = " SELECT  "
                +"CASE WHEN F.CREATE_BY ='"+username.trim().replace("'", "''")+"' AND F.START_DATE IS NULL then 'Y' else 'N' END FLG_CANCEL,"
                +" CASE WHEN trim(G.EMAIL)= trim('"+username.replace("'", "''")+"') then 'OPEN' else '"+special+"' end DTL, "
                +" B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO, "
                +" TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD) SERVICECD,  "
                +" CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE, TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,STK_REF, STACK,X,Y,Z, "
                +" F.FULL_NAME NAMA_KETUA,F.TKBM_ID KODE_KETUA, (SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LIST I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO= A.BAT_NO) JML_ANGGOTA, "
                +" TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') START_DATE, CASE WHEN START_DATE IS NULL THEN 'N' ELSE 'Y' END START_FLG, "
                +" TO_CHAR(F.END_DATE,'dd/mm/yyyy hh24:mi') END_DATE, CASE WHEN END_DATE IS NULL THEN 'N' ELSE 'Y' END END_FLG,"
                +" F.NO_SPK SPK_NO, "
                +" G.EMAIL,F.CREATE_NAME, TO_CHAR(F.CREATE_DATE ,'dd/mm/yyyy hh24:mi') CREATE_DATE "
                +" FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY "
                +" JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C' "
                +" JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO "
                +" JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY "
                +" JOIN ET_TKBM_MASTER G ON F.TKBM_ID = G.TKBM_ID "
                +" AND A.BAT_NO = F.ORDER_NO  "
                +" WHERE  SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') "+customer_name+" AND END_DATE IS NULL "
                +" ORDER BY TO_CHAR(F.CREATE_DATE,'yyyymmddhh24miss') ";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Anvragh Anggota");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    public static String AnvraghReport(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "AnvraghReport";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String special = "CLOSE";
            String customer_name = "";
            String menuid = Main.trim(jSONObject.get("MENU_ID"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            // quotes are doubled so request values stay inside the SQL literals
            SQL =  "SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( "
                +"SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"')  AND RTRIM(MENU_ID) = TRIM('"+menuid.replace("'", "''")+"')  "
                +"UNION  "
                +"SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"') AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF')  "
                +")";

            pmap = new PSMap();
            ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
            while (!ArrMap.isEmpty()) {
                HashMap hmData = ArrMap.get(0);
                special = Main.trim(hmData.get("SPECIAL"));
                ArrMap.remove(0);
            }
            if(special.trim().equalsIgnoreCase("CLOSE")){
                customer_name = "  AND trim(G.EMAIL)= trim('"+username.replace("'", "''")+"') ";
            }

            String ket = "";
            if(tgl1.trim().equalsIgnoreCase("") || tgl2.trim().equalsIgnoreCase("")){
                ket = "AND TRUNC(F.END_DATE) = TRUNC(sysdate) ";
            } else {
                ket = "AND TRUNC(F.END_DATE) BETWEEN TO_DATE('"+tgl1.replace("'", "''")+"','DD/MM/YYYY')  AND TO_DATE('"+tgl2.replace("'", "''")+"','DD/MM/YYYY')  ";
            }

            System.out.println("special :"+special);
            int imap = 7;
            SQL = " SELECT F.CREATE_NAME, TO_CHAR(F.CREATE_DATE ,'dd/mm/yyyy hh24:mi') CREATE_DATE,F.ACTIVITY, F.REMARK, (SELECT TRIM(UPPER(DESCRIPTION)) FROM ACTIVITY_DESC I  WHERE TRIM(I.YARD_ACTIVITY)=TRIM(F.ACTIVITY)) DESCRIPTION,B.ITEM_KEY, NVL((SELECT  'IMG'  FROM ET_TKBM_CONTAINER_FILE I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO=A.BAT_NO AND ROWNUM=1),'NO') IMG_FILE, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO, TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD)SERVICECD ,   CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE, TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,STK_REF, STACK,X,Y,Z,  F.FULL_NAME NAMA_KETUA,F.TKBM_ID KODE_KETUA, (SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LIST I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO= A.BAT_NO) JML_ANGGOTA,  TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') START_DATE, CASE WHEN START_DATE IS NULL THEN 'N' ELSE 'Y' END START_FLG,  TO_CHAR(F.END_DATE,'dd/mm/yyyy hh24:mi') END_DATE,  CASE WHEN ROUND((END_DATE-START_DATE)*24,2) >= 1THEN REPLACE(ROUND((END_DATE-START_DATE)*24,2),'.',',') ELSE '0'||REPLACE(ROUND((END_DATE-START_DATE)*24,2),'.',',') END HOURS, CASE WHEN END_DATE IS NULL THEN 'N' ELSE 'Y' END END_FLG, F.NO_SPK SPK_NO,  G.EMAIL  FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY  JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C'  JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY  JOIN ET_TKBM_MASTER G ON F.TKBM_ID = G.TKBM_ID  AND A.BAT_NO = F.ORDER_NO   WHERE SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE')  "
                +customer_name+ket+" AND END_DATE IS NOT NULL  ORDER BY TO_CHAR(F.CREATE_DATE,'yyyymmddhh24miss') desc ";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Anvragh Report");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

	// doubles single quotes so the value stays inside its SQL string literal
	private static String sqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	public static String listReportSTID(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "listReportSTID";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;

			SQL = "SELECT A.CREATE_BY, TO_CHAR(A.CREATE_TS,'DD/MM/YYYY HH24:MI') CREATE_TS,B.TID,B.PLAT_NO,ITEM_KEY,C.ITEM_NO, C.CTR_TYPE, C.LENGTH,C.CTR_STS, DECODE(ITEM_CLASS,'I','Delivery','Receiving') STATUS,ITEM_CLASS,\n"
					+ "TO_CHAR(A.CREATE_TS,'YYYYMMDDHH24MI') PERIODE \n"
					+ "FROM STID_REPORT A  JOIN STID_MASTER B ON A.TID =B.TID LEFT JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY\n"
					+ "UNION\n"
					+ "SELECT A.CREATE_BY, TO_CHAR(A.CREATE_TS,'DD/MM/YYYY HH24:MI') CREATE_TS,B.TID,B.PLAT_NO,ITEM_KEY,CONTAINER_NO ITEM_NO, D.CTR_TYPE, D.CTR_SIZE ENGTH, \n"
					+ "D.CTR_STATUS CTR_STS, 'Receiving' STATUS,ITEM_CLASS ,TO_CHAR(A.CREATE_TS,'YYYYMMDDHH24MI') PERIODE\n"
					+ "FROM STID_REPORT A  JOIN STID_MASTER B ON A.TID =B.TID\n"
					+ "JOIN ANNE_CONTAINER D ON A.CONTAINER_KEY =D.CONTAINER_KEY\n"
					+ " LEFT JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY WHERE C.ITEM_KEY IS NULL\n"
					+ "ORDER BY PERIODE DESC ";
			pmap = new PSMap();

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// --- INSERTING LOG ---
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Anvragh");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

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

	public static String STIDSearching(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "STIDSearching";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String stid = controller.Main.trim(jSONObject.get("STID"));
			String plat = controller.Main.trim(jSONObject.get("PLATNO"));

			String keterangan = "";
			System.out.println("stid :" + stid);
			System.out.println("plat :" + plat);
			int imap = 7;
			if (!stid.trim().equalsIgnoreCase("") && !plat.trim().equalsIgnoreCase("")) {
				stid = stid.toUpperCase();
				plat = plat.toUpperCase();
				System.out.println("stid nomor and plat tidak kosong ");
				keterangan = " WHERE trim(TID) =? AND trim(PLAT_NO)=trim(?) ";
			} else if (stid.trim().equalsIgnoreCase("") && !plat.trim().equalsIgnoreCase("")) {
				System.out.println("plat tidak kosong ");
				plat = plat.toUpperCase();
				keterangan = " WHERE trim(PLAT_NO)=trim(?) ";
			} else if (!stid.trim().equalsIgnoreCase("") && plat.trim().equalsIgnoreCase("")) {
				System.out.println("stid tidak kosong ");
				stid = stid.toUpperCase();
				keterangan = " WHERE trim(TID) =? ";
			}
			SQL = "SELECT KEYUID, TID, TAG_NUMBER, CARD_NUMBER, STATUS_CARD, COMPANY_NAME, A.COMPANY_ADDRESS , NPWP, SIUP, TYPE_TRUCK, MERK, PLAT_NO,  OPCODE, TO_CHAR(EXPIRED_CARD,'DD/MM/YYYY') EXPIRED_CARD, ID_RFID, TRUCK_WEIGHT,  NVL((SELECT 'TERDAFTAR DI TOS' FROM TRUCK_MASTER2 I WHERE (I.TID= A.TID  OR I.POLICE_NO=A.PLAT_NO) AND ROWNUM=1),'TIDAK TERDAFTAR DI TOS') KETERANGAN   FROM STID_MASTER A "
					+ keterangan;

			pmap = new PSMap();
			// bind the filter values in the order they appear in the WHERE clause
			int idx = 1;
			if (!stid.trim().equalsIgnoreCase("")) {
				pmap.putVChar(idx++, stid);
			}
			if (!plat.trim().equalsIgnoreCase("")) {
				pmap.putVChar(idx++, plat);
			}

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// --- INSERTING LOG ---
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Searching STID");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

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

	public static String AddReportSTID(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "AddReportSTID";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String stid = controller.Main.trim(jSONObject.get("STID"));
			String item = controller.Main.trim(jSONObject.get("ITEM"));
			int imap = 7;

			SQL = "INSERT INTO STID_REPORT (TID, CONTAINER_KEY, CREATE_BY, CREATE_TS)VALUES (?,?,?,sysdate) ";
			pmap = new PSMap();
			pmap.putVChar(1, stid);
			pmap.putVChar(2, item);
			pmap.putVChar(3, username);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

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

	public static String ConfirmKetuaAnvragh(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ConfirmKetuaAnvragh";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String namauser = controller.Main.trim(jSONObject.get("NAMAUSER"));
			String ketua = controller.Main.trim(jSONObject.get("STATUS")); // TKBM_ID
			String order_no = "";
			String flg = "";
			String nama_tkbm = "";
			String nomer_spk ="";
			System.out.println("ketua :" + ketua);
			System.out.println("namauser :" + namauser);
			int total = 0;
			JSONArray arr = (JSONArray) parser.parse(controller.Main.trim(jSONObject.get("APPROVAL")));
			for (int x = 0; x < arr.size(); x++) {
				total+=1;
				JSONObject data_obj = (JSONObject) arr.get(x);
				String item_key = (String) data_obj.get("itemkey");
				System.out.println("item_key :" + item_key);

				SQL = "SELECT NVL(MAX(BAT_NO),'N') BAT_NO FROM BHD_CONTAINER A LEFT JOIN ET_TKBM_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.BAT_NO = B.ORDER_NO WHERE B.CONTAINER_KEY IS NULL AND SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND A.CONTAINER_KEY ='"
						+ sqlLiteral(item_key) + "'";
				order_no = ps.getString(SQL);
				System.out.println("order_no:" + order_no);
				if (!order_no.trim().equalsIgnoreCase("N")) {
					SQL = " SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY ='" + sqlLiteral(item_key)
							+ "' AND ORDER_NO='" + sqlLiteral(order_no) + "'";
					flg = ps.getString(SQL);
					System.out.println("flg:" + flg);

					SQL = "SELECT FULL_NAME FROM ET_TKBM_MASTER WHERE TKBM_ID='" + sqlLiteral(ketua) + "'";
					nama_tkbm = ps.getString(SQL);
					System.out.println("flg:" + flg);
					
					SQL = "SELECT 'SPK-'||TO_CHAR(SPK_TKBM.NEXTVAL,'fm000000')  FROM DUAL";
					nomer_spk = ps.getString(SQL);
					
					if (flg.trim().equalsIgnoreCase("N")) {
						System.out.println("insert");
						SQL = "INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, CREATE_BY, CREATE_DATE, FLG, TKBM_ID, FULL_NAME, ORDER_NO,CREATE_NAME, NO_SPK)VALUES (?,?,SYSDATE,?,?,?,?,?,?) ";
						pmap = new PSMap();
						pmap.putVChar(1, item_key);
						pmap.putVChar(2, username);
						pmap.putVChar(3, "N");
						pmap.putVChar(4, ketua.trim());
						pmap.putVChar(5, nama_tkbm.trim());
						pmap.putVChar(6, order_no);
						pmap.putVChar(7, namauser.toUpperCase());
						pmap.putVChar(8, nomer_spk);
						if (!ps.processDML(SQL, pmap)) {
							obj.put("sts_code", "A0001");
							obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER]");
							return obj.toJSONString();
						}
						ps.commit();
					}
				}

			}

			int imap = 7;
			SQL = "SELECT CONFIRM_DT, D.INVOICE_NO,  B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO,  TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD)SERVICECD ,  TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE, A.REMARKS,  CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE,  STK_REF, STACK,X,Y,Z, E.FULL_NAME   FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY   JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C'  JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS,D.CUSTOMER) = E.CUSTOMER   LEFT JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND A.BAT_NO = F.ORDER_NO   LEFT JOIN ITEM_BHD_CONFIRM G ON A.CONTAINER_KEY = G.CONTAINER_KEY AND A.BAT_NO = G.JOB_ORDER_NO  WHERE D.INVOICE_NO NOT IN ('?') AND ( (NVL (EXTENDED, 'null') = 'C' AND TO_CHAR(CONFIRM_DT,'YYYYMM')>='202311'   ) OR NVL (EXTENDED, 'null') != 'C'  )  AND B.HIST_FLG = 'N'  AND SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND  F.CONTAINER_KEY IS NULL  ORDER BY TO_CHAR(D.CREATED_DATE,'yyyymmddhh24miss')";

			pmap = new PSMap();

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// --- INSERTING LOG ---
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Approved Ketua Regu " + nama_tkbm.trim()+ " Total "+ total +" Box");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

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

    /**
     * Static handlers that add, confirm, delete, start and cancel anvragh
     * records, writing their results to the database and returning JSON responses.
     */


    public static String AddAnvraghList(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "AddAnvraghList";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String namauser = Main.trim(jSONObject.get("NAMAUSER"));
            String ketua = Main.trim(jSONObject.get("STATUS"));
            String itemkey = Main.trim(jSONObject.get("ITEMKEY"));
            String orderno = Main.trim(jSONObject.get("ORDERNO"));
            String order_no = "";
            String flg = "";
            String nama_tkbm = "";
            String nomer_spk = "";
            
            System.out.println("ketua :"+ketua);
            System.out.println("itemkey :"+itemkey);
            System.out.println("orderno :"+orderno);
            System.out.println("namauser :"+namauser);
            
            int total =0;
            JSONArray arr = (JSONArray)parser.parse(Main.trim(jSONObject.get("APPROVAL")));
            System.out.println("jumlah "+arr.size());

            for (int x =0;x<arr.size();x++){
       
                total ++;
                System.out.println("total "+total);

                JSONObject data_obj = (JSONObject) arr.get(x);

                String tkbm_id = (String) ((String)data_obj.get("itemkey"));
                System.out.println("item_key :"+tkbm_id);
           
                
                SQL = "SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                    + " WHERE CONTAINER_KEY ='"+quoteLiteral(itemkey)+"' AND ORDER_NO='"+quoteLiteral(orderno)+"' AND TKBM_ID ='"+quoteLiteral(tkbm_id)+"' ";
                flg = ps.getString(SQL);
                System.out.println("flg:"+flg);  
                
                if(flg.trim().equalsIgnoreCase("N")){
                
                    System.out.println("insert");
                    
                    SQL = "INSERT INTO ET_TKBM_CONTAINER_LIST "
                            + " (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, GROUP_ID, PARENT_ID, CREATE_BY, CREATE_DATE) "
                            + " SELECT  ? CONTAINER_KEY, ? ORDER_NO, TKBM_ID, FULL_NAME, GROUP_ID, PARENT_ID, ? CREATE_BY, SYSDATE CREATE_DATE "
                            + " FROM ET_TKBM_MASTER "
                            + " WHERE  trim(TKBM_ID) = trim(?) ";
                    pmap = new PSMap();
                    pmap.putVChar(1, itemkey);
                    pmap.putVChar(2, orderno);
                    pmap.putVChar(3, username);
                    pmap.putVChar(4, (String) tkbm_id);


                    if (!ps.processDML(SQL, pmap)){

                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LIST]");
                        return obj.toJSONString();
                    }
                
                    ps.commit();
                    
                }
            }
            
            int imap=7;
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Approved Ketua Regu "+nama_tkbm.trim()+" Total "+total+" Box");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");

                return obj.toJSONString();
            }

            ps.commit();
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    public static String ConfirmAnggotaAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String group_id = "";
        String procName = "ConfirmAnggotaAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String anggota = Main.trim(jSONObject.get("ANGGOTA"));
            String ketua = Main.trim(jSONObject.get("KETUA"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("anggota :"+anggota);
            System.out.println("ketua :"+ketua);
            
            SQL = " SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                        + " WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND ORDER_NO='"+quoteLiteral(order_no)+"' AND TKBM_ID ='"+quoteLiteral(anggota)+"'";
                flg = ps.getString(SQL);  
            
             System.out.println("flg:"+flg);
             
             SQL = "SELECT FULL_NAME FROM ET_TKBM_MASTER WHERE TKBM_ID ='"+quoteLiteral(anggota)+"'";
             nama_tkbm = ps.getString(SQL);
             System.out.println("flg:"+flg);
             
             SQL = "SELECT GROUP_ID FROM ET_TKBM_MASTER WHERE TKBM_ID ='"+quoteLiteral(anggota)+"'";
             group_id = ps.getString(SQL);
             System.out.println("flg:"+flg);
             
             if(flg.trim().equalsIgnoreCase("N")){
                 
                 System.out.println("insert");
                 
                 SQL = "INSERT INTO ET_TKBM_CONTAINER_LIST "
                     + " (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, GROUP_ID, PARENT_ID, CREATE_BY, CREATE_DATE)"
                     + "VALUES (?,?,?,?,?,?,?,SYSDATE) ";
                 pmap = new PSMap();
                 
                 int imap=0;
                 pmap.putVChar(++imap, item_key);
                 pmap.putVChar(++imap, order_no);
                 pmap.putVChar(++imap, anggota);
                 pmap.putVChar(++imap, nama_tkbm);
                 pmap.putVChar(++imap, group_id);
                 pmap.putVChar(++imap, ketua);
                 pmap.putVChar(++imap, username);
                 
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LIST]");

                    return obj.toJSONString();
                 }
                 
                ps.commit();
                
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Anvragh Add Anggota");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }
    
    public static String DeletedAnggotaAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "DeletedAnggotaAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String anggota = Main.trim(jSONObject.get("ANGGOTA"));
            String ketua = Main.trim(jSONObject.get("KETUA"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("anggota :"+anggota);
            System.out.println("ketua :"+ketua);
            
            SQL = " SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                        + " WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND ORDER_NO='"+quoteLiteral(order_no)+"' "
                        + "AND TKBM_ID ='"+quoteLiteral(anggota)+"'";
                flg = ps.getString(SQL);  
            
             System.out.println("flg:"+flg);
             
             
             if(flg.trim().equalsIgnoreCase("Y")){
                 
                 System.out.println("insert");
                 
                 SQL = "DELETE ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY=? AND TKBM_ID=? AND  ORDER_NO=? ";
                 pmap = new PSMap();
                 pmap.putVChar(1, item_key);
                 pmap.putVChar(2, anggota);
                 pmap.putVChar(3, order_no);
                 
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when deleted [ET_TKBM_CONTAINER_LIST]");

                    return obj.toJSONString();
                 }
                 
                ps.commit();
                
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess deleted Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Anvragh Deleted Anggota");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }
    
    public static String StartAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "StartAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("item_key :"+item_key);
            System.out.println("order_no :"+order_no);
            
           
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER "
                        + "WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND START_DATE IS NULL "
                        + "AND END_DATE IS NULL AND ORDER_NO='"+quoteLiteral(order_no)+"'";
                flg = ps.getString(SQL);
            
             System.out.println("flg:"+flg);
             
             if(flg.trim().equalsIgnoreCase("Y")){
                 
                 System.out.println("Update");
                 
                 SQL = "UPDATE ET_TKBM_CONTAINER SET START_DATE=SYSDATE  "
                         + "WHERE CONTAINER_KEY =? "
                         + "AND START_DATE IS NULL AND END_DATE IS NULL AND ORDER_NO=? ";
                 pmap = new PSMap();
                 pmap.putVChar(1, item_key);
                 pmap.putVChar(2, order_no);
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [START KEGIAATAN]");

                    return obj.toJSONString();
                 }
                 ps.commit();  
                 
                 SQL = "INSERT INTO ET_TKBM_CONTAINER_LOG "
                         + "(CONTAINER_KEY, ORDER_NO, ACTIVITY, USERID) "
                         + "VALUES (?,?,?,?) ";
                 pmap = new PSMap();
                 int imap=0;
                 pmap.putVChar(++imap, item_key);
                 pmap.putVChar(++imap, order_no);
                 pmap.putVChar(++imap, "START");
                 pmap.putVChar(++imap, username);
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LOG]");

                    return obj.toJSONString();
                 }
                 
                ps.commit();
                
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Start Anvragh");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }
    
    public static String BatalAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "BatalAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("item_key :"+item_key);
            System.out.println("order_no :"+order_no);
            
           
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER "
                        + "WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND START_DATE IS NULL "
                        + "AND END_DATE IS NULL AND ORDER_NO='"+quoteLiteral(order_no)+"' "
                        + "AND START_DATE IS NULL ";
                flg = ps.getString(SQL);
            
             System.out.println("flg:"+flg);
             
             if(flg.trim().equalsIgnoreCase("Y")){
                 
                 System.out.println("Update");
                 
                 SQL = "DELETE ET_TKBM_CONTAINER "
                         + "WHERE CONTAINER_KEY =? "
                         + "AND START_DATE IS NULL AND END_DATE IS NULL AND ORDER_NO=? ";
                 pmap = new PSMap();
                 pmap.putVChar(1, item_key);
                 pmap.putVChar(2, order_no);
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Delete [ET_TKBM_CONTAINER]");

                    return obj.toJSONString();
                 }
                 
                 ps.commit();
                 
                 SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                        + "WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND  ORDER_NO='"+quoteLiteral(order_no)+"' ";
                flg = ps.getString(SQL);
               
                 System.out.println("flg:"+flg);
                 
                 if(flg.trim().equalsIgnoreCase("Y")){
                     
                     SQL = "DELETE ET_TKBM_CONTAINER_LIST "
                        + "WHERE CONTAINER_KEY =? AND ORDER_NO=? ";
                     pmap = new PSMap();
                     pmap.putVChar(1, item_key);
                     pmap.putVChar(2, order_no);
                     
                     if (!ps.processDML(SQL, pmap)){

                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when delete [ET_TKBM_CONTAINER_LIST]");

                        return obj.toJSONString();
                     }
                     
                     ps.commit();
                 }
                 
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Delete Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Delete Anvragh "+item_key);
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }


    /**
     * Each entry point takes a JSON request text, opens its own database connection, applies a guarded
     * update and its log rows, closes the connection and answers with a JSON object holding sts_code
     * and sts_message.
     */


    @SuppressWarnings({"unchecked", "finally"})
    public static String ParkingException(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "ParkingException";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            // Text that is not a JSON object fails here with a parse or cast exception, which the
            // catch turns into E9999.
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String rfid = Main.trim(jSONObject.get("RFID"));
            String flg = "";
            String nama_tkbm = "";

            System.out.println("item_key :" + item_key);
            System.out.println("order_no :" + rfid);

            // NVL(MAX('Y'),'N') always yields exactly one row. It is 'Y' when at least one buffer
            // row matches and 'N' when none does, because MAX over zero rows is NULL; two matching
            // rows still give a single 'Y'. Single quotes in the RFID are doubled so the value
            // stays inside the literal, e.g. A'1 becomes A''1.
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM CTPRE_BUFFER WHERE ID_RFID='" + rfid.trim().replace("'", "''") + "' AND IS_PRIORITY='N' ";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");

                // This uses the same IS_PRIORITY='N' filter as the check, so a row already raised
                // to priority is left alone. A repeated call finds nothing to update but still
                // logs and reports success.
                SQL = "UPDATE CTPRE_BUFFER SET IS_PRIORITY='Y',IS_ACTIVE='Y',CALLED_TIME=0  WHERE ID_RFID =? AND IS_PRIORITY='N' ";
                pmap = new PSMap();
                pmap.putVChar(1, rfid.trim());
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [EXCEPTION]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            // Success is set before logging, and a failed log insert overwrites it with A0001.
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            // The update is committed before this insert, so if writing ET_LOG fails the caller
            // gets A0001 while the update stays applied.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Parking Exception");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The early A0001 returns also pass through here, so the connection is closed on every
            // path that entered the try.
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    @SuppressWarnings({"unchecked", "finally"})
    public static String ParkingAksi(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "ParkingAksi";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String rfid = Main.trim(jSONObject.get("RFID"));
            String flgdata = Main.trim(jSONObject.get("FLG"));
            String keterangan = "";
            String flg = "";

            if (flgdata.trim().equalsIgnoreCase("N")) {
                keterangan = "Non Aktif";
            } else {
                keterangan = "Aktif";
            }

            System.out.println("item_key :" + item_key);
            System.out.println("order_no :" + rfid);

            // There is no IS_PRIORITY filter here, so any buffer row for the RFID counts.
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM CTPRE_BUFFER WHERE ID_RFID='" + rfid.trim().replace("'", "''") + "' ";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");
                // Only FLG equal to N, ignoring case and surrounding spaces, deactivates; any
                // other value activates.
                if (flgdata.trim().equalsIgnoreCase("N")) {
                    SQL = "UPDATE CTPRE_BUFFER SET IS_ACTIVE='N',CALLED_TIME=0  WHERE ID_RFID =?  ";
                } else {
                    // Activation also sets IN_PARK_TS to the database's current time, so each
                    // re-activation restamps it.
                    SQL = "UPDATE CTPRE_BUFFER SET IS_ACTIVE='Y', IN_PARK_TS=SYSDATE,CALLED_TIME=0  WHERE ID_RFID =?  ";
                }

                pmap = new PSMap();
                pmap.putVChar(1, rfid.trim());
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [EXCEPTION]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Parking Exception");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    @SuppressWarnings({"unchecked", "finally"})
    public static String BlockAksi(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "ParkingAksi";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String block = Main.trim(jSONObject.get("BLOCK"));
            String flgdata = Main.trim(jSONObject.get("FLG"));
            String keterangan = "";
            String flg = "";

            if (flgdata.trim().equalsIgnoreCase("N")) {
                keterangan = "Non Aktif";
            } else {
                keterangan = "Aktif";
            }

            System.out.println("order_no :" + block);

            SQL = "  SELECT NVL(MAX('Y'),'N')FROM TPKS_MAPPING_LAYOUT WHERE NEW_BLOCK='" + block.replace("'", "''") + "'";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");
                // The flag is inverted here. FLG N closes the block with CLOSE_YN='Y', and any
                // other value reopens it with CLOSE_YN='N'.
                if (flgdata.trim().equalsIgnoreCase("N")) {
                    SQL = "UPDATE TPKS_MAPPING_LAYOUT SET CLOSE_YN='Y'  WHERE NEW_BLOCK =?  ";
                } else {
                    SQL = "UPDATE TPKS_MAPPING_LAYOUT SET CLOSE_YN='N' WHERE NEW_BLOCK =?  ";
                }

                pmap = new PSMap();
                pmap.putVChar(1, block.trim());
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [EXCEPTION]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Parking Exception");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    @SuppressWarnings({"unchecked", "finally"})
    public static String EndAnvragh(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "EndAnvragh";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String kegiatan = Main.trim(jSONObject.get("KEGIATAN"));
            String pemeriksaan = Main.trim(jSONObject.get("PEMERIKSAAN"));
            String remarks = Main.trim(jSONObject.get("REMARKS"));
            String flg = "";
            String nama_tkbm = "";

            System.out.println("item_key :" + item_key);
            System.out.println("order_no :" + order_no);
            System.out.println("kegiatan :" + kegiatan);
            System.out.println("pemeriksaan :" + pemeriksaan);
            System.out.println("remarks :" + remarks);

            // This matches only an open activity for this container and order: started and not yet
            // ended. Once END_DATE is set, a repeat call finds nothing and updates nothing. Quotes
            // in both keys are doubled to stay inside their literals.
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY ='" + item_key.replace("'", "''") + "' AND START_DATE IS NOT NULL AND END_DATE IS NULL AND ORDER_NO='"+order_no.replace("'", "''")+"'";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");

                // Bind order must follow the placeholders: REMARK, ACTIVITY, INSPECTION, then the
                // container key and order number. Remarks are stored upper-cased.
                SQL = "UPDATE ET_TKBM_CONTAINER SET END_DATE=SYSDATE,REMARK=?,ACTIVITY =?,INSPECTION=?  WHERE CONTAINER_KEY =? AND START_DATE IS NOT NULL AND END_DATE IS NULL AND ORDER_NO=? ";
                pmap = new PSMap();
                pmap.putVChar(1, remarks.toUpperCase());
                pmap.putVChar(2, kegiatan.trim());
                pmap.putVChar(3, pemeriksaan);
                pmap.putVChar(4, item_key);
                pmap.putVChar(5, order_no);
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [END KEGIATAN]");
                    return obj.toJSONString();
                }
                ps.commit();

                // The container log row is written only when an open activity was just closed.
                // ET_LOG below is written on every path that gets this far.
                SQL = "INSERT INTO ET_TKBM_CONTAINER_LOG (CONTAINER_KEY, ORDER_NO, ACTIVITY, USERID) VALUES (?,?,?,?) ";
                pmap = new PSMap();
                pmap.putVChar(1, item_key);
                pmap.putVChar(2, order_no);
                pmap.putVChar(3, kegiatan);
                pmap.putVChar(4, username);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LOG]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            // For example, item key C1 and user U1 give Finish Anvragh C1 : U1.
            pmap.putVChar(2, "Finish Anvragh " + item_key + " : " + username);
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    /**
     * Static handlers that parse a JSON request, run database queries or updates
     * for parking block mapping, menu access and member/container lists, and
     * return a JSON status response.
    **/


	private static String quoteLiteral(String value){
		return value == null ? "" : value.replace("'", "''");
	}

	public static String BlockAreaSave(String content){
        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BlockAreaSave";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            String addr = Main.trim(jb.get("ADDR"));
            String username = Main.trim(jb.get("USERNAME"));
            String remarks = Main.trim(jb.get("REMARKS"));
            String block = Main.trim(jb.get("BLOCK"));
            String close = Main.trim(jb.get("CLOSE"));
	        String flg = Main.trim(jb.get("FLG"));
	        String status = Main.trim(jb.get("STATUS"));
	        String cy = Main.trim(jb.get("CY"));
	        String flg_mapping = "";
            
	        System.out.println("remarks :"+remarks);
            System.out.println("block :"+block);
            System.out.println("close :"+close);
            System.out.println("flg :"+flg);

	        
	        if(status.trim().equalsIgnoreCase("BLOCK")){
	        	
	        	SQL=""
	            		+"  SELECT NVL(MAX('Y'),'N')"
	            		+"FROM TPKS_MAPPING_LAYOUT "
	            		+"WHERE NEW_BLOCK='"+quoteLiteral(block)+"'";
	            flg_mapping = ps.getString(SQL);
	            
	            System.out.println("flg_mapping:"+flg_mapping);
	            
	            if(flg_mapping.trim().equalsIgnoreCase("Y")){
		          	System.out.println("Update");
		        	if(flg.trim().equalsIgnoreCase("N")){
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='Y'  "
		                		+"WHERE NEW_BLOCK = ?  ";
		        		  
		        	}else{
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='N' "
		                		+"WHERE NEW_BLOCK = ?  ";
		        	}

		            pmap = new PSMap();
		            pmap.putVChar(1,block.trim());
		            if (!ps.processDML(SQL, pmap)) {
		                obj.put("sts_code", "A0001");
		                obj.put("sts_message", "Error when Update [EXCEPTION]");
		                return obj.toJSONString();
		            }

		            ps.commit();
		            
	            }
	            
	            int imap=7;
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Update Data!");
	        }else{
	        	SQL=""
	            		+"  SELECT NVL(MAX('Y'),'N')"
	            		+"FROM TPKS_MAPPING_LAYOUT "
	            		+"WHERE GROUP_CY='"+quoteLiteral(cy)+"'";
	            flg_mapping = ps.getString(SQL);
	            
	            System.out.println("flg_mapping:"+flg_mapping);
	            
	            if(flg_mapping.trim().equalsIgnoreCase("Y")){
		          	System.out.println("Update");
		        	if(flg.trim().equalsIgnoreCase("N")){
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='Y'  "
		                		+"WHERE GROUP_CY = ?  ";
		        		  
		        	}else{
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='N' "
		                		+"WHERE GROUP_CY = ?  ";
		        	}

		            pmap = new PSMap();
		            pmap.putVChar(1,cy.trim());
		            if (!ps.processDML(SQL, pmap)) {
		                obj.put("sts_code", "A0001");
		                obj.put("sts_message", "Error when Update [EXCEPTION]");
		                return obj.toJSONString();
		            }

		            ps.commit();
		            
	            }
	            
	            int imap=7;
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Update Data!");
	        }
	        
	        
	        SQL = "INSERT INTO TPKS_MAPPING_LAYOUT_LOG "
	        		+"(BLOCK, CLOSE_YN, CRT_BY, IP_ADDR, REMARKS,GROUP_CY,STATUS)"
	        		+"VALUES (?,?,?,?,?,?,?) ";
	        
            pmap = new PSMap();
            pmap.putVChar(1,block);
            pmap.putVChar(2,flg);
            pmap.putVChar(3,username);
            pmap.putVChar(4,addr);
            pmap.putVChar(5,remarks);
            pmap.putVChar(6,cy);
            pmap.putVChar(7,status);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [TPKS_MAPPING_LAYOUT_LOG]");
                return obj.toJSONString();
            }

            ps.commit();
	        
            SQL = "INSERT INTO ET_LOG "
	        		+"(USER_ID,PROGRAM,IP_ADDR)"
	        		+"VALUES (?,?,?) ";
	        
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"Parking Exception");
            pmap.putVChar(3,addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }

            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
	
    
    public static String ListKetua(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListKetua";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;

            SQL = "SELECT * FROM ET_TKBM_MASTER A WHERE TRIM(PARENT_ID) IS NULL ORDER BY FULL_NAME";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
	//////MENU Special
    
    
    public static String menuSpecial(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "menuSpecial";
        
        System.out.println("menuSpecial");
        
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            String addr = Main.trim(jb.get("ADDR"));
            String username = Main.trim(jb.get("USERNAME"));
            String menuid = Main.trim(jb.get("MENU_ID"));
            int imap=7;

			
			SQL="SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( "
					+"SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL "
					+"WHERE TRIM(USER_NAME) =TRIM(?)  "
					+"AND RTRIM(MENU_ID) = TRIM(?)  "
					+"UNION  "
					+"SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM(?) AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF')  "
					+")";

              

            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,menuid);
            pmap.putVChar(3,username);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    public static String ListAnggota(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListAnggota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;
            String idtkbm = Main.trim(jb.get("ID_TKBM"));
            String itemkey = Main.trim(jb.get("ITEM_KEY"));
            String orderno = Main.trim(jb.get("ORDER_NO"));

            SQL = "SELECT * FROM ET_TKBM_MASTER WHERE TRIM(PARENT_ID) IS NOT NULL AND PARENT_ID = ?  "
            		+ " AND TKBM_ID NOT IN (SELECT TKBM_ID FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = ?  "
            		+ " AND ORDER_NO = ? UNION ALL "
            		+ " SELECT B.TKBM_ID FROM ET_TKBM_CONTAINER A JOIN ET_TKBM_CONTAINER_LIST B  "
            		+ " ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO=B.ORDER_NO "
            		+ " JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY "
            		+ " WHERE C.HIST_FLG='N' AND END_DATE IS NULL ) ORDER BY FULL_NAME";

            pmap = new PSMap();
            pmap.putVChar(1,idtkbm);
            pmap.putVChar(2,itemkey);
            pmap.putVChar(3,orderno);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    
    public static String ListAddAnggota(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListAddAnggota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;
            String idtkbm = Main.trim(jb.get("ID_TKBM"));
            String itemkey = Main.trim(jb.get("ITEM_KEY"));
            String orderno = Main.trim(jb.get("ORDER_NO"));

			SQL = "SELECT B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO,  "+ 
					"TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  "+
					"SERVICECD,   "+  
					"CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE, TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,STK_REF, STACK,X,Y,Z, "+ 
					" E.FULL_NAME, CREATE_NAME NAMA_KETUA, G.PARENT_ID KODE_KETUA,G.FULL_NAME NAMA_ANGGOTA, G.TKBM_ID KODE_ANGGOTA,  "+ 
					"TO_CHAR(G.CREATE_DATE,'dd/mm/yyyy hh24:mi') CREATED_ADD,TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') START_DATE, "+ 
					" CASE WHEN START_DATE IS NULL THEN 'N' ELSE 'Y' END START_FLG, TO_CHAR(F.END_DATE,'dd/mm/yyyy hh24:mi') END_DATE, "+ 
					" CASE WHEN END_DATE IS NULL THEN 'N' ELSE 'Y' END END_FLG "+
					"FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY  "+ 
					" JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C' "+
					"JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  "+ 
					" JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS,D.CUSTOMER) = E.CUSTOMER "+
					"JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY =  F.CONTAINER_KEY AND A.BAT_NO = F.ORDER_NO "+ 
					" JOIN ET_TKBM_CONTAINER_LIST G ON  A.CONTAINER_KEY = G.CONTAINER_KEY AND A.BAT_NO = G.ORDER_NO    "+  
					" WHERE  B.HIST_FLG = 'N'  AND F.FLG='N' AND  F.CONTAINER_KEY = ? AND D.ORDER_NO = ?"
					+ " AND PARENT_ID = ?  ORDER BY TO_CHAR(G.CREATE_DATE,'yyyymmddhh24miss') DESC";         

			    
            pmap = new PSMap();
            pmap.putVChar(1,itemkey);
            pmap.putVChar(2,orderno);
            pmap.putVChar(3,idtkbm);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    public static String ListReqAnggota(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListReqAnggota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;
            String idtkbm = Main.trim(jb.get("ID_TKBM"));
            String itemkey = Main.trim(jb.get("ITEM_KEY"));
            String orderno = Main.trim(jb.get("ORDER_NO"));

            SQL = "SELECT * FROM ET_TKBM_MASTER WHERE TRIM(PARENT_ID) IS NOT NULL AND PARENT_ID <> ?  "
            		+ " AND TKBM_ID NOT IN ("
            		+ " SELECT TKBM_ID FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = ? AND ORDER_NO = ? UNION ALL"
            		+ " SELECT B.TKBM_ID FROM ET_TKBM_CONTAINER A JOIN ET_TKBM_CONTAINER_LIST B  "
            		+ " ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO=B.ORDER_NO "
            		+ " JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY "
            		+ " WHERE C.HIST_FLG='N' AND END_DATE IS NULL ) ORDER BY FULL_NAME";

            pmap = new PSMap();
            pmap.putVChar(1,idtkbm);
            pmap.putVChar(2,itemkey);
            pmap.putVChar(3,orderno);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    public static String ListService(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListService";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;

            SQL = "SELECT TRIM(CODE_REF) CODE_REF,INITCAP (DESCR)DESCR FROM SYS_CODES_LOCAL WHERE CODE_TP='TALLY' ORDER BY DESCR";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }

    /**
     * Static handlers that run monitoring queries against the database, return the results as JSON,
     * and record user activity in the CFS log.
     */


    /**
     * Returns the CONFIRMBHL codes as JSON. Unlike the monitoring handlers, it writes no CFS_LOG
     * row and commits nothing.
     */
    public static String listKegiatan(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "listKegiatan";
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // content must parse to a JSON object even though no field is read from it. Malformed
            // text or another JSON type ends in E9999.
            JSONObject json = (JSONObject) parser.parse(content);
            int imap = 7;
            // Codes of type CONFIRMBHL except 'EX', sorted by description. INITCAP gives
            // KETERANGAN with each word capitalised.
            SQL = " SELECT RTRIM(CODE_REF) CODE_REF, TRIM(DESCR)DESCR,INITCAP (DESCR)KETERANGAN  FROM SYS_CODES_LOCAL WHERE CODE_TP = 'CONFIRMBHL' AND CODE_REF <>'EX' ORDER BY DESCR";
            
            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
           

        } catch (Exception e) {
            e.printStackTrace();  
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }
    }

	/**
	 * Returns the KAGIATAN codes ordered by CODE_REF. Like listKegiatan, it writes no log row.
	 */
	public static String listPemeriksaan(String content) {
       JSONObject obj = new JSONObject();
       Database db = null;
       String cd = "00";
       String SQL = "";
       String whereSQL = "";
       PSMap pmap = null;
       String procName = "listPemeriksaan";
       db = Main.createAndConnectDB();
       PS ps = new PS(db,true);
       ps.setShowSQL(true);
       try {
           pmap = new PSMap();
           JSONParser parser = new JSONParser();
           JSONObject json = (JSONObject) parser.parse(content);
           int imap = 7;
            SQL = " SELECT TRIM(CODE_REF) CODE_REF,TRIM(DESCR)DESCR,INITCAP (DESCR)KETERANGAN  FROM SYS_CODES_LOCAL WHERE CODE_TP='KAGIATAN' ORDER BY CODE_REF";
            pmap = new PSMap();
            
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
           

       } catch (Exception e) {
           e.printStackTrace();  
           obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
       } finally {

           if (db != null) {
               db.close();
           }

           return obj.toJSONString();
       }   
    }

    

    /**
     * Lists delivery-plan cargo with gate-in time and DO approval status, then records the request
     * in CFS_LOG.
     */
    public static String MonContainerStuffing(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "MonContainerStuffing";
        System.out.println(procName);
        // The connection and PS are created outside the try, so an exception thrown here reaches
        // the caller instead of becoming E9999.
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            // ADDR and USERNAME become IP_ADDR and USER_ID of the CFS_LOG row written after the
            // query.
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              // STATUS is APPROVED only when the single DO_CFS_FILE row picked by ROWNUM=1 has FLG
              // 'Y'. Any other FLG, or no row at all, gives WAITING. A blank or null SERVICE_CARGO
              // counts as '1', so only '3' is left out. The LEFT JOIN keeps cargo without a
              // customer, with FULL_NAME null.
              SQL = "SELECT A.TRUCK_ID, A.JOB_ORDER_TRUCK,"
              + "TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN,"
              + " C.BILL_OF_LADING, C.CARGO_MARK, C.UNITS_BKG, C.PKG_TYPE, "
              + "FULL_NAME, B.JOB_ORDER_NO, B.CARGO_KEY,"
              + " NVL((SELECT DECODE(FLG,'Y','APPROVED','WAITING')"
              + " FROM DO_CFS_FILE I WHERE I.CARGO_KEY =B.CARGO_KEY"
              + " AND I.JOB_ORDER_NO=B.JOB_ORDER_NO AND ROWNUM=1),'WAITING') STATUS "
              + " FROM CTPRE_CARGO A JOIN CARGO_DELIVERY_PLAN B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK"
              + " JOIN CARGO C ON B.CARGO_KEY = C.CARGO_KEY"
              + " LEFT JOIN CUSTOMER D ON B.CUSTOMER = D.CUSTOMER"+
              " WHERE NVL(TRIM(C.SERVICE_CARGO),'1') <>'3' ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDDHH24MI')  " ;
              

            pmap = new PSMap();

            // "data" and sts_code "00" are set before the log insert. A failed insert or an
            // exception keeps the rows in the reply while sts_code changes to A0001 or E9999.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Monitoring - Delivery Cargo");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                // After a failed insert nothing is committed, and the reply keeps its "data"
                // alongside the A0001 code.
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();        
            } else {
                // The commit runs only after the log row is written, since the SELECT needs none.
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            // A return inside finally replaces any pending return or exception, so this string is
            // always the result, even if db.close() throws. The early return after a failed log
            // insert also passes through here and yields the same object.
            return obj.toJSONString();
        }
    }

    /**
     * Lists parking queue rows from D_MONITORING_PARKING_NEW, then records the request in CFS_LOG.
     */
    public static String MonContainerParking(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "MonContainerStuffing";
        System.out.println("MonContainerParking");
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              // The first branch takes at most three rows with all four flags 'Y' and shows 'OK'
              // when MESSAGE is null. The second branch returns every row whose CONTAINER_KEY is
              // not among those three, with 'OK' only for priority rows. With no ORDER BY, the
              // database decides which three qualifying rows are taken.
              SQL = "SELECT A.*, NVL(MESSAGE,'OK') KETERANGAN FROM ( "
              +" SELECT * FROM D_MONITORING_PARKING_NEW WHERE INFO='AVAILABLE' AND IS_ACTIVE='Y'"
              +" AND IS_CALLED ='Y' AND ALLOW_IN='Y' ) "
              +" A WHERE ROWNUM<=3 "
              +" UNION ALL "
              +" SELECT A.*,CASE WHEN IS_PRIORITY ='Y' THEN 'OK' ELSE MESSAGE END KETERANGAN FROM D_MONITORING_PARKING_NEW A WHERE  CONTAINER_KEY NOT IN ( "
              +" SELECT CONTAINER_KEY "
              +" FROM ( "
              +" SELECT * FROM D_MONITORING_PARKING_NEW WHERE INFO='AVAILABLE' AND IS_ACTIVE='Y'"
              +" AND IS_CALLED ='Y' AND ALLOW_IN='Y' ) "
              +" A WHERE ROWNUM<=3) ";
              

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
               SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            // Logged under the same program label as MonContainerStuffing.
            pmap.putVChar(2, "Monitoring - Delivery Cargo");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();        
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }
    }
    
    /**
     * Returns every PARKING_AREA row, then records the request in CFS_LOG.
     */
    public static String ParkingArea(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "ParkingArea";
        System.out.println(procName);
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              SQL = "SELECT * FROM PARKING_AREA";
              pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
               SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Monitoring - Parking Area");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();        
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }
    }

    /**
     * Returns the parking summary ordered by GROUP_CY and NEW_BLOCK, then records the request in
     * CFS_LOG.
     */
    public static String BlockArea(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "BlockArea";
        System.out.println(procName);
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              SQL = "SELECT * FROM D_MONITORING_PARKING_REKAP ORDER BY GROUP_CY,NEW_BLOCK  ";
              pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
               SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            // Shares the "Monitoring - Parking Area" label with ParkingArea, so CFS_LOG rows from
            // the two look alike.
            pmap.putVChar(2, "Monitoring - Parking Area");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();        
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }
    }

    /**
     * Returns the current day's gate log entries, latest PERIODE first, then records the request
     * in CFS_LOG.
     */
    public static String MonGateLog(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "MonGateLog";
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
            // TRUNC drops the time on both sides, so only entries from the current server date
            // match, and ERRCD 'ERC-0011' rows are left out. DISTINCT covers the whole select
            // list, so entries that differ only in time stay separate.
            SQL = "SELECT DISTINCT A.JOB_ORDER,ERRCD, ERRMSG,TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, TRUCK_ID , FULL_NAME, "+
            "TO_CHAR(EST_GATE_IN,'dd/mm/yyyy')||' ('||TRIM(EST_START_TIME)||' - '|| TRIM(EST_UNTIL_TIME)||')' EST_GATE_IN, "+
            "TO_CHAR(A.CRT_TS,'YYYYMMDDDHH24MI')  PERIODE "+
            "FROM CTPRE_CARGO_LOG A JOIN CARGO_DELIVERY_PLAN B ON A.JOB_ORDER = B.JOB_ORDER_TRUCK "+
              "LEFT JOIN CUSTOMER C ON B.CUSTOMER = C.CUSTOMER  "+
            "WHERE ERRCD <>'ERC-0011' AND TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY PERIODE DESC";
            pmap = new PSMap();

           
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Monitoring - GATE Log");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [GATE LOG]");
                return obj.toJSONString();        
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }   
    }

    /**
     * Lists PICKUP placements with CHARGE_FLG 'P' along with their remaining units, then records
     * the request in CFS_LOG.
     */
    public static String ContainerEndStripping(String content) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "ContainerEndStripping";
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
            // REST_UNITS subtracts only PICKUP units with CHARGE_FLG 'N', while the listed rows
            // are those with 'P'. For example, UNITS_BKG 10 with 'N' pickups of 3 and 2 gives 5,
            // and no 'N' pickups gives 10. KONDISI is 'N' only for detail status 'BAIK', and a
            // missing detail row gives 'Y'. Each scalar subquery (CHE_ID_DESC, OPERATOR_NAME,
            // PACKAGE_TYPE) must find at most one row, or the query fails and the reply is E9999.
            // SYSDATE is fixed within one query, so STRIPPING_TIME is the same on every row.
            SQL = "SELECT TO_CHAR(SYSDATE,'yyyymmddhh24miss')STRIPPING_TIME,A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST, A.BILL_OF_LADING, D.TALLY,"+
            "   TRIM(E.STATUS) STATUS_DTL, trim(E.REMARKS) KETERANGAN,A.REMARKS, UNITS_BKG, UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION "+
            "I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN ('N')) ,0) REST_UNITS,  UNITS UNITS_STRIPING, D.KEYVALUE,  "+
            "CHE_ID, (SELECT KODE_ALAT  FROM CHE_MASTER I WHERE I.CHE_ID =D.CHE_ID) CHE_ID_DESC,"+
            " CHE_OPER, A.CARGO_STATUS STATUS, PALLETS,  (SELECT OPERATOR_NAME  FROM OPERATOR_CFS I WHERE I.ID_OPR =D.CHE_OPER) "+
            "OPERATOR_NAME,  TO_CHAR(D.CRT_TS,'DD/MM/YYYY HH24:MI') STACK_TIME,STACK,X,Y,Z, A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE,  (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR"+
            " (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER,"+
            "  TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK ,  NVL(CASE WHEN E.STATUS='BAIK' THEN 'N' ELSE 'Y' END,'N') "+
            "KONDISI  FROM CARGO A LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID  LEFT JOIN "+
            "ITEM C ON A.ITEM_KEY = C.ITEM_KEY  JOIN CARGO_LOCATION D ON A.CARGO_KEY = D.CARGO_KEY "+
            " LEFT JOIN CARGO_LOCATION_DETAILS E ON A.CARGO_KEY = E.CARGO_KEY AND D.KEYVALUE = E.KEYVALUE "+
            "AND D.ACTIVITY = E.ACTIVITY  WHERE D.ACTIVITY='PICKUP' AND CHARGE_FLG='P'  ORDER BY TO_CHAR(D.CRT_TS,'YYYYMMDDHHHH24MISS')";

            pmap = new PSMap();

           
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Stripping - Pick Place");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();        
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {

            if (db != null) {
                db.close();
            }

            return obj.toJSONString();
        }   

    }

    /**
     * Read-only monitoring queries for the delivery screens. Each call opens its own database
     * connection, writes one CFS_LOG row per request and closes the connection before returning.
     */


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

    /**
     * Read-only lookups for the monitoring screens. Each method opens its own database connection,
     * builds a JSON reply with "data", "sts_code" and "sts_message", and closes the connection before
     * returning.
     */


    public static String findContainerEndDelivery(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerEndDelivery";
        // The connection is opened outside the try, so a failure here reaches the caller instead
        // of becoming an E9999 reply.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Bad JSON, or JSON that is not an object, lands in the catch below and gives E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            // ADDR and USERNAME are used only for the CFS_LOG row, not to filter the query.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
        

            int imap = 7;

            // DWELINGTIME is whole minutes since the stacking row was created. A row created 90.5
            // minutes ago gives 0.0628 days * 24 * 60 = 90.5, which is truncated to 90.
            SQL = "SELECT K.KEYVALUE,"
                    + "TO_CHAR(SYSDATE,'yyyymmddhh24miss')DELIVERY_TIME, "
                    + "   NVL((SELECT X.JOB_ORDER_NO FROM CARGO_EQUIPMENT_DETAILS X JOIN CARGO_INVOICE_HEADER Y ON X.JOB_ORDER_NO = Y.JOB_ORDER_NO  "
                    + " JOIN JOB_ORDERS_CARGO Z ON  X.JOB_ORDER_NO = Z.JOB_ORDER_NO "
                    + " WHERE X.EQUIPMENT_KEY =A.CARGO_KEY  "
                    + " AND ( "
                    + " trim(Y.CUSTOMER) =trim(H.CUSTOMER) OR trim(Y.CUSTOMER_PENGURUS) = trim(H.CUSTOMER) "
                    + "OR trim(Y.CUSTOMER) = trim(H.CUSTOMER_PENGURUS) or "
                    + " TRIM(Y.CUSTOMER_PENGURUS) = TRIM(H.CUSTOMER_PENGURUS) "
                    + "  ) "
                    + " and rownum=1 ),'-') EQUIPMENT,"
                    + " FULL_NAME, H.JOB_ORDER_NO,TALLY , "
                    + "CASE WHEN G.CARGO_KEY IS NOT NULL THEN 'STOP' ELSE 'DELIVERY' END STOPS, "
                    + " UPPER(STOP_DESC) STOP_DESC, "
                    + " TRUNC (( (SYSDATE-K.CRT_TS)*24)*60) DWELINGTIME, "
                    + " G.JOB_ORDER_TRUCK, "
                    + " TRIM(G.TRUCK_ID) TRUCK_ID,K.PALLETS, "
                    + " TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_TIME, "
                    + " A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST, A.BILL_OF_LADING,a.REMARKS, "
                    + " UNITS_BKG,UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY "
                    + "AND ACTIVITY='PICKUP'  "
                    + "AND CHARGE_FLG IN ('N','P')) ,0) REST_UNITS, "
                    + " K.UNITS UNITS_STRIPING,CHE_ID, "
                    + "(SELECT KODE_ALAT "
                    + " FROM CHE_MASTER I WHERE I.CHE_ID =K.CHE_ID) CHE_ID_DESC, "
                    + "CHE_OPER,A.CARGO_STATUS STATUS, "
                    + " (SELECT OPERATOR_NAME  "
                    + "FROM OPERATOR_CFS I WHERE I.ID_OPR =K.CHE_OPER) OPERATOR_NAME, "
                    + " TO_CHAR(K.CRT_TS,'DD/MM/YYYY HH24:MI') STACK_TIME,K.STACK,X,Y,Z, "
                    + "A.ITEM_NO, C.LENGTH,CTR_TYPE, "
                    + "A.COMMODITY_NAME, PKG_TYPE,  "
                    + "(SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE "
                    + "AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, "
                    + "B.VES_ID, VES_NAME, "
                    + "C.AGENT, C.SHIPPER,  "
                    + "TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK,"
                    + "A.UNITS_ACT,  "
                    + "TRIM(L.STATUS) STATUS_DTL, L.REMARKS REMARK_DTL  "
                    + "FROM CARGO A "
                    + "LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID  "
                    + "LEFT JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY  "
                    + "JOIN CARGO_DELIVERY_PLAN F ON A.CARGO_KEY = F.CARGO_KEY "
                    + "AND F.HIST_FLG='N'  "
                    + "JOIN CTPRE_CARGO G ON F.JOB_ORDER_TRUCK = G.JOB_ORDER_TRUCK  "
                    + "JOIN DO_CFS_FILE J ON J.FLG='Y' AND J.ITEM_KEY =A.ITEM_KEY AND A.CARGO_KEY = J.CARGO_KEY  "
                    + "JOIN CARGO_LOCATION K ON A.CARGO_KEY = K.CARGO_KEY  "
                    + "LEFT JOIN CARGO_STOP G ON A.CARGO_KEY = G.CARGO_KEY AND G.RELEASE_TS IS NULL  "
                    + " LEFT JOIN CARGO_INVOICE_HEADER H ON A.JOB_ORDER_NO = H.JOB_ORDER_NO  "
                    + "LEFT JOIN CARGO_LOCATION_DETAILS L ON K.CARGO_KEY = L.CARGO_KEY AND K.KEYVALUE = L.KEYVALUE AND K.ACTIVITY = L.ACTIVITY AND L.FLG='N'  "
                    + "WHERE K.ACTIVITY='PICKUPDEL' "
                    + "AND CHARGE_FLG='P'  "
                    + "ORDER BY TO_CHAR(K.CRT_TS,'YYYYMMDDHHHH24MI')";

            pmap = new PSMap();

            // Data and success status are set before the log insert. If the insert fails, the
            // reply keeps the rows but carries A0001.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Delivery - Stack Truck");
            pmap.putVChar(3, addr);

            // The commit happens only when the log row went in. Only the CFS_LOG insert is
            // committed, since the query itself changes nothing.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    public static String BaContainerEndDelivery(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BaContainerEndDelivery";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
        

            int imap = 7;

        // DRIVER and FORWADER hold the approval time for that position, or 'N' when no approval
        // row exists. More than one approval row for the same truck and position makes the scalar
        // subquery fail, and the reply becomes E9999.
        SQL = "SELECT "
                + "TRUNC (( (SYSDATE-A.CREATE_DATE)*24)*60) DWELINGTIME, "
                + "A.JOB_ORDER_TRUCK,TRUCK_ID,NO_BA,FULL_NAME,TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi') STUFFING_DATE,"
                + "SUM(NVL(UNITS,0))UNITS, COUNT(*) BL,  "
                + "NVL((SELECT TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi')  "
                + "FROM BA_CFS_STUFFING_APPROVAL I WHERE POSITION ='DRIVER' "
                + "AND I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK),'N') DRIVER,  "
                + "NVL((SELECT TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi')  "
                + "FROM BA_CFS_STUFFING_APPROVAL I WHERE POSITION ='FORWARDER' "
                + "AND I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK),'N') FORWADER, "
                + " TO_CHAR(CREATE_DATE,'yyyymmddhh24mi') PERIODE  FROM BA_CFS_STUFFING A "
                + "JOIN CARGO_DELIVERY B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK WHERE FLG='N' "
                + " GROUP BY A.CREATE_DATE,A.JOB_ORDER_TRUCK,TRUCK_ID,NO_BA,FULL_NAME,TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi') , TO_CHAR(CREATE_DATE,'yyyymmddhh24mi') "
                + " ORDER BY PERIODE";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Delivery - BA Delivery");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
        
        public static String findEquipmentFLK(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findEquipmentFLK";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // Only FLK equipment is listed, and only when SYS_CODES_LOCAL has a row whose CODE_REF
            // is 'FLK'. Each extra such row repeats every equipment row.
            SQL = "SELECT CHE_ID,KODE_ALAT, A.REMARK "
                    + " FROM CHE_MASTER A, SYS_CODES_LOCAL B "
                    + "WHERE A.CHE_TYPE ='FLK' AND A.CHE_TYPE = B.CODE_REF ORDER BY A.CHE_ID";

            pmap = new PSMap();


            // The lookup methods write no log row and never commit.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    public static String findOperatorFLK(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findOperatorFLK";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // Only operators with ACTIVE 'Y' are returned, sorted by name.
            SQL = "SELECT ID_OPR, OPERATOR_NAME FROM OPERATOR_CFS WHERE ACTIVE='Y' ORDER BY  OPERATOR_NAME";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
    
    public static String findDamage(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findDamage";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // BESAR and KECIL are the same description in upper case and in initial caps, ordered
            // by code rather than by text.
            SQL = "SELECT TRIM(UPPER(DESCR)) BESAR, TRIM(INITCAP(DESCR)) KECIL FROM SYS_CODES_LOCAL WHERE CODE_TP = 'DAMAGEMNST' ORDER BY CODE_REF";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
        
    public static String findContainerDetails(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerDetails";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String status = Main.trim(jSONObject.get("STATUS"));
            String data = "";

            // The reply holds the same active-operator list as findOperatorFLK.
            SQL = "SELECT ID_OPR, OPERATOR_NAME FROM OPERATOR_CFS WHERE ACTIVE='Y' ORDER BY  OPERATOR_NAME";
            

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    public static String findImageVessels(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findImageVessels";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // A vessel is listed while berthed but not departed: its berth year is not 1900 and
            // its departure year is 1900. A null berth time gives a null comparison, so that
            // vessel is excluded.
            SQL = "SELECT ROUND(VES_LEN)VES_LEN,A.BERTH_FR_METRE , A.BERTH_TO_METRE ,A.VES_ID, A.AGENT, SUBSTR(B.FULL_NAME,0,27) CUSTOMER, A.IN_VOYAGE, A.OUT_VOYAGE, \n"
                    + " TO_CHAR(ACT_BERTH_TS,'dd/mm/yyyy hh24:mi') ACT_BERTH_TS_F,  "
                    + "TO_CHAR(EST_DEP_TS,'dd/mm/yyyy hh24:mi') EST_DEP_TS_F,  "
                    + "TO_CHAR(ACT_START_WORK_TS,'dd/mm/yyyy hh24:mi') ACT_START_WORK_TS_F,  "
                    + "A.VES_NAME,TRIM(A.BERTH_NO) BERTH_NO, A.OCEAN_INTERISLAND, CALL_SIGN,  "
                    + "TO_CHAR(A.ACT_BERTH_TS,'YYYYMMDDHH24MI') PERIODE_ACT_BERTH,TRIM(BTOA_SIDE) BTOA_SIDE "
                    + "  FROM VESSEL_DETAILS A "
                    + " LEFT JOIN CUSTOMER B ON(A.AGENT=B.AGENT) "
                    + " LEFT JOIN VESSELS C ON A.VES_CODE = C.VES_CODE "
                    + " WHERE TO_CHAR(ACT_BERTH_TS,'yyyy')!= '1900' "
                    + " AND TO_CHAR(ACT_DEP_TS,'yyyy') = '1900' "
                    + " AND (A.HIST_FLG IS NULL OR A.HIST_FLG='N') "
                    + " ORDER BY BERTH_FR_METRE";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    /**
     * Holds static handlers that take the request body as a JSON string and return the response as a
     * JSON string. Each call opens and closes its own database connection.
     */


	/**
	 * Builds the vessel-alongside detail query, runs it, and logs the request.
	 */
	public static String findImageVesselsDtl(String content) {
		// The response always has sts_code and sts_message, and has "data" once the query has run.
		// "00" means success, A0001 means the log insert failed, and E9999 means an exception was
		// thrown.
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findImageVesselsDtl";

        // A new connection is opened on every call. It is never shared between calls, and the
        // finally block below is what closes it.
        db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try {
        	PSMap pmap = new PSMap();
        	JSONParser parser = new JSONParser();
        	// The body must be a JSON object. A JSON array or scalar fails the cast, and invalid
        	// text fails the parse, and both end in the E9999 response. USERNAME and ADDR are
        	// passed through Main.trim before being logged.
        	JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String data ="";
			// The percentage columns divide by the sum of done and remaining counts. A zero done
			// count short-circuits to 0, so that divisor is never zero. PERSENTASE_DISC is items
			// discharged from the vessel over (bay plan rows + discharged). For example, 30
			// discharged and 90 in the bay plan give ROUND(30/120*100) = 25. PERSENTASE_MUAT is
			// items already loaded over (loaded + items still waiting to load). For example, 40
			// loaded and 60 waiting give 40.
			SQL ="SELECT "
                    + " TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI:SS') LAST_UPDATE,"
                    + " CASE WHEN TO_CHAR(EST_DEP_TS,'YYYY')='1900' THEN '-' ELSE "
                    + " TO_CHAR(TRUNC(((EST_DEP_TS-SYSDATE)*24*60)/60),'FM999999999') || ':' || TO_CHAR(MOD( ((EST_DEP_TS-SYSDATE)*24*60),60),'FM00') END JAM, "
                    + " ROUND( (EST_DEP_TS-SYSDATE)*24) JAM_BULAT,"
                    + " ROUND(VES_LEN)VES_LEN, "
                    + " DECODE(A.OCEAN_INTERISLAND,'I','INTERNATIONAL','DOMESTIC') OI,"
                    + " A.BERTH_FR_METRE , A.BERTH_TO_METRE , "
                    + " A.BERTH_TO_METRE-A.BERTH_FR_METRE PANJANG, "
                    + " A.VES_ID, A.AGENT, B.FULL_NAME CUSTOMER, A.IN_VOYAGE, A.OUT_VOYAGE, "
                    + " TO_CHAR(ACT_BERTH_TS,'dd/mm/yyyy hh24:mi') ACT_BERTH_TS_F, "
                    + " TO_CHAR(EST_DEP_TS,'dd/mm/yyyy hh24:mi') EST_DEP_TS_F,  "
                    + "  CASE WHEN TO_CHAR(ACT_START_WORK_TS,'YYYY')='1900' THEN '-' ELSE  "
                    + "  TO_CHAR(ACT_START_WORK_TS,'dd/mm/yyyy hh24:mi') END ACT_START_WORK_TS_F,  "
                    + "  CASE WHEN TO_CHAR(ACT_END_WORK_TS,'YYYY')='1900' THEN '-' ELSE  "
                    + "  TO_CHAR(ACT_END_WORK_TS,'dd/mm/yyyy hh24:mi') END ACT_END_WORK_TS_F, "
                    + " A.VES_NAME,TRIM(A.BERTH_NO) BERTH_NO, A.OCEAN_INTERISLAND, CALL_SIGN, "
                    + " TO_CHAR(A.ACT_BERTH_TS,'YYYYMMDDHH24MI') PERIODE_ACT_BERTH , "
                    + " BTOA_SIDE,  "
                    + "  CASE WHEN NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) =0 THEN 0 ELSE "
                    + "  ROUND( (NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) /  "
                    + "  ((NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.VES_ID = A.VES_ID), 0))+NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0)))*100) END PERSENTASE_DISC,  "
                    + "  CASE WHEN NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) = 0 THEN 0 ELSE "
                    + "  ROUND(((NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) )/  "
                    + "  (NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) +  "
                    + "  NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + "  LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)  "
                    + "  WHERE GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0)))*100) END PERSENTASE_MUAT, "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='MTY' AND DD.CTR_SIZE=20 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_20_M,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='FCL' AND DD.CTR_SIZE=20 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_20_F,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='MTY' AND DD.CTR_SIZE=40 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_40_M,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='FCL' AND DD.CTR_SIZE=40 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_40_F,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='MTY' AND DD.CTR_SIZE=45 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_45_M,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='FCL' AND DD.CTR_SIZE=45 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_45_F,                                                                          "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='MTY' AND EE.LENGTH=20 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_20_M,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='FCL' AND EE.LENGTH=20 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_20_F,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='MTY' AND EE.LENGTH=40 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_40_M,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='FCL' AND EE.LENGTH=40 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_40_F,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='MTY' AND EE.LENGTH=45 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_45_M,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='FCL' AND EE.LENGTH=45 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_45_F,             "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='MTY' AND FF.LENGTH=20 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_20_M,       "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='FCL' AND FF.LENGTH=20 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_20_F,       "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='MTY' AND FF.LENGTH=40 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_40_M,      "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='FCL' AND FF.LENGTH=40 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_40_F,      "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='MTY' AND FF.LENGTH=45 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_45_M,      "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='FCL' AND FF.LENGTH=45 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_45_F,       "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='MTY' AND GG.LENGTH=20 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_20_M,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='FCL' AND GG.LENGTH=20 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_20_F,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='MTY' AND GG.LENGTH=40 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_40_M,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='FCL' AND GG.LENGTH=40 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_40_F,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='MTY' AND GG.LENGTH=45 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_45_M, "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='FCL' AND GG.LENGTH=45 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_45_F, "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN "
                    + "   (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='004' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC04,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='005' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC05,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='006' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC06,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='007' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC07,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY " 
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='008' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC08,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY " 
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='009' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC09,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "
                    + "  AND J.CHE_ID ='004' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) " 
                    + " ELSE '' END OPERATOR_CC04," 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "
                    + "  AND J.CHE_ID ='005' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) " 
                    + " ELSE '' END OPERATOR_CC05," 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='006' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END  OPERATOR_CC06,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='007' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END  OPERATOR_CC07,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='008' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END  OPERATOR_CC08,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='009' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END   "
                    + " OPERATOR_CC09,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='004' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC04, "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='005' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC05,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='006' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC06,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='007' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC07,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='008' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC08,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='009' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC09,"
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='004' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='004')) BCH4, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='005' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='005')) BCH5, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='006' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='006')) BCH6, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='007' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='007')) BCH7, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='008' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='008')) BCH8, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='009' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='009')) BCH9, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='004' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='004')) BSH4, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='005' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='005')) BSH5, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='006' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='006')) BSH6, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='007' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='007')) BSH7, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='008' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='008')) BSH8, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='009' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='009')) BSH9, " 
                    + " NVL((SELECT MAX(BSH_GROSS) FROM KPI_VESSEL_PERFORMANCE I WHERE I.VES_ID =A.VES_ID AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID )),0) BSH, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN  "
                    + "  NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "  JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + "  TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='004' AND "  
                    + "  TGCPFG='X' AND ROWNUM=1),'N') "
                    + " ELSE '' END IT_CC004, "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='005' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END IT_CC005, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='006' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END  IT_CC006, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY " 
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='007' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END IT_CC007, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND " 
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='008' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END IT_CC008, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN  "  
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='009' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END  IT_CC009, " 
                    + " NVL((SELECT DUTY_FOREMAN_REC FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND I.CRT_TS  =(SELECT MAX(CRT_TS) FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME)) AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME) AND ROWNUM=1),'-') FOREMAN_REC,  " 
                    + " NVL((SELECT DUTY_FOREMAN_DIS FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND I.CRT_TS  =(SELECT MAX(CRT_TS) FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME)) AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME) AND ROWNUM=1),'-') FOREMAN_DISC  "
                    + " FROM VESSEL_DETAILS A "
                    + " LEFT JOIN CUSTOMER B ON(A.AGENT=B.AGENT) "
                    + " LEFT JOIN VESSELS C ON A.VES_CODE = C.VES_CODE "
                    + " WHERE TO_CHAR(ACT_BERTH_TS,'yyyy')!= '1900' " 
                    + " AND TO_CHAR(ACT_DEP_TS,'yyyy') = '1900' AND (A.HIST_FLG IS NULL OR A.HIST_FLG='N')  " 
                    + " ORDER BY BERTH_FR_METRE ";
            pmap = new PSMap();
            // The query has no bind parameters, so it gets an empty map. The result rows are
            // placed under "data" as a JSON array.
            obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			// The success code and message are set before the log insert. The insert failure
			// branch and the catch branch overwrite them, so callers must check sts_code rather
			// than the presence of "data".
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			// The log row records the caller's USERNAME and ADDR together with a fixed program
			// label. These are bound as parameters rather than concatenated into the SQL.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username); 
            pmap.putVChar(2, "Monitoring - Vessel Alongside");
            pmap.putVChar(3, addr);
            // On a failed log insert this returns before the commit. The finally block still runs,
            // closes the connection and returns the same obj. That obj keeps the "data" array
            // already fetched but now carries A0001.
            if (ps.processDML(SQL, pmap) == false) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            // The commit only makes the ET_LOG row durable, because the query above is a read. The
            // log row is written only after the query has succeeded, so a failed query leaves no
            // log entry.
            ps.commit();
        } catch (Exception e) {
        	// Every failure lands here, including malformed JSON, a non-object body, SQL errors
        	// and a throwing insert or commit. The response then carries E9999 and the message
        	// built from ps. "data" may already be present if the failure came after the query.
        	e.printStackTrace();
        	obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
        } finally {
        	// The close happens on every exit, including the early return above.
        	if (db != null)
        		db.close();
        	// the result is returned from here on every path, errors included
        	return obj.toJSONString();
        }
	}


	public static String findKinerjaVessels(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd="00";
		String SQL="", whereSQL="";
		String procName="findKinerjaVessels";
		// The connection and PS are created outside the try. A failure here reaches the caller
		// instead of becoming an E9999 reply.
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// The parsed object is not used further, but content must still be a JSON object.
			// Otherwise the parse or the cast throws and the reply is E9999.
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String data="";
			SQL = "SELECT * FROM DASHBOARD_PERFORMANCE_REALTIME";
			pmap = new PSMap();
			// There is no filter, so every row of the view is returned.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			// The error text is fetched through the same ps, before finally closes db.
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		}finally{
			// The null check keeps close from running when no connection was assigned.
			if (db != null) db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

	public static String findKinerjaTruck(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd="00";
		String SQL="", whereSQL="";
		String procName="findKinerjaTruck";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// content must still parse as a JSON object even though no field is read. Otherwise
			// the reply is E9999.
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String data="";
			SQL = " SELECT *  FROM DASHBOARD_TRUCK_REALTIME";

			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if (db != null) db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

	public static String informationBarcodeFind(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String procName="getSearchCargoInfoDetail";
		System.out.println("getSearchCargoInfoDetail");
		db = Main.createAndConnectDB();
		PS ps = new PS(db);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String cargoKey = Main.trim(jSONObject.get("CARGO_KEY"));
			String noBL = Main.trim(jSONObject.get("NO_BL"));
			String itemKey = "";
			String kosong = "0";
			Integer i = 1;

			// the loop body runs once
			while(i>0){
				i = 0;

				// no cargo key given: look it up by bill of lading
				if(cargoKey.equalsIgnoreCase("") || cargoKey.isEmpty()){
					pmap = new PSMap();
					pmap.putVChar(noBL);
					pmap.putVChar(noBL);
					// Both halves of the UNION take the same BL value. Rows are ordered newest
					// CRT_TS first and ROWNUM=1 keeps only that one, so the latest cargo wins
					// across both tables.
					SQL = "SELECT CARGO_KEY FROM (SELECT CARGO_KEY,CRT_TS FROM CARGO WHERE RTRIM(BILL_OF_LADING) = ? UNION SELECT CARGO_KEY, CRT_TS FROM CARGO_TEMP WHERE RTRIM(BILL_OF_LADING) = ? ORDER BY CRT_TS DESC) WHERE ROWNUM=1 ";
					cargoKey = ps.getString(SQL, pmap);
				}

				pmap = new PSMap();
				pmap.putVChar(cargoKey);
				SQL = "SELECT 'Y' FROM CARGO WHERE CARGO_KEY = ?";

				// not in CARGO yet: read the details from CARGO_TEMP
				if(!ps.checkingSQL(SQL, pmap)){
					// The first two keys feed the g subquery and the third feeds the final WHERE.
					// The g subquery looks up ITEM_KEY in CARGO, not CARGO_TEMP, so for a key held
					// only in CARGO_TEMP the g columns come back null through the left join.
					pmap = new PSMap();
					pmap.putVChar(cargoKey);
					pmap.putVChar(cargoKey);
					pmap.putVChar(cargoKey);
					// Any IS_DANGEROUS other than 1, 2 or 3, null included, falls to the last
					// label. KETERANGAN tests volume before weight, so a cargo over both limits
					// shows only the volume text. If a limit row is absent, the comparison is null
					// and the result is 'OK'.
					SQL = "select distinct nvl((select upper(stop_desc) from cargo_stop  i where i.cargo_key =a.cargo_key and release_ts is null and rownum=1),'N') stops_cargo,full_name,a.item_no, a.cargo_key,bill_of_lading,cargo_mark,commodity_name,a.hist_flg, trim(cpl_manifest) cpl_manifest,a.customer, " +
							"to_char(a.crt_ts,'dd/mm/yyyy hh24:mi') crt_ts, pkg_type, a.job_order_no, a.arr_car, a.consignee,units_bkg, bkg_weight,bkg_gross,bkg_volume,to_char(stripped_ts,'dd/mm/yyyy') stripped_ts,  " +
							"(select trim(full_name) full_name from customer where customer = a.customer and rownum =1) full_customer,  to_char(trans_ts,'dd/mm/yyyy hh24:mi') delivery_ts, case  " +
							"when a.is_dangerous = 1 then 'Barang Umum'  when a.is_dangerous = 2 then 'Barang Menggangu'  when a.is_dangerous = 3 then 'Barang Merusak'   else 'Barang Berbahaya' end service_cargo, ves_name, " +
							"decode(trans_ts,null,'N','Y') hist,stack,x, (select 'Y' from item_stripp_stuff i where a.item_key = i.item_key) cpl_strip,to_char(e.payment_ts,'dd/mm/yyyy') payment_ts," +
							"to_char(date_of_plan,'dd/mm/yyyy') date_of_plan, to_char(dr_dt,'dd/mm/yyyy hh24:mi') create_ts,f.pib_imp_no,jenis_doc, " +
							"(select descr  from sys_codes_local  where SUBSTR (code_ref, 1, 4) = a.pkg_type AND code_tp = 'PKGTYPE')  kemasan," +
							"c.ves_id||' - '||rtrim(c.ves_name)||' ('||rtrim(in_voyage)||'-'||rtrim(out_voyage)||')' arrival_by,  to_char(c.act_start_work_ts,'dd/mm/yyyy hh24:mi') start_work,  to_char(c.act_dep_ts,'dd/mm/yyyy hh24:mi') dep_ts," +
							"c.agent,in_voyage,out_voyage, no_bc_11,to_char(tgl_bc_11,'dd/mm/yyyy') tgl_bc_11, g.*, case " +
							"when nvl(cpl_manifest,'N') = 'N' then 'Waiting Approval' when nvl(cpl_manifest,'N') = 'Y' then 'Approved' when nvl(cpl_manifest,'N') = 'R' then 'Rejected' else '' end man_sts, a.no_manifest, " +
							"(SELECT SEAL_NO  FROM item where item.item_key = a.item_key) seal_no, a.house_bill_off_lading house_bl, rtrim((SELECT TRIM(D.FULL_NAME)  FROM CUSTOMER D WHERE RTRIM(D.AGENT) =RTRIM(C.AGENT)))  DISPLAY_AGENT,  " +
							"CASE WHEN  (SELECT CEIL(SUM(VOLUME)) FROM CARGO I WHERE I.ITEM_KEY =A.ITEM_KEY )>= (SELECT TRIM(CODE_REF) FROM SYS_CODES_LOCAL WHERE CODE_TP ='MAXVOLCFS') THEN 'MELEBIHI BATAS VOLUME'  " +
							"WHEN (SELECT CEIL(SUM(BKG_WEIGHT)) FROM CARGO I WHERE I.ITEM_KEY =A.ITEM_KEY )>= (SELECT TRIM(CODE_REF) FROM SYS_CODES_LOCAL WHERE CODE_TP ='MAXKGCFS') THEN 'MELEBIHI BATAS KILOGRAM'  " +
							"ELSE'OK' END KETERANGAN  from cargo_temp a "+
							"left join item_transact_cargo b on a.cargo_key = b.cargo_key and a.job_order_no = b.job_order_no "+
							"left join vessel_details c on a.ves_id = c.ves_id "+
							"left join cargo_location d on a.cargo_key = d.cargo_key and stk_pch='C' "+
							"left join cargo_invoice_header e on a.job_order_no = e.job_order_no "+
							"left join job_orders_cargo f on a.cargo_key = f.cargo_key and a.job_order_no = f.job_order_no "+
							"left join ( "+
							" select container_key,b.order_no order_dev,b.order_service_code service_dev, "+
							"b.do_no do_dev,to_char(b.active_to_dt,'dd/mm/yyyy') active_dev, to_char(created_date,'dd/mm/yyyy hh24:mi') create_dev,  "+
							"to_char(payment_time,'dd/mm/yyyy hh24:mi') payment_dev,consigne custom_dev from anni_container a join invoice_header b on a.bat_no = b.order_no where container_key = (select item_key from cargo where cargo_key =?) and a.update_time = ( "+
							"select max(update_time) from anni_container where container_key = (select item_key from cargo where cargo_key =?) ) and rownum=1 "+
							") g on a.item_key  = g.container_key where a.cargo_key =? ";

					obj.put("data", ps.getJSONArray(SQL, pmap));
				} else {
					// Same columns as the CARGO_TEMP query, so "data" has one shape whichever
					// table holds the cargo.
					pmap = new PSMap();
					pmap.putVChar(cargoKey);
					pmap.putVChar(cargoKey);
					pmap.putVChar(cargoKey);
					SQL = "select distinct nvl((select upper(stop_desc) from cargo_stop  i where i.cargo_key =a.cargo_key and release_ts is null and rownum=1),'N') stops_cargo,full_name,a.item_no, a.cargo_key,bill_of_lading,cargo_mark,commodity_name,a.hist_flg, trim(cpl_manifest) cpl_manifest,a.customer, " +
							"to_char(a.crt_ts,'dd/mm/yyyy hh24:mi') crt_ts, pkg_type, a.job_order_no, a.arr_car, a.consignee,units_bkg, bkg_weight,bkg_gross,bkg_volume,to_char(stripped_ts,'dd/mm/yyyy') stripped_ts,  " +
							"(select trim(full_name) full_name from customer where customer = a.customer and rownum =1) full_customer,  to_char(trans_ts,'dd/mm/yyyy hh24:mi') delivery_ts, case  " +
							"when a.is_dangerous = 1 then 'Barang Umum'  when a.is_dangerous = 2 then 'Barang Menggangu'  when a.is_dangerous = 3 then 'Barang Merusak'   else 'Barang Berbahaya' end service_cargo, ves_name, " +
							"decode(trans_ts,null,'N','Y') hist,stack,x, (select 'Y' from item_stripp_stuff i where a.item_key = i.item_key) cpl_strip,to_char(e.payment_ts,'dd/mm/yyyy') payment_ts," +
							"to_char(date_of_plan,'dd/mm/yyyy') date_of_plan, to_char(dr_dt,'dd/mm/yyyy hh24:mi') create_ts,f.pib_imp_no,jenis_doc, " +
							"(select descr  from sys_codes_local  where SUBSTR (code_ref, 1, 4) = a.pkg_type AND code_tp = 'PKGTYPE')  kemasan," +
							"c.ves_id||' - '||rtrim(c.ves_name)||' ('||rtrim(in_voyage)||'-'||rtrim(out_voyage)||')' arrival_by,  to_char(c.act_start_work_ts,'dd/mm/yyyy hh24:mi') start_work,  to_char(c.act_dep_ts,'dd/mm/yyyy hh24:mi') dep_ts," +
							"c.agent,in_voyage,out_voyage, no_bc_11,to_char(tgl_bc_11,'dd/mm/yyyy') tgl_bc_11, g.*, case " +
							"when nvl(cpl_manifest,'N') = 'N' then 'Waiting Approval' when nvl(cpl_manifest,'N') = 'Y' then 'Approved' when nvl(cpl_manifest,'N') = 'R' then 'Rejected' else '' end man_sts, a.no_manifest, " +
							"(SELECT SEAL_NO  FROM item where item.item_key = a.item_key) seal_no, a.house_bill_off_lading house_bl, rtrim((SELECT TRIM(L.FULL_NAME)  FROM CUSTOMER L WHERE RTRIM(L.AGENT) =RTRIM(C.AGENT)))  DISPLAY_AGENT,   " +
							"CASE WHEN  (SELECT CEIL(SUM(VOLUME)) FROM CARGO I WHERE I.ITEM_KEY =A.ITEM_KEY )>= (SELECT TRIM(CODE_REF) FROM SYS_CODES_LOCAL WHERE CODE_TP ='MAXVOLCFS') THEN 'MELEBIHI BATAS VOLUME'  " +
							"WHEN (SELECT CEIL(SUM(BKG_WEIGHT)) FROM CARGO I WHERE I.ITEM_KEY =A.ITEM_KEY )>= (SELECT TRIM(CODE_REF) FROM SYS_CODES_LOCAL WHERE CODE_TP ='MAXKGCFS') THEN 'MELEBIHI BATAS KILOGRAM'  " +
							"ELSE'OK' END KETERANGAN  from cargo a "+
							"left join item_transact_cargo b on a.cargo_key = b.cargo_key and a.job_order_no = b.job_order_no "+
							"left join vessel_details c on a.ves_id = c.ves_id "+
							"left join cargo_location d on a.cargo_key = d.cargo_key and stk_pch='C' "+
							"left join cargo_invoice_header e on a.job_order_no = e.job_order_no "+
							"left join job_orders_cargo f on a.cargo_key = f.cargo_key and a.job_order_no = f.job_order_no "+
							"left join ( "+
							" select container_key,b.order_no order_dev,b.order_service_code service_dev, "+
							"b.do_no do_dev,to_char(b.active_to_dt,'dd/mm/yyyy') active_dev, to_char(created_date,'dd/mm/yyyy hh24:mi') create_dev,  "+
							"to_char(payment_time,'dd/mm/yyyy hh24:mi') payment_dev,consigne custom_dev from anni_container a join invoice_header b on a.bat_no = b.order_no where container_key = (select item_key from cargo where cargo_key =?) and a.update_time = ( "+
							"select max(update_time) from anni_container where container_key = (select item_key from cargo where cargo_key =?) ) and rownum=1 "+
							") g on a.item_key  = g.container_key where a.cargo_key =? ";

					obj.put("data", ps.getJSONArray(SQL, pmap));
				}

				pmap = new PSMap();
				pmap.putVChar(cargoKey);
				pmap.putVChar(cargoKey);
				// The UNION drops the duplicate when CARGO and CARGO_TEMP hold the same ITEM_KEY
				// for this cargo.
				SQL = "SELECT ITEM_KEY FROM CARGO WHERE CARGO_KEY =? UNION SELECT ITEM_KEY FROM CARGO_TEMP WHERE CARGO_KEY =?";
				itemKey = ps.getString(SQL, pmap);

				// Binding order follows the placeholders: ITEM_KEY = itemKey, then ATTACH_KEY IN
				// (itemKey, cargoKey). This picks up attachments filed under either the item or
				// the cargo key.
				pmap = new PSMap();
				pmap.putVChar(itemKey);
				pmap.putVChar(itemKey);
				pmap.putVChar(cargoKey);
				SQL = "SELECT CASE WHEN SOURCE = 'MANIFEST' THEN 'House BL' WHEN SOURCE = 'BL' THEN 'Bill of Lading' ELSE '' END SOURCE, CREATE_BY UPLOAD_BY, FILE_NAME, FILE_SAVE, TO_CHAR(CREATE_TS,'DD/MM/YYYY HH24:MI') CREATE_TS_F FROM CARGO_ATTACH ca WHERE item_key = ? AND ATTACH_KEY IN (?,?) ORDER BY CREATE_TS ASC" ;
				obj.put("data1", ps.getJSONArray(SQL, pmap));

				SQL = "SELECT J.*, C.FULL_NAME, TO_CHAR(J.UPD_TS,'DD/MM/YYYY HH24:MI') UPD_TS_F, TO_CHAR(BILLED_AMOUNT,'FM999,999,999.99') BILLED_AMOUNT_F FROM JOB_ORDERS_CARGO J LEFT JOIN CUSTOMER C ON (C.CUSTOMER = J.CUSTOMER) WHERE CARGO_KEY = ? ";
				pmap = new PSMap();
				pmap.putVChar(cargoKey);
				// data2 lists every job order row for this cargo key, with the customer name when
				// one matches.
				obj.put("data2", ps.getJSONArray(SQL, pmap));
			}
			// cd is never changed in this method, so the message always comes from
			// Commons.getErrorMessage(ps,"00").
			obj.put("sts_code", cd);
			if (cd.equalsIgnoreCase("00")) {
				obj.put("sts_message", Commons.getErrorMessage(ps,cd));
			}

		}catch(Exception e){
			// No sts_code is set here. The reply holds only the keys put before the failure.
			e.printStackTrace();
		}finally{
			if (db != null) db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

	public static String findKinerjaTruckList(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd="00";
		String SQL="", whereSQL="";
		String procName="findKinerjaTruckList";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			// the values are bound as parameters of the SQL
			String nocc = Main.trim(jSONObject.get("NOCC")).toUpperCase();
			String vessels = Main.trim(jSONObject.get("VESSELS")).toUpperCase();
			String data="";
			// BOX counts DISC and LOAD items handled by the row's truck under the row's CC on the
			// given vessel. Only trucks whose id starts with '1' are listed, busiest IDLE_JOB
			// first.
			SQL = "SELECT A.*, "+
			"(SELECT COUNT(*) "+
			"FROM ITEM_LOCATION I "+
			"JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY "+
			"WHERE I.CAR_CHE_ID =A.TRUCK "+
			"AND CHE_ID LIKE '0%' "+
			"AND ACTIVITY IN ('DISC','LOAD') "+
			"AND  CHARGE_FLG <> 'N' "+
			"AND CHE_ID =A.CC "+
			"AND (ARR_CAR=? OR DEP_CAR=?)) BOX "+
			" FROM DASHBOARD_TRUCK_REALTIME_LIST A WHERE CC =? AND TRUCK LIKE '1%' ORDER BY IDLE_JOB DESC";
			// Order must match the placeholders: vessels for ARR_CAR and DEP_CAR, then nocc for
			// CC.
			pmap = new PSMap();
			pmap.putVChar(vessels);
			pmap.putVChar(vessels);
			pmap.putVChar(nocc);
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		}finally{
			if (db != null) db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

    /**
     * Each method parses a JSON request, opens its own connection, and returns JSON with "data",
     * "sts_code" and "sts_message". The code is "00" on success and "E9999" on any exception.
     */

	
	public static String findKinerjaCCKPIList(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findKinerjaCCKPIList";
		// The connection is opened outside the try, so a failure here is not reported as E9999.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	        
			// Both keys are upper-cased before binding, so lower-case input still matches.
			String nocc = Main.trim(jSONObject.get("NOCC")).toUpperCase();
			String vessels = Main.trim(jSONObject.get("VESSELS")).toUpperCase();
			
			String data = "";
			
		
			// ROWNUM=1 keeps each operator subquery to one row, limited to moves whose CRT_TS
			// falls inside that KPI row's FROM_TS..TO_TS window. The REPLACE calls turn a
			// BCH_GROSS such as '25.0' into '25'.
			SQL = "SELECT BSHNET, BSH_NET, BCH, REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') BCH_GROSS, BCH_NET,"
					+ "BOX, TEUS,SHIFT,TO_CHAR(FROM_TS,'dd/mm/yyyy hh24:mi') FROM_TIME, TO_CHAR(TO_TS,'dd/mm/yyyy hh24:mi') TO_TIME,WORK_TS, "
					+ " (SELECT (SELECT FULL_NAME FROM CHE_USER U  WHERE TRIM (U.CHE_OPERATOR) = TRIM (I.CHE_OPER)) OPERATOR_CC "
					+ " FROM ITEM_LOCATION I JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY "
					+ " WHERE  ACTIVITY IN ('DISC','LOAD') AND  CHARGE_FLG <> 'N' AND (ARR_CAR= ? OR DEP_CAR= ?)  AND  CHE_ID=? "
					+ "aND I.CHE_OPER IS NOT NULL AND I.CRT_TS BETWEEN FROM_TS AND TO_TS AND ROWNUM=1 "
					+ ")OPERATOR_CC, "
					+ "( "
					+ " SELECT (SELECT FULL_NAME  FROM CHE_USER U  WHERE TRIM (U.CHE_OPERATOR) = TRIM (I.MDT_OPER)) OPERATOR_CC "
					+ " FROM ITEM_LOCATION I JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY "
					+ " WHERE  ACTIVITY IN ('DISC','LOAD') AND  CHARGE_FLG <> 'N' AND (ARR_CAR=? OR DEP_CAR= ?)  AND  CHE_ID=? AND I.MDT_OPER IS NOT NULL AND I.CRT_TS BETWEEN FROM_TS AND TO_TS AND ROWNUM=1 "
					+ ") TALLY "
					+ "  FROM KPI_VESSEL_PERFORMANCE WHERE VES_ID =? AND CHE_ID =? ORDER BY WORK_TS DESC";
			// The binds follow the order of the placeholders. 1-3 and 4-6 are the carrier pair and
			// CHE_ID of the two operator subqueries, and 7-8 are VES_ID and CHE_ID of the outer
			// query. Moving any "?" in the SQL means renumbering these.
			pmap = new PSMap();
			pmap.putVChar(1, vessels);
			pmap.putVChar(2, vessels);
			pmap.putVChar(3, nocc);
			pmap.putVChar(4, vessels);
			pmap.putVChar(5, vessels);
			pmap.putVChar(6, nocc);
			pmap.putVChar(7, vessels);
			pmap.putVChar(8, nocc);
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// A return inside finally overrides every other return and discards any exception
			// still in flight, so the caller always gets a JSON string once the try has started.
			return obj.toJSONString();
		}
	}
	
	public static String findKinerjaCCBoxList(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findKinerjaCCBoxList";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	        
			String nocc = Main.trim(jSONObject.get("NOCC")).toUpperCase();
			String vessels = Main.trim(jSONObject.get("VESSELS")).toUpperCase();
			
			String data = "";
			
		
			// BOX_KON adds to the move count twice the gearbox rows, plus hatch QTY times 5 when
			// EQP_USED is 'Y', times 2 when it is null, and 0 otherwise. For example, 30 moves, 2
			// gearbox rows and a hatch QTY of 3 with 'Y' give 30 + 4 + 15 = 49.
			SQL = "SELECT COUNT(*) BOX, "
					+ " COUNT(*) +NVL((SELECT COUNT(*)*2 FROM ITEM_GEARBOX WHERE VES_ID=? AND CHE_ID =?),0) + "
					+ " NVL((SELECT SUM(CASE "
					+ " WHEN EQP_USED = 'Y'   THEN   QTY * 5 "
					+ " WHEN EQP_USED IS NULL  THEN   QTY * 2  ELSE  0   END)  HATCH_KONV "
					+ " FROM HATCH_MOVES I  WHERE I.VES_ID =? AND CC_NO=?),0) BOX_KON, "
					+ " CHE_ID "
					+ " FROM ITEM_LOCATION I JOIN ITEM J ON I.ITEM_KEY = J.ITEM_KEY WHERE  ACTIVITY IN ('DISC','LOAD') AND  CHARGE_FLG <> 'N' "
					+ "AND (ARR_CAR=? OR DEP_CAR=?) AND CHE_ID=? GROUP BY CHE_ID";
			// The bind order is the gearbox VES_ID and CHE_ID, then the hatch VES_ID and CC_NO,
			// then ARR_CAR, DEP_CAR and CHE_ID of the outer query.
			pmap = new PSMap();
			pmap.putVChar(1, vessels);
			pmap.putVChar(2, nocc);
			pmap.putVChar(3, vessels);
			pmap.putVChar(4, nocc);
			pmap.putVChar(5, vessels);
			pmap.putVChar(6, vessels);
			pmap.putVChar(7, nocc);
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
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
	
	public static String findTruckWaiting(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findTruckWaiting";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	               
			
			String data = "";
			
		
			// Trucks that have not started stuffing. The sticker lookup ignores spaces, hyphens
			// and case in the plate number. FLG_DO is 'N' when any linked DO still has FLG='N',
			// and 'Y' otherwise. NVL keeps TOTAL_UNITS numeric when one side has no rows.
			SQL = " SELECT TRIM(TRUCK_ID)TRUCK_ID,   "
					+ "(SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER,"
					+ "  A.JOB_ORDER_TRUCK, "
					+ " TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING_TIME, " 
					+ " TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME, "
					+ " NVL((SELECT 'N' FROM CARGO_DELIVERY_PLAN I JOIN DO_CFS_FILE  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK AND I.JOB_ORDER_NO = J.JOB_ORDER_NO AND FLG='N' AND ROWNUM=1),'Y') FLG_DO, "
					+ "(SELECT TO_CHAR(max(confirm_ts),'DD/MM/YYYY HH24:MI') FROM CARGO_DELIVERY_PLAN I JOIN DO_CFS_FILE  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK AND I.JOB_ORDER_NO = J.JOB_ORDER_NO AND FLG='Y' ) APPROVE_DO,"
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+ "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS " 
					+ " FROM CTPRE_CARGO A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER  LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK " 
					+ "  WHERE START_STUFFING IS NULL ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDHH24MI')";
			// There are no binds. The request body is parsed only so that input which is not JSON
			// yields E9999.
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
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
	
	
	public static String findTruckProcess(String content) {
		System.out.println("findTruckProcess");
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "findTruckProcess";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
	        
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			String data = "";
			
		
			// Trucks that have started stuffing but not yet ended it, listed in start order at
			// minute precision.
			SQL = "SELECT TRIM(TRUCK_ID)TRUCK_ID,  (SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK"
					+ "  AND ACTIVITY='PICKUPDEL') PICKUP,  "
					+ "( SELECT SUM(UNITS) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK  AND ACTIVITY='PICKUPDEL') UNITS_PICKUP, "
					+ " ( SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') STACKTRUCK, "
					+ " ( SELECT SUM(UNITS) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') UNITS_STACKTRUCK,  "
					+ "(SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER,  "
					+ "NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+  "
					+ "NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO  J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS, "
					+ " A.JOB_ORDER_TRUCK, TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') "
					+ "START_STUFFING_TIME, TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME  "
					+ " FROM CTPRE_CARGO A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER  "
					+ " LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK  "
					+ "WHERE  START_STUFFING IS NOT NULL AND END_STUFFING IS NULL ORDER BY TO_CHAR(START_STUFFING,'YYYYMMDDHH24MI') ";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap)); 
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// The access log is written after the data is fetched. A failed insert replaces the
			// status with A0001 while "data" stays in the response.
			SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Truck CFS");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				// This skips the commit, but finally still closes the connection and returns the
				// same string.
				return obj.toJSONString();
					
			}
			// This commit covers only the CFS_LOG insert.
			ps.commit();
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

    /**
     * Each method opens its own connection, returns a JSON string with "sts_code" and "sts_message",
     * and closes the connection in finally. "00" means success, "E9999" any exception.
     */

	
	@SuppressWarnings("unchecked")
	public static String findTruckPlanning(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckPlanning";
		
		// The connection and PS are created outside the try. A failure here propagates to the
		// caller instead of producing an E9999 response.
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// A0001	Error when insert CFS_LOG
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			// The content must parse to a JSON object. Malformed text or a JSON array ends in the
			// catch with E9999.
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// Read fields
			String addr			= Main.trim(jSONObject.get("ADDR"));
			// Realisation maps the gate-in time to a slot by hour. With START_TIME "0800" and
			// UNTIL_TIME "1200", a gate-in at 11:45 gives "1145", which is inside the slot, and
			// 12:30 gives "1230", which is outside. A gate-in at exactly 12:00 fits both adjacent
			// slots, and ROWNUM=1 takes one of them. A time outside every slot gets a NULL TIME_ID
			// and lands in no column.
			String username		= Main.trim(jSONObject.get("USERNAME"));

			// UNION in realisation merges the same truck seen in both CTPRE_CARGO and
			// CTPRE_CARGO_HIST. UNION ALL between planning and realisation keeps rows whose counts
			// happen to be equal.
			String data			= "";
			
			// Process
			SQL=" SELECT A.*, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME WHERE OI='C' AND TIME_ID=1) "
					+ " MAX_TRUCK1, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME WHERE OI='C' AND TIME_ID=2) "
					+ " MAX_TRUCK2, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME WHERE OI='C' AND TIME_ID=3) "
					+ " MAX_TRUCK3 "
					+ " FROM ( "
					+ " SELECT  SUM(PLANING1) PLANING1,SUM(REALISASI1) REALISASI1, "
					+ " SUM(PLANING2) PLANING2,SUM(REALISASI2) REALISASI2, "
					+ " SUM(PLANING3) PLANING3,SUM(REALISASI3) REALISASI3, "
					+ " PERIODE "
					+ " FROM ( "
					+ " SELECT "
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='1' THEN JUMLAH ELSE 0 END PLANING1, "
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='1' THEN JUMLAH ELSE 0 END REALISASI1,"
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='2' THEN JUMLAH ELSE 0 END PLANING2, "
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='2' THEN JUMLAH ELSE 0 END REALISASI2, "
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='3' THEN JUMLAH ELSE 0 END PLANING3, "
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='3' THEN JUMLAH ELSE 0 END REALISASI3, "
					+ " PERIODE "
					+ " FROM ( "
					+ " SELECT 'PLANING' KETERANGAN, PERIODE, TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT JOB_ORDER_TRUCK, "
					+ " TO_CHAR(EST_GATE_IN,'dd/mm/yyyy') PERIODE, "
					+ " TIME_ID, EST_START_TIME, EST_UNTIL_TIME,COUNT(*) JUMLAH FROM CARGO_DELIVERY_PLAN WHERE TRUNC(EST_GATE_IN) =TRUNC(SYSDATE) "
					+ " AND JOB_ORDER_TRUCK NOT IN ( "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO_HIST WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) AND GATE_OUT_TIME IS NOT NULL "
					+ " UNION "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " ) "
					+ " GROUP BY JOB_ORDER_TRUCK,TIME_ID, EST_START_TIME, EST_UNTIL_TIME,EST_GATE_IN) GROUP BY TIME_ID,PERIODE "
					+ " UNION ALL "
					+ " SELECT 'REALISASI' KETERANGAN,PERIODE, TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT A.JOB_ORDER_TRUCK,  TO_CHAR(GATE_IN_TIME,'dd/mm/yyyy') PERIODE, "
					+ " (SELECT TIME_ID "
					+ " FROM CTVBS_TIME I WHERE "
					+ " OI='C' AND TO_CHAR(GATE_IN_TIME,'hh24mi') BETWEEN SUBSTR(START_TIME,0,2)||'00' AND  SUBSTR(UNTIL_TIME,0,2)||'00' AND ROWNUM=1 "
					+ " ) TIME_ID "
					+ " FROM CARGO_DELIVERY A JOIN CTPRE_CARGO_HIST B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK "
					+ " WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " UNION "
					+ " SELECT A.JOB_ORDER_TRUCK,  TO_CHAR(GATE_IN_TIME,'dd/mm/yyyy') PERIODE, "
					+ " (SELECT TIME_ID "
					+ " FROM CTVBS_TIME I WHERE "
					+ " OI='C' AND TO_CHAR(GATE_IN_TIME,'hh24mi') BETWEEN SUBSTR(START_TIME,0,2)||'00' AND  SUBSTR(UNTIL_TIME,0,2)||'00' AND ROWNUM=1 "
					+ " ) TIME_ID "
					+ " FROM CARGO_DELIVERY A JOIN CTPRE_CARGO B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK "
					+ " WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " ) GROUP BY "
					+ " TIME_ID,PERIODE "
					+ " ) "
					+ ") GROUP BY PERIODE) A";
			pmap	= new PSMap();
			
			// The query yields one row per PERIODE, which is today only, so "data" is an empty
			// array when there are no planned or realised trucks.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Log
			SQL="INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - Planning Delivery");
			pmap.putVChar(3, addr);
			
			// "data" is already in obj, so a failed log insert still returns the rows, with code
			// A0001. Commit runs only after the log row is written.
			if (!ps.processDML(SQL, pmap))	{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				
				return obj.toJSONString();
			}
			else
				ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// Because this return is in finally, it replaces the early return above and discards
			// any exception thrown inside the catch block. The caller always gets obj as it stands
			// at that point.
			return obj.toJSONString();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static String findTruckPlanningTo(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckPlanning";
		
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			// Planning rows here are for tomorrow (SYSDATE+1), but the exclusion still uses
			// today's gate-ins. Only PLANING rows are produced, so every REALISASI column sums to
			// 0.
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// Read fields
			String addr			= Main.trim(jSONObject.get("ADDR"));
			String username		= Main.trim(jSONObject.get("USERNAME"));
			
			String data			= "";
			
			// Process
			SQL=" SELECT A.*, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME  WHERE  OI='C' AND TIME_ID=1) "
					+ " MAX_TRUCK1, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME  WHERE  OI='C' AND TIME_ID=2) "
					+ " MAX_TRUCK2, "
					+ " (SELECT MAX_TRUCK FROM CTVBS_TIME  WHERE  OI='C' AND TIME_ID=3) "
					+ " MAX_TRUCK3 "
					+ " FROM ( "
					+ " SELECT  SUM(PLANING1) PLANING1,SUM(REALISASI1) REALISASI1, "
					+ " SUM(PLANING2) PLANING2,SUM(REALISASI2) REALISASI2, "
					+ " SUM(PLANING3) PLANING3,SUM(REALISASI3) REALISASI3, "
					+ " PERIODE "
					+ " FROM ( "
					+ " SELECT "
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='1' THEN JUMLAH ELSE 0 END PLANING1,"
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='1' THEN JUMLAH ELSE 0 END REALISASI1,"
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='2' THEN JUMLAH ELSE 0 END PLANING2,"
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='2' THEN JUMLAH ELSE 0 END REALISASI2,"
					+ " CASE WHEN KETERANGAN='PLANING' AND TIME_ID='3' THEN JUMLAH ELSE 0 END PLANING3,"
					+ " CASE WHEN KETERANGAN='REALISASI' AND TIME_ID='3' THEN JUMLAH ELSE 0 END REALISASI3,"
					+ " PERIODE "
					+ " FROM ("
					+ " SELECT 'PLANING' KETERANGAN, PERIODE, TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT JOB_ORDER_TRUCK, "
					+ " TO_CHAR(EST_GATE_IN,'dd/mm/yyyy') PERIODE, "
					+ " TIME_ID, EST_START_TIME, EST_UNTIL_TIME,COUNT(*) JUMLAH FROM CARGO_DELIVERY_PLAN WHERE TRUNC(EST_GATE_IN) =TRUNC(SYSDATE+1) "
					+ " AND JOB_ORDER_TRUCK NOT IN ( "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO_HIST WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) AND GATE_OUT_TIME IS NOT NULL "
					+ " UNION "
					+ " SELECT JOB_ORDER_TRUCK FROM CTPRE_CARGO WHERE TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) "
					+ " ) "
					+ " GROUP BY JOB_ORDER_TRUCK,TIME_ID, EST_START_TIME, EST_UNTIL_TIME,EST_GATE_IN) GROUP BY TIME_ID,PERIODE "
					+ " ) "
					+ " ) GROUP BY PERIODE) A";
			pmap	= new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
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
	
	@SuppressWarnings("unchecked")
	public static String findTruckFinish(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckFinish";
		
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			// The request body is parsed but no field from it is read. It only has to be a valid
			// JSON object.
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// TRUCK_ID is matched to PLAT_NOMOR ignoring spaces, hyphens and case, so "b 1234-xy"
			// matches "B1234XY". TOTAL_UNITS treats a missing plan or delivery sum as 0: plan 5
			// and no delivery gives 5. There is no date filter, and the ordering is chronological
			// because 'YYYYMMDDHH24MI' is fixed width.
			String data			= "";
			
			// Process
			SQL="SELECT TRIM(TRUCK_ID)TRUCK_ID,  "
					+ " (SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='PICKUPDEL') PICKUP, "
					+ " ( SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') STACKTRUCK, "
					+ " (SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER, "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+ "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS, "
					+ " A.JOB_ORDER_TRUCK, TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING_TIME, TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME "
					+ "  FROM CTPRE_CARGO A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER "
					+ " LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK "
					+ " WHERE END_STUFFING IS NOT NULL ORDER BY TO_CHAR(END_STUFFING,'YYYYMMDDHH24MI') ";
			
			pmap	= new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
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
	
	@SuppressWarnings("unchecked")
	public static String findTruckHistory(String content) {
		// Declaration
		JSONObject obj = new JSONObject();
		Database db					= null;
		String cd					= "00";
		String SQL					= "";
		String whereSQL				= "";
		String procName				= "findTruckHistory";
		
		db = Main.createAndConnectDB();
		PS ps						=new PS(db, true);
		
		ps.setShowSQL(true);
		// End of declaration
		// Message
		// 00		Suceess Add Data!
		// E9999	Error when insert process...
		
		try {
			PSMap pmap				= new PSMap();
 			
			JSONParser parser		= new JSONParser();
			JSONObject jSONObject	= (JSONObject) parser.parse(content);
			
			// This counts trucks that gated in and out today, per slot. The outer SUM/MAX without
			// GROUP BY returns exactly one row, with NULL values when no truck qualifies. MAX is
			// used because MAX_n is the same on every row.
			String data			= "";
			
			// Process
			SQL=" SELECT  SUM(TIME_1) TIME_1,  MAX(MAX_1) MAX_1,  SUM(TIME_2) TIME_2,  MAX(MAX_2) MAX_2,  SUM(TIME_3) TIME_3,  MAX(MAX_3) MAX_3  FROM"
					+ " ( SELECT  CASE WHEN TIME_ID=1 THEN SUM(JUMLAH) ELSE 0 END TIME_1, "
					+ " (select MAX_TRUCK from CTVBS_TIME where oi='C' AND TIME_ID=1) MAX_1, "
					+ " CASE WHEN TIME_ID=2 THEN SUM(JUMLAH) ELSE 0 END TIME_2, "
					+ " (select MAX_TRUCK from CTVBS_TIME where oi='C' AND TIME_ID=2) MAX_2, "
					+ " CASE WHEN TIME_ID=3 THEN SUM(JUMLAH) ELSE 0 END TIME_3, "
					+ " (select MAX_TRUCK from CTVBS_TIME where oi='C' AND TIME_ID=3) MAX_3 "
					+ " FROM ( SELECT TIME_ID, COUNT(*) JUMLAH FROM ( "
					+ " SELECT TRIM(TRUCK_ID)TRUCK_ID,  "
					+ " (SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='PICKUPDEL') PICKUP, "
					+ " ( SELECT LISTAGG(TALLY,', ') WITHIN GROUP (ORDER BY TALLY) FROM MON_ACTIVITY_CARGO I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK "
					+ " AND ACTIVITY='STACKTRUCK') STACKTRUCK, "
					+ " (SELECT STIKER FROM TRUCK_CFS I WHERE UPPER(REPLACE(REPLACE(PLAT_NOMOR,' ',''),'-',''))=UPPER(REPLACE(REPLACE(TRUCK_ID,' ',''),'-','')) AND ROWNUM=1) STIKER,"
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY_PLAN I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK),0)+ "
					+ " NVL((SELECT SUM(UNITS_ACT) FROM CARGO_DELIVERY I JOIN CARGO "
					+ " J ON I.CARGO_KEY = J.CARGO_KEY WHERE I.JOB_ORDER_TRUCK =A.JOB_ORDER_TRUCK ),0) TOTAL_UNITS, "
					+ " A.JOB_ORDER_TRUCK, "
					+ " TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN, "
					+ " (SELECT TIME_ID "
					+ " FROM CTVBS_TIME I WHERE "
					+ " OI='C' AND TO_CHAR(GATE_IN_TIME,'hh24mi') BETWEEN SUBSTR(START_TIME,0,2)||'00' AND  SUBSTR(UNTIL_TIME,0,2)||'00' AND ROWNUM=1 "
					+ " ) TIME_ID, "
					+ " FULL_NAME, TO_CHAR(START_STUFFING,'DD/MM/YYYY HH24:MI') START_STUFFING_TIME, TO_CHAR(END_STUFFING,'DD/MM/YYYY HH24:MI') END_STUFFING_TIME "
					+ " FROM CTPRE_CARGO_HIST A LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER "
					+ " LEFT JOIN ITEM_STUFFING C ON A.JOB_ORDER_TRUCK = C.JOB_ORDER_TRUCK "
					+ " WHERE "
					+ " TRUNC(GATE_IN_TIME) =TRUNC(SYSDATE) AND "
					+ " TRUNC(GATE_OUT_TIME) =TRUNC(SYSDATE) "
					+ " ORDER BY TO_CHAR(END_STUFFING,'YYYYMMDDHH24MI') "
					+ " ) GROUP BY TIME_ID "
					+ " ) A GROUP BY TIME_ID)";
			
			pmap	= new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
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
					SQL = "SELECT 'Y' FROM ( SELECT UNITS_BKG,NVL((SELECT SUM(UNITS)FROM CARGO_LOCATION  WHERE ACTIVITY='PICKUP' AND CARGO_KEY =?"
							+ "),0)+? STRIPPING FROM CARGO WHERE CARGO_KEY =? "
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
							+ " FROM CARGO_LOCATION WHERE CARGO_KEY =? AND STK_PCH ='C' AND STACK =? AND UPPER(X)=UPPER(?) ";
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

    /**
     * Static request handlers that parse a JSON payload, run a few guarded queries
     * and DML statements against the database, and return a JSON status string for
     * container, exception, gate-in and gate-out saves.
     */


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


    /**
     * Saves the end of a stripping: parses the incoming JSON, validates the pallet count
     * and writes the related cargo, item and audit records.
     */
    public static String SaveEndStripping(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);
        PSMap pmap = new PSMap();
        String billof = "", status = "", remaks = "";
        boolean isTrue=true;

        try {
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String cargo = Main.trim(jSONObject.get("CARGO"));
            String item = Main.trim(jSONObject.get("ITEM"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String val = Main.trim(jSONObject.get("VAL"));
            String block = Main.trim(jSONObject.get("BLOCK"));
            String strippingunits = Main.trim(jSONObject.get("STRIPPINGUNITS"));
            String restunits = Main.trim(jSONObject.get("RESTUNITS"));
            String cheid = Main.trim(jSONObject.get("CHEID"));
            String operator = Main.trim(jSONObject.get("CHEOPER"));
            String pallets = Main.trim(jSONObject.get("PALLETS"));
            String keyvalue = Main.trim(jSONObject.get("KEYVALUE"));
            String name = Main.trim(jSONObject.get("NAMEUSER"));
            billof = Main.trim(jSONObject.get("BILLOF"));
            remaks = Main.trim(jSONObject.get("REMAKS"));
            status = Main.trim(jSONObject.get("STATUS"));
            String stripping_time = Main.trim(jSONObject.get("STRIPPING_TIME"));
            String keterangan = Main.trim(jSONObject.get("KETERANGAN"));
            String kosong = "0";
            String complete = "N";
            String addr = Main.trim(jSONObject.get("ADDR"));
            String SQL = "";

            if (isNumeric(pallets)) {
                System.out.println("Input is a number: " + pallets);
                isTrue = true;
            } else {
                System.out.println("Input is not a number. Please enter a valid number.");
                isTrue = false;
                obj.put("sts_code", "00");
                obj.put("sts_message", "Inputan Pallet harus angka");
                return obj.toJSONString();
            }
            
            if (isTrue) {
                SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND CHARGE_FLG='P' ";
                pmap = new PSMap();
                pmap.putVChar(1, cargo);
                pmap.putVChar(2, keyvalue);
                ArrayList<HashMap> cargo_log = ps.getArrMap(SQL, pmap);
                if (!cargo_log.isEmpty()) {

                    SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND STK_PCH='C'";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    pmap.putVChar(2, keyvalue);
                    cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        SQL = "UPDATE CARGO_LOCATION A SET STK_PCH='H',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND KEYVALUE=? AND ACTIVITY=? ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        pmap.putVChar(3, "PICKUP");
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0003");
                            obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        }
                        ps.commit();
                    }
                    SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND CHARGE_FLG='P' AND UNITS=? AND KEYVALUE =? AND ACTIVITY='PICKUP' ";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    pmap.putVChar(2, strippingunits);
                    pmap.putVChar(3, keyvalue);
                    cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        SQL = "UPDATE CARGO_LOCATION A SET CHARGE_FLG='N',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND UNITS=? AND KEYVALUE =? AND ACTIVITY='PICKUP' ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, strippingunits);
                        pmap.putVChar(3, keyvalue);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0003");
                            obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        }
                        ps.commit();

                        SQL = "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS,ACTIVITY,PALLETS,TALLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE,?,?,?)";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, "C");
                        pmap.putVChar(3, "CFS");
                        pmap.putVChar(4, "Y");
                        pmap.putVChar(5, val);
                        pmap.putVChar(6, block.toUpperCase());
                        pmap.putVChar(7, block.toUpperCase());
                        pmap.putVChar(8, " ");
                        pmap.putVChar(9, keyvalue);
                        pmap.putVChar(10, "Y");
                        pmap.putVChar(11, strippingunits);
                        pmap.putVChar(12, cheid);
                        pmap.putVChar(13, operator);
                        pmap.putVChar(14, "N");
                        pmap.putVChar(15, "PICKPLACE");
                        pmap.putVChar(16, pallets);
                        pmap.putVChar(17, name);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0004");
                            obj.put("sts_message", "Error when insert data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        }
                        ps.commit();

                        SQL = "SELECT 'Y' FROM CARGO_LOCATION_DETAILS WHERE CARGO_KEY =? AND ACTIVITY='PICKPLACE' AND KEYVALUE=?  ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        ArrayList<HashMap> cargo_dtl = ps.getArrMap(SQL, pmap);
                        if (cargo_dtl.isEmpty()) {
                            SQL = "INSERT INTO CARGO_LOCATION_DETAILS (CARGO_KEY, KEYVALUE, ACTIVITY, STATUS, REMARKS,   IMG_PATH, FLG)"
                                    + "VALUES (?,?,?,?,?, "
                                    + "(select IMG_PATH from cfs_upload_file where cfs_key = ? and cargo_key =? and activity= 'PICKPLACE' and create_by =? and rownum=1 ),  ? ) ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            pmap.putVChar(2, keyvalue);
                            pmap.putVChar(3, "PICKPLACE");
                            pmap.putVChar(4, status);
                            pmap.putVChar(5, keterangan.toUpperCase());
                            pmap.putVChar(6, stripping_time);
                            pmap.putVChar(7, cargo);
                            pmap.putVChar(8, username);
                            pmap.putVChar(9, "N");
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0001");
                                obj.put("sts_message", "Error when insert [CARGO_LOCATION_DETAILS]");
                                return obj.toJSONString();
                            }
                            ps.commit();
                        }
                    }

                    SQL = "SELECT 'Y' FROM (  SELECT UNITS_BKG,  ( SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.ACTIVITY='PICKPLACE' AND CHARGE_FLG='N' AND I.CARGO_KEY =A.CARGO_KEY)  STACK_CARGO  FROM CARGO A WHERE CARGO_KEY =?) WHERE (UNITS_BKG = STACK_CARGO) OR (STACK_CARGO >UNITS_BKG)";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        SQL = "UPDATE CARGO A SET PLAN='Y', CPLT_STR='Y',STRIPPED_TS=SYSDATE WHERE CARGO_KEY =? ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0001");
                            obj.put("sts_message", "Error when update data [CARGO]");
                            return obj.toJSONString();
                        }
                        ps.commit();
                    }
                    String kode = "", hari = "", kodehari = "", pass_encrypt = "", no_ba = "";
                    SQL = "SELECT 'Y' FROM ( SELECT SUM(STRIPPING)STRIPPING, SUM(TOTAL_BL)TOTAL_BL FROM ( SELECT CASE WHEN CPLT_STR ='Y' THEN 1 ELSE 0 END STRIPPING, 1 TOTAL_BL FROM CARGO WHERE ITEM_KEY =? ) ) WHERE STRIPPING= TOTAL_BL";
                    pmap = new PSMap();
                    pmap.putVChar(1, item);
                    ArrayList<HashMap> array_data = ps.getArrMap(SQL, pmap);
                    if (!array_data.isEmpty()) {
                        SQL = "UPDATE ITEM_STRIPPING A SET END_STRIPPING=SYSDATE,HIST_FLG='Y' WHERE ITEM_KEY =? ";
                        pmap = new PSMap();
                        pmap.putVChar(1, item);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0003");
                            obj.put("sts_message", "Error when update data [ITEM_STRIPPING]");
                            return obj.toJSONString();
                        }
                        ps.commit();

                        SQL = "SELECT 'Y' FROM BA_CFS_STRIPPING WHERE ITEM_KEY =?";
                        pmap = new PSMap();
                        pmap.putVChar(1, item);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (cargo_log.isEmpty()) {
                            new ArrayList<>();
                            SQL = "SELECT E_COKLIT.NEXTVAL KODE,TO_CHAR(SYSDATE,'yyyymmddhh24miss') HARI, 'CFS/'|| TO_CHAR(BA_STRIPPING.NEXTVAL,'fm00000')||'/COMP-STRIP/'||TO_CHAR(SYSDATE,'DD/MM')||'/TPSM' NO_BA FROM DUAL";
                            pmap = new PSMap();
                            ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
                            while (!ArrMap.isEmpty()) {
                                HashMap hmData = ArrMap.get(0);
                                kode = Main.trim(hmData.get("KODE"));
                                hari = Main.trim(hmData.get("HARI"));
                                no_ba = Main.trim(hmData.get("NO_BA"));
                                ArrMap.remove(0);
                            }

                            kodehari = kode + hari;

                            try {
                                pass_encrypt = Commons.encrypt(kodehari, "<ENCRYPTION_KEY>");
                            } catch (Exception ex) {
                                Logger.getLogger(Commons.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            complete = "Y";

                            SQL = " INSERT INTO BA_CFS_STRIPPING (ITEM_KEY, ITEM_NO,NO_BA, POSITION,CREATE_BY, FULL_NAME,QRCODE )VALUES(?,(select item_no from item where ITEM_KEY =?),?,?,?,?,?)";
                            pmap = new PSMap();
                            pmap.putVChar(1, item);
                            pmap.putVChar(2, item);
                            pmap.putVChar(3, no_ba);
                            pmap.putVChar(4, "TALLY");
                            pmap.putVChar(5, username);
                            pmap.putVChar(6, name);
                            pmap.putVChar(7, pass_encrypt);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when insert data [BA_CFS_STRIPPING]");
                                return obj.toJSONString();
                            }
                            ps.commit();
                        }
                    }
                }
            }

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Stripping - Save Pick Place");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

            if (complete.trim().equalsIgnoreCase("Y")) {
                obj.put("sts_code", "00");
                obj.put("sts_message", "Suceess COMPLETE STRIPPING");
            } else {
                obj.put("sts_code", "00");
                obj.put("sts_message", "Suceess place " + billof + " Status " + status + " " + remaks);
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


    public static String SaveEndDelivery(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String remarks = "";
        String procName = "SaveEndDelivery";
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
            String namauser = Main.trim(jSONObject.get("NAMEUSER"));
            String truck = Main.trim(jSONObject.get("TRUCK"));
            String pallet = Main.trim(jSONObject.get("PALLETS"));
            String strippingunits = Main.trim(jSONObject.get("STRIPPINGUNITS"));
            String restunits = Main.trim(jSONObject.get("RESTUNITS"));
            String cheid = Main.trim(jSONObject.get("CHEID"));
            String operator = Main.trim(jSONObject.get("CHEOPER"));
            String joborder = Main.trim(jSONObject.get("JOBORDER"));
            String keyvalue = Main.trim(jSONObject.get("KEYVALUE"));
            String stripping_time = Main.trim(jSONObject.get("STRIPPING_TIME"));
            String remaksdtl = Main.trim(jSONObject.get("REMAKS"));
            String status = Main.trim(jSONObject.get("STATUS"));
            String kosong = "0";
            boolean isTrue = true;
            if (!isNumeric(pallet)) {
                System.out.println("Input is not a number. Please enter a valid number.");
                isTrue = false;
                obj.put("sts_code", "00");
                obj.put("sts_message", "Inputan Pallet harus angka");
                return obj.toJSONString();
            } else {
                System.out.println("Input is a number: " + pallet);

                if (isTrue == true) {
                    //cek cargo PICKUPDEL dengan CHARGE_FLG P
                    SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND CHARGE_FLG='P'  AND ACTIVITY='PICKUPDEL' ";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    pmap.putVChar(2, keyvalue);
                    ArrayList<HashMap> cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        // locations already stacked (STK_PCH 'C') are marked 'H'
                        SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND STK_PCH='C'";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (!cargo_log.isEmpty()) {
                            SQL = "UPDATE CARGO_LOCATION A SET STK_PCH='H',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND KEYVALUE=? AND ACTIVITY=? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            pmap.putVChar(2, keyvalue);
                            pmap.putVChar(3, "PICKUPDEL");
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                        }
                        SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND CHARGE_FLG='P' AND UNITS=? AND ACTIVITY='PICKUPDEL' ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        pmap.putVChar(3, strippingunits);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (!cargo_log.isEmpty()) {
                            SQL = "UPDATE CARGO_LOCATION A SET CHARGE_FLG='N',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND UNITS=? AND KEYVALUE =?  AND ACTIVITY='PICKUPDEL' ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            pmap.putVChar(2, strippingunits);
                            pmap.putVChar(3, keyvalue);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                        }

                        // insert cargo location
                        SQL = "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS,ACTIVITY,PALLETS, TALLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE,?,?,?)";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, "C");
                        pmap.putVChar(3, truck);
                        pmap.putVChar(4, "T");
                        pmap.putVChar(5, " ");
                        pmap.putVChar(6, " ");
                        pmap.putVChar(7, " ");
                        pmap.putVChar(8, " ");
                        pmap.putVChar(9, keyvalue);
                        pmap.putVChar(10, "Y");
                        pmap.putVChar(11, strippingunits);
                        pmap.putVChar(12, cheid);
                        pmap.putVChar(13, operator);
                        pmap.putVChar(14, "N");
                        pmap.putVChar(15, "STACKTRUCK");
                        pmap.putVChar(16, pallet);
                        pmap.putVChar(17, namauser);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0004");
                            obj.put("sts_message", "Error when insert data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        } else {
                            ps.commit();
                        }

                        // insert cargo location details with the uploaded image path
                        SQL = "INSERT INTO CARGO_LOCATION_DETAILS (CARGO_KEY, KEYVALUE, ACTIVITY, STATUS, REMARKS, IMG_PATH, FLG)"
                                + "VALUES (?,?,?,?,?, "
                                + "(select trim(IMG_PATH) from cfs_upload_file where cfs_key = ? and cargo_key =? and activity= 'STACKTRUCK' and create_by =? and rownum=1 ),  ? ) ";

                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        pmap.putVChar(3, "STACKTRUCK");
                        pmap.putVChar(4, status);
                        pmap.putVChar(5, remaksdtl.toUpperCase());
                        pmap.putVChar(6, stripping_time);
                        pmap.putVChar(7, cargo);
                        pmap.putVChar(8, username);
                        pmap.putVChar(9, "N");
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0001");
                            obj.put("sts_message", "Error when insert [CARGO_LOCATION_DETAILS]");
                            return obj.toJSONString();
                        } else {
                            ps.commit();
                        }

                        // insert cargo_delivery
                        SQL = "SELECT 'Y' FROM ( SELECT UNITS_BKG, (SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.ACTIVITY='PICKUPDEL' AND CHARGE_FLG='N' AND I.CARGO_KEY =A.CARGO_KEY)  STACK_CARGO  FROM CARGO A WHERE CARGO_KEY =?) WHERE (UNITS_BKG = STACK_CARGO) OR (STACK_CARGO >UNITS_BKG)";

                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (!cargo_log.isEmpty()) {
                            // update cargo

                            SQL = "UPDATE CARGO A SET DEP_CAR=?, DEP_TS=SYSDATE,STUFFED_TS=SYSDATE WHERE CARGO_KEY =? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, truck);
                            pmap.putVChar(2, cargo);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0001");
                                obj.put("sts_message", "Error when update data [CARGO]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            SQL = "INSERT INTO CARGO_DELIVERY (CARGO_KEY, ITEM_KEY, TRUCK_ID, JOB_ORDER_NO, JOB_ORDER_TRUCK, BILL_OF_LADING, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME, TIME_ID, CUSTOMER, CREATE_TIME, CREATE_BY, REMARKS, HIST_FLG, STACK, UNITS, STACK_DATE) "
                                    + "SELECT CARGO_KEY, ITEM_KEY, ? TRUCK_ID, JOB_ORDER_NO, JOB_ORDER_TRUCK, BILL_OF_LADING, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME, TIME_ID, "
                                    + "CUSTOMER, CREATE_TIME, CREATE_BY,'" + remarks + "' REMARKS, "
                                    + "HIST_FLG, STACK, UNITS,SYSDATE STACK_DATE FROM CARGO_DELIVERY_PLAN WHERE CARGO_KEY =?";
                            pmap = new PSMap();
                            pmap.putVChar(1, truck.toUpperCase());
                            pmap.putVChar(2, cargo);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when insert data [CARGO_DELIVERY]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            SQL = "DELETE CARGO_DELIVERY_PLAN WHERE CARGO_KEY =?";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when deleted data [CARGO_DELIVERY_PLAN]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            SQL = "SELECT 'Y' FROM ITEM_TRANSACT_CARGO A WHERE CARGO_KEY =? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            cargo_log = ps.getArrMap(SQL, pmap);
                            if (cargo_log.isEmpty()) {
                                SQL = "INSERT INTO ITEM_TRANSACT_CARGO (ITEM_KEY, CARGO_KEY, STUFF_STRIP, UNITS, JOB_ORDER_NO, JOB_STS, CHE_ID, CHE_OPER, TRANS_TS, UPD_TS) "
                                        + " SELECT ITEM_KEY, CARGO_KEY,'D' STUFF_STRIP, UNITS_BKG UNITS, JOB_ORDER_NO,'Y' JOB_STS,'DIC' CHE_ID,'CFS' CHE_OPER, DEP_TS TRANS_TS, SYSDATE UPD_TS FROM   CARGO where cargo_key =? AND CARGO_KEY NOT IN (SELECT CARGO_KEY FROM ITEM_TRANSACT_CARGO A WHERE cargo_key =?)";
                                pmap = new PSMap();
                                pmap.putVChar(1, cargo);
                                pmap.putVChar(2, cargo);
                                if (!ps.processDML(SQL, pmap)) {
                                    obj.put("sts_code", "A0003");
                                    obj.put("sts_message", "Error when insert data [ITEM_TRANSACT_CARGO]");
                                    return obj.toJSONString();
                                } else {
                                    ps.commit();
                                }
                            }

                        }

                        SQL = "  SELECT * FROM (SELECT COUNT(*) JUMLAH FROM CARGO_DELIVERY_PLAN WHERE JOB_ORDER_TRUCK=?) WHERE JUMLAH<=0";
                        pmap = new PSMap();
                        pmap.putVChar(1, joborder);
                        ArrayList<HashMap> array_data = ps.getArrMap(SQL, pmap);
                        if (!array_data.isEmpty()) {
                            SQL = "UPDATE ITEM_STUFFING A SET END_STUFFING=SYSDATE,HIST_FLG='Y' WHERE JOB_ORDER_TRUCK =? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, joborder);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when update data [ITEM_STRIPPING]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            // insert to BA_CFS_STUFFING
                            SQL = "SELECT 'Y' FROM BA_CFS_STUFFING WHERE JOB_ORDER_TRUCK =?";
                            pmap = new PSMap();
                            pmap.putVChar(1, joborder);
                            cargo_log = ps.getArrMap(SQL, pmap);
                            if (cargo_log.isEmpty()) {
                                String kodehari = "";
                                String kode = "";
                                String hari = "";
                                String pass_encrypt = "";
                                String ba_no = "";
                                ArrayList<HashMap> user = new ArrayList<HashMap>();
                                SQL = "SELECT  E_COKLIT.NEXTVAL KODE,TO_CHAR(SYSDATE,'yyyymmddhh24miss') HARI,'CFS/'|| TO_CHAR(BA_STUFFING.NEXTVAL,'fm00000')||'/COMP-STUFF/'||TO_CHAR(SYSDATE,'DD/MM')||'/TPSM' BA_NO FROM DUAL";
                                pmap = new PSMap();
                                ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
                                while (!ArrMap.isEmpty()) {
                                    HashMap hmData = ArrMap.get(0);
                                    kode = Main.trim(hmData.get("KODE"));
                                    hari = Main.trim(hmData.get("HARI"));
                                    ba_no = Main.trim(hmData.get("BA_NO"));
                                    ArrMap.remove(0);
                                }

                                kodehari = kode + hari;
                                try {
                                    pass_encrypt = Commons.encrypt(kodehari, "CHANGE_ME");
                                } catch (Exception ex) {
                                    Logger.getLogger(Commons.class.getName()).log(Level.SEVERE, null, ex);
                                    System.out.println("gagal");
                                }

                                SQL = " INSERT INTO BA_CFS_STUFFING (JOB_ORDER_TRUCK,NO_BA, POSITION,CREATE_BY, FULL_NAME,QRCODE )"
                                        + "VALUES(?,?,?,?,?,?)";
                                pmap = new PSMap();
                                pmap.putVChar(1, joborder);
                                pmap.putVChar(2, ba_no);
                                pmap.putVChar(3, "TALLY");
                                pmap.putVChar(4, username);
                                pmap.putVChar(5, namauser);
                                pmap.putVChar(6, pass_encrypt);
                                if (!ps.processDML(SQL, pmap)) {
                                    obj.put("sts_code", "A0003");
                                    obj.put("sts_message", "Error when insert data [BA_CFS_STUFFING]");
                                    return obj.toJSONString();
                                } else {
                                    ps.commit();
                                }
                            }
                        }
                    }

                }

            }

            obj.put("sts_code", "00");
            obj.put("sts_message", "Suceess STACK TRUCK " + truck);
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

    /**
     * Static request handlers that read JSON input, run database queries through
     * PS, and return JSON strings with a status code and message.
     */


    public static String SaveBADelivery(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "SaveBADelivery";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String status = Main.trim(jSONObject.get("STATUS"));
            String fullname = Main.trim(jSONObject.get("FULLNAME"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String namauser = Main.trim(jSONObject.get("NAMEUSER"));
            String joborder = Main.trim(jSONObject.get("JOBORDER"));

            SQL = "SELECT 'Y' FROM BA_CFS_STUFFING_APPROVAL WHERE JOB_ORDER_TRUCK=? AND TRIM(POSITION)=TRIM(?)";
            pmap.putVChar(1, joborder);
            pmap.putVChar(2, status);
            ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL, pmap);
            if (cargo_log.isEmpty()) {

                String kodehari = "";
                String kode = "";
                String hari = "";
                String pass_encrypt = "";
                ArrayList returnValue = new ArrayList();
                SQL = "SELECT  E_COKLIT.NEXTVAL KODE,TO_CHAR(SYSDATE,'yyyymmddhh24miss') HARI FROM DUAL";
                pmap = new PSMap();
                ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
                while (!ArrMap.isEmpty()) {
                    HashMap hmData = ArrMap.get(0);
                    kode = Main.trim(hmData.get("KODE"));
                    hari = Main.trim(hmData.get("HARI"));
                    ArrMap.remove(0);
                }

                kodehari = kode + hari;

                try {
                    pass_encrypt = Commons.encrypt(kodehari, Main.setting("qrcode.delivery.key"));
                } catch (Exception ex) {
                    Logger.getLogger(Commons.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println("gagal");
                }

                SQL = "INSERT INTO BA_CFS_STUFFING_APPROVAL (JOB_ORDER_TRUCK, POSITION,FULL_NAME,QRCODE,CREATE_DATE,CREATE_BY,CREATE_NAME) VALUES (?,?,?,?,SYSDATE,?,?)";
                pmap = new PSMap();
                pmap.putVChar(1, joborder);
                pmap.putVChar(2, status);
                pmap.putVChar(3, fullname.toUpperCase());
                pmap.putVChar(4, pass_encrypt);
                pmap.putVChar(5, username);
                pmap.putVChar(6, namauser);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0004");
                    obj.put("sts_message", "Error when insert data [CARGO_LOCATION]");
                    return obj.toJSONString();
                }

                ps.commit();
            }

            // Both the driver and the forwarder must have approved before the stuffing is flagged
            SQL = "SELECT 'Y' FROM (  SELECT  NVL((SELECT 'Y' FROM BA_CFS_STUFFING_APPROVAL I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK  AND POSITION ='DRIVER'),'N') DRIVER,  NVL((SELECT 'Y' FROM BA_CFS_STUFFING_APPROVAL I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK  AND POSITION ='FORWARDER'),'N') FORWARDER  FROM BA_CFS_STUFFING A WHERE JOB_ORDER_TRUCK=? AND FLG='N') WHERE DRIVER = 'Y' AND FORWARDER='Y' ";
            pmap = new PSMap();
            pmap.putVChar(1, joborder);
            cargo_log = ps.getArrMapNoClear(SQL, pmap);
            if (!cargo_log.isEmpty()) {
                SQL = "UPDATE BA_CFS_STUFFING A SET FLG='Y' WHERE JOB_ORDER_TRUCK =? ";
                pmap = new PSMap();
                pmap.putVChar(1, joborder);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0003");
                    obj.put("sts_message", "Error when update data [BA_CFS_STUFFING]");
                    return obj.toJSONString();
                }

                ps.commit();
            }

            obj.put("sts_code", "00");
            obj.put("sts_message", "Suceess APPROVED " + status + fullname);

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    public static String findContainerList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "findContainerList";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));

            SQL = "SELECT CONTAINER_KEY, CONTAINER_NO, CTR_SIZE,A.CTR_TYPE, CTR_STATUS,VES_NAME,CONSIGNE,CASE WHEN A.SERVICE_CD ='RSL' THEN 'REGULER' ELSE'PJT' END JENIS FROM ANNI_CONTAINER A JOIN ITEM B ON CONTAINER_KEY = B.ITEM_KEY LEFT JOIN CARGO_ATTACH C ON B.ITEM_KEY = C.ITEM_KEY  AND SOURCE='PETIKEMAS'  AND C.FLG='Y' WHERE A.SERVICE_CD IN ('RSL','RSLV')  AND B.HIST_FLG='N' AND C.ITEM_KEY  IS NULL";

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    public static String findExceptionList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "findExceptionList";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));

            SQL = "SELECT TRUCK_ID,CUSTOMER,(SELECT TRIM(FULL_NAME) FROM CUSTOMER I WHERE I.CUSTOMER = A.CUSTOMER) FULL_NAME,  JOB_ORDER_TRUCK, SUM(BKG_WEIGHT) BKG_WEIGHT, SUM(BKG_VOLUME) BKG_VOLUME, SUM(UNITS_BKG)UNITS_BKG,  EST_GATE_IN||' ' ||EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK, EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK_TIME, TIME_ID,EST_GATE_IN,EST_GATE_POP  FROM ( SELECT TO_CHAR(EST_GATE_IN,'mm/dd/yyyy') EST_GATE_POP,EST_GATE_IN GATE_IN_TIME,  TIME_ID, E.EST_START_TIME, E.EST_UNTIL_TIME,A.CARGO_KEY, A.CARGO_MARK, A.JOB_ORDER_NO, A.BILL_OF_LADING, A.BKG_WEIGHT, A.BKG_VOLUME, A.UNITS_BKG, PKG_TYPE, A.ITEM_NO,A.ITEM_KEY,   A.COMMODITY_NAME, SERVICE_CARGO, A.DESCR, TO_CHAR(A.STRIPPED_TS,'dd/mm/yyyy')STRIPPED_TS, TO_CHAR(EST_GATE_IN,'DD/MM/YYYY')EST_GATE_IN,  E.TRUCK_ID,  NVL(TO_CHAR(E.JOB_ORDER_TRUCK),'N') JOB_ORDER_TRUCK, E.CUSTOMER  FROM CARGO A JOIN  JOB_ORDERS_CARGO B ON A.CARGO_KEY = B.CARGO_KEY AND A.JOB_ORDER_NO = B.JOB_ORDER_NO   JOIN CARGO_INVOICE_HEADER C ON C.JOB_ORDER_NO = A.JOB_ORDER_NO   JOIN CARGO_DELIVERY_PLAN E ON A.CARGO_KEY = E.CARGO_KEY  LEFT JOIN CTPRE_CARGO D ON E.JOB_ORDER_TRUCK = D.JOB_ORDER_TRUCK  LEFT JOIN CTPRE_CARGO_EXCEPTION F ON E.JOB_ORDER_TRUCK = F.JOB_ORDER_TRUCK  WHERE E.CARGO_KEY IS NOT NULL AND D.JOB_ORDER_TRUCK IS NULL AND F.JOB_ORDER_TRUCK IS NULL  ) A GROUP BY EST_GATE_POP,CUSTOMER, GATE_IN_TIME,JOB_ORDER_TRUCK, EST_GATE_IN,TRUCK_ID,TIME_ID, EST_START_TIME, EST_UNTIL_TIME  ORDER BY EST_GATE_TRUCK DESC,TIME_ID";

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
    
    
    public static String ListSTIDMaster(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "ListSTIDMaster";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));
            String nostid = Main.trim(jSONObject.get("NOSTID"));
            System.out.println("nostid :" + nostid);
            SQL = "SELECT * FROM STID_MASTER WHERE TID LIKE 'CA2%' and TID like '%' || ? || '%' ";
            pmap.putVChar(1, nostid.trim().toUpperCase());

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
    
    public static String ListSTIDContainer(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "ListSTIDContainer";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));
            String container = Main.trim(jSONObject.get("CONTAINER"));
            System.out.println("container :" + container);
            
            SQL = "SELECT  CONTAINER_KEY, CONTAINER_NO, CTR_SIZE, A.CTR_TYPE, CTR_STATUS,VES_NAME, BAT_NO ORDER_NO,'Delivery' STATUS FROM ANNI_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY WHERE HIST_YN='N' AND B.HIST_FLG='N' AND ACTIVE_TO_DT > SYSDATE-9 AND CONTAINER_NO like '%' || ? || '%' AND CONTAINER_KEY NOT IN (SELECT CONTAINER_KEY FROM STID_REPORT )  "
                    + "UNION "
                    + "SELECT CONTAINER_KEY, CONTAINER_NO, CTR_SIZE, A.CTR_TYPE, CTR_STATUS,VES_NAME, BAT_NO ORDER_NO,'Receiving' STATUS  FROM ANNE_CONTAINER A LEFT JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY WHERE HIST_YN='N' AND UPDATE_TIME > SYSDATE-9 AND B.ITEM_KEY IS NULL AND CONTAINER_NO like '%' || ? || '%' AND CONTAINER_KEY NOT IN (SELECT CONTAINER_KEY FROM STID_REPORT )   ";
            pmap.putVChar(1, container.trim().toUpperCase());
            pmap.putVChar(2, container.trim().toUpperCase());

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

	
	
	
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
			
			
	
			SQL = " SELECT 'Y' FROM CFS_UPLOAD_FILE WHERE CFS_KEY =? AND CARGO_KEY=? AND ITEM_KEY =? AND FLG='N' AND CREATE_BY=? and ACTIVITY =?";
			pmap = new PSMap();
			pmap.putVChar(1, stripping);
			pmap.putVChar(2, cargo);
			pmap.putVChar(3, item);
			pmap.putVChar(4, username);
			pmap.putVChar(5, keterangan);
			ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL, pmap);
			if(!cargo_log.isEmpty()){
				SQL = "DELETE CFS_UPLOAD_FILE WHERE CFS_KEY =? AND CARGO_KEY=? AND ITEM_KEY =? AND FLG='N' AND CREATE_BY=? and ACTIVITY =?";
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
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		}catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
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
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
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
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			if(db!=null){
				db.close();
			}
		}
		return obj.toJSONString();
	}

    /**
     * Monitoring endpoints, each taking a JSON request string and returning a JSON response string.
     * Every method opens its own connection and closes it in finally; the connection is opened outside
     * the try, so an exception there reaches the caller.
     */


    /**
     * Records an uploaded gate image, then replaces any unflagged ITEM_IMG_GATE row for the same
     * job order, customer and status. Each step commits on its own, so a failure in a later step
     * leaves the earlier rows in place.
     */
    public static String SaveImageGate(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "SaveImageGate";
        System.out.println(procName);

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // The request must be a JSON object; any other JSON value makes this cast throw, which
            // lands in the catch below.
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String filename = Main.trim(jSONObject.get("FILENAME"));
            String newfile = Main.trim(jSONObject.get("NEWFILE"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String joborder = Main.trim(jSONObject.get("JOBORDER"));
            String customer = Main.trim(jSONObject.get("CUSTOMER"));
            String status = Main.trim(jSONObject.get("STATUS"));
            String kosong = "0";

            // The two file names swap roles between tables: here NEWFILE goes to FILE_NAME and
            // FILENAME to FILE_NAME_TEMP, while ITEM_IMG_GATE below stores FILENAME in FILE_NAME
            // and NEWFILE in FILE_SAVE.
            SQL = ""
                    + "INSERT INTO  UPLOAD_FILE (FILE_NAME, FILE_NAME_TEMP,PROGRAM_NAME,CREATED_BY) "
                    + "VALUES (?, ?, ?, ?)";
            pmap = new PSMap();
            pmap.putVChar(1, newfile);
            pmap.putVChar(2, filename);
            // Program name carries the job order, e.g. job order "JO123" gives "CFS-GATE
            // IN-JO123".
            pmap.putVChar(3, "CFS-GATE IN-" + joborder);
            pmap.putVChar(4, username);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0004");
                obj.put("sts_message", "Error when insert data [UPLOAD_FILE]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }

            // The method call binds tighter than +, so concat joins the two literals on its right
            // first; the resulting SQL text is the same either way.
            SQL = " SELECT 'Y' FROM ITEM_IMG_GATE WHERE JOB_ORDER_TRUCK =?"
                    + " AND CUSTOMER=?".
                    concat(" AND STATUS =? AND FLG='N'");
            pmap = new PSMap();
            pmap.putVChar(1, joborder);
            pmap.putVChar(2, customer);
            pmap.putVChar(3, status);
            Object cargo_log = ps.getJSONArray(SQL, pmap);
            // The delete runs only when the check returns a non-empty collection; a null or
            // non-collection result skips it and goes straight to the insert.
            if (cargo_log instanceof Collection && !((Collection<?>) cargo_log).isEmpty()) {
                SQL = "DELETE ITEM_IMG_GATE WHERE JOB_ORDER_TRUCK =? AND CUSTOMER=? ".
                        concat("AND TRIM(STATUS) =TRIM(?) AND FLG='N'  ");
                pmap = new PSMap();
                pmap.putVChar(1, joborder);
                pmap.putVChar(2, customer);
                pmap.putVChar(3, status);
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0003");
                    obj.put("sts_message", "Error when Delete data [ITEM_IMG_GATE]");
                    obj.toJSONString();
                    return obj.toJSONString();
                } else {
                    ps.commit();
                }
            }
            // Inserted after the delete, so the new row is the only unflagged one the delete would
            // have matched.
            SQL = ""
                    + "INSERT INTO ITEM_IMG_GATE  (JOB_ORDER_TRUCK, CUSTOMER, STATUS, CREATE_TS, CREATE_BY, FILE_NAME, FILE_SAVE) "
                    + "VALUES (?, ?, ?, SYSDATE, ?, ?,?)";
            pmap = new PSMap();
            pmap.putVChar(1, joborder);
            pmap.putVChar(2, customer);
            pmap.putVChar(3, status);
            pmap.putVChar(4, username);
            pmap.putVChar(5, filename);
            pmap.putVChar(6, newfile);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0004");
                obj.put("sts_message", "Error when insert data [CARGO_ATTACH]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            // No sts_code is set here, so after an exception the response holds only what was put
            // before the failure, possibly an empty object.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            // Returning from finally makes this string the result on every path and discards any
            // exception; the earlier returns produce the same string.
            return obj.toJSONString();
        }
    }

    /**
     * Lists truck booking containers from two sources joined with UNION ALL, then writes an access
     * log row.
     */
    public static String findContainerTBS(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerTBS";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            // The first branch keeps ANNE_CONTAINER rows with no ITEM match, so GATE_IN and
            // TRUCK_ID are null there and EDIT_CONT is 'N'. The second branch takes ANNI_CONTAINER
            // rows that have an ITEM row and gets gate-in time from CTPRE_IN_GATE. Column names
            // come from the first SELECT, so both branches must keep the same column count and
            // order. URUTAN is the yyyymmdd date followed by the start time with the colon
            // removed, e.g. "08:30" adds "0830". Sorting this text matches time order only while
            // start times are zero-padded.
            SQL = "SELECT EXPORT_IMPORT_TRANS EXP_IMP,  A.CONTAINER_KEY,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')  EST_ARRIVE_DATE, TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_ARRIVE_TIME,  B.CONTAINER_NO, CTR_SIZE, B.CTR_TYPE, CTR_STATUS, B.VES_ID, VES_NAME,C.ORDER_NO,ORDER_SERVICE_CODE, "
                    + " TO_CHAR(C.CREATED_DATE ,'dd/mm/yyyy hh24:mi') CREATED_DATE ,TO_CHAR(E.ARR_TS ,'dd/mm/yyyy hh24:mi') GATE_IN,ARR_CAR TRUCK_ID,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')||' '|| TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_DATE, ".
                    concat(" TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')EST_TRUCK_ARRIVE_DATE,TO_CHAR(EST_TRUCK_ARRIVE_DATE,'mm/dd/yyyy') EST_TRUCK_POPUP , ").
                    concat(" TRIM(FULL_NAME) FULL_NAME,TIME_ID, C.CUSTOMER, C.CUSTOMER_PENGURUS,C.OCEAN_INTERISLAND,CASE WHEN TRIM(ARR_CAR) IS NULL THEN 'N' ELSE 'Y' END EDIT_CONT, TO_CHAR(EST_TRUCK_ARRIVE_DATE,'yyyymmdd')||REPLACE(EST_START_TIME,':','') URUTAN  ").
                    concat("FROM CTVBS_JOB A ").
                    concat("JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO  ").
                    concat("JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  ").
                    concat("JOIN CUSTOMER D ON C.CUSTOMER = D.CUSTOMER  ").
                    concat("LEFT JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  ").
                    concat("WHERE E.ITEM_KEY IS NULL AND B.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('CDS','CDSD','CRD','CDSE','SBYE','RIE')    ").
                    concat("UNION ALL  ").
                    concat("SELECT  EXPORT_IMPORT_TRANS EXP_IMPA,A.CONTAINER_KEY,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')  EST_ARRIVE_DATE, TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_ARRIVE_TIME,  B.CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, VES_NAME,C.ORDER_NO,ORDER_SERVICE_CODE, ").
                    concat(" TO_CHAR(C.CREATED_DATE ,'dd/mm/yyyy hh24:mi') CREATED_DATE , ").
                    concat(" TO_CHAR(GATE_IN_TIME ,'dd/mm/yyyy hh24:mi') GATE_IN, ").
                    concat(" TRUCK_ID TRUCK_ID,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')||' '|| TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_DATE, ").
                    concat(" TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')EST_TRUCK_ARRIVE_DATE,TO_CHAR(EST_TRUCK_ARRIVE_DATE,'mm/dd/yyyy') EST_TRUCK_POPUP , TRIM(FULL_NAME) FULL_NAME,TIME_ID, C.CUSTOMER, C.CUSTOMER_PENGURUS,C.OCEAN_INTERISLAND, ").
                    concat("CASE WHEN TRIM(GATE_IN_TIME) IS NULL THEN 'N' ELSE 'Y' END EDIT_CONT, TO_CHAR(EST_TRUCK_ARRIVE_DATE,'yyyymmdd')||REPLACE(EST_START_TIME,':','') URUTAN  ").
                    concat("FROM CTVBS_JOB A ").
                    concat("JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO AND B.HIST_YN='N'  ").
                    concat("JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  ").
                    concat("JOIN CUSTOMER D ON C.CUSTOMER = D.CUSTOMER  ").
                    concat("JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  ").
                    concat("LEFT JOIN CTPRE_IN_GATE F ON E.ITEM_KEY = F.CONTAINER_KEY  ").
                    concat("WHERE E.HIST_FLG ='N' AND HIST_YN='N'   ").
                    concat("ORDER BY URUTAN");

            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            // Success code and data are set before logging. If the log insert fails, the code and
            // message are overwritten but the data stays in the response.
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - TBS Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Lists unconfirmed ('T') rows outside the BHL and LR blocks, largest MOVE first.
     */
    public static String BehandleMove(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BehandleMove";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            // Only these two exact LOC_CY values are kept, compared after TRIM.
            SQL = "SELECT * FROM SJK_MON_KPI_ET WHERE STATUS_CONFIRM='T' AND TRIM(LOC_CY) IN ('NOT BLOK BHL','BLOK NON LR') ORDER BY MOVE DESC";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "SLA Move Behandle");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Lists stripping jobs still in progress for the listed service codes, oldest start first.
     */
    public static String SLAStripping(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BehandleMove";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            // SLA is hours since START_DATE, rounded, e.g. started 1.5 days ago gives 36. The
            // filter requires a start date and no end date. DECODE yields 'LONGROOM' for LR and an
            // empty string otherwise, which Oracle treats as NULL. JML_ANGGOTA counts team rows
            // for the same container and order. Sorting the fixed-width yyyymmddhh24miss text
            // gives time order.
            SQL = "SELECT  ROUND ( (SYSDATE - F.START_DATE) * 24) SLA, ".
                    concat(" DECODE (TRIM (A.REMARKS), 'LR', 'LONGROOM', '') REMARKS, ").
                    concat(" B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO, ").
                    concat(" TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB, ").
                    concat(" TRIM(SERVICECD) SERVICECD,  ").
                    concat(" CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE,").concat(" TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,").
                    concat("STK_REF, STACK,X,Y,Z, ").
                    concat(" F.FULL_NAME NAMA_KETUA,").
                    concat("F.TKBM_ID KODE_KETUA, ").
                    concat(" (SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LIST I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO= A.BAT_NO) JML_ANGGOTA, ").
                    concat(" TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') MULAI_KEGIATAN,  ").
                    concat(" G.EMAIL,F.CREATE_NAME, TO_CHAR(F.CREATE_DATE ,'dd/mm/yyyy hh24:mi') CREATE_DATE ").
                    concat(" FROM BHD_CONTAINER A").
                    concat(" JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY ").
                    concat(" JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY ").concat(" AND C.STK_PCH ='C' ").
                    concat(" JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO ").
                    concat(" JOIN ET_TKBM_CONTAINER F  ON A.CONTAINER_KEY = F.CONTAINER_KEY ").
                    concat(" JOIN ET_TKBM_MASTER G ON F.TKBM_ID = G.TKBM_ID ").concat(" AND A.BAT_NO = F.ORDER_NO ").
                    concat(" WHERE  SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND ").concat("START_DATE IS NOT NULL AND END_DATE IS NULL ").
                    concat(" ORDER BY TO_CHAR(START_DATE,'yyyymmddhh24miss') ");

            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "SLA Stripping");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Counterpart of BehandleMove for confirmed ('Y') rows inside the BHL and LR blocks, sorted by
     * EX_MOVE. It logs under a different program label.
     */
    public static String BehandleMoveEx(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BehandleMoveEx";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            SQL = "SELECT * FROM SJK_MON_KPI_ET WHERE STATUS_CONFIRM='Y' AND TRIM(LOC_CY) IN ('BLOK BHL','BLOK LR') ORDER BY EX_MOVE DESC";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - Move Behandle");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }


    /**
     * Lists cargo under an active, unreleased stop and logs the access for USERNAME and ADDR taken
     * from the JSON content.
     */
    public static String findCargoStop(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String addr, cd = "00", SQL = "", whereSQL = "";
        String procName = "findCargoStop";
        // The connection is opened before the try so that finally can close it on every path.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String data = "";
            int imap = 7;
            SQL += "SELECT A.CARGO_KEY,CARGO_MARK, A.ITEM_KEY, BILL_OF_LADING, BKG_WEIGHT, VOLUME,UNITS_BKG,PKG_TYPE, ";
            // The package description is looked up by the first four characters of CODE_REF,
            // limited to the PKGTYPE codes.
            SQL += " (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE,";
            SQL += " TO_CHAR(STRIPPED_TS,'dd/mm/yyyy') STRIPPED_TS, ";
            SQL += " ITEM_NO, ";
            // ROWNUM=1 returns a single location even when the cargo has several 'C' rows, so
            // which one is shown is not fixed.
            SQL += " (SELECT STACK||X||Y FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND STK_PCH='C' AND ROWNUM=1) LOKASI," ;
            SQL += " COMMODITY_NAME,";
            SQL += " TO_CHAR(STOP_TS,'dd/mm/yyyy hh24:mi')STOP_TIME,";
            SQL += " STOP_BY, ";
            SQL += " UPPER(TRIM(STOP_DESC)) STOP_DESC,";
            SQL += " TO_CHAR(RELEASE_TS,'dd/mm/yyyy hh24:mi')RELEASE_TIME,";
            SQL += " RELEASE_BY,";
            SQL += " TRIM(RELEASE_DESC) RELEASE_DESC, ";
            SQL += " TRIM(FILE_SAVE) FILE_SAVE, FLG ";

            SQL += " FROM CARGO A ";
            SQL += " JOIN CARGO_STOP B ON A.CARGO_KEY = B.CARGO_KEY ";
            SQL += " LEFT JOIN ITEM_TRANSACT_CARGO C ON A.CARGO_KEY = C.CARGO_KEY ";
            SQL += " WHERE " ;
            // The LEFT JOIN with C.CARGO_KEY IS NULL keeps only cargo that has no
            // ITEM_TRANSACT_CARGO row, and RELEASE_TS IS NULL keeps stops not yet released.
            // Sorting on the yyyymmddhh24mi string puts the newest stop first; the dd/mm formatted
            // STOP_TIME would not sort chronologically.
            SQL += " C.CARGO_KEY IS NULL AND B.RELEASE_TS IS NULL ORDER BY " ;
            SQL += " TO_CHAR(STOP_TS,'yyyymmddhh24mi') DESC" ;




            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // The access log is written only after the query succeeds. If the insert fails, the
            // data already placed in obj is still returned, but with status A0001 and no commit.
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - STOP Cargo");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            // Returning from finally means every call answers with JSON: success "00", A0001 or
            // E9999, and no exception reaches the caller.
            return obj.toJSONString();
        }
    }

    public static String findStidMaster(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String  cd = "00", SQL = "", whereSQL = "";
        String procName = "findStidMaster";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String data = "";
            int imap = 7;
            // This query writes no CFS_LOG entry, but content must still parse to a JSON object or
            // the call ends with E9999.
            SQL = "SELECT SUM(TOTAL) TOTAL_TRUCK, SUM(STID_MASTER) STID,SUM(TOTAL)- SUM(STID_MASTER) NON_STID ";
            SQL += " FROM ( ";
            SQL += "SELECT 1 TOTAL, CASE WHEN C.PLAT_NO IS NOT NULL THEN 1 ELSE 0 END STID_MASTER FROM TRUCK_MASTER2 A";
            SQL += " LEFT JOIN CHE_MASTER B ON A.POLICE_NO = B.CHE_ID";
            // Plates are compared with all spaces removed, so "AB 12 C" in one table matches
            // "AB12C" in the other.
            SQL += " LEFT JOIN STID_MASTER C ON REPLACE(TRIM(A.POLICE_NO),' ','') = REPLACE(TRIM(C.PLAT_NO),' ','')";
            // Trucks whose POLICE_NO appears in CHE_MASTER are left out entirely. Every remaining
            // truck adds 1 to TOTAL and 1 to STID when it has an STID_MASTER match, so NON_STID is
            // their difference; with no rows left, the sums come back as a single row of nulls.
            SQL += " WHERE B.CHE_ID IS NULL)  ";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Returns one row per day in the chosen period with its STID send count, then logs the access.
     */
    public static String findStidData(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String addr, cd = "00", SQL = "", whereSQL = "";
        String procName = "findStidData";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String flg = Main.trim(jSONObject.get("FLG"));
            String  data = "";
            addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;

            // With FLG "Y" the range comes from TGL1 and TGL2 as dd/mm/yyyy bind parameters 1 and
            // 2. Any other value, including empty, gives the last seven days plus today, eight
            // rows, and binds nothing.
            if (flg.trim().equalsIgnoreCase("Y")) {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TO_DATE(?,'DD/MM/YYYY') "
                        + " AND TO_DATE(?,'DD/MM/YYYY') ";
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            } else {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TRUNC(sysdate-7) "
                        + " AND TRUNC(sysdate)";
            }

            SQL = "SELECT A.*,";
            // TANGGAL is the day without a leading zero, the Indonesian short month name and a
            // two-digit year; day 05 renders as "5" followed by the month and year.
            SQL += " TO_NUMBER(TO_CHAR(PERIODE_DATE,'dd'))||' '||(SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) ||' '|| TO_CHAR(PERIODE_DATE,'yy') TANGGAL , ";
            SQL += " REPLACE(TO_CHAR(PERIODE_DATE,'dd'),'0','') TGL , ";
            SQL += " (SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) BLN ,";
            SQL += " (SELECT COUNT(*) FROM CTPRE_IN_GATE_HIST I JOIN STID_LOG_SEND J ON I.CONTAINER_KEY = J.CONTAINER_KEY ";
            // JUMLAH counts joined gate-history and send-log rows for the day with ACT_TYPE 'I'
            // and RES_STS_CODE '01'.
            SQL += " WHERE TRUNC(J.SEND_TS) =TRUNC(PERIODE_DATE) AND ACT_TYPE ='I' AND RES_STS_CODE='01') JUMLAH ";
            SQL += " FROM ( ";
            SQL += " SELECT TO_CHAR(SYSDATE - ROWNUM,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE - ROWNUM) PERIODE_DATE,TO_CHAR(SYSDATE - ROWNUM,'yyyy') TAHUN,TO_CHAR(SYSDATE - ROWNUM,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyymmdd') DM   FROM DUAL";
            // The row generator yields one row per day from yesterday back to 500 days ago, and
            // the UNION ALL adds today, so only dates from today back 500 days can ever appear; a
            // TGL1/TGL2 range outside that window returns fewer rows or none.
            SQL += " CONNECT BY ROWNUM <= 500 ";
            SQL += " UNION ALL ";
            SQL += " SELECT TO_CHAR(SYSDATE ,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE) PERIODE_DATE,TO_CHAR( SYSDATE,'yyyy') TAHUN, ";
            SQL += " TO_CHAR(SYSDATE,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE ,'yyyymmdd') DM ";
            SQL += " FROM DUAL ";
            SQL += " ) A ";
            // Only one of the two fixed predicates above is spliced in here; the caller's dates
            // reach the query only through bind parameters.
            SQL += " WHERE  " + flg + "ORDER BY DM";

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - STID Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
    /**
     * Returns one row per day in the chosen period with the number of successful NLE sends, then
     * logs the access.
     */
    public static String findNLEData(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00", SQL = "", whereSQL = "";
        String procName = "findNLEData";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String flg = Main.trim(jSONObject.get("FLG"));
            String  data = "";
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;

            if (flg.trim().equalsIgnoreCase("Y")) {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TO_DATE(?,'DD/MM/YYYY') "
                        + " AND TO_DATE(?,'DD/MM/YYYY') ";
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            } else {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TRUNC(SYSDATE-7) "
                        + " AND TRUNC(SYSDATE)";
            }

            SQL = "SELECT  PERIODE,";
            SQL += " TO_NUMBER(TO_CHAR(PERIODE_DATE,'dd'))||' '||(SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) ||' '|| TO_CHAR(PERIODE_DATE,'yy') TANGGAL , ";
            SQL += " PERIODE_DATE,TAHUN, BULAN,DM,";
            // Sends are matched to the day by comparing the yyyymmdd text of WAKTU_KIRIM with DM,
            // and only STATUS_KIRIM 'S' is counted.
            SQL += " (SELECT COUNT(*) FROM LOG_KIRIM_NLE I WHERE TO_CHAR(I.WAKTU_KIRIM,'yyyymmdd') =DM AND STATUS_KIRIM='S') BERHASIL";
            SQL += " FROM (  ";
            SQL += " SELECT TO_CHAR(SYSDATE - ROWNUM,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE - ROWNUM) PERIODE_DATE,";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyy') TAHUN,TO_CHAR(SYSDATE - ROWNUM,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyymmdd') DM ";
            SQL += " FROM DUAL CONNECT BY ROWNUM <= 500 ";
            SQL += " UNION ALL  SELECT TO_CHAR(SYSDATE ,'dd/mm/yyyy') PERIODE, ";
            SQL += " TRUNC(SYSDATE) PERIODE_DATE, ";
            SQL += " TO_CHAR( SYSDATE,'yyyy') TAHUN,TO_CHAR(SYSDATE,'mm') BULAN,  TO_CHAR(SYSDATE ,'yyyymmdd') DM ";
            SQL += " FROM DUAL ";
            SQL += " ) A ";
            SQL += " WHERE " + flg + " ORDER BY DM";

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - NLE Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
    
    
    /**
     * Returns one row per day in the chosen period with the number of DO_ONLINE containers whose
     * FILE_LOC contains LNSW, then logs the access.
     */
    public static String findDOData(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00", SQL = "", whereSQL = "";
        String procName = "findDOData";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String flg = Main.trim(jSONObject.get("FLG"));
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String  data = "";
            int imap = 7;

            if (flg.trim().equalsIgnoreCase("Y")) {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TO_DATE(?,'DD/MM/YYYY') "
                        + " AND TO_DATE(?,'DD/MM/YYYY') ";
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            } else {
                flg = "TRUNC(PERIODE_DATE) BETWEEN TRUNC(SYSDATE-7) "
                        + " AND TRUNC(SYSDATE)";
            }

            SQL = "SELECT  PERIODE,";
            SQL += " TO_NUMBER(TO_CHAR(PERIODE_DATE,'dd'))||' '||(SELECT RTRIM(TO_CHAR( PERIODE_DATE, 'Mon','nls_date_language = INDONESIAN')) FROM DUAL) ||' '|| TO_CHAR(PERIODE_DATE,'yy') TANGGAL , ";
            SQL += " PERIODE_DATE,TAHUN, BULAN,DM, ";
            // Distinct containers are counted in DO_ONLINE and DO_ONLINE_HIST separately and then
            // added, so a key present in both tables contributes 2.
            SQL += " (SELECT COUNT(DISTINCT CONTAINER_KEY) FROM DO_ONLINE WHERE FILE_LOC LIKE '%LNSW%' AND  TRUNC(CREATE_TIME) =PERIODE_DATE )+ ";
            SQL += " (SELECT COUNT(DISTINCT CONTAINER_KEY) FROM DO_ONLINE_HIST WHERE FILE_LOC LIKE '%LNSW%' AND  TRUNC(CREATE_TIME) =PERIODE_DATE ) ";
            SQL += "  BERHASIL FROM (  ";
            SQL += " SELECT TO_CHAR(SYSDATE - ROWNUM,'dd/mm/yyyy') PERIODE,TRUNC(SYSDATE - ROWNUM) PERIODE_DATE,";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyy') TAHUN,TO_CHAR(SYSDATE - ROWNUM,'mm') BULAN, ";
            SQL += " TO_CHAR(SYSDATE - ROWNUM,'yyyymmdd') DM ";
            SQL += " FROM DUAL CONNECT BY ROWNUM <= 500 ";
            SQL += " UNION ALL  SELECT TO_CHAR(SYSDATE ,'dd/mm/yyyy') PERIODE, ";
            SQL += " TRUNC(SYSDATE) PERIODE_DATE, ";
            SQL += " TO_CHAR( SYSDATE,'yyyy') TAHUN,TO_CHAR(SYSDATE,'mm') BULAN,  TO_CHAR(SYSDATE ,'yyyymmdd') DM ";
            SQL += " FROM DUAL ";
            SQL += " ) A ";
            SQL += " WHERE " + flg + " ORDER BY DM";

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - DO Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }
}
