/*
 * Holds download settings as mutable statics shared across the process. The static initializer
 * runs once, when the class is first loaded. It reads the stored storage-location preference and
 * the directory state that FileUtils exposes, then fixes downloadDir and storageType. Other code
 * reads or changes the remaining statics directly.
 */
package com.evdanix.downtool.duia;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.FileUtils;

import java.io.File;

public class DownloadConfig {
    /**
     * 1：应用缓存目录
     * 2：主存储目录
     * 3：第二存储目录
     */
    public static int storageType = 1;
    /**
     * Every branch, including the cache default, ends the path with a file separator, so file
     * names can be appended directly.
     */
    public static String downloadDir;
    public static int retryCount = 1;
    public static int maxCount = 1000;
    static {

        // The cache directory is the fallback; it stays when no branch below applies, for example
        // PHONE_STORAGE with an empty primaryDir.
        downloadDir = AppContext.getContext().getCacheDir() + File.separator + "files/download" + File.separator;

        // Only two literal values are matched. SDCARD_STORAGE tries the secondary directory first,
        // then the primary one.
        if (UserPrefs.getStorageLocation().equals("SDCARD_STORAGE")){
            if (FileUtils.useSecondary && FileUtils.spaceState == 1) { //开启双存储  且sd可用
                storageType = 3 ;
                downloadDir =  FileUtils.secondaryDir + "duialiving" + File.separator;
            } else if (!TextUtils.isEmpty(FileUtils.primaryDir)) { //主存储目录可用
                storageType = 2;
                downloadDir =  FileUtils.primaryDir + "duialiving" + File.separator;
            }
        }else if (UserPrefs.getStorageLocation().equals("PHONE_STORAGE")){
            // PHONE_STORAGE never falls back to the secondary directory.
            if (!TextUtils.isEmpty(FileUtils.primaryDir)) { //主存储目录可用
                storageType = 2;
                downloadDir = FileUtils.primaryDir + "duialiving" + File.separator;
            }
        }else {
            // Any other stored value checks the primary directory before the secondary one, the
            // reverse of the SDCARD_STORAGE order.
            if (!TextUtils.isEmpty(FileUtils.primaryDir)) { //主存储目录可用
                storageType = 2;
                downloadDir = FileUtils.primaryDir + "duialiving" + File.separator;
            } else if (FileUtils.useSecondary && FileUtils.spaceState == 1) { //开启双存储  且sd可用
                storageType = 3 ;
                downloadDir =  FileUtils.secondaryDir + "duialiving" + File.separator;
            }
        }
    }


    public static int networkType = -1;//网络类型

    public static int taskStatus = -1;
    public static int errorCode = -1;
    public static int progressCode = -1;

    public static final int[] speedLevels = new int[]{100, 200, 300, 400, 500, 10,11,12,13};

}
