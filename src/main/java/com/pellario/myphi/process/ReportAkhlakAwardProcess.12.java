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
 * Builds the AKHLAK_AWARD_NON_OPERATOR rows for one month from a JSON request and answers with a
 * JSON string. Every error path puts sts_code and sts_message into that string.
 */
public class ReportAkhlakAwardProcess {

	// report akhlak award non operator
	@SuppressWarnings("unchecked")
	public static String Akhlak_award_non_operator_create(String content) {
		// Input is a JSON object with ADDR, USERNAME, TGL1 and TGL2, where the dates are in
		// MM/yyyy form. The month is rebuilt by deleting its rows and inserting them again, so a
		// second run for the same month replaces the rows instead of adding a second copy. On
		// success obj gets no keys, so the reply is "{}".
		JSONObject obj = new JSONObject();
		Database db = null;
		String sts_code	= "00";
		String sts_message = "";

		PS ps = null;
		String SQL = "";
		String whereSQL = "";

		String procName = "Akhlak_award_non_operator_create";

		// db is opened before the try, so a failure here reaches the caller as an exception and
		// does not become E9999.
		db = Main.createAndConnectDB();
		ps = new PS (db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object fails here with a parse or cast exception and ends
			// in the catch block as E9999.
			JSONObject jb = (JSONObject) parser.parse(content);

			String addr = Main.trim(jb.get("ADDR"));
			String username = Main.trim(jb.get("USERNAME"));
			String tgl1 = Main.trim(jb.get("TGL1"));
			String tgl2 = Main.trim(jb.get("TGL2"));

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("======= Akhlak Award Non Operator ========");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");


			// TGL1 and TGL2 hold only month and year. Putting "01/" in front makes a full
			// dd/MM/yyyy date on the first day of the month. Both values must parse, so a
			// malformed TGL2 also ends as E9999.
			LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));


			// The yyyyMM form matches the queries, which compare it with TO_CHAR(..., 'yyyymm').
			// MM/yyyy input comes out with the two parts swapped, and the formatter always gives
			// six digits.
			String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
			String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

			System.out.println(tanggal1);
			System.out.println(tanggal2);

			System.out.println("Proses Check =========");

			String flg = "";

			// MAX over no rows is NULL, and NVL turns that into 'N'. Any existing row for the
			// month gives 'Y', and only 'Y' leads to the delete below.
			SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_NON_OPERATOR WHERE PERIODE = '"+tanggal1+"'";
			flg = ps.getString(SQL);
			System.out.println("Check : "+flg);

			System.out.println("Proses Delete =========");
			// The month's old rows are removed first so the insert below does not duplicate them.
			if(flg.trim().equalsIgnoreCase("Y")) {

				// delete

				SQL = "DELETE FROM AKHLAK_AWARD_NON_OPERATOR WHERE PERIODE = '"+tanggal1+"' ";

				// The delete has no bind parameters because the month is written into the SQL
				// text, so an empty map is enough.
				pmap = new PSMap();
				if(!ps.processDML(SQL, pmap))
				{
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}

				// ps.commit() is called here, before the insert runs. The later error returns
				// neither call it again nor undo this delete.
				ps.commit();
				System.out.println("Delete berhasil =========");

			}else {
				System.out.println("Delete Gagal =========");
			}

			System.out.println("Proses Insert =========");

			if(!tanggal1.trim().equalsIgnoreCase("")) {
				// Each "--" comment inside this text ends in "\n". Without the line break, Oracle
				// would read the rest of the statement as part of that comment.
				SQL = "--INSERT \n"
						+ "INSERT INTO AKHLAK_AWARD_NON_OPERATOR (PERIODE, CHE_OPER, FULL_NAME, GRUP, BSH_BT_SHIFT, BSH_BWT_SHIFT, PRODUKSI_BOX_KAPAL, PRODUKSI_BOX_LAPANGAN, LAPORAN_SHIFT)\n"
						+ "-- akhlak awarn non opr\n"
						+ "SELECT bt.periode PERIODE, \n"
						+ "	cu.id_opr CHE_OPER, \n"
						+ "	cu.nama_operator FULL_NAME, \n"
						+ "	bt.group_id GRUP, \n"
						+ "	bsh_bt_shift, \n"
						+ "	bsh_bwt_shift, \n"
						+ "	total_prod_kapal PRODUKSI_BOX_KAPAL, \n"
						+ "	total_prod_lapangan PRODUKSI_BOX_LAPANGAN, \n"
						+ "	sum(total_laporan_shift) LAPORAN_SHIFT\n"
						+ "--BSH SHIFT\n"
						+ "FROM (\n"
						+ "    SELECT to_char(tgl_shift, 'yyyymm') periode, group_id, round(avg(bsh_bt_kvr),2) bsh_bt_shift, round(avg(bsh_bwt_kvr),2) bsh_bwt_shift\n"
						+ "    FROM (\n"
						+ "        SELECT a.ves_id, a.GROUP_ID, date_work tgl_shift,\n"
						+ "            ROUND ((A.total_moves + NVL (BK.OTHER_MOVES, 0)) / (a.bwt_shift), 2) BSH_BWT_KVR,\n"
						+ "            ROUND ((A.total_moves + NVL (BK.OTHER_MOVES, 0)) / (a.bt_shift), 2) BSH_BT_KVR\n"
						+ "        FROM (   \n"
						+ "            SELECT A.\"VES_ID\", DATE_WORK, GROUP_ID, A.\"BT_SHIFT\", A.\"BWT_SHIFT\", A.\"TOTAL_MOVES\", A.\"JPCC_NET\", A.\"JPCC_WO_NOT\"\n"
						+ "            FROM (\n"
						+ "                SELECT VES_ID, BT_SHIFT, DATE_WORK, GROUP_ID, ROUND (BT_SHIFT - NVL (TOT_NOT, 0) - NVL (TOT_IT, 0), 2) BWT_SHIFT, TOTAL_MOVES, JPCC_NET, JPCC_WO_NOT\n"
						+ "                FROM (\n"
						+ "                    SELECT A.VES_ID, DATE_WORK, GROUP_ID, JPCC_NET,\n"
						+ "                        CASE\n"
						+ "                            WHEN shift = 1 AND TO_CHAR (act_dep_ts, 'ddmmyyyy hh24mi') = '31121900 2300'\n"
						+ "                            THEN ROUND ((((TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1559', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0800', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 2 AND TO_CHAR (act_dep_ts, 'ddmmyyyy hh24mi') = '31121900 2300'\n"
						+ "                            THEN ROUND ((((TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '2359', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1600', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 3  AND TO_CHAR (act_dep_ts, 'ddmmyyyy hh24mi') = '31121900 2300'\n"
						+ "                            THEN ROUND ((((TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0759', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0000', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 1\n"
						+ "                            THEN ROUND (((LEAST (ACT_DEP_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1559', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0800', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 2\n"
						+ "                            THEN ROUND (((LEAST (ACT_DEP_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '2359', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1600', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 3\n"
						+ "                            THEN ROUND (((LEAST (ACT_DEP_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0759', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0000', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                        END BT_SHIFT,\n"
						+ "                        NVL (tot_it, 0) TOT_IT, NVL (TOT_NOT, 0) TOT_NOT, NVL (TOTAL_MOVES, 0) TOTAL_MOVES, JPCC_WO_NOT\n"
						+ "                    FROM vessel_details a\n"
						+ "                    LEFT JOIN (\n"
						+ "                        --not idle cc\n"
						+ "                        SELECT VES_ID, DATE_WORK, SHIFT, GROUP_ID,\n"
						+ "                            SUM (TOT_NOT) / DECODE (COUNT (CHE_ID), 0, 1, NULL, 1, COUNT (CHE_ID)) TOT_NOT,\n"
						+ "                            SUM (TOT_IT) / DECODE (COUNT (CHE_ID), 0, 1, NULL, 1, COUNT (CHE_ID)) TOT_IT,\n"
						+ "                            SUM (TOTAL_MOVES) TOTAL_MOVES,\n"
						+ "                            ROUND (SUM (JPCC_NET), 2) JPCC_NET,\n"
						+ "                            ROUND (SUM (JPCC_WO_NOT), 2) JPCC_WO_NOT\n"
						+ "                        FROM (\n"
						+ "                            SELECT A.\"VES_ID\", A.\"CHE_ID\", A.DATE_WORK, A.SHIFT, A.GROUP_ID,\n"
						+ "                                A.\"TOTAL_MOVES\", A.\"JPCC_NET\", A.\"JPCC_WO_NOT\", A.\"TOT_NOT\", A.\"TOT_IT\"\n"
						+ "                            FROM (\n"
						+ "                                SELECT B.ves_id, CHE_ID, b.DATE_WORK, SHIFT, group_id, TOTAL_MOVES,\n"
						+ "                                    JPCC_GROSS - NVL (TOT_IT, 0) - NVL (TOT_NOT, 0) JPCC_NET,\n"
						+ "                                    JPCC_GROSS - NVL (TOT_NOT, 0) JPCC_WO_NOT,\n"
						+ "                                    NVL (tot_not, 0) TOT_NOT,\n"
						+ "                                    NVL (tot_it, 0) TOT_IT\n"
						+ "                                FROM (\n"
						+ "                                    SELECT A.*, ROUND ( (END_WORK - START_WORK) * 24, 2) JPCC_GROSS,\n"
						+ "                                        (SELECT SUM (times) FROM F_DAILY_REPORT fd\n"
						+ "                                        WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'IT'\n"
						+ "                                        ) TOT_IT,\n"
						+ "                                        (SELECT SUM (times) FROM F_DAILY_REPORT fd\n"
						+ "                                        WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'NOT'\n"
						+ "                                        ) TOT_NOT\n"
						+ "                                    FROM (\n"
						+ "                                        SELECT B.VES_ID, CHE_ID, date_work, group_id, shift, MIN (CRT_TS) START_WORK, MAX (CRT_TS) END_WORK, COUNT (ITEM_KEY) AS TOTAL_MOVES\n"
						+ "                                        FROM VESSEL_DETAILS B\n"
						+ "                                        LEFT JOIN (\n"
						+ "                                            SELECT c.item_key, TRIM (E.DEP_CAR) AS VES_ID, RPAD (c.che_id, 3) AS che_id, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                                                CASE\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                                                    THEN 1\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                                                    THEN 2\n"
						+ "                                                    ELSE 3\n"
						+ "                                                END shift,\n"
						+ "                                                c.activity\n"
						+ "                                            FROM item e\n"
						+ "                                            LEFT JOIN item_location c ON e.item_key = c.item_key AND e.dep_car = c.stk_ref\n"
						+ "                                            LEFT JOIN che_master d ON c.che_id = d.che_id \n"
						+ "                                            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "                                            WHERE d.che_type = 'PTR' AND E.DEP_BY = 'V' AND c.activity IN ('LOAD', 'DRLOAD') AND c.charge_flg = ' '\n"
						+ "                                            UNION\n"
						+ "                                            SELECT c.item_key, TRIM (E.arr_car) AS VES_ID, RPAD (c.che_id, 3) AS che_id, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                                                CASE\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS,'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                                                    THEN 1\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS,'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                                                    THEN 2\n"
						+ "                                                    ELSE 3\n"
						+ "                                                END shift,\n"
						+ "                                                c.activity\n"
						+ "                                            FROM item e\n"
						+ "                                            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "                                            LEFT JOIN che_master d ON c.che_id = d.che_id\n"
						+ "                                            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "                                            WHERE d.che_type = 'PTR' AND E.ARR_BY = 'V' AND c.activity IN ('DISC', 'DRDISC') AND c.charge_flg = ' '\n"
						+ "                                        ) C ON B.VES_ID = C.VES_ID\n"
						+ "                                        GROUP BY B.VES_ID, CHE_ID, date_work, group_id, shift                           \n"
						+ "                                    ) A\n"
						+ "                                ) B\n"
						+ "                                WHERE START_WORK IS NOT NULL\n"
						+ "                                ORDER BY VES_ID, CHE_ID\n"
						+ "                            ) A\n"
						+ "                        )\n"
						+ "                        GROUP BY VES_ID, DATE_WORK, SHIFT, GROUP_ID\n"
						+ "                    ) b ON a.ves_id = b.ves_id\n"
						+ "                ) A\n"
						+ "            ) A\n"
						+ "            WHERE TOTAL_MOVES > 0 and group_id is not null\n"
						+ "        ) A\n"
						+ "        LEFT JOIN B_KINERJA_OTHERMOVES bk ON a.ves_id = bk.ves_id\n"
						+ "        GROUP BY a.ves_id, a.GROUP_ID, date_work, JPCC_NET, A.JPCC_WO_NOT, bwt_shift, A.total_moves, OTHER_MOVES, a.bt_shift\n"
						+ "    ) A\n"
						+ "    WHERE to_char(tgl_shift, 'yyyymm') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "    GROUP BY to_char(tgl_shift, 'yyyymm'), group_id\n"
						+ ") BT --order by to_char(tgl_shift, 'yyyymm') asc\n"
						+ "--KINERJA SHIFT\n"
						+ "LEFT JOIN (\n"
						+ "    SELECT periode, group_id, \n"
						+ "        (SUM (load_box) + SUM (disch_box) + SUM (shf_box)) AS total_prod_kapal,\n"
						+ "        (SUM (rcv_box) + SUM (dlv_box) + SUM (relokasi_box)) AS total_prod_lapangan\n"
						+ "    FROM (\n"
						+ "        SELECT to_char(date_work, 'yyyymm') periode, group_id,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('LOAD', 'DRLOAD', 'DRMVLOAD')\n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END load_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('DISC', 'DRDISC', 'DRMVDISC')\n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END disch_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('SHIFTSD', 'SHIFQ', 'SHIFTRD', 'SHIFTRL')\n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END shf_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity = 'UYCONSL' \n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END  relokasi_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('STACKL') \n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END rcv_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('UNSTACKD') \n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END dlv_box\n"
						+ "        FROM (\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key AND e.dep_car = c.stk_ref\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE E.DEP_BY = 'V' AND TRIM (c.activity) IN ('LOAD', 'DRLOAD', 'DRMVLOAD') AND c.charge_flg = ' '\n"
						+ "            --and TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE E.ARR_BY = 'V' AND TRIM (c.activity) IN ('DISC', 'DRDISC', 'DRMVDISC') AND c.charge_flg = ' '\n"
						+ "            --and TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE TRIM (c.activity) IN ('SHIFTSD', 'SHIFQ', 'SHIFTRD', 'SHIFTRL') AND c.charge_flg = ' '\n"
						+ "            --and TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT item_key, CRT_TS, group_id, TRUNC (CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                activity\n"
						+ "            FROM Z_RTG_RS_PRODUCTION a\n"
						+ "            WHERE TRIM (activity) = 'UYCONSL'\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE TRIM (c.activity) IN ('STACKL') AND c.charge_flg = ' '\n"
						+ "            --and  TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE TRIM (c.activity) IN ('UNSTACKD') AND c.charge_flg = ' ' \n"
						+ "            --and  TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "        ) ab\n"
						+ "        WHERE group_id is not null\n"
						+ "        GROUP BY to_char(date_work, 'yyyymm'), group_id, activity\n"
						+ "    )\n"
						+ "    WHERE periode between '"+tanggal1+"' and '"+tanggal1+"'               \n"
						+ "    GROUP BY periode, group_id\n"
						+ ") KS on bt.periode = ks.periode and bt.group_id = ks.group_id\n"
						+ "-- CHE USER\n"
						+ "LEFT JOIN (\n"
						+ "    SELECT TO_CHAR(date_work, 'YYYYMM') AS periode, id_opr, nama_operator, group_id,\n"
						+ "        COUNT(DISTINCT CASE \n"
						+ "            WHEN COALESCE(hitung_remarks, 0) + \n"
						+ "                 COALESCE(hitung_remarks_pt, 0) + \n"
						+ "                 COALESCE(hitung_remarks_ves, 0) + \n"
						+ "                 COALESCE(hitung_remarks_sh, 0) > 0 \n"
						+ "            THEN date_work \n"
						+ "        END) AS total_laporan_shift\n"
						+ "    FROM (\n"
						+ "        SELECT cu.nama id_opr, cu.nama_lengkap nama_operator,\n"
						+ "            COALESCE(du.date_work, vs.date_work, su.date_) AS date_work,  -- Ambil date_work dari yang tersedia\n"
						+ "            COALESCE(vs.group_, su.group_) AS group_id,  -- Ambil group dari yang tersedia\n"
						+ "            du.hitung_remarks,\n"
						+ "            du.hitung_remarks_pt,\n"
						+ "            vs.hitung_remarks_ves,\n"
						+ "            su.hitung_remarks_sh\n"
						+ "        FROM (\n"
						+ "            SELECT ud.nama, ud.nama_lengkap  \n"
						+ "            FROM userid ud \n"
						+ "            WHERE RTRIM(ud.nama_lengkap) NOT IN (SELECT RTRIM(full_name) FROM che_user)\n"
						+ "        ) cu\n"
						+ "        LEFT JOIN (\n"
						+ "            SELECT dr.crt_by, dr.date_work, \n"
						+ "                COUNT(dr.remarks) AS hitung_remarks, \n"
						+ "                COUNT(dr.remarks_pt) AS hitung_remarks_pt\n"
						+ "            FROM daily_report_final dr\n"
						+ "            WHERE TO_CHAR(dr.date_work, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "            GROUP BY dr.crt_by, dr.date_work\n"
						+ "        ) du ON cu.nama = du.crt_by\n"
						+ "        LEFT JOIN (\n"
						+ "            SELECT vd.crt_by, vd.date_work, vh.group_, \n"
						+ "                COUNT(vd.act_pln) AS hitung_remarks_ves\n"
						+ "            FROM vessel_dacs_dtl vd\n"
						+ "            JOIN vessel_dacs_hdr vh ON vd.vessel_dacs_id = vh.vessel_dacs_id\n"
						+ "            JOIN userid ud ON RTRIM(vd.crt_by) = ud.nama\n"
						+ "            WHERE vd.act_pln IS NOT NULL AND TO_CHAR(vd.date_work, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "            GROUP BY vd.crt_by, vd.date_work, vh.group_\n"
						+ "        ) vs ON cu.nama = vs.crt_by \n"
						+ "        LEFT JOIN (\n"
						+ "            SELECT sr.crt_by, sr.date_, sr.group_, \n"
						+ "                COUNT(sr.remarks_value) AS hitung_remarks_sh\n"
						+ "            FROM shift_mgr_logbook_r sr\n"
						+ "            JOIN userid ud ON RTRIM(sr.crt_by) = ud.nama\n"
						+ "            WHERE sr.remarks_value IS NOT NULL\n"
						+ "            AND TO_CHAR(sr.date_, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "            GROUP BY sr.crt_by, sr.date_, sr.group_\n"
						+ "        ) su ON cu.nama = rtrim(su.crt_by) \n"
						+ "    WHERE du.crt_by IS NOT NULL OR vs.crt_by IS NOT NULL OR su.crt_by IS NOT NULL\n"
						+ ") GROUP BY id_opr, nama_operator, TO_CHAR(date_work, 'YYYYMM'), group_id\n"
						+ ") CU on bt.periode = cu.periode and bt.group_id = cu.group_id\n"
						+ "GROUP BY bt.periode, cu.id_opr, cu.nama_operator, bt.group_id, bsh_bt_shift, bsh_bwt_shift, total_prod_kapal, total_prod_lapangan, total_laporan_shift\n"
						+ "ORDER BY periode asc, grup";



				// The map is still empty on both branches, because this insert has no bind
				// parameters either.
				if(!ps.processDML(SQL, pmap))
				{
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}

				// The insert is not followed by a commit call here. ps.commit() comes only after
				// the log row, and an error return before that point skips it.
				System.out.println("Insert berhasil =========");

			}else {
				System.out.println("Insert Gagal =========");
				SQL = "";
			}



			System.out.println("Proses Log =========");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) " ;

			// Bind positions 1 to 3 follow the column order USER_ID, PROGRAM, IP_ADDR.
			pmap = new PSMap();
			pmap.putVChar(1,username);
			pmap.putVChar(2,"Report - Akhlak Award - CC");
			pmap.putVChar(3,addr);

			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();

			}

			// This line is reached only when both the insert and the log row succeeded, and it is
			// the only commit call covering them.
			ps.commit();
		}
		catch(Exception ex) {
			// Any exception from parsing, the dates or the SQL lands here and is reported as
			// E9999, with the text that Commons.getErrorMessage builds from ps.
			ex.printStackTrace();
			sts_code= "E9999";
			sts_message = Commons.getErrorMessage(ps, sts_code);
			obj.put("sts_code", sts_code);
			obj.put("sts_message", sts_message);
			return obj.toJSONString();
		}
		finally {
			// The finally block runs on every exit, including the early error returns, so the
			// connection opened above is closed once per call.
			if( db != null ){ db.close();
			System.out.println("Proses Selesai =========");}
		}

		return obj.toJSONString();
	}

}
