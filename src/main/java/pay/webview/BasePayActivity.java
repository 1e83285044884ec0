/*
 * Base screen for the pay web views: creation hides the title bar, registers with the default
 * event bus, posts a "0" string event, then runs initViews and the full-screen status bar setup;
 * destruction drops the bar and unregisters.
 */
package pay.webview;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.R;

public class BasePayActivity extends FragmentActivity {

    public ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and before any subclass sets its
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        EventBusHelper.registerSafely(this);
        // Registration comes first, so this instance's own onEvent also receives the "0"
        // synchronously on the posting thread.
        EventBusHelper.post("0");
        initViews();
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar = null;
        }

        EventBusHelper.unregister(this);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {

    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(false)
                .keyboardEnable(false)
                .navigationBarEnable(true)
                .keyboardMode(16)
                .init();
    }


    public void initViews() {
    }

}
