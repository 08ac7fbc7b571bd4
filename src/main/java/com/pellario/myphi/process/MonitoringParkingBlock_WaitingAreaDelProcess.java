/*
 * Serves the delivery side of the waiting-area monitor. Each public method fixes one zone code and
 * hands the request body to MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea with job type
 * SP2, pending column STACK_ON_TRK and log word Delivery. That shared routine opens its own
 * connection, runs the parking query, writes and commits one ET_LOG row and returns the JSON
 * reply, so these methods keep no state and can be called in any order. They differ from the
 * receiving methods only in those three fixed arguments.
 */
package com.pellario.myphi.process;

/**
 * The delivery trucks (JOB_TYPE 'SP2') waiting in the parking area for one yard zone: parked, not
 * yet in the buffer or a block, their container's stack in the zone. The same steps as
 * MonitoringProcess.ParkingArea_Data, one method a zone, through the routine of the Rec class.
 */
public class MonitoringParkingBlock_WaitingAreaDelProcess {

    /**
     * Zone 1A: rows need TRIM(JOB_TYPE) = 'SP2' and a null STACK_ON_TRK, whatever STACK_ON_YARD
     * holds, and the log row's PROGRAM reads "Monitoring - Waiting Area Delivery 1A".
     */
    public static String WaitingArea_Del_1A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1A");
    }

    public static String WaitingArea_Del_1B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1B");
    }

    /**
     * content is the JSON body; its ADDR and USERNAME go only into the log row, and a missing key
     * is logged as an empty string rather than refused.
     */
    public static String WaitingArea_Del_1C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1C");
    }

    /**
     * The zone code is bound as text and compared with the trimmed STACK of the container's
     * location row, so a stored '1Z  ' with trailing spaces matches here.
     */
    public static String WaitingArea_Del_1Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1Z");
    }

    /**
     * D1 is a separate code from 1D below, because the comparison is on the whole trimmed text.
     */
    public static String WaitingArea_Del_D1(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "D1");
    }

    public static String WaitingArea_Del_E1(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "E1");
    }

    public static String WaitingArea_Del_1D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1D");
    }

    public static String WaitingArea_Del_1E(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1E");
    }

    public static String WaitingArea_Del_1F(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1F");
    }

    /**
     * Every method's suffix equals the zone it passes, so the filter and the logged PROGRAM text
     * always name the same zone.
     */
    public static String WaitingArea_Del_1G(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "1G");
    }

    public static String WaitingArea_Del_2A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "2A");
    }

    /**
     * The query keeps only SP2 jobs, and DECODE maps anything but KE to Delivery, so the ACTIVITY
     * column of every returned row reads Delivery.
     */
    public static String WaitingArea_Del_2B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "2B");
    }

    public static String WaitingArea_Del_2C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "2C");
    }

    public static String WaitingArea_Del_2D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "2D");
    }

    public static String WaitingArea_Del_2Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "2Z");
    }

    /**
     * A body that is not JSON, or is JSON but not an object, makes the shared routine answer
     * sts_code E9999 with no data key.
     */
    public static String WaitingArea_Del_3A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "3A");
    }

    public static String WaitingArea_Del_3B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "3B");
    }

    public static String WaitingArea_Del_3C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "3C");
    }

    public static String WaitingArea_Del_3D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "3D");
    }

    public static String WaitingArea_Del_3Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "3Z");
    }

    /**
     * With no matching trucks the reply still carries sts_code 00 and an empty data array, and one
     * look-up is logged.
     */
    public static String WaitingArea_Del_4A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "4A");
    }

    public static String WaitingArea_Del_4B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "4B");
    }

    public static String WaitingArea_Del_4C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "4C");
    }

    public static String WaitingArea_Del_4D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "4D");
    }

    public static String WaitingArea_Del_5A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5A");
    }

    public static String WaitingArea_Del_5B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5B");
    }

    /**
     * Rows come back earliest gate-in first; idle_waiting counts only the minute field of the
     * parked time, so a truck parked 2 h 10 min shows 10.
     */
    public static String WaitingArea_Del_5C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5C");
    }

    public static String WaitingArea_Del_5D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5D");
    }

    public static String WaitingArea_Del_5E(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5E");
    }

    public static String WaitingArea_Del_5F(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5F");
    }

    public static String WaitingArea_Del_5G(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "5G");
    }

    /**
     * When the log insert is refused, the reply keeps its data but carries sts_code A0001, and no
     * log row is committed.
     */
    public static String WaitingArea_Del_6A(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "6A");
    }

    public static String WaitingArea_Del_6B(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "6B");
    }

    public static String WaitingArea_Del_6C(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "6C");
    }

    public static String WaitingArea_Del_6D(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "6D");
    }

    /**
     * A zone code without a method of this form is not looked up by this class; adding one needs
     * the code in both the method name and the call.
     */
    public static String WaitingArea_Del_6Z(String content) {
        return MonitoringParkingBlock_WaitingAreaRecProcess.waitingArea(content, "SP2", "STACK_ON_TRK", "Delivery", "6Z");
    }
}
