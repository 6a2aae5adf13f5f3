/*
 * Stand-in for the SegmentedControl view library: asked when a segment is tapped.
 */
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;

public interface OnSegmentSelectRequestListener {

    boolean onSegmentSelectRequest(SegmentViewHolder segmentViewHolder);
}
