package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Static handlers that parse a JSON request, run database queries or updates
 * for parking block mapping, menu access and member/container lists, and
 * return a JSON status response.
**/
public class MonitoringProcess {

	private static String quoteLiteral(String value){
		return value == null ? "" : value.replace("'", "''");
	}

	public static String BlockAreaSave(String content){
        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "BlockAreaSave";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            String addr = Main.trim(jb.get("ADDR"));
            String username = Main.trim(jb.get("USERNAME"));
            String remarks = Main.trim(jb.get("REMARKS"));
            String block = Main.trim(jb.get("BLOCK"));
            String close = Main.trim(jb.get("CLOSE"));
	        String flg = Main.trim(jb.get("FLG"));
	        String status = Main.trim(jb.get("STATUS"));
	        String cy = Main.trim(jb.get("CY"));
	        String flg_mapping = "";
            
	        System.out.println("remarks :"+remarks);
            System.out.println("block :"+block);
            System.out.println("close :"+close);
            System.out.println("flg :"+flg);

	        
	        if(status.trim().equalsIgnoreCase("BLOCK")){
	        	
	        	SQL=""
	            		+"  SELECT NVL(MAX('Y'),'N')"
	            		+"FROM TPKS_MAPPING_LAYOUT "
	            		+"WHERE NEW_BLOCK='"+quoteLiteral(block)+"'";
	            flg_mapping = ps.getString(SQL);
	            
	            System.out.println("flg_mapping:"+flg_mapping);
	            
	            if(flg_mapping.trim().equalsIgnoreCase("Y")){
		          	System.out.println("Update");
		        	if(flg.trim().equalsIgnoreCase("N")){
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='Y'  "
		                		+"WHERE NEW_BLOCK = ?  ";
		        		  
		        	}else{
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='N' "
		                		+"WHERE NEW_BLOCK = ?  ";
		        	}

		            pmap = new PSMap();
		            pmap.putVChar(1,block.trim());
		            if (!ps.processDML(SQL, pmap)) {
		                obj.put("sts_code", "A0001");
		                obj.put("sts_message", "Error when Update [EXCEPTION]");
		                return obj.toJSONString();
		            }

		            ps.commit();
		            
	            }
	            
	            int imap=7;
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Update Data!");
	        }else{
	        	SQL=""
	            		+"  SELECT NVL(MAX('Y'),'N')"
	            		+"FROM TPKS_MAPPING_LAYOUT "
	            		+"WHERE GROUP_CY='"+quoteLiteral(cy)+"'";
	            flg_mapping = ps.getString(SQL);
	            
	            System.out.println("flg_mapping:"+flg_mapping);
	            
	            if(flg_mapping.trim().equalsIgnoreCase("Y")){
		          	System.out.println("Update");
		        	if(flg.trim().equalsIgnoreCase("N")){
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='Y'  "
		                		+"WHERE GROUP_CY = ?  ";
		        		  
		        	}else{
		        		SQL=""
		                		+"UPDATE TPKS_MAPPING_LAYOUT "
		                		+"SET CLOSE_YN='N' "
		                		+"WHERE GROUP_CY = ?  ";
		        	}

		            pmap = new PSMap();
		            pmap.putVChar(1,cy.trim());
		            if (!ps.processDML(SQL, pmap)) {
		                obj.put("sts_code", "A0001");
		                obj.put("sts_message", "Error when Update [EXCEPTION]");
		                return obj.toJSONString();
		            }

		            ps.commit();
		            
	            }
	            
	            int imap=7;
                obj.put("sts_code", cd);
                obj.put("sts_message", "Suceess Update Data!");
	        }
	        
	        
	        SQL = "INSERT INTO TPKS_MAPPING_LAYOUT_LOG "
	        		+"(BLOCK, CLOSE_YN, CRT_BY, IP_ADDR, REMARKS,GROUP_CY,STATUS)"
	        		+"VALUES (?,?,?,?,?,?,?) ";
	        
            pmap = new PSMap();
            pmap.putVChar(1,block);
            pmap.putVChar(2,flg);
            pmap.putVChar(3,username);
            pmap.putVChar(4,addr);
            pmap.putVChar(5,remarks);
            pmap.putVChar(6,cy);
            pmap.putVChar(7,status);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [TPKS_MAPPING_LAYOUT_LOG]");
                return obj.toJSONString();
            }

            ps.commit();
	        
            SQL = "INSERT INTO ET_LOG "
	        		+"(USER_ID,PROGRAM,IP_ADDR)"
	        		+"VALUES (?,?,?) ";
	        
            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,"Parking Exception");
            pmap.putVChar(3,addr);

            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [ET_LOG]");
                return obj.toJSONString();
            }

            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
	
    
    public static String ListKetua(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListKetua";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;

            SQL = "SELECT * FROM ET_TKBM_MASTER A WHERE TRIM(PARENT_ID) IS NULL ORDER BY FULL_NAME";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
	//////MENU Special
    
    
    public static String menuSpecial(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "menuSpecial";
        
        System.out.println("menuSpecial");
        
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            String addr = Main.trim(jb.get("ADDR"));
            String username = Main.trim(jb.get("USERNAME"));
            String menuid = Main.trim(jb.get("MENU_ID"));
            int imap=7;

			
			SQL="SELECT NVL(MAX(SPECIAL),'CLOSE') SPECIAL FROM ( "
					+"SELECT 'OPEN' SPECIAL FROM ET_MENU_SPECIAL "
					+"WHERE TRIM(USER_NAME) =TRIM(?)  "
					+"AND RTRIM(MENU_ID) = TRIM(?)  "
					+"UNION  "
					+"SELECT 'OPEN' SPECIAL FROM WEB_USER WHERE TRIM(USER_NAME) =TRIM(?) AND REG_TYPE IN ('ADMINISTRATOR','ADMIN','CFS STAFF')  "
					+")";

              

            pmap = new PSMap();
            pmap.putVChar(1,username);
            pmap.putVChar(2,menuid);
            pmap.putVChar(3,username);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            ps.commit();

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    public static String ListAnggota(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListAnggota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;
            String idtkbm = Main.trim(jb.get("ID_TKBM"));
            String itemkey = Main.trim(jb.get("ITEM_KEY"));
            String orderno = Main.trim(jb.get("ORDER_NO"));

            SQL = "SELECT * FROM ET_TKBM_MASTER WHERE TRIM(PARENT_ID) IS NOT NULL AND PARENT_ID = ?  "
            		+ " AND TKBM_ID NOT IN (SELECT TKBM_ID FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = ?  "
            		+ " AND ORDER_NO = ? UNION ALL "
            		+ " SELECT B.TKBM_ID FROM ET_TKBM_CONTAINER A JOIN ET_TKBM_CONTAINER_LIST B  "
            		+ " ON A.CONTAINER_KEY = B.CONTAINER_KEY AND B.ORDER_NO=B.ORDER_NO "
            		+ " JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY "
            		+ " WHERE C.HIST_FLG='N' AND END_DATE IS NULL ) ORDER BY FULL_NAME";

            pmap = new PSMap();
            pmap.putVChar(1,idtkbm);
            pmap.putVChar(2,itemkey);
            pmap.putVChar(3,orderno);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    
    public static String ListAddAnggota(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListAddAnggota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;
            String idtkbm = Main.trim(jb.get("ID_TKBM"));
            String itemkey = Main.trim(jb.get("ITEM_KEY"));
            String orderno = Main.trim(jb.get("ORDER_NO"));

			SQL = "SELECT B.ITEM_KEY, A.CONTAINER_NO,VES_ID, VES_NAME, A.CTR_SIZE, A.CTR_TYPE, A.CTR_STATUS, D.ORDER_NO,  "+ 
					"TO_CHAR(D.CREATED_DATE,'dd/mm/yyyy hh24:mi') CREATED_JOB,  "+
					"SERVICECD,   "+  
					"CASE WHEN A.REMARKS='LR' THEN TRIM(A.SERVICECD) || ' LR' ELSE A.SERVICECD END SERVICE, TO_CHAR(C.CRT_TS,'dd/mm/yyyy hh24:mi') STACK_DATE,STK_REF, STACK,X,Y,Z, "+ 
					" E.FULL_NAME, CREATE_NAME NAMA_KETUA, G.PARENT_ID KODE_KETUA,G.FULL_NAME NAMA_ANGGOTA, G.TKBM_ID KODE_ANGGOTA,  "+ 
					"TO_CHAR(G.CREATE_DATE,'dd/mm/yyyy hh24:mi') CREATED_ADD,TO_CHAR(F.START_DATE,'dd/mm/yyyy hh24:mi') START_DATE, "+ 
					" CASE WHEN START_DATE IS NULL THEN 'N' ELSE 'Y' END START_FLG, TO_CHAR(F.END_DATE,'dd/mm/yyyy hh24:mi') END_DATE, "+ 
					" CASE WHEN END_DATE IS NULL THEN 'N' ELSE 'Y' END END_FLG "+
					"FROM BHD_CONTAINER A JOIN ITEM B ON A.CONTAINER_KEY = B.ITEM_KEY  "+ 
					" JOIN ITEM_LOCATION C ON B.ITEM_KEY = C.ITEM_KEY AND C.STK_PCH ='C' "+
					"JOIN INVOICE_HEADER D ON A.BAT_NO = D.ORDER_NO  "+ 
					" JOIN CUSTOMER E ON NVL(D.CUSTOMER_PENGURUS,D.CUSTOMER) = E.CUSTOMER "+
					"JOIN ET_TKBM_CONTAINER F ON A.CONTAINER_KEY =  F.CONTAINER_KEY AND A.BAT_NO = F.ORDER_NO "+ 
					" JOIN ET_TKBM_CONTAINER_LIST G ON  A.CONTAINER_KEY = G.CONTAINER_KEY AND A.BAT_NO = G.ORDER_NO    "+  
					" WHERE  B.HIST_FLG = 'N'  AND F.FLG='N' AND  F.CONTAINER_KEY = ? AND D.ORDER_NO = ?"
					+ " AND PARENT_ID = ?  ORDER BY TO_CHAR(G.CREATE_DATE,'yyyymmddhh24miss') DESC";         

			    
            pmap = new PSMap();
            pmap.putVChar(1,itemkey);
            pmap.putVChar(2,orderno);
            pmap.putVChar(3,idtkbm);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    public static String ListReqAnggota(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListReqAnggota";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;
            String idtkbm = Main.trim(jb.get("ID_TKBM"));
            String itemkey = Main.trim(jb.get("ITEM_KEY"));
            String orderno = Main.trim(jb.get("ORDER_NO"));

            SQL = "SELECT * FROM ET_TKBM_MASTER WHERE TRIM(PARENT_ID) IS NOT NULL AND PARENT_ID <> ?  "
            		+ " AND TKBM_ID NOT IN ("
            		+ " SELECT TKBM_ID FROM ET_TKBM_CONTAINER_LIST WHERE CONTAINER_KEY = ? AND ORDER_NO = ? UNION ALL"
            		+ " SELECT B.TKBM_ID FROM ET_TKBM_CONTAINER A JOIN ET_TKBM_CONTAINER_LIST B  "
            		+ " ON A.CONTAINER_KEY = B.CONTAINER_KEY AND B.ORDER_NO=B.ORDER_NO "
            		+ " JOIN ITEM C ON A.CONTAINER_KEY = C.ITEM_KEY "
            		+ " WHERE C.HIST_FLG='N' AND END_DATE IS NULL ) ORDER BY FULL_NAME";

            pmap = new PSMap();
            pmap.putVChar(1,idtkbm);
            pmap.putVChar(2,itemkey);
            pmap.putVChar(3,orderno);

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    
    public static String ListService(String content){

        JSONObject obj=new JSONObject();
        Database db=null;
        String cd="00";
        String SQL = "";
        String whereSQL = "";
        String procName = "ListService";
        db = Main.createAndConnectDB();
        PS ps = new PS(db, true);
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();
            JSONParser parser=new JSONParser();
            JSONObject jb = (JSONObject)parser.parse(content);
            int imap=7;

            SQL = "SELECT TRIM(CODE_REF) CODE_REF,INITCAP (DESCR)DESCR FROM SYS_CODES_LOCAL WHERE CODE_TP='TALLY' ORDER BY DESCR";

            pmap = new PSMap();

            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        }finally {
            if (db != null)
                db.close();
            return obj.toJSONString();
        }
    }
    

}
