/*
 * First page of the flow. It takes an 11-character phone number and asks BindPhonePresenter to
 * send a code. On success it starts the shared 60-second countdown, saves the phone and down time
 * in UserPrefs, and posts a BindLabelInfo that moves the pager to the code page. It also handles
 * resend requests that the code page posts as IntValue and CountHolder events, because this
 * fragment holds the sending presenter.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import duia.duiaapp.login.core.session.ButtonStyles;
import duia.duiaapp.login.core.util.CountdownHelper;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.bind.bean.BindLabelInfo;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneFragment extends MvpFragment implements BindContract.BindPhoneView {

    //手机号输入框
    private ClearEditText phoneInput;
    //获取验证码
    private TextView obtainCodeView;
    //加载view
    private LoginLoadingLayout loadingLayout;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return createBindPhonePresenter(view);
    }

    /**
     * Passes this fragment rather than the given view, so the presenter reports back through
     * BindPhoneView.
     */
    protected BindPhonePresenter createBindPhonePresenter(MvpView view) {
        return new BindPhonePresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        obtainCodeView = (TextView) FBIF(R.id.tv_bindphone_vcodeobtain);
        phoneInput = (ClearEditText) FBIF(R.id.act_bindphone_inputphone);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_bindphone_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(obtainCodeView, this);
        BindingClickHelper.bindTextInput(phoneInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // The button becomes active only at exactly 11 characters. Any other length gets
                // the disabled style.
                if (s.length() == 11) {
                    obtainCodeView.setClickable(true);
                    ButtonStyles.applyActiveStyle(obtainCodeView);
                } else {
                    ButtonStyles.applyDisabledStyle(obtainCodeView);
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bindphone_vcodeobtain) {
            UiCommonUtils.hideInputMethod((Context) getActivity());
            // Checked before loading is shown, so a tap while offline leaves the page unchanged.
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            loadingLayout.showLoading();
            // While a countdown for the same saved phone is still running, no new code is
            // requested and the remaining time is reused. Example: a code sent 20 s ago for this
            // number leaves 40 s. That 40 is stored as the down time, so the code page counts down
            // from 40 instead of 60.
            if (CountdownHelper.getRemainingSeconds() > 0 && UserPrefs.getLoginPhone() != null && !TextUtils.isEmpty(UserPrefs.getLoginPhone()) && getPhone().equals(UserPrefs.getLoginPhone())) {
                loadingLayout.showContent();
                UserPrefs.setDownTime(CountdownHelper.getRemainingSeconds());
                EventBusHelper.post(new BindLabelInfo(getPhone(), 0, 1));
            } else {
                ((BindPhonePresenter) getPresenter()).sendCode(1);
            }
        }
    }

    @Override
    public String getPhone() {
        // Removes spaces anywhere in the text, so " 138 1234 5678" becomes "13812345678".
        return phoneInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void onSendCodeSuccess(String phone, int type) {
        loadingLayout.showContent();
        // Types 1 and 2 each show their own success toast; any other value shows none.
        if (type == 1)
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        else if (type == 2)
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessVoiceCode));
        CountdownHelper.start(60);
        UserPrefs.setLoginPhone(phone);
        // The down time is written before the event is posted because BindVcodeFragment.getPhone
        // reads it to start its timer when it handles that event.
        UserPrefs.setDownTime(60);
        EventBusHelper.post(new BindLabelInfo(phone, 0, 1));
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void bindAgainGetCode(IntValue intValue) {
        // The code page's send dialog posts IntValue with value 3 for a text-message resend. Other
        // values are ignored here.
        if (intValue.value == 3) {
            ((BindPhonePresenter) getPresenter()).sendCode(1);
        }
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void bindSendVoiceCode(CountHolder countHolder) {
        // CountHolder with value 2 comes from the same dialog's voice option and requests a voice
        // code.
        if (countHolder.value == 2) {
            ((BindPhonePresenter) getPresenter()).sendCode(2);
        }
    }
}
