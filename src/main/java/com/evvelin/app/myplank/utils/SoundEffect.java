/*
 * Plays one of two raw sound clips and returns an observable that emits one null and completes
 * when playback ends; both methods share this shape. If building or starting the player throws,
 * the error goes to Firebase Crash and a 100 ms timer mapped to null is returned instead, so code
 * chained on completion still proceeds. getInstance keeps the first context it gets, though the
 * public constructor can also be called directly.
 */
package com.evvelin.app.myplank.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.firebase.crash.FirebaseCrash;
import com.evvelin.app.myplank.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SoundEffect {

    private static SoundEffect _instance;
    private Context context;

    public static SoundEffect getInstance(Context context) {
        if (_instance == null) {
            _instance = new SoundEffect(context);
        }
        return _instance;
    }

    public SoundEffect(Context context) {
        this.context = context;
    }

    public Observable<Void> playBeep() {
        try {
            // Made before start so the completion listener can signal it; as a PublishSubject it
            // gives the signal only to subscribers already attached when playback ends.
            final PublishSubject<Void> subject = PublishSubject.create();
            // MediaPlayer.create returns null when it fails, so the next call throws a
            // NullPointerException and the catch below takes over.
            MediaPlayer player = MediaPlayer.create(context, R.raw.buzzer);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override public void onCompletion(MediaPlayer mp) {
                    // Releasing in the listener frees the player once the clip has finished,
                    // before completion is signalled.
                    mp.release();
                    subject.onNext(null);
                    subject.onCompleted();
                }
            });
            player.start();
            return subject.onBackpressureDrop();
        } catch (Exception e) {
            FirebaseCrash.report(e);
            // The fallback emits after 100 ms on the timer's scheduler, so a caller that
            // subscribes right after this call still receives it.
            return Observable
                .timer(100, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Void>() {
                    @Override public Void call(Long tick) {
                        return null;
                    }
                })
                .onBackpressureDrop();
        }
    }

    /**
     * Same flow as playBeep, using the whistle clip.
     */
    public Observable<Void> playWhistle() {
        try {
            final PublishSubject<Void> subject = PublishSubject.create();
            MediaPlayer player = MediaPlayer.create(context, R.raw.whistle);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    subject.onNext(null);
                    subject.onCompleted();
                }
            });
            player.start();
            return subject.onBackpressureDrop();
        } catch (Exception e) {
            FirebaseCrash.report(e);
            return Observable
                .timer(100, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Void>() {
                    @Override public Void call(Long tick) {
                        return null;
                    }
                })
                .onBackpressureDrop();
        }
    }
}
