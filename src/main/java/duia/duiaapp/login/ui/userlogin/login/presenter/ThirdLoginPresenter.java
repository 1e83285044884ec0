/*
 * Runs third-party login for a ProgressView through a MobileLoginModel and reports each outcome to
 * that view. thirdLoginEntry signals onRetry and stores the code as the exempt token. It then
 * picks token login for type 4, or for other types verify-code login when
 * LoginSettings2.autoLoginEnabled is set and auth-code login when it is not. Each request answers
 * through MVPModelCallbacks: success passes the UserInfoEntity to onUserLoaded, a server-reported
 * state calls onProgress with 1 as its second argument, and a thrown error or a missing model
 * calls it with -1.
 */
package duia.duiaapp.login.ui.userlogin.login.presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.base.contract.Destroyable;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.AppConfig;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.model.MobileLoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginContracts;

/**
 * Description: 第三方登录
 */

public class ThirdLoginPresenter extends BasePresenter {

    /**
     * Runs the same third-party flow as OneKeyLoginPresenter, but reports results through the
     * ProgressView methods onRetry and onProgress.
     */
    public ThirdLoginPresenter(LoginContracts.ProgressView view) {
        // A successful login goes through onUserLoaded. No server state is branched on here, so
        // replies such as -4, -5 or -6 all end in onProgress with 1 as the second argument.
        super(view);
    }

    @Override
    protected Destroyable createModel() {
        // Every request casts getModel() to MobileLoginModel, so a subclass overriding
        // createThirdLoginModel must return that type.
        return createThirdLoginModel();
    }

    protected MobileLoginModel createThirdLoginModel() {
        return new MobileLoginModel();
    }

    /**
     * This is the single success sink for all three requests. Each caller casts the payload to
     * UserInfoEntity without a check.
     */
    private void handleLoginSuccess(UserInfoEntity entity) {
        ((LoginContracts.ProgressView) getView()).onUserLoaded(entity);
    }

    /**
     * 判断走 授权码 or 人脸登录
     */
    public void thirdLoginEntry(String code, int type, String openId, String unionId) {
        ((LoginContracts.ProgressView) getView()).onRetry();
        // The code is stored before routing and after onRetry, so it stays saved even when the
        // request below fails or is never sent.
        UserPrefs.setExemptToken(code);
        if (LoginSettings2.autoLoginEnabled) {
            if (type == 4) {
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(unionId)) {
                    thirdLoginWithToken(false, openId, unionId);
                } else {
                    // Type 4 needs both openId and unionId. Without them the user sees a
                    // binding-failed toast, and onProgress reports the type with -1.
                    ToastUtils.showMessage("绑定失败,请稍后再试！");
                    ((LoginContracts.ProgressView) getView()).onProgress(type, -1);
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
                    ((LoginContracts.ProgressView) getView()).onProgress(type, -1);
                }
            } else {
                loginWithAuthCode(code, type);
            }
        }
    }

    //人脸登录
    private void thirdLoginWithToken(boolean isForce, String openId, String unionId) {
        // isForce is always false when called from thirdLoginEntry. A missing model still reports
        // onProgress(4, -1), so the view gets the same result as a thrown error.
        if (getModel() != null) {
            ((MobileLoginModel) getModel()).loginByToken(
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
                            ((LoginContracts.ProgressView) getView()).onProgress(4, 1);
                            Log.e("login模块", "登录-->人脸三方登录-->ThirdLoginPresenter-->thirdLogin-->onException:" + baseModel.getStateInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((LoginContracts.ProgressView) getView()).onProgress(4, -1);
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                            Log.e("login模块", "登录-->三方登录-->ThirdLoginPresenter-->thirdLogin-->onError:" + e.getMessage());
                        }
                    });
        } else if (getView() != null) {
            ((LoginContracts.ProgressView) getView()).onProgress(4, -1);
        }
    }

    //授权码登录
    private void loginWithAuthCode(String code, int type) {
        // The first onProgress argument is fixed at 1 on this path, whatever type was passed in.
        if (getModel() != null) {
            ((MobileLoginModel) getModel()).loginByAccount(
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
                            ((LoginContracts.ProgressView) getView()).onProgress(1, 1);
                            Log.e("login模块", "登录-->三方登录-->ThirdLoginPresenter-->thirdLogin-->onException:" + baseModel.getStateInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((LoginContracts.ProgressView) getView()).onProgress(1, -1);
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                            Log.e("login模块", "登录-->三方登录-->ThirdLoginPresenter-->thirdLogin-->onError:" + e.getMessage());
                        }
                    });
        } else if (getView() != null) {
            ((LoginContracts.ProgressView) getView()).onProgress(1, -1);
        }
    }


    public void loginWithThirdParty(String verifyCode, int type) {
        // This method is public, so the view can call it directly. Failures are not split by
        // server state, and none of them starts face check or an account switch.
        if (getModel() != null) {
            ((MobileLoginModel) getModel()).loginByCode(verifyCode,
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
                            ((LoginContracts.ProgressView) getView()).onProgress(1, 1);
                            Log.e("login模块", "登录-->人脸三方登录-->ThirdLoginPresenter-->thirdLogin-->onException:" + baseModel.getStateInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ((LoginContracts.ProgressView) getView()).onProgress(1, -1);
                            ToastUtils.showMessage(AppContext.getContext().getResources().getString(R.string.str_duia_d_erroinfo));
                            Log.e("login模块", "登录-->人脸三方登录-->ThirdLoginPresenter-->thirdLogin-->onError:" + e.getMessage());
                        }
                    });
        } else if (getView() != null) {
            ((LoginContracts.ProgressView) getView()).onProgress(1, -1);
        }
    }
}
