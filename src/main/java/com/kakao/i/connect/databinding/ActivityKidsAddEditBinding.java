/*
 * Binds the views of the kid add/edit screen layout into one object with typed, final fields. The
 * inflate overloads inflate the layout and pass the resulting view to bind. bind looks up each
 * required child by id in a fixed order, wraps some of them in nested description and header
 * bindings, and hands everything to the private constructor. A binding is built only when every
 * lookup succeeds; otherwise bind throws an error naming the first missing id. The root view must
 * be a CoordinatorLayout.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once by the constructor, so the references never change after bind
 * returns.
 */
public final class ActivityKidsAddEditBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout so
   * callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView character;

  @NonNull
  public final ImageButton clearName;

  /**
   * The description fields hold nested binding objects, not views. Each is built by
   * ListItemDescriptionBinding.bind from the child view found under its id, and the included views
   * are reached through that object's own fields.
   */
  @NonNull
  public final ListItemDescriptionBinding descriptionCharacter;

  @NonNull
  public final ListItemDescriptionBinding descriptionName;

  @NonNull
  public final ListItemDescriptionBinding descriptionRepresentative;

  @NonNull
  public final TextView gender;

  /**
   * The header fields are nested bindings too, built by ListItemHeaderBinding.bind from the child
   * found under each header id.
   */
  @NonNull
  public final ListItemHeaderBinding headerBirthday;

  @NonNull
  public final ListItemHeaderBinding headerCharacter;

  @NonNull
  public final ListItemHeaderBinding headerGender;

  @NonNull
  public final ListItemHeaderBinding headerName;

  @NonNull
  public final ListItemHeaderBinding headerRepresentative;

  @NonNull
  public final ListItemHeaderBinding headerStamp;

  @NonNull
  public final EditText name;

  @NonNull
  public final ListItemDescriptionBinding praiseStampDescription;

  @NonNull
  public final SwitchCompat praiseStampSwitch;

  @NonNull
  public final Button removeKid;

  @NonNull
  public final SwitchCompat representative;

  @NonNull
  public final LinearLayout representativeContainer;

  @NonNull
  public final LinearLayout stampContainer;

  /**
   * Only bind calls this private constructor, after every lookup has come back non-null. The
   * constructor itself does no checks and only stores its arguments.
   */
  private ActivityKidsAddEditBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView birthday,
      @NonNull TextView character, @NonNull ImageButton clearName,
      @NonNull ListItemDescriptionBinding descriptionCharacter,
      @NonNull ListItemDescriptionBinding descriptionName,
      @NonNull ListItemDescriptionBinding descriptionRepresentative, @NonNull TextView gender,
      @NonNull ListItemHeaderBinding headerBirthday, @NonNull ListItemHeaderBinding headerCharacter,
      @NonNull ListItemHeaderBinding headerGender, @NonNull ListItemHeaderBinding headerName,
      @NonNull ListItemHeaderBinding headerRepresentative,
      @NonNull ListItemHeaderBinding headerStamp, @NonNull EditText name,
      @NonNull ListItemDescriptionBinding praiseStampDescription,
      @NonNull SwitchCompat praiseStampSwitch, @NonNull Button removeKid,
      @NonNull SwitchCompat representative, @NonNull LinearLayout representativeContainer,
      @NonNull LinearLayout stampContainer) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.character = character;
    this.clearName = clearName;
    this.descriptionCharacter = descriptionCharacter;
    this.descriptionName = descriptionName;
    this.descriptionRepresentative = descriptionRepresentative;
    this.gender = gender;
    this.headerBirthday = headerBirthday;
    this.headerCharacter = headerCharacter;
    this.headerGender = headerGender;
    this.headerName = headerName;
    this.headerRepresentative = headerRepresentative;
    this.headerStamp = headerStamp;
    this.name = name;
    this.praiseStampDescription = praiseStampDescription;
    this.praiseStampSwitch = praiseStampSwitch;
    this.removeKid = removeKid;
    this.representative = representative;
    this.representativeContainer = representativeContainer;
    this.stampContainer = stampContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the exact view that was passed to bind, which is the inflated layout root and never
    // the parent it may be attached to.
    return rootView;
  }

  @NonNull
  public static ActivityKidsAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKidsAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own top view.
    // LayoutInflater.inflate with true would return the parent instead, and bind would then search
    // the wrong view. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_kids_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKidsAddEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name below.
    int id;
    // Each failed null check breaks out of this labeled block to the error path after it. The
    // block ends in a return, so that path is reached only through a break.
    missingId: {
      id = R.id.birthday;
      // findChildViewById searches rootView's descendants by id. The cast assumes the layout
      // declares a TextView under this id, and any other type fails with ClassCastException.
      TextView birthday = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.character;
      TextView character = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (character == null) {
        break missingId;
      }

      id = R.id.clearName;
      ImageButton clearName = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.descriptionCharacter;
      View viewdescriptionCharacter = ViewBindings.findChildViewById(rootView, id);
      if (viewdescriptionCharacter == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a real view. It can
      // still throw on its own if that view lacks children it requires.
      ListItemDescriptionBinding descriptionCharacter = ListItemDescriptionBinding.bind(viewdescriptionCharacter);

      id = R.id.descriptionName;
      View viewdescriptionName = ViewBindings.findChildViewById(rootView, id);
      if (viewdescriptionName == null) {
        break missingId;
      }
      ListItemDescriptionBinding descriptionName = ListItemDescriptionBinding.bind(viewdescriptionName);

      id = R.id.descriptionRepresentative;
      View viewdescriptionRepresentative = ViewBindings.findChildViewById(rootView, id);
      if (viewdescriptionRepresentative == null) {
        break missingId;
      }
      ListItemDescriptionBinding descriptionRepresentative = ListItemDescriptionBinding.bind(viewdescriptionRepresentative);

      id = R.id.gender;
      TextView gender = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.headerBirthday;
      View viewheaderBirthday = ViewBindings.findChildViewById(rootView, id);
      if (viewheaderBirthday == null) {
        break missingId;
      }
      ListItemHeaderBinding headerBirthday = ListItemHeaderBinding.bind(viewheaderBirthday);

      id = R.id.headerCharacter;
      View viewheaderCharacter = ViewBindings.findChildViewById(rootView, id);
      if (viewheaderCharacter == null) {
        break missingId;
      }
      ListItemHeaderBinding headerCharacter = ListItemHeaderBinding.bind(viewheaderCharacter);

      id = R.id.headerGender;
      View viewheaderGender = ViewBindings.findChildViewById(rootView, id);
      if (viewheaderGender == null) {
        break missingId;
      }
      ListItemHeaderBinding headerGender = ListItemHeaderBinding.bind(viewheaderGender);

      id = R.id.headerName;
      View viewheaderName = ViewBindings.findChildViewById(rootView, id);
      if (viewheaderName == null) {
        break missingId;
      }
      ListItemHeaderBinding headerName = ListItemHeaderBinding.bind(viewheaderName);

      id = R.id.headerRepresentative;
      View viewheaderRepresentative = ViewBindings.findChildViewById(rootView, id);
      if (viewheaderRepresentative == null) {
        break missingId;
      }
      ListItemHeaderBinding headerRepresentative = ListItemHeaderBinding.bind(viewheaderRepresentative);

      id = R.id.headerStamp;
      View viewheaderStamp = ViewBindings.findChildViewById(rootView, id);
      if (viewheaderStamp == null) {
        break missingId;
      }
      ListItemHeaderBinding headerStamp = ListItemHeaderBinding.bind(viewheaderStamp);

      id = R.id.name;
      EditText name = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.praiseStampDescription;
      View viewpraiseStampDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewpraiseStampDescription == null) {
        break missingId;
      }
      ListItemDescriptionBinding praiseStampDescription = ListItemDescriptionBinding.bind(viewpraiseStampDescription);

      id = R.id.praiseStampSwitch;
      SwitchCompat praiseStampSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (praiseStampSwitch == null) {
        break missingId;
      }

      id = R.id.removeKid;
      Button removeKid = (Button) ViewBindings.findChildViewById(rootView, id);
      if (removeKid == null) {
        break missingId;
      }

      id = R.id.representative;
      SwitchCompat representative = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (representative == null) {
        break missingId;
      }

      id = R.id.representativeContainer;
      LinearLayout representativeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (representativeContainer == null) {
        break missingId;
      }

      id = R.id.stampContainer;
      LinearLayout stampContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (stampContainer == null) {
        break missingId;
      }

      // The CoordinatorLayout cast is checked only after every child lookup has succeeded, so a
      // root of another type fails here with ClassCastException rather than the missing-view
      // error.
      return new ActivityKidsAddEditBinding((CoordinatorLayout) rootView, birthday, character,
          clearName, descriptionCharacter, descriptionName, descriptionRepresentative, gender,
          headerBirthday, headerCharacter, headerGender, headerName, headerRepresentative,
          headerStamp, name, praiseStampDescription, praiseStampSwitch, removeKid, representative,
          representativeContainer, stampContainer);
    }
    // Reached only through a break, with id holding the first lookup that returned null. For
    // example, if birthday and character are found but clearName is not, id is R.id.clearName, and
    // getResourceName turns it into a full "package:id/clearName" style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups after the first missing one never run, so the message names exactly one view even
    // when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
