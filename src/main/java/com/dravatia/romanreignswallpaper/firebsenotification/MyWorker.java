/*
 * A WorkManager worker that only writes one debug log line and then reports success, so running or
 * scheduling it has no other effect.
 */
package com.dravatia.romanreignswallpaper.firebsenotification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    private static final String TAG = "MyWorker";

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }
}
