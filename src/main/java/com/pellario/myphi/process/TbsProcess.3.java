package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static request handlers for the TBS reports. Each builds a report query from
 * the JSON input, runs it, and logs the request.
 */
public class TbsProcess {

    /**
     * Builds the per-slot receiving report, runs it, then logs the call. The report query has
     * three forms. A non-blank SLOT gives one slot on date TGL1. A non-blank TGL1 gives all slots
     * on that date plus a TOTAL row. With neither, it uses today's date on the database server
     * plus a TOTAL row.
     */
    public static String TbsReceiving(String content, HttpServletRequest request) {

        PS ps;
        Database db = null;
        PSMap pmap;

        JSONParser parser;
        JSONObject jSONObject;
        JSONObject obj = new JSONObject();

        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "TbsReceiving";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr       = Main.trim(jSONObject.get("ADDR"));
            String username   = Main.trim(jSONObject.get("USERNAME"));
            
            //Get value paramater
            String tgl        = Main.trim(jSONObject.get("TGL1"));
            String slot        = Main.trim(jSONObject.get("SLOT"));
            
            System.out.println("=============================================");
            System.out.println("=============== Tbs Receiving ===============");
            System.out.println("tgl = " + tgl);
            System.out.println("slot = " + slot);
            System.out.println("=============================================");
            
            
            int imap                          = 7;
            String query = "";
            
            // A non-blank SLOT takes precedence over TGL1, so a request carrying both gets the
            // single-slot form.
            if(!slot.trim().equalsIgnoreCase("")){ 
                System.out.println("pilih slot");
                // Slot rows come from CTVBS_TIME filtered to oi='I' and fel='FCL'. The LEFT JOIN
                // keeps slots with no matching jobs, and NVL turns their counts into 0. Jobs whose
                // TIME_ID matches no listed slot are left out of these rows.
                query = "SELECT SLOT,\n"
                            + "    NVL(INT_FULL,0)INT_FULL, NVL(INT_MTY,0)INT_MTY, NVL(DOM_FULL,0)DOM_FULL, NVL(DOM_MTY,0)DOM_MTY, NVL(BOX,0)BOX\n"
                            + "FROM(\n"
                            + "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
                            + "    LEFT JOIN (\n"
                            + "SELECT slot_jam,TIME_ID,\n"
                            + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                            + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                            + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                            + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                            + "    count(*) box\n"
                            + "FROM (\n"
                            + "SELECT TIME_ID,\n"
                            + "    trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                            + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                            + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                            + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                            + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                            + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                            + "    and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n"
                            + "    AND trim(a.est_start_time) ||'-'|| trim(a.est_until_time)=?\n"
                            + ")     GROUP BY slot_jam,TIME_ID) B \n"
                            + "ON A.TIME_1 = B.TIME_ID\n"
                            + "ORDER BY A.TIME_1)";
                // The date is compared as text against to_char(..., 'DD/MM/YYYY'), so TGL1 must
                // match that form exactly, including leading zeros.
                pmap.putVChar(1, tgl);
                // SLOT must equal the trimmed start and until times joined by '-'. For example,
                // '08:00' and '10:00' give '08:00-10:00'. This branch still binds TGL1 as the date
                // and returns no TOTAL row.
                pmap.putVChar(2, slot);
           
            }            
            else if(!tgl.trim().equalsIgnoreCase("")){ 
                System.out.println("pilih tanggal");
                // The TOTAL part does not join CTVBS_TIME, so it counts every job that passes the
                // filters, whether or not its TIME_ID matches a listed slot. The final ORDER BY
                // sorts the whole union by slot text.
                query = "SELECT SLOT,\n"
                + "    NVL(INT_FULL,0)INT_FULL, NVL(INT_MTY,0)INT_MTY, NVL(DOM_FULL,0)DOM_FULL, NVL(DOM_MTY,0)DOM_MTY, NVL(BOX,0)BOX\n"
                + "FROM(\n"
                + "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
                + "    LEFT JOIN (\n"
                + "SELECT slot_jam,TIME_ID,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT TIME_ID,\n"
                + "    trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n"
                + ")     GROUP BY slot_jam,TIME_ID) B \n"
                + "ON A.TIME_1 = B.TIME_ID\n"
                + "ORDER BY A.TIME_1)\n"
                + "UNION ALL\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT slot_jam,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and to_char(a.est_truck_arrive_date,'DD/MM/YYYY') = ?\n"
                + ") group by slot_jam\n"
                + ") group by slot_jam\n"
                + ") group by slot\n"
                + "order by slot";
                // The date query has two placeholders, one in the per-slot part and one in the
                // TOTAL part of the UNION ALL, so the same date is bound twice.
                pmap.putVChar(1, tgl);
                pmap.putVChar(2, tgl);
            }  
            else{
                System.out.println("default");
                // No placeholders are used here: trunc(sysdate) takes the database server's
                // current date, and pmap stays empty.
                query =  "SELECT SLOT,\n"
                + "    NVL(INT_FULL,0)INT_FULL, NVL(INT_MTY,0)INT_MTY, NVL(DOM_FULL,0)DOM_FULL, NVL(DOM_MTY,0)DOM_MTY, NVL(BOX,0)BOX\n"
                + "FROM(\n"
                + "    SELECT * FROM (select START_TIME||'-'|| UNTIL_TIME AS SLOT ,TIME_ID TIME_1 from CTVBS_TIME where oi='I' and fel='FCL' ORDER BY TIME_ID) A \n"
                + "    LEFT JOIN (\n"
                + "SELECT slot_jam,TIME_ID,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT TIME_ID,\n"
                + "    trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and trunc(a.est_truck_arrive_date) = trunc(sysdate)\n"
                + ")     GROUP BY slot_jam,TIME_ID) B \n"
                + "ON A.TIME_1 = B.TIME_ID\n"
                + "ORDER BY A.TIME_1)\n"
                + "UNION ALL\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT 'TOTAL'slot, SUM (INT_FULL) INT_FULL, SUM (INT_MTY) INT_MTY,\n"
                + "    SUM (DOM_FULL) DOM_FULL, SUM (DOM_MTY) DOM_MTY, SUM(BOX)BOX\n"
                + "FROM (\n"
                + "SELECT slot_jam,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='FCL' THEN 1 ELSE 0 END) INT_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='I' AND ctr_status='MTY' THEN 1 ELSE 0 END) INT_MTY,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='FCL' THEN 1 ELSE 0 END) DOM_FULL,\n"
                + "    SUM (CASE WHEN ocean_interisland='D' AND ctr_status='MTY' THEN 1 ELSE 0 END) DOM_MTY,\n"
                + "    count(*) box\n"
                + "FROM (\n"
                + "SELECT trim(a.est_start_time) ||'-'|| trim(a.est_until_time) slot_jam, \n"
                + "    ocean_interisland, b.ctr_size, b.ctr_status\n"
                + "FROM ctvbs_job a  JOIN anne_container b on a.container_key = b.container_key  and a.order_no= b.bat_no \n"
                + "JOIN invoice_header c on b.bat_no  = c.order_no \n"
                + "LEFT JOIN item e on a.container_key = e.item_key  \n"
                + "    WHERE a.hist_flg='N' and b.hist_yn='N' and order_service_code not in ('CDS','CDSD','CDSE','SBYE','RIE') and e.item_key is null \n"
                + "    and trunc(a.est_truck_arrive_date) = trunc(sysdate)\n"
                + ") group by slot_jam\n"
                + ") group by slot_jam\n"
                + ") group by slot\n"
                + "order by slot";
            }
                
            SQL                               = query;
            // The report is fetched before the log insert. If the fetch throws, no log row is
            // written and the reply carries E9999 instead of data.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            //Start Insert Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Receiving");
            pmap.putVChar(3, addr);

            // On a failed log insert the reply keeps the fetched data but replaces the status with
            // A0001, and no commit is made.
            if(!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            // The commit comes only after the log insert succeeds, so the log row is the only
            // write this method makes.
            ps.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // The connection is closed on every path, including the early return after a failed
            // log insert.
            if (db != null) {
                db.close();
            }
            // Returning from finally means the caller always gets the JSON built so far. Any
            // exception thrown from the try or catch blocks is discarded here. The early return on
            // a failed log insert also passes through this line.
            return obj.toJSONString();
        }
    }

    /**
     * Returns the daily capacity master as one row per time slot, then logs the call. It takes no
     * report parameters from the JSON input; only ADDR and USERNAME are read.
     */
    public static String TbsMaster(String content, HttpServletRequest request) {

        PS ps;
        Database db = null;
        PSMap pmap;

        JSONParser parser;
        JSONObject jSONObject;
        JSONObject obj = new JSONObject();

        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "Customer";

        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
        try {
            pmap = new PSMap();
            parser = new JSONParser();
            jSONObject = (JSONObject) parser.parse(content);
            String addr       = Main.trim(jSONObject.get("ADDR"));
            String username   = Main.trim(jSONObject.get("USERNAME"));
            
            int imap                          = 7;
            String query = "";
            
            // Each master row is a single IE, OI and FEL combination for one TIME_ID. The CASE
            // columns place its MAX_FEL in the one matching column out of eight and put 0 in the
            // others. Grouping by TIME_ID then sums them into one row per slot. For example, an
            // export international full row with MAX_FEL 30 and an import domestic empty row with
            // MAX_FEL 12 for the same slot give INTEFCL 30, DOMIEMPTY 12 and 0 elsewhere. Rows
            // with IE, OI or FEL values outside these pairs add only zeros.
            query = " SELECT  TIME_ID,START_TIME,UNTIL_TIME,  START_TIME||'-'||UNTIL_TIME WAKTU, "
                    + "SUM(INTEFCL) INTEFCL,SUM(INTEEMPTY) INTEEMPTY, SUM(INTIFCL) INTIFCL,SUM(INTIEMPTY) INTIEMPTY, SUM(DOMEFCL) DOMEFCL,SUM(DOMEEMPTY) DOMEEMPTY, SUM(DOMIFCL)"
                    + " DOMIFCL,SUM(DOMIEMPTY) DOMIEMPTY  FROM ( SELECT TIME_ID,OI_DESC,OI,START_TIME,UNTIL_TIME,"
                    + " CASE WHEN IE ='E' AND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTEFCL,"
                    + " CASE WHEN IE ='E' AND OI='I'AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTEEMPTY,"
                    + " CASE WHEN IE ='I'aND OI='I' AND FEL='FCL' THEN MAX_FEL ELSE 0 END INTIFCL,"
                    + " CASE WHEN IE ='I'aND OI='I' AND FEL='MTY' THEN MAX_FEL ELSE 0 END INTIEMPTY,"
                    + " CASE WHEN IE ='E' AND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMEFCL,"
                    + " CASE WHEN IE ='E' AND OI='D'AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMEEMPTY,"
                    + " CASE WHEN IE ='I'aND OI='D' AND FEL='FCL' THEN MAX_FEL ELSE 0 END DOMIFCL,"
                    + " CASE WHEN IE ='I'aND OI='D' AND FEL='MTY' THEN MAX_FEL ELSE 0 END DOMIEMPTY"
                    + " FROM ("
                    + " SELECT  TIME_ID, TRIM(START_TIME)START_TIME, TRIM(UNTIL_TIME)UNTIL_TIME,"
                    + " IE,  DECODE(IE,'I','Import','Export') IE_DESC,OI, DECODE(OI,'I','International','Domestic') OI_DESC,"
                    + " FEL, DECODE(FEL,'FCL','Full','Empty') FEL_DESC,  MAX_FEL"
                    + " FROM CTVBS_TIME_DAILY_MASTER"
                    + " ORDER BY IE, OI, FEL,"
                    + " TIME_ID"
                    + " )) GROUP BY TIME_ID,START_TIME,UNTIL_TIME ORDER BY TIME_ID"
                    + " "; 
                
            SQL                               = query;
            // The master query has no placeholders, so an empty map is passed.
            pmap = new PSMap();
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            
            //Start Insert Log
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "TBS - Master TBS");
            pmap.putVChar(3, addr);

            // As in the receiving report, a failed log insert returns A0001 with the data already
            // in the reply and skips the commit.
            if(!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                obj.toJSONString();
                return obj.toJSONString();
            }
            ps.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            if (db != null) {
                db.close();
            }
            // Because the return is in finally, any exception is swallowed and the JSON built so
            // far is always returned.
            return obj.toJSONString();
        }
    }

   
}
