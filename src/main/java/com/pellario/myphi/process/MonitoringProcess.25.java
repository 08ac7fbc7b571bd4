package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MonitoringProcess {

    /**
     * Saves the end of a stripping: parses the incoming JSON, validates the pallet count
     * and writes the related cargo, item and audit records.
     */
    public static String SaveEndStripping(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);
        PSMap pmap = new PSMap();
        String billof = "", status = "", remaks = "";
        boolean isTrue=true;

        try {
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String cargo = Main.trim(jSONObject.get("CARGO"));
            String item = Main.trim(jSONObject.get("ITEM"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String val = Main.trim(jSONObject.get("VAL"));
            String block = Main.trim(jSONObject.get("BLOCK"));
            String strippingunits = Main.trim(jSONObject.get("STRIPPINGUNITS"));
            String restunits = Main.trim(jSONObject.get("RESTUNITS"));
            String cheid = Main.trim(jSONObject.get("CHEID"));
            String operator = Main.trim(jSONObject.get("CHEOPER"));
            String pallets = Main.trim(jSONObject.get("PALLETS"));
            String keyvalue = Main.trim(jSONObject.get("KEYVALUE"));
            String name = Main.trim(jSONObject.get("NAMEUSER"));
            billof = Main.trim(jSONObject.get("BILLOF"));
            remaks = Main.trim(jSONObject.get("REMAKS"));
            status = Main.trim(jSONObject.get("STATUS"));
            String stripping_time = Main.trim(jSONObject.get("STRIPPING_TIME"));
            String keterangan = Main.trim(jSONObject.get("KETERANGAN"));
            String kosong = "0";
            String complete = "N";
            String addr = Main.trim(jSONObject.get("ADDR"));
            String SQL = "";

            if (isNumeric(pallets)) {
                System.out.println("Input is a number: " + pallets);
                isTrue = true;
            } else {
                System.out.println("Input is not a number. Please enter a valid number.");
                isTrue = false;
                obj.put("sts_code", "00");
                obj.put("sts_message", "Inputan Pallet harus angka");
                return obj.toJSONString();
            }
            
            if (isTrue) {
                SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND CHARGE_FLG='P' ";
                pmap = new PSMap();
                pmap.putVChar(1, cargo);
                pmap.putVChar(2, keyvalue);
                ArrayList<HashMap> cargo_log = ps.getArrMap(SQL, pmap);
                if (!cargo_log.isEmpty()) {

                    SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND STK_PCH='C'";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    pmap.putVChar(2, keyvalue);
                    cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        SQL = "UPDATE CARGO_LOCATION A SET STK_PCH='H',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND KEYVALUE=? AND ACTIVITY=? ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        pmap.putVChar(3, "PICKUP");
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0003");
                            obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        }
                        ps.commit();
                    }
                    SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND CHARGE_FLG='P' AND UNITS=? AND KEYVALUE =? AND ACTIVITY='PICKUP' ";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    pmap.putVChar(2, strippingunits);
                    pmap.putVChar(3, keyvalue);
                    cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        SQL = "UPDATE CARGO_LOCATION A SET CHARGE_FLG='N',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND UNITS=? AND KEYVALUE =? AND ACTIVITY='PICKUP' ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, strippingunits);
                        pmap.putVChar(3, keyvalue);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0003");
                            obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        }
                        ps.commit();

                        SQL = "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS,ACTIVITY,PALLETS,TALLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE,?,?,?)";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, "C");
                        pmap.putVChar(3, "CFS");
                        pmap.putVChar(4, "Y");
                        pmap.putVChar(5, val);
                        pmap.putVChar(6, block.toUpperCase());
                        pmap.putVChar(7, block.toUpperCase());
                        pmap.putVChar(8, " ");
                        pmap.putVChar(9, keyvalue);
                        pmap.putVChar(10, "Y");
                        pmap.putVChar(11, strippingunits);
                        pmap.putVChar(12, cheid);
                        pmap.putVChar(13, operator);
                        pmap.putVChar(14, "N");
                        pmap.putVChar(15, "PICKPLACE");
                        pmap.putVChar(16, pallets);
                        pmap.putVChar(17, name);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0004");
                            obj.put("sts_message", "Error when insert data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        }
                        ps.commit();

                        SQL = "SELECT 'Y' FROM CARGO_LOCATION_DETAILS WHERE CARGO_KEY =? AND ACTIVITY='PICKPLACE' AND KEYVALUE=?  ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        ArrayList<HashMap> cargo_dtl = ps.getArrMap(SQL, pmap);
                        if (cargo_dtl.isEmpty()) {
                            SQL = "INSERT INTO CARGO_LOCATION_DETAILS (CARGO_KEY, KEYVALUE, ACTIVITY, STATUS, REMARKS,   IMG_PATH, FLG)"
                                    + "VALUES (?,?,?,?,?, "
                                    + "(select IMG_PATH from cfs_upload_file where cfs_key = ? and cargo_key =? and activity= 'PICKPLACE' and create_by =? and rownum=1 ),  ? ) ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            pmap.putVChar(2, keyvalue);
                            pmap.putVChar(3, "PICKPLACE");
                            pmap.putVChar(4, status);
                            pmap.putVChar(5, keterangan.toUpperCase());
                            pmap.putVChar(6, stripping_time);
                            pmap.putVChar(7, cargo);
                            pmap.putVChar(8, username);
                            pmap.putVChar(9, "N");
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0001");
                                obj.put("sts_message", "Error when insert [CARGO_LOCATION_DETAILS]");
                                return obj.toJSONString();
                            }
                            ps.commit();
                        }
                    }

                    SQL = "SELECT 'Y' FROM (  SELECT UNITS_BKG,  ( SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.ACTIVITY='PICKPLACE' AND CHARGE_FLG='N' AND I.CARGO_KEY =A.CARGO_KEY)  STACK_CARGO  FROM CARGO A WHERE CARGO_KEY =?) WHERE (UNITS_BKG = STACK_CARGO) OR (STACK_CARGO >UNITS_BKG)";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        SQL = "UPDATE CARGO A SET PLAN='Y', CPLT_STR='Y',STRIPPED_TS=SYSDATE WHERE CARGO_KEY =? ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0001");
                            obj.put("sts_message", "Error when update data [CARGO]");
                            return obj.toJSONString();
                        }
                        ps.commit();
                    }
                    String kode = "", hari = "", kodehari = "", pass_encrypt = "", no_ba = "";
                    SQL = "SELECT 'Y' FROM ( SELECT SUM(STRIPPING)STRIPPING, SUM(TOTAL_BL)TOTAL_BL FROM ( SELECT CASE WHEN CPLT_STR ='Y' THEN 1 ELSE 0 END STRIPPING, 1 TOTAL_BL FROM CARGO WHERE ITEM_KEY =? ) ) WHERE STRIPPING= TOTAL_BL";
                    pmap = new PSMap();
                    pmap.putVChar(1, item);
                    ArrayList<HashMap> array_data = ps.getArrMap(SQL, pmap);
                    if (!array_data.isEmpty()) {
                        SQL = "UPDATE ITEM_STRIPPING A SET END_STRIPPING=SYSDATE,HIST_FLG='Y' WHERE ITEM_KEY =? ";
                        pmap = new PSMap();
                        pmap.putVChar(1, item);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0003");
                            obj.put("sts_message", "Error when update data [ITEM_STRIPPING]");
                            return obj.toJSONString();
                        }
                        ps.commit();

                        SQL = "SELECT 'Y' FROM BA_CFS_STRIPPING WHERE ITEM_KEY =?";
                        pmap = new PSMap();
                        pmap.putVChar(1, item);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (cargo_log.isEmpty()) {
                            new ArrayList<>();
                            SQL = "SELECT E_COKLIT.NEXTVAL KODE,TO_CHAR(SYSDATE,'yyyymmddhh24miss') HARI, 'CFS/'|| TO_CHAR(BA_STRIPPING.NEXTVAL,'fm00000')||'/COMP-STRIP/'||TO_CHAR(SYSDATE,'DD/MM')||'/TPSM' NO_BA FROM DUAL";
                            pmap = new PSMap();
                            ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
                            while (!ArrMap.isEmpty()) {
                                HashMap hmData = ArrMap.get(0);
                                kode = Main.trim(hmData.get("KODE"));
                                hari = Main.trim(hmData.get("HARI"));
                                no_ba = Main.trim(hmData.get("NO_BA"));
                                ArrMap.remove(0);
                            }

                            kodehari = kode + hari;

                            try {
                                pass_encrypt = Commons.encrypt(kodehari, "<ENCRYPTION_KEY>");
                            } catch (Exception ex) {
                                Logger.getLogger(Commons.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            complete = "Y";

                            SQL = " INSERT INTO BA_CFS_STRIPPING (ITEM_KEY, ITEM_NO,NO_BA, POSITION,CREATE_BY, FULL_NAME,QRCODE )VALUES(?,(select item_no from item where ITEM_KEY =?),?,?,?,?,?)";
                            pmap = new PSMap();
                            pmap.putVChar(1, item);
                            pmap.putVChar(2, item);
                            pmap.putVChar(3, no_ba);
                            pmap.putVChar(4, "TALLY");
                            pmap.putVChar(5, username);
                            pmap.putVChar(6, name);
                            pmap.putVChar(7, pass_encrypt);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when insert data [BA_CFS_STRIPPING]");
                                return obj.toJSONString();
                            }
                            ps.commit();
                        }
                    }
                }
            }

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Stripping - Save Pick Place");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            ps.commit();

            if (complete.trim().equalsIgnoreCase("Y")) {
                obj.put("sts_code", "00");
                obj.put("sts_message", "Suceess COMPLETE STRIPPING");
            } else {
                obj.put("sts_code", "00");
                obj.put("sts_message", "Suceess place " + billof + " Status " + status + " " + remaks);
            }

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }
}
