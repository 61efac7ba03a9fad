/*
 * Contract in which entries are added first and the store is then queried for a zone.
 */
package zones;

import java.util.TimeZone;

/**
 * Holds the known zone locations and answers the time zone for a query point.
 */
public interface TimeZoneStore {

	void addEntry(TimeZoneEntry entry);

	TimeZone getTimeZone(TimeZoneEntry query);
}
