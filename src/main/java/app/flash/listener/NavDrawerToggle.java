/*
 * Drawer toggle that passes the host, drawer, toolbar and open and close description resources to
 * ActionBarDrawerToggle. It keeps a separate MainActivity reference in a final field and overrides
 * nothing.
 */
package app.flash.listener;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.fentalix.flshlightoncall.activity.MainActivity;

/**
 * The main screen's drawer toggle in the toolbar.
 */
public class NavDrawerToggle extends ActionBarDrawerToggle {
    public final MainActivity activity;

    public NavDrawerToggle(MainActivity activity, MainActivity host, DrawerLayout drawer, Toolbar toolbar, int open, int close) {
        super(host, drawer, toolbar, open, close);
        this.activity = activity;
    }
}
