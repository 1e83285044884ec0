/*
 * Counts the seconds spent on an exam paper and writes them back into the paper's use time,
 * reporting each second to optional listeners. start() records the paper, mode and type. Only for
 * types -1, 0 and 2 with modes 1, 2 or 3 does it launch a one-second RxJava interval that begins
 * at the paper's saved use time, so a resumed paper continues from there. Mode 3 reports remaining
 * seconds and fires the time-up listener at zero, while modes 1 and 2 report elapsed seconds. The
 * singleton keeps one subscription, and stop() disposes it.
 */
package com.evdanix.qbank.utils;

import com.evdanix.qbank.bean.answer.PaperEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * PaperTimer
 * 计时器
 *
 */
public class PaperTimer {
    private static PaperTimer instance;

    private PaperEntity paper;
    private int timerMode;
    private int paperType;

    private OnSecondListener secondListener;

    public interface OnSecondListener {
        void onSecond();
    }

    private Disposable timerDisposable;

    public interface OnTickListener {
        void onTick(long remainTime);
    }

    private OnTickListener tickListener;

    public interface OnTimeUpListener {
        void onTimeUp();
    }

    private OnTimeUpListener finishListener;


    public static PaperTimer getInstance() {
        if (instance == null) {
            instance = new PaperTimer();
        }
        return instance;
    }

    private PaperTimer() {
    }

    public void setFinishListener(OnTimeUpListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setTickListener(OnTickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setSecondListener(OnSecondListener secondListener) {
        this.secondListener = secondListener;
    }

    /**
     * A null paper changes nothing but the stored fields. A call while the timer is running swaps
     * mode, type and paper without restarting, so later ticks write to the new paper. Any other
     * paper type stops the timer.
     */
    public void start(PaperEntity paper, int timerMode, int paperType) {
        this.timerMode = timerMode;
        this.paperType = paperType;
        this.paper = paper;
        if (paper != null) {
            if (this.paperType == -1 ||
                    this.paperType == 0 ||
                    this.paperType == 2) {

                if (this.timerMode == 2 ||
                        this.timerMode == 1 ||
                        this.timerMode == 3) {
                    if (timerDisposable == null || timerDisposable.isDisposed()) {
                        startTimer();
                    }
                }
            } else {
                stop();
            }
        }
    }

    public void stop() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * intervalRange emits useTime, useTime+1 and so on, the first at once and then one per second.
     * For example, a paper with 120 saved seconds ticks 120, 121, 122. The count of
     * Integer.MAX_VALUE keeps it running until it is disposed.
     */
    private void startTimer() {
        timerDisposable = io.reactivex.Observable.intervalRange(
                this.paper.getUseTime(),
                Integer.MAX_VALUE,
                0,
                1,
                TimeUnit.SECONDS
        ).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    /**
     * The second listener fires on every tick in every mode, before the paper is updated.
     */
    private void onTick(Long tick) throws Exception {
        if (secondListener != null) {
            secondListener.onSecond();
        }
        if (paper != null) {
            paper.setUseTime(tick.intValue());
            notifyProgress();
        }
    }

    private void notifyProgress() {
        long useTime = paper.getUseTime();
        // mode 3 counts down against the paper's total time
        if (timerMode == 3) {
            // Total time is in minutes. For example, 90 minutes with 5390 seconds used gives 5400
            // - 5390 = 10 remaining. A result of zero or below disposes the timer and fires the
            // time-up listener.
            long remainTime = paper.getTotalTime() * 60 - useTime;
            if (tickListener != null) {
                tickListener.onTick(remainTime);
            }
            if (remainTime <= 0) {
                timerDisposable.dispose();
                if (finishListener != null) {
                    finishListener.onTimeUp();
                }
            }
        } else if (timerMode == 2
                || timerMode == 1) {
            if (tickListener != null) {
                tickListener.onTick(useTime);
            }
        }
    }


}
