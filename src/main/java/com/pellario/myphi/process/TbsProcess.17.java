package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {
	/**
	 * Builds the TBS delivery report for one arrival date as JSON. Each row holds FCL and MTY
	 * container counts by size, grouped by slot, vessel, POD, oi, stack and container type, and a
	 * TOTAL row follows. An ET_LOG entry is then written for USERNAME and ADDR. The optional
	 * filters SLOT, VESSEL, POD, TYPE and I_D narrow both the detail rows and the total.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static String TbsDetailDelivery(String content, HttpServletRequest request) {
			JSONObject obj = new JSONObject();
			Database db = null;
			// "00" is the success code, returned unless the log insert or an exception overwrites
			// it.
			String cd = "00"; 
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDetailDelivery";
			db = Main.createAndConnectDB();
			PS ps = new PS(db,true);
			ps.setShowSQL(true);
			try {
				PSMap pmap = new PSMap();				
				// data input
				JSONParser parser = new JSONParser();
				// Content that is not valid JSON, or not a JSON object, throws here and ends in
				// the E9999 response.
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr         = Main.trim(jSONObject.get("ADDR"));
				String username    	= Main.trim(jSONObject.get("USERNAME"));
				System.out.println("=============================================");
	            System.out.println("======= Tbs Detail Delivery =======");
	            System.out.println("=============================================");
								
				// tanggal
	              String tgl1 = Main.trim(jSONObject.get("TGL1"));
	              // TGL1 arrives as dd/MM/yyyy and is bound as yyyyMMdd to match
	              // to_char(est_truck_arrive_date,'YYYYMMDD'), so 05/03/2024 becomes 20240305.
	              if (!tgl1.trim().equalsIgnoreCase("")) {
	                   SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
	                   SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");

	                   try {
	                        // SimpleDateFormat is lenient by default, so an out-of-range day such
	                        // as 32/01/2024 rolls over to 20240201 instead of failing.
	                        Date date = inputFormat.parse(tgl1);
	                        tgl1 = outputFormat.format(date);
	                   } catch (Exception ex) {
	                        ex.printStackTrace();
	                   }
	              } else {
	                   // With no TGL1 the report uses the server's current date.
	                   LocalDate today = LocalDate.now();
	                   DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
	                   String tanggal = today.format(formatter);
	                   tgl1 = tanggal;
	              }
	              System.out.println("tanggal = "+tgl1);
	              
	              // jam / slot
	              String getSlot = "";
	              String slot = Main.trim(jSONObject.get("SLOT"));
	              if (!slot.trim().equalsIgnoreCase("")) {
	            	  // SLOT must equal the start and until times joined by a single hyphen.
	            	  getSlot = "and a.est_start_time ||'-'|| a.est_until_time=? ";
	              } else {
	            	  // An empty SLOT becomes the marker ALL, which drops the slot filter. A
	            	  // request that sends ALL in any letter case is treated the same way.
	            	  slot = "ALL";
	            	  getSlot = "";
	              }
	              System.out.println("slot / jam = "+slot);
	              
	              // vessel
	              String vessel = Main.trim(jSONObject.get("VESSEL"));
	              String getVessel = "";
	              List<String> filterValues = new ArrayList<String>();
	              // Values go into filterValues in the same order as getVessel, getPOD, getType
	              // and getI_d are joined into the query, so reordering either side binds values
	              // to the wrong columns.
	              if (!vessel.trim().equalsIgnoreCase("")) {
	            	  getVessel = "AND VES_NAME=? ";
	            	  filterValues.add(vessel);
	              } else {
	            	  getVessel = "";
	              }
	              System.out.println("vessel = "+getVessel);
	              
	              // pod
	              String pod = Main.trim(jSONObject.get("POD"));
	              String getPOD = "";
	              if (!pod.trim().equalsIgnoreCase("")) {
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  getPOD = "AND B.DISCH_PORT=? ";
	            	  } else {
	            		  getPOD = "AND B.DISCH_PORT=? ";
	            	  }
	            	  filterValues.add(pod);
	              } else {
	            	  getPOD = "";
	              }
	              System.out.println("pod = "+getPOD);
	              
	              // type
	              String type = Main.trim(jSONObject.get("TYPE"));
	              String getType = "";
	              if (!type.trim().equalsIgnoreCase("")) {
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  getType = "AND B.CTR_TYPE=? ";
	            	  } else {
	            		  getType = "AND B.CTR_TYPE=? ";
	            	  }
	            	  filterValues.add(type);
	              } else {
	            	  getType = "";
	              }
	              System.out.println("type = "+getType);
	              
	              // i_d
	              String i_d = Main.trim(jSONObject.get("I_D"));
	              String getI_d = "";
	              if (!i_d.trim().equalsIgnoreCase("")) {
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  getI_d = "AND B.OI=? ";
	            	  } else {
	            		  getI_d = "AND B.OI=? ";
	            	  }
	            	  filterValues.add(i_d);
	              } else {
	            	  getI_d = "";
	              }
	              System.out.println("i_d = "+getI_d);
	              System.out.println("==========================");
				
	              String query = "";
	              SQL = "";
	              int imap = 7;
	              // The two queries differ only in whether getSlot is included. The slot value is
	              // bound under the same ALL test further down, so both checks must stay in step.
	              if (!slot.trim().equalsIgnoreCase("ALL")) {
	            	  System.out.println("pilih slot");
	            	  // The inner level counts containers per status and size, and the outer level
	            	  // sums those counts per group. The second half collapses every matched
	            	  // container into one row with slot_jam 'TOTAL' and blank grouping columns.
	            	  // An ORDER BY is only allowed after the last branch of a UNION ALL, so the
	            	  // one in the first half stays commented out. The stack subquery must return
	            	  // at most one ITEM_LOCATION row per container, otherwise the database raises
	            	  // an error and the request ends with E9999.
	            	  query = "SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getSlot +
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"--ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type\n" + 
		            		  		"UNION ALL\n" + 
		            		  		"SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT 'TOTAL'slot_jam, ''ves_name, ''ves_id, ''disch_port, ''oi, ''stack, ''ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getSlot +
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type";
	              } else {
	            	  System.out.println("default");
	            	  query = "SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"--ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type\n" + 
		            		  		"UNION ALL\n" + 
		            		  		"SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT 'TOTAL'slot_jam, ''ves_name, ''ves_id, ''disch_port, ''oi, ''stack, ''ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type";
	              }
	              SQL += query;
	              
	              // The map created at the start of the try is replaced here before binding.
	              pmap = new PSMap();
	              
	              int pidx = 1;
	              // The SQL repeats the same filtered subquery twice, once for the detail rows and
	              // once for the TOTAL row after UNION ALL, so every value is bound once per half.
	              // Within each half the order must follow the placeholders: date, slot when not
	              // ALL, then vessel, POD, type and I_D as filterValues collected them. With slot
	              // "08:00-10:00" and only VESSEL given, the bindings are 1 date, 2 slot, 3
	              // vessel, then 4 date, 5 slot, 6 vessel.
	              for (int part = 0; part < 2; part++) {
	            	  pmap.putVChar(pidx++, tgl1);
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  pmap.putVChar(pidx++, slot);
	            	  }
	            	  for (String value : filterValues) {
	            		  pmap.putVChar(pidx++, value);
	            	  }
	              }
	              // The rows are placed in the response before the log insert, so the A0001 and
	              // E9999 responses can still carry them.
	              obj.put("data", ps.getJSONArray(SQL,pmap));
	              obj.put("sts_code",cd);
	              obj.put("sts_message","Suceess Add Data!");
	              

	              // update log et
	      	      SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
	      	      	  + "VALUES (?,?,?) ";
	              pmap = new PSMap();              
	      	      pmap.putVChar(1, username);
	      	      pmap.putVChar(2, "TBS - Delivery");
	      	      pmap.putVChar(3, addr);
	      	      // The commit runs only after the log row is written. The early return on failure
	      	      // still passes through finally, which closes the connection.
	      	      if (ps.processDML(SQL,pmap)) {
	      	    	  ps.commit();
	      	      } else {
	    			obj.put("sts_code", "A0001");
	    			obj.put("sts_message","Error when insert [CFS_LOG]");
	    			return obj.toJSONString();
	      	      }

	
			} catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
			} finally {
				// The connection is opened before the try, so closing it here covers every return
				// path.
				if (db!=null) db.close();
				db=null;
			}
			return obj.toJSONString();
		}
}
