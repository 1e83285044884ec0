package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.http.ObserverView

interface ReciteCollectContract2 {
    interface CollectView : ObserverView {
        fun onCollectLoaded(vo: AiCollectListVo?)

        /**
         * Called after a collect-list request fails, once base failure handling has run.
         */
        fun showBanner()
    }
}
