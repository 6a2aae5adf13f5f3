/*
 * Tests CommonWordTask both through the common-words tab and by calling doInBackground directly.
 * The first case compares the tab's adapter with the task's own list. The second writes a zip
 * holding assets/en-fr1.json to en-fr7.json, loads it into a new AssetManager by reflection, and
 * gives the task a ContextWrapper that returns that manager. The parsing rules are thus checked on
 * chosen input.
 */
package com.melnonex.core.task;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.support.v7.widget.RecyclerView;

import com.melnonex.core.R;
import com.melnonex.core.model.Word;
import com.melnonex.core.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.main;
import static com.melnonex.core.Screens.texts;
import static com.melnonex.core.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonWordTaskTest {

    @Test
    public void theCommonWordsTabListsEveryPairOnce() {
        // Tab 2 is the CommonWordFragment in MainActivity's pager.
        MainActivity activity = main(2);
        RecyclerView list = activity.findViewById(R.id.dictionary_recycler_view);
        // Waiting until the list has an adapter, instead of settling for a fixed time, lets a slow
        // load still pass.
        waitFor(() -> list.getAdapter() != null);
        // Calling doInBackground directly gives the same words without the UI. Copying them into a
        // list makes indexOf and get possible.
        List<Word> words = new ArrayList<>(new CommonWordTask(app()).doInBackground());
        assertEquals(words.size(), list.getAdapter().getItemCount());
        List<String> row = texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(words.contains(new Word(row.get(0), row.get(1))));
        // This lookup works only if Word equality ignores the translation. It then checks that the
        // translation shown is that word's own.
        assertEquals(row.get(1), words.get(words.indexOf(new Word(row.get(0), ""))).getWordTo());
        // shuffled: the first rows are not the first words of the files
        List<String> shown = Arrays.asList(row.get(0), texts(list.findViewHolderForAdapterPosition(1).itemView).get(0),
                texts(list.findViewHolderForAdapterPosition(2).itemView).get(0));
        assertTrue(!shown.equals(Arrays.asList("the", "be", "and")));
        // There must be more than 490 words, because DailyWordActivityTest accepts a stored index
        // from 1 to 490 into this list.
        assertTrue(words.size() > 490);
    }

    @Test
    public void aMalformedEntryOrFileIsSkippedAndARepeatedWordKeepsItsFirstTranslation() throws Exception {
        File apk = File.createTempFile("words", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // i runs from 1 to 7, one entry for each file name. File 3 holds text that is not
            // JSON, and files 4 to 7 hold an empty group list.
            for (int i = 1; i < 8; i++) {
                zip.putNextEntry(new ZipEntry("assets/en-fr" + i + ".json"));
                // File 1 holds cat, then a group with an empty English list, then dog. File 2
                // repeats cat with another translation and adds bird.
                String groups = i == 1 ? entry("cat", "chat") + ",{\"Bigletter value\":[]}," + entry("dog", "chien")
                        : i == 2 ? entry("cat", "matou") + "," + entry("bird", "oiseau") : "";
                zip.write((i == 3 ? "not json" : "{\"result\":{\"extractorData\":{\"data\":[{\"group\":[" + groups + "]}]}}}").getBytes("UTF-8"));
            }
        }
        // AssetManager's constructor and addAssetPath are not public SDK API, so reflection builds
        // a manager over the zip. The zip is read like an APK, with its assets/ folder as the
        // asset root.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context context = new ContextWrapper(app()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        List<Word> words = new ArrayList<>(new CommonWordTask(context).doInBackground());
        // chat is kept over matou because it was seen first. The empty group and file 3 add
        // nothing, and the order follows the files.
        assertEquals(Arrays.asList("cat=chat", "dog=chien", "bird=oiseau"), pairs(words));
    }

    /**
     * One group: the English word goes under "Bigletter value" and the French under "Description",
     * each as a list of text objects.
     */
    private static String entry(String english, String french) {
        return "{\"Bigletter value\":[{\"text\":\"" + english + "\"}],\"Description\":[{\"text\":\"" + french + "\"}]}";
    }

    private static List<String> pairs(List<Word> words) {
        List<String> pairs = new ArrayList<>();
        for (Word word : words) {
            pairs.add(word.getWordFrom() + "=" + word.getWordTo());
        }
        return pairs;
    }
}
