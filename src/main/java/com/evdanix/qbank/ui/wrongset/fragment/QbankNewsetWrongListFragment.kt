/*
 * Shows a paged list of wrong-answer titles loaded through a ViewModel shared with the host
 * activity, appending each page as it arrives. initData reads type, mId and info from the activity
 * intent and subscribes to the shared ListLiveDataManager. initView builds the adapters and
 * requests page 1, and the scroll listener raises pageNum and requests the next page.
 * footerObserver picks the error, empty, end-of-list or appended state depending on whether
 * pageNum is 1. listObserver replaces the list with data sent back from the detail page, with
 * mPageNum, mReceiver and isChange on the manager carrying page and refresh state between the two
 * screens.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.listener.OnIndexSelectListener
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.WrongSetFooterHelper

class QbankNewsetWrongListFragment : QbankBaseFragment() {

    lateinit var newsetRv: RecyclerView
    lateinit var data: ArrayList<TitleEntity>
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var adapter:QbankWrongNewsetAdapter
    lateinit var notDataView: View
    lateinit var netErrorView: View
    lateinit var retryView: TextView
    lateinit var backView: View
    private lateinit var wrongViewModel:QbankWrongTopicSetViewModel
    lateinit var entity: WrongTopicNewsetEntity

    var type:Int = 0
    private var cache: HashMap<Any, Any>? = null
    /**
     * Sent with every request, and also the threshold below which load-more refuses to fetch
     * another page.
     */
    val pageSize = 10
    /**
     * One-based page index. At 1, footerObserver uses the full-screen empty and error views; above
     * 1 it uses the list footer instead.
     */
    var pageNum = 1
    /**
     * Starts as the settings subject id, may be replaced by the intent extra in initData, and is
     * passed as the paper id when launching the detail page.
     */
    var mId:Long = QbankSettings.getSubjectId()
    var info = HashMap<String, Any?>()

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_wrong_newset

    override fun createViewModel(): QbankBaseViewModel {
        // Scoping the ViewModel to the activity shares its LiveData with the activity, while
        // observing with the fragment as owner ties delivery to the fragment's lifecycle.
        wrongViewModel = ViewModelProviders.of(requireActivity()).get(QbankWrongTopicSetViewModel::class.java)
        wrongViewModel.ctPage.observe(this@QbankNewsetWrongListFragment, footerObserver)
        wrongViewModel.ctPrimaryTitle.observe(this@QbankNewsetWrongListFragment, deleteObserver)
        return wrongViewModel
    }

    override fun loadData() {}

    override fun initData(bundle: Bundle?) {
        try {
            // A detached fragment, or an info extra that is not a HashMap, throws here; the catch
            // keeps the default type, mId and empty info.
            val intent = activity!!.intent
            val extras = intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", QbankSettings.getSubjectId())
                if (extras.getSerializable("info") != null) {
                    @Suppress("UNCHECKED_CAST")
                    info = extras.getSerializable("info") as HashMap<String, Any?>
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        ListLiveDataManager.getInstance().resetData()
        // LiveData hands its current value to a new observer, so listObserver may run at once; its
        // mReceiver check decides whether that value is used.
        ListLiveDataManager.getInstance().mListLiveData.observe(this@QbankNewsetWrongListFragment, listObserver)
    }

    private val listObserver = Observer<WrongTopicNewsetEntity> {
        // receiver 1: list data sent back from the detail page
        if (1 == ListLiveDataManager.getInstance().mReceiver) {
            data.clear()
            data.addAll(it!!.titles)
            entity = it
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter.notifyDataSetChanged()
            // The target is the title count, one past the last title, e.g. 20 titles scrolls
            // toward position 20.
            scrollRecyclerTo(newsetRv, it.titles.size)
        }
    }

    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = arrayListOf()
        adapter = QbankWrongNewsetAdapter(data, -100, itemClickListener)
        @Suppress("UNCHECKED_CAST")
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        newsetRv.adapter = rvAdapter
        notDataView = view.findViewById(R.id.qbank_not_data_wrong_set)
        netErrorView = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        retryView = view.findViewById(R.id.qbank_status_retry)
        // pageNum is still 1, so this result goes through footerObserver's first-page branches.
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Clearing and notifying before reloading page 1 keeps the appended result from
        // duplicating old rows.
        if (ListLiveDataManager.getInstance().isChange){
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }

    override fun initListener() {

        retryView.setOnClickListener{
            // The error overlay is only hidden when a request can actually be sent; otherwise it
            // stays visible.
            if (NetworkUtils.isConnected()) {
                netErrorView.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netErrorView.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }

        newsetRv.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(currentView: View) {
                super.onLoadMore(currentView)
                val state = WrongSetFooterHelper.getFooterState(newsetRv)
                // Prevents a second request while one is in flight and any request after the last
                // page.
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }

                if (NetworkUtils.isConnected()) {
                    // A list shorter than one page means page 1 was already the last, e.g. 7
                    // titles stops here.
                    if (data.size < pageSize) {
                        return
                    }
                    WrongSetFooterHelper.updateFooter(activity, newsetRv,
                        pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                    // Incremented before requesting so footerObserver treats the result as a later
                    // page.
                    pageNum++
                    requestData()
                } else {
                    WrongSetFooterHelper.updateFooter(activity, newsetRv,
                        pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, footerClickListener)
                }
            }
        })
    }

    /**
     * Resends the current pageNum unchanged, since the failed page was never added.
     */
    val footerClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongSetFooterHelper.updateFooter(activity, newsetRv, pageSize,
                QbankWrongLoadingFooter.FooterState.Loading, null)
            requestData()
        }
    }

    private val footerObserver = Observer<WrongTopicNewsetEntity> {
        if (it == null) {
            //网络失败
            if (pageNum > 1) {
                netErrorView.visibility = View.GONE
                backView.visibility = View.GONE
                WrongSetFooterHelper.updateFooter(activity, newsetRv, pageSize,
                    QbankWrongLoadingFooter.FooterState.NetWorkError, footerClickListener)
            } else {
                netErrorView.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
            return@Observer
        }
        if (it.titles.size == 0) {
            //没有更多了
            if (pageNum > 1) {
                notDataView.visibility = View.GONE
                backView.visibility = View.GONE
                WrongSetFooterHelper.updateFooter(activity, newsetRv, pageSize,
                    QbankWrongLoadingFooter.FooterState.TheEnd, null)
            } else {
                //暂无数据
                notDataView.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
            return@Observer
        }
        // The first page resets the activity's select mode; this cast requires the host to be
        // QbankWrongTopicSetActivity.
        if (pageNum == 1) {
            (activity as QbankWrongTopicSetActivity).resetSelectMode()
            newsetRv.visibility = View.VISIBLE
            notDataView.visibility = View.GONE
            backView.visibility = View.GONE
        }
        // Pages are appended, while entity holds only the latest response, whose titleCount
        // itemClickListener later reads.
        data.addAll(it.titles)
        entity = it
        rvAdapter.notifyDataSetChanged()
        // Returning the footer to Normal lets the load-more guard allow the next page.
        WrongSetFooterHelper.setFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)

    }

    private val deleteObserver = Observer<String>{
        // Only this exact message counts as success and clears the whole list to the empty view;
        // any other string shows the failure toast.
        if (it=="删除成功"){
            data.clear()
            try {
                rvAdapter.notifyDataSetChanged()
            }catch (e:Exception){
                e.printStackTrace()
            }
            newsetRv.visibility = View.GONE
            netErrorView.visibility = View.GONE
            notDataView.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
        }else{
            showToast("删除失败")
        }
    }

    fun requestData() {
        // Records the page on the manager so it travels with the list to the detail page and can
        // come back through listObserver.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        wrongViewModel.loadCtPage(mId, pageNum, pageSize, type, info)
    }

    private fun scrollRecyclerTo(view: RecyclerView, position: Int) {
        // Layout positions of the first and last attached children, i.e. the visible range.
        val first = view.getChildLayoutPosition(view.getChildAt(0))
        val end = view.getChildLayoutPosition(view.getChildAt(view.childCount - 1))
        // Targets outside the visible range use smoothScrollToPosition. A visible target is
        // scrolled by its child's top offset, e.g. visible 5..12 and target 8 gives child index 3.
        if (position < first) {
            view.smoothScrollToPosition(position)
        } else if (position <= end) {
            val childPosition = position - first
            if (childPosition in 0..(view.childCount - 1))
                view.smoothScrollBy(0, view.getChildAt(childPosition).top)
        } else {
            view.smoothScrollToPosition(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }

    private val itemClickListener =  object : OnIndexSelectListener {
        override fun onIndexSelected(position: Int) {
            // Flags the post as 2 before publishing so listObserver skips it. entity must already
            // be set by a loaded page or returned list.
            ListLiveDataManager.getInstance().mReceiver = 2
            ListLiveDataManager.getInstance().mListLiveData.value = WrongTopicNewsetEntity(entity.titleCount, data)
            if (data.isNullOrEmpty()) return
            // Opens the detail page at the clicked title, passing the same mId, info and type used
            // for the list request.
            QbankLauncher(activity as Context, -100, -1)
                .setPaperId(mId.toString())
                .setClassInfo(info)
                .setListType(type)
                .setSyncData(true)
                .setJumpTitleId(data[position].titleId).launch()

        }

    }

}
