/*
 * Activity base that builds its presenter in onCreate and releases it in onDestroy.
 */
package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;

public abstract class MvpActivity<P extends Presenter> extends DActivity implements MvpView {
    protected P presenter;

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so code run from the parent's onCreate
        // already sees it set.
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Guards against createPresenter having returned null.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter(MvpView view);
}
