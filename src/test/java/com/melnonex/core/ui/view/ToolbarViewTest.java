/*
 * Checks that the toolbar's swap icon stores the translation direction in the "mode" preferences
 * as 0 or 1 and relabels the language text and hints of the open tabs to match.
 */
package com.melnonex.core.ui.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.melnonex.core.R;
import com.melnonex.core.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.main;
import static com.melnonex.core.Screens.settle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToolbarViewTest {

    @Test
    public void theSwapIconSavesTheDirectionAndTheOpenTabsFollowIt() {
        MainActivity activity = main(0);
        TextView first = activity.findViewById(R.id.first_text);
        com.rey.material.widget.EditText search = activity.findViewById(R.id.dictionary_edit_text);
        EditText source = activity.findViewById(R.id.first_edittext);
        assertEquals("French", first.getText().toString());
        assertEquals("French word", search.getHint().toString());
        assertEquals("Type a French text", source.getHint().toString());

        activity.findViewById(R.id.translate_icon).performClick();
        settle();
        // One tap from the start turns mode 0 into 1.
        assertEquals(1, mode());
        assertEquals("English", first.getText().toString());
        assertEquals("English word", search.getHint().toString());
        assertEquals("Type an English text", source.getHint().toString());

        activity.findViewById(R.id.translate_icon).performClick();
        // A second tap returns to 0, and the dictionary hint follows without a settle.
        assertEquals(0, mode());
        assertEquals("French word", search.getHint().toString());
    }

    @Test
    public void aStrayStoredModeFlipsBackToFrenchToEnglish() {
        // 5 is neither 0 nor 1; a tap from it stores 0 and shows French first.
        app().getSharedPreferences("mode", Context.MODE_PRIVATE).edit().putInt("mode", 5).commit();
        // Built straight from the application context, without an activity.
        ToolbarView toolbar = new ToolbarView(app());
        toolbar.findViewById(R.id.translate_icon).performClick();
        assertEquals(0, mode());
        assertEquals("French", ((TextView) toolbar.findViewById(R.id.first_text)).getText().toString());
    }

    /**
     * Returns -1 when no mode has been stored.
     */
    private static int mode() {
        return app().getSharedPreferences("mode", Context.MODE_PRIVATE).getInt("mode", -1);
    }
}
