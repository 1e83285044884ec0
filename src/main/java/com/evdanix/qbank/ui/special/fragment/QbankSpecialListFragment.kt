/*
 * Shows a list of special-topic entries loaded through QbankSpecialViewModel and reloads one
 * entry's detail when it is clicked. createViewModel registers two observers and requests the top
 * list in mode 1 with id 0. listObserver either rebuilds the adapter from that list or hides the
 * list and calls notDataListener. Clicking an item stores its id and position and requests mode 2
 * for that id, and onResume repeats that request. accuracyObserver then passes the second list to
 * the adapter together with the accuracy of the stored entry from specialList. onRetry repeats
 * only the mode 1 request, and the arguments read in initView decide whether the title and the VIP
 * image are shown.
 */
package com.evdanix.qbank.ui.special.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.special.QbankSpecialOneAdapter
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.listener.OnItemEventListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.special.viewmodel.QbankSpecialViewModel

/**
 * ViewModel方式加载专项数据
 */
class QbankSpecialListFragment : QbankBaseFragment() {

    lateinit var qbank_gv_vip: ImageView
    lateinit var ll_special_layout: LinearLayout
    lateinit var qbankTestChapterViewModel: QbankSpecialViewModel
    private lateinit var rv: RecyclerView
    private lateinit var specialLl: LinearLayout
    /**
     * Set only from itemClickListener. 0 means no item has been clicked yet, which is why onResume
     * checks for a value above zero.
     */
    private var selectedId: Long = 0L
    private var showTitle = true
    private var notDataListener: QbankHomeNotDataListener? = null
    private var vipState = false
    private var specialList = arrayListOf<SpecialListEntity>()
    /**
     * Index into specialList that accuracyObserver reads. It is the position reported by the
     * clicked item, so it refers to the list that was current at click time.
     */
    private var selectedPosition = 0
    /**
     * Placeholder with an empty list and no click listener, built while vipState is still false.
     * listObserver replaces it each time a non-empty list arrives.
     */
    private var adapter = QbankSpecialOneAdapter(arrayListOf(), null, vipState,fragmentManager)

    /**
     * 传递的参数：
     * flistener：专项为空时的回调任务
     * model_vip_state：vip状态
     * showTitle：是否展示专项标题
     * @return QbankSpecialListFragment
     */
    fun newInstance(bundle: Bundle): QbankSpecialListFragment {
        // Builds a new fragment from the bundle and leaves the fragment it is called on untouched.
        val fragment = QbankSpecialListFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_special
    }

    override fun createViewModel(): QbankBaseViewModel {
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(QbankSpecialViewModel::class.java)
        qbankTestChapterViewModel.specialList.observe(this, listObserver)
        qbankTestChapterViewModel.specialItemList.observe(this, accuracyObserver)
        // Mode 1 with id 0 requests the top-level list. The result reaches listObserver through
        // specialList.
        qbankTestChapterViewModel.loadSpecialList(QbankSettings.getSubjectId(), 0L, 1)
        return qbankTestChapterViewModel
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads in mode 2 for the last selected id; before any item is clicked the id
        // is 0 and there is nothing to reload.
        if (selectedId > 0) {
            qbankTestChapterViewModel.loadSpecialList(QbankSettings.getSubjectId(), selectedId, 2)
        }
    }

    override fun initView(view: View) {
        ll_special_layout = view.findViewById(R.id.ll_special_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        try {
            arguments?.let {
                // If "flistener" is absent, the listener stays null. If it is of another type, the
                // cast throws before vipState is read, so vipState stays false.
                notDataListener = it.getParcelable<Parcelable>("flistener") as QbankHomeNotDataListener?
                vipState = it.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Read outside the try block, so a failed listener cast above does not affect it. With no
        // arguments the title stays visible.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        ll_special_layout.visibility = if (showTitle) View.VISIBLE else View.GONE
        // vipState is set only from the arguments, so the image stays hidden when
        // "model_vip_state" is missing or the cast above threw.
        qbank_gv_vip.visibility = if (vipState) View.VISIBLE else View.GONE
        rv = view.findViewById(R.id.qbank_fragment_list_special_rv)
        specialLl = view.findViewById(R.id.qbank_fragment_special_ll)
        rv.layoutManager = LinearLayoutManager(activity)
        stateHelper.setEmptyTopMargin(150F)
    }

    override fun initListener() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onRetry() {
        super.onRetry()
        // A retry reloads the top list in mode 1. It does not repeat the mode 2 request for the
        // selected id.
        qbankTestChapterViewModel.loadSpecialList(QbankSettings.getSubjectId(), 0L, 1)
    }

    override fun loadData() {
    }

    fun setAdapter(adapter: QbankSpecialOneAdapter) {
        this.adapter = adapter
    }

    fun getAdapter(): QbankSpecialOneAdapter {
        return adapter
    }

    fun setSpecialList(list: ArrayList<SpecialListEntity>) {
        this.specialList = list
    }

    fun getSpecialList(): ArrayList<SpecialListEntity> {
        return this.specialList
    }

    fun setSelectedId(id: Long) {
        this.selectedId = id
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return this.selectedPosition
    }

    fun getItemClickListener(): OnItemEventListener {
        return itemClickListener
    }

    fun isShowTitle(): Boolean {
        return showTitle
    }

    fun getNotDataListener(): QbankHomeNotDataListener? {
        return notDataListener
    }

    fun useStateLayout(): Boolean {
        return vipState
    }

    /**
     * viewModel获取专项数据监听
     */
    private val listObserver = object : Observer<ArrayList<SpecialListEntity>?> {
        override fun onChanged(t: ArrayList<SpecialListEntity>?) {
            if (t != null) {
                setSpecialList(t)
                // An empty list and a null list (a failed request) both hide the list and notify
                // notDataListener. When the title is hidden, an empty list shows the empty page and
                // a failed request the error page, with its retry.
                if (t.size == 0) {
                    if (!isShowTitle()) {
                        qbankTestChapterViewModel.showEmpty()
                    }
                    specialLl.visibility = View.GONE
                    getNotDataListener()?.onNoDataClick()
                } else {
                    qbankTestChapterViewModel.showContent()
                    specialLl.visibility = View.VISIBLE
                    // Each non-empty list gets a new adapter. It receives the click listener, so
                    // clicks reach itemClickListener, and it receives vipState through
                    // useStateLayout.
                    setAdapter(QbankSpecialOneAdapter(t, getItemClickListener(), useStateLayout(),fragmentManager))
                    rv.adapter = getAdapter()
                }
            } else {
                if (!isShowTitle()) {
                    qbankTestChapterViewModel.showError()
                }
                specialLl.visibility = View.GONE
                getNotDataListener()?.onNoDataClick()
            }
        }

    }

    /**
     * 专项列表点击事件回调
     */
    private val itemClickListener = object : OnItemEventListener {
        override fun onItemEvent(id: Long, position: Int) {
            // Stored before the request, so onResume and accuracyObserver can later find the
            // clicked entry.
            setSelectedId(id)
            setSelectedPosition(position)
            // The clicked id is requested in mode 2, the same request that onResume repeats.
            qbankTestChapterViewModel.loadSpecialList(QbankSettings.getSubjectId(), id, 2)
        }
    }

    /**
     * 专项正确率
     */
    private val accuracyObserver = object : Observer<ArrayList<SpecialListEntity>?> {
        override fun onChanged(t: ArrayList<SpecialListEntity>?) {
            try {
                // A null or empty result leaves the adapter as it is.
                if (t == null || t.size <= 0) {
                    return
                }
                // The stored position picks the entry whose accuracy goes with the new list. For
                // example, clicking position 2 passes specialList[2].accuracy converted with
                // toInt().
                getAdapter().updateTwoAdapter(t, getSpecialList()[getSelectedPosition()].accuracy.toInt())
                getAdapter().notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
