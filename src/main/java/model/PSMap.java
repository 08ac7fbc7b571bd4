package model;

import java.util.TreeMap;

/** The bind values of one statement, by their 1-based index. */
public class PSMap extends TreeMap<Integer, Object> {

    public void putVChar(int index, String value) {
        put(index, value);
    }

    /** Binds the value at the index after the last one. */
    public void putVChar(String value) {
        put(isEmpty() ? 1 : lastKey() + 1, value);
    }

    public void putInt(int index, int value) {
        put(index, value);
    }

    public void putDouble(int index, double value) {
        put(index, value);
    }
}
