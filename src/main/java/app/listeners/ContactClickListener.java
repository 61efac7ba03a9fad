/*
 * Holds an AboutFragment and passes each click, with the clicked view, to the static
 * AboutFragment.handleContactClick.
 */
package app.listeners;

import android.view.View;

/**
 * Forwards a view click to the owning AboutFragment's static click handler.
 */
public final class ContactClickListener implements View.OnClickListener {
    /**
     * Set once, so every click goes to the same fragment.
     */
    public final AboutFragment owner;

    public ContactClickListener(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutFragment.handleContactClick(this.owner, view);
    }
}
