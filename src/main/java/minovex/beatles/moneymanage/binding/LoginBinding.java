/*
 * Gives the sign-in screen direct references to its guideline, close button, logo and two sign-in
 * option rows. mapBindings places each id's view in its slot from the id table, and the
 * constructor casts them into fields. Nothing is data-bound, so the dirty flag only marks whether
 * executeBindings is still due.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class LoginBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids take slots 1 to 5 after the root at 0, hence the array size of 6 in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideLine3, 1);
        sViewsWithIds.put(R.id.login_close, 2);
        sViewsWithIds.put(R.id.login_logo, 3);
        sViewsWithIds.put(R.id.login_by_facebook, 4);
        sViewsWithIds.put(R.id.login_by_google, 5);
    }

    public final Guideline guideline;
    public final RelativeLayout loginByFacebook;
    public final RelativeLayout loginByGoogle;
    public final ImageView loginClose;
    public final ImageView loginLogo;
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public LoginBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);

        final Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        // Filled from the guideLine3 id at slot 1; the field name differs from the id.
        this.guideline = (Guideline) bindings[1];
        this.loginByFacebook = (RelativeLayout) bindings[4];
        this.loginByGoogle = (RelativeLayout) bindings[5];
        this.loginClose = (ImageView) bindings[2];
        this.loginLogo = (ImageView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag after matching; setRootTag stores the binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static LoginBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged as activity_login passes; any other view throws with its actual tag
        // in the message.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
}
