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

    public static String Akhlak_award_artg(String content) {
        
        //OUT
        JSONObject obj = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Akhlak_award_artg";
        
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try {
            PSMap pmap = new PSMap();
            
            //INPUT
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);    
            String addr     = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1         = Main.trim(jSONObject.get("TGL1"));
            String tgl2         = Main.trim(jSONObject.get("TGL2"));
            
            System.out.println(tgl1);
            System.out.println(tgl2);
                
                    System.out.println("==========================================");
                    System.out.println("============ Akhlak Award ARTG ===========");
                    System.out.println("==========================================");
                    System.out.println(tgl1);
                    System.out.println(tgl2);
                    System.out.println("==========================================");
                    int imap = 7;
                    String query = "";
                    
                      // When TGL1 is blank, the report covers only the current month and TGL2 is
                      // ignored. When TGL1 is set, TGL2 must also be a valid MM/yyyy value,
                      // otherwise parsing throws and the reply is E9999.
                      if(!tgl1.trim().equalsIgnoreCase("")){
                            // Input periods come as MM/yyyy
                            LocalDate date1 = LocalDate.parse("01"+"/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                            LocalDate date2 = LocalDate.parse("01"+"/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                            // For example, "03/2024" becomes "01/03/2024" and then "202403". The
                            // yyyyMM text sorts in the same order as the dates, so BETWEEN on the
                            // quoted values selects whole months, both ends included.
                            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
                            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
                            System.out.println(tanggal1);
                            System.out.println(tanggal2);
                            
                        query = "SELECT * FROM AKHLAK_AWARD_ARTG aaa\n" +
                                "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' " +
                                "ORDER BY PERIODE";
                        
                      } else {
                          //==== Tanggal Sekarang ====
                          LocalDate today = LocalDate.now();
                          //==== Format Tanggal ====
                          DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                          //==== Proses Convert Tanggal ====
                          String tanggal = today.format(formatter);
                          System.out.println(tanggal);
                          
                        // Both bounds are the same month, so only that period is matched.
                        query = "SELECT * FROM AKHLAK_AWARD_ARTG aaa\n" +
                                "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
                      }
                    
                    
                    SQL = query;
                    pmap = new PSMap();
                    obj.put("data",ps.getJSONArray(SQL, pmap));
               
            //INSERT LOG
            obj.put("sts_code",cd);
            obj.put("sts_message","Suceess Add Data!");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2,"Report - Akhlak Award - ARTG");
            pmap.putVChar(3, addr);
            if(!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();
            }
            // The commit runs only after the log row is written.
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null)db.close();
            // Returning inside finally means every path, including the early return on a failed
            // log insert, closes the connection first. Any exception thrown in the try block never
            // reaches the caller.
            return obj.toJSONString();
        }
    }

}
