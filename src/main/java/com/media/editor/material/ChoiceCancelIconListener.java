/*
 * Click handler for the choice bar's cancel icon. Each click calls the wrapped ChoiceBarListener's
 * onCancel, and setChoiceListener only installs this handler with a non-null listener.
 */
package com.media.editor.material;

import android.view.View;

class ChoiceCancelIconListener
  implements View.OnClickListener
{
  final ChoiceBarView.ChoiceBarListener listener;
  final ChoiceBarView owner;

  ChoiceCancelIconListener(ChoiceBarView paramChoiceBarView, ChoiceBarView.ChoiceBarListener paramChoiceBarListener)
  {
    this.owner = paramChoiceBarView;
    this.listener = paramChoiceBarListener;
  }

  public void onClick(View paramView)
  {
    this.listener.onCancel();
  }
}
