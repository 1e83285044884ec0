/*
 * Shows the report for a finished mock exam and links from it to analysis, ranking, weak-point
 * practice and a fresh attempt. initData reads the exam and paper identifiers from the intent and
 * asks QbankModelTestViewModel to load the report. The view model's reportLiveData then drives
 * reportObserver, which fills every panel and keeps the report id, name and weak point that the
 * click handlers later hand to QbankLauncher. Reloads happen in initData, onResume and onRetry, so
 * the observer may run many times and has to reset what it changes. Sharing renders shareView to
 * an image through ViewShotSaver, whose onSaved callback broadcasts the file path.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.integral.bridge.IntegralExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.QbankDashboardView
import com.evdanix.qbank.ui.report.viewmodel.QbankModelTestViewModel
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcasts
import com.evdanix.qbank.utils.share.MockReportShare
import com.evdanix.qbank.utils.share.ShareCallback
import com.evdanix.qbank.utils.share.ViewShotSaver
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.ServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import kotlinx.android.synthetic.main.nqbank_activity_modeltest.*

class QbankModelTestActivity : QbankBaseActivity(), ShareCallback {
    override fun getLayoutId(): Int = R.layout.nqbank_activity_modeltest

    // Assigns the lateinit mViewModel and subscribes three lifecycle-bound observers; initData
    // calls mViewModel.loadReport, so this must have run before initData or the lateinit access
    // throws.
    override fun createViewModel(): QbankBaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(QbankModelTestViewModel::class.java)
        mViewModel.reportLiveData.observe(this, reportObserver)
        mViewModel.loadingLiveData.observe(this, shareVisibilityObserver)
        // special!! throws if the view model ever posts null to this stream.
        mViewModel.specialErrorLiveData.observe(this, Observer<Boolean> { special ->
            if (special!!) {
                // The busy dialog's listener retries the same load with the current
                // userPaperNumber.
                ServerBusyDialog(this@QbankModelTestActivity).setListener { dialog: DialogInterface ->
                    mViewModel.loadReport(userPaperNumber)
                }.show()
                // Resetting the flag to false means the replayed value on a later re-subscription
                // takes the false branch, so the dialog is not shown twice for one error.
                mViewModel.specialErrorLiveData.value = false
            }
        })
        return mViewModel
    }

    // Null reports are ignored; reportId and reportName are kept for the rank page and the
    // practice-again launch.
    private val reportObserver = Observer<ReportEntity> { it ->
        it?.let {
            reportId = it.id
            reportName = it.name
            //内容可见性
            bottombtn.visibility = View.VISIBLE
            // report
            showReport(it)
            //交卷时间
            qbank_report_exam_game_time.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            //仪表盘数据
            qbank_report_exam_game_dashboard.setValueInRange(it.correct, it.score)
            //我的排名
            qbank_report_exam_game_my_ranking.text = mViewModel.buildRankText(it.ranking, it.totleNum)
            //考点数量
            qbank_report_exam_game_point_num.text = it.pointCount.toString()
            //考点难度
            if (it?.pointLevel == 1) {
                // Only pointLevel 1 gets the level1 text; every other value, including 0 or an
                // unset level, falls to level2.
                qbank_report_exam_game_point_grade.text = baseContext.getString(R.string.qbank_report_modeltest_level1)
            } else {
                qbank_report_exam_game_point_grade.text = baseContext.getString(R.string.qbank_report_modeltest_level2)
            }
            //题目数量
            qbank_report_exam_game_title_num.text = it.count.toString()
            //用时
            qbank_report_exam_game_use_time.text = mViewModel.formatTime(it.totleTime)
            // Full score is decided by equality only, e.g. correct 100 and score 100 shows the
            // full-mark view, while correct 98 and score 100 shows the accuracy panel.
            updateAccuracyPanel(it.correct == it.score, it)
            //answerCard
            qbank_qcv_modeltest_card.setCardDataReport(it.answerSheetList)
            // paperSource 1 or 18 reports integral task 14; every other source, including the
            // intent default 0, reports task 10. This runs on each report emission, so also after
            // every reload.
            if (paperSource == 1 || paperSource == 18) {
                IntegralExportHelper.checkTaskComplete(14)
            } else {
                IntegralExportHelper.checkTaskComplete(10)
            }

        }
    }

    // A true loading flag hides qbank_sv_modeltest and false shows it again; null leaves it
    // unchanged.
    private val shareVisibilityObserver = Observer<Boolean> {
        it?.let {
            when (it) {
                true -> qbank_sv_modeltest.visibility = View.GONE
                false -> qbank_sv_modeltest.visibility = View.VISIBLE
            }
        }
    }

    // Switches between the full-mark view and the accuracy panel. In the accuracy branch it first
    // resets slots 2 to 6 to their empty-style backgrounds, then gives a slot its filled
    // background only when pointInfos has an entry for it, so after a reload with fewer entries
    // the unused slots fall back to the empty style.
    fun updateAccuracyPanel(isFullScore: Boolean, it: ReportEntity) {
        if (isFullScore) {
            qbank_report_exam_game_cl.visibility = View.GONE
            qbank_report_exam_game_full_mark.visibility = View.VISIBLE
            qbank_report_exam_game_iv_accuracy.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.GONE
        } else {
            qbank_report_exam_game_cl.visibility = View.VISIBLE
            qbank_report_exam_game_full_mark.visibility = View.GONE
            qbank_report_exam_game_iv_accuracy.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item2)
            qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item3)
            qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item4)
            qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item5)
            qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item6)
            if (it!!.pointInfo != null) {
                // Stored in the field so the tv_custom click handler can launch practice on this
                // point.
                pointInfo = it.pointInfo
                //为空就隐藏这个viwe
                qbank_report_exam_game_tv_fallibility.visibility = View.VISIBLE
                qbank_report_exam_game_tv_custom.visibility = View.VISIBLE
                val pointname = it.pointInfo!!.name + " " + it.pointInfo!!.accuracy + "%"
                // The label is exactly four characters, which the span indexes rely on.
                val ss = SpannableString("易错考点  $pointname")//拼接字符串改变颜色
                val labelColor = Color.parseColor("#D6D4DE")
                // Indexes 0 to 4 colour the label grey and 4 to the end make the rest bold. For
                // name "A" and accuracy 60 the text is "易错考点  A 60%", length 11, so grey covers
                // 0..4 and bold covers 4..11.
                ss.setSpan(ForegroundColorSpan(labelColor), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                ss.setSpan(StyleSpan(Typeface.BOLD), 4, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                qbank_report_exam_game_tv_fallibility.text = ss

                // lastDoStatus 2 shows the continue text, 100 the finished text and any other
                // value the start text; the same status is passed to QbankLauncher when the button
                // is tapped.
                if (it.pointInfo!!.lastDoStatus == 2) {
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_goon)
                } else if (it.pointInfo!!.lastDoStatus == 100) {
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_finish)
                } else {
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_start)
                }
            } else {
                qbank_report_exam_game_tv_fallibility.visibility = View.GONE
                qbank_report_exam_game_tv_custom.visibility = View.GONE
            }
            // At most six entries are shown; any beyond the sixth are ignored. Each slot text is
            // formatNameLines(name) followed by percentToLabel(rate) and "%". Slot 1 keeps its
            // layout background whatever the count.
            if (it.pointInfos != null) {
                if (it.pointInfos!!.size>= 1) {
                    qbank_report_exam_game_tv_accuracy_item1.text = mViewModel.formatNameLines(it.pointInfos!![0].pointName) + PointsStarHelper.percentToLabel(it.pointInfos!![0].accuracRate) + "%"
                }
                if (it.pointInfos!!.size >= 2) {
                    qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item2)
                    qbank_report_exam_game_tv_accuracy_item2.text = mViewModel.formatNameLines(it.pointInfos!![1].pointName) + PointsStarHelper.percentToLabel(it.pointInfos!![1].accuracRate) + "%"
                }
                if (it.pointInfos!!.size >= 3) {
                    qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item3)
                    qbank_report_exam_game_tv_accuracy_item3.text = mViewModel.formatNameLines(it.pointInfos!![2].pointName) + PointsStarHelper.percentToLabel(it.pointInfos!![2].accuracRate) + "%"
                }
                if (it.pointInfos!!.size >= 4) {
                    qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item4)
                    qbank_report_exam_game_tv_accuracy_item4.text = mViewModel.formatNameLines(it.pointInfos!![3].pointName) + PointsStarHelper.percentToLabel(it.pointInfos!![3].accuracRate) + "%"
                }
                if (it.pointInfos!!.size >= 5) {
                    qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item5)
                    qbank_report_exam_game_tv_accuracy_item5.text = mViewModel.formatNameLines(it.pointInfos!![4].pointName) + PointsStarHelper.percentToLabel(it.pointInfos!![4].accuracRate) + "%"
                }
                if (it.pointInfos!!.size >= 6) {
                    qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item6)
                    qbank_report_exam_game_tv_accuracy_item6.text = mViewModel.formatNameLines(it.pointInfos!![5].pointName) + PointsStarHelper.percentToLabel(it.pointInfos!![5].accuracRate) + "%"
                }
            }


        }
    }

    // Read with a default of 0, so after initData it is never null, which the examId!! calls in
    // the click handlers depend on.
    var examId: Long? = null
    // Null when the intent lacks the extra; the userPaperNumber!! calls in the card, check and
    // practice-again handlers would then throw.
    var userPaperNumber: String? = null
    lateinit var mViewModel: QbankModelTestViewModel
    lateinit var shareImgHelper: ViewShotSaver
    // Null until the first report arrives, so a share tap before then does nothing.
    var shareView: View? = null
    var pointInfo: ReportEntity.PointInfo? = null

    // Empty until the first report is observed; the rank page and the practice-again launch read
    // them.
    var reportId = ""
    var reportName = ""
    // Stays -1 only until initData, which replaces it with the intent value or 0.
    var paperSource = -1
    var classifyId = ""
    var mockType = 1

    override fun initData(savedInstanceState: Bundle?) {
        examId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 0)
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID") ?: ""
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        // Passing this as the ShareCallback routes the saved image path to onSaved.
        shareImgHelper = ViewShotSaver(context, this)
        mViewModel.loadReport(userPaperNumber)
    }

    override fun initView(v: View?) {
        qbank_qcv_modeltest_card.setPaperStatus(100)
        qbank_qcv_modeltest_card.setTopLineVisible(View.VISIBLE)
    }

    override fun initListener() {
        qbank_modeltest_back.setOnClickListener { finish() }
        // Sharing needs a connection; offline taps only show a toast, even when no share view
        // exists yet.
        share_report.setOnClickListener {
            when (NetworkUtils.isConnected()) {
                true -> shareView?.let {
                    shareImgHelper.saveViewAsImage(it, "share_report_img.png")
                }
                false -> Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        qbank_report_exam_game_ranking.setOnClickListener {
            mViewModel.openRankPage(baseContext, userPaperNumber, reportId, examId!!, classifyId, reportName, mockType)
        }
        qbank_report_exam_game_tv_custom.setOnClickListener {
            // VIP users launch source 22 on the weak point, using its id as paper id and its last
            // user paper id as qbank id; with no weak point nothing happens, and that button is
            // hidden then anyway.
            if (QbankUserInfo.isVip()) {
                if (pointInfo != null) {
                    QbankLauncher(baseContext, 22, pointInfo!!.lastDoStatus).setExamId(examId!!)
                            .setPaperId(pointInfo!!.id.toString())
                            .setQbankId(pointInfo!!.lastDoUserPaperId)
                            .setClassifyId(classifyId)
                            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                            .setMockType(mockType)
                            .launch()
                }
            } else {
                // Non-VIP users get a toast when the sku's Zx flag is set. Otherwise they get a
                // dialog whose right button sends a consult broadcast tagged "c_report".
                if (QbankSettings.isSkuZx()) {
                    showToast("暂未开通咨询功能")
                } else {
                    CommonDialog2(this@QbankModelTestActivity)
                            .setContentText("购课学员可享受此功能!")
                            .setStyle(2)
                            .setLeftText("取消")
                            .setDismissible(true)
                            .setRightText("咨询").setDialogListener(object : CommonDialog2.DialogListener {
                                override fun onRightClick() {
                                    QbankBroadcasts.sendConsultBroadcast("c_report")
                                }

                                override fun onLeftClick() {

                                }
                            })
                            .show()
                }
            }
        }
        // Opens the answer analysis jumped to the tapped question's titleId; taps delivering a
        // null item are ignored.
        qbank_qcv_modeltest_card.setOnItemClickListener(object : QbankAnswerCardView.OnCardClickListener {
            override fun onCardClick(view: View, position: Int, item: TitleEntity?) {
                if (item != null) {
                    QbankLauncher(baseContext, paperSource, 100).setExamId(examId!!)
                            .setJumpTitleId(item.titleId)
                            .setQbankId(userPaperNumber!!)
                            .setClassifyId(classifyId)
                            .setWrongAnalysisType(1)
                            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                            .setMockType(mockType)
                            .launch()
                }
            }
        })
        // Same launch as a card tap but with no jump title, so the analysis opens at its default
        // position.
        toCheck.setOnClickListener {
            QbankLauncher(baseContext, paperSource, 100).setExamId(examId!!)
                    .setQbankId(userPaperNumber!!)
                    .setClassifyId(classifyId)
                    .setWrongAnalysisType(1)
                    .setMockType(mockType)
                    .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                    .launch()
        }
        lianxiAgain.setOnClickListener {
            // The flag in the "qbank-setting" preferences defaults to true, so the first tap ever
            // only shows the guide popup and clears the flag; the practice launch happens on later
            // taps.
            if (SPUtils.getInstance("qbank-setting").getBoolean("SP_QBANK_IS_THE_FIRST_TIME", true)) {
                val contentView = ImageView(context)
                contentView.setImageResource(R.drawable.nqbank_report_exam_game_guide)
                val mPopWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                mPopWindow.run {
                    isOutsideTouchable = true
                    isFocusable = true
                    // PopupWindow needs a non-null background for outside touches to dismiss it.
                    setBackgroundDrawable(BitmapDrawable())
                    // The y offset of minus the button height minus 280 pixels lifts the popup
                    // above the button instead of dropping it below.
                    showAsDropDown(lianxiAgain, -100, -lianxiAgain.height - 280)
                }
                SPUtils.getInstance("qbank-setting").put("SP_QBANK_IS_THE_FIRST_TIME", false)
            } else {
                // Starts a new attempt with status -1 and the report id as paper id, then
                // finishes, so back navigation does not return to this report.
                QbankLauncher(baseContext, paperSource, -1).setPaperId(reportId).setExamId(examId!!)
                        .setQbankId(userPaperNumber!!)
                        .setClassifyId(classifyId)
                        .setWrongAnalysisType(-1)
                        .setMockType(mockType)
                        .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1L))
                        .launch()
                finish()
            }
        }

    }

    // Called by ViewShotSaver after the share image is written; the path is broadcast as is, even
    // if null.
    override fun onSaved(path: String?) {
        // Share image file path
        QbankBroadcasts.sendShareImage(path)
    }

    // Reloading on every resume refreshes the report after returning from any launched page; each
    // reload reruns reportObserver.
    override fun onResume() {
        super.onResume()
        mViewModel.loadReport(userPaperNumber)
    }

    // After the base retry runs, the same report is loaded again.
    override fun onRetry() {
        super.onRetry()
        mViewModel.loadReport(userPaperNumber)
    }

    override fun onFailed() {}

    override fun loadData() {}

    // A new share view is built for each report and replaces the container's children, so repeated
    // loads do not stack share views; the share button renders whichever view was built last.
    fun showReport(report: ReportEntity) {
        report_title.text = report.name
        shareView = MockReportShare(context).createShareView(report, classifyId)
        share_view_content.removeAllViews()
        share_view_content.addView(shareView)
    }


}
