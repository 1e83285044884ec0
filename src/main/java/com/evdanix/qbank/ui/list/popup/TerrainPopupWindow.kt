/*
 * Shows a full-width popup that lists terrain entries in a RecyclerView and reports the user's
 * choice through OnTerrainSelectListener. The caller fills the list with setTerrains, registers a
 * listener, then calls showAt under a tab, and showAt clears the confirmed flag. The sure button
 * sets that flag before passing on the adapter's selected entry. Any other way of closing, such as
 * the cancel button or a tap on the outer layout, reaches the dismiss listener with confirmed
 * still false, so the listener receives null.
 */
package com.evdanix.qbank.ui.list.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankPopTerrainAdapter
import com.evdanix.qbank.bean.list.TerrainEntity

class TerrainPopupWindow(private val activity: Activity, private val subId: Long, paperSource: Int) : PopupWindow(
    activity
) {
    private var popupView: View? = null
    var terrainAdapter: QbankPopTerrainAdapter? = null
        private set
    private var popLayout: LinearLayout? = null
    private var terrainRecycler: RecyclerView? = null
    private var cancelView: TextView? = null
    private var sureView: TextView? = null
    /**
     * Reset to false by showAt and set to true only by the sure button, so the dismiss listener
     * can tell a confirmed pick from a cancel.
     */
    var confirmed: Boolean = false
    var listener: OnTerrainSelectListener? = null
        private set

    interface OnTerrainSelectListener {
        fun onTerrainSelected(terrainEntity: TerrainEntity?)
    }

    init {
        //初始化底部菜单布局
        popupView = LayoutInflater.from(activity).inflate(R.layout.nqbank_list_pop_terrain, null)
        //设置布局
        this.contentView = popupView
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //获取焦点
        this.isFocusable = true
        //设置背景
        this.setBackgroundDrawable(ColorDrawable(0x4d000000))
        //不可以点击外围关闭
        this.isOutsideTouchable = false
        //初始化适配器
        terrainAdapter = QbankPopTerrainAdapter()
        // paperSource is only forwarded to the adapter here and is not kept as a field.
        terrainAdapter?.setType(paperSource)

        //初始化控件

        this.popLayout = popupView?.findViewById<LinearLayout>(R.id.qbank_ll_pop)
        this.terrainRecycler = popupView?.findViewById<RecyclerView>(R.id.qbank_rv_pop_terrain)
        this.cancelView = popupView?.findViewById<TextView>(R.id.qbank_tv_pop_terrain_cancel)
        this.sureView = popupView?.findViewById<TextView>(R.id.qbank_tv_pop_terrain_sure)

        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        terrainRecycler?.layoutManager = linearLayoutManager
        terrainRecycler?.adapter = terrainAdapter

        cancelView?.setOnClickListener {
            dismiss()
        }
        popLayout?.setOnClickListener {
            dismiss()
        }
        sureView?.setOnClickListener {
            confirmed = true
            listener?.onTerrainSelected(terrainAdapter!!.selected)
            dismiss()
        }
        setOnDismissListener {
            if (!confirmed) {
                listener?.onTerrainSelected(null)
            }
            dismiss()
        }
    }

    fun showAt(tab: View, cityName: String) {
        val location = IntArray(2)
        // location[0] and location[1] are the tab's left and top on screen. The popup is placed
        // there, shifted down by SizeUtils.dp2px(43f).
        tab.getLocationOnScreen(location)
        showAtLocation(tab, Gravity.NO_GRAVITY, location[0], location[1] + SizeUtils.dp2px(43f))
        val entity = terrainAdapter!!.selected
        // A null selection also counts as a mismatch, so restoreSelection runs when nothing is
        // selected or when the selected entry's city differs from the tab's current cityName.
        if (cityName != entity?.getCityName()) {
            terrainAdapter!!.restoreSelection(false, subId)
        }
        confirmed = false
    }

    fun setTerrains(data: List<TerrainEntity>) {
        // terrainAdapter is assigned in init and never cleared, so the !! here and in showAt
        // cannot fail.
        terrainAdapter!!.setNewData(data)
    }

    fun setOnTerrainSelectListener(listener: OnTerrainSelectListener) {
        this.listener = listener
    }
}
