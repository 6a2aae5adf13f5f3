/*
 * Tests the dictionary tab end to end on MainActivity opened at tab 0, working through its views:
 * the search box and button, the match spinner, the swap button, the stars, the header favourites
 * star, the row buttons and the menu items. search() types the text, clicks search and settles, so
 * the query has finished before any assertion. row() reads a bound row, so it only works for
 * positions that are laid out. Other cases call the fragment's AsyncTasks directly with a missing
 * or detached fragment, and count the open SQLite connections to database.db.
 */
package com.melnonex.core.ui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnonex.core.R;
import com.melnonex.core.ui.activity.MainActivity;
import com.melnonex.core.ui.view.DictionaryItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.main;
import static com.melnonex.core.Screens.nextStarted;
import static com.melnonex.core.Screens.settle;
import static com.melnonex.core.Screens.texts;
import static com.melnonex.core.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DictionaryFragmentTest {

    private MainActivity activity;
    private RecyclerView results;

    @Before
    public void openTheDictionary() {
        // Each test opens a new activity, and Robolectric gives each test fresh app data, so
        // favourites starred in one test do not reach the next.
        activity = main(0);
        results = activity.findViewById(R.id.dictionary_recycler_view);
    }

    private void search(String text) {
        ((com.rey.material.widget.EditText) activity.findViewById(R.id.dictionary_edit_text)).setText(text);
        activity.findViewById(R.id.dictionary_search_item).performClick();
        settle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // tests use only the first few positions.
        return results.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFrenchWordFindsItsEnglishTranslation() {
        search("chat");
        // Exactly one entry has the French word chat. Its row shows the word, its translation and
        // the two action labels.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(Arrays.asList("chat", "cat", "Share", "Copy"), texts(row(0)));
        // view3 is hidden once a search has results; fewerThanThreeCharactersSearchNothing checks
        // that it is visible when there are none.
        assertEquals(View.GONE, activity.findViewById(R.id.view3).getVisibility());
    }

    @Test
    public void containsFindsEveryWordHoldingTheTextAndExactOnlyTheWord() {
        search("mer");
        // At the spinner's default position, eight entries contain "mer". Position 1 keeps only
        // the exact word, whose translation is sea.
        assertEquals(8, results.getAdapter().getItemCount());
        ((android.widget.Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        search("mer");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("sea", texts(row(0)).get(1));
    }

    @Test
    public void noAdTakesARowOrOpensOverTheResults() {
        // With removeAds never set, the no-ads setting cannot be what keeps ads out of the list.
        assertFalse(app().getSharedPreferences("ads", Context.MODE_PRIVATE).contains("removeAds"));
        search("mer");
        for (int position = 0; position < 8; position++) { // 2 is the first ad slot
            // Every position from 0 to 7 has the same view type as position 0, so no row of
            // another type was inserted.
            assertEquals(results.getAdapter().getItemViewType(0), results.getAdapter().getItemViewType(position));
        }
        for (int i = 0; i < results.getChildCount(); i++) {
            // Each attached child is a DictionaryItemView. nextStarted returning null shows that
            // no other activity was opened over the results.
            assertTrue(results.getChildAt(i) instanceof DictionaryItemView);
        }
        assertNull(nextStarted(activity));
    }

    @Test
    public void fewerThanThreeCharactersSearchNothing() {
        // Two characters leave the list empty and keep view3 shown.
        search("pa");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view3).getVisibility());
    }

    @Test
    public void theSwapButtonSearchesTheLanguageItsHintNames() {
        // The swap changes the hint, and the hint names the language the next search matches. A
        // second click brings back the French hint.
        activity.findViewById(R.id.dictionary_swap).performClick();
        assertEquals("English word", ((com.rey.material.widget.EditText) activity.findViewById(R.id.dictionary_edit_text)).getHint().toString());
        search("house");
        assertEquals(Arrays.asList("house", "maison", "Share", "Copy"), texts(row(0)));
        activity.findViewById(R.id.dictionary_swap).performClick();
        assertEquals("French word", ((com.rey.material.widget.EditText) activity.findViewById(R.id.dictionary_edit_text)).getHint().toString());
    }

    @Test
    public void theStarKeepsAFavouriteAndTheHeaderStarListsThem() {
        search("chien");
        // Starring chien with the star image and chat with the fav view checks that both take the
        // click.
        row(0).findViewById(R.id.fav_img).performClick();
        settle();
        search("chat");
        row(0).findViewById(R.id.fav).performClick();
        settle();

        View header = activity.findViewById(R.id.favorite);
        header.performClick();
        // The favourites load in the background, so the test waits for two rows. dog is listed
        // before cat, in the order the two were starred.
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("dog", "cat"), Arrays.asList(texts(row(0)).get(1), texts(row(1)).get(1)));

        // unstarring runs the search in the box again, and the header star is off again
        row(0).findViewById(R.id.fav_img).performClick();
        settle();
        assertEquals(Arrays.asList("chat", "cat", "Share", "Copy"), texts(row(0)));
        header.performClick();
        // After unstarring dog, only cat is left as a favourite.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("cat", texts(row(0)).get(1));
        header.performClick();
        // A third click turns the header off and empties the list at once, with no load to wait
        // for.
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchesAndStarsLeaveOpenOnlyTheShownResultsConnections() throws Exception {
        // Three searches and a star each replace the shown cursor. Connections would pile up if
        // replaced cursors and their helpers stayed open.
        search("chien");
        row(0).findViewById(R.id.fav_img).performClick();
        settle();
        search("chat");
        search("mer");
        // getActiveDatabases is a hidden static method of SQLiteDatabase, reached by reflection.
        // It lists the database objects opened in the process.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) {
            // Only open connections to the app's database.db are counted; other files and closed
            // connections are skipped.
            if (db.isOpen() && db.getPath().equals(app().getDatabasePath("database.db").getPath())) {
                open++;
            }
        }
        assertTrue(open <= 2); // the shown cursor's helper and its own connection
    }

    @Test
    public void aSearchOrFavouritesLoadForAScreenThatIsGoneEndsQuietly() {
        // A null fragment and a new one that was never added both stand for a screen that is gone.
        // Each task must return null or do nothing, without throwing.
        for (DictionaryFragment fragment : Arrays.asList(null, new DictionaryFragment())) {
            WeakReference<DictionaryFragment> gone = new WeakReference<>(fragment);
            // doInBackground and onPostExecute are called directly, so they run on the test thread
            // with no executor.
            assertNull(new DictionaryFragment.TranslateAsyncTask(gone).doInBackground("chat"));
            // A one-column MatrixCursor is enough to check that a result handed to a gone screen
            // is dropped without error.
            new DictionaryFragment.TranslateAsyncTask(gone).onPostExecute(new MatrixCursor(new String[]{"_id"}));
            assertNull(new DictionaryFragment.FavAsyncTask(gone).doInBackground());
            new DictionaryFragment.FavAsyncTask(gone).onPostExecute(null);
        }
    }

    @Test
    public void aResultIsSharedOrCopiedAsItsTranslation() {
        search("chat");
        row(0).findViewById(R.id.dict_share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is chat, the row's first text, not the English cat. Copying below gives
        // the same text.
        assertEquals("chat", share.getStringExtra(Intent.EXTRA_TEXT));

        row(0).findViewById(R.id.dict_copy_img).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chat", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theMenuFocusesTheSearchListensForAWordAndOpensTheStore() {
        activity.findViewById(R.id.menu_item_search).performClick();
        // Focus may be on the box itself or on a view directly inside it; either passes.
        assertTrue(activity.findViewById(R.id.dictionary_edit_text).hasFocus()
                || activity.getCurrentFocus() != null && activity.getCurrentFocus().getParent() == activity.findViewById(R.id.dictionary_edit_text));
        assertTrue(shadowOf((InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        activity.findViewById(R.id.menu_item_mic).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        // Speech is requested in French, the language the box searches by default.
        assertEquals("fr", speech.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The heard text has spaces around it. Finding cat afterwards shows that they are trimmed
        // before the search.
        ArrayList<String> heard = new ArrayList<>(Arrays.asList(" chat "));
        shadowOf(activity).receiveResult(speech.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        settle();
        assertEquals("cat", texts(row(0)).get(1));

        activity.findViewById(R.id.menu_item_play_store).performClick();
        // The store item opens the same market: URI that IntentUtil builds for this package.
        assertEquals(Uri.parse("market://details?id=com.melnonex.core"), nextStarted(activity).getData());
    }
}
