/*
 * Click handler on the dialog's title text. If the application context is still valid, it asks the
 * content list adapter to redraw all items; any exception on the way is printed and swallowed.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;

class RefreshClickListener
  implements View.OnClickListener
{
  final InflexionDialogFragment dialog;

  RefreshClickListener(InflexionDialogFragment paramInflexionDialogFragment)
  {
    this.dialog = paramInflexionDialogFragment;
  }

  public void onClick(View paramView)
  {
    if (Tools.isContextValid(MediaApplication.getAppContext()))
      try
      {
        this.dialog.contentView.getMAdapter().notifyDataSetChanged();
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
  }
}
