/*
 * Code-entry page. It shows the masked phone number received in a BindLabelInfo event, runs the
 * resend countdown, and verifies the code through BindVcodePresenter. A code is submitted as soon
 * as six characters are entered, or when the next button is tapped. On success the session user
 * gets the mobile number, and the isSetNick intent flag decides whether the flow moves to the
 * nickname page or logs in directly. Resend choices made in the dialog go out as events that
 * BindPhoneFragment handles.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.bind.bean.BindLabelInfo;
import duia.duiaapp.login.ui.userlogin.bind.bean.BindStatusInfo;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindVcodePresenter;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindVcodeFragment extends MvpFragment implements BindContract.BindVcodeView {

    //下一步
    private TextView nextButton;
    //验证码输入框
    private AutoCompleteLoginView codeInput;
    //电话号码hint输入框
    private TextView phoneHintView;
    //获取验证码
    private TextView obtainCodeButton;
    //传过来的手机值
    private String phone;
    //目前用户id
    private int userId;
    //加载view
    private LoginLoadingLayout loadingLayout;
    private TextView titleView;
    private CountDownTimer countDownTimer;
    private boolean isSetNick;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return createBindVcodePresenter(view);
    }

    protected BindVcodePresenter createBindVcodePresenter(MvpView view) {
        return new BindVcodePresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void initDataBeforeView() {
        userId = getActivity().getIntent().getIntExtra("userId", -1);
        // onVerifySuccess uses isSetNick to decide between moving on to the nickname page and
        // logging in at once.
        isSetNick = getActivity().getIntent().getBooleanExtra("isSetNick", false);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextButton = (TextView) FBIF(R.id.tv_bindvcode_next);
        codeInput = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        obtainCodeButton = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        titleView = (TextView) FBIF(R.id.iv_bindvcode_title);
        phoneHintView = (TextView) FBIF(R.id.tv_bindvcode_showp);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindClick(obtainCodeButton, this);
        BindingClickHelper.bindTextInput(codeInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Reaching six characters submits at once. The next button is made unclickable so
                // it cannot submit again until onVerifyFailed or onVerifySuccess re-enables it.
                if (s.length() == 6) {
                    ButtonStyles.applyActiveStyle(nextButton);
                    nextButton.setClickable(false);
                    submitCode();
                } else {
                    ButtonStyles.applyDisabledStyle(nextButton);
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bindvcode_next) {
            submitCode();
        } else if (id == R.id.tv_bindvcode_vcodeobtain) {
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submitCode() {
        // Loading is shown before the network check. On no network, onVerifyFailed hides it again
        // and re-enables the next button.
        loadingLayout.showLoading();
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            onVerifyFailed();
            return;
        }
        ((BindVcodePresenter) getPresenter()).verifyCode();
    }

    /**
     * The dialog's choices do not send anything from here. They post CountHolder(2) or
     * IntValue(3), which BindPhoneFragment handles. Its success then posts a new BindLabelInfo
     * that restarts this page's countdown.
     */
    private void showSendCodeDialog() {
        LoginSendCodeDialog loginSendCodeDialog = LoginSendCodeDialog.newInstance();
        loginSendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceSend() {
                EventBusHelper.post(new CountHolder(2));
            }

            @Override
            public void onMsgSend() {
                EventBusHelper.post(new IntValue(3));
            }

        });
        loginSendCodeDialog.show(getFragmentManager(), null);
    }

    @Override
    public String getVcode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public void onVerifyFailed() {
        loadingLayout.showContent();
        if (nextButton != null)
            nextButton.setClickable(true);
    }

    @Override
    public void onVerifySuccess(String phoneNumber) {
        loadingLayout.showContent();
        // The session user must exist at this point. The mobile stored on it is the phone number
        // taken from the BindLabelInfo event.
        LoginUserInfoHelper.getInstance().getUserInfo().setMobile(phone);
        if (isSetNick) {
            EventBusHelper.post(new BindStatusInfo(phoneNumber, 1, 2));
        } else {
            LoginManager.getInstance().login(getActivity(), LoginUserInfoHelper.getInstance().getUserInfo());
        }
        nextButton.setClickable(true);
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(BindLabelInfo bindLabelInfo) {
        if (bindLabelInfo != null && bindLabelInfo.text != null) {
            phone = bindLabelInfo.text;
            // Shows only the first three and last three of eleven characters: for "13812345678"
            // these are "138" and "678". The phone must be at least 11 characters long.
            phoneHintView.setText(String.format(getString(R.string.str_login_e_showphone), phone.substring(0, 3), phone.substring(8, 11)));
            // Starts from the down time that BindPhoneFragment stored: 60 after a fresh send, or
            // the seconds left when a running countdown is reused.
            startCountdown(UserPrefs.getDownTime());
        }

    }

    private void startCountdown(int seconds) {
        // Cancelling the old timer runs onFinish, which zeroes the stored down time. seconds was
        // already read, so the new timer is unaffected.
        cancelCountdown();
        // Ticks once a second. A value of 0 finishes at once and resets the button.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_999999));
                // Integer division rounds the remaining time down, so 59400 ms shows (59).
                obtainCodeButton.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                obtainCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainCodeButton.setText("重新获取");
                obtainCodeButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_47c88a));
                obtainCodeButton.setClickable(true);
                // After this, a BindLabelInfo that arrives without a freshly stored time starts a
                // countdown that has already finished.
                UserPrefs.setDownTime(0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called here directly to reset
            // the button and the stored down time.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick updates the button after the fragment is destroyed.
        cancelCountdown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (loadingLayout != null && loadingLayout.isLoading()) {
            if (isVisibleToUser) {
                loadingLayout.showContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取短信接收器获取到的验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        // Ignores empty codes and events that arrive before the input view exists.
        if (codeInput != null && !TextUtils.isEmpty(smsContent.dynamicCode)) {
            codeInput.setText(smsContent.dynamicCode);
        }
    }
}
