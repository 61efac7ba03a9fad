/*
 * Click listener for the premium button that passes the click to AboutFragment's private premium
 * opener through forwardPremium.
 */
package app.listeners;

import android.view.View;

public final class PremiumClickListener implements View.OnClickListener {
   public final AboutFragment owner;

   public PremiumClickListener(AboutFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View response) {
      AboutFragment.forwardPremium(this.owner, response);
   }
}
