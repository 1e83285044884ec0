package com.evdanix.app.duiacommon.event;

/**
 * EventBus request for a tab of the main screen by its index.
 */
public class CountHolder {
    private final int value;

    public CountHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
