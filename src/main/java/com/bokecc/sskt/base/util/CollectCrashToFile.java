/*
 * Appends text logs under the CCInfo folder of external storage, one folder per day, and zips that
 * folder into CCInfoZip. The singleton is built lazily through InstanceHolder, and building it
 * deletes every file directly in CCInfo and any CCInfo subfolder older than 36 hours.
 * writeTxtToFile appends a line to CCInfo/yyyyMMdd/fileName. setZipFile sweeps CCInfoZip the same
 * way, zips all of CCInfo into a new archive and returns its path.
 */
package com.bokecc.sskt.base.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CollectCrashToFile {
    /**
     * Holder idiom: InstanceHolder is initialised, and the constructor run, only on the first
     * getInstance call, with the JVM's class-initialisation locking.
     */
    public static CollectCrashToFile getInstance(){
        return CollectCrashToFile.InstanceHolder.instance;
    }
    private CollectCrashToFile() {
        String baseFolder = Environment.getExternalStorageDirectory().getPath() + "/CCInfo";
        deleteExpiredFiles(baseFolder);
    }

    private static class InstanceHolder {
        private static CollectCrashToFile instance = new CollectCrashToFile();
    }

    /**
     * Returns the full archive path, named android_<model>_<millis>.zip, or null if zip throws
     * IOException.
     */
    public String setZipFile() {
        String zipFilePath = null;
        try {
            // The folder must exist before zip opens its FileOutputStream. The sweep that follows
            // deletes every earlier archive lying directly in it.
            createDirectory(Environment.getExternalStorageDirectory().getPath()+"/CCInfoZip/");
            String basePath = Environment.getExternalStorageDirectory().getPath() + "/CCInfoZip/";
            deleteExpiredFiles(basePath);
            String resName = Environment.getExternalStorageDirectory().getPath() + "/CCInfo";
            String zipName = Environment.getExternalStorageDirectory().getPath() + "/CCInfoZip/android_"+ Build.MODEL + "_" + System.currentTimeMillis()+".zip";
            String zipName_out = zip(resName,zipName);
            // zip returns only the file name, so it is joined back onto basePath.
            zipFilePath = basePath + zipName_out;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return zipFilePath;
    }

    /**
     * Each call opens the file, appends info plus CRLF and closes it, so no handle is kept between
     * calls.
     */
    public void writeTxtToFile(String fileName, final String info) {
        // Get external storage path
        String basePath = Environment.getExternalStorageDirectory().getPath() + "/CCInfo/";
        String folder = getDateString()+"/";
        String fullPath = basePath+folder;

        File file = createFile(fullPath,fileName);

        if(file!=null){
            String text = info + "\r\n"; // new line

            try {
                // Seeking to the current length turns the write into an append, and rwd mode syncs
                // file content on each write. getBytes uses the platform default charset.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                raf.seek(file.length());
                raf.write(text.getBytes());
                raf.close();
            }  catch (Exception e) {
                Log.e("TestFile", "Error on write File:" + e);
            }
        }
    }

    /** 创建文件 */
    private File createFile(String folderPath, String fileName){
        // Returns the File even when createNewFile fails, because exceptions are only printed; the
        // caller's write then fails and is logged.
        File file = null;
        createDirectory(folderPath);

        try{
            file = new File(folderPath+fileName);
            if(!file.exists())
                file.createNewFile();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /** 创建目录 */
    private boolean createDirectory(String folderPath){
        // True only when the folder had to be made; an existing folder or a failure both give
        // false, and the callers here ignore the result.
        try{
            File directory = new File(folderPath);
            if (!directory.exists())
                return directory.mkdirs();
        }catch (Exception e) {}

        return false;
    }

    /**
     * 删除目录下的文件，以及超过36小时的子目录
     */
    private void deleteExpiredFiles(String baseFolder)
    {
        // Regular files directly in baseFolder are deleted whatever their age. Only subfolders are
        // aged, by whole hours since lastModified: one modified 40 hours ago gives hour = 40 and
        // is removed, while one at 35 hours stays. A missing folder lists as null and nothing is
        // done. The loop stops at the first delete that fails.
        if(baseFolder==null)
            return;

        File file = new File(baseFolder);
        File[] fList = file.listFiles();
        if(fList!=null) {
            boolean isDeleted=true;
            for(File f:fList){
                if (f.isFile()){
                    isDeleted = deleteFile(f.getAbsolutePath());
                }else if (f.isDirectory()){
                    long time=System.currentTimeMillis()-f.lastModified();
                    long hour=time/(1000*60*60);
                    time-=(hour/(1000*60*60));
                    long minute=time/(1000*60);
                    if(hour>=(1*1*36)){
                        //删除该目录
                        isDeleted = deleteDirectory(f.getAbsolutePath());
                    }
                }
                if (!isDeleted)
                    break;
            }
        }
    }

    /** 删除文件夹
     *
     * @param dirPath 文件夹路径
     * @return 是否删除成功
     */
    private static boolean deleteDirectory(String dirPath) {
        // 如果dirPath不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            // The separator is appended before dirFile is built. Children are deleted depth-first,
            // and the first failure stops the walk and leaves this folder in place.
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // 删除子文件
            if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /** 删除文件
     *
     * @param filePath
     * @return
     */
    private static boolean deleteFile(String filePath) {
        // Gives false for a missing path or a folder as well as a failed delete.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }



    /**
     * zip压缩功能.
     * 压缩urlpath路径指定的文件或者文件夹
     * @return 压缩包文件名
     */
    public static String zip(String urlpath,String zipName) throws IOException
    {
        //压缩包名称
        File retFile = null;
        // For a folder, each child is added with an empty prefix, so entry names are relative to
        // it: CCInfo/<day>/a.txt is stored as <day>/a.txt. IOExceptions are printed and the stream
        // is closed in finally; the archive name is returned either way.
        ZipOutputStream out = null;
        try {
            //要压缩的文件或文件夹
            retFile = new File(zipName);
            File file = new File(urlpath);
            out = new ZipOutputStream(new FileOutputStream(retFile));// 构建ZipOutputStream对象
            if (file.isFile()) {
                addToZip(out, file, "");
            } else {
                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    addToZip(out, files[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(out!=null){
                try {
                    out.close();// 关闭输出流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retFile.getName();
    }

    /**
     * 添加文件到ZipOutputStream输出流中、
     * 支持递归添加文件夹
     * @param curfile 当前文件或文件夹
     * @param preString 压缩包内的条目名前缀
     */
    private static void addToZip(ZipOutputStream out, File curfile, String preString)
            throws IOException
    {
        FileInputStream in = null;
        try
        {
            // A folder adds no entry of its own, only its name to each child's prefix, so empty
            // folders are not stored.
            if (curfile.isDirectory())
            {
                File[] files = curfile.listFiles();
                for (int i = 0; files != null && i < files.length; i++)
                {
                    addToZip(out, files[i], preString + curfile.getName() + "/");
                }
            }
            else
            {
                // Copies in 4 KB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[1024 * 4];
                in = new FileInputStream(curfile);
                ZipEntry entry = new ZipEntry(preString + curfile.getName());
                out.putNextEntry(entry);
                int numRead = 0;
                while ((numRead = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, numRead);
                }
                out.closeEntry();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }finally{
            if(in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过毫秒来格式化时间
     * @param time
     * @return
     */
    public String getTime(long time) {
        // 24-hour clock in the default time zone, with the date part dropped.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date(time));
    }
    /**
     * 输出时间戳到文件夹名称  精确度 天
     * @return
     */
    private String getDateString() {
        // The day folder name uses the default time zone, so writeTxtToFile switches folders at
        // local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
