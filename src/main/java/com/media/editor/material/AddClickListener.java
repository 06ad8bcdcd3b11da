/*
 * Handler for the dialog title bar's confirm button. It records a statistics event only when
 * isOverSea is false, resets the player's play-icon state for the dialog, commits the pending edit
 * through confirmEdit and closes the dialog.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.PlayerLayoutControler;

class AddClickListener
  implements View.OnClickListener
{
  final InflexionDialogFragment dialog;

  AddClickListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onClick(View paramView)
  {
    if (!MediaApplication.isOverSea())
      StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_inflexion_add");
    PlayerLayoutControler.getInstance().setPlayImageViewStateforDialogShow(false);
    this.dialog.contentView.confirmEdit();
    this.dialog.dismiss();
  }
}
