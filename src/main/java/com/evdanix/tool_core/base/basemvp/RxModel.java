/*
 * Base for models that wrap an API object of type E and run Observables through RxSchedulers'
 * transformer, forwarding results to MVPModelCallbacks. Every subscription made by deploy is
 * collected in one CompositeDisposable, and onDestroy clears it so pending requests stop
 * delivering.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class RxModel<E> implements Destroyable {

    /**
     * initApi runs during base-class field initialization, before the subclass constructor, so it
     * must not depend on subclass state.
     */
    private E api = initApi();
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    protected E getApi() {
        return api;
    }

    // 部署线程;
    protected <T>void deploy(Observable observable, final MVPModelCallbacks<T> mvpModelCallbacks) {
        // The observable is raw, and the scheduler transformer is applied before subscribing.
        observable.compose(RxSchedulers.<T>compose())
                .subscribe(new BaseObserver<T>() {

                    @Override
                    protected void onSuccess(T t) {
                        mvpModelCallbacks.onSuccess(t);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // BaseObserver's own handling runs first, then the caller's callback.
                        super.onException(baseModel);
                        mvpModelCallbacks.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mvpModelCallbacks.onError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the disposable here lets onDestroy cancel this request.
                        mDisposable.add(d);
                        super.onSubscribe(d);
                    }
                });
    }

    // 初始化Api;
    protected  abstract E initApi();

    // 取消任何订阅;
    @Override
    public void onDestroy() {
        // clear disposes current subscriptions but leaves the container usable, so later deploy
        // calls still add and run.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.clear();
        }
    }
}
