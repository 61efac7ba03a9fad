/*
 * Sends view clicks to IntroActivity's static onIntroButtonClick, along with the IntroActivity
 * instance this listener was built with.
 */
package ui.listeners;

import android.view.View;

import com.zenvevan.nightowl.ui.IntroActivity;

public final class IntroClickListener implements View.OnClickListener {
    public final IntroActivity activity;

    public IntroClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IntroActivity.onIntroButtonClick(activity, view);
    }
}
