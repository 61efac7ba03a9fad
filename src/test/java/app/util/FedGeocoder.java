package app.util;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Serves {@link #found} to every Geocoder: the host's ShadowGeocoder keeps its answers per instance, and GeoUtils makes a new Geocoder per lookup. */
@Implements(Geocoder.class)
public class FedGeocoder {
    public static final List<Address> found = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        listener.onGeocode(found);
    }
}
