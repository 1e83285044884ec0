package com.evdanix.app.duiacommon.event;

/**
 * WeChat sign-in result on the EventBus: the code on success (0), or the error code.
 */
public class NameCountItem {
    private final String name;
    private final int count;

    public NameCountItem(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
