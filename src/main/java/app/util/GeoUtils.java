/*
 * Wraps the platform Geocoder for reverse lookup to a single address string and forward lookup to
 * a position or a list of matches. Every method returns "", null or an empty list instead of
 * throwing, so callers branch on those values. The calls block the calling thread while the lookup
 * runs, up to five seconds on API 33 and later.
 */
package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Address lookups through the platform Geocoder.
 */
public class GeoUtils {

    /** The address lines of the first match joined by ", ", or "" when none is found. */
    public static String reverseGeocode(Context context, double latitude, double longitude) {
        try {
            // At most one result is asked for. Any failure, such as no backend or no network, is
            // caught below and gives "".
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? "" : addressText(addresses.get(0));
        } catch (Exception e) {
            return "";
        }
    }

    /** The position of the first match, or null when nothing is found. */
    public static LatLng geocodeAddress(Context context, String query) {
        // Only the first of at most one match is used; an empty list, whether from no match or
        // from an error, gives null.
        List<Address> addresses = findAddresses(context, query, 1);
        if (addresses.isEmpty()) {
            return null;
        }
        return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
    }

    /**
     * Forward lookup of up to max matches, empty on none or on error. API 33+ uses the listener
     * form and waits a few seconds for its answer.
     */
    public static List<Address> findAddresses(Context context, String query, int max) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> result = new ArrayList<>();
        try {
            // From API 33 the blocking method is deprecated, so the listener form is used and the
            // latch turns it back into a blocking call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CountDownLatch latch = new CountDownLatch(1);
                geocoder.getFromLocationName(query, max, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        result.addAll(addresses);
                        latch.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // An error still counts down, so the caller is released at once with an
                        // empty list.
                        latch.countDown();
                    }
                });
                // Waits at most five seconds; the list collected by then is returned, and an
                // interrupt lands in the catch and empties it.
                latch.await(5, TimeUnit.SECONDS);
            } else {
                // The older blocking call may return null, which is treated as no matches.
                List<Address> addresses = geocoder.getFromLocationName(query, max);
                if (addresses != null) {
                    result.addAll(addresses);
                }
            }
        } catch (Exception e) {
            // Any exception discards partial results, so callers see either full matches or an
            // empty list.
            result.clear();
        }
        return result;
    }

    public static String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        // getMaxAddressLineIndex is -1 for an address with no lines, so the loop is skipped and ""
        // is returned. Two lines "1 Main St" and "Springfield" become "1 Main St, Springfield".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }
}
