/*
 * Shows a swipeable pager of recite items held in the shared ReciteDetailCache, with a
 * "current/total" indicator and a collect icon for the visible item. The item list comes from the
 * cache directly when reciteType is 3, or from the presenter's showReciteList callback after
 * collectRecite or cancelRecite is requested for types 1 and 2. Every page-dependent action
 * indexes the cache with currentPosition, which updatePageIndicator keeps in step with the pager.
 * Collect toggles go through the presenter, and showStatus then writes the new flag back into the
 * cached item so later page changes show the right icon.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.ui.recite.cache.ReciteDetailCache
import com.evdanix.qbank.ui.recite.contract.ReciteCollectContract
import com.evdanix.qbank.ui.recite.presenter.ReciteCollectPresenter
import java.util.HashMap

/**
 * 背题Activity
 */
class QbankRecitePageActivity : QbankBaseActivity(), View.OnClickListener,
    ReciteCollectContract.ReciteCollectView {
    /**
     * Selects the load path in loadData: 3 uses the cache, 1 calls collectRecite, 2 calls
     * cancelRecite, and any other value loads nothing; it is also passed to every page fragment.
     */
    private var reciteType = 0
    private var aiPointId = 0
    /**
     * Index into the cached details of the page on screen; toggleCollect and showStatus both read
     * the item at this index.
     */
    private var currentPosition = 0
    private var recitePresenter: ReciteCollectPresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        recitePresenter = ReciteCollectPresenter(this)
        // Defaults to 3, so an intent without this extra falls back to the cached list.
        reciteType = intent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 3)
        aiPointId = intent.getIntExtra("QBANK_AI_POINT_ID", 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite_page
    }

    /**
     * The layout views are looked up here and dereferenced with !! everywhere else, so this must
     * run before initListener, loadData and any callback.
     */
    override fun initView(inflate: View) {
        titleLayout = findViewById(R.id.rl_recite_title)
        finishButton = findViewById(R.id.iv_finish)
        partTextView = findViewById(R.id.tv_part)
        collectButton = findViewById(R.id.iv_collect)
        explainLayout = findViewById(R.id.rl_explain)
        viewPager = findViewById(R.id.vp_recite)
    }

    private var titleLayout: RelativeLayout? = null //标题部分
    private var finishButton: ImageView? = null // 返回按钮
    private var partTextView: TextView? = null //部分
    private var collectButton: ImageView? = null // 收藏按钮
    private var explainLayout: RelativeLayout? = null //解析
    private var viewPager: ViewPager? = null
    private var pagerAdapter: QbankRecitePageAdapter? = null

    override fun initListener() {
        finishButton!!.setOnClickListener(this)

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }
        })

        collectButton!!.setOnClickListener(this)
    }

    override fun createViewModel(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    override fun loadData() {
        // The cache must hold at least one item before updatePageIndicator(0) is called, since
        // that method indexes the list at the given position.
        if (reciteType == 3) { // 使用已缓存的背题数据
            if (null != ReciteDetailCache.getInstance().details && ReciteDetailCache.getInstance().details.size > 0) {
                updatePageIndicator(0)
                pagerAdapter = QbankRecitePageAdapter(supportFragmentManager)
                viewPager!!.adapter = pagerAdapter
            } else {
                showBanner()
            }
        } else if (reciteType == 1) {
            // Both remote paths send only aiPointId; the resulting list arrives through
            // showReciteList.
            val map: HashMap<String, Any?> = HashMap()
            map["aiPointId"] = aiPointId
            recitePresenter!!.collectRecite(this,map)
        } else if (reciteType == 2) {
            val map: HashMap<String, Any?> = HashMap()
            map["aiPointId"] = aiPointId
            recitePresenter!!.cancelRecite(this,map)
        }
    }

    /**
     * 更新页面指示器和收藏图标
     */
    fun updatePageIndicator(position: Int) {
        // Requires position to lie within the cached list; for example position 0 of 5 items sets
        // the label to "1/5".
        currentPosition = position
        partTextView!!.text = (position + 1).toString() + "/" + ReciteDetailCache.getInstance().details.size
        val vo: ReciteDetailVo = ReciteDetailCache.getInstance().details[position]
        val whetherCollect = vo.whetherCollect
        // Only 0 and 1 change the icon; any other flag value keeps the previous page's icon.
        if (0 == whetherCollect) {
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_not_collect)
        } else if (1 == whetherCollect) {
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_collect)
        }
    }

    /**
     * 显示无内容状态
     */
    private fun showBanner() {
        // Hides the collect and explain areas so no action can index an empty cache.
        partTextView!!.text = "0/0"
        collectButton!!.visibility = View.GONE
        explainLayout!!.visibility = View.GONE
        showToast("暂无内容")
    }

    override fun onClick(v: View?) {
        val id : Int = v!!.id
        if (id == R.id.iv_finish) {
            finish()
        } else if (id == R.id.iv_collect) {
            toggleCollect()
        }
    }

    private fun toggleCollect() {
        // The request is built from the cached item at currentPosition: entryId is sent as lemmaId
        // and examPointId as aiPointId.
        val vo: ReciteDetailVo = ReciteDetailCache.getInstance().details[currentPosition]
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        map["lemmaId"] = vo.entryId
        map["aiPointId"] = vo.examPointId
        val vo3: ReciteDetailVo = ReciteDetailCache.getInstance().details[currentPosition]
        val whetherCollect = vo3.whetherCollect
        // The requested type is the inverse of the current flag (0 gives 1, 1 gives 0); any other
        // flag leaves type out of the map.
        if (0 == whetherCollect) {
            map["type"] = 1
        } else if (1 == whetherCollect) {
            map["type"] = 0
        }
        recitePresenter!!.updateStatus(this,map)
    }

    override fun showReciteList(vo: ReciteCollectASVo?) {
        if (vo!!.reciteDetailList != null && vo.reciteDetailList.size > 0) {
            // Replaces the shared cache, so the indicator and the adapter, which read the cache,
            // reflect this list.
            ReciteDetailCache.getInstance().details = vo.reciteDetailList
            updatePageIndicator(0)
            pagerAdapter = QbankRecitePageAdapter(supportFragmentManager)
            viewPager!!.adapter = pagerAdapter
        } else {
            showBanner()
        }
    }

    override fun showStatus(status: Int) {
        // Status 1 marks the current item collected; any other status marks it not collected, and
        // the cache entry is updated so that revisiting the page shows the same icon.
        val vo: ReciteDetailVo = ReciteDetailCache.getInstance().details[currentPosition]
        if (status == 1) {
            showToast("收藏成功")
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_collect)
            vo.whetherCollect = 1
        } else {
            showToast("收藏已取消")
            collectButton!!.setImageResource(R.drawable.qbank_answer_more_not_collect)
            vo.whetherCollect = 0
        }
    }

    override fun hideBanner() {
    }

    override fun onNetworkError() {
    }


    inner class QbankRecitePageAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        /**
         * Each page gets a new fragment that carries only its index and reciteType, so the
         * fragment must look its item up in ReciteDetailCache.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = QbankRecitePageDetailFragment()
            val bundle = Bundle()
            bundle.putInt("QBANK_TITLE_INDEX", position)
            bundle.putInt("QBANK_RECITE_PAGE_TYPE", reciteType)
            fragment.setArguments(bundle)
            return fragment
        }

        override fun getCount(): Int {
            // Reads the cache size at each call, so the page count follows whatever list the cache
            // holds.
            return ReciteDetailCache.getInstance().details.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager treat every existing page as changed and recreate its
            // fragment when the adapter is notified of a data change.
            return POSITION_NONE
        }
    }
}
