package com.evdanix.qbank.bean.report;

/**
 * The ranking page's current tab, sent by its web page.
 */
public class MockChangeTypeVo {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
