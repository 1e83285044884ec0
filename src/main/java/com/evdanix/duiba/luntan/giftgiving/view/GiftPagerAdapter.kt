/*
 * Splits the goods list into pages of eight and builds every page view up front, each a grid
 * driven by its own GiftRecyclerViewAdapter. The pager then only attaches and detaches these
 * prebuilt views. A tap on any item stores it in GiftGivingBottomSheetDialog.selectedGoods and
 * refreshes the grids on all pages, so the highlight moves between pages.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.tencent.mars.xlog.Log

class GiftPagerAdapter(private val mContext: Context, private val goodsDetails: List<GoodsDetail>?) : PagerAdapter() {

    companion object

    /**
     * Holds one view per page, in page order. instantiateItem indexes it by position, so its size
     * must equal getCount.
     */
    var pageViews: MutableList<View> = mutableListOf()

    init {
        goodsDetails?.let {

            // 每页 礼物 数量
            val fillOrfIllSubscriptInALastShared = 8
            // 当前页序号
            var pageIndex = 0
            // i is used only in the log; the slice bounds come from pageIndex. With 19 goods the
            // pages cover 0 to 8, 8 to 16 and 16 to 19, and an empty list builds no page.
            for (i in 0 until goodsDetails.size step fillOrfIllSubscriptInALastShared) {
                Log.e("GiftPagerAdapter", "init goodsDetails.size = ${goodsDetails.size} , step = $fillOrfIllSubscriptInALastShared current i = $i")
                // to 用于填充数据的位置 可以位自己导致最后一页不够 8 条
                var to = pageIndex * fillOrfIllSubscriptInALastShared + fillOrfIllSubscriptInALastShared
                if (to > goodsDetails.size) {
                    // If beyond the limit of the list take his place
                    to = goodsDetails.size
                }
                // subList returns a view onto goodsDetails rather than a copy, and each page's
                // adapter is given that view.
                val fragment = goodsDetails.subList(pageIndex * fillOrfIllSubscriptInALastShared, to)
                val pageView = LayoutInflater.from(mContext).inflate(R.layout.lt_vp_item_gift, null, false).apply {
                    (findViewById<View>(R.id.lt_vp_item_gift_rv) as RecyclerView).apply {
                        addItemDecoration(SpacesGridLayoutManagerItemDecoration(GiftRecyclerViewAdapter.spacing / 2, GiftRecyclerViewAdapter.spacing))
                        layoutManager = GridLayoutManager(mContext, GiftRecyclerViewAdapter.columnCount)
                        // 创建 Item Adapter
                        val giftAdapter = GiftRecyclerViewAdapter(fragment)
                        adapter = giftAdapter
                        giftAdapter.setOnItemClickListener { _, _, position ->
                            GiftGivingBottomSheetDialog.selectedGoods = giftAdapter.data[position]
                            // Every grid is refreshed because the previously highlighted item may
                            // sit on a different page from the new one.
                            for (v in pageViews) {
                                (v.findViewById<View>(R.id.lt_vp_item_gift_rv) as RecyclerView).adapter?.notifyDataSetChanged()
                            }
                        }
                    }

                }
                pageViews.add(pageView)
                pageIndex++
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Nothing is inflated here; the same prebuilt view is added back each time the pager asks
        // for the page.
        container.addView(pageViews[position])
        return pageViews[position]
    }

    override fun isViewFromObject(view: View, p1: Any): Boolean {
        return view == p1
    }

    override fun getCount(): Int {
        if (goodsDetails == null) {
            return 0
        }
        // Rounds up with the same page size of eight as the init loop. 19 goods give 2 full pages
        // plus 1, so 3; 16 give 2; 0 give 0.
        return if (goodsDetails.size % 8 == 0) {
            goodsDetails.size / 8
        } else {
            goodsDetails.size / 8 + 1
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view is only detached and stays in pageViews for reuse.
        container.removeView(obj as View)
    }
}
