/*
 * Stand-in for the log upload to the storage bucket (the "ossuplog" object store) that LogUploader
 * hands its zips to; the bucket, its host and its keys are named nowhere in the code. It keeps each
 * uploaded file under the object name it was given, in the app's files/ossuplog-bucket folder.
 */
package com.evdanix.logupload.upload;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class LogFileUploader {
    private static LogFileUploader instance;
    private final Context context;

    private LogFileUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogFileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileUploader(context);
        }
        return instance;
    }

    public void uploadFile(String objectName, String localPath) {
        File target = new File(new File(context.getFilesDir(), "ossuplog-bucket"), objectName);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(localPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            target.delete();
        }
    }
}
