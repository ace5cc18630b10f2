/*
 * Runs the app end to end against the HTTP server from TestServer: sign-in through the guide,
 * record and category edits in the UI, the sync button, and a read of what the server holds. JUnit
 * runs the methods in name order. a_ pushes changes; b_ then starts with a new Application and
 * empty app data but the same server contents, and must pull them back. The server object is
 * static and outlives each test, so its down flag is reset after each one. waitFor() paces every
 * step by advancing the main looper while real threads do disk and network work.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.dalriren.sync.core.SyncAdapter;
import com.dalriren.sync.core.SyncEngine;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.model.SyncItem;

import minovex.beatles.moneymanage.sync.CategorySyncObject;
import minovex.beatles.moneymanage.sync.CategorySyncParser;
import minovex.beatles.moneymanage.ui.activity.AddCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.LoginActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.RecordDetailActivity;
import minovex.beatles.moneymanage.ui.activity.SplashActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Records and categories synced with the stand-in server through the app, its sync engine and client.
 * a then b: what one install pushes comes back into a fresh install (the next test's App) of the same user.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncTest {
    /**
     * JUnit makes a new instance per test, but TestServer.get() gives each one the same server,
     * which carries the data from a_ to b_.
     */
    private final StandInServer server = TestServer.get();

    @After
    public void serverUp() {
        // A test that stops midway would otherwise leave the server refusing requests in the tests
        // that follow.
        server.down = false;
    }

    /** Signed in from the guide: a custom category and three records added, one edited (PUT), one deleted (DELETE), synced. */
    @Test
    public void a_changesOfASignedInUserArePushed() throws Exception {
        MainActivity main = signInFromGuide();
        // Category type 1 is the expense side, the same side that add() records on.
        Intent expense = new Intent(main, AddCategoryActivity.class).putExtra("category_type", 1);
        AddCategoryActivity category = Robolectric.buildActivity(AddCategoryActivity.class, expense).setup().get();
        RecyclerView icons = category.findViewById(R.id.add_category_list);
        // Icons are bound asynchronously; waiting for more than three children makes sure child 3
        // exists before it is tapped.
        waitFor(() -> icons.getChildCount() > 3);
        icons.getChildAt(3).performClick();
        ((TextView) category.findViewById(R.id.add_category_name)).setText("Gym");
        ((Toolbar) category.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_finish, 0);
        waitFor(category::isFinishing);
        // Records s1, s2 and s3 get amounts 1, 2 and 3, one digit key each.
        add(main, "s1", R.id.number1);
        add(main, "s2", R.id.number2);
        add(main, "s3", R.id.number3);
        RecordDetailActivity detail = detail(main, "s1");
        detail.findViewById(R.id.editFab).performClick();
        AddEditNoteActivity edit = next(detail, AddEditNoteActivity.class);
        // The edit screen first loads the stored amount "1". Pressing 5 appends a digit, giving
        // 15, the "s1:15" the server must hold.
        waitFor(() -> "1".contentEquals(((TextView) edit.findViewById(R.id.panel_amount)).getText()));
        press(edit, R.id.number5, R.id.ok);
        waitFor(edit::isFinishing);
        detail = detail(main, "s2");
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);

        // Clearing earlier toasts makes the wait below match only a toast from this sync.
        ShadowToast.reset();
        main.findViewById(R.id.sync).performClick();
        // The sync button carries an animation while the sync runs.
        assertNotNull(main.findViewById(R.id.sync).getAnimation());
        waitFor(() -> main.getString(R.string.sync_completed).equals(ShadowToast.getTextOfLatestToast()));
        // onServer() sorts its entries, so "Gym" comes before the lowercase remarks. s2 is still
        // on the server but flagged deleted, which shows the delete was pushed rather than
        // dropped.
        waitFor(() -> "[Gym, s1:15, s2:2 deleted, s3:3]".equals(onServer()));
    }

    /** The app's data cleared (a new App), the same user signs in again: the two records and the category come back. */
    @Test
    public void b_aFreshInstallOfTheSameUserPullsThem() throws Exception {
        // This App is new, so whatever records and categories appear after sign-in must come from
        // a pull.
        MainActivity main = signInFromGuide();
        // Only s1 and s3 should show, because s2 was deleted in a_.
        waitFor(() -> shown(main, "s1").size() + shown(main, "s3").size() == 2);
        // The local money column yields "15.0" for the edited amount; ordering by remark keeps the
        // concatenation stable.
        assertEquals("s1 15.0,s3 3.0", sql("select group_concat(remark || ' ' || money) from (select * from records order by remark)"));
        assertEquals("1", sql("select count(*) from category where custom_name = 'Gym' and is_deleted = 0"));
    }

    /** The server down: the record's push fails and the sync button says so; it stays pending and a later sync sends it. */
    @Test
    public void failedPushStaysPendingForTheNextSync() throws Exception {
        MainActivity main = signInFromGuide();
        // The engine keeps its adapter in a private field; reflection reads it so the pending
        // queue can be checked directly.
        Field engineAdapter = SyncEngine.class.getDeclaredField("adapter");
        engineAdapter.setAccessible(true);
        SyncAdapter<?> adapter = (SyncAdapter<?>) engineAdapter.get(main.mClient);
        List<Integer> events = new CopyOnWriteArrayList<>();
        // Every event code the client reports is collected for the wait below.
        main.mClient.addListener(event -> events.add(event.code));
        // With the server down, the new record can only wait in the pending queue.
        server.down = true;
        add(main, "f1", R.id.number7);
        waitFor(() -> adapter.getPending().size() == 1);
        ShadowToast.reset();
        main.findViewById(R.id.sync).performClick();
        // The failure must show both ways: event code 400 from the client and the sync_failed
        // toast.
        waitFor(() -> events.contains(400) && main.getString(R.string.sync_failed).equals(ShadowToast.getTextOfLatestToast()));
        server.down = false;
        // Each round taps sync again, and the record counts as sent once the server holds "f1:7"
        // and the queue is empty.
        waitFor(() -> { // taps go unheard until the failed sync has ended
            main.findViewById(R.id.sync).performClick();
            return onServer().contains("f1:7") && adapter.getPending().isEmpty();
        });
    }

    /** A pulled category change without a "deleted" flag is a live category, as a record's is. */
    @Test
    public void pulledCategoryWithoutDeletedFlagIsLive() throws Exception {
        // A page with one change whose object has no "deleted" key.
        PullResult<SyncItem<CategorySyncObject>> page = new CategorySyncParser().parseChanges(
                "{\"data\":{\"sync-object-list\":[{\"uuid\":\"u1\",\"category\":{\"cid\":\"c1\"}}],\"usn\":1}}");
        assertFalse(page.getItems().get(0).deleted);
    }

    private MainActivity signInFromGuide() throws Exception {
        // Built without an intent, so the splash acts as on a plain launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ViewPager) splash.findViewById(R.id.viewPager)).setCurrentItem(2);
        // idleFor(0) runs only the tasks already due, so the move to the last page takes effect
        // before the sign-in button is tapped.
        idleFor(0);
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.login_by_google).performClick();
        // The Google button starts an activity for a result. Feeding that same intent back as the
        // RESULT_OK data completes the sign-in without any Google screen.
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** The keypad: first expense category, one digit, a remark, OK. */
    private void add(MainActivity main, String remark, int key) throws Exception {
        main.findViewById(R.id.fab).performClick();
        AddEditNoteActivity add = next(main, AddEditNoteActivity.class);
        RecyclerView grid = add.findViewById(R.id.category_list);
        // Child 0, the first expense category, must be bound before it is tapped.
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(0).performClick();
        // The remark is typed before OK so it is saved with the record.
        press(add, key);
        ((TextView) add.findViewById(R.id.panel_remark)).setText(remark);
        press(add, R.id.ok);
        waitFor(add::isFinishing);
    }

    private RecordDetailActivity detail(MainActivity main, String remark) throws Exception {
        waitFor(() -> !shown(main, remark).isEmpty());
        ((View) shown(main, remark).get(0).getParent()).performClick();
        RecordDetailActivity detail = next(main, RecordDetailActivity.class);
        // The edit and delete actions work on the bound record, so the record must be loaded
        // first.
        waitFor(() -> detail.binding.getRecord() != null);
        idleFor(0);
        return detail;
    }

    /** The signed-in user's records ("remark:money", " deleted") and custom categories at the server. */
    private String onServer() {
        // The server keeps items per user, keyed by the id in the local user table.
        String user = sql("select id from user");
        TreeSet<String> out = new TreeSet<>();
        // The item maps are iterated while holding the server object's monitor.
        synchronized (server) {
            for (StandInServer.Item item : server.items(user, "record").values()) {
                JsonObject o = item.object.getAsJsonObject();
                // Each record becomes "summary:money", plus " deleted" when the server flags it,
                // for example "s1:15".
                out.add(o.get("summary").getAsString() + ":" + o.get("money") + (item.deleted ? " deleted" : ""));
            }
            for (StandInServer.Item item : server.items(user, "category").values()) {
                out.add(item.object.getAsJsonObject().get("custom_name").getAsString() + (item.deleted ? " deleted" : ""));
            }
        }
        // The TreeSet sorts and drops duplicates, so the text does not depend on the server's map
        // order.
        return out.toString();
    }

    /** The views of the main list that show the text. */
    private static ArrayList<View> shown(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the given one, ignoring case, so "s1"
        // would also find "s10".
        main.findViewById(R.id.recyclerView).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next start recorded for the given activity and builds the target from that
        // exact intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    private static String sql(String query) {
        // Reads through the app's own open database. Returns the first column of the first row, or
        // null when there is no row.
        try (Cursor c = ((App) RuntimeEnvironment.getApplication()).db.getOpenHelper().getReadableDatabase().query(query)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s deadline is wall-clock time. After each failed check the looper advances 100 ms
        // and the thread sleeps 20 ms of real time before checking again.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(100);
        }
    }
}
