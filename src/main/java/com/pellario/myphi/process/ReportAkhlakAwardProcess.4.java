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
 * Fills AKHLAK_AWARD_RTG for one month of RTG operator data and records each run in ET_LOG.
 */
public class ReportAkhlakAwardProcess {

    /**
     * 
     * @param getBodyContent -> berisi content body yang diterima
     * @return JSON string berisi status proses (sts_code dan sts_message bila gagal)
     */
    @SuppressWarnings("unchecked")
    public static String Akhlak_award_rtg_create(String getBodyContent) {
    
        // obj carries only the failure status. Every failure path either fills it and returns, or
        // reaches the catch.
        JSONObject obj = new JSONObject();

        // Deklarasi database objek
		Database db = null;

        // Deklarasi variable-variable yang di butuhkan
        String cd = "00";

        //Deklarasi Statement SQL untuk eksekusi SQL
		String SQL = "", whereSQL = "";

        // Mendefinisikan nama proses untuk di berikan informasi saat terjadi ERROR
        String procName = "Akhlak_award_rtg_create";

        // Membuka koneksi ke database
        db = Main.createAndConnectDB();

        //Membuat Objek PS (PreparedStatement)
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        // The steps run in a fixed order: check, delete, insert, log. Each failed DML step returns
        // immediately with A0001.
        try {

            //Mendeklarasi SQLStatement Map
            PSMap pmap = new PSMap();
           
            //Membuat Objek Parser JSON
            JSONParser parser = new JSONParser();

            // Menparsing data JSON
            JSONObject jSONObject = (JSONObject) parser.parse(getBodyContent);


            // Menerima dan memaping nilai dari Parsing JSON
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println(tgl1);
            System.out.println(tgl2);
            
            System.out.println("==========================================");
            System.out.println("============ Akhlak Award RTG ===========");
            System.out.println("==========================================");
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");

            // Membuat objek LocalDate dari string tanggal awal dan akhir
            LocalDate date1 = LocalDate.parse("01/" + tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            LocalDate date2 = LocalDate.parse("01/" + tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

            // Memformat tanggal menjadi format yyyyMM
            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

            System.out.println(tanggal1);
            System.out.println(tanggal2);

            //Bagian Proses Check
            System.out.println("Proses Check =========");
            String flg = "";
            // MAX over no rows is NULL, so NVL always yields exactly one value. It is 'Y' when the
            // period already has rows and 'N' when it has none.
            SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_RTG WHERE PERIODE = '"+ tanggal1+"'";
            flg = ps.getString(SQL);

            System.out.println("Check : "+flg);

            //Bagian Proses Delete
            
            System.out.println("Proses Delete =========");
            // Removing the period's rows first makes a rerun for the same month replace its data
            // instead of adding duplicates.
            if(flg.trim().equalsIgnoreCase("Y")){
                SQL = "DELETE FROM AKHLAK_AWARD_RTG WHERE PERIODE = '"+ tanggal1 +"' ";
                
                pmap = new PSMap();

                // On failure the method returns at once with A0001, skipping the insert and the
                // log entry.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                } else {
                    // This commit makes the delete permanent before the insert runs. If the insert
                    // then fails, the period is left with no rows.
                    ps.commit();
                    System.out.println("Delete berhasil =========");
                }
            }else{
                // Reached when the period has no rows yet. Nothing needs deleting and the insert
                // still runs.
                System.out.println("Delete Gagal =========");
            }

            //Bagian Proses Insert
            System.out.println("Proses Insert =========");
            if(!tanggal1.trim().equalsIgnoreCase("")){
                // The statement builds one row per RTG operator (che_id like 'R0%') for the month
                // in tanggal1 from four blocks. PB counts boxes handled, PR compares planned and
                // actual stack positions, HS averages the minutes from shift start to first login,
                // and JK totals logged-in hours.
                SQL = "--INSERT\n" +
                                            "INSERT INTO AKHLAK_AWARD_RTG (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n" +
                                            "                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n" +
                                            "select PB.periode, PB.che_oper, PB.full_name, total_box, \n" +
                                            "    equal, not_equal, not_planned, \n" +
                                            "    round((equal/total_box)*100,2) persentase_sesuai,\n" +
                                            "    avg_hotseat_in_minutes, sum(jam_kerja) jam_kerja \n" +
                                            "from\n" +
                                            "--PRODUKSI BOX\n" +
                                            "(\n" +
                                            "    SELECT TO_CHAR (crt_ts, 'yyyymm') periode, che_oper, full_name, COUNT (Item_key) total_box\n" +
                                            "    FROM (\n" +
                                            "        SELECT b.che_id, b.item_key, cu.full_name, b.crt_ts, b.activity, b.che_oper,\n" +
                                            "            (SELECT item_class FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS item_class,\n" +
                                            "            (SELECT ctr_type FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS ctr_type,\n" +
                                            "            (SELECT ocean_interisland FROM vessel_details WHERE ves_id =\n" +
                                            "                RPAD (NVL ((SELECT dep_car FROM item WHERE dep_by = 'V' AND item_key = b.item_key AND ROWNUM = 1),\n" +
                                            "                (SELECT arr_car FROM item WHERE arr_by = 'V' AND item_key = b.item_key AND ROWNUM = 1)), 7) AND ROWNUM = 1\n" +
                                            "            ) AS ocean_interisland\n" +
                                            "        FROM che_master a INNER JOIN item_location b ON a.che_id = b.che_id\n" +
                                            "        LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n" +
                                            "        WHERE b.che_id like 'R0%' and activity in ('STACKD','UNSTACKD','STACKL','UYCONSL','LOAD') AND b.charge_flg <> 'N'\n" +
                                            "        AND TRUNC(b.crt_ts, 'MM') BETWEEN TO_DATE('"+ tanggal1 +"', 'YYYYMM') AND TO_DATE('"+ tanggal1 +"', 'YYYYMM')\n" +
                                            "        ) TA\n" +
                                            "    where trim(che_oper) not in  ('TOP') \n" +
                                            "    GROUP BY TO_CHAR (crt_ts, 'yyyymm'), che_oper, full_name\n" +
                                            "    ORDER BY che_oper asc\n" +
                                            ") PB\n" +
                                            "----\n" +
                                            "LEFT JOIN\n" +
                                            "--PLAN VS REALISASI\n" +
                                            "(\n" +
                                            "    select waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, \n" +
                                            "        sum(not_planned) not_planned, (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n" +
                                            "    from (\n" +
                                            "        select waktu_realisasi, 'DISCHARGE' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                                            "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n" +
                                            "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n" +
                                            "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                                            "        from (\n" +
                                            "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                                            "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity in ('STACKD','UNSTACKD') AND b.charge_flg <> 'N'\n" +
                                            "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity in ('STACKD','UNSTACKD') and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi')\n" +
                                            "            WHERE b.che_id like 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"'   \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n" +
                                            "        UNION ALL          \n" +
                                            "        select waktu_realisasi, 'LOAD' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                                            "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n" +
                                            "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n" +
                                            "            sum(case when slot_p is null then 1 else 0 end) not_planned\n" +
                                            "        from (\n" +
                                            "            SELECT a.dep_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                                            "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'LOAD' AND b.charge_flg <> 'N'\n" +
                                            "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'LOAD'\n" +
                                            "            WHERE b.che_id like 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"'  \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)         \n" +
                                            "        UNION ALL\n" +
                                            "        select waktu_realisasi, 'RECEIVING' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                                            "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n" +
                                            "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n" +
                                            "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                                            "        from (\n" +
                                            "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) stack_blok_p,\n" +
                                            "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) slot_p,\n" +
                                            "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) row_p,\n" +
                                            "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) tier_p,\n" +
                                            "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) che_oper_p,\n" +
                                            "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKL' AND b.charge_flg <> 'N'\n" +
                                            "            WHERE b.che_id like 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"' \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n" +
                                            "        UNION ALL\n" +
                                            "        SELECT waktu_realisasi, 'RELOKASI' kegiatan, che_oper_r che_operator, full_name, RTRIM(c.descr) jenis_operator, \n" +
                                            "            SUM(CASE WHEN stack_blok_r <> stack_blok_p OR slot_r <> slot_p OR row_p <> row_r OR tier_p <> tier_r THEN 1 ELSE 0 END) not_equal,\n" +
                                            "            SUM(CASE WHEN stack_blok_r = stack_blok_p AND NVL(slot_r, '1') = NVL(slot_p, '1') AND NVL(row_p, '1') = NVL(row_r, '1') AND NVL(tier_p, '1') = NVL(tier_r, '1') THEN 1 ELSE 0 END) equal,\n" +
                                            "            SUM(CASE WHEN stack_blok_p IS NULL THEN 1 ELSE 0 END) not_planned\n" +
                                            "        FROM (\n" +
                                            "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR(b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM(b.stack) stack_blok_r, RTRIM(b.x) slot_r, RTRIM(b.y) row_r, RTRIM(b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) stack_blok_p,\n" +
                                            "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) slot_p,\n" +
                                            "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) row_p,\n" +
                                            "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) tier_p,\n" +
                                            "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) che_oper_p,\n" +
                                            "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n" +
                                            "            WHERE b.che_id LIKE 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"' \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n" +
                                            "        )\n" +
                                            "    group by waktu_realisasi, che_operator, full_name, jenis_operator\n" +
                                            ") PR on PB.periode = PR.WAKTU_REALISASI and PB.che_oper = PR.che_operator\n" +
                                            "----\n" +
                                            "LEFT JOIN\n" +
                                            "--HOTSEAT\n" +
                                            "(\n" +
                                            "    select jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes\n" +
                                            "    from (\n" +
                                            "        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n" +
                                            "        from (\n" +
                                            "            SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n" +
                                            "                CASE \n" +
                                            "                    WHEN (MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 24 * 60 > 60 THEN 0\n" +
                                            "                    ELSE ROUND((MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 1440)\n" +
                                            "                END AS total_waktu,\n" +
                                            "                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) ORDER BY login_time ASC) AS rn\n" +
                                            "            FROM (\n" +
                                            "                SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.che_id AS alat, login_time,\n" +
                                            "                    CASE\n" +
                                            "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n" +
                                            "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n" +
                                            "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n" +
                                            "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n" +
                                            "                        ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n" +
                                            "                    END AS shift_time,\n" +
                                            "                    logout_time, item_key, activity, ta.crt_ts, g.crt_ts \n" +
                                            "                FROM (\n" +
                                            "                    SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper, TO_CHAR (crt_ts, 'yyyymmdd hh24miss') crt_ts\n" +
                                            "                    FROM che_master a\n" +
                                            "                    INNER JOIN item_location b ON a.che_id = b.che_id\n" +
                                            "                    WHERE b.che_id like 'R0%' AND b.charge_flg <> 'N'\n" +
                                            "                    ) TA\n" +
                                            "                JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n" +
                                            "                JOIN Tg2lgo g ON g.user_id = ta.che_oper AND g.che_id = ta.che_id and substr(g.crt_ts,1,8) = ta.periode\n" +
                                            "                )\n" +
                                            "            where (TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - shift_time) * 24 <= 1\n" +
                                            "            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time order by first_login_time asc, rn\n" +
                                            "            ) AA\n" +
                                            "        where rn = 1\n" +
                                            "        )JM\n" +
                                            "    group by jm.periode, id_opr, full_name\n" +
                                            "    ORDER BY id_opr ASC\n" +
                                            ") HS on PB.periode = HS.PERIODE and trim(PB.che_oper) = trim(HS.ID_OPR)\n" +
                                            "----\n" +
                                            "LEFT JOIN\n" +
                                            "(        \n" +
                                            "    select periode,  user_id, che_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n" +
                                            "    from (\n" +
                                            "        select  substr(crt_ts,1,6) periode, user_id, che_id, \n" +
                                            "            CASE \n" +
                                            "                WHEN logout_time not in ('                    ') \n" +
                                            "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n" +
                                            "                ELSE NULL\n" +
                                            "            END AS jam_kerja \n" +
                                            "        from Tg2lgo \n" +
                                            "        where che_id like 'R0%'\n" +
                                            "        )\n" +
                                            "    group by periode, user_id, che_id\n" +
                                            ") JK on PB.periode = jk.periode and trim(PB.che_oper) = trim(user_id)\n" +
                                            "group by  PB.periode, PB.che_oper, PB.full_name, total_box,  not_equal, equal, not_planned, avg_hotseat_in_minutes";
                                            
                // pmap holds no values here because the statement has no placeholders. The insert
                // is not committed at this point; the commit after the ET_LOG insert covers it.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                } else {
                    System.out.println("Insert berhasil =========");
                }
            }else{
                System.out.println("Insert Gagal =========");
                SQL = "";
            }


            //Bagian Proses Log
            System.out.println("Proses Log =========");
            // Each run that gets this far records the user, the program label and the caller's
            // address.
            SQL =   "INSERT INTO ET_LOG "
                    + "(USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES "
                    + "(?,?,?) ";
            
            // A fresh map binds only positions 1 to 3, matching the three placeholders.
            pmap = new PSMap();
            
            pmap.putVChar(1, username); // Variabel Login
            pmap.putVChar(2, "Report - Akhlak Award - RTG"); //Program
            pmap.putVChar(3, addr); //IP Addres
            
        
            // If the log insert fails, the method returns before the commit below. In that case
            // the report insert is not committed by this method.
            if(!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();

            }else{

                ps.commit();

            }

        } catch (Exception e) {
            //Print Error Dump
            e.printStackTrace();
			// Any exception from parsing the body, parsing the dates or running the SQL ends here
			// and is reported as E9999.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            
        } finally {
            // db is opened before the try, so this close runs on every path out of the try,
            // including the early A0001 returns.
            if (db != null) {
                db.close();
                System.out.println("Proses Selesai =========");
            }
        }
    // On success obj is never filled, so the caller receives {}. sts_code and sts_message are
    // present only on failure.
    return obj.toJSONString();

       
    }

}
