/*
 * Takes the onboarding library's right-out event and forwards it to IntroActivity's static
 * onIntroFinished, along with the activity instance held in a final field.
 */
package ui.listeners;

import com.zenvevan.nightowl.ui.IntroActivity;

import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;

public final class IntroStepCallback implements PaperOnboardingOnRightOutListener {
    public final IntroActivity activity;

    public IntroStepCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRightOut() {
        IntroActivity.onIntroFinished(activity);
    }
}
