/*
 * Storage queries built on StatFs and Environment. They report free and total space for the
 * primary external storage and for the save location held by PreferenceHelper. Space is block size
 * times block count, divided down to MB or GB, and formatSize and formatStorageSpace turn these
 * numbers into labels. getVideoBasePath maps the saved location to the app's files folder on that
 * volume, and getAvailableStorageMb measures that folder.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.prefs.PreferenceHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间信息获取工具类
 *
 */
public class StorageUtils {

    /**
     * 检测SDcard文件夹是否可写
     * @return boolean
     */
    public static boolean isSdCardWritable() {
        // True only when primary external storage is mounted and its root reports itself writable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * 获取SdCard可用空间大小，单位：MB
     *
     * @return SDCard可用空间
     */
    public static double getAvailableSdCardMb() {
        // Returns 0 when storage is not mounted. Doubles keep the product from overflowing:
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 / 1,048,576 = 3906.25 MB.
        double availableSpace = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            double blockSize = sf.getBlockSize();
            double availCount = sf.getAvailableBlocks();
            availableSpace = (availCount * blockSize) / (1024 * 1024);
        }
        return availableSpace;
    }

    /**
     * 获取总存储空间，返回带单位(MB或GB)的字符串
     */
    public static String getTotalStorageText(Context context) {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        // Whole MB by long division, which truncates. formatSize then shows 3906 MB as "3.81GB".
        long total = (blockCount * blockSize) / 1024 / 1024;   //单位MB
        return formatSize(total);
    }

    /**
     * 获取当前剩余存储空间，返回带单位(MB或GB)的字符串
     */
    public static String getAvailableStorageText(Context context) {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        long availableSize = (availCount * blockSize) / 1024 / 1024;
        return formatSize(availableSize);
    }

    /**
     * 判断是否已经选择了存储位置
     */
    public static boolean hasStoragePath(Context context){


        // A location counts as chosen when the saved path is neither null nor empty.
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String savePath = preferenceHelper.getSavePath();

        if (TextUtils.isEmpty(savePath)) return false;
        else return true;



    }
    /**
     * 获取存储位置
     */
    public static String getVideoBasePath(Context context){


        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String savePath = preferenceHelper.getSavePath();

        if (TextUtils.isEmpty(savePath)) return "";
        // A saved "/storage/X" and "/storage/X/" both give
        // "/storage/X/Android/data/<package>/files/". The result always ends in a slash, so
        // callers append "video" directly.
        if (savePath.endsWith("/")){

            return savePath + "Android/data/"+context.getPackageName()+"/files/";
        }else {

            return savePath + "/Android/data/"+context.getPackageName()+"/files/";
        }


    }

    /**
     * 获取存储位置剩余空间
     * @param spacePath 路径
     * @return List.get(0) 剩余空间 List.get(1) 总空间
     */
    public static List<Double> getStorageSpaceGb(String spacePath) {

         // 计算可以的空间
        List<Double> data = new ArrayList<>();
        // StatFs throws IllegalArgumentException for a path it cannot read. That case yields [0.0,
        // 0.0], so callers can still read both indices.
        StatFs sf;
        try {

            sf = new StatFs(spacePath);
        }catch (IllegalArgumentException e){

            data.add(0.0d);
            data.add(0.0d);

            return data;
        }

        // Results are in GiB (bytes / 1024^3), available space first and total second.
        double blockSize = sf.getBlockSize();
        double allCount  = sf.getBlockCount();
        double availCount = sf.getAvailableBlocks();

        // GB
        double availableSpace = (availCount * blockSize) / (1024 * 1024 *1024);
        double alldata = (allCount * blockSize) / (1024 * 1024 *1024);

        data.add(availableSpace);
        data.add(alldata);

        return data;
    }
    /**
     * 获取存储位置剩余空间
     * @return 剩余空间，单位MB
     */
    public static double getAvailableStorageMb(Context context) {
        // Measures the saved base path from getVideoBasePath. A path StatFs rejects gives 0 MB
        // instead of an exception.
        String spacePath = getVideoBasePath(context);
        // 计算可以的空间
        List<Double> data = new ArrayList<>();
        StatFs sf;
        try {

            sf = new StatFs(spacePath);
        }catch (IllegalArgumentException e){

            data.add(0.0d);
            data.add(0.0d);

            return 0;
        }

        double blockSize = sf.getBlockSize();
        double allCount  = sf.getBlockCount();
        double availCount = sf.getAvailableBlocks();

        // MB
        double availableSpace = (availCount * blockSize) / (1024 * 1024);

        return availableSpace;
    }


    /**
     * 格式化 存储位置剩余空间
     * @param spacePath
     * @return xxGB-xxGB
     */
    public static String formatStorageSpace(String spacePath){

        List<Double> data = getStorageSpaceGb(spacePath);

        double availableSpace = 0;
        double alldata = 0;
        if (data != null){
            availableSpace = data.get(0);
            alldata = data.get(1);
        }

        // One pattern formats both numbers, and "00.00" is picked once available space exceeds 10
        // GB. For example, 5.5 available of 58 total gives "5.50GB-58.00GB".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // 十位数
        if (availableSpace > 10){
            decimalFormat = new DecimalFormat("00.00");
        }

        String availableSpaceStr = decimalFormat.format(availableSpace);
        String alldataStr = decimalFormat.format(alldata);
        return availableSpaceStr + "GB" + "-" + alldataStr + "GB";
    }

    /**
     * Input is in MB. 0 gives "0MB", anything above 1024 is shown in GB with two decimals, and
     * exactly 1024 stays "1024.00MB".
     */
    public static String formatSize(double size) {
        if (size == 0) return "0MB";
        if (size > 1024) {
            return new DecimalFormat("0.00").format(size / 1024) + "GB";
        }
        return new DecimalFormat("0.00").format(size) + "MB";
    }
}
