/*
 * Wraps one private SharedPreferences file to keep three user flags across launches: disclaimer
 * agreement, the last chosen category and whether the swipe hint should still show.
 */
package com.dravatia.romanreignswallpaper.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravatia.romanreignswallpaper.R;

public class SharePref2 {

    SharedPreferences sharedPreferences;
    Context mContext;

    private static final String KEY_IS_AGREE = "is_agree";
    private static final String KEY_CATEGORY = "selected_category";
    private static final String KEY_SWIPE_INFO_VIEW = "swipe_info_view";

    public SharePref2(Context context) {
        mContext = context;
        // The file name comes from the app_name string resource, so renaming the app in resources
        // points to a new, empty preferences file.
        sharedPreferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }


    public boolean isDisclaimerAgree() {
        return sharedPreferences.getBoolean(KEY_IS_AGREE, false);
    }

    public void setDisclaimerAgree(Boolean isAgree) {
        // commit() writes synchronously on the calling thread and its success result is ignored;
        // passing a null Boolean throws on unboxing.
        sharedPreferences.edit().putBoolean(KEY_IS_AGREE, isAgree).commit();
    }

    public void setLastSelectedCategory(String category) {
        sharedPreferences.edit().putString(KEY_CATEGORY, category).commit();
    }

    public String getLastSelectedCategory() {
        return sharedPreferences.getString(KEY_CATEGORY, "");
    }

    public void setIsSwipeInfoViewShow(boolean isShow) {
        sharedPreferences.edit().putBoolean(KEY_SWIPE_INFO_VIEW, isShow).commit();
    }

    public boolean getIsSwipeInfoViewShow() {
        // Defaults to true, so the hint shows until setIsSwipeInfoViewShow(false) has been stored.
        return sharedPreferences.getBoolean(KEY_SWIPE_INFO_VIEW, true);
    }
}
