/*
 * MVP base activity that creates its presenter in initDataAfterView, attaches itself as the view,
 * and forwards resume, pause, stop and destroy to the presenter. In onCreate it registers two
 * receivers: a connectivity receiver whose callback reaches the abstract onNetStatus, and an SDK
 * broadcast receiver. Both are unregistered in onDestroy. Subclasses must implement V for the cast
 * in initDataAfterView.
 */
package duia.living.sdk.core.base.basemvp;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.broadcast.NetWorkStateReceiver;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.NetWorkStatusCallback;

public abstract class LivingSdkBaseActivity<V, T extends LivingSdkBasePresenter<V>> extends DActivity {
    protected T mPresenter;

    NetWorkStateReceiver netWorkStateReceiver;
    LivingBroadcastReceive broadcastReceive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays on for the whole life of the activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        if(netWorkStateReceiver==null){
            netWorkStateReceiver = new NetWorkStateReceiver();
        }

        if(!ToolUtils.NonNull(broadcastReceive)){
            broadcastReceive = new LivingBroadcastReceive();
        }
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED so broadcasts from
        // other apps cannot reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceive,ToolUtils.livingIntentFilter(),Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceive,ToolUtils.livingIntentFilter());
        }
        netWorkStateReceiver.setCallback(new NetWorkStatusCallback() {
            @Override
            public void netStatus(boolean isConn, boolean isMobile) {
                onNetStatus(isConn,isMobile);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }

    public abstract void onNetStatus(boolean isConn,boolean isMobile);

    /**
     * 创建Presenter，返回泛型T的实例
     */
    protected abstract T createPresenter();

    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public void initDataAfterView() {
        mPresenter = createPresenter();
        // Unchecked cast: if the subclass does not implement V, nothing fails here, and the error
        // only shows when the presenter uses the view.
        mPresenter.attachView((V) this);

    }

    @Override
    public void onResume() {
        // Relies on initDataAfterView having set mPresenter; if it is still null, this throws a
        // NullPointerException before super.onResume.
        mPresenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then both receivers are unregistered; any exception, such as
        // one from unregistering, is printed and skips the rest, including presenter teardown.
        try {
            super.onDestroy();
            if(ToolUtils.NonNull(netWorkStateReceiver)){
                unregisterReceiver(netWorkStateReceiver);
            }
            if(ToolUtils.NonNull(broadcastReceive)){
                unregisterReceiver(broadcastReceive);
            }

            mPresenter.onDestroy();
            mPresenter.detachView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
