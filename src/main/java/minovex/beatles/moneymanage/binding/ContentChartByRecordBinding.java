/*
 * Keeps the chart-by-record screen's label, total, average, list title and empty-state views in
 * step with a ChartByRecordViewModel, its Summary and its SummaryViewModel state. Setting the view
 * model, a change reported by either observed object, or invalidateAll sets bits in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits under the lock and
 * rewrites only the views whose inputs changed. Summary and state are registered again on each
 * pass, so change events follow whatever objects the view model currently returns.
 */
package minovex.beatles.moneymanage.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import minovex.beatles.moneymanage.viewmodel.ChartByRecordViewModel;
import minovex.beatles.moneymanage.viewmodel.SummaryViewModel;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class ContentChartByRecordBinding extends AbstractLineChartBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have layout ids but no bound values, keyed to their slot in the bindings
     * array: slots 7 to 11, after the root at 0 and the bound views at 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_chart, 7);
        sViewsWithIds.put(R.id.mainLineChart, 8);
        sViewsWithIds.put(R.id.container_list, 9);
        sViewsWithIds.put(R.id.n_list, 10);
        sViewsWithIds.put(R.id.list, 11);
    }

    private final ScrollView rootView;
    // bit 0: summary, bit 1: state, bit 2: view model, bit 3: rebind all
    private long mDirtyFlags;

    public ContentChartByRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 12 is the size of the bindings array mapBindings fills, covering indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ContentChartByRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local field ids, 0 for the summary and 1 for the state, that
        // onFieldChange dispatches on.
        super(bindingComponent, root, 2, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[2], (CardView) bindings[7], (CardView) bindings[9], (ImageView) bindings[5], (RecyclerView) bindings[11], (LineChart) bindings[8], (NestedScrollView) bindings[10], (TextView) bindings[6]);
        // Every bit is set only briefly, because invalidateAll at the end of the constructor
        // replaces the whole value with 8.
        this.mDirtyFlags = -1L;
        this.averageText.setTag(null);
        this.listTitleText.setTag(null);
        this.labelText.setTag(null);
        this.totalText.setTag(null);
        this.iconView.setTag(null);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0 marks the summary dirty (bit 0); any other id returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeSummary(ChartByRecordViewModel.Summary summary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the state object, which sets bit 1 so that only the list title and empty
     * views are rewritten.
     */
    private boolean onChangeViewModelState(SummaryViewModel summaryViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setRecordViewModel(ChartByRecordViewModel recordViewModel) {
        // Bit 2 is part of masks 12, 13 and 14 in executeBindings, so a new view model makes the
        // next pass reread the label, the summary and the state.
        this.recordViewModel = recordViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSummary((ChartByRecordViewModel.Summary) object, fieldId);
            case 1:
                return onChangeViewModelState((SummaryViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String summaryTotalText = null;
        SummaryViewModel viewModelState = null;
        int emptyViewVisible = 0;
        String viewModelLabel = null;
        String summaryAverageText = null;
        int viewModelStateTitleRes = 0;
        ChartByRecordViewModel.Summary viewModelSummary = null;
        synchronized (this) {
            // Copying and zeroing the flags under the same lock the setters use means a change
            // arriving during this pass sets fresh bits for the next one instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ChartByRecordViewModel recordViewModel = this.recordViewModel;
        if ((dirtyFlags & 15) != 0) {
            // Mask 12 is view model or rebind-all, because the label depends on nothing else.
            if ((dirtyFlags & 12) != 0 && recordViewModel != null) {
                viewModelLabel = recordViewModel.getLabel();
            }
            // Mask 13 adds the summary bit. For example, when only the summary changed (flags 1),
            // 1 & 13 runs this block, while 1 & 12 and 1 & 14 are both 0, so the label and state
            // are skipped.
            if ((dirtyFlags & 13) != 0) {
                if (recordViewModel != null) {
                    viewModelSummary = recordViewModel.getSummary();
                }
                // Ties local field 0 to the summary currently returned, so onChangeSummary hears
                // from this object.
                updateRegistration(0, viewModelSummary);
                if (viewModelSummary != null) {
                    summaryTotalText = viewModelSummary.getTotalText();
                    summaryAverageText = viewModelSummary.getAverageText();
                }
            }
            if ((dirtyFlags & 14) != 0) {
                if (recordViewModel != null) {
                    viewModelState = recordViewModel.getState();
                }
                updateRegistration(1, viewModelState);
                boolean viewModelEmpty = false;
                if (viewModelState != null) {
                    viewModelEmpty = viewModelState.isEmpty();
                    viewModelStateTitleRes = viewModelState.getTitleRes();
                }
                if ((dirtyFlags & 14) != 0) {
                    if (viewModelEmpty) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the icon and empty text show only when
                // the state reports empty.
                emptyViewVisible = viewModelEmpty ? 0 : 8;
            }
        }
        if ((dirtyFlags & 13) != 0) {
            // A null view model or summary leaves both strings null, which writes null text to
            // these views.
            TextViewBindingAdapter.setText(this.averageText, summaryAverageText);
            TextViewBindingAdapter.setText(this.totalText, summaryTotalText);
        }
        if ((dirtyFlags & 14) != 0) {
            // getTitleRes is passed to the setText(int) overload, which takes a string resource
            // id.
            this.listTitleText.setText(viewModelStateTitleRes);
            this.iconView.setVisibility(emptyViewVisible);
            this.emptyText.setVisibility(emptyViewVisible);
        }
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.labelText, viewModelLabel);
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is included in every mask above, so the next pass rewrites every view.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
