package com.pellario.myphi.process;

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
}
