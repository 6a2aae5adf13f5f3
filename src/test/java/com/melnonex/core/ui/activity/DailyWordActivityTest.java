/*
 * Tests DailyWordActivity against the common-word list and the index stored for today in the
 * "randomword" preferences. todaysWord reads that index under a key built from the local date and
 * picks the word at that index from a separate CommonWordTask run. The screen is thus checked
 * against data the test reads on its own.
 */
package com.melnonex.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melnonex.core.R;
import com.melnonex.core.model.Word;
import com.melnonex.core.task.CommonWordTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.nextStarted;
import static com.melnonex.core.Screens.settle;
import static com.melnonex.core.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyWordActivityTest {

    /** The common word at the index stored for today. */
    private static Word todaysWord() throws Exception {
        // The key is "random" followed by the date as yyyy-MM-dd in the default zone. The default
        // of -1 fails the range check if nothing was stored.
        int index = app().getSharedPreferences("randomword", Context.MODE_PRIVATE)
                .getInt("random" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), -1);
        // The index stays within 1 to 490, inside the more than 490 words that CommonWordTaskTest
        // requires.
        assertTrue(index >= 1 && index <= 490);
        return new ArrayList<>(new CommonWordTask(app()).execute().get()).get(index);
    }

    @Test
    public void theWordOfTheDayIsTheOneStoredForToday() throws Exception {
        Intent fromNotification = new Intent(app(), DailyWordActivity.class).putExtra(DailyWordActivity.COME_FROM_NOTIF, true);
        DailyWordActivity activity = Robolectric.buildActivity(DailyWordActivity.class, fromNotification).setup().get();
        TextView first = activity.findViewById(R.id.text1);
        // Waiting for the first text to be filled, instead of settling for a fixed time, lets a
        // slow load still pass.
        waitFor(() -> first.length() > 0);

        Word word = todaysWord();
        assertEquals("Today's word", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Opened from a notification in the default mode, the French word (wordTo) comes first and
        // the English word (wordFrom) second.
        assertEquals(word.getWordTo(), first.getText().toString());
        assertEquals(word.getWordFrom(), ((TextView) activity.findViewById(R.id.text2)).getText().toString());

        // A second opening on the same day shows the same word, so the stored index is reused, not
        // drawn again.
        DailyWordActivity again = Robolectric.buildActivity(DailyWordActivity.class, fromNotification).setup().get();
        settle();
        assertEquals(word.getWordTo(), ((TextView) again.findViewById(R.id.text1)).getText().toString());

        // Back from this screen starts MainActivity and finishes this one, so the user lands in
        // the app instead of leaving it.
        again.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void inTheSavedEnglishToFrenchModeTheEnglishWordComesFirst() throws Exception {
        // Mode 1 in the "mode" preferences is the English-to-French direction. This time the
        // activity is opened without the notification extra.
        app().getSharedPreferences("mode", Context.MODE_PRIVATE).edit().putInt("mode", 1).commit();
        DailyWordActivity activity = Robolectric.buildActivity(DailyWordActivity.class).setup().get();
        TextView first = activity.findViewById(R.id.text1);
        waitFor(() -> first.length() > 0);

        Word word = todaysWord();
        assertEquals(word.getWordFrom(), first.getText().toString());
        assertEquals(word.getWordTo(), ((TextView) activity.findViewById(R.id.text2)).getText().toString());
    }
}
