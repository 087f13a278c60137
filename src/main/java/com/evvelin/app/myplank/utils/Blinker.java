/*
 * Toggles a view between VISIBLE and INVISIBLE every interval milliseconds, stopping after
 * duration milliseconds unless the duration is infinite. Callers configure it with the chained
 * setters and then call start. start returns an observable that emits once and completes when
 * blinking stops, leaving the view invisible. With an infinite duration the stop timer never
 * fires, so it never emits and toggling goes on.
 */
package com.evvelin.app.myplank.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class Blinker {

    /**
     * Sentinel for duration: with -1 the stop timer is replaced by an observable that never emits.
     */
    public static final long DURATION_INFINITE = -1;

    public static Blinker blink(View v) {
        return new Blinker(v);
    }

    private View view;
    /**
     * Defaults: toggle every 500 ms, with no end.
     */
    private long interval = 500;
    private long duration = DURATION_INFINITE;

    private Subscription blinkable;
    private PublishSubject<Void> subject;

    protected Blinker(View v) {
        this.view = v;
    }

    public Blinker interval(long interval) {
        this.interval = interval;
        return this;
    }

    public Blinker duration(long duration) {
        this.duration = duration;
        return this;
    }

    public Observable<Void> start() {
        blinkable = Observable
            .interval(interval, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override public void call(Long tick) {
                    // A GONE view matches neither branch, so it stays gone while ticks keep
                    // arriving.
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                    } else if (view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });

        this.subject = PublishSubject.create();
        this.subject.subscribeOn(Schedulers.computation());
        (duration == DURATION_INFINITE
            ? Observable.<Long>never()
            : Observable.timer(duration, TimeUnit.MILLISECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override public void call(Long tick) {
                    // Stops the toggling first, so no late tick can make the view visible after it
                    // is hidden.
                    if (blinkable != null && !blinkable.isUnsubscribed()) {
                        blinkable.unsubscribe();
                    }
                    view.setVisibility(View.INVISIBLE);
                    // A PublishSubject hands this only to subscribers present at that moment, so
                    // callers must subscribe before duration elapses.
                    subject.onNext(null);
                    subject.onCompleted();
                }
            });

        return subject;
    }
}
