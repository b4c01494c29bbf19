/*
 * Tests local notification alarms against Robolectric's AlarmManager shadow. Each test starts
 * MyGame and keeps the alarm shadow. After the test, all alarms are removed through
 * LocalNotificationManager and the game is destroyed. The first test schedules two alarms and
 * fires the later one to check the posted notification's text. The second checks that an alarm
 * asked for outside its hour window moves to the next start of that window.
 */
package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private ActivityController<MyGame> game;
    /**
     * Shadow of the app's AlarmManager, used to read and fire the scheduled alarms.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void startGame() {
        SdkServerStandIn.start().reset();
        game = Robolectric.buildActivity(MyGame.class).setup();
        alarms = shadowOf((AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void endGame() {
        // Runs even if a test removed the alarms itself; calling it again when none are left is
        // expected to do nothing.
        LocalNotificationManager.removeAllAlarm();
        game.pause().stop().destroy();
    }

    @Test
    public void alarmPostsTheNotificationAndRemoveAllCancels() {
        LocalNotificationManager.TuiAfterMinuteAt(7, 0, 23, 59, "dandian");
        LocalNotificationManager.RegistTuiSong(2099, 1, 15, 10, 30, 0, 0, "energy is full");
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        // the engine's month is 1-based: January 15th 2099, 10:30
        ScheduledAlarm reg = set.get(0).triggerAtTime > set.get(1).triggerAtTime ? set.get(0) : set.get(1);
        // The engine's month 1 becomes Calendar.JANUARY, which is 0 in Calendar.
        assertEquals(new GregorianCalendar(2099, Calendar.JANUARY, 15, 10, 30).getTimeInMillis(), reg.triggerAtTime);

        alarms.fireAlarm(reg);
        // Firing delivers the alarm's intent on the main looper; idling lets the receiver post the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("energy is full", shadowOf(posted.get(0)).getContentText().toString());

        LocalNotificationManager.removeAllAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void outsideTheWindowTheAlarmMovesToTheNextWindowStart() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // a window that has ended today (or, just after midnight, one that has not begun)
        int begin = hour >= 2 ? 0 : hour + 1;
        int end = hour >= 2 ? hour - 1 : hour + 2;
        // The expected time uses the window's begin hour with minute 5, seconds and milliseconds
        // zeroed, matching the 5 passed here.
        LocalNotificationManager.TuiAfterMinute(8, 5, begin, end, "later");

        Calendar expected = (Calendar) now.clone();
        expected.set(Calendar.HOUR_OF_DAY, begin);
        expected.set(Calendar.MINUTE, 5);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // Only when the window has already ended today does the expected time move a day ahead.
        if (hour >= 2) expected.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(expected.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime);
    }
}
