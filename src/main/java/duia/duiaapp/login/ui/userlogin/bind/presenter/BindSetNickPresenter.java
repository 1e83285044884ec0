/*
 * Validates the nickname from the view in three checks, then submits it through BindNickModel. It
 * holds its model and view directly rather than through BasePresenter. Each failed check shows a
 * toast, hides loading and returns before any request. release cancels pending requests and drops
 * the view.
 */
package duia.duiaapp.login.ui.userlogin.bind.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.bind.model.BindNickModel;
import duia.duiaapp.login.ui.userlogin.bind.view.BindContract.BindSetNickView;

import java.util.List;

public class BindSetNickPresenter {
    private BindNickModel model;
    private BindSetNickView view;

    public BindSetNickPresenter(BindSetNickView view) {
        this.view = view;
        this.model = new BindNickModel();
    }

    public void submitNickname(){
        // Illegal characters, as judged by UiCommonUtils, are rejected first.
        if(UiCommonUtils.containsIllegalChar(view.getNickname())){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_d_login_nickerror));
            view.hideLoading();
            return;
        }
        // Rejects a nickname that is empty or longer than 10 chars. For example, "abcdefghijk" (11
        // chars) fails. Length counts UTF-16 chars.
        if(view.getNickname().length()>10 ||TextUtils.isEmpty(view.getNickname())){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_nickerron));
            view.hideLoading();
            return;
        }
        // Allows CJK ideographs from U+4E00 to U+9FA5, ASCII letters, digits, the listed symbols
        // and space. For example, "张三_01" passes, but "a.b" fails because a period is not listed.
        if(!view.getNickname().matches("^[\\u4e00-\\u9fa5A-Za-z0-9!_@#¥*&?~ ]+$")){
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.toast_d_login_nickerror));
            view.hideLoading();
            return;
        }
        // The first nickname argument has "0" appended and the second is as typed. For example,
        // "Tom" sends "Tom0" and "Tom".
        model.updateNickname(view.getUserId(),view.getNickname()+"0", view.getNickname(), new MVPModelCallbacks<List<String>>() {
            @Override
            public void onSuccess(List<String> listInfo) {
                // Loading is not hidden here. The view gets the nickname as read again at callback
                // time.
                view.onSubmitSuccess(view.getNickname());
            }

            @Override
            public void onException(BaseModel model) {
                view.hideLoading();
                // State -2 passes the string form of resInfo to the view as suggestions. Other
                // exceptions only hide loading and log, with no toast.
                if(model.getState() == -2){
                    view.showNicknameSuggestions(model.getResInfo().toString());
                }
                Log.e("login模块","绑定手机号-->设置昵称->BindSetNickPresenter-->updateUserName-->onException:"+model.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块","绑定手机号-->设置昵称->BindSetNickPresenter-->updateUserName-->onError:"+e.getMessage());
            }
        });


    }

    /**
     * Clears pending subscriptions first, so no callback reaches the view after it is set to null.
     * submitNickname must not be called after this.
     */
    public void release() {
        if(model!=null){
            model.clearDisposables();
        }
        view = null;
    }
}
