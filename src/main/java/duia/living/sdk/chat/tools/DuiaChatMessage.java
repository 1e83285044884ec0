/*
 * Holds one chat entry as a mutable bean: who sent it (id, name, avatar, role, VIP flag), what
 * kind of entry it is (chat-type and message-type constants), and its content in several forms.
 * Those forms are plain text, rich text, a display CharSequence, and prebuilt spannables for the
 * chat list and the danmu overlay. Callers fill it through setters and read it back through
 * getters. No method checks or converts the stored values, except that getMessage turns null into
 * an empty string.
 */
package duia.living.sdk.chat.tools;

import android.text.SpannableStringBuilder;

public class DuiaChatMessage {
    //聊天类型
    public static final int CHATTYPE_CASTLIVING = 1;
    /**
     * Each record constant is the negative of its living counterpart (1/-1, 2/-2), so the sign
     * separates living from record and the magnitude identifies the pair.
     */
    public static final int CHATTYPE_CASTRECORD = -1;
    public static final int CHATTYPE_CCLIVING = 2;
    public static final int CHATTYPE_CCRECORD = -2;

    //消息类型
    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_GIFT = 1;
    public static final int MSG_TYPE_KOU1 = 2;
    public static final int MSG_TYPE_KOU2 = 3;

    //角色类型
    public static final String USER_ROLE_SELF = "self";//自己
    /**
     * setUserRole stores any string as given; nothing here checks that it is one of these three.
     */
    public static final String USER_ROLE_PUBLISHER = "publisher";//老师
    public static final String USER_ROLE_STUDENT = "student";//学生

    /**
     * msgType starts as MSG_TYPE_TEXT and giftNum as 1, so a message built without those setters
     * reads as a single plain text message.
     */
    private int msgType = MSG_TYPE_TEXT;
    /**
     * Starts at 0; setReaded stores whatever int it is given.
     */
    private int readed = 0;
    private int chatType;

    private String sendTime;
    private String viewerId;
    private String sendName;
    private String headImg;
    private String userRole;
    private int vipState = 0;	//	1是大v
    private int giftNum = 1;
    private String strText;
    private String strRich;
    private CharSequence message;

    //CC用于的字段
    private String ccCustomUa;

    /**
     * Prints only the sender and content fields, leaving out msgType, readed, chatType, sendTime,
     * SSBContent, danmuContent and historyType. vipState prints as "vip" only when it equals 1;
     * any other value prints as 非vip.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append(", viewerId='").append(viewerId).append('\'')
                .append(", sendName='").append(sendName).append('\'')
                .append(", headImg='").append(headImg).append('\'')
                .append(", userRole='").append(userRole).append('\'')
                .append(", vipState=").append(vipState == 1 ? "vip" : "非vip")
                .append(", giftNum=").append(giftNum)
                .append(", strText='").append(strText).append('\'')
                .append(", strRich='").append(strRich).append('\'')
                .append(", message=").append(message)
                .append(", ccCustomUa='").append(ccCustomUa).append('\'')
            .append('}');
        return sb.toString();
    }

    public int getVipState() {
        return vipState;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int isRead) {
        this.readed = isRead;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String chatUserId) {
        this.viewerId = chatUserId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String chatNickName) {
        this.sendName = chatNickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String chatPortrait) {
        this.headImg = chatPortrait;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String chatRole) {
        this.userRole = chatRole;
    }

    public String getStrText() {
        return strText;
    }

    public void setStrText(String chatText) {
        this.strText = chatText;
    }

    public String getStrRich() {
        return strRich;
    }

    public void setStrRich(String chatRichText) {
        this.strRich = chatRichText;
    }

    /**
     * Never returns null: an unset or null message comes back as "", so callers can measure or
     * append it without a null check.
     */
    public CharSequence getMessage() {
        if (message == null) {
            return "";
        }else {
            return message;
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Package-private spannable for the chat list; it is separate from message, so setting one
     * does not update the other.
     */
    SpannableStringBuilder SSBContent;
    /**
     * Defaults to false until setHistoryType is called.
     */
    boolean historyType;
    public void setSSBContent(SpannableStringBuilder SSBContent) {
        this.SSBContent = SSBContent;
    }
    public SpannableStringBuilder getSSBContent() {
        return SSBContent;
    }

    public String getCcCustomUa() {
        return ccCustomUa;
    }

    public void setCCCustomUa(String customUa) {
        this.ccCustomUa = customUa;
    }
    //弹幕字符串
    SpannableStringBuilder danmuContent;
    public void setDanmuContent(SpannableStringBuilder danmuContent) {
        this.danmuContent = danmuContent;
    }
    public SpannableStringBuilder getDanmuContent() {
        return danmuContent;
    }

    public void setHistoryType(boolean type){
        this.historyType = type;
    }

    public boolean getHistoryType(){
        return historyType;
    }
}
