package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static request handlers for TBS loading: showing and editing the load colour
 * code and loading forecast data, each returning a JSON string.
 */
public class TbsProcess {

	/**
	 * Returns the TBS/LOAD colour code under "data" with sts_code "00", and logs the call to
	 * ET_LOG under program "TBS - Load".
	 */
	public static String TbsLoadColor(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsLoadColor";        
        PSMap pmap;
        PS ps;
     
        // Runs before the try blocks, so a failure to create or connect propagates to the caller
        // instead of becoming an E9999 reply.
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// Malformed JSON, or JSON that is not an object, throws here and is answered with
			// sts_code E9999.
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("============== Tbs Load Color ===============");
            System.out.println("=============================================");

            //SYS_CODES_LOCAL 
            SQL = "select descr from SYS_CODES_LOCAL \n" +
            "where code_tp='TBS' and code_ref='LOAD'";
            pmap = new PSMap();
            // "data" holds the DESCR values of the TBS/LOAD code rows.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            // A failed log insert replaces the status with A0001 but keeps the "data" already put.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            // Runs on every path, including the early A0001 and E9999 returns.
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Replaces the TBS/LOAD colour with the COLOR field by deleting and re-inserting it, then logs
     * the call. Replies with sts_code "00" and no "data" on success, and A0001 when a statement
     * reports failure.
     */
    public static String TbsLoadColorEdit(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsLoadColorEdit";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("============ Tbs Load Color Edit ============");
            System.out.println("=============================================");

            String color = Main.trim(jSONObject.get("COLOR"));
            System.out.println("COLOR Update = " + color);

            //SYS_CODES_LOCAL 
            System.out.println("Proses Delete =========");
            // Removes every TBS/LOAD row, however many there are, so after the insert exactly one
            // remains.
            SQL = "DELETE from SYS_CODES_LOCAL \n" + 
                "where code_tp='TBS' and code_ref='LOAD'";
            //Menampilkan Error
            pmap = new PSMap();

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when Update [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // The delete is committed on its own. If the insert below fails, no TBS/LOAD row
            // remains until a later edit succeeds.
            ps.commit();
            System.out.println("Delete berhasil =========");
            //INSERT SYS_CODES_LOCAL
            System.out.println("Proses Insert  =========");
            SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" +
                "VALUES ('TBS', 'LOAD', ?, Sysdate, 'ADMIN')";
            // Reuses the empty map from the delete; the insert has a single placeholder at
            // position 1.
            pmap.putVChar(1, color);
            //Menampilkan Error
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            System.out.println("Insert berhasil =========");
            System.out.println("==========================");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // Commits the new colour row together with the log row. The early return on a failed
            // log insert skips this commit.
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Returns loading forecast rows in YARD with a non-null stack, plus a totals row, optionally
     * filtered by VESSEL, POD, TYPE and I_D. Every non-blank field adds an equality filter.
     */
    public static String TbsDetailLoad(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDetailLoad";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));

            String username = Main.trim(jSONObject.get("USERNAME"));

            //Params
            String vessel = Main.trim(jSONObject.get("VESSEL"));
            String pod = Main.trim(jSONObject.get("POD"));
            String type = Main.trim(jSONObject.get("TYPE"));
            String i_d = Main.trim(jSONObject.get("I_D"));

            System.out.println("=============================================");
            System.out.println("============== Tbs Detail Load ==============");
            System.out.println(vessel);
            System.out.println(pod);
            System.out.println(type);
            System.out.println(i_d);
            System.out.println("=============================================");

            int imap = 7;
            String getVessel="";
            // A value that is blank after trimming drops its filter. Each fragment starts with AND
            // and ends with a space so it joins the line before and the next keyword.
            if (vessel.trim().equalsIgnoreCase("")) {
                getVessel = "";
            }else{
                getVessel = "AND VES_ID=? ";
            }
            System.out.println("vesId = "+getVessel);

            String getPOD="";
            if (pod.trim().equalsIgnoreCase("")) {
                getPOD = "";
            }else{
                getPOD = "AND DISCH_PORT=? ";
            }
            System.out.println("pod = "+getPOD);

            String getType="";
            if (type.trim().equalsIgnoreCase("")) {
                getType = "";
            }else{
                getType = "AND CTR_TYPE=? ";
            }
            System.out.println("type = "+getType);

            String getI_d="";
            if (i_d.trim().equalsIgnoreCase("")) {
                getI_d = "";
            }else{
                getI_d = "AND OCEAN_INTERISLAND=? ";
            }
            System.out.println("i_d = "+getI_d);
            
            String query = "";
            if(getVessel.trim().equalsIgnoreCase("") && getPOD.trim().equalsIgnoreCase("") &&
            getType.trim().equalsIgnoreCase("") && getI_d.trim().equalsIgnoreCase("")){
                // The second SELECT adds one 'Total' row summing the six count columns over the
                // same rows. Its blank text columns are NULL under Oracle, and ascending ORDER BY
                // puts nulls last, so this row sorts after the detail rows. The count columns
                // start with a digit and need double quotes.
                query = "SELECT '1'SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, stack, ctr_type, \n"+
                    "\"20_FCL\" FCL_20, \"40_FCL\" FCL_40, \"45_FCL\" FCL_45, \"20_MTY\" MTY_20, \"40_MTY\" MTY_40, \"45_MTY\" MTY_45, TOTAL\n" +
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "where stack is not null and posisi ='YARD'\n" +
                    "UNION ALL\n"+
                    "SELECT '2'SEQ, 'Total'ves_id, ''ves_name, NULL act_berth_ts, ''disch_port, ''ocean_interisland, ''stack, ''ctr_type,\n"+
                    "SUM(\"20_FCL\") AS FCL_20, SUM(\"40_FCL\") AS FCL_40, SUM(\"45_FCL\") AS FCL_45, \n"+
                    "SUM(\"20_MTY\") AS MTY_20, SUM(\"40_MTY\") AS MTY_40, SUM(\"45_MTY\") AS MTY_45, \n"+
                    "SUM(\"20_FCL\" + \"40_FCL\" + \"45_FCL\" + \"20_MTY\" + \"40_MTY\" + \"45_MTY\") AS TOTAL\n"+
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "WHERE stack IS NOT NULL AND posisi ='YARD'\n"+
                    "order by stack, ocean_interisland, ves_id, ves_name, disch_port, ctr_type, act_berth_ts";
            } else{
                // Each non-empty fragment is spliced in twice: after the detail WHERE before UNION
                // ALL, and after the total WHERE before ORDER BY. Both halves therefore filter the
                // same rows.
                query = "SELECT '1'SEQ, ves_id, ves_name, act_berth_ts, disch_port, ocean_interisland, stack, ctr_type, \n"+
                    "\"20_FCL\" FCL_20, \"40_FCL\" FCL_40, \"45_FCL\" FCL_45, \"20_MTY\" MTY_20, \"40_MTY\" MTY_40, \"45_MTY\" MTY_45, TOTAL\n" +
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "where stack is not null and posisi ='YARD'\n"+ getVessel + getPOD + getType + getI_d +
                    "UNION ALL\n"+
                    "SELECT '2'SEQ, 'Total'ves_id, ''ves_name, NULL act_berth_ts, ''disch_port, ''ocean_interisland, ''stack, ''ctr_type,\n"+
                    "SUM(\"20_FCL\") AS FCL_20, SUM(\"40_FCL\") AS FCL_40, SUM(\"45_FCL\") AS FCL_45, \n"+
                    "SUM(\"20_MTY\") AS MTY_20, SUM(\"40_MTY\") AS MTY_40, SUM(\"45_MTY\") AS MTY_45, \n"+
                    "SUM(\"20_FCL\" + \"40_FCL\" + \"45_FCL\" + \"20_MTY\" + \"40_MTY\" + \"45_MTY\") AS TOTAL\n"+
                    "FROM F_TBS_LOADING_FORECAST \n"+
                    "WHERE stack IS NOT NULL AND posisi ='YARD'\n"+
                    getVessel + getPOD + getType + getI_d +
                    "order by stack, ocean_interisland, ves_id, ves_name, disch_port, ctr_type, act_berth_ts";
            }
            SQL = query;
            pmap = new PSMap();
            // the filters appear in both halves of the UNION, so they are bound once per half
            int idx = 1;
            // Binding order must follow the fragment order vessel, POD, type, I_D, repeated once
            // per half. For example, with VESSEL and TYPE set, slot 1 is vessel, 2 is type, 3 is
            // vessel and 4 is type. An empty filter takes no slot.
            for (int half = 0; half < 2; half++) {
                if (!getVessel.equals("")) pmap.putVChar(idx++, vessel);
                if (!getPOD.equals("")) pmap.putVChar(idx++, pod);
                if (!getType.equals("")) pmap.putVChar(idx++, type);
                if (!getI_d.equals("")) pmap.putVChar(idx++, i_d);
            }
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Same query, reply and log as TbsLoadColor.
     */
    public static String TbsDetailLoadColor(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDetailLoadColor";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("=========== Tbs Detail Load Color ===========");
            System.out.println("=============================================");

            //SYS_CODES_LOCAL 
            SQL = "select descr from SYS_CODES_LOCAL \n" +
            "where code_tp='TBS' and code_ref='LOAD'";
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");


            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }

    /**
     * Same delete, insert and log steps as TbsLoadColorEdit.
     */
    public static String TbsDetailLoadColorEdit(String content) {
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsDetailLoadColorEdit";        
        PSMap pmap;
        PS ps;
     
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
	
        try {
        try {            
            pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
			
            String username = Main.trim(jSONObject.get("USERNAME"));

            System.out.println("=============================================");
            System.out.println("======== Tbs Detail Load Color Edit ========");
            System.out.println("=============================================");

            String color = Main.trim(jSONObject.get("COLOR"));
            System.out.println("COLOR Update = " + color);

            //SYS_CODES_LOCAL 
            System.out.println("Proses Delete =========");
            SQL = "DELETE from SYS_CODES_LOCAL \n" + 
                "where code_tp='TBS' and code_ref='LOAD'";
            //Menampilkan Error
            pmap = new PSMap();

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when Update [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // Committed before the insert, as in TbsLoadColorEdit.
            ps.commit();
            System.out.println("Delete berhasil =========");
            //INSERT SYS_CODES_LOCAL
            System.out.println("Proses Insert  =========");
            SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n" +
                "VALUES ('TBS', 'LOAD', ?, Sysdate, 'ADMIN')";
            // Position 1 of the map left empty by the delete.
            pmap.putVChar(1, color);
            //Menampilkan Error
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [TBS - Load]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            System.out.println("Insert berhasil =========");
            System.out.println("==========================");

            // Simpan Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";

            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Load");
            pmap.putVChar(3, addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            
            // Commits the colour row and the log row together.
            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            return obj.toJSONString();
        }
        } catch (Throwable t) {
            // any other failure still answers with the JSON built so far
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return obj.toJSONString();
    }
}
