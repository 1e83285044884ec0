/*
 * Runs the verification-code step. The phone number arrives over the event bus as a TabInfo; it is
 * shown masked and starts a resend countdown whose length is read from UserPrefs. A six-character
 * entry, a tap on next, or an SMS code filled in from the event bus all go through submitVcode,
 * which shows loading and asks the RetrieveVcodePresenter to verify the code. The text listener
 * disables next on every change. Only the RetrieveView callbacks onVcodeSent, which also posts a
 * StepInfo, and resetNextButton make it clickable again.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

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
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.StepInfo;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.TabInfo;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveVcodePresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetrieveVcodeFragment extends MvpFragment
        implements RetrieveContract.RetrieveView {

    private TextView tvNext;
    /**
     * The live resend countdown. At most one exists, because startCountDown cancels the previous
     * one first.
     */
    private CountDownTimer countDownTimer;
    private TextView       tvTitle;
    private TextView       tvObtainVcode;
    private TextView       tvShowPhone;
    private AutoCompleteLoginView inputVcode;
    /**
     * Set only by getInputPhone from a TabInfo label, so getPhone returns null until that event
     * has arrived.
     */
    private String         phone;
    private LoginLoadingLayout loadingLayout;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tvNext = (TextView) FBIF(R.id.tv_bindvcode_next);
        tvTitle = (TextView) FBIF(R.id.iv_bindvcode_title);
        tvShowPhone = (TextView) FBIF(R.id.tv_bindvcode_showp);
        tvObtainVcode = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        inputVcode = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Default title, replaced below only when the launching intent has a retrieveType extra
        // exactly equal to changePW.
        tvTitle.setText(getText(R.string.str_login_e_findpw));
        if (null != getActivity().getIntent()) {
            String retrieveType = getActivity().getIntent().getStringExtra("retrieveType");
            if (!TextUtils.isEmpty(retrieveType) && retrieveType.equals("changePW")) {
                tvTitle.setText(getText(R.string.str_login_e_changepw));
            }
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(tvObtainVcode, this);
        BindingClickHelper.bindClick(tvNext, this);
        // Both branches leave next unclickable, so after each edit it stays disabled until
        // onVcodeSent or resetNextButton runs.
        BindingClickHelper.bindTextInput(inputVcode, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Exactly six characters counts as a full code and is submitted at once; for
                // example, pasting or auto-filling 123456 verifies without a tap, while seven
                // characters fall to the else branch.
                if (s.length() == 6) {
                    tvNext.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tvNext.setBackgroundResource(R.drawable.shape_login_corner_point);
                    //提交验证码
                    submitVcode();
                    tvNext.setClickable(false);
                } else {
                    tvNext.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tvNext.setBackgroundResource(R.drawable.shape_login_corner);
                    tvNext.setClickable(false);
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View view) {
        // Next submits the typed code. The obtain label opens the send dialog, but only while a
        // network is available.
        if (view.getId() == R.id.tv_bindvcode_next) {
            //提交验证码
            submitVcode();
        } else if (view.getId() == R.id.tv_bindvcode_vcodeobtain) {
            //弹出验证码dialog
            boolean isNetWorkConnected = UiCommonUtils.isNetworkAvailable();
            if (!isNetWorkConnected) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submitVcode() {
        // With no network, only a toast appears; loading is not shown and nothing is verified.
        boolean isNetWorkConnected = UiCommonUtils.isNetworkAvailable();
        if (!isNetWorkConnected) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        //验证验证码
        ((RetrieveVcodePresenter) getPresenter()).verifyCode();
    }

    private void showSendCodeDialog() {
        LoginSendCodeDialog newInstance = LoginSendCodeDialog.newInstance();
        // Each choice posts its own event for other subscribers; this fragment subscribes only to
        // TabInfo and SMSContent, not to CountHolder or IntValue.
        newInstance.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceSend() {
                EventBusHelper.post(new CountHolder(4));
            }

            @Override
            public void onMsgSend() {
                EventBusHelper.post(new IntValue(1));
            }
        });
        newInstance.show(getFragmentManager(), null);
    }


    /**
     * MAIN delivery lets the handler update views directly, and priority 100 orders it ahead of
     * lower-priority subscribers for the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getInputPhone(TabInfo phoneUserInfo) {
        if (null != phoneUserInfo) {
            // Labels that fail isValidString are ignored, leaving phone and any running countdown
            // unchanged.
            if (!UiCommonUtils.isValidString(phoneUserInfo.getLabel())) return;
            phone = phoneUserInfo.getLabel();
            // The label needs at least 11 characters or substring throws; for example, 13812345678
            // fills the format string with 138 and 678.
            tvShowPhone.setText(String.format(getString(R.string.str_login_e_showphone), phoneUserInfo.getLabel().substring(0, 3), phoneUserInfo.getLabel().substring(8, 11)));
            // The stored count is reused, so a new phone event continues from whatever UserPrefs
            // holds. A stored 0 makes the timer finish at once and re-enables the obtain label.
            int downTime = UserPrefs.getDownTime();
            startCountDown(downTime);
        }
    }

    private void startCountDown(int downTime) {
        cancelCountDown();
        // Ticks each second for downTime seconds, and the label shows whole seconds by integer
        // division; for example, 42500 ms left shows (42).
        countDownTimer = new CountDownTimer(downTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvObtainVcode.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_999999));
                tvObtainVcode.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tvObtainVcode.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Makes the label clickable and green again, and zeroes the stored time so later
                // countdowns start from 0.
                tvObtainVcode.setText("重新获取");
                tvObtainVcode.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_47c88a));
                tvObtainVcode.setClickable(true);
                UserPrefs.setDownTime(0);
            }
        };
        countDownTimer.start();
    }

    @Override
    public String getVcode() {
        // Leading and trailing spaces are dropped before the code is handed out.
        return inputVcode.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void resetNextButton() {
        // Hides loading and re-enables next; the null check covers a call made before findView has
        // set tvNext.
        loadingLayout.showContent();
        if (null != tvNext) {
            tvNext.setClickable(true);
        }
    }

    @Override
    public void onVcodeSent(String phone) {
        // Passes the phone and fixed step values to other subscribers, then lets next be tapped
        // again.
        EventBusHelper.post(new StepInfo(phone,1,2));
        tvNext.setClickable(true);
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            // CountDownTimer.cancel does not invoke onFinish, so it is called by hand to restore
            // the label and zero the stored time.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }
    @Override
    protected Presenter createPresenter(MvpView view) {
        // Delegates to newPresenter so a subclass can supply its own RetrieveVcodePresenter; the
        // view argument is unused, because the fragment passes itself.
        return newPresenter(view);
    }

    protected RetrieveVcodePresenter newPresenter(MvpView view) {
        return new RetrieveVcodePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks that would keep touching the label after destruction, and through onFinish
        // clears the stored countdown.
        cancelCountDown();
    }

    /**
     * 切换手机短信验证码，停止loading
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on any visibility change in either direction, swapping a pending loading layout
        // back to content.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 接收短信验证码成功后自动填入
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent code) {
        // Empty codes are ignored. Setting the text fires the text listener, so a six-character
        // code is verified immediately.
        if (inputVcode != null && !TextUtils.isEmpty(code.dynamicCode)) {
            inputVcode.setText(code.dynamicCode);
        }
    }
}
