/*
 * Wraps one private preferences file that holds the first-run flag as a string. A missing value
 * reads as "FIRST", and SplashFirstActivityTest expects "NO" once the policy is accepted.
 */
package com.fenvator.alanwalkermusicvideo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the "run first" flag across launches. It reads "FIRST" until the policy is accepted.
 */
public class SharedPreference {

    private static final String PREFS_NAME = "app_settings";
    private static final String APP_RUN_FIRST = "app_runFirst";

    private final SharedPreferences settings;

    public SharedPreference(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getApp_runFirst() {
        return settings.getString(APP_RUN_FIRST, "FIRST");
    }

    public void setApp_runFirst(String value) {
        // apply changes the in-memory value at once and writes the file in the background.
        settings.edit().putString(APP_RUN_FIRST, value).apply();
    }
}
