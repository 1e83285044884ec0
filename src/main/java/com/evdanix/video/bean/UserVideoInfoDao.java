/*
 * Maps UserVideoInfo objects to rows of the SQLite table USER_VIDEO_INFO through greenDAO's
 * AbstractDao, keyed by the long id held in column _id. createTable and dropTable manage the
 * schema. Writes go through bindValues, which turns booleans into 0 or 1 and leaves null text and
 * Boolean values unbound. Reads go through readEntity, which reverses that mapping, and
 * updateKeyAfterInsert copies the new row id back into the object. Four orders must stay
 * identical: the Properties ordinals, the column order in createTable, the bind positions (ordinal
 * plus one) and the cursor offsets (offset plus ordinal).
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_VIDEO_INFO".
*/
public class UserVideoInfoDao extends AbstractDao<UserVideoInfo, Long> {

    /**
     * createTable and dropTable spell the table name out again in their SQL, so renaming the table
     * means changing this constant and both SQL strings.
     */
    public static final String TABLENAME = "USER_VIDEO_INFO";

    /**
     * Properties of entity UserVideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag), stored in column _id; every later ordinal
         * is also that column's position in createTable and in the cursor reads.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * createTable declares USER_ID as UNIQUE, so a second row with the same userId breaks that
         * constraint on insert.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property SkuId = new Property(2, int.class, "skuId", false, "SKU_ID");
        public final static Property DicCodeId = new Property(3, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        /**
         * Primitive booleans are stored in NOT NULL INTEGER columns as 1 or 0.
         */
        public final static Property VipUser = new Property(5, boolean.class, "vipUser", false, "VIP_USER");
        public final static Property ShowChapterName = new Property(6, boolean.class, "showChapterName", false, "SHOW_CHAPTER_NAME");
        /**
         * String properties map to TEXT columns without NOT NULL, so null is stored as SQL NULL.
         */
        public final static Property BroadCastAction = new Property(7, String.class, "broadCastAction", false, "BROAD_CAST_ACTION");
        public final static Property AllowAutoCache = new Property(8, boolean.class, "allowAutoCache", false, "ALLOW_AUTO_CACHE");
        public final static Property LoginOfDownload = new Property(9, boolean.class, "loginOfDownload", false, "LOGIN_OF_DOWNLOAD");
        public final static Property IsAllowDownload = new Property(10, boolean.class, "isAllowDownload", false, "IS_ALLOW_DOWNLOAD");
        public final static Property Allow234GCache = new Property(11, boolean.class, "allow234GCache", false, "ALLOW234_GCACHE");
        public final static Property IsVipCourse = new Property(12, int.class, "isVipCourse", false, "IS_VIP_COURSE");
        public final static Property CachePosition = new Property(13, int.class, "cachePosition", false, "CACHE_POSITION");
        public final static Property IsToListActivity = new Property(14, int.class, "isToListActivity", false, "IS_TO_LIST_ACTIVITY");
        public final static Property DeleteXiaoNeng = new Property(15, boolean.class, "deleteXiaoNeng", false, "DELETE_XIAO_NENG");
        public final static Property DeleteBaoban = new Property(16, boolean.class, "deleteBaoban", false, "DELETE_BAOBAN");
        public final static Property DeleteShare = new Property(17, boolean.class, "deleteShare", false, "DELETE_SHARE");
        public final static Property Checkvip = new Property(18, boolean.class, "checkvip", false, "CHECKVIP");
        public final static Property Password = new Property(19, String.class, "password", false, "PASSWORD");
        public final static Property RskuId = new Property(20, int.class, "rskuId", false, "RSKU_ID");
        public final static Property WebViewType = new Property(21, int.class, "webViewType", false, "WEB_VIEW_TYPE");
        /**
         * The boxed Boolean type keeps three states (null, false, true), which map to NULL, 0 and
         * 1 in a nullable INTEGER column; this property and IsAdVideoBook are the only boxed ones.
         */
        public final static Property IsAdVipState = new Property(22, Boolean.class, "isAdVipState", false, "IS_AD_VIP_STATE");
        public final static Property IsAdVideoBook = new Property(23, Boolean.class, "isAdVideoBook", false, "IS_AD_VIDEO_BOOK");
    }


    public UserVideoInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but the session is also passed on to AbstractDao.
     */
    public UserVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table does nothing; with false, SQLite reports an
        // error because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes each column's position, which the bind indices and cursor
        // offsets below rely on. Every primitive field is NOT NULL, while the two TEXT columns and
        // the two Boolean columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"SKU_ID\" INTEGER NOT NULL ," + // 2: skuId
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 3: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"VIP_USER\" INTEGER NOT NULL ," + // 5: vipUser
                "\"SHOW_CHAPTER_NAME\" INTEGER NOT NULL ," + // 6: showChapterName
                "\"BROAD_CAST_ACTION\" TEXT," + // 7: broadCastAction
                "\"ALLOW_AUTO_CACHE\" INTEGER NOT NULL ," + // 8: allowAutoCache
                "\"LOGIN_OF_DOWNLOAD\" INTEGER NOT NULL ," + // 9: loginOfDownload
                "\"IS_ALLOW_DOWNLOAD\" INTEGER NOT NULL ," + // 10: isAllowDownload
                "\"ALLOW234_GCACHE\" INTEGER NOT NULL ," + // 11: allow234GCache
                "\"IS_VIP_COURSE\" INTEGER NOT NULL ," + // 12: isVipCourse
                "\"CACHE_POSITION\" INTEGER NOT NULL ," + // 13: cachePosition
                "\"IS_TO_LIST_ACTIVITY\" INTEGER NOT NULL ," + // 14: isToListActivity
                "\"DELETE_XIAO_NENG\" INTEGER NOT NULL ," + // 15: deleteXiaoNeng
                "\"DELETE_BAOBAN\" INTEGER NOT NULL ," + // 16: deleteBaoban
                "\"DELETE_SHARE\" INTEGER NOT NULL ," + // 17: deleteShare
                "\"CHECKVIP\" INTEGER NOT NULL ," + // 18: checkvip
                "\"PASSWORD\" TEXT," + // 19: password
                "\"RSKU_ID\" INTEGER NOT NULL ," + // 20: rskuId
                "\"WEB_VIEW_TYPE\" INTEGER NOT NULL ," + // 21: webViewType
                "\"IS_AD_VIP_STATE\" INTEGER," + // 22: isAdVipState
                "\"IS_AD_VIDEO_BOOK\" INTEGER);"); // 23: isAdVideoBook
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error;
        // with true the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVideoInfo entity) {
        // Clearing is needed because the statement may be reused; nullable fields are skipped when
        // null, so without this a previous entity's value would stay bound in that slot.
        stmt.clearBindings();
        // Bind slots are 1-based, one more than the property ordinal: id (ordinal 0) goes to slot
        // 1 and isAdVideoBook (ordinal 23) to slot 24. The id is always bound explicitly.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        // A boolean is stored as a long: true binds 1 and false binds 0.
        stmt.bindLong(6, entity.getVipUser() ? 1L: 0L);
        stmt.bindLong(7, entity.getShowChapterName() ? 1L: 0L);
 
        String broadCastAction = entity.getBroadCastAction();
        // A null broadCastAction leaves slot 8 unbound, and after clearBindings that inserts SQL
        // NULL, which the TEXT column allows.
        if (broadCastAction != null) {
            stmt.bindString(8, broadCastAction);
        }
        stmt.bindLong(9, entity.getAllowAutoCache() ? 1L: 0L);
        stmt.bindLong(10, entity.getLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsAllowDownload() ? 1L: 0L);
        stmt.bindLong(12, entity.getAllow234GCache() ? 1L: 0L);
        // int fields are widened to long for binding; their values keep their range unchanged.
        stmt.bindLong(13, entity.getIsVipCourse());
        stmt.bindLong(14, entity.getCachePosition());
        stmt.bindLong(15, entity.getIsToListActivity());
        stmt.bindLong(16, entity.getDeleteXiaoNeng() ? 1L: 0L);
        stmt.bindLong(17, entity.getDeleteBaoban() ? 1L: 0L);
        stmt.bindLong(18, entity.getDeleteShare() ? 1L: 0L);
        stmt.bindLong(19, entity.getCheckvip() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(20, password);
        }
        stmt.bindLong(21, entity.getRskuId());
        stmt.bindLong(22, entity.getWebViewType());
 
        // Three cases: null leaves slot 23 as NULL, TRUE binds 1 and FALSE binds 0, so null stays
        // apart from false.
        Boolean isAdVipState = entity.getIsAdVipState();
        if (isAdVipState != null) {
            stmt.bindLong(23, isAdVipState ? 1L: 0L);
        }
 
        Boolean isAdVideoBook = entity.getIsAdVideoBook();
        if (isAdVideoBook != null) {
            stmt.bindLong(24, isAdVideoBook ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVideoInfo entity) {
        // Binds the same fields as the DatabaseStatement overload, but to Android's
        // SQLiteStatement; any column change must be made in both methods in the same order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getVipUser() ? 1L: 0L);
        stmt.bindLong(7, entity.getShowChapterName() ? 1L: 0L);
 
        String broadCastAction = entity.getBroadCastAction();
        if (broadCastAction != null) {
            stmt.bindString(8, broadCastAction);
        }
        stmt.bindLong(9, entity.getAllowAutoCache() ? 1L: 0L);
        stmt.bindLong(10, entity.getLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsAllowDownload() ? 1L: 0L);
        stmt.bindLong(12, entity.getAllow234GCache() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsVipCourse());
        stmt.bindLong(14, entity.getCachePosition());
        stmt.bindLong(15, entity.getIsToListActivity());
        stmt.bindLong(16, entity.getDeleteXiaoNeng() ? 1L: 0L);
        stmt.bindLong(17, entity.getDeleteBaoban() ? 1L: 0L);
        stmt.bindLong(18, entity.getDeleteShare() ? 1L: 0L);
        stmt.bindLong(19, entity.getCheckvip() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(20, password);
        }
        stmt.bindLong(21, entity.getRskuId());
        stmt.bindLong(22, entity.getWebViewType());
 
        Boolean isAdVipState = entity.getIsAdVipState();
        if (isAdVipState != null) {
            stmt.bindLong(23, isAdVipState ? 1L: 0L);
        }
 
        Boolean isAdVideoBook = entity.getIsAdVideoBook();
        if (isAdVideoBook != null) {
            stmt.bindLong(24, isAdVideoBook ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; offset lets the caller read this entity from a
        // column range that starts somewhere other than zero.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserVideoInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, and each reads column offset
        // + ordinal. getShort(...) != 0 turns any nonzero value into true. Nullable columns are
        // checked with isNull first: without the check, a NULL in column 22 would read as 0 and
        // become false instead of null.
        UserVideoInfo entity = new UserVideoInfo(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // skuId
            cursor.getInt(offset + 3), // dicCodeId
            cursor.getInt(offset + 4), // courseId
            cursor.getShort(offset + 5) != 0, // vipUser
            cursor.getShort(offset + 6) != 0, // showChapterName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // broadCastAction
            cursor.getShort(offset + 8) != 0, // allowAutoCache
            cursor.getShort(offset + 9) != 0, // loginOfDownload
            cursor.getShort(offset + 10) != 0, // isAllowDownload
            cursor.getShort(offset + 11) != 0, // allow234GCache
            cursor.getInt(offset + 12), // isVipCourse
            cursor.getInt(offset + 13), // cachePosition
            cursor.getInt(offset + 14), // isToListActivity
            cursor.getShort(offset + 15) != 0, // deleteXiaoNeng
            cursor.getShort(offset + 16) != 0, // deleteBaoban
            cursor.getShort(offset + 17) != 0, // deleteShare
            cursor.getShort(offset + 18) != 0, // checkvip
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // password
            cursor.getInt(offset + 20), // rskuId
            cursor.getInt(offset + 21), // webViewType
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isAdVipState
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // isAdVideoBook
        );
        // A new object is returned for every call; the three-argument readEntity below fills an
        // existing object instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserVideoInfo entity, int offset) {
        // Refreshes the given instance in place, using the same offsets and conversions as the
        // constructor-based readEntity; the two must stay in step.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSkuId(cursor.getInt(offset + 2));
        entity.setDicCodeId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setVipUser(cursor.getShort(offset + 5) != 0);
        entity.setShowChapterName(cursor.getShort(offset + 6) != 0);
        // The isNull check keeps a stored NULL as null rather than calling getString on it.
        entity.setBroadCastAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllowAutoCache(cursor.getShort(offset + 8) != 0);
        entity.setLoginOfDownload(cursor.getShort(offset + 9) != 0);
        entity.setIsAllowDownload(cursor.getShort(offset + 10) != 0);
        entity.setAllow234GCache(cursor.getShort(offset + 11) != 0);
        entity.setIsVipCourse(cursor.getInt(offset + 12));
        entity.setCachePosition(cursor.getInt(offset + 13));
        entity.setIsToListActivity(cursor.getInt(offset + 14));
        entity.setDeleteXiaoNeng(cursor.getShort(offset + 15) != 0);
        entity.setDeleteBaoban(cursor.getShort(offset + 16) != 0);
        entity.setDeleteShare(cursor.getShort(offset + 17) != 0);
        entity.setCheckvip(cursor.getShort(offset + 18) != 0);
        entity.setPassword(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRskuId(cursor.getInt(offset + 20));
        entity.setWebViewType(cursor.getInt(offset + 21));
        // As on construction, NULL stays null while 0 becomes false and 1 becomes true.
        entity.setIsAdVipState(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsAdVideoBook(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserVideoInfo entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the rowId
        // returned by the insert is the row's id. Writing it back keeps the object and the row in
        // step, and it is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserVideoInfo entity) {
        // A null entity yields a null key rather than a NullPointerException; otherwise the long
        // id is boxed into a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserVideoInfo entity) {
        // Every call throws UnsupportedOperationException; because the id is a primitive long, it
        // has no absent value for this method to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
