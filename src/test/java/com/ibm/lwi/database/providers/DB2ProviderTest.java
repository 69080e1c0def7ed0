package com.ibm.lwi.database.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.db2.jcc.DB2DataSource;
import com.ibm.rcp.database.core.DatabaseProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class DB2ProviderTest {

    private final DatabaseProvider provider = new DB2Provider();

    /**
     * Pairs are read as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Properties props(String... pairs) {
        Properties p = new Properties();
        for (int i = 0; i < pairs.length; i += 2)
            p.setProperty(pairs[i], pairs[i + 1]);
        return p;
    }

    private static int count(Connection conn, String table) throws Exception {
        // COUNT(*) always gives one row, so one next() reaches it.
        try (ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void defaultDataSourceReachesTheNamedDatabase() throws Exception {
        Properties p = props("dbname", "jobone", "dbuser", "app", "dbpassword", "pw", "dbport", "50000");
        try (Connection conn = provider.getDataSource(p).getConnection()) {
            conn.createStatement().execute("CREATE TABLE t (id INT)");
            conn.createStatement().execute("INSERT INTO t VALUES (1)");
        }
        // A second data source from the same properties still sees the row, so the name "jobone"
        // picks the same in-memory database as before.
        DataSource second = provider.getDataSource(p);
        assertEquals("com.ibm.db2.jcc.DB2DataSource", second.getClass().getName());
        try (Connection conn = second.getConnection()) {
            assertEquals(1, count(conn, "t"));
        }
    }

    @Test
    public void connectionPoolDataSourceHandsOutLogicalConnections() throws Exception {
        DataSource ds = provider.getDataSource(props("dsclass", DB2ConnectionPoolDS.class.getName(),
                "dbname", "jobtwo", "dbuser", "app", "dbpassword", "pw"));
        try (Connection conn = ds.getConnection()) {
            conn.createStatement().execute("CREATE TABLE t (id INT)");
        }
        // The table made through the first logical connection is seen here, empty, with the user
        // and password passed directly.
        try (Connection conn = ds.getConnection("app", "pw")) {
            assertEquals(0, count(conn, "t"));
        }
        try (Connection conn = ds.getConnection()) {
            // Exactly one session, the current one, is expected, so the closed connections above
            // must leave no session open.
            assertEquals(1, count(conn, "INFORMATION_SCHEMA.SESSIONS"));
        }
    }

    @Test
    public void lifecycleCallsAnswerTrue() {
        Properties p = props("dbname", "jobthree");
        assertTrue(provider.exists("jobthree", p));
        assertTrue(provider.createDatabase("jobthree", p));
        assertTrue(provider.shutdown("jobthree"));
    }

    @Test
    public void traceMasksThePasswordButTheDataSourceGetsIt() {
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        };
        Logger logger = Logger.getLogger("com.ibm.lwi.database.providers");
        logger.setLevel(Level.FINER);
        logger.addHandler(handler);
        try {
            // JdbcDataSource has a setPassword, so the real password must reach it even though the
            // trace shows it masked.
            JdbcDataSource ds = (JdbcDataSource) provider.getDataSource(props(
                    "dsclass", JdbcDataSource.class.getName(), "dbpassword", "secret"));
            assertEquals("secret", ds.getPassword());
        } finally {
            logger.removeHandler(handler);
            // A null level makes the logger inherit its parent's level again, so later tests do
            // not run at FINER.
            logger.setLevel(null);
        }
        // The first record's first parameter is expected to be the traced properties, with
        // "secret" replaced by the mask.
        Properties traced = (Properties) records.get(0).getParameters()[0];
        assertEquals("*****", traced.getProperty("dbpassword"));
    }

    @Test
    public void badPropertiesFail() {
        RuntimeException x = assertThrows(RuntimeException.class,
                () -> provider.getDataSource(props("dsclass", "no.such.DataSource")));
        assertTrue(x.getMessage().contains("no.such.DataSource"));
        // "50000x" is expected to fail with NumberFormatException, so the port must be parsed as a
        // number.
        assertThrows(NumberFormatException.class,
                () -> provider.getDataSource(props("dbport", "50000x")));
    }

    /** A data source whose first setter that the provider calls fails. */
    public static class FailingSetterDataSource extends DB2DataSource {
        /**
         * Throwing here checks that a setter that fails does not stop the database name from being
         * set afterwards.
         */
        @Override
        public void setServerName(String value) { throw new IllegalStateException("unreachable " + value); }
    }

    @Test
    public void keysWithoutAWorkingSetterAreSkipped() throws Exception {
        // JdbcDataSource lacks setters for the server and database names, so those keys are
        // skipped while user and description still take effect.
        JdbcDataSource ds = (JdbcDataSource) provider.getDataSource(props("dsclass", JdbcDataSource.class.getName(),
                "dbservername", "db.example", "dbname", "skipped", "dbuser", "app", "description", "kept"));
        assertEquals("app", ds.getUser());
        assertEquals("kept", ds.getDescription());
        DataSource failing = provider.getDataSource(props("dsclass", FailingSetterDataSource.class.getName(),
                "dbservername", "db.example", "dbname", "failing"));
        try (Connection conn = failing.getConnection()) {
            assertTrue(conn.getMetaData().getURL().contains("failing"));
        }
    }
}
