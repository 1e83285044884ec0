package com.evdanix.specialarea.model.constant;

import com.evdanix.R;

import java.util.HashMap;
import java.util.Map;

/** The icon of each parcel status, and which statuses let the user remove the parcel from the page. */
public class StatusIconMap {

    public static final Map<String, Integer> statusIcons = new HashMap<>();

    static {
        statusIcons.put("已揽件", R.drawable.special_status_collected);
        statusIcons.put("运输中", R.drawable.special_status_in_transit);
        statusIcons.put("派送中", R.drawable.special_status_delivering);
        statusIcons.put("已签收", R.drawable.special_status_signed);
    }

    /** Only a parcel that has been signed for can be removed. */
    public static boolean isDeletable(String status) {
        return "已签收".equals(status);
    }
}
