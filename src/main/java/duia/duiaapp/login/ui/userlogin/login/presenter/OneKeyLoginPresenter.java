/*
 * Drives one-key login and third-party login for a WeChatView and turns each server reply into a
 * call on that view. oneKeyLogin first records registration attribution for analytics, then asks
 * the OnekeyLoginModel to log in with the phone and stage it reads from the view. thirdLoginEntry
 * stores the incoming code, then picks token, verify-code or auth-code login from the type and
 * LoginSettings2.autoLoginEnabled. Every request reads the static LoginSettings2 values at call
 * time and answers through MVPModelCallbacks. Its three outcomes (success, a server-reported
 * state, a thrown error) map to onLoginSuccess, an account switch, a face check, onSwitch or
 * onSkip.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.common.AppInfoFacade;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.TongjiParamsEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.LoginNavigator;
import duia.duiaapp.login.core.session.TongjiHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.ui.userlogin.login.model.OnekeyLoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;

/**
 * Description: 一键登录
 */

public class OneKeyLoginPresenter extends BasePresenter {

    /**
     * getView() returns this view, and each method casts it back to WeChatView before calling it.
     */
    public OneKeyLoginPresenter(LoginContracts.WeChatView view) {
        super(view);
    }

    @Override
    protected Destroyable createModel() {
        // Delegates to createLoginModel so a subclass can supply its own model. Every request
        // casts getModel() to OnekeyLoginModel, so an override must return that type or a subclass
        // of it.
        return createLoginModel();
    }

    protected OnekeyLoginModel createLoginModel() {
        return new OnekeyLoginModel();
    }

    public void oneKeyLogin() {
        // Attribution is reported before the request is sent, with an empty grade id, so it is
        // recorded whether or not the login then succeeds.
        reportRegisterParams("");
        ((OnekeyLoginModel) getModel()).loginOneKey(
                ((LoginContracts.WeChatView) getView()).getPhone(),
                ((LoginContracts.WeChatView) getView()).getStage(),
                LoginSettings2.sceneType,
                LoginSettings2.platformName,
                UiCommonUtils.getUniqueId(AppContext.getContext()),
                new MVPModelCallbacks() {
                    @Override
                    public void onSuccess(Object t) {
                        // The payload is cast to OnekeyUserInfoEntity without a check.
                        // handleOneKeyResult then decides between logging in and skipping.
                        handleOneKeyResult((OnekeyUserInfoEntity) t);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        // For states -4, -5 and -6, resInfo is cast to OnekeyUserInfoEntity. State
                        // -4 passes that entity's user and the state to onAccountSwitched. States
                        // -5 and -6 first close this screen with onBack. Any other state falls
                        // back via onSkip and records a login-fail event.
                        if (baseModel.getState() == -4) {
                            //切换账号
                            ((LoginContracts.WeChatView) getView()).onAccountSwitched(baseModel.getState(), ((OnekeyUserInfoEntity) baseModel.getResInfo()).getUserInfoEntity());
                        } else if (baseModel.getState() == -6) {
                            ((LoginContracts.WeChatView) getView()).onBack();
                            // State -6 always opens face check with the returned users, whatever
                            // the settings.
                            LoginNavigator.getInstance().startFaceCheck(-6, ((OnekeyUserInfoEntity) baseModel.getResInfo()).users);
                        } else if (baseModel.getState() == -5) {
                            ((LoginContracts.WeChatView) getView()).onBack();
                            // For state -5, the clearCache setting logs the returned users in
                            // directly and skips face check. Without it, face check starts with
                            // code -5.
                            if (LoginSettings2.clearCache) {
                                ((LoginContracts.WeChatView) getView()).onLoginSuccess(((OnekeyUserInfoEntity) baseModel.getResInfo()).users);
                            } else {
                                LoginNavigator.getInstance().startFaceCheck(-5, ((OnekeyUserInfoEntity) baseModel.getResInfo()).users);
                            }
                        } else {
                            ((LoginContracts.WeChatView) getView()).onSkip();
                            UmengEventHelper.logLoginFail("一键登录失败");
                        }
                        // This is logged for every state, including the handled -4, -5 and -6
                        // cases, not just real failures.
                        Log.e("login模块", "登录-->人脸密码登录-->OnekeyLoginPresenter-->oneKeyLogin-->onException:" + baseModel.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((LoginContracts.WeChatView) getView()).onSkip();
                        // A thrown error is handled like an unrecognised state: onSkip plus a
                        // login-fail event, but no onBack.
                        UmengEventHelper.logLoginFail("一键登录失败");
                        Log.e("login模块", "登录-->人脸密码登录-->OnekeyLoginPresenter-->oneKeyLogin-->onError:" + e.getMessage());
                    }
                });
    }

    /**
     * 处理一键登陆结果
     */
    private void handleOneKeyResult(OnekeyUserInfoEntity o) {
        // A null entity or a null users field means no account came back, so the view falls back
        // via onSkip instead of logging in.
        if (o != null && o.users != null) {
            ((LoginContracts.WeChatView) getView()).onLoginSuccess(o.users);
            // resultType 2 sets the global forceLogout flag, and the log labels it a completed
            // registration. The flag is set after onLoginSuccess has already run, so the view's
            // success handling sees the old value.
            if (o.resultType == 2) {
                LoginSettings2.forceLogout = true;
                Log.e("一键登录", ">>>>>>>注册成功啦啦啦啦啦");
            }
        } else {
            ((LoginContracts.WeChatView) getView()).onSkip();
        }
    }

    /**
     * Every third-party success path in this class ends here and hands the entity to
     * onLoginSuccess.
     */
    private void handleLoginSuccess(UserInfoEntity entity) {
        ((LoginContracts.WeChatView) getView()).onLoginSuccess(entity);
    }

    //上报报名参数
    private void reportRegisterParams(String gradeId) {
        Bundle mBundle = TongjiTracker.getInstance().getParams();
        // The attribution source is picked in order: the TongjiTracker bundle if it has both scene
        // and position; otherwise the JSON stored in UserPrefs.getTongjiParams; otherwise fixed
        // defaults (sku -1, scene "other", position "r_other"). Example: a bundle with scene set
        // but an empty position skips to the stored JSON, or to the defaults if nothing is stored.
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("scene")) && !TextUtils.isEmpty(mBundle.getString("position"))) {
            //有场景位置信息
            XnTongjiUtils.setRegisterParams(AppContext.getContext(), mBundle.getInt("sku"),
                    mBundle.getString("scene"),//场景
                    mBundle.getString("position"),//位置
                    TongjiHelper.getRegisterTime(),//注册时间
                    "-1",
                    gradeId,//报考科目
                    "-1",
                    -1,
                    mBundle.getString("chatId"),//会话id
                    mBundle.getString("optionIds"));//筛选项ID
            // Debug builds show a toast tagged 11, 22 or 33 so a tester can see which of the three
            // sources supplied scene and position. Other builds only write the log lines.
            if (AppInfoFacade.isDebugMode()) {
                Toast.makeText(AppContext.getContext(), "11>>>scene:" + mBundle.getString("scene") + ">>position:" + mBundle.getString("position"), Toast.LENGTH_LONG).show();
                Log.e("login模块", "注册-->场景位置-->11>>scene:" + mBundle.getString("scene") + ">>position:" + mBundle.getString("position"));
            }
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->getWX:" + -1+ ",getIsPlan:" + -1);
        } else if (!TextUtils.isEmpty(UserPrefs.getTongjiParams())) {
            // This is reached only when the bundle lacks scene or position and the stored string
            // is non-empty. The string is parsed fresh on each call.
            TongjiParamsEntity mTongjiParamsEntity = new Gson().fromJson(UserPrefs.getTongjiParams(), TongjiParamsEntity.class);
            //有场景位置信息
            XnTongjiUtils.setRegisterParams(AppContext.getContext(), mTongjiParamsEntity.getSku(),
                    mTongjiParamsEntity.getScene(),//场景
                    mTongjiParamsEntity.getPosition(),//位置
                    TongjiHelper.getRegisterTime(),//注册时间
                    "-1",
                    gradeId,//报考科目
                    "-1",
                    -1,
                    mTongjiParamsEntity.getChatId(),//会话id
                    mTongjiParamsEntity.getOptionIds());//筛选项ID
            if (AppInfoFacade.isDebugMode()) {
                Toast.makeText(AppContext.getContext(), "22>>>scene:" + mTongjiParamsEntity.getScene() + ">>position:" + mTongjiParamsEntity.getPosition(), Toast.LENGTH_LONG).show();
                Log.e("login模块", "注册-->场景位置-->22>>scene:" + mTongjiParamsEntity.getScene() + ">>position:" + mTongjiParamsEntity.getPosition());
            }
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
        } else {
            // This is the fallback when there is no tracker context and no stored JSON. The chat
            // id and option ids go out as empty strings.
            XnTongjiUtils.setRegisterParams(AppContext.getContext(), -1,
                    "other",//场景
                    "r_other",//位置
                    TongjiHelper.getRegisterTime(),//注册时间
                    "-1",
                    gradeId,//报考科目
                    "-1",
                    -1,
                    "",//会话id
                    "");//筛选项ID
            if (AppInfoFacade.isDebugMode()) {
                Toast.makeText(AppContext.getContext(), "33>>>scene:other>>position:r_other", Toast.LENGTH_LONG).show();
                Log.e("login模块", "注册-->场景位置-->22>>scene:other>>position:r_other");
            }
            Log.e("login模块", "注册-->用户注册-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() 为空");
        }
    }

    /**
     * 第三方登录----判断走 授权码 or 人脸登录
     */
    public void thirdLoginEntry(String code, int type, String openId, String unionId) {
        ((LoginContracts.WeChatView) getView()).onFinish();
        // The code is saved as the exempt token after onFinish and before routing, so it stays
        // stored even if the request below fails or is never sent. Type 4 uses token login with
        // openId and unionId under either setting. Other types use verify-code login when
        // autoLoginEnabled is true and auth-code login otherwise.
        UserPrefs.setExemptToken(code);
        if (LoginSettings2.autoLoginEnabled) {
            if (type == 4) {
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                    thirdLoginWithToken(false, openId, unionId);
                } else {
                    // Type 4 needs both openId and unionId for token login. Without them the user
                    // sees a binding-failed toast, and onSwitch reports the type with -1.
                    ToastUtils.showMessage("绑定失败,请稍后再试！");
                    ((LoginContracts.WeChatView) getView()).onSwitch(type, -1);
                }
            } else {
                loginWithThirdParty(code, type);
            }
        } else {
            if (type == 4) {
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                    thirdLoginWithToken(false, openId, unionId);
                } else {
                    ToastUtils.showMessage("绑定失败,请稍后再试！");
                    ((LoginContracts.WeChatView) getView()).onSwitch(type, -1);
                }
            } else {
                loginWithAuthCode(code, type);
            }
        }
    }

    //人脸登录
    private void thirdLoginWithToken(boolean isForce, String openId, String unionId) {
        // isForce is always false when called from thirdLoginEntry. A missing model makes
        // onSwitch(4, -1) reach the view, the same result as a thrown error.
        if (getModel() != null) {
            ((OnekeyLoginModel) getModel()).loginByToken(
                    isForce,
                    AppConfig.getTerminal(),
                    UiCommonUtils.getUniqueId(AppContext.getContext()),
                    LoginSettings2.sceneType,
                    openId, unionId,
                    new MVPModelCallbacks() {
                        @Override
                        public void onSuccess(Object t) {
                            handleLoginSuccess((UserInfoEntity) t);
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            ((LoginContracts.WeChatView) getView()).onSwitch(4, 1);
                            Log.e("login模块", "登录-->人脸三方登录-->ThirdLoginPresenter-->thirdLogin-->onException:" + baseModel.getStateInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((LoginContracts.WeChatView) getView()).onSwitch(4, -1);
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                            Log.e("login模块", "登录-->三方登录-->ThirdLoginPresenter-->thirdLogin-->onError:" + e.getMessage());
                        }
                    });
        } else if (getView() != null) {
            ((LoginContracts.WeChatView) getView()).onSwitch(4, -1);
        }
    }

    /**
     * 第三方登录--授权码登录
     */
    private void loginWithAuthCode(String code, int type) {
        // The first onSwitch argument is fixed at 1 on this path, whatever type was passed in. A
        // server failure also shows the server's stateInfo as a toast.
        if (getModel() != null) {
            ((OnekeyLoginModel) getModel()).loginByAccount(
                    code,
                    type,
                    AppConfig.getTerminal(),
                    UiCommonUtils.getUniqueId(AppContext.getContext()),
                    LoginSettings2.sceneType,
                    new MVPModelCallbacks() {
                        @Override
                        public void onSuccess(Object t) {
                            handleLoginSuccess((UserInfoEntity) t);
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            ((LoginContracts.WeChatView) getView()).onSwitch(1, 1);
                            ToastUtils.showMessage(baseModel.getStateInfo());
                            Log.e("login模块", "登录-->三方登录-->ThirdLoginPresenter-->thirdLogin-->onException:" + baseModel.getStateInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((LoginContracts.WeChatView) getView()).onSwitch(1, -1);
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                            Log.e("login模块", "登录-->三方登录-->ThirdLoginPresenter-->thirdLogin-->onError:" + e.getMessage());
                        }
                    });
        } else if (getView() != null) {
            ((LoginContracts.WeChatView) getView()).onSwitch(1, -1);
        }
    }


    /**
     * 第三方登录
     */
    public void loginWithThirdParty(String verifyCode, int type) {
        // This method is public, so the view can call it directly as well as through
        // thirdLoginEntry. Here resInfo for states -4, -5 and -6 is cast to UserInfoEntity, unlike
        // the OnekeyUserInfoEntity used by oneKeyLogin.
        if (getModel() != null) {
            ((OnekeyLoginModel) getModel()).loginByCode(verifyCode,
                    type,
                    AppConfig.getTerminal(),
                    UiCommonUtils.getUniqueId(AppContext.getContext()),
                    LoginSettings2.sceneType,
                    new MVPModelCallbacks() {
                        @Override
                        public void onSuccess(Object t) {
                            handleLoginSuccess((UserInfoEntity) t);
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            // State -4 passes the account to onAccountSwitched. States -6 and -5
                            // open face check directly, with no onBack and no clearCache shortcut.
                            if (baseModel.getState() == -4) {
                                ((LoginContracts.WeChatView) getView()).onAccountSwitched(baseModel.getState(), (UserInfoEntity) baseModel.getResInfo());
                            } else if (baseModel.getState() == -6) {
                                LoginNavigator.getInstance().startFaceCheck(-6, (UserInfoEntity) baseModel.getResInfo());
                            } else if (baseModel.getState() == -5) {
                                LoginNavigator.getInstance().startFaceCheck(-5, (UserInfoEntity) baseModel.getResInfo());
                            } else {
                                ToastUtils.showMessage(baseModel.getStateInfo());
                            }
                            // States -5 and -6 show no stateInfo toast. Every state then ends with
                            // onSwitch(1, 1).
                            if (baseModel.getState() != -5 && baseModel.getState() != -6) {
                                ToastUtils.showMessage(baseModel.getStateInfo());
                            }
                            ((LoginContracts.WeChatView) getView()).onSwitch(1, 1);
                            Log.e("login模块", "登录-->人脸三方登录-->ThirdLoginPresenter-->thirdLogin-->onException:" + baseModel.getStateInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((LoginContracts.WeChatView) getView()).onSwitch(1, -1);
                            // A thrown error shows a generic string resource, not the exception
                            // text, which goes only to the log.
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                            Log.e("login模块", "登录-->人脸三方登录-->ThirdLoginPresenter-->thirdLogin-->onError:" + e.getMessage());
                        }
                    });
        } else if (getView() != null) {
            ((LoginContracts.WeChatView) getView()).onSwitch(1, -1);
        }
    }
}
