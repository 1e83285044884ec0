package com.evdanix.app.duiacommon.event;

import com.evdanix.app.duiacommon.bean.BigMainBean;

/**
 * EventBus note that a big-main entry (a sku) was selected.
 */
public class BigMainHolder {
    private final BigMainBean bigMainBean;

    public BigMainHolder(BigMainBean bigMainBean) {
        this.bigMainBean = bigMainBean;
    }
}
