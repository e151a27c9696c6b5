package com.dravatia.romanreignswallpaper;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.dravatia.romanreignswallpaper.activity.MainActivity;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    @Test
    public void startShowsTheGridWithTheStartUpFlagsApplied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(AudienceNetworkAds.isInitialized(activity));
        assertEquals("R R Wallpaper", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ROMAN_REIGNS_log")));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(manager.getNotificationChannel(activity.getString(R.string.default_notification_channel_id)) != null);
        assertEquals("3.0.0", MainActivity.liveAppVersion);
        assertEquals(Boolean.TRUE, MainActivity.isAdMobActive);
        assertEquals(Boolean.FALSE, MainActivity.isFBAdActive);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WallpaperGridFragment);
    }
}
