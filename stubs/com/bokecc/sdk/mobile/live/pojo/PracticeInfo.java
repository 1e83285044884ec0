/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.pojo;
import java.util.ArrayList;
public class PracticeInfo {
    public static class Option {
        private final String id; private final int index; private final boolean correct;
        public Option(String id, int index, boolean correct) { this.id = id; this.index = index; this.correct = correct; }
        public String getId() { return id; } public int getIndex() { return index; } public boolean isCorrect() { return correct; }
    }
    private final String id, publishTime; private final int type; private int status = 1; private boolean answered; private final ArrayList<Option> options;
    public PracticeInfo(String id, int type, String publishTime, ArrayList<Option> options) { this.id = id; this.type = type; this.publishTime = publishTime; this.options = options; }
    public String getId() { return id; } public int getType() { return type; } public String getPublishTime() { return publishTime; }
    public int getStatus() { return status; } public void setStatus(int v) { status = v; } public boolean isAnswered() { return answered; } public void setAnswered(boolean v) { answered = v; }
    public ArrayList<Option> getOptions() { return options; }
}
