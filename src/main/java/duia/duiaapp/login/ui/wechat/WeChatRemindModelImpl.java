/*
 * Wraps the three WeChat reminder endpoints and turns their raw replies into callback results for
 * the presenter. Each method fetches the WechatApi service, applies the shared RxSchedulers
 * transformer and subscribes with a BaseObserver whose overrides forward success, errors and
 * exceptions to the caller's callback. Every subscription is added to one CompositeDisposable, so
 * clearDisposables cancels all requests still in flight.
 */
package duia.duiaapp.login.ui.wechat;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.WechatApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 微信提醒Model实现
 */

public class WeChatRemindModelImpl implements WeChatRemindContract.RemindModel {

    /**
     * Shared by all three requests; clear() disposes them but leaves the container usable for
     * later subscriptions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void getRemindState(long userId, final MVPModelCallbacks<Boolean> callback) {
        ServiceGenerator.getService(WechatApi.class).getRemindStatus(userId)
                .compose(RxSchedulers.<String>compose()).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                handleState(s);
            }
            @Override
            public void onSubscribe(Disposable disposable) {
                if (disposables != null)
                    disposables.add(disposable);
            }

            protected void handleState(String state) {

                if (callback != null) {
                    if ("0".equals(state)) {
                        //开启
                        callback.onSuccess(true);
                    } else if ("1".equals(state)) {
                        //关闭
                        callback.onSuccess(false);
                    } else {
                        // Any other reply, null included, also counts as off, so the button then
                        // offers to turn the reminder on.
                        callback.onSuccess(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // super runs first so BaseObserver's own handling happens before the presenter is
                // told.
                super.onError(e);
                if (callback != null)
                    callback.onError(e);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                if (callback != null)
                    callback.onException(baseModel);
            }
        });
    }

    @Override
    public void sendRemindState(long userId, String state, final MVPModelCallbacks<String> callback) {
        // Unlike getRemindState, none of these callbacks check for null, so callback must not be
        // null.
        ServiceGenerator.getService(WechatApi.class).setRemindSwitch(userId, state)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    protected void handleResult(String state) {
                        // The raw reply is passed on unchanged; the presenter treats "1" as
                        // accepted.
                        callback.onSuccess(state);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Server-side failures are forwarded to the callback.
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    @Override
    public void checkFollowState(long userId, final MVPModelCallbacks<Boolean> callback) {
        // callback must not be null here either, since no override checks it.
        ServiceGenerator.getService(WechatApi.class).getSubscribeStatus(userId)
                .compose(RxSchedulers.<Integer>compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer integer) {
                        handleFollow(integer);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Unlike the other two methods, this one also passes the disposable to
                        // BaseObserver before tracking it.
                        super.onSubscribe(disposable);
                        disposables.add(disposable);
                    }

                    protected void handleFollow(Integer code) {
                        // Only code 1 counts as followed; 0 or any other number gives false.
                        if (1 == code) {
                            callback.onSuccess(true);
                        } else {
                            callback.onSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    @Override
    public void clearDisposables() {
        // Called from the presenter's release when the activity is destroyed; it disposes every
        // request started by the three methods above.
        if (disposables != null)
            disposables.clear();
    }
}
