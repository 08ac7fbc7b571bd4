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
    
    // Builds the Akhlak award RS/SL report for the requested period and logs the access.
    @SuppressWarnings("unchecked")
    public static String Akhlak_award_rs(String content) {
        // ===============================================
        final JSONObject obj = new JSONObject();
        Database db = null;
        PS ps;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap;
        String procName = "Akhlak_award_rs";
        // ===============================================
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
        // ===============================================
        try {
            pmap = new PSMap();
            final JSONParser parser = new JSONParser();
            final JSONObject request = (JSONObject) parser.parse(content);
            // ===================================================
            final String addr = Main.trim(request.get("ADDR"));
            final String username = Main.trim(request.get("USERNAME"));
            final String tgl1 = Main.trim(request.get("TGL1"));
            final String tgl2 = Main.trim(request.get("TGL2"));
            System.out.println(tgl1);
            System.out.println(tgl2);
            // ===================================================
            System.out.println("==========================================");
            System.out.println("=========== Akhlak Award RS/SL ===========");
            System.out.println("==========================================");
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");
            int imap = 7;
            String query = "";
            
            // Period given as MM/yyyy: query the range between the two months
            if (!tgl1.trim().equalsIgnoreCase("")) {
                // Prefixing "01/" turns the MM/yyyy input into a full date LocalDate can parse,
                // e.g. "03/2024" becomes 2024-03-01 and then "202403". Any other shape throws and
                // ends as E9999. TGL2 must also be filled whenever TGL1 is.
                LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                // A yyyyMM string sorts the same way as the month it names, so a text BETWEEN
                // gives the month range with both ends included.
                String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
                String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
                System.out.println(tanggal1);
                System.out.println(tanggal2);
                query = "SELECT * FROM AKHLAK_AWARD_RS_SL\n" +
                        "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
            }else{
                // No period given: query the current month
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                // Both bounds are the same month, so only rows for the current month match.
                String tanggal = today.format(formatter);
                System.out.println(tanggal);
                query = "SELECT * FROM AKHLAK_AWARD_RS_SL\n" +
                        "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
            }
           
            SQL = query;
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            // ===============================================
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // ===============================================
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Report - Akhlak Award - ARTG");
            pmap.putVChar(3, addr);
            // If the log insert fails, the method returns A0001 without committing, and the report
            // data already placed in obj is still sent back.
            if (ps.processDML(SQL, pmap) == false) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();
            }
            // The commit runs only once the log row has been inserted.
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            // Any failure in parsing, querying or logging replaces the status with E9999.
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The close runs on every path, including the early A0001 return.
            if (db != null) {
                db.close();
            }
        }
        // ===============================================
        return obj.toJSONString();
        // ===============================================
    }
    
}
