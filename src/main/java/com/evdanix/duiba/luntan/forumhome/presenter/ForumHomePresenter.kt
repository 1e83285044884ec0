/*
 * Drives loading of the forum home page. Each full load or refresh fetches the labels and hands
 * them to the fragment. Separately, it runs the top-3 list and then the main list in sequence,
 * calling the caller's callback only after the main list completes. Paging touches only the main
 * list, and the hottest advertise is fetched on its own.
 */
package com.evdanix.duiba.luntan.forumhome.presenter

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.duiabang_core.VoidLoader
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment
import com.evdanix.duiba.luntan.label.data.LabelFiltrateRepository
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ForumHomePresenter(val mFragment: ForumHomePageFragment) : VoidLoader {

    private val mLabelModel: LabelFiltrateRepository

    init {
        mLabelModel = LabelFiltrateRepository()
    }

    /**
     * The label fetch is not chained to the lists, so onLoadFinish may fire before the labels
     * arrive; it waits only for the top-3 list and then the main list.
     */
    override fun startLoad(onLoadFinish: (() -> Unit)?) {
        mLabelModel.fetchLabels(mFragment, SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>> {
            override fun onSuccsess(labels: List<LabelLunTanHomeSearch>?) {
                mFragment.showLabels(labels)

            }

            // Failure still forwards whatever label list the repository passes back, which may be
            // null, so the shown labels are replaced either way.
            override fun onFailure(labels: List<LabelLunTanHomeSearch>?, throwable: Throwable) {
                mFragment.showLabels(labels)
            }
        })

        mFragment.top3List.load {
            mFragment.listRecyclerView.load {
                onLoadFinish?.invoke()
            }
        }
    }

    fun reload(onRefreshFinish: (() -> Unit)?) {
        mLabelModel.fetchLabels(mFragment, SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>> {
            override fun onSuccsess(labels: List<LabelLunTanHomeSearch>?) {
                mFragment.showLabels(labels)

            }

            override fun onFailure(labels: List<LabelLunTanHomeSearch>?, throwable: Throwable) {
                mFragment.showLabels(labels)
            }
        })

        // Same sequence as startLoad, but using refresh so both lists reload from the start
        // instead of loading for the first time.
        mFragment.top3List.refresh {
            mFragment.listRecyclerView.refresh {
                onRefreshFinish?.invoke()
            }
        }
    }

    fun loadMore(onLoadFinish: (() -> Unit)?) {
        mFragment.listRecyclerView.loadMore {
            // A null or empty page means nothing more came back, so pull-to-refresh is enabled
            // again; the callback runs in every case.
            if (it == null || it.isEmpty()) {
                mFragment.enableRefresh()
            }
            onLoadFinish?.invoke()
        }
    }

    fun loadHottestAdvertise() {
        // Only onNext acts on the result; subscription, errors and completion are ignored, so a
        // failed request leaves the fragment untouched.
        mLabelModel.fetchHottestAdvertise(mFragment, object : Observer<BaseModle<HottestAdvertiseInfo>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(baseModle: BaseModle<HottestAdvertiseInfo>) {
                mFragment.showAdvertise(baseModle.resInfo)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

}
