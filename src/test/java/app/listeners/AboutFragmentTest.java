/*
 * Drives the about page of MainActivity under Robolectric, clicking each button and checking the
 * intent it starts or the toast or dialog it shows. The helpers share the controller and activity
 * fields that open() sets, so every test must call open() before tearDown destroys that
 * controller. Started intents are taken from Robolectric's queue one at a time, so each check
 * reads the intent of the click just made. Licence state is written through Prefs, either before
 * the activity is built or followed by a pause and resume.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.IntroActivity;
import com.zenvevan.nightowl.ui.MainActivity;
import com.zenvevan.nightowl.ui.PremiumDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void aboutPageButtons() {
        open();
        assertEquals("Night Owl 1.0", ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        assertEquals(PremiumDialogActivity.class.getName(), clickFor(R.id.getPremiumButton).getComponent().getClassName());

        // The rate flow answers two dialogs in turn: the first dialog's answer, then the positive
        // button of the dialog that follows. Without the store package installed, this ends in an
        // error toast and no started activity.
        like(DialogInterface.BUTTON_POSITIVE);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.error_google_play_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the store package into the shadow PackageManager makes the same path open the
        // store's details page instead.
        shadowOf(activity.getPackageManager()).installPackage(store);
        like(DialogInterface.BUTTON_POSITIVE);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zenvevan.nightowl", shadowOf(activity).getNextStartedActivity().getDataString());
        // A negative first answer leads to a dialog whose positive button offers a mail intent,
        // wrapped in a chooser.
        like(DialogInterface.BUTTON_NEGATIVE);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("mailto", chosen(shadowOf(activity).getNextStartedActivity()).getData().getScheme());

        Intent share = chosen(clickFor(R.id.shareButton));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.zenvevan.nightowl"));
        assertEquals("market://search?q=pub:Sample+Studio", clickFor(R.id.moreAppsButton).getDataString());
        assertEquals(Intent.ACTION_SENDTO, chosen(clickFor(R.id.contactButton)).getAction());
        assertTrue(clickFor(R.id.privacyPolicyButton).getDataString().startsWith("https://play.google.com/store/apps/dev"));
        assertEquals(IntroActivity.class.getName(), clickFor(R.id.howItWorksButton).getComponent().getClassName());

        Prefs.saveLicenseKey(activity, "G+Z*k");
        // After the key is saved while the page is shown, a pause and resume is enough for the
        // button to show the premium label.
        controller.pause().resume();
        assertPremiumLabel();
    }

    @Test
    public void licensedShowsPremiumLabel() {
        Prefs.saveLicenseKey(RuntimeEnvironment.getApplication(), "G+Z*k");
        open();
        assertPremiumLabel();
    }

    private void open() {
        Prefs.setIntroDone(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_about);
        // Idling runs the posted tab change so the about fragment's views exist before the
        // lookups.
        ShadowLooper.idleMainLooper();
    }

    private void assertPremiumLabel() {
        TextView premium = activity.findViewById(R.id.getPremiumButton);
        assertEquals(activity.getString(R.string.premium_version), premium.getText().toString());
        assertFalse(premium.isClickable());
    }

    private Intent clickFor(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so a click that starts nothing
        // yields null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void like(int answer) {
        activity.findViewById(R.id.rateButton).performClick();
        button(answer);
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets the work the click posted run, such as showing the next dialog.
        ShadowLooper.idleMainLooper();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT holds the intent that would be offered to the user.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
