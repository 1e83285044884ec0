/*
 * Registers a user who arrived through a third-party account, once the auth key held by the view
 * passes a length check. With a valid key it first sets statistics registration parameters from
 * one of three sources, then calls register on an AuthUploadPresenter model with the view's fields
 * and the caller's recode, type, file, nickname and unionId. On success it starts a separate
 * checkRegister request whose Boolean goes into UserPrefs.guideShown, sets
 * LoginSettings2.forceLogout and gives the user entity to the view. Failures hide loading, show a
 * toast and log a register-fail event.
 */
package duia.duiaapp.login.ui.userlogin.auth.presenter2;

import android.os.Bundle;
import android.text.TextUtils;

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
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.TongjiParamsEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.TongjiHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthUploadPresenter;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthContract;

import java.io.File;

public class ThirdPartyRegisterPresenter extends BasePresenter<AuthUploadPresenter, AuthContract.SetPwView> {
    public ThirdPartyRegisterPresenter(AuthContract.SetPwView view) {
        super(view);
    }

    @Override
    protected AuthUploadPresenter createModel() {
        return new AuthUploadPresenter();
    }

    public void submitThirdPartyRegister(String recode, int type, File file, String nickname, String unionId) {
        // getPhoneAuthKey() must not return null, because length() runs before the empty check.
        // The key must have 1 to 10 characters: "abc" passes, while "" or an 11-character key goes
        // to the else branch.
        if (getView().getPhoneAuthKey().length()<=10&& !TextUtils.isEmpty(getView().getPhoneAuthKey())){
            // First source is the tracker bundle. It is used only if both scene and position are
            // non-empty, and then sku, chatId and optionIds are taken from the same bundle.
            Bundle bundle=TongjiTracker.getInstance().getParams();
            if (bundle!=null&&!TextUtils.isEmpty(bundle.getString("scene"))&&!TextUtils.isEmpty(bundle.getString("position"))){
                XnTongjiUtils.setRegisterParams(AppContext.getContext(),bundle.getInt("sku"),bundle.getString("scene"),bundle.getString("position"),
                        TongjiHelper.getRegisterTime(),"-1",
                        getView().getPhoneNumber(),"-1",-1, bundle.getString("chatId"), bundle.getString("optionIds"));
                Log.e("login模块","注册-->用户注册-->RegisterPlanPresenter-->getWX:-1,getIsPlan:-1");
            }else{
                // Second source is the JSON string saved in UserPrefs, parsed with Gson into a
                // TongjiParamsEntity.
                if(!TextUtils.isEmpty(UserPrefs.getTongjiParams())){
                    TongjiParamsEntity paramsEntity=new Gson().fromJson(UserPrefs.getTongjiParams(),TongjiParamsEntity.class);
                    XnTongjiUtils.setRegisterParams(AppContext.getContext(),paramsEntity.getSku(),paramsEntity.getScene(),paramsEntity.getPosition(),
                            TongjiHelper.getRegisterTime(),"-1",getView().getPhoneNumber(),"-1",-1,paramsEntity.getChatId(), paramsEntity.getOptionIds());
                    Log.e("login模块","注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
                }else {
                    // Last fallback uses sku -1, the fixed scene and position "other" and
                    // "r_other", and empty chatId and optionIds.
                    XnTongjiUtils.setRegisterParams(AppContext.getContext(), -1, "other", "r_other" ,
                            TongjiHelper.getRegisterTime(), "-1",
                            getView().getPhoneNumber(), "-1", -1, "", "");
                    Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
                }
            }
            // Registration is sent only after one of the three branches above has set the
            // statistics parameters. The platform name and device id come from LoginSettings2 and
            // UiCommonUtils, and the literal 2 is passed through as is.
            getModel().register(getView().getPhoneNumber(), getView().getPassword(), getView().getPhoneAuthKey(), LoginSettings2.platformName, UiCommonUtils.getUniqueId(AppContext.getContext()), getView().getToken(), 2, recode, type, file, nickname, unionId, new MVPModelCallbacks<UserInfoEntity>() {
                @Override
                public void onSuccess(UserInfoEntity datas) {
                    onThirdPartyRegistered(datas);
                }

                public void onThirdPartyRegistered(UserInfoEntity data) {
                    Log.e("login模块", "注册-->三方注册-->RegisterSetNickPresenter-->thirdlogin-->onSuccess:");
                    // This check runs asynchronously and is not awaited, so forceLogout and
                    // onUserInfoLoaded happen before its result arrives. The user's mobile is used
                    // as the name to check.
                    checkRegisterState(data.getMobile());
                    // The static flag is set before the view gets the user, so anything the view
                    // triggers already sees it.
                    LoginSettings2.forceLogout = true;
                    getView().onUserInfoLoaded(data);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    // Only the failure paths hide loading here; the success path leaves that to
                    // the view.
                    getView().hideLoading();
                    ToastUtils.showMessage(baseModel.getStateInfo());
                    UmengEventHelper.logRegisterFail("第三方注册失败");
                    Log.e("login模块", "注册-->三方注册-->RegisterSetNickPresenter-->thirdlogin-->onException:" + baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {
                    getView().hideLoading();
                    UmengEventHelper.logRegisterFail("第三方注册失败");
                    ToastUtils.postToast(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                    Log.e("login模块", "注册-->三方注册-->RegisterSetNickPresenter-->thirdlogin-->onError:" + e.getMessage());
                }

                // This is a background query on the integral service, and its only effect is
                // writing the Boolean into the static UserPrefs.guideShown. Errors and exceptions
                // fall through to BaseObserver's defaults, so guideShown is not written when the
                // check fails.
                void checkRegisterState(String userName) {
                    ServiceGenerator.getIntegralService(LoginApi.class)
                            .checkRegister(userName)
                            .compose(RxSchedulers.compose())
                            .subscribe(new BaseObserver<Boolean>() {
                                @Override
                                protected void onSuccess(Boolean aBoolean) {
                                    onRegisterChecked(aBoolean);
                                }

                                protected void onRegisterChecked(Boolean data) {
                                    UserPrefs.guideShown = data;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }

                                @Override
                                protected void onException(BaseModel model) {
                                    super.onException(model);
                                }
                            });
                }
            });
        }else {
            // An empty or overlong key means no statistics, no request and no model call, only
            // this toast.
            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_nickerron));
            getView().hideLoading();
        }
    }
}
