package duia.living.sdk.record.chat.entity;

/** One chat line of a replay: its sender, head image, text and the time (ms into the replay) it was sent. */
public class VodChatMessage {
    private String sender;
    private String sendHeadImg;
    private String msg;
    private String time;

    public String getSender() { return sender; }
    public String getSendHeadImg() { return sendHeadImg; }
    public String getMsg() { return msg; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
