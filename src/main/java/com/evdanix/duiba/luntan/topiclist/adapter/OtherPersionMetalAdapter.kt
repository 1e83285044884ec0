/*
 * Shows each GoodsDetail as one row of lt_item_other_persion_metal holding a single image. convert
 * hands every row to convertGoods, which passes the item's imgUrl through
 * HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion and loads the result into the row's
 * SimpleDraweeView.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 他人的主页界面勋章墙适配器
 * */
class OtherPersionMetalAdapter(goodsDetail: List<GoodsDetail>)
    : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(
    R.layout.lt_item_other_persion_metal,
    goodsDetail
) {

    override fun convert(holder: BaseViewHolder, o: GoodsDetail?) {
        convertGoods(holder, o)
    }

    protected fun convertGoods(helper: BaseViewHolder, goodsDetail: GoodsDetail?) {
        // A null item sends null to the URL helper, and a view missing from the layout makes the
        // safe calls skip the image load.
        helper.itemView?.findViewById<SimpleDraweeView?>(R.id.lt_other_persion_metal_sdv)?.setImageURI(
            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(
                goodsDetail?.imgUrl
            )
        )
    }


}
