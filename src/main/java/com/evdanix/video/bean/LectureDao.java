/*
 * Maps Lecture objects to rows of the SQLite table LECTURE and back, on top of greenDAO's
 * AbstractDao, which runs insert, update, load and query work and calls the methods here to move
 * values. The ordinals in Properties fix one column order that the rest of the class follows:
 * createTable lists the columns in that order, bindValues fills statement parameter ordinal + 1,
 * and the read methods take cursor column offset + ordinal. The row key is the long id at ordinal
 * 32, stored in the "_id" column, and after an insert the new row id is written back into the
 * entity. Primitive fields are always bound and declared NOT NULL, while String fields may be null
 * and are then left unbound so the row stores SQL NULL.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LECTURE".
 */
public class LectureDao extends AbstractDao<Lecture, Long> {

    /**
     * Unquoted table name, matching the quoted "LECTURE" name used in the CREATE TABLE and DROP
     * TABLE statements below.
     */
    public static final String TABLENAME = "LECTURE";

    /**
     * Properties of entity Lecture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable, because the bind and
         * read methods reach columns by number rather than by name. For example, ordinal 25
         * (VideoPosition) is bound as parameter 26 and read from cursor column offset + 25.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property PublishState = new Property(3, int.class, "publishState", false, "PUBLISH_STATE");
        public final static Property ChapterId = new Property(4, int.class, "chapterId", false, "CHAPTER_ID");
        /**
         * String-typed properties map to nullable TEXT columns. Every other type here is a
         * primitive, mapped to INTEGER NOT NULL.
         */
        public final static Property LectureName = new Property(5, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property VideoId = new Property(6, String.class, "videoId", false, "VIDEO_ID");
        public final static Property PptUrl = new Property(7, String.class, "pptUrl", false, "PPT_URL");
        public final static Property StudyState = new Property(8, int.class, "studyState", false, "STUDY_STATE");
        public final static Property VideoUrl = new Property(9, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoLength = new Property(10, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property LecturePptUrl = new Property(11, String.class, "lecturePptUrl", false, "LECTURE_PPT_URL");
        public final static Property ConverFailNum = new Property(12, String.class, "converFailNum", false, "CONVER_FAIL_NUM");
        public final static Property LectureType = new Property(13, int.class, "lectureType", false, "LECTURE_TYPE");
        public final static Property LectureOrder = new Property(14, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public final static Property StudyNum = new Property(15, int.class, "studyNum", false, "STUDY_NUM");
        public final static Property VideoSize = new Property(16, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property CostType = new Property(17, int.class, "costType", false, "COST_TYPE");
        public final static Property LectureContentType = new Property(18, int.class, "lectureContentType", false, "LECTURE_CONTENT_TYPE");
        public final static Property LectureDesc = new Property(19, String.class, "lectureDesc", false, "LECTURE_DESC");
        public final static Property LectureMaterialUrl = new Property(20, String.class, "lectureMaterialUrl", false, "LECTURE_MATERIAL_URL");
        public final static Property LectureVideoUrl = new Property(21, String.class, "lectureVideoUrl", false, "LECTURE_VIDEO_URL");
        public final static Property LecturePptPagenum = new Property(22, String.class, "lecturePptPagenum", false, "LECTURE_PPT_PAGENUM");
        public final static Property VideoOtherUrl = new Property(23, String.class, "videoOtherUrl", false, "VIDEO_OTHER_URL");
        public final static Property QuizNum = new Property(24, String.class, "quizNum", false, "QUIZ_NUM");
        /**
         * This is the only field besides the id that is a long, so it is bound with bindLong and
         * read back with getLong rather than getInt.
         */
        public final static Property VideoPosition = new Property(25, long.class, "videoPosition", false, "VIDEO_POSITION");
        public final static Property FileTitle = new Property(26, String.class, "fileTitle", false, "FILE_TITLE");
        public final static Property LectureConverswfUrl = new Property(27, String.class, "lectureConverswfUrl", false, "LECTURE_CONVERSWF_URL");
        public final static Property ConverTime = new Property(28, String.class, "converTime", false, "CONVER_TIME");
        public final static Property PublishDate = new Property(29, String.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property LsVideoId = new Property(30, String.class, "lsVideoId", false, "LS_VIDEO_ID");
        public final static Property LsUuId = new Property(31, String.class, "lsUuId", false, "LS_UU_ID");
        /**
         * The only property whose primary-key flag is true. It sits at ordinal 32, not 0, so
         * readKey and the bind index 33 both depend on this position.
         */
        public final static Property Id = new Property(32, long.class, "id", true, "_id");
        public final static Property Type = new Property(33, int.class, "type", false, "TYPE");
        public final static Property LectureHandoutsUrl = new Property(34, String.class, "lectureHandoutsUrl", false, "LECTURE_HANDOUTS_URL");
        public final static Property Progress = new Property(35, int.class, "progress", false, "PROGRESS");
        public final static Property CcVideoId = new Property(36, String.class, "ccVideoId", false, "CC_VIDEO_ID");
    }

    /**
     * Builds the DAO from a DaoConfig alone, so no DaoSession is attached.
     */
    public LectureDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao.
     */
    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, execSQL fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Property ordinals and with the parameter
        // numbers in bindValues. A column inserted or moved in one place only would shift every
        // later value into the wrong column. NOT NULL is declared exactly for the primitive
        // fields, which bindValues binds every time.
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE\" (" + //
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"PUBLISH_STATE\" INTEGER NOT NULL ," + // 3: publishState
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 4: chapterId
                "\"LECTURE_NAME\" TEXT," + // 5: lectureName
                "\"VIDEO_ID\" TEXT," + // 6: videoId
                "\"PPT_URL\" TEXT," + // 7: pptUrl
                "\"STUDY_STATE\" INTEGER NOT NULL ," + // 8: studyState
                "\"VIDEO_URL\" TEXT," + // 9: videoUrl
                "\"VIDEO_LENGTH\" TEXT," + // 10: videoLength
                "\"LECTURE_PPT_URL\" TEXT," + // 11: lecturePptUrl
                "\"CONVER_FAIL_NUM\" TEXT," + // 12: converFailNum
                "\"LECTURE_TYPE\" INTEGER NOT NULL ," + // 13: lectureType
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 14: lectureOrder
                "\"STUDY_NUM\" INTEGER NOT NULL ," + // 15: studyNum
                "\"VIDEO_SIZE\" TEXT," + // 16: videoSize
                "\"COST_TYPE\" INTEGER NOT NULL ," + // 17: costType
                "\"LECTURE_CONTENT_TYPE\" INTEGER NOT NULL ," + // 18: lectureContentType
                "\"LECTURE_DESC\" TEXT," + // 19: lectureDesc
                "\"LECTURE_MATERIAL_URL\" TEXT," + // 20: lectureMaterialUrl
                "\"LECTURE_VIDEO_URL\" TEXT," + // 21: lectureVideoUrl
                "\"LECTURE_PPT_PAGENUM\" TEXT," + // 22: lecturePptPagenum
                "\"VIDEO_OTHER_URL\" TEXT," + // 23: videoOtherUrl
                "\"QUIZ_NUM\" TEXT," + // 24: quizNum
                "\"VIDEO_POSITION\" INTEGER NOT NULL ," + // 25: videoPosition
                "\"FILE_TITLE\" TEXT," + // 26: fileTitle
                "\"LECTURE_CONVERSWF_URL\" TEXT," + // 27: lectureConverswfUrl
                "\"CONVER_TIME\" TEXT," + // 28: converTime
                "\"PUBLISH_DATE\" TEXT," + // 29: publishDate
                "\"LS_VIDEO_ID\" TEXT," + // 30: lsVideoId
                "\"LS_UU_ID\" TEXT," + // 31: lsUuId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 32: id
                "\"TYPE\" INTEGER NOT NULL ," + // 33: type
                "\"LECTURE_HANDOUTS_URL\" TEXT," + // 34: lectureHandoutsUrl
                "\"PROGRESS\" INTEGER NOT NULL ," + // 35: progress
                "\"CC_VIDEO_ID\" TEXT);"); // 36: ccVideoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into an insert or update statement that uses greenDAO's
     * DatabaseStatement wrapper. Parameter numbers are 1-based, so each is its Property ordinal
     * plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Lecture entity) {
        // The statement object can be reused between entities. Clearing first makes any parameter
        // skipped below (a null String) bind as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // Primitive getters cannot yield null, so these values are bound unconditionally, matching
        // the NOT NULL columns.
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getPublishState());
        stmt.bindLong(5, entity.getChapterId());
 
        // A null String is simply not bound. After clearBindings, that stores NULL in the column,
        // and readEntity turns it back into null.
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(6, lectureName);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(8, pptUrl);
        }
        stmt.bindLong(9, entity.getStudyState());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(11, videoLength);
        }
 
        String lecturePptUrl = entity.getLecturePptUrl();
        if (lecturePptUrl != null) {
            stmt.bindString(12, lecturePptUrl);
        }
 
        String converFailNum = entity.getConverFailNum();
        if (converFailNum != null) {
            stmt.bindString(13, converFailNum);
        }
        stmt.bindLong(14, entity.getLectureType());
        stmt.bindLong(15, entity.getLectureOrder());
        stmt.bindLong(16, entity.getStudyNum());
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }
        stmt.bindLong(18, entity.getCostType());
        stmt.bindLong(19, entity.getLectureContentType());
 
        String lectureDesc = entity.getLectureDesc();
        if (lectureDesc != null) {
            stmt.bindString(20, lectureDesc);
        }
 
        String lectureMaterialUrl = entity.getLectureMaterialUrl();
        if (lectureMaterialUrl != null) {
            stmt.bindString(21, lectureMaterialUrl);
        }
 
        String lectureVideoUrl = entity.getLectureVideoUrl();
        if (lectureVideoUrl != null) {
            stmt.bindString(22, lectureVideoUrl);
        }
 
        String lecturePptPagenum = entity.getLecturePptPagenum();
        if (lecturePptPagenum != null) {
            stmt.bindString(23, lecturePptPagenum);
        }
 
        String videoOtherUrl = entity.getVideoOtherUrl();
        if (videoOtherUrl != null) {
            stmt.bindString(24, videoOtherUrl);
        }
 
        String quizNum = entity.getQuizNum();
        if (quizNum != null) {
            stmt.bindString(25, quizNum);
        }
        // The long position goes into parameter 26, the column at ordinal 25, as a 64-bit integer
        // without narrowing.
        stmt.bindLong(26, entity.getVideoPosition());
 
        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(27, fileTitle);
        }
 
        String lectureConverswfUrl = entity.getLectureConverswfUrl();
        if (lectureConverswfUrl != null) {
            stmt.bindString(28, lectureConverswfUrl);
        }
 
        String converTime = entity.getConverTime();
        if (converTime != null) {
            stmt.bindString(29, converTime);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(30, publishDate);
        }
 
        String lsVideoId = entity.getLsVideoId();
        if (lsVideoId != null) {
            stmt.bindString(31, lsVideoId);
        }
 
        String lsUuId = entity.getLsUuId();
        if (lsUuId != null) {
            stmt.bindString(32, lsUuId);
        }
        // The entity's own id is bound into the "_id" parameter (33 = ordinal 32 + 1) on every
        // insert and update. Because the getter returns a primitive, the value is always present.
        stmt.bindLong(33, entity.getId());
        stmt.bindLong(34, entity.getType());
 
        String lectureHandoutsUrl = entity.getLectureHandoutsUrl();
        if (lectureHandoutsUrl != null) {
            stmt.bindString(35, lectureHandoutsUrl);
        }
        // Progress uses parameter 36, ordinal 35, between the handouts URL and the final ccVideoId
        // string at 37.
        stmt.bindLong(36, entity.getProgress());
 
        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(37, ccVideoId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Both
     * must bind identical parameter numbers, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Lecture entity) {
        // Reset for the same reason as in the other overload: a reused statement would otherwise
        // carry over strings from the last bound entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getPublishState());
        stmt.bindLong(5, entity.getChapterId());
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(6, lectureName);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(8, pptUrl);
        }
        stmt.bindLong(9, entity.getStudyState());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(11, videoLength);
        }
 
        String lecturePptUrl = entity.getLecturePptUrl();
        if (lecturePptUrl != null) {
            stmt.bindString(12, lecturePptUrl);
        }
 
        String converFailNum = entity.getConverFailNum();
        if (converFailNum != null) {
            stmt.bindString(13, converFailNum);
        }
        stmt.bindLong(14, entity.getLectureType());
        stmt.bindLong(15, entity.getLectureOrder());
        stmt.bindLong(16, entity.getStudyNum());
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }
        stmt.bindLong(18, entity.getCostType());
        stmt.bindLong(19, entity.getLectureContentType());
 
        String lectureDesc = entity.getLectureDesc();
        if (lectureDesc != null) {
            stmt.bindString(20, lectureDesc);
        }
 
        String lectureMaterialUrl = entity.getLectureMaterialUrl();
        if (lectureMaterialUrl != null) {
            stmt.bindString(21, lectureMaterialUrl);
        }
 
        String lectureVideoUrl = entity.getLectureVideoUrl();
        if (lectureVideoUrl != null) {
            stmt.bindString(22, lectureVideoUrl);
        }
 
        String lecturePptPagenum = entity.getLecturePptPagenum();
        if (lecturePptPagenum != null) {
            stmt.bindString(23, lecturePptPagenum);
        }
 
        String videoOtherUrl = entity.getVideoOtherUrl();
        if (videoOtherUrl != null) {
            stmt.bindString(24, videoOtherUrl);
        }
 
        String quizNum = entity.getQuizNum();
        if (quizNum != null) {
            stmt.bindString(25, quizNum);
        }
        stmt.bindLong(26, entity.getVideoPosition());
 
        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(27, fileTitle);
        }
 
        String lectureConverswfUrl = entity.getLectureConverswfUrl();
        if (lectureConverswfUrl != null) {
            stmt.bindString(28, lectureConverswfUrl);
        }
 
        String converTime = entity.getConverTime();
        if (converTime != null) {
            stmt.bindString(29, converTime);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(30, publishDate);
        }
 
        String lsVideoId = entity.getLsVideoId();
        if (lsVideoId != null) {
            stmt.bindString(31, lsVideoId);
        }
 
        String lsUuId = entity.getLsUuId();
        if (lsUuId != null) {
            stmt.bindString(32, lsUuId);
        }
        stmt.bindLong(33, entity.getId());
        stmt.bindLong(34, entity.getType());
 
        String lectureHandoutsUrl = entity.getLectureHandoutsUrl();
        if (lectureHandoutsUrl != null) {
            stmt.bindString(35, lectureHandoutsUrl);
        }
        stmt.bindLong(36, entity.getProgress());
 
        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(37, ccVideoId);
        }
    }

    /**
     * AbstractDao passes the row id SQLite returned for the insert. Storing it in the entity keeps
     * the object's key equal to its row's "_id". The same value is returned as the boxed key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Lecture entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Boxes the primitive id. Only a null entity yields a null key, and an entity whose id was
     * never set yields 0.
     */
    @Override
    public Long getKey(Lecture entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, whatever entity is passed.
     */
    @Override
    public boolean hasKey(Lecture entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true reports to AbstractDao that Lecture rows can be written back through its
     * update operations.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new Lecture from the current cursor row. The offset lets the columns begin partway
     * along the row. For example, with offset 10 the name is read from column 15 and the id from
     * column 42.
     */
    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the Property ordinals.
        // Integer columns are read directly. Text columns are checked with isNull first, so SQL
        // NULL becomes Java null.
        Lecture entity = new Lecture( //
            cursor.getInt(offset + 0), // dicCodeId
            cursor.getInt(offset + 1), // courseId
            cursor.getInt(offset + 2), // userId
            cursor.getInt(offset + 3), // publishState
            cursor.getInt(offset + 4), // chapterId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lectureName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pptUrl
            cursor.getInt(offset + 8), // studyState
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoLength
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lecturePptUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // converFailNum
            cursor.getInt(offset + 13), // lectureType
            cursor.getInt(offset + 14), // lectureOrder
            cursor.getInt(offset + 15), // studyNum
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // videoSize
            cursor.getInt(offset + 17), // costType
            cursor.getInt(offset + 18), // lectureContentType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lectureDesc
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lectureMaterialUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // lectureVideoUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lecturePptPagenum
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // videoOtherUrl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // quizNum
            cursor.getLong(offset + 25), // videoPosition
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // fileTitle
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lectureConverswfUrl
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // converTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // publishDate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // lsVideoId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // lsUuId
            cursor.getLong(offset + 32), // id
            cursor.getInt(offset + 33), // type
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lectureHandoutsUrl
            cursor.getInt(offset + 35), // progress
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // ccVideoId
        );
        // The caller receives a fresh object. Entity caching is left to AbstractDao.
        return entity;
    }
     
    /**
     * Overwrites all 37 fields of an existing Lecture in place from the cursor row, so the
     * caller's reference stays valid while its contents match the database.
     */
    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        // Uses the same offset-plus-ordinal rule as the constructor-based readEntity. Any column
        // change must be made in both methods.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setPublishState(cursor.getInt(offset + 3));
        entity.setChapterId(cursor.getInt(offset + 4));
        // The isNull check keeps a stored NULL as null in the object, rather than leaving it to
        // getString.
        entity.setLectureName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPptUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStudyState(cursor.getInt(offset + 8));
        entity.setVideoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoLength(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLecturePptUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setConverFailNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLectureType(cursor.getInt(offset + 13));
        entity.setLectureOrder(cursor.getInt(offset + 14));
        entity.setStudyNum(cursor.getInt(offset + 15));
        entity.setVideoSize(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCostType(cursor.getInt(offset + 17));
        entity.setLectureContentType(cursor.getInt(offset + 18));
        entity.setLectureDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLectureMaterialUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLectureVideoUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLecturePptPagenum(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVideoOtherUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setQuizNum(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoPosition(cursor.getLong(offset + 25));
        entity.setFileTitle(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLectureConverswfUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setConverTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPublishDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLsVideoId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLsUuId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Sets the key from column offset + 32 along with the other fields, so a reloaded entity
        // keeps its row's "_id".
        entity.setId(cursor.getLong(offset + 32));
        entity.setType(cursor.getInt(offset + 33));
        entity.setLectureHandoutsUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setProgress(cursor.getInt(offset + 35));
        entity.setCcVideoId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /**
     * Reads only the key column, at offset + 32, without building an entity. For example, with
     * offset 0 this is column 32, the "_id" column from createTable. The result is boxed to Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 32);
    }    
}
