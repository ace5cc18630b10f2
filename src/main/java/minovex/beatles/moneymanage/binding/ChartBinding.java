/*
 * Connects the chart screen to a ChartViewModel: the title text shows the month of the model's
 * date range, and an included pie-chart layout gets the same model. setViewModel and changes to
 * the observed date range set dirty bits. executeBindings reads and clears those bits under a
 * lock, updates the title, and pushes the model into the included binding before running that
 * binding. The included binding shares the invalidation and pending checks, so the screen counts
 * as pending while either part is.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import minovex.beatles.moneymanage.ui.bean.CalendarBean;
import minovex.beatles.moneymanage.ui.widget.MonthPicker;
import minovex.beatles.moneymanage.viewmodel.ChartViewModel;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class ChartBinding extends android.databinding.ViewDataBinding {

    /**
     * Seven slots: root 0, title 1, included chart 2, and four id-mapped views 3 to 6.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The content_chart include inside the root is stored in slot 2 as a child binding instead
        // of a plain view.
        sIncludes.setIncludes(0, new String[]{"content_chart"}, new int[]{2}, new int[]{R.layout.content_chart});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.minovex.common.analyze.R.id.toolbar, 3);
        sViewsWithIds.put(R.id.datePicker, 4);
        sViewsWithIds.put(R.id.arrow, 5);
        sViewsWithIds.put(R.id.month_picker, 6);
    }

    public final ImageView arrow;
    public final ConstraintLayout datePicker;
    public final TextView titleText;
    public final MonthPicker monthPicker;
    public final Toolbar toolbar;
    private final ConstraintLayout rootLayout;

    private ChartViewModel viewModel;
    private final AbstractPieChartBinding contentChart;
    private long mDirtyFlags = -1L;

    public ChartBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        // The 1 reserves one observed field, local id 0, for the date range bean.
        super(bindingComponent, view, 1);

        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.arrow = (ImageView) bindings[5];
        this.datePicker = (ConstraintLayout) bindings[4];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentChart = (AbstractPieChartBinding) bindings[2];
        // Routes the included binding's rebind requests through this binding.
        setContainedBinding(this.contentChart);
        this.monthPicker = (MonthPicker) bindings[6];
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    public static ChartBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_chart_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChartBinding(bindingComponent, view);
    }

    private boolean onChangeViewModelBean(final CalendarBean viewModelBean, final int fieldId) {
        // A fieldId of 0 means the whole bean reported a change; only that sets bit 1, and
        // returning true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(final ChartViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ChartViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelBean((CalendarBean) object, fieldId);
            }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ChartViewModel viewModel = this.viewModel;
        String viewModelDateRangeMonthText = null;
        // flag 1: date range bean changed, flag 2: view model set, flag 4: full rebind
        if ((dirtyFlags & 7L) != 0x0L) {
            CalendarBean viewModelDateRange = null;
            if (viewModel != null) {
                viewModelDateRange = viewModel.getDateRange();
            }
            // Moves the local field 0 listener onto the current bean, or drops it when the model
            // or its range is null, so later bean changes arrive at onFieldChange.
            updateRegistration(0, viewModelDateRange);
            if (viewModelDateRange != null) {
                viewModelDateRangeMonthText = viewModelDateRange.getMonthText();
            }
        }
        if ((dirtyFlags & 7L) != 0x0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelDateRangeMonthText);
        }
        // Only bits 2 and 4 pass here. A bean change alone (flags 1) updates the title but does
        // not reassign the model, since 1 & 6 = 0, while setViewModel gives 2 & 6 = 2.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.contentChart.setViewModel(viewModel);
        }
        // Runs the included binding on every pass, whether or not its model was reassigned.
        executeBindingsOn(this.contentChart);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // Invalidates the included chart as well, so a full rebind reaches both layouts.
        this.contentChart.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.contentChart.hasPendingBindings();
    }
}
