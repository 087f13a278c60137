/*
 * Drives the exercise page through a set: the wheel that sets the target, then the whistle,
 * countdown, buzzer and break, and finally the knob and tabs that store the pending time. The
 * countdown moves with the main Looper's clock through idle and idleFor. Break and blink timing
 * move with the RxJava clock, so tests advance both in the order the page uses them.
 */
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
import com.evvelin.app.myplank.utils.Blinker;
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
        // Gives both sounds a 500 ms length and no preparation delay so the shadow player can play
        // and complete them. setStartsWhenNoSoundCanBePlayed clears these again.
        for (int sound : new int[] {R.raw.whistle, R.raw.buzzer}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.evvelin.app.myplank/" + sound),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Called before launch. Without it the first launch shows the information page, as
        // MainActivityTest checks, and assigning that page to page would throw a
        // ClassCastException.
        Settings.getInstance(RuntimeEnvironment.getApplication()).checkFirstUse();
        main = launch();
        page = page(main);
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private String timer() {
        return page.timerText.getText().toString();
    }

    /** Plays a whole 30 s set from the start state, through the break, to Again. */
    private void finishSet() {
        tap(page.startButton);
        // The timeline is 500 ms for the whistle and 30000 ms of countdown on the Looper, then 10
        // ms on the RxJava clock, 500 ms for the buzzer, and the 3.1 s break on the RxJava clock.
        idleFor(500);
        idleFor(30000);
        clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        idleFor(500);
        clock.advanceTimeBy(3100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tutorialCoverHidesForGood() throws Exception {
        assertEquals(View.VISIBLE, page.tutorialCover.getVisibility());
        tap(page.tutorialCover);
        assertEquals(View.GONE, page.tutorialCover.getVisibility());

        // The next launch reads the stored settings afresh, so the cover staying gone shows that
        // its dismissal was saved.
        clearSingletons();
        page = page(launch());
        assertEquals(View.GONE, page.tutorialCover.getVisibility());
    }

    /** Touches the wheel at an angle in degrees: 0 above the centre, 90 left of it. */
    private void touchWheel(int action, double degrees) {
        // The point lies on a circle of radius a quarter of the width around the centre, and
        // screen y grows downward. For a width of 400, r is 100 and 90 degrees gives x = 200 - 100
        // = 100.
        float r = page.wheelTracker.getWidth() / 4f;
        float x = page.wheelTracker.getWidth() / 2 - r * (float) Math.sin(Math.toRadians(degrees));
        float y = page.wheelTracker.getHeight() / 2 - r * (float) Math.cos(Math.toRadians(degrees));
        page.wheelTracker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void wheelMovesTheTargetBySeconds() {
        assertEquals("00:30.00", timer());
        touchWheel(MotionEvent.ACTION_DOWN, 0);
        // Negative angles turn clockwise from the top. Ten degrees that way adds one second, 12
        // degrees still gives one, and turning back past 0 to +10 takes it off.
        touchWheel(MotionEvent.ACTION_MOVE, -10);
        assertEquals("00:31.00", timer());
        touchWheel(MotionEvent.ACTION_MOVE, -12);
        assertEquals("00:31.00", timer());
        touchWheel(MotionEvent.ACTION_MOVE, 0);
        touchWheel(MotionEvent.ACTION_MOVE, 10);
        assertEquals("00:30.00", timer());

        touchWheel(MotionEvent.ACTION_DOWN, -170);
        // Moving from -170 to 170 crosses the bottom, where the angle wraps. The one second added
        // shows that the 20 degree clockwise turn counts, not the 340 degree way back.
        touchWheel(MotionEvent.ACTION_MOVE, 170);
        assertEquals("00:31.00", timer());
        touchWheel(MotionEvent.ACTION_MOVE, -170);
        assertEquals("00:30.00", timer());
    }

    @Test
    public void setCountsDownThenBreaksToAgain() throws Exception {
        touchWheel(MotionEvent.ACTION_DOWN, 0);
        touchWheel(MotionEvent.ACTION_MOVE, -10);
        tap(page.startButton);
        assertFalse(page.startButton.isEnabled());
        // The 31000 ms target is saved as soon as Start is tapped, while the button stays disabled
        // for the whistle.
        assertEquals(31000, Settings.getInstance(main).loadTargetTime());

        idleFor(500);
        assertEquals("Stop", page.startButton.getText().toString());
        idleFor(31000);
        // Beside the 31 s on the Looper, 10 ms on the RxJava clock is needed before the display
        // reads zero.
        clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        assertEquals("00:00.00", timer());

        idleFor(500);
        assertEquals("Relax", page.startButton.getText().toString());
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        // Within the 3.1 s break, the message shows at 500 ms and is hidden again by 3100 ms, when
        // Again and the knob appear.
        assertEquals(View.VISIBLE, page.breakMessage.getVisibility());
        clock.advanceTimeBy(2600, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, page.breakMessage.getVisibility());
        assertEquals("Again", page.startButton.getText().toString());
        assertEquals(View.VISIBLE, page.enoughSlideView.getVisibility());

        tap(page.startButton);
        assertEquals("00:31.00", timer());
        assertEquals(View.INVISIBLE, page.enoughSlideView.getVisibility());
        idleFor(500);
        assertEquals("Stop", page.startButton.getText().toString());
    }

    @Test
    public void blinkerWithoutDurationKeepsBlinking() {
        Blinker.blink(page.breakMessage).interval(500).start();
        // At 500 ms the view shows. The next 10000 ms is 20 steps of 500, an even count, so a view
        // still blinking is visible again.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, page.breakMessage.getVisibility());
        clock.advanceTimeBy(10000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, page.breakMessage.getVisibility());
    }

    @Test
    public void stopDuringTheCountdownAddsNoTime() {
        tap(page.startButton);
        idleFor(500);
        idleFor(10000);
        clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        assertTrue(timer().startsWith("00:19."));

        tap(page.startButton);
        assertEquals("Start", page.startButton.getText().toString());
        assertEquals("00:30.00", timer());
        tap(main.findViewById(R.id.main_tab_records));
        // Opening Records stores a pending time only after a finished set, and after Stop there is
        // none.
        assertEquals(0, Database.getInstance().allRecords().size());
    }

    private void slideKnob(int action, float x) {
        // Events reach the track at y = 1, with x in the track's own coordinates.
        page.enoughSlideBack.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    private float knobLeft() {
        return page.enoughSlideView.getChildLayoutParams(page.enoughSlideButton).getScale_Left();
    }

    @Test
    public void knobAtTheEndStoresTheTime() {
        finishSet();
        slideKnob(MotionEvent.ACTION_MOVE, page.enoughSlideBack.getWidth() / 2f);
        // At half the track the knob's left is 158; released there, it goes back to 49 and nothing
        // is stored.
        assertEquals(158, knobLeft(), 0);
        slideKnob(MotionEvent.ACTION_UP, page.enoughSlideBack.getWidth() / 2f);
        assertEquals(49, knobLeft(), 0);
        assertEquals(0, Database.getInstance().allRecords().size());

        // Reaching the full width is enough, with no UP event: it stores the 30 s set, opens
        // Records and resets the display.
        slideKnob(MotionEvent.ACTION_MOVE, page.enoughSlideBack.getWidth());
        idle();
        assertEquals(30000, Database.getInstance().allRecords().get(0).getLap());
        assertTrue(page(main) instanceof RecordsFragment);
        assertEquals("00:30.00", timer());
    }

    @Test
    public void recordsTabStoresThePendingTime() {
        finishSet();
        tap(main.findViewById(R.id.main_tab_records));
        assertEquals(30000, Database.getInstance().allRecords().get(0).getLap());
        assertEquals("00h 00m 30s", ((TextView) main.findViewById(R.id.accumulativeTimeText)).getText().toString());
    }

    @Test
    public void recordsReachedThroughInformationStoreThePendingTime() {
        finishSet();
        tap(main.findViewById(R.id.main_tab_information));
        tap(main.findViewById(R.id.main_tab_records));
        assertTrue(page(main) instanceof RecordsFragment);
        // The pending time is stored exactly once, when Records opens, neither lost nor doubled by
        // the detour through information.
        assertEquals(1, Database.getInstance().allRecords().size());
        assertEquals(30000, Database.getInstance().getTotalLap());
    }

    @Test
    public void setStartsWhenNoSoundCanBePlayed() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        // With the media info cleared neither sound can play, and the fallback timer needs real
        // RxJava threads, so the test clock is dropped.
        realSchedulers();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Collects the errors that RxJava would pass to its global handler; none are expected.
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
