/*
 * Binds the list template layout: an AutoMarginLinearLayout root holding a RecyclerView plus
 * TextViews for title, subtitle and source. inflate inflates the layout and passes it to bind,
 * which finds the four children by id, casts the root and returns the instance. A missing child
 * makes bind throw with the resource name of the first absent id.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.sdk.agent.R;
import com.kakao.i.template.ui.AutoMarginLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateLayoutListBinding implements ViewBinding {

    @NonNull
    private final AutoMarginLinearLayout rootView;

    /**
     * Held as a plain reference; bind does no setup on it, so any adapter wiring is left to the
     * caller.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView source;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private KakaoiSdkAgentTemplateLayoutListBinding(
            @NonNull AutoMarginLinearLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView source,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.source = source;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    @Override
    public AutoMarginLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but not attached here; the addView below attaches
        // it only when asked, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.recyclerView;
            // The cast expects a RecyclerView; a view of another class under this id throws
            // ClassCastException instead of the missing-view exception.
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.source;
                TextView source = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (source != null) {
                    id = R.id.subtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            return new KakaoiSdkAgentTemplateLayoutListBinding((AutoMarginLinearLayout) rootView, recyclerView, source, subtitle, title);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; for example, if recyclerView and source exist but
        // subtitle does not, id is R.id.subtitle and title is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
