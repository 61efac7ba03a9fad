/*
 * Runs LocationPickerActivity with FedGeocoder in place of every Geocoder and checks search, map
 * long-press, the name confirmation dialog and what gets saved. setUp resets the shared address
 * list to two Paris entries. It also runs AsyncTask work on the calling thread at once, unless a
 * test installs its own executor to queue tasks and run them in a chosen order. The helpers find
 * views by type, reopen the confirmation dialog through the OK button and press its positive
 * button.
 */
package com.zenvevan.nightowl.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zenvevan.nightowl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.DeviceUtils;
import app.util.Prefs;
import model.SunTimes;
import app.util.FedGeocoder;
import ui.listeners.LocationMapLongClickListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FedGeocoder.class)
public class LocationPickerActivityTest {

    @Before
    public void setUp() {
        // found is static, so it must be cleared before each test or entries would pile up.
        FedGeocoder.found.clear();
        FedGeocoder.found.add(address("Paris, France", 48.85, 2.35));
        FedGeocoder.found.add(address("Paris, Texas", 33.66, -95.55));
        // Runnable::run makes every background task run right away on the thread that submits it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void searchLongPressAndConfirmSaveTheLocation() {
        LocationPickerActivity activity = Robolectric.buildActivity(LocationPickerActivity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fixedMapContainer);
        GoogleMap[] map = new GoogleMap[1];
        // The callback stores the map in a one-element array, since a lambda cannot assign a local
        // variable.
        fragment.getMapAsync(m -> map[0] = m);
        FloatingSearchView search = activity.findViewById(R.id.fixedSearchView);
        assertEquals(View.VISIBLE, search.getVisibility());
        // No dialog at start, which also means no no-internet warning with the default network
        // state.
        assertNull(ShadowDialog.getLatestDialog());

        // OK with no location chosen shows a snackbar error instead of a dialog; idling lets the
        // snackbar appear.
        activity.findViewById(R.id.fixedMapOkButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error_no_location_selected),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        search.setSearchFocused(true);
        EditText input = find(search, EditText.class);
        input.setText("Paris");
        ShadowLooper.idleMainLooper();
        List<? extends SearchSuggestion> shown = ((SearchSuggestionsAdapter) find(search, RecyclerView.class).getAdapter()).getDataSet();
        // Suggestions follow found's order, so the second one is the Texas address.
        assertEquals("Paris, Texas", shown.get(1).getBody());

        // Enter runs the search: the camera moves to the first result, 48.85, and the dialog is
        // prefilled with the query "Paris", not the address line.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        assertEquals(48.85, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals("Paris", confirmDialogInput(activity).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Clearing the query empties the suggestion list.
        input.setText("");
        ShadowLooper.idleMainLooper();
        assertTrue(((SearchSuggestionsAdapter) find(search, RecyclerView.class).getAdapter()).getDataSet().isEmpty());

        // A long press at London's coordinates: the name offered is the first line from the
        // geocoder, "Paris, France", not anything derived from the coordinates.
        new LocationMapLongClickListener(activity).onMapLongClick(new LatLng(51.5, -0.12));
        ShadowLooper.idleMainLooper();
        EditText name = confirmDialogInput(activity);
        assertEquals("Paris, France", name.getText().toString());
        // A name of only spaces is rejected. An error dialog appears, nothing is saved and the
        // activity stays open.
        name.setText("  ");
        confirm();
        assertEquals(activity.getString(R.string.address_error_title), title(ShadowDialog.getLatestDialog()));
        assertFalse(activity.isFinishing() || Prefs.isLocationSet(activity));

        confirmDialogInput(activity).setText("Home");
        confirm();
        // The start time saved is the sunset and the stop time is the sunrise, both in 12-hour
        // form. Latitude and longitude are stored as the strings "51.5" and "-0.12".
        SunTimes sun = DeviceUtils.computeSunTimes(51.5, -0.12);
        assertEquals("Home", Prefs.getLocationName(activity));
        assertEquals("51.5", Prefs.getLatitude(activity));
        assertEquals("-0.12", Prefs.getLongitude(activity));
        assertEquals(DeviceUtils.formatTime12h(sun.getSunset()), Prefs.getLocationStartTime(activity));
        assertEquals(DeviceUtils.formatTime12h(sun.getSunrise()), Prefs.getLocationStopTime(activity));
        assertTrue(Prefs.isLocationSet(activity) && activity.isFinishing());
    }

    @Test
    public void lookupsRunOffTheMainThreadAndOneOvertakenByANewerPointIsDropped() throws InterruptedException {
        List<Runnable> queued = new ArrayList<>();
        // Tasks are only collected here, so the test decides when and in what order each one runs.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // Reset because the flag is static and sticky across tests.
        FedGeocoder.calledOnMainThread = false;
        LocationPickerActivity activity = Robolectric.buildActivity(LocationPickerActivity.class).setup().get();
        LocationMapLongClickListener longClick = new LocationMapLongClickListener(activity);

        // Two long presses whose lookups finish in the opposite order: the newer point's name stays.
        longClick.onMapLongClick(new LatLng(51.5, -0.12));
        longClick.onMapLongClick(new LatLng(48.85, 2.35));
        // queued[0] is the London lookup and queued[1] the Paris one. The newer task runs first
        // and yields "Paris, France". London is then put first in found, and the older task runs.
        // Its "London" result must be dropped, so the name stays "Paris, France".
        runInBackground(queued.get(1));
        FedGeocoder.found.add(0, address("London", 51.5, -0.12));
        runInBackground(queued.get(0));
        assertEquals("Paris, France", confirmDialogInput(activity).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A search made while a long press's lookup runs: the search is kept.
        longClick.onMapLongClick(new LatLng(40.7, -74.0));
        FloatingSearchView search = activity.findViewById(R.id.fixedSearchView);
        search.setSearchFocused(true);
        EditText input = find(search, EditText.class);
        input.setText("Texas");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Removing two entries leaves only "Paris, Texas". The search task, queued last, runs
        // first, and then the long-press task runs. The name must stay the query "Texas", not the
        // long press's result.
        FedGeocoder.found.remove(0);
        FedGeocoder.found.remove(0);
        runInBackground(queued.get(queued.size() - 1));
        runInBackground(queued.get(2));
        assertEquals("Texas", confirmDialogInput(activity).getText().toString());
        // Every lookup ran on its own thread, so none may have reached the geocoder from the main
        // thread.
        assertFalse(FedGeocoder.calledOnMainThread);
    }

    @Test
    public void withoutNetworkWarnsNoInternet() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network means no connection, and the activity warns on create.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocationPickerActivity activity = Robolectric.buildActivity(LocationPickerActivity.class).setup().get();
        assertEquals(activity.getString(R.string.error_no_internet_title), title(ShadowDialog.getLatestDialog()));
    }

    private static void runInBackground(Runnable task) throws InterruptedException {
        // A real thread lets FedGeocoder see a thread other than main. join waits for it, and
        // idling then delivers any result it posted back to the main looper.
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
        ShadowLooper.idleMainLooper();
    }

    private static EditText confirmDialogInput(LocationPickerActivity activity) {
        // Each call clicks OK again, so the latest dialog is a fresh confirmation dialog.
        activity.findViewById(R.id.fixedMapOkButton).performClick();
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling completes whatever the positive button posted, such as saving or showing the
        // error dialog.
        ShadowLooper.idleMainLooper();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static Address address(String line, double lat, double lng) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /**
     * Depth-first: the view itself is tested first, then its children in order. The first match is
     * returned, or null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
