/*
 * Drives a login screen where the user signs in with a phone number and a one-time code instead of
 * a password. Text listeners on the phone and code fields track the `phoneValid` and `codeValid`
 * flags, and those flags decide whether the send-code and login buttons look enabled. Clicks go
 * through a single `onClick` dispatcher, and each request is handed to `LoginMsgPresenter`. The
 * presenter reports back through the `AccountView` callbacks, which set `loginType`, start the
 * resend countdown, or open registration. EventBus events keep the agreement checkbox in sync with
 * other screens and can fill in a received SMS code.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.g.track.TrackReporter;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.bean.FlagHolder;
import duia.duiaapp.login.ui.userlogin.login.bean.StringPair;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginMsgFragment extends MvpFragment implements LoginContracts.AccountView {

    private TextView registerView;
    private TextView forgetPwView;
    private TextView loginButton;
    private ClearEditText phoneInput;
    private TextView sendCodeButton;
    private AutoCompleteLoginView codeInput;
    /**
     * Stays 0 until `onAccountChanged` stores 1 or 6 from the presenter. `loginWithCode` branches
     * on it, so a login attempt before any code has been sent only shows a toast.
     */
    private int loginType;
    /**
     * Holds the only running resend timer. `startCountdown` cancels any earlier one before making
     * a new one.
     */
    private CountDownTimer countDownTimer;
    private ImageView xyGuideImage;
    private CheckBox agreementCheckBox;
    private TextView userAffairView;
    private TextView userPrivacyView;

    /**
     * Each flag is written only by its field's text listener. The phone listener reads `codeValid`
     * and the code listener reads `phoneValid`, so the login button's style depends on both
     * fields.
     */
    private boolean codeValid, phoneValid;

    private LoginLoadingLayout loadingLayout;

    public LoginMsgFragment() {

    }

    @Override
    protected Presenter createPresenter(MvpView view) {
        // The `view` argument is ignored, because `createMsgPresenter` always binds the presenter
        // to this fragment.
        return createMsgPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_vcodelogin;
    }

    @Override
    public void findView(View v, Bundle savedInstanceState) {
        registerView = FBIF(R.id.tv_msglogin_phoneregister);
        forgetPwView = FBIF(R.id.tv_msglogin_forgetpw);
        loginButton = FBIF(R.id.tv_vcodelogin_login);
        phoneInput = FBIF(R.id.act_vcodelogin_inputphone);
        sendCodeButton = FBIF(R.id.tv_vcodelogin_vcodeobtain);
        codeInput = FBIF(R.id.act_vcodelogin_inputvcode);
        loadingLayout = FBIF(R.id.fl_code_loading);
        xyGuideImage = FBIF(R.id.iv_xyguide);
        agreementCheckBox = FBIF(R.id.cb_login_agreement);
        userAffairView = FBIF(R.id.user_affair);
        userPrivacyView = FBIF(R.id.user_Privacy);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        if (UserPrefs.getPWAccount() != null
                && !TextUtils.isEmpty(UserPrefs.getPWAccount())
                && phoneInput != null) {
            if (!UserPrefs.getPWAccount().contains("@")
                    || UserPrefs.getPWAccount().length() > 11) {
                phoneInput.setText(UserPrefs.getPWAccount());
                phoneInput.setSelection(UserPrefs.getPWAccount().length());
            }
        }
    }

    @Override
    public void initListener() {

        BindingClickHelper.bindClick(registerView, this);

        BindingClickHelper.bindClick(forgetPwView, this);

        BindingClickHelper.bindClick(sendCodeButton, this);

        BindingClickHelper.bindClick(loginButton, this);

        BindingClickHelper.bindClick(xyGuideImage, this);

        BindingClickHelper.bindClick(userAffairView, this);

        BindingClickHelper.bindClick(userPrivacyView, this);

        // Posts the new agreement state so other subscribers can mirror it. When `receiveXYEvent`
        // gets this same event back, the checkbox already has that state, and `setChecked` with an
        // unchanged value does not notify the listener again, so no loop forms.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    xyGuideImage.setVisibility(View.GONE);
                    EventBusHelper.post(new FlagHolder(true));
                } else {
                    EventBusHelper.post(new FlagHolder(false));
                }

            }
        });
        BindingClickHelper.bindTextInput(phoneInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence str) {
                // Only exactly 11 characters count as a phone number. Any other length makes the
                // send-code button grey and unclickable and styles the login button as disabled.
                if (str.length() == 11) {
                    phoneValid = true;

                    sendCodeButton.setClickable(true);
                    sendCodeButton.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.cl_47c88a));

                    // `codeValid` is consulted so that a code typed before the phone number was
                    // finished activates the login button once the number reaches 11 characters.
                    if (codeValid) {
                        setButtonActive();
                    } else {
                        setButtonDisabled();
                    }
                } else {
                    phoneValid = false;

                    sendCodeButton.setClickable(false);
                    sendCodeButton.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.cl_999999));
                    setButtonDisabled();
                }
            }
        });

        BindingClickHelper.bindTextInput(codeInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence str) {
                // `CODE_LENGTH` is 6, so the sixth typed digit is what can activate the login
                // button, and only if the phone field is already valid.
                if (str.length() == CODE_LENGTH) {
                    codeValid = true;

                    if (phoneValid) {
                        setButtonActive();
                        loginButton.setClickable(true);
                    } else {
                        setButtonDisabled();
                    }
                } else {
                    setButtonDisabled();
                }
            }
        });
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {

    }

    /**
     * Priority 100 delivers the event on the main thread ahead of lower-priority subscribers.
     * Unchecking only clears the box, while checking also hides the agreement guide image.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveXYEvent(FlagHolder event) {
        if (event.enabled) {
            agreementCheckBox.setChecked(true);
            xyGuideImage.setVisibility(View.GONE);
        } else {
            agreementCheckBox.setChecked(false);
        }
    }

    /**
     * Only restyles the button through `ButtonStyles`. Clickability is set separately in the
     * listeners and in `onAccountDone`.
     */
    public void setButtonDisabled() {
        ButtonStyles.applyDisabledStyle(loginButton);
    }


    public void setButtonActive() {
        ButtonStyles.applyActiveStyle(loginButton);
    }

    @Override
    public void onClick(View view) {

        final int viewId = view.getId();

        // Login requires the agreement box to be checked. Without it, the guide image is shown and
        // no request is made.
        if (viewId == R.id.tv_vcodelogin_login) {
            if (!agreementCheckBox.isChecked()) {
                xyGuideImage.setVisibility(View.VISIBLE);
            } else {
                loginWithCode();
            }
        } else if (viewId == R.id.tv_vcodelogin_vcodeobtain) {
            // The network check happens here before the dialog or request, so an offline tap only
            // shows a toast.
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            sendVerifyCode();
        } else if (R.id.tv_msglogin_phoneregister == viewId) {
            Intent intent = new Intent(new Intent(getActivity(), RegisterActivity.class));
            intent.putExtra("registerType", "commonRegister");
            startActivity(intent);
        } else if (R.id.tv_msglogin_forgetpw == viewId) {
            startActivity(new Intent(getActivity(), RetrievePhoneActivity.class));
        } else if (R.id.iv_xyguide == viewId) {
            xyGuideImage.setVisibility(View.GONE);
        } else if (R.id.user_affair == viewId) {
            // The agreement page address is picked by a case-insensitive match on the build type.
            // Any other build type leaves `xyUrl` at its initial value.
            String xyUrl = "";
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                xyUrl = "https://list.rd.app.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                xyUrl = "https://list.test.app.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                xyUrl = "https://list.app.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", xyUrl);
            startActivity(intent);
        } else if (R.id.user_Privacy == viewId) {
            // Uses the same build-type selection as the agreement link, but points at the privacy
            // policy page.
            String yszc = "";
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                yszc = "https://list.rd.app.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                yszc = "https://list.test.app.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                yszc = "https://list.app.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", yszc);
            startActivity(intent);
        }
    }

    /**
     * Repeats the network check because the login path is reached separately from the send-code
     * path. Both presenter branches show the loading layout first, and a later callback such as
     * `onAccountLoaded` or `onAccountDone` returns it to content.
     */
    private void loginWithCode() {
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        if (loginType == 1) {
            loadingLayout.showLoading();
            ((LoginMsgPresenter) getPresenter()).verifyCode();
        } else if (loginType == 6) {
            loadingLayout.showLoading();
            ((LoginMsgPresenter) getPresenter()).login();
        } else {
            ToastUtils.showMessage("请先发送验证码");
        }
    }

    private void sendVerifyCode() {
        // While `isFirstSendCode` is true, the user picks voice or SMS in a dialog, and the dialog
        // passes send type 2 or 1 with 6 as the second argument. Otherwise SMS is requested
        // directly with the same arguments.
        if (UserPrefs.isFirstSendCode()) {
            LoginSendCodeDialog sendCodeDialog = LoginSendCodeDialog.newInstance();
            sendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
                @Override
                public void onVoiceSend() {
                    ((LoginMsgPresenter) getPresenter()).sendCode(2, 6);
                }

                @Override
                public void onMsgSend() {
                    ((LoginMsgPresenter) getPresenter()).sendCode(1, 6);
                }
            });
            sendCodeDialog.show(getFragmentManager(), null);
        } else {
            ((LoginMsgPresenter) getPresenter()).sendCode(1, 6);
        }
    }

    @Override
    public String getAccountName() {
        // Trimmed, so pasted spaces don't reach the presenter.
        return phoneInput.getText().toString().trim();
    }

    @Override
    public String getAccountPassword() {
        // Returns the typed verification code, which serves as the "password" for this view.
        return codeInput.getText().toString().trim();
    }

    @Override
    public void onAccountLoaded(UserInfoEntity user) {
        // Any exception thrown by the login or reporting calls is caught and printed. If one is
        // thrown before `showContent` runs, the loading layout stays visible.
        try {
            sendCodeButton.setClickable(true);
            LoginManager.getInstance().login(getActivity(), user);
            UmengEventHelper.logLoginSuccess("验证码登录成功");
            TrackReporter.reportLogin(user.getId(), "", "");
            loadingLayout.showContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAccountChanged(int sendType, int loginOrRegisterType) {

        loadingLayout.showContent();

        if (sendType == 1) {
            ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (sendType == 2) {
            ToastUtils.showMessage(AppContext.getInstance().getString(R.string.toast_d_sucessVoiceCode));
        }
        if (loginOrRegisterType == 1) {
            loginType = loginOrRegisterType;
        } else if (loginOrRegisterType == 6) {
            loginType = loginOrRegisterType;
        }
        UserPrefs.setDownTime(60);
        CountdownHelper.start(60);
        UserPrefs.setLoginPhone(getAccountName());
        startCountdown(60);
        UserPrefs.setFirstSendCode(true);
    }

    @Override
    public void onAccountError(int loginOrRegisterType, int errorCode) {
        loadingLayout.showContent();
        // Only error code -6 is handled. It re-requests a code using the incoming type (1 or 2) as
        // the first argument and 1 as the second argument. Every other error code only hides the
        // loading layout.
        if (errorCode == -6) {
            if (loginOrRegisterType == 1) {
                ((LoginMsgPresenter) getPresenter()).sendCode(1, 1);
            } else if (loginOrRegisterType == 2) {
                ((LoginMsgPresenter) getPresenter()).sendCode(2, 1);
            }
        }
    }


    @Override
    public void onAccountCredentials(String phone, String code) {
        sendCodeButton.setClickable(true);
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra("registerType", "commonRegister");
        intent.putExtra("task", 11);
        intent.putExtra("jump", 2);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
        EventBusHelper.post(new StringPair(phone, code));
        loadingLayout.showContent();


        codeInput.setText("");
    }

    @Override
    public void onAccountDone() {
        if (loginButton != null) {
            loginButton.setClickable(true);
        }
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    /**
     * For example, 60 gives 60000 ms with a tick each second. Integer division of the remaining
     * milliseconds shows labels such as "(59)". Each tick re-applies grey and non-clickable so the
     * button cannot be pressed mid-countdown.
     */
    private void startCountdown(int countdownSeconds) {
        cancelCountdown();
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(),
                        R.color.cl_999999));
                sendCodeButton.setText("重新获取 (" + (millisUntilFinished / 1000) + ")");
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Restores the button to the same green, clickable state that a valid phone number
                // gives it, and resets the stored down time to 0.
                sendCodeButton.setText("重新获取");
                sendCodeButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(),
                        R.color.cl_47c88a));
                sendCodeButton.setClickable(true);
                UserPrefs.setDownTime(0);
            }
        };
        countDownTimer.start();
    }

    /**
     * `CountDownTimer.cancel` does not call `onFinish`, so it is called here by hand. That
     * restores the button and clears the stored down time whenever a timer is replaced or torn
     * down.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    /**
     * Protected so a subclass can supply a different presenter. The presenter is always built with
     * this fragment as its view.
     */
    protected LoginMsgPresenter createMsgPresenter(MvpView view) {
        return new LoginMsgPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer after teardown so it no longer touches the button or preferences on
        // later ticks.
        cancelCountdown();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent sms) {

        // Fills in a code received through an `SMSContent` event. Setting the text runs the code
        // listener, so a six-character code can activate login straight away.
        if (codeInput != null && !TextUtils.isEmpty(sms.dynamicCode)) {

            codeInput.setText(sms.dynamicCode);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Hides any leftover loading overlay whenever visibility changes, so switching pages never
        // leaves the spinner covering the form.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Exact code length the code listener requires before login can become active.
     */
    private static final int CODE_LENGTH = 6;
}
