package com.evdanix.tool_core.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of BaseActivity: the log tag (the screen's class name, also the statistics page name) and
 * the log helpers each screen family writes its own way.
 */
public abstract class BaseLogActivity extends AppCompatActivity {
    protected String tag = getClass().getSimpleName();

    protected abstract void d(Object msg);

    protected abstract void e(Object msg);

    protected abstract void i(Object msg);

    protected abstract void v(Object msg);

    protected abstract void w(Object msg);
}
