/*
 * Mediates between a CollectView and a CollectListModel that it creates itself. Each load method
 * starts a request with a BaseHttpObserver. On success, that observer passes the AiCollectListVo
 * to onCollectLoaded. On failure, it runs the base failure handling and then asks the view to show
 * its banner. Both loads share this handling and differ only in which model endpoint they call.
 */
package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.http.BaseHttpObserver
import com.evdanix.qbank.ui.recite.model.CollectListModel
import com.evdanix.qbank.ui.recite.contract.ReciteCollectContract.CollectView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class CollectPresenter(reciteCollectView: CollectView) {

    /**
     * The view is fixed at construction, and the callbacks reach it through collectView.
     */
    private val view: CollectView
    private val model: CollectListModel

    val collectView: CollectView
        get() = view

    init {
        this.view = reciteCollectView
        // Each presenter gets its own model, which holds no state of its own.
        this.model = CollectListModel()
    }


    fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any?>) {

        model.loadCollectList(provider, jsonMap,
                object : BaseHttpObserver<AiCollectListVo>() {
                    override fun onSuccess(vo: AiCollectListVo) {
                        collectView.onCollectLoaded(vo)
                    }

                    override fun dispatchFailure(code: Int, message: String, extra: String) {
                        // The base failure handling runs first, and the banner is shown only
                        // afterwards.
                        super.dispatchFailure(code, message, extra)
                        collectView.showBanner()
                    }
                }
        )
    }

    /**
     * Both loads feed the same onCollectLoaded callback, so the view cannot tell which endpoint
     * produced a result.
     */
    fun loadCollectListPaged(provider: LifecycleProvider<ActivityEvent>, jsonMap: java.util.HashMap<String, Any?>) {
        model.loadCollectListPaged(provider, jsonMap,
                object : BaseHttpObserver<AiCollectListVo>() {
                    override fun onSuccess(vo: AiCollectListVo) {
                        collectView.onCollectLoaded(vo)
                    }

                    override fun dispatchFailure(code: Int, message: String, extra: String) {
                        super.dispatchFailure(code, message, extra)
                        collectView.showBanner()
                    }
                }
        )
    }

}
