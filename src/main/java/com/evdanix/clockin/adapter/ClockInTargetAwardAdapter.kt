/*
 * Binds target-award rows in a list, each showing the gift image, the gift name, the day count the
 * award needs and the user's current day count against it. The day count is kept in the adapter,
 * and setAwardsAndDay stores it before the list is filtered, because setNewData drops every award
 * whose limit the user has already reached. Tapping the image opens the photo screen with the same
 * resolved URL.
 */
package com.evdanix.clockin.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.utils.ClockFontHelper
import com.evdanix.clockin.utils.ClockInPhotoActivity
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class ClockInTargetAwardAdapter(mAContext: Context) : BaseQuickAdapter<TargetAward, BaseViewHolder>(R.layout.clock_item_target_award) {

    private val context = mAContext
    /**
     * Current clock-in day count, 0 until setAwardsAndDay runs, so a direct setNewData call
     * removes only awards whose limitDays is 0 or less.
     */
    private var currentDay = 0

    /**
     * 加载目标大奖信息
     */
    override fun convert(helper: BaseViewHolder, o: TargetAward?) {
        convertAward(helper, o)
    }

    override fun setNewData(data: MutableList<TargetAward>?) {
        if (null == data) {
            super.setNewData(data)
        } else {
            val list = arrayListOf<TargetAward>()
            // The loop walks a copy so that items can be removed from data during iteration; the
            // removal changes the list the caller passed in.
            list.addAll(data)
            for (item in list) {
                // Keeps only awards still ahead: with currentDay 7 and limits 5, 7 and 14, only
                // the 14-day award stays.
                if (currentDay >= item.limitDays) {
                    data.remove(item)
                }
            }
            super.setNewData(data)
        }
    }

    /**
     * 传入当前的打卡天数，并设置奖励列表
     */
    fun setAwardsAndDay(list: MutableList<TargetAward>?, currentDay: Int) {
        // Must be set before setNewData, which reads it to filter the list.
        this.currentDay = currentDay
        this.setNewData(list)
    }

    protected fun convertAward(helper: BaseViewHolder, award: TargetAward?) {
        val url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(award?.giftImg)
        val draweeView = helper.getView<SimpleDraweeView?>(R.id.clock_target_award_sdv)
        draweeView?.setImageURI(url)
        helper.setText(R.id.clock_target_award_title_tv, award?.giftName)
        helper.setText(R.id.clock_target_award_subtitle_tv, mContext.getString(R.string.clock_target_award_tip_format, award?.limitDays))
        // Every row shows the same current count next to that row's own limit, for example 7
        // beside "/14".
        helper.setText(R.id.clock_target_award_your_day_num_tv, currentDay.toString())
        helper.setText(R.id.clock_target_award_target_day_num_tv, "/" + award?.limitDays)
        helper.setTypeface(ClockFontHelper.INSTANCE.getDefaultTypeface(), R.id.clock_target_award_your_day_num_tv, R.id.clock_target_award_target_day_num_tv)
        helper.getView<SimpleDraweeView>(R.id.clock_target_award_sdv).setOnClickListener { view ->
            ClockInPhotoActivity.startPhotoActivity(this.context, view, url)
        }
    }
}
