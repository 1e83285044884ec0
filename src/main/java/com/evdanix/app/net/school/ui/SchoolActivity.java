/*
 * Minimal subclass of the base activity that reports a layout id of 0.
 */
package com.evdanix.app.net.school.ui;

import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;

public class SchoolActivity  extends DuiaBaseActivity{

    @Override
    protected int getLayoutId() {
        return 0;
    }

}
