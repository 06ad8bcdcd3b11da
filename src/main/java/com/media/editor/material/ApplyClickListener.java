/*
 * Despite its name, this handler is wired to the dialog title bar's cancel button. It resets the
 * player's play-icon state, discards the pending edit through cancelEdit and dismisses the dialog.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

class ApplyClickListener
  implements View.OnClickListener
{
  final InflexionDialogFragment dialog;

  ApplyClickListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onClick(View paramView)
  {
    PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
    this.dialog.contentView.cancelEdit();
    this.dialog.dismiss();
  }
}
