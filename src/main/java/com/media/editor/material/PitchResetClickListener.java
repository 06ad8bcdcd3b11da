/*
 * Cancel handler for the seek panel. It hides the parent EditFragment's pitch VIP badge, slides
 * the panel away and restores the value from when the panel opened. It reselects item 5 at the
 * remembered list position with originalSpeed, records that as the outward selection, and pushes
 * it to playback with setInflexionToMlt.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class PitchResetClickListener
  implements View.OnClickListener
{
  final InflexionDialogFragment dialog;

  PitchResetClickListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onClick(View paramView)
  {
    if ((this.dialog.getParentFragment() != null) && ((this.dialog.getParentFragment() instanceof EditFragment)))
      ((EditFragment)this.dialog.getParentFragment()).showVipTopSign(false, "pitch");
    this.dialog.hideSeekPanel();
    this.dialog.contentView.selectItem(5, this.dialog.selectedPosition, this.dialog.originalSpeed, false, true);
    this.dialog.contentView.setSelectItem_out(this.dialog.originalSpeed);
    this.dialog.contentView.setInflexionToMlt(this.dialog.originalSpeed);
  }
}
