/*
 * Turns a list of News into RecyclerView rows of BigNewsView, with native ad rows possible at
 * positions chosen by a modulo rule. getItemViewType picks word-free news rows or ad rows,
 * onCreateViewHolder builds the matching view, and onBindViewHolder either fills a news row from
 * mNewsLinkedList at the same index or requests a native ad. adPositionList records positions
 * whose ad has loaded so a rebind does not request another. Ad positions share the index space
 * with news items, as getItemCount is the list size.
 */
package com.melnonex.core.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.melnonex.core.model.News;
import com.melnonex.core.ui.view.BigNewsView;
import com.melnonex.core.ui.view.NativeFbAdView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * With ads enabled, a row is an ad when position % 15 equals SHOW_AD_EVERY; with the default 2
     * that gives positions 2, 17, 32 and so on.
     */
    private static final int ITEMS_PER_AD = 15;

    private final LinkedList<News> mNewsLinkedList;
    private Context mContext;
    private boolean mRemoveAds;
    private int lastPosition = -1;
    private List<Integer> adPositionList = new ArrayList<>();
    /**
     * Public, static and mutable, and it is the remainder compared against, not a spacing; a value
     * of 15 or more, or below 0, matches no position.
     */
    public static int SHOW_AD_EVERY = 2;

    public NewsRecyclerAdapter(Activity context, List<News> headlineList) {
        mContext = context;
        // Copies the caller's list, so later changes to it do not alter the rows.
        mNewsLinkedList = new LinkedList<>(headlineList);
        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        mRemoveAds = prefs.getBoolean("removeAds", false);
        // Reads the "removeAds" flag from the private "ads" preferences before the assignment
        // below.
        mRemoveAds = true;

    }

    @Override
    public int getItemViewType(int position) {
        // When ads are removed every row is a news row and the modulo check is skipped.
        if (mRemoveAds) {
            return MENU_ITEM_VIEW_TYPE;
        }
         return (position % ITEMS_PER_AD == SHOW_AD_EVERY)
                ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return mNewsLinkedList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            NativeFbAdView nativeFbAdView = new NativeFbAdView(parent.getContext());
            holder = new NativeAdViewHolder(nativeFbAdView);
        } else {
            BigNewsView bigNewsView = new BigNewsView(mContext);
            holder = new RecyclerView.ViewHolder(bigNewsView) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            try {
                NativeAd nativeAd;
                // For a position whose ad already loaded nothing is requested, and the recycled
                // view keeps what it last showed.
                if (!adPositionList.contains(position)) {
                    nativeAd = new NativeAd(holder.itemView.getContext(), "YOUR_NATIVE_PLACEMENT_ID");
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Detaches the ad from any earlier view before loading it into the
                            // NativeFbAdView, then records the position.
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }
                            ((NativeFbAdView) holder.itemView).load(nativeAd);
                            adPositionList.add(position);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }
                    });

                    // Load the Ad
                    nativeAd.loadAd();
                }

            } catch (Exception e) {
                // Any exception while creating or loading the ad is caught so binding goes on; the
                // row shows no ad.
                Log.e("", "");
            }

        } else {
            BigNewsView currentItemView = (BigNewsView) holder.itemView;
            // The adapter position indexes the list directly.
            currentItemView.initData(mNewsLinkedList.get(position));
        }
    }


    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdViewHolder(View view) {
            super(view);
        }
    }

}
