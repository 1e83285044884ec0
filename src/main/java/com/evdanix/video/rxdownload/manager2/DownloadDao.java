/*
 * Reads and writes download rows through a greenDAO session fetched once from DaoManager when the
 * object is built, normally through the lazily created shared instance. DownloadInfoBean rows are
 * the core. They are inserted or replaced, updated and deleted. The query methods split them on
 * whether StateInte equals 5, and can narrow them by VideoType; the combined variants match
 * VideoType 0 or 2 together. Each list query runs between a begin and end transaction call on the
 * same database. Two further writers copy a bean's fields into a DownLoadCourse row and flag the
 * matching DownLoadVideo row.
 */
package com.evdanix.video.rxdownload.manager2;

import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.DownloadInfoBeanDao;
import com.evdanix.video.data.DaoManager;
import com.evdanix.video.utils.ApplicationHolder;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 功能：DownloadDao操作类
 */
public class DownloadDao {
    /**
     * Every method uses this session, and it is set in the constructor, so DaoManager must be able
     * to supply it by then.
     */
    DaoSession daoSession;
    private static DownloadDao instance;
    /**
     * Double-checked lazy creation: the unsynchronized check skips the lock once the instance
     * exists, and the second check inside the lock stops two racing callers from each building
     * one.
     */
    public static DownloadDao getInstance(){
        if(instance == null){
            synchronized(DownloadDao.class){
                if(instance == null){
                    instance = new DownloadDao();
                }
            }
        }
        return instance;
    }
    public DownloadDao(){
        daoSession = DaoManager.getInstance(ApplicationHolder.getApplication()).getDaoSession();
    }
    public void insertDownload(DownloadInfoBean download) {
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        // insertOrReplace overwrites an existing row with the same key instead of failing; the
        // loadAll that follows only feeds the logged row count.
        downloadDao.insertOrReplace(download);
        List<DownloadInfoBean> all = downloadDao.loadAll();
        if (null!=all){
            Log.e("dddd",""+all.size());
        }
    }
    public void updateDownload(DownloadInfoBean download) {
        // A null bean is ignored here, while insert and delete pass their argument straight to
        // greenDAO.
        if (download != null) {
            DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
            downloadDao.update(download);
        }
    }
    public void deleteDownload(DownloadInfoBean download) {
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.delete(download);
    }

    //查询下载完成的课程
    public List<DownloadInfoBean> queryCompletedByType(int type){
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb = downloadDao.queryBuilder();
        // Both conditions are ANDed: StateInte must equal 5 and VideoType must equal the given
        // type.
        qb.where(DownloadInfoBeanDao.Properties.StateInte.eq(5), new WhereCondition[]{DownloadInfoBeanDao.Properties.VideoType.eq(type)});
        List<DownloadInfoBean> examQue = qb.list();
        downloadDao.getDatabase().endTransaction();
        return examQue;
    }    //查询下载完成的课程
    public List<DownloadInfoBean> queryCompletedCourseAndVideo(){
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb = downloadDao.queryBuilder();
        // The OR groups VideoType 0 and 2, and that group is ANDed with StateInte equal to 5, so
        // rows of type 1, for example, are left out.
        qb.where(DownloadInfoBeanDao.Properties.StateInte.eq(5), new WhereCondition[]{qb.or(DownloadInfoBeanDao.Properties.VideoType.eq(2), DownloadInfoBeanDao.Properties.VideoType.eq(0))});
        List<DownloadInfoBean> examQue = qb.list();
        downloadDao.getDatabase().endTransaction();
        return examQue;
    }
    //查询第一个未下载完成的视频
    public DownloadInfoBean queryFirstNotCompleted(){
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb = downloadDao.queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), new WhereCondition[0]);
        List<DownloadInfoBean> examQue = qb.list();
        downloadDao.getDatabase().endTransaction();
        // No order is set on the query, so the row returned is whichever non-5 row the database
        // yields first; an empty result gives null.
        return examQue.isEmpty()?null:examQue.get(0);
    }
    //判断数据库中是否已经有该任务
    public int checkDownloadStatus(DownloadInfoBean downloadInfo) {
        QueryBuilder<DownloadInfoBean> qb = daoSession.getDownloadInfoBeanDao().queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.VideoId.eq(downloadInfo.getVideoId()), new WhereCondition[0]);
        //在数据库中找到了该任务
        if (!qb.list().isEmpty()) {
            return 2;
        } else {
            return TextUtils.isEmpty(downloadInfo.getDownloadUrl()) ? -1 : 1;
        }
    }
    //查询所有未下载完成的课程
    public List<DownloadInfoBean> queryAllNotCompleted(){
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb = downloadDao.queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), new WhereCondition[0]);
        List<DownloadInfoBean> examQue = qb.list();
        downloadDao.getDatabase().endTransaction();
        return examQue;
    }
    //查询未下载完成的课程
    public List<DownloadInfoBean> queryNotCompletedByType(int type){
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb = downloadDao.queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), new WhereCondition[]{DownloadInfoBeanDao.Properties.VideoType.eq(type)});
        List<DownloadInfoBean> examQue = qb.list();
        downloadDao.getDatabase().endTransaction();
        return examQue;
    }    //查询未下载完成的课程
    public List<DownloadInfoBean> queryNotCompletedCourseAndVideo(){
        DownloadInfoBeanDao downloadDao = daoSession.getDownloadInfoBeanDao();
        downloadDao.getDatabase().beginTransaction();
        QueryBuilder<DownloadInfoBean> qb = downloadDao.queryBuilder();
        qb.where(DownloadInfoBeanDao.Properties.StateInte.notEq(5), new WhereCondition[]{qb.or(DownloadInfoBeanDao.Properties.VideoType.eq(2), DownloadInfoBeanDao.Properties.VideoType.eq(0))});
        List<DownloadInfoBean> examQue = qb.list();
        downloadDao.getDatabase().endTransaction();
        return examQue;
    }

    public void saveCourse(DownloadInfoBean downloadInfo) {
        DownLoadCourse course=new DownLoadCourse();
        course.setPicpath(downloadInfo.getPicpath());
        course.setDiccodeName(downloadInfo.getDiccodeName());
        course.setDiccodeId(downloadInfo.getDiccodeId());
        course.setSkuId(downloadInfo.getSkuId());
        course.setCourseId(downloadInfo.getCourseId());
        // The course id doubles as the row key, so saving several videos of one course keeps a
        // single DownLoadCourse row, replaced each time.
        course.setId(downloadInfo.getCourseId());
        daoSession.getDownLoadCourseDao().insertOrReplace(course);
    }
    //将对应视频的下载状态设为"true"
    public void markVideoDownloaded(DownloadInfoBean downloadInfo) {
        try {
            // DownLoadVideo rows are matched on DuiaId against the bean's VideoId; unique() yields
            // null when none match, and then nothing is written.
            DownLoadVideo unique = daoSession.getDownLoadVideoDao().queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(downloadInfo.getVideoId()), new WhereCondition[0]).unique();
            if (unique!=null){
                unique.setDownloadState("true");
                daoSession.getDownLoadVideoDao().update(unique);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
