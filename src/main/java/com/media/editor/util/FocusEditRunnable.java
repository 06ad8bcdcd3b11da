/*
 * Raises the soft keyboard for an EditDialog's text field; EditDialog.show posts it with a 200 ms
 * delay.
 */
package com.media.editor.util;

import com.media.editor.Course.Tools;

class FocusEditRunnable implements Runnable{

    final  EditDialog dialog;

    FocusEditRunnable( EditDialog dialog){
        this.dialog  = dialog;
    }

    @Override
    public void run() {
        if(dialog.editText != null){
            Tools.showKeyboard(dialog.editText);
        }
    }
}
