/*
 * Binds the full-text template layout, a LinearLayout root with a HeaderImageView and four
 * TextViews for title, subtitle, paragraph and source. Instances come only from bind, called
 * either directly on an existing tree or through inflate, which inflates the layout first. bind
 * checks the five children in a fixed order and throws naming the first id it cannot find. A
 * constructed instance therefore has every field set.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;
import com.kakao.i.sdk.agent.template.HeaderImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateLayoutFullTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as HeaderImageView, so the view with this id must be that class or a subclass;
     * otherwise the cast in bind throws ClassCastException.
     */
    @NonNull
    public final HeaderImageView headerImage;

    @NonNull
    public final TextView paragraph;

    @NonNull
    public final TextView source;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private KakaoiSdkAgentTemplateLayoutFullTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull HeaderImageView headerImage,
            @NonNull TextView paragraph,
            @NonNull TextView source,
            @NonNull TextView subtitle,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.paragraph = paragraph;
        this.source = source;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutFullTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach, for trees the caller will place itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutFullTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_full_text, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; the inflation above used parent only for layout params.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutFullTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.headerImage;
            // First lookup; if it returns null, the block exits with id still set to
            // R.id.headerImage, and the other four views are not searched.
            HeaderImageView headerImage = (HeaderImageView) ViewBindings.findChildViewById(rootView, id);
            if (headerImage != null) {
                id = R.id.paragraph;
                TextView paragraph = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (paragraph != null) {
                    id = R.id.source;
                    TextView source = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (source != null) {
                        id = R.id.subtitle;
                        TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (subtitle != null) {
                            id = R.id.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                return new KakaoiSdkAgentTemplateLayoutFullTextBinding((LinearLayout) rootView, headerImage, paragraph, source, subtitle, title);
                            }
                        }
                    }
                }
            }
        }
        // Runs only when a lookup failed; converts the stored id to its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
