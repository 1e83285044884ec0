/*
 * Declares the view callback that receives a loaded AiExampointListVo, on top of ObserverView.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.http.ObserverView

/**
 * 考点契约
 */
interface ExampointContract {
    interface ExampointView : ObserverView {
        fun onExampointLoaded(vo: AiExampointListVo)
    }
}
