/*
 * Binds each paper of a chapter to a row that shows its name and an action button. The button
 * label and the visibility of the score area depend on lastDoStatus. Tapping the button passes 2,
 * the paper's lastDoStatus, its id as a string and lastDoUserPaperId to QbankLauncher, then calls
 * launch.
 */
package com.evdanix.qbank.adpater.chapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.bean.chapter.TestChapterEntity

class QbankChapterTestLv2Adapter : BaseQuickAdapter<TestChapterEntity.PaperVoBean, BaseViewHolder> {
    constructor() :super(R.layout.nqbank_item_real_questions){

    }


    override fun convert(helper: BaseViewHolder, item: TestChapterEntity.PaperVoBean?) {

            val paper = item

            helper.setText(R.id.qbank_tv_test_paper_name,paper?.name)
        helper.setText(R.id.qbank_tv_1,"%")
        val rlCenter = helper.getView<RelativeLayout>(R.id.rl_center_cntent)!!

        val tvZhunquelv = helper.getView<TextView>(R.id.tv_tight)
        tvZhunquelv.visibility = View.VISIBLE

        // Status 100 shows lastAccuracy, the view-report label and the score area. -1 shows the
        // start-exam label. 2 and every other value show the continue-exam label. A null
        // lastDoStatus throws here because of !!.
        if (paper?.lastDoStatus!! == 100) {
            helper.setText(R.id.qbank_tv_grade, paper?.lastAccuracy?.toString())
            helper.setText(R.id.qbank_tv_begin_btn,"查看报告")
            rlCenter.visibility = View.VISIBLE
        } else if (paper?.lastDoStatus == 2) {
            helper.setText(R.id.qbank_tv_begin_btn,"继续考试")
            rlCenter.visibility = View.INVISIBLE
        } else if (paper?.lastDoStatus == -1){
            helper.setText(R.id.qbank_tv_begin_btn,"开始考试")
            rlCenter.visibility = View.INVISIBLE
        }else{
            helper.setText(R.id.qbank_tv_begin_btn,"继续考试")
            rlCenter.visibility = View.INVISIBLE
        }

        helper.getView<TextView>(R.id.qbank_tv_begin_btn)?.apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // paper is captured from this bind, and the listener is replaced on each bind,
                    // so a tap uses the status and ids the row was last bound with.
                    QbankLauncher(mContext,2,paper?.lastDoStatus!!)
                        .setPaperId(paper?.id.toString())
                        .setQbankId(paper?.lastDoUserPaperId).launch()
                }
            })
        }

    }

}
