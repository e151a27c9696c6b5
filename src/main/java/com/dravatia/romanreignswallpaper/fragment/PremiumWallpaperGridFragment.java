/*
 * Shows premium wallpapers from the Firebase Realtime Database in a two-column grid and places an
 * interstitial ad between a tap and the full-screen swipe screen. On view creation the adapter is
 * built first. A value listener then fills the shared static list and refreshes the adapter on
 * each database change, and manageAd starts loading an AdMob or AppLovin interstitial based on
 * MainActivity's flags. A tap records its position and shows the first ready interstitial. That
 * ad's dismissal or failure callback opens the swipe screen, and with no ad ready it opens at
 * once.
 */
package com.dravatia.romanreignswallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.activity.MainActivity;
import com.dravatia.romanreignswallpaper.activity.WallpaperSwipeActivity2;
import com.dravatia.romanreignswallpaper.adapter.CategoryAdapter;
import com.dravatia.romanreignswallpaper.adapter.WallpaperAdapter;
import com.dravatia.romanreignswallpaper.helper.Constant;
import com.dravatia.romanreignswallpaper.helper.SharePref2;
import com.dravatia.romanreignswallpaper.model.Category;
import com.dravatia.romanreignswallpaper.model.Wallpaper;
import com.dravatia.romanreignswallpaper.utility.AppUtility2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own AppLovin listener: applovinCreateInterstitialAd registers this instance, so the
 * onAd* callbacks at the end of the class drive the AppLovin interstitial's retries and
 * navigation.
 */
public class PremiumWallpaperGridFragment extends Fragment implements MaxAdViewAdListener {

    /**
     * Static, so one list is shared by every instance of this fragment in the process; onCreate
     * replaces it with a new empty list, and the database listener clears and refills it in place.
     */
    public static List<Wallpaper> wallpaperList = new ArrayList<>();
    public ArrayList<Wallpaper> randomWallpapers;
    private WallpaperGridFragment.OnFragmentInteractionListener mListener;

    CategoryAdapter categoryAdapter;
    WallpaperAdapter wallpaperAdapter;

    private ArrayList<Category> categoryList;
    private ArrayList<ArrayList<Wallpaper>> allWallpapers;
    /**
     * Set in onAttach only when the host is an Activity and cleared in onDetach; the AdMob show
     * path checks it for null and then casts it to Activity.
     */
    private Context mContext = null;
    private RecyclerView rvWallpaper, rvCategory;
    LinearLayout llFbAdView;
    TemplateView admobNativeAdTemplate;
    /**
     * Adapter position of the last tapped wallpaper, kept because the ad callbacks that open the
     * swipe screen later do not receive the position.
     */
    private int clickedWallpaperPosition;
    // AdMob
    private AdView admobAdView;
    private InterstitialAd admobInterstitialAd;
    private AdLoader admobNativeAdLoader;
    // Facebook
    private com.facebook.ads.AdView fbAdView;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    // AppLovin
    private MaxAdView applovinAdView;

    private LinearLayout llApplovinBannerAdView, llAppForceUpdateView;

    private Button btnAppUpdate, btnAppUpdateNotNow;

    public static Boolean isAdMobActive;
    public static Boolean isAdMobBannerAdActive;
    public static Boolean isAdMobInterstitialAdActive;
    public static Boolean isAdMobNativeAdActive;
    public static Boolean isAdMobRewardedAdActive;

    public static Boolean isFBAdActive;
    public static Boolean isFBBannerAdActive;
    public static Boolean isFBInterstitialAdActive;
    public static Boolean isFBNativeAdActive;
    public static Boolean isFBRewardedAdActive;

    public static Boolean isApplovinActive;
    public static Boolean isApplovinBannerAdActive;
    public static Boolean isApplovinInterstitialAdActive;
    public static Boolean isApplovinNativeAdActive;

    public static Boolean forceUpdate;
    public static String liveAppVersion;

    private MaxInterstitialAd applovinInterstitialAd = null;
    SharePref2 sharePref = null;
    private ViewGroup rootView;
    /**
     * Count of consecutive AppLovin load failures, which sets the retry delay in onAdLoadFailed;
     * onAdLoaded resets it to zero.
     */
    int retryAttempt;
    // Attached in onCreateView, removed in onDestroyView.
    private ValueEventListener wallpaperListener;

    public PremiumWallpaperGridFragment() {

    }

    public static PremiumWallpaperGridFragment newInstance() {
        PremiumWallpaperGridFragment fragment = new PremiumWallpaperGridFragment();

        Log.d("TAG", "Instance created");

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and swaps in a new empty static list, so setupWallpaperList
        // starts from zero items rather than from a list filled by an earlier instance.
        initList();
        super.onCreate(savedInstanceState);
    }

    private void initList() {
        wallpaperList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_premium_wallpaper_grid, container, false);

        return setUpViews(rootView);
    }

    private View setUpViews(View view) {
        rvWallpaper = view.findViewById(R.id.rvWallpaperLis);
        rvCategory = view.findViewById(R.id.rvCategory);
        admobAdView = view.findViewById(R.id.adView);
        llFbAdView = view.findViewById(R.id.fb_banner_container);
        // This rootView is the rlContent group found inside the layout, not the inflated root that
        // setUpViews returns.
        rootView = view.findViewById(R.id.rlContent);

        llApplovinBannerAdView = view.findViewById(R.id.llApplovinBannerAdView);
        llAppForceUpdateView = view.findViewById(R.id.llAppUpdateView);
        btnAppUpdate = view.findViewById(R.id.btnUpdateApp);
        admobNativeAdTemplate = view.findViewById(R.id.admob_native_medium_ad_template);

        btnAppUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtility2.openLink(getContext(), AppUtility2.getPlayStoreLink(getContext()));
            }
        });

        btnAppUpdateNotNow = view.findViewById(R.id.btnUpdateAppNotNow);
        btnAppUpdateNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the update panel and makes the wallpaper grid visible again.
                llAppForceUpdateView.setVisibility(View.GONE);
                rvWallpaper.setVisibility(View.VISIBLE);

            }
        });

        sharePref = new SharePref2(getContext());

        // The adapter must exist before the Firebase listener fires, because updateWallpaperList
        // calls notifyDataSetChanged on it.
        setupWallpaperList(wallpaperList);
        getDataFromFirebaseDB();
        // Ad loading starts here, so every new view of this fragment requests fresh interstitials.
        manageAd();

        return view;
    }

    /**
     * Keeps the returned listener in wallpaperListener so onDestroyView can detach that same
     * object.
     */
    private void getDataFromFirebaseDB() {
        // addValueEventListener fires once with current data and again on every later change under
        // "PremiumWallpaper", rebuilding the list each time, until the view is destroyed.
        wallpaperListener = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_PREMIUM_WALLPAPER)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("TAG", "dataSnapshot.exists() >" + dataSnapshot.exists());


                        // An absent node leaves the current list and grid untouched; an existing
                        // node replaces the list contents entirely with its children.
                        if (dataSnapshot.exists()) {
                            wallpaperList.clear();
                            Log.d("TAG", "Wallpaper count >>" + dataSnapshot.getChildrenCount());
                            // convert json to model
                            for (DataSnapshot item : dataSnapshot.getChildren()) {
                                // Each child is mapped to a Wallpaper through Firebase's object
                                // mapping and added in the node's child order, before the shuffle
                                // in updateWallpaperList reorders them.
                                Wallpaper wallpaper = item.getValue(Wallpaper.class);
                                wallpaperList.add(wallpaper);
                            }

                            // Passes the same list object that setupWallpaperList handed to the
                            // adapter, so the grid is refreshed without building a new adapter.
                            updateWallpaperList(wallpaperList);

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(mContext, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView adds a new listener, so without this removal old listeners would stay
        // attached and keep rebuilding the shared list alongside the new one.
        FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_PREMIUM_WALLPAPER).removeEventListener(wallpaperListener);
    }

    public void updateWallpaperList(List<Wallpaper> newList) {

        // Reached from onDataChange only after the list was refilled; a null or empty list shows
        // the no-data toast and leaves the adapter alone.
        if(newList!=null && newList.size()>0 ) {
            // Shuffles in place with a new Random each time, so every database update reorders the
            // grid before notifyDataSetChanged redraws it.
            Collections.shuffle(newList, new Random());
            wallpaperAdapter.notifyDataSetChanged();
        }
        else {
            Toast.makeText(mContext, getString(R.string.no_dat_found), Toast.LENGTH_SHORT).show();
        }

    }

    public void setupWallpaperList(List<Wallpaper> wallList) {
        // Two columns; when AdMob native ads are on, the span lookup below makes some cells fill a
        // whole row, e.g. with a constant of N, position 0 stays one cell while positions N, 2N,
        // 3N span both columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        if(MainActivity.isAdMobActive && MainActivity.isAdMobNativeAdActive) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // every 11th item (a native ad slot) spans the full row
                    if(position!=0 && position%Constant.AD_AFTER_EACH_ITEM_IN_LIST == 0)
                        return 2;
                    else
                        return 1;
                }
            });
        }

        rvWallpaper.setLayoutManager(gridLayoutManager);

        // Skipped for an empty list; on the call from setUpViews the list is normally the fresh
        // empty one from onCreate, so the shuffle only acts if items are already present.
        if(wallList.size()>0)
            Collections.shuffle(wallList);

        // Keeps the static field pointing at the list the adapter was built with, which the
        // database listener later clears and refills.
        wallpaperList = wallList;
        wallpaperAdapter = new WallpaperAdapter(getContext(), wallList, true,
                new WallpaperAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(Wallpaper wallpaper, int position) {
                        // Stored before any ad shows because goToWallpaperSwipeScreen, called
                        // later from the ad callbacks, reads it.
                        clickedWallpaperPosition = position;

                        // Ads are tried in AdMob, Facebook, AppLovin order and only the first
                        // ready one is shown; each ad branch leaves navigation to its callbacks,
                        // while the final branch opens the swipe screen directly.
                        if (MainActivity.isAdMobActive && MainActivity.isAdMobInterstitialAdActive && admobInterstitialAd != null && mContext != null) {
                            Log.d("TAG", "Position1 >> " + position);

                            admobInterstitialAd.show((Activity) mContext);

                            // Both dismissal and show failure open the swipe screen, so the tap
                            // still reaches the wallpaper whether or not the ad appears.
                            admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");

                                    goToWallpaperSwipeScreen();

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");

                                    goToWallpaperSwipeScreen();
                                }

                                // Nothing in this class reloads the AdMob interstitial after it is
                                // cleared here, so later taps fall through to the other branches
                                // until manageAd runs again on a new view.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    admobInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });


                        } else if (MainActivity.isFBAdActive && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();

                        } else if (applovinInterstitialAd != null && applovinInterstitialAd.isReady()) {

                            // Navigation for this path happens in onAdHidden or onAdDisplayFailed,
                            // which use the stored clickedWallpaperPosition.
                            applovinInterstitialAd.showAd();

                        } else {
                            Log.d("TAG", "Position >> " + position);

                            // With no ad ready, the swipe screen opens straight away with the
                            // tapped position and the PREMIUM source tag.
                            Intent intent = new Intent(getContext(), WallpaperSwipeActivity2.class);
                            intent.putExtra("POSITION", position);
                            intent.putExtra("FROM", "PREMIUM");
                            startActivity(intent);

                        }
                    }
                });

        rvWallpaper.setAdapter(wallpaperAdapter);

    }

    /**
     * Shared exit for the ad callbacks; it reads the stored position rather than a parameter, so
     * it opens whichever wallpaper was tapped last.
     */
    private void goToWallpaperSwipeScreen(){
        Intent intent = new Intent(getContext(), WallpaperSwipeActivity2.class);
        intent.putExtra("POSITION", clickedWallpaperPosition);
        intent.putExtra("FROM", "PREMIUM");
        startActivity(intent);
    }

    private void manageAd() {

        // The first active network, checked in AdMob, Facebook, AppLovin order, decides which
        // interstitial is requested.
        if (MainActivity.isAdMobActive) {
            if (!MainActivity.isAdMobBannerAdActive) {
                if (MainActivity.isApplovinActive && MainActivity.isApplovinBannerAdActive) {

                }
            }

            // AppLovin is loaded instead only when AdMob is on, its interstitial is off, and
            // AppLovin's interstitial is enabled.
            if (MainActivity.isAdMobInterstitialAdActive) {
                admobInitInterstitialAd();
            } else {
                if (MainActivity.isApplovinActive && MainActivity.isApplovinInterstitialAdActive) {
                    applovinCreateInterstitialAd();
                }
            }

        } else if (MainActivity.isFBAdActive) {
            if (!MainActivity.isFBBannerAdActive) {
                if (MainActivity.isApplovinActive && MainActivity.isApplovinBannerAdActive) {

                }
            }

            if (!MainActivity.isFBInterstitialAdActive) {
                if (MainActivity.isApplovinActive && MainActivity.isApplovinInterstitialAdActive) {

                }
            }

            if (MainActivity.isFBRewardedAdActive) {

            }

        } else if (MainActivity.isApplovinActive) {
            if (MainActivity.isApplovinBannerAdActive) {

            }

            // When neither AdMob nor Facebook is active, the AppLovin interstitial is loaded
            // directly if its flag is set.
            if (MainActivity.isApplovinInterstitialAdActive) {
                applovinCreateInterstitialAd();
            }
        } else {
            Log.d("TAG", "No Ad load");
        }
    }

    private void admobInitInterstitialAd() {
            // Loading is asynchronous, so admobInterstitialAd stays null until onAdLoaded, and the
            // click handler checks that before it shows anything.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load an ad.
        InterstitialAd.load(mContext, getString(R.string.interstitial_ad_id_2), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The admobInterstitialAd reference will be null until
                        // an ad is loaded.
                        admobInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        admobInterstitialAd = null;

                        // A failed AdMob load falls back to AppLovin when it is enabled, so a tap
                        // can still show an AppLovin interstitial.
                        if (MainActivity.isApplovinActive && MainActivity.isApplovinInterstitialAdActive) {
                            applovinCreateInterstitialAd();
                        }
                    }
                });
    }

    void applovinCreateInterstitialAd() {
        // Each call builds a new MaxInterstitialAd bound to the host activity and starts loading;
        // load and display results arrive in this fragment's onAd* callbacks.
        applovinInterstitialAd = new MaxInterstitialAd(getString(R.string.applovin_interstitial_ad_id), getActivity());
        applovinInterstitialAd.setListener(this);
        applovinInterstitialAd.loadAd();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only an Activity context is kept, because the AdMob show call later casts mContext to
        // Activity.
        if (context instanceof Activity) {
            mContext = context;
        }

        // The host must implement WallpaperGridFragment's listener interface, not the one declared
        // in this class, or attaching fails with a RuntimeException.
        if (context instanceof WallpaperGridFragment.OnFragmentInteractionListener) {
            mListener = (WallpaperGridFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With mContext cleared, the AdMob branch of the click handler is skipped after detach.
        mContext = null;
        mListener = null;

        if (fbAdView != null)
            fbAdView.destroy();

        if (fbInterstitialAd != null)
            fbInterstitialAd.destroy();

        if (applovinInterstitialAd != null) {
            // Nulling the field after destroy makes any pending delayed retry from onAdLoadFailed
            // do nothing.
            applovinInterstitialAd.destroy();
            applovinInterstitialAd = null;
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Interstitial ad is ready to be shown. applovinInterstitialAd.isReady() will now return 'true'

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Fires when the AppLovin interstitial closes, so the tapped wallpaper opens only after
        // the ad is gone.
        goToWallpaperSwipeScreen();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError errorCode) {
        // Interstitial ad failed to load. Retry with exponential backoff, capped at 64 seconds.
        retryAttempt++;
        // The delay is 2 to the power of min(6, retryAttempt) seconds: 2 s after the first
        // failure, 4 s after the second, and 64 s after the sixth or any later one.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // new Handler() binds to the calling thread's Looper; the null check inside skips the
        // retry if onDetach has already destroyed the ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (applovinInterstitialAd != null)
                    applovinInterstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Opens the tapped wallpaper as onAdHidden would, then requests a fresh ad so a later
        // click can show one.
        goToWallpaperSwipeScreen();
        if (applovinInterstitialAd != null)
            applovinInterstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }
}
