/*
 * Lists question types, where each item is a string holding a name and a score split at its first
 * comma.
 */
package com.evdanix.qbank.adpater

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankTypeIntroductionAdapter : BaseQuickAdapter<Any, QbankTypeIntroductionAdapter.TypeIntroductionViewHolder>(R.layout.nqbank_item_typeintroduction_list) {
    override fun convert(holder: TypeIntroductionViewHolder, item: Any?) {
        bindIntroduction(holder,item as String?)
    }

    protected fun bindIntroduction(helper: TypeIntroductionViewHolder, s: String?) {
        val nameView = helper.getNameView()
        if (nameView != null) {
            // Text before the first comma is the name, so "Single choice,40" gives "Single
            // choice".
            var text = if (s == null) null else s.substring(0, s.indexOf(","))
            nameView.setText(text)
        }
        val scoreView = helper.getScoreView()
        if (scoreView != null) {
            // Everything after the first comma is the score, which is "40" in that example. A null
            // item clears both views.
            var text = if (s == null) null else s.substring(s.indexOf(",") + 1)
            scoreView.setText(text)
        }
    }

    class TypeIntroductionViewHolder(view: View) : BaseViewHolder(view) {
        private var scoreView: TextView
        private var nameView: TextView

        /**
         * Both views are looked up once, when the holder is created, and reused on every bind.
         */
        init {
            scoreView = view.findViewById(R.id.qbank_tv_item_type_score)
            nameView = view.findViewById(R.id.qbank_tv_item_type_name)
        }

        fun getScoreView(): TextView {
            return scoreView
        }

        fun getNameView(): TextView {
            return nameView
        }
    }
}
