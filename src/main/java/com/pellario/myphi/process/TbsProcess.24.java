package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {

	private static String literal(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	public static String TbsExceptionGateSave(String content) {
		JSONObject obj= new JSONObject();
		
		System.out.println("TbsExceptionGateSave");
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsExceptionGateSave";

		db = Main.createAndConnectDB();

		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();

			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String data = "";
			String periode1 ="";
			String periode2 ="";
			String timeid_revisi = "";
			String alert = "";

			String container = Main.trim(jSONObject.get("CONTAINERKEY"));
			String timeid = Main.trim(jSONObject.get("TIMEID"));
			String orderno = Main.trim(jSONObject.get("ORDERNO"));
			String oi = Main.trim(jSONObject.get("OI"));
			String status = Main.trim(jSONObject.get("STATUS"));
			String exp_imp = Main.trim(jSONObject.get("EXP_IMP"));
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String notes = Main.trim(jSONObject.get("NOTES"));	 
			String time_gate = Main.trim(jSONObject.get("TIME_GATE"));
			String selisih = Main.trim(jSONObject.get("SELISIH"));


			// Time slot of today's schedule that the current hour falls into
			SQL ="SELECT TIME_ID FROM CTVBS_TIME_DAILY A WHERE TRUNC(DATE_TBS) = TRUNC(SYSDATE) AND A.OI='"+literal(oi)+"' AND A.FEL='"+literal(status)+"' AND A.IE='"+literal(exp_imp)+"' "
					+ "AND TO_NUMBER(TO_CHAR(SYSDATE, 'hh24')) >=  TO_NUMBER(SUBSTR(START_TIME,0,2))"
					+ "   and TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))"
					+ "   < TO_NUMBER(SUBSTR(UNTIL_TIME,0,2)) " 
					+ "GROUP BY  TIME_ID, START_TIME, UNTIL_TIME ORDER BY TIME_ID ";

			timeid_revisi= (String) ps.getString(SQL);
			System.out.println("timeid_revisi :"+timeid_revisi);

			if (timeid_revisi.trim().isEmpty()) {
				alert="Eror TBS";
			} else {

				int length = notes.length();
				if (length<10) {
					alert="Notes harus jelas";
					obj.put("sts_code", "01");
					obj.put("sts_message", alert);
					return obj.toJSONString();
				}
				SQL = "insert into ctvbs_audit (container_key, item_fld, old_val, old_id, new_val, new_id, upd_by, ip_address) " + 
						" select container_key,'GATE' item_fld , to_char(est_truck_arrive_date,'DD/MM/YYYY')||' '|| trim(est_start_time) ||' - '||trim(est_until_time) old_val, time_id old_id, "+
						"  to_char(sysdate,'dd/mm/yyyy')||' '|| (select start_time  from ctvbs_time i where time_id='"+timeid_revisi+"'  and i.oi = a.oi and rownum=1) ||' - '||(select until_time  from ctvbs_time i where i.time_id='"+timeid_revisi+"' and a.oi = i.oi and rownum=1) old_val, "+
						timeid_revisi +" new_id,"+"'"+literal(username)+"','"+literal(addr)+"' " +
						" from ctvbs_job a where order_no='"+literal(orderno)+"' and container_key='"+literal(container)+"'";
				pmap = new PSMap();
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "01");
					obj.put("sts_message", "Error when insert data.[ctvbs_audit]");
					return obj.toJSONString();
				}
				ps.commit();


				SQL = "insert into ctvbs_exception (container_key, item_fld, old_val, old_id, new_val, new_id, upd_by, ip_address,remarks,order_no,gate_in_error, time_error) " + 
						" select container_key,'GATE' item_fld , to_char(est_truck_arrive_date,'DD/MM/YYYY')||' '|| trim(est_start_time) ||' - '||trim(est_until_time) old_val, time_id old_id, "+
						"  TO_CHAR(SYSDATE,'DD/MM/YYYY')||' '|| (select start_time  from ctvbs_time i where time_id='"+timeid_revisi+"' and i.oi = a.oi and rownum=1) ||' - '||(select until_time  from ctvbs_time i where i.time_id='"+timeid_revisi+"' and a.oi = i.oi and rownum=1) old_val, "+
						" '"+literal(timeid)+"' new_id,"+"'"+literal(username)+"','"+literal(addr)+"','"+literal(notes)+"','"+literal(orderno)+"', to_date('"+literal(time_gate)+"','dd/mm/yyyy hh24:mi'),'"+literal(selisih)+"' "
						+" from ctvbs_job a where order_no='"+literal(orderno)+"' and container_key='"+literal(container)+"'";

				pmap = new PSMap();
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "01");
					obj.put("sts_message", "Error when insert data.[ctvbs_exception]");
					return obj.toJSONString();
				}
				ps.commit();

				SQL = "update ctvbs_job a set est_truck_arrive_date = trunc(sysdate) , est_start_time= (select start_time  from ctvbs_time i where time_id='"+timeid_revisi+"' and a.oi= i.oi and rownum=1), "
						+"est_until_time= (select until_time  from ctvbs_time i where time_id='"+timeid_revisi+"' and a.oi= i.oi and rownum=1),time_id= '"+timeid_revisi+"'"
						+"where order_no='"+literal(orderno)+"' and container_key='"+literal(container)+"'";
				pmap = new PSMap();
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "01");
					obj.put("sts_message", "Error when insert data.[CTVBS_JOB]");
					return obj.toJSONString();
				}
				ps.commit();
				alert="Success";
			}

			System.out.println("alert:"+alert);
			obj.put("sts_code", "00");
			obj.put("sts_message",alert);
			return obj.toJSONString();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			return obj.toJSONString();
		} finally {
			if (db!=null) db.close();
		}
	}
	
	
	public static String TbsMonthly(String content) {
		JSONObject obj= new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsException";

		db = Main.createAndConnectDB();

		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {

			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String data = "";
			String periode1 ="";
			String periode2 ="";

			String periode = Main.trim(jSONObject.get("PERIODE"));

			System.out.println("periode:"+periode);
			System.out.println("=============================================");
			System.out.println("============ Tbs Exception List =============");
			System.out.println(periode);
			System.out.println("=============================================");

			if (periode.trim().equalsIgnoreCase("NOW")) {

				periode1 =" to_char(arr_ts,'yyyymm')=to_char(sysdate,'yyyymm') ";
				periode2 =" to_char(gate_in_time,'yyyymm')=to_char(sysdate,'yyyymm') ";

			}else {

				periode1 =" to_char(arr_ts,'mm/yyyy')='"+literal(periode)+"' ";
				periode2 =" to_char(gate_in_time,'mm/yyyy')='"+literal(periode)+"' ";

			}


			// Per customer: boxes that arrived inside (Match) or outside (Not Match) their booked time slot
			SQL = 		
					"select periode, full_name, customer, ocean_interisland,"
							+ "sum(imp_fcl_not_match) imp_fcl_not_match,sum(imp_mty_not_match) imp_mty_not_match,sum(exp_fcl_not_match) exp_fcl_not_match,sum(exp_mty_not_match) exp_mty_not_match,sum(total_not_match) total_not_match,"
							+ "sum(imp_fcl_match) imp_fcl_match,sum(imp_mty_match) imp_mty_match,sum(exp_fcl_match) exp_fcl_match,sum(exp_mty_match) exp_mty_match,sum(total_match) total_match,"
							+ "sum(total_match)+sum(total_not_match) total_box,"
							+ "case when  sum(total_match)>0 then  round( (sum(total_match)/ (sum(total_match)+sum(total_not_match) ))*100,2) else 0 end persen_match,"
							+ "case when  sum(total_not_match)>0 then  round( (sum(total_not_match)/ (sum(total_match)+sum(total_not_match) ))*100,2) else 0 end persen_not_match from ("
							+ "select periode, full_name, customer, ocean_interisland,"
							+ "case when status='IMPORT' and ctr_status='FCL' then gagal else 0 end imp_fcl_not_match,"
							+ "case when status='IMPORT' and ctr_status<>'FCL' then gagal else 0 end imp_mty_not_match,"
							+ "case when status='EXPORT' and ctr_status='FCL' then gagal else 0 end exp_fcl_not_match,"
							+ "case when status='EXPORT' and ctr_status<>'FCL' then gagal else 0 end exp_mty_not_match,"
							+ "gagal total_not_match,"
							+ "case when status='IMPORT' and ctr_status='FCL' then berhasil else 0 end imp_fcl_match, "
							+ "case when status='IMPORT' and ctr_status<>'FCL' then berhasil else 0 end imp_mty_match, "
							+ "case when status='EXPORT' and ctr_status='FCL' then berhasil else 0 end exp_fcl_match, "
							+ "case when status='EXPORT' and ctr_status<>'FCL' then berhasil else 0 end exp_mty_match, "
							+ "berhasil total_match "
							+ " from (  "
							+ "select periode, full_name, customer,ocean_interisland, "
							+ "sum(gagal)gagal, "
							+ "sum(berhasil)berhasil, "
							+ "sum(total)total,  "
							+ "case when sum(berhasil) > 0 then round( (sum(berhasil)/sum(total))*100,2) else 0 end persentase,"
							+ "status,ctr_status  from (  "
							+ "select  periode,full_name, customer,ocean_interisland, "
							+ " case when  keterangan ='Not Match' then box else 0 end gagal, "
							+ " case when  keterangan ='Match' then box else 0 end berhasil, "
							+ "box total,"
							+ "status,ctr_status "
							+ " from ( "
							+ "select periode,full_name, customer,ocean_interisland,keterangan,count(*) box,status,ctr_status  from (  "
							+ "select  'EXPORT' status,  to_char(arr_ts,'yyyymm') periode, 1 hari,  b.container_no, b.ctr_size, b.ctr_type, b.ctr_status, b.ves_id,"
							+ " ves_name,c.order_no,order_service_code,  " 
							+ "\n trim(full_name) full_name,a.time_id, "
							+ "nvl(c.customer_pengurus,c.customer)  customer,"
							+ "c.ocean_interisland,  c.export_import_trans exp_imp,"
							+ "a.container_key, \n case "
							+ " when to_char(arr_ts,'yyyymmdd') <> to_char(g.est_truck_arrive_date,'yyyymmdd') then 'Not Match' "
							+ " when to_date(to_char(arr_ts,'hh24:mi:ss'),'hh24:mi:ss') "
							+ "between   to_date(to_char(g.est_start_time||':01'),'HH24:MI:ss') "
							+ "and to_date(to_char(decode(g.est_until_time,'24:00','23:59',g.est_until_time)||':00'),'HH24:MI:ss') "
							+ "then 'Match' "
							+ " else 'Not Match' end keterangan  " 
							+ "\n from ctvbs_job_hist a "
							+ " join anne_container b on a.container_key = b.container_key "
							+ " and a.order_no= b.bat_no "
							+ "\n join invoice_header c on b.bat_no  = c.order_no " 
							+ " join customer d on nvl(c.customer_pengurus,c.customer)  = d.customer  "  
							+ " join item e on a.container_key = e.item_key " 
							+ " join "
							+ " ctvbs_job_plan g on a.container_key = g.container_key "
							+ " and a.order_no= g.order_no  "
							+ "\n left join ctpre_in_gate_hist f on a.container_key = f.container_key "
							+ "and b.bat_no= f.order_no and f.undo_time is null and a.order_no = f.order_no "
							+ " \n where "+periode1+" and a.hist_flg='N' "
							+ " and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') "

							+ " union all "

							+ "select 'IMPORT' status,  to_char(gate_in_time,'yyyymm') periode, 1 hari, b.container_no, b.ctr_size,  b.ctr_type, b.ctr_status, b.ves_id, "
							+ "ves_name,c.order_no,order_service_code, \n"
							+ " trim(full_name) full_name,a.time_id, nvl(c.customer_pengurus,c.customer)  customer,c."
							+"ocean_interisland , c.export_import_trans exp_imp, a.container_key, \n"
							+" case "
							+" when to_char(gate_in_time,'yyyymmdd') <> to_char(g.est_truck_arrive_date,'yyyymmdd') then 'Not Match' "
							+" when to_date(to_char(gate_in_time,'hh24:mi:ss'),'hh24:mi:ss') "
							+"between  to_date(to_char(g.est_start_time||':01'),'HH24:MI:ss') "
							+"and to_date(to_char(decode(g.est_until_time,'24:00','23:59',g.est_until_time)||':00'),'HH24:MI:ss') "
							+" then 'Match' " 
							+" else 'Not Match' end keterangan \n"
							+" from ctvbs_job_hist a join "
							+"anni_container b on a.container_key = b.container_key "
							+" and a.order_no= b.bat_no and a.hist_flg ='N' join invoice_header c on b.bat_no  = c.order_no "
							+" join item e on a.container_key = e.item_key  join ctpre_in_gate_hist f "
							+" on e.item_key = f.container_key  and f.order_no = b.bat_no "
							+" join ctvbs_job_plan g on a.container_key = g.container_key "
							+" and a.order_no= g.order_no "
							+" left join customer d on nvl(c.customer_pengurus,c.customer)  = d.customer  where " 
							+" "+periode2+" "   		
							+"   and order_service_code not in ('RDS','RDST') "
							+ ") group by periode,full_name, customer,ocean_interisland,keterangan,status,ctr_status "
							+ ")) "
							+ "group by periode, full_name, customer,ocean_interisland,status,ctr_status " 
							+ ") "
							+ ")  group by periode, full_name, customer, ocean_interisland "
							+ "order by periode";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", 	"Suceess Add Data!");
			return obj.toJSONString();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			return obj.toJSONString();
		} finally {
			if (db!=null) db.close();
		}
	}	
	

	
	public static String SelectVessel(String content) {
		JSONObject obj= new JSONObject();
        
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVessel";

		db = Main.createAndConnectDB();

		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			System.out.println("=============================================");
			System.out.println("============== Select Vessel ================");
			System.out.println("=============================================");

			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String data = "";

			SQL = "SELECT VES_NAME, IN_VOYAGE, OUT_VOYAGE, VES_ID FROM VESSEL_DETAILS ORDER BY ACT_DEP_TS";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", 	"Suceess Add Data!");
			return obj.toJSONString();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			return obj.toJSONString();
		} finally {
			if (db!=null) db.close();
		}
	}

	public static String SelectVessel30(String content) {
		JSONObject obj= new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVessel30";

		db = Main.createAndConnectDB();

		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			System.out.println("=============================================");
			System.out.println("============== Select Vessel 30 ================");
			System.out.println("=============================================");

			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String data = "";

			SQL = "SELECT VES_NAME, IN_VOYAGE, OUT_VOYAGE, VES_ID FROM VESSEL_DETAILS WHERE EST_DEP_TS > SYSDATE-30 ORDER BY ACT_DEP_TS DESC";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", 	"Suceess Add Data!");
			return obj.toJSONString();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			return obj.toJSONString();
		} finally {
			if (db!=null) db.close();
		}
	}


	public static String SelectVesName(String content) {
		JSONObject obj= new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVesName";

		db = Main.createAndConnectDB();

		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {

			System.out.println("=============================================");
			System.out.println("=========== Select Vessel Name =============");
			System.out.println("=============================================");

			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String data = "";

			SQL = "SELECT DISTINCT(VES_NAME) FROM anne_container WHERE VES_NAME IS NOT NULL";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", 	"Suceess Add Data!");
			return obj.toJSONString();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			return obj.toJSONString();
		} finally {
			if (db!=null) db.close();
		}
	}
}
