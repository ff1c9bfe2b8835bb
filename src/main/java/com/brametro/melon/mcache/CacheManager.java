package com.brametro.melon.mcache;

import com.brametro.melon.mcache.error.StreamIOError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import util.Logger2;

/**
 * The stream files in the cache directory. A stream is written to a ".part" file while it comes
 * from the origin and renamed when it is complete; the oldest files are removed so the directory
 * stays within the size limit. A size limit of 0 turns caching off.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String SUFFIX = ".mcache";
    private static final String PART_SUFFIX = ".part";

    private static CacheManager instance = null;

    private final File cacheDir;
    private final long maxSize;
    private final List<File> writing = new ArrayList<>();

    private CacheManager(File cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    static synchronized CacheManager init(String cacheDir, long maxSize) {
        if (instance == null || !instance.cacheDir.getAbsolutePath().equals(new File(cacheDir).getAbsolutePath())
                || instance.maxSize != maxSize) {
            instance = new CacheManager(new File(cacheDir), maxSize);
            if (!instance.cacheDir.exists() && !instance.cacheDir.mkdirs()) {
                Logger2.error(TAG, "Can't create the cache directory " + cacheDir);
            }
            instance.trim();
        }
        return instance;
    }

    public static synchronized CacheManager getInstance() {
        return instance;
    }

    public long getMaxSize() {
        return maxSize;
    }

    /** The complete cache file of the key, or null when the stream is not cached. */
    public File getCachedFile(String key) {
        File file = new File(cacheDir, fileName(key) + SUFFIX);
        if (file.isFile()) {
            // the last use orders the removal of old files
            file.setLastModified(System.currentTimeMillis());
            return file;
        }
        return null;
    }

    /**
     * A new part file for the key, or null when the stream may not be cached (caching off, the
     * stream is larger than the cache, or it is being written already).
     */
    public synchronized File beginWrite(String key, long length) {
        if (maxSize <= 0 || length > maxSize) {
            return null;
        }
        File part = new File(cacheDir, fileName(key) + PART_SUFFIX);
        if (writing.contains(part)) {
            return null;
        }
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            new FileOutputStream(part).close();
        } catch (IOException e) {
            new StreamIOError(TAG, "Can't create " + part + ": " + e);
            return null;
        }
        writing.add(part);
        return part;
    }

    /** The part file is complete: it becomes the cache file of the key. */
    public synchronized void commit(String key, File part) {
        writing.remove(part);
        File file = new File(cacheDir, fileName(key) + SUFFIX);
        if (!part.renameTo(file)) {
            part.delete();
            new StreamIOError(TAG, "Can't rename " + part + " to " + file);
            return;
        }
        trim();
    }

    /** The stream broke off: its part file is dropped. */
    public synchronized void abort(File part) {
        writing.remove(part);
        part.delete();
    }

    /** Removes the least recently used files until the cache fits its size limit. */
    public synchronized void trim() {
        File[] files = cacheDir.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        List<File> byAge = new ArrayList<>(Arrays.asList(files));
        Collections.sort(byAge, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : byAge) {
            if (total <= maxSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
                Logger2.debug(TAG, "removed " + f.getName());
            }
        }
    }

    /** Drops the unfinished part files and lets go of the cache. */
    public void release() throws StreamIOError {
        synchronized (CacheManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
        synchronized (this) {
            writing.clear();
            File[] parts = cacheDir.listFiles((dir, name) -> name.endsWith(PART_SUFFIX));
            if (parts != null) {
                for (File part : parts) {
                    if (!part.delete()) {
                        throw new StreamIOError(TAG, "Can't delete " + part);
                    }
                }
            }
        }
    }

    private static String fileName(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
