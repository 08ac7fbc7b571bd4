package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import javax.servlet.http.HttpServletRequest;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/*
 * Static request handlers for TBS time settings, receiving and colour data.
 * Each takes JSON content, runs database work and returns a JSON reply.
 */
public class TbsProcess {
/*==================================================TBS Scheduler ===================================================== */
	    @SuppressWarnings("unchecked")
		public static String UpdateSchedulerTbs(String req,HttpServletRequest request) {
		  JSONObject obj = new JSONObject();
		  Database 	 db = null;
		  String     cd = "00";
		  String     SQL = "";
		  String WhereSQL = "";
		  String 	procName ="UpdateSchedulerTbs";
		  
		  db = Main.createAndConnectDB();
		  PS ps = new PS(db, true);     
		  ps.setShowSQL(true);     
		  
		  try {	
			  	PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse(req);				
				String addr		 	= Main.trim(json.get("ADDR"));
				String username 	= Main.trim(json.get("USERNAME"));
				String daytbs 		= Main.trim(json.get("DAYTBS"));	
				String catatan 		= Main.trim(json.get("CATATAN"));
				
				String eMsg = ""; 			
				int int_MIN_PASSWORD_LEN = 7;
				String query = "";
				int notes= catatan.length();
				if (notes<int_MIN_PASSWORD_LEN) { 
			    	eMsg = "Notes harus jelas";
			    	obj.put("sts_code", cd);
					obj.put("sts_message", eMsg);	
					obj.toJSONString();
			    	return obj.toJSONString();				
			    }	
			    
			    SQL  = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
						+ "VALUES (?,(SELECT BLAST_TIME FROM WEB_EMAIL_BLAST_SERVICE WHERE AGENT='TPKS' AND SERVICE ='SCHEDULER_TBS'),?,SYSDATE,?,?) ";
					
				pmap = new PSMap();
				pmap.putVChar(1, "SCHEDULER");
				pmap.putVChar(2, daytbs);
				pmap.putVChar(3, catatan);								
				pmap.putVChar(4, username);	
				
				                    
				if (!ps.processDML(SQL, pmap)) {
			      obj.put("sts_code", "A0001");
			      obj.put("sts_message", "Error when insert [CTVBS_TIME_DAILY_AUDIT]");	
			      obj.toJSONString();
			      return obj.toJSONString();				
			    }
			    
			    
			    	    
				SQL ="UPDATE WEB_EMAIL_BLAST_SERVICE "
						+ "SET BLAST_TIME=? "
						+ "WHERE AGENT='TPKS' AND SERVICE ='SCHEDULER_TBS'";						
				pmap = new PSMap();					
				pmap.putVChar(1, daytbs);
				if (!ps.processDML(SQL, pmap)) {				  
					obj.put("sts_code", "A0001");				
					obj.put("sts_message", "Error when update data.[WEB_EMAIL_BLAST_SERVICE]");				
	    	        obj.toJSONString();
	    	        return obj.toJSONString();
				}else{
					ps.commit();
			}					    
				
				     
				cd = "00";
			    obj.put("sts_code", cd);
			    obj.put("sts_message", "Success Update Customer");				    	    					
								
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Master - TBS");
				pmap.putVChar(3, addr);
									
				if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");	
				obj.toJSONString();
				return obj.toJSONString();					
				}else{
				ps.commit();
				}					
			
	    }catch (Exception ex) {
		  ex.printStackTrace();
		  obj.put("sts_code", "E9999");
	      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	 	}finally{
	     if (db != null) db.close(); 
	    }	    
	    return obj.toJSONString();
		}

	
	/*==================================================TBS Operation ===================================================== */
	    @SuppressWarnings("unchecked")
		public static String UpdateServiceTbs(String req,HttpServletRequest request) {
		  JSONObject obj = new JSONObject();
		  Database 	 db = null;
		  String     cd = "00";
		  String     SQL = "";
		  String WhereSQL = "";
		  String 	procName ="UpdateServiceTbs";
		  
		  db = Main.createAndConnectDB();
		  PS ps = new PS(db, true);     
		  ps.setShowSQL(true);     
		  
		  try {	
			  	PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse(req);				
				String addr		 	= Main.trim(json.get("ADDR"));
				String username 	= Main.trim(json.get("USERNAME"));
				String service 		= Main.trim(json.get("SERVICE"));	
				String catatan 		= Main.trim(json.get("CATATAN"));
				
				String eMsg = ""; 			
				int int_MIN_PASSWORD_LEN = 7;
				String query = "";
				int notes= catatan.length();
				if (notes<int_MIN_PASSWORD_LEN) { 
			    	eMsg = "Notes harus jelas";
			    	obj.put("sts_code", cd);
					obj.put("sts_message", eMsg);	
					obj.toJSONString();
			    	return obj.toJSONString();				
			    }	
			    
				SQL  = "INSERT INTO CTVBS_TIME_DAILY_AUDIT (ACTIVITY, OLD_MAX_FEL, NEW_MAX_FEL, CRT_TS, REMARK, CRT_BY)"
							+ "VALUES (?,(SELECT SERVICE FROM  CTVBS_TIME_SERVICE WHERE SERVICE <>?),?,SYSDATE,?,?) ";
					
				pmap = new PSMap();
				pmap.putVChar(1, "SERVICE");
				pmap.putVChar(2, service);
				pmap.putVChar(3, service);
				pmap.putVChar(4, catatan);								
				pmap.putVChar(5, username);	
				
				
				
					 
					    
				if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CTVBS_TIME_DAILY_AUDIT]");	
				    obj.toJSONString();
				    return obj.toJSONString();				
				}	
	    
				SQL ="UPDATE CTVBS_TIME_SERVICE SET STATUS=1 WHERE SERVICE=? ";						
				pmap = new PSMap();					
				pmap.putVChar(1, service);
				if (!ps.processDML(SQL, pmap)) {				  
					obj.put("sts_code", "A0001");				
					obj.put("sts_message", "Error when update data.[WEB_EMAIL_BLAST_SERVICE]");				
	    	        obj.toJSONString();
	    	        return obj.toJSONString();
				}else{
					ps.commit();
				}					    				
				SQL ="UPDATE CTVBS_TIME_SERVICE SET STATUS=0 WHERE SERVICE<>? ";						
				pmap = new PSMap();					
				pmap.putVChar(1, service);
				if (!ps.processDML(SQL, pmap)) {				  
					obj.put("sts_code", "A0001");				
					obj.put("sts_message", "Error when update data.[CTVBS_TIME_SERVICE]");				
	    	        obj.toJSONString();
	    	        return obj.toJSONString();
				}else{
					ps.commit();					
				}					    				     
				cd = "00";
			    obj.put("sts_code", cd);
			    obj.put("sts_message", "Success Update Service");				    	    					
								
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "Update Service - TBS");
				pmap.putVChar(3, addr);
									
				if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");	
				obj.toJSONString();
				return obj.toJSONString();					
				}else{
				ps.commit();
				}					
			
	    }catch (Exception ex) {
		  ex.printStackTrace();
		  obj.put("sts_code", "E9999");
	      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
	 	}finally{
	     if (db != null) db.close(); 
	    }	    
	    return obj.toJSONString();
		}

	
	/*===========================================TBS Receiving================================================ */
	    public static String TbsReceivingSelect(String req) {
		  JSONObject obj = new JSONObject();
		  Database 	 db = null;
		  String     cd = "00";
		  String     SQL = "";
		  String WhereSQL = "";
		  String 	procName ="TbsReceivingSelect";
		  
		  db = Main.createAndConnectDB();
		  PS ps = new PS(db, true);     
		  ps.setShowSQL(true);     
		  
		  try {	
			  	PSMap pmap = new PSMap();
				JSONParser parser = new JSONParser();
				JSONObject json = (JSONObject) parser.parse(req);				
				String addr		 	= Main.trim(json.get("ADDR"));
				String username 	= Main.trim(json.get("USERNAME"));
				String tgl1 		= Main.trim(json.get("TGL1"));	
				System.out.println("=============================================");
				System.out.println("=========== Tbs Receiving Select ===========");
				System.out.println("Tanggal = "+tgl1);
				System.out.println("=============================================");
				
				int int_MIN_PASSWORD_LEN = 7;
				String query = "";
				
				//Ada Filter By Tanggal
				if (!tgl1.trim().equalsIgnoreCase("")) {
					query = 
							"SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
							+ "FROM (SELECT  TIME_ID, START_TIME, UNTIL_TIME\n"
							+ "FROM ctvbs_time a\n"
							+ "WHERE oi = 'I' AND FEL = 'FCL') a\n"
							+ "WHERE ((TRUNC (SYSDATE) = TO_DATE (?, 'DD/MM/YYYY')\n"
							+ "AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
							+ "TO_CHAR (SYSDATE, 'hh24mi'))\n"
							+ "OR TRUNC (SYSDATE) <> TO_DATE (?, 'DD/MM/YYYY'))\n"
							+ "ORDER BY TIME_ID";
						
				}else{					
					query = 
						"SELECT TIME_ID,\n"
						+"START_TIME,\n"
						+"UNTIL_TIME\n"
						+"FROM (SELECT \n"
						+"TIME_ID,\n"
						+"START_TIME,\n"
						+"UNTIL_TIME\n"
						+"FROM ctvbs_time a\n"
						+"WHERE oi = 'I' AND FEL = 'FCL') a\n"
						+"WHERE (   (    TRUNC (SYSDATE) = TRUNC (SYSDATE)\n"
						+"AND SUBSTR (TRIM (until_time), 0, 2) >=\n"
						+"TO_CHAR (SYSDATE, 'hh24mi'))\n"
						+"OR TRUNC (SYSDATE) <> TRUNC (SYSDATE))\n"
						+"ORDER BY TIME_ID";	
				}				
				SQL  = query;
			    pmap = new PSMap();
			    // the date filter query binds the date twice
			    if (!tgl1.trim().equalsIgnoreCase("")) {
			    	pmap.putVChar(1, tgl1);
			    	pmap.putVChar(2, tgl1);
			    }
			    obj.put("data", ps.getJSONArray(SQL, pmap));				    	    						    
			    
			    cd = "00";
			    obj.put("sts_code", cd);
			    obj.put("sts_message", "Suceess Add Data!");					    	    		
								
				SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
				pmap = new PSMap();
				pmap.putVChar(1, username);
				pmap.putVChar(2, "TBS - Receiving");
				pmap.putVChar(3, addr);
				                    
				if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");	
				obj.toJSONString();
				return obj.toJSONString();					
				}else{
				ps.commit();
				}	
			}catch (Exception ex) {
			  ex.printStackTrace();
			  obj.put("sts_code", "E9999");
		      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
		 	}finally{
	     if (db != null) db.close(); 
	    }	    
	    return obj.toJSONString();
	}
	
	    public static String TbsReceivingColor(String req) {
			  JSONObject obj = new JSONObject();
			  Database 	 db = null;
			  String     cd = "00";
			  String     SQL = "";			 
			  String WhereSQL = "";
			  String 	procName ="TbsReceivingColor";
			  
			  db = Main.createAndConnectDB();
			  PS ps = new PS(db, true);     
			  ps.setShowSQL(true);     
			  
			  try {	
				  	PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject json = (JSONObject) parser.parse(req);				
					String addr		 	= Main.trim(json.get("ADDR"));
					String username 	= Main.trim(json.get("USERNAME"));					
					System.out.println("=============================================");
					System.out.println("============ Tbs Receiving Color ============");
					System.out.println("=============================================");
					
					SQL = "select descr from SYS_CODES_LOCAL \n"
							+ "where code_tp='TBS' and code_ref='RCV'";
					pmap = new PSMap();
					obj.put("data", ps.getJSONArray(SQL, pmap));				    	    						    
				    
				    cd = "00";
				    obj.put("sts_code", cd);
				    obj.put("sts_message", "Suceess Add Data!");					    	    		
									
					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "TBS - Receiving");
					pmap.putVChar(3, addr);
					                    
					if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");	
					obj.toJSONString();
					return obj.toJSONString();					
					}else{
					ps.commit();
					}	
				}catch (Exception ex) {
				  ex.printStackTrace();
				  obj.put("sts_code", "E9999");
			      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			 	}finally{
		     if (db != null) db.close(); 
		    }	    
		    return obj.toJSONString();
		}
	    
	    public static String TbsReceivingColorEdit(String req) {
			  JSONObject obj = new JSONObject();
			  Database 	 db = null;
			  String     cd = "00";
			  String     SQL = "";			 
			  String WhereSQL = "";
			  String 	procName ="TbsReceivingColorEdit";
			  
			  db = Main.createAndConnectDB();
			  PS ps = new PS(db, true);     
			  ps.setShowSQL(true);     
			  
			  try {	
				    PSMap pmap = new PSMap();
					JSONParser parser = new JSONParser();
					JSONObject json = (JSONObject) parser.parse(req);				
					String addr		 	= Main.trim(json.get("ADDR"));
					String username 	= Main.trim(json.get("USERNAME"));	
					System.out.println("=============================================");
					System.out.println("========== Tbs Receiving Color Edit ==========");
					System.out.println("=============================================");
					
					String COLOR = Main.trim(json.get("COLOR"));	
					System.out.println("COLOR Update = "+COLOR);
					
					System.out.println("Proses Delete =========");					
					
					SQL = "DELETE from SYS_CODES_LOCAL \n"
							+ "where code_tp='TBS' and code_ref='RCV'";
					pmap = new PSMap();
					if (!ps.processDML(SQL, pmap)) {
						  obj.put("sts_code", "A0001");
						  obj.put("sts_message", "Error when Update [TBS - Receiving]");  
						  obj.toJSONString();
						  return obj.toJSONString();
						}else{
						ps.commit();
					}			
					System.out.println("Delete berhasil =========");
					
					System.out.println("Proses Insert  =========");
					
					SQL = "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR, UPD_TS, UPD_BY)\n"
							+ "VALUES ('TBS', 'RCV', ?, Sysdate, 'ADMIN')";
					pmap.putVChar(1, COLOR);
					
					if (!ps.processDML(SQL, pmap)) {
						  obj.put("sts_code", "A0001");
						  obj.put("sts_message", "Error when insert [TBS - Receiving]");  
						  obj.toJSONString();
						  return obj.toJSONString();
						}
					System.out.println("Insert berhasil =========");					
					
					System.out.println("==========================");
									
					SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";						
					pmap = new PSMap();
					pmap.putVChar(1, username);
					pmap.putVChar(2, "TBS - Receiving");
					pmap.putVChar(3, addr);
					                    
					if (!ps.processDML(SQL, pmap)) {
					obj.put("sts_code", "A0001");
					obj.put("sts_message", "Error when insert [CFS_LOG]");	
					obj.toJSONString();
					return obj.toJSONString();					
					}else{
					ps.commit();
					}	
				}catch (Exception ex) {
				  ex.printStackTrace();
				  obj.put("sts_code", "E9999");
			      obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
			 	}finally{
		     if (db != null) db.close(); 
		    }	    
		    return obj.toJSONString();
		}
	    
	    	
}
