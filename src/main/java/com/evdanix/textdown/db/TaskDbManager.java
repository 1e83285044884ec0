/*
 * Wraps the TextDownTaskInfo DAO of the shared greenDAO session with insert, update, delete and
 * filtered queries. The session is fetched from DaoSessionHolder when an instance is built, so the
 * first getInstance call also opens the database. Queries filter on the StateInte, DownType and
 * Filepath columns.
 */
package com.evdanix.textdown.db;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TaskDbManager {

    private static TaskDbManager instance;
    DaoSession session;

    /**
     * Every instance fetches the same session from DaoSessionHolder, so all of them share one
     * database connection.
     */
    public TaskDbManager() {
        DaoSessionHolder daoSession = DaoSessionHolder.getInstance();
        session = daoSession.getSession();
    }

    public static TaskDbManager getInstance() {
        if (instance == null) {
            synchronized (TaskDbManager.class) {
                if (instance == null) {
                    instance = new TaskDbManager();
                }
            }
        }
        return instance;

    }

    public void insert(TextDownTaskInfo entity) {
        // insertOrReplace overwrites a row with the same key instead of failing, so adding a task
        // that is already stored replaces its row.
        session.getTextDownTaskInfoDao().insertOrReplace(entity);
    }
    public void update2(TextDownTaskInfo entity) {
        session.getTextDownTaskInfoDao().update(entity);
    }
    public void delete2(TextDownTaskInfo entity) {
        session.getTextDownTaskInfoDao().delete(entity);
    }
    public List<TextDownTaskInfo> queryAll() {
        return session.getTextDownTaskInfoDao().queryBuilder().list();
    }
    public List<TextDownTaskInfo> queryCompleted() {
        QueryBuilder<TextDownTaskInfo> queryBuilder = session.getTextDownTaskInfoDao()
                .queryBuilder();
        // Returns every row whose StateInte differs from 5; only rows in state 5 are left out.
        queryBuilder.where(TextDownTaskInfoDao.Properties.StateInte.notEq(5));
        return queryBuilder.list();
    }

    public List<TextDownTaskInfo> queryByDownType(int mDownType) {
        QueryBuilder<TextDownTaskInfo> queryBuilder = session.getTextDownTaskInfoDao()
                .queryBuilder();
        queryBuilder
                .where(TextDownTaskInfoDao.Properties.DownType.eq(mDownType),TextDownTaskInfoDao.Properties.StateInte.notEq(5));
        return queryBuilder.list();
    }
    public TextDownTaskInfo queryByFilepath(String path) {
        QueryBuilder<TextDownTaskInfo> queryBuilder = session.getTextDownTaskInfoDao()
                .queryBuilder();
        queryBuilder.where(TextDownTaskInfoDao.Properties.Filepath.eq(path));
        List<TextDownTaskInfo> list = queryBuilder.list();
        // If several rows share the path, the first in query order is returned; if there is none,
        // null is returned.
        return list.size() > 0 ? list.get(0) : null;
    }


}
