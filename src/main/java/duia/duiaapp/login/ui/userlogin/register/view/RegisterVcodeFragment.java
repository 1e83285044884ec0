/*
 * Handles the verification-code step of registration. The phone number arrives only as a
 * LabeledRange event, which also displays it partly masked and starts the resend countdown from
 * the stored remaining time. Typing six characters, or pressing next, calls
 * RegisterVCodePresenter.verifyVcode. The presenter answers through onCodeFailed or onCodeSent,
 * and onCodeSent posts a RangeInfo event for the later steps. Resending goes through a dialog that
 * posts a CountHolder or IntValue event for voice or SMS. SMS auto-fill arrives as an SMSContent
 * event.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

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
import duia.duiaapp.login.ui.userlogin.register.entity.LabeledRange;
import duia.duiaapp.login.ui.userlogin.register.entity.RangeInfo;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterVCodePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.CountHolder;
import duia.duiaapp.login.ui.userlogin.retrieve.entity.IntValue;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterVcodeFragment extends MvpFragment implements RegisterContract.VcodeView
{
    private TextView obtainView;
    private TextView nextView;
    private TextView phoneView;
    private AutoCompleteLoginView codeInput;
    /**
     * Holds the single live countdown. startCountDown cancels any previous one before replacing
     * it.
     */
    private CountDownTimer countDownTimer;
    private LoginLoadingLayout loadingLayout;
    private String phone;


    @Override
    protected Presenter createPresenter(MvpView view) {
        return newPresenter(view);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registervcode;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextView = (TextView) FBIF(R.id.tv_registervcode_next);
        phoneView = (TextView) FBIF(R.id.tv_registervcode_showp);
        codeInput = (AutoCompleteLoginView) FBIF(R.id.act_vcodelogin_inputvcode);
        loadingLayout = (LoginLoadingLayout) FBIF(R.id.fl_registercode_loading);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // obtainView is looked up here rather than in findView. initListener still sees it because
        // it runs after initView.
        obtainView = (TextView) FBIF(R.id.tv_vcodelogin_vcodeobtain);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(nextView, this);
        BindingClickHelper.bindClick(obtainView, this);
        BindingClickHelper.bindTextChanges(codeInput, new Listeners.TextListener() {
            @Override
            public void onText(CharSequence s) {
                // Exactly six characters styles the button as active and submits at once. The
                // button is then made unclickable so it cannot be pressed while verifying;
                // onCodeFailed or onCodeSent makes it clickable again. Any other length keeps it
                // disabled.
                if (s.length() == 6)
                {
                    nextView.setBackgroundResource(R.drawable.shape_login_corner_point);
                    nextView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    submitCode();
                    nextView.setClickable(false);
                } else
                {
                    nextView.setBackgroundResource(R.drawable.shape_login_corner);
                    nextView.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    nextView.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_registervcode_next)
        {
            submitCode();
        } else if (id == R.id.tv_vcodelogin_vcodeobtain)
        {
            if (!UiCommonUtils.isNetworkAvailable())
            {
                ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
                return;
            }

            showSendCodeDialog();
        }
    }

    /**
     * Shared by the button and the auto-submit path. The network check runs before the spinner so
     * an offline attempt leaves no loading state.
     */
    private void submitCode() {
        if (!UiCommonUtils.isNetworkAvailable())
        {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        loadingLayout.showLoading();
        ((RegisterVCodePresenter) getPresenter()).verifyVcode();
    }


    private void showSendCodeDialog() {
        LoginSendCodeDialog sendCodeDialog = LoginSendCodeDialog.newInstance();
        sendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onVoiceSend() {
                // Voice and SMS resend are only announced as events, with 3 and 2 as payloads.
                // This fragment does not subscribe to them and leaves sending to whatever code
                // does.
                EventBusHelper.post(new CountHolder(3));
            }

            @Override
            public void onMsgSend() {
                EventBusHelper.post(new IntValue(2));
            }
        });
        sendCodeDialog.show(getFragmentManager(), null);
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eGetPhone(LabeledRange range_en) {
        // Ignores null events and strings that fail the phone-number check. Only a valid number is
        // stored, displayed, and starts the countdown.
        if (range_en == null || !UiCommonUtils.isPhoneNumber(range_en.phone))
        {
            return;
        }
        phone = range_en.phone;
        // Shows the first three and last three characters of the 11-character number. For
        // "13812345678" that is "138" and "678", inserted into the formatted string resource.
        phoneView.setText(String.format(getString(R.string.str_login_e_showphone), range_en.phone.substring(0, 3), range_en.phone.substring(8, 11)));
        startCountDown(UserPrefs.getDownTime());
    }


    private void startCountDown(int time) {
        cancelCountDown();
        // Converts seconds to milliseconds with one tick per second. The label shows the remaining
        // milliseconds divided by 1000, truncated, so 59,400 ms reads "(59)". A stored time of 0
        // finishes almost at once, leaving the resend button enabled.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millsUntilFinished) {
                obtainView.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_999999));
                obtainView.setText("重新获取" + " (" + (millsUntilFinished / 1000) + ")");
                obtainView.setClickable(false);
            }

            @Override
            public void onFinish() {
                obtainView.setText("重新获取");
                obtainView.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.cl_47c88a));
                obtainView.setClickable(true);
                // Resetting the stored time to 0 means the next screen entry does not resume an
                // expired countdown.
                UserPrefs.setDownTime(0);

            }
        };
        countDownTimer.start();
    }


    @Override
    public String getCodeInput() {
        // Only trims the ends, unlike the other steps, which also remove inner spaces.
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void onCodeFailed() {
        loadingLayout.showContent();
        if (nextView != null)
        {
            nextView.setClickable(true);
        }

    }

    @Override
    public void onCodeSent(final String phone) {
        loadingLayout.showContent();
        // Posts a RangeInfo event built from the received string. The nickname and password
        // fragments take their code from RangeInfo events.
        EventBusHelper.post(new RangeInfo(phone,1,2));
        nextView.setClickable(true);
    }


    private void cancelCountDown() {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            // cancel() alone does not call onFinish. Calling it by hand restores the clickable
            // resend label and clears the stored time straight away.
            countDownTimer.onFinish();//重置
        }
    }


    protected RegisterVCodePresenter newPresenter(MvpView view) {
        return new RegisterVCodePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy stops ticks from writing to views that no longer exist.
        cancelCountDown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears a spinner left running when the page becomes visible again, so it is not stuck
        // behind the loading layout.
        if (loadingLayout != null && loadingLayout.isLoading() && isVisibleToUser)
        {
            loadingLayout.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 自动获取短信验证码回调的数据
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent formatContent)
    {
        // Events can arrive before findView has run, so a missing input is skipped. A non-empty
        // code is written into the input, which passes through the same text listener as typing,
        // so six characters trigger the automatic submit.
        if (codeInput == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(formatContent.dynamicCode))
        {
            codeInput.setText(formatContent.dynamicCode);
        }
    }
}
