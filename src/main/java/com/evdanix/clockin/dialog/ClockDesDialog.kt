/*
 * Shows a description text in a 264 dp wide dialog that is closed only by its close button. The
 * text comes from the fragment arguments under "DES_CONTENT", so callers must set arguments before
 * showing. If the arguments are missing or the text is empty, the dialog dismisses itself during
 * createView and shows a clock_no_data toast.
 */
package com.evdanix.clockin.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 说明内容弹窗
 */
class ClockDesDialog : ClockBaseDialog() {
    lateinit var inflateView: View
    lateinit var closeSdv: SimpleDraweeView
    lateinit var desContentTv: TextView


    override fun createView(context: Context?, inflater: LayoutInflater?, group: ViewGroup?): View {
        // SizeUtils converts 264 dp to pixels for the current screen density.
        setWidth(SizeUtils.dp2px(264f))
        setOutsideCancelable(false)
        setDimBehind(false)
        inflateView = inflater!!.inflate(R.layout.clock_dialog_sign_des, group, false)
        closeSdv = inflateView.findViewById(R.id.dialog_close_sdv)
        closeSdv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        desContentTv = inflateView.findViewById(R.id.des_content_tv)
        val bundle = arguments
        if (bundle != null) {
            val content = bundle.getString("DES_CONTENT")
            // TextUtils.isEmpty treats both a missing key (null) and "" as no content.
            if (!TextUtils.isEmpty(content)) {
                desContentTv.setText(content)
            } else {
                // dismiss is requested from inside createView, yet the inflated view is still
                // returned below.
                dismiss()
                Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
            }
        } else {
            dismiss()
            Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
        }
        return inflateView
    }

    companion object Factory {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
