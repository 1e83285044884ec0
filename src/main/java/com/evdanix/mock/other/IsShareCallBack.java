package com.evdanix.mock.other;

/**
 * Told to go on with a tapped action once the exam's share check lets it through.
 */
public interface IsShareCallBack {
    void goOn();
}
