/*
 * Shows the last 100 entries of the "news" node in a grid, newest first, with the same structure
 * as NewsFragment. Unlike that class it does not read the stored mode at start and always begins
 * on "news". initData swaps the single query and listener held in mQuery and mListener, and every
 * update rebuilds the list and adapter. onModeChanged moves the listener to a language-pair node,
 * and onDestroyView detaches it.
 */
package com.melnonex.core.ui.fragment;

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

public class NewsV2Fragment extends BaseFragment{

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

        // The starting node is fixed; only onModeChanged can move to another node.
        initData("news");
    }

    private void initData(String newsName) {
        FirebaseDatabase database = MyDatabaseUtil.getDatabase();

        // Read from the database
        DatabaseReference read = database.getReference(newsName);
        Query limitToLast = read.limitToLast(100);
        // Detaching first means a later onModeChanged leaves exactly one listener. mQuery is null
        // on the first call.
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
                // earlier adapter remains.
                try {
                    mRecyclerViewItems = new ArrayList<>();
                    mRecyclerViewItems.addAll(newses);
                    // newest first
                    Collections.reverse(mRecyclerViewItems);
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
     * Switches away from "news" to a language-pair node: 0 selects "news-fren", anything else
     * "news-enfr", as NewsFragment does.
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
        // Removing the listener here stops updates from reaching the destroyed view.
        mQuery.removeEventListener(mListener);
        super.onDestroyView();
    }
}
