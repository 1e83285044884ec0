/*
 * Finds app-specific directories on the device's storage volumes and provides helpers to copy
 * files, check existence, create directories and delete directory trees. initPaths fills the
 * static fields externalPath, sdCardPath and sdCardReady from the volume list. getDirPath calls
 * initPaths on every call, then uses the second volume's directory when sdCardReady is true and
 * the first volume's otherwise; getDirFile builds on getDirPath. The fields are static and shared,
 * and the shown code sets sdCardReady only to true, so once a second volume qualifies it keeps
 * being chosen.
 */
package com.evdanix.duiba.duiabang_core.file;

import android.content.Context;
import android.os.Environment;

import com.evdanix.tool_core.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 主要是处理外部存储卡路径问题
 */
public class FileUtils {



    /**
     * initPaths sets this to volume-0/Android/data/<package>/files/. It stays empty until
     * initPaths has run.
     */
    public static String externalPath = "";
    public static String sdCardPath   = "";

    public static boolean sdCardReady = false;

    /**
     * 拷贝文件
     * @param oldfile fromfilepath
     * @param newfile to file path
     * @param overWrite 是否覆盖
     */
    public static boolean copyFile(String oldfile, String newfile,boolean overWrite) {
        // Returns false without copying in four cases: the source is missing, the source is not a
        // regular file, the target exists and overWrite is false, or the target's parent
        // directories cannot be created. When overWrite is true, an existing target is deleted
        // before it is written.
        File oldfileFile=new File(oldfile);
        if(!oldfileFile.exists()){
            return false;
        }
        if(!oldfileFile.isFile()){
            return false;
        }
        File newfileFile =new File(newfile);
        if(newfileFile.exists()){
            if(overWrite){
                File toDel=new File(newfile);
                toDel.delete();
            }else{
                return false;
            }
        }else{
            if(!newfileFile.getParentFile().exists()){
                if(!newfileFile.getParentFile().mkdirs()){
                    return false;
                }
            }
        }
        FileInputStream fis=null;
        FileOutputStream fos=null;
        try {
            fis=new FileInputStream(oldfileFile);
            fos=new FileOutputStream(newfileFile);
            // Copies in 1024-byte chunks and writes only the i bytes actually read. A short last
            // chunk therefore does not write leftover bytes from the previous read.
            byte[] b=new byte[1024];
            int i=-1;
            while((i=fis.read(b))!=-1){
                fos.write(b,0,i);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }finally{
            // A failure while closing is only printed and does not change the result, so true can
            // still be returned.
            try {
                if(fos!=null){
                    fos.close();
                }
                if(fis!=null){
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;

    }



    /**
     * Only the first two entries of the volume list are used. Entry 0 always becomes externalPath.
     * Entry 1 becomes sdCardPath only if isNonEmptyFile accepts it. For volumes A and B, the
     * results are A/Android/data/<pkg>/files/ and B/Android/data/<pkg>/files/, each created if
     * missing.
     */
    public static void initPaths(Context mContext) {
        String externalPaths = Environment.getExternalStorageDirectory().getPath();

        StorageUtils storage = new StorageUtils(mContext);


        String[] SD_CARD = storage.getVolumePaths();

        if (SD_CARD!=null){
            for (int i = 0; i< SD_CARD.length; i++){
                if (i ==0){
                    String local = SD_CARD[0] + File.separator + "Android/data/" + mContext.getPackageName() + File.separator + "files/";
                    File file =new File(local);
                    if (!file.exists()){
                        file.mkdirs();
                    }

                    externalPath = local;
                }

                if (i==1){
                    // The second volume counts only when its path exists and File.length reports a
                    // nonzero size for it.
                    if (isNonEmptyFile(SD_CARD[1])) {
                        String local = SD_CARD[1] + File.separator + "Android/data/" + mContext.getPackageName() + File.separator + "files/";
                        File file =new File(local);
                        if (!file.exists()){
                            file.mkdirs();
                        }

                        sdCardPath = local;
                        sdCardReady = true;
                    }
                }
            }
        }

    }

    /**
     * Returns true only when the path exists and its length is greater than zero.
     */
    private static boolean isNonEmptyFile(String pathname){
        File file =new File(pathname);
        if (!file.exists()){
            return false;
        }else{
            long szFile = file.length();
            if (0L == szFile)
                return false;
            else
                return true;
        }
    }

    /**
     * 用来获取当前可用的文件路径
     */
    public static String getDirPath(Context mContext, String dirName){
        // The base path already ends in "files/", so dirName is appended directly and "/" is added
        // after it. For example, dirName "img" gives externalPath + "img/".
        initPaths(mContext);

        if (sdCardReady) {
            ensureDir(sdCardPath + dirName +"");
            return sdCardPath	 + dirName + "/";
        } else {
            ensureDir(externalPath + dirName +	"");
            return externalPath + dirName + "/";
        }

    }

    /**
     * 检验某个本地文件是是否存在
     */
    public static boolean fileExists(Context mContext,  String string) {
        // Only the path string is checked; the context is not used.
        return new File(string).exists();
    }

    /**
     * 获取指定文件夹路径
     */
    public static File getDirFile(Context mContext, String dirname) {
        // getDirPath has already called ensureDir. The mkdirs call here runs only while external
        // storage reports MEDIA_MOUNTED.
        File file = new File(getDirPath(mContext, dirname));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 确认文件下是否存在否则创建一个
     */
    public static void ensureDir(String dirName) {
        File file = new File(dirName);
        if (!file.exists())
            file.mkdirs();
    }


    /**
     * 递归删除一个目录下面的文件和文件夹
     */
    public static void deleteDir(String path) {
        File file = new File(path);
        // A path that is missing or is not a directory is left alone. Files are deleted and
        // subdirectories are recursed into first, so that the directory is empty by the time it is
        // deleted last.
        if(file.exists()&&file.isDirectory()){
            File[] files = file.listFiles();
            for (File f: files) {
                if (f.isFile())
                    f.delete();
                else if (f.isDirectory())
                    deleteDir(f.getAbsolutePath());
            }
            file.delete();
        }
    }


    /**
     * 图片目录
     */
    public static String getImgDir(Context context){
        // This is <external storage root>/<package>/img, not the Android/data path used by
        // getDirPath. The mkdirs result is ignored, and the absolute path is returned either way.
        File fileImg = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+ context.getPackageName() + File.separator +"img");
        if( fileImg.exists()){
            return fileImg.getAbsolutePath();
        }else{
            fileImg.mkdirs();
            return fileImg.getAbsolutePath();
        }
    }

}
