package com.evdanix.app.net.school.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifyReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of the system AlarmManager records each alarm the receiver sets, so the
     * tests read back what was scheduled.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void theMorningReminderSchedulesTheNextOneAtEightOClock() {
        Intent alarm = new Intent("com.evdanix.ssx.lib_common.local.notify").putExtra("local_notify_extra", "local_notify_8_00");
        new LocalNotifyReceiver().onReceive(context, alarm);

        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The next 8:00 lies after now and at most a day ahead: run at 09:30, it is tomorrow's
        // 08:00, 22.5 hours away.
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(next.getTriggerAtMs() - System.currentTimeMillis() <= 24L * 3600 * 1000);
    }

    @Test
    public void otherBroadcastsScheduleNothing() {
        // Each call is wrong in one part only: the first in its extra, the second in its action.
        new LocalNotifyReceiver().onReceive(context, new Intent("com.evdanix.ssx.lib_common.local.notify").putExtra("local_notify_extra", "other"));
        new LocalNotifyReceiver().onReceive(context, new Intent("other.action").putExtra("local_notify_extra", "local_notify_8_00"));
        assertNull(alarms.getNextScheduledAlarm());
    }
}
