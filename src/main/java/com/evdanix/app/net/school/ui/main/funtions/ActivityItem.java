/*
 * Home list row of view type 3 carrying a banner id.
 */
package com.evdanix.app.net.school.ui.main.funtions;

public class ActivityItem extends FunctionItem {
    public int bannerId;

    public ActivityItem() {
        super(3);
    }
}
