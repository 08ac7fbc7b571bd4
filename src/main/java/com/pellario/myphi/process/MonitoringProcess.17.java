package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Read-only lookups for the monitoring screens. Each method opens its own database connection,
 * builds a JSON reply with "data", "sts_code" and "sts_message", and closes the connection before
 * returning.
 */
public class MonitoringProcess {

    public static String findContainerEndDelivery(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerEndDelivery";
        // The connection is opened outside the try, so a failure here reaches the caller instead
        // of becoming an E9999 reply.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Bad JSON, or JSON that is not an object, lands in the catch below and gives E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            // ADDR and USERNAME are used only for the CFS_LOG row, not to filter the query.
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
        

            int imap = 7;

            // DWELINGTIME is whole minutes since the stacking row was created. A row created 90.5
            // minutes ago gives 0.0628 days * 24 * 60 = 90.5, which is truncated to 90.
            SQL = "SELECT K.KEYVALUE,"
                    + "TO_CHAR(SYSDATE,'yyyymmddhh24miss')DELIVERY_TIME, "
                    + "   NVL((SELECT X.JOB_ORDER_NO FROM CARGO_EQUIPMENT_DETAILS X JOIN CARGO_INVOICE_HEADER Y ON X.JOB_ORDER_NO = Y.JOB_ORDER_NO  "
                    + " JOIN JOB_ORDERS_CARGO Z ON  X.JOB_ORDER_NO = Z.JOB_ORDER_NO "
                    + " WHERE X.EQUIPMENT_KEY =A.CARGO_KEY  "
                    + " AND ( "
                    + " trim(Y.CUSTOMER) =trim(H.CUSTOMER) OR trim(Y.CUSTOMER_PENGURUS) = trim(H.CUSTOMER) "
                    + "OR trim(Y.CUSTOMER) = trim(H.CUSTOMER_PENGURUS) or "
                    + " TRIM(Y.CUSTOMER_PENGURUS) = TRIM(H.CUSTOMER_PENGURUS) "
                    + "  ) "
                    + " and rownum=1 ),'-') EQUIPMENT,"
                    + " FULL_NAME, H.JOB_ORDER_NO,TALLY , "
                    + "CASE WHEN G.CARGO_KEY IS NOT NULL THEN 'STOP' ELSE 'DELIVERY' END STOPS, "
                    + " UPPER(STOP_DESC) STOP_DESC, "
                    + " TRUNC (( (SYSDATE-K.CRT_TS)*24)*60) DWELINGTIME, "
                    + " G.JOB_ORDER_TRUCK, "
                    + " TRIM(G.TRUCK_ID) TRUCK_ID,K.PALLETS, "
                    + " TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI')GATE_TIME, "
                    + " A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST, A.BILL_OF_LADING,a.REMARKS, "
                    + " UNITS_BKG,UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY "
                    + "AND ACTIVITY='PICKUP'  "
                    + "AND CHARGE_FLG IN ('N','P')) ,0) REST_UNITS, "
                    + " K.UNITS UNITS_STRIPING,CHE_ID, "
                    + "(SELECT KODE_ALAT "
                    + " FROM CHE_MASTER I WHERE I.CHE_ID =K.CHE_ID) CHE_ID_DESC, "
                    + "CHE_OPER,A.CARGO_STATUS STATUS, "
                    + " (SELECT OPERATOR_NAME  "
                    + "FROM OPERATOR_CFS I WHERE I.ID_OPR =K.CHE_OPER) OPERATOR_NAME, "
                    + " TO_CHAR(K.CRT_TS,'DD/MM/YYYY HH24:MI') STACK_TIME,K.STACK,X,Y,Z, "
                    + "A.ITEM_NO, C.LENGTH,CTR_TYPE, "
                    + "A.COMMODITY_NAME, PKG_TYPE,  "
                    + "(SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE "
                    + "AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, "
                    + "B.VES_ID, VES_NAME, "
                    + "C.AGENT, C.SHIPPER,  "
                    + "TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK,"
                    + "A.UNITS_ACT,  "
                    + "TRIM(L.STATUS) STATUS_DTL, L.REMARKS REMARK_DTL  "
                    + "FROM CARGO A "
                    + "LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID  "
                    + "LEFT JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY  "
                    + "JOIN CARGO_DELIVERY_PLAN F ON A.CARGO_KEY = F.CARGO_KEY "
                    + "AND F.HIST_FLG='N'  "
                    + "JOIN CTPRE_CARGO G ON F.JOB_ORDER_TRUCK = G.JOB_ORDER_TRUCK  "
                    + "JOIN DO_CFS_FILE J ON J.FLG='Y' AND J.ITEM_KEY =A.ITEM_KEY AND A.CARGO_KEY = J.CARGO_KEY  "
                    + "JOIN CARGO_LOCATION K ON A.CARGO_KEY = K.CARGO_KEY  "
                    + "LEFT JOIN CARGO_STOP G ON A.CARGO_KEY = G.CARGO_KEY AND G.RELEASE_TS IS NULL  "
                    + " LEFT JOIN CARGO_INVOICE_HEADER H ON A.JOB_ORDER_NO = H.JOB_ORDER_NO  "
                    + "LEFT JOIN CARGO_LOCATION_DETAILS L ON K.CARGO_KEY = L.CARGO_KEY AND K.KEYVALUE = L.KEYVALUE AND K.ACTIVITY = L.ACTIVITY AND L.FLG='N'  "
                    + "WHERE K.ACTIVITY='PICKUPDEL' "
                    + "AND CHARGE_FLG='P'  "
                    + "ORDER BY TO_CHAR(K.CRT_TS,'YYYYMMDDHHHH24MI')";

            pmap = new PSMap();

            // Data and success status are set before the log insert. If the insert fails, the
            // reply keeps the rows but carries A0001.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Delivery - Stack Truck");
            pmap.putVChar(3, addr);

            // The commit happens only when the log row went in. Only the CFS_LOG insert is
            // committed, since the query itself changes nothing.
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
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    public static String BaContainerEndDelivery(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BaContainerEndDelivery";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
        

            int imap = 7;

        // DRIVER and FORWADER hold the approval time for that position, or 'N' when no approval
        // row exists. More than one approval row for the same truck and position makes the scalar
        // subquery fail, and the reply becomes E9999.
        SQL = "SELECT "
                + "TRUNC (( (SYSDATE-A.CREATE_DATE)*24)*60) DWELINGTIME, "
                + "A.JOB_ORDER_TRUCK,TRUCK_ID,NO_BA,FULL_NAME,TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi') STUFFING_DATE,"
                + "SUM(NVL(UNITS,0))UNITS, COUNT(*) BL,  "
                + "NVL((SELECT TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi')  "
                + "FROM BA_CFS_STUFFING_APPROVAL I WHERE POSITION ='DRIVER' "
                + "AND I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK),'N') DRIVER,  "
                + "NVL((SELECT TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi')  "
                + "FROM BA_CFS_STUFFING_APPROVAL I WHERE POSITION ='FORWARDER' "
                + "AND I.JOB_ORDER_TRUCK=A.JOB_ORDER_TRUCK),'N') FORWADER, "
                + " TO_CHAR(CREATE_DATE,'yyyymmddhh24mi') PERIODE  FROM BA_CFS_STUFFING A "
                + "JOIN CARGO_DELIVERY B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK WHERE FLG='N' "
                + " GROUP BY A.CREATE_DATE,A.JOB_ORDER_TRUCK,TRUCK_ID,NO_BA,FULL_NAME,TO_CHAR(CREATE_DATE,'dd/mm/yyyy hh24:mi') , TO_CHAR(CREATE_DATE,'yyyymmddhh24mi') "
                + " ORDER BY PERIODE";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Delivery - BA Delivery");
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
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
        
        public static String findEquipmentFLK(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findEquipmentFLK";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // Only FLK equipment is listed, and only when SYS_CODES_LOCAL has a row whose CODE_REF
            // is 'FLK'. Each extra such row repeats every equipment row.
            SQL = "SELECT CHE_ID,KODE_ALAT, A.REMARK "
                    + " FROM CHE_MASTER A, SYS_CODES_LOCAL B "
                    + "WHERE A.CHE_TYPE ='FLK' AND A.CHE_TYPE = B.CODE_REF ORDER BY A.CHE_ID";

            pmap = new PSMap();


            // The lookup methods write no log row and never commit.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    public static String findOperatorFLK(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findOperatorFLK";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // Only operators with ACTIVE 'Y' are returned, sorted by name.
            SQL = "SELECT ID_OPR, OPERATOR_NAME FROM OPERATOR_CFS WHERE ACTIVE='Y' ORDER BY  OPERATOR_NAME";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
    
    public static String findDamage(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findDamage";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // BESAR and KECIL are the same description in upper case and in initial caps, ordered
            // by code rather than by text.
            SQL = "SELECT TRIM(UPPER(DESCR)) BESAR, TRIM(INITCAP(DESCR)) KECIL FROM SYS_CODES_LOCAL WHERE CODE_TP = 'DAMAGEMNST' ORDER BY CODE_REF";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
        
    public static String findContainerDetails(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerDetails";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String status = Main.trim(jSONObject.get("STATUS"));
            String data = "";

            // The reply holds the same active-operator list as findOperatorFLK.
            SQL = "SELECT ID_OPR, OPERATOR_NAME FROM OPERATOR_CFS WHERE ACTIVE='Y' ORDER BY  OPERATOR_NAME";
            

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }

    public static String findImageVessels(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findImageVessels";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String data = "";

            // A vessel is listed while berthed but not departed: its berth year is not 1900 and
            // its departure year is 1900. A null berth time gives a null comparison, so that
            // vessel is excluded.
            SQL = "SELECT ROUND(VES_LEN)VES_LEN,A.BERTH_FR_METRE , A.BERTH_TO_METRE ,A.VES_ID, A.AGENT, SUBSTR(B.FULL_NAME,0,27) CUSTOMER, A.IN_VOYAGE, A.OUT_VOYAGE, \n"
                    + " TO_CHAR(ACT_BERTH_TS,'dd/mm/yyyy hh24:mi') ACT_BERTH_TS_F,  "
                    + "TO_CHAR(EST_DEP_TS,'dd/mm/yyyy hh24:mi') EST_DEP_TS_F,  "
                    + "TO_CHAR(ACT_START_WORK_TS,'dd/mm/yyyy hh24:mi') ACT_START_WORK_TS_F,  "
                    + "A.VES_NAME,TRIM(A.BERTH_NO) BERTH_NO, A.OCEAN_INTERISLAND, CALL_SIGN,  "
                    + "TO_CHAR(A.ACT_BERTH_TS,'YYYYMMDDHH24MI') PERIODE_ACT_BERTH,TRIM(BTOA_SIDE) BTOA_SIDE "
                    + "  FROM VESSEL_DETAILS A "
                    + " LEFT JOIN CUSTOMER B ON(A.AGENT=B.AGENT) "
                    + " LEFT JOIN VESSELS C ON A.VES_CODE = C.VES_CODE "
                    + " WHERE TO_CHAR(ACT_BERTH_TS,'yyyy')!= '1900' "
                    + " AND TO_CHAR(ACT_DEP_TS,'yyyy') = '1900' "
                    + " AND (A.HIST_FLG IS NULL OR A.HIST_FLG='N') "
                    + " ORDER BY BERTH_FR_METRE";

            pmap = new PSMap();


            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // the response is returned even when an error escapes the handlers
            return obj.toJSONString();
        }
    }
}
