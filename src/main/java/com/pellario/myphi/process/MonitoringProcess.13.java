package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each entry point takes a JSON request text, opens its own database connection, applies a guarded
 * update and its log rows, closes the connection and answers with a JSON object holding sts_code
 * and sts_message.
 */
public class MonitoringProcess {

    @SuppressWarnings({"unchecked", "finally"})
    public static String ParkingException(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "ParkingException";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            // Text that is not a JSON object fails here with a parse or cast exception, which the
            // catch turns into E9999.
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String rfid = Main.trim(jSONObject.get("RFID"));
            String flg = "";
            String nama_tkbm = "";

            System.out.println("item_key :" + item_key);
            System.out.println("order_no :" + rfid);

            // NVL(MAX('Y'),'N') always yields exactly one row. It is 'Y' when at least one buffer
            // row matches and 'N' when none does, because MAX over zero rows is NULL; two matching
            // rows still give a single 'Y'. Single quotes in the RFID are doubled so the value
            // stays inside the literal, e.g. A'1 becomes A''1.
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM CTPRE_BUFFER WHERE ID_RFID='" + rfid.trim().replace("'", "''") + "' AND IS_PRIORITY='N' ";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");

                // This uses the same IS_PRIORITY='N' filter as the check, so a row already raised
                // to priority is left alone. A repeated call finds nothing to update but still
                // logs and reports success.
                SQL = "UPDATE CTPRE_BUFFER SET IS_PRIORITY='Y',IS_ACTIVE='Y',CALLED_TIME=0  WHERE ID_RFID =? AND IS_PRIORITY='N' ";
                pmap = new PSMap();
                pmap.putVChar(1, rfid.trim());
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [EXCEPTION]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            // Success is set before logging, and a failed log insert overwrites it with A0001.
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            // The update is committed before this insert, so if writing ET_LOG fails the caller
            // gets A0001 while the update stays applied.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Parking Exception");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The early A0001 returns also pass through here, so the connection is closed on every
            // path that entered the try.
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    @SuppressWarnings({"unchecked", "finally"})
    public static String ParkingAksi(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "ParkingAksi";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String rfid = Main.trim(jSONObject.get("RFID"));
            String flgdata = Main.trim(jSONObject.get("FLG"));
            String keterangan = "";
            String flg = "";

            if (flgdata.trim().equalsIgnoreCase("N")) {
                keterangan = "Non Aktif";
            } else {
                keterangan = "Aktif";
            }

            System.out.println("item_key :" + item_key);
            System.out.println("order_no :" + rfid);

            // There is no IS_PRIORITY filter here, so any buffer row for the RFID counts.
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM CTPRE_BUFFER WHERE ID_RFID='" + rfid.trim().replace("'", "''") + "' ";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");
                // Only FLG equal to N, ignoring case and surrounding spaces, deactivates; any
                // other value activates.
                if (flgdata.trim().equalsIgnoreCase("N")) {
                    SQL = "UPDATE CTPRE_BUFFER SET IS_ACTIVE='N',CALLED_TIME=0  WHERE ID_RFID =?  ";
                } else {
                    // Activation also sets IN_PARK_TS to the database's current time, so each
                    // re-activation restamps it.
                    SQL = "UPDATE CTPRE_BUFFER SET IS_ACTIVE='Y', IN_PARK_TS=SYSDATE,CALLED_TIME=0  WHERE ID_RFID =?  ";
                }

                pmap = new PSMap();
                pmap.putVChar(1, rfid.trim());
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [EXCEPTION]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Parking Exception");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    @SuppressWarnings({"unchecked", "finally"})
    public static String BlockAksi(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "ParkingAksi";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String block = Main.trim(jSONObject.get("BLOCK"));
            String flgdata = Main.trim(jSONObject.get("FLG"));
            String keterangan = "";
            String flg = "";

            if (flgdata.trim().equalsIgnoreCase("N")) {
                keterangan = "Non Aktif";
            } else {
                keterangan = "Aktif";
            }

            System.out.println("order_no :" + block);

            SQL = "  SELECT NVL(MAX('Y'),'N')FROM TPKS_MAPPING_LAYOUT WHERE NEW_BLOCK='" + block.replace("'", "''") + "'";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");
                // The flag is inverted here. FLG N closes the block with CLOSE_YN='Y', and any
                // other value reopens it with CLOSE_YN='N'.
                if (flgdata.trim().equalsIgnoreCase("N")) {
                    SQL = "UPDATE TPKS_MAPPING_LAYOUT SET CLOSE_YN='Y'  WHERE NEW_BLOCK =?  ";
                } else {
                    SQL = "UPDATE TPKS_MAPPING_LAYOUT SET CLOSE_YN='N' WHERE NEW_BLOCK =?  ";
                }

                pmap = new PSMap();
                pmap.putVChar(1, block.trim());
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [EXCEPTION]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Parking Exception");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

    @SuppressWarnings({"unchecked", "finally"})
    public static String EndAnvragh(String content) {
        JSONObject obj = new JSONObject();
        JSONParser parser;
        JSONObject jSONObject;
        Database db = null;
        PS ps;
        PSMap pmap;
        String cd = "00";
        String SQL = "";

        int imap = 0;

        String whereSQL = "";
        String procName = "EndAnvragh";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);

        try {

            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String item_key = Main.trim(jSONObject.get("ITEMKEY"));
            String order_no = Main.trim(jSONObject.get("ORDERNO"));
            String kegiatan = Main.trim(jSONObject.get("KEGIATAN"));
            String pemeriksaan = Main.trim(jSONObject.get("PEMERIKSAAN"));
            String remarks = Main.trim(jSONObject.get("REMARKS"));
            String flg = "";
            String nama_tkbm = "";

            System.out.println("item_key :" + item_key);
            System.out.println("order_no :" + order_no);
            System.out.println("kegiatan :" + kegiatan);
            System.out.println("pemeriksaan :" + pemeriksaan);
            System.out.println("remarks :" + remarks);

            // This matches only an open activity for this container and order: started and not yet
            // ended. Once END_DATE is set, a repeat call finds nothing and updates nothing. Quotes
            // in both keys are doubled to stay inside their literals.
            SQL = "  SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY ='" + item_key.replace("'", "''") + "' AND START_DATE IS NOT NULL AND END_DATE IS NULL AND ORDER_NO='"+order_no.replace("'", "''")+"'";
            flg = ps.getString(SQL);
            System.out.println("flg:" + flg);

            if (flg.trim().equalsIgnoreCase("Y")) {

                System.out.println("Update");

                // Bind order must follow the placeholders: REMARK, ACTIVITY, INSPECTION, then the
                // container key and order number. Remarks are stored upper-cased.
                SQL = "UPDATE ET_TKBM_CONTAINER SET END_DATE=SYSDATE,REMARK=?,ACTIVITY =?,INSPECTION=?  WHERE CONTAINER_KEY =? AND START_DATE IS NOT NULL AND END_DATE IS NULL AND ORDER_NO=? ";
                pmap = new PSMap();
                pmap.putVChar(1, remarks.toUpperCase());
                pmap.putVChar(2, kegiatan.trim());
                pmap.putVChar(3, pemeriksaan);
                pmap.putVChar(4, item_key);
                pmap.putVChar(5, order_no);
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when Update [END KEGIATAN]");
                    return obj.toJSONString();
                }
                ps.commit();

                // The container log row is written only when an open activity was just closed.
                // ET_LOG below is written on every path that gets this far.
                SQL = "INSERT INTO ET_TKBM_CONTAINER_LOG (CONTAINER_KEY, ORDER_NO, ACTIVITY, USERID) VALUES (?,?,?,?) ";
                pmap = new PSMap();
                pmap.putVChar(1, item_key);
                pmap.putVChar(2, order_no);
                pmap.putVChar(3, kegiatan);
                pmap.putVChar(4, username);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER_LOG]");
                    return obj.toJSONString();
                }
                ps.commit();

            }

            imap = 7;

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Update Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            // For example, item key C1 and user U1 give Finish Anvragh C1 : U1.
            pmap.putVChar(2, "Finish Anvragh " + item_key + " : " + username);
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Always answer with the JSON status, even when an error escapes the handling above
            return obj.toJSONString();
        }
    }

}
