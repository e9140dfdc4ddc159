/*
 * Stand-in for lib.framework.core.config.ConfigHelper, the configuration of an outside framework
 * library that the reader's CnkiSdk switches to release mode; no registry serves it. It keeps the
 * debug flag that CnkiSdk sets.
 */
package lib.framework.core.config;

public class ConfigHelper {
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }
}
