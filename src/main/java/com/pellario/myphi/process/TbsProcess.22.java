package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static handlers for TBS requests. Each takes a JSON request string and returns a JSON response string.
 */
public class TbsProcess {

	public static String TbsException(String content){
	    JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsException";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String data="",periode1="",periode2="";
		String container=Main.trim(jSONobj.get("CONTAINER"));
	          SQL = ""
	          		+ "  select 'EXPORT' keterangan,  "
					+ "(select TIME_ID  from CTVBS_TIME i where i.oi= d.ocean_interisland and to_date(to_char(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') between  to_date(to_char(START_TIME||':01'),'HH24:MI:ss') and to_date(to_char(UNTIL_TIME||':00'),'HH24:MI:ss') AND ROWNUM=1 ) TIME_KODE, "
					+ "a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE,  "
		            + "a.ie,to_char(a.est_truck_Arrive_date,'dd/mm/yyyy') est_truck_Arrive_date, est_start_time||' - '|| est_until_time  est_time, c.service_cd, bat_no, full_name, e.customer, time_id, f.ves_name, c.ves_id,  "
                    + "to_char(recv_ctr_cutoff_ts,'dd/mm/yyyy hh24:mi') clossing,  "
                    + "to_char(d.created_date,'dd/mm/yyyy hh24:mi') created_date   "
                    + "from ctvbs_job a left join item b on a.container_key = b.item_key   "
                    + "join anne_container c on a.container_key = c.container_key and a.order_no = c.bat_no  "
                    + "join invoice_header d on a.order_no =d.order_no  "
                    + "join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer)  "
                    + "join vessel_Details f on A.VES_ID = F.VES_ID  "
                    + "where b.item_key is null and a.hist_flg='N'  "
                    + "and trunc(a.est_truck_arrive_date) > trunc(sysdate-32)  "
                    + "and c.container_no=? "
                    + " union all"
                    + " select 'IMPORT' keterangan, "
                    + " (select TIME_ID  from CTVBS_TIME i where i.oi= d.ocean_interisland and to_date(to_char(SYSDATE,'hh24:mi:ss'),'hh24:mi:ss') between  to_date(to_char(START_TIME||':01'),'HH24:MI:ss') and to_date(to_char(UNTIL_TIME||':00'),'HH24:MI:ss') AND ROWNUM=1 ) TIME_KODE," 
                    + " a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE, "
                    + " a.ie,to_char(a.est_truck_Arrive_date,'dd/mm/yyyy') est_truck_Arrive_date, est_start_time||' - '|| est_until_time  est_time, c.service_cd, bat_no, full_name,e.customer, time_id, c.ves_name, "
                    + "c.ves_id  ,'' clossing,to_char(d.created_date,'dd/mm/yyyy hh24:mi') created_date "
                    + " from ctvbs_job a "
                    + "join item b on a.container_key = b.item_key "
                    + "join anni_container c on a.container_key = c.container_key and a.order_no = c.bat_no "
                    + " join invoice_header d on a.order_no =d.order_no "
                    + " join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer) "
                    + " where b.hist_flg='N' and c.hist_yn='N' and a.hist_flg='N' and trunc(a.est_truck_arrive_date) > trunc(sysdate-32) " 
                    + " and c.container_no=?" ;

		       
	          
	           pmap= new PSMap();
	           pmap.putVChar(1, container);
	           pmap.putVChar(2, container);
	           obj.put("data",ps.getJSONArray(SQL,pmap));
			   obj.put("sts_code", cd);
			   obj.put("sts_message", "Suceess Add Data!");
							
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}
	
	public static String TbsExceptionList(String content){
	    JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsExceptionList";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String data="",periode1="",periode2="";
		String container=Main.trim(jSONobj.get("CONTAINER"));
	          SQL = ""
	        		+ "select a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE,  "
                    + "a.ie,full_name,e.customer, time_id, c.ves_name, c.ves_id , old_val, new_val, g.upd_by, g.remarks,to_char(f.upd_ts,'dd/mm/yyyy hh24:mi:ss') update_time,  to_char(g.upd_ts,'yyyymmddhh24miss') periode  "
                    + "from ctvbs_job a left join item b on a.container_key = b.item_key join anne_container c on a.container_key = c.container_key and a.order_no = c.bat_no  "
                    + "join invoice_header d on a.order_no =d.order_no  "
                    + "join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer)  "
                    + "join vessel_Details f on A.VES_ID = F.VES_ID  "
                    + "join ctvbs_exception g on A.CONTAINER_KEY = g.CONTAINER_KEY  "
                    + "where trunc(f.upd_ts) = trunc(sysdate) and b.item_key is null and a.hist_flg='N' and c.userid in ( select userid from anne_container where container_no=? and hist_yn='N') "
                    + " union all "
                    + " select a.container_key,a.container_no,a.oi,  C.CTR_SIZE, C.CTR_STATUS, C.CTR_TYPE, "
                    + " a.ie,full_name,e.customer, time_id, c.ves_name, c.ves_id , old_val, new_val, f.upd_by, f.remarks,to_char(f.upd_ts,'dd/mm/yyyy hh24:mi:ss') update_time, "
                    + " to_char(f.upd_ts,'yyyymmddhh24miss') periode "
                    		+ " from ctvbs_job a "
                    		+ "join item b on a.container_key = b.item_key "
                    		+ "join anni_container c on a.container_key = c.container_key and a.order_no = c.bat_no "
                    		+ " join invoice_header d on a.order_no =d.order_no "
                    		+ " join customer e on E.CUSTOMER  = nvl(D.CUSTOMER_PENGURUS, d.customer) "
                    		+ " join ctvbs_exception f on A.CONTAINER_KEY = F.CONTAINER_KEY "
                    		+ " where trunc(f.upd_ts) = trunc(sysdate) and b.hist_flg='N' and c.hist_yn='N' and a.hist_flg='N' " 
                    		+ "and trunc(a.est_truck_arrive_date) > trunc(sysdate-32) "
                    		+ " and c.userid in ( select userid from anni_container where container_no=? and hist_yn='N')" ;

		       
	          
	           pmap= new PSMap();
	           pmap.putVChar(1, container);
	           pmap.putVChar(2, container);
	           obj.put("data",ps.getJSONArray(SQL,pmap));
			   obj.put("sts_code", cd);
			   obj.put("sts_message", "Suceess Add Data!");
							
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}
		

	public static String TbsExceptionTimeSave(String content){
	    JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsExceptionTimeSave";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String data="",periode1="",periode2="",overload = "";
		// single quotes are doubled so the values stay inside their SQL literals
		String container=Main.trim(jSONobj.get("CONTAINER")).replace("'", "''");
		String orderno=Main.trim(jSONobj.get("ORDERNO")).replace("'", "''");
		String customer=Main.trim(jSONobj.get("CUSTOMER")).replace("'", "''");
		String remarks=Main.trim(jSONobj.get("REMARKS"));
		String timeid=Main.trim(jSONobj.get("TIME_ID")).replace("'", "''");
		String addr=Main.trim(jSONobj.get("ADDR")).replace("'", "''");
		String username=Main.trim(jSONobj.get("USERNAME")).replace("'", "''");
		String esttruckarive=Main.trim(jSONobj.get("EST_DATE"));
		String schedule = Main.trim(jSONobj.get("MOLD_TIMEID"));
		String alert = "";
		
		//1. cek jam scheduke apakah sama dengan d.u yg diminta
		SQL = "SELECT NVL(MAX('Y'),'N') FROM CTVBS_JOB WHERE  CONTAINER_KEY='"+container+"' AND ORDER_NO ='"+orderno+"' "
				+ "AND TRUNC(EST_TRUCK_ARRIVE_DATE)= TRUNC(SYSDATE) AND TIME_ID='"+timeid+"' ";
		String jamsama = ps.getString(SQL);
		if(jamsama.trim().equalsIgnoreCase("Y")) {
		alert = "Jam TBS yang dipilih sama";
		 obj.put("sts_code", "00");
		  obj.put("sts_message", alert);
		  obj.toJSONString();
		}else {
			int length = remarks.length();
			if(length < 10) {
			alert = "Notes harus jelas";
			 obj.put("sts_code", "00");
			  obj.put("sts_message", alert);
			  obj.toJSONString();
				}else {
			//2. cek d.u
			//request-X/ hari
			SQL = "SELECT NVL(MAX('N'),'Y') FROM ( "
					+ "SELECT COUNT(*) JUMLAH FROM ( "
					+ "SELECT "+
					"NVL(TRIM(B.CUSTOMER_PENGURUS),B.CUSTOMER) CUSTOMER "+ 
					" FROM ANNI_CONTAINER A JOIN INVOICE_HEADER B ON A.BAT_NO = B.ORDER_NO "+
					"JOIN CTVBS_EXCEPTION C ON A.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.ORDER_NO and c.item_fld ='REQUEST' "+ 
					"WHERE TRUNC(C.UPD_TS) = TRUNC(SYSDATE) AND NVL(TRIM(B.CUSTOMER_PENGURUS),TRIM(B.CUSTOMER)) =TRIM('"+customer+"') "+ 
					"UNION ALL "+
					"SELECT NVL(TRIM(B.CUSTOMER_PENGURUS),B.CUSTOMER) CUSTOMER  FROM ANNE_CONTAINER A JOIN INVOICE_HEADER B ON A.BAT_NO = B.ORDER_NO "+ 
					"JOIN CTVBS_EXCEPTION C ON A.CONTAINER_KEY = C.CONTAINER_KEY AND B.ORDER_NO = C.ORDER_NO and c.item_fld ='REQUEST' WHERE TRUNC(C.UPD_TS) = TRUNC(SYSDATE) "+
					"AND NVL(TRIM(B.CUSTOMER_PENGURUS),TRIM(B.CUSTOMER)) =TRIM('"+customer+"') "
					+ ")) "
					+ "WHERE JUMLAH <= ( SELECT TO_NUMBER(DESCR) FROM SYS_CODES_LOCAL  WHERE CODE_TP='MAXTBS' AND CODE_REF='CUSTOMER') " ;
			
			overload = ps.getString(SQL);
				
			if(overload.trim().equalsIgnoreCase("N")) {
		
				//y: save ke table log time
				
				 SQL = "insert into ctvbs_audit (container_key, item_fld, old_val, old_id, new_val, new_id, upd_by, ip_address) "
				 		+ " select container_key,'REQUEST' item_fld , to_char(est_truck_arrive_date,'DD/MM/YYYY')||' '|| trim(est_start_time) ||' - '||trim(est_until_time) old_val, time_id old_id,  "
				 		+ " to_char(sysdate,'dd/mm/yyyy')||' '|| (select start_time "
				 		+ " from ctvbs_time i where time_id='"+timeid+"' "
				 		+ " and i.oi = a.oi and rownum=1) ||' - '||(select until_time "
				 		+ " from ctvbs_time i where i.time_id='"+timeid+"' and a.oi = i.oi and rownum=1) old_val, TO_NUMBER('"+ timeid +"') new_id,"
				 		+ "'"+ username +"','"+ addr +"' "
				 		+ " from ctvbs_job a where order_no='"+ orderno +"' and container_key='"+ container +"'";
				
				pmap= new PSMap();
				if(ps.processDML(SQL, pmap)){
					SQL = "insert into ctvbs_exception (container_key, item_fld, old_val, old_id, new_val, new_id, upd_by, ip_address,remarks,order_no) "
					 		+ " select container_key,'REQUEST' item_fld , to_char(est_truck_arrive_date,'DD/MM/YYYY')||' '|| trim(est_start_time) ||' - '||trim(est_until_time) old_val, time_id old_id,  "
					 		+ " TO_CHAR(SYSDATE,'DD/MM/YYYY')||' '|| (select start_time "
					 		+ " from ctvbs_time i where time_id='"+timeid+"' "
					 		+ "and i.oi = a.oi and rownum=1) ||' - '||(select until_time "
					 		+ " from ctvbs_time i where i.time_id='"+timeid+"' and a.oi = i.oi and rownum=1) old_val, TO_NUMBER('"+ timeid +"') new_id,"
					 		+ "'"+ username +"','"+ addr +"','"+ remarks.replace("'", "''") +"','"+orderno+"' "
					 		+ " from ctvbs_job a where order_no='"+ orderno +"' and container_key='"+ container +"'";
					pmap= new PSMap();
					if(ps.processDML(SQL, pmap)){
					ps.commit();
					
					SQL = "update ctvbs_job a set est_truck_arrive_date = trunc(sysdate) , est_start_time= (select start_time  from ctvbs_time i where time_id='"+timeid+"' and a.oi= i.oi and rownum=1), "
							+ "est_until_time= (select until_time  from ctvbs_time i where time_id='"+timeid+"' and a.oi= i.oi and rownum=1),time_id= '"+timeid+"'"+ 
							"where order_no='"+ orderno +"' and container_key='"+ container +"'";
					
					pmap= new PSMap();
					if(ps.processDML(SQL, pmap)){
						ps.commit();
						alert = "Success";
					}else{
						obj.put("sts_code", "00");
						obj.put("sts_message", "Error when insert data.[CTVBS_JOB]");
					    obj.toJSONString();
					    return obj.toJSONString();
					}
					}else{
						obj.put("sts_code", "00");
						obj.put("sts_message", "Error when insert data.[ctvbs_exception]");
					    obj.toJSONString();
					    return obj.toJSONString();
					}

				}else{
					obj.put("sts_code", "01");
					obj.put("sts_message", "Error when insert data.[ctvbs_audit]");
				    obj.toJSONString();
				    return obj.toJSONString();
				}
			}else {
					alert = "Sudah melebihi batas REQUEST yang ditentukan";
				}
			System.out.println("alert:"+alert);
			  obj.put("sts_code", "01");
			  obj.put("sts_message", alert);
				  obj.toJSONString();						
				}
		} 
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}

	public static String TbsExtraMove(String content){
		JSONObject obj=new JSONObject();
	    Database db = null; 
        String cd = "00";
        String SQL = "";
        String whereSQL = "";
	    String procName="TbsExtraMove";

		db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);
	     try{
		PSMap pmap= new PSMap();
		JSONParser parser = new JSONParser();
		JSONObject jSONobj = (JSONObject) parser.parse(content);
		String addr=Main.trim(jSONobj.get("ADDR"));
		String username=Main.trim(jSONobj.get("USERNAME"));
		String tgl1=Main.trim(jSONobj.get("TGL1"));
		System.out.println("=============================================");
		System.out.println("============== Tbs Extra Move ===============");
		System.out.println(tgl1);
		System.out.println("=============================================");
		int imap=7;
		
		if (tgl1.trim().equalsIgnoreCase("")){
			SQL ="";
		}else {
			SQL = "";
		}
           pmap= new PSMap();
           obj.put("data",ps.getJSONArray(SQL,pmap));
		   obj.put("sts_code", cd);
		   obj.put("sts_message", "Suceess Add Data!");
		
        SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
        		+ "VALUES (?,?,?) ";
		 
		pmap= new PSMap();
		pmap.putVChar(1, username);
		pmap.putVChar(2, "TBS - ExtraMove");
		pmap.putVChar(3, addr);		 
		if(ps.processDML(SQL, pmap)){
			ps.commit();
		}else{
			obj.put("sts_code", "A0001");
			obj.put("sts_message", "Error when insert [CFS_LOG]");
		    obj.toJSONString();
		}
	           
						
	     }catch (Exception e) {
	      e.printStackTrace();
	      obj.put("sts_code", "E9999");
		  obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	     }finally{
	      if (db!=null) db.close();
	      return obj.toJSONString();
	     }
	}

}
