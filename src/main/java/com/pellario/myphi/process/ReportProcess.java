/*
 * Answers report requests. Each public static method takes a JSON request string, reads USERNAME
 * and ADDR plus any filter keys, and returns a JSON string holding sts_code, sts_message and, for
 * five of the six methods, a data array of report rows. Control runs the same way in each method:
 * open a Database through Main.createAndConnectDB, wrap it in a PS, parse the request with
 * json-simple, and build fixed SQL text with the filter inlined or bound, or a current-date
 * default when the filter is empty. The method then fetches rows with ps.getJSONArray, inserts one
 * ET_LOG row and commits. ContainerTYpe skips the report query and only writes that log row, while
 * a catch block maps any exception to E9999 and each finally block closes the connection and
 * serializes the reply.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds no fields, so calls share nothing through this class; each call builds its own JSONObject,
 * Database and PS. For the report methods, a caller reads sts_code as 00 when rows were fetched
 * and the log row committed, A0001 when ps.processDML reported the ET_LOG insert as failed, and
 * E9999 when an exception reached the catch block.
 */
public class ReportProcess {
	
	/**
	 * Reads TGL as a month in MM/yyyy form when it is non-empty, but the resulting yyyyMM text is
	 * only printed and query stays empty, so the one statement sent to the database is the ET_LOG
	 * insert. On success obj receives no keys and the caller gets an empty JSON object. sts_code
	 * appears only as A0001 after a failed insert or as E9999 after an exception, for instance a
	 * TGL of 3/yyyy, which lacks the two month digits the pattern demands.
	 */
	public static String ContainerTYpe(String content) {
		JSONObject obj = new JSONObject();		
		
		Database db = null;
	    String cd = "00";
	    String SQL = "";
	    String whereSQL = "";
	    String procName = "ContainerTYpe";
	    
	    // The connection is opened before the try, so an exception thrown here leaves the method
	    // with no JSON reply and without reaching the finally block. Once it returns, the finally
	    // block below is the one place that closes db.
	    db = Main.createAndConnectDB();
        // One PS serves the whole request: the report query, the ET_LOG insert, the commit and, in
        // the catch block, the error text lookup all go through this object and its connection.
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try{
        	PSMap pmap = new PSMap();
        	
            JSONParser parser = new JSONParser();
            // The cast demands that the request body be a JSON object. Malformed text throws a
            // ParseException and a top-level array throws a ClassCastException, and both end in
            // the catch block as E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            // ADDR and USERNAME are not validated here; they are only copied into the ET_LOG row
            // at the end as IP_ADDR and USER_ID.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
                    
            String tgl = Main.trim(jSONObject.get("TGL"));
            
            System.out.println("________________________");
            System.out.println("Container TYpe");
            System.out.println(tgl);
            System.out.println("________________________");
            
            int imap = 7, idx=1;
            String query = "";
		    
            // trim() is called on Main.trim's result, so a null result would throw here and the
            // reply would become E9999. An empty or blank TGL skips the month parsing altogether.
            if(!tgl.trim().equalsIgnoreCase("")){
            	
            	DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("MM/yyyy");  
	            DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMM");
	            
				// YearMonth.parse needs exactly the MM/yyyy shape: two month digits, a slash and a
				// four-digit year. The output pattern reorders it, so 11/yyyy becomes yyyy11. A
				// month of 13 or a missing slash throws DateTimeParseException, which ends as
				// E9999.
				YearMonth yearMonth = YearMonth.parse(tgl, formatterInput);
		        String tanggal = yearMonth.format(formatterOutput);
            
				System.out.println(tanggal);
				query = "";
            }
            	
	        // Three placeholders are filled in order by idx 1, 2 and 3: USER_ID gets the username,
	        // PROGRAM a fixed report label and IP_ADDR the caller address. The label text is what
	        // tells ET_LOG rows of different reports apart.
	        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			
			idx = 1;
			pmap.putVChar(idx++, username);
			pmap.putVChar(idx++, "Report - Container Type");
			pmap.putVChar(idx++, addr);
			// When processDML reports failure, the status pair is set to A0001 and the method
			// returns early. The finally block still runs and closes db, and its own return of the
			// same obj is what the caller actually receives.
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");

				return obj.toJSONString();
			}
			else{
				// The commit follows only a successful insert, so the log row is made permanent
				// only on that path. The report queries change nothing and need no commit of their
				// own.
				ps.commit();
			}
            
        
        }catch (Exception e) {
			// Every exception inside the try lands here, including JSON errors, date parse errors
			// and failures from the PS calls. The stack trace goes to standard error, and the
			// reply carries E9999 with whatever text Commons.getErrorMessage gives for that code.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			// The null check matters only if Main.createAndConnectDB returned null instead of
			// throwing; any exception from that call leaves the method before this block exists on
			// the stack.
			if (db != null) {
				db.close();
			}
			// Because this return sits in finally, it decides the method's result on each path out
			// of the try. It replaces the early A0001 return and also an exception thrown from
			// inside the catch block.
			return obj.toJSONString();
        }
	}
	
	/**
	 * Returns one month of ITGR_HEADER rows where JENIS is CARGO_INV, TGL_BATAL is null and
	 * ITEM_TEXT is DEB. Each row is joined to its detail items, to F_MAPPING_KODEJASA_SAP by
	 * KODE_JASA, and to SILAPOR_BARANG rows with ACTIVITY DEB by trimmed document number. Rows are
	 * ordered by posting date, then KODE_JASA.
	 */
	public static String ProduksiCfs(String content) {
		JSONObject obj = new JSONObject();		
		
		Database db = null;
	    // cd holds 00 and is written as sts_code once the report rows are stored; a failed log
	    // insert or an exception overwrites it afterwards.
	    String cd = "00";
	    String SQL = "";
	    String whereSQL = "";
	    String procName = "ProduksiCfs";
	    
	    db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try{
        	PSMap pmap = new PSMap();
        	
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
                    
            // TGL uses the MM/yyyy month format here, the same as ContainerTYpe and KursInter.
            String tgl = Main.trim(jSONObject.get("TGL"));
            
            System.out.println("________________________");
            System.out.println("Produksi CFS");
            System.out.println(tgl);
            System.out.println("________________________");
            
            int imap = 7, idx=1;
            String query = "";
            
            // The month filter comes from TGL when it is given; otherwise the query text itself
            // asks the database for its current month.
            if(!tgl.trim().equalsIgnoreCase("")){
            	
            	DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("MM/yyyy");  
            	DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMM");
	            
			    // MM/yyyy input such as 11/yyyy turns into yyyy11, and that six-character text is
			    // pasted directly into the WHERE clause below.
			    YearMonth yearMonth = YearMonth.parse(tgl, formatterInput);
		        String tanggal = yearMonth.format(formatterOutput);
				System.out.println(tanggal);
				
				// SUBSTR(POSTNG_DATE,1,6) compared with the yyyyMM text works as a month filter as
				// long as POSTNG_DATE reads as text starting with year then month. The DEB
				// condition on D sits in the LEFT JOIN's ON clause, so a header with no matching
				// SILAPOR_BARANG row still appears with TAGIHAN null. A header with several detail
				// items yields one row per item.
				query = "SELECT SUBSTR(POSTNG_DATE,1,6) PERIODE, POSTNG_DATE POSTING_DATE,A.REF_DOC_NO INVOICE_NO, DOC_NUMBER ,ITEM_TEXT, B.KODE_JASA, D.TAGIHAN,\n" +
						"C.GL_ACC,NAMA_KAPAL,COA_PROD,SATUAN_PRODUKSI,JUMLAH_PRODUKSI,AGENT_NAME,AGENT_CODE\n" +
						"FROM ITGR_HEADER A \n" +
						"LEFT JOIN ITGR_DETAIL_ITEMS B ON A.HEADER_ID=B.HEADER_ID LEFT JOIN F_MAPPING_KODEJASA_SAP C \n" +
						"ON B.KODE_JASA=C.KODE_JASA \n" +
						"LEFT JOIN SILAPOR_BARANG D ON D.ACTIVITY = 'DEB' AND TRIM(A.DOC_NUMBER) = TRIM(D.SAP_DOC_NUMBER)\n" + 
						"WHERE SUBSTR(POSTNG_DATE,1,6) = '"+tanggal+"' \n" +
						"AND JENIS='CARGO_INV' \n" + 
						"AND A.TGL_BATAL IS NULL  AND ITEM_TEXT IN ('DEB') \n" + 
						"ORDER BY POSTNG_DATE ASC, KODE_JASA";
            }
            else{
            	// Without TGL, the yyyyMMdd value is only printed. The query below uses
            	// TO_CHAR(SYSDATE,'YYYYMM'), so the current month is decided by the database
            	// clock, not by the JVM's date or time zone.
            	LocalDate today = LocalDate.now();
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		        String tanggal = today.format(formatter);
            
				System.out.println(tanggal);
            	
            	// This text matches the filtered query except for the WHERE month, which comes
            	// from SYSDATE. Any change to columns or joins must be made in both copies so the
            	// two cases keep returning rows of the same shape.
            	query = "SELECT SUBSTR(POSTNG_DATE,1,6) PERIODE, POSTNG_DATE POSTING_DATE,A.REF_DOC_NO INVOICE_NO, DOC_NUMBER ,ITEM_TEXT, B.KODE_JASA, D.TAGIHAN,\n" +
					"C.GL_ACC,NAMA_KAPAL,COA_PROD,SATUAN_PRODUKSI,JUMLAH_PRODUKSI,AGENT_NAME,AGENT_CODE\n" + 
					"FROM ITGR_HEADER A \n" + 
					"LEFT JOIN ITGR_DETAIL_ITEMS B ON A.HEADER_ID=B.HEADER_ID LEFT JOIN F_MAPPING_KODEJASA_SAP C \n" + 
					"ON B.KODE_JASA=C.KODE_JASA \n" + 
					"LEFT JOIN SILAPOR_BARANG D ON D.ACTIVITY = 'DEB' AND TRIM(A.DOC_NUMBER) = TRIM(D.SAP_DOC_NUMBER)\n" + 
					"WHERE SUBSTR(POSTNG_DATE,1,6) = TO_CHAR(SYSDATE, 'YYYYMM') \n" + 
					"AND JENIS='CARGO_INV' \n" + 
					"AND A.TGL_BATAL IS NULL  AND ITEM_TEXT IN ('DEB') \n" + 
					"ORDER BY POSTNG_DATE ASC, KODE_JASA";
            }
            
            SQL = query;
            pmap = new PSMap();
            
            // pmap is empty because the month is already inlined in the text and the default query
            // has no placeholders. The rows go into data before the log insert, so they stay in
            // the reply even when the insert later fails and sts_code turns to A0001.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			
			idx = 1;
			pmap.putVChar(idx++, username);
			// This label keeps ET_LOG rows from this report apart from those of the other reports.
			pmap.putVChar(idx++, "Report - Produksi CFS");
			pmap.putVChar(idx++, addr);
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");

				return obj.toJSONString();
			}
			else{
				ps.commit();
			}
            
        
        }catch (Exception e) {
			// An exception can arrive after data was already stored, for example during the ET_LOG
			// insert or the commit. In that case the reply carries both the fetched rows and
			// E9999.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
        }
	}
	
	/**
	 * Lists container jobs whose planned arrival, from ctvbs_job_hist and ctvbs_job_plan, falls in
	 * a day range, combining two row sources with UNION ALL. The first source is filtered on the
	 * item's arr_ts and joined to anne_container; the second is filtered on the gate-in history
	 * time and joined to anni_container. Each row carries keterangan, Match or Not Match,
	 * comparing the actual time with the planned window.
	 */
	public static String Tbs(String content) {
		JSONObject obj = new JSONObject();		
		
		Database db = null;
	    String cd = "00";
	    String SQL = "";
	    String whereSQL = "";
	    String procName = "Tbs";
	    
	    db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try{
        	PSMap pmap = new PSMap();
        	
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
                    
            // A range is used only when both TGL1 and TGL2 are non-empty. If either is blank, the
            // report falls back to today alone and ignores the other value.
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            
            int imap = 7, idx=1;
            String query = "";
            
            String periode1 = "";
            String periode2 = "";
            
            if(!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")){
            	
            	DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");  
            	DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");
	            
			    // Both dates use dd/MM/yyyy, so 05/11/yyyy parses to the fifth day of the eleventh
			    // month and formats as yyyy1105. Text off that shape throws DateTimeParseException
			    // and the reply becomes E9999.
			    LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
			    LocalDate date2 = LocalDate.parse(tgl2, formatterInput);
			    
		        String tanggal1 = date1.format(formatterOutput);
		        String tanggal2 = date2.format(formatterOutput);
				System.out.println(tanggal1);
				System.out.println(tanggal2);
				
				// Appending 000000 to the first date and 235959 to the second makes the range run
				// from midnight of TGL1 to the last second of TGL2, so both end days are included
				// whole. When TGL1 is later than TGL2, the BETWEEN matches nothing and data comes
				// back empty.
				periode1 = " arr_ts BETWEEN TO_DATE ('" + tanggal1 + "' || '000000', 'yyyymmddhh24miss') AND TO_DATE ('" + tanggal2+ "' || '235959', 'yyyymmddhh24miss')  ";
				// periode2 applies the same bounds to gate_in_time for the second UNION branch,
				// which has no arr_ts filter of its own.
				periode2 = " gate_in_time BETWEEN TO_DATE ('" + tanggal1 + "' || '000000', 'yyyymmddhh24miss') AND TO_DATE ('" + tanggal2+ "' || '235959', 'yyyymmddhh24miss')";
				
            }
            else{
            	
            	// The default window is the JVM's current day on both sides of BETWEEN, running
            	// from 000000 to 235959 of that single date.
            	LocalDate today = LocalDate.now();
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		        String tanggal = today.format(formatter);
		        
				System.out.println(tanggal);
				periode1 = " arr_ts BETWEEN TO_DATE ('" + tanggal + "' || '000000', 'yyyymmddhh24miss') AND TO_DATE ('" + tanggal+ "' || '235959', 'yyyymmddhh24miss')";
				periode2 = " gate_in_time BETWEEN TO_DATE ('" + tanggal + "' || '000000', 'yyyymmddhh24miss') AND TO_DATE ('" + tanggal+ "' || '235959', 'yyyymmddhh24miss')";
            }
            	
			// In both branches, keterangan is Match only when the actual time (arr_ts in the
			// first, gate_in_time in the second) falls on g's planned date and between
			// est_start_time plus :01 and est_until_time plus :00, with 24:00 read as 23:59. For
			// an 08:00-10:00 plan, 09:30 is Match and exactly 08:00:00 is Not Match; with a 24:00
			// end, 23:59:30 is Not Match. TO_DATE on a bare time gives both sides the same default
			// day, so only the times compare.
			query = "select * from (select \n" + 
				"    (select count(*) from ctvbs_audit i where i.container_key =a.container_key) revisi, "
				+ "     to_char(a.est_truck_arrive_date,'dd/mm/yyyy') est_arrive_date, "
				+ "     trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_arrive_time, "
				+ "   to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' ' || trim(a.est_start_time) ||'-'|| trim(a.est_until_time) estimate_tbs, "
				+ "    b.container_no, b.ctr_size, b.ctr_type, b.ctr_status, b.ves_id, ves_name, c.order_no, order_service_code,   \n" + 
				"    to_char(c.created_date ,'dd/mm/yyyy hh24:mi') created_date,\n" + 
				"    to_char(e.arr_ts ,'dd/mm/yyyy hh24:mi') gate_in, arr_car truck_id,  \n" + 
				"    to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_date, \n" + 
				"    to_char(g.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(g.est_start_time) ||'-'|| trim(g.est_until_time) plant_est_date, \n" + 
				"    to_char(a.est_truck_arrive_date,'dd/mm/yyyy') est_truck_arrive_date,\n" + 
				"    to_char(a.est_truck_arrive_date,'mm/dd/yyyy') est_truck_popup, \n" + 
				"    trim(fullname)fullname , trim(full_name) full_name, a.time_id, c.customer, c.customer_pengurus, c.ocean_interisland, c.export_import_trans exp_imp, a.container_key, \n" + 
				"    to_char(f.gate_in_time,'dd/mm/yyyy hh24:mi') gate_in_time,  \n" + 
				"    to_char(f.gate_out_time,'dd/mm/yyyy hh24:mi') gate_out_time, \n" + 
				"    case \n" + 
				"        when to_char(arr_ts,'yyyymmdd') <> to_char(g.est_truck_arrive_date,'yyyymmdd') then 'Not Match'  \n" + 
				"        when to_date(to_char(arr_ts,'hh24:mi:ss'),'hh24:mi:ss') between to_date(to_char(g.est_start_time||':01'),'HH24:MI:ss') \n" + 
				"        and to_date(to_char(decode(g.est_until_time,'24:00','23:59',g.est_until_time)||':00'),'HH24:MI:ss') then 'Match' \n" + 
				"        else 'Not Match' \n" + 
				"    end keterangan  \n" + 
				"from ctvbs_job_hist a  \n" + 
				"join anne_container b on a.container_key = b.container_key and a.order_no= b.bat_no  \n" + 
				"join invoice_header c on b.bat_no = c.order_no  \n" + 
				"join customer d on nvl(c.customer_pengurus, c.customer) = d.customer  \n" + 
				"join item e on a.container_key = e.item_key  \n" + 
				"join ctvbs_job_plan g on a.container_key = g.container_key  and a.order_no= g.order_no  \n" + 
				"left join ctpre_in_gate_hist f on a.container_key = f.container_key and b.bat_no=f.order_no and f.undo_time is null and a.order_no=f.order_no  \n" + 
				"where " + periode1 + "    and a.hist_flg='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE')   \n" +
				"union all   \n" + 
				"select \n" + 
				"    (select count(*) from ctvbs_audit i where i.container_key =a.container_key) revisi, \n" + 
				"    to_char(a.est_truck_arrive_date,'dd/mm/yyyy') est_arrive_date, trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_arrive_time,  "
				+ " to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' ' || trim(a.est_start_time) ||'-'|| trim(a.est_until_time) estimate_tbs, "
				+ "    b.container_no, b.ctr_size, b.ctr_type, b.ctr_status, b.ves_id, ves_name, c.order_no, order_service_code,  \n" + 
				"    to_char(c.created_date ,'dd/mm/yyyy hh24:mi') created_date ,  \n" + 
				"    to_char(gate_in_time ,'dd/mm/yyyy hh24:mi') gate_in, truck_id truck_id,  \n" + 
				"    to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_date,\n" + 
				"    to_char(g.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(g.est_start_time) ||'-'|| trim(g.est_until_time) plant_est_date, \n" + 
				"    to_char(a.est_truck_arrive_date,'dd/mm/yyyy')est_truck_arrive_date,\n" + 
				"    to_char(a.est_truck_arrive_date,'mm/dd/yyyy') est_truck_popup, \n" + 
				"    trim(fullname)fullname,trim(full_name) full_name, a.time_id, c.customer, c.customer_pengurus, c.ocean_interisland, c.export_import_trans exp_imp, a.container_key, \n" + 
				"    to_char(f.gate_in_time,'dd/mm/yyyy hh24:mi') gate_in_time, \n" + 
				"    to_char(f.gate_out_time,'dd/mm/yyyy hh24:mi') gate_out_time, \n" + 
				"    case\n" + 
				"        when to_char(gate_in_time,'yyyymmdd') <> to_char(g.est_truck_arrive_date,'yyyymmdd') then 'Not Match'  \n" + 
				"        when to_date(to_char(gate_in_time,'hh24:mi:ss'),'hh24:mi:ss') between to_date(to_char(g.est_start_time||':01'),'HH24:MI:ss') \n" + 
				"        and to_date(to_char(decode(g.est_until_time,'24:00','23:59',g.est_until_time)||':00'),'HH24:MI:ss')  then 'Match'  \n" + 
				"        else 'Not Match' \n" + 
				"    end keterangan  \n" + 
				"from ctvbs_job_hist a \n" + 
				"join anni_container b on a.container_key = b.container_key and a.order_no= b.bat_no and a.hist_flg ='N' \n" + 
				"join invoice_header c on b.bat_no = c.order_no  \n" + 
				"join item e on a.container_key = e.item_key  \n" + 
				"join ctpre_in_gate_hist f on e.item_key = f.container_key and f.order_no = b.bat_no  \n" + 
				"join ctvbs_job_plan g on a.container_key = g.container_key and a.order_no = g.order_no  \n" + 
				"left join customer d on nvl(c.customer_pengurus, c.customer) = d.customer  \n" + 
				"where " + periode2 + "    and order_service_code not in ('RDS','RDST')\n" + 
				") order by to_date(gate_in_time,'dd/mm/yyyy hh24:mi')";
            
            // The outer ORDER BY turns the formatted gate_in_time text back into a date with
            // to_date, so rows sort in time order rather than by the leading day digits. Rows
            // whose left-joined gate-in record is missing have a null gate_in_time, and Oracle
            // places them last in ascending order.
            SQL = query;
            
            // pmap stays empty because the bounds are inlined in periode1 and periode2. The first
            // branch requires a customer row through its inner join and excludes services CDS,
            // CDSD, CDSE, SBYE and RIE. The second branch keeps rows without a customer, requires
            // a ctpre_in_gate_hist row and excludes RDS and RDST.
            pmap = new PSMap();
            
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			
			idx = 1;
			pmap.putVChar(idx++, username);
			pmap.putVChar(idx++, "Report - Tbs");
			pmap.putVChar(idx++, addr);
			// Here too, a failed insert leaves the fetched rows in data next to sts_code A0001,
			// because they were stored first.
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");

				return obj.toJSONString();
			}
			else{
				ps.commit();
			}
            
        
        }catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
        }
	}
	
	/**
	 * Lists jobs from ctvbs_job on orders created in the last 33 days (c.created_date >
	 * sysdate-33), using two branches. The first keeps anne_container jobs that have no matching
	 * item row; the second keeps anni_container items that have no matching ctpre_in_gate row. No
	 * filter is read from the request, so each call reflects the database clock at that moment.
	 */
	public static String TbsAktif(String content) {
		JSONObject obj = new JSONObject();		
		
		Database db = null;
	    String cd = "00";
	    String SQL = "";
	    String whereSQL = "";
	    String procName = "Tbs";
	    
	    db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try{
        	PSMap pmap = new PSMap();
        	
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            // Only ADDR and USERNAME are read; any TGL1 or TGL2 in the request is ignored by this
            // report.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            
            int imap = 7, idx=1;
            String query = "";
            
            String periode1 = "";
            String periode2 = "";
            
			// keterangan here compares the planned window with sysdate, not with an arrival time.
			// It is Not Match when the plan date or start time is null (in the first branch also
			// the end time); otherwise it is Match when the plan date is today and the current
			// time lies between start :01 and end :00, with 24:00 read as 23:59. For a 13:00-15:00
			// plan, a call at 14:10 that day gives Match and one at 15:01 gives Not Match, so the
			// same row can change between calls.
			query = "select \n" + 
			    	" (select count(*) from ctvbs_audit i where i.container_key =a.container_key) revisi, "
			    	+ "     to_char(a.est_truck_arrive_date,'dd/mm/yyyy') est_arrive_date, "
			    	+ "     trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_arrive_time, "
			    	+ "  to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' ' || trim(a.est_start_time) ||'-'|| trim(a.est_until_time) estimate_tbs, "
			    	+ "    b.container_no, b.ctr_size, b.ctr_type, b.ctr_status, b.ves_id, ves_name, c.order_no, order_service_code,   \n" + 
					" to_char(c.created_date ,'dd/mm/yyyy hh24:mi') created_date,\n" + 
					" to_char(e.arr_ts ,'dd/mm/yyyy hh24:mi') gate_in, arr_car truck_id,  \n" + 
					" to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_date, \n" + 
					" to_char(g.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(g.est_start_time) ||'-'|| trim(g.est_until_time) plant_est_date, \n" + 
					" to_char(a.est_truck_arrive_date,'dd/mm/yyyy') est_truck_arrive_date,\n" + 
					" to_char(a.est_truck_arrive_date,'mm/dd/yyyy') est_truck_popup, \n" + 
					" trim(fullname)fullname , trim(full_name) full_name, a.time_id, c.customer, c.customer_pengurus, c.ocean_interisland, c.export_import_trans exp_imp, a.container_key, \n" +
					" to_char(f.gate_in_time,'dd/mm/yyyy hh24:mi') gate_in_time,  \n" + 
					" to_char(f.gate_out_time,'dd/mm/yyyy hh24:mi') gate_out_time, \n" +
					" case when trim(a.est_truck_arrive_date) is null then 'Not Match' when  trim(a.est_start_time) is null then 'Not Match'  when  trim(a.est_until_time) is null then 'Not Match'  when e.item_key is not null then 'Match'  \n" + 
					" when to_char(a.est_truck_arrive_date,'yyyymmdd') = to_char(sysdate,'yyyymmdd') and  to_date(to_char(sysdate,'hh24:mi:ss'),'hh24:mi:ss') between   to_date(to_char(a.est_start_time||':01'),'HH24:MI:ss')  and to_date(to_char(decode(a.est_until_time,'24:00','23:59',a.est_until_time)||':00'),'HH24:MI:ss') then 'Match'  else 'Not Match' end keterangan\n" +
					" from ctvbs_job a \n" + 
					" join anne_container b on a.container_key = b.container_key and a.order_no= b.bat_no  \n" + 
					" join invoice_header c on b.bat_no = c.order_no  \n" + 
					" join customer d on nvl(c.customer_pengurus, c.customer) = d.customer  \n" + 
					" left join item e on a.container_key = e.item_key  \n" + 
					" join ctvbs_job_plan g on a.container_key = g.container_key  and a.order_no= g.order_no  \n" + 
					" left join ctpre_in_gate_hist f on a.container_key = f.container_key and b.bat_no=f.order_no and f.undo_time is null and a.order_no=f.order_no  \n" +  
					" where c.created_date > sysdate-33 and a.hist_flg='N' and b.hist_yn='N'  and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null"
					+ "\n union all   \n" + 
					" select \n" +
					" (select count(*) from ctvbs_audit i where i.container_key =a.container_key) revisi, \n" +
					" to_char(a.est_truck_arrive_date,'dd/mm/yyyy') est_arrive_date, trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_arrive_time,  "
					+ " to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' ' || trim(a.est_start_time) ||'-'|| trim(a.est_until_time) estimate_tbs, "
					+ "    b.container_no, b.ctr_size, b.ctr_type, b.ctr_status, b.ves_id, ves_name, c.order_no, order_service_code,  \n" + 
					" to_char(c.created_date ,'dd/mm/yyyy hh24:mi') created_date ,  \n" + 
					" to_char(gate_in_time ,'dd/mm/yyyy hh24:mi') gate_in, truck_id truck_id,  \n" + 
					" to_char(a.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(a.est_start_time) ||'-'|| trim(a.est_until_time) est_date,\n" + 
					" to_char(g.est_truck_arrive_date,'dd/mm/yyyy')||' '|| trim(g.est_start_time) ||'-'|| trim(g.est_until_time) plant_est_date, \n" + 
					" to_char(a.est_truck_arrive_date,'dd/mm/yyyy')est_truck_arrive_date,\n" + 
					" to_char(a.est_truck_arrive_date,'mm/dd/yyyy') est_truck_popup, \n" + 
					" trim(fullname)fullname,trim(full_name) full_name, a.time_id, c.customer, c.customer_pengurus, c.ocean_interisland, c.export_import_trans exp_imp, a.container_key, \n" + 
					" to_char(f.gate_in_time,'dd/mm/yyyy hh24:mi') gate_in_time, \n" + 
					" to_char(f.gate_out_time,'dd/mm/yyyy hh24:mi') gate_out_time, \n" + 
					" case when trim(a.est_truck_arrive_date) is null then 'Not Match' when trim(a.est_start_time) is null then 'Not Match'   \n" + 
					" when f.container_key is not null then 'Match'  when to_char(a.est_truck_arrive_date,'yyyymmdd') <> to_char(sysdate,'yyyymmdd') then 'Not Match'  when to_char(a.est_truck_arrive_date,'yyyymmdd') = to_char(sysdate,'yyyymmdd') and  to_date(to_char(sysdate,'hh24:mi:ss'),'hh24:mi:ss') \n" + 
					" between to_date(to_char(a.est_start_time||':01'),'HH24:MI:ss') and to_date(to_char(decode(a.est_until_time,'24:00','23:59',a.est_until_time)||':00'),'HH24:MI:ss') then 'Match' else 'Not Match' end keterangan\n" +
					" from ctvbs_job a \n" + 
					" join anni_container b on a.container_key = b.container_key and a.order_no= b.bat_no and a.hist_flg ='N' \n" + 
					" join invoice_header c on b.bat_no = c.order_no  \n" + 
					" join item e on a.container_key = e.item_key  \n" + 
					" left join ctpre_in_gate f on e.item_key = f.container_key and f.order_no = b.bat_no  \n" + 
					" join ctvbs_job_plan g on a.container_key = g.container_key and a.order_no = g.order_no  \n" + 
					" left join customer d on nvl(c.customer_pengurus, c.customer) = d.customer  \n" + 
					" where c.created_date > sysdate-33 and e.hist_flg ='N' and hist_yn='N' \n" + 
					" and order_service_code not in ('RDS','RDST') and  f.container_key is null\n" +
					" order by gate_in_time";
            
            // The final ORDER BY applies to the whole UNION ALL and sorts by the gate_in_time text
            // in dd/mm/yyyy hh24:mi form, so values compare by day digits first. In the second
            // branch, gate_in_time is null on every row, because its WHERE clause keeps only rows
            // without an f match.
            SQL = query;
            
            // No placeholders appear in this text; the 33-day window and the current time both
            // come from sysdate inside the query.
            pmap = new PSMap();
            
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			
			idx = 1;
			pmap.putVChar(idx++, username);
			// The PROGRAM label is the same text Tbs writes, so ET_LOG rows from these two reports
			// cannot be told apart by that column.
			pmap.putVChar(idx++, "Report - Tbs");
			pmap.putVChar(idx++, addr);
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");

				return obj.toJSONString();
			}
			else{
				ps.commit();
			}
            
        
        }catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
        }
	}
		/**
		 * Lists invoice detail lines for one posting month on vessels with OCEAN_INTERISLAND 'I',
		 * the value DwellingTime's decode labels International. The query joins vessel details, BM
		 * invoice header and details, and ITGR_HEADER by trimmed invoice number, keeping rows
		 * where TGL_BATAL is null. Amounts are converted with KURS_USD, and each line gets a
		 * KODE_JASA from the database function GETCOASAP.
		 */
		public static String KursInter(String content) {
			JSONObject obj = new JSONObject();		
			
			Database db = null;
		    String cd = "00";
		    String SQL = "";
		    String whereSQL = "";
		    String procName = "KursInter";
		    
		    db = Main.createAndConnectDB();
	        PS ps = new PS(db, true);
	        ps.setShowSQL(true);
	        
	        try{
	        	PSMap pmap = new PSMap();
	        	
	            JSONParser parser = new JSONParser();
	            JSONObject jSONObject = (JSONObject) parser.parse(content);
	            String addr = Main.trim(jSONObject.get("ADDR"));
	            String username = Main.trim(jSONObject.get("USERNAME"));
	                    
	            // Only TGL1 is read, as a month in MM/yyyy form; no second bound is taken,
	            // although the query filters with BETWEEN.
	            String tgl1 = Main.trim(jSONObject.get("TGL1"));
	            
	            System.out.println("________________________");
	            System.out.println("Kurs International");
	            System.out.println(tgl1);
	            System.out.println("________________________");
	            
	            int imap = 7, idx=1;
	            String query = "";
	            
	            if(!tgl1.trim().equalsIgnoreCase("")){
	            	
            	DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("MM/yyyy");  
            	DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMM");
	            
			    // As in the other monthly reports, 11/yyyy becomes yyyy11 here.
			    YearMonth date1 = YearMonth.parse(tgl1, formatterInput);
			    
		        String tanggal1 = date1.format(formatterOutput);
				System.out.println(tanggal1);
				
				// Both BETWEEN bounds are the same yyyyMM text, so the filter is an equality on
				// the first six characters of POSTNG_DATE; Oracle treats a SUBSTR start of 0 as 1.
				// When oi is D, BASIC_RATES passes through and TOTAL_USD is 0. Otherwise
				// BASIC_RATES 100 with KURS_USD 15000 gives 1500000, and TOTAL_USD is 100. The
				// inline -- comment after 'I' ends at the newline, which keeps the TGL_BATAL
				// condition active.
				query = "SELECT EXPORT_IMPORT, journal_code, journal_desc, A.VES_ID, A.VES_NAME, KURS_DT, E.BOXES, E.SIZE_CTR, E.TYPES, E.STATUS,\n" + 
						"    CASE WHEN e.oi='D' THEN E.BASIC_RATES ELSE E.BASIC_RATES*KURS_USD END BASIC_RATES,\n" + 
						"    CASE WHEN e.oi='D' THEN 0 ELSE E.BASIC_RATES END TOTAL_USD,\n" + 
						"    E.KURS_USD, E.JUMLAH_DIBAYAR TOTAL_RUPIAH,\n" + 
						"    GETCOASAP (\n" + 
						"        NVL (E.ACT_MDM, TRIM (E.ACTIVITY)), NULL, E.EXPORT_IMPORT, 'N', 'N',\n" + 
						"        TRIM (E.SHIFT_BY), E.OI,\n" + 
						"        DECODE (E.TYPES, 'OVD', 'Y', 'N'),\n" + 
						"        DECODE (E.SIZE_CTR, '20', '20', '40'),\n" + 
						"        DECODE (E.STATUS, 'MTY', 'E', 'F'),\n" + 
						"        DECODE (SUBSTR (E.IMO_CODE, 1, 1), '1', 'DG', '7', 'DG',\n" + 
						"        DECODE (E.TYPES, 'RFR', 'RFR',\n" + 
						"        DECODE ( E.DANGEROUS_YN, 'Y', 'DG',\n" + 
						"        DECODE (E.TYPES, 'RFR', 'RFR', 'OVD', 'OVD', 'GBX', 'GBX', 'GBA', 'GBX', 'DRY')))),\n" + 
						"        E.STATUS,  NULL, NULL, NULL, NULL,\n" + 
						"        (SELECT TRIM (LINER_TRAMP) FROM VESSEL_DETAILS V WHERE V.VES_ID = RPAD (B.VESSEL_ID, 7))\n" + 
						"    ) AS KODE_JASA, \n" + 
						"    ref_doc_no NOMER_NOTA, POSTNG_DATE TGL_NOTA\n" + 
						"FROM VESSEL_DETAILS A JOIN BM_INVOICE_HEADER B ON A.VES_ID = B.VESSEL_ID\n" + 
						"JOIN VESSELS C ON A.VES_CODE = C.VES_CODE\n" + 
						"JOIN ITGR_HEADER D ON TRIM(B.INVOICE_NO) = TRIM(D.REF_DOC_NO)\n" + 
						"JOIN BM_INVOICE_DETAILS E ON B.ORDER_NO = E.ORDER_NO \n" + 
						"WHERE SUBSTR(POSTNG_DATE,0,6) BETWEEN '"+tanggal1+"' AND '"+tanggal1+"'\n" +
						"    AND A.OCEAN_INTERISLAND ='I'-- and E.VES_ID='KTLA001'\n" + 
						"    AND TGL_BATAL IS NULL";
            }
            else{
            	
            	// Without TGL1, the month comes from the JVM clock as yyyyMM and is inlined,
            	// unlike ProduksiCfs, which asks the database for SYSDATE.
            	LocalDate today = LocalDate.now();
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		        String tanggal = today.format(formatter);
		        
				System.out.println(tanggal);
				// Arguments to GETCOASAP are normalised first. Size 20 stays 20 and any other size
				// becomes 40; status MTY becomes E and anything else F; type OVD yields Y. The
				// class argument is DG when IMO_CODE starts with 1 or 7, else RFR for RFR, else DG
				// when DANGEROUS_YN is Y, else OVD, GBX for GBX or GBA, and DRY for the rest. This
				// copy must stay in step with the filtered one above.
				query = "SELECT EXPORT_IMPORT, journal_code, journal_desc, A.VES_ID, A.VES_NAME, KURS_DT, E.BOXES, E.SIZE_CTR, E.TYPES, E.STATUS,\n" + 
						"    CASE WHEN e.oi='D' THEN E.BASIC_RATES ELSE E.BASIC_RATES*KURS_USD END BASIC_RATES,\n" + 
						"    CASE WHEN e.oi='D' THEN 0 ELSE E.BASIC_RATES END TOTAL_USD,\n" + 
						"    E.KURS_USD, E.JUMLAH_DIBAYAR TOTAL_RUPIAH,\n" + 
						"    GETCOASAP (\n" + 
						"        NVL (E.ACT_MDM, TRIM (E.ACTIVITY)), NULL, E.EXPORT_IMPORT, 'N', 'N',\n" + 
						"        TRIM (E.SHIFT_BY), E.OI,\n" + 
						"        DECODE (E.TYPES, 'OVD', 'Y', 'N'),\n" + 
						"        DECODE (E.SIZE_CTR, '20', '20', '40'),\n" + 
						"        DECODE (E.STATUS, 'MTY', 'E', 'F'),\n" + 
						"        DECODE (SUBSTR (E.IMO_CODE, 1, 1), '1', 'DG', '7', 'DG',\n" + 
						"        DECODE (E.TYPES, 'RFR', 'RFR',\n" + 
						"        DECODE ( E.DANGEROUS_YN, 'Y', 'DG',\n" + 
						"        DECODE (E.TYPES, 'RFR', 'RFR', 'OVD', 'OVD', 'GBX', 'GBX', 'GBA', 'GBX', 'DRY')))),\n" + 
						"        E.STATUS,  NULL, NULL, NULL, NULL,\n" + 
						"        (SELECT TRIM (LINER_TRAMP) FROM VESSEL_DETAILS V WHERE V.VES_ID = RPAD (B.VESSEL_ID, 7))\n" + 
						"    ) AS KODE_JASA, \n" + 
						"    ref_doc_no NOMER_NOTA, POSTNG_DATE TGL_NOTA\n" + 
						"FROM VESSEL_DETAILS A JOIN BM_INVOICE_HEADER B ON A.VES_ID = B.VESSEL_ID\n" + 
						"JOIN VESSELS C ON A.VES_CODE = C.VES_CODE\n" + 
						"JOIN ITGR_HEADER D ON TRIM(B.INVOICE_NO) = TRIM(D.REF_DOC_NO)\n" + 
						"JOIN BM_INVOICE_DETAILS E ON B.ORDER_NO = E.ORDER_NO \n" + 
						"WHERE SUBSTR(POSTNG_DATE,0,6) BETWEEN '"+tanggal+"' AND '"+tanggal+"'\n" +
						"    AND A.OCEAN_INTERISLAND ='I'-- and E.VES_ID='KTLA001'\n" + 
						"    AND TGL_BATAL IS NULL";
            }
	            
	            SQL = query;
	            pmap = new PSMap();
	            
	            // The rows go into data first, then the success pair; the log insert below can
	            // still replace the status.
	            obj.put("data", ps.getJSONArray(SQL, pmap));
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            
	            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				
				idx = 1;
				pmap.putVChar(idx++, username);
				// This label identifies the report's rows in ET_LOG.
				pmap.putVChar(idx++, "Report - Kurs International");
				pmap.putVChar(idx++, addr);
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");

					return obj.toJSONString();
				}
				else{
					ps.commit();
				}
	            
	        
	        }catch (Exception e) {
				// As in the other methods, an exception after getJSONArray leaves the stored rows
				// in the reply next to E9999.
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}
			finally {
				if (db != null) {
					db.close();
				}
				return obj.toJSONString();
	        }
		}
		
		/**
		 * Counts item rows with hist_flg N and a location with stk_pch C, per agent, full or empty
		 * status, scope and class. Each count is spread over dwell-day buckets and split by
		 * whether the customs document type is SPPB, and one grand-total row is appended. When
		 * inter_dom is given, vessels are restricted to that ocean_interisland value; otherwise
		 * every scope is counted.
		 */
		public static String DwellingTime(String content) {
			JSONObject obj = new JSONObject();		
			
			Database db = null;
		    String cd = "00";
		    String SQL = "";
		    String whereSQL = "";
		    String procName = "DwellingTime";
		    
		    db = Main.createAndConnectDB();
	        PS ps = new PS(db, true);
	        ps.setShowSQL(true);
	        
	        try{
	        	PSMap pmap = new PSMap();
	        	
	            JSONParser parser = new JSONParser();
	            JSONObject jSONObject = (JSONObject) parser.parse(content);
	            String addr = Main.trim(jSONObject.get("ADDR"));
	            String username = Main.trim(jSONObject.get("USERNAME"));
	                    
	            String inter_dom = Main.trim(jSONObject.get("inter_dom"));
	            
	            System.out.println("_________________________");
	            System.out.println("_____ Dwelling Time _____");
	            System.out.println(inter_dom);
	            System.out.println("_________________________");
	            
	            int imap = 7, idx=1;
	            String query = "";
	            
	            // A non-empty value selects the query with two ? placeholders, one in each half.
	            // An empty value selects the copy below, where that condition sits behind a --
	            // comment.
	            if(!inter_dom.trim().equalsIgnoreCase("")){
	            	
	            	System.out.println(inter_dom);
					query = "SELECT '1' AS NOMOR, full_empty, agent, agent_descr, oi, import_export,\n" + 
							"    SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_5_sppb,\n" + 
							"    SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_5_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa <= 5) THEN 1 ELSE 0 END) AS total_masa_5, -- Total kategori masa <= 5\n" + 
							"    SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_10_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_10_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 5 AND masa <= 10) THEN 1 ELSE 0 END) AS total_masa_10,\n" + 
							"    SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_20_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_20_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 10 AND masa <= 20) THEN 1 ELSE 0 END) AS total_masa_20,\n" + 
							"    SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_30_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_30_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 20 AND masa <= 30) THEN 1 ELSE 0 END) AS total_masa_30,\n" + 
							"    SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_N_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_N_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 30) THEN 1 ELSE 0 END) AS total_masa_N,\n" + 
							"    COUNT(*) AS grand_total \n" + 
							"FROM ( \n" + 
							"    select distinct a.item_key, item_no, a.ctr_type, length, ctr_sts, a.agent agent, decode(a.ctr_sts,'MTY','MTY','FULL') full_empty,\n" + 
							"\t\tnvl((select full_name from customer i where i.agent=a.agent and rownum=1), (select upper(description) from master_mlo i where i.code=a.agent and rownum=1)) agent_descr, \n" + 
							"\t\ta.shipper, \n" + 
							"\t\tnvl(\n" + 
							"\t\t\t(select full_name from customer i where trim(i.agent)=nvl(trim(a.shipper),trim(a.agent)) and rownum=1 ), (select upper(description) from master_mlo i where i.code=nvl(trim(a.shipper),trim(a.agent)) and rownum=1)\n" + 
							"\t\t) shipper_descr, \n" + 
							"\t\tb.ves_id, b.ves_name, in_voyage, decode (ocean_interisland, 'I', 'International', 'Domestic') oi, decode(item_class,'I','Import','T','Transhipment','Export') import_export,  \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen item_class in ('I','T') then to_char (act_start_work_ts, 'dd/mm/yyyy hh24:mi') else  to_char (arr_ts, 'dd/mm/yyyy hh24:mi') \n" + 
							"\t\tend start_work, \n" + 
							"\t\tstack || '  ' || x || y || z location,  \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen item_class in ('I','T') then (trunc (sysdate) - trunc (act_start_work_ts)) + 1 else  (trunc (sysdate) - trunc (arr_ts)) + 1 \n" + 
							"\t\tend masa,  \n" + 
							"\t\tno_bc_11, to_char (tgl_bc_11, 'dd/mm/yyyy') tgl_bc_11, \n" + 
							"\t\t(\n" + 
							"\t\t\tselect nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'BHLI' and rownum = 1\n" + 
							"\t\t) imp_bhl,  \n" + 
							"\t\t(\n" + 
							"\t\t\tselect nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'DTY' and rownum = 1\n" + 
							"\t\t)  imp_sp2,  \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen cj.jenis_doc is not null then cj.jenis_doc when cj2.jenis_doc is not null then cj2.jenis_doc when ff.jenis_doc is not null then ff.jenis_doc else null \n" + 
							"\t\tend jenis_doc_bc, \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen cj.nama_imp is not null then nvl(cj.nama_imp,cj.nama_exp) when nvl(cj2.nama_imp,cj.nama_exp) is not null then nvl(cj2.nama_imp,cj.nama_exp) else nvl(ff.nama_imp,cj.nama_exp) \n" + 
							"\t\tend importir,\n" + 
							"\t\t(\n" + 
							"\t\t\tselect full_name from invoice_details_charges id join invoice_header jd on id.order_no = jd.order_no join customer kd on nvl(trim(jd.customer_pengurus),jd.customer) = (kd.customer) where id.container_key = a.item_key and id.created_date = (select max (created_date)  from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"\t\t) ppjk, \n" + 
							"\t\t(\n" + 
							"\t\t\tselect service_code from invoice_details_charges id where id.container_key = a.item_key and id.created_date = (select max (created_date) from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"\t\t) last_job_order,\n" + 
							"\t\t(\n" + 
							"\t\t\tselect to_char (max (created_date), 'dd/mm/yyyy hh24:mi') from invoice_details_charges idc where idc.container_key = a.item_key\n" + 
							"\t\t) last_job_order_time, \n" + 
							"\t\tff.jenis_doc, ff.no_sppb, to_char(ff.tgl_sppb,'dd/mm/yyyy')tgl_sppb, npwp_ppjk, nama_ppjk  \n" + 
							"\tFROM item a \n" + 
							"\tJOIN vessel_details b on (a.arr_car = b.ves_id and item_class in ('I','T')) or (a.dep_car = b.ves_id and item_class = 'E')  \n" + 
							"\tJOIN item_location c on a.item_key = c.item_key and stk_pch = 'C' \n" + 
							"\tLEFT JOIN (select ac2.container_key, consigne from bhd_container ac2 join invoice_header ih on ac2.bat_no = ih.order_no  where ih.order_service_code = 'BHLI') ac2 on rtrim (ac2.container_key) = rtrim (a.item_key)  \n" + 
							"\tLEFT JOIN cusres_job cj on rtrim (cj.container_key) = rtrim (a.item_key)  and cj.service_code in  ('DTY','STY','STE','STYC','STYE')  \n" + 
							"\tLEFT JOIN cusres_job cj2 on rtrim (cj2.container_key) = rtrim (a.item_key)  and cj2.service_code in ( 'BHLI','BHLE')  \n" + 
							"\tLEFT JOIN bc_staging ff on trim (a.item_no) = trim (ff.no_cont)  and trim (b.no_bc_11) = trim (ff.no_bc11) \n" + 
							"\tWHERE a.hist_flg = 'N'  and stk_pch = 'C'  and b.ocean_interisland = ? \n" +
							")\n" + 
							"WHERE import_export NOT IN ('Export') -- noted: status_cont bernilai null itu termasuk Import \n" + 
							"GROUP BY agent, agent_descr, oi, full_empty, import_export\n" + 
							"----------\n" + 
							"UNION ALL\n" + 
							"----------\n" + 
							"SELECT '2' AS NOMOR, 'Grand Total' AS full_empty, '' AS agent, '' AS agent_descr, '' AS oi, '' AS import_export,\n" + 
							"    sum(masa_5_sppb) AS grand_total_masa_5_sppb,\n" + 
							"    sum(masa_5_belum_sppb) AS grand_total_masa_5_belum_sppb,\n" + 
							"    sum(total_masa_5) AS grand_total_masa_5,\n" + 
							"    sum(masa_10_sppb) AS grand_total_masa_10_sppb,\n" + 
							"    sum(masa_10_belum_sppb) AS grand_total_masa_10_belum_sppb,\n" + 
							"    sum(total_masa_10) AS grand_total_masa_10,\n" + 
							"    sum(masa_20_sppb) AS grand_total_masa_20_sppb,\n" + 
							"    sum(masa_20_belum_sppb) AS grand_total_masa_20_belum_sppb,\n" + 
							"    sum(total_masa_20) AS grand_total_masa_20,\n" + 
							"    sum(masa_30_sppb) AS grand_total_masa_30_sppb,\n" + 
							"    sum(masa_30_belum_sppb) AS grand_total_masa_30_belum_sppb,\n" + 
							"    sum(total_masa_30) AS grand_total_masa_30,\n" + 
							"    sum(masa_N_sppb) AS grand_total_masa_N_sppb,\n" + 
							"    sum(masa_N_belum_sppb) AS grand_total_masa_N_belum_sppb,\n" + 
							"    sum(total_masa_N) AS grand_total_masa_N,\n" + 
							"    sum(grand_total) AS grand_total_semua\n" + 
							"FROM (\n" + 
							"    SELECT full_empty, agent, agent_descr, oi, import_export,\n" + 
							"        SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_5_sppb,\n" + 
							"        SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_5_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa <= 5) THEN 1 ELSE 0 END) AS total_masa_5,\n" + 
							"        SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_10_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_10_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 5 AND masa <= 10) THEN 1 ELSE 0 END) AS total_masa_10,\n" + 
							"        SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_20_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_20_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 10 AND masa <= 20) THEN 1 ELSE 0 END) AS total_masa_20,\n" + 
							"        SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_30_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_30_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 20 AND masa <= 30) THEN 1 ELSE 0 END) AS total_masa_30,\n" + 
							"        SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_N_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_N_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 30) THEN 1 ELSE 0 END) AS total_masa_N,\n" + 
							"        COUNT(*) AS grand_total \n" + 
							"    FROM ( \n" + 
							"        select distinct a.item_key, item_no, a.ctr_type, length, ctr_sts, a.agent agent, decode(a.ctr_sts,'MTY','MTY','FULL') full_empty,\n" + 
							"            nvl((select full_name from customer i where i.agent=a.agent and rownum=1), (select upper(description) from master_mlo i where i.code=a.agent and rownum=1)) agent_descr, \n" + 
							"            a.shipper, \n" + 
							"            nvl(\n" + 
							"                (select full_name from customer i where trim(i.agent)=nvl(trim(a.shipper),trim(a.agent)) and rownum=1 ), (select upper(description) from master_mlo i where i.code=nvl(trim(a.shipper),trim(a.agent)) and rownum=1)\n" + 
							"            ) shipper_descr, \n" + 
							"            b.ves_id, b.ves_name, in_voyage, decode (ocean_interisland, 'I', 'International', 'Domestic') oi, decode(item_class,'I','Import','T','Transhipment','Export') import_export,  \n" + 
							"            case  \n" + 
							"                when item_class in ('I','T') then to_char (act_start_work_ts, 'dd/mm/yyyy hh24:mi') else  to_char (arr_ts, 'dd/mm/yyyy hh24:mi') \n" + 
							"            end start_work, \n" + 
							"            stack || '  ' || x || y || z location,  \n" + 
							"            case  \n" + 
							"                when item_class in ('I','T') then (trunc (sysdate) - trunc (act_start_work_ts)) + 1 else  (trunc (sysdate) - trunc (arr_ts)) + 1 \n" + 
							"            end masa,  \n" + 
							"            no_bc_11, to_char (tgl_bc_11, 'dd/mm/yyyy') tgl_bc_11, \n" + 
							"            (\n" + 
							"                select nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'BHLI' and rownum = 1\n" + 
							"            ) imp_bhl,  \n" + 
							"            (\n" + 
							"                select nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'DTY' and rownum = 1\n" + 
							"            )  imp_sp2,  \n" + 
							"            case  \n" + 
							"                when cj.jenis_doc is not null then cj.jenis_doc when cj2.jenis_doc is not null then cj2.jenis_doc when ff.jenis_doc is not null then ff.jenis_doc else null \n" + 
							"            end jenis_doc_bc, \n" + 
							"            case  \n" + 
							"                when cj.nama_imp is not null then nvl(cj.nama_imp,cj.nama_exp) when nvl(cj2.nama_imp,cj.nama_exp) is not null then nvl(cj2.nama_imp,cj.nama_exp) else nvl(ff.nama_imp,cj.nama_exp) \n" + 
							"            end importir,\n" + 
							"            (\n" + 
							"                select full_name from invoice_details_charges id join invoice_header jd on id.order_no = jd.order_no join customer kd on nvl(trim(jd.customer_pengurus),jd.customer) = (kd.customer) where id.container_key = a.item_key and id.created_date = (select max (created_date)  from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"            ) ppjk, \n" + 
							"            (\n" + 
							"                select service_code from invoice_details_charges id where id.container_key = a.item_key and id.created_date = (select max (created_date) from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"            ) last_job_order,\n" + 
							"            (\n" + 
							"                select to_char (max (created_date), 'dd/mm/yyyy hh24:mi') from invoice_details_charges idc where idc.container_key = a.item_key\n" + 
							"            ) last_job_order_time, \n" + 
							"            ff.jenis_doc, ff.no_sppb, to_char(ff.tgl_sppb,'dd/mm/yyyy')tgl_sppb, npwp_ppjk, nama_ppjk  \n" + 
							"        FROM item a \n" + 
							"        JOIN vessel_details b on (a.arr_car = b.ves_id and item_class in ('I','T')) or (a.dep_car = b.ves_id and item_class = 'E')  \n" + 
							"        JOIN item_location c on a.item_key = c.item_key and stk_pch = 'C' \n" + 
							"        LEFT JOIN (select ac2.container_key, consigne from bhd_container ac2 join invoice_header ih on ac2.bat_no = ih.order_no  where ih.order_service_code = 'BHLI') ac2 on rtrim (ac2.container_key) = rtrim (a.item_key)  \n" + 
							"        LEFT JOIN cusres_job cj on rtrim (cj.container_key) = rtrim (a.item_key)  and cj.service_code in  ('DTY','STY','STE','STYC','STYE')  \n" + 
							"        LEFT JOIN cusres_job cj2 on rtrim (cj2.container_key) = rtrim (a.item_key)  and cj2.service_code in ( 'BHLI','BHLE')  \n" + 
							"        LEFT JOIN bc_staging ff on trim (a.item_no) = trim (ff.no_cont)  and trim (b.no_bc_11) = trim (ff.no_bc11) \n" + 
							"        WHERE a.hist_flg = 'N'  and stk_pch = 'C' and b.ocean_interisland = ? \n" +
							"    )\n" + 
							"    WHERE import_export NOT IN ('Export') -- noted: status_cont bernilai null itu termasuk Import \n" + 
							"    GROUP BY agent, agent_descr, oi, full_empty, import_export\n" + 
							") \n" + 
							"order by NOMOR asc, full_empty asc, grand_total desc";
	            }
	            else{
	            	
	            	// This is the same report without the scope condition: that line sits behind
	            	// -- and holds no ?, so nothing is bound. NOMOR 1 rows are per-group counts,
	            	// and the NOMOR 2 row sums them, so ordering by NOMOR puts the total last.
	            	// Within the groups, FULL comes before MTY and larger grand_total comes first;
	            	// in the UNION, grand_total names the first branch's column, which also
	            	// carries the total row's grand_total_semua. The '' literals in the total row
	            	// are NULL in Oracle.
	            	query = "SELECT '1' AS NOMOR, full_empty, agent, agent_descr, oi, import_export,\n" + 
							"    SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_5_sppb,\n" + 
							"    SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_5_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa <= 5) THEN 1 ELSE 0 END) AS total_masa_5, -- Total kategori masa <= 5\n" + 
							"    SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_10_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_10_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 5 AND masa <= 10) THEN 1 ELSE 0 END) AS total_masa_10,\n" + 
							"    SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_20_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_20_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 10 AND masa <= 20) THEN 1 ELSE 0 END) AS total_masa_20,\n" + 
							"    SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_30_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_30_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 20 AND masa <= 30) THEN 1 ELSE 0 END) AS total_masa_30,\n" + 
							"    SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_N_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_N_belum_sppb,\n" + 
							"    SUM(CASE WHEN (masa > 30) THEN 1 ELSE 0 END) AS total_masa_N,\n" + 
							"    COUNT(*) AS grand_total \n" + 
							"FROM ( \n" + 
							"    select distinct a.item_key, item_no, a.ctr_type, length, ctr_sts, a.agent agent, decode(a.ctr_sts,'MTY','MTY','FULL') full_empty,\n" + 
							"\t\tnvl((select full_name from customer i where i.agent=a.agent and rownum=1), (select upper(description) from master_mlo i where i.code=a.agent and rownum=1)) agent_descr, \n" + 
							"\t\ta.shipper, \n" + 
							"\t\tnvl(\n" + 
							"\t\t\t(select full_name from customer i where trim(i.agent)=nvl(trim(a.shipper),trim(a.agent)) and rownum=1 ), (select upper(description) from master_mlo i where i.code=nvl(trim(a.shipper),trim(a.agent)) and rownum=1)\n" + 
							"\t\t) shipper_descr, \n" + 
							"\t\tb.ves_id, b.ves_name, in_voyage, decode (ocean_interisland, 'I', 'International', 'Domestic') oi, decode(item_class,'I','Import','T','Transhipment','Export') import_export,  \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen item_class in ('I','T') then to_char (act_start_work_ts, 'dd/mm/yyyy hh24:mi') else  to_char (arr_ts, 'dd/mm/yyyy hh24:mi') \n" + 
							"\t\tend start_work, \n" + 
							"\t\tstack || '  ' || x || y || z location,  \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen item_class in ('I','T') then (trunc (sysdate) - trunc (act_start_work_ts)) + 1 else  (trunc (sysdate) - trunc (arr_ts)) + 1 \n" + 
							"\t\tend masa,  \n" + 
							"\t\tno_bc_11, to_char (tgl_bc_11, 'dd/mm/yyyy') tgl_bc_11, \n" + 
							"\t\t(\n" + 
							"\t\t\tselect nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'BHLI' and rownum = 1\n" + 
							"\t\t) imp_bhl,  \n" + 
							"\t\t(\n" + 
							"\t\t\tselect nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'DTY' and rownum = 1\n" + 
							"\t\t)  imp_sp2,  \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen cj.jenis_doc is not null then cj.jenis_doc when cj2.jenis_doc is not null then cj2.jenis_doc when ff.jenis_doc is not null then ff.jenis_doc else null \n" + 
							"\t\tend jenis_doc_bc, \n" + 
							"\t\tcase  \n" + 
							"\t\t\twhen cj.nama_imp is not null then nvl(cj.nama_imp,cj.nama_exp) when nvl(cj2.nama_imp,cj.nama_exp) is not null then nvl(cj2.nama_imp,cj.nama_exp) else nvl(ff.nama_imp,cj.nama_exp) \n" + 
							"\t\tend importir,\n" + 
							"\t\t(\n" + 
							"\t\t\tselect full_name from invoice_details_charges id join invoice_header jd on id.order_no = jd.order_no join customer kd on nvl(trim(jd.customer_pengurus),jd.customer) = (kd.customer) where id.container_key = a.item_key and id.created_date = (select max (created_date)  from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"\t\t) ppjk, \n" + 
							"\t\t(\n" + 
							"\t\t\tselect service_code from invoice_details_charges id where id.container_key = a.item_key and id.created_date = (select max (created_date) from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"\t\t) last_job_order,\n" + 
							"\t\t(\n" + 
							"\t\t\tselect to_char (max (created_date), 'dd/mm/yyyy hh24:mi') from invoice_details_charges idc where idc.container_key = a.item_key\n" + 
							"\t\t) last_job_order_time, \n" + 
							"\t\tff.jenis_doc, ff.no_sppb, to_char(ff.tgl_sppb,'dd/mm/yyyy')tgl_sppb, npwp_ppjk, nama_ppjk  \n" + 
							"\tFROM item a \n" + 
							"\tJOIN vessel_details b on (a.arr_car = b.ves_id and item_class in ('I','T')) or (a.dep_car = b.ves_id and item_class = 'E')  \n" + 
							"\tJOIN item_location c on a.item_key = c.item_key and stk_pch = 'C' \n" + 
							"\tLEFT JOIN (select ac2.container_key, consigne from bhd_container ac2 join invoice_header ih on ac2.bat_no = ih.order_no  where ih.order_service_code = 'BHLI') ac2 on rtrim (ac2.container_key) = rtrim (a.item_key)  \n" + 
							"\tLEFT JOIN cusres_job cj on rtrim (cj.container_key) = rtrim (a.item_key)  and cj.service_code in  ('DTY','STY','STE','STYC','STYE')  \n" + 
							"\tLEFT JOIN cusres_job cj2 on rtrim (cj2.container_key) = rtrim (a.item_key)  and cj2.service_code in ( 'BHLI','BHLE')  \n" + 
							"\tLEFT JOIN bc_staging ff on trim (a.item_no) = trim (ff.no_cont)  and trim (b.no_bc_11) = trim (ff.no_bc11) \n" + 
							"\tWHERE a.hist_flg = 'N'  and stk_pch = 'C'  -- and b.ocean_interisland = 'I' \n" + 
							")\n" + 
							"WHERE import_export NOT IN ('Export') -- noted: status_cont bernilai null itu termasuk Import \n" + 
							"GROUP BY agent, agent_descr, oi, full_empty, import_export\n" + 
							"----------\n" + 
							"UNION ALL\n" + 
							"----------\n" + 
							"SELECT '2' AS NOMOR, 'Grand Total' AS full_empty, '' AS agent, '' AS agent_descr, '' AS oi, '' AS import_export,\n" + 
							"    sum(masa_5_sppb) AS grand_total_masa_5_sppb,\n" + 
							"    sum(masa_5_belum_sppb) AS grand_total_masa_5_belum_sppb,\n" + 
							"    sum(total_masa_5) AS grand_total_masa_5,\n" + 
							"    sum(masa_10_sppb) AS grand_total_masa_10_sppb,\n" + 
							"    sum(masa_10_belum_sppb) AS grand_total_masa_10_belum_sppb,\n" + 
							"    sum(total_masa_10) AS grand_total_masa_10,\n" + 
							"    sum(masa_20_sppb) AS grand_total_masa_20_sppb,\n" + 
							"    sum(masa_20_belum_sppb) AS grand_total_masa_20_belum_sppb,\n" + 
							"    sum(total_masa_20) AS grand_total_masa_20,\n" + 
							"    sum(masa_30_sppb) AS grand_total_masa_30_sppb,\n" + 
							"    sum(masa_30_belum_sppb) AS grand_total_masa_30_belum_sppb,\n" + 
							"    sum(total_masa_30) AS grand_total_masa_30,\n" + 
							"    sum(masa_N_sppb) AS grand_total_masa_N_sppb,\n" + 
							"    sum(masa_N_belum_sppb) AS grand_total_masa_N_belum_sppb,\n" + 
							"    sum(total_masa_N) AS grand_total_masa_N,\n" + 
							"    sum(grand_total) AS grand_total_semua\n" + 
							"FROM (\n" + 
							"    SELECT full_empty, agent, agent_descr, oi, import_export,\n" + 
							"        SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_5_sppb,\n" + 
							"        SUM(CASE WHEN (masa <= 5) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_5_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa <= 5) THEN 1 ELSE 0 END) AS total_masa_5,\n" + 
							"        SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_10_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 5 AND masa <= 10) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_10_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 5 AND masa <= 10) THEN 1 ELSE 0 END) AS total_masa_10,\n" + 
							"        SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_20_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 10 AND masa <= 20) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_20_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 10 AND masa <= 20) THEN 1 ELSE 0 END) AS total_masa_20,\n" + 
							"        SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_30_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 20 AND masa <= 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_30_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 20 AND masa <= 30) THEN 1 ELSE 0 END) AS total_masa_30,\n" + 
							"        SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc = 'SPPB') THEN 1 ELSE 0 END) AS masa_N_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 30) AND (jenis_doc_bc != 'SPPB' OR jenis_doc_bc IS NULL) THEN 1 ELSE 0 END) AS masa_N_belum_sppb,\n" + 
							"        SUM(CASE WHEN (masa > 30) THEN 1 ELSE 0 END) AS total_masa_N,\n" + 
							"        COUNT(*) AS grand_total \n" + 
							"    FROM ( \n" + 
							"        select distinct a.item_key, item_no, a.ctr_type, length, ctr_sts, a.agent agent, decode(a.ctr_sts,'MTY','MTY','FULL') full_empty,\n" + 
							"            nvl((select full_name from customer i where i.agent=a.agent and rownum=1), (select upper(description) from master_mlo i where i.code=a.agent and rownum=1)) agent_descr, \n" + 
							"            a.shipper, \n" + 
							"            nvl(\n" + 
							"                (select full_name from customer i where trim(i.agent)=nvl(trim(a.shipper),trim(a.agent)) and rownum=1 ), (select upper(description) from master_mlo i where i.code=nvl(trim(a.shipper),trim(a.agent)) and rownum=1)\n" + 
							"            ) shipper_descr, \n" + 
							"            b.ves_id, b.ves_name, in_voyage, decode (ocean_interisland, 'I', 'International', 'Domestic') oi, decode(item_class,'I','Import','T','Transhipment','Export') import_export,  \n" + 
							"            case  \n" + 
							"                when item_class in ('I','T') then to_char (act_start_work_ts, 'dd/mm/yyyy hh24:mi') else  to_char (arr_ts, 'dd/mm/yyyy hh24:mi') \n" + 
							"            end start_work, \n" + 
							"            stack || '  ' || x || y || z location,  \n" + 
							"            case  \n" + 
							"                when item_class in ('I','T') then (trunc (sysdate) - trunc (act_start_work_ts)) + 1 else  (trunc (sysdate) - trunc (arr_ts)) + 1 \n" + 
							"            end masa,  \n" + 
							"            no_bc_11, to_char (tgl_bc_11, 'dd/mm/yyyy') tgl_bc_11, \n" + 
							"            (\n" + 
							"                select nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'BHLI' and rownum = 1\n" + 
							"            ) imp_bhl,  \n" + 
							"            (\n" + 
							"                select nama_imp from cusres_job i join invoice_header j on i.order_no = j.order_no and i.jenis_doc = j.jenis_doc where i.container_key = a.item_key and service_code = 'DTY' and rownum = 1\n" + 
							"            )  imp_sp2,  \n" + 
							"            case  \n" + 
							"                when cj.jenis_doc is not null then cj.jenis_doc when cj2.jenis_doc is not null then cj2.jenis_doc when ff.jenis_doc is not null then ff.jenis_doc else null \n" + 
							"            end jenis_doc_bc, \n" + 
							"            case  \n" + 
							"                when cj.nama_imp is not null then nvl(cj.nama_imp,cj.nama_exp) when nvl(cj2.nama_imp,cj.nama_exp) is not null then nvl(cj2.nama_imp,cj.nama_exp) else nvl(ff.nama_imp,cj.nama_exp) \n" + 
							"            end importir,\n" + 
							"            (\n" + 
							"                select full_name from invoice_details_charges id join invoice_header jd on id.order_no = jd.order_no join customer kd on nvl(trim(jd.customer_pengurus),jd.customer) = (kd.customer) where id.container_key = a.item_key and id.created_date = (select max (created_date)  from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"            ) ppjk, \n" + 
							"            (\n" + 
							"                select service_code from invoice_details_charges id where id.container_key = a.item_key and id.created_date = (select max (created_date) from invoice_details_charges idc where idc.container_key = a.item_key) and rownum = 1\n" + 
							"            ) last_job_order,\n" + 
							"            (\n" + 
							"                select to_char (max (created_date), 'dd/mm/yyyy hh24:mi') from invoice_details_charges idc where idc.container_key = a.item_key\n" + 
							"            ) last_job_order_time, \n" + 
							"            ff.jenis_doc, ff.no_sppb, to_char(ff.tgl_sppb,'dd/mm/yyyy')tgl_sppb, npwp_ppjk, nama_ppjk  \n" + 
							"        FROM item a \n" + 
							"        JOIN vessel_details b on (a.arr_car = b.ves_id and item_class in ('I','T')) or (a.dep_car = b.ves_id and item_class = 'E')  \n" + 
							"        JOIN item_location c on a.item_key = c.item_key and stk_pch = 'C' \n" + 
							"        LEFT JOIN (select ac2.container_key, consigne from bhd_container ac2 join invoice_header ih on ac2.bat_no = ih.order_no  where ih.order_service_code = 'BHLI') ac2 on rtrim (ac2.container_key) = rtrim (a.item_key)  \n" + 
							"        LEFT JOIN cusres_job cj on rtrim (cj.container_key) = rtrim (a.item_key)  and cj.service_code in  ('DTY','STY','STE','STYC','STYE')  \n" + 
							"        LEFT JOIN cusres_job cj2 on rtrim (cj2.container_key) = rtrim (a.item_key)  and cj2.service_code in ( 'BHLI','BHLE')  \n" + 
							"        LEFT JOIN bc_staging ff on trim (a.item_no) = trim (ff.no_cont)  and trim (b.no_bc_11) = trim (ff.no_bc11) \n" + 
							"        WHERE a.hist_flg = 'N'  and stk_pch = 'C'  -- and b.ocean_interisland = 'I' \n" + 
							"    )\n" + 
							"    WHERE import_export NOT IN ('Export') -- noted: status_cont bernilai null itu termasuk Import \n" + 
							"    GROUP BY agent, agent_descr, oi, full_empty, import_export\n" + 
							") \n" + 
							"order by NOMOR asc, full_empty asc, grand_total desc";
	            }
	            
	            SQL = query;
	            pmap = new PSMap();
	            
	            // the filtered query binds the same value in both of its parts
	            if(!inter_dom.trim().equalsIgnoreCase("")){
	            	// Positions 1 and 2 match the order of the two ? in the filtered text. Adding
	            	// or removing a placeholder in either half means changing these puts too, and
	            	// the unfiltered text must stay free of ? because nothing is bound for it.
	            	pmap.putVChar(1, inter_dom);
	            	pmap.putVChar(2, inter_dom);
	            }
	            
	            // getJSONArray runs the aggregate query and its array becomes data. The status
	            // pair set next reports success until the log insert below says otherwise.
	            obj.put("data", ps.getJSONArray(SQL, pmap));
	            obj.put("sts_code", cd);
	            obj.put("sts_message", "Suceess Add Data!");
	            
	            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				
				idx = 1;
				pmap.putVChar(idx++, username);
				// This label marks the report's rows in ET_LOG.
				pmap.putVChar(idx++, "Report - Dwelling Time");
				pmap.putVChar(idx++, addr);
				// On failure the method returns early with A0001, and the finally block still
				// closes db before the reply leaves.
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");

					return obj.toJSONString();
				}
				else{
					ps.commit();
				}
	            
	        
	        }catch (Exception e) {
				// This block is also reached when the bound scope value causes a database error
				// inside getJSONArray; the reply then has E9999 and no data key.
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}
			finally {
				if (db != null) {
					db.close();
				}
				// Whatever path the try took, this return supplies the serialized reply after the
				// connection is closed.
				return obj.toJSONString();
	        }
	}
	
}
