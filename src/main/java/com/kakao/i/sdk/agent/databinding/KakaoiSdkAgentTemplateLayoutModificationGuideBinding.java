/*
 * Binds the modification-guide template layout, whose AutoMarginLinearLayout root doubles as the
 * container field and holds a RecyclerView and a title TextView. inflate inflates the layout and
 * calls bind, which can also be used on an existing tree. bind casts the root, looks up the two
 * children in order and throws naming the first one missing.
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

public final class KakaoiSdkAgentTemplateLayoutModificationGuideBinding implements ViewBinding {

    @NonNull
    private final AutoMarginLinearLayout rootView;

    /**
     * Same object as rootView; bind passes the cast root twice instead of looking it up.
     */
    @NonNull
    public final AutoMarginLinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    private KakaoiSdkAgentTemplateLayoutModificationGuideBinding(
            @NonNull AutoMarginLinearLayout rootView,
            @NonNull AutoMarginLinearLayout container,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @NonNull
    @Override
    public AutoMarginLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutModificationGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutModificationGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params during inflation, but the attach is deferred to the addView
        // below, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_modification_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutModificationGuideBinding bind(@NonNull View rootView) {
        int id;
        // With only two lookups there are two failure cases: a missing recyclerView reports
        // R.id.recyclerView and skips the title lookup, and a missing title reports R.id.title.
        missingId:
        {
            AutoMarginLinearLayout container = (AutoMarginLinearLayout) rootView;
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    return new KakaoiSdkAgentTemplateLayoutModificationGuideBinding(container, container, recyclerView, title);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as a NullPointerException carrying the resource name, not as a null
        // return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
