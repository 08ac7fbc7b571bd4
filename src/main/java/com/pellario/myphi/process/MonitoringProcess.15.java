package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static handlers that run monitoring queries against the database, return the results as JSON,
 * and record user activity in the CFS log.
 */
public class MonitoringProcess {

    /**
     * Returns the CONFIRMBHL codes as JSON. Unlike the monitoring handlers, it writes no CFS_LOG
     * row and commits nothing.
     */
    public static String listKegiatan(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "listKegiatan";
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // content must parse to a JSON object even though no field is read from it. Malformed
            // text or another JSON type ends in E9999.
            JSONObject json = (JSONObject) parser.parse(content);
            int imap = 7;
            // Codes of type CONFIRMBHL except 'EX', sorted by description. INITCAP gives
            // KETERANGAN with each word capitalised.
            SQL = " SELECT RTRIM(CODE_REF) CODE_REF, TRIM(DESCR)DESCR,INITCAP (DESCR)KETERANGAN  FROM SYS_CODES_LOCAL WHERE CODE_TP = 'CONFIRMBHL' AND CODE_REF <>'EX' ORDER BY DESCR";
            
            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
           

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
	 * Returns the KAGIATAN codes ordered by CODE_REF. Like listKegiatan, it writes no log row.
	 */
	public static String listPemeriksaan(String content) {
       JSONObject obj = new JSONObject();
       Database db = null;
       String cd = "00";
       String SQL = "";
       String whereSQL = "";
       PSMap pmap = null;
       String procName = "listPemeriksaan";
       db = Main.createAndConnectDB();
       PS ps = new PS(db,true);
       ps.setShowSQL(true);
       try {
           pmap = new PSMap();
           JSONParser parser = new JSONParser();
           JSONObject json = (JSONObject) parser.parse(content);
           int imap = 7;
            SQL = " SELECT TRIM(CODE_REF) CODE_REF,TRIM(DESCR)DESCR,INITCAP (DESCR)KETERANGAN  FROM SYS_CODES_LOCAL WHERE CODE_TP='KAGIATAN' ORDER BY CODE_REF";
            pmap = new PSMap();
            
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
           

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
     * Lists delivery-plan cargo with gate-in time and DO approval status, then records the request
     * in CFS_LOG.
     */
    public static String MonContainerStuffing(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "MonContainerStuffing";
        System.out.println(procName);
        // The connection and PS are created outside the try, so an exception thrown here reaches
        // the caller instead of becoming E9999.
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            // ADDR and USERNAME become IP_ADDR and USER_ID of the CFS_LOG row written after the
            // query.
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              // STATUS is APPROVED only when the single DO_CFS_FILE row picked by ROWNUM=1 has FLG
              // 'Y'. Any other FLG, or no row at all, gives WAITING. A blank or null SERVICE_CARGO
              // counts as '1', so only '3' is left out. The LEFT JOIN keeps cargo without a
              // customer, with FULL_NAME null.
              SQL = "SELECT A.TRUCK_ID, A.JOB_ORDER_TRUCK,"
              + "TO_CHAR(GATE_IN_TIME,'DD/MM/YYYY HH24:MI') GATE_IN,"
              + " C.BILL_OF_LADING, C.CARGO_MARK, C.UNITS_BKG, C.PKG_TYPE, "
              + "FULL_NAME, B.JOB_ORDER_NO, B.CARGO_KEY,"
              + " NVL((SELECT DECODE(FLG,'Y','APPROVED','WAITING')"
              + " FROM DO_CFS_FILE I WHERE I.CARGO_KEY =B.CARGO_KEY"
              + " AND I.JOB_ORDER_NO=B.JOB_ORDER_NO AND ROWNUM=1),'WAITING') STATUS "
              + " FROM CTPRE_CARGO A JOIN CARGO_DELIVERY_PLAN B ON A.JOB_ORDER_TRUCK = B.JOB_ORDER_TRUCK"
              + " JOIN CARGO C ON B.CARGO_KEY = C.CARGO_KEY"
              + " LEFT JOIN CUSTOMER D ON B.CUSTOMER = D.CUSTOMER"+
              " WHERE NVL(TRIM(C.SERVICE_CARGO),'1') <>'3' ORDER BY TO_CHAR(GATE_IN_TIME,'YYYYMMDDDHH24MI')  " ;
              

            pmap = new PSMap();

            // "data" and sts_code "00" are set before the log insert. A failed insert or an
            // exception keeps the rows in the reply while sts_code changes to A0001 or E9999.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Monitoring - Delivery Cargo");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                // After a failed insert nothing is committed, and the reply keeps its "data"
                // alongside the A0001 code.
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();        
            } else {
                // The commit runs only after the log row is written, since the SELECT needs none.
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

            // A return inside finally replaces any pending return or exception, so this string is
            // always the result, even if db.close() throws. The early return after a failed log
            // insert also passes through here and yields the same object.
            return obj.toJSONString();
        }
    }

    /**
     * Lists parking queue rows from D_MONITORING_PARKING_NEW, then records the request in CFS_LOG.
     */
    public static String MonContainerParking(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "MonContainerStuffing";
        System.out.println("MonContainerParking");
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              // The first branch takes at most three rows with all four flags 'Y' and shows 'OK'
              // when MESSAGE is null. The second branch returns every row whose CONTAINER_KEY is
              // not among those three, with 'OK' only for priority rows. With no ORDER BY, the
              // database decides which three qualifying rows are taken.
              SQL = "SELECT A.*, NVL(MESSAGE,'OK') KETERANGAN FROM ( "
              +" SELECT * FROM D_MONITORING_PARKING_NEW WHERE INFO='AVAILABLE' AND IS_ACTIVE='Y'"
              +" AND IS_CALLED ='Y' AND ALLOW_IN='Y' ) "
              +" A WHERE ROWNUM<=3 "
              +" UNION ALL "
              +" SELECT A.*,CASE WHEN IS_PRIORITY ='Y' THEN 'OK' ELSE MESSAGE END KETERANGAN FROM D_MONITORING_PARKING_NEW A WHERE  CONTAINER_KEY NOT IN ( "
              +" SELECT CONTAINER_KEY "
              +" FROM ( "
              +" SELECT * FROM D_MONITORING_PARKING_NEW WHERE INFO='AVAILABLE' AND IS_ACTIVE='Y'"
              +" AND IS_CALLED ='Y' AND ALLOW_IN='Y' ) "
              +" A WHERE ROWNUM<=3) ";
              

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
               SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            // Logged under the same program label as MonContainerStuffing.
            pmap.putVChar(2, "Monitoring - Delivery Cargo");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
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
     * Returns every PARKING_AREA row, then records the request in CFS_LOG.
     */
    public static String ParkingArea(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "ParkingArea";
        System.out.println(procName);
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              SQL = "SELECT * FROM PARKING_AREA";
              pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
               SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Monitoring - Parking Area");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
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
     * Returns the parking summary ordered by GROUP_CY and NEW_BLOCK, then records the request in
     * CFS_LOG.
     */
    public static String BlockArea(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "BlockArea";
        System.out.println(procName);
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
           
              

              SQL = "SELECT * FROM D_MONITORING_PARKING_REKAP ORDER BY GROUP_CY,NEW_BLOCK  ";
              pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
               SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            // Shares the "Monitoring - Parking Area" label with ParkingArea, so CFS_LOG rows from
            // the two look alike.
            pmap.putVChar(2, "Monitoring - Parking Area");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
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
     * Returns the current day's gate log entries, latest PERIODE first, then records the request
     * in CFS_LOG.
     */
    public static String MonGateLog(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "MonGateLog";
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
            // TRUNC drops the time on both sides, so only entries from the current server date
            // match, and ERRCD 'ERC-0011' rows are left out. DISTINCT covers the whole select
            // list, so entries that differ only in time stay separate.
            SQL = "SELECT DISTINCT A.JOB_ORDER,ERRCD, ERRMSG,TO_CHAR(CRT_TS,'dd/mm/yyyy hh24:mi') WAKTU, TRUCK_ID , FULL_NAME, "+
            "TO_CHAR(EST_GATE_IN,'dd/mm/yyyy')||' ('||TRIM(EST_START_TIME)||' - '|| TRIM(EST_UNTIL_TIME)||')' EST_GATE_IN, "+
            "TO_CHAR(A.CRT_TS,'YYYYMMDDDHH24MI')  PERIODE "+
            "FROM CTPRE_CARGO_LOG A JOIN CARGO_DELIVERY_PLAN B ON A.JOB_ORDER = B.JOB_ORDER_TRUCK "+
              "LEFT JOIN CUSTOMER C ON B.CUSTOMER = C.CUSTOMER  "+
            "WHERE ERRCD <>'ERC-0011' AND TRUNC(CRT_TS) = TRUNC(SYSDATE) ORDER BY PERIODE DESC";
            pmap = new PSMap();

           
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Monitoring - GATE Log");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [GATE LOG]");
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
     * Lists PICKUP placements with CHARGE_FLG 'P' along with their remaining units, then records
     * the request in CFS_LOG.
     */
    public static String ContainerEndStripping(String content) {

        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap = null;
        String procName = "ContainerEndStripping";
        db = Main.createAndConnectDB();
        PS ps = new PS(db,true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject json = (JSONObject) parser.parse(content);
            String addr = Main.trim(json.get("ADDR"));
            String username = Main.trim(json.get("USERNAME"));
            int imap = 7;
            // REST_UNITS subtracts only PICKUP units with CHARGE_FLG 'N', while the listed rows
            // are those with 'P'. For example, UNITS_BKG 10 with 'N' pickups of 3 and 2 gives 5,
            // and no 'N' pickups gives 10. KONDISI is 'N' only for detail status 'BAIK', and a
            // missing detail row gives 'Y'. Each scalar subquery (CHE_ID_DESC, OPERATOR_NAME,
            // PACKAGE_TYPE) must find at most one row, or the query fails and the reply is E9999.
            // SYSDATE is fixed within one query, so STRIPPING_TIME is the same on every row.
            SQL = "SELECT TO_CHAR(SYSDATE,'yyyymmddhh24miss')STRIPPING_TIME,A.CARGO_KEY, A.ITEM_KEY,CARGO_MARK,NO_MANIFEST, A.BILL_OF_LADING, D.TALLY,"+
            "   TRIM(E.STATUS) STATUS_DTL, trim(E.REMARKS) KETERANGAN,A.REMARKS, UNITS_BKG, UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION "+
            "I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN ('N')) ,0) REST_UNITS,  UNITS UNITS_STRIPING, D.KEYVALUE,  "+
            "CHE_ID, (SELECT KODE_ALAT  FROM CHE_MASTER I WHERE I.CHE_ID =D.CHE_ID) CHE_ID_DESC,"+
            " CHE_OPER, A.CARGO_STATUS STATUS, PALLETS,  (SELECT OPERATOR_NAME  FROM OPERATOR_CFS I WHERE I.ID_OPR =D.CHE_OPER) "+
            "OPERATOR_NAME,  TO_CHAR(D.CRT_TS,'DD/MM/YYYY HH24:MI') STACK_TIME,STACK,X,Y,Z, A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, PKG_TYPE,  (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE SUBSTR"+
            " (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER,"+
            "  TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK ,  NVL(CASE WHEN E.STATUS='BAIK' THEN 'N' ELSE 'Y' END,'N') "+
            "KONDISI  FROM CARGO A LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID  LEFT JOIN "+
            "ITEM C ON A.ITEM_KEY = C.ITEM_KEY  JOIN CARGO_LOCATION D ON A.CARGO_KEY = D.CARGO_KEY "+
            " LEFT JOIN CARGO_LOCATION_DETAILS E ON A.CARGO_KEY = E.CARGO_KEY AND D.KEYVALUE = E.KEYVALUE "+
            "AND D.ACTIVITY = E.ACTIVITY  WHERE D.ACTIVITY='PICKUP' AND CHARGE_FLG='P'  ORDER BY TO_CHAR(D.CRT_TS,'YYYYMMDDHHHH24MISS')";

            pmap = new PSMap();

           
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!" );
            SQL = "INSERT INTO CFS_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2, "Stripping - Pick Place");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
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
