/*
 * Lets the user choose a place on a map and saves it to Prefs, together with sunset and sunrise
 * times computed for it. A point is chosen by long-pressing the map, by dragging the resulting
 * marker, by submitting a search or by tapping a suggestion; the device's last known location only
 * moves the camera. The chosen coordinates, the address, the marker, the search view and the
 * running instance live in static fields, so the static AsyncTask subclasses can read and update
 * them when they complete. Late results are dropped: address lookups compare their coordinates
 * with the current ones, and geocode searches compare themselves with selectionTask.
 */
package com.zenvevan.nightowl.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvevan.nightowl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.listeners.LocationInputClickListener;
import ui.listeners.LocationMapLongClickListener;
import ui.listeners.LocationSearchListener;

import model.AddressSuggestion;
import model.SunTimes;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import app.util.Alerts;
import app.util.DeviceUtils;
import app.util.GeoUtils;
import app.util.Prefs;
import util.SuggestionProvider;

public class LocationPickerActivity extends AppCompatActivity
        implements OnMapReadyCallback, View.OnClickListener, OnSuccessListener<Location> {

    /**
     * The single marker on the map; each new choice clears the map and replaces it, and the
     * address lookup task updates its title and snippet.
     */
    private static Marker marker;
    private static FloatingSearchView searchView;
    /**
     * The running instance, set in onCreate, which the static tasks use as their Context and to
     * reach showLocation.
     */
    private static AppCompatActivity activity;
    private GoogleMap map;
    /**
     * Set once any point is chosen; until then the OK button shows a snackbar instead of the
     * confirm dialog.
     */
    private boolean hasLocation = false;
    /**
     * Name prefilled in the confirm dialog: the search text for a search result, or the
     * reverse-geocoded name after a long-press or drag. It is empty while the lookup after a
     * long-press is still running.
     */
    private static String address = "";
    /**
     * The chosen point; saveAddress stores these values, not the marker position, and the lookup
     * task checks its result against them.
     */
    private static double latitude, longitude;
    private static List<AddressSuggestion> suggestions = new ArrayList<>();
    /**
     * Only the latest suggestion search, which is cancelled whenever a newer query starts another
     * one.
     */
    private SuggestionSearchTask searchTask;
    /**
     * The newest address lookup or search. A search that finishes after a newer one was started
     * is not shown.
     */
    private static AsyncTask<?, ?, ?> selectionTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);

        // Must be set before any task starts, since every task reads this field.
        activity = this;

        // Add the map fragment programmatically
        FragmentManager fragmentManager = getSupportFragmentManager();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction()
                .replace(R.id.fixedMapContainer, mapFragment)
                .commit();
        // map stays null until onMapReady runs, which is why the map listeners are attached there
        // and not here.
        mapFragment.getMapAsync(this);

        AppBarLayout appBarLayout = findViewById(R.id.fixedSelectorAppBar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // A drag callback that always returns false stops the user from dragging the app bar by
        // touch, so it stays fixed above the map.
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        params.setBehavior(behavior);

        searchView = findViewById(R.id.fixedSearchView);
        FloatingActionButton infoButton = findViewById(R.id.fixedMapOkButton);
        infoButton.setOnClickListener(this);

        // Color the status bar and pad the search view below it
        // on Android API 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.map_status_bar));
            searchView.setPadding(0, Alerts.getStatusBarHeight(this), 0, 0);
        }

        setupSearchListeners();

        // Connectivity is checked only here, once at creation.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            Alerts.showErrorAlert(activity,
                    getString(R.string.error_no_internet_title),
                    getString(R.string.error_no_internet_description_1),
                    true);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // A missing or unparsable style is only logged; the map still loads with its default
            // look.
            boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map));
            if (!success) {
                Log.e("MAP", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MAP", "Can't find style. Error: ", e);
        }
        searchView.setVisibility(View.VISIBLE);
        map = googleMap;

        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        // The top padding covers the status bar plus 72 dp, so centred camera targets and map UI
        // sit below the status bar and the search view that is drawn over the map.
        int mapPadding = Alerts.dpToPx(this, 72.0F);
        map.setPadding(0, Alerts.getStatusBarHeight(this) + mapPadding, 0, 0);

        setupMapListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without location permission the camera stays where it is; with permission, each resume
        // re-centres the camera on the last known location.
        if (DeviceUtils.hasLocationPermission(this)) {
            LocationServices.getFusedLocationProviderClient(this)
                    .getLastLocation()
                    .addOnSuccessListener(this);
        }
    }

    /**
     * The try block covers two cases: getLastLocation can deliver a null location, and map is
     * still null if the map is not ready yet. In either case the camera just stays put. The 1 ms
     * duration makes the move almost instant.
     */
    @Override
    public void onSuccess(Location location) {
        try {
            LatLng mapLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition position = new CameraPosition.Builder().target(mapLatLng).zoom(14).build();
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
            map.animateCamera(update, 1, null);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Called from GeocodeTask on the UI thread. A null latLng means the search gave no
     * coordinates; then only a snackbar is shown and the previous choice stays in place. Otherwise
     * the search text becomes the address, and the marker is not draggable, so the drag listener
     * never fires for search results.
     */
    private void showLocation(String address, LatLng latLng) {
        if (latLng != null) {
            this.address = address;
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            map.clear();
            hasLocation = true;
            marker = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .draggable(false)
                    .icon(Alerts.getMarkerIcon(getString(R.string.marker_color_1)))
                    .title(getString(R.string.marker_title_address))
                    .snippet(address));
            marker.showInfoWindow();
            CameraPosition position = new CameraPosition.Builder().target(latLng).zoom(14).build();
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
            map.animateCamera(update);
        } else {
            Alerts.showSnackbar(activity, getString(R.string.error_address_not_found), R.id.fixedSelectorCoordinator);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fixedMapOkButton) {
            if (hasLocation) {
                // The text field is prefilled with address, which is still empty if the lookup
                // after a long-press has not finished.
                final AppCompatEditText editText = new AppCompatEditText(this);
                editText.setTextAppearance(this, R.style.DialogEditText);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                editText.setLayoutParams(lp);
                editText.setText(address);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                alertDialog.setTitle(getString(R.string.confirm_address_title));
                alertDialog.setMessage(getString(R.string.confirm_address_desc));
                alertDialog.setView(editText);
                // Saving happens only through this positive button; closing the dialog any other
                // way keeps the choice unsaved.
                alertDialog.setPositiveButton(R.string.ok, new LocationInputClickListener(this, editText));
                alertDialog.show();
            } else {
                Alerts.showSnackbar(activity, getString(R.string.error_no_location_selected), R.id.fixedSelectorCoordinator);
            }
        }
    }

    // Alert dialog confirms the place name, save address time and coordinates
    public static void onLocationInputConfirmed(LocationPickerActivity self,
                                             AppCompatEditText editText,
                                             DialogInterface dialogInterface, int button) {
        self.saveAddress(editText, dialogInterface, button);
    }

    // The map long-click listener sets a marker on the map
    public static void onMapLongClicked(LocationPickerActivity self, LatLng latLng) {
        self.placeMarker(latLng);
    }

    // LocationSearchListener updates the search
    public static void onQueryChanged(LocationPickerActivity self, String oldQuery, String newQuery) {
        self.updateSearch(oldQuery, newQuery);
    }

    /**
     * address is cleared because the old name belongs to the previous point, and it stays empty
     * until the lookup started below returns. Unlike a search result, this marker is draggable, so
     * the drag listener can later move the chosen point.
     */
    private void placeMarker(LatLng latLng) {
        address = "";
        map.clear();
        hasLocation = true;

        latitude = latLng.latitude;
        longitude = latLng.longitude;

        LatLng pos = new LatLng(latitude, longitude);

        marker = map.addMarker(
                new MarkerOptions()
                        .position(pos)
                        .icon(Alerts.getMarkerIcon(getString(R.string.marker_color_1)))
                        .draggable(true)
        );

        startAddressLookup();
    }

    /**
     * A name that is empty or only whitespace is rejected with an alert; nothing is saved and the
     * activity stays open.
     */
    private void saveAddress(AppCompatEditText editText, DialogInterface dialogInterface, int i) {
        String newValue = Objects.requireNonNull(editText.getText()).toString();

        if (newValue.trim().equals("")) {
            Alerts.showErrorAlert(this,
                    getString(R.string.address_error_title),
                    getString(R.string.address_error_desc),
                    true);
            return;
        }

        // Sunset becomes the start time and sunrise the stop time, so the stored window runs
        // through the night at the chosen point.
        SunTimes sunTimes = DeviceUtils.computeSunTimes(latitude, longitude);

        Prefs.setLocationName(this, newValue);
        // Coordinates are stored as their decimal strings, so 51.5 is saved as "51.5".
        Prefs.setLatitude(this, String.valueOf(latitude));
        Prefs.setLongitude(this, String.valueOf(longitude));
        Prefs.setLocationStartTime(this, DeviceUtils.formatTime12h(sunTimes.getSunset()));
        Prefs.setLocationStopTime(this, DeviceUtils.formatTime12h(sunTimes.getSunrise()));
        // The location-set flag is written after every value it refers to.
        Prefs.setLocationSet(this, true);

        Alerts.showMessage(this, getString(R.string.location_set));

        finish();
    }

    private void startAddressLookup() {
        // Making the lookup the selectionTask makes any geocode search still running fail its
        // identity check, so a search that finishes later cannot overwrite the long-pressed or
        // dragged point.
        selectionTask = new AddressLookupTask(latitude, longitude).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class AddressLookupTask extends AsyncTask<Void, Void, String> {
        /**
         * The coordinates this lookup was started for, compared with the current ones when it
         * completes.
         */
        private final double lookupLatitude, lookupLongitude;

        AddressLookupTask(double lookupLatitude, double lookupLongitude) {
            this.lookupLatitude = lookupLatitude;
            this.lookupLongitude = lookupLongitude;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Looks up the point the task was started for. Its name is kept only if that point is
            // still the chosen one when the lookup finishes.
            return GeoUtils.reverseGeocode(activity, lookupLatitude, lookupLongitude);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Exact comparison works because the fields are copied, not recomputed. For example, a
            // lookup started at (10.0, 20.0) that finishes after the marker was dragged to (10.5,
            // 20.0) sees 10.5 != 10.0 and is discarded.
            if (lookupLatitude != latitude || lookupLongitude != longitude) {
                return;
            }
            address = result;
            // address is updated either way, but the info window is refreshed only while a visible
            // marker exists.
            if (marker != null && marker.isVisible()) {
                marker.setTitle(activity.getString(R.string.marker_title_address));

                marker.setSnippet(address);

                marker.showInfoWindow();
            }
        }
    }

    private void setupSearchListeners() {
        searchView.setOnQueryChangeListener(new LocationSearchListener(this));
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String query) {
                searchAddress(query);
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // The suggestions on display come from SuggestionSearchTask as AddressSuggestion
                // items, which is what this cast relies on.
                selectSuggestion((AddressSuggestion) searchSuggestion);
            }
        });
    }

    private void setupMapListeners() {
        map.setOnMapLongClickListener(new LocationMapLongClickListener(this));
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker myMarker) { }

            @Override
            public void onMarkerDragEnd(Marker myMarker) {
                // A drag changes the point but not address, so the previous name remains until the
                // new lookup replaces it.
                latitude = myMarker.getPosition().latitude;
                longitude = myMarker.getPosition().longitude;
                startAddressLookup();
            }

            @Override
            public void onMarkerDragStart(Marker myMarker) { }
        });
    }

    private void searchAddress(String query) {
        // Whitespace is trimmed before stripTrailingComma is applied, so a comma followed by
        // spaces is already at the end when that method runs.
        String tmpQuery = DeviceUtils.stripTrailingComma(query.trim());
        // The new task becomes selectionTask, so an earlier search still running fails
        // GeocodeTask's identity check and is not shown.
        selectionTask = new GeocodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tmpQuery);
    }

    private void selectSuggestion(AddressSuggestion suggestion) {
        String tmpQuery = DeviceUtils.stripTrailingComma(suggestion.getAddress().trim());
        selectionTask = new GeocodeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tmpQuery);
    }

    private void updateSearch(String oldQuery, String newQuery) {
        // Going from text to an empty query, for example "Lon" to "", clears the list instead of
        // searching. Any other change, such as "Lon" to "Lond", cancels the previous suggestion
        // search and starts a new one.
        if (!oldQuery.equals("") && newQuery.equals("")) {
            searchView.clearSuggestions();
        } else {
            if (searchTask != null) {
                try {
                    // cancel(true) also interrupts the background thread if the lookup is already
                    // running.
                    searchTask.cancel(true);
                } catch (Exception e) {
                    Log.e("search error:", e.toString());
                }
            }

            searchTask = new SuggestionSearchTask();
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newQuery);
        }
    }

    /** Geocodes a search off the UI thread and shows it unless a newer point or search came first. */
    private static class GeocodeTask extends AsyncTask<String, Void, LatLng> {
        /**
         * Stored in doInBackground, which runs before onPostExecute, so showLocation receives the
         * exact text that was searched.
         */
        private String query;

        @Override
        protected LatLng doInBackground(String... query) {
            this.query = query[0];
            return GeoUtils.geocodeAddress(activity, query[0]);
        }

        @Override
        protected void onPostExecute(LatLng latLng) {
            // Only the newest selection task may show its result; a search superseded by another
            // search, or by a long-press or drag, is dropped.
            if (this == selectionTask) {
                ((LocationPickerActivity) activity).showLocation(query, latLng);
            }
        }
    }

    private static class SuggestionSearchTask extends AsyncTask<String, Void, List<AddressSuggestion>> {
        @Override
        protected List<AddressSuggestion> doInBackground(String... query) {
            // The result is handed to the UI thread, which puts it into the shared list and shows it
            // in onPostExecute; a cancelled search never gets there.
            return new SuggestionProvider(activity).getSuggestions(query[0]);
        }

        @Override
        protected void onPostExecute(List<AddressSuggestion> result) {
            suggestions = result;
            searchView.swapSuggestions(suggestions);
        }
    }
}
