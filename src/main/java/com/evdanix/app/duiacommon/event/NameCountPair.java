package com.evdanix.app.duiacommon.event;

/**
 * EventBus note that a name-card step ended: the card type and the step.
 */
public class NameCountPair {
    private final String name;
    private final int count;

    public NameCountPair(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
