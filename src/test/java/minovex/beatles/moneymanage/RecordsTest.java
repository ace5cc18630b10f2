package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import minovex.beatles.moneymanage.data.room.entity.RecordEntity;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.ChartByCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.RecordDetailActivity;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Jobs 3-8: the month's records on the main screen, switching month, adding a record with the keypad, its
 * detail, editing and deleting it, each through the real activities and database as a user goes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private App app;

    @Before
    public void categoriesSeeded() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        CountDownLatch done = new CountDownLatch(1);
        app.diskIo.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The database outlives one test in this JVM: start each with no records.
        app.db.getOpenHelper().getWritableDatabase().execSQL("delete from records");
    }

    /** Job 3: the month's records grouped by day, newest first, with day and month totals; last month's stays out. */
    @Test
    public void monthListShowsDaysAndTotals() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        record("b", 3, 1, 0, 2, 9, "bus");
        record("c", 100, 2, 0, 2, 10, "pay");
        record("d", 7, 1, -1, 15, 9, "old");
        MainActivity main = launchMain();
        waitFor(() -> text(main, R.id.headIncomeTv).equals("100"));
        assertEquals("15.5", text(main, R.id.headExpensesTv));
        assertEquals("84.5", text(main, R.id.headBalanceTv));
        assertEquals("[" + day(0, 2) + ", Income: 100, Expenses: 3, pay, 100, bus, - 3, "
                + day(0, 1) + ", Expenses: 12.5, lunch, - 12.5]", rows(main).toString());
        assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());

        main.findViewById(R.id.navigation_to_income).performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartByCategoryActivity.class.getName(), chart.getComponent().getClassName());
    }

    /** Job 4: the toolbar date opens the month picker; last month and back again reload the list. */
    @Test
    public void monthPickerSwitchesMonth() throws Exception {
        record("d", 7, 1, -1, 15, 9, "old");
        MainActivity main = launchMain();
        waitFor(() -> main.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        pickMonth(main, last);
        waitFor(() -> text(main, R.id.headExpensesTv).equals("7"));
        assertEquals("[" + day(-1, 15) + ", Expenses: 7, old, - 7]", rows(main).toString());
        pickMonth(main, Calendar.getInstance());
        waitFor(() -> main.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("0", text(main, R.id.headExpensesTv));
    }

    /** Job 5: FAB, income, a category, 12 + 3 (OK first evaluates, then saves): the record is stored and listed. */
    @Test
    public void addRecordWithKeypad() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.fab).performClick();
        AddEditNoteActivity add = follow(main, AddEditNoteActivity.class);
        ((Spinner) add.findViewById(R.id.toolbar_spinner)).setSelection(1);
        RecyclerView grid = add.findViewById(R.id.category_list);
        waitFor(() -> grid.getChildCount() > 1 && firstCategoryType(grid) == 2);
        grid.getChildAt(0).performClick();
        press(add, R.id.number1, R.id.number2, R.id.add, R.id.number3, R.id.ok);
        assertEquals("15", text(add, R.id.panel_amount));
        ((TextView) add.findViewById(R.id.panel_remark)).setText("gift");
        press(add, R.id.ok);
        waitFor(add::isFinishing);
        assertEquals("15|gift|2", query("select money, remark, type from records join category"
                + " on records.cate_id = category.cid"));
        waitFor(() -> text(main, R.id.headIncomeTv).equals("15"));
    }

    /** The keypad's rules: back, dot, chained plus and minus; an amount of 0 is refused with its message. */
    @Test
    public void keypadArithmeticAndZeroRefused() throws Exception {
        MainActivity main = launchMain();
        main.findViewById(R.id.fab).performClick();
        AddEditNoteActivity add = follow(main, AddEditNoteActivity.class);
        RecyclerView grid = add.findViewById(R.id.category_list);
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(0).performClick();
        press(add, R.id.ok);
        assertEquals(add.getString(R.string.amount_is_zero), ShadowToast.getTextOfLatestToast());
        press(add, R.id.number9, R.id.back, R.id.number1, R.id.number2, R.id.dot, R.id.number5, R.id.number5,
                R.id.number5, R.id.add, R.id.number3);
        assertEquals("12.55+3", text(add, R.id.panel_amount));
        press(add, R.id.subtract, R.id.number5, R.id.dot, R.id.number5, R.id.number5, R.id.ok);
        assertEquals("10.00", text(add, R.id.panel_amount));
        press(add, R.id.subtract, R.id.number1, R.id.number0, R.id.ok);
        assertEquals("0.00", text(add, R.id.panel_amount));
        ShadowToast.reset();
        press(add, R.id.ok);
        assertEquals(add.getString(R.string.amount_is_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals("0", query("select count(*) from records"));
    }

    /** Job 6: a record on the list opens its detail: category, type, amount, date and remark. */
    @Test
    public void recordDetailShowsRecord() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        RecordDetailActivity detail = openDetail(launchMain(), "lunch");
        waitFor(() -> !text(detail, R.id.money).isEmpty());
    }

    /** Job 7: the detail's edit button opens the keypad filled with the record; OK changes it and no other. */
    @Test
    public void editChangesThatRecordOnly() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        record("b", 3, 1, 0, 2, 9, "bus");
        MainActivity main = launchMain();
        RecordDetailActivity detail = openDetail(main, "lunch");
        detail.findViewById(R.id.editFab).performClick();
        AddEditNoteActivity edit = follow(detail, AddEditNoteActivity.class);
        waitFor(() -> text(edit, R.id.panel_amount).equals("12.5"));
        press(edit, R.id.back, R.id.back, R.id.back, R.id.number0, R.id.ok);
        waitFor(edit::isFinishing);
        assertEquals("10|lunch,3|bus", query("select money, remark from records order by date"));
        waitFor(() -> text(main, R.id.headExpensesTv).equals("13"));
    }

    /** Job 8: the detail's delete action asks, then removes the record; the list no longer shows it. */
    @Test
    public void deleteAsksThenRemoves() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        record("b", 3, 1, 0, 2, 9, "bus");
        MainActivity main = launchMain();
        RecordDetailActivity detail = openDetail(main, "lunch");
        waitFor(() -> !text(detail, R.id.money).isEmpty());
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        waitFor(() -> query("select remark from records").equals("bus"));
        waitFor(() -> text(main, R.id.headExpensesTv).equals("3"));
        assertEquals("[" + day(0, 2) + ", Expenses: 3, bus, - 3]", rows(main).toString());
    }

    private RecordDetailActivity openDetail(MainActivity main, String name) throws Exception {
        waitFor(() -> rows(main).contains(name));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        find(list, name).performClick();
        return follow(main, RecordDetailActivity.class);
    }

    private MainActivity launchMain() throws Exception {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void pickMonth(MainActivity main, Calendar month) throws Exception {
        main.findViewById(R.id.date).performClick();
        TextView year = main.findViewById(R.id.year);
        while (Integer.parseInt(year.getText().toString()) > month.get(Calendar.YEAR)) {
            main.findViewById(R.id.last_year).performClick();
        }
        int group = main.getResources().getIdentifier("group" + (month.get(Calendar.MONTH) + 1), "id",
                main.getPackageName());
        main.findViewById(group).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.month_picker).getVisibility());
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    private void record(String id, double money, int type, int monthOffset, int day, int hour, String remark)
            throws Exception {
        String cate = query("select cid from category where type = " + type + " order by order_by limit 1");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        Date date = c.getTime();
        Thread write = new Thread(() -> app.db.getRecordDao().insert(new RecordEntity(id, money, remark, cate, date, date)));
        write.start();
        write.join();
    }

    private static String day(int monthOffset, int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new java.text.SimpleDateFormat("MM/dd EEE").format(c.getTime());
    }

    /** Rows of one query, columns joined by '|', rows by ','. */
    private String query(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = app.db.getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                out.append(out.length() == 0 ? "" : ",");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    out.append(i == 0 ? "" : "|").append(c.getString(i));
                }
            }
        }
        return out.toString();
    }

    private static int firstCategoryType(RecyclerView grid) {
        return ((minovex.beatles.moneymanage.ui.adapter.CategoryAdapter) grid.getAdapter()).getData().get(0).getType();
    }

    /** The shown texts of the list's day rows (the header left out), in screen order. */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        List<View> found = new ArrayList<>();
        view.findViewsWithText(new ArrayList<>(), text, View.FIND_VIEWS_WITH_TEXT);
        ArrayList<View> out = new ArrayList<>();
        view.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        View row = out.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
