/*
 * Feeds a list of Video objects to a RecyclerView as VideoItemView rows, with an optional native
 * ad row swapped in at fixed positions. getItemViewType picks the row kind, onCreateViewHolder
 * builds the matching view, and onBindViewHolder either fills a video row from the list or starts
 * a native ad load for an ad row. The item count is the video list size, so an ad row takes the
 * place of the video at that index rather than being added next to it. Positions whose ad has
 * loaded are remembered in adPositionList, so a later bind of that position does not start another
 * load.
 */
package com.melnonex.core.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.melnonex.core.R;
import com.melnonex.core.model.Video;
import com.melnonex.core.ui.view.NativeFbAdView;
import com.melnonex.core.ui.view.VideoItemView;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor, so the caller's list and this adapter see the same
     * items.
     */
    private final List<Video> mVideoList;
    /**
     * Highest position setAnimation has animated so far; starting at -1 makes position 0 count as
     * new.
     */
    private int lastPosition = -1;
    private Context mContext;
    private boolean mRemoveAds;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Remainder of position modulo ITEMS_PER_AD that marks an ad row; it is public and non-final,
     * so changing it moves every ad slot, and a value of 5 or more matches no row at all.
     */
    public static int SHOW_AD_EVERY = 2;
    private static final int ITEMS_PER_AD = 5;
    /**
     * Filled only inside onAdLoaded, so a position whose load failed or is still pending will
     * start a new load on its next bind.
     */
    private List<Integer> adPositionList;

    public VideoRecyclerAdapter(Activity context, List<Video> menuItemList) {
        this.adPositionList = new ArrayList<>();
        mContext = context;
        mVideoList = menuItemList;

        SharedPreferences prefs = context.getSharedPreferences(
                "ads", Context.MODE_PRIVATE);
        mRemoveAds = prefs.getBoolean("removeAds", false);

        mRemoveAds = true;

    }

    @Override
    public int getItemViewType(int position) {
        if (mRemoveAds)
            return MENU_ITEM_VIEW_TYPE;
        // With ITEMS_PER_AD 5 and SHOW_AD_EVERY 2, positions 2, 7, 12 and so on are ad rows
        // whenever mRemoveAds is false; 2 % 5 == 2 and 7 % 5 == 2.
        return (position % ITEMS_PER_AD == SHOW_AD_EVERY)
                ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than MENU_ITEM_VIEW_TYPE builds an ad view.
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            final NativeFbAdView view =
                    new NativeFbAdView(parent.getContext());
            holder = new NativeAdViewHolder(view);
        } else {
            final VideoItemView view =
                    new VideoItemView(mContext);
            holder = new RecyclerView.ViewHolder(view) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position, so it must agree with the type the
        // holder was created for; the casts to NativeFbAdView and VideoItemView rely on that.
        if (getItemViewType(position) != MENU_ITEM_VIEW_TYPE) {
            try {
                if (!adPositionList.contains(position)) {
                    final NativeAd nativeAd = new NativeAd(holder.itemView.getContext(), "YOUR_NATIVE_AD_PLACEMENT_ID");
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            Log.d("", "");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Log.d("", "");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }
                            ((NativeFbAdView) holder.itemView).load(nativeAd);
                            adPositionList.add(position);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.d("", "");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.d("", "");
                        }
                    });
                    nativeAd.loadAd();
                }
            } catch (Exception e) {
                Log.e("", "");
            }
        } else {
            ((VideoItemView) holder.itemView).
                    initViewFromData(mVideoList.get(position));

        }
    }

    /**
     * Animates only a position above lastPosition and then raises lastPosition, so rows already
     * shown do not slide in again when scrolled back to; the animation starts only above API 10.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_bottom);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }

    /**
     * Holds a native ad view.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        NativeAdViewHolder(View view) {
            super(view);
        }

    }
}
