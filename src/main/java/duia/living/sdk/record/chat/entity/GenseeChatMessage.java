package duia.living.sdk.record.chat.entity;

import java.util.ArrayList;

/** A replay's chat as the back end keeps it: the class's start time and its lines. */
public class GenseeChatMessage {
    private String startTime;
    private ArrayList<VodChatMessage> list;

    public String getStartTime() { return startTime; }
    public ArrayList<VodChatMessage> getList() { return list; }
}
