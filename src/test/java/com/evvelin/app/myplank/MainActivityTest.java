/*
 * Checks the app's start and main screen. It covers the intro's timed hand-off, the page and tab
 * highlight after a first and a later launch, the two-press back exit and the ButterKnife unbind.
 * Intro and back-press timing run on the test's RxJava clock, so each check sits at or just before
 * a boundary.
 */
package com.evvelin.app.myplank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import butterknife.Unbinder;

import com.evvelin.app.myplank.fragment.exercise.ExerciseFragment;
import com.evvelin.app.myplank.fragment.info.InformationFragment;
import com.evvelin.app.myplank.fragment.records.RecordsFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void introStartsMainThenFinishes() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // 1699 ms is one short of the 1.7 s hand-off, so nothing has started yet; the next 1 ms
        // reaches it.
        clock.advanceTimeBy(1699, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(intro).getNextStartedActivity());

        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(intro.isFinishing());

        // The intro is expected to finish 500 ms after it starts MainActivity, not at the same
        // moment.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void tabsShowTheirPageAndHighlightTheirTab() throws Exception {
        MainActivity main = launch();
        assertTrue(page(main) instanceof InformationFragment);
        assertHighlighted(main, MainActivity.FRAGMENT_PAGE_INFORMATION);

        main.findViewById(R.id.main_tab_records).performClick();
        idle();
        assertTrue(page(main) instanceof RecordsFragment);
        assertHighlighted(main, MainActivity.FRAGMENT_PAGE_RECORDS);

        // With the singletons cleared, the next launch reads the stored settings again and is
        // expected to open on the exercise page.
        clearSingletons();
        assertTrue(page(launch()) instanceof ExerciseFragment);
    }

    private static void assertHighlighted(MainActivity main, int tab) {
        for (int i = 0; i < 3; i++) {
            // The selected tab has an opaque icon (alpha 255) and clear_text. Each other tab has
            // alpha 153, which is 60% of 255, and colorPrimaryDim.
            int color = ContextCompat.getColor(main, i == tab ? R.color.clear_text : R.color.colorPrimaryDim);
            assertEquals(i == tab ? 255 : 153, main.icons.get(i).getImageAlpha());
            assertEquals(color, main.texts.get(i).getCurrentTextColor());
        }
    }

    @Test
    public void secondBackPressWithinTheWindowLeaves() {
        MainActivity main = launch();
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press 1.2 s after the first no longer exits and opens a new window instead. The next
        // press, at no further time, falls inside that window.
        clock.advanceTimeBy(1200, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unbindClearsTheBindingsOnce() {
        MainActivity main = launch();
        // Binds the activity a second time so that this binding can unbind it; a second unbind
        // must throw.
        Unbinder binding = new MainActivity_ViewBinding<>(main, main.getWindow().getDecorView());
        binding.unbind();
        assertNull(main.icons);
        assertNull(main.texts);
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
