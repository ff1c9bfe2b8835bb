/*
 * Declares the data-binding holder for a list row: six typed views plus two bindable variables, a
 * KidsResult.Kid and a representative flag. The class is abstract, and setKid and
 * setIsRepresentative are left to subclasses; the getters only return the protected fields mKid
 * and mIsRepresentative. Instances come from the static inflate and bind methods, which route
 * through ViewDataBinding with R.layout.list_item_kid and either the default or a given binding
 * component.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.kakao.i.connect.R;
import com.kakao.i.connect.api.appserver.response.KidsResult;

public abstract class ListItemKidBinding extends ViewDataBinding {
  public final ConstraintLayout contentView;

  public final TextView description;

  public final TextView name;

  public final Chip praiseStampChip;

  public final ImageView representative;

  public final ImageView thumbnail;

  /**
   * A Boolean object, so it may be null until a value is assigned; unboxing it without a check
   * would throw NullPointerException.
   */
  protected Boolean mIsRepresentative;

  protected KidsResult.Kid mKid;

  protected ListItemKidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentView, TextView description, TextView name, Chip praiseStampChip,
      ImageView representative, ImageView thumbnail) {
    // _localFieldCount is passed through to ViewDataBinding unchanged; the view fields are
    // assigned only after the super call.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.description = description;
    this.name = name;
    this.praiseStampChip = praiseStampChip;
    this.representative = representative;
    this.thumbnail = thumbnail;
  }

  public abstract void setIsRepresentative(Boolean isRepresentative);

  public Boolean getIsRepresentative() {
    return mIsRepresentative;
  }

  public abstract void setKid(KidsResult.Kid kid);

  public KidsResult.Kid getKid() {
    return mKid;
  }

  public static ListItemKidBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The default component is passed on as the binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemKidBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemKidBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Every inflate overload ends in one of the two inflateInternal calls, and both use the same
    // layout resource.
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_kid, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  public static ListItemKidBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // A null parent and false, so the row is inflated detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_kid, null, false, bindingComponent);
  }

  public static ListItemKidBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemKidBinding bind(View view, Object bindingComponent) {
    // Calls the inherited static bind with the layout ID; the cast assumes that the binding
    // produced for that layout is a ListItemKidBinding.
    return (ListItemKidBinding)bind(bindingComponent, view, R.layout.list_item_kid);
  }
}
