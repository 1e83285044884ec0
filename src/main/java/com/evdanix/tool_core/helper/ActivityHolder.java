/*
 * Lazy singleton giving out a FragmentActivity held through a weak reference.
 */
package com.evdanix.tool_core.helper;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * ClassName: ActivityHolder
 * PackageName: com.evdanix.tool_core.helper
 * Description: 提供对外透传activity方法
 */

public class ActivityHolder {
    /**
     * Weak, so the activity can be collected; getActivity returns null after that, or while this
     * field is unset.
     */
    private WeakReference<FragmentActivity> activityRef;

    private static ActivityHolder instance;

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityHolder.class) {
                // The second check under the lock keeps two racing threads from both creating an
                // instance.
                if (instance == null) {
                    instance = new ActivityHolder();
                }
            }
        }
        return instance;
    }

    public FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}
