/*
 * Shows a full-width drop-down list of subjects in a RecyclerView and hands row taps to the
 * caller's PopClickListener through QbankSubjectListAdapter. The adapter also receives the
 * selected position and this popup instance. Whenever the popup is dismissed,
 * DismissCallback.onDismiss2 is called so the caller can react.
 */
package com.evdanix.qbank.ui.home.popup

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.home.QbankSubjectListAdapter
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import java.util.ArrayList

class SubjectPopup(
    private val context: Context,
    data: ArrayList<HomeSubjectEntity>,
    selectedPosition: Int,
    private val itemClickListener: PopClickListener,
    val dismissListener: DismissCallback
) : PopupWindow() {
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.nqbank_home_pop_subject_list,
            null
        )
        val popRv = view.findViewById<RecyclerView>(R.id.qbank_home_pop_rv)
        popRv.layoutManager = LinearLayoutManager(context)
        // The caller's listener, not this popup, receives the tapped position, and
        // selectedPosition is only passed on to the adapter.
        popRv.adapter =
            QbankSubjectListAdapter(itemClickListener, data, selectedPosition, this)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.qbank_popAnimTop
        // Registered once in init, so any later dismissal of this popup reaches
        // dismissListener.onDismiss2.
        this.setOnDismissListener {
            dismissListener?.onDismiss2()
        }
    }

    fun showAt(view: View) {
        showAsDropDown(view, 0, 0)
    }

    /**
     * @description 消失接口回调
     *
     */
    interface DismissCallback {
        /**
         * @description 消失接口
         *
         */
        fun onDismiss2()
    }

    /**
     * Also implemented inside CityListDialog, where it only records the tapped position.
     */
    interface PopClickListener {
        /**
         * @description popwindow item点击事件监听器接口
         *
         */
        fun onItemClick(position: Int)
    }
}
