/*
 * Holds one static Logger, which is a LoggerDefault unless setLogger replaces it for all callers.
 */
package com.bu54.teacher.photoview.log;

public final class LogManager {
    private static Logger logger = new LoggerDefault();;

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }
}
