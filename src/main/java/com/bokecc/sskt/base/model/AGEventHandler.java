/*
 * Listener contract for real-time engine events. It covers joining and leaving a channel, remote
 * users coming and going, first remote frames, errors, local and remote media stats, and last-mile
 * quality and probe results. The stats arrive as the Agora SDK's own IRtcEngineEventHandler types,
 * and the uids are plain ints.
 */
package com.bokecc.sskt.base.model;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine events WorkerThread hands on to its listeners.
 */
public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void OnLeaveChannel();

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onError(int errorCode);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);
}
