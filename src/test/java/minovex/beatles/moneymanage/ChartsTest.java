/*
 * Seeds five February 2024 records before each test, then drives the chart screens through
 * Robolectric and checks what they show. The pie test enters from the main screen's expenses
 * header, picks the month in the toolbar picker, and reads the list rows, the legend and the pie's
 * data set. It then switches to income and moves to a month with no records. The line test opens
 * the category chart directly by intent, taps the first category and checks the per-day line
 * chart, the totals and the record rows. Results arrive asynchronously, so every check polls while
 * idling the main looper and sleeping in real time.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import minovex.beatles.moneymanage.data.room.entity.RecordEntity;
import minovex.beatles.moneymanage.ui.activity.ChartByCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.ChartByRecordActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.ui.activity.RecordDetailActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pie chart by category for a month, and the line chart by record for one category (February 2024, 29 days). */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Set in records() and read by add() and by both tests for its database and disk executor.
     */
    private App app;

    @Before
    public void records() {
        app = (App) RuntimeEnvironment.getApplication();
        // Expenses total 100 (food 30 on day 3 plus 20 on day 29, snacks 30, fruits 20), giving
        // food 50%, snacks 30% and fruits 20%. Salary 500 is the only income, so it is 100% of its
        // type.
        add("food30", 30, "expense_food", 3);
        add("food20", 20, "expense_food", 29);
        add("snacks", 30, "expense_snacks", 10);
        add("fruits", 20, "expense_fruits", 20);
        add("salary", 500, "income_salary", 1);
    }

    /** Main header "expenses" -> pie and list of February 2024 (picked in the month picker); type switch; an empty month. */
    @Test
    public void pieByCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the expenses header exists before clicking it, since the screen may not have
        // built it when setup() returns.
        waitFor(() -> main.findViewById(R.id.navigation_to_expenses) != null);
        main.findViewById(R.id.navigation_to_expenses).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The header starts the category chart with type 1, the same value lineByRecord passes for
        // expenses.
        assertEquals(1, started.getIntExtra("type", 0));
        ChartByCategoryActivity chart = Robolectric.buildActivity(ChartByCategoryActivity.class, started).setup().get();
        // The month argument is zero-based like Calendar, so 1 is February.
        pick(chart, 2024, 1);

        RecyclerView list = chart.findViewById(R.id.list);
        // Each row reads label, percent and money, with food first as the largest share.
        waitFor(() -> rows(list).toString().equals("[Food 50% 50, Snacks 30% 30, Fruits 20% 20]"));
        // Legend rows have no money view, so rows() joins only label and percent.
        assertEquals("[Food 50%, Snacks 30%, Fruits 20%]", rows(chart.findViewById(R.id.chartLegend)).toString());
        List<String> slices = new ArrayList<>();
        for (PieEntry e : ((PieChart) chart.findViewById(R.id.mainPieChart)).getData().getDataSet().getValues()) {
            slices.add(e.getLabel() + " " + e.getValue());
        }
        // The data set holds lowercase category keys, not the shown names. After the three
        // categories come two tiny entries labelled "-", which this string pins down as well.
        assertEquals("[food 50.0, snacks 30.0, fruits 20.0, - 1.0E-4, - 1.0E-4]", slices.toString());

        chart.findViewById(R.id.touchArea).performClick();
        // After the type switch only income is listed: salary, 500 of 500.
        waitFor(() -> rows(list).toString().equals("[Salary 100% 500]"));
        add("food99", 99, "expense_food", 4); // earlier loads (other month, expenses) must not post again
        // Idles a full second so that any pending expense or other-month load has time to land
        // before the list is checked again.
        idleFor(1000);
        assertEquals("[Salary 100% 500]", rows(list).toString());

        // Month 2 is March 2024, which has no seeded records, so the hint shows and the adapter is
        // empty.
        pick(chart, 2024, 2);
        waitFor(() -> chart.findViewById(R.id.noDataHint).isShown());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A category in the list -> its line chart (one point per day), total, average, its records; a record -> detail. */
    @Test
    public void lineByRecord() {
        // Passing year, month and type as extras skips the month picker and the main screen.
        Intent intent = new Intent(app, ChartByCategoryActivity.class).putExtra("year", 2024).putExtra("month", 1).putExtra("type", 1);
        ChartByCategoryActivity chart = Robolectric.buildActivity(ChartByCategoryActivity.class, intent).setup().get();
        RecyclerView categories = chart.findViewById(R.id.list);
        // Three expense categories give three rows, and row 0 is food, the largest.
        waitFor(() -> categories.getChildCount() == 3);
        categories.getChildAt(0).performClick();
        ChartByRecordActivity food = Robolectric.buildActivity(ChartByRecordActivity.class, shadowOf(chart).getNextStartedActivity()).setup().get();

        RecyclerView list = food.findViewById(R.id.list);
        // Food has two records. The short idle afterwards lets the title, total and average settle
        // before they are read.
        waitFor(() -> list.getChildCount() == 2);
        idleFor(200);
        // Each record's percent is its share of the category: 30 of 50 is 60%, 20 of 50 is 40%.
        assertEquals("[Food 60% 30, Food 40% 20]", rows(list).toString());
        assertEquals("Food", text(food, R.id.chartTitle));
        // The total sums both food records, 30 + 20, shown with two decimals. The average divides
        // it by the month's days: 50 / 29 = 1.724, shown as 1.72.
        assertEquals("Total: 50.00", text(food, R.id.chartTotal));
        assertEquals("Average: 1.72", text(food, R.id.chartAverage)); // 50 over 29 days

        LineChart line = food.findViewById(R.id.mainLineChart);
        ILineDataSet points = line.getData().getDataSets().get(0);
        // February 2024 is a leap-year month, so there are 29 points with x running from 1 to 29.
        assertEquals(29, points.getEntryCount());
        for (int day = 1; day <= 29; day++) {
            assertEquals(day, points.getEntryForIndex(day - 1).getX(), 0f);
            // Only day 3 (30) and day 29 (20) carry money; every other day is zero.
            assertEquals(day == 3 ? 30f : day == 29 ? 20f : 0f, points.getEntryForIndex(day - 1).getY(), 0f);
        }
        // Draws the chart into a bitmap of its own size so the render path runs over real data;
        // the check is that no exception is thrown.
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));

        // Row 0 is the 60% record, so its id, food30, travels as "record_id".
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(food).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("food30", detail.getStringExtra("record_id"));
    }

    /**
     * Inserts one record on App's disk executor and blocks on the FutureTask, so the row exists
     * before the test goes on. The same date fills both date arguments.
     */
    private void add(String id, double money, String cid, int day) {
        Calendar c = Calendar.getInstance();
        // The date is noon of the given February 2024 day. set() leaves milliseconds at the
        // current value.
        c.set(2024, Calendar.FEBRUARY, day, 12, 0, 0);
        Date date = c.getTime();
        FutureTask<Long> insert = new FutureTask<>(() -> app.db.getRecordDao().insert(new RecordEntity(id, money, "", cid, date, date)));
        app.diskIo.execute(insert);
        try {
            // get() rethrows a failed insert as an ExecutionException, which is wrapped here as an
            // AssertionError.
            insert.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the toolbar's month picker, goes back to the year and taps the month. */
    private static void pick(Activity chart, int year, int month) {
        // The picker opens on the current year; each last_year click steps back one year until the
        // target year is reached. For 2024 opened in 2026, that is two clicks.
        chart.findViewById(R.id.datePicker).performClick();
        for (int y = Calendar.getInstance().get(Calendar.YEAR); y > year; y--) {
            chart.findViewById(R.id.last_year).performClick();
        }
        // Month views are looked up by id name "group" plus the one-based month, so zero-based 1
        // (February) becomes group2.
        chart.findViewById(chart.getResources().getIdentifier("group" + (month + 1), "id", chart.getPackageName())).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row's shown texts, space-separated. */
    private static List<String> rows(RecyclerView list) {
        // A row that lacks one of the three views just skips it, which is why legend rows have two
        // texts.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : new int[] {R.id.label, R.id.percent, R.id.money}) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null) texts.add(view.getText().toString());
            }
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock in 20 ms steps and sleeps 20 ms of real time at each
        // step, so background threads can also progress. With millis 0, nothing runs.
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
        // Allows 500 checks, each followed by 20 ms of idling, about ten seconds, before failing
        // with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            idleFor(20);
        }
    }
}
