/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to, and its position moves on while it plays. */
package com.gensee.media;
import com.gensee.entity.BroadCastMsg; import com.gensee.entity.ChatMsg; import com.gensee.entity.DocInfo; import com.gensee.entity.QAMsg; import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet; import com.gensee.view.GSDocViewGx; import com.gensee.view.GSVideoView;
import android.os.Handler; import android.os.Looper;
import java.util.ArrayList; import java.util.List;
/**
 * A replay player with no decoder: it reports the length it was given, and the position, pause and speed it was set to.
 * Once playing it reports its buffering done (onCaching(false)); while it plays, its position moves on a second each second of the main looper's clock and is reported through
 * onPosition, as the SDK's player does.
 */
public class VODPlayer {
    /** Length in ms reported for a replay that no stand-in recording names. */
    public static int defaultDuration = 60 * 60 * 1000;
    private OnVodPlayListener listener; private int position; private boolean playing; private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!playing || listener == null || position >= defaultDuration) return;
            position = Math.min(position + 1000, defaultDuration); listener.onPosition(position); clock.postDelayed(this, 1000);
        }
    };
    private void ticking(boolean on) { clock.removeCallbacks(tick); if (on) clock.postDelayed(tick, 1000); }
    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docs); void onPlayStop(); void onPlayPause(); void onPlayResume();
        void onPosition(int position); void onSeek(int position); void onVideoSize(int position, int width, int height); void onVideoStart();
        void onAudioLevel(int level); void onCaching(boolean caching); void onError(int code); void onPageSize(int position, int width, int height);
        void onLayoutSet(int position, int layout); void onChat(List<ChatMsg> list); void onDocInfo(List<DocInfo> list);
        void onBroadCastMsg(List<BroadCastMsg> list); void onChatCensor(String type, String id); void onRecordInfo(long start, long end, long duration);
    }
    public void setGSVideoView(GSVideoView v) { } public void setGSDocViewGx(GSDocViewGx v) { }
    public boolean play(String vodId, OnVodPlayListener l, String path, boolean decode) {
        listener = l; position = 0; playing = true; l.onInit(0, true, defaultDuration, new ArrayList<DocInfo>()); l.onCaching(false); ticking(true); return true;
    }
    public boolean seekTo(int pos) { position = pos; if (listener != null) { listener.onSeek(pos); listener.onPosition(pos); } return true; }
    public boolean pause() { playing = false; ticking(false); if (listener != null) listener.onPlayPause(); return true; }
    public boolean resume() { playing = true; ticking(true); if (listener != null) listener.onPlayResume(); return true; }
    public boolean stop() { playing = false; ticking(false); if (listener != null) listener.onPlayStop(); return true; }
    public void release() { listener = null; ticking(false); }
    public void setSpeed(PlaySpeed s, OnTaskRet ret) { speed = s; if (ret != null) ret.onTaskRet(true, 0, null); }
    public int getPosition() { return position; } public boolean isPlaying() { return playing; } public PlaySpeed getSpeed() { return speed; }
}
