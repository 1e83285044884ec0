/*
 * A callback that DuiaLivingChatTimerTask runs every second on its timer thread.
 */
package duia.living.sdk.living.chat.kit;

public interface DuiaLivingChatTimerLister {
    void timerCallBack();
}
