/*
 * Builds a popup whose content is the nqbank_power_pop layout, sized to the screen width minus 28
 * dp with a height that wraps its content, and dismissed by touches outside it.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R

class PowerPopWindow(private var mContext: Context?) : PopupWindow(mContext) {

    private var popView: View? = null
    init {
        initView()
    }

    fun initView(){
        popView = LayoutInflater.from(mContext).inflate(R.layout.nqbank_power_pop, null)
        contentView = popView

        isFocusable = true
        // 点击外部消失
        isOutsideTouchable = true
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        //设置宽
        width = ScreenUtils.getScreenWidth()-SizeUtils.dp2px(28F)
        //设置高
        height = ViewGroup.LayoutParams.WRAP_CONTENT

    }

}
