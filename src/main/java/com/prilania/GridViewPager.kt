/*
 * A horizontal paged grid with page-indicator dots. bindData splits the list into pages of
 * pageSize items and builds one GridView per page, each with a GridViewAdapter over the shared
 * list. It hands the pages to a GridViewPagerAdapter and rebuilds the dots. A page-change
 * listener, added only when there is more than one page, moves the selected dot and records
 * curIndex. The click handlers use curIndex to turn a cell position into a list index.
 */
package com.prilania

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeModelInfoEntity

class GridViewPager : RelativeLayout {
    private lateinit var mPager: ViewPager
    private lateinit var mLlDot: LinearLayout

    private lateinit var mData: ArrayList<HomeModelInfoEntity>
    private lateinit var inflater: LayoutInflater
    private lateinit var mPagerList: ArrayList<GridView>

    /**
     * Both listeners are lateinit, so a click or long press before the matching setter has run
     * throws.
     */
    private lateinit var gridItemClickListener: OnGridItemClickListener
    private lateinit var gridItemLongClickListener: OnGridItemLongClickListener

    private var pageCount = 0
    /**
     * bindData reads this value, so setPageSize must be called before bindData to take effect.
     */
    private var pageSize = 4
    /**
     * Only the page-change listener changes this, so it stays 0 while there is a single page.
     */
    private var curIndex = 0 //当前分页
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        initView()
    }

    private fun initView() {
        inflater = LayoutInflater.from(mContext)
        val rootView = inflater.inflate(R.layout.nqbank_home_girdviewpager, this)
        mPager = rootView.findViewById(R.id.ntk_home_viewpager)
        mLlDot = rootView.findViewById(R.id.ntk_home_ll_dot)
    }

    /**
     * 绑定数据
     * @param list 分页数据
     */
    fun bindData(list: ArrayList<HomeModelInfoEntity>): GridViewPager {
        // Restart at the first page for the new list.
        curIndex = 0

        this.mData = list
        mPagerList = ArrayList()
        // Page count rounds up: 10 items with page size 4 give ceil(2.5) = 3 pages, and an empty
        // list gives 0.
        pageCount = Math.ceil(this.mData.size * 1.0 / pageSize).toInt()
        for (i in 0 until pageCount) {
            val gridview = inflater.inflate(R.layout.nqbank_home_gridview, mPager, false) as GridView
            // Each adapter gets its page number i and the same list, so it shows items from i *
            // pageSize onward.
            gridview.adapter = GridViewAdapter(mContext, this.mData, i, pageSize)
            mPagerList.add(gridview)

            gridview.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The list index comes from curIndex, the page last reported as selected, not
                    // from the loop's page number i.
                    val index = position + curIndex * pageSize

                    gridItemClickListener.onGridItemClick(
                            position, index, this@GridViewPager.mData[index])
                }
            }
            gridview.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
                override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
                    val index = position + curIndex * pageSize
                    gridItemLongClickListener.onGridItemLongClick(
                            position, index, this@GridViewPager.mData[index])
                    // Returning true consumes the long press, so no plain click follows it.
                    return true
                }
            }
        }
        // Set even with no pages, so the pages of an earlier list do not stay.
        mPager.adapter = GridViewPagerAdapter(mPagerList)
        initDots()
        return this
    }

    /**
     * 重置当前页的dot
     */
    fun resetDot() {

        // Restores the dot at curIndex to the normal 4x4 dp style with 2 dp side margins.
        val svLayoutParams = RelativeLayout.LayoutParams(
                SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        svLayoutParams
                .setMargins(SizeUtils.dp2px(2f), 0,
                        SizeUtils.dp2px(2f), 0)

        mLlDot.getChildAt(curIndex).findViewById<View>(R.id.ntk_home_v_dot)
                .setBackgroundResource(R.drawable.nqbank_home_dot_normal)

        mLlDot.getChildAt(curIndex).findViewById<View>(R.id.ntk_home_v_dot)
                .layoutParams = svLayoutParams
    }

    /**
     * 设置当前页的dot为选中样式
     */
    private fun setSelDotView(index: Int) {
        // The selected dot is 8 dp wide instead of 4, with the same height and margins as a normal
        // dot.
        val svLayoutParams = RelativeLayout.LayoutParams(
                SizeUtils.dp2px(8f), SizeUtils.dp2px(4f))
        svLayoutParams
                .setMargins(SizeUtils.dp2px(2f), 0,
                        SizeUtils.dp2px(2f), 0)
        mLlDot.getChildAt(index).findViewById<View>(R.id.ntk_home_v_dot)
                .setBackgroundResource(R.drawable.nqbank_home_dot_selected)

        mLlDot.getChildAt(index).findViewById<View>(R.id.ntk_home_v_dot)
                .layoutParams = svLayoutParams
    }

    /**
     * 初始化dot视图
     */
    private fun initDots() {
        // Dots from an earlier bindData are removed first, so there is one dot per current page.
        mLlDot.removeAllViews()

        //只有一页的时候隐藏dot
        if (pageCount > 1) {
            for (i in 0 until pageCount) {
                val dotView = inflater
                        .inflate(R.layout.nqbank_home_dot, null)
                mLlDot.addView(dotView)
            }
            // The first page starts out selected, matching curIndex being reset to 0 in bindData.
            setSelDotView(0)

            mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(arg0: Int) {
                    // Order matters here. The old dot is cleared using the old curIndex, then the
                    // new dot is selected, and only then does curIndex move to the new page.
                    resetDot()
                    setSelDotView(arg0)
                    // 记录当前分页
                    curIndex = arg0
                }

                override fun onPageScrollStateChanged(arg0: Int) {}

                override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

                }
            })
        }
    }

    /**
     * 设置每一页的item点击事件回调
     */
    fun setGridItemClickListener(
            listener: OnGridItemClickListener): GridViewPager {
        this.gridItemClickListener = listener
        return this
    }

    /**
     * 设置每一页的item长点击事件回调
     */
    fun setGridItemLongClickListener(
            listener: OnGridItemLongClickListener): GridViewPager {
        this.gridItemLongClickListener = listener
        return this
    }

    /**
     * 设置GridView每页显示的条目数量
     */
    fun setPageSize(pageSize: Int): GridViewPager {
        // The value is only stored here; existing pages keep their size until bindData runs again.
        this.pageSize = pageSize
        return this
    }

    interface OnGridItemClickListener {
        fun onGridItemClick(postion: Int, index: Int, item: HomeModelInfoEntity)
    }

    interface OnGridItemLongClickListener {
        fun onGridItemLongClick(postion: Int, index: Int, item: HomeModelInfoEntity)
    }
}
