/*
 * Holds one ping's input and its outcome. The host, packet count and timeout are fixed at
 * construction; the ping time and success flag are set afterwards.
 */
package com.bokecc.sskt.base.bean;

/**
 * One ping: the host, how many packets and how long to wait, and what came back.
 */
public class PingNetEntity {
    private final String ip;
    private final int pingCount;
    private final int timeOut;
    /**
     * The caller's buffer is kept by reference, so anything appended through getResultBuffer is
     * visible to whoever passed the buffer in.
     */
    private final StringBuffer resultBuffer;
    private String pingTime;
    /**
     * False until setResult is called.
     */
    private boolean result;

    public PingNetEntity(String ip, int pingCount, int timeOut, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.timeOut = timeOut;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
