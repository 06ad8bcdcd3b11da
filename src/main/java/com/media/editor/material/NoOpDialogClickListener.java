/*
 * Empty click handler set on the dialog's seek panel, so taps stop at the panel instead of
 * reaching the views beneath.
 */
package com.media.editor.material;

import android.view.View;

class NoOpDialogClickListener
  implements View.OnClickListener
{
  final InflexionDialogFragment dialog;

  NoOpDialogClickListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onClick(View paramView)
  {
  }
}
