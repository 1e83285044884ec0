/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.player;
import com.gensee.entity.BroadCastMsg; import com.gensee.entity.LiveInfo; import com.gensee.entity.PayInfo; import com.gensee.entity.PingEntity; import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo; import java.util.List;
public interface OnPlayListener {
    int JOIN_OK = 6;
    void onJoin(int result); void onUserJoin(UserInfo info); void onUserLeave(UserInfo info); void onUserUpdate(UserInfo info);
    void onGetUserInfo(UserInfo[] infos); void onRosterTotal(int total); void onReconnecting(); void onLeave(int reason);
    void onCaching(boolean caching); void onDocSwitch(int docType, String docName); void onErr(int code);
    void onVideoBegin(); void onVideoEnd(); void onVideoSize(int width, int height, boolean fullScreen); void onPublish(boolean publishing);
    void onSubject(String subject); void onThirdVote(String url); void onLiveText(String text, String tips); void onRollcall(int id);
    void onLottery(int prizeId, String prize); void onVideoDataNotify(); void onFileShare(int fileId, String name, String url);
    void onFileShareDl(int fileId, String name, String type); void onInvite(int type, boolean open); void onMicNotify(int notify);
    void onCameraNotify(int notify); void onScreenStatus(boolean sharing); void onModuleFocus(int focus); void onPublicMsg(BroadCastMsg msg);
    void onIdcList(List<PingEntity> list); void onLiveInfo(LiveInfo info); void onRedBagTip(RewardResult result);
    void onRewordEnable(boolean enable, boolean enable1); void onGotoPay(PayInfo info); void onAudioLevel(int level);
}
