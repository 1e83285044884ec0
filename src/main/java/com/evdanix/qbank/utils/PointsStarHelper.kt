/*
 * Renders a five-star rating onto list rows of three adapter holder types and turns a percentage
 * into short label text. Both functions live in a companion object and are called statically.
 * setStarImages calls itself with 0 to clear the stars before lighting them, and percentToLabel
 * maps a Double onto fixed text bands.
 */
package com.evdanix.qbank.utils

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.adpater.points.QbankPointThreeAdapter
import com.evdanix.qbank.adpater.points.QbankPointTwoAdapter

/**
 *  画星星界面帮助类
 */
class PointsStarHelper {
    /**
     * The companion is named, so Java callers reach these functions through
     * PointsStarHelper.PointsStarHelperCompanion, while Kotlin callers use
     * PointsStarHelper.setStarImages directly.
     */
    companion object PointsStarHelperCompanion {
        /**
         * 显示小星星
         *
         * @param starCount 要点亮的星星数量
         */
        fun setStarImages(starCount: Int, viewHolder: RecyclerView.ViewHolder) {
            // Counts 1 to 4 first clear all five stars through the 0 branch, so a reused holder
            // shows no stars above N.
            if (starCount in 1..4) setStarImages(0, viewHolder)
            // Only the three holder types checked here are handled. Any other ViewHolder passes
            // through every branch, including the reset call, untouched. Each holder type exposes
            // star1 to star5 and the three when blocks are identical, so a change to one star rule
            // must be made in all three.
            if (viewHolder is QbankPointOneAdapter.PointsOneViewHolder) {
                // Counts 0 to 5 leave the first N stars lit and the stars above N unlit. Counts
                // below 0 or above 5 match no branch and change nothing.
                when (starCount) {
                    // This branch resets all five stars to the unlit image.
                    0 -> {
                        // Count 0 is reached both from callers and from the reset call at the top,
                        // so this block must set all five images, not just the lit ones.
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star5.setImageResource(R.drawable.nqbank_points_item_star_nor)
                    }
                    // Only star1 is lit here. Stars 2 to 5 were cleared at the top.
                    1 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    // For count 2 the reset already dimmed stars 3 to 5, so only the first two
                    // images are set to the lit drawable.
                    2 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    // For count 4, star5 stays dimmed from the reset and star1 to star4 are lit.
                    4 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    // Count 5 skips the reset at the top, because this block overwrites every star
                    // itself.
                    5 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star5.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                }
            } else if (viewHolder is QbankPointTwoAdapter.PointsTwoViewHolder) {
                // Same rules as the first holder type: 0 clears all stars, 1 to 5 light that many
                // starting from star1, and other counts change nothing.
                when (starCount) {
                    0 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star5.setImageResource(R.drawable.nqbank_points_item_star_nor)
                    }
                    // Count 1 relies on the reset having dimmed star2 to star5 of this holder
                    // first.
                    1 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    5 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star5.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                }
            } else if (viewHolder is QbankPointThreeAdapter.PointsThreeViewHolder) {
                // This is the third copy of the same mapping. For example, starCount 3 leaves
                // star1 to star3 lit and star4 and star5 dimmed by the earlier reset.
                when (starCount) {
                    0 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_nor)
                        viewHolder.star5.setImageResource(R.drawable.nqbank_points_item_star_nor)
                    }
                    1 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    2 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    3 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    4 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                    // Count 5 writes all five lit images directly, matching the other two holder
                    // types.
                    5 -> {
                        viewHolder.star1.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star2.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star3.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star4.setImageResource(R.drawable.nqbank_points_item_star_sel)
                        viewHolder.star5.setImageResource(R.drawable.nqbank_points_item_star_sel)
                    }
                }

            }
        }

        /**
         * 百分比转显示的文字
         */
        fun percentToLabel(percent: Double): String {
            // The bands are checked in order and split [0, 100] with no overlap. A negative value,
            // anything above 100, or NaN falls through every test and returns the empty string.
            if (percent == 0.0)
                return "0"
            else if (percent > 0 && percent < 1.5)
                // Any small nonzero share, for example 0.3, shows as 1 rather than rounding down
                // to 0, so only an exact 0.0 displays 0.
                return "1"
            else if (percent >= 1.5 && percent < 98.5)
                // Math.round rounds half up and returns a Long: 1.5 gives 2, 50.4 gives 50 and
                // 98.49 gives 98, so this band yields 2 to 98.
                return java.lang.Math.round(percent).toString()
            else if (percent >= 98.5 && percent < 100)
                // Values just below 100, for example 99.7, show 99 instead of rounding up to 100.
                return "99"
            else if (percent == 100.0)
                // The previous band excludes 100 with a strict upper bound, so 100.0 is matched
                // here by exact equality.
                return "100"
            else
                return ""
        }
    }
}
