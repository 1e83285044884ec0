/*
 * Reports a timer tick as a gift index and a time value.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingGiftTimeCallBack {
    void TimerCallBack(int giftIndex, int time);
}
