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
 * Static dashboard endpoints: each takes a JSON request string and always answers with a JSON
 * string holding data, sts_code and sts_message.
 */
public class NotaProcess {
	/**
	 * Lists yard invoices (JENIS 'YARD_INV') that have a TGL_LUNAS and are classed CASH, posted in
	 * month BULAN as yyyyMM, or in the current month when BULAN is blank.
	 */
	public static String Dashboard3NotaPaidYardCash( String content){

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidYardCash";
		
		// This runs before the try, so a failure to connect is thrown to the caller instead of
		// being reported as E9999.
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			
			String addr = "";
			String username = "";	
			String bulan = "";			
			
			// PARSING JSON
			JSONParser parser = new JSONParser();
			// Content that is not a JSON object fails here with a parse or cast exception and ends
			// as E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr = controller.Main.trim(jSONObject.get("ADDR"));	
			username = controller.Main.trim(jSONObject.get("USERNAME"));
			bulan = controller.Main.trim(jSONObject.get("BULAN"));
			
			System.out.println("________________________");
			System.out.println("Card Nota Paid Yard Cash");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			
			// A blank BULAN switches to the current-month query, which has no placeholders.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// The three branches read the payment flag from different columns, but each maps
				// only 'A' to AUTO; any other value, null included, becomes CASH. The outer filter
				// can use the alias jenis_pembayaran because it runs on the derived table. The
				// cargo join trims both numbers so values that differ only in padding still match.
				// substr(postng_date,0,6) yields the year and month part, compared with a
				// six-character yyyyMM value.
				query = 
						"select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH'";
			}
			else {
//				============
//				bulan ini
//				============
				
				LocalDate today = LocalDate.now();
				
				// yyyyMM gives a four-digit year and a two-digit month, always six characters, the
				// same shape as BULAN.
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				
				System.out.println(bulan_ini);
				
				query = 
						"select *\n" + 
						"from (\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
						"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
						"	join customer c on b.customer = c.customer\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						"	--\n" + 
						"	UNION ALL \n" + 
						"	--\n" + 
						"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
						"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
						"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
						"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
						"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
						") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH'";
			}
							
			SQL = query;
			
			// Nothing is bound for a blank BULAN, because that query already carries the month as
			// a literal; the three binds must stay paired with the three placeholders.
			pmap = new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			// The data is stored before the log insert, so a later A0001 response still carries
			// the rows.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Insert Ke Log
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			// If the log insert fails, it returns A0001 without committing.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			} else {
				// Only the log insert is committed; the select needs no commit.
				ps.commit();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whether bad JSON, a cast or SQL, replaces the status with E9999; data
			// may be missing.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// The connection is closed on every path, including the early returns.
			if (db != null)
				db.close();
		}
		
		return obj.toJSONString();

	}
	
	/**
	 * Same as Dashboard3NotaPaidYardCash, except the outer filter keeps rows classed AUTO, meaning
	 * the payment flag is 'A'.
	 */
	public static String Dashboard3NotaPaidYardAuto( String content){

		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidYardAuto";
		
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			
			String addr = "";
			String username = "";
			String bulan = "";
			
			
			// PARSING JSON
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr = controller.Main.trim(jSONObject.get("ADDR"));	
			username = controller.Main.trim(jSONObject.get("USERNAME"));
			bulan = controller.Main.trim(jSONObject.get("BULAN"));
			
			System.out.println("________________________");
			System.out.println("Card Nota Paid Yard Auto");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			
			if (!bulan.trim().equalsIgnoreCase("")) {
				// Only the final filter differs from the cash query; keep the three branches and
				// their placeholder count in step with it.
				query = 
					"select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
					"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO'";
			}
			else {
//				============
//				bulan ini
//				============
				
				LocalDate today = LocalDate.now();
				
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				
				System.out.println(bulan_ini);
				
				query = 
					"select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" + 
					"	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" + 
					"	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO'";
			}
							
			SQL = query;
			
			// Binds the month only when the query has placeholders; a blank BULAN uses the literal
			// current month instead.
			pmap = new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// Insert Ke Log
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			// A failed log insert gives A0001 with the data already set; nothing is committed.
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
			return obj.toJSONString();
		} finally {
			if (db != null)
				db.close();
		}
		
		return obj.toJSONString();

	}

}
