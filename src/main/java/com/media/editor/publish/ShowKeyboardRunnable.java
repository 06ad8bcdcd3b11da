/*
 * Runnable that asks the input method manager to show the soft keyboard for the fragment's
 * titleEditText. SHOW_IMPLICIT marks the request as not made explicitly by the user.
 */
package com.media.editor.publish;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable
{
    final ComposeFragment publishFragment;
    final Context context;

    ShowKeyboardRunnable(ComposeFragment publishFragment, Context context)
    {
        this.publishFragment = publishFragment;
        this.context = context;
    }

    @Override
    public void run()
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(publishFragment.titleEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
