/*
 * Reads and edits DownLoadCourse rows through a greenDAO DAO fetched once in the constructor. Rows
 * are found by either DiccodeId or CourseId. Deletes and updates load the matching row, change it
 * and write it back, and do nothing when no row matches. Each query catches
 * android.database.SQLException, prints it and carries on, so list getters fall back to an empty
 * list and single-row getters to null. DownLoadVideoManager creates one of these to drop a course
 * record once that course has no completed videos left.
 */
package com.evdanix.video.data;

import android.content.Context;
import android.database.SQLException;

import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadCourseDao;
import com.evdanix.video.utils.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseManager {
    private DownLoadCourseDao downLoadCourseDao;

    /**
     * The context argument is not used. The DAO comes from the application object that
     * ApplicationHolder returns, so the session does not depend on which caller built this
     * manager.
     */
    public DownLoadCourseManager(Context context) {
        try {
            downLoadCourseDao = DaoManager.getInstance(ApplicationHolder.getApplication()).getDaoSession().getDownLoadCourseDao();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row with no filter. A failed query yields a new empty list instead of null, so
     * callers can iterate without a null check.
     */
    public List<DownLoadCourse> getAllCourses() {
        List<DownLoadCourse> list = null;
        try {
            list = downLoadCourseDao.queryBuilder().list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * unique() expects at most one row per DiccodeId. When no row matches, nothing is deleted.
     */
    public void deleteByDiccodeId(int diccodeId) {
        try {
            DownLoadCourse downLoadCourse = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).unique();
            if (downLoadCourse != null) {
                downLoadCourseDao.delete(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByCourseId(int courseId) {
        try {
            DownLoadCourse downLoadCourse = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
            if (downLoadCourse != null) {
                downLoadCourseDao.delete(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean checkDiccodeIdExists(int diccodeId) {
        try {
            downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean checkCourseIdExists(int courseId) {
        try {
            downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets the hasrestore flag on the row for this DiccodeId and saves it with update(). A missing
     * row is ignored.
     */
    public void setRestoreByDiccodeId(int diccodeId, boolean flag) {
        try {
            DownLoadCourse downLoadCourse = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).unique();
            if (downLoadCourse != null) {
                downLoadCourse.setHasrestore(flag);
                downLoadCourseDao.update(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setRestoreByCourseId(int courseId, boolean flag) {
        try {
            DownLoadCourse downLoadCourse = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
            if (downLoadCourse != null) {
                downLoadCourse.setHasrestore(flag);
                downLoadCourseDao.update(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the delete and update methods, this uses list() and takes the first row, so several
     * rows with the same DiccodeId are tolerated. It returns null when there is no match or the
     * query fails.
     */
    public DownLoadCourse getCourseByDiccodeId(int diccodeId) {
        List<DownLoadCourse> downLoadCourses = null;
        try {
            downLoadCourses = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadCourses != null && downLoadCourses.size() > 0) {
            return downLoadCourses.get(0);
        }
        return null;
    }

    public DownLoadCourse getCourseByCourseId(int courseId) {
        List<DownLoadCourse> downLoadCourses = null;
        try {
            downLoadCourses = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadCourses != null && downLoadCourses.size() > 0) {
            return downLoadCourses.get(0);
        }
        return null;
    }

    /**
     * Stores a new picture path on the row for this CourseId and writes it back. If there is no
     * such row, nothing changes.
     */
    public void setPicPathByCourseId(int courseId, String path) {
        try {
            DownLoadCourse downLoadCourse = downLoadCourseDao.queryBuilder().where(DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
            if (downLoadCourse != null) {
                downLoadCourse.setPicpath(path);
                downLoadCourseDao.update(downLoadCourse);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
