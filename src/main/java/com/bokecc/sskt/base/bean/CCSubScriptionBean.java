/*
 * Pairs a CCStream with the conference Subscription made for it, so code that holds one can reach
 * the other.
 */
package com.bokecc.sskt.base.bean;

import com.intel.webrtc.conference.Subscription;

public class CCSubScriptionBean {

    private CCStream stream;
    private Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public CCStream getStream() {
        return stream;
    }

    public void setStream(CCStream stream) {
        this.stream = stream;
    }
}
