/*
 * Runs the translate tab against a local TranslationServer that serves from src/main/assets, which
 * the app finds through the "translate.url" property. Requests go out on Volley's network threads,
 * so the tests wait with waitFor until the result field or a toast changes. The tests cover both
 * directions, empty and failed input, copying, text-to-speech and speech input. They also check
 * that one request queue and the speech engine live only while the tab is open.
 */
package com.melnonex.core.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
import com.melnonex.core.R;
import com.melnonex.core.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import translationservice.TranslationServer;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.main;
import static com.melnonex.core.Screens.settle;
import static com.melnonex.core.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Translate1FragmentTest {

    private TranslationServer service;
    private MainActivity activity;
    private EditText source;
    private EditText result;

    @Before
    public void openTheTranslator() throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort for the URL below.
        service = new TranslationServer(0, new File("src/main/assets"));
        System.setProperty("translate.url", "http://localhost:" + service.getPort());
        // The property is set before the activity opens, so the fragment's requests reach this
        // server.
        activity = main(1);
        source = activity.findViewById(R.id.first_edittext);
        result = activity.findViewById(R.id.second_edittext);
    }

    @After
    public void stopTheService() throws Exception {
        service.stop();
        // Cleared so other tests do not reach a stopped server.
        System.clearProperty("translate.url");
    }

    /**
     * Fills the source field and taps the translate button; the result arrives later from the
     * Volley threads.
     */
    private void translate(String text) {
        source.setText(text);
        activity.findViewById(R.id.translate_btn).performClick();
    }

    @Test
    public void aFrenchTextIsTranslatedIntoEnglishAndCanBeCopied() {
        translate("Le chat noir");
        waitFor(() -> result.length() > 0);
        // The expected text holds the translation twice, separated by a blank line, and the copy
        // button puts the same full text on the clipboard.
        assertEquals("The cat black\n\nThe cat black", result.getText().toString());

        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The cat black\n\nThe cat black", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anEnglishTextIsTranslatedIntoFrenchAfterTheSwap() {
        // Swapping first makes English the source language.
        activity.findViewById(R.id.translate_icon).performClick();
        translate("good night");
        waitFor(() -> result.length() > 0);
        assertEquals("Bon nuit", result.getText().toString().split("\n")[0]);
    }

    @Test
    public void anEmptyTextIsRefused() {
        translate("");
        // Lets the toast post; an empty source sends nothing, so the result field stays empty.
        settle();
        assertEquals("Empty content", ShadowToast.getTextOfLatestToast());
        assertEquals(0, result.length());
    }

    @Test
    public void aFailedRequestAsksToCheckTheConnection() throws Exception {
        // With the server stopped the request fails, and the app answers with the check_cnx
        // string.
        service.stop();
        translate("bonjour");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.check_cnx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFieldIsSpokenInItsLanguageAndTheMicrophoneListensInFrench() {
        source.setText("bonjour");
        result.setText("hello");
        activity.findViewById(R.id.voice1).performClick();
        // The shadow of the last created engine is taken after the first tap, and the second tap
        // is read from it too, so both fields are spoken through one engine.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("bonjour", speech.getLastSpokenText());
        activity.findViewById(R.id.voice2).performClick();
        assertEquals("hello", speech.getLastSpokenText());
        // The result field is spoken in English, while the microphone below asks the recognizer
        // for French.
        assertEquals("en", speech.getCurrentLanguage().getLanguage());

        activity.findViewById(R.id.mic1).performClick();
        assertEquals("fr", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /**
     * Returns the live threads that are Volley NetworkDispatchers, across the whole JVM.
     */
    private static Set<Thread> dispatchers() {
        Set<Thread> dispatchers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                dispatchers.add(thread);
            }
        }
        return dispatchers;
    }

    @Test
    public void translationsShareOneRequestQueueAndLeavingReleasesItAndTheSpeech() {
        // Taken after the activity has opened, so it already holds the dispatchers of the tab's
        // queue.
        Set<Thread> running = dispatchers();
        translate("bonjour");
        waitFor(() -> result.length() > 0);
        translate("chat");
        settle();
        // No dispatcher appeared during two translations, so both reused the queue that existed
        // when the tab opened.
        assertTrue(running.containsAll(dispatchers()));

        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
        settle();
        assertTrue(shadowOf(speech).isShutdown());
        // Volley's default queue runs four network dispatchers, so the count falling by four shows
        // that the shared queue was stopped.
        waitFor(() -> dispatchers().size() == running.size() - 4);
    }
}
