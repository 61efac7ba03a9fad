package app.listeners;

import android.view.View;

/**
 * Forwards a view click to the owning AboutFragment's static O click handler.
 */
public final class OwnerViewClickListenerO implements View.OnClickListener {
    public final AboutFragment owner;

    public OwnerViewClickListenerO(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutFragment.handleOwnerViewClickO(this.owner, view);
    }
}
