package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static request handlers that take a JSON string and always answer with a JSON string holding
 * sts_code and sts_message, plus data when the query ran.
 */
public class NotaProcess {

	/**
	 * Lists unpaid VES_INV invoices paid by cash for one posting month, ordered by due date. Input
	 * keys are ADDR, USERNAME and BULAN.
	 */
	public static String Dashboard3NotaUnpaidVesselCash(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaUnpaidVesselCash";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {			
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME")) ;
			// BULAN is expected in the same yyyyMM form, as it is compared directly against the
			// first six characters of postng_date.
			String bulan = Main.trim(jSONObject.get("BULAN"));
		
			
			System.out.println("________________________");
			System.out.println("Card Nota Unpaid Vessel Cash");
			System.out.println(bulan);
			System.out.println("________________________");
			
			
			String query = "";
			
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// Every branch of the union must keep the same column count and order. The cargo
				// branch aliases invoice_amount1 and JOB_ORDER_NO to match the other branches, and
				// trims both join keys so padded references still match. The outer CASE sends any
				// payment code other than 'A', including null, to 'CASH'. So this list also holds
				// rows whose code is missing.
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
			}
			else {
				// With no BULAN given, the current month is inlined instead of bound. A day in the
				// third month gives the four-digit year followed by 03, six characters to match
				// the six-character prefix of postng_date.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
			}
			
			
			SQL = query;
			pmap = new PSMap();
			// This test must stay the same as the one that built the query. Only the bulan branch
			// has the three ? placeholders, so the current-month branch passes an empty map.
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			// "00" marks success. The log step below may still replace it with A0001.
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// Each successful read is also logged with the caller's user and address.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			
			// An early return here still passes through finally, which closes db. The commit below
			// is skipped, but the rows already placed under data stay in the answer.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return  obj.toJSONString();
			}
			
			// Commit is reached only after both the read and the log insert have succeeded.
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse, query or insert failure ends here. data may then be missing or already
			// filled, depending on where the throw happened.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)	db.close();
			// the current status is always answered, whatever was thrown
			return  obj.toJSONString();
		}
	} 
	
	/**
	 * Same as the cash list except that only rows whose payment type resolves to 'AUTO' are kept.
	 */
	public static String Dashboard3NotaUnpaidVesselAuto(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaUnpaidVesselAuto";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {			
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME")) ;
			String bulan = Main.trim(jSONObject.get("BULAN"));
	
			
			System.out.println("________________________");
			System.out.println("Card Nota Unpaid Vessel Auto");
			System.out.println(bulan);
			System.out.println("________________________");
			
			
			String query = "";
			
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// This must stay the same as the cash query apart from the final filter, which
				// keeps only the 'AUTO' rows. Only a payment code of 'A' becomes 'AUTO'.
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
			}
			else {
				// With no BULAN given, the current month in yyyyMM form is inlined into all three
				// branches.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);
				query = "select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
			}
			
			
			SQL = query;
			pmap = new PSMap();
			// This must match the test that chose the query. Three bindings are needed for the
			// three union branches, and none for the current-month query.
			if(!bulan.trim().equalsIgnoreCase("") ) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			
			// An early return here still passes through finally, which closes db. The commit is
			// skipped.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return  obj.toJSONString();
			}
			
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)	db.close();
			// the current status is always answered, whatever was thrown
			return  obj.toJSONString();
		}
	} 
}
