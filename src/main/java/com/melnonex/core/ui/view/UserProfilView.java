/*
 * Shows a profile picture with an optional verified badge for a given list position. updateData
 * sets the image, shows or hides the badge and records the position. Tapping the image passes that
 * position to the ProfileListener, which must be set before the first tap because the click
 * handler calls it directly.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melnonex.core.R;

public class UserProfilView extends ConstraintLayout {

    private ImageView mVerified;
    private ImageView mImageView;
    private int mPosition;
    private ProfileListener mProfileListener;

    public UserProfilView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public UserProfilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public UserProfilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        inflate(getContext(), R.layout.profile_view, this);
        mImageView = findViewById(R.id.image);
        mVerified = findViewById(R.id.verified);
    }

    public void updateData(Drawable drawable, boolean verifed, int pos) {
        // GONE, not INVISIBLE, so an unverified profile's badge takes up no space.
        mVerified.setVisibility(verifed ? VISIBLE : GONE);
        mImageView.setImageDrawable(drawable);
        // Stored for the click handler, which reports the position from the latest updateData
        // call, or 0 if none has been made.
        mPosition = pos;
    }

    private void initEvent() {
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProfileListener.onClick(mPosition);
            }
        });

    }

    /**
     * Replaces any earlier listener. It is read when the tap happens, so it can be set after the
     * view is built.
     */
    public void setProfileListener(ProfileListener profileListener) {
        this.mProfileListener = profileListener;
    }

    /**
     * Receives the position recorded by the most recent updateData call.
     */
    public interface ProfileListener {
        void onClick(int position);
    }
}
