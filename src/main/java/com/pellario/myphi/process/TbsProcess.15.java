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

/**
 * Builds the TBS delivery report of container counts per delivery slot and stack for one day. It
 * also records each request in ET_LOG.
 */
public class TbsProcess {

	/**
	 * Returns one JSON string with sts_code, sts_message and, when the query ran, a "data" array
	 * of per-slot stack counts plus a TOTAL row. Reads TGL1 as dd/MM/yyyy, plus SLOT, USERNAME and
	 * ADDR from the body. Success is "00". A failed log insert is A0001, and any exception is
	 * E9999.
	 */
	public static String TbsDelivery(String content,HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String  cd = "00",SQL="",whereSQL="",procName="TbsDelivery";
		// The connection and the PS wrapper are created outside the try. A failure here leaves the
		// method as an exception instead of an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object fails the cast or the parse. The catch below
			// reports either case as E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
		    String addr = Main.trim(jSONObject.get("ADDR"));
		    String username =Main.trim(jSONObject.get("USERNAME"));
			
		    
			System.out.println("=============================================");
			System.out.println("=============== Tbs Delivery ================");
			System.out.println("=============================================");
		
			
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			if(!tgl1.trim().equalsIgnoreCase("")) {
				// input dd/MM/yyyy is converted to yyyyMMdd
				SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
				
				try {
					// SimpleDateFormat is lenient by default, so out-of-range fields roll over
					// instead of failing. For example "05/03/2024" becomes "20240305", and
					// "31/02/2024" becomes "20240302".
					Date date = inputFormat.parse(tgl1);
					tgl1 = outputFormat.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An empty TGL1 falls back to the current date in the JVM default time zone,
				// formatted as yyyyMMdd. For example, 5 March 2024 gives "20240305".
				LocalDate today = LocalDate.now();
				
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
				String tanggal = today.format(formatter);
				
				tgl1 = tanggal;				
			}
			System.out.println("tanggal = " +tgl1);
			
			String slot = Main.trim(jSONObject.get("SLOT"));
			// An empty SLOT is treated as ALL. Any other value must equal the job's trimmed start
			// time and trimmed until time joined by '-'. Otherwise no job in the single-slot query
			// matches.
			if(slot.trim().equalsIgnoreCase("")) {
				slot="ALL";
			}
			System.out.println("slot / jam = " +slot);
			
			System.out.println("==========================");
			
			
			int imap =7;
			String query="";
			
			// This test decides the query shape. Any SLOT other than ALL, in any letter case, gets
			// the single-slot query with four placeholders. Otherwise the whole-day query is used,
			// which has two placeholders. The bind block further down repeats the same tests and
			// must stay in step with them.
			if(!slot.trim().equalsIgnoreCase("ALL")) {
				// Each job is counted once in TOTAL. It is counted in a stack column only when its
				// location stack is one of the listed codes. A job with no matching ITEM_LOCATION
				// row, or with an unlisted stack, raises TOTAL and no column. For example, three
				// jobs in a slot with stacks 1A, 1A and none give TOTAL 3 and A1 2. The scalar
				// subquery must find at most one location row per container. A second row makes
				// Oracle raise an error, and the whole request then ends in E9999.
				System.out.println("pilih slot");
				// Every CTVBS_TIME slot with oi='I' and fel='FCL' is listed, and the job counts
				// are left joined onto it by TIME_ID. NVL turns missing counts into 0, so slots
				// without jobs still appear, with zeros. Here only jobs in the chosen slot pass
				// the filter, so every other slot row comes back all zeros. UNION ALL then appends
				// one row whose SLOT is the literal 'TOTAL'. When no job matches, that half has no
				// rows to group, so the TOTAL row is absent rather than zero.
				query = "SELECT SLOT,\n"
						+ "    NVL(TOTAL,0)TOTAL, \n"
						+ "    NVL(A1,0)A1, NVL(B1,0)B1, NVL(C1,0)C1, NVL(D1,0)D1, NVL(E1,0)E1, NVL(F1,0)F1, NVL(G1,0)G1, NVL(Z1,0)Z1,\n"
						+ "    NVL(A2,0)A2, NVL(B2,0)B2, NVL(C2,0)C2, NVL(D2,0)D2, NVL(Z2,0)Z2,\n"
						+ "    NVL(A3,0)A3, NVL(B3,0)B3, NVL(C3,0)C3, NVL(D3,0)D3, NVL(Z3,0)Z3,\n"
						+ "    NVL(A4,0)A4, NVL(B4,0)B4, NVL(C4,0)C4, NVL(D4,0)D4, NVL(E4,0)E4, NVL(Z4,0)Z4,\n"
						+ "    NVL(A5,0)A5, NVL(B5,0)B5, NVL(C5,0)C5, NVL(D5,0)D5, NVL(E5,0)E5, NVL(F5,0)F5, NVL(G5,0)G5,\n"
						+ "    NVL(A6,0)A6, NVL(B6,0)B6, NVL(C6,0)C6, NVL(D6,0)D6, NVL(E6,0)E6, NVL(Z6,0)Z6,\n"
						+ "    NVL(A7_DOM,0)A7_DOM, NVL(B7_DOM,0)B7_DOM, NVL(D1_DOM,0)D1_DOM\n"
						+ "FROM(\n"
						+ "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
						+ "    LEFT JOIN (\n"
						+ "        SELECT slot_jam,TIME_ID, \n"
						+ "            SUM(TOTAL) AS TOTAL,\n"
						+ "            SUM(A1) AS A1, SUM(B1) AS B1, SUM(C1) AS C1, SUM(D1) AS D1, SUM(E1) AS E1, SUM(F1) AS F1, SUM(G1) AS G1, SUM(Z1) AS Z1, \n"
						+ "            SUM(A2) AS A2, SUM(B2) AS B2, SUM(C2) AS C2, SUM(D2) AS D2, SUM(Z2) AS Z2,\n"
						+ "            SUM(A3) AS A3, SUM(B3) AS B3, SUM(C3) AS C3, SUM(D3) AS D3, SUM(Z3) AS Z3,\n"
						+ "            SUM(A4) AS A4, SUM(B4) AS B4, SUM(C4) AS C4, SUM(D4) AS D4, SUM(E4) AS E4, SUM(Z4) AS Z4,\n"
						+ "            SUM(A5) AS A5, SUM(B5) AS B5, SUM(C5) AS C5, SUM(D5) AS D5, SUM(E5) AS E5, SUM(F5) AS F5, SUM(G5) AS G5,\n"
						+ "            SUM(A6) AS A6, SUM(B6) AS B6, SUM(C6) AS C6, SUM(D6) AS D6, SUM(E6) AS E6, SUM(Z6) AS Z6,\n"
						+ "            SUM(A7_DOM) AS A7_DOM, SUM(B7_DOM) AS B7_DOM, SUM(D1_DOM) AS D1_DOM\n"
						+ "    FROM (\n"
						+ "        SELECT slot_jam,TIME_ID,\n"
						+ "            COUNT(*) AS TOTAL,\n"
						+ "            SUM(CASE WHEN stack='1A' THEN 1 ELSE 0 END) AS A1,\n"
						+ "            SUM(CASE WHEN stack='1B' THEN 1 ELSE 0 END) AS B1,\n"
						+ "            SUM(CASE WHEN stack='1C' THEN 1 ELSE 0 END) AS C1,\n"
						+ "            SUM(CASE WHEN stack='1D' THEN 1 ELSE 0 END) AS D1,\n"
						+ "            SUM(CASE WHEN stack='1E' THEN 1 ELSE 0 END) AS E1,\n"
						+ "            SUM(CASE WHEN stack='1F' THEN 1 ELSE 0 END) AS F1,\n"
						+ "            SUM(CASE WHEN stack='1G' THEN 1 ELSE 0 END) AS G1,\n"
						+ "            SUM(CASE WHEN stack='1Z' THEN 1 ELSE 0 END) AS Z1,\n"
						+ "            SUM(CASE WHEN stack='2A' THEN 1 ELSE 0 END) AS A2,\n"
						+ "            SUM(CASE WHEN stack='2B' THEN 1 ELSE 0 END) AS B2,\n"
						+ "            SUM(CASE WHEN stack='2C' THEN 1 ELSE 0 END) AS C2,\n"
						+ "            SUM(CASE WHEN stack='2D' THEN 1 ELSE 0 END) AS D2,\n"
						+ "            SUM(CASE WHEN stack='2Z' THEN 1 ELSE 0 END) AS Z2,\n"
						+ "            SUM(CASE WHEN stack='3A' THEN 1 ELSE 0 END) AS A3,\n"
						+ "            SUM(CASE WHEN stack='3B' THEN 1 ELSE 0 END) AS B3,\n"
						+ "            SUM(CASE WHEN stack='3C' THEN 1 ELSE 0 END) AS C3,\n"
						+ "            SUM(CASE WHEN stack='3D' THEN 1 ELSE 0 END) AS D3,\n"
						+ "            SUM(CASE WHEN stack='3Z' THEN 1 ELSE 0 END) AS Z3,\n"
						+ "            SUM(CASE WHEN stack='4A' THEN 1 ELSE 0 END) AS A4,\n"
						+ "            SUM(CASE WHEN stack='4B' THEN 1 ELSE 0 END) AS B4,\n"
						+ "            SUM(CASE WHEN stack='4C' THEN 1 ELSE 0 END) AS C4,\n"
						+ "            SUM(CASE WHEN stack='4D' THEN 1 ELSE 0 END) AS D4,\n"
						+ "            SUM(CASE WHEN stack='4E' THEN 1 ELSE 0 END) AS E4,\n"
						+ "            SUM(CASE WHEN stack='4Z' THEN 1 ELSE 0 END) AS Z4,\n"
						+ "            SUM(CASE WHEN stack='5A' THEN 1 ELSE 0 END) AS A5,\n"
						+ "            SUM(CASE WHEN stack='5B' THEN 1 ELSE 0 END) AS B5,\n"
						+ "            SUM(CASE WHEN stack='5C' THEN 1 ELSE 0 END) AS C5,\n"
						+ "            SUM(CASE WHEN stack='5D' THEN 1 ELSE 0 END) AS D5,\n"
						+ "            SUM(CASE WHEN stack='5E' THEN 1 ELSE 0 END) AS E5,\n"
						+ "            SUM(CASE WHEN stack='5F' THEN 1 ELSE 0 END) AS F5,\n"
						+ "            SUM(CASE WHEN stack='5G' THEN 1 ELSE 0 END) AS G5,\n"
						+ "            SUM(CASE WHEN stack='6A' THEN 1 ELSE 0 END) AS A6,\n"
						+ "            SUM(CASE WHEN stack='6B' THEN 1 ELSE 0 END) AS B6,\n"
						+ "            SUM(CASE WHEN stack='6C' THEN 1 ELSE 0 END) AS C6,\n"
						+ "            SUM(CASE WHEN stack='6D' THEN 1 ELSE 0 END) AS D6,\n"
						+ "            SUM(CASE WHEN stack='6E' THEN 1 ELSE 0 END) AS E6,\n"
						+ "            SUM(CASE WHEN stack='6Z' THEN 1 ELSE 0 END) AS Z6,\n"
						+ "            SUM(CASE WHEN stack='7A' THEN 1 ELSE 0 END) AS A7_DOM,\n"
						+ "            SUM(CASE WHEN stack='7B' THEN 1 ELSE 0 END) AS B7_DOM,\n"
						+ "            SUM(CASE WHEN stack='D1' THEN 1 ELSE 0 END) AS D1_DOM\n"
						+ "        FROM (\n"
						+ "            SELECT TIME_ID,\n"
						+ "                TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n"
						+ "                (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n"
						+ "            FROM ctvbs_job a  \n"
						+ "            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n"
						+ "            JOIN invoice_header c ON b.bat_no  = c.order_no \n"
						+ "            JOIN item e ON a.container_key = e.item_key  \n"
						+ "            WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"
						+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD')=?\n"
						+ "        and TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time)=?\n"
						+ "        ) \n"
						+ "        GROUP BY slot_jam, TIME_ID\n"
						+ "    ) \n"
						+ "    GROUP BY slot_jam,TIME_ID) B \n"
						+ "ON A.TIME_1 = B.TIME_ID\n"
						+ "ORDER BY A.TIME_1)\n"
						+ "UNION ALL\n"
						+ "SELECT SLOT, \n"
						+ "    SUM(TOTAL) AS TOTAL,\n"
						+ "    SUM(A1) AS A1, SUM(B1) AS B1, SUM(C1) AS C1, \n"
						+ "    SUM(D1) AS D1, SUM(E1) AS E1, SUM(F1) AS F1, SUM(G1) AS G1, SUM(Z1) AS Z1, \n"
						+ "    SUM(A2) AS A2, SUM(B2) AS B2, SUM(C2) AS C2, SUM(D2) AS D2, SUM(Z2) AS Z2,\n"
						+ "    SUM(A3) AS A3, SUM(B3) AS B3, SUM(C3) AS C3, SUM(D3) AS D3, SUM(Z3) AS Z3,\n"
						+ "    SUM(A4) AS A4, SUM(B4) AS B4, SUM(C4) AS C4, SUM(D4) AS D4, SUM(E4) AS E4, SUM(Z4) AS Z4,\n"
						+ "    SUM(A5) AS A5, SUM(B5) AS B5, SUM(C5) AS C5, SUM(D5) AS D5, SUM(E5) AS E5, SUM(F5) AS F5, SUM(G5) AS G5,\n"
						+ "    SUM(A6) AS A6, SUM(B6) AS B6, SUM(C6) AS C6, SUM(D6) AS D6, SUM(E6) AS E6, SUM(Z6) AS Z6,\n"
						+ "    SUM(A7_DOM) AS A7_DOM, SUM(B7_DOM) AS B7_DOM, SUM(D1_DOM) AS D1_DOM\n"
						+ "FROM (\n"
						+ "    SELECT 'TOTAL'SLOT,\n"
						+ "        COUNT(*) AS TOTAL,\n"
						+ "        SUM(CASE WHEN stack='1A' THEN 1 ELSE 0 END) AS A1,\n"
						+ "        SUM(CASE WHEN stack='1B' THEN 1 ELSE 0 END) AS B1,\n"
						+ "        SUM(CASE WHEN stack='1C' THEN 1 ELSE 0 END) AS C1,\n"
						+ "        SUM(CASE WHEN stack='1D' THEN 1 ELSE 0 END) AS D1,\n"
						+ "        SUM(CASE WHEN stack='1E' THEN 1 ELSE 0 END) AS E1,\n"
						+ "        SUM(CASE WHEN stack='1F' THEN 1 ELSE 0 END) AS F1,\n"
						+ "        SUM(CASE WHEN stack='1G' THEN 1 ELSE 0 END) AS G1,\n"
						+ "        SUM(CASE WHEN stack='1Z' THEN 1 ELSE 0 END) AS Z1,\n"
						+ "        SUM(CASE WHEN stack='2A' THEN 1 ELSE 0 END) AS A2,\n"
						+ "        SUM(CASE WHEN stack='2B' THEN 1 ELSE 0 END) AS B2,\n"
						+ "        SUM(CASE WHEN stack='2C' THEN 1 ELSE 0 END) AS C2,\n"
						+ "        SUM(CASE WHEN stack='2D' THEN 1 ELSE 0 END) AS D2,\n"
						+ "        SUM(CASE WHEN stack='2Z' THEN 1 ELSE 0 END) AS Z2,\n"
						+ "        SUM(CASE WHEN stack='3A' THEN 1 ELSE 0 END) AS A3,\n"
						+ "        SUM(CASE WHEN stack='3B' THEN 1 ELSE 0 END) AS B3,\n"
						+ "        SUM(CASE WHEN stack='3C' THEN 1 ELSE 0 END) AS C3,\n"
						+ "        SUM(CASE WHEN stack='3D' THEN 1 ELSE 0 END) AS D3,\n"
						+ "        SUM(CASE WHEN stack='3Z' THEN 1 ELSE 0 END) AS Z3,\n"
						+ "        SUM(CASE WHEN stack='4A' THEN 1 ELSE 0 END) AS A4,\n"
						+ "        SUM(CASE WHEN stack='4B' THEN 1 ELSE 0 END) AS B4,\n"
						+ "        SUM(CASE WHEN stack='4C' THEN 1 ELSE 0 END) AS C4,\n"
						+ "        SUM(CASE WHEN stack='4D' THEN 1 ELSE 0 END) AS D4,\n"
						+ "        SUM(CASE WHEN stack='4E' THEN 1 ELSE 0 END) AS E4,\n"
						+ "        SUM(CASE WHEN stack='4Z' THEN 1 ELSE 0 END) AS Z4,\n"
						+ "        SUM(CASE WHEN stack='5A' THEN 1 ELSE 0 END) AS A5,\n"
						+ "        SUM(CASE WHEN stack='5B' THEN 1 ELSE 0 END) AS B5,\n"
						+ "        SUM(CASE WHEN stack='5C' THEN 1 ELSE 0 END) AS C5,\n"
						+ "        SUM(CASE WHEN stack='5D' THEN 1 ELSE 0 END) AS D5,\n"
						+ "        SUM(CASE WHEN stack='5E' THEN 1 ELSE 0 END) AS E5,\n"
						+ "        SUM(CASE WHEN stack='5F' THEN 1 ELSE 0 END) AS F5,\n"
						+ "        SUM(CASE WHEN stack='5G' THEN 1 ELSE 0 END) AS G5,\n"
						+ "        SUM(CASE WHEN stack='6A' THEN 1 ELSE 0 END) AS A6,\n"
						+ "        SUM(CASE WHEN stack='6B' THEN 1 ELSE 0 END) AS B6,\n"
						+ "        SUM(CASE WHEN stack='6C' THEN 1 ELSE 0 END) AS C6,\n"
						+ "        SUM(CASE WHEN stack='6D' THEN 1 ELSE 0 END) AS D6,\n"
						+ "        SUM(CASE WHEN stack='6E' THEN 1 ELSE 0 END) AS E6,\n"
						+ "        SUM(CASE WHEN stack='6Z' THEN 1 ELSE 0 END) AS Z6,\n"
						+ "        SUM(CASE WHEN stack='7A' THEN 1 ELSE 0 END) AS A7_DOM,\n"
						+ "        SUM(CASE WHEN stack='7B' THEN 1 ELSE 0 END) AS B7_DOM,\n"
						+ "        SUM(CASE WHEN stack='D1' THEN 1 ELSE 0 END) AS D1_DOM\n"
						+ "    FROM (\n"
						+ "        SELECT \n"
						+ "            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n"
						+ "            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n"
						+ "        FROM ctvbs_job a  \n"
						+ "        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n"
						+ "        JOIN invoice_header c ON b.bat_no  = c.order_no \n"
						+ "        JOIN item e ON a.container_key = e.item_key  \n"
						+ "        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"
						+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD')=?\n"
						+ "        and TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time)=?\n"
						+ "    ) \n"
						+ "    GROUP BY slot_jam\n"
						+ ") \n"
						+ "GROUP BY SLOT \n"
						+ "ORDER BY SLOT";
				
			}else {		
				if(!tgl1.trim().equalsIgnoreCase("")) {
					System.out.println("pilih tanggal");
					
					// This has the same shape as the single-slot query, but both halves filter
					// only on the day. Each slot row holds that day's counts, and the TOTAL row
					// sums the whole day. The date is compared as to_char(..., 'YYYYMMDD') text,
					// so tgl1 must already be in yyyyMMdd form.
					query="SELECT SLOT,\n"
							+ "    NVL(TOTAL,0)TOTAL, \n"
							+ "    NVL(A1,0)A1, NVL(B1,0)B1, NVL(C1,0)C1, NVL(D1,0)D1, NVL(E1,0)E1, NVL(F1,0)F1, NVL(G1,0)G1, NVL(Z1,0)Z1,\n"
							+ "    NVL(A2,0)A2, NVL(B2,0)B2, NVL(C2,0)C2, NVL(D2,0)D2, NVL(Z2,0)Z2,\n"
							+ "    NVL(A3,0)A3, NVL(B3,0)B3, NVL(C3,0)C3, NVL(D3,0)D3, NVL(Z3,0)Z3,\n"
							+ "    NVL(A4,0)A4, NVL(B4,0)B4, NVL(C4,0)C4, NVL(D4,0)D4, NVL(E4,0)E4, NVL(Z4,0)Z4,\n"
							+ "    NVL(A5,0)A5, NVL(B5,0)B5, NVL(C5,0)C5, NVL(D5,0)D5, NVL(E5,0)E5, NVL(F5,0)F5, NVL(G5,0)G5,\n"
							+ "    NVL(A6,0)A6, NVL(B6,0)B6, NVL(C6,0)C6, NVL(D6,0)D6, NVL(E6,0)E6, NVL(Z6,0)Z6,\n"
							+ "    NVL(A7_DOM,0)A7_DOM, NVL(B7_DOM,0)B7_DOM, NVL(D1_DOM,0)D1_DOM\n"
							+ "FROM(\n"
							+ "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
							+ "    LEFT JOIN (\n"
							+ "        SELECT slot_jam,TIME_ID, \n"
							+ "            SUM(TOTAL) AS TOTAL,\n"
							+ "            SUM(A1) AS A1, SUM(B1) AS B1, SUM(C1) AS C1, SUM(D1) AS D1, SUM(E1) AS E1, SUM(F1) AS F1, SUM(G1) AS G1, SUM(Z1) AS Z1, \n"
							+ "            SUM(A2) AS A2, SUM(B2) AS B2, SUM(C2) AS C2, SUM(D2) AS D2, SUM(Z2) AS Z2,\n"
							+ "            SUM(A3) AS A3, SUM(B3) AS B3, SUM(C3) AS C3, SUM(D3) AS D3, SUM(Z3) AS Z3,\n"
							+ "            SUM(A4) AS A4, SUM(B4) AS B4, SUM(C4) AS C4, SUM(D4) AS D4, SUM(E4) AS E4, SUM(Z4) AS Z4,\n"
							+ "            SUM(A5) AS A5, SUM(B5) AS B5, SUM(C5) AS C5, SUM(D5) AS D5, SUM(E5) AS E5, SUM(F5) AS F5, SUM(G5) AS G5,\n"
							+ "            SUM(A6) AS A6, SUM(B6) AS B6, SUM(C6) AS C6, SUM(D6) AS D6, SUM(E6) AS E6, SUM(Z6) AS Z6,\n"
							+ "            SUM(A7_DOM) AS A7_DOM, SUM(B7_DOM) AS B7_DOM, SUM(D1_DOM) AS D1_DOM\n"
							+ "    FROM (\n"
							+ "        SELECT slot_jam,TIME_ID,\n"
							+ "            COUNT(*) AS TOTAL,\n"
							+ "            SUM(CASE WHEN stack='1A' THEN 1 ELSE 0 END) AS A1,\n"
							+ "            SUM(CASE WHEN stack='1B' THEN 1 ELSE 0 END) AS B1,\n"
							+ "            SUM(CASE WHEN stack='1C' THEN 1 ELSE 0 END) AS C1,\n"
							+ "            SUM(CASE WHEN stack='1D' THEN 1 ELSE 0 END) AS D1,\n"
							+ "            SUM(CASE WHEN stack='1E' THEN 1 ELSE 0 END) AS E1,\n"
							+ "            SUM(CASE WHEN stack='1F' THEN 1 ELSE 0 END) AS F1,\n"
							+ "            SUM(CASE WHEN stack='1G' THEN 1 ELSE 0 END) AS G1,\n"
							+ "            SUM(CASE WHEN stack='1Z' THEN 1 ELSE 0 END) AS Z1,\n"
							+ "            SUM(CASE WHEN stack='2A' THEN 1 ELSE 0 END) AS A2,\n"
							+ "            SUM(CASE WHEN stack='2B' THEN 1 ELSE 0 END) AS B2,\n"
							+ "            SUM(CASE WHEN stack='2C' THEN 1 ELSE 0 END) AS C2,\n"
							+ "            SUM(CASE WHEN stack='2D' THEN 1 ELSE 0 END) AS D2,\n"
							+ "            SUM(CASE WHEN stack='2Z' THEN 1 ELSE 0 END) AS Z2,\n"
							+ "            SUM(CASE WHEN stack='3A' THEN 1 ELSE 0 END) AS A3,\n"
							+ "            SUM(CASE WHEN stack='3B' THEN 1 ELSE 0 END) AS B3,\n"
							+ "            SUM(CASE WHEN stack='3C' THEN 1 ELSE 0 END) AS C3,\n"
							+ "            SUM(CASE WHEN stack='3D' THEN 1 ELSE 0 END) AS D3,\n"
							+ "            SUM(CASE WHEN stack='3Z' THEN 1 ELSE 0 END) AS Z3,\n"
							+ "            SUM(CASE WHEN stack='4A' THEN 1 ELSE 0 END) AS A4,\n"
							+ "            SUM(CASE WHEN stack='4B' THEN 1 ELSE 0 END) AS B4,\n"
							+ "            SUM(CASE WHEN stack='4C' THEN 1 ELSE 0 END) AS C4,\n"
							+ "            SUM(CASE WHEN stack='4D' THEN 1 ELSE 0 END) AS D4,\n"
							+ "            SUM(CASE WHEN stack='4E' THEN 1 ELSE 0 END) AS E4,\n"
							+ "            SUM(CASE WHEN stack='4Z' THEN 1 ELSE 0 END) AS Z4,\n"
							+ "            SUM(CASE WHEN stack='5A' THEN 1 ELSE 0 END) AS A5,\n"
							+ "            SUM(CASE WHEN stack='5B' THEN 1 ELSE 0 END) AS B5,\n"
							+ "            SUM(CASE WHEN stack='5C' THEN 1 ELSE 0 END) AS C5,\n"
							+ "            SUM(CASE WHEN stack='5D' THEN 1 ELSE 0 END) AS D5,\n"
							+ "            SUM(CASE WHEN stack='5E' THEN 1 ELSE 0 END) AS E5,\n"
							+ "            SUM(CASE WHEN stack='5F' THEN 1 ELSE 0 END) AS F5,\n"
							+ "            SUM(CASE WHEN stack='5G' THEN 1 ELSE 0 END) AS G5,\n"
							+ "            SUM(CASE WHEN stack='6A' THEN 1 ELSE 0 END) AS A6,\n"
							+ "            SUM(CASE WHEN stack='6B' THEN 1 ELSE 0 END) AS B6,\n"
							+ "            SUM(CASE WHEN stack='6C' THEN 1 ELSE 0 END) AS C6,\n"
							+ "            SUM(CASE WHEN stack='6D' THEN 1 ELSE 0 END) AS D6,\n"
							+ "            SUM(CASE WHEN stack='6E' THEN 1 ELSE 0 END) AS E6,\n"
							+ "            SUM(CASE WHEN stack='6Z' THEN 1 ELSE 0 END) AS Z6,\n"
							+ "            SUM(CASE WHEN stack='7A' THEN 1 ELSE 0 END) AS A7_DOM,\n"
							+ "            SUM(CASE WHEN stack='7B' THEN 1 ELSE 0 END) AS B7_DOM,\n"
							+ "            SUM(CASE WHEN stack='D1' THEN 1 ELSE 0 END) AS D1_DOM\n"
							+ "        FROM (\n"
							+ "            SELECT TIME_ID,\n"
							+ "                TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n"
							+ "                (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n"
							+ "            FROM ctvbs_job a  \n"
							+ "            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n"
							+ "            JOIN invoice_header c ON b.bat_no  = c.order_no \n"
							+ "            JOIN item e ON a.container_key = e.item_key  \n"
							+ "            WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"
							+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD')=?\n"
							+ "        ) \n"
							+ "        GROUP BY slot_jam, TIME_ID\n"
							+ "    ) \n"
							+ "    GROUP BY slot_jam,TIME_ID) B \n"
							+ "ON A.TIME_1 = B.TIME_ID\n"
							+ "ORDER BY A.TIME_1)\n"
							+ "UNION ALL\n"
							+ "SELECT SLOT, \n"
							+ "    SUM(TOTAL) AS TOTAL,\n"
							+ "    SUM(A1) AS A1, SUM(B1) AS B1, SUM(C1) AS C1, \n"
							+ "    SUM(D1) AS D1, SUM(E1) AS E1, SUM(F1) AS F1, SUM(G1) AS G1, SUM(Z1) AS Z1, \n"
							+ "    SUM(A2) AS A2, SUM(B2) AS B2, SUM(C2) AS C2, SUM(D2) AS D2, SUM(Z2) AS Z2,\n"
							+ "    SUM(A3) AS A3, SUM(B3) AS B3, SUM(C3) AS C3, SUM(D3) AS D3, SUM(Z3) AS Z3,\n"
							+ "    SUM(A4) AS A4, SUM(B4) AS B4, SUM(C4) AS C4, SUM(D4) AS D4, SUM(E4) AS E4, SUM(Z4) AS Z4,\n"
							+ "    SUM(A5) AS A5, SUM(B5) AS B5, SUM(C5) AS C5, SUM(D5) AS D5, SUM(E5) AS E5, SUM(F5) AS F5, SUM(G5) AS G5,\n"
							+ "    SUM(A6) AS A6, SUM(B6) AS B6, SUM(C6) AS C6, SUM(D6) AS D6, SUM(E6) AS E6, SUM(Z6) AS Z6,\n"
							+ "    SUM(A7_DOM) AS A7_DOM, SUM(B7_DOM) AS B7_DOM, SUM(D1_DOM) AS D1_DOM\n"
							+ "FROM (\n"
							+ "    SELECT 'TOTAL'SLOT,\n"
							+ "        COUNT(*) AS TOTAL,\n"
							+ "        SUM(CASE WHEN stack='1A' THEN 1 ELSE 0 END) AS A1,\n"
							+ "        SUM(CASE WHEN stack='1B' THEN 1 ELSE 0 END) AS B1,\n"
							+ "        SUM(CASE WHEN stack='1C' THEN 1 ELSE 0 END) AS C1,\n"
							+ "        SUM(CASE WHEN stack='1D' THEN 1 ELSE 0 END) AS D1,\n"
							+ "        SUM(CASE WHEN stack='1E' THEN 1 ELSE 0 END) AS E1,\n"
							+ "        SUM(CASE WHEN stack='1F' THEN 1 ELSE 0 END) AS F1,\n"
							+ "        SUM(CASE WHEN stack='1G' THEN 1 ELSE 0 END) AS G1,\n"
							+ "        SUM(CASE WHEN stack='1Z' THEN 1 ELSE 0 END) AS Z1,\n"
							+ "        SUM(CASE WHEN stack='2A' THEN 1 ELSE 0 END) AS A2,\n"
							+ "        SUM(CASE WHEN stack='2B' THEN 1 ELSE 0 END) AS B2,\n"
							+ "        SUM(CASE WHEN stack='2C' THEN 1 ELSE 0 END) AS C2,\n"
							+ "        SUM(CASE WHEN stack='2D' THEN 1 ELSE 0 END) AS D2,\n"
							+ "        SUM(CASE WHEN stack='2Z' THEN 1 ELSE 0 END) AS Z2,\n"
							+ "        SUM(CASE WHEN stack='3A' THEN 1 ELSE 0 END) AS A3,\n"
							+ "        SUM(CASE WHEN stack='3B' THEN 1 ELSE 0 END) AS B3,\n"
							+ "        SUM(CASE WHEN stack='3C' THEN 1 ELSE 0 END) AS C3,\n"
							+ "        SUM(CASE WHEN stack='3D' THEN 1 ELSE 0 END) AS D3,\n"
							+ "        SUM(CASE WHEN stack='3Z' THEN 1 ELSE 0 END) AS Z3,\n"
							+ "        SUM(CASE WHEN stack='4A' THEN 1 ELSE 0 END) AS A4,\n"
							+ "        SUM(CASE WHEN stack='4B' THEN 1 ELSE 0 END) AS B4,\n"
							+ "        SUM(CASE WHEN stack='4C' THEN 1 ELSE 0 END) AS C4,\n"
							+ "        SUM(CASE WHEN stack='4D' THEN 1 ELSE 0 END) AS D4,\n"
							+ "        SUM(CASE WHEN stack='4E' THEN 1 ELSE 0 END) AS E4,\n"
							+ "        SUM(CASE WHEN stack='4Z' THEN 1 ELSE 0 END) AS Z4,\n"
							+ "        SUM(CASE WHEN stack='5A' THEN 1 ELSE 0 END) AS A5,\n"
							+ "        SUM(CASE WHEN stack='5B' THEN 1 ELSE 0 END) AS B5,\n"
							+ "        SUM(CASE WHEN stack='5C' THEN 1 ELSE 0 END) AS C5,\n"
							+ "        SUM(CASE WHEN stack='5D' THEN 1 ELSE 0 END) AS D5,\n"
							+ "        SUM(CASE WHEN stack='5E' THEN 1 ELSE 0 END) AS E5,\n"
							+ "        SUM(CASE WHEN stack='5F' THEN 1 ELSE 0 END) AS F5,\n"
							+ "        SUM(CASE WHEN stack='5G' THEN 1 ELSE 0 END) AS G5,\n"
							+ "        SUM(CASE WHEN stack='6A' THEN 1 ELSE 0 END) AS A6,\n"
							+ "        SUM(CASE WHEN stack='6B' THEN 1 ELSE 0 END) AS B6,\n"
							+ "        SUM(CASE WHEN stack='6C' THEN 1 ELSE 0 END) AS C6,\n"
							+ "        SUM(CASE WHEN stack='6D' THEN 1 ELSE 0 END) AS D6,\n"
							+ "        SUM(CASE WHEN stack='6E' THEN 1 ELSE 0 END) AS E6,\n"
							+ "        SUM(CASE WHEN stack='6Z' THEN 1 ELSE 0 END) AS Z6,\n"
							+ "        SUM(CASE WHEN stack='7A' THEN 1 ELSE 0 END) AS A7_DOM,\n"
							+ "        SUM(CASE WHEN stack='7B' THEN 1 ELSE 0 END) AS B7_DOM,\n"
							+ "        SUM(CASE WHEN stack='D1' THEN 1 ELSE 0 END) AS D1_DOM\n"
							+ "    FROM (\n"
							+ "        SELECT \n"
							+ "            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n"
							+ "            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n"
							+ "        FROM ctvbs_job a  \n"
							+ "        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n"
							+ "        JOIN invoice_header c ON b.bat_no  = c.order_no \n"
							+ "        JOIN item e ON a.container_key = e.item_key  \n"
							+ "        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"
							+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD')=?\n"
							+ "    ) \n"
							+ "    GROUP BY slot_jam\n"
							+ ") \n"
							+ "GROUP BY SLOT \n"
							+ "ORDER BY SLOT";	
				}else {
					System.out.println("default");
										
					// This variant compares against trunc(sysdate), so it follows the database
					// clock rather than the JVM clock used for tgl1 above. It has no placeholders,
					// and the bind block leaves pmap empty for it.
					query="SELECT SLOT,\n"
							+ "    NVL(TOTAL,0)TOTAL, \n"
							+ "    NVL(A1,0)A1, NVL(B1,0)B1, NVL(C1,0)C1, NVL(D1,0)D1, NVL(E1,0)E1, NVL(F1,0)F1, NVL(G1,0)G1, NVL(Z1,0)Z1,\n"
							+ "    NVL(A2,0)A2, NVL(B2,0)B2, NVL(C2,0)C2, NVL(D2,0)D2, NVL(Z2,0)Z2,\n"
							+ "    NVL(A3,0)A3, NVL(B3,0)B3, NVL(C3,0)C3, NVL(D3,0)D3, NVL(Z3,0)Z3,\n"
							+ "    NVL(A4,0)A4, NVL(B4,0)B4, NVL(C4,0)C4, NVL(D4,0)D4, NVL(E4,0)E4, NVL(Z4,0)Z4,\n"
							+ "    NVL(A5,0)A5, NVL(B5,0)B5, NVL(C5,0)C5, NVL(D5,0)D5, NVL(E5,0)E5, NVL(F5,0)F5, NVL(G5,0)G5,\n"
							+ "    NVL(A6,0)A6, NVL(B6,0)B6, NVL(C6,0)C6, NVL(D6,0)D6, NVL(E6,0)E6, NVL(Z6,0)Z6,\n"
							+ "    NVL(A7_DOM,0)A7_DOM, NVL(B7_DOM,0)B7_DOM, NVL(D1_DOM,0)D1_DOM\n"
							+ "FROM(\n"
							+ "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
							+ "    LEFT JOIN (\n"
							+ "        SELECT slot_jam,TIME_ID, \n"
							+ "            SUM(TOTAL) AS TOTAL,\n"
							+ "            SUM(A1) AS A1, SUM(B1) AS B1, SUM(C1) AS C1, SUM(D1) AS D1, SUM(E1) AS E1, SUM(F1) AS F1, SUM(G1) AS G1, SUM(Z1) AS Z1, \n"
							+ "            SUM(A2) AS A2, SUM(B2) AS B2, SUM(C2) AS C2, SUM(D2) AS D2, SUM(Z2) AS Z2,\n"
							+ "            SUM(A3) AS A3, SUM(B3) AS B3, SUM(C3) AS C3, SUM(D3) AS D3, SUM(Z3) AS Z3,\n"
							+ "            SUM(A4) AS A4, SUM(B4) AS B4, SUM(C4) AS C4, SUM(D4) AS D4, SUM(E4) AS E4, SUM(Z4) AS Z4,\n"
							+ "            SUM(A5) AS A5, SUM(B5) AS B5, SUM(C5) AS C5, SUM(D5) AS D5, SUM(E5) AS E5, SUM(F5) AS F5, SUM(G5) AS G5,\n"
							+ "            SUM(A6) AS A6, SUM(B6) AS B6, SUM(C6) AS C6, SUM(D6) AS D6, SUM(E6) AS E6, SUM(Z6) AS Z6,\n"
							+ "            SUM(A7_DOM) AS A7_DOM, SUM(B7_DOM) AS B7_DOM, SUM(D1_DOM) AS D1_DOM\n"
							+ "    FROM (\n"
							+ "        SELECT slot_jam,TIME_ID,\n"
							+ "            COUNT(*) AS TOTAL,\n"
							+ "            SUM(CASE WHEN stack='1A' THEN 1 ELSE 0 END) AS A1,\n"
							+ "            SUM(CASE WHEN stack='1B' THEN 1 ELSE 0 END) AS B1,\n"
							+ "            SUM(CASE WHEN stack='1C' THEN 1 ELSE 0 END) AS C1,\n"
							+ "            SUM(CASE WHEN stack='1D' THEN 1 ELSE 0 END) AS D1,\n"
							+ "            SUM(CASE WHEN stack='1E' THEN 1 ELSE 0 END) AS E1,\n"
							+ "            SUM(CASE WHEN stack='1F' THEN 1 ELSE 0 END) AS F1,\n"
							+ "            SUM(CASE WHEN stack='1G' THEN 1 ELSE 0 END) AS G1,\n"
							+ "            SUM(CASE WHEN stack='1Z' THEN 1 ELSE 0 END) AS Z1,\n"
							+ "            SUM(CASE WHEN stack='2A' THEN 1 ELSE 0 END) AS A2,\n"
							+ "            SUM(CASE WHEN stack='2B' THEN 1 ELSE 0 END) AS B2,\n"
							+ "            SUM(CASE WHEN stack='2C' THEN 1 ELSE 0 END) AS C2,\n"
							+ "            SUM(CASE WHEN stack='2D' THEN 1 ELSE 0 END) AS D2,\n"
							+ "            SUM(CASE WHEN stack='2Z' THEN 1 ELSE 0 END) AS Z2,\n"
							+ "            SUM(CASE WHEN stack='3A' THEN 1 ELSE 0 END) AS A3,\n"
							+ "            SUM(CASE WHEN stack='3B' THEN 1 ELSE 0 END) AS B3,\n"
							+ "            SUM(CASE WHEN stack='3C' THEN 1 ELSE 0 END) AS C3,\n"
							+ "            SUM(CASE WHEN stack='3D' THEN 1 ELSE 0 END) AS D3,\n"
							+ "            SUM(CASE WHEN stack='3Z' THEN 1 ELSE 0 END) AS Z3,\n"
							+ "            SUM(CASE WHEN stack='4A' THEN 1 ELSE 0 END) AS A4,\n"
							+ "            SUM(CASE WHEN stack='4B' THEN 1 ELSE 0 END) AS B4,\n"
							+ "            SUM(CASE WHEN stack='4C' THEN 1 ELSE 0 END) AS C4,\n"
							+ "            SUM(CASE WHEN stack='4D' THEN 1 ELSE 0 END) AS D4,\n"
							+ "            SUM(CASE WHEN stack='4E' THEN 1 ELSE 0 END) AS E4,\n"
							+ "            SUM(CASE WHEN stack='4Z' THEN 1 ELSE 0 END) AS Z4,\n"
							+ "            SUM(CASE WHEN stack='5A' THEN 1 ELSE 0 END) AS A5,\n"
							+ "            SUM(CASE WHEN stack='5B' THEN 1 ELSE 0 END) AS B5,\n"
							+ "            SUM(CASE WHEN stack='5C' THEN 1 ELSE 0 END) AS C5,\n"
							+ "            SUM(CASE WHEN stack='5D' THEN 1 ELSE 0 END) AS D5,\n"
							+ "            SUM(CASE WHEN stack='5E' THEN 1 ELSE 0 END) AS E5,\n"
							+ "            SUM(CASE WHEN stack='5F' THEN 1 ELSE 0 END) AS F5,\n"
							+ "            SUM(CASE WHEN stack='5G' THEN 1 ELSE 0 END) AS G5,\n"
							+ "            SUM(CASE WHEN stack='6A' THEN 1 ELSE 0 END) AS A6,\n"
							+ "            SUM(CASE WHEN stack='6B' THEN 1 ELSE 0 END) AS B6,\n"
							+ "            SUM(CASE WHEN stack='6C' THEN 1 ELSE 0 END) AS C6,\n"
							+ "            SUM(CASE WHEN stack='6D' THEN 1 ELSE 0 END) AS D6,\n"
							+ "            SUM(CASE WHEN stack='6E' THEN 1 ELSE 0 END) AS E6,\n"
							+ "            SUM(CASE WHEN stack='6Z' THEN 1 ELSE 0 END) AS Z6,\n"
							+ "            SUM(CASE WHEN stack='7A' THEN 1 ELSE 0 END) AS A7_DOM,\n"
							+ "            SUM(CASE WHEN stack='7B' THEN 1 ELSE 0 END) AS B7_DOM,\n"
							+ "            SUM(CASE WHEN stack='D1' THEN 1 ELSE 0 END) AS D1_DOM\n"
							+ "        FROM (\n"
							+ "            SELECT TIME_ID,\n"
							+ "                TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n"
							+ "                (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n"
							+ "            FROM ctvbs_job a  \n"
							+ "            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n"
							+ "            JOIN invoice_header c ON b.bat_no  = c.order_no \n"
							+ "            JOIN item e ON a.container_key = e.item_key  \n"
							+ "            WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"
							+ "        and trunc(a.est_truck_arrive_date) = trunc(sysdate)\n"
							+ "        ) \n"
							+ "        GROUP BY slot_jam, TIME_ID\n"
							+ "    ) \n"
							+ "    GROUP BY slot_jam,TIME_ID) B \n"
							+ "ON A.TIME_1 = B.TIME_ID\n"
							+ "ORDER BY A.TIME_1)\n"
							+ "UNION ALL\n"
							+ "SELECT SLOT, \n"
							+ "    SUM(TOTAL) AS TOTAL,\n"
							+ "    SUM(A1) AS A1, SUM(B1) AS B1, SUM(C1) AS C1, \n"
							+ "    SUM(D1) AS D1, SUM(E1) AS E1, SUM(F1) AS F1, SUM(G1) AS G1, SUM(Z1) AS Z1, \n"
							+ "    SUM(A2) AS A2, SUM(B2) AS B2, SUM(C2) AS C2, SUM(D2) AS D2, SUM(Z2) AS Z2,\n"
							+ "    SUM(A3) AS A3, SUM(B3) AS B3, SUM(C3) AS C3, SUM(D3) AS D3, SUM(Z3) AS Z3,\n"
							+ "    SUM(A4) AS A4, SUM(B4) AS B4, SUM(C4) AS C4, SUM(D4) AS D4, SUM(E4) AS E4, SUM(Z4) AS Z4,\n"
							+ "    SUM(A5) AS A5, SUM(B5) AS B5, SUM(C5) AS C5, SUM(D5) AS D5, SUM(E5) AS E5, SUM(F5) AS F5, SUM(G5) AS G5,\n"
							+ "    SUM(A6) AS A6, SUM(B6) AS B6, SUM(C6) AS C6, SUM(D6) AS D6, SUM(E6) AS E6, SUM(Z6) AS Z6,\n"
							+ "    SUM(A7_DOM) AS A7_DOM, SUM(B7_DOM) AS B7_DOM, SUM(D1_DOM) AS D1_DOM\n"
							+ "FROM (\n"
							+ "    SELECT 'TOTAL'SLOT,\n"
							+ "        COUNT(*) AS TOTAL,\n"
							+ "        SUM(CASE WHEN stack='1A' THEN 1 ELSE 0 END) AS A1,\n"
							+ "        SUM(CASE WHEN stack='1B' THEN 1 ELSE 0 END) AS B1,\n"
							+ "        SUM(CASE WHEN stack='1C' THEN 1 ELSE 0 END) AS C1,\n"
							+ "        SUM(CASE WHEN stack='1D' THEN 1 ELSE 0 END) AS D1,\n"
							+ "        SUM(CASE WHEN stack='1E' THEN 1 ELSE 0 END) AS E1,\n"
							+ "        SUM(CASE WHEN stack='1F' THEN 1 ELSE 0 END) AS F1,\n"
							+ "        SUM(CASE WHEN stack='1G' THEN 1 ELSE 0 END) AS G1,\n"
							+ "        SUM(CASE WHEN stack='1Z' THEN 1 ELSE 0 END) AS Z1,\n"
							+ "        SUM(CASE WHEN stack='2A' THEN 1 ELSE 0 END) AS A2,\n"
							+ "        SUM(CASE WHEN stack='2B' THEN 1 ELSE 0 END) AS B2,\n"
							+ "        SUM(CASE WHEN stack='2C' THEN 1 ELSE 0 END) AS C2,\n"
							+ "        SUM(CASE WHEN stack='2D' THEN 1 ELSE 0 END) AS D2,\n"
							+ "        SUM(CASE WHEN stack='2Z' THEN 1 ELSE 0 END) AS Z2,\n"
							+ "        SUM(CASE WHEN stack='3A' THEN 1 ELSE 0 END) AS A3,\n"
							+ "        SUM(CASE WHEN stack='3B' THEN 1 ELSE 0 END) AS B3,\n"
							+ "        SUM(CASE WHEN stack='3C' THEN 1 ELSE 0 END) AS C3,\n"
							+ "        SUM(CASE WHEN stack='3D' THEN 1 ELSE 0 END) AS D3,\n"
							+ "        SUM(CASE WHEN stack='3Z' THEN 1 ELSE 0 END) AS Z3,\n"
							+ "        SUM(CASE WHEN stack='4A' THEN 1 ELSE 0 END) AS A4,\n"
							+ "        SUM(CASE WHEN stack='4B' THEN 1 ELSE 0 END) AS B4,\n"
							+ "        SUM(CASE WHEN stack='4C' THEN 1 ELSE 0 END) AS C4,\n"
							+ "        SUM(CASE WHEN stack='4D' THEN 1 ELSE 0 END) AS D4,\n"
							+ "        SUM(CASE WHEN stack='4E' THEN 1 ELSE 0 END) AS E4,\n"
							+ "        SUM(CASE WHEN stack='4Z' THEN 1 ELSE 0 END) AS Z4,\n"
							+ "        SUM(CASE WHEN stack='5A' THEN 1 ELSE 0 END) AS A5,\n"
							+ "        SUM(CASE WHEN stack='5B' THEN 1 ELSE 0 END) AS B5,\n"
							+ "        SUM(CASE WHEN stack='5C' THEN 1 ELSE 0 END) AS C5,\n"
							+ "        SUM(CASE WHEN stack='5D' THEN 1 ELSE 0 END) AS D5,\n"
							+ "        SUM(CASE WHEN stack='5E' THEN 1 ELSE 0 END) AS E5,\n"
							+ "        SUM(CASE WHEN stack='5F' THEN 1 ELSE 0 END) AS F5,\n"
							+ "        SUM(CASE WHEN stack='5G' THEN 1 ELSE 0 END) AS G5,\n"
							+ "        SUM(CASE WHEN stack='6A' THEN 1 ELSE 0 END) AS A6,\n"
							+ "        SUM(CASE WHEN stack='6B' THEN 1 ELSE 0 END) AS B6,\n"
							+ "        SUM(CASE WHEN stack='6C' THEN 1 ELSE 0 END) AS C6,\n"
							+ "        SUM(CASE WHEN stack='6D' THEN 1 ELSE 0 END) AS D6,\n"
							+ "        SUM(CASE WHEN stack='6E' THEN 1 ELSE 0 END) AS E6,\n"
							+ "        SUM(CASE WHEN stack='6Z' THEN 1 ELSE 0 END) AS Z6,\n"
							+ "        SUM(CASE WHEN stack='7A' THEN 1 ELSE 0 END) AS A7_DOM,\n"
							+ "        SUM(CASE WHEN stack='7B' THEN 1 ELSE 0 END) AS B7_DOM,\n"
							+ "        SUM(CASE WHEN stack='D1' THEN 1 ELSE 0 END) AS D1_DOM\n"
							+ "    FROM (\n"
							+ "        SELECT \n"
							+ "            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n"
							+ "            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n"
							+ "        FROM ctvbs_job a  \n"
							+ "        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n"
							+ "        JOIN invoice_header c ON b.bat_no  = c.order_no \n"
							+ "        JOIN item e ON a.container_key = e.item_key  \n"
							+ "        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"
							+ "        and trunc(a.est_truck_arrive_date) = trunc(sysdate)\n"
							+ "    ) \n"
							+ "    GROUP BY slot_jam\n"
							+ ") \n"
							+ "GROUP BY SLOT \n"
							+ "ORDER BY SLOT";
				}
			}
			
			// In an Oracle compound query the closing ORDER BY SLOT sorts the whole UNION ALL
			// result by slot text, the 'TOTAL' row included. The inner ORDER BY A.TIME_1 does not
			// decide the order of the rows returned.
			SQL = query;

			pmap = new PSMap();
			// bind the date and slot filters in the order the placeholders appear
			if(!slot.trim().equalsIgnoreCase("ALL")) {
				// In the single-slot query the per-slot half holds a date placeholder and then a
				// slot placeholder, and the TOTAL half repeats them. The bind order is therefore
				// date, slot, date, slot. Binding fewer values or a different order leaves the
				// placeholders mismatched.
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, slot);
				pmap.putVChar(3, tgl1);
				pmap.putVChar(4, slot);
			}else if(!tgl1.trim().equalsIgnoreCase("")) {
				// The whole-day query has one date placeholder in each half of the UNION ALL, so
				// the same value is bound twice. When neither test holds, nothing is bound, which
				// only fits the sysdate query.
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl1);
			}

			// The result is stored before the log insert. A later log failure therefore still
			// returns the data, with the A0001 status.
			obj.put("data", ps.getJSONArray(SQL, pmap));

			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// The access log row is written only after the query has run. The user and address
			// come from the request body, not from the servlet request.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

			pmap = new PSMap();			
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Delivery");
			pmap.putVChar(3, addr);

			// On a failed insert the method returns A0001 without committing. The finally block
			// still closes the connection on this early return.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();

				return obj.toJSONString();
			}else {
				// The commit covers only the ET_LOG insert, the one write in this method. A
				// success response is sent only after it.
				ps.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// This runs on every path, including the early A0001 return, so each call closes its
			// own connection.
			if (db != null)db.close();
		}
		return obj.toJSONString();
	}

}
