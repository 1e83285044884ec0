/*
 * Forum home screen that builds a tab strip and ViewPager from a list of tab titles chosen by
 * config checks, and routes clicks on the back, customer-service and post buttons. The
 * customer-service icon and its red dot are kept in sync with static flags and a static unread
 * count. onViewCreated, onCustomerServiceEvent and onloginSuccessEvent all read those same flags,
 * from CustomerServiceHelper, UserHelper and CustomerServiceNewMessageEvent. The two event
 * handlers are EventBus subscribers. onStop pauses the shared VoicePlayer when the host activity
 * is finishing.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.eventbus.CustomerServiceNewMessageEvent
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.b.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.config.ForumConfigChecker
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer
import com.evdanix.duiba.luntan.voiceplay.model.PlayConfig
import com.evdanix.duiba.luntan.voiceplay.view.DianTaiPlayingSimpleDraweeView
import com.evdanix.library.util.DensityUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 论坛首页
 */
class ForumHomeFragment : BaseFragment() {

    /**
     * Created in onViewCreated from the tab title list; being lateinit, reading it before then
     * throws.
     */
    private lateinit var adapter: ForumVPAdapter


    /**
     * The view lookups by id in this class depend on this layout.
     */
    override fun getLayoutId(): Int = R.layout.lt_fragment_forum

    /**
     * Replays the customer-service visibility logic with no event; requireView throws if the
     * fragment's view does not exist yet.
     */
    override fun initViews() {

        refreshCustomerService()

    }

    /**
     * Only hides the floating player view when PlayConfig reports it disabled; otherwise the
     * layout's own visibility is left as is.
     */
    override fun initData() {
        //播放配置
            val playConfig = PlayConfig()
                    //判断播放器悬浮窗开关
            if (!playConfig.isFloatingWindowEnabled(requireActivity())) {
                requireView().findViewById<DianTaiPlayingSimpleDraweeView>(R.id.lt_home_page_floating_window_sdv).visibility=View.GONE
            }

    }

    /**
     * Picks the action by comparing the clicked view with each button looked up by id; only views
     * registered through ClickThrottler in onViewCreated reach here.
     */
    override fun click(view: View) {
        when (view) {
            requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_back_sdv) -> {
                // The `is` check is already false for a null activity, so a host implementing
                // ForumRetryCallback gets retry() and any other host falls back to a local
                // broadcast.
                if (activity != null && activity is ForumRetryCallback) {
                    (activity as ForumRetryCallback).retry()
                } else {
                    // The back path uses LocalBroadcastManager, so a receiver must be registered
                    // with it in this process; when context is null nothing is sent.
                    val intent = Intent()
                    intent.action = "forum.home.top.left.corner.click.back"
                    intent.setPackage(context?.packageName.toString())
                    context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                }
            }
            requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv) -> {
                //客服图标点击事件---打开小能
                val intent = Intent()
                // The action string is prefixed with the package name and sent as a normal
                // broadcast limited to this package by setPackage, unlike the local broadcast used
                // for back.
                intent.action = context?.packageName + ".forum.home.top.right.corner.open.xiaoneng"
                intent.setPackage(context?.packageName.toString())
                context?.sendBroadcast(intent)
            }
            requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_send_topic_sdv) -> {
                activity?.let {
                    SendTopicActivity.launch(it, 1)
                }
            }
        }
    }

    /**
     * Builds the tab titles: two are always added and up to two more depend on config, so the list
     * holds two to four entries.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tips = mutableListOf<String>()

        tips.add(getString(R.string.lt_forum_fm_tip_home_page))
        tips.add(getString(R.string.lt_forum_fm_tip_shai_zheng))

        if (ForumConfigChecker.isQiuZhuEnabled(requireActivity()))
            tips.add(getString(R.string.lt_forum_fm_tip_qiu_zhu))


        //若加载电台插件
        if (ForumConfigChecker.isDianTaiEnabled(requireActivity())) {
            tips.add(getString(R.string.lt_forum_fm_tip_dian_tai))
        }

        requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts).apply {
            val params = layoutParams
            // The strip is 45dp per tab, so three tabs give 135dp, converted to pixels for the
            // current density.
            params.width = DensityUtil.dp2px(this@ForumHomeFragment.context, 45F * tips.size)
            layoutParams = params
        }

        // Chooses the setTitles overload by count; the list built above always holds two to four
        // titles.
        if (tips.size == 1) {
            requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts).setTitles(tips[0])
        } else if (tips.size == 2) {
            requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts).setTitles(tips[0], tips[1])
        } else if (tips.size == 3) {
            requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts).setTitles(tips[0], tips[1], tips[2])
        } else if (tips.size == 4) {
            requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts).setTitles(tips[0], tips[1], tips[2], tips[3])
        }
        requireView().findViewById<ViewPager>(R.id.lt_forum_home_fragment_vp)?.run {
            // A limit equal to the tab count keeps every page alive, so switching tabs does not
            // recreate pages.
            offscreenPageLimit = tips.size
        }
        // The adapter gets the same title list, so page order matches tab order.
        adapter = ForumVPAdapter(childFragmentManager, requireActivity(), tips)

        requireView().findViewById<ViewPager>(R.id.lt_forum_home_fragment_vp).adapter = adapter
        // The strip is bound to the same pager whose adapter was set on the line above.
        requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts)?.setViewPager(requireView().findViewById(R.id.lt_forum_home_fragment_vp))

        requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_back_sdv)?.run {
            ClickThrottler.setThrottledClick(this, this@ForumHomeFragment)
        }

        requireView().findViewById<NavigationTabStrip>(R.id.lt_forum_home_fragment_toolbar_nts).setOnTabStripSelectedIndexListener(object : NavigationTabStrip.OnTabStripSelectedIndexListener {
            override fun onStartTabSelected(title: String?, index: Int) {
            }

            // Logs an analytics event keyed by group id plus a suffix; a GROUP_ID of 5 with the
            // recommend title gives "5tuijian". Other titles log nothing.
            override fun onEndTabSelected(title: String?, index: Int) {
                when (title) {
                    "推荐" ->
                        MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "tuijian")
                    "电台" ->
                        MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "diantai")
                }
            }
        })

        //==客服和消息拼线
        requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv)?.run {
            // Icon visibility: hidden when customer service is off, shown when VIPs are not
            // treated differently, and otherwise hidden only for SKU VIP users. INVISIBLE keeps
            // the icon's space in the toolbar.
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
                requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.INVISIBLE
            } else {
                if (!CustomerServiceHelper.IS_DIFF_VIP) {
                    requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.VISIBLE
                } else {
                    if (UserHelper.USER_IS_SKUVIP) {
                        requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.VISIBLE
                    }
                }
            }

            // The click handler is registered whatever visibility was chosen above.
            ClickThrottler.setThrottledClick(this, this@ForumHomeFragment)
        }

        //==设置发送动态图标点击事件
        ClickThrottler.setThrottledClick(requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_send_topic_sdv), this)

    }

    /**
     * Public entry point that reuses the event handler; null is passed because the handler never
     * reads its argument.
     */
    fun refreshCustomerService() {
        onCustomerServiceEvent(null)
    }

    /**
     * Runs on the main thread via EventBus. With customer service off, or with differentiated VIP
     * and the user a SKU VIP, both icon and dot are hidden. Otherwise the dot shows only when the
     * count is above zero and is GONE at zero, and the icon's visibility is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomerServiceEvent(customerServiceNewMessageEvent: CustomerServiceNewMessageEvent?) {
        // This local TAG shadows the companion constant but has the same value.
        val TAG = "ForumHomeFragment"
        Log.d(TAG, "onCustomerServiceEvent ")
        // The count comes from a static field, so the event payload is ignored and a null event
        // behaves the same.
        val newMessageCount = CustomerServiceNewMessageEvent.NEW_NESSAGE_COUNT
        Log.d(TAG, "onCustomerServiceEvent newMessageCount = $newMessageCount")

        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.INVISIBLE
            requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.INVISIBLE
        } else {
            if (CustomerServiceHelper.IS_DIFF_VIP && UserHelper.USER_IS_SKUVIP) {
                requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.INVISIBLE
                requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.INVISIBLE
            } else {
                if (newMessageCount > 0) {
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.GONE
                }
            }
        }
    }

    /**
     * With no thread mode given, EventBus's default POSTING mode runs this on whichever thread
     * posts the login event.
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // Applies the same rules as onCustomerServiceEvent, except that a zero count makes the dot
        // INVISIBLE rather than GONE and the icon is explicitly made VISIBLE in the non-hidden
        // cases.
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.INVISIBLE
            requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.INVISIBLE
        } else {
            val newMessageCount = CustomerServiceNewMessageEvent.NEW_NESSAGE_COUNT
            // When VIPs are not treated differently, every user sees the icon, with the dot only
            // for a positive count.
            if (!CustomerServiceHelper.IS_DIFF_VIP) {
                if (newMessageCount > 0) {
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.INVISIBLE
                }
                requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.VISIBLE
            } else {
                //是sku无客户服务的vip
                if (UserHelper.USER_IS_SKUVIP) {
                    requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.INVISIBLE
                    requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.INVISIBLE
                } else {
                    if (newMessageCount > 0) {
                        requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<SimpleDraweeView>(R.id.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.INVISIBLE
                    }
                    requireView().findViewById<IconFontTextView>(R.id.lt_forum_home_fragment_toolbar_message_itv).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Only logs before calling through to the base class.
     */
    override fun onDetach() {
        Log.d(TAG, "onDetach")
        super.onDetach()
    }

    override fun onStop() {
        Log.d(TAG, "onStop")
        super.onStop()

        //当宿主Activity结束时，pause播放器
        val activityIsFinishing = activity!!.isFinishing
        Log.d(TAG, "activityIsFinishing = $activityIsFinishing")
        // Playback is paused only when the host is finishing, so just moving the app to the
        // background keeps the player running.
        if (activityIsFinishing) {
            VoicePlayer.INSTANCE.pause()
        }
    }

    /**
     * Only logs before calling through to the base class.
     */
    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView")
        super.onDestroyView()
    }

    /**
     * Only logs before calling through to the base class.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        super.onDestroy()
    }

    companion object {

        /**
         * Log tag used by the lifecycle overrides.
         */
        private const val TAG = "ForumHomeFragment"
    }
}
