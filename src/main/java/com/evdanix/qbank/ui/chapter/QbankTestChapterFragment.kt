/*
 * Chapter list fragment that shows the top-level chapters for the current subject in a vertical
 * list. Clicking a chapter loads its level-2 contents and shows the papers through the same
 * adapter. createViewModel gets QbankTestChapterViewModel, attaches chapterListObserver and
 * paperListObserver, and requests level 1 with chapter id 0. onRetry repeats that request, while
 * onResume and the item click request level 2 for chapterId. chapterListObserver builds a new
 * oneAdapter for each non-empty list and hides the chapter area for an empty or null one.
 * paperListObserver pushes the first section's papers into that adapter. initView reads the
 * arguments that decide the listener, the VIP badge and whether the title row shows.
 */
package com.evdanix.qbank.ui.chapter

import com.evdanix.qbank.api.QbankUserInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterOneAdapter
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.listener.OnItemEventListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.chapter.viewmodel.QbankTestChapterViewModel

class QbankTestChapterFragment : QbankBaseFragment() {

    /**
     * Told through onNoDataClick whenever the chapter list arrives empty or null; it is set only
     * from the fragment arguments.
     */
    var listener: QbankHomeNotDataListener? = null
        private set
    lateinit var qbankTestChapterViewModel: QbankTestChapterViewModel

    /**
     * Replaced each time a non-empty chapter list arrives. If papers arrive before the first list,
     * reading it throws UninitializedPropertyAccessException, which paperListObserver catches and
     * only logs.
     */
    lateinit var oneAdapter: QbankChapterOneAdapter
    var vipState = false
        private set
    /**
     * The chapter last opened. It starts at 0, is set by itemClickListener and is reused by
     * onResume to reload level 2.
     */
    var chapterId: Long = 0

    /**
     * When false, the title row is hidden and this fragment shows its own empty and error views
     * for the chapter list.
     */
    var showTitle = true
        private set

    lateinit var ll_chapter_layout: LinearLayout
    lateinit var qbank_gv_vip: ImageView
    private lateinit var rv: RecyclerView
    lateinit var chapterCl: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_chapter
    }

    override fun onRetry() {
        super.onRetry()
        qbankTestChapterViewModel.loadChapters(QbankSettings.getSubjectId(), 0, 1)
    }

    override fun onResume() {
        super.onResume()
        // Before any click, chapterId is still 0, so this asks for level 2 under chapter 0.
        qbankTestChapterViewModel.loadChapters(QbankSettings.getSubjectId(), chapterId, 2)
    }

    override fun createViewModel(): QbankBaseViewModel {
        qbankTestChapterViewModel = ViewModelProviders.of(this@QbankTestChapterFragment).get(QbankTestChapterViewModel::class.java)
        qbankTestChapterViewModel.chaptersLiveData.observe(this, chapterListObserver)
        qbankTestChapterViewModel.sectionsLiveData.observe(this, paperListObserver)

        // Level 1 with chapter id 0 asks for the top-level chapters; the result reaches the
        // observers attached just above.
        qbankTestChapterViewModel.loadChapters(QbankSettings.getSubjectId(), 0, 1)
        return qbankTestChapterViewModel
    }

    // 章节目录下最后一级显示试卷
    private val paperListObserver = Observer<ArrayList<TestChapterEntity>?> { list ->
        try {
            // Uses the first section only. A null or empty list throws here, and the catch just
            // logs it, leaving the adapter as it was.
            oneAdapter.showPapers(list!![0].paperList)
            oneAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 点击章节目录跳转下一级
    val itemClickListener = OnItemEventListener { chapterIdd, position ->
        chapterId = chapterIdd
        // position is not used; the results come back through the observers registered in
        // createViewModel.
        qbankTestChapterViewModel.loadChapters(QbankSettings.getSubjectId(), chapterIdd, 2)
    }

    private val chapterListObserver = Observer<ArrayList<TestChapterEntity>> { list ->
        if (list != null) {
            // An empty list hides the chapter area and notifies the listener; the empty view shows
            // only when the title is hidden.
            if (list.size == 0) {
                if (listener != null) {
                    listener?.onNoDataClick()
                }
                if (!showTitle) {
                    qbankTestChapterViewModel.showEmpty()
                }
                chapterCl.visibility = View.GONE
            } else {
                qbankTestChapterViewModel.showContent()
                chapterCl.visibility = View.VISIBLE
                // A fresh adapter is built for every list, carrying the current vipState and
                // itemClickListener.
                oneAdapter = QbankChapterOneAdapter(list, itemClickListener, vipState, fragmentManager)
                rv.adapter = oneAdapter
            }
        } else {
            // A null list (a failed request) also hides the chapter area and notifies the
            // listener, and shows the error view, with its retry, when the title is hidden.
            if (listener != null) {
                listener?.onNoDataClick()
            }
            if (!showTitle) {
                qbankTestChapterViewModel.showError()
            }
            chapterCl.visibility = View.GONE
        }
    }

    override fun initView(view: View) {
        ll_chapter_layout = view.findViewById(R.id.ll_chapter_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)

        try {
            val args = arguments
            if (args != null) {
                // If "flistener" is missing, the listener stays null. If it is not a
                // QbankHomeNotDataListener, the cast throws and is only logged, and vipState keeps
                // false because it is read after.
                listener = args.getParcelable<Parcelable>("flistener") as QbankHomeNotDataListener?
                vipState = args.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Missing arguments or a missing key both give true, so the title row shows by default.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        if (showTitle) {
            ll_chapter_layout.visibility = View.VISIBLE
        } else {
            ll_chapter_layout.visibility = View.GONE
        }

        if (vipState) {
            qbank_gv_vip.visibility = View.VISIBLE
        } else {
            qbank_gv_vip.visibility = View.GONE
        }

        rv = view.findViewById(R.id.qbank_fragment_list_chapter_rv)
        chapterCl = view.findViewById(R.id.qbank_fragment_list_chapter_cl)
        rv.layoutManager = LinearLayoutManager(activity)
        // Pushes the state helper's empty view down by a top margin of 150.
        stateHelper.setEmptyTopMargin(150f)
    }

    override fun initListener() {}

    override fun initData(savedInstanceState: Bundle?) {}

    override fun loadData() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns a new fragment that carries args; the instance it is called on is not changed.
     */
    fun newInstance(args: Bundle): QbankTestChapterFragment {
        val fragment = QbankTestChapterFragment()
        fragment.arguments = args
        return fragment
    }
}
