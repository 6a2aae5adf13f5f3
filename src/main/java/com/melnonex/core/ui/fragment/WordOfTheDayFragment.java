/*
 * Shows a word of the day. A CommonWordTask supplies a set of words, and one is picked by an index
 * stored in the "randomword" preferences under a key for today's date. mMode, read from the "mode"
 * preferences and replaced by onModeChanged, decides which side of the word appears first. A mode
 * change reruns the whole load.
 */
package com.melnonex.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnonex.core.R;
import com.melnonex.core.model.RandomWord;
import com.melnonex.core.model.Word;
import com.melnonex.core.task.CommonWordTask;
import com.melnonex.core.util.MyDatabaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public class WordOfTheDayFragment extends BaseFragment {
    private TextView mTitleTextView, mFirstTextView, mSecondTextView;
    private int mMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_word, container, false);
        initView(view);
        loadData();

        return view;
    }

    private void initView(View view) {
        mTitleTextView = view.findViewById(R.id.title);
        mFirstTextView = view.findViewById(R.id.text1);
        mSecondTextView = view.findViewById(R.id.text2);
        // The mode is read once here. Later changes arrive through onModeChanged, which also
        // reloads the word.
        mMode = getActivity().getSharedPreferences("mode", Context.MODE_PRIVATE).getInt("mode", 0);
    }

    private void loadData(){
        new CommonWordTask(getActivity()){
            @Override
            protected void onPostExecute(LinkedHashSet<Word> words) {
                // This runs when the task delivers its word set.
                super.onPostExecute(words);

                // A detached fragment skips the update, because preferences and views need the
                // activity.
                if (getActivity() == null){
                    return;
                }
                // The set is copied into a list so the word can be fetched by index, keeping the
                // set's iteration order.
                List<Word> listOfWords = new ArrayList<>(words);
                // The key is "random" followed by the date in yyyy-MM-dd form, so each calendar
                // day has its own stored index. With no value stored for today, index 2, the third
                // word, is used.
                int random = getActivity().getSharedPreferences("randomword", Context.MODE_PRIVATE)
                        .getInt("random" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 2);
                Word myWord = listOfWords.get(random);


                mTitleTextView.setText(R.string.wordday);

                // Mode 1 shows wordFrom first and wordTo second; any other mode swaps them.
                // Html.fromHtml renders markup stored in the words.
                if (mMode == 1) {
                    mFirstTextView.setText(Html.fromHtml(myWord.getWordFrom()));
                    mSecondTextView.setText(Html.fromHtml(myWord.getWordTo()));
                } else {
                    mFirstTextView.setText(Html.fromHtml(myWord.getWordTo()));
                    mSecondTextView.setText(Html.fromHtml(myWord.getWordFrom()));
                }

            }
        }.execute();
    }

    private void initData() {
        mMode = getActivity().getSharedPreferences("mode", Context.MODE_PRIVATE).getInt("mode", 0);
        String child;
        if (mMode == 1) {
            child = "enfr-random";
        } else {
            child = "fren-random";
        }

        FirebaseDatabase database = MyDatabaseUtil.getDatabase();
        DatabaseReference myRef = database.getReference(child);
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                List<RandomWord> words = new ArrayList<RandomWord>();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    RandomWord w = data.getValue(RandomWord.class);
                    words.add(w);
                }
                int min = 0;
                int max = words.size() - 1;
                //random range
                int pick = min + (int) (Math.random() * ((max - min) + 1));

                if (pick < 0) {
                    pick = 0;
                }

                RandomWord word = words.get(pick);

            }

            @Override
            public void onCancelled(final DatabaseError databaseError) {
                Log.d("", "");
            }
        });
    }


    @Override
    public void onModeChanged(int mode) {
        // The new mode is stored before loadData, because the task's result handler reads mMode
        // only when the words arrive.
        mMode = mode;
        loadData();
    }
}
