/*
 * Wraps the help-request fragment's list view. After each load or refresh, it checks whether the
 * adapter holds any items and then either shows the default labels (when it is empty) or clears
 * them. The list result is then forwarded unchanged to the caller's callback.
 */
package com.evdanix.duiba.luntan.forumhome.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuFragment
import com.evdanix.duiba.luntan.label.data.LabelDefaultProvider

class ForumQiuZhuPresenter(val mFragment: ForumQiuZhuFragment) : ForumListView {
    private val labelModel: LabelDefaultProvider

    init {
        labelModel = LabelDefaultProvider()
    }

    // 为true时展示默认标签，否则清空标签
    fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            val hotSearchLabels = labelModel.getDefaultLabels(mFragment.requireContext())
            mFragment.showLabels(hotSearchLabels)
        } else {
            mFragment.showLabels(null)
        }
    }

    override fun load(onLoadFinish: ((List<MultiItemEntity>?) -> Unit)?) {
        mFragment.getListView().load {
            val view = mFragment.getListView()
            // A missing adapter counts as empty, so the default labels are shown.
            var isEmpty = true
            if (view.adapter != null) {
                isEmpty = view.adapter!!.itemCount <= 0
            }

            updateEmptyState(isEmpty)

            onLoadFinish?.invoke(it)
        }
    }

    override fun refresh(onRefreshFinish: ((List<MultiItemEntity>?) -> Unit)?) {
        mFragment.getListView().refresh{
            val view = mFragment.getListView()
            var isEmpty = true
            if (view.adapter != null) {
                isEmpty = view.adapter!!.itemCount <= 0
            }

            updateEmptyState(isEmpty)

            onRefreshFinish?.invoke(it)
        }
    }

    /**
     * Here the emptiness check runs before the new page is requested, so it reflects the items
     * already in the adapter. After the page arrives, a null or empty result enables refresh once
     * the callback has run.
     */
    override fun loadMore(onLoadFinish: ((List<MultiItemEntity>?) -> Unit)?) {
        val view = mFragment.getListView()
        var isEmpty = true
        if (view.adapter != null) {
            isEmpty = view.adapter!!.itemCount <= 0
        }

        updateEmptyState(isEmpty)

        view.loadMore {
            onLoadFinish?.invoke(it)
            if (it == null || it.isEmpty()) {
                mFragment.enableRefresh()
            }
        }
    }
}
