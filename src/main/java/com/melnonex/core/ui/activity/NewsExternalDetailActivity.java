/*
 * Shows a news article's web page in a WebView, taking a serialized News from the launching
 * Intent, and may show a full-screen interstitial ad when the user leaves. onCreate runs its steps
 * in a fixed order: the ad is created and starts loading, views are found and analytics logged,
 * the News is read, the toolbar is set up (finishing the activity if no News arrived), and only
 * then the page is loaded. The back button and the toolbar's navigation icon share one exit path,
 * gated by mInterstitialAdFinished, which the ad listener sets. When COME_FROM_NOTIF is true,
 * leaving starts MainActivity in a fresh task instead of just finishing.
 */
package com.melnonex.core.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melnonex.core.R;
import com.melnonex.core.model.News;

public class NewsExternalDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the serializable News to display.
     */
    public static final String NEWS_TAG = "news_id";
    /**
     * Boolean Intent extra; true means leaving opens MainActivity rather than returning to a
     * previous screen.
     */
    public static final String COME_FROM_NOTIF = "come_from_notif";

    private WebView newsDetailWebView;
    private News mNews;
    private ProgressBar newsProgressBar;
    private InterstitialAd mFBInterstitialAd;
    /**
     * Set true by the ad listener once the interstitial has errored, been clicked, displayed or
     * dismissed; while it is false and the ad is loaded, the next exit attempt shows the ad.
     */
    private boolean mInterstitialAdFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_external_detail);
        mFBInterstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The listener has to be attached before loadAd, which setupIntertitiel calls last;
        // starting here gives the ad the whole reading time to load.
        setupIntertitiel();
        initView();
        // initData must run before setActionBar and updateContent, which both read mNews.
        initData();
        setActionBar();
        updateContent();
    }

    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Without a News there is nothing to show; the activity finishes here, and updateContent
        // returns early on the same null check.
        if (mNews == null) {
            finish();
            return;
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(mNews.getTitle());
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded, unseen ad is shown on the first exit attempt; when opened from a
                // notification the click stops there, and the next click (mInterstitialAdFinished
                // now true) goes to MainActivity. Otherwise control falls through and the activity
                // finishes behind the ad.
                if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mInterstitialAdFinished) {
                    mFBInterstitialAd.show();
                    if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false))
                        return;
                }
                if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false)) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes the current task and starts
                    // MainActivity as the root of a new one, so back from there leaves the app
                    // instead of returning here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else
                    finish();
            }
        });
    }

    private void initView() {
        newsDetailWebView = findViewById(R.id.news_detail_external_webview);
        newsProgressBar = findViewById(R.id.progressBar);

        // Logs a "news_detail" Firebase Analytics event each time the activity is created,
        // including recreation after a configuration change.
        Bundle itemBundle = new Bundle();
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "news_detail");
        itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "news_detail");
        FirebaseAnalytics.getInstance(this).logEvent("news_detail", itemBundle);
        newsDetailWebView.getSettings().setAllowFileAccess(true);
        newsDetailWebView.getSettings().setAppCacheEnabled(true);
        newsDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String cacheDirectoryPath = getCacheDir().getAbsolutePath();
        newsDetailWebView.getSettings().setAppCachePath(cacheDirectoryPath);
        newsDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        newsDetailWebView.getSettings().setDomStorageEnabled(true);
        newsDetailWebView.getSettings().setAllowFileAccess(true);
        newsDetailWebView.getSettings().setAppCacheEnabled(true);
        newsDetailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    private void initData() {
        mNews = (News) getIntent().getSerializableExtra(NEWS_TAG);

    }

    private void updateContent() {
        // Activity is already finishing when no news was passed
        if (mNews == null) {
            return;
        }
        WebSettings settings = newsDetailWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        newsDetailWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        newsDetailWebView.loadUrl(mNews.getUrl());
        // MyWebViewClient drives the progress bar and keeps followed links inside this WebView.
        newsDetailWebView.setWebViewClient(new MyWebViewClient());
        // Also records a content view with Crashlytics Answers for every article opened.
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Detail News!"));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Options-menu Home path: from a notification it finishes and starts MainActivity
            // without task flags, and it never shows the ad.
            if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false)) {
                finish();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }

        // Every menu item is reported as handled, not only Home.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops any page load still running once the activity is no longer visible.
        newsDetailWebView.stopLoading();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Same exit logic as the toolbar navigation listener; a change to one needs the same
        // change in the other.
        if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mInterstitialAdFinished) {
            mFBInterstitialAd.show();
            if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false))
                return;
        }
        if (getIntent().getBooleanExtra(COME_FROM_NOTIF, false)) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mFBInterstitialAd != null) {
            // Releases the ad object.
            mFBInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void setupIntertitiel() {
        // Every callback except onAdLoaded and onLoggingImpression marks the ad finished, so an ad
        // that failed or was already seen never holds up leaving.
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                mInterstitialAdFinished = true;

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("adLoaded", "adLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                mInterstitialAdFinished = true;
            }
        });
        // The load is asynchronous; until it completes isAdLoaded is false and exits go ahead
        // without an ad.
        mFBInterstitialAd.loadAd();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar when a page finishes; onPageStarted shows it again for each new page,
            // redirects included.
            newsProgressBar.setVisibility(View.GONE);
            newsProgressBar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            newsProgressBar.setVisibility(View.VISIBLE);
            newsProgressBar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load what the page asks for: a redirect or a
            // tapped link.
            return false;

        }
    }

}
