/*
 * Gives one unit of database work its own DAO objects, each bound to a private copy of the config
 * that DaoMaster registered. The constructor clones every DaoConfig from the map, sets up an
 * identity scope of the requested type on the clone, builds the matching DAO on it, and finally
 * maps each entity class to its DAO so that the generic methods of AbstractDaoSession can find it.
 * The getters hand out those DAO instances, and clear empties every identity scope at once. All
 * configs are finished before any DAO is built, because each DAO constructor takes its config and
 * this session.
 */
package com.evdanix.video.bean;

import java.util.Map;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs; each holds the identity scope that caches the entities loaded through
     * the matching DAO below.
     */
    private final DaoConfig chaptersLectureDaoConfig;
    private final DaoConfig lectureNotesDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig playStateLectureByUserDaoConfig;
    private final DaoConfig downLoadCourseDaoConfig;
    private final DaoConfig chaptersDaoConfig;
    private final DaoConfig downloadInfoBeanDaoConfig;
    private final DaoConfig userVideoInfoDaoConfig;
    private final DaoConfig uploadBeanDaoConfig;
    private final DaoConfig downLoadVideoDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig playStateChapterByUserDaoConfig;
    private final DaoConfig cookieResulteDaoConfig;

    /**
     * Each DAO is built once in the constructor and then shared by every caller of its getter for
     * the whole life of the session.
     */
    private final ChaptersLectureDao chaptersLectureDao;
    private final LectureNotesDao lectureNotesDao;
    private final LectureDao lectureDao;
    private final PlayStateLectureByUserDao playStateLectureByUserDao;
    private final DownLoadCourseDao downLoadCourseDao;
    private final ChaptersDao chaptersDao;
    private final DownloadInfoBeanDao downloadInfoBeanDao;
    private final UserVideoInfoDao userVideoInfoDao;
    private final UploadBeanDao uploadBeanDao;
    private final DownLoadVideoDao downLoadVideoDao;
    private final CourseDao courseDao;
    private final PlayStateChapterByUserDao playStateChapterByUserDao;
    private final CookieResulteDao cookieResulteDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        // Java requires the superclass constructor first; it keeps db for the session's own entity
        // operations.
        super(db);

        // clone gives this session its own config, so the identity scope set up on the next line
        // is not shared with DaoMaster's copy or with other sessions. If DaoMaster never
        // registered this DAO, get returns null and the clone call throws a NullPointerException.
        chaptersLectureDaoConfig = daoConfigMap.get(ChaptersLectureDao.class).clone();
        // With IdentityScopeType.Session this creates an entity cache for the DAO; with None no
        // cache is kept.
        chaptersLectureDaoConfig.initIdentityScope(type);

        lectureNotesDaoConfig = daoConfigMap.get(LectureNotesDao.class).clone();
        lectureNotesDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        playStateLectureByUserDaoConfig = daoConfigMap.get(PlayStateLectureByUserDao.class).clone();
        playStateLectureByUserDaoConfig.initIdentityScope(type);

        downLoadCourseDaoConfig = daoConfigMap.get(DownLoadCourseDao.class).clone();
        downLoadCourseDaoConfig.initIdentityScope(type);

        chaptersDaoConfig = daoConfigMap.get(ChaptersDao.class).clone();
        chaptersDaoConfig.initIdentityScope(type);

        downloadInfoBeanDaoConfig = daoConfigMap.get(DownloadInfoBeanDao.class).clone();
        downloadInfoBeanDaoConfig.initIdentityScope(type);

        userVideoInfoDaoConfig = daoConfigMap.get(UserVideoInfoDao.class).clone();
        userVideoInfoDaoConfig.initIdentityScope(type);

        uploadBeanDaoConfig = daoConfigMap.get(UploadBeanDao.class).clone();
        uploadBeanDaoConfig.initIdentityScope(type);

        downLoadVideoDaoConfig = daoConfigMap.get(DownLoadVideoDao.class).clone();
        downLoadVideoDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        playStateChapterByUserDaoConfig = daoConfigMap.get(PlayStateChapterByUserDao.class).clone();
        playStateChapterByUserDaoConfig.initIdentityScope(type);

        cookieResulteDaoConfig = daoConfigMap.get(CookieResulteDao.class).clone();
        cookieResulteDaoConfig.initIdentityScope(type);

        // By this point every config has its identity scope, so each DAO constructor receives a
        // config that is already complete.
        chaptersLectureDao = new ChaptersLectureDao(chaptersLectureDaoConfig, this);
        lectureNotesDao = new LectureNotesDao(lectureNotesDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        playStateLectureByUserDao = new PlayStateLectureByUserDao(playStateLectureByUserDaoConfig, this);
        downLoadCourseDao = new DownLoadCourseDao(downLoadCourseDaoConfig, this);
        chaptersDao = new ChaptersDao(chaptersDaoConfig, this);
        downloadInfoBeanDao = new DownloadInfoBeanDao(downloadInfoBeanDaoConfig, this);
        userVideoInfoDao = new UserVideoInfoDao(userVideoInfoDaoConfig, this);
        uploadBeanDao = new UploadBeanDao(uploadBeanDaoConfig, this);
        downLoadVideoDao = new DownLoadVideoDao(downLoadVideoDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        playStateChapterByUserDao = new PlayStateChapterByUserDao(playStateChapterByUserDaoConfig, this);
        cookieResulteDao = new CookieResulteDao(cookieResulteDaoConfig, this);

        // registerDao maps each entity class to its DAO, so generic session calls such as
        // insert(entity) or load(Course.class, key) find the right DAO from the entity's class; an
        // entity missing from this list fails in those calls.
        registerDao(ChaptersLecture.class, chaptersLectureDao);
        registerDao(LectureNotes.class, lectureNotesDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(PlayStateLectureByUser.class, playStateLectureByUserDao);
        registerDao(DownLoadCourse.class, downLoadCourseDao);
        registerDao(Chapters.class, chaptersDao);
        registerDao(DownloadInfoBean.class, downloadInfoBeanDao);
        registerDao(UserVideoInfo.class, userVideoInfoDao);
        registerDao(UploadBean.class, uploadBeanDao);
        registerDao(DownLoadVideo.class, downLoadVideoDao);
        registerDao(Course.class, courseDao);
        registerDao(PlayStateChapterByUser.class, playStateChapterByUserDao);
        registerDao(CookieResulte.class, cookieResulteDao);
    }
    
    /**
     * Empties every identity scope, so the next load of any key reads the database again and
     * builds a new object. Entities that callers already hold stay in memory but are no longer the
     * cached instances.
     */
    public void clear() {
        chaptersLectureDaoConfig.clearIdentityScope();
        lectureNotesDaoConfig.clearIdentityScope();
        lectureDaoConfig.clearIdentityScope();
        playStateLectureByUserDaoConfig.clearIdentityScope();
        downLoadCourseDaoConfig.clearIdentityScope();
        chaptersDaoConfig.clearIdentityScope();
        downloadInfoBeanDaoConfig.clearIdentityScope();
        userVideoInfoDaoConfig.clearIdentityScope();
        uploadBeanDaoConfig.clearIdentityScope();
        downLoadVideoDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        playStateChapterByUserDaoConfig.clearIdentityScope();
        cookieResulteDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO on every call; it uses this session's identity scope, so objects it
     * loads are shared by all users of this session.
     */
    public ChaptersLectureDao getChaptersLectureDao() {
        return chaptersLectureDao;
    }

    public LectureNotesDao getLectureNotesDao() {
        return lectureNotesDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public PlayStateLectureByUserDao getPlayStateLectureByUserDao() {
        return playStateLectureByUserDao;
    }

    public DownLoadCourseDao getDownLoadCourseDao() {
        return downLoadCourseDao;
    }

    public ChaptersDao getChaptersDao() {
        return chaptersDao;
    }

    public DownloadInfoBeanDao getDownloadInfoBeanDao() {
        return downloadInfoBeanDao;
    }

    public UserVideoInfoDao getUserVideoInfoDao() {
        return userVideoInfoDao;
    }

    public UploadBeanDao getUploadBeanDao() {
        return uploadBeanDao;
    }

    public DownLoadVideoDao getDownLoadVideoDao() {
        return downLoadVideoDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public PlayStateChapterByUserDao getPlayStateChapterByUserDao() {
        return playStateChapterByUserDao;
    }

    public CookieResulteDao getCookieResulteDao() {
        return cookieResulteDao;
    }

}
