/*
 * Drives the app's real activities under Robolectric and follows them from screen to screen. Each
 * step reads the Intent the current activity started and passes it to start, which checks the
 * target class and builds the next activity. Sign-in is finished by handing a result back to
 * LoginActivity with receiveResult. Outcomes are checked in three places together: the server's
 * users and sessions maps, the app's Room database read through sql, and the visible texts and
 * toasts. waitFor idles the main looper until each one matches.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.library.base.Prefs;

import minovex.beatles.moneymanage.login.LoginManager;
import minovex.beatles.moneymanage.ui.activity.LoginActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.PhotoActivity;
import minovex.beatles.moneymanage.ui.activity.ProfileActivity;
import minovex.beatles.moneymanage.ui.activity.SplashActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Against the stand-in server: sign in with Google or Facebook from where a user
 * reaches LoginActivity; the profile shown, edited and kept; sign-out clears the local data.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The server comes from TestServer. The asserts below read its users map by user id and
        // its sessions map by session id.
        server = TestServer.get();
    }

    /** Signed out, the drawer header opens LoginActivity; Google signs in at the server. */
    @Test
    public void signInWithGoogleFromDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView navName = navName(main);
        // "Sign in" as the header name is the signed-out state; waiting for it makes sure the
        // header is bound before the click.
        waitFor(() -> "Sign in".contentEquals(navName.getText()));
        navName.performClick();
        LoginActivity login = start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        login.findViewById(R.id.login_by_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // The provider's own intent is handed back as the result data with RESULT_OK, so
        // LoginActivity goes on to sign in at the server.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        waitFor(login::isFinishing);
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginManager.Companion.getInstance().isLoggedIn());
        waitFor(() -> "Google User".contentEquals(navName.getText()));
        // The local user row's id must match a server user with the provider's name, and the
        // session in the kept cookie must map to that id.
        String id = sql("SELECT id FROM user");
        assertEquals("Google User", server.users.get(id).get("name"));
        assertEquals(id, server.sessions.get(session()));
    }

    /** Failures show "<code>: Sign-in failed" and leave the user signed out, as does close. */
    @Test
    public void failedOrClosedSignInStaysSignedOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The notice view is checked for null first, since it may not be in the layout until the
        // main looper has run.
        waitFor(() -> main.findViewById(R.id.head_login_notice) != null
                && main.findViewById(R.id.head_login_notice).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.head_login_notice).performClick();
        LoginActivity login = start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        login.findViewById(R.id.login_by_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        // A cancel with no data shows its own code in the toast, 201 here and 301 for the second
        // provider; the codes are checked as text only.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "201: Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.login_by_facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "301: Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        // After both failures LoginActivity stays open for another try; only the close button
        // finishes it.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.login_close).performClick();
        assertTrue(login.isFinishing());
        assertFalse(LoginManager.Companion.getInstance().isLoggedIn());
        // Neither failed attempt wrote a user row.
        assertEquals("0", sql("SELECT COUNT(*) FROM user"));
    }

    /**
     * A new user signs in with Facebook from the guide and goes on to the main screen; the
     * profile (drawer header) shows, edits and keeps name, gender and birthday; the avatar opens
     * PhotoActivity; sign-out ends the session, removes the user and clears the local records.
     */
    @Test
    public void profileEditAndSignOut() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ViewPager) splash.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The pager moves to page 2 and the looper is idled before the button is looked up, so
        // that page's login button is in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.login).performClick();
        LoginActivity login = start(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        login.findViewById(R.id.login_by_facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, facebook.intent);
        waitFor(login::isFinishing);
        MainActivity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        TextView navName = navName(main);
        waitFor(() -> "Facebook User".contentEquals(navName.getText()));
        // The id of the new local user, used below to find the same user on the server.
        String id = sql("SELECT id FROM user");

        navName.performClick();
        ProfileActivity profile = start(ProfileActivity.class, shadowOf(main).getNextStartedActivity());
        TextView name = profile.findViewById(R.id.tv_profile_name);
        TextView gender = profile.findViewById(R.id.tv_profile_gender);
        TextView birthday = profile.findViewById(R.id.tv_profile_birthday);
        waitFor(() -> "Facebook User".contentEquals(name.getText()));
        // A new user starts with "Others" and "1990-01-01", which the edits below change.
        assertEquals("Others", gender.getText().toString());
        assertEquals("1990-01-01", birthday.getText().toString());

        name.performClick();
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("Ann");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The name must reach both the server and the local row; the toast is awaited after both.
        waitFor(() -> "Ann".equals(server.users.get(id).get("name")) && "Ann".equals(sql("SELECT name FROM user")));
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));

        gender.performClick();
        // The looper is idled so the dialog's list lays out its rows before position 1 is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog genderDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        genderDialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is stored as "1" on both sides and shown as "Female".
        waitFor(() -> "1".equals(server.users.get(id).get("gender")) && "1".equals(sql("SELECT gender FROM user")));
        assertEquals("Female", gender.getText().toString());

        birthday.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View year = picker.findViewById(R.id.year);
        // The touch point is one fifth of the year view's height below its center, on the row
        // under the selected year; with a height of 100 that is y = 70. A down and up there picks
        // the next year, so 1990 becomes 1991 once the yes button is pressed.
        float below = year.getHeight() / 2f + year.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, below, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, below, 0));
        picker.findViewById(R.id.yes).performClick();
        waitFor(() -> "1991-01-01".equals(server.users.get(id).get("birthday"))
                && "1991-01-01".equals(sql("SELECT birthday FROM user")));

        profile.findViewById(R.id.iv_profile_icon).performClick();
        Intent photo = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // PhotoActivity is built from the intent to check that it starts.
        start(PhotoActivity.class, photo);

        // After a restart the edits are still shown.
        profile.finish();
        // A second ProfileActivity loads the values again, so the waits below check what was kept,
        // not what the old views showed.
        navName.performClick();
        ProfileActivity again = start(ProfileActivity.class, shadowOf(main).getNextStartedActivity());
        TextView name2 = again.findViewById(R.id.tv_profile_name);
        waitFor(() -> "Ann".contentEquals(name2.getText()));
        assertEquals("Female", ((TextView) again.findViewById(R.id.tv_profile_gender)).getText().toString());
        assertEquals("1991-01-01", ((TextView) again.findViewById(R.id.tv_profile_birthday)).getText().toString());

        ((App) RuntimeEnvironment.getApplication()).db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO records VALUES ('r1', 5, '', 'c', 0, 0)");
        // The records row inserted just above gives sign-out local data to clear. The session id
        // is read before sign-out so the wait below can check that this exact id leaves the
        // server's sessions.
        String session = session();
        ((Toolbar) again.findViewById(R.id.profile_tool_bar)).getMenu()
                .performIdentifierAction(R.id.menu_profile_sign_out, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog finishes the profile screen; then the server session, the user row
        // and the records row are awaited in turn.
        waitFor(again::isFinishing);
        waitFor(() -> !server.sessions.containsKey(session));
        waitFor(() -> "0".equals(sql("SELECT COUNT(*) FROM user")) && "0".equals(sql("SELECT COUNT(*) FROM records")));
        assertFalse(LoginManager.Companion.getInstance().isLoggedIn());
        // The drawer header of the still-open main screen goes back to "Sign in".
        waitFor(() -> "Sign in".contentEquals(navName.getText()));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the Intent points at a different activity, before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static TextView navName(MainActivity main) {
        // The name text sits in the first header view of the navigation drawer.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_tv_name);
    }

    /** The session id of the cookie the app keeps. */
    private static String session() {
        // Expects the cookie to begin with "session=": "session=abc" gives "abc".
        return Prefs.getString("cookie").substring("session=".length());
    }

    /** The first column of the first row of a query on the app's database. */
    private static String sql(String query) {
        try (Cursor c = ((App) RuntimeEnvironment.getApplication()).db.getOpenHelper().getReadableDatabase()
                .query(query)) {
            // Null when the query returns no rows; try-with-resources closes the cursor.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idle, so a condition that already holds returns at
        // once. Otherwise each round asserts the 10 s deadline, idles the main looper and sleeps
        // 20 ms.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
