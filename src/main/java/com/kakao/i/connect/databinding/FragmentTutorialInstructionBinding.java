/*
 * Binds the tutorial instruction layout. inflate turns the layout into views, and bind resolves
 * the bottom-bar guideline, recycler list, next button, page indicator and the included toolbar,
 * in that order. The toolbar is located as a plain View and then wrapped by ToolbarBinding.bind,
 * so its own children are held in a nested binding instead of as fields here. Construction
 * succeeds only after all five lookups return non-null.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimplePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTutorialInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineBottomBar;

  @NonNull
  public final RecyclerView instructionRecyclerView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final SimplePageIndicator pageIndicator;

  /**
   * Nested binding for the included toolbar layout; reach its views through this object, not
   * through fields of the outer binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentTutorialInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottomBar, @NonNull RecyclerView instructionRecyclerView,
      @NonNull TextView nextButton, @NonNull SimplePageIndicator pageIndicator,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.guidelineBottomBar = guidelineBottomBar;
    this.instructionRecyclerView = instructionRecyclerView;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment, if requested, happens
    // in the next step, so the method still returns this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialInstructionBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its ID so the exception can name it.
    int id;
    // Lookups run top to bottom and stop at the first miss. For example, if pageIndicator is
    // absent, id holds R.id.pageIndicator, the toolbar is never searched, and the exception text
    // ends with that entry's resource name.
    missingId: {
      id = R.id.guidelineBottomBar;
      Guideline guidelineBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomBar == null) {
        break missingId;
      }

      id = R.id.instructionRecyclerView;
      RecyclerView instructionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (instructionRecyclerView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      SimplePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is confirmed non-null, since the include is bound from
      // that view onward.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new FragmentTutorialInstructionBinding((ConstraintLayout) rootView,
          guidelineBottomBar, instructionRecyclerView, nextButton, pageIndicator, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
