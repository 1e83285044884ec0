/*
 * Authorization screen that shows the logged-in user's masked name and avatar and lets the user
 * approve or cancel. Approving sends a broadcast whose action is built from an optional
 * DUIA_AUTH_BROADCAST value in TongjiTracker's params. It then posts a Marker event on the event
 * bus, moves the task to the back and finishes. Cancelling, by button or back key, shows a toast,
 * moves the task to the back and finishes without sending a broadcast.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;
import duia.duiaapp.login.core.session.TongjiTracker;
import duia.duiaapp.login.ui.userlogin.login.bean.Marker;

/**
 * 第三方登录授权页
 */

public class DuiaAuthLoginActivity extends DActivity {


    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView loginButton;
    private TextView cancelButton;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_duia_auth_login;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        avatarView = (SimpleDraweeView) FBIA(R.id.sdv_pic);
        nameText = (TextView) FBIA(R.id.tv_name);

        loginButton = (TextView) FBIA(R.id.tv_auth_login);
        cancelButton = (TextView) FBIA(R.id.tv_auth_login_cancel);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        //设置显示的用户信息
        String name = LoginUserInfoHelper.getInstance().getUserInfo().getUsername();
        if (UiCommonUtils.isValidString(name)) {
            // Names longer than two characters keep only the first and last character with "***"
            // between, so "abcde" shows as "a***e". Names of one or two characters are shown
            // unmasked, and a name that fails isValidString leaves the text view untouched.
            if (name.length() > 2)
                nameText.setText(name.charAt(0) + "***" + name.charAt(name.length() - 1));
            else
                nameText.setText(LoginUserInfoHelper.getInstance().getUserInfo().getUsername());
        }

        // The stored picture path is passed through UrlUtils.buildUrl, and the drawable resource
        // is given as the placeholder.
        DraweeImageHelper.setImageWithPlaceholder(avatarView, UrlUtils.buildUrl(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()),
                R.drawable.duiaapp_wode_empty_user_pic);
    }

    @Override
    public void initListener() {

        // Both buttons route to this activity's onClick, which tells them apart by comparing view
        // references.
        BindingClickHelper.bindClick(loginButton, this);
        BindingClickHelper.bindClick(cancelButton, this);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View view) {

        if (view == loginButton) {
            Intent intent = new Intent();
            // If the params exist and hold a non-empty DUIA_AUTH_BROADCAST value such as "x", the
            // action is "x.duiaAuthLogin"; otherwise the fixed default action below is used.
            if ((TongjiTracker.getInstance().getParams() != null) && !TextUtils.isEmpty(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_BROADCAST"))) {
                intent.setAction(TongjiTracker.getInstance().getParams().getString("DUIA_AUTH_BROADCAST") + ".duiaAuthLogin");
            } else {
                intent.setAction("com.evdanix.duiaAuthLogin");
            }
            sendBroadcast(intent);
            EventBusHelper.post(new Marker());

            // moveTaskToBack(true) moves the whole task behind other tasks, and finish then
            // removes this screen from it.
            moveTaskToBack(true);
            finish();

        } else if (view == cancelButton) {
            cancelAuthorization();

        }
    }


    /**
     * 取消授权并关闭页面
     */
    private void cancelAuthorization() {
        ToastUtils.showMessage("取消授权");
        moveTaskToBack(true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the same path as the cancel button, so the back
        // key also shows the cancel toast and moves the task back.
        super.onBackPressed();
        //点击返回按钮也取消授权
        cancelAuthorization();
    }
}
