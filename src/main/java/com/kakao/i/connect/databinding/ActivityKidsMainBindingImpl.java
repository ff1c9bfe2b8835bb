/*
 * Connects the kids main screen layout to a KidsMainViewModel. The constructor takes the views
 * located by mapBindings, clears their tags, creates three click callbacks and calls
 * invalidateAll. When the view model is replaced, or any of its four observed LiveData fields
 * changes, a bit is set in mDirtyFlags and a rebind is requested. executeBindings then reads the
 * flags and clears them under the lock, and refreshes only the sections whose bits are set. Bit
 * 0x20 also wires the click listeners and list dividers. Clicks go through
 * _internalCallbackOnClick, which forwards each one to the current view model if one is set.
 */
package com.kakao.i.connect.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.kakao.i.appserver.response.RecommendationGroup;
import com.kakao.i.appserver.response.RecommendationsResult;
import com.kakao.i.connect.R;
import com.kakao.i.connect.api.appserver.response.KidServicesResult;
import com.kakao.i.connect.api.appserver.response.KidsResult;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public class ActivityKidsMainBindingImpl extends ActivityKidsMainBinding implements com.kakao.i.connect.generated.callback.OnClickListener.Listener {

    /**
     * No included-layout table is used: the app bar in slot 13 is bound directly in the
     * constructor through CommonAppbarBinding.bind, and is left null if that slot is empty.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views that have no binding expressions to their slot in the array built by
        // mapBindings. Slots 13 to 21 come after slots 0 to 12, which hold the bound views, so the
        // array needs 22 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.common_appbar, 13);
        sViewsWithIds.put(R.id.scrollView, 14);
        sViewsWithIds.put(R.id.headerKidsInfo, 15);
        sViewsWithIds.put(R.id.viewPagerBarrier, 16);
        sViewsWithIds.put(R.id.kidsModeHeader, 17);
        sViewsWithIds.put(R.id.stampHeader, 18);
        sViewsWithIds.put(R.id.stampBarrier, 19);
        sViewsWithIds.put(R.id.recommendationHeader, 20);
        sViewsWithIds.put(R.id.recommendationDescription, 21);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Recommendation group, taken from slot 10 and shown or hidden as one unit in the 0x34 section
     * of executeBindings.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView10;
    /**
     * Each of the three callbacks wraps this binding with a source id (3, 1 or 2), which
     * _internalCallbackOnClick switches on to choose the view model handler.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    public ActivityKidsMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 22 passed here must match the highest slot index plus one. The indexes in the
        // returned array are what the private constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityKidsMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, which are registration slots 0 to 3 in
        // onFieldChange. The views after it must follow the superclass's parameter order, so a
        // changed slot or order gives wrong views or a ClassCastException.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[4]
            , bindings[13] != null ? com.kakao.i.connect.databinding.CommonAppbarBinding.bind((android.view.View) bindings[13]) : null
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (com.kakao.i.connect.view.SimplePageIndicator) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            );
        // Clears the layout tags that mapBindings used to find the bound views, leaving each
        // view's tag free once binding is set up.
        this.addKidButton.setTag(null);
        this.descriptionKidsInfo.setTag(null);
        this.kidServiceHeader.setTag(null);
        this.kidServicesRecyclerView.setTag(null);
        this.kidsModeSetting.setTag(null);
        this.kidsViewPager.setTag(null);
        this.linkToStamp.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.constraintlayout.widget.Group) bindings[10];
        this.mboundView10.setTag(null);
        this.pageIndicator.setTag(null);
        this.recommendationRecyclerView.setTag(null);
        this.stampEmptyView.setTag(null);
        this.stampRecyclerView.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback15 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.kakao.i.connect.generated.callback.OnClickListener(this, 2);
        // Runs last, after all view fields and callbacks are assigned, because the rebind it
        // requests reads them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value. Every section
                // mask in executeBindings contains 0x20 (for example 0x20 & 0x31 is nonzero), so
                // this one bit refreshes every section and wires the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one left by a change that arrived after the last pass, counts
            // as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel) variable);
        }
        else {
            // Any other id is ignored, and false tells the caller this binding has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of all four data masks (0x31, 0x32, 0x34, 0x38), so a new view model
            // makes executeBindings read all four LiveData fields again and move the observers to
            // them. It does not include 0x20, so listeners are not wired again; the callbacks read
            // mViewModel at click time anyway.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 stamp sheets, 1 kid
        // services, 2 recommendations, 3 kids result. An unknown slot returns false and requests
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFilteredStampSheetsForKids((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelKidServices((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelRecommendations((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelKidsResult((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFilteredStampSheetsForKids(LiveData ViewModelFilteredStampSheetsForKids, int fieldId) {
        // Only fieldId 0, meaning the LiveData's value itself changed, marks the stamp bit 0x1;
        // any other field id is reported as unhandled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelKidServices(LiveData ViewModelKidServices, int fieldId) {
        // Kid services change sets 0x2, which only the 0x32 section of executeBindings tests.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecommendations(LiveData ViewModelRecommendations, int fieldId) {
        // Recommendations change sets 0x4, tested only by the 0x34 section.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelKidsResult(LiveData ViewModelKidsResult, int fieldId) {
        // Kids result change sets 0x8, tested only by the 0x38 section.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // viewModel
                com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set, the stamp link click is dropped without effect.
                if (viewModelJavaLangObjectNull) {


                    viewModel.onStampLinkButtonClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set, the add-kid click is dropped.
                if (viewModelJavaLangObjectNull) {


                    viewModel.onAddKidButtonClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set, the kids-mode setting click is dropped.
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKidsModeSettingClick();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives during the pass
        // sets fresh bits and causes another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel viewModel = mViewModel;
        List viewModelFilteredStampSheetsForKidsGetValue = null;
        Function3 viewModelOnStampItemClick = null;
        boolean stampSheetsEmpty = false;
        boolean stampSheetsVisible = false;
        RecommendationsResult viewModelRecommendationsValue = null;
        Function1 viewModelOnRecommendationItemClick = null;
        boolean recommendationsVisible = false;
        List<KidServicesResult.Content> viewModelKidServicesValueContents = null;
        Function2 viewModelOnKidServiceClick = null;
        boolean kidServicesVisible = false;
        KidsResult viewModelKidsResultValue = null;
        Function1 viewModelOnKidItemClick = null;
        boolean kidsEmpty = false;
        boolean kidsVisible = false;
        boolean pageIndicatorVisible = false;

        // 0x3f is the union of all six flag bits, so values are computed only when something is
        // dirty.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 covers the stamp value (0x1), a new view model (0x10) and full invalidation
            // (0x20).
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData viewModelFilteredStampSheetsForKids = null;
                if (viewModel != null) {
                    // read viewModel.filteredStampSheetsForKids
                    viewModelFilteredStampSheetsForKids = viewModel.getFilteredStampSheetsForKids();
                    // read viewModel.onStampItemClick()
                    viewModelOnStampItemClick = viewModel.onStampItemClick();
                }
                // Moves slot 0's observer to this LiveData. Passing null, when there is no view
                // model, removes the observer.
                updateLiveDataRegistration(0, viewModelFilteredStampSheetsForKids);
                if (viewModelFilteredStampSheetsForKids != null) {
                    viewModelFilteredStampSheetsForKidsGetValue = (List) viewModelFilteredStampSheetsForKids.getValue();
                }
                // A null list leaves stampSheetsEmpty false. So before data loads, the stamp list
                // and link are shown and the empty view is hidden; only a loaded empty list flips
                // this.
                if (viewModelFilteredStampSheetsForKidsGetValue != null) {
                    stampSheetsEmpty = viewModelFilteredStampSheetsForKidsGetValue.isEmpty();
                }
                stampSheetsVisible = !stampSheetsEmpty;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData viewModelRecommendations = null;
                if (viewModel != null) {
                    // read viewModel.onRecommendationItemClick()
                    viewModelOnRecommendationItemClick = viewModel.onRecommendationItemClick();
                    // read viewModel.recommendations
                    viewModelRecommendations = viewModel.getRecommendations();
                }
                updateLiveDataRegistration(2, viewModelRecommendations);
                if (viewModelRecommendations != null) {
                    viewModelRecommendationsValue = (RecommendationsResult) viewModelRecommendations.getValue();
                }
                // Null contents count as not empty: with contents null the section is shown, with
                // contents [] isEmpty is true and the group is hidden.
                List<RecommendationGroup> viewModelRecommendationsValueContents = null;
                if (viewModelRecommendationsValue != null) {
                    viewModelRecommendationsValueContents = viewModelRecommendationsValue.getContents();
                }
                recommendationsVisible = !(viewModelRecommendationsValueContents != null ? viewModelRecommendationsValueContents.isEmpty() : false);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData viewModelKidServices = null;
                if (viewModel != null) {
                    // read viewModel.onKidServiceClick()
                    viewModelOnKidServiceClick = viewModel.onKidServiceClick();
                    // read viewModel.kidServices
                    viewModelKidServices = viewModel.getKidServices();
                }
                updateLiveDataRegistration(1, viewModelKidServices);
                // As with recommendations, a missing result or null contents keeps the header and
                // list visible; only an empty contents list hides them.
                KidServicesResult viewModelKidServicesValue = null;
                if (viewModelKidServices != null) {
                    viewModelKidServicesValue = (KidServicesResult) viewModelKidServices.getValue();
                }
                if (viewModelKidServicesValue != null) {
                    viewModelKidServicesValueContents = viewModelKidServicesValue.getContents();
                }
                kidServicesVisible = !(viewModelKidServicesValueContents != null ? viewModelKidServicesValueContents.isEmpty() : false);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData viewModelKidsResult = null;
                if (viewModel != null) {
                    // read viewModel.kidsResult
                    viewModelKidsResult = viewModel.getKidsResult();
                    // read viewModel.onKidItemClick()
                    viewModelOnKidItemClick = viewModel.onKidItemClick();
                }
                updateLiveDataRegistration(3, viewModelKidsResult);
                if (viewModelKidsResult != null) {
                    viewModelKidsResultValue = (KidsResult) viewModelKidsResult.getValue();
                }
                // A null kids list counts as size 0. With two kids, 2 > 1 shows the indicator;
                // with one kid it is hidden.
                List<KidsResult.Kid> viewModelKidsResultValueKids = null;
                if (viewModelKidsResultValue != null) {
                    // Emptiness comes from the result's own isKidsEmpty, not from the kids list. A
                    // null result leaves kidsEmpty false, which shows the pager and hides the
                    // description.
                    kidsEmpty = viewModelKidsResultValue.isKidsEmpty();
                    viewModelKidsResultValueKids = viewModelKidsResultValue.getKids();
                }
                kidsVisible = !kidsEmpty;
                // the page indicator is only shown for more than one kid
                pageIndicatorVisible = (viewModelKidsResultValueKids != null ? viewModelKidsResultValueKids.size() : 0) > 1;
            }
        }
        // Only full invalidation reaches this block, so a plain setViewModel does not wire the
        // listeners or dividers again.
        if ((dirtyFlags & 0x20L) != 0) {
            this.addKidButton.setOnClickListener(mCallback13);
            // The divider colour is resolved from the recyclerViewDivider resource against the
            // list's own context.
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.setDividerDecorator(this.kidServicesRecyclerView, androidx.databinding.ViewDataBinding.getColorFromResource(this.kidServicesRecyclerView, R.color.recyclerViewDivider));
            this.kidsModeSetting.setOnClickListener(mCallback14);
            this.linkToStamp.setOnClickListener(mCallback15);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.setDividerDecorator(this.stampRecyclerView, androidx.databinding.ViewDataBinding.getColorFromResource(this.stampRecyclerView, R.color.recyclerViewDivider));
        }
        // The empty view gets the opposite flag to the link and list, so exactly one side is
        // shown.
        if ((dirtyFlags & 0x31L) != 0) {
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.linkToStamp, stampSheetsVisible);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.stampEmptyView, stampSheetsEmpty);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.stampRecyclerView, stampSheetsVisible);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.setStampItems(this.stampRecyclerView, viewModelFilteredStampSheetsForKidsGetValue, viewModelOnStampItemClick);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The description shows only when there are no kids, and the pager only when there
            // are, so the two never show together.
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.descriptionKidsInfo, kidsEmpty);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.kidsViewPager, kidsVisible);
            // The whole result goes to the pager, not just its list, together with the item click
            // handler taken from the view model.
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.setKidItems(this.kidsViewPager, viewModelKidsResultValue, viewModelOnKidItemClick);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.pageIndicator, pageIndicatorVisible);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The recommendation group and list refresh together, so visibility and items stay in
            // step.
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.mboundView10, recommendationsVisible);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.setRecommendationItems(this.recommendationRecyclerView, viewModelRecommendationsValue, viewModelOnRecommendationItemClick);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The header and list share one flag, so the header never shows over a hidden list.
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.kidServiceHeader, kidServicesVisible);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.visibleGone(this.kidServicesRecyclerView, kidServicesVisible);
            com.kakao.i.connect.service.inhouse.kids.KidsMainBindingKt.setKidServiceItems(this.kidServicesRecyclerView, viewModelKidServicesValueContents, viewModelOnKidServiceClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.filteredStampSheetsForKids.getValue()
        flag 1 (0x2L): viewModel.kidServices.getValue()
        flag 2 (0x4L): viewModel.recommendations.getValue()
        flag 3 (0x8L): viewModel.kidsResult.getValue()
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
