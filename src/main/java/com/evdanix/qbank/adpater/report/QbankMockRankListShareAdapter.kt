/*
 * Fills one rank-list row from a MockListUserInfoVo: BaseQuickAdapter calls convert for each row,
 * and convert passes straight to bindItem. bindItem writes the rank, avatar, nickname, time and
 * score, then shows or hides the location marker, the VIP tag and the bottom divider based on the
 * item's fields and its place in the data.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.bean.report.MockListUserInfoVo
import com.evdanix.qbank.utils.NumberFormatUtils
import com.evdanix.qbank.utils.TimeFormatUtils
import com.evdanix.qbank.utils.UrlUtils

class QbankMockRankListShareAdapter() : BaseQuickAdapter<MockListUserInfoVo, BaseViewHolder>(R.layout.nqbank_item_moke_rank_list_share) {

    override fun convert(helper: BaseViewHolder, item: MockListUserInfoVo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MockListUserInfoVo) {
        // Puts a literal "0" in front of whatever rank holds, so rank 3 displays as "03".
        helper.setText(R.id.tv_rank, "0" + item.rank)
        RequestOptions.bitmapTransform(CircleCrop())
        val ivHead = helper.getView<ImageView>(R.id.iv_head)
        // Loads the avatar from the URL that UrlUtils builds, shows a placeholder while it loads,
        // and turns disk caching off.
        Glide.with(mContext).load(UrlUtils.buildUrl(item.picUrl)).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivHead)
        helper.setText(R.id.tv_nickname, item.username)
        helper.setText(R.id.tv_time, TimeFormatUtils.formatMinutesSeconds(item.d))
        helper.setText(R.id.tv_grade, NumberFormatUtils.formatNumber(item.c) + "分")

        val ivLoc = helper.getView<ImageView>(R.id.iv_location)
        // The location marker appears only on the row whose e equals the user id returned by
        // QbankUserInfo.
        if (item.e == QbankUserInfo.getUserId()) {
            ivLoc.visibility = View.VISIBLE
        } else {
            ivLoc.visibility = View.GONE
        }
        val ivVipTag = helper.getView<View>(R.id.iv_vip_tag) as ImageView
        if (item.vip == 1) {
            ivVipTag.visibility = View.VISIBLE
        } else {
            ivVipTag.visibility = View.GONE
        }

        val ivLine = helper.getView<View>(R.id.v_line)
        // layoutPosition counts header views, so subtracting headerLayoutCount gives the index
        // into data, and the divider is hidden on the last data row.
        if (helper.layoutPosition - headerLayoutCount == data.size - 1) {
            ivLine.visibility = View.GONE
        }
    }

}
