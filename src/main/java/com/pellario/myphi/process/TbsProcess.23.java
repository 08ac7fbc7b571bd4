package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

// TBS capacity handling: one routine recalculates customer capacity limits
// from stored history and logs the result, and the other applies a manual
// revision to a single customer and writes an audit record for it.
public class TbsProcess {

	/**
	 * Recalculates max_tbs for every customer except CUST_TYPE 9 from the last three whole months
	 * of gate-in history, logs each monthly figure in CUSTOMER_TBS, and writes one PROCESS audit
	 * row carrying the VARIABEL factor.
	 */
	@SuppressWarnings("unchecked")
	public static String TbsCapacityProcess(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "TbsCapacityProcess";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String data = "", periode1 ="", periode2 ="",minimal_tbs="",alert="", kemampuan_tbs="", customer="", tbs="", periode="", max_tbs="", capacity_tbs="",penarikandata="";
			String variabel = Main.trim(jSONObject.get("VARIABEL"));
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));

				// Earlier rows are flagged 'Y' and committed first, so the FLG='N' lookup further
				// down only sees rows inserted by this run.
				SQL = "SELECT 'Y' FROM CUSTOMER_TBS WHERE FLG='N' AND ROWNUM=1";
				ArrayList<HashMap> customer_update =ps.getArrMapNoClear(SQL);
				if(!customer_update.isEmpty()){
					SQL = "UPDATE CUSTOMER_TBS A SET FLG='Y' WHERE FLG='N' ";
					pmap = new PSMap();
					if(!ps.processDML(SQL, pmap)){
						obj.put("sts_code", "A0001");
						obj.put("sts_message", "Error when update data [CUSTOMER_TBS] 1");
						return obj.toJSONString();
					}
					ps.commit();
				}
				
				SQL = "SELECT TRIM(DESCR) FROM SYS_CODES_LOCAL WHERE CODE_TP='CAPASITAS ' AND CODE_REF='TBS' ";
				minimal_tbs =ps.getString(SQL);

				// The window is the three whole months before the current one; a run in May covers
				// February to April. CAPACITY_TBS is the largest count of a single TIME_ID on a
				// single gate-in day within one month, summed over both history branches. The left
				// join keeps customers with no history, with CAPACITY_TBS and PERIODE null.
				SQL = " SELECT \n"+
				"                    TO_CHAR(SYSDATE,'YYYYMMDDHH24MISS')  PENARIKAN_DATA,\n"+
				"                    A.CUSTOMER CUSTOMER_INDUK, 0 MIN_TBS, 0 VARIABEL, TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI') CREATE_DATE ,\n"+
				"                    CUST_TYPE,\n"+
				"                     (SELECT DESCR FROM SYS_CODES_LOCAL I WHERE I.CODE_TP='CTYPE     ' AND I.CODE_REF=A.CUST_TYPE) DESCR,\n"+
				"                     FULL_NAME,MAX_TBS, B.* FROM CUSTOMER A LEFT JOIN (SELECT  TAHUN, BULAN,\n"+
				"                     CUSTOMER,MAX(JUMLAH_KEMAMPUAN) CAPACITY_TBS  ,PERIODE   FROM (\n"+
				"                     SELECT CUST_TYPE,CUSTOMER, TAHUN, BULAN, FULL_NAME,TIME_ID, GATE_IN_TIME, SUM(JUMLAH) JUMLAH_KEMAMPUAN,PERIODE FROM (\n"+
				"                     SELECT \n"+
				"                     TO_CHAR(GATE_IN_TIME,'YYYYMM') PERIODE,\n"+
				"                     TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n"+
				"                     D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME, COUNT(*) JUMLAH\n"+
				"                     FROM CTVBS_JOB_HIST A  JOIN ANNE_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY  AND A.ORDER_NO= B.BAT_NO  \n"+
				"                     JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER) = D.CUSTOMER  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY\n"+
				"                     LEFT JOIN CTPRE_IN_GATE_HIST F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND B.BAT_NO= F.ORDER_NO AND F.UNDO_TIME IS NULL AND A.ORDER_NO = F.ORDER_NO  \n"+
				"                     WHERE   \n"+
				"                     TO_CHAR(GATE_IN_TIME,'YYYYMM') BETWEEN TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -3),'YYYYMM') AND  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n"+
				"                      AND A.HIST_FLG='N'  AND ORDER_SERVICE_CODE NOT IN ('CDS','CDSD','CDSE','SBYE','RIE','RSD')  \n"+
				"                      GROUP BY D.CUSTOMER,A.TIME_ID,TRUNC(F.GATE_IN_TIME),FULL_NAME, TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n"+
				"                       UNION ALL   \n"+
				"                      SELECT\n"+
				"                       TO_CHAR(GATE_IN_TIME,'YYYYMM') PERIODE,\n"+
				"                      TO_CHAR(GATE_IN_TIME,'YYYY') TAHUN, TO_CHAR(GATE_IN_TIME,'MM')  BULAN,CUST_TYPE,\n"+
				"                      D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) GATE_IN_TIME,COUNT(*) JUMLAH\n"+
				"                        FROM CTVBS_JOB_HIST A JOIN ANNI_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.ORDER_NO= B.BAT_NO \n"+
				"                      AND A.HIST_FLG ='N' JOIN INVOICE_HEADER C ON B.BAT_NO  = C.ORDER_NO  JOIN ITEM E ON A.CONTAINER_KEY = E.ITEM_KEY  \n"+
				"                      JOIN CTPRE_IN_GATE_HIST F  ON E.ITEM_KEY = F.CONTAINER_KEY  AND F.ORDER_NO = B.BAT_NO  \n"+
				"                      LEFT JOIN CUSTOMER D ON NVL(C.CUSTOMER_PENGURUS, C.CUSTOMER)  = D.CUSTOMER  WHERE \n"+
				"                      TO_CHAR(GATE_IN_TIME,'YYYYMM')  BETWEEN TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -3),'YYYYMM') AND  TO_CHAR(ADD_MONTHS(TRUNC(SYSDATE, 'MM'), -1),'YYYYMM')\n"+
				"                     AND ORDER_SERVICE_CODE NOT IN ('RDS','RDST')   \n"+
				"                     GROUP BY D.CUSTOMER, FULL_NAME,A.TIME_ID,TRUNC(F.GATE_IN_TIME) ,TO_CHAR(GATE_IN_TIME,'YYYY') , TO_CHAR(GATE_IN_TIME,'MM') ,CUST_TYPE,TO_CHAR(GATE_IN_TIME,'YYYYMM')\n"+
				"                     ) GROUP BY CUSTOMER, FULL_NAME,TIME_ID, GATE_IN_TIME,TAHUN, BULAN,CUST_TYPE,PERIODE\n"+
				"                     ) A GROUP BY CUSTOMER, FULL_NAME,TAHUN, BULAN,CUST_TYPE,PERIODE ) B ON A.CUSTOMER = B.CUSTOMER WHERE TRIM(A.CUST_TYPE) <>9\n"+
				"                     ORDER BY NVL(CAPACITY_TBS,0) DESC, DESCR, FULL_NAME ";
				// PENARIKAN_DATA comes from one SYSDATE in a single statement, so every row of a
				// run carries the same value. The later lookup uses it as the run's tag.
				ArrayList<HashMap> data_customer =ps.getArrMapNoClear(SQL);

				// Each insert is committed on its own, so a failure part way through leaves the
				// rows already written in place.
				for(;!data_customer.isEmpty();){
					HashMap dataCustomer = data_customer.get(0);
					kemampuan_tbs="";customer="";max_tbs="";capacity_tbs="";
					kemampuan_tbs = dataCustomer.get("CAPACITY_TBS") != null ? dataCustomer.get("CAPACITY_TBS").toString().trim() : "";
					customer = dataCustomer.get("CUSTOMER_INDUK") != null ? dataCustomer.get("CUSTOMER_INDUK").toString().trim() : "";
					penarikandata = dataCustomer.get("PENARIKAN_DATA") != null ? dataCustomer.get("PENARIKAN_DATA").toString().trim() : "";
					max_tbs = dataCustomer.get("MAX_TBS") != null ? dataCustomer.get("MAX_TBS").toString().trim() : "";
					capacity_tbs = dataCustomer.get("CAPACITY_TBS") != null ? dataCustomer.get("CAPACITY_TBS").toString().trim() : "";
					periode = dataCustomer.get("PERIODE") != null ? dataCustomer.get("PERIODE").toString().trim() : "";
					SQL =  "INSERT INTO CUSTOMER_TBS (CUSTOMER, PERIODE, VARIABEL, MIN_TBS, MAX_TBS, CAPACITY_TBS, CRT_TS, CRT_BY, FLG,PERIODE_DATA)"+
								"VALUES (?,?,?,?,?,?,SYSDATE,?,?,?) ";
					pmap = new PSMap();
					pmap.putVChar(1, customer);
					pmap.putVChar(2, periode);
					pmap.putVChar(3, variabel);
					pmap.putVChar(4, minimal_tbs);
					pmap.putVChar(5, max_tbs);
					pmap.putVChar(6, capacity_tbs);
					pmap.putVChar(7, username);
					pmap.putVChar(8, "N");
					pmap.putVChar(9, penarikandata);
					if(!ps.processDML(SQL, pmap)){
						obj.put("sts_code", "04");
						obj.put("sts_message", "Error when insert [CUSTOMER_TBS]");
						return obj.toJSONString();
					}
					ps.commit();
					data_customer.remove(0);
				}
				
				// This takes each customer's highest monthly capacity among this run's rows. It is
				// null when the customer had no history in the window.
				SQL =  " SELECT A.CUSTOMER, (SELECT MAX(CAPACITY_TBS) FROM CUSTOMER_TBS I WHERE  I.CUSTOMER=A.CUSTOMER AND FLG='N'  AND PERIODE_DATA='"+penarikandata+"' ) CAPACITY_TBS FROM CUSTOMER A"+
								"  WHERE \n"+
								"  TRIM(A.CUST_TYPE) <>9  ";
				ArrayList<HashMap> update_customer =ps.getArrMapNoClear(SQL);
				for(;!update_customer.isEmpty();){
					HashMap updateCustomer = update_customer.get(0);
					kemampuan_tbs="";customer="";max_tbs="";capacity_tbs="";
					kemampuan_tbs = updateCustomer.get("CAPACITY_TBS") != null ? updateCustomer.get("CAPACITY_TBS").toString().trim() : "";
					customer = updateCustomer.get("CUSTOMER") != null ? updateCustomer.get("CUSTOMER").toString().trim() : "";
					System.out.println("CAPACITY_TBS :"+kemampuan_tbs);
					System.out.println("CUSTOMER:"+customer);
					// With no history in the window, the configured minimum becomes the limit.
					if (kemampuan_tbs.isEmpty()){
						SQL = "update customer set max_tbs =?  where customer =? ";
						pmap = new PSMap();
						pmap.putVChar(1, minimal_tbs);
						pmap.putVChar(2, customer);
						if(!ps.processDML(SQL, pmap)){
							obj.put("sts_code", "01");
							obj.put("sts_message", "Error when insert data.[customer]");
							return obj.toJSONString();
						}
					}else if (Integer.parseInt(minimal_tbs) > Integer.parseInt(kemampuan_tbs)){
						String faktor = numericLiteral(variabel);
						SQL = "SELECT CASE WHEN  round("+kemampuan_tbs+"*"+faktor+") > "+minimal_tbs+" THEN round("+kemampuan_tbs+"*"+faktor+")"+
								" ELSE "+minimal_tbs+" END FROM DUAL ";
						String batasanMinimal =ps.getString(SQL);
						System.out.println("batasanMinimal:"+batasanMinimal);
						System.out.println("minimal_tbs:"+minimal_tbs);
						SQL = "update customer set max_tbs =?  where customer =? ";
						pmap = new PSMap();
						pmap.putVChar(1, batasanMinimal);
						pmap.putVChar(2, customer);
						if(!ps.processDML(SQL, pmap)){
							obj.put("sts_code", "02");
							obj.put("sts_message", "Error when insert data.[customer]");
							return obj.toJSONString();
						}
					}else{
						// At or above the minimum, the scaled value is stored without a floor. A
						// capacity of 200 with a factor of 0.4 gives 80, even when the minimum is
						// 100.
						SQL = "update customer set max_tbs =round("+kemampuan_tbs+"*"+numericLiteral(variabel)+") where customer =? ";
						pmap = new PSMap();
						pmap.putVChar(1, customer);
						if(!ps.processDML(SQL, pmap)){
							obj.put("sts_code", "03");
							obj.put("sts_message", "Error when insert data.[customer]");
							return obj.toJSONString();
						}
					}
					update_customer.remove(0);
				}
				
				// The max_tbs updates above have no commit of their own. They are committed
				// together with this audit row.
				SQL =  "INSERT INTO CTVBS_CAPACITY_AUDIT (ACTIVITY, VARIABEL,CRT_TS, CRT_BY)"+
						"VALUES (?,?,sysdate,?) ";
				pmap = new PSMap();
				pmap.putVChar(1, "PROCESS");
				pmap.putVChar(2, variabel);
				pmap.putVChar(3, username);
				if(!ps.processDML(SQL, pmap)){
					obj.put("sts_code", "04");
					obj.put("sts_message", "Error when insert [CTVBS_CAPACITY_AUDIT]");
					return obj.toJSONString();
				}
				ps.commit();
				alert="Success Process";
			obj.put("sts_code", "00");
			obj.put("sts_message", alert);
			return obj.toJSONString();
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		}finally{
			if(db != null) db.close();
			// any other failure is swallowed and the current status returned
			return obj.toJSONString();
		}
	}	
	
	/**
	 * BigDecimal throws on any non-numeric text, so only a plain decimal number is spliced into
	 * the SQL. toPlainString avoids exponent form, turning "1E+1" into "10".
	 */
	private static String numericLiteral(String value) {
		return new BigDecimal(value.trim()).toPlainString();
	}
	
	/**
	 * Sets one customer's max_tbs to the revised value, then records the old value, the new value
	 * and the note in CTVBS_CAPACITY_AUDIT.
	 */
	@SuppressWarnings("unchecked")
	public static String TbsCapacityCustomer(String content) {
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
		String SQL = "", whereSQL = "";
		String procName = "TbsCapacityProcess";
		
		db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try{
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String data = "", periode1 ="", periode2 ="",minimal_tbs="",alert="", kemampuan_tbs="", tbs="";
			String customer = Main.trim(jSONObject.get("CUSTOMER"));
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String tbsrevisi = Main.trim(jSONObject.get("TBSREVISI"));
			String tbsold = Main.trim(jSONObject.get("TBSOLD"));
			String catatan = Main.trim(jSONObject.get("CATATAN"));
			
			SQL = "update customer set max_tbs =?  where customer =? ";
			pmap = new PSMap();
			pmap.putVChar(1, tbsrevisi);
			pmap.putVChar(2, customer);
			if(!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "01");
				obj.put("sts_message", "Error when insert data.[customer]");
				return obj.toJSONString();
			}
			// The revision is committed before the audit insert. If the audit insert fails, the
			// new limit stays without an audit row.
			ps.commit();
			
			SQL =  "INSERT INTO CTVBS_CAPACITY_AUDIT (ACTIVITY, CUSTOMER, OLD_VAL, NEW_VAL, REMARK, CRT_TS, CRT_BY)"+
					"VALUES (?,?,?,?,?,SYSDATE,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, "CUSTOMER");
			pmap.putVChar(2, customer);
			pmap.putVChar(3, tbsold);
			pmap.putVChar(4, tbsrevisi);
			pmap.putVChar(5, catatan);
			pmap.putVChar(6, username);
			if(!ps.processDML(SQL, pmap)){
				obj.put("sts_code", "01");
				obj.put("sts_message", "Error when insert [CTVBS_CAPACITY_AUDIT]");
				return obj.toJSONString();
			}
			ps.commit();
			alert="Success Process";
			
			obj.put("sts_code", "00");
			obj.put("sts_message", alert);
			return obj.toJSONString();
		}catch(Exception e){
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
			return obj.toJSONString();
		}finally{
			if(db != null) db.close();
			// any other failure is swallowed and the current status returned
			return obj.toJSONString();
		}
	}	
	
}
