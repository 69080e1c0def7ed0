/*
 * Turns the DB2 pooled-connection data source into a plain DataSource: each getConnection call
 * gets a PooledConnection from the superclass, registers the shared closer listener on it and
 * returns its logical Connection. Closing that Connection then closes the pooled connection as
 * well.
 */
package com.ibm.lwi.database.providers;

import com.ibm.db2.jcc.DB2ConnectionPoolDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

/**
 * Declaring DataSource lets code that expects a plain DataSource use this class, with the
 * getConnection methods below.
 */
public class DB2ConnectionPoolDS extends DB2ConnectionPoolDataSource implements DataSource {

    private static final long serialVersionUID = 8031729055266103622L;
    private String PACKAGE = this.getClass().getPackage().getName();
    private String CLASS = this.getClass().getName();
    private Logger logger = Logger.getLogger(PACKAGE );
    // Closes the physical connection once the logical connection handed out over it is closed.
    private final ConnectionEventListener closer = new ConnectionEventListener() {
        public void connectionClosed(ConnectionEvent event) {
            try {
                ((PooledConnection) event.getSource()).close();
            } catch (SQLException e) {
                // connectionClosed cannot throw SQLException, so a failed close is only logged.
                logger.log(Level.WARNING, "Could not close the pooled connection", e);
            }
        }
        // Nothing is closed on an error event.
        public void connectionErrorOccurred(ConnectionEvent event) { }
    };

    public Connection getConnection() throws SQLException {
        logger.entering(CLASS,"getConnection");
        PooledConnection pCon = getPooledConnection();
        // The listener must be registered before the logical connection is handed out, or the
        // close of that handle would go unseen.
        if (pCon!=null) pCon.addConnectionEventListener(closer);
        Connection conn = pCon!=null ? pCon.getConnection() : null;
        logger.exiting(CLASS,"getConnection",conn);
        return conn;
    }

    public Connection getConnection(String user, String password) throws SQLException {
        // The password is masked in the trace record.
        logger.entering(CLASS,"getConnection",new Object[]{user, "*****"});
        PooledConnection pCon = getPooledConnection(user, password);
        if (pCon!=null) pCon.addConnectionEventListener(closer);
        Connection conn = pCon!=null ? pCon.getConnection() : null;
        logger.exiting(CLASS,"getConnection",conn);
        return conn;
    }

}
