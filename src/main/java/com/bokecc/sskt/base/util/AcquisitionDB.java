/*
 * Measures microphone loudness in decibels and passes each value to an OnGetVoiceVolumeListener.
 * The constructor picks a buffer size. On its first call, startAcquisitionDB creates and starts a
 * 44100 Hz AudioRecord, then starts a worker thread that reads a buffer, averages the squared
 * samples, converts the mean to 10·log10 and reports it. The isRecording and isRunning flags are
 * shared between callers and that worker: setGetVoiceRun pauses or resumes reporting, and
 * destoryAudioRecord clears both flags and releases the recorder.
 */
package com.bokecc.sskt.base.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

//多媒体事件采集分贝
public class AcquisitionDB {

    //采集线程是否继续运行
    private boolean isRunning=true;
    //判断录音是否在运行
    private boolean isRecording;
    //申明录音对象
    private AudioRecord audioRecord;
    private static int bufferSize;
    private OnGetVoiceVolumeListener voiceVolumeListener;
    //锁
    private Object lock = new Object();
    public AcquisitionDB() {

        initBufferSize();

    }

    /**
     * Tries the rates in order and keeps the first positive minimum buffer size. getMinBufferSize
     * returns a negative error code for unsupported settings, so if every rate fails, bufferSize
     * ends up negative.
     */
    private void initBufferSize(){
       int[] SampleRateArray =new int[] {44100,22050,11025,16000,8000};
        for (int  rate : SampleRateArray){
            bufferSize=AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize>0){
                break;
            }
        }

    }

    public  void startAcquisitionDB() {
        if (isRecording){
            Log.e("AudioRecord","\u8fd8\u5728\u5f55\u7740\u5462");
            return;
        }
        if (audioRecord==null){
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

            try {
                audioRecord.startRecording();
            }catch (Exception e){
                Log.e("AudioRecord","startAcquisitionDB: ",e);
            }


        }
        isRecording=true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize];
                while (isRunning) {
                    // When setGetVoiceRun(false) clears isRecording, this inner loop ends but the
                    // outer loop keeps the thread alive. Setting isRecording true again resumes
                    // reporting on the same thread.
                    while (isRecording&&audioRecord!=null) {
                        int r = audioRecord.read(buffer, 0, bufferSize);
                        long v = 0;
                        // 将 buffer 内容取出，进行平方和运算
                        for (int i = 0; i < buffer.length; i++) {
                            // Each square is at most 32768² ≈ 1.07e9, so it fits in an int before
                            // being added to the long. Example: a two-sample buffer of 1000 and
                            // -1000 with r = 2 gives mean 1,000,000 and volume 60, while r = 0
                            // reports 0 instead of log10(0).
                            v += buffer[i] * buffer[i];
                        }
                        // 平方和除以数据总长度，得到音量大小。
                        double mean = 0;
                        if (r != 0) {
                            mean = v / (double) r;
                        }

                        // 没有读到数据时音量为0
                        double volume = r != 0 ? 10 * Math.log10(mean) : 0;
                        if (voiceVolumeListener != null) {
                            voiceVolumeListener.OnGetVoiceVolume(volume);
                        }

                        synchronized (lock) {
                            try {
                                // Nothing in this class calls notify on lock, so each wait ends by
                                // timeout, giving roughly ten reports a second.
                                lock.wait(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    public void setGetVoiceRun(boolean recording){
        isRecording=recording;
    }

    public void destoryAudioRecord(){
        isRecording=false;
        isRunning=false;
        if (audioRecord!=null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener voiceVolumeListener) {
        this.voiceVolumeListener = voiceVolumeListener;
    }

    public interface OnGetVoiceVolumeListener {
        void OnGetVoiceVolume(double db);
    }

}
