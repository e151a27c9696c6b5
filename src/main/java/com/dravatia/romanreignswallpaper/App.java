/*
 * Prepares the app process before any screen opens. attachBaseContext installs MultiDex so that
 * classes in secondary dex files can load. onCreate then starts the Google Mobile Ads SDK and
 * Facebook Audience Network. The class acts as its own Audience Network init listener, so the
 * result of that start arrives in onInitialized and is logged.
 */
package com.dravatia.romanreignswallpaper;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class App extends Application implements AudienceNetworkAds.InitListener {

    /**
     * Skips the start when Audience Network already reports itself initialized in this process;
     * otherwise the result is delivered asynchronously to onInitialized.
     */
    void fbAdInitialize(Context context){
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(this)
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/dravatia/romanreignswallpaper/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        fbAdInitialize(this);

    }
}
