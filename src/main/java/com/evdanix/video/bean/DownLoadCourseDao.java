/*
 * Maps DownLoadCourse objects to rows of the DOWN_LOAD_COURSE SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when inserting, loading and refreshing rows. Each field has
 * one position that three places share: its Property ordinal, its column in createTable and its
 * cursor offset in readEntity. Statement parameters run one higher, so picpath is ordinal 5 and
 * parameter 6. The primary key is a primitive long, so it is bound on every insert and written
 * back afterwards, and COURSE_ID is UNIQUE, so the table holds at most one row per course id.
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
 * DAO for table "DOWN_LOAD_COURSE".
*/
public class DownLoadCourseDao extends AbstractDao<DownLoadCourse, Long> {

    public static final String TABLENAME = "DOWN_LOAD_COURSE";

    /**
     * Properties of entity DownLoadCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id is flagged as the key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SkuId = new Property(1, int.class, "skuId", false, "SKU_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property DiccodeId = new Property(3, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(4, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property Picpath = new Property(5, String.class, "picpath", false, "PICPATH");
        public final static Property Hasrestore = new Property(6, boolean.class, "hasrestore", false, "HASRESTORE");
    }


    public DownLoadCourseDao(DaoConfig config) {
        super(config);
    }
    
    public DownLoadCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SKU_ID\" INTEGER NOT NULL ," + // 1: skuId
                "\"COURSE_ID\" INTEGER NOT NULL UNIQUE ," + // 2: courseId
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 3: diccodeId
                "\"DICCODE_NAME\" TEXT," + // 4: diccodeName
                "\"PICPATH\" TEXT," + // 5: picpath
                "\"HASRESTORE\" INTEGER NOT NULL );"); // 6: hasrestore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_COURSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadCourse entity) {
        // Clearing first matters because null strings are skipped below; a cleared parameter
        // counts as NULL, so a name or path left from an earlier use of the statement cannot carry
        // over.
        stmt.clearBindings();
 
        // The id is a primitive, so it is bound every time, zero included, and SQLite stores that
        // value as the row id of the INTEGER PRIMARY KEY column instead of choosing one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSkuId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(6, picpath);
        }
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadCourse entity) {
        // These are the same bindings as the DatabaseStatement overload, made for a plain Android
        // SQLiteStatement; both overloads must keep identical parameter numbers.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSkuId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(6, picpath);
        }
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so with offset 0 the id comes
        // from column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownLoadCourse readEntity(Cursor cursor, int offset) {
        // Values reach the constructor in column order; the TEXT columns are checked with isNull
        // so NULL becomes null, and hasrestore is true for any nonzero stored value.
        DownLoadCourse entity = new DownLoadCourse( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // skuId
            cursor.getInt(offset + 2), // courseId
            cursor.getInt(offset + 3), // diccodeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // diccodeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picpath
            cursor.getShort(offset + 6) != 0 // hasrestore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownLoadCourse entity, int offset) {
        // Overwrites an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSkuId(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setDiccodeId(cursor.getInt(offset + 3));
        entity.setDiccodeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicpath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasrestore(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadCourse entity, long rowId) {
        // rowId is what SQLite reports for the insert, and because the id was bound explicitly it
        // is that same value; an entity with id 7 gets 7 back.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownLoadCourse entity) {
        // A null entity gives a null key rather than an exception; otherwise the primitive id is
        // boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownLoadCourse entity) {
        // Throws on every call, whatever the entity, because a primitive long key always holds
        // some value and has no absent state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as refreshable in place, which the three-argument
        // readEntity does.
        return true;
    }
    
}
