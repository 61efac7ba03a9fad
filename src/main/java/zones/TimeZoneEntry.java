/*
 * Immutable point with an optional zone id. The array constructor builds a query entry with a null
 * zone id.
 */
package zones;

/**
 * A point in decimal degrees; a data line also carries its zone id, a query has none.
 */
public class TimeZoneEntry {

	private final double latitude;
	private final double longitude;
	private final String zoneId;

	public TimeZoneEntry(double latitude, double longitude, String zoneId) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.zoneId = zoneId;
	}

	public TimeZoneEntry(double[] coordinates) {
		// Element 0 is the latitude and element 1 the longitude; the array needs at least two
		// elements, and any others are ignored.
		this(coordinates[0], coordinates[1], null);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getZoneId() {
		return zoneId;
	}
}
