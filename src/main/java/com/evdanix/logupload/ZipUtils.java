/*
 * Writes a collection of files and directories into one zip, recursing into directories and
 * storing only regular files. Entry names keep the path from the package name onward, or just the
 * file name when the path lacks it. Files whose full path matches the exclude regex are skipped.
 * zipFiles stores the package name in a static field that addToZip reads, so addToZip depends on
 * zipFiles having run first.
 */
package com.evdanix.logupload;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static String packageName;

    /**
     * 压缩成ZIP
     *
     * @param context          上下文
     * @param srcFiles         需要压缩的文件列表
     * @param zipFile          压缩文件路径zip
     * @param excludePathRegex 不需要压缩的文件路径的正则表达式
     * @throws IOException IO操作异常
     */
    public static void zipFiles(Context context, Collection<File> srcFiles, File zipFile, String excludePathRegex) throws IOException {
        packageName = context.getPackageName();//全包名
        // FileOutputStream truncates any existing zip at this path before writing.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
        for (File file : srcFiles) {
            addToZip(file, zipOutputStream, excludePathRegex);
        }
        zipOutputStream.close();
    }

    /**
     * 递归子文件并压缩
     */
    public static void addToZip(File file, ZipOutputStream zipOutputStream, String pathRegex) throws IOException {
        FileInputStream fileInputStream = null;
        ZipEntry zipEntry;
        //是否目录
        if (file.isDirectory()) {
            // A directory gets no entry of its own, so an empty directory adds nothing to the zip.
            for (File child : file.listFiles()) {
                addToZip(child, zipOutputStream, pathRegex);//递归读取文件
            }
        } else {
            try {
                fileInputStream = new FileInputStream(file);
                String path = file.getPath();
                if (path.contains(packageName)) {//全包名
                    // For example, "/data/data/com.x/shared_prefs/a.xml" with package "com.x"
                    // becomes the entry "com.x/shared_prefs/a.xml".
                    zipEntry = new ZipEntry(path.substring(path.indexOf(packageName)));
                } else {
                    zipEntry = new ZipEntry(file.getName());
                }
                if (!TextUtils.isEmpty(pathRegex)) { // 过滤文件
                    Pattern pattern = Pattern.compile(pathRegex);
                    Matcher matcher = pattern.matcher(path);
                    // matches() must cover the whole path. For example, ".*\\.db-journal" excludes
                    // "/data/data/com.x/databases/m.db-journal".
                    if (matcher.matches()) {
                        zipEntry = null;
                    }
                }
                if (zipEntry != null) {
                    zipOutputStream.putNextEntry(zipEntry);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = fileInputStream.read(buffer)) != -1) {
                        zipOutputStream.write(buffer, 0, len);
                    }
                }


            } catch (FileNotFoundException e) {
                // An I/O failure on one file is printed and stops that file, while the loop in
                // zipFiles continues with the rest.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

}
