/*
 * Toggles the tapped option in a TitleEntity's userAnswers list, updates the entity's status, then
 * redraws the list that sent the click.
 */
package com.evdanix.qbank.adpater

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * 实现点击item选项的逻辑的
 */
internal class AnswerToggleListener(private val title: TitleEntity?) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        if (title?.userAnswers == null)
            title?.userAnswers = ArrayList()
        // Types 1 and 3 hold at most one answer: tapping the held option clears it, and tapping
        // another replaces it, so ["B"] tapped on C becomes ["C"].
        if (title?.typeModel == 1 || title?.typeModel == 3) {
            val answers = title?.userAnswers!!
            if (answers.contains(title?.options!![i].sortStr)) {
                answers.clear()
            } else {
                answers.clear()
                answers.add(title?.options!![i].sortStr)
            }
        } else {
            // Other types toggle the tapped letter and keep the list sorted, so ["A","C"] tapped
            // on B gives ["A","B","C"].
            val answers = title?.userAnswers!!
            val sortStr = title?.options!![i].sortStr
            if (!answers.contains(sortStr)) {
                answers.add(sortStr)
            } else {
                answers.remove(sortStr)
            }
            answers.sort()
        }

        // status becomes 5 while any answer is held and -1 once the list is empty.
        if (title?.userAnswers!!.size > 0) {
            title?.status = 5
        } else {
            title?.status = -1

        }
        adapter!!.notifyDataSetChanged()
    }

}
