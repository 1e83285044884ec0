/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.player;
import android.content.Context;
import com.gensee.entity.ChatMsg; import com.gensee.entity.InitParam; import com.gensee.routine.UserInfo; import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx; import com.gensee.view.GSVideoView;
/** A live room with no server: join succeeds at once, the own user is known, public chat is accepted. */
public class Player {
    private OnPlayListener playListener; private OnChatListener chatListener; private UserInfo self;
    private GSVideoView videoView; private GSDocViewGx docView;
    private boolean joined, micOpen, handUp, audioOn = true;
    public void setGSVideoView(GSVideoView v) { videoView = v; }
    public void setGSDocViewGx(GSDocViewGx v) { docView = v; }
    public void join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener; self = new UserInfo(Math.abs((long) String.valueOf(param.getNickName()).hashCode()), param.getNickName());
        joined = true; listener.onJoin(OnPlayListener.JOIN_OK);
    }
    public boolean leave() { if (!joined) return false; joined = false; if (playListener != null) playListener.onLeave(0); return true; }
    public void release(Context context) { playListener = null; chatListener = null; }
    public void setOnChatListener(OnChatListener l) { chatListener = l; }
    public UserInfo getSelfInfo() { return joined ? self : null; }
    public void reName(String name, OnTaskRet ret) { if (self != null) self.setName(name); if (ret != null) ret.onTaskRet(self != null, 0, name); }
    /** A sent public message is accepted; the room does not echo it back to its sender. */
    public boolean chatToPublic(ChatMsg msg, OnTaskRet ret) { if (ret != null) ret.onTaskRet(joined, 0, msg.getContent()); return joined; }
    public void openMic(Context context, boolean open, OnTaskRet ret) { micOpen = open; if (ret != null) ret.onTaskRet(true, 0, null); }
    public void inviteAck(int type, boolean accept, OnTaskRet ret) { if (ret != null) ret.onTaskRet(true, 0, null); }
    public void handUp(boolean up, OnTaskRet ret) { handUp = up; if (ret != null) ret.onTaskRet(true, 0, null); }
    public void audioSet(boolean on) { audioOn = on; }
    public boolean isMicOpen() { return micOpen; } public boolean isHandUp() { return handUp; } public boolean isAudioOn() { return audioOn; }
}
