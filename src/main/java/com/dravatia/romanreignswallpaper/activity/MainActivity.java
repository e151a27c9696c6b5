/*
 * Hosts the wallpaper screens in a navigation-drawer layout, swapping WallpaperGridFragment and
 * PremiumWallpaperGridFragment into R.id.content through replaceFragment. On creation it logs an
 * analytics event, starts AppLovin, wires the drawer, requests notification permission and creates
 * the notification channel. It also attaches a persistent listener on the AppStartUp node. That
 * listener copies this app's entry into public static ad and update flags, which stay null until
 * the first matching snapshot arrives, and then shows the main grid. The options menu toggles the
 * auto-change foreground service and opens the admin or premium screens, and the fragment field
 * decides whether the premium action is visible.
 */
package com.dravatia.romanreignswallpaper.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.autochanger.AutoChangeWService;
import com.dravatia.romanreignswallpaper.firebsenotification.MyWorker;
import com.dravatia.romanreignswallpaper.fragment.PremiumWallpaperGridFragment;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.dravatia.romanreignswallpaper.helper.Constant;
import com.dravatia.romanreignswallpaper.helper.SharePref2;
import com.dravatia.romanreignswallpaper.model.AppData;
import com.dravatia.romanreignswallpaper.utility.AppUtility2;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        WallpaperGridFragment.OnFragmentInteractionListener{

    private static final String TAG = "MainActivity";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static so other classes can read them without a reference to this activity. They are filled
     * by the AppStartUp listener from the entry whose packageName matches this app, and are null
     * before that callback runs. Only the AdMob native flag and the five FB flags fall back to
     * false when the entry leaves them null.
     */
    public static Boolean isAdMobActive;
    public static Boolean isAdMobBannerAdActive;
    public static Boolean isAdMobInterstitialAdActive;
    public static Boolean isAdMobRewardedAdActive;
    public static Boolean isAdMobNativeAdActive;
    public static Boolean isApplovinActive;
    public static Boolean isApplovinBannerAdActive;
    public static Boolean isApplovinInterstitialAdActive;
    public static Boolean isApplovinNativeAdActive;
    public static Boolean isFBAdActive;
    public static Boolean isFBBannerAdActive;
    public static Boolean isFBInterstitialAdActive;
    public static Boolean isFBRewardedAdActive;
    public static Boolean isFBNativeAdActive;
    /**
     * Taken from the same AppStartUp entry as the ad flags, and also null until it arrives.
     */
    public static String liveAppVersion;
    public static Boolean forceUpdate;

    Toolbar toolbar;
    /**
     * Holds the fragment last put into R.id.content. onCreateOptionsMenu checks its type to decide
     * whether the premium action is shown.
     */
    Fragment fragment = null;

    /**
     * Written from the Dexter callbacks in checkNotificationPermission.
     */
    private Boolean permissionFlag = false;
    SharePref2 sharePref = null;
    /**
     * Listens to AppStartUp while this screen exists; removed in onDestroy.
     */
    private ValueEventListener appStartUpListener;

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Constant.HEADER_WALLPAPER);
        setSupportActionBar(toolbar);

        // firebase analytics
        firebaseAnalyticsInit();

        // Runs on every creation of this activity, so a recreated activity calls initializeSdk
        // again.
        applovinAdInit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Links the drawer to the toolbar's navigation icon. syncState, called after the listener
        // is added, aligns the icon with the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        sharePref = new SharePref2(this);
        // No fragment is added before this point. The first grid appears only when the AppStartUp
        // listener receives an existing snapshot, so the content area stays empty while the
        // database is unreachable.
        getAppStartUpDataFromFirebaseDB();

        // check notification permission to show the service notification
        checkNotificationPermission();
        // Runs right after the permission request starts, without waiting for its answer, because
        // Dexter reports the result later through its listener.
        initNotification();

    }

    /**
     * Logs one custom event carrying the app name and screen each time onCreate runs.
     */
    private void firebaseAnalyticsInit() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        bundle.putString("screen", "MainActivity");
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_log", bundle);
    }

    private void applovinAdInit() {
        // The "max" mediation provider is set before initializeSdk, and the completion callback is
        // left empty.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        } );
    }


    private void initNotification() {
        // Create a notification channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not change its importance, so
            // IMPORTANCE_LOW applies only when the channel is first created.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in getAppStartUpDataFromFirebaseDB. A fresh reference to the
        // same path works because removal matches the listener object. Without this, later
        // database changes would keep replacing fragments for a destroyed activity.
        FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_APP_START_UP).removeEventListener(appStartUpListener);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_premium_wallpaper);
        // Hides the premium action while the premium grid is showing. invalidateOptionsMenu in the
        // startup listener re-runs this so the action returns once the main grid is back.
        if (fragment instanceof PremiumWallpaperGridFragment){
            item.setVisible(false);
        }else {
            item.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_auto_changer) {
            // Toggles based on the service's static isServiceRunning flag. The icon changes
            // immediately, before the service has actually started or stopped.
            if(AutoChangeWService.isServiceRunning){
                stopService();
                item.setIcon(R.drawable.ic_service_off_48);
            }else{
                startService();
                item.setIcon(R.drawable.ic_service_on_48);
            }

            return true;
        }else if(id == R.id.action_admin){
            Intent intent = new Intent(MainActivity.this, AdminActivity.class);
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dravatia/romanreignswallpaper/activity/MainActivity;->startActivity(Landroid/content/Intent;)V");
            startActivity(intent);
            return true;
        }else if (id == R.id.action_premium_wallpaper){
            // Hides the tapped action and records the new fragment, so a later menu rebuild keeps
            // the action hidden.
            item.setVisible(false);
            toolbar.setTitle(Constant.HEADER_PREMIUM);
            fragment = PremiumWallpaperGridFragment.newInstance();
            replaceFragment(fragment, item);
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // No menu rebuild happens here, so the title and the premium action are set directly on
        // the toolbar menu, while the fragment field is updated to match.
        if (id == R.id.nav_home) {
            toolbar.setTitle(Constant.HEADER_WALLPAPER);
            toolbar.getMenu().findItem(R.id.action_premium_wallpaper).setVisible(true);
            fragment = WallpaperGridFragment.newInstance();
            replaceFragment(fragment, null);
        } else if (id == R.id.nav_premium_wallpaper) {
            toolbar.setTitle(Constant.HEADER_PREMIUM);
            toolbar.getMenu().findItem(R.id.action_premium_wallpaper).setVisible(false);
            fragment = PremiumWallpaperGridFragment.newInstance();
            replaceFragment(fragment, null);
        } else if (id == R.id.nav_rate_app) {
            // Rate now App
            String playStoreLink = AppUtility2.getPlayStoreLink(MainActivity.this);
            AppUtility2.openLink(MainActivity.this, playStoreLink);
        } else if (id == R.id.nav_share) {
            AppUtility2.shareApp(MainActivity.this,
                    getString(R.string.app_name)+" - HD,4k wallpaper.\nINSTALL APP NOW:",
                    AppUtility2.getPlayStoreLink(MainActivity.this));
        } else if (id == R.id.nav_disclaimer) {
            AppUtility2.showDisclaimer(this);
        } else if (id == R.id.nav_more_app) {
            AppUtility2.moreApp(MainActivity.this, "Sample+Studio");
        }else if (id == R.id.nav_privacy_policy) {
            AppUtility2.openLink(this, "https://appmaker.example/privacy-policy");
        }

        // The drawer closes for every item, and returning true marks the tapped item as selected
        // in the navigation view.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Replaces whatever occupies R.id.content.
     */
    public void replaceFragment(Fragment fragment, MenuItem item){
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Allows committing after the activity state has been saved, for example when a Firebase
        // callback arrives while the screen is stopped. Without it that commit would throw an
        // IllegalStateException; the cost is that such a change can be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    // start Auto Change Wallpaper service fun
    public void startService() {
        Log.d(TAG, "startService called");
        if(!AutoChangeWService.isServiceRunning){
            // On API 26 and above, a service started this way must call startForeground shortly
            // after starting.
            ContextCompat.startForegroundService(this, new Intent(this, AutoChangeWService.class));
        }
    }
    public void stopService() {
        Log.d(TAG, "stopService called");
        // Stops only when the flag reports the service as running.
        if(AutoChangeWService.isServiceRunning){
            Intent intent = new Intent(this, AutoChangeWService.class);
            stopService(intent);
        }
    }

    public void startServiceViaWorker() {
        Log.d(TAG, "startServiceViaWorker called");
        String UNIQUE_WORK_NAME = "StartMyServiceViaWorker";
        WorkManager workManager = WorkManager.getInstance(this);

        // Schedules MyWorker to repeat every 16 minutes, which is above WorkManager's 15-minute
        // minimum period.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                MyWorker.class,
                16,
                TimeUnit.MINUTES)
                .build();

        // KEEP leaves already-enqueued work under this unique name in place and drops the new
        // request, so repeated calls never stack workers.
        workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
    }
    // end Auto Change Wallpaper service fun


    // ask notification permission fun
    private Boolean checkNotificationPermission() {
        // POST_NOTIFICATIONS exists only from Android 13; below it notifications need no request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Returns true without asking, because the permission is granted at install time on
            // these versions.
            return true;
        }

        // Dexter shows the system prompt and reports the outcome later to this listener.
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        permissionFlag = true;
                    }

                    // A denial and a rationale prompt are handled the same way: the flag is set to
                    // false and the enable-notifications alert is shown.
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        permissionFlag = false;
                        AppUtility2.enableNotificationAlert(MainActivity.this);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        permissionFlag = false;
                        AppUtility2.enableNotificationAlert(MainActivity.this);
                    }
                })
                .check();

        // Returns the field as it stands when check() returns; the listener updates it whenever
        // Dexter reports the result.
        return permissionFlag;
    }
    // end of the check notification permission


    // get App start up data fun
    private void getAppStartUpDataFromFirebaseDB() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference(Constant.FIREBASE_REAL_TIME_DB_APP_START_UP);

        // The listener stays attached until onDestroy. Every change under AppStartUp reapplies
        // the flags and replaces the fragment again.
        appStartUpListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node changes no flag and shows no fragment.
                if (snapshot.exists()){
                    // Scans every child entry and uses the first one whose packageName equals this
                    // app's id.
                    for(DataSnapshot dataSnapshot: snapshot.getChildren()){
                        AppData appData = dataSnapshot.getValue(AppData.class);

                        if(appData.getPackageName().equals("com.dravatia.romanreignswallpaper")){
                            Log.d("TAG", "App Data >> "+appData.getAdMobActive());
                            Log.d("TAG", "App Data >> "+appData.getAdMobInterstitialAdActive());
                            liveAppVersion = appData.getLiveAppVersion();
                            forceUpdate = appData.getForceUpdate();
                            isAdMobActive = appData.getAdMobActive();
                            isAdMobBannerAdActive = appData.getAdMobBannerAdActive();
                            isAdMobInterstitialAdActive = appData.getAdMobInterstitialAdActive();
                            isAdMobRewardedAdActive = appData.getAdMobRewardedAdActive();
                            isAdMobNativeAdActive = appData.getAdMobNativeAdActive();
                            // if null occurs
                            if(isAdMobNativeAdActive==null){
                                isAdMobNativeAdActive = false;
                            }
                            isApplovinActive = appData.getApplovinAdActive();
                            isApplovinBannerAdActive = appData.getApplovinBannerAdActive();
                            isApplovinInterstitialAdActive = appData.getApplovinInterstitialAdActive();
                            isApplovinNativeAdActive = appData.getApplovinNativeAdActive();
                            isFBAdActive = appData.getFbAdActive();
                            // The FB flags get the same null-to-false default. The AppLovin flags
                            // and the other AdMob flags stay null when the entry omits them.
                            if(isFBAdActive==null){
                                isFBAdActive = false;
                            }
                            isFBBannerAdActive = appData.getFbBannerAdActive();
                            if(isFBBannerAdActive==null){
                                isFBBannerAdActive = false;
                            }
                            isFBInterstitialAdActive = appData.getFbInterstitialAdActive();
                            if(isFBInterstitialAdActive==null){
                                isFBInterstitialAdActive = false;
                            }
                            isFBRewardedAdActive = appData.getFbRewardedVideoAdActive();
                            if(isFBRewardedAdActive==null){
                                isFBRewardedAdActive = false;
                            }
                            isFBNativeAdActive = appData.getFbNativeAdActive();
                            if(isFBNativeAdActive==null){
                                isFBNativeAdActive = false;
                            }
                            // Stops at the first match, so a duplicate entry for the same package
                            // is ignored.
                            break;
                        }
                    }
                    // The grid is shown whenever the snapshot exists, even if no child matched. The
                    // title and the premium action follow it.
                    fragment = WallpaperGridFragment.newInstance();
                    replaceFragment(fragment, null);
                    toolbar.setTitle(Constant.HEADER_WALLPAPER);
                    // Re-runs onCreateOptionsMenu; the fragment is now a WallpaperGridFragment, so
                    // the premium action becomes visible.
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read only shows the error message, and the flags keep their previous
                // values.
                Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    // end of the get App start up data fun
}
