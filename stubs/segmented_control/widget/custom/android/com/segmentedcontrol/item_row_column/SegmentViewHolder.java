/*
 * Stand-in for the SegmentedControl view library: one segment, shown selected in the control's
 * selected colour (white text) and unselected in white (dark text).
 */
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

import android.graphics.Color;
import android.widget.TextView;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public class SegmentViewHolder {

    private final TextView mView;
    private final int mPosition;
    private final SegmentedControl mControl;
    private boolean mSelected;

    public SegmentViewHolder(TextView view, int position, SegmentedControl control) {
        mView = view;
        mPosition = position;
        mControl = control;
        setSelected(false);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
        mView.setBackgroundColor(selected ? mControl.getSelectedBackgroundColor() : Color.WHITE);
        mView.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }

    public int getSectionPosition() {
        return mPosition;
    }
}
