package minovex.beatles.moneymanage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import minovex.beatles.moneymanage.App;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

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

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Test
    public void settings() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        drainDiskIo(app);
        CategorySettingActivity set = Robolectric.buildActivity(CategorySettingActivity.class).setup().get();
        idle();
        List<Fragment> fr = set.getSupportFragmentManager().getFragments();
        System.out.println("fragments " + fr.size());
        RecyclerView rv = (RecyclerView) fr.get(0).getView();
        waitFor(() -> rv.getAdapter().getItemCount() > 2);
        System.out.println("rows " + texts(rv));
        set.findViewById(R.id.category_add).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        System.out.println("next " + next + " " + next.getIntExtra("category_type", 0));
        AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.add_category_name)).setText("Pets");
        ((Toolbar) add.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_finish, 0);
        waitFor(add::isFinishing);
        waitFor(() -> texts(rv).toString().contains("Pets"));
        System.out.println("rows " + texts(rv));
        dump(app);
        // hide row 0
        clickIcon(rv, 0);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d.getContentView().getText());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Thread.sleep(500); idle(); Thread.sleep(500); idle();
        System.out.println("rows " + texts(rv));
        dump(app);
        int hidden = rv.getAdapter().getItemCount() - 1;
        clickIcon(rv, hidden);
        Thread.sleep(500); idle(); Thread.sleep(500); idle();
        System.out.println("rows " + texts(rv));
        dump(app);
        drag(rv, 0, 1);
        Thread.sleep(500); idle(); Thread.sleep(500); idle();
        System.out.println("rows " + texts(rv));
        dump(app);
    }

    static void drag(RecyclerView rv, int from, int to) {
        idle();
        View row = rv.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        System.out.println("long " + row.findViewById(R.id.item_category_setting_drag).performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        float dy = (to - from) * row.getHeight() * 1.2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void clickIcon(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.item_category_setting_delete).performClick();
        idle();
    }

    static List<String> texts(RecyclerView rv) {
        idle();
        List<String> out = new ArrayList<>();
        for (minovex.beatles.moneymanage.ui.bean.CategorySettingItem i : ((minovex.beatles.moneymanage.ui.adapter.CategorySettingAdapter) rv.getAdapter()).getData())
            out.add(i.isEditable() ? "--" : i.getCategoryTag() + "/" + i.getCategoryCustomName() + (i.isVisible() ? "H" : ""));
        return out;
    }

    static void dump(App app) {
        try (Cursor c = app.db.getOpenHelper().getReadableDatabase()
                .query("SELECT cid, tag, custom_name, order_by, is_deleted FROM category WHERE type = 1 ORDER BY is_deleted, order_by")) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) sb.append(c.getString(1)).append('/').append(c.getString(2)).append(':').append(c.getInt(3)).append(c.getInt(4) == 1 ? "D " : " ");
            System.out.println("db " + sb);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void drainDiskIo(App app) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        app.diskIo.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
