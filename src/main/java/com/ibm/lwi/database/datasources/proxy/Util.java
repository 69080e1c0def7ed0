package com.ibm.lwi.database.datasources.proxy;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calls setters and other public methods by name through reflection. A method that the object's
 * class lacks, or that fails, is logged and skipped, so one set of properties serves whichever
 * data source class is chosen.
 */
public class Util {

    private static final String CLASS = Util.class.getName();
    /**
     * The logger is named by package, so one level set on the package covers every class in it.
     */
    private static final Logger logger = Logger.getLogger(Util.class.getPackage().getName());

    /**
     * Calls the public method methodName(String) of target's class with value.
     */
    public static void invokeStringMethod(Object target, String methodName, String value) {
        // Only a method declared with a String parameter matches; a setter taking int or boolean
        // is skipped.
        invokeMethod(target, methodName, new Class[]{String.class}, new Object[]{value});
    }

    /**
     * Calls the public method methodName of target's class that takes the given parameter types,
     * with args. A missing method or a failing call is logged and skipped.
     */
    public static void invokeMethod(Object target, String methodName, Class[] types, Object[] args) {
        logger.entering(CLASS, "invokeMethod", new Object[]{target, methodName});
        try {
            target.getClass().getMethod(methodName, types).invoke(target, args);
        } catch (NoSuchMethodException x) {
            logger.log(Level.FINE, "{0} has no method {1}, skipped",
                    new Object[]{target.getClass().getName(), methodName});
        } catch (Exception x) {
            // A setter that throws arrives here wrapped in InvocationTargetException.
            logger.log(Level.WARNING, "Call of " + methodName + " failed, skipped", x);
        }
        logger.exiting(CLASS, "invokeMethod");
    }
}
