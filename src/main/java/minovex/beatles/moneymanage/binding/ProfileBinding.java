/*
 * Gives the profile screen references to its toolbar, round profile image, guideline, and name,
 * gender and birthday texts. mapBindings fills seven slots from the id table, and the constructor
 * casts them into fields. It then copies each one into a second field, so both names point at the
 * same view object. No variables are bound; the dirty flag only records that executeBindings is
 * due.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class ProfileBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six ids fill slots 1 to 6 after the root at slot 0, giving the array size of 7.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_tool_bar, 1);
        sViewsWithIds.put(R.id.iv_profile_icon, 2);
        sViewsWithIds.put(R.id.profile_guideline, 3);
        sViewsWithIds.put(R.id.tv_profile_name, 4);
        sViewsWithIds.put(R.id.tv_profile_gender, 5);
        sViewsWithIds.put(R.id.tv_profile_birthday, 6);
    }

    public final TextView birthdayText;
    public final TextView genderText;
    public final Guideline guideline;
    public final CircleImageView profileIcon;
    public final TextView nameText;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;
    // The same views under their ids' names, as ProfileActivity reads them.
    public final CircleImageView ivProfileIcon;
    public final Toolbar profileToolBar;
    public final TextView tvProfileName;
    public final TextView tvProfileGender;
    public final TextView tvProfileBirthday;

    private long mDirtyFlags = -1L;

    public ProfileBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);

        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        // Slot numbers follow the id table; for example, iv_profile_icon is slot 2 and
        // tv_profile_birthday is slot 6.
        this.profileIcon = (CircleImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once matched; setRootTag stores the binding under its
        // own key.
        this.rootLayout.setTag(null);
        this.guideline = (Guideline) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.birthdayText = (TextView) bindings[6];
        this.genderText = (TextView) bindings[5];
        this.nameText = (TextView) bindings[4];
        // Each alias is assigned after its source field, so it holds the same cast view and never
        // a separate lookup.
        this.ivProfileIcon = this.profileIcon;
        this.profileToolBar = this.toolbar;
        this.tvProfileName = this.nameText;
        this.tvProfileGender = this.genderText;
        this.tvProfileBirthday = this.birthdayText;
        setRootTag(view);
        invalidateAll();
    }

    public static ProfileBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_profile is accepted; any other tag, or no tag, throws.
        if (!"layout/activity_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileBinding(bindingComponent, view);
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
            // Any nonzero value marks a pass as pending; requestRebind schedules executeBindings,
            // which resets it to 0.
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
