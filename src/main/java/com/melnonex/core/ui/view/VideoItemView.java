/*
 * A grid cell that inflates its layout into itself once, at construction, and is then filled by
 * initViewFromData. That method sets the title and asks Glide to load the picture and the source
 * logo, from the Video's fields, into the two image views. It also declares a listener type for a
 * favourite toggle on a Word.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnonex.core.GlideApp;
import com.melnonex.core.R;
import com.melnonex.core.model.Video;
import com.melnonex.core.model.Word;

/**
 * Grid cell for one Video: its picture, the logo of its source and its title.
 */
public class VideoItemView extends RelativeLayout {

    private ImageView mImageView;
    private ImageView mSourceLogoImageView;
    private TextView mTitleTextView;

    public VideoItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this cell as the root attaches video_item's views as children, so the
        // findViewById calls below search them.
        inflate(getContext(), R.layout.video_item, this);
        mImageView = findViewById(R.id.video_image);
        mSourceLogoImageView = findViewById(R.id.video_source_logo);
        mTitleTextView = findViewById(R.id.video_title);
    }

    public void initViewFromData(Video video) {
        mTitleTextView.setText(video.title);
        // Each into() on the same ImageView replaces any earlier request for that view, so a
        // reused cell does not show an older image.
        GlideApp.with(getContext()).load(video.image).into(mImageView);
        GlideApp.with(getContext()).load(video.sourceLogo).into(mSourceLogoImageView);
    }

    public interface DictionaryItemListener {
        void onPressFav(boolean fav, Word word);
    }
}
