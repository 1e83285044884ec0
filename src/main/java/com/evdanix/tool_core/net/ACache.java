/*
 * Keeps one instance per absolute folder path in a static map, so callers of get for the same
 * folder share its limits and its lock, and the first caller's maxSize and maxCount win. put
 * writes a header and the value, then trims the folder by modification time. getAsString parses
 * the header back and checks the age. Both methods are synchronized on the instance.
 */
package com.evdanix.tool_core.net;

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
 * File cache of strings, one file per key, in a folder of its own. Each file starts with the time
 * it was stored and its lifetime in seconds; an expired entry reads as null and is deleted. Past
 * the total size or count the oldest files go first.
 */
public class ACache {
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

    public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
        ACache cache = instances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public synchronized void put(String key, String value, int saveTime) {
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            // For example, a value stored at 1000 ms with saveTime 60 is written as "1000-60 "
            // followed by the value; the value may hold spaces because only the first space ends
            // the header.
            out.write((System.currentTimeMillis() + "-" + saveTime + " " + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only printed, and the trim below still runs.
            e.printStackTrace();
        }
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) size += file.length();
        // Files are sorted oldest first, so with maxCount 3 and five files indexes 0 and 1 go
        // (5>3, 4>3, then 3 stops), and the loop continues while the summed size still exceeds
        // maxSize.
        for (int i = 0; i < files.length && (size > maxSize || files.length - i > maxCount); i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0, n;
            while (read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0) read += n;
            String content = new String(bytes, 0, read, StandardCharsets.UTF_8);
            int space = content.indexOf(' ');
            String[] head = content.substring(0, space).split("-");
            // With the header above, the entry expires after 1000 + 60 * 1000 = 61000 ms; after
            // that it is deleted and reads as null.
            if (System.currentTimeMillis() > Long.parseLong(head[0]) + Long.parseLong(head[1]) * 1000) {
                file.delete();
                return null;
            }
            return content.substring(space + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The file name is the key's hashCode, so keys with equal hash codes share one file.
     */
    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
