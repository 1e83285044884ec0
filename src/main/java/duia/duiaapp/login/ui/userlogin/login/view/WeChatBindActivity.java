/*
 * Shows a WeChat binding report screen and lets the user move the WeChat binding to the logged-in
 * account. The open id, union id, origin, nickname and an earlier bind result are read from the
 * launching intent. If both ids are present, the screen opens in its failure layout: the existing
 * binding, the logged-in account, and change or keep buttons. Pressing change calls one of two
 * WechatApi requests, chosen by origin, and on success the view switches to the success layout.
 * The show methods set every view's visibility themselves, so each layout is complete whatever
 * state came before.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.WechatApi;
import duia.duiaapp.login.core.model.WeChatBindResultDataBean;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.TitleView;

public class WeChatBindActivity extends DActivity {

    /**
     * Intent extra keys; the caller must put its values under these names for initDataBeforeView
     * to find them.
     */
    public static String EXTRA_ORIGIN = "origin";        // 来源
    public static String EXTRA_OPEN_ID = "openId";
    public static String EXTRA_UNION_ID = "unionId";
    public static String EXTRA_NICK_NAME = "wechatNickName";
    public static String EXTRA_DATA_BEAN = "dataBean";

    TextView titleText;
    TextView subtitleText;
    TitleView titleView;
    ConstraintLayout currentBindLayout;
    LinearLayout changeBindTipLayout;
    ConstraintLayout currentLoginLayout;
    TextView currentBindNickName;
    TextView currentBindAccount;
    TextView currentLoginNickName;
    TextView currentLoginAccount;
    TextView successTipText;
    TextView backButton;
    TextView changeBindButton;
    TextView notChangeButton;

    private String openId;
    private String unionId;
    private String origin;
    private String nickName;
    private WeChatBindResultDataBean bindResultBean;

    @Override
    public void onClick(View view) {
        // The back and not-change buttons only close the screen; the change button picks a request
        // by origin.
        int id = view.getId();
        if (id == R.id.login_tv_bind_report_back) {
            this.finish();
        } else if (id == R.id.login_tv_bind_report_change_bind) {
            // With origin "integral", a change-binding request is sent using the user's email and
            // id, and the report stays visible until the result arrives. Any other origin hides
            // the content first and then sends a bind check for the union id alone.
            if (origin != null && origin.equals("integral")) {
                changeWeChatBind(UserFacade.getEmail(), UserFacade.getUserId(), nickName, openId, unionId);
            } else {
                hideAllViews();
                bindWeChatAccount(unionId);
            }
        } else if (id == R.id.login_tv_bind_report_not_change) {
            this.finish();
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_login_wechat_bind_report;
    }

    @Override
    public void initDataBeforeView() {
        // Stores each extra in a field for later steps. Extras that are missing leave the field
        // null.
        openId = getIntent().getStringExtra(EXTRA_OPEN_ID);
        unionId = getIntent().getStringExtra(EXTRA_UNION_ID);
        origin = getIntent().getStringExtra(EXTRA_ORIGIN);
        nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        bindResultBean = (WeChatBindResultDataBean) getIntent().getSerializableExtra(EXTRA_DATA_BEAN);
    }

    @Override
    public void findView(View inflaterView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.login_titleview_wechat_bind_report);
        titleText = (TextView) FBIA(R.id.login_title_wechat_bind_report);
        subtitleText = (TextView) FBIA(R.id.login_tv_bind_info_subtitle);
        currentBindLayout = (ConstraintLayout) FBIA(R.id.login_cl_current_bind);
        currentBindNickName = (TextView) FBIA(R.id.login_tv_current_bind_nick_name);
        currentBindAccount = (TextView) FBIA(R.id.login_tv_current_bind_login_account);
        currentLoginLayout = (ConstraintLayout) FBIA(R.id.login_cl_current_login);
        currentLoginNickName = (TextView) FBIA(R.id.login_tv_current_login_nick_name);
        currentLoginAccount = (TextView) FBIA(R.id.login_tv_current_login_login_account);
        changeBindTipLayout = (LinearLayout) FBIA(R.id.login_ll_change_bind_tip);
        backButton = (TextView) FBIA(R.id.login_tv_bind_report_back);
        changeBindButton = (TextView) FBIA(R.id.login_tv_bind_report_change_bind);
        notChangeButton = (TextView) FBIA(R.id.login_tv_bind_report_not_change);
        successTipText = (TextView) FBIA(R.id.login_tv_bind_report_success_tip);
    }

    @Override
    public void initView(View inflaterView, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.cl_ffffff).
                setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatBindActivity.this.finish();
                    }
                });
    }

    @Override
    public void initDataAfterView() {
        // Both ids must be valid strings, otherwise the screen closes at once. The report always
        // opens in its failure layout, which fills the bound account from bindResultBean.
        if (UiCommonUtils.isValidString(openId) && UiCommonUtils.isValidString(unionId)) {
            showBindFail(bindResultBean);
        } else {
            this.finish();
        }
    }

    @Override
    public void initListener() {
        // Each button is bound as a throttled click, routing rapid repeat taps through onClick
        // less often.
        BindingClickHelper.bindThrottledClick(backButton, this);
        BindingClickHelper.bindThrottledClick(changeBindButton, this);
        BindingClickHelper.bindThrottledClick(notChangeButton, this);
    }

    /**
     * 显示绑定成功
     */
    private void showBindSuccess(WeChatBindResultDataBean dataBean) {
        // Success layout: only the logged-in account, the success tip and the back button remain.
        // The change and keep buttons are hidden, so no second request can be started from here.
        titleText.setText(getString(R.string.me_wechat_bind_report_change_bind_success_title));
        subtitleText.setVisibility(View.VISIBLE);
        setSuccessSubtitle();
        currentBindLayout.setVisibility(View.GONE);
        changeBindTipLayout.setVisibility(View.GONE);
        currentLoginLayout.setVisibility(View.VISIBLE);
        successTipText.setVisibility(View.VISIBLE);
        successTipText.setText(getString(R.string.me_wechat_bind_report_bind_success_tip_new));
        backButton.setVisibility(View.VISIBLE);
        changeBindButton.setVisibility(View.GONE);
        notChangeButton.setVisibility(View.GONE);

        fillLoginInfo();
    }

    /**
     * 显示绑定结果
     */
    private void showBindFail(WeChatBindResultDataBean dataBean) {
        // Failure layout: shows both accounts and the change and keep buttons, and hides the back
        // button and the success tip.
        titleText.setText(getString(R.string.me_wechat_bind_report_bind_fail_title));
        subtitleText.setVisibility(View.VISIBLE);
        setFailSubtitle();
        currentBindLayout.setVisibility(View.VISIBLE);
        changeBindTipLayout.setVisibility(View.VISIBLE);
        currentLoginLayout.setVisibility(View.VISIBLE);
        successTipText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        changeBindButton.setVisibility(View.VISIBLE);
        notChangeButton.setVisibility(View.VISIBLE);

        fillAccountInfo(dataBean);
        fillLoginInfo();
    }

    private void hideAllViews() {
        // Hides everything below the title while a bind check is pending. Its success or failure
        // handler then shows the right layout again.
        subtitleText.setVisibility(View.GONE);
        currentBindLayout.setVisibility(View.GONE);
        changeBindTipLayout.setVisibility(View.GONE);
        currentLoginLayout.setVisibility(View.GONE);
        successTipText.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        changeBindButton.setVisibility(View.GONE);
        notChangeButton.setVisibility(View.GONE);
    }

    /**
     * 填充当前绑定账号微信昵称和登录账号
     */
    private void fillAccountInfo(WeChatBindResultDataBean dataBean) {
        currentBindNickName.setText(dataBean.getNickName());
        String account = "";
        // Masks the account, keeping the first three characters and everything from index 7.
        // Example: "13812345678" gives "138" + "****" + "5678" = "138****5678". A 5-character
        // account gives only its first three plus "****". Under three characters the text is
        // blank, and a null or empty account also shows "".
        if (!TextUtils.isEmpty(dataBean.getAccount())) {
            account = dataBean.getAccount();
            String temp = "";
            if (account.length() >= 3) {
                temp = temp + dataBean.getAccount().substring(0, 3) + "****";
            }
            if (account.length() >= 7) {
                temp = temp + dataBean.getAccount().substring(7);
            }
            account = temp;
        }
        currentBindAccount.setText(account);
    }

    /**
     * 填充当前登录账号的用户名和手机号
     */
    private void fillLoginInfo() {
        // Reads the current user's username and mobile from LoginUserInfoHelper, so both layouts
        // show the logged-in account.
        currentLoginNickName.setText(LoginUserInfoHelper.getInstance().getUserInfo().username);
        currentLoginAccount.setText(LoginUserInfoHelper.getInstance().getUserInfo().mobile);
    }

    private void setSuccessSubtitle() {
        // The nickname is substituted into the resource text, and the characters from offset 7 are
        // bolded.
        subtitleText.setText(buildHighlightedText(getString(R.string.me_wechat_bind_report_bind_success_subtitle, nickName), nickName, 7));
    }

    private void setFailSubtitle() {
        subtitleText.setText(buildHighlightedText(getString(R.string.me_wechat_bind_report_bind_fail_subtitle, nickName), nickName, 7));
    }

    private SpannableString buildHighlightedText(String fullText, String highlightText, int start) {
        SpannableString spannableString = new SpannableString(fullText);
        // If there is nothing to highlight, the plain text is returned without a span.
        if (TextUtils.isEmpty(highlightText)) {
            return spannableString;
        }
        // The bold range is start to start plus the highlight length. Example: a 4-character
        // nickname at start 7 bolds characters 7 to 11, with end exclusive.
        int end = start + highlightText.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 绑定微信账号
     */
    private void bindWeChatAccount(String unionId) {
        // Sends the logged-in user's id and the union id. The returned string is not read; only
        // success versus failure matters.
        ServiceGenerator.getService(WechatApi.class)
                .checkPhoneBind(LoginUserInfoHelper.getInstance().getUserId(), unionId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        this.handleResult(s);
                    }

                    protected void handleResult(String s) {
                        // On success, switches to the success layout and shows a success toast.
                        showBindSuccess(bindResultBean);
                        ToastUtils.showMessage(AppContext.getInstance().getString(R.string.me_setting_bind_wechat_success));
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        // A server-reported failure restores the failure report that hideAllViews
                        // removed, then shows a failure toast.
                        showBindFail(bindResultBean);
                        ToastUtils.showMessage(AppContext.getInstance().getString(R.string.me_setting_bind_wechat_fail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport or parsing error takes the same path as a server failure, so
                        // the screen is never left empty.
                        showBindFail(bindResultBean);
                        ToastUtils.showMessage(AppContext.getInstance().getString(R.string.me_setting_bind_wechat_fail));
                    }
                });
    }

    /**
     * 更换绑定
     */
    private void changeWeChatBind(String email, long lastLoginTime, String wechatNickName, String openId, String unionId) {
        // Sends email, user id, WeChat nickname, open id and union id. The report stays visible
        // while the request is in flight.
        ServiceGenerator.getService(WechatApi.class)
                .changeCashBind(email, lastLoginTime, wechatNickName, openId, unionId)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        this.handleResult(s);
                    }

                    /**
                     * 绑定成功
                     */
                    protected void handleResult(String s) {
                        // Clears the failure layout before showing the success one. The success
                        // layout hides the change and keep buttons again.
                        hideAllViews();
                        showBindSuccess(bindResultBean);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        // On failure only a toast appears; the failure report was never hidden, so
                        // the user can try again.
                        ToastUtils.showMessage(AppContext.getInstance().getString(R.string.me_setting_bind_wechat_fail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showMessage(AppContext.getInstance().getString(R.string.me_setting_bind_wechat_fail));
                    }
                });
    }
}
