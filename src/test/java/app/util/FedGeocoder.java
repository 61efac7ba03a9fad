/*
 * Robolectric shadow that replaces both Geocoder lookups, by coordinates and by name. Both answer
 * from the one static list found, so a test sets its results once for every Geocoder instance.
 * Each call also records whether it ran on the main looper's thread, which lets a test prove the
 * lookups happen elsewhere.
 */
package app.util;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Serves {@link #found} to every Geocoder: the host's ShadowGeocoder keeps its answers per instance, and GeoUtils makes a new Geocoder per lookup. */
@Implements(Geocoder.class)
public class FedGeocoder {
    public static final List<Address> found = new ArrayList<>();
    /**
     * Set by any lookup made on the main thread. Tests reset it to false themselves.
     */
    public static boolean calledOnMainThread;

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        // The |= makes the flag stick: one main-thread call keeps it true until a test clears it.
        calledOnMainThread |= Looper.getMainLooper().isCurrentThread();
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        calledOnMainThread |= Looper.getMainLooper().isCurrentThread();
        // The listener is called right away on the caller's thread, and it receives the list
        // itself.
        listener.onGeocode(found);
    }
}
