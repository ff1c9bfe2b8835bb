/*
 * Binds kids_detail, a NestedScrollView-rooted form, to sixteen fields: eight plain views such as
 * the name EditText, the representative SwitchCompat and the removeKid Button, and eight label
 * rows, each held as a KidsDetailLabelBinding. bind walks all sixteen ids in one fixed order; for
 * a label row it first finds the included root as a plain View and then hands it to
 * KidsDetailLabelBinding.bind, which casts it to TextView. The constructor runs only after every
 * lookup succeeds, so a returned binding has no null fields, and the first failure stops the walk
 * with an exception.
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
import androidx.core.widget.NestedScrollView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for kids_detail. Each title and description row is an included kids_detail_label.
 */
public final class KidsDetailBinding implements ViewBinding {
  /**
   * getRoot returns this as a NestedScrollView, so callers need no cast to use scrolling methods.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView birthday;

  /**
   * A nested binding rather than a view: the row's TextView is birthdayTitle.label, which is the
   * same object as birthdayTitle.getRoot().
   */
  @NonNull
  public final KidsDetailLabelBinding birthdayTitle;

  @NonNull
  public final TextView character;

  @NonNull
  public final ImageButton clearName;

  @NonNull
  public final TextView gender;

  @NonNull
  public final KidsDetailLabelBinding genderTitle;

  @NonNull
  public final EditText name;

  @NonNull
  public final KidsDetailLabelBinding nameDescription;

  @NonNull
  public final KidsDetailLabelBinding nameTitle;

  @NonNull
  public final KidsDetailLabelBinding preferredCharacterDescription;

  @NonNull
  public final KidsDetailLabelBinding preferredCharacterTitle;

  @NonNull
  public final Button removeKid;

  @NonNull
  public final SwitchCompat representative;

  @NonNull
  public final KidsDetailLabelBinding representativeDescription;

  /**
   * Bound as its own LinearLayout field, apart from the representative switch and its title and
   * description bindings.
   */
  @NonNull
  public final LinearLayout representativeRow;

  @NonNull
  public final KidsDetailLabelBinding representativeTitle;

  private KidsDetailBinding(@NonNull NestedScrollView rootView, @NonNull TextView birthday, @NonNull KidsDetailLabelBinding birthdayTitle, @NonNull TextView character, @NonNull ImageButton clearName, @NonNull TextView gender, @NonNull KidsDetailLabelBinding genderTitle, @NonNull EditText name, @NonNull KidsDetailLabelBinding nameDescription, @NonNull KidsDetailLabelBinding nameTitle, @NonNull KidsDetailLabelBinding preferredCharacterDescription, @NonNull KidsDetailLabelBinding preferredCharacterTitle, @NonNull Button removeKid, @NonNull SwitchCompat representative, @NonNull KidsDetailLabelBinding representativeDescription, @NonNull LinearLayout representativeRow, @NonNull KidsDetailLabelBinding representativeTitle) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.birthdayTitle = birthdayTitle;
    this.character = character;
    this.clearName = clearName;
    this.gender = gender;
    this.genderTitle = genderTitle;
    this.name = name;
    this.nameDescription = nameDescription;
    this.nameTitle = nameTitle;
    this.preferredCharacterDescription = preferredCharacterDescription;
    this.preferredCharacterTitle = preferredCharacterTitle;
    this.removeKid = removeKid;
    this.representative = representative;
    this.representativeDescription = representativeDescription;
    this.representativeRow = representativeRow;
    this.representativeTitle = representativeTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and only added to parent afterwards, so bind always receives
    // the NestedScrollView root rather than the parent.
    View root = inflater.inflate(R.layout.kids_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order of the constructor parameters; when several views are missing
      // only the first in this order is reported, e.g. a layout lacking both gender and removeKid
      // names gender.
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthdayTitle;
      // Typed as View, not TextView, because the included row is bound through its own binding
      // class below.
      View birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }
      // Bound immediately after its null check, so an included row whose root is not a TextView
      // throws ClassCastException here, before any later id is looked up.
      KidsDetailLabelBinding binding_birthdayTitle = KidsDetailLabelBinding.bind(birthdayTitle);

      id = R.id.character;
      TextView character = ViewBindings.findChildViewById(rootView, id);
      if (character == null) {
        break missingId;
      }

      id = R.id.clearName;
      ImageButton clearName = ViewBindings.findChildViewById(rootView, id);
      if (clearName == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.genderTitle;
      View genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }
      KidsDetailLabelBinding binding_genderTitle = KidsDetailLabelBinding.bind(genderTitle);

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameDescription;
      View nameDescription = ViewBindings.findChildViewById(rootView, id);
      if (nameDescription == null) {
        break missingId;
      }
      KidsDetailLabelBinding binding_nameDescription = KidsDetailLabelBinding.bind(nameDescription);

      id = R.id.nameTitle;
      View nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }
      KidsDetailLabelBinding binding_nameTitle = KidsDetailLabelBinding.bind(nameTitle);

      id = R.id.preferredCharacterDescription;
      View preferredCharacterDescription = ViewBindings.findChildViewById(rootView, id);
      if (preferredCharacterDescription == null) {
        break missingId;
      }
      KidsDetailLabelBinding binding_preferredCharacterDescription = KidsDetailLabelBinding.bind(preferredCharacterDescription);

      id = R.id.preferredCharacterTitle;
      View preferredCharacterTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferredCharacterTitle == null) {
        break missingId;
      }
      KidsDetailLabelBinding binding_preferredCharacterTitle = KidsDetailLabelBinding.bind(preferredCharacterTitle);

      id = R.id.removeKid;
      Button removeKid = ViewBindings.findChildViewById(rootView, id);
      if (removeKid == null) {
        break missingId;
      }

      id = R.id.representative;
      // Must be an AppCompat SwitchCompat; a plain android.widget.Switch under this id would fail
      // the typed assignment with ClassCastException.
      SwitchCompat representative = ViewBindings.findChildViewById(rootView, id);
      if (representative == null) {
        break missingId;
      }

      id = R.id.representativeDescription;
      View representativeDescription = ViewBindings.findChildViewById(rootView, id);
      if (representativeDescription == null) {
        break missingId;
      }
      KidsDetailLabelBinding binding_representativeDescription = KidsDetailLabelBinding.bind(representativeDescription);

      id = R.id.representativeRow;
      LinearLayout representativeRow = ViewBindings.findChildViewById(rootView, id);
      if (representativeRow == null) {
        break missingId;
      }

      id = R.id.representativeTitle;
      View representativeTitle = ViewBindings.findChildViewById(rootView, id);
      if (representativeTitle == null) {
        break missingId;
      }
      // Last lookup; reaching the next line means all sixteen views were found.
      KidsDetailLabelBinding binding_representativeTitle = KidsDetailLabelBinding.bind(representativeTitle);

      // Casting the root to NestedScrollView throws ClassCastException if the layout's root is any
      // other type.
      return new KidsDetailBinding((NestedScrollView) rootView, birthday, binding_birthdayTitle, character, clearName, gender, binding_genderTitle, name, binding_nameDescription, binding_nameTitle, binding_preferredCharacterDescription, binding_preferredCharacterTitle, removeKid, representative, binding_representativeDescription, representativeRow, binding_representativeTitle);
    }
    // Reached only through a break; id still holds the value assigned just before the failed
    // lookup, so the name resolved here is always the missing view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
