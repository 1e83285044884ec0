package duia.living.sdk.living.chat.kit;

import java.util.Timer;
import java.util.TimerTask;

/** Hands the queued chat messages on once a second, from its own timer thread, until cancelled. */
public class DuiaLivingChatTimerTask extends TimerTask {
    private final DuiaLivingChatTimerLister lister;
    private final Timer timer;

    public DuiaLivingChatTimerTask(DuiaLivingChatTimerLister lister) {
        this.lister = lister;
        timer = new Timer();
        timer.schedule(this, 0, 1000);
    }

    @Override
    public void run() {
        lister.timerCallBack();
    }

    @Override
    public boolean cancel() {
        timer.cancel();
        return super.cancel();
    }
}
