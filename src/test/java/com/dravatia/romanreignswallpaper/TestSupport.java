package com.dravatia.romanreignswallpaper;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dravatia.romanreignswallpaper.activity.MainActivity;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a fresh database from the seed, and waiting for the main thread. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Drops the in-memory database and its listeners, so the next use reads the seed again. */
    public static void freshDatabase() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app's launcher screen and waits until its grid shows tiles. */
    public static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> grid(activity) != null && grid(activity).getChildCount() > 0);
        return activity;
    }

    public static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rvWallpaperLis);
    }

    /** Runs the main looper until the condition holds (Glide decodes on its own threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
