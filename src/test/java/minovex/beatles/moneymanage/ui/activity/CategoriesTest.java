/*
 * Tests custom-category creation and the category settings screen through the UI. Each outcome is
 * checked on screen, in app.db, and in the separate category_sync database, whose _tsync table
 * queues changes by cid. The @Before step waits on the app's disk executor before any screen is
 * built. Helpers keep the flows short: row() lays out a list position, finish() names a category
 * and waits for its toast, rows() flattens the settings list to strings, and waitFor() polls while
 * running the main looper.
 */
package minovex.beatles.moneymanage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import minovex.beatles.moneymanage.App;
import minovex.beatles.moneymanage.CategoryManager;
import minovex.beatles.moneymanage.ui.bean.CategoryAddSection;
import minovex.beatles.moneymanage.ui.bean.CategorySettingItem;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A custom category added from the add-record grid or the settings; the settings hide,
 * restore, delete and drag-reorder categories. Each change is checked in app.db and in the sync queue
 * (category_sync's _tsync).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    private App app;

    @Before
    public void seeded() throws InterruptedException {
        app = (App) RuntimeEnvironment.getApplication();
        // Submits an empty task to diskIo and waits up to 10 s for it to run. If that executor
        // runs tasks in order, everything queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        app.diskIo.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void addCustomCategoryFromAddRecordGridAndUseIt() throws Exception {
        AddEditNoteActivity note = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        RecyclerView grid = note.findViewById(R.id.category_list);
        // The grid loads asynchronously; more than one item means categories are present beside
        // the add cell.
        waitFor(() -> grid.getAdapter().getItemCount() > 1);
        int cells = grid.getAdapter().getItemCount();
        // The grid's last position holds the add cell.
        row(grid, cells - 1).performClick(); // the "add" cell
        AddCategoryActivity add = next(note, AddCategoryActivity.class);
        // Opened from the expense grid, the add screen receives category_type 1.
        assertEquals(1, add.getIntent().getIntExtra("category_type", 0));
        RecyclerView icons = add.findViewById(R.id.add_category_list);
        waitFor(() -> icons.getAdapter().getItemCount() > 3);
        row(icons, 3).performClick();
        row(icons, 3).performClick(); // a second tap on the chosen icon keeps it selected
        // Selection is read from the adapter's data, where item 3's t holds the icon, not from the
        // view.
        assertTrue(((CategoryAddSection) ((BaseQuickAdapter<?, ?>) icons.getAdapter()).getItem(3)).t.isSelected());
        // Read before saving so the new row's order_by can be checked; for example, a current max
        // of 12 means Pets must get 13.
        String maxOrder = one("SELECT max(order_by) FROM category WHERE type = 1");
        finish(add, "Pets");
        assertTrue(add.isFinishing());
        assertEquals(app.getString(R.string.category_add_success), ShadowToast.getTextOfLatestToast());
        String cid = one("SELECT cid FROM category WHERE custom_name = 'Pets' AND type = 1 AND is_deleted = 0");
        assertEquals(Integer.parseInt(maxOrder) + 1, Integer.parseInt(one("SELECT order_by FROM category WHERE cid = ?", cid)));
        // The chosen icon's tag is stored as the category's tag.
        assertEquals(((CategoryAddSection) ((BaseQuickAdapter<?, ?>) icons.getAdapter()).getItem(3)).t.getTag(),
                one("SELECT tag FROM category WHERE cid = ?", cid));
        waitFor(() -> "2 0".equals(syncRow(cid))); // queued as an insert

        AddEditNoteActivity again = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        RecyclerView grid2 = again.findViewById(R.id.category_list);
        // The new grid has one more item. The new category takes position cells - 1, the add
        // cell's old place, so the add cell stays last.
        waitFor(() -> grid2.getAdapter().getItemCount() == cells + 1);
        row(grid2, cells - 1).performClick();
        assertEquals("Pets", cellText(grid2, cells - 1));
        // Amount 5 is saved on the selected Pets category, so the record must point at Pets' cid.
        again.findViewById(R.id.number5).performClick();
        again.findViewById(R.id.ok).performClick();
        waitFor(() -> "1".equals(one("SELECT count(*) FROM records WHERE cate_id = ?", cid)));
    }

    @Test
    public void addRefusesEmptyAndTakenNames() throws Exception {
        // Type 2 is the income side, matching the type = 2 check at the end.
        Intent income = new Intent(app, AddCategoryActivity.class).putExtra("category_type", 2);
        AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class, income).setup().get();
        // A name of only spaces counts as no name.
        finish(add, "  ");
        assertEquals(app.getString(R.string.add_category_unnamed), ShadowToast.getTextOfLatestToast());
        finish(add, "Bonus");
        assertTrue(add.isFinishing());

        // A second screen of the same type refuses the same name: it shows category_exists, stays
        // open, and the table still holds one Bonus row.
        AddCategoryActivity twice = Robolectric.buildActivity(AddCategoryActivity.class, income).setup().get();
        finish(twice, "Bonus");
        assertEquals(app.getString(R.string.category_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(twice.isFinishing());
        assertEquals("1", one("SELECT count(*) FROM category WHERE custom_name = 'Bonus' AND type = 2"));
    }

    @Test
    public void settingsHideRestoreDeleteAndReorder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_category, 0);
        CategorySettingActivity set = next(main, CategorySettingActivity.class);
        TabLayout tabs = set.findViewById(R.id.tabs);
        assertEquals(app.getString(R.string.expenses), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.income), tabs.getTabAt(1).getText().toString());
        // The expense tab's fragment comes first, and its root view is the list.
        RecyclerView list = (RecyclerView) set.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> rows(list).size() > 2);
        set.findViewById(R.id.category_add).performClick();
        finish(next(set, AddCategoryActivity.class), "Pets");
        // Pets added through settings appears in the open list without reopening it.
        waitFor(() -> rows(list).contains("Pets"));
        String cid = one("SELECT cid FROM category WHERE custom_name = 'Pets' AND type = 1");

        String first = rows(list).get(0); // built-in: hidden after the warning, below "Hidden categories"
        tapIcon(list, 0);
        confirm();
        // A hidden built-in row moves below the "-" header at the end of the list. With one hidden
        // row it is last and the header second to last.
        waitFor(() -> rows(list).indexOf(first) == rows(list).size() - 1);
        assertEquals("-", rows(list).get(rows(list).size() - 2));
        // rows() shows a built-in's tag, so the row is found in the table by tag.
        assertEquals("1", one("SELECT is_deleted FROM category WHERE tag = ? AND type = 1", first));
        tapIcon(list, rows(list).size() - 1); // restored at once, to the end of the list
        // With nothing hidden, the header row goes away.
        waitFor(() -> !rows(list).contains("-"));
        assertEquals(first, rows(list).get(rows(list).size() - 1));
        assertEquals("0", one("SELECT is_deleted FROM category WHERE tag = ? AND type = 1", first));

        tapIcon(list, rows(list).indexOf("Pets")); // custom: deleted after the warning
        confirm();
        waitFor(() -> !rows(list).contains("Pets"));
        // Deleting a custom category removes its row from the table, while hiding a built-in only
        // sets is_deleted.
        assertEquals("0", one("SELECT count(*) FROM category WHERE cid = ?", cid));
        waitFor(() -> "1 1".equals(syncRow(cid))); // queued as a delete

        List<String> before = rows(list);
        // A drag swaps the first two rows.
        drag(list, 0, 1);
        waitFor(() -> rows(list).get(0).equals(before.get(1)));
        set.finish();

        // A new settings screen shows whether the order was saved, not only displayed.
        RecyclerView again = (RecyclerView) Robolectric.buildActivity(CategorySettingActivity.class).setup().get()
                .getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> rows(again).size() == before.size());
        assertEquals(before.get(1), rows(again).get(0));
        assertEquals(before.get(0), rows(again).get(1));
        RecyclerView grid = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get().findViewById(R.id.category_list);
        waitFor(() -> grid.getAdapter().getItemCount() > 2);
        // The add-record grid follows the same saved order, and its cells show the localized names
        // of the tags.
        assertEquals(CategoryManager.INSTANCE.getLocalizedName(before.get(1)), cellText(grid, 0));
        assertEquals(CategoryManager.INSTANCE.getLocalizedName(before.get(0)), cellText(grid, 1));
    }

    /** The settings rows: a custom name, else the tag; "-" for the "Hidden categories" row. */
    private static List<String> rows(RecyclerView list) {
        // Idling first puts pending list updates into the adapter's data.
        idle();
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            CategorySettingItem i = (CategorySettingItem) o;
            // isEditable() marks the header row here. Other rows give the custom name, or the tag
            // when the custom name is empty.
            out.add(i.isEditable() ? "-" : i.getCategoryCustomName().isEmpty() ? i.getCategoryTag() : i.getCategoryCustomName());
        }
        return out;
    }

    private static void tapIcon(RecyclerView list, int pos) {
        // The same icon hides, restores or deletes depending on the row; idling lets any dialog
        // appear.
        row(list, pos).findViewById(R.id.item_category_setting_delete).performClick();
        idle();
    }

    /**
     * Presses the positive button of the newest MaterialDialog.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static String cellText(RecyclerView grid, int pos) {
        return ((TextView) row(grid, pos).findViewById(R.id.item_category_desc)).getText().toString();
    }

    /** Drags a row by its handle over the next one, as a finger does, and lets go. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = row(list, from);
        // x sits 10 px inside the right edge, where the handle is, and y is the row's middle. dy
        // is 1.2 row heights per position, so with 100 px rows a drag from 0 to 1 moves 120 px,
        // past the next row's middle.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f, dy = (to - from) * row.getHeight() * 1.2f;
        // The list sees the finger go down before the handle's long click; 50 ms of looper time
        // then lets the drag begin.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.item_category_setting_drag).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The touch makes a first move at the start point, then one to the target, then is
        // released there.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time lets the drop settle into the new order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types the name and taps the finish action, then waits for its message. */
    private static void finish(Activity add, String name) throws InterruptedException {
        ((EditText) add.findViewById(R.id.add_category_name)).setText(name);
        // Success and refusal both show a toast; resetting makes the wait below see only this
        // action's toast.
        ShadowToast.reset();
        ((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_finish, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition finds only laid-out rows, so the list scrolls and idles
        // first.
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** "updated deleted" of the category's row in the sync queue, or null. */
    private String syncRow(String cid) {
        // The sync queue lives in its own database file, opened read-only for the check.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("category_sync").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT updated, deleted FROM _tsync WHERE dataId = ?", new String[]{cid})) {
            // null means the category has no row in the queue.
            return c.moveToFirst() ? c.getInt(0) + " " + c.getInt(1) : null;
        }
    }

    private String one(String sql, String... args) {
        try (Cursor c = app.db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            // A missing row fails with the query as the message instead of returning null.
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round runs only looper tasks already due, without advancing its clock, then sleeps
        // 20 ms; the deadline is 10 s of wall time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
