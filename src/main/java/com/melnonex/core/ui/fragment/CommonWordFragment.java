/*
 * Shows the words from CommonWordTask in a RecyclerView in random order. onCreateView inflates the
 * layout, and initView sets up the list and starts the task. The adapter is built and attached
 * only when the task's onPostExecute runs, so the list shows nothing until then. The mode and
 * favourite callbacks do nothing here.
 */
package com.melnonex.core.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnonex.core.R;
import com.melnonex.core.model.Word;
import com.melnonex.core.task.CommonWordTask;
import com.melnonex.core.ui.adapter.CommonDictionaryRecyclerAdapter;
import com.melnonex.core.ui.view.CommonWordItemView;
import com.melnonex.core.ui.view.DictionaryItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public class CommonWordFragment extends BaseFragment implements DictionaryItemView.DictionaryItemListener, CommonWordItemView.DictionaryItemListener {

    private RecyclerView mRecyclerView;
    private CommonDictionaryRecyclerAdapter mAdapter;
    private ArrayList<Object> mRecyclerViewItems;
    private static final int ITEMS_PER_AD = 12;
    private LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_word_fragment, container, false);

        initView(view);

        return view;
    }

    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.dictionary_recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // onPostExecute of this anonymous task runs on the main thread, which is why it may touch
        // mRecyclerView directly.
        new CommonWordTask(getActivity()) {
            @Override
            protected void onPostExecute(LinkedHashSet<Word> words) {
                super.onPostExecute(words);
                mRecyclerViewItems = new ArrayList<>();
                mRecyclerViewItems.addAll(words);
                // Copying the LinkedHashSet into a list and shuffling it drops the insertion
                // order, so each new view shows the words in a fresh order.
                Collections.shuffle(mRecyclerViewItems);
                // Any exception while building or attaching the adapter leaves the RecyclerView
                // with no adapter and no rows.
                try {
                    mAdapter = new CommonDictionaryRecyclerAdapter(CommonWordFragment.this.getActivity(), mRecyclerViewItems, CommonWordFragment.this);
                    mRecyclerView.setAdapter(mAdapter);

                } catch (Exception e) {
                }
            }
        }.execute();


    }


    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    public void onPressFav(boolean isFav, Word word) {

    }
}
