/*
 * Declares the roles on the recite collect screen. The model sends the network requests and
 * reports each result through a BaseHttpObserver. The views receive those results as a status
 * code, a recite list, a banner change or a loaded collect list.
 */
package com.evdanix.qbank.ui.recite.contract;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.recite.AiCollectListVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;
import com.evdanix.qbank.http.BaseHttpObserver;
import com.evdanix.qbank.http.ObserverView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public interface ReciteCollectContract {
    interface ReciteCollectView extends ObserverView {
        /**
         * The status is the Integer that ReciteCollectPresenter reads from the request's "type"
         * parameter after a successful update.
         */
        public void showStatus(int status);
        public void showReciteList(ReciteCollectASVo vo);
        /**
         * ReciteCollectPresenter calls this when a collect or cancel response has a null or empty
         * recite detail list.
         */
        public void hideBanner();
    }

    interface ReciteCollectModel {
        public void requestEmpty(LifecycleProvider<ActivityEvent> lifecycleProvider, String tag, HashMap<String, Object> params, BaseHttpObserver<EmptyVo> observer);
        public void requestCollectAs(LifecycleProvider<ActivityEvent> lifecycleProvider, String tag, HashMap<String, Object> params, BaseHttpObserver<ReciteCollectASVo> observer);
        /**
         * ReciteCollectPresenter uses this request for cancelling and requestCollectAs for
         * collecting; both return the updated recite list.
         */
        public void requestCollectAsById(LifecycleProvider<ActivityEvent> lifecycleProvider, String tag, HashMap<String, Object> params, BaseHttpObserver<ReciteCollectASVo> observer);
    }

    interface CollectView extends ObserverView {
        void onCollectLoaded(AiCollectListVo vo);

        void showBanner();
    }
}
