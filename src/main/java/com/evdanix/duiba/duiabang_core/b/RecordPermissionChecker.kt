/*
 * Tests microphone access by actually opening an AudioRecord on the mic at 44100 Hz, stereo, PCM
 * 16-bit, starting it and reading up to 1024 bytes. It reports true only when recording started
 * and the read returned a positive byte count. Otherwise it returns false. A recorder that was
 * created is stopped and released on the paths that follow.
 */
package com.evdanix.duiba.duiabang_core.b

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log

object RecordPermissionChecker {
/**
 * 6.0下以下判断录音权限
 */
fun hasRecordPermission(): Boolean {
    // 音频获取源
    val audioSource = MediaRecorder.AudioSource.MIC
    // 设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    val sampleRateInHz = 44100
    // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    val channelConfig = AudioFormat.CHANNEL_IN_STEREO
    // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    // 缓冲区字节大小
    val bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)

    var audioRecord: AudioRecord? = null
    //如果没有打开录音权限,可能会抛出一个异常.也有可能audioRecord初始化为null
    try {
        // A failure while constructing or starting is logged, leaving either a null recorder or
        // one that is not recording.
        audioRecord = AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes)
        //检测是否可以进入初始化状态
        audioRecord.startRecording()
    } catch (e: Exception) {
        com.tencent.mars.xlog.Log.e("checkRecorderPermissionUndersix", Log.getStackTraceString(e))
        e.printStackTrace()
    }

    // Reaching the recording state alone is not enough; a real read must also succeed.
    if (audioRecord != null && audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
        val bytes = ByteArray(1024)
        val bytesRead = audioRecord.read(bytes, 0, 1024)
        // The result is ERROR_INVALID_OPERATION or another value of zero or below, so the recorder
        // is stopped and released and the result is false.
        return if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION || bytesRead <= 0) {
            audioRecord.stop()
            audioRecord.release()
            false
        } else {
            if (audioRecord.recordingState != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.stop()
                audioRecord.release()
            }
            true
        }
    } else {
        // This covers both a null recorder and one that failed to start.
        audioRecord?.release()
        return false
    }
}
}
