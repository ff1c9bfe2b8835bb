package com.brametro.melon.mcache.error;

import com.brametro.melon.mcache.CacheSettings;
import com.brametro.melon.mcache.util.MCacheLogListener;

import util.Logger2;

/**
 * Every cache error reports itself when it is made: to the log, to the error file in the cache
 * directory (debug mode), and to the listener set on the cache manager.
 */
public final class ErrorReporter {
    private static final String FILE_NAME = "mcache_error.log";
    private static final int MAX_SIZE = 512 * 1024;

    private static volatile MCacheLogListener listener;
    private static ErrorFileLog fileLog;

    private ErrorReporter() {
    }

    public static void setListener(MCacheLogListener logListener) {
        listener = logListener;
    }

    static void report(String tag, MCacheError error) {
        String message = error.getClass().getSimpleName() + ": " + error.getMessage();
        Logger2.error(tag, message);
        ErrorFileLog log = getFileLog();
        if (log != null) {
            log.write(message);
        }
        MCacheLogListener l = listener;
        if (l != null) {
            l.logError(tag, error.getMessage(), error);
        }
    }

    private static synchronized ErrorFileLog getFileLog() {
        String dir = CacheSettings.getCacheDir();
        if (dir == null) {
            return null;
        }
        if (fileLog == null || !fileLog.getFile().getParent().equals(dir)) {
            fileLog = new ErrorFileLog("MCacheError", dir, FILE_NAME, CacheSettings.isDebugMode(), MAX_SIZE);
        }
        fileLog.setEnabled(CacheSettings.isDebugMode());
        return fileLog;
    }
}
