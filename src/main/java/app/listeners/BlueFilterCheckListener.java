/*
 * Checked-change listener for the blue filter radio that passes each change to DimmerFragment's
 * private handler through forwardBlueFilterCheck.
 */
package app.listeners;

import android.widget.CompoundButton;

public final class BlueFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final DimmerFragment owner;

   public BlueFilterCheckListener(DimmerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      DimmerFragment.forwardBlueFilterCheck(this.owner, button, checked);
   }
}
