/*
 * Defines what a topic list view exposes to whatever loads it: read-only properties for the scene,
 * page index, cursors, filters and loaded posts, plus functions that receive results and states.
 * UseWhere numbers the scenes 1 to 18 and maps alias constants and functions onto those numbers,
 * so different names can share one value. The companion's default scene is LUNTAN_HOME_SEARCH.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import io.reactivex.disposables.CompositeDisposable

/**
 * 话题列表的配置：列表用在哪里(useWhere)、分页游标与筛选条件，以及列表对加载结果的展示
 */
interface TopicListConfig {
    val mContext: Context
    val useWhere: Int
    /**
     * ForumListRV starts at 1 and returns to 1 on every first-page load.
     */
    val pageIndex: Int
    val lastMinTopicId: Long
    val lastInsertMinId: Long
    val lastMinCollectId: Long
    val lunTanHomePageSearchType: Long
    val labelId: Long
    val exampleId: Long
    val categoryId: Long
    val specialType: Long
    val topicKeyword: String
    val qiuZhuFixedNoFixType: Int
    val dianTaiSearchTopicKeyWord: String
    val willSelectedUserId: Long
    val disposables: CompositeDisposable
    val datas: List<TopicPublic>

    fun isRefresh(): Boolean
    fun getHostActivity(): Activity
    fun showDatas(datas: List<MultiItemEntity>, success: Boolean)
    fun hideDatas()
    fun showEmpty(throwable: Throwable)
    fun showNoNet(throwable: Throwable)
    fun showWrongState(throwable: Throwable)
    fun showError(throwable: Throwable)
    fun showLoadMoreTip(tip: String)
    fun onDataEmpty(throwable: Throwable)

    /**
     * 列表的使用场景；同一场景的别名取同一个值
     */
    object UseWhere {
        const val FORUM_SPECIAL = 1
        const val MAIN_PAGE_GENERAL = 2
        const val LUNTAN_HOME_MAIN = 3
        const val LUNTAN_HOME_SEARCH = 4
        const val QIU_ZHU = 5
        const val QIU_ZHU_FIXED_NO_FIX = 6
        const val QIU_ZHU_SEARCH = 7
        const val SPECIAL_TYPICAL_CONTRIBUTION = 8
        const val SPECIAL_LIFE_INTERVIEW = 9
        const val SPECIAL_ASK_FRIEND = 10
        const val DIAN_TAI_SEARCH = 11
        const val USER_COLLECT_GENERAL = 12
        const val USER_COLLECT_TYPICAL_CONTRIBUTION = 13
        const val USER_COLLECT_LIFE_INTERVIEW = 14
        const val USER_COLLECT_ASK_FRIEND = 15
        const val USER_SPECIAL = 16
        const val SHAI_ZHENG = 17
        const val TOP3 = 18

        // 收藏页：电台、活动、资讯、其他帖子
        const val COLLECT_RADIO = USER_COLLECT_TYPICAL_CONTRIBUTION
        // These are compile-time copies: COLLECT_ACTIVITY is 14, COLLECT_INFO 15 and COLLECT_OTHER
        // 12. Changing a USER_COLLECT constant moves its alias with it.
        const val COLLECT_ACTIVITY = USER_COLLECT_LIFE_INTERVIEW
        const val COLLECT_INFO = USER_COLLECT_ASK_FRIEND
        const val COLLECT_OTHER = USER_COLLECT_GENERAL

        // The primary functions return the special scenes 8 to 10, the secondary ones the matching
        // collect scenes 13 to 15, and extraDianTai the search scene 11.
        fun primaryDianTai() = SPECIAL_TYPICAL_CONTRIBUTION
        fun secondaryDianTai() = USER_COLLECT_TYPICAL_CONTRIBUTION
        fun extraDianTai() = DIAN_TAI_SEARCH
        fun primaryHuoDong() = SPECIAL_LIFE_INTERVIEW
        fun secondaryHuoDong() = USER_COLLECT_LIFE_INTERVIEW
        fun primaryZiXun() = SPECIAL_ASK_FRIEND
        fun secondaryZiXun() = USER_COLLECT_ASK_FRIEND

        // collectExercise returns 14 through COLLECT_ACTIVITY.
        fun collectNews() = COLLECT_INFO
        fun collectPost() = COLLECT_OTHER
        fun collectExercise() = COLLECT_ACTIVITY

        // 搜索与筛选：首页(标签/关键词)、求助(关键词、置顶与否)、电台(关键词)
        fun labelSearch() = LUNTAN_HOME_SEARCH
        // labelSearch, forumHome, forum, merge and getLabelFilterType all return 4, so any check
        // against 4 covers every one of them.
        fun forumHome() = LUNTAN_HOME_SEARCH
        fun forum() = LUNTAN_HOME_SEARCH
        fun merge() = LUNTAN_HOME_SEARCH
        fun getLabelFilterType() = LUNTAN_HOME_SEARCH
        // Both keyWordSearch and searchUseWhere return 7.
        fun keyWordSearch() = QIU_ZHU_SEARCH
        fun searchUseWhere() = QIU_ZHU_SEARCH
        // Both return 11, the same value as extraDianTai.
        fun topicKeyWord() = DIAN_TAI_SEARCH
        fun getDianTai() = DIAN_TAI_SEARCH
        // Both return 6, the default scene of bindFixedNoFixType in ForumListRV.
        fun fixedNoFixType() = QIU_ZHU_FIXED_NO_FIX
        fun labelUseWhere() = QIU_ZHU_FIXED_NO_FIX
    }

    companion object {
        /**
         * Scene 4; ForumListRV uses it as the initial useWhere before any bind.
         */
        fun getDefaultUseWhere() = UseWhere.LUNTAN_HOME_SEARCH
    }
}
