/*
 * Event posted on EventBus when the welfare dialog's image is tapped, carrying that dialog's
 * xiaoNengId; the no-argument constructor leaves the id null.
 */
package com.evdanix.puwmanager.newuserwelfare.bean;

import androidx.annotation.Keep;

@Keep
public class OnClickNewUserWelfareEvent {
    private String xiaoNengId;

    public OnClickNewUserWelfareEvent() {
    }

    public OnClickNewUserWelfareEvent(String xiaoNengId) {
        this.xiaoNengId = xiaoNengId;
    }

    public String getXiaoNengId() {
        return xiaoNengId;
    }

    public void setXiaoNengId(String xiaoNengId) {
        this.xiaoNengId = xiaoNengId;
    }
}
