package com.evdanix.logupload.upload;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the log-file uploader of com.evdanix.logupload, which put the zipped logs into an
 * outside storage bucket that the code does not name: it keeps each upload's remote name and the
 * local file it was given.
 */
public class LogFileUploader {
    private static LogFileUploader instance;
    public final Map<String, String> uploaded = new LinkedHashMap<>();

    public static synchronized LogFileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileUploader();
        }
        return instance;
    }

    public void uploadFile(String remoteName, String localPath) {
        uploaded.put(remoteName, localPath);
    }
}
