/*
 * Last retrieve page: takes the new password and submits it through RetrieveSetNewPWPresenter. The
 * phone and code it needs arrive over EventBus, from TabInfo and StepInfo events, and are kept in
 * fields. getVcode returns the typed text, getPhone2 returns the phone, and getPassword returns
 * the code. The next button turns clickable at 8 characters, and a click shows loading and calls
 * submitNewPassword. sendVcode stores an MD5 of the typed text through LoginUserInfoHelper, then
 * finishes the activity and shows a success toast, while submit only hides loading.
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
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.util.Md5Utils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.StepInfo;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.TabInfo;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveSetNewPWPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * findpwThree
 */

public class RetrieveSetPWFragment extends MvpFragment implements RetrieveContract.RetrieveVcodeActions {


    private TextView nextButton;
    private TextView titleText;
    private TextView filterHint;
    private ClearEditText pwInput;
    /**
     * Null until a TabInfo with a non-empty label arrives; returned by getPhone2.
     */
    private String phone;
    /**
     * Null until a StepInfo with a non-empty label arrives; returned by getPassword, not by
     * getVcode.
     */
    private String code;
    private LoginLoadingLayout loadingLayout;

    @Override
    protected Presenter createPresenter(MvpView view) {
        return newPresenter(view);
    }

    protected RetrieveSetNewPWPresenter newPresenter(MvpView view) {
        return new RetrieveSetNewPWPresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        nextButton = (TextView) FBIF(R.id.tv_registersetpw_next);
        titleText = (TextView) FBIF(R.id.iv_bindphone_title);
        filterHint = (TextView) FBIF(R.id.tv_registersetpw_filterhint);
        pwInput = (ClearEditText) FBIF(R.id.act_registersetpw_inputpw);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        // Same title rule as the phone page: "changePW" in the intent's retrieveType switches to
        // the change-password text.
        titleText.setText(getString(R.string.str_login_e_findpw));
        if(getActivity().getIntent() != null) {
            String retrieveType = getActivity().getIntent().getStringExtra("retrieveType");
            if(!TextUtils.isEmpty(retrieveType) && retrieveType.equals("changePW")) {
                titleText.setText(getText(R.string.str_login_e_changepw));
            }
        }

        FBIF(R.id.tv_registersetpw_showp).setVisibility(View.INVISIBLE);

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextButton, this);
        BindingClickHelper.bindTextInput(pwInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // At least 8 raw characters, spaces included, enable the button; getVcode later
                // strips spaces, so the submitted text can be shorter than 8.
                if(s.length() >= 8) {
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    nextButton.setBackgroundResource(R.drawable.shape_login_corner_point);
                    nextButton.setClickable(true);
                } else {
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    nextButton.setBackgroundResource(R.drawable.shape_login_corner);
                    nextButton.setClickable(false);
                }
            }
        });
        UiCommonUtils.applyInputFilter(pwInput, filterHint);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_registersetpw_next) {

            // 隐藏键盘
            UiCommonUtils.hideInputMethod((Context) getActivity());
            // Loading stays on until submit or sendVcode shows content again, or until the page's
            // visibility changes.
            loadingLayout.showLoading();
            ((RetrieveSetNewPWPresenter) getPresenter()).submitNewPassword();

        }
    }

    @Override
    public String getVcode() {
        // Returns the typed password, trimmed and with every space removed, e.g. "ab cd1234"
        // becomes "abcd1234".
        return pwInput.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public String getPhone2() {
        return phone;
    }



    @Override
    public String getPassword() {
        return code;
    }

    @Override
    public void submit() {
        loadingLayout.showContent();
    }

    @Override
    public void sendVcode() {

        // Hashes the stripped text from getVcode, so spaces typed in the field never reach the
        // stored hash.
        String pwd = Md5Utils.md5(getVcode());

        /** 将新密码保存到本地 **/
        LoginUserInfoHelper.getInstance().setPassword2(pwd);
        // Called after setPassword2, so the new hash is part of what gets committed.
        LoginUserInfoHelper.getInstance().commitChanges();

        loadingLayout.showContent();
        // The toast uses the application context, so it still shows after the activity has been
        // asked to finish.
        getActivity().finish();
        ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_setnewpwsuccess));
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(TabInfo value) {
        // Takes the label from every TabInfo, whatever its code or page, unlike the activity's
        // gate; a null or empty label keeps the previous phone.
        if(value.getLabel() != null && !TextUtils.isEmpty(value.getLabel())) {
            phone = value.getLabel();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCode(StepInfo value) {
        // Same rule for StepInfo; the activity's jump2SetPW also receives this event and uses it
        // to change page.
        if(value.label != null && !TextUtils.isEmpty(value.label)) {
            code = value.label;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // As on the phone page, any visibility change clears a loading state left on from a
        // submit.
        if (loadingLayout != null && loadingLayout.isLoading()) {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
