package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static request handlers that read JSON input, run database queries through
 * PS, and return JSON strings with a status code and message.
 */
public class MonitoringProcess {

    public static String SaveBADelivery(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "SaveBADelivery";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String status = Main.trim(jSONObject.get("STATUS"));
            String fullname = Main.trim(jSONObject.get("FULLNAME"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String namauser = Main.trim(jSONObject.get("NAMEUSER"));
            String joborder = Main.trim(jSONObject.get("JOBORDER"));

            SQL = "SELECT 'Y' FROM BA_CFS_STUFFING_APPROVAL WHERE JOB_ORDER_TRUCK=? AND TRIM(POSITION)=TRIM(?)";
            pmap.putVChar(1, joborder);
            pmap.putVChar(2, status);
            ArrayList<HashMap> cargo_log = ps.getArrMapNoClear(SQL, pmap);
            if (cargo_log.isEmpty()) {

                String kodehari = "";
                String kode = "";
                String hari = "";
                String pass_encrypt = "";
                ArrayList returnValue = new ArrayList();
                SQL = "SELECT  E_COKLIT.NEXTVAL KODE,TO_CHAR(SYSDATE,'yyyymmddhh24miss') HARI FROM DUAL";
                pmap = new PSMap();
                ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
                while (!ArrMap.isEmpty()) {
                    HashMap hmData = ArrMap.get(0);
                    kode = Main.trim(hmData.get("KODE"));
                    hari = Main.trim(hmData.get("HARI"));
                    ArrMap.remove(0);
                }

                kodehari = kode + hari;

                try {
                    pass_encrypt = Commons.encrypt(kodehari, "cabz");
                } catch (Exception ex) {
                    Logger.getLogger(Commons.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println("gagal");
                }

                SQL = "INSERT INTO BA_CFS_STUFFING_APPROVAL (JOB_ORDER_TRUCK, POSITION,FULL_NAME,QRCODE,CREATE_DATE,CREATE_BY,CREATE_NAME) VALUES (?,?,?,?,SYSDATE,?,?)";
                pmap = new PSMap();
                pmap.putVChar(1, joborder);
                pmap.putVChar(2, status);
                pmap.putVChar(3, fullname.toUpperCase());
                pmap.putVChar(4, pass_encrypt);
                pmap.putVChar(5, username);
                pmap.putVChar(6, namauser);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0004");
                    obj.put("sts_message", "Error when insert data [CARGO_LOCATION]");
                    return obj.toJSONString();
                }

                ps.commit();
            }

            // Both the driver and the forwarder must have approved before the stuffing is flagged
            SQL = "SELECT 'Y' FROM (  SELECT  NVL((SELECT 'Y' FROM BA_CFS_STUFFING_APPROVAL I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK  AND POSITION ='DRIVER'),'N') DRIVER,  NVL((SELECT 'Y' FROM BA_CFS_STUFFING_APPROVAL I WHERE I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK  AND POSITION ='FORWARDER'),'N') FORWARDER  FROM BA_CFS_STUFFING A WHERE JOB_ORDER_TRUCK=? AND FLG='N') WHERE DRIVER = 'Y' AND FORWARDER='Y' ";
            pmap = new PSMap();
            pmap.putVChar(1, joborder);
            cargo_log = ps.getArrMapNoClear(SQL, pmap);
            if (!cargo_log.isEmpty()) {
                SQL = "UPDATE BA_CFS_STUFFING A SET FLG='Y' WHERE JOB_ORDER_TRUCK =? ";
                pmap = new PSMap();
                pmap.putVChar(1, joborder);

                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0003");
                    obj.put("sts_message", "Error when update data [BA_CFS_STUFFING]");
                    return obj.toJSONString();
                }

                ps.commit();
            }

            obj.put("sts_code", "00");
            obj.put("sts_message", "Suceess APPROVED " + status + fullname);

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

    public static String findContainerList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "findContainerList";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));

            SQL = "SELECT CONTAINER_KEY, CONTAINER_NO, CTR_SIZE,A.CTR_TYPE, CTR_STATUS,VES_NAME,CONSIGNE,CASE WHEN A.SERVICE_CD ='RSL' THEN 'REGULER' ELSE'PJT' END JENIS FROM ANNI_CONTAINER A JOIN ITEM B ON CONTAINER_KEY = B.ITEM_KEY LEFT JOIN CARGO_ATTACH C ON B.ITEM_KEY = C.ITEM_KEY  AND SOURCE='PETIKEMAS'  AND C.FLG='Y' WHERE A.SERVICE_CD IN ('RSL','RSLV')  AND B.HIST_FLG='N' AND C.ITEM_KEY  IS NULL";

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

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

    public static String findExceptionList(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "findExceptionList";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));

            SQL = "SELECT TRUCK_ID,CUSTOMER,(SELECT TRIM(FULL_NAME) FROM CUSTOMER I WHERE I.CUSTOMER = A.CUSTOMER) FULL_NAME,  JOB_ORDER_TRUCK, SUM(BKG_WEIGHT) BKG_WEIGHT, SUM(BKG_VOLUME) BKG_VOLUME, SUM(UNITS_BKG)UNITS_BKG,  EST_GATE_IN||' ' ||EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK, EST_START_TIME||'-'||EST_UNTIL_TIME EST_GATE_TRUCK_TIME, TIME_ID,EST_GATE_IN,EST_GATE_POP  FROM ( SELECT TO_CHAR(EST_GATE_IN,'mm/dd/yyyy') EST_GATE_POP,EST_GATE_IN GATE_IN_TIME,  TIME_ID, E.EST_START_TIME, E.EST_UNTIL_TIME,A.CARGO_KEY, A.CARGO_MARK, A.JOB_ORDER_NO, A.BILL_OF_LADING, A.BKG_WEIGHT, A.BKG_VOLUME, A.UNITS_BKG, PKG_TYPE, A.ITEM_NO,A.ITEM_KEY,   A.COMMODITY_NAME, SERVICE_CARGO, A.DESCR, TO_CHAR(A.STRIPPED_TS,'dd/mm/yyyy')STRIPPED_TS, TO_CHAR(EST_GATE_IN,'DD/MM/YYYY')EST_GATE_IN,  E.TRUCK_ID,  NVL(TO_CHAR(E.JOB_ORDER_TRUCK),'N') JOB_ORDER_TRUCK, E.CUSTOMER  FROM CARGO A JOIN  JOB_ORDERS_CARGO B ON A.CARGO_KEY = B.CARGO_KEY AND A.JOB_ORDER_NO = B.JOB_ORDER_NO   JOIN CARGO_INVOICE_HEADER C ON C.JOB_ORDER_NO = A.JOB_ORDER_NO   JOIN CARGO_DELIVERY_PLAN E ON A.CARGO_KEY = E.CARGO_KEY  LEFT JOIN CTPRE_CARGO D ON E.JOB_ORDER_TRUCK = D.JOB_ORDER_TRUCK  LEFT JOIN CTPRE_CARGO_EXCEPTION F ON E.JOB_ORDER_TRUCK = F.JOB_ORDER_TRUCK  WHERE E.CARGO_KEY IS NOT NULL AND D.JOB_ORDER_TRUCK IS NULL AND F.JOB_ORDER_TRUCK IS NULL  ) A GROUP BY EST_GATE_POP,CUSTOMER, GATE_IN_TIME,JOB_ORDER_TRUCK, EST_GATE_IN,TRUCK_ID,TIME_ID, EST_START_TIME, EST_UNTIL_TIME  ORDER BY EST_GATE_TRUCK DESC,TIME_ID";

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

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
    
    
    public static String ListSTIDMaster(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "ListSTIDMaster";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));
            String nostid = Main.trim(jSONObject.get("NOSTID"));
            System.out.println("nostid :" + nostid);
            SQL = "SELECT * FROM STID_MASTER WHERE TID LIKE 'CA2%' and TID like '%' || ? || '%' ";
            pmap.putVChar(1, nostid.trim().toUpperCase());

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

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
    
    public static String ListSTIDContainer(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "ListSTIDContainer";

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            ArrayList<HashMap> array_data = new ArrayList<>();
            String SEARCH_BY = Main.trim(jSONObject.get("SEARCH_BY"));
            String PARAM = Main.trim(jSONObject.get("PARAM"));
            String container = Main.trim(jSONObject.get("CONTAINER"));
            System.out.println("container :" + container);
            
            SQL = "SELECT  CONTAINER_KEY, CONTAINER_NO, CTR_SIZE, A.CTR_TYPE, CTR_STATUS,VES_NAME, BAT_NO ORDER_NO,'Delivery' STATUS FROM ANNI_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY WHERE HIST_YN='N' AND B.HIST_FLG='N' AND ACTIVE_TO_DT > SYSDATE-9 AND CONTAINER_NO like '%' || ? || '%' AND CONTAINER_KEY NOT IN (SELECT CONTAINER_KEY FROM STID_REPORT )  "
                    + "UNION "
                    + "SELECT CONTAINER_KEY, CONTAINER_NO, CTR_SIZE, A.CTR_TYPE, CTR_STATUS,VES_NAME, BAT_NO ORDER_NO,'Receiving' STATUS  FROM ANNE_CONTAINER A LEFT JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY WHERE HIST_YN='N' AND UPDATE_TIME > SYSDATE-9 AND B.ITEM_KEY IS NULL AND CONTAINER_NO like '%' || ? || '%' AND CONTAINER_KEY NOT IN (SELECT CONTAINER_KEY FROM STID_REPORT )   ";
            pmap.putVChar(1, container.trim().toUpperCase());
            pmap.putVChar(2, container.trim().toUpperCase());

            array_data = ps.getArrMapNoClear(SQL, pmap);

            JSONArray array = new JSONArray();
            for (HashMap data : array_data) {
                jSONObject = new JSONObject();
                Set set = data.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String key = Main.trim(it.next());
                    jSONObject.put(key, Main.trim(data.get(key)));
                }
                array.add(jSONObject);
            }
            obj.put("data", array);
            obj.put("sts_code", cd);
            obj.put("sts_message", Commons.getErrorMessage(ps, cd));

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
}
