/*
 * Manages DownLoadVideo rows, located by DuiaId and grouped by DiccodeId and CourseId, through a
 * DAO fetched in the constructor. A video counts as completed only when its downloadState string
 * equals "true", and every count, size sum and list query below filters on that. Writes find the
 * row by DuiaId, change fields and call update(). Deletes can also remove the course record
 * through DownLoadCourseManager when the course has no completed videos left. SQLException
 * failures are printed and replaced by empty lists, null, "" or false.
 */
package com.evdanix.video.data;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownLoadVideoDao;
import com.evdanix.video.bean.Lecture;

import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoManager {
    private DownLoadVideoDao downLoadVideoDao;
    /**
     * Kept so the delete methods can build a DownLoadCourseManager later.
     */
    private Context context;

    public DownLoadVideoManager(Context context) {
        this.context = context;
        try {
            downLoadVideoDao = DaoManager.getInstance(context).getDaoSession().getDownLoadVideoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * greenDAO insert() returns the new row id, so a positive result means success. A caught
     * SQLException leaves result at 0, which gives false.
     */
    public boolean insertVideo(DownLoadVideo downLoadVideo) {
        long result = 0;
        try {
            result = downLoadVideoDao.insert(downLoadVideo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result > 0;
    }

    /**
     * Deletes only the video row. Unlike deleteVideo, it leaves the course record in place even
     * when this was the course's last completed video.
     */
    public void deleteByDuiaId(long duiaId) {
        try {
            DownLoadVideo downLoadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downLoadVideo != null)
                downLoadVideoDao.delete(downLoadVideo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the video row, then counts the completed videos of courseId and deletes the course
     * record when none remain. The count runs outside the try, so it still happens if the delete
     * failed. For example, if course 7 has two completed videos, deleting one leaves one and the
     * course row stays; deleting the second leaves zero and the course row is removed.
     */
    public void deleteVideo(long duiaId, int courseId) {

        try {
            DownLoadVideo downLoadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downLoadVideo != null)
                downLoadVideoDao.delete(downLoadVideo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 课程下已没有下载完成的视频时，删除该课程记录
        if (getDownloadedVideosByCourseId(courseId).size() == 0) {
            new DownLoadCourseManager(context).deleteByCourseId(courseId);
        }
    }

    /**
     * Runs the same steps as deleteVideo: delete the row by DuiaId, then drop the course record if
     * the course has no completed videos.
     */
    public boolean deleteVideoAndCourse(long duiaId, int courseId) {
        try {
            DownLoadVideo downLoadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downLoadVideo != null)
                downLoadVideoDao.delete(downLoadVideo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 课程下已没有下载完成的视频时，删除该课程记录
        if (getDownloadedVideosByCourseId(courseId).size() == 0) {
            new DownLoadCourseManager(context).deleteByCourseId(courseId);
        }
        return false;
    }

    /**
     * Writes a new state string. Only "true" counts as completed here, so any other value keeps
     * the video out of the counts, sums and downloaded lists.
     */
    public void setDownloadState(long duiaId, String downloadState) {
        try {
            DownLoadVideo downLoadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downLoadVideo != null) {
                downLoadVideo.setDownloadState(downloadState);
                downLoadVideoDao.update(downLoadVideo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a row for this DuiaId exists in any download state, not only when it is
     * completed.
     */
    public boolean isVideoExists(long duiaId) {
        DownLoadVideo downLoadVideo = null;
        try {
            downLoadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return downLoadVideo != null;
    }

    /**
     * Reads the first matching row and compares its state with "true". If there is no row or the
     * query fails, the result is false.
     */
    public boolean isVideoDownloaded(int duiaId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos != null && downLoadVideos.size() > 0) {
            return downLoadVideos.get(0).getDownloadState().equals("true");
        }
        return false;
    }

    /**
     * Returns the stored state string, or an empty string when no row matches or the query fails.
     */
    public String getDownloadState2(long duiaId) {
        DownLoadVideo downLoadVideo = null;
        try {
            downLoadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideo != null) {
            return downLoadVideo.getDownloadState();
        }
        return "";
    }

    /**
     * Returns the file path of the first row for this DuiaId, or "" when there is none.
     */
    public String getFilePath2(long duiaId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos != null && downLoadVideos.size() > 0) {
            return downLoadVideos.get(0).getFilePath();
        }
        return "";
    }

    public List<DownLoadVideo> getAllVideos() {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder().list();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos;
    }

    /**
     * The first where() argument is an OR group, and where() joins it to the state test with AND.
     * The filter is therefore (DiccodeId = diccodeId OR CourseId = courseId) AND downloadState =
     * "true", and a row matching both ids is counted once. Take three rows: {diccode 3, course 9,
     * "true"}, {diccode 4, course 9, "true"} and {diccode 3, course 5, "false"}. Arguments (3, 9)
     * give 2, because the third row fails the state test.
     */
    public int countDownloadedVideos(int diccodeId, int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(downLoadVideoDao.queryBuilder().or(DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId), DownLoadVideoDao.Properties.CourseId.eq(courseId)),
                            DownLoadVideoDao.Properties.DownloadState.eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }

        return downLoadVideos.size();
    }

    /**
     * Uses the same filter as countDownloadedVideos, with a videoType test added to the AND list.
     */
    public int countDownloadedVideosByType(int diccodeId, int courseId, int videoType) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(downLoadVideoDao.queryBuilder().or(DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId), DownLoadVideoDao.Properties.CourseId.eq(courseId)),
                            DownLoadVideoDao.Properties.DownloadState.eq("true"), DownLoadVideoDao.Properties.VideoType.eq(videoType))
                    .list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos.size();
    }

    /**
     * Counts completed videos by course alone, with no DiccodeId alternative.
     */
    public int countDownloadedByCourse(int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.CourseId.eq(courseId), DownLoadVideoDao.Properties.DownloadState.eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos.size();
    }

    public int countDownloadedByCourseAndType(int courseId, int videoType) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.CourseId.eq(courseId), DownLoadVideoDao.Properties.DownloadState.eq("true"),
                            DownLoadVideoDao.Properties.VideoType.eq(videoType)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos.size();
    }

    /**
     * Sums the videoSize text of each completed video with this DiccodeId and skips null or empty
     * sizes. For example, sizes "12.5", "" and "3" give 15.5. The parse runs outside the try, so a
     * size that is not a number throws NumberFormatException to the caller.
     */
    public double getDownloadedSizeByDiccodeId(int diccodeId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId), DownLoadVideoDao.Properties.DownloadState.eq("true"))
                    .list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        double result = 0.0;
        for (DownLoadVideo downLoadVideo : downLoadVideos) {
            if (!TextUtils.isEmpty(downLoadVideo.getVideoSize()))
                result += Double.valueOf(downLoadVideo.getVideoSize());
        }
        return result;
    }

    /**
     * Computes the same sum as getDownloadedSizeByDiccodeId, limited to one videoType.
     */
    public double getDownloadedSizeByDiccodeIdAndType(int diccodeId, int videoType) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId), DownLoadVideoDao.Properties.DownloadState.eq("true"),
                            DownLoadVideoDao.Properties.VideoType.eq(videoType))
                    .list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        double result = 0.0;
        for (DownLoadVideo downLoadVideo : downLoadVideos) {
            if (!TextUtils.isEmpty(downLoadVideo.getVideoSize()))
                result += Double.valueOf(downLoadVideo.getVideoSize());
        }
        return result;
    }

    /**
     * Returns the completed videos of one DiccodeId. On no match or failure it returns an empty
     * list, never null.
     */
    public List<DownLoadVideo> getDownloadedVideosByDiccodeId(int diccodeId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId), DownLoadVideoDao.Properties.DownloadState.eq("true"))
                    .list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos;
    }

    /**
     * Returns the completed videos of one course, or an empty list rather than null.
     */
    public List<DownLoadVideo> getDownloadedVideosByCourseId(int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.CourseId.eq(courseId), DownLoadVideoDao.Properties.DownloadState.eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos;
    }

    public List<DownLoadVideo> getDownloadedVideosByCourse(int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .where(DownLoadVideoDao.Properties.CourseId.eq(courseId), DownLoadVideoDao.Properties.DownloadState.eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos;
    }

    /**
     * whereOr() adds its OR group to the where() condition, and greenDAO joins them with AND. The
     * result is downloadState = "true" AND (DiccodeId or CourseId matches), sorted by ascending
     * DuiaId.
     */
    public List<DownLoadVideo> getDownloadedVideosByDiccodeIdAndCourseId(int diccodeId, int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder().orderAsc(DownLoadVideoDao.Properties.DuiaId)
                    .where(DownLoadVideoDao.Properties.DownloadState.eq("true"))
                    .whereOr(DownLoadVideoDao.Properties.DiccodeId.eq(diccodeId), DownLoadVideoDao.Properties.CourseId.eq(courseId))
                    .list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos;
    }

    /**
     * Returns whole DownLoadVideo rows, not ids: the completed videos of one course, sorted by
     * ascending DuiaId.
     */
    public List<DownLoadVideo> getDownloadedVideoIdsByCourseId(int courseId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder()
                    .orderAsc(DownLoadVideoDao.Properties.DuiaId)
                    .where(DownLoadVideoDao.Properties.CourseId.eq(courseId), DownLoadVideoDao.Properties.DownloadState.eq("true")).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos == null) {
            downLoadVideos = new ArrayList<>();
        }
        return downLoadVideos;
    }

    /**
     * Uses list() and takes the first row, or returns null when nothing matches.
     */
    public DownLoadVideo getVideoByDuiaId(int duiaId) {
        List<DownLoadVideo> downLoadVideos = null;
        try {
            downLoadVideos = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).list();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (downLoadVideos != null && downLoadVideos.size() > 0) {
            return downLoadVideos.get(0);
        }
        return null;
    }

    /**
     * Copies the chapter id and name from item and stores myChapterId on the row for duiaId. item
     * is read only when such a row exists.
     */
    public boolean updateChapter(long duiaId, Chapters item, int myChapterId) {
        try {
            DownLoadVideo downloadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downloadVideo != null) {
                downloadVideo.setChapterId(item.getId());
                downloadVideo.setMyChapterId(myChapterId);
                downloadVideo.setChapterName(item.getChapterName());
                downLoadVideoDao.update(downloadVideo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the study count and video length from the lecture onto the row. This catch handles
     * any Exception, so a null lec or another runtime failure is printed instead of thrown.
     */
    public void updateLectureInfo(long duiaId, Lecture lec) {
        try {
            DownLoadVideo downloadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downloadVideo != null) {
                downloadVideo.setStudyNum(lec.getStudyNum());
                downloadVideo.setVideoLength(lec.videoLength);
                downLoadVideoDao.update(downloadVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the file path and the SD flag in one update, so both change together. If no row
     * matches, neither changes.
     */
    public void updateFilePath(long duiaId, String filePath, boolean isSaveSD) {
        try {
            DownLoadVideo downloadVideo = downLoadVideoDao.queryBuilder().where(DownLoadVideoDao.Properties.DuiaId.eq(duiaId)).unique();
            if (downloadVideo != null) {
                downloadVideo.setFilePath(filePath);
                downloadVideo.setIsSavedSD(isSaveSD);
                downLoadVideoDao.update(downloadVideo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
