package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Monitoring endpoints, each taking a JSON request string and returning a JSON response string.
 * Every method opens its own connection and closes it in finally; the connection is opened outside
 * the try, so an exception there reaches the caller.
 */
public class MonitoringProcess {

    /**
     * Records an uploaded gate image, then replaces any unflagged ITEM_IMG_GATE row for the same
     * job order, customer and status. Each step commits on its own, so a failure in a later step
     * leaves the earlier rows in place.
     */
    public static String SaveImageGate(String content, HttpServletRequest request) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String procName = "SaveImageGate";
        System.out.println(procName);

        db = Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // The request must be a JSON object; any other JSON value makes this cast throw, which
            // lands in the catch below.
            JSONObject jSONObject = (JSONObject) parser.parse(content);
            String filename = Main.trim(jSONObject.get("FILENAME"));
            String newfile = Main.trim(jSONObject.get("NEWFILE"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String joborder = Main.trim(jSONObject.get("JOBORDER"));
            String customer = Main.trim(jSONObject.get("CUSTOMER"));
            String status = Main.trim(jSONObject.get("STATUS"));
            String kosong = "0";

            // The two file names swap roles between tables: here NEWFILE goes to FILE_NAME and
            // FILENAME to FILE_NAME_TEMP, while ITEM_IMG_GATE below stores FILENAME in FILE_NAME
            // and NEWFILE in FILE_SAVE.
            SQL = ""
                    + "INSERT INTO  UPLOAD_FILE (FILE_NAME, FILE_NAME_TEMP,PROGRAM_NAME,CREATED_BY) "
                    + "VALUES (?, ?, ?, ?)";
            pmap = new PSMap();
            pmap.putVChar(1, newfile);
            pmap.putVChar(2, filename);
            // Program name carries the job order, e.g. job order "JO123" gives "CFS-GATE
            // IN-JO123".
            pmap.putVChar(3, "CFS-GATE IN-" + joborder);
            pmap.putVChar(4, username);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0004");
                obj.put("sts_message", "Error when insert data [UPLOAD_FILE]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }

            // The method call binds tighter than +, so concat joins the two literals on its right
            // first; the resulting SQL text is the same either way.
            SQL = " SELECT 'Y' FROM ITEM_IMG_GATE WHERE JOB_ORDER_TRUCK =?"
                    + " AND CUSTOMER=?".
                    concat(" AND STATUS =? AND FLG='N'");
            pmap = new PSMap();
            pmap.putVChar(1, joborder);
            pmap.putVChar(2, customer);
            pmap.putVChar(3, status);
            Object cargo_log = ps.getJSONArray(SQL, pmap);
            // The delete runs only when the check returns a non-empty collection; a null or
            // non-collection result skips it and goes straight to the insert.
            if (cargo_log instanceof Collection && !((Collection<?>) cargo_log).isEmpty()) {
                SQL = "DELETE ITEM_IMG_GATE WHERE JOB_ORDER_TRUCK =? AND CUSTOMER=? ".
                        concat("AND TRIM(STATUS) =TRIM(?) AND FLG='N'  ");
                pmap = new PSMap();
                pmap.putVChar(1, joborder);
                pmap.putVChar(2, customer);
                pmap.putVChar(3, status);
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0003");
                    obj.put("sts_message", "Error when Delete data [ITEM_IMG_GATE]");
                    obj.toJSONString();
                    return obj.toJSONString();
                } else {
                    ps.commit();
                }
            }
            // Inserted after the delete, so the new row is the only unflagged one the delete would
            // have matched.
            SQL = ""
                    + "INSERT INTO ITEM_IMG_GATE  (JOB_ORDER_TRUCK, CUSTOMER, STATUS, CREATE_TS, CREATE_BY, FILE_NAME, FILE_SAVE) "
                    + "VALUES (?, ?, ?, SYSDATE, ?, ?,?)";
            pmap = new PSMap();
            pmap.putVChar(1, joborder);
            pmap.putVChar(2, customer);
            pmap.putVChar(3, status);
            pmap.putVChar(4, username);
            pmap.putVChar(5, filename);
            pmap.putVChar(6, newfile);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0004");
                obj.put("sts_message", "Error when insert data [CARGO_ATTACH]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }

        } catch (Exception e) {
            // No sts_code is set here, so after an exception the response holds only what was put
            // before the failure, possibly an empty object.
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            // Returning from finally makes this string the result on every path and discards any
            // exception; the earlier returns produce the same string.
            return obj.toJSONString();
        }
    }

    /**
     * Lists truck booking containers from two sources joined with UNION ALL, then writes an access
     * log row.
     */
    public static String findContainerTBS(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerTBS";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            // The first branch keeps ANNE_CONTAINER rows with no ITEM match, so GATE_IN and
            // TRUCK_ID are null there and EDIT_CONT is 'N'. The second branch takes ANNI_CONTAINER
            // rows that have an ITEM row and gets gate-in time from CTPRE_IN_GATE. Column names
            // come from the first SELECT, so both branches must keep the same column count and
            // order. URUTAN is the yyyymmdd date followed by the start time with the colon
            // removed, e.g. "08:30" adds "0830". Sorting this text matches time order only while
            // start times are zero-padded.
            SQL = "SELECT EXPORT_IMPORT_TRANS EXP_IMP,  A.CONTAINER_KEY,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')  EST_ARRIVE_DATE, TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_ARRIVE_TIME,  B.CONTAINER_NO, CTR_SIZE, B.CTR_TYPE, CTR_STATUS, B.VES_ID, VES_NAME,C.ORDER_NO,ORDER_SERVICE_CODE, "
                    + " TO_CHAR(C.CREATED_DATE ,'dd/mm/yyyy hh24:mi') CREATED_DATE ,TO_CHAR(E.ARR_TS ,'dd/mm/yyyy hh24:mi') GATE_IN,ARR_CAR TRUCK_ID,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')||' '|| TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_DATE, ".
                    concat(" TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')EST_TRUCK_ARRIVE_DATE,TO_CHAR(EST_TRUCK_ARRIVE_DATE,'mm/dd/yyyy') EST_TRUCK_POPUP , ").
                    concat(" TRIM(FULL_NAME) FULL_NAME,TIME_ID, C.CUSTOMER, C.CUSTOMER_PENGURUS,C.OCEAN_INTERISLAND,CASE WHEN TRIM(ARR_CAR) IS NULL THEN 'N' ELSE 'Y' END EDIT_CONT, TO_CHAR(EST_TRUCK_ARRIVE_DATE,'yyyymmdd')||REPLACE(EST_START_TIME,':','') URUTAN  ").
                    concat("FROM CTVBS_JOB A ").
                    concat("JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO  ").
                    concat("JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  ").
                    concat("JOIN CUSTOMER D ON C.CUSTOMER = D.CUSTOMER  ").
                    concat("LEFT JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  ").
                    concat("WHERE E.ITEM_KEY IS NULL AND B.HIST_YN='N' AND ORDER_SERVICE_CODE NOT IN ('CDS','CDSD','CRD','CDSE','SBYE','RIE')    ").
                    concat("UNION ALL  ").
                    concat("SELECT  EXPORT_IMPORT_TRANS EXP_IMPA,A.CONTAINER_KEY,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')  EST_ARRIVE_DATE, TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_ARRIVE_TIME,  B.CONTAINER_NO, B.CTR_SIZE, B.CTR_TYPE, B.CTR_STATUS, B.VES_ID, VES_NAME,C.ORDER_NO,ORDER_SERVICE_CODE, ").
                    concat(" TO_CHAR(C.CREATED_DATE ,'dd/mm/yyyy hh24:mi') CREATED_DATE , ").
                    concat(" TO_CHAR(GATE_IN_TIME ,'dd/mm/yyyy hh24:mi') GATE_IN, ").
                    concat(" TRUCK_ID TRUCK_ID,  TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')||' '|| TRIM(EST_START_TIME) ||'-'|| TRIM(EST_UNTIL_TIME) EST_DATE, ").
                    concat(" TO_CHAR(EST_TRUCK_ARRIVE_DATE,'dd/mm/yyyy')EST_TRUCK_ARRIVE_DATE,TO_CHAR(EST_TRUCK_ARRIVE_DATE,'mm/dd/yyyy') EST_TRUCK_POPUP , TRIM(FULL_NAME) FULL_NAME,TIME_ID, C.CUSTOMER, C.CUSTOMER_PENGURUS,C.OCEAN_INTERISLAND, ").
                    concat("CASE WHEN TRIM(GATE_IN_TIME) IS NULL THEN 'N' ELSE 'Y' END EDIT_CONT, TO_CHAR(EST_TRUCK_ARRIVE_DATE,'yyyymmdd')||REPLACE(EST_START_TIME,':','') URUTAN  ").
                    concat("FROM CTVBS_JOB A ").
                    concat("JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO AND B.HIST_YN='N'  ").
                    concat("JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  ").
                    concat("JOIN CUSTOMER D ON C.CUSTOMER = D.CUSTOMER  ").
                    concat("JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  ").
                    concat("LEFT JOIN CTPRE_IN_GATE F ON E.ITEM_KEY = F.CONTAINER_KEY  ").
                    concat("WHERE E.HIST_FLG ='N' AND HIST_YN='N'   ").
                    concat("ORDER BY URUTAN");

            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            // Success code and data are set before logging. If the log insert fails, the code and
            // message are overwritten but the data stays in the response.
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - TBS Data");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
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

    /**
     * Lists unconfirmed ('T') rows outside the BHL and LR blocks, largest MOVE first.
     */
    public static String BehandleMove(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BehandleMove";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            // Only these two exact LOC_CY values are kept, compared after TRIM.
            SQL = "SELECT * FROM SJK_MON_KPI_ET WHERE STATUS_CONFIRM='T' AND TRIM(LOC_CY) IN ('NOT BLOK BHL','BLOK NON LR') ORDER BY MOVE DESC";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "SLA Move Behandle");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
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

    /**
     * Lists stripping jobs still in progress for the listed service codes, oldest start first.
     */
    public static String SLAStripping(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BehandleMove";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();

            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            // SLA is hours since START_DATE, rounded, e.g. started 1.5 days ago gives 36. The
            // filter requires a start date and no end date. DECODE yields 'LONGROOM' for LR and an
            // empty string otherwise, which Oracle treats as NULL. JML_ANGGOTA counts team rows
            // for the same container and order. Sorting the fixed-width yyyymmddhh24miss text
            // gives time order.
            SQL = "SELECT  ROUND ( (SYSDATE - F.START_DATE) * 24) SLA, ".
                    concat(" DECODE (TRIM (A.REMARKS), 'LR', 'LONGROOM', '') REMARKS, ").
                    concat(" B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO, ").
                    concat(" TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB, ").
                    concat(" TRIM(SERVICECD) SERVICECD,  ").
                    concat(" CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE,").concat(" TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,").
                    concat("STK_REF, STACK,X,Y,Z, ").
                    concat(" F.FULL_NAME NAMA_KETUA,").
                    concat("F.TKBM_ID KODE_KETUA, ").
                    concat(" (SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LIST I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO= A.BAT_NO) JML_ANGGOTA, ").
                    concat(" TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') MULAI_KEGIATAN,  ").
                    concat(" G.EMAIL,F.CREATE_NAME, TO_CHAR(F.CREATE_DATE ,'dd/mm/yyyy hh24:mi') CREATE_DATE ").
                    concat(" FROM BHD_CONTAINER A").
                    concat(" JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY ").
                    concat(" JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY ").concat(" AND C.STK_PCH ='C' ").
                    concat(" JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO ").
                    concat(" JOIN ET_TKBM_CONTAINER F  ON A.CONTAINER_KEY = F.CONTAINER_KEY ").
                    concat(" JOIN ET_TKBM_MASTER G ON F.TKBM_ID = G.TKBM_ID ").concat(" AND A.BAT_NO = F.ORDER_NO ").
                    concat(" WHERE  SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND ").concat("START_DATE IS NOT NULL AND END_DATE IS NULL ").
                    concat(" ORDER BY TO_CHAR(START_DATE,'yyyymmddhh24miss') ");

            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "SLA Stripping");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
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

    /**
     * Counterpart of BehandleMove for confirmed ('Y') rows inside the BHL and LR blocks, sorted by
     * EX_MOVE. It logs under a different program label.
     */
    public static String BehandleMoveEx(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BehandleMoveEx";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String data = "";
            int imap = 7;

            SQL = "SELECT * FROM SJK_MON_KPI_ET WHERE STATUS_CONFIRM='Y' AND TRIM(LOC_CY) IN ('BLOK BHL','BLOK LR') ORDER BY EX_MOVE DESC";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - Move Behandle");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            } else {
                ps.commit();
            }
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
