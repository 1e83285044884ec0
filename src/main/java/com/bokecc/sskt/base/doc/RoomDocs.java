/*
 * Holds a room's document image host and its done and undone document lists; the getters return
 * the stored lists themselves, so changes through them affect this object.
 */
package com.bokecc.sskt.base.doc;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomDocs implements Serializable{
    private String imgHost;
    private ArrayList<DocInfo> doneDocs;
    private ArrayList<DocInfo> undoneDocs;

    public String getImgHost() {
        return imgHost;
    }

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    public ArrayList<DocInfo> getDoneDocs() {
        return doneDocs;
    }

    public void setDoneDocs(ArrayList<DocInfo> doneDocs) {
        this.doneDocs = doneDocs;
    }

    public ArrayList<DocInfo> getUndoneDocs() {
        return undoneDocs;
    }

    public void setUndoneDocs(ArrayList<DocInfo> undoneDocs) {
        this.undoneDocs = undoneDocs;
    }
}
