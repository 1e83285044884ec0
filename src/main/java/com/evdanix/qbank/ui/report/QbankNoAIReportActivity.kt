/*
 * Shows the report for one submitted paper: it reads the paper number, source and class id from
 * the launching intent, asks QbankReportViewModel to load the report, and fills the screen from
 * three LiveData streams. The report stream fills the texts, the progress ring, the answer card
 * and the correct-rate line chart, and builds an off-screen share view. The loading stream hides
 * or shows the scrolling content. The error stream opens a retry dialog. reportId,
 * userPaperNumber, paperSource and classId are shared by every navigation call and every reload.
 * The view model must exist before initData, and the chart axes must be set up before the first
 * report is drawn. A sticky DayNightEntity event recreates the screen, guarded by the view model's
 * isLoading flag.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.integral.bridge.IntegralExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QbankNoAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareCallback{

    /**
     * Assigned in createViewModel; initData, the listeners and the observers all use it, so
     * createViewModel must run before any of them or the lateinit access throws.
     */
    lateinit var reportViewModel: QbankReportViewModel
    /**
     * Stays null until the first report arrives; the navigation calls pass it as
     * reportId.toString().
     */
    var reportId: String? = null
    /**
     * Starts as the intent extra and is replaced by each report's userPaperId, so a retry reloads
     * with the latest value.
     */
    var userPaperNumber: String = ""
    /**
     * Defaults to -1 when the extra is absent; it selects which integral task is checked after a
     * report arrives, and it is forwarded to every navigation call and to the share view.
     */
    var paperSource: Int = -1
        private set
    lateinit var mgr: AssetManager
    /**
     * Loaded from assets in initData and applied in setupTypefaces, so initData must run before
     * initView.
     */
    lateinit var tfPro:Typeface
    /**
     * Assigned in setupLineChart; drawCorrectRateLine resets its maximum, so the chart must be set
     * up before a report with rate data is observed.
     */
    lateinit var leftAxis: YAxis
    lateinit var xAxis: XAxis
    /**
     * Built in initData with this activity as its ShareCallback, so a finished save comes back
     * through onSaved or onFailed.
     */
    lateinit var shareImgHelper: ViewShotSaver
    var classId: Int = -1
        private set
    /**
     * Only the first Y maximum; drawCorrectRateLine replaces it on the axis with the view model's
     * getScaleMax result.
     */
    private var axisMaxValue: Float = 100f

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_noaieport
    }

    override fun createViewModel(): QbankBaseViewModel {
        reportViewModel = ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        reportViewModel.getReportLiveData().observe(this, reportObserver)
        reportViewModel.getLoadingLiveData().observe(this, reportVisibleObserver)
        // A true value shows a ServerBusyDialog whose retry reloads the current paper number, then
        // sets the value back to false. The reset runs this observer again with false, which does
        // nothing, so the dialog is not shown again when the value is delivered again. A null
        // value throws NullPointerException.
        reportViewModel.getErrorLiveData().observe(this, object : Observer<Boolean?>{
            override fun onChanged(t: Boolean?) {
                when (t) {
                    true -> {
                        var d = ServerBusyDialog(this@QbankNoAIReportActivity)
                        d.setListener(object : ServerBusyDialog.OnRetryListener{
                            override fun onRetry(dialog: DialogInterface) {
                                reportViewModel.loadReport(userPaperNumber)
                            }
                        })
                        d.show()
                        reportViewModel.getErrorLiveData().value = false

                    }
                    false -> {
                    }
                    null -> throw NullPointerException()
                }
            }
        })

        return reportViewModel
    }

    override fun initData(bundle: Bundle?) {
        // The !! throws if the intent lacks QBANK_USERPAPERNUMBER. The other extras fall back to
        // -1.
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")!!
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        reportViewModel.loadReport(userPaperNumber)
        // Because onDayNightEvent is a sticky subscriber, registering delivers any pending
        // DayNightEntity right away.
        EventBus.getDefault().register(this)
        shareImgHelper = ViewShotSaver(context, this)

    }

    /**
     * Reloads with the current paper number, which may already be the report's userPaperId.
     */
    override fun onRetry() {
        super.onRetry()
        reportViewModel.loadReport(userPaperNumber)
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag that onDayNightEvent sets before recreate(). The view model outlives the
        // recreation, so without this reset later theme events would never recreate the screen
        // again.
        reportViewModel.isLoading = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Each view is looked up and checked for null before it is cleared.
        if(findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview) != null) {
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).clearSheetCache()
        }
        if(findViewById<LineChart>(R.id.qbank_lc_na_line) != null) {
            findViewById<LineChart>(R.id.qbank_lc_na_line).clear()
        }
    }


    override fun initView(view: View?) {

        // The guide overlay is shown until the "reportguid" flag is stored in the "qbank-setting"
        // preferences. The same flag decides getStatusBarColor and is written when the guide is
        // tapped.
        if(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).visibility = View.VISIBLE
        }

        setupTypefaces()
        setupProgressBar()
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setPaperStatus(100);
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_na_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<LinearLayout>(R.id.qbank_ll_na_share).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Sharing needs a connection. With the picture option enabled, the share view
                // built from the last report is saved as a PNG. The saved path goes out through
                // onSaved, and nothing is saved while shareView is still null.
                if(NetworkUtils.isConnected()) {
                    val config = QbankServiceConfig.getInstance(this@QbankNoAIReportActivity)
                    if(config.isReportSharePicEnabled) {
                        shareView?.let { shareImgHelper.saveViewAsImage(it, "share_report_img.png") }
                    } else {
                        QbankBroadcasts.bindLifecycle(this@QbankNoAIReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                    }
                } else {
                    Toast.makeText(this@QbankNoAIReportActivity.baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
        })

        findViewById<TextView>(R.id.qbank_tv_na_a_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_acenter_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_a_consoult).setOnClickListener(this)

        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setOnItemClickListener(object : QbankAnswerCardView.OnCardClickListener{
            override fun onCardClick(cardview: View, paperStatus: Int, titleEntity: TitleEntity?) {

                // The !! throws if a card is tapped with no TitleEntity. The title id is passed
                // with the same report state as the other navigation calls.
                reportViewModel.startPaperWithId(this@QbankNoAIReportActivity.baseContext, titleEntity!!.titleId, reportId.toString(), userPaperNumber, paperSource, classId, null)

            }
        })

        findViewById<TextView>(R.id.qbank_tv_na_allresolution).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setOnClickListener(this)

        findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Hides the overlay, switches the status bar from the translucent guide color to
                // the report color, and stores the flag so the guide and the dark bar do not
                // return on later visits.
                findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).visibility = View.GONE

                immersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()

                SPUtils.getInstance("qbank-setting").put("reportguid", true)
            }
        })
    }

    override fun loadData() {

        // Builds the chart's axes before any data arrives. drawCorrectRateLine depends on leftAxis
        // being set here.
        setupLineChart()

    }

    override fun getStatusBarColor(): Int {

        // Must agree with the guide's visibility in initView: translucent while the guide is still
        // unseen, otherwise the report color.
        return if(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            R.color.qbank_a_99000000
        } else {
            R.color.qbank_daynight_report_11
        }

    }

    private fun setupTypefaces() {

        findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_na_s_diff).typeface = tfPro

    }

    /**
     * The ring starts at 0.02 and is replaced with getCorrectValue once a report is observed.
     */
    private fun setupProgressBar() {
        // Set Color of Progressbar
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setOutLineColor(0)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressColor(Color.BLACK)

        // Set Stroke Width
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressLineWidth(SizeUtils.dp2px(13.0f))

        // Set Progress Type
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progressType = QbankCircleShadeProgressbar.ProgressType.COUNT

        // Set Progress
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgress(0.02f)

    }

    fun setupLineChart() {

        // The chart is display-only: touches are off and the description, right axis and legend
        // are disabled.
        findViewById<LineChart>(R.id.qbank_lc_na_line).setGridBackgroundColor(0)
        findViewById<LineChart>(R.id.qbank_lc_na_line).setTouchEnabled(false)

        var description = findViewById<LineChart>(R.id.qbank_lc_na_line).description
        description.setEnabled(false)

        findViewById<LineChart>(R.id.qbank_lc_na_line).setPinchZoom(true)
        findViewById<LineChart>(R.id.qbank_lc_na_line).setNoDataText("暂无数据")

        // X轴
        xAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawLabels(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setSpaceMin(0f)
        xAxis.setAxisLineColor(Color.WHITE)
        // The X range is fixed at 1 to 5 with five forced labels (hidden), matching rate entries
        // numbered from 1. Entries with x 1 through 5 fall inside the visible range.
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5, true)

        // 左侧Y轴
        leftAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(true)
        // Labels are drawn in color 0 (fully transparent), so only the dashed grid shows. With a
        // forced count of 6 on 0 to 100, grid lines fall at 0, 20, 40, 60, 80 and 100.
        leftAxis.setTextColor(0)
        leftAxis.setStartAtZero(false)

        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawZeroLine(true)
        leftAxis.setInverted(false)

        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)

        // Y runs from 0 to axisMaxValue until drawCorrectRateLine sets a new maximum.
        leftAxis.setAxisMaximum(axisMaxValue)
        leftAxis.setAxisMinimum(0f)

        // 右侧Y轴
        val axisRight = findViewById<LineChart>(R.id.qbank_lc_na_line).axisRight
        axisRight.setEnabled(false)

        // Legend Off
        val l = findViewById<LineChart>(R.id.qbank_lc_na_line).legend
        l.setEnabled(false)
    }

    fun drawCorrectRateLine(rateList: List<ReportEntity.Correc>) {

        val values: ArrayList<Entry> = ArrayList()

        // Each rate gets x = index + 1. For example, rates 60, 75 and 80 become points (1,60),
        // (2,75) and (3,80), which match the X axis starting at 1.
        for(index in 0..rateList.size - 1){
            values.add(Entry((index + 1).toFloat(), rateList[index].correct))
        }
        // The maximum comes from the view model's getScaleMax for this list. The minimum stays 0
        // from setupLineChart.
        leftAxis?.setAxisMaximum(reportViewModel.getScaleMax(rateList))

        // When the chart already has a data set, only the data and chart change notifications run;
        // otherwise a new styled set is built from values.
        if(findViewById<LineChart>(R.id.qbank_lc_na_line).data != null && findViewById<LineChart>(R.id.qbank_lc_na_line).data.getDataSetCount() > 0) {
            var set = (findViewById<LineChart>(R.id.qbank_lc_na_line).data as LineData).getDataSetByIndex(0) as LineDataSet
            (findViewById<LineChart>(R.id.qbank_lc_na_line).data as LineData).notifyDataChanged()
            findViewById<LineChart>(R.id.qbank_lc_na_line).notifyDataSetChanged()
        } else {
            val set: LineDataSet
            set = LineDataSet(values, "DataSet 1")
            set.setAxisDependency(YAxis.AxisDependency.LEFT)
            set.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            set.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set.setLineWidth(1f)
            set.setCircleRadius(2.5f)

            // create a data object with the data set
            val data = LineData(set)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            // Point values are drawn through PercentFormatter.
            data.setValueFormatter(PercentFormatter())

            // set data
            findViewById<LineChart>(R.id.qbank_lc_na_line).setData(data)
            findViewById<LineChart>(R.id.qbank_lc_na_line).invalidate()
        }
    }

    /**
     * Runs on every report delivery, including reloads after a retry. A null report is ignored.
     */
    private val reportObserver: Observer<ReportEntity?> = object : Observer<ReportEntity?> {
        override fun onChanged(it: ReportEntity?) {
            it?.let {
                // The id and paper number are stored first, because later clicks, card taps and
                // retries read them.
                this@QbankNoAIReportActivity.reportId = it.id

                userPaperNumber = it.userPaperId

                // Rebuilt for each report, so sharing always uses the latest data.
                buildShareView(it)

                findViewById<TextView>(R.id.qbank_tv_na_time).text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)

                findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).text = PointsStarHelper.percentToLabel(it.correct)
                findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progress = reportViewModel.getCorrectValue(it)

                findViewById<TextView>(R.id.qbank_tv_na_maxscore).text = PointsStarHelper.percentToLabel(it.maxCorrect) + "%"
                findViewById<TextView>(R.id.qbank_tv_na_ascore).text = PointsStarHelper.percentToLabel(it.avgCorrect) + "%"
                findViewById<TextView>(R.id.qbank_tv_na_overstudent).text = PointsStarHelper.percentToLabel(it.overcome) + "%"

                findViewById<TextView>(R.id.qbank_tv_na_s_diff).text = it.difficulty.toString()

                findViewById<ImageView>(R.id.qbank_iv_na_s_nan).setImageResource(reportViewModel.getRateLevelRes(it.difficulty))

                // Only the centered continue button stays visible, and the guide overlay is
                // anchored to it.
                findViewById<TextView>(R.id.qbank_tv_na_acenter_goon).visibility = View.VISIBLE

                findViewById<TextView>(R.id.qbank_tv_na_a_consoult).visibility = View.GONE
                findViewById<TextView>(R.id.qbank_tv_na_a_goon).visibility = View.GONE

                findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).showGuid(findViewById<TextView>(R.id.qbank_tv_na_acenter_goon), QbankReportGuidView.typeRateRight)

                findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setCardDataReport(it.answerSheetList)


                // When correctArr is null or empty, both the chart's container and the chart are
                // hidden.
                if(!it.correctArr.isNullOrEmpty()) {
                    drawCorrectRateLine(it.correctArr)
                } else {
                    findViewById<ConstraintLayout>(R.id.qbank_cl_line_na).visibility = View.GONE
                    findViewById<LineChart>(R.id.qbank_lc_na_line).visibility = View.GONE
                }

                // With zero or fewer errors, the wrong-answer review button is disabled and
                // greyed. Otherwise it is enabled and colored. Both states are set each time, so a
                // reload can switch either way.
                if(it.errorCount <= 0) {
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).isEnabled = false
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
                } else {
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).isEnabled = true
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
                }

                // paper sources 1 and 18 complete a different task than the others
                if(paperSource != 1 && paperSource != 18){
                    // This check runs on every report delivery.
                    IntegralExportHelper.checkTaskComplete(10)
                } else {
                    IntegralExportHelper.checkTaskComplete(14)
                }
            }

        }
    }

    /**
     * True hides the report content while loading; false shows it. A null value is ignored.
     */
    private val reportVisibleObserver: Observer<Boolean?> = object : Observer<Boolean?>{
        override fun onChanged(it: Boolean?) {
            it?.let {
                if(it){
                    findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai).visibility = View.GONE
                } else {
                    findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Every navigation call passes the report state stored by reportObserver.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.qbank_tv_na_allresolution -> {
                reportViewModel.startPaperType1(this@QbankNoAIReportActivity.baseContext, reportId.toString(), userPaperNumber, paperSource, classId, null )
            }
            R.id.qbank_tv_na_wrongresolution -> {
                reportViewModel.startPaperType2(this@QbankNoAIReportActivity.baseContext, reportId.toString(), userPaperNumber, paperSource, classId, null)
            }
            R.id.qbank_tv_na_a_goon, R.id.qbank_tv_na_acenter_goon -> {
                if(NetworkUtils.isConnected()) {
                    // QBANK_WORK_CLASS is read at click time with -1 as its default. After the
                    // navigation call this screen finishes.
                    reportViewModel.jumpToGoonWork(this@QbankNoAIReportActivity.baseContext, reportId.toString(), userPaperNumber, paperSource, classId, null, null, intent.getIntExtra("QBANK_WORK_CLASS", -1))
                    finish()
                } else {
                    Toast.makeText(this@QbankNoAIReportActivity.baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_na_a_consoult -> {
                if(NetworkUtils.isConnected()) {
                    // The consult broadcast is only sent when connected.
                    QbankBroadcasts.sendConsultBroadcast("c_report")

                } else {
                    Toast.makeText(this@QbankNoAIReportActivity.baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }

        }
    }



    /**
     * Being sticky, the subscriber also receives an event posted before registration. The
     * isLoading guard lets repeated events cause only one recreate() until onResume clears the
     * flag.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(event: DayNightEntity) {
        if(!reportViewModel.isLoading) {
            reportViewModel.isLoading = true
            recreate()
        }

        // Removing the sticky event stops the recreated instance from receiving it again when it
        // registers, which would otherwise recreate the screen endlessly.
        EventBus.getDefault().removeStickyEvent(event)
    }


    /**
     * Stays null until the first report builds it; the share click skips saving while it is null.
     */
    var shareView: View? = null
    fun buildShareView(it: ReportEntity) {
        shareView = ReportShare(context).createShareView(it, paperSource)
    }

    override fun onSaved(path: String) {
        // Forwards the saved image path as a share broadcast.
        QbankBroadcasts.sendShareImage(path)
    }

    override fun onFailed() {
    }
}
