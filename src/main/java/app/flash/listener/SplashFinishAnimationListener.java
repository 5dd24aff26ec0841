/*
 * Ends the splash sequence. When the last animation finishes, it closes the splash screen and
 * starts the main activity from it; the start and repeat callbacks do nothing.
 */
package app.flash.listener;

import android.view.animation.Animation;

import com.fentalix.flshlightoncall.activity.SplashScreen;

public class SplashFinishAnimationListener implements Animation.AnimationListener {
    public final SplashScreen screen;

    public SplashFinishAnimationListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // finish only schedules the close, so startMainActivityFrom still runs with the screen
        // reference.
        screen.finish();
        SplashScreen.startMainActivityFrom(screen);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
