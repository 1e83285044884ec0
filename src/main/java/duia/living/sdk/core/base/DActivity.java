/*
 * Base activity for the SDK's screens. It removes the title bar, makes the status and navigation
 * bars translucent and hides them in sticky immersive mode on screens without a notch. It sends
 * d/e/i/v/w log calls to Mars xlog under the activity tag, and reports page start and end to
 * MobclickAgent analytics in resume and pause.
 */
package duia.living.sdk.core.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evdanix.tool_core.base.BaseActivity;
import com.evdanix.tool_core.base.Listeners;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import duia.living.sdk.core.utils.NotchUtils;

public abstract class DActivity extends BaseActivity implements Listeners.ClickListener {


    //调用父类
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        //去除默认的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features can only be requested before the content view is added, so this hook has
        // to be called before that point.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On notched screens neither translucency flag is added; below KitKat the window is also
        // made fullscreen.
        if(!NotchUtils.hasNotchScreen(this)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 日志输出
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected void d(Object object) {
        // A null object logs an empty string instead of throwing.
        Log.d(tag, object != null ? object.toString() : "");
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void e(Object object) {
        Log.e(tag, object != null ? object.toString() : "");
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void i(Object object) {
        Log.i(tag, object != null ? object.toString() : "");
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void v(Object object) {
        Log.v(tag, object != null ? object.toString() : "");
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void w(Object object) {
        Log.w(tag, object != null ? object.toString() : "");
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // Tells the base class that immersion bar handling is turned off for these screens.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart(tag);
        // onPageStart here and onPageEnd in onPause use the same tag, so each visit is reported as
        // a matching pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面结束
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again each time the window gains focus; API 19 is the lowest level
        // with IMMERSIVE_STICKY, and notched screens are left out, as in onCreate.
        if(!NotchUtils.hasNotchScreen(this)&&hasFocus&&Build.VERSION.SDK_INT >= 19){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//hide navigation bar & statusbar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }
}
