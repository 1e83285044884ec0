/*
 * Shows the answer report for one submitted paper. Intent extras supply the paper number, source
 * and class, the view model loads the report, and LiveData observers fill the rate, scores,
 * difficulty, knowledge lists, answer card and line chart. initData calls into reportViewModel, so
 * createViewModel must have assigned it first. updateLineChart depends on leftAxis, which only
 * initLineChart (reached through loadData) assigns. The fields reportId, userPaperNumber,
 * paperSource, classId and classInfo are passed together to every view-model navigation call, and
 * sharing either saves a prepared view as an image (result returned through the ShareCallback
 * methods) or sends a broadcast.
 */
package com.evdanix.qbank.ui.report

import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.integral.bridge.IntegralExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.adpater.report.QbankReportKnowOneAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.share.ReportShare
import com.evdanix.qbank.utils.share.ShareCallback
import com.evdanix.qbank.utils.share.ViewShotSaver
import com.evdanix.qbank.view.PercentFormatter
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServiceConfig
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.nqbank_activity_aieport.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 答题报告
 */
class QbankAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback {

    /**
     * Stays null until reportObserver copies the id of the first loaded report; navigation calls
     * pass it as text.
     */
    var reportId: String? = null

    /**
     * Key for every loadReport call: the first load in initData, onRetry, and the retry in the
     * server-busy dialog.
     */
    var userPaperNumber = ""
        private set
    /**
     * Defaults to -1 when the extra is absent. It sets the knowledge adapter's show type, is
     * passed to the share view, and chooses the task id checked after a report loads.
     */
    var paperSource = -1
        private set
    var classId = -1
        private set
    /**
     * The `as?` cast leaves this null when the extra is missing or is not a HashMap, instead of
     * throwing.
     */
    var classInfo: HashMap<*, *>? = null
        private set
    lateinit var reportViewModel: QbankReportViewModel

    lateinit var knowOneAdapter: QbankReportKnowOneAdapter
    lateinit var graspAdapter: QbankReportGraspAdapter

    lateinit var mgr: AssetManager
    lateinit var tfPro: Typeface
    lateinit var leftAxis: YAxis
    /**
     * Upper bound of the Y axis until report data arrives; updateLineChart replaces it with the
     * view model's scale maximum.
     */
    private var maxScore = 100f
    lateinit var xAxis: XAxis
    /**
     * Null until a report has been observed, so a share click made before that saves nothing when
     * picture sharing is enabled.
     */
    var shareView: View? = null
    lateinit var shareImgHelper: ViewShotSaver

    override fun getLayoutId(): Int = R.layout.nqbank_activity_aieport

    override fun createViewModel(): QbankBaseViewModel {
        // The observers are attached here, before initData starts the load, so the first result
        // reaches the views.
        reportViewModel = ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        reportViewModel.getReportLiveData().observe(this, reportObserver)
        reportViewModel.getLoadingLiveData().observe(this, viewVisibilityObserver)
        reportViewModel.getErrorLiveData().observe(
            this,
            Observer<Boolean> { isError ->
                if (isError!!) {
                    // The dialog's retry reloads the report with the same paper number.
                    ServerBusyDialog(this@QbankAIReportActivity)
                        .setListener { dialog -> reportViewModel.loadReport(userPaperNumber) }
                        .show()
                    // Resets the flag so the dialog is not shown again when LiveData redelivers
                    // its last value to a new observer, for example after recreate.
                    reportViewModel.getErrorLiveData().setValue(false)
                }
            }
        )
        return reportViewModel
    }

    override fun initData(bundle: Bundle?) {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<*, *>
        mgr = assets
        // Must be loaded before initView, because setTypefaces applies it.
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")

        // Only starts the request; results reach reportObserver and viewVisibilityObserver.
        reportViewModel.loadReport(userPaperNumber)

        knowOneAdapter = QbankReportKnowOneAdapter()
        knowOneAdapter.setShowType(paperSource)

        graspAdapter = QbankReportGraspAdapter()

        // Registration lets the sticky DayNightEntity handler run; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        shareImgHelper = ViewShotSaver(context, this)
    }

    override fun onRetry() {
        super.onRetry()
        reportViewModel.loadReport(userPaperNumber)
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag set before recreate, so a later day/night change can recreate the screen
        // again.
        reportViewModel.isLoading = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Safe calls skip this cleanup when a view can't be resolved.
        qbank_qv_a_cardview?.clearSheetCache()
        qbank_lc_a_line?.clearAllViewportJobs()
    }

    /**
     * Being sticky, the handler also receives an event posted before registration. The isLoading
     * flag limits it to one recreate at a time, and removing the event stops the recreated
     * instance, which registers again, from receiving it again.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        if (!reportViewModel.isLoading) {
            reportViewModel.isLoading = true
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(entity)
    }

    public override fun initView(view: View?) {
        val spHelper = SPUtils.getInstance("qbank-setting")
        // The guide overlay is shown until the user taps it, which stores "reportguid" as true in
        // the same preferences file.
        if (!spHelper.getBoolean("reportguid", false)) {
            qbank_gui_ai.setGuidImage(QbankReportGuidView.typeRight, R.drawable.nqbank_report_guid_gorefesh_right)
            qbank_gui_ai.setGuidImage(QbankReportGuidView.typeRateRight, R.drawable.nqbank_report_guid_gorefesh_center)
            qbank_gui_ai.visibility = View.VISIBLE
        }
        setTypefaces()
        initProgressBar()

        val knowledgeLayoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        qbank_rv_a_knowlist.layoutManager = knowledgeLayoutManager
        qbank_rv_a_knowlist.adapter = knowOneAdapter

        val graspLayoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        qbank_rv_a_grasplist.layoutManager = graspLayoutManager
        qbank_rv_a_grasplist.adapter = graspAdapter
        qbank_qv_a_cardview.setPaperStatus(100)
    }

    /**
     * Uses a dark status bar while the guide overlay is still unseen, and the normal report color
     * otherwise; the guide click switches it back directly.
     */
    override fun getStatusBarColor(): Int {
        val spHelper = SPUtils.getInstance("qbank-setting")
        if (!spHelper.getBoolean("reportguid", false)) {
            return R.color.qbank_a_99000000
        } else {
            return R.color.qbank_daynight_report_11
        }
    }

    override fun initListener() {
        qbank_ll_a_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        qbank_ll_a_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sharing of either kind is blocked without a connection.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                val qbankServiceConfig =
                    QbankServiceConfig.getInstance(this@QbankAIReportActivity)
                // The service config flag chooses between an image share and a share broadcast.
                if (qbankServiceConfig.isReportSharePicEnabled) {
                    shareView?.let {
                        // The activity was passed to ViewShotSaver as its callback, so the result
                        // arrives in onSaved or onFailed.
                        shareImgHelper.saveViewAsImage(it, "share_report_img.png")
                    }
                } else {
                    QbankBroadcasts.bindLifecycle(
                        this@QbankAIReportActivity,
                        "SHARE_SOURCE_QBANK_REPORT"
                    )
                }
            }
        })

        qbank_tv_a_a_goon.setOnClickListener(this)
        qbank_tv_a_acenter_goon.setOnClickListener(this)
        qbank_tv_a_a_consoult.setOnClickListener(this)
        qbank_qv_a_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnCardClickListener {
            // Assumes the card always supplies an entity, and opens the paper at that title along
            // with the report and class context.
            override fun onCardClick(view: View, pos: Int, entity: TitleEntity?) {
                reportViewModel.startPaperWithId(
                    baseContext,
                    entity!!.titleId, reportId.toString(), userPaperNumber, paperSource, classId, classInfo
                )
            }
        })
        qbank_tv_a_allresolution.setOnClickListener(this)
        qbank_tv_a_wrongresolution.setOnClickListener(this)

        qbank_gui_ai.setOnClickListener(
            object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // Hides the guide, restores the normal status bar color and persists the flag,
                    // so initView and getStatusBarColor skip the guide from then on.
                    qbank_gui_ai.visibility = View.GONE
                    immersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
                    val spHelper = SPUtils.getInstance("qbank-setting")
                    spHelper.put("reportguid", true)
                }
            }
        )
    }

    /**
     * Static chart setup with touch disabled. The X range of 1 to 5 matches the 1-based x values
     * that updateLineChart assigns, so rates one to five fall inside it.
     */
    fun initLineChart() {
        qbank_lc_a_line.setGridBackgroundColor(Color.TRANSPARENT)
        qbank_lc_a_line.setTouchEnabled(false)
        val desc = qbank_lc_a_line.description
        desc.setEnabled(false)
        qbank_lc_a_line.setPinchZoom(true)
        qbank_lc_a_line.setNoDataText("暂无数据")

        xAxis = qbank_lc_a_line.xAxis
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
        leftAxis = qbank_lc_a_line.axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(true)
        // An ARGB color of 0 is fully transparent, so the left-axis labels keep their space but
        // are not visible.
        leftAxis.setTextColor(0)
        leftAxis.setStartAtZero(false)//设置Y轴 从0 还是从最小值为起始点
        leftAxis.setSpaceTop(30f)//最大值的偏移量
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setInverted(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // The chart starts at 0 to maxScore; updateLineChart replaces the maximum once rates
        // arrive.
        leftAxis.setAxisMaximum(maxScore)
        leftAxis.setAxisMinimum(0f)
        val rightAxis = qbank_lc_a_line.axisRight
        rightAxis.setEnabled(false)
        val legend = qbank_lc_a_line.legend
        legend.setEnabled(false)
    }

    override fun loadData() {
        initLineChart()
    }

    /**
     * Plots each rate at x = index + 1. For example, rates [60, 75, 80] become the points (1,60),
     * (2,75) and (3,80).
     */
    fun updateLineChart(rateList: List<ReportEntity.Correc>) {
        val values = ArrayList<Entry>()
        for (i in 0..rateList.size - 1) {
            values.add(Entry((i + 1).toFloat(), rateList[i].correct))
        }
        // The scale maximum from the view model replaces the default of 100 before the chart is
        // drawn.
        val leftScale = reportViewModel.getScaleMax(rateList)
        leftAxis.setAxisMaximum(leftScale)
        // If the chart already holds a data set, only change notifications are sent. Otherwise a
        // styled set is built from values, as on the first report.
        if (qbank_lc_a_line.data != null && qbank_lc_a_line.data.getDataSetCount() > 0) {
            val set1 = qbank_lc_a_line.data.getDataSetByIndex(0) as LineDataSet
            (qbank_lc_a_line.data).notifyDataChanged()
            qbank_lc_a_line.notifyDataSetChanged()
        } else {
            val set1: LineDataSet
            set1 =
                LineDataSet(
                    values,
                    "DataSet 1"
                )
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.setLineWidth(1f)                        //折线主体线粗细
            set1.setCircleRadius(2.5f)      // 小圆点的大小
            val data = LineData(set1)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            // Point value labels are formatted by PercentFormatter.
            data.setValueFormatter(PercentFormatter())
            // Assigning the data and then invalidating triggers the first draw of the chart.
            qbank_lc_a_line.data = data
            qbank_lc_a_line.invalidate()
        }
    }

    private fun setTypefaces() {
        qbank_tv_r_rate_rightrate.typeface = tfPro
        qbank_tv_r_rate_rightratesymbol.typeface = tfPro
        qbank_tv_a_s_diff.typeface = tfPro
    }

    private fun initProgressBar() {
        qbank_qsp_r_rate_progressbr.setOutLineColor(0)
        qbank_qsp_r_rate_progressbr.setProgressColor(Color.BLACK)
        qbank_qsp_r_rate_progressbr.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_rate_progressbr.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        qbank_qsp_r_rate_progressbr.setProgress(0.02f)
    }

    /**
     * A single handler serves the consult, continue and analysis buttons, which are registered in
     * initListener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qbank_tv_a_a_consoult -> {
                if (NetworkUtils.isConnected()) {
                    QbankBroadcasts.sendConsultBroadcast("c_report")
                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Both continue buttons act the same: with a connection they jump to the next work,
            // passing QBANK_WORK_CLASS (-1 if missing), and then close this report.
            R.id.qbank_tv_a_a_goon, R.id.qbank_tv_a_acenter_goon -> {
                if (NetworkUtils.isConnected()) {
                    reportViewModel.jumpToGoonWork(
                        baseContext, reportId.toString(),
                        userPaperNumber, paperSource, classId, classInfo, null,
                        intent.getIntExtra("QBANK_WORK_CLASS", -1)
                    )
                    finish()
                } else {
                    Toast.makeText(
                        baseContext,
                        getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // The full analysis and the wrong-only analysis start different paper types with the
            // same report context.
            R.id.qbank_tv_a_allresolution -> reportViewModel.startPaperType1(
                baseContext, reportId.toString(),
                userPaperNumber, paperSource, classId, classInfo
            )
            R.id.qbank_tv_a_wrongresolution -> reportViewModel.startPaperType2(
                baseContext, reportId.toString(),
                userPaperNumber, paperSource, classId, classInfo
            )
        }
    }

    /**
     * Applies each non-null report to the screen; a null value leaves the views unchanged.
     */
    private val reportObserver = object: Observer<ReportEntity?> {
        override fun onChanged(entity: ReportEntity?) {
            if (entity != null) {
                // Stored so that later navigation and card clicks refer to this report.
                reportId = entity.id
                // Rebuilt on every report, so a share uses the latest data.
                createShareView(entity)
                // The record time in milliseconds is formatted with TimeUtils' default pattern.
                qbank_tv_a_time.text = "交卷时间：" + TimeUtils.millis2String(entity.recordTime)
                qbank_tv_r_rate_rightrate.text = reportViewModel.formatRate(entity.correct.toString())
                qbank_qsp_r_rate_progressbr.setProgress(reportViewModel.getCorrectValue(entity))
                qbank_tv_a_maxscore.text = reportViewModel.formatRate(entity.maxCorrect.toString()) + "%"
                qbank_tv_a_ascore.text = reportViewModel.formatRate(entity.avgCorrect.toString()) + "%"
                qbank_tv_a_overstudent.text = reportViewModel.formatRate(entity.overcome.toString()) + "%"
                qbank_tv_a_s_diff.text = entity.difficulty.toString()
                qbank_iv_a_s_nan.setImageResource(reportViewModel.getRateLevelRes(entity.difficulty))
                // After a report loads, only the centered continue button is shown; consult and
                // the other continue button are hidden.
                qbank_tv_a_acenter_goon.visibility = View.VISIBLE
                qbank_tv_a_a_consoult.visibility = View.GONE
                qbank_tv_a_a_goon.visibility = View.GONE

                // The guide overlay points at the centered continue button.
                qbank_gui_ai.showGuid(qbank_tv_a_acenter_goon, QbankReportGuidView.typeRateRight)

                // A null knowledge list hides its section title instead of filling the adapter.
                if (entity.pointInfos != null) {
                    knowOneAdapter.setDataList(entity.pointInfos)
                } else {
                    qbank_tv_a_know.visibility = View.GONE
                }
                if (entity.pointInfosForAi != null) {
                    graspAdapter.setNewData(entity.pointInfosForAi)
                } else {
                    qbank_tv_a_grasp.visibility = View.GONE
                }

                qbank_qv_a_cardview.setCardDataReport(entity.answerSheetList)
                // With no rates, both the chart container and the chart are hidden, so the chart
                // is never drawn empty.
                if (entity.correctArr != null && entity.correctArr.isNotEmpty()) {
                    updateLineChart(entity.correctArr)
                } else {
                    qbank_cl_ai_line.visibility = View.GONE
                    qbank_lc_a_line.visibility = View.GONE
                }

                // A count of zero or below disables the wrong-answer analysis button and greys it
                // out; otherwise it is enabled and styled as active.
                if (entity.errorCount <= 0) {
                    qbank_tv_a_wrongresolution.isEnabled = false
                    qbank_tv_a_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                    qbank_tv_a_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
                } else {
                    qbank_tv_a_wrongresolution.isEnabled = true
                    qbank_tv_a_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                    qbank_tv_a_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
                }

                // The task id checked depends on the paper source: sources 1 and 18 pass 14, and
                // every other source passes 10.
                if (paperSource == 1 || paperSource == 18) {
                    IntegralExportHelper.checkTaskComplete(14)
                } else {
                    IntegralExportHelper.checkTaskComplete(10)
                }
            }
        }
    }
    /**
     * While loading is true the report scroll view is hidden; false shows it again, and null is
     * ignored.
     */
    private val viewVisibilityObserver = object: Observer<Boolean> {
        override fun onChanged(b: Boolean?) {
            if (b != null) {
                if (b) {
                    qbank_nsv_report_ai.visibility = View.GONE
                } else {
                    qbank_nsv_report_ai.visibility = View.VISIBLE
                }
            }
        }
    }

    fun createShareView(report: ReportEntity) {
        shareView = ReportShare(context).createShareView(report, paperSource)
    }

    /**
     * The saved image path is forwarded by broadcast for sharing.
     */
    override fun onSaved(s: String?) {
        QbankBroadcasts.sendShareImage(s)
    }

    /**
     * A failed save gives the user no feedback.
     */
    override fun onFailed() {}

}
