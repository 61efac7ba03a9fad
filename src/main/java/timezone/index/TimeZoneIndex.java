/*
 * Keeps every added entry in a list and answers a query by a linear scan. It returns the zone id
 * of the closest entry, wrapped as a TimeZone.
 */
package timezone.index;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import zones.TimeZoneEntry;
import zones.TimeZoneStore;

/**
 * Answers the zone of the entry nearest to the query by great-circle distance.
 */
public class TimeZoneIndex implements TimeZoneStore {

	private final List<TimeZoneEntry> entries = new ArrayList<>();

	public TimeZoneIndex() {
	}

	@Override
	public void addEntry(TimeZoneEntry entry) {
		entries.add(entry);
	}

	@Override
	public TimeZone getTimeZone(TimeZoneEntry query) {
		// At least one entry must be added first; with none, nearest stays null and reading its
		// zone id throws. On a tie the earlier entry is kept, because only a strictly smaller
		// distance replaces it.
		TimeZoneEntry nearest = null;
		double best = Double.MAX_VALUE;
		for (TimeZoneEntry entry : entries) {
			double d = distance(query, entry);
			if (d < best) {
				best = d;
				nearest = entry;
			}
		}
		return TimeZone.getTimeZone(nearest.getZoneId());
	}

	// Central angle by the haversine formula; the radius is left out as only the order matters.
	private static double distance(TimeZoneEntry a, TimeZoneEntry b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
		// Math.min caps the root at 1 so rounding cannot push asin out of its domain. For example,
		// two equator points 90° apart give h = 0.5 and an angle of π/2.
		return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
