/*
 * Holds a SettingFragment and passes each click, with the clicked view, to the static
 * SettingFragment.handleNotificationSettingClick.
 */
package app.listeners;

import android.view.View;

/**
 * Forwards a view click to the owning SettingFragment's static click handler.
 */
public final class NotificationSettingClickListener implements View.OnClickListener {
    /**
     * Set once, so every click goes to the same fragment.
     */
    public final SettingFragment owner;

    public NotificationSettingClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingFragment.handleNotificationSettingClick(this.owner, view);
    }
}
