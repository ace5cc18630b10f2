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
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.arch.lifecycle.ViewModelProvider;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.data.room.entity.Reminder;
import minovex.beatles.moneymanage.receiver.AlarmReceiver;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.ReminderActivity;
import minovex.beatles.moneymanage.ui.activity.SettingsActivity;
import minovex.beatles.moneymanage.ui.activity.SplashActivity;
import minovex.beatles.moneymanage.utils.AlarmScheduler;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14-17: settings screen, reminders, the daily reminder notification, the prompt after the first record. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private App app;
    private AlarmManager am;

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        waitFor(() -> reminders().size() == 1); // the default reminder, 20:00, stored at the app's start
    }

    /** Statics outlive each test's App (the sandbox is shared): the next test's App opens its own database and view models. */
    @After
    public void forgetApp() throws Exception {
        for (Field f : new Field[] {AppDatabase.class.getDeclaredField("instance"),
                ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Job 14: drawer "settings" -> SettingsActivity, summary of the switched-on reminders, entry opens ReminderActivity. */
    @Test
    public void settingsScreenShowsRemindersAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent started = next(main);
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.setting_container);
        Preference entry = fragment.findPreference(app.getString(R.string.key_alarm_reminder));
        waitFor(() -> entry.getSummary().toString().equals(app.getString(R.string.value_reminder_pr) + "  20:00"));

        Reminder only = reminders().get(0);
        app.reminderRepo.updateReminder(new Reminder(only.getId(), "20", "00", false)).blockingFirst();
        waitFor(() -> entry.getSummary().toString().equals(app.getString(R.string.value_reminder_default)));

        RecyclerView list = fragment.getListView();
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertEquals(ReminderActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    /** Job 15: add 21:30 and 07:15 with the time picker, switch 20:00 off, delete 07:15; reopened, the list matches. */
    @Test
    public void remindersAddToggleDelete() {
        ActivityController<ReminderActivity> screen = open(new Intent(app, ReminderActivity.class).putExtra("from", "normal"));
        waitFor(() -> rows(screen.get()).size() == 1);
        pick(screen.get(), 21, 30);
        pick(screen.get(), 7, 15);
        waitFor(() -> rows(screen.get()).size() == 3);
        row(screen.get(), "20:00").findViewById(R.id.item_switch).performClick();
        row(screen.get(), "07:15").findViewById(R.id.item_delete).performClick();
        waitFor(() -> reminders().size() == 2 && !reminders().get(0).getOpened());
        screen.pause().stop().destroy();

        ActivityController<ReminderActivity> again = open(new Intent(app, ReminderActivity.class));
        waitFor(() -> rows(again.get()).size() == 2);
        assertFalse(((SwitchCompat) row(again.get(), "20:00").findViewById(R.id.item_switch)).isChecked());
        assertTrue(((SwitchCompat) row(again.get(), "21:30").findViewById(R.id.item_switch)).isChecked());
        assertNotNull("21:30 is armed", alarmAt(21, 30));
    }

    /** Job 16: the alarm's broadcast reaches AlarmReceiver, which posts the notification and re-arms; boot, then start, re-arm. */
    @Test
    public void alarmPostsNotificationThatOpensSplash() throws Exception {
        ScheduledAlarm alarm = alarmAt(20, 0);
        assertNotNull(alarm);
        shadowOf(am).fireAlarm(alarm);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(999) != null);
        assertNotNull("re-armed", alarmAt(20, 0));

        Notification notification = shadowOf(nm).getNotification(999);
        notification.contentIntent.send();
        Intent tapped = next(null);
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("alarm", tapped.getStringExtra("from"));
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();

        // Boot: BootBroadcastReceiver returns at once; the process start (App.onCreate) re-arms every reminder.
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            am.cancel(a.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(alarmAt(20, 0));
        app.onCreate();
        waitFor(() -> alarmAt(20, 0) != null);
    }

    /** The receiver notifies once per alarm, only for a switched-on reminder at its time: later changes, switched off or deleted, nothing. */
    @Test
    public void alarmNotifiesOnceAndOnlyForSwitchedOnReminder() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ScheduledAlarm alarm = alarmAt(20, 0);
        alarm.operation.send();
        waitFor(() -> shadowOf(nm).getNotification(999) != null);
        nm.cancelAll();
        app.reminderRepo.insertReminder(new Reminder(0, "07", "15", true)).blockingFirst();
        idleFor(500);
        assertNull(shadowOf(nm).getNotification(999));

        Reminder only = reminders().get(0);
        app.reminderRepo.updateReminder(new Reminder(only.getId(), "20", "00", false)).blockingFirst();
        alarm.operation.send();
        idleFor(500);
        assertNull(shadowOf(nm).getNotification(999));

        app.reminderRepo.deleteReminder(only).blockingFirst();
        alarm.operation.send();
        idleFor(500);
        assertNull(shadowOf(nm).getNotification(999));
    }

    /** scheduleDaily arms the next occurrence: later today, or tomorrow once the minute has come. */
    @Test
    public void scheduleDailyPicksTodayOrTomorrow() {
        Calendar now = Calendar.getInstance();
        for (int add : new int[] {2, 0, -2}) {
            Calendar at = (Calendar) now.clone();
            at.add(Calendar.MINUTE, add);
            AlarmScheduler.INSTANCE.scheduleDaily(app, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
            ScheduledAlarm alarm = alarmAt(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (add <= 0) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
        }
    }

    /** Job 17: the first record saved, the main screen shows the reminder prompt once; close dismisses, try opens reminders. */
    @Test
    public void promptAfterFirstRecordShowsOnce() {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        idle();
        main.findViewById(R.id.fab).performClick();
        Intent add = next(main);
        mainCtl.pause();
        AddEditNoteActivity note = Robolectric.buildActivity(AddEditNoteActivity.class, add).setup().get();
        RecyclerView categories = note.findViewById(R.id.category_list);
        waitFor(() -> categories.getChildCount() > 1);
        categories.getChildAt(0).performClick();
        idle();
        note.findViewById(R.id.number1).performClick();
        note.findViewById(R.id.ok).performClick();
        waitFor(note::isFinishing);

        mainCtl.resume();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.swipe_dialog_close).performClick();
        assertFalse(prompt.isShowing());
        mainCtl.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() == prompt && !prompt.isShowing());

        Prefs.putInt("add_record", 1);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.swipe_dialog_try).performClick();
        Intent reminder = next(other);
        assertEquals(ReminderActivity.class.getName(), reminder.getComponent().getClassName());
        assertEquals("dialog", reminder.getStringExtra("from"));
        assertEquals(2, Prefs.getInt("add_record", 0));
    }

    private List<Reminder> reminders() {
        return app.reminderRepo.getAllReminders().blockingFirst();
    }

    private ScheduledAlarm alarmAt(int hour, int minute) {
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.triggerAtTime);
            if ("money.manage.alarm".equals(intent.getAction())
                    && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == minute) {
                return a;
            }
        }
        return null;
    }

    private ActivityController<ReminderActivity> open(Intent intent) {
        return Robolectric.buildActivity(ReminderActivity.class, intent).setup();
    }

    /** Taps "create", sets the time picker to hour:minute and confirms. */
    private static void pick(Activity screen, int hour, int minute) {
        screen.findViewById(R.id.create).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<View> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.reminder_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(Activity screen, String time) {
        for (View row : rows(screen)) {
            if (time.equals(((TextView) row.findViewById(R.id.item_time)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + time);
    }

    private Intent next(Activity from) {
        idle();
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        for (long i = 0; i < millis; i += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            idleFor(20);
        }
    }
}
