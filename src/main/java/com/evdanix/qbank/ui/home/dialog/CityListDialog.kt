/*
 * Shows a non-cancelable dialog that lists exam-info entries in a RecyclerView and reports the
 * chosen one through CityDialogListener. Tapping a row only updates selectedIndex. Nothing is sent
 * until the confirm button passes that index to onConfirm, while cancel calls onCancel, and both
 * buttons then dismiss the dialog. The list's top corners are clipped by a
 * RecyclerViewCornerRadius decoration.
 */
package com.evdanix.qbank.ui.home.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.home.QbankSubjectListAdapter
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.ui.home.popup.SubjectPopup
import java.util.ArrayList

/**
 * @description 切换城市弹窗
 */
class CityListDialog(
    context: Context,
    data: ArrayList<HomeExamInfosEntity>,
    listener: CityDialogListener
) :
    Dialog(context, R.style.qbank_dialogTheme) {
        /**
         * Starts at 0, so pressing confirm without tapping a row reports the first entry.
         */
        var selectedIndex = 0
    init {
        setContentView(R.layout.nqbank_dialog_city_list)
        window!!.setWindowAnimations(R.style.qbank_popAnimTop)
        // With cancel disabled, the back key does not close the dialog, which leaves the two
        // buttons below as the ways out.
        setCancelable(false)
        val rv = findViewById<RecyclerView>(R.id.qbank_dialog_city_rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = QbankSubjectListAdapter(object : SubjectPopup.PopClickListener {
            override fun onItemClick(position: Int) {
                selectedIndex = position
            }
        }, data)
        val radius = RecyclerViewCornerRadius(rv)
        radius.setCornerRadii(
            SizeUtils.dp2px(10f),
            SizeUtils.dp2px(10f),
            0,
            0
        )
        rv.addItemDecoration(radius)
        findViewById<TextView>(R.id.qbank_dialog_city_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.qbank_dialog_city_confirm).setOnClickListener {
            listener?.onConfirm(selectedIndex)
            dismiss()
        }
    }

    /**
     * @description 切换城市弹窗
     */
    interface CityDialogListener {
        /**
         * @description 确认
         *
         */
        fun onConfirm(index: Int)

        /**
         * @description 取消
         *
         */
        fun onCancel()
    }
}
