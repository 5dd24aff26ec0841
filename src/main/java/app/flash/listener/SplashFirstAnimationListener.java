/*
 * After the first splash animation ends, makes the second image visible and starts the animation
 * SplashScreen supplies for it.
 */
package app.flash.listener;

import android.view.View;
import android.view.animation.Animation;

import com.fentalix.flshlightoncall.activity.SplashScreen;

/**
 * Chains the splash: when one animation ends, the next view is made visible and animated.
 */
public class SplashFirstAnimationListener implements Animation.AnimationListener {
    public final SplashScreen screen;

    public SplashFirstAnimationListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is made visible before its animation starts, so the animation is not played on
        // a hidden view.
        SplashScreen.getImg2View(screen)
                .setVisibility(View.VISIBLE);
        SplashScreen.getImg2View(screen)
                .startAnimation(SplashScreen.getAlpha2Animation(screen));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
