/*
 * Base Lifecycle2 implementation whose only state is an active flag that activate sets and
 * deactivate clears; getContext returns null here.
 */
package duia.duiaapp.login.core.lifecycle;

import android.content.Context;

/**
 * 生命周期的基类
 */


public class BaseLifecycle implements Lifecycle2 {

    protected boolean active;

    private LifecycleListener listener;

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public LifecycleListener getListener() {
        return listener;
    }

    public Context getContext() {
        return null;
    }
}
