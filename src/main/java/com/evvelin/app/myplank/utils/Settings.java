/*
 * Singleton over the "SETTINGS" SharedPreferences file, holding a first-use flag, a tutorial flag
 * and the target time in milliseconds. The context passed to the first getInstance call is kept;
 * contexts given to later calls are ignored. Each method opens the preferences and reads, or
 * writes with a synchronous commit.
 */
package com.evvelin.app.myplank.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    /**
     * 30 * 1000 ms is a 30-second target, returned until a target is saved.
     */
    private static final Long DEFAULT_TARGET_TIME = 30 * 1000L;
    private static final String PREFERENCE_NAME = "SETTINGS";
    private static final String PREFERENCE_KEY_FIRST_USE = "first_use";
    private static final String PREFERENCE_KEY_SHOW_TUTORIAL = "show_tutorial";
    private static final String PREFERENCE_KEY_TARGET_TIME = "target_time";

    private static Settings _instance;
    public static Settings getInstance(Context context) {
        if (_instance == null) {
            _instance = new Settings(context);
        }
        return _instance;
    }

    Context context;
    private Settings(Context context) {
        this.context = context;
    }

    /**
     * Reads and clears the flag in one step: the first call ever returns true and stores false, so
     * every later call, including a second one in the same run, returns false.
     */
    public boolean checkFirstUse() {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean isFirst = pref.getBoolean(PREFERENCE_KEY_FIRST_USE, true);
        if (isFirst) {
            pref.edit().putBoolean(PREFERENCE_KEY_FIRST_USE, false).commit();
        }
        return isFirst;
    }

    /**
     * Returns true until noMoreTutorial has stored false; the flag is never set back to true here.
     */
    public boolean checkTutorialNeed() {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PREFERENCE_KEY_SHOW_TUTORIAL, true);
    }

    public void noMoreTutorial() {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(PREFERENCE_KEY_SHOW_TUTORIAL, false).commit();
    }

    public long loadTargetTime() {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns the stored target in milliseconds, or the 30,000 ms default.
        return pref.getLong(PREFERENCE_KEY_TARGET_TIME, DEFAULT_TARGET_TIME);
    }

    public void saveTargetTime(long targetTime) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        pref.edit().putLong(PREFERENCE_KEY_TARGET_TIME, targetTime).commit();
    }
}
