/*
 * Counts the ad cards the dimmer page shows for a user without a licence key and for one with a
 * key. The helper builds the activity itself, so each test must call it exactly once, after
 * writing any licence key. tearDown then takes that activity down.
 */
package app.listeners;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.Prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DimmerFragmentAdTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    // Ad cards shown in the dimmer page's slots once the main looper has idled.
    private int shownAdCards() {
        Prefs.setIntroDone(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // The last DimmerFragment found supplies the page. If none is attached, page stays null
        // and the slot lookup below throws.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DimmerFragment) {
                page = f.getView();
            }
        }
        int n = 0;
        for (int id : new int[]{R.id.adViewWrapper1, R.id.adViewWrapper2, R.id.adViewWrapper3}) {
            ViewGroup slot = page.findViewById(id);
            for (int i = 0; i < slot.getChildCount(); i++) {
                View card = slot.getChildAt(i);
                // Hidden cards are skipped, and findViewById also matches the card itself. For
                // example, a single visible ad card in any one slot makes the total 1.
                if (card.getVisibility() == View.VISIBLE && card.findViewById(R.id.adViewWrapper) != null) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void unlicensedUserSeesOneAdCard() {
        assertEquals(1, shownAdCards());
    }

    @Test
    public void licensedUserSeesNone() {
        Prefs.saveLicenseKey(RuntimeEnvironment.getApplication(), "G+Z*n");
        assertEquals(0, shownAdCards());
    }
}
