/*
 * Click listener for the rate button that passes the click to AboutFragment's private like handler
 * through forwardLike.
 */
package app.listeners;

import android.view.View;

public final class LikeClickListener implements View.OnClickListener {
   public final AboutFragment owner;

   public LikeClickListener(AboutFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View response) {
      AboutFragment.forwardLike(this.owner, response);
   }
}
