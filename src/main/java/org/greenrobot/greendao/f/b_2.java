package org.greenrobot.greendao.f;

import org.greenrobot.greendao.AbstractDao;

import rx.Scheduler;

/**
 * Rx版的Dao工具包
 */
public class b_2<T, K> extends a_2 {

    /**
     * The wrapped DAO, assigned once in the constructor.
     */
    private final AbstractDao<T, K> b;

    public b_2(AbstractDao<T, K> dao) {
        // Delegates with a null scheduler.
        this(dao, null);
    }

    public b_2(AbstractDao<T, K> dao, Scheduler scheduler) {
        super(scheduler);
        this.b = dao;
    }



}
