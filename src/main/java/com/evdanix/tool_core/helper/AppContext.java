package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The app's context holder. The Application sets it through AppInitManager.initToolCore; the
 * instance itself is a Context that hands every call on to the Application.
 */
public class AppContext extends ContextWrapper {

    private static volatile AppContext instance = new AppContext(null);

    private final Application application;

    private AppContext(Application application) {
        super(application);
        this.application = application;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** Later calls with another Application (a new process under test) replace the held one. */
    public void init(Application application) {
        if (instance.application != application) instance = new AppContext(application);
    }

    public static Context getContext() {
        return instance.application;
    }

    public static Application getApplication() {
        return instance.application;
    }

    public static Application get() {
        return instance.application;
    }

    public static Application getApp() {
        return instance.application;
    }
}
