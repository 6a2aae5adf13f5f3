/*
 * Shows avatar drawables, named by the strings in avatarList, as UserProfilView rows, with one row
 * marked as chosen. Each bind installs a listener; a tap stores the tapped index in
 * mVerifiedPosition and rebinds every row so the mark moves. getVerifiedPosition lets the caller
 * read the choice, and getDrawable resolves names to drawables with a fallback image.
 */
package com.melnonex.core.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnonex.core.ui.view.UserProfilView;

import java.util.ArrayList;

public class UserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private Context mContext;
    private int mMode;
    private int lastPosition = -1;
    /**
     * Index of the marked row; as an int field it starts at 0, so the first avatar is marked until
     * a tap.
     */
    private int mVerifiedPosition;
    private ArrayList<String>  avatarList = new ArrayList<>();

    public UserRecyclerAdapter(Context context, ArrayList<String> userList) {
        mContext = context;
        avatarList = new ArrayList<>(userList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        UserProfilView itemView = new UserProfilView(mContext);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView){};
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == MENU_ITEM_VIEW_TYPE) {
            UserProfilView itemView = ((UserProfilView) viewHolder.itemView);
            itemView.setProfileListener(new UserProfilView.ProfileListener() {
                @Override
                public void onClick(int clickedPosition) {
                    mVerifiedPosition = clickedPosition;
                    // Rebinding all rows clears the mark on the old row and shows it on the new
                    // one.
                    notifyDataSetChanged();
                }
            });
            // The position is passed along so the view can report it back through onClick.
            itemView.updateData(getDrawable(mContext,avatarList.get(position)), (position == mVerifiedPosition), position);
        }
    }

    @Override
    public int getItemCount() {
        return avatarList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }

    public int getVerifiedPosition() {
        return mVerifiedPosition;
    }

    /**
     * Looks up a drawable by resource name in this app's package; an unknown name gives identifier
     * 0, getDrawable then throws, and the catch returns the drawable named "icons1" instead.
     */
    public static Drawable getDrawable(Context context, String name) {
        try {
            return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName()));
        }catch (Exception e){
            return context.getResources().getDrawable(context.getResources().getIdentifier("icons" + 1, "drawable",
                    context.getPackageName()));
        }
    }
}
