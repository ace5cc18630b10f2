/*
 * Tests reminders end to end: the settings entry, the reminder list screen, the daily alarm and
 * its notification, and the prompt after the first record. Each test starts once the app's stored
 * reminder list holds one entry, the 20:00 reminder. Reminders are changed either through the
 * screens or directly through app.reminderRepo, whose calls block with blockingFirst. Alarms are
 * checked on Robolectric's shadow AlarmManager through alarmAt, and notifications on the shadow
 * NotificationManager under id 999. Because database work runs on other threads, waits go through
 * idleFor and waitFor, which advance the main looper and also pass real time.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.minovex.library.base.Prefs;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import minovex.beatles.moneymanage.data.room.entity.Reminder;
import minovex.beatles.moneymanage.receiver.AlarmReceiver;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.ReminderActivity;
import minovex.beatles.moneymanage.ui.activity.SettingsActivity;
import minovex.beatles.moneymanage.ui.activity.SplashActivity;
import minovex.beatles.moneymanage.utils.AlarmScheduler;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Settings screen, reminders, daily reminder notification, prompt after the first record. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private App app;
    /**
     * The system alarm and notification services, inspected through their Robolectric shadows.
     */
    private AlarmManager am;
    private NotificationManager nm;

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        // The alarm and notification services are read from the same App the receivers use.
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> reminders().size() == 1); // the default 20:00 reminder the app's start stores
    }

    /** Drawer "settings", summary of the switched-on reminders (none: default text), entry opens reminders. */
    @Test
    public void settingsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the drawer's settings item, which starts SettingsActivity; next reads that intent.
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(main)).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.setting_container);
        Preference entry = fragment.findPreference(app.getString(R.string.key_alarm_reminder));
        // While the 20:00 reminder is on, the summary is value_reminder_pr, two spaces, then the
        // time.
        waitFor(() -> entry.getSummary().toString().equals(app.getString(R.string.value_reminder_pr) + "  20:00"));
        // The last argument switches the reminder off; blockingFirst waits for the write before
        // the summary is checked.
        app.reminderRepo.updateReminder(new Reminder(reminders().get(0).getId(), "20", "00", false)).blockingFirst();
        waitFor(() -> entry.getSummary().toString().equals(app.getString(R.string.value_reminder_default)));

        RecyclerView list = fragment.getListView();
        // The preference list lays out two rows; the second is the reminder entry.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertEquals(ReminderActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    /** Add 21:30 and 07:15 with the time picker, switch 20:00 off, delete 07:15; reopened, the list matches. */
    @Test
    public void remindersAddToggleDelete() {
        ActivityController<ReminderActivity> screen = open();
        waitFor(() -> rows(screen.get()) == 1);
        pick(screen.get(), 21, 30);
        pick(screen.get(), 7, 15);
        waitFor(() -> rows(screen.get()) == 3);
        // The switch turns 20:00 off, and delete removes 07:15, leaving 20:00 and 21:30.
        row(screen.get(), "20:00").findViewById(R.id.item_switch).performClick();
        row(screen.get(), "07:15").findViewById(R.id.item_delete).performClick();
        waitFor(() -> reminders().size() == 2 && !reminders().get(0).getOpened());
        // The screen is destroyed so the reopened one reads the list back from the database.
        screen.pause().stop().destroy();

        ActivityController<ReminderActivity> again = open();
        waitFor(() -> rows(again.get()) == 2);
        assertFalse(((SwitchCompat) row(again.get(), "20:00").findViewById(R.id.item_switch)).isChecked());
        assertTrue(((SwitchCompat) row(again.get(), "21:30").findViewById(R.id.item_switch)).isChecked());
        // Only a switched-on reminder is checked for an armed alarm here.
        assertNotNull("21:30 armed", alarmAt(21, 30));
    }

    /** The alarm reaches AlarmReceiver: notification (tap opens Splash from=alarm), re-armed; boot, then start, re-arms. */
    @Test
    public void alarmPostsNotification() throws Exception {
        // Delivers the 20:00 alarm to AlarmReceiver through the shadow, which posts notification
        // 999 and arms the same time again.
        shadowOf(am).fireAlarm(alarmAt(20, 0));
        waitFor(() -> shadowOf(nm).getNotification(999) != null);
        assertNotNull("re-armed", alarmAt(20, 0));
        shadowOf(nm).getNotification(999).contentIntent.send();
        // The content intent is sent outside any activity, so the started intent is read from the
        // App's shadow.
        Intent tapped = next(null);
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("alarm", tapped.getStringExtra("from"));

        // Clears every alarm, so any alarm found afterwards was armed anew.
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            am.cancel(a.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // BootBroadcastReceiver returns at once
        idleFor(100);
        // The boot broadcast alone arms nothing.
        assertNull(alarmAt(20, 0));
        app.onCreate(); // the process start re-arms
        waitFor(() -> alarmAt(20, 0) != null);
    }

    /** The receiver notifies once per alarm (not again on a later change), only for a switched-on reminder at its time. */
    @Test
    public void alarmNotifiesOnceOnlyForSwitchedOnReminder() throws Exception {
        // Sends the alarm's PendingIntent directly, as the system would when it fires.
        ScheduledAlarm alarm = alarmAt(20, 0);
        alarm.operation.send();
        waitFor(() -> shadowOf(nm).getNotification(999) != null);
        nm.cancelAll();
        // Adding a reminder must not post a notification; only the alarm does.
        app.reminderRepo.insertReminder(new Reminder(0, "07", "15", true)).blockingFirst();
        idleFor(500);
        assertNull(shadowOf(nm).getNotification(999));

        Reminder first = reminders().get(0);
        // Switched off at the same 20:00, the reminder gets no notification from the same alarm.
        app.reminderRepo.updateReminder(new Reminder(first.getId(), "20", "00", false)).blockingFirst();
        alarm.operation.send();
        idleFor(500);
        assertNull("switched off", shadowOf(nm).getNotification(999));
        app.reminderRepo.deleteReminder(first).blockingFirst();
        alarm.operation.send();
        idleFor(500);
        assertNull("deleted", shadowOf(nm).getNotification(999));
    }

    /** scheduleDaily arms the next occurrence: later today, or tomorrow once the minute has come. */
    @Test
    public void scheduleDailyTodayOrTomorrow() {
        // Minutes from now: +2 is later today; 0 is the current minute, already begun, so
        // tomorrow; -2 is tomorrow. E.g. at 10:30:40, +2 expects 10:32:00 today and 0 expects
        // 10:30:00 tomorrow.
        for (int add : new int[] {2, 0, -2}) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MINUTE, add);
            AlarmScheduler.INSTANCE.scheduleDaily(app, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
            // The armed trigger time is found by hour and minute, then compared with the expected
            // time in milliseconds.
            long armed = alarmAt(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)).triggerAtTime;
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            at.add(Calendar.DAY_OF_MONTH, add <= 0 ? 1 : 0);
            assertEquals(at.getTimeInMillis(), armed);
        }
    }

    /** After the first record the main screen shows the prompt once; close dismisses, try opens reminders. */
    @Test
    public void promptAfterFirstRecord() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fab).performClick();
        Intent add = next(main.get());
        // Pausing main mirrors leaving it for the add screen, so resume later runs the check for
        // the prompt.
        main.pause();
        AddEditNoteActivity note = Robolectric.buildActivity(AddEditNoteActivity.class, add).setup().get();
        RecyclerView categories = note.findViewById(R.id.category_list);
        waitFor(() -> categories.getChildCount() > 1);
        categories.getChildAt(0).performClick();
        // Runs the category click's main-thread work before the keypad is pressed.
        idle();
        note.findViewById(R.id.number1).performClick();
        note.findViewById(R.id.ok).performClick();
        waitFor(note::isFinishing);

        main.resume();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.swipe_dialog_close).performClick();
        assertFalse(prompt.isShowing());
        main.pause().resume();
        // After close, a pause and resume does not show the prompt again: the latest dialog is
        // still the closed one.
        assertTrue(ShadowDialog.getLatestDialog() == prompt && !prompt.isShowing());

        Prefs.putInt("add_record", 1); // as the first record leaves it
        // A fresh MainActivity reads the pref and shows the prompt, whose try button opens
        // reminders.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.swipe_dialog_try).performClick();
        Intent reminders = next(other);
        assertEquals(ReminderActivity.class.getName(), reminders.getComponent().getClassName());
        assertEquals("dialog", reminders.getStringExtra("from"));
    }

    private List<Reminder> reminders() {
        // The first emission of the repository's reminder stream, taken while blocking.
        return app.reminderRepo.getAllReminders().blockingFirst();
    }

    /**
     * Finds the alarm whose saved intent has the app's alarm action, targets AlarmReceiver, and
     * whose trigger time falls at hour:minute local time on any day; returns null if none does.
     */
    private ScheduledAlarm alarmAt(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            at.setTimeInMillis(a.triggerAtTime);
            if ("money.manage.alarm".equals(intent.getAction())
                    && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == minute) {
                return a;
            }
        }
        return null;
    }

    private ActivityController<ReminderActivity> open() {
        // ReminderActivity opened with from=normal, set up to resumed.
        return Robolectric.buildActivity(ReminderActivity.class,
                new Intent(app, ReminderActivity.class).putExtra("from", "normal")).setup();
    }

    /**
     * Clicks the create button, sets the time picker to hour:minute, confirms, and runs the
     * main-thread work that follows.
     */
    private static void pick(Activity screen, int hour, int minute) {
        screen.findViewById(R.id.create).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int rows(Activity screen) {
        // Counts the list's laid-out rows, not its adapter's items.
        return screen.<RecyclerView>findViewById(R.id.reminder_list).getChildCount();
    }
    /**
     * The first laid-out row whose time text equals time, e.g. "07:15"; no such row fails the
     * test.
     */
    private static View row(Activity screen, String time) {
        RecyclerView list = screen.findViewById(R.id.reminder_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (time.equals(((TextView) row.findViewById(R.id.item_time)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + time);
    }

    /**
     * Runs due main-thread work first so a pending start is recorded. A null from reads the App's
     * shadow, for activities started from a PendingIntent rather than an activity.
     */
    private Intent next(Activity from) {
        idle();
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the database threads run for about this long. */
    private static void idleFor(long millis) {
        // In 20 ms steps, each advancing the looper 20 ms and parking the thread 20 ms; e.g.
        // idleFor(500) makes 25 steps.
        for (long i = 0; i < millis; i += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000L);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idleFor(20), about ten seconds of real time, before the test fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            idleFor(20);
        }
    }
}
