/*
 * A TextView that loads its typeface from an assets font named by the fontName attribute, and
 * falls back to Avenir-Roman.ttf when that attribute is absent. The context-only constructor skips
 * this step and keeps the platform default typeface.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnonex.core.R;

public class FontTextView extends TextView {


    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context, attrs);
    }


    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);
    }

    public FontTextView(Context context) {
        super(context);
    }

    /**
     * Does nothing when attrs is null. Otherwise it resolves the font as fonts/ followed by the
     * attribute value, and recycles the TypedArray afterwards as the styled-attributes API
     * requires.
     */
    public void initTypeface(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
            if (ta.hasValue(R.styleable.FontTextView_fontName)) {
                String fontName = ta.getString(R.styleable.FontTextView_fontName);
                // For example, fontName Cabin-Bold.ttf loads fonts/Cabin-Bold.ttf. No extension is
                // added, so the attribute value must include it.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName)));
            } else
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", "Avenir-Roman.ttf")));
            ta.recycle();
        }

    }
}
