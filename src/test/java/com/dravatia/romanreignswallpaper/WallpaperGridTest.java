/*
 * Robolectric tests of MainActivity's wallpaper grids. They cover the home and premium grids
 * filled from the Firebase Realtime Database seed, the update panel driven by the AppStartUp node,
 * tile taps that start the viewer, and grids that stop following the database once replaced. Every
 * test starts from a fresh database, and values written with setValue before the activity is built
 * are what it reads at start. Expected contents come from reading the seed nodes directly and are
 * compared with the fragments' static wallpaperList fields as URL sets. Waits go through
 * TestSupport.idleUntil because database reads and image loads deliver their results later.
 */
package com.dravatia.romanreignswallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravatia.romanreignswallpaper.activity.MainActivity;
import com.dravatia.romanreignswallpaper.activity.WallpaperSwipeActivity2;
import com.dravatia.romanreignswallpaper.fragment.PremiumWallpaperGridFragment;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.dravatia.romanreignswallpaper.model.Wallpaper;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperGridTest {

    @Before
    public void setUp() throws Exception {
        // Resets the database so values written by one test's setValue calls do not reach the next
        // test.
        TestSupport.freshDatabase();
    }

    /**
     * A set drops order and merges equal URLs, so comparisons built on it check which wallpapers
     * are present, not their order or count.
     */
    private static Set<String> urls(Iterable<Wallpaper> wallpapers) {
        Set<String> urls = new HashSet<>();
        for (Wallpaper wallpaper : wallpapers) {
            urls.add(wallpaper.getUrl());
        }
        return urls;
    }

    /**
     * Reads a seed node once by handing the set to CollectingListener, then returns what it holds.
     */
    private static Set<String> seedUrls(String node) throws InterruptedException {
        Set<String> urls = new HashSet<>();
        FirebaseDatabase.getInstance().getReference(node).addListenerForSingleValueEvent(new CollectingListener(urls));
        // The wait ends as soon as the set is non-empty. A node that yields nothing fails after
        // idleUntil's ten-second limit.
        TestSupport.idleUntil(() -> !urls.isEmpty());
        return urls;
    }

    @Test
    public void gridShowsEveryWallpaperInTwoColumnsWithTheAdMobBanner() throws Exception {
        MainActivity activity = TestSupport.startMain();
        RecyclerView grid = TestSupport.grid(activity);

        // The home grid must lay tiles out in two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Six tiles are expected from the seed; the next line checks that they are the seed's
        // RomanReignsWallpaper entries.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(seedUrls("RomanReignsWallpaper"), urls(WallpaperGridFragment.wallpaperList));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // With no live version written, the update panel stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llAppUpdateView).getVisibility());
    }

    @Test
    public void emptyListShowsNoDataFound() throws Exception {
        MainActivity activity = TestSupport.startMain();
        WallpaperGridFragment fragment = (WallpaperGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);

        // An empty list handed straight to the fragment must raise the "No data found" toast.
        fragment.updateWallpaperList(new ArrayList<>());

        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerLiveVersionShowsTheUpdatePanelUntilNotNow() throws Exception {
        // Written before the activity is built so its start-up check reads it. For this value the
        // test expects the panel shown and the grid hidden.
        FirebaseDatabase.getInstance().getReference("AppStartUp/-AppStartUp01/liveAppVersion").setValue("3.0.10");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits only until the panel exists; its visibility is asserted afterwards.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.llAppUpdateView) != null);
        View panel = activity.findViewById(R.id.llAppUpdateView);
        RecyclerView grid = TestSupport.grid(activity);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // The update button must open the app's store page with ACTION_VIEW.
        activity.findViewById(R.id.btnUpdateApp).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dravatia.romanreignswallpaper"), store.getData());

        // Not now hides the panel and shows the grid. The final wait then checks that the grid
        // still loads all six seed wallpapers.
        activity.findViewById(R.id.btnUpdateAppNotNow).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void forceUpdateHidesNotNowAndLoadsNothing() throws Exception {
        // A live version together with forceUpdate true must show the panel without its Not now
        // button.
        FirebaseDatabase.getInstance().getReference("AppStartUp/-AppStartUp01/liveAppVersion").setValue("3.1.0");
        FirebaseDatabase.getInstance().getReference("AppStartUp/-AppStartUp01/forceUpdate").setValue(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.llAppUpdateView) != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAppUpdateView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnUpdateAppNotNow).getVisibility());
        // No adapter on the grid shows that no wallpaper list was loaded at all.
        assertNull(TestSupport.grid(activity).getAdapter());
    }

    @Test
    public void premiumActionShowsThePremiumGrid() throws Exception {
        MainActivity activity = TestSupport.startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem premium = toolbar.getMenu().findItem(R.id.action_premium_wallpaper);

        // Called directly rather than clicked. The wait needs both the fragment swap and three
        // laid-out tiles, since the swap and the load finish later.
        activity.onOptionsItemSelected(premium);
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PremiumWallpaperGridFragment
                && TestSupport.grid(activity).getChildCount() == 3);

        assertEquals("Premium Wallpaper (Free for you)", toolbar.getTitle().toString());
        assertFalse(premium.isVisible());
        assertEquals(seedUrls("PremiumWallpaper"), urls(PremiumWallpaperGridFragment.wallpaperList));
    }

    @Test
    public void tapShowsTheInterstitialThenOpensTheTappedWallpaper() throws Exception {
        MainActivity activity = TestSupport.startMain();
        RecyclerView grid = TestSupport.grid(activity);

        // The first tap starts nothing at once; only after the looper idles does the viewer start,
        // with FROM WALLPAPER and the tapped position 1. A default of -1 makes a missing extra
        // fail.
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSwipeActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("WALLPAPER", open.getStringExtra("FROM"));
        assertEquals(1, open.getIntExtra("POSITION", -1));

        // The second tap is read without idling the looper, so the test expects the viewer to
        // start directly with position 3.
        grid.getChildAt(3).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("POSITION", -1));
    }

    @Test
    public void premiumTapOpensThePremiumList() throws Exception {
        MainActivity activity = TestSupport.startMain();
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_premium_wallpaper));
        TestSupport.idleUntil(() -> TestSupport.grid(activity).getChildCount() == 3);

        // A premium tile must start the viewer with FROM PREMIUM and its position 2.
        TestSupport.grid(activity).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("PREMIUM", open.getStringExtra("FROM"));
        assertEquals(2, open.getIntExtra("POSITION", -1));
    }

    @Test
    public void gridsLeftBehindNoLongerFollowTheDatabase() throws Exception {
        // Observers are put on the first home adapter and on the premium adapter. The home item
        // then builds a new grid, and a wallpaper is pushed into both nodes. The current grid must
        // grow to seven, while neither earlier adapter may report onChanged.
        MainActivity activity = TestSupport.startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        List<String> changed = new ArrayList<>();
        // Watched before switching away, since the grid then gets a new adapter.
        watch(TestSupport.grid(activity).getAdapter(), "home", changed);

        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_premium_wallpaper));
        TestSupport.idleUntil(() -> TestSupport.grid(activity).getChildCount() == 3);
        watch(TestSupport.grid(activity).getAdapter(), "premium", changed);
        // Calls the drawer's handler directly instead of tapping the drawer row.
        activity.onNavigationItemSelected(activity.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_home));
        TestSupport.idleUntil(() -> TestSupport.grid(activity).getAdapter().getItemCount() == 6);

        Wallpaper added = new Wallpaper();
        // A data: URL, so the tile needs no network fetch to load.
        added.url = "data:image/png;base64,AAAA";
        // push adds the entry under a newly generated key in each node.
        FirebaseDatabase.getInstance().getReference("RomanReignsWallpaper").push().setValue(added);
        FirebaseDatabase.getInstance().getReference("PremiumWallpaper").push().setValue(added);
        // The wait covers the current home grid reaching seven; it also gives the earlier adapters
        // the same time to receive any update.
        TestSupport.idleUntil(() -> TestSupport.grid(activity).getAdapter().getItemCount() == 7);

        assertEquals(Collections.emptyList(), changed);
    }

    /**
     * Adds the name once per onChanged call. Only onChanged is overridden, so item-range
     * notifications are not recorded.
     */
    private static void watch(RecyclerView.Adapter<?> adapter, String name, List<String> changed) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.add(name);
            }
        });
    }
}
