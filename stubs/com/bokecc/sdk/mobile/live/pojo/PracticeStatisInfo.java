/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
import java.util.ArrayList;
public class PracticeStatisInfo {
    public static class OptionStatis {
        private final String optionId; private final int index, count; private final boolean correct; private final String percent;
        public OptionStatis(String optionId, int index, int count, boolean correct, String percent) { this.optionId = optionId; this.index = index; this.count = count; this.correct = correct; this.percent = percent; }
        public String getOptionId() { return optionId; } public int getIndex() { return index; } public int getCount() { return count; } public boolean isCorrect() { return correct; } public String getPercent() { return percent; }
    }
    private final String id; private final int status, answerPersonNum, correctPersonNum; private final ArrayList<OptionStatis> optionStatis;
    public PracticeStatisInfo(String id, int status, int answerPersonNum, int correctPersonNum, ArrayList<OptionStatis> optionStatis) { this.id = id; this.status = status; this.answerPersonNum = answerPersonNum; this.correctPersonNum = correctPersonNum; this.optionStatis = optionStatis; }
    public String getId() { return id; } public int getStatus() { return status; } public int getAnswerPersonNum() { return answerPersonNum; } public int getCorrectPersonNum() { return correctPersonNum; }
    public ArrayList<OptionStatis> getOptionStatis() { return optionStatis; }
}
