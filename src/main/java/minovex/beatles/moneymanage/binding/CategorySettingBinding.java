/*
 * Holds the category settings screen's views: toolbar, tab strip, view pager, and an add-category
 * row with its text. Each view is found once by mapBindings through the id table and cast into a
 * field. No data variables are bound, so invalidateAll, hasPendingBindings and executeBindings
 * only set, test and clear a pending flag.
 */
package minovex.beatles.moneymanage.binding;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minovex.common.analyze.R;

public class CategorySettingBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids occupy slots 1 to 5 after the root's slot 0, which is why mapBindings is asked for
     * 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.tabs, 2);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.view_pager, 3);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.category_add, 4);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.category_add_text, 5);
    }

    public final RelativeLayout categoryAdd;
    public final AppCompatTextView categoryAddText;
    private final LinearLayout rootLayout;
    public final TabLayout tabs;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * All bits are set at the start; the constructor's invalidateAll then replaces the value with
     * 2, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public CategorySettingBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);

        final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.categoryAdd = (RelativeLayout) bindings[4];
        this.categoryAddText = (AppCompatTextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag has served bind() and is cleared here; the binding itself is kept
        // on the root by setRootTag.
        this.rootLayout.setTag(null);
        this.tabs = (TabLayout) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    public static CategorySettingBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The tag must name the activity_category_setting layout, or this throws.
        if (!"layout/activity_category_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategorySettingBinding(bindingComponent, view);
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
            // The flags are copied and cleared under the lock, so a concurrent invalidateAll
            // either lands before the copy or leaves a fresh nonzero value.
            final long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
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
