/*
 * Holds a dialog's text and an int flag for whether to show it. The fields are package-private, so
 * code in the same package can skip the accessors.
 */
package com.evdanix.qbank.bean.home;

public class HomePointsUpdateEntity {
    /**
     * 弹框的内容
     */
    String details;
    /**
     * 是否弹框:1提示，0不提示
     */
    int isAlert;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(int isAlert) {
        this.isAlert = isAlert;
    }
}
