/*
 * Serves six Akhlak award report tables (ARTG, RTG, RS_SL, HT, CC, NON_OPERATOR) through pairs of
 * static calls. A reader returns the stored rows for a month range. A *_create builder recomputes
 * one month of the same table from operational tables with a single INSERT ... SELECT, after
 * deleting any old rows of that month. Every call parses the same JSON request (ADDR, USERNAME,
 * TGL1, TGL2 as MM/yyyy), opens its own connection through Main.createAndConnectDB and closes it
 * at the end; when the earlier steps succeed it writes one ET_LOG row and commits. Readers answer
 * sts_code "00" with the rows under data, builders answer an empty object on success, and both
 * answer A0001 when a DML call returns false or E9999 when an exception is caught.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Has no fields and only static methods, so nothing is carried from one call to the next; each
 * reader selects from exactly the table its builder fills. Request parsing, period conversion and
 * logging are written out again in every method, so a change to the request keys or to the ET_LOG
 * row has to be repeated in all twelve methods.
 */
public class ReportAkhlakAwardProcess {

    /**
     * Reader for AKHLAK_AWARD_ARTG. A non-blank TGL1 selects every stored month from TGL1 to TGL2
     * inclusive, ordered by PERIODE; a blank TGL1 selects only the current month. The rows go
     * under data, the status under sts_code and sts_message, and the call is recorded in ET_LOG
     * under the ARTG label.
     */
    public static String Akhlak_award_artg(String content) {
        
        //OUT
        JSONObject obj = new JSONObject();
        
        Database db = null;
        // Success code; it stays in sts_code only if both the select and the ET_LOG insert
        // succeed, otherwise A0001 or E9999 overwrite it.
        String cd = "00";
        // Reused for each statement in turn: first the report select, then the ET_LOG insert.
        String SQL = "";
        String whereSQL = "";
        String procName = "Akhlak_award_artg";
        
        // The connection is opened outside the try, so an exception here is not turned into an
        // E9999 response and reaches the caller instead; once the try is entered, the finally
        // block closes it.
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try {
            // Replaced by a fresh PSMap before each statement, so binds set for one statement do
            // not carry into the next; the report select gets an empty map because its period
            // values are spliced into the SQL text.
            PSMap pmap = new PSMap();
            
            //INPUT
            JSONParser parser = new JSONParser();
            // A malformed body makes parse throw, and a body whose top level is not a JSON object
            // makes the cast throw; either way the catch answers E9999 and no ET_LOG row is
            // written.
            JSONObject jSONObject = (JSONObject) parser.parse(content);    
            // Keys are read in upper case exactly as written; ADDR and USERNAME are used only for
            // the ET_LOG row, and TGL1 and TGL2 only for the period.
            String addr     = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1         = Main.trim(jSONObject.get("TGL1"));
            String tgl2         = Main.trim(jSONObject.get("TGL2"));
            
            // The raw inputs are printed before any check, so the console shows what was sent even
            // for a request that fails to parse.
            System.out.println(tgl1);
            System.out.println(tgl2);
                
                    System.out.println("==========================================");
                    System.out.println("============ Akhlak Award ARTG ===========");
                    System.out.println("==========================================");
                    System.out.println(tgl1);
                    System.out.println(tgl2);
                    System.out.println("==========================================");
                    int imap = 7;
                    String query = "";
                    
                      // A blank TGL1 switches to the current month and TGL2 is then ignored even
                      // if filled; a non-blank TGL1 makes TGL2 mandatory as well.
                      if(!tgl1.trim().equalsIgnoreCase("")){
                            // Input periods come as MM/yyyy
                            LocalDate date1 = LocalDate.parse("01"+"/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                            // The pattern needs exactly two month digits and a four-digit year
                            // after the added day: '07/yyyy' parses, while '7/yyyy' or a blank
                            // TGL2 throws DateTimeParseException, which the catch turns into
                            // E9999.
                            LocalDate date2 = LocalDate.parse("01"+"/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                            // Formatting as yyyyMM gives the six-character key stored in PERIODE.
                            // For input '07/yyyy' the day 01 is added, the first of July is
                            // parsed, and the result is the four year digits followed by 07.
                            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
                            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
                            System.out.println(tanggal1);
                            System.out.println(tanggal2);
                            
                        // PERIODE is compared as text. Both bounds are fixed-width year-then-month
                        // strings, so text order equals calendar order and a December sorts before
                        // the following January. Both ends are inclusive; if TGL2 is earlier than
                        // TGL1 nothing matches and data is an empty array.
                        query = "SELECT * FROM AKHLAK_AWARD_ARTG aaa\n" +
                                "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' " +
                                "ORDER BY PERIODE";
                        
                      } else {
                          //==== Tanggal Sekarang ====
                          LocalDate today = LocalDate.now();
                          //==== Format Tanggal ====
                          DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                          //==== Proses Convert Tanggal ====
                          String tanggal = today.format(formatter);
                          System.out.println(tanggal);
                          
                        // LocalDate.now() above reads the clock in the JVM default time zone, so
                        // near a month boundary the month follows the server's zone. Equal bounds
                        // make BETWEEN an equality test on one month, and without ORDER BY the row
                        // order is left to the database.
                        query = "SELECT * FROM AKHLAK_AWARD_ARTG aaa\n" +
                                "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
                      }
                    
                    
                    SQL = query;
                    pmap = new PSMap();
                    // The rows are stored in the response before the log insert, so an A0001
                    // answer still carries data.
                    obj.put("data",ps.getJSONArray(SQL, pmap));
               
            //INSERT LOG
            obj.put("sts_code",cd);
            // The success status is written first and is overwritten only by the failure branch
            // below.
            obj.put("sts_message","Suceess Add Data!");
            // Placeholders 1 to 3 are filled below in column order: user, program label, address.
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2,"Report - Akhlak Award - ARTG");
            pmap.putVChar(3, addr);
            // processDML returning false ends the call here without a commit; the finally block
            // still closes the connection, and its own return produces the same JSON text.
            if(!ps.processDML(SQL, pmap)){
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();
            }
            // Reached only when the select and the log insert both worked.
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            // The message text is looked up through Commons for code E9999; the caught exception's
            // own message is only printed above and is not returned.
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // Because the finally block returns, any exception still pending at this point and any
            // earlier return value are replaced by this JSON string.
            if (db != null)db.close();
            return obj.toJSONString();
        }
    }



	/**
	 * ARTG
	 * @param content JSON request with ADDR, USERNAME, TGL1 and TGL2
	 * @return response string
	 */
	@SuppressWarnings("all")
	public static String Akhlak_award_artg_create(String content) {
		// Builder for one month of AKHLAK_AWARD_ARTG. The steps run in a fixed order: check
		// whether TGL1's month already has rows, delete and commit them, insert the recomputed
		// rows, insert the ET_LOG row, commit. TGL1 has no blank fallback here, so a blank or
		// badly formed value ends in E9999 before any SQL runs. TGL2 must parse too but does not
		// change which month is rebuilt; several months need one call each.
		JSONObject obj = new JSONObject();
		Database db = null;
		// cd is never written into obj in this method, so a fully successful run answers with an
		// empty JSON object; only the failure paths fill sts_code and sts_message.
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Akhlak_award_artg_create";

		// Opened before the try, so a connection failure propagates to the caller instead of
		// becoming a JSON status.
		db = Main.createAndConnectDB();

		PS ps = new PS(db,true);
		ps.setShowSQL(true); // true untuk debug di console

		try {
			PSMap pmap = new PSMap();

			JSONParser parser = new JSONParser();
			JSONObject jsonObj = (JSONObject) parser.parse(content);

			String addr					= Main.trim(jsonObj.get("ADDR"));
			String username				= Main.trim(jsonObj.get("USERNAME"));
			String tgl1                 = Main.trim(jsonObj.get("TGL1"));
			String tgl2                 = Main.trim(jsonObj.get("TGL2"));
			
			System.out.println(tgl1);
			System.out.println(tgl2);

			System.out.println("==========================================");
			System.out.println("============ Akhlak Award ARTG ===========");
			System.out.println("==========================================");

			System.out.println(tgl1);
			System.out.println(tgl2);

			System.out.println("==========================================");			
			
			// Both periods are parsed unconditionally. A blank TGL1 gives the text '01/', which
			// fails the dd/MM/yyyy pattern and sends the call to the E9999 branch before the check
			// query runs.
			LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

			// tanggal1 is the only period used from here on: it is spliced into the check, the
			// delete and every date filter of the insert.
			String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
			String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

			System.out.println(tanggal1);
			System.out.println(tanggal2);
			
			System.out.println("Proses Check =========");
			String flg = "";
			// MAX('Y') over the matching rows yields 'Y' when at least one row exists; over zero
			// rows it yields NULL, which NVL turns into 'N'. So the query returns exactly one
			// value: 40 stored rows give 'Y', an unbuilt month gives 'N'.
			SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_ARTG WHERE PERIODE = '"+tanggal1+"'";
			// flg receives the one value the check yields; trim plus equalsIgnoreCase below accept
			// 'Y' in either case, with or without padding.
			flg = ps.getString(SQL);
			
			System.out.println("Check : "+flg);
			
			System.out.println("Proses Delete =========");
			// Deleting first makes the rebuild repeatable. The INSERT ... SELECT below never looks
			// at existing rows, so running it twice for the same month without this delete would
			// store each operator's row twice.
			if(flg.trim().equalsIgnoreCase("Y")){
				SQL = "DELETE FROM AKHLAK_AWARD_ARTG WHERE PERIODE = '"+tanggal1+"' ";
				pmap = new PSMap();
				// A failed delete ends the call with A0001 before anything is inserted.
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				} else {
					// The delete is committed on its own before the insert runs, so the removal
					// stays in effect even if the insert or the log step fails afterwards.
					ps.commit();
				}

				System.out.println("Delete berhasil =========");
			}else{
				System.out.println("Delete Gagal =========");
			}

			// The SELECT joins four blocks on month and operator. PB gives one row per operator
			// who moved boxes; PR, JM and HT are attached by LEFT JOIN, so an operator missing
			// from them still gets a row with NULLs, and JAM_KERJA falls back to 0 through NVL.
			// PERSENTASE_SESUAI is equal / produksi_box * 100 rounded to 2 places, so 45 equal out
			// of 60 boxes gives 75. Selected columns must stay in the INSERT column order.
			System.out.println("Proses Insert =========");
			// PB counts item_location moves per operator for equipment A01 to A20. It takes
			// activities STACKD, UNSTACKD, LOAD, STACKL and UYCONSL, charge_flg other than 'N',
			// operators whose che_user_class is not 'C', and only the month tanggal1. The counts,
			// first split by group and activity, are summed back into one produksi_box: 30 STACKD
			// and 12 LOAD moves give 42.
			if(!tanggal1.trim().equalsIgnoreCase("")){
				// PR unions four move types: DISCHARGE (STACKD/UNSTACKD against a plan row of the
				// same minute), LOAD, RECEIVING (STACKL against the first GATI plan) and RELOKASI
				// (UYCONSL against the first UYCONSL plan). equal needs the same block and, with
				// NVL mapping NULL to '1', the same slot, row and tier, so two NULL tiers still
				// match. A move without a planned block has unknown comparisons, counts in neither
				// equal nor not_equal, and adds 1 to not_planned; LOAD tests the planned slot for
				// that instead.
				SQL = "--INSERT\n"+
						"INSERT INTO AKHLAK_AWARD_ARTG (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n"+
						"                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n"+
						"SELECT pb.periode, che_oper, nama, produksi_box,\n"+
						"    equal, not_equal, not_planned, \n"+
						"    round((equal/produksi_box)*100,2) persentase_sesuai,\n"+
						"    avg_hotseat_in_minutes, nvl(jam_kerja,0) jam_kerja\n"+
						"FROM\n"+
						"--PRODUKSI BOX\n"+
						"(\n"+
						"    SELECT periode, che_oper, full_name nama, SUM (box) produksi_box\n"+
						"    FROM (  \n"+
						"        SELECT che_oper, TO_CHAR (crt_ts, 'yyyymm') periode, COUNT (b.item_key) box, group_id\n"+
						"        FROM item a\n"+
						"        JOIN item_location b ON A.ITEM_KEY = B.ITEM_KEY\n"+
						"        LEFT JOIN vessel_details c ON ( a.dep_by = 'V' AND a.dep_car = c.ves_id AND item_class IN ('Q', 'R', 'S', 'E', 'T'))\n"+
						"            OR ( a.arr_by = 'V' AND a.arr_car = c.ves_id AND item_class IN ('T', 'I') AND dep_by != 'V')\n"+
						"        LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n"+
						"        WHERE charge_flg <> 'N'\n"+
						"        AND che_id IN ('A01','A02','A03','A04','A05','A06','A07','A08','A09','A10','A11','A12','A13','A14','A15','A16','A17','A18','A19','A20')\n"+
						"        AND to_char(trunc(b.crt_ts), 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"'\n"+
						"        AND che_user_class != 'C' and b.activity in ('STACKD','UNSTACKD','LOAD','STACKL','UYCONSL')\n"+
						"        GROUP BY che_oper, group_id, b.activity, TO_CHAR (crt_ts, 'yyyymm')\n"+						
						"        ) t\n"+
						"    JOIN che_user p ON RTRIM (t.che_oper) = RTRIM (P.CHE_OPERATOR)\n"+
						"    GROUP BY t.periode, t.che_oper, p.full_name\n"+
						"    ORDER BY che_oper asc\n"+
						") PB\n"+
						"----\n"+
						"LEFT JOIN\n"+
						"--PLAN VS REALISASI\n"+
						"(\n"+
						"    select waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, \n"+
						"        sum(not_planned) not_planned, (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n"+
						"    from (\n"+
						"        select waktu_realisasi, 'DISCHARGE' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"+
						"            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"+
						"            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"+
						"            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"+
						"        from (\n"+
						"            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"+
						"                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity in ('STACKD','UNSTACKD') AND b.charge_flg <> 'N'\n"+
						"            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity in ('STACKD','UNSTACKD') and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi')\n"+
						"            WHERE b.che_id like 'A%'\n"+
						"            ) A\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi between  '"+tanggal1+"' and '"+tanggal1+"'  \n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"+
						"        UNION ALL\n"+
						"        select waktu_realisasi, 'LOAD' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"+
						"            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"+
						"            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"+
						"            sum(case when slot_p is null then 1 else 0 end) not_planned\n"+
						"        from (\n"+
						"            SELECT a.dep_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"+
						"                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'LOAD' AND b.charge_flg <> 'N'\n"+
						"            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'LOAD'\n"+
						"            WHERE b.che_id like 'A%'\n"+
						"            ) a\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi  between  '"+tanggal1+"' and '"+tanggal1+"' \n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)         \n"+
						"        UNION ALL\n"+
						"        select waktu_realisasi, 'RECEIVING' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"+
						"            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"+
						"            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"+
						"            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"+
						"        from (\n"+
						"            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) stack_blok_p,\n"+
						"                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) slot_p,\n"+
						"                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) row_p,\n"+
						"                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) tier_p,\n"+
						"                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) che_oper_p,\n"+
						"                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKL' AND b.charge_flg <> 'N'\n"+
						"            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'GATI' and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi') AND c.stk_pch = 'P'\n"+
						"            WHERE b.che_id like 'A%'\n"+
						"            ) A\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi between  '"+tanggal1+"' and '"+tanggal1+"'\n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"+
						"        UNION ALL\n"+
						"        SELECT waktu_realisasi, 'RELOKASI' kegiatan, che_oper_r che_operator, full_name, RTRIM(c.descr) jenis_operator, \n"+
						"            SUM(CASE WHEN stack_blok_r <> stack_blok_p OR slot_r <> slot_p OR row_p <> row_r OR tier_p <> tier_r THEN 1 ELSE 0 END) not_equal,\n"+
						"            SUM(CASE WHEN stack_blok_r = stack_blok_p AND NVL(slot_r, '1') = NVL(slot_p, '1') AND NVL(row_p, '1') = NVL(row_r, '1') AND NVL(tier_p, '1') = NVL(tier_r, '1') THEN 1 ELSE 0 END) equal,\n"+
						"            SUM(CASE WHEN stack_blok_p IS NULL THEN 1 ELSE 0 END) not_planned\n"+
						"        FROM (\n"+
						"            SELECT a.arr_car ves_id, a.item_key, TO_CHAR(b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"+
						"                RTRIM(b.stack) stack_blok_r, RTRIM(b.x) slot_r, RTRIM(b.y) row_r, RTRIM(b.z) tier_r,\n"+
						"                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"+
						"                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) stack_blok_p,\n"+
						"                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) slot_p,\n"+
						"                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) row_p,\n"+
						"                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) tier_p,\n"+
						"                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) che_oper_p,\n"+
						"                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) car_che_oper_p\n"+
						"            FROM item a\n"+
						"            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n"+
						"            WHERE b.che_id LIKE 'A%'\n"+
						"            ) A\n"+
						"        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"+
						"        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"+
						"        where waktu_realisasi  between  '"+tanggal1+"' and '"+tanggal1+"'\n"+
						"        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"+
						"        )\n"+
						"    group by waktu_realisasi, che_operator, full_name, jenis_operator\n"+
						") PR on PB.periode = PR.WAKTU_REALISASI and PB.che_oper = PR.che_operator\n"+
						"----\n"+
						"LEFT JOIN \n"+
						"(\n"+
						"    SELECT TO_CHAR(ta.awal - (7 / 24), 'yyyymm') AS periode, ta.operator_id, p.full_name, NVL(SUM(ta.total_jam), 0) AS jam_kerja\n"+
						"    FROM (\n"+
						"        SELECT operator_id, awal, akhir, ROUND((akhir - awal) * 24, 2) AS total_jam\n"+
						"        FROM (\n"+
						"            SELECT operator_id, MIN(create_time + (7 / 24)) AS awal, MAX(create_time + (7 / 24)) AS akhir\n"+
						"            FROM (\n"+
						"                SELECT operator_id, create_time + (7 / 24) AS create_time, SUM(new_session) OVER (PARTITION BY operator_id ORDER BY create_time ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW) AS session_id\n"+
						"                FROM (\n"+
						"                    SELECT operator_id, create_time, LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time) AS prev_time,\n"+
						"                        CASE\n"+
						"                            WHEN NVL(ROUND((create_time - LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time)) * 24, 2), 0) > 1 THEN 1\n"+
						"                            ELSE 0\n"+
						"                        END AS new_session\n"+
						"                    FROM TOPOSRG.ROS_CONTAINER_MOVEMENTS\n"+
						"                    WHERE operator_id IS NOT NULL\n"+
						"                    )\n"+
						"                )\n"+
						"            GROUP BY operator_id, session_id\n"+
						"            )\n"+
						"        ) TA\n"+
						"    JOIN che_user p ON RTRIM(ta.operator_id) = RTRIM(p.che_operator)\n"+
						"    GROUP BY TO_CHAR(ta.awal - (7 / 24), 'yyyymm'), ta.operator_id, p.full_name\n"+
						") JM on pb.che_oper = jm.operator_id and pb.periode = jm.periode\n"+
						"----\n"+
						"LEFT JOIN\n"+
						"--hotseat\n"+
						"(\n"+
						"    select periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes \n"+
						"    from (\n"+
						"        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n"+
						"        from (\n"+
						"            SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n"+
						"                CASE \n"+
						"                    WHEN (min(login_time) - shift_time) * 24 * 60 > 60 THEN 0\n"+
						"                    ELSE ROUND(min(login_time - shift_time) * 1440)\n"+
						"                END AS total_waktu,    \n"+
						"                gap,\n"+
						"                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(login_time, 'DD/MM/YYYY') ORDER BY login_time ASC) AS rn\n"+
						"            FROM (\n"+
						"                select ab.*,  case when round((login_time - shift_time) * 24,2) <= 1 then 'LANJUT' else 'ABAIKAN' end as gap  \n"+
						"                from (\n"+
						"                    SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, ta.che_id AS alat, AWAL AS login_time,\n"+
						"                        CASE\n"+
						"                            WHEN TO_CHAR(awal, 'HH24') BETWEEN '08' AND '15'\n"+
						"                                THEN TRUNC(awal) + (8 / 24)\n"+
						"                            WHEN TO_CHAR(awal, 'HH24') BETWEEN '16' AND '23'\n"+
						"                                THEN TRUNC(awal) + (16 / 24)\n"+
						"                            ELSE TRUNC(awal)\n"+
						"                        END AS shift_time,\n"+
						"                        akhir as logout_time, item_key, activity\n"+
						"                    from (\n"+
						"                        SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper\n"+
						"                        FROM che_master a\n"+
						"                        INNER JOIN item_location b ON a.che_id = b.che_id\n"+
						"                        WHERE b.che_id like 'A%' AND b.charge_flg <> 'N' \n"+
						"                        AND to_char(b.crt_ts, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"+
						"                        ) TA\n"+
						"                    JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n"+
						"                    join (\n"+
						"                        SELECT TO_CHAR(awal - (7 / 24), 'yyyymmdd') AS periode, operator_id, crane_name, awal, akhir            \n"+
						"                        FROM (\n"+
						"                            SELECT operator_id, crane_name, MIN(create_time + (7 / 24)) AS awal, MAX(create_time + (7 / 24)) AS akhir\n"+
						"                            FROM (\n"+
						"                                SELECT to_char(operator_id) operator_id, crane_name, create_time + (7 / 24) AS create_time,\n"+
						"                                    SUM(new_session) OVER (PARTITION BY operator_id ORDER BY create_time ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW) AS session_id\n"+
						"                                FROM (\n"+
						"                                    SELECT operator_id, crane_name, create_time, LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time) AS prev_time,\n"+
						"                                        CASE\n"+
						"                                            WHEN NVL(ROUND((create_time - LAG(create_time) OVER (PARTITION BY operator_id ORDER BY create_time)) * 24, 2), 0) > 1 THEN 1\n"+
						"                                            ELSE 0\n"+
						"                                        END AS new_session\n"+
						"                                    FROM TOPOSRG.ROS_CONTAINER_MOVEMENTS\n"+
						"                                    WHERE operator_id IS NOT NULL\n"+
						"                                    )\n"+
						"                                )\n"+
						"                            GROUP BY operator_id, session_id, crane_name\n"+
						"                            )\n"+
						"                        )G ON g.operator_id = rtrim(ta.che_oper) AND g.crane_name = trim(ta.che_id) and g.periode = ta.periode\n"+
						"                    ) AB\n"+
						"                )\n"+
						"            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time, gap\n"+
						"            ) AA\n"+
						"        where rn = 1 and gap = 'LANJUT'\n"+
						"        )\n"+
						"    group by periode, id_opr, full_name\n"+
							") HT on pb.che_oper = ht.id_opr and pb.periode = ht.periode\n"+
						"order by periode asc, che_oper asc";
				// Executes the insert. JM starts a new session when an operator's movement time is
				// more than one hour after the previous one, and adds (last - first) * 24 hours
				// per session: moves at 08:00, 08:30 and 10:00 give 0.5 + 0 hours. HT takes each
				// operator's first login of the day, keeps it only within an hour of its shift
				// start (08:00 for hours 08-15, 16:00 for 16-23, else midnight) and averages the
				// minutes late; 08:25 counts 25, and a first login at 17:10 is dropped.
				if(!ps.processDML(SQL,pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				// The rows are not committed here; the commit after the ET_LOG insert below makes
				// them and the log row durable together.
				System.out.println("Insert berhasil =========");
			}else{
				System.out.println("Insert Gagal =========");
				SQL="";
			}
			
			System.out.println("Proses Log =========");
			// Same log row shape and same ARTG label as the reader, so ET_LOG alone does not tell
			// a rebuild from a read.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
					"VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - ARTG");
			pmap.putVChar(3, addr);
			// A failed log insert returns A0001 without reaching the commit, so the report rows
			// inserted above are left uncommitted when the connection is closed.
			if(!ps.processDML(SQL,pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			} else {
				// Single commit covering the inserted report rows and the log row.
				ps.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception lands here as E9999, including a failed period parse, an SQL error in
			// the insert, or a null flg.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// The connection is closed only if one was obtained, and the closing message is
			// printed only then.
			if(db != null) { db.close(); System.out.println("Proses Selesai ========="); }
			// always answers with the status object, whatever was thrown
			return obj.toJSONString();
		}
	}

	/**
	 * Builds the Akhlak award RTG report: reads the request parameters, queries the
	 * award table for the chosen period, logs the request, and returns the result as JSON.
	 */
	@SuppressWarnings("unchecked")
	public static String Akhlak_award_rtg 	(String content) {
		// Same request handling as the ARTG reader, but against AKHLAK_AWARD_RTG and logged with
		// the RTG label. The period strings are declared before the branch so that either branch
		// can fill them.
		JSONObject obj 		=	new JSONObject();
		Database db			=	null;
		String cd			=	"00";
		String SQL			=	"";
		String whereSQL		=	"";
		String procName		=	"Akhlak_award_rtg";

		// Each call opens a new connection; nothing is kept in this class between calls.
		db	=	Main.createAndConnectDB();
		PS ps 	=	new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap			= new PSMap();
			JSONParser parser = new JSONParser();
			// Keys other than the four read below are ignored.
			JSONObject jSONObject = (JSONObject)parser.parse(content);

			String addr	= Main.trim(jSONObject.get("ADDR"));
			String username	= Main.trim(jSONObject.get("USERNAME"));
			String tgl1	= Main.trim(jSONObject.get("TGL1"));
			String tgl2	= Main.trim(jSONObject.get("TGL2"));
			
			System.out.println(tgl1);
		    System.out.println(tgl2);
			
			System.out.println("==========================================");
			System.out.println("============ Akhlak Award RTG ===========");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");

			// tanggal serves the current-month branch, tanggal1 and tanggal2 the range branch;
			// only one of them is filled per call.
			String tanggal 	= "";
			String tanggal1 = "";
			String tanggal2 = "";
			int imap				=7;
			String query 	= "";

			// tgl1.trim() makes a value of only spaces count as blank here, so it also falls back
			// to the current month.
			if (!tgl1.trim().equalsIgnoreCase("")) {
				// Prefixing '01/' fixes the day at the first, so the pattern in effect checks only
				// the month and year: '13/yyyy' fails because month 13 does not exist.
				LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				// Example: TGL1 '01/yyyy' and TGL2 '06/yyyy' become the first and sixth months of
				// that year, bounds that cover six months of rows if all were built.
				tanggal1 		= date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
				tanggal2 		= date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
				System.out.println(tanggal1);
				System.out.println(tanggal2);

				// Rows are ordered by PERIODE only; within one month the order of operators is not
				// fixed by this query.
				query =	"SELECT * FROM AKHLAK_AWARD_RTG\n"+
						"WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
			} else {
				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				// Uses the same yyyyMM pattern as the range branch, so both branches compare
				// against the same PERIODE layout.
				tanggal = today.format(formatter);
				System.out.println(tanggal);
				
				query =	"SELECT * FROM AKHLAK_AWARD_RTG\n"+
						"WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
			}
			SQL		= query;
			pmap		= new PSMap();
			// getJSONArray receives an empty PSMap because the query has no placeholders.
			obj.put("data",			ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", 	cd);
			obj.put("sts_message",	"Suceess Add Data!");
			
			// Logged under the RTG label; this insert and its commit happen only after the select
			// returned.
			SQL		= "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap		= new PSMap();
			pmap.putVChar(1,	username);
			pmap.putVChar(2,	"Report - Akhlak Award - RTG");
			pmap.putVChar(3,	addr);
			// If the log insert reports failure, the caller gets A0001 together with the rows
			// already placed under data.
			if(!ps.processDML(SQL, pmap)) {
				obj.put("sts_code",	"A0001");
				obj.put("sts_message",	"Error when insert [Eternal_LOG]");
				return obj.toJSONString();
			}
			ps.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code",		"E9999");
			obj.put("sts_message",	Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null ) db.close();
			return obj.toJSONString();
		}
	}



    /**
     * 
     * @param getBodyContent -> berisi content body yang diterima
     * @return JSON string berisi status proses (sts_code dan sts_message bila gagal)
     */
    @SuppressWarnings("unchecked")
    public static String Akhlak_award_rtg_create(String getBodyContent) {
    
        // Builder for one month of AKHLAK_AWARD_RTG with equipment whose id starts with R0, in the
        // same check, delete, insert, log and commit order. Unlike the ARTG builder, its finally
        // block does not return: the single return after it serves both the success path and the
        // catch path, while an Error thrown in the try still propagates after the connection is
        // closed.
        JSONObject obj = new JSONObject();

        // Deklarasi database objek
		Database db = null;

        // Deklarasi variable-variable yang di butuhkan
        String cd = "00";

        //Deklarasi Statement SQL untuk eksekusi SQL
		String SQL = "", whereSQL = "";

        // Mendefinisikan nama proses untuk di berikan informasi saat terjadi ERROR
        String procName = "Akhlak_award_rtg_create";

        // Membuka koneksi ke database
        db = Main.createAndConnectDB();

        //Membuat Objek PS (PreparedStatement)
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        
        try {

            //Mendeklarasi SQLStatement Map
            PSMap pmap = new PSMap();
           
            //Membuat Objek Parser JSON
            JSONParser parser = new JSONParser();

            // Menparsing data JSON
            JSONObject jSONObject = (JSONObject) parser.parse(getBodyContent);


            // Menerima dan memaping nilai dari Parsing JSON
            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println(tgl1);
            System.out.println(tgl2);
            
            System.out.println("==========================================");
            System.out.println("============ Akhlak Award RTG ===========");
            System.out.println("==========================================");
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");

            // Membuat objek LocalDate dari string tanggal awal dan akhir
            LocalDate date1 = LocalDate.parse("01/" + tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            // No fallback to the current month here: both TGL values must be a two-digit month and
            // four-digit year, or the parse throws and the response is E9999.
            LocalDate date2 = LocalDate.parse("01/" + tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

            // Memformat tanggal menjadi format yyyyMM
            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
            // tanggal2 is only printed; the rebuild covers tanggal1's month alone.
            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

            System.out.println(tanggal1);
            System.out.println(tanggal2);

            //Bagian Proses Check
            System.out.println("Proses Check =========");
            String flg = "";
            // Answers 'Y' when PERIODE already holds at least one row for the month and 'N'
            // otherwise. A month built earlier therefore gets deleted below, while a new month
            // goes straight to the insert.
            SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_RTG WHERE PERIODE = '"+ tanggal1+"'";
            flg = ps.getString(SQL);

            System.out.println("Check : "+flg);

            //Bagian Proses Delete
            
            System.out.println("Proses Delete =========");
            // Anything other than 'Y', with padding and case ignored, skips the delete.
            if(flg.trim().equalsIgnoreCase("Y")){
                SQL = "DELETE FROM AKHLAK_AWARD_RTG WHERE PERIODE = '"+ tanggal1 +"' ";
                
                pmap = new PSMap();

                // A failed delete returns A0001 before the insert is attempted.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                } else {
                    // Committed at once, so the removal stays even if the rebuild below fails.
                    ps.commit();
                    System.out.println("Delete berhasil =========");
                }
            }else{
                System.out.println("Delete Gagal =========");
            }

            //Bagian Proses Insert
            System.out.println("Proses Insert =========");
            // PB counts item_location rows per operator and month for equipment ids starting with
            // R0. It takes activities STACKD, UNSTACKD, STACKL, UYCONSL and LOAD with charge_flg
            // other than 'N', and leaves out operator 'TOP'. The month test truncates crt_ts to
            // the first of its month and compares it with TO_DATE(tanggal1, 'YYYYMM'), also the
            // first of that month, so only that month passes. PERSENTASE_SESUAI divides PR's equal
            // by total_box: 50 of 80 gives 62.5.
            if(!tanggal1.trim().equalsIgnoreCase("")){
                // PR, HS and JK are attached to PB by LEFT JOIN on month and operator, so
                // operators without plan data, logins or sessions still get a row with NULLs
                // there. PR is built as in the ARTG builder but for R0 equipment, matching
                // waktu_realisasi = tanggal1. JK yields one row per month, user and machine; the
                // final GROUP BY on the PB columns merges those into one row, and SUM adds the
                // hours: 6.5 and 2 give 8.5.
                SQL = "--INSERT\n" +
                                            "INSERT INTO AKHLAK_AWARD_RTG (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n" +
                                            "                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n" +
                                            "select PB.periode, PB.che_oper, PB.full_name, total_box, \n" +
                                            "    equal, not_equal, not_planned, \n" +
                                            "    round((equal/total_box)*100,2) persentase_sesuai,\n" +
                                            "    avg_hotseat_in_minutes, sum(jam_kerja) jam_kerja \n" +
                                            "from\n" +
                                            "--PRODUKSI BOX\n" +
                                            "(\n" +
                                            "    SELECT TO_CHAR (crt_ts, 'yyyymm') periode, che_oper, full_name, COUNT (Item_key) total_box\n" +
                                            "    FROM (\n" +
                                            "        SELECT b.che_id, b.item_key, cu.full_name, b.crt_ts, b.activity, b.che_oper,\n" +
                                            "            (SELECT item_class FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS item_class,\n" +
                                            "            (SELECT ctr_type FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS ctr_type,\n" +
                                            "            (SELECT ocean_interisland FROM vessel_details WHERE ves_id =\n" +
                                            "                RPAD (NVL ((SELECT dep_car FROM item WHERE dep_by = 'V' AND item_key = b.item_key AND ROWNUM = 1),\n" +
                                            "                (SELECT arr_car FROM item WHERE arr_by = 'V' AND item_key = b.item_key AND ROWNUM = 1)), 7) AND ROWNUM = 1\n" +
                                            "            ) AS ocean_interisland\n" +
                                            "        FROM che_master a INNER JOIN item_location b ON a.che_id = b.che_id\n" +
                                            "        LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n" +
                                            "        WHERE b.che_id like 'R0%' and activity in ('STACKD','UNSTACKD','STACKL','UYCONSL','LOAD') AND b.charge_flg <> 'N'\n" +
                                            "        AND TRUNC(b.crt_ts, 'MM') BETWEEN TO_DATE('"+ tanggal1 +"', 'YYYYMM') AND TO_DATE('"+ tanggal1 +"', 'YYYYMM')\n" +
                                            "        ) TA\n" +
                                            "    where trim(che_oper) not in  ('TOP') \n" +
                                            "    GROUP BY TO_CHAR (crt_ts, 'yyyymm'), che_oper, full_name\n" +
                                            "    ORDER BY che_oper asc\n" +
                                            ") PB\n" +
                                            "----\n" +
                                            "LEFT JOIN\n" +
                                            "--PLAN VS REALISASI\n" +
                                            "(\n" +
                                            "    select waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, \n" +
                                            "        sum(not_planned) not_planned, (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n" +
                                            "    from (\n" +
                                            "        select waktu_realisasi, 'DISCHARGE' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                                            "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n" +
                                            "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n" +
                                            "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                                            "        from (\n" +
                                            "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                                            "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity in ('STACKD','UNSTACKD') AND b.charge_flg <> 'N'\n" +
                                            "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity in ('STACKD','UNSTACKD') and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi')\n" +
                                            "            WHERE b.che_id like 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"'   \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n" +
                                            "        UNION ALL          \n" +
                                            "        select waktu_realisasi, 'LOAD' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                                            "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n" +
                                            "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n" +
                                            "            sum(case when slot_p is null then 1 else 0 end) not_planned\n" +
                                            "        from (\n" +
                                            "            SELECT a.dep_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                                            "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'LOAD' AND b.charge_flg <> 'N'\n" +
                                            "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'LOAD'\n" +
                                            "            WHERE b.che_id like 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"'  \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)         \n" +
                                            "        UNION ALL\n" +
                                            "        select waktu_realisasi, 'RECEIVING' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                                            "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n" +
                                            "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n" +
                                            "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                                            "        from (\n" +
                                            "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) stack_blok_p,\n" +
                                            "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) slot_p,\n" +
                                            "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) row_p,\n" +
                                            "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) tier_p,\n" +
                                            "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) che_oper_p,\n" +
                                            "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKL' AND b.charge_flg <> 'N'\n" +
                                            "            WHERE b.che_id like 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"' \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n" +
                                            "        UNION ALL\n" +
                                            "        SELECT waktu_realisasi, 'RELOKASI' kegiatan, che_oper_r che_operator, full_name, RTRIM(c.descr) jenis_operator, \n" +
                                            "            SUM(CASE WHEN stack_blok_r <> stack_blok_p OR slot_r <> slot_p OR row_p <> row_r OR tier_p <> tier_r THEN 1 ELSE 0 END) not_equal,\n" +
                                            "            SUM(CASE WHEN stack_blok_r = stack_blok_p AND NVL(slot_r, '1') = NVL(slot_p, '1') AND NVL(row_p, '1') = NVL(row_r, '1') AND NVL(tier_p, '1') = NVL(tier_r, '1') THEN 1 ELSE 0 END) equal,\n" +
                                            "            SUM(CASE WHEN stack_blok_p IS NULL THEN 1 ELSE 0 END) not_planned\n" +
                                            "        FROM (\n" +
                                            "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR(b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                                            "                RTRIM(b.stack) stack_blok_r, RTRIM(b.x) slot_r, RTRIM(b.y) row_r, RTRIM(b.z) tier_r,\n" +
                                            "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                                            "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) stack_blok_p,\n" +
                                            "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) slot_p,\n" +
                                            "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) row_p,\n" +
                                            "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) tier_p,\n" +
                                            "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) che_oper_p,\n" +
                                            "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) car_che_oper_p\n" +
                                            "            FROM item a\n" +
                                            "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n" +
                                            "            WHERE b.che_id LIKE 'R0%'\n" +
                                            "            ) a\n" +
                                            "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n" +
                                            "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                                            "        where waktu_realisasi = '"+ tanggal1 +"' \n" +
                                            "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n" +
                                            "        )\n" +
                                            "    group by waktu_realisasi, che_operator, full_name, jenis_operator\n" +
                                            ") PR on PB.periode = PR.WAKTU_REALISASI and PB.che_oper = PR.che_operator\n" +
                                            "----\n" +
                                            "LEFT JOIN\n" +
                                            "--HOTSEAT\n" +
                                            "(\n" +
                                            "    select jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes\n" +
                                            "    from (\n" +
                                            "        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n" +
                                            "        from (\n" +
                                            "            SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n" +
                                            "                CASE \n" +
                                            "                    WHEN (MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 24 * 60 > 60 THEN 0\n" +
                                            "                    ELSE ROUND((MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 1440)\n" +
                                            "                END AS total_waktu,\n" +
                                            "                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) ORDER BY login_time ASC) AS rn\n" +
                                            "            FROM (\n" +
                                            "                SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.che_id AS alat, login_time,\n" +
                                            "                    CASE\n" +
                                            "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n" +
                                            "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n" +
                                            "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n" +
                                            "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n" +
                                            "                        ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n" +
                                            "                    END AS shift_time,\n" +
                                            "                    logout_time, item_key, activity, ta.crt_ts, g.crt_ts \n" +
                                            "                FROM (\n" +
                                            "                    SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper, TO_CHAR (crt_ts, 'yyyymmdd hh24miss') crt_ts\n" +
                                            "                    FROM che_master a\n" +
                                            "                    INNER JOIN item_location b ON a.che_id = b.che_id\n" +
                                            "                    WHERE b.che_id like 'R0%' AND b.charge_flg <> 'N'\n" +
                                            "                    ) TA\n" +
                                            "                JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n" +
                                            "                JOIN Tg2lgo g ON g.user_id = ta.che_oper AND g.che_id = ta.che_id and substr(g.crt_ts,1,8) = ta.periode\n" +
                                            "                )\n" +
                                            "            where (TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - shift_time) * 24 <= 1\n" +
                                            "            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time order by first_login_time asc, rn\n" +
                                            "            ) AA\n" +
                                            "        where rn = 1\n" +
                                            "        )JM\n" +
                                            "    group by jm.periode, id_opr, full_name\n" +
                                            "    ORDER BY id_opr ASC\n" +
                                            ") HS on PB.periode = HS.PERIODE and trim(PB.che_oper) = trim(HS.ID_OPR)\n" +
                                            "----\n" +
                                            "LEFT JOIN\n" +
                                            "(        \n" +
                                            "    select periode,  user_id, che_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n" +
                                            "    from (\n" +
                                            "        select  substr(crt_ts,1,6) periode, user_id, che_id, \n" +
                                            "            CASE \n" +
                                            "                WHEN logout_time not in ('                    ') \n" +
                                            "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n" +
                                            "                ELSE NULL\n" +
                                            "            END AS jam_kerja \n" +
                                            "        from Tg2lgo \n" +
                                            "        where che_id like 'R0%'\n" +
                                            "        )\n" +
                                            "    group by periode, user_id, che_id\n" +
                                            ") JK on PB.periode = jk.periode and trim(PB.che_oper) = trim(user_id)\n" +
                                            "group by  PB.periode, PB.che_oper, PB.full_name, total_box,  not_equal, equal, not_planned, avg_hotseat_in_minutes";
                                            
                // Runs the insert. JK reads Tg2lgo text times as DD/MM/YYYY HH24:MI:SS: login
                // 08:00:00 and logout 16:30:00 on the same day give (logout - login) * 24 = 8.5
                // hours, and an all-spaces logout gives NULL, which SUM skips. HS uses the same
                // Tg2lgo logins and averages the minutes from shift start to the first qualifying
                // login of each day.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                } else {
                    // The rows still wait for the commit that follows the ET_LOG insert.
                    System.out.println("Insert berhasil =========");
                }
            }else{
                System.out.println("Insert Gagal =========");
                SQL = "";
            }


            //Bagian Proses Log
            System.out.println("Proses Log =========");
            SQL =   "INSERT INTO ET_LOG "
                    + "(USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES "
                    + "(?,?,?) ";
            
            pmap = new PSMap();
            
            pmap.putVChar(1, username); // Variabel Login
            pmap.putVChar(2, "Report - Akhlak Award - RTG"); //Program
            pmap.putVChar(3, addr); //IP Addres
            
        
            // A failed log insert answers A0001 and skips the commit that would have covered the
            // new report rows.
            if(!ps.processDML(SQL, pmap)){

                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();

            }else{

                ps.commit();

            }

        } catch (Exception e) {
            //Print Error Dump
            e.printStackTrace();
			// Exceptions from parsing, period conversion or any SQL call end here as E9999; since
			// the finally block does not return, control then reaches the return after it.
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
            
        } finally {
            if (db != null) {
                db.close();
                System.out.println("Proses Selesai =========");
            }
        }
    // Single exit for the success and E9999 paths; on success obj is still empty, so the caller
    // receives {}.
    return obj.toJSONString();

       
    }

    
    // Builds the Akhlak award RS/SL report for the requested period and logs the access.
    @SuppressWarnings("unchecked")
    public static String Akhlak_award_rs(String content) {
        // ===============================================
        final JSONObject obj = new JSONObject();
        // Reader for AKHLAK_AWARD_RS_SL, following the shared reader flow and logged under the
        // RS/SL label. Its finally block has no return, so the method answers either through the
        // early A0001 return inside the try or through the return after the finally block.
        Database db = null;
        // Declared without a value and assigned before the try, so the catch can pass it to
        // Commons.getErrorMessage.
        PS ps;
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
        PSMap pmap;
        String procName = "Akhlak_award_rs";
        // ===============================================
        db = Main.createAndConnectDB();
        ps = new PS(db, true);
        ps.setShowSQL(true);
        // ===============================================
        try {
            pmap = new PSMap();
            final JSONParser parser = new JSONParser();
            final JSONObject request = (JSONObject) parser.parse(content);
            // ===================================================
            final String addr = Main.trim(request.get("ADDR"));
            final String username = Main.trim(request.get("USERNAME"));
            final String tgl1 = Main.trim(request.get("TGL1"));
            final String tgl2 = Main.trim(request.get("TGL2"));
            System.out.println(tgl1);
            System.out.println(tgl2);
            // ===================================================
            System.out.println("==========================================");
            System.out.println("=========== Akhlak Award RS/SL ===========");
            System.out.println("==========================================");
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");
            int imap = 7;
            String query = "";
            
            // Period given as MM/yyyy: query the range between the two months
            if (!tgl1.trim().equalsIgnoreCase("")) {
                // Both values are parsed only in this branch; if TGL1 is set and TGL2 is blank,
                // '01/' fails to parse and the call answers E9999 without logging.
                LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
                String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
                System.out.println(tanggal1);
                System.out.println(tanggal2);
                // The RS/SL builder stores PERIODE in the same six-character month form, which is
                // what lets this text range match its rows.
                query = "SELECT * FROM AKHLAK_AWARD_RS_SL\n" +
                        "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
            }else{
                // No period given: query the current month
                LocalDate today = LocalDate.now();
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
                String tanggal = today.format(formatter);
                System.out.println(tanggal);
                // Matches only the month that contains the server's current date.
                query = "SELECT * FROM AKHLAK_AWARD_RS_SL\n" +
                        "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
            }
           
            SQL = query;
            pmap = new PSMap();
            // data is set only if the select returns without throwing; an exception here leaves
            // data out of the E9999 response.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            // ===============================================
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");
            // ===============================================
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
                    + "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Report - Akhlak Award - RS/SL");
            pmap.putVChar(3, addr);
            // == false is the same test as the ! form used in the other methods: a false result
            // means the log row was not written.
            if (ps.processDML(SQL, pmap) == false) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                return obj.toJSONString();
            }
            // The only commit in this reader, after the log insert.
            ps.commit();
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // Closed whenever a connection was obtained; because there is no return here, an Error
            // thrown in the try still propagates after closing.
            if (db != null) {
                db.close();
            }
        }
        // ===============================================
        return obj.toJSONString();
        // ===============================================
    }

	/**
	 * Builder for one month of AKHLAK_AWARD_RS_SL from equipment whose id starts with RS, in the
	 * same check, delete, insert, log and commit order as the other builders. Its production block
	 * counts only STACKD, UNSTACKD, STACKL and UYCONSL moves, while its plan-versus-real block
	 * also counts LOAD moves.
	 */
	@SuppressWarnings("unchecked")
	public static String Akhlak_award_rs_create(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "Akhlak_award_rs_create";
        PS ps = null;
		PSMap pmap = null;
		db = Main.createAndConnectDB();
		ps = new PS(db, true);
		ps.setShowSQL(true);
		try{
			pmap = new PSMap();
            JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject)parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("=========== Akhlak Award RS/SL ===========");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
	
			//Convert from String to LocalDate
			LocalDate date1 = LocalDate.parse("01/" + tgl1,
			           DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			//Convert from String to LocalDate
			LocalDate date2 = LocalDate.parse("01/" + tgl2,
			           DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			// tanggal2 is only printed; a malformed TGL2 has already been rejected by the parse
			// above.
			String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
			String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
			System.out.println(tanggal1);
			System.out.println(tanggal2);
			
			
			String flg = "";
			
			// ------------------------------------------------
			
			System.out.println("Proses Check =========");
			/* check */
			SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_RS_SL WHERE PERIODE = '" + tanggal1 + "'";
			// flg receives 'Y' or 'N' from the NVL(MAX('Y'),'N') check; any stored row for the
			// month gives 'Y'.
			flg = ps.getString(SQL);
			System.out.println("Check : " + flg);
			
			// ------------------------------------------------
			
			System.out.println("Proses Delete =========");
			/* delete */
			if(flg.trim().equalsIgnoreCase("Y")){
				// Removes every stored row of the month before it is rebuilt.
				SQL = "DELETE FROM AKHLAK_AWARD_RS_SL WHERE PERIODE = '" + tanggal1 + "' ";
				pmap = new PSMap();
				if(! ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				// Commits the delete before the rebuild, separately from the later commit.
				ps.commit();
				System.out.println("Delete berhasil =========");
			} else {
				System.out.println("Delete Gagal =========");
			}
			
			// ------------------------------------------------
			
			System.out.println("Proses Insert =========");
			// The rebuild SQL has four parts. PB counts RS-equipment moves per operator in the
			// month; PR compares realised and planned locations for DISCHARGE, LOAD, RECEIVING and
			// RELOKASI; JK sums Tg2lgo session hours per month and user; HS averages the minutes
			// between shift start and the first daily login. PR, JK and HS attach to PB by LEFT
			// JOIN on month and operator.
			if(! tanggal1.trim().equalsIgnoreCase("")){
				// Unlike the RTG builder, JK here is grouped per month and user only, so JAM_KERJA
				// is copied without an outer SUM. JK also sums a user's hours across all machines
				// in Tg2lgo, not only RS ones. The joins to JK and HS compare che_oper without
				// trim, so padded ids must match exactly.
				SQL = "INSERT INTO AKHLAK_AWARD_RS_SL (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n"
                    + "                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n"
					+ "select PB.periode, PB.che_oper, PB.full_name, total_box, \n"
					+ "    equal, not_equal, not_planned,  \n"
					+ "    round((equal/total_box)*100,2) persentase_sesuai,\n"
					+ "    avg_hotseat_in_minutes, jam_kerja \n"
					+ "from\n"
					+ "--PRODUKSI BOX\n"
					+ "(\n"
					+ "    SELECT TO_CHAR (crt_ts, 'yyyymm') periode, che_oper, full_name, COUNT (Item_key) total_box\n"
					+ "    FROM (\n"
					+ "        SELECT b.che_id, b.item_key, cu.full_name, b.crt_ts, b.activity, b.che_oper,\n"
					+ "            (SELECT item_class FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS item_class,\n"
					+ "            (SELECT ctr_type FROM item WHERE item_key = b.item_key AND ROWNUM = 1) AS ctr_type,\n"
					+ "            (SELECT ocean_interisland FROM vessel_details WHERE ves_id = RPAD (NVL (\n"
					+ "                (SELECT dep_car FROM item WHERE dep_by = 'V' AND item_key = b.item_key AND ROWNUM = 1),\n"
					+ "                (SELECT arr_car FROM item WHERE arr_by = 'V' AND item_key = b.item_key AND ROWNUM = 1)), 7)\n"
					+ "            AND ROWNUM = 1 \n"
					+ "            ) AS ocean_interisland\n"
			        + "            FROM che_master a INNER JOIN item_location b ON a.che_id = b.che_id\n"
			        + "            LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n"
			        + "            WHERE b.che_id like 'RS%' and activity in ('STACKD','UNSTACKD','STACKL','UYCONSL')  AND b.charge_flg <> 'N'\n"
			        + "            AND TRUNC(b.crt_ts, 'MM') BETWEEN TO_DATE('" + tanggal1 + "', 'YYYYMM') AND TO_DATE('" + tanggal1 + "', 'YYYYMM')\n"
			        + "        ) TA\n"
					+ "    where trim(che_oper) not in  ('TOP') \n"
			        + "    GROUP BY TO_CHAR (crt_ts, 'yyyymm'), che_oper, full_name\n"
			        + "    ORDER BY che_oper asc\n"
			        + ") PB\n"
			        + "----\n"
					+ "LEFT JOIN\n"
			        + "--PLAN VS REALISASI\n"
			        + "(\n"
					+ "    select waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, sum(not_planned) not_planned,\n"
			        + "        (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n"
			        + "    from (\n"
					//DISCHARGE
					+ "        select waktu_realisasi, 'DISCHARGE' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"
					+ "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"
				    + "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"
				    + "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"
				    + "        from (\n"
					+ "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
					+ "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"
					+ "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
					+ "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"
					+ "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"
					+ "            FROM item a\n"
					+ "            JOIN item_location b ON b.item_key = a.item_key AND b.activity in ('STACKD','UNSTACKD') AND b.charge_flg <> 'N'\n"
					+ "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity in ('STACKD','UNSTACKD') and to_char(b.crt_ts, 'YYYYMMDD hh24:mi') = to_char(c.crt_ts, 'YYYYMMDD hh24:mi')\n"
			        + "            WHERE b.che_id like 'RS%'\n"
					+ "            ) A\n"
			        + "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
			        + "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "'  \n"
			        + "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"
			        + "        UNION ALL"	
					//LOAD
					+ "          \n"
					+ "        select waktu_realisasi, 'LOAD' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"
					+ "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"
					+ "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"
					+ "            sum(case when slot_p is null then 1 else 0 end) not_planned\n"
					+ "        from (\n"
					+ "            SELECT a.dep_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
					+ "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"
					+ "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
					+ "                RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n"
					+ "                c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n"
					+ "            FROM item a\n"
					+ "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'LOAD' AND b.charge_flg <> 'N'\n"
					+ "            LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'LOAD'\n"
			        + "            WHERE b.che_id like 'RS%'\n"
					+ "            ) A\n"
			        + "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
					+ "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "' \n"
					+ "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)         \n"
					+ "        UNION ALL\n"
					//RECEIVING
					+ "        select waktu_realisasi, 'RECEIVING' kegiatan,che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n"
		            + "            sum(case when stack_blok_r<> stack_blok_p or slot_r<> slot_p or row_p<> row_r or tier_p<> tier_r then 1 else 0 end) not_equal,\n"
					+ "            sum(case when stack_blok_r= stack_blok_p and nvl(slot_r,'1')= nvl(slot_p,'1')and   nvl(row_p,'1')= nvl(row_r,'1') and nvl(tier_p,'1')= nvl(tier_r,'1') then 1 else 0 end) equal,\n"
					+ "            sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n"
					+ "        from (\n"
					+ "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
					+ "                RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n"
					+ "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
					+ "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) stack_blok_p,\n"
					+ "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) slot_p,\n"
					+ "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) row_p,\n"
					+ "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) tier_p,\n"
					+ "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) che_oper_p,\n"
					+ "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'GATI' AND ROWNUM = 1) car_che_oper_p\n"
					+ "            FROM item a\n"
					+ "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKL' AND b.charge_flg <> 'N'\n"
                    + "            WHERE b.che_id like 'RS%'\n"
					+ "            ) A\n"
                    + "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
                    + "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "'\n"
			        + "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"
					+ "        UNION ALL\n"
					//RELOKASI
					+ "        SELECT waktu_realisasi, 'RELOKASI' kegiatan, che_oper_r che_operator, full_name, RTRIM(c.descr) jenis_operator, \n"
					+ "            SUM(CASE WHEN stack_blok_r <> stack_blok_p OR slot_r <> slot_p OR row_p <> row_r OR tier_p <> tier_r THEN 1 ELSE 0 END) not_equal,\n"
					+ "            SUM(CASE WHEN stack_blok_r = stack_blok_p AND NVL(slot_r, '1') = NVL(slot_p, '1') AND NVL(row_p, '1') = NVL(row_r, '1') AND NVL(tier_p, '1') = NVL(tier_r, '1') THEN 1 ELSE 0 END) equal,\n"
					+ "            SUM(CASE WHEN stack_blok_p IS NULL THEN 1 ELSE 0 END) not_planned\n"
					+ "        FROM (\n"
					+ "            SELECT a.arr_car ves_id, a.item_key, TO_CHAR(b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n"
                    + "                RTRIM(b.stack) stack_blok_r, RTRIM(b.x) slot_r, RTRIM(b.y) row_r, RTRIM(b.z) tier_r,\n"
                    + "                b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n"
                    + "                (SELECT RTRIM(c.stack) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) stack_blok_p,\n"
                    + "                (SELECT RTRIM(c.x) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) slot_p,\n"
                    + "                (SELECT RTRIM(c.y) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) row_p,\n"
                    + "                (SELECT RTRIM(c.z) FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) tier_p,\n"
                    + "                (SELECT c.che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) che_oper_p,\n"
                    + "                (SELECT c.car_che_oper FROM item_location_plan c WHERE c.item_key = a.item_key AND c.activity = 'UYCONSL' AND ROWNUM = 1) car_che_oper_p\n"
                    + "            FROM item a\n"
                    + "            JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n"
                    + "            WHERE b.che_id like 'RS%'\n"
                    + "            ) A\n"
					+ "        left join  CHE_USER b on rtrim(a.che_oper_r)=rtrim(b.che_operator)\n"
			        + "        left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n"
                    + "        where waktu_realisasi between  '" + tanggal1 + "' and '" + tanggal1 + "'\n"
                    + "        group by waktu_realisasi, che_oper_r,full_name, rtrim(c.descr)\n"
					+ "        )\n"
			        + "    group by waktu_realisasi, che_operator, full_name, jenis_operator\n"
					+ ") PR on PB.periode = PR.WAKTU_REALISASI and PB.che_oper = PR.che_operator\n"
			        + "----\n"
			        + "LEFT JOIN\n"
			        + "(\n"
			        + "    select periode,  user_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n"
			        + "    from (\n"
			        + "        select  substr(crt_ts,1,6) periode, user_id, \n"
			        + "            CASE \n"
			        + "                WHEN logout_time not in ('                    ') \n"
			        + "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n"
			        + "                ELSE NULL\n"
			        + "            END AS jam_kerja \n"
			        + "        from Tg2lgo \n"
					+ "        )\n"
			        + "    group by periode, user_id\n"
			        + ") JK on PB.periode = jk.PERIODE and PB.che_oper = jk.user_id\n"
					+ "----\n"
					+ "LEFT JOIN\n"
					+ "--HOTSEAT\n"
					+ "(\n"
					+ "    select jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes --, jam_kerja \n"
					+ "    from (\n"
					+ "        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n"
					+ "        from (\n"
                    + "            SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n"
                    + "                CASE \n"
                    + "                    WHEN (MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 24 * 60 > 60 THEN 0\n"
                    + "                    ELSE ROUND((MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 1440)\n"
                    + "                END AS total_waktu,\n"
                    + "                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) ORDER BY login_time ASC) AS rn\n"
                    + "            FROM (\n"
                    + "                SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.che_id AS alat, login_time,\n"
                    + "                    CASE\n"
                    + "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n"
                    + "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n"
                    + "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n"
                    + "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n"
                    + "                        ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n"
                    + "                    END AS shift_time,\n"
                    + "                    logout_time, item_key, activity, ta.crt_ts, g.crt_ts \n"
                    + "                FROM (\n"
                    + "                    SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper, TO_CHAR (crt_ts, 'yyyymmdd hh24miss') crt_ts\n"
                    + "                    FROM che_master a\n"
                    + "                    INNER JOIN item_location b ON a.che_id = b.che_id\n"
                    + "                    WHERE b.che_id like 'RS%' AND b.charge_flg <> 'N'\n"
				    + "                    AND to_char(b.crt_ts, 'YYYYMM') between '" + tanggal1 + "' and '" + tanggal1 + "' \n"
                    + "                    ) TA\n"
                    + "                JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n"
                    + "                JOIN Tg2lgo g ON g.user_id = ta.che_oper AND g.che_id = ta.che_id and substr(g.crt_ts,1,8) = ta.periode\n"
                    + "                )\n"
				    + "            where (TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - shift_time) * 24 <= 1 \n"
                    + "            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time\n"
                    + "            ) AA\n"
                    + "        where rn = 1\n"
					+ "        ) JM\n"
					+ "    group by jm.periode, id_opr, full_name\n"
					+ "    ORDER BY id_opr ASC\n"
			        + ") HS on PB.periode = HS.PERIODE and PB.che_oper = HS.ID_OPR order by periode asc, che_oper";
				
				// Executes the insert. In HS the one-hour filter runs before ROW_NUMBER, so the
				// earliest login of the day that lies within an hour of its shift start is used.
				// For example, a 06:10 login maps to the midnight shift, is more than an hour late
				// and is filtered out, so a later 08:20 login becomes rn 1 with 20 minutes.
				if(! ps.processDML(SQL, pmap)){
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}
				// Still inside the open transaction; the commit after the log insert follows.
				System.out.println("Insert berhasil =========");
			} else {
				System.out.println("Insert Gagal =========");
				SQL = "";
			}
            // ----------------------------------------

			System.out.println("Proses Log =========");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - RS/SL");
			pmap.putVChar(3, addr);
			// A failure here skips the final commit, so this call does not commit the inserted
			// rows.
			if(! ps.processDML(SQL, pmap)){
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			ps.commit();
			
			// ----------------------------------------
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally {
			if(db != null) {
				db.close();
				System.out.println("Proses Selesai =========");
			}
			// returning here also ends the method normally on any throwable
			return obj.toJSONString();
		}
	}


	/**
	 * Reader for AKHLAK_AWARD_HT with the shared reader flow. The "finally" suppression silences
	 * the compiler warning raised because the finally block below ends with a return.
	 */
	@SuppressWarnings({ "unchecked", "finally" })
	public static String Akhlak_award_ht(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;

		String cd = "00";

		String SQL = "";
		String whereSQL = "";
		String procName = "Akhlak_award_ht";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content); // Parsing content to JSONObject


			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));

			int imap =7;

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("============= Akhlak Award HT ============");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");

			String query ="";

			// == false is the same test as a leading !; a non-blank TGL1 selects the range branch.
			if(tgl1.trim().equalsIgnoreCase("") == false) {

				// Example: TGL1 '02/yyyy' with TGL2 '04/yyyy' yields bounds for months 02 to 04,
				// and the query returns the stored rows of those three months in month order.
				LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

				String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
				String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

				System.out.println(tanggal1);
				System.out.println(tanggal2);


				query = "SELECT * FROM AKHLAK_AWARD_HT \n"
						+ "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";

			}else{

				LocalDate today = LocalDate.now();
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");
				// Month of today's date on the server.
				String tanggal = today.format(formatter);

				System.out.println(tanggal);

				query = "SELECT * FROM AKHLAK_AWARD_HT \n"
						+ "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";

			}

			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - HT");
			pmap.putVChar(3, addr);

			// On a false result the status becomes A0001, and the rows already placed under data
			// stay in the answer.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null)
				db.close();
			// Always answers with the JSON built so far, even when something was thrown
			return obj.toJSONString();
		}
	}



    /**
     * Builds the Akhlak award HT report for the period given in TGL1 (MM/yyyy),
     * replacing any rows already stored for that period, logs the request and
     * returns a JSON status.
     */
    public static String Akhlak_award_ht_create(String content) {
        // Rows here are keyed by the carrier operator (car_che_oper) rather than the equipment
        // operator used by the other builders, and production comes from two sources joined by
        // UNION ALL. A successful run leaves obj empty, and because the finally block does not
        // return, the method ends at the return after it.
        JSONObject obj = new JSONObject();

        Database db = null;

        String cd = "00";

        String SQL = "";
        String whereSQL = "";

        String procName = "Akhlak_award_ht_create";

        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");
            System.out.println("============= Akhlak Award HT ============");
            System.out.println("==========================================");

            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");

            // Both TGL values are parsed here; a blank TGL1 cannot fall back to the current month
            // as in the reader.
            LocalDate date1 = LocalDate.parse("01/" + tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            LocalDate date2 = LocalDate.parse("01/" + tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
            System.out.println(tanggal1);
            System.out.println(tanggal2);

            //--- CHECK
            System.out.println("Proses Check =========");
            String flg = "";
            // Existence check for tanggal1's month, answering 'Y' or 'N'.
            SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_HT WHERE PERIODE = '" + tanggal1 + "'";
            flg = ps.getString(SQL);
            System.out.println("Check : " + flg);
            System.out.println("Proses Delete =========");
            if (flg.trim().equalsIgnoreCase("Y")) {
                SQL = "DELETE FROM AKHLAK_AWARD_HT WHERE PERIODE = '" + tanggal1 + "' ";
                pmap = new PSMap();
                // A delete failure ends the call with A0001, and no rebuild is attempted.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                }
                // The delete is committed immediately and is not undone by a later failure.
                ps.commit();
                System.out.println("Delete berhasil =========");
            } else System.out.println("Delete Gagal =========");

            //--- INSERT
            System.out.println("Proses Insert =========");
            // PR (production) unions two row sets whose eighteen columns must line up one for one.
            // The first holds moves from aa_produksi_head_truck in tanggal1's month. The second
            // holds gate entries from ctpre_in_gate_hist for trucks of type TLR or with ids
            // starting HT, except HT001, without remarks, whose service code decodes to something
            // other than OTHER. Each row carries box '1', so SUM per month and operator yields the
            // row count as produksi_box.
            if (!tanggal1.trim().equalsIgnoreCase("")) {
                // PRODUKSI_BOX takes total_box_pvr whenever it differs from produksi_box: 80
                // produced and 75 compared gives 75. Without a PVR row total_box_pvr is NULL, the
                // <> test is not true, and produksi_box stays 80. PERSENTASE_SESUAI divides equal
                // by total_box_pvr, so it is NULL without a PVR row; 60 equal out of 75 gives 80.
                SQL = "--INSERT\n" +
                        "INSERT INTO AKHLAK_AWARD_HT (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, EQUAL, NOT_EQUAL, NOT_PLANNED, \n" +
                        "                                PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA) \n" +
                        "SELECT  pr.periode, pr.id_opr, pr.nama, \n" +
                        "    (case when produksi_box <> total_box_pvr then total_box_pvr else produksi_box end)produksi_box, \n" +
                        "    equal, not_equal, not_planned,  \n" +
                        "    round((equal/total_box_pvr)*100,2) persentase_sesuai, avg_hotseat_in_minutes, sum(jam_kerja) jam_kerja \n" +
                        "FROM\n" +
                        "--PRODUKSI BOX\n" +
                        "(\n" +
                        "    SELECT periode, car_che_oper id_opr, car_che_oper_name nama, \n" +
                        "        (select group_id from che_user cu where trim(ff.car_che_oper) = cu.che_operator and rownum = '1') group_id, \n" +
                        "        sum(box) produksi_box\n" +
                        "    FROM (\n" +
                        "        SELECT TO_CHAR (crt_ts, 'yyyymm') periode, ves_name, car_che_id, car_che_oper car_che_oper, car_che_oper_name, item_no,\n" +
                        "            CASE\n" +
                        "                WHEN (SELECT 'Y' FROM bhd_container i WHERE i.servicecd = 'TIBU' AND i.container_key = a.item_key AND ROWNUM = 1) = 'Y' AND RTRIM (activity) IN ('UYCONSL', 'YCONSL') THEN 'TIBU'\n" +
                        "                ELSE DECODE (RTRIM (activity), 'LOAD','LOADING', 'DRMVLOAD','LOADING', 'DISC','DISCHARGE', 'DRDISC','DISCHARGE', 'DRMVDISC','DISCHARGE', 'UYCONSL','RELOKASI', \n" +
                        "                    'YCONSL','RELOKASI', 'STACKL','RECEIVING', 'UNSTACKD','DELIVERY', 'UNSTACKL','LOADING', 'SHIFTRD','RESTOW', 'SHIFTRL','RESTOW', 'SHIFTSD','RESTOW', activity)\n" +
                        "            END activity,\n" +
                        "            ukuran, ctr_sts, ctr_type, item_class, crt_ts crt_xls, TO_CHAR (crt_ts, 'dd/mm/yyyy hh24:mi') crt_ts, shift,\n" +
                        "            DECODE (ocean_interisland, 'I', 'INT', 'DOM') oi,\n" +
                        "            CASE\n" +
                        "                WHEN TRIM (dgs_min) IS NOT NULL THEN 2\n" +
                        "                WHEN ctr_sts = 'FCL' AND ctr_type IN ('FLT') THEN 2\n" +
                        "                WHEN ctr_type IN ('OVD') THEN 2\n" +
                        "                WHEN (SELECT 'Y' FROM bhd_container i WHERE i.servicecd = 'TIBU' AND i.container_key = a.item_key AND ROWNUM = 1) = 'Y' AND RTRIM (activity) IN ('UYCONSL', 'YCONSL') THEN 2\n" +
                        "                ELSE 1\n" +
                        "            END premi,\n" +
                        "            '1' box, dgs_min dg\n" +
                        "        FROM aa_produksi_head_truck a\n" +
                        "        WHERE TRIM (car_che_oper) IS NOT NULL\n" +
                        "        AND to_char(crt_ts, 'yyyymm') between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "        AND (activity IN ('LOAD', 'DISC', 'SHIFTSD', 'SHIFTRL', 'SHIFQ', 'SHIFTRD', 'DRMVDISC', 'DRMVLOAD')\n" +
                        "            OR (activity IN ('UYCONSL') AND stk_ref = 'YARD'))\n" +
                        "        UNION ALL\n" +
                        "        SELECT *\n" +
                        "        FROM (\n" +
                        "            SELECT TO_CHAR (gate_in_time, 'yyyymm') periode, ves_name, truck_id car_che_id, NVL (driver_id, '-') car_che_oper,\n" +
                        "                CASE\n" +
                        "                    WHEN RTRIM (driver_id) IS NOT NULL\n" +
                        "                    THEN (SELECT full_name FROM che_user i WHERE RTRIM (i.che_operator) = RTRIM (a.driver_id))\n" +
                        "                    ELSE '-'\n" +
                        "                END car_che_oper_name,\n" +
                        "                container_no item_no,\n" +
                        "                DECODE (TRIM (a.service_cd), 'STY','FUMIGASI', 'RDS','RELO D-PD', 'RSD','RELO PD-D', 'RDST','RELO D-PD', 'PLP','PLP', 'PLPP','PLP', 'OTHER') activity,\n" +
                        "                LENGTH ukuran, ctr_sts, b.ctr_type, item_class, gate_in_time crt_xls, TO_CHAR (gate_in_time, 'dd/mm/yyyy hh24:mi') crt_ts,\n" +
                        "                CASE\n" +
                        "                    WHEN TO_NUMBER (TO_CHAR (A.gate_in_time, 'hh24')) >= 0\n" +
                        "                        AND TO_NUMBER ( TO_CHAR (A.gate_in_time, 'hh24')) < 8\n" +
                        "                        THEN'III'\n" +
                        "                    WHEN TO_NUMBER (TO_CHAR (A.gate_in_time, 'hh24')) >= 8\n" +
                        "                        AND TO_NUMBER ( TO_CHAR (A.gate_in_time, 'hh24')) < 16\n" +
                        "                        THEN 'I'\n" +
                        "                    WHEN TO_NUMBER (TO_CHAR (A.gate_in_time, 'hh24')) >= 16\n" +
                        "                        AND TO_NUMBER ( TO_CHAR (A.gate_in_time, 'hh24')) < 24\n" +
                        "                        THEN 'II'\n" +
                        "                        ELSE ' '\n" +
                        "                END AS SHIFT,\n" +
                        "                DECODE (ocean_interisland, 'I', 'INT', 'DOM') oi, DECODE (TRIM (a.service_cd), 'RDS', 2, 'RDST', 2, 'RSD', 2, 'PLP', 3, 'PLPP', 3, 1) premi, '1' box, dgs_min dg\n" +
                        "            FROM ctpre_in_gate_hist a\n" +
                        "            JOIN item b ON a.container_key = b.item_key\n" +
                        "            JOIN vessel_details c ON a.ves_id = c.ves_id\n" +
                        "            WHERE (truck_id IN (SELECT che_id FROM CHE_MASTER WHERE che_type = 'TLR') OR truck_id LIKE 'HT%') AND a.remarks IS NULL\n" +
                        "            AND to_char(gate_in_time, 'yyyymm') between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            AND truck_id NOT IN ('HT001')\n" +
                        "            ORDER BY gate_in_time DESC\n" +
                        "            )\n" +
                        "        WHERE activity <> 'OTHER'\n" +
                        "        ) FF\n" +
                        "    group by periode, car_che_oper, car_che_oper_name    \n" +
                        ") PR\n" +
                        "----\n" +
                        "LEFT JOIN\n" +
                        "--PVR\n" +
                        "(\n" +
                        "    SELECT waktu_realisasi, che_operator, full_name, jenis_operator, sum(not_equal) not_equal, sum(equal) equal, sum(not_planned) not_planned,\n" +
                        "        (sum(not_equal) + sum(equal)+ sum(not_planned))total_box_pvr \n" +
                        "    FROM (\n" +
                        "        SELECT waktu_realisasi,che_operator,full_name,jenis_operator,not_equal,equal,not_planned \n" +
                        "        FROM (\n" +
                        "            SELECT waktu_realisasi, 'DISCHARGE' kegiatan,car_che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                        "                sum(case when stack_blok_r<> stack_blok_p then 1 else 0 end) not_equal,\n" +
                        "                  sum(case when stack_blok_r= stack_blok_p  then 1 else 0 end) equal,\n" +
                        "                  sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                        "            FROM (\n" +
                        "                SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                        "                    RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                        "                    b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                        "                    RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                        "                    c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                        "                FROM item a\n" +
                        "                JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'STACKD' AND b.charge_flg <> 'N'\n" +
                        "                LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'STACKD'\n" +
                        "                ) A\n" +
                        "            left join  CHE_USER b on rtrim(a.car_che_oper_r)=rtrim(b.che_operator)\n" +
                        "            left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                        "            where waktu_realisasi between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            group by waktu_realisasi, car_che_oper_r,full_name, rtrim(c.descr)\n" +
                        "            UNION ALL\n" +
                        "            select waktu_realisasi, 'LOAD' kegiatan,car_che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                        "                sum(case when slot_r<> slot_p then 1 else 0 end) not_equal,\n" +
                        "                sum(case when slot_r= slot_p  then 1 else 0 end) equal,\n" +
                        "                sum(case when slot_p is null then 1 else 0 end) not_planned\n" +
                        "            from F_PLAN_REALISASI_STACK_LOAD_M A\n" +
                        "            left join  CHE_USER b on rtrim(a.car_che_oper_r)=rtrim(b.che_operator)\n" +
                        "            left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                        "            where  waktu_realisasi between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            group by waktu_realisasi, car_che_oper_r,full_name, rtrim(c.descr)\n" +
                        "            UNION ALL\n" +
                        "            select waktu_realisasi, 'RELOKASI' kegiatan,car_che_oper_r  che_operator,full_name, rtrim(c.descr) jenis_operator, \n" +
                        "                sum(case when stack_blok_r<> stack_blok_p then 1 else 0 end) not_equal,\n" +
                        "                sum(case when stack_blok_r= stack_blok_p  then 1 else 0 end) equal,\n" +
                        "                sum(case when stack_blok_p is null then 1 else 0 end) not_planned\n" +
                        "            from (\n" +
                        "                SELECT a.arr_car ves_id, a.item_key, TO_CHAR (b.crt_ts, 'YYYYMM') waktu_realisasi, b.crt_ts waktu_stack_r,\n" +
                        "                    RTRIM (b.stack) stack_blok_r, RTRIM (b.x) slot_r, RTRIM (b.y) row_r, RTRIM (b.z) tier_r,\n" +
                        "                    b.che_oper che_oper_r, b.car_che_oper car_che_oper_r,\n" +
                        "                    RTRIM (c.stack) stack_blok_p, RTRIM (c.x) slot_P, RTRIM (c.y) row_p, RTRIM (c.z) tier_p,\n" +
                        "                    c.che_oper che_oper_p, c.car_che_oper car_che_oper_p\n" +
                        "                FROM item a\n" +
                        "                JOIN item_location b ON b.item_key = a.item_key AND b.activity = 'UYCONSL' AND b.charge_flg <> 'N'\n" +
                        "                LEFT JOIN item_location_plan c ON c.item_key = a.item_key AND c.activity = 'UYCONSL'\n" +
                        "                WHERE b.crt_ts = c.upd_ts\n" +
                        "                ) A\n" +
                        "            left join  CHE_USER b on rtrim(a.car_che_oper_r)=rtrim(b.che_operator)\n" +
                        "            left join sys_codes_local c on c.code_tp='CHEUSERCLS' and rtrim(code_ref)=rtrim(b.che_user_class)\n" +
                        "            where waktu_realisasi between '" + tanggal1 + "' and '" + tanggal1 + "'\n" +
                        "            group by waktu_realisasi, car_che_oper_r,full_name, rtrim(c.descr)           \n" +
                        "            )\n" +
                        "        )\n" +
                        "    group by waktu_realisasi, che_operator, full_name, jenis_operator    \n" +
                        ") PVR on pr.periode = pvr.waktu_realisasi and  pr.id_opr = pvr.che_operator \n" +
                        "----\n" +
                        "LEFT JOIN\n" +
                        "--HOTSEAT\n" +
                        "(\n" +
                        "    select jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes\n" +
                        "    from (\n" +
                        "        select periode, id_opr, full_name, to_number(total_waktu) total_waktu \n" +
                        "        from (\n" +
                        "            SELECT  TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, full_name, MIN(login_time) AS first_login_time, logout_time, shift_time,\n" +
                        "                CASE \n" +
                        "                    WHEN (MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 24 * 60 > 60 THEN 0\n" +
                        "                    ELSE ROUND((MIN(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) - shift_time) * 1440)\n" +
                        "                END AS total_waktu,\n" +
                        "                ROW_NUMBER() OVER (PARTITION BY id_opr, TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) ORDER BY login_time ASC) AS rn\n" +
                        "            FROM (\n" +
                        "                SELECT ta.periode, ta.car_che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.car_che_id AS alat, login_time,\n" +
                        "                    CASE\n" +
                        "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n" +
                        "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n" +
                        "                        WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n" +
                        "                            THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n" +
                        "                        ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n" +
                        "                    END AS shift_time,\n" +
                        "                    logout_time, item_key, activity, ta.crt_ts, g.crt_ts \n" +
                        "                FROM (\n" +
                        "                    SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.car_che_id, b.item_key, activity, b.car_che_oper, TO_CHAR (crt_ts, 'yyyymmdd hh24miss') crt_ts\n" +
                        "                    FROM che_master a\n" +
                        "                    INNER JOIN item_location b ON a.che_id = b.car_che_id\n" +
                        "                    WHERE b.charge_flg <> 'N'\n" +
                        "                    ) TA\n" +
                        "                JOIN che_user p ON RTRIM(ta.car_che_oper) = RTRIM(p.CHE_OPERATOR)\n" +
                        "                JOIN Tg2lgo g ON g.user_id = ta.car_che_oper AND g.che_id = ta.car_che_id and substr(g.crt_ts,1,8) = ta.periode\n" +
                        "                )\n" +
                        "            where (TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - shift_time) * 24 <= 1\n" +
                        "            GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time\n" +
                        "            order by first_login_time asc, rn\n" +
                        "            ) AA\n" +
                        "        where rn = 1\n" +
                        "        )JM\n" +
                        "    group by jm.periode, id_opr, full_name    \n" +
                        ") HS on pr.periode = HS.PERIODE and trim(pr.id_opr) = trim(HS.ID_OPR)\n" +
                        "----\n" +
                        "LEFT JOIN\n" +
                        "--JAM KERJA\n" +
                        "(\n" +
                        "    select periode,  user_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n" +
                        "    from (\n" +
                        "        select  substr(crt_ts,1,6) periode, user_id, \n" +
                        "            CASE \n" +
                        "                WHEN logout_time not in ('                    ') \n" +
                        "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n" +
                        "                ELSE NULL\n" +
                        "            END AS jam_kerja \n" +
                        "        from Tg2lgo \n" +
                        "        )\n" +
                        "    group by periode, user_id    \n" +
                        ") JK on pr.periode = jk.periode and trim(pr.id_opr) = trim(jk.user_id)\n" +
                        "group by pr.periode, pr.id_opr, pr.nama, produksi_box, not_equal, equal, not_planned,  total_box_pvr, avg_hotseat_in_minutes\n" +
                        "order by pr.id_opr asc, periode";
                // Executes the insert. PVR compares only blocks for DISCHARGE (STACKD) and
                // RELOKASI (UYCONSL), and only slots for LOAD, read from
                // F_PLAN_REALISASI_STACK_LOAD_M; the RELOKASI part keeps moves whose time equals
                // the plan's upd_ts. HS and JK match on trimmed operator ids, and the final GROUP
                // BY with SUM returns one row per month and operator.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    return obj.toJSONString();
                }
                // Inserted but not committed until the log step succeeds.
                System.out.println("Insert berhasil =========");
            } else {
                System.out.println("Insert Gagal =========");
                SQL = "";
            }

            //--- LOG
            System.out.println("Proses Log =========");
            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)" +
                    "VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Report - Akhlak Award - HT");
            pmap.putVChar(3, addr);
            // On failure the answer is A0001 and the rebuild stays uncommitted.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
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
                System.out.println("Proses Selesai =========");
            }

        }

        // Reached after the finally block on the success path and after the catch; an early A0001
        // return inside the try leaves before this line.
        return obj.toJSONString();
    }


	/**
	 * Reader for AKHLAK_AWARD_CC, logged under the CC label. A blank TGL1 reads the current month;
	 * otherwise TGL1 and TGL2 bound an inclusive month range. The response holds data, sts_code
	 * and sts_message, and the return in the finally block produces it on every path that entered
	 * the try.
	 */
	public static String Akhlak_award_cc(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "",
			   whereSQL = "";
		
		String procName = "Akhlak_award_cc";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			
			PSMap pmap = new PSMap();

		    JSONParser parser = new JSONParser();

		    JSONObject jSONObject = (JSONObject) parser.parse(content);
		    
		    String addr =Main.trim(jSONObject.get("ADDR"));		    
			String username=Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("============= Akhlak Award CC ============");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			int imap = 7;
			String query = "";
			// Non-blank TGL1: both values must be a two-digit month and four-digit year.
			if (!tgl1.trim().equalsIgnoreCase("")){
				LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
				
				
				// print out the formatted date
				String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
				String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
				System.out.println(tanggal1);
				System.out.println(tanggal2);
								
				// Example: bounds yyyy11 and the following year's 02 still span November to
				// February, because the year digits lead the text comparison.
				query = "SELECT * FROM AKHLAK_AWARD_CC \n" +
						"WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
			}else{
					
				LocalDate today = LocalDate.now();

				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");

				String tanggal = today.format(formatter);

				System.out.println(tanggal);
				query = "SELECT * FROM AKHLAK_AWARD_CC \n" +
						"WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";

			}
			
			SQL = query;
			
			pmap = new PSMap();
			
			// Any SQL error here skips both status keys and the log, and the catch answers E9999.
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
        	obj.put("sts_message", "Suceess Add Data!");
        	SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Report - Akhlak Award - CC");
			pmap.putVChar(3, addr);
			// A false result from the log insert answers A0001 and skips the commit.
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code","A0001");
				obj.put("sts_message","Error when insert [Eternal_LOG]");
				return obj.toJSONString();
			}
        	ps.commit();

		}catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code","E9999");
			obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
			
		}finally {
			if (db != null) {
				db.close();
			}
			return obj.toJSONString();
		}
	}

    /**
     * Builds the monthly Akhlak award CC report: reads the request, checks and clears the existing
     * rows of the period, inserts the computed figures, and writes an access log entry.
     */


    public static String Akhlak_award_cc_create(String content) {
        // Builder for one month of AKHLAK_AWARD_CC from equipment whose id starts with 00, storing
        // box totals, the best single hour, BCH_NET and planned-versus-real figures. It follows
        // the check, delete, insert, log and commit order; success leaves obj empty, and the
        // finally block does not return.
        JSONObject obj = null;

        Database db = null;
        String cd = "00";
        obj = new JSONObject();

        String SQL = "";
        String whereSQL = "";
        String procName = "Akhlak_award_cc_create";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);

        ps.setShowSQL(true);

        try {

            PSMap pmap = new PSMap();
            JSONParser parser = new JSONParser();
            JSONObject jSONObject = (JSONObject) parser.parse(content);

            String addr = Main.trim(jSONObject.get("ADDR"));
            String username = Main.trim(jSONObject.get("USERNAME"));
            String tgl1 = Main.trim(jSONObject.get("TGL1"));
            String tgl2 = Main.trim(jSONObject.get("TGL2"));

            //print
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");
            System.out.println("============= Akhlak Award CC ============");
            System.out.println("==========================================");
            System.out.println(tgl1);
            System.out.println(tgl2);
            System.out.println("==========================================");

            // No current-month fallback: blank or malformed TGL values throw here and lead to
            // E9999.
            LocalDate date1 = LocalDate.parse("01/" + tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            LocalDate date2 = LocalDate.parse("01/" + tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));

            String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
            String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

            System.out.println(tanggal1);
            System.out.println(tanggal2);

            System.out.println("Proses Check =========");

            String flg = "";
            // 'Y' if the month already has CC rows, otherwise 'N'.
            SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_CC WHERE PERIODE = '"+tanggal1+"'";
            flg = ps.getString(SQL);
            System.out.println("Check : "+flg);

            System.out.println("Proses Delete =========");

            if (flg.trim().equalsIgnoreCase("Y")) {

                SQL = "DELETE FROM AKHLAK_AWARD_CC WHERE PERIODE = '" + tanggal1 + "' ";

                pmap = new PSMap();

                // A0001 before any insert.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    obj.toJSONString();
                    return obj.toJSONString();
                }

                // Delete committed separately, ahead of the rebuild.
                ps.commit();
                System.out.println("Delete berhasil =========");

            } else {
                System.out.println("Delete Gagal =========");
            }

            // The SELECT attaches four blocks to PR by LEFT JOIN on month and operator:
            // B_KESESUAIAN_STACK_OPRCC for planned-versus-real, HS for minutes between a previous
            // logout and the next login, JK for Tg2lgo hours keyed by crane_oper_id, and BC for
            // BCH_NET. The final GROUP BY keeps one row per month and operator, and SUM adds JK's
            // per-crane hours.
            System.out.println("Proses Insert =========");

            // PR counts LOAD and DISC moves per operator and clock hour on 00 equipment in
            // tanggal1's month. Per month it sums them into produksi_box and takes the largest
            // hourly count as BOX_TERTINGGI_1_JAM: hours with 30, 25 and 40 boxes give 95 and 40.
            // Planned-versus-real is taken from B_KESESUAIAN_STACK_OPRCC on periode2 and operator,
            // which supplies total_sesuai, total_tdk_sesuai and presentase_sesuai.
            if (!tanggal1.trim().equalsIgnoreCase("")) {

                //proses insert
                SQL = "--INSERT\n"
                        + "INSERT INTO AKHLAK_AWARD_CC (PERIODE, CHE_OPER, FULL_NAME, PRODUKSI_BOX, \n"
                        + "\t\t\t\t\t\t\tBOX_TERTINGGI_1_JAM, BCH_NET, TOTAL_MUAT_SESUAI, TOTAL_MUAT_TDK_SESUAI,\n"
                        + "                            PERSENTASE_SESUAI, AVG_HOTSEAT_IN_MINUTES, JAM_KERJA)\n"
                        + "SELECT pr.periode, pr.id_opr, pr.full_name, produksi_box, \n"
                        + "\tbox_tertinggi_1_jam, bch_net, total_sesuai total_muat_sesuai, total_tdk_sesuai total_muat_tdk_sesuai,\n"
                        + "    presentase_sesuai, avg_hotseat_in_minutes, sum(jam_kerja) jam_kerja \n"
                        + "FROM \n"
                        + "(\n"
                        + "    SELECT PERIODE, ID_OPR, full_name, PRODUKSI_BOX, BOX_TERTINGGI_1_JAM\n"
                        + "    FROM (\n"
                        + "        SELECT BULAN PERIODE, CHE_OPER ID_OPR, SUM (BOX) PRODUKSI_BOX, MAX (BOX) BOX_TERTINGGI_1_JAM\n"
                        + "        FROM (\n"
                        + "            SELECT che_oper, TO_CHAR (crt_ts, 'yyyymm') bulan, TO_CHAR (crt_ts, 'yyyymmdd hh24') jam, COUNT (b.item_key) box\n"
                        + "            FROM item a\n"
                        + "            JOIN item_location b ON A.ITEM_KEY = B.ITEM_KEY\n"
                        + "            LEFT JOIN vessel_details c ON ( a.dep_by = 'V' AND a.dep_car = c.ves_id AND item_class IN ('Q', 'R', 'S', 'E', 'T'))\n"
                        + "                OR ( a.arr_by = 'V' AND a.arr_car = c.ves_id AND item_class IN ('T', 'I') AND dep_by != 'V')\n"
                        + "            LEFT JOIN che_user cu ON RTRIM (b.CHE_OPER) = RTRIM (CU.CHE_OPERATOR)\n"
                        + "            WHERE B.ACTIVITY IN ('LOAD', 'DISC') AND charge_flg <> 'N' AND che_id LIKE '00%'\n"
                        + "            AND TRUNC(b.crt_ts, 'MM') BETWEEN TO_DATE('" + tanggal1 + "', 'YYYYMM') AND TO_DATE('" + tanggal1 + "', 'YYYYMM')                       \n"
                        + "            GROUP BY che_oper, TO_CHAR (crt_ts, 'yyyymm'), TO_CHAR (crt_ts, 'yyyymmdd hh24')\n"
                        + "            )\n"
                        + "        GROUP BY BULAN, CHE_OPER\n"
                        + "        ) T\n"
                        + "    JOIN che_user p ON RTRIM (t.ID_OPR) = RTRIM (P.CHE_OPERATOR)\n"
                        + "    GROUP BY PERIODE, ID_OPR, full_name, PRODUKSI_BOX, BOX_TERTINGGI_1_JAM\n"
                        + ") PR\n"
                        + "----\n"
                        + "LEFT JOIN B_KESESUAIAN_STACK_OPRCC pvr ON pvr.periode2 = pr.periode AND pvr.operator = pr.id_opr  \n"
                        + "----\n"
                        + "LEFT JOIN\n"
                        + "--HOTSEAT\n"
                        + "(\n"
                        + "    SELECT jm.periode, id_opr, full_name, round(avg(total_waktu),2)avg_hotseat_in_minutes\n"
                        + "    FROM (\n"
                        + "        SELECT periode, id_opr, full_name, alat, ves_id, login_time, logout_time, previous_logout_time,\n"
                        + "            CASE \n"
                        + "                WHEN ROUND((TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(previous_logout_time, 'DD/MM/YYYY HH24:MI:SS')) * 24 * 60, 2) < 60 \n"
                        + "                THEN round((TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(previous_logout_time, 'DD/MM/YYYY HH24:MI:SS')) * 24 * 60, 2) ELSE 0\n"
                        + "            END AS total_waktu\n"
                        + "        FROM (\n"
                        + "            SELECT ff.*, LAG(alat) OVER (PARTITION BY ves_id ORDER BY login_time ASC) AS lag_alat, LAG(ves_id) OVER (PARTITION BY alat ORDER BY login_time ASC) AS lag_ves_id\n"
                        + "            FROM(\n"
                        + "                (SELECT TO_CHAR(shift_time, 'yyyymm') AS periode, id_opr, alat, full_name, login_time,\n"
                        + "                    CASE\n"
                        + "                        WHEN LAG(logout_time) OVER (PARTITION BY alat, ves_id ORDER BY login_time ASC) IS NOT NULL \n"
                        + "                             AND TO_DATE(LAG(logout_time) OVER (PARTITION BY alat, ves_id ORDER BY login_time ASC), 'DD/MM/YYYY HH24:MI:SS') BETWEEN shift_time AND TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')\n"
                        + "                        THEN LAG(logout_time) OVER (PARTITION BY alat, ves_id ORDER BY login_time ASC) ELSE NULL\n"
                        + "                    END AS previous_logout_time,\n"
                        + "                    logout_time, shift_time, ves_id\n"
                        + "                FROM (\n"
                        + "                    SELECT ta.periode, ta.che_oper AS id_opr, p.full_name, p.GROUP_ID, ta.che_id AS alat, login_time,\n"
                        + "                        CASE\n"
                        + "                            WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '08' AND '15'\n"
                        + "                                THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (8 / 24)\n"
                        + "                            WHEN TO_CHAR(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'), 'HH24') BETWEEN '16' AND '23'\n"
                        + "                                THEN TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) + (16 / 24)\n"
                        + "                            ELSE TRUNC(TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS'))\n"
                        + "                        END AS shift_time,\n"
                        + "                        logout_time, item_key, activity, ta.crt_ts, g.crt_ts, ves_id \n"
                        + "                    FROM (\n"
                        + "                        SELECT TO_CHAR(crt_ts, 'yyyymmdd') AS periode, b.che_id, b.item_key, activity, b.che_oper, TO_CHAR(crt_ts, 'yyyymmdd hh24miss') AS crt_ts, v.ves_id\n"
                        + "                        FROM che_master a\n"
                        + "                        INNER JOIN item_location b ON a.che_id = b.che_id\n"
                        + "                        join item i on b.item_key = i.item_key\n"
                        + "                        left join vessel_details v ON (i.dep_by = 'V' AND i.dep_car = v.ves_id AND item_class IN ('Q', 'R', 'S', 'E', 'T'))\n"
                        + "                            OR (i.arr_by = 'V' AND i.arr_car = v.ves_id AND item_class IN ('T', 'I') AND dep_by != 'V') \n"
                        + "                        WHERE b.che_id like '00%' AND b.charge_flg <> 'N' and B.ACTIVITY IN ('LOAD', 'DISC')\n"
                        + "                        ) TA\n"
                        + "                    JOIN che_user p ON RTRIM(ta.che_oper) = RTRIM(p.CHE_OPERATOR)\n"
                        + "                    JOIN Tg2lgo g ON g.crane_oper_id = ta.che_oper\n"
                        + "                    AND g.che_id = ta.che_id and substr(g.crt_ts,1,8) = ta.periode\n"
                        + "                    where TO_DATE(ta.crt_ts, 'yyyymmdd hh24miss') BETWEEN TO_DATE(trim(g.login_time), 'DD/MM/YYYY HH24:MI:SS') AND TO_DATE(trim(g.logout_time), 'DD/MM/YYYY HH24:MI:SS')\n"
                        + "                    )\n"
                        + "                GROUP BY periode, id_opr, full_name, alat, login_time, logout_time, shift_time, ves_id        \n"
                        + "                ) FF\n"
                        + "                )\n"
                        + "            )\n"
                        + "        where previous_logout_time is not null and (alat != lag_alat OR ves_id != lag_ves_id)\n"
                        + "        GROUP BY periode, id_opr, ves_id, full_name, alat, login_time, logout_time, previous_logout_time\n"
                        + "    ) JM\n"
                        + "group by jm.periode, id_opr, full_name\n"
                        + "ORDER BY id_opr ASC\n"
                        + ") HS on PR.periode = HS.PERIODE and trim(PR.id_opr) = trim(HS.ID_OPR)\n"
                        + "----\n"
                        + "LEFT JOIN \n"
                        + "--jam kerja\n"
                        + "(\n"
                        + "    SELECT periode,  crane_oper_id, che_id, nvl(round(sum(jam_kerja),2),0)jam_kerja \n"
                        + "    FROM (\n"
                        + "        SELECT substr(crt_ts,1,6) periode, crane_oper_id, che_id, \n"
                        + "            CASE \n"
                        + "                WHEN logout_time not in ('                    ') \n"
                        + "                THEN (TO_DATE(SUBSTR(logout_time, 1, 19), 'DD/MM/YYYY HH24:MI:SS') - TO_DATE(login_time, 'DD/MM/YYYY HH24:MI:SS')) * 24\n"
                        + "                ELSE NULL\n"
                        + "            END AS jam_kerja \n"
                        + "        FROM Tg2lgo \n"
                        + "        where che_id like '00%'\n"
                        + "        )\n"
                        + "    group by periode, crane_oper_id, che_id\n"
                        + ") JK on PR.periode = jk.periode and trim(PR.id_opr) = trim(crane_oper_id)\n"
                        + "----\n"
                        + "LEFT JOIN \n"
                        + "--BCH net\n"
                        + "(\n"
                        + "    SELECT periode, che_oper, ROUND (SUM(box) / sum(jpcc_net) ) BCH_NET\n"
                        + "    FROM (\n"
                        + "        SELECT TO_CHAR(start_work, 'yyyymm') AS periode, che_oper, sum(total_moves) box, sum (DECODE (JPCC_NET, 0, 1, JPCC_NET)) jpcc_net\n"
                        + "        FROM (\n"
                        + "            SELECT START_WORK, che_oper, TOTAL_MOVES, JPCC_GROSS JPCC_GROSS, JPCC_GROSS - NVL (TOT_IT, 0) - NVL (TOT_NOT, 0) JPCC_NET, JPCC_GROSS - NVL (TOT_NOT, 0) JPCC_WO_NOT,\n"
                        + "                NVL (tot_not, 0) TOT_NOT, NVL (tot_it, 0) TOT_IT, (NVL (TOTAL_MOVES, 0) + NVL (OTHER_MOVE, 0)) ALL_MOVES\n"
                        + "            FROM (\n"
                        + "                SELECT A.*, ROUND ( (END_WORK - START_WORK) * 24, 2) JPCC_GROSS,\n"
                        + "                    (SELECT SUM (times) FROM F_DAILY_REPORT fd WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'IT') TOT_IT,\n"
                        + "                    (SELECT SUM (times) FROM F_DAILY_REPORT fd WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'NOT') TOT_NOT,\n"
                        + "                    (SELECT NVL (OTHER_MOVES, 0) FROM B_KINERJA_OTHERMOVES_DETAILS BP WHERE BP.VES_ID = a.VES_ID AND BP.CC_NO = a.CHE_ID AND ROWNUM = '1') other_move\n"
                        + "                FROM ( \n"
                        + "                    SELECT B.VES_ID, CHE_ID, date_work, shift, che_oper, MIN (CRT_TS) START_WORK, MAX (CRT_TS) END_WORK, COUNT (ITEM_KEY) AS TOTAL_MOVES\n"
                        + "                    FROM VESSEL_DETAILS B\n"
                        + "                    LEFT JOIN (\n"
                        + "                        SELECT c.item_key, TRIM (E.DEP_CAR) AS VES_ID, RPAD (c.che_id, 3) AS che_id, che_oper, C.CRT_TS, TRUNC (C.CRT_TS) date_work,\n"
                        + "                            CASE\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59' THEN 1\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59' THEN 2\n"
                        + "                                ELSE 3\n"
                        + "                            END shift,\n"
                        + "                            c.activity\n"
                        + "                        FROM item e\n"
                        + "                        LEFT JOIN item_location c ON e.item_key = c.item_key AND e.dep_car = c.stk_ref\n"
                        + "                        LEFT JOIN che_master d ON c.che_id = d.che_id\n"
                        + "                        WHERE d.che_type = 'PTR' AND E.DEP_BY = 'V' AND c.activity IN ('LOAD', 'DRLOAD') AND c.charge_flg = ' '\n"
                        + "                        UNION\n"
                        + "                        SELECT c.item_key, TRIM (E.arr_car) AS VES_ID, RPAD (c.che_id, 3) AS che_id, che_oper, C.CRT_TS, TRUNC (C.CRT_TS) date_work,\n"
                        + "                            CASE\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59' THEN 1\n"
                        + "                                WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59' THEN 2\n"
                        + "                                ELSE 3\n"
                        + "                            END shift,\n"
                        + "                            c.activity\n"
                        + "                        FROM item e \n"
                        + "                        LEFT JOIN item_location c ON e.item_key = c.item_key\n"
                        + "                        LEFT JOIN che_master d ON c.che_id = d.che_id\n"
                        + "                        WHERE d.che_type = 'PTR' AND E.ARR_BY = 'V' AND c.activity IN ('DISC', 'DRDISC') AND c.charge_flg = ' '\n"
                        + "                        ) C ON B.VES_ID = C.VES_ID\n"
                        + "                    GROUP BY B.VES_ID, CHE_ID, date_work, che_oper, shift                        \n"
                        + "                    ) A\n"
                        + "                ) B\n"
                        + "            WHERE START_WORK IS NOT NULL\n"
                        + "            ) A\n"
                        + "        group by   TO_CHAR(start_work, 'yyyymm'), che_oper, TOTAL_MOVES, JPCC_NET\n"
                        + "        )\n"
                        + "    group by periode, che_oper\n"
                        + ") BC on PR.periode = BC.periode and trim(PR.id_opr) = trim(BC.che_oper)\n"
                        + "group by pr.periode, pr.id_opr, pr.full_name, produksi_box, box_tertinggi_1_jam, bch_net, total_sesuai, total_tdk_sesuai, presentase_sesuai, avg_hotseat_in_minutes\n"
                        + "order by id_opr, periode asc";

                // Executes the insert. BC divides total moves by net hours per month and operator.
                // Net hours are (last move - first move) * 24 per vessel, crane, day, shift and
                // operator, minus the IT and NOT times summed from F_DAILY_REPORT, with a net
                // value of exactly 0 replaced by 1. Example: 120 moves over 5 gross hours with 0.5
                // IT and 0.5 NOT give 4 net hours and BCH_NET 30.
                if (!ps.processDML(SQL, pmap)) {
                    obj.put("sts_code", "A0001");
                    obj.put("sts_message", "Error when insert [Eternal_LOG]");
                    obj.toJSONString();
                    return obj.toJSONString();
                }

                // The rows await the commit after the log insert. In HS a gap counts only when the
                // previous logout on the same crane and vessel lies between shift start and this
                // login, and when the preceding login for that vessel used another crane or the
                // preceding login on that crane served another vessel. Gaps under 60 minutes are
                // kept and longer ones count as 0: a logout at 09:50 followed by a login at 10:05
                // gives 15.
                System.out.println("Insert berhasil =========");
            } else {
                System.out.println("Insert Gagal =========");
                SQL = "";

            }

            System.out.println("Proses Log =========");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Report - Akhlak Award - CC");
            pmap.putVChar(3, addr);
            // A failed log insert answers A0001, and the inserted CC rows miss the commit below.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Eternal_LOG]");
                obj.toJSONString();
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
                System.out.println("Proses Selesai =========");
            }

        }

        // Single exit after the finally block, for success ({}) and for the E9999 path.
        return obj.toJSONString();
    }

    /**
     * Akhlak award report for non-operator staff: builds a JSON response
     * from a period range and logs the request.
     */

	
	@SuppressWarnings({"unchecked", "finally"})
	public static String Akhlak_award_non_operator(String content) {
 		// Reader for AKHLAK_AWARD_NON_OPERATOR: a month range or the current month as in the other
 		// readers, rows under data, one ET_LOG row and one commit. The finally block returns the
 		// JSON on every path that entered the try.
 		JSONObject obj=new JSONObject();
	 	Database db = null;
	 	String cd="00"; 
	 	String SQL = "";
	 	String whereSQL="";
	 	final String procName="Akhlak_award_non_operator";
		//section : check Database
		 db = Main.createAndConnectDB();
		PS ps = new PS(db,true);
		ps.setShowSQL(true);
		  try{
			  //section : inisialitation variable
			  PSMap pmap = new PSMap();
			  JSONParser parser = new JSONParser();
			  JSONObject jSONObject = (JSONObject) parser.parse(content);
			  String addr					= Main.trim(jSONObject.get("ADDR"));
			  String username				= Main.trim(jSONObject.get("USERNAME"));
			  String tgl1					= Main.trim(jSONObject.get("TGL1"));
			  String tgl2					= Main.trim(jSONObject.get("TGL2"));
			
			  System.out.println(tgl1);
		      System.out.println(tgl2);
		      
			  /////////////////////////////
			  System.out.println("==========================================");
			  System.out.println("======= Akhlak Award Non Operator ========");
			  System.out.println("==========================================");
			  System.out.println(tgl1);
		      System.out.println(tgl2);
			  System.out.println("==========================================");
			  ///////////////////////////// 
			  int imap=7;
			  String query="";
			  
			  // A blank TGL1 after trimming chooses the current month.
			  if(!tgl1.trim().equalsIgnoreCase("")) {
		    	  
		    	    LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		    	    // '01/' is prefixed to make a full date; TGL2 must be valid too, or the parse
		    	    // throws into the E9999 branch.
		    	    LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		    	    
		    	    String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
		    	    String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));
		    	    
		    	    System.out.println(tanggal1);
				    System.out.println(tanggal2);
				    
				    // Example: equal TGL1 and TGL2 make this the same single-month query as the
				    // else branch, but with ORDER BY.
				    query = "SELECT * FROM AKHLAK_AWARD_NON_OPERATOR \n" + 
		    	  		  "WHERE PERIODE BETWEEN '"+tanggal1+"' AND '"+tanggal2+"' ORDER BY PERIODE";
				    
		      }else {
		    	  
		    	    LocalDate today = LocalDate.now();
		    	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMM");

		    	    // Format the date according to the pattern
		    	    String tanggal = today.format(formatter);
				    System.out.println(tanggal);
		    	  
		    	    query = "SELECT * FROM AKHLAK_AWARD_NON_OPERATOR \n" + 
		    	  		  "WHERE PERIODE BETWEEN '"+tanggal+"' AND '"+tanggal+"'";
		      }  
			  
			  
		      SQL = query;
			  pmap = new PSMap();
		      obj.put("data",ps.getJSONArray(SQL,pmap));
			  obj.put("sts_code",cd); //NoError
			  obj.put("sts_message","Suceess Add Data!" );
			  
			  SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"+
					"VALUES (?,?,?) ";
		      pmap = new PSMap();
				pmap.putVChar(1,username);
				pmap.putVChar(2,"Report - Akhlak Award - CC");
				pmap.putVChar(3,addr);
				// A log failure answers A0001 with data already present; on success the else
				// branch commits.
				if(!ps.processDML(SQL,pmap)){
					obj.put("sts_code","A0001");
					obj.put("sts_message","Error when insert [Eternal_LOG]");
					  return obj.toJSONString();
				}else{ ps.commit(); }	    
		  }catch(final Exception e){
			  e.printStackTrace();
			  obj.put("sts_code","E9999");
			  obj.put("sts_message",Commons.getErrorMessage(ps,"E9999"));
		  }finally{
			  if (db != null) db.close();
			  return obj.toJSONString();
		  }
		
	}



	// report akhlak award non operator
	@SuppressWarnings("unchecked")
	public static String Akhlak_award_non_operator_create(String content) {
		// Builder for one month of AKHLAK_AWARD_NON_OPERATOR. Rows are keyed by month and shift
		// group (GRUP), with one row per user from the CU block for that group; the columns hold
		// group-level productivity figures and the user's count of reporting days. It keeps the
		// check, delete, insert, log and commit order, and its catch returns directly, so the
		// return after the finally block is reached only on success.
		JSONObject obj = new JSONObject();
		Database db = null;
		// Written into obj only in the catch, where it becomes E9999; a successful run leaves obj
		// empty.
		String sts_code	= "00";
		String sts_message = "";

		PS ps = null;
		String SQL = "";
		String whereSQL = "";

		String procName = "Akhlak_award_non_operator_create";

		db = Main.createAndConnectDB();
		ps = new PS (db, true);
		ps.setShowSQL(true);

		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jb = (JSONObject) parser.parse(content);

			String addr = Main.trim(jb.get("ADDR"));
			String username = Main.trim(jb.get("USERNAME"));
			String tgl1 = Main.trim(jb.get("TGL1"));
			String tgl2 = Main.trim(jb.get("TGL2"));

			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");
			System.out.println("======= Akhlak Award Non Operator ========");
			System.out.println("==========================================");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("==========================================");


			// Both TGL values must parse; there is no current-month fallback here.
			LocalDate date1 = LocalDate.parse("01/"+tgl1, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			LocalDate date2 = LocalDate.parse("01/"+tgl2, DateTimeFormatter.ofPattern("dd/MM/yyyy"));


			String tanggal1 = date1.format(DateTimeFormatter.ofPattern("yyyyMM"));
			String tanggal2 = date2.format(DateTimeFormatter.ofPattern("yyyyMM"));

			System.out.println(tanggal1);
			System.out.println(tanggal2);

			System.out.println("Proses Check =========");

			String flg = "";

			// Check query: a month with any stored row reads 'Y', and an empty month reads 'N'.
			SQL = "SELECT NVL(MAX('Y'),'N') FROM AKHLAK_AWARD_NON_OPERATOR WHERE PERIODE = '"+tanggal1+"'";
			flg = ps.getString(SQL);
			System.out.println("Check : "+flg);

			System.out.println("Proses Delete =========");
			if(flg.trim().equalsIgnoreCase("Y")) {

				// delete

				SQL = "DELETE FROM AKHLAK_AWARD_NON_OPERATOR WHERE PERIODE = '"+tanggal1+"' ";

				pmap = new PSMap();
				// A delete failure answers A0001 before the rebuild.
				if(!ps.processDML(SQL, pmap))
				{
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}

				// Committed before the insert, independently of the final commit.
				ps.commit();
				System.out.println("Delete berhasil =========");

			}else {
				System.out.println("Delete Gagal =========");
			}

			System.out.println("Proses Insert =========");

			// BT averages two ratios per group and month. For each vessel, day and group, boxes
			// (total_moves plus OTHER_MOVES from B_KINERJA_OTHERMOVES) are divided by bt_shift,
			// the berthed hours inside the shift window. They are also divided by bwt_shift, which
			// is bt_shift minus the per-crane average of NOT and IT. Example: 90 moves plus 10
			// other over 8 berthed and 6.5 working hours give 12.5 and 15.38. Only rows with moves
			// above 0 and a group id count.
			if(!tanggal1.trim().equalsIgnoreCase("")) {
				// bt_shift subtracts the later of berth time and shift start from the earlier of
				// departure time and shift end (15:59, 23:59 or 07:59 for shifts 1, 2 and 3). When
				// the departure equals the fixed value tested in the CASE, the shift end is used
				// alone. Example: berthed at 10:00 on a shift-1 day and departed at 14:30 gives
				// 4.5 hours.
				SQL = "--INSERT \n"
						+ "INSERT INTO AKHLAK_AWARD_NON_OPERATOR (PERIODE, CHE_OPER, FULL_NAME, GRUP, BSH_BT_SHIFT, BSH_BWT_SHIFT, PRODUKSI_BOX_KAPAL, PRODUKSI_BOX_LAPANGAN, LAPORAN_SHIFT)\n"
						+ "-- akhlak awarn non opr\n"
						+ "SELECT bt.periode PERIODE, \n"
						+ "	cu.id_opr CHE_OPER, \n"
						+ "	cu.nama_operator FULL_NAME, \n"
						+ "	bt.group_id GRUP, \n"
						+ "	bsh_bt_shift, \n"
						+ "	bsh_bwt_shift, \n"
						+ "	total_prod_kapal PRODUKSI_BOX_KAPAL, \n"
						+ "	total_prod_lapangan PRODUKSI_BOX_LAPANGAN, \n"
						+ "	sum(total_laporan_shift) LAPORAN_SHIFT\n"
						+ "--BSH SHIFT\n"
						+ "FROM (\n"
						+ "    SELECT to_char(tgl_shift, 'yyyymm') periode, group_id, round(avg(bsh_bt_kvr),2) bsh_bt_shift, round(avg(bsh_bwt_kvr),2) bsh_bwt_shift\n"
						+ "    FROM (\n"
						+ "        SELECT a.ves_id, a.GROUP_ID, date_work tgl_shift,\n"
						+ "            ROUND ((A.total_moves + NVL (BK.OTHER_MOVES, 0)) / (a.bwt_shift), 2) BSH_BWT_KVR,\n"
						+ "            ROUND ((A.total_moves + NVL (BK.OTHER_MOVES, 0)) / (a.bt_shift), 2) BSH_BT_KVR\n"
						+ "        FROM (   \n"
						+ "            SELECT A.\"VES_ID\", DATE_WORK, GROUP_ID, A.\"BT_SHIFT\", A.\"BWT_SHIFT\", A.\"TOTAL_MOVES\", A.\"JPCC_NET\", A.\"JPCC_WO_NOT\"\n"
						+ "            FROM (\n"
						+ "                SELECT VES_ID, BT_SHIFT, DATE_WORK, GROUP_ID, ROUND (BT_SHIFT - NVL (TOT_NOT, 0) - NVL (TOT_IT, 0), 2) BWT_SHIFT, TOTAL_MOVES, JPCC_NET, JPCC_WO_NOT\n"
						+ "                FROM (\n"
						+ "                    SELECT A.VES_ID, DATE_WORK, GROUP_ID, JPCC_NET,\n"
						+ "                        CASE\n"
						+ "                            WHEN shift = 1 AND TO_CHAR (act_dep_ts, 'ddmmyyyy hh24mi') = '31121900 2300'\n"
						+ "                            THEN ROUND ((((TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1559', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0800', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 2 AND TO_CHAR (act_dep_ts, 'ddmmyyyy hh24mi') = '31121900 2300'\n"
						+ "                            THEN ROUND ((((TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '2359', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1600', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 3  AND TO_CHAR (act_dep_ts, 'ddmmyyyy hh24mi') = '31121900 2300'\n"
						+ "                            THEN ROUND ((((TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0759', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0000', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 1\n"
						+ "                            THEN ROUND (((LEAST (ACT_DEP_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1559', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0800', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 2\n"
						+ "                            THEN ROUND (((LEAST (ACT_DEP_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '2359', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '1600', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                            WHEN shift = 3\n"
						+ "                            THEN ROUND (((LEAST (ACT_DEP_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0759', 'yyyymmddhh24mi')) - GREATEST (ACT_BERTH_TS, TO_DATE (TO_CHAR (DATE_WORK, 'yyyymmdd') || '0000', 'yyyymmddhh24mi'))) * 24), 4)\n"
						+ "                        END BT_SHIFT,\n"
						+ "                        NVL (tot_it, 0) TOT_IT, NVL (TOT_NOT, 0) TOT_NOT, NVL (TOTAL_MOVES, 0) TOTAL_MOVES, JPCC_WO_NOT\n"
						+ "                    FROM vessel_details a\n"
						+ "                    LEFT JOIN (\n"
						+ "                        --not idle cc\n"
						+ "                        SELECT VES_ID, DATE_WORK, SHIFT, GROUP_ID,\n"
						+ "                            SUM (TOT_NOT) / DECODE (COUNT (CHE_ID), 0, 1, NULL, 1, COUNT (CHE_ID)) TOT_NOT,\n"
						+ "                            SUM (TOT_IT) / DECODE (COUNT (CHE_ID), 0, 1, NULL, 1, COUNT (CHE_ID)) TOT_IT,\n"
						+ "                            SUM (TOTAL_MOVES) TOTAL_MOVES,\n"
						+ "                            ROUND (SUM (JPCC_NET), 2) JPCC_NET,\n"
						+ "                            ROUND (SUM (JPCC_WO_NOT), 2) JPCC_WO_NOT\n"
						+ "                        FROM (\n"
						+ "                            SELECT A.\"VES_ID\", A.\"CHE_ID\", A.DATE_WORK, A.SHIFT, A.GROUP_ID,\n"
						+ "                                A.\"TOTAL_MOVES\", A.\"JPCC_NET\", A.\"JPCC_WO_NOT\", A.\"TOT_NOT\", A.\"TOT_IT\"\n"
						+ "                            FROM (\n"
						+ "                                SELECT B.ves_id, CHE_ID, b.DATE_WORK, SHIFT, group_id, TOTAL_MOVES,\n"
						+ "                                    JPCC_GROSS - NVL (TOT_IT, 0) - NVL (TOT_NOT, 0) JPCC_NET,\n"
						+ "                                    JPCC_GROSS - NVL (TOT_NOT, 0) JPCC_WO_NOT,\n"
						+ "                                    NVL (tot_not, 0) TOT_NOT,\n"
						+ "                                    NVL (tot_it, 0) TOT_IT\n"
						+ "                                FROM (\n"
						+ "                                    SELECT A.*, ROUND ( (END_WORK - START_WORK) * 24, 2) JPCC_GROSS,\n"
						+ "                                        (SELECT SUM (times) FROM F_DAILY_REPORT fd\n"
						+ "                                        WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'IT'\n"
						+ "                                        ) TOT_IT,\n"
						+ "                                        (SELECT SUM (times) FROM F_DAILY_REPORT fd\n"
						+ "                                        WHERE FD.DATE_WORK = a.date_work AND fd.ves_id = a.ves_id AND fd.cc_no = a.che_id AND FD.FROM_DATETIME BETWEEN START_WORK AND END_WORK AND descr = 'NOT'\n"
						+ "                                        ) TOT_NOT\n"
						+ "                                    FROM (\n"
						+ "                                        SELECT B.VES_ID, CHE_ID, date_work, group_id, shift, MIN (CRT_TS) START_WORK, MAX (CRT_TS) END_WORK, COUNT (ITEM_KEY) AS TOTAL_MOVES\n"
						+ "                                        FROM VESSEL_DETAILS B\n"
						+ "                                        LEFT JOIN (\n"
						+ "                                            SELECT c.item_key, TRIM (E.DEP_CAR) AS VES_ID, RPAD (c.che_id, 3) AS che_id, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                                                CASE\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                                                    THEN 1\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                                                    THEN 2\n"
						+ "                                                    ELSE 3\n"
						+ "                                                END shift,\n"
						+ "                                                c.activity\n"
						+ "                                            FROM item e\n"
						+ "                                            LEFT JOIN item_location c ON e.item_key = c.item_key AND e.dep_car = c.stk_ref\n"
						+ "                                            LEFT JOIN che_master d ON c.che_id = d.che_id \n"
						+ "                                            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "                                            WHERE d.che_type = 'PTR' AND E.DEP_BY = 'V' AND c.activity IN ('LOAD', 'DRLOAD') AND c.charge_flg = ' '\n"
						+ "                                            UNION\n"
						+ "                                            SELECT c.item_key, TRIM (E.arr_car) AS VES_ID, RPAD (c.che_id, 3) AS che_id, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                                                CASE\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS,'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                                                    THEN 1\n"
						+ "                                                    WHEN TO_CHAR (C.CRT_TS,'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                                                    THEN 2\n"
						+ "                                                    ELSE 3\n"
						+ "                                                END shift,\n"
						+ "                                                c.activity\n"
						+ "                                            FROM item e\n"
						+ "                                            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "                                            LEFT JOIN che_master d ON c.che_id = d.che_id\n"
						+ "                                            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "                                            WHERE d.che_type = 'PTR' AND E.ARR_BY = 'V' AND c.activity IN ('DISC', 'DRDISC') AND c.charge_flg = ' '\n"
						+ "                                        ) C ON B.VES_ID = C.VES_ID\n"
						+ "                                        GROUP BY B.VES_ID, CHE_ID, date_work, group_id, shift                           \n"
						+ "                                    ) A\n"
						+ "                                ) B\n"
						+ "                                WHERE START_WORK IS NOT NULL\n"
						+ "                                ORDER BY VES_ID, CHE_ID\n"
						+ "                            ) A\n"
						+ "                        )\n"
						+ "                        GROUP BY VES_ID, DATE_WORK, SHIFT, GROUP_ID\n"
						+ "                    ) b ON a.ves_id = b.ves_id\n"
						+ "                ) A\n"
						+ "            ) A\n"
						+ "            WHERE TOTAL_MOVES > 0 and group_id is not null\n"
						+ "        ) A\n"
						+ "        LEFT JOIN B_KINERJA_OTHERMOVES bk ON a.ves_id = bk.ves_id\n"
						+ "        GROUP BY a.ves_id, a.GROUP_ID, date_work, JPCC_NET, A.JPCC_WO_NOT, bwt_shift, A.total_moves, OTHER_MOVES, a.bt_shift\n"
						+ "    ) A\n"
						+ "    WHERE to_char(tgl_shift, 'yyyymm') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "    GROUP BY to_char(tgl_shift, 'yyyymm'), group_id\n"
						+ ") BT --order by to_char(tgl_shift, 'yyyymm') asc\n"
						+ "--KINERJA SHIFT\n"
						+ "LEFT JOIN (\n"
						+ "    SELECT periode, group_id, \n"
						+ "        (SUM (load_box) + SUM (disch_box) + SUM (shf_box)) AS total_prod_kapal,\n"
						+ "        (SUM (rcv_box) + SUM (dlv_box) + SUM (relokasi_box)) AS total_prod_lapangan\n"
						+ "    FROM (\n"
						+ "        SELECT to_char(date_work, 'yyyymm') periode, group_id,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('LOAD', 'DRLOAD', 'DRMVLOAD')\n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END load_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('DISC', 'DRDISC', 'DRMVDISC')\n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END disch_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('SHIFTSD', 'SHIFQ', 'SHIFTRD', 'SHIFTRL')\n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END shf_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity = 'UYCONSL' \n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END  relokasi_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('STACKL') \n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END rcv_box,\n"
						+ "            CASE\n"
						+ "                WHEN activity IN ('UNSTACKD') \n"
						+ "                THEN COUNT (item_key)\n"
						+ "                ELSE 0\n"
						+ "            END dlv_box\n"
						+ "        FROM (\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key AND e.dep_car = c.stk_ref\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE E.DEP_BY = 'V' AND TRIM (c.activity) IN ('LOAD', 'DRLOAD', 'DRMVLOAD') AND c.charge_flg = ' '\n"
						+ "            --and TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE E.ARR_BY = 'V' AND TRIM (c.activity) IN ('DISC', 'DRDISC', 'DRMVDISC') AND c.charge_flg = ' '\n"
						+ "            --and TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE TRIM (c.activity) IN ('SHIFTSD', 'SHIFQ', 'SHIFTRD', 'SHIFTRL') AND c.charge_flg = ' '\n"
						+ "            --and TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT item_key, CRT_TS, group_id, TRUNC (CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                activity\n"
						+ "            FROM Z_RTG_RS_PRODUCTION a\n"
						+ "            WHERE TRIM (activity) = 'UYCONSL'\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE TRIM (c.activity) IN ('STACKL') AND c.charge_flg = ' '\n"
						+ "            --and  TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "            UNION ALL\n"
						+ "            SELECT c.item_key, C.CRT_TS, group_id, TRUNC (C.CRT_TS) date_work,\n"
						+ "                CASE\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '08:00' AND '15:59'\n"
						+ "                    THEN 1\n"
						+ "                    WHEN TO_CHAR (C.CRT_TS, 'hh24:mm') BETWEEN '16:00' AND '23:59'\n"
						+ "                    THEN 2\n"
						+ "                    ELSE 3\n"
						+ "                END shift,\n"
						+ "                c.activity\n"
						+ "            FROM item e\n"
						+ "            LEFT JOIN item_location c ON e.item_key = c.item_key\n"
						+ "            LEFT JOIN che_user cu ON RTRIM (c.CHE_OPER) = CU.CHE_OPERATOR\n"
						+ "            WHERE TRIM (c.activity) IN ('UNSTACKD') AND c.charge_flg = ' ' \n"
						+ "            --and  TRUNC(C.CRT_TS) BETWEEN TO_DATE (:P_DATE, 'dd/mm/yyyy') AND TO_DATE (:P_DATE_TO, 'dd/mm/yyyy')\n"
						+ "        ) ab\n"
						+ "        WHERE group_id is not null\n"
						+ "        GROUP BY to_char(date_work, 'yyyymm'), group_id, activity\n"
						+ "    )\n"
						+ "    WHERE periode between '"+tanggal1+"' and '"+tanggal1+"'               \n"
						+ "    GROUP BY periode, group_id\n"
						+ ") KS on bt.periode = ks.periode and bt.group_id = ks.group_id\n"
						+ "-- CHE USER\n"
						+ "LEFT JOIN (\n"
						+ "    SELECT TO_CHAR(date_work, 'YYYYMM') AS periode, id_opr, nama_operator, group_id,\n"
						+ "        COUNT(DISTINCT CASE \n"
						+ "            WHEN COALESCE(hitung_remarks, 0) + \n"
						+ "                 COALESCE(hitung_remarks_pt, 0) + \n"
						+ "                 COALESCE(hitung_remarks_ves, 0) + \n"
						+ "                 COALESCE(hitung_remarks_sh, 0) > 0 \n"
						+ "            THEN date_work \n"
						+ "        END) AS total_laporan_shift\n"
						+ "    FROM (\n"
						+ "        SELECT cu.nama id_opr, cu.nama_lengkap nama_operator,\n"
						+ "            COALESCE(du.date_work, vs.date_work, su.date_) AS date_work,  -- Ambil date_work dari yang tersedia\n"
						+ "            COALESCE(vs.group_, su.group_) AS group_id,  -- Ambil group dari yang tersedia\n"
						+ "            du.hitung_remarks,\n"
						+ "            du.hitung_remarks_pt,\n"
						+ "            vs.hitung_remarks_ves,\n"
						+ "            su.hitung_remarks_sh\n"
						+ "        FROM (\n"
						+ "            SELECT ud.nama, ud.nama_lengkap  \n"
						+ "            FROM userid ud \n"
						+ "            WHERE RTRIM(ud.nama_lengkap) NOT IN (SELECT RTRIM(full_name) FROM che_user)\n"
						+ "        ) cu\n"
						+ "        LEFT JOIN (\n"
						+ "            SELECT dr.crt_by, dr.date_work, \n"
						+ "                COUNT(dr.remarks) AS hitung_remarks, \n"
						+ "                COUNT(dr.remarks_pt) AS hitung_remarks_pt\n"
						+ "            FROM daily_report_final dr\n"
						+ "            WHERE TO_CHAR(dr.date_work, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "            GROUP BY dr.crt_by, dr.date_work\n"
						+ "        ) du ON cu.nama = du.crt_by\n"
						+ "        LEFT JOIN (\n"
						+ "            SELECT vd.crt_by, vd.date_work, vh.group_, \n"
						+ "                COUNT(vd.act_pln) AS hitung_remarks_ves\n"
						+ "            FROM vessel_dacs_dtl vd\n"
						+ "            JOIN vessel_dacs_hdr vh ON vd.vessel_dacs_id = vh.vessel_dacs_id\n"
						+ "            JOIN userid ud ON RTRIM(vd.crt_by) = ud.nama\n"
						+ "            WHERE vd.act_pln IS NOT NULL AND TO_CHAR(vd.date_work, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "            GROUP BY vd.crt_by, vd.date_work, vh.group_\n"
						+ "        ) vs ON cu.nama = vs.crt_by \n"
						+ "        LEFT JOIN (\n"
						+ "            SELECT sr.crt_by, sr.date_, sr.group_, \n"
						+ "                COUNT(sr.remarks_value) AS hitung_remarks_sh\n"
						+ "            FROM shift_mgr_logbook_r sr\n"
						+ "            JOIN userid ud ON RTRIM(sr.crt_by) = ud.nama\n"
						+ "            WHERE sr.remarks_value IS NOT NULL\n"
						+ "            AND TO_CHAR(sr.date_, 'YYYYMM') between '"+tanggal1+"' and '"+tanggal1+"' \n"
						+ "            GROUP BY sr.crt_by, sr.date_, sr.group_\n"
						+ "        ) su ON cu.nama = rtrim(su.crt_by) \n"
						+ "    WHERE du.crt_by IS NOT NULL OR vs.crt_by IS NOT NULL OR su.crt_by IS NOT NULL\n"
						+ ") GROUP BY id_opr, nama_operator, TO_CHAR(date_work, 'YYYYMM'), group_id\n"
						+ ") CU on bt.periode = cu.periode and bt.group_id = cu.group_id\n"
						+ "GROUP BY bt.periode, cu.id_opr, cu.nama_operator, bt.group_id, bsh_bt_shift, bsh_bwt_shift, total_prod_kapal, total_prod_lapangan, total_laporan_shift\n"
						+ "ORDER BY periode asc, grup";



				// Executes the insert. KS sums, per group and month, ship boxes (load, discharge
				// and shifting activities) into PRODUKSI_BOX_KAPAL and yard boxes (STACKL,
				// UNSTACKD, and UYCONSL from Z_RTG_RS_PRODUCTION) into PRODUKSI_BOX_LAPANGAN. CU
				// lists userid users whose full name is not in che_user and counts distinct days
				// with at least one remark in daily_report_final, vessel_dacs_dtl or
				// shift_mgr_logbook_r: remarks on three different days give LAPORAN_SHIFT 3.
				if(!ps.processDML(SQL, pmap))
				{
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [Eternal_LOG]");
					obj.toJSONString();
					return obj.toJSONString();
				}

				// The rows wait for the commit that follows a successful log insert.
				System.out.println("Insert berhasil =========");

			}else {
				System.out.println("Insert Gagal =========");
				SQL = "";
			}



			System.out.println("Proses Log =========");
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
					+ "VALUES (?,?,?) " ;

			pmap = new PSMap();
			pmap.putVChar(1,username);
			pmap.putVChar(2,"Report - Akhlak Award - CC");
			pmap.putVChar(3,addr);

			// A failed log insert answers A0001, and the rebuilt rows are not committed.
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [Eternal_LOG]");
				obj.toJSONString();
				return obj.toJSONString();

			}

			ps.commit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// E9999 with the Commons message; because this return sits inside the catch, the
			// finally block runs first and then this value is returned.
			sts_code= "E9999";
			sts_message = Commons.getErrorMessage(ps, sts_code);
			obj.put("sts_code", sts_code);
			obj.put("sts_message", sts_message);
			return obj.toJSONString();
		}
		finally {
			if( db != null ){ db.close();
			System.out.println("Proses Selesai =========");}
		}

		// Reached only on success, since the catch returns on its own; obj is still empty, so the
		// caller gets {}.
		return obj.toJSONString();
	}
}
