package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * The recite entries of one testing point or of the collect list, in page order.
 */
public class ReciteCollectASVo {
    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
