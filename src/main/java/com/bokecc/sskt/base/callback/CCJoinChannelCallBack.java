/*
 * Join result: the channel name and uid on success, or a code and message.
 */
package com.bokecc.sskt.base.callback;

public interface CCJoinChannelCallBack {
    void onSuccess(String channel, int uid);

    void onFailure(int errorCode, String errorMessage);
}
