/*
 * Opens the greenDAO database for this package's entity DAOs and hands out sessions over it.
 * createAllTables, dropAllTables and the constructor each walk the same DAO list in the same
 * order, so adding or removing an entity means editing all three lists and DaoSession as well.
 * OpenHelper creates the tables when the database is first made, DevOpenHelper rebuilds them when
 * the version changes, and newSession wraps the open database and the configs collected by
 * registerDaoClass in a DaoSession.
 */
package com.evdanix.video.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file; opening a file stored with a lower
     * number runs onUpgrade, which in DevOpenHelper deletes all data.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate passes false, so each CREATE TABLE fails if that table already exists; passing
        // true lets the call run against a database that already has some of the tables.
        ChaptersLectureDao.createTable(db, ifNotExists);
        LectureNotesDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        PlayStateLectureByUserDao.createTable(db, ifNotExists);
        DownLoadCourseDao.createTable(db, ifNotExists);
        ChaptersDao.createTable(db, ifNotExists);
        DownloadInfoBeanDao.createTable(db, ifNotExists);
        UserVideoInfoDao.createTable(db, ifNotExists);
        UploadBeanDao.createTable(db, ifNotExists);
        DownLoadVideoDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        PlayStateChapterByUserDao.createTable(db, ifNotExists);
        CookieResulteDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // DevOpenHelper passes true here, so tables that are already missing are skipped instead
        // of making the whole drop fail.
        ChaptersLectureDao.dropTable(db, ifExists);
        LectureNotesDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        PlayStateLectureByUserDao.dropTable(db, ifExists);
        DownLoadCourseDao.dropTable(db, ifExists);
        ChaptersDao.dropTable(db, ifExists);
        DownloadInfoBeanDao.dropTable(db, ifExists);
        UserVideoInfoDao.dropTable(db, ifExists);
        UploadBeanDao.dropTable(db, ifExists);
        DownLoadVideoDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        PlayStateChapterByUserDao.dropTable(db, ifExists);
        CookieResulteDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors pass SCHEMA_VERSION, so the version stored in the file is compared
         * with it each time the database is opened.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a database that has no tables yet, so using false here does not
            // collide with existing tables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Only the two version numbers are logged; every row in every table is gone once the
            // next line runs.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreates the tables at once, so the database is usable again at the new version,
            // though empty.
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new DevOpenHelper and a writable database, so repeated calls give
        // separate helpers and sessions over the same named file.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's Database interface and hands it to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds one DaoConfig to daoConfigMap; DaoSession looks configs
        // up by DAO class, so a DAO left out here makes that lookup return null there.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChaptersLectureDao.class);
        registerDaoClass(LectureNotesDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(PlayStateLectureByUserDao.class);
        registerDaoClass(DownLoadCourseDao.class);
        registerDaoClass(ChaptersDao.class);
        registerDaoClass(DownloadInfoBeanDao.class);
        registerDaoClass(UserVideoInfoDao.class);
        registerDaoClass(UploadBeanDao.class);
        registerDaoClass(DownLoadVideoDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(PlayStateChapterByUserDao.class);
        registerDaoClass(CookieResulteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loading the same key twice in one session returns the same
        // cached object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to keep no entity
        // cache in this session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
