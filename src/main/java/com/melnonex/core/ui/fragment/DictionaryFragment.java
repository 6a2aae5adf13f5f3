/*
 * Runs a two-way dictionary lookup screen backed by DictionaryDao. Typed text, the keyboard search
 * key, a speech-recognition result or a spinner change all lead to TranslateAsyncTask, which
 * queries on a background thread and hands the cursor to DictionaryRecyclerAdapter; FavAsyncTask
 * does the same for the favourites list toggled by the star. The mode field, read from the "mode"
 * preferences and flipped by the swap button, sets the flags, the hint, the queried column and the
 * speech language. Each search that returns a cursor may show a preloaded interstitial and then
 * starts loading the next one, unless "removeAds" is set.
 */
package com.melnonex.core.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.rey.material.widget.EditText;
import com.melnonex.core.R;
import com.melnonex.core.dao.DictionaryDao;
import com.melnonex.core.model.SearchItem;
import com.melnonex.core.model.Word;
import com.melnonex.core.ui.adapter.DictionaryRecyclerAdapter;
import com.melnonex.core.ui.view.DictionaryItemView;
import com.melnonex.core.util.IntentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class DictionaryFragment extends BaseFragment implements View.OnClickListener, DictionaryItemView.DictionaryItemListener {

    private ImageView mSearchBtn;
    private ImageView mSwapFlagImageView;
    private RecyclerView mRecyclerView;
    private DictionaryRecyclerAdapter mAdapter;
    private EditText mSearchEditText;
    private ImageView mFirstFlagImageView;
    private ImageView mSecondFlagImageView;
    private LinearLayoutManager mLayoutManager;
    private Spinner mSpinner;
    /**
     * Spinner position captured before each search and passed to the query as its filter;
     * TranslateAsyncTask reads it on its background thread.
     */
    private int mFilterMode;
    private View mView;
    private FloatingActionMenu mFab;
    private FloatingActionButton mMicroMenu, mPlaystoreMenu, mSearchMenu;
    private static final int ITEMS_PER_AD = 3;
    private ImageView mFav;
    /**
     * 1 searches from the "lang_from" side with US English speech input; any other value searches
     * "lang_to" with French speech input. The swap button only ever sets 0 or 1.
     */
    private int mode;
    private InterstitialAd mFBInterstitialAd;
    /**
     * Set to true by the interstitial listener once the ad is shown, dismissed or clicked, or when
     * it fails.
     */
    private boolean mInterstitialAdFinished;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dictionary_fragment, container, false);

        initView(mView);
        initEvent();
        return mView;
    }

    private void initView(View v) {

        mRecyclerView = v.findViewById(R.id.dictionary_recycler_view);
        mSearchBtn = v.findViewById(R.id.dictionary_search_item);
        mSearchEditText = v.findViewById(R.id.dictionary_edit_text);
        mFirstFlagImageView = v.findViewById(R.id.dictionary_first_flag);
        mSecondFlagImageView = v.findViewById(R.id.dictionary_second_flag);
        mSwapFlagImageView = v.findViewById(R.id.dictionary_swap);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with no cursor; a search or the favourites load swaps one in later.
        mAdapter = new DictionaryRecyclerAdapter(getContext(), null, this);
        mRecyclerView.setAdapter(mAdapter);

        mFab = v.findViewById(R.id.menu);
        mPlaystoreMenu = v.findViewById(R.id.menu_item_play_store);
        mMicroMenu = v.findViewById(R.id.menu_item_mic);
        mSearchMenu = v.findViewById(R.id.menu_item_search);
        mFav = v.findViewById(R.id.favorite);

        // A new InterstitialAd is made for each created view; setupIntertitiel reattaches its
        // listener and reloads it after each search.
        mFBInterstitialAd = new InterstitialAd(getActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID");

        mSearchEditText.setHint(R.string.word_en);
        mSearchEditText.requestFocus();
        mSpinner = mView.findViewById(R.id.spinner);


        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Must come after mFBInterstitialAd is created above, since it uses that field directly.
        setupIntertitiel();

        SharedPreferences settings = getActivity().getSharedPreferences("mode", Context.MODE_PRIVATE);
        mode = settings.getInt("mode", 0);

        // Applies the stored mode to the flags and hint, so it has to run after those views are
        // looked up.
        onModeChanged(mode);
    }

    private void initEvent() {
        mSearchBtn.setOnClickListener(this);
        mSwapFlagImageView.setOnClickListener(this);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The new filter is stored even when no search follows, so the next search uses
                // it.
                mFilterMode = position;
                // Searches again only for text of at least 3 characters, the same limit the search
                // button applies.
                if (mSearchEditText.getText().toString() == null || mSearchEditText.getText().equals("") || mSearchEditText.getText().toString().length() <= 2)
                    return;

                WeakReference<DictionaryFragment> dictionaryFragmentWeakReference = new
                        WeakReference<DictionaryFragment>(DictionaryFragment.this);
                new TranslateAsyncTask(dictionaryFragmentWeakReference).execute(mSearchEditText.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEditText.requestFocus();
                mSearchEditText.setFocusable(true);
                mFab.close(true);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Forces the soft keyboard open for the search field after the menu has
                    // closed.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        mPlaystoreMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openPlayStore(getContext());
            }
        });

        mMicroMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFab.close(true);
                Intent intent = new Intent(
                        RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // Locale.US.toString() gives "en_US"; the speech language follows the language
                // typed in the current mode.
                if (mode == 1)
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                            Locale.US.toString());
                else
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                            "fr");

                try {
                    // Request code 200 is the one onActivityResult checks; if no recognizer
                    // activity exists, the exception is dropped and nothing happens.
                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException a) {
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routes the keyboard's search key through the search icon's click handler, so the
                // length check and filter capture still apply.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchBtn.performClick();
                    return true;
                }
                return false;
            }
        });

        mFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the toggle and the icon follows it; selecting loads
                // favourites in the background, deselecting hands the adapter a null cursor.
                mFav.setSelected(!mFav.isSelected());
                if (mFav.isSelected()) {
                    mFav.setImageResource(R.drawable.ic_star_filled);
                    WeakReference<DictionaryFragment> dictionaryFragmentWeakReference = new
                            WeakReference<DictionaryFragment>(DictionaryFragment.this);
                    new FavAsyncTask(dictionaryFragmentWeakReference).execute();
                } else {
                    mFav.setImageResource(R.drawable.ic_star);
                    mAdapter.swapCursor(null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 200 that carries data is used; the first match is
        // trimmed, put in the field and searched through the search button, so a match under 3
        // characters starts no search.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK
                && null != data) {
            ArrayList<String> text = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (text != null && text.size() > 0) {
                String string = text.get(0);
                string = string.trim();
                mSearchEditText.setText(string);
                mSearchBtn.performClick();
            }

        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dictionary_search_item) {
            String query = mSearchEditText.getText().toString();
            // A query shorter than 3 characters starts no task; for example "ab" does nothing
            // while "abc" searches.
            if (query == null || query.length() < 3)
                return;
            mFilterMode = mSpinner.getSelectedItemPosition();
            WeakReference<DictionaryFragment> dictionaryFragmentWeakReference = new
                    WeakReference<DictionaryFragment>(this);
            new TranslateAsyncTask(dictionaryFragmentWeakReference).execute(query);

        } else if (id == R.id.dictionary_swap) {
            // Toggles between mode 0 and 1 and swaps the flag images and hint; the new mode is not
            // written back to the "mode" preferences, so initView restores the stored one the next
            // time the view is created.
            if (mode != 0) {
                mFirstFlagImageView.setImageResource(R.drawable.second_flag);
                mSecondFlagImageView.setImageResource(R.drawable.first_flag);
                mode = 0;
                mSearchEditText.setHint(R.string.word_ar);
            } else {
                mFirstFlagImageView.setImageResource(R.drawable.first_flag);
                mSecondFlagImageView.setImageResource(R.drawable.second_flag);
                mode = 1;
                mSearchEditText.setHint(R.string.word_en);
            }
        }

    }

    /**
     * Saves the word's favourite flag and then refreshes what is on screen: with an empty field
     * the favourites list is reloaded, otherwise the current query runs again so the stars match
     * the stored state.
     */
    @Override
    public void onPressFav(boolean isFav, Word word) {
        DictionaryDao dictionaryDao = new DictionaryDao();
        // The related table is "enar" in either mode.
        if (mode == 0)
            word.setRelatedTable("enar");
        else
            word.setRelatedTable("enar");

        dictionaryDao.updateWordAsFav(getContext(), word, isFav);
        mSearchEditText.clearFocus();
        if (mSearchEditText.getText().toString().equals("")) {
            // initData queries on the calling thread, unlike the two AsyncTasks.
            initData();
        } else {
            String query = mSearchEditText.getText().toString();
            if (query == null || query.length() < 3)
                return;
            WeakReference<DictionaryFragment> dictionaryFragmentWeakReference = new
                    WeakReference<DictionaryFragment>(DictionaryFragment.this);
            new TranslateAsyncTask(dictionaryFragmentWeakReference).execute(query);
        }
    }

    /**
     * Loads the favourites synchronously and hands that cursor to the adapter.
     */
    private void initData() {
        DictionaryDao dictionaryDao = new DictionaryDao();
        Cursor cursor = null;
        if (mode == 0)
            cursor = dictionaryDao.searchFavDictionary(getContext(), "enar");
        else
            cursor = dictionaryDao.searchFavDictionary(getContext(), "enar");
        mAdapter.swapCursor(cursor);
        mSearchEditText.clearFocus();
    }

    /**
     * Returns early when there is no activity or no focused view, because the window token comes
     * from the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Called from initView with the stored mode; it sets the flags and hint for that mode but
     * starts no search.
     */
    @Override
    public void onModeChanged(int mode) {
        this.mode = mode;
        if (mode == 0) {
            mFirstFlagImageView.setImageResource(R.drawable.second_flag);
            mSecondFlagImageView.setImageResource(R.drawable.first_flag);
            mSearchEditText.setHint(R.string.word_ar);
        } else {
            mFirstFlagImageView.setImageResource(R.drawable.first_flag);
            mSecondFlagImageView.setImageResource(R.drawable.second_flag);
            mSearchEditText.setHint(R.string.word_en);
        }
    }

    /**
     * Static and holding the fragment only through a WeakReference, so a pending task does not
     * keep a destroyed fragment reachable; doInBackground and onPostExecute check the reference
     * before using it.
     */
    static class TranslateAsyncTask extends AsyncTask<String, Void, Cursor> {

        private WeakReference<DictionaryFragment> mFragment;

        public TranslateAsyncTask(WeakReference<DictionaryFragment> mFragment) {
            this.mFragment = mFragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the favourites star, since the list is about to show search results instead
            // of favourites.
            mFragment.get().mFav.setImageResource(R.drawable.ic_star);
            mFragment.get().mFav.setSelected(false);
        }

        @Override
        protected Cursor doInBackground(String... params) {
            String textToTranslate = params[0];
            DictionaryDao dictionaryDao = new DictionaryDao();
            SearchItem searchItem = new SearchItem();
            searchItem.setContent(textToTranslate);
            Cursor cursor;
            DictionaryFragment fragment = mFragment.get();

            // Returns null when the fragment is gone or detached; onPostExecute then leaves the
            // screen unchanged.
            if (fragment == null || fragment.getActivity() == null)
                return null;

            // Mode 1 matches the text against "lang_from" and any other mode against "lang_to";
            // both use the "enar" table.
            if (fragment.mode == 1) {
                searchItem.setQueryFrom("lang_from");
                searchItem.setRelatedTable("enar");
            } else {
                searchItem.setQueryFrom("lang_to");
                searchItem.setRelatedTable("enar");
            }
            searchItem.setFilterMode(fragment.mFilterMode);

            cursor = dictionaryDao.searchInDictionary(fragment.getActivity(), searchItem);
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
            DictionaryFragment fragment = mFragment.get();

            // A null cursor keeps the previous results on screen; a fragment that is gone or
            // detached takes none.
            if (cursor == null || fragment == null || fragment.getActivity() == null)
                return;

            // Results are applied only once the view exists; the adapter gets the current mode
            // before the new cursor, then the field loses focus, the keyboard is hidden and view3
            // is hidden.
            if (fragment.mView != null) {
                fragment.mAdapter.setMode(fragment.mode);
                fragment.mAdapter.swapCursor(cursor);
                fragment.mSearchEditText.clearFocus();
                hideSoftKeyboard(fragment.getActivity());
                fragment.mView.findViewById(R.id.view3).setVisibility(View.GONE);
                // One "Search" custom event is logged through Answers for each result that is
                // shown.
                Answers.getInstance().logCustom(new CustomEvent("Search"));
            }
            // "removeAds" is read again at result time, so a change to that preference applies
            // from the next search.
            if (!fragment.getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("removeAds", false)) {

                // The interstitial is shown only if an earlier load has finished; otherwise this
                // search shows none.
                if (fragment.mFBInterstitialAd != null && fragment.mFBInterstitialAd.isAdLoaded()) {
                    fragment.mFBInterstitialAd.show();
                }
                // Reattaches the listener and starts loading the next interstitial for a later
                // search.
                fragment.setupIntertitiel();
            }

        }
    }

    /**
     * Uses the same weak-reference pattern as TranslateAsyncTask to load all favourites from the
     * "enar" table.
     */
    static class FavAsyncTask extends AsyncTask<Void, Void, Cursor> {

        private WeakReference<DictionaryFragment> mFragment;

        public FavAsyncTask(WeakReference<DictionaryFragment> mFragment) {
            this.mFragment = mFragment;
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            DictionaryDao dictionaryDao = new DictionaryDao();
            Cursor cursor;
            DictionaryFragment fragment = mFragment.get();
            if (fragment == null || fragment.getActivity() == null)
                return null;
            cursor = dictionaryDao.searchFavDictionary(fragment.getActivity(), "enar");
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            super.onPostExecute(cursor);
            DictionaryFragment fragment = mFragment.get();
            // Unlike TranslateAsyncTask, this passes a null cursor to the adapter as well, and it
            // does not check whether the fragment is still attached.
            if (fragment != null && fragment.mView != null) {
                fragment.mAdapter.setMode(fragment.mode);
                fragment.mAdapter.swapCursor(cursor);
                fragment.mSearchEditText.clearFocus();
                hideSoftKeyboard(fragment.getActivity());
                fragment.mView.findViewById(R.id.view3).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the listener on the current InterstitialAd, then loads an ad only when "removeAds"
     * is false; it runs once from initView and again after each search result that is shown.
     */
    private void setupIntertitiel() {
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                mInterstitialAdFinished = true;
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) {
                mInterstitialAdFinished = true;


            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d(",", "");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                mInterstitialAdFinished = true;

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // Uses getContext(), so the fragment must still be attached when this runs.
        if (!getContext().getSharedPreferences(
                "ads", Context.MODE_PRIVATE).getBoolean("removeAds", false))
            mFBInterstitialAd.loadAd();
    }


}
