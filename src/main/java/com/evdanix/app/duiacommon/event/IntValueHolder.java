package com.evdanix.app.duiacommon.event;

/**
 * Login state change on the EventBus: 1 after a login, 2 after a logout.
 */
public class IntValueHolder {
    private final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
