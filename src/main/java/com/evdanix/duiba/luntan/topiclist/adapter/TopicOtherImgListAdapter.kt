/*
 * Shows a topic's extra images as square thumbnails, each a third of the screen width after the
 * side margins and item spacing are taken off. When it gets exactly four images, at construction
 * or through setNewData, it inserts a blank placeholder at index 2 of the list it was given, so
 * five items are shown. bindImage then paints a white background for that placeholder and loads a
 * URL for every other item.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.library.util.DensityUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

class TopicOtherImgListAdapter(imgList: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lt_item_topic_other_img, imgList) {

    /**
     * Starts at -5 and is overwritten in init, so every bind sees the computed size.
     */
    private var PIC_WIDHT_HEIGHT = -5

    init {
        Log.d(TAG, "左右边距为 = " + ITEM_SPACING)
        if (imgList.size == 4) {
            // This changes the caller's own list: [a,b,c,d] becomes [a,b,BLANK,c,d].
            imgList.add(2, BLANK_PLACEHOLDER)
        }
        val screenWidth = DensityUtil.getScreenWidth(ApplicationHelper.mAppContext)
        val usedSpace = DensityUtil.dp2px(ApplicationHelper.mAppContext, 15f)
        // Example with a 1080 px screen at density 3: 15 dp is 45 px and 4 dp is 12 px, so the
        // size is (1080-45-45-24)/3 = 322 px. Integer division drops any remainder.
        PIC_WIDHT_HEIGHT = (screenWidth - usedSpace - usedSpace - ITEM_SPACING * 2) / 3
        Log.d(TAG, "PIC_WIDTH_HEIGHT = $PIC_WIDHT_HEIGHT")
    }

    override fun convert(helper: BaseViewHolder, item: String?) {
        bindImage(helper, item)
    }

    /**
     * 照片特殊处理
     */
    override fun setNewData(list: MutableList<String>?) {
        if (list != null && list.size == 4) {
            list.add(2, BLANK_PLACEHOLDER)
        }
        super.setNewData(list)
    }

    protected fun bindImage(helper: BaseViewHolder, imgInfo: String?) {
        bindViewClickListener(helper)

        // New square layout params are set on every bind, so a recycled view always gets this
        // adapter's size.
        helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)?.layoutParams= ViewGroup.LayoutParams(PIC_WIDHT_HEIGHT, PIC_WIDHT_HEIGHT)


        if (imgInfo == BLANK_PLACEHOLDER) {
            helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)?.setActualImageResource(R.drawable.lt_topic_list_bg_white)
        } else {
            helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_item_topic_other_img_sdv)?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(imgInfo))
        }
    }

    /**
     * 所有图片项使用同一种 item 类型
     */
    override fun getItemViewType(position: Int): Int {
        // Each position gets the same constant view type, whatever the item.
        return 36
    }

    companion object{
        private const val TAG = "TopicOtherImgListAdapter"

        /**
         * 4张图的情况，用来填充 第三张空位置
         */
        var BLANK_PLACEHOLDER: String = "PM says the location should be blank"
            private set

        /**
         * ITEM之间的间距
         */
        val ITEM_SPACING = DensityUtil.dp2px(ApplicationHelper.mAppContext, 4f)
    }
}
