/*
 * Provides the shared base for the app's Robolectric tests. Before each test it clears singletons
 * by reflection and points RxJava's computation scheduler at a TestScheduler and the main-thread
 * scheduler at an immediate one. After each test it puts the defaults back. Tests then move two
 * clocks separately: clock for RxJava timers, and idle and idleFor for messages queued on the main
 * Looper.
 */
package com.evvelin.app.myplank;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvelin.app.myplank.model.Database;
import com.evvelin.app.myplank.utils.Settings;
import com.evvelin.app.myplank.utils.SoundEffect;
import com.evvelin.app.myplank.utils.VungleManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Starts each test as a new process would, with the app's singletons cleared, RxJava's
 * computation time on the test's clock and the main-thread scheduler run at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Its time moves only when a test calls advanceTimeBy or a like method, so timers scheduled on
     * it fire exactly at the moment the test chooses.
     */
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void controlSchedulers() throws Exception {
        clearSingletons();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Reset comes first because RxAndroidPlugins accepts a schedulers hook only once.
        // AndroidSchedulers.reset then drops the main-thread scheduler it has cached, so the new
        // hook is read.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
    }

    @After
    public void realSchedulers() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /** Clears what a process keeps, so that the next launch reads the stored data again. */
    protected static void clearSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {Settings.class, SoundEffect.class, VungleManager.class, Database.class}) {
            setStatic(c, "_instance", null);
        }
        setStatic(Database.class, "isInit", false);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static MainActivity launch() {
        // setup runs create, start and resume, and idle then runs the messages those steps queued
        // on the main Looper.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The cast is unchecked, so a wrong fragment type fails only where the caller assigns the
     * result, with a ClassCastException.
     */
    protected static <T> T page(MainActivity main) {
        @SuppressWarnings("unchecked")
        T page = (T) main.getSupportFragmentManager().findFragmentById(R.id.content_fragment_layout);
        return page;
    }
}
