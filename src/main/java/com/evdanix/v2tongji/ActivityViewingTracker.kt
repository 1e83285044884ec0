/*
 * Counts page opens and viewing time for activities and fragments, and tags each event with the
 * module currently being counted. init registers lifecycle callbacks. On create, the module is
 * restored and an open ("oclick") event is recorded. On start, an "activitytime" event is sent
 * with a fresh serial number kept per page key. On stop, "oactivitytime" is sent with that same
 * serial, which is then dropped. All state lives in the companion and is shared process-wide: the
 * current module, the task-top activity map, page key to position strings, and page key to serial
 * numbers. init must run before any of this happens, and startViewingModule/endViewingModule set
 * or clear the module around it.
 */
package com.evdanix.v2tongji

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.v2tongji.track.AiServerPublicParams
import com.evdanix.v2tongji.track.ActivityViewingHours
import com.evdanix.v2tongji.track.ObjectCache
import com.evdanix.v2tongji.track.PublicParamsFactory
import com.evdanix.v2tongji.track.Statistics
import com.evdanix.v2tongji.track.StatisticsTracker
import com.evdanix.v2tongji.track.TrackingMarker
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Random

/**
 * 统计Activity
 */
class ActivityViewingTracker {

    /**
     * 记录是哪个Activity还是Fragment点击事件
     * [who]
     */
    fun recordOpen(who: Any) {
        // The event id comes from the tracker, built from the class name, and is reused below as
        // the lookup key for both scene maps and as the second segment of the position string.
        val name = tracker.getEventId(who.javaClass.name)
        // The position string is built as APP_TYPE_eventId, then _activityOrFragmentName if known,
        // then _module if set; for example APP_TYPE 3, id "Main", no page name and module "exam"
        // give "3_Main_exam".
        var openPageInfo = AppTypeHelper.APP_TYPE.toString() + "_" + name
        var activityFragmentName: String? = null
        // Only Activity and Fragment add a page-name segment; any other object keeps just type and
        // event id.
        if (who is Activity) {
            activityFragmentName = tracker!!.getActivityName(who)
        } else if (who is Fragment) {
            activityFragmentName = tracker!!.getFragmentName(who)
        }
        if (activityFragmentName != null) {
            openPageInfo += "_" + activityFragmentName
        }
        // The module is appended when it is non-null even if empty, so a module of "" turns
        // "3_Main" into "3_Main_".
        val currentModuleName = currentModuleName
        if (currentModuleName != null)
            openPageInfo += "_" + currentModuleName
        Log.d("ActivityViewingHours", "statisticsNumberOfOpen() who = " + name)
        // "other" stays the scene unless one of the two maps supplies a non-empty value.
        var scene: String? = "other"
        // The intent map takes priority: once the event id is listed there the method records and
        // returns, so openCountScenes is never consulted for that page, even if the intent lacks
        // the key.
        if (intentOpenScenes != null) {
            if (intentOpenScenes!!.containsKey(name)) {
                // 意图
                if (who is Activity) {
                    val intentKey = intentOpenScenes!![name]
                    val intent = who.intent
                    // Extras are checked for the key before reading; a missing extra, or one that
                    // getStringExtra returns as null or empty, leaves the scene as "other".
                    if ((intent?.extras?.containsKey(intentKey)) == true) {
                        val value = intent.getStringExtra(intentKey)
                        if (!TextUtils.isEmpty(value)) {
                            scene = value
                        }
                    }
                }
                // Stores the position under the page key so that sendViewingEvent later reuses the
                // same currentPosition for both the start and the end of viewing this page.
                var pageName = tracker!!.getPageName(who, name)
                viewingTrackMap[pageName] = openPageInfo
                recordClick(scene, openPageInfo)
                return
            }
        }
        // Fallback path: a fixed scene per event id, taken as-is even if the mapped value is
        // empty.
        if (openCountScenes != null) {
            if (openCountScenes!!.containsKey(name)) {
                scene = openCountScenes!![name]
            }
        }
        var pageName = tracker!!.getPageName(who, name)
        viewingTrackMap[pageName] = openPageInfo
        recordClick(scene, openPageInfo)
    }

    /**
     * Builds one "oclick" event with a fresh serial number, attaches the position plus fixed "-1"
     * activity fields, and hands it to the tracker's open/click counter.
     */
    fun recordClick(scene: String?, currentPosition: String) {
        Log.d("ActivityViewingHours", "statisticsNumberOfClick() scene = " + scene + " , currentPosition = " + currentPosition)
        // The serial seed is current millis concatenated with a random 0..9999, for example
        // "12345" + "42" giving "1234542"; the seed is not zero-padded, so lengths vary.
        val serialNumber = XnTongjiUtils.getSerialNumber(ApplicationHelper.mAppContext, "" + System.currentTimeMillis() + Random().nextInt(10000))
        // A null scene is replaced with "other" here as well, so the event always carries a scene
        // string.
        val createPublicParmas = PublicParamsFactory.buildParams("oclick", if (scene == null) "other" else scene, "flexible", serialNumber)
        val ext = JSONObject()
        ext.put("currentPosition", currentPosition)
        ext.put("activityType", "-1")
        ext.put("activityUid", "-1")
        // buildParams returns a nullable value; when it is null the safe call skips attaching ext
        // and buildTrackJson receives null.
        createPublicParmas?.extendParam = ext
        Log.d("ActivityViewingHours", "statisticsNumberOfClick() createPublicParmas = " + createPublicParmas)
        val activityViewingHours = ActivityViewingHours.buildTrackJson(createPublicParmas)
        tracker!!.statisticsNumberOfOpenOrClick(activityViewingHours)
    }

    /**
     * @param application           Application
     * @param neadIntent            页面名称与读取scene的Intent键
     * @param neadActivitySaveState 页面名称与打开统计的scene
     */
    fun init(
        application: Application,
        neadIntent: HashMap<String, String>?,
        neadActivitySaveState: HashMap<String, String>?
    ) {
        // Clears the tracker's statistics, installs both scene maps, registers the lifecycle
        // callbacks, then only logs what the tracker already holds; every call registers one more
        // callback set on the application.
        Log.d("ActivityViewingHours", "init()")
        tracker.clearStatistics()
        // The scene maps are set before callbacks are registered, so the first onActivityCreated
        // already sees them.
        setIntentOpenScenes(neadIntent)
        setOpenScenes(neadActivitySaveState)
        // These callbacks are what drive module restore, open counting and viewing start/end for
        // activities; fragments depend on callers invoking the companion methods.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.d("ActivityViewingLifecycle", "onActivityCreated " + activity.javaClass.name)
                // onPageStart runs for every created activity, before the tracked check, so
                // tracked activities still get it.
                tracker.onPageStart(activity!!)
                // For activities the tracker reports as tracked, module restore, task-top
                // bookkeeping and open recording are all skipped.
                if (tracker!!.isActivityTracked(activity)) {
                    return
                }
                // Restore order: the shared-preference entry is tried first, and the saved
                // instance state is read only when that attempt returns null.
                val array = getTryRenewModule(activity)
                if (array != null) {
                    val pauseTaskTopActivityModuleName = array!!.get(0)
                    val pauseModuleName = array!!.get(1)
                    // 判断逻辑为模块和TaskTopActivity是否对应得上
                    val currentActivityBelongToThisModule = pauseTaskTopActivityModuleName == pauseModuleName
                    if (currentActivityBelongToThisModule) {
                        setCurrentModuleName(pauseModuleName)
                        Log.d("ActivityViewingHours", "onActivityCreated() 被暂停的模块名称恢复成功 pauseModuleName = $pauseModuleName")
                    } else {
                        Log.d("ActivityViewingHours", "onActivityCreated() 被暂停的模块需要恢复，但该Activity并不属于该模块 " + "currentActivityBelongToThisModule = " + currentActivityBelongToThisModule +
                                " , pauseModuleName = " + pauseModuleName)
                    }
                } else {
                    // The key matches the one onActivitySaveInstanceState writes, and it is only
                    // written when a module was active.
                    if (null != savedInstanceState && savedInstanceState!!.containsKey("currentModuleNameSaveInstanceStateKey")) {
                        val activitySaveInstanceStateJsonStr = savedInstanceState!!.get("currentModuleNameSaveInstanceStateKey") as String?
                        Log.d("ActivityViewingHours", "onActivityCreated() " +
                                "activity = " + activity.javaClass.name + " , activitySaveInstanceStateJsonStr = " + activitySaveInstanceStateJsonStr)
                        // The JSONObject constructor throws JSONException on a null or malformed
                        // string; nothing here catches it, so it escapes the callback.
                        val activitySaveInstanceStateJsonObj = JSONObject(activitySaveInstanceStateJsonStr)
                        val activtyModule = activitySaveInstanceStateJsonObj.optString("activtyModule")
                        val currentModule = activitySaveInstanceStateJsonObj.optString("currentModule")
                        // optString gives "" for a missing key; activtyModule is absent when the
                        // activity had no entry in taskTopActivities at save time, and then the
                        // saved currentModule is ignored.
                        if (TextUtils.isEmpty(activtyModule)) {
                            Log.d("ActivityViewingHours", "onActivityCreated() " +
                                    "由于在将要恢复的这个Activity不属于这个模块，所以需要在下一次产生统计时再说。这种情况只会发生在某Activity+某页有几个Fragment的情况下，" +
                                    "又因startViwingModule()会在这些Fragment的onAttach就会被开启，故不用手动去恢复！")
                        } else {
                            setCurrentModuleName(currentModule)
                        }
                    }
                }

                // Clearing first keeps exactly one entry: the newest created activity mapped to
                // the module as it stands after the restore above, possibly null.
                taskTopActivities.clear()
                taskTopActivities[activity.javaClass.name] = currentModuleName
                Log.d("ActivityViewingHours", "onActivityCreated() TASK_TOP_ACTIVITY = " + taskTopActivities.toString())

                // The open is recorded last so that the position string includes any module just
                // restored.
                this@ActivityViewingTracker.recordOpen(activity)
            }

            /**
             * 这块代码主要是针对推送打开了一个透明的Activity设计的,这个时候死活都不会触发onActivityStarted,所以在onActivityResumed里进行了恢复
             */
            override fun onActivityResumed(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityResumed " + activity.javaClass.name)
                // On resume only the preference-based restore is attempted; no position, open or
                // viewing event is produced here.
                val array = getTryRenewModule(activity)
                if (array != null) {
                    Log.d("ActivityViewingHours", "onActivityResumed() " +
                            "这块代码主要是针对推送打开了一个透明的Activity设计的," +
                            "这个时候死活都不会触发onActivityStarted,所以在onActivityResumed里进行了恢复")
                    val pauseTaskTopActivityModuleName: String? = array!!.get(0)
                    val pauseModuleName: String? = array!!.get(1)
                    val currentActivityBelongToThisModule = pauseTaskTopActivityModuleName == pauseModuleName
                    if (currentActivityBelongToThisModule) {
                        setCurrentModuleName(pauseModuleName)
                        Log.d("ActivityViewingHours", "onActivityResumed() 被暂停的模块名称恢复成功 pauseModuleName = $pauseModuleName")
                    } else {
                        Log.d("ActivityViewingHours", "onActivityResumed() 被暂停的模块需要恢复，但该Activity并不属于该模块 " + "currentActivityBelongToThisModule = " + currentActivityBelongToThisModule +
                                " , pauseModuleName = " + pauseModuleName)
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityPaused " + activity.javaClass.name)
                // onPageEnd is called on pause only for finishing activities; onActivityDestroyed
                // calls it again unconditionally, so a finishing activity reaches it twice.
                if (activity.isFinishing) {
                    tracker.onPageEnd(activity!!)
                }
            }

            // 保存当前模块名称，Activity重建时在onActivityCreated里恢复
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                Log.d("ActivityViewingLifecycle", "onActivitySaveInstanceState " + activity.javaClass.name)
                // Nothing is saved when no module is active, so a recreated activity then falls
                // through without restoring.
                if (!TextUtils.isEmpty(currentModuleName)) {
                    val activitySaveInstanceStateJsonObj = JSONObject()
                    // This is null unless this activity is the single entry in taskTopActivities;
                    // JSONObject.put with a null value removes the key, which later shows up as an
                    // empty activtyModule on restore.
                    val activtyModule = (taskTopActivities)[activity.javaClass.name]// 这个Activty所属模块名称
                    Log.d("ActivityViewingHours", "onActivitySaveInstanceState() " +
                            "TASK_TOP_ACTIVITY = " + taskTopActivities.toString())
                    activitySaveInstanceStateJsonObj.put("activtyModule", activtyModule)
                    activitySaveInstanceStateJsonObj.put("currentModule", currentModuleName)// 就是 CURRENT_MODULE
                    val activitySaveInstanceStateJsonStr = activitySaveInstanceStateJsonObj.toString()
                    // With a null outState the JSON is built but not stored anywhere.
                    outState?.putString("currentModuleNameSaveInstanceStateKey", activitySaveInstanceStateJsonStr)
                    Log.d("ActivityViewingHours", "onActivitySaveInstanceState() " +
                            "activitySaveInstanceStateJsonStr = " + activitySaveInstanceStateJsonStr)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityStarted " + activity.javaClass.name)
                Log.d("ActivityViewingHours", "onActivityStarted() TASK_TOP_ACTIVITY = " + taskTopActivities.toString())
                // Tracked activities never start viewing, matching the early return in
                // onActivityStopped.
                if (tracker.isActivityTracked(activity!!)) {
                    return
                }
                val array = getTryRenewModule(activity)
                if (array != null) {
                    val pauseTaskTopActivityModuleName = array!!.get(0)
                    val pauseModuleName = array!!.get(1)
                    val currentActivityBelongToThisModule = pauseTaskTopActivityModuleName == pauseModuleName
                    if (currentActivityBelongToThisModule) {
                        setCurrentModuleName(pauseModuleName)
                        Log.d("ActivityViewingHours", "onActivityStarted() 被暂停的模块名称恢复成功 pauseModuleName = $pauseModuleName")
                    } else {
                        Log.d("ActivityViewingHours", "onActivityStarted() 被暂停的模块需要恢复，但该Activity并不属于该模块 " + "currentActivityBelongToThisModule = " + currentActivityBelongToThisModule +
                                " , pauseModuleName = " + pauseModuleName)
                    }
                }
                // The map is replaced only when a different activity starts; for example {A=exam}
                // becomes {B=null} when B starts with no module, while restarting A keeps
                // {A=exam}.
                if (!activity.javaClass.name.let { taskTopActivities.containsKey(it!!) }!!) {
                    taskTopActivities.clear()
                    taskTopActivities[activity.javaClass.name] = currentModuleName
                    Log.d("ActivityViewingHours", "onActivityStarted() !TASK_TOP_ACTIVITY.containsKey(" + activity.javaClass.name + ")" +
                            " ,TASK_TOP_ACTIVITY = " + taskTopActivities.toString())
                }
                // This starts viewing after module bookkeeping, so a start event built without an
                // open record uses the module just restored.
                startViewingActivity(activity!!)
            }

            override fun onActivityStopped(activity: Activity) {
                Log.d("ActivityViewingLifecycle", "onActivityStopped " + activity.javaClass.name)
                // Tracked activities return before endViewingActivity, so no end event or serial
                // removal happens for them.
                if (tracker.isActivityTracked(activity!!)) {
                    Log.d("ActivityViewingHours", "按理说这里就肯定有获取deviceId的权限了，这个判断2018.10月份发布的版本肯定进不来这个判断" +
                            ",即便这里不return，viewingActivity()里也会return，" +
                            "因为通过activityUniqueKey获取不到开始浏览的currentPostion，没有开始哪来的结束，对吧")
                    return
                }
                // If no start serial is stored for this page key, endViewingActivity returns
                // without sending anything.
                endViewingActivity(activity!!)
            }

            // The nullable parameter is guarded, so a null activity does nothing.
            override fun onActivityDestroyed(activity: Activity?) {
                if (activity != null) {
                    Log.d("ActivityViewingLifecycle", "onActivityDestroyed " + activity.javaClass.name)
                    //页面统计结束
                    tracker.onPageEnd(activity)
                    // Only removes the entry when this activity is the current task-top one;
                    // otherwise the map is left as it is.
                    if (taskTopActivities.containsKey(activity.javaClass.name)) {
                        Log.d("ActivityViewingHours", "onActivityDestroyed() TASK_TOP_ACTIVITY.remove(" + activity.javaClass.name + ") " +
                                ", 这里主要是移除掉栈底Activity")
                        taskTopActivities.remove(activity.javaClass.name)
                    }

                    // Drops the stored position under the same key recordOpen used, so a later
                    // open rebuilds it; any start serial for the key is not touched here.
                    val name = tracker.getEventId(activity.javaClass.name)
                    val activityUniqueKey = tracker.getPageName(activity, name)
                    viewingTrackMap.remove(activityUniqueKey)
                }
            }
        })

        // Purely diagnostic: both tracker maps are logged entry by entry and nothing is modified.
        val allStatisticsViewingHoursTrackMap = tracker.getStatisticsParams()
        Log.d("ActivityViewingHours", "getAllStatisticsViewingHoursTrackMap " +
                "allStatisticsViewingHoursTrackMap.size = " + (allStatisticsViewingHoursTrackMap?.size ?: 0))
        if (allStatisticsViewingHoursTrackMap != null) {
            for ((key, value) in allStatisticsViewingHoursTrackMap) {
                Log.d("ActivityViewingHours", "getAllStatisticsViewingHoursTrackMap " +
                        "statisticsViewingHoursTrackKey = " + key + " , " +
                        "statisticsViewingHoursTrackValue = " + value)
            }
        }


        val allStatisticsNumberOfOpenOrClickTrackMap = tracker!!.getOpenOrClickParams()
        Log.d("ActivityViewingHours", "getAllStatisticsNumberOfOpenOrClickTrackMap " +
                "allStatisticsNumberOfOpenOrClickTrackMap.size() = " + (allStatisticsNumberOfOpenOrClickTrackMap?.size
                ?: 0))
        if (allStatisticsNumberOfOpenOrClickTrackMap != null) {
            for ((key, value) in allStatisticsNumberOfOpenOrClickTrackMap) {
                Log.d("ActivityViewingHours", "getAllStatisticsNumberOfOpenOrClickTrackMap " +
                        "tatisticsNumberOfOpenOrClickTrackKey = " + key + " , " +
                        "tatisticsNumberOfOpenOrClickTrackValue = " + value)
            }
        }
    }

    /**
     * Replaces the map wholesale, and null disables intent-based scenes; keys are compared against
     * getEventId results and values are intent extra keys.
     */
    fun setIntentOpenScenes(neadIntentSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        intentOpenScenes = neadIntentSceneOfOpenNumberStatistics
        Log.d("ActivityViewingHours", "setStatisticsNumberOfIntentOpen() " +
                "neadIntentSceneOfOpenNumberStatistics.size " +
                "= " + (neadIntentSceneOfOpenNumberStatistics?.size ?: 0))
        if (intentOpenScenes != null) {
            for (pageName in intentOpenScenes!!.keys) {
                Log.d("ActivityViewingHours", "setStatisticsNumberOfIntentOpen() " +
                        "neadIntentSceneOfOpenNumberStatistics pageName = " + pageName + " , " +
                        "intentKey = " + intentOpenScenes!![pageName])
            }
        }
    }

    /**
     * Also replaced wholesale; keys are event ids and values are the fixed scene strings that
     * recordOpen uses.
     */
    fun setOpenScenes(neadSceneOfOpenNumberStatistics: HashMap<String, String>?) {
        openCountScenes = neadSceneOfOpenNumberStatistics
        Log.d("ActivityViewingHours", "setStatisticsNumberOfOpen() " +
                "neadSceneOfOpenNumberStatistics.size " +
                "= " + (neadSceneOfOpenNumberStatistics?.size ?: 0))
        if (openCountScenes != null) {
            for (pageName in openCountScenes!!.keys) {
                Log.d("ActivityViewingHours", "setStatisticsNumberOfOpen() " +
                        "neadSceneOfOpenNumberStatistics pageName = " + pageName + " , " +
                        "scene = " + openCountScenes!![pageName])
            }
        }
    }

    /**
     * @param fragmentInstance 这个Fragment实例
     */
    @Deprecated("@FragmentViewingModuleImp.onFragmentDetach")
    fun onFragmentDetach(fragmentInstance: Fragment) {
        // Only removes the stored position; no end event is sent and any start serial for the
        // fragment stays in startEndSerialNumbers.
        val name = tracker.getEventId(fragmentInstance.javaClass.name)
        val activityUniqueKey = tracker.getPageName(fragmentInstance, name)
        viewingTrackMap.remove(activityUniqueKey)
    }


    /**
     * Companion state is static, so every instance of the class reads and writes the same module,
     * maps and tracker.
     */
    companion object {

        /*
         * TaskTopActivityName,ModuleName
         * 记录当前Activity和它所属的模块
         */
        private val taskTopActivities = LinkedHashMap<String, String?>()
        /**
         * Null means no module; TextUtils.isEmpty checks elsewhere also treat "" as none, but
         * recordOpen and sendViewingEvent still append "".
         */
        private var currentModuleName: String? = null

        /**
         * The tracker derives event ids and page keys and stores both kinds of built events; every
         * path in this class goes through it.
         */
        private val tracker: Statistics = StatisticsTracker()

        private val eventSender: TrackingMarker = ObjectCache()
        // Map<pageName,scene>
        private var openCountScenes: HashMap<String, String>? = null
        /**
         * Maps event id to the intent extra key that supplies the scene, and it is read only by
         * recordOpen.
         */
        private var intentOpenScenes: HashMap<String, String>? = null


        /**
         * 需要添加的参数
         */
        private val activityParamNames: Map<String, Array<String>> = mapOf(
                "com.evdanix.qbankbase.ui.answer.QbankAnswerActivity" to arrayOf("QBANK_IS_REPORT_ANALYSIS", "QBANK_PAPER_SOURCE"),
                "com.evdanix.qbankbase.ui.slide.QBankSlideActivity" to arrayOf("QBANK_IS_REPORT_ANALYSIS", "QBANK_PAPER_SOURCE"),
                "com.evdanix.cet.activity.words.mission.MissionPagerActivity" to arrayOf("isHigh"),
                "com.evdanix.cet.activity.words.wordlearned.WordsPriseActivity" to arrayOf("highWords"),
                "com.evdanix.cet.activity.words.wordlearned.WordsLearnedActivity" to arrayOf("highWords"),
                "com.evdanix.cet.activity.words.wordlearned.BeforePracticeActivity" to arrayOf("highWords"),
                "com.evdanix.cet.activity.words.wordlearned.LevelSummaryActivity" to arrayOf("highWords"),
                "com.evdanix.cet.view.web.WebviewNologinActivity" to arrayOf("urlType"),
                "pay.webview.PayWebActivity" to arrayOf("urlType"))

        private val pageParamMap = mutableMapOf<String, String>()

        /**
         * 开始/结束浏览时使用的唯一序列号
         */
        private val startEndSerialNumbers = mutableMapOf<String, String>()


        // 页面唯一标识与currentPosition的记录
        private val viewingTrackMap = mutableMapOf<String, String>()


        /*
         * 开始浏览页面
         */
        fun startViewingActivity(who: Any) {
            var who = who
            // Each call creates a new serial and overwrites any stored one for the same key, so a
            // second start without an end loses the first serial.
            val name = tracker.getEventId(who.javaClass.name)
            Log.d("ActivityViewingHours", "startViewingActivity() name = " + name)
            // The seed is built the same way as in recordClick: millis followed by a random
            // 0..9999.
            val mStartViewingSerialNumber = XnTongjiUtils.getSerialNumber(ApplicationHelper.mAppContext, "" + System.currentTimeMillis() + Random().nextInt(10000))//对这个Activity进行统计开始浏览的唯一序列号
            Log.d("ActivityViewingHours", "startViewingActivity() mStartViewingSerialNumber = $mStartViewingSerialNumber")
            val activityUniqueKey = tracker.getPageName(who, name)// 用于区分是哪个Activity或者Fragment开始浏览的
            Log.d("ActivityViewingHours", "startViewingActivity() activityUniqueKey = $activityUniqueKey")
            // The serial is stored before sending because sendViewingEvent reads it back from the
            // map rather than taking it as an argument.
            startEndSerialNumbers.put(activityUniqueKey, mStartViewingSerialNumber)//保存对这个Activty开始浏览的序列号，为了End的时候传递同样的序列号
            // The start event type; sendViewingEvent builds a fallback position for it when
            // recordOpen stored none.
            sendViewingEvent(who, "activitytime")
        }

        /**
         * @param who 这个Activity或Fragment活着说这个对象
         *
         *
         * 结束浏览页面
         */
        fun endViewingActivity(who: Any) {
            var who = who
            // Rebuilds the same page key as startViewingActivity, so start and end pair up only
            // when getPageName gives the same key for the object both times.
            val name = tracker.getEventId(who.javaClass.name)
            val activityUniqueKey = tracker.getPageName(who, name)// 用于区分是哪个Activity或者Fragment开始浏览的
            Log.d("ActivityViewingHours", "endViewingActivity() activityUniqueKey = $activityUniqueKey")
            val startEndViewingSerialNumber = startEndSerialNumbers[activityUniqueKey]
            Log.d("ActivityViewingHours", "endViewingActivity() startEndViewingSerialNumber = $startEndViewingSerialNumber")
            // A missing or empty serial means viewing never started for this key, so no end event
            // is produced.
            if (TextUtils.isEmpty(startEndViewingSerialNumber)) {
                Log.d("ActivityViewingHours", "endViewingActivity() 没有开始浏览就没有关闭浏览！")
                return
            }
            // sendViewingEvent may still return without sending when no position is stored, but
            // the serial is removed below either way.
            sendViewingEvent(who, "oactivitytime")
            // Removing it makes a second stop a no-op until the next start stores a new serial.
            startEndSerialNumbers.remove(activityUniqueKey)// 从Map中移除，不然重复调用
        }

        /**
         * @param moduleName 当前要求统计的模块
         *
         *
         * 开始统计某个模块api使用
         */
        fun startViewingModule(moduleName: String) {
            // Clears tracker statistics and replaces any active module without ending it.
            Log.d("ActivityViewingHours", "startViwingModule() moduleName = $moduleName")
            tracker.clearStatistics()
            currentModuleName = moduleName
        }

        /**
         * @param neadEndModuleName 外部调用请求结束的模块
         *
         *
         * 结束这个模块的统计
         */
        fun endViewingModule(neadEndModuleName: String) {
            Log.d("ActivityViewingHours", "endViewingModule() currentModuleName = " + currentModuleName +
                    " ,neadEndModuleName = " + neadEndModuleName)
            // Statistics are cleared even when the module below is left unchanged.
            tracker.clearStatistics()
            // Only a matching name or a null module clears it; for example with current "vip",
            // ending "exam" keeps "vip", while ending "vip" sets null.
            if (currentModuleName != null
                    && currentModuleName != neadEndModuleName) {
                Log.d("ActivityViewingHours", "endViewingModule() 已经有其他模块后入为主了，所以之前的模块不比再有结束的操作了，因为新模块start后就自动视为上一个模块end")
            } else {
                currentModuleName = null
            }

        }


        /**
         * @param pageName  事件类型，activitytime 或 oactivitytime
         */
        private fun sendViewingEvent(who: Any, pageName: String) {
            // Rebuilds the page key the same way as the start and end methods so the serial and
            // position lookups hit the same entries.
            val name = tracker.getEventId(who.javaClass.name)
            val pageInfoKey = tracker.getPageName(who, name)// 用于区分是哪个Activity或者Fragment开始浏览的
            // From the two callers this is always non-empty: start stores it just before, and end
            // returns early when it is absent.
            val serialNumberV2 = startEndSerialNumbers[pageInfoKey]
            val createpublicparams: AiServerPublicParams? =
                    PublicParamsFactory.buildFlexibleParams(pageName, serialNumberV2)
            val ext = JSONObject()
            var currentPosition: String? = ""
            // An end event needs the position stored by recordOpen; without it nothing is sent.
            if ("oactivitytime" == pageName) {
                currentPosition = viewingTrackMap!![pageInfoKey]
                if (TextUtils.isEmpty(currentPosition)) {
                    Log.d("ActivityViewingHours", "endViewingActivity() 没有开始浏览就没有关闭浏览！")
                    return
                }
            } else if ("activitytime" == pageName) {
                // A start event prefers the position stored by recordOpen; otherwise it is rebuilt
                // in the same format, using the module current at start time, which may differ
                // from the one at open.
                currentPosition = viewingTrackMap!![pageInfoKey]
                // 没有打开记录时按页面信息拼出currentPosition
                if (TextUtils.isEmpty(currentPosition)) {
                    currentPosition = AppTypeHelper.APP_TYPE.toString() + "_" + name
                    val activityFragmentName: String?
                    if (who is Activity) {
                        activityFragmentName = tracker!!.getActivityName(who)
                    } else if (who is Fragment) {
                        activityFragmentName = tracker!!.getFragmentName(who)
                    } else {
                        activityFragmentName = null
                    }
                    if (activityFragmentName != null) {
                        currentPosition += "_" + activityFragmentName
                    }
                    if (currentModuleName != null)
                        currentPosition = "${currentPosition}_$currentModuleName"
                }

            }
            Log.d("ActivityViewingHours", "viewingActivity() currentPosition = $currentPosition")
            // Any other event type keeps an empty currentPosition; only the two known types look
            // up or build a position.
            ext.put("currentPosition", currentPosition)
            ext.put("activityType", "-1")
            ext.put("activityUid", "-1")
            createpublicparams?.extendParam = ext
            // The JSON goes to the viewing-hours store, separate from the open/click store that
            // recordClick uses.
            var data = ActivityViewingHours.buildTrackJson(createpublicparams)


            tracker!!.statisticsViewingHours(data)
        }

        fun getCurrentModuleName(): String? {
            return currentModuleName
        }

        fun setCurrentModuleName(currentModuleName: String?) {
            // The Companion qualifier is needed because the parameter shadows the field.
            Companion.currentModuleName = currentModuleName
        }

        fun getViewingTrackMap(): Map<String, String> {
            // Returns the mutable map itself, typed as a read-only Map, so callers see later
            // changes.
            return viewingTrackMap
        }

        fun getTaskTopActivities(): LinkedHashMap<String, String?> {
            // Returns the live LinkedHashMap, so callers can change what the lifecycle callbacks
            // compare against.
            return taskTopActivities
        }

        fun getTracker(): Statistics? {
            // Declared nullable, although the field itself is a non-null val.
            return tracker
        }

        fun getActivityParamNames(): Map<String, Array<String>> {
            return activityParamNames
        }

        fun getPageParamMap(): Map<String, String> {
            return pageParamMap
        }

        /**
         * 尝试对模块统计进行恢复,同时会重置当前的统计数据，避免出现问题
         */
        fun getTryRenewModule(activity: Activity): Array<String?>? {
            // Called from create, start and resume; when a module is active, each of those
            // callbacks clears the tracker's statistics as a side effect.
            if (!TextUtils.isEmpty(currentModuleName)) {
                // FIXME 推送打开透明Activity而程序已启动时，当前模块可能被错误恢复；有正在统计的模块时先清零统计数据，不做恢复
                tracker.clearStatistics()
                Log.d("ActivityViewingHours", "tryRenewModuleStatistics() " +
                        "当前正在有正在统计的模块，不需要恢复，这里主要规避上面FIXME中写到的情况")
                return null
            }
            // The event id, not the raw class name, is what gets compared with the first stored
            // segment.
            val currentTaskTopActivityName = tracker.getEventId(activity.javaClass.name)
            Log.d("ActivityViewingHours", "tryRenewModuleStatistics() " +
                    "currentTaskTopActivityName = $currentTaskTopActivityName")
            // Reads the private "v2statistics" preferences through the global application context.
            val globalContextSharedPreferences = ApplicationHelper.mAppContext.getSharedPreferences("v2statistics", Context.MODE_PRIVATE)
            // 格式：TopClassName+++pauseTaskTopActivityModuleName+++pauseModuleName
            if (globalContextSharedPreferences.contains("pauseTopClassName+++ModuleName")) {
                // The contains check means this is normally non-null; it would be null only if the
                // stored value were itself null.
                val pauseTaskTopActivityModuleNamePauseModuleName = globalContextSharedPreferences.getString("pauseTopClassName+++ModuleName", null)
                Log.d("ActivityViewingHours", "tryRenewModuleStatistics() " +
                        "renew TopClassName___ModuleName = $pauseTaskTopActivityModuleNamePauseModuleName")
                // Kotlin's split with a String delimiter is literal, not a regex;
                // "Main+++exam+++exam" gives three parts, and fewer than three parts makes
                // indexing below throw when the first part matches.
                val splitArray = pauseTaskTopActivityModuleNamePauseModuleName!!.split("+++")
                //currentTaskTopActivityName和这个当前暂停模块中栈顶的Activity,相等的话基本可以认为，currentTaskTopActivityName这个Activity就是被恢复的模块
                if (currentTaskTopActivityName == splitArray[0]) {// 这个Activity就属于被暂停的模块
                    // The preference entry is not removed, so each later callback for the same
                    // activity while no module is set restores it again.
                    tracker.clearStatistics()
                    val pauseTaskTopActivityModuleName = splitArray[1];
                    val pauseModuleName = splitArray[2]
                    Log.d("ActivityViewingHours", "tryRenewModuleStatistics() renewing " +
                            "要恢复的 ：pauseTaskTopActivityModuleName = " + pauseTaskTopActivityModuleName + " ， pauseModuleName = " + pauseModuleName)
                    // The two values are returned for callers to compare, and the restore happens
                    // only when they are equal.
                    return arrayOf<String?>(pauseTaskTopActivityModuleName, pauseModuleName)
                }
            }
            Log.d("ActivityViewingHours", "tryRenewModuleStatistics() CURRENT_MODULE no renew ")
            return null
        }
    }

}
