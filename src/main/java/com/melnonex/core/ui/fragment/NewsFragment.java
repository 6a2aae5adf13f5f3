/*
 * Shows the last 100 news entries from a Firebase Realtime Database node in a grid, newest first.
 * initView sets up the RecyclerView, reads the stored int "mode" and passes initData "news-fren"
 * for 0 or "news-enfr" for any other value. initData keeps one live listener at a time in mQuery
 * and mListener, and each data change rebuilds the item list and adapter. onModeChanged reloads
 * the same way, and onDestroyView detaches the listener.
 */
package com.melnonex.core.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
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
import com.melnonex.core.model.News;
import com.melnonex.core.ui.adapter.NewsRecyclerAdapter;
import com.melnonex.core.util.MyDatabaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class NewsFragment extends BaseFragment{

    /**
     * Replaced with a new list on every data change rather than edited in place.
     */
    private List<News> mRecyclerViewItems;
    private NewsRecyclerAdapter mAdapter;
    private RecyclerView mNewsRecycleView;
    private LinearLayoutManager mDrawerRecycleViewGridLayoutManager;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private int mMode;
    private Query mQuery;
    private ValueEventListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        initView(rootView);

        return rootView;
    }

    private void initView(View parent) {
        mNewsRecycleView = parent.findViewById(R.id.news_recycler_view);
        mNewsRecycleView.setHasFixedSize(true);
        // The column count comes from the news_count integer resource; GridLayoutManager extends
        // LinearLayoutManager, so the field's type accepts it.
        mDrawerRecycleViewGridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.news_count));
        mNewsRecycleView.setLayoutManager(mDrawerRecycleViewGridLayoutManager);

        SharedPreferences preferences = getActivity().getSharedPreferences("mode", Context.MODE_PRIVATE);
        // With no stored value this defaults to 0, so the first run reads "news-fren".
        mMode = preferences.getInt("mode", 0);

        if(mMode == 0){
            initData("news-fren");
        }else{
            initData("news-enfr");
        }
    }

    private void initData(String newsName) {
        FirebaseDatabase database = MyDatabaseUtil.getDatabase();

        // Read from the database
        DatabaseReference read = database.getReference(newsName);
        // Only the last 100 children are returned, taken in the reference's default order, which
        // is by key.
        Query limitToLast = read.limitToLast(100);
        // The old listener must be detached before the swap, or a mode change would leave two
        // listeners that both replace the adapter. mQuery is null on the first call.
        if (mQuery != null) {
            mQuery.removeEventListener(mListener);
        }
        mQuery = limitToLast;
        mListener = limitToLast.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                LinkedHashSet<News> newses = new LinkedHashSet<>();
                for (DataSnapshot item : dataSnapshot.getChildren()){
                    News news = item.getValue(News.class);
                    newses.add(news);
                }
                // Any exception while building or setting the adapter is swallowed, and the
                // previously set adapter stays on screen.
                try {
                    mRecyclerViewItems = new ArrayList<>();
                    mRecyclerViewItems.addAll(newses);
                    // newest first
                    Collections.reverse(mRecyclerViewItems);
                    // A new adapter is made on every update instead of notifying the old one.
                    mAdapter = new NewsRecyclerAdapter(getActivity(), mRecyclerViewItems);

                    mNewsRecycleView.setAdapter(mAdapter);
                }catch (Exception e){
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.d("", "");
            }
        });
    }

    /**
     * Mode 0 reloads from "news-fren" and any other value from "news-enfr", as at start. Each
     * reload's listener replaces the previous one through initData.
     */
    @Override
    public void onModeChanged(int mode) {
        if(mode == 0){
            initData("news-fren");
        }else{
            initData("news-enfr");
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here keeps later database updates from reaching a RecyclerView
        // whose view has been destroyed.
        mQuery.removeEventListener(mListener);
        super.onDestroyView();
    }
}
