package org.greenrobot.greendao.f;

import rx.Scheduler;

/**
 * 数据库会话管理的Rx版
 */
public class c_2 extends a_2 {

    private final org.greenrobot.greendao.c_2 b;

    public c_2(org.greenrobot.greendao.c_2 session) {
        // The implicit super() leaves the scheduler null for this constructor.
        this.b = session;
    }

    public c_2(org.greenrobot.greendao.c_2 session, Scheduler scheduler) {
        super(scheduler);
        this.b = session;
    }



}
