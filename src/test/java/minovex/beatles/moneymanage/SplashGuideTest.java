/*
 * Drives SplashActivity through the first-run guide in Robolectric and checks where each exit
 * leads. It then checks the main screen the guide opens and the delayed routing of later launches.
 * Each launch uses the package's launcher intent. started() reads the next started activity and
 * also requires the splash to finish itself. Guide completion is read from Prefs under
 * "isCompleteGuide"; the push test sets that flag first, so only the "from" and "from_to" extras
 * decide the page.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.library.base.Prefs;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import minovex.beatles.moneymanage.ui.activity.AddCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.CategorySettingActivity;
import minovex.beatles.moneymanage.ui.activity.ChartByCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.LoginActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.ProfileActivity;
import minovex.beatles.moneymanage.ui.activity.SettingsActivity;
import minovex.beatles.moneymanage.ui.activity.SplashActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-run guide from the launcher (three pages, Skip, enter, sign-in), then the main
 * screen on the current month; a returning user goes on after the delay; push codes route.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {

    /**
     * All three splash instances are built before any guide exit, so none sees the completion
     * flag; they are then used for Skip, sign-in and enter in turn.
     */
    @Test
    public void guideLeadsOnAndReturningUserGoesToMain() throws Exception {
        // Three launches before any exit from the guide: each shows it.
        SplashActivity skip = launch(launcher()), signIn = launch(launcher()), enter = launch(launcher());
        ViewPager pager = skip.findViewById(R.id.viewPager);
        // Three pages in the adapter and three indicator dots must agree.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) skip.findViewById(R.id.indicator)).getChildCount());

        // Skip is taken from the middle page, so it must work before the last page is reached.
        pager.setCurrentItem(1);
        skip.findViewById(R.id.skip).performClick();
        // The started intent is kept so MainActivity can be opened below exactly as the splash
        // asked.
        Intent main = started(skip, MainActivity.class);

        toLastPage(signIn);
        // On the last page Skip is hidden; toLastPage idles the looper first so the page-change
        // handling has run.
        assertEquals(View.INVISIBLE, signIn.findViewById(R.id.skip).getVisibility());
        signIn.findViewById(R.id.login).performClick();
        started(signIn, LoginActivity.class);
        toLastPage(enter);
        enter.findViewById(R.id.enter).performClick();
        started(enter, MainActivity.class);
        // After these exits the guide counts as done, which lets the alarm launch below skip the
        // pages.
        assertTrue(Prefs.getBoolean("isCompleteGuide", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        View empty = home.findViewById(R.id.empty);
        // The month is not loaded when setup() returns. Each round runs posted main-looper tasks,
        // then sleeps 20 ms of real time for other work, and 500 rounds cap the wait near 10 s.
        // With no records the empty view turns visible.
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The title is the current month's short name in the default locale, so the screen opens
        // on this month.
        assertEquals(new SimpleDateFormat("MMM").format(new Date()),
                ((TextView) home.findViewById(R.id.title_date)).getText().toString());
        NavigationView nav = home.findViewById(R.id.nav_view);
        // No one is signed in, so the drawer header offers sign-in instead of a name.
        assertEquals(home.getString(R.string.sign_in),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_tv_name)).getText().toString());
        assertEquals(6, nav.getMenu().size());

        SplashActivity back = launch(launcher().putExtra("from", "alarm"));
        // A returning launch starts nothing during setup(); only after 500 ms of looper time does
        // it move on to MainActivity.
        assertNull(shadowOf(back).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        started(back, MainActivity.class);
    }

    @Test
    public void pushOpensThePageItsCodeNames() {
        // Marks the guide done so each launch goes straight to routing instead of showing the
        // pages.
        Prefs.putBoolean("isCompleteGuide", true);
        Class<?>[] pages = {MainActivity.class, AddEditNoteActivity.class, LoginActivity.class,
                ChartByCategoryActivity.class, CategorySettingActivity.class, SettingsActivity.class,
                ProfileActivity.class, AddCategoryActivity.class, MainActivity.class};
        // Codes run from 1 to 9, and code n expects pages[n - 1], so both 1 and 9 open
        // MainActivity.
        for (int code = 1; code <= pages.length; code++) {
            SplashActivity splash = launch(launcher().putExtra("from", "push")
                    .putExtra("from_to", String.valueOf(code)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            started(splash, pages[code - 1]);
        }
        // A push without "from_to" falls back to MainActivity.
        SplashActivity noCode = launch(launcher().putExtra("from", "push"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        started(noCode, MainActivity.class);
    }

    private static Intent launcher() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the assertion also checks that the
        // manifest makes SplashActivity the launch target.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SplashActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so the guide views exist on
        // return.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Page index 2 is the last of the three; idling afterwards lets the posted page-change work
     * update the buttons.
     */
    private static void toLastPage(SplashActivity splash) {
        ((ViewPager) splash.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(SplashActivity splash, Class<?> page) {
        // getNextStartedActivity hands out each recorded start once; if nothing was started it
        // returns null and the next line fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }
}
