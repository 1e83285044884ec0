/*
 * Takes the phone number for registration and gets a verification code sent to it. The code button
 * is enabled only for an 11-character entry. A tap checks the network, shows the loading layer,
 * and then either reuses a running countdown for the same phone or asks the presenter for an SMS
 * code. The presenter reports back through onVcodeSent, which starts a 60-second countdown,
 * remembers the phone and time in UserPrefs and posts the phone from page 0 to page 1, or through
 * hideLoading. Resend requests from the code page arrive as EventBus events.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.content.Context;
import android.os.Bundle;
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
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.register.entity.LabeledRange;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of registration: the phone number, to which the code is sent. Once sent, the phone
 * goes out as a LabeledRange from page 0 to page 1.
 */
public class RegisterPhoneFragment extends MvpFragment implements RegisterContract.PhoneView {

    private TextView vcodeButton;
    private TextView titleText;
    private ClearEditText phoneInput;
    private LoginLoadingLayout loadingLayout;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return new RegisterPhonePresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        vcodeButton = (TextView) FBIF(R.id.tv_bindphone_vcodeobtain);
        titleText = (TextView) FBIF(R.id.iv_bindphone_title);
        phoneInput = (ClearEditText) FBIF(R.id.act_bindphone_inputphone);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindphone_loading);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleText.setText(getText(R.string.str_login_e_register));
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(vcodeButton, this);
        BindingClickHelper.bindTextInput(phoneInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Counts the raw text with spaces included, so a number typed as "138 0013 8000"
                // (13 characters) leaves the button disabled, although getPhoneNumber would strip
                // it to 11 digits.
                if (s.length() == 11) {
                    vcodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    vcodeButton.setClickable(true);
                    vcodeButton.setBackgroundResource(R.drawable.shape_login_corner_point);
                } else {
                    vcodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    // Disabling the click as well as greying the button keeps onClick from firing
                    // on a number that is too short or too long.
                    vcodeButton.setClickable(false);
                    vcodeButton.setBackgroundResource(R.drawable.shape_login_corner);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bindphone_vcodeobtain) {
            // The keyboard is closed before the network check, so it is gone even when the tap
            // ends in the no-network toast.
            UiCommonUtils.hideInputMethod((Context) getActivity());
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            loadingLayout.showLoading();
            // A running countdown for the same phone goes on to the code page without a new code.
            if (CountdownHelper.getRemainingSeconds() > 0 && !TextUtils.isEmpty(UserPrefs.getLoginPhone())
                    && getPhoneNumber().equals(UserPrefs.getLoginPhone())) {
                // Example: a code sent to the same phone 20 seconds ago leaves 40 seconds, which
                // are saved as the down time for the code page instead of restarting at 60.
                UserPrefs.setDownTime(CountdownHelper.getRemainingSeconds());
                loadingLayout.showContent();
                EventBusHelper.post(new LabeledRange(getPhoneNumber(), 0, 1));
            } else {
                ((RegisterPhonePresenter) getPresenter()).obtainVcode(1);
            }
        }
    }

    @Override
    public String getPhoneNumber() {
        // Trims and then removes every space, so " 138 0013 8000 " becomes "13800138000".
        return phoneInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void onVcodeSent(String phone, int type) {
        loadingLayout.showContent();
        // Type 2 is the voice code, matching obtainVcode(2) below; any other type shows the SMS
        // message.
        ToastUtils.showMessage(AppContext.getContext().getString(type == 2
                ? R.string.toast_d_sucessVoiceCode : R.string.toast_d_sucessToObtainVCode));
        // Starts the shared countdown that a later tap on this page checks before requesting
        // another code.
        CountdownHelper.start(60);
        UserPrefs.setLoginPhone(phone);
        UserPrefs.setDownTime(60);
        // RegisterActivity moves to page 1 only while page 0 is still current.
        EventBusHelper.post(new LabeledRange(phone, 0, 1));
    }

    /** The code page asks again for an SMS code. */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void registerAgainSend(IntValue value) {
        // Only value 2 asks for a new SMS code (type 1); other IntValue events are ignored here.
        if (value.value == 2) {
            ((RegisterPhonePresenter) getPresenter()).obtainVcode(1);
        }
    }

    /** The code page asks for a voice code. */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void registerSendVoiceCode(CountHolder value) {
        // Only value 3 asks for a voice code (type 2); other CountHolder events pass without a
        // request.
        if (value.value == 3) {
            ((RegisterPhonePresenter) getPresenter()).obtainVcode(2);
        }
    }
}
