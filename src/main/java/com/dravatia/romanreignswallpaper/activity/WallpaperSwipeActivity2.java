/*
 * Shows the wallpapers from one of two grid fragments as a full-screen swipeable pager, and lets
 * the user set, download, share or save the current wallpaper to an auto-change folder. onCreate
 * picks the source list from the "FROM" extra, looks up the views and wires them, opens the pager
 * at the tapped index and may preload an AdMob rewarded ad. Every action resolves the current
 * pager index to an HD URL through getCurrentWallpaperUrl, loads that bitmap with Glide and hands
 * it to a utility class or a dialog. Below Android 11, storage permission is requested before
 * downloading or sharing, and a loaded rewarded ad can stand between the download tap and the
 * actual save.
 */
package com.dravatia.romanreignswallpaper.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.adapter.SwipeCardAdapter2;
import com.dravatia.romanreignswallpaper.fragment.PremiumWallpaperGridFragment;
import com.dravatia.romanreignswallpaper.fragment.WallpaperGridFragment;
import com.dravatia.romanreignswallpaper.helper.Constant;
import com.dravatia.romanreignswallpaper.helper.SharePref2;
import com.dravatia.romanreignswallpaper.model.Wallpaper;
import com.dravatia.romanreignswallpaper.utility.AppUtility2;
import com.dravatia.romanreignswallpaper.utility.WallpaperUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own pager scroll listener, its own item-changed listener and the click
 * listener for every wired view, so all taps arrive in onClick and are told apart by view id.
 */
public class WallpaperSwipeActivity2 extends AppCompatActivity implements DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, View.OnClickListener {

    private final static String TAG = "WallpaperSwipeActivity2";

    /**
     * Pager whose current item index is what getCurrentWallpaperUrl maps into finalList; it is
     * assigned in idFinder.
     */
    DiscreteScrollView itemPicker;
    SwipeCardAdapter2 swipe_card_adapter;

    /**
     * Colour interpolator created in onCreate; interpolate is the only method that reads it.
     */
    private ArgbEvaluator evaluator;
    private int currentOverlayColor, overlayColor;

    LinearLayout ll_wallpaper_action_container;
    Button btnSetAsWallpaper;
    /**
     * Assigned straight from a fragment's static wallpaperList, so it is the same list object as
     * that field and not a copy.
     */
    List<Wallpaper> finalList;

    //setting more button
    ImageView ivClose, ivDownload, ivSetWallpaper, ivShare, ivMore, ivAddToAutoChange;

    //setting for swipe info
    RelativeLayout rlSwipeGuidView;
    Button btnSwipeGuidOk;
    CheckBox chkbDontShowAgain;

    //permission
    public static final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Runtime permissions that checkAndRequestPermissions checks one by one; only external storage
     * write is listed.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Bitmap wallpaperBitmap = null;
    /**
     * Written by the Dexter callbacks in checkPermission and returned from that method.
     */
    Boolean permissionFlag = false;

    /**
     * Created in onCreate before showSwipeInfoGuid reads it and before any tap can write it.
     */
    SharePref2 sharePref = null;

    FloatingActionButton fabShare,fabSetWallpaper,fabDownload;

    //reward ad
    private RewardedAd mRewardedAd;
    private RewardedVideoAd fbRewardedVideoAd;

    //firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set in onCreate from the "FROM" extra and passed to the adapter so it knows which list it is
     * showing.
     */
    Boolean isPremiumWallpaper = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title feature and the
        // fullscreen flag come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_walpaper_swipe);
        evaluator = new ArgbEvaluator();

        // The two overlay colours are read from resources once here.
        currentOverlayColor = ContextCompat.getColor(this, R.color.galleryCurrentItemOverlay);
        overlayColor = ContextCompat.getColor(this, R.color.galleryItemOverlay);

        //shareprf instance
        sharePref = new SharePref2(WallpaperSwipeActivity2.this);

        //send firebase log for reach screen view
        firebaseAnalyticsInit();
        //will get wallpaper list from other fragment
        final String from = getIntent().getExtras().getString("FROM");

        // Only the exact value "PREMIUM" selects the premium fragment's list; any other value
        // falls back to the normal wallpaper grid's list.
        if(from.equals("PREMIUM")) {
            //will prepare final wallpaper list from premium fragment
            isPremiumWallpaper = true;
            finalList = PremiumWallpaperGridFragment.wallpaperList;
        } else {
            //will prepare final wallpaper list from normal wallpaper fragment
            isPremiumWallpaper = false;
            finalList = WallpaperGridFragment.wallpaperList;
        }

        // A null or empty list finishes the activity at once, before any view is looked up.
        // idFinder must run before setupSwipeView, showSwipeInfoGuid and the click handlers,
        // because they all use fields it assigns. The result of checkAndRequestPermissions is
        // ignored here; the call only brings up the system prompt early. An AdMob rewarded ad is
        // preloaded only when both AdMob flags in MainActivity are set.
        if(finalList != null && finalList.size() > 0) {
            idFinder();
            checkAndRequestPermissions();
            setupSwipeView();
            showSwipeInfoGuid();

            //load rewarded ad (Admob)
            if(MainActivity.isAdMobActive && MainActivity.isAdMobRewardedAdActive)
                loadRewardedAd();
            else if(MainActivity.isFBAdActive && MainActivity.isFBRewardedAdActive) {
                //facebook rewarded ad is not loaded on this screen
            }
        }else
            finish();


    }

    //send firebase log for reach screen view
    private void firebaseAnalyticsInit() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //will send log to firebase
        Bundle bundle = new Bundle();
        // The analytics instance is stored in a field because the per-action loggers below reuse
        // it; onCreate calls this method before the list check, so the field is set before any
        // tap.
        bundle.putString("app_name", getString(R.string.app_name));
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "WallpaperSwipeActivity2");
        // Logs one screen-reached event with the app name and this screen's class name.
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_log", bundle);
    }

    /**
     * Each per-action logger sends a bundle holding only the app name, under an event name
     * specific to that action.
     */
    private void fbAnalyticsDownloadWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_download_wallpaper", bundle);
    }

    private void fbAnalyticsSetWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_set_wallpaper", bundle);
    }

    private void fbAnalyticsShareWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_share_wallpaper", bundle);
    }

    private void fbAnalyticsSetLockScreenWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_set_lock_screen_wallpaper", bundle);
    }

    private void fbAnalyticsSetHomeScreenWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_set_home_screen_wallpaper", bundle);
    }

    private void fbAnalyticsSetBothScreenWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("ROMAN_REIGNS_set_both_screen_wallpaper", bundle);
    }

    private void showSwipeInfoGuid() {
        // The stored flag decides whether the guide overlay shows; the OK handler in onClick
        // writes it, so a choice made once carries over to later visits.
        if(sharePref.getIsSwipeInfoViewShow()) {
            rlSwipeGuidView.setVisibility(View.VISIBLE);
        }
        else
            rlSwipeGuidView.setVisibility(View.GONE);
    }

    /**
     * Builds the adapter over finalList and registers this activity for scroll and item-change
     * events; the adapter lives only in the pager, because the local variable is not stored in a
     * field.
     */
    private void setupSwipeView() {
        //Initialize SwipeAdapter with the wallpaper list
        SwipeCardAdapter2 adapter = new SwipeCardAdapter2(WallpaperSwipeActivity2.this,finalList, isPremiumWallpaper);
        itemPicker.setAdapter(adapter);
        itemPicker.addScrollListener(this);
        itemPicker.addOnItemChangedListener(this);


        //scroll particular item from grid fragment
        int scrollToPosition = getIntent().getIntExtra("POSITION", 1);

        // The "POSITION" extra defaults to 1 when it is absent, so without it the pager opens on
        // the second item; with POSITION 4 it opens on index 4.
        itemPicker.scrollToPosition(scrollToPosition);

    }

    private void idFinder() {
        // Looks up and wires every view the activity uses; this must finish before setupSwipeView
        // and before any tap reaches onClick.
        itemPicker = findViewById(R.id.item_picker);

        findViewById(R.id.ivBack).setOnClickListener(this);

        //adding fab click listener
        findViewById(R.id.fab_share).setOnClickListener(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.fab_download).setOnClickListener(this);

        // Hidden or shown by onCurrentItemChanged depending on what kind of item is current.
        ll_wallpaper_action_container = findViewById(R.id.ll_wallpaper_action_container);

        btnSetAsWallpaper = findViewById(R.id.btnSetAsWallpaper);
        btnSetAsWallpaper.setOnClickListener(this);

        // The overflow icons share one toggle: ivMore expands ivShare, ivDownload and ivClose, and
        // ivClose collapses them again.
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        ivDownload = findViewById(R.id.ivDownload);
        ivDownload.setOnClickListener(this);
        ivSetWallpaper = findViewById(R.id.ivSetAsWallpaper);
        ivSetWallpaper.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivAddToAutoChange = findViewById(R.id.ivAddToAutoChange);
        ivAddToAutoChange.setOnClickListener(this);

        //swipe info view
        btnSwipeGuidOk = findViewById(R.id.btnOk);
        // The guide's OK button and the do-not-show checkbox are wired to the shared click
        // handler.
        btnSwipeGuidOk.setOnClickListener(this);
        rlSwipeGuidView = findViewById(R.id.rlSwipeInfoView);
        chkbDontShowAgain = findViewById(R.id.chkbDontShowAgain);
        chkbDontShowAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Share, set-as-wallpaper and download log their analytics event before doing the work, so
        // an event is logged even if the action later fails.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                fbAnalyticsShareWallpaperLog();
                shareWallpaper();
                break;
            case R.id.ivSetAsWallpaper:
                fbAnalyticsSetWallpaperLog();
                 setWallpaper();
                 break;
            case R.id.ivDownload:
                // The download path is chosen in order: a loaded AdMob rewarded ad first, then a
                // loaded and still valid Facebook rewarded ad, and otherwise a direct save into
                // DOWNLOAD_DIR.
                fbAnalyticsDownloadWallpaperLog();
                //admob rewarded ad is ready, ask user to watch ad
                if(MainActivity.isAdMobActive && MainActivity.isAdMobRewardedAdActive && mRewardedAd != null) {
                    // Only shows the offer dialog; with AdMob, the file is saved later from the
                    // reward callback in showRewardedAd, not from here.
                    watchAdDialog(WallpaperSwipeActivity2.this);
                }
                //if facebook rewarded audience network ad
                else if(MainActivity.isFBAdActive && MainActivity.isFBRewardedAdActive
                        && fbRewardedVideoAd != null && fbRewardedVideoAd.isAdLoaded() && !fbRewardedVideoAd.isAdInvalidated())
                    watchAdDialog(WallpaperSwipeActivity2.this);
                //admob ad or fb rewarded ad is not ready (disabled) then it should directly download wallpaper
                else
                    downloadWallpaper(Constant.DOWNLOAD_DIR);
                break;
            case R.id.ivMore:
                // Expands the overflow menu by swapping ivMore for the close, share and download
                // icons.
                ivMore.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                ivShare.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.VISIBLE);
                break;
            case R.id.ivClose:
                // Collapses the overflow menu back to the single ivMore icon.
                ivClose.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                ivDownload.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                break;
            case R.id.ivAddToAutoChange:
                // Saves into the auto-change folder without an ad or an analytics event, unlike
                // the download icon.
                downloadWallpaper(Constant.AUTO_CHANGER_DIR);
                break;
            case R.id.btnOk:

                // The stored flag is the inverse of the checkbox: ticking "don't show again"
                // stores false, so showSwipeInfoGuid hides the guide next time.
                sharePref.setIsSwipeInfoViewShow(!chkbDontShowAgain.isChecked());
                rlSwipeGuidView.setVisibility(View.GONE);
                break;

        }
    }
    private void share(View view) {
    }

    /**
     * When permission is still missing, the system prompt is raised and this call only shows a
     * toast; the save is not resumed after the grant, so the user has to tap again. folderName
     * chooses the target folder, DOWNLOAD_DIR or AUTO_CHANGER_DIR.
     */
    private void downloadWallpaper(String folderName) {
        Log.d(TAG, "01 >> In Download Wallpaper");

        //request permission
        if (checkAndRequestPermissions()) {

            // Glide is started only when the utility confirms the activity context is usable for
            // it; otherwise the user sees an error toast.
            if (AppUtility2.isValidContextForGlide(WallpaperSwipeActivity2.this)) {
                Glide.with(WallpaperSwipeActivity2.this)
                        .asBitmap()
                        .load(getCurrentWallpaperUrl())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resourceBitmap, @Nullable Transition<? super Bitmap> transition) {
                                Log.d(TAG, "02 >> image resource download");
                                if (resourceBitmap != null) {
                                    try {
                                        // The file name is "WP_" followed by the current epoch
                                        // milliseconds, so saves from separate taps get different
                                        // names.
                                        AppUtility2.saveImage(WallpaperSwipeActivity2.this,
                                                resourceBitmap, "WP_" + System.currentTimeMillis(), folderName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any exception thrown while saving is caught here and
                                        // shown as a toast, so a failed write does not crash the
                                        // activity.
                                        Toast.makeText(WallpaperSwipeActivity2.this, "Something is wrong, Please try again", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    //something went wrong
                                    Log.d("TAG", "Image can't download");
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }else {
                //something went wrong
                Toast.makeText(WallpaperSwipeActivity2.this, "Something is wrong, Please try again", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(WallpaperSwipeActivity2.this,
                    "Go to setting and allow external storage permission for wallpaper downloading features", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Any exception while resolving the current item is caught and DEFAULT_WALLPAPER_URL is
     * returned instead, along with a toast. An example is a current index outside finalList, which
     * makes get throw. So every caller always receives a URL to load.
     */
    private String getCurrentWallpaperUrl() {
        //set default wallpaper link
        String wallpaperUrl = Constant.DEFAULT_WALLPAPER_URL;
        try{
            Wallpaper wallpaper = finalList.get(itemPicker.getCurrentItem());
            // Converts the stored URL into its HD variant through the utility; an exception thrown
            // here also falls back to the default URL.
            wallpaperUrl = WallpaperUtils2.getHdImageURL(wallpaper.getUrl());
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(WallpaperSwipeActivity2.this,
                    "Unable to get wallpaper as you requested, Please try again. Mean while we have set default wallpaper for you.", Toast.LENGTH_LONG)
                    .show();
        }

        return wallpaperUrl;
    }

    /**
     * No storage permission is checked here, because the loaded bitmap goes straight to the dialog
     * and is not written to a file by this activity.
     */
    private void setWallpaper() {

        // Clicks are blocked so repeated taps do not start parallel loads. Clicking is re-enabled
        // when the load ends, whether it succeeds or fails.
        ivSetWallpaper.setClickable(false);
        Glide.with(WallpaperSwipeActivity2.this)
                .asBitmap()
                .load(getCurrentWallpaperUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resourceBitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (resourceBitmap != null) {

                            // Clicking is re-enabled before the dialog opens, so the user can pick
                            // a different wallpaper after dismissing it.
                            ivSetWallpaper.setClickable(true);
                            showWallpaperDialog(WallpaperSwipeActivity2.this, resourceBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Re-enables the icon on a failed load as well, otherwise it would stay
                        // unclickable for the rest of the activity's life.
                        ivSetWallpaper.setClickable(true);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Needs storage permission below Android 11, like downloading; the store link is fetched once
     * before the load and captured by the Glide callback to go with the shared image.
     */
    private void shareWallpaper() {
        //request permission
        boolean permissionStatus = checkAndRequestPermissions();

        //finally proceed
        if(permissionStatus) {
            String appLink = AppUtility2.getPlayStoreLink(WallpaperSwipeActivity2.this);

            //fech wallpaper from glide library
            Glide.with(WallpaperSwipeActivity2.this)
                    .asBitmap()
                    .load(getCurrentWallpaperUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resourceBitmap, @Nullable Transition<? super Bitmap> transition) {
                            if (resourceBitmap != null) {
                                //call wallpaper share method
                                //if android 10 (Q), wallpaper sharing will be handled via separate method
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    // Only API level 29 exactly takes the Android 10 path, which
                                    // can throw IOException and then shows a toast; every other
                                    // level uses the regular share helper.
                                    try {
                                        AppUtility2.shareWallpaperForAndroid10(WallpaperSwipeActivity2.this, resourceBitmap, appLink);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(WallpaperSwipeActivity2.this, "Something is wrong, Please try again", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    //call normal wallpaper share method
                                    AppUtility2.shareWallpaper(WallpaperSwipeActivity2.this, resourceBitmap, appLink);
                                }

                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else
            Toast.makeText(WallpaperSwipeActivity2.this,
                    "Go to setting and allow external storage permission for wallpaper sharing features", Toast.LENGTH_SHORT)
                    .show();
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrentHolder) {

    }

    private int interpolate(float fraction, int startValue, int endValue) {
        return (int) evaluator.evaluate(fraction, startValue, endValue);
    }

    private Boolean checkPermission() {
        //for less than android 11 - request storage permission
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Requests storage write through Dexter below Android 11; on Android 11 and later the
            // method returns true without asking.
            Dexter.withActivity(WallpaperSwipeActivity2.this)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            permissionFlag = true;
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            Toast.makeText(WallpaperSwipeActivity2.this, "You must allow permission otherwise you can access some app features. Go setting enable external storage permission for this app", Toast.LENGTH_LONG).show();
                            permissionFlag = false;
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            // Continuing the token lets Dexter go on to the system permission
                            // dialog after the rationale case.
                            permissionToken.continuePermissionRequest();
                            Toast.makeText(WallpaperSwipeActivity2.this, "Go setting enable external storage permission for this app", Toast.LENGTH_LONG).show();
                            permissionFlag = false;
                        }
                    }).check();
            return permissionFlag;
        }
        return true;

    }

    /**
     * The bitmap is captured by all three option listeners. Each option logs its own event,
     * applies the wallpaper to home, lock or both screens, and then cancels the dialog.
     */
    public void showWallpaperDialog(Context context, Bitmap bitmap){

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_wallpaper);
        dialog.setCancelable(true);

        TextView tvHomeScreen = dialog.findViewById(R.id.tvHomeScreen);
        TextView tvLockScreen = dialog.findViewById(R.id.tvLockScreen);
        TextView tvHomeAndLockScreen = dialog.findViewById(R.id.tvHomeAndLockScreen);

        tvHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbAnalyticsSetHomeScreenWallpaperLog();
                WallpaperUtils2.setHomeScreenWallpaper(context, bitmap);
                dialog.cancel();
            }
        });
        tvLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbAnalyticsSetLockScreenWallpaperLog();
                WallpaperUtils2.setLockScreenWallpaper(context, bitmap);
                dialog.cancel();
            }
        });
        tvHomeAndLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbAnalyticsSetBothScreenWallpaperLog();
                WallpaperUtils2.setHomeAndLockScreenWallpaper(context, bitmap);
                dialog.cancel();
            }
        });

        if(!dialog.isShowing())dialog.show();

    }

    //method for rewarded ad
    public void watchAdDialog(Context context){
        try {
            // The dialog cannot be cancelled, so the user has to choose Cancel, which dismisses it
            // with no download, or Show Ad.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_view_ad);
            dialog.setCancelable(false);

            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnShowAd = dialog.findViewById(R.id.btnShowAd);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnShowAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The ad is shown only when both AdMob flags are set; the download itself
                    // happens in the reward callback inside showRewardedAd.
                    if(MainActivity.isAdMobActive && MainActivity.isAdMobRewardedAdActive) {
                        showRewardedAd();
                    }
                }
            });

            dialog.show();

        }catch (Exception e) {
            // Any exception while building or showing the dialog is only printed, so the tap then
            // does nothing visible.
            e.printStackTrace();
        }
    }

    //load rewarded ad (Admob)
    private void loadRewardedAd() {
        // The result is delivered asynchronously: a loaded ad is stored in mRewardedAd, which
        // onClick checks to decide whether to offer the ad. A failure sets it to null, so
        // downloads then go straight to the save.
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.rewarded_ad_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    //Show admob rewarded ad
    private void showRewardedAd() {
        if (mRewardedAd != null) {
            // The reward callback is the only place a download starts after an ad, saving the
            // current wallpaper into DOWNLOAD_DIR.
            mRewardedAd.show(WallpaperSwipeActivity2.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    downloadWallpaper(Constant.DOWNLOAD_DIR);
                }
            });
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed, load the next one.
                    super.onAdDismissedFullScreenContent();
                    // After the ad is dismissed, the next one is loaded so later downloads can
                    // offer an ad again.
                    loadRewardedAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    super.onAdShowedFullScreenContent();
                }
            });
        } else {
            // With no loaded ad, nothing is shown and no download starts.
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int currentPosition) {
        //hide wallpaper actions while a full screen ad is shown
        if (viewHolder instanceof SwipeCardAdapter2.AdMobNativeFullScreenAdViewHolder) {
            // Items held by the native full-screen ad view holder hide the wallpaper actions;
            // every other item shows them again, so the buttons reappear when the user swipes away
            // from an ad.
            ll_wallpaper_action_container.setVisibility(View.GONE);
        } else {
            ll_wallpaper_action_container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checking permission. If not given then request permissions
     */
    private  boolean checkAndRequestPermissions() {
        // Checks are made only below Android 11; on later versions the method returns true at
        // once. Each listed permission not yet granted is collected and requested together under
        // MULTIPLE_PERMISSIONS, and the method returns false straight away. For example, on API 28
        // without the write grant the list holds one entry, the system dialog opens and false is
        // returned. The answer arrives later in onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Event called when permissions are granted and are not
     * @param requestCode
     * @param permissions : Permission that has to be granted
     * @param grantResults : Result telling if the permission has been granted or not
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request code used by checkAndRequestPermissions is matched, and the tapped
        // action is not started again from here.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                            permissionsDenied += "\n" + per;
                        }
                    }
                }
                return;
        }
    }

}
