/*
 * Builds a layout template description from a JSON object and then exposes each part through
 * getters and setters. The constructor reads six keys with getString, so a missing key makes it
 * throw JSONException and no instance is created. Values are kept as the strings found in the
 * JSON; chatView and qaView are not turned into numbers, and the comma-separated pdfView is not
 * split. The setters can overwrite any value after parsing.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfo {
    private String type;            //模板类型
    private String name;            //模块名称
    private String description;     //模板描述
    private String pdfView;         //pdf区域，多个区域用逗号隔开（标题，课件，画板，白板背景）
    private String chatView;        //聊天区域2，隐藏 1，左 ，3右
    private String qaView;          //问答区域2，隐藏 1，左 ，3右

    public TemplateInfo(JSONObject jsonObject) throws JSONException {
        /* {"type":"default","name":"默认模板","desc":"默认模板描述","pdfView":"","chatView":"1","qaView":"3"}*/
        this.type = jsonObject.getString("type");
        this.name = jsonObject.getString("name");
        // Read from the JSON key desc, not description; renaming this key breaks parsing of the
        // sample shape shown above.
        this.description = jsonObject.getString("desc");
        this.pdfView = jsonObject.getString("pdfView");
        this.chatView = jsonObject.getString("chatView");
        this.qaView = jsonObject.getString("qaView");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPdfView() {
        return pdfView;
    }

    public void setPdfView(String pdfView) {
        this.pdfView = pdfView;
    }

    public String getChatView() {
        return chatView;
    }

    public void setChatView(String chatView) {
        this.chatView = chatView;
    }

    public String getQaView() {
        return qaView;
    }

    public void setQaView(String qaView) {
        this.qaView = qaView;
    }
}
