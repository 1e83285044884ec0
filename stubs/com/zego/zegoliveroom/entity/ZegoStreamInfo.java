/* Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: only what the app calls. */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo;
}
