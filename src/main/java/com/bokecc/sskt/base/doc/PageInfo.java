/*
 * Describes one document page, holding its document id, file name, page number, image URL, display
 * mode and size, filled from a live page message or a history record; DrawInfo.startDrawing uses
 * the page number and document id to pick shapes. Without parsing it stands for a whiteboard with
 * doc id "WhiteBorad", page -1 and URL "#".
 */
package com.bokecc.sskt.base.doc;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo implements Serializable{

    private String docId = "WhiteBorad";
    private String fileName="WhiteBorad";
    private int pageIndex = -1;
    private String pageUrl = "#";
    private boolean useSDK;
    private int docMode;
    private int width;
    private int height;

    public PageInfo() {
    }

    /**
     * Accepts either naming: fileName or docName, docid or docId, page or pageNum. Any exception
     * is swallowed, so keys read before a missing one take the new values and the rest keep their
     * defaults, e.g. a message without 'url' leaves pageUrl '#' and useSDK, mode, width and height
     * at false or 0.
     */
    public PageInfo(JSONObject info) throws JSONException {
        Log.e("tag",info.toString());
        try {
                if (info.has("fileName")){
                    fileName = info.getString("fileName");
                }else {
                    fileName = info.getString("docName");
                }
                if (info.has("docid")){
                    docId = info.getString("docid");
                }else {
                    docId = info.getString("docId");
                }
                if (info.has("page")){
                    pageIndex = info.getInt("page");
                }else {
                    pageIndex = info.getInt("pageNum");
                }
                pageUrl = info.getString("url");
                useSDK = info.getBoolean("useSDK");
                docMode = info.getInt("mode");
                width = info.getInt("width");
                height = info.getInt("height");
        } catch (Exception e) {
        }

    }

    /**
     * History records take the doc id from 'encryptDocId' and the page from 'pageNum'; a failure
     * stops parsing silently as in the constructor, leaving later fields unchanged.
     */
    public void setHistoryPageInfo(JSONObject info) throws JSONException {
        try {
                docId = info.getString("encryptDocId");

                if (info.has("fileName")){
                    fileName = info.getString("fileName");
                }else {
                    fileName = info.getString("docName");
                }
                pageIndex = info.getInt("pageNum");
                pageUrl = info.getString("url");
                useSDK = info.getBoolean("useSDK");
                docMode = info.getInt("mode");
                width = info.getInt("width");
                height = info.getInt("height");

        } catch (Exception e) {
        }
    }


    public boolean isUseSDK() {
        return useSDK;
    }

    public void setUseSDK(boolean useSDK) {
        this.useSDK = useSDK;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDocId() {
        return docId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }

    public int getDocMode() {
        return docMode;
    }

    public int getWith() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Omits file name, mode, SDK flag and size.
        return "PageInfo{" +
                "docId='" + docId + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }
}
