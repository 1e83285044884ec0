/*
 * Shows a paged list of papers for the current subject in mode 3, filtered by a region the user
 * picks. Each loadPapers result from the ViewModel reaches papersObserver. It appends or replaces
 * list data, moves the footer between Normal, Loading, NetWorkError and TheEnd, and steps
 * pageIndex back after failed or empty pages. The fields pageIndex, loading, selectedPosition and
 * data are shared state. Pull-to-refresh, region selection and onResume reset them to page 1,
 * while scroll-to-end and the footer retry button advance them. The chosen region is saved in
 * preferences under keys prefixed with the subject id and restored on start.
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
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState
import com.evdanix.qbank.utils.WrongSetFooterHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QbankHistoryActivity : QbankBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    override fun createViewModel(): QbankBaseViewModel {
        // historyBetViewMode is lateinit, and initData, onRetry and every listener use it, so they
        // depend on this assignment having run first; reading it earlier throws
        // UninitializedPropertyAccessException.
        historyBetViewMode = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        historyBetViewMode.papersLiveData.observe(this, papersObserver)
        historyBetViewMode.citiesLiveData.observe(this, terrainObserver)
        historyBetViewMode.loadingLiveData.observe(this, loadingObserver)
        return historyBetViewMode
    }

    /**
     * 历年卷数据
     */
    private val papersObserver = object : Observer<PapersEntity?> {
        override fun onChanged(t: PapersEntity?) {
            handlePapers(t)
        }

        // A null entity is ignored. Otherwise a null papers list is handled as a failed request,
        // an empty list as the last page, and anything else as a page of items.
        private fun handlePapers(papers: PapersEntity?) {
            if (papers != null) {
                val rvList = findViewById<RecyclerView>(R.id.qbank_rv_history_list)
                rvList.visibility = View.VISIBLE
                if (papers.papers == null) {
                    //出错
                    WrongSetFooterHelper.updateFooter(this@QbankHistoryActivity, rvList, pageSize, FooterState.NetWorkError, retryClickListener)
                    // The full-screen error replaces the list only for a first-page request with
                    // nothing shown yet; after a failed load-more the listed items stay and only
                    // the footer shows the error.
                    if (!loading && data.size == 0) {
                        val srlPull = findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy)
                        srlPull.visibility = View.GONE
                        historyBetViewMode.showError()
                    }
                    Log.e("papersObserver", "pa null")
                    // A failed load-more steps pageIndex back, so the next attempt asks for the
                    // same page.
                    if (loading) pageIndex--
                } else if (papers.papers.size == 0) {
                    //最后一页
                    WrongSetFooterHelper.updateFooter(this@QbankHistoryActivity, rvList, pageSize, FooterState.TheEnd, null)
                    if (!loading && data.size == 0) {
                        val srlPull = findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy)
                        srlPull.visibility = View.GONE
                        historyBetViewMode.showError()
                    }
                    // Unlike the error case, this runs for first-page requests too. For example,
                    // an empty page 3 from load-more sets pageIndex back to 2, and the TheEnd
                    // footer then stops onLoadMore from asking again.
                    pageIndex--
                } else {
                    // While an item is selected the response is not added to data, so the
                    // accumulated list does not grow.
                    if (selectedPosition < 0) {
                        data.addAll(papers.papers)
                    }
                    // loading is true only after load-more or the footer retry. The adapter then
                    // gets the whole accumulated data, e.g. 10 items from page 1 plus 10 from page
                    // 2 gives 20 rows.
                    if (loading) {
                        historyAndBetAdapter?.setNewData(data)
                    } else {
                        // For a non-append response with a selected item, findMatchingPaper picks
                        // a paper from the new page for the clicked position, and only that row is
                        // replaced; if it returns null the list is left as is.
                        if (selectedPosition >= 0) {
                            val selectedPaper = historyBetViewMode.findMatchingPaper(selectedPosition, historyAndBetAdapter.data, papers.papers)
                            if (selectedPaper != null) {
                                historyAndBetAdapter?.setData(selectedPosition, selectedPaper)
                            }
                        } else {
                            // A first-page response shows just this page's items. data received
                            // the same items above, so both stay in step after a reset that
                            // cleared data.
                            historyAndBetAdapter.setNewData(papers.papers)
                        }
                    }
                    // The RecyclerView's adapter is the outer wrapper built in initData, so the
                    // wrapper is the one notified for the inner adapter's change to be redrawn.
                    historyPullAdapter.notifyDataSetChanged()
                    WrongSetFooterHelper.setFooterState(rvList, FooterState.Normal)
                }
            }
        }
    }

    /**
     * 区域数据
     */
    private val terrainObserver = object : Observer<List<TerrainEntity>?> {
        override fun onChanged(t: List<TerrainEntity>?) {
            handleTerrains(t)
        }

        private fun handleTerrains(cities: List<TerrainEntity>?) {
            // The region selector is shown only when there is more than one region; with one or
            // none it is hidden and the popup is not given the list.
            if (cities != null && cities.size > 1) {
                val flTerrain = findViewById<FrameLayout>(R.id.qbank_fl_history_terrain)
                flTerrain.visibility = View.VISIBLE
                terrainPop.setTerrains(cities)
            } else {
                val flTerrain = findViewById<FrameLayout>(R.id.qbank_fl_history_terrain)
                flTerrain.visibility = View.GONE
            }
        }
    }

    /**
     * 加载状态
     */
    private val loadingObserver = object : Observer<Boolean?> {
        override fun onChanged(b: Boolean?) {
            handleLoading(b)
        }

        private fun handleLoading(b: Boolean?) {
            // The pull-to-refresh layout is hidden while the ViewModel reports loading and shown
            // again afterward; a null value leaves it unchanged.
            if (b != null) {
                if (b) {
                    val srlPull = findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy)
                    srlPull.visibility = View.GONE
                } else {
                    val srlPull = findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy)
                    srlPull.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * ViewModel
     */
    lateinit var historyBetViewMode: QbankHistoryAnBetViewModel
    /**
     * 适配器
     */
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    /**
     * 包装列表的外层适配器
     */
    lateinit var historyPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    /**
     * 选择区域PopupWindow
     */
    lateinit var terrainPop: TerrainPopupWindow
    /**
     * 列表数据
     */
    lateinit var data: ArrayList<PapersEntity.Papers>
    /**
     * 区域code
     */
    var terrainCode: Int = 0

    /**
     * Read from preferences in initData and written into the region label in loadData; region
     * selection updates the label and preferences directly, not this field.
     */
    private var terrainName: String? = null
    /**
     * 是否是加载更多
     */
    var loading: Boolean = false
    /**
     * 区域是否展开
     */
    var arrowExpanded: Boolean = false
    /**
     * 页数
     */
    var pageIndex: Int = 1
    /**
     * 每页个数
     */
    val pageSize: Int = 10

    /**
     * 选中的是第几个
     */
    var selectedPosition: Int = -1


    override fun initData(savedInstanceState: Bundle?) {
        // data must exist before any papers response, since handlePapers and the listeners read
        // and clear it.
        data = arrayListOf()
        // Both keys are prefixed with QbankSettings.getSubjectId(), so the saved region is kept
        // apart per that value. The defaults are the default region label and code 0.
        terrainName = SPUtils.getInstance("qbank-setting").getString(QbankSettings.getSubjectId().toString() + "historyterrain", baseContext.getString(R.string.qbank_list_terrain_default))
        // onTerrainSelected writes both keys together, so the label and code saved for a subject
        // describe the same region.
        terrainCode = SPUtils.getInstance("qbank-setting").getInt(QbankSettings.getSubjectId().toString() + "historyterrainCode", 0)
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        // The inner adapter is wrapped by this outer adapter, which is the one the RecyclerView is
        // given in loadData.
        historyPullAdapter = QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        historyAndBetAdapter?.setMode(3)
        // Regions and the first page are requested together; the region result decides whether the
        // selector becomes visible.
        historyBetViewMode.loadCities(QbankSettings.getSubjectId(), 3)
        requestData(true)
    }

    override fun initView(v: View?) {
        terrainPop = TerrainPopupWindow(this, QbankSettings.getSubjectId(), 3)
    }


    override fun onResume() {
        super.onResume()
        // A reload happens only when the network is up and an item had been clicked, which sets
        // selectedPosition. Returning from that item then restarts the list from page 1; otherwise
        // the list is left untouched.
        if (NetworkUtils.isConnected() && selectedPosition >= 0) {
            val srlPull = findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy)
            if (srlPull.visibility == View.GONE) {
                findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.VISIBLE
            }
            pageIndex = 1
            selectedPosition = -1
            data.clear()
            loading = false
            historyPullAdapter.notifyDataSetChanged()
            requestData(false)
        }
    }

    /**
     * 获取数据
     */
    private fun requestData(loading: Boolean) {
        // The parameter shadows the field. It is only passed on as loadPapers' last argument,
        // while the field is always reset to false, so the response is handled as a first-page
        // result that replaces the list.
        this.loading = false
        historyBetViewMode.loadPapers(QbankSettings.getSubjectId(), 3, terrainCode, pageSize, pageIndex, loading)
    }

    /**
     * 失败重试时回调
     */
    override fun onRetry() {
        super.onRetry()
        if (NetworkUtils.isConnected()) {
            // Both papers and regions are requested again, from page 1; offline, showContent is
            // called instead.
            pageIndex = 1
            requestData(true)
            historyBetViewMode.loadCities(QbankSettings.getSubjectId(), 3)
        } else {
            historyBetViewMode.showContent()
        }
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_history_back).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).setOnClickListener {
            // The popup is anchored to the region button and given the label currently shown. The
            // arrow state flips here and flips back in onTerrainSelected.
            terrainPop.showAt(findViewById<FrameLayout>(R.id.qbank_fl_history_terrain), findViewById<TextView>(R.id.qbank_tv_history_terrainname).text.toString())
            arrowExpanded = !arrowExpanded
            historyBetViewMode.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow), arrowExpanded)
            findViewById<View>(R.id.qbank_v_terrain_popbg).visibility = View.VISIBLE
        }
        terrainPop.setOnTerrainSelectListener(object : TerrainPopupWindow.OnTerrainSelectListener {
            override fun onTerrainSelected(city: TerrainEntity?) {
                findViewById<View>(R.id.qbank_v_terrain_popbg).visibility = View.GONE
                // Offline, only a toast is shown, and the previous region, label and list are
                // kept; a null city changes nothing either.
                if (NetworkUtils.isConnected()) {
                    city?.let {
                        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = it.getCityName()
                        pageIndex = 1
                        selectedPosition = -1
                        data.clear()
                        loading = false
                        terrainCode = it.cityCode
                        // Unlike requestPapers, this call passes true as the last argument;
                        // city.cityCode equals the terrainCode just set.
                        historyBetViewMode.loadPapers(QbankSettings.getSubjectId(), 3, city.cityCode, pageSize, pageIndex, true)
                        SPUtils.getInstance("qbank-setting").put(QbankSettings.getSubjectId().toString() + "historyterrain", it.getCityName())
                        SPUtils.getInstance("qbank-setting").put(QbankSettings.getSubjectId().toString() + "historyterrainCode", it.cityCode)
                    }
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
                // The arrow flips whatever the outcome, undoing the flip made when the popup was
                // opened.
                arrowExpanded = !arrowExpanded
                historyBetViewMode.rotateArrow(findViewById<ImageView>(R.id.qbank_iv_history_arrow), arrowExpanded)
            }
        })
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val footerState = WrongSetFooterHelper.getFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list))
                // Loading and TheEnd block a new request, so repeated scroll events during a fetch
                // or after the last page send nothing.
                if (footerState != FooterState.Loading && footerState != FooterState.TheEnd) {
                    if (NetworkUtils.isConnected()) {
                        // With pageSize 10, a first page of 7 items never starts load-more, while
                        // 10 items lets page 2 be requested.
                        if (data.size >= pageSize) {
                            //粗略认为有下一页
                            WrongSetFooterHelper.updateFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, FooterState.Loading, null)
                            pageIndex++
                            selectedPosition = -1
                            // Setting loading to true makes the response append to data and makes
                            // the error path step pageIndex back.
                            loading = true
                            requestPapers()
                        }
                    } else {
                        WrongSetFooterHelper.updateFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, FooterState.NetWorkError, retryClickListener)
                    }
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).setOnRefreshListener(OnRefreshListener {
            // Pull-to-refresh resets paging and clears data before asking for page 1 again.
            pageIndex = 1
            selectedPosition = -1
            data.clear()
            loading = false
            requestPapers()
        })
        historyAndBetAdapter.setOnPositionClickListener(object : QbankHistoryAndBetAdapter.OnPositionClickListener {
            override fun onPositionClick(position: Int) {
                Log.e("papersObserver", "position:" + position)
                // The position is only stored here. It makes the next non-append response replace
                // that row, and onResume reloads the list while it is set.
                selectedPosition = position
            }
        })
    }

    override fun loadData() {
        findViewById<TextView>(R.id.qbank_tv_history_title).text = baseContext.getString(R.string.qbank_list_zt_title)
        // The region selector starts hidden; terrainObserver shows it once more than one region
        // arrives.
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.GONE
        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = terrainName
        val layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).adapter = historyPullAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        data.clear()
    }

    fun requestPapers() {
        historyBetViewMode.loadPapers(QbankSettings.getSubjectId(), 3, terrainCode, pageSize, pageIndex, false)
        // finishRefresh runs right after the request starts, so the pull indicator closes without
        // waiting for the result.
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).finishRefresh()
    }

    /**
     * 重试按钮点击
     */
    val retryClickListener = View.OnClickListener {
        // Offline, the click does nothing and the error footer stays. If the first page had
        // failed, loading was false, so pageIndex stays at 1 and the same page is fetched again,
        // now through the append path.
        if (NetworkUtils.isConnected()) {
            WrongSetFooterHelper.updateFooter(this@QbankHistoryActivity, findViewById<RecyclerView>(R.id.qbank_rv_history_list), pageSize, FooterState.Loading, null)
            // A failed load-more stepped pageIndex back, so it moves forward again and the page
            // that failed is requested again and appended.
            if (loading) pageIndex++
            loading = true
            selectedPosition = -1
            requestPapers()
        }
    }
}
