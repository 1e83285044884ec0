package com.evdanix.video.bean;

/**
 * The consult count of a course.
 */
public class ConsultBean {
    private int count;

    public ConsultBean() {
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
