/*
 * Holds a presenter's view and model: the view comes from the constructor, the model from the
 * subclass's createModel, and release destroys the model and drops it.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;

/**
 * - 该演示者持有视图和模型;
 */
public abstract class BasePresenter<M extends Destroyable, V extends MvpView> implements Presenter {
    private V view;
    private M model;

    public BasePresenter(V view) {
        this.view = view;
        // createModel runs inside the base constructor, before subclass field initializers, so it
        // must not read subclass fields.
        this.model = createModel();
    }

    @Override
    public void release() {
        if (model != null) {
            model.onDestroy();
        }
        // After release, getModel returns null.
        this.model = null;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }
    /* 创建模型实例 */
    protected abstract M createModel();
}
