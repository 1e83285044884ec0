/*
 * Shows an introduction screen for a question paper before answering starts. initData reads the
 * paper source, bank id and exam id from the launching intent and asks the view model to load the
 * paper. The paper and loading-state LiveData are observed from createViewModel, and initData uses
 * mViewModel, so createViewModel must run first. A loaded paper fills the header texts and the
 * section list; the loading flag hides or shows the body. The start button sends the same values
 * on to QbankAnswerActivity and closes this screen.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankTypeIntroductionAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankTypeIntroductionViewModel
import kotlinx.android.synthetic.main.nqbank_activity_typeintroduction.*

class QbankTypeIntroductionActivity: QbankBaseActivity(){
    lateinit var mViewModel:QbankTypeIntroductionViewModel
    var paperSource:Int=-1
    var qbankId:String=""
    // Stays -1 when the intent has no exam id, and is only passed on to the answer screen when
    // above zero.
    var examId:Long=-1L//考试id
    lateinit var typeIntoductionAdapter:QbankTypeIntroductionAdapter
    override fun getLayoutId() = R.layout.nqbank_activity_typeintroduction

    override fun createViewModel(): QbankBaseViewModel {
        mViewModel= ViewModelProviders.of(this).get(QbankTypeIntroductionViewModel::class.java)
        mViewModel.getPaperLiveData().observe(this,paperObserver)
        mViewModel.getLoadingState().observe(this,visibilityObserver)
        return mViewModel
    }

    override fun initData(bundle: Bundle?) {
        intent.let {
            paperSource=it.getIntExtra("QBANK_PAPER_SOURCE",-1)
            // A missing or empty extra leaves qbankId at its default.
            if(!it.getStringExtra("QBANK_ID").isNullOrEmpty()){
                qbankId=it.getStringExtra("QBANK_ID")!!
            }
            examId=it.getLongExtra("QBANK_EXAM_ID",-1)
        }
        typeIntoductionAdapter= QbankTypeIntroductionAdapter()
        // The result arrives later through paperObserver and visibilityObserver, not as a return
        // value.
        mViewModel.loadPaper(paperSource,qbankId,examId)
    }

    override fun initView(view: View?) {
        val layoutManager = LinearLayoutManager(baseContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        qbank_rv_type_list.layoutManager = layoutManager
        qbank_rv_type_list.adapter = typeIntoductionAdapter
    }

    override fun initListener() {
        qbank_fl_record_back.setOnClickListener {
            finish()
        }
        qbank_tv_type_start.setOnClickListener {
            // Without a connection only a toast is shown and the screen stays open.
            if(NetworkUtils.isConnected()){
                // The incoming intent is reused, so any extras it already had, including an exam
                // id that is not put again, carry over to the answer screen.
                intent.run {
                    setClass(this@QbankTypeIntroductionActivity,QbankAnswerActivity::class.java)
                    putExtra("QBANK_PAPER_SOURCE",paperSource)
                    putExtra("QBANK_ID",qbankId)
                    if(examId>0L){
                        putExtra("QBANK_EXAM_ID",examId)
                    }
                    this@QbankTypeIntroductionActivity.startActivity(this)
                    // Finishing here keeps back navigation from returning to this introduction.
                    finish()
                }
            }else{
                Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val paperObserver=object : Observer<PaperEntity>{
        override fun onChanged(t: PaperEntity?) {
            showPaper(t)
        }

    }
    private fun showPaper(paperEntity: PaperEntity?){
        qbank_tv_t_title.text=paperEntity?.name
        qbank_tv_type_time.text=paperEntity?.totalTime.toString()+"分钟"
        qbank_tv_type_score.text=paperEntity?.totalScore.toString()+"分"
        qbank_tv_type_num.text="共分为"+paperEntity?.typeScore?.size+"个部分："
        // The section list is cast so it can be passed to setNewData; a null paper or null list
        // passes null.
        typeIntoductionAdapter.setNewData(paperEntity?.typeScore as List<Any>?)
    }

    private val visibilityObserver=object :Observer<Boolean>{
        override fun onChanged(bo: Boolean?) {
            showVisibility(bo)
        }
    }
    private fun showVisibility(bo:Boolean?){
        // A null state changes nothing; true hides the body while loading and false shows it
        // again.
        bo?.let {
            if(it){
                qbank_nsv_typebody.visibility= View.GONE
            }else{
                qbank_nsv_typebody.visibility= View.VISIBLE
            }
        }
    }
    override fun loadData() {
    }

    //重新加载试卷信息
    override fun onRetry() {
        super.onRetry()
        // Retry repeats the same load with the values read in initData.
        mViewModel.loadPaper(paperSource,qbankId,examId)
    }


}
