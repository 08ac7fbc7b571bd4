package com.pellario.myphi.process;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Builds the TBS slot summary. The static method returns a JSON string carrying sts_code,
 * sts_message and, once the select has run, data.
 */
public class TbsProcess {

	/**
	 * Builds the TBS summary query for the requested slot, date or today,
	 * runs it and logs the request.
	 */
	@SuppressWarnings("unchecked")
	public static String TbsSummary(String content, HttpServletRequest request) {
		// Response object. It always ends with sts_code and sts_message set, whichever path is
		// taken.
		JSONObject obj = new JSONObject();

		Database db = null;
		String cd = "00", SQL = "", whereSQL = "", procName = "TbsSummary";

		// A connection is opened on every call, and the finally block closes it.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();

			JSONParser parser = new JSONParser();
			// The body must be a JSON object. An array or unparsable text throws and is answered
			// with E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			// IP_ADDR in the log row comes from the body's ADDR field as sent by the caller.
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			// TGL1 is compared with to_char(est_truck_arrive_date,'DD/MM/YYYY'), so it must arrive
			// in exactly that form, with zero-padded day and month. Any other form matches no jobs
			// and gives zero counts for every slot, not an error.
			String tgl = Main.trim(jSONObject.get("TGL1"));
			String slot = Main.trim(jSONObject.get("SLOT"));

			System.out.println("=============================================");
			System.out.println("=============== Tbs Summary ===============");
			System.out.println("tgl = " + tgl);
			System.out.println("slot = " + slot);
			System.out.println("=============================================");
			
			String query = "";
			
			// Branch order sets precedence. A non-empty SLOT wins even when TGL1 is also set, and
			// the slot query still filters by TGL1 rather than falling back to today.
			if (!slot.trim().equalsIgnoreCase("")) {
				System.out.println("pilih slot");
				// Slots come from CTVBS_TIME rows with oi 'I' and fel 'FCL'. The LEFT JOINs keep
				// slots that have no jobs, and NVL turns their counts into 0. Jobs are attached to
				// a slot by TIME_ID, not by their own start and until text. KAPASITAS_SLOT sums
				// MAX_TRUCK over every FCL and MTY row of that TIME_ID. SISA_SLOT is capacity
				// minus boxes: a capacity of 20 with 12 boxes gives 8, and more boxes than
				// capacity gives a negative value, not 0.
				query =	 		
						"SELECT \n" +
						"    A.SLOT,\n" +
						"    NVL(A.INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"    NVL(A.INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"    NVL(A.INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"    NVL(A.INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"    NVL(A.TOTAL_INT, 0) TOTAL_INT,\n" +
						"    NVL(A.DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"    NVL(A.DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"    NVL(A.DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"    NVL(A.DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"    NVL(A.TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"    NVL(A.BOX, 0) TOTAL_BOX,\n" +
						"    NVL(B.MAX_TRUCK, 0) KAPASITAS_SLOT,\n" +
						"    NVL(B.MAX_TRUCK, 0) - NVL(A.BOX, 0) SISA_SLOT\n" +
						"FROM (\n" +
						"    SELECT \n" +
						"        SLOT,\n" +
						"        NVL(INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"        NVL(INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"        NVL(INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"        NVL(INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"        NVL(TOTAL_INT, 0) TOTAL_INT,\n" +
						"        NVL(DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"        NVL(DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"        NVL(DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"        NVL(DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"        NVL(TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"        NVL(BOX, 0) BOX,\n" +
						"        TIME_1 AS TIME_ID\n" +
						"    FROM (\n" +
						"        SELECT \n" +
						"            START_TIME || '-' || UNTIL_TIME AS SLOT, \n" +
						"            TIME_ID TIME_1 \n" +
						"        FROM CTVBS_TIME \n" +
						"        WHERE oi = 'I' AND fel = 'FCL' \n" +
						"        ORDER BY TIME_ID\n" +
						"    ) A \n" +
						"    LEFT JOIN (\n" +
						"        SELECT \n" +
						"            slot_jam, \n" +
						"            TIME_ID,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_REC_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_REC_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_DEV_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_DEV_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_INT,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_REC_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_REC_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_DEV_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_DEV_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_DOM,    \n" +
						"            COUNT(*) BOX\n" +
						"        FROM (\n" +
						"            SELECT \n" +
						"                TIME_ID,\n" +
						"                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"                ocean_interisland, \n" +
						"                b.ctr_size, \n" +
						"                b.ctr_status, \n" +
						"                'Receiving' ITEM_CLASS  \n" +
						"            FROM ctvbs_job a  \n" +
						"            JOIN anne_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE') \n" +
						"                AND e.item_key IS NULL \n" +
						"                and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n" +
						"            UNION ALL  \n" +
						"            SELECT \n" +
						"                TIME_ID,\n" +
						"                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"                ocean_interisland, \n" +
						"                b.ctr_size, \n" +
						"                b.ctr_status, \n" +
						"                'Delivery' ITEM_CLASS  \n" +
						"            FROM ctvbs_job a  \n" +
						"            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE')\n" +
						"                AND a.est_until_time != '24:00'\n" +
						"                and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n" +
						"            ORDER BY slot_jam    \n" +
						"        ) \n" +
						"        GROUP BY slot_jam, TIME_ID \n" +
						"        ORDER BY slot_jam\n" +
						"    ) B \n" +
						"    ON A.TIME_1 = B.TIME_ID \n" +
						"    ORDER BY slot_jam\n" +
						") A\n" +
						"LEFT JOIN (\n" +
						"    SELECT \n" +
						"        TIME_ID, \n" +
						"        SUM(MAX_TRUCK) AS MAX_TRUCK\n" +
						"    FROM CTVBS_TIME\n" +
						"    WHERE FEL IN ('FCL', 'MTY')\n" +
						"    GROUP BY TIME_ID\n" +
						") B \n" +
						"ON A.TIME_ID = B.TIME_ID\n" +
						"WHERE SLOT=? ORDER BY SLOT";
				// Bindings are positional: 1 and 2 fill the date filters in the Receiving and
				// Delivery subqueries, and 3 fills the outer WHERE SLOT=?. Adding a placeholder to
				// any subquery shifts every later index.
				pmap.putVChar(1, tgl);
				pmap.putVChar(2, tgl);
				// SLOT must equal CTVBS_TIME's START_TIME, a hyphen and UNTIL_TIME exactly as
				// stored, because the match is a plain string comparison. This branch returns only
				// that slot's row and no TOTAL row.
				pmap.putVChar(3, slot);
			} else if (!tgl.trim().equalsIgnoreCase("")) {
				System.out.println("pilih tanggal");
				// This is the slot query without the slot filter, followed by a UNION ALL 'TOTAL'
				// row that sums the same rows. ORDER BY SLOT applies to the whole union and
				// compares text, so under binary ordering 'TOTAL' sorts after slots that begin
				// with a digit.
				query =	 		
						"SELECT \n" +
						"    A.SLOT,\n" +
						"    NVL(A.INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"    NVL(A.INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"    NVL(A.INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"    NVL(A.INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"    NVL(A.TOTAL_INT, 0) TOTAL_INT,\n" +
						"    NVL(A.DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"    NVL(A.DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"    NVL(A.DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"    NVL(A.DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"    NVL(A.TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"    NVL(A.BOX, 0) TOTAL_BOX,\n" +
						"    NVL(B.MAX_TRUCK, 0) KAPASITAS_SLOT,\n" +
						"    NVL(B.MAX_TRUCK, 0) - NVL(A.BOX, 0) SISA_SLOT\n" +
						"FROM (\n" +
						"    SELECT \n" +
						"        SLOT,\n" +
						"        NVL(INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"        NVL(INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"        NVL(INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"        NVL(INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"        NVL(TOTAL_INT, 0) TOTAL_INT,\n" +
						"        NVL(DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"        NVL(DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"        NVL(DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"        NVL(DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"        NVL(TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"        NVL(BOX, 0) BOX,\n" +
						"        TIME_1 AS TIME_ID\n" +
						"    FROM (\n" +
						"        SELECT \n" +
						"            START_TIME || '-' || UNTIL_TIME AS SLOT, \n" +
						"            TIME_ID TIME_1 \n" +
						"        FROM CTVBS_TIME \n" +
						"        WHERE oi = 'I' AND fel = 'FCL' \n" +
						"        ORDER BY TIME_ID\n" +
						"    ) A \n" +
						"    LEFT JOIN (\n" +
						"        SELECT \n" +
						"            slot_jam, \n" +
						"            TIME_ID,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_REC_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_REC_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_DEV_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_DEV_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_INT,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_REC_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_REC_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_DEV_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_DEV_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_DOM,    \n" +
						"            COUNT(*) BOX\n" +
						"        FROM (\n" +
						"            SELECT \n" +
						"                TIME_ID,\n" +
						"                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"                ocean_interisland, \n" +
						"                b.ctr_size, \n" +
						"                b.ctr_status, \n" +
						"                'Receiving' ITEM_CLASS  \n" +
						"            FROM ctvbs_job a  \n" +
						"            JOIN anne_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE') \n" +
						"                AND e.item_key IS NULL \n" +
						"                and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?  \n" +
						"            UNION ALL  \n" +
						"            SELECT \n" +
						"                TIME_ID,\n" +
						"                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"                ocean_interisland, \n" +
						"                b.ctr_size, \n" +
						"                b.ctr_status, \n" +
						"                'Delivery' ITEM_CLASS  \n" +
						"            FROM ctvbs_job a  \n" +
						"            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE')\n" +
						"                AND a.est_until_time != '24:00'\n" +
						"                and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?  \n" +
						"            ORDER BY slot_jam    \n" +
						"        ) \n" +
						"        GROUP BY slot_jam, TIME_ID \n" +
						"        ORDER BY slot_jam\n" +
						"    ) B \n" +
						"    ON A.TIME_1 = B.TIME_ID \n" +
						"    ORDER BY slot_jam\n" +
						") A\n" +
						"LEFT JOIN (\n" +
						"    SELECT \n" +
						"        TIME_ID, \n" +
						"        SUM(MAX_TRUCK) AS MAX_TRUCK\n" +
						"    FROM CTVBS_TIME\n" +
						"    WHERE FEL IN ('FCL', 'MTY')\n" +
						"    GROUP BY TIME_ID\n" +
						") B \n" +
						"ON A.TIME_ID = B.TIME_ID --ORDER BY SLOT;\n" +
						"--\n" +
						"UNION ALL\n" +
						"--\n" +
						"SELECT 'TOTAL' SLOT,\n" +
						"    SUM(INT_REC_FULL)INT_REC_FULL, SUM(INT_REC_MTY)INT_REC_MTY, \n" +
						"    SUM(INT_DEV_FULL)INT_DEV_FULL, SUM(INT_DEV_MTY)INT_DEV_MTY,\n" +
						"    SUM(TOTAL_INT)TOTAL_INT,\n" +
						"    SUM(DOM_REC_FULL)DOM_REC_FULL, SUM(DOM_REC_MTY)DOM_REC_MTY, \n" +
						"    SUM(DOM_DEV_FULL)DOM_DEV_FULL, SUM(DOM_DEV_MTY)DOM_DEV_MTY,\n" +
						"    SUM(TOTAL_DOM)TOTAL_DOM,\n" +
						"    SUM(BOX)TOTAL_BOX, SUM(MAX_TRUCK)KAPASITAS_SLOT,\n" +
						"    SUM(MAX_TRUCK) - SUM(BOX) SISA_SLOT\n" +
						"FROM (\n" +
						"	SELECT \n" +
						"	    A.SLOT,\n" +
						"	    NVL(A.INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"	    NVL(A.INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"	    NVL(A.INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"	    NVL(A.INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"	    NVL(A.TOTAL_INT, 0) TOTAL_INT,\n" +
						"	    NVL(A.DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"	    NVL(A.DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"	    NVL(A.DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"	    NVL(A.DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"	    NVL(A.TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"	    NVL(A.BOX, 0) BOX,\n" +
						"	    NVL(B.MAX_TRUCK, 0) MAX_TRUCK\n" +
						"	FROM (\n" +
						"	    SELECT \n" +
						"	        SLOT,\n" +
						"	        NVL(INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"	        NVL(INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"	        NVL(INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"	        NVL(INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"	        NVL(TOTAL_INT, 0) TOTAL_INT,\n" +
						"	        NVL(DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"	        NVL(DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"	        NVL(DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"	        NVL(DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"	        NVL(TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"	        NVL(BOX, 0) BOX,\n" +
						"	        TIME_1 AS TIME_ID\n" +
						"	    FROM (\n" +
						"	        SELECT \n" +
						"	            START_TIME || '-' || UNTIL_TIME AS SLOT, \n" +
						"	            TIME_ID TIME_1 \n" +
						"	        FROM CTVBS_TIME \n" +
						"	        WHERE oi = 'I' AND fel = 'FCL' \n" +
						"	        ORDER BY TIME_ID\n" +
						"	    ) A \n" +
						"	    LEFT JOIN (\n" +
						"	        SELECT \n" +
						"	            slot_jam, \n" +
						"	            TIME_ID,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_REC_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_REC_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_DEV_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_DEV_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_INT,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_REC_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_REC_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_DEV_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_DEV_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_DOM,    \n" +
						"	            COUNT(*) BOX\n" +
						"	        FROM (\n" +
						"	            SELECT \n" +
						"	                TIME_ID,\n" +
						"	                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"	                ocean_interisland, \n" +
						"	                b.ctr_size, \n" +
						"	                b.ctr_status, \n" +
						"	                'Receiving' ITEM_CLASS  \n" +
						"	            FROM ctvbs_job a  \n" +
						"	            JOIN anne_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"	            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"	            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"	            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"	                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE') \n" +
						"	                AND e.item_key IS NULL \n" +
						"	                and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?  \n" +
						"	            UNION ALL  \n" +
						"	            SELECT \n" +
						"	                TIME_ID,\n" +
						"	                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"	                ocean_interisland, \n" +
						"	                b.ctr_size, \n" +
						"	                b.ctr_status, \n" +
						"	                'Delivery' ITEM_CLASS  \n" +
						"	            FROM ctvbs_job a  \n" +
						"	            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"	            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"	            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"	            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"	                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE')\n" +
						"	                AND a.est_until_time != '24:00'\n" +
						"	                and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?  \n" +
						"	            ORDER BY slot_jam    \n" +
						"	        ) \n" +
						"	        GROUP BY slot_jam, TIME_ID \n" +
						"	        ORDER BY slot_jam\n" +
						"	    ) B \n" +
						"	    ON A.TIME_1 = B.TIME_ID \n" +
						"	    ORDER BY slot_jam\n" +
						"	) A\n" +
						"	LEFT JOIN (\n" +
						"	    SELECT \n" +
						"	        TIME_ID, \n" +
						"	        SUM(MAX_TRUCK) AS MAX_TRUCK\n" +
						"	    FROM CTVBS_TIME\n" +
						"	    WHERE FEL IN ('FCL', 'MTY')\n" +
						"	    GROUP BY TIME_ID\n" +
						"	) B \n" +
						"	ON A.TIME_ID = B.TIME_ID\n" +
						")\n" +
						"ORDER BY SLOT";
				// Four bindings, all the same date. 1 and 2 feed the per-slot rows, and 3 and 4
				// feed the second copy of that query inside the TOTAL row. Both copies must filter
				// on the same date, or the TOTAL row stops agreeing with the rows above it.
				pmap.putVChar(1, tgl);
				pmap.putVChar(2, tgl);
				pmap.putVChar(3, tgl);
				pmap.putVChar(4, tgl);
			} else {
				// Neither SLOT nor TGL1 is given, so the query uses the current day.
				System.out.println("default");
				// Same as the date branch, but filtered by TRUNC(SYSDATE), which is the database
				// server's date, not the caller's. It has no placeholders, so pmap stays empty.
				query = 		"SELECT \n" +
						"    A.SLOT,\n" +
						"    NVL(A.INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"    NVL(A.INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"    NVL(A.INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"    NVL(A.INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"    NVL(A.TOTAL_INT, 0) TOTAL_INT,\n" +
						"    NVL(A.DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"    NVL(A.DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"    NVL(A.DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"    NVL(A.DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"    NVL(A.TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"    NVL(A.BOX, 0) TOTAL_BOX,\n" +
						"    NVL(B.MAX_TRUCK, 0) KAPASITAS_SLOT,\n" +
						"    NVL(B.MAX_TRUCK, 0) - NVL(A.BOX, 0) SISA_SLOT\n" +
						"FROM (\n" +
						"    SELECT \n" +
						"        SLOT,\n" +
						"        NVL(INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"        NVL(INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"        NVL(INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"        NVL(INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"        NVL(TOTAL_INT, 0) TOTAL_INT,\n" +
						"        NVL(DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"        NVL(DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"        NVL(DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"        NVL(DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"        NVL(TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"        NVL(BOX, 0) BOX,\n" +
						"        TIME_1 AS TIME_ID\n" +
						"    FROM (\n" +
						"        SELECT \n" +
						"            START_TIME || '-' || UNTIL_TIME AS SLOT, \n" +
						"            TIME_ID TIME_1 \n" +
						"        FROM CTVBS_TIME \n" +
						"        WHERE oi = 'I' AND fel = 'FCL' \n" +
						"        ORDER BY TIME_ID\n" +
						"    ) A \n" +
						"    LEFT JOIN (\n" +
						"        SELECT \n" +
						"            slot_jam, \n" +
						"            TIME_ID,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_REC_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_REC_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_DEV_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_DEV_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_INT,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_REC_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_REC_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_DEV_FULL,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_DEV_MTY,\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_DOM,    \n" +
						"            COUNT(*) BOX\n" +
						"        FROM (\n" +
						"            SELECT \n" +
						"                TIME_ID,\n" +
						"                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"                ocean_interisland, \n" +
						"                b.ctr_size, \n" +
						"                b.ctr_status, \n" +
						"                'Receiving' ITEM_CLASS  \n" +
						"            FROM ctvbs_job a  \n" +
						"            JOIN anne_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE') \n" +
						"                AND e.item_key IS NULL \n" +
						"                AND TRUNC(a.est_truck_arrive_date) = TRUNC(SYSDATE)\n" +
						"            UNION ALL  \n" +
						"            SELECT \n" +
						"                TIME_ID,\n" +
						"                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"                ocean_interisland, \n" +
						"                b.ctr_size, \n" +
						"                b.ctr_status, \n" +
						"                'Delivery' ITEM_CLASS  \n" +
						"            FROM ctvbs_job a  \n" +
						"            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE')\n" +
						"                AND a.est_until_time != '24:00'\n" +
						"                AND TRUNC(a.est_truck_arrive_date) = TRUNC(SYSDATE)  \n" +
						"            ORDER BY slot_jam    \n" +
						"        ) \n" +
						"        GROUP BY slot_jam, TIME_ID \n" +
						"        ORDER BY slot_jam\n" +
						"    ) B \n" +
						"    ON A.TIME_1 = B.TIME_ID \n" +
						"    ORDER BY slot_jam\n" +
						") A\n" +
						"LEFT JOIN (\n" +
						"    SELECT \n" +
						"        TIME_ID, \n" +
						"        SUM(MAX_TRUCK) AS MAX_TRUCK\n" +
						"    FROM CTVBS_TIME\n" +
						"    WHERE FEL IN ('FCL', 'MTY')\n" +
						"    GROUP BY TIME_ID\n" +
						") B \n" +
						"ON A.TIME_ID = B.TIME_ID --ORDER BY SLOT;\n" +
						"--\n" +
						"UNION ALL\n" +
						"--\n" +
						"SELECT 'TOTAL' SLOT,\n" +
						"    SUM(INT_REC_FULL)INT_REC_FULL, SUM(INT_REC_MTY)INT_REC_MTY, \n" +
						"    SUM(INT_DEV_FULL)INT_DEV_FULL, SUM(INT_DEV_MTY)INT_DEV_MTY,\n" +
						"    SUM(TOTAL_INT)TOTAL_INT,\n" +
						"    SUM(DOM_REC_FULL)DOM_REC_FULL, SUM(DOM_REC_MTY)DOM_REC_MTY, \n" +
						"    SUM(DOM_DEV_FULL)DOM_DEV_FULL, SUM(DOM_DEV_MTY)DOM_DEV_MTY,\n" +
						"    SUM(TOTAL_DOM)TOTAL_DOM,\n" +
						"    SUM(BOX)TOTAL_BOX, SUM(MAX_TRUCK)KAPASITAS_SLOT,\n" +
						"    SUM(MAX_TRUCK) - SUM(BOX) SISA_SLOT\n" +
						"FROM (\n" +
						"	SELECT \n" +
						"	    A.SLOT,\n" +
						"	    NVL(A.INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"	    NVL(A.INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"	    NVL(A.INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"	    NVL(A.INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"	    NVL(A.TOTAL_INT, 0) TOTAL_INT,\n" +
						"	    NVL(A.DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"	    NVL(A.DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"	    NVL(A.DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"	    NVL(A.DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"	    NVL(A.TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"	    NVL(A.BOX, 0) BOX,\n" +
						"	    NVL(B.MAX_TRUCK, 0) MAX_TRUCK\n" +
						"	FROM (\n" +
						"	    SELECT \n" +
						"	        SLOT,\n" +
						"	        NVL(INT_REC_FULL, 0) INT_REC_FULL, \n" +
						"	        NVL(INT_REC_MTY, 0) INT_REC_MTY, \n" +
						"	        NVL(INT_DEV_FULL, 0) INT_DEV_FULL, \n" +
						"	        NVL(INT_DEV_MTY, 0) INT_DEV_MTY,\n" +
						"	        NVL(TOTAL_INT, 0) TOTAL_INT,\n" +
						"	        NVL(DOM_REC_FULL, 0) DOM_REC_FULL, \n" +
						"	        NVL(DOM_REC_MTY, 0) DOM_REC_MTY, \n" +
						"	        NVL(DOM_DEV_FULL, 0) DOM_DEV_FULL, \n" +
						"	        NVL(DOM_DEV_MTY, 0) DOM_DEV_MTY,\n" +
						"	        NVL(TOTAL_DOM, 0) TOTAL_DOM,\n" +
						"	        NVL(BOX, 0) BOX,\n" +
						"	        TIME_1 AS TIME_ID\n" +
						"	    FROM (\n" +
						"	        SELECT \n" +
						"	            START_TIME || '-' || UNTIL_TIME AS SLOT, \n" +
						"	            TIME_ID TIME_1 \n" +
						"	        FROM CTVBS_TIME \n" +
						"	        WHERE oi = 'I' AND fel = 'FCL' \n" +
						"	        ORDER BY TIME_ID\n" +
						"	    ) A \n" +
						"	    LEFT JOIN (\n" +
						"	        SELECT \n" +
						"	            slot_jam, \n" +
						"	            TIME_ID,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_REC_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_REC_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) INT_DEV_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) INT_DEV_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'I' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_INT,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_REC_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_REC_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) DOM_DEV_FULL,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) DOM_DEV_MTY,\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Receiving' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'FCL' THEN 1 ELSE 0 END) +\n" +
						"	            SUM(CASE WHEN ocean_interisland = 'D' AND item_class = 'Delivery' AND ctr_status = 'MTY' THEN 1 ELSE 0 END) AS TOTAL_DOM,    \n" +
						"	            COUNT(*) BOX\n" +
						"	        FROM (\n" +
						"	            SELECT \n" +
						"	                TIME_ID,\n" +
						"	                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"	                ocean_interisland, \n" +
						"	                b.ctr_size, \n" +
						"	                b.ctr_status, \n" +
						"	                'Receiving' ITEM_CLASS  \n" +
						"	            FROM ctvbs_job a  \n" +
						"	            JOIN anne_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"	            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"	            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"	            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"	                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE') \n" +
						"	                AND e.item_key IS NULL \n" +
						"	                AND TRUNC(a.est_truck_arrive_date) = TRUNC(SYSDATE)\n" +
						"	            UNION ALL  \n" +
						"	            SELECT \n" +
						"	                TIME_ID,\n" +
						"	                TRIM(a.est_start_time) || '-' || TRIM(a.est_until_time) slot_jam, \n" +
						"	                ocean_interisland, \n" +
						"	                b.ctr_size, \n" +
						"	                b.ctr_status, \n" +
						"	                'Delivery' ITEM_CLASS  \n" +
						"	            FROM ctvbs_job a  \n" +
						"	            JOIN anni_container b ON a.container_key = b.container_key AND a.order_no = b.bat_no \n" +
						"	            JOIN invoice_header c ON b.bat_no = c.order_no \n" +
						"	            LEFT JOIN item e ON a.container_key = e.item_key  \n" +
						"	            WHERE a.hist_flg = 'N' AND b.hist_yn = 'N' \n" +
						"	                AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE')\n" +
						"	                AND a.est_until_time != '24:00'\n" +
						"	                AND TRUNC(a.est_truck_arrive_date) = TRUNC(SYSDATE)  \n" +
						"	            ORDER BY slot_jam    \n" +
						"	        ) \n" +
						"	        GROUP BY slot_jam, TIME_ID \n" +
						"	        ORDER BY slot_jam\n" +
						"	    ) B \n" +
						"	    ON A.TIME_1 = B.TIME_ID \n" +
						"	    ORDER BY slot_jam\n" +
						"	) A\n" +
						"	LEFT JOIN (\n" +
						"	    SELECT \n" +
						"	        TIME_ID, \n" +
						"	        SUM(MAX_TRUCK) AS MAX_TRUCK\n" +
						"	    FROM CTVBS_TIME\n" +
						"	    WHERE FEL IN ('FCL', 'MTY')\n" +
						"	    GROUP BY TIME_ID\n" +
						"	) B \n" +
						"	ON A.TIME_ID = B.TIME_ID\n" +
						")\n" +
						"ORDER BY SLOT";
			}
			
			SQL = query;
			// Runs whichever query the branches chose; "data" holds its rows in the order the
			// query returns them.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			// "00" is the success code. The log step below overwrites it with A0001 when the
			// insert fails.
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// insert log
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			// A fresh map, so the select's date and slot bindings are not carried into the
			// three-placeholder insert.
			pmap = new PSMap();
			pmap.putVChar(1, username);
			// Fixed program name under which this report's requests appear in ET_LOG.
			pmap.putVChar(2, "TBS - Summary");
			pmap.putVChar(3, addr);
			// The log row is written after the select has already run. If the insert fails, the
			// response keeps the data it already holds but carries A0001, and nothing is
			// committed.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				// This early return still runs the finally block, so the connection is closed.
				return obj.toJSONString();
			} else {
				// Commit only after the log insert succeeds, so a failed insert leaves nothing
				// committed.
				ps.commit();
			}

		} catch (Exception e) {
			// Any failure ends here with E9999. That includes a body that is not valid JSON or not
			// a JSON object. If the failure comes after the select has run, "data" is already in
			// obj and is sent together with the error code.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// Closes the connection on every path: success, the early return after a failed log
			// insert, and the error path.
			if (db != null)
				db.close();
		}
		return obj.toJSONString();
	}

    /**
     * Handlers for the TBS summary screens: selecting summary time slots, reading
     * the summary colour and replacing the stored colour. Each handler parses a
     * JSON request, runs its SQL, writes an audit row to the log table and
     * returns a JSON response.
     */


	/**
	 * Returns slot rows (TIME_ID, START_TIME, UNTIL_TIME) for ctvbs_time rows with oi 'I' and FEL
	 * 'FCL', ordered by TIME_ID, as the "data" array. The optional TGL1 selects the date-aware
	 * query.
	 */
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsSummarySelect(String content){
		JSONObject obj		= new JSONObject();
		Database db			= null;
		String cd			= "00";
		String msg			= "";
		String SQL			= "";
		String whereSQL		= "";
		
		String procName	= "TbsSummarySelect";
		// Opened outside the try, so a failure to connect reaches the caller instead of becoming
		// an E9999 response.
		db					= Main.createAndConnectDB();
		PS ps				= new PS(db, true);
		ps.setShowSQL(true);
	
		try{
			PSMap pmap		= new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject myJSON = (JSONObject) parser.parse(content);
			
			String addr				= Main.trim(myJSON.get("ADDR"));
			String username			= Main.trim(myJSON.get("USERNAME"));
			String tgl1				= Main.trim(myJSON.get("TGL1"));
			
			System.out.println("=============================================");
			System.out.println("=========== Tbs Summary Select ===========");
			System.out.println("Tanggal = " + tgl1);
			System.out.println("=============================================");
			
			
			int imap		= 7;
			// TGL1 counts as given when it is non-blank after trimming. Only then are the two
			// placeholders bound.
			boolean byDate	= !tgl1.trim().equalsIgnoreCase("");
		
			if (!byDate) {
				msg = "SELECT TIME_ID,\n"
						+ "START_TIME,\n"
						+ "UNTIL_TIME\n"
						+ "FROM (SELECT \n"
						+ "TIME_ID,\n"
						+ "START_TIME,\n"
						+ "UNTIL_TIME\n"
						+ "FROM ctvbs_time a\n"
						+ "WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+ "WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"
						+ "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+ "TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+ "OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"
						+ "ORDER BY TIME_ID";
			} else {
				// TGL1 is read as DD/MM/YYYY. For today's date the UNTIL_TIME filter applies; for
				// any other date every slot is returned.
				msg = "SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
						+"FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
						+"FROM ctvbs_time a\n"
						+"WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+"WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"
						+"AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+"TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+"OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n"
						+"ORDER BY TIME_ID";
			}
			SQL				= msg;
			pmap			= new PSMap();
			if (byDate) {
				// Both placeholders take the same TGL1 value.
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl1);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
	
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap	= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Summary");
			pmap.putVChar(3, addr);
			
			// The audit row is written only after the data has been read. On failure, sts_code
			// becomes A0001 but the fetched data stays in the response.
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
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}  
	
	/**
	 * Returns the DESCR of the TBS/SUMMARY code row as the stored summary colour.
	 */
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsSummaryColor(String content){
		JSONObject obj		= new JSONObject();
		Database db			= null;
		String cd			= "00";
		String msg			= "";
		String SQL			= "";
		String whereSQL		= "";
		
		String procName		= "TbsSummaryColor";
		db					= Main.createAndConnectDB();
		PS ps				= new PS(db, true);
		ps.setShowSQL(true);
	
		try{
			PSMap pmap		= new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject myJSON = (JSONObject) parser.parse(content);
			
			String addr				= Main.trim(myJSON.get("ADDR"));
			String username			= Main.trim(myJSON.get("USERNAME"));
			
			System.out.println("=============================================");
			System.out.println("============ Tbs Summary Color ============");
			System.out.println("=============================================");

			msg = "select descr from SYS_CODES_LOCAL \n"
					+ "where code_tp='TBS' and code_ref='SUMMARY'";
		
			SQL				= msg;
			pmap			= new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
	
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap	= new PSMap();
			pmap.putVChar(1, username);
			// All three handlers log the same program name, so log rows do not show which screen
			// was used.
			pmap.putVChar(2, "TBS - Summary");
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
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}  
	
	/**
	 * Replaces the TBS/SUMMARY colour with COLOR by deleting the existing row and then inserting a
	 * new one. This leaves a single row for TbsSummaryColor to read.
	 */
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsSummaryColorEdit(String content){
		JSONObject obj		= new JSONObject();
		Database db			= null;
		String cd			= "00";
		String msg			= "";
		String SQL			= "";
		String whereSQL		= "";
		
		String procName		= "TbsSummaryColorEdit";
		db					= Main.createAndConnectDB();
		PS ps				= new PS(db, true);
		ps.setShowSQL(true);
	
		try{
			PSMap pmap		= new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject myJSON = (JSONObject) parser.parse(content);
			
			String addr				= Main.trim(myJSON.get("ADDR"));
			String username			= Main.trim(myJSON.get("USERNAME"));
			
			System.out.println("=============================================");
			System.out.println("========== Tbs Summary Color Edit ==========");
			System.out.println("=============================================");
			
			String color		= Main.trim(myJSON.get("COLOR"));
			System.out.println("COLOR Update = " + color);
			System.out.println("Proses Delete =========");
			msg = "DELETE from SYS_CODES_LOCAL \n"
					+ "where code_tp='TBS' and code_ref='SUMMARY'";
		
			SQL				= msg;
			pmap			= new PSMap();
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when Update [TBS - Summary]");
				
				return obj.toJSONString();
			}
			// The delete is committed before the insert runs. If the insert fails, no TBS/SUMMARY
			// row remains.
			ps.commit();
			
			System.out.println("Delete berhasil =========");
			System.out.println("Proses Insert  =========");
			msg = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
					+ "VALUES ('TBS', 'SUMMARY', ?, Sysdate, 'ADMIN')";
			pmap	= new PSMap();
			pmap.putVChar(1, color);
		
			if (!ps.processDML(msg, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [TBS - Summary]");
				
				return obj.toJSONString();
			}
			System.out.println("Insert berhasil =========");
			System.out.println("==========================");
			
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap	= new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Summary");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				
				return obj.toJSONString();
			}
			// The new colour row is committed here together with the log row, and only if both
			// inserts succeeded.
			ps.commit();
	
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}

    /**
     * Static request handlers for the TBS reports. Each builds a report query from
     * the JSON input, runs it, and logs the request.
     */


    /**
     * Builds the per-slot receiving report, runs it, then logs the call. The report query has
     * three forms. A non-blank SLOT gives one slot on date TGL1. A non-blank TGL1 gives all slots
     * on that date plus a TOTAL row. With neither, it uses today's date on the database server
     * plus a TOTAL row.
     */
    public static String TbsReceiving(String content, HttpServletRequest request) {

        PS ps;
        Database db = null;
        PSMap pmap;

        JSONParser parser;
        JSONObject jSONObject;
        JSONObject obj = new JSONObject();

        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsReceiving";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr       = Main.trim(jSONObject.get("ADDR"));
            String username   = Main.trim(jSONObject.get("USERNAME"));
            
            //Get value paramater
            String tgl        = Main.trim(jSONObject.get("TGL1"));
            String slot        = Main.trim(jSONObject.get("SLOT"));
            
            System.out.println("=============================================");
            System.out.println("=============== Tbs Receiving ===============");
            System.out.println("tgl = " + tgl);
            System.out.println("slot = " + slot);
            System.out.println("=============================================");
            
            
            int imap                          = 7;
            String query = "";
            
            // A non-blank SLOT takes precedence over TGL1, so a request carrying both gets the
            // single-slot form.
            if(!slot.trim().equalsIgnoreCase("")){ 
                System.out.println("pilih slot");
                // Slot rows come from CTVBS_TIME filtered to oi='I' and fel='FCL'. The LEFT JOIN
                // keeps slots with no matching jobs, and NVL turns their counts into 0. Jobs whose
                // TIME_ID matches no listed slot are left out of these rows.
                query = "SELECT SLOT,\n"
                            + "    NVL(INT_FULL,0)INT_FULL, NVL(INT_MTY,0)INT_MTY, NVL(DOM_FULL,0)DOM_FULL, NVL(DOM_MTY,0)DOM_MTY, NVL(BOX,0)BOX\n"
                            + "FROM(\n"
                            + "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
                            + "    LEFT JOIN (\n"
                            + "SELECT slot_jam,TIME_ID,\n"
                            + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                            + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                            + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                            + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                            + "    count(*) box\n"
                            + "FROM (\n"
                            + "SELECT TIME_ID,\n"
                            + "    trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                            + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                            + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                            + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                            + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                            + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                            + "    and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n"
                            + "    AND trim(a.est_start_time) ||'-'|| trim(a.est_until_time)=?\n"
                            + ")     GROUP BY slot_jam,TIME_ID) B \n"
                            + "ON A.TIME_1 = B.TIME_ID\n"
                            + "ORDER BY A.TIME_1)";
                // The date is compared as text against to_char(..., 'DD/MM/YYYY'), so TGL1 must
                // match that form exactly, including leading zeros.
                pmap.putVChar(1, tgl);
                // SLOT must equal the trimmed start and until times joined by '-'. For example,
                // '08:00' and '10:00' give '08:00-10:00'. This branch still binds TGL1 as the date
                // and returns no TOTAL row.
                pmap.putVChar(2, slot);
           
            }            
            else if(!tgl.trim().equalsIgnoreCase("")){ 
                System.out.println("pilih tanggal");
                // The TOTAL part does not join CTVBS_TIME, so it counts every job that passes the
                // filters, whether or not its TIME_ID matches a listed slot. The final ORDER BY
                // sorts the whole union by slot text.
                query = "SELECT SLOT,\n"
                + "    NVL(INT_FULL,0)INT_FULL, NVL(INT_MTY,0)INT_MTY, NVL(DOM_FULL,0)DOM_FULL, NVL(DOM_MTY,0)DOM_MTY, NVL(BOX,0)BOX\n"
                + "FROM(\n"
                + "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
                + "    LEFT JOIN (\n"
                + "SELECT slot_jam,TIME_ID,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT TIME_ID,\n"
                + "    trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n"
                + ")     GROUP BY slot_jam,TIME_ID) B \n"
                + "ON A.TIME_1 = B.TIME_ID\n"
                + "ORDER BY A.TIME_1)\n"
                + "UNION ALL\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT slot_jam,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n"
                + ") group by slot_jam\n"
                + ") group by slot_jam\n"
                + ") group by slot\n"
                + "order by slot";
                // The date query has two placeholders, one in the per-slot part and one in the
                // TOTAL part of the UNION ALL, so the same date is bound twice.
                pmap.putVChar(1, tgl);
                pmap.putVChar(2, tgl);
            }  
            else{
                System.out.println("default");
                // No placeholders are used here: trunc(sysdate) takes the database server's
                // current date, and pmap stays empty.
                query =  "SELECT SLOT,\n"
                + "    NVL(INT_FULL,0)INT_FULL, NVL(INT_MTY,0)INT_MTY, NVL(DOM_FULL,0)DOM_FULL, NVL(DOM_MTY,0)DOM_MTY, NVL(BOX,0)BOX\n"
                + "FROM(\n"
                + "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
                + "    LEFT JOIN (\n"
                + "SELECT slot_jam,TIME_ID,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT TIME_ID,\n"
                + "    trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and trunc(a.est_truck_arrive_date) = trunc(sysdate)\n"
                + ")     GROUP BY slot_jam,TIME_ID) B \n"
                + "ON A.TIME_1 = B.TIME_ID\n"
                + "ORDER BY A.TIME_1)\n"
                + "UNION ALL\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT slot_jam,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and trunc(a.est_truck_arrive_date) = trunc(sysdate)\n"
                + ") group by slot_jam\n"
                + ") group by slot_jam\n"
                + ") group by slot\n"
                + "order by slot";
            }
                
            SQL                               = query;
            // The report is fetched before the log insert. If the fetch throws, no log row is
            // written and the reply carries E9999 instead of data.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            //Start Insert Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Receiving");
            pmap.putVChar(3, addr);

            // On a failed log insert the reply keeps the fetched data but replaces the status with
            // A0001, and no commit is made.
            if(!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            // The commit comes only after the log insert succeeds, so the log row is the only
            // write this method makes.
            ps.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The connection is closed on every path, including the early return after a failed
            // log insert.
            if (db != null) {
                db.close();
            }
            // Returning from finally means the caller always gets the JSON built so far. Any
            // exception thrown from the try or catch blocks is discarded here. The early return on
            // a failed log insert also passes through this line.
            return obj.toJSONString();
        }
    }

    /**
     * Returns the daily capacity master as one row per time slot, then logs the call. It takes no
     * report parameters from the JSON input; only ADDR and USERNAME are read.
     */
    public static String TbsMaster(String content, HttpServletRequest request) {

        PS ps;
        Database db = null;
        PSMap pmap;

        JSONParser parser;
        JSONObject jSONObject;
        JSONObject obj = new JSONObject();

        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Customer";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr       = Main.trim(jSONObject.get("ADDR"));
            String username   = Main.trim(jSONObject.get("USERNAME"));
            
            int imap                          = 7;
            String query = "";
            
            // Each master row is a single IE, OI and FEL combination for one TIME_ID. The CASE
            // columns place its MAX_FEL in the one matching column out of eight and put 0 in the
            // others. Grouping by TIME_ID then sums them into one row per slot. For example, an
            // export international full row with MAX_FEL 30 and an import domestic empty row with
            // MAX_FEL 12 for the same slot give INTEFCL 30, DOMIEMPTY 12 and 0 elsewhere. Rows
            // with IE, OI or FEL values outside these pairs add only zeros.
            query = " SELECT  TIME_ID,START_TIME,UNTIL_TIME,  START_TIME||'-'||UNTIL_TIME WAKTU, "
                    + "SUM(INTEFCL) INTEFCL,SUM(INTEEMPTY) INTEEMPTY, SUM(INTIFCL) INTIFCL,SUM(INTIEMPTY) INTIEMPTY, SUM(DOMEFCL) DOMEFCL,SUM(DOMEEMPTY) DOMEEMPTY, SUM(DOMIFCL)"
                    + " DOMIFCL,SUM(DOMIEMPTY) DOMIEMPTY  FROM ( SELECT TIME_ID,OI_DESC,OI,START_TIME,UNTIL_TIME,"
                    + " CASE WHEN IE ='E' AND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTEFCL,"
                    + " CASE WHEN IE ='E' AND OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTEEMPTY,"
                    + " CASE WHEN IE ='I'aND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTIFCL,"
                    + " CASE WHEN IE ='I'aND OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTIEMPTY,"
                    + " CASE WHEN IE ='E' AND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMEFCL,"
                    + " CASE WHEN IE ='E' AND OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMEEMPTY,"
                    + " CASE WHEN IE ='I'aND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMIFCL,"
                    + " CASE WHEN IE ='I'aND OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMIEMPTY"
                    + " FROM ("
                    + " SELECT  TIME_ID, TRIM(START_TIME)START_TIME, TRIM(UNTIL_TIME)UNTIL_TIME,"
                    + " IE,  DECODE(IE,'I','Import','Export') IE_DESC,OI, DECODE(OI,'I','International','Domestic') OI_DESC,"
                    + " FEL, DECODE(FEL,'FCL','Full','Empty') FEL_DESC,  MAX_FEL"
                    + " FROM CTVBS_TIME_DAILY_MASTER"
                    + " ORDER BY IE, OI, FEL,"
                    + " TIME_ID"
                    + " )) GROUP BY TIME_ID,START_TIME,UNTIL_TIME ORDER BY TIME_ID"
                    + " "; 
                
            SQL                               = query;
            // The master query has no placeholders, so an empty map is passed.
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            //Start Insert Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Master TBS");
            pmap.putVChar(3, addr);

            // As in the receiving report, a failed log insert returns A0001 with the data already
            // in the reply and skips the commit.
            if(!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Because the return is in finally, any exception is swallowed and the JSON built so
            // far is always returned.
            return obj.toJSONString();
        }
    }

    /**
     * Request handlers for the daily slot capacity and capacity audit screens. Each takes a JSON body
     * and returns a JSON string whose sts_code is "00" on success, "A0001" when the ET_LOG write
     * fails, or "E9999" on any exception.
     */

	
	/**
	 * Returns every time slot of CTVBS_TIME_DAILY dated today or later, one row per date and
	 * TIME_ID. The query takes no bind parameters, so the PSMap stays empty.
	 */
	public static String TbsDaily(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db		= null;
		String username		= "";
		String addr		= "";
		String cd			= "00";
		
		String SQL						= "";
		String whereSQL					= "";
		
		String procName = "TbsDaily";		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr    = Main.trim(jSONObject.get("ADDR"));
			username= Main.trim(jSONObject.get("USERNAME"));
			

			
			int imap = 7;
			String query = "";
			query = query + "SELECT TIME_ID,TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, PERIODE,  START_TIME||'-'||UNTIL_TIME WAKTU, ";
			// INFO ends up 'TIDAK' only for today's slots whose UNTIL_TIME has passed. The first
			// two WHEN branches together cover every time up to UNTIL_TIME. Example: a slot from
			// 08:00 to 12:00 gives 'OK' at 09:30 and 'TIDAK' at 12:30.
			query = query + " CASE  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') >  TO_CHAR(SYSDATE,'yyyymmdd') ";
			query = query + " then 'OK'   WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') <= TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') BETWEEN ";
			// '24:00' cannot be parsed as HH24, so it is compared as 23:59:00. A slot ending at
			// midnight therefore turns 'TIDAK' after 23:59:00.
			query = query + " TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') AND TO_DATE(TO_CHAR(DECODE(UNTIL_TIME,'24:00','23:59',UNTIL_TIME)||':00'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  ELSE 'TIDAK' END INFO, ";
			query = query + " START_TIME,UNTIL_TIME, SUM(INTEFCL) INTEFCL,SUM(INTEEMPTY) INTEEMPTY, ";
			query = query + "SUM(INTIFCL) INTIFCL,SUM(INTIEMPTY) INTIEMPTY, SUM(DOMEFCL) DOMEFCL,SUM(DOMEEMPTY) DOMEEMPTY, ";
			query = query + "SUM(DOMIFCL) DOMIFCL,SUM(DOMIEMPTY) DOMIEMPTY ";
			query = query + " FROM ( ";
			query = query + "SELECT TIME_ID,OI_DESC,OI,START_TIME,UNTIL_TIME, ";
			// Pivot: a row adds MAX_FEL to exactly one of these eight columns, chosen by IE, OI
			// and FEL. Rows with any other FEL value, or an IE or OI outside I/E or I/D, add to
			// none. Example: rows (E,I,FCL,10) and (I,D,MTY,5) in one slot give INTEFCL=10,
			// DOMIEMPTY=5 and 0 elsewhere.
			query = query + "CASE WHEN IE ='E' AND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTIEMPTY, ";
			query = query + "CASE WHEN IE ='E' AND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMIEMPTY,DATE_TBS,PERIODE ";
			query = query + "FROM ( ";			
			query = query + " SELECT DATE_TBS, TO_CHAR(DATE_TBS,'yyyymmdd') PERIODE, TIME_ID, TRIM(START_TIME)START_TIME, TRIM(UNTIL_TIME)UNTIL_TIME, IE, ";
			query = query + " DECODE(IE,'I','Import','Export') IE_DESC,OI, DECODE(OI,'I','International','Domestic') OI_DESC, FEL, DECODE(FEL,'FCL','Full','Empty') FEL_DESC, ";
			query = query + " MAX_FEL ";
			query = query + " FROM CTVBS_TIME_DAILY ";
			query = query + " WHERE TRUNC(DATE_TBS) >= TRUNC(SYSDATE) ";			
			query = query + " ORDER BY DATE_TBS, ";
			query = query + " IE, OI, FEL, TIME_ID ";
			query = query + ")) ";
			// Row order comes from this outer ORDER BY, by date and then TIME_ID.
			query = query + " GROUP BY PERIODE,TO_CHAR(DATE_TBS,'DD/MM/YYYY'),DATE_TBS,TIME_ID,START_TIME,UNTIL_TIME ORDER BY PERIODE , TIME_ID ";			


			SQL = query;
			pmap = new PSMap();
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
			
			// The access log is written after the data is already in obj. If this write fails, the
			// data is still returned, but with status A0001.
			SQL =  "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Master Daily");
			pmap.putVChar(3, addr);		
			
			// Returning here still runs the finally block, so the connection is closed. commit()
			// is skipped on this path.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [ET_LOG]");
				return obj.toJSONString();
			} 
			// Only the ET_LOG insert needs committing, because the rest is a read.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			// Any "data" put before the exception stays in the response next to the E9999 status.
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)
				db.close();
		}

		
		return obj.toJSONString();
	}	
	
	/**
	 * Same slot query as TbsDaily, limited to an inclusive date range from TGL1 to TGL2. Both
	 * dates must be dd/mm/yyyy text. They are bound as strings and converted by TO_DATE.
	 */
	public static String TbsDailyFind(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db		= null;
		String username		= "";
		String addr		= "";
		String cd			= "00";
		
		String SQL						= "";
		String whereSQL					= "";
		
		String procName = "TbsDailyFind";		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr    = Main.trim(jSONObject.get("ADDR"));
			username= Main.trim(jSONObject.get("USERNAME"));
			String tgl1	= (Main.trim(jSONObject.get("TGL1")));
			String tgl2	= (Main.trim(jSONObject.get("TGL2")));
			
			System.out.println("tgl1:"+tgl1);
			System.out.println("tgl2:"+tgl2);	
			
			int imap = 7;
			String query = "";
			query = query + "SELECT TIME_ID,TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, PERIODE,  START_TIME||'-'||UNTIL_TIME WAKTU, ";
			query = query + " CASE  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') >  TO_CHAR(SYSDATE,'yyyymmdd') ";
			query = query + " then 'OK'   WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') <= TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  WHEN TO_CHAR(DATE_TBS,'yyyymmdd') = TO_CHAR(SYSDATE,'yyyymmdd') AND ";
			query = query + " TO_DATE(TO_CHAR(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') BETWEEN ";
			query = query + " TO_DATE(TO_CHAR(START_TIME||':01'),'HH24:MI:ss') AND TO_DATE(TO_CHAR(DECODE(UNTIL_TIME,'24:00','23:59',UNTIL_TIME)||':00'),'HH24:MI:ss') ";
			query = query + "THEN 'OK'  ELSE 'TIDAK' END INFO, ";
			query = query + " START_TIME,UNTIL_TIME, SUM(INTEFCL) INTEFCL,SUM(INTEEMPTY) INTEEMPTY, ";
			query = query + "SUM(INTIFCL) INTIFCL,SUM(INTIEMPTY) INTIEMPTY, SUM(DOMEFCL) DOMEFCL,SUM(DOMEEMPTY) DOMEEMPTY, ";
			query = query + "SUM(DOMIFCL) DOMIFCL,SUM(DOMIEMPTY) DOMIEMPTY ";
			query = query + " FROM ( ";
			query = query + "SELECT TIME_ID,OI_DESC,OI,START_TIME,UNTIL_TIME, ";
			query = query + "CASE WHEN IE ='E' AND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTIEMPTY, ";
			query = query + "CASE WHEN IE ='E' AND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMEFCL, ";
			query = query + "CASE WHEN IE ='E' AND OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMEEMPTY, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMIFCL, ";
			query = query + "CASE WHEN IE ='I'aND OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMIEMPTY,DATE_TBS,PERIODE ";
			query = query + "FROM ( ";			
			query = query + " SELECT DATE_TBS, TO_CHAR(DATE_TBS,'yyyymmdd') PERIODE, TIME_ID, TRIM(START_TIME)START_TIME, TRIM(UNTIL_TIME)UNTIL_TIME, IE, ";
			query = query + " DECODE(IE,'I','Import','Export') IE_DESC,OI, DECODE(OI,'I','International','Domestic') OI_DESC, FEL, DECODE(FEL,'FCL','Full','Empty') FEL_DESC, ";
			query = query + " MAX_FEL ";
			query = query + " FROM CTVBS_TIME_DAILY ";
			// TRUNC drops the time of day, so every slot on the TGL2 date is included.
			query = query + " WHERE TRUNC(DATE_TBS)BETWEEN TO_DATE(?,'dd/mm/yyyy') ";
			query = query + " AND TO_DATE(?,'dd/mm/yyyy') ";			
			query = query + " ORDER BY DATE_TBS, ";
			query = query + " IE, OI, FEL, TIME_ID ";
			query = query + ")) ";
			query = query + " GROUP BY PERIODE,TO_CHAR(DATE_TBS,'DD/MM/YYYY'),DATE_TBS,TIME_ID,START_TIME,UNTIL_TIME ORDER BY PERIODE , TIME_ID ";			

		
			
			SQL = query;
			pmap = new PSMap();
			pmap.putVChar(1, tgl1);
			pmap.putVChar(2, tgl2);
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
			
			SQL =  "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Master - Customer");
			pmap.putVChar(3, addr);		
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [ET_LOG]");
				return obj.toJSONString();
			} 
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)
				db.close();
		}

		
		return obj.toJSONString();
	}		
	
	/**
	 * Returns capacity audit entries, newest first. With an empty TGL1, only today's entries are
	 * returned. Otherwise the inclusive TGL1 to TGL2 range is used, with both dates in dd/mm/yyyy.
	 */
	public static String TbsCapacityAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db		= null;
		String username		= "";
		String addr		= "";
		String cd			= "00";
		
		String SQL						= "";
		String whereSQL					= "";
		
		String procName = "TbsCapacityAudit";		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			
			addr    = Main.trim(jSONObject.get("ADDR"));
			username= Main.trim(jSONObject.get("USERNAME"));
			String tgl1	= (Main.trim(jSONObject.get("TGL1")));
			String tgl2	= (Main.trim(jSONObject.get("TGL2")));
			
			System.out.println("tgl1:"+tgl1);
			System.out.println("tgl2:"+tgl2);	
			
			int imap = 7;
			String query = "";		
			if (tgl1.isEmpty()){
				query = query + "SELECT ACTIVITY, A.CUSTOMER, FULL_NAME, A.VARIABEL , OLD_VAL, NEW_VAL, REMARK, ";
				query = query + "TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, CRT_BY  FROM CTVBS_CAPACITY_AUDIT A  ";
				// The LEFT JOIN keeps audit rows that have no matching CUSTOMER. FULL_NAME is then
				// null.
				query = query + " LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER ";
				query = query + " WHERE TRUNC(CRT_TS) = TRUNC(SYSDATE) ";		
				query = query + " ORDER BY CRT_TS DESC";
			}else{
				query = query + "SELECT ACTIVITY, A.CUSTOMER, FULL_NAME, A.VARIABEL , OLD_VAL, NEW_VAL, REMARK, ";
				query = query + "TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, CRT_BY  ";
				query = query + " FROM CTVBS_CAPACITY_AUDIT A ";
				query = query + " LEFT JOIN CUSTOMER B ON A.CUSTOMER = B.CUSTOMER ";
				query = query + " WHERE TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy') ";
				query = query + " AND TO_DATE(?,'dd/mm/yyyy')";		
				query = query + " ORDER BY CRT_TS DESC";				
			}		

		
			
			SQL = query;
			pmap = new PSMap();
			// Parameters are bound only for the range query. The today-only query has no
			// placeholders, so binding here would not match it.
			if (!tgl1.isEmpty()) {
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
			}
			obj.put("data",ps.getJSONArray(SQL, pmap));
			obj.put("sts_code",cd);
			obj.put("sts_message","Suceess Add Data!");
			
			SQL =  "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Master - Customer");
			pmap.putVChar(3, addr);		
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [ET_LOG]");
				return obj.toJSONString();
			} 
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		} finally {
			if (db != null)
				db.close();
		}

		
		return obj.toJSONString();
	}


  /**
   * Returns one row per time slot and invoice status with container counts by trade, direction and
   * status, plus a status code and message. The reply is always a JSON string and this method
   * never throws once the try is entered.
   */
  public static String TbsUnpaid(String content, HttpServletRequest request) {
    JSONObject obj = new JSONObject();
    Database db = null;
    String cd = "00";
    String SQL = "", whereSQL = "";
    System.out.println("TbsUnpaid");
    String procName = "TbsUnpaid";
    // Connection and statement setup run before the try, so a failure here reaches the caller
    // instead of producing an E9999 reply.
    db = Main.createAndConnectDB();
    PS ps = new PS(db, true);
    ps.setShowSQL(true);
    PSMap pmap = null;

    
    try {
         pmap = new PSMap();
         JSONParser parser = new JSONParser();
          JSONObject jSONObject = (JSONObject) parser.parse(content);
          String addr = Main.trim(jSONObject.get("ADDR"));
          String username = Main.trim(jSONObject.get("USERNAME"));
          String invoice     = Main.trim(jSONObject.get("INVOICE"));
          String tgl1     = Main.trim(jSONObject.get("TGL1"));
          String tgl2     = Main.trim(jSONObject.get("TGL2"));
          
          String tanggal = "";
                     // With no TGL1, only today's slots are listed; otherwise TGL1 and TGL2 bound
                     // an inclusive dd/mm/yyyy range on DATE_TBS.
                     if(tgl1.trim().isEmpty()){
                        tanggal = " TRUNC(DATE_TBS)= TRUNC(SYSDATE) ";
                     } else {
                         tanggal = " TRUNC(DATE_TBS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') ";
                     }
                     
         int imap = 7;
         String query = "" ;
            

          // The only bind markers are the two in the date range and the one in INVOICE=?. The '?'
          // in d.invoice_no='?' sits inside quotes, so it is a literal compared against the
          // column, not a parameter. Job counts are always limited to today's estimated truck
          // arrival; the date range only filters the slot rows. A slot is AKTIF when the current
          // hour is at or after the first two characters of START_TIME and before those of
          // UNTIL_TIME. For example, with values starting '08' and '10', hour 9 gives AKTIF and
          // hour 10 gives NON. Booking counts come from jobs with no pre-in-gate row and from ANNE
          // containers missing from ITEM. Realisation counts come from history jobs and from jobs
          // that have a pre-in-gate row. Slots with no matching job row get invoice NULL from the
          // left join, which NVL turns into 'PAID'. Such slots therefore appear only when INVOICE
          // is PAID. Invoice is part of the outer grouping, and the INVOICE filter keeps one
          // status, so each slot yields at most one row.
          query = "SELECT \n" +
"                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n" +
"                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n" +
"                     CASE WHEN TO_NUMBER(TO_CHAR(SYSDATE, 'hh24')) >=  TO_NUMBER(SUBSTR(START_TIME,0,2))   and TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))   < TO_NUMBER(SUBSTR(UNTIL_TIME,0,2)) THEN 'AKTIF' ELSE 'NON' END KETERANGAN,\n" +
"                     case when   TO_NUMBER(SUBSTR(START_TIME,0,2)) >= TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))  OR TO_NUMBER(SUBSTR(UNTIL_TIME,0,2))> TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))   then 'Y' else 'N' end TO_BE,\n" +
"                    SUM(INT_PEFCL) INT_PEFCL, SUM(INT_PEEMPTY) INT_PEEMPTY, SUM(INT_PIFCL)INT_PIFCL, SUM(INT_PIEMPTY)INT_PIEMPTY, \n" +
"                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n" +
"                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n" +
"                    ---------------------DOMESTIK \n" +
"                    SUM(DOM_PEFCL) DOM_PEFCL, SUM(DOM_PEEMPTY) DOM_PEEMPTY, SUM(DOM_PIFCL)DOM_PIFCL, SUM(DOM_PIEMPTY)DOM_PIEMPTY, \n" +
"                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n" +
"                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY ,\n" +
"                     invoice\n" +
"                     FROM ( \n" +
"                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, NVL(invoice,'PAID') invoice,\n" +
"                     ---\\n\n" +
"                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n" +
"                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n" +
"                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n" +
"                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n" +
"                     ---\\n\n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n" +
"                     ----\\n\n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n" +
"                      -----------------------DOMESTIK\\n\n" +
"                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n" +
"                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n" +
"                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n" +
"                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n" +
"                     ------\\n\n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n" +
"                      ----\\n\n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n" +
"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n" +
"                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n" +
"                     ( \n" +
"                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI,invoice FROM (  \n" +
"                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS,\n" +
"                      case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice \n" +
"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
"                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n" +
"                     UNION ALL \n" +
"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS ,\n" +
"                      case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice\n" +
"                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     UNION ALL\n" +
"                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS,\n" +
"                      case when C.invoice_no='?' then 'UNPAID' else 'PAID' end invoice \n" +
"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY" +
"                      WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     UNION ALL SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS ,\n" +
"                      case when C.invoice_no='?' then 'UNPAID' else 'PAID' end invoice\n" +
"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY" +
"                      WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     UNION  ALL\n" +
"                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS ,\n" +
"                       case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice\n" +
"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
"                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n" +
"                     UNION  ALL\n" +
"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS,\n" +
"                      case when d.invoice_no='?' then 'UNPAID' else 'PAID' end invoice \n" +
"                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
"                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
"                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
"                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS,invoice \n" +
"                     ) B \n" +
"                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n" +
"                     WHERE "+tanggal+"" +
"                     ) WHERE INVOICE=? GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME ,invoice\n" +
"                     ORDER BY DATE_TBS, TIME_ID"; 

                SQL = query;
                pmap = new PSMap();
                // bind the date range (when given) and the invoice status in query order
                int idx = 1;
                // Indices must follow the order of the markers in the query text. Without TGL1,
                // INVOICE is bound at 1. With TGL1, TGL1 is at 1, TGL2 at 2 and INVOICE at 3.
                if (!tgl1.trim().isEmpty()) {
                    pmap.putVChar(idx++, tgl1);
                    pmap.putVChar(idx++, tgl2);
                }
                pmap.putVChar(idx, invoice);
                obj.put("data", ps.getJSONArray(SQL, pmap));
                // "00" marks success; "A0001" and "E9999" below mark a log-insert failure and an
                // exception.
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Add Data!");

            // The access log is written only after the select has succeeded. The commit happens
            // only when this insert succeeds.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Master - Customer");
            pmap.putVChar(3, addr);
            if (ps.processDML(SQL, pmap))
              ps.commit();
            else {            
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                // The finally block returns the same JSON, so this early return and the one there
                // give identical output.
                return obj.toJSONString();
            }       
           
    } catch (Exception e) {
      // Any failure, including malformed JSON in content, replaces the status with E9999. Any
      // "data" already put is kept.
      e.printStackTrace();
      obj.put("sts_code", "E9999");
      obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
    } finally {
      if (db != null) db.close();
      // Returning from finally runs on every path, so exceptions from the try never leave this
      // method.
      return obj.toJSONString();
    }
  }


	@SuppressWarnings({ "unchecked", "finally" })
	public static String TbsRequestAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PS ps;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsRequestAudit";

		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			int imap = 7;
			String query = "";

			if (tgl1.isEmpty()) {
				// DECODE shows REFISI as REVISI, so both spellings appear as one value. TRUNC on
				// both sides compares whole days, so the time of day does not matter.
				query = "SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD) ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME "
						+ "FROM CTVBS_EXCEPTION A  "
						+ "JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO  "
						+ "JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER  "
						+ "WHERE  TRUNC(A.UPD_TS) = TRUNC(SYSDATE)  AND ITEM_FLD in ('REFISI','REVISI','REQUEST') "
						+ "UNION ALL  "
						+ "SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD) ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME  "
						+ "FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) = TRUNC(SYSDATE) AND ITEM_FLD in ('REFISI','REVISI','REQUEST')  ORDER BY UPD_TS";

			} else {
				// BETWEEN on TRUNC(UPD_TS) includes both end days in full. The final ORDER BY
				// sorts the combined UNION ALL result, not just the second SELECT.
				query = "SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD)  ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME \n"
						+ " FROM CTVBS_EXCEPTION A  JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE  TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy')  " + " AND ITEM_FLD in ('REFISI','REQUEST','REVISI') " + " UNION ALL "
						+ " SELECT DECODE(ITEM_FLD,'REFISI','REVISI',ITEM_FLD) ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME "
						+ " FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy') " + " AND ITEM_FLD in ('REFISI','REVISI','REQUEST') " + " ORDER BY UPD_TS";

			}

			SQL = query;
			pmap = new PSMap();
			// The query is chosen by TGL1 alone, so a set TGL1 with an empty TGL2 still binds all
			// four values. The today query has no placeholders, so the map stays empty for it.
			if (!tgl1.isEmpty()) {
				// date range is bound once for each side of the UNION
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
				pmap.putVChar(3, tgl1);
				pmap.putVChar(4, tgl2);
			}
			// The data and success status are set before logging. A failed log insert overwrites
			// only the status, so the rows are still returned.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Exception Request");
			pmap.putVChar(3, addr);
			// The log row is written only after the select has succeeded. If the insert fails,
			// commit is never called.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				// This return still passes through finally, which closes the connection and
				// returns the same obj.
				return obj.toJSONString();
			} else {
				ps.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			// Any parse failure, failed cast to JSONObject or query exception ends up here with
			// code E9999.
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The connection is closed on every path. Because finally returns, its string is the
			// method's result, and anything thrown inside the catch block is dropped.
			if (db != null)
				db.close();
			return obj.toJSONString();
		}
	}

	@SuppressWarnings({ "unchecked", "finally" })
	public static String TbsTimeAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PS ps;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsTimeAudit";
		System.out.println("TbsTimeAudit");

		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			int imap = 7;
			String query = "";

			if (tgl1.isEmpty()) {
				// Each side of the UNION ALL must keep the same column list and order, or the
				// union fails.
				query = "SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, "
						+ "A.ORDER_NO, TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME, "
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME FROM CTVBS_EXCEPTION A  JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER  " + "WHERE  "
						+ "TRUNC(A.UPD_TS) = TRUNC(SYSDATE)  AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%' "
						+ "UNION ALL  "
						+ "SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME  FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY "
						+ "AND A.ORDER_NO = B.BAT_NO\n JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n "
						+ "JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) = TRUNC(SYSDATE) AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%'  "
						+ "ORDER BY UPD_TS";

			} else {
				query = "SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, "
						+ "A.ORDER_NO, TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ "C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME  FROM CTVBS_EXCEPTION A  JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY "
						+ "AND A.ORDER_NO = B.BAT_NO\n JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n "
						+ "JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE  TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy')  " + " AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%' "
						+ " UNION ALL "
						+ " SELECT ITEM_FLD, A.OLD_VAL, A.NEW_VAL, TRIM(A.UPD_BY)UPD_BY, A.REMARKS, TO_CHAR(A.UPD_TS,'dd/mm/yyyy hh24:mi')UPD_TIME,A.UPD_TS, A.ORDER_NO, "
						+ "TRIM(B.CONTAINER_NO) CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, B.VES_NAME,"
						+ " C.ORDER_SERVICE_CODE, FULL_NAME, C.FULLNAME "
						+ " FROM CTVBS_EXCEPTION A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO = B.BAT_NO\n"
						+ " JOIN INVOICE_HEADER C ON B.BAT_NO = C.ORDER_NO \n"
						+ " JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS,C.CUSTOMER) = D.CUSTOMER\n"
						+ " WHERE TRUNC(A.UPD_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy') " + " AND ITEM_FLD in ('GATE') AND A.UPD_BY NOT LIKE '%CLOS%' "
						+ " ORDER BY UPD_TS";

			}

			SQL = query;
			pmap = new PSMap();
			// Four values for four placeholders, in the order tgl1, tgl2, tgl1, tgl2.
			if (!tgl1.isEmpty()) {
				// date range is bound once for each side of the UNION
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
				pmap.putVChar(3, tgl1);
				pmap.putVChar(4, tgl2);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Exception Time");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}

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

	@SuppressWarnings({ "unchecked", "finally" })
	public static String TbsMasterAudit(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PS ps;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsMasterAudit";

		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			System.out.println("tgl1:" + tgl1);
			System.out.println("tgl2:" + tgl2);
			int imap = 7;
			String query = "";

			if (tgl1.isEmpty()) {
				query = "SELECT ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, "
						+ "NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY "
						+ "FROM CTVBS_TIME_DAILY_AUDIT WHERE ACTIVITY IN ('MASTER','SCHEDULER','SERVICE') "
						+ " AND TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY CRT_TS DESC  ";

			} else {
				// There is one SELECT with no UNION, so only two placeholders. Results are newest
				// first, unlike the other two handlers.
				query = "SELECT ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, "
						+ "NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY "
						+ "FROM CTVBS_TIME_DAILY_AUDIT  " + "WHERE ACTIVITY IN ('MASTER','SCHEDULER','SERVICE') "
						+ " AND TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?"
						+ ",'dd/mm/yyyy') " + "ORDER BY CRT_TS DESC  ";

			}

			SQL = query;
			pmap = new PSMap();
			// The index must match placeholder order: 1 is the start day and 2 is the end day.
			if (!tgl1.isEmpty()) {
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl2);
			}
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			// This PROGRAM label tells the three handlers' rows apart in ET_LOG.
			pmap.putVChar(2, "TBS - Master Audit");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			} else {
				ps.commit();
			}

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
     * Request handlers that take a JSON body and always answer with a JSON string, never throwing to
     * the caller.
     */


    /**
     * Reads ADDR, USERNAME, TGL1 and TGL2 from the JSON body and returns the audit rows. The
     * response holds data, sts_code and sts_message. An ET_LOG row is then written and committed.
     */
    public static String TbsDailyAudit(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;

        //Start Check Connection to Database
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDailyAudit";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        //End Check Connection to Database
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Input that cannot be parsed, or that is not a JSON object, throws and is reported as
            // E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println("tgl1:" + tgl1);
            System.out.println("tgl2:" + tgl2);
            int imap = 7;

            String query = "";
            // An empty TGL1 selects today's rows by creation day, and TGL2 is ignored. Otherwise
            // both dates are matched against the dd/mm/yyyy mask.
            if (tgl1.isEmpty()) {
                query = "SELECT TO_CHAR(DATE_TBS,'dd/mm/yyyy')DATE_TBS, ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY";
                query += " FROM CTVBS_TIME_DAILY_AUDIT WHERE ACTIVITY IN ('DAILY ')  AND TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY CRT_TS DESC  ";
            } else {
                // the date range is passed as bind parameters 1 and 2
                query = "SELECT TO_CHAR(DATE_TBS,'dd/mm/yyyy')DATE_TBS,ACTIVITY, TIME_ID, START_TIME, UNTIL_TIME, IE,OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, REMARK, CRT_BY";
                // BETWEEN on truncated days includes both ends, so TGL1 equal to TGL2 returns that
                // single day.
                query += " FROM CTVBS_TIME_DAILY_AUDIT  WHERE ACTIVITY IN ('DAILY')  AND TRUNC(CRT_TS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') ";
                query += "ORDER BY CRT_TS DESC  ";
            }

            SQL = query;
            pmap = new PSMap();
            // Positions 1 and 2 match the two placeholders. Today's query has none, so the map
            // stays empty.
            if (!tgl1.isEmpty()) {
                pmap.putVChar(1, tgl1);
                pmap.putVChar(2, tgl2);
            }
            // The status is set to success before logging, so a failed ET_LOG insert overwrites
            // only the status and the data stays in the reply.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // Logging happens only after the read succeeded. An exception in the read skips the
            // log row.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Daily Audit");
            pmap.putVChar(3, addr);
            // The early return still runs the finally block, so the connection is closed. Commit
            // is reached only when the insert succeeded.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                String returnString = obj.toJSONString();
                return returnString;
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
        }

        return obj.toJSONString();
    }

    /**
     * Takes no dates from the request and always reports today by SYSDATE. The access is logged
     * under "TBS - Monitoring".
     */
    public static String TbsRecapitulation(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;

        //Start Check Connection to Database
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsRecapitulation";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        //End Check Connection to Database
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;

            String query = "";

            // Each branch of the innermost UNION ALL yields one row per container, with BOOKING 1
            // or REALISASI 1. Grouping by OI, arrival date, TIME_ID, CTR_STS and
            // EXPORT_IMPORT_TRANS turns these into counts. The outer CASE columns then spread the
            // counts over INT_ (OI='I') and DOM_ (OI='D') columns, split E/I and FCL/MTY. P
            // columns carry MAX_FEL, B columns BOOKING and R columns REALISASI.
            query = "SELECT \n"
                    + "                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n"
                    + "                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n"
                    + "                    MAX(INT_PEFCL) INT_PEFCL, MAX(INT_PEEMPTY) INT_PEEMPTY, MAX(INT_PIFCL)INT_PIFCL, MAX(INT_PIEMPTY)INT_PIEMPTY, \n"
                    + "                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n"
                    + "                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n"
                    + "                    ---------------------DOMESTIK \n"
                    + "                    MAX(DOM_PEFCL) DOM_PEFCL, MAX(DOM_PEEMPTY) DOM_PEEMPTY, MAX(DOM_PIFCL)DOM_PIFCL, MAX(DOM_PIEMPTY)DOM_PIEMPTY, \n"
                    + "                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n"
                    + "                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY \n"
                    + "                     FROM ( \n"
                    + "                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n"
                    + "                     ---\\n\n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n"
                    + "                     ---\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n"
                    + "                     ----\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n"
                    + "                      -----------------------DOMESTIK\\n\n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n"
                    + "                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n"
                    + "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n"
                    + "                     ------\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n"
                    + "                      ----\\n\n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n"
                    + "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n"
                    + "                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n"
                    + "                     ( \n"
                    + "                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI FROM (  \n"
                    + "                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                    + "                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n"
                    + "                     UNION ALL \n"
                    + "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     UNION ALL\n"
                    + "                     SELECT \n"
                    + " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'I'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'I'EXPORT_IMPORT_TRANS \n"
                    + " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_IMP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + " UNION ALL\n"
                    + " SELECT \n"
                    + " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'E'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'E'EXPORT_IMPORT_TRANS \n"
                    + " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_EXP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE)= TRUNC(SYSDATE) \n"
                    + "                     UNION ALL \n"
                    + "                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                    + "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                    + "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY                       WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                    + "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     UNION  ALL\n"
                    + "                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                    + "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                    + "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY                       WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                    + "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     UNION  ALL\n"
                    + "                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                    + "                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n"
                    + "                     UNION  ALL\n"
                    + "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n"
                    + "                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                    + "                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                    + "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                    + "                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                    + "                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS \n"
                    + "                     ) B \n"
                    + "                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n"
                    + "                     WHERE  TRUNC(DATE_TBS)= TRUNC(SYSDATE) \n"
                    + "                     ) GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME \n"
                    + "                     ORDER BY DATE_TBS, TIME_ID"
                    + "";
            SQL = query;
            // The recap query has no placeholders, so an empty map is passed.
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Monitoring");
            pmap.putVChar(3, addr);
            // This mirrors the daily audit: A0001 keeps the fetched data, and commit runs only
            // after a successful insert.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                String returnString = obj.toJSONString();
                return returnString;
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) {
                db.close();
            }
        }

        return obj.toJSONString();
    }

    /**
     * Holds the TBS recapitulation request handler; each call opens its own database connection and
     * closes it before returning.
     */

    /**
     * Builds the TBS recapitulation between TGL1 and TGL2 (dd/mm/yyyy) from the request content,
     * returns it under "data" and writes a row to ET_LOG.
     */
    public static String TbsRecapitulationFind(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;

        // "00" is the success code; the error paths overwrite sts_code with A0001 or E9999.
        String cd = "00";
        String SQL =  "";
        String whereSQL = "";
        String procName = "TbsRecapitulationFind";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // TGL1 and TGL2 must be dd/mm/yyyy, since every TO_DATE uses that mask; any other
            // format makes the query throw and the reply becomes E9999. Both ends are inclusive,
            // because each date is truncated before the BETWEEN.
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println("tgl1:"+tgl1);
            System.out.println("tgl2:"+tgl2);
            int imap = 7;
            // The outer LEFT JOIN from CTVBS_TIME_DAILY keeps every time slot in the range even
            // when no job matches it. In that case the CASE conditions compare against NULL and
            // give 0. MAX_FEL comes from the slot row and repeats on every joined job group, so
            // the P columns take MAX to keep a single value, while the B and R counts are summed.
            String query = "";
            // Each inner branch emits one row per container, with BOOKING=1, REALISASI=0 or the
            // reverse, so the sums count containers per slot. An ANNI_CONTAINER job counts as
            // booked while no CTPRE_IN_GATE row matches it and as realised once one does. An
            // ANNE_CONTAINER job counts as booked while ITEM has no row for it and as realised
            // once it has one. Rows from CTVBS_JOB_HIST always count as realised.
            query="SELECT \n" +
                    "                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n" +
                    "                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n" +
                    "                    MAX(INT_PEFCL) INT_PEFCL, MAX(INT_PEEMPTY) INT_PEEMPTY, MAX(INT_PIFCL)INT_PIFCL, MAX(INT_PIEMPTY)INT_PIEMPTY, \n" +
                    "                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n" +
                    "                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n" +
                    "                    MAX(DOM_PEFCL) DOM_PEFCL, MAX(DOM_PEEMPTY) DOM_PEEMPTY, MAX(DOM_PIFCL)DOM_PIFCL, MAX(DOM_PIEMPTY)DOM_PIEMPTY, \n" +
                    "                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n" +
                    "                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY \n" +
                    "                     FROM ( \n" +
                    "                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n" +
                    "                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n" +
                    "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n" +
                    "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n" +
                    "                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n" +
                    "                     ( \n" +
                    "                     SELECT EST_TRUCK_ARRIVE_DATE,OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI FROM (  \n" +
                    "                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                    "                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') AND E.CONTAINER_KEY IS  NULL\n" +
                    "                     UNION ALL \n" +
                    "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') " +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION ALL\n" +
                    "                     SELECT \n" +
                    " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'I'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'I'EXPORT_IMPORT_TRANS \n" +
                    " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_IMP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' " +
                    " AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    " UNION ALL\n" +
                    " SELECT \n" +
                    " DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'E'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'E'EXPORT_IMPORT_TRANS \n" +
                    " FROM CTVBS_JOB_TEMP I JOIN WEB_JO_EXP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' " +
                    " AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION ALL \n" +
                    "                     SELECT DISTINCT ITEM_KEY,B.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                    "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                    "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  " +
                    " JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                    "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                    "                     TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    " UNION ALL " +
                    "                   SELECT DISTINCT ITEM_KEY,B.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                    "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                    "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  " +
                    " JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                    "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                    "                     TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION  ALL\n" +
                    "                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                    "                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') " +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     UNION  ALL\n" +
                    "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                    "                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                    "                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                    "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                    "                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') " +
                    "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS \n" +
                    "                     ) B " +
                    "                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB AND TRUNC(B.EST_TRUCK_ARRIVE_DATE) = TRUNC(A.DATE_TBS) " +
                    "                     WHERE  TRUNC(DATE_TBS) BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') \n" +
                    "                     ) GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME \n" +
                    "                     ORDER BY DATE_TBS, TIME_ID";
            // The two CTVBS_JOB_TEMP branches take only FCL rows created within the last 29
            // minutes: 29 / 60 / 24 is 29 minutes as a fraction of a day, about 0.0201. They fix
            // IE and EXPORT_IMPORT_TRANS to 'I' for WEB_JO_IMP_DE and to 'E' for WEB_JO_EXP_DE.
            SQL = query;
            pmap = new PSMap();
            // The query holds nine date ranges, each bound as (tgl1, tgl2)
            for (int i = 1; i <= 18; i += 2) {
                // Placeholders are bound strictly by position. i runs 1, 3, ..., 17, so tgl1 lands
                // on 1, 3, ..., 17 and tgl2 on 2, 4, ..., 18. Adding or removing a date range in
                // the query means changing the bound 18 to twice the new number of ranges.
                pmap.putVChar(i, tgl1);
                pmap.putVChar(i + 1, tgl2);
            }
            // The rows are added before the log insert, so a failed insert still returns them,
            // only with status A0001.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Master - Customer");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            // The ET_LOG row is committed only here; the A0001 path returns before reaching this
            // line.
            ps.commit();
            /*Write log [END]*/
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Returning from finally makes this the result on every path, including the early
            // A0001 return and any exception, and the connection is closed before it.
            return obj.toJSONString();
        }
    }

	/**
	 * Returns the scheduler service rows and records the access in ET_LOG; sts_code "00" means
	 * success.
	 */
	public static String SchedulerTbsMaster(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Customer";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			
			String query = "";

			// STATUS 1 maps to 'On Service'. Any other value, including null, maps to 'Off
			// Service'.
			query = " SELECT " + "BLAST_TIME, " + "TO_CHAR(LAST_SEND_TIME,'dd/mm/yyyy hh24:mi')LAST_SEND_TIME, "
					+ "DECODE(STATUS,1,'On Service','Off Service') DESC_STATUS,"
					+ "STATUS  FROM WEB_EMAIL_BLAST_SERVICE WHERE AGENT='TPKS' AND SERVICE ='SCHEDULER_TBS'";

			SQL = query;
			pmap = new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			/* Insert Log Begin */
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Scheduler - TBS");
			pmap.putVChar(3, addr);

			// A failed log insert returns early, but the finally block still closes the
			// connection, and the fetched rows stay in the reply alongside A0001.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			// The commit runs only after the log row is inserted.
			ps.commit();
			/* Insert Log End */
		} catch (Exception e) {
			e.printStackTrace();
			// A parse or query failure leaves "data" unset. Content that is not a JSON object also
			// ends here, as a ClassCastException.
			obj.put("sts_code", "E9999");			
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Returns the active TBS services and records the access in ET_LOG; sts_code "00" means
	 * success.
	 */
	public static String ServiceTbsMaster(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Customer";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			
			String query = "";

			// The filter keeps only STATUS=1 rows, so STATUS_DESC is always 'On' here.
			query = "SELECT "+
					  "SERVICE, "+
					  "SERVICE_DESC, "+
					  "STATUS, "+
					  "DECODE(STATUS,0,'Off','On') STATUS_DESC " +		  
					  "FROM CTVBS_TIME_SERVICE  " +
					  "WHERE  STATUS=1";
			
			SQL = query;
			pmap = new PSMap();
			
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			/* Insert Log Begin */
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Service - TBS");
			pmap.putVChar(3, addr);

			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}
			ps.commit();
			/* Insert Log End */
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");			
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// returning here also swallows any error thrown above
			return obj.toJSONString();
		}
	}

	public static String UpdateTbsMaster(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject();
		Database db = null;

		String cd = "00";
		String SQL = "";

		String whereSQL = "";
		String procName = "UpdateTbsMaster";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);

		try {
			// READ REQUEST DATA
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			Object object = parser.parse(content);
			JSONObject input = (JSONObject) object;

			String addr = Main.trim(input.get("ADDR"));

			String username = Main.trim(input.get("USERNAME"));
			String timeid = Main.trim(input.get("TIMEID"));
			String rifull = Main.trim(input.get("RIFULL"));
			String rifull2 = Main.trim(input.get("RIFULL2"));
			String riempty = Main.trim(input.get("RIEMPTY"));
			String riempty2 = Main.trim(input.get("RIEMPTY2"));
			String difull = Main.trim(input.get("DIFULL"));
			String difull2 = Main.trim(input.get("DIFULL2"));
			String diempty = Main.trim(input.get("DIEMPTY"));
			String diempty2 = Main.trim(input.get("DIEMPTY2"));
			String rdfull = Main.trim(input.get("RDFULL"));
			String rdfull2 = Main.trim(input.get("RDFULL2"));
			String rdempty = Main.trim(input.get("RDEMPTY"));
			String rdempty2 = Main.trim(input.get("RDEMPTY2"));
			String ddfull = Main.trim(input.get("DDFULL"));
			String ddfull2 = Main.trim(input.get("DDFULL2"));
			String ddempty = Main.trim(input.get("DDEMPTY"));
			String ddempty2 = Main.trim(input.get("DDEMPTY2"));
			String catatan = Main.trim(input.get("CATATAN"));

			System.out.println("timeid:" + timeid);

			// ADA Perubahan di RIFULL ****************************************************
			if (!rifull.trim().equalsIgnoreCase(rifull2.trim())) {
				System.out.println("berubah rifull 1");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' AND OI='I' AND FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, rifull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' and OI='I' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, rifull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di RIFULL ****************************************************

			// ADA Perubahan di RIEMPTY ****************************************************
			if (!riempty.trim().equalsIgnoreCase(riempty2.trim())) {
				System.out.println("berubah riempty 2");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' AND OI='I' AND FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, riempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' and OI='I' and FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, riempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di RIEMPTY ****************************************************

			// ADA Perubahan di DIFULL ****************************************************
			if (!difull.trim().equalsIgnoreCase(difull2.trim())) {
				System.out.println("berubah difull 3");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' AND OI='I' AND FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, difull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=?  " +
						"AND IE='I' and OI='I' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, difull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();

			}
			// END ADA Perubahan di DIFULL ****************************************************

			// ADA Perubahan di DIEMPTY ****************************************************
			if (!diempty.trim().equalsIgnoreCase(diempty2.trim())) {
				System.out.println("berubah diempty 4");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' AND OI='I' AND FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, diempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='I' AND OI='I' AND FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, diempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();

			}
			// END ADA Perubahan di DIEMPTY ****************************************************

			// ADA Perubahan di RDFULL ****************************************************
			if (!rdfull.trim().equalsIgnoreCase(rdfull2.trim())) {
				System.out.println("berubah rdfull 5");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' AND OI='D' and FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, rdfull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' AND OI='D' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, rdfull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di RDFULL ****************************************************

			// ADA Perubahan di RDEMPTY ****************************************************
			if (!rdempty.trim().equalsIgnoreCase(rdempty2.trim())) {
				System.out.println("berubah rdempty 6");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='E' and OI='D' and FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, rdempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='E' and OI='D' and FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, rdempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();

			}
			// END ADA Perubahan di RDEMPTY ****************************************************

			// ADA Perubahan di DDFULL ****************************************************
			if (!ddfull.trim().equalsIgnoreCase(ddfull2.trim())) {
				System.out.println("berubah ddfull 7");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='FCL' ";

				pmap = new PSMap();
				pmap.putVChar(1, ddfull);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=?  " +
						"AND IE='I' and OI='D' and FEL='FCL'";

				pmap = new PSMap();
				pmap.putVChar(1, ddfull);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di DDFULL ****************************************************

			// ADA Perubahan di DDEMPTY ****************************************************
			if (!ddempty.trim().equalsIgnoreCase(ddempty2.trim())) {
				System.out.println("berubah ddempty 8");

				// Controll Master Audit
				SQL = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'MASTER'ACTIVITY, ''DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,"
						+ "? NEW_MAX_FEL, " +
						"SYSDATE CRT_TS, " + "?, ? CRT_BY FROM CTVBS_TIME_DAILY_MASTER "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='MTY' ";

				pmap = new PSMap();
				pmap.putVChar(1, ddempty);
				pmap.putVChar(2, catatan);
				pmap.putVChar(3, username);
				pmap.putVChar(4, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return obj.toJSONString();
				}

				ps.commit();

				// Controll Master
				SQL = "UPDATE  CTVBS_TIME_DAILY_MASTER SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=?" +
						" WHERE TIME_ID=? " +
						"AND IE='I' and OI='D' and FEL='MTY'";

				pmap = new PSMap();
				pmap.putVChar(1, ddempty);
				pmap.putVChar(2, username);
				pmap.putVChar(3, timeid);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_MASTER]");
					return obj.toJSONString();
				}

				ps.commit();
			}
			// END ADA Perubahan di DDEMPTY ****************************************************

			obj.put("sts_code", cd);
			obj.put("sts_message", "Success Update TBS Master");

			// LOG
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Update Master - TBS");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}

			ps.commit();
			// End Log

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


	public static String UpdateTbsDaily(String param, HttpServletRequest req) {
		JSONObject result = new JSONObject();
		Database db 		= null;
		String cd			= "00";
		String SQL 			= "";
		String whereSQL 	= "";
		String procName 	= "UpdateTbsMaster";

		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser 	  = new JSONParser();
			JSONObject 	obj 	  = (JSONObject)	parser.parse(param);
			String ADDR 	    	= Main.trim(obj.get("ADDR"));
			String USERNAME			= Main.trim(obj.get("USERNAME"));
			String TIMEID			= Main.trim(obj.get("TIMEID"));
			String RIFULL			= Main.trim(obj.get("RIFULL"));
			String RIFULL2			= Main.trim(obj.get("RIFULL2"));
			String RIEMPTY			= Main.trim(obj.get("RIEMPTY"));
			String RIEMPTY2			= Main.trim(obj.get("RIEMPTY2"));
			String DIFULL			= Main.trim(obj.get("DIFULL"));
			String DIFULL2			= Main.trim(obj.get("DIFULL2"));
			String DIEMPTY			= Main.trim(obj.get("DIEMPTY"));
			String DIEMPTY2			= Main.trim(obj.get("DIEMPTY2"));
			String RDFULL			= Main.trim(obj.get("RDFULL"));
			String RDFULL2			= Main.trim(obj.get("RDFULL2"));
			String RDEMPTY			= Main.trim(obj.get("RDEMPTY"));
			String RDEMPTY2			= Main.trim(obj.get("RDEMPTY2"));
			String DDFULL			= Main.trim(obj.get("DDFULL"));
			String DDFULL2			= Main.trim(obj.get("DDFULL2"));
			String DDEMPTY			= Main.trim(obj.get("DDEMPTY"));
			String DDEMPTY2			= Main.trim(obj.get("DDEMPTY2"));
			String PERIODE			= Main.trim(obj.get("PERIODE"));
			String ADJREMARK		= Main.trim(obj.get("CATATAN"));
			
			System.out.println("timeid:"+TIMEID);
			/* UPDATE RIFULL PERBEDAAN */
			if (!RIFULL.trim().equalsIgnoreCase(RIFULL2.trim())) {
				System.out.println("berubah rifull 1 ");
				System.out.println("new :"+RIFULL );
				System.out.println("old :"+RIFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RIFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						" AND IE='E' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? ";
				
				pmap = new PSMap();
				pmap.putVChar(1, RIFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			/* UPDATE RIEMPTY PERBEDAAN */
			if (!RIEMPTY.trim().equalsIgnoreCase(RIEMPTY2.trim())) {
				System.out.println("berubah riempty 2");
				System.out.println("new :"+RIEMPTY );
				System.out.println("old :"+RIEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RIEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='E' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, RIEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			/* UPDATE DIFULL PERBEDAAN */
			if (!DIFULL.trim().equalsIgnoreCase(DIFULL2.trim())) {
				System.out.println("berubah difull 3");
				System.out.println("new :"+DIFULL );
				System.out.println("old :"+DIFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DIFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=?  " +
						"AND IE='I' and OI='I' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DIFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			//* UPDATE DIEMPTY PERBEDAAN */
			if (!DIEMPTY.trim().equalsIgnoreCase(DIEMPTY2.trim())) {
				System.out.println("berubah diempty 4");
				System.out.println("new :"+DIEMPTY );
				System.out.println("old :"+DIEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DIEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='I' and OI='I' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DIEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			//* UPDATE RDFULL PERBEDAAN */
			if (!RDFULL.trim().equalsIgnoreCase(RDFULL2.trim())) {
				System.out.println("berubah rdfull 5");
				System.out.println("new :"+RDFULL );
				System.out.println("old :"+RDFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1  "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RDFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='E' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, RDFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			//* UPDATE RDEMPTY PERBEDAAN */
			if (!RDEMPTY.trim().equalsIgnoreCase(RDEMPTY2.trim())) {
				System.out.println("berubah rdempty 6");
				System.out.println("new :"+RDEMPTY );
				System.out.println("old :"+RDEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='E' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1 "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, RDEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE  CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='E' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, RDEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			//* UPDATE DDFULL PERBEDAAN */
			if (!DDFULL.trim().equalsIgnoreCase(DDFULL2.trim())) {
				System.out.println("berubah ddfull 7");
				System.out.println("new :"+DDFULL );
				System.out.println("old :"+DDFULL2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1  "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DDFULL);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=?  " +
						"AND IE='I' and OI='D' and FEL='FCL' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DDFULL);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			//* UPDATE DDEMPTY PERBEDAAN */
			if (!DDEMPTY.trim().equalsIgnoreCase(DDEMPTY2.trim())) {
				System.out.println("berubah ddempty 8");
				System.out.println("new :"+DDEMPTY );
				System.out.println("old :"+DDEMPTY2);
				SQL="INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "SELECT 'DAILY' ACTIVITY, DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, IE, OI, FEL, MAX_FEL ,? NEW_MAX_FEL, SYSDATE CRT_TS, "
						+ "?, ? CRT_BY "
						+ "FROM CTVBS_TIME_DAILY "
						+ "WHERE TIME_ID=? AND IE='I' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=? AND ROWNUM=1  "; 
				
				pmap = new PSMap();
				pmap.putVChar(1, DDEMPTY);
				pmap.putVChar(2, ADJREMARK);
				pmap.putVChar(3, USERNAME);
				pmap.putVChar(4, TIMEID);
				pmap.putVChar(5, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY_AUDIT]");
					return result.toJSONString();
				}
				ps.commit();
				
				SQL = "UPDATE CTVBS_TIME_DAILY SET MAX_FEL=? ," +
						" CRT_TS=SYSDATE,CRT_BY=? WHERE TIME_ID=? " +
						"AND IE='I' and OI='D' and FEL='MTY' AND TO_CHAR(DATE_TBS,'dd/mm/yyyy')=?";
				
				pmap = new PSMap();
				pmap.putVChar(1, DDEMPTY);
				pmap.putVChar(2, USERNAME);
				pmap.putVChar(3, TIMEID);
				pmap.putVChar(4, PERIODE);
				if (!ps.processDML(SQL, pmap)) {
					result.put("sts_code", "A0001");
					result.put("sts_message", "Error when update data.[CTVBS_TIME_DAILY]");
					return result.toJSONString();
				}
				ps.commit();	
			}
			
			result.put("sts_code", cd);
			result.put("sts_message", "Success Update TBS Daily");
			
			
			/* INSERT LOG */
			SQL = "INSERT INTO ET_LOG (" +
					"USER_ID,PROGRAM,IP_ADDR" +
					")VALUES (?,?,?) ";
			
			pmap = new PSMap();
			pmap.putVChar(1, USERNAME);
			pmap.putVChar(2, "Update TBS - Daily");
			pmap.putVChar(3, ADDR );
			
			if (!ps.processDML(SQL, pmap)) {
				result.put("sts_code", "A0001");
				result.put("sts_message", "Error when insert [ET_LOG]");
				return result.toJSONString();
			}
			ps.commit();
			
			
		} catch(Exception e) {
			e.printStackTrace();
			result.put("sts_code", "E9999");
			result.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
			// always answer with the status JSON, even when something else was thrown
			return result.toJSONString();
		}
	}

/*==================================================TBS Scheduler ===================================================== */
	    @SuppressWarnings("unchecked")
		public static String UpdateSchedulerTbs(String req,HttpServletRequest request) {
		  JSONObject obj = new JSONObject();
		  Database 	 db = null;
		  String     cd = "00";
		  String     SQL = "";
		  String WhereSQL = "";
		  String 	procName ="UpdateSchedulerTbs";
		  
		  db = Main.createAndConnectDB();
		  PS ps = new PS(db, true);     
		  ps.setShowSQL(true);     
		  
		  try {	
			  	PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse(req);				
				String addr		 	= Main.trim(json.get("ADDR"));
				String username 	= Main.trim(json.get("USERNAME"));
				String daytbs 		= Main.trim(json.get("DAYTBS"));	
				String catatan 		= Main.trim(json.get("CATATAN"));
				
				String eMsg = ""; 			
				int int_MIN_PASSWORD_LEN = 7;
				String query = "";
				int notes= catatan.length();
				if (notes<int_MIN_PASSWORD_LEN) { 
			    	eMsg = "Notes harus jelas";
			    	obj.put("sts_code", cd);
					obj.put("sts_message", eMsg);	
					obj.toJSONString();
			    	return obj.toJSONString();				
			    }	
			    
			    SQL  = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "VALUES (?,(SELECT BLAST_TIME FROM WEB_EMAIL_BLAST_SERVICE WHERE AGENT='TPKS' AND SERVICE ='SCHEDULER_TBS'),?,SYSDATE,?,?) ";
					
				pmap = new PSMap();
				pmap.putVChar(1, "SCHEDULER");
				pmap.putVChar(2, daytbs);
				pmap.putVChar(3, catatan);								
				pmap.putVChar(4, username);	
				
				                    
				if (!ps.processDML(SQL, pmap)) {
			      obj.put("sts_code", "A0001");
			      obj.put("sts_message", "Error when insert [CTVBS_TIME_DAILY_AUDIT]");	
			      obj.toJSONString();
			      return obj.toJSONString();				
			    }
			    
			    
			    	    
				SQL ="UPDATE WEB_EMAIL_BLAST_SERVICE "
						+ "SET BLAST_TIME=? "
						+ "WHERE AGENT='TPKS' AND SERVICE ='SCHEDULER_TBS'";						
				pmap = new PSMap();					
				pmap.putVChar(1, daytbs);
				if (!ps.processDML(SQL, pmap)) {				  
					obj.put("sts_code", "A0001");				
					obj.put("sts_message", "Error when update data.[WEB_EMAIL_BLAST_SERVICE]");				
	    	        obj.toJSONString();
	    	        return obj.toJSONString();
				}else{
					ps.commit();
			}					    
				
				     
				cd = "00";
			    obj.put("sts_code", cd);
			    obj.put("sts_message", "Success Update Customer");				    	    					
								
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Master - TBS");
				pmap.putVChar(3, addr);
									
				if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");	
				obj.toJSONString();
				return obj.toJSONString();					
				}else{
				ps.commit();
				}					
			
	    }catch (Exception ex) {
		  ex.printStackTrace();
		  obj.put("sts_code", "E9999");
	      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	 	}finally{
	     if (db != null) db.close(); 
	    }	    
	    return obj.toJSONString();
		}

	
	/*==================================================TBS Operation ===================================================== */
	    @SuppressWarnings("unchecked")
		public static String UpdateServiceTbs(String req,HttpServletRequest request) {
		  JSONObject obj = new JSONObject();
		  Database 	 db = null;
		  String     cd = "00";
		  String     SQL = "";
		  String WhereSQL = "";
		  String 	procName ="UpdateServiceTbs";
		  
		  db = Main.createAndConnectDB();
		  PS ps = new PS(db, true);     
		  ps.setShowSQL(true);     
		  
		  try {	
			  	PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse(req);				
				String addr		 	= Main.trim(json.get("ADDR"));
				String username 	= Main.trim(json.get("USERNAME"));
				String service 		= Main.trim(json.get("SERVICE"));	
				String catatan 		= Main.trim(json.get("CATATAN"));
				
				String eMsg = ""; 			
				int int_MIN_PASSWORD_LEN = 7;
				String query = "";
				int notes= catatan.length();
				if (notes<int_MIN_PASSWORD_LEN) { 
			    	eMsg = "Notes harus jelas";
			    	obj.put("sts_code", cd);
					obj.put("sts_message", eMsg);	
					obj.toJSONString();
			    	return obj.toJSONString();				
			    }	
			    
				SQL  = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
							+ "VALUES (?,(SELECT SERVICE FROM  CTVBS_TIME_SERVICE WHERE SERVICE <>?),?,SYSDATE,?,?) ";
					
				pmap = new PSMap();
				pmap.putVChar(1, "SERVICE");
				pmap.putVChar(2, service);
				pmap.putVChar(3, service);
				pmap.putVChar(4, catatan);								
				pmap.putVChar(5, username);	
				
				
				
					 
					    
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CTVBS_TIME_DAILY_AUDIT]");	
				    obj.toJSONString();
				    return obj.toJSONString();				
				}	
	    
				SQL ="UPDATE CTVBS_TIME_SERVICE SET STATUS=1 WHERE SERVICE=? ";						
				pmap = new PSMap();					
				pmap.putVChar(1, service);
				if (!ps.processDML(SQL, pmap)) {				  
					obj.put("sts_code", "A0001");				
					obj.put("sts_message", "Error when update data.[WEB_EMAIL_BLAST_SERVICE]");				
	    	        obj.toJSONString();
	    	        return obj.toJSONString();
				}else{
					ps.commit();
				}					    				
				SQL ="UPDATE CTVBS_TIME_SERVICE SET STATUS=0 WHERE SERVICE<>? ";						
				pmap = new PSMap();					
				pmap.putVChar(1, service);
				if (!ps.processDML(SQL, pmap)) {				  
					obj.put("sts_code", "A0001");				
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_SERVICE]");				
	    	        obj.toJSONString();
	    	        return obj.toJSONString();
				}else{
					ps.commit();					
				}					    				     
				cd = "00";
			    obj.put("sts_code", cd);
			    obj.put("sts_message", "Success Update Service");				    	    					
								
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Service - TBS");
				pmap.putVChar(3, addr);
									
				if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");	
				obj.toJSONString();
				return obj.toJSONString();					
				}else{
				ps.commit();
				}					
			
	    }catch (Exception ex) {
		  ex.printStackTrace();
		  obj.put("sts_code", "E9999");
	      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	 	}finally{
	     if (db != null) db.close(); 
	    }	    
	    return obj.toJSONString();
		}

	
	/*===========================================TBS Receiving================================================ */
	    public static String TbsReceivingSelect(String req) {
		  JSONObject obj = new JSONObject();
		  Database 	 db = null;
		  String     cd = "00";
		  String     SQL = "";
		  String WhereSQL = "";
		  String 	procName ="TbsReceivingSelect";
		  
		  db = Main.createAndConnectDB();
		  PS ps = new PS(db, true);     
		  ps.setShowSQL(true);     
		  
		  try {	
			  	PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse(req);				
				String addr		 	= Main.trim(json.get("ADDR"));
				String username 	= Main.trim(json.get("USERNAME"));
				String tgl1 		= Main.trim(json.get("TGL1"));	
				System.out.println("=============================================");
				System.out.println("=========== Tbs Receiving Select ===========");
				System.out.println("Tanggal = "+tgl1);
				System.out.println("=============================================");
				
				int int_MIN_PASSWORD_LEN = 7;
				String query = "";
				
				//Ada Filter By Tanggal
				if (!tgl1.trim().equalsIgnoreCase("")) {
					query = 
							"SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
							+ "FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
							+ "FROM ctvbs_time a\n"
							+ "WHERE oi = 'I' AND FEL = 'FCL') a\n"
							+ "WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"
							+ "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
							+ "TO_CHAR (SYSDATE, 'hh24mi'))\n"
							+ "OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n"
							+ "ORDER BY TIME_ID";
						
				}else{					
					query = 
						"SELECT TIME_ID,\n"
						+"START_TIME,\n"
						+"UNTIL_TIME\n"
						+"FROM (SELECT \n"
						+"TIME_ID,\n"
						+"START_TIME,\n"
						+"UNTIL_TIME\n"
						+"FROM ctvbs_time a\n"
						+"WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+"WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"
						+"AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+"TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+"OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"
						+"ORDER BY TIME_ID";	
				}				
				SQL  = query;
			    pmap = new PSMap();
			    // the date filter query binds the date twice
			    if (!tgl1.trim().equalsIgnoreCase("")) {
			    	pmap.putVChar(1, tgl1);
			    	pmap.putVChar(2, tgl1);
			    }
			    obj.put("data", ps.getJSONArray(SQL, pmap));				    	    						    
			    
			    cd = "00";
			    obj.put("sts_code", cd);
			    obj.put("sts_message", "Suceess Add Data!");					    	    		
								
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Receiving");
				pmap.putVChar(3, addr);
				                    
				if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");	
				obj.toJSONString();
				return obj.toJSONString();					
				}else{
				ps.commit();
				}	
			}catch (Exception ex) {
			  ex.printStackTrace();
			  obj.put("sts_code", "E9999");
		      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		 	}finally{
	     if (db != null) db.close(); 
	    }	    
	    return obj.toJSONString();
	}
	
	    public static String TbsReceivingColor(String req) {
			  JSONObject obj = new JSONObject();
			  Database 	 db = null;
			  String     cd = "00";
			  String     SQL = "";			 
			  String WhereSQL = "";
			  String 	procName ="TbsReceivingColor";
			  
			  db = Main.createAndConnectDB();
			  PS ps = new PS(db, true);     
			  ps.setShowSQL(true);     
			  
			  try {	
				  	PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject json = (JSONObject) parser.parse(req);				
					String addr		 	= Main.trim(json.get("ADDR"));
					String username 	= Main.trim(json.get("USERNAME"));					
					System.out.println("=============================================");
					System.out.println("============ Tbs Receiving Color ============");
					System.out.println("=============================================");
					
					SQL = "select descr from SYS_CODES_LOCAL \n"
							+ "where code_tp='TBS' and code_ref='RCV'";
					pmap = new PSMap();
					obj.put("data", ps.getJSONArray(SQL, pmap));				    	    						    
				    
				    cd = "00";
				    obj.put("sts_code", cd);
				    obj.put("sts_message", "Suceess Add Data!");					    	    		
									
					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "TBS - Receiving");
					pmap.putVChar(3, addr);
					                    
					if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");	
					obj.toJSONString();
					return obj.toJSONString();					
					}else{
					ps.commit();
					}	
				}catch (Exception ex) {
				  ex.printStackTrace();
				  obj.put("sts_code", "E9999");
			      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			 	}finally{
		     if (db != null) db.close(); 
		    }	    
		    return obj.toJSONString();
		}
	    
	    public static String TbsReceivingColorEdit(String req) {
			  JSONObject obj = new JSONObject();
			  Database 	 db = null;
			  String     cd = "00";
			  String     SQL = "";			 
			  String WhereSQL = "";
			  String 	procName ="TbsReceivingColorEdit";
			  
			  db = Main.createAndConnectDB();
			  PS ps = new PS(db, true);     
			  ps.setShowSQL(true);     
			  
			  try {	
				    PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject json = (JSONObject) parser.parse(req);				
					String addr		 	= Main.trim(json.get("ADDR"));
					String username 	= Main.trim(json.get("USERNAME"));	
					System.out.println("=============================================");
					System.out.println("========== Tbs Receiving Color Edit ==========");
					System.out.println("=============================================");
					
					String COLOR = Main.trim(json.get("COLOR"));	
					System.out.println("COLOR Update = "+COLOR);
					
					System.out.println("Proses Delete =========");					
					
					SQL = "DELETE from SYS_CODES_LOCAL \n"
							+ "where code_tp='TBS' and code_ref='RCV'";
					pmap = new PSMap();
					if (!ps.processDML(SQL, pmap)) {
						  obj.put("sts_code", "A0001");
						  obj.put("sts_message", "Error when Update [TBS - Receiving]");  
						  obj.toJSONString();
						  return obj.toJSONString();
						}else{
						ps.commit();
					}			
					System.out.println("Delete berhasil =========");
					
					System.out.println("Proses Insert  =========");
					
					SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
							+ "VALUES ('TBS', 'RCV', ?, Sysdate, 'ADMIN')";
					pmap.putVChar(1, COLOR);
					
					if (!ps.processDML(SQL, pmap)) {
						  obj.put("sts_code", "A0001");
						  obj.put("sts_message", "Error when insert [TBS - Receiving]");  
						  obj.toJSONString();
						  return obj.toJSONString();
						}
					System.out.println("Insert berhasil =========");					
					
					System.out.println("==========================");
									
					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "TBS - Receiving");
					pmap.putVChar(3, addr);
					                    
					if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");	
					obj.toJSONString();
					return obj.toJSONString();					
					}else{
					ps.commit();
					}	
				}catch (Exception ex) {
				  ex.printStackTrace();
				  obj.put("sts_code", "E9999");
			      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			 	}finally{
		     if (db != null) db.close(); 
		    }	    
		    return obj.toJSONString();
		}


	/**
	 * Builds the TBS receiving report for one truck-arrival date from the JSON body. It returns
	 * per-slot, vessel, port, I_D and type counts of FCL and MTY boxes by size (20, 40, 45), plus
	 * a final TOTAL row, then writes an ET_LOG entry. The result is always a JSON string with
	 * sts_code and sts_message.
	 */
	public static String TbsDetailReceiving(String content, HttpServletRequest request){
		JSONObject obj = new JSONObject();
		Database db=null;		
		String cd ="00";
		
		String SQL="";
		String whereSQL = "";
		String procName = "TbsDetailReceiving";

		db=Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
	
			System.out.println("=============================================");	
			System.out.println("=========== Tbs Detail Receiving ===========");	
			System.out.println("=============================================");
			
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			// A supplied date in dd/MM/yyyy form is rewritten as yyyyMMdd to match
			// to_char(est_truck_arrive_date,'YYYYMMDD'). If parsing fails, the exception is only
			// printed, and the raw text is bound unchanged.
			if(!(tgl1.trim().equalsIgnoreCase(""))) {
			
			// Format input tanggal jika ada
			 SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
		     SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");
		     
		     try {
		         Date date = inputFormat.parse(tgl1);
		         tgl1 = outputFormat.format(date);
		         
		     } catch (Exception e) {
		         e.printStackTrace();
		     }
			} else {
				// current date
				LocalDate today = LocalDate.now();
				
				// format date
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
				String tanggal = today.format(formatter);
				
				tgl1 = tanggal;
			}
			System.out.println("tanggal = " + tgl1);
			
			// filter slot jam
			String getSlot = "";
			String slot = Main.trim(jSONObject.get("SLOT"));
			// An empty SLOT becomes "ALL". Every later branch tests for "ALL", so this marker is
			// what selects the unfiltered query shape.
			if(!(slot.trim().equalsIgnoreCase(""))) {
				getSlot = "WHERE SLOT_JAM=? ";
			} else {
				slot = "ALL";
				getSlot = "";
			}
			System.out.println("slot / jam = " + slot);
			
			// filter vessel name
			String vessel = Main.trim(jSONObject.get("VESSEL"));
			String getVessel = "";
			if(!(vessel.trim().equalsIgnoreCase(""))) {
				getVessel = "AND VES_NAME=? ";
			} else {
				getVessel = "";
			}
			System.out.println("vessel = " + getVessel);
			
			// filter pod
			String pod = Main.trim(jSONObject.get("POD"));
			String getPOD = "";
			if(!(pod.trim().equalsIgnoreCase(""))) {
				// The column prefix depends on where the fragment lands. Outside the subquery only
				// the unqualified aliased column exists, while inside it b.disch_port must be
				// qualified.
				if(!(slot.trim().equalsIgnoreCase("ALL"))) {
					getPOD = "AND DISCH_PORT=? ";
				} else {
					getPOD = "AND B.DISCH_PORT=? ";
				}
			} else {
				getPOD = "";
			}
			System.out.println("pod = " + getPOD);
			
			// filter type
			String type = Main.trim(jSONObject.get("TYPE"));
			String getType = "";
			if(!(type.trim().equalsIgnoreCase(""))) {
				if(!(slot.trim().equalsIgnoreCase("ALL"))) {
					getType = "AND CTR_TYPE=? ";
				} else {
					getType = "AND B.CTR_TYPE=? ";
				}
			} else {
				getType = "";
			}
			System.out.println("type = " + getType);

			// filter i_d
			String i_d = Main.trim(jSONObject.get("I_D"));
			String getI_d = "";
			if(!(i_d.trim().equalsIgnoreCase(""))) {
				if(!(slot.trim().equalsIgnoreCase("ALL"))) {
					getI_d = "AND OCEAN_INTERISLAND=? ";
				} else {
					getI_d = "AND OCEAN_INTERISLAND=? ";
				}
			} else {
				getI_d = "";
			}
			System.out.println("i_d = " + getI_d);	
			
			System.out.println("==========================");
			int imap = 7;
			
			/*==========================
			 * 
			 * 	   QUERY UTAMA
			 *   
			 ==========================*/
			String query = "";
			// With a slot chosen, the filters are applied outside the innermost subquery, starting
			// with "WHERE SLOT_JAM=?". The vessel, POD, type and I_D fragments therefore begin
			// with AND and rely on getSlot always being set in this branch.
			if(!(slot.trim().equalsIgnoreCase("ALL"))) {
				System.out.println("pilih slot");
				query = "SELECT \n"
						+ "SLOT_JAM, VES_NAME, VES_ID, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
						+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
						+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type, \n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "and to_char(a.est_truck_arrive_date,'YYYYMMDD')= ?\n"
						+ ") \n"
						+ getSlot+getVessel+getPOD+getType+getI_d
						+ "GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type \n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type \n"
						// TOTAL
						+ "UNION ALL\n"
						+ "SELECT \n"
						+ "'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
						+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT \n"
						+ "'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
						+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type, \n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "and to_char(a.est_truck_arrive_date,'YYYYMMDD')= ?\n"
						+ ") \n"
						+ getSlot+getVessel+getPOD+getType+getI_d
						+ "GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type"
						+ "";
				
			} else {
				System.out.println("default");
				// Without a slot, the filters are appended straight after the date condition
				// inside the innermost subquery. The alias b is visible there, so POD and type use
				// the B. prefix.
				query = "SELECT \n"
						+ "SLOT_JAM, VES_NAME, VES_ID, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
						+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
						+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"
						+ getVessel+getPOD+getType+getI_d
						+ ") GROUP by slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						// TOTAL
						+ "UNION ALL\n"
						+ "SELECT 'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE,\n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45,\n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT 'TOTAL'SLOT_JAM, ''VES_NAME, ''VES_ID, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE,\n"
						+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45,\n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT \n"
						+ "SLOT_JAM, VES_NAME, VES_ID, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
						+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
						+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
						+ "SUM(BOX)BOX\n"
						+ "FROM (\n"
						+ "SELECT slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
						+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
						+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
						+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
						+ "count(*) box\n"
						+ "FROM (\n"
						+ "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
						+ "ves_name, b.ves_id, b.disch_port, ocean_interisland, b.ctr_type, b.ctr_size, b.ctr_status\n"
						+ "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
						+ "JOIN invoice_header c on b.bat_no  = c.order_no \n"
						+ "LEFT JOIN item e on a.container_key = e.item_key  \n"
						+ "WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
						+ "        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"
						+ getVessel+getPOD+getType+getI_d
						+ ") GROUP by slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type \n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ ") GROUP BY slot_jam, ves_name, ves_id, disch_port, ocean_interisland, ctr_type\n"
						+ "ORDER BY slot_jam, ves_id, ves_name, disch_port, ocean_interisland, ctr_type"
						+ "";
			}

			SQL= query;

			pmap = new PSMap();
			// the date and the filters appear twice: once for the detail rows, once for the total row
			int idx = 1;
			// Binding order must follow the SQL text: the date first, then the slot, vessel, POD,
			// type and I_D values, in the same order their fragments are concatenated. A value is
			// bound only when its fragment is non-empty. For example, a slot plus a vessel gives
			// three values per pass, at indexes 1 to 6.
			for (int pass = 0; pass < 2; pass++) {
				pmap.putVChar(idx++, tgl1);
				if (!getSlot.equals("")) pmap.putVChar(idx++, slot);
				if (!getVessel.equals("")) pmap.putVChar(idx++, vessel);
				if (!getPOD.equals("")) pmap.putVChar(idx++, pod);
				if (!getType.equals("")) pmap.putVChar(idx++, type);
				if (!getI_d.equals("")) pmap.putVChar(idx++, i_d);
			}
			// The rows are put before the log insert. An error code set later is returned
			// alongside data that has already been filled.
			obj.put("data", ps.getJSONArray(SQL,pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// The log row records the caller's USERNAME and ADDR from the request body under the
			// program label "TBS - Receiving".
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1,username);
			pmap.putVChar(2,"TBS - Receiving");
			pmap.putVChar(3, addr);

			// If the insert reports failure, the method returns A0001 without committing.
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			// The commit happens only after the log insert succeeds, so a failed request leaves no
			// log row committed here.
			ps.commit();
			
		}catch(Exception e){
			// Any failure, including unparseable JSON, ends up here with E9999. The message text
			// comes from Commons using the same PS.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));

		}finally{
			// The return in finally always wins. It replaces the earlier return and discards any
			// exception thrown in the block, so callers never see an exception from this method.
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}


	/**
	 * Lists the I/FCL time slots for TGL1, or for today when it is empty, and logs the call.
	 * Returns JSON with data, sts_code and sts_message.
	 */
	public static String TbsDetailReceivingSelect(String content) {
		JSONObject obj = new JSONObject();
		Database db 	= null;
		String cd 		= "00";
		String SQL		= "";
		String whereSQL			    = "";
		String procName 			= "TbsDetailReceivingSelect";
		db = Main.createAndConnectDB();
		PS ps  = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr 		= Main.trim(jSONObject.get("ADDR"));
			String username 	= Main.trim(jSONObject.get("USERNAME"));
			String tgl1		 	= Main.trim(jSONObject.get("TGL1"));
			
			System.out.println("=============================================");
			System.out.println("======== Tbs Detail Receiving Select ========");
			System.out.println("Tanggal = " + tgl1);
			System.out.println("=============================================");
	
			
			int imap  = 7;
			String query = "";
			// An empty TGL1 picks the query with no placeholders, so the bind count below must
			// follow the same flag.
			boolean hasDate = !tgl1.trim().equalsIgnoreCase("");
			if(hasDate){
				// Both placeholders take TGL1 as DD/MM/YYYY. If that date is today, only slots
				// whose until_time passes the current hh24mi test are kept. Any other date returns
				// every I/FCL slot.
				query = 	"SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
					 + "FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
					 + "FROM ctvbs_time a\n"
					 + "WHERE oi = 'I' AND FEL = 'FCL') a\n"
					 + "WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"
					 + "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
					 + "TO_CHAR (SYSDATE, 'hh24mi'))\n"
					 + "OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n" 
					 + "ORDER BY TIME_ID";
			}else{
				// SYSDATE is compared with itself, so only the today branch can match and the time
				// filter always applies.
				query	= "SELECT TIME_ID,\n"
						+ "START_TIME,\n"
						+ "UNTIL_TIME\n"
						+ "FROM (SELECT \n"
						+ "TIME_ID,\n"
						+ "START_TIME,\n"
						+ "UNTIL_TIME\n"
						+ "FROM ctvbs_time a\n"
						+ "WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+ "WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"
						+ "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+ "TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+ "OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"
						+ "ORDER BY TIME_ID";
			}
				SQL = query;
				pmap = new PSMap();
				// Binds are added only for the dated query. The undated one has no "?" to fill.
				if (hasDate) {
					pmap.putVChar(1, tgl1);
					pmap.putVChar(2, tgl1);
				}
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Receiving");
			pmap.putVChar(3, addr);
			// If the log insert fails, the reply drops the "00" status but still carries the
			// already fetched data, and nothing is committed.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
			    obj.put("sts_message", "Error when insert [CFS_LOG]");
			    return obj.toJSONString();
			};
			// This commit covers only the ET_LOG row.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));		
		} finally {
		    // Runs on every path, including the early returns above.
		    if (db !=null) db.close();
		}
		return obj.toJSONString();
	}
	
	/**
	 * Reads the receiving colour stored under TBS/RCV, which TbsDetailReceivingColorEdit writes,
	 * and logs the call.
	 */
	public static String TbsDetailReceivingColor(String content) {
		JSONObject obj = new JSONObject();
		Database db 	= null;
		String cd 		= "00";
		String SQL		= "";
		String whereSQL			    = "";
		String procName 			= "TbsDetailReceivingColor";
		db = Main.createAndConnectDB();
		PS ps  = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr 		= Main.trim(jSONObject.get("ADDR"));
			String username 	= Main.trim(jSONObject.get("USERNAME"));
		
			System.out.println("=============================================");
			System.out.println("==== Tbs Detail Receiving Color ====");
			System.out.println("=============================================");
	
			SQL = 	"select descr from SYS_CODES_LOCAL \n"
				+ "where code_tp='TBS' and code_ref='RCV'";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));				
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Receiving");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
			    obj.put("sts_message", "Error when insert [CFS_LOG]");
			    return obj.toJSONString();
			};
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));		
		} finally {
		    if (db !=null) db.close();
		}
		return obj.toJSONString();
	}
	
	/**
	 * Replaces the TBS/RCV row with COLOR by deleting every such row, then inserting one.
	 */
	public static String TbsDetailReceivingColorEdit(String content) {
		JSONObject obj = new JSONObject();
		Database db 	= null;
		String cd 		= "00";
		String SQL		= "";
		String whereSQL			    = "";
		String procName 			= "TbsDetailReceivingColorEdit";
		db = Main.createAndConnectDB();
		PS ps  = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

			String addr 		= Main.trim(jSONObject.get("ADDR"));
			String username 	= Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("=============================================");
			System.out.println("====== Tbs Detail Receiving Color Edit ======");
			System.out.println("=============================================");
	
			String color	 	= Main.trim(jSONObject.get("COLOR"));
			
			System.out.println("COLOR Update = " + color);

			System.out.println("Proses Delete =========");
			SQL = "DELETE from SYS_CODES_LOCAL \n"
				+ "where code_tp='TBS' and code_ref='RCV'";
			pmap = new PSMap();

			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when Update [TBS - Receiving]");
				return obj.toJSONString();
			};
			// The delete is committed here on its own, before the insert runs.
			ps.commit();
			System.out.println("Delete berhasil =========");
			
			System.out.println("Proses Insert  =========");
			SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
				+ "VALUES ('TBS', 'RCV', ?, Sysdate, 'ADMIN')";
			pmap = new PSMap();
			pmap.putVChar(1, color);
						
			// The new row is committed only by the final commit, together with the log row.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [TBS - Receiving]");
				return obj.toJSONString();
			};
			System.out.println("Insert berhasil =========");
			System.out.println("==========================");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Receiving");
			pmap.putVChar(3, addr);
			
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
			    obj.put("sts_message", "Error when insert [CFS_LOG]");
			    return obj.toJSONString();
			};
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));		
		} finally {
		    if (db !=null) db.close();
		}
		return obj.toJSONString();
	}

    /**
     * Builds the TBS delivery report of container counts per delivery slot and stack for one day. It
     * also records each request in ET_LOG.
     */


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


     /**
      * Returns the I/FCL delivery time slots under "data", limited by the TGL1 date when one is
      * given, and logs the call to ET_LOG.
      */
     static public String TbsDeliverySelect(String content){
         JSONObject obj = new JSONObject();
         Database db=null;
          String cd="00";
          String SQL="";
          String whereSQL="";
          String procName="TbsDeliverySelect";
         db = Main.createAndConnectDB();
         PS ps = new PS(db, true);
         ps.setShowSQL(true);
         try{
              PSMap pmap = new PSMap();
              JSONParser parser = new JSONParser();   
              
              //Get Input Data
              JSONObject jo = (JSONObject) parser.parse(content);
              String addr         = Main.trim(jo.get("ADDR"));    
              String username     = Main.trim(jo.get("USERNAME"));
              String tgl1     = Main.trim(jo.get("TGL1"));
              System.out.println("=============================================");
              System.out.println("============ Tbs Delivery Select ============");
              
              System.out.println("Tanggal = "+ tgl1);
              System.out.println("=============================================");
            
             //for where begin here
             int imap = 7;
             String strselect="";
            
             // An empty TGL1 selects the query without placeholders.
             boolean hasDate = !tgl1.trim().equalsIgnoreCase("");
             if (hasDate) {
              // Both placeholders take TGL1 as DD/MM/YYYY. When it equals today, only slots that
              // pass the until_time check against the current hh24mi time remain. Any other date
              // returns every I/FCL slot.
              strselect =
             "SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"+
             "FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"+
             "FROM ctvbs_time a\n"+
             "WHERE oi = 'I' AND FEL = 'FCL') a\n"+
            "WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"+
            "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"+
            "TO_CHAR (SYSDATE, 'hh24mi'))\n"+
            "OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n"+
            "ORDER BY TIME_ID";
             } else {
              // TRUNC(SYSDATE) = TRUNC(SYSDATE) is always true and the OR branch is always false.
              // So without a date this keeps only the rows the date query keeps for today.
              strselect =
             "SELECT TIME_ID,\n"+
             "START_TIME,\n"+
             "UNTIL_TIME\n"+
             "FROM (SELECT \n"+
             "TIME_ID,\n"+
             "START_TIME,\n"+
             "UNTIL_TIME\n"+
             "FROM ctvbs_time a\n"+
             "WHERE oi = 'I' AND FEL = 'FCL') a\n"+
            "WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"+
            "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"+
            "TO_CHAR (SYSDATE, 'hh24mi'))\n"+
            "OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"+
            "ORDER BY TIME_ID";
             }
             //for where end here
             
              SQL = strselect;
              
              pmap = new PSMap();
              // Only the date query has placeholders, so the other query runs with an empty map.
              if (hasDate) {
                  // the date is bound as a parameter, not pasted into the SQL
                  pmap.putVChar(1, tgl1);
                  pmap.putVChar(2, tgl1);
              }
              obj.put("data", ps.getJSONArray(SQL, pmap));
              obj.put("sts_code", cd);
              obj.put("sts_message", "Suceess Add Data!");
            
             // ====================================================================
             //  Log Transaction
             // ====================================================================
              SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
                  
              pmap = new PSMap();
              pmap.putVChar(1, username);
              // All three methods log under the same PROGRAM name, so ET_LOG rows do not tell them
              // apart.
              pmap.putVChar(2, "TBS - Delivery");
              pmap.putVChar(3, addr);
              // sts_code is already "00" here. A failed log insert overwrites it with A0001 but
              // leaves the fetched data in the reply.
              if(ps.processDML(SQL, pmap) == false) {
                  cd = "A0001";
                  obj.put("sts_code", cd);
                  obj.put("sts_message","Error when insert [CFS_LOG]");
                  return obj.toJSONString();
              }
              ps.commit();
              //End Log Transaction
         } catch (Exception e){
              //Get message from error
              e.printStackTrace();
              // Any failure ends here with E9999 and a message looked up through ps, including
              // content that does not parse or is not a JSON object.
              cd = "E9999";
              obj.put("sts_code", cd);
              obj.put("sts_message", Commons.getErrorMessage(ps, cd));
              
               return obj.toJSONString();
          }finally{
              // Runs for every return above, including the early error returns.
              if (db!=null) db.close();
          }        
          return obj.toJSONString();
     }    
     
     /**
      * Returns the descr of the TBS/DLV rows in SYS_CODES_LOCAL under "data" and logs the call to
      * ET_LOG.
      */
     static public String TbsDeliveryColor(String content){
         JSONObject obj = new JSONObject();
         Database db=null;
          String cd="00";
          String SQL="";
          String whereSQL="";
          String procName="TbsDeliveryColor";
         db = Main.createAndConnectDB();
         PS ps = new PS(db, true);
         ps.setShowSQL(true);
         try{
              PSMap pmap = new PSMap();
              JSONParser parser = new JSONParser();   
              
              //Get Input Data
              JSONObject jo = (JSONObject) parser.parse(content);
              String addr         = Main.trim(jo.get("ADDR"));    
              String username     = Main.trim(jo.get("USERNAME"));
              System.out.println("=============================================");
              System.out.println("============ Tbs Delivery Color ============");
              
              System.out.println("=============================================");
            
             SQL = "select descr from SYS_CODES_LOCAL \n" +
                        "where code_tp='TBS' and code_ref='DLV'";
              
              pmap = new PSMap();
              obj.put("data", ps.getJSONArray(SQL, pmap));
              obj.put("sts_code", cd);
              obj.put("sts_message", "Suceess Add Data!");
            
             // ====================================================================
             //  Log Transaction
             // ====================================================================
              SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
                  
              pmap = new PSMap();
              pmap.putVChar(1, username);
              pmap.putVChar(2, "TBS - Delivery");
              pmap.putVChar(3, addr);
              if(ps.processDML(SQL, pmap) == false) {
                  cd = "A0001";
                  obj.put("sts_code", cd);
                  obj.put("sts_message","Error when insert [CFS_LOG]");
                  return obj.toJSONString();
              }
              ps.commit();
              //End Log Transaction
         } catch (Exception e){
              //Get message from error
              e.printStackTrace();
              cd = "E9999";
              obj.put("sts_code", cd);
              obj.put("sts_message", Commons.getErrorMessage(ps, cd));
              
               return obj.toJSONString();
          }finally{
              if (db!=null) db.close();
          }        
          return obj.toJSONString();
     }    
    
      /**
       * Replaces the stored TBS/DLV color with the COLOR value from the request and logs the call
       * to ET_LOG.
       */
      static public String TbsDeliveryColorEdit(String content){
         JSONObject obj = new JSONObject();
         Database db=null;
          String cd="00";
          String SQL="";
          String whereSQL="";
          String procName="TbsDeliveryColorEdit";
         db = Main.createAndConnectDB();
         PS ps = new PS(db, true);
         ps.setShowSQL(true);
         try{
              PSMap pmap = new PSMap();
              JSONParser parser = new JSONParser();   
              
              //Get Input Data
              JSONObject jo = (JSONObject) parser.parse(content);
              String addr         = Main.trim(jo.get("ADDR"));    
              String username     = Main.trim(jo.get("USERNAME"));
              System.out.println("=============================================");
              System.out.println("========== Tbs Delivery Color Edit ==========");
              System.out.println("=============================================");
              String COLOR   = Main.trim(jo.get("COLOR"));
              System.out.println("COLOR Update = "+ COLOR);
              
               //Delete if exist
             System.out.println("Proses Delete =========");
                   // Removes every TBS/DLV row and commits before the insert below. After a full
                   // run exactly one row holds the color, but the delete stands even if the insert
                   // then fails.
                   SQL = "DELETE from SYS_CODES_LOCAL \n" +
                        "where code_tp='TBS' and code_ref='DLV'";
                  
                   pmap = new PSMap();
                   
                   if (ps.processDML(SQL, pmap) == false) {
                         cd = "A0001";
                         obj.put("sts_code", cd);
                         obj.put("sts_message","Error when Update [TBS - Delivery]");
                         return obj.toJSONString();
                        }
                   
                   ps.commit();
                   System.out.println("Delete berhasil =========");
                   System.out.println("Proses Insert  =========");  
              //Create and write selected data
                  SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" +
                        "VALUES ('TBS', 'DLV', ?, Sysdate, 'ADMIN')";
                    
                   // UPD_BY is fixed to 'ADMIN'. The caller's USERNAME is recorded only in ET_LOG.
                   pmap = new PSMap();
                   pmap.putVChar(1, COLOR);
                   
                   // No commit follows this insert directly. The only later commit in this method
                   // is the one after the log entry.
                   if (ps.processDML(SQL, pmap) == false) {
                         cd = "A0001";
                         obj.put("sts_code", cd);
                         obj.put("sts_message","Error when insert [TBS - Delivery]");
                         return obj.toJSONString();
                        }
                   System.out.println("Insert berhasil =========");
                   System.out.println("==========================");
            
             // ====================================================================
             //  Log Transaction
             // ====================================================================
              SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
                  
              pmap = new PSMap();
              pmap.putVChar(1, username);
              pmap.putVChar(2, "TBS - Delivery");
              pmap.putVChar(3, addr);
              if(ps.processDML(SQL, pmap) == false) {
                  cd = "A0001";
                  obj.put("sts_code", cd);
                  obj.put("sts_message","Error when insert [CFS_LOG]");
                  return obj.toJSONString();
              }
              ps.commit();
              //End Log Transaction
         } catch (Exception e){
              //Get message from error
              e.printStackTrace();
              cd = "E9999";
              obj.put("sts_code", cd);
              obj.put("sts_message", Commons.getErrorMessage(ps, cd));
              
               return obj.toJSONString();
          }finally{
              if (db!=null) db.close();
          }        
          return obj.toJSONString();
     }

	/**
	 * Builds the TBS delivery report for one arrival date as JSON. Each row holds FCL and MTY
	 * container counts by size, grouped by slot, vessel, POD, oi, stack and container type, and a
	 * TOTAL row follows. An ET_LOG entry is then written for USERNAME and ADDR. The optional
	 * filters SLOT, VESSEL, POD, TYPE and I_D narrow both the detail rows and the total.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static String TbsDetailDelivery(String content, HttpServletRequest request) {
			JSONObject obj = new JSONObject();
			Database db = null;
			// "00" is the success code, returned unless the log insert or an exception overwrites
			// it.
			String cd = "00"; 
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDetailDelivery";
			db = Main.createAndConnectDB();
			PS ps = new PS(db,true);
			ps.setShowSQL(true);
			try {
				PSMap pmap = new PSMap();				
				// data input
				JSONParser parser = new JSONParser();
				// Content that is not valid JSON, or not a JSON object, throws here and ends in
				// the E9999 response.
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr         = Main.trim(jSONObject.get("ADDR"));
				String username    	= Main.trim(jSONObject.get("USERNAME"));
				System.out.println("=============================================");
	            System.out.println("======= Tbs Detail Delivery =======");
	            System.out.println("=============================================");
								
				// tanggal
	              String tgl1 = Main.trim(jSONObject.get("TGL1"));
	              // TGL1 arrives as dd/MM/yyyy and is bound as yyyyMMdd to match
	              // to_char(est_truck_arrive_date,'YYYYMMDD'), so 05/03/2024 becomes 20240305.
	              if (!tgl1.trim().equalsIgnoreCase("")) {
	                   SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
	                   SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd");

	                   try {
	                        // SimpleDateFormat is lenient by default, so an out-of-range day such
	                        // as 32/01/2024 rolls over to 20240201 instead of failing.
	                        Date date = inputFormat.parse(tgl1);
	                        tgl1 = outputFormat.format(date);
	                   } catch (Exception ex) {
	                        ex.printStackTrace();
	                   }
	              } else {
	                   // With no TGL1 the report uses the server's current date.
	                   LocalDate today = LocalDate.now();
	                   DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
	                   String tanggal = today.format(formatter);
	                   tgl1 = tanggal;
	              }
	              System.out.println("tanggal = "+tgl1);
	              
	              // jam / slot
	              String getSlot = "";
	              String slot = Main.trim(jSONObject.get("SLOT"));
	              if (!slot.trim().equalsIgnoreCase("")) {
	            	  // SLOT must equal the start and until times joined by a single hyphen.
	            	  getSlot = "and a.est_start_time ||'-'|| a.est_until_time=? ";
	              } else {
	            	  // An empty SLOT becomes the marker ALL, which drops the slot filter. A
	            	  // request that sends ALL in any letter case is treated the same way.
	            	  slot = "ALL";
	            	  getSlot = "";
	              }
	              System.out.println("slot / jam = "+slot);
	              
	              // vessel
	              String vessel = Main.trim(jSONObject.get("VESSEL"));
	              String getVessel = "";
	              List<String> filterValues = new ArrayList<String>();
	              // Values go into filterValues in the same order as getVessel, getPOD, getType
	              // and getI_d are joined into the query, so reordering either side binds values
	              // to the wrong columns.
	              if (!vessel.trim().equalsIgnoreCase("")) {
	            	  getVessel = "AND VES_NAME=? ";
	            	  filterValues.add(vessel);
	              } else {
	            	  getVessel = "";
	              }
	              System.out.println("vessel = "+getVessel);
	              
	              // pod
	              String pod = Main.trim(jSONObject.get("POD"));
	              String getPOD = "";
	              if (!pod.trim().equalsIgnoreCase("")) {
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  getPOD = "AND B.DISCH_PORT=? ";
	            	  } else {
	            		  getPOD = "AND B.DISCH_PORT=? ";
	            	  }
	            	  filterValues.add(pod);
	              } else {
	            	  getPOD = "";
	              }
	              System.out.println("pod = "+getPOD);
	              
	              // type
	              String type = Main.trim(jSONObject.get("TYPE"));
	              String getType = "";
	              if (!type.trim().equalsIgnoreCase("")) {
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  getType = "AND B.CTR_TYPE=? ";
	            	  } else {
	            		  getType = "AND B.CTR_TYPE=? ";
	            	  }
	            	  filterValues.add(type);
	              } else {
	            	  getType = "";
	              }
	              System.out.println("type = "+getType);
	              
	              // i_d
	              String i_d = Main.trim(jSONObject.get("I_D"));
	              String getI_d = "";
	              if (!i_d.trim().equalsIgnoreCase("")) {
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  getI_d = "AND B.OI=? ";
	            	  } else {
	            		  getI_d = "AND B.OI=? ";
	            	  }
	            	  filterValues.add(i_d);
	              } else {
	            	  getI_d = "";
	              }
	              System.out.println("i_d = "+getI_d);
	              System.out.println("==========================");
				
	              String query = "";
	              SQL = "";
	              int imap = 7;
	              // The two queries differ only in whether getSlot is included. The slot value is
	              // bound under the same ALL test further down, so both checks must stay in step.
	              if (!slot.trim().equalsIgnoreCase("ALL")) {
	            	  System.out.println("pilih slot");
	            	  // The inner level counts containers per status and size, and the outer level
	            	  // sums those counts per group. The second half collapses every matched
	            	  // container into one row with slot_jam 'TOTAL' and blank grouping columns.
	            	  // An ORDER BY is only allowed after the last branch of a UNION ALL, so the
	            	  // one in the first half stays commented out. The stack subquery must return
	            	  // at most one ITEM_LOCATION row per container, otherwise the database raises
	            	  // an error and the request ends with E9999.
	            	  query = "SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getSlot +
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"--ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type\n" + 
		            		  		"UNION ALL\n" + 
		            		  		"SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT 'TOTAL'slot_jam, ''ves_name, ''ves_id, ''disch_port, ''oi, ''stack, ''ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getSlot +
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type";
	              } else {
	            	  System.out.println("default");
	            	  query = "SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"--ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type\n" + 
		            		  		"UNION ALL\n" + 
		            		  		"SELECT slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type,\n" + 
		            		  		"    SUM(FCL20) AS FCL20, SUM(FCL40) AS FCL40, SUM(FCL45) AS FCL45,\n" + 
		            		  		"    SUM(MTY20) AS MTY20, SUM(MTY40) AS MTY40, SUM(MTY45) AS MTY45,\n" + 
		            		  		"    SUM(TOTAL) AS TOTAL\n" + 
		            		  		"FROM (\n" + 
		            		  		"    SELECT 'TOTAL'slot_jam, ''ves_name, ''ves_id, ''disch_port, ''oi, ''stack, ''ctr_type,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='20' THEN 1 ELSE 0 END) AS FCL20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='40' THEN 1 ELSE 0 END) AS FCL40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='FCL' and ctr_size='45' THEN 1 ELSE 0 END) AS FCL45,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='20' THEN 1 ELSE 0 END) AS MTY20,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='40' THEN 1 ELSE 0 END) AS MTY40,\n" + 
		            		  		"        SUM(CASE WHEN ctr_status='MTY' and ctr_size='45' THEN 1 ELSE 0 END) AS MTY45,\n" + 
		            		  		"        count (*) AS TOTAL\n" + 
		            		  		"    FROM (\n" + 
		            		  		"        SELECT \n" + 
		            		  		"            TRIM(a.est_start_time) ||'-'|| TRIM(a.est_until_time) AS slot_jam, \n" + 
		            		  		"            b.ves_name, b.ves_id, b.disch_port, b.oi, b.ctr_type, b.ctr_status, b.ctr_size,\n" + 
		            		  		"            (SELECT STACK FROM ITEM_LOCATION WHERE item_key = a.container_key AND stk_class = 'Y' AND stk_pch = 'C' AND charge_flg != 'N') AS stack\n" + 
		            		  		"        FROM ctvbs_job a  \n" + 
		            		  		"        JOIN anni_container b ON a.container_key = b.container_key AND a.order_no= b.bat_no \n" + 
		            		  		"        JOIN invoice_header c ON b.bat_no  = c.order_no \n" + 
		            		  		"        JOIN item e ON a.container_key = e.item_key  \n" + 
		            		  		"        WHERE a.hist_flg='N' AND b.hist_yn='N' AND order_service_code NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RDST') \n"+    
		            		  		"        and to_char(a.est_truck_arrive_date,'YYYYMMDD') = ?\n"+ 
		            		  		getVessel +
		            		  		getPOD +
		            		  		getType+
		            		  		getI_d+
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"    )   GROUP BY slot_jam, ves_name, ves_id, disch_port, oi, stack, ctr_type\n" + 
		            		  		"ORDER BY slot_jam, stack, oi, ves_name, ves_id, disch_port, ctr_type";
	              }
	              SQL += query;
	              
	              // The map created at the start of the try is replaced here before binding.
	              pmap = new PSMap();
	              
	              int pidx = 1;
	              // The SQL repeats the same filtered subquery twice, once for the detail rows and
	              // once for the TOTAL row after UNION ALL, so every value is bound once per half.
	              // Within each half the order must follow the placeholders: date, slot when not
	              // ALL, then vessel, POD, type and I_D as filterValues collected them. With slot
	              // "08:00-10:00" and only VESSEL given, the bindings are 1 date, 2 slot, 3
	              // vessel, then 4 date, 5 slot, 6 vessel.
	              for (int part = 0; part < 2; part++) {
	            	  pmap.putVChar(pidx++, tgl1);
	            	  if (!slot.trim().equalsIgnoreCase("ALL")) {
	            		  pmap.putVChar(pidx++, slot);
	            	  }
	            	  for (String value : filterValues) {
	            		  pmap.putVChar(pidx++, value);
	            	  }
	              }
	              // The rows are placed in the response before the log insert, so the A0001 and
	              // E9999 responses can still carry them.
	              obj.put("data", ps.getJSONArray(SQL,pmap));
	              obj.put("sts_code",cd);
	              obj.put("sts_message","Suceess Add Data!");
	              

	              // update log et
	      	      SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
	      	      	  + "VALUES (?,?,?) ";
	              pmap = new PSMap();              
	      	      pmap.putVChar(1, username);
	      	      pmap.putVChar(2, "TBS - Delivery");
	      	      pmap.putVChar(3, addr);
	      	      // The commit runs only after the log row is written. The early return on failure
	      	      // still passes through finally, which closes the connection.
	      	      if (ps.processDML(SQL,pmap)) {
	      	    	  ps.commit();
	      	      } else {
	    			obj.put("sts_code", "A0001");
	    			obj.put("sts_message","Error when insert [CFS_LOG]");
	    			return obj.toJSONString();
	      	      }

	
			} catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
			} finally {
				// The connection is opened before the try, so closing it here covers every return
				// path.
				if (db!=null) db.close();
				db=null;
			}
			return obj.toJSONString();
		}

    /**
     * Handles the TBS delivery requests: selecting delivery times, reading delivery colors,
     * and updating the delivery color setting, with logging of each action.
     */

	
	//detail deliv time
	public static String TbsDetailDeliverySelect (String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		
		//default value 00= no err
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsDetailDeliverySelect";
		
		// The connection is opened before the try, so a failure here reaches the caller instead of
		// producing an E9999 response.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Content that is malformed or is not a JSON object throws here and ends as E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			//params untuk log
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			//params yg akan dsubmit interface
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			
			System.out.println("=============================================");
			System.out.println("========= Tbs Detail Delivery Select ========");
			System.out.println("Tanggal = "+tgl1);
			System.out.println("=============================================");
			
			int imap = 7;
			String query = "";
			// A dated request keeps only the slots still ahead of the current time when TGL1 is
			// today, and every slot for any other date. An empty TGL1 takes the else query, whose
			// second test compares SYSDATE with itself and is always false, so only the same-day
			// filter applies.
			if(!tgl1.trim().equalsIgnoreCase("")) {
				query = "SELECT  TIME_ID, START_TIME, UNTIL_TIME\n" + 
						"FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n" + 
						"FROM ctvbs_time a\n" + 
						"WHERE oi = 'I' AND FEL = 'FCL') a\n" + 
						"WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n" + 
						"AND SUBSTR (TRIM (until_time), 0, 2) >=\n" + 
						"TO_CHAR (SYSDATE, 'hh24mi'))\n" + 
						"OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n" + 
						"ORDER BY TIME_ID";
			}else {
				query = "SELECT TIME_ID,\n" + 
						"START_TIME,\n" + 
						"UNTIL_TIME\n" + 
						"FROM (SELECT \n" + 
						"TIME_ID,\n" + 
						"START_TIME,\n" + 
						"UNTIL_TIME\n" + 
						"FROM ctvbs_time a\n" + 
						"WHERE oi = 'I' AND FEL = 'FCL') a\n" + 
						"WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n" + 
						"AND SUBSTR (TRIM (until_time), 0, 2) >=\n" + 
						"TO_CHAR (SYSDATE, 'hh24mi'))\n" + 
						"OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n" + 
						"ORDER BY TIME_ID";
			}
			
			SQL = query;
			pmap = new PSMap();
			// the date is bound to both placeholders of the dated query
			if(!tgl1.trim().equalsIgnoreCase("")) {
				// The same date fills both placeholders: the first for the "is today" test and the
				// second for the "is not today" test.
				pmap.putVChar(1, tgl1);
				pmap.putVChar(2, tgl1);
			}
			// The data is stored before the log insert, so an A0001 response from a failed log
			// still carries the rows.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			//insert ET_LOG
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "TBS - Delivery");
			pmap.putVChar(3, addr);
			
			// On failure this returns before commit, and the finally block closes the connection
			// with the log row uncommitted.
			if( !ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
			
			ps.commit();
		}catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			
		}finally {
			if (db != null) {
				db.close(); // Menutup koneksi ke database
			}
			// A return in finally replaces any pending return and discards any exception thrown
			// inside the catch block, so the caller always receives a JSON string.
			return obj.toJSONString();
		}
	}
	
	//detail deliv color select
		public static String TbsDetailDeliveryColor (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			
			//default value 00= no err
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDetailDeliveryColor";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				//params untuk log
				String addr = Main.trim(jSONObject.get("ADDR"));
				String username = Main.trim(jSONObject.get("USERNAME"));
				
				System.out.println("=============================================");
				System.out.println("========= Tbs Detail Delivery Color =========");
				System.out.println("=============================================");
				
				SQL = "select descr from SYS_CODES_LOCAL \n" + 
						"where code_tp='TBS' and code_ref='DLV'";
				
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				//insert ET_LOG
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Delivery");
				pmap.putVChar(3, addr);
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
			}finally {
				if (db != null) {
					db.close(); // Menutup koneksi ke database
				}
				return obj.toJSONString();
			}
		}
		
		//detail deliv color update
		public static String TbsDetailDeliveryColorEdit (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			
			//default value 00= no err
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDetailDeliveryColorEdit";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				//params untuk log
				String addr = Main.trim(jSONObject.get("ADDR"));
				String username = Main.trim(jSONObject.get("USERNAME"));
				
				//params yg akan dsubmit interface
				System.out.println("=============================================");
				System.out.println("======= Tbs Detail Delivery Color Edit ======");
				System.out.println("=============================================");
				String color = Main.trim(jSONObject.get("COLOR"));
				System.out.println("COLOR Update = "+color);
				
				//proses delete dantable
				System.out.println("Proses Delete =========");
				// This delete and the insert below keep the TBS/DLV setting to a single row, which
				// is the one the color select returns.
				SQL = "DELETE from SYS_CODES_LOCAL \n" + 
						"where code_tp='TBS' and code_ref='DLV'";
				
				pmap = new PSMap();
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when Update [TBS - Delivery]");
					return obj.toJSONString();
				}
				// The delete is committed on its own, so it stays in effect even when the insert
				// below fails and returns A0001.
				ps.commit();
				System.out.println("Delete berhasil =========");
				
				//proses insert ke table
				System.out.println("Proses Insert  =========");
				
				SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" + 
						"VALUES ('TBS', 'DLV', ?, Sysdate, 'ADMIN')";
				// This reuses the parameterless map from the delete, so COLOR is its only bound
				// value.
				pmap.putVChar(1, color);
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [TBS - Delivery]");
					return obj.toJSONString();
				}
				System.out.println("Insert berhasil =========");
				System.out.println("==========================");
				
				//insert ET_LOG
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Delivery");
				pmap.putVChar(3, addr);
				
				if( !ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
				
			}finally {
				if (db != null) {
					db.close(); // Menutup koneksi ke database
				}
				return obj.toJSONString();
			}
		}


	// Builds the TBS loading-forecast query (for one vessel or for all vessels with a
	// total row), runs it, and writes an audit log row for the request.
	@SuppressWarnings({"unchecked", "finally"})
	public static String TbsLoad(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsLoad";
		
		// The connection and PS are created outside the try. A failure here propagates to the
		// caller instead of producing an E9999 response, and no close is attempted.
		db = Main.createAndConnectDB();
		
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		PSMap pmap;
		try {	
			pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Content that is not valid JSON, or not a JSON object, throws here and ends in the
			// E9999 response.
			JSONObject  req = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(req.get("ADDR"));
			String USER = Main.trim(req.get("USERNAME"));
			String vesld=Main.trim(req.get("vesld"));
			
			System.out.println("=============================================");
			System.out.println("================== Tbs Load =================");
			System.out.println("vesld = "+vesld);
			System.out.println("=============================================");
			int imap = 7;		
			
			String query="";
			// A blank vesld selects the all-vessels query plus a TOTAL row. Only the single-vessel
			// query has a "?" placeholder, so the binding below must use this same test.
			if(!vesld.trim().equalsIgnoreCase("")){
				query = 
					"SELECT '1'SEQ, VES_ID, VES_NAME, act_berth_ts,\n"
				+ "    (\n"
				+ "        COALESCE(A1, 0) + COALESCE(B1, 0) + COALESCE(C1, 0) + COALESCE(D1, 0) +\n"
				+ "        COALESCE(E1, 0) + COALESCE(F1, 0) + COALESCE(G1, 0) + COALESCE(A2, 0) +\n"
				+ "        COALESCE(B2, 0) + COALESCE(C2, 0) + COALESCE(A3, 0) + COALESCE(B3, 0) +\n"
				+ "        COALESCE(C3, 0) + COALESCE(A4, 0) + COALESCE(B4, 0) + COALESCE(C4, 0) +\n"
				+ "        COALESCE(Z4, 0) + COALESCE(A5, 0) + COALESCE(B5, 0) + COALESCE(C5, 0) +\n"
				+ "        COALESCE(D5, 0) + COALESCE(E5, 0) + COALESCE(F5, 0) + COALESCE(G5, 0) +\n"
				+ "        COALESCE(A6, 0) + COALESCE(B6, 0) + COALESCE(C6, 0) + COALESCE(Z6, 0) +\n"
				+ "        COALESCE(A7_DOM, 0) + COALESCE(B7_DOM, 0) + COALESCE(D1_DOM, 0)\n"
				+ "    ) AS TOTAL,\n"
				+ "    A1,B1,C1,D1,E1,F1,G1,A2,B2,C2,A3,B3,C3,A4,B4,C4,D4,Z4,A5,B5,C5,D5,E5,F5,G5,A6,B6,C6,Z6,A7_DOM,B7_DOM,D1_DOM\n"
				+ "FROM (\n"
				+ "SELECT '1'SEQ,\n"
				+ "  VES_ID, VES_NAME, act_berth_ts,\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1A' THEN TOTAL ELSE 0 END) AS \"A1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1B' THEN TOTAL ELSE 0 END) AS \"B1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1C' THEN TOTAL ELSE 0 END) AS \"C1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1D' THEN TOTAL ELSE 0 END) AS \"D1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1E' THEN TOTAL ELSE 0 END) AS \"E1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1F' THEN TOTAL ELSE 0 END) AS \"F1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1G' THEN TOTAL ELSE 0 END) AS \"G1\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2A' THEN TOTAL ELSE 0 END) AS \"A2\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2B' THEN TOTAL ELSE 0 END) AS \"B2\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2C' THEN TOTAL ELSE 0 END) AS \"C2\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3A' THEN TOTAL ELSE 0 END) AS \"A3\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3B' THEN TOTAL ELSE 0 END) AS \"B3\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3C' THEN TOTAL ELSE 0 END) AS \"C3\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4A' THEN TOTAL ELSE 0 END) AS \"A4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4B' THEN TOTAL ELSE 0 END) AS \"B4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4C' THEN TOTAL ELSE 0 END) AS \"C4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4D' THEN TOTAL ELSE 0 END) AS \"D4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4Z' THEN TOTAL ELSE 0 END) AS \"Z4\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5A' THEN TOTAL ELSE 0 END) AS \"A5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5B' THEN TOTAL ELSE 0 END) AS \"B5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5C' THEN TOTAL ELSE 0 END) AS \"C5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5D' THEN TOTAL ELSE 0 END) AS \"D5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5E' THEN TOTAL ELSE 0 END) AS \"E5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5F' THEN TOTAL ELSE 0 END) AS \"F5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5G' THEN TOTAL ELSE 0 END) AS \"G5\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6A' THEN TOTAL ELSE 0 END) AS \"A6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6B' THEN TOTAL ELSE 0 END) AS \"B6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6C' THEN TOTAL ELSE 0 END) AS \"C6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6Z' THEN TOTAL ELSE 0 END) AS \"Z6\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7A' THEN TOTAL ELSE 0 END) AS \"A7_DOM\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7B' THEN TOTAL ELSE 0 END) AS \"B7_DOM\",\n"
				+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = 'D1' THEN TOTAL ELSE 0 END) AS \"D1_DOM\"\n"
				+ "FROM F_TBS_LOADING_FORECAST \n"
				+ "WHERE VES_ID=? \n"
				+ "GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
				+ ") ORDER BY SEQ, VES_ID, VES_NAME, act_berth_ts";
			}else{
				query = 
					 "SELECT '1'SEQ, VES_ID, VES_NAME, act_berth_ts,\n"
					+ "    (\n"
					+ "        COALESCE(A1, 0) + COALESCE(B1, 0) + COALESCE(C1, 0) + COALESCE(D1, 0) +\n"
					+ "        COALESCE(E1, 0) + COALESCE(F1, 0) + COALESCE(G1, 0) + COALESCE(A2, 0) +\n"
					+ "        COALESCE(B2, 0) + COALESCE(C2, 0) + COALESCE(A3, 0) + COALESCE(B3, 0) +\n"
					+ "        COALESCE(C3, 0) + COALESCE(A4, 0) + COALESCE(B4, 0) + COALESCE(C4, 0) +\n"
					+ "        COALESCE(Z4, 0) + COALESCE(A5, 0) + COALESCE(B5, 0) + COALESCE(C5, 0) +\n"
					+ "        COALESCE(D5, 0) + COALESCE(E5, 0) + COALESCE(F5, 0) + COALESCE(G5, 0) +\n"
					+ "        COALESCE(A6, 0) + COALESCE(B6, 0) + COALESCE(C6, 0) + COALESCE(Z6, 0) +\n"
					+ "        COALESCE(A7_DOM, 0) + COALESCE(B7_DOM, 0) + COALESCE(D1_DOM, 0)\n"
					+ "    ) AS TOTAL,\n"
					+ "    A1,B1,C1,D1,E1,F1,G1,A2,B2,C2,A3,B3,C3,A4,B4,C4,D4,Z4,A5,B5,C5,D5,E5,F5,G5,A6,B6,C6,Z6,A7_DOM,B7_DOM,D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT '1'SEQ,\n"
					+ "  VES_ID, VES_NAME, act_berth_ts,\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1A' THEN TOTAL ELSE 0 END) AS \"A1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1B' THEN TOTAL ELSE 0 END) AS \"B1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1C' THEN TOTAL ELSE 0 END) AS \"C1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1D' THEN TOTAL ELSE 0 END) AS \"D1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1E' THEN TOTAL ELSE 0 END) AS \"E1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1F' THEN TOTAL ELSE 0 END) AS \"F1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1G' THEN TOTAL ELSE 0 END) AS \"G1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2A' THEN TOTAL ELSE 0 END) AS \"A2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2B' THEN TOTAL ELSE 0 END) AS \"B2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2C' THEN TOTAL ELSE 0 END) AS \"C2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3A' THEN TOTAL ELSE 0 END) AS \"A3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3B' THEN TOTAL ELSE 0 END) AS \"B3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3C' THEN TOTAL ELSE 0 END) AS \"C3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4A' THEN TOTAL ELSE 0 END) AS \"A4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4B' THEN TOTAL ELSE 0 END) AS \"B4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4C' THEN TOTAL ELSE 0 END) AS \"C4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4D' THEN TOTAL ELSE 0 END) AS \"D4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4Z' THEN TOTAL ELSE 0 END) AS \"Z4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5A' THEN TOTAL ELSE 0 END) AS \"A5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5B' THEN TOTAL ELSE 0 END) AS \"B5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5C' THEN TOTAL ELSE 0 END) AS \"C5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5D' THEN TOTAL ELSE 0 END) AS \"D5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5E' THEN TOTAL ELSE 0 END) AS \"E5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5F' THEN TOTAL ELSE 0 END) AS \"F5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5G' THEN TOTAL ELSE 0 END) AS \"G5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6A' THEN TOTAL ELSE 0 END) AS \"A6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6B' THEN TOTAL ELSE 0 END) AS \"B6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6C' THEN TOTAL ELSE 0 END) AS \"C6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6Z' THEN TOTAL ELSE 0 END) AS \"Z6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7A' THEN TOTAL ELSE 0 END) AS \"A7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7B' THEN TOTAL ELSE 0 END) AS \"B7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = 'D1' THEN TOTAL ELSE 0 END) AS \"D1_DOM\"\n"
					+ "FROM F_TBS_LOADING_FORECAST \n"
					+ "GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") --ORDER BY SEQ, VES_ID, VES_NAME, act_berth_ts\n"
					+ "UNION ALL\n"
					+ "SELECT '1'SEQ, VES_ID, VES_NAME, act_berth_ts,\n"
					+ "    (\n"
					+ "        COALESCE(A1, 0) + COALESCE(B1, 0) + COALESCE(C1, 0) + COALESCE(D1, 0) +\n"
					+ "        COALESCE(E1, 0) + COALESCE(F1, 0) + COALESCE(G1, 0) + COALESCE(A2, 0) +\n"
					+ "        COALESCE(B2, 0) + COALESCE(C2, 0) + COALESCE(A3, 0) + COALESCE(B3, 0) +\n"
					+ "        COALESCE(C3, 0) + COALESCE(A4, 0) + COALESCE(B4, 0) + COALESCE(C4, 0) +\n"
					+ "        COALESCE(Z4, 0) + COALESCE(A5, 0) + COALESCE(B5, 0) + COALESCE(C5, 0) +\n"
					+ "        COALESCE(D5, 0) + COALESCE(E5, 0) + COALESCE(F5, 0) + COALESCE(G5, 0) +\n"
					+ "        COALESCE(A6, 0) + COALESCE(B6, 0) + COALESCE(C6, 0) + COALESCE(Z6, 0) +\n"
					+ "        COALESCE(A7_DOM, 0) + COALESCE(B7_DOM, 0) + COALESCE(D1_DOM, 0)\n"
					+ "    ) AS TOTAL,\n"
					+ "    A1,B1,C1,D1,E1,F1,G1,A2,B2,C2,A3,B3,C3,A4,B4,C4,D4,Z4,A5,B5,C5,D5,E5,F5,G5,A6,B6,C6,Z6,A7_DOM,B7_DOM,D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, NULL ACT_BERTH_TS, \n"
					+ "  SUM(A1) A1, SUM(B1) B1, SUM(C1) C1, SUM(D1) D1, SUM(E1) E1, SUM(F1) F1, SUM(G1) G1, \n"
					+ "  SUM(A2) A2, SUM(B2) B2, SUM(C2) C2, SUM(A3) A3, SUM(B3) B3, SUM(C3) C3, \n"
					+ "  SUM(A4) A4, SUM(B4) B4, SUM(C4) C4, SUM(D4) D4, SUM(Z4) Z4, \n"
					+ "  SUM(A5) A5, SUM(B5) B5, SUM(C5) C5, SUM(D5) D5, SUM(E5) E5, SUM(F5) F5, SUM(G5) G5, \n"
					+ "  SUM(A6) A6, SUM(B6) B6, SUM(C6) C6, SUM(Z6) Z6, \n"
					+ "  SUM(A7_DOM) A7_DOM, SUM(B7_DOM) B7_DOM, SUM(D1_DOM) D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, \n"
					+ "  SUM(A1) A1, SUM(B1) B1, SUM(C1) C1, SUM(D1) D1, SUM(E1) E1, SUM(F1) F1, SUM(G1) G1, \n"
					+ "  SUM(A2) A2, SUM(B2) B2, SUM(C2) C2, SUM(A3) A3, SUM(B3) B3, SUM(C3) C3, \n"
					+ "  SUM(A4) A4, SUM(B4) B4, SUM(C4) C4, SUM(D4) D4, SUM(Z4) Z4, \n"
					+ "  SUM(A5) A5, SUM(B5) B5, SUM(C5) C5, SUM(D5) D5, SUM(E5) E5, SUM(F5) F5, SUM(G5) G5, \n"
					+ "  SUM(A6) A6, SUM(B6) B6, SUM(C6) C6, SUM(Z6) Z6, \n"
					+ "  SUM(A7_DOM) A7_DOM, SUM(B7_DOM) B7_DOM, SUM(D1_DOM) D1_DOM\n"
					+ "FROM (\n"
					+ "SELECT ''VES_ID, ''VES_NAME, null act_berth_ts,\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1A' THEN TOTAL ELSE 0 END) AS \"A1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1B' THEN TOTAL ELSE 0 END) AS \"B1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1C' THEN TOTAL ELSE 0 END) AS \"C1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1D' THEN TOTAL ELSE 0 END) AS \"D1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1E' THEN TOTAL ELSE 0 END) AS \"E1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1F' THEN TOTAL ELSE 0 END) AS \"F1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '1G' THEN TOTAL ELSE 0 END) AS \"G1\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2A' THEN TOTAL ELSE 0 END) AS \"A2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2B' THEN TOTAL ELSE 0 END) AS \"B2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '2C' THEN TOTAL ELSE 0 END) AS \"C2\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3A' THEN TOTAL ELSE 0 END) AS \"A3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3B' THEN TOTAL ELSE 0 END) AS \"B3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '3C' THEN TOTAL ELSE 0 END) AS \"C3\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4A' THEN TOTAL ELSE 0 END) AS \"A4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4B' THEN TOTAL ELSE 0 END) AS \"B4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4C' THEN TOTAL ELSE 0 END) AS \"C4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4D' THEN TOTAL ELSE 0 END) AS \"D4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '4Z' THEN TOTAL ELSE 0 END) AS \"Z4\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5A' THEN TOTAL ELSE 0 END) AS \"A5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5B' THEN TOTAL ELSE 0 END) AS \"B5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5C' THEN TOTAL ELSE 0 END) AS \"C5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5D' THEN TOTAL ELSE 0 END) AS \"D5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5E' THEN TOTAL ELSE 0 END) AS \"E5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5F' THEN TOTAL ELSE 0 END) AS \"F5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '5G' THEN TOTAL ELSE 0 END) AS \"G5\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6A' THEN TOTAL ELSE 0 END) AS \"A6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6B' THEN TOTAL ELSE 0 END) AS \"B6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6C' THEN TOTAL ELSE 0 END) AS \"C6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '6Z' THEN TOTAL ELSE 0 END) AS \"Z6\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7A' THEN TOTAL ELSE 0 END) AS \"A7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = '7B' THEN TOTAL ELSE 0 END) AS \"B7_DOM\",\n"
					+ "  SUM(CASE WHEN UPPER(TRIM(STACK)) = 'D1' THEN TOTAL ELSE 0 END) AS \"D1_DOM\"\n"
					+ "FROM F_TBS_LOADING_FORECAST \n"
					+ "GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") GROUP BY VES_ID, VES_NAME, act_berth_ts\n"
					+ ") ORDER BY SEQ, VES_ID, VES_NAME, act_berth_ts";
				}
	
			
			SQL = query;
			
			
			pmap = new PSMap();
			// the vessel filter is bound as a parameter
			if(!vesld.trim().equalsIgnoreCase("")){
				pmap.putVChar(1, vesld);
			}
			// The data is stored before the log insert. If that insert fails or throws, the
			// response still carries "data", alongside an error status.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message","Suceess Add Data!");
			
			// One audit row is written per successful load, tagged "TBS - Load", with the caller's
			// user name and address taken from the request.
			SQL =
					"INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			
			pmap = new PSMap();
			pmap.putVChar(1, USER);
			pmap.putVChar(2, "TBS - Load");
			pmap.putVChar(3, addr);	
				
			
			// On a failed log insert the method returns before commit, so nothing is committed.
			// The finally block still closes the connection.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message","Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}
                                    
			// The commit runs only after both the query and the audit insert have succeeded.
			ps.commit();
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The close runs on every path, including the early return after a failed insert.
			if (db != null)
				db.close();
			// Because this return sits in finally, it replaces the early return above and swallows
			// any exception or Error thrown in the try or catch. The caller therefore always gets
			// a JSON string built from whatever obj holds at that point. The "finally" warning
			// suppression on the method hides this.
			return obj.toJSONString();
		}
	}

    /**
     * Static request handlers for TBS loading: showing and editing the load colour
     * code and loading forecast data, each returning a JSON string.
     */


	/**
	 * Returns the TBS/LOAD colour code under "data" with sts_code "00", and logs the call to
	 * ET_LOG under program "TBS - Load".
	 */
	public static String TbsLoadColor(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsLoadColor";        
        PSMap pmap;
        PS ps;
     
        // Runs before the try blocks, so a failure to create or connect propagates to the caller
        // instead of becoming an E9999 reply.
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Malformed JSON, or JSON that is not an object, throws here and is answered with
			// sts_code E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("============== Tbs Load Color ===============");
            System.out.println("=============================================");

            //SYS_CODES_LOCAL 
            SQL = "select descr from SYS_CODES_LOCAL \n" +
            "where code_tp='TBS' and code_ref='LOAD'";
            pmap = new PSMap();
            // "data" holds the DESCR values of the TBS/LOAD code rows.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            // A failed log insert replaces the status with A0001 but keeps the "data" already put.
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
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            // Runs on every path, including the early A0001 and E9999 returns.
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Replaces the TBS/LOAD colour with the COLOR field by deleting and re-inserting it, then logs
     * the call. Replies with sts_code "00" and no "data" on success, and A0001 when a statement
     * reports failure.
     */
    public static String TbsLoadColorEdit(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsLoadColorEdit";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("============ Tbs Load Color Edit ============");
            System.out.println("=============================================");

            String color = Main.trim(jSONObject.get("COLOR"));
            System.out.println("COLOR Update = " + color);

            //SYS_CODES_LOCAL 
            System.out.println("Proses Delete =========");
            // Removes every TBS/LOAD row, however many there are, so after the insert exactly one
            // remains.
            SQL = "DELETE from SYS_CODES_LOCAL \n" + 
                "where code_tp='TBS' and code_ref='LOAD'";
            //Menampilkan Error
            pmap = new PSMap();

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when Update [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // The delete is committed on its own. If the insert below fails, no TBS/LOAD row
            // remains until a later edit succeeds.
            ps.commit();
            System.out.println("Delete berhasil =========");
            //INSERT SYS_CODES_LOCAL
            System.out.println("Proses Insert  =========");
            SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" +
                "VALUES ('TBS', 'LOAD', ?, Sysdate, 'ADMIN')";
            // Reuses the empty map from the delete; the insert has a single placeholder at
            // position 1.
            pmap.putVChar(1, color);
            //Menampilkan Error
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            System.out.println("Insert berhasil =========");
            System.out.println("==========================");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // Commits the new colour row together with the log row. The early return on a failed
            // log insert skips this commit.
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Returns loading forecast rows in YARD with a non-null stack, plus a totals row, optionally
     * filtered by VESSEL, POD, TYPE and I_D. Every non-blank field adds an equality filter.
     */
    public static String TbsDetailLoad(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDetailLoad";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));

            String username = Main.trim(jSONObject.get("USERNAME"));

            //Params
            String vessel = Main.trim(jSONObject.get("VESSEL"));
            String pod = Main.trim(jSONObject.get("POD"));
            String type = Main.trim(jSONObject.get("TYPE"));
            String i_d = Main.trim(jSONObject.get("I_D"));

            System.out.println("=============================================");
            System.out.println("============== Tbs Detail Load ==============");
            System.out.println(vessel);
            System.out.println(pod);
            System.out.println(type);
            System.out.println(i_d);
            System.out.println("=============================================");

            int imap = 7;
            String getVessel="";
            // A value that is blank after trimming drops its filter. Each fragment starts with AND
            // and ends with a space so it joins the line before and the next keyword.
            if (vessel.trim().equalsIgnoreCase("")) {
                getVessel = "";
            }else{
                getVessel = "AND VES_ID=? ";
            }
            System.out.println("vesId = "+getVessel);

            String getPOD="";
            if (pod.trim().equalsIgnoreCase("")) {
                getPOD = "";
            }else{
                getPOD = "AND DISCH_PORT=? ";
            }
            System.out.println("pod = "+getPOD);

            String getType="";
            if (type.trim().equalsIgnoreCase("")) {
                getType = "";
            }else{
                getType = "AND CTR_TYPE=? ";
            }
            System.out.println("type = "+getType);

            String getI_d="";
            if (i_d.trim().equalsIgnoreCase("")) {
                getI_d = "";
            }else{
                getI_d = "AND OCEAN_INTERISLAND=? ";
            }
            System.out.println("i_d = "+getI_d);
            
            String query = "";
            if(getVessel.trim().equalsIgnoreCase("") && getPOD.trim().equalsIgnoreCase("") &&
            getType.trim().equalsIgnoreCase("") && getI_d.trim().equalsIgnoreCase("")){
                // The second SELECT adds one 'Total' row summing the six count columns over the
                // same rows. Its blank text columns are NULL under Oracle, and ascending ORDER BY
                // puts nulls last, so this row sorts after the detail rows. The count columns
                // start with a digit and need double quotes.
                query = "SELECT '1'SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, stack, ctr_type, \n"+
                    "\"20_FCL\" FCL_20, \"40_FCL\" FCL_40, \"45_FCL\" FCL_45, \"20_MTY\" MTY_20, \"40_MTY\" MTY_40, \"45_MTY\" MTY_45, TOTAL\n" +
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "where stack is not null and posisi ='YARD'\n" +
                    "UNION ALL\n"+
                    "SELECT '2'SEQ, 'Total'ves_id, ''ves_name, NULL act_berth_ts, ''disch_port, ''ocean_interisland, ''stack, ''ctr_type,\n"+
                    "SUM(\"20_FCL\") AS FCL_20, SUM(\"40_FCL\") AS FCL_40, SUM(\"45_FCL\") AS FCL_45, \n"+
                    "SUM(\"20_MTY\") AS MTY_20, SUM(\"40_MTY\") AS MTY_40, SUM(\"45_MTY\") AS MTY_45, \n"+
                    "SUM(\"20_FCL\" + \"40_FCL\" + \"45_FCL\" + \"20_MTY\" + \"40_MTY\" + \"45_MTY\") AS TOTAL\n"+
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "WHERE stack IS NOT NULL AND posisi ='YARD'\n"+
                    "order by stack, ocean_interisland, ves_id, ves_name, disch_port, ctr_type, act_berth_ts";
            } else{
                // Each non-empty fragment is spliced in twice: after the detail WHERE before UNION
                // ALL, and after the total WHERE before ORDER BY. Both halves therefore filter the
                // same rows.
                query = "SELECT '1'SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, stack, ctr_type, \n"+
                    "\"20_FCL\" FCL_20, \"40_FCL\" FCL_40, \"45_FCL\" FCL_45, \"20_MTY\" MTY_20, \"40_MTY\" MTY_40, \"45_MTY\" MTY_45, TOTAL\n" +
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "where stack is not null and posisi ='YARD'\n"+ getVessel + getPOD + getType + getI_d +
                    "UNION ALL\n"+
                    "SELECT '2'SEQ, 'Total'ves_id, ''ves_name, NULL act_berth_ts, ''disch_port, ''ocean_interisland, ''stack, ''ctr_type,\n"+
                    "SUM(\"20_FCL\") AS FCL_20, SUM(\"40_FCL\") AS FCL_40, SUM(\"45_FCL\") AS FCL_45, \n"+
                    "SUM(\"20_MTY\") AS MTY_20, SUM(\"40_MTY\") AS MTY_40, SUM(\"45_MTY\") AS MTY_45, \n"+
                    "SUM(\"20_FCL\" + \"40_FCL\" + \"45_FCL\" + \"20_MTY\" + \"40_MTY\" + \"45_MTY\") AS TOTAL\n"+
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "WHERE stack IS NOT NULL AND posisi ='YARD'\n"+
                    getVessel + getPOD + getType + getI_d +
                    "order by stack, ocean_interisland, ves_id, ves_name, disch_port, ctr_type, act_berth_ts";
            }
            SQL = query;
            pmap = new PSMap();
            // the filters appear in both halves of the UNION, so they are bound once per half
            int idx = 1;
            // Binding order must follow the fragment order vessel, POD, type, I_D, repeated once
            // per half. For example, with VESSEL and TYPE set, slot 1 is vessel, 2 is type, 3 is
            // vessel and 4 is type. An empty filter takes no slot.
            for (int half = 0; half < 2; half++) {
                if (!getVessel.equals("")) pmap.putVChar(idx++, vessel);
                if (!getPOD.equals("")) pmap.putVChar(idx++, pod);
                if (!getType.equals("")) pmap.putVChar(idx++, type);
                if (!getI_d.equals("")) pmap.putVChar(idx++, i_d);
            }
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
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
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Same query, reply and log as TbsLoadColor.
     */
    public static String TbsDetailLoadColor(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDetailLoadColor";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("=========== Tbs Detail Load Color ===========");
            System.out.println("=============================================");

            //SYS_CODES_LOCAL 
            SQL = "select descr from SYS_CODES_LOCAL \n" +
            "where code_tp='TBS' and code_ref='LOAD'";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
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
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Same delete, insert and log steps as TbsLoadColorEdit.
     */
    public static String TbsDetailLoadColorEdit(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDetailLoadColorEdit";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("======== Tbs Detail Load Color Edit ========");
            System.out.println("=============================================");

            String color = Main.trim(jSONObject.get("COLOR"));
            System.out.println("COLOR Update = " + color);

            //SYS_CODES_LOCAL 
            System.out.println("Proses Delete =========");
            SQL = "DELETE from SYS_CODES_LOCAL \n" + 
                "where code_tp='TBS' and code_ref='LOAD'";
            //Menampilkan Error
            pmap = new PSMap();

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when Update [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // Committed before the insert, as in TbsLoadColorEdit.
            ps.commit();
            System.out.println("Delete berhasil =========");
            //INSERT SYS_CODES_LOCAL
            System.out.println("Proses Insert  =========");
            SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" +
                "VALUES ('TBS', 'LOAD', ?, Sysdate, 'ADMIN')";
            // Position 1 of the map left empty by the delete.
            pmap.putVChar(1, color);
            //Menampilkan Error
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            System.out.println("Insert berhasil =========");
            System.out.println("==========================");

            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // Commits the colour row and the log row together.
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }


	// ============================== TBS ==============================
	
		// Tbs Discharge
		public static String TbsDischarge (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDischarge";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {			
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser(); 
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr 			= Main.trim(jSONObject.get("ADDR"));
				String username			= Main.trim(jSONObject.get("USERNAME"));
				String tgl1 			= Main.trim(jSONObject.get("TGL1"));
				String vessel 			= Main.trim(jSONObject.get("VESSEL"));
				String pod 				= Main.trim(jSONObject.get("POD"));
				String type 			= Main.trim(jSONObject.get("TYPE"));
				String i_d 				= Main.trim(jSONObject.get("I_D"));
				System.out.println("=============================================");
				System.out.println("=============== Tbs Discharge ===============");
				System.out.println("tgl1 = " + tgl1);
				System.out.println("vessel = " + vessel);
				System.out.println("pod = " + pod);
				System.out.println("type = " + type);
				System.out.println("i_d = " + i_d);
				System.out.println("=============================================");
				
				String getVessel 		= "";
				String getPOD 			= "";
				String getType 			= "";
				String getI_d 			= "";
				
				// Filter values are quoted into the SQL text, so single quotes are doubled
				//======== Get vessel ========
				if(!vessel.trim().equalsIgnoreCase("")) {
					getVessel 	= "AND a.VES_NAME='" + vessel.replace("'", "''") + "' ";
				}else {
					getVessel 	= "";
				}
				System.out.println("vessel = " + getVessel);
				//======== Get POD ========
				if(!pod.trim().equalsIgnoreCase("")) {
					getPOD 		= "AND c.DISCH_PORT='" + pod.replace("'", "''") + "' ";
				}else {
					getPOD 		= "";
				}
				System.out.println("pod = " + getPOD);
				//======== Get Type ========
				if(!type.trim().equalsIgnoreCase("")) {
					getType 		= "AND c.CTR_TYPE='" + type.replace("'", "''") + "' ";
				}else {
					getType 		= "";
				}
				System.out.println("type = " + getType);
				//======== Get i_d ========
				if(!i_d.trim().equalsIgnoreCase("")) {
					getI_d 		= "AND a.OCEAN_INTERISLAND='" + i_d.replace("'", "''") + "' ";
				}else {
					getI_d 		= "";
				}
				System.out.println("i_d = " + getI_d);
				
				int imap = 7;
				String query = "";
				if(getVessel.trim().equalsIgnoreCase("") && getPOD.trim().equalsIgnoreCase("") && getType.trim().equalsIgnoreCase("") && getI_d.trim().equalsIgnoreCase("")) {
					query = "SELECT '1'SEQ, VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '1'SEQ, a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ "GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "UNION ALL\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ "GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "ORDER BY SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type";
				}else {
					query = "SELECT '1'SEQ, VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '1'SEQ, a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ getVessel + getPOD + getType + getI_d
							+"GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "UNION ALL\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT '2'SEQ, 'TOTAL'VES_ID, ''VES_NAME, null ACT_BERTH_TS, ''DISCH_PORT, ''OCEAN_INTERISLAND, ''CTR_TYPE, \n"
							+ "SUM(FCL_20) FCL_20, SUM(FCL_40) FCL_40, SUM(FCL_45) FCL_45, \n"
							+ "SUM(MTY_20) MTY_20, SUM(MTY_40) MTY_40, SUM(MTY_45) MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT VES_ID, VES_NAME, ACT_BERTH_TS, DISCH_PORT, OCEAN_INTERISLAND, CTR_TYPE, \n"
							+ "SUM(FCL_20)FCL_20, SUM(FCL_40)FCL_40, SUM(FCL_45)FCL_45, \n"
							+ "SUM(MTY_20)MTY_20, SUM(MTY_40)MTY_40, SUM(MTY_45)MTY_45, \n"
							+ "SUM(BOX)BOX\n"
							+ "FROM (\n"
							+ "SELECT a.ves_id, a.ves_name, c.disch_port, a.ocean_interisland, c.ctr_type, c.ctr_size, c.ctr_status,\n"
							+ "a.act_berth_ts, a.act_dep_ts,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='FCL' THEN 1 ELSE 0 END) FCL_45,\n"
							+ "SUM (CASE WHEN ctr_size='20' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_20,\n"
							+ "SUM (CASE WHEN ctr_size='40' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_40,\n"
							+ "SUM (CASE WHEN ctr_size='45' AND ctr_status='MTY' THEN 1 ELSE 0 END) MTY_45,\n"
							+ "count(*) box\n"
							+ "FROM vessel_details a \n"
							+ "JOIN vessels b on a.ves_code = b.ves_code \n"
							+ "JOIN item_bayplan c on a.ves_code = c.ves_code\n"
							+ "WHERE TO_CHAR (a.act_dep_ts, 'yyyy') = '1900' AND TO_CHAR (a.act_berth_ts, 'yyyy') != '1900' \n"
							+ getVessel + getPOD + getType + getI_d
							+"GROUP BY a.ves_id, a.ves_name, c.disch_port, c.ctr_size, a.ocean_interisland, c.ctr_type, c.ctr_status, a.act_berth_ts, a.act_dep_ts \n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ ") GROUP BY ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type\n"
							+ "ORDER BY SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, ctr_type";
				}
				
				SQL = query;
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
		
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Discharge");
				pmap.putVChar(3, addr);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}finally {
				if(db != null){
					db.close();
				}
				return obj.toJSONString();
			}
		} // Tbs Discharge
		
		// Tbs Discharge Color
		public static String TbsDischargeColor (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDischargeColor";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {			
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser(); 
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr 			= Main.trim(jSONObject.get("ADDR"));
				String username			= Main.trim(jSONObject.get("USERNAME"));

				System.out.println("=============================================");
				System.out.println("============ Tbs Discharge Color ============");
				System.out.println("=============================================");

				SQL = "select descr from SYS_CODES_LOCAL \n"
						+ "where code_tp='TBS' and code_ref='DISCH'";
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
		
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Delivery");
				pmap.putVChar(3, addr);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}finally {
				if(db != null){
					db.close();
				}
				return obj.toJSONString();
			}
		} // Tbs Discharge Color
		
		// Tbs Discharge Color Edit
		public static String TbsDischargeColorEdit (String content) {
			JSONObject obj = new JSONObject();
			Database db = null;
			String cd = "00";
			String SQL = "";
			String whereSQL = "";
			String procName = "TbsDischargeColorEdit";
			
			db = Main.createAndConnectDB();
			PS ps = new PS(db, true);
			ps.setShowSQL(true);
			
			try {			
				PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser(); 
				JSONObject jSONObject = (JSONObject) parser.parse(content);
				String addr 			= Main.trim(jSONObject.get("ADDR"));
				String username			= Main.trim(jSONObject.get("USERNAME"));

				System.out.println("=============================================");
				System.out.println("========= Tbs Discharge Color Edit =========");
				System.out.println("=============================================");

				String color 			= Main.trim(jSONObject.get("COLOR"));
				
				System.out.println("COLOR Update = " + color);
				
				System.out.println("Proses Delete =========");
				SQL="DELETE from SYS_CODES_LOCAL \n"
						+ "where code_tp='TBS' and code_ref='DISCH'";
				pmap = new PSMap();				
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when Update [TBS - Discharge]");
					return obj.toJSONString();
				}
				ps.commit();
				System.out.println("Delete berhasil =========");
				
				System.out.println("Proses Insert  =========");
				SQL="INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
						+ "VALUES ('TBS', 'DISCH', ?, Sysdate, 'ADMIN')";
				pmap = new PSMap();
				pmap.putVChar(1, color);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [TBS - Discharge]");
					return obj.toJSONString();
				}
				System.out.println("Insert berhasil =========");
				System.out.println("==========================");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
						+ "VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Discharge");
				pmap.putVChar(3, addr);
				if(!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");
					return obj.toJSONString();
				}
				ps.commit();
			}catch (Exception e) {
				e.printStackTrace();
				obj.put("sts_code", "E9999");
				obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			}finally {
				if(db != null){
					db.close();
				}
				return obj.toJSONString();
			}
		} // Tbs Discharge Color Edit

    /**
     * Static handlers for TBS requests. Each takes a JSON request string and returns a JSON response string.
     */


	public static String TbsException(String content){
	    JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsException";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String data="",periode1="",periode2="";
		String container=Main.trim(jSONobj.get("CONTAINER"));
	          SQL = ""
	          		+ "  select 'EXPORT' keterangan,  "
					+ "(select TIME_ID  from CTVBS_TIME i where i.oi= d.ocean_interisland and to_date(to_char(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') between  to_date(to_char(START_TIME||':01'),'HH24:MI:ss') and to_date(to_char(UNTIL_TIME||':00'),'HH24:MI:ss') AND ROWNUM=1 ) TIME_KODE, "
					+ "a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE,  "
		            + "a.ie,to_char(a.est_truck_Arrive_date,'dd/mm/yyyy') est_truck_Arrive_date, est_start_time||' - '|| est_until_time  est_time, c.service_cd, bat_no, full_name, e.customer, time_id, f.ves_name, c.ves_id,  "
                    + "to_char(recv_ctr_cutoff_ts,'dd/mm/yyyy hh24:mi') clossing,  "
                    + "to_char(d.created_date,'dd/mm/yyyy hh24:mi') created_date   "
                    + "from ctvbs_job a left join item b on a.container_key = b.item_key   "
                    + "join anne_container c on a.container_key = c.container_key and a.order_no = c.bat_no  "
                    + "join invoice_header d on a.order_no =d.order_no  "
                    + "join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer)  "
                    + "join vessel_Details f on A.VES_ID = F.VES_ID  "
                    + "where b.item_key is null and a.hist_flg='N'  "
                    + "and trunc(a.est_truck_arrive_date) > trunc(sysdate-32)  "
                    + "and c.container_no=? "
                    + " union all"
                    + " select 'IMPORT' keterangan, "
                    + " (select TIME_ID  from CTVBS_TIME i where i.oi= d.ocean_interisland and to_date(to_char(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') between  to_date(to_char(START_TIME||':01'),'HH24:MI:ss') and to_date(to_char(UNTIL_TIME||':00'),'HH24:MI:ss') AND ROWNUM=1 ) TIME_KODE," 
                    + " a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE, "
                    + " a.ie,to_char(a.est_truck_Arrive_date,'dd/mm/yyyy') est_truck_Arrive_date, est_start_time||' - '|| est_until_time  est_time, c.service_cd, bat_no, full_name,e.customer, time_id, c.ves_name, "
                    + "c.ves_id  ,'' clossing,to_char(d.created_date,'dd/mm/yyyy hh24:mi') created_date "
                    + " from ctvbs_job a "
                    + "join item b on a.container_key = b.item_key "
                    + "join anni_container c on a.container_key = c.container_key and a.order_no = c.bat_no "
                    + " join invoice_header d on a.order_no =d.order_no "
                    + " join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer) "
                    + " where b.hist_flg='N' and c.hist_yn='N' and a.hist_flg='N' and trunc(a.est_truck_arrive_date) > trunc(sysdate-32) " 
                    + " and c.container_no=?" ;

		       
	          
	           pmap= new PSMap();
	           pmap.putVChar(1, container);
	           pmap.putVChar(2, container);
	           obj.put("data",ps.getJSONArray(SQL,pmap));
			   obj.put("sts_code", cd);
			   obj.put("sts_message", "Suceess Add Data!");
							
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}
	
	public static String TbsExceptionList(String content){
	    JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsExceptionList";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String data="",periode1="",periode2="";
		String container=Main.trim(jSONobj.get("CONTAINER"));
	          SQL = ""
	        		+ "select a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE,  "
                    + "a.ie,full_name,e.customer, time_id, c.ves_name, c.ves_id , old_val, new_val, g.upd_by, g.remarks,to_char(g.upd_ts,'dd/mm/yyyy hh24:mi:ss') update_time,  to_char(g.upd_ts,'yyyymmddhh24miss') periode  "
                    + "from ctvbs_job a left join item b on a.container_key = b.item_key join anne_container c on a.container_key = c.container_key and a.order_no = c.bat_no  "
                    + "join invoice_header d on a.order_no =d.order_no  "
                    + "join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer)  "
                    + "join vessel_Details f on A.VES_ID = F.VES_ID  "
                    + "join ctvbs_exception g on A.CONTAINER_KEY = g.CONTAINER_KEY  "
                    + "where trunc(g.upd_ts) = trunc(sysdate) and b.item_key is null and a.hist_flg='N' and c.userid in ( select userid from anne_container where container_no=? and hist_yn='N') "
                    + " union all "
                    + " select a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE, "
                    + " a.ie,full_name,e.customer, time_id, c.ves_name, c.ves_id , old_val, new_val, f.upd_by, f.remarks,to_char(f.upd_ts,'dd/mm/yyyy hh24:mi:ss') update_time, "
                    + " to_char(f.upd_ts,'yyyymmddhh24miss') periode "
                    		+ " from ctvbs_job a "
                    		+ "join item b on a.container_key = b.item_key "
                    		+ "join anni_container c on a.container_key = c.container_key and a.order_no = c.bat_no "
                    		+ " join invoice_header d on a.order_no =d.order_no "
                    		+ " join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer) "
                    		+ " join ctvbs_exception f on A.CONTAINER_KEY = F.CONTAINER_KEY "
                    		+ " where trunc(f.upd_ts) = trunc(sysdate) and b.hist_flg='N' and c.hist_yn='N' and a.hist_flg='N' " 
                    		+ "and trunc(a.est_truck_arrive_date) > trunc(sysdate-32) "
                    		+ " and c.userid in ( select userid from anni_container where container_no=? and hist_yn='N')" ;

		       
	          
	           pmap= new PSMap();
	           pmap.putVChar(1, container);
	           pmap.putVChar(2, container);
	           obj.put("data",ps.getJSONArray(SQL,pmap));
			   obj.put("sts_code", cd);
			   obj.put("sts_message", "Suceess Add Data!");
							
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}
		

	public static String TbsExceptionTimeSave(String content){
	    JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsExceptionTimeSave";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String data="",periode1="",periode2="",overload = "";
		// single quotes are doubled so the values stay inside their SQL literals
		String container=Main.trim(jSONobj.get("CONTAINER")).replace("'", "''");
		String orderno=Main.trim(jSONobj.get("ORDERNO")).replace("'", "''");
		String customer=Main.trim(jSONobj.get("CUSTOMER")).replace("'", "''");
		String remarks=Main.trim(jSONobj.get("REMARKS"));
		String timeid=Main.trim(jSONobj.get("TIME_ID")).replace("'", "''");
		String addr=Main.trim(jSONobj.get("ADDR")).replace("'", "''");
		String username=Main.trim(jSONobj.get("USERNAME")).replace("'", "''");
		String esttruckarive=Main.trim(jSONobj.get("EST_DATE"));
		String schedule = Main.trim(jSONobj.get("MOLD_TIMEID"));
		String alert = "";
		
		//1. cek jam scheduke apakah sama dengan d.u yg diminta
		SQL = "SELECT NVL(MAX('Y'),'N') FROM CTVBS_JOB WHERE  CONTAINER_KEY='"+container+"' AND ORDER_NO ='"+orderno+"' "
				+ "AND TRUNC(EST_TRUCK_ARRIVE_DATE)= TRUNC(SYSDATE) AND TIME_ID='"+timeid+"' ";
		String jamsama = ps.getString(SQL);
		if(jamsama.trim().equalsIgnoreCase("Y")) {
		alert = "Jam TBS yang dipilih sama";
		 obj.put("sts_code", "00");
		  obj.put("sts_message", alert);
		  obj.toJSONString();
		}else {
			int length = remarks.length();
			if(length < 10) {
			alert = "Notes harus jelas";
			 obj.put("sts_code", "00");
			  obj.put("sts_message", alert);
			  obj.toJSONString();
				}else {
			//2. cek d.u
			//request-X/ hari
			SQL = "SELECT NVL(MAX('N'),'Y') FROM ( "
					+ "SELECT COUNT(*) JUMLAH FROM ( "
					+ "SELECT "+
					"NVL(TRIM(B.CUSTOMER_PENGURUS),B.CUSTOMER) CUSTOMER "+ 
					" FROM ANNI_CONTAINER A JOIN INVOICE_HEADER B ON A.BAT_NO = B.ORDER_NO "+
					"JOIN CTVBS_EXCEPTION C ON A.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.ORDER_NO and c.item_fld ='REQUEST' "+ 
					"WHERE TRUNC(C.UPD_TS) = TRUNC(SYSDATE) AND NVL(TRIM(B.CUSTOMER_PENGURUS),TRIM(B.CUSTOMER)) =TRIM('"+customer+"') "+ 
					"UNION ALL "+
					"SELECT NVL(TRIM(B.CUSTOMER_PENGURUS),B.CUSTOMER) CUSTOMER  FROM ANNE_CONTAINER A JOIN INVOICE_HEADER B ON A.BAT_NO = B.ORDER_NO "+ 
					"JOIN CTVBS_EXCEPTION C ON A.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.ORDER_NO and c.item_fld ='REQUEST' WHERE TRUNC(C.UPD_TS) = TRUNC(SYSDATE) "+
					"AND NVL(TRIM(B.CUSTOMER_PENGURUS),TRIM(B.CUSTOMER)) =TRIM('"+customer+"') "
					+ ")) "
					+ "WHERE JUMLAH <= ( SELECT TO_NUMBER(DESCR) FROM SYS_CODES_LOCAL  WHERE CODE_TP='MAXTBS' AND CODE_REF='CUSTOMER') " ;
			
			overload = ps.getString(SQL);
				
			if(overload.trim().equalsIgnoreCase("N")) {
		
				//y: save ke table log time
				
				 SQL = "insert into ctvbs_audit (container_key, item_fld, old_val, old_id, new_val, new_id, upd_by, ip_address) "
				 		+ " select container_key,'REQUEST' item_fld , to_char(est_truck_arrive_date,'DD/MM/YYYY')||' '|| trim(est_start_time) ||' - '||trim(est_until_time) old_val, time_id old_id,  "
				 		+ " to_char(sysdate,'dd/mm/yyyy')||' '|| (select start_time "
				 		+ " from ctvbs_time i where time_id='"+timeid+"' "
				 		+ " and i.oi = a.oi and rownum=1) ||' - '||(select until_time "
				 		+ " from ctvbs_time i where i.time_id='"+timeid+"' and a.oi = i.oi and rownum=1) old_val, TO_NUMBER('"+ timeid +"') new_id,"
				 		+ "'"+ username +"','"+ addr +"' "
				 		+ " from ctvbs_job a where order_no='"+ orderno +"' and container_key='"+ container +"'";
				
				pmap= new PSMap();
				if(ps.processDML(SQL, pmap)){
					SQL = "insert into ctvbs_exception (container_key, item_fld, old_val, old_id, new_val, new_id, upd_by, ip_address,remarks,order_no) "
					 		+ " select container_key,'REQUEST' item_fld , to_char(est_truck_arrive_date,'DD/MM/YYYY')||' '|| trim(est_start_time) ||' - '||trim(est_until_time) old_val, time_id old_id,  "
					 		+ " TO_CHAR(SYSDATE,'DD/MM/YYYY')||' '|| (select start_time "
					 		+ " from ctvbs_time i where time_id='"+timeid+"' "
					 		+ "and i.oi = a.oi and rownum=1) ||' - '||(select until_time "
					 		+ " from ctvbs_time i where i.time_id='"+timeid+"' and a.oi = i.oi and rownum=1) old_val, TO_NUMBER('"+ timeid +"') new_id,"
					 		+ "'"+ username +"','"+ addr +"','"+ remarks.replace("'", "''") +"','"+orderno+"' "
					 		+ " from ctvbs_job a where order_no='"+ orderno +"' and container_key='"+ container +"'";
					pmap= new PSMap();
					if(ps.processDML(SQL, pmap)){
					ps.commit();
					
					SQL = "update ctvbs_job a set est_truck_arrive_date = trunc(sysdate) , est_start_time= (select start_time  from ctvbs_time i where time_id='"+timeid+"' and a.oi= i.oi and rownum=1), "
							+ "est_until_time= (select until_time  from ctvbs_time i where time_id='"+timeid+"' and a.oi= i.oi and rownum=1),time_id= '"+timeid+"'"+ 
							"where order_no='"+ orderno +"' and container_key='"+ container +"'";
					
					pmap= new PSMap();
					if(ps.processDML(SQL, pmap)){
						ps.commit();
						alert = "Success";
					}else{
						obj.put("sts_code", "00");
						obj.put("sts_message", "Error when insert data.[CTVBS_JOB]");
					    obj.toJSONString();
					    return obj.toJSONString();
					}
					}else{
						obj.put("sts_code", "00");
						obj.put("sts_message", "Error when insert data.[ctvbs_exception]");
					    obj.toJSONString();
					    return obj.toJSONString();
					}

				}else{
					obj.put("sts_code", "01");
					obj.put("sts_message", "Error when insert data.[ctvbs_audit]");
				    obj.toJSONString();
				    return obj.toJSONString();
				}
			}else {
					alert = "Sudah melebihi batas REQUEST yang ditentukan";
				}
			System.out.println("alert:"+alert);
			  obj.put("sts_code", "01");
			  obj.put("sts_message", alert);
				  obj.toJSONString();						
				}
		} 
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}

	public static String TbsExtraMove(String content){
		JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsExtraMove";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String addr=Main.trim(jSONobj.get("ADDR"));
		String username=Main.trim(jSONobj.get("USERNAME"));
		String tgl1=Main.trim(jSONobj.get("TGL1"));
		System.out.println("=============================================");
		System.out.println("============== Tbs Extra Move ===============");
		System.out.println(tgl1);
		System.out.println("=============================================");
		int imap=7;
		
		if (tgl1.trim().equalsIgnoreCase("")){
			SQL ="";
		}else {
			SQL = "";
		}
           pmap= new PSMap();
           obj.put("data",ps.getJSONArray(SQL,pmap));
		   obj.put("sts_code", cd);
		   obj.put("sts_message", "Suceess Add Data!");
		
        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
        		+ "VALUES (?,?,?) ";
		 
		pmap= new PSMap();
		pmap.putVChar(1, username);
		pmap.putVChar(2, "TBS - ExtraMove");
		pmap.putVChar(3, addr);		 
		if(ps.processDML(SQL, pmap)){
			ps.commit();
		}else{
			obj.put("sts_code", "A0001");
			obj.put("sts_message", "Error when insert [CFS_LOG]");
		    obj.toJSONString();
		}
	           
						
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}


	/**
	 * Recalculates max_tbs for every customer except CUST_TYPE 9 from the last three whole months
	 * of gate-in history, logs each monthly figure in CUSTOMER_TBS, and writes one PROCESS audit
	 * row carrying the VARIABEL factor.
	 */
	@SuppressWarnings("unchecked")
	public static String TbsCapacityProcess(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "TbsCapacityProcess";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String data = "", periode1 ="", periode2 ="",minimal_tbs="",alert="", kemampuan_tbs="", customer="", tbs="", periode="", max_tbs="", capacity_tbs="",penarikandata="";
			String variabel = Main.trim(jSONObject.get("VARIABEL"));
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));

				// Earlier rows are flagged 'Y' and committed first, so the FLG='N' lookup further
				// down only sees rows inserted by this run.
				SQL = "SELECT 'Y' FROM CUSTOMER_TBS WHERE FLG='N' AND ROWNUM=1";
				ArrayList<HashMap> customer_update =ps.getArrMapNoClear(SQL);
				if(!customer_update.isEmpty()){
					SQL = "UPDATE CUSTOMER_TBS A SET FLG='Y' WHERE FLG='N' ";
					pmap = new PSMap();
					if(!ps.processDML(SQL, pmap)){
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when update data [CUSTOMER_TBS] 1");
						return obj.toJSONString();
					}
					ps.commit();
				}
				
				SQL = "SELECT TRIM(DESCR) FROM SYS_CODES_LOCAL WHERE CODE_TP='CAPASITAS ' AND CODE_REF='TBS' ";
				minimal_tbs =ps.getString(SQL);

				// The window is the three whole months before the current one; a run in May covers
				// February to April. CAPACITY_TBS is the largest count of a single TIME_ID on a
				// single gate-in day within one month, summed over both history branches. The left
				// join keeps customers with no history, with CAPACITY_TBS and PERIODE null.
				SQL = " SELECT \n"+
				"                    TO_CHAR(SYSDATE,'YYYYMMDDHH24MISS')  PENARIKAN_DATA,\n"+
				"                    A.CUSTOMER CUSTOMER_INDUK, 0 MIN_TBS, 0 VARIABEL, TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI') CREATE_DATE ,\n"+
				"                    CUST_TYPE,\n"+
				"                     (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE I.CODE_TP='CTYPE     ' AND I.CODE_REF=A.CUST_TYPE) DESCR,\n"+
				"                     FULL_NAME,MAX_TBS, B.* FROM CUSTOMER A LEFT JOIN (SELECT  TAHUN, BULAN,\n"+
				"                     CUSTOMER,MAX(JUMLAH_KEMAMPUAN) CAPACITY_TBS  ,PERIODE   FROM (\n"+
				"                     SELECT CUST_TYPE,CUSTOMER, TAHUN, BULAN, FULL_NAME,TIME_ID, GATE_IN_TIME, SUM(JUMLAH) JUMLAH_KEMAMPUAN,PERIODE FROM (\n"+
				"                     SELECT \n"+
				"                     TO_CHAR(GATE_IN_TIME,'YYYYMM') PERIODE,\n"+
				"                     TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n"+
				"                     D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME, COUNT(*) JUMLAH\n"+
				"                     FROM CTVBS_JOB_HIST A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY  AND A.ORDER_NO= B.BAT_NO  \n"+
				"                     JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER) = D.CUSTOMER  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY\n"+
				"                     LEFT JOIN CTPRE_IN_GATE_HIST F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND B.BAT_NO= F.ORDER_NO AND F.UNDO_TIME IS NULL AND A.ORDER_NO = F.ORDER_NO  \n"+
				"                     WHERE   \n"+
				"                     TO_CHAR(GATE_IN_TIME,'YYYYMM') BETWEEN TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -3),'YYYYMM') AND  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n"+
				"                      AND A.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RSD')  \n"+
				"                      GROUP BY D.CUSTOMER,A.TIME_ID,TRUNC(F.GATE_IN_TIME),FULL_NAME, TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n"+
				"                       UNION ALL   \n"+
				"                      SELECT\n"+
				"                       TO_CHAR(GATE_IN_TIME,'YYYYMM') PERIODE,\n"+
				"                      TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n"+
				"                      D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME,COUNT(*) JUMLAH\n"+
				"                        FROM CTVBS_JOB_HIST A JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO \n"+
				"                      AND A.HIST_FLG ='N' JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  \n"+
				"                      JOIN CTPRE_IN_GATE_HIST F  ON E.ITEM_KEY = F.CONTAINER_KEY  AND F.ORDER_NO = B.BAT_NO  \n"+
				"                      LEFT JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER)  = D.CUSTOMER  WHERE \n"+
				"                      TO_CHAR(GATE_IN_TIME,'YYYYMM')  BETWEEN TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -3),'YYYYMM') AND  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n"+
				"                     AND ORDER_SERVICE_CODE NOT IN ('RDS','RDST')   \n"+
				"                     GROUP BY D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) ,TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n"+
				"                     ) GROUP BY CUSTOMER, FULL_NAME,TIME_ID, GATE_IN_TIME,TAHUN, BULAN,CUST_TYPE,PERIODE\n"+
				"                     ) A GROUP BY CUSTOMER, FULL_NAME,TAHUN, BULAN,CUST_TYPE,PERIODE ) B ON A.CUSTOMER = B.CUSTOMER WHERE TRIM(A.CUST_TYPE) <>9\n"+
				"                     ORDER BY NVL(CAPACITY_TBS,0) DESC, DESCR, FULL_NAME ";
				// PENARIKAN_DATA comes from one SYSDATE in a single statement, so every row of a
				// run carries the same value. The later lookup uses it as the run's tag.
				ArrayList<HashMap> data_customer =ps.getArrMapNoClear(SQL);

				// Each insert is committed on its own, so a failure part way through leaves the
				// rows already written in place.
				for(;!data_customer.isEmpty();){
					HashMap dataCustomer = data_customer.get(0);
					kemampuan_tbs="";customer="";max_tbs="";capacity_tbs="";
					kemampuan_tbs = dataCustomer.get("CAPACITY_TBS") != null ? dataCustomer.get("CAPACITY_TBS").toString().trim() : "";
					customer = dataCustomer.get("CUSTOMER_INDUK") != null ? dataCustomer.get("CUSTOMER_INDUK").toString().trim() : "";
					penarikandata = dataCustomer.get("PENARIKAN_DATA") != null ? dataCustomer.get("PENARIKAN_DATA").toString().trim() : "";
					max_tbs = dataCustomer.get("MAX_TBS") != null ? dataCustomer.get("MAX_TBS").toString().trim() : "";
					capacity_tbs = dataCustomer.get("CAPACITY_TBS") != null ? dataCustomer.get("CAPACITY_TBS").toString().trim() : "";
					periode = dataCustomer.get("PERIODE") != null ? dataCustomer.get("PERIODE").toString().trim() : "";
					SQL =  "INSERT INTO CUSTOMER_TBS (CUSTOMER, PERIODE, VARIABEL, MIN_TBS, MAX_TBS, CAPACITY_TBS, CRT_TS, CRT_BY, FLG,PERIODE_DATA)"+
								"VALUES (?,?,?,?,?,?,SYSDATE,?,?,?) ";
					pmap = new PSMap();
					pmap.putVChar(1, customer);
					pmap.putVChar(2, periode);
					pmap.putVChar(3, variabel);
					pmap.putVChar(4, minimal_tbs);
					pmap.putVChar(5, max_tbs);
					pmap.putVChar(6, capacity_tbs);
					pmap.putVChar(7, username);
					pmap.putVChar(8, "N");
					pmap.putVChar(9, penarikandata);
					if(!ps.processDML(SQL, pmap)){
						obj.put("sts_code", "04");
						obj.put("sts_message", "Error when insert [CUSTOMER_TBS]");
						return obj.toJSONString();
					}
					ps.commit();
					data_customer.remove(0);
				}
				
				// This takes each customer's highest monthly capacity among this run's rows. It is
				// null when the customer had no history in the window.
				SQL =  " SELECT A.CUSTOMER, (SELECT MAX(CAPACITY_TBS) FROM CUSTOMER_TBS I WHERE  I.CUSTOMER=A.CUSTOMER AND FLG='N'  AND PERIODE_DATA='"+penarikandata+"' ) CAPACITY_TBS FROM CUSTOMER A"+
								"  WHERE \n"+
								"  TRIM(A.CUST_TYPE) <>9  ";
				ArrayList<HashMap> update_customer =ps.getArrMapNoClear(SQL);
				for(;!update_customer.isEmpty();){
					HashMap updateCustomer = update_customer.get(0);
					kemampuan_tbs="";customer="";max_tbs="";capacity_tbs="";
					kemampuan_tbs = updateCustomer.get("CAPACITY_TBS") != null ? updateCustomer.get("CAPACITY_TBS").toString().trim() : "";
					customer = updateCustomer.get("CUSTOMER") != null ? updateCustomer.get("CUSTOMER").toString().trim() : "";
					System.out.println("CAPACITY_TBS :"+kemampuan_tbs);
					System.out.println("CUSTOMER:"+customer);
					// With no history in the window, the configured minimum becomes the limit.
					if (kemampuan_tbs.isEmpty()){
						SQL = "update customer set max_tbs =?  where customer =? ";
						pmap = new PSMap();
						pmap.putVChar(1, minimal_tbs);
						pmap.putVChar(2, customer);
						if(!ps.processDML(SQL, pmap)){
							obj.put("sts_code", "01");
							obj.put("sts_message", "Error when insert data.[customer]");
							return obj.toJSONString();
						}
					}else if (Integer.parseInt(minimal_tbs) > Integer.parseInt(kemampuan_tbs)){
						String faktor = numericLiteral(variabel);
						SQL = "SELECT CASE WHEN  round("+kemampuan_tbs+"*"+faktor+") > "+minimal_tbs+" THEN round("+kemampuan_tbs+"*"+faktor+")"+
								" ELSE "+minimal_tbs+" END FROM DUAL ";
						String batasanMinimal =ps.getString(SQL);
						System.out.println("batasanMinimal:"+batasanMinimal);
						System.out.println("minimal_tbs:"+minimal_tbs);
						SQL = "update customer set max_tbs =?  where customer =? ";
						pmap = new PSMap();
						pmap.putVChar(1, batasanMinimal);
						pmap.putVChar(2, customer);
						if(!ps.processDML(SQL, pmap)){
							obj.put("sts_code", "02");
							obj.put("sts_message", "Error when insert data.[customer]");
							return obj.toJSONString();
						}
					}else{
						// At or above the minimum, the scaled value is stored without a floor. A
						// capacity of 200 with a factor of 0.4 gives 80, even when the minimum is
						// 100.
						SQL = "update customer set max_tbs =round("+kemampuan_tbs+"*"+numericLiteral(variabel)+") where customer =? ";
						pmap = new PSMap();
						pmap.putVChar(1, customer);
						if(!ps.processDML(SQL, pmap)){
							obj.put("sts_code", "03");
							obj.put("sts_message", "Error when insert data.[customer]");
							return obj.toJSONString();
						}
					}
					update_customer.remove(0);
				}
				
				// The max_tbs updates above have no commit of their own. They are committed
				// together with this audit row.
				SQL =  "INSERT INTO CTVBS_CAPACITY_AUDIT (ACTIVITY, VARIABEL,CRT_TS, CRT_BY)"+
						"VALUES (?,?,sysdate,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, "PROCESS");
				pmap.putVChar(2, variabel);
				pmap.putVChar(3, username);
				if(!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "04");
					obj.put("sts_message", "Error when insert [CTVBS_CAPACITY_AUDIT]");
					return obj.toJSONString();
				}
				ps.commit();
				alert="Success Process";
			obj.put("sts_code", "00");
			obj.put("sts_message", alert);
			return obj.toJSONString();
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		}finally{
			if(db != null) db.close();
			// any other failure is swallowed and the current status returned
			return obj.toJSONString();
		}
	}	
	
	/**
	 * BigDecimal throws on any non-numeric text, so only a plain decimal number is spliced into
	 * the SQL. toPlainString avoids exponent form, turning "1E+1" into "10".
	 */
	private static String numericLiteral(String value) {
		return new BigDecimal(value.trim()).toPlainString();
	}
	
	/**
	 * Sets one customer's max_tbs to the revised value, then records the old value, the new value
	 * and the note in CTVBS_CAPACITY_AUDIT.
	 */
	@SuppressWarnings("unchecked")
	public static String TbsCapacityCustomer(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "TbsCapacityProcess";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String data = "", periode1 ="", periode2 ="",minimal_tbs="",alert="", kemampuan_tbs="", tbs="";
			String customer = Main.trim(jSONObject.get("CUSTOMER"));
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tbsrevisi = Main.trim(jSONObject.get("TBSREVISI"));
			String tbsold = Main.trim(jSONObject.get("TBSOLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			SQL = "update customer set max_tbs =?  where customer =? ";
			pmap = new PSMap();
			pmap.putVChar(1, tbsrevisi);
			pmap.putVChar(2, customer);
			if(!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "01");
				obj.put("sts_message", "Error when insert data.[customer]");
				return obj.toJSONString();
			}
			// The revision is committed before the audit insert. If the audit insert fails, the
			// new limit stays without an audit row.
			ps.commit();
			
			SQL =  "INSERT INTO CTVBS_CAPACITY_AUDIT (ACTIVITY, CUSTOMER, OLD_VAL, NEW_VAL, REMARK, CRT_TS, CRT_BY)"+
					"VALUES (?,?,?,?,?,SYSDATE,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, "CUSTOMER");
			pmap.putVChar(2, customer);
			pmap.putVChar(3, tbsold);
			pmap.putVChar(4, tbsrevisi);
			pmap.putVChar(5, catatan);
			pmap.putVChar(6, username);
			if(!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "01");
				obj.put("sts_message", "Error when insert [CTVBS_CAPACITY_AUDIT]");
				return obj.toJSONString();
			}
			ps.commit();
			alert="Success Process";
			
			obj.put("sts_code", "00");
			obj.put("sts_message", alert);
			return obj.toJSONString();
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		}finally{
			if(db != null) db.close();
			// any other failure is swallowed and the current status returned
			return obj.toJSONString();
		}
	}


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

			timeid_revisi= ps.getString(SQL);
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

    /**
     * This class holds the handler for the TBS monitoring screen.
     */


    // Builds the TBS monitoring report from a JSON request, runs the summary query,
    // writes a log row for the user and returns the result as a JSON string.
    public static String TbsMonitoring(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        // "00" is the success code, and A0001 or E9999 replace it on failure.
        String cdCode = "00";

        String SQL = "";
        String whereSQL = "";
        String procedureName = "TbsRecapitulation";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject input = (JSONObject) parser.parse(content);
            String vsrc = Main.trim(input.get("ADDR"));
            String vuser = Main.trim(input.get("USERNAME"));
            int nbCol = 7;
            String monitoringTBS = "";
            
           
            
           monitoringTBS = "SELECT \n" +
                "                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n" +
                "                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n" +
                "                     CASE WHEN TO_NUMBER(TO_CHAR(SYSDATE, 'hh24')) >=  TO_NUMBER(SUBSTR(START_TIME,0,2))   and TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))   < TO_NUMBER(SUBSTR(UNTIL_TIME,0,2)) THEN 'AKTIF' ELSE 'NON' END KETERANGAN,\n" +
                "                     case when   TO_NUMBER(SUBSTR(START_TIME,0,2)) >= TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))  OR TO_NUMBER(SUBSTR(UNTIL_TIME,0,2))> TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))   then 'Y' else 'N' end TO_BE,\n" +
                "                    SUM(INT_PEFCL) INT_PEFCL, SUM(INT_PEEMPTY) INT_PEEMPTY, SUM(INT_PIFCL)INT_PIFCL, SUM(INT_PIEMPTY)INT_PIEMPTY, \n" +
                "                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n" +
                "                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n" +
                "                    ---------------------DOMESTIK \n" +
                "                    SUM(DOM_PEFCL) DOM_PEFCL, SUM(DOM_PEEMPTY) DOM_PEEMPTY, SUM(DOM_PIFCL)DOM_PIFCL, SUM(DOM_PIEMPTY)DOM_PIEMPTY, \n" +
                "                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n" +
                "                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY \n" +
                "                     FROM ( \n" +
                "                     SELECT DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n" +
                "                     ---\\n\n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PEFCL, \n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PEEMPTY, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INT_PIFCL, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INT_PIEMPTY, \n" +
                "                     ---\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n" +
                "                     ----\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n" +
                "                      -----------------------DOMESTIK\\n\n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PEFCL, \n" +
                "                     CASE WHEN A.IE ='E' AND A.OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PEEMPTY, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOM_PIFCL, \n" +
                "                     CASE WHEN A.IE ='I' AND A.OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOM_PIEMPTY, \n" +
                "                     ------\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n" +
                "                      ----\\n\n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n" +
                "                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n" +
                "                     FROM CTVBS_TIME_DAILY A LEFT JOIN \n" +
                "                     ( \n" +
                "                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI FROM (  \n" +
                "                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                "                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n" +
                "                     UNION ALL \n" +
                "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     UNION ALL\n" +
                "                     SELECT \n" +
                "                    DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'I'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'I'EXPORT_IMPORT_TRANS \n" +
                "                    FROM CTVBS_JOB_TEMP I JOIN WEB_JO_IMP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                    UNION ALL\n" +
                "                   SELECT \n" +
                "                DISTINCT J.CONTAINER_KEY ITEM_KEY, OI,'E'IE,I.EST_TRUCK_ARRIVE_DATE , TIME_ID, J.CTR_STATUS, 1 BOOKING, 0 REALISASI,'E'EXPORT_IMPORT_TRANS \n" +
                "               FROM CTVBS_JOB_TEMP I JOIN WEB_JO_EXP_DE J ON I.ORDER_NO = J.ORDER_NO AND I.CONTAINER_NO = J.CONTAINER_NO WHERE CTR_STATUS='FCL' AND  CREATE_DATE > SYSDATE - 29 / 60 / 24   AND I.OI ='I' AND TRUNC(I.EST_TRUCK_ARRIVE_DATE)= TRUNC(SYSDATE) \n" +
                "                     UNION ALL \n" +
                "                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     UNION ALL SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n" +
                "                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n" +
                "                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY " +
                "                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n" +
                "                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     UNION  ALL\n" +
                "                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS \n" +
                "                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n" +
                "                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n" +
                "                     UNION  ALL\n" +
                "                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS \n" +
                "                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n" +
                "                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n" +
                "                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n" +
                "                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')" +
                "                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n" +
                "                     ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS \n" +
                "                     ) B \n" +
                "                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n" +
                "                     WHERE  TRUNC(DATE_TBS)= TRUNC(SYSDATE) \n" +
                "                     ) GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME \n" +
                "                     ORDER BY DATE_TBS, TIME_ID";
                SQL = monitoringTBS;

                pmap = new PSMap();

                // No bind values are needed because the query filters only on SYSDATE, so the
                // report follows the database server's clock and not the caller's.
                obj.put("data", ps.getJSONArray(SQL, pmap));
                obj.put("sts_code", cdCode);
                obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, vuser);
            pmap.putVChar(2, "TBS - Monitoring");
            pmap.putVChar(3, vsrc);
            // If the log insert fails, the response keeps the report under "data" but carries code
            // A0001. In that case no commit is issued before the connection is closed.
            if (false == ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }
            // The commit happens only once the log row is written, because the report query itself
            // changes nothing.
            ps.commit();
        } catch (Exception ex) {
            ex.printStackTrace();

            // This catches any failure, including content that does not parse or is not a JSON
            // object. If the query already ran, "data" may still be present next to E9999.
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // Closing here covers the normal path, the early A0001 return and the exception path.
            if (db != null) {
                db.close();
            }
            // A return in finally decides the result on every path, including the early return on
            // a failed log insert. It also discards any exception still pending from the try or
            // catch.
            return obj.toJSONString();
        }
    }


    //Customer Capasity
    public static String TBSCustomerCapacity(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        // "00" is the success code. It is overwritten with A0001 or E9999 on the failure paths
        // below.
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TBSCustomerCapacity";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        // DEBUG TO CONSOLE
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // TGL2 is only consulted when TGL1 is non-empty. If it is blank in that case, the
            // BETWEEN upper bound is null in Oracle and no slot row can match.
            String tgl1=Main.trim(jSONObject.get("TGL1"));
            String tgl2=Main.trim(jSONObject.get("TGL2"));
            System.out.println("tgl1:"+tgl1);
            System.out.println("tgl2:"+tgl2);
            String periode="";
            // An empty TGL1 restricts the slots to today. Otherwise both TGL1 and TGL2 must be
            // day/month/four-digit-year strings matching the TO_DATE mask.
            if(tgl1.trim().equalsIgnoreCase(""))
            {
                 periode=" TRUNC(DATE_TBS)= TRUNC(SYSDATE) ";
            }else
            {
                 // dates are bound as parameters 1 and 2
                 periode=" TRUNC(DATE_TBS)BETWEEN TO_DATE(?,'dd/mm/yyyy')  AND TO_DATE(?,'dd/mm/yyyy') ";
            }
            int imap=7;
            String query="";
            // The query is built in layers. The innermost UNION ALL branches each emit one row per
            // distinct container. Booked rows carry BOOKING 1, REALISASI 0, and realized rows
            // carry the reverse. These are grouped per OI, status, direction, time slot and
            // customer, then left-joined onto CTVBS_TIME_DAILY slots.
            query=" SELECT DATE_TBS, FULL_NAME,MAX_TBS,\n"
                 +"                     SUM(SATU_BOOKING) SATU_BOOKING,\n"
                 +"                     SUM(SATU_REALISASI) SATU_REALISASI,\n"
                 +"                     SUM(DUA_BOOKING) DUA_BOOKING,\n"
                 +"                     SUM(DUA_REALISASI) DUA_REALISASI,\n"
                 +"                     SUM(TIGA_BOOKING) TIGA_BOOKING,\n"
                 +"                     SUM(TIGA_REALISASI) TIGA_REALISASI,\n"
                 +"                     SUM(EMPAT_BOOKING) EMPAT_BOOKING,\n"
                 +"                     SUM(EMPAT_REALISASI) EMPAT_REALISASI,\n"
                 +"                     SUM(LIMA_BOOKING) LIMA_BOOKING,\n"
                 +"                     SUM(LIMA_REALISASI) LIMA_REALISASI,\n"
                 +"                     SUM(ENAM_BOOKING) ENAM_BOOKING,\n"
                 +"                     SUM(ENAM_REALISASI) ENAM_REALISASI,\n"
                 +"                     SUM(TUJUH_BOOKING) TUJUH_BOOKING,\n"
                 +"                     SUM(TUJUH_REALISASI) TUJUH_REALISASI,\n"
                 +"                     SUM(DELAPAN_BOOKING) DELAPAN_BOOKING,\n"
                 +"                     SUM(DELAPAN_REALISASI) DELAPAN_REALISASI\n"
                 +"                      FROM (\n"
                 +"                     select DATE_TBS, FULL_NAME,\n"
                 +"                     TIME_ID, MAX_TBS,\n"
                 +"                     CASE WHEN TIME_ID='1' THEN TOT_BOOKING ELSE 0 END SATU_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='1' THEN TOT_REALISASI ELSE 0 END SATU_REALISASI,\n"
                 +"                     ----\n"
                 +"                     CASE WHEN TIME_ID='2' THEN TOT_BOOKING ELSE 0 END DUA_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='2' THEN TOT_REALISASI ELSE 0 END DUA_REALISASI,\n"
                 +"                     -----\n"
                 +"                     CASE WHEN TIME_ID='3' THEN TOT_BOOKING ELSE 0 END TIGA_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='3' THEN TOT_REALISASI ELSE 0 END TIGA_REALISASI,\n"
                 +"                     -------\n"
                 +"                     CASE WHEN TIME_ID='4' THEN TOT_BOOKING ELSE 0 END EMPAT_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='4' THEN TOT_REALISASI ELSE 0 END EMPAT_REALISASI,\n"
                 +"                     -----------\n"
                 +"                     CASE WHEN TIME_ID='5' THEN TOT_BOOKING ELSE 0 END LIMA_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='5' THEN TOT_REALISASI ELSE 0 END LIMA_REALISASI,\n"
                 +"                     ------------\n"
                 +"                     CASE WHEN TIME_ID='6' THEN TOT_BOOKING ELSE 0 END ENAM_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='6' THEN TOT_REALISASI ELSE 0 END ENAM_REALISASI,\n"
                 +"                     ----------\n"
                 +"                     CASE WHEN TIME_ID='7' THEN TOT_BOOKING ELSE 0 END TUJUH_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='7' THEN TOT_REALISASI ELSE 0 END TUJUH_REALISASI,\n"
                 +"                     --------\n"
                 +"                     CASE WHEN TIME_ID='8' THEN TOT_BOOKING ELSE 0 END DELAPAN_BOOKING,\n"
                 +"                     CASE WHEN TIME_ID='8' THEN TOT_REALISASI ELSE 0 END DELAPAN_REALISASI,\n"
                 +"                     TOT_BOOKING, TOT_REALISASI\n"
                 +"                      from (\n"
                 +"                      SELECT \n"
                 +"                    TO_CHAR(DATE_TBS,'DD/MM/YYYY')DATE_TBS, TIME_ID, \n"
                 +"                    FULL_NAME,MAX_TBS,\n"
                 +"                     START_TIME START_TIME,  UNTIL_TIME UNTIL_TIME, \n"
                 +"                   -- SUM(INT_PEFCL) INT_PEFCL, SUM(INT_PEEMPTY) INT_PEEMPTY, SUM(INT_PIFCL)INT_PIFCL, SUM(INT_PIEMPTY)INT_PIEMPTY, \n"
                 +"                    SUM(INT_BEFCL) INT_BEFCL, SUM(INT_BEEMPTY) INT_BEEMPTY, SUM(INT_BIFCL)INT_BIFCL, SUM(INT_BIEMPTY)INT_BIEMPTY, \n"
                 +"                    SUM(INT_REFCL) INT_REFCL, SUM(INT_REEMPTY) INT_REEMPTY, SUM(INT_RIFCL)INT_RIFCL, SUM(INT_RIEMPTY)INT_RIEMPTY, \n"
                 +"                    ---------------------DOMESTIK \n"
                 +"                    --SUM(DOM_PEFCL) DOM_PEFCL, SUM(DOM_PEEMPTY) DOM_PEEMPTY, SUM(DOM_PIFCL)DOM_PIFCL, SUM(DOM_PIEMPTY)DOM_PIEMPTY, \n"
                 +"                    SUM(DOM_BEFCL) DOM_BEFCL, SUM(DOM_BEEMPTY) DOM_BEEMPTY, SUM(DOM_BIFCL)DOM_BIFCL, SUM(DOM_BIEMPTY)DOM_BIEMPTY, \n"
                 +"                    SUM(DOM_REFCL) DOM_REFCL, SUM(DOM_REEMPTY) DOM_REEMPTY, SUM(DOM_RIFCL)DOM_RIFCL, SUM(DOM_RIEMPTY)DOM_RIEMPTY ,\n"
                 +"                   (SUM(INT_BEFCL) + SUM(INT_BEEMPTY) + SUM(INT_BIFCL)+ SUM(INT_BIEMPTY)) +  (SUM(DOM_BEFCL) + SUM(DOM_BEEMPTY) + SUM(DOM_BIFCL)+ SUM(DOM_BIEMPTY))\n"
                 +"                    TOT_BOOKING,\n"
                 +"                   (SUM(INT_REFCL) + SUM(INT_REEMPTY) + SUM(INT_RIFCL)+ SUM(INT_RIEMPTY))+ (SUM(DOM_REFCL) + SUM(DOM_REEMPTY) + SUM(DOM_RIFCL)+ SUM(DOM_RIEMPTY)) TOT_REALISASI\n"
                 +"                     FROM ( \n"
                 +"                     SELECT \n"
                 +"                     FULL_NAME,MAX_TBS,\n"
                 +"                     DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME, \n"
                 +"                     ---\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BEFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BEEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END INT_BIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END INT_BIEMPTY, \n"
                 +"                     ----\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_REFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='I'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_REEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END INT_RIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='I' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END INT_RIEMPTY, \n"
                 +"                      -----------------------DOMESTIK\\n\n"
                 +"                     ------\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BEFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BEEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN BOOKING ELSE 0 END DOM_BIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN BOOKING ELSE 0 END DOM_BIEMPTY, \n"
                 +"                      ----\\n\n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_REFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='E' AND A.OI='D'AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_REEMPTY, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='FCL' THEN REALISASI ELSE 0 END DOM_RIFCL, \n"
                 +"                     CASE WHEN EXPORT_IMPORT_TRANS ='I' AND A.OI='D' AND CTR_STS='MTY' THEN REALISASI ELSE 0 END DOM_RIEMPTY \n"
                 +"                     FROM CTVBS_TIME_DAILY A  left JOIN \n"
                 +"                     ( \n"
                 +"                     SELECT OI, TIME_ID TIME_JOB,CTR_STS,EXPORT_IMPORT_TRANS, COUNT(*) BOX, SUM(BOOKING) BOOKING, SUM(REALISASI)REALISASI, FULL_NAME,MAX_TBS FROM (  \n"
                 +"                     ---\n"
                 +"                     SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 1 BOOKING, 0 REALISASI ,EXPORT_IMPORT_TRANS, F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                     JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, d.customer) = F.CUSTOMER\n"
                 +"                     LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                 +"                     WHERE A.HIST_FLG='N' AND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') \n"
                 +"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) AND E.CONTAINER_KEY IS  NULL\n"
                 +"                     UNION ALL \n"
                 +"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 1 BOOKING, 0 REALISASI,EXPORT_IMPORT_TRANS , F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                     LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                      JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, d.customer) = F.CUSTOMER\n"
                 +"                     WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"                     UNION ALL \n"
                 +"                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                 +"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS ,\n"
                 +"                     F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                 +"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  \n"
                 +"                     JOIN ANNI_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY \n"
                 +"                      JOIN CUSTOMER F ON nvl(C.CUSTOMER_PENGURUS, C.customer) = F.CUSTOMER\n"
                 +"                      WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                 +"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"                     UNION ALL \n"
                 +"                     SELECT DISTINCT ITEM_KEY,D.OI,NVL(IE,'I') IE,TRUNC(B.EST_TRUCK_ARRIVE_DATE) EST_TRUCK_ARRIVE_DATE , \n"
                 +"                     TIME_ID,CTR_STS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS ,F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY \n"
                 +"                     JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO  \n"
                 +"                     JOIN ANNE_CONTAINER D ON B.ORDER_NO = D.BAT_NO AND B.CONTAINER_KEY = D.CONTAINER_KEY   \n"
                 +"                     JOIN CUSTOMER F ON nvl(C.CUSTOMER_PENGURUS, C.customer) = F.CUSTOMER\n"
                 +"                     WHERE B.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                 +"                     TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"                     UNION  ALL\n"
                 +"                      SELECT DISTINCT ITEM_KEY, B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, CTR_STS, 0 BOOKING, 1 REALISASI ,EXPORT_IMPORT_TRANS ,F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                     JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                     JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY  AND C.BAT_NO = E.ORDER_NO\n"
                 +"                     JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, D.customer) = F.CUSTOMER\n"
                 +"                     WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  \n"
                 +"                     AND TRUNC(EST_TRUCK_ARRIVE_DATE) =  TRUNC(SYSDATE) \n"
                 +"                     UNION  ALL\n"
                 +"                     SELECT DISTINCT C.CONTAINER_KEY ITEM_KEY, C.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID, C.CTR_STATUS, 0 BOOKING, 1 REALISASI,EXPORT_IMPORT_TRANS,\n"
                 +"                     F.FULL_NAME, MAX_TBS\n"
                 +"                     FROM CTVBS_JOB B JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                 +"                     JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                 +"                     JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                 +"                      JOIN CUSTOMER F ON nvl(D.CUSTOMER_PENGURUS, D.customer) = F.CUSTOMER\n"
                 +"                     WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') \n"
                 +"                      AND TRUNC(EST_TRUCK_ARRIVE_DATE) = TRUNC(SYSDATE) \n"
                 +"   ) GROUP BY OI,EST_TRUCK_ARRIVE_DATE, TIME_ID  ,CTR_STS ,EXPORT_IMPORT_TRANS ,FULL_NAME,MAX_TBS\n"
                 +"                     ) B \n"
                 +"                     ON A.OI = B.OI AND A.FEL = B.CTR_STS AND A.IE = B.EXPORT_IMPORT_TRANS AND A.TIME_ID = B.TIME_JOB \n"
                 +"                     WHERE "+periode
                 +"                     ) "   
                 +"                     GROUP BY DATE_TBS, TIME_ID, START_TIME, UNTIL_TIME ,FULL_NAME,MAX_TBS\n"
                 +"                     ORDER BY DATE_TBS, TIME_ID, FULL_NAME\n"
                 +"                     )\n"
                 +"                     )  WHERE  FULL_NAME IS NOT NULL GROUP BY DATE_TBS, FULL_NAME,MAX_TBS\n"
                 +"                     ORDER BY DATE_TBS,FULL_NAME ";
            SQL = query;
            pmap = new PSMap();
            // This test must stay identical to the one at line 46. The two placeholders exist only
            // in the BETWEEN form of periode, so binding parameters for the SYSDATE form, or
            // skipping them for the BETWEEN form, leaves the bound values out of step with the
            // placeholders.
            if(!tgl1.trim().equalsIgnoreCase(""))
            {
                 pmap.putVChar(1, tgl1);
                 pmap.putVChar(2, tgl2);
            }

            //////////////// PROCESS AND CREATE OBJECT JSON /////////////
             obj.put("data", ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // Each call writes one audit row in ET_LOG under a fixed program label. The username
            // and ADDR are taken from the request body.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            // A fresh map is needed because the report parameters at positions 1 and 2 must not
            // carry over into the three-parameter insert.
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Monitoring Customer TBS");
            pmap.putVChar(3, addr);

            // The commit happens only after a successful log insert. On failure, nothing is
            // committed here.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the try, including unparsable content or a query error, reports
            // E9999. A data key is present only if the report query itself completed.
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The connection is opened before the try, so it is closed here on both the success
            // and the exception paths.
            if (db != null) {
                db.close();
            }
            // Returning from finally means the method always yields a JSON string. Any exception
            // escaping the catch block is discarded, and the response then holds whatever status
            // was last put into obj.
            return obj.toJSONString();
        }
    }

    /**
     * Each method parses a JSON body carrying ADDR and USERNAME and runs one read query. It writes an
     * ET_LOG row and returns JSON with data, sts_code and sts_message.
     */


	public static String TbsMonitoringTerminal(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject ();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName ="TbsMonitoringTerminal";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			String query = "";
			
			// The query returns one row from DUAL, and each column is a separate scalar count.
			// SYSDATE-21 means 21 days and SYSDATE-2/24 means 2 hours. A vessel counts as working
			// when its start-work year is not 1900 and its departure year is 1900.
			query = "   SELECT ( SELECT COUNT(*) FROM VESSEL_DETAILS A WHERE TO_CHAR(A.ACT_START_WORK_TS ,'yyyy')<>'1900' AND TO_CHAR(A.ACT_DEP_TS ,'yyyy')='1900' AND A.VISIT_CANCELLED_TS IS NULL AND A.EST_DEP_TS > SYSDATE-21) VESSEL,\n"
					+ "             (SELECT COUNT( DISTINCT  CHE_ID) FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY   \n"
					+ "LEFT JOIN VESSEL_DETAILS A ON I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID  WHERE TO_CHAR(A.ACT_START_WORK_TS ,'yyyy')<>'1900' AND TO_CHAR(A.ACT_DEP_TS ,'yyyy')='1900' \n"
					+ " AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID LIKE '0%' AND J.CRT_TS > SYSDATE- 2/24) CC,\n"
					+ " (SELECT COUNT(*) FROM F_ONLINE_RTG WHERE STATUS ='ON' AND TIPE_CHE='TRN') RTG,\n"
					+ "  (SELECT COUNT(*) FROM F_ONLINE_RTG WHERE STATUS ='ON' AND TIPE_CHE NOT IN ('TRN')) RS_SL,\n"
					+ "  (SELECT COUNT(*)  FROM CTPRE_IN_GATE A WHERE GATE_NO NOT IN ('90','12','11') AND ( (JOB_TYPE ='SP2'  AND A.STACK_ON_TRK  IS  NULL) OR ( JOB_TYPE ='KE'  AND STACK_ON_YARD IS  NULL))) GATE_IN,\n"
					+ "  (SELECT COUNT(*)  FROM CTPRE_IN_GATE A WHERE GATE_NO NOT IN ('90','12','11') AND ( (JOB_TYPE ='SP2'  AND A.STACK_ON_TRK  IS NOT  NULL) OR ( JOB_TYPE ='KE'  AND STACK_ON_YARD IS NOT  NULL))) OUT_GATE,\n"
					+ "  (SELECT COUNT(*) FROM (  SELECT B.TIME_ID,'I' EXP_IMP, TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO, TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY')EST_TRUCK_ARRIVE_DATE,  B.EST_START_TIME, B.EST_UNTIL_TIME,\n"
					+ " ABS(ROUND (CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n"
					+ " ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n"
					+ " ((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n"
					+ " END)) SELISIH_MENIT,  D.CONTAINER_KEY,  D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n"
					+ " TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,'' RECV_CTR_CUTOFF_TS\n"
					+ " FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n"
					+ " JOIN ANNI_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n"
					+ " JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n"
					+ " LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n"
					+ " JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY \n"
					+ " WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE)  AND B.HIST_FLG='N' AND C.CONTAINER_KEY IS NULL\n"
					+ " AND F.HIST_FLG='N'  \n"
					+ " UNION ALL  SELECT B.TIME_ID,'E' EXP_IMP,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO, TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') EST_TRUCK_ARRIVE_DATE, B.EST_START_TIME, B.EST_UNTIL_TIME,\n"
					+ " ABS(ROUND(CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n"
					+ " ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n "
					+ "((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n"
					+ " END )) SELISIH_MENIT,\n"
					+ " D.CONTAINER_KEY,\n"
					+ " D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, H.VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n "
					+ " TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,\n"
					+ " TO_CHAR(H.RECV_CTR_CUTOFF_TS ,'DD/MM/YYYY HH24:MI') RECV_CTR_CUTOFF_TS\n"
					+ " FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n"
					+ " JOIN ANNE_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n"
					+ " JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n"
					+ " JOIN VESSEL_DETAILS H ON G.VESSEL_ID = H.VES_ID\n"
					+ " LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n"
					+ " LEFT JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY\n"
					+ " WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE) AND B.HIST_FLG='N' \n"
					+ " AND C.CONTAINER_KEY IS NULL AND F.ITEM_KEY IS NULL\n"
					+ " ) where gate_no in ('01','02','03','04','05','06')  ) INTERCHANGE,"
					+ "   TO_CHAR(SYSDATE,'dd/mm/yyyy hh24:mi:ss') LAST_UPDATED "
					+ " FROM DUAL";
			
			SQL = query;
				pmap = new PSMap();
				
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				// With imap at 7, the values imap-6, imap-5 and imap-4 are the bind positions 1, 2
				// and 3 for the three placeholders.
				pmap.putVChar(imap-6, username); //USER
				pmap.putVChar(imap-5, "TBS - Monitoring Terminal International");
				pmap.putVChar(imap-4, addr);
				// When the log insert fails, the data already fetched stays in the response and
				// the status becomes A0001. Nothing is committed.
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				// Commit runs only after the log insert succeeds, so the log row is stored only on
				// the success path.
				ps.commit();
			}catch(Exception e){
			// Parse and SQL errors both end here. The status becomes E9999 even when data was
			// already put into obj.
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally{
			if (db != null) {db.close();}
			// Returning from finally means every path, including the early return after a failed
			// log insert, ends here after the connection is closed. Any exception left over from
			// the catch block is dropped.
			return obj.toJSONString();
		}
	}
	
	/**
	 * Lists per-block import and export counts of trucks still waiting at the gate, excluding
	 * gates 90, 12 and 11.
	 */
	public static String TBSMonitoringTerminalYard(String content, HttpServletRequest request) {
		JSONObject obj = new JSONObject ();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName ="TBSMonitoringTerminalYard";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;
			String query = "";
			
			// CY must come from at most one ITEM_LOCATION row with STK_PCH='C', or Oracle rejects
			// the scalar subquery. SP2 rows count as IMP and KE rows as EXP. Rows with no CY are
			// dropped, YOR falls back to 0, and blocks are ordered by TOTAL descending.
			query = " SELECT CY, SUM(IMP)IMP,SUM(EXP)EXP, SUM(IMP)+ SUM(EXP) TOTAL,\n"
					+ "                   ROUND (NVL( (SELECT YOR_EACH_BLOCK FROM YOR_REALTIME I  WHERE I.BLOCK_NAME=CY),0),2) YOR\n"
					+ "                      FROM (\n"
					+ "                    SELECT \n"
					+ "                    CY,\n"
					+ "                    CASE WHEN JOB_TYPE ='SP2' THEN JUMLAH ELSE 0 END IMP,\n"
					+ "                    CASE WHEN JOB_TYPE ='KE' THEN JUMLAH ELSE 0 END EXP\n"
					+ "                     FROM (\n"
					+ "                     SELECT CY,JOB_TYPE, COUNT(*) JUMLAH FROM (\n"
					+ "                     SELECT \n"
					+ "                     (  SELECT STACK FROM ITEM_LOCATION I WHERE I.ITEM_KEY =A.CONTAINER_KEY AND STK_PCH='C') CY,\n"
					+ "                     JOB_TYPE FROM CTPRE_IN_GATE A WHERE GATE_NO NOT IN ('90','12','11')\n"
					+ "                     AND ( (JOB_TYPE ='SP2'  AND A.STACK_ON_TRK  IS  NULL) OR ( JOB_TYPE ='KE'  AND STACK_ON_YARD IS  NULL))\n"
					+ "                     ) GROUP BY CY,JOB_TYPE \n"
					+ "                     )\n"
					+ "                     ) A WHERE TRIM(CY) IS NOT NULL  GROUP BY CY ORDER BY TOTAL DESC ";
			
			SQL = query;
				pmap = new PSMap();
				
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(imap-6, username); //USER
				pmap.putVChar(imap-5, "TBS - Monitoring Terminal International");
				pmap.putVChar(imap-4, addr);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				ps.commit();
			}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally{
			if (db != null) {db.close();}
			return obj.toJSONString();
		}
	}
	
	
	/**
	 * Lists today's TBS time slots that have not yet ended by hour.
	 */
	public static String SelectActiveTimeTBS(String content) {
		JSONObject obj = new JSONObject ();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName ="SelectActiveTimeTBS";
		db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String data = "";
			// SUBSTR from position 0 acts like position 1 in Oracle, so it yields the hour of an
			// HH:MM slot. At 14:30 the slot 13:00-15:00 is kept because 15 > 14, and 12:00-14:00
			// is dropped.
			SQL= "SELECT TIME_ID, START_TIME, UNTIL_TIME, START_TIME||'-'||UNTIL_TIME JAM_TBS  FROM CTVBS_TIME_DAILY  WHERE TRUNC(DATE_TBS) = TRUNC(SYSDATE) AND  (  TO_NUMBER(SUBSTR(START_TIME,0,2)) >= TO_NUMBER(TO_CHAR(SYSDATE, 'hh24'))  OR TO_NUMBER(SUBSTR(UNTIL_TIME,0,2))> TO_NUMBER(TO_CHAR(SYSDATE, 'hh24')) ) GROUP BY  TIME_ID, START_TIME, UNTIL_TIME ORDER BY TIME_ID";
				pmap = new PSMap();
				obj.put("data", ps.getJSONArray(SQL, pmap));
				obj.put("sts_code", cd);
				obj.put("sts_message", "Suceess Add Data!");
				String addr = Main.trim(jSONObject.get("ADDR"));
				String username = Main.trim(jSONObject.get("USERNAME"));
				
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, username); //USER
				pmap.putVChar(2, "TBS - Exception Request");
				pmap.putVChar(3, addr);
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [ET_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				ps.commit();
			}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally{
			if (db != null) {db.close();}
			return obj.toJSONString();
		}
	}

	
	public static String TbsExceptionGate(String content) {
		System.out.println("TbsExceptionGate");
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsExceptionGate";
		// The connection and PS are created before the try, so a failure here escapes the method
		// with no JSON reply.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{

			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			// content must parse as a JSON object; anything else is caught and answered with E9999
			// and no data.
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
		
		// SELISIH_MENIT is the distance in minutes from the gate error to the booked slot. Before
		// the start it is start minus error time; otherwise it is error time minus the until time,
		// made positive by ABS. With slot 08:00-10:00, an error at 07:40 gives 20 and
		// TIME_EXCEPTION 'Y'. An error at 10:45 gives 45 and 'N'. An error at 09:00 falls in the
		// ELSE branch and gives 60. The first comparison is on text, so it orders correctly only
		// while EST_START_TIME is zero-padded HH:MI. Rows count only if the error was logged in
		// the last 24 hours on the slot's arrival day, has no in-gate row and has no GATE
		// exception. The import branch needs a current ITEM row; the export branch needs no ITEM
		// row. Gates 88 and 89 are dropped.
		SQL = "SELECT DISTINCT A.*,CASE WHEN SELISIH_MENIT >0 AND SELISIH_MENIT <=30 THEN 'Y' ELSE 'N' END TIME_EXCEPTION FROM (" + 
				"SELECT B.TIME_ID,'I' EXP_IMP, TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO, " + 
				"TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY')EST_TRUCK_ARRIVE_DATE,  B.EST_START_TIME, B.EST_UNTIL_TIME,\n" + 
				" ABS(ROUND (CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n" + 
				" ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n" + 
				" ((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n" + 
				" END)) SELISIH_MENIT,  D.CONTAINER_KEY,  D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n" + 
				" TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,'' RECV_CTR_CUTOFF_TS\n" + 
				" FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n" + 
				" JOIN ANNI_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n" + 
				" JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n" + 
				" LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n" + 
				" LEFT JOIN CTVBS_EXCEPTION E ON A.CONTAINER_KEY = E.CONTAINER_KEY  AND E.ITEM_FLD='GATE'\n" + 
				" JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY \n" + 
				" WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE)  AND B.HIST_FLG='N' AND C.CONTAINER_KEY IS NULL\n" + 
				" AND F.HIST_FLG='N'  AND E.CONTAINER_KEY IS NULL \n" + 
				" UNION ALL  SELECT B.TIME_ID,'E' EXP_IMP,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') || ' '|| B.EST_START_TIME||'-'||B.EST_UNTIL_TIME TIME_TBS, A.ERRMSG,A.GATE_NO," + 
				" TO_CHAR(A.CRT_TS,'DD/MM/YYYY HH24:MI') ERROR_GATE_IN,  TO_CHAR(B.EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') EST_TRUCK_ARRIVE_DATE, B.EST_START_TIME, B.EST_UNTIL_TIME,\n" + 
				" ABS(ROUND(CASE WHEN TO_CHAR(CRT_TS,'hh24mi') < REPLACE(B.EST_START_TIME,':','') THEN \n" + 
				" ((TO_DATE(REPLACE(B.EST_START_TIME,':',''), 'HH24MI') - TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI')) * 24 * 60)  ELSE \n" + 
				" ((TO_DATE(TO_CHAR(CRT_TS,'hh24mi'), 'HH24MI') - TO_DATE(REPLACE(B.EST_UNTIL_TIME,':',''), 'HH24MI')) * 24 * 60) \n" + 
				" END )) SELISIH_MENIT,\n" + 
				" D.CONTAINER_KEY,\n" + 
				" D.CONTAINER_NO, D.CTR_SIZE, D.CTR_TYPE, D.CTR_STATUS,D.VES_ID, H.VES_NAME, D.CONSIGNE, D.OI, D.SERVICE_CD, D.BAT_NO,\n" + 
				"  TO_CHAR(G.CREATED_DATE ,'DD/MM/YYYY HH24:MI') CREATED_JOB,\n" + 
				" TO_CHAR(H.RECV_CTR_CUTOFF_TS ,'DD/MM/YYYY HH24:MI') RECV_CTR_CUTOFF_TS\n" + 
				" FROM CTPRE_GATE_FAIL_DET A JOIN CTVBS_JOB B ON A.CONTAINER_KEY = B.CONTAINER_KEY \n" + 
				" JOIN ANNE_CONTAINER D ON B.CONTAINER_KEY = D.CONTAINER_KEY AND B.ORDER_NO = D.BAT_NO\n" + 
				" JOIN INVOICE_HEADER G ON B.ORDER_NO = G.ORDER_NO\n" + 
				" JOIN VESSEL_dETAILS H ON G.VESSEL_ID = H.VES_ID\n" + 
				" LEFT JOIN CTPRE_IN_GATE C ON A.CONTAINER_KEY = C.CONTAINER_KEY\n" + 
				" LEFT JOIN CTVBS_EXCEPTION E ON A.CONTAINER_KEY = E.CONTAINER_KEY  AND E.ITEM_FLD='GATE'\n" + 
				" LEFT JOIN ITEM F ON A.CONTAINER_KEY = F.ITEM_KEY\n" + 
				" WHERE ERRMSG='TBS Not Allowed' AND CRT_TS > SYSDATE-1 AND TRUNC(A.CRT_TS) =TRUNC(B.EST_TRUCK_ARRIVE_DATE) AND B.HIST_FLG='N' \n" + 
				" AND C.CONTAINER_KEY IS NULL AND F.ITEM_KEY IS NULL\n" + 
				" AND E.CONTAINER_KEY IS NULL  ) A  WHERE GATE_NO NOT IN ('89','88') ORDER BY SELISIH_MENIT ";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			String addr = Main.trim(obj2.get("ADDR"));
			String username = Main.trim(obj2.get("USERNAME"));
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
    		pmap = new PSMap();
    		pmap.putVChar(1, username);
    		pmap.putVChar(2, "TBS - Exception Time");
    		pmap.putVChar(3, addr);
    		
			// A failed log insert still returns the queried data, but with A0001. Nothing is
			// committed then.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				obj.toJSONString();
			}else {
				ps.commit();
			}

		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			// Returning from finally means a JSON string always comes back once the try is
			// entered. Even an Error thrown inside is discarded.
			return obj.toJSONString();
		}
	}
	
	public static String TbsCapacity(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsCapacity";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			// content is never read, yet it must still be a JSON object, or the reply is E9999.
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
		
		pmap = new PSMap();			
			// CAPACITY_TBS is a customer's busiest slot-day in the previous calendar month. Export
			// and import counts are summed per customer, slot and day, then the maximum is taken.
			// Slot T1 on one day with 3 export and 2 import scores 5, beating a day with 4. The
			// customer is CUSTOMER_PENGURUS when set, else CUSTOMER. The LEFT JOIN keeps customers
			// with no gate-ins, sorted as 0. Type 9 is left out. The trailing spaces in 'CTYPE
			// ' are part of the matched code. Each "--" inside the SQL text ends at its \n, so the
			// lines after it still run.
			SQL = " SELECT A.CUSTOMER CUSTOMER_INDUK, 0 MIN_TBS, 0 VARIABEL, TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI') CREATE_DATE ,\n" + 
					"CUST_TYPE,\n" + 
					" (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE I.CODE_TP='CTYPE     ' AND I.CODE_REF=A.CUST_TYPE) DESCR,\n" + 
					" FULL_NAME,MAX_TBS, B.* FROM CUSTOMER A LEFT JOIN (SELECT  TAHUN, BULAN,\n" + 
					" CUSTOMER,MAX(JUMLAH_KEMAMPUAN) CAPACITY_TBS  ,periode   FROM (\n" + 
					" SELECT CUST_TYPE,CUSTOMER, TAHUN, BULAN, FULL_NAME,TIME_ID, GATE_IN_TIME, SUM(JUMLAH) JUMLAH_KEMAMPUAN,periode FROM (\n" + 
					" SELECT \n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYYMM') periode,\n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n" +
					" D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME, COUNT(*) JUMLAH\n" + 
					" FROM CTVBS_JOB_HIST A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY  AND A.ORDER_NO= B.BAT_NO  \n" + 
					" JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER) = D.CUSTOMER  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY\n" + 
					" LEFT JOIN CTPRE_IN_GATE_HIST F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND B.BAT_NO= F.ORDER_NO AND F.UNDO_TIME IS NULL AND A.ORDER_NO = F.ORDER_NO  \n" + 
					" WHERE \n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYYMM')=  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n" + 
					"  AND A.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RSD')  \n" + 
					"  GROUP BY D.CUSTOMER,A.TIME_ID,TRUNC(F.GATE_IN_TIME),FULL_NAME, TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n" + 
					"   UNION ALL   \n" + 
					"  SELECT\n" + 
					"  TO_CHAR(GATE_IN_TIME,'YYYYMM') periode,\n" + 
					"  TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n" + 
					"  D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME,COUNT(*) JUMLAH\n" + 
					" FROM CTVBS_JOB_HIST A JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO \n" + 
					" AND A.HIST_FLG ='N' JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  \n" + 
					" JOIN CTPRE_IN_GATE_HIST F  ON E.ITEM_KEY = F.CONTAINER_KEY  AND F.ORDER_NO = B.BAT_NO  \n" + 
					" LEFT JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER)  = D.CUSTOMER  WHERE  --gate_in_time  between  to_date('01/08/2024 00:00:00','dd/mm/yyyy hh24:mi:ss') and to_date('31/08/2024 23:59:59','dd/mm/yyyy hh24:mi:ss') \n" + 
					" TO_CHAR(GATE_IN_TIME,'YYYYMM')=  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n" +
					" AND ORDER_SERVICE_CODE NOT IN ('RDS','RDST')   \n" + 
					" GROUP BY D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) ,TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n" + 
					"  ) GROUP BY CUSTOMER, FULL_NAME,TIME_ID, GATE_IN_TIME,TAHUN, BULAN,CUST_TYPE,periode\n" + 
					"  ) A GROUP BY CUSTOMER, FULL_NAME,TAHUN, BULAN,CUST_TYPE,periode ) B ON A.CUSTOMER = B.CUSTOMER WHERE TRIM(A.CUST_TYPE) <>9\n" + 
					"  ORDER BY NVL(CAPACITY_TBS,0) DESC, DESCR, FULL_NAME";
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}
	
	public static String TbsCapacityMon(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "TbsCapacityMon";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";

			// Only CUSTOMER_TBS rows with FLG='N' are read. PERIODE and CAPACITY_TBS are maxed per
			// group, so rows differing in MIN_TBS, VARIABEL, CREATE_DATE or CRT_BY still come back
			// as separate lines. The "--" stops at the \n, so the GROUP BY and ORDER BY still
			// apply.
			SQL = "   SELECT CUSTOMER_INDUK, CUST_TYPE,DESCR,  TRIM(FULL_NAME)FULL_NAME,MAX_TBS, MIN_TBS, VARIABEL, CREATE_DATE,CRT_BY, MAX(PERIODE)PERIODE, MAX(CAPACITY_TBS)CAPACITY_TBS   FROM (\n" +
					"  SELECT A.CUSTOMER CUSTOMER_INDUK, CUST_TYPE,  \n" +
					"  (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE I.CODE_TP='CTYPE     ' AND I.CODE_REF=A.CUST_TYPE) DESCR,  FULL_NAME,\n" +
					"  A.MAX_TBS,B.MIN_TBS, B.CAPACITY_TBS, B.VARIABEL, B.PERIODE,  \n" +
					"  TO_CHAR(B.CRT_TS,'DD/MM/YYYY HH24:MI') CREATE_DATE, CRT_BY FROM CUSTOMER A LEFT \n" + 
					"  JOIN CUSTOMER_TBS B ON A.CUSTOMER = B.CUSTOMER AND B.FLG='N' WHERE TRIM(A.CUST_TYPE) <>9 --  and a.customer='16087 '-- ORDER BY NVL(MAX_TBS,0) DESC, NVL(CAPACITY_TBS,0) DESC\n" + 
					"  ) GROUP BY CUSTOMER_INDUK , CUST_TYPE,DESCR,  FULL_NAME,MAX_TBS, MIN_TBS, VARIABEL, CREATE_DATE,CRT_BY\n" + 
					"  ORDER BY NVL(MAX_TBS,0) DESC, NVL(CAPACITY_TBS,0) DESC ";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			// ADDR and USERNAME are read only after the query, so the data is already in the reply
			// if logging fails.
			String addr = Main.trim(obj2.get("ADDR"));
			String username = Main.trim(obj2.get("USERNAME"));
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
    		pmap = new PSMap();
    		pmap.putVChar(1, username);
    		pmap.putVChar(2, "TBS - Capacity");
    		pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				obj.toJSONString();
			}else {
				ps.commit();
			}	
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}
	
	public static String SelectDischPort(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectDischPort";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			System.out.println("=============================================");
			System.out.println("============= Select DischPort ==============");
			System.out.println("=============================================");
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
			// Null ports are excluded, so each row holds one non-null port.
			SQL = "SELECT DISTINCT(DISCH_PORT) FROM anne_container WHERE DISCH_PORT IS NOT NULL";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}
	
	public static String SelectType(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		PSMap pmap = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectType";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try{
			
			System.out.println("=============================================");
			System.out.println("=============== Select Type =================");
			System.out.println("=============================================");
			
			pmap = new PSMap();			
			JSONParser parser = new JSONParser();
			JSONObject obj2 = (JSONObject) parser.parse(content);
			
			String data = "";
			// GROUP BY yields one row per distinct type, and a null type would form its own row.
			SQL = "SELECT CTR_TYPE FROM ITEM GROUP BY CTR_TYPE";
			pmap = new PSMap();		
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
		}catch(Exception e){	
			
			e.printStackTrace ();
        	obj.put("sts_code","E9999");
    		obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if (db != null)	db.close();
			return obj.toJSONString();
		}
	}

    public static String SelectVesselRealtime(String content){
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVesselRealtime";
		// The connection is opened outside the try, so a failure here propagates instead of
		// returning E9999.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			System.out.println("=============================================");
			System.out.println("========== Select Vessel Realtime ===========");
			System.out.println("=============================================");
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// The parsed object is never read. Malformed JSON, or a top-level value that is not an
			// object, still throws here and produces E9999.
			JSONObject objArr = (JSONObject) parser.parse(content);
			String data = "";
			
			// Selects vessels that have berthed but not departed, treating year 1900 as an unset
			// timestamp. Historical rows are skipped, and the newest berth comes first.
			SQL = "select * from vessel_details a left join customer b on(a.agent=b.agent) left join vessels c on a.ves_code = c.ves_code \n"
					+ "where to_char(act_berth_ts,'yyyy')!='1900' and to_char(act_dep_ts,'yyyy') = '1900' and (a.hist_flg is null or a.hist_flg='N') \n"
					+ "order by a.act_berth_ts desc";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally{
			if(db != null){db.close();}
			// The return inside finally means the method always hands back JSON. It also discards
			// any exception left over from the try or catch, including one thrown by db.close().
			return obj.toJSONString();
		}
	}

    public static String SelectVesselTBS(String content){
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVesselTBS";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			System.out.println("=============================================");
			System.out.println("============ Select Vessel TBS ==============");
			System.out.println("=============================================");
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject objArr = (JSONObject) parser.parse(content);
			String data = "";
			
			// GROUP BY gives one row per distinct vessel id and name pair that appears among the
			// booked yard containers.
			SQL = "SELECT VES_ID, VES_NAME\n"
					+ "FROM F_BOOK_YARD_CONTAINER \n"
					+ "GROUP BY VES_ID, VES_NAME\n"
					+ "ORDER BY VES_ID";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally{
			if(db != null){db.close();}
			return obj.toJSONString();
		}
	}
}
