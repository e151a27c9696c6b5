/*
 * Stand-in for the Facebook Audience Network SDK (only old versions are served, and ad services are
 * not rebuilt). Loads succeed at once, posted to the main thread; no ad is ever fetched or shown.
 */
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
