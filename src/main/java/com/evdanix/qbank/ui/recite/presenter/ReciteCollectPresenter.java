/*
 * Connects the recite collect view to ReciteCollectModel. Each public method sends one request and
 * passes it the caller's params map unchanged, a tag made from the current time in milliseconds,
 * and a BaseHttpObserver built with the view. On success the method either reports the new status
 * or pushes the returned recite list to the view. When that list is null or empty, the banner is
 * hidden instead.
 */
package com.evdanix.qbank.ui.recite.presenter;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;
import com.evdanix.qbank.http.BaseHttpObserver;
import com.evdanix.qbank.ui.recite.contract.ReciteCollectContract;
import com.evdanix.qbank.ui.recite.model.ReciteCollectModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

public class ReciteCollectPresenter {
    private ReciteCollectContract.ReciteCollectView view;
    private ReciteCollectContract.ReciteCollectModel model;

    public ReciteCollectPresenter(ReciteCollectContract.ReciteCollectView view) {
        this.view = view;
        this.model = new ReciteCollectModel();
    }

    public void updateStatus(LifecycleProvider lifecycleProvider, final HashMap<String, Object> params) {
        model.requestEmpty(lifecycleProvider, "" + System.currentTimeMillis(), params, new BaseHttpObserver<EmptyVo>(view) {
            @Override
            public void onSuccess(EmptyVo emptyVo) {
                // The status comes from the same params map, read when the response arrives rather
                // than when the request is sent. The map must hold an Integer under "type": a
                // missing key fails unboxing with a NullPointerException, and any other type
                // throws a ClassCastException.
                view.showStatus((Integer) params.get("type"));
            }
        });
    }

    public void collectRecite(LifecycleProvider lifecycleProvider, HashMap<String, Object> params) {
        model.requestCollectAs(lifecycleProvider, "" + System.currentTimeMillis(), params, new BaseHttpObserver<ReciteCollectASVo>(view) {
            @Override
            public void onSuccess(ReciteCollectASVo vo) {
                // A list with at least one item is shown; a null or empty list leads to
                // hideBanner, so showReciteList never receives an empty list.
                if (vo.getReciteDetailList() != null && vo.getReciteDetailList().size() > 0) {
                    view.showReciteList(vo);
                } else {
                    view.hideBanner();
                }
            }
        });
    }

    public void cancelRecite(LifecycleProvider lifecycleProvider, HashMap<String, Object> params) {
        // The response is handled exactly as in collectRecite; only the model request differs.
        model.requestCollectAsById(lifecycleProvider, "" + System.currentTimeMillis(), params, new BaseHttpObserver<ReciteCollectASVo>(view) {
            @Override
            public void onSuccess(ReciteCollectASVo vo) {
                if (vo.getReciteDetailList() != null && vo.getReciteDetailList().size() > 0) {
                    view.showReciteList(vo);
                } else {
                    view.hideBanner();
                }
            }
        });
    }
}
