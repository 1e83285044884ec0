package com.evdanix.video.bean;

/**
 * Tells the player what the book-selling page did (8: a book was ordered).
 */
public class VideoBookEvent {
    private int type;

    public VideoBookEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
