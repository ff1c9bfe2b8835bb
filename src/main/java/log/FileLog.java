/*
 * Each write opens the file, adds one line of local time to the millisecond, tag and message, then
 * closes it; writes on one instance are synchronized. Nothing is written while disabled or without
 * a directory, and a missing directory is made first.
 */
package log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends tagged lines to a log file in a directory. When the file grows past maxSize bytes it is
 * started again, so the log never holds more than about maxSize bytes.
 */
public class FileLog {
    private final String tag;
    private final String directory;
    private final String fileName;
    private boolean enabled;
    private final int maxSize;

    protected FileLog(String tag, String directory, String fileName, boolean enabled, int maxSize) {
        this.tag = tag;
        this.directory = directory;
        this.fileName = fileName;
        this.enabled = enabled;
        this.maxSize = maxSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public File getFile() {
        return new File(directory, fileName);
    }

    public synchronized void write(String message) {
        if (!enabled || directory == null) {
            return;
        }
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = getFile();
        // The size is checked before writing. With maxSize 1000, a 1001-byte file is overwritten
        // by the new line, while a 1000-byte file is appended to. A maxSize of 0 or less always
        // appends.
        boolean append = !(maxSize > 0 && file.length() > maxSize);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " " + tag + " " + message + "\n");
        } catch (IOException e) {
            Log.w(tag, "FileLog write failed: " + e);
        }
    }
}
