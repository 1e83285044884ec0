/*
 * Shows a paged list of papers for the current subject, filtered by a region that the user picks
 * and that is remembered per course. Requests go through QbankHistoryAnBetViewModel; its paper,
 * region and loading LiveData are observed and passed to handlePapers, handleTerrains and
 * handleLoading, which update the list, the region selector and the refresh layout. The fields
 * page, loadMore, selectedPosition and data are shared by the refresh, load-more, retry,
 * region-select and resume paths. Each path sets them before calling loadPapers, so handlePapers
 * can tell whether to replace the list, append to it or patch one row. createViewModel must run
 * before initData, and initView before initListener, because the lateinit fields they set are read
 * there.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankHistoryAndBetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.list.popup.TerrainPopupWindow
import com.evdanix.qbank.ui.list.viewmodel.QbankHistoryAnBetViewModel
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.utils.WrongSetFooterHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QbankBetActivity : QbankBaseActivity() {
    //viewmodel
    lateinit var historyBetViewMode: QbankHistoryAnBetViewModel
    //bet list adapter
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    //bet pull adapter
    lateinit var historyPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    //地域弹窗
    lateinit var terrainPop: TerrainPopupWindow
    //所有真题的数据
    lateinit var data: ArrayList<PapersEntity.Papers>
    //课程号
    var courseId: Long=0L
    //地域名
    private var terrainName: String?=null
    //地域编号
    var terrainCode: Int=0
    //分页加载标识
    var loadMore: Boolean=false
    //地域弹窗是否展示标识
    var terrainPopShowing:Boolean=false
    //当前请求数据的页数
    var page=1
    //每页展示条数
    val pageSize=10
    //被点击条目的位置，-1表示没有
    var selectedPosition=-1
    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    override fun createViewModel(): QbankBaseViewModel {
        // The ViewModel is scoped to this activity, and each observer is bound to its lifecycle,
        // so callbacks arrive only while the activity is active.
        historyBetViewMode=ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        historyBetViewMode.papersLiveData.observe(this,papersObserver)
        historyBetViewMode.citiesLiveData.observe(this,terrainObserver)
        historyBetViewMode.loadingLiveData.observe(this,loadingObserver)
        return historyBetViewMode
    }
    override fun initData(savedInstanceState: Bundle?) {
        data= arrayListOf()
        courseId= QbankSettings.getSubjectId()
        // The saved region name and code are keyed by the course id plus a suffix, so each course
        // keeps its own region. With nothing saved, the name falls back to the default string and
        // the code falls back to -1.
        terrainName= SPUtils.getInstance("qbank-setting").getString("$courseId"+"betterrain", baseContext.getString(R.string.qbank_list_terrain_default))
        terrainCode= SPUtils.getInstance("qbank-setting").getInt("$courseId"+"betterrainCode", -1)

        historyAndBetAdapter= QbankHistoryAndBetAdapter()
        // The cast lets the wrapper adapter take the list adapter. The wrapper is the adapter
        // attached to the RecyclerView in loadData, so notifying it redraws the rows.
        historyPullAdapter= QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // The mode 5 here matches the value passed to loadCities, TerrainPopupWindow and every
        // loadPapers call in this class.
        historyAndBetAdapter.setMode(5)
        //获取城市列表
        historyBetViewMode.loadCities(courseId,5)
        //获取真题列表
        requestPapers(true)
    }

    override fun initView(v: View?) {
        terrainPop= TerrainPopupWindow(this, courseId, 5)

    }

    override fun loadData() {
        findViewById<TextView>(R.id.qbank_tv_history_title).text= baseContext.getString(R.string.qbank_list_bet_title)
        // The region selector starts hidden and is shown only when handleTerrains receives more
        // than one region.
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility= View.GONE
        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text= terrainName
        var layoutManager= LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).layoutManager=layoutManager
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).adapter=historyPullAdapter
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_history_back).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                terrainPop.showAt(findViewById<FrameLayout>(R.id.qbank_fl_history_terrain),
                        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text.toString())
                // terrainPopShowing flips when the popup opens and flips again in
                // onTerrainSelected, so the arrow rotation follows whether the popup is open.
                terrainPopShowing=!terrainPopShowing
                historyBetViewMode.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow),terrainPopShowing)
                findViewById<View>(R.id.qbank_v_terrain_popbg).visibility= View.VISIBLE
            }
        })
        terrainPop.setOnTerrainSelectListener(object : TerrainPopupWindow.OnTerrainSelectListener {
            override fun onTerrainSelected(t: TerrainEntity?) {
                findViewById<View>(R.id.qbank_v_terrain_popbg).visibility= View.GONE
                // When offline, the old region and list stay and only a toast appears. The flag
                // still flips back below, so the arrow returns.
                if (NetworkUtils.isConnected()) {
                    if(t != null){
                         findViewById<TextView>(R.id.qbank_tv_history_terrainname).text= t.getCityName()
                        //重新请求真题数据
                        page=1
                        selectedPosition=-1
                        data.clear()
                        loadMore=false
                        terrainCode=t.cityCode
                        historyBetViewMode.loadPapers( QbankSettings.getSubjectId(), 5, t.cityCode, pageSize, page,true)

                        // The choice is saved under the same per-course keys that initData reads,
                        // so the next launch restores it.
                        SPUtils.getInstance("qbank-setting").put("$courseId"+"betterrain", t.getCityName())
                        SPUtils.getInstance("qbank-setting").put("$courseId"+"betterrainCode", t.cityCode)
                    }
                    findViewById<ImageView>(R.id.qbank_iv_history_arrow).setImageResource(R.drawable.nqbank_terrain_pulldown_arrow)
                }else{
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
                terrainPopShowing=!terrainPopShowing
                historyBetViewMode.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow),terrainPopShowing)
            }
        })
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).addOnScrollListener(object :EndlessRecyclerOnScrollListener(){
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val footerState= WrongSetFooterHelper.getFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list))
                // Loading means a request is already out, and TheEnd means an empty page came
                // back. Returning here stops duplicate requests in both cases.
                if(footerState== QbankWrongLoadingFooter.FooterState.Loading||
                        footerState== QbankWrongLoadingFooter.FooterState.TheEnd){
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // A next page is asked for only once a full page is held. With pageSize 10, a
                    // first page of 7 items never triggers page 2.
                    if(data.size >= pageSize){
                        WrongSetFooterHelper.updateFooter(this@QbankBetActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        selectedPosition=-1
                        page++
                        loadMore=true
                        refreshData()
                    }
                } else {
                    // When offline, page is left unchanged and the footer gets the retry listener,
                    // which requests the same next page.
                    WrongSetFooterHelper.updateFooter(this@QbankBetActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, retryClickListener)
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).setOnRefreshListener(object :OnRefreshListener {
            /**
             * 实现刷新逻辑
             *
             * @param refreshLayout 刷新组件
             */
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts from page 1. It goes through refreshData, so no loading
                // indicator is shown.
                page=1
                selectedPosition=-1
                data.clear()
                loadMore=false
                refreshData()
            }
        })
        historyAndBetAdapter.setOnPositionClickListener(object : QbankHistoryAndBetAdapter.OnPositionClickListener {
            override fun onPositionClick(position: Int) {
                Log.e("papersObserver", "position:$position")
                // The recorded position makes onResume reload the list on return, and it lets
                // handlePapers patch just this row if a response arrives while it is set.
                selectedPosition=position
            }
        })
    }
    /**
     * A failed load-more stepped page back, so it moves forward again and the page that failed is
     * requested again.
     */
    val retryClickListener: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongSetFooterHelper.updateFooter(this, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            if (loadMore) page++
            loadMore=data.size > 0
            selectedPosition=-1
            refreshData()
        }
    }
    //真题列表数据监听
    private val papersObserver= object : Observer<PapersEntity>{
        override fun onChanged(t: PapersEntity?) {
            handlePapers(t)
        }

    }
    //解析真题列表数据监听
    private fun handlePapers(it: PapersEntity?) {
        // A null entity is ignored.
        if (it != null) {
             findViewById<RecyclerView>(R.id.qbank_rv_history_list).visibility= View.VISIBLE
            // A null papers list is treated as a failed request.
            if (it.papers == null) {
                WrongSetFooterHelper.updateFooter(this, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, retryClickListener)
                // The whole list gives way to the error view only when this was not an append and
                // nothing is shown yet.
                if (!loadMore&&data.size == 0) {
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility= View.GONE
                    historyBetViewMode.showError()
                }
                // A failed load-more steps page back, so the next attempt asks for the same page.
                if (loadMore) page--
            }else if (it.papers.size == 0) {
                // An empty page means there are no more pages. The TheEnd footer then blocks
                // further onLoadMore calls.
                WrongSetFooterHelper.updateFooter(this, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                if (!loadMore&&data.size == 0) {
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility= View.GONE
                    historyBetViewMode.showError()
                }
                historyAndBetAdapter.notifyDataSetChanged()

                // page always steps back here, so it names the last page that returned items. For
                // example, an empty page 3 leaves page at 2.
                page--
            } else{
                // Rows are appended to data only when no row is selected. In the single-row path,
                // the response is used just to find the matching paper.
                if (selectedPosition < 0) {
                    data.addAll(it.papers as Collection<PapersEntity.Papers>)
                }

                if (loadMore) {
                    // An append passes the whole accumulated list: a page 1 of 10 rows plus a page
                    // 2 of 10 rows shows 20 rows.
                    historyAndBetAdapter.setNewData(data)
                } else if (selectedPosition >= 0) {
                    //只更新被点击的那一条
                    val paper = historyBetViewMode.findMatchingPaper(selectedPosition, historyAndBetAdapter.data, it.papers)
                    if (paper != null) {
                        historyAndBetAdapter.setData(selectedPosition, paper)
                    }
                } else {
                    // A fresh load replaces the rows with just this page.
                    historyAndBetAdapter.setNewData(it.papers)
                }
                // The wrapper adapter is notified because it is the one attached to the
                // RecyclerView.
                historyPullAdapter.notifyDataSetChanged()
                WrongSetFooterHelper.setFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list), QbankWrongLoadingFooter.FooterState.Normal)
            }
        }
    }
    //地域列表数据监听
    private val terrainObserver= object : Observer<List<TerrainEntity>>{
        override fun onChanged(t: List<TerrainEntity>?) {
            handleTerrains(t)
        }

    }
    //解析地域列表数据
    private fun handleTerrains(it: List<TerrainEntity>?) {
        // At least two regions are needed to show the selector. A null list, an empty list or a
        // single region hides it.
        if(it!=null&&it.size>1) {
            findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility= View.VISIBLE
            terrainPop.setTerrains(it)
        }else{
            findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility= View.GONE
        }
    }
    //页面loading数据监听
    private val loadingObserver= object : Observer<Boolean>{
        override fun onChanged(t: Boolean?) {
            handleLoading(t)
        }

    }
    //处理页面loading
    private fun handleLoading(it: Boolean?) {
        if (it != null) {
            // While loading is true, the refresh layout and its list are hidden. They reappear
            // when loading turns false, and a null value changes nothing.
            if (it) {
                 findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility=View.GONE
            } else {
                 findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility= View.VISIBLE
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // The list reloads on return only if a row was clicked. It restarts from page 1 without
        // the loading indicator, and the refresh layout is made visible again in case an earlier
        // empty or failed result hid it.
        if(NetworkUtils.isConnected() &&selectedPosition>=0){
            if(findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility == View.GONE){
                findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility=View.VISIBLE
            }
            page=1
            selectedPosition=-1
            data.clear()
            loadMore=false
            requestPapers(false)
        }
    }
    private fun requestPapers(showLoading:Boolean){
        // loadMore is cleared so the response replaces the list. The request uses the stored
        // courseId and terrainCode.
        loadMore=false
        historyBetViewMode.loadPapers( courseId, 5, terrainCode, pageSize, page,showLoading)

    }
    override fun onRetry() {
        super.onRetry()
        if(NetworkUtils.isConnected()){
            // With a connection, the retry restarts from page 1 and reloads the regions too.
            // Offline, it just returns to the content view.
            page=1
            requestPapers(true)
            historyBetViewMode.loadCities(courseId,5)
        }else{
            historyBetViewMode.showContent()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if(data != null )data.clear()
    }
    /**
     * 刷新数据
     */
    fun refreshData() {
        // The subject id is read from QbankSettings here, not from courseId. finishRefresh stops
        // the pull indicator as soon as the request is sent, not when the data arrives.
        historyBetViewMode.loadPapers( QbankSettings.getSubjectId(), 5,terrainCode,pageSize, page,false)
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).finishRefresh()
    }
}
