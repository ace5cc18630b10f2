/*
 * Gives the main screen direct references to its drawer root and its toolbar, which holds a date
 * area and a sync icon. It also covers a swipe-to-refresh list with an empty view, a floating
 * button, a month picker and a navigation drawer. mapBindings fills twelve slots from the id
 * table, and the constructor casts each into a field. No variables are bound, so the dirty flag
 * only marks a pending pass for executeBindings to clear.
 */
package minovex.beatles.moneymanage.binding;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.common.analyze.R;

import minovex.beatles.moneymanage.ui.widget.MonthPicker;

public class MainBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven ids take slots 1 to 11; slot 0 is the drawer root, so the array holds 12.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar and date ids come from com.minovex.common.analyze.R and the rest from the
        // app's R; each must exist in the inflated layout for its field to be non-null.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.date, 2);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.title_date, 3);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.date_arrow, 4);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.sync, 5);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.swipe, 6);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.recyclerView, 7);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.empty, 8);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.fab, 9);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.month_picker, 10);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.nav_view, 11);
    }

    public final LinearLayout date;
    public final ImageView dateArrow;
    /**
     * The root of the layout, found at slot 0 rather than by id.
     */
    public final DrawerLayout drawerLayout;
    public final LinearLayout empty;
    public final FloatingActionButton fab;
    public final MonthPicker monthPicker;
    public final NavigationView navView;
    public final RecyclerView recyclerView;
    /**
     * Filled from the swipe id at slot 6; the field name and the id differ.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final ImageView sync;
    public final TextView titleDate;
    public final Toolbar toolbar;

    private long mDirtyFlags = -1L;

    public MainBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);

        final Object[] bindings = mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.date = (LinearLayout) bindings[2];
        this.dateArrow = (ImageView) bindings[4];
        this.drawerLayout = (DrawerLayout) bindings[0];
        // The drawer's layout tag is cleared once matched; setRootTag keeps the binding on it
        // under a separate key.
        this.drawerLayout.setTag(null);
        this.empty = (LinearLayout) bindings[8];
        this.fab = (FloatingActionButton) bindings[9];
        this.monthPicker = (MonthPicker) bindings[10];
        this.navView = (NavigationView) bindings[11];
        this.recyclerView = (RecyclerView) bindings[7];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[6];
        this.sync = (ImageView) bindings[5];
        this.titleDate = (TextView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static MainBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not the activity_main layout tag throws here, before any cast.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainBinding(bindingComponent, view);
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
            // Bit 1 is the only bit this binding sets; any nonzero value counts as pending.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings runs, and again after each
        // invalidateAll.
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
