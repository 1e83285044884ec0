/*
 * Shows a topic list whose query arrives in intent extras. start packs the source scene, label
 * type, search value and header title, and initViews reads them back, sets the title and picks one
 * bind call on the list view by source scene. initData shows the loading page, starts the first
 * load, and links pull-to-refresh and load-more on the refresh layout to the list view's refresh
 * and loadMore. The ErrorView callbacks swap in no-network, empty or load-failed pages, and the
 * no-network and load-failed pages retry through reload. A login event refreshes the list again,
 * and the list view is released in onStop once the activity is finishing.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.ErrorView
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.ForumApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.util.ToastUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * 论坛列表搜索传参的结果 activity
 */
class FiltrateSearchResultActivity : BaseActivity(), ErrorView {

    /**
     * Returns the application context, which is not tied to this activity's lifecycle.
     */
    override fun getContext3(): Context = applicationContext

    companion object {

        /**
         * All four values go in as intent extras under the companion keys, which initViews reads
         * back with the same keys.
         */
        fun start(activity: Activity, useWhere: Int, labelType: Long, searchValue: String, showLabel: String) {
            activity.startActivity<FiltrateSearchResultActivity>(useWhereKey to useWhere, labelTypeKey to labelType, showLabelKey to showLabel, searchValueKey to searchValue)
        }

        /**
         * 跳转到包含该标签的帖子列表页，标签搜索
         * @param useWhere 当前跳转来源场景
         * @param typeLab 标签类型
         * @param showLabel 页面头部标题
         */
        fun startWithLabel(activity: Activity, useWhere: Int, typeLab: Long, showLabel: String) {
            // Sends an empty search value, so the header shows showLabel and the list is chosen by
            // useWhere and typeLab.
            start(activity, useWhere, labelType = typeLab, searchValue = "", showLabel = showLabel)
        }

        /**
         * The key names can be read from anywhere but assigned only inside this class, so start
         * and initViews keep using the same extra names.
         */
        var useWhereKey = "useWhere"
            private set
        var labelTypeKey = "labelType"
            private set
        var searchValueKey = "searchValue"
            private set
        var showLabelKey = "showLabel"
            private set
    }

    override fun showLoading() {
        showLoadingPage()
    }

    override fun hideLoading() {
        dismissLoadingDialog()
    }

    override fun click(view: View) {
        // Only the back icon reacts, and any other view passed in is ignored.
        if (view == bang_tool_bar_back_itv) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.lt_activity_filtrate_search_topic_result

    override fun initViews() {
        // A missing useWhere or labelType extra falls back to these defaults, while searchValue
        // and showLabel have no default and may be null.
        val useWhere = intent.getIntExtra(useWhereKey, TopicListConfig.UseWhere.merge())
        val labelType = intent.getLongExtra(labelTypeKey, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        val searchValue = intent.getStringExtra(searchValueKey)
        val showLabel = intent.getStringExtra(showLabelKey)   // 在头部进行展示需要展现的内容
        bang_tool_bar_title_tv.text = showLabel
        when (useWhere) {
            TopicListConfig.UseWhere.labelSearch() -> {
                lt_activity_filtrate_search_topic_result_frv.bindSearch(this, useWhere, labelType, searchValue)
            }
            TopicListConfig.UseWhere.keyWordSearch() -> {
                lt_activity_filtrate_search_topic_result_frv.bindKeyWordSearch(this, useWhere, searchValue)
            }
            TopicListConfig.UseWhere.topicKeyWord() -> {
                lt_activity_filtrate_search_topic_result_frv.bindTopicKeyWord(this, useWhere, searchValue)
            }
            TopicListConfig.UseWhere.fixedNoFixType() -> {
                // Starts as the no-fix type, so any labelType other than TYPE_FIXED asks for
                // no-fix topics, whether it is TYPE_NO_FIX or an unrelated value.
                var topicType = ForumApi.pushApi.noFixType()
                when (labelType) {
                    LabelLunTanHomeSearch.TYPE_NO_FIX -> {
                        topicType = ForumApi.pushApi.noFixType()
                    }
                    LabelLunTanHomeSearch.TYPE_FIXED -> {
                        topicType = ForumApi.pushApi.fixedType()
                    }
                }
                lt_activity_filtrate_search_topic_result_frv.bindFixedNoFixType(this, useWhere, topicType)
            }

            else -> {
                // An unknown scene throws in non-release builds, while release builds only log it
                // and close the screen.
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                    throw  IllegalArgumentException("暂不支持该搜索类型 mUseWhere = $useWhere")
                } else {
                    Log.e("FiltrateSearchResultActivity", "暂不支持该搜索类型 mUseWhere = $useWhere")
                    finish()
                }
            }
        }
    }

    /**
     * The order matters: the loading page must be open before load starts, because load's callback
     * is what closes it.
     */
    override fun initData() {
        // 设置监听
        ClickThrottler.setThrottledClick(bang_tool_bar_back_itv, this)

        // 首次进来显示加载框
        showLoading()

        lt_activity_filtrate_search_topic_result_frv.load {  // 列表加载完成后收起载入框
            hideLoading()
        }

        lt_activity_filtrate_search_topic_result_srl    // 刷新
                .setOnRefreshListener(OnRefreshListener { refreshLayout ->
                    hideEmpty()
                    // hideEmpty first clears any placeholder page, and finishRefresh(0) ends the
                    // spinner with no delay once refresh calls back.
                    lt_activity_filtrate_search_topic_result_frv.refresh {
                        lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
                    }
                })

        lt_activity_filtrate_search_topic_result_srl    // 加载更多
                .setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
                    lt_activity_filtrate_search_topic_result_frv.loadMore {
                        // finishLoadMore(0) ends the footer spinner with no delay after loadMore
                        // calls back.
                        lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
                    }
                })
    }

    override fun showMessage(toastString: String) {
        ToastUtils.show(applicationContext, toastString)
    }

    /**
     * Every exception ends in the same generic server-error toast, and the throwable itself is not
     * shown.
     */
    override fun showException(throwable: Throwable) {
        showMessage(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showError(throwable: Throwable) { // 显示无网络页，点击重新加载
        showEmpty(BaseSubstituteEnum.noNet) {
            showLoading()
            lt_activity_filtrate_search_topic_result_frv.reload {
                hideLoading()
                // The placeholder is hidden only when reload passes a non-empty result and the
                // adapter also holds items, otherwise it stays up. For example, an empty list or a
                // null result keeps the no-network page.
                if ((it != null && it.isNotEmpty()) && lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {   // 如果请求到了数据，那么立即隐藏
                    hideEmpty()
                }
            }
        }
    }

    override fun showNetworkError(throwable: Throwable) { // 显示数据为空
        // Posted to the list view's message queue, so the empty page is shown after the view work
        // already waiting there.
        lt_activity_filtrate_search_topic_result_frv.post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showFailure(throwable: Throwable) { // 显示加载失败页，点击重新加载
        showEmpty(BaseSubstituteEnum.loadingFail) {
            showLoading()
            lt_activity_filtrate_search_topic_result_frv.reload {
                hideLoading()
                // Same check as the no-network retry, applied here to the load-failed page.
                if ((it != null && it.isNotEmpty()) && lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {   // 如果请求到了数据，那么立即隐藏
                    hideEmpty()
                }
            }
        }
    }

    /**
     * 登录成功后重新刷新列表
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        val refreshLayout = lt_activity_filtrate_search_topic_result_srl
        // The layout can be null when the event arrives, and autoRefresh(0) starts at once through
        // the refresh listener set in initData.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(0)
        }
    }


    override fun onStop() {
        super.onStop()
        // Releases only when the activity is really closing, so a screen that is just stopped, for
        // example sent to the background, keeps its list.
        if (isFinishing) {
            lt_activity_filtrate_search_topic_result_frv?.release()// 释放资源
        }
    }
}
