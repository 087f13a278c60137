// A plain stand-in for Vungle's ad service, which no registry here serves: no ad is ever playable,
// and playAd tells the listeners that none is available.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {

    private static final String TAG = "VunglePub";
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<>();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init " + appId);
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public void playAd(AdConfig adConfig) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onAdUnavailable("no ad in this stand-in");
        }
    }
}
