/*
 * Runs the answering screen for a question-bank paper: a ViewPager of per-title fragments, a title
 * bar of action buttons, an answer-card overlay and a guide overlay, all driven by
 * QbankAnswerViewModel. createViewModel must run before initData, because initData and every later
 * callback use the lateinit mViewModel. Taps are throttled and, for most buttons, dropped until
 * paperLoaded is true, then forwarded to the view model. Its LiveData streams push visibilities,
 * titles, the paper, and numeric page-state codes back; those codes open dialogs that lead to
 * submitAnswers, loadPaper or finish. The PaperTimer singleton is restarted in onResume and
 * stopped in onPause, where progress is also auto-submitted.
 */
package com.evdanix.qbank.ui.answer

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.CurrentTitleIdVo
import com.evdanix.qbank.bean.KeyBoardStateEvent
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.unique_id.ApplicationsHelper
import com.evdanix.qbank.utils.ExoPlayerManager
import com.evdanix.qbank.utils.PaperTimer
import com.evdanix.qbank.utils.TimeFormatUtils
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.QbankAnswerGuideView
import com.evdanix.qbank.view.AnswerMorePopupWindow
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity that owns the pager, the overlays and the dialogs. All answer state is kept in
 * mViewModel, so this class mostly translates between views and view-model flags.
 */
class QbankAnswerActivity : QbankBaseActivity() {

    // 绑定答题Fragment适配器
    private var adapter: QbankAnswerAdapter? = null

    /**
     * Set only in createViewModel. Any access before that call throws
     * UninitializedPropertyAccessException, so initData and later hooks depend on createViewModel
     * having run first.
     */
    lateinit var mViewModel: QbankAnswerViewModel

    /**
     * These view fields stay null until initView fills them. The listeners and observers
     * dereference them with !!, so they must be registered after initView.
     */
    private var finishButton: ImageView? = null
    private var cardButton: TextView? = null
    private var titleLayout: RelativeLayout? = null
    private var collectButton: ImageView? = null
    private var tikaButton: ImageView? = null
    private var timeView: TextView? = null
    private var submitView: TextView? = null
    private var removeButton: ImageView? = null
    private var moreButton: ImageView? = null
    private var guideView: QbankAnswerGuideView? = null
    private var viewPager: ViewPager? = null
    private var tikaView: View? = null
    private var liaoButton: ImageView? = null
    private var tikaFinishButton: ImageView? = null
    private var answerCardView: QbankAnswerCardView? = null
    private var tikaSubmitView: TextView? = null

    /**
     * Built lazily on the first tap of moreButton, so a screen that never opens the menu never
     * creates the popup.
     */
    private val mMorePopupWindow: AnswerMorePopupWindow by lazy {
        AnswerMorePopupWindow(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_answer
    }

    override fun createViewModel(): QbankBaseViewModel {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes.
        mViewModel = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 获取Intent启动数据
        mViewModel.initFromIntent(intent)
    }

    override fun initView(view: View?) {

        // 初始化控件对象
        finishButton = findViewById(R.id.qbank_title_iv_finish)
        cardButton = findViewById(R.id.qbank_title_tv_card)
        titleLayout = findViewById(R.id.qbank_title_rl_title)
        collectButton = findViewById(R.id.qbank_title_iv_collect)
        tikaButton = findViewById(R.id.qbank_title_iv_tika)
        timeView = findViewById(R.id.qbank_title_tv_time)
        submitView = findViewById(R.id.qbank_title_tv_submit)
        removeButton = findViewById(R.id.qbank_title_iv_remove)
        moreButton = findViewById(R.id.qbank_title_iv_more)
        viewPager = findViewById(R.id.qbank_answer_vp_title)
        liaoButton = findViewById(R.id.qbank_answer_iv_liao)
        guideView = findViewById(R.id.qbank_answer_agv_guide)
        tikaView = findViewById(R.id.qbank_answer_include_tika)
        tikaFinishButton = findViewById(R.id.qbank_tika_iv_finish)
        answerCardView = findViewById(R.id.qbank_tika_acv_card)
        tikaSubmitView = findViewById(R.id.qbank_tika_tv_submit)
    }

    override fun initListener() {

        // Every click stream below uses throttleFirst(2s): only the first tap in each two-second
        // window passes. For taps at 0s, 0.5s and 2.1s, only 0s and 2.1s are handled, which keeps
        // a double tap from submitting or navigating twice.
        RxView.clicks(finishButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        onBackPressed()
                    }
                })

        // The paperLoaded filter drops taps made before the paper has arrived, so the view model
        // never acts on an empty title list. The finish button above and the two card buttons
        // further down skip this filter.
        RxView.clicks(submitView!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        mViewModel.updatePageState()
                    }
                })

        RxView.clicks(collectButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // Passes the pager position, not a title id; the view model has to resolve
                        // it against the same title order that the adapter shows.
                        mViewModel.collectTitle(viewPager!!.currentItem)
                    }
                })

        RxView.clicks(tikaButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        showAnswerCard()
                    }
                })

        RxView.clicks(removeButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // Only prepares the removal. The view model is expected to answer through
                        // pageState2 code 7, whose confirm button calls removeTitle for the
                        // current page.
                        mViewModel.prepareRemoveTitle(viewPager!!.currentItem)
                    }
                })

        RxView.clicks(moreButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // Indexes mViewModel.titles with the pager position, so that list must
                        // stay in step with the adapter's page count or this throws
                        // IndexOutOfBoundsException.
                        mMorePopupWindow.show(
                                moreButton!!, mViewModel.titles[viewPager!!.currentItem],
                                mViewModel.paperSource, mViewModel.modelType, mViewModel.toolUnlocked
                        )
                    }
                })

        RxView.clicks(liaoButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // Builds a local broadcast whose action is the app package name plus
                        // ".QBANK_ACTION", with type 7 and the current topic id. Only receivers
                        // registered with LocalBroadcastManager in this process get it.
                        val liaoIntent = Intent()
                        liaoIntent.action = ApplicationsHelper.context().packageName + ".QBANK_ACTION"
                        liaoIntent.putExtra("QBANK_ACTION_TYPE", 7)
                        liaoIntent.putExtra("qbank_action_liao_topic_id", mViewModel.topicId)
                        LocalBroadcastManager.getInstance(ApplicationsHelper.context())
                                .sendBroadcast(liaoIntent)
                    }
                })

        RxView.clicks(guideView!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter(object : Predicate<Any> {
                    override fun test(obj: Any): Boolean {
                        return mViewModel.paperLoaded
                    }
                })
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // Clearing guideShowing together with hiding the view keeps onBackPressed
                        // from trying to close a guide that is already gone.
                        mViewModel.guideShowing = false
                        guideView!!.visibility = View.GONE
                    }
                })

        RxView.clicks(tikaFinishButton!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // answerFinished doubles as the "answer card is open" flag that
                        // onBackPressed checks first, so it must be reset whenever the card is
                        // hidden.
                        mViewModel.answerFinished = false
                        tikaView?.visibility = View.GONE
                    }
                })

        RxView.clicks(tikaSubmitView!!)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(obj: Any) {
                        // The card's submit button goes through the same updatePageState path as
                        // the title-bar submit, so both end up in the pageState2 dialogs.
                        mViewModel.updatePageState()
                    }
                })

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Hides the soft keyboard on every scroll frame while something has focus, so a text
            // answer's keyboard does not follow the user to the next title. Any failure is only
            // printed.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                try {
                    if (currentFocus != null) {
                        //隐藏输入法
                        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
                        if (systemService is InputMethodManager) {
                            systemService
                                    .hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Refreshes the title-bar buttons and the guide for the newly selected title each time
            // the page changes.
            override fun onPageSelected(position: Int) {
                mViewModel.updateTitleButtons(mViewModel.titles[position])
                mViewModel.showGuideIfNeeded(mViewModel.titles[position])
            }

            // refreshing is set by DRAGGING and cleared by SETTLING, so it is still true at IDLE
            // only when no SETTLING followed the last drag. On the last page (currentItem 19 of
            // 20) a drag that cannot move on ends that way, and for paperSource -101 or -100 with
            // no load running, pageNum goes from, say, 1 to 2 and loadPaper fetches more titles.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        if (viewPager?.currentItem
                                ==
                                viewPager?.adapter
                                        ?.count
                                        ?.minus(1) && mViewModel.refreshing) {
                            if (mViewModel.paperSource == -101 || mViewModel.paperSource == -100) {
                                // paperLoading guards against starting a second request for the
                                // same next page while one is already in flight.
                                if (!mViewModel.paperLoading) {
                                    // 加载下一页数据
                                    mViewModel.pageNum = 
                                            mViewModel.pageNum + 1
                                    
                                    mViewModel.loadPaper()
                                }
                            }
                        } else {
                            viewPager?.currentItem
                        }
                        // Reset on every IDLE so the next gesture starts from a clean flag.
                        mViewModel.refreshing = false
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        mViewModel.refreshing = true
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        mViewModel.refreshing = false
                    }
                }
            }
        })

        /**
         * 计时器逻辑
         */
        PaperTimer.getInstance()
                .setTickListener(object : PaperTimer.OnTickListener {
                    // In modelType 3 the toast, which reports five minutes left, fires only on the
                    // tick where sTime equals 300. Every tick below that, for example 299,
                    // recolours the time text and swaps in the red icon. In all modes the text is
                    // then reformatted on each tick.
                    override fun onTick(sTime: Long) {
                        // 倒计时到时前五分钟提醒
                        if (mViewModel.modelType == 3) {
                            if (sTime == 5 * 60.toLong()) {
                                showToast("距离交卷剩余5分钟")
                            } else if (sTime < 5 * 60) {
                                // 设置红色时间样式
                                timeView!!
                                        .setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
                                val timeDrawable = resources
                                        .getDrawable(R.drawable
                                                .nqbank_answer_red_time_icon_daynight)
                                // setCompoundDrawables draws a drawable using its own bounds, so
                                // the bounds must be set to the intrinsic minimum size first or
                                // the icon has no size.
                                timeDrawable.setBounds(0, 0, timeDrawable.minimumWidth,
                                        timeDrawable.minimumHeight)// 第0个：左，第1个：上，第2个：右，第3个：下
                                timeView!!
                                        .setCompoundDrawables(null, timeDrawable, null, null)
                            }
                        }
                        timeView!!
                                .text = TimeFormatUtils
                                .formatDuration(sTime, false)
                    }
                })
        PaperTimer.getInstance()
                .setFinishListener(object : PaperTimer.OnTimeUpListener {
                    override fun onTimeUp() {
                        // Time-up posts code 6 to pageState2, which the observer below turns into
                        // the single-button dialog that can only submit. postValue may be called
                        // from any thread.
                        mViewModel.pageState2.postValue(6)
                    }
                })

        // Soft-keyboard height changes are re-broadcast as KeyBoardStateEvent through EventBus by
        // KeyboardStateListener.
        KeyboardUtils.registerSoftInputChangedListener(this, KeyboardStateListener)

    }

    /**
     * Picks one of three data sources. If a finish was requested, the stored paper is re-applied,
     * and paper must be non-null there. If ListLiveDataManager.mReceiver is 2, titles arrive
     * through the shared list LiveData instead of a request. Otherwise the paper is loaded from
     * the server. Each branch first registers the observers, so the results have somewhere to go.
     */
    override fun loadData() {

        if (mViewModel.finishRequested) {
            mViewModel.finishRequested = false
            mViewModel.applyPaperState(mViewModel.paper!!)
            initImmersionBar()
        } else if (ListLiveDataManager.getInstance()
                .mReceiver == 2) {
            initImmersionBar()
        } else {
            // 正常请求数据
            initImmersionBar()
            mViewModel.loadPaper()
        }

    }

    /**
     * Registers the activity's LiveData observers, bound to this lifecycle so they stop when the
     * activity is destroyed.
     */
    private fun initImmersionBar() {

        ListLiveDataManager.getInstance()
                .mListLiveData
                .observe(this, Observer<WrongTopicNewsetEntity> {
                    // Only acts while mReceiver is 2, then sets it to 1 so later emissions are
                    // ignored. The received titles are wrapped in a PaperEntity with a single
                    // TitleTypeEntity and totalCount taken from titleCount, then shown as a normal
                    // paper starting at the manager's mPageNum.
                    if (ListLiveDataManager.getInstance()
                                    .mReceiver == 2) {
                        ListLiveDataManager.getInstance()
                                .mReceiver = 1
                        ListLiveDataManager.getInstance()
                                .isChange = false
                        mViewModel.pageNum = ListLiveDataManager.getInstance()
                                .mPageNum
                        PaperEntity().apply {
                            totalCount = it!!.titleCount
                            titleTypes = arrayListOf(TitleTypeEntity().apply {
                                titles = it.titles
                            })
                        }.let {
                            mViewModel.showPaper(it)
                        }
                    }
                })
        // Each of these streams carries a value passed straight to setVisibility, so the view
        // model must post View.VISIBLE, INVISIBLE or GONE. A null value throws on the !!.
        mViewModel.submitVisibility
                .observe(this, Observer<Int> {
                    submitView!!.visibility = it!!
                })

        mViewModel.collectVisibility
                .observe(this, Observer<Int> {
                    cardButton!!.visibility = it!!
                })
        mViewModel.guideVisibility
                .observe(this, Observer<Int> {
                    titleLayout!!.visibility = it!!
                })
        mViewModel.navVisibility
                .observe(this, Observer<Int> {
                    tikaButton!!.visibility = it!!
                })
        mViewModel.progressVisibility
                .observe(this, Observer<Int> {
                    timeView!!.visibility = it!!
                })
        mViewModel.clearErrorState
                .observe(this, Observer<Int> {
                    removeButton!!.visibility = it!!
                })
        mViewModel.reviewState
                .observe(this, Observer<Int> {
                    liaoButton!!.visibility = it!!
                })

        // A null or non-zero value shows the collected icon; only 0 shows the not-collected icon.
        // For example, 1 gives nqbank_answer_collect_daynight.
        mViewModel.collectState
                .observe(this, Observer<Int> {
                    collectButton!!.setImageResource(
                            if (it == null || it != 0) R.drawable.nqbank_answer_collect_daynight
                            else R.drawable.nqbank_answer_not_collect_daynight
                    )
                })
        // true shows the removed icon and false the not-removed icon; a null value throws on the
        // !!.
        mViewModel.removedState
                .observe(this, Observer<Boolean> {
                    removeButton!!.setImageResource(
                            if (it!!) R.drawable.nqbank_answer_remove_daynight
                            else R.drawable.nqbank_answer_not_remove_daynight)
                })

        // The first emission creates the adapter with that list and, if jumpTitleId is positive,
        // jumps to it once. Later emissions only call notifyDataSetChanged on the adapter, which
        // keeps the list it was created with.
        mViewModel.titlesLiveData
                .observe(this, Observer<ArrayList<TitleEntity>> {
                    if (adapter == null) {
                        adapter = QbankAnswerAdapter(it!!, supportFragmentManager)
                        viewPager!!.adapter = adapter
                        if (mViewModel.jumpTitleId > 0) {
                            setCurrentTitle(mViewModel.jumpTitleId)
                        }
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }
                })

        // Each new paper shows its used time, restarts the timer with the current paper, mode and
        // status, and refreshes the buttons and guide for the visible title. This needs titles to
        // be non-empty, since it indexes them by the current pager position.
        mViewModel.paperLiveData
                .observe(this, Observer<PaperEntity?> {
                    timeView!!.text = TimeFormatUtils
                            .formatDuration(it?.useTime, false)
                    // 启动计时器
                    PaperTimer.getInstance()
                            .start(mViewModel.paper, mViewModel.modelType, mViewModel.paperStatus)
                    mViewModel.updateTitleButtons(
                            mViewModel.titles[viewPager!!.currentItem])
                    mViewModel.showGuideIfNeeded(
                            mViewModel.titles[viewPager!!.currentItem])
                })
        mViewModel.submitPaperLiveData
                .observe(this, Observer<PaperEntity?> {
                    // Clearing navigationEnabled first stops the onPause that finish() triggers
                    // from auto-submitting again.
                    mViewModel.navigationEnabled = false
                    // Kotlin binds && tighter than ||, so the middle branch means (paperSource 9
                    // and the current time is not past examGameEndTime) or paperSource 4. For
                    // example, source 4 with status 1 just finishes. Any other case opens the
                    // result screen for the returned status and user paper id, then finishes.
                    if (it != null && it.status == 2) {
                        finishActivity()
                    } else if (mViewModel.paperSource == 9
                            && (TimeFormatUtils.getCurrentTime() <=
                                    mViewModel.examGameEndTime)
                            ||
                            mViewModel.paperSource == 4
                    ) {
                        finishActivity()
                    } else {
                        QbankLauncher(context, mViewModel.paperSource, it!!.status)
                                .setQbankId(it.userPaperId)
                                .setExamId(mViewModel.examId)
                                .setMockType(mViewModel.mockType)
                                .setClassId(mViewModel.classId)
                                .setClassInfo(mViewModel.classInfo)
                                .setClassifyId(mViewModel.classifyId)
                                .setExamGameEndTime(mViewModel.examGameEndTime)
                                .setTxjxInfo(mViewModel.txjxInfo)
                                .setPaperName(it.name)
                                .setWorkClass(mViewModel.workClass)
                                .setTopicId(mViewModel.topicId)
                                .launch()
                        finishActivity()
                    }
                })
        mViewModel.guideType
                .observe(this, Observer<Int> {
                    // Only positive types show the guide. Posting -1 afterwards means a redelivery
                    // of the latest value, for example when the observer becomes active again,
                    // does not reopen it.
                    if (it!! > 0) {
                        mViewModel.guideShowing = true
                        guideView!!.setViewModel(it)
                        guideView!!.visibility = View.VISIBLE
                        mViewModel.guideType.postValue(-1)
                    }
                })
        mViewModel.userPaperIdLiveData
                .observe(this, Observer<String> {
                    // Reopens the answering flow with status 100, the new user paper id and the
                    // same jump title, then closes this screen so only the new one remains on the
                    // back stack.
                    QbankLauncher(this, mViewModel.paperSource, 100)
                            .setPaperId(mViewModel.qbankId)
                            .setQbankId(it)
                            .setJumpTitleId(mViewModel.jumpTitleId)
                            .setExamId(mViewModel.examId)
                            .setMockType(mViewModel.mockType)
                            .setClassId(mViewModel.classId)
                            .setClassInfo(mViewModel.classInfo)
                            .setTxjxInfo(mViewModel.txjxInfo)
                            .setClassifyId(mViewModel.classifyId)
                            .setExamGameEndTime(mViewModel.examGameEndTime)
                            .setWorkClass(mViewModel.workClass)
                            .launch()
                    finishActivity()
                })

        mViewModel.pageState2
                .observe(this, Observer<Int> {
                    // 根据状态弹出对话框
                    if (it!! > 0) {
                        when (it) {
                            // Codes 1 and 2 ask whether to submit with unanswered or unfinished
                            // titles. The left button submits with submitAnswers(3), and the right
                            // button just closes the dialog.
                            1 -> CommonDialog2(this)
                                .setContentText("您尚未作答，是否交卷？")
                                .setStyle(2)
                                .setLeftText("交卷")
                                .setDismissible(false)
                                .setRightText("继续做题")
                                .setDialogListener(object : CommonDialog2.DialogListener {
                                    override fun onLeftClick() {
                                        mViewModel.submitAnswers(3)
                                    }

                                    override fun onRightClick() {
                                    }
                                })
                                .show()
                            2 -> CommonDialog2(this)
                                .setContentText("您还有试题尚未完成，是否交卷？")
                                .setStyle(2)
                                .setLeftText("交卷")
                                .setDismissible(false)
                                .setRightText("继续做题")
                                .setDialogListener(object : CommonDialog2.DialogListener {
                                    override fun onLeftClick() {
                                        mViewModel.submitAnswers(3)
                                    }

                                    override fun onRightClick() {
                                    }
                                })
                                .show()
                            // Code 3 reverses the buttons: left ("检查") does nothing and keeps the
                            // user answering, and right submits with submitAnswers(3).
                            3 -> CommonDialog2(this)
                                .setContentText("是否继续交卷？")
                                .setStyle(2)
                                .setLeftText("检查")
                                .setDismissible(false)
                                .setRightText("交卷")
                                .setDialogListener(object : CommonDialog2.DialogListener {
                                    override fun onLeftClick() {
                                    }

                                    override fun onRightClick() {
                                        mViewModel.submitAnswers(3)
                                    }
                                })
                                .show()
                            // Codes 4 and 5 follow a failed network submit. Left abandons the
                            // attempt and finishes; right retries, with code 4 retrying
                            // submitAnswers(2) and code 5 retrying submitAnswers(3).
                            4 -> CommonDialog2(this)
                                .setContentText("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                                .setStyle(2)
                                .setLeftText("放弃练习")
                                .setDismissible(false)
                                .setRightText("再次提交")
                                .setDialogListener(object : CommonDialog2.DialogListener {
                                    override fun onLeftClick() {
                                        finishActivity()
                                    }

                                    override fun onRightClick() {
                                        mViewModel.submitAnswers(2)
                                    }
                                })
                                .show()
                            5 -> CommonDialog2(this)
                                .setContentText("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                                .setStyle(2)
                                .setLeftText("放弃练习")
                                .setDismissible(false)
                                .setRightText("再次提交")
                                .setDialogListener(object : CommonDialog2.DialogListener {
                                    override fun onLeftClick() {
                                        finishActivity()
                                    }

                                    override fun onRightClick() {
                                        mViewModel.submitAnswers(3)
                                    }
                                })
                                .show()
                            // Code 6, posted by the timer's finish listener, is not dismissible
                            // and has only a submit button.
                            6 -> CommonDialog2(this)
                                .setContentText("考试时间已到,请交卷!")
                                .setStyle(0)
                                .setButtonText("交卷")
                                .setDismissible(false)
                                .setSingleListener(object : CommonDialog2
                                .SingleButtonListener {
                                    override fun onConfirm() {
                                        mViewModel.submitAnswers(3)
                                    }
                                })
                                .show()
                            // Code 7 is the only dismissible dialog. Confirming removes the title
                            // at the pager position current when the button is tapped.
                            7 -> CommonDialog2(this)
                                .setContentText("学会了?是否移除出错题集")
                                .setStyle(2)
                                .setLeftText("取消")
                                .setDismissible(true)
                                .setRightText("确认")
                                .setDialogListener(object : CommonDialog2.DialogListener {
                                    override fun onLeftClick() {
                                    }

                                    override fun onRightClick() {
                                        mViewModel.removeTitle(viewPager!!.currentItem)
                                    }
                                })
                                .show()
                            // Code 8 reports a repeated submission; confirming only closes the
                            // screen.
                            8 -> CommonDialog2(this)
                                .setContentText("试卷重复提交!")
                                .setStyle(0)
                                .setButtonText("确定")
                                .setDismissible(false)
                                .setSingleListener(object : CommonDialog2
                                .SingleButtonListener {
                                    override fun onConfirm() {
                                        finishActivity()
                                    }
                                })
                                .show()
                            // Codes 9 to 11 show the server-busy dialog. Its retry reloads the
                            // paper for 9, and resubmits with submitAnswers(2) for 10 and
                            // submitAnswers(3) for 11.
                            9 ->
                                ServerBusyDialog(this)
                                        .setListener(object : ServerBusyDialog
                                        .OnRetryListener {
                                            override fun onRetry(dialog: DialogInterface) {
                                                mViewModel.loadPaper()
                                            }
                                        })
                                        .show()
                            10 ->
                                ServerBusyDialog(this)
                                        .setListener(object : ServerBusyDialog
                                        .OnRetryListener {
                                            override fun onRetry(dialog: DialogInterface) {
                                                mViewModel.submitAnswers(2)
                                            }
                                        })
                                        .show()
                            11 ->
                                ServerBusyDialog(this)
                                        .setListener(object : ServerBusyDialog
                                        .OnRetryListener {
                                            override fun onRetry(dialog: DialogInterface) {
                                                mViewModel.submitAnswers(3)
                                            }
                                        })
                                        .show()
                            else -> {
                            }
                        }
                        // Replaces the handled code with -1.
                        mViewModel.pageState2.postValue(-1)
                    }
                })

    }

    /**
     * EventBus registration is paired with onPause, so receiptTime only runs while the screen is
     * resumed. A sticky event posted meanwhile is delivered on the next register.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        /** 继续计时 */
        PaperTimer.getInstance().start(mViewModel.paper, mViewModel.modelType, mViewModel.paperStatus)
    }

    /**
     * Stops the timer and, when titles exist, paperStatus is not 100, modelType is neither 4 nor 5
     * and navigationEnabled is still true, silently saves progress with submitAnswers(2, false).
     * For example, a paper with paperStatus 100 is never saved here.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        /** 停止计时器 */
        PaperTimer.getInstance()
                .stop()
        if (mViewModel.titles != null && !mViewModel.titles.isEmpty()) {
            if (mViewModel.paperStatus != 100
                    && mViewModel.modelType != 4
                    && mViewModel.modelType != 5
                    && mViewModel.navigationEnabled) {
                mViewModel.submitAnswers(2, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ExoPlayerManager singleton is released when this screen goes away, so media started
        // by a title fragment does not outlive it.
        ExoPlayerManager.getInstance()
                .release()
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * Back closes the answer card first, then the guide. Otherwise, with titles present and a
     * paper that is not status 100 or modelType 4 or 5, it submits with submitAnswers(2) and
     * leaves closing to the submit result. Any other case finishes directly. super is never
     * called, so back never bypasses these steps.
     */
    override fun onBackPressed() {
        if (mViewModel.answerFinished) {
            // 关闭答题卡显示
            mViewModel.answerFinished = false
            tikaView?.visibility = View.GONE
        } else if (mViewModel.guideShowing) {
            // 关闭指引视图
            mViewModel.guideShowing = false
            guideView!!.visibility = View.GONE
        } else {
            if (mViewModel.titles != null && !mViewModel.titles.isEmpty()) {
                if (mViewModel.paperStatus != 100
                        && mViewModel.modelType != 4
                        && mViewModel.modelType != 5) {
                    mViewModel.submitAnswers(2)
                } else {
                    finishActivity()
                }
            } else {
                finishActivity()
            }
        }

    }

    /**
     * All exits from the screen go through this method.
     */
    private fun finishActivity() {
        finish()
    }

    /**
     * The base class's retry action reloads the paper.
     */
    override fun onRetry() {
        mViewModel.loadPaper()
    }


    /**
     * Pages are fragments built from the titles list. Returning POSITION_NONE tells the pager that
     * every page is stale on notifyDataSetChanged, so all pages are rebuilt and removed or added
     * titles show up.
     */
    inner class QbankAnswerAdapter(
            private val titles: ArrayList<TitleEntity>,
            fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Chooses a page type by sentinel id, then by typeModel. titleId -9 gives a section header
         * with the paper name, type name and tiJudge, -8 gives QbankTitleCardFragment, and
         * typeModel 4 or 9 gives QbankAnswerCaiLiaoVPFragment. Everything else is a
         * QbankAnswerFragment. The last two get only the position.
         */
        fun createFragment(position: Int): Fragment {
            val title = titles[position]
            return if (title.titleId == -9L) {
                QbankTitleTypeFragment.newInstance(
                        mViewModel.paper?.name, title.typeName, title.tiJudge)
            } else if (title.titleId == -8L) {
                // 答题卡
                QbankTitleCardFragment.newInstance()
            } else if (title.typeModel == 4 || title.typeModel == 9) {
                // vp做题
                QbankAnswerCaiLiaoVPFragment.newInstance(position)
            } else {
                QbankAnswerFragment.newInstance(position)
            }
        }

    }

    override fun getStatusBarColor(): Int {
        // Colour resource the base activity uses for the status bar on this screen.
        return R.color.nqbank_daynight_group27
    }

    /**
     * 根据Id设置当前试题
     */
    fun setCurrentTitle(titleId: Long) {
        // Jumps using the index the view model finds for the id. The sticky CurrentTitleIdVo is
        // posted 300 ms later on this thread's looper, and being sticky, it still reaches
        // subscribers that register after it is posted.
        viewPager!!.setCurrentItem(
                mViewModel.indexOfTitleId(titleId))
        Handler()
                .postDelayed(object : Runnable {
                    override fun run() {
                        EventBus.getDefault()
                                .postSticky(CurrentTitleIdVo(titleId))
                    }
                }, 300)
    }

    /**
     * 切换到下一题
     */
    fun showBanner() {
        // Moves the pager forward one page from the current one; nothing happens while the pager
        // is null.
        val currentItem = viewPager?.currentItem
        if (currentItem != null && currentItem <= mViewModel.titles.size - 1) {
            viewPager?.currentItem = currentItem + 1
        }
    }

    /**
     * A stateless singleton, so registering it never holds a reference to the activity. A positive
     * keyboard height posts KeyBoardStateEvent(true), and 0 posts false.
     */
    private object KeyboardStateListener : KeyboardUtils.OnSoftInputChangedListener {
        override fun onSoftInputChanged(height: Int) {
            if (height > 0) {
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(KeyBoardStateEvent(true))
            } else {
                org.greenrobot.eventbus.EventBus.getDefault()
                        .post(KeyBoardStateEvent(false))
            }
        }
    }


    /**
     * Sticky subscriber delivered on the main thread. The event is removed after handling, so
     * registering again in onResume does not deliver it a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiptTime(vo: QbankVideoTimerEvent) {
        val point = mViewModel.paper
        if (point != null) {
            val modelThisTime = point.useTime
            val tikaTime = vo.senconds
        }
        EventBus.getDefault().removeStickyEvent(vo)
    }


    /** 答题卡 */
    private fun showAnswerCard() {
        // Sets the flag onBackPressed uses to close the card first. For paperStatus 100 the card's
        // submit button is hidden and title type 1 is used; otherwise the type is 0.
        mViewModel.answerFinished = true
        if (mViewModel.paperStatus == 100) {
            tikaSubmitView!!.visibility = View.GONE
        }
        answerCardView!!.setAnswerCardTitleType(if (mViewModel.paperStatus == 100) 1 else 0)
        answerCardView!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        answerCardView!!.setPaperStatus(mViewModel.paperStatus)
        // Tapping a card entry with a title jumps to that title and closes the card; taps with a
        // null title are ignored.
        answerCardView!!.setOnItemClickListener(object :QbankAnswerCardView.OnCardClickListener{
            override fun onCardClick(view: View, position: Int, dataTabBean: TitleEntity?) {
                if (dataTabBean != null) {
                    setCurrentTitle(dataTabBean.titleId)
                    mViewModel.answerFinished = false
                    tikaView?.visibility = View.GONE
                }
            }
        })

        // The keyboard is hidden before the overlay is shown so it does not cover the card.
        KeyboardUtils.hideSoftInput(this)
        tikaView?.visibility = View.VISIBLE
    }
}
