/*
 * Runs the password login screen: it takes an account and a password, and only turns on the login
 * button once both pass their checks. On a login tap it checks, in order, the agreement checkbox,
 * the network, and a per-day counter; once the counter reaches five, a captcha must be passed
 * first. LoginPWPresenter is created with this fragment as its view. The getQuick* methods hand it
 * the inputs, and the onQuick* callbacks update the screen with the result. The agreement checkbox
 * is kept in step over the event bus with FlagHolder events, and the third-party fields are read
 * from the host activity, which must be a LoginActivity.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.g.track.TrackReporter;
import com.evdanix.library.util.PreferenceHelper;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.DateTimeUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.session.CaptchaHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.bean.FlagHolder;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPWPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 密码登录
 */
public class LoginPWFragment extends MvpFragment implements LoginContracts.QuickLoginView {

    private TextView phoneRegisterText;          //手机注册
    private TextView loginButton;         //登录
    private TextView forgetPasswordText;              //忘记密码
    private AutoCompleteLoginView accountInput;       //账号输入
    private ClearEditText passwordInput;       //登录密码
    private ImageView seePasswordIcon;         //查看密码
    private RelativeLayout otherLoginLayout;   //其他登录方式
    private LoginLoadingLayout loadingLayout;  //登录加载框
    /**
     * Each text listener sets its own flag and then reads the other one, so the login button is
     * enabled only when both flags are true, whichever field was typed in last.
     */
    private boolean accountValid;                       //账号输入有效
    private boolean passwordValid;                      //密码输入有效
    private CheckBox agreementCheckBox;    //协议
    private ImageView agreementGuideIcon;      //协议导航图片

    private TextView userAffairText;//用户协议
    private TextView privacyText;//隐私条款

    @Override
    protected Presenter createPresenter(MvpView mvpView) {
        // Creation goes through buildLoginPresenter, so a subclass can supply a different
        // presenter by overriding that one method.
        return buildLoginPresenter(mvpView);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_pwlogin;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        phoneRegisterText = FBIF(R.id.tv_pwlogin_phoneregister);
        forgetPasswordText = FBIF(R.id.tv_pwlogin_forgetpw);
        loginButton = FBIF(R.id.tv_login_pwlogin_login);
        accountInput = FBIF(R.id.act_pwlogin_inputacount);
        passwordInput = FBIF(R.id.act_pwlogin_inputpw);
        seePasswordIcon = FBIF(R.id.iv_login_toseepw);
        otherLoginLayout = FBIF(R.id.rl_pwlogin_other);
        loadingLayout = FBIF(R.id.fl_pw_loading);
        agreementGuideIcon = FBIF(R.id.iv_xyguide);
        agreementCheckBox = FBIF(R.id.cb_login_agreement);
        userAffairText = FBIF(R.id.user_affair);
        privacyText = FBIF(R.id.user_Privacy);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
        // Other login options are hidden when the host activity carries a third-party action or
        // the tracker params contain a non-empty DUIA_AUTH_LOGIN value.
        if (!TextUtils.isEmpty(getQuickNick()) || !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_LOGIN"))) {
            otherLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        //配置账号
        if (UserPrefs.getPWAccount() != null && !TextUtils.isEmpty(UserPrefs.getPWAccount())) {
            // Prefills the last saved password-login account and puts the cursor after its last
            // character; the null check on the view guards against findView not having bound it.
            if (accountInput != null) {
                accountInput.setText(UserPrefs.getPWAccount());
                accountInput.setSelection(UserPrefs.getPWAccount().length());
            }
        }
    }

    @Override
    public void initListener() {
        //密码加密文字控制
        BindingClickHelper.bindClick(seePasswordIcon, this);
        BindingClickHelper.bindClick(phoneRegisterText, this);
        BindingClickHelper.bindClick(loginButton, this);
        BindingClickHelper.bindClick(forgetPasswordText, this);
        BindingClickHelper.bindClick(agreementGuideIcon, this);
        BindingClickHelper.bindClick(userAffairText, this);
        BindingClickHelper.bindClick(privacyText, this);
        // Every change of the checkbox is posted as a FlagHolder event, which receiveXYEvent here
        // also receives. CompoundButton.setChecked with the value it already has does not call
        // this listener again, so the post does not loop.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreementGuideIcon.setVisibility(View.GONE);
                    EventBusHelper.post(new FlagHolder(true));
                } else {
                    EventBusHelper.post(new FlagHolder(false));
                }
            }
        });
        BindingClickHelper.bindTextInput(accountInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence text) {
                // An account is accepted at 11 or more characters, such as an 11-digit phone
                // number, or when the trimmed text is a valid email. For example, a 9-character
                // email still passes on the email test alone.
                if (text.length() >= 11 || UiCommonUtils.isEmailValid(text.toString().trim())) {
                    accountValid = true;
                    if (passwordValid) {
                        enableLoginButton();
                    } else {
                        ButtonStyles.applyDisabledStyle(loginButton);
                    }
                } else {
                    accountValid = false;
                    ButtonStyles.applyDisabledStyle(loginButton);
                }
            }
        });
        BindingClickHelper.bindTextInput(passwordInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence text) {
                // A password is accepted at 6 or more characters; a 5-character password keeps the
                // button in the disabled style.
                if (text.length() >= 6) {
                    passwordValid = true;
                    if (accountValid) {
                        enableLoginButton();
                    } else {
                        ButtonStyles.applyDisabledStyle(loginButton);
                    }
                } else {
                    passwordValid = false;
                    ButtonStyles.applyDisabledStyle(loginButton);
                }
            }
        });
    }

    /**
     * Keeps the checkbox in step with FlagHolder events from any poster, and delivers them on the
     * main thread with priority 100. A true value also hides the agreement guide, while a false
     * value only unchecks the box.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveXYEvent(FlagHolder marker) {
        if (marker.enabled) {
            agreementCheckBox.setChecked(true);
            agreementGuideIcon.setVisibility(View.GONE);
        } else {
            agreementCheckBox.setChecked(false);
        }
    }

    /**
     * This re-enables clicking as well as restyling. onQuickUserLoaded and onQuickLogin also restore
     * clickability.
     */
    public void enableLoginButton() {
        loginButton.setClickable(true);
        ButtonStyles.applyActiveStyle(loginButton);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_pwlogin_phoneregister == id) {
            Intent intent = new Intent(new Intent(getActivity(), RegisterActivity.class));
            intent.putExtra("registerType", "commonRegister");
            startActivity(intent);
        } else if (R.id.tv_login_pwlogin_login == id) {
            // Gates run in this order: the agreement is checked first (showing the guide arrow if
            // unchecked), then the network; attempt counting and loading only happen once both
            // pass.
            if (!agreementCheckBox.isChecked()) {
                agreementGuideIcon.setVisibility(View.VISIBLE);
                return;
            }
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            // The counter key is the server time formatted as a yyyy.MM.dd date, so each day gets
            // a fresh key and the count starts again from 0.
            String cou_money_key = DateTimeUtils.formatTimestamp(ServerTime.getCurrentTime(), "yyyy.MM.dd");
            int count = PreferenceHelper.getInt(getContext(), "duia_login", cou_money_key, 0);
            // onQuickDone adds one to this count, so after five completed attempts on the same day
            // every further tap must pass the captcha before login runs.
            if (count >= 5) {
                CaptchaHelper.getInstance().show3(getActivity(), new CaptchaHelper.CaptchaCallback() {
                    @Override
                    public void onVerified() {
                        // Once the captcha is verified, the work moves to runOnMainThread before
                        // the loading view is shown, the keyboard hidden and the presenter's login
                        // called.
                        BindingClickHelper.runOnMainThread(0, new BindingClickHelper.MainThreadCallback() {
                            @Override
                            public void mianThreadCallBack(int code) {
                                loadingLayout.showLoading();
                                UiCommonUtils.hideInputMethod((Context) getActivity());
                                ((LoginPWPresenter) getPresenter()).login();
                            }
                        });
                    }
                });
            } else {
                loadingLayout.showLoading();
                UiCommonUtils.hideInputMethod((Context) getActivity());
                ((LoginPWPresenter) getPresenter()).login();
            }
        } else if (R.id.tv_pwlogin_forgetpw == id) {
            startActivity(new Intent(getActivity(), RetrievePhoneActivity.class));
        } else if (R.id.iv_login_toseepw == id) {
            // Toggles visibility by comparing against exactly the type that the else branch sets,
            // so the two branches alternate and the eye icon follows the state.
            if (passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                seePasswordIcon.setImageResource(R.drawable.v3_0_login_icon_eye_normal);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                seePasswordIcon.setImageResource(R.drawable.v3_0_login_icon_eye_pressed);
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            //移动光标
            passwordInput.setSelection(passwordInput.getText().toString().trim().length());
        } else if (R.id.iv_xyguide == id) {
            agreementGuideIcon.setVisibility(View.GONE);
        } else if (R.id.user_affair == id) {
            String url = "";
            // Picks the agreement page by build type, ignoring case; only rdtest, test and release
            // are matched.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.app.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url = "https://list.test.app.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url = "https://list.app.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (R.id.user_Privacy == id) {
            String url = "";
            // Same build-type choice as the user agreement, but for the privacy-policy page.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.app.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url = "https://list.test.app.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url = "https://list.app.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public String getQuickToken() {
        // Returns the trimmed text of the account field.
        return accountInput.getText().toString().trim();
    }

    @Override
    public String getQuickAccount() {
        // Returns the trimmed text of the password field.
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void onQuickUserLoaded(UserInfoEntity userInfoEntity) {
        try {
            // On success the button is made clickable again and the user goes to LoginManager.
            // Loading is hidden only after that call returns, and the success event and tracking
            // follow. Any exception is printed, and the steps after it are skipped.
            loginButton.setClickable(true);
            LoginManager.getInstance().login(getActivity(), userInfoEntity);
            loadingLayout.showContent();
            UmengEventHelper.logLoginSuccess("密码登录成功");
            //同步埋点
            TrackReporter.reportLogin(userInfoEntity.getId(), "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onQuickLogin(int status, UserInfoEntity userInfoEntity, String thirdAuthorAction, String thirdOtherPackage) {
        // Only status -4 is handled here: it opens identity verification with the account's phone
        // number and the third-party extras, then restores the screen. Other statuses leave the
        // loading view as it is.
        if (status == -4) {
            Intent intent = new Intent(getActivity(), LoginIdentityVerifyActivity.class);
            // All spaces are stripped from the mobile number, not only the ones at the ends.
            intent.putExtra("phone", userInfoEntity.getMobile().trim().replaceAll(" ", ""));
            intent.putExtra("thirdAuthorAction", thirdAuthorAction);
            intent.putExtra("thirdOtherPackage", thirdOtherPackage);
            startActivity(intent);
            loadingLayout.showContent();
            loginButton.setClickable(true);
        }
    }


    @Override
    public void onQuickDone() {
        try {
            loadingLayout.showContent();
            // Reads today's attempt count with a default of 0, adds one and writes it back under
            // the same date key that the login tap checks.
            String cou_money_key = DateTimeUtils.formatTimestamp(ServerTime.getCurrentTime(), "yyyy.MM.dd");
            int count = PreferenceHelper.getInt(getContext(), "duia_login", cou_money_key, 0);
            count++;
            PreferenceHelper.commitInt(getContext(), "duia_login", cou_money_key, count);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getQuickNick() {
        // The cast means the host must be a LoginActivity; this value is also read in
        // initDataAfterView to hide the other login options.
        return ((LoginActivity) getActivity()).thirdResultAction;
    }

    @Override
    public String getQuickAvatar() {
        // Uses the same LoginActivity cast, here for the third-party package name.
        return ((LoginActivity) getActivity()).thirdResultPackName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page's visibility changes, for example on a swipe to or from this tab, any
        // loading state still showing is cleared so the form is not left covered.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected LoginPWPresenter buildLoginPresenter(MvpView mvpView) {
        // The mvpView argument is not used; the presenter is always bound to this fragment.
        return new LoginPWPresenter(this);
    }

}
