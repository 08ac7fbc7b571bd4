package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
 * Dashboard report handlers for failed nota cards and outstanding nota cards,
 * which run SQL queries, return the results as JSON, and log the request.
 */
public class NotaProcess {



			/**
			 * Lists recently created invoices that still have no no_faktur, with the latest
			 * prm_log_api response for each. The content must be a JSON object with ADDR and
			 * USERNAME. Any parse or cast failure ends in E9999.
			 */
			public static String Dashboard3NotaFail_Modal(String content) {

				JSONObject obj = new JSONObject();

				Database db = null;
				String cd = "00";
				String SQL = "";
				String whereSQL = "";
				String procName = "Dashboard3NotaFail_Modal";

				db = Main.createAndConnectDB();
				PS ps = new PS(db, true);
				ps.setShowSQL(true);
				try {
					PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					// A body that is not a JSON object makes this cast throw, which the catch
					// block reports as E9999.
					JSONObject jSONObject = (JSONObject) parser.parse(content);

					String addr = Main.trim(jSONObject.get("ADDR"));
					String username = Main.trim(jSONObject.get("USERNAME"));
					String bulan = Main.trim(jSONObject.get("BULAN"));

					System.out.println("________________________");
					System.out.println("Card Nota Fail (Modal)");
					System.out.println(bulan);
					System.out.println("________________________");

					String query = "";
					// Each branch keeps invoices created between 99 days ago and 30 minutes ago.
					// For example, 30 / 60 / 24 is 0.0208 of a day, which is 30 minutes, so the
					// most recent half hour is left out. Only rows with no no_faktur and no
					// tgl_batal are kept.
					query = "SELECT order_no, full_name, order_service_code, creation_date, invoice_amount, response_status, response_message, CREATED_DATE\n"
							+ "FROM (\n"
							+ "    SELECT \n"
							+ "        b.order_no, \n"
							+ "        fullname AS full_name, \n"
							+ "        order_service_code, \n"
							+ "        TO_CHAR(a.creation_date, 'dd/mm/yyyy hh24:mi') AS creation_date, \n"
							+ "        b.invoice_amount AS invoice_amount,\n"
							+ "        TRIM(c.response_status) AS response_status, \n"
							+ "        TRIM(TO_CHAR(c.response_message)) AS response_message, \n"
							+ "        c.CREATED_DATE,\n"
							+ "        ROW_NUMBER() OVER (PARTITION BY b.order_no ORDER BY a.creation_date DESC) AS rn\n"
							+ "    FROM itgr_header a \n"
							+ "    JOIN invoice_header b ON a.ref_doc_no = b.order_no\n"
							+ "    JOIN prm_log_api c ON c.PROCESS_ID = a.HEADER_ID \n"
							+ "    WHERE a.creation_date BETWEEN SYSDATE - 99 AND SYSDATE - 30 / 60 / 24 \n"
							+ "      AND b.no_faktur IS NULL \n"
							+ "      AND tgl_batal IS NULL\n"
							+ "    UNION ALL\n"
							+ "    SELECT \n"
							+ "        b.job_order_no AS order_no, \n"
							+ "        full_name, \n"
							+ "        'cargo' AS order_service_code, \n"
							+ "        TO_CHAR(a.creation_date, 'dd/mm/yyyy hh24:mi') AS creation_date, \n"
							+ "        b.invoice_amount2 AS invoice_amount,\n"
							+ "        TRIM(c.response_status) AS response_status, \n"
							+ "        TRIM(TO_CHAR(c.response_message)) AS response_message, \n"
							+ "        c.CREATED_DATE,\n"
							+ "        ROW_NUMBER() OVER (PARTITION BY b.job_order_no ORDER BY a.creation_date DESC) AS rn\n"
							+ "    FROM itgr_header a \n"
							+ "    JOIN cargo_invoice_header b ON RTRIM(a.ref_doc_no) = RTRIM(b.job_order_no)\n"
							+ "    JOIN prm_log_api c ON c.PROCESS_ID = a.HEADER_ID \n"
							+ "    WHERE a.creation_date BETWEEN SYSDATE - 99 AND SYSDATE - 30 / 60 / 24 \n"
							+ "      AND b.no_faktur IS NULL \n"
							+ "      AND tgl_batal IS NULL\n"
							+ "    UNION ALL\n"
							+ "    SELECT \n"
							+ "        b.order_no, \n"
							+ "        full_name, \n"
							+ "        'vessel' AS order_service_code, \n"
							+ "        TO_CHAR(a.creation_date, 'dd/mm/yyyy hh24:mi') AS creation_date, \n"
							+ "        b.invoice_amount AS invoice_amount,\n"
							+ "        TRIM(d.response_status) AS response_status, \n"
							+ "        TRIM(TO_CHAR(d.response_message)) AS response_message, \n"
							+ "        d.CREATED_DATE,\n"
							+ "        ROW_NUMBER() OVER (PARTITION BY b.order_no ORDER BY a.creation_date DESC) AS rn\n"
							+ "    FROM itgr_header a \n"
							+ "    JOIN bm_invoice_header b ON a.ref_doc_no = b.invoice_no\n"
							+ "    JOIN customer c ON b.customer = c.customer\n"
							+ "    JOIN prm_log_api d ON d.PROCESS_ID = a.HEADER_ID \n"
							+ "    WHERE a.creation_date BETWEEN SYSDATE - 99 AND SYSDATE - 30 / 60 / 24 \n"
							+ "      AND b.no_faktur IS NULL \n"
							+ "      AND tgl_batal IS NULL\n"
							+ ")\n"
							+ "WHERE rn = 1\n"
							+ "ORDER BY CREATED_DATE DESC";

					SQL = query;
					pmap = new PSMap();
					obj.put("data", ps.getJSONArray(SQL, pmap));

					// "00" is the success code. It is overwritten below if logging fails or an
					// exception occurs.
					obj.put("sts_code", cd);
					obj.put("sts_message", "Suceess Add Data!");

					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "Nota - Dashboard 2");
					pmap.putVChar(3, addr);

					// If the log insert fails, the status is overwritten with A0001 and no commit
					// happens, but "data" already holds the query result and is still returned.
					if (!ps.processDML(SQL, pmap)) {
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when insert [CFS_LOG]");
						return obj.toJSONString();
					}
					// The commit only covers the ET_LOG insert, so it runs only after that insert
					// succeeds.
					ps.commit();

				} catch (Exception e) {
					e.printStackTrace();
					// On any exception, "data" may already be set if the failure came after the
					// report query ran.
					obj.put("sts_code", "E9999");
					obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				} finally {
					if (db != null)
						db.close();
					// Returning from finally overrides the early return above and discards any
					// exception thrown in the catch block, so every path returns this JSON string
					// after the connection is closed.
					return obj.toJSONString();
				}
			}

			/**
			 * Returns the total amount and count of outstanding invoices across vessel, yard and
			 * cargo, then logs the request in ET_LOG.
			 */
			public static String Dashboard3NotaOutstanding(String content) {

				JSONObject obj = new JSONObject();

				Database db = null;
				String cd = "00";
				String SQL = "";
				String whereSQL = "";
				String procName = "Dashboard3NotaOutstanding";

				db = Main.createAndConnectDB();
				PS ps = new PS(db, true);
				ps.setShowSQL(true);
				try {
					PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject jSONObject = (JSONObject) parser.parse(content);

					String addr = Main.trim(jSONObject.get("ADDR"));
					String username = Main.trim(jSONObject.get("USERNAME"));

					System.out.println("________________________");
					System.out.println("Card Nota Outstanding");
					System.out.println("________________________");

					String query = "";
					// The result is always one row. Each branch collapses to one per-type row, and
					// nvl(sum(...), 0) makes an empty type count as 0 rather than null, so the
					// outer sums stay numeric.
					query = "select sum(invoice_amount) invoice_amount, sum(jumlah_nota)jumlah_nota \n"
							+ "from (\n"
							+ "\tselect 'VESSEL' jenis,nvl(sum(a.invoice_amount),0) invoice_amount, count(*) jumlah_nota\n"
							+ "\tfrom bm_invoice_header a \n"
							+ "\tjoin vessel_details c on a.vessel_id = c.ves_id \n"
							+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='V' \n"
							+ "\tJOIN CUSTOMER d ON d.CUSTOMER = a.CUSTOMER\n"
							+ "\twhere b.order_no is null and invoice_no not in ('null','NONE') \n"
							+ "\tand a.update_time between sysdate-99 and sysdate \n"
							+ "\t--\n" + "\tunion ALL\n" + "\t--\n" + "\tselect 'YARD', nvl(sum(invoice_amount),0) invoice_amount, count(*) jumlah_nota \n"
							+ "\tfrom (\n" + "\t\tselect payment_time, a.order_no,order_service_code,jenis_pembayaran, a.invoice_amount \n"
							+ "\t\tfrom invoice_header a \n" + "\t\tjoin vessel_details d on a.vessel_id = d.ves_id  \n"
							+ "\t\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='Y' \n"
							+ "\t\twhere a.payment_time between sysdate-99 and sysdate and  invoice_no not in ('null','NONE','null') \n"
							+ "\t\tand nvl(rtrim(a.invoice_type),'Y') in ('Y','SD','PI') and trim(ctps_yn) is null and b.order_no is null \n"
							+ "\t) \n" + "\t--\n" + "\tunion  ALL\n" + "\t--\n"
							+ "\tselect 'CARGO' jenis, nvl(sum(invoice_amount),0) invoice_amount, count(*) jumlah_nota \n"
							+ "\tfrom ( \n" + "\t\tselect a.invoice_amount1 invoice_amount\n"
							+ "\t\tfrom cargo_invoice_header a \n" + "\t\tjoin job_orders_cargo f on a.job_order_no = f.job_order_no \n"
							+ "\t\tleft join sap_send b on a.job_order_no=b.order_no and order_typ='C' \n"
							+ "\t\tWHERE a.payment_ts > sysdate - 99 and b.order_no is null and  cancel_date is null \n"
							+ "\t\tAND a.invoice_no not in ('','NONE') and nvl(a.sts_receive_bank,'Y') ='Y'  \n"
							+ "\t\tand nvl(trim(gl_code),'Y') <>'N'  and nvl(trim(gl_code),'Y') <>'N' \n"
							+ "\t) \n" + ")";

					SQL = query;
					pmap = new PSMap();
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
						return obj.toJSONString();
					}
					ps.commit();

				} catch (Exception e) {
					e.printStackTrace();
					obj.put("sts_code", "E9999");
					obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

				} finally {
					if (db != null)
						db.close();
					return obj.toJSONString();
				}
			}

			/**
			 * Returns the invoice rows behind the outstanding totals, filtered by the KATEGORI
			 * field of the request.
			 */
			public static String Dashboard3NotaOutstanding_Modal(String content) {

				JSONObject obj = new JSONObject();

				Database db = null;
				String cd = "00";
				String SQL = "";
				String whereSQL = "";
				String procName = "Dashboard3NotaOutstanding_Modal";

				db = Main.createAndConnectDB();
				PS ps = new PS(db, true);
				ps.setShowSQL(true);
				try {
					PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject jSONObject = (JSONObject) parser.parse(content);

					String addr = Main.trim(jSONObject.get("ADDR"));
					String username = Main.trim(jSONObject.get("USERNAME"));
					String kategori = Main.trim(jSONObject.get("KATEGORI"));

					System.out.println("________________________");
					System.out.println("Card Nota Outstanding (Modal)");
					System.out.println(kategori);
					System.out.println("________________________");

					String query = "";

					// KATEGORI is matched case-insensitively against Yard, Vessel and Cargo. Each
					// branch repeats the filters of the matching part of the outstanding totals
					// query, so the listed rows line up with that card.
					if (kategori.trim().equalsIgnoreCase("Yard")) {
						query = "select \n"
								+ "\ta.order_no, a.fullname full_name, order_service_code, \n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom invoice_header a \n"
								+ "\tjoin vessel_details d on a.vessel_id = d.ves_id  \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='Y' \n"
								+ "\twhere a.payment_time between sysdate-99 and sysdate and  invoice_no not in ('null','NONE','null') \n"
								+ "\tand nvl(rtrim(a.invoice_type),'Y') in ('Y','SD','PI') and trim(ctps_yn) is null and b.order_no is null";
					} else if (kategori.trim().equalsIgnoreCase("Vessel")) {
						query = "select \n"
								+ "\ta.order_no, d.full_name, 'Vessel' order_service_code,\n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom bm_invoice_header a \n"
								+ "\tjoin vessel_details c on a.vessel_id = c.ves_id \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='V' \n"
								+ "\tJOIN CUSTOMER d ON d.CUSTOMER = a.CUSTOMER \n"
								+ "\twhere b.order_no is null and invoice_no not in ('null','NONE') \n"
								+ "\tand a.update_time between sysdate-99 and sysdate";
					} else if (kategori.trim().equalsIgnoreCase("Cargo")) {
						query = "select \n"
								+ "\ta.job_order_no order_no, a.full_name, 'Cargo' order_service_code,\n"
								+ "\tto_char(f.crt_ts,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount1 invoice_amount\n"
								+ "\tfrom cargo_invoice_header a \n"
								+ "\tjoin job_orders_cargo f on a.job_order_no = f.job_order_no \n"
								+ "\tleft join sap_send b on a.job_order_no=b.order_no and order_typ='C' \n"
								+ "\twhere a.payment_ts > sysdate - 99 and b.order_no is null and  cancel_date is null \n"
								+ "\tand a.invoice_no not in ('','NONE') and nvl(a.sts_receive_bank,'Y') ='Y'  \n"
								+ "\tand nvl(trim(gl_code),'Y') <>'N'  and nvl(trim(gl_code),'Y') <>'N' ";
					} else {
						// Any other KATEGORI, including an empty one, lists all three types
						// together. The branch queries here must stay in step with the single-type
						// queries above.
						query = "\tselect \n"
								+ "\ta.order_no, d.full_name, 'VESSEL' order_service_code,\n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom bm_invoice_header a \n"
								+ "\tjoin vessel_details c on a.vessel_id = c.ves_id \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='V' \n"
								+ "\tJOIN CUSTOMER d ON d.CUSTOMER = a.CUSTOMER \n"
								+ "\twhere b.order_no is null and invoice_no not in ('null','NONE') \n"
								+ "\tand a.update_time between sysdate-99 and sysdate \n"
								+ "\t--\n" + "\tunion ALL\n" + "\t--\n"
								+ "\tselect \n"
								+ "\ta.order_no, a.fullname full_name, order_service_code, \n"
								+ "\tto_char(a.created_date,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount \n"
								+ "\tfrom invoice_header a \n"
								+ "\tjoin vessel_details d on a.vessel_id = d.ves_id  \n"
								+ "\tleft join sap_send b on a.order_no=b.order_no and b.order_typ='Y' \n"
								+ "\twhere a.payment_time between sysdate-99 and sysdate and  invoice_no not in ('null','NONE','null') \n"
								+ "\tand nvl(rtrim(a.invoice_type),'Y') in ('Y','SD','PI') and trim(ctps_yn) is null and b.order_no is null \n"
								+ "\t--\n" + "\tunion  ALL\n" + "\t--\n"
								+ "\tselect \n"
								+ "\ta.job_order_no order_no, a.full_name, 'Cargo' order_service_code,\n"
								+ "\tto_char(f.crt_ts,'dd/mm/yyyy hh24:mi') creation_date, a.invoice_amount1 invoice_amount\n"
								+ "\tfrom cargo_invoice_header a \n"
								+ "\tjoin job_orders_cargo f on a.job_order_no = f.job_order_no \n"
								+ "\tleft join sap_send b on a.job_order_no=b.order_no and order_typ='C' \n"
								+ "\twhere a.payment_ts > sysdate - 99 and b.order_no is null and  cancel_date is null \n"
								+ "\tand a.invoice_no not in ('','NONE') and nvl(a.sts_receive_bank,'Y') ='Y'  \n"
								+ "\tand nvl(trim(gl_code),'Y') <>'N'  and nvl(trim(gl_code),'Y') <>'N' ";
					}

					SQL = query;
					pmap = new PSMap();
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
						return obj.toJSONString();
					}
					ps.commit();

				} catch (Exception e) {
					e.printStackTrace();
					obj.put("sts_code", "E9999");
					obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

				} finally {
					if (db != null)
						db.close();
					return obj.toJSONString();
				}
			}
}
