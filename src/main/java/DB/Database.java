package DB;

import java.sql.Connection;
import java.sql.SQLException;

/** One connection to the database, opened by controller.Main.createAndConnectDB(). */
public class Database {

    private final Connection connection;

    public Database(Connection connection) {
        this.connection = connection;
    }

    /** The connection; fails when it could not be opened. */
    public Connection getConnection() throws SQLException {
        if (connection == null) {
            throw new SQLException("No database connection");
        }
        return connection;
    }

    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
