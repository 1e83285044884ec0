/*
 * Loads and shows the result report for a submitted practice paper. initData reads the paper
 * number and context extras from the launching Intent and asks QbankPractiesViewModel to load the
 * report. reportObserver then fills the progress rings, score labels, answer card, knowledge-point
 * list and rate chart, and picks which buttons are shown. The caller's integer paperSource drives
 * almost every branch: panel visibility, titles, guide images, button texts, the continue target
 * and the task id reported at the end. createViewModel must run before initData, because it
 * assigns practiseViewModel and registers the observers. loadData must also run before a report
 * arrives, because drawRateLine needs leftAxis, which setupLeftAxis creates.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.integral.bridge.IntegralExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.PowerPopWindow
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankPractiesViewModel
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.share.ReportShare
import com.evdanix.qbank.utils.share.ShareCallback
import com.evdanix.qbank.utils.share.ViewShotSaver
import com.evdanix.qbank.view.PercentFormatter
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServiceConfig
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import kotlinx.android.synthetic.main.nqbank_activity_practisereport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * des:刷题报告
 */
class QbankPractiseReportActivity : QbankBaseActivity(), OnClickListener, ShareCallback{

    /**
     * Assigned only inside createViewModel; as a lateinit, any read before that throws.
     */
    lateinit var practiseViewModel: QbankPractiesViewModel
    /**
     * Sent to loadReport on the first load and on every retry, and passed as the qbank id to every
     * QbankLauncher this screen starts.
     */
    var userPaperNumber: String = ""
    //查看答卷，查看某一道题需要这个id
    var reportId: String? = null
    /**
     * Stays 0 when the Intent has no exam id extra.
     */
    var examId: Long = 0
    /**
     * Stays -1 when the extra is missing; no branch of configureByPaperSource matches -1, so the
     * inflated layout is left as it is.
     */
    var paperSource: Int = -1
    //题型前缀
    var typePrefix = ""
    /**
     * Created in setupLeftAxis from loadData; drawRateLine sets its maximum for each report.
     */
    lateinit var leftAxis: YAxis
    /**
     * Loaded from the assets font file in initData and applied to the number labels by
     * applyTypeface.
     */
    lateinit var tfPro: Typeface
    lateinit var mgr: AssetManager
    lateinit var xAxis: XAxis
    /**
     * Bound to the knowledge-point RecyclerView in initView and given data only by reportObserver.
     */
    lateinit var powerAdapter: QbankReportPowerAdapter
    /**
     * Shown beside the power label when it is tapped; see the power branch of onClick.
     */
    lateinit var powerPop: PowerPopWindow
    /**
     * The map from the Intent with userPaperId added, forwarded unchanged to every launch; null
     * when the extra is missing or is not a HashMap, because of the safe cast.
     */
    var txjxInfo: HashMap<String, Any?>? = null
    //分享viewshot
    lateinit var shareImgHelper: ViewShotSaver
    /**
     * Null until the first report is prepared by prepareShareView; the share click returns
     * silently while it is null.
     */
    var shareView : View?= null
    /**
     * Stays -1 when the caller passes no topic id; forwarded to every QbankLauncher.
     */
    var topicId = -1
    private var maxScore = 100f

    override fun getLayoutId(): Int = R.layout.nqbank_activity_practisereport

    /**
     * Registers every observer against this activity's lifecycle, so none of them fire after it is
     * destroyed.
     */
    override fun createViewModel(): QbankBaseViewModel = ViewModelProviders.of(this).get(QbankPractiesViewModel::class.java).also {
        practiseViewModel = it
        //观察报告数据
        practiseViewModel.reportLiveData.observe(this, reportObserver)
        practiseViewModel.loadingLiveData.observe(this, loadingObserver)
        //报错
        practiseViewModel.specialErrorLiveData.observe(this, Observer {
            // Only a true value opens the busy dialog; its retry button reloads the same paper
            // number.
            if(it!!){
                ServerBusyDialog(this)
                    .setListener(object : ServerBusyDialog.OnRetryListener {
                        override fun onRetry(dialog: DialogInterface) {
                            practiseViewModel.loadReport(userPaperNumber)
                        }
                    }).show()
                // Resetting to false makes the observer fire once more with false, which the check
                // skips, so a redelivery of the latest value cannot reopen the dialog.
                practiseViewModel.specialErrorLiveData.value = false
            }
        })
    }

    /**
     * Reads all launch parameters, starts the report request and registers for events; the view
     * model must already exist here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        // The safe cast turns a missing or differently typed extra into null, and every later use
        // of txjxInfo is null-tolerant.
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any?>
        // Puts the paper number into the map as well, so screens that only read txjxInfo still
        // receive it.
        txjxInfo?.put("userPaperId", userPaperNumber)
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        topicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)
        mgr = assets
        // Typeface.createFromAsset throws if the font file is absent from assets, so the file name
        // must match the packaged asset.
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        powerAdapter = QbankReportPowerAdapter()
        //报告数据
        practiseViewModel.loadReport(userPaperNumber)
        powerPop = PowerPopWindow(baseContext)
        // onDayNightEvent is a sticky subscriber, so a pending DayNightEntity is delivered as soon
        // as this register call runs; onDestroy unregisters.
        EventBus.getDefault().register(this)
        //初始化分享类一些数据
        shareImgHelper = ViewShotSaver(context,this)

    }

    override fun initView(view: View?) {
        // Source 4 stores the guide flag before the visibility check below runs, so the guide
        // overlay never appears for that source.
        if(paperSource == 4){
            SPUtils.getInstance("qbank-setting").put("reportguid",true);
        }
        if(paperSource == 24){
            immersionBar
                    .statusBarColor(R.color.qbank_daynight_report_11)
                    .init()
        }
      // The overlay appears only when the source is not 24 and the guide flag is still false. For
      // example, source 8 on a first visit shows it; source 24 never does.
      if (!(paperSource == 24) && !SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)) {
            findViewById<View>(R.id.qbank_ptr_gui).setVisibility(View.VISIBLE)
        }
        applyTypeface()
        setupProgressBars()
        val ll = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_ptr_powerlist.layoutManager = ll
        qbank_rv_ptr_powerlist.adapter = powerAdapter
        qbank_rv_ptr_powerlist.isNestedScrollingEnabled = false
        // Prepares the answer card for report display before setCardDataReport fills it.
        qbank_qv_ptr_cardview.setPaperStatus(100)
    }

    override fun initListener() {
        qbank_ll_ptr_back.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        qbank_ll_ptr_share.setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
                // Sharing needs a network connection; offline, only a toast is shown.
                if (NetworkUtils.isConnected()) {
                    //开启本地分享图分享
                    val options = QbankServiceConfig.getInstance(this@QbankPractiseReportActivity)
                    // With picture sharing enabled, shareView is rendered to a PNG and the path
                    // comes back in onSaved; otherwise a share broadcast is sent instead.
                    if(options.isReportSharePicEnabled){
                        val view = this@QbankPractiseReportActivity.shareView ?: return
                        shareImgHelper.saveViewAsImage(view,"share_report_img.png")
                    } else {
                        QbankBroadcasts.bindLifecycle(this@QbankPractiseReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                    }
                } else Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        })
        qbank_tv_ptr_s_goon.setOnClickListener(this)
        qbank_tv_ptr_scenter_goon.setOnClickListener(this)
        qbank_tv_ptr_acenter_goon.setOnClickListener(this)

        qbank_tv_ptr_s_consoult.setOnClickListener(this)
        qbank_tv_ptr_a_consoult.setOnClickListener(this)
        qbank_tv_ptr_s_consoult_pdf.setOnClickListener(this)

        qbank_tv_ptr_power.setOnClickListener(this)

        // Tapping an answer card cell opens the analysis at that question. It uses wrong-analysis
        // type 1, the same as the all-analysis button, and the report id that reportObserver
        // stored.
        qbank_qv_ptr_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnCardClickListener {
            override fun onCardClick(v: View, pos: Int, titleEntity: TitleEntity?) {
                QbankLauncher(baseContext, paperSource, 100)
                        .setPaperId(reportId)
                        .setExamId(examId)
                        .setWrongAnalysisType(1)
                        .setJumpTitleId(titleEntity!!.titleId)
                        .setQbankId(userPaperNumber)
                        .setTxjxInfo(txjxInfo)
                        .setTopicId(topicId)
                        .launch()
            }

        })
        qbank_tv_ptr_allresolution.setOnClickListener(this)
        qbank_tv_ptr_wrongresolution.setOnClickListener(this)

        // Dismissing the guide hides the overlay, restores the report status bar colour and stores
        // the flag, which initView and getStatusBarColor read on later visits.
        qbank_ptr_gui.setOnClickListener {
            this@QbankPractiseReportActivity.findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).setVisibility(View.GONE);
            //关闭引导后恢复状态栏颜色
            immersionBar
                    .statusBarColor(R.color.qbank_daynight_report_11)
                    .init()
            SPUtils.getInstance("qbank-setting").put("reportguid",true);
        }
    }

    /**
     * Runs the per-source layout setup first, then the chart setup that creates leftAxis for
     * drawRateLine.
     */
    override fun loadData() {
        configureByPaperSource()
        //设置图表
        setupLineChart()
    }

    /**
     * Retries with the same paper number; the result again arrives through reportObserver.
     */
    override fun onRetry() {
        super.onRetry()
        //再请求一次数据
        practiseViewModel.loadReport(userPaperNumber)
    }

    override fun onResume() {
        super.onResume()
        // The view model survives recreate(), so clearing needRefresh here lets a later day/night
        // event recreate the screen again.
        practiseViewModel.needRefresh = false
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Each release is guarded, so it is skipped when the synthetic view lookup gives null.
        if(qbank_lc_ptr_line !=null){
            qbank_lc_ptr_line.destroyDrawingCache()
        }
        if(qbank_qsp_r_topic_progressbr !=null){
            qbank_qsp_r_topic_progressbr.releasePaint()
        }
        if(qbank_qsp_r_rate_progressbr !=null){
            qbank_qsp_r_rate_progressbr.releasePaint()
        }
        if(qbank_qv_ptr_cardview != null){
            qbank_qv_ptr_cardview.clearSheetCache()
        }
    }

    /**
     * When an event arrives, the screen is recreated only if needRefresh is false. The flag is set
     * before recreate(), so a second delivery before the new instance resumes does nothing.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        if (!practiseViewModel.needRefresh) {
            practiseViewModel.needRefresh = true
            recreate()
        }
        // Removing the sticky event stops the recreated instance from receiving it again when it
        // registers in initData.
        EventBus.getDefault().removeStickyEvent(entity)
    }

    /**
     * Returns the report colour once the guide flag is true (guide dismissed or never needed), and
     * the overlay colour while the guide can still show.
     */
    override fun getStatusBarColor(): Int { if (!(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)))  return R.color.qbank_daynight_report_11; else return R.color.qbank_a_99000000; }

    override fun onClick(v: View?) {
        when (v?.id) {
            //咨询
            R.id.qbank_tv_ptr_a_consoult, R.id.qbank_tv_ptr_s_consoult, R.id.qbank_tv_ptr_s_consoult_pdf -> {
                if (NetworkUtils.isConnected()) {
                    QbankBroadcasts.sendConsultBroadcast(practiseViewModel.getReportCode(paperSource))
                } else Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        //继续刷题
            R.id.qbank_tv_ptr_s_goon, R.id.qbank_tv_ptr_scenter_goon, R.id.qbank_tv_ptr_acenter_goon -> {
                if (NetworkUtils.isConnected()) {
                    // Source 20 opens QbankTopicTrainingActivity directly. Every other source
                    // relaunches practice through QbankLauncher with -1 as the third argument,
                    // where the analysis launches pass 100.
                    if(paperSource == 20){
                        startActivity(Intent(this,QbankTopicTrainingActivity::class.java))
                    }else {
                        QbankLauncher(baseContext,  paperSource, -1)
                                .setPaperId(reportId)
                                .setExamId(examId)
                                .setQbankId(userPaperNumber)
                                .setTxjxInfo(txjxInfo)
                                .setTopicId(topicId)
                                .launch()
                    }
                    // The report closes only after a launch; when offline, the toast shows and the
                    // screen stays.
                    finish()
                }
                else Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
            R.id.qbank_tv_ptr_power -> {
                val location = IntArray(2)
                qbank_tv_ptr_power.getLocationOnScreen(location)
                // With NO_GRAVITY the coordinates are absolute on screen: 6dp right of the label's
                // left edge and 80dp above its top. For example, a label at (100, 900) px at
                // density 2 puts the popup at (112, 740).
                powerPop.showAtLocation(qbank_tv_ptr_power, Gravity.NO_GRAVITY, location[0] + SizeUtils.dp2px(6f), location[1] - SizeUtils.dp2px(80f))
            }
            //查看全部解析
            R.id.qbank_tv_ptr_allresolution -> {
                // Wrong-analysis type 1 opens the analysis for every question.
                QbankLauncher(baseContext, paperSource, 100)
                        .setPaperId(reportId)
                        .setWrongAnalysisType(1)
                        .setExamId(examId)
                        .setQbankId(userPaperNumber)
                        .setTxjxInfo(txjxInfo)
                        .setTopicId(topicId)
                        .launch()
            }
        //查看错题解析
            R.id.qbank_tv_ptr_wrongresolution -> {
                // Type 2 opens only the wrong questions; reportObserver disables this button when
                // errorCount is zero or less.
                QbankLauncher(baseContext, paperSource, 100)
                        .setPaperId(reportId)
                        .setWrongAnalysisType(2)
                        .setExamId(examId)
                        .setQbankId(userPaperNumber)
                        .setTxjxInfo(txjxInfo)
                        .setTopicId(topicId)
                        .launch()
            }
            else -> {

            }
        }
    }

    /**
     * For each known source, sets which of the topic or rate panels and the simple or average
     * layout are visible, the guide images, button texts, title and typePrefix. Any other source
     * changes nothing and leaves typePrefix empty.
     */
    private fun configureByPaperSource() {
        when (paperSource) {
            4 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility  = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).visibility = View.GONE
                // Source 4 hides the average-layout continue button, so showGuidTarget's choices
                // depend on which buttons remain.
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                //标题
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "测试报告"
                //题型前缀
                typePrefix = "每日一练："
            }
            2->{
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.INVISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility  = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).visibility = View.VISIBLE
                // Source 2 sets the rate-variant guide images, matching the rate guide types that
                // showGuidTarget uses only for source 2.
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rateRightImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rateCenterImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).text = "再次练习"
                //标题
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "测试报告"
                //题型前缀
                typePrefix = "章节测试："
            }
            // These sources share one layout; only 10 and 21, and 22 and 19, get a prefix. Source
            // 12 stays empty, and reportObserver hides the type line for 12 anyway.
            10, 12, 19, 21, 22 -> {
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.VISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续刷题"
                //标题
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                //题型前缀，12 不设置
                if (paperSource == 10 || paperSource == 21) {
                    typePrefix = "考点练习："
                } else if (paperSource == 22 || paperSource == 19) {
                    typePrefix = "定制化练习："
                }
            }
            //专项
            8 -> {
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续刷题"
                //标题
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                //题型前缀
                typePrefix = "专项练习："
            }
            //组卷
            20 ->{
               findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.INVISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_goset_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_goset_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续组卷"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续组卷"
               //标题
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
               //题型前缀
               typePrefix = "题型集训："
            }
            24 -> {
                findViewById<View>(R.id.qbank_in_ptr_topic).visibility = View.VISIBLE
                findViewById<View>(R.id.qbank_in_ptr_rate).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).text = "继续刷题"
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).text = "继续刷题"
                //标题
                findViewById<TextView>(R.id.qbank_tv_pr_title).text = "练习报告"
                // reportObserver sets the PDF consult button's visibility again once the rate tip
                // is known, so this only covers the time before the report arrives.
                findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.VISIBLE
                //题型前缀
                typePrefix = "练习类型："
            }
            else -> {
            }
        }
    }

    /**
     * Uses the font loaded in initData, so initData must run first.
     */
    private fun applyTypeface() {
        qbank_tv_r_topic_rightnum.typeface = tfPro
        qbank_tv_r_topic_num.typeface = tfPro
        qbank_tv_r_rate_rightrate.typeface = tfPro
        qbank_tv_r_rate_rightratesymbol.typeface = tfPro
        qbank_tv_r_s_diff.typeface = tfPro
    }

    private fun  setupProgressBars() {
        qbank_qsp_r_topic_progressbr.setOutLineColor(Color.TRANSPARENT)
        qbank_qsp_r_topic_progressbr.setProgressColor(Color.BLACK)
        //横线的宽度
        qbank_qsp_r_topic_progressbr.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_topic_progressbr.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        // A small starting value, replaced by getRateValue when the report arrives.
        qbank_qsp_r_topic_progressbr.progress = 0.02f

        qbank_qsp_r_rate_progressbr.setOutLineColor(Color.TRANSPARENT)
        qbank_qsp_r_rate_progressbr.setProgressColor(Color.BLACK)
        //横线的宽度
        qbank_qsp_r_rate_progressbr.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_rate_progressbr.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        qbank_qsp_r_rate_progressbr.progress = 0.02f
    }

    /**
     * Fixes the X range to 1..5 with exactly 5 labels, matching the x positions 1..n that
     * drawRateLine gives the points. Points past the fifth fall outside the visible range. X
     * labels are not drawn.
     */
    fun setupLineChart() {
        qbank_lc_ptr_line.setGridBackgroundColor(0)
        //不能触摸
        qbank_lc_ptr_line.setTouchEnabled(false)
        // no description text
        val description = qbank_lc_ptr_line.description
        description.setEnabled(false)
        qbank_lc_ptr_line.setPinchZoom(true)
        qbank_lc_ptr_line.setNoDataText("暂无数据")

        xAxis = qbank_lc_ptr_line.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawLabels(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setSpaceMin(0f)
        xAxis.setAxisLineColor(Color.WHITE)
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5, true)

        setupLeftAxis()
        //不显示右侧的y轴
        val axisRight = qbank_lc_ptr_line.axisRight
        axisRight.setEnabled(false)
        //不显示图例
        val l = qbank_lc_ptr_line.legend
        l.setEnabled(false)
    }

    private fun setupLeftAxis() {
        // Must run before any drawRateLine call, because that method sets this axis's maximum.
        leftAxis = qbank_lc_ptr_line.axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(true)
        // Colour 0 is fully transparent, so the labels still reserve space beside the grid but
        // cannot be seen.
        leftAxis.setTextColor(0)
        leftAxis.setStartAtZero(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setInverted(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))

        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // Pins the bottom of the scale at 0 whatever setStartAtZero left; the top comes from
        // getMaxRatePercent for each report.
        leftAxis.setAxisMinimum(0f)

    }

    /**
     * 绘制正确率折线，Y轴是正确率
     *
     * @param rateList
     */
    fun drawRateLine(rateList: List<ReportEntity.Correc>) {
        //数据
        val values = ArrayList<Entry>()
        // Points go at x = i + 1 to line up with the X axis minimum of 1. For example, correct
        // values [60, 80] become (1, 60) and (2, 80).
        for (i in rateList.indices) {
            values.add(Entry((i + 1).toFloat(), rateList[i].correct))
        }
        //左侧y轴的最大值
        leftAxis.setAxisMaximum(practiseViewModel.getMaxRatePercent(rateList))
        val lineData = qbank_lc_ptr_line.data
        //已有数据时只通知刷新
        if (lineData != null && lineData.getDataSetCount() > 0) {
            lineData.notifyDataChanged()
            qbank_lc_ptr_line.notifyDataSetChanged()
            return
        }
        //y数据
        val set1 = LineDataSet(values, "DataSet 1")
        set1.setAxisDependency(YAxis.AxisDependency.LEFT)
        set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
        set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
        set1.setLineWidth(1f)
        set1.setCircleRadius(2.5f)

        val dataSets = LineData(set1)
        dataSets.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
        dataSets.setValueTextSize(12f)
        // Value labels over the points are formatted by PercentFormatter.
        dataSets.setValueFormatter(PercentFormatter())
        qbank_lc_ptr_line.data = dataSets

        //显示
        qbank_lc_ptr_line.invalidate()

    }

    fun showGuidTarget(show: Boolean) {
        // Source 2 anchors the guide on the average-layout continue button with the rate types.
        // Other sources anchor on the centred continue button when the tip shows and on the left
        // continue button otherwise, which matches the buttons reportObserver leaves visible.
        if (paperSource == 2) {
            if (show) {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).showGuid(findViewById(R.id.qbank_tv_ptr_acenter_goon), QbankReportGuidView.typeRateRight)
            } else {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).showGuid(findViewById(R.id.qbank_tv_ptr_acenter_goon), QbankReportGuidView.typeRateCenter)
            }
        } else {
            if (show) {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).showGuid(findViewById(R.id.qbank_tv_ptr_scenter_goon), QbankReportGuidView.typeRight)
            } else {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).showGuid(findViewById(R.id.qbank_tv_ptr_s_goon), QbankReportGuidView.typeCenter)
            }
        }
    }

    fun prepareShareView(report: ReportEntity){
        // Builds a separate share layout from the report and source; the share click renders it to
        // an image.
        val shareComponent = ReportShare(context)
        shareView = shareComponent.createShareView(report, paperSource)
    }

    private val loadingObserver = Observer<Boolean> {
        // Null is ignored; true shows the loading background view and false hides it.
        if(it != null)if(it) findViewById<View>(R.id.qbank_v_rp_bg).visibility = View.VISIBLE else findViewById<View>(R.id.qbank_v_rp_bg).visibility = View.GONE
    }

    /**
     * Runs for each report the view model publishes. It stores the id, prepares sharing, fills
     * every label, picks the visible buttons, fills the list, card and chart, and reports a task
     * id.
     */
    private val reportObserver = Observer<ReportEntity> {
        if(it != null){
            // Every launch reads reportId, so taps before the first report pass null.
            reportId = it.id
            //准备好分享视图
            prepareShareView(it)
            // Sources 12 and 4 hide the type line. Others show typePrefix plus the name: for
            // source 8 with name X this gives "专项练习：X".
            if (paperSource == 12 || paperSource == 4) {
                findViewById<TextView>(R.id.qbank_tv_ptr_type).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.qbank_tv_ptr_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_ptr_type).text = typePrefix + it.name
            }
            //交卷的时间
            findViewById<TextView>(R.id.qbank_tv_ptr_time).text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            // Both rings get the same value; configureByPaperSource shows only one of the two
            // panels for each source.
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).progress = practiseViewModel.getRateValue(paperSource, it).toFloat()
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progress = practiseViewModel.getRateValue(paperSource, it).toFloat()

             findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum).text = "" + it.rightCount
             findViewById<TextView>(R.id.qbank_tv_r_topic_num).text = "/" + it.count
             findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).text = PointsStarHelper.percentToLabel(it.correct)

            // These labels add the percent sign here, while the correct-rate label uses a separate
            // symbol view.
            findViewById<TextView>(R.id.qbank_tv_ptr_maxscore).text =PointsStarHelper.percentToLabel(it.maxCorrect) + "%"
            findViewById<TextView>(R.id.qbank_tv_ptr_ascore).text =PointsStarHelper.percentToLabel(it.avgCorrect) + "%"
            findViewById<TextView>(R.id.qbank_tv_ptr_overstudent).text =PointsStarHelper.percentToLabel(it.overcome) + "%"

            findViewById<TextView>(R.id.qbank_tv_r_s_diff).text = it.difficulty.toString()
            findViewById<ImageView>(R.id.qbank_iv_r_s_nan).setImageResource(practiseViewModel.getRateLevelRes(it.difficulty))
            //显示导航引导
            if (paperSource != 24){
                showGuidTarget(practiseViewModel.shouldShowRateTip(it.correct))
            }
            // Button matrix: for source 24 everything is hidden except the PDF consult, which
            // shows only when the tip is false. For other sources, a true tip leaves just the
            // centred continue button, and a false tip shows both consult buttons and the left
            // continue button.
            if (practiseViewModel.shouldShowRateTip(it.correct)) {
                if ( paperSource == 24) {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.GONE
                }else {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.GONE
                }
            } else {
                if ( paperSource == 24) {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).visibility = View.GONE
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).visibility = View.GONE
                }
            }
            val powerList = it.pointInfos
            // The power label and list are filled only when the list is non-empty and the source
            // is not 4; otherwise the label keeps its inflated visibility.
            if (!powerList.isNullOrEmpty() && paperSource != 4) {
                findViewById<TextView>(R.id.qbank_tv_ptr_power).visibility = View.VISIBLE
               powerAdapter.setNewData(it.pointInfos as List<Any>?)
            }

            findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setCardDataReport(it.answerSheetList)
            val lineDatas = it.correctArr
            // The chart is drawn only when correctArr is non-empty and the source is not 24;
            // otherwise both the chart and its container are hidden.
            if (!lineDatas.isNullOrEmpty() && paperSource != 24) {
                drawRateLine(lineDatas)
            } else {
                findViewById<ConstraintLayout>(R.id.qbank_cl_chartline).visibility = View.GONE
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).visibility = View.GONE
            }

            // With no wrong answers the wrong-analysis button is disabled and greyed out, so its
            // click branch in onClick cannot run.
            if (it.errorCount <= 0) {
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).isEnabled = false
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
            } else {
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).isEnabled = true
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
            }
            // Sources 1 and 18 report task 14 and every other source reports 10, on each report
            // delivery.
            if(paperSource != 1 && paperSource != 18){
               IntegralExportHelper.checkTaskComplete(10)
            }else{
                IntegralExportHelper.checkTaskComplete(14)
            }
        } }

    override fun onSaved(path: String) {
        // Receives the PNG path from ViewShotSaver after a share click and passes it on as a
        // share-image broadcast.
        QbankBroadcasts.sendShareImage(path)
    }

    override fun onFailed() {

    }
}
