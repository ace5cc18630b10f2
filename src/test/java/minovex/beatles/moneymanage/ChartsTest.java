package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import minovex.beatles.moneymanage.data.room.entity.RecordEntity;
import minovex.beatles.moneymanage.ui.activity.ChartByCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.ChartByRecordActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    private App app;

    @Before
    public void records() {
        app = (App) RuntimeEnvironment.getApplication();
        add("c1", 30, "expense_food", 3);
        add("c2", 20, "expense_food", 3);
        add("c3", 30, "expense_snacks", 10);
        add("c4", 20, "expense_fruits", 20);
        add("c5", 500, "income_salary", 1);
    }

    private void add(String id, double money, String cid, int day) {
        Calendar c = Calendar.getInstance();
        c.set(2019, Calendar.MARCH, day, 12, 0, 0);
        Date date = c.getTime();
        app.db.getRecordDao().insert(new RecordEntity(id, money, "", cid, date, date));
    }

    @Test
    public void pieByCategory() {
        Intent intent = new Intent(app, ChartByCategoryActivity.class).putExtra("year", 2019).putExtra("month", 2).putExtra("type", 1);
        ChartByCategoryActivity chart = Robolectric.buildActivity(ChartByCategoryActivity.class, intent).setup().get();
        RecyclerView list = chart.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        idleFor(500);
        PieChart pie = chart.findViewById(R.id.mainPieChart);
        for (PieEntry e : pie.getData().getDataSet().getValues()) System.out.println("pie " + e.getLabel() + " " + e.getValue());
        System.out.println("texts " + texts(chart.getWindow().getDecorView()));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(chart).getNextStartedActivity();
        System.out.println("next " + next + " " + next.getExtras());
        ChartByRecordActivity rec = Robolectric.buildActivity(ChartByRecordActivity.class, next).setup().get();
        RecyclerView rl = rec.findViewById(R.id.list);
        waitFor(() -> rl.getAdapter().getItemCount() == 2);
        idleFor(500);
        LineChart line = rec.findViewById(R.id.mainLineChart);
        StringBuilder sb = new StringBuilder();
        for (Entry e : line.getData().getDataSets().get(0).getValues()) sb.append(e.getX()).append(':').append(e.getY()).append(' ');
        System.out.println("line " + sb);
        System.out.println("texts " + texts(rec.getWindow().getDecorView()));
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void idleFor(long millis) {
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
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            idleFor(20);
        }
    }
}
