package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.minovex.library.base.Prefs;

import minovex.beatles.moneymanage.service.WatchDogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * App start-up: Robolectric creates App from the manifest and runs its onCreate. The
 * component injects App, the database opens, the default categories are seeded from
 * assets/category.json, the default reminder is stored with its daily alarm, WatchDogService is
 * started and the analytics calls reach their stand-ins. A second start adds no second copy.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateRunsWholeAndOnlyOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(app.getApplicationComponent());
        assertNotNull(app.db);
        assertNotNull(app.categoryRepo);
        assertNotNull(app.reminderRepo);
        assertNotNull(app.recordEngine);
        assertNotNull(app.categoryEngine);

        drainDiskIo(app);
        int categories = count(app, "category");
        assertTrue("categories seeded: " + categories, categories > 0);
        waitFor(() -> count(app, "reminder") == 1);
        assertTrue(Prefs.getBoolean("reminder_has_init", false));
        assertTrue(Prefs.getInt("default_expenses_version", 0) > 0);
        assertTrue(Prefs.contains("install_version"));

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull("daily alarm set", shadowOf(am).getNextScheduledAlarm());

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(WatchDogService.class.getName(), service.getComponent().getClassName());

        assertFalse("analytics reached the stand-in",
                FirebaseAnalytics.getInstance(app).getLoggedEvents().isEmpty());

        // A second start finds its prefs set: no second copy of the categories or the reminder.
        app.onCreate();
        drainDiskIo(app);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(categories, count(app, "category"));
        assertEquals(1, count(app, "reminder"));
    }

    /** Waits until the tasks queued on App's serial disk executor so far have run. */
    private static void drainDiskIo(App app) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        app.diskIo.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static int count(App app, String table) {
        try (Cursor c = app.db.getOpenHelper().getReadableDatabase()
                .query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
