/*
 * Shows up to the last 100 videos from a Firebase Realtime Database node, chosen by mode:
 * "video-fren" for mode 0 and "video-enfr" otherwise. initData keeps exactly one value listener
 * attached, moving it when the mode changes, and each data change rebuilds the list newest-first
 * behind a new adapter. The grid's column count comes from the news_count integer resource. The
 * segmented control is hidden, but its select listener maps its two segments onto the same two
 * nodes. onDestroyView detaches the current listener.
 */
package com.melnonex.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.melnonex.core.R;
import com.melnonex.core.model.Video;
import com.melnonex.core.model.Word;
import com.melnonex.core.ui.adapter.VideoRecyclerAdapter;
import com.melnonex.core.ui.view.VideoItemView;
import com.melnonex.core.util.MyDatabaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectRequestListener;

public class VideoFragment extends BaseFragment implements VideoItemView.DictionaryItemListener {
    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoRecyclerAdapter mAdapter;
    private SegmentedControl mSegmentedControl;
    private int mMode;
    private Query mQuery;
    private ValueEventListener mListener;

    private ArrayList<Video> mRecyclerViewItems;

    private int ITEMS_PER_AD = 6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.video_fragment, container, false);
        initView(mView);
        initEvent();
        return mView;
    }

    private void initView(View view) {
        mSegmentedControl = view.findViewById(R.id.segmented_control);
        mRecyclerView = view.findViewById(R.id.dictionary_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.news_count));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // On the first creation mAdapter is still null, so the grid stays empty until the first
        // data change sets an adapter.
        mRecyclerView.setAdapter(mAdapter);

        mSegmentedControl.setVisibility(View.GONE);

        mSegmentedControl.setSelectedBackgroundColor(getResources().getColor(R.color.PrimaryColor));
        mSegmentedControl.setSelectedStrokeColor(getResources().getColor(R.color.PrimaryColor));

        // Segment 0 starts selected regardless of the stored mode.
        mSegmentedControl.setSelectedSegment(0);

        // initData runs here, so mQuery and mListener are set before onDestroyView can use them.
        mMode = getActivity().getSharedPreferences("mode", Context.MODE_PRIVATE).getInt("mode", 0);
        if (mMode == 0) {
            initData("video-fren");
        } else {
            initData("video-enfr");
        }
    }

    private void initEvent() {
        mSegmentedControl.setOnSegmentSelectRequestListener(new OnSegmentSelectRequestListener() {
            @Override
            public boolean onSegmentSelectRequest(SegmentViewHolder viewHolder) {
                // Tapping the segment that is already selected changes nothing. Returning true in
                // both branches lets the control accept the request.
                if (viewHolder.isSelected()) {
                    return true;
                } else {
                    // Both segments, at positions 0 and 1, are cleared before the tapped one is
                    // selected, so exactly one segment ends up selected.
                    mSegmentedControl.findSegmentByAbsolutePosition(0).setSelected(false);
                    mSegmentedControl.findSegmentByAbsolutePosition(1).setSelected(false);
                    viewHolder.setSelected(true);
                    if (viewHolder.getSectionPosition() == 0) {
                        initData("video-fren");
                    } else {
                        initData("video-enfr");
                    }
                }
                return true;
            }
        });
    }

    private void initData(String nodeName) {
        FirebaseDatabase database = MyDatabaseUtil.getDatabase();
        DatabaseReference myRef = database.getReference(nodeName);
        // Without an explicit ordering, limitToLast(100) keeps the 100 children with the highest
        // keys.
        Query lastQueryFirst = myRef.limitToLast(100);

        // The listener stays attached, and every change to the node rebuilds the list and the
        // adapter. Each initData call replaces the previous node's listener.
        if (mQuery != null) {
            mQuery.removeEventListener(mListener);
        }
        mQuery = lastQueryFirst;
        mListener = lastQueryFirst.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // The LinkedHashSet keeps children in key order and drops any Video that equals
                // one already added, under whatever equality Video defines.
                Set<Video> videos = new LinkedHashSet<>();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    videos.add(data.getValue(Video.class));
                }

                try {
                    mRecyclerViewItems = new ArrayList<>();
                    mRecyclerViewItems.addAll(videos);
                    //reverse order
                    Collections.reverse(mRecyclerViewItems);
                    // Each change builds a new adapter over a new list rather than updating the
                    // old one.
                    mAdapter = new VideoRecyclerAdapter(getActivity(), mRecyclerViewItems);
                    // An exception here, for example after the view is gone, is caught, and the
                    // grid keeps its previous adapter.
                    mRecyclerView.setAdapter(mAdapter);
                } catch (Exception a) {
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("", "");
            }
        });
    }

    @Override
    public void onModeChanged(int mode) {
        // Moves the listener to the other node, and the grid refills when its first data arrives.
        mMode = mode;
        if (mMode == 0) {
            initData("video-fren");
        } else {
            initData("video-enfr");
        }
    }

    @Override
    public void onDestroyView() {
        // Only the current query's listener is attached, because initData removes the previous
        // one, so removing it here stops all updates to this view.
        mQuery.removeEventListener(mListener);
        super.onDestroyView();
    }

    @Override
    public void onPressFav(boolean isFav, Word word) {

    }


}
