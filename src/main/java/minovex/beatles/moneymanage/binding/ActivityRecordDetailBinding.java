/*
 * Fills the record detail screen from a RecordDetailViewBean. setRecord stores the bean and marks
 * it dirty, and the rebind pass in executeBindings() copies the category name, type, amount, date
 * and memo into five TextViews. The constructor maps the layout into a 15-slot array, keeps typed
 * references and calls invalidateAll(), so the first pass writes the texts even before a record is
 * set. mDirtyFlags is shared by the setter, the pass, invalidateAll() and hasPendingBindings(),
 * and after construction it is read and written under the instance lock.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.common.analyze.R;

import minovex.beatles.moneymanage.ui.bean.RecordDetailViewBean;

/**
 * Binds the record detail layout. The bindings array has slots 0 to 14: slots 6 to 14 come from
 * the ids in sViewsWithIds, and slots 0 to 5 are the root and the five texts that executeBindings() fills.
 */
public class ActivityRecordDetailBinding extends android.databinding.ViewDataBinding {
    /**
     * Null, so mapBindings handles no included layouts for this binding.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Filled once in the static block and shared by every instance.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView categoryIcon;
    public final TextView titleText;
    public final ConstraintLayout contentLayout;
    public final TextView dateLabel;
    public final TextView dateText;
    public final FloatingActionButton editFab;
    public final View divider;
    public final TextView memoLabel;
    public final TextView memoText;
    public final TextView amountLabel;
    public final TextView amountText;
    public final Toolbar toolbar;
    public final TextView typeLabel;
    public final TextView typeText;
    private minovex.beatles.moneymanage.ui.bean.RecordDetailViewBean record;
    // bit 1: record changed, bit 2: first binding
    private long mDirtyFlags = -1;
    private final FrameLayout rootView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.content, 7);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.categoryIcon, 8);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.line, 9);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.type, 10);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.money, 11);
        sViewsWithIds.put(R.id.date, 12);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.memo, 13);
        sViewsWithIds.put(money.expense.budget.wallet.manager.track.finance.tracker.R.id.editFab, 14);
    }

    public ActivityRecordDetailBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        // Asks for 15 slots, one for each index from 0 to 14 that the casts below read.
        Object[] bindings = mapBindings(component, view, 15, sIncludes, sViewsWithIds);
        this.categoryIcon = (ImageView) bindings[8];
        this.titleText = (TextView) bindings[1];
        // Only the root and the five texts written by executeBindings() have their tag cleared. The views in
        // sViewsWithIds keep theirs.
        this.titleText.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[7];
        this.dateLabel = (TextView) bindings[12];
        this.dateText = (TextView) bindings[4];
        this.dateText.setTag(null);
        this.editFab = (FloatingActionButton) bindings[14];
        this.divider = (View) bindings[9];
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.memoLabel = (TextView) bindings[13];
        this.memoText = (TextView) bindings[5];
        this.memoText.setTag(null);
        this.amountLabel = (TextView) bindings[11];
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.toolbar = (Toolbar) bindings[6];
        this.typeLabel = (TextView) bindings[10];
        this.typeText = (TextView) bindings[2];
        this.typeText.setTag(null);
        // Links this binding to the root view before the first rebind is requested.
        setRootTag(view);
        // Sets the flags to 2, so the first pass writes all five texts, with nulls when no record
        // is set yet.
        invalidateAll();
    }

    public static ActivityRecordDetailBinding bind(View view, android.databinding.DataBindingComponent component) {
        // The literal is on the left, so a view with no tag fails the check and reaches the
        // RuntimeException rather than throwing a NullPointerException.
        if ("layout/activity_record_detail_0".equals(view.getTag())) {
            return new ActivityRecordDetailBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * The record is stored before bit 1 is set, so a pass that sees the bit also sees the new
     * record. A null record makes executeBindings() pass null for all five texts.
     */
    public void setRecord(RecordDetailViewBean Record) {
        this.record = Record;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Observers of this binding are told that property 1 changed, and then the rebind is
        // requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public RecordDetailViewBean getRecord() {
        return this.record;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the record can only be supplied through setRecord.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed field slots, so a field change never marks anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Starts as null and stays null when no record is read. The other four strings are
        // assigned in both branches.
        String money = null;
        long dirtyFlags;
        String memo;
        String date;
        String categoryName;
        String typeName;
        // The flags are read and reset under the same lock that setRecord uses. A setRecord that
        // lands after the reset leaves its bit set, so hasPendingBindings() still reports pending work.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecordDetailViewBean Record = this.record;
        // Example: flags of 2 from invalidateAll() with no record give 2 & 3 = 2, so all five
        // texts are written as null. Flags of 3 after setRecord(bean) give 3 & 3 = 3, so the
        // bean's five getters are read.
        if ((dirtyFlags & 3) == 0 || Record == null) {
            memo = null;
            date = null;
            categoryName = null;
            typeName = null;
        } else {
            money = Record.getMoney();
            typeName = Record.getTypeName();
            categoryName = Record.getCategoryName();
            date = Record.getDate();
            memo = Record.getMemo();
        }
        // With flags of 0 nothing is written, so a pass with no dirty bits leaves the views as
        // they were.
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, categoryName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, date);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.memoText, memo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, money);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, typeName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than OR-ing into them, so a pending bit 1 is dropped.
            // The texts are still written, because the gate in executeBindings() tests both bits.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after each setRecord until
            // the next pass.
            return this.mDirtyFlags != 0;
        }
    }
}
