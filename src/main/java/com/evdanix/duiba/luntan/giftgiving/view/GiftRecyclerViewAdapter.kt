/*
 * Binds one gift per grid cell, showing its image, name and price. Each cell is sized so that
 * columnCount cells plus the gaps between them fill the screen width less the side padding. That
 * width is computed once per adapter in init from the shared spacing and columnCount, then applied
 * to every cell in convert. A cell is highlighted when its id equals
 * GiftGivingBottomSheetDialog.selectedGoods's id.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.library.util.DensityUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

/**
 * 打赏礼物列表
 */
class GiftRecyclerViewAdapter(giftList: List<GoodsDetail>?) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.lt_item_gift_giving, giftList) {

    companion object {
        // item 间距为
        val spacing: Int = DensityUtil.dp2px(ApplicationHelper.mAppContext, 4f)
        // item 列数为
        var columnCount = 4
    }


    private var picWidth = -5

    init {
        // 屏幕宽度
        val screenWidthDp = DensityUtil.getScreenWidth(ApplicationHelper.mAppContext)
        // px 15dp
        val paddingPx = DensityUtil.dp2px(ApplicationHelper.mAppContext, 15f)
        /**
         *  计算礼物图片的 宽 高度
         ①: 根据 屏幕 总宽度 去掉父布局 左/右 padding以及item 间距 (spacing * (columnCount - 1)) 除列数剩下的就是图片的 宽以及 高
         ②: screenWidthDp - paddingPx - paddingPx - spacing * (columnCount - 1) 去掉左/右边以及 item 直接的间距剩下的宽度值
         */
        picWidth = (screenWidthDp - paddingPx - paddingPx - spacing * (columnCount - 1)) / columnCount

        Log.d("GiftRecyclerViewAdapter", "PIC_WIDTH_HEIGHT = $picWidth")

    }

    /**
     * 填充 礼物数据
     */
    override fun convert(helper: BaseViewHolder, goods: GoodsDetail?) {
        val imageView: SimpleDraweeView? = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_sdv) as SimpleDraweeView }
        val nameTv: TextView? = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_name_tv) as TextView }
        val integralTv: TextView? = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_the_integral_tv) as TextView }
        // 重置item 图片宽度
        val layoutParams = helper.itemView?.layoutParams
        // Keeps the cell's existing height. It falls back to 105dp only when the cell has no
        // layout params.
        val picHeight = layoutParams?.height ?: DensityUtil.dp2px(mContext, 105f)
        helper.itemView?.layoutParams = ViewGroup.LayoutParams(picWidth, picHeight)
        goods?.let {
            // 礼物图标URL
            imageView?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it.imgUrl))
            // 礼物名称
            nameTv?.text = it.goodsName

            integralTv?.text = it.money.toString() + mContext.getString(R.string.lt_select_gift_giving_integral_text)


            // 判断当前用户选中 礼物是否 已选中
            if (GiftGivingBottomSheetDialog.selectedGoods?.id == it.id) {
                helper.itemView?.setBackgroundResource(R.drawable.lt_gift_checked_bg)
            } else {
                helper.itemView?.background = null
            }
        }
    }


}
