/*
 * Builds a configured DB2 DataSource from a Properties map for a DatabaseProvider caller.
 * getDataSource picks the class from dsclass and instantiates it by reflection through
 * getClassInstance. It then walks a fixed list of keys and, for each key present, parses the
 * string value to the setter's parameter type and calls that setter reflectively through Util.
 * createDatabase, shutdown and exists do no work and return true. Trace logging masks dbpassword.
 */
package com.ibm.lwi.database.providers;

import com.ibm.lwi.database.datasources.proxy.Util;
import com.ibm.rcp.database.core.DatabaseProvider;

import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Of the methods here, only getDataSource and its helper getClassInstance act; createDatabase,
 * shutdown and exists return true whatever they are given.
 */
public class DB2Provider implements DatabaseProvider {

    /**
     * Used when props has no dsclass; it is loaded by name, so the driver class is resolved only
     * when getDataSource runs.
     */
    private final static String DEFAULT_DATASOURCE_CLASS = "com.ibm.db2.jcc.DB2DataSource";

    private String PACKAGE = this.getClass().getPackage().getName();
    private String CLASS = this.getClass().getName();
    /**
     * Trace records go to a logger named after the package, while CLASS names the source class in
     * the entering, exiting and throwing records.
     */
    private Logger logger = Logger.getLogger( PACKAGE);  
    
    public DB2Provider() {
    }
    
    /**
     * Returns a datasource configured with the properties supplied in props param. The optional
     * "dsclass" property names the datasource class to use (DB2DataSource by default); the other
     * properties are applied through the matching setters when present.
     */
    public DataSource getDataSource(Properties props) {
        // log a copy with the password masked
        Properties logProps = props;
        // Only a copy is masked, because writing the mask into props itself would pass "*****" to
        // setPassword below instead of the real password.
        if (props != null && props.getProperty("dbpassword") != null) {
            logProps = new Properties();
            logProps.putAll(props);
            logProps.setProperty("dbpassword", "*****");
        }
        // entering logs at FINER, so the properties are written only when that level is enabled
        // for this logger.
        logger.entering(CLASS,"getDataSource", logProps);
    	DataSource ds=null;
    	// props must be non-null from here on, since it is dereferenced directly.
    	String dsClass = props.getProperty("dsclass",DEFAULT_DATASOURCE_CLASS);
    	
	    // A class that cannot be loaded or instantiated fails inside getClassInstance with a
	    // RuntimeException, and one that loads but does not implement DataSource fails here with a
	    // ClassCastException. DB2ConnectionPoolDS qualifies, since it implements DataSource.
	    ds=(DataSource)getClassInstance(dsClass); 
		String serverName = props.getProperty("dbservername");
    	// Each property below is applied only when its key is present, so an absent key leaves the
    	// instance's own default. String values go through Util.invokeStringMethod, and the rest
    	// through Util.invokeMethod with the primitive parameter type named in the Class array.
    	if (serverName!=null)
    		Util.invokeStringMethod(ds,"setServerName", serverName);		
		
		// dbport is parsed with new Integer, so "50000" becomes setPortNumber(50000). A
		// non-numeric value such as "db2port" throws NumberFormatException out of this method; the
		// setters already applied stay on an instance that is never returned.
		String portNum = props.getProperty("dbport");
        if (portNum!=null)
	    	Util.invokeMethod(ds,"setPortNumber", new Class[]{int.class}, new Object[]{new Integer(portNum)});				
		
		String databaseName = props.getProperty("dbname");
        if (databaseName!=null)	  
    		Util.invokeStringMethod(ds,"setDatabaseName", databaseName);  
    	
		String currentSchema = props.getProperty("dbschema");
        if (currentSchema!=null)	  
    		Util.invokeStringMethod(ds,"setCurrentSchema", currentSchema);  
    	
		String username = props.getProperty("dbuser");
        if (username!=null)	  
	    	Util.invokeStringMethod(ds,"setUser", username);	
		
		// Like the port, the driver type must be a decimal integer string, for example "4".
		String driverType = props.getProperty("dbdrivertype");
        if (driverType!=null)	  
	    	Util.invokeMethod(ds, "setDriverType", new Class[]{int.class}, new Object[]{new Integer(driverType)});		
		
		String password = props.getProperty("dbpassword");
        if (password!=null)	  
	    	Util.invokeStringMethod(ds,"setPassword", password);	
        
		//  Common
		String loginTimeout = props.getProperty("loginTimeout");
        if (loginTimeout!=null)	  
    		Util.invokeMethod(ds, "setLoginTimeout", new Class[]{int.class}, new Object[]{new Integer(loginTimeout)});		
		
		String description = props.getProperty("description");
        if (description!=null)	  
	    	Util.invokeStringMethod(ds,"setDescription", description);	

		// Specific to DataSource
		String fullyMaterializeLobData = props.getProperty("fullyMaterializeLobData");
        if (fullyMaterializeLobData!=null)	  
    		Util.invokeMethod(ds, "setFullyMaterializeLobData", new Class[]{boolean.class}, new Object[]{new Boolean(fullyMaterializeLobData)});		
		
		String fullyMaterializeInputStreams = props.getProperty("fullyMaterializeInputStreams");
        if (fullyMaterializeInputStreams!=null)	  
    		Util.invokeMethod(ds, "setFullyMaterializeInputStreams", new Class[]{boolean.class}, new Object[]{new Boolean(fullyMaterializeInputStreams)});		
		
		String resultSetHoldability = props.getProperty("resultSetHoldability");
        if (resultSetHoldability!=null)	  
    		Util.invokeMethod(ds, "setResultSetHoldability", new Class[]{int.class}, new Object[]{new Integer(resultSetHoldability)});		
		
		String queryCloseImplicit = props.getProperty("queryCloseImplicit");
        if (queryCloseImplicit!=null)	  
    		Util.invokeMethod(ds, "setQueryCloseImplicit", new Class[]{int.class}, new Object[]{new Integer(queryCloseImplicit)});		
		
		String keepDynamic = props.getProperty("keepDynamic");
        if (keepDynamic!=null)	  
    		Util.invokeMethod(ds, "setKeepDynamic", new Class[]{int.class}, new Object[]{new Integer(keepDynamic)});		
		
		String dateTimeMutation = props.getProperty("dateTimeMutation");
        if (dateTimeMutation!=null)	  
    		Util.invokeMethod(ds, "setDateTimeMutation", new Class[]{boolean.class}, new Object[]{new Boolean(dateTimeMutation)});		
		
		String cursorSensitivity = props.getProperty("cursorSensitivity");
        if (cursorSensitivity!=null)	  
    		Util.invokeMethod(ds, "setCursorSensitivity", new Class[]{int.class}, new Object[]{new Integer(cursorSensitivity)});		
		
		String cliSchema = props.getProperty("cliSchema");
        if (cliSchema!=null)	  
    		Util.invokeStringMethod(ds,"setCliSchema", cliSchema);		
		
		String sysSchema = props.getProperty("sysSchema");
        if (sysSchema!=null)	  
    		Util.invokeStringMethod(ds,"setSysSchema", sysSchema);		
		
		String currentSQLID = props.getProperty("currentSQLID");
        if (currentSQLID!=null)	  
    		Util.invokeStringMethod(ds,"setCurrentSQLID", currentSQLID);		
		
		String currentFunctionPath = props.getProperty("currentFunctionPath");
        if (currentFunctionPath!=null)	  
    		Util.invokeStringMethod(ds,"setCurrentFunctionPath", currentFunctionPath);		
		
		String currentLockTimeout = props.getProperty("currentLockTimeout");
        if (currentLockTimeout!=null)	  
    		Util.invokeMethod(ds, "setCurrentLockTimeout", new Class[]{int.class}, new Object[]{new Integer(currentLockTimeout)});		
		
		String currentMaintainedTableTypesForOptimization = props.getProperty("currentMaintainedTableTypesForOptimization");
        if (currentMaintainedTableTypesForOptimization!=null)	  
    		Util.invokeStringMethod(ds,"setCurrentMaintainedTableTypesForOptimization", currentMaintainedTableTypesForOptimization);		
		
		// This is the only long-valued key, so a value beyond the int range, such as
		// "99999999999999", still parses here.
		String currentRefreshAge = props.getProperty("currentRefreshAge");
        if (currentRefreshAge!=null)	  
    		Util.invokeMethod(ds, "setCurrentRefreshAge", new Class[]{long.class}, new Object[]{new Long(currentRefreshAge)});		
		
		String currentQueryOptimization = props.getProperty("currentQueryOptimization");
        if (currentQueryOptimization!=null)	  
    		Util.invokeMethod(ds, "setCurrentQueryOptimization", new Class[]{int.class}, new Object[]{new Integer(currentQueryOptimization)});		
		
		String pkList = props.getProperty("pkList");
        if (pkList!=null)	  
    		Util.invokeStringMethod(ds,"setPkList", pkList);		
		
		String planName = props.getProperty("planName");
        if (planName!=null)	  
    		Util.invokeStringMethod(ds,"setPlanName", planName);		
		
		String accountingInterval = props.getProperty("accountingInterval");
        if (accountingInterval!=null)	  
    		Util.invokeStringMethod(ds,"setAccountingInterval", accountingInterval);		
		
		String jdbcCollection = props.getProperty("jdbcCollection");
        if (jdbcCollection!=null)	  
    		Util.invokeStringMethod(ds,"setJdbcCollection", jdbcCollection);		
		
		String currentPackageSet = props.getProperty("currentPackageSet");
        if (currentPackageSet!=null)	  
    		Util.invokeStringMethod(ds,"setCurrentPackageSet", currentPackageSet);		
		
		String currentPackagePath = props.getProperty("currentPackagePath");
        if (currentPackagePath!=null)	  
    		Util.invokeStringMethod(ds,"setCurrentPackagePath", currentPackagePath);		
		
		// Parsed as a short, so it must lie within -32768 to 32767; for example, "70000" throws
		// NumberFormatException.
		String securityMechanism = props.getProperty("securityMechanism");
        if (securityMechanism!=null)	  
    		Util.invokeMethod(ds, "setSecurityMechanism", new Class[]{short.class}, new Object[]{new Short(securityMechanism)});		
		
		String kerberosServerPrincipal = props.getProperty("kerberosServerPrincipal");
        if (kerberosServerPrincipal!=null)	  
    		Util.invokeStringMethod(ds,"setKerberosServerPrincipal", kerberosServerPrincipal);		
		
		String readOnly = props.getProperty("readOnly");
        if (readOnly!=null)	  
    		Util.invokeMethod(ds, "setReadOnly", new Class[]{boolean.class}, new Object[]{new Boolean(readOnly)});		
		
		String retrieveMessagesFromServerOnGetMessage = props.getProperty("retrieveMessagesFromServerOnGetMessage");
        if (retrieveMessagesFromServerOnGetMessage!=null)	  
    		Util.invokeMethod(ds, "setRetrieveMessagesFromServerOnGetMessage", new Class[]{boolean.class}, new Object[]{new Boolean(retrieveMessagesFromServerOnGetMessage)});		
		
		String deferPrepares = props.getProperty("deferPrepares");
        if (deferPrepares!=null)	  
    		Util.invokeMethod(ds, "setDeferPrepares", new Class[]{boolean.class}, new Object[]{new Boolean(deferPrepares)});		
		
		String clientUser = props.getProperty("clientUser");
        if (clientUser!=null)	  
    		Util.invokeStringMethod(ds,"setClientUser", clientUser);		
		
		String clientWorkstation = props.getProperty("clientWorkstation");
        if (clientWorkstation!=null)	  
    		Util.invokeStringMethod(ds,"setClientWorkstation", clientWorkstation);		
		
		String clientApplicationInformation = props.getProperty("clientApplicationInformation");
        if (clientApplicationInformation!=null)	  
    		Util.invokeStringMethod(ds,"setClientApplicationInformation", clientApplicationInformation);		
		
		String clientAccountingInformation = props.getProperty("clientAccountingInformation");
        if (clientAccountingInformation!=null)	  
    		Util.invokeStringMethod(ds,"setClientAccountingInformation", clientAccountingInformation);		
		
		String clientProgramId = props.getProperty("clientProgramId");
        if (clientProgramId!=null)	  
    		Util.invokeStringMethod(ds,"setClientProgramId", clientProgramId);		
		
		String traceLevel = props.getProperty("traceLevel");
        if (traceLevel!=null)	  
    		Util.invokeMethod(ds, "setTraceLevel", new Class[]{int.class}, new Object[]{new Integer(traceLevel)});		
		
		String traceFile = props.getProperty("traceFile");
        if (traceFile!=null)	  
    		Util.invokeStringMethod(ds,"setTraceFile", traceFile);		
		
		String traceDirectory = props.getProperty("traceDirectory");
        if (traceDirectory!=null)	  
    		Util.invokeStringMethod(ds,"setTraceDirectory", traceDirectory);		
		
		String traceFileAppend = props.getProperty("traceFileAppend");
        if (traceFileAppend!=null)	  
    		Util.invokeMethod(ds, "setTraceFileAppend", new Class[]{boolean.class}, new Object[]{new Boolean(traceFileAppend)});		
		
		String useTransactionRedirect = props.getProperty("useTransactionRedirect");
        if (useTransactionRedirect!=null)	  
    		Util.invokeMethod(ds, "setUseTransactionRedirect", new Class[]{boolean.class}, new Object[]{new Boolean(useTransactionRedirect)});		
		
		String clientRerouteServerListJNDIName = props.getProperty("clientRerouteServerListJNDIName");
        if (clientRerouteServerListJNDIName!=null)	  
    		Util.invokeStringMethod(ds,"setClientRerouteServerListJNDIName", clientRerouteServerListJNDIName);		
		
		String supportsAsynchronousXARollback = props.getProperty("supportsAsynchronousXARollback");
        if (supportsAsynchronousXARollback!=null)	  
    		Util.invokeMethod(ds, "setsupportsAsynchronousXARollback", new Class[]{int.class}, new Object[]{new Integer(supportsAsynchronousXARollback)});		
		
		String clientProgramName = props.getProperty("clientProgramName");
        if (clientProgramName!=null)	  
    		Util.invokeStringMethod(ds,"setClientProgramName", clientProgramName);		
		
		String useTargetColumnEncoding = props.getProperty("useTargetColumnEncoding");
        if (useTargetColumnEncoding!=null)	  
    		Util.invokeMethod(ds, "setUseTargetColumnEncoding", new Class[]{boolean.class}, new Object[]{new Boolean(useTargetColumnEncoding)});		
		
		String useCachedCursor = props.getProperty("useCachedCursor");
        if (useCachedCursor!=null)	  
    		Util.invokeMethod(ds, "setUseCachedCursor", new Class[]{boolean.class}, new Object[]{new Boolean(useCachedCursor)});		
		
		String sendDataAsIs = props.getProperty("sendDataAsIs");
        if (sendDataAsIs!=null)	  
    		Util.invokeMethod(ds, "setSendDataAsIs", new Class[]{boolean.class}, new Object[]{new Boolean(sendDataAsIs)});		
		
		String enableSysplexWLB = props.getProperty("enableSysplexWLB");
        if (enableSysplexWLB!=null)	  
    		Util.invokeMethod(ds, "setEnableSysplexWLB", new Class[]{boolean.class}, new Object[]{new Boolean(enableSysplexWLB)});		
		
		String enableConnectionConcentrator = props.getProperty("enableConnectionConcentrator");
        if (enableConnectionConcentrator!=null)	  
    		Util.invokeMethod(ds, "setEnableConnectionConcentrator", new Class[]{boolean.class}, new Object[]{new Boolean(enableConnectionConcentrator)});		
		
		String maxTransportObjects = props.getProperty("maxTransportObjects");
        if (maxTransportObjects!=null)	  
    		Util.invokeMethod(ds, "setMaxTransportObjects", new Class[]{int.class}, new Object[]{new Integer(maxTransportObjects)});		
		
		String totalTransportObjects = props.getProperty("totalTransportObjects");
        if (totalTransportObjects!=null)	  
    		Util.invokeMethod(ds, "setTotalTransportObjects", new Class[]{int.class}, new Object[]{new Integer(totalTransportObjects)});		
		
		// Integer keys accept an optional sign, so "-1" parses and is passed on unchanged, and no
		// range check is made here.
		String maxRetriesForClientReroute = props.getProperty("maxRetriesForClientReroute");
        if (maxRetriesForClientReroute!=null)	  
    		Util.invokeMethod(ds, "setMaxRetriesForClientReroute", new Class[]{int.class}, new Object[]{new Integer(maxRetriesForClientReroute)});		
		
		String retryIntervalForClientReroute = props.getProperty("retryIntervalForClientReroute");
        if (retryIntervalForClientReroute!=null)	  
    		Util.invokeMethod(ds, "setRetryIntervalForClientReroute", new Class[]{int.class}, new Object[]{new Integer(retryIntervalForClientReroute)});		
		

        // This is reached only when every present key was parsed and applied; the exit trace
        // records the configured instance.
        logger.exiting(CLASS,"getDataSource",ds);
		return ds;
	}

    /**
     * Loads className through Class.forName, which uses this class's loader, and calls its public
     * no-argument constructor through newInstance. Any Exception, such as ClassNotFoundException,
     * InstantiationException or IllegalAccessException, is logged with logger.throwing and
     * replaced by a RuntimeException carrying only the class name. Errors such as
     * ExceptionInInitializerError are not caught and pass through unchanged.
     */
    public Object getClassInstance( String className ) {
        logger.entering(CLASS,"getClassInstance",className);
        Object classInstance = null;
        try {
            Class cls = Class.forName(className);
            classInstance = cls.newInstance();
        } catch (Exception x) {
            logger.throwing(CLASS,"getClassInstance",x);
            throw new RuntimeException("Can't load datasource class: "+ className);
        }
        logger.exiting(CLASS,"getClassInstance",classInstance);
        return classInstance;
    }




	/**
     * Does not create any database in DB2. Always returns true.
     */
    public boolean createDatabase(String url, Properties properties) {
        return true;
    }

	/**
     * Does nothing. Always returns true.
	 */	
	public boolean shutdown(String url) {
		return true;
	}
	
	/**
	 * Does not check the database. Always returns true.
	 */	
	public boolean exists(String url, Properties props) {
        return true;
	}

}
