/*
 * Gives typed access to the reminder screen's toolbar, reminder list and create label, and keeps
 * the LinearLayout root private. The constructor maps four slots, clears the root's tag, links the
 * root to this binding and calls invalidateAll(). The rebind pass then only clears the flags, so
 * hasPendingBindings() is true from construction until that first pass.
 */
package minovex.beatles.moneymanage.binding;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.common.analyze.R;

/**
 * Binding for the reminder layout. It has no variables and observes no fields, so executeBindings() writes
 * nothing to the views.
 */
public class ActivityReminderBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView createLabel;
    public final RecyclerView reminderList;
    public final Toolbar toolbar;
    /**
     * Starts at -1. invalidateAll() in the constructor sets it to 2, and every pass returns it to
     * 0.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.reminder_list, 2);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.create, 3);
    }

    public ActivityReminderBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        // Slot 0 is the root, and slots 1 to 3 come from the ids in sViewsWithIds.
        Object[] bindings = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.createLabel = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root has its tag cleared. The three views mapped by id keep their tags.
        this.rootLayout.setTag(null);
        this.reminderList = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static ActivityReminderBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Only a root that carries this layout's tag is accepted. Any other tag, including none,
        // ends in a RuntimeException that shows the tag that was found.
        if ("layout/activity_reminder_0".equals(view.getTag())) {
            return new ActivityReminderBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, since the binding has nothing to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field slots were registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // This pass binds no values. It only resets the flags, after which hasPendingBindings() returns false.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 only marks pending work. No code here reads its individual bits.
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
