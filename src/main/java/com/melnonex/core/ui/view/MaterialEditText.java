/*
 * A material-library EditText that takes its typeface from the same fontName attribute as
 * FontTextView, loading fonts/ plus that name from assets, or Avenir-Roman.ttf when the attribute
 * is absent. The context-only constructor skips this step and keeps the default typeface.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.rey.material.widget.EditText;
import com.melnonex.core.R;

public class MaterialEditText extends EditText {


    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context,attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context,attrs);
    }

    /**
     * Does nothing when attrs is null, so fields created in code keep the library's default
     * typeface.
     */
    public void initTypeface(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reuses the FontTextView styleable, so the same fontName attribute is read from the
            // XML declaration.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
            if (ta.hasValue(R.styleable.FontTextView_fontName)) {
                String fontName = ta.getString(R.styleable.FontTextView_fontName);
                // The value is used as a file name under fonts/, extension included. A font that
                // is not found makes createFromAsset throw during construction.
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName)));
            } else
                this.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", "Avenir-Roman.ttf")));
            ta.recycle();
        }
    }
}
