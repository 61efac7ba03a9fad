/*
 * Click listener for the share button that passes the click to AboutFragment's private share
 * handler through forwardShare.
 */
package app.listeners;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
   public final AboutFragment owner;

   public ShareClickListener(AboutFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View response) {
      AboutFragment.forwardShare(this.owner, response);
   }
}
