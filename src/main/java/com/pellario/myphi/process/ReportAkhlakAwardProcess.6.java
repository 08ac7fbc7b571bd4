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

public class ReportAkhlakAwardProcess {
	/**
	 * Rebuilds the AKHLAK_AWARD_RS_SL rows for one month and writes an ET_LOG entry. It returns a
	 * JSON string. On success that string holds no sts_code and is "{}". On a DML failure it holds
	 * A0001, and on any exception it holds E9999.
	 */
	@SuppressWarnings("unchecked")
	public static String Akhlak_award_rs_create(String content) {
		// This object is only filled on failure, so the caller has to treat a missing sts_code as
		// success.
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Akhlak_award_rs_create";
        PS ps = null;
		PSMap pmap = null;
		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try{
			pmap = new PSMap();
            JSONParser parser = new JSONParser();
			// Content that is not valid JSON, or is not an object, throws here and is reported as
			// E9999.
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			// ADDR and USERNAME are only used for the ET_LOG entry.
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("=========== Akhlak Award RS/SL ===========");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
	
			//Convert from String to LocalDate
			LocalDate date1 = LocalDate.parse("01/" + tgl1,
			           DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			//Convert from String to LocalDate
			LocalDate date2 = LocalDate.parse("01/" + tgl2,
			           DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			// yyyyMM is the format the SQL compares against, both TO_CHAR(..., 'yyyymm') values
			// and the PERIODE column.
			String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
			String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
			System.out.println(tanggal1);
			System.out.println(tanggal2);
			
			
			String flg = "";
			
			// ------------------------------------------------
			
			System.out.println("Proses Check =========");
			/* check */
			SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_RS_SL WHERE PERIODE = '" + tanggal1 + "'";
			flg = ps.getString(SQL);
			System.out.println("Check : " + flg);
			
			// ------------------------------------------------
			
			System.out.println("Proses Delete =========");
			/* delete */
			if(flg.trim().equalsIgnoreCase("Y")){
				SQL = "DELETE FROM AKHLAK_AWARD_RS_SL WHERE PERIODE = '" + tanggal1 + "' ";
				pmap = new PSMap();
				if(! ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				// The delete is committed on its own, before the insert runs. If the insert fails
				// after this point, the period is left without rows; the old ones are not brought
				// back.
				ps.commit();
				System.out.println("Delete berhasil =========");
			} else {
				System.out.println("Delete Gagal =========");
			}
			
			// ------------------------------------------------
			
			System.out.println("Proses Insert =========");
			if(! tanggal1.trim().equalsIgnoreCase("")){
				// Builds one row per RS operator who has boxes in the month, so PB drives the
				// result and the plan, work-hour and hotseat blocks are left-joined; an operator
				// with no match there gets NULL in those columns. Every BETWEEN uses tanggal1 at
				// both ends, so exactly one month is read. persentase_sesuai is equal divided by
				// total_box times 100, rounded to two places; for example 45 of 60 boxes gives
				// 75.00. total_box comes from COUNT over a group that exists, so it is never zero.
				// jam_kerja turns the logout-minus-login day fraction into hours, so 8 h 30 min
				// gives 8.5. Hotseat takes each operator's first login per day and measures the
				// minutes from the shift start: 08:00 for hours 08 to 15, 16:00 for hours 16 to
				// 23, and midnight for any other hour. A login at 08:25 gives 25. Logins more than
				// an hour after the shift start are filtered out, and the results are averaged per
				// operator.
				SQL = "INSERT INTO AKHLAK_AWARD_RS_SL (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n"
                    + "                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n"
					+ "select PB.periode, PB.che_oper, PB.full_name, total_box, \n"
					+ "    equal, not_equal, not_planned,  \n"
					+ "    round((equal/total_box)*100,2) persentase_sesuai,\n"
					+ "    avg_hotseat_in_minutes, jam_kerja \n"
					+ "from\n"
					+ "--PRODUKSI BOX\n"
					+ "(\n"
					+ "    SELECT TO_CHAR (crt_ts, 'yyyymm') periode, che_oper, full_name, COUNT (Item_key) total_box\n"
					+ "    FROM (\n"
					+ "        SELECT b.che_id, b.item_key, cu.full_name, b.crt_ts, b.activity, b.che_oper,\n"
					+ "            (SELECT item_class FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS item_class,\n"
					+ "            (SELECT ctr_type FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS ctr_type,\n"
					+ "            (SELECT ocean_interisland FROM vessel_details WHERE ves_id = RPAD (NVL (\n"
					+ "                (SELECT dep_car FROM item WHERE dep_by = 'V' AND item_key = b.item_key AND ROWNUM = 1),\n"
					+ "                (SELECT arr_car FROM item WHERE arr_by = 'V' AND item_key = b.item_key AND ROWNUM = 1)), 7)\n"
					+ "            AND ROWNUM = 1 \n"
					+ "            ) AS ocean_interisland\n"
			        + "            FROM che_master a INNER JOIN item_location b ON a.che_id = b.che_id\n"
			        + "            LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n"
			        + "            WHERE b.che_id like 'RS%' and activity in ('STACKD','UNSTACKD','STACKL','UYCONSL')  AND b.charge_flg <> 'N'\n"
			        + "            AND TRUNC(b.crt_ts, 'MM') BETWEEN TO_DATE('" + tanggal1 + "', 'YYYYMM') AND TO_DATE('" + tanggal1 + "', 'YYYYMM')\n"
			        + "        ) TA\n"
					+ "    where trim(che_oper) not in  ('TOP') \n"
			        + "    GROUP BY TO_CHAR (crt_ts, 'yyyymm'), che_oper, full_name\n"
			        + "    ORDER BY che_oper asc\n"
			        + ") PB\n"
			        + "----\n"
					+ "LEFT JOIN\n"
			        + "--PLAN VS REALISASI\n"
			        + "(\n"
					+ "    select waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, sum(not_planned) not_planned,\n"
			        + "        (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n"
			        + "    from (\n"
					//DISCHARGE
					+ "        select waktu_realisasi, 'DISCHARGE' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"
					+ "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"
				    + "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"
				    + "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"
				    + "        from (\n"
					+ "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
					+ "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"
					+ "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
					+ "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"
					+ "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"
					+ "            FROM item a\n"
					+ "            JOIN item_location b ON b.item_key = a.item_key AND b.activity in ('STACKD','UNSTACKD') AND b.charge_flg <> 'N'\n"
					+ "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity in ('STACKD','UNSTACKD') and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi')\n"
			        + "            WHERE b.che_id like 'RS%'\n"
					+ "            ) A\n"
			        + "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
			        + "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "'  \n"
			        + "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"
			        + "        UNION ALL"	
					//LOAD
					+ "          \n"
					+ "        select waktu_realisasi, 'LOAD' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"
					+ "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"
					+ "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"
					+ "            sum(case when slot_p is null then 1 else 0 end) not_planned\n"
					+ "        from (\n"
					+ "            SELECT a.dep_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
					+ "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"
					+ "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
					+ "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"
					+ "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"
					+ "            FROM item a\n"
					+ "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'LOAD' AND b.charge_flg <> 'N'\n"
					+ "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'LOAD'\n"
			        + "            WHERE b.che_id like 'RS%'\n"
					+ "            ) A\n"
			        + "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
					+ "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "' \n"
					+ "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)         \n"
					+ "        UNION ALL\n"
					//RECEIVING
					+ "        select waktu_realisasi, 'RECEIVING' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"
		            + "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"
					+ "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"
					+ "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"
					+ "        from (\n"
					+ "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
					+ "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"
					+ "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
					+ "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) stack_blok_p,\n"
					+ "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) slot_p,\n"
					+ "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) row_p,\n"
					+ "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) tier_p,\n"
					+ "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) che_oper_p,\n"
					+ "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) car_che_oper_p\n"
					+ "            FROM item a\n"
					+ "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKL' AND b.charge_flg <> 'N'\n"
                    + "            WHERE b.che_id like 'RS%'\n"
					+ "            ) A\n"
                    + "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
                    + "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "'\n"
			        + "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"
					+ "        UNION ALL\n"
					//RELOKASI
					+ "        SELECT waktu_realisasi, 'RELOKASI' kegiatan, che_oper_r che_operator, full_name, RTRIM(c.descr) jenis_operator, \n"
					+ "            SUM(CASE WHEN stack_blok_r <> stack_blok_p OR slot_r <> slot_p OR row_p <> row_r OR tier_p <> tier_r THEN 1 ELSE 0 END) not_equal,\n"
					+ "            SUM(CASE WHEN stack_blok_r = stack_blok_p AND NVL(slot_r, '1') = NVL(slot_p, '1') AND NVL(row_p, '1') = NVL(row_r, '1') AND NVL(tier_p, '1') = NVL(tier_r, '1') THEN 1 ELSE 0 END) equal,\n"
					+ "            SUM(CASE WHEN stack_blok_p IS NULL THEN 1 ELSE 0 END) not_planned\n"
					+ "        FROM (\n"
					+ "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR(b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
                    + "                RTRIM(b.stack) stack_blok_r, RTRIM(b.x) slot_r, RTRIM(b.y) row_r, RTRIM(b.z) tier_r,\n"
                    + "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
                    + "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) stack_blok_p,\n"
                    + "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) slot_p,\n"
                    + "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) row_p,\n"
                    + "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) tier_p,\n"
                    + "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) che_oper_p,\n"
                    + "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) car_che_oper_p\n"
                    + "            FROM item a\n"
                    + "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n"
                    + "            WHERE b.che_id like 'RS%'\n"
                    + "            ) A\n"
					+ "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
                    + "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "'\n"
                    + "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"
					+ "        )\n"
			        + "    group by waktu_realisasi, che_operator, full_name, jenis_operator\n"
					+ ") PR on PB.periode = PR.WAKTU_REALISASI and PB.che_oper = PR.che_operator\n"
			        + "----\n"
			        + "LEFT JOIN\n"
			        + "(\n"
			        + "    select periode,  user_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n"
			        + "    from (\n"
			        + "        select  substr(crt_ts,1,6) periode, user_id, \n"
			        + "            CASE \n"
			        + "                WHEN logout_time not in ('                    ') \n"
			        + "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n"
			        + "                ELSE NULL\n"
			        + "            END AS jam_kerja \n"
			        + "        from Tg2lgo \n"
					+ "        )\n"
			        + "    group by periode, user_id\n"
			        + ") JK on PB.periode = jk.PERIODE and PB.che_oper = jk.user_id\n"
					+ "----\n"
					+ "LEFT JOIN\n"
					+ "--HOTSEAT\n"
					+ "(\n"
					+ "    select jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes --, jam_kerja \n"
					+ "    from (\n"
					+ "        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n"
					+ "        from (\n"
                    + "            SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n"
                    + "                CASE \n"
                    + "                    WHEN (MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 24 * 60 > 60 THEN 0\n"
                    + "                    ELSE ROUND((MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 1440)\n"
                    + "                END AS total_waktu,\n"
                    + "                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) ORDER BY login_time ASC) AS rn\n"
                    + "            FROM (\n"
                    + "                SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.che_id AS alat, login_time,\n"
                    + "                    CASE\n"
                    + "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n"
                    + "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n"
                    + "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n"
                    + "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n"
                    + "                        ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n"
                    + "                    END AS shift_time,\n"
                    + "                    logout_time, item_key, activity, ta.crt_ts, g.crt_ts \n"
                    + "                FROM (\n"
                    + "                    SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper, TO_CHAR (crt_ts, 'yyyymmdd hh24miss') crt_ts\n"
                    + "                    FROM che_master a\n"
                    + "                    INNER JOIN item_location b ON a.che_id = b.che_id\n"
                    + "                    WHERE b.che_id like 'RS%' AND b.charge_flg <> 'N'\n"
				    + "                    AND to_char(b.crt_ts, 'YYYYMM') between '" + tanggal1 + "' and '" + tanggal1 + "' \n"
                    + "                    ) TA\n"
                    + "                JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n"
                    + "                JOIN Tg2lgo g ON g.user_id = ta.che_oper AND g.che_id = ta.che_id and substr(g.crt_ts,1,8) = ta.periode\n"
                    + "                )\n"
				    + "            where (TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - shift_time) * 24 <= 1 \n"
                    + "            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time\n"
                    + "            ) AA\n"
                    + "        where rn = 1\n"
					+ "        ) JM\n"
					+ "    group by jm.periode, id_opr, full_name\n"
					+ "    ORDER BY id_opr ASC\n"
			        + ") HS on PB.periode = HS.PERIODE and PB.che_oper = HS.ID_OPR order by periode asc, che_oper";
				
				// The inserted rows are not committed here. The only later commit is the one after
				// the log row, so any return before that point skips ps.commit() for them.
				if(! ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				System.out.println("Insert berhasil =========");
			} else {
				System.out.println("Insert Gagal =========");
				SQL = "";
			}
            // ----------------------------------------

			System.out.println("Proses Log =========");
			// This is the audit entry for the run. Its values are bound as parameters, not spliced
			// into the text.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - RS/SL");
			pmap.putVChar(3, addr);
			if(! ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			// This commit covers both the log row and the rows inserted above it.
			ps.commit();
			
			// ----------------------------------------
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			// The connection is closed on every path, including the early A0001 returns.
			if(db != null) {
				db.close();
				System.out.println("Proses Selesai =========");
			}
			// returning here also ends the method normally on any throwable
			return obj.toJSONString();
		}
	}
}
