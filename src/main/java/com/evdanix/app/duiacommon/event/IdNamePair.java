package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that a subject was picked: its position in the list and its name.
 */
public class IdNamePair {
    private final int index;
    private final String name;

    public IdNamePair(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
