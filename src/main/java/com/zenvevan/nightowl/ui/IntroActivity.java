/*
 * Shows a four-page swipeable onboarding screen and, when it is started with the intro_first_run
 * extra, hands off to MainActivity at the end. The firstRun flag is set once in onCreate and
 * decides three things on a first run: the close button stays invisible until the last page, the
 * intro is marked done in Prefs on reaching that page, and finishing opens MainActivity. Outside a
 * first run, the close button is visible from the start and closing just finishes the activity.
 * Listener classes reach back into the activity through the static onIntroFinished and
 * onIntroButtonClick entry points.
 */
package com.zenvevan.nightowl.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvevan.nightowl.R;
import com.zenvevan.nightowl.view.NoPaddingCardView;

import java.util.ArrayList;

import ui.listeners.IntroClickListener;
import ui.listeners.IntroStepCallback;

import com.ramotion.paperonboarding.PaperOnboardingEngine;
import com.ramotion.paperonboarding.PaperOnboardingPage;

import com.ramotion.paperonboarding.listeners.PaperOnboardingOnChangeListener;

import app.util.DeviceUtils;
import app.util.Prefs;

public class IntroActivity extends AppCompatActivity {

    private boolean firstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen settings are applied before setContentView, because a window
        // feature request has to come before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Only the presence of the extra is checked and its value is ignored, so even an extra set
        // to false counts as a first run.
        if (getIntent().hasExtra("intro_first_run")) {
            firstRun = true;
        }

        final PaperOnboardingEngine onboarding = new PaperOnboardingEngine(findViewById(R.id.onboardingRootView), createPages(), getApplicationContext());
        final NoPaddingCardView closeButton = findViewById(R.id.closeBtn);
        onboarding.setOnRightOutListener(new IntroStepCallback(this));
        onboarding.setOnChangeListener(new PaperOnboardingOnChangeListener() {
            @Override
            public void onPageChanged(int oldElementIndex, int newElementIndex) {
                // On a first run, the intro is marked done and the hidden close button appears
                // only once the last page, index 3, is reached.
                if (newElementIndex == 3 && firstRun) {
                    Prefs.setIntroDone(IntroActivity.this);
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        closeButton.setOnClickListener(new IntroClickListener(this));
        // INVISIBLE keeps the button's place in the layout, and the page listener makes it visible
        // again on the last page.
        if (firstRun) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    // Called by the onboarding finish callback
    public static void onIntroFinished(IntroActivity activity) {
        activity.launchMainAndFinish();
    }

    // Called by the close button click listener
    public static void onIntroButtonClick(IntroActivity activity, View view) {
        activity.onCloseClick(view);
    }

    /**
     * The order of this list fixes the page indices, and the listener in onCreate treats index 3,
     * the fourth entry, as the last page, so adding or reordering pages must keep that check in
     * step.
     */
    private ArrayList<PaperOnboardingPage> createPages() {
        final PaperOnboardingPage page1 = new PaperOnboardingPage(getString(R.string.intro_title_1), getString(R.string.intro_desc_1), Color.parseColor("#324d5b"), R.drawable.intro_1, R.drawable.ic_swipe);
        final PaperOnboardingPage page2 = new PaperOnboardingPage(getString(R.string.intro_title_2), getString(R.string.intro_desc_2), Color.parseColor("#7383bf"), R.drawable.intro_2, R.drawable.ic_swipe);
        final PaperOnboardingPage page3 = new PaperOnboardingPage(getString(R.string.intro_title_3), getString(R.string.intro_desc_3), Color.parseColor("#EF5350"), R.drawable.intro_4, R.drawable.ic_swipe);
        final PaperOnboardingPage page4 = new PaperOnboardingPage(getString(R.string.intro_title_4), getString(R.string.intro_desc_4), Color.parseColor("#4CAF50"), R.drawable.intro_3, R.drawable.ic_swipe);

        final ArrayList<PaperOnboardingPage> pages = new ArrayList<>();
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);
        return pages;
    }

    /**
     * Does nothing outside a first run, so the activity stays open there; on a first run it opens
     * MainActivity and closes the intro.
     */
    private void launchMainAndFinish() {
        if (firstRun) {
            DeviceUtils.openActivity(this, MainActivity.class);
            finish();
        }
    }

    private void onCloseClick(View view) {
        finishOnboarding();
    }

    /**
     * Always finishes, and opens MainActivity first only on a first run, so on a repeat viewing
     * the user returns to the screen that started the intro.
     */
    public void finishOnboarding() {
        if (firstRun) {
            DeviceUtils.openActivity(this, MainActivity.class);
        }
        finish();
    }
}
