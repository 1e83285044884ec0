/*
 * Turns lifecycle callbacks from an owner into emissions on an RxJava BehaviorSubject, but only
 * for the one event it is set to wait for. Each annotated method forwards its event to
 * dispatchEvent, which drops everything until both the target event and the subject are set. A
 * BehaviorSubject also replays its latest value to late subscribers, so code that subscribes after
 * the target event has fired still receives it.
 */
package com.evdanix.ssx.lib_common.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evdanix.ssx.lib_common.utils.LogUtils;

import io.reactivex.subjects.BehaviorSubject;

public class HttpLifecycleObserver implements LifecycleObserver {

    private static final String TAG = HttpLifecycleObserver.class.getSimpleName();
    private Lifecycle lifecycle;
    private Lifecycle.Event targetEvent;
    private BehaviorSubject<Lifecycle.Event> eventSubject;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(){
        dispatchEvent(Lifecycle.Event.ON_CREATE);
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(){
        dispatchEvent(Lifecycle.Event.ON_START);
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume(){
        dispatchEvent(Lifecycle.Event.ON_RESUME);
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause(){
        dispatchEvent(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(){
        dispatchEvent(Lifecycle.Event.ON_STOP);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(){
        // The event is dispatched before the lifecycle state is logged.
        dispatchEvent(Lifecycle.Event.ON_DESTROY);
        // The state is only logged when lifecycle has been set.
        if(lifecycle != null){
            LogUtils.log(TAG,"onDestroy state "+lifecycle.getCurrentState().name());
        }
    }

    // Only the event this observer waits for is passed on to the subject
    private void dispatchEvent(Lifecycle.Event event){
        // Nothing is passed on until targetEvent and eventSubject have been set.
        if(targetEvent == null || eventSubject == null){
            return;
        }
        // Comparing the ordinals of the same enum type matches the same constant, so only the
        // target event is passed on.
        if(event.ordinal() == targetEvent.ordinal()){
            eventSubject.onNext(event);
        }
    }
}
