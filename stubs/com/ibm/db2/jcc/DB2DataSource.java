/*
 * Stand-in, not the DB2 driver: a DataSource whose connections come from an in-memory H2 database
 * in DB2 mode (see H2BackedDataSource). The server name and port are kept but never dialled.
 */
package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/** A data source that connects to the H2 database picked by its database name. */
public class DB2DataSource extends H2BackedDataSource implements DataSource {

    /** {@inheritDoc} */
    public Connection getConnection() throws SQLException {
        return h2.getConnection();
    }

    /** {@inheritDoc} */
    public Connection getConnection(String user, String password) throws SQLException {
        return h2.getConnection(user, password);
    }
}
