package org.greenrobot.greendao.f;

import rx.Scheduler;

class a_2 {
    /**
     * Scheduler kept for subclasses; null when the no-argument constructor is used.
     */
    protected final Scheduler a;

    a_2() {
        a = null;
    }

    a_2(Scheduler scheduler) {
        this.a = scheduler;
    }

}
