/*
 * Runs the screen for logging in with a verification code sent to a phone number passed in the
 * intent. A countdown stops the resend button from being used while the stored wait time runs.
 * Entering six characters submits the code through LoginIdentityVerifyPresenter, which reads the
 * code and phone through getCode and getSource. The presenter then reports back through setStatus,
 * onSubmit, onCancel or showUserInfo. When the screen is left by back navigation, a third-party
 * caller is notified, and a Marker event closes the screen after login succeeds.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.g.track.TrackReporter;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.base.contract.Presenter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.UmengEventHelper;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginIdentityVerifyPresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录
 */
public class LoginVerifyCodeActivity extends MvpActivity implements LoginContracts.BindView {

    private TextView phoneTipText;              //提示文案
    private AutoCompleteLoginView verifyCodeInput;       //验证码输入
    private TextView obtainCodeButton;    //获取验证码
    private TextView nextButton;                //下一步
    private TitleView titleView;                //Title
    private LoginLoadingLayout loadingLayout;   //加载框
    private String phoneNumber;                 //手机号
    private String thirdAuthorAction;            //第三方回调
    private String thirdOtherPackage;           //第三方跳转
    /**
     * Only one timer is kept at a time; startCountDown cancels the previous one before creating a
     * new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected Presenter createPresenter(MvpView mvpView) {
        return buildVerifyPresenter(mvpView);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        // The phone number comes only from the identityverifyphone extra; without it, phoneNumber
        // stays null and the tip text is left unset.
        if (intent.getStringExtra("identityverifyphone") != null) {
            phoneNumber = intent.getStringExtra("identityverifyphone");
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        phoneTipText = FBIA(R.id.tv_verifyvcode_showp);
        verifyCodeInput = FBIA(R.id.act_verifyvcode_inputvcode);
        nextButton = FBIA(R.id.tv_verifyvcode_next);
        obtainCodeButton = FBIA(R.id.tv_verifyvcode_vcodeobtain);
        titleView = FBIA(R.id.titleview);
        loadingLayout = FBIA(R.id.fl_verifyvcode_loading);
    }

    @Override
    public void initDataAfterView() {
        // Without a thirdAuthorAction extra, the action is null and returnToThirdApp does nothing.
        thirdAuthorAction = getIntent().getStringExtra("thirdAuthorAction");
        thirdOtherPackage = getIntent().getStringExtra("thirdOtherPackage");
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white).setMiddleText("", R.color.cl_333333).setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // Both the title's back arrow and the system back button notify the third-party
                // caller before finishing.
                returnToThirdApp();
                finish();
            }
        });
        if (phoneNumber != null) {
            // Needs at least 11 characters: it shows characters 1–3 and 9–11, so an 11-digit
            // number is shown as its first three and last three digits.
            phoneTipText.setText(String.format(getString(R.string.str_login_e_showphone), phoneNumber.substring(0, 3), phoneNumber.substring(8, 11)));
        }
        // Resumes the resend countdown from the stored remaining seconds, so an earlier wait
        // carries over to this screen.
        startCountDown(UserPrefs.getDownTime());
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindClick(obtainCodeButton, this);
        BindingClickHelper.bindTextInput(verifyCodeInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence text) {
                // At exactly six characters the code is submitted at once, and the button is made
                // unclickable so a tap cannot submit again; onCancel makes it clickable again.
                if (text.length() == 6) {
                    ButtonStyles.applyActiveStyle(nextButton);
                    nextButton.setClickable(false);
                    doLogin();
                } else {
                    ButtonStyles.applyDisabledStyle(nextButton);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_verifyvcode_next) {
            doLogin();
        } else if (id == R.id.tv_verifyvcode_vcodeobtain) {
            // The network is checked before the delivery choice is offered, so the dialog never
            // opens while offline.
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }


    private void doLogin() {
        // Shows loading only after the network check passes; onSubmit, onCancel, setStatus or
        // showUserInfo later hide it.
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        ((LoginIdentityVerifyPresenter) getPresenter()).changeLogin();
    }

    @Override
    public void onBackPressed() {
        returnToThirdApp();
        finish();
    }

    private void showSendCodeDialog() {
        LoginSendCodeDialog dialog = LoginSendCodeDialog.newInstance();
        // The dialog's choices become send codes: voice is 2 and SMS is 1, the same values
        // setStatus compares.
        dialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceSend() {
                ((LoginIdentityVerifyPresenter) getPresenter()).sendCode(2);
            }

            @Override
            public void onMsgSend() {
                ((LoginIdentityVerifyPresenter) getPresenter()).sendCode(1);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public String getCode() {
        // Returns the trimmed text of the code field.
        return verifyCodeInput.getText().toString().trim();
    }


    @Override
    public String getSource() {
        // Returns the phone number taken from the intent, which may be null.
        return phoneNumber;
    }

    @Override
    public void onSubmit() {
        loadingLayout.showContent();
    }

    @Override
    public void onCancel() {
        loadingLayout.showContent();
        if (nextButton != null) {
            nextButton.setClickable(true);
        }
    }

    @Override
    public void setStatus(int code) {
        loadingLayout.showContent();
        // Codes 1 and 2 show their own toast and reset the wait to 60 seconds. Any other code just
        // restarts the countdown from the time already stored.
        if (code == 1) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessToObtainVCode));
            UserPrefs.setDownTime(60);
        } else if (code == 2) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessVoiceCode));
            UserPrefs.setDownTime(60);
        }
        startCountDown(UserPrefs.getDownTime());
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfoEntity) {
        try {
            loadingLayout.showContent();
            UiCommonUtils.hideInputMethod((Context) this);
            LoginManager.getInstance().login(this, userInfoEntity);
            UmengEventHelper.logLoginSuccess("验证码登录成功");
            //同步埋点
            TrackReporter.reportLogin(userInfoEntity.getId(), "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginInSuccess(Marker marker) {
        // A Marker event finishes the screen unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    private void startCountDown(int MillisInFuture) {
        // The parameter is in seconds, not milliseconds. Cancelling first resets the button
        // through onFinish, and the argument has already been read before that reset stores 0.
        cancelCountDown();
        // For example, 60 becomes a 60000 ms timer that ticks once a second, showing the remaining
        // whole seconds in the label, such as "重新获取 (59)".
        countDownTimer = new CountDownTimer(MillisInFuture * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_999999));
                obtainCodeButton.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                obtainCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText("重新获取");
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_47c88a));
                obtainCodeButton.setClickable(true);
                // When the wait ends, the stored time is set to 0, so the next visit starts with
                // the button available.
                UserPrefs.setDownTime(0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Calling onFinish by hand after cancel restores the button's text, colour and
            // clickability, because a cancelled CountDownTimer does not call it.
            countDownTimer.onFinish();
        }
    }

    protected LoginIdentityVerifyPresenter buildVerifyPresenter(MvpView mvpView) {
        return new LoginIdentityVerifyPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels CountdownHelper's countdown before the activity is torn down.
        CountdownHelper.cancel();
        super.onDestroy();
    }


    private void returnToThirdApp() {
        //回调第三方
        if (!TextUtils.isEmpty(thirdAuthorAction)) {
            // First broadcasts stateType 400 to the caller's action, then starts the caller's
            // activity in a new task through its package action.
            Intent mIntent = new Intent(thirdAuthorAction);
            mIntent.putExtra("stateType", 400);
            sendBroadcast(mIntent);
            Intent intent = new Intent(thirdOtherPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }
}
