/*
 * Wraps the JDBC statements of one call on the connection its Database holds. Every query and
 * update goes through prepare, which binds the PSMap values by index. Row readers go through rows,
 * which turns each row into a map and passes each column value through value to become text or a
 * number. The auto-commit mode is set on each statement from the transaction flag, so a
 * transactional PS needs commit() after its writes.
 */
package model;

import DB.Database;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Runs the statements of one call on its Database. new PS(db) writes at once; new PS(db, true)
 * holds every write until commit(), so a return before commit() leaves nothing committed.
 * Rows are keyed by their column labels. The methods without NoClear empty the PSMap they were
 * given once the statement has run; the NoClear ones leave it as it was.
 */
public class PS {

    private final Database db;
    /**
     * true keeps auto-commit off on every statement, so writes wait for commit().
     */
    private final boolean transaction;
    /**
     * When set, prepare prints each statement before running it.
     */
    private boolean showSQL;

    public PS(Database db) {
        this(db, false);
    }

    public PS(Database db, boolean transaction) {
        this.db = db;
        this.transaction = transaction;
    }

    public void setShowSQL(boolean showSQL) {
        this.showSQL = showSQL;
    }

    private Connection connection() throws SQLException {
        Connection connection = db.getConnection();
        // Auto-commit is flipped only when it disagrees with the mode: with transaction true and
        // auto-commit true, this calls setAutoCommit(false). The change stays on the connection
        // for later statements, including those of other PS objects on the same Database.
        if (connection.getAutoCommit() == transaction) {
            connection.setAutoCommit(!transaction);
        }
        return connection;
    }

    private PreparedStatement prepare(String sql, PSMap pmap) throws SQLException {
        if (showSQL) {
            // The pmap values print in index order, since PSMap is a TreeMap.
            System.out.println("SQL: " + sql + (pmap == null || pmap.isEmpty() ? "" : " " + pmap.values()));
        }
        PreparedStatement statement = connection().prepareStatement(sql);
        if (pmap != null) {
            for (Map.Entry<Integer, Object> bind : pmap.entrySet()) {
                // setObject leaves the SQL type to the driver; an index that was never put stays
                // unbound, and the statement fails when run.
                statement.setObject(bind.getKey(), bind.getValue());
            }
        }
        return statement;
    }

    private static Object value(Object value) throws SQLException {
        if (value instanceof Clob) {
            Clob clob = (Clob) value;
            // A Clob is read whole into a String, starting at position 1 as JDBC counts.
            return clob.getSubString(1, (int) clob.length());
        }
        if (value instanceof BigDecimal && ((BigDecimal) value).scale() < 0) {
            // A negative scale would print in exponent form: 1E+2 (unscaled 1, scale -2) becomes
            // 100 after setScale(0), which needs no rounding.
            return ((BigDecimal) value).setScale(0);
        }
        if (value == null || value instanceof Number || value instanceof String) {
            return value;
        }
        return value.toString();
    }

    private ArrayList<HashMap> rows(String sql, PSMap pmap, int limit) {
        ArrayList<HashMap> rows = new ArrayList<>();
        try (PreparedStatement statement = prepare(sql, pmap); ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            // limit 0 means no limit; the size check comes before rs.next(), so getHashMap's limit
            // of 1 reads a single row.
            while ((limit == 0 || rows.size() < limit) && rs.next()) {
                HashMap row = new HashMap();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // Columns that share a label overwrite each other, and the last one wins.
                    row.put(meta.getColumnLabel(i), value(rs.getObject(i)));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            // Query errors surface as unchecked exceptions, unlike those of processDML.
            throw new RuntimeException(e.getMessage(), e);
        }
        return rows;
    }

    private static void clear(PSMap pmap) {
        if (pmap != null) {
            pmap.clear();
        }
    }

    /** Runs an INSERT, UPDATE, DELETE or block; false when the database refuses it. */
    public boolean processDML(String sql, PSMap pmap) {
        try (PreparedStatement statement = prepare(sql, pmap)) {
            statement.executeUpdate();
            return true;
        } catch (SQLException e) {
            // A refused statement is only printed and reported as false, so the caller must check
            // the result.
            System.out.println("processDML: " + e.getMessage());
            return false;
        } finally {
            // pmap is emptied even after a failure, so a caller reusing it must bind again.
            clear(pmap);
        }
    }

    public boolean processDML(String sql) {
        return processDML(sql, null);
    }

    public void commit() {
        try {
            connection().commit();
        } catch (SQLException e) {
            // A failed commit throws an unchecked exception, so the caller's catch sees it.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void rollback() {
        try {
            connection().rollback();
        } catch (SQLException e) {
            // A failed rollback is only printed.
            e.printStackTrace();
        }
    }

    public ArrayList<HashMap> getArrMapNoClear(String sql, PSMap pmap) {
        return rows(sql, pmap, 0);
    }

    public ArrayList<HashMap> getArrMapNoClear(String sql) {
        return rows(sql, null, 0);
    }

    public ArrayList<HashMap> getArrMap(String sql, PSMap pmap) {
        try {
            return rows(sql, pmap, 0);
        } finally {
            clear(pmap);
        }
    }

    public JSONArray getJSONArrayNoClear(String sql, PSMap pmap) {
        JSONArray array = new JSONArray();
        for (HashMap row : rows(sql, pmap, 0)) {
            array.add(new JSONObject(row));
        }
        return array;
    }

    public JSONArray getJSONArray(String sql, PSMap pmap) {
        try {
            return getJSONArrayNoClear(sql, pmap);
        } finally {
            clear(pmap);
        }
    }

    public JSONArray getJSONArray(String sql) {
        return getJSONArrayNoClear(sql, null);
    }

    /** The first row; an empty map when there is none. */
    public HashMap getHashMap(String sql, PSMap pmap) {
        try {
            ArrayList<HashMap> rows = rows(sql, pmap, 1);
            return rows.isEmpty() ? new HashMap() : rows.get(0);
        } finally {
            clear(pmap);
        }
    }

    public HashMap getHashMap(String sql) {
        return getHashMap(sql, null);
    }

    /** The first column of the first row as text; "" when there is no row or it is null. */
    public String getString(String sql, PSMap pmap) {
        try (PreparedStatement statement = prepare(sql, pmap); ResultSet rs = statement.executeQuery()) {
            // Only the first column of the first row is read; further rows are ignored.
            Object value = rs.next() ? value(rs.getObject(1)) : null;
            return value == null ? "" : value.toString();
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            clear(pmap);
        }
    }

    public String getString(String sql) {
        return getString(sql, null);
    }

    /** True when the query returns a row, or the statement changes one. */
    public boolean checkingSQLNoClear(String sql, PSMap pmap) {
        try (PreparedStatement statement = prepare(sql, pmap)) {
            // execute() is true for a result set, so a SELECT counts as true only when it yields a
            // row.
            if (statement.execute()) {
                try (ResultSet rs = statement.getResultSet()) {
                    return rs.next();
                }
            }
            // For an update, the result is true only when at least one row changed: an UPDATE
            // matching 0 rows gives false.
            return statement.getUpdateCount() > 0;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public boolean checkingSQLNoClear(String sql) {
        return checkingSQLNoClear(sql, null);
    }

    public boolean checkingSQL(String sql, PSMap pmap) {
        try {
            return checkingSQLNoClear(sql, pmap);
        } finally {
            clear(pmap);
        }
    }
}
