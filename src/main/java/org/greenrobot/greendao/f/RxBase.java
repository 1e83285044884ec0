/*
 * Holds an optional RxJava Scheduler for subclasses; the no-argument constructor leaves it null.
 */
package org.greenrobot.greendao.f;

import rx.Scheduler;

class RxBase {
    protected final Scheduler scheduler;

    RxBase() {
        scheduler = null;
    }

    RxBase(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

}
