/*
 * After the second splash animation ends, makes the third image visible and starts the animation
 * SplashScreen supplies for it. The view is shown first, so the animation is not played on a
 * hidden view.
 */
package app.flash.listener;

import android.view.View;
import android.view.animation.Animation;

import com.fentalix.flshlightoncall.activity.SplashScreen;

public class SplashSecondAnimationListener implements Animation.AnimationListener {
    public final SplashScreen screen;

    public SplashSecondAnimationListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashScreen.getImg3View(screen)
                .setVisibility(View.VISIBLE);
        SplashScreen.getImg3View(screen)
                .startAnimation(SplashScreen.getAlpha3Animation(screen));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
