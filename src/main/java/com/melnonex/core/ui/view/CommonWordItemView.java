/*
 * Shows one dictionary word pair as a list row. The pair comes either from a database cursor row
 * or from an existing Word. The mode argument decides which side appears in the first text view,
 * and both sides are rendered as HTML. The favourite icon is routed to this view's onClick, and a
 * DictionaryItemListener can be stored through its setter.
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

public class CommonWordItemView extends RelativeLayout implements View.OnClickListener {

    private TextView mDictionaryFromTextView;
    private TextView mDictionaryToTextView;
    private ImageView mFavImageView;

    /**
     * Replaced on every bind, whichever of the two bind methods is used.
     */
    private Word mWord;

    public CommonWordItemView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public CommonWordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public CommonWordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        inflate(getContext(), R.layout.common_word_item, this);
        mDictionaryFromTextView = findViewById(R.id.dictionary_item_from);
        mDictionaryToTextView = findViewById(R.id.dictionary_item_to);
        // The ids must exist in common_word_item, or findViewById returns null and initEvent fails
        // when it sets the listener.
        mFavImageView = findViewById(R.id.dictionary_item_fav);
    }

    private void initEvent() {
        mFavImageView.setOnClickListener(this);
    }

    /**
     * Builds a fresh Word from the cursor's current row, so the cursor must already be positioned
     * on a valid row. Mode 0 puts word-from first; any other value swaps the two sides.
     */
    public void initViewFromCursor(Cursor cursor, int mode) {
        mWord = new Word(cursor);
        if (mode == 0) {
            // Html.fromHtml parses the stored strings, so markup such as bold tags shows as
            // styling rather than as literal text.
            mDictionaryFromTextView.setText(Html.fromHtml(mWord.getWordFrom()));
            mDictionaryToTextView.setText(Html.fromHtml(mWord.getWordTo()));
        } else {
            mDictionaryFromTextView.setText(Html.fromHtml(mWord.getWordTo()));
            mDictionaryToTextView.setText(Html.fromHtml(mWord.getWordFrom()));
        }
    }

    /**
     * Follows the same mode rule as initViewFromCursor but keeps the caller's Word instance
     * instead of building one from a row.
     */
    public void initViewFromData(Word word, int mode) {
        this.mWord = word;
        if (mode == 0) {
            mDictionaryFromTextView.setText(Html.fromHtml(this.mWord.getWordFrom()));
            mDictionaryToTextView.setText(Html.fromHtml(this.mWord.getWordTo()));
        } else {
            mDictionaryFromTextView.setText(Html.fromHtml(this.mWord.getWordTo()));
            mDictionaryToTextView.setText(Html.fromHtml(this.mWord.getWordFrom()));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stores the callback for favourite presses and replaces any earlier one.
     */
    public void setDictionaryItemListener(DictionaryItemListener dictionaryItemListener) {
        this.dictionaryItemListener = dictionaryItemListener;
    }

    private DictionaryItemListener dictionaryItemListener;

    /**
     * Receives the new favourite flag together with the affected Word.
     */
    public interface DictionaryItemListener {
        void onPressFav(boolean fav, Word word);
    }
}
