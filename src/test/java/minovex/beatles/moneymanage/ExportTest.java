/*
 * Exports records through the main screen's drawer and reads the shared file back. Before each
 * test it waits for App's disk executor to reach a queued marker task, then starts MainActivity.
 * The main test writes records in the previous, current and next month and checks the export
 * dialog's default range and format. It exports CSV, reads it through the content resolver, then
 * picks Excel and reads the workbook with jxl. Both files must hold the same three in-month rows.
 * The other test sets a start date after the end and checks that only a toast follows.
 */
package minovex.beatles.moneymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.csvreader.CsvReader;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import jxl.Sheet;
import jxl.Workbook;
import minovex.beatles.moneymanage.data.room.entity.RecordEntity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import money.expense.budget.wallet.manager.track.finance.tracker.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's export writes the month's records to CSV or Excel and shares the file. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * Day-only format, matching the text of the dialog's date fields and the date column in both
     * files.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private App app;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // The marker task counts down only after the tasks queued before it have run, so seeding
        // is done before the main screen starts.
        CountDownLatch seeded = new CountDownLatch(1);
        app.diskIo.execute(seeded::countDown);
        assertTrue(seeded.await(10, TimeUnit.SECONDS));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** This month by default: first and last day, CSV; then Excel from the format list. Both files read back. */
    @Test
    public void exportMonthAsCsvAndExcel() throws Exception {
        // The records dated in the previous and the next month fall outside the default range and
        // must not appear. Type 1 picks an expense category and type 2 an income one.
        record("old", 7, 1, date(-1, 28, 9));
        record("lunch", 12.5, 1, date(0, 1, 9));
        record("pay", 100, 2, date(0, 2, 10));
        // A record at 21:00 on the last day checks that the whole end day is included.
        record("late", 3, 1, lastDayAt(21));
        record("next", 5, 1, date(1, 1, 9));
        String first = DAY.format(date(0, 1, 9));
        // Only the day is used here; the hour passed does not affect the formatted string.
        String last = DAY.format(lastDayAt(9));
        // After the header, rows run newest first. Expenses are negated (-3, -12.5) and income
        // stays positive. The memo column holds the remark, and pay, written at 10:00, formats as
        // the same day as date(0, 2, 9).
        String expected = "[[Date, Income/Expenses, Category, Memo, Amount], "
                + "[" + last + ", Expenses, Food, late, -3], "
                + "[" + DAY.format(date(0, 2, 9)) + ", Income, Salary, pay, 100], "
                + "[" + first + ", Expenses, Food, lunch, -12.5]]";

        MaterialDialog dialog = openExport();
        assertEquals(first, text(dialog, R.id.export_start));
        assertEquals(last, text(dialog, R.id.export_end));
        assertEquals("CSV", text(dialog, R.id.export_format));
        // The file name is the start and end day joined by a dash, plus the format's extension.
        Uri csv = export(dialog, first + "-" + last + ".csv");
        List<List<String>> rows = new ArrayList<>();
        try (InputStream in = app.getContentResolver().openInputStream(csv)) {
            // The UTF-8 byte order mark is three bytes: the first is checked, and the other two
            // are skipped so CsvReader starts at the header.
            assertEquals(0xEF, in.read()); // the byte order mark
            in.skip(2);
            CsvReader reader = new CsvReader(in, ',', StandardCharsets.UTF_8);
            while (reader.readRecord()) {
                rows.add(Arrays.asList(reader.getValues()));
            }
        }
        assertEquals(expected, rows.toString());

        dialog = openExport();
        ((TextView) dialog.getCustomView().findViewById(R.id.export_format)).performClick();
        // Clicking the format field opens a popup list; item 1 is Excel.
        ListView formats = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        formats.performItemClick(null, 1, 1);
        assertEquals("Excel", text(dialog, R.id.export_format));
        Uri xls = export(dialog, first + "-" + last + ".xls");
        rows.clear();
        try (InputStream in = app.getContentResolver().openInputStream(xls)) {
            // jxl's cell contents come back as strings, so the sheet is compared with the same
            // expected text as the CSV.
            Sheet sheet = Workbook.getWorkbook(in).getSheet(0);
            for (int i = 0; i < sheet.getRows(); i++) {
                List<String> row = new ArrayList<>();
                for (jxl.Cell cell : sheet.getRow(i)) {
                    row.add(cell.getContents());
                }
                rows.add(row);
            }
        }
        assertEquals(expected, rows.toString());
    }

    /** A start date picked after the end is refused with its message; nothing is exported. */
    @Test
    public void startAfterEndIsRefused() throws Exception {
        MaterialDialog dialog = openExport();
        dialog.getCustomView().findViewById(R.id.export_start).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Date next = date(1, 1, 9);
        // Date.getYear() counts from 1900 and getMonth() is zero-based. Day 1 of next month is
        // always later than this month's last day.
        picker.updateDate(next.getYear() + 1900, next.getMonth(), 1);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DAY.format(next), text(dialog, R.id.export_start));
        // With start after end, OK must only show the date_invalid toast.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.date_invalid), ShadowToast.getTextOfLatestToast());
        // About one second of looper time, in 100 ms steps with real sleeps, gives a wrongly
        // started export time to reach a share intent before asserting there is none.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private MaterialDialog openExport() {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Runs the drawer's export item as if it were tapped, then idles so the dialog is shown
        // before it is fetched.
        nav.getMenu().performIdentifierAction(R.id.nav_export, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** OK, then the share intent: its content URI names the file written into the cache folder. */
    private Uri export(MaterialDialog dialog, String name) throws Exception {
        // OK starts the export; the share intent appears only once the file is written, hence the
        // wait.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name plus ".fileprovider" and its path is "export/"
        // plus the file name.
        assertEquals("content://" + main.getPackageName() + ".fileprovider/export/" + name, uri.toString());
        return uri;
    }

    private void record(String remark, double money, int type, Date date) throws Exception {
        // The query and insert run on a new thread that is joined, keeping database work off the
        // test thread while still finishing before the method returns.
        Thread write = new Thread(() -> {
            String cate;
            try (android.database.Cursor c = app.db.getOpenHelper().getReadableDatabase()
                    .query("select cid from category where type = ? order by order_by limit 1", new Object[] {type})) {
                c.moveToFirst();
                cate = c.getString(0);
            }
            // The remark is also passed as the record's first argument, so each call needs a
            // distinct remark.
            app.db.getRecordDao().insert(new RecordEntity(remark, money, remark, cate, date, date));
        });
        write.start();
        write.join();
    }

    private static Date date(int months, int day, int hour) {
        // Shifts the current month by months, then sets the day and hour; minutes and seconds keep
        // the current time. For example, date(-1, 28, 9) is day 28 of last month at 9. Day 28
        // exists in every month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    private static Date lastDayAt(int hour) {
        Calendar c = Calendar.getInstance();
        // getActualMaximum gives 28 to 31 depending on the current month.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTime();
    }

    private static String text(MaterialDialog dialog, int id) {
        return ((TextView) dialog.getCustomView().findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 30 seconds; each round advances the main looper 100 ms, then sleeps 20 ms
        // of real time before checking again.
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
