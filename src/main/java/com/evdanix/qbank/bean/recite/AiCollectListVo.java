package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * The user's collected recite entries, grouped by testing point.
 */
public class AiCollectListVo {
    private List<ReciteCollectListItemVo> reciteCollectList;

    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }

    public void setReciteCollectList(List<ReciteCollectListItemVo> reciteCollectList) {
        this.reciteCollectList = reciteCollectList;
    }
}
