package com.evdanix.videotransfer.entity;

/**
 * Tells the cache list what to do: 1 leave edit mode, 2 enter it, 3 select all, 4 delete the
 * selected.
 */
public class VideoCacheFinishEvent {
    private int state;

    public VideoCacheFinishEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
