/*
 * One static helper that applies R.style.AppTheme to the activity passed in, in place of whatever
 * theme it had.
 */
package com.selnobex.anushkashettywallpapers.utils;

import android.app.Activity;

import com.selnobex.anushkashettywallpapers.R;

public class Tools {

    /**
     * Sets the app's theme; called before the layout is inflated.
     */
    public static void getTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
