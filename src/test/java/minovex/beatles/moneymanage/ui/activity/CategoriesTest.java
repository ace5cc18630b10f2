package minovex.beatles.moneymanage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.MaterialDialog;

import minovex.beatles.moneymanage.App;
import minovex.beatles.moneymanage.CategoryManager;
import minovex.beatles.moneymanage.ui.adapter.CategorySettingAdapter;
import minovex.beatles.moneymanage.ui.bean.CategoryAddSection;
import minovex.beatles.moneymanage.ui.bean.CategorySettingItem;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Jobs 9 and 10: a custom category is added from the add-record grid or the category settings, and
 * the settings hide, restore, delete and reorder categories, each change kept in the database
 * (app.db) and queued for sync (category_sync's _tsync).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    private App app;

    @Before
    public void start() throws InterruptedException {
        app = (App) RuntimeEnvironment.getApplication();
        CountDownLatch done = new CountDownLatch(1);
        app.diskIo.execute(done::countDown); // the default categories are seeded
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** The view-model factory keeps the first test's App in a static (until FreshStatics drops it too). */
    @After
    public void forgetViewModelFactory() throws Exception {
        Field app = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        app.setAccessible(true);
        app.set(null, null);
    }

    @Test
    public void addCustomCategoryFromAddRecordGridAndUseIt() throws Exception {
        AddEditNoteActivity note = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        RecyclerView grid = note.findViewById(R.id.category_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        int cells = grid.getAdapter().getItemCount();
        click(grid, cells - 1);
        AddCategoryActivity add = next(note, AddCategoryActivity.class);
        assertEquals(1, add.getIntent().getIntExtra("category_type", 0));

        RecyclerView icons = add.findViewById(R.id.add_category_list);
        waitFor(() -> icons.getAdapter().getItemCount() > 3);
        click(icons, 3);
        int maxOrder = intOf("SELECT max(order_by) FROM category WHERE type = 1");
        finish(add, "Pets");
        assertTrue(add.isFinishing());
        assertEquals(app.getString(R.string.category_add_success), ShadowToast.getTextOfLatestToast());
        String cid = strOf("SELECT cid FROM category WHERE custom_name = 'Pets' AND type = 1 AND is_deleted = 0");
        assertEquals(maxOrder + 1, intOf("SELECT order_by FROM category WHERE cid = ?", cid));
        assertEquals(((CategoryAddSection) ((BaseQuickAdapter<?, ?>) icons.getAdapter()).getItem(3)).t.getTag(),
                strOf("SELECT tag FROM category WHERE cid = ?", cid));
        waitFor(() -> syncRow(cid) != null);
        assertEquals("updated=2 deleted=0", syncRow(cid));

        AddEditNoteActivity again = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.category_list);
        waitFor(() -> grid2.getAdapter().getItemCount() == cells + 1);
        click(grid2, cells - 1);
        assertEquals("Pets", cellText(grid2, cells - 1));
        again.findViewById(R.id.number5).performClick();
        again.findViewById(R.id.ok).performClick();
        waitFor(() -> intOf("SELECT count(*) FROM records WHERE cate_id = ?", cid) == 1);
    }

    @Test
    public void addRefusesEmptyAndTakenNames() throws Exception {
        Intent income = new Intent(app, AddCategoryActivity.class).putExtra("category_type", 2);
        AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class, income).setup().get();
        finish(add, "  ");
        assertEquals(app.getString(R.string.add_category_unnamed), ShadowToast.getTextOfLatestToast());
        finish(add, "Bonus");
        assertTrue(add.isFinishing());

        AddCategoryActivity twice = Robolectric.buildActivity(AddCategoryActivity.class, income).setup().get();
        finish(twice, "Bonus");
        assertEquals(app.getString(R.string.category_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(twice.isFinishing());
        assertEquals(1, intOf("SELECT count(*) FROM category WHERE custom_name = 'Bonus' AND type = 2"));
    }

    @Test
    public void settingsHideRestoreDeleteAndReorder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_category, 0);
        CategorySettingActivity set = next(main, CategorySettingActivity.class);
        TabLayout tabs = set.findViewById(R.id.tabs);
        assertEquals(app.getString(R.string.expenses), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.income), tabs.getTabAt(1).getText().toString());
        RecyclerView list = (RecyclerView) set.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> rows(list).size() > 2);
        set.findViewById(R.id.category_add).performClick();
        finish(next(set, AddCategoryActivity.class), "Pets");
        waitFor(() -> rows(list).contains("Pets"));
        String cid = strOf("SELECT cid FROM category WHERE custom_name = 'Pets' AND type = 1");

        String first = rows(list).get(0); // a built-in one: hidden after the warning, below "Hidden categories"
        tapIcon(list, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rows(list).indexOf(first) == rows(list).size() - 1);
        assertEquals("-", rows(list).get(rows(list).size() - 2));
        assertEquals(1, intOf("SELECT is_deleted FROM category WHERE tag = ? AND type = 1", first));
        tapIcon(list, rows(list).size() - 1); // restored at once, at the end of the list
        waitFor(() -> !rows(list).contains("-"));
        assertEquals(first, rows(list).get(rows(list).size() - 1));
        assertEquals(0, intOf("SELECT is_deleted FROM category WHERE tag = ? AND type = 1", first));

        tapIcon(list, rows(list).indexOf("Pets")); // a custom one is deleted after the warning
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !rows(list).contains("Pets"));
        assertEquals(0, intOf("SELECT count(*) FROM category WHERE cid = ?", cid));
        waitFor(() -> "updated=1 deleted=1".equals(syncRow(cid)));

        List<String> before = rows(list);
        drag(list, 0, 1);
        waitFor(() -> rows(list).get(0).equals(before.get(1)));
        set.finish();

        RecyclerView again = (RecyclerView) Robolectric.buildActivity(CategorySettingActivity.class).setup().get()
                .getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> rows(again).size() == before.size());
        assertEquals(before.get(1), rows(again).get(0));
        assertEquals(before.get(0), rows(again).get(1));
        AddEditNoteActivity note = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        RecyclerView grid = note.findViewById(R.id.category_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 2);
        assertEquals(CategoryManager.INSTANCE.getLocalizedName(before.get(1)), cellText(grid, 0));
        assertEquals(CategoryManager.INSTANCE.getLocalizedName(before.get(0)), cellText(grid, 1));
    }

    /** The settings rows: a custom name, else the tag; "-" for the "Hidden categories" row. */
    private static List<String> rows(RecyclerView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (CategorySettingItem i : ((CategorySettingAdapter) list.getAdapter()).getData()) {
            out.add(i.isEditable() ? "-" : i.getCategoryCustomName().isEmpty() ? i.getCategoryTag() : i.getCategoryCustomName());
        }
        return out;
    }

    private static void tapIcon(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        idle();
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_category_setting_delete).performClick();
        idle();
    }

    private static String cellText(RecyclerView grid, int pos) {
        return ((TextView) grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_category_desc))
                .getText().toString();
    }

    /** Drags a row by its handle over the next one, as a finger does, and lets go. */
    private static void drag(RecyclerView list, int from, int to) {
        list.scrollToPosition(0);
        idle();
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f, dy = (to - from) * row.getHeight() * 1.2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.item_category_setting_drag).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types the name and taps the finish action, then lets the save run. */
    private void finish(Activity add, String name) throws InterruptedException {
        ((EditText) add.findViewById(R.id.add_category_name)).setText(name);
        ShadowToast.reset();
        ((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_finish, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    private String syncRow(String cid) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("category_sync").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT updated, deleted FROM _tsync WHERE dataId = ?", new String[]{cid})) {
            return c.moveToFirst() ? "updated=" + c.getInt(0) + " deleted=" + c.getInt(1) : null;
        }
    }

    private Cursor query(String sql, String... args) {
        return app.db.getOpenHelper().getReadableDatabase().query(sql, args);
    }

    private int intOf(String sql, String... args) {
        try (Cursor c = query(sql, args)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    private String strOf(String sql, String... args) {
        try (Cursor c = query(sql, args)) {
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
