/*
 * Binds the add/edit stamp screen's views to a StampAddEditViewModel and an isNewStampSheet flag,
 * in both directions. Setters and LiveData observers mark bits in mDirtyFlags and request a
 * rebind. executeBindings then snapshots and clears those bits, recomputes only the affected
 * values, and pushes them into the views. User input goes back the other way: two text watchers
 * write the title and description into the view model's LiveData, and numbered click and
 * checked-change listeners funnel into one dispatch method each, which calls the matching view
 * model handler. LiveData is only observed once a lifecycle owner has been set on the binding.
 */
package com.kakao.i.connect.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.kakao.i.connect.R;
import com.kakao.i.connect.main.stamp.CalendarUtilsKt;
import com.kakao.i.connect.main.stamp.StampAddEditBindingKt;
import com.kakao.i.connect.main.stamp.StampAddEditViewModel;

import java.util.Calendar;

/**
 * Also acts as the target of the numbered listener wrappers built in the constructor, so each tap
 * arrives here with its source id.
 */
public class ActivityAddEditStampBindingImpl extends ActivityAddEditStampBinding implements com.kakao.i.connect.generated.callback.OnClickListener.Listener, com.kakao.i.connect.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * Stays null because the layout includes no other binding layouts, so mapBindings has nothing
     * to nest.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids of views that carry no binding expressions to their slot in the bindings
     * array, so mapBindings can still find them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 20 to 30 come after the bound views, which take slots 0 to 19; the constructor
        // reads these slots back by the same indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_appbar, 20);
        sViewsWithIds.put(R.id.scrollView, 21);
        sViewsWithIds.put(R.id.stampTitleHeader, 22);
        sViewsWithIds.put(R.id.stampTitleSuffix, 23);
        sViewsWithIds.put(R.id.stampDescriptionHeader, 24);
        sViewsWithIds.put(R.id.stampSheetSizeHeader, 25);
        sViewsWithIds.put(R.id.stampPeriodHeader, 26);
        sViewsWithIds.put(R.id.periodSetTitle, 27);
        sViewsWithIds.put(R.id.startDateHeader, 28);
        sViewsWithIds.put(R.id.endDateHeader, 29);
        sViewsWithIds.put(R.id.periodSetDescription, 30);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Its visibility follows isPeriodSet, so toggling this one Group shows or hides all the views
     * it references together.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView12;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback5;
    /**
     * Each listener field is created once in the constructor with its own source id and attached
     * to its view only on a full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    // Inverse Binding Event Handlers
    private InverseBindingListener stampDescriptionandroidTextAttrChanged = new InverseBindingListener() {
        // Runs whenever the description EditText's text changes, once the watcher is attached in
        // executeBindings, and copies the text into viewModel.stampDescription.
        @Override
        public void onChange() {
            // Inverse of viewModel.stampDescription.androidTextAttrChanged
            //         is viewModel.stampDescription.setValue(((java.lang.String) callbackArg_0))
            String stampDescriptionandroidTextString = TextViewBindingAdapter.getTextString(stampDescription);
            // viewModel
            StampAddEditViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelStampDescriptionJavaLangObjectNull = false;
            // With no view model yet, the edit is kept only in the view and never reaches any
            // LiveData.
            viewModelStampDescriptionJavaLangObjectNull = (viewModel) != (null);
            if (viewModelStampDescriptionJavaLangObjectNull) {
                MutableLiveData<java.lang.String> viewModelStampDescriptionAndroidTextAttrChanged = null;
                // viewModel.stampDescription != null
                boolean viewModelStampDescriptionSetValueAndroidTe = false;
                // viewModel.stampDescription
                MutableLiveData<java.lang.String> viewModelStampDescription = viewModel.getStampDescription();

                viewModelStampDescriptionAndroidTextAttrChanged = viewModelStampDescription;

                viewModelStampDescriptionSetValueAndroidTe = (viewModelStampDescriptionAndroidTextAttrChanged) != (null);
                if (viewModelStampDescriptionSetValueAndroidTe) {
                    // setValue makes the LiveData observer mark bit 0x4 and rebind;
                    // TextViewBindingAdapter.setText leaves the view unchanged when the text
                    // already matches, so the round trip does not reset the cursor or loop.
                    viewModelStampDescriptionAndroidTextAttrChanged.setValue(((java.lang.String) stampDescriptionandroidTextString));
                }
            }
        }
    };
    /**
     * Same round trip as the description listener, but for the title EditText and
     * viewModel.stampTitle, whose observer marks bit 0x40.
     */
    private InverseBindingListener stampTitleandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.stampTitle.androidTextAttrChanged
            //         is viewModel.stampTitle.setValue(((java.lang.String) callbackArg_0))
            java.lang.String stampTitleandroidTextString = TextViewBindingAdapter.getTextString(stampTitle);
            // viewModel
            StampAddEditViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelStampTitleJavaLangObjectNull = false;
            viewModelStampTitleJavaLangObjectNull = (viewModel) != (null);
            if (viewModelStampTitleJavaLangObjectNull) {
                MutableLiveData<java.lang.String> viewModelStampTitleAndroidTextAttrChanged = null;
                // viewModel.stampTitle != null
                boolean viewModelStampTitleSetValueAndroidTextStrin = false;
                // viewModel.stampTitle
                MutableLiveData<java.lang.String> viewModelStampTitle = viewModel.getStampTitle();

                viewModelStampTitleAndroidTextAttrChanged = viewModelStampTitle;

                viewModelStampTitleSetValueAndroidTextStrin = (viewModelStampTitleAndroidTextAttrChanged) != (null);
                if (viewModelStampTitleSetValueAndroidTextStrin) {
                    viewModelStampTitleAndroidTextAttrChanged.setValue(((java.lang.String) stampTitleandroidTextString));
                }
            }
        }
    };
    // Property setters
    @Override
    public void setIsNewStampSheet(@Nullable Boolean IsNewStampSheet) {
        // Stored before the flag is set, so the next executeBindings reads the new value.
        this.mIsNewStampSheet = IsNewStampSheet;
        synchronized(this) {
            // Bit 0x80 stands for isNewStampSheet and only drives the delete button's visibility.
            mDirtyFlags |= 0x80L;
        }
        // The id 1 passed here matches the id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * A new view model marks bit 0x100, which every view-model-derived block in executeBindings
     * includes in its mask, so all LiveData are re-read and re-registered against the new
     * instance.
     */
    @Override
    public void setViewModel(@Nullable StampAddEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Passes 31 as the total number of views, slots 0 to 30, to mapBindings, which walks the
     * tagged layout and fills the array the private constructor unpacks.
     */
    public ActivityAddEditStampBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the bindings array into typed view fields by slot index and attaches the listener
     * wrappers.
     */
    private ActivityAddEditStampBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 7 is the number of LiveData the binding watches, matching local field ids 0 to 6
        // used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 7
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[2]
            , (bindings[20] != null) ? com.kakao.i.connect.databinding.CommonAppbarBinding.bind((android.view.View) bindings[20]) : null
            , (android.widget.Button) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[29]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (androidx.core.widget.NestedScrollView) bindings[21]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[25]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[28]
            );
        // Clearing tags that mapBindings used to locate views keeps those markers out of the views
        // at run time.
        this.btnAddEndDate.setTag(null);
        this.btnAddStampSheetSize.setTag(null);
        this.btnAddStartDate.setTag(null);
        this.btnSubtractEndDate.setTag(null);
        this.btnSubtractStampSheetSize.setTag(null);
        this.btnSubtractStartDate.setTag(null);
        this.clearStampDescription.setTag(null);
        this.clearTitle.setTag(null);
        this.deleteStamp.setTag(null);
        this.endDate.setTag(null);
        // The root and the Group have no public field on the parent binding, so they are kept here
        // for executeBindings.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.Group) bindings[12];
        this.mboundView12.setTag(null);
        this.periodSet.setTag(null);
        this.stampDescription.setTag(null);
        this.stampDescriptionTextCount.setTag(null);
        this.stampSheetSize.setTag(null);
        this.stampTitle.setTag(null);
        this.stampTitleHelperText.setTag(null);
        this.stampTitleTextCount.setTag(null);
        this.startDate.setTag(null);
        // Links the root view to this binding so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback5 = new com.kakao.i.connect.generated.callback.OnCheckedChangeListener(this, 5);
        mCallback3 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 11);
        mCallback9 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 9);
        mCallback7 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 7);
        mCallback6 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 12);
        mCallback8 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 8);
        mCallback2 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 2);
        mCallback10 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 10);
        // Replaces the all-ones initial value of mDirtyFlags with just the full-rebind bit and
        // schedules the first bind.
        invalidateAll();
    }

    /**
     * Setting only 0x200 is enough for a full pass, because every apply block in executeBindings
     * includes 0x200 in its mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // Only schedules the work; executeBindings runs later, when the rebind request is
        // processed.
        requestRebind();
    }

    /**
     * Any set bit means some view has not yet received its latest value.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an unknown id, so the caller can tell the variable does not belong to this
     * layout; ids 1 and 4 match those sent by notifyPropertyChanged in the two setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            // The cast fails with ClassCastException if anything other than a Boolean or null is
            // passed for id 1.
            setIsNewStampSheet((Boolean) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.kakao.i.connect.main.stamp.StampAddEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Called by an observer when a watched LiveData changes; localFieldId is the slot passed to
     * updateLiveDataRegistration, so 0 end date, 1 start date, 2 description, 3 sheet size, 4
     * title helper text, 5 period switch, 6 title.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEndDate((androidx.lifecycle.LiveData<java.util.Calendar>) object, fieldId);
            case 1 :
                return onChangeViewModelStartDate((androidx.lifecycle.LiveData<java.util.Calendar>) object, fieldId);
            case 2 :
                return onChangeViewModelStampDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSheetSize((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelTitleHelperText((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelIsPeriodSet((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelStampTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An id outside 0 to 6 is ignored and causes no rebind.
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change a LiveData reports, marks the end-date bit and
     * returns true so a rebind follows; any other fieldId is ignored.
     */
    private boolean onChangeViewModelEndDate(androidx.lifecycle.LiveData<java.util.Calendar> ViewModelEndDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x2, which recomputes start date text and its two button states.
     */
    private boolean onChangeViewModelStartDate(androidx.lifecycle.LiveData<java.util.Calendar> ViewModelStartDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4, which recomputes description text, counter and clear-button visibility.
     */
    private boolean onChangeViewModelStampDescription(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStampDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x8, which recomputes sheet size text and the enabled state of its two buttons.
     */
    private boolean onChangeViewModelSheetSize(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSheetSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x10, which only rebinds the title helper text.
     */
    private boolean onChangeViewModelTitleHelperText(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelTitleHelperText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x20, which rebinds the period switch and the Group it shows or hides.
     */
    private boolean onChangeViewModelIsPeriodSet(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPeriodSet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x40, which recomputes title text, counter and clear-button visibility.
     */
    private boolean onChangeViewModelStampTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStampTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two passes: first compute every value whose inputs are dirty, then write only those
     * values to the views. Reading mViewModel once keeps the pass on one instance even if it is
     * replaced meanwhile.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isNewStampSheet = mIsNewStampSheet;
        int isNewStampSheetViewGONEViewVISIBLE = 0;
        StampAddEditViewModel viewModel = mViewModel;
        String viewModelFormatViewModelEndDateGetValue = null;
        boolean viewModelEndDateGetValueIsAfterDateViewModelDueMinDate = false;
        boolean viewModelEndDateGetValueIsBeforeDateViewModelDueMaxDate = false;
        String viewModelFormatViewModelStartDateGetValue = null;
        boolean viewModelStartDateGetValueIsAfterDateViewModelStartMinDate = false;
        boolean viewModelStartDateGetValueIsBeforeDateViewModelStartMaxDate = false;
        String stampDescriptionValue = null;
        String descriptionCount = null;
        int descriptionLengthViewVISIBLEViewGONE = 0;
        String sheetSizeCountText = null;
        boolean sheetSizeLessThanMaxSheetSize = false;
        boolean sheetSizeGreaterThanMinSheetSize = false;
        Integer titleHelperTextValue = null;
        boolean safeUnboxViewModelIsPeriodSet = false;
        int isPeriodSetViewVISIBLEViewGONE = 0;
        String stampTitleValue = null;
        String titleCount = null;
        int titleLengthViewVISIBLEViewGONE = 0;

        // 0x280 is the full-rebind bit plus the isNewStampSheet bit.
        if ((dirtyFlags & 0x280L) != 0) {
            // safeUnbox turns a null Boolean into false, so a null flag shows the delete button,
            // the same as false.
            boolean safeUnboxIsNewStampSheet = ViewDataBinding.safeUnbox(isNewStampSheet);
            if ((dirtyFlags & 0x280L) != 0) {
                if (safeUnboxIsNewStampSheet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read isNewStampSheet ? View.GONE : View.VISIBLE
            isNewStampSheetViewGONEViewVISIBLE = ((safeUnboxIsNewStampSheet) ? (View.GONE) : (View.VISIBLE));
        }
        // 0x37f covers the seven LiveData bits, the view model bit and the full-rebind bit; bit
        // 0x80 is left out because isNewStampSheet was handled above.
        if ((dirtyFlags & 0x37fL) != 0) {

            // Each sub-block's mask is its own LiveData bit plus 0x100 and 0x200, so a new view
            // model or full rebind recomputes all of them.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData<Calendar> viewModelEndDate = null;
                Calendar viewModelDueMinDate = null;
                Calendar viewModelDueMaxDate = null;
                Calendar viewModelEndDateGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.endDate
                        viewModelEndDate = viewModel.getEndDate();
                        // read viewModel.dueMinDate
                        viewModelDueMinDate = viewModel.getDueMinDate();
                        // read viewModel.dueMaxDate
                        viewModelDueMaxDate = viewModel.getDueMaxDate();
                    }
                // Moves the observer for slot 0 onto the current LiveData, dropping any previous
                // one; passing null, when there is no view model, just stops observing.
                updateLiveDataRegistration(0, viewModelEndDate);

                if (viewModelEndDate != null) {
                    // read viewModel.endDate.getValue()
                    viewModelEndDateGetValue = viewModelEndDate.getValue();
                }
                    if (viewModel != null) {
                        // read viewModel.format(viewModel.endDate.getValue())
                        viewModelFormatViewModelEndDateGetValue = viewModel.format(viewModelEndDateGetValue);
                    }
                // read viewModel.endDate.getValue().isAfterDate(viewModel.dueMinDate)
                viewModelEndDateGetValueIsAfterDateViewModelDueMinDate = CalendarUtilsKt.isAfterDate(viewModelEndDateGetValue, viewModelDueMinDate);
                // read viewModel.endDate.getValue().isBeforeDate(viewModel.dueMaxDate)
                viewModelEndDateGetValueIsBeforeDateViewModelDueMaxDate = CalendarUtilsKt.isBeforeDate(viewModelEndDateGetValue, viewModelDueMaxDate);
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Calendar> viewModelStartDate = null;
                Calendar viewModelStartMaxDate = null;
                Calendar viewModelStartMinDate = null;
                Calendar viewModelStartDateGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.startDate
                        viewModelStartDate = viewModel.getStartDate();
                        // read viewModel.startMaxDate
                        viewModelStartMaxDate = viewModel.getStartMaxDate();
                        // read viewModel.startMinDate
                        viewModelStartMinDate = viewModel.getStartMinDate();
                    }
                // Registers slot 1 so later start-date changes reach onChangeViewModelStartDate.
                updateLiveDataRegistration(1, viewModelStartDate);

                if (viewModelStartDate != null) {
                    // read viewModel.startDate.getValue()
                    viewModelStartDateGetValue = viewModelStartDate.getValue();
                }
                // read viewModel.startDate.getValue().isAfterDate(viewModel.startMinDate)
                viewModelStartDateGetValueIsAfterDateViewModelStartMinDate = CalendarUtilsKt.isAfterDate(viewModelStartDateGetValue, viewModelStartMinDate);
                // read viewModel.startDate.getValue().isBeforeDate(viewModel.startMaxDate)
                viewModelStartDateGetValueIsBeforeDateViewModelStartMaxDate = CalendarUtilsKt.isBeforeDate(viewModelStartDateGetValue, viewModelStartMaxDate);
                    if (viewModel != null) {
                        // read viewModel.format(viewModel.startDate.getValue())
                        viewModelFormatViewModelStartDateGetValue = viewModel.format(viewModelStartDateGetValue);
                    }
            }
            // Example: a description of "Hello" gives length 5, counter text "5/45" and a visible
            // clear button; a null or empty value gives "0/45" and hides the button.
            if ((dirtyFlags & 0x304L) != 0) {
                MutableLiveData<String> viewModelStampDescription = null;
                int stampDescriptionLength = 0;

                    if (viewModel != null) {
                        // read viewModel.stampDescription
                        viewModelStampDescription = viewModel.getStampDescription();
                    }
                // Slot 2 ties this LiveData to onChangeViewModelStampDescription through
                // onFieldChange.
                updateLiveDataRegistration(2, viewModelStampDescription);

                if (viewModelStampDescription != null) {
                    // read viewModel.stampDescription.getValue()
                    stampDescriptionValue = viewModelStampDescription.getValue();
                }
                if (stampDescriptionValue != null) {
                    // read viewModel.stampDescription.getValue().length()
                    stampDescriptionLength = stampDescriptionValue.length();
                }
                // at most 45 characters
                descriptionCount = stampDescriptionLength + "/45";
                boolean descriptionLength = (stampDescriptionLength) > (0);
                if ((dirtyFlags & 0x304L) != 0) {
                    if (descriptionLength) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // read viewModel.stampDescription.getValue().length() > 0 ? View.VISIBLE : View.GONE
                descriptionLengthViewVISIBLEViewGONE = ((descriptionLength) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: sheet size 10 with min 1 and max 30 enables both buttons; at 30 the add
            // button is disabled and at 1 the subtract button, since both comparisons are strict.
            if ((dirtyFlags & 0x308L) != 0) {
                LiveData<Integer> viewModelSheetSize = null;
                int viewModelMaxSheetSize = 0;
                int viewModelMinSheetSize = 0;
                Integer viewModelSheetSizeGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.sheetSize
                        viewModelSheetSize = viewModel.getSheetSize();
                        // read viewModel.maxSheetSize
                        viewModelMaxSheetSize = viewModel.getMaxSheetSize();
                        // read viewModel.minSheetSize
                        viewModelMinSheetSize = viewModel.getMinSheetSize();
                    }
                updateLiveDataRegistration(3, viewModelSheetSize);

                if (viewModelSheetSize != null) {
                    // read viewModel.sheetSize.getValue()
                    viewModelSheetSizeGetValue = viewModelSheetSize.getValue();
                }
                // read viewModel.sheetSize.getValue().toString()
                String sheetSizeString = viewModelSheetSizeGetValue != null ? viewModelSheetSizeGetValue.toString() : null;
                // A null size unboxes to 0 for the comparisons only; the text still uses the
                // string form above.
                int sheetSizeValueIntValue = ViewDataBinding.safeUnbox(viewModelSheetSizeGetValue);
                // Appends a fixed one-character suffix to the number for display.
                sheetSizeCountText = sheetSizeString + "\uac1c";
                // read viewModel.sheetSize.getValue() < viewModel.maxSheetSize
                sheetSizeLessThanMaxSheetSize = (sheetSizeValueIntValue) < (viewModelMaxSheetSize);
                // read viewModel.sheetSize.getValue() > viewModel.minSheetSize
                sheetSizeGreaterThanMinSheetSize = (sheetSizeValueIntValue) > (viewModelMinSheetSize);
            }
            // Only the raw Integer is read here; turning it into text is left to bindHelperText
            // when the views are updated.
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData<Integer> viewModelTitleHelperText = null;

                    if (viewModel != null) {
                        // read viewModel.titleHelperText
                        viewModelTitleHelperText = viewModel.getTitleHelperText();
                    }
                updateLiveDataRegistration(4, viewModelTitleHelperText);

                if (viewModelTitleHelperText != null) {
                    // read viewModel.titleHelperText.getValue()
                    titleHelperTextValue = viewModelTitleHelperText.getValue();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData<Boolean> viewModelIsPeriodSet = null;

                    if (viewModel != null) {
                        // read viewModel.isPeriodSet
                        viewModelIsPeriodSet = viewModel.isPeriodSet();
                    }
                // Registers slot 5 so switch changes made in the view model come back through
                // onChangeViewModelIsPeriodSet.
                updateLiveDataRegistration(5, viewModelIsPeriodSet);

                // read viewModel.isPeriodSet.getValue()
                safeUnboxViewModelIsPeriodSet = ViewDataBinding.safeUnbox(viewModelIsPeriodSet != null ? viewModelIsPeriodSet.getValue() : null);
                if ((dirtyFlags & 0x320L) != 0) {
                    if (safeUnboxViewModelIsPeriodSet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // read viewModel.isPeriodSet.getValue() ? View.VISIBLE : View.GONE
                isPeriodSetViewVISIBLEViewGONE = ((safeUnboxViewModelIsPeriodSet) ? (View.VISIBLE) : (View.GONE));
            }
            // Example: a title of "Stamp" gives length 5, counter "5/20" and a visible clear
            // button; a null title gives "0/20" with the button hidden.
            if ((dirtyFlags & 0x340L) != 0) {
                MutableLiveData<String> viewModelStampTitle = null;
                int stampTitleLength = 0;

                    if (viewModel != null) {
                        // read viewModel.stampTitle
                        viewModelStampTitle = viewModel.getStampTitle();
                    }
                // Slot 6 ties this LiveData to onChangeViewModelStampTitle.
                updateLiveDataRegistration(6, viewModelStampTitle);

                if (viewModelStampTitle != null) {
                    // read viewModel.stampTitle.getValue()
                    stampTitleValue = viewModelStampTitle.getValue();
                }
                if (stampTitleValue != null) {
                    // read viewModel.stampTitle.getValue().length()
                    stampTitleLength = stampTitleValue.length();
                }
                boolean titleLength = (stampTitleLength) > (0);
                // at most 20 characters
                titleCount = stampTitleLength + "/20";
                if ((dirtyFlags & 0x340L) != 0) {
                    if (titleLength) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // read viewModel.stampTitle.getValue().length() > 0 ? View.VISIBLE : View.GONE
                titleLengthViewVISIBLEViewGONE = ((titleLength) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x301L) != 0) {
            // Views are only written when their inputs were dirty, so untouched views keep their
            // current state.
            this.btnAddEndDate.setEnabled(viewModelEndDateGetValueIsBeforeDateViewModelDueMaxDate);
            this.btnSubtractEndDate.setEnabled(viewModelEndDateGetValueIsAfterDateViewModelDueMinDate);
            TextViewBindingAdapter.setText(this.endDate, viewModelFormatViewModelEndDateGetValue);
        }
        // Listeners and text watchers are attached only on a full rebind, since the callback
        // objects never change after construction.
        if ((dirtyFlags & 0x200L) != 0) {
            this.btnAddEndDate.setOnClickListener(mCallback11);
            this.btnAddStampSheetSize.setOnClickListener(mCallback4);
            this.btnAddStartDate.setOnClickListener(mCallback8);
            this.btnSubtractEndDate.setOnClickListener(mCallback10);
            this.btnSubtractStampSheetSize.setOnClickListener(mCallback3);
            this.btnSubtractStartDate.setOnClickListener(mCallback7);
            this.clearStampDescription.setOnClickListener(mCallback2);
            this.clearTitle.setOnClickListener(mCallback1);
            this.deleteStamp.setOnClickListener(mCallback12);
            this.endDate.setOnClickListener(mCallback9);
            // The second argument is null, so no attribute-change listener is attached; the
            // checked state reaches the view model only through callback 5.
            CompoundButtonBindingAdapter.setListeners(this.periodSet, mCallback5, null);
            // Attaches only the after-change hook, so the inverse listener runs after each edit
            // and pushes the new text into the view model.
            TextViewBindingAdapter.setTextWatcher(
                    this.stampDescription
                            , null
                            , null
                            , null
                            , stampDescriptionandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(
                    this.stampTitle
                            , null
                            , null
                            , null
                            , stampTitleandroidTextAttrChanged);
            this.startDate.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.btnAddStampSheetSize.setEnabled(sheetSizeLessThanMaxSheetSize);
            this.btnSubtractStampSheetSize.setEnabled(sheetSizeGreaterThanMinSheetSize);
            TextViewBindingAdapter.setText(this.stampSheetSize, sheetSizeCountText);
        }
        // Uses the start-date values computed with mask 0x302, matching the start-date sub-block
        // above.
        if ((dirtyFlags & 0x302L) != 0) {
            this.btnAddStartDate.setEnabled(viewModelStartDateGetValueIsBeforeDateViewModelStartMaxDate);
            this.btnSubtractStartDate.setEnabled(viewModelStartDateGetValueIsAfterDateViewModelStartMinDate);
            TextViewBindingAdapter.setText(this.startDate, viewModelFormatViewModelStartDateGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.clearStampDescription.setVisibility(descriptionLengthViewVISIBLEViewGONE);
            // Setting the same text back after the user typed is skipped by
            // TextViewBindingAdapter.setText, so the caret stays in place.
            TextViewBindingAdapter.setText(this.stampDescription, stampDescriptionValue);
            TextViewBindingAdapter.setText(this.stampDescriptionTextCount, descriptionCount);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.clearTitle.setVisibility(titleLengthViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.stampTitle, stampTitleValue);
            TextViewBindingAdapter.setText(this.stampTitleTextCount, titleCount);
        }
        // New sheets hide the delete button with GONE, which also frees its layout space.
        if ((dirtyFlags & 0x280L) != 0) {
            this.deleteStamp.setVisibility(isNewStampSheetViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.mboundView12.setVisibility(isPeriodSetViewVISIBLEViewGONE);
            // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state
            // differs, so binding the value the user just toggled does not fire callback 5 again.
            CompoundButtonBindingAdapter.setChecked(this.periodSet, safeUnboxViewModelIsPeriodSet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // Passes the helper text value unchanged, including null, to bindHelperText.
            StampAddEditBindingKt.bindHelperText(this.stampTitleHelperText, titleHelperTextValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is the number the OnClickListener wrapper was created with in the constructor; an
    // id with no case, such as 5, does nothing.
    switch(sourceId) {
        case 1: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            // Each case reads mViewModel at click time, so a tap before a view model is set is
            // ignored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                // Only asks the view model to clear; the EditText changes once the title LiveData
                // updates and the binding rebinds.
                viewModel.onClearTitleClick();
            }
            break;
        }
        case 2: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onClearDescriptionClick();
            }
            break;
        }
        case 3: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                // The button's enabled state comes from the sheet size and minSheetSize comparison
                // in executeBindings.
                viewModel.onSubtractStampSheetSizeClick();
            }
            break;
        }
        case 4: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onAddStampSheetSizeClick();
            }
            break;
        }
        case 6: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                // Only forwards the tap; the start date text changes once the startDate LiveData
                // is updated and observed.
                viewModel.onStartDateClick();
            }
            break;
        }
        case 7: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onSubtractStartDateClick();
            }
            break;
        }
        case 8: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onAddStartDateClick();
            }
            break;
        }
        case 9: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onEndDateClick();
            }
            break;
        }
        case 10: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onSubtractEndDateClick();
            }
            break;
        }
        case 11: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                viewModel.onAddEndDateClick();
            }
            break;
        }
        case 12: {
            StampAddEditViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            // ViewModel viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

            if (viewModelJavaLangObjectNull1) {
                // The delete button is only visible for an existing sheet, since isNewStampSheet
                // true hides it.
                viewModel.onDeleteStampClick();
            }
            break;
        }
    }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
    // sourceId is not checked because the only OnCheckedChangeListener wrapper in this class is
    // callback 5, on the period switch.
    StampAddEditViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;
    // ViewModel viewModel != null
    boolean viewModelJavaLangObjectNull1 = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    viewModelJavaLangObjectNull1 = (viewModelJavaLangObjectNull) == (true);

    if (viewModelJavaLangObjectNull1) {
        // Forwards both the switch and its new checked state; the switch's displayed state is
        // later bound again from isPeriodSet.
        viewModel.onPeriodCheckedChanged(callbackArg_0, callbackArg_1);
    }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
