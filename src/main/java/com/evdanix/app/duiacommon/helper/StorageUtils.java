/*
 * Finds the app's files directory on the storage path that SdCardHelper reports. It also reports
 * the free and total space of any path in gigabytes, either as two numbers or as display text.
 */
package com.evdanix.app.duiacommon.helper;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.sdcard.SdCardHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间计算工具
 */
public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    public static String getStoragePath(Context context) {
        String path = new SdCardHelper(context).getSdCardPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Adds a slash only when one is missing. Example: "/storage/x/" becomes
        // "/storage/x/Android/data/<package>/files/".
        if (path.endsWith("/")) {
            path = path + "Android/data/" + context.getPackageName() + "/files/";
        } else {
            path = path + "/Android/data/" + context.getPackageName() + "/files/";
        }
        return path;
    }

    public static boolean hasStorage(Context context) {
        String path = new SdCardHelper(context).getSdCardPath();
        return !TextUtils.isEmpty(path);
    }

    /**
     * 获取存储空间文案
     */
    public static String getAvailableSpaceText(String path) {
        List<Double> storages = getStorageSizes(path);
        double ava = 0.0;
        double total = 0.0;
        // getStorageSizes always returns two values. A path that StatFs cannot read throws
        // IllegalArgumentException instead.
        if (storages != null) {
            ava = storages.get(0);
            total = storages.get(1);
        }
        DecimalFormat decimalFormat;
        // The two-digit pattern is used only when the free space is above 10 GB, and the same
        // format applies to the total. Example: 3.5 free of 32 gives "可用3.50GB/32.00GB".
        if (ava > 10) {
            decimalFormat = new DecimalFormat("00.00");
        } else {
            decimalFormat = new DecimalFormat("0.00");
        }
        return "可用" + decimalFormat.format(ava) + "GB/" + decimalFormat.format(total) + "GB";
    }

    /**
     * 返回包含2个元素的列表，第一个为入参path路径下可用存储空间，第二个为存储空间总和
     * 单位GB
     */
    public static List<Double> getStorageSizes(String path) {
        StatFs sf = new StatFs(path);
        List<Double> sizes = new ArrayList<>();
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        // Blocks times block size is multiplied as a long, so large volumes do not overflow before
        // the division by 1024³ as a double. Example: 262144 blocks of 4096 bytes gives 1.0.
        double availableSize = availCount * blockSize / (1024 * 1024 * 1024d);
        double totalSize = blockCount * blockSize / (1024 * 1024 * 1024d);

        sizes.add(availableSize);
        sizes.add(totalSize);
        return sizes;
    }
}
