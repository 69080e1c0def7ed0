/*
 * Stand-in, not the DB2 driver: no DB2 driver or server can be had here, so the data sources in
 * this package hand the database work on to an in-memory H2 database in DB2 mode. The server name
 * and port number are kept but never dialled; like every other setting without an H2 counterpart,
 * they are only kept.
 */
package com.ibm.db2.jcc;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.Wrapper;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.sql.CommonDataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Settings shared by the stand-in data sources. Database name, user, password and login timeout
 * are passed on to the H2 data source held in {@link #h2}; the other setters keep their value only.
 */
public abstract class H2BackedDataSource implements CommonDataSource, Wrapper {

    /** The H2 data source that does the database work. */
    protected final JdbcDataSource h2 = new JdbcDataSource();

    /**
     * Values kept here are never read back: this stub has no getters for them, unlike the DB2
     * driver's data sources.
     */
    private final Map<String, Object> settings = new HashMap<>();

    /** Picks the in-memory H2 database of that name, which outlives its connections. */
    public void setDatabaseName(String databaseName) {
        // In this stub, a name not yet used gives a new, empty database on first connection and,
        // with DB_CLOSE_DELAY=-1, it lasts until the JVM exits; the DB2 driver instead fails to
        // connect to a database that does not exist.
        h2.setURL("jdbc:h2:mem:" + databaseName + ";MODE=DB2;DB_CLOSE_DELAY=-1");
    }

    /** Sets the user that connections log in as. */
    public void setUser(String user) { h2.setUser(user); }

    /** Sets the password that connections log in with. */
    public void setPassword(String password) { h2.setPassword(password); }

    /** {@inheritDoc} */
    public void setLoginTimeout(int seconds) { h2.setLoginTimeout(seconds); }

    /** {@inheritDoc} */
    public int getLoginTimeout() { return h2.getLoginTimeout(); }

    /** {@inheritDoc} */
    public PrintWriter getLogWriter() { return h2.getLogWriter(); }

    /** {@inheritDoc} */
    public void setLogWriter(PrintWriter out) { h2.setLogWriter(out); }

    /** {@inheritDoc} */
    public Logger getParentLogger() { return h2.getParentLogger(); }

    /** {@inheritDoc} */
    public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

    /** {@inheritDoc} */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (!isWrapperFor(iface))
            throw new SQLException("Not a wrapper for " + iface.getName());
        return iface.cast(this);
    }

    // Settings that H2 has no counterpart for: each setter keeps its value only.
    public void setServerName(String value) { settings.put("serverName", value); }
    public void setPortNumber(int value) { settings.put("portNumber", value); }
    public void setCurrentSchema(String value) { settings.put("currentSchema", value); }
    public void setDriverType(int value) { settings.put("driverType", value); }
    public void setDescription(String value) { settings.put("description", value); }
    public void setFullyMaterializeLobData(boolean value) { settings.put("fullyMaterializeLobData", value); }
    public void setFullyMaterializeInputStreams(boolean value) { settings.put("fullyMaterializeInputStreams", value); }
    public void setResultSetHoldability(int value) { settings.put("resultSetHoldability", value); }
    public void setQueryCloseImplicit(int value) { settings.put("queryCloseImplicit", value); }
    public void setKeepDynamic(int value) { settings.put("keepDynamic", value); }
    public void setDateTimeMutation(boolean value) { settings.put("dateTimeMutation", value); }
    public void setCursorSensitivity(int value) { settings.put("cursorSensitivity", value); }
    public void setCliSchema(String value) { settings.put("cliSchema", value); }
    public void setSysSchema(String value) { settings.put("sysSchema", value); }
    public void setCurrentSQLID(String value) { settings.put("currentSQLID", value); }
    public void setCurrentFunctionPath(String value) { settings.put("currentFunctionPath", value); }
    public void setCurrentLockTimeout(int value) { settings.put("currentLockTimeout", value); }
    public void setCurrentMaintainedTableTypesForOptimization(String value) { settings.put("currentMaintainedTableTypesForOptimization", value); }
    public void setCurrentRefreshAge(long value) { settings.put("currentRefreshAge", value); }
    public void setCurrentQueryOptimization(int value) { settings.put("currentQueryOptimization", value); }
    public void setPkList(String value) { settings.put("pkList", value); }
    public void setPlanName(String value) { settings.put("planName", value); }
    public void setAccountingInterval(String value) { settings.put("accountingInterval", value); }
    public void setJdbcCollection(String value) { settings.put("jdbcCollection", value); }
    public void setCurrentPackageSet(String value) { settings.put("currentPackageSet", value); }
    public void setCurrentPackagePath(String value) { settings.put("currentPackagePath", value); }
    public void setSecurityMechanism(short value) { settings.put("securityMechanism", value); }
    public void setKerberosServerPrincipal(String value) { settings.put("kerberosServerPrincipal", value); }
    public void setReadOnly(boolean value) { settings.put("readOnly", value); }
    public void setRetrieveMessagesFromServerOnGetMessage(boolean value) { settings.put("retrieveMessagesFromServerOnGetMessage", value); }
    public void setDeferPrepares(boolean value) { settings.put("deferPrepares", value); }
    public void setClientUser(String value) { settings.put("clientUser", value); }
    public void setClientWorkstation(String value) { settings.put("clientWorkstation", value); }
    public void setClientApplicationInformation(String value) { settings.put("clientApplicationInformation", value); }
    public void setClientAccountingInformation(String value) { settings.put("clientAccountingInformation", value); }
    public void setClientProgramId(String value) { settings.put("clientProgramId", value); }
    public void setTraceLevel(int value) { settings.put("traceLevel", value); }
    public void setTraceFile(String value) { settings.put("traceFile", value); }
    public void setTraceDirectory(String value) { settings.put("traceDirectory", value); }
    public void setTraceFileAppend(boolean value) { settings.put("traceFileAppend", value); }
    public void setUseTransactionRedirect(boolean value) { settings.put("useTransactionRedirect", value); }
    public void setClientRerouteServerListJNDIName(String value) { settings.put("clientRerouteServerListJNDIName", value); }
    public void setsupportsAsynchronousXARollback(int value) { settings.put("supportsAsynchronousXARollback", value); }
    public void setClientProgramName(String value) { settings.put("clientProgramName", value); }
    public void setUseTargetColumnEncoding(boolean value) { settings.put("useTargetColumnEncoding", value); }
    public void setUseCachedCursor(boolean value) { settings.put("useCachedCursor", value); }
    public void setSendDataAsIs(boolean value) { settings.put("sendDataAsIs", value); }
    public void setEnableSysplexWLB(boolean value) { settings.put("enableSysplexWLB", value); }
    public void setEnableConnectionConcentrator(boolean value) { settings.put("enableConnectionConcentrator", value); }
    public void setMaxTransportObjects(int value) { settings.put("maxTransportObjects", value); }
    public void setTotalTransportObjects(int value) { settings.put("totalTransportObjects", value); }
    public void setMaxRetriesForClientReroute(int value) { settings.put("maxRetriesForClientReroute", value); }
    public void setRetryIntervalForClientReroute(int value) { settings.put("retryIntervalForClientReroute", value); }
}
