package com.evdanix.v2tongji.track

import android.app.Activity

import androidx.fragment.app.Fragment

/**
 * Page tracking contract: onPageStart and onPageEnd bracket one page; key selects the event used
 * by getEventId().
 */
interface Statistics {

    /**
     * Callers may pass only the track json; isSyncAfterFailure defaults to false and onSuccess is
     * optional.
     */
    fun statisticsViewingHours(aiServerParmasTrackJson: String?, isSyncAfterFailure: Boolean = false, onSuccess: (() -> Unit)? = null)

    fun statisticsNumberOfOpenOrClick(aiServerParmasTrackJson: String?, isSyncAfterFailure: Boolean = false, onSuccess: (() -> Unit)? = null)

    fun clearStatistics()

    /**
     * 获取页面资源文件命名
     */
    fun getEventId(className: String?): String

    /**
     * 页面名称
     */
    fun getPageName(page: Any, key: String): String

    /**
     * 判断页面是否在追踪列表中
     */
    fun isActivityTracked(activity: Activity): Boolean

    /**
     * 开始页面追踪
     */
    fun onPageStart(page: Any)

    /**
     * 结束页面追踪
     */
    fun onPageEnd(page: Any)

    /**
     * 获取当前页面的统计打开或点击的参数
     */
    fun getOpenOrClickParams(): MutableMap<String, String>?

    /**
     * fragment 页面名称
     */
    fun getFragmentName(fragment: Fragment): String?

    /**
     * Activity 页面名称
     */
    fun getActivityName(activity: Activity): String?

    /**
     * 获取当前页面的统计时长的参数
     */
    fun getStatisticsParams(): MutableMap<String, String>?
}
