/*
 * Stand-in for the Google Mobile Ads SDK (its dependencies are not served; ad services are not
 * rebuilt). Loads succeed at once, posted to the main thread; no ad is ever fetched or shown.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
