/*
 * Writes engine log lines at INFO to the java.util.logging logger named SAEngine, turning null
 * into an empty line.
 */
package com.ixtavan.player.sae;

import java.util.logging.Logger;

public class SAELogger {

    private static Logger getLogger() {
        return Logger.getLogger("SAEngine");
    }

    public static void log(String message) {
        getLogger().info(message == null ? "" : message);
    }

}
