/*
 * Builds the About screen: it shows the app name with its version, wires each button to an action
 * and owns the feedback dialogs. Clicks arrive either through lambdas or through
 * LikeClickListener, ShareClickListener and PremiumClickListener. Those classes call the static
 * forward methods because the target methods are private. The rate button starts a chain: a like
 * question first, then either a rate dialog that opens the store page or a talk dialog that
 * composes an email. The premium button state is decided by Prefs.verifyLicense in onCreateView
 * and checked again in onResume.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.ui.IntroActivity;
import com.zenvevan.nightowl.ui.PremiumDialogActivity;

import java.util.Objects;

import app.util.Alerts;
import app.util.DeviceUtils;
import app.util.Prefs;

public class AboutFragment extends Fragment {
    /**
     * Set in onAttach, and only when the host context implements AboutListener.
     */
    private AboutListener listener;
    /**
     * Kept as a field so onResume can relabel and disable it after the licence state changes.
     */
    private AppCompatButton premiumButton;

    /**
     * Empty marker interface; onAttach requires the host context to implement it.
     */
    public interface AboutListener {
    }

    public AboutFragment() {
        // Required empty public constructor
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    // Entry points used by the click listener classes
    public static void forwardLike(AboutFragment fragment, View view) {
        fragment.onLikeClick(view);
    }

    public static void forwardShare(AboutFragment fragment, View view) {
        fragment.onShareClick(view);
    }

    public static void forwardPremium(AboutFragment fragment, View view) {
        fragment.openPremium(view);
    }

    public static void handleHowItWorksClick(AboutFragment fragment, View view) {
        fragment.openIntro(view);
    }

    public static void handleMoreAppsClick(AboutFragment fragment, View view) {
        fragment.onMoreAppsClick(view);
    }

    public static void handleContactClick(AboutFragment fragment, View view) {
        fragment.onContactClick(view);
    }

    public static void handleDeveloperPageClick(AboutFragment fragment, View view) {
        fragment.openDeveloperPage(view);
    }

    public static void handleRateConfirm(AboutFragment fragment, DialogInterface dialog, int which) {
        fragment.onRateConfirm(dialog, which);
    }

    public static void handleLikeNo(AboutFragment fragment, DialogInterface dialog, int which) {
        fragment.onLikeNo(dialog, which);
    }

    public static void handleLetsTalkConfirm(AboutFragment fragment, DialogInterface dialog, int which) {
        fragment.onLetsTalkConfirm(dialog, which);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AboutListener fails at once with a
        // RuntimeException, so the fragment can only live inside such an activity.
        if (context instanceof AboutListener) {
            listener = (AboutListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        TextView appName = root.findViewById(R.id.appName);
        final FrameLayout introButton = root.findViewById(R.id.howItWorksButton);
        final FrameLayout rateButton = root.findViewById(R.id.rateButton);
        final FrameLayout shareButton = root.findViewById(R.id.shareButton);
        final FrameLayout moreAppsButton = root.findViewById(R.id.moreAppsButton);
        final FrameLayout feedbackButton = root.findViewById(R.id.contactButton);
        final FrameLayout privacyPolicyButton = root.findViewById(R.id.privacyPolicyButton);
        premiumButton = root.findViewById(R.id.getPremiumButton);
        // Stays empty when the lookup below throws, for example when getActivity() is null and
        // requireNonNull fails; the title then shows the format with an empty version.
        String appVersion = "";
        try {
            appVersion = Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        // app_name_version is a format string, and the version name fills its placeholder.
        appName.setText(String.format(getString(R.string.app_name_version), appVersion));
        // With a verified licence no click listener is attached and the button is marked not
        // clickable, so it acts as a label. Otherwise PremiumClickListener opens
        // PremiumDialogActivity.
        if (Prefs.verifyLicense(getActivity())) {
            premiumButton.setText(getString(R.string.premium_version));
            premiumButton.setClickable(false);
        } else {
            premiumButton.setOnClickListener(new PremiumClickListener(this));
        }
        introButton.setOnClickListener(view -> openIntro(view));
        // The rate button does not go to the store directly: LikeClickListener calls forwardLike,
        // which reaches onLikeClick and then showLikeDialog.
        rateButton.setOnClickListener(new LikeClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        moreAppsButton.setOnClickListener(view -> onMoreAppsClick(view)
        );
        feedbackButton.setOnClickListener(view -> onContactClick(view)
        );
        privacyPolicyButton.setOnClickListener(view -> openDeveloperPage(view)
        );

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a licence that became valid while another screen was on top
        // updates the button on return. The listener set in onCreateView may still be attached,
        // but setClickable(false) keeps taps from reaching it. Exceptions, such as premiumButton
        // still being null, are swallowed.
        if (Prefs.verifyLicense(getActivity())) {
            try {
                premiumButton.setText(getString(R.string.premium_version));
                premiumButton.setClickable(false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Starts PremiumDialogActivity. It is reached from PremiumClickListener, which onCreateView
     * attaches only when the licence check fails.
     */
    private void openPremium(View v) {
        Intent intent = new Intent(getActivity(), PremiumDialogActivity.class);
        startActivity(intent);
    }

    private void onLikeClick(View v) {
        showLikeDialog();
    }

    private void onRateConfirm(DialogInterface dialog, int which) {
        openPlayStore();
    }

    private void onShareClick(View v) {
        shareApp();
    }

    private void onMoreAppsClick(View v) {
        openPublisherPage();
    }

    private void onContactClick(View v) {
        sendContactEmail();
    }

    /**
     * Opens the store details page for this app's own package through a market: URI when
     * DeviceUtils.isPackageInstalled reports true. The false branch shows the not-installed
     * message, and so does an ActivityNotFoundException, which is thrown when no activity handles
     * the URI.
     */
    private void openPlayStore() {
        try {
            if (DeviceUtils.isPackageInstalled(Objects.requireNonNull(getActivity()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getApplication().getPackageName()));
                startActivity(intent);
            } else {
                Alerts.showMessage(getActivity(), getString(R.string.error_google_play_not_installed));
            }
        } catch (ActivityNotFoundException anfe) {
            Alerts.showMessage(getActivity(), getString(R.string.error_google_play_not_installed));
        }
    }

    /**
     * Uses the same check and fallback as openPlayStore, but the market: URI is a publisher search
     * rather than one app's details page.
     */
    private void openPublisherPage() {
        try {
            if (DeviceUtils.isPackageInstalled(Objects.requireNonNull(getActivity()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
                startActivity(intent);
            } else {
                Alerts.showMessage(getActivity(), getString(R.string.error_google_play_not_installed));
            }
        } catch (ActivityNotFoundException anfe) {
            Alerts.showMessage(getActivity(), getString(R.string.error_google_play_not_installed));
        }
    }

    /**
     * Sends the store link as plain text through the system chooser; the chooser title is empty.
     */
    private void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.zenvevan.nightowl");
        startActivity(Intent.createChooser(shareIntent, ""));
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle that scheme. The
     * subject is prefilled with the app name.
     */
    private void sendContactEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, ""));
    }

    private void onLetsTalkConfirm(DialogInterface dialog, int which) {
        sendContactEmail();
    }

    /**
     * Opens a web developer page with ACTION_VIEW, so any handler of https links can show it.
     */
    private void openDeveloperPage(View v) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        startActivity(myIntent);
    }

    /**
     * Delegates to DeviceUtils.openActivity to launch IntroActivity from the host activity.
     */
    private void openIntro(View v) {
        DeviceUtils.openActivity(getActivity(), IntroActivity.class);
    }

    /**
     * First step of the rating chain: Yes leads to showRateDialog and No leads to
     * showLetsTalkDialog. Every dialog in the chain uses the MyAlertDialogStyle theme.
     */
    private void showLikeDialog() {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(getString(R.string.do_you_like));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> onLikeYes(dialog, which));
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    onLikeNo(dialog, which);
                }
        );
        builder.show();
    }

    private void onLikeYes(DialogInterface dialog, int which) {
        showRateDialog();
    }

    private void onLikeNo(DialogInterface dialog, int which) {
        showLetsTalkDialog();
    }

    /**
     * Reached when the user answers No. OK composes the contact email; Cancel has a null listener,
     * so it only dismisses the dialog.
     */
    private void showLetsTalkDialog() {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.lets_talk_title));
        builder.setMessage(getString(R.string.lets_talk_desc));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onLetsTalkConfirm(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Reached when the user answers Yes. Sure opens the store page through onRateConfirm; No has a
     * null listener and only dismisses.
     */
    private void showRateDialog() {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.rate_title));
        builder.setMessage(getString(R.string.rate_desc));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> onRateConfirm(dialog, which));
        builder.setNegativeButton(getString(R.string.no), null);
        builder.show();
    }
}
