package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class TbsProcess {
    public static String SelectVesselRealtime(String content){
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVesselRealtime";
		// The connection is opened outside the try, so a failure here propagates instead of
		// returning E9999.
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			System.out.println("=============================================");
			System.out.println("========== Select Vessel Realtime ===========");
			System.out.println("=============================================");
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			// The parsed object is never read. Malformed JSON, or a top-level value that is not an
			// object, still throws here and produces E9999.
			JSONObject objArr = (JSONObject) parser.parse(content);
			String data = "";
			
			// Selects vessels that have berthed but not departed, treating year 1900 as an unset
			// timestamp. Historical rows are skipped, and the newest berth comes first.
			SQL = "select * from vessel_details a left join customer b on(a.agent=b.agent) left join vessels c on a.ves_code = c.ves_code \n"
					+ "where to_char(act_berth_ts,'yyyy')!='1900' and to_char(act_dep_ts,'yyyy') = '1900' and (a.hist_flg is null or a.hist_flg='N') \n"
					+ "order by a.act_berth_ts desc";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally{
			if(db != null){db.close();}
			// The return inside finally means the method always hands back JSON. It also discards
			// any exception left over from the try or catch, including one thrown by db.close().
			return obj.toJSONString();
		}
	}

    public static String SelectVesselTBS(String content){
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "SelectVesselTBS";
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			System.out.println("=============================================");
			System.out.println("============ Select Vessel TBS ==============");
			System.out.println("=============================================");
			
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject objArr = (JSONObject) parser.parse(content);
			String data = "";
			
			// GROUP BY gives one row per distinct vessel id and name pair that appears among the
			// booked yard containers.
			SQL = "SELECT VES_ID, VES_NAME\n"
					+ "FROM F_BOOK_YARD_CONTAINER \n"
					+ "GROUP BY VES_ID, VES_NAME\n"
					+ "ORDER BY VES_ID";
			pmap = new PSMap();
			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		}finally{
			if(db != null){db.close();}
			return obj.toJSONString();
		}
	}

}
