/*
 * Connects the record chart screen to a ChartByRecordViewModel: the date text under the collapsing
 * app bar shows the month of the model's date range, and an included line-chart layout gets the
 * same model through setRecordViewModel. Setting the model, or a change in the observed date
 * range, sets dirty bits. executeBindings takes and clears those bits under a lock, updates the
 * text, hands the model on when needed and then runs the included binding. Pending state and full
 * invalidation cover both this binding and the included one.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import minovex.beatles.moneymanage.ui.bean.CalendarBean;
import minovex.beatles.moneymanage.viewmodel.ChartByRecordViewModel;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class ChartByRecordBinding extends android.databinding.ViewDataBinding {

    /**
     * Eight slots: root 0, date text 1, included chart 2, and five id-mapped views 3 to 7.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The content_chart_by_record include lands in slot 2 as a child binding, which is cast
        // below to AbstractLineChartBinding.
        sIncludes.setIncludes(0, new String[]{"content_chart_by_record"}, new int[]{2}, new int[]{R.layout.content_chart_by_record});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.collapsingToolbarLayout, 4);
        sViewsWithIds.put(com.minovex.common.analyze.R.id.toolbar, 5);
        sViewsWithIds.put(R.id.datePicker, 6);
        sViewsWithIds.put(R.id.title, 7);
    }

    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    public final ConstraintLayout datePicker;
    public final TextView dateText;
    public final TextView titleText;
    public final Toolbar toolbar;
    private final CoordinatorLayout rootLayout;

    private ChartByRecordViewModel viewModel;

    private final AbstractLineChartBinding contentChartByRecord;

    private long mDirtyFlags = -1L;

    public ChartByRecordBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 1);

        final Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[4];
        this.datePicker = (ConstraintLayout) bindings[6];
        // Slot 1 is a view tagged for binding rather than mapped by id; its layout tag is cleared
        // once it has been found.
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentChartByRecord = (AbstractLineChartBinding) bindings[2];
        // Routes the included binding's rebind requests through this binding.
        setContainedBinding(this.contentChartByRecord);
        this.titleText = (TextView) bindings[7];
        this.toolbar = (Toolbar) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    public static ChartByRecordBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_chart_by_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChartByRecordBinding(bindingComponent, view);
    }

    private boolean onChangeViewModelBean(final CalendarBean viewModelBean, final int fieldId) {
        // Only fieldId 0, meaning the bean reported that all its properties changed, sets bit 1; a
        // change to a single property returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(final ChartByRecordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public ChartByRecordViewModel getViewModel() {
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
        final ChartByRecordViewModel viewModel = this.viewModel;
        String viewModelDateRangeMonthText = null;
        // flag 1: date range bean changed, flag 2: view model set, flag 4: full rebind
        if ((dirtyFlags & 7L) != 0x0L) {
            CalendarBean viewModelDateRange = null;
            if (viewModel != null) {
                viewModelDateRange = viewModel.getDateRange();
            }
            // Re-targets the local field 0 listener at the current range bean, or clears it when
            // there is none, so onFieldChange fires for the bean now shown.
            updateRegistration(0, viewModelDateRange);
            if (viewModelDateRange != null) {
                viewModelDateRangeMonthText = viewModelDateRange.getMonthText();
            }
        }
        if ((dirtyFlags & 7L) != 0x0L) {
            // With a null model or range, the month text is null and the text view is emptied.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, viewModelDateRangeMonthText);
        }
        // For example, after setViewModel the flags are 2, so 2 & 6 passes and the model is handed
        // on; a bean-only change gives 1 & 6 = 0 and skips this step.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.contentChartByRecord.setRecordViewModel(viewModel);
        }
        executeBindingsOn(this.contentChartByRecord);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // Bit 4 on this binding plus a full invalidation of the child means the next pass
        // refreshes both layouts.
        this.contentChartByRecord.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.contentChartByRecord.hasPendingBindings();
    }
}
