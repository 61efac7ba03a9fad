/*
 * Checks that SettingsStore.saveSetting persists an int, and that isSettingEnabled is false before
 * anything is saved. After a save it is true only for non-zero multiples of three: 6 and -3 give
 * true, 0 and 4 give false.
 */
package app.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void enabledOnlyForNonZeroMultiplesOfThree() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        assertFalse(store.isSettingEnabled());
        int[] values = {6, 0, -3, 4};
        boolean[] enabled = {true, false, true, false};
        for (int i = 0; i < values.length; i++) {
            assertTrue(store.saveSetting(values[i]));
            // A fresh store for each check proves the value is read back from storage and not from
            // the instance that saved it.
            assertEquals("value " + values[i], enabled[i], new SettingsStore(RuntimeEnvironment.getApplication()).isSettingEnabled());
        }
    }
}
