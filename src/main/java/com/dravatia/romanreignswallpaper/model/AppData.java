/*
 * Holds the app's remotely configured settings: identity and live version, a force-update flag,
 * and on/off flags for three ad networks, each with a master switch and banner, interstitial,
 * native and rewarded switches. Every field is public and also has a getter and setter. A shared
 * copy lives in the static appData field, which getInstance returns once something has assigned
 * it.
 */
package com.dravatia.romanreignswallpaper.model;

public class AppData {

    /**
     * Public and mutable; nothing in this class assigns it, so callers of getInstance see a shared
     * copy only after other code stores one here.
     */
    public static AppData appData;

    public int id;
    public String name;
    public String packageName;
    public String liveAppVersion;
    /**
     * All flags are boxed Boolean and start as null, so using one directly in a condition throws
     * NullPointerException until it has been set.
     */
    public Boolean forceUpdate;

    /**
     * AdMob switches: a master flag followed by one flag per ad format; this class does not
     * combine them, so any gating of a format by the master flag happens in the code that reads
     * them.
     */
    public Boolean adMobActive;
    public Boolean adMobBannerAdActive;
    public Boolean adMobInterstitialAdActive;
    public Boolean adMobNativeAdActive;
    public Boolean adMobRewardedAdActive;

    /**
     * Same five-flag layout for AppLovin.
     */
    public Boolean applovinAdActive;
    public Boolean applovinBannerAdActive;
    public Boolean applovinInterstitialAdActive;
    public Boolean applovinNativeAdActive;
    public Boolean applovinRewardedAdActive;

    /**
     * Same layout under the fb prefix; its rewarded flag is named fbRewardedVideoAdActive.
     */
    public Boolean fbAdActive;
    public Boolean fbBannerAdActive;
    public Boolean fbInterstitialAdActive;
    public Boolean fbNativeAdActive;
    public Boolean fbRewardedVideoAdActive;

    /**
     * Package-private, so plain code outside this package obtains an instance only through
     * getInstance.
     */
    AppData() {

    }

    /**
     * Returns the stored appData when present; when it is null it builds a fresh instance and
     * returns it without storing it, so two such calls give two separate objects and values set on
     * one are not seen through the other.
     */
    public static AppData getInstance() {
        if (appData == null) {
            return new AppData();
        }
        return appData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLiveAppVersion() {
        return liveAppVersion;
    }

    public void setLiveAppVersion(String liveAppVersion) {
        this.liveAppVersion = liveAppVersion;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public Boolean getAdMobActive() {
        return adMobActive;
    }

    public void setAdMobActive(Boolean adMobActive) {
        this.adMobActive = adMobActive;
    }

    public Boolean getAdMobBannerAdActive() {
        return adMobBannerAdActive;
    }

    public void setAdMobBannerAdActive(Boolean adMobBannerAdActive) {
        this.adMobBannerAdActive = adMobBannerAdActive;
    }

    public Boolean getAdMobInterstitialAdActive() {
        return adMobInterstitialAdActive;
    }

    public void setAdMobInterstitialAdActive(Boolean adMobInterstitialAdActive) {
        this.adMobInterstitialAdActive = adMobInterstitialAdActive;
    }

    public Boolean getAdMobNativeAdActive() {
        return adMobNativeAdActive;
    }

    public void setAdMobNativeAdActive(Boolean adMobNativeAdActive) {
        this.adMobNativeAdActive = adMobNativeAdActive;
    }

    public Boolean getAdMobRewardedAdActive() {
        return adMobRewardedAdActive;
    }

    public void setAdMobRewardedAdActive(Boolean adMobRewardedAdActive) {
        this.adMobRewardedAdActive = adMobRewardedAdActive;
    }

    public Boolean getApplovinAdActive() {
        return applovinAdActive;
    }

    public void setApplovinAdActive(Boolean applovinAdActive) {
        this.applovinAdActive = applovinAdActive;
    }

    public Boolean getApplovinBannerAdActive() {
        return applovinBannerAdActive;
    }

    public void setApplovinBannerAdActive(Boolean applovinBannerAdActive) {
        this.applovinBannerAdActive = applovinBannerAdActive;
    }

    public Boolean getApplovinInterstitialAdActive() {
        return applovinInterstitialAdActive;
    }

    public void setApplovinInterstitialAdActive(Boolean applovinInterstitialAdActive) {
        this.applovinInterstitialAdActive = applovinInterstitialAdActive;
    }

    public Boolean getApplovinNativeAdActive() {
        return applovinNativeAdActive;
    }

    public void setApplovinNativeAdActive(Boolean applovinNativeAdActive) {
        this.applovinNativeAdActive = applovinNativeAdActive;
    }

    public Boolean getApplovinRewardedAdActive() {
        return applovinRewardedAdActive;
    }

    public void setApplovinRewardedAdActive(Boolean applovinRewardedAdActive) {
        this.applovinRewardedAdActive = applovinRewardedAdActive;
    }

    public Boolean getFbAdActive() {
        return fbAdActive;
    }

    public void setFbAdActive(Boolean fbAdActive) {
        this.fbAdActive = fbAdActive;
    }

    public Boolean getFbBannerAdActive() {
        return fbBannerAdActive;
    }

    public void setFbBannerAdActive(Boolean fbBannerAdActive) {
        this.fbBannerAdActive = fbBannerAdActive;
    }

    public Boolean getFbInterstitialAdActive() {
        return fbInterstitialAdActive;
    }

    public void setFbInterstitialAdActive(Boolean fbInterstitialAdActive) {
        this.fbInterstitialAdActive = fbInterstitialAdActive;
    }

    public Boolean getFbNativeAdActive() {
        return fbNativeAdActive;
    }

    public void setFbNativeAdActive(Boolean fbNativeAdActive) {
        this.fbNativeAdActive = fbNativeAdActive;
    }

    /**
     * Getter and setter names differ for this field: the getter is getFbRewardedVideoAdActive and
     * the setter is setFbRewardedAdActive, so tools that pair accessors by JavaBeans naming will
     * not treat them as one property.
     */
    public Boolean getFbRewardedVideoAdActive() {
        return fbRewardedVideoAdActive;
    }

    public void setFbRewardedAdActive(Boolean fbRewardedVideoAdActive) {
        this.fbRewardedVideoAdActive = fbRewardedVideoAdActive;
    }

}
