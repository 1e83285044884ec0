/*
 * Gson reads JSON keys a, b and as into two counts and a list of ReciteEntryListVo groups. Being
 * Serializable, the whole object graph can be written out, provided each nested ReciteEntryListVo
 * can be serialized too.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AiExampointListVo implements Serializable {
    /**
     * 收藏多少
     */
    @SerializedName("a")
    private int reciteCollectNum;
    /**
     *记住多少
     */
    @SerializedName("b")
    private int reciteRemberNum;

    /**
     * Gson fills this from key "as". If that key is absent the field stays null rather than empty.
     */
    @SerializedName("as")
    private List<ReciteEntryListVo> reciteEntryList;

    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public void setReciteCollectNum(int reciteCollectNum) {
        this.reciteCollectNum = reciteCollectNum;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public void setReciteRemberNum(int reciteRemberNum) {
        this.reciteRemberNum = reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }

    public void setReciteEntryList(List<ReciteEntryListVo> reciteEntryList) {
        this.reciteEntryList = reciteEntryList;
    }
}
