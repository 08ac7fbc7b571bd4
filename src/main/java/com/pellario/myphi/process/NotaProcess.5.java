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
 * Static report methods that build nota dashboard queries from a JSON request,
 * run them, log the request, and return the result as a JSON string.
 */
public class NotaProcess{
    /**
     * Returns per-month paid and unpaid nota counts and percentages for notas created from 202406
     * onward, excluding cancelled ones and those without no_faktur, then logs the call to ET_LOG.
     * Success sets sts_code 00.
     */
    public static String grafikNota2(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "grafikNota2";
        // The connection and PS are created before the try, so a failure here reaches the caller
        // as an exception rather than as an E9999 reply.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1  = Main.trim(jSONObject.get("TGL1")); // 01/06/2024
            String tgl2  = Main.trim(jSONObject.get("TGL2")); // 30/06/2024
            System.out.println("________________________");
            System.out.println("Grafik Nota 2");            
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("________________________");
            String query = "";
            if(tgl1.trim().equalsIgnoreCase("") || tgl2.trim().equalsIgnoreCase(""))
            {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
                String tanggal = today.format(formatter);
                System.out.println(tanggal);
                // Each group holds at least one row with nota = 1, so sum(nota) is never zero and
                // the percentages need no zero guard; e.g. 3 paid of 4 notas gives 75 and 25.
                // Oracle reads substr from position 0 as position 1, so periode is the first six
                // characters of postng_date.
                query = "select \n"+
                "periode, sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+
                "round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas\n"+
                "from (\n"+
                "	select substr(postng_date,0,6) periode,\n"+
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota\n"+
                "	from itgr_header where to_char(creation_date,'yyyymm') >= '202406' \n"+
                "	and tgl_batal is  null and no_faktur is not null\n"+
                ") GROUP BY periode"; 
            }else
            {
                DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");
                // Parse dates
                LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
                LocalDate date2 = LocalDate.parse(tgl2, formatterInput);
                // Format dates
                String tanggal1 = date1.format(formatterOutput);
                String tanggal2 = date2.format(formatterOutput);
                System.out.println(tanggal1);
                System.out.println(tanggal2);

                // This query matches the default branch and binds nothing, so the parsed dates do
                // not reach the SQL.
                query = "select \n"+
                "periode, sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+
                "round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas\n"+
                "from (\n"+
                "	select substr(postng_date,0,6) periode,\n"+
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota\n"+
                "	from itgr_header where to_char(creation_date,'yyyymm') >= '202406' \n"+
                "	and tgl_batal is  null and no_faktur is not null\n"+
                ") GROUP BY periode";
            }

            SQL = query;

            pmap = new PSMap();
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            // The log row is written only after the report query returned without throwing; a
            // query failure skips logging and goes to E9999.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard");	
            pmap.putVChar 	(3,	addr);
        
            resExe =  ps.processDML(SQL, pmap);
          
            // The commit runs only after the log insert succeeds; on failure the query data is
            // still returned, but sts_code becomes A0001.
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			// Returning from finally discards any exception still in flight, so once the try is
			// entered the caller always receives a JSON string, with E9999 for any failure the
			// catch converted.
			return obj.toJSONString();
		}
    }

    /**
     * Returns paid and unpaid counts and percentages per jenis for one month, taken from BULAN
     * (yyyyMM) or the current month when empty, then logs the call.
     */
    public static String cardNota2(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "cardNota2";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // Expected as yyyyMM; it is bound as text without a format check, so other shapes
            // simply match no rows.
            String bulan  = Main.trim(jSONObject.get("BULAN")); // yyyyMM
            
            System.out.println("________________________");
            System.out.println("Card Nota 2");            
            System.out.println(bulan);
            System.out.println("________________________");
            String query = "";
            String periode = "";
            if(!bulan.trim().equalsIgnoreCase(""))
            {
                periode = bulan;
                // Grouping by periode and jenis yields one row per jenis, each with its own
                // percentages, ordered by periode and then jenis.
                query = "SELECT periode,\n"+ 
                "	sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+ 
                "	round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "    round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas, \n"+ 
                "    jenis\n"+
                "from (\n"+	
                "	select substr(postng_date,0,6) periode,\n"+ 
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota,jenis\n"+
                " 	from itgr_header where to_char(creation_date,'yyyymm') = ? \n"+
                " 	and tgl_batal is  null and no_faktur is not null\n"+
                " ) WHERE periode=? \n"+
                " group by periode, jenis ORDER BY periode, jenis";
            }else
            {
                // Same yyyyMM shape as BULAN, so both branches bind a value like 202406.
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                periode = bulan_ini;
                query = "SELECT periode,\n"+ 
                "	sum(flg_lunas) lunas, sum(nota) -sum(flg_lunas) belum_lunas, sum(nota)jumlah_nota, \n"+ 
                "	round((sum(flg_lunas)/sum(nota))*100,2) persentase_lunas,\n"+
                "    round((sum(nota) -sum(flg_lunas))/sum(nota)*100,2) persentase_blm_lunas, \n"+ 
                "    jenis\n"+
                "from (\n"+	
                "	select substr(postng_date,0,6) periode,\n"+ 
                "	case when tgl_lunas is not null then 1 else 0 end flg_lunas,1 nota,jenis\n"+
                " 	from itgr_header where to_char(creation_date,'yyyymm') = ? \n"+
                " 	and tgl_batal is  null and no_faktur is not null\n"+
                " ) WHERE periode=? \n"+
                " group by periode, jenis ORDER BY periode, jenis";
            }

            SQL = query;

            pmap = new PSMap();
            // Both placeholders take the same month, so a row counts only when its creation month
            // and its posting month both equal periode.
            pmap.putVChar(1, periode);
            pmap.putVChar(2, periode);
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard 2");	
            pmap.putVChar 	(3,	addr);
        
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			return obj.toJSONString();
		}
    }

    /**
     * Returns nota counts and amounts per jenis and payment type for one posting month, combining
     * three invoice sources, then logs the call.
     */
    public static String Dashboard3Nota(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "Dashboard3Nota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // Expected as yyyyMM; it is bound as text without a format check, so other shapes
            // simply match no rows.
            String bulan  = Main.trim(jSONObject.get("BULAN")); // yyyyMM
            String periode  ="";
            System.out.println("________________________");
            System.out.println("Card Nota");            
            System.out.println(bulan);
            System.out.println("________________________");            
            if(!bulan.trim().equalsIgnoreCase(""))
            {
                periode = bulan;
            }else
            {
                // An empty BULAN falls back to the current month in the JVM default time zone,
                // e.g. 202406 during June 2024.
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                periode = today.format(formatter);
            }
            String query = "";
            // Each branch joins itgr_header to a different invoice table and maps its own payment
            // code to AUTO only when it is 'A'; any other value, null included, is reported as
            // CASH.
            query = "select jenis jenis_nota,\n"+
            "sum(total) total_nota_INV, sum(invoice_amount) total_nota_IDR,  \n"+
            "jenis_pembayaran,\n"+
            "sum(jumlah_lunas) paid_INV, sum(total) - sum(jumlah_lunas) unpaid_INV,\n"+
            "sum(invoice_paid) paid_IDR, sum(invoice_unpaid) unpaid_IDR\n"+
            "from (\n"+
            "	select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"+
            "	case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"+
            "	case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"+
            "	case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"+
            "	case when jenis_pembayaran ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"+
            "	from itgr_header a join invoice_header b on a.ref_doc_no = b.order_no\n"+
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n"+
            ") group by jenis, jenis_pembayaran\n"+
            "union ALL\n"+
            "select jenis jenis_nota,\n"+
            "sum(total) total_nota_INV, sum(invoice_amount) total_nota_IDR,  \n"+
            "jenis_pembayaran,\n"+
            "sum(jumlah_lunas) paid_INV, sum(total) - sum(jumlah_lunas) unpaid_INV,\n"+
            "sum(invoice_paid) paid_IDR, sum(invoice_unpaid) unpaid_IDR\n"+
            "from (\n"+
            "	select (b.invoice_amount1) invoice_amount,a.jenis,  tgl_lunas,\n"+
            "	case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"+
            "	case when tgl_lunas is not null then invoice_amount1 else 0 end invoice_paid,\n"+
            "	case when tgl_lunas is not null then 0 else invoice_amount1 end invoice_unpaid,\n"+
            "	case when pem_bay ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total from itgr_header a "+
			" join cargo_invoice_header b on rtrim(a.ref_doc_no) = rtrim(b.job_order_no)\n"+
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n"+
            ") group by jenis, jenis_pembayaran\n"+
            "union all\n"+
            "select jenis jenis_nota,\n"+
            "sum(total) total_nota_INV, sum(invoice_amount) total_nota_IDR,  \n"+
            "jenis_pembayaran,\n"+
            "sum(jumlah_lunas) paid_INV, sum(total) - sum(jumlah_lunas) unpaid_INV,\n"+
            "sum(invoice_paid) paid_IDR, sum(invoice_unpaid) unpaid_IDR\n"+
            "from (\n"+
            "	select (b.invoice_amount) invoice_amount,a.jenis, tgl_lunas,\n"+
            "	case when tgl_lunas is not null then 1 else 0 end jumlah_lunas,\n"+
            "	case when tgl_lunas is not null then invoice_amount else 0 end invoice_paid,\n"+
            "	case when tgl_lunas is not null then 0 else invoice_amount end invoice_unpaid,\n"+
            "	case when c.payment_type ='A' then 'AUTO' else 'CASH' end jenis_pembayaran, 1 total\n"+
            "	from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"+
            "	join customer c on b.customer = c.customer\n"+
            "	where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not null\n"+
            ") group by jenis,jenis_pembayaran ";

            SQL = query;
            pmap = new PSMap();
            // One bind per UNION ALL branch, in branch order. UNION ALL pairs columns by position,
            // so the three selects must keep the same column order, and rows from different
            // invoice tables with the same jenis and payment type stay as separate rows.
            pmap.putVChar(1, periode);
            pmap.putVChar(2, periode);
            pmap.putVChar(3, periode);
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard 2");	
            pmap.putVChar 	(3,	addr);
        
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			return obj.toJSONString();
		}
    }

    /**
     * Lists vessel notas for one posting month, taken from BULAN (yyyyMM) or the current month
     * when empty, then logs the call.
     */
    public static String Dashboard3NotaVessel(String content){
        JSONObject obj = new JSONObject();
		Database db = null;
        String cd = "00";
        String SQL="",whereSQL="";
        boolean resExe = false;
        String procName = "Dashboard3NotaVessel";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try 
		{
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            // Expected as yyyyMM; it is bound as text without a format check, so other shapes
            // simply match no rows.
            String bulan  = Main.trim(jSONObject.get("BULAN")); // yyyyMM
            
            System.out.println("________________________");
            System.out.println("Card Nota Vessel");            
            System.out.println(bulan);
            System.out.println("________________________");

            String query = "";
            String periode = "";
            if(!bulan.trim().equalsIgnoreCase(""))
            {
                periode = bulan;
                // Returns detail rows, one per matching vessel invoice rather than aggregates,
                // filtered on posting month through a single bind.
                query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"+
                "a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n"+
                "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"+
                "join customer c on b.customer = c.customer\n"+
                "where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL";
            }else
            {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String bulan_ini = today.format(formatter);
                System.out.println(bulan_ini);
                periode = bulan_ini;
                query = "select a.jenis, b.ORDER_NO, full_name, a.KD_BAYAR, 'Vessel' ORDER_SERVICE_CODE,\n"+
                "a.NO_FAKTUR, a.DOC_NUMBER, a.CREATION_DATE, (b.invoice_amount) invoice_amount, tgl_lunas\n"+
                "from itgr_header a join bm_invoice_header b on a.ref_doc_no = b.invoice_no\n"+
                "join customer c on b.customer = c.customer\n"+
                "where substr(a.postng_date ,0,6) = ? and tgl_batal is null and a.no_faktur is not NULL";
            }

            SQL = query;

            pmap = new PSMap();
            pmap.putVChar(1, periode);
            obj.put("data",ps.getJSONArray(SQL,pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar 	(1,	username);		
            pmap.putVChar	(2, "Nota - Dashboard 2");	
            pmap.putVChar 	(3,	addr);
        
            resExe =  ps.processDML(SQL, pmap);
          
            if(!resExe) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                content = obj.toJSONString();
            }else{
                ps.commit();
            }
		}
		catch(Exception e) {			
			e.printStackTrace(); 
			obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}
		finally {
			if(db != null) db.close();
			return obj.toJSONString();
		}
    }
    

}
