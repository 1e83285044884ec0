/*
 * Tests the local notice database. One test checks that fields round-trip and that insertOrReplace
 * with an existing id replaces the row instead of adding one. The other test builds a version 2
 * table by hand and opens it through NoticeDbHelper. It checks that the upgrade keeps the old rows
 * and that a column missing from that table reads back as 0.
 */
package com.evdanix.notice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.evdanix.notice.model.JpushMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredPushMessageLoadsBackAndIsReplacedByItsId() {
        // The DAO comes from the shared session holder, so it sees the same database across tests.
        JpushMessageEntityDao dao = DaoSessionHolder.getInstance(context).getDaoSession().getJpushMessageEntityDao();
        // The store outlives a test (the session holder keeps it): start from an empty one.
        dao.deleteAll();
        JpushMessageEntity entity = new JpushMessageEntity();
        entity.setId(7L);
        entity.setTitle("exam date");
        entity.setNotificationId(3);
        dao.insertOrReplace(entity);
        entity.setIsShow(true);
        // The same id 7 is stored a second time with isShow set, which replaces the first row;
        // count stays at 1 below.
        dao.insertOrReplace(entity);

        // Detaching clears the DAO's cached entities, so load reads the row back from the database
        // rather than returning the same object.
        dao.detachAll();
        JpushMessageEntity stored = dao.load(7L);
        assertEquals("exam date", stored.getTitle());
        assertEquals(3, stored.getNotificationId());
        assertTrue(stored.getIsShow());
        assertEquals(1, dao.count());
    }

    @Test
    public void upgradingFromVersionTwoKeepsTheStoredMessages() {
        SQLiteDatabase old = context.openOrCreateDatabase("old_notice.db", Context.MODE_PRIVATE, null);
        // The old schema has only three columns; NOTIFICATION_ID is absent.
        old.execSQL("CREATE TABLE \"JPUSH_MESSAGE_ENTITY\" (\"_id\" INTEGER PRIMARY KEY ,\"TYPE\" INTEGER NOT NULL ,\"TITLE\" TEXT)");
        old.execSQL("INSERT INTO JPUSH_MESSAGE_ENTITY (_id, TYPE, TITLE) VALUES (5, 2, 'kept')");
        // Marking the file as version 2 makes opening it through NoticeDbHelper take the upgrade
        // path.
        old.setVersion(2);
        old.close();

        JpushMessageEntityDao dao = new com.evdanix.notice.dao.DaoMaster(new NoticeDbHelper(context, "old_notice.db").getWritableDb())
                .newSession().getJpushMessageEntityDao();
        JpushMessageEntity kept = dao.load(5L);
        assertEquals("kept", kept.getTitle());
        assertEquals(2, kept.getType());
        // The column added by the upgrade reads back as 0 for the old row.
        assertEquals(0, kept.getNotificationId());
    }
}
