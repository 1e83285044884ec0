/*
 * Masks files by XORing every byte with one fixed key and reads them back with the same key, since
 * applying the XOR twice returns the original bytes. xorTransformFile writes the masked copy
 * beside the source, under the name from buildBackupFileName, then deletes the source.
 * readXorFileBytes undoes the mask in memory. Both methods must keep the same key.
 */
package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTransformUtils {

    /**
     * Inserts "_A_" before the last dot, so "/d/clip.mp4" becomes "/d/clip_A_.mp4". A name with no
     * dot makes lastIndexOf return -1, and substring then throws.
     */
    public static  String buildBackupFileName(String file){
        return  file.substring(0, file.lastIndexOf("." )) + "_A_" + file.substring(file.lastIndexOf("." ));
    }

    /**
     * 通过异或运算处理file文件数据
     *
     * @param file 文件路径
     * @return 处理后的文件路径，失败时为空串
     */
    public static String xorTransformFile(String file) {

        if (TextUtils.isEmpty(file)) {
            return "";
        }

        final int xorNum = 0x58;
        int byteread;

        // 原始文件
        File originFile = new File(file);

        if (!originFile.exists()) {
            return "";
        }

        // 目标文件
        String targetFileName = buildBackupFileName(file);
        File targetFile = new File(targetFileName);

        // A leftover target from an earlier run is removed before writing.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        try {
            InputStream inputStream = new FileInputStream(originFile);
            OutputStream outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            byte[] data = new byte[1024];

            // read returns how many bytes it filled, and only that many are XORed and written.
            // Bytes left in data from a longer earlier chunk are never written out.
            while ((byteread = inputStream.read(buffer)) > 0) {
                for (int i = 0; i < byteread; i++) {
                    data[i] = (byte) (buffer[i] ^ xorNum);
                }
                outputStream.write(data, 0, byteread);
                outputStream.flush();
            }
            inputStream.close();
            outputStream.close();

            // The source is deleted only after the whole copy succeeded and both streams closed.
            // On an IOException the source stays, a partial target may remain, and "" is returned.
            originFile.delete();

            return targetFileName;

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return "";
    }

    /**
     * 读取经过异或运算的文件并还原其数据
     *
     * @param file 待处理文件
     * @return 还原后的数据，文件不存在或读取失败时为 null
     */
    public static byte[] readXorFileBytes(File file) {

        if (!file.exists()) {

            return null;
        }

        byte[] data = null;

        try {

            InputStream inStream = new FileInputStream(file);

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] temp = new byte[1024];

            byte[] data_temp = new byte[1024];

            int i;

            final int xorNum = 0x58;

            // Uses the same key and per-chunk count handling as xorTransformFile. Any read error
            // leaves data null, the same result as a missing file.
            while (-1 != (i = inStream.read(temp))) {

                for (int j = 0; j < i; j++) {

                    data_temp[j] = (byte) (temp[j] ^ xorNum);
                }

                out.write(data_temp, 0, i);
            }

            inStream.close();

            data = out.toByteArray();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

        return data;
    }
}
