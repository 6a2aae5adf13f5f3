/*
 * Displays a Facebook Audience Network native ad. Each constructor inflates the same layout, and
 * load fills it from a NativeAd. load adds an AdChoices view to its container, sets the advertiser
 * name, body and social-context text, and shows the call-to-action button only when the ad has
 * one. It then registers this view with the ad, together with the media and icon views and a list
 * of clickable views, so the SDK handles rendering and clicks.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.melnonex.core.R;

import java.util.Arrays;

public class NativeFbAdView extends LinearLayout {
    public NativeFbAdView(Context context) {
        super(context);
        initView();
    }

    public NativeFbAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeFbAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NativeFbAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.native_fb_view, this);
    }

    public void load(NativeAd nativeAd) {
        // Create a AdChoicesView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
        // Index 0 places the AdChoices view before any children already in the container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        // Of these views, only the title and the call-to-action button go into the clickable list
        // passed at registration; the others just display values.
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between ads with and without an action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                this,
                nativeAdMedia,
                nativeAdIcon,
                Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction}));
    }
}
