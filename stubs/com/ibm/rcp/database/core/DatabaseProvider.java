/*
 * Stand-in for the host's interface: the program that loads database providers hands in the real
 * one. It holds the four calls that a host makes on a provider.
 */
package com.ibm.rcp.database.core;

import java.util.Properties;

import javax.sql.DataSource;

/** A database provider as the host that loads it sees it. */
public interface DatabaseProvider {

    /** Returns a data source configured from the given properties. */
    DataSource getDataSource(Properties props);

    /** Creates the database at url; returns whether it succeeded. */
    boolean createDatabase(String url, Properties properties);

    /** Shuts down the database at url; returns whether it succeeded. */
    boolean shutdown(String url);

    /** Returns whether the database at url exists. */
    boolean exists(String url, Properties props);
}
