/*
 * Checks the news and video lists against a small JSON database written before each test and named
 * through the "firebase.database.file" property. Each test opens the main activity with the shared
 * Screens helper and reads the row titles from a RecyclerView. Taps on the swap icon move the
 * lists between the French-to-English and English-to-French data sets. One test also follows a
 * tapped article into NewsExternalDetailActivity and back out of it.
 */
package com.melnonex.core.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.melnonex.core.R;
import com.melnonex.core.model.News;
import com.melnonex.core.ui.activity.MainActivity;
import com.melnonex.core.ui.activity.NewsExternalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.main;
import static com.melnonex.core.Screens.nextStarted;
import static com.melnonex.core.Screens.settle;
import static com.melnonex.core.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAndVideoFragmentTest {

    /**
     * Temporary JSON file, rewritten before every test and deleted after it, so each test starts
     * from the same data.
     */
    private File database;

    @Before
    public void writeTheDatabase() throws Exception {
        database = File.createTempFile("firebase", ".json");
        // Under "news-fren" the date rises from k1 to k4, and k1 and k3 share one url; the news
        // tests rely on both facts to check the order and that a repeated url shows once.
        Files.write(database.toPath(), ("{"
                + "\"news-fren\":{"
                + "\"k1\":{\"title\":\"Premier\",\"url\":\"https://news.test/1\",\"image\":\"\",\"date\":1700000000},"
                + "\"k2\":{\"title\":\"Deuxième\",\"url\":\"https://news.test/2\",\"image\":\"\",\"date\":1700000100},"
                + "\"k3\":{\"title\":\"Premier encore\",\"url\":\"https://news.test/1\",\"image\":\"\",\"date\":1700000200},"
                + "\"k4\":{\"title\":\"Troisième\",\"url\":\"https://news.test/3\",\"image\":\"\",\"date\":1700000300}},"
                + "\"news-enfr\":{\"k1\":{\"title\":\"English news\",\"url\":\"https://news.test/en\",\"date\":1700000000}},"
                + "\"video-fren\":{\"k1\":{\"id\":\"a\",\"title\":\"Les couleurs\"},\"k2\":{\"id\":\"b\",\"title\":\"Les jours\"}},"
                + "\"video-enfr\":{\"k1\":{\"id\":\"c\",\"title\":\"Colours\"}}}").getBytes(StandardCharsets.UTF_8));
        // Set before any activity is built, so the screens load their lists from this file.
        System.setProperty("firebase.database.file", database.getPath());
    }

    @After
    public void forgetTheDatabase() {
        // Cleared so a later test does not read a file that has been deleted.
        System.clearProperty("firebase.database.file");
        database.delete();
    }

    /**
     * Collects the first text under the given view id in every adapter row, in adapter order. It
     * expects a bound view holder at each position, so it only works while all rows are laid out
     * at once; an unbound position makes findViewHolderForAdapterPosition return null.
     */
    private static List<String> titles(RecyclerView grid, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            titles.add(texts(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).get(0));
        }
        return titles;
    }

    @Test
    public void theVideosOfTheDirectionShowNewestFirst() {
        MainActivity activity = main(4);
        RecyclerView grid = com.melnonex.core.Screens.fragment(activity, VideoFragment.class).getView().findViewById(R.id.dictionary_recycler_view);
        // The two French videos carry no date and come back as k2 then k1, the reverse of their
        // stored order.
        assertEquals(Arrays.asList("Les jours", "Les couleurs"), titles(grid, R.id.video_title));

        activity.findViewById(R.id.translate_icon).performClick();
        // Lets the reload after the switch finish before the rows are read again.
        settle();
        assertEquals(Arrays.asList("Colours"), titles(grid, R.id.video_title));
    }

    @Test
    public void theNewsShowNewestFirstOnceEachAndOpenTheArticle() {
        MainActivity activity = main(5);
        RecyclerView grid = activity.findViewById(R.id.news_recycler_view);
        // The four entries give three rows: k4, k2, then k1's "Premier". k3 has the same url as k1
        // and is not shown, so the first stored entry for a url is kept even though k3 is newer.
        assertEquals(Arrays.asList("Troisième", "Deuxième", "Premier"), titles(grid, R.id.main_article_title));

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.main_article_title).performClick();
        Intent open = nextStarted(activity);
        assertEquals(NewsExternalDetailActivity.class.getName(), open.getComponent().getClassName());
        News news = (News) open.getSerializableExtra(NewsExternalDetailActivity.NEWS_TAG);
        assertEquals("https://news.test/1", news.getUrl());

        NewsExternalDetailActivity article = Robolectric.buildActivity(NewsExternalDetailActivity.class,
                open.putExtra(NewsExternalDetailActivity.COME_FROM_NOTIF, true)).setup().get();
        assertEquals("Premier", ((Toolbar) article.findViewById(R.id.toolbar)).getTitle().toString());
        android.webkit.WebView page = article.findViewById(R.id.news_detail_external_webview);
        assertEquals("https://news.test/1", shadowOf(page).getLastLoadedUrl());
        // False means the client lets the WebView load a followed link itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.test/2"));
        article.onBackPressed();
        Intent back = nextStarted(article);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Leaving an article opened from a notification starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so it replaces the task instead of stacking on the article.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theNewsOfADirectionAreTheSameAtStartAndAfterASwitch() {
        MainActivity activity = main(5);
        RecyclerView grid = activity.findViewById(R.id.news_recycler_view);
        activity.findViewById(R.id.translate_icon).performClick();
        settle();
        assertEquals(Arrays.asList("English news"), titles(grid, R.id.main_article_title));
        activity.findViewById(R.id.translate_icon).performClick();
        settle();
        // Switching back gives exactly the order shown at start, so the reload removes the repeat
        // and sorts just as the first load does.
        assertEquals(Arrays.asList("Troisième", "Deuxième", "Premier"), titles(grid, R.id.main_article_title));
    }
}
