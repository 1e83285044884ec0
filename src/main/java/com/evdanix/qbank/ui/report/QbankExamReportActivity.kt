/*
 * Shows the report for one submitted exam paper. The paper id from the intent is loaded through
 * QbankReportViewModel, and its LiveData fills the score text, the circular progress bar, the
 * knowledge-point list, the answer card and a line chart of earlier correct values.
 * reportViewModel is assigned in createViewModel and used by initData. knowOneAdapter is created
 * in initData and attached in initView. leftAxis is set in initLineChart, called from loadData,
 * before setLineChartData reads it. A first-visit guide overlay stores its dismissal under the
 * "reportguid" flag in "qbank-setting", which also picks the status bar colour. Sharing renders a
 * prepared view to an image and gets the result back through ShareCallback.
 */
package com.evdanix.qbank.ui.report

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.integral.bridge.IntegralExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportKnowOneAdapter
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
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServiceConfig
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter
import kotlinx.android.synthetic.main.nqbank_activity_examreport.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QbankExamReportActivity : QbankBaseActivity(), View.OnClickListener,ShareCallback {
    private val progressValue = 100f//进度条最大值 正确率最大为百分百
    lateinit var knowOneAdapter: QbankReportKnowOneAdapter

    /**
     * Title prefix chosen in loadData from paperSource and placed before the report name in the
     * header. Only this class can change it.
     */
    var paperTitle = ""
        private set
    /**
     * Taken from report.id when a report arrives. Click handlers pass entityId.toString(), so
     * before any report has arrived they pass the text "null".
     */
    var entityId: String? = null//id 进入下一页的时候要传递
    /**
     * The initial literal is replaced in initData by the QBANK_USERPAPERNUMBER extra. Every
     * loadReport call uses !!, so a missing extra throws a NullPointerException there.
     */
    var userPaperNumber: String? = "5d5263501680fa000150e491"
    /**
     * Stays -1 when the intent has no QBANK_PAPER_SOURCE. It picks the title prefix, the adapter
     * show type, the integral task number and the ids passed on by every navigation call.
     */
    var paperSource = -1
        private set
    lateinit var reportViewModel: QbankReportViewModel
    lateinit var leftAxis: YAxis//yAxis
    lateinit var xAxis: XAxis
    lateinit var mgr: AssetManager
    lateinit var tfPro: Typeface //数字类型 字体
    /**
     * Rebuilt by createShareView on each report. The share button does nothing while it is still
     * null.
     */
    var shareView: View? = null
    private var paperName: String? = null
    /**
     * Created in initData with this activity as the callback, so save results arrive in onSaved or
     * onFailed.
     */
    lateinit var shareImgHelper: ViewShotSaver


    /**
     * While the guide has not been dismissed, the status bar uses the dim overlay colour.
     * Dismissing the guide switches it at runtime to the same report colour returned here once the
     * flag is set.
     */
    override fun getStatusBarColor(): Int =
            if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
                R.color.qbank_a_99000000
            } else {
                R.color.qbank_daynight_report_11
            }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_examreport

    /**
     * Fills every report view from one ReportEntity. A null emission is ignored, so the previous
     * content stays.
     */
    private val reportObserver = object : Observer<ReportEntity> {
        override fun onChanged(report: ReportEntity?) {
            onReportChanged(report)
        }

        private fun onReportChanged(report: ReportEntity?) {
            if (report != null) {
                entityId = report.id//id 进入下一页的时候要传递
                // Overwrites the intent value with the id from the report. Retry, card clicks and
                // navigation then use the server's id.
                userPaperNumber = report!!.userPaperId//试卷唯一编号 用来传递
                // The share view is built before the screen is filled, so the share button works
                // as soon as this report is shown.
                createShareView(report!!)//生成分享用的view
                qbank_tv_e_type.text = paperTitle + report!!.name
                qbank_tv_e_time.text = "交卷时间：" + TimeUtils.millis2String(report!!.recordTime)

                qbank_tv_r_score.text = reportViewModel.getIntegerPart(report!!.correct.toString())
                qbank_tv_r_score_decimal.text = reportViewModel.getFirstDecimal(report!!.correct.toString())
                qbank_qsp_r_score_progressbr.setProgress(reportViewModel.getCorrectPercent(report!!))
                qbank_tv_e_maxscore.text = reportViewModel.formatRate(report!!.maxCorrect.toString())
                qbank_tv_e_ascore.text = reportViewModel.formatRate(report!!.avgCorrect.toString())
                qbank_tv_e_overstudent.text = PointsStarHelper.percentToLabel(report!!.overcome) + "" + "%"
                qbank_tv_e_s_diff.text = report!!.difficulty.toString()+""
                qbank_iv_e_s_nan.setImageResource(reportViewModel.getRateLevelRes(report!!.difficulty))

                // An unlocked result shows only the centred continue button. Otherwise the consult
                // and continue buttons are shown. The guide is anchored to whichever continue
                // button is visible.
                if (reportViewModel.isUnlocked(report!!.correct)) {
                    //如果已解锁 隐藏咨询按钮和未解锁的继续资料
                    qbank_tv_e_acenter_goon.visibility = View.VISIBLE
                    qbank_tv_e_a_consoult.visibility = View.GONE
                    qbank_tv_e_a_goon.visibility = View.GONE
                    //如果是正确时 展示解锁的引导
                    qbank_gui_exam.showGuid(qbank_tv_e_acenter_goon, QbankReportGuidView.typeRateRight)
                } else {
                    qbank_tv_e_acenter_goon.visibility = View.GONE
                    qbank_tv_e_a_consoult.visibility = View.VISIBLE
                    qbank_tv_e_a_goon.visibility = View.VISIBLE
                    /*  如果错误时 展示最通用的指引*/
                    qbank_gui_exam.showGuid(qbank_tv_e_a_goon, QbankReportGuidView.typeCenter)
                }

                // With a null or empty point list, the list header is hidden and the adapter keeps
                // whatever data it already had.
                if (report!!.pointInfos != null && report!!.pointInfos.size > 0) {
                    knowOneAdapter.setDataList(report!!.pointInfos)
                } else {
                    qbank_tv_e_know.visibility = View.GONE
                }
                qbank_qv_e_cardview.setCardDataReport(report!!.answerSheetList)

                //折线图数据展示
                if (report!!.correctArr != null && report!!.correctArr.isNotEmpty()) {
                    setLineChartData(report!!.correctArr)
                } else {
                    //如果返回为空的话不让折线图展示
                    qbank_lc_e_line.visibility = View.GONE
                    qbank_cl_e_line.visibility = View.GONE
                }

                // Zero or negative error counts disable and grey the wrong-answer button. The
                // other branch sets its enabled colours explicitly, because the same view can
                // receive a later report.
                if (report!!.errorCount <= 0) {
                    //如果错题数为0的话 灰置错题解析按钮
                    qbank_tv_e_wrongresolution.setEnabled(false)
                    qbank_tv_e_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                    qbank_tv_e_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
                } else {
                    qbank_tv_e_wrongresolution.setEnabled(true)
                    qbank_tv_e_wrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                    qbank_tv_e_wrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
                }
                // Sources 1 and 18 report integral task 14 and every other source reports task 10.
                // This runs on each emission, including after a retry.
                if (paperSource == 1 || paperSource == 18) {
                    IntegralExportHelper.checkTaskComplete(14)
                } else {
                    IntegralExportHelper.checkTaskComplete(10)
                }


            }
        }
    }
    /**
     * Hides the scroll content while the loading LiveData is true and shows it when false. A null
     * value leaves visibility unchanged.
     */
    private val visibilityObserver = object : Observer<Boolean> {
        override fun onChanged(b: Boolean?) {
            onVisibilityChanged(b)
        }

        private fun onVisibilityChanged(b: Boolean?) {
            if (b != null) {
                if (b) {
                    qbank_nsv_report_exam.visibility = View.GONE
                } else {
                    qbank_nsv_report_exam.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")//试卷唯一编号 用来传递
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)//试卷来源 用来传递
        paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        // reportViewModel is lateinit and assigned in createViewModel, which must already have run
        // or this line throws.
        reportViewModel.loadReport(userPaperNumber!!)
        // Must exist before initView sets it as the RecyclerView adapter. The show type is taken
        // from the paperSource just read.
        knowOneAdapter = QbankReportKnowOneAdapter()
        knowOneAdapter.setShowType(paperSource)
        // The day/night subscriber is sticky, so a DayNightEntity already posted is delivered
        // during this register call.
        EventBus.getDefault().register(this)
        shareImgHelper= ViewShotSaver(context,this)
    }

    /**
     * Reloads the same paper id. userPaperNumber may already hold the id returned by an earlier
     * report.
     */
    override fun onRetry() {
        super.onRetry()
        reportViewModel.loadReport(userPaperNumber!!)
    }


    override fun initView(view: View?) {
        // The overlay is shown only until the guide click listener stores the flag.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            qbank_gui_exam.visibility = View.VISIBLE
        }
        setTypefaces()//设置字体类型
        initProgressBar()//初始化正确率进度条
        val llMannger = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)

        qbank_rv_e_knowlist.layoutManager = llMannger
        qbank_rv_e_knowlist.adapter = knowOneAdapter
        qbank_rv_e_knowlist.isNestedScrollingEnabled = false//解决与scrollview 冲突

        qbank_qv_e_cardview.setPaperStatus(100)//答题卡形状状态(统一一个状态)


    }

    /**
     * Every observer is tied to this activity's lifecycle, so no callback touches the views after
     * destruction.
     */
    override fun createViewModel(): QbankBaseViewModel {
        reportViewModel = ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        reportViewModel.getReportLiveData().observe(this, reportObserver)
        reportViewModel.getLoadingLiveData().observe(this, visibilityObserver)
        reportViewModel.getErrorLiveData().observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                if (b!!) {
                    ServerBusyDialog(this@QbankExamReportActivity).setListener(object : ServerBusyDialog.OnRetryListener {
                        override fun onRetry(dialog: DialogInterface) {
                            reportViewModel.loadReport(userPaperNumber!!)
                        }
                    }).show()
                    // Resetting the error to false stops a re-registered observer from showing the
                    // dialog again. That false value goes through this observer with no effect.
                    reportViewModel.getErrorLiveData().value = false
                }
            }
        })
        return reportViewModel
    }

    override fun initListener() {
        qbank_ll_e_back.setOnClickListener {
            finish()
        }

        // Sharing needs a network. A service config flag chooses between saving the prepared view
        // as an image and the broadcast-based share.
        qbank_ll_e_share.setOnClickListener {
            if (NetworkUtils.isConnected()) {

                if (QbankServiceConfig.getInstance(this@QbankExamReportActivity).isReportSharePicEnabled) {
                    if (shareView != null) {
                        // The file name is fixed, and the saved path comes back through onSaved.
                        shareImgHelper.saveViewAsImage(shareView!!,"share_report_img.png")
                    }
                } else {
                    QbankBroadcasts.bindLifecycle(this@QbankExamReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                }
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }

        qbank_tv_e_a_goon.setOnClickListener(this)//继续资料

        qbank_tv_e_acenter_goon.setOnClickListener(this)//继续资料（解锁之后）

        qbank_tv_e_a_consoult.setOnClickListener(this)//咨询老师

        qbank_qv_e_cardview.setOnItemClickListener(object : QbankAnswerCardView.OnCardClickListener {
            override fun onCardClick(view: View, position: Int, titleEntity: TitleEntity?) {
                // Opens the paper at the clicked question's titleId, passing the same report and
                // source identifiers used by the analysis buttons.
                reportViewModel.startPaperWithId(baseContext, titleEntity!!.titleId, entityId.toString(), userPaperNumber, paperSource, 0, null)
            }
        })
        qbank_tv_e_allresolution.setOnClickListener(this)//全部解析
        qbank_tv_e_wrongresolution.setOnClickListener(this)//错题解析

        // Hides the overlay, switches the status bar to the report colour and stores the flag. On
        // later visits initView and getStatusBarColor then skip the guide.
        qbank_gui_exam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                qbank_gui_exam.visibility = View.GONE
                immersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
                SPUtils.getInstance("qbank-setting").put("reportguid", true)
            }
        })
    }

    /**
     * Sources 5 and 16 get their own prefix. Any other value, including the default -1, falls to
     * the last branch.
     */
    override fun loadData() {
        paperTitle = when (paperSource) {
            5 -> {
                "内部押题卷："
            }
            16 -> {
                "绝密押题卷："
            }
            else -> {
                "历年真题卷："
            }
        }
        // Sets up the chart axes, including leftAxis, which setLineChartData later writes the
        // maximum into.
        initLineChart()
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag so the next day/night event can recreate the screen again.
        reportViewModel.isLoading = false
    }

    @Subscribe(sticky = true)
    fun  onDayNightEvent(entity: DayNightEntity) {
        // The isLoading flag lets only one recreate start per pending change. Removing the sticky
        // event stops the recreated activity from receiving it again on register and looping.
        if(!reportViewModel.isLoading){
            reportViewModel.isLoading = true
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(entity)
    }
    /**
     * Unregisters from EventBus and frees chart, answer card and progress bar resources. The null
     * checks cover views that may already be gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (qbank_lc_e_line != null) {
            qbank_lc_e_line.destroyDrawingCache()
            qbank_lc_e_line.clear()
        }
        if (qbank_qv_e_cardview != null) {
            qbank_qv_e_cardview.clearSheetCache()
        }
        if (qbank_qsp_r_score_progressbr != null) {
            qbank_qsp_r_score_progressbr.releasePaint()
        }
    }

    /**
     * Applies the DIN font loaded in initData to the numeric score and difficulty views.
     */
    private fun setTypefaces() {
        qbank_tv_r_score.setTypeface(tfPro
        )
        qbank_tv_r_score_point.setTypeface(tfPro
        )
        qbank_tv_r_score_decimal.setTypeface(tfPro
        )
        qbank_tv_e_s_diff.setTypeface(tfPro
        )
    }

    /**
     * 创建圆形进度条
     */
    private fun initProgressBar() {
        // Starts at a small non-zero progress until a report supplies the real percent through
        // setProgress.
        qbank_qsp_r_score_progressbr.setOutLineColor(0)
        qbank_qsp_r_score_progressbr.setProgressColor(Color.BLACK)
        qbank_qsp_r_score_progressbr.setProgressLineWidth(SizeUtils.dp2px(13f))
        qbank_qsp_r_score_progressbr.progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        qbank_qsp_r_score_progressbr.setProgress(0.02f)
    }

    @SuppressLint("ResourceAsColor")
    fun initLineChart() {
        qbank_lc_e_line.setGridBackgroundColor(Color.TRANSPARENT)

        qbank_lc_e_line.setTouchEnabled(false)
        // no description text
        val description = qbank_lc_e_line.getDescription()
        description.setEnabled(false)

        qbank_lc_e_line.setPinchZoom(true)

        qbank_lc_e_line.setNoDataText("暂无数据")

        xAxis = qbank_lc_e_line.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawLabels(false)
        xAxis.setDrawAxisLine(false)

        xAxis.setSpaceMin(0f)
        xAxis.setAxisLineColor(-1)
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)

        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)

        xAxis.setLabelCount(5, true)

        leftAxis = qbank_lc_e_line.getAxisLeft()
        leftAxis!!.setDrawAxisLine(false)
        leftAxis!!.setDrawLabels(true)//是否显示label
        // Colour 0 is fully transparent, so the left labels are laid out but invisible and only
        // the dashed grid lines show.
        leftAxis!!.setTextColor(0)
        leftAxis!!.setStartAtZero(false)
        leftAxis!!.setSpaceTop(30f)
        leftAxis!!.setLabelCount(6, true)
        leftAxis!!.setDrawZeroLine(true)
        leftAxis!!.setInverted(false)
        leftAxis!!.setGridColor((baseContext.resources.getColor(R.color.qbank_c_cfcfcf)))
        leftAxis!!.enableGridDashedLine(10f, 10f, 0f)
        // Fixes the bottom of the scale at 0. The top is set per report in setLineChartData.
        leftAxis!!.setAxisMinimum(0f)//最小值为0

        val rightAxis = qbank_lc_e_line.getAxisRight()
        rightAxis!!.setEnabled(false)


        val lLegend = qbank_lc_e_line!!.getLegend()
        lLegend.setEnabled(false)


    }

    /**
     * 折线图数据设置
     */
    fun setLineChartData(rateList: List<ReportEntity.Correc>) {
        //折线图数据
        val entryList = ArrayList<Entry>()
        // Each result goes at x = index + 1. For example, values 80, 90 and 70 become points
        // (1,80), (2,90) and (3,70). An empty list gives maxX = -1 and an empty loop.
        val maxX = rateList.size - 1
        for (index in 0..maxX) {
            entryList.add(Entry((index + 1).toFloat(), rateList[index].correct))
        }
        //设置y轴的最大值
        leftAxis.setAxisMaximum(reportViewModel.getScaleMax(rateList))

        //折线图显示
        val realm = qbank_lc_e_line!!
        val dataSet: LineDataSet
        // When the chart already holds a data set, that set is kept and the chart is only told to
        // refresh. Otherwise a styled set is built from entryList.
        if (realm.getData() != null && realm.getData().getDataSetCount() > 0) {
            dataSet = realm.getData().getDataSetByIndex(0) as LineDataSet
            realm.getData().notifyDataChanged()
            realm.notifyDataSetChanged()
        } else {
            dataSet = LineDataSet(entryList, "DataSet 1")
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT)
            dataSet.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            dataSet.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))//设置圆的颜色
            dataSet.setLineWidth(1f)//折线的宽度
            dataSet.setCircleRadius(2.5f)//小点半径

            val data = LineData(dataSet)
            data.setValueTextColor((baseContext.resources.getColor(R.color.qbank_daynight_report_05)))
            data.setValueTextSize(12f)//设置折线之上的文字大小
            // Point labels show one decimal place followed by the suffix "分".
            data.setValueFormatter(StackedValueFormatter(true, "分", 1))
            realm.setData(data)
            realm.invalidate()
        }
    }


    /**
     * Routes the continue, consult and both analysis buttons. Any other view falls into the empty
     * branch.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.qbank_tv_e_a_consoult -> {
                //咨询老师
                if (NetworkUtils.isConnected()) {
                    QbankBroadcasts.sendConsultBroadcast(reportViewModel.getReportPageKey(paperSource))
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_e_a_goon, R.id.qbank_tv_e_acenter_goon -> {
                //继续资料
                if (NetworkUtils.isConnected()) {
                    // Passes the QBANK_WORK_CLASS extra, or -1 when absent, and then closes the
                    // report so back navigation skips it.
                    reportViewModel.jumpToGoonWork(baseContext, entityId.toString(), userPaperNumber, paperSource, 0, null, paperName, intent.getIntExtra("QBANK_WORK_CLASS", -1))
                    finish()
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_e_allresolution -> {
                // Full analysis. Wrong-answer analysis below takes the same arguments but calls
                // startPaperType2.
                reportViewModel.startPaperType1(baseContext, entityId.toString(), userPaperNumber, paperSource, 0, null)

            }//全部解析
            R.id.qbank_tv_e_wrongresolution -> {
                reportViewModel.startPaperType2(baseContext, entityId.toString(), userPaperNumber, paperSource, 0, null)

            }//错题解析
            else -> {
            }
        }
    }

    /*分享之前 创建分享内容view*/
    fun createShareView(report:ReportEntity){
        // Builds the share view from the report and source, separate from the visible screen, so
        // the share button can save it later without touching the screen layout.
        shareView=ReportShare(context).createShareView(report, paperSource)
    }

    /**
     * Forwards the saved image path by broadcast to whatever handles the actual sharing.
     */
    override fun onSaved(imagePath: String?) {
        //回调关联起来
        QbankBroadcasts.sendShareImage(imagePath)
    }

    override fun onFailed() {
    }
}
