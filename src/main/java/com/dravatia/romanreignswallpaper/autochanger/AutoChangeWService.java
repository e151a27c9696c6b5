/*
 * Runs as a foreground service that sets the system wallpaper from the image files in
 * Pictures/AUTO_CHANGER_DIR. It goes through them in sorted order, one every 15 minutes. A
 * main-looper Handler reposts a single Runnable after each run. The static isServiceRunning flag
 * keeps a repeated start command from scheduling a second chain. onDestroy removes the pending run
 * and clears the flag, which ends the rotation.
 */
package com.dravatia.romanreignswallpaper.autochanger;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.activity.AutoChangerWallpaperActivity;
import com.dravatia.romanreignswallpaper.helper.Constant;
import com.dravatia.romanreignswallpaper.utility.WallpaperUtils2;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Foreground service that sets the wallpapers saved in the auto changer folder, one after another,
 * at a fixed interval until it is stopped.
 */
public class AutoChangeWService extends Service {

    private static final String TAG = "AutoChangeWService";
    private static final int NOTIFICATION_ID = 1;
    private static final long CHANGE_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15);

    /**
     * Public static state visible to the whole process. It turns true on the first onStartCommand
     * and false again in onDestroy.
     */
    public static boolean isServiceRunning = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts runs that found files and is taken modulo the current file count. With files a and b,
     * runs 0, 1 and 2 pick a, b and a. Adding or removing files shifts which file comes next
     * instead of failing.
     */
    private int nextWallpaper = 0;

    private final Runnable changeWallpaper = new Runnable() {
        @Override
        public void run() {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.AUTO_CHANGER_DIR);
            // listFiles returns null when the folder is missing or unreadable. In that case
            // nothing is set, but the next run is still scheduled below.
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // Sorting by path gives a stable order across runs, since listFiles guarantees no
                // order.
                Arrays.sort(files);
                File file = files[nextWallpaper++ % files.length];
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // decodeFile returns null for a file that is not a decodable image. Such a file is
                // skipped but still uses up its turn.
                if (bitmap != null) {
                    Log.d(TAG, "Set wallpaper " + file.getName());
                    WallpaperUtils2.setAsWallpaper(AutoChangeWService.this, bitmap);
                }
            }
            // Rescheduled outside the checks, so an empty folder or an undecodable file does not
            // end the rotation.
            handler.postDelayed(this, CHANGE_INTERVAL_MILLIS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent openScreen = PendingIntent.getActivity(this, 0,
                new Intent(this, AutoChangerWallpaperActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_service_on_48)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Auto wallpaper changer is on")
                .setContentIntent(openScreen)
                .build();
        // Called on every start command, so the service is put in the foreground each time, even
        // when the chain is already running.
        startForeground(NOTIFICATION_ID, notification);
        if (!isServiceRunning) {
            isServiceRunning = true;
            handler.post(changeWallpaper);
        }
        // After the system kills and recreates the service, the process is new, so the static flag
        // starts false and the chain is posted again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(changeWallpaper);
        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        return null;
    }
}
