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

public class NotaProcess {
	/**
	 * Returns a JSON string with data, sts_code and sts_message for the cash card. content must
	 * parse as a JSON object carrying ADDR, USERNAME and BULAN, where an empty BULAN selects the
	 * current month.
	 */
	public static String Dashboard3NotaPaidVesselCash(String content) {
		JSONObject obj= new JSONObject();
		Database db= null;
		String cd= "00";
		String SQL= "";
		String whereSQL= "";
		String procName = "Dashboard3NotaPaidVesselCash";

		db= Main.createAndConnectDB();
		PS ps= new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap= new PSMap();
			JSONParser parser= new JSONParser();
			JSONObject jSONObject=(JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
		    String username = Main.trim(jSONObject.get("USERNAME"));
		    String bulan = Main.trim(jSONObject.get("BULAN"));
		    System.out.println("________________________");
		    System.out.println("Card Nota Paid Vessel Cash");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			// A whitespace-only BULAN falls through to the current month. Any other value is bound
			// as given, with no format check.
			if (!bulan.trim().equalsIgnoreCase("")) {
			   // Each branch maps its invoice table onto the same ten columns so UNION ALL can
			   // stack them. The outer WHERE keeps only settled rows (TGL_LUNAS set) of type
			   // VES_INV paid in CASH. Each branch reads the payment type from its own column:
			   // jenis_pembayaran, the customer's payment_type, or pem_bay. Any value other than
			   // 'A' counts as CASH.
			   query = "select *\n"
			   		+ "from (\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
			   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
			   		+ "	join customer c on b.customer = c.customer\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
			   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH'";
			}else {
				// LocalDate.now() uses the system default time zone, so near a month boundary the
				// default month depends on the server's clock settings.
				LocalDate today = LocalDate.now();
		    	// The pattern yields six characters, four for the year and two for the month. This
		    	// matches the first six characters of postng_date that every branch compares
		    	// against.
		    	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		    	String bulan_ini = today.format(formatter);
		    	System.out.println(bulan_ini);
			   query = "select *\n"
				   		+ "from (\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
				   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
				   		+ "	join customer c on b.customer = c.customer\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
				   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'CASH'";
			}
			
			SQL= query;
			pmap= new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				// Positions 1 to 3 follow the order of the placeholders in the three union
				// branches. The default-month query has no placeholders, so the map stays empty
				// there, and binding anything would not match that statement.
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			// getJSONArray runs before any status is set, so a failing select skips the log insert
			// and goes straight to E9999.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap= new PSMap();
			pmap.putVChar(1, username);
			// Both methods log under this same program label, so the log rows do not tell the cash
			// card apart from the auto card.
			pmap.putVChar(2, "Nota - Dashboard 2");
			pmap.putVChar(3, addr);
			// The log insert runs after the data is fetched. If it fails, the reply still holds
			// the fetched data but carries A0001, and nothing is committed.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
			// The only write in this method is the log row, so this commit covers just that
			// insert.
			ps.commit();
		} catch (Exception e) {
			// Parse errors, a body that is not a JSON object (it fails the cast), and database
			// errors all end here with E9999. Any data already put into obj stays in the reply.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		} finally {
			// This runs on every exit, including the early returns, so the connection is closed
			// once per call.
			if (db!= null)
				db.close();
		}

		return obj.toJSONString();
	}

	/**
	 * This is the same as Dashboard3NotaPaidVesselCash except that the outer filter keeps 'AUTO'
	 * payments. The two methods' queries, and both month branches inside each method, must change
	 * together.
	 */
	public static String Dashboard3NotaPaidVesselAuto(String content) {
		JSONObject obj= new JSONObject();
		Database db= null;
		String cd= "00";
		String SQL= "";
		String whereSQL= "";
		String procName = "Dashboard3NotaPaidVesselAuto";

		db= Main.createAndConnectDB();
		PS ps= new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap= new PSMap();
			JSONParser parser= new JSONParser();
			JSONObject jSONObject=(JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
		    String username = Main.trim(jSONObject.get("USERNAME"));
		    String bulan = Main.trim(jSONObject.get("BULAN"));
		    System.out.println("________________________");
		    System.out.println("Card Nota Paid Vessel Auto");
			System.out.println(bulan);
			System.out.println("________________________");
			
			String query = "";
			if (!bulan.trim().equalsIgnoreCase("")) {
			   query = "select *\n"
			   		+ "from (\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
			   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
			   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
			   		+ "	join customer c on b.customer = c.customer\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ "	--\n"
			   		+ "	UNION ALL \n"
			   		+ "	--\n"
			   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
			   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
			   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
			   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
			   		+ "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n"
			   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO'";
			}else {
				LocalDate today = LocalDate.now();
		    	DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
		    	String bulan_ini = today.format(formatter);
		    	System.out.println(bulan_ini);
			   query = "select *\n"
				   		+ "from (\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
				   		+ "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n"
				   		+ "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
				   		+ "	join customer c on b.customer = c.customer\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ "	--\n"
				   		+ "	UNION ALL \n"
				   		+ "	--\n"
				   		+ "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n"
				   		+ "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n"
				   		+ "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran\n"
				   		+ "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
				   		+ "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n"
				   		+ ") WHERE TGL_LUNAS IS NOT NULL AND JENIS = 'VES_INV' AND jenis_pembayaran = 'AUTO'";
			}
			
			SQL= query;
			pmap= new PSMap();
			// the requested month is bound once per union branch
			if (!bulan.trim().equalsIgnoreCase("")) {
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard 2");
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
			return obj.toJSONString();
		} finally {
			if (db!= null)
				db.close();
		}

		return obj.toJSONString();
	}

}
