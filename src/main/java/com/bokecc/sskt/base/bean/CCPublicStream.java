/*
 * Describes the status report for one stream: a state id, an action name, the CCStream it refers
 * to, delay, bandwidth, a black-screen flag and an exception code, all set through plain
 * accessors.
 */
package com.bokecc.sskt.base.bean;

public class CCPublicStream {

    private int stateId;// 状态id
    private int type;
    private String action;
    private CCStream stream;
    private int delay;
    private int bandWidth;
    private long timeStamp;
    private boolean firstBlackStream;//是否是黑屏推流
    /**
     * Starts at 0 through the initializer; setStreamException stores any value without checking
     * it.
     */
    private int streamException;//推流状态

    {
        // This instance initializer runs before any constructor body, so every new object starts
        // with state id 1001 and action streamInfo. type keeps the int default of 0, and stream
        // stays null until it is set.
        stateId = 1001;
        action = "streamInfo";
        delay = 0;// 流的延迟
        bandWidth = 0;// 流的带宽
        timeStamp = 0;
        firstBlackStream = false;
        streamException = 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CCStream getStream() {
        return stream;
    }

    public void setStream(CCStream stream) {
        this.stream = stream;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public boolean isFirstBlackStream() {
        return firstBlackStream;
    }

    public void setFirstBlackStream(boolean firstBlackStream) {
        this.firstBlackStream = firstBlackStream;
    }

    public int getStreamException() {
        return streamException;
    }

    public void setStreamException(int streamException) {
        this.streamException = streamException;
    }
}
