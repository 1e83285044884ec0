/*
 * Stores strings as files in one directory, one file per key. It keeps the directory under a byte
 * limit and a file-count limit by deleting the least recently accessed files. open and openAt
 * return one shared instance per directory path and process id. put writes the data as given and
 * then hands the file to DiskLru for eviction and accounting. get refreshes the access time and
 * reads the file; text that starts with an "epoch-ttl " header is deleted once the ttl has passed,
 * and otherwise only the text after the header is returned.
 */
package com.evdanix.onlineconfig.support;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Description: 磁盘容器<br>
 */
public class DiskCache {
    /**
     * Registry of open caches, keyed by absolute path plus "_" and the process id.
     */
    private static Map<String, DiskCache> instances = new HashMap<>();

    public static DiskCache open(Context context, String name) {
        // A subfolder of the app cache directory with a 50,000,000-byte limit and, in effect, no
        // file-count limit.
        return openAt(new File(context.getCacheDir(), name), 50*1000*1000, Integer.MAX_VALUE);
    }

    public static DiskCache openAt(File file, long maxSize, int maxCount) {
        // file.getAbsoluteFile() turned into a string gives the same absolute path as
        // getAbsolutePath(), so the lookup and the insert use one key, e.g. "/cache/cfg_1234" for
        // pid 1234.
        DiskCache diskCache = instances.get(file.getAbsoluteFile() + processKey());
        if (diskCache == null) {
            diskCache = new DiskCache(file, maxSize, maxCount);
            instances.put(file.getAbsolutePath() + processKey(), diskCache);
        }
        return diskCache;
    }

    private static String processKey() {
        return "_" + android.os.Process.myPid();
    }

    private DiskLru lru;

    private DiskCache(File dir, long maxSize, int maxCount) {
        // Creates the directory on first open. If the directory neither exists nor can be made,
        // this throws, so no instance is registered for it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        lru = new DiskLru(dir, maxSize, maxCount);
    }

    public void put(String key, String data) {
        File file = lru.fileFor(key);
        // A key stored again takes its old file's size and count off the totals before it is rewritten.
        lru.deleteKey(key);
        FileWriter fr;
        BufferedWriter writer = null;
        try {
            fr = new FileWriter(file);
            writer = new BufferedWriter(fr, 1024);
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the writer is closed, so sizeOf measures the flushed length of the file.
            lru.evictAndTrack(file);
        }
    }

    public String get(String key) {
        // The access time is refreshed before reading, so an entry that is read often is evicted
        // late; a missing file is not added to accessTimes.
        File file = lru.touchFile(key);
        if (!file.exists()) {
            return null;
        }
        FileReader fr;
        BufferedReader reader = null;
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            char[] buf = new char[1024];
            int len;
            String allContent = "";
            // Reads the file in 1024-char chunks and joins them into the whole file text.
            while ((len = reader.read(buf)) != -1) {
                allContent += new String(buf, 0, len);
            }
            // An expired entry is deleted and reported as missing, just as if no file existed.
            if (ExpiryUtils.isExpired(allContent)) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                remove(key);
                return null;
            }
            // Text without a valid header comes back unchanged.
            return ExpiryUtils.stripHeader(allContent);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public boolean remove(String key) {
        return lru.deleteKey(key);
    }

    /**
     * Parses the optional header "<13 digits>-<ttl seconds> " at the start of stored text.
     * Example: "0000000001000-60 abc" has '-' at index 13 and its first space at 16, so its header
     * is ("0000000001000", "60"). It expires once the clock passes 1000 + 60 * 1000 = 61000 ms,
     * and stripHeader returns "abc".
     */
    private static class ExpiryUtils {
        private static boolean isExpired(String content) {
            return checkExpired(content.getBytes());
        }

        private static boolean checkExpired(byte[] data) {
            String[] header = parseHeader(data);
            if (header != null && header.length == 2) {
                String s = header[0];
                // Leading zeros are stripped before parsing, e.g. "0000000001000" becomes "1000".
                while (s.startsWith("0")) {
                    s = s.substring(1, s.length());
                }
                long m = Long.valueOf(s);
                long e = Long.valueOf(header[1]);
                // The first field is in milliseconds and the second in seconds, hence the factor
                // of 1000.
                if (System.currentTimeMillis() > m + e * 1000) {
                    return true;
                }
            }
            return false;
        }

        private static String stripHeader(String content) {
            if (content == null || !hasHeader(content.getBytes()))
                return content;
            // Cuts at the first space in the string, which hasHeader has already found after the
            // ttl digits.
            return content.substring(content.indexOf(' ') + 1, content.length());
        }

        private static boolean hasHeader(byte[] data) {
            // Needs more than 15 bytes, '-' at index 13 and the first space past index 14, so at
            // least one ttl digit sits between them.
            return data != null// not null
                    && data.length > 15
                    && data[13] == '-'// header like: "${epoch}-${ttl} ${realData}"
                    && indexOfByte(data, ' ') > 14;
        }

        private static String[] parseHeader(byte[] data) {
            if (hasHeader(data))
                return new String[]{
                        new String(copyRange(data, 0, 13)),
                        new String(copyRange(data, 14, indexOfByte(data, ' '))) };
            return null;
        }

        private static int indexOfByte(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c)
                    return i;
            }
            return -1;
        }

        /**
         * Copies the bytes from index from up to, but not including, to. If to runs past the end
         * of the array, the missing tail stays zero; if to is below from, it throws.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }
    }

    /**
     * Tracks the cache for one directory: totalSize and fileCount are atomic counters, and
     * accessTimes maps each tracked file to its last access time in milliseconds, the value
     * evictOldest compares.
     */
    public class DiskLru {
        private final Map<File, Long> accessTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private DiskLru(File cacheDir, long maxSize, int maxCount) {
            this.directory = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            scanExisting();
        }

        /**
         * Runs on a new thread, so opening the cache does not wait for the directory listing. The
         * counters start at zero; when the scan ends it overwrites them with set and seeds access
         * times from each file's lastModified.
         */
        private void scanExisting() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int size = 0;
                        int count = 0;
                        for (File file : files) {
                            size += sizeOf(file);
                            count++;
                            accessTimes.put(file, file.lastModified());
                        }
                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            }).start();
        }

        /**
         * The count loop first evicts until one more file fits under maxCount; then the size loop
         * evicts until the new file fits under maxSize. Example: maxSize 100, totalSize 90 and a
         * 20-byte entry give 110 > 100, so one oldest file of 15 bytes is evicted, leaving 75 + 20
         * = 95. The new file is not in accessTimes during these loops, so it cannot evict itself.
         */
        private void evictAndTrack(File file) {
            int curFileCount = this.fileCount.get();
            while (curFileCount + 1 > maxCount) {
                long size = evictOldest();
                this.totalSize.addAndGet(-size);
                curFileCount = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);
            long entrySize = sizeOf(file);
            long curSize = this.totalSize.get();
            while (curSize + entrySize > this.maxSize) {
                long size = evictOldest();
                curSize = this.totalSize.addAndGet(-size);
            }
            this.totalSize.addAndGet(entrySize);
            // The new file is stamped as just accessed, which makes it the last candidate for
            // eviction.
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            accessTimes.put(file, now);
        }

        private File touchFile(String key) {
            File file = fileFor(key);
            if (file.exists()) {
                Long now = System.currentTimeMillis();
                file.setLastModified(now);
                accessTimes.put(file, now);
            }
            return file;
        }

        private File fileFor(String key) {
            // The file name is the key's decimal hashCode, e.g. key "a" maps to file "97".
            return new File(directory, ("" + key.hashCode()));
        }

        /**
         * The size is read before delete because length() of a deleted file is 0. The totals
         * change only if delete succeeded, and false means no file was removed.
         */
        private boolean deleteKey(String key) {
            File file = fileFor(key);
            accessTimes.remove(file);
            long size = sizeOf(file);
            if (file.delete()) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
                return true;
            }
            return false;
        }

        private long evictOldest() {
            if (accessTimes.isEmpty())
                return 0;
            File oldest = null;
            Long oldestTime = null;
            Set<Map.Entry<File, Long>> entries = accessTimes.entrySet();
            // Iterating over a synchronizedMap view requires holding the map's own lock, so the
            // scan for the smallest timestamp runs inside it.
            synchronized (accessTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldest == null) {
                        oldest = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < oldestTime) {
                            oldestTime = lastValueUsage;
                            oldest = entry.getKey();
                        }
                    }
                }
            }
            // The size is measured before deletion and returned for the caller to subtract; the
            // entry leaves accessTimes only if the file was actually deleted.
            long size = sizeOf(oldest);
            if (oldest.delete()) {
                accessTimes.remove(oldest);
            }
            return size;
        }

        private long sizeOf(File file) {
            // File.length returns 0 for a missing file, so absent keys count as 0 bytes.
            return file.length();
        }
    }
}
