/*
 * Reports a filesystem's total size in whole megabytes from StatFs. It uses the long getters on
 * API 18 (JELLY_BEAN_MR2) and later and the int getters before that. A null or empty path returns
 * 0 without touching StatFs.
 */
package com.evdanix.library.util;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

/**
 * 磁盘空间工具类
 *
 */
public class StorageUtils {

    /**
     * 获取磁盘存储总空间
     *
     * @param path 路径
     * @return 磁盘总存储空间（MB）
     */
    public static long getTotalSizeMb(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        // StatFs throws IllegalArgumentException for a path it cannot stat.
        StatFs statFs = new StatFs(path);
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        }
        // Integer division truncates. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000
        // bytes, which gives 3906 MB.
        return totalBlocks * blockSize / 1024 / 1024;
    }
}
