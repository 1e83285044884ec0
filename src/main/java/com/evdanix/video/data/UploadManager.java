/*
 * Stores and queries upload records keyed by user, lecture, course and sku through the shared
 * DaoSession. Most queries sort by UPDATE_TIME descending, so the first element is the most recent
 * record, and the getLatest methods return that element or null. saveUpload upserts one record and
 * carries over the stored watch date, sku id and time progress when a row for the same user and
 * lecture exists. setUpdateFlag and reassignUserId rewrite a field on all matched rows in one
 * transaction.
 */
package com.evdanix.video.data;

import android.content.Context;
import android.util.Log;

import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UploadBeanDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager {

    private static UploadManager instance = null;

    public static UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * Returns all rows for this user and course, newest first, or an empty list when none match.
     */
    public List<UploadBean> getUploadsByCourseAndUser(Context ctx, int courseId, int userId) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.CourseId.eq(courseId)).list();
    }

    /**
     * Returns the update time of the newest row with the given isUpdate flag for this user, or 0
     * when there is none. For example, rows updated at 500 and 900 give 900.
     */
    public long getLatestUpdateTime(Context ctx,int isUpdate,int userId) {
        List<UploadBean> uploads_daoVideo = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.IsUpdate.eq(isUpdate),
                        UploadBeanDao.Properties.UserId.eq(userId)).list();
        if (uploads_daoVideo != null && uploads_daoVideo.size() > 0) {
            final UploadBean uploadBean = uploads_daoVideo.get(0);
            return uploadBean.getUpdateTime();
        }
        return 0;
    }

    /**
     * When a row for this user and lecture already exists, the incoming bean takes that row's
     * watch date, sku id and time progress before update. The stored values of those three fields
     * therefore win over what the caller set, and update writes by the bean's own key. Otherwise
     * the bean is inserted or replaced by key.
     */
    public void saveUpload(Context ctx, UploadBean bean) {
        UploadBeanDao uploadBeanDao = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", bean.getUserId());
            params.put("lectureId", bean.getLectureId());
            List<UploadBean> list = uploadBeanDao.queryBuilder().where(UploadBeanDao.Properties.UserId.eq(bean.getUserId()), UploadBeanDao.Properties.LectureId.eq(bean.getLectureId())).list();
            //已经存在
            if (list != null && list.size() > 0) {
                bean.setWatchDate(list.get(0).getWatchDate());
                bean.setSkuId(list.get(0).getSkuId());
                bean.setTimeProgress(list.get(0).getTimeProgress());
                uploadBeanDao.update(bean);
            } else {
                uploadBeanDao.insertOrReplace(bean);
            }
        } catch (Exception e) {
            Log.e("UploadBeanDao", e.toString()+"ddd");
            e.printStackTrace();
        }
    }

    /**
     * Saves each bean in turn through saveUpload, so one failing bean does not stop the rest.
     */
    public void saveUploads(Context ctx, List<UploadBean> uploads) {
        for (UploadBean bean : uploads) {
            saveUpload(ctx, bean);
        }
    }

    /**
     * Counts rows with this watch date across every user, giving 0 when none match.
     */
    public int countByWatchDate(Context ctx, String date) {
        List<UploadBean> uploadBeen = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder().where(UploadBeanDao.Properties.WatchDate.eq(date)).list();
        return uploadBeen != null ? uploadBeen.size() : 0;
    }

    /**
     * Same count as above, limited to one user.
     */
    public int countByWatchDateAndUser(Context ctx, String date, int userId) {
        List<UploadBean> uploadBeen = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder().where(UploadBeanDao.Properties.WatchDate.eq(date), UploadBeanDao.Properties.UserId.eq(userId)).list();
        return uploadBeen != null ? uploadBeen.size() : 0;
    }

    /**
     * unique() returns null when no row matches and throws when more than one does; the ordering
     * has no effect on a single result.
     */
    public UploadBean getUploadByLecture(long lectureId, int userId, Context ctx) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.LectureId.eq(lectureId),
                        UploadBeanDao.Properties.UserId.eq(userId)).unique();
    }

    /**
     * Sorted oldest first, unlike the other queries here.
     */
    public List<UploadBean> getUploadsOrderedByUpdateTime(Context ctx, int userId) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder().orderAsc(UploadBeanDao.Properties.UpdateTime)
                .where(UploadBeanDao.Properties.UserId.eq(userId)).distinct().list();
    }

    /**
     * Only rows with a non-null title are returned, newest first.
     */
    public List<UploadBean> getUploadsBySkuAndUser(Context ctx, int userId, int skuId) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.SkuId.eq(skuId)
                        ,UploadBeanDao.Properties.Title.isNotNull()).list();
    }

    public List<UploadBean> getTitledUploads(Context ctx,int userId) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.Title.isNotNull()).list();
    }

    /**
     * section is a row limit. For example, section 10 returns at most the 10 most recent titled
     * rows for this user and sku.
     */
    public List<UploadBean> getUploadsBySkuPage(Context ctx,int userId, int section, int skuId) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.SkuId.eq(skuId)
                        ,UploadBeanDao.Properties.Title.isNotNull())
                .limit(section).list();
    }
    /**
     * Same limit as above, across all skus of the user.
     */
    public List<UploadBean> getUploadsPage(Context ctx,int userId, int section) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId)
                        ,UploadBeanDao.Properties.Title.isNotNull())
                .limit(section).list();
    }

    /**
     * courseIds becomes an SQL IN clause, matched only for this user.
     */
    public List<UploadBean> getUploadsByCourseIds(Context ctx, List<Integer> courseIds, int userId) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.CourseId.in(courseIds)).distinct().list();
    }

    public List<UploadBean> getUploadsByIsUpdate(Context ctx, int isUpdate) {
        return DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(UploadBeanDao.Properties.IsUpdate.eq(isUpdate)).list();
    }

    public UploadBean getLatestUploadByCourseIds(Context ctx, List<?> courseIds, int userId) {
        UploadBeanDao uploadBeanDao = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao();
        StringBuilder stringBuilder = new StringBuilder(" IN (");
        org.greenrobot.greendao.internal.SqlUtils.appendPlaceholders(stringBuilder, courseIds.toArray().length).append(')');
        // Sorts newest first by update time and keeps only the first row, or returns null when
        // nothing matches.
        List<UploadBean> list = uploadBeanDao.queryBuilder().orderDesc(UploadBeanDao.Properties.UpdateTime)
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.CourseId.in(courseIds))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Searches the rows of every user for this course, not only the current one.
     */
    public UploadBean getLatestUploadByCourse(Context ctx, int courseId) {
        List<UploadBean> list = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder().orderRaw("UPDATE_TIME desc").where(UploadBeanDao.Properties.CourseId.eq(courseId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public UploadBean getLatestUploadByCourseAndUser(Context ctx, int courseId, int userId) {
        List<UploadBean> list = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.CourseId.eq(courseId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Newest row for this user and lecture, or null; unlike getUploadByLecture, it does not throw
     * when several rows match.
     */
    public UploadBean getLatestUploadByLecture(Context ctx, long lectureId, int userId) {
        List<UploadBean> beanList = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao().queryBuilder()
                .orderRaw("UPDATE_TIME desc")
                .where(UploadBeanDao.Properties.UserId.eq(userId),
                        UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
        if (beanList != null && beanList.size() > 0) {
            return beanList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sets isUpdate to type on every row of this user and lecture and writes them in one
     * transaction. Nothing is written when no row matches.
     */
    public void setUpdateFlag(long lectureId, int userId, int type,Context ctx) {
        UploadBeanDao uploadBeanDao = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao();
        List<UploadBean> uploadBeanList = uploadBeanDao.queryBuilder().where(UploadBeanDao.Properties.UserId.eq(userId), UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            for (UploadBean bean : uploadBeanList) {
                bean.setIsUpdate(type);
            }
            uploadBeanDao.updateInTx(uploadBeanList);
        }
    }

    /**
     * Moves every row stored with user id 0 to the given user, writing all of them in one
     * transaction.
     */
    public void reassignUserId(int userId,Context ctx) {
        UploadBeanDao uploadBeanDao = DaoManager.getInstance(ctx).getDaoSession().getUploadBeanDao();
        List<UploadBean> uploadBeanList = uploadBeanDao.queryBuilder().where(UploadBeanDao.Properties.UserId.eq(0)).list();
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            for (UploadBean bean : uploadBeanList) {
                bean.setUserId(userId);
            }
            uploadBeanDao.updateInTx(uploadBeanList);
        }
    }
}
