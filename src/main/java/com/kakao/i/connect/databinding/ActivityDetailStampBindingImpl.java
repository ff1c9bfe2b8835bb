/*
 * Connects the stamp detail screen's views to a StampDetailViewModel. Four LiveData values on the
 * view model (period visibility, stamp type text resource, description visibility and the stamp
 * sheet) are observed through numbered slots, and each change sets a bit in mDirtyFlags.
 * executeBindings reads and clears those bits, then updates only the views that depend on what
 * changed. setViewModel and invalidateAll also set bits and request a rebind, so the views reflect
 * a new view model only after the next pass. Three click listeners send taps on the kids link, the
 * contents link and view 13 back through _internalCallbackOnClick to view model methods.
 */
package com.kakao.i.connect.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kakao.i.connect.R;

/**
 * Implements the generated click-callback Listener interface so the three OnClickListener objects
 * built in the constructor can call back into this binding with their source id.
 */
public class ActivityDetailStampBindingImpl extends ActivityDetailStampBinding implements com.kakao.i.connect.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 15–25 of the bindings array; these views are found by id, not by
     * binding tag, and no expression in executeBindings touches them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 15);
        sViewsWithIds.put(R.id.titleContainer, 16);
        sViewsWithIds.put(R.id.fakeTitle, 17);
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(R.id.toolbarCustomButton, 19);
        sViewsWithIds.put(R.id.scrollView, 20);
        sViewsWithIds.put(R.id.contents, 21);
        sViewsWithIds.put(R.id.stampTopBarrier, 22);
        sViewsWithIds.put(R.id.title, 23);
        sViewsWithIds.put(R.id.buttonText, 24);
        sViewsWithIds.put(R.id.buttonImage, 25);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * View 13 is shown only when the sheet status is COMPLETE, and its clicks reach
     * onCertificateClick.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView13;
    /**
     * Source id 1, attached to kidsLink; mCallback17 (id 2) goes on contentsLink and mCallback18
     * (id 3) on view 13.
     */
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;

    /**
     * Bits: 0x1 period visibility, 0x2 stamp type text, 0x4 description visibility, 0x8 stamp
     * sheet, 0x10 new view model, 0x20 full invalidation. 0x40 and 0x80 are only ever set on the
     * local copy inside executeBindings. Every access holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    public ActivityDetailStampBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 26-slot array: slots 0–14 come from binding
        // tags and slots 15–25 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityDetailStampBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData observation slots (0–3) used by updateLiveDataRegistration;
        // the array entries are cast in the order the base class constructor expects its views.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[15]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.chip.Chip) bindings[6]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.chip.Chip) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.appcompat.widget.Toolbar) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // mapBindings needed the binding tags to find views 0–14; they are cleared once each view
        // is captured in a field.
        this.collapsingToolbar.setTag(null);
        this.contentsLink.setTag(null);
        this.description.setTag(null);
        this.descriptionChip.setTag(null);
        this.kidsLink.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView13 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.period.setTag(null);
        this.periodChip.setTag(null);
        this.stampCount.setTag(null);
        this.stampCountText.setTag(null);
        this.stampProgressBar.setTag(null);
        this.stampProgressText.setTag(null);
        this.stampSheetViewContainer.setTag(null);
        this.startImage.setTag(null);
        // Links the root view to this binding so the data binding library can look the binding up
        // from the view.
        setRootTag(root);
        // listeners
        mCallback16 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 1);
        mCallback17 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty so the first executeBindings reads every value and also attaches
        // the click listeners, which only happens under bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because 0x20 is part of every mask (0x31, 0x32,
                // 0x34, 0x38) and alone forces every block in executeBindings to run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, whether it came from invalidation, a new view model or a LiveData
            // change not yet bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id for viewModel in this layout; any other id returns false so the
        // caller knows this binding has no such variable.
        if (4 == variableId) {
            setViewModel((com.kakao.i.connect.main.stamp.StampDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.kakao.i.connect.main.stamp.StampDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 appears in every data mask, so a new view model makes the next pass re-read all
            // four LiveData and move the observers onto them.
            mDirtyFlags |= 0x10L;
        }
        // Notifies anything observing this binding's viewModel property (id 4) that it changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 period visibility, 1
        // stamp type text, 2 description visibility, 3 stamp sheet. Returning true tells
        // ViewDataBinding a rebind is needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPeriodVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStampTypeTextResId((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelDescriptionVisibility((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelStampSheet((androidx.lifecycle.LiveData<com.kakao.i.connect.main.stamp.StampSheet>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPeriodVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelPeriodVisibility, int fieldId) {
        // A LiveData change arrives with fieldId 0, meaning the whole value changed; any other
        // field id is ignored and triggers no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 only reruns the period block (mask 0x31).
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelStampTypeTextResId(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelStampTypeTextResId, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 only affects stampCountText (mask 0x32).
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDescriptionVisibility(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelDescriptionVisibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 only affects the description views (mask 0x34).
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelStampSheet(androidx.lifecycle.LiveData<com.kakao.i.connect.main.stamp.StampSheet> ViewModelStampSheet, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x8 reruns every view derived from the stamp sheet (mask 0x38).
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change that lands while views
        // are being updated sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mViewModel is read once so one pass never mixes two view models. A null view model
        // leaves every value at its default: null, false or 0.
        com.kakao.i.connect.main.stamp.StampDetailViewModel viewModel = mViewModel;
        java.lang.String viewModelStampSheetContentsLinkButtonName = null;
        java.lang.String viewModelStampSheetStartTime = null;
        com.kakao.i.connect.main.stamp.StampSheet viewModelStampSheetGetValue = null;
        int viewModelStampSheetSheetSize = 0;
        com.kakao.i.connect.main.stamp.StampSheetType viewModelStampSheetType = null;
        java.lang.Integer viewModelStampTypeTextResIdGetValue = null;
        java.lang.String viewModelStampSheetDescription = null;
        int viewModelStampSheetStampCount = 0;
        androidx.lifecycle.LiveData<com.kakao.i.connect.main.stamp.StampSheet> viewModelStampSheet = null;
        java.lang.String viewModelStampSheetTitle = null;
        java.lang.String viewModelStampSheetEndTime = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDescriptionVisibility = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelDescriptionVisibilityGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPeriodVisibilityGetValue = false;
        boolean viewModelStampSheetIsConnected = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelStampTypeTextResId1 = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPeriodVisibility = null;
        com.kakao.i.connect.main.stamp.StampSheetStatus viewModelStampSheetStatus = null;
        boolean viewModelStampSheetTypeTOUR = false;
        boolean viewModelStampSheetTypeKIDS = false;
        boolean viewModelStampSheetStatusCOMPLETE = false;
        boolean viewModelStampSheetTypeQUIZ = false;

            // 0x3f covers bits 0x1 through 0x20; when none is set, no view model value is read.
            if ((dirtyFlags & 0x3fL) != 0) {

                if (((dirtyFlags & 0x31L) != 0)) {

                        // read viewModel.getPeriodVisibility()
                        viewModelPeriodVisibility = ((viewModel != null) ? viewModel.getPeriodVisibility() : null);
                        // Points slot 0 at the current LiveData, or releases it when null, so
                        // later changes reach onFieldChange with localFieldId 0.
                        updateLiveDataRegistration(0, viewModelPeriodVisibility);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getPeriodVisibility().getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelPeriodVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox((viewModelPeriodVisibility != null) ? viewModelPeriodVisibility.getValue() : null);
                }
                // 0x32 is the stamp type text bit plus new view model or full invalidation.
                if (((dirtyFlags & 0x32L) != 0)) {

                        // read viewModel.getStampTypeTextResId()
                        viewModelStampTypeTextResId1 = ((viewModel != null) ? viewModel.getStampTypeTextResId() : null);
                        // The Integer may stay null here; it is passed unchanged to
                        // bindStampCountText.
                        updateLiveDataRegistration(1, viewModelStampTypeTextResId1);


                        // read viewModel.getStampTypeTextResId().getValue()
                        viewModelStampTypeTextResIdGetValue = ((viewModelStampTypeTextResId1 != null) ? viewModelStampTypeTextResId1.getValue() : null);
                }
                // 0x34 is the description visibility bit plus new view model or full invalidation.
                if (((dirtyFlags & 0x34L) != 0)) {

                        // read viewModel.getDescriptionVisibility()
                        viewModelDescriptionVisibility = ((viewModel != null) ? viewModel.getDescriptionVisibility() : null);
                        updateLiveDataRegistration(2, viewModelDescriptionVisibility);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getDescriptionVisibility().getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelDescriptionVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox((viewModelDescriptionVisibility != null) ? viewModelDescriptionVisibility.getValue() : null);
                }
                // 0x38 is the stamp sheet bit plus new view model or full invalidation. Every
                // sheet-derived value is taken from one getValue result, so all views see the same
                // sheet.
                if (((dirtyFlags & 0x38L) != 0)) {

                        // read viewModel.getStampSheet()
                        viewModelStampSheet = ((viewModel != null) ? viewModel.getStampSheet() : null);
                        updateLiveDataRegistration(3, viewModelStampSheet);


                        // read viewModel.getStampSheet().getValue()
                        viewModelStampSheetGetValue = ((viewModelStampSheet != null) ? viewModelStampSheet.getValue() : null);


                        // read viewModel.getStampSheet().getValue().status
                        viewModelStampSheetStatus = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getStatus() : null);
                        // read viewModel.getStampSheet().getValue().type
                        viewModelStampSheetType = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getType() : null);

                        // read viewModel.getStampSheet().getValue().contentsLinkButtonName
                        viewModelStampSheetContentsLinkButtonName = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getContentsLinkButtonName() : null);
                        // read viewModel.getStampSheet().getValue().startTime
                        viewModelStampSheetStartTime = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getStartTime() : null);
                        // read viewModel.getStampSheet().getValue().sheetSize
                        viewModelStampSheetSheetSize = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getSheetSize() : 0);
                        // read viewModel.getStampSheet().getValue().isConnected()
                        viewModelStampSheetIsConnected = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.isConnected() : false);

                        // read viewModel.getStampSheet().getValue().status == StampSheetStatus.COMPLETE
                        viewModelStampSheetStatusCOMPLETE = (((viewModelStampSheetStatus) == (com.kakao.i.connect.main.stamp.StampSheetStatus.COMPLETE)) ? (true) : (false));
                        // read viewModel.getStampSheet().getValue().type == StampSheetType.KIDS
                        viewModelStampSheetTypeKIDS = (((viewModelStampSheetType) == (com.kakao.i.connect.main.stamp.StampSheetType.KIDS)) ? (true) : (false));
                        // read viewModel.getStampSheet().getValue().type == StampSheetType.TOUR
                        viewModelStampSheetTypeTOUR = (((viewModelStampSheetType) == (com.kakao.i.connect.main.stamp.StampSheetType.TOUR)) ? (true) : (false));

                    // Picks a branch by setting a bit on the local copy only: 0x80 for TOUR, 0x40
                    // for anything else, including a null type. The QUIZ step below reads these
                    // bits.
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewModelStampSheetTypeTOUR) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read viewModel.getStampSheet().getValue().description
                        viewModelStampSheetDescription = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getDescription() : null);
                        // read viewModel.getStampSheet().getValue().endTime
                        viewModelStampSheetEndTime = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getEndTime() : null);

                        // read viewModel.getStampSheet().getValue().title
                        viewModelStampSheetTitle = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getTitle() : null);
                        // read viewModel.getStampSheet().getValue().stampCount
                        viewModelStampSheetStampCount = ((viewModelStampSheetGetValue != null) ? viewModelStampSheetGetValue.getStampCount() : 0);
                }
            }

        // The QUIZ comparison is needed only when the type is not TOUR.
        if ((dirtyFlags & 0x40L) != 0) {

                // read (dirtyFlags) & (0x40L) viewModel.getStampSheet().getValue().type == StampSheetType.QUIZ
                viewModelStampSheetTypeQUIZ = ((dirtyFlags & 0x40L) != 0) ? ((viewModelStampSheetType) == (com.kakao.i.connect.main.stamp.StampSheetType.QUIZ)) : false;
        }
        // Example: TOUR sets 0x80, so the result is true without checking QUIZ. QUIZ sets 0x40 and
        // the comparison gives true. KIDS gives false. The variable therefore holds "TOUR or
        // QUIZ".
        if ((dirtyFlags & 0x38L) != 0) {

                // read viewModel.getStampSheet().getValue().type == StampSheetType.TOUR ? true : viewModel.getStampSheet().getValue().type == StampSheetType.QUIZ
                viewModelStampSheetTypeQUIZ = ((dirtyFlags & 0x80L) != 0) ? true : viewModelStampSheetTypeQUIZ;
        }

                // Every sheet-derived view is updated together; with a null sheet the texts get
                // null and both counts get 0.
                if ((dirtyFlags & 0x38L) != 0) {

                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.bindTitle(this.collapsingToolbar, viewModelStampSheetTitle);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentsLink, viewModelStampSheetContentsLinkButtonName);
                        // contentsLink visibility follows the TOUR-or-QUIZ result computed above.
                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.contentsLink, viewModelStampSheetTypeQUIZ);
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, viewModelStampSheetDescription);
                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.kidsLink, viewModelStampSheetTypeKIDS);
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.setKidLink(this.kidsLink, viewModelStampSheetTitle, viewModelStampSheetIsConnected);
                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.mboundView13, viewModelStampSheetStatusCOMPLETE);
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.bindPeriod(this.period, viewModelStampSheetStartTime, viewModelStampSheetEndTime);
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.bindStampCount(this.stampCount, viewModelStampSheetStampCount);
                    // Gets both stamp count and sheet size, so a sheet with 3 stamps out of 10
                    // passes 3 and 10.
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.bindStampProgressBar(this.stampProgressBar, viewModelStampSheetStampCount, viewModelStampSheetSheetSize);
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.bindStampProgressText(this.stampProgressText, viewModelStampSheetGetValue);
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.setTopMargin(this.stampSheetViewContainer, viewModelStampSheetGetValue);
                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.setStartImage(this.startImage, viewModelStampSheetGetValue);
                }
                // Listeners are attached only on full invalidation. setViewModel need not
                // re-attach them, because each click reads mViewModel at that moment.
                if ((dirtyFlags & 0x20L) != 0) {

                    this.contentsLink.setOnClickListener(mCallback17);
                    this.kidsLink.setOnClickListener(mCallback16);
                    this.mboundView13.setOnClickListener(mCallback18);
                }
                // The description and its chip share one boolean, and a null LiveData value counts
                // as false.
                if ((dirtyFlags & 0x34L) != 0) {

                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.description, androidxDatabindingViewDataBindingSafeUnboxViewModelDescriptionVisibilityGetValue);
                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.descriptionChip, androidxDatabindingViewDataBindingSafeUnboxViewModelDescriptionVisibilityGetValue);
                }
                // The period text and its chip share one boolean in the same way.
                if ((dirtyFlags & 0x31L) != 0) {

                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.period, androidxDatabindingViewDataBindingSafeUnboxViewModelPeriodVisibilityGetValue);
                        com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.periodChip, androidxDatabindingViewDataBindingSafeUnboxViewModelPeriodVisibilityGetValue);
                }
                if ((dirtyFlags & 0x32L) != 0) {

                    com.kakao.i.connect.main.stamp.StampDetailBindingKt.bindStampCountText(this.stampCountText, viewModelStampTypeTextResIdGetValue);
                }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // Read when the click happens, so the current view model is used; with no view model the
        // click does nothing.
        com.kakao.i.connect.main.stamp.StampDetailViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = ((viewModel) != (null));
        if (viewModelJavaLangObjectNull) {

            // Source ids match the constructor: 1 kidsLink, 2 contentsLink, 3 view 13.
            switch(sourceId) {
                case 3: {
                    // viewModel.onCertificateClick()
                    viewModel.onCertificateClick();
                    break;
                }
                case 1: {
                    // viewModel.onKidsLinkClick()
                    viewModel.onKidsLinkClick();
                    break;
                }
                case 2: {
                    // viewModel.onContentsLinkClick()
                    viewModel.onContentsLinkClick();
                    break;
                }
            }
        }
    }
}
