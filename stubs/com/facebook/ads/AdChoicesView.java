/*
 * Stand-in for the Facebook Audience Network SDK (ads are a service that is not rebuilt here): the "AdChoices" mark of a
 * native ad, an empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
