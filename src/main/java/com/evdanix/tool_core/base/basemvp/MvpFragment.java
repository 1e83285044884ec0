/*
 * Fragment base that builds a presenter on each onAttach and releases it on onDetach, so each
 * attach gets a fresh presenter.
 */
package com.evdanix.tool_core.base.basemvp;

import android.content.Context;

import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;

public abstract class MvpFragment<P extends Presenter> extends DFragment implements MvpView {
    protected P presenter;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The field is not cleared, so getPresenter still returns the released presenter until the
        // next attach.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter(MvpView view);
}
