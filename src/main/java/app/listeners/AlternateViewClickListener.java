package app.listeners;

import android.view.View;

/**
 * Forwards a view click to the owning SettingFragment's static click handler.
 */
public final class AlternateViewClickListener implements View.OnClickListener {
    public final SettingFragment owner;

    public AlternateViewClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingFragment.handleAlternateViewClick(this.owner, view);
    }
}
