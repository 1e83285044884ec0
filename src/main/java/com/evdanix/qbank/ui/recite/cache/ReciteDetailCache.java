/*
 * Keeps one process-wide list of recite detail items behind a lazily created single instance, so
 * one screen can store the list with setDetails and another can read it back with getDetails.
 */
package com.evdanix.qbank.ui.recite.cache;

import com.evdanix.qbank.bean.recite.ReciteDetailVo;

import java.util.List;

public class ReciteDetailCache {
    private static ReciteDetailCache instance;

    private List<ReciteDetailVo> details;

    private ReciteDetailCache() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ReciteDetailCache getInstance() {
        if (instance == null) {
            instance = new ReciteDetailCache();
        }
        return instance;
    }

    /**
     * Returns the list last passed to setDetails, or null if none has been set.
     */
    public List<ReciteDetailVo> getDetails() {
        if (details != null) {
            return details;
        }
        return null;
    }

    public void setDetails(List<ReciteDetailVo> details) {
        this.details = details;
    }
}
