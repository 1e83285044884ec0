package com.evdanix.ssx.lib_common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread, first after delay and then every period, counting the
 * ticks from 1, between start and stop. release stops it for good.
 */
public class CycleTimer {

    public interface TickListener {
        void onTick(long tick);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    private long delay;
    private long period;
    private long tick;
    private boolean running;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (!running || listener == null) return;
            listener.onTick(++tick);
            handler.postDelayed(this, period);
        }
    };

    public CycleTimer(long delay, long period, TickListener listener) {
        this.delay = delay;
        this.period = period;
        this.listener = listener;
    }

    public void setPeriod(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    public void start() {
        if (running) return;
        running = true;
        handler.postDelayed(task, delay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(task);
    }

    public void release() {
        stop();
        listener = null;
    }
}
