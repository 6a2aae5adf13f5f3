/*
 * A toolbar showing the two languages of the current translation direction, with flags and a
 * button that reverses them. The direction, an int mode, is kept in the SharedPreferences file
 * "mode" under the key "mode". initData reads it, with 0 as the default, before initView uses it
 * to pick labels and flags, so the constructor order matters. Each tap flips mode between 0 and 1,
 * saves it, relabels the views and notifies the ToolbarListener if one is set. An instance reads
 * the stored value only at construction.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonex.core.R;

public class ToolbarView extends ConstraintLayout {

    /**
     * A value of 0 shows first_lang then second_lang, and 1 shows the reverse. Because it is saved
     * in preferences, it survives restarts.
     */
    private int mode;
    private View mTransateIcon;
    private TextView mFirstTextView;
    private TextView mSecondTextView;
    private ImageView mFirstImageView;
    private ImageView mSecondImageView;
    private ToolbarListener mToolbarListener;


    public ToolbarView(Context context) {
        super(context);
        initData();
        initView();
        initEvent();
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initView();
        initEvent();
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initView();
        initEvent();
    }

    private void initView() {
        inflate(getContext(), R.layout.toolbar_view, this);
        mTransateIcon = findViewById(R.id.translate_icon);
        mFirstTextView = findViewById(R.id.first_text);
        mSecondTextView = findViewById(R.id.second_text);
        mFirstImageView = findViewById(R.id.firstflag);
        mSecondImageView = findViewById(R.id.secondfag);
        // In mode 0 the first image view gets second_flag and the second gets first_flag. In mode
        // 1 all four assignments are reversed.
        if (mode == 0) {
            mFirstTextView.setText(R.string.first_lang);
            mSecondTextView.setText(R.string.second_lang);
            mFirstImageView.setImageResource(R.drawable.second_flag);
            mSecondImageView.setImageResource(R.drawable.first_flag);

        } else {
            mFirstTextView.setText(R.string.second_lang);
            mSecondTextView.setText(R.string.first_lang);
            mFirstImageView.setImageResource(R.drawable.first_flag);
            mSecondImageView.setImageResource(R.drawable.second_flag);
        }
    }

    private void initEvent() {
        mTransateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text1 = mFirstTextView.getText().toString();
                String text2 = mSecondTextView.getText().toString();
                mFirstTextView.setText(text2);
                mSecondTextView.setText(text1);
                // Incrementing and then taking the value modulo 2 toggles it: 0 becomes 1, and 1
                // becomes 0.
                mode++;
                mode %= 2;
                // apply() writes asynchronously, so the tap does not wait for disk. The saved
                // value is read back only by initData when a toolbar is constructed.
                getContext().getSharedPreferences("mode", Context.MODE_PRIVATE).edit().putInt("mode", mode).apply();
                if (mode == 0) {
                    mFirstTextView.setText(R.string.first_lang);
                    mSecondTextView.setText(R.string.second_lang);
                    mFirstImageView.setImageResource(R.drawable.second_flag);
                    mSecondImageView.setImageResource(R.drawable.first_flag);

                } else {
                    mFirstTextView.setText(R.string.second_lang);
                    mSecondTextView.setText(R.string.first_lang);
                    mFirstImageView.setImageResource(R.drawable.first_flag);
                    mSecondImageView.setImageResource(R.drawable.second_flag);
                }
                // The listener is optional; the toolbar still flips and saves the mode when none
                // is set.
                if (mToolbarListener != null) {
                    mToolbarListener.onSwitchTranslation(mode);
                }

            }
        });
    }

    private void initData() {
        // MODE_PRIVATE limits the file to this app. getInt returns 0 until a tap has saved a
        // value.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("mode", Context.MODE_PRIVATE);
        mode = sharedPreferences.getInt("mode", 0);
    }

    public void setToolbarListener(ToolbarListener toolbarListener) {
        mToolbarListener = toolbarListener;
    }
}
