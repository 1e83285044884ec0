/*
 * Shows a single finish button; tapping it hands this screen to LoginManager.onAccountReady to
 * complete the login and then closes the screen. The base activity's other hooks have nothing to
 * do here.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;

/**
 * 注册完成界面: shown after registering while one-key login is on; going on finishes the login.
 */
public class RegisterEndActivity extends DActivity {

    private TextView finishButton;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_register_end;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        finishButton = (TextView) FBIA(R.id.tv_register_end_finish);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(finishButton, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_register_end_finish) {
            // Runs before finish, so the screen is still open when onAccountReady receives it.
            LoginManager.getInstance().onAccountReady(this);
            finish();
        }
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void initDataAfterView() {
    }
}
