/*
 * Shows a dictionary result row with share, copy and favourite controls. Either bind method stores
 * the Word that later clicks act on and sets the star's image and selected state from isFav. Share
 * and copy each react on both a label view and an icon view, and always pass the word-to text to
 * IntentUtil, whichever side is shown first. A tap on the star or on its container flips the
 * star's selected state and reports the new state, with the Word, to the listener. That listener
 * must be set before any favourite tap, because it is called directly.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonex.core.R;
import com.melnonex.core.model.Word;
import com.melnonex.core.util.IntentUtil;

public class DictionaryItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mDictionaryFromTextView;
    private TextView mDictionaryToTextView;
    private View mDictShare;
    private View mDictShareImg;
    private View mDictCopy;
    private View mDictCopyImg;
    private ImageView mFavImageView;
    private View mFav;
    /**
     * The most recently bound Word. The share, copy and favourite handlers read it when the click
     * happens.
     */
    private Word mWord;

    public DictionaryItemView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public DictionaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public DictionaryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        inflate(getContext(), R.layout.dictionary_item, this);
        mDictionaryFromTextView = findViewById(R.id.dictionary_item_from);
        mDictionaryToTextView = findViewById(R.id.dictionary_item_to);
        mFavImageView = findViewById(R.id.fav_img);
        mDictShare = findViewById(R.id.dict_share);
        mDictCopy = findViewById(R.id.dict_copy);
        mDictCopyImg = findViewById(R.id.dict_copy_img);
        mDictShareImg = findViewById(R.id.dict_share_img);
        mFav = findViewById(R.id.fav);
    }

    private void initEvent() {
        // The star image and its container both go to this view's onClick, which tells them apart
        // by view id.
        mFavImageView.setOnClickListener(this);
        mFav.setOnClickListener(this);
        mDictShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getWordTo even when the display mode shows that word in the first text
                // view.
                IntentUtil.shareText(mWord.getWordTo(), DictionaryItemView.this.getContext());
            }
        });

        mDictShareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.shareText(mWord.getWordTo(), DictionaryItemView.this.getContext());
            }
        });

        mDictCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same word-to text that the share actions send.
                IntentUtil.copyText(mWord.getWordTo(), DictionaryItemView.this.getContext());
            }
        });

        mDictCopyImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.copyText(mWord.getWordTo(), DictionaryItemView.this.getContext());
            }
        });
    }

    public void initViewFromCursor(Cursor cursor, int mode) {
        mWord = new Word(cursor);
        // In this method mode 1 puts word-from in the first view, and any other value puts word-to
        // first.
        if (mode == 1) {
            mDictionaryFromTextView.setText(Html.fromHtml(mWord.getWordFrom()));
            mDictionaryToTextView.setText(Html.fromHtml(mWord.getWordTo()));
        } else {
            mDictionaryFromTextView.setText(Html.fromHtml(mWord.getWordTo()));
            mDictionaryToTextView.setText(Html.fromHtml(mWord.getWordFrom()));
        }
        // The selected state is the flag that onClick reads to decide the next toggle, so it is
        // always set together with the matching star image.
        if (mWord.isFav()) {
            mFavImageView.setImageResource(R.drawable.ic_star_filled);
            mFavImageView.setSelected(true);
        } else {
            mFavImageView.setImageResource(R.drawable.ic_star);
            mFavImageView.setSelected(false);
        }
    }

    /**
     * Syncs the star from isFav() as initViewFromCursor does, so a reused row shows this word's
     * state.
     */
    public void initViewFromData(Word word, int mode) {
        this.mWord = word;
        // Here mode 0, not 1, puts word-from first; any other value swaps the two sides.
        if (mode == 0) {
            mDictionaryFromTextView.setText(Html.fromHtml(this.mWord.getWordFrom()));
            mDictionaryToTextView.setText(Html.fromHtml(this.mWord.getWordTo()));
        } else {
            mDictionaryFromTextView.setText(Html.fromHtml(this.mWord.getWordTo()));
            mDictionaryToTextView.setText(Html.fromHtml(this.mWord.getWordFrom()));
        }
        mFavImageView.setImageResource(this.mWord.isFav() ? R.drawable.ic_star_filled : R.drawable.ic_star);
        mFavImageView.setSelected(this.mWord.isFav());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fav_img || id == R.id.fav) {
            // The new value comes from the star's selected state, not from mWord.isFav(). A
            // selected star turns plain and reports false; the next tap fills it and reports true.
            // mWord is not changed here; it is handed to the listener as is.
            if (mFavImageView.isSelected()) {
                mFavImageView.setImageResource(R.drawable.ic_star);
                mFavImageView.setSelected(false);
                dictionaryItemListener.onPressFav(false, mWord);
            } else {
                mFavImageView.setImageResource(R.drawable.ic_star_filled);
                mFavImageView.setSelected(true);
                dictionaryItemListener.onPressFav(true, mWord);
            }
        }
    }

    /**
     * Replaces any earlier callback. It must be non-null before a favourite tap.
     */
    public void setDictionaryItemListener(DictionaryItemListener dictionaryItemListener) {
        this.dictionaryItemListener = dictionaryItemListener;
    }

    private DictionaryItemListener dictionaryItemListener;

    /**
     * Receives the new favourite flag with the affected Word. Updating storage is left to the
     * implementer.
     */
    public interface DictionaryItemListener {
        void onPressFav(boolean fav, Word word);
    }
}
