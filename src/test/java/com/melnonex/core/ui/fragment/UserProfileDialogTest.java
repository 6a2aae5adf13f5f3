/*
 * Opens the profile dialog from the first toolbar menu item and checks how the avatar grid and the
 * name field are saved to the "userPref" preferences. The dialog is reached through ShadowDialog's
 * latest dialog, and each opening starts with the first avatar marked.
 */
package com.melnonex.core.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.melnonex.core.R;
import com.melnonex.core.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.main;
import static com.melnonex.core.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogTest {

    /**
     * Asserts that the first menu item is "Profile", triggers it and returns the root view of the
     * dialog that opened, found through its save button.
     */
    private View openTheProfile(MainActivity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Profile", menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        settle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.save).getRootView();
    }

    @Test
    public void theChosenAvatarAndAnEmptyNameAreSavedAsGuest() {
        MainActivity activity = main(0);
        View profile = openTheProfile(activity);
        RecyclerView avatars = profile.findViewById(R.id.recycler_view);
        assertEquals(11, avatars.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, avatars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verified).getVisibility());

        // Tapping the third avatar moves the single mark from position 0 to position 2.
        avatars.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        settle();
        assertEquals(View.GONE, avatars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.verified).getVisibility());
        assertEquals(View.VISIBLE, avatars.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.verified).getVisibility());
        profile.findViewById(R.id.save).performClick();
        settle();

        SharedPreferences user = app().getSharedPreferences("userPref", Context.MODE_PRIVATE);
        // An empty name is saved as "guest", and position 2 is saved as "icons3", one more than
        // the position.
        assertEquals("guest", user.getString("avatarname", null));
        assertEquals("icons3", user.getString("avatarimage", null));
        // Saving also closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        profile = openTheProfile(activity);
        ((EditText) profile.findViewById(R.id.editText)).setText("Marie");
        profile.findViewById(R.id.save).performClick();
        // Read with no settle, so the save writes at once; the image is "icons1" because the
        // reopened dialog marks the first avatar again.
        assertEquals("Marie", user.getString("avatarname", null));
        assertEquals("icons1", user.getString("avatarimage", null));
    }
}
