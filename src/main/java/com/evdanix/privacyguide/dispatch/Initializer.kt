/*
 * Functional interface for one setup step that receives the Application.
 */
package com.evdanix.privacyguide.dispatch

import android.app.Application

/**
 * 初始化 SDK
 * */
public fun interface Initializer {
    public fun init(application: Application)
}
