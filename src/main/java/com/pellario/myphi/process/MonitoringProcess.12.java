package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static handlers that add, confirm, delete, start and cancel anvragh
 * records, writing their results to the database and returning JSON responses.
 */
public class MonitoringProcess {

    public static String AddAnvraghList(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "AddAnvraghList";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String namauser = Main.trim(jSONObject.get("NAMAUSER"));
            String ketua = Main.trim(jSONObject.get("STATUS"));
            String itemkey = Main.trim(jSONObject.get("ITEMKEY"));
            String orderno = Main.trim(jSONObject.get("ORDERNO"));
            String order_no = "";
            String flg = "";
            String nama_tkbm = "";
            String nomer_spk = "";
            
            System.out.println("ketua :"+ketua);
            System.out.println("itemkey :"+itemkey);
            System.out.println("orderno :"+orderno);
            System.out.println("namauser :"+namauser);
            
            int total =0;
            JSONArray arr = (JSONArray)parser.parse(Main.trim(jSONObject.get("APPROVAL")));
            System.out.println("jumlah "+arr.size());

            for (int x =0;x<arr.size();x++){
       
                total ++;
                System.out.println("total "+total);

                JSONObject data_obj = (JSONObject) arr.get(x);

                String tkbm_id = (String) ((String)data_obj.get("itemkey"));
                System.out.println("item_key :"+tkbm_id);
           
                
                SQL = "SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                    + " WHERE CONTAINER_KEY ='"+quoteLiteral(itemkey)+"' AND ORDER_NO='"+quoteLiteral(orderno)+"' AND TKBM_ID ='"+quoteLiteral(tkbm_id)+"' ";
                flg = ps.getString(SQL);
                System.out.println("flg:"+flg);  
                
                if(flg.trim().equalsIgnoreCase("N")){
                
                    System.out.println("insert");
                    
                    SQL = "INSERT INTO ET_TKBM_CONTAINER_LIST "
                            + " (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, GROUP_ID, PARENT_ID, CREATE_BY, CREATE_DATE) "
                            + " SELECT  ? CONTAINER_KEY, ? ORDER_NO, TKBM_ID, FULL_NAME, GROUP_ID, PARENT_ID, ? CREATE_BY, SYSDATE CREATE_DATE "
                            + " FROM ET_TKBM_MASTER "
                            + " WHERE  trim(TKBM_ID) = trim(?) ";
                    pmap = new PSMap();
                    pmap.putVChar(1, itemkey);
                    pmap.putVChar(2, orderno);
                    pmap.putVChar(3, username);
                    pmap.putVChar(4, (String) tkbm_id);


                    if (!ps.processDML(SQL, pmap)){

                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LIST]");

                    }
                
                    ps.commit();
                    
                }
            }
            
            int imap=7;
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Approved Ketua Regu "+nama_tkbm.trim()+" Total "+total+" Box");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    public static String ConfirmAnggotaAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String group_id = "";
        String procName = "ConfirmAnggotaAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String anggota = Main.trim(jSONObject.get("ANGGOTA"));
            String ketua = Main.trim(jSONObject.get("KETUA"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("anggota :"+anggota);
            System.out.println("ketua :"+ketua);
            
            SQL = " SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                        + " WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND ORDER_NO='"+quoteLiteral(order_no)+"' AND TKBM_ID ='"+quoteLiteral(anggota)+"'";
                flg = ps.getString(SQL);  
            
             System.out.println("flg:"+flg);
             
             SQL = "SELECT FULL_NAME FROM ET_TKBM_MASTER WHERE TKBM_ID ='"+quoteLiteral(anggota)+"'";
             nama_tkbm = ps.getString(SQL);
             System.out.println("flg:"+flg);
             
             SQL = "SELECT GROUP_ID FROM ET_TKBM_MASTER WHERE TKBM_ID ='"+quoteLiteral(anggota)+"'";
             group_id = ps.getString(SQL);
             System.out.println("flg:"+flg);
             
             if(flg.trim().equalsIgnoreCase("N")){
                 
                 System.out.println("insert");
                 
                 SQL = "INSERT INTO ET_TKBM_CONTAINER_LIST "
                     + " (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, GROUP_ID, PARENT_ID, CREATE_BY, CREATE_DATE)"
                     + "VALUES (?,?,?,?,?,?,?,SYSDATE) ";
                 pmap = new PSMap();
                 
                 int imap=0;
                 pmap.putVChar(++imap, item_key);
                 pmap.putVChar(++imap, order_no);
                 pmap.putVChar(++imap, anggota);
                 pmap.putVChar(++imap, nama_tkbm);
                 pmap.putVChar(++imap, group_id);
                 pmap.putVChar(++imap, ketua);
                 pmap.putVChar(++imap, username);
                 
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LIST]");

                    return obj.toJSONString();
                 }
                 
                ps.commit();
                
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Anvragh Add Anggota");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }
    
    public static String DeletedAnggotaAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "DeletedAnggotaAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String anggota = Main.trim(jSONObject.get("ANGGOTA"));
            String ketua = Main.trim(jSONObject.get("KETUA"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("anggota :"+anggota);
            System.out.println("ketua :"+ketua);
            
            SQL = " SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                        + " WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND ORDER_NO='"+quoteLiteral(order_no)+"' "
                        + "AND TKBM_ID ='"+quoteLiteral(anggota)+"'";
                flg = ps.getString(SQL);  
            
             System.out.println("flg:"+flg);
             
             
             if(flg.trim().equalsIgnoreCase("Y")){
                 
                 System.out.println("insert");
                 
                 SQL = "DELETE ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY=? AND TKBM_ID=? AND  ORDER_NO=? ";
                 pmap = new PSMap();
                 pmap.putVChar(1, item_key);
                 pmap.putVChar(2, anggota);
                 pmap.putVChar(3, order_no);
                 
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when deleted [ET_TKBM_CONTAINER_LIST]");

                    return obj.toJSONString();
                 }
                 
                ps.commit();
                
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess deleted Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Anvragh Deleted Anggota");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }
    
    public static String StartAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "StartAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("item_key :"+item_key);
            System.out.println("order_no :"+order_no);
            
           
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER "
                        + "WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND START_DATE IS NULL "
                        + "AND END_DATE IS NULL AND ORDER_NO='"+quoteLiteral(order_no)+"'";
                flg = ps.getString(SQL);
            
             System.out.println("flg:"+flg);
             
             if(flg.trim().equalsIgnoreCase("Y")){
                 
                 System.out.println("Update");
                 
                 SQL = "UPDATE ET_TKBM_CONTAINER SET START_DATE=SYSDATE  "
                         + "WHERE CONTAINER_KEY =? "
                         + "AND START_DATE IS NULL AND END_DATE IS NULL AND ORDER_NO=? ";
                 pmap = new PSMap();
                 pmap.putVChar(1, item_key);
                 pmap.putVChar(2, order_no);
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [START KEGIAATAN]");

                    return obj.toJSONString();
                 }
                 ps.commit();  
                 
                 SQL = "INSERT INTO ET_TKBM_CONTAINER_LOG "
                         + "(CONTAINER_KEY, ORDER_NO, ACTIVITY, USERID) "
                         + "VALUES (?,?,?,?) ";
                 pmap = new PSMap();
                 int imap=0;
                 pmap.putVChar(++imap, item_key);
                 pmap.putVChar(++imap, order_no);
                 pmap.putVChar(++imap, "START");
                 pmap.putVChar(++imap, username);
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LOG]");

                    return obj.toJSONString();
                 }
                 
                ps.commit();
                
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Start Anvragh");
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }
    
    public static String BatalAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        PSMap pmap = null;
        JSONParser parser = null;
        String SQL = "";
        String whereSQL = "";
        String procName = "BatalAnvragh";

        db = Main.createAndConnectDB();

        PS ps = new PS(db, true);
        
        ps.setShowSQL(true);

        try{
            // ----------------- Parse JSON Data ---------------------
            pmap = new PSMap();

            parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String flg = "";
            String nama_tkbm = "";
            
            System.out.println("item_key :"+item_key);
            System.out.println("order_no :"+order_no);
            
           
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER "
                        + "WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND START_DATE IS NULL "
                        + "AND END_DATE IS NULL AND ORDER_NO='"+quoteLiteral(order_no)+"' "
                        + "AND START_DATE IS NULL ";
                flg = ps.getString(SQL);
            
             System.out.println("flg:"+flg);
             
             if(flg.trim().equalsIgnoreCase("Y")){
                 
                 System.out.println("Update");
                 
                 SQL = "DELETE ET_TKBM_CONTAINER "
                         + "WHERE CONTAINER_KEY =? "
                         + "AND START_DATE IS NULL AND END_DATE IS NULL AND ORDER_NO=? ";
                 pmap = new PSMap();
                 pmap.putVChar(1, item_key);
                 pmap.putVChar(2, order_no);
                 if (!ps.processDML(SQL, pmap)){

                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Delete [ET_TKBM_CONTAINER]");

                    return obj.toJSONString();
                 }
                 
                 ps.commit();
                 
                 SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER_LIST "
                        + "WHERE CONTAINER_KEY ='"+quoteLiteral(item_key)+"' AND  ORDER_NO='"+quoteLiteral(order_no)+"' ";
                flg = ps.getString(SQL);
               
                 System.out.println("flg:"+flg);
                 
                 if(flg.trim().equalsIgnoreCase("Y")){
                     
                     SQL = "DELETE ET_TKBM_CONTAINER_LIST "
                        + "WHERE CONTAINER_KEY =? AND ORDER_NO=? ";
                     pmap = new PSMap();
                     pmap.putVChar(1, item_key);
                     pmap.putVChar(2, order_no);
                     
                     if (!ps.processDML(SQL, pmap)){

                        obj.put("sts_code", "A0001");
                        obj.put("sts_message", "Error when delete [ET_TKBM_CONTAINER_LIST]");

                        return obj.toJSONString();
                     }
                     
                     ps.commit();
                 }
                 
             } 
             
            int imap=7;
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Delete Data!"); 
            
            // ----------------- Insert into ET_LOG ---------------------
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                     + "VALUES (?,?,?) ";

            pmap = new PSMap();
            imap=0;
            pmap.putVChar(++imap, username);
            pmap.putVChar(++imap, "Delete Anvragh "+item_key);
            pmap.putVChar(++imap, addr);
            if (!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");

                return obj.toJSONString();
            }

            ps.commit();


        } catch (Exception ex) {

            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));

        } finally {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    private static String quoteLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}
