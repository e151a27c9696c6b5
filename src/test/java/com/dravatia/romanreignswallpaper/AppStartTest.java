/*
 * Robolectric tests of MainActivity start-up against a fresh database prepared by TestSupport.
 * They cover the toolbar and grid fragment, the start-up values placed in MainActivity's static
 * fields, and the notification permission request through Dexter from Android 13 on but not below.
 * They also check that the start-up listener no longer acts once the activity is destroyed, and
 * that the worker is queued as a single periodic job. Most tests drain the main looper so posted
 * work and database callbacks run before the asserts.
 */
package com.dravatia.romanreignswallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.Toolbar;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dravatia.romanreignswallpaper.activity.MainActivity;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the same database content, so the expected start-up values hold.
        TestSupport.freshDatabase();
    }

    @Test
    public void startShowsTheGridWithTheStartUpFlagsApplied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs callbacks queued during setup, such as database listeners, before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(AudienceNetworkAds.isInitialized(activity));
        assertEquals("R R Wallpaper", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("ROMAN_REIGNS_log")));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(manager.getNotificationChannel(activity.getString(R.string.default_notification_channel_id)) != null);
        // These static fields hold the start-up record after the looper has drained. The fresh
        // database makes their values predictable.
        assertEquals("3.0.0", MainActivity.liveAppVersion);
        assertEquals(Boolean.TRUE, MainActivity.isAdMobActive);
        assertEquals(Boolean.FALSE, MainActivity.isFBAdActive);
        assertEquals(Boolean.FALSE, MainActivity.isAdMobNativeAdActive);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WallpaperGridFragment);
    }

    @Test
    public void deniedNotificationPermissionShowsTheEnableAlert() throws Exception {
        // Resets Dexter's static instance so state left by an earlier test does not affect this
        // request.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dexter asks for permissions by starting its own DexterActivity, so the request shows up
        // as a started activity.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());

        DexterActivity dexterActivity = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Delivers a denial of POST_NOTIFICATIONS straight to DexterActivity, standing in for the
        // user's answer.
        dexterActivity.onRequestPermissionsResult(42, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Allow notifications", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        // Drops any earlier started activities, so the one read after the click is the settings
        // screen the button opened.
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void belowAndroid13NoNotificationPermissionIsRequested() throws Exception {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        // Makes the device report Android 12L (API 32), which is below API 33, where
        // POST_NOTIFICATIONS became a runtime permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // No started activity means Dexter was never asked to request a permission.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Restored in finally because the static field persists for the rest of the test run.
            // API 35 is the SDK the other tests run on.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void closedMainScreenNoLongerAppliesStartUpChanges() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        // Clearing the log leaves only output caused by the database write below.
        ShadowLog.clear();

        // Changes one start-up field, so a listener still attached would fire and log "App Data".
        FirebaseDatabase.getInstance().getReference("AppStartUp/-AppStartUp01/liveAppVersion").setValue("3.0.1");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("TAG").stream().noneMatch(log -> log.msg.startsWith("App Data")));
    }

    @Test
    public void workerIsEnqueuedOnceAsPeriodicWork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // getInstance throws IllegalStateException when WorkManager has not been initialised
            // in this process. Initialising once with a default configuration covers both cases.
            WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.startServiceViaWorker();
        // A second call must still leave exactly one entry under the unique work name.
        activity.startServiceViaWorker();

        List<WorkInfo> works = WorkManager.getInstance(context).getWorkInfosForUniqueWork("StartMyServiceViaWorker").get();
        assertEquals(1, works.size());
        // 16 minutes is above WorkManager's 15-minute minimum for periodic work.
        assertEquals(TimeUnit.MINUTES.toMillis(16), works.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        // TestSupport advances the looper until the worker has run and logged its message.
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("MyWorker").stream()
                .anyMatch(log -> log.msg.equals("Performing long running task in scheduled job")));
    }
}
