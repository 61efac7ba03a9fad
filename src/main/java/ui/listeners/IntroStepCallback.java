package ui.listeners;

import com.zenvevan.nightowl.ui.IntroActivity;

import intro.IntroStepListener;

/**
 * Reports a finished slide to IntroActivity through its static handler.
 */
public final class IntroStepCallback implements IntroStepListener {
    public final IntroActivity activity;

    public IntroStepCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSlideFinished() {
        IntroActivity.onIntroFinished(activity);
    }
}
