/*
 * Example host: plays the part of the program that loads database providers, and no more. It reads
 * the properties file named first on the command line, runs the host's lifecycle calls on
 * DB2Provider and runs each SQL statement given after the file on a connection from it.
 */
package com.ibm.lwi.database.providers;

import com.ibm.rcp.database.core.DatabaseProvider;

import java.io.FileReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/** Starts DB2Provider as a host would. */
public class ProviderExample {

    /** Usage: ProviderExample file.properties [sql ...] */
    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        // args[0] must name the properties file; with no arguments this throws before anything is
        // loaded.
        try (Reader in = new FileReader(args[0])) {
            props.load(in);
        }
        String url = props.getProperty("dbname");
        DatabaseProvider provider = new DB2Provider();
        if (!provider.exists(url, props))
            provider.createDatabase(url, props);
        try (Connection conn = provider.getDataSource(props).getConnection();
             Statement stmt = conn.createStatement()) {
            // Starts at 1 because args[0] is the properties file.
            for (int i = 1; i < args.length; i++) {
                System.out.println("> " + args[i]);
                // Only the first result of each statement is shown.
                if (!stmt.execute(args[i])) {
                    System.out.println(stmt.getUpdateCount() + " row(s) updated");
                    continue;
                }
                try (ResultSet rs = stmt.getResultSet()) {
                    int columns = rs.getMetaData().getColumnCount();
                    while (rs.next()) {
                        StringBuilder row = new StringBuilder();
                        for (int c = 1; c <= columns; c++)
                            row.append(c > 1 ? " | " : "").append(rs.getString(c));
                        System.out.println(row);
                    }
                }
            }
        }
        // Runs only after the connection is closed, and not at all if a statement throws.
        provider.shutdown(url);
    }
}
