/*
 * Checks AppUtility2's launch counter and rate prompt against a live activity, and its version
 * comparison on cases with unequal part counts and multi-digit parts.
 */
package com.dravatia.romanreignswallpaper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dravatia.romanreignswallpaper.activity.AdminActivity;
import com.dravatia.romanreignswallpaper.utility.AppUtility2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtility2Test {

    @Test
    public void rateThePromptComesOnceOnTheThirdLaunch() {
        // The activity hosts the prompt dialog and records the store intent its button starts.
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        AppUtility2.app_launched(activity);
        AppUtility2.app_launched(activity);
        // Two launches leave the count at 2, below the threshold of 3, so no dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());

        AppUtility2.app_launched(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dravatia.romanreignswallpaper"), store.getData());

        AppUtility2.app_launched(activity);
        AppUtility2.app_launched(activity);
        // The stop flag makes later calls return early, so no new dialog replaces the first one.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionNamesCompareNumberByNumber() {
        // 10 beats 9 as a number, even though "10" sorts below "9" as text.
        assertEquals(1, AppUtility2.compareVersionNames("3.0.10", "3.0.9"));
        // Decided at the second part, 0 < 1, before the missing third part of "3.1" matters.
        assertEquals(-1, AppUtility2.compareVersionNames("3.0.0", "3.1"));
        // The missing third part of "3.0" counts as 0, so the two are equal.
        assertEquals(0, AppUtility2.compareVersionNames("3.0", "3.0.0"));
        // Decided at the first part, 4 > 3, so the extra parts of "3.9.9" are never reached.
        assertEquals(1, AppUtility2.compareVersionNames("4", "3.9.9"));
    }
}
