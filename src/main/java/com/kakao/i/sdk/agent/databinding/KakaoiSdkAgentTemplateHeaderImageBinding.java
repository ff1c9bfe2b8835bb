/*
 * Inflates or wraps the header-image template view tree and holds typed references to its nine
 * required child views plus the ConstraintLayout root. Callers either call inflate, which inflates
 * the layout and passes the result to bind, or call bind directly on a view tree that already
 * exists. bind looks up each child by id in a fixed order and builds the instance only when all of
 * them are found. Otherwise it throws with the resource name of the first id it could not find.
 * All fields are final, so the references stay fixed for the life of the instance.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateHeaderImageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View backgroundDimmedLayer;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final TextView headerSubtitle;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView imageBackground;

    /**
     * Private so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private KakaoiSdkAgentTemplateHeaderImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View backgroundDimmedLayer,
            @NonNull Guideline guidelineBottom,
            @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineStart,
            @NonNull Guideline guidelineTop,
            @NonNull TextView headerSubtitle,
            @NonNull TextView headerTitle,
            @NonNull ImageView image,
            @NonNull ImageView imageBackground
    ) {
        this.rootView = rootView;
        this.backgroundDimmedLayer = backgroundDimmedLayer;
        this.guidelineBottom = guidelineBottom;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.headerSubtitle = headerSubtitle;
        this.headerTitle = headerTitle;
        this.image = image;
        this.imageBackground = imageBackground;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KakaoiSdkAgentTemplateHeaderImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached; same as calling the three-argument form with null and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateHeaderImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attachToParent to false lets the inflater build the root's
        // layout params from parent without adding it; the add happens below only if the caller
        // asked for it.
        View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_header_image, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KakaoiSdkAgentTemplateHeaderImageBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so if any lookup returns null, control leaves
        // this labeled block with id naming the first missing view and the later lookups are
        // skipped; for example, if guidelineBottom is absent, id holds R.id.guidelineBottom and
        // none of the later ids are looked up.
        missingId:
        {
            id = R.id.backgroundDimmedLayer;
            View backgroundDimmedLayer = ViewBindings.findChildViewById(rootView, id);
            if (backgroundDimmedLayer != null) {
                id = R.id.guidelineBottom;
                // Each cast assumes the view with this id has the expected class; a view of
                // another type throws ClassCastException here rather than the missing-view
                // exception.
                Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (guidelineBottom != null) {
                    id = R.id.guidelineEnd;
                    Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (guidelineEnd != null) {
                        id = R.id.guidelineStart;
                        Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guidelineStart != null) {
                            id = R.id.guidelineTop;
                            Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guidelineTop != null) {
                                id = R.id.headerSubtitle;
                                TextView headerSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (headerSubtitle != null) {
                                    id = R.id.headerTitle;
                                    TextView headerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (headerTitle != null) {
                                        id = R.id.image;
                                        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (image != null) {
                                            id = R.id.imageBackground;
                                            ImageView imageBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (imageBackground != null) {
                                                // Reached only when all nine lookups succeeded; the
                                                // root is cast to ConstraintLayout here, after the
                                                // children are checked.
                                                return new KakaoiSdkAgentTemplateHeaderImageBinding((ConstraintLayout) rootView, backgroundDimmedLayer, guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, headerSubtitle, headerTitle, image, imageBackground);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name (package, type and
        // entry), so the message names the view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that want to catch a missing-view failure
        // must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
