/*
 * Shows the auto-changer layout; onCreate only inflates R.layout.activity_auto_changer_wallpaper
 * and adds no behaviour of its own.
 */
package com.dravatia.romanreignswallpaper.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravatia.romanreignswallpaper.R;

public class AutoChangerWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_changer_wallpaper);
    }
}
