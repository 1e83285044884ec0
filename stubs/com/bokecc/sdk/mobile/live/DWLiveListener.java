/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException; import com.bokecc.sdk.mobile.live.pojo.*;
import org.json.JSONObject; import java.util.ArrayList; import java.util.List; import java.util.Map;
public interface DWLiveListener {
    void onQuestion(Question q); void onPublishQuestion(String id); void onAnswer(Answer a); void onLiveStatus(DWLive.PlayStatus s); void onStreamEnd(boolean normal);
    void onHistoryChatMessage(ArrayList<ChatMessage> list); void onPublicChatMessage(ChatMessage m); void onSilenceUserChatMessage(ChatMessage m);
    void onPrivateQuestionChatMessage(ChatMessage m); void onPrivateAnswerChatMessage(ChatMessage m); void onPrivateChat(PrivateChatInfo i); void onPrivateChatSelf(PrivateChatInfo i);
    void onUserCountMessage(int count); void onNotification(String s); void onInformation(String s); void onException(DWLiveException e);
    void onInitFinished(int count, List<QualityInfo> list); void onKickOut(); void onLivePlayedTime(int time); void onLivePlayedTimeException(Exception e);
    void isPlayedBack(boolean b); void onStatisticsParams(Map<String, String> map); void onCustomMessage(String s); void onBanStream(String reason); void onUnbanStream();
    void onAnnouncement(boolean removed, String s); void onRollCall(int duration); void onStartLottery(String id); void onLotteryResult(boolean win, String code, String id, String name);
    void onStopLottery(String id); void onVoteStart(int count, int type); void onVoteStop(); void onVoteResult(JSONObject json);
 void onQuestionnairePublish(QuestionnaireInfo info); void onQuestionnaireStop(String id);
    void onExeternalQuestionnairePublish(String title, String url); void onPracticePublish(PracticeInfo info); void onPracticeSubmitResult(PracticeSubmitResultInfo info);
    void onPracticStatis(PracticeStatisInfo info); void onPracticRanking(PracticeRankInfo info); void onPracticeStop(String id); void onPracticeClose(String id);
    void onPageChange(String docId, String docName, int width, int height); void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> list); void onBroadcastMsg(String msg);
}
