/*
 * Robolectric tests of AdminActivity. The first test opens it from MainActivity's admin toolbar
 * action, and Add data pushes its first wallpaper to the database; the home grid must then show
 * that wallpaper exactly once. The second test checks that an empty list only raises a toast.
 */
package com.dravatia.romanreignswallpaper.activity;

import android.os.Looper;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.TestSupport;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.dravatia.romanreignswallpaper.model.Wallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    @Test
    public void addDataPushesTheFirstWallpaperOnceAndTheGridShowsIt() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_admin));
        // Builds AdminActivity from the very intent the admin action started, so it gets whatever
        // extras that action set.
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Two wallpapers are expected in the admin list.
        assertEquals(2, admin.wallpaperList.size());

        admin.findViewById(R.id.btnAddData).performClick();
        // Seven is the six seed tiles plus one push. One more second of idling then gives any
        // duplicate push time to arrive before the count is rechecked.
        TestSupport.idleUntil(() -> TestSupport.grid(main).getAdapter().getItemCount() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(7, TestSupport.grid(main).getAdapter().getItemCount());
        // Counts grid entries whose URL equals the admin list's first one; a repeated push would
        // give two.
        int shown = 0;
        for (Wallpaper wallpaper : WallpaperGridFragment.wallpaperList) {
            shown += wallpaper.getUrl().equals(admin.wallpaperList.get(0).getUrl()) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void noWallpapersOnlyShowsAToast() {
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        // Emptied after setup so the click finds no wallpapers; exactly one toast must follow.
        admin.wallpaperList.clear();

        admin.findViewById(R.id.btnAddData).performClick();

        assertEquals("Json array found null", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.shownToastCount() == 1);
    }
}
