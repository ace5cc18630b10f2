/*
 * Binds the note editor screen's views: a keyboard-aware root layout, a toolbar with a spinner, a
 * category list and a stub for a panel that is inflated later. Views are located once through the
 * id table and mapBindings. The stub is wrapped in a ViewStubProxy tied to this binding, so once
 * it inflates, its own binding is reachable and executeBindings can pass rebinds down to it. No
 * variables are bound, so the dirty flag only records that a pass is due.
 */
package minovex.beatles.moneymanage.binding;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import com.minovex.common.analyze.R;

import minovex.beatles.moneymanage.ui.widget.KeyboardAwareConstraintLayout;

public class AddEditNoteBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.toolbar_spinner, 2);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.category_list, 3);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.stub_panel, 4);
    }

    public final KeyboardAwareConstraintLayout rootLayout;
    public final RecyclerView categoryList;
    /**
     * Wraps the ViewStub so the panel can be inflated on demand; its binding exists only after
     * inflation.
     */
    public final android.databinding.ViewStubProxy stubPanel;
    public final Toolbar toolbar;
    public final AppCompatSpinner toolbarSpinner;

    private long mDirtyFlags = -1L;

    public AddEditNoteBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);

        // The array size of 5 covers the root at slot 0 and the four mapped ids; slot 4 holds the
        // raw ViewStub.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (KeyboardAwareConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.categoryList = (RecyclerView) bindings[3];
        this.stubPanel = new android.databinding.ViewStubProxy((ViewStub) bindings[4]);
        // Registers this binding as the stub's parent, so the binding created when the panel
        // inflates is tied to this screen's binding.
        this.stubPanel.setContainingBinding(this);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbarSpinner = (AppCompatSpinner) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public static AddEditNoteBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_add_edit_note passes this tag check; anything else
        // throws before any cast.
        if (!"layout/activity_add_edit_note_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddEditNoteBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // only rebind the stub's layout once it has been inflated
        if (this.stubPanel.getBinding() != null) {
            executeBindingsOn(this.stubPanel.getBinding());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
