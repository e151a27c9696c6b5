/*
 * Applies a Bitmap as the device wallpaper through WallpaperManager and reports the outcome with a
 * Toast, and rewrites image URLs to request a larger size. The three targeted setters choose home,
 * lock or both screens with WallpaperManager flags on API 24 and later and fall back to the
 * single-argument setBitmap on older releases; setAsWallpaper always uses the single-argument
 * call. Only IOException is caught, so other exceptions from WallpaperManager reach the caller.
 * Toasts need a thread with a Looper, normally the main thread.
 */
package com.dravatia.romanreignswallpaper.utility;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import java.io.IOException;

/**
 * Utility methods for setting wallpapers
 */

public class WallpaperUtils2 {

    private static final String MSG_SOMETHING_WRONG = "Something is wrong, Not able to set wallpaper";
    public static final String MSG_SET_WALLPAPER = "Wallpaper is changed successfully";
    public static final String MSG_LOCK_SCREEN_WALL_NOT_SUPPORT = "Sorry!! Your Device Doesn't Support or allow to set Lock Screen Wallpapers";


    public static void setHomeAndLockScreenWallpaper(Context c, Bitmap b) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(c);
        try {
            // The flag-taking setBitmap overload exists only from API 24 (N), hence the split.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (wallpaperManager.isSetWallpaperAllowed()) {
                    // A null crop hint uses the whole bitmap, allowBackup is false, and the OR of
                    // both flags writes home and lock screen in one call.
                    wallpaperManager.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                    Toast.makeText(c, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
                } else {
                    // Reached when the device policy forbids setting wallpaper; the lock-screen
                    // message is shown for that case too.
                    Toast.makeText(c, MSG_LOCK_SCREEN_WALL_NOT_SUPPORT, Toast.LENGTH_SHORT).show();
                }
            } else {
                wallpaperManager.setBitmap(b);
                Toast.makeText(c, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(c, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setHomeScreenWallpaper(Context c, Bitmap b) {
        try {
            WallpaperManager wpm = WallpaperManager.getInstance(c);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Unlike the combined setter, this also checks isWallpaperSupported before
                // writing.
                if (wpm.isWallpaperSupported()
                        && wpm.isSetWallpaperAllowed()) {
                    wpm.setBitmap(b, null, false, WallpaperManager.FLAG_SYSTEM);
                    Toast.makeText(c, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(c, MSG_LOCK_SCREEN_WALL_NOT_SUPPORT, Toast.LENGTH_LONG).show();
                }
            } else {
                wpm.setBitmap(b);
                Toast.makeText(c, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(c, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setLockScreenWallpaper(Context c, Bitmap b) {
        WallpaperManager wpm = WallpaperManager.getInstance(c);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (wpm.isWallpaperSupported()
                        && wpm.isSetWallpaperAllowed()) {
                    // allowBackup is true here, unlike in the home and combined setters.
                    wpm.setBitmap(b, null, true, WallpaperManager.FLAG_LOCK);
                    Toast.makeText(c, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(c, MSG_LOCK_SCREEN_WALL_NOT_SUPPORT, Toast.LENGTH_LONG).show();
                }
            } else {
                // Before API 24 there is no lock flag, so this branch writes the same
                // single-argument wallpaper as the home setter.
                wpm.setBitmap(b);
                Toast.makeText(c, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(c, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // Replaces the size suffix after "=" with a high-resolution one
    public static String getHdImageURL(String string) {
        if (string.contains("=")) {
            // Splits at every "=" and keeps only the text before the first, so anything after it,
            // such as a query, is dropped: "abc=w344-h610-no?authuser=0" becomes
            // "abc=w1280-h1920-no". A string made only of "=" splits to an empty array and index 0
            // throws; a null argument throws NullPointerException.
            return string.split("=")[0].concat("=w1280-h1920-no");
        }
        return string;
    }

    /**
     * There is no version check or allowed-check here.
     */
    public static void setAsWallpaper(Context context, Bitmap bitmap) {
        WallpaperManager wpm = WallpaperManager.getInstance(context);
        try {
            wpm.setBitmap(bitmap);
            Toast.makeText(context, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

}
