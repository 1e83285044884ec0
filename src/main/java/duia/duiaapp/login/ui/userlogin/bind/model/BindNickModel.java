/*
 * Sends the nickname update request to the LoginApi service from ServiceGenerator, with
 * RxSchedulers.compose applied, and forwards each outcome to the caller's MVPModelCallbacks. Every
 * subscription is recorded in one CompositeDisposable, so clearDisposables can cancel requests
 * still in flight. The two nickname strings are passed through unchanged; the caller decides their
 * contents.
 */
package duia.duiaapp.login.ui.userlogin.bind.model;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.api.LoginApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BindNickModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 修改昵称
     */
    public void updateNickname(int userId, String nickname, String nickname2,MVPModelCallbacks<List<String>> callbacks) {
        ServiceGenerator.getService(LoginApi.class)
                        .updateUserName(userId,nickname,nickname2)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<List<String>>() {
                            @Override
                            protected void onSuccess(List<String> userInfoBean) {
                                callbacks.onSuccess(userInfoBean);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Records the subscription before delegating, so a later
                                // clearDisposables call can dispose this request.
                                disposables.add(d);
                                super.onSubscribe(d);
                            }

                            @Override
                            protected void onException(BaseModel model) {
                                // Runs BaseObserver's own handling first, then hands the result to
                                // the caller's callback.
                                super.onException(model);
                                callbacks.onException(model);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                callbacks.onError(e);
                            }
                        });

    }

    public void clearDisposables() {
        if(disposables != null){
            // Uses clear rather than dispose, so pending requests are cancelled and the container
            // can still accept later subscriptions.
            disposables.clear();
        }
    }
}
