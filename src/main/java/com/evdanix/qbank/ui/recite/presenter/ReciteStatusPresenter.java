/*
 * Sends a status update through ReciteSimpleModel. Once the server answers successfully, it tells
 * the view the new status, taken from the request's own "type" parameter.
 */
package com.evdanix.qbank.ui.recite.presenter;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.http.BaseHttpObserver;
import com.evdanix.qbank.ui.recite.contract.ReciteStatusContract;
import com.evdanix.qbank.ui.recite.model.ReciteSimpleModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

public class ReciteStatusPresenter {
    public ReciteStatusContract.ReciteStatusView view;
    public ReciteStatusContract.ReciteStatusModel model;

    public ReciteStatusPresenter(ReciteStatusContract.ReciteStatusView view) {
        this.view = view;
        this.model = new ReciteSimpleModel();
    }

    public void updateStatus(LifecycleProvider lifecycleProvider, final HashMap<String, Object> params) {
        // Unlike in ReciteCollectPresenter, this observer is created without the view argument.
        model.requestEmpty(lifecycleProvider, "" + System.currentTimeMillis(), params, new BaseHttpObserver<EmptyVo>() {
            @Override
            public void onSuccess(EmptyVo emptyVo) {
                // As in ReciteCollectPresenter, params must hold an Integer under "type" when the
                // response arrives, or unboxing or the cast throws.
                view.showStatus((Integer) params.get("type"));
            }
        });
    }
}
