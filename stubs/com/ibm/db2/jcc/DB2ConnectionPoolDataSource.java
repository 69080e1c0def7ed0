/*
 * Stand-in, not the DB2 driver: hands out H2's pooled connections to an in-memory H2 database in
 * DB2 mode (see H2BackedDataSource). The server name and port are kept but never dialled.
 */
package com.ibm.db2.jcc;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/** A pooled-connection data source for the H2 database picked by its database name. */
public class DB2ConnectionPoolDataSource extends H2BackedDataSource implements ConnectionPoolDataSource {

    /** {@inheritDoc} */
    public PooledConnection getPooledConnection() throws SQLException {
        return h2.getPooledConnection();
    }

    /** {@inheritDoc} */
    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        return h2.getPooledConnection(user, password);
    }
}
