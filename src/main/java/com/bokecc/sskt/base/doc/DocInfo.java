/*
 * Plain holder for a document's id, name and page count. The fields start null or 0 and are set
 * one at a time through the setters, with no checks.
 */
package com.bokecc.sskt.base.doc;

/**
 * One document of the room, as listed in RoomDocs.
 */
public class DocInfo {
    private String docId;
    private String docName;
    private int pageSize;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
