/*
 * Runs the side tasks of a record playback screen around the player kit. The constructor copies
 * non-null views from the RecordView's builders. init registers the activity, creates a session id
 * and starts two loops. One loop broadcasts a watch-time signal every 30 seconds. The other
 * reports the playback position from the kit chosen by DuiaRecordKitProxy. onPause saves seek-bar
 * progress into LVDataTransfer's forever data, and onDestroy stops the loops and detaches the
 * question-posts view. setProxy should be called before init, because the first position report is
 * made inside init.
 */
package duia.living.sdk.record.play.presenter;

import android.content.Context;
import android.util.Base64;

import com.evdanix.integral.bridge.IntegralExportHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.PrefsUtil;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.living.play.chain.interceptor.LivingPollingInterceptor;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordActivity;
import duia.living.sdk.record.play.view.RecordView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Fields mirror views taken from the builders; each stays null if the builder did not supply it.
 */
public class DuiaRecordPresenter {

    RecordViewBuilder viewBuilder;

    RecordDataBuilder dataBuilder;

    RecordControlView recordControlView;

    LivingSideViewPager viewPager;

    LivingBottomPageAdapter adapter;

    LivingSubContainerView livingSubContainerView;

    QuestionPostsView postsView;

    RecordView view;

    Context context;

    /**
     * Subscription of the 30-second watch-time loop, kept so onDestroy can dispose it.
     */
    Disposable disposable;

    DuiaRecordKitProxy proxy;

    LivingPollingInterceptor livnigPollingInterceptor;

    /**
     * Time init was called, in milliseconds; AIPolling measures the stay duration from it.
     */
    long inTime;

    public DuiaRecordPresenter(Context mContext, RecordView mContract) {
        super();
        view=mContract;
        context=mContext;
        // The integral timer starts only for system-class recordings that are neither of the two
        // open online record types; onDestroy stops it.
        if (PlayTypeUtils.ClassType() != PlayTypeUtils.playType.CCOpenRecordOnLine && PlayTypeUtils.ClassType() != PlayTypeUtils.playType.GenseeOpenRecordOnLine && PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SystemClass) {
            IntegralExportHelper.startTimerTask(13);
        }
        // Views are copied only when non-null, so a builder missing one leaves that field null.
        // onPause, for example, requires recordControlView to have been found here.
        if (ToolUtils.NonNull(mContract,mContract.getViewBuilder())) {
            viewBuilder=mContract.getViewBuilder();
            if (ToolUtils.NonNull(mContract.getDataBuilder())) {
                dataBuilder = mContract.getDataBuilder();
            }
            if (ToolUtils.NonNull(mContract.getViewBuilder().getRecordContainerControl())) {
                recordControlView = mContract.getViewBuilder().getRecordContainerControl();
            }
            if (ToolUtils.NonNull(viewBuilder.getRecordSideViewPager())) {
                viewPager = viewBuilder.getRecordSideViewPager();
            }
            if (ToolUtils.NonNull(viewBuilder.getAdapter())) {
                adapter = viewBuilder.getAdapter();
            }
            if (ToolUtils.NonNull(viewBuilder.getRecord_secondaryContain())) {
                livingSubContainerView = viewBuilder.getRecord_secondaryContain();
            }
            if (ToolUtils.NonNull(viewBuilder.getQuestionPostsView())) {
                postsView = viewBuilder.getQuestionPostsView();
            }
        }
        livnigPollingInterceptor=new LivingPollingInterceptor();
    }


    public void setProxy(DuiaRecordKitProxy proxy) {
        this.proxy = proxy;
    }


    public void init() {
        // Requires context to be a RecordActivity; any other Context makes this cast throw.
        LVDataTransfer.getInstance().getForeverData().stackRecordList.add((RecordActivity) context);
        String uuid = UUID.randomUUID().toString();
        // A fresh random UUID per init, Base64 encoded with DEFAULT flags, which ends the encoded
        // text with a newline.
        LVDataTransfer.getInstance().getDataBean().uuid = Base64.encodeToString(uuid.getBytes(), Base64.DEFAULT);
        LVDataTransfer.getInstance().getDataBean().ImeiNum = UiCommonUtils.getUniqueId(AppContext.getContext());
        // Only a positive actionConfig is written to preferences, so zero or a negative value
        // leaves any earlier stored value untouched.
        if(LVDataTransfer.getInstance().getLvData().actionConfig>0){
            new PrefsUtil(AppContext.getContext(),"living_sp").put("key_action",LVDataTransfer.getInstance().getLvData().actionConfig);

        }
        inTime=System.currentTimeMillis();
        // Both loops start here, after inTime is set, so the first AIPolling call sees a stay time
        // of zero minutes.
        seeLivingTimer();
        PollingRecoid();

    }

    private void seeLivingTimer() {
        // The first tick fires immediately and then every 30 seconds. By default RxJava runs
        // interval on its computation scheduler, so the broadcast is sent from that thread.
        Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LoggerHelper.e("onNext>>[aLong]>>seeLivingTimer-onNext", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        LivingBroadcastElement.sendWatchTimeBroadcast(context, "duia.living.RWATCHTIME");

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoggerHelper.e("onError>>[e]>>seeLivingTimer-onError", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LoggerHelper.e("onComplete>>[]>>seeLivingTimer-onComplete", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                    }
                });
    }

    public void onPause() {
        int progress;
        int max;
        // Reads the seek bar for the current orientation first.
        if (ScreenUtils.isOrientation()) {
            progress = recordControlView.get_L_SeekBarView().getProgress();
            max = recordControlView.get_L_SeekBarView().getMax();
        } else {
            progress = recordControlView.get_P_SeekBarView().getProgress();
            max = recordControlView.get_P_SeekBarView().getMax();
        }
        // If that bar reads below 101, the other orientation's bar is read instead and replaces
        // both values, whether or not it is larger. For example, a landscape progress of 50 is
        // replaced by whatever the portrait bar holds.
        if (progress < 101) {
            if (!ScreenUtils.isOrientation()) {
                progress = recordControlView.get_L_SeekBarView().getProgress();
                max = recordControlView.get_L_SeekBarView().getMax();
            } else {
                progress = recordControlView.get_P_SeekBarView().getProgress();
                max = recordControlView.get_P_SeekBarView().getMax();
            }

        }
        // Stored in forever data, so the values outlive this presenter.
        LVDataTransfer.getInstance().getForeverData().max = max;
        LVDataTransfer.getInstance().getForeverData().progress = progress;
        Log.e("RecordActivity2", "(onPause:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> pm=" + max + " pp=" + progress);
    }


    public void onDestroy() {
        IntegralExportHelper.stopTimerTask();
        LVDataTransfer.getInstance().resetQuestionPostsView();
        // Stops the position polling that PollingRecoid started.
        LivingTimePollingUtils.cancel();
        if (disposable != null) {
            disposable.dispose();
        }
        LVDataTransfer.getInstance().resetQuestionPostsView();
        // The posts view is removed only if the score layout passes the instanceofQuestionView
        // check and a posts view was captured in the constructor.
        if (ToolUtils.instanceofQuestionView(viewBuilder.getRecordScoreRl())) {
            if (postsView != null) {
                viewBuilder.getRecordScoreRl().removeView(postsView);
            }
        }
    }


    /**
     * Reads position and duration from whichever kit matches the play type. The values stay 0 when
     * the proxy is null or holds a different kit type, and those zeros are then sent as -1.
     */
    public void  AIPolling(){
        try {
            long currentTime=0;
            long totalTime=0;
            switch (PlayTypeUtils.PlayType()){
                case CCOnLine:
                case CCOffLine:
                    if(proxy!=null&&proxy.getIDuiaRecordKit() instanceof DuiaRecordCCKit){
                        DuiaRecordCCKit cKit= (DuiaRecordCCKit) proxy.getIDuiaRecordKit();
                        currentTime=cKit.getCCPlayer().getCurrentPosition();
                        totalTime=cKit.getCCPlayer().getDuration();
                    }
                    break;
                case GenseeOnLine:
                case GenseeOffLine:
                    if(proxy!=null&&proxy.getIDuiaRecordKit() instanceof DuiaRecordGenseeKit){
                        DuiaRecordGenseeKit cKit= (DuiaRecordGenseeKit) proxy.getIDuiaRecordKit();
                        currentTime=cKit.getCurrentPosition();
                        totalTime=cKit.getTotalDuration();
                    }
                    break;
            }

            // Whole minutes since init, by integer division. For example, 14,399,000 ms gives 239,
            // and 14,400,000 ms gives 240.
            Long stayTime=((System.currentTimeMillis()-inTime)/(60*1000));
            // Any non-positive reading is sent as -1 rather than 0.
            if(currentTime<=0){
                currentTime=-1;
            }
            if(totalTime<=0){
                totalTime=-1;
            }
            // 停留满240分钟后改为上报固定总时长
            if(stayTime>=240){
                // Only the total is replaced after 240 minutes; the current position is still the
                // one read above.
                livnigPollingInterceptor.requestVideo(currentTime, 240000000L);
            }else{
                livnigPollingInterceptor.requestVideo(currentTime,totalTime);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 回放进度轮询上报
     */
    private void PollingRecoid() {
        try {
            // Reports once immediately, then on each interval tick. step from the shared data is
            // multiplied by 1000 before being passed as the interval.
            AIPolling();
            LivingTimePollingUtils.interval(LVDataTransfer.getInstance().getLvData().step * 1000, new LivingTimePollingUtils.IRxNext() {
                @Override
                public void doNext(long l) {
                    AIPolling();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
