/*
 * Each log method asks isLoggable with its own fixed level and writes to Logcat only when that
 * passes; errors pass without looking at the settings.
 */
package util;

import android.util.Log;

import com.brametro.melon.mcache.CacheSettings;

/**
 * Log of the streaming cache. Levels: 0 debug, 1 info, 2 error. With logging off only errors are
 * written.
 */
public class Logger2 {
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_ERROR = 2;

    private static boolean isLoggable(int level) {
        if (level >= LEVEL_ERROR) {
            return true;
        }
        // Example: with logging on and level 1, info and error are written but debug is not.
        return CacheSettings.isLogOn() && level >= CacheSettings.getLogLevel();
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(LEVEL_DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(LEVEL_INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(LEVEL_ERROR)) {
            Log.e(tag, msg);
        }
    }
}
