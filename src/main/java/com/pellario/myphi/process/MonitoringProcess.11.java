package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import model.PS;
import model.PSMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class MonitoringProcess {
	// doubles single quotes so the value stays inside its SQL string literal
	private static String sqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	public static String listReportSTID(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "listReportSTID";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			int imap = 7;

			SQL = "SELECT A.CREATE_BY, TO_CHAR(A.CREATE_TS,'DD/MM/YYYY HH24:MI') CREATE_TS,B.TID,B.PLAT_NO,ITEM_KEY,C.ITEM_NO, C.CTR_TYPE, C.LENGTH,C.CTR_STS, DECODE(ITEM_CLASS,'I','Delivery','Receiving') STATUS,ITEM_CLASS,\n"
					+ "TO_CHAR(A.CREATE_TS,'YYYYMMDDHH24MI') PERIODE \n"
					+ "FROM STID_REPORT A  JOIN STID_MASTER B ON A.TID =B.TID LEFT JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY\n"
					+ "UNION\n"
					+ "SELECT A.CREATE_BY, TO_CHAR(A.CREATE_TS,'DD/MM/YYYY HH24:MI') CREATE_TS,B.TID,B.PLAT_NO,ITEM_KEY,CONTAINER_NO ITEM_NO, D.CTR_TYPE, D.CTR_SIZE ENGTH, \n"
					+ "D.CTR_STATUS CTR_STS, 'Receiving' STATUS,ITEM_CLASS ,TO_CHAR(A.CREATE_TS,'YYYYMMDDHH24MI') PERIODE\n"
					+ "FROM STID_REPORT A  JOIN STID_MASTER B ON A.TID =B.TID\n"
					+ "JOIN ANNE_CONTAINER D ON A.CONTAINER_KEY =D.CONTAINER_KEY\n"
					+ " LEFT JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY WHERE C.ITEM_KEY IS NULL\n"
					+ "ORDER BY PERIODE DESC ";
			pmap = new PSMap();

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// --- INSERTING LOG ---
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Anvragh");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return obj.toJSONString();
	}

	public static String STIDSearching(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "STIDSearching";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String stid = controller.Main.trim(jSONObject.get("STID"));
			String plat = controller.Main.trim(jSONObject.get("PLATNO"));

			String keterangan = "";
			System.out.println("stid :" + stid);
			System.out.println("plat :" + plat);
			int imap = 7;
			if (!stid.trim().equalsIgnoreCase("") && !plat.trim().equalsIgnoreCase("")) {
				stid = stid.toUpperCase();
				plat = plat.toUpperCase();
				System.out.println("stid nomor and plat tidak kosong ");
				keterangan = " WHERE trim(TID) =? AND trim(PLAT_NO)=trim(?) ";
			} else if (stid.trim().equalsIgnoreCase("") && !plat.trim().equalsIgnoreCase("")) {
				System.out.println("plat tidak kosong ");
				plat = plat.toUpperCase();
				keterangan = " WHERE trim(PLAT_NO)=trim(?) ";
			} else if (!stid.trim().equalsIgnoreCase("") && plat.trim().equalsIgnoreCase("")) {
				System.out.println("stid tidak kosong ");
				stid = stid.toUpperCase();
				keterangan = " WHERE trim(TID) =? ";
			}
			SQL = "SELECT KEYUID, TID, TAG_NUMBER, CARD_NUMBER, STATUS_CARD, COMPANY_NAME, A.COMPANY_ADDRESS , NPWP, SIUP, TYPE_TRUCK, MERK, PLAT_NO,  OPCODE, TO_CHAR(EXPIRED_CARD,'DD/MM/YYYY') EXPIRED_CARD, ID_RFID, TRUCK_WEIGHT,  NVL((SELECT 'TERDAFTAR DI TOS' FROM TRUCK_MASTER2 I WHERE (I.TID= A.TID  OR I.POLICE_NO=A.PLAT_NO) AND ROWNUM=1),'TIDAK TERDAFTAR DI TOS') KETERANGAN   FROM STID_MASTER A "
					+ keterangan;

			pmap = new PSMap();
			// bind the filter values in the order they appear in the WHERE clause
			int idx = 1;
			if (!stid.trim().equalsIgnoreCase("")) {
				pmap.putVChar(idx++, stid);
			}
			if (!plat.trim().equalsIgnoreCase("")) {
				pmap.putVChar(idx++, plat);
			}

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// --- INSERTING LOG ---
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Searching STID");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return obj.toJSONString();
	}

	public static String AddReportSTID(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "AddReportSTID";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String stid = controller.Main.trim(jSONObject.get("STID"));
			String item = controller.Main.trim(jSONObject.get("ITEM"));
			int imap = 7;

			SQL = "INSERT INTO STID_REPORT (TID, CONTAINER_KEY, CREATE_BY, CREATE_TS)VALUES (?,?,?,sysdate) ";
			pmap = new PSMap();
			pmap.putVChar(1, stid);
			pmap.putVChar(2, item);
			pmap.putVChar(3, username);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [CFS_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return obj.toJSONString();
	}

	public static String ConfirmKetuaAnvragh(String content) {
		JSONObject obj = new JSONObject(); // --untuk return
		Database db = null;
		String cd = "00";
		String SQL = "";
		String whereSQL = "";
		String procName = "ConfirmKetuaAnvragh";
		db = controller.Main.createAndConnectDB();
		PS ps = new PS(db, true);
		ps.setShowSQL(true);
		try {
			PSMap pmap = new PSMap();
			JSONParser parser = new JSONParser();
			JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = controller.Main.trim(jSONObject.get("ADDR"));
			String username = controller.Main.trim(jSONObject.get("USERNAME"));
			String namauser = controller.Main.trim(jSONObject.get("NAMAUSER"));
			String ketua = controller.Main.trim(jSONObject.get("STATUS")); // TKBM_ID
			String order_no = "";
			String flg = "";
			String nama_tkbm = "";
			String nomer_spk ="";
			System.out.println("ketua :" + ketua);
			System.out.println("namauser :" + namauser);
			int total = 0;
			JSONArray arr = (JSONArray) parser.parse(controller.Main.trim(jSONObject.get("APPROVAL")));
			for (int x = 0; x < arr.size(); x++) {
				total+=1;
				JSONObject data_obj = (JSONObject) arr.get(x);
				String item_key = (String) data_obj.get("itemkey");
				System.out.println("item_key :" + item_key);

				SQL = "SELECT NVL(MAX(BAT_NO),'N') BAT_NO FROM BHD_CONTAINER A LEFT JOIN ET_TKBM_CONTAINER B ON A.CONTAINER_KEY = B.CONTAINER_KEY AND A.BAT_NO = B.ORDER_NO WHERE B.CONTAINER_KEY IS NULL AND SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND A.CONTAINER_KEY ='"
						+ sqlLiteral(item_key) + "'";
				order_no = ps.getString(SQL);
				System.out.println("order_no:" + order_no);
				if (!order_no.trim().equalsIgnoreCase("N")) {
					SQL = " SELECT NVL(MAX('Y'),'N') FROM ET_TKBM_CONTAINER WHERE CONTAINER_KEY ='" + sqlLiteral(item_key)
							+ "' AND ORDER_NO='" + sqlLiteral(order_no) + "'";
					flg = ps.getString(SQL);
					System.out.println("flg:" + flg);

					SQL = "SELECT FULL_NAME FROM ET_TKBM_MASTER WHERE TKBM_ID='" + sqlLiteral(ketua) + "'";
					nama_tkbm = ps.getString(SQL);
					System.out.println("flg:" + flg);
					
					SQL = "SELECT 'SPK-'||TO_CHAR(SPK_TKBM.NEXTVAL,'fm000000')  FROM DUAL";
					nomer_spk = ps.getString(SQL);
					
					if (flg.trim().equalsIgnoreCase("N")) {
						System.out.println("insert");
						SQL = "INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, CREATE_BY, CREATE_DATE, FLG, TKBM_ID, FULL_NAME, ORDER_NO,CREATE_NAME, NO_SPK)VALUES (?,?,SYSDATE,?,?,?,?,?,?) ";
						pmap = new PSMap();
						pmap.putVChar(1, item_key);
						pmap.putVChar(2, username);
						pmap.putVChar(3, "N");
						pmap.putVChar(4, ketua.trim());
						pmap.putVChar(5, nama_tkbm.trim());
						pmap.putVChar(6, order_no);
						pmap.putVChar(7, namauser.toUpperCase());
						pmap.putVChar(8, nomer_spk);
						if (!ps.processDML(SQL, pmap)) {
							obj.put("sts_code", "A0001");
							obj.put("sts_message", "Error when insert [ET_TKBM_CONTAINER]");
							return obj.toJSONString();
						}
						ps.commit();
					}
				}

			}

			int imap = 7;
			SQL = "SELECT CONFIRM_DT, D.INVOICE_NO,  B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO,  TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  TRIM(SERVICECD)SERVICECD ,  TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE, A.REMARKS,  CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE,  STK_REF, STACK,X,Y,Z, E.FULL_NAME   FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY   JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C'  JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS,D.CUSTOMER) = E.CUSTOMER   LEFT JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY = F.CONTAINER_KEY AND A.BAT_NO = F.ORDER_NO   LEFT JOIN ITEM_BHD_CONFIRM G ON A.CONTAINER_KEY = G.CONTAINER_KEY AND A.BAT_NO = G.JOB_ORDER_NO  WHERE D.INVOICE_NO NOT IN ('?') AND ( (NVL (EXTENDED, 'null') = 'C' AND TO_CHAR(CONFIRM_DT,'YYYYMM')>='202311'   ) OR NVL (EXTENDED, 'null') != 'C'  )  AND B.HIST_FLG = 'N'  AND SERVICECD IN ('BHKI', 'BHLI', 'BHJI', 'BHKL', 'BHLE') AND  F.CONTAINER_KEY IS NULL  ORDER BY TO_CHAR(D.CREATED_DATE,'yyyymmddhh24miss')";

			pmap = new PSMap();

			obj.put("data", ps.getJSONArray(SQL, pmap));
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");

			// --- INSERTING LOG ---
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
			pmap = new PSMap();
			pmap.putVChar(1, username);
			pmap.putVChar(2, "Approved Ketua Regu " + nama_tkbm.trim()+ " Total "+ total +" Box");
			pmap.putVChar(3, addr);
			if (!ps.processDML(SQL, pmap)) {
				obj.put("sts_code", "A0001");
				obj.put("sts_message", "Error when insert [ET_LOG]");
				return obj.toJSONString();
			}

			// COMMIT ALL PROCESS
			ps.commit();

		} catch (Exception e) {
			e.printStackTrace();
			obj.put("sts_code", "E9999");
			obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return obj.toJSONString();
	}

}
