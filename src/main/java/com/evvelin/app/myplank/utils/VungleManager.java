/*
 * Singleton around the Vungle publisher SDK that plays incentivized ads and reports each outcome
 * through one shared PublishSubject: true when an ad ends, false when none can play. init must be
 * called with a context before play, and pause and resume forward lifecycle events to the SDK. The
 * object registers itself as the SDK's event listener only while an ad is being played.
 */
package com.evvelin.app.myplank.utils;

import android.content.Context;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class VungleManager implements EventListener {

    private static VungleManager _instance;
    public static VungleManager getInstance() {
        if (_instance == null) {
            _instance = new VungleManager();
        }
        return _instance;
    }

    protected VungleManager() {
        vunglePub = VunglePub.getInstance();
    }

    private static final String APP_ID = "YOUR_VUNGLE_APP_ID";
    private VunglePub vunglePub;

    public void init(Context context) {
        vunglePub.init(context, APP_ID);
    }

    public void pause() {
        vunglePub.onPause();
    }

    public void resume() {
        vunglePub.onResume();
    }

    /**
     * Shared across all play calls and never completed, so a subscriber also receives the outcomes
     * of later plays.
     */
    PublishSubject<Boolean> subject = PublishSubject.create();
    public Observable<Boolean> play() {
        if (vunglePub.isAdPlayable()) {
            AdConfig overrideConfig = new AdConfig();
            // Incentivized mode is set on a fresh per-call config, leaving the SDK's global config
            // untouched.
            overrideConfig.setIncentivized(true);

            vunglePub.setEventListeners(this);
            vunglePub.playAd(overrideConfig);
        } else {
            // The false result is delayed 100 ms so the caller can subscribe to the returned
            // subject before it is emitted.
            Observable
                .timer(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override public void call(Long tick) {
                        subject.onNext(false);
                    }
                });
        }

        return subject;
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        if (subject != null) {
            subject.onNext(true);
        }
        vunglePub.clearEventListeners();
    }

    @Override
    public void onAdUnavailable(String reason) {
        if (subject != null) {
            subject.onNext(false);
        }
    }

    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {

    }
}
