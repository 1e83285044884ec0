package com.evdanix.xntongji;

/**
 * The extendParam object of a tracking record: consult type and action, the class asked about,
 * and the chat and option ids kept from the last consultation.
 */
public class ExtendParam {
    private int cType;
    private int userId;
    private int classId;
    private String className;
    private int cAction;
    private String chatId;
    private String optionIds;

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getcAction() {
        return cAction;
    }

    public void setcAction(int cAction) {
        this.cAction = cAction;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getOptionIds() {
        return optionIds;
    }

    public void setOptionIds(String optionIds) {
        this.optionIds = optionIds;
    }
}
