/*
 * Pairs a view that shows an integer status with a model that sends one request whose reply has an
 * empty body; ReciteStatusPresenter connects the two.
 */
package com.evdanix.qbank.ui.recite.contract;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.http.BaseHttpObserver;
import com.evdanix.qbank.http.ObserverView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

public interface ReciteStatusContract {
    interface ReciteStatusView extends ObserverView {
        public void showStatus(int status);
    }

    interface ReciteStatusModel {
        public void requestEmpty(LifecycleProvider lifecycleProvider, String tag, HashMap<String, Object> params, BaseHttpObserver<EmptyVo> observer);
    }
}
