/*
 * Shows a paged list of question records: the view model's records LiveData feeds recordObserver,
 * which adds each page to data and hands rows to recordAdapter, shown through the footer-aware
 * recordPullAdapter. First load, resume and retry go through loadData, which restarts at page 1;
 * pull-to-refresh also restarts at page 1. Scrolling to the end moves to the next page and sets
 * loadingMore, so the observer keeps earlier rows. The footer state, managed by
 * WrongSetFooterHelper, decides whether another load-more may start. createViewModel must run
 * before initData, because loadData uses the lateinit recordViewModel.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankQuestionRecordAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankQuestionRecordViewModel
import com.evdanix.qbank.utils.WrongSetFooterHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.nqbank_activity_questionrecord.*

/**
 * 类描述：做题记录的页面
 * @see QbankQuestionRecordViewModel
 */
class QbankQuestionRecordActivity : QbankBaseActivity() {


    lateinit var recordViewModel: QbankQuestionRecordViewModel
    private lateinit var recordAdapter: QbankQuestionRecordAdapter
    lateinit var recordPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var data: ArrayList<QuestionRecordEntity>
    // True while the pending request is for a next page; the observer then shows the whole
    // accumulated list and does not show the full-screen error when a page comes back empty.
    var loadingMore = false
    // 页码： 默认为1
    var page = 1
    // 每页条数
    val pageSize = 10
    override fun getLayoutId(): Int {
            return R.layout.nqbank_activity_questionrecord
        }


    // The observer is tied to this activity's lifecycle, so record updates reach handleRecords
    // only while the activity is active.
    override fun createViewModel(): QbankBaseViewModel {
        recordViewModel = ViewModelProviders.of(this)
                .get(QbankQuestionRecordViewModel::class.java)
        recordViewModel.records.observe(this, recordObserver)
        return recordViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        data = ArrayList()
        recordAdapter = QbankQuestionRecordAdapter()
        // The record adapter is wrapped so the outer adapter can host the loading footer; data
        // changes are announced on the wrapper.
        recordPullAdapter = QbankWrongNewsetRecyclerViewAdapter(recordAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        loadData(true)
    }

    override fun initView(view: View?) {
        val layoutManager = LinearLayoutManager(
                baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_recordlist.layoutManager = layoutManager
        qbank_rv_recordlist.adapter = recordPullAdapter

    }

    override fun initListener() {
        qbank_rv_recordlist.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                //需要在 scroll 状态监听
                val state = WrongSetFooterHelper.getFooterState(qbank_rv_recordlist)
                // Does nothing while a page is loading or after the end is reached, so repeated
                // scroll events cannot start duplicate requests.
                if (state == FooterState.Loading || state == FooterState.TheEnd) {

                } else {
                    if (NetworkUtils.isConnected()) {
                        // A next page is only requested once at least pageSize rows are held; with
                        // 7 rows and pageSize 10 nothing more is fetched.
                        if (data.size >= pageSize) {
                            WrongSetFooterHelper.updateFooter(this@QbankQuestionRecordActivity,qbank_rv_recordlist, pageSize,
                                    FooterState.Loading, null)
                            page++
                            loadingMore = true
                            refreshData()
                        }
                    } else {
                        // When offline, the footer shows a network error, and retryListener
                        // re-requests the current page.
                        WrongSetFooterHelper.updateFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist, pageSize,
                                FooterState.NetWorkError, retryListener)
                    }
                }
            }
        })
        qbank_srl_record.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears paging state and accumulated rows, then requests page 1 without the
                // loading indicator.
                page = 1
                loadingMore = false
                data = ArrayList()
                refreshData()
            }
        })

        qbank_fl_record_back.setOnClickListener { finish() }
        recordAdapter.setOnItemClickListener { _, _, position ->
            val entity: QuestionRecordEntity? = recordAdapter.getItem(position)
            // A tapped record is handed to the view model to start its exam.
            entity.let {
                val context= baseContext
                recordViewModel.startExam(context,it!!)
            }

        }

    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected()) {
            // Reloads only when rows were already shown, silently restarting at page 1 so the list
            // reflects changes made elsewhere.
            if (data?.size ?: 0 > 0) {
                if (qbank_rv_recordlist.visibility == View.GONE) {
                    qbank_rv_recordlist.visibility = View.VISIBLE
                }
                loadData(false)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (data != null) {
            data.clear()
        }
        System.gc()
    }

    override fun onRetry() {
        super.onRetry()
        if (NetworkUtils.isConnected()) {
            loadData(true)
        }
    }

    // Every full reload restarts from page 1 with an empty list; showLoading only controls whether
    // the view model shows its loading state.
    private fun loadData(showLoading: Boolean) {
        loadingMore = false
        page = 1
        data = ArrayList()
        recordViewModel.loadRecords(page, pageSize, showLoading)
    }

    private val recordObserver = object : Observer<List<QuestionRecordEntity>> {
        override fun onChanged(t: List<QuestionRecordEntity>?) {
            handleRecords(t)
        }

        fun handleRecords(list: List<QuestionRecordEntity>?) {
            // A null list counts as a failed request: the footer offers retry, and the full error
            // view appears only for a first-page load with nothing on screen.
            if (list == null) {
                WrongSetFooterHelper.updateFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist,pageSize,
                        FooterState.NetWorkError, retryListener)
                if (!loadingMore) {
                    if (data.size == 0) {
                        recordViewModel.showError()
                    }
                }
            } else {
                val sum = list.size

                // An empty page marks the end of the list.
                if (sum == 0) {
                    WrongSetFooterHelper.updateFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist,pageSize,
                            FooterState.TheEnd, null)

                    if (!loadingMore) {
                        if (data.size == 0) {
                            recordViewModel.showError()
                        }
                    }
                    // Steps page back after the earlier increment, so page points at the last page
                    // that had rows; for example, an empty page 3 leaves page at 2.
                    page--
                } else {
                    data.addAll(list)
                    // After a load-more, data holds all pages and is set whole; on a first page,
                    // data equals list because data was just reset.
                    if (loadingMore) {
                        recordAdapter.setNewData(data)
                    } else {
                        recordAdapter.setNewData(list)
                    }
                    recordPullAdapter.notifyDataSetChanged()
                    WrongSetFooterHelper.setFooterState(qbank_rv_recordlist, FooterState.Normal)
                }
            }
        }
    }

    // Reuses the current page value; after a failed load-more, page was already increased, so the
    // same page is requested again.
    val retryListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (NetworkUtils.isConnected()) {
                WrongSetFooterHelper.updateFooter(this@QbankQuestionRecordActivity,qbank_rv_recordlist, pageSize, FooterState.Loading, null)
                loadingMore = true
                refreshData()
            }
        }
    }
    // Asks for the current page without a loading indicator and ends the pull-to-refresh animation
    // right after issuing the request.
    fun refreshData(){
        recordViewModel.loadRecords(page,pageSize,false)
        qbank_srl_record.finishRefresh()
    }

}
