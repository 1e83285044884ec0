package com.evdanix.app.duiacommon;

/**
 * State of this run of the app.
 */
public class AppSession {
    private static final AppSession instance = new AppSession();

    /**
     * Set when the special area sent the user to the book shop.
     */
    public boolean goShop;

    public static AppSession getInstance() {
        return instance;
    }
}
