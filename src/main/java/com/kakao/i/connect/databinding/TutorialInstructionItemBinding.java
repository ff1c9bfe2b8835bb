/*
 * Wraps a tutorial instruction item, a ConstraintLayout with description text, an image and
 * instruction text, as final typed fields. Creation runs through bind whether the caller inflates
 * a new view or supplies an existing one. As a result, every instance holds all three children and
 * none of them is null.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class TutorialInstructionItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView description;

  public final ImageView image;

  public final TextView instruction;

  private TutorialInstructionItemBinding(ConstraintLayout rootView,
      TextView description, ImageView image, TextView instruction) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.instruction = instruction;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TutorialInstructionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it. Passing
   * parent to inflate even when not attaching lets LayoutInflater build layout params from it.
   */
  public static TutorialInstructionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_instruction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TutorialInstructionItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
        break missingId;
      }

      // Reached only once all three lookups have succeeded. The checks run description, image,
      // then instruction, so when two are absent the earlier one in that order is the one
      // reported.
      return new TutorialInstructionItemBinding((ConstraintLayout) rootView, description, image,
          instruction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
