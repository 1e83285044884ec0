/*
 * Collects an SMS or voice verification code for account deletion and hands the confirmed phone
 * and code to FaceCheckResultActivity. The launching intent supplies phone, userId and a
 * sendCodeType flag. With sendCodeSuccess the page starts a fresh 60-second resend countdown; with
 * sendCodeError it resumes from the time stored in UserPrefs. Typing six characters submits
 * automatically through LogoutIdentityPresenter, whose outcome returns through the view methods
 * below. Only one CountDownTimer runs at a time, and UserPrefs keeps the down time that the
 * sendCodeError path reads back.
 */
package duia.duiaapp.login.ui.logout;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.presenter.LogoutIdentityPresenter;
import duia.duiaapp.login.ui.logout.view.LogoutViewContracts;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

/**
 * 注销，验证码界面
 */

public class LogoutVerifyCodeActivity extends MvpActivity implements LogoutViewContracts.LogoutIdentityView, LogoutViewContracts.LogoutView {

    //UI引用类
    private TitleView titleView;
    private LoginLoadingLayout loadingLayout;
    private TextView iconTitleView, resendButton;
    private TextView hintView, nextButton; //文字提示
    private AutoCompleteLoginView codeInput;  //验证码输入框

    private String phone;  //电话号码
    /**
     * At most one timer exists, because startCountDown cancels the previous one before creating
     * the next.
     */
    private CountDownTimer countDownTimer;
    private String sendCodeType;  //sendCodeSuccess,标识发送验证码成功。sendCodeError,标识发送验证码失败。

    /**
     * Defaults to -1 when the extra is missing. It is carried back to LogoutActivity and on to the
     * result page.
     */
    long userId;   //用户ID

    //创建presenter
    @Override
    protected Presenter createPresenter(MvpView mvpView) {
        return createPresenter3(mvpView);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    public void initDataBeforeView() {
        Intent i = getIntent();
        if (i.getStringExtra("myphone") != null ) {
            phone = i.getStringExtra("myphone");
        }
        if (i.getStringExtra("sendCodeType") != null) {
            sendCodeType = i.getStringExtra("sendCodeType");
        }

        userId = i.getLongExtra("userId", -1);

    }

    @Override
    public void findView(View view, Bundle bundle) {
        hintView = (TextView) FBIA(R.id.tv_verifyvcode_showp);
        codeInput = (AutoCompleteLoginView) FBIA(R.id.act_verifyvcode_inputvcode);
        nextButton = (TextView) FBIA(R.id.tv_verifyvcode_next);
        resendButton = (TextView) FBIA(R.id.tv_verifyvcode_vcodeobtain);
        titleView = (TitleView) FBIA(R.id.titleview);
        loadingLayout = (LoginLoadingLayout) FBIA(R.id.fl_verifyvcode_loading);
        iconTitleView = (TextView) FBIA(R.id.iv_verifyvcode_title);
        iconTitleView.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView.setBgColorRes(R.color.white)
                .setMiddleText("账号注销", R.color.cl_333333)
                .setLeftImage(R.drawable.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // LogoutActivity finishes itself when it opens this page, so the title
                        // arrow recreates it with the same userId and phone rather than only
                        // closing.
                        LogoutVerifyCodeActivity.this.startActivity(new Intent(LogoutVerifyCodeActivity.this, LogoutActivity.class)
                                .putExtra("userId", userId)
                                .putExtra("myphone", phone));
                        LogoutVerifyCodeActivity.this.finish();
                    }
                });

        //短息显示的内容
        if (phone != null && !TextUtils.isEmpty(sendCodeType) && sendCodeType.equals("sendCodeSuccess")) {
            // Treats arrival as a fresh SMS send: showCountdown(1) shows the success toast, stores
            // 60 and starts the timer.
            showCountdown(1);
            // The masked number keeps characters 0-2 and 8-10, so phone needs at least 11
            // characters. An 11-digit number keeps its first and last three digits, and a shorter
            // value throws StringIndexOutOfBoundsException.
            hintView.setText("短信"+String.format(getString(R.string.str_login_e_showphone),
                    phone.substring(0, 3), phone.substring(8, 11)) + "\n  请输入验证码以验证您的身份 ");
        }else if(phone != null && !TextUtils.isEmpty(sendCodeType) && sendCodeType.equals("sendCodeError")) {
            //验证码获取失败
            loadingLayout.showContent();
            hintView.setText("短信"+String.format(getString(R.string.str_login_e_showphone),
                    phone.substring(0, 3), phone.substring(8, 11)) + "\n  请输入验证码以验证您的身份 ");
            //按保存的剩余时间继续倒计时
            int downTime = UserPrefs.getDownTime();
            // In this class the stored value is 60 after a successful send and 0 after a timer
            // finishes or is cancelled. A 0 creates a zero-length timer whose onFinish enables
            // resend at once.
            startCountDown(downTime);
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindClick(resendButton, this);
        BindingClickHelper.bindTextInput(codeInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Auto-submit fires when the raw text is exactly six characters. Any other length,
                // including seven, restyles the button as disabled.
                if(s.length() == 6){
                    //是button可用
                    ButtonStyles.applyActiveStyle(nextButton);
                    //防止快速点击
                    nextButton.setClickable(false);
                    // Clickability is turned off before the automatic submit, so a tap on the
                    // button cannot send the same code a second time.
                    submitVerifyCode();
                }else {
                    //button不可用
                    ButtonStyles.applyDisabledStyle(nextButton);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_verifyvcode_next){
            //提交验证码和手机号码
            submitVerifyCode();
        }else if(id == R.id.tv_verifyvcode_vcodeobtain){
            //获取验证码
            if(UiCommonUtils.isNetworkAvailable()){
                // When offline, only a toast is shown and the dialog does not open.
                showSendCodeDialog();
            }else {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            }
        }
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        // getCode trims its text, so input made only of spaces counts as empty and shows the
        // no-code toast.
        if(TextUtils.isEmpty(getCode())){
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_noCode));
        }else if(UiCommonUtils.isNetworkAvailable()){
            // The loading view stays until showLogoutConfirm, hideProgress, resetSendButton or
            // showCountdown runs, and each of them restores the content.
            loadingLayout.showLoading();
            ((LogoutIdentityPresenter)getPresenter()).submitVerifyCode();
        }else {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
        }

    }

    //关闭当前页面
    @Override
    public void onBackPressed() {
        // Only closes; unlike the title arrow, it does not reopen LogoutActivity.
        finish();
    }

    /**
     * 发送验证码dialog
     *
     * 选择发送方式:短信或语音
     */
    private void showSendCodeDialog() {
        LoginSendCodeDialog dialog = LoginSendCodeDialog.newInstance();
        // Voice maps to sendCode(2) and SMS to sendCode(1), matching the type values showCountdown
        // checks.
        dialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceSend() {
                ((LogoutIdentityPresenter) getPresenter()).sendCode(2);
            }

            @Override
            public void onMsgSend() {
                ((LogoutIdentityPresenter) getPresenter()).sendCode(1);
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }


    //验证碼
    @Override
    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    //跳转到结果页面
    @Override
    public void showLogoutConfirm(String phoneMask, String mobile, String vcode) {
        // Restores the content view first, then passes on mobile and vcode as given by the
        // presenter rather than this page's own fields.
        loadingLayout.showContent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", -8);  //-8 表示手机验证码验证成功
        bundle.putString("myphone", mobile);
        bundle.putString("vcode", vcode);
        bundle.putLong("userId", userId);

        Intent intent = new Intent(this, FaceCheckResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

        // Cancelling also runs onFinish, which resets the resend label and stores 0 as the down
        // time.
        cancelCountDown();

        finish();
    }

    @Override
    public String getPhone() {
        return this.phone;
    }

    @Override
    public void resetSendButton() {
        //验证码获取失败
        loadingLayout.showContent();

    }

    @Override
    public void hideProgress() {
        loadingLayout.showContent();
    }

    @Override
    public void showCountdown(int type) {
        //验证碼获取成功
        loadingLayout.showContent();
        // Types 1 and 2 each show their own toast and store 60. Any other type skips both and
        // restarts from whatever time is already stored.
        if(type == 1){
            //取得验证码成功
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessToObtainVCode));
            UserPrefs.setDownTime(60);
        }else if(type == 2){
            //取得语音验证码成功
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessVoiceCode));
            UserPrefs.setDownTime(60);
        }

        //开启倒计时
        startCountDown(UserPrefs.getDownTime());
    }

    //开启、取消计时器
    private void startCountDown(int countDownTimerTime) {
        // The argument was read before this cancel runs, so the 0 that onFinish stores does not
        // shorten the new timer; the 60 that showCountdown passes in still applies.
        cancelCountDown();
        // The duration is seconds times 1000 ms, with one tick per second. For example, 60 gives a
        // 60000 ms timer whose label shows whole seconds by integer division.
        countDownTimer = new CountDownTimer(countDownTimerTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //倒计时中，按钮不可点击
                resendButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_999999));
                resendButton.setText("重新获取"+"(" + millisUntilFinished/1000 + ")");
                resendButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                resendButton.setText("重新获取");
                resendButton.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_47c88a));
                resendButton.setClickable(true);
                // Storing 0 means a later sendCodeError arrival enables resend at once.
                UserPrefs.setDownTime(0);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if(countDownTimer != null)
        {
            countDownTimer.cancel();
            // onFinish is called by hand because CountDownTimer.cancel does not invoke it. This
            // re-enables the resend control and clears the stored time.
            countDownTimer.onFinish();
        }
    }

    protected LogoutIdentityPresenter createPresenter3(MvpView mvpView) {
        // Binds the presenter to this activity as its view; the getPresenter() casts in this class
        // rely on this type.
        return new LogoutIdentityPresenter(this);
    }


    @Override
    protected void onDestroy() {
        CountdownHelper.cancel();
        super.onDestroy();
    }

}
