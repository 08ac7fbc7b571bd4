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
 * Static request handlers for the Nota dashboard cards. Each one parses a JSON request with ADDR,
 * USERNAME and BULAN. It returns a JSON string holding data, sts_code and sts_message, and records
 * the call in ET_LOG.
 */
public class NotaProcess {

/**
 * Lists yard invoices from invoice_header whose itgr_header row was posted in the requested month,
 * has a faktur number and has no tgl_batal. sts_code is 00 on success, A0001 when the log insert
 * fails and E9999 on any exception.
 */
public static String Dashboard3NotaYard(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		
		String cd = "00";
		String SQL ="";
		String whereSQL ="";
		String procName = "Dashboard3NotaYard";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Malformed JSON, or a body that is not a JSON object, throws here and is answered
			// with E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));
			
			
			
			System.out.println("________________________");
			System.out.println("Card Nota Yard");
			System.out.println(bulan);
			System.out.println("________________________");
			String query = "";					
				
			// A blank BULAN selects the current month instead. Both branches must keep the same
			// select list and filters, since only the source of the month differs.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// BULAN is compared with the first six characters of postng_date, so it has to
				// arrive in the same yyyyMM form.
				query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
						"from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null";
			}else {
				LocalDate today = LocalDate.now();
				// yyyyMM yields six digits, year then month, the same width as the postng_date
				// prefix it is compared with.
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);
				
				// The month is written into the query text here, so no parameter is bound for this
				// branch and pmap stays empty below.
				query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
						"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
						"from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
						"JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
						"where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not null";
			}
				
				
				SQL = query;
				pmap = new PSMap();
				// the requested month is bound as a parameter
				if (!bulan.trim().equalsIgnoreCase("")) {
					pmap.putVChar(1, bulan);
				}
				// The result rows are stored before the log insert, so an A0001 response still
				// carries them.
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				// The log insert runs after the select and before the commit, and the commit
				// happens only once the insert succeeds.
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Nota - Dashboard 3");
				pmap.putVChar(3, addr);
				// Returning here skips the commit.
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
			obj.toJSONString();
						return obj.toJSONString();
					}
				
				
				ps.commit();
				
		} catch (Exception e) {
			// Any failure after the connection is made, including in parsing or the select, ends
			// here with E9999 and the message looked up for that code.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
		} finally {
			// Every path passes through here, so the connection is closed and the serialized obj
			// is what the caller receives, even after the early return above.
			if (db != null) db.close();
			return obj.toJSONString();
		}
		
	}

/**
 * Same flow as Dashboard3NotaYard, but over cargo_invoice_header, with no customer join.
 */
public static String Dashboard3NotaCargo(String content) {
	JSONObject obj = new JSONObject();
	Database db = null;
	
	String cd = "00";
	String SQL ="";
	String whereSQL ="";
	String procName = "Dashboard3NotaCargo";
	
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
		System.out.println("Card Nota Cargo");
		System.out.println(bulan);
		System.out.println("________________________");
		String query = "";					
			
		if (!bulan.trim().equalsIgnoreCase("")) {
			// Both keys are trimmed, so padding on either side does not prevent a match. The
			// constant 'Cargo' and the aliases for JOB_ORDER_NO and invoice_amount1 give these
			// rows the same column names as the yard rows.
			query = "SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL";
	}else{
			LocalDate today = LocalDate.now();
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			
			String bulan_ini = today.format(formatter);
			System.out.println(bulan_ini);
			
			query = "SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL";
		}
		
					
		SQL = query;
		// Only the BULAN branch has a placeholder, so pmap is filled only when BULAN is not blank.
		pmap = new PSMap();
		// the requested month is bound as a parameter
		if (!bulan.trim().equalsIgnoreCase("")) {
			pmap.putVChar(1, bulan);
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
		
} catch (Exception e) {
	e.printStackTrace();
	obj.put("sts_code", "E9999");
	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
} finally {
	if (db != null) db.close();
	return obj.toJSONString();
}
}

/**
 * Combines yard, vessel and cargo invoices for the month and keeps only rows whose tgl_lunas is
 * set.
 */
public static String Dashboard3NotaPaid(String content) {
	JSONObject obj = new JSONObject();
	Database db = null;
	
	String cd = "00";
	String SQL ="";
	String whereSQL ="";
	String procName = "Dashboard3NotaPaid";
	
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
		System.out.println("Card Nota Paid");
		System.out.println(bulan);
		System.out.println("________________________");
		String query = "";					
			
		if (!bulan.trim().equalsIgnoreCase("")) {
			// UNION ALL needs every branch to return the same number of columns in the same order,
			// and rows that appear in more than one branch are kept. The vessel branch matches
			// ref_doc_no against invoice_no rather than order_no. The outer TGL_LUNAS filter
			// applies to all three branches at once.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL";
	}else{
			LocalDate today = LocalDate.now();
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			
			String bulan_ini = today.format(formatter);
			System.out.println(bulan_ini);
			
			// Mirrors the BULAN query above with the current month inlined in each branch, so
			// changes to a branch must be made in both copies.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas\n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NOT NULL";
		}
		
				
		SQL = query;
		pmap = new PSMap();
		// the requested month is bound once per union branch
		if (!bulan.trim().equalsIgnoreCase("")) {
			// There are three placeholders, one per union branch, in the order yard, vessel,
			// cargo. Adding or removing a branch changes this count.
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
		
} catch (Exception e) {
	e.printStackTrace();
	obj.put("sts_code", "E9999");
	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
} finally {
	if (db != null) db.close();
	return obj.toJSONString();
}
}

/**
 * Like Dashboard3NotaPaid, but keeps the rows without tgl_lunas and adds JT_TEMPO to every branch.
 */
public static String Dashboard3NotaUnpaid(String content) {
	JSONObject obj = new JSONObject();
	Database db = null;
	
	String cd = "00";
	String SQL ="";
	String whereSQL ="";
	String procName = "Dashboard3NotaUnpaid";
	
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
		System.out.println("Card Nota Unpaid");
		System.out.println(bulan);
		System.out.println("________________________");
		String query = "";					
			
		if (!bulan.trim().equalsIgnoreCase("")) {
			// JT_TEMPO is converted to zero-padded YYYY-MM-DD text, so the outer ORDER BY on that
			// text gives date order. Every branch must produce JT_TEMPO for the outer sort to
			// resolve.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NULL ORDER BY JT_TEMPO ";
	}else{
			LocalDate today = LocalDate.now();
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
			
			String bulan_ini = today.format(formatter);
			System.out.println(bulan_ini);
			
			// Same as the query above apart from the inlined current month, so changes to a branch
			// must be made in both copies.
			query = "select *\n" + 
					"from (\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" + 
					"	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not null\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" + 
					"	join customer c on b.customer = c.customer\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					"	--\n" + 
					"	UNION ALL \n" + 
					"	--\n" + 
					"	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" + 
					"	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" + 
					"	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" + 
					"	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" + 
					") WHERE TGL_LUNAS IS NULL ORDER BY JT_TEMPO ";
		}
		
				
		SQL = query;
		pmap = new PSMap();
		// the requested month is bound once per union branch
		if (!bulan.trim().equalsIgnoreCase("")) {
			// The three placeholders follow the union order yard, vessel, cargo.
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
		
} catch (Exception e) {
	e.printStackTrace();
	obj.put("sts_code", "E9999");
	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999") );
} finally {
	if (db != null) db.close();
	return obj.toJSONString();
}
}

}
