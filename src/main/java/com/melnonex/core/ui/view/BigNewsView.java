/*
 * Renders one news item as a large card: the constructors inflate the layout and apply Cabin
 * fonts, and initData then fills the card from a News object. Tapping the thumbnail or the title
 * starts NewsExternalDetailActivity for a result, passes the bound News as the extra "news_id" and
 * plays a slide transition. Only the thumbnail tap also logs an "open_news" analytics event. Each
 * constructor runs initView before initEvent because the listeners attach to the views that
 * initView looks up. The hosting context must be an Activity, since both click handlers cast it to
 * one.
 */
package com.melnonex.core.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melnonex.core.GlideApp;
import com.melnonex.core.R;
import com.melnonex.core.model.News;
import com.melnonex.core.ui.activity.NewsExternalDetailActivity;
import com.melnonex.core.util.DateUtil;
import com.melnonex.core.util.StringUtil;

public class BigNewsView extends RelativeLayout {

    /**
     * Holds the item most recently passed to initData. The click handlers read it when the click
     * happens, so after a rebind they send the new item, not the one bound when the listener was
     * created.
     */
    private News mNews;
    private ImageView mThumbnailImage;
    private TextView mTitleText;
    private TextView mDateTextView;
    private TextView mProviderText;

    public BigNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    public BigNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public BigNewsView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    private void initEvent() {
        mThumbnailImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewsExternalDetailActivity.class);
                // The News object itself goes into the Intent. putExtra only accepts it because
                // News is one of the storable extra types, such as Parcelable or Serializable.
                intent.putExtra("news_id", mNews);
                ((Activity) getContext()).startActivityForResult(intent, 300);
                ((Activity) getContext()).overridePendingTransition(R.anim.left_to_right, R.anim.left_to_right_out);

                // Both the item id and the item name carry "open_news", the same string that is
                // used as the event name.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "open_news");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "open_news");
                FirebaseAnalytics.getInstance(getContext()).logEvent("open_news", bundle);
            }
        });

        mTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NewsExternalDetailActivity.class);
                intent.putExtra("news_id", mNews);
                ((Activity) getContext()).startActivityForResult(intent, 300);
                ((Activity) getContext()).overridePendingTransition(R.anim.left_to_right, R.anim.left_to_right_out);
            }
        });
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.news_big_item, this);
        mThumbnailImage = view.findViewById(R.id.main_article_image);
        mTitleText = view.findViewById(R.id.main_article_title);
        mDateTextView = view.findViewById(R.id.main_article_date);
        mProviderText = view.findViewById(R.id.provider);

        // Both typefaces are read from assets each time a card is built. createFromAsset throws if
        // a font file is missing, so the card would fail to construct.
        Typeface cabinMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Medium.ttf");
        Typeface cabinBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Cabin-Bold.ttf");

        mTitleText.setTypeface(cabinBold);
        mDateTextView.setTypeface(cabinMedium);
        mProviderText.setTypeface(cabinBold);
    }

    public News getNews() {
        return mNews;
    }

    /**
     * Binding replaces mNews first, so any later click or getNews call refers to this item.
     */
    public void initData(News news) {
        mNews = news;
        mTitleText.setText(mNews.getTitle());
        // Clears the old bitmap before the asynchronous load, so a reused card does not show the
        // previous item's picture while the new one arrives.
        mThumbnailImage.setImageBitmap(null);
        try {
            // The image is only requested when StringUtil.isEmpty reports a non-empty URL. Any
            // exception from the load is swallowed, so the card keeps the cleared image.
            if (!StringUtil.isEmpty(mNews.getImage()))
                GlideApp.with(getContext()).load(mNews.getImage()).into(mThumbnailImage);
        } catch (Exception e) {
        }

        // The date is taken as seconds. Multiplying by 1000L makes the product a long, so
        // 1,500,000,000 seconds becomes 1,500,000,000,000 milliseconds without int overflow.
        String elapsedTime = DateUtil.getElapsedTime(getContext(), mNews.getDate() * 1000L);
        mDateTextView.setText(elapsedTime);
        // INVISIBLE, unlike GONE, keeps the date's space in the layout, so the card's other views
        // stay where they are.
        mDateTextView.setVisibility(INVISIBLE);
    }

    public void initViewFromCursor(Cursor cursor) {

    }

}
