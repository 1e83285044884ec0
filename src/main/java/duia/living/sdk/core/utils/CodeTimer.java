/*
 * Wraps CountDownTimer so that each tick reports the gift's index together with the whole seconds
 * left, rounded up.
 */
package duia.living.sdk.core.utils;

import android.os.CountDownTimer;

import duia.living.sdk.core.view.control.living.LivingGiftTimeCallBack;

/** A gift's cool-down: tells the gift panel the seconds left for its gift, then 0. */
public class CodeTimer extends CountDownTimer {
    private final int giftIndex;
    private final LivingGiftTimeCallBack callBack;

    public CodeTimer(long millisInFuture, long countDownInterval, int giftIndex, LivingGiftTimeCallBack callBack) {
        super(millisInFuture, countDownInterval);
        this.giftIndex = giftIndex;
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounding up turns 2500 ms into 3 and 1 ms into 1, so 0 is only reported by onFinish.
        callBack.TimerCallBack(giftIndex, (int) Math.ceil(millisUntilFinished / 1000.0));
    }

    @Override
    public void onFinish() {
        callBack.TimerCallBack(giftIndex, 0);
    }
}
