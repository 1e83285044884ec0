/*
 * Maps Course objects to rows of the SQLite table COURSE through greenDAO's AbstractDao, which
 * calls the methods here to create the table, write an entity into a prepared statement and
 * rebuild an entity from a cursor. All of these methods share one column order: the Properties
 * ordinals 0 to 46, the column list in createTable, the 1-based bind indexes (ordinal plus one)
 * and the cursor positions (offset plus ordinal). The long id is last, in the _id INTEGER PRIMARY
 * KEY column, and is copied back into the entity after each insert. createTable has to run before
 * any insert or query reaches the table.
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
 * DAO for table "COURSE".
*/
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * Matches the name quoted literally in the SQL of createTable and dropTable, so renaming the
     * table means changing all three places together.
     */
    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which must equal the column's position in
         * createTable and its cursor position in readEntity, and be one less than its bind index
         * in bindValues; the fourth argument marks the primary key and the last is the column name
         * used in SQL.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");        //课程id
        /**
         * Booleans such as this one and IsAllowDownLoad are stored as 1 or 0 in an INTEGER NOT
         * NULL column and read back as true for any nonzero value.
         */
        public final static Property LoginOfDownload = new Property(1, boolean.class, "loginOfDownload", false, "LOGIN_OF_DOWNLOAD");
        public final static Property IsAllowDownLoad = new Property(2, boolean.class, "isAllowDownLoad", false, "IS_ALLOW_DOWN_LOAD");
        public final static Property CoverUrlDownlaod = new Property(3, String.class, "coverUrlDownlaod", false, "COVER_URL_DOWNLAOD");//课程封面图片下载地址
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property DicCode = new Property(5, int.class, "dicCode", false, "DIC_CODE");//课程标识
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
        public final static Property Price = new Property(7, String.class, "price", false, "PRICE");//课程价格
        public final static Property Category = new Property(8, int.class, "category", false, "CATEGORY");//课程属于哪种课程
        public final static Property CategoryName = new Property(9, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");//课程标题
        public final static Property DicName = new Property(11, String.class, "dicName", false, "DIC_NAME");//课程名称
        public final static Property AuthorName = new Property(12, String.class, "authorName", false, "AUTHOR_NAME");//讲师姓名
        /**
         * The only float field; it lives in a REAL column, bindValues widens it to a double and
         * readEntity narrows it back with getFloat.
         */
        public final static Property TempPrice = new Property(13, float.class, "tempPrice", false, "TEMP_PRICE");//课程原价格
        public final static Property PublishState = new Property(14, int.class, "publishState", false, "PUBLISH_STATE");//发布状态
        public final static Property CoverUrl = new Property(15, String.class, "coverUrl", false, "COVER_URL");//课程大图片地址
        public final static Property Summary = new Property(16, String.class, "summary", false, "SUMMARY");//课程描述
        public final static Property Userid = new Property(17, int.class, "userid", false, "USERID");
        public final static Property StudentsNum = new Property(18, int.class, "studentsNum", false, "STUDENTS_NUM");
        public final static Property QqKey = new Property(19, String.class, "qqKey", false, "QQ_KEY");
        public final static Property Series = new Property(20, int.class, "series", false, "SERIES");//课程属于哪种系列，
        public final static Property DicShort = new Property(21, String.class, "dicShort", false, "DIC_SHORT");
        public final static Property VideoId = new Property(22, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Score = new Property(23, int.class, "score", false, "SCORE");
        public final static Property AuthorHeadline = new Property(24, String.class, "authorHeadline", false, "AUTHOR_HEADLINE");
        public final static Property AuthorPic = new Property(25, String.class, "authorPic", false, "AUTHOR_PIC");
        public final static Property PublishTime = new Property(26, String.class, "publishTime", false, "PUBLISH_TIME");//课程上架时间
        public final static Property VideoUrl = new Property(27, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property ScoreNum = new Property(28, int.class, "scoreNum", false, "SCORE_NUM");
        public final static Property UpdateDate = new Property(29, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property LectureNum = new Property(30, String.class, "lectureNum", false, "LECTURE_NUM");
        public final static Property Lectureid = new Property(31, String.class, "lectureid", false, "LECTUREID");//讲师id
        public final static Property AdHref = new Property(32, String.class, "adHref", false, "AD_HREF");
        public final static Property AdPicture = new Property(33, String.class, "adPicture", false, "AD_PICTURE");
        public final static Property Subtitle = new Property(34, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Keywords = new Property(35, String.class, "keywords", false, "KEYWORDS");
        public final static Property OrderIndex = new Property(36, String.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property PublishCancelTime = new Property(37, String.class, "publishCancelTime", false, "PUBLISH_CANCEL_TIME");//课程下架时间
        public final static Property CreateDate = new Property(38, String.class, "createDate", false, "CREATE_DATE");
        public final static Property QqTitle = new Property(39, String.class, "qqTitle", false, "QQ_TITLE");
        public final static Property QqImgUrl = new Property(40, String.class, "qqImgUrl", false, "QQ_IMG_URL");//课程分享图片地址
        public final static Property QqDescribe = new Property(41, String.class, "qqDescribe", false, "QQ_DESCRIBE");
        public final static Property WeixinImgUrl = new Property(42, String.class, "weixinImgUrl", false, "WEIXIN_IMG_URL");
        public final static Property IsSelect = new Property(43, String.class, "isSelect", false, "IS_SELECT");
        public final static Property SortSummary = new Property(44, String.class, "sortSummary", false, "SORT_SUMMARY");
        public final static Property Image = new Property(45, String.class, "image", false, "IMAGE");
        /**
         * The only property flagged as primary key; its column is named _id and declared INTEGER
         * PRIMARY KEY, which makes it SQLite's row id, and as a primitive long it never holds
         * null.
         */
        public final static Property Id = new Property(46, long.class, "id", true, "_id");
    }


    /**
     * Used when no session is supplied; the DaoConfig carries the table and property metadata that
     * AbstractDao works from.
     */
    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also passes the owning DaoSession on to AbstractDao.
     */
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "COURSE" (...), which leaves
        // an existing table and its rows untouched; false gives a plain CREATE TABLE, which fails
        // if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get TEXT columns that accept
        // NULL; the number after each column in the line comments is its Property ordinal, and
        // this order is the one bindValues and readEntity depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" + //
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"LOGIN_OF_DOWNLOAD\" INTEGER NOT NULL ," + // 1: loginOfDownload
                "\"IS_ALLOW_DOWN_LOAD\" INTEGER NOT NULL ," + // 2: isAllowDownLoad
                "\"COVER_URL_DOWNLAOD\" TEXT," + // 3: coverUrlDownlaod
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"DIC_CODE\" INTEGER NOT NULL ," + // 5: dicCode
                "\"LEVEL\" INTEGER NOT NULL ," + // 6: level
                "\"PRICE\" TEXT," + // 7: price
                "\"CATEGORY\" INTEGER NOT NULL ," + // 8: category
                "\"CATEGORY_NAME\" TEXT," + // 9: categoryName
                "\"TITLE\" TEXT," + // 10: title
                "\"DIC_NAME\" TEXT," + // 11: dicName
                "\"AUTHOR_NAME\" TEXT," + // 12: authorName
                "\"TEMP_PRICE\" REAL NOT NULL ," + // 13: tempPrice
                "\"PUBLISH_STATE\" INTEGER NOT NULL ," + // 14: publishState
                "\"COVER_URL\" TEXT," + // 15: coverUrl
                "\"SUMMARY\" TEXT," + // 16: summary
                "\"USERID\" INTEGER NOT NULL ," + // 17: userid
                "\"STUDENTS_NUM\" INTEGER NOT NULL ," + // 18: studentsNum
                "\"QQ_KEY\" TEXT," + // 19: qqKey
                "\"SERIES\" INTEGER NOT NULL ," + // 20: series
                "\"DIC_SHORT\" TEXT," + // 21: dicShort
                "\"VIDEO_ID\" TEXT," + // 22: videoId
                "\"SCORE\" INTEGER NOT NULL ," + // 23: score
                "\"AUTHOR_HEADLINE\" TEXT," + // 24: authorHeadline
                "\"AUTHOR_PIC\" TEXT," + // 25: authorPic
                "\"PUBLISH_TIME\" TEXT," + // 26: publishTime
                "\"VIDEO_URL\" TEXT," + // 27: videoUrl
                "\"SCORE_NUM\" INTEGER NOT NULL ," + // 28: scoreNum
                "\"UPDATE_DATE\" TEXT," + // 29: updateDate
                "\"LECTURE_NUM\" TEXT," + // 30: lectureNum
                "\"LECTUREID\" TEXT," + // 31: lectureid
                "\"AD_HREF\" TEXT," + // 32: adHref
                "\"AD_PICTURE\" TEXT," + // 33: adPicture
                "\"SUBTITLE\" TEXT," + // 34: subtitle
                "\"KEYWORDS\" TEXT," + // 35: keywords
                "\"ORDER_INDEX\" TEXT," + // 36: orderIndex
                "\"PUBLISH_CANCEL_TIME\" TEXT," + // 37: publishCancelTime
                "\"CREATE_DATE\" TEXT," + // 38: createDate
                "\"QQ_TITLE\" TEXT," + // 39: qqTitle
                "\"QQ_IMG_URL\" TEXT," + // 40: qqImgUrl
                "\"QQ_DESCRIBE\" TEXT," + // 41: qqDescribe
                "\"WEIXIN_IMG_URL\" TEXT," + // 42: weixinImgUrl
                "\"IS_SELECT\" TEXT," + // 43: isSelect
                "\"SORT_SUMMARY\" TEXT," + // 44: sortSummary
                "\"IMAGE\" TEXT," + // 45: image
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE );"); // 46: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing; with true, dropping a
        // missing table does nothing. Every stored row is lost in either case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction;
     * the overload below does the same for a raw Android SQLiteStatement, and the two bodies must
     * stay identical or rows written by one path would read back differently. Each index is the
     * Property ordinal plus one because SQLite parameters start at 1, so dicCodeId (ordinal 0)
     * binds to 1 and id (ordinal 46) to 47.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // The statement may be reused for another entity; clearing first ensures that each String
        // left unbound below goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        // true is written as 1 and false as 0, matching the getShort(...) != 0 test used when
        // reading.
        stmt.bindLong(2, entity.getLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsAllowDownLoad() ? 1L: 0L);
 
        // A null String is skipped rather than bound, so its nullable TEXT column receives NULL;
        // every String field below follows this same pattern.
        String coverUrlDownlaod = entity.getCoverUrlDownlaod();
        if (coverUrlDownlaod != null) {
            stmt.bindString(4, coverUrlDownlaod);
        }
        // int fields are widened to long by bindLong and read back with getInt, so each keeps its
        // exact int value.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDicCode());
        stmt.bindLong(7, entity.getLevel());
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
        stmt.bindLong(9, entity.getCategory());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String dicName = entity.getDicName();
        if (dicName != null) {
            stmt.bindString(12, dicName);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(13, authorName);
        }
        // The float is widened to a double for the REAL column; a value such as 9.9f becomes the
        // double nearest to it, and getFloat turns that back into exactly 9.9f.
        stmt.bindDouble(14, entity.getTempPrice());
        stmt.bindLong(15, entity.getPublishState());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(16, coverUrl);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(17, summary);
        }
        stmt.bindLong(18, entity.getUserid());
        stmt.bindLong(19, entity.getStudentsNum());
 
        String qqKey = entity.getQqKey();
        if (qqKey != null) {
            stmt.bindString(20, qqKey);
        }
        stmt.bindLong(21, entity.getSeries());
 
        String dicShort = entity.getDicShort();
        if (dicShort != null) {
            stmt.bindString(22, dicShort);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(23, videoId);
        }
        stmt.bindLong(24, entity.getScore());
 
        String authorHeadline = entity.getAuthorHeadline();
        if (authorHeadline != null) {
            stmt.bindString(25, authorHeadline);
        }
 
        String authorPic = entity.getAuthorPic();
        if (authorPic != null) {
            stmt.bindString(26, authorPic);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(27, publishTime);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(28, videoUrl);
        }
        stmt.bindLong(29, entity.getScoreNum());
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(30, updateDate);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(31, lectureNum);
        }
 
        String lectureid = entity.getLectureid();
        if (lectureid != null) {
            stmt.bindString(32, lectureid);
        }
 
        String adHref = entity.getAdHref();
        if (adHref != null) {
            stmt.bindString(33, adHref);
        }
 
        String adPicture = entity.getAdPicture();
        if (adPicture != null) {
            stmt.bindString(34, adPicture);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(35, subtitle);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(36, keywords);
        }
 
        String orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindString(37, orderIndex);
        }
 
        String publishCancelTime = entity.getPublishCancelTime();
        if (publishCancelTime != null) {
            stmt.bindString(38, publishCancelTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(39, createDate);
        }
 
        String qqTitle = entity.getQqTitle();
        if (qqTitle != null) {
            stmt.bindString(40, qqTitle);
        }
 
        String qqImgUrl = entity.getQqImgUrl();
        if (qqImgUrl != null) {
            stmt.bindString(41, qqImgUrl);
        }
 
        String qqDescribe = entity.getQqDescribe();
        if (qqDescribe != null) {
            stmt.bindString(42, qqDescribe);
        }
 
        String weixinImgUrl = entity.getWeixinImgUrl();
        if (weixinImgUrl != null) {
            stmt.bindString(43, weixinImgUrl);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(44, isSelect);
        }
 
        String sortSummary = entity.getSortSummary();
        if (sortSummary != null) {
            stmt.bindString(45, sortSummary);
        }

        String image = entity.getImage();
        if (image != null) {
            // image is the last String, ordinal 45 and bind index 46, directly before the id.
            stmt.bindString(46, image);
        }
        // The primitive id is always bound and never left NULL, so the row is written with
        // whatever value getId returns at that moment.
        stmt.bindLong(47, entity.getId());
    }

    /**
     * Android SQLiteStatement counterpart of the method above, using the same indexes, null
     * skipping and boolean encoding.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        // Cleared for the same reason as in the other overload: a reused statement would otherwise
        // keep the last entity's Strings.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsAllowDownLoad() ? 1L: 0L);
 
        String coverUrlDownlaod = entity.getCoverUrlDownlaod();
        if (coverUrlDownlaod != null) {
            stmt.bindString(4, coverUrlDownlaod);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDicCode());
        stmt.bindLong(7, entity.getLevel());
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
        stmt.bindLong(9, entity.getCategory());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String dicName = entity.getDicName();
        if (dicName != null) {
            stmt.bindString(12, dicName);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(13, authorName);
        }
        // The same float-to-double widening as in the Database overload.
        stmt.bindDouble(14, entity.getTempPrice());
        stmt.bindLong(15, entity.getPublishState());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(16, coverUrl);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(17, summary);
        }
        stmt.bindLong(18, entity.getUserid());
        stmt.bindLong(19, entity.getStudentsNum());
 
        String qqKey = entity.getQqKey();
        if (qqKey != null) {
            stmt.bindString(20, qqKey);
        }
        stmt.bindLong(21, entity.getSeries());
 
        String dicShort = entity.getDicShort();
        if (dicShort != null) {
            stmt.bindString(22, dicShort);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(23, videoId);
        }
        stmt.bindLong(24, entity.getScore());
 
        String authorHeadline = entity.getAuthorHeadline();
        if (authorHeadline != null) {
            stmt.bindString(25, authorHeadline);
        }
 
        String authorPic = entity.getAuthorPic();
        if (authorPic != null) {
            stmt.bindString(26, authorPic);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(27, publishTime);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(28, videoUrl);
        }
        stmt.bindLong(29, entity.getScoreNum());
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(30, updateDate);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(31, lectureNum);
        }
 
        String lectureid = entity.getLectureid();
        if (lectureid != null) {
            stmt.bindString(32, lectureid);
        }
 
        String adHref = entity.getAdHref();
        if (adHref != null) {
            stmt.bindString(33, adHref);
        }
 
        String adPicture = entity.getAdPicture();
        if (adPicture != null) {
            stmt.bindString(34, adPicture);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(35, subtitle);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(36, keywords);
        }
 
        String orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindString(37, orderIndex);
        }
 
        String publishCancelTime = entity.getPublishCancelTime();
        if (publishCancelTime != null) {
            stmt.bindString(38, publishCancelTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(39, createDate);
        }
 
        String qqTitle = entity.getQqTitle();
        if (qqTitle != null) {
            stmt.bindString(40, qqTitle);
        }
 
        String qqImgUrl = entity.getQqImgUrl();
        if (qqImgUrl != null) {
            stmt.bindString(41, qqImgUrl);
        }
 
        String qqDescribe = entity.getQqDescribe();
        if (qqDescribe != null) {
            stmt.bindString(42, qqDescribe);
        }
 
        String weixinImgUrl = entity.getWeixinImgUrl();
        if (weixinImgUrl != null) {
            stmt.bindString(43, weixinImgUrl);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(44, isSelect);
        }
 
        String sortSummary = entity.getSortSummary();
        if (sortSummary != null) {
            stmt.bindString(45, sortSummary);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(46, image);
        }
        // Index 47 is again ordinal 46 plus one; keeping both overloads on the same indexes lets
        // either path write a row that readEntity can parse.
        stmt.bindLong(47, entity.getId());
    }

    /**
     * Returns the key of the row whose columns start at offset; the id sits 46 columns after that
     * start, so offset 0 reads column 46, and a Course whose columns start at 47 in a wider row
     * would have its id read from column 93.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 46);
    }    

    /** @inheritdoc */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Builds a new Course through its all-argument constructor, so the argument order must
        // match that constructor's parameters as well as the column order. offset is the cursor
        // column where this entity's first column, dicCodeId, sits, for example 0 when the
        // cursor's columns begin with this table's.
        Course entity = new Course( //
            cursor.getInt(offset + 0), // dicCodeId
            cursor.getShort(offset + 1) != 0, // loginOfDownload
            cursor.getShort(offset + 2) != 0, // isAllowDownLoad
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrlDownlaod
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // dicCode
            cursor.getInt(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // price
            cursor.getInt(offset + 8), // category
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // categoryName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dicName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // authorName
            cursor.getFloat(offset + 13), // tempPrice
            cursor.getInt(offset + 14), // publishState
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // coverUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // summary
            cursor.getInt(offset + 17), // userid
            cursor.getInt(offset + 18), // studentsNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qqKey
            cursor.getInt(offset + 20), // series
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // dicShort
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // videoId
            cursor.getInt(offset + 23), // score
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // authorHeadline
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // authorPic
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // publishTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // videoUrl
            cursor.getInt(offset + 28), // scoreNum
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // updateDate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // lectureNum
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // lectureid
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // adHref
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // adPicture
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // subtitle
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // keywords
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // orderIndex
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // publishCancelTime
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // createDate
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // qqTitle
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // qqImgUrl
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // qqDescribe
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // weixinImgUrl
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // isSelect
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // sortSummary
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // image
            cursor.getLong(offset + 46) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Overwrites every field of an existing Course in place from the row at offset, using the
        // same positions as the constructor path; a NULL TEXT column sets the field to null
        // instead of leaving its old value.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        // Any nonzero stored value reads as true, so only 0 gives false.
        entity.setLoginOfDownload(cursor.getShort(offset + 1) != 0);
        entity.setIsAllowDownLoad(cursor.getShort(offset + 2) != 0);
        // isNull is checked first so that a NULL column becomes a Java null, the same mapping the
        // constructor path uses.
        entity.setCoverUrlDownlaod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setDicCode(cursor.getInt(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.getInt(offset + 8));
        entity.setCategoryName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDicName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuthorName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getFloat narrows the REAL value written by bindDouble back to a float.
        entity.setTempPrice(cursor.getFloat(offset + 13));
        entity.setPublishState(cursor.getInt(offset + 14));
        entity.setCoverUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSummary(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserid(cursor.getInt(offset + 17));
        entity.setStudentsNum(cursor.getInt(offset + 18));
        entity.setQqKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSeries(cursor.getInt(offset + 20));
        entity.setDicShort(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideoId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setScore(cursor.getInt(offset + 23));
        entity.setAuthorHeadline(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAuthorPic(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPublishTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVideoUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setScoreNum(cursor.getInt(offset + 28));
        entity.setUpdateDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLectureNum(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLectureid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAdHref(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAdPicture(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSubtitle(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setKeywords(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOrderIndex(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setPublishCancelTime(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCreateDate(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setQqTitle(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setQqImgUrl(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setQqDescribe(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setWeixinImgUrl(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setIsSelect(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSortSummary(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setImage(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // The id is read last, from offset + 46, the same position readKey uses.
        entity.setId(cursor.getLong(offset + 46));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // rowId is the value the insert returned; because _id is declared INTEGER PRIMARY KEY it
        // is the table's row id, so storing it keeps the entity's id equal to the row it was
        // written to. Example: an insert that returns 12 sets id to 12 and returns 12 boxed as a
        // Long.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Course entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed, so a non-null
        // entity never yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Course entity) {
        // Every call throws UnsupportedOperationException; with a primitive long id there is no
        // null state from which to tell whether the entity already has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true allows AbstractDao to run update statements against existing Course rows,
     * which it targets by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
