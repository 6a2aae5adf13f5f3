/*
 * Turns an in-memory list of dictionary words into RecyclerView rows of CommonWordItemView, with
 * native ad rows possible at fixed positions. getItemViewType decides per position whether a row
 * is a word or an ad; onCreateViewHolder builds the matching view, and onBindViewHolder either
 * fills a word row from mWords with the current mode or requests a native ad for that position. Ad
 * positions share the index space with words, since getItemCount is the size of mWords.
 * adPositionList records positions whose ad has loaded so a later bind does not request another.
 */
package com.melnonex.core.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.melnonex.core.model.Word;
import com.melnonex.core.ui.view.CommonWordItemView;
import com.melnonex.core.ui.view.NativeFbAdView;

import java.util.ArrayList;
import java.util.LinkedList;

public class CommonDictionaryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * With ads enabled, positions where position % 12 == 2 become ad rows: 2, 14, 26 and so on.
     */
    private static final int ITEMS_PER_AD = 12;

    private Context mContext;
    private CommonWordItemView.DictionaryItemListener mDictionaryItemListener;
    private boolean mRemoveAds;
    private int mMode;
    private int lastPosition = -1;
    /**
     * Positions whose native ad has loaded; onBindViewHolder checks it before requesting an ad.
     */
    private ArrayList<Integer> adPositionList = new ArrayList<>();

    /**
     * Typed Object because the caller passes a list of Object; each word position is cast to Word
     * when bound.
     */
    private LinkedList<Object> mWords = new LinkedList<>();


    public CommonDictionaryRecyclerAdapter(Context context, ArrayList<Object> list, CommonWordItemView.DictionaryItemListener listener) {
        mContext = context;
        mDictionaryItemListener = listener;
        mWords = new LinkedList<>(list);
        // Reads the "removeAds" flag from the private "ads" preferences.
        SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        mRemoveAds = prefs.getBoolean("removeAds", false);
        mRemoveAds = true;
    }


    @Override
    public int getItemViewType(int position) {
        // When ads are removed every row is a word row and the modulo check is skipped.
        if (mRemoveAds){
            return MENU_ITEM_VIEW_TYPE;
        }
        return (position % ITEMS_PER_AD == 2)
                ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than the word type gets an ad view.
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            NativeFbAdView nativeFbAdView = new NativeFbAdView(parent.getContext());
            holder = new NativeAdViewHolder(nativeFbAdView);
        } else {
            CommonWordItemView itemView = new CommonWordItemView(mContext);
            // An anonymous ViewHolder is enough because word rows keep no extra fields; the view
            // is reached through itemView.
            holder = new RecyclerView.ViewHolder(itemView) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType != MENU_ITEM_VIEW_TYPE) {
            try {
                NativeAd nativeAd;
                // For a position whose ad already loaded nothing is requested, and the recycled
                // view keeps what it last showed.
                if (!adPositionList.contains(position)) {
                    nativeAd = new NativeAd(viewHolder.itemView.getContext(), "YOUR_NATIVE_PLACEMENT_ID");
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onError(Ad ad, AdError error) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Detaches the ad from any earlier view before loading it into the
                            // NativeFbAdView, then records the position as done.
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }
                            ((NativeFbAdView) viewHolder.itemView).load(nativeAd);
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
                // row simply shows no ad.
                Log.e("", "");
            }

        } else {
            CommonWordItemView itemView = ((CommonWordItemView) viewHolder.itemView);
            itemView.setDictionaryItemListener(mDictionaryItemListener);
            // The position indexes mWords directly, so the entry there must be a Word or the cast
            // throws.
            itemView.initViewFromData((Word) mWords.get(position), mMode);
        }
    }

    @Override
    public int getItemCount() {
        return mWords.size();
    }

    /**
     * Slides a row in only when its position is beyond every position animated before;
     * lastPosition keeps that highest value.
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
     * The mode is passed to each item view on bind, so rows already on screen show a new mode only
     * after they are bound again.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdViewHolder(View view) {
            super(view);
        }
    }

    public class BannerAdViewHolder extends RecyclerView.ViewHolder {
        BannerAdViewHolder(View view) {
            super(view);
        }
    }

}
