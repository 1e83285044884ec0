/*
 * Gson reads one group of recite entries: key a gives its int id, b its name, and ds a list of
 * ReciteDetailVo items. Serializable lets the group be passed or stored whole, provided the list
 * and its items serialize as well.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReciteCollectListItemVo implements Serializable{

    /**
     * ID
     */
    @SerializedName("a")
    private int threePointId;
    /**
     * 名称
     */
    @SerializedName("b")
    private String threePointName;
    /**
     * 集合
     */
    @SerializedName("ds")
    private List<ReciteDetailVo> reciteDetailList;

    public int getThreePointId() {
        return threePointId;
    }

    public void setThreePointId(int threePointId) {
        this.threePointId = threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }

    public void setThreePointName(String threePointName) {
        this.threePointName = threePointName;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this object's list.
     */
    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
