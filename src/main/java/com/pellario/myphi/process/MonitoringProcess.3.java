package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * json-simple's JSONObject extends a raw HashMap, so every obj.put here is an unchecked call; this
 * suppression covers all of them.
 */
@SuppressWarnings("unchecked")
public class MonitoringProcess  {
	
	 /**
	  * Lists containers that have entered the buffer but have not reached the block, left the
	  * buffer or been stacked for their job type. It also writes an ET_LOG row.
	  */
	 public static String BufferIn_Data(String content){
					JSONObject obj = new JSONObject();        
					Database db = null;
					String cd = "00";
					String SQL = "";
					String whereSQL = "";
					String procName = "BufferIn_Data";
			
					// The connection and PS are created outside the try, so a failed connect
					// propagates to the caller instead of becoming an E9999 response.
					db = Main.createAndConnectDB();
					PS ps = new PS(db, true);
					ps.setShowSQL(true);
					
					try {
						
						PSMap pmap = new PSMap();
						
						JSONParser parser = new JSONParser();
						// A body that fails to parse, or whose top level is not a JSON object,
						// throws here and ends in the E9999 response.
						JSONObject jSONObject = (JSONObject) parser.parse(content); 
						
						String addr = Main.trim(jSONObject.get("ADDR"));
						String username = Main.trim(jSONObject.get("USERNAME"));
				
						System.out.println("_____________________________________________");
						System.out.println("Data Buffer In");
						System.out.println("_____________________________________________");
						int imap = 7;
						
						// SYSDATE minus a DATE gives days, so *24*60 gives minutes, and MOD 60
						// keeps only the minutes past the last whole hour. A container 95 minutes
						// in the buffer shows idle_waiting 35. The LEFT JOIN to CTPRE_BUFFER acts
						// as an inner join, because the WHERE clause needs IN_BUFFER_TS not null.
						// HIST_FLG != 'Y' also drops rows whose HIST_FLG is null. Only KE and SP2
						// jobs pass, yet ACTIVITY labels anything not KE as Delivery, and OI
						// labels anything not D, null included, as International. The
						// ITEM_LOCATION conditions sit in the ON clause, so a container with no
						// location still appears with null STACK and X, Y, Z. Stack '9' is shown
						// as TRUCK. More than one matching location row repeats the container.
						String query = "";
				    	
				    	//BufferIn                                    
				    	query ="--BUFFER IN"
				    			 +"\n--(CTPRE_BUFFER, IN_BUFFER_TS = IS NOT NULL)"
				               +"\nSELECT --COUNT(*) count_buffer_in "
				               +"\n    FLOOR (MOD (((SYSDATE - IN_BUFFER_TS) * 24 * 60), 60)) idle_waiting,"
				               +"\n\t DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,"
				               +"\n\t DECODE (TRIM(cig.OI),'D','Domestik','International') OI,"
				               +"\n    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,"
				               +"\n    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,"
				               +"\n    cig.SERVICE_CD, cig.ORDER_NO,"
				               +"\n    CASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t"
				               +"\n    il.X, il.Y, il.Z,"
				               +"\n    cig.STACK_ON_TRK, cig.STACK_ON_YARD,"
				               +"\n    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,"
				               +"\n    'buffer' LOCATION "
				               +"\nFROM CTPRE_IN_GATE cig "
				               +"\nLEFT JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY "
				               +"\nLEFT JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')"
				               +"\nWHERE cig.HIST_FLG != 'Y'"
				               +"\n    --AND cb.IN_PARK_TS IS NOT NULL "
				               +"\n    AND cb.IN_BUFFER_TS IS NOT NULL "
				               +"\n    AND cb.ENTRY_BLOCK_TS IS NULL "
				               +"\n    AND cb.OUT_BUFFER_TS IS NULL "
				               +"\n    AND ((TRIM(cig.JOB_TYPE) = 'KE' AND cig.STACK_ON_YARD IS NULL) OR (TRIM(cig.JOB_TYPE) = 'SP2' AND cig.STACK_ON_TRK IS NULL))"
				               +"\nORDER BY cig.GATE_IN_TIME";	
				                    	        		    				            
						SQL = query;
						
						
						pmap = new PSMap();
						// The PSMap is empty because this query has no bind parameters.
						obj.put("data", ps.getJSONArray(SQL, pmap));		
						
						// The success status is set before the log insert, and a failed insert
						// below overwrites it.
						obj.put("sts_code", cd);
						obj.put("sts_message", "Suceess Add Data!");
						
						System.out.println("_____________________________________________");
						System.out.println("_____________________________________________");
						
						
						//INSERT ke et_log
						SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
							+ "VALUES (?,?,?) ";

						pmap = new PSMap();
						pmap.putVChar(1, username);
						pmap.putVChar(2, "Monitoring - Monitoring Terminal");
						pmap.putVChar(3, addr);

						// On a failed log insert the response still holds the rows in "data" but
						// carries A0001, and the commit is skipped.
						if (!ps.processDML( SQL, pmap)) {
							obj.put("sts_code", "A0001");
							obj.put("sts_message", "Error when insert [Monitoring Terminal]");
							return obj.toJSONString();
						}

						// The commit is reached only after both the query and the ET_LOG insert
						// succeed.
						ps.commit();
					

					} catch (Exception e) {
			            e.printStackTrace();		     		            
			            obj.put("sts_code","E9999");
			            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
					} finally {
			            if (db != null)
			            	db.close();
			            // This return in finally replaces the one in the try; both render the same
			            // obj. It also discards any exception thrown inside the catch block, such
			            // as one from getErrorMessage, so once connected the caller always gets a
			            // string.
			            return obj.toJSONString();
			        }
					
		} 
	 
	 /**
	  * Returns every row of DZ_TRUCK_BLOCK_ARTG unfiltered, then writes the same ET_LOG row as the
	  * other monitoring calls.
	  */
	 public static String BlockARTG_Data(String content){
						JSONObject obj = new JSONObject();        
						Database db = null;
						String cd = "00";
						String SQL = "";
						String whereSQL = "";
						String procName = "BlockARTG_Data";
				
						db = Main.createAndConnectDB();
						PS ps = new PS(db, true);
						ps.setShowSQL(true);
						
						try {
							
							PSMap pmap = new PSMap();
							
							JSONParser parser = new JSONParser();
							JSONObject jSONObject = (JSONObject) parser.parse(content); 
							
							String addr = Main.trim(jSONObject.get("ADDR"));
							String username = Main.trim(jSONObject.get("USERNAME"));
					
							System.out.println("_____________________________________________");
							System.out.println("Data Block ARTG");
							System.out.println("_____________________________________________");
							int imap = 7;
							
							String query = "";
					    	
					    	query ="--BLOCK ARTG"
					    			 +"\nSELECT * "
					    			 +"\nFROM DZ_TRUCK_BLOCK_ARTG";	
					    				            
							SQL = query;
							
							
							pmap = new PSMap();
							
							obj.put("data", ps.getJSONArray(SQL, pmap));		
							
							obj.put("sts_code", cd);
							obj.put("sts_message", "Suceess Add Data!");
							
							System.out.println("_____________________________________________");
							System.out.println("_____________________________________________");
							
							
							//INSERT ke et_log
							SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
								+ "VALUES (?,?,?) ";

							pmap = new PSMap();
							pmap.putVChar(1, username);
							pmap.putVChar(2, "Monitoring - Monitoring Terminal");
							pmap.putVChar(3, addr);

							if (!ps.processDML( SQL, pmap)) {
								obj.put("sts_code", "A0001");
								obj.put("sts_message", "Error when insert [Monitoring Terminal]");
								return obj.toJSONString();
							}

							ps.commit();
						

						} catch (Exception e) {
				            e.printStackTrace();		     		            
				            obj.put("sts_code","E9999");
				            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
						} finally {
				            if (db != null)
				            	db.close();
				            return obj.toJSONString();
				        }
						
			} 
		 
	/**
	 * Returns every row of DZ_TRUCK_BLOCK_RTG unfiltered, then writes the same ET_LOG row as the
	 * other monitoring calls.
	 */
	public static String BlockRTG_Data(String content){
							JSONObject obj = new JSONObject();        
							Database db = null;
							String cd = "00";
							String SQL = "";
							String whereSQL = "";
							String procName = "BlockRTG_Data";
					
							db = Main.createAndConnectDB();
							PS ps = new PS(db, true);
							ps.setShowSQL(true);
							
							try {
								
								PSMap pmap = new PSMap();
								
								JSONParser parser = new JSONParser();
								JSONObject jSONObject = (JSONObject) parser.parse(content); 
								
								String addr = Main.trim(jSONObject.get("ADDR"));
								String username = Main.trim(jSONObject.get("USERNAME"));
						
								System.out.println("_____________________________________________");
								System.out.println("Data Block RTG");
								System.out.println("_____________________________________________");
								int imap = 7;
								
								String query = "";
						    	
						    	query ="--BLOCK RTG"
						    			 +"\nSELECT * "
						    			 +"\nFROM DZ_TRUCK_BLOCK_RTG";	
						    				            
								SQL = query;
								
								
								pmap = new PSMap();
								
								obj.put("data", ps.getJSONArray(SQL, pmap));		
								
								obj.put("sts_code", cd);
								obj.put("sts_message", "Suceess Add Data!");
								
								System.out.println("_____________________________________________");
								System.out.println("_____________________________________________");
								
								
								//INSERT ke et_log
								SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
									+ "VALUES (?,?,?) ";

								pmap = new PSMap();
								pmap.putVChar(1, username);
								pmap.putVChar(2, "Monitoring - Monitoring Terminal");
								pmap.putVChar(3, addr);

								if (!ps.processDML( SQL, pmap)) {
									obj.put("sts_code", "A0001");
									obj.put("sts_message", "Error when insert [Monitoring Terminal]");
									return obj.toJSONString();
								}

								ps.commit();
							

							} catch (Exception e) {
					            e.printStackTrace();		     		            
					            obj.put("sts_code","E9999");
					            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
							} finally {
					            if (db != null)
					            	db.close();
					            return obj.toJSONString();
					        }
							
						} 
		 
		 /**
		  * Lists containers already stacked for their job type that are still at the terminal, the
		  * complement of BufferIn_Data on the stack timestamps.
		  */
		 public static String OutstandingOUT_Data(String content){
							JSONObject obj = new JSONObject();        
							Database db = null;
							String cd = "00";
							String SQL = "";
							String whereSQL = "";
							String procName = "OutstandingOUT_Data";
					
							db = Main.createAndConnectDB();
							PS ps = new PS(db, true);
							ps.setShowSQL(true);
							
							try {
								
								PSMap pmap = new PSMap();
								
								JSONParser parser = new JSONParser();
								JSONObject jSONObject = (JSONObject) parser.parse(content); 
								
								String addr = Main.trim(jSONObject.get("ADDR"));
								String username = Main.trim(jSONObject.get("USERNAME"));
						
								System.out.println("_____________________________________________");
								System.out.println("Data Outstanding Out");
								System.out.println("_____________________________________________");
								int imap = 7;
								
								// idle_waiting counts from STACK_ON_YARD for KE and from
								// STACK_ON_TRK for every other type. It keeps only the minutes
								// past the whole hour, so 130 minutes shows 10. There is no
								// CTPRE_BUFFER condition here, so containers without a buffer row
								// are kept with null cb columns. The null-HIST_FLG and
								// location-join rules match BufferIn_Data.
								String query = "";
						    	
						    	//OutStanding OUT  
						    	query ="--OUTSTANDING OUT"
						    			 +"\n--STACK_ON_YARD OR STACK_ON_TRK IS NOT NULL"
						    			 +"\nSELECT --COUNT(*) count_outstanding_out"
						    			 +"\n\tCASE "
						    			 +"\n        WHEN TRIM(cig.JOB_TYPE) = 'KE' "
						    			 +"\n        THEN FLOOR(MOD(((SYSDATE - cig.STACK_ON_YARD) * 24 * 60), 60)) "
						    			 +"\n        ELSE FLOOR(MOD(((SYSDATE - cig.STACK_ON_TRK) * 24 * 60), 60)) "
						    			 +"\n    END AS idle_waiting,"
						    			 +"\n    DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,"
						    			 +"\n    DECODE (TRIM(cig.OI),'D','Domestik','International') OI,"
				                		 +"\n    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,"
				                		 +"\n    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,"
				                		 +"\n    cig.SERVICE_CD, cig.ORDER_NO,"
				                		 +"\n    CASE WHEN il.STACK = '9' THEN 'TRUCK' ELSE il.STACK END AS STACK,\t"
				                		 +"\n    il.X, il.Y, il.Z,"
				                		 +"\n    cig.STACK_ON_TRK, cig.STACK_ON_YARD,"
				                		 +"\n    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,"
				                		 +"\n    'outstanding_out' LOCATION "
				                		 +"\nFROM CTPRE_IN_GATE cig "
				                		 +"\nLEFT JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY "
				                		 +"\nLEFT JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')"
				                		 +"\nWHERE CIG.HIST_FLG != 'Y'"
				                		 +"\n    AND ((TRIM(cig.JOB_TYPE) = 'KE' AND cig.STACK_ON_YARD IS NOT NULL) OR (TRIM(cig.JOB_TYPE) = 'SP2' AND cig.STACK_ON_TRK IS NOT NULL))"
				                		 +"\nORDER BY cig.GATE_IN_TIME";	
						    				            
								SQL = query;
								
								
								pmap = new PSMap();
								
								obj.put("data", ps.getJSONArray(SQL, pmap));		
								
								obj.put("sts_code", cd);
								obj.put("sts_message", "Suceess Add Data!");
								
								System.out.println("_____________________________________________");
								System.out.println("_____________________________________________");
								
								
								//INSERT ke et_log
								SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
									+ "VALUES (?,?,?) ";

								pmap = new PSMap();
								pmap.putVChar(1, username);
								pmap.putVChar(2, "Monitoring - Monitoring Terminal");
								pmap.putVChar(3, addr);

								if (!ps.processDML( SQL, pmap)) {
									obj.put("sts_code", "A0001");
									obj.put("sts_message", "Error when insert [Monitoring Terminal]");
									return obj.toJSONString();
								}

								ps.commit();
							

							} catch (Exception e) {
					            e.printStackTrace();		     		            
					            obj.put("sts_code","E9999");
					            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
							} finally {
					            if (db != null)
					            	db.close();
					            return obj.toJSONString();
					        }
							
						} 
		 
		 /**
		  * Lists trucks from the history table whose gate-in fell on the current calendar day of
		  * the database server.
		  */
		 public static String GateOut_Data(String content){
							JSONObject obj = new JSONObject();        
							Database db = null;
							String cd = "00";
							String SQL = "";
							String whereSQL = "";
							String procName = "GateOut_Data";
					
							db = Main.createAndConnectDB();
							PS ps = new PS(db, true);
							ps.setShowSQL(true);
							
							try {
								
								PSMap pmap = new PSMap();
								
								JSONParser parser = new JSONParser();
								JSONObject jSONObject = (JSONObject) parser.parse(content); 
								
								String addr = Main.trim(jSONObject.get("ADDR"));
								String username = Main.trim(jSONObject.get("USERNAME"));
						
								System.out.println("_____________________________________________");
								System.out.println("Data Gate Out");
								System.out.println("_____________________________________________");
								int imap = 7;
								
								// TRUNC on both sides compares whole days, so a truck gated in
								// before midnight drops out after midnight even if it gated out
								// later. Rows with any REMARKS value are excluded. The order is by
								// CREATE_DATE, not gate-in time. ACTIVITY labels every type other
								// than KE as Delivery.
								String query = "";
						    	
						    	query ="--TRUK SUDAH GATE OUT (CTPRE_IN_GATE_HIST) (REMARKS is null = pengecualian undo gate / tidak jadi kegiatan di tpks)"
						    			 +"\nSELECT decode (TRIM(cigh.JOB_TYPE),'KE','Receiving','Delivery') ACTIVITY,"
						    			 +"\n    cigh.CONTAINER_NO, cigh.TRUCK_ID, "
						    			 +"\n    cigh.GATE_IN_TIME, cigh.GATE_NO, cigh.GATE_OUT_TIME, cigh.GATE_OUT_NO,"
						    			 +"\n    --decode (TRIM(cigh.CREATE_BY),'OCR','OTOMATIS','MANUAL') GATE,"
						    			 +"\n    cigh.CTR_SIZE, cigh.CTR_TYPE, cigh.CTR_STATUS, cigh.OI,"
						    			 +"\n    cigh.SERVICE_CD, cigh.ORDER_NO,"
						    			 +"\n    cigh.STACK_ON_TRK, cigh.STACK_ON_YARD"
						    			 +"\nFROM CTPRE_IN_GATE_HIST cigh "
						    			 +"\nWHERE TRUNC(cigh.GATE_IN_TIME) = TRUNC(SYSDATE)"
						    			 +"\nAND cigh.REMARKS IS NULL "
						    			 +"\nORDER BY cigh.CREATE_DATE";	
						    				            
								SQL = query;
								
								
								pmap = new PSMap();
								
								obj.put("data", ps.getJSONArray(SQL, pmap));		
								
								obj.put("sts_code", cd);
								obj.put("sts_message", "Suceess Add Data!");
								
								System.out.println("_____________________________________________");
								System.out.println("_____________________________________________");
								
								
								//INSERT ke et_log
								SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)"
									+ "VALUES (?,?,?) ";

								pmap = new PSMap();
								pmap.putVChar(1, username);
								pmap.putVChar(2, "Monitoring - Monitoring Terminal");
								pmap.putVChar(3, addr);

								if (!ps.processDML( SQL, pmap)) {
									obj.put("sts_code", "A0001");
									obj.put("sts_message", "Error when insert [Monitoring Terminal]");
									return obj.toJSONString();
								}

								ps.commit();
							

							} catch (Exception e) {
					            e.printStackTrace();		     		            
					            obj.put("sts_code","E9999");
					            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
							} finally {
					            if (db != null)
					            	db.close();
					            return obj.toJSONString();
					        }
							
						} 
		 
		 /**
		  * Returns the DZ_TRUCK_BLOCK_ARTG rows for stack 1D. Unlike the methods above, it writes
		  * no ET_LOG row and never commits.
		  */
		 public static String ARTG_1D_Data(String content){
								JSONObject obj = new JSONObject();        
								Database db = null;
								String cd = "00";
								String SQL = "";
								String whereSQL = "";
								String procName = "ARTG_1D_Data";
						
								db = Main.createAndConnectDB();
								PS ps = new PS(db, true);
								ps.setShowSQL(true);
								
								try {
									
									PSMap pmap = new PSMap();
									
									JSONParser parser = new JSONParser();
									JSONObject jSONObject = (JSONObject) parser.parse(content); 
									
									String addr = Main.trim(jSONObject.get("ADDR"));
									String username = Main.trim(jSONObject.get("USERNAME"));
							
									System.out.println("_____________________________________________");
									System.out.println("Data ARTG 1D");
									System.out.println("_____________________________________________");
									int imap = 7;
									
									String query = "";
							    	
							    	// TRIM lets space-padded STACK values still match '1D'.
							    	query ="SELECT * "
							    			 +"\nFROM DZ_TRUCK_BLOCK_ARTG"
							    			 +"\nWHERE TRIM(STACK) = '1D'";	
							    				            
									SQL = query;
									
									
									pmap = new PSMap();
									
									obj.put("data", ps.getJSONArray(SQL, pmap));		
									
									obj.put("sts_code", cd);
									obj.put("sts_message", "Suceess Add Data!");
							
								} catch (Exception e) {
						            e.printStackTrace();		     		            
						            obj.put("sts_code","E9999");
						            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
								} finally {
						            if (db != null)
						            	db.close();
						            return obj.toJSONString();
						        }
								
							} 
			 
			 /**
			  * Returns the DZ_TRUCK_BLOCK_ARTG rows for stack 1E. Like ARTG_1D_Data, it writes no
			  * ET_LOG row and never commits.
			  */
			 public static String ARTG_1E_Data(String content){
									JSONObject obj = new JSONObject();        
									Database db = null;
									String cd = "00";
									String SQL = "";
									String whereSQL = "";
									String procName = "ARTG_1E_Data";
							
									db = Main.createAndConnectDB();
									PS ps = new PS(db, true);
									ps.setShowSQL(true);
									
									try {
										
										PSMap pmap = new PSMap();
										
										JSONParser parser = new JSONParser();
										JSONObject jSONObject = (JSONObject) parser.parse(content); 
										
										String addr = Main.trim(jSONObject.get("ADDR"));
										String username = Main.trim(jSONObject.get("USERNAME"));
								
										System.out.println("_____________________________________________");
										System.out.println("Data ARTG 1E");
										System.out.println("_____________________________________________");
										int imap = 7;
										
										String query = "";
								    	
								    	// TRIM lets space-padded STACK values still match '1E'.
								    	query ="SELECT * "
								    			 +"\nFROM DZ_TRUCK_BLOCK_ARTG"
								    			 +"\nWHERE TRIM(STACK) = '1E'";	
								    				            
										SQL = query;
										
										
										pmap = new PSMap();
										
										obj.put("data", ps.getJSONArray(SQL, pmap));		
										
										obj.put("sts_code", cd);
										obj.put("sts_message", "Suceess Add Data!");
								
									} catch (Exception e) {
							            e.printStackTrace();		     		            
							            obj.put("sts_code","E9999");
							            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
									} finally {
							            if (db != null)
							            	db.close();
							            return obj.toJSONString();
							        }
									
								} 
}
