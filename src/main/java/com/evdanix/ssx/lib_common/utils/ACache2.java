/*
 * A per-directory string cache on disk: each key maps to a file named by the key's hashCode.
 * DiskCacheStore keeps running totals of size and file count plus each file's last-use time, so it
 * can evict the least recently used files when a count or byte limit would be passed. put writes
 * the raw value and then registers the file; getAsString reads the whole file, refreshes its time
 * and hands it to CacheValueCodec, which treats a value whose header says it has expired as absent
 * and strips the header otherwise. Instances are shared through a static map keyed by directory
 * and process id.
 */
package com.evdanix.ssx.lib_common.utils;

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

public class ACache2 {

    /**
     * Keyed by absolute directory path plus "_" and the pid, so each process gets its own instance
     * for the same directory.
     */
    private static Map<String, ACache2> mInstanceMap = new HashMap<String, ACache2>();

    private DiskCacheStore cacheManager;

    /**
     * 获得实例
     *
     * @param ctx
     * @return
     */
    public static ACache2 getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    /**
     * 获得实例
     *
     * @param ctx
     * @param cacheName
     * @return
     */
    public static ACache2 getInstance(Context ctx, String cacheName) {
        // Defaults to a directory under the app's files dir, a size limit of 50,000,000 bytes and
        // a count limit of Integer.MAX_VALUE.
        return getInstance(new File(ctx.getFilesDir(), cacheName), 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * 获得实例
     *
     * @param cacheDir
     * @return
     */
    public static ACache2 getInstance(File cacheDir, long max_size, int max_count) {
        // Lookup and store build the same key, since a File concatenated into a string gives its
        // path. A later call for the same directory returns the first instance, whatever limits it
        // passes.
        ACache2 manager = mInstanceMap.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null) {
            manager = new ACache2(cacheDir, max_size, max_count);
            mInstanceMap.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }

    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private ACache2(File cacheDir, long max_size, int max_count) {
        // If the directory is missing and mkdirs fails, construction ends with a RuntimeException
        // instead of returning a store that cannot write.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        cacheManager = new DiskCacheStore(cacheDir, max_size, max_count);
    }


    /**
     * 保存 String数据 到 缓存中
     *
     * @param key   保存的key
     * @param value 保存的String数据
     */
    public void put(String key, String value) {
        // Keys with the same hashCode share one file, so a later put overwrites the earlier value.
        File file = cacheManager.fileFor(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Sits in finally, so the file is registered even when the write threw; addFile may
            // first evict older files to make room.
            cacheManager.addFile(file);
        }
    }

    /**
     * 读取 String数据
     *
     * @param key
     * @return String 数据
     */
    public String getAsString(String key) {
        // The file's time is refreshed even if its content turns out to be expired.
        File file = cacheManager.touchFile(key);
        if (!file.exists())
            return null;

        boolean removeFile = false;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String readString = "";
            char[] buffer = new char[1024];
            int count;
            // The whole file is read, line breaks included.
            while ((count = in.read(buffer)) != -1) {
                readString += new String(buffer, 0, count);
            }
            // Values written by put carry no header and come back as read; only content starting
            // with a 13-digit save time, '-', a keep time in seconds and a space can expire, e.g.
            // save time 1000000000000 with keep time 60 expires once the clock passes
            // 1000000060000.
            if (!CacheValueCodec.isExpired(readString)) {
                return CacheValueCodec.extractValue(readString);
            } else {
                removeFile = true;
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file is removed only after the reader is closed.
            if (removeFile)
                remove(key);
        }
    }

    /**
     * 移除某个key
     *
     * @param key
     * @return 是否移除成功
     */
    public boolean remove(String key) {
        // Returns whether the file was deleted; the totals drop only when the file was also
        // tracked.
        return cacheManager.deleteKey(key);
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        cacheManager.clear();
    }




    /**
     * Tracks size and count in atomics and last-use times in a synchronized map, and applies
     * maxSize and maxCount only when a file is added through addFile.
     */
    public class DiskCacheStore {
        protected File cacheDir;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;
        private final long maxSize;
        private final int maxCount;

        /**
         * Each file's last-use time in milliseconds; evictOldest picks the smallest.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        private DiskCacheStore(File cacheDir, long maxSize, int maxFileNumber) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxFileNumber;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            loadExistingFiles();
        }

        /**
         * Runs on a new thread, so right after construction the totals and times may still be
         * zero; when the scan ends it sets them from the directory listing.
         */
        private void loadExistingFiles() {
            Thread initThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = 0, count = 0;
                    File[] cachedFiles = cacheDir.listFiles();
                    if (cachedFiles != null) { // listFiles may return null
                        for (File cachedFile : cachedFiles) {
                            size += sizeOf(cachedFile);
                            count += 1;
                            fileTimes.put(cachedFile, cachedFile.lastModified());
                        }
                        totalSize.set(size);
                        fileCount.set(count);
                    }
                }
            });
            initThread.start();
        }

        /**
         * First evicts oldest files until one more fits under maxCount, counts the new file, then
         * evicts until its length fits under maxSize. Example: maxCount 3 with 3 files tracked
         * evicts one, leaving 2, and the new file brings the count back to 3.
         */
        private void addFile(File file) {
            // 超过文件总数
            for (int totalCount=fileCount.get();totalCount+1>maxCount;){
                long size =evictOldest();
                totalSize.addAndGet(-size);
                totalCount =fileCount.addAndGet(-1);
            }

            fileCount.addAndGet(1);

            long valueSize = sizeOf(file);
            // 超过存储的最大值时
            long currentSize = totalSize.get();
            // The empty check ends the loop, since evictOldest returns 0 with nothing tracked; a
            // value larger than maxSize is then still stored.
            while (currentSize + valueSize > maxSize && !fileTimes.isEmpty()) {
                currentSize = totalSize.addAndGet(-evictOldest());
            }

            totalSize.addAndGet(valueSize);

            // The file's own modification time is set to match, so a later directory scan sees the
            // same order.
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            fileTimes.put(file, currentTime);
        }

        private File touchFile(String key) {
            File file = fileFor(key);

            Long currentTime = System.currentTimeMillis();

            if (file.exists()) {
                file.setLastModified(currentTime);
                fileTimes.put(file, currentTime);
            }

            return file;
        }

        private File fileFor(String key) {
            // The name is the key's hashCode in decimal, so a negative hash gives a name starting
            // with '-'.
            return new File(cacheDir, "" + key.hashCode());
        }


        private boolean deleteKey(String key) {
            File file = fileFor(key);
            // Length is read before the delete, because a deleted file reports a length of 0.
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && fileTimes.remove(file) != null) {
                fileCount.addAndGet(-1);
                totalSize.addAndGet(-size);
            }
            return deleted;
        }

        /**
         * Drops tracked times, total size and file count, then deletes every file in the directory.
         */
        private void clear() {
            // Files that fail to delete stay on disk but are no longer tracked.
            fileTimes.clear();
            totalSize.set(0);
            fileCount.set(0);
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        /**
         * Holds the map's lock while scanning, as iterating a synchronizedMap view requires. The
         * size is read before deleting and returned either way; the entry is removed only when the
         * delete succeeds.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty()) return 0;

            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();

            File oldest;
            synchronized (fileTimes) {
                oldest = null;
                Long oldestTime = null;
                for (Map.Entry<File, Long> f : entries) {
                    if (oldest == null) {
                        oldest = f.getKey();
                        oldestTime = f.getValue();
                    } else {
                        Long time = f.getValue();
                        if (time < oldestTime) {
                            oldest = f.getKey();
                            oldestTime = time;
                        }
                    }
                }
            }

            long removedSize = sizeOf(oldest);
            if (oldest.delete()) {
                fileTimes.remove(oldest);
            }

            return removedSize;
        }

        private long sizeOf(File file) {
            return file.length();
        }

    }
    /**
     * Reads an optional header laid out as a 13-digit save time in ms, '-', a keep time in seconds
     * and a space, with the value after it.
     */
    private static class CacheValueCodec {

        // 判断缓存值是否过期
        private static boolean isExpired(String readString) {
            return isExpired(readString.getBytes());
        }

        // 判断缓存值是否过期
        private static boolean isExpired(byte[] bytes) {
            String[] strings = splitHeader(bytes);

            if (strings != null && strings.length == 2) {
                String saveTimeStr = strings[0];
                while (saveTimeStr.startsWith("0")) {
                    saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
                }
                long saveTime = Long.valueOf(saveTimeStr);
                long deleteAfter = Long.valueOf(strings[1]);
                // The keep time is in seconds and the save time in milliseconds, hence the factor
                // of 1000.
                if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
                    return true;
                }
            }
            return false;
        }

        //提取值
        private static String extractValue(String readString) {
            // Returns everything after the first space when the header is valid, otherwise the
            // input unchanged; null passes through.
            return readString != null && hasValidHeader(readString.getBytes()) ? readString.substring(readString.indexOf(BLANK) + 1, readString.length()) : readString;
        }



        private static final char BLANK = ' ';

        /**
         * Rule: longer than 15 bytes, 13 digits, '-' at index 13, and the first space after index
         * 14 with only digits before it, so there is at least one digit of keep time. A value
         * stored without a header that merely has a '-' and a space there is read as it is.
         */
        private static boolean hasValidHeader(byte[] header) {
            return header != null
                    && header.length > 15
                    && header[13] == '-'
                    && indexOf(header, BLANK) > 14
                    && isDigits(header, 0, 13)
                    && isDigits(header, 14, indexOf(header, BLANK));
        }

        /**
         * Checks from up to to-1; an empty range counts as all digits.
         */
        private static boolean isDigits(byte[] data, int from, int to) {
            for (int i = from; i < to; i++) {
                if (data[i] < '0' || data[i] > '9') {
                    return false;
                }
            }
            return true;
        }

        /**
         * For "1000000000000-60 abc" this returns {"1000000000000", "60"}; it returns null when
         * the header rule fails.
         */
        private static String[] splitHeader(byte[] header) {
            if (hasValidHeader(header)) {
                String[] strings=new String[2];
                byte[] saveTime = copyRange(header, 0, 13);
                strings[0] = new String(saveTime);
                byte[] deleteAfter = copyRange(header, 14, indexOf(header, BLANK));
                strings[1] = new String(deleteAfter);
                return strings;
            }
            return null;
        }

        /**
         * Returns the first match or -1.
         */
        private static int indexOf(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copies from up to to-1, leaving zeros past the end of the source; from greater than to
         * is rejected.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0) throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }
    }
}
