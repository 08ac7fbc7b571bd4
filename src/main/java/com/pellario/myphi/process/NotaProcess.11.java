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

public class NotaProcess {

    /**
     * Returns unpaid cash yard invoices for one month as JSON with data, sts_code and sts_message,
     * and writes one ET_LOG row per successful query. A blank BULAN means the current month.
     */
    public static String Dashboard3NotaUnpaidYardCash(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String msg = "Success";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidYardCash";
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
            System.out.println("Card Nota Unpaid Yard Cash");
            System.out.println(bulan);
            System.out.println("________________________");

            String query ="";

            if(!bulan.trim().equalsIgnoreCase("")){
                // Rows come from three UNION ALL branches over itgr_header, one each for
                // invoice_header, bm_invoice_header and cargo_invoice_header. Each branch has one
                // placeholder, so exactly three values must be bound below. Each branch maps its
                // own payment column to AUTO when it equals 'A' and to CASH for anything else,
                // null included, so this cash view also picks up rows with no payment type.
                // JT_TEMPO is fixed-width YYYY-MM-DD text, so ordering by it gives date order.
                query = "select *\n" +
            "from (\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
            "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
            "	join customer c on b.customer = c.customer\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
            "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
                        
            }else{
                LocalDate today = LocalDate.now();
                // This gives six characters, a four-digit year then a two-digit month. That value
                // is compared with the start of postng_date, so a BULAN sent by the caller only
                // matches rows when it uses the same form.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);

                System.out.println(bulan_ini);

                // With no BULAN the month comes from the server clock and is written into the SQL
                // text. This query has no placeholders, so the parameter map must stay empty for
                // it.
                query = "select *\n" +
                "from (\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
                "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
                "	join customer c on b.customer = c.customer\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
                "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'CASH' ORDER BY JT_TEMPO ";
            }
            SQL = query;

            pmap = new PSMap();

            // the requested month is bound once per union branch
            if(!bulan.trim().equalsIgnoreCase("")){
                pmap.putVChar(1, bulan);
                pmap.putVChar(2, bulan);
                pmap.putVChar(3, bulan);
            }

            // The rows are stored before the log insert. If that insert fails, the response still
            // carries the data but reports A0001.
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();

            pmap.putVChar(1, username);
            // Both dashboard methods write this same program label, so ET_LOG rows cannot tell the
            // cash and auto views apart.
            pmap.putVChar(2, "Nota - Dashboard 2");
            pmap.putVChar(3, addr);

            // Only the log insert is committed. A failed insert returns without a commit.
            if (ps.processDML(SQL, pmap)) {
                ps.commit();

            } else {
                cd = "A0001";
                msg = "Error when insert [CFS_LOG]";

                obj.put("sts_code", cd);
                obj.put("sts_message", msg);

                return obj.toJSONString();
            }

        } catch (Exception e) {
            // Any failure here ends with E9999, including content that does not parse or is not a
            // JSON object.
            cd = "E9999";
            e.printStackTrace();
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {

            if (db != null) {
                db.close();
            }

            // This return in finally runs on every path. The connection is always closed first,
            // any exception is swallowed, and the caller always gets the JSON built so far. That
            // includes the early return after a failed log insert.
            return obj.toJSONString();
        }
    }

    /**
     * Same flow as the cash method. The only difference is that the outer filter keeps
     * jenis_pembayaran 'AUTO', meaning rows whose branch payment column equals exactly 'A'.
     */
    public static String Dashboard3NotaUnpaidYardAuto(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String msg = "Success";
        String SQL = "";
        String whereSQL = "";
        String procName = "Dashboard3NotaUnpaidYardAuto";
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
            System.out.println("Card Nota Unpaid Yard Auto");
            System.out.println(bulan);
            System.out.println("________________________");

            String query ="";

            if(!bulan.trim().equalsIgnoreCase("")){
                query = "select *\n" +
            "from (\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
            "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
            "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
            "	join customer c on b.customer = c.customer\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            "	--\n" +
            "	UNION ALL \n" +
            "	--\n" +
            "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
            "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
            "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
            "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL\n" +
            ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
                        
            }else{
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);

                System.out.println(bulan_ini);

                // No placeholders here either, so nothing is bound when BULAN is blank.
                query = "select *\n" +
                "from (\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, b.ORDER_SERVICE_CODE, \n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n" +
                "	JOIN customer c on b.CUSTOMER = c.CUSTOMER  \n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas,\n" +
                "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n" +
                "	join customer c on b.customer = c.customer\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                "	--\n" +
                "	UNION ALL \n" +
                "	--\n" +
                "	SELECT a.jenis, b.JOB_ORDER_NO ORDER_NO, full_name, a.KD_BAYAR, 'Cargo' ORDER_SERVICE_CODE,\n" +
                "	a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount1) invoice_amount, tgl_lunas,\n" +
                "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, TO_CHAR(a.JT_TEMPO, 'YYYY-MM-DD') AS JT_TEMPO \n" +
                "	from itgr_header a join cargo_invoice_header b on trim(a.ref_doc_no) = trim(b.job_order_no)\n" +
                "	where substr(a.postng_date ,0,6) = '"+bulan_ini+"' and tgl_batal is null and a.no_faktur is not NULL\n" +
                ") WHERE TGL_LUNAS IS NULL AND JENIS = 'YARD_INV' AND jenis_pembayaran = 'AUTO' ORDER BY JT_TEMPO ";
            }
            SQL = query;

            pmap = new PSMap();

            // the requested month is bound once per union branch
            if(!bulan.trim().equalsIgnoreCase("")){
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

            if (ps.processDML(SQL, pmap)) {
                ps.commit();

            } else {
                cd = "A0001";
                msg = "Error when insert [CFS_LOG]";

                obj.put("sts_code", cd);
                obj.put("sts_message", msg);

                return obj.toJSONString();
            }

        } catch (Exception e) {
            cd = "E9999";
            e.printStackTrace();
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {

            if (db != null) {
                db.close();
            }

            // As in the cash method, this return always closes the connection and replaces any
            // earlier return or exception.
            return obj.toJSONString();
        }
    }

}
