/*
 * Answers EDI screen requests: each public method takes a JSON request string, opens its own
 * database connection through Main.createAndConnectDB, runs one statement through a PS wrapper and
 * returns a JSON string holding sts_code, sts_message and, for reads, a "data" key. Handlers that
 * accept a list of containers or agents first flatten the JSON array text with
 * formatContainerString or formatAgentString, then splitListValues yields the separate values and
 * placeholders builds a matching "?,?,?" list, so each value is bound as a parameter. After
 * reading, every handler except the Update and Select methods inserts an ET_LOG row and commits; a
 * failed insert returns A0001. Any exception becomes E9999 with text from Commons.getErrorMessage,
 * and the finally block closes the connection on every path, early returns included.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Has only static handlers and helpers and no fields, so calls share nothing but the database they
 * each open and close.
 */
public class EdiProcess{

    
    
    /**
     * Picks one of three D_REPORT_EDI_FILE queries, in this order of precedence: a non-blank
     * container, then a date range when both tgl1 and tgl2 are filled, else a default recent
     * window. The vessel and agent values are read and printed but never reach the SQL.
     */
    public static String EdiMonitoring(String content) {
    
        JSONObject obj = new JSONObject();
        Database db = null;
        // Starts as the success code "00"; only the catch block changes it, while a failed log
        // insert writes A0001 straight into obj.
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "EdiMonitoring";

        // Opened before the try, so a failure while connecting propagates to the caller instead of
        // turning into an E9999 response.
        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Content that is not JSON throws a ParseException, and a top-level array fails the
            // cast; both land in the catch below as E9999.
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            // agent,tanggal,container
            
            String vessel    = Main.trim(json.get("vessel"));
            String agent    = Main.trim(json.get("agent"));
            String tgl1    = Main.trim(json.get("tgl1"));
            String tgl2    = Main.trim(json.get("tgl2"));
            String container    = Main.trim(json.get("container"));

            System.out.println("========= API =========");
            System.out.println("========= Edi Monitoring =========");
            System.out.println(vessel);
            System.out.println(agent);
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println(container);
            System.out.println("==================================");


            int imap = 7;

            String query = "";
 
    
             // Container search wins even when dates are also given. The window starts code_ref
             // days before the database's sysdate, with code_ref read from SYS_CODES_LOCAL under
             // code_tp VESOTHERS; periode is compared as a yyyymmdd string, which orders the same
             // way as the dates.
             if (!container.trim().equalsIgnoreCase("")) {
                System.out.println("No Container");
                query = 
                "select * from D_REPORT_EDI_FILE \n" +
                "where item_no = ? \n" +
                "and periode >= to_char( (sysdate - (select code_ref from SYS_CODES_LOCAL where code_tp ='VESOTHERS')),'yyyymmdd')";
            }

            else if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
                // The input must be exactly dd/MM/yyyy with two-digit day and month; anything else
                // makes LocalDate.parse throw a DateTimeParseException, which is reported as
                // E9999.
                DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
                DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

                LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
                LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

                String tanggal1 = date1.format(formatterOutput);
                String tanggal2 = date2.format(formatterOutput);
                System.out.println("Periode");
                System.out.println(tanggal1);
                System.out.println(tanggal2);

                // Both bounds are digit strings made by the formatter; BETWEEN includes both ends,
                // and a start later than the end matches no rows.
                query = "SELECT * FROM D_REPORT_EDI_FILE WHERE periode BETWEEN '" + tanggal1 + "' AND '" + tanggal2 + "'";
                
            } else {
                // The computed date is only printed; the SQL window comes from the database's
                // sysdate, not the JVM clock.
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
                String tanggal = today.format(formatter);
                System.out.println(tanggal);
                query = "select * from D_REPORT_EDI_FILE \n" +
                "where periode >= to_char( (sysdate - (select code_ref from SYS_CODES_LOCAL where code_tp ='VESOTHERS')),'yyyymmdd')";

            }
        
            SQL = query ;

            pmap = new PSMap();
            // Same test as the branch above, so the single '?' exists exactly when a value is
            // bound to it; the other two queries carry no placeholder.
            if (!container.trim().equalsIgnoreCase("")) {
                pmap.putVChar(1, container);
            }

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


        
            // Written after the read succeeded; the user, a fixed program label and the client
            // address from the request body are stored.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"EDI - Send EDI");
            pmap.putVChar(3,addr);
            
            // On failure the status is overwritten to A0001, but the "data" already put into obj
            // stays in the returned JSON.
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }else{
                // Commits only the log insert; the read needs no commit.
                ps.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            // Runs for the normal return, the A0001 early return and the error path alike.
            if(db != null) db.close();
        }
        
        return obj.toJSONString();  
    }


    /**
     * Looks up ITEM rows for the listed containers that arrived in the last ten days on the given
     * vessel as arrival or departure carrier, newest first. The agent value is printed only and
     * does not filter the query.
     */
    public static String Edi_Send2_Agent(String content) {
    
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,SQL_shiper = "",whereSQL ="";
        String procName  = "Edi_Send2_Agent";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            String container    = Main.trim(json.get("container"));
            // Turns a body value such as ["C1", "C2"] into 'C1','C2', the form splitListValues
            // expects.
            String formattedContainer = formatContainerString(container);
            String agent = Main.trim(json.get("agent"));
            String ves_id = Main.trim(json.get("ves_id"));

            System.out.println("========= API =========");
            System.out.println("========= Edi Send Container =========");
            System.out.println(container);
            System.out.println("data container = " + formattedContainer);
            System.out.println("data agent = " + agent);
            System.out.println("data ves_id = " + ves_id);
            System.out.println("==================================");

            String query_search = "";
            // Both a container list and ves_id are required; otherwise query_search stays empty
            // and the empty string is passed on as the SQL.
            if (!formattedContainer.trim().equalsIgnoreCase("") && !ves_id.trim().equalsIgnoreCase("")) {
                System.out.println("(\"========= Search Container (\"=========");
                // The placeholder count is taken from the same split used for binding, so two
                // containers give "IN (?,?)". SYSDATE - 10 is Oracle date arithmetic, ten days
                // back.
                query_search = 
                    "SELECT A.ITEM_KEY, A.ITEM_NO, A.SHIPPER, A.AGENT, A.ARR_TS, A.ARR_CAR, A.ARR_BY\n" +
                    "FROM ITEM A \n" +
                    "WHERE ITEM_NO in (" + placeholders(splitListValues(formattedContainer).size()) + ") \n" +
                    "AND A.ARR_TS BETWEEN SYSDATE - 10 AND SYSDATE \n"+
                    "AND (ARR_CAR = ? OR DEP_CAR = ?) \n"+
                    "ORDER BY ARR_TS DESC";


            }

            SQL = query_search ;

            pmap = new PSMap();
            // Binding order must follow the SQL: container values take positions 1 to n, then
            // ves_id fills n+1 for ARR_CAR and n+2 for DEP_CAR. With two containers ves_id lands
            // at 3 and 4.
            if (!query_search.isEmpty()) {
                int idx = 1;
                // Called again on the same string, so it returns the same count the placeholder
                // list was built from.
                for (String value : splitListValues(formattedContainer)) {
                    pmap.putVChar(idx++, value);
                }
                pmap.putVChar(idx++, ves_id);
                pmap.putVChar(idx, ves_id);
            }
            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"EDI - Send EDI");
            pmap.putVChar(3,addr);
            
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }else{
                ps.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        return obj.toJSONString();  
    }

        // Turns a JSON-style array string into a single-quoted, comma-separated list of values for an SQL IN clause
        private static String formatContainerString(String container) {
            
            // Null or empty input yields "", which callers treat as "no list given".
            if (container == null || container.isEmpty()) {
                return "";
            }
    
            try {
                container = container.trim();
                // Brackets are removed only when both ends are present; a bare value such as C1
                // passes through unchanged.
                if (container.startsWith("[") && container.endsWith("]")) {
                    container = container.substring(1, container.length() - 1);
                }
    
                // Double quotes become single quotes and spaces around commas disappear: "C1",
                // "C2" becomes 'C1','C2'. A comma inside a value would later split it into two
                // values.
                container = container.replace("\"", "'")
                                     .replaceAll("\\s*,\\s*", ",");
    
                return container;
            } catch (Exception e) {
                e.printStackTrace();
            }
    
            return "";
        }

    /**
     * Applies the same bracket stripping and quote rewriting as formatContainerString, for the
     * agent list used by Edi_Send_Service.
     */
    private static String formatAgentString(String agent) {
        
        if (agent == null || agent.isEmpty()) {
            return "";
        }

        try {
            agent = agent.trim();
            if (agent.startsWith("[") && agent.endsWith("]")) {
                agent = agent.substring(1, agent.length() - 1);
            }

            agent = agent.replace("\"", "'")
                                 .replaceAll("\\s*,\\s*", ",");

            return agent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Splits on commas, trims each piece and drops one pair of enclosing single quotes, so
     * 'C1','C2' gives [C1, C2]. A lone ' (length 1) is kept as is, and pieces without quotes pass
     * through unchanged. String.split discards trailing empty pieces, so "C1," gives only [C1]. A
     * null argument would throw, but callers pass formatter results, which are never null.
     */
    private static List<String> splitListValues(String formatted) {
        List<String> values = new ArrayList<>();
        for (String item : formatted.split(",")) {
            String value = item.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            values.add(value);
        }
        return values;
    }

    /**
     * Builds count question marks joined by commas: 3 gives ?,?,? and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }




    /**
     * Same ITEM lookup as Edi_Send2_Agent but without the vessel condition, so only the container
     * list is needed: listed containers arrived within ten days, newest first.
     */
    public static String Edi_Send_Agent(String content) {
    
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "Edi_Send_Agent";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            String container    = Main.trim(json.get("container"));
            String formattedContainer = formatContainerString(container);

            System.out.println("========= API =========");
            System.out.println("========= Edi Send Container =========");
            System.out.println(container);
            System.out.println("data = " + formattedContainer);
            System.out.println("==================================");


            String query = "";
 
    
             // A blank list leaves query empty, and the empty SQL is handed to getJSONArray.
             if (!formattedContainer.trim().equalsIgnoreCase("")) {
                System.out.println("No Container");
                query = 
                "SELECT A.ITEM_KEY, A.ITEM_NO, A.SHIPPER, A.AGENT, A.ARR_TS, A.ARR_CAR, A.ARR_BY\n" +
                "FROM ITEM A \n" +
                "WHERE ITEM_NO in (" + placeholders(splitListValues(formattedContainer).size()) + ") \n" +
                "AND A.ARR_TS BETWEEN SYSDATE - 10 AND SYSDATE\n" +
                "ORDER BY ARR_TS DESC";
            }

        
            SQL = query ;

            pmap = new PSMap();
            // query is non-empty exactly when the container list is, so positions 1 to n match the
            // n placeholders built above.
            if (!query.isEmpty()) {
                int idx = 1;
                for (String value : splitListValues(formattedContainer)) {
                    pmap.putVChar(idx++, value);
                }
            }

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


        
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"EDI - Send EDI");
            pmap.putVChar(3,addr);
            
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }else{
                ps.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        return obj.toJSONString();  
    }


    /**
     * Sets SHIPPER on the ITEM rows whose ITEM_KEY matches. Nothing is written to ET_LOG here, and
     * the request argument is not read.
     */
    public static String Edi_Send_Agent_Update(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";

        String procName  = "Edi_Send_Agent_Update";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            String shipper = Main.trim(json.get("shipper"));
            String item_key = Main.trim(json.get("item_key"));
            
            System.out.println("shipper :" + shipper);
            System.out.println("item_key :" + item_key);
        
            System.out.println("Proses Update Shipper");
            // Bind order follows the SQL text: the new shipper first for SET, then item_key for
            // WHERE.
            SQL = "UPDATE ITEM \n" +
            "SET SHIPPER = ? \n"+
            "WHERE ITEM_KEY = ?";

            pmap = new PSMap();
            pmap.putVChar(1, shipper);
            pmap.putVChar(2, item_key);

            // A false result returns A0001 right away without committing; the finally block still
            // closes the connection.
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when update data.[ET_ITEM_AGENT]");
                obj.toJSONString();
                System.out.println("obj = "+ obj.toJSONString());
                return obj.toJSONString();
            }else{
                ps.commit();
            }

            // Set only after the commit succeeded, so success is never reported for an uncommitted
            // update.
            obj.put("sts_code",cd);
            obj.put("sts_message","Success Update Shipper");
    
        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        System.out.println("obj = "+ obj.toJSONString());
        return obj.toJSONString();
    }

 /**
  * Reads WEB_EMAIL_BLAST_D_LOP_MLO rows whose AGENT equals the lop value, or the whole table when
  * lop is blank, then logs the call.
  */
 public static String Edi_Send_Lop(String content) {
    
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "Edi_Send_Lop";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            // lop
            String lop = Main.trim(json.get("lop"));

            System.out.println("========= API =========");
            System.out.println("========= Edi Send LOP MLO =========");
            System.out.println(lop);
            System.out.println("==================================");


            String query = "";
 
    
             // lop is a single value matched exactly, not a list, so it is not passed through the
             // list helpers.
             if (!lop.trim().equalsIgnoreCase("")) {
                System.out.println("___Select___");
                query = 
                "SELECT * FROM WEB_EMAIL_BLAST_D_LOP_MLO \n" +
                "WHERE AGENT = ?";
            }else {
                System.out.println("___Default___");
                query = "SELECT * FROM WEB_EMAIL_BLAST_D_LOP_MLO";
            }

            
        SQL = query ;

        pmap = new PSMap();
        // Mirrors the branch test, so the one placeholder is bound only when the filtered query
        // was chosen.
        if (!lop.trim().equalsIgnoreCase("")) {
            pmap.putVChar(1, lop);
        }

        obj.put("data",ps.getJSONArray(SQL , pmap));
        obj.put("sts_code", cd);
        obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"EDI - Send EDI");
            pmap.putVChar(3,addr);
            
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }else{
                ps.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        return obj.toJSONString();  
    }


    /**
     * Returns LOG_EDI_DETIL rows for the listed containers, newest CRT_TS first, each with its
     * Oracle rowid alongside the columns.
     */
    public static String Edi_Send_Log(String content) {
    
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "Edi_Send_Log";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            String container    = Main.trim(json.get("container"));
            String formattedContainer = formatContainerString(container);

            System.out.println("========= API =========");
            System.out.println("========= Edi Send Log Edi Detil =========");
            System.out.println(container);
            System.out.println("data = " + formattedContainer);
            System.out.println("==================================");


            String query = "";
 
    
             // No container list means an empty query string, the same as in Edi_Send_Agent.
             if (!formattedContainer.trim().equalsIgnoreCase("")) {
                System.out.println("No Container");
                query = 
                "select rowid, A.* from LOG_EDI_DETIL A\n" +
                "WHERE ITEM_NO IN (" + placeholders(splitListValues(formattedContainer).size()) + ")\n" +
                "order by CRT_TS desc";
            }

        
            SQL = query ;

            pmap = new PSMap();
            // Values are bound at positions 1 to n in list order, matching the "IN (?,...)" built
            // from the same split.
            if (!query.isEmpty()) {
                int idx = 1;
                for (String value : splitListValues(formattedContainer)) {
                    pmap.putVChar(idx++, value);
                }
            }

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"EDI - Send EDI");
            pmap.putVChar(3,addr);
            
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }else{
                ps.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        return obj.toJSONString();  
    } 
    

    /**
     * Sets FLG_EDI on every LOG_EDI_DETIL row carrying the given ITEM_KEY, so a key shared by
     * several rows updates them all; there is no ET_LOG entry.
     */
    public static String Edi_Send_Log_Update(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";

        String procName  = "Edi_Send_Log_Update";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            String flg_edi = Main.trim(json.get("flg_edi"));
            String item_key = Main.trim(json.get("item_key"));
            
            System.out.println("flg_edi :" + flg_edi);
            System.out.println("item_key :" + item_key);
        
            System.out.println("Proses Update Flag Edi Detil");
            SQL = "UPDATE LOG_EDI_DETIL \n" +
            "SET FLG_EDI = ? \n"+
            "WHERE ITEM_KEY = ?";

            pmap = new PSMap();
            // The flag is bound as text exactly as sent, after Main.trim.
            pmap.putVChar(1, flg_edi);
            pmap.putVChar(2, item_key);

            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when update data.[ET_ITEM_AGENT]");
                obj.toJSONString();
                System.out.println("obj = "+ obj.toJSONString());
                return obj.toJSONString();
            }else{
                ps.commit();
            }

            obj.put("sts_code",cd);
            obj.put("sts_message","Success Update Flag Edi Detil");
    
        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        System.out.println("obj = "+ obj.toJSONString());
        return obj.toJSONString();
    }

    /**
     * Returns WEB_EMAIL_BLAST_SERVICE rows whose AGENT is in the list, ordered by AGENT, then logs
     * the call.
     */
    public static String Edi_Send_Service(String content) {
    
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "Edi_Send_Service";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            // agent
            String agent    = Main.trim(json.get("agent"));
            // Uses the agent formatter, so ["A1","A2"] becomes 'A1','A2' before splitting.
            String formattedAgent = formatAgentString(agent);

            System.out.println("========= API =========");
            System.out.println("========= Edi Send Service =========");
            System.out.println(agent);
            System.out.println("data = " + formattedAgent);
            System.out.println("==================================");


            String query = "";
 
    
             // A blank agent list leaves query empty, and the empty SQL is passed to getJSONArray.
             if (!formattedAgent.trim().equalsIgnoreCase("")) {
                System.out.println("No Agent");
                query = 
                "select rowid, A.* from WEB_EMAIL_BLAST_SERVICE A\n" +
                "WHERE AGENT IN (" + placeholders(splitListValues(formattedAgent).size()) + ")\n" +
                "order by AGENT ";
            }

            SQL = query ;

            pmap = new PSMap();
            if (!query.isEmpty()) {
                int idx = 1;
                for (String value : splitListValues(formattedAgent)) {
                    pmap.putVChar(idx++, value);
                }
            }

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"EDI - Send EDI");
            pmap.putVChar(3,addr);
            
            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }else{
                ps.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        return obj.toJSONString();  
    } 
    

    /**
     * Stamps LAST_SEND_TIME on the single service row picked by both AGENT and SERVICE. Nothing is
     * logged to ET_LOG.
     */
    public static String Edi_Send_Service_Update(String content, HttpServletRequest request) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";

        String procName  = "Edi_Send_Service_Update";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);

            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));

            String service_email = Main.trim(json.get("service_email"));
            String agent_email = Main.trim(json.get("agent_email"));
            String last_send_time_email = Main.trim(json.get("last_send_time_email"));
            
            System.out.println("service_email :" + service_email);
            System.out.println("agent_email :" + agent_email);
            System.out.println("last_send_time_email :" + last_send_time_email);
        
            System.out.println("Proses Update Flag Edi Detil");
            // last_send_time_email must match 'YYYY-MM-DD HH24:MI:SS.FF' (24-hour time with
            // fractional seconds); the database rejects text in any other layout.
            SQL = "UPDATE WEB_EMAIL_BLAST_SERVICE \n" +
            "SET LAST_SEND_TIME = TO_TIMESTAMP(?, 'YYYY-MM-DD HH24:MI:SS.FF') \n"+
            "WHERE AGENT = ? AND SERVICE = ?";

            pmap = new PSMap();
            // Positions follow the SQL: timestamp for SET, then agent, then service for the two
            // WHERE conditions.
            pmap.putVChar(1, last_send_time_email);
            pmap.putVChar(2, agent_email);
            pmap.putVChar(3, service_email);

            if (!ps.processDML(SQL, pmap )){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when update data.[ET_ITEM_AGENT]");
                obj.toJSONString();
                System.out.println("obj = "+ obj.toJSONString());
                return obj.toJSONString();
            }else{
                ps.commit();
            }

            obj.put("sts_code",cd);
            obj.put("sts_message","Success Update EDI Service ");
    
        } catch (Exception e) {
            e.printStackTrace();
            
            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }
        
        System.out.println("obj = "+ obj.toJSONString());
        return obj.toJSONString();
    }

    /**
     * Lists the distinct container numbers of ITEM rows that arrived within the last ten days. The
     * body is parsed but no field is read, so malformed content still yields E9999.
     */
    public static String SelectContainer(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "SelectContainer";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);


            String data = "";
 
            // A fixed query with no placeholders, hence the empty PSMap; no log row or commit
            // follows.
            SQL =
            "SELECT DISTINCT A.ITEM_NO\n" +
            "FROM ITEM A \n" +
            "WHERE A.ARR_TS BETWEEN SYSDATE - 10 AND SYSDATE";


            pmap = new PSMap();

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


        } catch (Exception e) {
            e.printStackTrace();

            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }

        return obj.toJSONString();
    }

        /**
         * Returns the distinct AGENT values of WEB_EMAIL_BLAST_SERVICE, the same table
         * Edi_Send_Service filters with them.
         */
        public static String SelectAgent(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "SelectAgent";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);


            String data = "";
 
            SQL =
            "SELECT DISTINCT AGENT FROM WEB_EMAIL_BLAST_SERVICE ";

            pmap = new PSMap();

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


        } catch (Exception e) {
            e.printStackTrace();

            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }

        return obj.toJSONString();
    }

    /**
     * Returns VESSEL_DETAILS rows whose actual departure is strictly later than ten days ago and
     * whose visit has no cancellation time.
     */
    public static String SelectVessel(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "" ,whereSQL ="";
        String procName  = "SelectVessel";

        db = (controller.Main.createAndConnectDB());
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);


            String data = "";
 
            // No bound parameters; the window is set by the database clock through sysdate.
            SQL =
            "SELECT * FROM VESSEL_DETAILS vd \n" +
            "WHERE ACT_DEP_TS > sysdate-10 \n" +
            "AND VISIT_CANCELLED_TS IS null";

            pmap = new PSMap();

            obj.put("data",ps.getJSONArray(SQL , pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


        } catch (Exception e) {
            e.printStackTrace();

            cd = "E9999";
            obj.put("sts_code",cd);
            obj.put("sts_message",Commons.getErrorMessage(ps, cd));    
        }finally {
            if(db != null) db.close();
        }

        return obj.toJSONString();
    }
        
}
