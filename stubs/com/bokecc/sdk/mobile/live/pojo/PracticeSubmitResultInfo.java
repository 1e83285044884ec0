/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
import java.util.ArrayList;
public class PracticeSubmitResultInfo {
    private final String id; private final boolean correct; private final ArrayList<String> answerIds;
    public PracticeSubmitResultInfo(String id, boolean correct, ArrayList<String> answerIds) { this.id = id; this.correct = correct; this.answerIds = answerIds; }
    public String getId() { return id; } public boolean isCorrect() { return correct; } public ArrayList<String> getAnswerIds() { return answerIds; }
}
