/*
 * Turns a free-text query into search-view suggestions. GeoUtils supplies up to five addresses,
 * and each one becomes its display text from GeoUtils.addressText, in the order returned.
 */
package util;

import android.content.Context;
import android.location.Address;

import java.util.ArrayList;
import java.util.List;

import app.util.GeoUtils;
import model.AddressSuggestion;

/**
 * Address suggestions for the location search, from the geocoder's forward lookup.
 */
public class SuggestionProvider {
    private final Context context;

    public SuggestionProvider(Context context) {
        this.context = context;
    }

    /** Up to five matches; empty when none. */
    public List<AddressSuggestion> getSuggestions(String query) {
        // A new list is built on every call, so the caller owns it.
        List<AddressSuggestion> suggestions = new ArrayList<>();
        for (Address address : GeoUtils.findAddresses(context, query, 5)) {
            suggestions.add(new AddressSuggestion(GeoUtils.addressText(address)));
        }
        return suggestions;
    }
}
