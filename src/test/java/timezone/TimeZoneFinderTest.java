/*
 * Checks that TimeZoneFinder over TimeZoneIndex maps the coordinates of five cities on four
 * continents to their zone ids; getTimeZone takes latitude first, then longitude, with south and
 * west negative (Sydney -33.87, New York -74.01).
 */
package timezone;

import org.junit.Test;

import timezone.index.TimeZoneIndex;

import static org.junit.Assert.assertEquals;

public class TimeZoneFinderTest {

    @Test
    public void zonesOfCities() {
        TimeZoneFinder finder = TimeZoneFinder.getInstance(TimeZoneIndex.class);
        assertEquals("Europe/Berlin", finder.getTimeZone(52.52, 13.405).getID());
        assertEquals("Europe/Oslo", finder.getTimeZone(59.9139, 10.7522).getID());
        assertEquals("America/New_York", finder.getTimeZone(40.71, -74.01).getID());
        assertEquals("Asia/Tokyo", finder.getTimeZone(35.68, 139.69).getID());
        assertEquals("Australia/Sydney", finder.getTimeZone(-33.87, 151.21).getID());
    }
}
