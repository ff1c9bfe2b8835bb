/*
 * Binds the full-image template layout: an AutoMarginLinearLayout root holding one ImageView and
 * three TextViews for title, subtitle and source. inflate inflates the layout and delegates to
 * bind. bind finds the four children by id in order and only then casts the root and creates the
 * instance. When a child is missing, bind throws with the resource name of the first absent id.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;
import com.kakao.i.template.ui.AutoMarginLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateLayoutFullImageBinding implements ViewBinding {

    @NonNull
    private final AutoMarginLinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView source;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private KakaoiSdkAgentTemplateLayoutFullImageBinding(
            @NonNull AutoMarginLinearLayout rootView,
            @NonNull ImageView image,
            @NonNull TextView source,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.image = image;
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
    public static KakaoiSdkAgentTemplateLayoutFullImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutFullImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params during inflation, but the view is attached, if at all,
        // only by the addView below; parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_full_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutFullImageBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so falling out of this block leaves it set to the
        // first id that was not found; for example, if image exists but source does not, the
        // message names source, and subtitle and title are never looked up.
        missingId:
        {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.source;
                TextView source = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (source != null) {
                    id = R.id.subtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The root is cast only after all four children are found, so a root
                            // of the wrong type surfaces as ClassCastException, not as the
                            // missing-view error.
                            return new KakaoiSdkAgentTemplateLayoutFullImageBinding((AutoMarginLinearLayout) rootView, image, source, subtitle, title);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
