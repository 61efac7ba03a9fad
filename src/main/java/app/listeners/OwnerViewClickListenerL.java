package app.listeners;

import android.view.View;

/**
 * Forwards a view click to the owning AboutFragment's static L click handler.
 */
public final class OwnerViewClickListenerL implements View.OnClickListener {
    public final AboutFragment owner;

    public OwnerViewClickListenerL(AboutFragment aboutFragment) {
        this.owner = aboutFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutFragment.handleOwnerViewClickL(this.owner, view);
    }
}
