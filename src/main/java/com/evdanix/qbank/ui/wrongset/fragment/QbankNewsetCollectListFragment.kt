/*
 * Shows a paged list of collected question titles and opens the question viewer at a tapped title.
 * Pages are requested through an activity-scoped view model, and `handleEntity` appends each
 * result or switches between the error, empty and footer states. The list is also exchanged with
 * other screens through the `ListLiveDataManager` singleton, whose `mReceiver` and `mPageNum`
 * decide who takes a posted list and which page it reached. `titleList` is shared by reference
 * with the adapter, so every change to it is followed by a notify on `rvAdapter`.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter.FooterState
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.WrongSetFooterHelper

class QbankNewsetCollectListFragment : QbankBaseFragment() {
    lateinit var adapter: QbankWrongNewsetAdapter
    lateinit var newsetRecyclerView: RecyclerView
    lateinit var titleList: ArrayList<TitleEntity>
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var notDataView: View
    lateinit var netErrorLayout: ConstraintLayout
    lateinit var retryView: TextView
    lateinit var backView: View
    lateinit var entity: WrongTopicNewsetEntity

    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel
    /**
     * Read from the "type" extra in `initData`, then passed unchanged to every page request and to
     * the launcher.
     */
    var listType = 0
        private set
    val pageSize = 10
    /**
     * Page counter starting at 1. It is incremented before a load-more request and is not rolled
     * back on failure, so a retry asks for the same page again.
     */
    var pageNum = 1

    /**
     * Falls back to the subject id from settings when the "mId" extra is absent.
     */
    var memberId: Long = QbankSettings.getSubjectId()
        private set
    var extraInfo: HashMap<String, Any?> = HashMap()
        private set

    override fun getLayoutId(): Int {

        return R.layout.nqbank_fragment_wrong_newset
    }

    // Takes over the list shared through ListLiveDataManager when this fragment is the receiver
    private val listObserver = Observer<WrongTopicNewsetEntity> { o -> handleList(o) }

    /**
     * Replaces the whole list with the shared one and adopts the shared page number. It then
     * scrolls to a position equal to the title count, which is one past the last title's index.
     */
    private fun handleList(entity: WrongTopicNewsetEntity?) {
        if (ListLiveDataManager.getInstance().mReceiver == 1) {
            titleList.clear()
            // Throws if a null value is posted while this fragment is the receiver.
            titleList.addAll(entity!!.titles)
            this.entity = entity
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter.notifyDataSetChanged()
            smoothScrollToItem(newsetRecyclerView, entity.titles.size)
        }
    }

    /**
     * The view model is scoped to the activity, so it is shared with anything else using the same
     * activity. The observers are bound to this fragment's lifecycle.
     */
    override fun createViewModel(): QbankBaseViewModel {
        qbankWrongViewModel = ViewModelProviders.of(requireActivity()).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongViewModel.scPage.observe(this, entityObserver)
        qbankWrongViewModel.scPrimaryTitle.observe(this, deleteObserver)
        return qbankWrongViewModel
    }

    /**
     * Missing extras leave the defaults in place. Any exception, such as a failed cast of "info",
     * is printed, and fields set before it keep their new values.
     */
    override fun initData(bundle: Bundle?) {
        try {
            val intent = activity!!.intent
            val extras = intent.extras
            if (extras != null) {
                listType = extras.getInt("type", 0)
                memberId = extras.getLong("mId", QbankSettings.getSubjectId())
                if (extras.getSerializable("info") != null) {
                    extraInfo = extras.getSerializable("info") as HashMap<String, Any?>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The shared state is reset before observing, and this happens each time `initData` runs.
        ListLiveDataManager.getInstance().resetData()
        ListLiveDataManager.getInstance().mListLiveData.observe(this,listObserver)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 when the shared list was marked changed. The list is cleared here
        // and the adapter is notified at once.
        if (ListLiveDataManager.getInstance().isChange) {
            titleList.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            // Keeps the shared page number aligned with the reset counter before reloading.
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }

    /**
     * `requestData` uses `qbankWrongViewModel`, so `createViewModel` must have run before this
     * method.
     */
    override fun initView(rootView: View) {
        titleList = ArrayList()
        newsetRecyclerView = rootView.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRecyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = QbankWrongNewsetAdapter(titleList, -101, itemClickListener)
        // The item adapter is wrapped. The footer calls and the notifies go to the wrapper, not to
        // `adapter`.
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        newsetRecyclerView.adapter = rvAdapter
        notDataView = rootView.findViewById(R.id.qbank_not_data_wrong_set)
        netErrorLayout = rootView.findViewById(R.id.qbank_net_error_wrong_set)
        retryView = rootView.findViewById(R.id.qbank_status_retry)
        backView = rootView.findViewById(R.id.qbank_fragment_back_view)
        requestData()
    }

    override fun initListener() {
        // When offline, the error overlay stays visible and no request is made.
        retryView.setOnClickListener(View.OnClickListener {
            if (NetworkUtils.isConnected()) {
                netErrorLayout.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netErrorLayout.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        })
        // Loads the next page only when the footer is neither loading nor at the end, the device
        // is online, and at least `pageSize` titles are loaded. For example, with 7 titles there
        // is no further page, while with 10 titles page 2 is requested.
        newsetRecyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state = WrongSetFooterHelper.getFooterState(newsetRecyclerView)
                if (state === FooterState.Loading || state === FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    if (titleList.size >= pageSize) {
                        WrongSetFooterHelper.updateFooter(activity, newsetRecyclerView, pageSize, FooterState.Loading, null)
                        pageNum = pageNum + 1
                        requestData()
                    }
                } else {
                    WrongSetFooterHelper.updateFooter(activity, newsetRecyclerView,
                            pageSize, FooterState.NetWorkError, reloadClickListener)
                }

            }
        })
    }

    /**
     * Retries the current `pageNum` without changing it. Nothing happens while offline.
     */
    val reloadClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongSetFooterHelper.updateFooter(activity,
                    newsetRecyclerView, pageSize, FooterState.Loading, null)
            requestData()
        }
    }

    override fun loadData() {}

    /**
     * Stores the page in the shared manager so that a list handed back later carries its page
     * number.
     */
    fun requestData() {
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.loadScPage(memberId, pageNum, pageSize, listType, extraInfo)
    }

    private val entityObserver = Observer<WrongTopicNewsetEntity> { o -> handleEntity(o) }

    /**
     * A null entity means the request failed, and an empty title list means there is no more data.
     * On the first page either case shows a full-screen state; on later pages only the footer
     * changes.
     */
    private fun handleEntity(entity: WrongTopicNewsetEntity?) {
        if (entity == null) {
            if (pageNum > 1) {
                netErrorLayout.visibility = View.GONE
                backView.visibility = View.GONE
                WrongSetFooterHelper.updateFooter(activity, newsetRecyclerView,
                        pageSize, FooterState.NetWorkError, reloadClickListener)

            } else {
                netErrorLayout.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }

        } else {
            if (entity.titles.size == 0) {
                if (pageNum > 1) {
                    notDataView.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongSetFooterHelper.updateFooter(activity, newsetRecyclerView,
                            pageSize, FooterState.TheEnd, null)
                } else {
                    notDataView.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                }
            } else {
                if (pageNum == 1) {
                    (activity as QbankCollectSetActivity).restoreClose()
                }
                newsetRecyclerView.visibility = View.VISIBLE
                notDataView.visibility = View.GONE
                backView.visibility = View.GONE
                // Pages are appended. For example, page 1 and page 2 with 10 titles each give 20
                // items.
                titleList.addAll(entity.titles)
                this@QbankNewsetCollectListFragment.entity = entity
                rvAdapter.notifyDataSetChanged()
                WrongSetFooterHelper.setFooterState(newsetRecyclerView, FooterState.Normal)
            }

        }
    }

    private val deleteObserver = Observer<String> { o -> handleDeleteResult(o) }

    /**
     * Only an exact match with the literal below counts as success. Any other value, including
     * null, shows the failure toast.
     */
    private fun handleDeleteResult(s: String?) {
        if (s == "删除成功") {
            // On success the whole list is emptied and the empty view is shown; no reload is
            // requested.
            titleList.clear()
            try {
                rvAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            newsetRecyclerView.visibility = View.GONE
            netErrorLayout.visibility = View.GONE
            notDataView.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    // Shares the loaded list and opens the question list at the clicked title
    private val itemClickListener = OnIndexSelectListener { i ->
        ListLiveDataManager.getInstance().mReceiver = 2
        // Items exist only after `handleEntity` has set `entity`, so the lateinit is initialised
        // by the time a click arrives.
        val newsetEntity = WrongTopicNewsetEntity(entity.titleCount, titleList)
        ListLiveDataManager.getInstance().mListLiveData.value = newsetEntity
        // Launched with the same member, class info and list type that were used for loading,
        // jumping to the tapped title's id.
        QbankLauncher(activity as Context, -101, -1)
                .setPaperId(memberId.toString())
                .setClassInfo(extraInfo)
                .setListType(listType)
                .setSyncData(true)
                .setJumpTitleId(titleList[i].titleId)
                .launch()
    }

    /**
     * The positions of the first and last attached children bound the visible range. For example,
     * with firstItem 3, lastItem 8 and position 5, movePosition is 2, and the list scrolls by that
     * child's top so that it lands at the top.
     */
    private fun smoothScrollToItem(rv: RecyclerView, position: Int) {
        val firstItem = rv.getChildLayoutPosition(rv.getChildAt(0))
        val lastItem = rv.getChildLayoutPosition(rv.getChildAt(rv.childCount - 1))
        if (position < firstItem) {
            rv.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // Item is already visible: scroll it to the top
            val movePosition = position - firstItem
            // Guards against an offset outside the attached children before calling `getChildAt`.
            if (movePosition in 0..(rv.childCount - 1)) {
                val top = rv.getChildAt(movePosition).top
                rv.smoothScrollBy(0, top)
            }
        } else {
            // For a position past the last visible item, `smoothScrollToPosition` brings it into
            // view without aligning it to the top.
            rv.smoothScrollToPosition(position)
        }
    }
}
