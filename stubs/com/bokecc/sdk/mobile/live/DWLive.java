/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live;
import android.content.Context; import android.view.Surface;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException; import com.bokecc.sdk.mobile.live.pojo.*; import com.bokecc.sdk.mobile.live.rtc.RtcClient;
import com.bokecc.sdk.mobile.live.widget.DocView; import java.util.ArrayList;
/** A room with no server: login succeeds, the stream plays, a public chat message comes back to the room listener, a published quiz reaches it too, and the answers sent to it make its statistics. */
public class DWLive {
    public enum PlayStatus { PREPARING, PLAYING }
    public enum PlayMode { VIDEO, SOUND }
    private static final DWLive INSTANCE = new DWLive();
    public static DWLive getInstance() { return INSTANCE; }
    private DWLiveLoginListener loginListener; private LoginInfo loginInfo; private DWLiveListener listener; private DWLivePlayer player;
    private TemplateInfo templateInfo; private PlayMode playMode = PlayMode.VIDEO; private String nickName; private RtcClient.RtcClientListener rtcListener;
    private final java.util.Map<String, PracticeStatisInfo> statis = new java.util.HashMap<>();
    private final java.util.Map<String, PracticeInfo> practices = new java.util.HashMap<>();
    private final java.util.Map<String, ArrayList<ArrayList<String>>> answers = new java.util.HashMap<>();
    public void setDWLiveLoginParams(DWLiveLoginListener l, LoginInfo info) { loginListener = l; loginInfo = info; nickName = info.getViewerName(); }
    public void startLogin() {
        if (loginInfo == null || loginInfo.getRoomId() == null) { loginListener.onException(new DWLiveException(-1, "no room")); return; }
        // The listener is called at once on the calling thread, while the SDK logs in over the
        // network and calls back later.
        templateInfo = new TemplateInfo(); loginListener.onLogin(templateInfo, new Viewer(loginInfo.getUserId(), nickName), new RoomInfo(loginInfo.getRoomId()), new PublishInfo());
    }
    public void setDWLivePlayParams(DWLiveListener l, Context context, DocView docView, DWLivePlayer player) { listener = l; this.player = player; }
    public void setDefaultPlayMode(PlayMode mode) { playMode = mode; }
    public TemplateInfo getTemplateInfo() { return templateInfo; }
    public void start(Surface surface) {
        if (player != null) { player.setSurface(surface); player.prepareAsync(); }
        // The room reports PLAYING straight away, with no stream from a server behind it.
        if (listener != null) listener.onLiveStatus(PlayStatus.PLAYING);
    }
    public void restartVideo(Surface surface) throws java.io.IOException, DWLiveException { start(surface); }
    public void changeNickName(String name) { nickName = name; }
    public void sendPublicChatMsg(String msg) {
        if (listener != null) listener.onPublicChatMessage(new ChatMessage(loginInfo == null ? null : loginInfo.getUserId(), nickName, "student", null, msg, loginInfo == null ? null : loginInfo.getViewerCustomUa()));
    }
    /** The teacher side of the stand-in: a published quiz reaches the room listener. */
    public void publishPractice(PracticeInfo info) { practices.put(info.getId(), info); answers.put(info.getId(), new ArrayList<>()); if (listener != null) listener.onPracticePublish(info); }
    /** An answer counts towards its practice's statistics (answered, correct, per option). */
    public void sendPracticeAnswer(String practiceId, ArrayList<String> answerIds) {
        PracticeInfo info = practices.get(practiceId);
        boolean right = false;
        if (info != null) {
            ArrayList<String> correctIds = new ArrayList<>();
            for (PracticeInfo.Option o : info.getOptions()) if (o.isCorrect()) correctIds.add(o.getId());
            // The answer is right when it holds exactly the correct ids, in any order: with A and
            // C correct, [C, A] is right and [A] is not.
            right = answerIds.containsAll(correctIds) && correctIds.containsAll(answerIds);
            ArrayList<ArrayList<String>> given = answers.get(practiceId);
            given.add(answerIds);
            int correct = 0;
            for (ArrayList<String> a : given) if (a.containsAll(correctIds) && correctIds.containsAll(a)) correct++;
            ArrayList<PracticeStatisInfo.OptionStatis> options = new ArrayList<>();
            for (PracticeInfo.Option o : info.getOptions()) {
                int count = 0;
                for (ArrayList<String> a : given) if (a.contains(o.getId())) count++;
                // Each percentage is truncated by integer division: an option picked in one of
                // three answers shows 33%.
                options.add(new PracticeStatisInfo.OptionStatis(o.getId(), o.getIndex(), count, o.isCorrect(), (count * 100 / given.size()) + "%"));
            }
            putPracticeStatis(new PracticeStatisInfo(practiceId, info.getStatus(), given.size(), correct, options));
        }
        if (listener != null) listener.onPracticeSubmitResult(new PracticeSubmitResultInfo(practiceId, right, answerIds));
    }
    /**
     * Only statistics already built from answers sent here are reported, and an unknown id calls
     * nothing, where the SDK asks its server.
     */
    public void getPracticeStatis(String practiceId) { PracticeStatisInfo s = statis.get(practiceId); if (s != null && listener != null) listener.onPracticStatis(s); }
    public void putPracticeStatis(PracticeStatisInfo s) { statis.put(s.getId(), s); }
    public void setRtcClientParameters(RtcClient.RtcClientListener l, Object localRender, Object remoteRender) { rtcListener = l; }
    /** The teacher side of the stand-in: the room allows (or stops) mic requests. */
    public void allowSpeak(boolean allow) { if (rtcListener != null) rtcListener.onAllowSpeakStatus(allow); }
    /**
     * Speech starts at once with a fixed 640x480 size, while the SDK waits for the teacher to
     * accept the mic request.
     */
    public void startRtcConnect() { if (rtcListener != null) rtcListener.onEnterSpeak("640x480"); }
    /**
     * The empty body cancels nothing, while the SDK withdraws a pending mic request.
     */
    public void disConnectApplySpeak() { } public void disConnectSpeak() { if (rtcListener != null) rtcListener.onDisconnectSpeak(); }
    public void closeCamera() { } public void removeLocalRender() { }
    public void onDestroy() { listener = null; loginListener = null; player = null; }
}
