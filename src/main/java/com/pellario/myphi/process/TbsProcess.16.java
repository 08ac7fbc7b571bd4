package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {

     /**
      * Returns the I/FCL delivery time slots under "data", limited by the TGL1 date when one is
      * given, and logs the call to ET_LOG.
      */
     static public String TbsDeliverySelect(String content){
         JSONObject obj = new JSONObject();
         Database db=null;
          String cd="00";
          String SQL="";
          String whereSQL="";
          String procName="TbsDeliverySelect";
         db = Main.createAndConnectDB();
         PS ps = new PS(db, true);
         ps.setShowSQL(true);
         try{
              PSMap pmap = new PSMap();
              JSONParser parser = new JSONParser();   
              
              //Get Input Data
              JSONObject jo = (JSONObject) parser.parse(content);
              String addr         = Main.trim(jo.get("ADDR"));    
              String username     = Main.trim(jo.get("USERNAME"));
              String tgl1     = Main.trim(jo.get("TGL1"));
              System.out.println("=============================================");
              System.out.println("============ Tbs Delivery Select ============");
              
              System.out.println("Tanggal = "+ tgl1);
              System.out.println("=============================================");
            
             //for where begin here
             int imap = 7;
             String strselect="";
            
             // An empty TGL1 selects the query without placeholders.
             boolean hasDate = !tgl1.trim().equalsIgnoreCase("");
             if (hasDate) {
              // Both placeholders take TGL1 as DD/MM/YYYY. When it equals today, only slots that
              // pass the until_time check against the current hh24mi time remain. Any other date
              // returns every I/FCL slot.
              strselect =
             "SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"+
             "FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"+
             "FROM ctvbs_time a\n"+
             "WHERE oi = 'I' AND FEL = 'FCL') a\n"+
            "WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"+
            "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"+
            "TO_CHAR (SYSDATE, 'hh24mi'))\n"+
            "OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n"+
            "ORDER BY TIME_ID";
             } else {
              // TRUNC(SYSDATE) = TRUNC(SYSDATE) is always true and the OR branch is always false.
              // So without a date this keeps only the rows the date query keeps for today.
              strselect =
             "SELECT TIME_ID,\n"+
             "START_TIME,\n"+
             "UNTIL_TIME\n"+
             "FROM (SELECT \n"+
             "TIME_ID,\n"+
             "START_TIME,\n"+
             "UNTIL_TIME\n"+
             "FROM ctvbs_time a\n"+
             "WHERE oi = 'I' AND FEL = 'FCL') a\n"+
            "WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"+
            "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"+
            "TO_CHAR (SYSDATE, 'hh24mi'))\n"+
            "OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"+
            "ORDER BY TIME_ID";
             }
             //for where end here
             
              SQL = strselect;
              
              pmap = new PSMap();
              // Only the date query has placeholders, so the other query runs with an empty map.
              if (hasDate) {
                  // the date is bound as a parameter, not pasted into the SQL
                  pmap.putVChar(1, tgl1);
                  pmap.putVChar(2, tgl1);
              }
              obj.put("data", ps.getJSONArray(SQL, pmap));
              obj.put("sts_code", cd);
              obj.put("sts_message", "Suceess Add Data!");
            
             // ====================================================================
             //  Log Transaction
             // ====================================================================
              SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
                  
              pmap = new PSMap();
              pmap.putVChar(1, username);
              // All three methods log under the same PROGRAM name, so ET_LOG rows do not tell them
              // apart.
              pmap.putVChar(2, "TBS - Delivery");
              pmap.putVChar(3, addr);
              // sts_code is already "00" here. A failed log insert overwrites it with A0001 but
              // leaves the fetched data in the reply.
              if(ps.processDML(SQL, pmap) == false) {
                  cd = "A0001";
                  obj.put("sts_code", cd);
                  obj.put("sts_message","Error when insert [CFS_LOG]");
                  return obj.toJSONString();
              }
              ps.commit();
              //End Log Transaction
         } catch (Exception e){
              //Get message from error
              e.printStackTrace();
              // Any failure ends here with E9999 and a message looked up through ps, including
              // content that does not parse or is not a JSON object.
              cd = "E9999";
              obj.put("sts_code", cd);
              obj.put("sts_message", Commons.getErrorMessage(ps, cd));
              
               return obj.toJSONString();
          }finally{
              // Runs for every return above, including the early error returns.
              if (db!=null) db.close();
          }        
          return obj.toJSONString();
     }    
     
     /**
      * Returns the descr of the TBS/DLV rows in SYS_CODES_LOCAL under "data" and logs the call to
      * ET_LOG.
      */
     static public String TbsDeliveryColor(String content){
         JSONObject obj = new JSONObject();
         Database db=null;
          String cd="00";
          String SQL="";
          String whereSQL="";
          String procName="TbsDeliveryColor";
         db = Main.createAndConnectDB();
         PS ps = new PS(db, true);
         ps.setShowSQL(true);
         try{
              PSMap pmap = new PSMap();
              JSONParser parser = new JSONParser();   
              
              //Get Input Data
              JSONObject jo = (JSONObject) parser.parse(content);
              String addr         = Main.trim(jo.get("ADDR"));    
              String username     = Main.trim(jo.get("USERNAME"));
              System.out.println("=============================================");
              System.out.println("============ Tbs Delivery Color ============");
              
              System.out.println("=============================================");
            
             SQL = "select descr from SYS_CODES_LOCAL \n" +
                        "where code_tp='TBS' and code_ref='DLV'";
              
              pmap = new PSMap();
              obj.put("data", ps.getJSONArray(SQL, pmap));
              obj.put("sts_code", cd);
              obj.put("sts_message", "Suceess Add Data!");
            
             // ====================================================================
             //  Log Transaction
             // ====================================================================
              SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
                  
              pmap = new PSMap();
              pmap.putVChar(1, username);
              pmap.putVChar(2, "TBS - Delivery");
              pmap.putVChar(3, addr);
              if(ps.processDML(SQL, pmap) == false) {
                  cd = "A0001";
                  obj.put("sts_code", cd);
                  obj.put("sts_message","Error when insert [CFS_LOG]");
                  return obj.toJSONString();
              }
              ps.commit();
              //End Log Transaction
         } catch (Exception e){
              //Get message from error
              e.printStackTrace();
              cd = "E9999";
              obj.put("sts_code", cd);
              obj.put("sts_message", Commons.getErrorMessage(ps, cd));
              
               return obj.toJSONString();
          }finally{
              if (db!=null) db.close();
          }        
          return obj.toJSONString();
     }    
    
      /**
       * Replaces the stored TBS/DLV color with the COLOR value from the request and logs the call
       * to ET_LOG.
       */
      static public String TbsDeliveryColorEdit(String content){
         JSONObject obj = new JSONObject();
         Database db=null;
          String cd="00";
          String SQL="";
          String whereSQL="";
          String procName="TbsDeliveryColorEdit";
         db = Main.createAndConnectDB();
         PS ps = new PS(db, true);
         ps.setShowSQL(true);
         try{
              PSMap pmap = new PSMap();
              JSONParser parser = new JSONParser();   
              
              //Get Input Data
              JSONObject jo = (JSONObject) parser.parse(content);
              String addr         = Main.trim(jo.get("ADDR"));    
              String username     = Main.trim(jo.get("USERNAME"));
              System.out.println("=============================================");
              System.out.println("========== Tbs Delivery Color Edit ==========");
              System.out.println("=============================================");
              String COLOR   = Main.trim(jo.get("COLOR"));
              System.out.println("COLOR Update = "+ COLOR);
              
               //Delete if exist
             System.out.println("Proses Delete =========");
                   // Removes every TBS/DLV row and commits before the insert below. After a full
                   // run exactly one row holds the color, but the delete stands even if the insert
                   // then fails.
                   SQL = "DELETE from SYS_CODES_LOCAL \n" +
                        "where code_tp='TBS' and code_ref='DLV'";
                  
                   pmap = new PSMap();
                   
                   if (ps.processDML(SQL, pmap) == false) {
                         cd = "A0001";
                         obj.put("sts_code", cd);
                         obj.put("sts_message","Error when Update [TBS - Delivery]");
                         return obj.toJSONString();
                        }
                   
                   ps.commit();
                   System.out.println("Delete berhasil =========");
                   System.out.println("Proses Insert  =========");  
              //Create and write selected data
                  SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" +
                        "VALUES ('TBS', 'DLV', ?, Sysdate, 'ADMIN')";
                    
                   // UPD_BY is fixed to 'ADMIN'. The caller's USERNAME is recorded only in ET_LOG.
                   pmap = new PSMap();
                   pmap.putVChar(1, COLOR);
                   
                   // No commit follows this insert directly. The only later commit in this method
                   // is the one after the log entry.
                   if (ps.processDML(SQL, pmap) == false) {
                         cd = "A0001";
                         obj.put("sts_code", cd);
                         obj.put("sts_message","Error when insert [TBS - Delivery]");
                         return obj.toJSONString();
                        }
                   System.out.println("Insert berhasil =========");
                   System.out.println("==========================");
            
             // ====================================================================
             //  Log Transaction
             // ====================================================================
              SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
                  
              pmap = new PSMap();
              pmap.putVChar(1, username);
              pmap.putVChar(2, "TBS - Delivery");
              pmap.putVChar(3, addr);
              if(ps.processDML(SQL, pmap) == false) {
                  cd = "A0001";
                  obj.put("sts_code", cd);
                  obj.put("sts_message","Error when insert [CFS_LOG]");
                  return obj.toJSONString();
              }
              ps.commit();
              //End Log Transaction
         } catch (Exception e){
              //Get message from error
              e.printStackTrace();
              cd = "E9999";
              obj.put("sts_code", cd);
              obj.put("sts_message", Commons.getErrorMessage(ps, cd));
              
               return obj.toJSONString();
          }finally{
              if (db!=null) db.close();
          }        
          return obj.toJSONString();
     }
}
