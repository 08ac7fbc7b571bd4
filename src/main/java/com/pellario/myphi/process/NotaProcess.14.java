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
 * Builds the voided-nota ("void") dashboard responses: a summary card and a detail list for one
 * month. Both return a JSON string with sts_code, sts_message and, once the query has run, data.
 */
public class NotaProcess {

	/**
	 * Summary card: counts and amounts of voided notes per jenis and payment type. Reads ADDR,
	 * USERNAME and BULAN from the request JSON.
	 */
	public static String Dashboard3NotaVoid(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaVoid";

		// The connection is opened outside the try, so a failure here propagates instead of
		// producing an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object fails the cast, and unparsable text fails the
			// parse; both end in the E9999 branch.
			org.json.simple.JSONObject jSONObject = (org.json.simple.JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Void");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";

			// BULAN is compared with substr(postng_date,0,6). In Oracle, start position 0 acts as
			// 1, so this is the first six characters and BULAN must be in yyyyMM form. The three
			// union parts read invoice_header, cargo_invoice_header (amount in invoice_amount1,
			// payment type in pem_bay, keys trimmed before joining) and bm_invoice_header (payment
			// type from customer). Each part is grouped separately, so one jenis/payment pair can
			// appear up to three times. Any payment code other than 'A', null included, counts as
			// CASH. Example: 5 voided rows with 3 having tgl_lunas give total_nota 5, jumlah_lunas
			// 3 and total_blm_lunas 2.
			if (!bulan.trim().equalsIgnoreCase("")) {
				query = "select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ " where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null \n"
						+ " ) group by jenis,jenis_pembayaran\n" + " union all\n"
						+ "  select sum(invoice_amount), jenis, sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ "  select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ "  case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n"
						+ " case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ " where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "  ) group by jenis,jenis_pembayaran\n" + "  union all\n"
						+ "  select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n" + " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "  join customer c on b.customer = c.customer\n"
						+ " where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not null \n"
						+ " ) group by jenis,jenis_pembayaran";

			} else {

				// An empty BULAN falls back to the current month in the JVM default time zone.
				// That month is written into the SQL text, so no parameters are bound.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);

				query = "select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ " where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null \n"
						+ " ) group by jenis,jenis_pembayaran\n" + " union all\n"
						+ "  select sum(invoice_amount), jenis, sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n"
						+ "  select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ "  case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n"
						+ " case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ " where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "  ) group by jenis,jenis_pembayaran\n" + "  union all\n"
						+ "  select sum(invoice_amount)invoice_amount, jenis,sum(total) total_nota, sum(jumlah_lunas) jumlah_lunas, \n"
						+ " sum(total) -sum(jumlah_lunas) total_blm_lunas,sum(invoice_paid)invoice_paid , sum(invoice_unpaid)invoice_unpaid,\n"
						+ "  jenis_pembayaran from (\n" + " select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"
						+ " case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"
						+ " case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"
						+ "  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"
						+ " case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"
						+ "  from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "  join customer c on b.customer = c.customer\n"
						+ " where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not null \n"
						+ " ) group by jenis,jenis_pembayaran";

			}

			SQL = query;

			pmap = new PSMap();
			// This must test the same condition as the query choice above. The literal-month query
			// has no placeholders, and the parameterised one has exactly three.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each part of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// The access-log insert runs only after the data query succeeds. If it fails, data
			// stays in the response but sts_code becomes A0001 and no commit is made.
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

			// This is the only path that commits the log row.
			ps.commit();

		} catch (Exception e) {
			// Any failure, including one after data was already put, reports E9999 with whatever
			// keys are already set.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The return inside finally means the method always answers with obj's JSON. It also
			// means any exception thrown in the catch block is discarded.
			if (db != null)
				db.close();
			return obj.toJSONString();
		}

	}
	
	/**
	 * Detail list behind the voided-nota card: one row per voided note for the month, with the
	 * same BULAN rule and parameter binding as the summary.
	 */
	public static String Dashboard3NotaVoid_Modal(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Dashboard3NotaVoid_Modal";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			org.json.simple.JSONObject jSONObject = (org.json.simple.JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String bulan = Main.trim(jSONObject.get("BULAN"));

			System.out.println("________________________");
			System.out.println("Card Nota Void (Modal) x ");
			System.out.println(bulan);
			System.out.println("________________________");

			String query = "";

			if (!bulan.trim().equalsIgnoreCase("")) {
				// periode is tgl_batal as yyyymmddhh24miss text. tgl_kirim_nota_baru is the
				// creation time of the non-voided itgr_header row with the same ref_doc_no. It is
				// null when there is none, and Oracle raises an error, ending in E9999, when there
				// is more than one. The ORDER BY applies to the whole union and sorts the
				// dd/mm/yyyy text, so rows order by day first, then month, then year. The trailing
				// "--" part must stay last because it comments out the rest of the line.
				query = "select \n" + "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n" + "a.jenis, b.order_no, fullname full_name, order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi') tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null\n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select \n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ "a.jenis, b.job_order_no order_no, full_name, 'Cargo' order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount1) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi') creation_date  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select\n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ " a.jenis, b.order_no, full_name, 'Vessel' order_service_code, \n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')   from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "join customer c on b.customer = c.customer\n"
						+ "where substr(a.postng_date ,0,6) = ? and tgl_batal is not null and a.no_faktur is not null\n" + "order by tgl_kirim_nota_baru "
						+ "-- periode DESC"
						;

			} else {

				// The same month fallback as the summary card; no parameters are bound on this
				// path.
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				String bulan_ini = today.format(formatter);
				System.out.println(bulan_ini);

				query = "select \n" + "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n" + "a.jenis, b.order_no, fullname full_name, order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi') tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"
						+ "where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null\n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select \n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ "a.jenis, b.job_order_no order_no, full_name, 'Cargo' order_service_code,\n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount1) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi') creation_date  from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n"
						+ "where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not  null \n"
						+ "--\n" + "union all \n" + "--\n" + 
						"select\n"
						+ "to_char(a.tgl_batal,'yyyymmddhh24miss') periode,\n"
						+ " a.jenis, b.order_no, full_name, 'Vessel' order_service_code, \n"
						+ "a.no_faktur, a.doc_number, to_char(a.creation_date,'dd/mm/yyyy hh24:mi') creation_date, (b.invoice_amount) invoice_amount, to_char(a.tgl_batal,'dd/mm/yyyy hh24:mi')  tgl_batal,\n"
						+ "(select to_char(creation_date,'dd/mm/yyyy hh24:mi')   from itgr_header ih where ih.ref_doc_no =a.ref_doc_no and tgl_batal is null ) tgl_kirim_nota_baru\n"
						+ "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"
						+ "join customer c on b.customer = c.customer\n"
						+ "where substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is not null and a.no_faktur is not null\n" + "order by tgl_kirim_nota_baru "
						+ "-- periode DESC"
						;
			}

			SQL = query;

			pmap = new PSMap();
			// This must mirror the condition that chose the query, because only the BULAN query
			// has three placeholders.
			if (!bulan.trim().equalsIgnoreCase("")) {
				// the requested month is bound once for each part of the union
				pmap.putVChar(1, bulan);
				pmap.putVChar(2, bulan);
				pmap.putVChar(3, bulan);
			}

			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// The log row uses the same program label as the summary card. A failed insert returns
			// A0001 without a commit.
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
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// As in the summary method, the finally return always supplies the response and
			// swallows any exception from the catch block.
			if (db != null)
				db.close();
			return obj.toJSONString();
		}

	}

}
