/*
 * Drives a live-room session for its view. init gets the view builder, starts the watch-time timer
 * and the first video request, creates the kit proxy, binds views and the chat listener, and sets
 * up the audio/phone receiver manager. process and start then hand work to the proxy, and the
 * lifecycle callbacks forward to it. The constructor has to run first, then init, then the rest,
 * because mProxy and tongjiUtil are only created in init. onResume, onPause, onStop and
 * onConfigurationChanged do not check mProxy for null.
 */
package duia.living.sdk.living.play.presenter;

import android.content.Context;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.base.basemvp.LivingSdkBasePresenter;
import duia.living.sdk.core.utils.tongji.LivingTongjiUtil;
import duia.living.sdk.living.play.manager.LivingAudioPhoneReceiverManager;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import duia.living.sdk.living.play.view.DuiaLivingView;

public class  DuiaLivingPresenter extends LivingSdkBasePresenter<DuiaLivingView> {
    private DuiaLivingView mView;
    private Context context;
    private DuiaLivingKitProxy mProxy;
    LivingTongjiPresenter livingTongjiPresenter;
    LivingTongjiUtil tongjiUtil;
    LivingAudioPhoneReceiverManager audioPhoneReceiverManager;


    public DuiaLivingPresenter(Context context, DuiaLivingView view) {
        this.context = context;
        this.mView = view;
        // In a fresh constructor the field is still null, so this always builds the tongji
        // presenter. Building it starts its polling and integral timer immediately.
        if (null == livingTongjiPresenter) {
            livingTongjiPresenter = new LivingTongjiPresenter(view);
        }


    }

    public void init(){
        ViewBuilder mViewBuilder = mView.initViewBuilder();
        ChatResourceManager.get().init(context);
        //业务层初始化
        //step2.初始化视频 统计
        livingTongjiPresenter.seeLivingTimer();
        livingTongjiPresenter.commingLivingRequestVideo();
        // Each init builds a new proxy, which reads the live data at that moment to choose its
        // kit.
        mProxy = new DuiaLivingKitProxy();
        mProxy.init(context);
        //绑定ui
        mProxy.bind(mViewBuilder);
        //业务绑定
        mProxy.bindListener(livingListener);
        //手机监听处理
        audioPhoneReceiverManager = new LivingAudioPhoneReceiverManager(mViewBuilder, mProxy);
        audioPhoneReceiverManager.init();

        // Because of this guard, a second init keeps the LivingTongjiUtil built around the first
        // proxy.
        if (null == tongjiUtil) {
            tongjiUtil = new LivingTongjiUtil(mProxy);
        }
    }

    public void process(){
        //业务参数，接口初始化
        mProxy.process();
    }

    public void start(){
        // start returns quietly if init has not run; process has no such guard.
        if (mProxy == null) return;
        //业务启动
        mProxy.startPlay();
    }

    /**
     * Relays chat messages and clear requests from the kit to the view.
     */
    private DuiaLivingListener livingListener = new DuiaLivingListener() {
        @Override
        public void onHaveMessage(DuiaChatMessage message) {
            mView.onHaveMessage(message);
        }

        @Override
        public void clearDatas() {
            mView.clearDatas();
        }
    };

    public DuiaLivingKitProxy getLivingKit(){
        return mProxy;
    }

    @Override
    public void onResume() {
        mProxy.onResume();
    }

    @Override
    public void onPause() {
        mProxy.onPause();
    }

    @Override
    public void onStop() {
        // Watch progress is saved before the kit is stopped.
        tongjiUtil.saveWatchProgress();
        mProxy.onStop();
    }

    @Override
    public void onDestroy() {
        if (audioPhoneReceiverManager != null) {
            audioPhoneReceiverManager.release();
        }
        // Both teardown calls share one try block. An exception from
        // livingTongjiPresenter.onDestroy therefore skips mProxy.onDestory, and it is only
        // printed, not rethrown.
        try {
            livingTongjiPresenter.onDestroy();
            mProxy.onDestory();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged() {
        mProxy.onConfigurationChanged();
    }



}
