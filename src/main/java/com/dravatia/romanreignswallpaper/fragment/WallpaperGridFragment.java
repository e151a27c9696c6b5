/*
 * Shows a two-column grid of wallpapers read from a Firebase Realtime Database node, optionally
 * with a horizontal category strip, and surrounds it with banner and interstitial ads from AdMob,
 * Facebook Audience Network or AppLovin chosen by flags on MainActivity. onAttach stores the
 * context, onCreate prepares the lists, and onCreateView binds the views and runs init, which
 * loads ads, may show an update panel, builds the adapter and attaches the database listener. Data
 * changes refill the same list objects the adapter holds, so they must exist before the listener
 * fires. Tapping a wallpaper shows a ready interstitial and opens the swipe screen once it closes,
 * or opens that screen directly. clickedWallpaperPosition and the static wallpaperList carry state
 * between the click, the ad callbacks and the next screen.
 */
package com.dravatia.romanreignswallpaper.fragment;

import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravatia.romanreignswallpaper.BuildConfig;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The fragment itself is the listener for both the AppLovin banner and interstitial, so every
 * AppLovin callback below serves both formats, and it receives category taps through
 * ChooseCategory.
 */
public class WallpaperGridFragment extends Fragment implements MaxAdViewAdListener, CategoryAdapter.ChooseCategory {
    private ViewGroup rootView;
    private RecyclerView rvWallpaper;
    WallpaperAdapter wallpaperAdapter;
    /**
     * Static and public so it can be read from outside the fragment; after setupWallpaperList it
     * refers to the very list the current adapter was given.
     */
    public static List<Wallpaper> wallpaperList = new ArrayList<>();
    /**
     * Every wallpaper of every category in one list; it is also element 0 of allWallpapers, so
     * both names refer to one object.
     */
    public ArrayList<Wallpaper> randomWallpapers;
    /**
     * Element i holds the wallpapers of categoryList element i; element 0 is the combined
     * randomWallpapers list.
     */
    private ArrayList<ArrayList<Wallpaper>> allWallpapers;
    /**
     * Its first entry is always the synthetic "Random" category, which keeps its indexes aligned
     * with allWallpapers.
     */
    private ArrayList<Category> categoryList;
    private RecyclerView rvCategory;
    CategoryAdapter categoryAdapter;
    private OnFragmentInteractionListener mListener;
    private Button btnAppUpdate, btnAppUpdateNotNow;
    private LinearLayout llAppForceUpdateView;
    private AdView admobAdView;
    LinearLayout llFbAdView;
    private InterstitialAd admobInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private AdLoader admobNativeAdLoader;
    private com.facebook.ads.AdView fbAdView;
    private MaxAdView applovinAdView;
    private LinearLayout llApplovinBannerAdView;
    private MaxInterstitialAd applovinInterstitialAd = null;
    /**
     * Saved when a wallpaper is tapped and read later by goToWallpaperSwipeScreen, after an
     * interstitial has closed.
     */
    private int clickedWallpaperPosition;
    /**
     * Non-null only between onAttach (when the context is an Activity) and onDetach; ad loading
     * and the AdMob show call check it first.
     */
    private Context mContext = null;
    SharePref2 sharePref = null;
    TemplateView admobNativeAdTemplate;
    /**
     * Counts consecutive AppLovin load failures to size the retry delay; reset on any successful
     * load.
     */
    int retryAttempt;
    // The "RomanReignsWallpaper" listener of either load method; removed in onDestroyView.
    private ValueEventListener wallpaperListener;


    /**
     * Builds a new AppLovin interstitial each call and starts loading; with this fragment as
     * listener, onAdHidden opens the swipe screen and onAdLoadFailed schedules reloads. Needs an
     * attached activity.
     */
    void applovinCreateInterstitialAd() {
        applovinInterstitialAd = new MaxInterstitialAd(getString(R.string.applovin_interstitial_ad_id), getActivity());
        applovinInterstitialAd.setListener(this);
        applovinInterstitialAd.loadAd();
    }

    public static WallpaperGridFragment newInstance() {
        return new WallpaperGridFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is already set here because onAttach runs before onCreate.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Runs before onCreateView so the lists exist when init hands them to the adapter and the
        // database listener.
        initList();
        super.onCreate(savedInstanceState);

    }

    private void initList() {
        // Only the lists for the active mode are created; in flat mode the category lists stay
        // null, so category code must not run then.
        if (Constant.IS_CATEGORY_EXIST) {
            allWallpapers = new ArrayList<>();
            categoryList = new ArrayList<>();
            randomWallpapers = new ArrayList<>();
        } else {
            wallpaperList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return setUpViews(rootView);
    }

    /**
     * Binds every view that init uses, then calls init last because it depends on the buttons,
     * panels and recycler views. The rootView field is given the rlContent view, not the inflated
     * root that is returned.
     */
    private View setUpViews(View rootView) {
        this.rvWallpaper = rootView.findViewById(R.id.rvWallpaperLis);
        this.rvCategory = rootView.findViewById(R.id.rvCategory);
        this.admobAdView = rootView.findViewById(R.id.adView);
        this.llFbAdView = rootView.findViewById(R.id.fb_banner_container);
        this.rootView = rootView.findViewById(R.id.rlContent);

        llApplovinBannerAdView = rootView.findViewById(R.id.llApplovinBannerAdView);
        llAppForceUpdateView = rootView.findViewById(R.id.llAppUpdateView);
        btnAppUpdate = rootView.findViewById(R.id.btnUpdateApp);
        admobNativeAdTemplate = rootView.findViewById(R.id.admob_native_medium_ad_template);
        // The category strip is shown only in category mode; it stays empty until the first data
        // change builds its adapter.
        if (Constant.IS_CATEGORY_EXIST)
            rvCategory.setVisibility(View.VISIBLE);
        else
            rvCategory.setVisibility(View.GONE);


        // Opens the store page of this app so the user can update.
        btnAppUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtility2.openLink(getContext(), AppUtility2.getPlayStoreLink(getContext()));
            }
        });

        btnAppUpdateNotNow = rootView.findViewById(R.id.btnUpdateAppNotNow);
        // Dismisses the optional update panel and reveals the grid, which init has already filled
        // in that case.
        btnAppUpdateNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAppForceUpdateView.setVisibility(View.GONE);
                rvWallpaper.setVisibility(View.VISIBLE);
            }
        });
        // Created before init so it is ready for anything init starts.
        sharePref = new SharePref2(getContext());
        init();
        return rootView;
    }

    /**
     * Called on every data change, so a fresh horizontal adapter replaces the old one; it is given
     * categoryList by reference and this fragment as the receiver of selections.
     */
    private void setupCategory() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rvCategory.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryAdapter(mContext, this.categoryList, WallpaperGridFragment.this);
        this.rvCategory.setAdapter(categoryAdapter);
    }

    /**
     * Picks one network by priority: AdMob, then Facebook, then AppLovin alone. Within the AdMob
     * or Facebook branch each format falls back to AppLovin only when that network's own flag for
     * the format is off, and the load callbacks add a second fallback on failure.
     */
    private void manageAd() {

        if (MainActivity.isAdMobActive) {

            if(MainActivity.isAdMobBannerAdActive){
                admobLoadBannerAd();
            }else if(MainActivity.isApplovinActive && MainActivity.isApplovinBannerAdActive){
                applovinCreateBannerAd();
            }


            if (MainActivity.isAdMobInterstitialAdActive) {
                admobInitInterstitialAd();
            } else if(MainActivity.isApplovinActive && MainActivity.isApplovinInterstitialAdActive){
                applovinCreateInterstitialAd();
            }




        } else if (MainActivity.isFBAdActive) {
            if(MainActivity.isFBBannerAdActive){
                fbLoadBannerAd();
            } else if(MainActivity.isApplovinActive && MainActivity.isApplovinBannerAdActive){
                applovinCreateBannerAd();
            }

            if(MainActivity.isFBInterstitialAdActive){
                fbLoadInterstitialAd();
            } else if(MainActivity.isApplovinActive && MainActivity.isApplovinInterstitialAdActive){
                applovinCreateInterstitialAd();
            }

            if (MainActivity.isFBRewardedAdActive) {
            }

        } else if (MainActivity.isApplovinActive) {
            if(MainActivity.isApplovinBannerAdActive)
            {
                applovinCreateBannerAd();
            }
            if (MainActivity.isApplovinInterstitialAdActive) {
                applovinCreateInterstitialAd();
            }
        } else {
            Log.d("TAG", "No Ad load");
        }


    }


    /**
     * Starts the request before the listener is attached; the view is shown only once an ad loads.
     */
    public void admobLoadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobAdView.loadAd(adRequest);
        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed AdMob banner is hidden and, when enabled, an AppLovin banner is loaded
                // into its own container instead.
                admobAdView.setVisibility(View.GONE);
                if (MainActivity.isApplovinActive && MainActivity.isApplovinBannerAdActive) {
                    applovinCreateBannerAd();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });


    }

    /**
     * Creates a new 50 dp banner and adds it to the container on each call; on error the container
     * is hidden and AppLovin is tried as with AdMob.
     */
    private void fbLoadBannerAd() {
        fbAdView = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        llFbAdView.addView(fbAdView);
        com.facebook.ads.AdListener fbAdListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("FB Ad Error:", error.getErrorCode() + " >> " + error.getErrorMessage());
                llFbAdView.setVisibility(View.GONE);
                if (MainActivity.isApplovinActive && MainActivity.isApplovinBannerAdActive) {
                    applovinCreateBannerAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                llFbAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Request an ad
        fbAdView.loadAd((com.facebook.ads.AdView.AdViewLoadConfig) fbAdView.buildLoadAdConfig().withAdListener(fbAdListener));
    }



    /**
     * The banner spans the full width with the height taken from the banner_height dimension;
     * since this fragment is its listener, its load failures also reach onAdLoadFailed.
     */
    void applovinCreateBannerAd() {
        applovinAdView = new MaxAdView(getResources().getString(R.string.applovin_banner_ad_id), getContext());
        applovinAdView.setListener(this);
        // Stretch to the width of the screen for banners to be fully functional
        int height = getResources().getDimensionPixelSize((R.dimen.banner_height));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        applovinAdView.setLayoutParams(layoutParams);
        // Set background or background color for banners to be fully functional
        applovinAdView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        llApplovinBannerAdView.addView(applovinAdView);
        // Load the ad
        applovinAdView.loadAd();
    }


    /**
     * Loading is asynchronous; the ad is kept in admobInterstitialAd only on success, and the
     * click handler shows it only while that field is non-null.
     */
    private void admobInitInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext,
                getString(R.string.interstitial_ad_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        admobInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        admobInterstitialAd = null;
                        // On failure the AppLovin interstitial takes over when it is enabled, so
                        // the click handler can fall through to it.
                        if (MainActivity.isApplovinActive && MainActivity.isApplovinInterstitialAdActive) {
                            applovinCreateInterstitialAd();
                        }
                    }
                });
    }

    /**
     * Navigation after a Facebook interstitial depends on onInterstitialDismissed below; onError
     * only logs, so isAdLoaded stays false and a tap moves on to the next option.
     */
    private void fbLoadInterstitialAd() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, getString(R.string.fb_interstitial_ad_id));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FB TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FB TAG", "Interstitial ad dismissed.");
                // The tap that showed this ad saved its position, so the swipe screen opens at
                // that wallpaper.
                goToWallpaperSwipeScreen();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FB TAG",
                        "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FB TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FB TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FB TAG", "Interstitial ad impression logged!");
            }
        };

        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }




    /**
     * Shared by all three networks' close callbacks; it uses the position saved at tap time
     * because the callbacks do not carry it.
     */
    private void goToWallpaperSwipeScreen() {
        Intent intent = new Intent(getContext(), WallpaperSwipeActivity2.class);
        intent.putExtra("POSITION", clickedWallpaperPosition);
        intent.putExtra("FROM", "WALLPAPER");
        safedkStartActivity(this, intent);
    }


    /**
     * Loads ads, checks the installed version against MainActivity.liveAppVersion, and then sets
     * up the grid and data unless an update is forced.
     */
    private void init() {

        // Ads are loaded only when attached, because the ad builders use mContext.
        if (mContext != null) {
            manageAd();


        }


        // A result of 1 from compareVersionNames, comparing the live version with
        // BuildConfig.VERSION_NAME, brings up the update panel in place of the grid.
        if (AppUtility2.compareVersionNames(MainActivity.liveAppVersion, BuildConfig.VERSION_NAME) == 1) {
            // When forced, the grid is never set up and no data is loaded, so the update panel is
            // all the user can act on.
            if (MainActivity.forceUpdate) {
                btnAppUpdateNotNow.setVisibility(View.GONE);
            } else {
                btnAppUpdateNotNow.setVisibility(View.VISIBLE);
                // The optional case still loads data behind the panel, so "Not now" reveals a
                // filled grid.
                if (Constant.IS_CATEGORY_EXIST) {
                    setupWallpaperList(randomWallpapers);
                    getDataFromFirebaseDBWithCategory();
                } else {
                    setupWallpaperList(wallpaperList);
                    getDataFromFirebaseDB();
                }
                if (mContext != null) {
                    AppUtility2.app_launched(mContext);
                }

            }
            // In both update cases the grid is hidden and the panel shown, after any setup above.
            rvWallpaper.setVisibility(View.GONE);
            llAppForceUpdateView.setVisibility(View.VISIBLE);
        } else {

            Log.d("TAG", "In else");
            if (Constant.IS_CATEGORY_EXIST) {
                setupWallpaperList(randomWallpapers);
                getDataFromFirebaseDBWithCategory();
            } else {
                setupWallpaperList(wallpaperList);
                getDataFromFirebaseDB();
            }

            if (mContext != null) {
                AppUtility2.app_launched(mContext);
            }
        }
    }


    /**
     * The listener is attached only while randomWallpapers is empty; if the same fragment instance
     * rebuilds its view with data already held, the grid is set up from that data without a new
     * query.
     */
    private void getDataFromFirebaseDBWithCategory() {
        if (randomWallpapers.size() == 0) {
            wallpaperListener = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME).addValueEventListener(new ValueEventListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // All three lists are cleared first, so each repeated change event rebuilds
                    // them instead of appending duplicates.
                    if (dataSnapshot.exists()) {
                        allWallpapers.clear();
                        categoryList.clear();
                        randomWallpapers.clear();
                        // The synthetic Random entry sits at index 0 to match randomWallpapers,
                        // which is inserted at index 0 of allWallpapers after the loop.
                        categoryList.add(new Category("000", "Random", true));
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            ArrayList<Wallpaper> subWallpaperList = new ArrayList<>();
                            Log.d("TAG", "No of category >> " + snapshot.getKey());
                            // Each category key is expected to contain "@", and the part after the
                            // first "@" becomes the display name, e.g. key "a@Gym" gives "Gym"; a
                            // key without "@" throws when element 1 is read.
                            String[] arrOfStr = Objects.requireNonNull(snapshot.getKey()).split("@");
                            Category cate = new Category(snapshot.getKey(), arrOfStr[1], false);
                            categoryList.add(cate);


                            // Each wallpaper under the category goes both to that category's list
                            // and to the combined list.
                            for (DataSnapshot wallpaperSnapshot : dataSnapshot.child(Objects.requireNonNull(snapshot.getKey())).getChildren()) {
                                Wallpaper wallpaper = wallpaperSnapshot.getValue(Wallpaper.class);
                                subWallpaperList.add(wallpaper);
                                randomWallpapers.add(wallpaper);
                            }
                            Log.d("TAG", "subWallpaperList.size() >> " + subWallpaperList.size());
                            allWallpapers.add(subWallpaperList);
                        }

                        // With categories A and B this yields categoryList [Random, A, B] and
                        // allWallpapers [all, A, B], so a tapped strip position indexes both.
                        allWallpapers.add(0, randomWallpapers);
                        Log.d("TAG", "categoryList.size() >>" + categoryList.size());
                        // New adapters are created for the strip and the grid on each change,
                        // reshuffling the combined list.
                        setupCategory();
                        if (Constant.IS_CATEGORY_EXIST) {
                            setupWallpaperList(randomWallpapers);
                        } else {
                            updateWallpaperList(randomWallpapers);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Uses mContext, which is set while the fragment is attached.
                    Toast.makeText(mContext, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (Constant.IS_CATEGORY_EXIST) {
                setupWallpaperList(randomWallpapers);
            } else {
                updateWallpaperList(randomWallpapers);
            }
        }
    }


    /**
     * Flat mode: each child of the node is one wallpaper. The same list object that
     * setupWallpaperList gave the adapter is cleared and refilled, and updateWallpaperList then
     * shuffles it and notifies; init must create that adapter first or wallpaperAdapter would be
     * null here.
     */
    private void getDataFromFirebaseDB() {
        wallpaperListener = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME).addValueEventListener(new ValueEventListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    wallpaperList.clear();
                    Log.d("TAG", "Wallpape count >>" + dataSnapshot.getChildrenCount());
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Wallpaper wallpaper = snapshot.getValue(Wallpaper.class);
                        wallpaperList.add(wallpaper);
                    }

                    updateWallpaperList(wallpaperList);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(mContext, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Detaches the database listener so no change event touches views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wallpaperListener != null) {
            FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME).removeEventListener(wallpaperListener);
        }
    }

    /**
     * Shuffles the given list in place, publishes it through the static field and attaches a new
     * adapter, replacing the old one and its click handler.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setupWallpaperList(List<Wallpaper> wallpaperList) {

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // With native ads on and AD_AFTER_EACH_ITEM_IN_LIST at 5, positions 5, 10, 15 span both
        // columns and every other position, including 0, takes one.
        if (MainActivity.isAdMobActive && MainActivity.isAdMobNativeAdActive) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (position != 0) {
                        if (position % Constant.AD_AFTER_EACH_ITEM_IN_LIST == 0)
                            return 2;
                        else
                            return 1;
                    } else {
                        return 1;
                    }

                }
            });
        }

        this.rvWallpaper.setLayoutManager(layoutManager);

        // The caller's own list is reordered, e.g. randomWallpapers itself in category mode.
        if (wallpaperList.size() > 0)
            Collections.shuffle(wallpaperList);
        WallpaperGridFragment.wallpaperList = wallpaperList;
        // A tap tries, in order, a loaded AdMob interstitial, a loaded Facebook interstitial, a
        // ready AppLovin interstitial, and otherwise opens the swipe screen directly.
        wallpaperAdapter = new WallpaperAdapter(getContext(), wallpaperList, false, new WallpaperAdapter.onItemClickListener() {
            @Override
            public void onItemClick(Wallpaper wallpaper, int position) {
                clickedWallpaperPosition = position;
                // The full-screen callback is set after show; whether the ad is dismissed or fails
                // to show, the swipe screen opens.
                if (MainActivity.isAdMobActive && MainActivity.isAdMobInterstitialAdActive && admobInterstitialAd != null && mContext != null) {
                    Log.d("TAG", "Position1 >> " + position);
                    admobInterstitialAd.show((Activity) mContext);
                    admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            goToWallpaperSwipeScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError e) {
                            Log.d("TAG", "The ad failed to show.");
                            goToWallpaperSwipeScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field means each AdMob interstitial is shown once;
                            // nothing here loads a replacement.
                            admobInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                } else if (MainActivity.isFBAdActive && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                }
                else if (applovinInterstitialAd != null && applovinInterstitialAd.isReady()) {
                    applovinInterstitialAd.showAd();

                } else {

                    Log.d("TAG", "Position >> " + position);
                    Intent intent = new Intent(getContext(), WallpaperSwipeActivity2.class);
                    intent.putExtra("FROM", "WALLPAPER");
                    intent.putExtra("POSITION", position);
                    safedkStartActivity(WallpaperGridFragment.this, intent);

                }


            }
        });
        this.rvWallpaper.setAdapter(wallpaperAdapter);

    }

    /**
     * Relies on wallpaperAdapter holding this same list, since it shuffles in place and only
     * notifies; a null or empty list shows a "no data" toast instead.
     */
    public void updateWallpaperList(List<Wallpaper> wallpaperList) {
        if (wallpaperList != null && wallpaperList.size() > 0) {
            Collections.shuffle(wallpaperList, new Random());
            wallpaperAdapter.notifyDataSetChanged();
        } else
            Toast.makeText(mContext, getString(R.string.no_dat_found), Toast.LENGTH_SHORT).show();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Hosts must implement OnFragmentInteractionListener or attaching throws; mContext is set only
     * for Activity contexts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = context;
        }
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clears the context and listener, then releases the ad objects held by this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        mListener = null;

        // Facebook and AppLovin ad objects are destroyed with the fragment. The AdMob objects are
        // not touched here.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        if (applovinAdView != null) {
            applovinAdView.destroy();
        }
        if (applovinInterstitialAd != null) {
            applovinInterstitialAd.destroy();
            // Nulled so a retry still pending from onAdLoadFailed finds no ad and does nothing.
            applovinInterstitialAd = null;
        }

    }

    /**
     * Reached for both the AppLovin banner and interstitial, and either success resets the
     * backoff.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Fired when the AppLovin interstitial closes, continuing to the wallpaper the user
        // tapped.
        goToWallpaperSwipeScreen();
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry with exponential backoff, capped at 2^6 seconds
        retryAttempt++;
        // Failures 1, 2 and 3 wait 2, 4 and 8 seconds; from the sixth failure on the wait stays at
        // 64 seconds.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // Whichever AppLovin ad failed, only the interstitial is reloaded, and only if it still
        // exists when the delay ends.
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
        // A failed display reloads the interstitial; this path does not open the swipe screen.
        if (applovinInterstitialAd != null)
            applovinInterstitialAd.loadAd();
    }

    /**
     * Implemented by the host activity; onAttach rejects hosts that do not.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Marks only the tapped category as selected and shows its wallpapers; position indexes
     * allWallpapers, which lines up with categoryList because both start with Random.
     */
    @Override
    public void getSelectedCategory(Category category, int position) {
        for (int i = 0; i < categoryList.size(); i++) {
            categoryList.get(i).setIsSelected(false);
        }
        category.setIsSelected(true);
        categoryAdapter.notifyDataSetChanged();
        setupWallpaperList(allWallpapers.get(position));

    }

    /**
     * Logs the call through the SafeDK logger before starting the activity; a null intent is
     * ignored.
     */
    public static void safedkStartActivity(WallpaperGridFragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dravatia/romanreignswallpaper/fragment/WallpaperGridFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
