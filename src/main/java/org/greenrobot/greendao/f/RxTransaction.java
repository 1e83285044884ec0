/*
 * Holds a greenDAO session for Rx transactions; the session is final, and either constructor sets
 * it once.
 */
package org.greenrobot.greendao.f;

import rx.Scheduler;

/**
 * 数据库会话管理的Rx版
 */
public class RxTransaction extends RxBase {

    private final org.greenrobot.greendao.AbstractDaoSession daoSession;

    public RxTransaction(org.greenrobot.greendao.AbstractDaoSession session) {
        this.daoSession = session;
    }

    public RxTransaction(org.greenrobot.greendao.AbstractDaoSession session, Scheduler scheduler) {
        // Only this constructor passes a scheduler to RxBase; the other one implicitly calls
        // RxBase's no-argument constructor.
        super(scheduler);
        this.daoSession = session;
    }



}
