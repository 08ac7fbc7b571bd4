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
 * Serves the nota dashboard cards for paid cargo invoices. Both methods run the same three-part
 * union and differ only in the outer filter on jenis_pembayaran, CASH or AUTO.
 */
public class NotaProcess {

	/**
	 * Reads ADDR, USERNAME and BULAN from the JSON in content. Returns a JSON string with data,
	 * sts_code and sts_message. A body that is not a JSON object fails the cast and ends in E9999.
	 */
	public static String Dashboard3NotaPaidCargoCash(String content) {

		Database db = null;
		JSONObject obj = new JSONObject();
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidCargoCash";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Paid Cargo Cash");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";
			// A blank BULAN falls back to the current month. That month is written into the SQL as
			// a literal, so this branch has no placeholders. BULAN must match the six-character
			// prefix of postng_date in the same yyyyMM form the fallback produces.
			if (!bulan.trim().equalsIgnoreCase("")) {
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH'";
			} else {
				// LocalDate.now() uses the server's default time zone, so near a month boundary
				// the fallback month follows the server clock.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);

				System.out.println(bulan_ini);

				// Each branch maps its own payment flag to AUTO or CASH: jenis_pembayaran,
				// c.payment_type or pem_bay. The outer filter then keeps paid (TGL_LUNAS set)
				// CARGO_INV rows of the chosen kind.
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = '"
						+ bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH'";

			}
			SQL = query;

			pmap = new PSMap();
			// This test must match the one that chose the query. Binding values to the
			// literal-only query, or leaving the three placeholders unbound, makes the statement
			// fail.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each branch of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			// The rows are fetched before the audit insert. If the insert fails, the response
			// still carries the data, but with code A0001.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// One ET_LOG row is written per call. Both methods log the same program label, so the
			// log does not tell the cash card from the auto card.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			// The commit is here only to persist the audit row; the select needs none.
			ps.commit();

			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse, SQL or other exception is reported as E9999, with the message looked up
			// through Commons for this ps.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// The connection is closed on every path. The return in this block takes the place of
			// the returns in try and catch. Since they all serialise the same obj, the caller gets
			// whatever status was put last.
			if (db != null)
				db.close();
			return obj.toJSONString();
		}

	}

	/**
	 * Same flow as Dashboard3NotaPaidCargoCash, but the outer filter keeps only rows whose payment
	 * kind is AUTO.
	 */
	public static String Dashboard3NotaPaidCargoAuto(String content) {

		Database db = null;
		JSONObject obj = new JSONObject();
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaPaidCargoAuto";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Paid Cargo Auto");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";
			// A blank BULAN selects the current month, embedded as a literal; otherwise the month
			// is bound to three placeholders.
			if (!bulan.trim().equalsIgnoreCase("")) {
				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = ?"
						+ " and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO'";
			} else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);

				System.out.println(bulan_ini);

				query = "select *\n" + "from (\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + "\twhere substr(a.postng_date ,0,6) = '"
						+ bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
						+ "\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "\tjoin customer c on b.customer = c.customer\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + "\t--\n"
						+ "\tUNION ALL \n" + "\t--\n"
						+ "\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
						+ "\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
						+ "\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
						+ "\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "\twhere substr(a.postng_date ,0,6) = '" + bulan_ini
						+ "' and tgl_batal is null and a.no_faktur is not NULL\n" + ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO'";

			}
			SQL = query;

			pmap = new PSMap();
			// This must mirror the test at the query choice above, or placeholders and bound
			// values no longer match.
			if (!bulan.trim().equalsIgnoreCase("")) {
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
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			ps.commit();

			return obj.toJSONString();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			if (db != null)
				db.close();
			return obj.toJSONString();
		}

	}

}
