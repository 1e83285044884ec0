package com.evdanix.app.duiacommon.event;

/**
 * A recommend push for the running app: key is the user id, value the recommend category.
 */
public class KeyValuePair {
    public String key;
    public String value;
}
