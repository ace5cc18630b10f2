/*
 * Gives typed access to the main app bar's toolbar, RecyclerView and floating action button inside
 * a CoordinatorLayout root, and holds no bound data. The constructor maps four slots, clears the
 * root's tag, links the root to this binding and requests a rebind through invalidateAll().
 * executeBindings() only zeroes the flags, so the binding reports pending work between
 * construction and its first pass.
 */
package minovex.beatles.moneymanage.binding;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.minovex.common.analyze.R;

public class AppBarMainBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    /**
     * The initial -1 is overwritten with 1 by the constructor's invalidateAll().
     */
    private long mDirtyFlags = -1;
    private final CoordinatorLayout coordinatorLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.recyclerView, 2);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.fab, 3);
    }

    public AppBarMainBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        // Four slots: 0 for the root and 1 to 3 for the ids registered in the static block.
        Object[] bindings = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.fab = (FloatingActionButton) bindings[3];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // The root is the only view whose tag is cleared. The three views mapped by id keep
        // theirs.
        this.coordinatorLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static AppBarMainBinding bind(View view, android.databinding.DataBindingComponent component) {
        // A view with any other tag, or with none, ends in a RuntimeException that names the tag.
        if ("layout/app_bar_main_0".equals(view.getTag())) {
            return new AppBarMainBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because the binding has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the constructor passes 0), so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // This only resets the flags. No view is written, and afterwards hasPendingBindings() returns false.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This sets the flags to exactly 1, which makes hasPendingBindings() true until the next pass.
            this.mDirtyFlags = 1;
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
