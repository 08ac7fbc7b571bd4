package com.pellario.myphi;

import static org.junit.Assert.assertEquals;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Test;

/**
 * The creates compute hours and minutes by subtracting dates, cut dates with TRUNC(date, 'fmt') or
 * sum a text column, none of which the stand-in can run: each empties the period, as its first step
 * does, and then answers A0001.
 */
public class AkhlakAwardResourceTest extends ServiceTestBase {

    static final String[][] GROUPS = {{"artg", "AKHLAK_AWARD_ARTG"}, {"rtg", "AKHLAK_AWARD_RTG"}, {"rs", "AKHLAK_AWARD_RS_SL"},
        {"ht", "AKHLAK_AWARD_HT"}, {"cc", "AKHLAK_AWARD_CC"}, {"non_operator", "AKHLAK_AWARD_NON_OPERATOR"}};

    @Test
    public void eachGroupListsItsPeriodsAndCreateReplacesAPeriod() throws Exception {
        for (String[] group : GROUPS) {
            sql("INSERT INTO " + group[1] + " (PERIODE, CHE_OPER, FULL_NAME) VALUES ('202610', 'OP1', 'Oktober')",
                    "INSERT INTO " + group[1] + " (PERIODE, CHE_OPER, FULL_NAME) VALUES ('202611', 'OP1', 'November')",
                    "INSERT INTO " + group[1] + " (PERIODE, CHE_OPER, FULL_NAME) VALUES ('202612', 'OP1', 'Desember')");
            String route = "reportAkhlakAward/Akhlak_award_" + group[0];
            JSONArray rows = (JSONArray) post(route, "{\"TGL1\":\"10/2026\",\"TGL2\":\"11/2026\",\"USERNAME\":\"hr\"}").get("data");
            assertEquals(group[0], 2, rows.size());
            assertEquals(group[0], "Oktober", ((JSONObject) rows.get(0)).get("FULL_NAME"));
            assertEquals(group[0], "E9999", post(route, "{\"TGL1\":\"2026-10\",\"TGL2\":\"2026-11\"}").get("sts_code"));

            assertEquals(group[0], "A0001", post(route + "_create", "{\"TGL1\":\"11/2026\",\"TGL2\":\"11/2026\",\"USERNAME\":\"hr\"}").get("sts_code"));
            rows = (JSONArray) post(route, "{\"TGL1\":\"10/2026\",\"TGL2\":\"12/2026\"}").get("data");
            assertEquals(group[0], 2, rows.size());
            assertEquals(group[0], "Desember", ((JSONObject) rows.get(1)).get("FULL_NAME"));
        }
    }
}
