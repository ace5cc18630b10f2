/*
 * Gives the add-category screen's code direct references to its toolbar, add-button image, name
 * field and list, and binds no data variables. The static id table tells mapBindings which child
 * view goes in which array slot, the constructor casts those slots into fields, and the dirty flag
 * only records whether executeBindings still has to run.
 */
package minovex.beatles.moneymanage.binding;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minovex.common.analyze.R;

public class AddCategoryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns; slot 0 is the root, so four
     * ids need an array of 5.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.add_category, 2);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.add_category_name, 3);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.add_category_list, 4);
    }

    public final ImageView addCategory;
    public final RecyclerView addCategoryList;
    public final EditText addCategoryName;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;

    private long mDirtyFlags = -1L;

    public AddCategoryBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);

        // One walk of the hierarchy fills the slots; an id absent from the layout leaves its slot,
        // and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.addCategory = (ImageView) bindings[2];
        this.addCategoryList = (RecyclerView) bindings[4];
        this.addCategoryName = (EditText) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static AddCategoryBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails here instead of failing in a bad cast inside
        // the constructor.
        if (!"layout/activity_add_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddCategoryBinding(bindingComponent, view);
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
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value reads as pending in hasPendingBindings; requestRebind schedules
            // executeBindings, which resets it to 0.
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
