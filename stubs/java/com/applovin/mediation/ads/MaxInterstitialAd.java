/*
 * Stand-in for the AppLovin MAX SDK (its dependencies are not served, and ad services are not
 * rebuilt). Loads succeed at once, posted to the main thread; no ad is ever fetched or shown.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ready = true;
                    listener.onAdLoaded(new MaxAd());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Reports the ad displayed, then hidden; a shown ad is used up. */
    public void showAd() {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(new MaxAd());
                    listener.onAdHidden(new MaxAd());
                }
            }
        });
    }

    /** A destroyed ad is never ready and reports nothing more. */
    public void destroy() {
        listener = null;
        ready = false;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
