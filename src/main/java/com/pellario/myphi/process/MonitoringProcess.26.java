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

    public static String SaveEndDelivery(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String remarks = "";
        String procName = "SaveEndDelivery";
        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String cargo = Main.trim(jSONObject.get("CARGO"));
            String item = Main.trim(jSONObject.get("ITEM"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String namauser = Main.trim(jSONObject.get("NAMEUSER"));
            String truck = Main.trim(jSONObject.get("TRUCK"));
            String pallet = Main.trim(jSONObject.get("PALLETS"));
            String strippingunits = Main.trim(jSONObject.get("STRIPPINGUNITS"));
            String restunits = Main.trim(jSONObject.get("RESTUNITS"));
            String cheid = Main.trim(jSONObject.get("CHEID"));
            String operator = Main.trim(jSONObject.get("CHEOPER"));
            String joborder = Main.trim(jSONObject.get("JOBORDER"));
            String keyvalue = Main.trim(jSONObject.get("KEYVALUE"));
            String stripping_time = Main.trim(jSONObject.get("STRIPPING_TIME"));
            String remaksdtl = Main.trim(jSONObject.get("REMAKS"));
            String status = Main.trim(jSONObject.get("STATUS"));
            String kosong = "0";
            boolean isTrue = true;
            if (!isNumeric(pallet)) {
                System.out.println("Input is not a number. Please enter a valid number.");
                isTrue = false;
                obj.put("sts_code", "00");
                obj.put("sts_message", "Inputan Pallet harus angka");
                return obj.toJSONString();
            } else {
                System.out.println("Input is a number: " + pallet);

                if (isTrue == true) {
                    //cek cargo PICKUPDEL dengan CHARGE_FLG P
                    SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND CHARGE_FLG='P'  AND ACTIVITY='PICKUPDEL' ";
                    pmap = new PSMap();
                    pmap.putVChar(1, cargo);
                    pmap.putVChar(2, keyvalue);
                    ArrayList<HashMap> cargo_log = ps.getArrMap(SQL, pmap);
                    if (!cargo_log.isEmpty()) {
                        // locations already stacked (STK_PCH 'C') are marked 'H'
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
                            pmap.putVChar(3, "PICKUPDEL");
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                        }
                        SQL = "SELECT 'Y' FROM CARGO_LOCATION WHERE CARGO_KEY =? AND KEYVALUE =? AND CHARGE_FLG='P' AND UNITS=? AND ACTIVITY='PICKUPDEL' ";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        pmap.putVChar(3, strippingunits);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (!cargo_log.isEmpty()) {
                            SQL = "UPDATE CARGO_LOCATION A SET CHARGE_FLG='N',UPD_TS=SYSDATE WHERE CARGO_KEY =? AND UNITS=? AND KEYVALUE =?  AND ACTIVITY='PICKUPDEL' ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            pmap.putVChar(2, strippingunits);
                            pmap.putVChar(3, keyvalue);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when update data [CARGO_LOCATION]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                        }

                        // insert cargo location
                        SQL = "INSERT INTO CARGO_LOCATION (CARGO_KEY, STK_PCH, STK_REF, STK_CLASS, STACK, X, Y, Z, KEYVALUE, KEY_IND, UNITS, CHE_ID, CHE_OPER, CRT_TS, CHARGE_FLG, UPD_TS,ACTIVITY,PALLETS, TALLY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE,?,?,?)";
                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, "C");
                        pmap.putVChar(3, truck);
                        pmap.putVChar(4, "T");
                        pmap.putVChar(5, " ");
                        pmap.putVChar(6, " ");
                        pmap.putVChar(7, " ");
                        pmap.putVChar(8, " ");
                        pmap.putVChar(9, keyvalue);
                        pmap.putVChar(10, "Y");
                        pmap.putVChar(11, strippingunits);
                        pmap.putVChar(12, cheid);
                        pmap.putVChar(13, operator);
                        pmap.putVChar(14, "N");
                        pmap.putVChar(15, "STACKTRUCK");
                        pmap.putVChar(16, pallet);
                        pmap.putVChar(17, namauser);
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0004");
                            obj.put("sts_message", "Error when insert data [CARGO_LOCATION]");
                            return obj.toJSONString();
                        } else {
                            ps.commit();
                        }

                        // insert cargo location details with the uploaded image path
                        SQL = "INSERT INTO CARGO_LOCATION_DETAILS (CARGO_KEY, KEYVALUE, ACTIVITY, STATUS, REMARKS, IMG_PATH, FLG)"
                                + "VALUES (?,?,?,?,?, "
                                + "(select trim(IMG_PATH) from cfs_upload_file where cfs_key = ? and cargo_key =? and activity= 'STACKTRUCK' and create_by =? and rownum=1 ),  ? ) ";

                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        pmap.putVChar(2, keyvalue);
                        pmap.putVChar(3, "STACKTRUCK");
                        pmap.putVChar(4, status);
                        pmap.putVChar(5, remaksdtl.toUpperCase());
                        pmap.putVChar(6, stripping_time);
                        pmap.putVChar(7, cargo);
                        pmap.putVChar(8, username);
                        pmap.putVChar(9, "N");
                        if (!ps.processDML(SQL, pmap)) {
                            obj.put("sts_code", "A0001");
                            obj.put("sts_message", "Error when insert [CARGO_LOCATION_DETAILS]");
                            return obj.toJSONString();
                        } else {
                            ps.commit();
                        }

                        // insert cargo_delivery
                        SQL = "SELECT 'Y' FROM ( SELECT UNITS_BKG, (SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.ACTIVITY='PICKUPDEL' AND CHARGE_FLG='N' AND I.CARGO_KEY =A.CARGO_KEY)  STACK_CARGO  FROM CARGO A WHERE CARGO_KEY =?) WHERE (UNITS_BKG = STACK_CARGO) OR (STACK_CARGO >UNITS_BKG)";

                        pmap = new PSMap();
                        pmap.putVChar(1, cargo);
                        cargo_log = ps.getArrMap(SQL, pmap);
                        if (!cargo_log.isEmpty()) {
                            // update cargo

                            SQL = "UPDATE CARGO A SET DEP_CAR=?, DEP_TS=SYSDATE,STUFFED_TS=SYSDATE WHERE CARGO_KEY =? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, truck);
                            pmap.putVChar(2, cargo);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0001");
                                obj.put("sts_message", "Error when update data [CARGO]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            SQL = "INSERT INTO CARGO_DELIVERY (CARGO_KEY, ITEM_KEY, TRUCK_ID, JOB_ORDER_NO, JOB_ORDER_TRUCK, BILL_OF_LADING, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME, TIME_ID, CUSTOMER, CREATE_TIME, CREATE_BY, REMARKS, HIST_FLG, STACK, UNITS, STACK_DATE) "
                                    + "SELECT CARGO_KEY, ITEM_KEY, ? TRUCK_ID, JOB_ORDER_NO, JOB_ORDER_TRUCK, BILL_OF_LADING, EST_GATE_IN, EST_START_TIME, EST_UNTIL_TIME, TIME_ID, "
                                    + "CUSTOMER, CREATE_TIME, CREATE_BY,'" + remarks + "' REMARKS, "
                                    + "HIST_FLG, STACK, UNITS,SYSDATE STACK_DATE FROM CARGO_DELIVERY_PLAN WHERE CARGO_KEY =?";
                            pmap = new PSMap();
                            pmap.putVChar(1, truck.toUpperCase());
                            pmap.putVChar(2, cargo);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when insert data [CARGO_DELIVERY]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            SQL = "DELETE CARGO_DELIVERY_PLAN WHERE CARGO_KEY =?";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when deleted data [CARGO_DELIVERY_PLAN]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            SQL = "SELECT 'Y' FROM ITEM_TRANSACT_CARGO A WHERE CARGO_KEY =? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, cargo);
                            cargo_log = ps.getArrMap(SQL, pmap);
                            if (cargo_log.isEmpty()) {
                                SQL = "INSERT INTO ITEM_TRANSACT_CARGO (ITEM_KEY, CARGO_KEY, STUFF_STRIP, UNITS, JOB_ORDER_NO, JOB_STS, CHE_ID, CHE_OPER, TRANS_TS, UPD_TS) "
                                        + " SELECT ITEM_KEY, CARGO_KEY,'D' STUFF_STRIP, UNITS_BKG UNITS, JOB_ORDER_NO,'Y' JOB_STS,'DIC' CHE_ID,'CFS' CHE_OPER, DEP_TS TRANS_TS, SYSDATE UPD_TS FROM   CARGO where cargo_key =? AND CARGO_KEY NOT IN (SELECT CARGO_KEY FROM ITEM_TRANSACT_CARGO A WHERE cargo_key =?)";
                                pmap = new PSMap();
                                pmap.putVChar(1, cargo);
                                pmap.putVChar(2, cargo);
                                if (!ps.processDML(SQL, pmap)) {
                                    obj.put("sts_code", "A0003");
                                    obj.put("sts_message", "Error when insert data [ITEM_TRANSACT_CARGO]");
                                    return obj.toJSONString();
                                } else {
                                    ps.commit();
                                }
                            }

                        }

                        SQL = "  SELECT * FROM (SELECT COUNT(*) JUMLAH FROM CARGO_DELIVERY_PLAN WHERE JOB_ORDER_TRUCK=?) WHERE JUMLAH<=0";
                        pmap = new PSMap();
                        pmap.putVChar(1, joborder);
                        ArrayList<HashMap> array_data = ps.getArrMap(SQL, pmap);
                        if (!array_data.isEmpty()) {
                            SQL = "UPDATE ITEM_STUFFING A SET END_STUFFING=SYSDATE,HIST_FLG='Y' WHERE JOB_ORDER_TRUCK =? ";
                            pmap = new PSMap();
                            pmap.putVChar(1, joborder);
                            if (!ps.processDML(SQL, pmap)) {
                                obj.put("sts_code", "A0003");
                                obj.put("sts_message", "Error when update data [ITEM_STRIPPING]");
                                return obj.toJSONString();
                            } else {
                                ps.commit();
                            }

                            // insert to BA_CFS_STUFFING
                            SQL = "SELECT 'Y' FROM BA_CFS_STUFFING WHERE JOB_ORDER_TRUCK =?";
                            pmap = new PSMap();
                            pmap.putVChar(1, joborder);
                            cargo_log = ps.getArrMap(SQL, pmap);
                            if (cargo_log.isEmpty()) {
                                String kodehari = "";
                                String kode = "";
                                String hari = "";
                                String pass_encrypt = "";
                                String ba_no = "";
                                ArrayList<HashMap> user = new ArrayList<HashMap>();
                                SQL = "SELECT  E_COKLIT.NEXTVAL KODE,TO_CHAR(SYSDATE,'yyyymmddhh24miss') HARI,'CFS/'|| TO_CHAR(BA_STUFFING.NEXTVAL,'fm00000')||'/COMP-STUFF/'||TO_CHAR(SYSDATE,'DD/MM')||'/TPSM' BA_NO FROM DUAL";
                                pmap = new PSMap();
                                ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
                                while (!ArrMap.isEmpty()) {
                                    HashMap hmData = ArrMap.get(0);
                                    kode = Main.trim(hmData.get("KODE"));
                                    hari = Main.trim(hmData.get("HARI"));
                                    ba_no = Main.trim(hmData.get("BA_NO"));
                                    ArrMap.remove(0);
                                }

                                kodehari = kode + hari;
                                try {
                                    pass_encrypt = Commons.encrypt(kodehari, "CHANGE_ME");
                                } catch (Exception ex) {
                                    Logger.getLogger(Commons.class.getName()).log(Level.SEVERE, null, ex);
                                    System.out.println("gagal");
                                }

                                SQL = " INSERT INTO BA_CFS_STUFFING (JOB_ORDER_TRUCK,NO_BA, POSITION,CREATE_BY, FULL_NAME,QRCODE )"
                                        + "VALUES(?,?,?,?,?,?)";
                                pmap = new PSMap();
                                pmap.putVChar(1, joborder);
                                pmap.putVChar(2, ba_no);
                                pmap.putVChar(3, "TALLY");
                                pmap.putVChar(4, username);
                                pmap.putVChar(5, namauser);
                                pmap.putVChar(6, pass_encrypt);
                                if (!ps.processDML(SQL, pmap)) {
                                    obj.put("sts_code", "A0003");
                                    obj.put("sts_message", "Error when insert data [BA_CFS_STUFFING]");
                                    return obj.toJSONString();
                                } else {
                                    ps.commit();
                                }
                            }
                        }
                    }

                }

            }

            obj.put("sts_code", "00");
            obj.put("sts_message", "Suceess STACK TRUCK " + truck);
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
