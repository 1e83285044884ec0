package com.evdanix.app.net.school.ui.dialog;

/**
 * EventBus request from the home screen to show the guide over its exercise entry and its tabs.
 */
public class ShadowPair {
    private final ShadowConfig first;
    private final ShadowConfig second;

    public ShadowPair(ShadowConfig first, ShadowConfig second) {
        this.first = first;
        this.second = second;
    }

    public ShadowConfig getFirst() {
        return first;
    }

    public ShadowConfig getSecond() {
        return second;
    }
}
