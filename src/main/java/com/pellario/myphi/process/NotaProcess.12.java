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

/*
 * Static service methods behind the nota dashboard cards (unpaid cargo cash,
 * unpaid cargo auto, and failed notas): each runs its query, logs the request,
 * and returns the result as a JSON string.
 */
public class NotaProcess {

    /**
     * Lists this month's unpaid cash cargo notas, oldest due date first. Reads ADDR, USERNAME and
     * BULAN from the request JSON, logs the call to ET_LOG, and always answers with a JSON string
     * holding data, sts_code and sts_message.
     */
    public static String Dashboard3NotaUnpaidCargoCash(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidCargoCash";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String bulan = Main.trim(jSONObject.get("BULAN"));
            System.out.println("________________________");
            System.out.println("Card Nota Unpaid Cargo Cash");
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            if (!bulan.trim().equalsIgnoreCase("")) {
                // Each of the three branches takes its rows from a different header table:
                // invoice_header, bm_invoice_header (labelled Vessel) and cargo_invoice_header
                // (labelled Cargo, joined on trimmed numbers). substr(postng_date, 0, 6) takes the
                // first six characters, because Oracle treats position 0 as 1. BULAN must
                // therefore be in yyyyMM form to match. Any payment type other than 'A', including
                // null, counts as CASH.
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
            } else {
                // An empty BULAN falls back to the current month as yyyyMM: a four-digit year
                // followed by a two-digit month. That value is written into the SQL as a literal,
                // so this query has no placeholders and nothing may be bound for it.
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
            }
            SQL = query;
            pmap = new PSMap();
            // This repeats the test on line 48, so values are bound only when the query holds the
            // three ? placeholders. If the two tests or the number of branches drift apart, the
            // bind count no longer matches.
            if (!bulan.trim().equalsIgnoreCase("")) {
                // the requested month is bound once for each union branch
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }
            // The result is put into obj before the log insert and commit. If either of those
            // throws, the E9999 answer still carries this data.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);
            // The request is counted only when this insert succeeds. On failure the method answers
            // A0001 without committing. The early return still passes through finally, so the
            // connection is closed.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            // Only the ET_LOG insert needs this commit; the select changes nothing.
            ps.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally {
            // db is assigned before the try block, so it is null here only if createAndConnectDB
            // returned null.
            if (db != null) {
                db.close();
            }
            // answers with obj whatever was thrown above
            return obj.toJSONString();
        }
    }

    /**
     * Same as the cash card above, but keeps only notas whose payment type is 'A' (AUTO). The
     * query text differs only in the final filter, so both must be edited together.
     */
    public static String Dashboard3NotaUnpaidCargoAuto(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidCargoAuto";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String bulan = Main.trim(jSONObject.get("BULAN"));
            System.out.println("________________________");
            System.out.println("Card Nota Unpaid Cargo Auto");
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            if (!bulan.trim().equalsIgnoreCase("")) {
                // The only difference from the cash query is the outer filter jenis_pembayaran =
                // 'AUTO'. Keep the three branches in step with the cash version.
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
            } else {
                // An empty BULAN means the current month, embedded as a literal with no bind
                // values, as in the cash card.
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                query = "select *\nfrom (\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n\tJOIN customer c on b.CUSTOMER = c.CUSTOMER  \n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tselect a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n\tcase when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n\tjoin customer c on b.customer = c.customer\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n\t--\n\tUNION ALL \n\t--\n\tSELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n\ta.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n\tcase when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n\tfrom itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n\twhere substr(a.postng_date ,0,6) = '" + bulan_ini + "' and tgl_batal is null and a.no_faktur is not NULL\n) WHERE TGL_LUNAS IS NULL AND JENIS = 'CARGO_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
            }
            SQL = query;
            pmap = new PSMap();
            if (!bulan.trim().equalsIgnoreCase("")) {
                // the requested month is bound once for each union branch
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }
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
        }
        catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally {
            if (db != null) {
                db.close();
            }
            // answers with obj whatever was thrown above
            return obj.toJSONString();
        }
    }

    /**
     * Counts and totals notas from the last 99 days that still have no no_faktur and are not
     * cancelled. BULAN is read and printed but does not narrow this query, so no values are bound.
     */
    public static String Dashboard3NotaFail(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaFail";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String bulan = Main.trim(jSONObject.get("BULAN"));
            System.out.println("________________________");
            System.out.println("Card Nota Fail");
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            // The window runs from 99 days ago up to 30 minutes ago. Oracle date arithmetic is in
            // days, so 30/60/24 of a day is 30 minutes. Notas younger than that are not counted
            // yet. Every row carries total = 1, so sum(total) is the row count. With no matching
            // rows the aggregate still returns one row, with both sums null rather than 0.
            query = "select sum(total)total_fail, sum(invoice_amount)invoice_amount from (\n select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n  from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n where creation_date between  sysdate-99  and sysdate - 30/60/24 and b.no_faktur is  null and tgl_batal is null \n union all\n   select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n  case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n  case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a join cargo_invoice_header b on rtrim(a.ref_doc_no) = rtrim(b.job_order_no)\n where creation_date between  sysdate-99  and sysdate - 30/60/24 and b.no_faktur is  null and tgl_batal is null \n union all\n  select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n  case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n  from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n  join customer c on b.customer = c.customer\n where creation_date between  sysdate-99  and sysdate - 30/60/24 and b.no_faktur is  null and tgl_batal is null \n )";
            SQL = query;
            pmap = new PSMap();
            // The empty map matches a query with no placeholders.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);
            // All three cards log under the same program label, so ET_LOG rows do not tell them
            // apart.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally {
            if (db != null) {
                db.close();
            }
            // answers with obj whatever was thrown above
            return obj.toJSONString();
        }
    }
}
