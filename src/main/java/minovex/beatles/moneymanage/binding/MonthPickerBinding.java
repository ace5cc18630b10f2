/*
 * Connects the month-picker layout to a ChartViewModel in both directions. executeBindings writes
 * month names and the year title into the views, and clicks come back through
 * _internalCallbackOnClick, which changes the view model's CalendarBean. The bean is registered as
 * local field 0, so a change it reports reaches onChangeSelection, sets bit 0, and the next pass
 * rewrites only the year title. Listeners are built once in the constructor and attached only
 * while the rebind-all bit is set, which invalidateAll sets at construction. Every read of
 * viewModel checks for null, and a null view model turns clicks into no-ops.
 */
package minovex.beatles.moneymanage.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.constraint.ConstraintLayout;
import android.support.design.internal.BaselineLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import minovex.beatles.moneymanage.ui.bean.CalendarBean;
import minovex.beatles.moneymanage.viewmodel.ChartViewModel;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

/**
 * Binds the month picker: a year title with previous and next buttons, twelve month cells and a
 * today button. All of them act on the date range of ChartViewModel.
 */
public class MonthPickerBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no bound values sit in slots 17 to 20 of the 21-slot bindings array: the
     * three baseline layouts and the cancel button.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.baseline, 17);
        sViewsWithIds.put(R.id.baseline_mid, 18);
        sViewsWithIds.put(R.id.baseline_bot, 19);
        sViewsWithIds.put(R.id.textView14, 20);
    }

    public final BaselineLayout baseline;
    public final BaselineLayout baselineBottom;
    public final BaselineLayout baselineMiddle;
    public final Button cancelButton;
    public final TextView december;
    public final Button todayButton;
    public final TextView february;
    public final TextView january;
    public final TextView march;
    public final TextView april;
    public final TextView may;
    public final TextView june;
    public final ImageButton nextYearButton;
    public final TextView november;
    public final TextView october;
    public final ImageButton previousYearButton;
    public final TextView september;
    public final TextView august;
    public final TextView july;
    public final TextView titleView;
    private final ConstraintLayout rootView;
    /**
     * Fifteen final listeners are created once and reused. Only the id each one carries decides
     * what a click does, not which field holds it.
     */
    private final View.OnClickListener todayListener;
    private final View.OnClickListener nextListener;
    private final View.OnClickListener monthListener6;
    private final View.OnClickListener prevListener;
    private final View.OnClickListener monthListener10;
    private final View.OnClickListener monthListener5;
    private final View.OnClickListener monthListener11;
    private final View.OnClickListener monthListener4;
    private final View.OnClickListener monthListener8;
    private final View.OnClickListener monthListener3;
    private final View.OnClickListener monthListener9;
    private final View.OnClickListener monthListener2;
    private final View.OnClickListener monthListener1;
    private final View.OnClickListener monthListener7;
    private final View.OnClickListener monthListener0;
    /**
     * Read afresh both in executeBindings and on each click; every use checks it for null before
     * going further.
     */
    private ChartViewModel viewModel;
    // bit 0: calendar, bit 1: view model, bit 2: rebind all
    private long mDirtyFlags;

    public MonthPickerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 1 observed object: the CalendarBean, as local field 0.
        super(bindingComponent, root, 1);
        // This briefly marks everything dirty; invalidateAll at the end of the constructor narrows
        // it to bit 4.
        this.mDirtyFlags = -1L;
        // Slot 0 is the root; 1 to 16 are the bound views, in order previous year, title, next
        // year, January through December at 4 to 15, and today at 16; 17 to 20 come from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.previousYearButton = (ImageButton) bindings[1];
        this.previousYearButton.setTag(null);
        this.nextYearButton = (ImageButton) bindings[3];
        this.nextYearButton.setTag(null);
        // The baseline layouts are found through sViewsWithIds, and no setTag(null) is applied to
        // them.
        this.baseline = (BaselineLayout) bindings[17];
        this.baselineBottom = (BaselineLayout) bindings[19];
        this.baselineMiddle = (BaselineLayout) bindings[18];
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.september = (TextView) bindings[12];
        this.september.setTag(null);
        this.october = (TextView) bindings[13];
        this.october.setTag(null);
        this.november = (TextView) bindings[14];
        this.november.setTag(null);
        this.december = (TextView) bindings[15];
        this.december.setTag(null);
        // cancelButton keeps its tag and gets no click listener in this class.
        this.cancelButton = (Button) bindings[20];
        this.todayButton = (Button) bindings[16];
        this.todayButton.setTag(null);
        this.february = (TextView) bindings[5];
        this.february.setTag(null);
        this.january = (TextView) bindings[4];
        this.january.setTag(null);
        this.march = (TextView) bindings[6];
        this.march.setTag(null);
        this.april = (TextView) bindings[7];
        this.april.setTag(null);
        this.may = (TextView) bindings[8];
        this.may.setTag(null);
        this.june = (TextView) bindings[9];
        this.june.setTag(null);
        this.august = (TextView) bindings[11];
        this.august.setTag(null);
        this.july = (TextView) bindings[10];
        this.july.setTag(null);
        setRootTag(root);
        // Each listener carries the id later passed to _internalCallbackOnClick: 1 is previous
        // year, 2 next year, 3..14 the months and 15 today. monthListenerN has id N+3. For
        // example, monthListener8 has id 11 and selects month index 8.
        this.todayListener = new OnClickListener(this, 15);
        this.nextListener = new OnClickListener(this, 2);
        this.monthListener6 = new OnClickListener(this, 9);
        this.prevListener = new OnClickListener(this, 1);
        this.monthListener10 = new OnClickListener(this, 13);
        this.monthListener5 = new OnClickListener(this, 8);
        this.monthListener11 = new OnClickListener(this, 14);
        this.monthListener4 = new OnClickListener(this, 7);
        this.monthListener8 = new OnClickListener(this, 11);
        this.monthListener3 = new OnClickListener(this, 6);
        this.monthListener9 = new OnClickListener(this, 12);
        this.monthListener2 = new OnClickListener(this, 5);
        this.monthListener1 = new OnClickListener(this, 4);
        this.monthListener7 = new OnClickListener(this, 10);
        this.monthListener0 = new OnClickListener(this, 3);
        // Bit 4 makes the first executeBindings attach all fifteen listeners and write every text.
        invalidateAll();
    }

    public static MonthPickerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker is accepted; any other tag, including null,
        // throws.
        if ("layout/widget_month_picker_0".equals(view.getTag())) {
            return new MonthPickerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * fieldId 0 sets bit 0. That bit is in mask 7 but not in 6 or 4, so only the year title is
     * recomputed.
     */
    private boolean onChangeSelection(CalendarBean calendarBean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    // ids 3..14 select the months January..December
    @Override
    public final void _internalCallbackOnClick(int viewId, View clickedView) {
        // Every case looks up the view model and its date range at click time and does nothing if
        // either is null. The title changes afterwards only if the bean reports the change to its
        // registration, which leads to onChangeSelection.
        switch (viewId) {
            case 1: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        // Acts on the bean held by the view model; this class keeps no year of its
                        // own.
                        calendarBean.previousYear();
                    }
                }
                break;
            }
            case 2: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.nextYear();
                    }
                }
                break;
            }
            case 3: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        // setMonth takes a zero-based index: id 3 gives 0 for January, and id 14
                        // below gives 11 for December.
                        calendarBean.setMonth(0);
                    }
                }
                break;
            }
            case 4: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(1);
                    }
                }
                break;
            }
            case 5: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(2);
                    }
                }
                break;
            }
            case 6: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(3);
                    }
                }
                break;
            }
            case 7: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(4);
                    }
                }
                break;
            }
            case 8: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(5);
                    }
                }
                break;
            }
            case 9: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(6);
                    }
                }
                break;
            }
            case 10: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(7);
                    }
                }
                break;
            }
            case 11: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(8);
                    }
                }
                break;
            }
            case 12: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(9);
                    }
                }
                break;
            }
            case 13: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(10);
                    }
                }
                break;
            }
            case 14: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        calendarBean.setMonth(11);
                    }
                }
                break;
            }
            case 15: {
                ChartViewModel chartViewModel = this.viewModel;
                if (chartViewModel != null) {
                    CalendarBean calendarBean = chartViewModel.getDateRange();
                    if (calendarBean != null) {
                        // The today button calls setToday on the bean, not setMonth.
                        calendarBean.setToday();
                    }
                }
                break;
            }
            default:
                // An id outside 1 to 15 is ignored.
                break;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeSelection((CalendarBean) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so changes during this pass count toward the
        // next.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String mayText = null;
        CalendarBean calendarBean = null;
        String marchText = null;
        String septemberText = null;
        String februaryText = null;
        String julyText = null;
        ChartViewModel viewModel = this.viewModel;
        String juneText = null;
        String novemberText = null;
        String aprilText = null;
        String octoberText = null;
        String januaryText = null;
        String decemberText = null;
        String augustText = null;
        String yearText = null;
        // Mask 7 is any of the three bits.
        if ((7 & dirtyFlags) != 0) {
            // Month names depend only on the view model (bit 2) or rebind-all (bit 4), so a
            // calendar-only change (flags 1) skips all twelve getMonthName calls.
            if ((6 & dirtyFlags) != 0 && viewModel != null) {
                // getMonthName takes zero-based indexes 0 to 11, so May is 4 and December is 11.
                mayText = viewModel.getMonthName(4);
                marchText = viewModel.getMonthName(2);
                septemberText = viewModel.getMonthName(8);
                februaryText = viewModel.getMonthName(1);
                julyText = viewModel.getMonthName(6);
                juneText = viewModel.getMonthName(5);
                novemberText = viewModel.getMonthName(10);
                aprilText = viewModel.getMonthName(3);
                octoberText = viewModel.getMonthName(9);
                januaryText = viewModel.getMonthName(0);
                decemberText = viewModel.getMonthName(11);
                augustText = viewModel.getMonthName(7);
            }
            if (viewModel != null) {
                // Fetched on any dirty bit, so the registration below always follows the bean the
                // view model currently returns.
                calendarBean = viewModel.getDateRange();
            }
            // Registering local field 0 on this bean makes its change events reach
            // onChangeSelection; a null bean leaves yearText null.
            updateRegistration(0, calendarBean);
            if (calendarBean != null) {
                yearText = calendarBean.getYearText();
            }
        }
        // Only rebind-all attaches listeners, because the listener objects never change after
        // construction.
        if ((4 & dirtyFlags) != 0) {
            this.previousYearButton.setOnClickListener(this.prevListener);
            this.nextYearButton.setOnClickListener(this.nextListener);
            // Each month view gets the listener whose index matches its zero-based month:
            // September is index 8, id 11, setMonth(8).
            this.september.setOnClickListener(this.monthListener8);
            this.october.setOnClickListener(this.monthListener9);
            this.november.setOnClickListener(this.monthListener10);
            this.december.setOnClickListener(this.monthListener11);
            this.todayButton.setOnClickListener(this.todayListener);
            this.february.setOnClickListener(this.monthListener1);
            this.january.setOnClickListener(this.monthListener0);
            this.march.setOnClickListener(this.monthListener2);
            this.april.setOnClickListener(this.monthListener3);
            this.may.setOnClickListener(this.monthListener4);
            this.june.setOnClickListener(this.monthListener5);
            this.august.setOnClickListener(this.monthListener7);
            this.july.setOnClickListener(this.monthListener6);
        }
        if ((7 & dirtyFlags) != 0) {
            // Runs on any dirty bit. A missing view model or bean writes null, which clears the
            // title.
            TextViewBindingAdapter.setText(this.titleView, yearText);
        }
        // Mask 6 leaves the month texts alone on a calendar-only change. With a null view model
        // all twelve are written as null.
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.september, septemberText);
            TextViewBindingAdapter.setText(this.october, octoberText);
            TextViewBindingAdapter.setText(this.november, novemberText);
            TextViewBindingAdapter.setText(this.december, decemberText);
            TextViewBindingAdapter.setText(this.february, februaryText);
            TextViewBindingAdapter.setText(this.january, januaryText);
            TextViewBindingAdapter.setText(this.march, marchText);
            TextViewBindingAdapter.setText(this.april, aprilText);
            TextViewBindingAdapter.setText(this.may, mayText);
            TextViewBindingAdapter.setText(this.june, juneText);
            TextViewBindingAdapter.setText(this.august, augustText);
            TextViewBindingAdapter.setText(this.july, julyText);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside masks 7, 6 and 4, so the next pass attaches listeners and
            // rewrites every text.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any of the three bits awaits executeBindings.
            return this.mDirtyFlags != 0;
        }
    }
}
