/*
 * Serves user login, password-reset requests and menu-permission administration as static request
 * handlers that each take a JSON body string and return a JSON string carrying sts_code and
 * sts_message, plus data where there is any. Every handler opens its own Database through
 * Main.createAndConnectDB, wraps it in a PS that runs the SQL, and closes it in a finally block
 * that also returns the response. User classes in WEB_USER_CLASS tie users (WEB_USER.REG_TYPE) to
 * menu rows held in three parallel families: WEB_MENU3/WEB_USER_MENU3, CFS_MENU/CFS_MENU_USER and
 * ET_MENU/ET_MENU_USER. ResetUser stores a random token via randomString and then queues the reset
 * email through proccess_email_reset. The only shared state is the static SALT, the token alphabet
 * and one SecureRandom.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;
import com.pellario.myphi.config.crypto;

import controller.Main;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import model.PS;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Holds no instance state; every handler is static and owns its connection for the length of one
 * call.
 */
public class UserProcess {

        /**
         * Read once when the class is loaded and then passed as the key to crypto.decrypt in both
         * login handlers, so changing the setting takes effect only after a reload, and stored
         * passwords must have been encrypted with this same key to compare equal.
         */
        public static String SALT = Main.setting("user.password.key");
        /**
         * Alphabet for randomString: ten digits and 26 upper-case letters, 36 characters in all,
         * so each drawn character is one of 36 equally likely values.
         */
        static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * One SecureRandom shared by all callers of randomString; the static field means every
         * reset token in the process draws from the same generator.
         */
        static Random rnd = new SecureRandom();

        /**
         * Builds the menu tree for one user from the CFS_MENU tables, returning four flat lists
         * under data.level1 to data.level4 that the caller links through PARENT_ID. The user's
         * WEB_USER.REG_TYPE must match CFS_MENU_USER.USER_CLASS after right-trimming; a user with
         * no match, or an unknown user_name, gets four empty lists and still sts_code "00".
         */
        public static String getUserMenu(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "reqLogin";
        // The connection is opened before the try, so a failure here propagates to the caller
        // instead of becoming an E9999 response; everything after it is closed in the finally
        // block.
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            // Single quotes are doubled so the name can sit inside a SQL string literal: O'Neil
            // becomes O''Neil and the query compares against O'Neil.
            String user_name = Main.trim(jsonData.get("user_name")).replace("'", "''");
            
            // The WHERE test WU.REG_TYPE IS NOT NULL drops every menu row for which the user join
            // found nothing, so the two LEFT JOINs act as inner joins and only the menus granted
            // to this user's class remain. ACT is built from APP when APP is set: APP 'page.jsp'
            // with MENU_ID 'M01' gives 'page.jsp?act=M01'; otherwise the stored ACT column is used
            // as is.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 1 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            // The four queries differ only in MENU_LEVEL, each ordered by MENU_INDEX, so sibling
            // order on screen follows MENU_INDEX within a level. A menu granted to the class
            // through several CFS_MENU_USER rows appears once per matching row.
            data.put("level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 2 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 3 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 4 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level4", p.getJSONArray(SQL));
            
            // Status "00" is set only after all four levels load; a failure in any query jumps to
            // the catch, and the partial data object is not put into the response.
            res.put("data",   data);       
            res.put("sts_code", cd);
            res.put("sts_message", Commons.getErrorMessage(p, cd));   
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Same lookup as getUserMenu, but reads ET_MENU and ET_MENU_USER, so the menu tree comes from
     * the ET family while the user is still matched through WEB_USER.REG_TYPE.
     */
    public static String getMenuEternal(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getMenuEternal";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_name = Main.trim(jsonData.get("user_name")).replace("'", "''");
            
            // The filter on WU.REG_TYPE again turns the LEFT JOINs into a match on the user's
            // class; rows for classes other than the user's are removed.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+         
                    "WHERE MENU_LEVEL = 1 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 2 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 3 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) " +
                    "LEFT JOIN WEB_USER WU ON (RTRIM(WU.REG_TYPE) = RTRIM(WUM.USER_CLASS) AND WU.USER_NAME = '"+user_name+"')"+        
                    "WHERE MENU_LEVEL = 4 AND WU.REG_TYPE IS NOT NULL " +
                    "ORDER BY MENU_INDEX ASC ";
            data.put("level4", p.getJSONArray(SQL));
            
            res.put("data",   data);       
            res.put("sts_code", cd);
            res.put("sts_message", Commons.getErrorMessage(p, cd));   
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Checks a user name and plain password against WEB_USER and, on success, returns the user's
     * row (minus PASSWORD) together with the MOBILE_VRS version value. Codes: "01" unknown or
     * inactive user, "02" wrong password or a stored value that cannot be decrypted, "00" success,
     * "E9999" any other failure.
     */
    public static String loginUser(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();

        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "loginUser";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            // Only the user name is quote-doubled because only it goes into SQL; the password is
            // compared in Java and never placed in a query.
            String username = Main.trim(jsonData.get("USERNAME")).replace("'", "''");
            String password = Main.trim(jsonData.get("PASSWORD"));
            // The name is matched after trim and lower-casing on both sides, so " Admin " and
            // "admin" find the same row; status=1 excludes every account with another status,
            // which then reads as "User not found".
            String sql = "SELECT A.* FROM WEB_USER A WHERE TRIM(lower(user_name)) = trim(lower('" + username + "')) and status=1 ";
            HashMap data_user = p.getHashMap(sql);

            // Covers both an empty result and a row whose USER_NAME key is missing, so callers
            // cannot tell an unknown name from an inactive account.
            if (data_user == null || data_user.get("USER_NAME") == null) {
                System.out.println("--- error 01");
                res.put("sts_code", "01");
                res.put("sts_message", "User not found");

                return res.toJSONString();
            }

            // The PASSWORD column holds an encrypted value; it is decrypted with SALT and the
            // clear text is compared, so the stored value must be one crypto.decrypt can reverse
            // with the current key.
            String pass_hash = Main.noTrim(data_user.get("PASSWORD"));
            String pass_decrypt = "";
            try {
                // A decrypt failure is logged and answered with the same "02" as a mismatch, so a
                // corrupt stored password looks to the client like a wrong password.
                pass_decrypt = crypto.decrypt(pass_hash, UserProcess.SALT);
            } catch (Exception ex) {
                Logger.getLogger(UserProcess.class.getName()).log(Level.SEVERE, null, ex);
                res.put("sts_code", "02");
                res.put("sts_message", "Wrong Password");
                return res.toJSONString();
            }

            // contentEquals compares exact characters, so the check is case-sensitive: "Secret"
            // and "secret" do not match.
            if (!pass_decrypt.contentEquals(password)) {
                res.put("sts_code", "02");
                res.put("sts_message", "Wrong Password");

                return res.toJSONString();
            }

            // The version is read only after the password passes; the value in DESCR for code type
            // MOBILE_VRS and reference VERSION is returned as mob_version for the client to
            // compare.
            sql = "SELECT DESCR FROM SYS_CODES WHERE TRIM(CODE_TP) = 'MOBILE_VRS' AND TRIM(CODE_REF) = 'VERSION'";
            String mobile_version = p.getString(sql);
            // Removing the key before the map goes into the response keeps the encrypted password
            // out of the JSON sent back.
            data_user.remove("PASSWORD");


            res.put("sts_code", "00");
            res.put("mob_version", mobile_version);
            res.put("data", data_user);
            res.put("sts_message", "Login Success");

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            return res.toJSONString();
        }
    }

    /**
     * Same login check as loginUser, reading the version from SYS_CODES with code type ETERNAL
     * instead of MOBILE_VRS; the response keys and status codes are identical.
     */
    public static String loginEternal(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();

        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "loginUser";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String username = Main.trim(jsonData.get("USERNAME")).replace("'", "''");
            String password = Main.trim(jsonData.get("PASSWORD"));
            // Same case- and space-insensitive name match as loginUser, limited to status=1.
            String sql = "SELECT A.* FROM WEB_USER A WHERE TRIM(lower(user_name)) = trim(lower('" + username + "')) and status=1";
            HashMap data_user = p.getHashMap(sql);

            if (data_user == null || data_user.get("USER_NAME") == null) {
                System.out.println("--- error 01");
                res.put("sts_code", "01");
                res.put("sts_message", "User not found");

                return res.toJSONString();
            }

            String pass_hash = Main.noTrim(data_user.get("PASSWORD"));
            String pass_decrypt = "";
            try {
                pass_decrypt = crypto.decrypt(pass_hash, UserProcess.SALT);
            } catch (Exception ex) {
                Logger.getLogger(UserProcess.class.getName()).log(Level.SEVERE, null, ex);
                res.put("sts_code", "02");
                res.put("sts_message", "Wrong Password");
                return res.toJSONString();
            }

            if (!pass_decrypt.contentEquals(password)) {
                res.put("sts_code", "02");
                res.put("sts_message", "Wrong Password");

                return res.toJSONString();
            }

            // Only the CODE_TP differs from loginUser; an absent SYS_CODES row gives whatever
            // p.getString returns for no row as mob_version.
            sql = "SELECT DESCR FROM SYS_CODES WHERE TRIM(CODE_TP) = 'ETERNAL' AND TRIM(CODE_REF) = 'VERSION'";
            String mobile_version = p.getString(sql);
            // Prints the user name to standard output before the password key is removed from the
            // map.
            System.out.println("data :"+data_user.get("USER_NAME"));
            data_user.remove("PASSWORD");

            res.put("sts_code", "00");
            res.put("mob_version", mobile_version);
            res.put("data", data_user);
            res.put("sts_message", "Login Success");

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            return res.toJSONString();
        }
    }
    /**
     * Starts a password reset for a named active user: if an unused link less than 20 minutes old
     * already exists, nothing new is created; otherwise a 50-character token is stored in
     * web_password_link and an email is queued. Both paths answer "00", "01" covers unknown user,
     * failed insert or failed email queueing, and "E9999" any other error.
     */
    public static String ResetUser(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();

        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "ResetUser";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String username = Main.trim(jsonData.get("USERNAME")).replace("'", "''");
            String lanjut = "Y";
            String randomval = "";
            String password_link = "N";
            String success = "";
            // Uses lower(trim()) in the reverse order of the login query; for matching purposes
            // both give the same comparison.
            String sql = "SELECT A.* FROM WEB_USER A WHERE lower(trim(user_name)) = lower(trim('" + username + "'))  and status=1 ";
            HashMap data_user = p.getHashMap(sql);

            // Returning here means lanjut can only be "Y" below, so the later lanjut checks always
            // pass once this point is reached.
            if (data_user == null || data_user.get("USER_NAME") == null) {
                res.put("sts_code", "01");
                res.put("sts_message", "User not found");
                lanjut = "N";

                return res.toJSONString();
            }

            if (lanjut.trim().equalsIgnoreCase("Y")) {
                // 20/60/24 is 20 minutes expressed in days (20 divided by 1440, about 0.0139), so
                // the window is the last 20 minutes; max('Y') over no rows is NULL and nvl turns
                // that into 'N', so the result is 'Y' only when at least one unused (status 'N')
                // link from that window exists.
                password_link = p.getString("select nvl(max('Y'),'N') from  web_password_link a where "
                        + "created_ts > sysdate - 20/60/24 and lower(trim(user_name)) = lower(trim('" + username + "')) and status='N'");
            }

            // a new link is only created when no unused one from the last 20 minutes exists
            if (lanjut.trim().equalsIgnoreCase("Y") && password_link.trim().equalsIgnoreCase("N")) {

                // 50 characters from a 36-symbol alphabet give 36^50 possible tokens; the token
                // goes both into the table row and into the emailed link.
                randomval = UserProcess.randomString(50);
                // Falls back to user_name when name is NULL; the result is quote-doubled again
                // because proccess_email_reset places it inside SQL and PL/SQL literals.
                String customer_name = p.getString("select nvl(initcap(name),user_name) nama from web_user"
                        + " where lower(trim(user_name)) = lower(trim('" + username + "'))").replace("'", "''");
                String createdts = p.getString("select to_char(sysdate,'dd/mm/yyyy hh24:mi:ss') from web_user"
                        + " where lower(trim(user_name)) = lower(trim('" + username + "'))");

                // The row starts with status 'N', which is the state the 20-minute check above
                // looks for, so a second request inside the window finds this row and sends no new
                // email.
                sql = "INSERT INTO web_password_link (user_name, link , created_ts, status ) "
                        + "VALUES('" + username + "','" + randomval + "', sysdate,'N')";

                if (!p.processDML(sql)) {
                    res.put("sts_code", "01");
                    res.put("sts_message", "Insert Link Failed");

                    return res.toJSONString();
                }

                // proccess_email_reset opens its own connection and returns "{}" on success; it
                // puts sts_code only on failure, so the mere presence of sts_code signals an error
                // here, regardless of its value.
                JSONObject mailRes = (JSONObject) parser.parse(proccess_email_reset(username, customer_name, randomval));
                if (mailRes.get("sts_code") != null) {
                    res.put("sts_code", "01");
                    res.put("sts_message", "Send Reset Email Failed");

                    return res.toJSONString();
                }

                success = "Y";
            }

            // Reached when a recent unused link already exists: the client is told to check for
            // the earlier email and no new token is made.
            if (password_link.trim().equalsIgnoreCase("Y")) {
                res.put("sts_code", "00");
                res.put("sts_message", "Check your email please");

                return res.toJSONString();
            }

            // success is set only after the insert and email both succeed, so this branch reports
            // a newly sent link.
            if (success.trim().equalsIgnoreCase("Y")) {
                res.put("sts_code", "00");
                res.put("sts_message", "Success reset password, check your email");

                return res.toJSONString();
            }

            // Gives the same answer as the success branch for any path that reaches here without
            // returning earlier.
            res.put("sts_code", "00");
            res.put("sts_message", "Success reset password, check your email");

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            return res.toJSONString();
        }
    }

    /**
     * Builds a string of len characters, each drawn independently from AB with the shared
     * SecureRandom; len 0 yields an empty string and a negative len makes the StringBuilder
     * constructor throw NegativeArraySizeException.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // nextInt(36) gives 0 to 35, so every index into AB is in range.
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return sb.toString();
    }
    
    /**
     * Queues a reset email through the database: takes a new id from the id_email_notif sequence,
     * inserts the recipient row, then runs a PL/SQL block that hands the HTML body to email_notif.
     * Returns "{}" when both steps succeed, an object with sts_code "01" when either step reports
     * failure, and "E9999" on an exception. Callers must pass values already quote-doubled, since
     * all three are placed inside SQL or PL/SQL literals unchanged.
     */
    public static String proccess_email_reset(String email, String customer_name, String link) {
        
        Database db = null;
        JSONObject res = new JSONObject();
        
        db=Main.createAndConnectDB();
        PS ps = new PS(db);
        ps.setShowSQL(true);
        
        try {
            
            String text_message = "";
            String id_email = "";
            String SQL = "";
            String to_addr = "";
            String cc_addr = "";
            String bcc_addr = "";
            
            // The sequence value is used unquoted as a number in both statements, so the recipient
            // row and the header share the same id_email.
            id_email = ps.getString("select id_email_notif.nextval from dual");
             
            //INSERT TO
            SQL = "insert into send_email_notif_list (id_email,status_to,email) values ("+id_email+", 'TO','"+email+"')";
            // Failing here returns before the header step, so no email_notif call is made for a
            // recipient that was not stored.
            if (!ps.processDML(SQL)) {
                res.put("sts_code", "01");
                res.put("sts_message", "Insert Send Email List Failed");
                return res.toJSONString();
            }
            
            // quotes are doubled because the text is placed inside a PL/SQL string literal
            text_message = 
                    "<html>"
                    + "<style>img {"
                    + "display: block;"
                    + " margin-left: auto;"
                    + " margin-right: auto;"
                    + "}"
                    + "</style>"
                    + "<body>"
                    + "<img src=''http://portal.example/webaccess/assets/images/logo_container_serching.png ''width=''250px''/><br>"
                    + "<h4>Dear "+customer_name+",</h4>"
                    + "<p style=''text-align: justify;text-justify: newspaper''>"
                    + "You have requested to recovery your password on webaccess because you have forgotten your password. <br>"
                    +"If you have never made this change, please send an email to support@portal.example or call us at 000-0000000.<br><br>"
                    +"To continue recovery your password, please click the button <br>" 
                    + "<a href=''http://portal.example/webaccess/password?do=resetpass"
                    + "'||chr(38)||'"
                    + "user="+email+"&req="+link+"''>"
                    + " <button class=''btn'' style=''font-size: 14px;margin: 4px 2px;background-color: #4d4dff;border: none;color: white;padding: 15px;text-align: center;text-decoration: none;display: inline-block;margin: 4px 2px;cursor: pointer;border-radius: 10px;''>reset password</button></a>"
                    + "<br><br><br>"
                    + "<i>Please do not reply to this automated message, if you have any question, contact us.</i><br><br>"
                    + "Thank you <br> "
                    + "Web Access Support<br> "
                    + "Example Company <br> "
                    + "Sample Port Office</p>"
                    +"</body>"
                    +"</html>";
                    
            //INSERT HEADER
            SQL = "declare x clob:='"+text_message+"';"

                    +"begin "
                    +"email_notif("+id_email+",'RESET PASSWORD','"+"Confirm password "+customer_name+"',"
                    + "x,'N','N'"
                    +"); "
                    + "end; " ;
            // The body is first assigned to the CLOB variable x inside the PL/SQL block and then
            // passed to email_notif together with the id, the type 'RESET PASSWORD', a subject
            // ending in the customer name, and two 'N' flags. In the link, the '||chr(38)||' piece
            // closes the string literal, appends the character chr returns and reopens the
            // literal, so the query string reaches the email unchanged. A failure here sets "01"
            // without returning, and the finally block then returns it.
            if (!ps.processDML(SQL)) {
                res.put("sts_code", "01");
                res.put("sts_message", "Insert Send Email Header Failed");
            }
            
        } catch (Exception e) {
            e.printStackTrace();

            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            // Because nothing is put into res on the success path, the result is the empty object
            // "{}", which ResetUser reads as success.
            return res.toJSONString();
        }
    }
    
    /**
     * Lists user classes whose status is above zero, highest status first and then by description.
     * The content body is parsed but none of its fields are read, so any valid JSON object works;
     * an empty result gives "01" instead of an empty list.
     */
    public static String getUserClass(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getUserClass";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            
            // Every column is returned as stored; callers get class_id, description and status for
            // each row.
            String sql = "select class_id, description, status from web_user_class where status > 0 order by status desc, description";
            ArrayList<HashMap> data_user = p.getJSONArray(sql);

            // An empty list is reported as "01" "Data not found" and no data key is sent, so
            // clients must check sts_code before reading data.
            if (data_user.isEmpty()) {
                System.out.println("--- error 01");
                res.put("sts_code", "01");
                res.put("sts_message", "Data not found");

                return res.toJSONString();
            }

            res.put("sts_code", "00");
            res.put("data", data_user);
            res.put("sts_message", "Data Found");

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            return res.toJSONString();
        }
    }
    
    /**
     * Lists active user classes with a count of the CFS_MENU_USER rows assigned to each; an empty
     * result gives "01".
     */
    public static String getUserClassCFS(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getUserClassCFS";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            
            // STATUS > 0 together with STATUS='1' leaves only status 1. The subquery links a class
            // to its menu rows by DESCRIPTION text, not by CLASS_ID, so JUMLAH counts the rows
            // whose USER_CLASS equals the class description; a class with description ADMIN and
            // three CFS_MENU_USER rows for ADMIN gets JUMLAH 3.
            String sql = "SELECT CLASS_ID, DESCRIPTION, STATUS, (SELECT COUNT(*) FROM CFS_MENU_USER I WHERE I.USER_CLASS=DESCRIPTION) "
                    + "JUMLAH  FROM WEB_USER_CLASS WHERE STATUS > 0 AND STATUS='1' ORDER BY STATUS DESC, DESCRIPTION ";
            ArrayList<HashMap> data_user = p.getJSONArray(sql);

            if (data_user.isEmpty()) {
                System.out.println("--- error 01");
                res.put("sts_code", "01");
                res.put("sts_message", "Data not found");

                return res.toJSONString();
            }

            res.put("sts_code", "00");
            res.put("data", data_user);
            res.put("sts_message", "Data Found");

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            return res.toJSONString();
        }
    }
    
    
    /**
     * Same listing as getUserClassCFS, counting the ET_MENU_USER rows per class instead.
     */
    public static String getUserClassEternal(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getUserClassCFS";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            
            // As in the CFS query, rows are matched by description text and only status 1 classes
            // appear.
            String sql = "SELECT CLASS_ID, DESCRIPTION, STATUS, (SELECT COUNT(*) FROM ET_MENU_USER I WHERE I.USER_CLASS=DESCRIPTION) "
                    + "JUMLAH  FROM WEB_USER_CLASS WHERE STATUS > 0 AND STATUS='1' ORDER BY STATUS DESC, DESCRIPTION ";
            ArrayList<HashMap> data_user = p.getJSONArray(sql);

            if (data_user.isEmpty()) {
                System.out.println("--- error 01");
                res.put("sts_code", "01");
                res.put("sts_message", "Data not found");

                return res.toJSONString();
            }

            res.put("sts_code", "00");
            res.put("data", data_user);
            res.put("sts_message", "Data Found");

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", "CONNECTION SERVER REFUSED");
        } finally {
            if (db != null) {
                db.close();
            }
            return res.toJSONString();
        }
    }
    
    
    /**
     * Returns the whole WEB_MENU3 tree as am_level1 to am_level4 and, separately, the menus
     * granted to one class as um_level1 to um_level4, so a client can show every menu and tick
     * those the class already has.
     */
    public static String getUserClassMenu(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject userMenuData = new JSONObject();
        JSONObject allMenuData = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getUserClassMenu";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            // The class is matched exactly as sent, without the upper-casing the delete and add
            // handlers apply, so the caller must send it in the case stored in WEB_USER_MENU3.
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            
            // The all-menu queries have no filter besides MENU_LEVEL; each level is ordered by
            // MENU_INDEX.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM WEB_MENU3 WM WHERE MENU_LEVEL = 1 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM WEB_MENU3 WM WHERE MENU_LEVEL = 2 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM WEB_MENU3 WM WHERE MENU_LEVEL = 3 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM WEB_MENU3 WM WHERE MENU_LEVEL = 4 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level4", p.getJSONArray(SQL));
            
            // WUM.USER_CLASS in the WHERE clause discards rows with no match, so the LEFT JOIN
            // behaves as an inner join and only this class's menus are listed.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM WEB_MENU3 WM " +                 
                    "LEFT JOIN WEB_USER_MENU3 WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 1 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM WEB_MENU3 WM " +                 
                    "LEFT JOIN WEB_USER_MENU3 WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 2 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM WEB_MENU3 WM " +                 
                    "LEFT JOIN WEB_USER_MENU3 WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 3 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM WEB_MENU3 WM " +                 
                    "LEFT JOIN WEB_USER_MENU3 WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 4 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level4", p.getJSONArray(SQL));
                                    
            // Both trees go into one response so the two lists always reflect the same moment of
            // the same connection.
            res.put("data_user_menu",   userMenuData);
            res.put("data_all_menu",   allMenuData);        
            res.put("sts_code", cd);
            res.put("sts_message", Commons.getErrorMessage(p, cd));   
              

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    
    /**
     * Same pair of trees as getUserClassMenu, built from CFS_MENU and CFS_MENU_USER.
     */
    public static String getUserClassMenuCFS(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject userMenuData = new JSONObject();
        JSONObject allMenuData = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getUserClassMenuCFS";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            
            // Full CFS_MENU tree per level, independent of the requested class.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM CFS_MENU WM WHERE MENU_LEVEL = 1 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM CFS_MENU WM WHERE MENU_LEVEL = 2 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM CFS_MENU WM WHERE MENU_LEVEL = 3 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM CFS_MENU WM WHERE MENU_LEVEL = 4 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level4", p.getJSONArray(SQL));
            
            // Only menus with a CFS_MENU_USER row for the exact class string appear in um_level1
            // to um_level4.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 1 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 2 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 3 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM CFS_MENU WM " +                 
                    "LEFT JOIN CFS_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 4 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level4", p.getJSONArray(SQL));
                                    
            res.put("data_user_menu",   userMenuData);
            res.put("data_all_menu",   allMenuData);        
            res.put("sts_code", cd);
            res.put("sts_message", Commons.getErrorMessage(p, cd));   
              

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
      /**
       * Same pair of trees as getUserClassMenu, built from ET_MENU and ET_MENU_USER.
       */
      public static String getUserClassMenuEternal(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject userMenuData = new JSONObject();
        JSONObject allMenuData = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "getUserClassMenuEternal";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            
            // Full ET_MENU tree per level, independent of the requested class.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM ET_MENU WM WHERE MENU_LEVEL = 1 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM ET_MENU WM WHERE MENU_LEVEL = 2 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM ET_MENU WM WHERE MENU_LEVEL = 3 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID FROM ET_MENU WM WHERE MENU_LEVEL = 4 ORDER BY MENU_INDEX ASC ";
            allMenuData.put("am_level4", p.getJSONArray(SQL));
            
            // Only menus with an ET_MENU_USER row for the exact class string appear in um_level1
            // to um_level4.
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 1 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level1", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 2 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level2", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 3 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level3", p.getJSONArray(SQL));
            
            SQL =   "SELECT RTRIM(WM.MENU_ID) MENU_ID, RTRIM(WM.MENU_ITEM) MENU_ITEM, ICON_TYPE, CASE WHEN APP IS NOT NULL THEN RTRIM(WM.APP)||'?act='||RTRIM(WM.MENU_ID) ELSE ACT END ACT, RTRIM(PARENT_ID) PARENT_ID " +
                    "FROM ET_MENU WM " +                 
                    "LEFT JOIN ET_MENU_USER WUM ON (WUM.MENU_ID = WM.MENU_ID) "+        
                    "WHERE MENU_LEVEL = 4 AND WUM.USER_CLASS = '"+user_class+"' " +
                    "ORDER BY MENU_INDEX ASC ";
            userMenuData.put("um_level4", p.getJSONArray(SQL));
                                    
            res.put("data_user_menu",   userMenuData);
            res.put("data_all_menu",   allMenuData);        
            res.put("sts_code", cd);
            res.put("sts_message", Commons.getErrorMessage(p, cd));   
              

        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    
    
    
    /**
     * Removes every WEB_USER_MENU3 row for one class, upper-casing the class first, and answers
     * "00" both when rows were removed and when none existed. Together with insertUSERmenu, which
     * adds one row per call, this lets a class's menu set be replaced by one delete followed by
     * one insert per menu.
     */
    public static String delUSERmenu(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "delUSERmenu";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
                        
            // DISTINCT 'Y' returns at most one row; the code treats a result equal to "" as no
            // rows for the class.
            SQL = "SELECT DISTINCT 'Y' FROM WEB_USER_MENU3 WHERE USER_CLASS = '"+user_class.toUpperCase()+"'";
            String isFound=p.getString(SQL);
            
            // The delete runs only when rows exist; a class with no rows skips it and falls
            // through to the success answer below.
            if (!isFound.equals("")) {
                SQL = "delete web_user_menu3 where user_class='"+user_class.toUpperCase()+"'";
                // The delete goes through checkingSQLNoClear rather than processDML; its boolean
                // result alone decides "00" or "01".
                if (p.checkingSQLNoClear(SQL)) {
                    res.put("sts_code", "00");
                    res.put("sts_message", "Success Delete User Menu");
                }
                else {
                    res.put("sts_code", "01");
                    res.put("sts_message", "Delete User Menu Failed");
                }

                return res.toJSONString();
            }
            
            // Deleting nothing counts as success, so repeating the call gives the same "00"
            // answer.
            res.put("sts_code", "00");
            res.put("sts_message", "Success Delete User Menu");
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    
    /**
     * Same delete-all-for-class flow as delUSERmenu, on CFS_MENU_USER.
     */
    public static String delUSERmenuCFS(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "delUSERmenuCFS";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
                        
            // The class is upper-cased here too, so rows stored in another case are neither found
            // nor deleted.
            SQL = "SELECT DISTINCT 'Y' FROM CFS_MENU_USER WHERE USER_CLASS = '"+user_class.toUpperCase()+"'";
            String isFound=p.getString(SQL);
            
            if (!isFound.equals("")) {
                SQL = "delete CFS_MENU_USER where user_class='"+user_class.toUpperCase()+"'";
                if (p.checkingSQLNoClear(SQL)) {
                    res.put("sts_code", "00");
                    res.put("sts_message", "Success Delete User Menu");
                }
                else {
                    res.put("sts_code", "01");
                    res.put("sts_message", "Delete User Menu Failed");
                }

                return res.toJSONString();
            }
            
            res.put("sts_code", "00");
            res.put("sts_message", "Success Delete User Menu");
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Same delete-all-for-class flow as delUSERmenu, on ET_MENU_USER.
     */
    public static String delUSERmenuEternal(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "delUSERmenuEternal";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
                        
            // Rows are looked up by the upper-cased class; an empty result leads to the "00"
            // answer without a delete.
            SQL = "SELECT DISTINCT 'Y' FROM ET_MENU_USER WHERE USER_CLASS = '"+user_class.toUpperCase()+"'";
            String isFound=p.getString(SQL);
            
            if (!isFound.equals("")) {
                SQL = "delete ET_MENU_USER where user_class='"+user_class.toUpperCase()+"'";
                if (p.checkingSQLNoClear(SQL)) {
                    res.put("sts_code", "00");
                    res.put("sts_message", "Success Delete User Menu");
                }
                else {
                    res.put("sts_code", "01");
                    res.put("sts_message", "Delete User Menu Failed");
                }

                return res.toJSONString();
            }
            
            res.put("sts_code", "00");
            res.put("sts_message", "Success Delete User Menu");
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Adds one WEB_USER_MENU3 row tying a class to one menu id, stamped with sysdate and the
     * sending user_id; "00" on success, "01" when the insert fails.
     */
    public static String insertUSERmenu(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "insertUSERmenu";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            String menu = Main.trim(jsonData.get("menu")).replace("'", "''");
            String ses_user = Main.trim(jsonData.get("user_id")).replace("'", "''");
            
            // user_class is stored exactly as sent, not upper-cased, while delUSERmenu and
            // deleteUserClass look it up upper-cased, so callers must send it in upper case for
            // those to find it.
            SQL = "insert into web_user_menu3 (user_class,menu_id, create_ts, create_by)"
                    + " values ('"+user_class+"','"+menu+"', sysdate, '"+ses_user+"')";
            if (!p.processDML(SQL)) {
                res.put("sts_code", "01");
                res.put("sts_message", "Insert User Menu Failed");
            }
            else {
                res.put("sts_code", "00");
                res.put("sts_message", "Success Insert User Menu");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Adds one CFS_MENU_USER row for a class and menu id, with the same answers as insertUSERmenu.
     */
    public static String insertUSERmenuCFS(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "insertUSERmenuCFS";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            String menu = Main.trim(jsonData.get("menu")).replace("'", "''");
            String ses_user = Main.trim(jsonData.get("user_id")).replace("'", "''");
            
            // A second call with the same class and menu inserts or fails according to the table's
            // own constraints; no duplicate check is made here.
            SQL = "insert into CFS_MENU_USER (user_class,menu_id, create_ts, create_by)"
                    + " values ('"+user_class+"','"+menu+"', sysdate, '"+ses_user+"')";
            if (!p.processDML(SQL)) {
                res.put("sts_code", "01");
                res.put("sts_message", "Insert User Menu Failed");
            }
            else {
                res.put("sts_code", "00");
                res.put("sts_message", "Success Insert User Menu");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Adds one ET_MENU_USER row for a class and menu id, with the same answers as insertUSERmenu.
     */
    public static String insertUSERmenuEternal(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "insertUSERmenuEternal";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            String menu = Main.trim(jsonData.get("menu")).replace("'", "''");
            String ses_user = Main.trim(jsonData.get("user_id")).replace("'", "''");
            
            // Values are stored as sent after quote doubling; the creator comes from user_id in
            // the request body.
            SQL = "insert into ET_MENU_USER (user_class,menu_id, create_ts, create_by)"
                    + " values ('"+user_class+"','"+menu+"', sysdate, '"+ses_user+"')";
            if (!p.processDML(SQL)) {
                res.put("sts_code", "01");
                res.put("sts_message", "Insert User Menu Failed");
            }
            else {
                res.put("sts_code", "00");
                res.put("sts_message", "Success Insert User Menu");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    /**
     * Creates a user class with an upper-cased description, refusing a description that already
     * exists with "01"; "02" means the insert itself failed.
     */
    public static String addUserClass(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "addUserClass";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
            String status = Main.trim(jsonData.get("status")).replace("'", "''");
            String user_id = Main.trim(jsonData.get("user_id")).replace("'", "''");
            
            // The lookup uses the upper-cased name, so "admin" and "ADMIN" count as the same
            // class.
            SQL = "SELECT DISTINCT 'Y' FROM WEB_USER_CLASS WHERE DESCRIPTION = '"+user_class.toUpperCase()+"'";
            String isFound=p.getString(SQL);
            
            // The message echoes the class as sent, before upper-casing.
            if (!isFound.equals("")) {
                res.put("sts_code", "01");
                res.put("sts_message", "User Class "+user_class+" Has Been Created");

                return res.toJSONString();
            }
            
            // The new class_id is one more than the current maximum, computed inside the insert:
            // ids 1, 2 and 5 give 6, and an empty table gives nvl(NULL,0)+1 = 1. status is stored
            // as sent, inside quotes.
            SQL = "insert into web_user_class (class_id, description,status, create_ts, create_by)"
                    + " values ((select nvl(max(class_id),0)+1 from web_user_class ),'"+user_class.toUpperCase()+"','"+status+"', sysdate, '"+user_id+"')";
            if (!p.processDML(SQL)) {
                res.put("sts_code", "02");
                res.put("sts_message", "Insert User Class Failed");
            }
            else {
                res.put("sts_code", "00");
                res.put("sts_message", "Success Insert User Class");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
    
    
    /**
     * Deletes a class by description: first its WEB_USER_MENU3 rows, then the WEB_USER_CLASS row.
     * Rows for the class in CFS_MENU_USER and ET_MENU_USER are not touched.
     */
    public static String deleteUserClass(String content, HttpServletRequest request) {
        JSONObject res = new JSONObject();
        JSONObject data = new JSONObject();
        
        Database db = null;
        String cd = "00";
        String SQL = "";
        String loginId = "";
        String procName = "deleteUserClass";
        db = Main.createAndConnectDB();
        PS p = new PS(db);
        p.setShowSQL(true);

        try {
            JSONParser parser = new JSONParser();
            JSONObject jsonData = (JSONObject) parser.parse(content);
            String user_class = Main.trim(jsonData.get("user_class")).replace("'", "''");
                        
            // Menu rows are looked up under the upper-cased name, the same form addUserClass
            // stores.
            SQL = "SELECT DISTINCT 'Y' FROM WEB_USER_MENU3 WHERE USER_CLASS = '"+user_class.toUpperCase()+"'";
            String isFound=p.getString(SQL);
            
            // The menu rows go first so that, once the class is gone, none of its WEB_USER_MENU3
            // rows remain; if that delete fails the method returns "01" and the class row is left
            // in place.
            if (!isFound.equals("")) {
                SQL = "delete web_user_menu3 where user_class='"+user_class.toUpperCase()+"'";
                if (!p.checkingSQLNoClear(SQL)) {
                    res.put("sts_code", "01");
                    res.put("sts_message", "Delete User Class Failed");

                    return res.toJSONString();
                }
            }
            
            // Runs whether or not menu rows existed; its boolean result alone chooses between "02"
            // and "00".
            SQL = "DELETE WEB_USER_CLASS WHERE DESCRIPTION = '"+user_class.toUpperCase()+"'";
            if (!p.processDML(SQL)) {
                res.put("sts_code", "02");
                res.put("sts_message", "Insert User Class Failed");
            }
            else {
                res.put("sts_code", "00");
                res.put("sts_message", "Success Insert User Class");
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            res.put("sts_code", "E9999");
            res.put("sts_message", Commons.getErrorMessage(p, "E9999"));
        }finally {
            if (db != null) { db.close(); }
            return res.toJSONString();
        }
    }
}
