/*
 * Records microphone audio to an AAC file at the given path with one MediaRecorder created along
 * with the object. startRecording checks storage and the parent folder, then configures and starts
 * the recorder. stopRecording stops and releases it and drops the reference. Failures are logged,
 * and a failure to start also shows a toast asking the user to check the recording permission.
 */
package com.evdanix.duiba.luntan.sendtopic.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * 录音类
 */
public class LuntanRecorder {

    private final String filePath;

    /**
     * Set to null by stopRecording, after which further stop calls return at once.
     */
    private MediaRecorder recorder = new MediaRecorder();
    /**
     * 8000 Hz sampling rate, shared by every instance.
     */
    private static int sampleRate = 8000;
    private Context context;

    public LuntanRecorder(String filePath, Context context) {
        this.filePath = filePath;
        this.context = context;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Returns silently, with no toast, when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }

        File dir = new File(this.filePath).getParentFile();
        // Also returns without a message when the parent folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }

        try {
            // MediaRecorder needs this order: source, output format, encoder, then rate and file,
            // then prepare before start. A step out of order throws IllegalStateException, which
            // is caught below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setOutputFile(this.filePath);
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    com.tencent.mars.xlog.Log.e("LuntanRecorder", "OnError what = " + what + " , extra = " + extra);
                    // reset returns the recorder to its initial state, so it must be fully
                    // configured again before any reuse.
                    mediaRecorder.reset();
                }
            });

            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    com.tencent.mars.xlog.Log.e("LuntanRecorder", "onInfo what = " + what + " , extra = " + extra);

                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("LuntanRecorder", android.util.Log.getStackTraceString(e));
            Toast.makeText(context, "请检查您的录音权限是否被禁用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * 停止录音
     */
    public void stopRecording() {
        try {
            if (recorder == null) {
                return;
            }
            // stop throws when no valid audio was captured, for example right after start. In that
            // case release and nulling are skipped and the exception is only logged.
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            com.tencent.mars.xlog.Log.e("LuntanRecorder", android.util.Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }


}
