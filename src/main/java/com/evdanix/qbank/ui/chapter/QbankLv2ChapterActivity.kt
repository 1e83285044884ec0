/*
 * Second-level chapter screen that reads a chapter id from the intent and shows that chapter's
 * papers in a two-column grid. The view model is created in createViewModel and the adapter in
 * initData. initView finds the views, and initListener wires the back button and both observers.
 * loadData attaches the layout manager and adapter and starts the first level-2 load. Papers come
 * from the first entry of sectionsLiveData, while a null value on chaptersLiveData attaches the
 * empty view.
 */
package com.evdanix.qbank.ui.chapter

import com.evdanix.qbank.api.QbankUserInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterTestLv2Adapter
import com.evdanix.qbank.api.QbankSettings
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.chapter.viewmodel.QbankTestChapterViewModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 章节下一级目录页面
 */
class QbankLv2ChapterActivity : QbankBaseActivity() {

    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null

    lateinit var mViewModel: QbankTestChapterViewModel
    private var adapter: QbankChapterTestLv2Adapter? = null
    private var chapterId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_lv2_chapter
    }

    override fun createViewModel(): QbankBaseViewModel {
        mViewModel = ViewModelProviders.of(this@QbankLv2ChapterActivity).get(QbankTestChapterViewModel::class.java)
        return mViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Defaults to -1 when the extra is missing, and that value is still passed to
        // loadChapters.
        chapterId = intent.getLongExtra("chapterId", -1)
        adapter = QbankChapterTestLv2Adapter()
    }

    override fun initView(view: View?) {
        backButton = findViewById(R.id.bar_back)
        recyclerView = findViewById(R.id.qbank_rc_chapter_test_lev2)
    }


    override fun initListener() {
        // throttleFirst lets the first click through and drops any others within 2 seconds, so
        // rapid taps call onBackPressed once.
        RxView.clicks(backButton!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onBackPressed() }

        // Only the first section's paperList is shown; an empty or null list passes null to
        // setNewData.
        mViewModel.sectionsLiveData.observe(this, Observer { list ->
            adapter?.setNewData(list?.firstOrNull()?.paperList)
        })

        mViewModel.chaptersLiveData.observe(this, Observer { list ->
            if (list == null) {
                // The empty view is attached to the RecyclerView's parent, which the cast requires
                // to be a ViewGroup; a non-null list leaves the adapter untouched.
                adapter?.setEmptyView(R.layout.nqbank_list_empty_view, recyclerView?.parent as ViewGroup)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume. loadData makes the same call, so when both run at start the
        // same data is requested twice.
        mViewModel.loadChapters(QbankSettings.getSubjectId(), chapterId, 2)
    }

    override fun loadData() {
        recyclerView?.layoutManager = GridLayoutManager(this, 2)
        recyclerView?.adapter = adapter
        mViewModel.loadChapters(QbankSettings.getSubjectId(), chapterId, 2)
    }

}
