/*
 * Builds the folder paths where lecture and chapter videos are cached, and adds size and URL
 * helpers. A path lies either on primary external storage under the app's files/video folder or
 * under the base path saved through StorageUtils. The useSdCard overloads first create the app's
 * external files folders and the video folder, so later writes have a parent. The two-argument
 * forms only build strings. getVideoCacheSize sums both locations through the recursive
 * getDirectorySize.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.evdanix.video.bean.Lecture;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoCacheUtils {


    /**
     * Built once at class load from the primary external storage root; it does not depend on the
     * running app's package.
     */
    public static final String SHEJIJUN_DIR = Environment.getExternalStorageDirectory()+"/Android/data/"+ "duia.com.shejijun" + "/files/shejijun";

    /**
     * 获取课件视频缓存路径(格式为/Android/data/packageName/files/video/课程ID/章节ID)
     * @param context
     * @param lecture
     * @return
     */
    public static String getLectureVideoPath(Context context, Lecture lecture) {
        String path = "";
        if (lecture != null) {
            path =  Environment.getExternalStorageDirectory()+"/Android/data/"+context.getPackageName()+"/files/video/" + lecture.getCourseId() + "/" + lecture.getChapterId();

        }
        File file = new File(Environment.getExternalStorageDirectory()+"/Android/data/" + context.getPackageName() + "/files");
        if (file.exists()) {
        }
        return path;
    }

    /**
     * Same layout keyed only by chapterId, so chapter 42 gives ".../files/video/42".
     */
    public static String getChapterVideoPath(Context context, int chapterId) {
        String path = "";
            path =  Environment.getExternalStorageDirectory()+"/Android/data/"+context.getPackageName()+"/files/video/" + chapterId;
        File file = new File(Environment.getExternalStorageDirectory()+"/Android/data/" + context.getPackageName() + "/files");

        if (file.exists()) {
        }
        return path;
    }

    /**
     * 获取缓存地址
     * @param context
     * @param lecture
     * @param useSdCard
     * @return
     */
    public static String getLectureVideoPath(Context context, Lecture lecture, boolean useSdCard) {
        String path = "";
        // With useSdCard false this falls back to the primary-storage path.
        if (!useSdCard) {
            path = getLectureVideoPath(context, lecture);
        } else {
            //创建外部存储目录
            File[] dirs = ContextCompat.getExternalFilesDirs(context,"");
            // getExternalFilesDirs can return null entries for volumes that are unavailable, so
            // those are skipped. Creating these folders first gives the single-level mkdir below
            // an existing parent.
            for (File file : dirs) {
                if (file == null)
                    continue;
                if (!file.exists())
                    file.mkdirs();
            }
            String basePath = StorageUtils.getVideoBasePath(context);

            // Only the video folder itself is made; course and chapter subfolders are left to the
            // caller.
            File file = new File(basePath + "video");
            if (!file.exists())
                file.mkdir();
            if (lecture != null) {
                path = basePath + "video/" + lecture.getCourseId() + "/" + lecture.getChapterId();
            }

        }
        File file = new File("/Android/data/" + context.getPackageName() + "/files");
        if (file.exists()) {
        }
        return path;
    }

    /**
     * Same as the lecture overload, but the path is always built because chapterId is a plain int.
     */
    public static String getChapterVideoPath(Context context, int chapterId, boolean useSdCard) {
        String path = "";
        if (!useSdCard) {
            path = getChapterVideoPath(context, chapterId);
        } else {
            //创建外部存储目录
            File[] dirs = ContextCompat.getExternalFilesDirs(context,"");
            for (File file : dirs) {
                if (file == null)
                    continue;
                if (!file.exists())
                    file.mkdirs();
            }
            String basePath = StorageUtils.getVideoBasePath(context);
            File file = new File(basePath + "video");
            if (!file.exists())
                file.mkdir();
            path = basePath + "video/" + chapterId;
        }
        File file = new File( "/Android/data/" + context.getPackageName() + "/files");
        if (file.exists()) {
        }
        return path;
    }

    /**
     * 对url进行编码处理
     *
     * @param url
     * @return
     */
    public static String encodeUrl(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        try {
            result = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
            result = result.replaceAll("%3A", ":").replaceAll("%2F", "/");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 创建文件，不存在就创建，存在就不处理
     * @param filePath
     */
    public static void createFile(String filePath){

        // Null is ignored and an existing file is left alone. Parent folders are not created and
        // an IOException is swallowed, so the caller gets no signal when creation fails.
        if (filePath != null){
            File file = new File(filePath);
            if (!file.exists()){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 当前视频缓存文件总大小
     * @return 单位MB
     */
    public static double getVideoCacheSize(Context ctx) {
        // Counts only .mp4 files under the primary storage video folder and the one under the
        // saved base path, in MB. Any exception gives 0.
        try {
            String path = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + ctx.getPackageName() + "/files/video/";

            // getVideoBasePath ends in a slash, so this reads
            // "<base>/Android/data/<package>/files/video/".
            String sdCardPath = StorageUtils.getVideoBasePath(ctx) + "video/";

            long filesSize = 0;
            File file = new File(path);
            if (file.exists()) {
                filesSize = getDirectorySize(file);
            }
            File sdFile = new File(sdCardPath);
            if (sdFile.exists()) {
                filesSize += getDirectorySize(sdFile);
            }

            // Bytes to MB: 157,286,400 bytes give 150.0.
            return filesSize / 1024.0 / 1024.0 ;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 当前课程视频缓存文件总大小
     * @param courseId
     * @return 单位MB
     */
    public static double getVideoCacheSize(Context ctx, String courseId) {
        // Same sum limited to the courseId subfolder in each of the two locations; any exception
        // gives 0.
        try {
            String path = Environment.getExternalStorageDirectory() + "/Android/data/"
                    + ctx.getPackageName() + "/files/video/" + courseId + "/";

            String sdPath = StorageUtils.getVideoBasePath(ctx) + "video/" + courseId + "/";

            long filesSize = 0;
            File file = new File(path);
            if (file.exists()) {
                filesSize = getDirectorySize(file);
            }
            File sdFile = new File(sdPath);
            if (sdFile.exists()) {
                filesSize += getDirectorySize(sdFile);
            }
            return filesSize / 1024.0 / 1024.0;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Recursively sums the lengths of files whose names end in "mp4", with no dot required, and
     * logs each one. listFiles returns null for a non-folder or on an I/O error. The resulting
     * exception is caught and the total gathered so far at that level is returned, so a failure
     * inside a subfolder only loses the rest of that subfolder.
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        try {
            File[] files = f.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getDirectorySize(files[i]);
                } else {
                    if (files[i].getName().endsWith("mp4")) {
                        size = size + files[i].length();
                        Log.e("SSXPathUtils", "file length:" +
                                files[i].length() + "file name:" +
                                files[i].getName() + "size：" + size);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


}
