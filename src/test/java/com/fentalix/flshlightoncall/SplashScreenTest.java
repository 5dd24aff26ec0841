/*
 * Starts SplashScreen and advances the main looper three seconds so its timed fades can run. It
 * then checks that all four images are visible and that the splash is finishing. Finally it checks
 * that the next intent targets MainActivity and that an activity built from that intent shows its
 * main content.
 */
package com.fentalix.flshlightoncall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentalix.flshlightoncall.activity.MainActivity;
import com.fentalix.flshlightoncall.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** The launch: four fades play one after another, then MainActivity opens. */
    @Test
    public void fadesInFourImagesThenOpensMainActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // idleFor runs only the main-looper tasks due within the three seconds, so all four fades
        // and the hand-off must be scheduled inside that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        for (View image : new View[]{splash.img1View, splash.img2View, splash.img3View, splash.img4View}) {
            assertEquals(View.VISIBLE, image.getVisibility());
        }
        assertTrue(splash.isFinishing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent the splash recorded, so any extras the splash
        // attached reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.mainContent.getVisibility());
    }
}
