/*
 * Runs the timers for a live session. The constructor cancels any earlier polling, then polls
 * video requests every step × 1000 (step is read from the shared live data) and starts an integral
 * timer task whose argument depends on class type. seeLivingTimer adds a tick every 30 seconds
 * that records watch time and sends a watch-time broadcast. onDestroy stops all three.
 * commingLivingRequestVideo reuses the interceptor created in pollingLiving, so it only works
 * after construction has set that interceptor.
 */
package duia.living.sdk.living.play.presenter;

import com.evdanix.integral.bridge.IntegralExportHelper;
import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.living.play.chain.interceptor.LivingPollingInterceptor;
import duia.living.sdk.living.play.view.DuiaLivingView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LivingTongjiPresenter {
    DuiaLivingView mView;
    LivingPollingInterceptor pollingInterceptor;
    Disposable disposable;

    public LivingTongjiPresenter(DuiaLivingView mView) {
        this.mView = mView;
        pollingLiving();

        //直播状态修改回调积分方法
        if(PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenLivingOnLine ||
                PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine
                || PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SpecialClass){//公开课或者微专业
            //计算积分接口
            IntegralExportHelper.startTimerTask(9);
        }else{
            //计算积分接口
            IntegralExportHelper.startTimerTask(12);
        }
    }

    /**
     * 看直播时间统计-用于积分任务
     */
    public void seeLivingTimer(){
        // The initial delay is 0, so the first tick fires at once, then every 30 seconds. RxJava's
        // interval runs on its computation scheduler by default, so onNext runs off the main
        // thread.
        Observable.interval(0L, 30L, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        LoggerHelper.e("onError>>[e]>>seeLivingTimer-onError", "", false,
                                "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LoggerHelper.e("onComplete>>[]>>seeLivingTimer-onComplete", "", false,
                                "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The Disposable is kept so onDestroy can stop the ticks; only the most
                        // recent subscription is held.
                        LivingTongjiPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LoggerHelper.e("onNext>>[aLong]>>seeLivingTimer-onNext", "", false,
                                "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        ToolUtils.seeLivingTime(AppContext.getContext());
                        LivingBroadcastElement.sendWatchTimeBroadcast(AppContext.getContext(), "duia.living.LWATCHTIME");
                    }
                });
    }

    /*
     * 轮询
     */
    public void pollingLiving() {
        try {
            // Cancels any earlier polling before starting a new interval.
            LivingTimePollingUtils.cancel();
            pollingInterceptor = new LivingPollingInterceptor();
            // The step is scaled by 1000, so a step of 10 passes 10000. Each tick calls
            // requestVideo(-1, -1).
            LivingTimePollingUtils.interval(LVDataTransfer.getInstance().getLvData().step * 1000, new LivingTimePollingUtils.IRxNext() {
                @Override
                public void doNext(long number) {
                    //用于原有轮询
                    pollingInterceptor.requestVideo(-1, -1);//轮询实时
                }
            });
        } catch (Exception e) {
            // Failures are printed and swallowed, so the constructor still finishes.
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        // Stops the integral task, then the 30-second subscription if one was made, then the
        // polling.
        IntegralExportHelper.stopTimerTask();
        if (null != disposable) {
            disposable.dispose();
        }
        LivingTimePollingUtils.cancel();
    }
    public void commingLivingRequestVideo(){
        // Uses the interceptor set in pollingLiving. If that interceptor is null, the resulting
        // exception lands in the catch and is only printed.
        try {
            pollingInterceptor.requestVideo(-1, -1);//轮询实时
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
