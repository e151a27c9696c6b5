/*
 * Static helpers for activities: Play Store links and opening them, text and image share intents,
 * the disclaimer and notification-settings dialogs, version name comparison, a launch counter with
 * a one-time rate prompt, and writing bitmaps as JPEG. The two image share paths differ in where
 * the JPEG is stored. One writes to the app cache and exposes it through a FileProvider, the other
 * inserts a new MediaStore entry under Pictures. Both end in the same chooser built by shareImage.
 * Launch counting uses its own SharedPreferences file, and the disclaimer answer is passed to
 * SharePref2.
 */
package com.dravatia.romanreignswallpaper.utility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dravatia.romanreignswallpaper.helper.SharePref2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * App-wide helpers: store links, sharing, dialogs, version compare, rate prompt and image saving.
 */
public class AppUtility2 {

    /**
     * Name of the SharedPreferences file that holds the launch count and the stop flag.
     */
    private static final String RATE_PREF = "app_rater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
    /**
     * The count starts at 0 and is incremented before this check, so the third call to
     * app_launched is the one that prompts.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static String getPlayStoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void openLink(Context context, String link) {
        // startActivity throws ActivityNotFoundException when no installed app can view the link.
        // Nothing here catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void shareApp(Context context, String text, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Text and link are joined by a newline, so the shared message is the text on one line and
        // the link on the next.
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + link);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void moreApp(Context context, String developerId) {
        openLink(context, "https://play.google.com/store/apps/developer?id=" + developerId);
    }

    public static void showDisclaimer(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Disclaimer")
                .setMessage("This is an unofficial fan app. The wallpapers belong to their owners and are shown"
                        + " for personal use only. Ask us and we will remove any image you own.")
                .setPositiveButton("I agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreement is recorded only through this button. Dismissing the dialog
                        // any other way leaves nothing recorded.
                        new SharePref2(activity).setDisclaimerAgree(true);
                    }
                })
                .show();
    }

    public static void enableNotificationAlert(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Allow notifications")
                .setMessage("Allow notifications so the auto wallpaper changer can show that it is running.")
                .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // EXTRA_APP_PACKAGE makes the settings screen open on this app's own
                        // notification page.
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    /**
     * Compares dotted version names number by number: 1 when a is newer, -1 when older, 0 when
     * equal. A missing part counts as 0.
     */
    public static int compareVersionNames(String a, String b) {
        // split takes a regex, so the dot is escaped. An empty string gives one empty part, which
        // parseInt rejects with NumberFormatException. It rejects any other non-numeric part the
        // same way, such as "0-beta" from "3.0-beta".
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // Missing trailing parts count as 0, so "3.0" against "3.0.0" compares 3,0,0 with
            // 3,0,0 and returns 0.
            int numberA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int numberB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (numberA != numberB) {
                // The comparison is numeric: "3.0.10" against "3.0.9" reaches 10 > 9 and returns
                // 1. A string comparison would have ranked "10" below "9".
                return numberA > numberB ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Counts launches; from the third one on it asks to rate the app, and only once.
     */
    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(RATE_PREF, Context.MODE_PRIVATE);
        // Once the prompt has been shown, this early return also stops the count from growing.
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        // apply writes to disk asynchronously but updates the in-memory value at once, so a quick
        // next call already sees the new count.
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            // The stop flag is stored before the dialog shows, so the prompt appears at most once,
            // whichever button is pressed and even if it is dismissed.
            prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
            new AlertDialog.Builder(context)
                    .setTitle("Rate the app")
                    .setMessage("If you enjoy the wallpapers, please take a moment to rate the app.")
                    .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openLink(context, getPlayStoreLink(context));
                        }
                    })
                    .setNegativeButton("No, thanks", null)
                    .show();
        }
    }

    /**
     * Returns false for an activity that is destroyed or finishing, false for null, and true for
     * any other context.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return context != null;
    }

    /**
     * Saves the bitmap as name.jpg in the Pictures folder folderName.
     */
    public static void saveImage(Context context, Bitmap bitmap, String name, String folderName) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        // Creates the whole folder tree when it is absent. If mkdirs fails and no directory
        // exists, an IOException is thrown before anything is written.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // A file with the same name is overwritten. try-with-resources closes the stream even when
        // compress throws.
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Shown only after a successful write. An IOException skips the toast and goes to the
        // caller.
        Toast.makeText(context, "Wallpaper saved in Pictures/" + folderName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the bitmap from the app's cache through its FileProvider.
     */
    public static void shareWallpaper(Context context, Bitmap bitmap, String appLink) {
        // The name is fixed, so each share replaces the file cached by the previous one.
        File file = new File(context.getCacheDir(), "shared_wallpaper.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to share the wallpaper", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // cache directory, otherwise getUriForFile throws IllegalArgumentException.
        shareImage(context, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), appLink);
    }

    public static void shareWallpaperForAndroid10(Context context, Bitmap bitmap, String appLink) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The current time in milliseconds keeps each inserted entry's display name distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "WP_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 (API 29), so this method relies on that
        // version or later.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the provider refuses the row. That case becomes an IOException
        // before any stream is opened.
        if (uri == null) {
            throw new IOException("MediaStore refused the image");
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shareImage(context, uri, appLink);
    }

    private static void shareImage(Context context, Uri imageUri, String appLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.putExtra(Intent.EXTRA_TEXT, "Get more HD wallpapers: " + appLink);
        // Without this flag the receiving app could not read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share wallpaper"));
    }
}
