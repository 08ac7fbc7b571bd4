package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.util.ArrayList;
import java.util.HashMap;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static report routines that build SQL from request content, run queries, and
 * write an audit entry to the log table.
 */
public class MonitoringProcess {
    public static String RecalculasiLHKFind(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "RecalculasiLHKFind";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            String pengurus = Main.trim(jSONObject.get("PENGURUS"));
            String anggota = Main.trim(jSONObject.get("ANGGOTA"));

            System.out.println("tgl1 :"+tgl1);
            System.out.println("tgl2 :"+tgl2);
            System.out.println("pengurus :"+pengurus);
            System.out.println("anggota :"+anggota);

            int imap = 7;
            String ket = "";
            // quotes are doubled so request values stay inside the SQL literals
            SQL = "SELECT * FROM D_REPORT_CONFIRM_TKBM WHERE CONFIRM_DT BETWEEN TO_DATE('"+tgl1.replace("'", "''")+" 00:00:00','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+tgl2.replace("'", "''")+" 23:59:59','dd/mm/yyyy hh24:mi:ss') ORDER BY CONFIRM_DT DESC";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Confirm LHK");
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
            return obj.toJSONString();
        }
    }

    public static String MonAnvragh(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonAnvragh";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            int imap = 7;
            SQL = "SELECT CONFIRM_DT, D.INVOICE_NO,  B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO,  TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD)SERVICECD ,  TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE, A.REMARKS,  CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE,  STK_REF, STACK,X,Y,Z, E.FULL_NAME   FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY   JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C'  JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS,D.CUSTOMER) = E.CUSTOMER   LEFT JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND A.BAT_NO = F.ORDER_NO   LEFT JOIN ITEM_BHD_CONFIRM G ON A.CONTAINER_KEY = G.CONTAINER_KEY AND A.BAT_NO = G.JOB_ORDER_NO  WHERE D.INVOICE_NO NOT IN ('?') AND ( (NVL (EXTENDED, 'null') = 'C' AND TO_CHAR(CONFIRM_DT,'YYYYMM')>='202311'   ) OR NVL (EXTENDED, 'null') != 'C'  )  AND B.HIST_FLG = 'N'  AND SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND  F.CONTAINER_KEY IS NULL  ORDER BY TO_CHAR(D.CREATED_DATE,'yyyymmddhh24miss')";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Anvragh KRK");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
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
            return obj.toJSONString();
        }
    }

    public static String MonAnvraghAnggota(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "MonAnvraghAnggota";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String special = "CLOSE";
            String customer_name = "";
            String menuid = Main.trim(jSONObject.get("MENU_ID"));
            // quotes are doubled so request values stay inside the SQL literals
            SQL =  "SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( "
                +"SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"')  AND RTRIM(MENU_ID) = TRIM('"+menuid.replace("'", "''")+"')  "
                +"UNION  "
                +"SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"') AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF')  "
                +")";

            pmap = new PSMap();
            ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
            while (!ArrMap.isEmpty()) {
                HashMap hmData = ArrMap.get(0);
                special = Main.trim(hmData.get("SPECIAL"));
                ArrMap.remove(0);
            }
            if(special.trim().equalsIgnoreCase("CLOSE")){
                customer_name = " AND (trim(G.EMAIL)= trim('"+username.replace("'", "''")+"') or  f.create_by ='"+username.replace("'", "''")+"') ";
            }

            int imap = 7;
            SQL = " SELECT  "
                +"CASE WHEN F.CREATE_BY ='"+username.trim().replace("'", "''")+"' AND F.START_DATE IS NULL then 'Y' else 'N' END FLG_CANCEL,"
                +" CASE WHEN trim(G.EMAIL)= trim('"+username.replace("'", "''")+"') then 'OPEN' else '"+special+"' end DTL, "
                +" B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO, "
                +" TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD) SERVICECD,  "
                +" CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE, TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,STK_REF, STACK,X,Y,Z, "
                +" F.FULL_NAME NAMA_KETUA,F.TKBM_ID KODE_KETUA, (SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LIST I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO= A.BAT_NO) JML_ANGGOTA, "
                +" TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') START_DATE, CASE WHEN START_DATE IS NULL THEN 'N' ELSE 'Y' END START_FLG, "
                +" TO_CHAR(F.END_DATE,'dd/mm/yyyy hh24:mi') END_DATE, CASE WHEN END_DATE IS NULL THEN 'N' ELSE 'Y' END END_FLG,"
                +" F.NO_SPK SPK_NO, "
                +" G.EMAIL,F.CREATE_NAME, TO_CHAR(F.CREATE_DATE ,'dd/mm/yyyy hh24:mi') CREATE_DATE "
                +" FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY "
                +" JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C' "
                +" JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO "
                +" JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY "
                +" JOIN ET_TKBM_MASTER G ON F.TKBM_ID = G.TKBM_ID "
                +" AND A.BAT_NO = F.ORDER_NO  "
                +" WHERE  SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') "+customer_name+" AND END_DATE IS NULL "
                +" ORDER BY TO_CHAR(F.CREATE_DATE,'yyyymmddhh24miss') ";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Anvragh Anggota");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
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
            return obj.toJSONString();
        }
    }

    public static String AnvraghReport(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "AnvraghReport";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject)parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));

            String special = "CLOSE";
            String customer_name = "";
            String menuid = Main.trim(jSONObject.get("MENU_ID"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));
            // quotes are doubled so request values stay inside the SQL literals
            SQL =  "SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( "
                +"SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"')  AND RTRIM(MENU_ID) = TRIM('"+menuid.replace("'", "''")+"')  "
                +"UNION  "
                +"SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM('"+username.replace("'", "''")+"') AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF')  "
                +")";

            pmap = new PSMap();
            ArrayList<HashMap> ArrMap = ps.getArrMap(SQL, pmap);
            while (!ArrMap.isEmpty()) {
                HashMap hmData = ArrMap.get(0);
                special = Main.trim(hmData.get("SPECIAL"));
                ArrMap.remove(0);
            }
            if(special.trim().equalsIgnoreCase("CLOSE")){
                customer_name = "  AND trim(G.EMAIL)= trim('"+username.replace("'", "''")+"') ";
            }

            String ket = "";
            if(tgl1.trim().equalsIgnoreCase("") || tgl2.trim().equalsIgnoreCase("")){
                ket = "AND TRUNC(F.END_DATE) = TRUNC(sysdate) ";
            } else {
                ket = "AND TRUNC(F.END_DATE) BETWEEN TO_DATE('"+tgl1.replace("'", "''")+"','DD/MM/YYYY')  AND TO_DATE('"+tgl2.replace("'", "''")+"','DD/MM/YYYY')  ";
            }

            System.out.println("special :"+special);
            int imap = 7;
            SQL = " SELECT F.CREATE_NAME, TO_CHAR(F.CREATE_DATE ,'dd/mm/yyyy hh24:mi') CREATE_DATE,F.ACTIVITY, F.REMARK, (SELECT TRIM(UPPER(DESCRIPTION)) FROM ACTIVITY_DESC I  WHERE TRIM(I.YARD_ACTIVITY)=TRIM(F.ACTIVITY)) DESCRIPTION,B.ITEM_KEY, NVL((SELECT  'IMG'  FROM ET_TKBM_CONTAINER_FILE I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO=A.BAT_NO AND ROWNUM=1),'NO') IMG_FILE, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO, TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD)SERVICECD ,   CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE, TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,STK_REF, STACK,X,Y,Z,  F.FULL_NAME NAMA_KETUA,F.TKBM_ID KODE_KETUA, (SELECT COUNT(*) FROM ET_TKBM_CONTAINER_LIST I WHERE I.CONTAINER_KEY =A.CONTAINER_KEY AND I.ORDER_NO= A.BAT_NO) JML_ANGGOTA,  TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') START_DATE, CASE WHEN START_DATE IS NULL THEN 'N' ELSE 'Y' END START_FLG,  TO_CHAR(F.END_DATE,'dd/mm/yyyy hh24:mi') END_DATE,  CASE WHEN ROUND((END_DATE-START_DATE)*24,2) >= 1THEN REPLACE(ROUND((END_DATE-START_DATE)*24,2),'.',',') ELSE '0'||REPLACE(ROUND((END_DATE-START_DATE)*24,2),'.',',') END HOURS, CASE WHEN END_DATE IS NULL THEN 'N' ELSE 'Y' END END_FLG, F.NO_SPK SPK_NO,  G.EMAIL  FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY  JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C'  JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY  JOIN ET_TKBM_MASTER G ON F.TKBM_ID = G.TKBM_ID  AND A.BAT_NO = F.ORDER_NO   WHERE SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE')  "
                +customer_name+ket+" AND END_DATE IS NOT NULL  ORDER BY TO_CHAR(F.CREATE_DATE,'yyyymmddhh24miss') desc ";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));

            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Anvragh Report");
            pmap.putVChar(3, addr);
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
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
            return obj.toJSONString();
        }
    }
}
