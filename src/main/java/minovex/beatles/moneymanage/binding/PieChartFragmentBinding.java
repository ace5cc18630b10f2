/*
 * Binds a ChartViewModel to the pie chart layout. setViewModel stores the model and sets bit 2.
 * Each pass reads the model's SummaryViewModel state, registers it as observed field 0, and writes
 * the title, total, type and empty-state visibility. A notification from that state sets bit 1
 * through onFieldChange, so the views refresh without a new setViewModel. The first pass, forced
 * by invalidateAll() in the constructor, also attaches the click listener to touchArea.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.Guideline;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import minovex.beatles.moneymanage.viewmodel.ChartViewModel;
import minovex.beatles.moneymanage.viewmodel.SummaryViewModel;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

/**
 * Binding for the pie chart fragment layout. Clicks on touchArea arrive in _internalCallbackOnClick and
 * toggle the view model's type.
 */
public class PieChartFragmentBinding extends AbstractPieChartBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor with source id 1, which is passed back to
     * _internalCallbackOnClick on each click.
     */
    private final View.OnClickListener clickListener;
    // bit 1: summary state, bit 2: view model, bit 4: first binding
    private long mDirtyFlags = -1;
    private final ScrollView scrollRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 14 come from these ids. Slots 0 to 6 are the root and the views that executeBindings()
        // writes.
        sViewsWithIds.put(R.id.container_chart, 7);
        sViewsWithIds.put(R.id.mainPieChart, 8);
        sViewsWithIds.put(R.id.trans, 9);
        sViewsWithIds.put(R.id.container_list, 10);
        sViewsWithIds.put(R.id.n_list, 11);
        sViewsWithIds.put(R.id.list, 12);
        sViewsWithIds.put(R.id.guideline, 13);
        sViewsWithIds.put(R.id.chartLegend, 14);
    }

    public PieChartFragmentBinding(android.databinding.DataBindingComponent component, View view) {
        // The delegated constructor call must come first, so the bindings array is built in its
        // argument list and one mapped array is handed to the private constructor.
        this(component, view, mapBindings(component, view, 15, sIncludes, sViewsWithIds));
    }

    private PieChartFragmentBinding(android.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // The casts must follow the base parameter order. For example, slot 14 is chartLegend,
        // slot 9 is transIcon, and slot 3 is the touchArea view that gets the click listener.
        super(component, view, 1, (RecyclerView) bindings[14], (TextView) bindings[4], (CardView) bindings[7], (CardView) bindings[10], (Guideline) bindings[13], (ImageView) bindings[5], (RecyclerView) bindings[12], (PieChart) bindings[8], (NestedScrollView) bindings[11], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[2], (View) bindings[3], (ImageView) bindings[9]);
        this.listTitleText.setTag(null);
        this.emptyIcon.setTag(null);
        // The root ScrollView is slot 0 and is kept here rather than passed to the base class.
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.emptyText.setTag(null);
        this.totalText.setTag(null);
        this.typeText.setTag(null);
        this.touchArea.setTag(null);
        setRootTag(view);
        // The listener is assigned before invalidateAll(), so it exists when a pass with bit 4 attaches it.
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    private boolean onChangeViewModelState(SummaryViewModel viewModelState, int fieldId) {
        // Only fieldId 0 sets bit 1 and returns true. Any other field id is ignored and reported
        // as no change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The model is read at click time, so a click before setViewModel, or after it is set to
        // null, does nothing.
        boolean viewModelJavaLangObjectNull = false;
        ChartViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModelJavaLangObjectNull = true;
        }
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleType();
        }
    }

    @Override
    public void setViewModel(ChartViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so this class takes its model only through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so changes in any other slot are not handled.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelState((SummaryViewModel) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean viewModelIsEmpty = false;
        int viewModelTitleRes = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ChartViewModel viewModel = this.viewModel;
        String viewModelStateTotalText = null;
        String viewModelStateTypeName = null;
        int viewModelIsEmptyI = 0;
        // Example: after setViewModel on a bound binding the flags are 2, and 2 & 7 = 2, so the
        // state is fetched and the views rewritten. A state notification gives 1 & 7 = 1, with the
        // same result.
        if ((dirtyFlags & 7) != 0) {
            SummaryViewModel summaryViewModel;
            if (viewModel != null) {
                summaryViewModel = viewModel.getState();
            } else {
                summaryViewModel = null;
            }
            // Points observed slot 0 at the current state, or at nothing when it is null, so a
            // replaced state no longer triggers rebinds.
            updateRegistration(0, summaryViewModel);
            // With no state, isEmpty stays false, so the empty icon and text end up hidden and
            // both texts are set to null.
            if (summaryViewModel != null) {
                viewModelIsEmpty = summaryViewModel.isEmpty();
                viewModelStateTypeName = summaryViewModel.getTypeName();
                viewModelStateTotalText = summaryViewModel.getTotalText();
                viewModelTitleRes = summaryViewModel.getTitleRes();
            }
            if ((dirtyFlags & 7) != 0) {
                if (viewModelIsEmpty) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // View.VISIBLE when the flag is set, View.GONE otherwise
            viewModelIsEmptyI = viewModelIsEmpty ? 0 : 8;
        }
        if ((dirtyFlags & 7) != 0) {
            this.listTitleText.setText(viewModelTitleRes);
            this.emptyIcon.setVisibility(viewModelIsEmptyI);
            this.emptyText.setVisibility(viewModelIsEmptyI);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, viewModelStateTotalText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, viewModelStateTypeName);
        }
        // Bit 4 comes only from invalidateAll(), so the listener is set on the first pass and
        // again only after another invalidateAll().
        if ((dirtyFlags & 4) != 0) {
            this.touchArea.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags. A pass with only bit 4 still passes the & 7 gate and
            // rewrites every state view.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after any setter, state notification or invalidateAll() until the next pass
            // clears the flags.
            return this.mDirtyFlags != 0;
        }
    }
}
