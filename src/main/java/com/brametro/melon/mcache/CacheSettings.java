package com.brametro.melon.mcache;

/**
 * Settings of the streaming cache, read from the system properties the player sets before it
 * starts the cache (KEY_CACHE_PATH, KEY_CACHE_SIZE, KEY_LOG_ON, KEY_LOG_LEVEL).
 */
public class CacheSettings {
    public static final String KEY_CACHE_PATH = "KEY_CACHE_PATH";
    public static final String KEY_CACHE_SIZE = "KEY_CACHE_SIZE";
    public static final String KEY_LOG_ON = "KEY_LOG_ON";
    public static final String KEY_LOG_LEVEL = "KEY_LOG_LEVEL";

    /** Cache size used when KEY_CACHE_SIZE is empty: 512 MiB. */
    public static final long DEFAULT_CACHE_SIZE = 512L * 1024 * 1024;

    private static volatile boolean debugMode = false;
    private static volatile boolean verboseLog = false;
    private static volatile Integer logLevel = null;

    public static String getCacheDir() {
        return System.getProperty(KEY_CACHE_PATH);
    }

    /** The cache size in bytes; empty means the default, an unreadable value is -1 (invalid). */
    public static long getCacheSize() {
        String size = System.getProperty(KEY_CACHE_SIZE);
        if (size == null || size.trim().isEmpty()) {
            return DEFAULT_CACHE_SIZE;
        }
        try {
            return Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static boolean isLogOn() {
        return verboseLog || Boolean.parseBoolean(System.getProperty(KEY_LOG_ON, "false"));
    }

    public static int getLogLevel() {
        if (logLevel != null) {
            return logLevel;
        }
        try {
            return Integer.parseInt(System.getProperty(KEY_LOG_LEVEL, "2").trim());
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isVerboseLog() {
        return verboseLog;
    }

    public static void setVerboseLog(boolean verbose) {
        verboseLog = verbose;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
