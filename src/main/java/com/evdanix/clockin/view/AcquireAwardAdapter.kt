/*
 * Shows a list of acquired awards using two row layouts, chosen by item type 1 or 2. convert
 * passes every row to convertAward. convertAward sets the gift image and name on all rows. Only
 * type 1 rows also get a validity range and a use-status label. Tapping the image opens
 * ClockInPhotoActivity with the same completed URL that the view displays.
 */
package com.evdanix.clockin.view

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.utils.ClockInPhotoActivity
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat

class AcquireAwardAdapter(data: List<AcquiredAward>) : BaseMultiItemQuickAdapter<AcquiredAward, BaseViewHolder>(data) {

    companion object {}

    init {
        // Each AcquiredAward's itemType picks its layout, so these keys must match the itemType
        // values the data carries.
        addItemType(1, R.layout.clock_item_acquired_award_no_invalid)
        addItemType(2, R.layout.clock_item_acquired_award_aleady_invalid)
    }

    override fun convert(holder: BaseViewHolder, item: AcquiredAward) {
        convertAward(holder, item)
    }

    @SuppressLint("SimpleDateFormat")
    protected fun convertAward(helper: BaseViewHolder, item: AcquiredAward) {
        // The processed URL is shown in the view and also passed to the photo viewer, so both use
        // the same address.
        val giftImg = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.giftImg)
        val awardPic = helper.getView<SimpleDraweeView>(R.id.award_pic_sdv)
        awardPic.setImageURI(giftImg)
        awardPic.setOnClickListener { ClockInPhotoActivity.startPhotoActivity(mContext, awardPic, giftImg) }

        val giftName = helper.getView<TextView>(R.id.award_name_tv)
        giftName.setText(item.giftName)

        // Type 2 rows skip this whole block, so they show only the image and name.
        if (helper.itemViewType == 1) {
            val iso: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
            // The pattern gives a four-digit year, and substring(2) drops its first two digits, so
            // the range reads as yy.MM.dd.
            val startTime = iso.format(item.createTime).substring(2)
            val endTime = iso.format(item.expireTime).substring(2)

            // Only gift types 0 and 1 show a validity period
            if (item.giftType == AcquiredAward.GIFT_TYPE_COUPIN_BOOK || item.giftType == AcquiredAward.GIFT_TYPE_COUPIN) {
                val validity = StringBuilder()
                validity.append(mContext.getString(R.string.clock_validity))
                validity.append(startTime)
                validity.append(" - ")
                validity.append(endTime)
                val giftValidity = helper.getView<TextView>(R.id.award_validity_tv)
                giftValidity.setText(validity)
            } else {
                // The text is cleared explicitly because row views are recycled; otherwise a
                // reused view could keep an earlier coupon's validity text.
                val giftValidity = helper.getView<TextView>(R.id.award_validity_tv)
                giftValidity.setText("")
            }

            val useInfoTv = helper.getView<TextView>(R.id.award_use_info_tv)
            val isUse = item.status == AcquiredAward.USE_STATE_ALREADY_USE
            // The label is marked selected only while the award is unused, and its text switches
            // between the already-used and go-use strings.
            useInfoTv.setSelected(!isUse)
            useInfoTv.setText(if (isUse) mContext.getString(R.string.clock_already_use) else mContext.getString(R.string.clock_go_use))
        }
    }
}
