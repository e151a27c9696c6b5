/*
 * Stand-in for the Facebook Audience Network SDK (only old versions are served, and ad services are
 * not rebuilt). Loads succeed at once, posted to the main thread; no ad is ever fetched or shown.
 */
package com.facebook.ads;

public interface Ad {
}
