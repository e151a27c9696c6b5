/*
 * Drives the auto changer end to end: two saved images, the toolbar action that starts the
 * service, and its foreground notification. It then checks the wallpaper rotation on the 15-minute
 * clock of the paused main looper, and stopping through the same action. NATIVE graphics mode
 * gives real bitmaps, so saved images keep their sizes and the current wallpaper can be told apart
 * by width.
 */
package com.dravatia.romanreignswallpaper;

import android.app.Notification;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dravatia.romanreignswallpaper.activity.AutoChangerWallpaperActivity;
import com.dravatia.romanreignswallpaper.activity.MainActivity;
import com.dravatia.romanreignswallpaper.autochanger.AutoChangeWService;
import com.dravatia.romanreignswallpaper.helper.Constant;
import com.dravatia.romanreignswallpaper.utility.AppUtility2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoChangerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    /**
     * The width identifies which image is the system wallpaper: 10 for file a, 30 for file b.
     */
    private static int wallpaperWidth(WallpaperManager manager) {
        return shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth();
    }

    @Test
    public void toolbarActionRunsTheChangerOverTheSavedWallpapersUntilStopped() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // a.jpg sorts before b.jpg, so the service sets the 10-pixel-wide image first.
        AppUtility2.saveImage(activity, Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), "a", Constant.AUTO_CHANGER_DIR);
        AppUtility2.saveImage(activity, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), "b", Constant.AUTO_CHANGER_DIR);
        MenuItem action = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_auto_changer);

        // The same menu item toggles. The first selection starts the service and switches the icon
        // to the on state.
        activity.onOptionsItemSelected(action);
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(AutoChangeWService.class.getName(), start.getComponent().getClassName());
        assertEquals(R.drawable.ic_service_on_48, shadowOf(action.getIcon()).getCreatedFromResId());

        // Robolectric records the start intent but does not run the service, so the test creates
        // it and delivers one start command itself.
        ServiceController<AutoChangeWService> service = Robolectric.buildService(AutoChangeWService.class, start).create().startCommand(0, 1);
        assertTrue(AutoChangeWService.isServiceRunning);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(AutoChangerWallpaperActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // The first run is posted without delay, so draining the looper sets image a.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, wallpaperWidth(manager));
        // Advancing the looper clock 15 minutes fires the reposted run and sets b. Another 15
        // minutes wraps back to a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(30, wallpaperWidth(manager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(10, wallpaperWidth(manager));

        activity.onOptionsItemSelected(action);
        assertEquals(AutoChangeWService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_service_off_48, shadowOf(action.getIcon()).getCreatedFromResId());
        // The stop request is only recorded, so destroy is called to run onDestroy, which removes
        // the pending run and clears the flag.
        service.destroy();
        assertFalse(AutoChangeWService.isServiceRunning);
        // With the run removed, another 15 minutes leaves image a in place, which shows the
        // rotation stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(10, wallpaperWidth(manager));
    }
}
