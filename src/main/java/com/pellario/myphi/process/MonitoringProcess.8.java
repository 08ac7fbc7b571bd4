package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each method takes a JSON request string and returns a JSON string with "data", "sts_code" and
 * "sts_message". Success is "00" and any exception gives "E9999".
 */
public class MonitoringProcess {

    public static String findContainerEndStripping (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findContainerEndStripping";

        // The connection is opened before the try, so a failure here propagates to the caller as
        // an exception instead of an E9999 response.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            int imap = 7;
            // REST_UNITS is booked units minus units already picked up with CHARGE_FLG N or P. NVL
            // keeps it at UNITS_BKG when nothing was picked up, e.g. 10 booked with pickups of 3
            // and 4 gives 3. The inner join on CARGO_LOCATION drops cargo with no location row.
            // The left joins keep cargo with no vessel or item.
            SQL = 
                "SELECT "  +
                "TO_CHAR(SYSDATE,'yyyymmddhh24miss')STRIPPING_TIME," +
                "A.CARGO_KEY, A.ITEM_KEY,"  +
                "CARGO_MARK," +
                "NO_MANIFEST, " +
                "A.BILL_OF_LADING,"  +
                "A.REMARKS, "  +
                "UNITS_BKG, " +
                " UNITS_BKG-NVL((SELECT SUM(UNITS) FROM CARGO_LOCATION I WHERE I.CARGO_KEY =A.CARGO_KEY AND ACTIVITY='PICKUP'  AND CHARGE_FLG IN ('N','P')) ,0) REST_UNITS, "+
                " UNITS UNITS_STRIPING, "+
                "D.KEYVALUE, " + 
                " CHE_ID, (SELECT KODE_ALAT " + 
                " FROM CHE_MASTER I WHERE I.CHE_ID =D.CHE_ID) CHE_ID_DESC, " +
                "CHE_OPER," +

                "A.CARGO_STATUS STATUS, "  +
                "PALLETS, "  +
                " (SELECT OPERATOR_NAME " +
                " FROM OPERATOR_CFS I WHERE I.ID_OPR =D.CHE_OPER) OPERATOR_NAME, " +

                "TO_CHAR(D.CRT_TS,'DD/MM/YYYY HH24:MI') STACK_TIME,STACK,X,Y,Z, "+

                "A.ITEM_NO, C.LENGTH,CTR_TYPE, A.COMMODITY_NAME, " +
                "PKG_TYPE, "  +
                " (SELECT DESCR FROM SYS_CODES_LOCAL I" +
                " WHERE SUBSTR (I.CODE_REF, 1, 4) = A.PKG_TYPE AND I.CODE_TP = 'PKGTYPE') PACKAGE_TYPE, " +
                "B.VES_ID, VES_NAME, C.AGENT, C.SHIPPER, " +
                " TO_CHAR(B.ACT_START_WORK_TS,'DD/MM/YYYY HH24:MI') ACT_START_WORK " +
                " FROM CARGO A LEFT JOIN VESSEL_DETAILS B ON A.ARR_CAR = B.VES_ID " +
                " LEFT JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY " +
                " JOIN CARGO_LOCATION D ON A.CARGO_KEY = D.CARGO_KEY WHERE ACTIVITY='PICKUP' AND CHARGE_FLG='P' " +
                " ORDER BY TO_CHAR(D.CRT_TS,'YYYYMMDDHHHH24MISS') ";

            // The query has no placeholders, so an empty parameter map is passed.
            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            // The error text is looked up through ps, which is still open here because close runs
            // later in finally.
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            // The connection is closed on success and on failure alike.
            if (db != null) db.close();
            // Returning from finally means every path, the catch included, hands back a JSON
            // string, and any exception still in flight at that point is discarded.
            return obj.toJSONString();
        }
    }

    public static String MonContainerStripping (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonContainerStripping";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            // Content must parse as a JSON object. A parse error or a non-object top level lands
            // in the catch as E9999.
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            // One row per stripping item that is not historical (HIST_FLG 'N') and has service RSL
            // or RSLV. The SUM subqueries come back NULL, not 0, for an item with no matching
            // cargo or location rows, while the COUNT ones give 0.
            SQL = 
                " SELECT " +
                "A.ITEM_KEY," +
                "TO_CHAR(START_STRIPPING,'DD/MM/YYYY HH24:MI') START_STRIPPING, " +
                "TO_CHAR(END_STRIPPING,'DD/MM/YYYY HH24:MI') END_STRIPPING, " +
                "CONTAINER_NO, CTR_SIZE, VES_NAME, CONSIGNE , " +
                " (SELECT COUNT(*) FROM CARGO I " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY) JML_BL, " +
                " (SELECT SUM(UNITS_BKG) FROM CARGO I WHERE I.ITEM_KEY =A.ITEM_KEY) UNITS_BKG, " +
                " (SELECT SUM(UNITS) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKUP') UNITS_PICK_UP, " +
                " (SELECT " +
                " COUNT(DISTINCT TALLY) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKUP') TALLY_PICK_UP, "+
                " (SELECT SUM(NVL(PALLETS,0)) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKUP') PALLETS, " +
                " (SELECT SUM(UNITS) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKPLACE') UNITS_PICK_PLACE, " +
                " (SELECT " +
                " COUNT(DISTINCT TALLY) FROM CARGO I " + 
                " JOIN CARGO_LOCATION J ON I.CARGO_KEY = J.CARGO_KEY  " + 
                " WHERE I.ITEM_KEY =A.ITEM_KEY AND ACTIVITY='PICKPLACE') TALLY_PICK_PLACE " +
                " FROM ITEM_STRIPPING A JOIN ANNI_CONTAINER B ON A.ITEM_KEY = B.CONTAINER_KEY " +
                " JOIN ITEM C ON A.ITEM_KEY = C.ITEM_KEY " +
                " WHERE C.HIST_FLG='N' " +
                " AND B.SERVICE_CD IN ('RSL','RSLV') " +
                " ORDER BY START_STRIPPING ";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO CFS_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - Stripping");
            pmap.putVChar(3, addr);
            // When the log insert fails, the query data already put in obj is still returned, only
            // with status A0001. Nothing is committed in that case.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                // The log row is kept only after this commit.
                ps.commit();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }


    public static String MonitoringXray (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonitoringXray";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String status     = Main.trim(jSONObject.get("STATUS"));
            String expimp     = Main.trim(jSONObject.get("EXPIMP"));
            System.out.println("status :" + status);
            System.out.println("expimp :" + expimp);

            int imap = 7;
            String ket = "";
            // filter values are bound as parameters
            pmap = new PSMap();
            // Placeholders are numbered in the order they appear in ket, so a lone filter always
            // binds at index 1. A whitespace-only STATUS or EXPIMP counts as absent, and with both
            // absent there is no WHERE and every row is returned.
            if(!status.trim().equalsIgnoreCase("") && !expimp.trim().equalsIgnoreCase("")){
                ket = " WHERE CTR_STATUS=? AND JOB_TYPE =?";
                pmap.putVChar(1, status);
                pmap.putVChar(2, expimp);
            }else if(!status.trim().equalsIgnoreCase("")  &&  expimp.trim().equalsIgnoreCase("")){
                ket = " WHERE CTR_STATUS=? ";
                pmap.putVChar(1, status);
            }else if(status.trim().equalsIgnoreCase("")  &&  !expimp.trim().equalsIgnoreCase("")){
                ket = " WHERE JOB_TYPE =?";
                pmap.putVChar(1, expimp);
            }

            SQL = "SELECT * FROM MON_GAMMA_XRAY"+ket;
           
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO ET_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Gamma Ray");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    public static String MonitoringFR (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonitoringXray";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            String ket = "";
            // Face-recognition hits are grouped per driver, certificate and hour of CRT_TS. Only
            // groups whose first and last hit are at most 30 minutes apart are kept; a date
            // difference in days times 24*60 gives minutes, so 0.02 days is 28.8 minutes. A
            // gate-in row matches when GATE_IN_TIME lies from 9 seconds before to 1 minute after
            // the first hit, e.g. first hit 08:00:00 gives 07:59:51 to 08:01:00. Only gate '01'
            // rows from the last 10 days are returned, newest first, because PERIODE is a sortable
            // yyyymmddhh24miss string.
            SQL = "SELECT * FROM ("+
            "\n SELECT  TRUCK_ID, "+
            "\n (SELECT TID FROM TRUCK_MASTER2 I "+
            " WHERE TRIM(I.POLICE_NO)= TRIM(A.TRUCK_ID) ) TID,"+

            "\n CONTAINER_KEY,TO_CHAR(A.GATE_IN_TIME,'YYYYMMDDHH24MISS') PERIODE,"+
            "\n A.CONTAINER_NO, A.CTR_SIZE, CTR_TYPE, CTR_STATUS, ISO, GATE_NO, GATE_OUT_NO,OI, JOB_TYPE, OCR_KEY,SERVICE_CD,ORDER_NO,"+
            "\n CASE WHEN TRIM(OCR_KEY) IS NULL THEN 'NO' ELSE 'YES' END FLG_IMG,"+
            "\n TO_CHAR(A.GATE_IN_TIME,'dd/mm/yyyy hh24:mi:ss') GATE_IN_TIME, " +
            " TO_CHAR(A.GATE_OUT_TIME,'dd/mm/yyyy hh24:mi:ss') GATE_OUT_TIME, " +
            " \n FIRST_TIME,END_TIME,FIRST_TIME5,B.DRIVER_ID,DRIVER_NAME, TO_CHAR(FIRST_TIME,'yyyymmddhh24miss') RECOGNITION_TIME,\n CERTIFICATE_NUMBER"+
            "\n FROM CTPRE_IN_GATE_HIST A   JOIN ("+
            "\n SELECT  "+
            "\n MIN(A.RECOGNITION_TIME)  FIRST_TIME,  "+
            "\n    MIN(A.RECOGNITION_TIME) -INTERVAL '9' SECOND AS FIRST_TIME9,  "+
            "\n    MIN(A.RECOGNITION_TIME) + INTERVAL '1' MINUTE FIRST_TIME5,\n    MAX(A.RECOGNITION_TIME) AS END_TIME,   DRIVER_ID,  "+
            "\n UPPER(DRIVER_NAME) AS DRIVER_NAME,  "+
            "\n TO_CHAR(CRT_TS, 'dd/mm/yyyy hh24') AS TANGGAL,  "+
            "\n TRUNC(CRT_TS) CRT_TS,\n (MAX(A.RECOGNITION_TIME) - MIN(A.RECOGNITION_TIME)) * 24 * 60 AS SELISIH_MENIT, CERTIFICATE_NUMBER  "+
            "\n FROM CTPRE_FACE_RECOGNITION_HIST A  "+
            "\n GROUP BY DRIVER_ID, DRIVER_NAME, TO_CHAR(CRT_TS, 'dd/mm/yyyy hh24')  , TRUNC(CRT_TS),CERTIFICATE_NUMBER\n HAVING (MAX(A.RECOGNITION_TIME) - MIN(A.RECOGNITION_TIME)) * 24 * 60 <= 30\n"+
             ") B ON  A.GATE_IN_TIME BETWEEN FIRST_TIME9 AND FIRST_TIME5\n"+
            " WHERE  GATE_IN_TIME > SYSDATE-10 AND GATE_NO ='01'"+
            "\n ) ORDER BY PERIODE DESC ";
            
            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO ET_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Face Recognition");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }

            
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

    // MON_AUTOCOLLECTION

    public static String MonAutocollection (String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonAutocollection";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try
        {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            int imap = 7;
            // Dividing BLAST_TIME by 1440 turns it into the day fraction Oracle date arithmetic
            // uses, so BLAST_TIME 60 puts NEXT_LAST_SEND_TIME one hour after LAST_SEND_TIME. For
            // TYPEZ '1' whose last send plus at least a day is older than twice the interval, the
            // next time shows last send plus at least a day. STATUS is 'ON' only when STATUS isn't
            // '0' and last send plus double the interval is still in the future; BLAST_TIME 30
            // with last send 10:00 stays ON until 11:00.
            SQL = "SELECT SERVICE, SERVICE_DESC,  BLAST_TIME, \n" +
                "                        TO_CHAR(BLAST_START, 'DD/MM/YYYY HH24:MI:SS') BLAST_START, \n" +
                "                        TO_CHAR(LAST_SEND_TIME, 'DD/MM/YYYY HH24:MI:SS') LAST_SEND_TIME, \n" +
                "                        STATUS STATUS_CD, \n" +
                "                         CASE WHEN BLAST_START > LAST_SEND_TIME THEN 'ON PROCESSING' ELSE 'FINISH' END KETERANGAN,\n" +
                "                                 CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440) < SYSDATE-(2*BLAST_TIME/1440) THEN TO_CHAR(LAST_SEND_TIME+(GREATEST(1440,BLAST_TIME)/1440),'DD/MM/YYYY HH24:MI')\n" +
                "                ELSE TO_CHAR(LAST_SEND_TIME+(BLAST_TIME/1440),'DD/MM/YYYY HH24:MI') \n" +
                "                 END NEXT_LAST_SEND_TIME,\n" +
                "                 CASE WHEN  STATUS='0' THEN 'OFF'\n" +
                "                  WHEN  CASE WHEN TYPEZ='1' AND LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*2))/1440) < SYSDATE-(2*(BLAST_TIME*2)/1440) THEN  LAST_SEND_TIME+(GREATEST(1440,(BLAST_TIME*2))/1440) \n" +
                "                ELSE  LAST_SEND_TIME+((BLAST_TIME*2)/1440)  \n" +
                "                 END > SYSDATE THEN 'ON'\n" +
                "                 ELSE 'OFF'  END STATUS\n" +
                "                        FROM WEB_EMAIL_BLAST_SERVICE WHERE SERVICE   IN ('AUTOCOLLECTION_NOTA','AUTOCOLLECTION')\n" +
                "                        ORDER BY SERVICE ";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            //INPUT KE DATABASE APA AKTIFITAS YANG DI LAKUKAN
            SQL = "INSERT INTO ET_LOG " +
                "(USER_ID,PROGRAM,IP_ADDR)" +
                "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Beacukai - Monitoring Services");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
            } else {
                ps.commit();
            }

            
        }
        catch (Exception e)
        {
            e.printStackTrace();

            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }
        finally
        {
            if (db != null) db.close();
            return obj.toJSONString();
        }
    }

}
