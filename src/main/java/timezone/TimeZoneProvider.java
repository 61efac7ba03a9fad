/*
 * Contract for looking up the TimeZone at a latitude and longitude.
 */
package timezone;

import java.util.TimeZone;

/**
 * Gives the time zone of a place.
 */
public interface TimeZoneProvider {

	TimeZone getTimeZone(double latitude, double longitude);
}
