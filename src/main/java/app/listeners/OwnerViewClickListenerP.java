package app.listeners;

import android.view.View;

/**
 * Forwards a view click to the owning AboutFragment's static P click handler.
 */
public final class OwnerViewClickListenerP implements View.OnClickListener {
    public final AboutFragment owner;

    public OwnerViewClickListenerP(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutFragment.handleOwnerViewClickP(this.owner, view);
    }
}
