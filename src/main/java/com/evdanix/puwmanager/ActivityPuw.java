/*
 * Queue entry that PuwManager shows by starting intent from context.
 */
package com.evdanix.puwmanager;

import android.content.Context;
import android.content.Intent;

public class ActivityPuw extends Puw {

    public Context context;
    public Intent intent;
}
