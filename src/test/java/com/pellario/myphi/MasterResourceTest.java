/*
 * Checks the master-data routes: customers, employees, TKBM crews and their container teams,
 * booking slots, image lists, code look-ups, shifts and holidays. A class-wide fixture seeds one
 * active and one inactive web user, a customer with code descriptions, a container with a booked
 * slot and gate-in, and a container with one image of each kind, plus a site, a city and two
 * tariffs. Most tests follow save, list, update, delete, then a list that answers A0001 once no
 * rows match. Shift and holiday routes take a user as a third post argument and answer
 * Commons.NOT_LEGIT without a valid one.
 */
package com.pellario.myphi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class MasterResourceTest extends ServiceTestBase {

    /**
     * Runs once before all tests. The web user with STATUS 0 is the one the shift check refuses.
     * The customer's CUST_TYPE and PAYMENT_TYPE match the two SYS_CODES_LOCAL rows at the end.
     * Container K1's booking history and gate-in feed the slot list. Container C1's image rows
     * each use a different folder.
     */
    @BeforeClass
    public static void rows() throws Exception {
        sql("INSERT INTO WEB_USER (USER_NAME, PASSWORD, NAME, REG_TYPE, STATUS) VALUES ('sari', 'x', 'sari', 'ADMIN', 1)",
                "INSERT INTO WEB_USER (USER_NAME, PASSWORD, NAME, REG_TYPE, STATUS) VALUES ('lama', 'x', 'lama', 'ADMIN', 0)",
                "INSERT INTO CUSTOMER (CUSTOMER, CUST_TYPE, FULL_NAME, TAX_NO_NPWP, PAYMENT_TYPE, UPDATE_TIME) VALUES ('2001', '1', 'PT SAMUDERA', '0101', 'A', SYSDATE)",
                "INSERT INTO ITEM (ITEM_KEY, ITEM_NO, LENGTH, CTR_STS, CTR_TYPE) VALUES ('K1', 'TEMU1111111', '40', 'FCL', 'GP')",
                "INSERT INTO VESSEL_DETAILS (VES_ID, VES_NAME) VALUES ('V1', 'MV SATU')",
                "INSERT INTO INVOICE_HEADER (ORDER_NO, INVOICE_NO, ORDER_SERVICE_CODE, VESSEL_ID, CUSTOMER, FULLNAME, CREATED_DATE) VALUES ('O9', 'INV9', 'DLV', 'V1', '2001', 'Budi', SYSDATE)",
                "INSERT INTO CTVBS_JOB_HIST (CONTAINER_KEY, ORDER_NO, OI, IE, EST_TRUCK_ARRIVE_DATE, TIME_ID, EST_START_TIME, EST_UNTIL_TIME) VALUES ('K1', 'O9', 'I', 'I', DATE '2026-12-20', 'T1', '08:00', '10:00')",
                "INSERT INTO CTPRE_IN_GATE_HIST (CONTAINER_KEY, ORDER_NO, GATE_IN_TIME) VALUES ('K1', 'O9', SYSDATE)",
                "INSERT INTO BHD_CONTAINER (CONTAINER_KEY, BAT_NO, CONTAINER_NO, CTR_SIZE, CTR_TYPE, CTR_STATUS, CONSIGNE, VES_ID, VES_NAME, SERVICECD) VALUES ('C1', 'O1', 'ABCU1234567', '20', 'GP', 'FCL', 'PT A', 'V1', 'MV SATU', 'DLV')",
                "INSERT INTO ITEM_IMG (ITEM_KEY, IMG_PATH) VALUES ('C1', 'D:\\img\\camxr\\C1_xray01.jpg')",
                "INSERT INTO ITEM_IMG (ITEM_KEY, IMG_PATH) VALUES ('C1', 'D:\\img\\ocr\\C1_front01.jpg')",
                "INSERT INTO ITEM_IMG_CFS (JOB_ORDER_TRUCK, IMG_PATH) VALUES ('T1', 'D:\\cfs\\T1_truck01.jpg')",
                "INSERT INTO CTPRE_FACE_RECOGNITION_HIST (RECOGNITION_TIME, PHOTOPATH) VALUES (TIMESTAMP '2026-12-01 10:11:12', 'http://cam/face/drv1.jpg')",
                "INSERT INTO ET_TKBM_CONTAINER_FILE (CONTAINER_KEY, ORDER_NO, IMG_PATH, CREATE_DATE) VALUES ('C1', 'O1', 'D:\\tkbm\\C1_tkbm001.jpg', SYSDATE)",
                "INSERT INTO SYS_CODES (CODE_TP, CODE_REF, DESCR) VALUES ('BASIC_CITY', 'JAKARTA', 'Jakarta')",
                "INSERT INTO LOCATION_LANGLAT (LOC_CODE, LOC_NAME, LATITUDE, LONGITUDE, CITY, RADIUS, CITY_ALIAS) VALUES ('S1', 'Site Satu', -6.1, 106.8, 'JAKARTA', 100, 'JKT')",
                "INSERT INTO MASTER_TARIFF (TARIFF_CODE, DESCRIPTION, TARIFF, DIVISION) VALUES ('TR1', 'Tarif 1', 1000, 'OPS')",
                "INSERT INTO MASTER_TARIFF (TARIFF_CODE, DESCRIPTION, TARIFF, DIVISION) VALUES ('TR2', 'Tarif 2', 2000, 'ADM')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('CTYPE', '1', 'Pelayaran')",
                "INSERT INTO SYS_CODES_LOCAL (CODE_TP, CODE_REF, DESCR) VALUES ('PAYMENTCD', 'A', 'Autocollection')");
    }

    /**
     * Returns the first row of a reply's data. An empty array throws, so callers use it only where
     * rows are expected.
     */
    static JSONObject first(JSONObject reply) {
        return (JSONObject) ((JSONArray) reply.get("data")).get(0);
    }

    /** The rows of the reply that are the leader given or one of his members. */
    static int team(JSONObject reply, String idColumn, String ketua) {
        // Counts rows whose id column or KODE_PARENT equals the leader. Example: a leader plus two
        // members gives 3, one row for the leader and one for each member.
        int found = 0;
        for (Object row : (JSONArray) reply.get("data")) {
            JSONObject worker = (JSONObject) row;
            if (ketua.equals(worker.get(idColumn)) || ketua.equals(worker.get("KODE_PARENT"))) {
                found++;
            }
        }
        return found;
    }

    /**
     * Number of rows in the reply's data array.
     */
    static int rows(JSONObject reply) {
        return ((JSONArray) reply.get("data")).size();
    }

    @Test
    public void customersAreKeptAndAnExistingIdIsRefused() throws Exception {
        // The fixture customer is the first row listed.
        JSONObject samudera = first(post("master/Customer", "{\"USERNAME\":\"sari\"}"));
        assertEquals("PT SAMUDERA", samudera.get("FULL_NAME"));
        // the code types are CHAR and compared with blank-padded literals
        assertEquals("Pelayaran", samudera.get("JENIS"));
        // Payment code A resolves to its description in the same way.
        assertEquals("Autocollection", samudera.get("PAYMENT_DESCR"));
        // The id already exists, so the save is refused with A0001.
        assertEquals("A0001", post("master/saveCustomer", "{\"CUSTOMER\":\"2001\",\"CUST_TYPE\":\"1\",\"USERNAME\":\"sari\"}").get("sts_code"));
        // Without CUSTOMER the route assigns an id itself.
        assertEquals("00", post("master/saveCustomer", "{\"CUST_TYPE\":\"1\",\"FULL_NAME\":\"pt baru\",\"TAX_NO_NPWP\":\"0202\",\"USERNAME\":\"sari\"}").get("sts_code"));
        // The new type-1 customer gets 2002, the next after the fixture's 2001. The lower-case
        // name still finds it.
        assertEquals("2002", first(post("master/listCustomer", "{\"FULL_NAME\":\"pt baru\",\"TAX_NO_NPWP\":\"0202\"}")).get("CUSTOMER"));
        assertEquals("00", post("master/updateCustomer", "{\"CUSTOMER\":\"2002\",\"CUST_TYPE\":\"1\",\"FULL_NAME\":\"PT LAMA\",\"USERNAME\":\"sari\"}").get("sts_code"));
        assertEquals("00", post("master/updateNpwp", "{\"CUSTOMER\":\"2002\",\"FULL_NAME\":\"PT LAMA\",\"TAX_NO_NPWP\":\"0303\",\"NPWP16\":\"16\",\"USERNAME\":\"sari\"}").get("sts_code"));
        JSONObject npwp = post("master/Npwp", "{\"USERNAME\":\"sari\"}");
        // The customer is picked by id, since the list holds every customer.
        assertEquals("0303", ((JSONObject) ((JSONArray) npwp.get("data")).stream()
                .filter(c -> "2002".equals(((JSONObject) c).get("CUSTOMER"))).findFirst().get()).get("TAX_NO_NPWP"));
        // After deletion the same search answers A0001, meaning no rows.
        assertEquals("00", post("master/deleteCustomer", "{\"CUSTOMER\":\"2002\"}").get("sts_code"));
        assertEquals("A0001", post("master/listCustomer", "{\"FULL_NAME\":\"pt lama\",\"TAX_NO_NPWP\":\"0303\"}").get("sts_code"));
    }

    @Test
    public void customersOfEveryTypeGetIdsOfTheirOwn() throws Exception {
        // Type 2 is saved twice, so both repeated and different types must each get a new id.
        for (String type : new String[] {"2", "1", "9", "2"}) {
            assertEquals(type, "00", post("master/saveCustomer", "{\"CUST_TYPE\":\"" + type + "\",\"FULL_NAME\":\"pt jenis\",\"USERNAME\":\"sari\"}").get("sts_code"));
        }
        // Four saves give four distinct ids. The name sent in lower case is stored upper-cased.
        assertEquals(4L, value("SELECT COUNT(DISTINCT CUSTOMER) FROM CUSTOMER WHERE FULL_NAME = 'PT JENIS'"));
        // Removes these rows so they do not show in other tests' customer lists.
        sql("DELETE FROM CUSTOMER WHERE FULL_NAME = 'PT JENIS'");
    }

    @Test
    public void aContainerOnTwoOrdersListsEachTeamUnderItsOwnLeader() throws Exception {
        // Container C2 is on orders OA and OB, led by KA and KB, and only order OA has a member.
        sql("INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, CREATE_DATE) VALUES ('C2', 'OA', 'KA', 'KETUA A', SYSDATE)",
                "INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, CREATE_DATE) VALUES ('C2', 'OB', 'KB', 'KETUA B', SYSDATE)",
                "INSERT INTO ET_TKBM_CONTAINER_LIST (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, CREATE_DATE) VALUES ('C2', 'OA', 'MA', 'ANGGOTA A', SYSDATE)");
        String container = "{\"ITEM\":\"C2\",\"ORDERNO\":\"OA\"}";
        // Both member routes, asked about order OA, must return one row, led by KA and not by KB.
        for (String route : new String[] {"master/getTkbmAnggotaList", "master/getAnggotaList"}) {
            JSONObject members = post(route, container);
            assertEquals(route, 1, rows(members));
            assertEquals(route, "KA", first(members).get("KODE_KETUA"));
        }
    }

    @Test
    public void employeesAreKeptAndAnExistingEmailIsRefused() throws Exception {
        // Shared employee fields. Each save adds its own closing brace and any extra keys.
        String employee = "\"NAMA_PEGAWAI\":\"Andi\",\"EMAIL\":\"andi@port.id\",\"BASIC_SITE\":\"S1\",\"DIVISI\":\"OPS\",\"USERNAME\":\"sari\"";
        assertEquals("00", post("master/saveMasterEmployee", "{" + employee + ",\"TANGGAL_MASUK\":\"01/02/2024\"}").get("sts_code"));
        // The same email is refused, even though this body has no joining date.
        assertEquals("A0001", post("master/saveMasterEmployee", "{" + employee + "}").get("sts_code"));
        JSONObject andi = first(post("master/getEmployeeList", "{\"SEARCH_BY\":\"EMAIL\",\"PARAM\":\"andi@port.id\"}"));
        // The joining date comes back in dd/MM/yyyy form.
        assertEquals("01/02/2024", andi.get("TANGGAL_MASUK"));
        // The site code resolves to the site's LOC_NAME.
        assertEquals("Site Satu", andi.get("LOC_NAME"));
        // The employee code is generated by the save and read back here.
        String code = (String) andi.get("KODE_PEGAWAI");
        // Changes the name and joining date of the employee found by the generated code.
        assertEquals("00", post("master/updateMasterEmployee", "{" + employee.replace("Andi", "Andi B") + ",\"TANGGAL_MASUK\":\"01/03/2024\",\"KODE_PEGAWAI\":\"" + code + "\"}").get("sts_code"));
        andi = first(post("master/getEmployeeList", "{\"SEARCH_BY\":\"KODE_PEGAWAI\",\"PARAM\":\"" + code + "\"}"));
        assertEquals("Andi B", andi.get("NAMA_PEGAWAI"));
        assertEquals("01/03/2024", andi.get("TANGGAL_MASUK"));
        assertEquals("00", post("master/deleteMasterEmployee", "{\"KODE_PEGAWAI\":\"" + code + "\"}").get("sts_code"));
        // After deletion the search by code answers A0001.
        assertEquals("A0001", post("master/getEmployeeList", "{\"SEARCH_BY\":\"KODE_PEGAWAI\",\"PARAM\":\"" + code + "\"}").get("sts_code"));
    }

    @Test
    public void tkbmWorkersFormTeamsOnAContainer() throws Exception {
        assertEquals("00", post("master/saveMasterTkbm", "{\"NAMA_PEGAWAI\":\"Joko\",\"EMAIL\":\"joko@x.id\",\"POSISI\":\"KETUA REGU\",\"NIK\":\"N1\"}").get("sts_code"));
        // The same email is refused even with another position.
        assertEquals("A0001", post("master/saveMasterTkbm", "{\"NAMA_PEGAWAI\":\"Joko\",\"EMAIL\":\"joko@x.id\",\"POSISI\":\"ANGGOTA\"}").get("sts_code"));
        String ketua = (String) value("SELECT TKBM_ID FROM ET_TKBM_MASTER WHERE EMAIL = 'joko@x.id'");
        // Both members are saved under the new leader's generated id.
        for (String anggota : new String[] {"Slamet", "Tono"}) {
            post("master/saveMasterTkbm", "{\"NAMA_PEGAWAI\":\"" + anggota + "\",\"EMAIL\":\"" + anggota + "@x.id\",\"POSISI\":\"ANGGOTA\",\"KETUA\":\"" + ketua + "\"}");
        }
        String slamet = (String) value("SELECT TKBM_ID FROM ET_TKBM_MASTER WHERE EMAIL = 'Slamet@x.id'");
        assertEquals("00", post("master/updateMasterTkbm", "{\"KODE_PEGAWAI\":\"" + slamet + "\",\"NAMA_PEGAWAI\":\"Slamet R\",\"EMAIL\":\"Slamet@x.id\",\"POSISI\":\"ANGGOTA\",\"KETUA\":\"" + ketua + "\"}").get("sts_code"));
        // The leader plus his two members make 3 rows.
        assertEquals(3, team(post("master/getTkbmList", "{}"), "KODE_TKBM", ketua));
        assertEquals(ketua, first(post("master/getTkbmList", "{\"SEARCH_BY\":\"EMAIL\",\"PARAM\":\"joko@x.id\"}")).get("KODE_TKBM"));
        // The leader list holds the leader once.
        assertEquals(1, team(post("master/getTkbmKetuaList", "{}"), "TKBM_ID", ketua));
        // JUMLAH_ANGGOTA, the member count, comes back as the string "2".
        assertEquals("2", ((JSONObject) ((JSONArray) post("master/getTkbmKetuaList", "{}").get("data")).stream()
                .filter(k -> ketua.equals(((JSONObject) k).get("TKBM_ID"))).findFirst().get()).get("JUMLAH_ANGGOTA"));

        // Puts the leader on container C1, order O1, with one of his members listed there.
        sql("INSERT INTO ET_TKBM_CONTAINER (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, CREATE_DATE) VALUES ('C1', 'O1', '" + ketua + "', 'JOKO', SYSDATE)",
                "INSERT INTO ET_TKBM_CONTAINER_LIST (CONTAINER_KEY, ORDER_NO, TKBM_ID, FULL_NAME, CREATE_DATE) VALUES ('C1', 'O1', '" + slamet + "', 'SLAMET R', SYSDATE)");
        String container = "{\"ITEM\":\"C1\",\"ORDERNO\":\"O1\",\"KETUA\":\"" + ketua + "\"}";
        assertEquals("SLAMET R", first(post("master/getTkbmAnggotaList", container)).get("NAMA_ANGGOTA"));
        // The leader list for the container reads the container number from BHD_CONTAINER.
        assertEquals("ABCU1234567", first(post("master/getKetuaList", container)).get("CONTAINER_NO"));
        assertEquals(slamet, first(post("master/getAnggotaList", container)).get("KODE_ANGGOTA"));
        // Only the leader's other member, not yet on the container, is offered as free, and the
        // name is returned upper-cased.
        JSONObject free = post("master/AddAnggota", container);
        assertEquals(1, rows(free));
        assertEquals("TONO", first(free).get("FULL_NAME"));
        assertEquals("00", post("master/deleteMasterTkbm", "{\"KODE_PEGAWAI\":\"" + slamet + "\"}").get("sts_code"));
        // With one member deleted, the team counts 2.
        assertEquals(2, team(post("master/getTkbmList", "{}"), "KODE_TKBM", ketua));
    }

    @Test
    public void tbsListShowsTheBookedContainersOfASlot() throws Exception {
        // Slot keys that match the fixture's booking history row for K1.
        String slot = "\"TIMEID\":\"T1\",\"DATETBS\":\"20/12/2026\",\"INT\":\"I\",\"STATUS\":\"FCL\",\"EXP_IMP\":\"I\"";
        JSONObject gated = first(post("master/getTBSList", "{" + slot + ",\"KET\":\"F\"}"));
        assertEquals("TEMU1111111", gated.get("CONTAINER_NO"));
        // TIME_TBS joins the booked date as dd/MM/yyyy with the slot's start and end times.
        assertEquals("20/12/2026 08:00 - 10:00", gated.get("TIME_TBS"));
        // No booking uses time id T2, so the list answers A0001.
        assertEquals("A0001", post("master/getTBSList", "{" + slot.replace("T1", "T2") + ",\"KET\":\"F\"}").get("sts_code"));
    }

    @Test
    public void imagesAreListedByTheirKind() throws Exception {
        // The IMAGE value is the path after the item key: the x-ray file keeps its underscore,
        // while the front, truck and TKBM files drop the key and the underscore.
        assertEquals("_xray01.jpg", first(post("master/getListImage", "{\"ITEM\":\"C1\"}")).get("IMAGE"));
        assertEquals("front01.jpg", first(post("master/getListImagefr", "{\"ITEM\":\"C1\"}")).get("IMAGE"));
        // FACEKEY is the recognition time written as year, month, day, hour, minute and second
        // digits. The stored photo address loses its scheme, and its forward slashes become
        // backslashes.
        assertEquals("cam\\face\\drv1.jpg", first(post("master/getListImageDriver", "{\"FACEKEY\":\"20261201101112\"}")).get("PHOTOPATH"));
        assertEquals("truck01.jpg", first(post("master/getListImageTruck", "{\"ORDER\":\"T1\"}")).get("IMAGE"));
        assertEquals("tkbm001.jpg", first(post("master/getImageTkbm", "{\"ITEM\":\"C1\",\"ORDERNO\":\"O1\"}")).get("IMAGE"));
        // An item with no images answers A0001.
        assertEquals("A0001", post("master/getListImage", "{\"ITEM\":\"C9\"}").get("sts_code"));
    }

    @Test
    public void lookUps() throws Exception {
        assertEquals("Site Satu", first(post("master/getBasicSite", "{\"SEARCH_BY\":\"LOC_CODE\",\"PARAM\":\"S1\"}")).get("LOC_NAME"));
        assertEquals("Jakarta", first(post("master/getSysCodes", "{\"PARAM\":\"BASIC_CITY\"}")).get("DESCR"));
        // With no division filter the first tariff is TR1, and its amount comes back as the string
        // "1000".
        assertEquals("1000", first(post("master/getTariffCode", "{}")).get("TARIFF"));
        // Filtering on division ADM leaves only TR2.
        JSONObject adm = post("master/getTariffCode", "{\"PARAM\":\"ADM\"}");
        assertEquals(1, rows(adm));
        assertEquals("TR2", first(adm).get("TARIFF_CODE"));
        // An existing active user gets OPEN for the menu and an unknown user gets CLOSE.
        assertEquals("OPEN", first(post("master/getMenuMaster", "{\"USERNAME\":\"sari\",\"MENU_ID\":\"M1\"}")).get("SPECIAL"));
        assertEquals("CLOSE", first(post("master/getMenuMaster", "{\"USERNAME\":\"nobody\",\"MENU_ID\":\"M1\"}")).get("SPECIAL"));
        // The city list is fetched with a plain GET and no body, so the raw response text is
        // checked.
        String cities = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                java.net.URI.create(base + "master/getBasicCity")).build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body();
        assertEquals(true, cities.contains("\"CITY\":\"JAKARTA\""));
    }

    @Test
    public void shiftsPassTheLegitimacyCheck() throws Exception {
        // Without a user the save is refused with no data.
        JSONObject refused = post("master/saveMasterShift", "{\"SHIFT_NAME\":\"Pagi\"}");
        assertEquals(Commons.NOT_LEGIT, refused.get("sts_code"));
        assertNull(refused.get("data"));
        // The inactive user is refused as well.
        assertEquals(Commons.NOT_LEGIT, post("master/getShiftList", "{}", "lama").get("sts_code"));
        // Neither refused call left a shift row.
        assertNull(value("SELECT 1 FROM MASTER_SHIFT"));

        assertEquals("00", post("master/saveMasterShift", "{\"SHIFT_NAME\":\"Pagi\",\"DIVISION\":\"OPS\",\"CHECK_IN\":\"07:00\",\"CHECK_OUT\":\"15:00\",\"USERNAME\":\"sari\"}", "sari").get("sts_code"));
        String id = (String) first(post("master/getShiftList", "{}", "sari")).get("SHIFT_ID");
        // A partial update: only the name and check-in time are sent with the id.
        assertEquals("00", post("master/updateMasterShift", "{\"SHIFT_ID\":\"" + id + "\",\"SHIFT_NAME\":\"Siang\",\"CHECK_IN\":\"15:00\"}", "sari").get("sts_code"));
        assertEquals("15:00", first(post("master/getShiftList", "{\"SEARCH_BY\":\"SHIFT_NAME\",\"PARAM\":\"Siang\"}", "sari")).get("CHECK_IN"));
        assertEquals("00", post("master/deleteMasterShift", "{\"SHIFT_ID\":\"" + id + "\"}", "sari").get("sts_code"));
        // After deletion the list answers A0001.
        assertEquals("A0001", post("master/getShiftList", "{}", "sari").get("sts_code"));
    }

    @Test
    public void holidaysPassTheLegitimacyCheck() throws Exception {
        // Without a user the holiday save is refused.
        assertEquals(Commons.NOT_LEGIT, post("master/saveHoliday", "{\"HOLIDAY_DATE\":\"25/12/2026\"}").get("sts_code"));
        assertEquals("00", post("master/saveHoliday", "{\"HOLIDAY_DATE\":\"25/12/2026\",\"HOLIDAY_NAME\":\"Natal\"}", "sari").get("sts_code"));
        // The list gives the date under "start" in year-month-day form.
        assertEquals("2026-12-25", first(post("master/getHolidayList", "{}", "sari")).get("start"));
        // HOLIDAY_DATE_TEMP names the row to change and HOLIDAY_DATE its new date, both in
        // dd/MM/yyyy.
        assertEquals("00", post("master/updateHoliday", "{\"HOLIDAY_DATE\":\"26/12/2026\",\"HOLIDAY_DATE_TEMP\":\"25/12/2026\",\"HOLIDAY_NAME\":\"Natal\"}", "sari").get("sts_code"));
        // HOLIDAY_DATE is listed in dd/MM/yyyy form.
        assertEquals("26/12/2026", first(post("master/getHolidayList", "{}", "sari")).get("HOLIDAY_DATE"));
        // Deletion takes the date in year-month-day form, not day/month/year.
        assertEquals("00", post("master/deleteHoliday", "{\"HOLIDAY_DATE\":\"2026-12-26\"}", "sari").get("sts_code"));
        assertEquals("A0001", post("master/getHolidayList", "{}", "sari").get("sts_code"));
    }
}
