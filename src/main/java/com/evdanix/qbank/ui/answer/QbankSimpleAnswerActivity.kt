/*
 * Shows the titles of one paper in a list and manages how the user submits it or leaves it. The
 * screen gets its state from an activity-scoped QbankAnswerViewModel. The intent goes to the view
 * model in initData, and loadData builds the list, registers the observers and then asks for the
 * paper. When the paper loads, the timer starts; it also starts on resume and stops on pause. A
 * submit click calls updatePageState, and the pageState2 codes open prompts that lead to
 * submitAnswers(3). A submission result then either closes the screen or launches the next screen
 * with the view model's context copied over.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSimpleAnswerAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.utils.PaperTimer
import com.evdanix.qbank.utils.TimeFormatUtils
import com.evdanix.qbank.view.CommonDialog2
import com.evdanix.qbank.view.ServerBusyDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * Works only through the base class hooks and the shared view model; it keeps no answer state of
 * its own.
 */
class QbankSimpleAnswerActivity : QbankBaseActivity() {

    /**
     * Created in loadData. The titles observer uses a safe call, so an emission that arrives
     * before the adapter exists is ignored.
     */
    private var adapter: QbankSimpleAnswerAdapter? = null
    /**
     * Assigned in createViewModel. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: QbankAnswerViewModel

    private var closeView: ImageView? = null
    private var titleRecyclerView: RecyclerView? = null
    private var submitView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_simple_answer
    }

    override fun createViewModel(): QbankBaseViewModel {
        // Scoped to this activity, so the same instance survives configuration changes.
        mViewModel = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initData(bundle: Bundle?) {
        // The view model reads its launch parameters from the intent, such as the paper source,
        // ids and exam end time used below.
        mViewModel.initFromIntent(intent)
    }

    override fun initView(view: View) {
        closeView = findViewById(R.id.qbank_title_iv_finish)
        titleRecyclerView = findViewById(R.id.qbank_answer_rv_title)
        submitView = findViewById(R.id.qbank_answer_tv_submit)
    }

    override fun initListener() {
        // throttleFirst passes the first click and drops every other click in the next 2 seconds,
        // so a double tap closes only once. Closing goes through onBackPressed, so the
        // unsaved-answers check still applies.
        RxView.clicks(closeView!!).throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                @Throws(Exception::class)
                override fun accept(`object`: Any) {
                    onBackPressed()
                }
            })
        RxView.clicks(submitView!!).throttleFirst(2L, TimeUnit.SECONDS)
            .filter(object : Predicate<Any> {
                @Throws(Exception::class)
                override fun test(o: Any): Boolean {
                    return mViewModel.paperLoaded
                }
            })
            .subscribe(object : Consumer<Any> {
                @Throws(Exception::class)
                override fun accept(`object`: Any) {
                    // Which prompt appears depends on the pageState2 value handled in
                    // observeViewModel.
                    mViewModel.updatePageState()
                }
            })
    }

    override fun loadData() {
        // The list gets its layout manager and adapter before any observer is registered.
        // Observers are registered before loadPaper starts the request.
        titleRecyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = QbankSimpleAnswerAdapter()
        titleRecyclerView!!.adapter = adapter
        observeViewModel()
        mViewModel.loadPaper()
    }

    private fun observeViewModel() {
        mViewModel.titlesLiveData.observe(this, object : Observer<ArrayList<TitleEntity>> {
            override fun onChanged(titleEntities: ArrayList<TitleEntity>?) {
                // A null list is passed through to the adapter unchanged.
                adapter?.setNewData(titleEntities as List<Any>?)
            }
        })
        // The emitted entity is not used; the timer is restarted from the view model's current
        // paper, modelType and paperStatus.
        mViewModel.paperLiveData.observe(this, Observer { entity ->
            PaperTimer.getInstance()
                .start(mViewModel.paper, mViewModel.modelType, mViewModel.paperStatus)
        })
        mViewModel.submitPaperLiveData.observe(this,
            Observer<PaperEntity> {
                // Runs on every submission result, before the route is chosen.
                mViewModel.navigationEnabled = false
                // A returned status of 2 only closes the screen and launches nothing.
                if (it != null && it.status == 2) {
                    finishActivity()
                } else if (mViewModel.paperSource == 9 && TimeFormatUtils.getCurrentTime() <= mViewModel.examGameEndTime
                    || mViewModel.paperSource == 4) {
                    finishActivity()
                } else {
                    // Opens the follow-up screen with the paper source and the returned status.
                    // The returned userPaperId is used as the qbank id, and the view model's
                    // context is carried over.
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

                    // The answer screen closes after the launch, so back does not return to a
                    // paper that has been submitted.
                    finishActivity()
                }
            })
        // Each userPaperId emission replaces this screen with one launched with status 100. The
        // original qbankId is the paper id, the new userPaperId is the qbank id, and jumpTitleId
        // is passed on.
        mViewModel.userPaperIdLiveData.observe(this, object : Observer<String> {
            override fun onChanged(userPaperId: String?) {
                QbankLauncher(this@QbankSimpleAnswerActivity, mViewModel.paperSource, 100)
                    .setPaperId(mViewModel.qbankId)
                    .setQbankId(userPaperId)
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
            }
        })
        // Values of zero or less do nothing, including the -1 reset posted below. Positive values
        // not listed in the when also show nothing, but they are still reset.
        mViewModel.pageState2.observe(this, Observer { integer ->
            if (integer!! > 0) {
                when (integer) {
                    // Codes 1 and 2 differ only in their text: the left button submits and the
                    // right button keeps the user answering.
                    1 ->
                        //没有作答
                        CommonDialog2(this@QbankSimpleAnswerActivity)
                            .setContentText("您尚未作答，是否交卷？")
                            .setStyle(2)
                            .setLeftText("交卷")
                            .setDismissible(false)
                            .setRightText("继续做题")
                            .setDialogListener(object : CommonDialog2.DialogListener {
                                override fun onLeftClick() {
                                    // Every submit path in this screen calls submitAnswers with 3.
                                    mViewModel.submitAnswers(3)
                                }

                                // No action; the user keeps answering.
                                override fun onRightClick() {

                                }
                            })
                            .show()
                    2 ->
                        //没有完成
                        CommonDialog2(this@QbankSimpleAnswerActivity)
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
                    // The buttons are the reverse of codes 1 and 2: the left button (check) does
                    // nothing and the right button submits.
                    3 ->
                        //提示交卷，检查后再提交
                        CommonDialog2(this@QbankSimpleAnswerActivity)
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
                    // Shown after a failed submission: the left button leaves without submitting
                    // and the right button submits again.
                    5 ->
                        //提交失败
                        CommonDialog2(this@QbankSimpleAnswerActivity)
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
                    // Style 0 with a single button; confirming closes the screen.
                    8 -> {
                        //试卷重复提交
                        CommonDialog2(this@QbankSimpleAnswerActivity)
                            .setContentText("试卷重复提交!")
                            .setStyle(0)
                            .setButtonText("确定")
                            .setDismissible(false)
                            .setSingleListener(object : CommonDialog2.SingleButtonListener {
                                override fun onConfirm() {
                                    finishActivity()
                                }
                            })
                            .show()
                    }
                    // The server-busy dialog's retry submits again with the same argument.
                    11 -> {
                        //重试
                        ServerBusyDialog(this@QbankSimpleAnswerActivity)
                            .setListener(object : ServerBusyDialog.OnRetryListener {
                                override fun onRetry(dialog: DialogInterface) {
                                    mViewModel.submitAnswers(3)
                                }
                            })
                            .show()
                    }
                    // Posted by onBackPressed when some answers exist; the right button discards
                    // them and closes.
                    12 -> {
                        //不保存已录入的答案
                        CommonDialog2(this@QbankSimpleAnswerActivity)
                            .setContentText("不保存已录入的答案?")
                            .setStyle(2)
                            .setLeftText("取消")
                            .setDismissible(false)
                            .setRightText("不保存")
                            .setDialogListener(object : CommonDialog2.DialogListener {
                                override fun onLeftClick() {

                                }

                                override fun onRightClick() {
                                    finishActivity()
                                }
                            })
                            .show()
                    }
                }
                // reset the state so the same tip is not shown again
                mViewModel.pageState2.postValue(-1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Together with stop in onPause, this keeps the timer bracketed to the time the screen is
        // in the foreground, using the same arguments as the paperLiveData observer.
        PaperTimer.getInstance().start(mViewModel.paper, mViewModel.modelType, mViewModel.paperStatus)
    }

    override fun onPause() {
        super.onPause()
        PaperTimer.getInstance().stop()
    }

    override fun onBackPressed() {
        // With at least one answer, code 12 is posted and the observer shows the discard prompt.
        // postValue delivers it asynchronously on the main thread. With no answers, the screen
        // closes at once.
        if (mViewModel.countAnswered() > 0) {
            mViewModel.pageState2.postValue(12)
        } else {
            finishActivity()
        }
    }

    /**
     * Every close path in this screen goes through here.
     */
    private fun finishActivity() {
        finish()
    }
}
