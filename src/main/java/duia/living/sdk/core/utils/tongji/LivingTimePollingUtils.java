/*
 * Schedules main-thread callbacks with RxJava: a one-shot delay through timer() and a repeating
 * poll through interval(), each keeping its subscription in a static field so cancel() can stop
 * both. interval() may swap the caller's period for a configured step in seconds, read from
 * "living_step" with a default of 120. That swap happens when the live data has a particular
 * action flag or the play type is one of two open-live kinds. Only one interval subscription is
 * kept, because each new one disposes the previous one. Timers are tracked only by their latest
 * subscription, so cancel() reaches just the most recent timer.
 */
package duia.living.sdk.core.utils.tongji;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.PlayTypeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LivingTimePollingUtils {


    /**
     * Callback for both schedulers, run on the main thread; timer() passes 0 once, and interval()
     * passes the tick count 0, 1, 2 and so on.
     */
    public interface IRxNext {
        void doNext(long value);
    }

    /**
     * Holds the interval() subscription; a new interval() disposes the earlier one before storing.
     */
    private static Disposable mDisposable;

    /**
     * Holds the latest timer() subscription, kept apart from the interval one.
     */
    private static Disposable mTimerDisposable;

    /**
     * The shared field is cleared only if it still points at this subscription, so an older timer
     * finishing late does not wipe a newer timer's handle; the subscription is then disposed if
     * still live.
     */
    private static void releaseTimer(Disposable self) {
        if (mTimerDisposable == self) {
            mTimerDisposable = null;
        }
        if (self != null && !self.isDisposed()) {
            self.dispose();
        }
    }

    /**
     * @param milliseconds 延迟时长
     * @param next         订阅者回掉
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // Emits a single 0 after the delay and then completes, so onComplete releases the handle.
        Observable
                .timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Holds this subscriber's own handle, because a later timer() call may
                    // overwrite mTimerDisposable before this one ends.
                    private Disposable mSelf;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSelf = d;
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (next != null) {
                            next.doNext(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stream has already ended here; release this timer's own
                        // subscription.
                        releaseTimer(mSelf);
                    }

                    @Override
                    public void onComplete() {
                        releaseTimer(mSelf);
                    }
                });


    }

    /**
     * @param milliseconds 延迟时长
     * @param next         订阅者回掉
     */
    public static void interval(long milliseconds, final IRxNext next) {
        // Any exception while reading the live data or subscribing is printed, and no interval is
        // started.
        try {
            // When this holds, the configured step replaces the argument and is also written back
            // to the live data's step. Example: "living_step" set to "30" gives step 30 and a
            // period of 30000 ms.
            if (LVDataTransfer.getInstance().getLvData().containAction(262144)
                 || PlayTypeUtils.ClassType()== PlayTypeUtils.playType.CCOpenLivingOnLine
            || PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine){
                LVDataTransfer.getInstance().getLvData().step = getStepInterval();
                milliseconds = LVDataTransfer.getInstance().getLvData().step * 1000;
            }
            // A zero or negative period falls back to 120000 ms, two minutes.
            if (0 >= milliseconds) milliseconds = 1000 * 60 * 2;
            // Logs the caller's line number, taken from stack element 2: element 0 is
            // getStackTrace and element 1 is this method.
            LoggerHelper.e("interval>>[milliseconds, next]>>LivingTimePollingUtils - interval", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // First tick comes one full period after subscribing, then 0, 1, 2...; it never
            // completes on its own, so only cancel() or a later interval() stops it.
            Observable
                    .interval(milliseconds, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Runs when subscribing, so the previous poll is stopped before this
                            // one can emit its first tick.
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (next != null) {
                                next.doNext(aLong);
                            }
                        }

                        // Errors are ignored, and mDisposable keeps the ended subscription.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Any parse failure, such as a missing or non-numeric value, keeps 120, and "0" is also turned
     * into 120. A negative value passes through; for example, "-5" gives -5000 ms in interval(),
     * which its zero-or-less guard turns into two minutes.
     */
    public static int getStepInterval() {
        int step = 120;
        String stepTime = ConfigManager.getInstance().getConfigValue(AppContext.getApplication(), "living_step");
        try {
            step = Integer.valueOf(stepTime);
        }catch (Exception e){
        }
        return step == 0 ? 120 : step;
    }


    /**
     * 取消回调
     */
    public static void cancel() {
        // The fields are disposed but not cleared, and the isDisposed checks make repeated
        // cancel() calls harmless. The log line is written only when an interval was still
        // running.
        try {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
                LoggerHelper.e("cancel>>[]>>直播统计时长取消订阅", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            if (mTimerDisposable != null && !mTimerDisposable.isDisposed()) {
                mTimerDisposable.dispose();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
