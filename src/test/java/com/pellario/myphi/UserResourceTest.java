/*
 * Exercises the user endpoints through post(), whose parsed JSON reply carries sts_code "00" on
 * success, "01" for an unknown user or a rejected duplicate, and "02" for a wrong password. Two
 * users are seeded once before all tests. One has a password encrypted with Commons.encrypt and
 * UserProcess.SALT. The other has a value that is not cipher text. The tests share one database,
 * so the class counts and menu levels checked here rely on both these rows and the fixture rows
 * already present.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pellario.myphi.process.UserProcess;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserResourceTest extends ServiceTestBase {

    @BeforeClass
    public static void users() throws Exception {
        // budi's password is encrypted with the same salt UserProcess uses, so a login can only
        // succeed if the process checks against that salt; tono's value cannot be decrypted at
        // all.
        sql("INSERT INTO WEB_USER (USER_NAME, PASSWORD, NAME, REG_TYPE, STATUS) VALUES ('budi', '" + Commons.encrypt("rahasia", UserProcess.SALT) + "', 'budi santoso', 'ADMIN', 1)",
                "INSERT INTO WEB_USER (USER_NAME, PASSWORD, NAME, REG_TYPE, STATUS) VALUES ('tono', 'not a cipher text', 'tono', 'ADMIN', 1)");
    }

    @Test
    public void loginChecksTheStoredPassword() throws Exception {
        // The user name is sent upper-cased but the reply holds "budi", so the lookup ignores the
        // case of the user name.
        JSONObject ok = post("user/loginUser", "{\"USERNAME\":\"BUDI\",\"PASSWORD\":\"rahasia\"}");
        assertEquals("00", ok.get("sts_code"));
        assertEquals("budi", ((JSONObject) ok.get("data")).get("USER_NAME"));
        // The reply returns the user's row but leaves out the stored password.
        assertNull(((JSONObject) ok.get("data")).get("PASSWORD"));
        // A known user with the wrong password gets "02"; an unknown user gets "01" on the next
        // line.
        assertEquals("02", post("user/loginUser", "{\"USERNAME\":\"budi\",\"PASSWORD\":\"salah\"}").get("sts_code"));
        assertEquals("01", post("user/loginUser", "{\"USERNAME\":\"nobody\",\"PASSWORD\":\"rahasia\"}").get("sts_code"));
        // loginEternal applies the same password check as loginUser.
        assertEquals("00", post("user/loginEternal", "{\"USERNAME\":\"budi\",\"PASSWORD\":\"rahasia\"}").get("sts_code"));
        assertEquals("02", post("user/loginEternal", "{\"USERNAME\":\"budi\",\"PASSWORD\":\"x\"}").get("sts_code"));
        // a stored password that cannot be read matches no password, not even an empty one
        assertEquals("02", post("user/loginUser", "{\"USERNAME\":\"tono\",\"PASSWORD\":\"\"}").get("sts_code"));
        assertEquals("02", post("user/loginEternal", "{\"USERNAME\":\"tono\",\"PASSWORD\":\"\"}").get("sts_code"));
    }

    @Test
    public void menusOfAUserComeInFourLevels() throws Exception {
        JSONObject cfs = (JSONObject) post("user/getUserMenu", "{\"user_name\":\"budi\"}").get("data");
        JSONObject eternal = (JSONObject) post("user/getMenuEternal", "{\"user_name\":\"budi\"}").get("data");
        // Both menu sets must hold exactly one entry at each of level1 to level4 for budi.
        for (int level = 1; level <= 4; level++) {
            assertEquals(1, ((JSONArray) cfs.get("level" + level)).size());
            assertEquals(1, ((JSONArray) eternal.get("level" + level)).size());
        }
        assertEquals("cfs?act=C111", ((JSONObject) ((JSONArray) cfs.get("level3")).get(0)).get("ACT"));
        assertEquals("E1", ((JSONObject) ((JSONArray) eternal.get("level2")).get(0)).get("PARENT_ID"));
        // An unknown user gets empty levels and no error.
        JSONObject none = (JSONObject) post("user/getUserMenu", "{\"user_name\":\"nobody\"}").get("data");
        assertEquals(0, ((JSONArray) none.get("level1")).size());
    }

    @Test
    public void resetWritesALinkRow() throws Exception {
        // the e-mail is queued by a PL/SQL block, which the stand-in cannot run: the link is kept and the send is said to fail
        assertEquals("Send Reset Email Failed", post("user/ResetUser", "{\"USERNAME\":\"budi\"}").get("sts_message"));
        // The reset link row is written before the send is attempted, so its 50-character link
        // survives the failed send.
        assertEquals(50L, value("SELECT LENGTH(LINK) FROM WEB_PASSWORD_LINK WHERE USER_NAME = 'budi'"));
        assertEquals("01", post("user/ResetUser", "{\"USERNAME\":\"nobody\"}").get("sts_code"));
    }

    @Test
    public void userClassesAreAddedListedAndDeleted() throws Exception {
        assertEquals("00", post("user/addUserClass", "{\"user_class\":\"gate\",\"status\":\"1\",\"user_id\":\"budi\"}").get("sts_code"));
        // A name that differs only in case is rejected as a duplicate, because classes are stored
        // upper-cased.
        assertEquals("01", post("user/addUserClass", "{\"user_class\":\"GATE\",\"status\":\"1\",\"user_id\":\"budi\"}").get("sts_code"));
        // The list holds GATE plus the classes already in the fixture data.
        assertEquals(3, ((JSONArray) post("user/getUserClass", "{}").get("data")).size());
        JSONArray cfs = (JSONArray) post("user/getUserClassCFS", "{}").get("data");
        assertEquals("ADMIN", ((JSONObject) cfs.get(0)).get("DESCRIPTION"));
        // json-simple parses JSON integers as Long, hence 4L.
        assertEquals(4L, ((JSONObject) cfs.get(0)).get("JUMLAH"));
        assertEquals(3, ((JSONArray) post("user/getUserClassEternal", "{}").get("data")).size());
        // A menu is granted first, so the delete is checked to remove the class's rows in
        // WEB_USER_MENU3 as well.
        post("user/insertUSERmenu", "{\"user_class\":\"GATE\",\"menu\":\"M1\",\"user_id\":\"budi\"}");
        assertEquals("00", post("user/deleteUserClass", "{\"user_class\":\"GATE\"}").get("sts_code"));
        // value() yields null when the query returns no row.
        assertEquals(null, value("SELECT 1 FROM WEB_USER_CLASS WHERE DESCRIPTION = 'GATE'"));
        assertEquals(null, value("SELECT 1 FROM WEB_USER_MENU3 WHERE USER_CLASS = 'GATE'"));
        // a class is stored upper-cased, and deleted so whatever case it is named in
        post("user/addUserClass", "{\"user_class\":\"yard\",\"status\":\"1\",\"user_id\":\"budi\"}");
        post("user/insertUSERmenu", "{\"user_class\":\"YARD\",\"menu\":\"M1\",\"user_id\":\"budi\"}");
        assertEquals("00", post("user/deleteUserClass", "{\"user_class\":\"yard\"}").get("sts_code"));
        assertEquals(null, value("SELECT 1 FROM WEB_USER_CLASS WHERE DESCRIPTION = 'YARD'"));
        assertEquals(null, value("SELECT 1 FROM WEB_USER_MENU3 WHERE USER_CLASS = 'YARD'"));
    }

    @Test
    public void menusOfAClassAreGrantedAndWithdrawnInEachForm() throws Exception {
        // The suffix picks the route variant, and first is a level-1 menu id from that variant's
        // menu set.
        for (String form : new String[] {"", "CFS", "Eternal"}) {
            String first = form.equals("") ? "M1" : form.equals("CFS") ? "C1" : "E1";
            assertEquals("00", post("user/insertUSERmenu" + form, "{\"user_class\":\"OPERATOR\",\"menu\":\"" + first + "\",\"user_id\":\"budi\"}").get("sts_code"));
            JSONObject menus = post("user/getUserClassMenu" + form, "{\"user_class\":\"OPERATOR\"}");
            JSONArray granted = (JSONArray) ((JSONObject) menus.get("data_user_menu")).get("um_level1");
            // The form is the assertion message, so a failure names the variant.
            assertEquals(form, first, ((JSONObject) granted.get(0)).get("MENU_ID"));
            // Granting a level-1 menu does not grant its children.
            assertEquals(form, 0, ((JSONArray) ((JSONObject) menus.get("data_user_menu")).get("um_level2")).size());
            // data_all_menu lists the whole tree whatever the class has been granted.
            assertEquals(form, 1, ((JSONArray) ((JSONObject) menus.get("data_all_menu")).get("am_level4")).size());
            // Only the class is sent, so all of its menus in that form are withdrawn at once.
            assertEquals("00", post("user/delUSERmenu" + form, "{\"user_class\":\"OPERATOR\"}").get("sts_code"));
            menus = post("user/getUserClassMenu" + form, "{\"user_class\":\"OPERATOR\"}");
            assertEquals(form, 0, ((JSONArray) ((JSONObject) menus.get("data_user_menu")).get("um_level1")).size());
        }
    }
}
