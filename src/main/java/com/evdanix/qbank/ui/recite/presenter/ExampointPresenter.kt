/*
 * Loads exam points through an ExampointModel that it owns and forwards each successful
 * AiExampointListVo to the ExampointView that was passed in at construction.
 */
package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.http.BaseHttpObserver
import com.evdanix.qbank.ui.recite.model.ExampointModel
import com.evdanix.qbank.ui.recite.contract.ExampointContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

/**
 * 考点
 */
class ExampointPresenter(qbankReciteView: ExampointContract.ExampointView) {

    /**
     * The view is kept public, so callers can read the view this presenter reports to.
     */
    val view: ExampointContract.ExampointView = qbankReciteView
    private val model: ExampointModel

    init {
        this.model = ExampointModel()
    }

    fun loadExampoints(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any?>) {
        model.loadExampoints(provider, jsonMap,
                object : BaseHttpObserver<AiExampointListVo>() {
                    override fun onSuccess(vo: AiExampointListVo) {
                        view.onExampointLoaded(vo)
                    }
                }
        )
    }

}
