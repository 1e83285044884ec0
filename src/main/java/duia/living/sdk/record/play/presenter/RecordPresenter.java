/*
 * Drives record playback by wrapping a DuiaRecordKitProxy and passing activity lifecycle calls on
 * to it and to a DuiaRecordPresenter built in the constructor. init must run first: it creates the
 * proxy, binds it to the view's builders, creates the RecordTongjiUtil around it and then hands
 * the proxy to the DuiaRecordPresenter. process, start, seekToLastPostion and each lifecycle
 * override check the proxy and close the activity through the view when it is null. Calling them
 * before init has set the proxy therefore ends the page instead of throwing.
 */
package duia.living.sdk.record.play.presenter;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.basemvp.LivingSdkBasePresenter;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.utils.tongji.RecordTongjiUtil;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordView;

/**
 * 回放页面的Presenter，驱动回放KIT代理
 *
 */

public class RecordPresenter extends LivingSdkBasePresenter<RecordView> {
    /**
     * Null until init runs; every forwarding method tests it before use.
     */
    DuiaRecordKitProxy proxy;
    /**
     * Built once in init, after bind, around the bound proxy; onStop uses it to save watch
     * progress.
     */
    RecordTongjiUtil tongjiUtil;
    RecordView view;
    /**
     * Created in the constructor, so it exists even when init stops early; it receives the proxy
     * only at the end of init.
     */
    DuiaRecordPresenter recordPresenter;

    public RecordPresenter(Context context, RecordView view) {
        this.view = view;
        recordPresenter=new DuiaRecordPresenter(context, view);
    }

    public void init() {
        try {
            // Read before the proxy exists so that bind below can use it.
            RecordViewBuilder viewBuilder = view.getViewBuilder();
            ChatResourceManager.get().init(AppContext.getContext());
            proxy = new DuiaRecordKitProxy();
            if (proxy == null) {
                // Index 2 of the stack trace is the frame that called the current method, so the
                // logged line number points at the caller.
                LoggerHelper.e("init>>[]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
                view.finishActivity();
            } else {
                // A transfer config below 1 stops setup before the proxy is initialised or bound,
                // and the return also skips handing the proxy to recordPresenter.
                if (LVDataTransfer.getInstance().getLvData().actionConfig<1) {
                    ToastUtils.showMessage("播放失败,请重新进入");
                    LoggerHelper.e("accept>>[integer]>>播放失败 code : " + String.valueOf(41),"",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
                    LoggerHelper.e("init>>[]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
                    view.finishActivity();
                    return;
                }
                proxy.init();
                proxy.bind(viewBuilder, view.getDataBuilder());
                // The guard keeps a single statistics helper across repeated init calls.
                if (tongjiUtil == null) {
                    tongjiUtil = new RecordTongjiUtil(proxy);
                }
            }

            //先执行proxy方法，再进行recordPresenter方法
            recordPresenter.setProxy(proxy);
            recordPresenter.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void process() {
        if (proxy == null) {
            LoggerHelper.e("process>>[]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
            view.finishActivity();
        }else {
            try {
                proxy.process();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showMessage("数据获取失败，请点击重试");
                LivingJumpAppUtils.shutRecordActivity();
            }
        }

    }

    public void start() {
        if (proxy == null) {
            LoggerHelper.e("start>>[]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
            view.finishActivity();
        }else {
            proxy.startPlay();
        }
    }

    public DuiaRecordKitProxy getProxyKit() {
        return proxy;
    }

    @Override
    public void onResume() {
        if (proxy == null) {
            view.finishActivity();
        }else {
            proxy.onResume();
        }
    }

    @Override
    public void onPause() {
        // recordPresenter is paused before the proxy.
        if(recordPresenter!=null){
            recordPresenter.onPause();
        }
        if (proxy == null) {
            LoggerHelper.e("onPause>>[]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
            view.finishActivity();
        }else {
            proxy.onPause();
        }
    }

    @Override
    public void onStop() {
        // Watch progress is saved before the proxy is stopped.
        if (tongjiUtil != null) {
            tongjiUtil.saveWatchProgress();
        }
        if (proxy == null) {
            view.finishActivity();
        }else {
            proxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if(recordPresenter!=null){
            recordPresenter.onDestroy();
        }
        if (proxy == null) {
            view.finishActivity();
        }else {
            proxy.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged() {
        // Only logs; recordPresenter gets no configuration call here.
        if(recordPresenter!=null){
            LoggerHelper.e(">>4444444444","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        }
        if (proxy == null) {
            LoggerHelper.e("onConfigurationChanged>>[newConfig]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
            view.finishActivity();
            LoggerHelper.e(">>555555555","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
        } else {
            proxy.onConfigurationChanged();
        }
    }

    public void seekToLastPostion(int lastPosition) {
        if (proxy == null) {
            LoggerHelper.e("seekToLastPostion>>[lastPosition]>>","",false,"回放>>行数:" +(Thread.currentThread().getStackTrace()[2].getLineNumber()));
            view.finishActivity();
        }else {
            proxy.seekto(lastPosition);
        }
    }
}
