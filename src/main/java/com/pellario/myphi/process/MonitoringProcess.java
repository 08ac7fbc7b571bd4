package com.pellario.myphi.process;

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

}
