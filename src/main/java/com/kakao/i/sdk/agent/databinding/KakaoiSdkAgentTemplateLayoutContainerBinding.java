/*
 * Wraps the template container layout, whose root is a CardView, and gives typed access to that
 * root and to one LinearLayout inside it. inflate builds the tree and hands it to bind; bind can
 * also be called on an existing tree. If the LinearLayout cannot be found, bind throws with its
 * resource name.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateLayoutContainerBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView; bind casts the root once and passes it for both fields, so changing
     * cardView changes the root.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayout viewTemplateContainer;

    private KakaoiSdkAgentTemplateLayoutContainerBinding(
            @NonNull CardView rootView,
            @NonNull CardView cardView,
            @NonNull LinearLayout viewTemplateContainer
    ) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.viewTemplateContainer = viewTemplateContainer;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so layout params come from parent; attaching
        // is left to the check below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The root itself is cast with no lookup, so a root that is not a CardView throws
            // ClassCastException before any child is checked.
            CardView cardView = (CardView) rootView;
            id = R.id.viewTemplateContainer;
            LinearLayout viewTemplateContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewTemplateContainer != null) {
                return new KakaoiSdkAgentTemplateLayoutContainerBinding(cardView, cardView, viewTemplateContainer);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
