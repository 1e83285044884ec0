/*
 * Carries a network quality report made of an action name, a text label for the state, delay,
 * packet loss and a type; setNetState turns a delay into one of six labels.
 */
package com.bokecc.sskt.base.bean;

public class CCPublicNetInfo {

    /**
     * The action starts as netStatus and the state as the middle label, so a report that was never
     * set still has both filled in.
     */
    private String action = "netStatus";
    private String netState = "一般";
    private int delay = 0;
    private int packetLost = 0;
    private int type = 0;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNetState() {
        return netState;
    }

    /**
     * Only sets netState. The delay argument is not stored, so setDelay must be called separately
     * to keep the delay field in step.
     */
    public void setNetState(int delay) {
        // counts how many thresholds the delay stays below; lower delay means a better state
        int range = (delay < 0 ? 1:0) + (delay < 200 ? 1:0) + (delay < 500 ? 1:0) + (delay < 800 ? 1:0) + (delay < 1000 ? 1:0);
        // Each case maps to one label, from 0 for the worst to 5 for the best. For example, delay
        // 300 is below 500, 800 and 1000, giving 3, and delay 1200 gives 0.
        switch (range) {
            case 0:
                netState = "极差";
                break;
            case 1:
                netState = "差";
                break;
            case 2:
                netState = "一般";
                break;
            case 3:
                netState = "好";
                break;
            case 4:
                netState = "较好";
                break;
            case 5:
                netState = "非常好";
                break;
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(int packetLost) {
        this.packetLost = packetLost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
