package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {

	/**
	 * Builds the TBS receiving report for one truck-arrival date from the JSON body. It returns
	 * per-slot, vessel, port, I_D and type counts of FCL and MTY boxes by size (20, 40, 45), plus
	 * a final TOTAL row, then writes an ET_LOG entry. The result is always a JSON string with
	 * sts_code and sts_message.
	 */
	public static String TbsDetailReceiving(String content, HttpServletRequest request){
		JSONObject obj = new JSONObject();
		Database db=null;		
		String cd ="00";
		
		String SQL="";
		String whereSQL = "";
		String procName = "TbsDetailReceiving";

		db=Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
	
			System.out.println("=============================================");	
			System.out.println("=========== Tbs Detail Receiving ===========");	
			System.out.println("=============================================");
			
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			// A supplied date in dd/MM/yyyy form is rewritten as yyyyMMdd to match
			// to_char(est_truck_arrive_date,'YYYYMMDD'). If parsing fails, the exception is only
			// printed, and the raw text is bound unchanged.
			if(!(tgl1.trim().equalsIgnoreCase(""))) {
			
			// Format input tanggal jika ada
			 SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
		     SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
		     
		     try {
		         Date date = inputFormat.parse(tgl1);
		         tgl1 = outputFormat.format(date);
		         
		     } catch (Exception e) {
		         e.printStackTrace();
		     }
			} else {
				// current date
				LocalDate today = LocalDate.now();
				
				// format date
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
				String tanggal = today.format(formatter);
				
				tgl1 = tanggal;
			}
			System.out.println("tanggal = " + tgl1);
			
			// filter slot jam
			String getSlot = "";
			String slot = Main.trim(jSONObject.get("SLOT"));
			// An empty SLOT becomes "ALL". Every later branch tests for "ALL", so this marker is
			// what selects the unfiltered query shape.
			if(!(slot.trim().equalsIgnoreCase(""))) {
				getSlot = "WHERE SLOT_JAM=? ";
			} else {
				slot = "ALL";
				getSlot = "";
			}
			System.out.println("slot / jam = " + slot);
			
			// filter vessel name
			String vessel = Main.trim(jSONObject.get("VESSEL"));
			String getVessel = "";
			if(!(vessel.trim().equalsIgnoreCase(""))) {
				getVessel = "AND VES_NAME=? ";
			} else {
				getVessel = "";
			}
			System.out.println("vessel = " + getVessel);
			
			// filter pod
			String pod = Main.trim(jSONObject.get("POD"));
			String getPOD = "";
			if(!(pod.trim().equalsIgnoreCase(""))) {
				// The column prefix depends on where the fragment lands. Outside the subquery only
				// the unqualified aliased column exists, while inside it b.disch_port must be
				// qualified.
				if(!(slot.trim().equalsIgnoreCase("ALL"))) {
					getPOD = "AND DISCH_PORT=? ";
				} else {
					getPOD = "AND B.DISCH_PORT=? ";
				}
			} else {
				getPOD = "";
			}
			System.out.println("pod = " + getPOD);
			
			// filter type
			String type = Main.trim(jSONObject.get("TYPE"));
			String getType = "";
			if(!(type.trim().equalsIgnoreCase(""))) {
				if(!(slot.trim().equalsIgnoreCase("ALL"))) {
					getType = "AND CTR_TYPE=? ";
				} else {
					getType = "AND B.CTR_TYPE=? ";
				}
			} else {
				getType = "";
			}
			System.out.println("type = " + getType);

			// filter i_d
			String i_d = Main.trim(jSONObject.get("I_D"));
			String getI_d = "";
			if(!(i_d.trim().equalsIgnoreCase(""))) {
				if(!(slot.trim().equalsIgnoreCase("ALL"))) {
					getI_d = "AND OCEAN_INTERISLAND=? ";
				} else {
					getI_d = "AND OCEAN_INTERISLAND=? ";
				}
			} else {
				getI_d = "";
			}
			System.out.println("i_d = " + getI_d);	
			
			System.out.println("==========================");
			int imap = 7;
			
			/*==========================
			 * 
			 * 	   QUERY UTAMA
			 *   
			 ==========================*/
			String query = "";
			// With a slot chosen, the filters are applied outside the innermost subquery, starting
			// with "WHERE SLOT_JAM=?". The vessel, POD, type and I_D fragments therefore begin
			// with AND and rely on getSlot always being set in this branch.
			if(!(slot.trim().equalsIgnoreCase("ALL"))) {
				System.out.println("pilih slot");
				query = "SELECT \n"
						+ "SLOT_JAM, VES_NAME, VES_ID, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
						+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
						+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type, \n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "and to_char(a.est_truck_arrive_date,'YYYYMMDD')= ?\n"
						+ ") \n"
						+ getSlot+getVessel+getPOD+getType+getI_d
						+ "GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type \n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type \n"
						// TOTAL
						+ "UNION ALL\n"
						+ "SELECT \n"
						+ "'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
						+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT \n"
						+ "'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
						+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type, \n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "and to_char(a.est_truck_arrive_date,'YYYYMMDD')= ?\n"
						+ ") \n"
						+ getSlot+getVessel+getPOD+getType+getI_d
						+ "GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type"
						+ "";
				
			} else {
				System.out.println("default");
				// Without a slot, the filters are appended straight after the date condition
				// inside the innermost subquery. The alias b is visible there, so POD and type use
				// the B. prefix.
				query = "SELECT \n"
						+ "SLOT_JAM, VES_NAME, VES_ID, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
						+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
						+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"
						+ getVessel+getPOD+getType+getI_d
						+ ") GROUP by slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						// TOTAL
						+ "UNION ALL\n"
						+ "SELECT 'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE,\n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45,\n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT 'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE,\n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45,\n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT \n"
						+ "SLOT_JAM, VES_NAME, VES_ID, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
						+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
						+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"
						+ getVessel+getPOD+getType+getI_d
						+ ") GROUP by slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type"
						+ "";
			}

			SQL= query;

			pmap = new PSMap();
			// the date and the filters appear twice: once for the detail rows, once for the total row
			int idx = 1;
			// Binding order must follow the SQL text: the date first, then the slot, vessel, POD,
			// type and I_D values, in the same order their fragments are concatenated. A value is
			// bound only when its fragment is non-empty. For example, a slot plus a vessel gives
			// three values per pass, at indexes 1 to 6.
			for (int pass = 0; pass < 2; pass++) {
				pmap.putVChar(idx++, tgl1);
				if (!getSlot.equals("")) pmap.putVChar(idx++, slot);
				if (!getVessel.equals("")) pmap.putVChar(idx++, vessel);
				if (!getPOD.equals("")) pmap.putVChar(idx++, pod);
				if (!getType.equals("")) pmap.putVChar(idx++, type);
				if (!getI_d.equals("")) pmap.putVChar(idx++, i_d);
			}
			// The rows are put before the log insert. An error code set later is returned
			// alongside data that has already been filled.
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// The log row records the caller's USERNAME and ADDR from the request body under the
			// program label "TBS - Receiving".
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1,username);
			pmap.putVChar(2,"TBS - Receiving");
			pmap.putVChar(3, addr);

			// If the insert reports failure, the method returns A0001 without committing.
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			// The commit happens only after the log insert succeeds, so a failed request leaves no
			// log row committed here.
			ps.commit();
			
		}catch(Exception e){
			// Any failure, including unparseable JSON, ends up here with E9999. The message text
			// comes from Commons using the same PS.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));

		}finally{
			// The return in finally always wins. It replaces the earlier return and discards any
			// exception thrown in the block, so callers never see an exception from this method.
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}

}
