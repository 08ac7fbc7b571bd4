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
 * Builds the monthly Akhlak award CC report: reads the request, checks and clears the existing
 * rows of the period, inserts the computed figures, and writes an access log entry.
 */
public class ReportAkhlakAwardProcess {

    /**
     * Handles one report request. The content must be a JSON object with ADDR, USERNAME, TGL1 and
     * TGL2, and TGL1/TGL2 must have the form MM/yyyy. It returns a JSON string. On success nothing
     * is put into obj, so the result is an empty object, and callers can tell success by the
     * absence of sts_code. Every failure path sets sts_code to A0001 or E9999.
     */
    public static String Akhlak_award_cc_create(String content) {
        JSONObject obj = null;

        Database db = null;
        String cd = "00";
        obj = new JSONObject();

        String SQL = "";
        String whereSQL = "";
        String procName = "Akhlak_award_cc_create";
        // The connection is opened outside the try, so if this call throws, the exception leaves
        // the method without a JSON reply. The finally block closes only connections that were
        // actually created.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);

        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            //print
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");
            System.out.println("============= Akhlak Award CC ============");
            System.out.println("==========================================");
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");

            // The inputs carry only month and year, so "01/" is prepended to give LocalDate a full
            // day. For example, MM/yyyy becomes 01/MM/yyyy and is then formatted as yyyyMM. A
            // value in any other form throws DateTimeParseException, which the catch block turns
            // into E9999 before any row is touched.
            LocalDate date1 = LocalDate.parse("01/" + tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            LocalDate date2 = LocalDate.parse("01/" + tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

            // Only tanggal1 is used by the check, delete and insert below. tanggal2 goes no
            // further than the console output. Because tanggal1 comes from a formatted LocalDate,
            // it always holds six digits when it is concatenated into the SQL.
            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

            System.out.println(tanggal1);
            System.out.println(tanggal2);

            System.out.println("Proses Check =========");

            String flg = "";
            // MAX over zero rows gives NULL and NVL maps that to 'N'. So this query always returns
            // exactly one row: 'Y' if the period already has rows, otherwise 'N'.
            SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_CC WHERE PERIODE = '"+tanggal1+"'";
            flg = ps.getString(SQL);
            System.out.println("Check : "+flg);

            System.out.println("Proses Delete =========");

            // Existing rows for the period are removed first, so rerunning a month replaces its
            // figures instead of duplicating them. When the period is empty there is nothing to
            // delete and the run goes straight to the insert.
            if (flg.trim().equalsIgnoreCase("Y")) {

                SQL = "DELETE FROM AKHLAK_AWARD_CC WHERE PERIODE = '" + tanggal1 + "' ";

                pmap = new PSMap();

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    obj.toJSONString();
                    return obj.toJSONString();
                }

                // The delete is committed on its own, before the insert runs. If the insert below
                // fails, the period is left with no rows rather than with the old ones.
                ps.commit();
                System.out.println("Delete berhasil =========");

            } else {
                System.out.println("Delete Gagal =========");
            }

            System.out.println("Proses Insert =========");

            // The insert builds one row per crane operator (CHE_OPER) for the month tanggal1. Both
            // BETWEEN bounds are the same month, so only moves whose crt_ts falls in that month
            // count. The query sums box counts and takes the highest hourly count, then left-joins
            // four sources. The first is stack conformity from B_KESESUAIAN_STACK_OPRCC. The
            // second is the average hot-seat gap, where a gap of 60 minutes or more counts as 0
            // and the shift start is 08:00, 16:00 or midnight depending on login hour. The third
            // is hours worked from Tg2lgo, where a logout of blanks gives NULL hours. The fourth
            // is BCH net, where DECODE turns a zero net duration into 1 so the division never
            // divides by zero. Because these are left joins, operators without matching rows still
            // get a row, with NULL in those columns. The outer GROUP BY adds up jam_kerja across
            // the operator's equipment.
            if (!tanggal1.trim().equalsIgnoreCase("")) {

                //proses insert
                SQL = "--INSERT\n"
                        + "INSERT INTO AKHLAK_AWARD_CC (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, \n"
                        + "\t\t\t\t\t\t\tBOX_TERTINGGI_1_JAM, BCH_NET, TOTAL_MUAT_SESUAI, TOTAL_MUAT_TDK_SESUAI,\n"
                        + "                            PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA)\n"
                        + "SELECT pr.periode, pr.id_opr, pr.full_name, produksi_box, \n"
                        + "\tbox_tertinggi_1_jam, bch_net, total_sesuai total_muat_sesuai, total_tdk_sesuai total_muat_tdk_sesuai,\n"
                        + "    presentase_sesuai, avg_hotseat_in_minutes, sum(jam_kerja) jam_kerja \n"
                        + "FROM \n"
                        + "(\n"
                        + "    SELECT PERIODE, ID_OPR, full_name, PRODUKSI_BOX, BOX_TERTINGGI_1_JAM\n"
                        + "    FROM (\n"
                        + "        SELECT BULAN PERIODE, CHE_OPER ID_OPR, SUM (BOX) PRODUKSI_BOX, MAX (BOX) BOX_TERTINGGI_1_JAM\n"
                        + "        FROM (\n"
                        + "            SELECT che_oper, TO_CHAR (crt_ts, 'yyyymm') bulan, TO_CHAR (crt_ts, 'yyyymmdd hh24') jam, COUNT (b.item_key) box\n"
                        + "            FROM item a\n"
                        + "            JOIN item_location b ON A.ITEM_KEY = B.ITEM_KEY\n"
                        + "            LEFT JOIN vessel_details c ON ( a.dep_by = 'V' AND a.dep_car = c.ves_id AND item_class IN ('Q', 'R', 'S', 'E', 'T'))\n"
                        + "                OR ( a.arr_by = 'V' AND a.arr_car = c.ves_id AND item_class IN ('T', 'I') AND dep_by != 'V')\n"
                        + "            LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n"
                        + "            WHERE B.ACTIVITY IN ('LOAD', 'DISC') AND charge_flg <> 'N' AND che_id LIKE '00%'\n"
                        + "            AND TRUNC(b.crt_ts, 'MM') BETWEEN TO_DATE('" + tanggal1 + "', 'YYYYMM') AND TO_DATE('" + tanggal1 + "', 'YYYYMM')                       \n"
                        + "            GROUP BY che_oper, TO_CHAR (crt_ts, 'yyyymm'), TO_CHAR (crt_ts, 'yyyymmdd hh24')\n"
                        + "            )\n"
                        + "        GROUP BY BULAN, CHE_OPER\n"
                        + "        ) T\n"
                        + "    JOIN che_user p ON RTRIM (t.ID_OPR) = RTRIM (P.CHE_OPERATOR)\n"
                        + "    GROUP BY PERIODE, ID_OPR, full_name, PRODUKSI_BOX, BOX_TERTINGGI_1_JAM\n"
                        + ") PR\n"
                        + "----\n"
                        + "LEFT JOIN B_KESESUAIAN_STACK_OPRCC pvr ON pvr.periode2 = pr.periode AND pvr.operator = pr.id_opr  \n"
                        + "----\n"
                        + "LEFT JOIN\n"
                        + "--HOTSEAT\n"
                        + "(\n"
                        + "    SELECT jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes\n"
                        + "    FROM (\n"
                        + "        SELECT periode, id_opr, full_name, alat, ves_id, login_time, logout_time, previous_logout_time,\n"
                        + "            CASE \n"
                        + "                WHEN ROUND((TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(previous_logout_time, 'DD/MM/YYYY HH24:MI:SS')) * 24 * 60, 2) < 60 \n"
                        + "                THEN round((TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(previous_logout_time, 'DD/MM/YYYY HH24:MI:SS')) * 24 * 60, 2) ELSE 0\n"
                        + "            END AS total_waktu\n"
                        + "        FROM (\n"
                        + "            SELECT ff.*, LAG(alat) OVER (PARTITION BY ves_id ORDER BY login_time ASC) AS lag_alat, LAG(ves_id) OVER (PARTITION BY alat ORDER BY login_time ASC) AS lag_ves_id\n"
                        + "            FROM(\n"
                        + "                (SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, alat, full_name, login_time,\n"
                        + "                    CASE\n"
                        + "                        WHEN LAG(logout_time) OVER (PARTITION BY alat, ves_id ORDER BY login_time ASC) IS NOT NULL \n"
                        + "                             AND TO_DATE(LAG(logout_time) OVER (PARTITION BY alat, ves_id ORDER BY login_time ASC), 'DD/MM/YYYY HH24:MI:SS') BETWEEN shift_time AND TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')\n"
                        + "                        THEN LAG(logout_time) OVER (PARTITION BY alat, ves_id ORDER BY login_time ASC) ELSE NULL\n"
                        + "                    END AS previous_logout_time,\n"
                        + "                    logout_time, shift_time, ves_id\n"
                        + "                FROM (\n"
                        + "                    SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.che_id AS alat, login_time,\n"
                        + "                        CASE\n"
                        + "                            WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n"
                        + "                                THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n"
                        + "                            WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n"
                        + "                                THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n"
                        + "                            ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n"
                        + "                        END AS shift_time,\n"
                        + "                        logout_time, item_key, activity, ta.crt_ts, g.crt_ts, ves_id \n"
                        + "                    FROM (\n"
                        + "                        SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper, TO_CHAR(crt_ts, 'yyyymmdd hh24miss') AS crt_ts, v.ves_id\n"
                        + "                        FROM che_master a\n"
                        + "                        INNER JOIN item_location b ON a.che_id = b.che_id\n"
                        + "                        join item i on b.item_key = i.item_key\n"
                        + "                        left join vessel_details v ON (i.dep_by = 'V' AND i.dep_car = v.ves_id AND item_class IN ('Q', 'R', 'S', 'E', 'T'))\n"
                        + "                            OR (i.arr_by = 'V' AND i.arr_car = v.ves_id AND item_class IN ('T', 'I') AND dep_by != 'V') \n"
                        + "                        WHERE b.che_id like '00%' AND b.charge_flg <> 'N' and B.ACTIVITY IN ('LOAD', 'DISC')\n"
                        + "                        ) TA\n"
                        + "                    JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n"
                        + "                    JOIN Tg2lgo g ON g.crane_oper_id = ta.che_oper\n"
                        + "                    AND g.che_id = ta.che_id and substr(g.crt_ts,1,8) = ta.periode\n"
                        + "                    where TO_DATE(ta.crt_ts, 'yyyymmdd hh24miss') BETWEEN TO_DATE(trim(g.login_time), 'DD/MM/YYYY HH24:MI:SS') AND TO_DATE(trim(g.logout_time), 'DD/MM/YYYY HH24:MI:SS')\n"
                        + "                    )\n"
                        + "                GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time, ves_id        \n"
                        + "                ) FF\n"
                        + "                )\n"
                        + "            )\n"
                        + "        where previous_logout_time is not null and (alat != lag_alat OR ves_id != lag_ves_id)\n"
                        + "        GROUP BY periode, id_opr, ves_id, full_name, alat, login_time, logout_time, previous_logout_time\n"
                        + "    ) JM\n"
                        + "group by jm.periode, id_opr, full_name\n"
                        + "ORDER BY id_opr ASC\n"
                        + ") HS on PR.periode = HS.PERIODE and trim(PR.id_opr) = trim(HS.ID_OPR)\n"
                        + "----\n"
                        + "LEFT JOIN \n"
                        + "--jam kerja\n"
                        + "(\n"
                        + "    SELECT periode,  crane_oper_id, che_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n"
                        + "    FROM (\n"
                        + "        SELECT substr(crt_ts,1,6) periode, crane_oper_id, che_id, \n"
                        + "            CASE \n"
                        + "                WHEN logout_time not in ('                    ') \n"
                        + "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n"
                        + "                ELSE NULL\n"
                        + "            END AS jam_kerja \n"
                        + "        FROM Tg2lgo \n"
                        + "        where che_id like '00%'\n"
                        + "        )\n"
                        + "    group by periode, crane_oper_id, che_id\n"
                        + ") JK on PR.periode = jk.periode and trim(PR.id_opr) = trim(crane_oper_id)\n"
                        + "----\n"
                        + "LEFT JOIN \n"
                        + "--BCH net\n"
                        + "(\n"
                        + "    SELECT periode, che_oper, ROUND (SUM(box) / sum(jpcc_net) ) BCH_NET\n"
                        + "    FROM (\n"
                        + "        SELECT TO_CHAR(start_work, 'yyyymm') AS periode, che_oper, sum(total_moves) box, sum (DECODE (JPCC_NET, 0, 1, JPCC_NET)) jpcc_net\n"
                        + "        FROM (\n"
                        + "            SELECT START_WORK, che_oper, TOTAL_MOVES, JPCC_GROSS JPCC_GROSS, JPCC_GROSS - NVL (TOT_IT, 0) - NVL (TOT_NOT, 0) JPCC_NET, JPCC_GROSS - NVL (TOT_NOT, 0) JPCC_WO_NOT,\n"
                        + "                NVL (tot_not, 0) TOT_NOT, NVL (tot_it, 0) TOT_IT, (NVL (TOTAL_MOVES, 0) + NVL (OTHER_MOVE, 0)) ALL_MOVES\n"
                        + "            FROM (\n"
                        + "                SELECT A.*, ROUND ( (END_WORK - START_WORK) * 24, 2) JPCC_GROSS,\n"
                        + "                    (SELECT SUM (times) FROM F_DAILY_REPORT fd WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'IT') TOT_IT,\n"
                        + "                    (SELECT SUM (times) FROM F_DAILY_REPORT fd WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'NOT') TOT_NOT,\n"
                        + "                    (SELECT NVL (OTHER_MOVES, 0) FROM B_KINERJA_OTHERMOVES_DETAILS BP WHERE BP.VES_ID = a.VES_ID AND BP.CC_NO = a.CHE_ID AND ROWNUM = '1') other_move\n"
                        + "                FROM ( \n"
                        + "                    SELECT B.VES_ID, CHE_ID, date_work, shift, che_oper, MIN (CRT_TS) START_WORK, MAX (CRT_TS) END_WORK, COUNT (ITEM_KEY) AS TOTAL_MOVES\n"
                        + "                    FROM VESSEL_DETAILS B\n"
                        + "                    LEFT JOIN (\n"
                        + "                        SELECT c.item_key, TRIM (E.DEP_CAR) AS VES_ID, RPAD (c.che_id, 3) AS che_id, che_oper, C.CRT_TS, TRUNC (C.CRT_TS) date_work,\n"
                        + "                            CASE\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59' THEN 1\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59' THEN 2\n"
                        + "                                ELSE 3\n"
                        + "                            END shift,\n"
                        + "                            c.activity\n"
                        + "                        FROM item e\n"
                        + "                        LEFT JOIN item_location c ON e.item_key = c.item_key AND e.dep_car = c.stk_ref\n"
                        + "                        LEFT JOIN che_master d ON c.che_id = d.che_id\n"
                        + "                        WHERE d.che_type = 'PTR' AND E.DEP_BY = 'V' AND c.activity IN ('LOAD', 'DRLOAD') AND c.charge_flg = ' '\n"
                        + "                        UNION\n"
                        + "                        SELECT c.item_key, TRIM (E.arr_car) AS VES_ID, RPAD (c.che_id, 3) AS che_id, che_oper, C.CRT_TS, TRUNC (C.CRT_TS) date_work,\n"
                        + "                            CASE\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59' THEN 1\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59' THEN 2\n"
                        + "                                ELSE 3\n"
                        + "                            END shift,\n"
                        + "                            c.activity\n"
                        + "                        FROM item e \n"
                        + "                        LEFT JOIN item_location c ON e.item_key = c.item_key\n"
                        + "                        LEFT JOIN che_master d ON c.che_id = d.che_id\n"
                        + "                        WHERE d.che_type = 'PTR' AND E.ARR_BY = 'V' AND c.activity IN ('DISC', 'DRDISC') AND c.charge_flg = ' '\n"
                        + "                        ) C ON B.VES_ID = C.VES_ID\n"
                        + "                    GROUP BY B.VES_ID, CHE_ID, date_work, che_oper, shift                        \n"
                        + "                    ) A\n"
                        + "                ) B\n"
                        + "            WHERE START_WORK IS NOT NULL\n"
                        + "            ) A\n"
                        + "        group by   TO_CHAR(start_work, 'yyyymm'), che_oper, TOTAL_MOVES, JPCC_NET\n"
                        + "        )\n"
                        + "    group by periode, che_oper\n"
                        + ") BC on PR.periode = BC.periode and trim(PR.id_opr) = trim(BC.che_oper)\n"
                        + "group by pr.periode, pr.id_opr, pr.full_name, produksi_box, box_tertinggi_1_jam, bch_net, total_sesuai, total_tdk_sesuai, presentase_sesuai, avg_hotseat_in_minutes\n"
                        + "order by id_opr, periode asc";

                // This insert is not committed here. The commit after the log entry covers both
                // the report rows and the log row.
                if (!ps.processDML(SQL, pmap)) {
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

            System.out.println("Proses Log =========");

            // An access log row is written whether or not the insert branch ran. The values are
            // bound as parameters, in the order user, program label, address.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Report - Akhlak Award - CC");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }

            // This single commit makes the inserted report rows and the log row permanent
            // together. It is reached only if every DML call above succeeded.
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The connection is closed on every path, including the early returns with A0001.
            if (db != null) {
                db.close();
                System.out.println("Proses Selesai =========");
            }

        }

        // Reached after success or after the catch block. After the catch, obj holds E9999. After
        // success, obj is still empty.
        return obj.toJSONString();
    }
}
