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
 * Holds one static entry point that takes a JSON request string and answers with a JSON status
 * string; every path opens one connection and closes it in the finally block.
 */
public class ReportAkhlakAwardProcess {

    /**
     * Builds the Akhlak award HT report for the period given in TGL1 (MM/yyyy),
     * replacing any rows already stored for that period, logs the request and
     * returns a JSON status.
     */
    public static String Akhlak_award_ht_create(String content) {
        // Status keys are only added on failure, so a run that completes returns an empty object
        // "{}".
        JSONObject obj = new JSONObject();

        Database db = null;

        String cd = "00";

        String SQL = "";
        String whereSQL = "";

        String procName = "Akhlak_award_ht_create";

        // The connection is opened before the try block, so a failure here propagates to the
        // caller instead of becoming an E9999 status.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Malformed JSON or a top-level value that is not an object throws here and ends as
            // E9999, before anything touches the table.
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            // The request keys are ADDR, USERNAME, TGL1 and TGL2; ADDR and USERNAME are only used
            // for the ET_LOG row.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");
            System.out.println("============= Akhlak Award HT ============");
            System.out.println("==========================================");

            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");

            // TGL1 must be "MM/yyyy". The "01/" prefix turns it into a full day so the dd/MM/yyyy
            // pattern can parse it. A bad month or format throws DateTimeParseException, which
            // ends as E9999.
            LocalDate date1 = LocalDate.parse("01/" + tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            // TGL2 must parse the same way, or the request fails with E9999 before the check and
            // delete run.
            LocalDate date2 = LocalDate.parse("01/" + tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

            // "yyyyMM" yields the six-character key, such as "202403" for month 03. It is stored
            // in PERIODE and compared with TO_CHAR(..., 'yyyymm') in every subquery.
            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
            System.out.println(tanggal1);
            System.out.println(tanggal2);

            //--- CHECK
            System.out.println("Proses Check =========");
            String flg = "";
            // MAX over no rows is NULL, so NVL turns it into 'N'. The query therefore always
            // returns one value: 'Y' if the period already has rows, 'N' otherwise.
            SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_HT WHERE PERIODE = '" + tanggal1 + "'";
            flg = ps.getString(SQL);
            System.out.println("Check : " + flg);
            System.out.println("Proses Delete =========");
            // Existing rows for the period are removed first, so a rerun replaces that month's
            // report instead of adding a second copy of every operator.
            if (flg.trim().equalsIgnoreCase("Y")) {
                SQL = "DELETE FROM AKHLAK_AWARD_HT WHERE PERIODE = '" + tanggal1 + "' ";
                pmap = new PSMap();
                // On failure the method returns A0001 at once; the finally block still closes the
                // connection.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                }
                // The delete is committed on its own. If the insert below fails, the period's old
                // rows are already gone and the table holds nothing for that month.
                ps.commit();
                System.out.println("Delete berhasil =========");
            } else System.out.println("Delete Gagal =========");

            //--- INSERT
            System.out.println("Proses Insert =========");
            if (!tanggal1.trim().equalsIgnoreCase("")) {
                SQL = "--INSERT\n" +
                        "INSERT INTO AKHLAK_AWARD_HT (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n" +
                        "                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n" +
                        "SELECT  pr.periode, pr.id_opr, pr.nama, \n" +
                        "    (case when produksi_box <> total_box_pvr then total_box_pvr else produksi_box end)produksi_box, \n" +
                        "    equal, not_equal, not_planned,  \n" +
                        "    avg_hotseat_in_minutes, round((equal/total_box_pvr)*100,2) persentase_sesuai, sum(jam_kerja) jam_kerja \n" +
                        "FROM\n" +
                        "--PRODUKSI BOX\n" +
                        "(\n" +
                        "    SELECT periode, car_che_oper id_opr, car_che_oper_name nama, \n" +
                        "        (select group_id from che_user cu where trim(ff.car_che_oper) = cu.che_operator and rownum = '1') group_id, \n" +
                        "        sum(box) produksi_box\n" +
                        "    FROM (\n" +
                        "        SELECT TO_CHAR (crt_ts, 'yyyymm') periode, ves_name, car_che_id, car_che_oper car_che_oper, car_che_oper_name, item_no,\n" +
                        "            CASE\n" +
                        "                WHEN (SELECT 'Y' FROM bhd_container i WHERE i.servicecd = 'TIBU' AND i.container_key = a.item_key AND ROWNUM = 1) = 'Y' AND RTRIM (activity) IN ('UYCONSL', 'YCONSL') THEN 'TIBU'\n" +
                        "                ELSE DECODE (RTRIM (activity), 'LOAD','LOADING', 'DRMVLOAD','LOADING', 'DISC','DISCHARGE', 'DRDISC','DISCHARGE', 'DRMVDISC','DISCHARGE', 'UYCONSL','RELOKASI', \n" +
                        "                    'YCONSL','RELOKASI', 'STACKL','RECEIVING', 'UNSTACKD','DELIVERY', 'UNSTACKL','LOADING', 'SHIFTRD','RESTOW', 'SHIFTRL','RESTOW', 'SHIFTSD','RESTOW', activity)\n" +
                        "            END activity,\n" +
                        "            ukuran, ctr_sts, ctr_type, item_class, crt_ts crt_xls, TO_CHAR (crt_ts, 'dd/mm/yyyy hh24:mi') crt_ts, shift,\n" +
                        "            DECODE (ocean_interisland, 'I', 'INT', 'DOM') oi,\n" +
                        "            CASE\n" +
                        "                WHEN TRIM (dgs_min) IS NOT NULL THEN 2\n" +
                        "                WHEN ctr_sts = 'FCL' AND ctr_type IN ('FLT') THEN 2\n" +
                        "                WHEN ctr_type IN ('OVD') THEN 2\n" +
                        "                WHEN (SELECT 'Y' FROM bhd_container i WHERE i.servicecd = 'TIBU' AND i.container_key = a.item_key AND ROWNUM = 1) = 'Y' AND RTRIM (activity) IN ('UYCONSL', 'YCONSL') THEN 2\n" +
                        "                ELSE 1\n" +
                        "            END premi,\n" +
                        "            '1' box, dgs_min dg\n" +
                        "        FROM aa_produksi_head_truck a\n" +
                        "        WHERE TRIM (car_che_oper) IS NOT NULL\n" +
                        "        AND to_char(crt_ts, 'yyyymm') between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "        AND (activity IN ('LOAD', 'DISC', 'SHIFTSD', 'SHIFTRL', 'SHIFQ', 'SHIFTRD', 'DRMVDISC', 'DRMVLOAD')\n" +
                        "            OR (activity IN ('UYCONSL') AND stk_ref = 'YARD'))\n" +
                        "        UNION ALL\n" +
                        "        SELECT *\n" +
                        "        FROM (\n" +
                        "            SELECT TO_CHAR (gate_in_time, 'yyyymm') periode, ves_name, truck_id car_che_id, NVL (driver_id, '-') car_che_oper,\n" +
                        "                CASE\n" +
                        "                    WHEN RTRIM (driver_id) IS NOT NULL\n" +
                        "                    THEN (SELECT full_name FROM che_user i WHERE RTRIM (i.che_operator) = RTRIM (a.driver_id))\n" +
                        "                    ELSE '-'\n" +
                        "                END car_che_oper_name,\n" +
                        "                container_no item_no,\n" +
                        "                DECODE (TRIM (a.service_cd), 'STY','FUMIGASI', 'RDS','RELO D-PD', 'RSD','RELO PD-D', 'RDST','RELO D-PD', 'PLP','PLP', 'PLPP','PLP', 'OTHER') activity,\n" +
                        "                LENGTH ukuran, ctr_sts, b.ctr_type, item_class, gate_in_time crt_xls, TO_CHAR (gate_in_time, 'dd/mm/yyyy hh24:mi') crt_ts,\n" +
                        "                CASE\n" +
                        "                    WHEN TO_NUMBER (TO_CHAR (A.gate_in_time, 'hh24')) >= 0\n" +
                        "                        AND TO_NUMBER ( TO_CHAR (A.gate_in_time, 'hh24')) < 8\n" +
                        "                        THEN'III'\n" +
                        "                    WHEN TO_NUMBER (TO_CHAR (A.gate_in_time, 'hh24')) >= 8\n" +
                        "                        AND TO_NUMBER ( TO_CHAR (A.gate_in_time, 'hh24')) < 16\n" +
                        "                        THEN 'I'\n" +
                        "                    WHEN TO_NUMBER (TO_CHAR (A.gate_in_time, 'hh24')) >= 16\n" +
                        "                        AND TO_NUMBER ( TO_CHAR (A.gate_in_time, 'hh24')) < 24\n" +
                        "                        THEN 'II'\n" +
                        "                        ELSE ' '\n" +
                        "                END AS SHIFT,\n" +
                        "                DECODE (ocean_interisland, 'I', 'INT', 'DOM') oi, DECODE (TRIM (a.service_cd), 'RDS', 2, 'RDST', 2, 'RSD', 2, 'PLP', 3, 'PLPP', 3, 1) premi, '1' box, dgs_min dg\n" +
                        "            FROM ctpre_in_gate_hist a\n" +
                        "            JOIN item b ON a.container_key = b.item_key\n" +
                        "            JOIN vessel_details c ON a.ves_id = c.ves_id\n" +
                        "            WHERE (truck_id IN (SELECT che_id FROM CHE_MASTER WHERE che_type = 'TLR') OR truck_id LIKE 'HT%') AND a.remarks IS NULL\n" +
                        "            AND to_char(gate_in_time, 'yyyymm') between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            AND truck_id NOT IN ('HT001')\n" +
                        "            ORDER BY gate_in_time DESC\n" +
                        "            )\n" +
                        "        WHERE activity <> 'OTHER'\n" +
                        "        ) FF\n" +
                        "    group by periode, car_che_oper, car_che_oper_name    \n" +
                        ") PR\n" +
                        "----\n" +
                        "LEFT JOIN\n" +
                        "--PVR\n" +
                        "(\n" +
                        "    SELECT waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, sum(not_planned) not_planned,\n" +
                        "        (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n" +
                        "    FROM (\n" +
                        "        SELECT waktu_realisasi,che_operator,full_name,jenis_operator,not_equal,equal,not_planned \n" +
                        "        FROM (\n" +
                        "            SELECT waktu_realisasi, 'DISCHARGE' kegiatan,car_che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                        "                sum(case when stack_blok_r<> stack_blok_p then 1 else 0 end) not_equal,\n" +
                        "                  sum(case when stack_blok_r= stack_blok_p  then 1 else 0 end) equal,\n" +
                        "                  sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                        "            FROM (\n" +
                        "                SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                        "                    RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                        "                    b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                        "                    RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                        "                    c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                        "                FROM item a\n" +
                        "                JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKD' AND b.charge_flg <> 'N'\n" +
                        "                LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'STACKD'\n" +
                        "                ) A\n" +
                        "            left join  CHE_USER b on rtrim(a.car_che_oper_r)=rtrim(b.che_operator)\n" +
                        "            left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                        "            where waktu_realisasi between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            group by waktu_realisasi, car_che_oper_r,full_name, rtrim(c.descr)\n" +
                        "            UNION ALL\n" +
                        "            select waktu_realisasi, 'LOAD' kegiatan,car_che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                        "                sum(case when slot_r<> slot_p then 1 else 0 end) not_equal,\n" +
                        "                sum(case when slot_r= slot_p  then 1 else 0 end) equal,\n" +
                        "                sum(case when slot_p is null then 1 else 0 end) not_planned\n" +
                        "            from F_PLAN_REALISASI_STACK_LOAD_M A\n" +
                        "            left join  CHE_USER b on rtrim(a.car_che_oper_r)=rtrim(b.che_operator)\n" +
                        "            left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                        "            where  waktu_realisasi between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            group by waktu_realisasi, car_che_oper_r,full_name, rtrim(c.descr)\n" +
                        "            UNION ALL\n" +
                        "            select waktu_realisasi, 'RELOKASI' kegiatan,car_che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                        "                sum(case when stack_blok_r<> stack_blok_p then 1 else 0 end) not_equal,\n" +
                        "                sum(case when stack_blok_r= stack_blok_p  then 1 else 0 end) equal,\n" +
                        "                sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                        "            from (\n" +
                        "                SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                        "                    RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                        "                    b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                        "                    RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                        "                    c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                        "                FROM item a\n" +
                        "                JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n" +
                        "                LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'UYCONSL'\n" +
                        "                WHERE b.crt_ts = c.upd_ts\n" +
                        "                ) A\n" +
                        "            left join  CHE_USER b on rtrim(a.car_che_oper_r)=rtrim(b.che_operator)\n" +
                        "            left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                        "            where waktu_realisasi between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            group by waktu_realisasi, car_che_oper_r,full_name, rtrim(c.descr)           \n" +
                        "            )\n" +
                        "        )\n" +
                        "    group by waktu_realisasi, che_operator, full_name, jenis_operator    \n" +
                        ") PVR on pr.periode = pvr.waktu_realisasi and  pr.id_opr = pvr.che_operator \n" +
                        "----\n" +
                        "LEFT JOIN\n" +
                        "--HOTSEAT\n" +
                        "(\n" +
                        "    select jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes\n" +
                        "    from (\n" +
                        "        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n" +
                        "        from (\n" +
                        "            SELECT  TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n" +
                        "                CASE \n" +
                        "                    WHEN (MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 24 * 60 > 60 THEN 0\n" +
                        "                    ELSE ROUND((MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 1440)\n" +
                        "                END AS total_waktu,\n" +
                        "                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) ORDER BY login_time ASC) AS rn\n" +
                        "            FROM (\n" +
                        "                SELECT ta.periode, ta.car_che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.car_che_id AS alat, login_time,\n" +
                        "                    CASE\n" +
                        "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n" +
                        "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n" +
                        "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n" +
                        "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n" +
                        "                        ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n" +
                        "                    END AS shift_time,\n" +
                        "                    logout_time, item_key, activity, ta.crt_ts, g.crt_ts \n" +
                        "                FROM (\n" +
                        "                    SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.car_che_id, b.item_key, activity, b.car_che_oper, TO_CHAR (crt_ts, 'yyyymmdd hh24miss') crt_ts\n" +
                        "                    FROM che_master a\n" +
                        "                    INNER JOIN item_location b ON a.che_id = b.car_che_id\n" +
                        "                    WHERE b.charge_flg <> 'N'\n" +
                        "                    ) TA\n" +
                        "                JOIN che_user p ON RTRIM(ta.car_che_oper) = RTRIM(p.CHE_OPERATOR)\n" +
                        "                JOIN Tg2lgo g ON g.user_id = ta.car_che_oper AND g.che_id = ta.car_che_id and substr(g.crt_ts,1,8) = ta.periode\n" +
                        "                )\n" +
                        "            where (TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - shift_time) * 24 <= 1\n" +
                        "            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time\n" +
                        "            order by first_login_time asc, rn\n" +
                        "            ) AA\n" +
                        "        where rn = 1\n" +
                        "        )JM\n" +
                        "    group by jm.periode, id_opr, full_name    \n" +
                        ") HS on pr.periode = HS.PERIODE and trim(pr.id_opr) = trim(HS.ID_OPR)\n" +
                        "----\n" +
                        "LEFT JOIN\n" +
                        "--JAM KERJA\n" +
                        "(\n" +
                        "    select periode,  user_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n" +
                        "    from (\n" +
                        "        select  substr(crt_ts,1,6) periode, user_id, \n" +
                        "            CASE \n" +
                        "                WHEN logout_time not in ('                    ') \n" +
                        "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n" +
                        "                ELSE NULL\n" +
                        "            END AS jam_kerja \n" +
                        "        from Tg2lgo \n" +
                        "        )\n" +
                        "    group by periode, user_id    \n" +
                        ") JK on pr.periode = jk.periode and trim(pr.id_opr) = trim(jk.user_id)\n" +
                        "group by pr.periode, pr.id_opr, pr.nama, produksi_box, not_equal, equal, not_planned,  total_box_pvr, avg_hotseat_in_minutes\n" +
                        "order by pr.id_opr asc, periode";
                // The insert is not committed here; the commit after the log row covers both.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                }
                System.out.println("Insert berhasil =========");
            } else {
                System.out.println("Insert Gagal =========");
                SQL = "";
            }

            //--- LOG
            System.out.println("Proses Log =========");
            // Unlike the report SQL, the log row binds its values as parameters 1 to 3 in column
            // order.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)" +
                    "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            // This fixed program name identifies the report in ET_LOG.
            pmap.putVChar(2, "Report - Akhlak Award - HT");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();
            }
            // A single commit makes the report rows and the log row durable together.
            ps.commit();

        } catch (Exception e) {
            // Any exception, including date and JSON parse errors, becomes E9999. A delete already
            // committed above is not undone.
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // This runs on every path, including the early A0001 returns, so the connection is
            // released once per call.
            if (db != null) {
                db.close();
                System.out.println("Proses Selesai =========");
            }

        }

        return obj.toJSONString();
    }
}
