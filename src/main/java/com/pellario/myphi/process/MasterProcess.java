/*
 * Serves master-data requests for customers, employees, TKBM workers and their container
 * assignments, shifts, holidays, lookup codes and image paths by running Oracle SQL and returning
 * a JSON string. Nearly every public method follows the same path: open a Database through
 * Main.createAndConnectDB, wrap it in a PS, parse the body with json-simple, then build SQL with
 * bound ? values, quote-doubled literals, or column names passed through columnName. List methods
 * copy each result row into a JSONObject under "data". Responses carry sts_code 00 on success,
 * A0001 for no rows, a duplicate or a failed write, E9999 when an exception reaches the catch
 * block, and sts_message with it. The connection is closed in finally, and the shift and holiday
 * methods go on only when Commons.checkLegit returns 00.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The class has only static methods and no fields. Each call opens and closes its own Database and
 * PS, so nothing carries over between requests and the methods can be called in any order.
 */
public class MasterProcess {

    /**
     * Checks identifiers that are spliced into SQL text, since a column name cannot be bound as a
     * ? value. The pattern accepts a letter followed by letters, digits, _, $ or #, with at most
     * one dot-qualified part. "A.KODE_PEGAWAI" and "DIVISI" pass. "NAMA PEGAWAI" fails on the
     * space, "1COL" on the leading digit and "A.B.C" on the second dot. getEmployeeList,
     * getTkbmList, getBasicSite and getShiftList call it on SEARCH_BY.
     */
    private static String columnName(String name) {
        if (!name.matches("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?")) {
            // Nothing here catches the exception. It reaches the caller's catch block, which
            // answers with sts_code E9999 before any query has run.
            throw new IllegalArgumentException("Invalid column name: " + name);
        }
        // A name that passes is returned unchanged, with no quoting or case change. Oracle
        // therefore resolves it as an unquoted identifier, so "divisi" and "DIVISI" name the same
        // column.
        return name;
    }

    /**
     * Returns CUSTOMER rows under "data" and records the call in ET_LOG. When TGL1 and TGL2 are
     * both non-blank, each must parse as dd/MM/yyyy and the rows are ordered by the customer
     * column, descending. Otherwise today's date is formatted and the rows are ordered by
     * update_time, descending. The date values choose the branch and are printed, but they are
     * never placed in the SQL. Here the return statement comes after the finally block rather than
     * inside it.
     */
    @SuppressWarnings("unchecked")
    public static String Npwp(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Npwp";

        // The connection and the PS are created before the try. An exception from
        // createAndConnectDB therefore propagates to the caller instead of becoming an E9999
        // response, and the finally block is never entered.
        db = Main.createAndConnectDB();
        final PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            // Each field is read with get on the parsed object. A body that parses to something
            // other than a JSON object makes the cast on the line above throw, and the call ends
            // with E9999.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            
            System.out.println("refresh data API =========");
            System.out.println(tgl1);
            System.out.println(tgl2);
            
            int imap = 7;
            String query = ""; // Declare query outside to avoid scope issues

            // Both dates must be non-blank to take the parsing branch. If TGL1 is set but TGL2 is
            // empty, the else branch runs and neither value is parsed.
            if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
            	
            	DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

                // LocalDate.parse throws DateTimeParseException for text that does not fit
                // dd/MM/yyyy, such as a two-digit year or a dash separator. The catch block turns
                // that into E9999, and neither the query nor the ET_LOG insert runs.
                LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
                LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

                // yyyyMMdd gives a fixed eight-digit form. These values only go to the console.
                String tanggal1 = date1.format(formatterOutput);
                String tanggal2 = date2.format(formatterOutput);

                System.out.println(tanggal1);
                System.out.println(tanggal2);
                
                // With both dates supplied, the rows are ordered by customer key from highest to
                // lowest, and the dates do not filter them.
                query = "select * from customer\n" +
                        "order by customer desc";
                
            } else {
                // LocalDate.now uses the JVM's default time zone. The value is only printed.
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
                String tanggal = today.format(formatter);
                System.out.println(tanggal);

                // Without both dates, the most recently updated customers come first.
                query = "select * from customer\n" +
                        "order by update_time desc";
            }

            // Set the value of SQL
            SQL = query;
            pmap = new PSMap();
            // The SELECT runs before the log insert, so data, sts_code 00 and the success message
            // are already in obj. If the insert then fails, only sts_code and sts_message are
            // overwritten, and the data array stays in the response.
            obj.put("data", ps.getJSONArray(SQL, pmap));            
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            // USER_ID, PROGRAM and IP_ADDR take positions 1 to 3 in the order of the ? markers.
            // PROGRAM is a fixed label rather than a request value.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
			pmap.putVChar(2, "Tos Portal - Vessel - Wrong");
			pmap.putVChar(3, addr);

            // A false result from processDML sets A0001. The rows already placed under data are
            // still returned with that code.
            if (!ps.processDML(SQL, pmap)) {            	
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                // commit is called only when processDML returns true, so a failed log insert never
                // reaches it.
                ps.commit();
            }

        } catch (Exception e) {
        	
            e.printStackTrace();
            // Any exception from parsing, date handling or the database lands here. Depending on
            // how far the try block got, the data key may already be set.
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
        	
        	// db is assigned before the try and is never reassigned, so the null check only
        	// matters if createAndConnectDB itself returns null.
        	if (db != null) {
        		
        		db.close();
        		
			}
        }
        // This return runs after the finally block has closed the connection. An exception thrown
        // inside the catch block would skip it and propagate to the caller.
        return obj.toJSONString();
    }

    /**
     * Overwrites FULL_NAME, ADDR1, the tax identity fields (TAX_NO_NPWP, NPWP15, NPWP16, NITKU),
     * the STATUS_AKTIF and STATUS_PUSAT flags, and USERID of the CUSTOMER row whose key equals
     * CUSTOMER. The key is also written back to itself, so the row keeps its identity. Values are
     * placed in the SQL as quoted literals rather than bound. The response is printed and then
     * returned from inside finally.
     */
    @SuppressWarnings("unchecked")
    public static String updateNpwp(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "updateNpwp";
        db = Main.createAndConnectDB();

        // This method builds PS with the database alone, whereas Npwp and Customer pass a second
        // argument.
        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();

            // CUSTOMER serves twice: as the new value of the key column and as the WHERE match.
            // Both uses get the same quote doubling.
            String customer = Main.trim(jSONObject.get("CUSTOMER"));
            String full_name = Main.trim(jSONObject.get("FULL_NAME"));
            String addr1 = Main.trim(jSONObject.get("ADDR1"));
            String tax_no_npwp = Main.trim(jSONObject.get("TAX_NO_NPWP"));
            String npwp15 = Main.trim(jSONObject.get("NPWP15"));
            String npwp16 = Main.trim(jSONObject.get("NPWP16"));
            String nitku = Main.trim(jSONObject.get("NITKU"));
            String status_aktif = Main.trim(jSONObject.get("STATUS_AKTIF"));
            String status_pusat = Main.trim(jSONObject.get("STATUS_PUSAT"));
            String username1 = Main.trim(jSONObject.get("USERNAME"));
            // USERID keeps at most the first eight characters. "ADMINISTRATOR" (13 characters)
            // becomes "ADMINIST", while "OPS" stays "OPS" and an empty name stays empty. Math.min
            // keeps substring from throwing on names shorter than eight characters.
            String username = username1.substring(0, Math.min(8, username1.length()));

            System.out.println("customer :" + customer);
            System.out.println("full_name :" + full_name);
            System.out.println("addr1 :" + addr1);
            System.out.println("tax_no_npwp :" + tax_no_npwp);
            System.out.println("npwp15 :" + npwp15);
            System.out.println("npwp16 :" + npwp16);
            System.out.println("nitku :" + nitku);
            System.out.println("status_aktif :" + status_aktif);
            System.out.println("status_pusat :" + status_pusat);
            System.out.println("username :" + username);

            // quotes are doubled so the values stay inside their SQL literals
            SQL = "UPDATE CUSTOMER SET \n"
            		+ "CUSTOMER = '" +customer.replace("'", "''")+ "', \n"
            		+ "FULL_NAME = '" +full_name.replace("'", "''")+ "', \n"
            		+ "ADDR1 = '" +addr1.replace("'", "''")+ "',\n"
            		+ "TAX_NO_NPWP = '" +tax_no_npwp.replace("'", "''")+ "', \n"
            		+ "NPWP15 = '" +npwp15.replace("'", "''")+ "', \n"
            		+ "NPWP16 = '" +npwp16.replace("'", "''")+ "',\n"
            		+ "NITKU ='" +nitku.replace("'", "''")+ "', \n"
            		+ "STATUS_AKTIF='" +status_aktif.replace("'", "''")+"', \n"
            		+ "STATUS_PUSAT = '" +status_pusat.replace("'", "''")+"', \n"
            		+ "USERID ='" +username.replace("'", "''")+ "'\n"
            		+ "WHERE CUSTOMER = '" +customer.replace("'", "''")+ "'";

            // A fresh, empty PSMap is passed because every value is already inside the SQL text
            // and the statement has no ? markers.
            pmap = new PSMap();

            // A false result is reported as A0001 with a fixed message, and commit is not called.
            // A true result commits and reports 00.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when update data.[ET_MASTER_CUSTOMER]");
                obj.toJSONString();
            } else {
                ps.commit();
                obj.put("sts_code", cd);
                obj.put("sts_message", "Success Update NPWP Customer");
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            // The JSON is printed to the console before it is returned, so every response of this
            // method also appears in the server output.
            System.out.println("obj = " + obj.toJSONString());
            // Because the return sits inside finally, any exception still in flight is discarded,
            // including one thrown while the catch block builds the error message. obj is returned
            // as far as it was filled.
            return obj.toJSONString();
        }
    }

    /**
     * Returns every CUSTOMER row with lookups and records the call in ET_LOG as "Master -
     * Customer". JENIS and PAYMENT_DESCR come from SYS_CODES_LOCAL by code type, and BANK_DESC
     * from BANK, each through a correlated subquery per row. Both branches build the same column
     * list and the same ordering. TGL1 and TGL2 are therefore only parsed, so a malformed date
     * fails the call with E9999, and printed. Rows are fetched with getJSONArray rather than
     * copied map by map as in the list methods.
     */
    @SuppressWarnings("unchecked")
    public static String Customer(String content) {   
    	
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Customer";

        // As in Npwp, the connection is opened outside the try, so a connection failure propagates
        // instead of producing an E9999 response.
        db = Main.createAndConnectDB();
        
        final PS ps = new PS(db, true);
        
        ps.setShowSQL(true);
        
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            // ADDR and USERNAME feed only the ET_LOG row. USERNAME is not shortened here, unlike
            // in the write methods below.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            
            
            System.out.println("refresh data API =========");
            System.out.println(tgl1);
            System.out.println(tgl2);
            
            int imap = 7;
            String query = ""; // Declare query outside to avoid scope issues

            // The branch is taken only when both dates are non-blank, and each must then match
            // dd/MM/yyyy or parsing throws.
            if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
            	
            	DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

                // A parse failure here aborts the call before the query runs, so a malformed date
                // returns E9999 with no data.
                LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
                LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

                String tanggal1 = date1.format(formatterOutput);
                String tanggal2 = date2.format(formatterOutput);

                System.out.println(tanggal1);
                System.out.println(tanggal2);
            	
                // UPD_TS and UPDATE_TIME come back as DD/MM/YYYY HH24:MI:SS text. The CODE_TP
                // literals keep their trailing spaces, which are part of the compared value.
                // Sorting on the yyyymmddhh24miss string follows time order because every part has
                // a fixed width. A null UPDATE_TIME gives a null sort key, which Oracle puts first
                // in a descending sort by default.
                query = "SELECT \n"
                		+ "CUSTOMER, SITE_ID, CUST_TYPE, \n"
                		+ "    ( SELECT DESCR FROM SYS_CODES_LOCAL I WHERE CODE_TP='CTYPE     ' AND I.CODE_REF = A.CUST_TYPE ) JENIS,\n"
                		+ "FULL_NAME, PHONE, FAX, MOBILE, BANK_CD, \n"
                		+ "(SELECT BANK_NAME FROM BANK I WHERE I.BANK_CD=A.BANK_CD ) BANK_DESC,\n"
                		+ "ADDR1, ADDR2, ADDR3, ADDR4, TAX_NO_NPWP, CONTACT_NAME, PPN_TAX_RATE, DTP, PAYMENT_TYPE,\n"
                		+ " ( SELECT DESCR FROM SYS_CODES_LOCAL I WHERE CODE_TP='PAYMENTCD      ' AND I.CODE_REF = A.PAYMENT_TYPE ) PAYMENT_DESCR,\n"
                		+ " ACC_NO, OPERATOR_LICENSE, PPN_SUBSIDISED_YN, STOP_YN, TO_CHAR(UPD_TS,'DD/MM/YYYY HH24:MI:SS')UPD_TS  "
                		+ ", AGENT, SHIPPER, WARKAT_PERCENT, TAX_THREATY_YN, EXPIRED_DATE, REMARKS, EMAIL_ADD, USERID,  "
                		+ "to_char(UPDATE_TIME,'DD/MM/YYYY HH24:MI:SS') UPDATETIME, CUSTOMER_MDM, PPN_SUBSIDY_YARD, NPWP15, NPWP16, NITKU, ALAMAT_DJP, STATUS_AKTIF, STATUS_PUSAT, MAX_TBS\n"
                		+ " FROM CUSTOMER A ORDER BY TO_CHAR(UPDATE_TIME,'yyyymmddhh24miss') DESC";
                
            } else {
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
                String tanggal = today.format(formatter);
                System.out.println(tanggal);

                // The text matches the other branch except for the whitespace around UPD_TS and
                // AGENT. Any change to the column list has to be made in both places.
                query = "SELECT \n"
                		+ "CUSTOMER, SITE_ID, CUST_TYPE, \n"
                		+ "    ( SELECT DESCR FROM SYS_CODES_LOCAL I WHERE CODE_TP='CTYPE     ' AND I.CODE_REF = A.CUST_TYPE ) JENIS,\n"
                		+ "FULL_NAME, PHONE, FAX, MOBILE, BANK_CD, \n"
                		+ "(SELECT BANK_NAME FROM BANK I WHERE I.BANK_CD=A.BANK_CD ) BANK_DESC,\n"
                		+ "ADDR1, ADDR2, ADDR3, ADDR4, TAX_NO_NPWP, CONTACT_NAME, PPN_TAX_RATE, DTP, PAYMENT_TYPE,\n"
                		+ " ( SELECT DESCR FROM SYS_CODES_LOCAL I WHERE CODE_TP='PAYMENTCD      ' AND I.CODE_REF = A.PAYMENT_TYPE ) PAYMENT_DESCR,\n"
                		+ " ACC_NO, OPERATOR_LICENSE, PPN_SUBSIDISED_YN, STOP_YN, TO_CHAR(UPD_TS,'DD/MM/YYYY HH24:MI:SS')UPD_TS, "
                		+ "AGENT, SHIPPER, WARKAT_PERCENT, TAX_THREATY_YN, EXPIRED_DATE, REMARKS, EMAIL_ADD, USERID, "
                		+ "to_char(UPDATE_TIME,'DD/MM/YYYY HH24:MI:SS') UPDATETIME, CUSTOMER_MDM, PPN_SUBSIDY_YARD, NPWP15, NPWP16, NITKU, ALAMAT_DJP, STATUS_AKTIF, STATUS_PUSAT, MAX_TBS\n"
                		+ " FROM CUSTOMER A ORDER BY TO_CHAR(UPDATE_TIME,'yyyymmddhh24miss') DESC";
            }

            // Set the value of SQL
            SQL = query;
            pmap = new PSMap();
            // If getJSONArray throws, the ET_LOG insert below never runs and the response is
            // E9999.
            obj.put("data", ps.getJSONArray(SQL, pmap));            
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            // This log row is written on every successful read. A failed write here changes the
            // final status, although the rows have already been placed under data.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
			pmap.putVChar(2, "Master - Customer");
			pmap.putVChar(3, addr);

            // A false result replaces the 00 code with A0001, while the data array read above
            // stays in the response.
            if (!ps.processDML(SQL, pmap)) {            	
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            // Errors from the read and from the log insert both end here with the same E9999 code.
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // As in the other methods, the return inside finally discards any exception still in
            // flight, and obj is returned as it stands.
            return obj.toJSONString();
        }
    }

    /**
     * Creates a CUSTOMER row with a generated key. The CUSTOMER value from the request is used
     * only to refuse a duplicate, and the new row gets the next number in a range chosen by
     * CUST_TYPE. Every bound value is upper-cased, USERID is cut to eight characters, and
     * UPDATE_TIME comes from SYSDATE. The status is 00 after a committed insert, A0001 for an
     * existing ID or a failed insert, and E9999 on an exception.
     */
    @SuppressWarnings("unchecked")
    public static String saveCustomer(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String customerid = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();

            // The request key is printed and checked for existence, but it is not what gets
            // inserted.
            String customer = Main.trim(jSONObject.get("CUSTOMER"));
            System.out.println("customer :" + customer);
            String cust_type = Main.trim(jSONObject.get("CUST_TYPE"));
            String payment_type = Main.trim(jSONObject.get("PAYMENT_TYPE"));
            String tax_no_npwp = Main.trim(jSONObject.get("TAX_NO_NPWP"));
            String bank_cd = Main.trim(jSONObject.get("BANK_CD"));
            String acc_no = Main.trim(jSONObject.get("ACC_NO"));
            String full_name = Main.trim(jSONObject.get("FULL_NAME"));
            String addr1 = Main.trim(jSONObject.get("ADDR1"));
            String email_add = Main.trim(jSONObject.get("EMAIL_ADD"));
            String phone = Main.trim(jSONObject.get("PHONE"));
            String fax = Main.trim(jSONObject.get("FAX"));
            String mobile = Main.trim(jSONObject.get("MOBILE"));
            String contact_name = Main.trim(jSONObject.get("CONTACT_NAME"));
            String operator_license = Main.trim(jSONObject.get("OPERATOR_LICENSE"));
            String ppn_tax_rate = Main.trim(jSONObject.get("PPN_TAX_RATE"));
            String warkat_percent = Main.trim(jSONObject.get("WARKAT_PERCENT"));
            String tax_threaty_yn = Main.trim(jSONObject.get("TAX_THREATY_YN"));
            String ppn_subsidised_yn = Main.trim(jSONObject.get("PPN_SUBSIDISED_YN"));
            String stop_yn = Main.trim(jSONObject.get("STOP_YN"));
            String display_cust = Main.trim(jSONObject.get("DISPLAY_CUST"));
            String top = Main.trim(jSONObject.get("TOP"));
            String sktd = Main.trim(jSONObject.get("SKTD"));
            String remarks = Main.trim(jSONObject.get("REMARKS"));
            String username1 = Main.trim(jSONObject.get("USERNAME"));
            // The username is cut to at most eight characters, exactly as in updateNpwp, before it
            // is upper-cased for USERID.
            String username = username1.substring(0, Math.min(8, username1.length()));

            System.out.println("cust_type :" + cust_type);
            System.out.println("payment_type :" + payment_type);
            System.out.println("tax_no_npwp :" + tax_no_npwp);
            System.out.println("bank_cd :" + bank_cd);
            System.out.println("acc_no :" + acc_no);
            System.out.println("full_name :" + full_name);
            System.out.println("addr1 :" + addr1);
            System.out.println("email_add :" + email_add);
            System.out.println("phone :" + phone);
            System.out.println("fax :" + fax);
            System.out.println("mobile :" + mobile);
            System.out.println("contact_name :" + contact_name);
            System.out.println("operator_license :" + operator_license);
            System.out.println("ppn_tax_rate :" + ppn_tax_rate);
            System.out.println("warkat_percent :" + warkat_percent);
            System.out.println("tax_threaty_yn :" + tax_threaty_yn);
            System.out.println("ppn_subsidised_yn :" + ppn_subsidised_yn);
            System.out.println("stop_yn :" + stop_yn);
            System.out.println("display_cust :" + display_cust);
            System.out.println("top :" + top);
            System.out.println("sktd :" + sktd);
            System.out.println("remarks :" + remarks);
            System.out.println("username :" + username);

            // trim on the column lets a stored key with padding spaces match the trimmed request
            // value.
            SQL = "SELECT 'Y' FROM customer WHERE trim(customer)=?";
            pmap = new PSMap();
            pmap.putVChar(1, customer);

            // A true result from checkingSQL is treated as the ID already existing, and nothing is
            // generated or inserted.
            if (ps.checkingSQL(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Customer ID already exist");
                obj.toJSONString();
            } else {
            	// CUST_TYPE 3 continues the highest type-3 key that starts with 1. Type 2
            	// continues the highest key starting with 2 among types 1, 2, 9 and 3. Any other
            	// type, including blank, continues the highest key starting with 2 among types 1,
            	// 2 and 9. For example, if the highest matching key is 2000123, the new key is
            	// 2000124.
            	if(cust_type.trim().equalsIgnoreCase("3")){
            		// If no row matches, MAX returns NULL, and NULL + 1 is also NULL, so no number
            		// is produced for the insert.
            		SQL = "select max(customer)+1 from customer where cust_type ='3' and customer like '1%'";
            	}else if(cust_type.trim().equalsIgnoreCase("2")){
            		// This pool also counts type-3 rows whose key starts with 2, so a type-2 key
            		// never repeats one of those.
            		SQL = "select max(customer)+1  from customer where (cust_type ='1' or cust_type ='2' or cust_type ='9' or cust_type ='3') and customer like '2%'";
            	}else {
            		// The comparison on CUST_TYPE is case-insensitive after trim, so " 3 " still
            		// selects the first branch and is then stored upper-cased as sent.
            		SQL = "select max(customer)+1 from customer where (cust_type ='1' or cust_type ='2' or cust_type ='9') and customer like '2%'";
            	}

                // The generated value becomes position 1 of the insert, replacing the request's
                // CUSTOMER.
                customerid = ps.getString(SQL);
                System.out.println("customerid");

                // The list has 25 columns but only 24 ? markers, because UPDATE_TIME is set by
                // SYSDATE inside the statement.
                SQL = "INSERT INTO CUSTOMER (CUSTOMER, CUST_TYPE, PAYMENT_TYPE, TAX_NO_NPWP, BANK_CD, ACC_NO, FULL_NAME, ADDR1, EMAIL_ADD, PHONE, FAX, MOBILE, CONTACT_NAME, "
                        + "OPERATOR_LICENSE, PPN_TAX_RATE, WARKAT_PERCENT, TAX_THREATY_YN, PPN_SUBSIDISED_YN, STOP_YN, DISPLAY_CUST, TOP, SKTD, REMARKS,"
                        + "USERID, UPDATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                        + "?, ?, ?, ?, ?, ?, ?, ?, SYSDATE)";

                pmap = new PSMap();
                // Bind positions must follow the column list above. toUpperCase on each value
                // means a full name sent as "pt maju" is stored as "PT MAJU", which is the form
                // listCustomer's upper(trim(?)) expects.
                pmap.putVChar(1, customerid);
                pmap.putVChar(2, cust_type.toUpperCase());
                pmap.putVChar(3, payment_type.toUpperCase());
                pmap.putVChar(4, tax_no_npwp.toUpperCase());
                pmap.putVChar(5, bank_cd.toUpperCase());
                pmap.putVChar(6, acc_no.toUpperCase());
                pmap.putVChar(7, full_name.toUpperCase());
                pmap.putVChar(8, addr1.toUpperCase());
                pmap.putVChar(9, email_add.toUpperCase());
                pmap.putVChar(10, phone.toUpperCase());
                pmap.putVChar(11, fax.toUpperCase());
                pmap.putVChar(12, mobile.toUpperCase());
                pmap.putVChar(13, contact_name.toUpperCase());
                pmap.putVChar(14, operator_license.toUpperCase());
                pmap.putVChar(15, ppn_tax_rate.toUpperCase());
                pmap.putVChar(16, warkat_percent.toUpperCase());
                pmap.putVChar(17, tax_threaty_yn.toUpperCase());
                pmap.putVChar(18, ppn_subsidised_yn.toUpperCase());
                pmap.putVChar(19, stop_yn.toUpperCase());
                pmap.putVChar(20, display_cust.toUpperCase());
                pmap.putVChar(21, top.toUpperCase());
                pmap.putVChar(22, sktd.toUpperCase());
                pmap.putVChar(23, remarks.toUpperCase());
                // Position 24 is the shortened, upper-cased username that fills USERID.
                pmap.putVChar(24, username.toUpperCase());

                // The existence check and the key lookup are separate statements, and only this
                // insert is followed by commit.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert data.[ET_MASTER_CUSTOMER]");
                    obj.toJSONString();
                } else {
                    // commit runs only after a true result, and only then is the success code set.
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Add Customer");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }
    }

    /**
     * Finds CUSTOMER rows by exact full name and tax number and returns them as an array of string
     * maps. FULL_NAME matches when the stored value, trimmed, equals the request value trimmed and
     * upper-cased, so " pt maju " matches a stored "PT MAJU". TAX_NO_NPWP is compared trimmed on
     * both sides but without any case folding. When nothing matches, the response is A0001 and has
     * no data key.
     */
    @SuppressWarnings("unchecked")
    public static String listCustomer(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "listCustomer";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            // Both fields are bound, so quote characters in them need no doubling.
            String full_name = Main.trim(jSONObject.get("FULL_NAME"));
            String tax_no_npwp = Main.trim(jSONObject.get("TAX_NO_NPWP"));

            System.out.println("full_name:" + full_name);
            System.out.println("tax_no_npwp:" + tax_no_npwp);

            // upper() is applied only to the bound value, not to the column. A row stored in mixed
            // case therefore never matches.
            SQL = "SELECT * FROM CUSTOMER WHERE trim(FULL_NAME)=upper(trim(?)) AND trim(TAX_NO_NPWP)= trim(?)";
            pmap.putVChar(1, full_name);
            pmap.putVChar(2, tax_no_npwp);

            // The two values fill the ? markers in order: full name first, tax number second.
            array_data = ps.getArrMapNoClear(SQL, pmap);

            // A null or an empty list both count as no rows. The message comes from
            // getErrorMessage with cd, which is still 00 at this point, even though sts_code is
            // A0001.
            if (array_data == null || array_data.isEmpty()) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            } else {
                // Each row map is copied key by key into a new JSONObject, with keys and values
                // passed through Main.trim. The result is an array of flat, string-valued objects
                // in the order the rows came back.
                JSONArray array = new JSONArray();
                for (HashMap data : array_data) {
                    jSONObject = new JSONObject();
                    Set set = data.keySet();
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        // jSONObject is reused as the per-row target. The parsed request object is
                        // not needed after the fields have been read.
                        String key = Main.trim(it.next());
                        String value = Main.trim(data.get(key));
                        jSONObject.put(key, value);
                    }
                    array.add(jSONObject);
                }
                obj.put("data", array);
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Rewrites every editable column of one CUSTOMER row chosen by its key, from the same request
     * fields saveCustomer reads. Values are stored as sent, without the upper-casing saveCustomer
     * applies, and UPDATE_TIME is not touched. USERID is cut to eight characters, as in the
     * insert.
     */
    @SuppressWarnings("unchecked")
    public static String updateCustomer(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();

            // CUSTOMER is used only in the WHERE clause. Unlike updateNpwp, the key column is not
            // reassigned.
            String customer = Main.trim(jSONObject.get("CUSTOMER"));
            System.out.println("customer :" + customer);
            String cust_type = Main.trim(jSONObject.get("CUST_TYPE"));
            String payment_type = Main.trim(jSONObject.get("PAYMENT_TYPE"));
            String tax_no_npwp = Main.trim(jSONObject.get("TAX_NO_NPWP"));
            String bank_cd = Main.trim(jSONObject.get("BANK_CD"));
            String acc_no = Main.trim(jSONObject.get("ACC_NO"));
            String full_name = Main.trim(jSONObject.get("FULL_NAME"));
            String addr1 = Main.trim(jSONObject.get("ADDR1"));
            String email_add = Main.trim(jSONObject.get("EMAIL_ADD"));
            String phone = Main.trim(jSONObject.get("PHONE"));
            String fax = Main.trim(jSONObject.get("FAX"));
            String mobile = Main.trim(jSONObject.get("MOBILE"));
            String contact_name = Main.trim(jSONObject.get("CONTACT_NAME"));
            String operator_license = Main.trim(jSONObject.get("OPERATOR_LICENSE"));
            String ppn_tax_rate = Main.trim(jSONObject.get("PPN_TAX_RATE"));
            String warkat_percent = Main.trim(jSONObject.get("WARKAT_PERCENT"));
            String tax_threaty_yn = Main.trim(jSONObject.get("TAX_THREATY_YN"));
            String ppn_subsidised_yn = Main.trim(jSONObject.get("PPN_SUBSIDISED_YN"));
            String stop_yn = Main.trim(jSONObject.get("STOP_YN"));
            String display_cust = Main.trim(jSONObject.get("DISPLAY_CUST"));
            String top = Main.trim(jSONObject.get("TOP"));
            String sktd = Main.trim(jSONObject.get("SKTD"));
            String remarks = Main.trim(jSONObject.get("REMARKS"));
            String username1 = Main.trim(jSONObject.get("USERNAME"));
            // The same eight-character cut as saveCustomer, so USERID stays the same length
            // whichever method writes it.
            String username = username1.substring(0, Math.min(8, username1.length()));

            System.out.println("cust_type :" + cust_type);
            System.out.println("payment_type :" + payment_type);
            System.out.println("tax_no_npwp :" + tax_no_npwp);
            System.out.println("bank_cd :" + bank_cd);
            System.out.println("acc_no :" + acc_no);
            System.out.println("full_name :" + full_name);
            System.out.println("addr1 :" + addr1);
            System.out.println("email_add :" + email_add);
            System.out.println("phone :" + phone);
            System.out.println("fax :" + fax);
            System.out.println("mobile :" + mobile);
            System.out.println("contact_name :" + contact_name);
            System.out.println("operator_license :" + operator_license);
            System.out.println("ppn_tax_rate :" + ppn_tax_rate);
            System.out.println("warkat_percent :" + warkat_percent);
            System.out.println("tax_threaty_yn :" + tax_threaty_yn);
            System.out.println("ppn_subsidised_yn :" + ppn_subsidised_yn);
            System.out.println("stop_yn :" + stop_yn);
            System.out.println("display_cust :" + display_cust);
            System.out.println("top :" + top);
            System.out.println("sktd :" + sktd);
            System.out.println("remarks :" + remarks);
            System.out.println("username :" + username);

            // quotes are doubled so the values stay inside their SQL literals
            SQL = "UPDATE CUSTOMER SET \n"
            		+ "CUST_TYPE = '" +cust_type.replace("'", "''")+ "', \n"
            		+ "PAYMENT_TYPE = '" +payment_type.replace("'", "''")+ "', \n"
            		+ "TAX_NO_NPWP = '" +tax_no_npwp.replace("'", "''")+ "',\n"
            		+ "BANK_CD = '" +bank_cd.replace("'", "''")+ "', \n"
            		+ "ACC_NO = '" +acc_no.replace("'", "''")+ "', \n"
            		+ "FULL_NAME = '" +full_name.replace("'", "''")+ "',\n"
            		+ "ADDR1 ='" +addr1.replace("'", "''")+ "', \n"
            		+ "EMAIL_ADD='" +email_add.replace("'", "''")+ "', \n"
            		+ "PHONE = '" +phone.replace("'", "''")+ "', \n"
            		+ "FAX = '" +fax.replace("'", "''")+ "', \n"
            		+ "MOBILE = '" +mobile.replace("'", "''")+ "',\n"
            		+ "CONTACT_NAME = '" +contact_name.replace("'", "''")+ "', \n"
            		+ "OPERATOR_LICENSE = '" +operator_license.replace("'", "''")+ "', \n"
            		+ "PPN_TAX_RATE = '" +ppn_tax_rate.replace("'", "''")+ "',\n"
            		+ "WARKAT_PERCENT ='" +warkat_percent.replace("'", "''")+ "', \n"
            		+ "TAX_THREATY_YN='" +tax_threaty_yn.replace("'", "''")+"', \n"
            		+ "PPN_SUBSIDISED_YN = '" +ppn_subsidised_yn.replace("'", "''")+ "', \n"
            		+ "STOP_YN = '" +stop_yn.replace("'", "''")+ "', \n"
            		+ "DISPLAY_CUST = '" +display_cust.replace("'", "''")+ "',\n"
            		+ "TOP = '" +top.replace("'", "''")+ "', \n"
            		+ "SKTD = '" +sktd.replace("'", "''")+ "', \n"
            		+ "REMARKS = '" +remarks.replace("'", "''")+ "',\n"
            		+ "USERID ='" +username.replace("'", "''")+ "'\n"
            		+ "WHERE CUSTOMER = '" +customer.replace("'", "''")+ "'";

            // The statement carries all values inline, so the bind map stays empty.
            pmap = new PSMap();
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when update data.[ET_MASTER_CUSTOMER]");
                obj.toJSONString();
            } else {
                ps.commit();
                obj.put("sts_code", cd);
                obj.put("sts_message", "Success Update Customer");
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }
    }

    /**
     * Removes the CUSTOMER row whose key equals the request's CUSTOMER. Oracle accepts DELETE
     * without FROM. A key that matches no row still goes to the success or failure branch
     * according to processDML's result.
     */
    @SuppressWarnings("unchecked")
    public static String deleteCustomer(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();

            String customer = Main.trim(jSONObject.get("CUSTOMER"));

            // The key is compared exactly as sent after Main.trim, without the trim on the column
            // that saveCustomer's existence check uses.
            SQL = "DELETE CUSTOMER WHERE CUSTOMER ='" + customer.replace("'", "''") + "' ";

            pmap = new PSMap();
            // As in the other write methods, commit is called only after a true result.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when delete data.[ET_MASTER_CUSTOMER]");
                obj.toJSONString();
            } else {
                ps.commit();
                obj.put("sts_code", cd);
                obj.put("sts_message", "Success Delete Customer");
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }
    }

    /**
     * Lists MASTER_PEGAWAI rows, resolving the supervisor's name through a lookup on
     * ATASAN_LANGSUNG and the site name from LOCATION_LANGLAT. With SEARCH_BY set, the named
     * column must pass columnName and equal PARAM, and no ordering is added. Without it, all rows
     * come back, newest CREATE_TS first.
     */
    @SuppressWarnings("unchecked")
    public static String getEmployeeList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getEmployeeList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                // SEARCH_BY is a column name and PARAM its value. Both are read even when
                // SEARCH_BY is blank, in which case PARAM plays no part.
                String searchBy = Main.trim(jSONObject.get("SEARCH_BY"));
                String param = Main.trim(jSONObject.get("PARAM"));

                // NVL(A.CREATE_TS,SYSDATE-10000) gives rows without a creation time a date 10000
                // days before now, so the descending sort puts them after rows dated within that
                // span. TANGGAL_MASUK and TANGGAL_KELUAR come back as DD/MM/YYYY, the form
                // saveMasterEmployee parses, and PROJECT_YN defaults to N.
                SQL = "SELECT NVL(A.CREATE_TS,SYSDATE-10000) CREATE_TS, A.KODE_PEGAWAI, A.NAMA_PEGAWAI, A.ALAMAT_PEGAWAI, A.NO_TELP1, A.NO_TELP2, A.EMAIL, A.ATASAN_LANGSUNG, "
                        + "A.CLASS_PEGAWAI, A.DIVISI, (SELECT NAMA_PEGAWAI FROM MASTER_PEGAWAI WHERE KODE_PEGAWAI = A.ATASAN_LANGSUNG) NAMA_ATASAN_LANGSUNG, A.CREATE_TS, A.CREATE_BY, "
                        + "A.BASIC_SITE, A.KOTA_PEGAWAI, TO_CHAR(TANGGAL_MASUK,'DD/MM/YYYY') TANGGAL_MASUK, TO_CHAR(TANGGAL_KELUAR,'DD/MM/YYYY') TANGGAL_KELUAR, "
                        + "ADMIN_APP_STATUS, SHIFT_YN, TARIFF_CODE, KONTRAK_YN, "
                        + "(SELECT TRIM(LOC_NAME) FROM LOCATION_LANGLAT WHERE TRIM(LOC_CODE) = TRIM(A.BASIC_SITE)) LOC_NAME, "
                        + "NVL(PROJECT_YN,'N') PROJECT_YN "
                        + "FROM MASTER_PEGAWAI A "
                        + "WHERE A.KODE_PEGAWAI IS NOT NULL ";
                // A non-blank SEARCH_BY adds one equality filter. For example, SEARCH_BY
                // "A.DIVISI" with PARAM "IT" appends "AND A.DIVISI = ?" and binds IT.
                if (!searchBy.equalsIgnoreCase("")) {
                    // columnName runs before the text is appended, so an invalid name throws
                    // before any query reaches the database.
                    SQL += "AND " + columnName(searchBy) + " = ?";
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);

                } else {
                    // Only the unfiltered list is ordered. A filtered list comes back in whatever
                    // order the database returns it.
                    SQL += " ORDER BY NVL(A.CREATE_TS,SYSDATE-10000) DESC ";
                    array_data = ps.getArrMapNoClear(SQL);
                }

                // An empty result gives A0001 and no data key.
                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();

                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Lists ET_TKBM_MASTER workers with the leader's name for members, optionally filtered on one
     * checked column equal to PARAM, or otherwise in creation order. KODE_TKBM, NAMA_TKBM and
     * KODE_PARENT are renamed forms of TKBM_ID, FULL_NAME and PARENT_ID.
     */
    @SuppressWarnings("unchecked")
    public static String getTkbmList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                String searchBy = Main.trim(jSONObject.get("SEARCH_BY"));
                String param = Main.trim(jSONObject.get("PARAM"));

                // NAMA_KETUA is looked up from the parent row only when POSITION is exactly
                // 'ANGGOTA'. Other rows get '', which Oracle returns as NULL.
                SQL = " SELECT TKBM_ID  KODE_TKBM,NIK, KPJ, TRIM(FULL_NAME) NAMA_TKBM, EMAIL, PHONE, ADDR, POSITION, STATUS,  PARENT_ID KODE_PARENT,  CASE WHEN POSITION ='ANGGOTA' THEN  "
                        + "(SELECT FULL_NAME FROM ET_TKBM_MASTER I WHERE I.TKBM_ID = A.PARENT_ID )ELSE '' END NAMA_KETUA,  REMARKS,  "
                        + "TO_CHAR(CREATE_DATE,'DD/MM/YYYY HH24:MI') CREATED_DATE   "
                        + "FROM ET_TKBM_MASTER A WHERE A.TKBM_ID IS NOT NULL ";
                // SEARCH_BY names a real table column, not one of the aliases, since aliases
                // cannot be used in WHERE.
                if (!searchBy.equalsIgnoreCase("")) {
                    SQL += "AND " + columnName(searchBy) + " = ?";
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);
                } else {
                    // Without a search column, rows come back oldest first by CREATE_DATE.
                    SQL += " ORDER BY CREATE_DATE ";
                    array_data = ps.getArrMapNoClear(SQL);
                }

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns active leaders (POSITION 'KETUA REGU', STATUS '1') sorted by name. JUMLAH_ANGGOTA
     * counts the ET_TKBM_MASTER rows whose PARENT_ID is the leader's TKBM_ID. saveMasterTkbm
     * creates rows with STATUS '1', so a new leader appears here at once. The body must still
     * parse as a JSON object, or the call fails with E9999.
     */
    @SuppressWarnings("unchecked")
    public static String getTkbmKetuaList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmKetuaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                // The count includes members of any status, because the subquery has no STATUS
                // filter.
                SQL = " SELECT TKBM_ID, FULL_NAME, NIK, KPJ, POSITION, EMAIL,  "
                        + "(SELECT COUNT(*) FROM ET_TKBM_MASTER I WHERE I.PARENT_ID = A.TKBM_ID ) JUMLAH_ANGGOTA  "
                        + "FROM  ET_TKBM_MASTER A WHERE POSITION = 'KETUA REGU' AND STATUS='1'  ORDER BY FULL_NAME ";

                // The map is empty and the statement has no markers.
                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Lists the members assigned to one container key and order number. It joins the assignment
     * header (A) to its member list (B) on both keys, and takes NIK and KPJ from ET_TKBM_MASTER
     * through a left join, so members missing from the master still appear with null values.
     * FLG_DELETE is Y when the header has a START_DATE and N otherwise.
     */
    @SuppressWarnings("unchecked")
    public static String getTkbmAnggotaList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmAnggotaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the values stay inside their SQL literals
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                // ITEM and ORDERNO map to CONTAINER_KEY and ORDER_NO in the query.
                String order = Main.trim(jSONObject.get("ORDERNO")).replace("'", "''");
                ArrayList<HashMap> array_data = new ArrayList<>();

                // The container key is matched on A and the order number on B. The join condition
                // ties the two tables together on both columns.
                SQL = " SELECT A.TKBM_ID KODE_KETUA,A.FULL_NAME NAMA_KETUA, B.TKBM_ID KODE_ANGGOTA,B.FULL_NAME NAMA_ANGGOTA,  "
                        + "TO_CHAR(B.CREATE_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE  ,  C.NIK, C.KPJ, B.GROUP_ID, CASE WHEN A.START_DATE IS NOT NULL THEN 'Y' ELSE 'N' END FLG_DELETE,"
                        + "B.CONTAINER_KEY, B.ORDER_NO  "
                        + "FROM ET_TKBM_CONTAINER A JOIN ET_TKBM_CONTAINER_LIST B "
                        + " ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO=B.ORDER_NO "
                        + " LEFT JOIN ET_TKBM_MASTER C ON B.TKBM_ID = C.TKBM_ID "
                        + " WHERE A.CONTAINER_KEY='" + item + "' AND B.ORDER_NO='" + order + "' ";
                // The map stays empty because both values are already inside the SQL text.
                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Lists containers booked for a truck time slot (TIME_ID) on one date, for a given OI,
     * container status and EXP_IMP code. KET 'P' with EXP_IMP 'I' reads current bookings together
     * with CTPRE_IN_GATE. KET 'P' with EXP_IMP 'E' reads current bookings that have no ITEM row.
     * Any other combination merges three sources of containers that have a gate-in time.
     */
    @SuppressWarnings("unchecked")
    public static String getTBSList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTBSList";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the values stay inside their SQL literals
                String timeid = Main.trim(jSONObject.get("TIMEID")).replace("'", "''");
                String datetbs = Main.trim(jSONObject.get("DATETBS")).replace("'", "''");
                String inter = Main.trim(jSONObject.get("INT")).replace("'", "''");
                String status = Main.trim(jSONObject.get("STATUS")).replace("'", "''");
                String exp_imp = Main.trim(jSONObject.get("EXP_IMP")).replace("'", "''");
                // KET only chooses the branch and is never placed in the SQL, which is why it gets
                // no quote doubling.
                String ket = Main.trim(jSONObject.get("KET"));
                ArrayList<HashMap> array_data = new ArrayList<>();

                // Both tests are case-insensitive after trim, so "p" with "i" also selects this
                // branch.
                if (ket.trim().equalsIgnoreCase("P") && exp_imp.trim().equalsIgnoreCase("I")) {
                    // DATETBS must be DD/MM/YYYY text, because it is compared with
                    // EST_TRUCK_ARRIVE_DATE formatted that way. TIME_TBS joins that date with the
                    // trimmed start and end times into text of the form date, space, start, " - ",
                    // end.
                    SQL = "SELECT DISTINCT ITEM_KEY, C.CONTAINER_NO,C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE,  B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID,EXPORT_IMPORT_TRANS, \n"
                            + "D.ORDER_SERVICE_CODE SERVICE_CODE, D.ORDER_NO  , TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy') ||' '|| TRIM(EST_START_TIME)||' - '||TRIM(EST_UNTIL_TIME) TIME_TBS, \n"
                            + "D.VESSEL_ID, C.VES_NAME, E.FULL_NAME, D.FULLNAME, TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE "
                            + "FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                            + "JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO  \n"
                            + "JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                            + "JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS, D.CUSTOMER) = E.CUSTOMER \n"
                            + "LEFT JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY\n"
                            + "WHERE E.CONTAINER_KEY IS NULL AND TO_CHAR(EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') = '" + datetbs + "' "
                            + "AND B.OI='" + inter + "' AND C.CTR_STATUS='" + status + "' AND IE='" + exp_imp + "' AND TIME_ID='" + timeid + "'";

                } else if (ket.trim().equalsIgnoreCase("P") && exp_imp.trim().equalsIgnoreCase("E")) {
                    // The LEFT JOIN to ITEM combined with A.ITEM_KEY IS NULL keeps only bookings
                    // whose container has no ITEM row. HIST_FLG and HIST_YN set to 'N' keep
                    // current records, and the NOT IN list drops the four listed service codes.
                    SQL = "SELECT DISTINCT ITEM_KEY, C.CONTAINER_NO,C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE,  B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID,EXPORT_IMPORT_TRANS, \n"
                    		+ "D.ORDER_SERVICE_CODE SERVICE_CODE, D.ORDER_NO  , TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy') ||' '|| TRIM(EST_START_TIME)||' - '||TRIM(EST_UNTIL_TIME) TIME_TBS, \n"
                            + "D.VESSEL_ID, C.VES_NAME, E.FULL_NAME, D.FULLNAME, TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE  "
                            + "FROM CTVBS_JOB B  "
                            + "JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO  "
                            + "LEFT JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                            + " JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO  \n"
                            + " JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS, D.CUSTOMER) = E.CUSTOMER\n"
                            + " WHERE A.ITEM_KEY IS NULL AND B.HIST_FLG='N' AND C.HIST_YN='N'  AND "
                            + " D.ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') "
                            + " AND TO_CHAR(EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') = '" + datetbs + "'  "
                            + " AND B.OI='" + inter + "' AND CTR_STATUS='" + status + "' AND IE='" + exp_imp + "' AND TIME_ID='" + timeid + "'";
                } else {
                	
                    // Three SELECTs joined by UNION ALL, so a container found in more than one
                    // source appears once per source, since DISTINCT applies within each part
                    // only. The parts read job history with a gate-in history row whose UNDO_TIME
                    // is null, current bookings with a CTPRE_IN_GATE row, and current bookings
                    // with ITEM's ARR_TS as GATE_IN_TIME. All three must keep the same number and
                    // order of columns.
                    SQL = "SELECT  DISTINCT ITEM_KEY, A.ITEM_NO CONTAINER_NO,A.LENGTH CTR_SIZE, A.CTR_STS CTR_STATUS, A.CTR_TYPE CTR_TYPE,  B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID,EXPORT_IMPORT_TRANS, \n"
                    		+ "C.ORDER_SERVICE_CODE SERVICE_CODE, C.ORDER_NO  , TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy') ||' '|| TRIM(EST_START_TIME)||' - '||TRIM(EST_UNTIL_TIME) TIME_TBS, \n"
                    		+ "TO_CHAR(E.GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_IN_TIME,\n"
                            + "C.VESSEL_ID, D.VES_NAME VES_NAME,  G.FULL_NAME, C.FULLNAME, TO_CHAR(C.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE "
                            + "FROM ITEM A JOIN CTVBS_JOB_HIST B ON A.ITEM_KEY = B.CONTAINER_KEY  JOIN INVOICE_HEADER C ON B.ORDER_NO = C.ORDER_NO\n"
                            + "JOIN VESSEL_DETAILS D ON C.VESSEL_ID = D.VES_ID \n"
                            + "JOIN CTPRE_IN_GATE_HIST E ON B.CONTAINER_KEY = E.CONTAINER_KEY AND B.ORDER_NO = E.ORDER_NO AND E.UNDO_TIME IS NULL "
                            + "JOIN CUSTOMER G ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER) = G.CUSTOMER "
                            + "WHERE B.HIST_FLG='N' AND INVOICE_NO <>'?'"
                            + "   AND ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')  AND \n"
                            + "TO_CHAR(EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') = '" + datetbs + "' AND B.OI='" + inter + "' AND A.CTR_STS ='" + status + "' "
                            + "AND IE='" + exp_imp + "' AND TIME_ID='" + timeid + "'\n"
                            + "UNION  ALL "
                            + "SELECT  DISTINCT ITEM_KEY, A.ITEM_NO CONTAINER_NO,A.LENGTH CTR_SIZE, A.CTR_STS CTR_STATUS, A.CTR_TYPE CTR_TYPE,  B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID,EXPORT_IMPORT_TRANS, \n"
                            + "D.ORDER_SERVICE_CODE SERVICE_CODE, D.ORDER_NO  , TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy') ||' '|| TRIM(EST_START_TIME)||' - '||TRIM(EST_UNTIL_TIME) TIME_TBS, \n"
                            + "TO_CHAR(E.GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_IN_TIME,\n"
                            + "F.VES_ID  VESSEL_ID, F.VES_NAME VES_NAME, "
                            + " G.FULL_NAME, D.FULLNAME, TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE "
                            + "FROM ITEM A JOIN CTVBS_JOB B ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                            + "JOIN ANNI_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY  AND B.ORDER_NO = C.BAT_NO \n"
                            + "JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                            + "JOIN VESSEL_dETAILS F ON D.VESSEL_ID= F.VES_ID\n"
                            + "JOIN CTPRE_IN_GATE E ON A.ITEM_KEY = E.CONTAINER_KEY " 
                            + "JOIN CUSTOMER G ON NVL(D.CUSTOMER_PENGURUS, D.CUSTOMER) = G.CUSTOMER "
                            + "WHERE A.HIST_FLG='N'aND C.HIST_YN ='N' AND B.HIST_FLG='N'  AND D.ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS') "
                            + "AND TO_CHAR(EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') = '" + datetbs + "' AND B.OI='" + inter + "' AND C.CTR_STATUS='" + status + "' AND IE='" + exp_imp + "' AND TIME_ID='" + timeid + "'\n"
                            + "UNION  ALL "
                            + "SELECT  DISTINCT ITEM_KEY, A.ITEM_NO CONTAINER_NO,A.LENGTH CTR_SIZE, A.CTR_STS CTR_STATUS, A.CTR_TYPE CTR_TYPE,  B.OI,IE,B.EST_TRUCK_ARRIVE_DATE , TIME_ID,EXPORT_IMPORT_TRANS, \n"
                            + "D.ORDER_SERVICE_CODE SERVICE_CODE, D.ORDER_NO  , TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy') ||' '|| TRIM(EST_START_TIME)||' - '||TRIM(EST_UNTIL_TIME) TIME_TBS, \n"
                            + "TO_CHAR(A.ARR_TS,'DD/MM/YYYY HH24:MI')GATE_IN_TIME,\n"
                            + "F.VES_ID  VESSEL_ID, F.VES_NAME VES_NAME, "
                            + " G.FULL_NAME, D.FULLNAME, TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE "
                            + "FROM CTVBS_JOB B  JOIN ANNE_CONTAINER C ON B.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.BAT_NO \n"
                            + "JOIN ITEM A ON A.ITEM_KEY = B.CONTAINER_KEY  \n"
                            + "JOIN INVOICE_HEADER D ON C.BAT_NO = D.ORDER_NO \n"
                            + "JOIN VESSEL_dETAILS F ON D.VESSEL_ID= F.VES_ID "
                            + " JOIN CUSTOMER G ON NVL(D.CUSTOMER_PENGURUS, D.CUSTOMER) = G.CUSTOMER "
                            + "WHERE B.HIST_FLG='N' AND C.HIST_YN='N' AND D.ORDER_SERVICE_CODE NOT IN ('PLP','RSD','RDST','RDS')"
                            + "AND TO_CHAR(EST_TRUCK_ARRIVE_DATE,'DD/MM/YYYY') ='" + datetbs + "' AND B.OI='" + inter + "' AND C.CTR_STATUS='" + status + "' "
                            + "AND IE='" + exp_imp + "' AND TIME_ID='" + timeid + "'";

                }

                // The ? in INVOICE_NO <>'?' sits inside a quoted literal, so it is a plain
                // character rather than a bind marker, and the empty map matches a statement with
                // no markers.
                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();

                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Lists the members of the leader given in KETUA who are not yet assigned to the container key
     * and order number, sorted by name. TRIM(PARENT_ID) IS NOT NULL drops rows whose parent is
     * blank, including the single space saveMasterTkbm stores for non-members. If the NOT IN
     * subquery returns any NULL TKBM_ID, NOT IN is never true and the list comes back empty.
     */
    @SuppressWarnings("unchecked")
    public static String AddAnggota(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmAnggotaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the values stay inside their SQL literals
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                String order = Main.trim(jSONObject.get("ORDERNO")).replace("'", "''");
                // KETUA is matched against PARENT_ID as sent, without the TRIM applied in the IS
                // NOT NULL test.
                String ketua = Main.trim(jSONObject.get("KETUA")).replace("'", "''");
                ArrayList<HashMap> array_data = new ArrayList<>();

                // The subquery lists who is already on this container and order. Everyone else
                // under the leader qualifies.
                SQL = " SELECT A.* FROM ET_TKBM_MASTER A WHERE TRIM(PARENT_ID) IS NOT NULL AND PARENT_ID='" + ketua + "' AND TKBM_ID NOT IN "
                        + " (SELECT TKBM_ID FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY ='" + item + "' "
                        + "  AND ORDER_NO='" + order + "' ) ORDER BY FULL_NAME  ";

                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns the assignment header for one container key and order number, joined to
     * BHD_CONTAINER on key and batch number, with the service description from ORDER_SERVICE.
     * ROWNUM=1 keeps a single description even when a service code has several rows, so the
     * subquery never returns more than one value.
     */
    @SuppressWarnings("unchecked")
    public static String getKetuaList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getKetuaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the values stay inside their SQL literals
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                String order = Main.trim(jSONObject.get("ORDERNO")).replace("'", "''");
                ArrayList<HashMap> array_data = new ArrayList<>();

                // The join pairs A.ORDER_NO with B.BAT_NO, so the order number must equal the
                // batch number stored on the container row.
                SQL = " SELECT A.CONTAINER_KEY,  A.ORDER_NO,B.CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE,B.CTR_STATUS, A.NAMA_KETUA, B.CONSIGNE, VES_ID,VES_NAME,  "
                        + " B.SERVICECD,  (  SELECT DESCRIPTION FROM ORDER_SERVICE I  WHERE I.ORDER_SERVICE_CODE=B.SERVICECD AND ROWNUM=1) DESCRIPTION,  "
                        + "TO_CHAR(A.CREATE_DATE,'DD/MM/YYYY HH24:MI:SS') CREATE_DATE   "
                        + "FROM ET_TKBM_CONTAINER A JOIN BHD_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY "
                        + "AND A.ORDER_NO = B.BAT_NO   WHERE A.CONTAINER_KEY='" + item + "' AND A.ORDER_NO='" + order + "'";
                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns the members assigned to one container key and order number, oldest first. Sorting on
     * the yyyymmddhh24miss string follows time order because each part has a fixed width. UPPER on
     * NAMA_ANGGOTA changes only the output.
     */
    @SuppressWarnings("unchecked")
    public static String getAnggotaList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getAnggotaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the values stay inside their SQL literals
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                String order = Main.trim(jSONObject.get("ORDERNO")).replace("'", "''");
                ArrayList<HashMap> array_data = new ArrayList<>();

                // The filter uses the container key from A and the order number from B, which the
                // join makes equal to A's.
                SQL = " SELECT KODE_KETUA,NAMA_KETUA, KODE_ANGGOTA,UPPER(NAMA_ANGGOTA)NAMA_ANGGOTA,  "
                        + "TO_CHAR(B.CREATE_DATE,'dd/mm/yyyy hh24:mi') CREATED_DATE  "
                        + "FROM ET_TKBM_CONTAINER A JOIN ET_TKBM_CONTAINER_LIST B "
                        + " ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO=B.ORDER_NO  "
                        + "WHERE A.CONTAINER_KEY='" + item + "' AND B.ORDER_NO='" + order + "' "
                        + "ORDER BY TO_CHAR(B.CREATE_DATE,'yyyymmddhh24miss')";
                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Returns ITEM_IMG paths for one ITEM_KEY whose path contains the LIKE pattern. IMG_PATH_URL
     * doubles every backslash, so a\b becomes a\\b. IMG_PATH is the trimmed path, and IMAGE is its
     * last 11 characters, since a negative SUBSTR start counts from the end. The query filters on
     * the item key alone.
     */
    @SuppressWarnings("unchecked")
    public static String getListImage(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmKetuaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the value stays inside its SQL literal
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                // ORDERNO is read without quote doubling because it never enters the SQL.
                String order = Main.trim(jSONObject.get("ORDERNO"));
                ArrayList<HashMap> array_data = new ArrayList<>();
                
                // In the Java text, '\\' is a single backslash in SQL and '\\\\' is two, so the
                // REPLACE turns each backslash into a pair. A path shorter than 11 characters
                // makes SUBSTR return NULL for IMAGE.
                SQL = " SELECT REPLACE(IMG_PATH,'\\','\\\\') IMG_PATH_URL,TRIM(IMG_PATH)IMG_PATH,SUBSTR(IMG_PATH, -11, 11) IMAGE,"
                        + "ITEM_KEY FROM ITEM_IMG WHERE ITEM_KEY ='" + item + "' AND IMG_PATH LIKE '%camxr%' ";

                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * The complement of getListImage for the same ITEM_KEY: paths that do not contain the LIKE
     * pattern. IMAGE_LIST is the path with every occurrence of a fixed prefix string removed, so a
     * path without that exact text comes back unchanged. IMG_PATH_URL, IMG_PATH and IMAGE are
     * derived as in getListImage.
     */
    @SuppressWarnings("unchecked")
    public static String getListImagefr(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmKetuaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the value stays inside its SQL literal
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                String order = Main.trim(jSONObject.get("ORDERNO"));
                // FACEKEY is only printed here and takes no part in the query.
                String facekey = Main.trim(jSONObject.get("FACEKEY"));
                System.out.println("facekey:" + facekey);
                ArrayList<HashMap> array_data = new ArrayList<>();

                // NOT LIKE is false for a NULL IMG_PATH, so rows without a path are left out, just
                // as they are by LIKE in getListImage.
                SQL = " SELECT REPLACE(IMG_PATH,'\\','\\\\') IMG_PATH_URL,TRIM(IMG_PATH)IMG_PATH,SUBSTR(IMG_PATH, -11, 11) IMAGE,"
                        + "ITEM_KEY,REPLACE(IMG_PATH,'\\\\10.130.0.130\\Backup_OCR\\ocr','')IMAGE_LIST FROM ITEM_IMG WHERE ITEM_KEY ='" + item + "' AND IMG_PATH NOT LIKE '%camxr%' ";

                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }
    
    /**
     * Returns the face-recognition photo paths for one recognition time, in the same column shape
     * as the other image lists. ITEM_KEY is the constant 1 and IMAGE a single space. ITEM and
     * ORDERNO are read but do not reach the query.
     */
    @SuppressWarnings("unchecked")
    public static String getListImageDriver(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getListImageDriver";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // The ITEM value is taken as sent, without quote doubling, because it never enters
                // the SQL.
                String item = Main.trim(jSONObject.get("ITEM"));
                String order = Main.trim(jSONObject.get("ORDERNO"));
                String facekey = Main.trim(jSONObject.get("FACEKEY"));
                System.out.println("facekey:" + facekey);
                ArrayList<HashMap> array_data = new ArrayList<>();

                SQL = "SELECT REPLACE(REPLACE(REPLACE(REPLACE( REPLACE(PHOTOPATH,'http:',''),'\\','\\\\'),'//','\\\\'),'/','\\'),'\\','\\\\')   IMG_PATH_URL," +
                    "REPLACE(REPLACE(REPLACE(REPLACE( REPLACE(PHOTOPATH,'http:',''),'\\','\\\\'),'//','\\\\'),'/','\\'),'\\','\\\\')  IMG_PATH," +
                    "' ' IMAGE,1 ITEM_KEY, REPLACE(REPLACE(REPLACE(REPLACE( REPLACE(PHOTOPATH,'http:',''),'\\','\\\\'),'//','\\\\'),'/','\\'),'\\\\','') pHOTOPATH\n" +
                    " FROM CTPRE_FACE_RECOGNITION_HIST A WHERE TO_CHAR(RECOGNITION_TIME,'yyyymmddhh24miss')='"+facekey.replace("'", "''")+"' ";
                    
                
                // All values are inline, so the map stays empty.
                array_data = ps.getArrMapNoClear(SQL, pmap);                

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns ITEM_IMG_CFS image paths for the job order in ORDER, with the same backslash
     * doubling and 11-character IMAGE tail as getListImage. The request key here is ORDER rather
     * than the ORDERNO used by the other methods.
     */
    @SuppressWarnings("unchecked")
    public static String getListImageTruck(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getTkbmKetuaList";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the value stays inside its SQL literal
                String order = Main.trim(jSONObject.get("ORDER")).replace("'", "''");
                // TRUCK is read but does not take part in the query.
                String trucks = Main.trim(jSONObject.get("TRUCK"));
                ArrayList<HashMap> array_data = new ArrayList<>();

                // Only JOB_ORDER_TRUCK filters the rows, so every image of that job order is
                // returned.
                SQL = " SELECT REPLACE(IMG_PATH,'\\','\\\\') IMG_PATH_URL,TRIM(IMG_PATH)IMG_PATH,SUBSTR(IMG_PATH, -11, 11) IMAGE"
                        + " FROM ITEM_IMG_CFS WHERE JOB_ORDER_TRUCK='" + order + "' ";

                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns the files attached to one container key and order number in ET_TKBM_CONTAINER_FILE.
     * It adds the two keys to the same derived path columns that getListImage builds.
     */
    @SuppressWarnings("unchecked")
    public static String getImageTkbm(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getImageTkbm";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                // quotes are doubled so the values stay inside their SQL literals
                String item = Main.trim(jSONObject.get("ITEM")).replace("'", "''");
                String order = Main.trim(jSONObject.get("ORDERNO")).replace("'", "''");

                ArrayList<HashMap> array_data = new ArrayList<>();

                // Both keys must match, so a file stored under the same container but another
                // order number is excluded.
                SQL = " SELECT REPLACE(IMG_PATH,'\\','\\\\') IMG_PATH_URL,TRIM(IMG_PATH)IMG_PATH,SUBSTR(IMG_PATH, -11, 11) IMAGE, CONTAINER_KEY, ORDER_NO  "
                        + "FROM ET_TKBM_CONTAINER_FILE WHERE CONTAINER_KEY ='" + item + "' AND ORDER_NO ='" + order + "' ";

                array_data = ps.getArrMapNoClear(SQL, pmap);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    //BASIC CITY
    @SuppressWarnings("unchecked")
    public static String getBasicCity(HttpServletRequest request) {
        // Builds the city list from SYS_CODES rows of type BASIC_CITY. CODE_REF is trimmed before
        // DISTINCT, so codes that differ only in padding collapse into one, and the list is sorted
        // ascending. The method takes no body, so there is no parse step and no bind map.
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getBasicCity";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                // Sorting on the trimmed value makes the order independent of any padding stored
                // in CODE_REF.
                SQL = "SELECT DISTINCT TRIM(CODE_REF) CITY FROM SYS_CODES WHERE CODE_TP = 'BASIC_CITY' ORDER BY TRIM(CODE_REF) ASC";
                // The statement has no markers, so the overload without a map is used.
                ArrayList<HashMap> array_data = ps.getArrMapNoClear(SQL);

                if (array_data == null || array_data.isEmpty()) {

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();

                } else {

                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        JSONObject jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }

                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    //BASIC SITE
    @SuppressWarnings("unchecked")
    public static String getBasicSite(String content, HttpServletRequest request) {
        // Lists LOCATION_LANGLAT sites with coordinates, radius and city. With SEARCH_BY set, the
        // checked column must contain PARAM anywhere: PARAM "JAK" gives the pattern %JAK%. Oracle
        // treats an empty PARAM as NULL, and concatenating NULL leaves '%%', which matches every
        // non-null value.
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getBasicSite";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                String searchBy = Main.trim(jSONObject.get("SEARCH_BY"));
                String param = Main.trim(jSONObject.get("PARAM"));

                // This query has no WHERE of its own, so the optional filter below starts with
                // WHERE rather than AND.
                SQL = "SELECT LOC_CODE, LOC_NAME, LATITUDE, LONGITUDE, CITY, RADIUS, CITY_ALIAS FROM LOCATION_LANGLAT ";
                if (!searchBy.equalsIgnoreCase("")) {
                    // Matching is case-sensitive, so "jak" does not find "JAKARTA".
                    SQL += "WHERE " + columnName(searchBy) + " LIKE '%'||?||'%' ";
                    pmap = new PSMap();
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);
                } else {
                    // Without a search column, all sites come back with no ordering added.
                    array_data = ps.getArrMapNoClear(SQL);
                }

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns CODE_REF and DESCR pairs from SYS_CODES, for one code type when PARAM is given or
     * for all types when it is blank. RTRIM on CODE_TP drops trailing padding before comparing, so
     * PARAM "CTYPE" matches a stored type padded with spaces.
     */
    @SuppressWarnings("unchecked")
    public static String getSysCodes(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                String param = Main.trim(jSONObject.get("PARAM"));

                // With a blank PARAM, every code of every type is returned together, with nothing
                // to tell the types apart.
                SQL = "SELECT CODE_REF, DESCR FROM SYS_CODES ";
                if (!param.equalsIgnoreCase("")) {
                    // Only trailing spaces are removed from the column. A leading space in the
                    // stored type would still block the match.
                    SQL += "WHERE RTRIM(CODE_TP) = ? ";
                    pmap = new PSMap();
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);
                } else {
                    array_data = ps.getArrMapNoClear(SQL);
                }

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Answers whether a user may open a menu by returning one row with SPECIAL set to OPEN or
     * CLOSE. A user is granted OPEN by a matching ET_MENU_SPECIAL entry or by a WEB_USER role
     * among the three listed. USERNAME and MENU_ID enter the SQL as quote-doubled literals.
     */
    @SuppressWarnings("unchecked")
    public static String getMenuMaster(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getMenuMaster";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                String param = Main.trim(jSONObject.get("PARAM"));
                // ADDR is read but does not take part in the query.
                String addr = Main.trim(jSONObject.get("ADDR"));
                // quotes are doubled so the values stay inside their SQL literals
                String username = Main.trim(jSONObject.get("USERNAME")).replace("'", "''");
                String menuid = Main.trim(jSONObject.get("MENU_ID")).replace("'", "''");

                // A non-blank PARAM limits the per-user grant to the given MENU_ID, while a blank
                // PARAM accepts a grant for any menu. Either way, a user whose REG_TYPE is one of
                // the three roles gets OPEN.
                if (!param.equalsIgnoreCase("")) {
                    SQL = " SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL WHERE TRIM(USER_NAME) =TRIM('" + username + "') "
                            + " AND RTRIM(MENU_ID) = TRIM('" + menuid + "') "
                            + " UNION "
                            + " SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM('" + username + "') AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF') "
                            + " )";
                } else {
                    // Without PARAM, any single ET_MENU_SPECIAL row for the user is enough for
                    // OPEN.
                    SQL = " SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL WHERE TRIM(USER_NAME) =TRIM('" + username + "') "
                            + " UNION "
                            + " SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM('" + username + "') AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF') "
                            + " )";
                }

                // MAX over the union with no GROUP BY yields exactly one row. It is OPEN if either
                // part matched; otherwise MAX is NULL and NVL turns it into CLOSE.
                array_data = ps.getArrMapNoClear(SQL);

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));

                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Returns all MASTER_TARIFF columns, optionally only those for the division in PARAM, compared
     * after RTRIM of the stored value. A blank PARAM returns every tariff.
     */
    @SuppressWarnings("unchecked")
    public static String getTariffCode(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";

        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                String param = Main.trim(jSONObject.get("PARAM"));

                // SELECT * means the response keys follow whatever columns the table has, not a
                // fixed list.
                SQL = "SELECT * FROM MASTER_TARIFF ";
                if (!param.equalsIgnoreCase("")) {
                    SQL += "WHERE RTRIM(DIVISION) = ? ";
                    pmap = new PSMap();
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);
                } else {
                    array_data = ps.getArrMapNoClear(SQL);
                }

                if (array_data == null || array_data.isEmpty()) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();
                } else {
                    JSONArray array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }

    }

    /**
     * Adds a MASTER_PEGAWAI row unless another row already has the same EMAIL. KODE_PEGAWAI comes
     * from PEGAWAI_SEQ as four zero-padded digits, and CREATE_TS and UPDATE_TS come from SYSDATE.
     * The status is 00 after a committed insert, A0001 for a duplicate email or a failed insert,
     * and E9999 on an exception.
     */
    @SuppressWarnings("unchecked")
    public static String saveMasterEmployee(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String namaPegawai = Main.trim(jSONObject.get("NAMA_PEGAWAI"));
                String alamatPegawai = Main.trim(jSONObject.get("ALAMAT_PEGAWAI"));
                String email = Main.trim(jSONObject.get("EMAIL"));
                String kotaPegawai = Main.trim(jSONObject.get("KOTA_PEGAWAI"));
                String shiftYn = Main.trim(jSONObject.get("SHIFT_YN"));

                String notelp1 = Main.trim(jSONObject.get("NO_TELP1"));
                String notelp2 = Main.trim(jSONObject.get("NO_TELP2"));
                String basicSite = Main.trim(jSONObject.get("BASIC_SITE"));
                String classPegawai = Main.trim(jSONObject.get("CLASS_PEGAWAI"));
                String divisi = Main.trim(jSONObject.get("DIVISI"));
                String atasanLangsung = Main.trim(jSONObject.get("ATASAN_LANGSUNG"));
                String tariffCode = Main.trim(jSONObject.get("TARIFF_CODE"));

                String tanggalMasuk = Main.trim(jSONObject.get("TANGGAL_MASUK"));
                String tanggalKeluar = Main.trim(jSONObject.get("TANGGAL_KELUAR"));
                String kontrakYn = Main.trim(jSONObject.get("KONTRAK_YN"));
                String projectYn = Main.trim(jSONObject.get("PROJECT_YN"));
                String username = Main.trim(jSONObject.get("USERNAME"));
                // The code is filled from the sequence below; the request does not supply it.
                String kodePegawai = "";
                System.out.println("NAMA_PEGAWAI = " + Main.trim(jSONObject.get("NAMA_PEGAWAI")));
                // The match is exact and case-sensitive, so an email that differs from a stored
                // one only in letter case does not count as a duplicate.
                SQL = "SELECT 'Y' FROM MASTER_PEGAWAI WHERE EMAIL=?";
                pmap = new PSMap();
                pmap.putVChar(1, email);

                // A duplicate email stops the method before the sequence is read, so no code is
                // used up.
                if (ps.checkingSQL(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Employee already exist");
                    obj.toJSONString();
                } else {
                    // 'FM'+'0000' forms the mask FM0000, which zero-pads to four digits with no
                    // leading sign space: 7 becomes 0007 and 123 becomes 0123. A value above 9999
                    // does not fit the mask, and Oracle returns # characters instead of digits. A
                    // sequence number taken here is not given back if the insert fails.
                    SQL = "SELECT TO_CHAR(PEGAWAI_SEQ.NEXTVAL,'FM"+"0000"+"') FROM DUAL";
                    kodePegawai = ps.getString(SQL);
                    // The list has 22 columns and 20 markers, because CREATE_TS and UPDATE_TS are
                    // set by SYSDATE. TANGGAL_MASUK and TANGGAL_KELUAR must be DD/MM/YYYY text,
                    // the form getEmployeeList returns.
                    SQL = "INSERT INTO MASTER_PEGAWAI "
                            + "(KODE_PEGAWAI, NAMA_PEGAWAI, ALAMAT_PEGAWAI, NO_TELP1, NO_TELP2, EMAIL, CLASS_PEGAWAI, "
                            + "DIVISI, ATASAN_LANGSUNG, CREATE_TS, CREATE_BY, UPDATE_TS, UPDATE_BY, "
                            + "KOTA_PEGAWAI, BASIC_SITE, TANGGAL_MASUK, TANGGAL_KELUAR, "
                            + "SHIFT_YN, TARIFF_CODE, KONTRAK_YN, USER_CLASS, "
                            + "PROJECT_YN) "
                            + "VALUES "
                            + "(?, ?, ?, ?, ?, ?, ?, "
                            + "?, ?, SYSDATE, ?, SYSDATE, ?, "
                            + "?, ?, TO_DATE(?,'DD/MM/YYYY'), TO_DATE(?,'DD/MM/YYYY'), "
                            + "?, ?, ?, ?,"
                            + " ?)";

                    pmap = new PSMap();
                    pmap.putVChar(1, kodePegawai);
                    pmap.putVChar(2, namaPegawai);
                    pmap.putVChar(3, alamatPegawai);
                    pmap.putVChar(4, notelp1);
                    pmap.putVChar(5, notelp2);
                    pmap.putVChar(6, email);
                    pmap.putVChar(7, classPegawai);
                    pmap.putVChar(8, divisi);
                    pmap.putVChar(9, atasanLangsung);
                    // The same USERNAME fills CREATE_BY (position 10) and UPDATE_BY (position 11).
                    pmap.putVChar(10, username);
                    pmap.putVChar(11, username);
                    pmap.putVChar(12, kotaPegawai);
                    pmap.putVChar(13, basicSite);
                    pmap.putVChar(14, tanggalMasuk);
                    pmap.putVChar(15, tanggalKeluar);
                    pmap.putVChar(16, shiftYn);
                    pmap.putVChar(17, tariffCode);
                    pmap.putVChar(18, kontrakYn);
                    // CLASS_PEGAWAI is bound again at position 19 for USER_CLASS, so both columns
                    // hold the same value.
                    pmap.putVChar(19, classPegawai);
                    pmap.putVChar(20, projectYn);

                    // commit and the success status follow only a true result.
                    if (!ps.processDML(SQL, pmap)) {
                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when insert data.[MASTER_PEGAWAI]");
                        obj.toJSONString();
                    } else {
                        ps.commit();
                        obj.put("sts_code", cd);
                        obj.put("sts_message", "Success Add Employee");
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Updates every editable MASTER_PEGAWAI column of the row whose KODE_PEGAWAI is sent.
     * UPDATE_TS is set by SYSDATE and UPDATE_BY to USERNAME, while CREATE_TS and CREATE_BY keep
     * their values. No EMAIL check runs before the update, and dates must again be DD/MM/YYYY
     * text.
     */
    @SuppressWarnings("unchecked")
    public static String updateMasterEmployee(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String namaPegawai = Main.trim(jSONObject.get("NAMA_PEGAWAI"));
                String alamatPegawai = Main.trim(jSONObject.get("ALAMAT_PEGAWAI"));
                String email = Main.trim(jSONObject.get("EMAIL"));
                String kotaPegawai = Main.trim(jSONObject.get("KOTA_PEGAWAI"));
                String shiftYn = Main.trim(jSONObject.get("SHIFT_YN"));

                String notelp1 = Main.trim(jSONObject.get("NO_TELP1"));
                String notelp2 = Main.trim(jSONObject.get("NO_TELP2"));
                String basicSite = Main.trim(jSONObject.get("BASIC_SITE"));
                String classPegawai = Main.trim(jSONObject.get("CLASS_PEGAWAI"));
                String divisi = Main.trim(jSONObject.get("DIVISI"));
                String atasanLangsung = Main.trim(jSONObject.get("ATASAN_LANGSUNG"));
                String tariffCode = Main.trim(jSONObject.get("TARIFF_CODE"));

                String tanggalMasuk = Main.trim(jSONObject.get("TANGGAL_MASUK"));
                String tanggalKeluar = Main.trim(jSONObject.get("TANGGAL_KELUAR"));
                String kontrakYn = Main.trim(jSONObject.get("KONTRAK_YN"));
                String username = Main.trim(jSONObject.get("USERNAME"));
                // KODE_PEGAWAI selects the row and is not itself changed.
                String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
                String projectYn = Main.trim(jSONObject.get("PROJECT_YN"));

                // There are 18 markers in SET and one in WHERE. UPDATE_TS is the only column set
                // without a bound value.
                SQL = "UPDATE MASTER_PEGAWAI SET "
                        + "NAMA_PEGAWAI = ?, ALAMAT_PEGAWAI = ?, NO_TELP1 = ?, NO_TELP2 = ?, EMAIL = ?, CLASS_PEGAWAI = ?, "
                        + "DIVISI = ?, ATASAN_LANGSUNG = ?, UPDATE_TS = SYSDATE, UPDATE_BY = ?, KOTA_PEGAWAI = ?, BASIC_SITE = ?, "
                        + "TANGGAL_MASUK = TO_DATE(?,'DD/MM/YYYY'), "
                        + "TANGGAL_KELUAR = TO_DATE(?,'DD/MM/YYYY'), "
                        + "SHIFT_YN = ?, TARIFF_CODE = ?, KONTRAK_YN = ?, USER_CLASS = ?, PROJECT_YN = ?"
                        + " WHERE KODE_PEGAWAI = ? ";

                pmap = new PSMap();
                pmap.putVChar(1, namaPegawai);
                pmap.putVChar(2, alamatPegawai);
                pmap.putVChar(3, notelp1);
                pmap.putVChar(4, notelp2);
                pmap.putVChar(5, email);
                pmap.putVChar(6, classPegawai);
                pmap.putVChar(7, divisi);
                pmap.putVChar(8, atasanLangsung);
                pmap.putVChar(9, username);
                pmap.putVChar(10, kotaPegawai);
                pmap.putVChar(11, basicSite);
                pmap.putVChar(12, tanggalMasuk);
                pmap.putVChar(13, tanggalKeluar);
                pmap.putVChar(14, shiftYn);
                pmap.putVChar(15, tariffCode);
                pmap.putVChar(16, kontrakYn);
                pmap.putVChar(17, classPegawai);
                pmap.putVChar(18, projectYn);
                // KODE_PEGAWAI is bound last, at position 19, matching the WHERE marker.
                pmap.putVChar(19, kodePegawai);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when update data.[MASTER_PEGAWAI]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Update Employee");
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Overwrites the address, email, name, phone, position, parent, NIK and KPJ of the
     * ET_TKBM_MASTER row chosen by KODE_PEGAWAI. PARENT_ID is written as sent: unlike in
     * saveMasterTkbm, nothing resets it for positions other than ANGGOTA, and FULL_NAME is not
     * upper-cased.
     */
    @SuppressWarnings("unchecked")
    public static String updateMasterTkbm(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String namaPegawai = Main.trim(jSONObject.get("NAMA_PEGAWAI"));
                String email = Main.trim(jSONObject.get("EMAIL"));
                String alamatPegawai = Main.trim(jSONObject.get("ALAMAT"));
                String notelp = Main.trim(jSONObject.get("NO_TELP"));
                String posisi = Main.trim(jSONObject.get("POSISI"));
                // KETUA becomes PARENT_ID, tying a member to the leader row that getTkbmKetuaList
                // counts.
                String ketua = Main.trim(jSONObject.get("KETUA"));
                String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
                String username = Main.trim(jSONObject.get("USERNAME"));
                String nik = Main.trim(jSONObject.get("NIK"));
                String kpj = Main.trim(jSONObject.get("KPJ"));

                System.out.println("namaPegawai :" + namaPegawai);
                System.out.println("email :" + email);
                System.out.println("alamatPegawai :" + alamatPegawai);
                System.out.println("notelp :" + notelp);
                System.out.println("posisi :" + posisi);
                System.out.println("ketua :" + ketua);
                System.out.println("kodePegawai :" + kodePegawai);
                System.out.println("username :" + username);
                System.out.println("nik  :" + nik);
                System.out.println("kpj :" + kpj);

                // quotes are doubled so the values stay inside their SQL literals
                SQL = "UPDATE ET_TKBM_MASTER SET "
                        + "ADDR = '" + alamatPegawai.replace("'", "''") + "', "
                        + "EMAIL = '" + email.replace("'", "''") + "', "
                        + "FULL_NAME = '" + namaPegawai.replace("'", "''") + "', "
                        + "PHONE = '" + notelp.replace("'", "''") + "', "
                        + "POSITION = '" + posisi.replace("'", "''") + "', "
                        + "PARENT_ID = '" + ketua.replace("'", "''") + "',"
                        + "NIK ='" + nik.replace("'", "''") + "', "
                        + "KPJ='" + kpj.replace("'", "''") + "' "
                        + "WHERE TKBM_ID = '" + kodePegawai.replace("'", "''") + "' ";

                // The statement carries every value inline, so the map is empty.
                pmap = new PSMap();
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when update data.[ET_TKBM_MASTER]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Update Tkbm");
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Adds an ET_TKBM_MASTER worker unless another worker already has the same EMAIL. TKBM_ID
     * comes from the TKBM_MASTER sequence as four zero-padded digits, FULL_NAME is upper-cased and
     * STATUS starts at '1'. Only workers whose position is ANGGOTA keep the leader sent in KETUA.
     */
    @SuppressWarnings("unchecked")
    public static String saveMasterTkbm(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String namaPegawai = Main.trim(jSONObject.get("NAMA_PEGAWAI"));
                String email = Main.trim(jSONObject.get("EMAIL"));
                String alamatPegawai = Main.trim(jSONObject.get("ALAMAT"));
                String notelp = Main.trim(jSONObject.get("NO_TELP"));
                String posisi = Main.trim(jSONObject.get("POSISI"));
                String ketua = Main.trim(jSONObject.get("KETUA"));
                // Any KODE_PEGAWAI in the request is printed but later replaced by the sequence
                // value.
                String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));
                String username = Main.trim(jSONObject.get("USERNAME"));
                String nik = Main.trim(jSONObject.get("NIK"));
                String kpj = Main.trim(jSONObject.get("KPJ"));

                System.out.println("namaPegawai :" + namaPegawai);
                System.out.println("email :" + email);
                System.out.println("alamatPegawai :" + alamatPegawai);
                System.out.println("notelp :" + notelp);
                System.out.println("posisi :" + posisi);
                System.out.println("ketua :" + ketua);
                System.out.println("kodePegawai :" + kodePegawai);
                System.out.println("username :" + username);
                System.out.println("nik :" + nik);
                System.out.println("kpj :" + kpj);

                // The test is case-insensitive after trim, so "anggota" keeps its parent too. Any
                // other position stores a single space as PARENT_ID, which trims to NULL in
                // Oracle, so AddAnggota's TRIM(PARENT_ID) IS NOT NULL skips such rows.
                if (!posisi.trim().equalsIgnoreCase("ANGGOTA")) {
                    ketua = " ";
                }
                
                // As in saveMasterEmployee, the check is an exact match on the stored email.
                SQL = "SELECT 'Y' FROM ET_TKBM_MASTER WHERE EMAIL=?";
                pmap = new PSMap();
                pmap.putVChar(1, email);

                if (ps.checkingSQL(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Email Tkbm already exist");
                    obj.toJSONString();
                } else {
                    // TKBM_MASTER here is a sequence. Its next value formatted FM0000 replaces the
                    // request's code, so 42 becomes 0042.
                    SQL = "SELECT TO_CHAR(TKBM_MASTER.NEXTVAL,'FM0000') FROM DUAL";
                    kodePegawai = ps.getString(SQL);

                    System.out.println("kodePegawai :" + kodePegawai);

                    // There are 11 columns and 9 markers. STATUS is fixed at '1', the value
                    // getTkbmKetuaList filters on, and CREATE_DATE uses SYSDATE.
                    SQL = "INSERT INTO ET_TKBM_MASTER "
                            + "(ADDR,EMAIL, PARENT_ID, TKBM_ID,FULL_NAME, PHONE, POSITION,CREATE_DATE,STATUS,NIK, KPJ) "
                            + "VALUES "
                            + "(?, ?, ?, ?, ?, ?, ?,SYSDATE,'1',?,?)";

                    pmap = new PSMap();
                    pmap.putVChar(1, alamatPegawai);
                    pmap.putVChar(2, email);
                    pmap.putVChar(3, ketua);
                    pmap.putVChar(4, kodePegawai);
                    // The name is stored upper-cased, which is why getAnggotaList's UPPER makes no
                    // difference for rows created here.
                    pmap.putVChar(5, namaPegawai.toUpperCase());
                    pmap.putVChar(6, notelp);
                    pmap.putVChar(7, posisi);
                    pmap.putVChar(8, nik);
                    pmap.putVChar(9, kpj);

                    if (!ps.processDML(SQL, pmap)) {
                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when insert data.[ET_TKBM_MASTER]");
                        obj.toJSONString();
                    } else {
                        ps.commit();
                        obj.put("sts_code", cd);
                        obj.put("sts_message", "Success Add Tkbm");
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Deletes the MASTER_PEGAWAI row whose KODE_PEGAWAI equals the request value, bound as a
     * parameter, and commits only after a true result.
     */
    @SuppressWarnings("unchecked")
    public static String deleteMasterEmployee(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));

                // Rows in other tables that refer to this code, such as ATASAN_LANGSUNG on
                // subordinates, are not changed by this statement.
                SQL = "DELETE MASTER_PEGAWAI WHERE KODE_PEGAWAI = ? ";
                pmap = new PSMap();
                pmap.putVChar(1, kodePegawai);
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when delete data.[MASTER_PEGAWAI]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Delete Employee");
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Removes the ET_TKBM_MASTER row with the given TKBM_ID. Member rows that point to it through
     * PARENT_ID are not changed by this statement.
     */
    @SuppressWarnings("unchecked")
    public static String deleteMasterTkbm(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String kodePegawai = Main.trim(jSONObject.get("KODE_PEGAWAI"));

                // The code is compared exactly as sent, with its quotes doubled.
                SQL = "DELETE ET_TKBM_MASTER WHERE TKBM_ID ='" + kodePegawai.replace("'", "''") + "' ";
                pmap = new PSMap();
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when delete data.[ET_TKBM_MASTER]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Delete Tkbm");
                }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Lists MASTER_SHIFT rows, optionally filtered on one checked column equal to PARAM, once
     * Commons.checkLegit has returned 00 for the request and procName. Unlike the earlier list
     * methods, an empty result still carries "data" as an empty JSON array. A refused request
     * returns the checkLegit code with its message and no data.
     */
    @SuppressWarnings("unchecked")
    public static String getShiftList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getShiftList";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            // checkLegit receives the starting cd and procName and returns the code that decides
            // whether the body is processed. Any code other than 00 skips parsing entirely, so a
            // malformed body is not detected in that case.
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                JSONArray array = new JSONArray();
                ArrayList<HashMap> array_data = new ArrayList<>();

                String searchBy = Main.trim(jSONObject.get("SEARCH_BY"));
                String param = Main.trim(jSONObject.get("PARAM"));

                SQL = " SELECT SHIFT_ID, SHIFT_NAME, DIVISI, CHECK_IN, CHECK_OUT, SITE_ID, CREATED_BY, TO_CHAR(CREATED_DATE,'DD/MM/YYYY HH24:MI') CREATED_DATE "
                        + "FROM MASTER_SHIFT  WHERE SHIFT_ID IS NOT NULL ";

                // Only a column that passes columnName is appended, and PARAM is bound as its
                // single value. Neither branch adds any ordering.
                if (!searchBy.equalsIgnoreCase("")) {
                    SQL += "AND " + columnName(searchBy) + " = ?";
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);

                } else {
                    array_data = ps.getArrMapNoClear(SQL);
                }

                // The array created earlier is still empty here, so clients always find a data
                // key.
                if (array_data == null || array_data.isEmpty()) {
                    obj.put("data", array);
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();

                } else {
                    array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
            } else {
                // A refused request is answered with checkLegit's own code instead of A0001.
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Adds a MASTER_SHIFT row with the next number after the current highest SHIFT_ID, once
     * checkLegit returns 00. CREATED_BY is the request's USERNAME, and CREATED_DATE is SYSDATE.
     */
    @SuppressWarnings("unchecked")
    public static String saveMasterShift(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "saveMasterShift";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            // The permission check runs before the body is parsed, so an unauthorised call never
            // reads the shift fields.
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String shiftCode;
                String shiftName = Main.trim(jSONObject.get("SHIFT_NAME"));
                String division = Main.trim(jSONObject.get("DIVISION"));
                String checkIn = Main.trim(jSONObject.get("CHECK_IN"));
                String checkOut = Main.trim(jSONObject.get("CHECK_OUT"));
                String siteId = Main.trim(jSONObject.get("SITE_ID"));
                String username = Main.trim(jSONObject.get("USERNAME"));

                // The id is read in one statement and inserted in the next. Both run on the same
                // ps before commit.
                shiftCode = "";
                // The new id is the highest SHIFT_ID plus one, or 1 on an empty table through NVL.
                // The '0000' mask without FM adds a leading sign space, so 13 gives ' 0013', which
                // TRIM removes. A value above 9999 overflows the mask into # characters.
                SQL = "SELECT TRIM(TO_CHAR(NVL(MAX(SHIFT_ID),0)+1,'0000')) FROM MASTER_SHIFT ";
                shiftCode = ps.getString(SQL);

                // SHIFT_ID takes the formatted text, so it keeps its leading zeros, as in 0013.
                SQL = "INSERT INTO MASTER_SHIFT "
                        + "(SHIFT_ID, SHIFT_NAME, DIVISI, CHECK_IN, CHECK_OUT, SITE_ID, CREATED_BY, CREATED_DATE) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, SYSDATE)";

                pmap = new PSMap();
                pmap.putVChar(1, shiftCode);
                pmap.putVChar(2, shiftName);
                pmap.putVChar(3, division);
                pmap.putVChar(4, checkIn);
                pmap.putVChar(5, checkOut);
                pmap.putVChar(6, siteId);
                pmap.putVChar(7, username);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert data.[MASTER_SHIFT]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Add Shift");
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Rewrites a shift chosen by SHIFT_ID once checkLegit returns 00, and passes checkLegit the
     * procName saveMasterShift. CREATED_BY and CREATED_DATE are replaced with the current user and
     * SYSDATE, so after an update they hold the editor and the edit time.
     */
    @SuppressWarnings("unchecked")
    public static String updateMasterShift(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "saveMasterShift";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String shiftCode;
                String shiftName = Main.trim(jSONObject.get("SHIFT_NAME"));
                String division = Main.trim(jSONObject.get("DIVISION"));
                String checkIn = Main.trim(jSONObject.get("CHECK_IN"));
                String checkOut = Main.trim(jSONObject.get("CHECK_OUT"));
                String siteId = Main.trim(jSONObject.get("SITE_ID"));
                String username = Main.trim(jSONObject.get("USERNAME"));
                // SHIFT_ID must match the stored text exactly, zero padding included: 0013 rather
                // than 13.
                shiftCode = Main.trim(jSONObject.get("SHIFT_ID"));

                // There are seven markers. SHIFT_ID is the last one, so it is bound at position 7.
                SQL = "UPDATE MASTER_SHIFT SET "
                        + "SHIFT_NAME = ?, DIVISI = ?, CHECK_IN = ?, CHECK_OUT = ?, SITE_ID = ?, CREATED_BY = ?, CREATED_DATE = SYSDATE "
                        + "WHERE SHIFT_ID = ?";

                pmap = new PSMap();
                pmap.putVChar(1, shiftName);
                pmap.putVChar(2, division);
                pmap.putVChar(3, checkIn);
                pmap.putVChar(4, checkOut);
                pmap.putVChar(5, siteId);
                pmap.putVChar(6, username);
                pmap.putVChar(7, shiftCode);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when update data.[MASTER_SHIFT]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Update Shift");
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Deletes one MASTER_SHIFT row by SHIFT_ID once checkLegit returns 00. Here checkLegit
     * receives the procName getSysCodes.
     */
    @SuppressWarnings("unchecked")
    public static String deleteMasterShift(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getSysCodes";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            // A code other than 00 from checkLegit leaves the table untouched and returns that
            // code.
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();
                String shiftId = Main.trim(jSONObject.get("SHIFT_ID"));

                SQL = "DELETE MASTER_SHIFT WHERE SHIFT_ID = ? ";
                pmap = new PSMap();
                pmap.putVChar(1, shiftId);
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when delete data.[MASTER_SHIFT]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Delete Shift data");
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Lists holidays as calendar-ready rows once checkLegit returns 00. Each row carries a fixed
     * title and CSS class, the name as description, and the date in two formats. A date filter
     * applies only when SEARCH_BY asks for it, and both branches sort by CREATED_TS, newest first.
     */
    @SuppressWarnings("unchecked")
    public static String getHolidayList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "getHolidayList";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                JSONArray array = new JSONArray();
                ArrayList<HashMap> array_data = new ArrayList<>();

                String searchBy = Main.trim(jSONObject.get("SEARCH_BY"));
                String param = Main.trim(jSONObject.get("PARAM"));

                // Oracle folds unquoted aliases such as title and className to upper case, while
                // "start" keeps its lower-case name because it is quoted. HOLIDAY_DATE comes back
                // as dd/mm/yyyy, the form saveHoliday takes, and start as YYYY-MM-DD, the form
                // deleteHoliday takes. CREATED_TS is a sortable YYYYMMDDHH24MI string.
                SQL = " SELECT 'Holiday' title, HOLIDAY_NAME description "
                        + ",TO_CHAR(HOLIDAY_DATE,'dd/mm/yyyy') HOLIDAY_DATE, TO_CHAR(HOLIDAY_DATE,'YYYY-MM-DD') as \"start\", "
                        + "'fc-event-solid-danger fc-event-light' className, "
                        + " CREATED_BY, TO_CHAR(CREATED_TS,'YYYY MM DD HH24:MI') CREATED_TSF, TO_CHAR(CREATED_TS,'YYYYMMDDHH24MI') CREATED_TS "
                        + "FROM MASTER_HOLIDAY";

                // The filter applies only when SEARCH_BY is HOLIDAY_DATE in any case and PARAM is
                // non-blank. Any other SEARCH_BY is ignored, and all holidays are returned.
                if (searchBy.equalsIgnoreCase("HOLIDAY_DATE") && !param.equalsIgnoreCase("")) {
                    SQL += " WHERE TO_CHAR(HOLIDAY_DATE,'dd/mm/yyyy') = ? ORDER BY CREATED_TS DESC ";
                    pmap = new PSMap();
                    pmap.putVChar(1, param);
                    array_data = ps.getArrMapNoClear(SQL, pmap);

                } else {
                    SQL += " ORDER BY CREATED_TS DESC ";
                    array_data = ps.getArrMapNoClear(SQL);
                }

                if (array_data == null || array_data.isEmpty()) {
                    // As in getShiftList, an empty result still sends data as an empty array.
                    obj.put("data", array);
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                    obj.toJSONString();

                } else {
                    array = new JSONArray();
                    for (HashMap data : array_data) {
                        jSONObject = new JSONObject();
                        Set set = data.keySet();
                        Iterator it = set.iterator();
                        while (it.hasNext()) {
                            String key = Main.trim(it.next());
                            String value = Main.trim(data.get(key));
                            jSONObject.put(key, value);
                        }
                        array.add(jSONObject);
                    }
                    obj.put("data", array);
                    obj.put("sts_code", cd);
                    obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            return obj.toJSONString();
        }
    }

    /**
     * Inserts one MASTER_HOLIDAY row from a DD/MM/YYYY date and a name, with CUTI_YN fixed to N,
     * once checkLegit returns 00. No check for an existing holiday on that date runs first, so the
     * same date can be stored more than once.
     */
    @SuppressWarnings("unchecked")
    public static String saveHoliday(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "saveHoliday";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String holidayDate = Main.trim(jSONObject.get("HOLIDAY_DATE"));
                String holidayName = Main.trim(jSONObject.get("HOLIDAY_NAME"));
                String username = Main.trim(jSONObject.get("USERNAME"));

                // Three markers: name, date text and username. CREATED_TS is set by SYSDATE.
                SQL = "INSERT INTO MASTER_HOLIDAY "
                        + "(HOLIDAY_NAME, HOLIDAY_DATE, CUTI_YN, CREATED_TS, CREATED_BY) "
                        + "VALUES (?, TO_DATE(?,'DD/MM/YYYY'), 'N', SYSDATE, ?)";

                pmap = new PSMap();
                pmap.putVChar(1, holidayName);
                pmap.putVChar(2, holidayDate);
                pmap.putVChar(3, username);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert data.[MASTER_HOLIDAY]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Add Holiday");
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Deletes every MASTER_HOLIDAY row on the given date once checkLegit returns 00. HOLIDAY_DATE
     * must be YYYY-MM-DD here, unlike the DD/MM/YYYY that saveHoliday and updateHoliday take, and
     * it matches the start field of getHolidayList. HOLIDAY_NAME and USERNAME are read but do not
     * take part.
     */
    @SuppressWarnings("unchecked")
    public static String deleteHoliday(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "saveHoliday";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String holidayDate = Main.trim(jSONObject.get("HOLIDAY_DATE"));
                String holidayName = Main.trim(jSONObject.get("HOLIDAY_NAME"));
                String username = Main.trim(jSONObject.get("USERNAME"));

                // Both sides are reduced to YYYYMMDD, so any time part of the stored date is
                // ignored and every holiday on that day is removed.
                SQL = "DELETE MASTER_HOLIDAY "
                        + "WHERE TO_CHAR(HOLIDAY_DATE,'YYYYMMDD') =  "
                        + "TO_CHAR(TO_DATE(?,'YYYY-MM-DD'),'YYYYMMDD') ";

                pmap = new PSMap();
                pmap.putVChar(1, holidayDate);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when delete data.[MASTER_HOLIDAY]");
                    obj.toJSONString();
                } else {
                    ps.commit();
                    obj.put("sts_code", cd);
                    obj.put("sts_message", "Success Delete Holiday");
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

    /**
     * Replaces a holiday once checkLegit returns 00. It deletes every row on HOLIDAY_DATE_TEMP,
     * the old date in DD/MM/YYYY form, and then inserts a new row for HOLIDAY_DATE and
     * HOLIDAY_NAME. The success message reads "Success Delete Holiday" even though a row has been
     * inserted.
     */
    @SuppressWarnings("unchecked")
    public static String updateHoliday(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "saveHoliday";
        db = Main.createAndConnectDB();

        final PS ps = new PS(db);
        ps.setShowSQL(true);
        try {
            cd = Commons.checkLegit(request, cd, ps, procName);
            if (cd.equalsIgnoreCase("00")) {
                PSMap pmap = new PSMap();
                JSONParser parser = new JSONParser();
                JSONObject jSONObject = (JSONObject) parser.parse(content);
                ArrayList<HashMap> array_data = new ArrayList<>();

                String holidayDate = Main.trim(jSONObject.get("HOLIDAY_DATE"));
                // HOLIDAY_DATE_TEMP selects the rows to remove, while HOLIDAY_DATE is the date
                // that gets written.
                String holidayDateTmp = Main.trim(jSONObject.get("HOLIDAY_DATE_TEMP"));
                String holidayName = Main.trim(jSONObject.get("HOLIDAY_NAME"));
                String username = Main.trim(jSONObject.get("USERNAME"));

                // Unlike deleteHoliday, the date here is parsed as dd/mm/yyyy, matching the
                // HOLIDAY_DATE column of getHolidayList.
                SQL = "DELETE MASTER_HOLIDAY "
                        + "WHERE TO_CHAR(HOLIDAY_DATE,'YYYYMMDD') =  "
                        + "TO_CHAR(TO_DATE(?,'dd/mm/yyyy'),'YYYYMMDD') ";

                pmap = new PSMap();
                pmap.putVChar(1, holidayDateTmp);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when delete data.[MASTER_HOLIDAY]");
                    obj.toJSONString();
                } else {
                    // commit is called after the delete and before the insert. If the insert then
                    // returns false, the response is A0001, and the old date has already been
                    // removed.
                    ps.commit();

                    // The insert matches saveHoliday: CUTI_YN is N, and CREATED_TS and CREATED_BY
                    // are set fresh from SYSDATE and USERNAME.
                    SQL = "INSERT INTO MASTER_HOLIDAY "
                            + "(HOLIDAY_NAME, HOLIDAY_DATE, CUTI_YN, CREATED_TS, CREATED_BY) "
                            + "VALUES (?, TO_DATE(?,'DD/MM/YYYY'), 'N', SYSDATE, ?)";

                    pmap = new PSMap();
                    pmap.putVChar(1, holidayName);
                    pmap.putVChar(2, holidayDate);
                    pmap.putVChar(3, username);

                    if (!ps.processDML(SQL, pmap)) {
                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when insert data.[MASTER_HOLIDAY]");
                        obj.toJSONString();
                    } else {
                        obj.put("sts_code", cd);
                        obj.put("sts_message", "Success Delete Holiday");
                    }
                }
            } else {
                obj.put("sts_code", cd);
                obj.put("sts_message", Commons.getErrorMessage(ps, cd));
                obj.toJSONString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            
            if (db != null) {
                db.close();
            }
            System.out.println("obj = " + obj.toJSONString());
            return obj.toJSONString();
        }

    }

}
