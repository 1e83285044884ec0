/*
 * Process-wide lazy singleton that supplies a device ID. `init` must run first: it registers the
 * application with `ApplicationsHelper`, initialises `JLibrary` on Lollipop and later, and repairs
 * the ID files through `FileUtils.restoreBackup`. `getUniqueID` then caches the ID in memory. It
 * reads the ID from the first validly signed file copy, and only when none exists does it ask
 * `IDCreator` for a new one.
 */
package com.evdanix.unique_id

import android.app.Application
import android.os.Build
import android.util.Log
import com.bun.miitmdid.core.JLibrary

class DuiaUniqueID private constructor() {

    companion object {
        val INSTANCE: DuiaUniqueID by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DuiaUniqueID() }
    }

    private var isInitialized = false

    private val TAG = DuiaUniqueID::class.java.simpleName

    /**
     * 初始化SDK
     */
    fun init(application: Application) {
        // The flag is set before the work runs, so every later `init` call does nothing, even if
        // this one threw partway through.
        if (!isInitialized) {
            isInitialized = true
            ApplicationsHelper.getInstance().init(application)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JLibrary.InitEntry(application)
            }
            FileUtils.restoreBackup()
        }
    }
    private var mUniqueID: String = ""

    fun getUniqueID(): String {
        if (!isInitialized) {
            Log.e(TAG, "请先调用DuiaUniqueID.INSTANCE.init()")
            // Before `init`, callers get an empty string rather than an exception.
            return ""
        }
        if (mUniqueID.isEmpty()) {
            mUniqueID = FileUtils.getIDFromFile()
            Log.d(TAG, "getUniqueID from file")
        }
        if (mUniqueID.isEmpty()) {
            mUniqueID = createNewID()
            Log.d(TAG, "getUniqueID createID")
        }
        Log.d(TAG, "getUniqueID mUniqueID = $mUniqueID")
        return mUniqueID
    }

    /**
     * Overwrites the cached ID, so later `getUniqueID` calls return this value instead of reading
     * the files.
     */
    fun createNewID(): String {
        mUniqueID = IDCreator.INSTANCE.createID()
        return mUniqueID
    }
}
