/*
 * Binds one kid row in a list from two inputs: a kid object and a representative flag. Each
 * setter, whether called directly or through setVariable, stores its value, sets a dirty bit and
 * asks for a rebind. executeBindings then takes the bits and clears them under the instance lock,
 * and pushes only the affected values into the views. The name and description texts go through
 * TextViewBindingAdapter. The praise-stamp chip, thumbnail and representative badge go through
 * KidsMainBindingKt helpers.
 */
package com.kakao.i.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ListItemKidBindingImpl extends ListItemKidBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ListItemKidBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 6 views from the layout into an array; the private constructor casts
        // each slot by position, so the slot indexes must match the view types cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemKidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields to watch, which is why onFieldChange has nothing
        // to react to.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        // Clearing the tags after mapBindings has used them to find the views leaves every view's
        // tag free.
        this.contentView.setTag(null);
        this.description.setTag(null);
        this.name.setTag(null);
        this.praiseStampChip.setTag(null);
        this.representative.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Sets flag 0x4 so the first pass refreshes every view before either variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x4 lies inside both masks used
                // in executeBindings: 0x5 and 0x6 each contain bit 0x4. As a result, every view
                // block runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter or invalidateAll has run since the last
            // executeBindings cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller knows this layout has no such variable; a value
        // of the wrong type for id 3 or 2 throws ClassCastException at the cast.
        if (3 == variableId) {
            setKid((com.kakao.i.connect.api.appserver.response.KidsResult.Kid) variable);
        }
        else if (2 == variableId) {
            setIsRepresentative((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setKid(@Nullable com.kakao.i.connect.api.appserver.response.KidsResult.Kid Kid) {
        // The value is stored before the bit is set, so the pass that clears the bit reads this
        // kid. Bit 0x1 lies only in mask 0x5, so texts, chip and thumbnail refresh but the badge
        // does not.
        this.mKid = Kid;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setIsRepresentative(@Nullable java.lang.Boolean IsRepresentative) {
        // Bit 0x2 lies only in mask 0x6, so setting this flag refreshes only the representative
        // badge.
        this.mIsRepresentative = IsRepresentative;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.kakao.i.connect.api.appserver.response.KidsResult.Kid kid = mKid;
        java.lang.Boolean isRepresentative = mIsRepresentative;

        String kidName = null;
        String kidDescription = null;
        String kidKidThumbnailUrl = null;
        java.lang.Boolean kidPraiseStamp = null;
        boolean PraiseStamp = false;

        // Example: after only setKid, dirtyFlags is 0x1; 0x1 & 0x5 is 0x1, so this block runs,
        // while 0x1 & 0x6 is 0, so the badge block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null kid all four values stay null; safeUnbox then turns the null praise
                // stamp into false.
                if (kid != null) {
                    // read kid.name
                    kidName = kid.getName();
                    // read kid.description
                    kidDescription = kid.getDescription();
                    // read kid.kidThumbnailUrl
                    kidKidThumbnailUrl = kid.getKidThumbnailUrl();
                    // read kid.praiseStamp
                    kidPraiseStamp = kid.getPraiseStamp();
                }

                // read safeUnbox(kid.praiseStamp)
                PraiseStamp = ViewDataBinding.safeUnbox(kidPraiseStamp);
        }
        // safeUnbox turns a null flag into false, and the result is boxed back into the same
        // variable, so visibleGone receives false rather than null.
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(isRepresentative)
                isRepresentative = ViewDataBinding.safeUnbox(isRepresentative);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.description, kidDescription);
            TextViewBindingAdapter.setText(this.name, kidName);
            KidsMainBindingKt.setStyle(this.praiseStampChip, PraiseStamp);
            KidsMainBindingKt.setThumbnail(this.thumbnail, kidKidThumbnailUrl);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            KidsMainBindingKt.visibleGone(this.representative, isRepresentative);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): kid
        flag 1 (0x2L): isRepresentative
        flag 2 (0x4L): null
    flag mapping end*/
}
