/*
 * Robolectric test of the first-launch path through MainActivity and OnBoardingActivity. The intro
 * flag in app preferences is shared across three launches. Each step feeds the intent the previous
 * activity recorded into the next buildActivity, so the test follows the app's own navigation
 * instead of opening screens directly.
 */
package com.melnonex.core.onboarding;

import android.content.Intent;
import android.view.View;

import com.melnonex.core.R;
import com.melnonex.core.ui.activity.MainActivity;
import com.melnonex.core.util.AppIntroUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.nextStarted;
import static com.melnonex.core.Screens.swipeLeft;
import static com.melnonex.core.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void firstLaunchShowsTheIntroUntilItIsSwipedPast() {
        // The launcher intent has no tab extra. The intro flag is unset because Robolectric gives
        // each test empty preferences.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(main.isFinishing());
        Intent intro = nextStarted(main);
        assertEquals(OnBoardingActivity.class.getName(), intro.getComponent().getClassName());

        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, intro).setup().get();
        View pages = onBoarding.findViewById(R.id.onboardingRootView);
        assertTrue(texts(pages).contains("Translator"));
        swipeLeft(pages);
        assertTrue(texts(pages).contains("Dictionary"));
        swipeLeft(pages);
        assertTrue(texts(pages).contains("Videos and news"));
        // Two pages in, the flag is still false and nothing has been started, so only swiping past
        // the last page ends the intro.
        assertFalse(AppIntroUtil.getAppIntroSetting(app()));
        assertNull(nextStarted(onBoarding));

        swipeLeft(pages);
        assertTrue(AppIntroUtil.getAppIntroSetting(app()));
        Intent opened = nextStarted(onBoarding);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // With both flags, MainActivity opens as the only activity of a new task, so back does not
        // lead to the intro.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());

        // The same launcher intent, but now the stored flag lets MainActivity stay open and start
        // nothing.
        MainActivity later = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertFalse(later.isFinishing());
        assertNull(nextStarted(later));
    }
}
