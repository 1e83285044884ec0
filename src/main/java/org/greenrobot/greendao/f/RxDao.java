/*
 * Pairs a greenDAO AbstractDao with an optional RxJava Scheduler; the one-argument constructor
 * passes a null scheduler.
 */
package org.greenrobot.greendao.f;

import org.greenrobot.greendao.AbstractDao;

import rx.Scheduler;

/**
 * Rx版的Dao工具包
 */
public class RxDao<T, K> extends RxBase {

    private final AbstractDao<T, K> dao;

    public RxDao(AbstractDao<T, K> dao) {
        this(dao, null);
    }

    public RxDao(AbstractDao<T, K> dao, Scheduler scheduler) {
        super(scheduler);
        this.dao = dao;
    }



}
