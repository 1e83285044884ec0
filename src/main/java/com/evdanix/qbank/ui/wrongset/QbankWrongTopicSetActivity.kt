/*
 * Shows a user's wrong-question set as a pager with a newest-wrong page and, for subscribed users,
 * a second high-frequency page with tabs. createViewModel must run before initData, because
 * loadArguments calls the ViewModel that createViewModel assigns. The ViewModel's subscription
 * result drives netObserver, which builds the pages or shows the network-error view. The export
 * button toggles a select mode that locks paging, dims the close icon and is passed to the
 * ViewModel. An EventBus event or a second tap on the button ends that mode.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetWrongListFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankWrongTopicSetFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.QbankNoScrollViewPager
import com.evdanix.qbank_transfer.QbankServiceConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QbankWrongTopicSetActivity : QbankBaseActivity(),View.OnClickListener{

    lateinit var qbankWrongTopicSetViewModel:QbankWrongTopicSetViewModel
    //顶部tag
    lateinit var tagLeft: TextView
    lateinit var tagRight: TextView
    //viewpager
    lateinit var viewPager: QbankNoScrollViewPager
    //是否选择模式
    var selectMode = false
        private set
    //关闭
    lateinit var qbankWrongsCloseIv: ImageView
    //导出按钮
    lateinit var tv_export: TextView
    //当前展示哪一页
    var currentPage = 1
        private set
    //网络异常页面
    lateinit var netError: View
    //重试按钮
    lateinit var retry: TextView

    /**
     * Comes from the "type" extra. Any non-zero value gives the single-page layout, and the value
     * is also passed to saveCtTitle.
     */
    var type: Int = 0
        private set
    var mId: Long = QbankSettings.getSubjectId()
        private set
    /**
     * Replaced only when the "info" extra is present; otherwise the empty map is kept and sent to
     * saveCtTitle.
     */
    var info: HashMap<String, Any?> = hashMapOf()
        private set

    override fun getLayoutId(): Int = R.layout.nqbank_activity_wrong_topic_set

    /**
     * Set to true by pointsObserver when a non-empty list arrives, and never reset. It gates the
     * export button and the guide on page 1.
     */
    var hasPoints = false

    override fun createViewModel(): QbankBaseViewModel {
        qbankWrongTopicSetViewModel= ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel.subscribedFlag.observe(this, netObserver)
        qbankWrongTopicSetViewModel.chapterPoints.observe(this, pointsObserver)
        qbankWrongTopicSetViewModel.pageIndex.observe(this,selectModeObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun initData(bundle: Bundle?) {
        // Needed so onExportPdfStateChange receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        loadArguments()
        currentPage = intent.getIntExtra("currentPage", 1)

    }

    private fun loadArguments() {
        // Any exception while reading extras is only printed, so fields not yet read keep their
        // defaults.
        try {
            intent.extras?.let {
                type = it.getInt("type", 0)
                mId = it.getLong("mId", QbankSettings.getSubjectId())

                // getSerializable is called twice: once for the null check and once for the cast.
                if (it.getSerializable("info") != null) {
                    info = it.getSerializable("info") as HashMap<String, Any?>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Without extras, or with type 0, the subscription is checked against
        // QbankSettings.getSubjectId() rather than mId. Any other type forces the flag to false, which
        // leaves only the newest-wrong page and hides the tabs.
        intent.extras?.apply {
            if (this.getInt("type", 0) == 0)
                qbankWrongTopicSetViewModel.checkSubscribed(QbankSettings.getSubjectId())
            else
                qbankWrongTopicSetViewModel.subscribedFlag.value=false
        }?: qbankWrongTopicSetViewModel.checkSubscribed(QbankSettings.getSubjectId())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View) {
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)
        tv_export = view.findViewById(R.id.tv_export)//错题导出按钮
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
    }

    override fun initListener() {
        // A false result dims the close icon; true leaves the alpha as it is. A null value would
        // throw at it!!.
        qbankWrongTopicSetViewModel.infoSaved.observe(this, Observer {
            if (!it!!) qbankWrongsCloseIv.alpha = 0.5f
        })

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }


            // Page 0 always hides the export button. Page 1 shows the button and the one-time
            // guide only once hasPoints is true, so a list of points arriving later is handled by
            // pointsObserver instead.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        tv_export.visibility=View.GONE
                    }
                    1 -> {
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                        if (hasPoints) {
                            // 导出PDF功能
                            if (QbankServiceConfig.getInstance(context).isErrorExportPdfEnabled) {
                                tv_export.visibility = View.VISIBLE
                            }

                            // 错题导出引导
                            findViewById<ImageView>(R.id.qbank_wrong_guide_iv).visibility =
                                    if (SPUtils.getInstance("qbank-setting").getBoolean("nqbank_wrong_set_guide"))
                                        View.GONE
                                    else
                                        View.VISIBLE

                            findViewById<View>(R.id.qbank_wrong_guide_view).visibility =
                                    if (SPUtils.getInstance("qbank-setting").getBoolean("nqbank_wrong_set_guide"))
                                        View.GONE
                                    else
                                        View.VISIBLE
                        }
                    }
                }
            }
        })

        // Only the export and retry views are routed to onClick here; the other views are handled
        // by wrongClick, which is not attached in this listing.
        tv_export.setOnClickListener(this)
        retry.setOnClickListener(this)
    }

    override fun loadData() {
        // The close icon starts dimmed; infoSaved and resetSelectMode change it afterwards.
        qbankWrongsCloseIv.alpha = 0.5f//加载的时候都是禁用的
    }

    /**
     * Clears autoRefresh, which lets the clear-all dialog open again. The icon is then dimmed or
     * restored to match selectMode.
     */
    fun resetSelectMode(){
        qbankWrongTopicSetViewModel.autoRefresh = false
        if(selectMode){
            qbankWrongsCloseIv.alpha = 0.5f
        } else {
            qbankWrongsCloseIv.alpha = 1f
        }
    }

    fun wrongClick(view: View) {
        when (view.id) {
            R.id.qbank_wrongs_back_iv -> finish()
            R.id.qbank_wrongs_close_iv -> {
                // The dialog opens only outside select mode and while autoRefresh is false.
                // Otherwise the tap does nothing.
                if (!selectMode && !qbankWrongTopicSetViewModel.autoRefresh) {
                    CommonDialog2(this).setDismissible(false).setStyle(2)
                            .setContentText("您是否要清空全部错题?")
                            .setLeftText("取消").setRightText("确定").setDialogListener(object : CommonDialog2.DialogListener {
                                override fun onLeftClick() {
                                }

                                override fun onRightClick() {
                                    // Sends the mId, type and info from the launching intent, with
                                    // three zero arguments.
                                    qbankWrongTopicSetViewModel.saveCtTitle(mId, 0, 0, 0, type, info)
                                }
                            }).show()
                }
            }
            R.id.qbank_wrong_tag_left -> {
                if (!selectMode) viewPager.currentItem= 0
            }
            R.id.qbank_wrong_tag_right -> {
                if (!selectMode) viewPager.currentItem = 1
            }
            R.id.qbank_wrong_guide_view -> {
                findViewById<ImageView>(R.id.qbank_wrong_guide_iv).visibility = View.GONE
                findViewById<View>(R.id.qbank_wrong_guide_view).visibility = View.GONE
                SPUtils.getInstance("qbank-setting").put("nqbank_wrong_set_guide", true)
            }
        }
    }


    /**
     * 0 错题 1 高频错题
     */

    class MyPagerAdapter protected
    constructor(manager: FragmentManager): FragmentPagerAdapter(manager) {
        private lateinit var data: ArrayList<Fragment>

        override fun getCount()= data.size

        override fun getItem(i: Int): Fragment = data[i]
    }

    /**
     * 用户是否已经订阅了课程
     */
    private val netObserver = Observer<Boolean> { it ->
        if (it!! || NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            var fragmentLists = ArrayList<Fragment>()
            if (it) {
                fragmentLists.add(QbankNewsetWrongListFragment())//最新错题
                fragmentLists.add(QbankWrongTopicSetFragment()) //高频错题
                // The limit matches the page count, so every page stays alive while switching.
                viewPager.offscreenPageLimit = 2
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.VISIBLE
            } else {
                fragmentLists.add(QbankNewsetWrongListFragment())//最新错题
                viewPager.offscreenPageLimit = 1
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.GONE
            }
            // Each emission replaces the adapter with a new list of fragments.
            viewPager.adapter = QbankCollectSetActivity.MyPagerAdapter(supportFragmentManager,fragmentLists)
            // With only one page, currentPage is ignored and the pager stays on page 0.
            if (currentPage!=-1&&fragmentLists.size>1){
                viewPager.currentItem=currentPage
            }
        } else {
            netError.visibility = View.VISIBLE
        }
    }


    /**
     * The list is treated as having points only when it is non-null and non-empty; an empty list
     * leaves hasPoints unchanged.
     */
    private val pointsObserver = Observer<java.util.ArrayList<TestingPointsEntity>?> {
        if (it != null && it.size > 0) {
            hasPoints = true

            QbankServiceConfig.getInstance(this).apply {
                // This covers points that arrive while page 1 is already selected, since
                // onPageSelected runs only on later page changes.
                if (isErrorExportPdfEnabled && viewPager.currentItem == 1) {
                    tv_export.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The emitted index is not read. Any pageIndex change hides the export button unless select
     * mode is on.
     */
    private val selectModeObserver = Observer<Int> {
        if (!selectMode){
            tv_export.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        when {
            view!!.id == R.id.tv_export -> {
                if (NetworkUtils.isConnected()) {
                    // The key defaults to true, so the tip dialog appears on the first online tap
                    // only. It is then saved as false.
                    if (SPUtils.getInstance("qbank-setting").getBoolean("qbank_first_click_export_btn", true)) {
                        showExportTip()
                        SPUtils.getInstance("qbank-setting").put("qbank_first_click_export_btn", false)
                    }
                    // Each tap flips the mode. Entering it locks swiping and dims the close icon,
                    // and leaving it undoes both.
                    selectMode = !selectMode

                    if (selectMode) {
                        tv_export.text = "取消"
                        viewPager.setNoScroll(true)
                        qbankWrongsCloseIv.alpha = 0.5f
                    } else {
                        tv_export.text = "导出"
                        viewPager.setNoScroll(false)
                        qbankWrongsCloseIv.alpha = 1f
                    }
                    // The ViewModel receives the new mode after the views are updated.
                    qbankWrongTopicSetViewModel.setExportFlag(selectMode)
                } else {
                    // Offline taps leave select mode unchanged and only show the no-network
                    // message.
                    showToast(resources.getString(R.string.qbank_no_network))
                }
            }

            // Retry runs the subscription check again, so netObserver runs once more with the new
            // result.
            view.id == R.id.qbank_status_retry -> loadArguments()
        }

    }

    /**
     * Only a false state is acted on. It leaves select mode the same way a second tap on the
     * button does; a true state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExportPdfStateChange(state: ChangeExportPdfStateEvent) {
        if (!state.isState) {
            selectMode = false
            tv_export.text = "导出"
            viewPager.setNoScroll(false)
            qbankWrongsCloseIv.alpha = 1f
            qbankWrongTopicSetViewModel.setExportFlag(selectMode)
        }
    }

    /**
     * An informational dialog that cannot be dismissed by tapping outside; its confirm callback
     * does nothing further.
     */
    private fun showExportTip() {
        CommonDialog2(this)
                .setContentText("错题导出功能适用的题型为：单项选择题、多项选择题、判断题。")
                .setStyle(0)
                .setButtonText("知道了")
                .setDismissible(false)
                .setSingleListener(object : CommonDialog2.SingleButtonListener {
                    override fun onConfirm() {

                    }
                }).show()
    }
}
