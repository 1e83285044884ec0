/*
 * Serializable holder for one sign-in total; the int stays 0 until it is set or deserialized.
 */
package com.evdanix.app.duiacommon.bean;

import java.io.Serializable;

public class UserSignTotalBean implements Serializable {

    /**
     * mySignInTotal : 1627
     */

    private int mySignInTotal;

    public int getMySignInTotal() {
        return mySignInTotal;
    }

    public void setMySignInTotal(int mySignInTotal) {
        this.mySignInTotal = mySignInTotal;
    }

}
