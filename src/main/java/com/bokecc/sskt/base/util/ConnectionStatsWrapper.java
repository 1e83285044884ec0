/*
 * Pulls audio and video statistics for one side of a WebRTC peer connection from an
 * RTCStatsReport. Each initTrackStatses pass walks the report. outbound-rtp or inbound-rtp entries
 * give the codec id, byte totals, packet totals and, for receivers, lost packets. Video track
 * entries give the frame size, and the codec entry named by each id gives the mime type. Byte and
 * loss values are kept as differences from the totals stored by the previous pass, so on the first
 * pass they equal the totals. An exception anywhere is logged and ends the pass, keeping whatever
 * was already read.
 */
package com.bokecc.sskt.base.util;

import android.util.Log;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class ConnectionStatsWrapper {

    private String videoCodecId =null;
    private String audioCodecId =null;
    /**
     * Returned until a codec entry for the matching id is found.
     */
    private String videoCodec = "video/H264";
    private String audioCodec = "audio/PCMU";

    /**
     * Package-private and read on every pass; pointing it at a newer report before calling
     * initTrackStatses again makes the difference fields cover the time between the two reports.
     */
    RTCStatsReport statsReport;

    private long  videoBytesSR=0L;   //视频流上下文码率
    private long  audioBytesSR=0L;   //音频流上下文码率
    private long frameWidth=0L;	//帧宽度
    private long frameHeight=0L;	//帧高度
    private long videoPacketsSR = 0L;//视频包数
    private long audioPacketsSR = 0L;//音频包数

    private long videoPacketsLostSR = 0L;		//视频流上下文丢包
    private long audioPacketsLostSR = 0L;		//音频流上下文丢包

    /**
     * Totals from the previous pass, starting at zero. Each pass subtracts them from the new
     * totals and then replaces them.
     */
    private BigInteger videoLastBytesSent=BigInteger.valueOf(0L);		//视频流上一次发送去的字节数
    private BigInteger videoLastBytesReceived=BigInteger.valueOf(0L);	//视频流上一次接收到的字节数
    private BigInteger audioLastBytesSent=BigInteger.valueOf(0L);		//音频流上一次发送去的字节数
    private BigInteger audioLastBytesReceived=BigInteger.valueOf(0L);	//音频流上一次接收到的字节数
    private BigInteger audioLastPacketsLostReceived=BigInteger.valueOf(0L);	//音频流上一次丢的包
    private BigInteger videoLastPacketsLostReceived=BigInteger.valueOf(0L);	//视频流上一次丢的包

    /**
     * isSender chooses outbound-rtp with bytesSent and packetsSent; otherwise inbound-rtp with
     * bytesReceived, packetsReceived and packetsLost is used.
     */
    public ConnectionStatsWrapper(RTCStatsReport statsReport, boolean isSender){
        this.statsReport = statsReport;
        initTrackStatses(isSender);
    }

    public void initTrackStatses(boolean isSender) {
        String mediaType = "mediaType";
        try {
            Collection<RTCStats> stats = statsReport.getStatsMap().values();
            for(RTCStats s : stats){
                if(s.getType().equals(isSender ? "outbound-rtp" : "inbound-rtp")){
                    Map<String,Object> member = s.getMembers();
                    // An rtp entry without a mediaType member throws here and ends the pass.
                    if(member.get(mediaType).equals("video")){

                        videoCodecId = (String)member.get("codecId");
                        if(isSender){
                            BigInteger bytesSent = (BigInteger)member.get("bytesSent");
                            // Example: a stored total of 50,000 bytes and a new one of 80,000 give
                            // videoBytesSR = 30,000.
                            videoBytesSR = bytesSent.longValue() - videoLastBytesSent.longValue();
                            videoLastBytesSent = bytesSent;
                        }else{
                            BigInteger bytesReceived = (BigInteger)member.get("bytesReceived");
                            videoBytesSR = bytesReceived.longValue() - videoLastBytesReceived.longValue();
                            videoLastBytesReceived = bytesReceived;
                            //丢包
                            BigInteger packetsLost = new BigInteger(member.get("packetsLost").toString());
                            videoPacketsLostSR = packetsLost.longValue() - videoLastPacketsLostReceived.longValue();
                            videoLastPacketsLostReceived = packetsLost;

                        }

                        // Packet counts are kept as raw totals, not differences; a member that is
                        // not a Long throws ClassCastException and ends the pass.
                        videoPacketsSR = (Long)member.get(isSender ? "packetsSent" : "packetsReceived");

                    }
                    if(member.get(mediaType).equals("audio")){

                        audioCodecId = (String)member.get("codecId");

                        if(isSender){
                            BigInteger bytesSent = (BigInteger)member.get("bytesSent");
                            audioBytesSR = bytesSent.longValue() - audioLastBytesSent.longValue();
                            audioLastBytesSent = bytesSent;
                        }else{
                            BigInteger bytesReceived = (BigInteger)member.get("bytesReceived");
                            audioBytesSR = bytesReceived.longValue() - audioLastBytesReceived.longValue();
                            audioLastBytesReceived = bytesReceived;

                            BigInteger packetsLost =  new BigInteger(member.get("packetsLost").toString());
                            audioPacketsLostSR = packetsLost.longValue() - audioLastPacketsLostReceived.longValue();
                            audioLastPacketsLostReceived = packetsLost;
                        }

                        audioPacketsSR = (isSender) ? (Long)member.get("packetsSent") :  (Long)member.get("packetsReceived");
                    }
                }
                // Only video track entries are used, for the current frame size.
                if(s.getType().equals("track")){
                    Map<String,Object> member = s.getMembers();
                    if(member.get("kind").equals("video")){
                        frameWidth = (Long)member.get("frameWidth");
                        frameHeight = (Long)member.get("frameHeight");
                    }
                }

                // Runs after every entry, so the mime type is re-read once an id is known. A codec
                // id missing from the map throws here and ends the pass.
                if(videoCodecId!=null){
                    RTCStats vStats = statsReport.getStatsMap().get(videoCodecId);
                    videoCodec = (String)vStats.getMembers().get("mimeType");
                }
                if(audioCodecId!=null){
                    RTCStats aStats = statsReport.getStatsMap().get(audioCodecId);
                    audioCodec = (String)aStats.getMembers().get("mimeType");
                }
            }
        } catch (Exception e) {
            Log.i("ConnectionStats",e.getMessage());
        }
    }


    public String getVideoCodecId() {
        return videoCodecId;
    }

    public String getAudioCodecId() {
        return audioCodecId;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public long getVideoBytesSR() {
        return videoBytesSR;
    }

    public long getAudioBytesSR() {
        return audioBytesSR;
    }

    public long getFrameWidth() {
        return frameWidth;
    }

    public long getFrameHeight() {
        return frameHeight;
    }

    public long getVideoPacketsSR() {
        return videoPacketsSR;
    }

    public long getAudioPacketsSR() {
        return audioPacketsSR;
    }

    public BigInteger getVideoLastBytesSent() {
        return videoLastBytesSent;
    }

    public BigInteger getVideoLastBytesReceived() {
        return videoLastBytesReceived;
    }

    public BigInteger getAudioLastBytesSent() {
        return audioLastBytesSent;
    }

    public BigInteger getAudioLastBytesReceived() {
        return audioLastBytesReceived;
    }

    public long getVideoPacketsLostSR() {
        return videoPacketsLostSR;
    }

    public long getAudioPacketsLostSR() {
        return audioPacketsLostSR;
    }

    public BigInteger getAudioLastPacketsLostReceived() {
        return audioLastPacketsLostReceived;
    }

    public BigInteger getVideoLastPacketsLostReceived() {
        return videoLastPacketsLostReceived;
    }
}
