/*
 * Robolectric tests of WallpaperSwipeActivity2, the viewer a grid tile starts. It is built
 * straight from an intent with FROM and POSITION, after setUp has run MainActivity once so
 * WallpaperGridFragment.wallpaperList holds the seed. Tests cover opening and swiping, the swipe
 * guide and its stored choice, and the icon toggles. They also cover setting the wallpaper through
 * the choice dialog, downloading after the ad dialog, sharing, and saving for auto-change. Saved
 * files are read back from the public Pictures directory by folder name. Wallpapers, toasts,
 * dialogs and the content resolver are checked through Robolectric's shadows.
 */
package com.dravatia.romanreignswallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.dravatia.romanreignswallpaper.activity.WallpaperSwipeActivity2;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.dravatia.romanreignswallpaper.helper.SharePref2;
import com.dravatia.romanreignswallpaper.model.Wallpaper;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSwipeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
        // startMain fills the static list the viewer reads. Tests that need a different list
        // assign wallpaperList after this.
        TestSupport.startMain();
    }

    /**
     * Runs the viewer through setup so its views exist. FROM WALLPAPER makes it use the home
     * grid's list at the given position.
     */
    private static WallpaperSwipeActivity2 open(int position) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("FROM", "WALLPAPER").putExtra("POSITION", position);
        return Robolectric.buildActivity(WallpaperSwipeActivity2.class, intent).setup().get();
    }

    /**
     * listFiles returns null when the folder does not exist yet, so that case becomes an empty
     * array and counts read as zero.
     */
    private static File[] saved(String folder) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void viewerOpensAtTheTappedWallpaperAndSwipes() throws Exception {
        WallpaperSwipeActivity2 activity = open(2);
        DiscreteScrollView picker = activity.findViewById(R.id.item_picker);
        // Waits until the picker sits on item 2 and that item's view holder is attached.
        TestSupport.idleUntil(() -> picker.getCurrentItem() == 2 && picker.findViewHolderForAdapterPosition(2) != null);
        assertEquals(6, picker.getAdapter().getItemCount());

        picker.smoothScrollToPosition(3);
        // Waiting for the idle scroll state makes the snap to item 3 finish before the action bar
        // is checked.
        TestSupport.idleUntil(() -> picker.getCurrentItem() == 3 && picker.getScrollState() == DiscreteScrollView.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wallpaper_action_container).getVisibility());

        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeGuideStaysHiddenOnlyAfterDontShowAgain() {
        WallpaperSwipeActivity2 activity = open(0);
        View guide = activity.findViewById(R.id.rlSwipeInfoView);
        assertEquals(View.VISIBLE, guide.getVisibility());

        // OK without the checkbox hides the guide only in this viewer; a newly opened viewer shows
        // it again.
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, open(0).findViewById(R.id.rlSwipeInfoView).getVisibility());

        // Checking the box before OK stores false, and a new viewer then starts with the guide
        // hidden.
        activity.findViewById(R.id.chkbDontShowAgain).performClick();
        activity.findViewById(R.id.btnOk).performClick();
        assertFalse(new SharePref2(activity).getIsSwipeInfoViewShow());
        assertEquals(View.GONE, open(0).findViewById(R.id.rlSwipeInfoView).getVisibility());
    }

    @Test
    public void moreAndCloseSwapTheExtraIcons() {
        WallpaperSwipeActivity2 activity = open(0);
        // More shows close, share and download and hides itself; Close reverses all four.
        activity.findViewById(R.id.ivMore).performClick();
        for (int id : new int[]{R.id.ivClose, R.id.ivShare, R.id.ivDownload}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ivMore).getVisibility());

        activity.findViewById(R.id.ivClose).performClick();
        for (int id : new int[]{R.id.ivClose, R.id.ivShare, R.id.ivDownload}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivMore).getVisibility());
    }

    @Test
    public void emptyListClosesTheViewer() {
        // With an empty list the viewer must finish during setup.
        WallpaperGridFragment.wallpaperList = new ArrayList<>();
        assertTrue(open(0).isFinishing());
    }

    @Test
    public void setWallpaperOnBothScreens() throws Exception {
        WallpaperSwipeActivity2 activity = open(1);
        activity.findViewById(R.id.ivSetAsWallpaper).performClick();
        // The choice dialog appears only after a wait, so the wait covers any loading done first.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The both-screens choice must set bitmaps for FLAG_SYSTEM and FLAG_LOCK, raise the
        // success toast and dismiss the dialog.
        dialog.findViewById(R.id.tvHomeAndLockScreen).performClick();

        ShadowWallpaperManager wallpaperManager = shadowOf(WallpaperManager.getInstance(activity));
        assertNotNull(wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(wallpaperManager.getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals("Wallpaper is changed successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setWallpaperWorksAgainAfterAFailedLoad() throws Exception {
        Wallpaper missing = new Wallpaper();
        // A file URL the test expects to fail to load.
        missing.url = "file:///missing/wallpaper.png";
        WallpaperGridFragment.wallpaperList = new ArrayList<>(Collections.singletonList(missing));
        View setWallpaper = open(0).findViewById(R.id.ivSetAsWallpaper);

        setWallpaper.performClick();
        // The button must stop taking clicks while loading and become clickable again after the
        // failure. The wait fails after ten seconds if it never does.
        assertFalse(setWallpaper.isClickable());
        TestSupport.idleUntil(setWallpaper::isClickable);
    }

    @Test
    public void lockScreenChoiceLeavesTheHomeScreen() throws Exception {
        WallpaperSwipeActivity2 activity = open(1);
        activity.findViewById(R.id.ivSetAsWallpaper).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        // The lock-screen choice must set only FLAG_LOCK; the home screen's bitmap stays null.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLockScreen).performClick();

        ShadowWallpaperManager wallpaperManager = shadowOf(WallpaperManager.getInstance(activity));
        assertNotNull(wallpaperManager.getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void downloadAfterTheRewardedAdSavesTheWallpaper() throws Exception {
        WallpaperSwipeActivity2 activity = open(0);
        // Runs work that setup posted to the main looper before the icons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ivMore).performClick();
        activity.findViewById(R.id.ivDownload).performClick();

        Dialog adDialog = ShadowDialog.getLatestDialog();
        // Nothing is saved before the ad dialog's button. Afterwards exactly one file is saved,
        // named WP_ followed by digits and .jpg, and the dialog is closed.
        assertEquals(0, saved("RomanReigns_Wallpaper").length);
        adDialog.findViewById(R.id.btnShowAd).performClick();
        TestSupport.idleUntil(() -> saved("RomanReigns_Wallpaper").length == 1);

        assertTrue(saved("RomanReigns_Wallpaper")[0].getName().matches("WP_\\d+\\.jpg"));
        assertFalse(adDialog.isShowing());
    }

    @Test
    public void shareSendsTheImageWithTheStoreLink() throws Exception {
        WallpaperSwipeActivity2 activity = open(0);
        activity.findViewById(R.id.ivMore).performClick();
        activity.findViewById(R.id.ivShare).performClick();
        // peek leaves the intent in place; getNextStartedActivity then takes it.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which must carry an image stream and text containing
        // the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.dravatia.romanreignswallpaper"));
    }

    @Test
    public void android10ShareReportsAFailedWrite() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The registered stream belongs to the first inserted row's uri, so the viewer's image
        // write lands on it.
        WallpaperSwipeActivity2 activity = open(0);
        // Robolectric's resolver gives the first inserted row id 1.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new OutputStream() {
            // Both write and close throw, so the copy fails whether or not any bytes are written.
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }

            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        // SDK_INT is set to Q so the viewer takes its Android 10 path. finally sets it to
        // VANILLA_ICE_CREAM even when the wait fails, so the change does not leak into later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            activity.findViewById(R.id.ivMore).performClick();
            activity.findViewById(R.id.ivShare).performClick();
            // Waits for any toast; its text must then be the error message.
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals("Something is wrong, Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToAutoChangeSavesInItsOwnFolder() throws Exception {
        WallpaperSwipeActivity2 activity = open(0);
        // Adding to auto-change saves one file into RomanReignsWallpaper_AC and none into the
        // download folder.
        activity.findViewById(R.id.ivAddToAutoChange).performClick();
        TestSupport.idleUntil(() -> saved("RomanReignsWallpaper_AC").length == 1);
        assertEquals(0, saved("RomanReigns_Wallpaper").length);
    }
}
