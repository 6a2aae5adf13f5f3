/*
 * Shows a three-page intro with the PaperOnboarding library and logs page changes to Firebase
 * Analytics. The engine is built on the layout's root view with the pages from
 * getDataForOnboarding. Its change listener logs one event for each page shown. Its right-out
 * listener fires when the user leaves the last page or skips; it logs a skip event when skipping,
 * saves true through AppIntroUtil, and starts MainActivity in a fresh task.
 */
package com.melnonex.core.onboarding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ramotion.paperonboarding.PaperOnboardingEngine;
import com.ramotion.paperonboarding.PaperOnboardingPage;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnChangeListener;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;
import com.melnonex.core.R;
import com.melnonex.core.ui.activity.MainActivity;
import com.melnonex.core.util.AppIntroUtil;

import java.util.ArrayList;

public class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_main_layout);

        PaperOnboardingEngine engine = new PaperOnboardingEngine(findViewById(R.id.onboardingRootView), getDataForOnboarding(), getApplicationContext());

        // The event name carries the new page index, so moving to the second page (index 1) logs
        // "onboarding_page_1".
        engine.setOnChangeListener(new PaperOnboardingOnChangeListener() {
            @Override
            public void onPageChanged(int oldElementIndex, int newElementIndex) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "onboarding");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Display onboarding activity");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("onboarding_page_" + newElementIndex, params);
            }
        });

        engine.setOnRightOutListener(new PaperOnboardingOnRightOutListener() {
            @Override
            public void onRightOut(boolean isImSkipping) {
                if (isImSkipping) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "skip_onboarding");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Skip onboarding activity");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("skip_onboarding_page", params);
                }

                // The intro setting is saved as true before MainActivity starts, whether the user
                // skipped or finished.
                AppIntroUtil.saveAppIntroSetting(getApplicationContext(), true);
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK starts MainActivity as the root of a new task
                // and removes this activity from the back stack, so Back does not return to the
                // intro.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
    }

    /**
     * Each page gets a title and a description string, a white background, and the same drawable
     * in both icon slots.
     */
    private ArrayList<PaperOnboardingPage> getDataForOnboarding() {
        // prepare data


        PaperOnboardingPage scr2 = new PaperOnboardingPage(getString(R.string.onboarding_dictionary_primary),
                getString(R.string.onboarding_dictionary_secondary),

                Color.parseColor("#ffffff"), R.drawable.book, R.drawable.book);


        PaperOnboardingPage scr3 = new PaperOnboardingPage(getString(R.string.onboarding_translate_primary),
                getString(R.string.onboarding_translate_secondary),

                Color.parseColor("#ffffff"), R.drawable.translation, R.drawable.translation);


        PaperOnboardingPage scr4 = new PaperOnboardingPage(getString(R.string.onboarding_video_primary),
                getString(R.string.onboarding_video_secondary),

                Color.parseColor("#ffffff"), R.drawable.learning, R.drawable.learning);


        ArrayList<PaperOnboardingPage> elements = new ArrayList<>();

        // Pages appear in list order: translation first, then dictionary, then video, which
        // differs from the order in which they are built.
        elements.add(scr3);
        elements.add(scr2);
        elements.add(scr4);

        return elements;
    }
}
