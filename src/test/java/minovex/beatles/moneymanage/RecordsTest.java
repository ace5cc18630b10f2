/*
 * Drives the record screens as a user would: each test builds MainActivity, clicks real views,
 * follows the intent each click starts into the next activity, and checks both the shown texts and
 * the database. Records are seeded by inserting RecordEntity rows on a separate thread through
 * app.db, and query reads the same database back as a compact string. The list and headers fill in
 * asynchronously, so checks go through waitFor, which advances the main looper in 100 ms steps
 * with short real sleeps until a condition holds or ten seconds pass. Dates are relative to today,
 * so expected day labels come from day rather than fixed strings.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import minovex.beatles.moneymanage.data.room.entity.RecordEntity;
import minovex.beatles.moneymanage.ui.activity.*;
import minovex.beatles.moneymanage.ui.adapter.CategoryAdapter;
import minovex.beatles.moneymanage.utils.DateHelper;
import money.expense.budget.wallet.manager.track.finance.tracker.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The record list, and adding, editing and deleting a record, as a user goes from the main screen through the real activities and database. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * The running App, read for its diskIo executor and its Room database db.
     */
    private App app;

    @Before
    public void categoriesSeeded() throws Exception {
        // Each test reads the category table, through record and keypad, so setup first waits on
        // the app's disk executor.
        app = (App) RuntimeEnvironment.getApplication();
        CountDownLatch seeded = new CountDownLatch(1);
        // The countdown is queued behind whatever the app had already handed to diskIo; the test
        // starts only once this task has run, and fails after ten seconds otherwise.
        app.diskIo.execute(seeded::countDown);
        assertTrue(seeded.await(10, TimeUnit.SECONDS));
    }

    /** This month's records by day, newest first, with day and month totals. */
    @Test
    public void monthList() throws Exception {
        // Type 1 is expense and type 2 income here. The record on the 15th of last month must not
        // show this month: expenses are 12.5 + 3 = 15.5, and the balance is 100 - 15.5 = 84.5.
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        record("b", 3, 1, 0, 2, 9, "bus");
        record("c", 100, 2, 0, 2, 10, "pay");
        record("d", 7, 1, -1, 15, 9, "old");
        MainActivity main = main();
        // The income header is the first sign that the asynchronous load has reached the screen.
        waitFor(() -> text(main, R.id.headIncomeTv).equals("100"));
        assertEquals("15.5", text(main, R.id.headExpensesTv));
        assertEquals("84.5", text(main, R.id.headBalanceTv));
        // Newest day first; each day row shows its totals, then each record's remark and amount,
        // with expenses prefixed "- ".
        assertEquals("[" + day(0, 2) + ", Income: 100, Expenses: 3, pay, 100, bus, - 3, "
                + day(0, 1) + ", Expenses: 12.5, lunch, - 12.5]", rows(main).toString());
        // The income button starts the chart screen with type 2, the same value the income record
        // uses.
        main.findViewById(R.id.navigation_to_income).performClick();
        Intent chart = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartByCategoryActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals(2, chart.getIntExtra("type", 0));
    }

    /** The toolbar date opens the month picker; last month (from midnight on the 1st), then this month again. */
    @Test
    public void switchMonth() throws Exception {
        // Both records are last month; the one at 00:00 on the 1st checks that the month starts at
        // midnight and includes it.
        record("d", 7, 1, -1, 15, 9, "old");
        record("e", 2, 1, -1, 1, 0, "first");
        MainActivity main = main();
        waitFor(() -> main.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // Last month's expenses are 7 + 2 = 9.
        pickMonth(main, date(-1, 15, 9));
        waitFor(() -> text(main, R.id.headExpensesTv).equals("9"));
        assertEquals("[" + day(-1, 15) + ", Expenses: 7, old, - 7, " + day(-1, 1) + ", Expenses: 2, first, - 2]",
                rows(main).toString());
        // Back to the current month, which has no records, so the empty view shows again.
        pickMonth(main, new Date());
        waitFor(() -> main.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    /** FAB, income, a category, 12 + 3, OK (=), a remark, a day last month, OK: saved, list moves there. */
    @Test
    public void addRecord() throws Exception {
        MainActivity main = main();
        // Spinner position 1 shows income categories, type 2.
        AddEditNoteActivity add = keypad(main, 1);
        // OK here only evaluates 12 + 3 into 15; a second OK is needed to save.
        press(add, R.id.number1, R.id.number2, R.id.add, R.id.number3, R.id.ok);
        assertEquals("15", text(add, R.id.panel_amount));
        ((TextView) add.findViewById(R.id.panel_remark)).setText("gift");
        Date last = date(-1, 15, 9);
        press(add, R.id.panel_number_date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Date.getYear counts years from 1900, hence the + 1900.
        picker.updateDate(last.getYear() + 1900, last.getMonth(), 15);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the picker's button before OK is pressed.
        idle(0);
        press(add, R.id.ok);
        waitFor(add::isFinishing);
        // The join gives money, remark and the category's type, 2 for income.
        assertEquals("15|gift|2", query("select money, remark, type from records join category on cate_id = cid"));
        waitFor(() -> text(main, R.id.headIncomeTv).equals("15"));
        assertEquals("[" + day(-1, 15) + ", Income: 15, gift, 15]", rows(main).toString());
        // After saving, the main screen moves to the record's month, so its title shows last
        // month.
        assertEquals(DateHelper.INSTANCE.formatMonthYear(last.getMonth(), last.getYear() + 1900),
                text(main, R.id.title_date));
    }

    /** The keypad's rules: back, dot (two places), chained plus and minus, OK as equals; 0 is refused. */
    @Test
    public void keypadArithmeticAndZero() throws Exception {
        AddEditNoteActivity add = keypad(main(), 0);
        // 9 then back leaves nothing; a third decimal 5 is refused, so 12.555 shows as 12.55, then
        // + 3.
        press(add, R.id.number9, R.id.back, R.id.number1, R.id.number2, R.id.dot, R.id.number5, R.id.number5,
                R.id.number5, R.id.add, R.id.number3);
        assertEquals("12.55+3", text(add, R.id.panel_amount));
        press(add, R.id.subtract, R.id.number5, R.id.dot, R.id.number5, R.id.number5, R.id.ok);
        // 12.55 + 3 - 5.55 = 10.00, shown with two decimals.
        assertEquals("10.00", text(add, R.id.panel_amount));
        press(add, R.id.subtract, R.id.number1, R.id.number0, R.id.ok);
        // 10.00 - 10 = 0.00.
        assertEquals("0.00", text(add, R.id.panel_amount));
        // OK on a zero amount shows a toast, keeps the activity open and writes no row.
        press(add, R.id.ok);
        assertEquals(add.getString(R.string.amount_is_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals("0", query("select count(*) from records"));
    }

    /** A record on the list opens its detail. */
    @Test
    public void recordDetail() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        RecordDetailActivity detail = detail(main(), "lunch");
        // Texts are collected depth-first from the whole window; the date is the 1st of this month
        // at 09:00 in the detail's own format.
        assertEquals("[Details, Delete, Food, Type, Expenses, Amount, 12.5, Date, "
                + new SimpleDateFormat("MM.dd.yyyy EEE").format(date(0, 1, 9)) + ", Memo, lunch]",
                texts(detail.getWindow().getDecorView(), new ArrayList<>()).toString());
    }

    /** The detail's edit button opens the keypad filled with the record; OK changes it and no other. */
    @Test
    public void editRecord() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        record("b", 3, 1, 0, 2, 9, "bus");
        MainActivity main = main();
        AddEditNoteActivity edit = edit(main);
        assertTrue("keypad shown", edit.findViewById(R.id.panel_amount).isShown());
        // The amount starts as "12.5", four characters; three backs leave "1", and 0 makes it 10.
        press(edit, R.id.back, R.id.back, R.id.back, R.id.number0, R.id.ok);
        waitFor(edit::isFinishing);
        // Ordered by date, only the lunch record has changed.
        assertEquals("10|lunch,3|bus", query("select money, remark from records order by date"));
        // New expenses total: 10 + 3 = 13.
        waitFor(() -> text(main, R.id.headExpensesTv).equals("13"));
    }

    /** Leaving an edit with unsaved input (back closes the keypad, then asks) saves it on yes. */
    @Test
    public void leavingUnsavedEditAsks() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        AddEditNoteActivity edit = edit(main());
        // Appends 5 to the loaded 12.5, giving 12.55.
        press(edit, R.id.number5);
        for (int i = 0; i < 2; i++) {
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // A second of looper time between the back presses lets the keypad close before the
            // next one.
            idle(1000);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        waitFor(() -> query("select money from records").equals("12.55"));
    }

    /** The detail's delete action asks, then removes the record; the list no longer shows it. */
    @Test
    public void deleteRecord() throws Exception {
        record("a", 12.5, 1, 0, 1, 9, "lunch");
        record("b", 3, 1, 0, 2, 9, "bus");
        MainActivity main = main();
        RecordDetailActivity detail = detail(main, "lunch");
        // The delete menu action asks first; nothing is removed until the positive button is
        // clicked.
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals("bus", query("select remark from records"));
        waitFor(() -> text(main, R.id.headExpensesTv).equals("3"));
        assertEquals("[" + day(0, 2) + ", Expenses: 3, bus, - 3]", rows(main).toString());
    }

    /**
     * Opens the add screen from the FAB, selects spinner position type, and clicks the first
     * category. Spinner position 0 lists type 1 and position 1 type 2, which is why the wait
     * compares with type + 1; it also waits for more than one child so the grid has loaded the new
     * type.
     */
    private AddEditNoteActivity keypad(MainActivity main, int type) throws Exception {
        main.findViewById(R.id.fab).performClick();
        AddEditNoteActivity add = follow(main, AddEditNoteActivity.class);
        ((Spinner) add.findViewById(R.id.toolbar_spinner)).setSelection(type);
        RecyclerView grid = add.findViewById(R.id.category_list);
        waitFor(() -> grid.getChildCount() > 1
                && ((CategoryAdapter) grid.getAdapter()).getData().get(0).getType() == type + 1);
        grid.getChildAt(0).performClick();
        return add;
    }

    /**
     * Waits until a list row shows name, clicks the parent of the first view with that text (the
     * row), and follows the intent to the detail screen. It returns only once the binding holds
     * the loaded record and due main-thread work has run.
     */
    private RecordDetailActivity detail(MainActivity main, String name) throws Exception {
        waitFor(() -> rows(main).contains(name));
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.recyclerView).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        RecordDetailActivity detail = follow(main, RecordDetailActivity.class);
        waitFor(() -> detail.binding.getRecord() != null);
        idle(0);
        return detail;
    }

    /**
     * Opens the "lunch" detail, clicks its edit button, and waits for the keypad to show 12.5,
     * then runs a further second of looper time before any key is pressed.
     */
    private AddEditNoteActivity edit(MainActivity main) throws Exception {
        RecordDetailActivity detail = detail(main, "lunch");
        detail.findViewById(R.id.editFab).performClick();
        AddEditNoteActivity edit = follow(detail, AddEditNoteActivity.class);
        waitFor(() -> text(edit, R.id.panel_amount).equals("12.5"));
        idle(1000);
        return edit;
    }

    /**
     * Checks that from started an activity of type and builds it through setup, so it is created,
     * started and resumed.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Opens the month picker, steps back a year at a time until the shown year reaches month's
     * year, then clicks the month's button; it never steps forward, so month must not be in a
     * later year than the one shown. Buttons are named by month number from 1, e.g. March,
     * getMonth 2, uses group3; picking hides the picker.
     */
    private static void pickMonth(MainActivity main, Date month) {
        main.findViewById(R.id.date).performClick();
        TextView year = main.findViewById(R.id.year);
        while (Integer.parseInt(year.getText().toString()) > month.getYear() + 1900) {
            main.findViewById(R.id.last_year).performClick();
        }
        main.findViewById(main.getResources().getIdentifier("group" + (month.getMonth() + 1), "id",
                main.getPackageName())).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.month_picker).getVisibility());
    }

    /**
     * Clicks each view id in the order given.
     */
    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /**
     * Inserts a record in the first category of type by order_by, dated date(months, day, hour).
     * Room rejects database access on the main thread unless configured otherwise, so the insert
     * runs on its own thread and join waits for it.
     */
    private void record(String id, double money, int type, int months, int day, int hour, String remark)
            throws Exception {
        String cate = query("select cid from category where type = " + type + " order by order_by limit 1");
        Date date = date(months, day, hour);
        Thread write = new Thread(() -> app.db.getRecordDao().insert(new RecordEntity(id, money, remark, cate, date, date)));
        write.start();
        write.join();
    }

    /**
     * Today moved by months, then set to day at hour:00:00.000; e.g. date(-1, 15, 9) is the 15th
     * of last month at 09:00.
     */
    private static Date date(int months, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * The list's day label, "MM/dd EEE", for that day at 09:00.
     */
    private static String day(int months, int day) {
        return new SimpleDateFormat("MM/dd EEE").format(date(months, day, 9));
    }

    /** Columns joined by '|', rows by ','. */
    private String query(String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = app.db.getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The first column of the first row gets no separator, the first column of
                    // each later row gets ',', and every other column gets '|'; e.g. two rows of
                    // two columns give "10|lunch,3|bus".
                    out.append(i > 0 ? "|" : out.length() > 0 ? "," : "").append(c.getString(i));
                }
            }
        }
        return out.toString();
    }

    /** The shown texts of the list's day rows (not the header), in screen order. */
    private static List<String> rows(MainActivity main) {
        // Only laid-out children are read, so rows scrolled off screen are not included; child 0
        // is the header.
        RecyclerView list = main.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), texts);
        }
        return texts;
    }

    /**
     * Appends the texts of visible, non-empty TextViews depth-first; a hidden ViewGroup is skipped
     * with all its children.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /**
     * A fresh MainActivity through create, start and resume.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by millis and runs what falls due; idle(0) runs only what
     * is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each round checks the condition, fails once ten seconds of wall time have passed, advances
     * the looper 100 ms, then sleeps 20 ms so database threads can progress.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(100);
        }
    }
}
