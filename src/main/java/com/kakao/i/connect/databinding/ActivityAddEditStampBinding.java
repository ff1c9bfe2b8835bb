/*
 * Abstract data binding for the add/edit stamp layout. It exposes the layout's image buttons, text
 * views, edit texts, switch, scroll view and nested app bar binding as public final fields. It
 * also declares two bindable variables, a view model and a new-sheet flag, whose setters must come
 * from a concrete subclass. Binding and inflating go through ViewDataBinding with
 * R.layout.activity_add_edit_stamp. The overloads that take no component pass DataBindingUtil's
 * default component, and the component-taking forms are deprecated.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kakao.i.connect.R;
import com.kakao.i.connect.main.stamp.StampAddEditViewModel;

public abstract class ActivityAddEditStampBinding extends ViewDataBinding {
    public final ImageButton btnAddEndDate;
    public final ImageButton btnAddStampSheetSize;
    public final ImageButton btnAddStartDate;
    public final ImageButton btnSubtractEndDate;
    public final ImageButton btnSubtractStampSheetSize;
    public final ImageButton btnSubtractStartDate;
    public final ImageButton clearStampDescription;
    public final ImageButton clearTitle;
    public final CommonAppbarBinding commonAppbar;
    public final Button deleteStamp;
    public final TextView endDate;
    public final TextView endDateHeader;
    /**
     * A boxed Boolean, so it can hold null as well as true or false; any reader must allow for
     * null before unboxing.
     */
    protected Boolean mIsNewStampSheet;
    protected StampAddEditViewModel mViewModel;
    public final SwitchCompat periodSet;
    public final TextView periodSetDescription;
    public final TextView periodSetTitle;
    public final NestedScrollView scrollView;
    public final EditText stampDescription;
    public final TextView stampDescriptionHeader;
    public final TextView stampDescriptionTextCount;
    public final TextView stampPeriodHeader;
    public final TextView stampSheetSize;
    public final TextView stampSheetSizeHeader;
    public final EditText stampTitle;
    public final TextView stampTitleHeader;
    public final TextView stampTitleHelperText;
    public final TextView stampTitleSuffix;
    public final TextView stampTitleTextCount;
    public final TextView startDate;
    public final TextView startDateHeader;

    /**
     * Passes the component, the root view and an int straight to ViewDataBinding, then stores 29
     * views. Many parameters share the TextView type, so a swapped argument would still compile
     * but wire a field to the wrong widget; the order must match the caller exactly.
     */
    protected ActivityAddEditStampBinding(Object obj, View view, int i, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, ImageButton imageButton7, ImageButton imageButton8, CommonAppbarBinding commonAppbarBinding, Button button, TextView textView, TextView textView2, SwitchCompat switchCompat, TextView textView3, TextView textView4, NestedScrollView nestedScrollView, EditText editText, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, EditText editText2, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15) {
        super(obj, view, i);
        this.btnAddEndDate = imageButton;
        this.btnAddStampSheetSize = imageButton2;
        this.btnAddStartDate = imageButton3;
        this.btnSubtractEndDate = imageButton4;
        this.btnSubtractStampSheetSize = imageButton5;
        this.btnSubtractStartDate = imageButton6;
        this.clearStampDescription = imageButton7;
        this.clearTitle = imageButton8;
        this.commonAppbar = commonAppbarBinding;
        this.deleteStamp = button;
        this.endDate = textView;
        this.endDateHeader = textView2;
        this.periodSet = switchCompat;
        this.periodSetDescription = textView3;
        this.periodSetTitle = textView4;
        this.scrollView = nestedScrollView;
        this.stampDescription = editText;
        this.stampDescriptionHeader = textView5;
        this.stampDescriptionTextCount = textView6;
        this.stampPeriodHeader = textView7;
        this.stampSheetSize = textView8;
        this.stampSheetSizeHeader = textView9;
        this.stampTitle = editText2;
        this.stampTitleHeader = textView10;
        this.stampTitleHelperText = textView11;
        this.stampTitleSuffix = textView12;
        this.stampTitleTextCount = textView13;
        this.startDate = textView14;
        this.startDateHeader = textView15;
    }

    /**
     * Binds a view already inflated from activity_add_edit_stamp by routing through the
     * two-argument overload.
     */
    public static ActivityAddEditStampBinding bind(View view) {
        // The default component is passed on as the binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * z goes through as the attach flag to inflateInternal, so ViewDataBinding handles attachment
     * instead of an explicit addView.
     */
    public static ActivityAddEditStampBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns whatever sits in the protected field, which is null until an implementation of
     * setIsNewStampSheet assigns it.
     */
    public Boolean getIsNewStampSheet() {
        return this.mIsNewStampSheet;
    }

    /**
     * Returns the protected view model field, which stays null until an implementation of
     * setViewModel stores one.
     */
    public StampAddEditViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * The result is cast from ViewDataBinding, so the view must come from this layout for the cast
     * to hold.
     */
    @Deprecated
    public static ActivityAddEditStampBinding bind(View view, Object obj) {
        return (ActivityAddEditStampBinding) ViewDataBinding.bind(obj, view, R.layout.activity_add_edit_stamp);
    }

    @Deprecated
    public static ActivityAddEditStampBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // Inflates with the caller's parent and attach flag and casts the binding ViewDataBinding
        // builds for this layout ID.
        return (ActivityAddEditStampBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_add_edit_stamp, viewGroup, z, obj);
    }

    /**
     * Parentless form that goes via the two-argument overload, which passes null and false, so the
     * view is never attached.
     */
    public static ActivityAddEditStampBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAddEditStampBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Same inflation as the four-argument form but fixed to a null parent and no attachment.
        return (ActivityAddEditStampBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_add_edit_stamp, null, false, obj);
    }

    /**
     * getIsNewStampSheet reads mIsNewStampSheet, so an implementation must assign that field for
     * the getter to see the new value.
     */
    public abstract void setIsNewStampSheet(Boolean bool);

    /**
     * getViewModel reads mViewModel, so an implementation must store the view model there for the
     * getter to return it.
     */
    public abstract void setViewModel(StampAddEditViewModel stampAddEditViewModel);
}
