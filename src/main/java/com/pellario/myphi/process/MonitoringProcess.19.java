package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public class MonitoringProcess {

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

}
