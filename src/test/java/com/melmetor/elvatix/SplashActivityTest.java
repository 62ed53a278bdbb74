/*
 * Checks the game build's splash screen under Robolectric: the agreement layout first, then the
 * splash image with a fade, then a start of the Unity player's MainActivity. Acceptance must
 * persist, so a second splash hides the agreement. The JJYX_IS_SKIP_JKGG property makes agreeing
 * go straight to the game.
 */
package com.melmetor.elvatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.melmetor.mergedemo.MergeTestSupport;
import com.pzjh.ln.yydj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game build's splash: the agreement until accepted, then the image, then the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void freshSdk() throws Exception {
        // Runs before each test so both tests start from a reset SDK.
        MergeTestSupport.resetSdk(false);
    }

    String startedActivity(SplashActivity splash) {
        // Takes the next started intent from the shadow. If nothing was started,
        // getNextStartedActivity returns null and this throws NullPointerException.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreementShowsUntilAcceptedThenTheGameStarts() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.jjyx_splash_agreement_layout).getVisibility());
        // Agreeing must swap the agreement layout for the image.
        splash.findViewById(R.id.jjyx_splash_agreement_agree).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.jjyx_splash_img).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.jjyx_splash_agreement_layout).getVisibility());
        Animation fade = splash.findViewById(R.id.jjyx_splash_img).getAnimation();
        fade.getTransformation(fade.getStartTime() + fade.getDuration(), new Transformation()); // the fade drawn to its end
        // The game start is checked only after the fade has been driven to its end.
        assertEquals("com.unity3d.player.MainActivity", startedActivity(splash));

        // A second splash in the same run must not show the agreement, so the acceptance is
        // remembered between activities.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.jjyx_splash_agreement_layout).getVisibility());
    }

    @Test
    public void skipFlagGoesStraightToTheGame() {
        // Set before the splash is built, so the flag is in place from its start.
        JJYXSDK.getInstance().getSDKParams().setProperty("JJYX_IS_SKIP_JKGG", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.jjyx_splash_agreement_agree).performClick();
        // With the flag, agreeing starts the game at once and the image stays hidden, leaving no
        // fade to drive.
        assertEquals("com.unity3d.player.MainActivity", startedActivity(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.jjyx_splash_img).getVisibility());
    }
}
