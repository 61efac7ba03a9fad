/*
 * Maps a latitude and longitude to a TimeZone. It fills a TimeZoneStore, created by reflection
 * from the class passed in, with entries read from the bundled /timezones.csv resource, then hands
 * each lookup to that store. getInstance keeps one shared finder and rebuilds it, reading the CSV
 * again, whenever a different store class is asked for.
 */
package timezone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;

import zones.TimeZoneEntry;
import zones.TimeZoneStore;

/**
 * Responsible for taking latitude and longitude coordinates and return the corresponding time zone.
 */
public class TimeZoneFinder implements TimeZoneProvider {

	private static TimeZoneFinder instance;

	private TimeZoneStore store;

	private TimeZoneFinder(Class timeZoneStoreClass) {
		// Rejects a class that is not a TimeZoneStore before trying to instantiate it.
		if (!TimeZoneStore.class.isAssignableFrom(timeZoneStoreClass)) {
			throw new IllegalArgumentException("Illegal store provided: " + timeZoneStoreClass.getName());
		}
		try {
			store = (TimeZoneStore) timeZoneStoreClass.newInstance();

			loadTimeZones();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static TimeZoneFinder getInstance(Class timeZoneStoreClass){
		if(instance == null || !instance.getStoreClass().equals(timeZoneStoreClass)){
			instance = new TimeZoneFinder(timeZoneStoreClass);
		}
		return instance;
	}

	private void loadTimeZones(){
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(TimeZoneFinder.class.getResourceAsStream("/timezones.csv")))) {
			String line = null;
			while((line = reader.readLine()) != null){
				String[] line_components = line.split(";");
				// Each line is split on ';', with field 0 as the zone id and fields 1 and 2 parsed
				// as coordinates; for example "A;1.5;2.5" becomes an entry for (1.5, 2.5) with id
				// "A".
				store.addEntry(new TimeZoneEntry(Double.valueOf(line_components[1]), Double.valueOf(line_components[2]), line_components[0]));
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public TimeZone getTimeZone(double latitude, double longitude) {
		return store.getTimeZone(new TimeZoneEntry(new double[]{latitude, longitude}));
	}

	public Class getStoreClass(){
		return store.getClass();
	}
}
