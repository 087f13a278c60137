package com.evvelin.app.myplank.fragment.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvelin.app.myplank.AppTest;
import com.evvelin.app.myplank.MainActivity;
import com.evvelin.app.myplank.R;
import com.evvelin.app.myplank.fragment.records.RecordsFragment;
import com.evvelin.app.myplank.model.Database;
import com.evvelin.app.myplank.utils.Settings;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.plugins.RxJavaHooks;

// The app's classes are instrumented so that the countdown's wall clock is Robolectric's clock.
@Config(instrumentedPackages = "com.evvelin.app.myplank")
public class ExerciseFragmentTest extends AppTest {

    private MainActivity main;
    private ExerciseFragment page;

    @Before
    public void openExercisePage() {
        for (int sound : new int[] {R.raw.whistle, R.raw.buzzer}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.evvelin.app.myplank/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        Settings.getInstance(RuntimeEnvironment.getApplication()).checkFirstUse();
        main = launch();
        page = page(main);
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    /** Plays a whole 30 s set from the start state, through the break, to Again. */
    private void finishSet() {
        tap(page.startButton);
        idleFor(500);
        idleFor(30000);
        clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        idleFor(500);
        clock.advanceTimeBy(3100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void recordsReachedThroughInformationStoreThePendingTime() {
        finishSet();
        tap(main.findViewById(R.id.main_tab_information));
        tap(main.findViewById(R.id.main_tab_records));
        assertTrue(page(main) instanceof RecordsFragment);
        assertEquals(1, Database.getInstance().allRecords().size());
        assertEquals(30000, Database.getInstance().getTotalLap());
    }

    @Test
    public void setStartsWhenNoSoundCanBePlayed() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        realSchedulers();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaHooks.setOnError(errors::add);
        tap(page.startButton);
        // The fallback timer runs on RxJava's own threads, in real time.
        for (int i = 0; i < 250 && !page.startButton.isEnabled(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Stop", page.startButton.getText().toString());
        assertEquals(Collections.emptyList(), errors);
        tap(page.startButton);
    }
}
