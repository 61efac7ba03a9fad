/*
 * Shows whatever MainActivity led to, then dumps the main screen. dump walks the decor view tree
 * depth first and skips any view that is hidden or has no visible area, along with its whole
 * subtree. It prints a switch as its ON/OFF state and a text view with non-empty text as its class
 * and text. Each title carries Robolectric's current qualifiers, which name the simulated device
 * configuration.
 */
package com.zenvevan.nightowl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.zenvevan.nightowl.ui.IntroActivity;
import com.zenvevan.nightowl.ui.MainActivity;

import app.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the launcher activity under Robolectric, the app's host here, the way
 * Android does, and prints what each screen shows. On a first run that is the intro; the intro is then marked done,
 * as reaching its last page does, and the main screen is launched again.
 * Not a test: surefire's default patterns skip it; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // null means MainActivity stayed on its own screen. Otherwise the intent it started is
        // passed on as-is to IntroActivity, so the intro gets the same extras Android would
        // deliver.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            Activity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
            print("First run: " + intro.getClass().getSimpleName(), intro);
            // This must come before main is rebuilt, or the new MainActivity would hand off to the
            // intro again.
            Prefs.setIntroDone(intro);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Runs work posted to the main looper, so updates made after setup show in the dump.
        ShadowLooper.idleMainLooper();
        print(main.getClass().getSimpleName(), main);
    }

    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " (" + RuntimeEnvironment.getQualifiers() + ")");
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View view, String indent) {
        // getGlobalVisibleRect is false for a view with no on-screen area. Returning here prunes
        // its children too.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A switch prints its on/off state rather than any text it holds.
        if (view instanceof LabeledSwitch) {
            System.out.println(indent + "[switch " + (((LabeledSwitch) view).isOn() ? "ON" : "OFF") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent deepens only under groups with several children. A chain of
                // single-child wrappers prints at one depth.
                dump(group.getChildAt(i), indent + (group.getChildCount() > 1 ? "  " : ""));
            }
        }
    }
}
