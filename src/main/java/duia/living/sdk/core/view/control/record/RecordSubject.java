/*
 * Holds one shared instance that relays replay progress from a RecordControlViewImpl to every
 * attached RecordObserver. setRecordState stores the position, maximum and time strings and pushes
 * them to each observer. setSeekBarPos pushes only a seek position. The instance is created lazily
 * under double-checked locking on a volatile field. Observers are notified in the order they were
 * attached, and attaching the same observer twice makes it receive each update twice.
 */
package duia.living.sdk.core.view.control.record;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放 观察者模式，实体，用于通讯
 */
public class RecordSubject {

    private List<RecordObserver> observers = new ArrayList<>();
    private RecordControlViewImpl mRecordControlView;
    private volatile static RecordSubject singleton = null;
    /**
     * These hold the last pushed values, so notifyAllObservers can send them again without new
     * input.
     */
    private int currentPos, maxPos;
    private String currentTime, sumTime;
    int seekBarChangePos;

    private RecordSubject() {
    }

    public static RecordSubject getRecordSubject() {
        if (singleton == null) {
            synchronized (RecordSubject.class) {
                if (singleton == null) {
                    singleton = new RecordSubject();
                }
            }
        }
        return singleton;
    }

    /**
     * 设置当前、最大播放数 ，时间
     */
    public void setRecordState(RecordControlViewImpl recordControlView, int currentPos, int maxPos, String currentTime, String sumTime) {
        this.maxPos = maxPos;
        this.currentPos = currentPos;
        this.currentTime = currentTime;
        this.sumTime = sumTime;
        // The stored control view goes out with every update. After detach clears it,
        // notifyAllObservers sends null until setRecordState runs again.
        mRecordControlView = recordControlView;
        notifyAllObservers();
    }

    /**
     * 设置seekBar调整位置
     */
    public void setSeekBarPos(RecordControlViewImpl recordControlView, int currentPos) {
        // Unlike setRecordState, this path passes the caller's view straight through and does not
        // store it.
        this.seekBarChangePos = currentPos;
        notifySeekBarObservers(recordControlView);
    }

    //注册
    public void attach(RecordObserver observer) {
        observers.add(observer);
    }

    //解绑
    public void detach(RecordObserver observer) {
        // List.remove drops only the first matching entry, so an observer attached twice stays
        // registered once.
        observers.remove(observer);
        mRecordControlView = null;
        // Once no observers remain, clearing the singleton makes the next getRecordSubject return a
        // fresh instance with no observers.
        if (observers.isEmpty()) {
            singleton = null;
        }
    }

    //通知所有观察者进行状态更新
    public void notifyAllObservers() {
        for (RecordObserver observer : observers
                ) {
            observer.update(mRecordControlView, currentPos, maxPos, currentTime, sumTime);
        }
    }

    //通知所有观察者进行seekBar位置调整
    private void notifySeekBarObservers(RecordControlViewImpl recordControlView) {
        for (RecordObserver observer : observers
                ) {
            observer.seekBarChangePos(recordControlView, seekBarChangePos);
        }
    }
}
