package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds static handlers that take the request body as a JSON string and return the response as a
 * JSON string. Each call opens and closes its own database connection.
 */
public class MonitoringProcess {

	/**
	 * Builds the vessel-alongside detail query, runs it, and logs the request.
	 */
	public static String findImageVesselsDtl(String content) {
		// The response always has sts_code and sts_message, and has "data" once the query has run.
		// "00" means success, A0001 means the log insert failed, and E9999 means an exception was
		// thrown.
		JSONObject obj = new JSONObject();
		Database db = null;
		String cd = "00";
        String SQL = "";
        String whereSQL = "";
        String procName = "findImageVesselsDtl";

        // A new connection is opened on every call. It is never shared between calls, and the
        // finally block below is what closes it.
        db = Main.createAndConnectDB();
		PS ps = new PS(db, true);
        ps.setShowSQL(true);
		try {
        	PSMap pmap = new PSMap();
        	JSONParser parser = new JSONParser();
        	// The body must be a JSON object. A JSON array or scalar fails the cast, and invalid
        	// text fails the parse, and both end in the E9999 response. USERNAME and ADDR are
        	// passed through Main.trim before being logged.
        	JSONObject jSONObject = (JSONObject) parser.parse(content);
			String addr = Main.trim(jSONObject.get("ADDR"));
			String username = Main.trim(jSONObject.get("USERNAME"));
			String data ="";
			// The percentage columns divide by the sum of done and remaining counts. A zero done
			// count short-circuits to 0, so that divisor is never zero. PERSENTASE_DISC is items
			// discharged from the vessel over (bay plan rows + discharged). For example, 30
			// discharged and 90 in the bay plan give ROUND(30/120*100) = 25. PERSENTASE_MUAT is
			// items already loaded over (loaded + items still waiting to load). For example, 40
			// loaded and 60 waiting give 40.
			SQL ="SELECT "
                    + " TO_CHAR(SYSDATE,'DD/MM/YYYY HH24:MI:SS') LAST_UPDATE,"
                    + " CASE WHEN TO_CHAR(EST_DEP_TS,'YYYY')='1900' THEN '-' ELSE "
                    + " TO_CHAR(TRUNC(((EST_DEP_TS-SYSDATE)*24*60)/60),'FM999999999') || ':' || TO_CHAR(MOD( ((EST_DEP_TS-SYSDATE)*24*60),60),'FM00') END JAM, "
                    + " ROUND( (EST_DEP_TS-SYSDATE)*24) JAM_BULAT,"
                    + " ROUND(VES_LEN)VES_LEN, "
                    + " DECODE(A.OCEAN_INTERISLAND,'I','INTERNATIONAL','DOMESTIC') OI,"
                    + " A.BERTH_FR_METRE , A.BERTH_TO_METRE , "
                    + " A.BERTH_TO_METRE-A.BERTH_FR_METRE PANJANG, "
                    + " A.VES_ID, A.AGENT, B.FULL_NAME CUSTOMER, A.IN_VOYAGE, A.OUT_VOYAGE, "
                    + " TO_CHAR(ACT_BERTH_TS,'dd/mm/yyyy hh24:mi') ACT_BERTH_TS_F, "
                    + " TO_CHAR(EST_DEP_TS,'dd/mm/yyyy hh24:mi') EST_DEP_TS_F,  "
                    + "  CASE WHEN TO_CHAR(ACT_START_WORK_TS,'YYYY')='1900' THEN '-' ELSE  "
                    + "  TO_CHAR(ACT_START_WORK_TS,'dd/mm/yyyy hh24:mi') END ACT_START_WORK_TS_F,  "
                    + "  CASE WHEN TO_CHAR(ACT_END_WORK_TS,'YYYY')='1900' THEN '-' ELSE  "
                    + "  TO_CHAR(ACT_END_WORK_TS,'dd/mm/yyyy hh24:mi') END ACT_END_WORK_TS_F, "
                    + " A.VES_NAME,TRIM(A.BERTH_NO) BERTH_NO, A.OCEAN_INTERISLAND, CALL_SIGN, "
                    + " TO_CHAR(A.ACT_BERTH_TS,'YYYYMMDDHH24MI') PERIODE_ACT_BERTH , "
                    + " BTOA_SIDE,  "
                    + "  CASE WHEN NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) =0 THEN 0 ELSE "
                    + "  ROUND( (NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) /  "
                    + "  ((NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.VES_ID = A.VES_ID), 0))+NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0)))*100) END PERSENTASE_DISC,  "
                    + "  CASE WHEN NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) = 0 THEN 0 ELSE "
                    + "  ROUND(((NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) )/  "
                    + "  (NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) +  "
                    + "  NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + "  LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)  "
                    + "  WHERE GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0)))*100) END PERSENTASE_MUAT, "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='MTY' AND DD.CTR_SIZE=20 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_20_M,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='FCL' AND DD.CTR_SIZE=20 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_20_F,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='MTY' AND DD.CTR_SIZE=40 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_40_M,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='FCL' AND DD.CTR_SIZE=40 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_40_F,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='MTY' AND DD.CTR_SIZE=45 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_45_M,                                                                          "
                    + " NVL ((SELECT COUNT (1) FROM ITEM_BAYPLAN DD WHERE DD.CTR_STATUS='FCL' AND DD.CTR_SIZE=45 AND DD.VES_ID = A.VES_ID), 0) DISC_PLAN_45_F,                                                                          "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='MTY' AND EE.LENGTH=20 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_20_M,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='FCL' AND EE.LENGTH=20 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_20_F,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='MTY' AND EE.LENGTH=40 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_40_M,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='FCL' AND EE.LENGTH=40 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_40_F,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='MTY' AND EE.LENGTH=45 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_45_M,            "
                    + " NVL ((SELECT COUNT (EE.ITEM_KEY) FROM ITEM EE WHERE EE.CTR_STS='FCL' AND EE.LENGTH=45 AND EE.ARR_CAR = A.VES_ID AND EE.HIST_FLG != 'Y'), 0) DISC_CY_45_F,             "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='MTY' AND FF.LENGTH=20 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_20_M,       "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='FCL' AND FF.LENGTH=20 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_20_F,       "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='MTY' AND FF.LENGTH=40 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_40_M,      "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='FCL' AND FF.LENGTH=40 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_40_F,      "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='MTY' AND FF.LENGTH=45 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_45_M,      "
                    + " NVL ((SELECT COUNT (FF.ITEM_KEY) FROM ITEM FF WHERE FF.CTR_STS='FCL' AND FF.LENGTH=45 AND FF.DEP_CAR = A.VES_ID AND FF.HIST_FLG = 'Y'), 0) LOAD_VESSEL_45_F,       "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='MTY' AND GG.LENGTH=20 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_20_M,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='FCL' AND GG.LENGTH=20 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_20_F,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='MTY' AND GG.LENGTH=40 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_40_M,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='FCL' AND GG.LENGTH=40 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_40_F,                                 "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='MTY' AND GG.LENGTH=45 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_45_M, "
                    + " NVL ((SELECT COUNT (1) FROM ITEM GG  "
                    + " LEFT JOIN W_ITEM_STOP GGG ON (GG.ITEM_KEY=GGG.ITEM_KEY)"
                    + " WHERE GG.CTR_STS='FCL' AND GG.LENGTH=45 AND GGG.ITEM_KEY IS NULL AND GG.DEP_CAR = A.VES_ID AND GG.HIST_FLG != 'Y' ), 0) LOAD_CY_45_F, "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN "
                    + "   (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='004' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC04,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='005' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC05,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='006' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC06,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='007' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC07,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN "
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY " 
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='008' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC08,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT TO_CHAR(MAX(J.CRT_TS),'DD/MM/YYYY HH24:MI') FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY " 
                    + "   WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL AND CHE_ID ='009' AND J.CRT_TS > SYSDATE- 2/24) "
                    + " ELSE '' END CC09,  "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "
                    + "  AND J.CHE_ID ='004' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) " 
                    + " ELSE '' END OPERATOR_CC04," 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "
                    + "  AND J.CHE_ID ='005' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) " 
                    + " ELSE '' END OPERATOR_CC05," 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='006' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END  OPERATOR_CC06,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='007' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END  OPERATOR_CC07,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='008' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END  OPERATOR_CC08,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.CRANE_OPER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='009' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END   "
                    + " OPERATOR_CC09,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='004' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC04, "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='005' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC05,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='006' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC06,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='007' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC07,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='008' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC08,"
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN "  
                    + "  (SELECT (SELECT FULL_NAME FROM CHE_USER L  "
                    + "  WHERE TRIM(L.CHE_OPERATOR)=TRIM(K.USER_ID))  "
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY JOIN  " 
                    + "  TOPOSRG.TG2LGO K ON J.CHE_ID = K.CHE_ID  "
                    + "  WHERE TRIM (LOGOUT_TIME) IS NULL AND TO_DATE (TRIM (LOGIN_TIME), 'dd/mm/yyyy hh24:mi:ss') "
                    + "  BETWEEN SYSDATE- 4 AND SYSDATE AND TRIM(CRANE_OPER_ID) IS NOT NULL "
                    + "  AND (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND  TRIM(J.CHARGE_FLG) IS NULL "  
                    + "  AND J.CHE_ID ='009' AND J.CRT_TS > SYSDATE- 1/24 AND ROWNUM=1) "
                    + " ELSE '' END TALLY_CC09,"
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='004' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='004')) BCH4, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='005' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='005')) BCH5, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='006' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='006')) BCH6, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='007' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='007')) BCH7, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='008' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='008')) BCH8, " 
                    + " (SELECT REPLACE(REPLACE(BCH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I "  
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='009' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='009')) BCH9, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='004' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='004')) BSH4, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='005' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='005')) BSH5, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='006' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='006')) BSH6, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='007' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='007')) BSH7, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='008' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='008')) BSH8, " 
                    + " (SELECT REPLACE(REPLACE(BSH_GROSS,'.0',''),'-','') FROM KPI_VESSEL_PERFORMANCE I " 
                    + " WHERE I.VES_ID =A.VES_ID AND CHE_ID ='009' AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID AND  CHE_ID ='009')) BSH9, " 
                    + " NVL((SELECT MAX(BSH_GROSS) FROM KPI_VESSEL_PERFORMANCE I WHERE I.VES_ID =A.VES_ID AND FROM_TS=(  " 
                    + " SELECT MAX(FROM_TS) FROM KPI_VESSEL_PERFORMANCE I  WHERE I.VES_ID =A.VES_ID )),0) BSH, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='004' AND ROWNUM=1) = 'Y' THEN  "
                    + "  NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + "  FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + "  JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + "  TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='004' AND "  
                    + "  TGCPFG='X' AND ROWNUM=1),'N') "
                    + " ELSE '' END IT_CC004, "
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='005' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='005' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END IT_CC005, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='006' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='006' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END  IT_CC006, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='007' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY " 
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='007' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END IT_CC007, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='008' AND ROWNUM=1) = 'Y' THEN  "
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND " 
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='008' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END IT_CC008, " 
                    + " CASE WHEN (SELECT 'Y' FROM VES_CC I WHERE I.VES_ID =A.VES_ID AND CHE_ID='009' AND ROWNUM=1) = 'Y' THEN  "  
                    + " NVL((SELECT NVL((SELECT TRIM(DESCR) FROM SYS_CODES I WHERE I.CODE_REF=K.REASON AND CODE_TP='BRTHEV' AND ROWNUM=1  ),K.REASON)||' - '|| ROUND((SYSDATE- TO_DATE(K.PAUSE_TIME,'dd/mm/yyyy hh24:mi:ss'))*60*24) "  
                    + " FROM ITEM I JOIN ITEM_LOCATION J ON I.ITEM_KEY = J.ITEM_KEY "
                    + " JOIN TG2STB K ON J.CHE_ID = K.CHE_ID WHERE (I.ARR_CAR = A.VES_ID OR I.DEP_CAR =A.VES_ID ) AND "  
                    + " TRIM(J.CHARGE_FLG) IS NULL AND J.CHE_ID ='009' AND "  
                    + " TGCPFG='X' AND ROWNUM=1),'N') " 
                    + " ELSE '' END  IT_CC009, " 
                    + " NVL((SELECT DUTY_FOREMAN_REC FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND I.CRT_TS  =(SELECT MAX(CRT_TS) FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME)) AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME) AND ROWNUM=1),'-') FOREMAN_REC,  " 
                    + " NVL((SELECT DUTY_FOREMAN_DIS FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND I.CRT_TS  =(SELECT MAX(CRT_TS) FROM SHIFT_MGR_LOGBOOK_H I WHERE I.VES_ID =A.VES_ID AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME)) AND SHIFT_ IN (SELECT * FROM DASHBOARD_SHIFT_REALTIME) AND ROWNUM=1),'-') FOREMAN_DISC  "
                    + " FROM VESSEL_DETAILS A "
                    + " LEFT JOIN CUSTOMER B ON(A.AGENT=B.AGENT) "
                    + " LEFT JOIN VESSELS C ON A.VES_CODE = C.VES_CODE "
                    + " WHERE TO_CHAR(ACT_BERTH_TS,'yyyy')!= '1900' " 
                    + " AND TO_CHAR(ACT_DEP_TS,'yyyy') = '1900' AND (A.HIST_FLG IS NULL OR A.HIST_FLG='N')  " 
                    + " ORDER BY BERTH_FR_METRE ";
            pmap = new PSMap();
            // The query has no bind parameters, so it gets an empty map. The result rows are
            // placed under "data" as a JSON array.
            obj.put("data", ps.getJSONArrayNoClear(SQL, pmap));
			// The success code and message are set before the log insert. The insert failure
			// branch and the catch branch overwrite them, so callers must check sts_code rather
			// than the presence of "data".
			obj.put("sts_code", cd);
			obj.put("sts_message", "Suceess Add Data!");
			// The log row records the caller's USERNAME and ADDR together with a fixed program
			// label. These are bound as parameters rather than concatenated into the SQL.
			SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username); 
            pmap.putVChar(2, "Monitoring - Vessel Alongside");
            pmap.putVChar(3, addr);
            // On a failed log insert this returns before the commit. The finally block still runs,
            // closes the connection and returns the same obj. That obj keeps the "data" array
            // already fetched but now carries A0001.
            if (ps.processDML(SQL, pmap) == false) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [CFS_LOG]");
                return obj.toJSONString();
            }
            // The commit only makes the ET_LOG row durable, because the query above is a read. The
            // log row is written only after the query has succeeded, so a failed query leaves no
            // log entry.
            ps.commit();
        } catch (Exception e) {
        	// Every failure lands here, including malformed JSON, a non-object body, SQL errors
        	// and a throwing insert or commit. The response then carries E9999 and the message
        	// built from ps. "data" may already be present if the failure came after the query.
        	e.printStackTrace();
        	obj.put("sts_code", "E9999");
        	obj.put("sts_message", Commons.getErrorMessage(ps,"E9999"));
        } finally {
        	// The close happens on every exit, including the early return above.
        	if (db != null)
        		db.close();
        	// the result is returned from here on every path, errors included
        	return obj.toJSONString();
        }
	}

}
