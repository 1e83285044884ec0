/*
 * One recite entry read through Gson. Keys a to f fill its id, its text, a list of image paths, a
 * remembered flag, a point id and a collected flag. btnState is the only field without
 * @SerializedName, so Gson matches it by its own field name. The flags are ints rather than
 * booleans, so callers compare them against numbers.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReciteDetailVo implements Serializable {

    /**
     * These accessors come before the fields they use, which Java allows because member order
     * inside a class has no effect.
     */
    public boolean isBtnState() {
        return btnState;
    }

    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }

    /**
     * The default is false, and a JSON object without a "btnState" key leaves it that way.
     */
    private boolean btnState;

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    /**
     * 知识点ID
     */
    @SerializedName("a")
    private int entryId;
    /**
     * 知识点内容info
     */
    @SerializedName("b")
    private String entryInfo;
    /**
     * 知识点图片路径URL
     */
    @SerializedName("c")
    private List<String> filInfo;

    /**
     * 是否记住 0不记住，1记住 默认0
     */
    @SerializedName("d")
    private int whetherRember;

    /**
     * 三级考点id
     */
    @SerializedName("e")
    private  int examPointId;
    /**
     * 知识点是否收藏 0 不收藏，1收藏  默认为0
     */
     @SerializedName("f")
     private  int whetherCollect;


    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public String getEntryInfo() {
        return entryInfo;
    }

    public void setEntryInfo(String entryInfo) {
        this.entryInfo = entryInfo;
    }

    /**
     * Returns the stored list of paths as is. It is null when key c was missing from the JSON.
     */
    public List<String> getFilInfo() {
        return filInfo;
    }

    public void setFilInfo(List<String> filInfo) {
        this.filInfo = filInfo;
    }

    public int getWhetherRember() {
        return whetherRember;
    }

    public void setWhetherRember(int whetherRember) {
        this.whetherRember = whetherRember;
    }

    public int getExamPointId() {
        return examPointId;
    }

    public void setExamPointId(int examPointId) {
        this.examPointId = examPointId;
    }
}
