/*
 * Second step of binding a third-party account to a phone: it shows a masked phone number, runs
 * the resend countdown and takes a six-character code. An AuthParams event supplies the phone and
 * bindType. A bindType of 1 or 4 sends the phone, code and third-party identity to
 * AuthCodePresenter.submitAuthInfo, and any other value calls sendAuthCode instead. Results come
 * back through onBindSuccess, onCodeSent and onSendCodeFailed. onCodeSent passes its session key
 * on as an AuthBindParams event. An SMSContent event can fill in the code automatically.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.contract.MvpView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UserPrefs;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthBindParams;
import duia.duiaapp.login.ui.userlogin.auth.model.AuthParams;
import duia.duiaapp.login.ui.userlogin.auth.presenter2.AuthCodePresenter;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;
import duia.duiaapp.login.ui.userlogin.login.view.ReplaceWeChatActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthVcodeFragment extends MvpFragment<AuthCodePresenter> implements AuthContract.VcodeView {

    private TextView titleView, nextButton, phoneHintView, getCodeButton;
    private AutoCompleteLoginView codeInput;
    private LoginLoadingLayout loadingLayout;

    private String phone;
    String nickName;
    String thirdUrl;
    String thirdKey;
    int thirdKeyType;
    /**
     * Stays 0 until an AuthParams event sets it from its count field; 1 and 4 choose the bind
     * request, and 4 also opens the replacement screen on success.
     */
    int bindType;
    /**
     * Only one timer is live at a time, because startCountDown cancels the previous one first.
     */
    private CountDownTimer countDownTimer;
    String thirdOpenId, thirdUnionId;

    @Override
    protected AuthCodePresenter createPresenter(MvpView view) {
        return new AuthCodePresenter(AuthVcodeFragment.this);
    }

    @Override
    public void initDataBeforeView() {
        thirdUnionId=getActivity().getIntent().getStringExtra("third_unionId");
        thirdOpenId=getActivity().getIntent().getStringExtra("third_openId");
        nickName = getActivity().getIntent().getStringExtra("third_nick_name");
        thirdUrl = getActivity().getIntent().getStringExtra("third_url");
        thirdKey = getActivity().getIntent().getStringExtra("third_key");
        thirdKeyType = getActivity().getIntent().getIntExtra("third_keytype", -1);
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        nextButton = (TextView) FBIF(R.id.tv_bindvcode_next);
        titleView = (TextView) FBIF(R.id.iv_bindvcode_title);
        phoneHintView = (TextView) FBIF(R.id.tv_bindvcode_showp);
        codeInput = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        getCodeButton = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView.setText(getText(R.string.str_login_e_bindphone));
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindClick(getCodeButton, this);
        BindingClickHelper.bindTextInput(codeInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Reaching six characters submits at once; the button is made unclickable so a tap
                // can't start a second request, and onCodeSent or onSendCodeFailed makes it
                // clickable again.
                if (s.length() == 6) {
                    ButtonStyles.applyActiveStyle(nextButton);
                    nextButton.setClickable(false);
                    verifyCode();
                } else {
                    ButtonStyles.applyDisabledStyle(nextButton);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bindvcode_next) {
            // For bindType 1 or 4 a tap goes straight to submitBind, which checks the network and
            // shows loading itself.
            if (bindType == 4 || bindType == 1) {
                submitBind();
            } else {
                verifyCode();
            }
        } else if (v.getId() == R.id.tv_bindvcode_vcodeobtain) {
            // With no network the dialog isn't shown, so no send choice is offered.
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            } else {
                showSendCodeDialog();
            }
        }
    }

    /**
     * Shared by the six-character auto-submit and the button. It checks the network before showing
     * loading, so an offline attempt leaves the overlay hidden. For bindType other than 1 or 4 it
     * asks the presenter to send the auth code.
     */
    private void verifyCode() {
        UiCommonUtils.hideInputMethod(getActivity());
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        if (bindType == 4 || bindType == 1) {
            submitBind();
        } else {
            getPresenter().sendAuthCode();
        }
    }

    /**
     * 完成绑定
     */
    private void submitBind() {
        UiCommonUtils.hideInputMethod(getActivity());
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        // The scene type is turned into a string by concatenation; the device id comes from
        // UiCommonUtils.getUniqueId.
        getPresenter().submitAuthInfo(getPhoneNumber(), getInputCode(), thirdUnionId, thirdOpenId, nickName, thirdUrl,
                UiCommonUtils.getUniqueId(getActivity()), LoginSettings2.sceneType+"" ,false);
    }

    @Override
    public String getInputCode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    @Override
    public void onCodeSent(String sessionKey) {
        loadingLayout.showContent();
        // The session key goes out as an AuthBindParams event, which
        // AuthSetPWFragment.getPhone(AuthBindParams) receives.
        EventBusHelper.post(new AuthBindParams(sessionKey, 1, 2));
        nextButton.setClickable(true);
    }

    @Override
    public void onBindSuccess(UserInfoEntity userInfo) {
        // bindType 4 opens ReplaceWeChatActivity with the current and new details and the user,
        // then posts a Marker event; other types log the user in through LoginManager.
        if (bindType == 4) {
            Intent intent = new Intent(getActivity(), ReplaceWeChatActivity.class);
            intent.putExtra("nickName", nickName);
            intent.putExtra("phone", getPhoneNumber());
            intent.putExtra("nowNickName", nickName);
            intent.putExtra("replaceStatus", true);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
            EventBusHelper.post(new Marker());
        } else {
            loadingLayout.showContent();
            LoginManager.getInstance().login(getActivity(), userInfo);
        }
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void onSendCodeFailed() {
        loadingLayout.showContent();
        // Null-checked because nextButton is only assigned in findView.
        if (nextButton != null) {
            nextButton.setClickable(true);
        }
    }

    /**
     * 语音验证/短信验证对话框
     */
    private void showSendCodeDialog() {
        // The dialog does not call the presenter: the voice choice posts CountHolder(1) and the
        // SMS choice posts IntValue(4) on the event bus for a subscriber to act on.
        LoginSendCodeDialog sendCodeDialog = LoginSendCodeDialog.newInstance();
        sendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceSend() {
                EventBusHelper.post(new CountHolder(1));
            }

            @Override
            public void onMsgSend() {
                EventBusHelper.post(new IntValue(4));
            }
        });
        sendCodeDialog.show(getFragmentManager(), null);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthParams authParams) {
        // A null or empty name is ignored, so the previous phone and bindType stay in place.
        if (authParams.name != null && authParams.name.length() > 0) {
            phone = authParams.name;
            bindType = authParams.count;
            // Shows characters 0–2 and 8–10 of the phone, e.g. "13812345678" gives "138" and
            // "678"; a phone shorter than 11 characters makes substring throw.
            phoneHintView.setText(String.format(getString(R.string.str_login_e_showphone), phone.substring(0, 3), phone.substring(8, 11)));
            // The countdown length in seconds comes from UserPrefs; with 0, CountDownTimer
            // finishes at once and the button is restored immediately.
            startCountDown(UserPrefs.getDownTime());
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(int downTime) {
        cancelCountDown();
        // Seconds are turned into milliseconds with one tick per second; each tick shows the whole
        // seconds left, e.g. 42500 ms left shows "(42)".
        countDownTimer = new CountDownTimer(downTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_999999));
                getCodeButton.setText("重新获取" + " (" + millisUntilFinished / 1000 + ")");
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_47c88a));
                getCodeButton.setClickable(true);
                // Zeroing the stored time means a later startCountDown from UserPrefs finishes at
                // once.
                UserPrefs.setDownTime(0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // onFinish is called by hand because cancel alone doesn't run it; this restores the
            // button's text, colour and clickability and zeroes the stored time.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from touching views after destruction and also clears the
        // stored countdown.
        cancelCountDown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Same rule as the password page: the overlay is dropped when the page is shown again
        // while still loading.
        if (loadingLayout != null && loadingLayout.isLoading() && isVisibleToUser) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        // Ignores an empty code and events that arrive before codeInput is bound; otherwise the
        // received code replaces whatever was typed.
        if (codeInput != null && !TextUtils.isEmpty(smsContent.dynamicCode)) {
            codeInput.setText(smsContent.dynamicCode);
        }
    }
}
