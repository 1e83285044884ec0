/*
 * Builds a full-width drop-down menu with three rows. Each row starts one activity
 * (QbankWrongTopicSetActivity, QbankCollectSetActivity or QbankQuestionRecordActivity) with the
 * popup's context and then dismisses the popup. showAt anchors it below a view.
 */
package com.evdanix.qbank.ui.home.popup

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

class MoreMenuPopup(private val context: Context) : PopupWindow() {
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.nqbank_home_pop_more_list,
            null
        )
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // While shown, the focusable popup takes focus, so key events such as back go to the popup
        // rather than to the activity underneath.
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.qbank_popAnimTop
        view.findViewById<LinearLayout>(
            R.id.qbank_home_more_ctj_ll
        ).setOnClickListener {
            // The activity is started with the context given to the constructor, and the popup is
            // dismissed only after the start call returns.
            context.startActivity(
                Intent(context, QbankWrongTopicSetActivity::class.java)
            )
            dismiss()
        }

        view.findViewById<LinearLayout>(
            R.id.qbank_home_more_scj_ll
        ).setOnClickListener {
            context.startActivity(
                Intent(context, QbankCollectSetActivity::class.java)
            )
            dismiss()
        }

        view.findViewById<LinearLayout>(
            R.id.qbank_home_more_ztjl_ll
        ).setOnClickListener {
            context.startActivity(
                Intent(context, QbankQuestionRecordActivity::class.java)
            )
            dismiss()
        }
    }

    fun showAt(view: View) {
        // Zero offsets place the popup directly below the anchor, lined up with the anchor's left
        // edge.
        showAsDropDown(view, 0, 0)
    }
}
