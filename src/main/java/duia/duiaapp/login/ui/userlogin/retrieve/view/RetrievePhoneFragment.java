/*
 * First retrieve page: collects a phone number and requests a verification code through
 * RetrievePhonePresenter. The obtain button becomes clickable at 11 characters. A click checks the
 * network, shows loading, and then either reuses a still-running countdown for the same phone or
 * asks the presenter for a code. On success, onVcodeResult starts a 60-second countdown, stores
 * the phone and down time in UserPrefs, and posts a TabInfo carrying the phone, which the activity
 * uses to change page. IntValue and CountHolder events ask this page to request again, by way 1 or
 * way 2.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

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
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.TabInfo;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrievePhonePresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//findpwOne
public class RetrievePhoneFragment extends MvpFragment implements RetrieveContract.BindVcodeView {

    private TextView vcodeButton;
    private TextView titleText;
    private ClearEditText phoneInput;
    private LoginLoadingLayout loadingLayout;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return newPresenter(view);
    }

    /**
     * Ignores its argument and binds the presenter to this fragment; createPresenter delegates
     * here, and the casts to RetrievePhonePresenter in onClick and the event handlers rely on what
     * this returns.
     */
    protected RetrievePhonePresenter newPresenter(MvpView view) {
        return new RetrievePhonePresenter(this);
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

        titleText.setText(getText(R.string.str_login_e_findpw));
        // The title defaults to the find-password text and switches only when the launching intent
        // carries retrieveType "changePW".
        if(getActivity().getIntent() != null) {
            String retrieveType = getActivity().getIntent().getStringExtra("retrieveType");
            if(!TextUtils.isEmpty(retrieveType) && retrieveType.equals("changePW")) {
                titleText.setText(getText(R.string.str_login_e_changepw));
            }
        }

        FBIF(R.id.iv_bindphone_w).setVisibility(View.INVISIBLE);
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
        BindingClickHelper.bindClick(titleText, this);
        BindingClickHelper.bindClick(phoneInput, this);
        BindingClickHelper.bindTextInput(phoneInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Counts the raw text, spaces included, while getPhone strips spaces; any length
                // other than 11 greys the button and makes it unclickable.
                if (s.length() == 11) {
                    vcodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    vcodeButton.setClickable(true);
                    vcodeButton.setBackgroundResource(R.drawable.shape_login_corner_point);
                } else {
                    vcodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    vcodeButton.setClickable(false);
                    vcodeButton.setBackgroundResource(R.drawable.shape_login_corner);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_bindphone_vcodeobtain) {

            // 隐藏键盘
            UiCommonUtils.hideInputMethod((Context) getActivity());
            // Returns before loading is shown, so a failed network check leaves the page
            // interactive.
            if (!UiCommonUtils.isNetworkAvailable()) {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }

            loadingLayout.showLoading();
            // 倒计时未结束且手机号未变时直接进入下一步
            if (CountdownHelper.getRemainingSeconds() > 0 && UserPrefs.getLoginPhone() != null
                    && !TextUtils.isEmpty(UserPrefs.getLoginPhone()) && getPhone().equals(UserPrefs.getLoginPhone())) {
                // Reuse path, with no request sent: e.g. with 42 seconds left and the same stored
                // phone, the down time becomes 42 and the next page is requested. Loading stays on
                // here until a visibility change clears it.
                UserPrefs.setDownTime(CountdownHelper.getRemainingSeconds());
                EventBusHelper.post(new TabInfo(getPhone(), 0, 1));
            } else {
                ((RetrievePhonePresenter) getPresenter()).obtainVCode(1);
            }
        }
    }


    @Override
    public String getPhone() {
        // Trims, then removes every space, e.g. " 138 0013 8000 " becomes "13800138000".
        return phoneInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    /**
     * way 1 and way 2 pick the success toast; any other value shows no toast, but the countdown,
     * storage and event below still run.
     */
    @Override
    public void onVcodeResult(String value, int way) {
        loadingLayout.showContent();
        if(way == 1) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessToObtainVCode));
        } else if(way == 2) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_sucessVoiceCode));
        }

        // Restarts the shared countdown at 60, matching the down time stored below.
        CountdownHelper.start(60);

        /** 将手机号码保存到本地 **/
        UserPrefs.setLoginPhone(value);
        UserPrefs.setDownTime(60);

        // The same TabInfo reaches the activity, which changes page, and the set-password page,
        // which keeps the phone from its label.
        EventBusHelper.post(new TabInfo(value, 0, 1));

    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void retrieveAgainSend(IntValue value) {
        // Only value 1 triggers a new request, by way 1; other values are ignored.
        if(value.value == 1) {
            ((RetrievePhonePresenter) getPresenter()).obtainVCode(1);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void retrieveSendVoiceCode(CountHolder value) {
        // Only value 4 triggers a request, by way 2.
        if(value.value == 4) {
            ((RetrievePhonePresenter) getPresenter()).obtainVCode(2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any visibility change clears a leftover loading state, including the one left on by the
        // reuse path in onClick.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // Only defers to super; the countdown is cancelled by the activity, not here.
        super.onDestroy();
    }
}
