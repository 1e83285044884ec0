/*
 * Sends viewing-time and open-or-click reports through the shared HTTP API and keeps failed
 * reports so they can be sent again. It also derives event ids and page names from activity and
 * fragment classes. When a send fails and the call is not itself a resend, the JSON is stored
 * under a millisecond timestamp key in one of two preference files. The matching getters return
 * everything held in those files. Page names join registered parameter names with values read from
 * intents or fragment arguments. Page start and end look up a module name and forward it to
 * ActivityViewingTracker.
 */
package com.evdanix.v2tongji.track

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.ActivityViewingTracker
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsTracker : Statistics {
    /**
     * 保存埋点数据
     */
    fun saveViewingHoursFailure(aiServerParmasTrackJson: String?) {
        // Keys are unique only per millisecond: a second save within the same millisecond
        // overwrites the first.
        val aiServerParmasTrackJsonSharePreKey = System.currentTimeMillis().toString()
        Log.d(ACTIVITY_VIEWING_HOURS, "saveStatisticsViewingHoursTrackJson() aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey " +
                ", aiServerParmasTrackJson = $aiServerParmasTrackJson")
        val sharePreferences = ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,Context.MODE_PRIVATE)
        // apply writes in the background, so the entry may not be on disk yet when this returns.
        sharePreferences.edit().putString(aiServerParmasTrackJsonSharePreKey,aiServerParmasTrackJson).apply()
    }

    override fun getStatisticsParams(): MutableMap<String, String>? {
        val sharedPreferences = ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,Context.MODE_PRIVATE)
        // Returns every stored entry keyed by timestamp. The cast expects each value to be a
        // String, which is what saveViewingHoursFailure writes.
        return sharedPreferences.all as MutableMap<String, String>?
    }

    /**
     * 保存统计接口统计次数埋点
     */
    fun saveOpenOrClickFailure(aiServerParmasTrackJson: String?) {
        // Uses the same timestamp-keyed scheme as saveViewingHoursFailure, but writes to the
        // open-or-click failure file.
        val aiServerParmasTrackJsonSharePreKey = System.currentTimeMillis().toString()
        Log.d(ACTIVITY_VIEWING_HOURS, "saveStatisticsNumberOfOpenOrClick() aiServerParmasTrackJsonSharePreKey = $aiServerParmasTrackJsonSharePreKey " +
                ", aiServerParmasTrackJson = $aiServerParmasTrackJson")
        val sharePreferences = ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,Context.MODE_PRIVATE)
        sharePreferences.edit().putString(aiServerParmasTrackJsonSharePreKey,aiServerParmasTrackJson).apply()
    }

    override fun getOpenOrClickParams(): MutableMap<String, String>? {
        val sharedPreferences = ApplicationHelper.mAppContext.getSharedPreferences(STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME,Context.MODE_PRIVATE)
        // Returns all pending open-or-click entries, keyed by the timestamp they were saved under.
        return sharedPreferences.all as MutableMap<String, String>?
    }

    /**
     * v2浏览埋底埋点接口
     */
    override fun statisticsViewingHours(aiServerParmasTrackJson: String?,  isSyncAfterFailure: Boolean, onSuccess: (() -> Unit)?) {
        Log.d(ACTIVITY_VIEWING_HOURS, "statisticsViewingHours() aiServerParmasTrackJson = $aiServerParmasTrackJson , isSyncAfterFailure = $isSyncAfterFailure")
        // toRequestBody comes from ActivityViewingHours. When it yields null, nothing is sent, no
        // callback runs and nothing is saved.
        val body = with(ActivityViewingHours) { aiServerParmasTrackJson.toRequestBody() }
        if (body != null) {
            (ActivityViewingHours.getHttpApi().postActivityTime(body)).enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d(ACTIVITY_VIEWING_HOURS, "statisticsViewingHours onResponse() ,aiServerParmasTrackJson = $aiServerParmasTrackJson")
                    // Any reply counts as delivered, including an HTTP error status, because
                    // Retrofit calls onResponse for every response it receives.
                    onSuccess?.invoke()
                }
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.d(ACTIVITY_VIEWING_HOURS, "statisticsViewingHours onFailure() ,aiServerParmasTrackJson = $aiServerParmasTrackJson " +
                            "t = ${android.util.Log.getStackTraceString(t)}")
                    // Only first-time sends are saved on failure. When isSyncAfterFailure is true,
                    // the failed JSON is not stored again here.
                    if (!isSyncAfterFailure){
                        saveViewingHoursFailure(aiServerParmasTrackJson)
                    }
                }
            })
        }
    }

    /**
     * v2打开或点击次数埋点接口
     */
    override fun statisticsNumberOfOpenOrClick(aiServerParmasTrackJson: String?, isSyncAfterFailure: Boolean, onSuccess: (() -> Unit)?) {
        Log.d(ACTIVITY_VIEWING_HOURS, "statisticsNumberOfOpenOrClick() aiServerParmasTrackJson = $aiServerParmasTrackJson , isSyncAfterFailure = $isSyncAfterFailure")
        // Follows the same flow as statisticsViewingHours, but posts to postOclick and saves
        // failures to the open-or-click file.
        val body = with(ActivityViewingHours) { aiServerParmasTrackJson.toRequestBody() }
        if (body != null) {
            (ActivityViewingHours.getHttpApi().postOclick(body)).enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    Log.d(ACTIVITY_VIEWING_HOURS, "statisticsNumberOfOpenOrClickCall onResponse() ,aiServerParmasTrackJson = $aiServerParmasTrackJson")
                    onSuccess?.invoke()
                }
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    Log.d(ACTIVITY_VIEWING_HOURS, "statisticsNumberOfOpenOrClickCall onFailure,aiServerParmasTrackJson = $aiServerParmasTrackJson " +
                            "t = ${android.util.Log.getStackTraceString(t)}")
                    if (!isSyncAfterFailure){
                        saveOpenOrClickFailure(aiServerParmasTrackJson)
                    }
                }
            })
        }

    }

    /**
     * Cuts one trailing underscore, so MainActivity_ becomes MainActivity. A null name gives an
     * empty string.
     */
    override fun getEventId(className: String?): String {
        if (className == null) return ""
        var eventId = className
        if (eventId.endsWith("_")) {
            eventId = eventId.substring(0, eventId.length - 1)
        }
        return eventId
    }

    /*注册页面对应的名字*/
    override fun getPageName(who: Any, viewingClassName: String): String {
        // Appends the instance hash code so that separate instances of one class usually get
        // different names, for example Home plus 12345 gives Home12345.
        return viewingClassName + who.hashCode()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getActivityName(activity: Activity): String? {
        // Uses the parameter names registered under the activity's event id. An activity with no
        // registration returns null.
        val eventId = getEventId(activity.javaClass.name)
        if (ActivityViewingTracker.getActivityParamNames().containsKey(eventId)) {
            val names = ActivityViewingTracker.getActivityParamNames()[eventId]
            if (names != null) {
                var suffixValue = ""
                // Each name is read from the intent extras first, then from the intent URI query.
                // A name found in neither place is skipped.
                for (name in names) {
                    val intent = activity.intent
                    val bundle = intent?.extras
                    var objValue: Any? = null
                    val queryParameterNames: MutableSet<String>? = intent?.data?.queryParameterNames
                    val hasExtra = bundle?.containsKey(name) ?: false
                    if (hasExtra) {
                        objValue = bundle?.get(name)
                    } else if (queryParameterNames != null && queryParameterNames.contains(name)) {
                        if (intent != null) {
                            objValue = intent.data?.getQueryParameter(name)
                        }
                    }
                    // Builds name_value_ pairs. For id=5 and tab=home this gives id_5_tab_home_
                    // before the final underscore is cut.
                    if (objValue != null) {
                        suffixValue += name
                        suffixValue += "_"
                        suffixValue += objValue
                        suffixValue += "_"
                    }
                }
                // If no values were found, the result is an empty string, not null.
                if (suffixValue.endsWith("_")) {
                    suffixValue = suffixValue.substring(0, suffixValue.length - 1)
                }
                return suffixValue
            }
        }
        return null
    }
    
    /**
     * Applies the same naming rule as getActivityName and uses the same registered name map, but
     * reads values only from the fragment arguments.
     */
    override fun getFragmentName(fragment: Fragment): String? {
        val eventId = getEventId(fragment.javaClass.name)
        if (ActivityViewingTracker.getActivityParamNames().containsKey(eventId)) {
            val names = ActivityViewingTracker.getActivityParamNames()[eventId]
            if (names != null) {
                val argument = fragment.arguments
                var suffixValue = ""
                for (name in names) {
                    val hasArgument = argument?.containsKey(name) ?: false
                    if (hasArgument) {
                        val objValue = argument?.get(name)
                        if (objValue != null) {
                            suffixValue += name
                            suffixValue += "_"
                            suffixValue += objValue
                            suffixValue += "_"
                        }
                    }
                }
                if (suffixValue.endsWith("_")) {
                    suffixValue = suffixValue.substring(0, suffixValue.length - 1)
                }
                return suffixValue
            }
        }
        return null
    }

    /**
     * 当前Activity是否为LauncherActivity
     */
    fun isLauncherActivity(activity: Activity): kotlin.Boolean {
        // A missing intent or action counts as not MAIN, so the method returns false.
        val intentAction = activity.intent?.action ?: ""
        return (intentAction == "android.intent.action.MAIN" && activity.intent?.hasCategory("android.intent.category.LAUNCHER") ?: false)

    }

    /**
     * Returns true only for a launcher activity that has no device id yet or is not the root of
     * its task. Every other activity gives false.
     */
    override fun isActivityTracked(activity: Activity): kotlin.Boolean {
        val isLauncherActivity = isLauncherActivity(activity)
        val isTaskRoot = activity.isTaskRoot // 是否为task栈底的activity
        if (isLauncherActivity) {
            // The log notes that right after install the launcher page cannot yet read the device
            // id, so data sent now would be dirty.
            if (TextUtils.isEmpty(XnTongjiUtils.getDeciceId(ApplicationHelper.mAppContext))) {
                Log.d(ACTIVITY_VIEWING_HOURS, "在首页安装app后首次打开launchr页面的时候是没有获取deviceId的权限的，给了接口也是脏数据")
                return true
            }
            // A launcher activity that is not its task root has been opened again, and the log
            // treats that visit as dirty data too.
            if (!isTaskRoot) {
                Log.d(ACTIVITY_VIEWING_HOURS, "若已经打开过launcherActivity 再次打开它，也应算做脏数据")
                return true
            }
        }
        return false
    }

    /**
     * 移除记录的暂停页面类名
     */
    override fun clearStatistics() {
        // Removes one key from the v2statistics file. commit writes synchronously, unlike the
        // apply used when saving failures.
        val sharedPreferences = ApplicationHelper.mAppContext.getSharedPreferences("v2statistics", Context.MODE_PRIVATE)
        val key = "pauseTopClassName+++ModuleName"
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().remove(key).commit()
        }
    }

    override fun onPageStart(viewingPageClassInstance: Any) {
        // The !! throws if ActivityViewingTracker has no tracker set, so page callbacks must run
        // only after one is registered.
        val eventId = ActivityViewingTracker.getTracker()!!.getEventId(viewingPageClassInstance.javaClass.name)
        if (ActivityViewingTracker.getPageParamMap().containsKey(eventId)) {
            val pageName = ActivityViewingTracker.getPageParamMap()[eventId]
            if (pageName != null) {
                // Only pages whose event id appears in the page parameter map start a module. All
                // others are ignored.
                ActivityViewingTracker.startViewingModule(pageName)
            }
        }
    }

    override fun onPageEnd(viewingPageClassInstance: Any) {
        val eventId = ActivityViewingTracker.getTracker()!!.getEventId(viewingPageClassInstance.javaClass.name)
        if (ActivityViewingTracker.getPageParamMap().containsKey(eventId)) {
            val pageName = ActivityViewingTracker.getPageParamMap()[eventId]
            if (pageName != null) {
                // Uses the same event id lookup as onPageStart, so a start and its end pair on the
                // same module name.
                ActivityViewingTracker.endViewingModule(pageName)
            }
        }
    }

    /**
     * Holds the log tag and the two preference file names that keep viewing-time failures apart
     * from open-or-click failures.
     */
    companion object {
        private const val ACTIVITY_VIEWING_HOURS = "ActivityViewingHours"
        private const val STATISTICS_VIEWING_HOURS_UPLOAD_FAIL_SHARE_PRE_FILE_NAME = "statisticsViewingHoursUploadFailSharePreFileName"
        private const val STATISTICS_NUMBER_OF_OPEN_OR_CLICK_UPLOAD_FAIL_SHARE_PRE_FILE_NAME = "statisticsNumberOfOpenOrClickUploadFailSharePreFileName"
    }
}
