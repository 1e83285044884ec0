/*
 * Stores each string in its own file under a named folder of the app cache dir, behind a header
 * holding the save time in ms and the lifetime in seconds. getAsString drops expired files. Each
 * put ends with trim, which deletes the least recently modified files until size and count fit.
 * get shares one instance per folder.
 */
package com.evdanix.duiba.base_core.http.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件，内容前面记着存入时间和保存秒数，过期的读不到；
 * 超出总大小或总个数时先删最早的文件
 */
public class ACache {
    /**
     * Keyed by absolute folder path, so a later get for the same folder keeps the first call's
     * limits.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context ctx, String cacheName, long maxSize, int maxCount) {
        File dir = new File(ctx.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath();
        ACache cache = instances.get(key);
        if (cache == null) {
            cache = new ACache(dir, maxSize, maxCount);
            instances.put(key, cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value, int saveTime) {
        // For example, a value saved at 1000 ms for 60 s makes the file read "1000-60 value", and
        // it stays readable until 61000 ms.
        String content = System.currentTimeMillis() + "-" + saveTime + " " + value;
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        trim();
    }

    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            String content = new String(bytes, 0, read, StandardCharsets.UTF_8);
            // Only the first space ends the header, so the value may contain spaces. With no
            // space, substring throws and the exception is caught below.
            int space = content.indexOf(' ');
            String[] head = content.substring(0, space).split("-");
            long savedAt = Long.parseLong(head[0]);
            long saveTime = Long.parseLong(head[1]);
            if (System.currentTimeMillis() > savedAt + saveTime * 1000) {
                file.delete();
                return null;
            }
            return content.substring(space + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private File fileOf(String key) {
        // Keys with equal hashCode share one file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) size += f.length();
        int count = files.length;
        // Stops before the last, most recently modified file, so that file stays even if it alone
        // exceeds maxSize. For example, maxCount 3 with 5 small files deletes the two oldest.
        for (int i = 0; i < files.length - 1 && (size > maxSize || count > maxCount); i++) {
            size -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
