/*
 * Binds the keyword-text template layout, whose AutoMarginLinearLayout root also serves as the
 * container field, with four TextViews for title, primary text, secondary text and source. inflate
 * inflates the layout and hands it to bind; bind may also wrap an existing tree. bind casts the
 * root first, then looks up the four TextViews in order and throws naming the first one it cannot
 * find.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;
import com.kakao.i.template.ui.AutoMarginLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateLayoutKeywordTextBinding implements ViewBinding {

    @NonNull
    private final AutoMarginLinearLayout rootView;

    /**
     * The same instance as rootView, since bind passes the cast root for both; it is not looked up
     * by id.
     */
    @NonNull
    public final AutoMarginLinearLayout container;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView source;

    @NonNull
    public final TextView title;

    private KakaoiSdkAgentTemplateLayoutKeywordTextBinding(
            @NonNull AutoMarginLinearLayout rootView,
            @NonNull AutoMarginLinearLayout container,
            @NonNull TextView primaryText,
            @NonNull TextView secondaryText,
            @NonNull TextView source,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.source = source;
        this.title = title;
    }

    @NonNull
    @Override
    public AutoMarginLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutKeywordTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutKeywordTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only; the tree is added to it below when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_layout_keyword_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateLayoutKeywordTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Cast before any lookup, so a root of another type fails with ClassCastException
            // ahead of the missing-view checks.
            AutoMarginLinearLayout container = (AutoMarginLinearLayout) rootView;
            id = R.id.primaryText;
            TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText != null) {
                id = R.id.secondaryText;
                TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (secondaryText != null) {
                    id = R.id.source;
                    TextView source = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (source != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            return new KakaoiSdkAgentTemplateLayoutKeywordTextBinding(container, container, primaryText, secondaryText, source, title);
                        }
                    }
                }
            }
        }
        // id holds the last value set before a lookup returned null, for example R.id.source when
        // primaryText and secondaryText exist but source does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
