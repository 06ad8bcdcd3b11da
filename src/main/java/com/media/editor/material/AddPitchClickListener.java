/*
 * Confirm handler for the pitch seek panel. It hides the pitch VIP badge on a parent EditFragment,
 * slides the panel away and selects item 5 using the dialog's current speed value. It records that
 * value as the outward selection and then starts playback tagged "InflexionFragment".
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class AddPitchClickListener
  implements View.OnClickListener
{
  final InflexionDialogFragment dialog;

  AddPitchClickListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onClick(View paramView)
  {
    if ((this.dialog.getParentFragment() != null) && ((this.dialog.getParentFragment() instanceof EditFragment)))
      ((EditFragment)this.dialog.getParentFragment()).showVipTopSign(false, "pitch");
    this.dialog.hideSeekPanel();
    // Position and type are both 5. The last two flags are passed as false and true.
    this.dialog.contentView.selectItem(5, 5, this.dialog.speed, false, true);
    this.dialog.contentView.setSelectItem_out(this.dialog.speed);
    this.dialog.contentView.postPlay("InflexionFragment");
  }
}
