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
 * Dashboard counts of itgr_header rows per category. Each method opens its own connection, answers
 * with a JSON string holding "data", "sts_code" and "sts_message", and records the call in ET_LOG.
 */
public class NotaProcess {
	/**
	 * Counts rows that have DOC_NUMBER_CENTRA set and were created from TGL1 to TGL2, both in
	 * dd/MM/yyyy and both inclusive. If either date is blank, only today's rows count. A date that
	 * does not parse ends in E9999.
	 */
	public static String grafikNotaSuccess(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = ""; 
		String procName = "grafikNotaSuccess";
		
		// This is opened outside the try, so an exception from here or from the PS constructor
		// leaves the method without a JSON reply.
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// A body that is not a JSON object fails here and ends in E9999.
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			System.out.println("________________________");
			System.out.println("Grafik Nota Lapangan");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("________________________");
			
			String query = "";
			
			 // Cek apakah tgl1 dan tgl2 tidak kosong
		    if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
		        // Format input tanggal
		        DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		        // Format output tanggal
		        DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

		        // Parsing tanggal input ke objek LocalDate
		        LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
		        // Going through LocalDate means only the eight digits of yyyyMMdd reach the SQL
		        // text, never the raw request value.
		        LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

		        // Format tanggal output sesuai pola yyyyMMdd
		        String tanggal1 = date1.format(formatterOutput);
		        String tanggal2 = date2.format(formatterOutput);

		        System.out.println(tanggal1);
		        System.out.println(tanggal2);

		        // to_char gives fixed-width yyyymmdd strings, so string BETWEEN follows date order
		        // and covers the whole end day whatever its time. If TGL1 is after TGL2, nothing
		        // matches. The three zero rows from DUAL keep YARD, CARGO and VESSEL always
		        // present, and the outer SUM folds them into the real counts. A jenis outside the
		        // DECODE list comes back as a row with null jenis.
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal1 
		        		+ "' AND '" + tanggal2 + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    } else {
		        // Jika tgl1 atau tgl2 kosong, gunakan tanggal hari ini
		        LocalDate today = LocalDate.now();
		        // Format tanggal output sesuai pola yyyyMMdd
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		        // LocalDate.now() uses the server's default time zone to decide what "today" is.
		        String tanggal = today.format(formatter);
		        System.out.println(tanggal);
		        
		        // This is the same query with both bounds set to today, so the range is a single
		        // day.
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal 
		        		+ "' AND '" + tanggal + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    }
		    
			SQL = query;
			pmap = new PSMap();
			// The counts go into the reply before the log insert. If the insert fails they stay in
			// the reply, but sts_code becomes A0001.
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard");
			pmap.putVChar(3, addr);
			// The log row is committed only when processDML reports success. The count query
			// itself changes nothing.
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				// This return still passes through finally, which closes db and returns the same
				// JSON.
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			// This runs on every path and closes the connection. A return inside finally also
			// decides the result and swallows anything thrown from the catch block.
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}

	/**
	 * Counts rows still without DOC_NUMBER_CENTRA, created in the last three days. sysdate carries
	 * the time of day, so this is a rolling 72-hour window rather than three calendar days. No
	 * dates are read from the request.
	 */
	public static String grafikNotaPending(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "grafikNotaPending";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("________________________");
			System.out.println("Grafik Nota Pending");
			System.out.println("________________________");
			
			// This uses the same zero-row padding as the success queries, so all three categories
			// always appear, even with a count of zero.
			SQL = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
	        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
	        		+ "count(*)jumlah from itgr_header where creation_date > sysdate-3 AND DOC_NUMBER_CENTRA IS NULL group by jenis\n"
	        		+ "UNION \n"
	        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ ") GROUP BY jenis";
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - DO Data");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}

	/**
	 * Same query and ET_LOG label as grafikNotaPending. Only the console banner differs.
	 */
	public static String grafikNota3(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "grafikNota3";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("________________________");
			System.out.println("Grafik Nota");
			System.out.println("________________________");
			
			SQL = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
	        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
	        		+ "count(*)jumlah from itgr_header where creation_date > sysdate-3 AND DOC_NUMBER_CENTRA IS NULL group by jenis\n"
	        		+ "UNION \n"
	        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ ") GROUP BY jenis";
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - DO Data");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}

	/**
	 * Same query, date handling and ET_LOG label as grafikNotaSuccess. Only the console banner
	 * differs.
	 */
	public static String cardNotaSuccess(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = ""; 
		String procName = "cardNotaSuccess";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tgl1 = Main.trim(jSONObject.get("TGL1"));
			String tgl2 = Main.trim(jSONObject.get("TGL2"));
			System.out.println("________________________");
			System.out.println("Card Nota Lapangan");
			System.out.println(tgl1);
			System.out.println(tgl2);
			System.out.println("________________________");
			
			String query = "";
			
			 // Cek apakah tgl1 dan tgl2 tidak kosong
		    if (!tgl1.trim().equalsIgnoreCase("") && !tgl2.trim().equalsIgnoreCase("")) {
		        // Format input tanggal
		        DateTimeFormatter formatterInput = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		        // Format output tanggal
		        DateTimeFormatter formatterOutput = DateTimeFormatter.ofPattern("yyyyMMdd");

		        // Parsing tanggal input ke objek LocalDate
		        LocalDate date1 = LocalDate.parse(tgl1, formatterInput);
		        LocalDate date2 = LocalDate.parse(tgl2, formatterInput);

		        // Format tanggal output sesuai pola yyyyMMdd
		        String tanggal1 = date1.format(formatterOutput);
		        String tanggal2 = date2.format(formatterOutput);

		        System.out.println(tanggal1);
		        System.out.println(tanggal2);

		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal1 
		        		+ "' AND '" + tanggal2 + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    } else {
		        // Jika tgl1 atau tgl2 kosong, gunakan tanggal hari ini
		        LocalDate today = LocalDate.now();
		        // Format tanggal output sesuai pola yyyyMMdd
		        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		        String tanggal = today.format(formatter);
		        System.out.println(tanggal);
		        
		        query = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
		        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
		        		+ "count(*)jumlah from itgr_header \n"
		        		+ "where to_char(creation_date, 'yyyymmdd') BETWEEN '"+ tanggal 
		        		+ "' AND '" + tanggal + "' \n"
		        		+ "--where creation_date > sysdate-3 \n"
		        		+ "AND DOC_NUMBER_CENTRA IS NOT NULL group by jenis\n"
		        		+ "UNION \n"
		        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ "UNION \n"
		        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
		        		+ ") GROUP BY JENIS";
		    }
		    
			SQL = query;
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Nota - Dashboard");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}

	/**
	 * Same query and ET_LOG label as grafikNotaPending. Only the console banner differs.
	 */
	public static String cardNotaPending(String content) {
		JSONObject obj = new JSONObject();
		Database db=null;
		String cd = "00";
		String SQL = "", whereSQL = ""; 
		String procName = "cardNotaPending";
		
		db =  Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try
		{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject  = (JSONObject) parser.parse(content);
			
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			
			System.out.println("________________________");
			System.out.println("Card Nota Lapangan");
			System.out.println("________________________");
			
			SQL = "SELECT SUM(JUMLAH) JUMLAH,jenis  FROM (\n"
	        		+ "select decode(jenis,'YARD_INV','YARD','CARGO_INV','CARGO','VES_INV','VESSEL')jenis, \n"
	        		+ "count(*)jumlah from itgr_header where creation_date > sysdate-3 AND DOC_NUMBER_CENTRA IS NULL group by jenis\n"
	        		+ "UNION \n"
	        		+ "SELECT'YARD' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'CARGO' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ "UNION \n"
	        		+ "SELECT'VESSEL' jenis, 0 JUMLAH FROM DUAL\n"
	        		+ ") GROUP BY jenis";
			
			pmap = new PSMap();
			obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Monitoring - DO Data");
			pmap.putVChar(3, addr);
			if(!ps.processDML(SQL, pmap))
			{
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				obj.toJSONString();
				return obj.toJSONString();
			}		
			ps.commit();
			
		}	catch(Exception e)	{
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if(db!=null)
				db.close();
			return obj.toJSONString();
		}
	}
}
