/*
 * Records each user's watch state for lectures and derives from it the finished state of their
 * chapter, storing both through the shared DaoSession. saveLectureProgress writes a lecture row
 * and then calls updateChapterFinishState. That method scans every lecture row of the same chapter
 * for the user and upserts a chapter row flagged finished only when none is unfinished.
 * getChapterState reads the stored user info and picks that user's row for a chapter, pre-filtered
 * by dicCodeId or else courseId.
 */
package com.evdanix.video.data;

import android.content.Context;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.PlayStateChapterByUserDao;
import com.evdanix.video.bean.PlayStateLectureByUser;
import com.evdanix.video.bean.PlayStateLectureByUserDao;
import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayStateManager {
    private static PlayStateManager instance;


    public static PlayStateManager getInstance() {
        if (null == instance)
            instance = new PlayStateManager();
        return instance;
    }

    public void saveLectureProgress(Context context, Lecture lecture, int userId) {
        if (lecture == null) {
            return;
        }
        //保存讲次的观看完成状态
        PlayStateLectureByUser playStateLecture = new PlayStateLectureByUser();
        playStateLecture.setUserId(userId);
        playStateLecture.setDicCodeId(lecture.getDicCodeId());
        playStateLecture.setChapterId(lecture.getChapterId());
        playStateLecture.setId(lecture.getId());
        playStateLecture.setCourseId(lecture.getCourseId());
        // A lecture counts as finished only with progress of at least 100 and a positive user id.
        // For example, progress 100 with userId 0 still stores 0.
        if (lecture.getProgress() < 100 || userId <= 0) {
            playStateLecture.setIsSeeFinish(0);
        } else {
            playStateLecture.setIsSeeFinish(1);
        }
        // insertOrReplace overwrites a row with the same key instead of adding a second one, so
        // saving a lecture again updates its state.
        DaoManager.getInstance(context).getDaoSession().getPlayStateLectureByUserDao().insertOrReplace(playStateLecture);

        // The chapter is evaluated after the lecture row is written, so the query there already
        // sees this lecture's new state.
        updateChapterFinishState(context, lecture.dicCodeId, lecture, userId);
    }

    /**
     * lecture对应章节的状态
     */
    public void updateChapterFinishState(Context context, int dicCodeId, Lecture lecture, int userId) {
        if (lecture == null) {
            return;
        }
        int chapterState = 0;   //章节完成状态  0未开始   1正在看   2已看完

        // Rows are matched on both chapter id and user id, so other users' progress never changes
        // this user's chapter state.
        List<PlayStateLectureByUser> list = DaoManager.getInstance(context).getDaoSession().getPlayStateLectureByUserDao().queryBuilder()
                .where(PlayStateLectureByUserDao.Properties.ChapterId.eq(lecture.chapterId),
                        PlayStateLectureByUserDao.Properties.UserId.eq(userId)).list();
        if(list!=null&&list.size()>=0){
            chapterState = 0;
            // Any unfinished row sets state 1 and stops the scan; otherwise each finished row sets
            // 2. Rows [1,1,0] give 1, rows [1,1] give 2, and an empty list stays 0. A flag other
            // than 0 or 1 leaves the state as it was.
            for (PlayStateLectureByUser playStateLectureByUser : list) {
                if (playStateLectureByUser.getIsSeeFinish() == 0) {
                    chapterState = 1;
                    break;
                } else if (playStateLectureByUser.getIsSeeFinish() == 1) {
                    chapterState = 2;
                }
            }
        }



        //所有讲次都是已完成时，章节才是已完成状态
        if (chapterState == 2) {
            PlayStateChapterByUser chapter = null;

            PlayStateChapterByUserDao playStateChapterByUserDao = DaoManager.getInstance(context).getDaoSession().getPlayStateChapterByUserDao();
            ArrayList<PlayStateChapterByUser> list_daoChapter = (ArrayList<PlayStateChapterByUser>) playStateChapterByUserDao
                    .queryBuilder()
                    .where(PlayStateChapterByUserDao.Properties.Id.eq(lecture.getChapterId()),
                            PlayStateChapterByUserDao.Properties.UserId.eq(userId)).list();
            // A chapter row is marked finished whenever the lookup returns a list.
            if (list_daoChapter != null) {
                // A missing or null first entry is replaced by a new row keyed by the lecture's
                // chapter id and this user.
                if (list_daoChapter.size() == 0 || list_daoChapter.get(0) == null) {
                    chapter = new PlayStateChapterByUser();
                    chapter.setId(lecture.getChapterId());
                    chapter.setDicCodeId(dicCodeId);
                    chapter.setUserId(userId);
                    chapter.setCourseId(lecture.getCourseId());
                } else {
                    // The stored row is reused, so its other fields are kept and only the finish
                    // flag changes.
                    chapter = list_daoChapter.get(0);
                }
                chapter.setIsSeeFinish(1);
                playStateChapterByUserDao.insertOrReplace(chapter);
            }
        }
    }

    /**
     * Returns null when the context or the stored user info is missing, when both dicCodeId and
     * courseId are -1, or when no row matches this user and chapter id.
     */
    public PlayStateChapterByUser getChapterState(Context context, int chapterId) {
        if (context == null) {
            return null;
        }
        UserVideoInfo userVideoInfo = UserVideoInfoManager.getInstance().getUserVideoInfo(context);
        if (userVideoInfo == null) {
            return null;
        } else {
            PlayStateChapterByUserDao playStateChapterByUserDao = DaoManager.getInstance(context).getDaoSession().getPlayStateChapterByUserDao();
            ArrayList<PlayStateChapterByUser> chapterByUserArrayList = null;
            // dicCodeId takes priority over courseId. User and chapter id are compared only in the
            // loop below, which returns the first match.
            if (userVideoInfo.getDicCodeId() != -1) {
                chapterByUserArrayList = (ArrayList<PlayStateChapterByUser>) playStateChapterByUserDao.queryBuilder()
                        .where(PlayStateChapterByUserDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).list();
            } else if (userVideoInfo.getCourseId() != -1) {
                chapterByUserArrayList = (ArrayList<PlayStateChapterByUser>) playStateChapterByUserDao.queryBuilder()
                        .where(PlayStateChapterByUserDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).list();
            }
            if (chapterByUserArrayList != null && chapterByUserArrayList.size() > 0) {
                for (PlayStateChapterByUser chapterByUser : chapterByUserArrayList) {
                    if (chapterByUser.getUserId() == userVideoInfo.getUserId() && chapterByUser.getId() == chapterId) {
                        return chapterByUser;
                    }
                }
            }
        }
        return null;
    }
}
