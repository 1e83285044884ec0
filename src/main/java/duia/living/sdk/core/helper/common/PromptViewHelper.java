/*
 * Schedules timed guide prompts on a PromptView. Each method waits a delay read from the first app
 * live consult config, shows the view, and then closes it 5 seconds later through a second
 * BindingClickHelper.runDelayed. The consult variants also cap how often the guide appears, using
 * a count stored in livingSharePreHelper that goes up by one each time the prompt is shown. The
 * live and recorded consult guides read and raise that same count. The Disposable callbacks are
 * empty, so no handle to the scheduled steps is kept here.
 */
package duia.living.sdk.core.helper.common;

import android.view.View;

import com.evdanix.novicetips.PromptView;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PromptViewHelper {
    public  static void showGiftGuide(final PromptView promptView, DataBuilder mDataBuilder){
        // When shouldShow is false nothing is scheduled. get(0) throws when the consult config
        // list is empty, before any delay starts.
        if(promptView.shouldShow()){
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, mDataBuilder.getLivingConfigEntity().getAppLiveConsultConfigs().get(0).getGiftTime(), new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {

                }
            }, new Listeners.DelayListener() {
                @Override
                public void onDelay(Long times) {
                    promptView.setVisibility(View.VISIBLE);
                    promptView.show();
                    // The closing delay is a fixed 5 seconds from when the prompt appears,
                    // whatever the configured gift time.
                    BindingClickHelper.runDelayed(TimeUnit.SECONDS, 5, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {

                        }
                    }, new Listeners.DelayListener() {
                        @Override
                        public void onDelay(Long times) {
                            if(null != promptView){
                                // The gift guide closes with dismiss, while both consult guides
                                // close with hide.
                                promptView.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }


    public static void showConsultGuide(final PromptView promptView, DataBuilder mDataBuilder){
        // Runs only when the lesson data contains action 1. Once the stored count reaches the
        // configured consult count, the prompt is dismissed and nothing is scheduled: with a
        // consult count of 3, three calls each end with a showing and the fourth dismisses.
        if(LVDataTransfer.getInstance().getLvData().containAction(1)){
            if(livingSharePreHelper.getShowConsultGuideCount()>= mDataBuilder.getLivingConfigEntity().getAppLiveConsultConfigs().get(0).getConsultCount()){
                promptView.dismiss();
            }else{
                BindingClickHelper.runDelayed(TimeUnit.SECONDS, mDataBuilder.getLivingConfigEntity().getAppLiveConsultConfigs().get(0).getConsultTime(), new BindingClickHelper.DisposableCallback() {
                    @Override
                    public void getDisposable(Disposable disposable) {

                    }
                }, new Listeners.DelayListener() {
                    @Override
                    public void onDelay(Long times) {
                        promptView.setVisibility(View.VISIBLE);
                        promptView.show();
                        // The count goes up when the prompt appears, not when it is scheduled, so
                        // it counts showings rather than attempts.
                        livingSharePreHelper.setShowConsultGuideCount(livingSharePreHelper.getShowConsultGuideCount()+1);
                        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 5, new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable disposable) {

                            }
                        }, new Listeners.DelayListener() {
                            @Override
                            public void onDelay(Long times) {
                                if(null != promptView){
                                    promptView.hide();
                                }
                            }
                        });
                    }
                });
            }
        }
    }


    public static void showRecordConsultGuide(final PromptView promptView, RecordDataBuilder mRecordDataBuilder){
        // Follows the same flow as showConsultGuide but checks action 4 and reads its config from
        // the recorded-play data builder. It shares the same stored count, so showings in live and
        // recorded play add up against each builder's limit.
        if(LVDataTransfer.getInstance().getLvData().containAction(4)){
            if(livingSharePreHelper.getShowConsultGuideCount()>= mRecordDataBuilder.getConfigEntity().getAppLiveConsultConfigs().get(0).getConsultCount()){
                promptView.dismiss();
            }else{
                BindingClickHelper.runDelayed(TimeUnit.SECONDS, mRecordDataBuilder.getConfigEntity().getAppLiveConsultConfigs().get(0).getConsultTime(), new BindingClickHelper.DisposableCallback() {
                    @Override
                    public void getDisposable(Disposable disposable) {

                    }
                }, new Listeners.DelayListener() {
                    @Override
                    public void onDelay(Long times) {
                        promptView.setVisibility(View.VISIBLE);
                        promptView.show();
                        livingSharePreHelper.setShowConsultGuideCount(livingSharePreHelper.getShowConsultGuideCount()+1);
                        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 5, new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable disposable) {

                            }
                        }, new Listeners.DelayListener() {
                            @Override
                            public void onDelay(Long times) {
                                if(null != promptView){
                                    promptView.hide();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
