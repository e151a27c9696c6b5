/*
 * Stand-in for the Facebook Audience Network SDK (only old versions are served, and ad services are
 * not rebuilt). Loads succeed at once, posted to the main thread; no ad is ever fetched or shown.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
