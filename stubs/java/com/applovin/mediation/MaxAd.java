/*
 * Stand-in for the AppLovin MAX SDK (its dependencies are not served, and ad services are not
 * rebuilt). Loads succeed at once, posted to the main thread; no ad is ever fetched or shown.
 */
package com.applovin.mediation;

public class MaxAd {
}
