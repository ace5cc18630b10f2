/*
 * Drives several app features end to end against a server obtained from TestServer.get(). The
 * server's collections record what the app sends: feedback forms, sessions by cookie, and tokens
 * by user. Tests reach features through the drawer menu, through services built with Robolectric,
 * or through a server-side notice. They then check the started intents, dialogs, notifications and
 * toasts, or what the server received. Asynchronous results are polled with waitFor, which
 * advances the main looper and sleeps in real time.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.minovex.library.base.Prefs;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;
import minovex.beatles.moneymanage.data.room.entity.RecordEntity;
import minovex.beatles.moneymanage.service.*;
import minovex.beatles.moneymanage.ui.activity.*;
import minovex.beatles.moneymanage.viewmodel.MainViewModel;
import minovex.daily.beatles.rate.RateUsActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import standin.server.StandInServer;

/** Rate us and feedback, app info, debug screen, push and token upload, the server's notice, keep-alive. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * The server is read for received feedback, sessions and tokens, and told to send a notice.
     */
    private StandInServer server;
    private App app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** Drawer "rate" -> two stars -> feedback screen: empty refused, then the form reaches the server; five stars -> store. */
    @Test
    public void rateFromDrawerSendsFeedbackOrOpensStore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        drawer(main, R.id.nav_rate);
        // Two stars lead to the RateUsActivity feedback screen rather than the store.
        star(main, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RateUsActivity.class.getName(), next.getComponent().getClassName());
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class, next).setup().get();
        // An empty submit is refused with a toast and the screen stays open.
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.feedback_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
        // Tapping the third star changes the rating the form sends to 3.
        rate.findViewById(R.id.img_star3).performClick();
        ((EditText) rate.findViewById(R.id.et_input)).setText("  Needs a budget view ");
        // Feedback from earlier submits may already be stored, so the new form is read at the old
        // size.
        int before = server.feedback.size();
        rate.findViewById(R.id.btn_submit).performClick();
        assertTrue(rate.isFinishing());
        waitFor(() -> server.feedback.size() > before);
        Map<String, String> form = server.feedback.get(before);
        assertEquals("3", form.get("star"));
        assertEquals("Needs a budget view", form.get("feedback"));
        // The version name is the same 1.2.6 that the about dialog shows.
        assertEquals("1.2.6", form.get("version_name"));

        drawer(main, R.id.nav_rate);
        // Five stars open the store listing for this package directly.
        star(main, 5);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    /** MainViewModel's rule: the main screen asks at exactly 10 records, once per milestone. */
    @Test
    public void mainScreenAsksAtTenRecordsOnce() throws Exception {
        // Waits for category seeding so a type 1 category exists to file records under.
        waitFor(() -> Integer.parseInt(query("select count(*) from category")) > 0);
        String cate = query("select cid from category where type = 1 limit 1");
        // Each insert runs on its own joined thread, so all ten records exist before the main
        // screen starts.
        for (int i = 0; i < 10; i++) {
            String id = "r" + i;
            Thread write = new Thread(() -> app.db.getRecordDao().insert(new RecordEntity(id, 1, "", cate, new Date(), new Date())));
            write.start();
            write.join();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first main screen shows the dialog tagged rate_us_dialog.
        waitFor(() -> rateDialog(main) != null);
        rateDialog(main).dismiss();
        // A second main screen at the same ten records resolves its live data to false and shows
        // no dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewModel decided = again.getMainViewModel();
        waitFor(() -> decided.getRateUsLiveData().getValue() != null);
        assertFalse(decided.getRateUsLiveData().getValue());
        assertNull(rateDialog(again));
    }

    /** Drawer "about" shows the app name, version name and version code. */
    @Test
    public void aboutShowsAppInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, R.id.nav_about);
        Dialog info = ShadowDialog.getLatestDialog();
        // The message starts with a newline, then the version name line and the version code line.
        assertEquals(app.getString(R.string.app_name), ((TextView) info.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("\n" + app.getString(R.string.version) + ": 1.2.6\n" + app.getString(R.string.version_code) + ": 9",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
    }

    /** Five taps on "about" within ten seconds open DebugActivity; its buttons show/hide UETool and start Stetho. */
    @Test
    public void repeatedAboutTapsOpenDebugScreen() {
        Arrays.fill(DebugActivity.Companion.getClickTimestamps(), 0); // a static, kept from earlier tests
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Four taps stay below the threshold and start nothing; the fifth starts DebugActivity.
        for (int i = 0; i < 4; i++) {
            drawer(main, R.id.nav_about);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        drawer(main, R.id.nav_about);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is paused and stopped before the debug screen comes up.
        screen.pause().stop();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        ViewGroup decor = (ViewGroup) debug.getWindow().getDecorView();
        // showue adds one child to the decor view and hideue removes it, so counts are compared
        // with the starting number.
        int views = decor.getChildCount();
        debug.findViewById(R.id.showue).performClick();
        assertEquals(views + 1, decor.getChildCount());
        debug.findViewById(R.id.hideue).performClick();
        assertEquals(views, decor.getChildCount());
        // Makes the stetho tag's debug logs visible to ShadowLog; the button's effect is then seen
        // as a log line containing "_devtools_remote".
        ShadowLog.setLoggable("stetho", Log.DEBUG);
        debug.findViewById(R.id.button2).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("stetho").stream().anyMatch(l -> l.msg.contains("_devtools_remote")));
    }

    /** A push posts notification 2 opening SplashActivity with from=push and its page; signed in, a token refresh uploads the token for the user. */
    @Test
    public void pushNotificationAndTokenUpload() {
        // A messaging event with sender, body and navigationTo "3" is fed straight into the
        // messaging service.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "123456").putExtra("body", "Note today's spending").putExtra("navigationTo", "3");
        Robolectric.buildService(FCMMessagingService.class, push).create().startCommand(0, 1);
        // The push is posted under notification id 2.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("Note today's spending", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push", open.getStringExtra("from"));
        // navigationTo from the push arrives in the opening intent as "from_to".
        assertEquals("3", open.getStringExtra("from_to"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login_by_google button starts an activity for a result. The test returns the request
        // intent itself as the data, with RESULT_OK.
        login.findViewById(R.id.login_by_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        waitFor(login::isFinishing);
        // The cookie pref holds "session=" plus an id; that id keys the server's sessions map,
        // which gives the signed-in user.
        String user = server.sessions.get(Prefs.getString("cookie").substring("session=".length()));
        refreshToken();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token refresh must upload the current token under that user.
        waitFor(() -> token.equals(server.tokens.get(user)));
    }

    /** A 501 with a Buried-Point header shows its message; type 1's OK opens the store. */
    @Test
    public void serverNoticeShowsDialog() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The notice is queued on the server. The token refresh then gives the app a request on
        // which the notice can arrive.
        server.sendNotice("{\"priority\":1,\"msg\":\"A new version is out\"}");
        refreshToken();
        // Polls until the latest dialog is a MaterialDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new version is out", notice.getContentView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        // The store intent is started from the application context, so it is read from the app's
        // shadow.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    /** The app's start starts WatchDogService, which asks to be kept (sticky) and stays running. */
    @Test
    public void watchDogStartsStickyFromAppStart() {
        Intent started;
        // Services started at app start are taken in order until WatchDogService is reached.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!WatchDogService.class.getName().equals(started.getComponent().getClassName()));
        WatchDogService service = Robolectric.buildService(WatchDogService.class, started).create().get();
        // Calling onStartCommand directly shows that it asks to be restarted and does not stop
        // itself.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    private void refreshToken() {
        // Delivers an instance-id event to FCMInstanceIDService and runs one start command, as a
        // token refresh would.
        Robolectric.buildService(FCMInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName())).create().startCommand(0, 1);
    }

    private static void drawer(MainActivity main, int item) {
        // Runs the drawer item as if it were tapped, then idles so its dialog or intent is in
        // place.
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment rateDialog(MainActivity main) {
        // Null when the rate dialog is not currently added under that tag.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rate_us_dialog");
    }

    /** Taps star n of the rate dialog's StarView. */
    private static void star(MainActivity main, int n) {
        // Stars are counted from 1, and the StarView's children from 0.
        ViewGroup stars = rateDialog(main).getDialog().findViewById(R.id.starView);
        stars.getChildAt(n - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String query(String sql) {
        // Returns the first column of the first row as a string, which is how counts are read too.
        try (Cursor c = app.db.getOpenHelper().getReadableDatabase().query(sql)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Deadline of ten seconds on System.nanoTime. Each round advances the main looper 100 ms
        // and sleeps 20 ms; an interrupt is rethrown as IllegalStateException.
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
