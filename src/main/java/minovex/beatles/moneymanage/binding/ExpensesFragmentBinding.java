/*
 * Binds a layout whose root is a single RecyclerView and exposes that view under two field names.
 * It observes no objects and accepts no variables, so a rebind only clears the dirty flag.
 */
package minovex.beatles.moneymanage.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class ExpensesFragmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView recyclerView;
    // The same root view under the name CategorySettingFragment reads.
    public final RecyclerView categoryList;
    // bit 1: rebind all
    private long mDirtyFlags;

    public ExpensesFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observed objects, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // One slot only: index 0 is the root RecyclerView, so no id map is needed.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        this.categoryList = this.recyclerView;
        setRootTag(root);
        invalidateAll();
    }

    public static ExpensesFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Calling equals on the literal makes a null tag compare false, so a view without the
        // expected tag reaches the exception instead of a NullPointerException.
        if ("layout/fragment_expenses_0".equals(view.getTag())) {
            return new ExpensesFragmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings returns true from here until executeBindings clears the flag.
            this.mDirtyFlags = 2;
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
