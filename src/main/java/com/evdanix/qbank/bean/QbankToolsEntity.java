/*
 * Data holder for one tool entry, with getters and setters only. Strings stay null and numbers
 * stay 0 until set. Nothing checks or converts the values, so each getter returns exactly what its
 * setter stored.
 */
package com.evdanix.qbank.bean;

/**
 * 工具栏item
 */
public class QbankToolsEntity {

    /**
     * toolsAddr and toolsPrePicture are plain strings with no format check.
     */
    private String toolsAddr;
    private int toolsCoder;
    private String toolsName;
    private int toolsNum;
    private String toolsPrePicture;
    private int toolsType;

    public String getToolsAddr() {
        return toolsAddr;
    }

    public void setToolsAddr(String toolsAddr) {
        this.toolsAddr = toolsAddr;
    }

    public int getToolsCoder() {
        return toolsCoder;
    }

    public void setToolsCoder(int toolsCoder) {
        this.toolsCoder = toolsCoder;
    }

    public String getToolsName() {
        return toolsName;
    }

    public void setToolsName(String toolsName) {
        this.toolsName = toolsName;
    }

    public int getToolsNum() {
        return toolsNum;
    }

    public void setToolsNum(int toolsNum) {
        this.toolsNum = toolsNum;
    }

    public String getToolsPrePicture() {
        return toolsPrePicture;
    }

    public void setToolsPrePicture(String toolsPrePicture) {
        this.toolsPrePicture = toolsPrePicture;
    }

    public int getToolsType() {
        return toolsType;
    }

    public void setToolsType(int toolsType) {
        this.toolsType = toolsType;
    }
}
