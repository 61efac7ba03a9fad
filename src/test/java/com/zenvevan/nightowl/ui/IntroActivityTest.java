/*
 * Drives IntroActivity with swipes and its close button, in two modes chosen by the
 * "intro_first_run" extra. On a first run, close stays hidden until the last page. Reaching that
 * page marks the intro done, and close then opens MainActivity and finishes. On a later run, close
 * is visible from the start, swiping never marks the intro done, and close only finishes.
 */
package com.zenvevan.nightowl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvevan.nightowl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private static Activity intro(boolean firstRun) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class);
        if (firstRun) {
            intent.putExtra("intro_first_run", true);
        }
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    // A leftward fling on the onboarding root, as a user swipes to the next page.
    private static void swipe(Activity a, int times) {
        View root = a.findViewById(R.id.onboardingRootView);
        for (int i = 0; i < times; i++) {
            long t = SystemClock.uptimeMillis();
            // Down at x 600, move to 400, up at 100, same y, 20 ms in all: a quick 500-pixel
            // leftward fling. All three events share t as their down time.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
            // Advancing the main looper one second lets the page change settle before the next
            // swipe.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void firstRunLastPageMarksIntroDoneAndCloseOpensMain() {
        Activity a = intro(true);
        View close = a.findViewById(R.id.closeBtn);
        assertEquals(View.INVISIBLE, close.getVisibility());
        swipe(a, 2);
        // Two swipes are not enough: the intro is not marked done until the last page.
        assertFalse(Prefs.isIntroDone(a));
        assertEquals(View.INVISIBLE, close.getVisibility());
        // The third swipe reaches the last page, which both sets the pref and shows close.
        swipe(a, 1);
        assertTrue(Prefs.isIntroDone(a));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterRunCloseOnlyFinishes() {
        Activity a = intro(false);
        View close = a.findViewById(R.id.closeBtn);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The same three swipes reach the last page, yet the pref stays unset on a later run.
        swipe(a, 3);
        assertFalse(Prefs.isIntroDone(a));
        close.performClick();
        // Close starts no activity here; it only finishes.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
