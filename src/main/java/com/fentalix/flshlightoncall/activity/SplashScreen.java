/*
 * Full-screen splash that fades in four images and then launches MainActivity. onCreate shows and
 * animates only the first image and attaches a listener holding this screen to each of the four
 * animations. The static getters give code that has a SplashScreen reference the second to fourth
 * images and animations, and startMainActivityFrom lets it open MainActivity.
 */
package com.fentalix.flshlightoncall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.flash.listener.SplashFirstAnimationListener;
import app.flash.listener.SplashSecondAnimationListener;
import app.flash.listener.SplashThirdAnimationListener;
import app.flash.listener.SplashFinishAnimationListener;

import com.fentalix.flshlightoncall.R;

public class SplashScreen extends Activity {
    public ImageView img1View;
    public Animation alpha1Animation;
    public ImageView img2View;
    public Animation alpha2Animation;
    public ImageView img3View;
    public Animation alpha3Animation;
    public ImageView img4View;
    public Animation alpha4Animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        img1View = (ImageView) findViewById(R.id.ivImg1);
        img2View = (ImageView) findViewById(R.id.ivImg2);
        img3View = (ImageView) findViewById(R.id.ivImg3);
        img4View = (ImageView) findViewById(R.id.ivImg4);
        alpha1Animation = AnimationUtils.loadAnimation(this, R.anim.alpha_1);
        alpha2Animation = AnimationUtils.loadAnimation(this, R.anim.alpha_2);
        alpha3Animation = AnimationUtils.loadAnimation(this, R.anim.alpha_3);
        alpha4Animation = AnimationUtils.loadAnimation(this, R.anim.alpha_4);
        // Only the first image is made visible here; the other three keep whatever visibility the
        // layout gives them.
        img1View.setVisibility(View.VISIBLE);
        img1View.startAnimation(alpha1Animation);
        // Attaching listeners right after startAnimation still happens on the main thread before
        // any frame is drawn, so they are in place when the animation begins.
        alpha1Animation.setAnimationListener(new SplashFirstAnimationListener(SplashScreen.this));
        alpha2Animation.setAnimationListener(new SplashSecondAnimationListener(SplashScreen.this));
        alpha3Animation.setAnimationListener(new SplashThirdAnimationListener(SplashScreen.this));
        alpha4Animation.setAnimationListener(new SplashFinishAnimationListener(SplashScreen.this));
    }

    public static ImageView getImg2View(SplashScreen screen) {
        return screen.img2View;
    }

    public static Animation getAlpha2Animation(SplashScreen screen) {
        return screen.alpha2Animation;
    }

    public static ImageView getImg3View(SplashScreen screen) {
        return screen.img3View;
    }

    public static Animation getAlpha3Animation(SplashScreen screen) {
        return screen.alpha3Animation;
    }

    public static ImageView getImg4View(SplashScreen screen) {
        return screen.img4View;
    }

    public static Animation getAlpha4Animation(SplashScreen screen) {
        return screen.alpha4Animation;
    }

    public static void startMainActivityFrom(SplashScreen screen) {
        screen.startMainActivity();
    }

    /**
     * Opens MainActivity with an explicit intent from this screen's context.
     */
    public final void startMainActivity() {
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
    }

    @Override
    public void onDestroy() {
        // System.gc() only asks the VM to collect garbage; it runs before the framework's
        // onDestroy.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
