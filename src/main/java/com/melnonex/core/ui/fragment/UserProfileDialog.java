/*
 * Shows a dialog where the user types a display name and picks an avatar from an 11-icon grid of
 * four columns. On Save, the name and the chosen icon name are written to the "userPref"
 * preferences and the dialog closes.
 */
package com.melnonex.core.ui.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melnonex.core.R;
import com.melnonex.core.ui.adapter.UserRecyclerAdapter;

import java.util.ArrayList;

public class UserProfileDialog extends DialogFragment{
    private RecyclerView mRecyclerView;
    private UserRecyclerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.user_profile_view , container , false);
        mRecyclerView = parentView.findViewById(R.id.recycler_view);
        // item changes don't affect the size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(mLayoutManager);

        ArrayList<String> images = new ArrayList<String>();
        // The loop runs for i = 1 to 11, giving names "icons1" through "icons11" in order, so list
        // position p holds "icons" + (p + 1).
        for (int i =1; i < 12; i++){
            images.add("icons"+i);
        }
        mAdapter = new UserRecyclerAdapter(getActivity(), images);
        mRecyclerView.setAdapter(mAdapter);

        parentView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText)parentView.findViewById(R.id.editText)).getText().toString();
                // A blank name is saved as "guest".
                if (name == null || name.equals("")){
                    name = "guest";
                }

                SharedPreferences prefs = getActivity().getSharedPreferences("userPref", Context.MODE_PRIVATE);

                // The adapter's position is zero-based, so adding 1 turns position 0 into
                // "icons1", the same name the list above holds at that position.
                int index = mAdapter.getVerifiedPosition() +1;


                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("avatarname", name);
                // Both keys go in one editor, so apply writes them together in the background.
                edit.putString("avatarimage", "icons"+index).apply();

                dismiss();

            }
        });

        return parentView;
    }
}
