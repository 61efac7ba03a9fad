/*
 * Runs plain JVM tests of DeviceUtils. formatTime12h turns "HH:mm" into 12-hour text with no
 * leading zero, giving 12 for both midnight and noon. computeSunTimes returns sunrise and sunset
 * in the local time of the given coordinates, here Tokyo, whatever the host's zone.
 */
package app.util;

import org.junit.Test;

import model.SunTimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeviceUtilsTest {

    @Test
    public void formatTime12h() {
        assertEquals("1:05 PM", DeviceUtils.formatTime12h("13:05"));
        assertEquals("12:07 AM", DeviceUtils.formatTime12h("00:07"));
        assertEquals("12:00 PM", DeviceUtils.formatTime12h("12:00"));
        assertEquals("9:30 AM", DeviceUtils.formatTime12h("09:30"));
    }

    @Test
    public void computeSunTimesInTheZoneOfThePlace() {
        SunTimes tokyo = DeviceUtils.computeSunTimes(35.68, 139.69);
        int rise = Integer.parseInt(tokyo.getSunrise().split(":")[0]);
        int set = Integer.parseInt(tokyo.getSunset().split(":")[0]);
        // The hour ranges are wide enough to hold on any date. They would fail if the times came
        // back in UTC, because UTC is nine hours behind Tokyo.
        assertTrue(tokyo.getSunrise(), rise >= 4 && rise <= 6);
        assertTrue(tokyo.getSunset(), set >= 16 && set <= 19);
    }
}
