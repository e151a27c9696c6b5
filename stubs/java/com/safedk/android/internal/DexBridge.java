/*
 * Stand-in for the SafeDK hook that the ad mediation build adds to the app: it watches nothing here.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
