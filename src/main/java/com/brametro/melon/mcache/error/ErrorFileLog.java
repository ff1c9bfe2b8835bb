/*
 * Error-log file sink that adds nothing and passes its tag, location, enable flag and size cap to
 * FileLog.
 */
package com.brametro.melon.mcache.error;

import log.FileLog;

public class ErrorFileLog extends FileLog {
    protected ErrorFileLog(String tag, String directory, String fileName, boolean enabled, int maxSize) {
        super(tag, directory, fileName, enabled, maxSize);
    }
}
