/*
 * A CountDownTimer that hands its tick and finish events to optional listeners. A listener left
 * unset is skipped, and because the fields are read at each event, a listener set while the timer
 * runs is used from the next event on.
 */
package duia.living.sdk.core.utils;

import android.os.CountDownTimer;

public class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        if (this.onTimeFinish != null) {
            this.onTimeFinish.itsTimeToDo();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // The remaining time is not passed on; the listener gets only a signal per interval.
        if (this.call != null) {
            this.call.intervalTime();
        }
    }

    onTimeListener onTimeFinish;

    public interface onTimeListener {
        public void itsTimeToDo();
    }

    public void setOnTimeFinish(onTimeListener onTimeFinish) {
        this.onTimeFinish = onTimeFinish;
    }

    private intervalCall call;

    public interface intervalCall {
        public void intervalTime();
    }

    /**
     * Despite the parameter name, this sets the per-tick callback, not the finish listener.
     */
    public void setintervalCall(intervalCall onTimeFinish) {
        this.call = onTimeFinish;
    }
}
