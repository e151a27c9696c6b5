/*
 * Robolectric tests of MainActivity's navigation drawer. Each test starts the launcher screen on a
 * fresh database, opens the drawer and fires a menu item, then lets the closing slide finish
 * before it checks the result. The result checked is the toolbar title, the fragment in the
 * content slot, the intent the activity started, a stored flag, or how back is handled. setUp
 * looks up the drawer and the NavigationView's menu once per test, and the helpers share them.
 * Robolectric does not draw, so settle() must run after a drawer action before the drawer's open
 * state is read.
 */
package com.dravatia.romanreignswallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dravatia.romanreignswallpaper.activity.MainActivity;
import com.dravatia.romanreignswallpaper.fragment.PremiumWallpaperGridFragment;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.dravatia.romanreignswallpaper.helper.SharePref2;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity activity;
    private DrawerLayout drawer;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        // The database reset must come before startMain, so the new activity's listeners read the
        // seed and not data an earlier test changed.
        TestSupport.freshDatabase();
        activity = TestSupport.startMain();
        drawer = activity.findViewById(R.id.drawer_layout);
        // performIdentifierAction on this menu goes through the activity's item listener the same
        // way a tap on the drawer row would.
        menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Runs the drawer's slide animation, which Robolectric does not draw, to its end. */
    private void settle() {
        // 100 frames of 16 ms move the looper clock about 1.6 seconds in total. computeScroll
        // after each frame lets the drawer advance its slide by that clock, which no drawing pass
        // does here.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Opens the drawer, fires the item and settles, then asserts that the item closed the drawer.
     * It returns the next started intent, or null when the item started none.
     */
    private Intent select(int id) {
        // Passing false skips the open animation, so the drawer is open at once and only the close
        // has to be settled.
        drawer.openDrawer(GravityCompat.START, false);
        menu.performIdentifierAction(id, 0);
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // getNextStartedActivity removes the intent it returns, so successive select calls in one
        // test each read their own item's intent in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void premiumAndHomeSwitchTheGrid() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        select(R.id.nav_premium_wallpaper);
        // Premium sets its title and hides the toolbar's premium action; the home item then
        // restores both and puts the plain grid back.
        assertEquals("Premium Wallpaper (Free for you)", toolbar.getTitle().toString());
        assertFalse(toolbar.getMenu().findItem(R.id.action_premium_wallpaper).isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PremiumWallpaperGridFragment);

        select(R.id.nav_home);
        assertEquals("R R Wallpaper", toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.action_premium_wallpaper).isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WallpaperGridFragment);
    }

    @Test
    public void linkItemsOpenTheirPages() {
        // Each link item must start an intent carrying its page as data. The three calls read
        // their intents one after another from the same queue.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dravatia.romanreignswallpaper"), select(R.id.nav_rate_app).getData());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), select(R.id.nav_more_app).getData());
        assertEquals(Uri.parse("https://appmaker.example/privacy-policy"), select(R.id.nav_privacy_policy).getData());

        // The share item starts a chooser, so the ACTION_SEND intent is taken from the chooser's
        // EXTRA_INTENT.
        Intent share = select(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("R R Wallpaper - HD,4k wallpaper.\nINSTALL APP NOW:\nhttps://play.google.com/store/apps/details?id=com.dravatia.romanreignswallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void disclaimerAgreementIsKept() {
        select(R.id.nav_disclaimer);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog alone must not set the flag; only the positive button does.
        assertFalse(new SharePref2(activity).isDisclaimerAgree());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the flag is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new SharePref2(activity).isDisclaimerAgree());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        // First back with the drawer open only closes it and leaves the activity running; the
        // second back, with the drawer shut, finishes it.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
