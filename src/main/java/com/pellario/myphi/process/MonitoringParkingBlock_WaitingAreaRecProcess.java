/*
 * Answers, for one yard zone, which receiving trucks wait in the parking area, and logs each
 * look-up. Each public method fixes a zone and the receiving arguments and calls waitingArea,
 * which the delivery class also calls with its own job type and pending column. waitingArea reads
 * ADDR and USERNAME from the JSON body, runs the query on a fresh connection inside a held
 * transaction, inserts one ET_LOG row, commits it, and closes the connection in its finally block
 * before returning the reply text.
 */
package com.pellario.myphi.process;

import DB.Database;

import com.pellario.myphi.Commons;

import controller.Main;

import model.PS;
import model.PSMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The receiving trucks (JOB_TYPE 'KE') waiting in the parking area for one yard zone: parked, not
 * yet in the buffer or a block, their container's stack in the zone. The same steps as
 * MonitoringProcess.ParkingArea_Data, one method a zone.
 */
public class MonitoringParkingBlock_WaitingAreaRecProcess {

    /**
     * Zone 1A: rows need TRIM(JOB_TYPE) = 'KE' and a null STACK_ON_YARD, and the log row's PROGRAM
     * reads "Monitoring - Waiting Area Receiving 1A".
     */
    public static String WaitingArea_Rec_1A(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1A");
    }

    public static String WaitingArea_Rec_1B(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1B");
    }

    public static String WaitingArea_Rec_1C(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1C");
    }

    public static String WaitingArea_Rec_1Z(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1Z");
    }

    /**
     * D1 and 1D below are different codes, because the trimmed STACK must equal the whole text.
     */
    public static String WaitingArea_Rec_D1(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "D1");
    }

    public static String WaitingArea_Rec_E1(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "E1");
    }

    public static String WaitingArea_Rec_1D(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1D");
    }

    public static String WaitingArea_Rec_1E(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1E");
    }

    public static String WaitingArea_Rec_1F(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1F");
    }

    public static String WaitingArea_Rec_1G(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "1G");
    }

    public static String WaitingArea_Rec_2A(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "2A");
    }

    public static String WaitingArea_Rec_2B(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "2B");
    }

    public static String WaitingArea_Rec_2C(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "2C");
    }

    public static String WaitingArea_Rec_2D(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "2D");
    }

    public static String WaitingArea_Rec_2Z(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "2Z");
    }

    public static String WaitingArea_Rec_3A(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "3A");
    }

    public static String WaitingArea_Rec_3B(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "3B");
    }

    public static String WaitingArea_Rec_3C(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "3C");
    }

    public static String WaitingArea_Rec_3D(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "3D");
    }

    public static String WaitingArea_Rec_3Z(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "3Z");
    }

    public static String WaitingArea_Rec_4A(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "4A");
    }

    public static String WaitingArea_Rec_4B(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "4B");
    }

    public static String WaitingArea_Rec_4C(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "4C");
    }

    public static String WaitingArea_Rec_4D(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "4D");
    }

    public static String WaitingArea_Rec_5A(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5A");
    }

    public static String WaitingArea_Rec_5B(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5B");
    }

    public static String WaitingArea_Rec_5C(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5C");
    }

    public static String WaitingArea_Rec_5D(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5D");
    }

    public static String WaitingArea_Rec_5E(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5E");
    }

    public static String WaitingArea_Rec_5F(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5F");
    }

    public static String WaitingArea_Rec_5G(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "5G");
    }

    public static String WaitingArea_Rec_6A(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "6A");
    }

    public static String WaitingArea_Rec_6B(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "6B");
    }

    public static String WaitingArea_Rec_6C(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "6C");
    }

    public static String WaitingArea_Rec_6D(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "6D");
    }

    /**
     * This is the last zone of the list; the receiving and delivery classes carry the same zone
     * codes, each with its own method.
     */
    public static String WaitingArea_Rec_6Z(String content) {
        return waitingArea(content, "KE", "STACK_ON_YARD", "Receiving", "6Z");
    }

    /**
     * The trucks of one job type waiting for the zone; pending names the column that stays empty
     * until the container is stacked, and kind the word the log row uses.
     */
    static String waitingArea(String content, String jobType, String pending, String kind, String zone) {
        // obj gathers the reply: data holds the rows, and sts_code and sts_message hold the
        // outcome.
        JSONObject obj = new JSONObject();
        Database db = null;
        String cd = "00";
        String SQL = "";

        // The connection is opened before the try; when none can be made, the Database is still
        // returned empty, and the first query throws into the catch below.
        db = Main.createAndConnectDB();
        // true turns auto-commit off, so the log insert stays pending until the commit further
        // down.
        PS ps = new PS(db, true);
        // Prints each statement with its bound values to standard output.
        ps.setShowSQL(true);

        try {
            PSMap pmap = new PSMap();

            JSONParser parse = new JSONParser();
            // Malformed text throws a parse exception and a JSON array throws a
            // ClassCastException; both land in the catch before any data is put.
            JSONObject JsonObj = (JSONObject) parse.parse(content);
            // Missing keys become "" and are logged that way.
            String addr = Main.trim(JsonObj.get("ADDR"));
            String username = Main.trim(JsonObj.get("USERNAME"));

            // idle_waiting: the minutes within the hour since IN_PARK_TS, as in ParkingArea_Data
            SQL = "SELECT EXTRACT(MINUTE FROM (CAST(SYSDATE AS TIMESTAMP) - CAST(cb.IN_PARK_TS AS TIMESTAMP))) idle_waiting,\n"
                    + "    DECODE(TRIM(cig.JOB_TYPE), 'KE', 'Receiving', 'Delivery') ACTIVITY,\n"
                    + "    DECODE (TRIM(cig.OI),'D','Domestik','International') OI,\n"
                    + "    cig.CONTAINER_NO, cig.TRUCK_ID, cig.GATE_IN_TIME, cig.GATE_NO,\n"
                    + "    cig.CTR_SIZE, cig.CTR_TYPE, cig.CTR_STATUS,\n"
                    + "    cig.SERVICE_CD, cig.ORDER_NO,\n"
                    + "    il.STACK, il.X, il.Y, il.Z,\n"
                    + "    cig.STACK_ON_TRK, cig.STACK_ON_YARD,\n"
                    + "    cb.IN_PARK_TS, cb.ALLOW_TS, cb.OUT_PARK_TS, cb.IN_BUFFER_TS, cb.ENTRY_BLOCK_TS, cb.OUT_BUFFER_TS,\n"
                    + "    'waiting_area' LOCATION \n"
                    + "FROM CTPRE_IN_GATE cig \n"
                    + "JOIN CTPRE_BUFFER cb ON cb.CONTAINER_KEY = cig.CONTAINER_KEY \n"
                    + "JOIN ITEM_LOCATION il ON cig.CONTAINER_KEY = il.ITEM_KEY AND il.STK_PCH = 'C' AND il.STK_CLASS IN ('Y', 'T')\n"
                    + "WHERE cig.HIST_FLG != 'Y'\n"
                    + "    AND cb.IN_PARK_TS IS NOT NULL \n"
                    + "    AND cb.IN_BUFFER_TS IS NULL \n"
                    + "    AND cb.ENTRY_BLOCK_TS IS NULL \n"
                    + "    AND cb.OUT_BUFFER_TS IS NULL \n"
                    + "    AND TRIM(cig.JOB_TYPE) = ? AND cig." + pending + " IS NULL\n"
                    + "    AND TRIM(il.STACK) = ?\n"
                    + "ORDER BY cig.GATE_IN_TIME";
            // pending is spliced into the SQL text because a column name cannot be bound, and the
            // callers pass only STACK_ON_YARD or STACK_ON_TRK. jobType fills the first ?, and zone
            // fills the second.
            pmap.putVChar(1, jobType);
            pmap.putVChar(2, zone);
            // Each row becomes one JSON object keyed by column label, earliest gate-in first, and
            // getJSONArray also empties pmap. idle_waiting keeps just the minute field, so a truck
            // parked 1 h 25 min gives 25, not 85.
            obj.put("data", ps.getJSONArray(SQL, pmap));
            obj.put("sts_code", cd);
            obj.put("sts_message", "Suceess Add Data!");

            SQL = "INSERT INTO ET_LOG (USER_ID,PROGRAM,IP_ADDR)VALUES (?,?,?) ";
            pmap = new PSMap();
            pmap.putVChar(1, username);
            pmap.putVChar(2, "Monitoring - Waiting Area " + kind + " " + zone);
            pmap.putVChar(3, addr);
            // processDML reports a refused insert as false rather than as an exception; the reply
            // then keeps its rows but swaps in A0001.
            if (!ps.processDML(SQL, pmap)) {
                obj.put("sts_code", "A0001");
                obj.put("sts_message", "Error when insert [Monitoring Waiting Area]");
                // Returning here skips the commit, so the held insert is not committed; the
                // finally block still closes the connection and answers the same text.
                return obj.toJSONString();
            } else {
                // A failing commit throws a RuntimeException, which the catch turns into E9999
                // while the rows already put stay in the reply.
                ps.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj.put("sts_code", "E9999");
            // The message comes from ERROR_MESSAGES on the same connection. With no connection
            // this lookup throws too: sts_code is already E9999, the put is skipped, and
            // sts_message keeps what it held, which is nothing if the query failed first.
            obj.put("sts_message", Commons.getErrorMessage(ps, "E9999"));
        } finally {
            // Each call owns its connection, so it is closed here whether the work succeeded or
            // not.
            if (db != null) {
                db.close();
            }
            // A return in finally replaces the try's return and any exception thrown from the
            // catch, so the caller gets JSON text in those cases instead of an exception.
            return obj.toJSONString();
        }
    }
}
