package com.evdanix.qbank.adpater.chapter

import android.view.View
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.utils.VipDialogHelper

/**
 * The papers of an opened chapter. A tap starts (or continues, or shows the report of) the paper;
 * on a VIP-only chapter (vipState) a user who is not VIP gets the VIP-only dialog instead.
 */
class QbankChapterTwoAdapter(data: ArrayList<TestChapterEntity.PaperVoBean>, private val vipState: Boolean, private val fragmentManager: FragmentManager?) :
    BaseQuickAdapter<TestChapterEntity.PaperVoBean, BaseViewHolder>(R.layout.nqbank_item_chapter_two, data) {

    override fun convert(helper: BaseViewHolder, item: TestChapterEntity.PaperVoBean) {
        helper.setText(R.id.qbank_item_chapter_two_name, item.name)
        helper.setText(R.id.qbank_item_chapter_two_btn, when (item.lastDoStatus) {
            100 -> "查看报告"
            -1, 0 -> "开始练习"
            else -> "继续练习"
        })
        helper.itemView.setOnClickListener(View.OnClickListener {
            if (vipState && !QbankUserInfo.isVip() && fragmentManager != null) {
                VipDialogHelper.showVipOnlyDialog(mContext, fragmentManager)
                return@OnClickListener
            }
            QbankLauncher(mContext, 2, item.lastDoStatus).setPaperId(item.id.toString()).setQbankId(item.lastDoUserPaperId).launch()
        })
    }
}
