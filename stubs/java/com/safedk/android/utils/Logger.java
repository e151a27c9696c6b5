/*
 * Stand-in for the SafeDK logger that the ad mediation build adds to the app: writes to the log.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
