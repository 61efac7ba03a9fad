/*
 * Checks Prefs.verifyLicense against the key most recently passed to saveLicenseKey. It must be
 * false with no key saved and true for each of four accepted keys. It must be false for the empty
 * string and for variants that differ by length, by a leading space or by one character.
 */
package app.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void verifyLicenseAcceptsOnlyGeneratedKeyShape() {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(Prefs.verifyLicense(c));
        // Each save overwrites the previous key, so every assertion checks only the key just
        // saved.
        for (String key : new String[]{"GmZXk", "8+@*n", "G+Z*k", "8m@Xn"}) {
            Prefs.saveLicenseKey(c, key);
            assertTrue(key, Prefs.verifyLicense(c));
        }
        for (String key : new String[]{"", "gmZXk", "GmZX", "GmZXkn", " GmZXk", "AmZXk", "GmZXa", "G.Z*k", "Gm?Xk"}) {
            Prefs.saveLicenseKey(c, key);
            assertFalse(key, Prefs.verifyLicense(c));
        }
    }
}
