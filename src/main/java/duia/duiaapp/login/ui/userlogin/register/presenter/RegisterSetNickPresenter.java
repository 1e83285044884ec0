/*
 * Runs the last registration step. checkNick validates the nickname locally and then asks the
 * server whether it is available. reportRegisterParams records where the registration came from
 * and then submits the registration using the phone, code, nickname and password held by the view.
 * On success it sets forceLogout, starts a separate check of the new account, and hands the user
 * info to the view.
 */
package duia.duiaapp.login.ui.userlogin.register.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.model.TongjiParamsEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.TongjiHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.ui.userlogin.register.model.RegisterNickModel;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterContract;

import java.util.List;

public class RegisterSetNickPresenter extends BasePresenter<RegisterNickModel, RegisterContract.RegisterView> {

    public RegisterSetNickPresenter(RegisterContract.RegisterView view) {
        super(view);
    }

    @Override
    protected RegisterNickModel createModel() {
        return new RegisterNickModel();
    }

    public void checkNick() {
        // The name must be one or more characters, each a CJK ideograph, a Latin letter, a digit,
        // one of the listed symbols or a space. For example, "小明_01" passes, while "a.b" fails
        // because of the period and gets the nickerror toast.
        if (!getView().getDisplayText().matches("^[\u4e00-\u9fa5A-Za-z0-9!_@#¥*&?~ ]+$")) {
            ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.toast_d_login_nickerror));
            getView().hideLoading();
        } else if (getView().getDisplayText().length() > 10 || TextUtils.isEmpty(getView().getDisplayText())) {
            ToastUtils.showMessage(AppContext.getInstance().getResources().getString(R.string.str_duia_d_nickerron));
            getView().hideLoading();
        } else {
            getModel().checkNick(getView().getDisplayText(), new MVPModelCallbacks<List<String>>() {
                @Override
                public void onSuccess(List<String> nickBackBeanBaseBean) {
                    Log.e("login模块", "注册-->检验昵称是否重复-->RegisterSetNickPresenter-->checkNick-->onSuccess");
                    // The nickname is read from the view again at callback time and passed on as
                    // the approved name.
                    getView().onCheckPassed(getView().getDisplayText());
                }

                @Override
                public void onException(BaseModel model) {
                    getView().hideLoading();
                    // For state -2, the text comes from getResInfo().toString() and is shown
                    // through showSuggestions rather than a toast. Other states toast the server's
                    // state text.
                    if (model.getState() == -2) {
                        getView().showSuggestions(model.getResInfo().toString());
                    } else {
                        ToastUtils.postToast(model.getStateInfo());
                    }
                    Log.e("login模块", "注册-->检验昵称是否重复-->RegisterSetNickPresenter-->checkNick-->onException:" + model.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {
                    getView().hideLoading();
                    ToastUtils.postToast(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e("login模块", "注册-->检验昵称是否重复-->RegisterSetNickPresenter-->checkNick-->onError:" + e.getMessage());
                }
            });
        }
    }

    public void reportRegisterParams() {
        // The attribution source is chosen in this order. First comes the tracker bundle, but only
        // when both scene and position are non-empty. Next is the JSON stored in UserPrefs. Last
        // are fixed defaults: sku -1, scene "other", position "r_other".
        Bundle bundle = TongjiTracker.getInstance().getParams();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("scene"))
                && !TextUtils.isEmpty(bundle.getString("position"))) {
            // The toast and log that show the chosen scene and position appear only in debug mode.
            if (AppInfoFacade.isDebugMode()) {
                Toast.makeText(AppContext.getInstance(),"11>>scene:" + bundle.getString("scene") + ">>position:" + bundle.getString("position"),Toast.LENGTH_LONG).show();
                Log.e("login模块","注册-->场景位置-->11>>scene:" + bundle.getString("scene") + ">>position:" + bundle.getString("position"));
            }
            // Every branch passes the same fixed "-1", "-1" and -1 arguments, along with the
            // register time and the phone read from the view.
            XnTongjiUtils.setRegisterParams(AppContext.getInstance(), bundle.getInt("sku"), bundle.getString("scene"), bundle.getString("position"),
                    TongjiHelper.getRegisterTime(), "-1", getView().getPhone(),
                    "-1", -1, bundle.getString("chatId"), bundle.getString("optionIds"));
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->getWX:-1,getIsPlan:-1");
        } else if (!TextUtils.isEmpty(UserPrefs.getTongjiParams())) {
            // The stored string is parsed with Gson, so malformed JSON throws here before the
            // registration request is sent.
            TongjiParamsEntity tongjiParams = new Gson().fromJson(UserPrefs.getTongjiParams(), TongjiParamsEntity.class);
            XnTongjiUtils.setRegisterParams(AppContext.getInstance(), tongjiParams.getSku(), tongjiParams.getScene(), tongjiParams.getPosition(),
                    TongjiHelper.getRegisterTime(), "-1", getView().getPhone(),
                    "-1", -1, tongjiParams.getChatId(), tongjiParams.getOptionIds());
            if (AppInfoFacade.isDebugMode()) {
                Toast.makeText(AppContext.getInstance(),"22>>scene:" + tongjiParams.getScene() + ">>position:" + tongjiParams.getPosition(),Toast.LENGTH_LONG).show();
                Log.e("login模块","注册-->场景位置-->22>>scene:" + tongjiParams.getScene() + ">>position:" + tongjiParams.getPosition());
            }
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
        } else {
            // The fallback branch uses empty strings for chatId and optionIds.
            XnTongjiUtils.setRegisterParams(AppContext.getInstance(), -1, "other", "r_other",
                    TongjiHelper.getRegisterTime(), "-1", getView().getPhone(),
                    "-1", -1, "", "");
            if (AppInfoFacade.isDebugMode()) {
                Toast.makeText(AppContext.getInstance(),"33>>scene:other>>position:r_other",Toast.LENGTH_LONG).show();
                Log.e("login模块","注册-->场景位置-->22>>scene:other>>position:r_other");
            }
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
        }
        // The registration is sent after the attribution parameters are set, whichever branch ran.
        // The zone is fixed at 1, and the device id comes from UiCommonUtils.getUniqueId.
        getModel().userRegist(getView().getPhone(), getView().getCode(), getView().getDisplayText(),
                LoginSettings2.platformName, UiCommonUtils.getUniqueId(AppContext.getContext()), getView().getPassword(), 1, new MVPModelCallbacks<UserInfoEntity>() {

                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        Log.e("login模块","注册-->用户注册-->RegisterSetNickPresenter-->userRegist-->onSuccess:");
                        // forceLogout is set before the status check starts and before the view
                        // receives the user info.
                        LoginSettings2.forceLogout = true;
                        // This call is not waited on. onUserInfo runs right away, so guideShown
                        // may not be set yet when the view handles the result.
                        checkRegisterStatus(userInfoEntity.getMobile());
                        getView().onUserInfo(userInfoEntity);
                    }

                    @Override
                    public void onException(BaseModel model) {
                        getView().hideLoading();
                        // Both failure paths log the same registration-failure event and hide the
                        // loading state. They differ only in the message text.
                        UmengEventHelper.logRegisterFail("手机号注册失败");
                        ToastUtils.showMessage(model.getStateInfo());
                        Log.e("login模块","注册-->用户注册-->RegisterSetNickPresenter-->userRegist-->onException:"+model.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        UmengEventHelper.logRegisterFail("手机号注册失败");
                        ToastUtils.postToast(AppContext.getInstance().getResources().getString(R.string.str_duia_d_erroinfo));
                        Log.e("login模块","注册-->用户注册-->RegisterSetNickPresenter-->userRegist-->onError:"+e.getMessage());
                    }

                    // Asks the integral service about the new mobile number and stores the answer
                    // in UserPrefs.guideShown.
                    void checkRegisterStatus(String phoneNum) {
                        ServiceGenerator.getIntegralService(LoginApi.class).checkRegister(phoneNum)
                                .compose(RxSchedulers.compose())
                                .subscribe(new BaseObserver() {
                                    @Override
                                    protected void onSuccess(Object baseModel) {
                                        // The cast expects the response body to be a Boolean.
                                        Boolean guideNeeded = (Boolean) baseModel;
                                        saveResult(guideNeeded);
                                    }

                                    protected void saveResult(Boolean guideNeeded) {
                                        UserPrefs.guideShown = guideNeeded;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Failures are left to BaseObserver, so guideShown keeps
                                        // its earlier value.
                                        super.onError(e);
                                    }

                                    @Override
                                    protected void onException(BaseModel model) {
                                        super.onException(model);
                                    }
                                });
                    }
                });
    }
}
