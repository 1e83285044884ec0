/*
 * Gson reads a group of recite details under a top-level point. Keys a and b give its id and name,
 * ds its ReciteDetailVo children, and c and d a total count and a remembered count. Both counts
 * arrive as given. Nothing here derives them from reciteDetailList or checks that the remembered
 * count stays within the total.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReciteEntryListVo implements Serializable {
    /**
     * 一级ID
     */
    @SerializedName("a")
    private int aiPointId;
    /**
     * 一级名称（1.若为AI学习规划则输出为“A类”，“B类”或“C、D、E、F类”
     2.新增（法规，金融，经济，会计）固定一类
     * ）
     */
    @SerializedName("b")
    private String aiPointName;
    /**
     * 一级下面的子知识点
     */
    @SerializedName("ds")
    private List<ReciteDetailVo> reciteDetailList;
    /**
     * 最外层共有多少题
     */
    @SerializedName("c")
    private int chidEntryNum;
    /**
     * 记住多少
     */
    @SerializedName("d")
    private int chidEntryRemberNum;

    public int getAiPointId() {
        return aiPointId;
    }

    public void setAiPointId(int aiPointId) {
        this.aiPointId = aiPointId;
    }

    public String getAiPointName() {
        return aiPointName;
    }

    public void setAiPointName(String aiPointName) {
        this.aiPointName = aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    public void setChidEntryNum(int chidEntryNum) {
        this.chidEntryNum = chidEntryNum;
    }

    /**
     * A plain int from key d. To show a ratio, a caller must divide it by getChidEntryNum() and
     * guard against a total of zero.
     */
    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public void setChidEntryRemberNum(int chidEntryRemberNum) {
        this.chidEntryRemberNum = chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
