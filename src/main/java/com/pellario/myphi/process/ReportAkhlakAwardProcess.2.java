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
 * Builds the ARTG rows of the Akhlak Award report in AKHLAK_AWARD_ARTG for one month and writes an
 * ET_LOG entry for each request.
 */
public class ReportAkhlakAwardProcess {

	/**
	 * ARTG
	 * @param content JSON request with ADDR, USERNAME, TGL1 and TGL2
	 * @return response string
	 */
	@SuppressWarnings("all")
	public static String Akhlak_award_artg_create(String content) {
		// Only failure paths put keys here, so a successful run answers with an empty JSON object
		// "{}".
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Akhlak_award_artg_create";

		db = Main.createAndConnectDB();

		PS ps = new PS(db,true);
		ps.setShowSQL(true); // true untuk debug di console

		try {
			PSMap pmap = new PSMap();

			JSONParser parser = new JSONParser();
			JSONObject jsonObj = (JSONObject) parser.parse(content);

			String addr					= Main.trim(jsonObj.get("ADDR"));
			String username				= Main.trim(jsonObj.get("USERNAME"));
			String tgl1                 = Main.trim(jsonObj.get("TGL1"));
			String tgl2                 = Main.trim(jsonObj.get("TGL2"));
			
			System.out.println(tgl1);
			System.out.println(tgl2);

			System.out.println("==========================================");
			System.out.println("============ Akhlak Award ARTG ===========");
			System.out.println("==========================================");

			System.out.println(tgl1);
			System.out.println(tgl2);

			System.out.println("==========================================");			
			
			// TGL1 and TGL2 arrive as MM/yyyy. Prefixing "01/" makes a full day so LocalDate can
			// parse them: 03/yyyy becomes the first of March and is formatted below as yyyy03. Any
			// other shape throws and ends in the E9999 reply.
			LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

			// tanggal1 is always six digits from the formatter, never raw request text. It is the
			// only period the SQL below filters on, at both ends of every BETWEEN, so one run
			// covers the month of TGL1 alone.
			String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
			String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

			System.out.println(tanggal1);
			System.out.println(tanggal2);
			
			System.out.println("Proses Check =========");
			String flg = "";
			// MAX over no rows is null, so NVL always yields exactly one row: 'Y' when the month
			// already has rows, 'N' when it has none.
			SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_ARTG WHERE PERIODE = '"+tanggal1+"'";
			flg = ps.getString(SQL);
			
			System.out.println("Check : "+flg);
			
			System.out.println("Proses Delete =========");
			// Rows of the month are deleted and committed before the insert, so a rerun replaces
			// the month instead of adding duplicates. If the insert then fails, the month stays
			// empty.
			if(flg.trim().equalsIgnoreCase("Y")){
				SQL = "DELETE FROM AKHLAK_AWARD_ARTG WHERE PERIODE = '"+tanggal1+"' ";
				pmap = new PSMap();
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				} else {
					ps.commit();
				}

				System.out.println("Delete berhasil =========");
			}else{
				System.out.println("Delete Gagal =========");
			}

			System.out.println("Proses Insert =========");
			if(!tanggal1.trim().equalsIgnoreCase("")){
				// PB drives the result with one row per operator and month, counting boxes moved
				// on equipment A01 to A20. Every other block is LEFT JOINed on operator and month,
				// so an operator with boxes is always kept, even without plan, hour or hotseat
				// data.
				SQL = "--INSERT\n"+
						"INSERT INTO AKHLAK_AWARD_ARTG (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n"+
						"                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n"+
						"SELECT pb.periode, che_oper, nama, produksi_box,\n"+
						"    equal, not_equal, not_planned, \n"+
						"    round((equal/produksi_box)*100,2) persentase_sesuai,\n"+
						"    avg_hotseat_in_minutes, nvl(jam_kerja,0) jam_kerja\n"+
						"FROM\n"+
						"--PRODUKSI BOX\n"+
						"(\n"+
						"    SELECT periode, che_oper, full_name nama, SUM (box) produksi_box\n"+
						"    FROM (  \n"+
						"        SELECT che_oper, TO_CHAR (crt_ts, 'yyyymm') periode, COUNT (b.item_key) box, group_id\n"+
						"        FROM item a\n"+
						"        JOIN item_location b ON A.ITEM_KEY = B.ITEM_KEY\n"+
						"        LEFT JOIN vessel_details c ON ( a.dep_by = 'V' AND a.dep_car = c.ves_id AND item_class IN ('Q', 'R', 'S', 'E', 'T'))\n"+
						"            OR ( a.arr_by = 'V' AND a.arr_car = c.ves_id AND item_class IN ('T', 'I') AND dep_by != 'V')\n"+
						"        LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n"+
						"        WHERE charge_flg <> 'N'\n"+
						"        AND che_id IN ('A01','A02','A03','A04','A05','A06','A07','A08','A09','A10','A11','A12','A13','A14','A15','A16','A17','A18','A19','A20')\n"+
						"        AND to_char(trunc(b.crt_ts), 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"'\n"+
						"        AND che_user_class != 'C' and b.activity in ('STACKD','UNSTACKD','LOAD','STACKL','UYCONSL')\n"+
						"        GROUP BY che_oper, group_id, b.activity, TO_CHAR (crt_ts, 'yyyymm')\n"+						
						"        ) t\n"+
						"    JOIN che_user p ON RTRIM (t.che_oper) = RTRIM (P.CHE_OPERATOR)\n"+
						"    GROUP BY t.periode, t.che_oper, p.full_name\n"+
						"    ORDER BY che_oper asc\n"+
						") PB\n"+
						"----\n"+
						"LEFT JOIN\n"+
						"--PLAN VS REALISASI\n"+
						"(\n"+
						"    select waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, \n"+
						"        sum(not_planned) not_planned, (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n"+
						"    from (\n"+
						"        select waktu_realisasi, 'DISCHARGE' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"+
						"            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"+
						"            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"+
						"            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"+
						"        from (\n"+
						"            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"+
						"                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity in ('STACKD','UNSTACKD') AND b.charge_flg <> 'N'\n"+
						"            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity in ('STACKD','UNSTACKD') and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi')\n"+
						"            WHERE b.che_id like 'A%'\n"+
						"            ) A\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi between  '"+tanggal1+"' and '"+tanggal1+"'  \n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"+
						"        UNION ALL\n"+
						"        select waktu_realisasi, 'LOAD' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"+
						"            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"+
						"            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"+
						"            sum(case when slot_p is null then 1 else 0 end) not_planned\n"+
						"        from (\n"+
						"            SELECT a.dep_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"+
						"                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'LOAD' AND b.charge_flg <> 'N'\n"+
						"            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'LOAD'\n"+
						"            WHERE b.che_id like 'A%'\n"+
						"            ) a\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi  between  '"+tanggal1+"' and '"+tanggal1+"' \n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)         \n"+
						"        UNION ALL\n"+
						"        select waktu_realisasi, 'RECEIVING' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"+
						"            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"+
						"            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"+
						"            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"+
						"        from (\n"+
						"            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) stack_blok_p,\n"+
						"                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) slot_p,\n"+
						"                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) row_p,\n"+
						"                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) tier_p,\n"+
						"                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) che_oper_p,\n"+
						"                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKL' AND b.charge_flg <> 'N'\n"+
						"            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'GATI' and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi') AND c.stk_pch = 'P'\n"+
						"            WHERE b.che_id like 'A%'\n"+
						"            ) A\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi between  '"+tanggal1+"' and '"+tanggal1+"'\n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"+
						"        UNION ALL\n"+
						"        SELECT waktu_realisasi, 'RELOKASI' kegiatan, che_oper_r che_operator, full_name, RTRIM(c.descr) jenis_operator, \n"+
						"            SUM(CASE WHEN stack_blok_r <> stack_blok_p OR slot_r <> slot_p OR row_p <> row_r OR tier_p <> tier_r THEN 1 ELSE 0 END) not_equal,\n"+
						"            SUM(CASE WHEN stack_blok_r = stack_blok_p AND NVL(slot_r, '1') = NVL(slot_p, '1') AND NVL(row_p, '1') = NVL(row_r, '1') AND NVL(tier_p, '1') = NVL(tier_r, '1') THEN 1 ELSE 0 END) equal,\n"+
						"            SUM(CASE WHEN stack_blok_p IS NULL THEN 1 ELSE 0 END) not_planned\n"+
						"        FROM (\n"+
						"            SELECT a.arr_car ves_id, a.item_key, TO_CHAR(b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM(b.stack) stack_blok_r, RTRIM(b.x) slot_r, RTRIM(b.y) row_r, RTRIM(b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) stack_blok_p,\n"+
						"                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) slot_p,\n"+
						"                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) row_p,\n"+
						"                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) tier_p,\n"+
						"                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) che_oper_p,\n"+
						"                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n"+
						"            WHERE b.che_id LIKE 'A%'\n"+
						"            ) A\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi  between  '"+tanggal1+"' and '"+tanggal1+"'\n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"+
						"        )\n"+
						"    group by waktu_realisasi, che_operator, full_name, jenis_operator\n"+
						") PR on PB.periode = PR.WAKTU_REALISASI and PB.che_oper = PR.che_operator\n"+
						"----\n"+
						"LEFT JOIN \n"+
						"(\n"+
						"    SELECT TO_CHAR(ta.awal - (7 / 24), 'yyyymm') AS periode, ta.operator_id, p.full_name, NVL(SUM(ta.total_jam), 0) AS jam_kerja\n"+
						"    FROM (\n"+
						"        SELECT operator_id, awal, akhir, ROUND((akhir - awal) * 24, 2) AS total_jam\n"+
						"        FROM (\n"+
						"            SELECT operator_id, MIN(create_time + (7 / 24)) AS awal, MAX(create_time + (7 / 24)) AS akhir\n"+
						"            FROM (\n"+
						"                SELECT operator_id, create_time + (7 / 24) AS create_time, SUM(new_session) OVER (PARTITION BY operator_id ORDER BY create_time ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW) AS session_id\n"+
						"                FROM (\n"+
						"                    SELECT operator_id, create_time, LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time) AS prev_time,\n"+
						"                        CASE\n"+
						"                            WHEN NVL(ROUND((create_time - LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time)) * 24, 2), 0) > 1 THEN 1\n"+
						"                            ELSE 0\n"+
						"                        END AS new_session\n"+
						"                    FROM TOPOSRG.ROS_CONTAINER_MOVEMENTS\n"+
						"                    WHERE operator_id IS NOT NULL\n"+
						"                    )\n"+
						"                )\n"+
						"            GROUP BY operator_id, session_id\n"+
						"            )\n"+
						"        ) TA\n"+
						"    JOIN che_user p ON RTRIM(ta.operator_id) = RTRIM(p.che_operator)\n"+
						"    GROUP BY TO_CHAR(ta.awal - (7 / 24), 'yyyymm'), ta.operator_id, p.full_name\n"+
						") JM on pb.che_oper = jm.operator_id and pb.periode = jm.periode\n"+
						"----\n"+
						"LEFT JOIN\n"+
						"--hotseat\n"+
						"(\n"+
						"    select periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes \n"+
						"    from (\n"+
						"        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n"+
						"        from (\n"+
						"            SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n"+
						"                CASE \n"+
						"                    WHEN (min(login_time) - shift_time) * 24 * 60 > 60 THEN 0\n"+
						"                    ELSE ROUND(min(login_time - shift_time) * 1440)\n"+
						"                END AS total_waktu,    \n"+
						"                gap,\n"+
						"                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(login_time, 'DD/MM/YYYY') ORDER BY login_time ASC) AS rn\n"+
						"            FROM (\n"+
						"                select ab.*,  case when round((login_time - shift_time) * 24,2) <= 1 then 'LANJUT' else 'ABAIKAN' end as gap  \n"+
						"                from (\n"+
						"                    SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, ta.che_id AS alat, AWAL AS login_time,\n"+
						"                        CASE\n"+
						"                            WHEN TO_CHAR(awal, 'HH24') BETWEEN '08' AND '15'\n"+
						"                                THEN TRUNC(awal) + (8 / 24)\n"+
						"                            WHEN TO_CHAR(awal, 'HH24') BETWEEN '16' AND '23'\n"+
						"                                THEN TRUNC(awal) + (16 / 24)\n"+
						"                            ELSE TRUNC(awal)\n"+
						"                        END AS shift_time,\n"+
						"                        akhir as logout_time, item_key, activity\n"+
						"                    from (\n"+
						"                        SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper\n"+
						"                        FROM che_master a\n"+
						"                        INNER JOIN item_location b ON a.che_id = b.che_id\n"+
						"                        WHERE b.che_id like 'A%' AND b.charge_flg <> 'N' \n"+
						"                        AND to_char(b.crt_ts, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"+
						"                        ) TA\n"+
						"                    JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n"+
						"                    join (\n"+
						"                        SELECT TO_CHAR(awal - (7 / 24), 'yyyymmdd') AS periode, operator_id, crane_name, awal, akhir            \n"+
						"                        FROM (\n"+
						"                            SELECT operator_id, crane_name, MIN(create_time + (7 / 24)) AS awal, MAX(create_time + (7 / 24)) AS akhir\n"+
						"                            FROM (\n"+
						"                                SELECT to_char(operator_id) operator_id, crane_name, create_time + (7 / 24) AS create_time,\n"+
						"                                    SUM(new_session) OVER (PARTITION BY operator_id ORDER BY create_time ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW) AS session_id\n"+
						"                                FROM (\n"+
						"                                    SELECT operator_id, crane_name, create_time, LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time) AS prev_time,\n"+
						"                                        CASE\n"+
						"                                            WHEN NVL(ROUND((create_time - LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time)) * 24, 2), 0) > 1 THEN 1\n"+
						"                                            ELSE 0\n"+
						"                                        END AS new_session\n"+
						"                                    FROM TOPOSRG.ROS_CONTAINER_MOVEMENTS\n"+
						"                                    WHERE operator_id IS NOT NULL\n"+
						"                                    )\n"+
						"                                )\n"+
						"                            GROUP BY operator_id, session_id, crane_name\n"+
						"                            )\n"+
						"                        )G ON g.operator_id = rtrim(ta.che_oper) AND g.crane_name = trim(ta.che_id) and g.periode = ta.periode\n"+
						"                    ) AB\n"+
						"                )\n"+
						"            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time, gap\n"+
						"            ) AA\n"+
						"        where rn = 1 and gap = 'LANJUT'\n"+
						"        )\n"+
						"    group by periode, id_opr, full_name\n"+
							") HT on pb.che_oper = ht.id_opr and pb.periode = ht.periode\n"+
						"order by periode asc, che_oper asc";
				// This insert is not committed here. It becomes permanent with the log row at the
				// commit below, so a failed log insert returns before this method commits either
				// one.
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				System.out.println("Insert berhasil =========");
			}else{
				System.out.println("Insert Gagal =========");
				SQL="";
			}
			
			System.out.println("Proses Log =========");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
					"VALUES (?,?,?) ";
			// A fresh PSMap is needed because this statement binds three parameters, while the
			// delete and insert above bind none.
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - ARTG");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			} else {
				ps.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// JSON parse errors, bad month values and SQL exceptions all end here. The reply then
			// carries E9999 and the message looked up for that code.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The connection opened above is closed on every path, including the early returns.
			if(db != null) { db.close(); System.out.println("Proses Selesai ========="); }
			// always answers with the status object, whatever was thrown
			return obj.toJSONString();
		}
	}
}
