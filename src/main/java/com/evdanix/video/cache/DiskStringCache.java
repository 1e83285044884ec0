/*
 * Keeps string values as files in one directory, one file per key, and bounds that directory by a
 * file count and a byte total by evicting the least recently written or read file. getInstance
 * hands out one cache per directory path and process id. The cache leaves file naming, size
 * accounting and eviction to its inner FileCacheStore, whose timestamps map and atomic counters
 * are the state that put, get and remove all update. put writes the value, then calls reserve to
 * make room and record it. get touches the file first, reads it back, and uses CacheExpiry either
 * to drop a value whose leading time header has run out or to strip that header before returning.
 */
package com.evdanix.video.cache;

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

public
class DiskStringCache {

    /**
     * Registry keyed by absolute directory path plus "_" and the process id, so repeated calls for
     * one directory in one process return the same object and therefore the same counters.
     */
    private static Map<String,DiskStringCache> instances=new HashMap<>();

    private FileCacheStore   store;

    /**
     * Returns the registered cache for dir or creates one; size and count only take effect on the
     * first call for a directory, since later calls get the existing cache with its original
     * limits.
     */
    public static DiskStringCache getInstance(File dir, long size, int count) {
        // getAbsoluteFile() converts to the same absolute path string that put below uses, so
        // lookup and registration agree on the key.
        DiskStringCache cache = instances.get(dir.getAbsoluteFile()+pidSuffix());
        if(cache==null){
            cache = new DiskStringCache(dir, size, count);
            instances.put(dir.getAbsolutePath()+pidSuffix(), cache) ;
        }
        return cache ;
    }
    private static String pidSuffix() {
        // A process id of 4312, for example, gives the suffix "_4312".
        return "_" + android.os.Process.myPid()  ;
    }
    /***
     * @param maxSize
     *            in bytes
     */
    private DiskStringCache(File cacheDir, long maxSize, int maxCount) {
        // mkdirs is only tried when the directory is missing; if it cannot be created,
        // construction fails and no store is built.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "+ cacheDir.getAbsolutePath());
        }
        // Building the store starts the background scan that fills its counters.
        this.store = new FileCacheStore(cacheDir ,maxSize, maxCount);
    }
    public void put(String key, String value) {
        // The file name is the key's hashCode, so two keys with equal hash codes share one file
        // and the later put replaces the earlier value.
        File file = store.fileFor(key);
        // Removing the old file first takes its bytes and one count off the totals, so reserve
        // below can add the new size without counting the key twice.
        if (file.exists()) {
            store.remove(key);
        }
        BufferedWriter wr = null;
        try {
            // FileWriter creates or truncates the file and encodes with the platform default
            // charset; the value is written as given, so any expiry header must already be at its
            // front.
            wr = new BufferedWriter(new FileWriter(file), 1024);
            wr.write(value);
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            if(wr!=null){
                try {
                    wr.flush();
                    wr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // reserve runs in finally, after close, so the measured length includes every flushed
            // byte, and the file is counted and may trigger eviction even when writing failed.
            store.reserve(file);
        }
    }
    public String get(String key) {
        // touch refreshes the timestamp before reading, which makes eviction order follow the last
        // read as well as the last write.
        File file = store.touch(key);
        // A file that was never written, or was evicted or removed, is a cache miss.
        if(!file.exists()){
            return null ;
        }
        BufferedReader  br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String s = "";
            char[] buf = new char[1024];
            int len;
            // The file's characters are read as they are, so a value stored with newlines comes
            // back with them.
            while ((len = br.read(buf)) != -1) {
                s += new String(buf, 0, len);
            }
            // Expiry is judged on the whole text, header included; the reader is closed before
            // remove deletes the file, and the second close in finally does nothing on a closed
            // BufferedReader.
            if(CacheExpiry.isExpired(s)){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                remove(key);
                return null ;
            }
            // Text without a valid header is returned unchanged.
            s = CacheExpiry.stripHeader(s);
            return s ;
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, so a read failure looks like a miss to the caller.
        return null ;
    }

    /**
     * Returns false when the file did not exist or could not be deleted; the totals change only on
     * success.
     */
    public boolean remove(String key){
        return store.remove(key) ;
    }

    /**
     * 文件缓存
     *
     */
    public class FileCacheStore {

        /***
         *	cache  last-modified  of the file
         */

        private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;

        /**
         * maxSize is in bytes and maxCount in files; with maxCount at least 1, reserve leaves the
         * count at most maxCount after each put.
         */
        private final long maxSize;
        private final int maxCount;
        /**
         * Running totals shared by put, remove and eviction; the startup scan later overwrites
         * both with what it found on disk.
         */
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private FileCacheStore(File dir, long maxSize, int maxCount) {
            this.cacheDir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // Counters start at zero and are set only when the scan thread finishes, so totals
            // read before then are replaced.
            loadExistingFiles();
        }

        /**
         *
         *	do load files
         */
        private void loadExistingFiles() {
            // The listing runs on a new thread so construction returns before the directory is
            // read.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // listFiles returns null when the directory cannot be read, which leaves both
                    // counters at zero.
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        int totalSize = 0;
                        int totalCount = 0;
                        for (File file : files) {
                            long size = sizeOf(file);
                            totalSize += size;
                            totalCount++;
                            // Each file's last-modified time seeds the eviction order, so files
                            // from earlier runs are evicted by their on-disk age.
                            timestamps.put(file, file.lastModified());
                        }
                        // The totals are assigned, not added, once the loop is done.
                        FileCacheStore.this.totalSize.set(totalSize);
                        FileCacheStore.this.fileCount.set(totalCount);
                    }

                }
            }).start();
        }

        /***
         * Evicts the oldest files until the new file fits the count and size limits, then records it.
         */
        private void reserve(File newFile) {
            final int curFileCount = fileCount.get();
            // Count check first: room is made for one more file before its size is considered.
            if (curFileCount + 1 > maxCount) {
                // Each pass evicts one file and lowers the count by one even when evictOldest had
                // nothing to delete and returned 0, so the loop ends; e.g. maxCount 3 with count 3
                // evicts one file, the count drops to 2, then rises to 3 with the new file.
                while (fileCount.get() + 1 > maxCount) {
                    long bytes = evictOldest();
                    totalSize.addAndGet(-bytes);
                    fileCount.addAndGet(-1);
                }
            }
            fileCount.addAndGet(1);
            // The length is read from disk, so it reflects what put actually wrote.
            final long len = sizeOf(newFile);
            long currentSize = totalSize.get();

            if (currentSize + len > maxSize) {
                // Stops when the new file fits or nothing tracked is left; e.g. maxSize 1000,
                // total 900 and a 200-byte file evicts a 300-byte oldest file, leaving 600, and
                // adding 200 gives 800.
                while (currentSize + len > maxSize && !timestamps.isEmpty()) {
                    currentSize = totalSize.addAndGet(-evictOldest());
                }
            }
            totalSize.addAndGet(len);

            // The same time goes to the file and the map, so the in-memory order matches the times
            // a later startup scan will read.
            final Long now = System.currentTimeMillis();
            newFile.setLastModified(now);
            timestamps.put(newFile, now);

        }

        /**
         * 触摸文件
         */
        private File touch(String key) {
            final File file = fileFor(key);
            final Long now = System.currentTimeMillis();
            // Only an existing file is stamped, so reading a missing key adds nothing to
            // timestamps.
            if (file.exists()) {
                file.setLastModified(now);
                timestamps.put(file, now);
            }
            return file;
        }

        /**
         * The cache file for the given key
         *
         * @return the cache file
         */
        private File fileFor(String key) {
            // The name is the decimal hash and can be negative, such as "-1234"; a null key throws
            // NullPointerException.
            return new File(cacheDir, "" + key.hashCode());
        }

        /**
         *
         *	remove a file from files by specify key
         */
        private boolean remove(String key) {
            final File file = fileFor(key);
            // The length is taken before deleting because a deleted file reports length 0.
            final long len = sizeOf(file);
            final boolean deleted = file.delete();
            if (deleted) {
                timestamps.remove(file);
                totalSize.addAndGet(-len);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * called  to clean cache files when files cached  up to the limits
         *
         * @return the size of the removed file
         */
        private long evictOldest() {
            // Returns 0 when nothing is tracked, which reserve's loops treat as freeing no bytes.
            if (timestamps.isEmpty()) {
                return 0;
            }

            Set<Map.Entry<File, Long>> oldest = timestamps.entrySet();

            Map.Entry<File, Long> eldestEntry = null;

            // Iterating a synchronizedMap's entry set has to hold the map's own lock, which keeps
            // other threads' put and remove out during the scan.
            synchronized (timestamps) {
                Long timeStamp = null;
                for (Map.Entry<File, Long> entry : oldest) {
                    if (eldestEntry == null) {
                        eldestEntry = entry;
                        timeStamp = eldestEntry.getValue();
                        continue;
                    }
                    Long currentTimestamp = entry.getValue();
                    // Strict less-than keeps the first entry met among equal timestamps.
                    if (currentTimestamp < timeStamp) {
                        eldestEntry = entry;
                        timeStamp = currentTimestamp;
                    }
                }
            }
            // Size is read before deletion; the entry leaves the map only if the file was deleted,
            // but the size is returned either way.
            long size = sizeOf(eldestEntry.getKey());
            if (eldestEntry.getKey().delete()) {
                timestamps.remove(eldestEntry.getKey());
            }
            return size;
        }

        private long sizeOf(File file) {
            // File.length returns 0 for a missing file.
            return file.length();
        }
    }

    /**
     * 数据头格式：13位保存时间 + '-' + 有效秒数 + ' '
     */
    private static class CacheExpiry {
        /**
         * 判断数据是否过期
         */
        private static boolean isExpired(String cache) {
            // getBytes uses the platform default charset; the header is ASCII, so its byte offsets
            // match its character offsets.
            return isExpired(cache.getBytes());
        }
        /**
         * 判断数据是否过期
         */
        private static boolean isExpired(byte[] cache) {
            // heads holds the 13-digit save time in milliseconds and the valid seconds; e.g. time
            // 1000000000000 with 60 seconds counts as expired once the clock passes 1000000060000.
            String[] heads = splitHeader(cache);
            if (heads != null && heads.length == 2) {
                String timeStr = heads[0];
                while (timeStr.startsWith("0")){
                    timeStr = timeStr.substring(1, timeStr.length());
                }
                long t = Long.valueOf(timeStr);
                long expiry = Long.valueOf(heads[1]);
                return (System.currentTimeMillis() > (t + (expiry * 1000)));
            }
            // Text without a header never expires.
            return false;
        }
        /**
         * 去除数据头
         */
        private static String stripHeader(String s) {
            if (s == null || !hasHeader(s.getBytes()))
                return s;
            // Drops everything up to and including the first space; the bytes before it are ASCII,
            // so that space's character index equals the byte index hasHeader checked.
            return s.substring(s.indexOf(' ') + 1, s.length());
        }
        /**
         * 数据是否存在数据头
         */
        private static boolean hasHeader(byte[] data) {
            // Needs more than 15 bytes, 13 digits, '-' at index 13, and the first space after index
            // 14 with only digits before it, so at least one expiry digit exists. A value stored
            // without a header that merely has a '-' and a space there is read as it is.
            return (data != null && data.length > 15 && data[13] == '-'
                    && indexOf(data, ' ') > 14
                    && isDigits(data, 0, 13) && isDigits(data, 14, indexOf(data, ' ')));
        }
        /**
         * Checks the half-open range [from, to); an empty range passes.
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
         * 分割数据头
         */
        private static String[] splitHeader(byte[] data) {
            if (hasHeader(data)) {
                // These offsets hold because hasHeader has already proved the 13 digits, the dash
                // and a later space; the second part is the digits between index 14 and that
                // space.
                String header = new String(subBytes(data, 0, 13));
                String time = new String(subBytes(data, 14, indexOf(data, ' ')));
                return new String[] { header, time };
            }
            return null;
        }
        /**
         * Returns the first index of pat or -1; each byte is compared with the char's value, so
         * only single-byte characters can match.
         */
        private static int indexOf(byte[] data, char pat) {
            int index = 0;
            while (index < data.length) {
                if (data[index] == pat) {
                    return index;
                }
                index++;
            }
            return -1;
        }
        /**
         * Copies [start, end); if end runs past the array, the copy is cut short and the remaining
         * bytes stay zero.
         */
        private static byte[] subBytes(byte[] b, int start, int end) {
            int len = end - start;
            if (len < 0) throw new IllegalArgumentException(start + " > " + end);
            byte[] sub = new byte[len];
            int cpLen = Math.min(b.length - start, len);
            System.arraycopy(b, start, sub, 0, cpLen);
            return sub;
        }
    }
}
