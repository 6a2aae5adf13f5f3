/*
 * Stand-in for the SegmentedControl view library (not served by any registry here): a row of
 * segments, one per item of android:entries. A tap asks the listener, which selects segments
 * itself; setSelectedSegment selects one and clears the others.
 */
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectRequestListener;

public class SegmentedControl extends LinearLayout {

    private final List<SegmentViewHolder> mSegments = new ArrayList<>();
    private OnSegmentSelectRequestListener mListener;
    private int mSelectedBackgroundColor = Color.DKGRAY;

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = ta.getTextArray(0);
        ta.recycle();
        for (int i = 0; entries != null && i < entries.length; i++) {
            TextView view = new TextView(context);
            view.setText(entries[i]);
            view.setPadding(24, 12, 24, 12);
            final SegmentViewHolder holder = new SegmentViewHolder(view, i, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener's boolean answer is ignored here. In the library, true lets
                        // the tapped segment become selected; here the listener must select it
                        // itself.
                        mListener.onSegmentSelectRequest(holder);
                    }
                }
            });
            mSegments.add(holder);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
    }

    public int getSelectedBackgroundColor() {
        return mSelectedBackgroundColor;
    }

    /**
     * This colours the whole control's background, while the library uses it for the selected
     * segment's outline.
     */
    public void setSelectedStrokeColor(int color) {
        setBackgroundColor(color);
    }

    public void setSelectedSegment(int position) {
        for (SegmentViewHolder segment : mSegments) {
            segment.setSelected(segment.getSectionPosition() == position);
        }
    }

    public void setOnSegmentSelectRequestListener(OnSegmentSelectRequestListener listener) {
        mListener = listener;
    }

    public SegmentViewHolder findSegmentByAbsolutePosition(int position) {
        return mSegments.get(position);
    }
}
