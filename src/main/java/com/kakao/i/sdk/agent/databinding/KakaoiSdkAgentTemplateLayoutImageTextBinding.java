/*
 * Binds the image-text template layout: a LinearLayout root containing an AutoMarginLinearLayout
 * content area, a HeaderImageView and three TextViews for primary text, secondary text and source.
 * inflate inflates the layout, optionally attaches it to a parent, and delegates to bind. bind
 * finds the five children by id in order, stopping at the first that is missing and throwing with
 * its resource name. Only when all are found does it cast the root and build the instance.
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
import com.kakao.i.template.ui.AutoMarginLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateLayoutImageTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id lookup rather than taken from the root, so the layout must carry
     * R.id.contentArea on an AutoMarginLinearLayout.
     */
    @NonNull
    public final AutoMarginLinearLayout contentArea;

    @NonNull
    public final HeaderImageView headerImage;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView source;

    private KakaoiSdkAgentTemplateLayoutImageTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull AutoMarginLinearLayout contentArea,
            @NonNull HeaderImageView headerImage,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText,
            @NonNull TextView source
    ) {
        this.rootView = rootView;
        this.contentArea = contentArea;
        this.headerImage = headerImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.source = source;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutImageTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets parent's layout params apply while the
        // add is decided below; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutImageTextBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block serves as an early exit: any null lookup skips the rest of the nested
        // checks and drops to the exception below, with id naming the missing view. For example,
        // if primaryText is absent, id is R.id.primaryText, and secondaryText and source are never
        // looked up.
        missingId:
        {
            id = R.id.contentArea;
            AutoMarginLinearLayout contentArea = (AutoMarginLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentArea != null) {
                id = R.id.headerImage;
                HeaderImageView headerImage = (HeaderImageView) ViewBindings.findChildViewById(rootView, id);
                if (headerImage != null) {
                    id = R.id.primaryText;
                    TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (primaryText != null) {
                        id = R.id.secondaryText;
                        TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (secondaryText != null) {
                            id = R.id.source;
                            TextView source = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (source != null) {
                                return new KakaoiSdkAgentTemplateLayoutImageTextBinding((LinearLayout) rootView, contentArea, headerImage, primaryText, secondaryText, source);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
